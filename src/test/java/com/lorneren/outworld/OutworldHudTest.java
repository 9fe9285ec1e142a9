package com.lorneren.outworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorneren.floatwindow.TalkService;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

// The outworld's HUD (caozuoDialog) and the jobs behind its icons (A4a-A4x).
@RunWith(RobolectricTestRunner.class)
public class OutworldHudTest extends OutworldCase {

	View hudView(int id) {
		return out.caozuoDialog.findViewById(id);
	}

	@Test
	public void everyHudIconOpensItsWindow() throws Exception {
		hud();
		assertTrue(out.caozuoDialog.isShowing());
		hudView(R.id.caozuo_infoimg).performClick();
		pass(300);
		assertEquals(View.VISIBLE, hudView(R.id.memsx).getVisibility());
		hudView(R.id.caozuo_skillimg).performClick();
		pass(300);
		assertTrue(out.skillWindow.isShowing());
		out.skillWindow.dismiss();
		hudView(R.id.caozuo_haoyouimg).performClick();
		pass(300);
		assertTrue(out.friendWindow.isShowing());
		out.friendWindow.dismiss();
		// the second row of icons
		hud();
		pass(500);
		hudView(R.id.caozuo_youjianimg).performClick();
		pass(300);
		assertTrue(out.mailWindow.isShowing());
		out.mailWindow.dismiss();
		hudView(R.id.caozuo_tujianimg).performClick();
		pass(300);
		assertTrue(out.tujianwindow.isShowing());
		out.tujianwindow.dismiss();
		hudView(R.id.caozuo_guankaimg).performClick();
		pass(300);
		assertTrue(out.guankaWindow.isShowing());
		out.guankaWindow.dismiss();
		hudView(R.id.caozuo_npcimg).performClick();
		pass(300);
		assertTrue(out.dnpcwindow.isShowing());
		out.dnpcwindow.dismiss();
		// charging is not offered here: only a notice (A4x)
		hudView(R.id.chongzhiimgview).performClick();
		assertEquals(main.getString(R.string.pingtaibangding1), toast());
		// a long press on the message icon asks for the chat window (A4q)
		TalkService.showtalkflag = false;
		hudView(R.id.xiaoxiimg).performLongClick();
		assertTrue(TalkService.showtalkflag);
	}

	@Test
	public void theBagDiscardsAndTheWarehouseStoresAndGivesBack() throws Exception {
		hud();
		hudView(R.id.caozuo_bagimg).performClick();
		pass(300);
		assertTrue(out.beibaowindow.isShowing());
		int n = MainActivity.myItem.size();
		assertTrue(n >= 3);
		View slot0 = out.beibaowindow.getContentView().findViewById(MainActivity.itemimgids[0]);
		assertEquals(View.VISIBLE, slot0.getVisibility());
		slot0.performClick();
		out.wupincaozuowindow.getContentView().findViewById(R.id.wupin_diuqi).performClick();
		ok();
		assertEquals(n - 1, MainActivity.myItem.size());
		// at the warehouse keeper: store the first item, then take it back
		out.beibaowindow.dismiss();
		out.showbeibaowindow(true, 13);
		String type = MainActivity.myItem.get(0).type;
		out.beibaowindow.getContentView().findViewById(MainActivity.itemimgids[0]).performClick();
		out.wupincaozuowindow.getContentView().findViewById(R.id.wupin_cunru).performClick();
		pass(200);
		assertEquals(n - 2, MainActivity.myItem.size());
		assertEquals(1, main.myItem1.size());
		assertEquals(type, main.myItem1.get(0).type);
		out.beibaowindow.dismiss();
		out.showbeibaowindow(false, 14);
		out.beibaowindow.getContentView().findViewById(MainActivity.itemimgids[0]).performClick();
		out.wupincaozuowindow.getContentView().findViewById(R.id.wupin_quhui).performClick();
		pass(200);
		assertEquals(0, main.myItem1.size());
		assertEquals(n - 1, MainActivity.myItem.size());
	}

