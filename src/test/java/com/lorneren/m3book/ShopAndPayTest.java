package com.lorneren.m3book;

import static com.lorneren.m3book.MainScreenTest.pass;
import static com.lorneren.m3book.MainScreenTest.toast;
import static com.lorneren.m3book.MainScreenTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

// The slot machine (A6), an item's detail and buy (A9), share (A10) and charge (A7), each from MainActivity.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopAndPayTest {
	MainActivity start() {
		phone.Phone.sounds();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void touch(LaohujiView v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.onTouch(v, MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void pull(LaohujiView v) {
		float w = v.getWidth();
		touch(v, MotionEvent.ACTION_DOWN, w * 0.85f, w * 0.1f);
		touch(v, MotionEvent.ACTION_MOVE, w * 0.85f, w * 0.6f);
		touch(v, MotionEvent.ACTION_UP, w * 0.85f, w * 0.6f);
	}

	// A6: from the side menu's mini games; a pull with no bet springs back; a bet is paid, handed to the machine on the
	// server, and the machine's coins come back from it
	@Test
	public void slotMachineWithServerCoins() throws Exception {
		// only the game server (GreenMail's POP3S does not start inside the sandbox)
		server.GameServer game = new server.GameServer("127.0.0.1", "25", server.Servers.MAILBOX);
		MainActivity.serveraddr = game.start(0);
		game.newAccount("laohujiwanjia", "mima").put("Money", "300");
		MainActivity ma = start();
		assertEquals(0, ma.loginServer("laohujiwanjia", "mima"));
		assertEquals("300", ma.curmoney);
		ma.showlaohuji();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		LaohujiView v = (LaohujiView) d.findViewById(R.id.laohujiView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(canvas);
		pull(v);
		assertEquals(0, v.zhuandongdelay);
		assertEquals("300", ma.curmoney);
		for (int i = 0; i < 5; i++) {
			touch(v, MotionEvent.ACTION_DOWN, v.caozuoRects[1].centerX(), v.caozuoRects[1].centerY());
			v.caozuoRectDelay[1] = 0;
		}
		assertEquals("5", v.bitgold);
		int machine = Integer.parseInt(game.accounts.get("laohuji$" + LaohujiView.laohujiIndex).get("Money"));
		pull(v);
		assertEquals(LaohujiView.MAX_DELAY, v.zhuandongdelay);
		assertEquals("295", ma.curmoney);
		waitFor(() -> LaohujiView.laohujicurjb == machine + 5);
		assertEquals("" + (machine + 5), game.accounts.get("laohuji$" + LaohujiView.laohujiIndex).get("Money"));
		ma.netthreadexit = true;
		game.stop();
	}

	// A9: from the store that the switch-view button shows, an item's detail and buy for energy; too little
	// energy, and a VIP-only item for a non-VIP, are refused; the button hides the store again
	@Test
	public void itemDetailAndBuy() throws Exception {
		MainActivity ma = store();
		MainActivity.myItem.clear();
		ma.isvipflag = false;
		int[] gc = MainActivity.getGroupChildById("ps");
		DetailDialog dd = detail(ma, gc);
		assertTrue(((TextView) dd.getDialog().findViewById(R.id.bdl_txtdetail)).getText().toString().contains(MainActivity.OnLineBookName[gc[0]][gc[1]]));
		assertTrue(((TextView) dd.getDialog().findViewById(R.id.bdl_laiyuan)).getText().toString().contains(ma.OnLineBookPrice[gc[0]][gc[1]]));
		assertNotNull(((android.widget.ImageView) dd.getDialog().findViewById(R.id.bdchild_face_image)).getDrawable());
		int price = Integer.parseInt(ma.OnLineBookPrice[gc[0]][gc[1]]) * 300;
		MainActivity.hammer_email = "" + (price - 1);
		ma.generateMD5Check();
		dd.getDialog().findViewById(R.id.detailbuy).performClick();
		assertEquals(0, MainActivity.myItem.size());
		MainActivity.hammer_email = "" + (price + 10);
		ma.generateMD5Check();
		dd.getDialog().findViewById(R.id.detailbuy).performClick();
		assertEquals(1, MainActivity.myItem.size());
		assertEquals("s", MainActivity.myItem.get(0).type);
		assertEquals(10, ma.getcurnengliang());
		dd.getDialog().findViewById(R.id.bdl_image_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		int[] vip = MainActivity.getGroupChildById("p=");
		assertEquals("VIP", ma.OnLineBookState[vip[0]][vip[1]]);
		MainActivity.hammer_email = "999999";
		ma.generateMD5Check();
		detail(ma, vip).getDialog().findViewById(R.id.detailbuy).performClick();
		assertEquals("VIP", toast());
		assertEquals(1, MainActivity.myItem.size());
		assertEquals(999999, ma.getcurnengliang());
		ma.viewchangefuc(0);
		assertFalse(ma.storelistview.isShown());
	}

	// an item's detail and the charge dialog open while the screen is built again (the phone turned) bring no crash
	@Test
	public void dialogsOpenWhenTheScreenIsRebuilt() throws Exception {
		phone.Phone.sounds();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.curshowstoreorzhucang = 1;
		c.get().viewchangefuc(0);
		shadowOf(Looper.getMainLooper()).idle();
		detail(c.get(), MainActivity.getGroupChildById("ps"));
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		c.get().bigviewhander.obtainMessage(78611234, 3, 0).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ChargeDialog) c.get().getFragmentManager().findFragmentByTag("chargedialog")).getDialog().isShowing());
	}

	// the cockpit's switch-view button (YibiaoView) shows the store: the item list over the main screen
	MainActivity store() {
		MainActivity ma = start();
		MainActivity.curshowstoreorzhucang = 1;
		ma.viewchangefuc(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ma.storelistview.isShown());
		return ma;
	}

	// the list position of the item, its group opened as a tap on the group does
	static int row(MainActivity ma, int[] gc) {
		ma.storelistview.expandGroup(gc[0]);
		shadowOf(Looper.getMainLooper()).idle();
		return ma.storelistview.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(gc[0], gc[1]));
	}

	DetailDialog detail(MainActivity ma, int[] gc) {
		ma.storelistview.performItemClick(null, row(ma, gc), 0);
		shadowOf(Looper.getMainLooper()).idle();
		DetailDialog dd = (DetailDialog) ma.getFragmentManager().findFragmentByTag("detaildialog");
		assertTrue(dd.getDialog().isShowing());
		return dd;
	}

	// the share dialog for the target picked in the long press's list (0 Weibo, 1 WeChat moments)
	static ShareDialog share(MainActivity ma, int r, int target) {
		assertTrue(ma.storelistview.getOnItemLongClickListener().onItemLongClick(ma.storelistview, null, r, 0));
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.ListView targets = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("微博", targets.getItemAtPosition(0));
		assertEquals("朋友圈", targets.getItemAtPosition(1));
		targets.performItemClick(null, target, target);
		shadowOf(Looper.getMainLooper()).idle();
		return (ShareDialog) ma.getFragmentManager().findFragmentByTag("sharedialog");
	}

	// A10 and A7: a long press on a store item offers Weibo, which asks for its authorisation first, and WeChat
	// moments, which ends as not shared; every button of the charge dialog that the cockpit opens ends unpaid
	// with no gold added, and so does buying VIP
	@Test
	public void shareAndChargeEndUnpaid() throws Exception {
		MainActivity ma = store();
		int[] gc = MainActivity.getGroupChildById("ps");
		int r = row(ma, gc);
		ShareDialog sd = share(ma, r, 0);
		sd.getDialog().findViewById(R.id.sinaweibo_fabu).performClick();
		assertEquals(ma.getString(R.string.othertips08), toast());
		assertTrue(sd.getDialog().isShowing());
		sd.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		sd = share(ma, r, 1);
		assertTrue(((TextView) sd.getDialog().findViewById(R.id.sinaweibo_edit)).getText().toString().contains(MainActivity.OnLineBookName[gc[0]][gc[1]]));
		sd.getDialog().findViewById(R.id.sinaweibo_fabu).performClick();
		assertEquals("未分享", toast());
		assertFalse(sd.getDialog().isShowing());
		ma.viewchangefuc(0);

		MainActivity.isonMainActivity = true;
		ma.curmoney = "100";
		ma.generateMD5Check();
		int[] buttons = {R.id.m_charge_button_zfb, R.id.m_charge_button_paypal, R.id.m_charge_button_google};
		for (int b : buttons) {
			// the cockpit's member button (bottom button 3) opens it, and keeps it refreshed
			ma.bigviewhander.obtainMessage(78611234, 3, 0).sendToTarget();
			waitFor(() -> ma.chongzhiIconBitmaps != null && ma.chongzhiIconBitmaps[7] != null);
			pass(100);
			ChargeDialog cd = (ChargeDialog) ma.getFragmentManager().findFragmentByTag("chargedialog");
			assertEquals(MainActivity.price_list.get(MainActivity.curselchongzhiidex),
					((TextView) cd.adlog.findViewById(R.id.charge_amount_txt)).getText().toString());
			ShadowToast.reset();
			cd.adlog.findViewById(b).performClick();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("未支付", toast());
			assertFalse(cd.adlog.isShowing());
			assertEquals("100", ma.curmoney);
		}
		ma.islogokflag = true;
		MainActivity.SysDate = "2026-01-01";
		ShadowToast.reset();
		ma.vipbuyproc();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("未支付", toast());
		assertFalse(ma.isvipflag);
		assertEquals("100", ma.curmoney);
	}
}