	@Test
	public void theStoreSellsForGoldAndRefusesWhatTheGoldCannotPay() throws Exception {
		for (int k = 0; k < 100 && !main.islogokflag; k++)
			pass(100);
		assertTrue(main.islogokflag);
		// the potion seller's store
		out.showstore(main.getString(R.string.item_yaoshui), "", 60, 0);
		pass(300);
		assertTrue(out.storewindow.isShowing());
		assertTrue(out.curStore.size() > 0);
		SurfaceViewAcitvity.StoreItem s = out.curStore.get(0);
		int price = Integer.valueOf(main.OnLineBookPrice[s.group][s.child]);
		int gold = Integer.valueOf(main.curmoney);
		int n = main.getTotalNumOfAtypeInBeiBao(main.OnLineBookId[s.group][s.child].substring(1));
		out.buybookclick(s.group, s.child, 0, true);
		EditText num = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.buyitem_edit);
		num.setText("" + (gold / price + 1));
		assertEquals(main.getString(R.string.yuebuzustring), toast());
		assertEquals("0", num.getText().toString());
		num.setText("1");
		ok();
		pass(500);
		assertEquals(gold - price, (int) Integer.valueOf(main.curmoney));
		assertEquals(n + 1, main.getTotalNumOfAtypeInBeiBao(main.OnLineBookId[s.group][s.child].substring(1)));
	}

	@Test
	public void settingsSaveTheMusicSwitchAndTheAirshipReturnsToTheShip() throws Exception {
		hud();
		hudView(R.id.caozuo_configimg).performClick();
		pass(300);
		assertTrue(out.shezhipopWindow.isShowing());
		boolean music = MainActivity.beijingyinyueflag;
		out.shezhipopWindow.getContentView().findViewById(R.id.bgmkaiguanimg).performClick();
		assertEquals(!music, MainActivity.beijingyinyueflag);
		assertEquals(!music, main.getSharedPreferences("mainconfig", Context.MODE_PRIVATE).getBoolean("beijingyinyueflag", music));
		out.shezhipopWindow.getContentView().findViewById(R.id.fanhuifeichuanimg).performClick();
		for (int k = 0; k < 300 && !out.isFinishing(); k++)
			pass(100);
		assertTrue(out.isFinishing());
		assertEquals(1322, shadowOf(out).getResultCode());
	}

	@Test
	public void aTaskIsRefusedWithTooLittleFuelOrTooLowALevel() throws Exception {
		MTask t = MainActivity.allTasks.get(0);
		MainActivity.cur_ranliao = "0";
		t.ranliaocost = 1;
		out.showwotaskdetail(t, 0);
		out.taskdetailwindow.getContentView().findViewById(R.id.wupin_shiyong).performClick();
		assertEquals(main.getString(R.string.newinfostips9), toast());
		assertEquals(-1, t.complete);
		MainActivity.cur_ranliao = "10";
		t.taskreqlevel = 50;
		out.showwotaskdetail(t, 0);
		out.taskdetailwindow.getContentView().findViewById(R.id.wupin_shiyong).performClick();
		assertEquals(main.getString(R.string.menglisttips26), toast());
		assertEquals(-1, t.complete);
		assertEquals("10", MainActivity.cur_ranliao);
	}

	@Test
	public void forgingNeedsEnergyCrystals() throws Exception {
		out.showqianghualu_wuqi();
		pass(300);
		assertTrue(out.qianghuawindow.isShowing());
		String level = main.mem_wuqilevel;
		out.qianghuawindow.getContentView().findViewById(R.id.qianghuado).performClick();
		assertEquals(main.getString(R.string.item_nengliangjinghua) + main.getString(R.string.itembuzutips1), toast());
		assertEquals(level, main.mem_wuqilevel);
	}

	@Test
	public void slotMachineLevelUpAndTutorialShowAndClose() throws Exception {
		out.showlaohuji();
		pass(300);
		assertTrue(out.laohujiDialo.isShowing());
		out.laohujiDialo.dismiss();
		out.showshengjiview(out);
		pass(300);
		assertTrue(out.shengjidialog.isVisible());
		out.shengjidialog.dismiss();
		pass(300);
		// a guide step with its tap area: a tap beside it keeps it, a tap inside closes it
		MainActivity.xinshouyindaoflag = true;
		out.ShowyindaoMLF('E', 0.5f, 0.5f, new android.graphics.RectF(100, 100, 200, 200));
		pass(300);
		assertTrue(out.yindaoDialog.isShowing());
		View g = out.yindaoDialog.findViewById(R.id.userguide);
		touchView(g, 300, 300);
		pass(700);
		assertTrue(out.yindaoDialog.isShowing());
		touchView(g, 150, 150);
		pass(700);
		assertFalse(out.yindaoDialog.isShowing());
	}
}
