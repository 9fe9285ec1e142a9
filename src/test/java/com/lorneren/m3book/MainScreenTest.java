package com.lorneren.m3book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneren.particle.Particlestone;

// The main screen's jobs from MainActivity: start screen (A1), cockpit (A2), side menu (A3).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = phone.ShadowSurfaceView.class, qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	// lets the main looper and the views' own threads run for ms milliseconds
	public static void pass(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
	}

	// lets time pass until what the app's threads and looper bring about holds, for 20 s at most (a busy machine's
	// threads are slow); fails if it never does
	public static void waitFor(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 1000 && !c.call(); i++)
			pass(20);
		assertTrue(c.call());
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static org.robolectric.android.controller.ActivityController<MainActivity> controller;

	static MainActivity start(boolean tutorial) {
		phone.Phone.sounds();
		RuntimeEnvironment.getApplication().getSharedPreferences("mainconfig", 0).edit().putBoolean("xinshouyindaoflag", tutorial).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	// the cockpit as the start screen hands it over (12972, 12973), with a first frame drawn
	static MainActivity cockpit() throws Exception {
		MainActivity ma = start(false);
		ma.initAppBitmaps();
		ma.bigviewhander.sendEmptyMessage(12972);
		ma.bigviewhander.sendEmptyMessage(12973);
		waitFor(() -> ma.mStarrySkyView.mainbuttonPoints != null && YibiaoView.caozuotaiHight != 0);
		return ma;
	}

	static void tap(View v, float x, float y) throws InterruptedException {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		pass(60);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	// a touch on the cockpit as the phone gives it: through the activity, which hands it to the sky view's buttons
	static void press(MainActivity ma, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		ma.dispatchTouchEvent(e);
		e.recycle();
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.toasttxt)).getText().toString();
	}

	// A1: cover, menu, related, settings toggle saved, back steps back, start hands over to the cockpit
	@Test
	public void startScreenSettingsBackAndStart() throws Exception {
		MainActivity ma = start(true);
		StartView sv = ma.mStartView;
		for (int i = 0; i < 200 && sv.status != 2; i++) {
			touch(sv, MotionEvent.ACTION_UP, 240, 400);
			pass(100);
		}
		assertEquals(2, sv.status);
		// "start" tapped while the menu still glides in is not taken
		tap(sv, 240, 440);
		pass(2500);
		assertEquals(2, sv.status);
		assertTrue(MainActivity.isstartloading);
		tap(sv, 240, 500); // related
		pass(2000);
		tap(sv, 240, 440); // settings
		pass(1000);
		assertTrue(MainActivity.xinshouyindaoflag);
		tap(sv, 320, 560); // the tutorial's box
		assertFalse(MainActivity.xinshouyindaoflag);
		assertFalse(ma.getSharedPreferences("mainconfig", 0).getBoolean("xinshouyindaoflag", true));
		tap(sv, 320, 440); // the music's box
		assertFalse(MainActivity.beijingyinyueflag);
		assertFalse(ma.getSharedPreferences("mainconfig", 0).getBoolean("beijingyinyueflag", true));
		tap(sv, 320, 440);
		assertTrue(ma.getSharedPreferences("mainconfig", 0).getBoolean("beijingyinyueflag", false));
		// back: settings -> related, where the music's place is the settings row again
		ma.onBackPressed();
		tap(sv, 320, 440);
		pass(1000);
		assertTrue(MainActivity.beijingyinyueflag);
		tap(sv, 320, 560);
		assertTrue(MainActivity.xinshouyindaoflag);
		// back twice: settings -> related -> menu; start hands over to the cockpit
		ma.onBackPressed();
		ma.onBackPressed();
		pass(300);
		tap(sv, 240, 440);
		for (int i = 0; i < 150 && MainActivity.isstartloading; i++)
			pass(100);
		assertFalse(MainActivity.isstartloading);
		assertNull(ma.mStartView);
		assertNotNull(ma.getSupportFragmentManager().findFragmentById(ma.menuframe.getId()));
		// A13: the cockpit starts the three services with the package name they watch
		org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		java.util.HashSet<String> names = new java.util.HashSet<String>();
		for (Intent si = app.getNextStartedService(); si != null; si = app.getNextStartedService()) {
			assertEquals(ma.getPackageName(), si.getExtras().getString("com.lorneren.PACKAGENAME"));
			names.add(si.getComponent().getClassName());
		}
		assertTrue(names.contains(com.lorneren.floatwindow.FloatService.class.getName()));
		assertTrue(names.contains(com.lorneren.floatwindow.TalkService.class.getName()));
		assertTrue(names.contains(com.lorneren.service.BackService.class.getName()));
	}
	// A2: bottom buttons open their features, a shot at a stone explodes, a stone's reward, the VIP badge, the lever lands
	@Test
	public void cockpitButtonsShotRewardVipAndLanding() throws Exception {
		MainActivity ma = cockpit();
		StarrySkyView sky = ma.mStarrySkyView;
		android.graphics.Point[] b = sky.mainbuttonPoints;
		press(ma, b[0].x, b[0].y);
		pass(1500);
		assertTrue(ma.beibaowindow.isShowing());
		ma.beibaowindow.dismiss();
		press(ma, b[4].x, b[4].y);
		pass(1500);
		assertEquals(FragmentPreferences.class.getName(), shadowOf(ma).getNextStartedActivity().getComponent().getClassName());
		press(ma, b[2].x, b[2].y);
		pass(1500);
		assertTrue(ma.getSlidingMenu().isMenuShowing());
		ma.getSlidingMenu().toggle();

		// a stone over the whole sky; a tap on a bare spot of the console fires at it
		Particlestone st = new Particlestone(0, 0, 0, 0, 0);
		st.initWidth = st.initHight = 200000;
		st.scalerate = 1f;
		st.position.set(-100000, -100000, 100000, 100000);
		sky.explosions.clear();
		sky.stoneSet.bpSet.add(st);
		YibiaoView yb = (YibiaoView) ma.findViewById(R.id.yibiaoView);
		// (the shot count is static: a sky view left running by an earlier test may take a shot, so fire again)
		for (int k = 0; k < 6 && sky.explosions.isEmpty(); k++) {
			tap(yb, 350, 50);
			for (int i = 0; i < 20 && sky.explosions.isEmpty(); i++)
				pass(100);
		}
		assertFalse(sky.explosions.isEmpty());
		sky.stoneSet.bpSet.remove(st);
		int e0 = ma.getcurnengliang(), n0 = YibiaoView.itemgots.size();
		ma.bigviewhander.sendEmptyMessage(88669233);
		pass(100);
		assertTrue(ma.getcurnengliang() > e0 || YibiaoView.itemgots.size() > n0);

		// the VIP badge asks for a login; a tap elsewhere buys nothing
		ShadowToast.reset();
		StarrySkyView.show_status_index = 0;
		press(ma, 240, 150);
		assertNull(toast());
		StarrySkyView.show_status_index = 0;
		press(ma, sky.yuanCenterX - 0.58f * MainActivity.width, sky.yuanCenterY - 0.09f * MainActivity.width);
		assertEquals(ma.getString(R.string.logfirst), toast());

		// the stick pushed past its ring: the knob stops on the ring, in the finger's direction
		float r0 = ma.caozuoyaoganbitmap[0].getWidth() / 2, cx = yb.totalWidth * 0.486f, cy = YibiaoView.yibiaostartY + 0.489f * YibiaoView.caozuotaiHight;
		touch(yb, MotionEvent.ACTION_DOWN, cx, cy);
		touch(yb, MotionEvent.ACTION_MOVE, cx + 1.5f * r0, cy);
		assertEquals(cx + r0, yb.caozuoyaoganoffsetx, 1);
		assertEquals(cy, yb.caozuoyaoganoffsety, 1);
		touch(yb, MotionEvent.ACTION_UP, cx, cy);

		// the lever: no login, no landing
		float lx = 0.924f * YibiaoView.caozuotaiHight + 10, ly = YibiaoView.yibiaostartY + 0.602f * YibiaoView.caozuotaiHight + 10;
		ShadowToast.reset();
		tap(yb, lx, ly);
		assertEquals(ma.getString(R.string.logfirst), toast());
		server.GameServer game = new server.GameServer("127.0.0.1", "25", server.Servers.MAILBOX);
		MainActivity.serveraddr = game.start(0);
		game.newAccount("feichuan", "mima");
		assertEquals(0, ma.loginServer("feichuan", "mima"));
		// first main task not accepted: the confirm leads to a talk, not a landing
		tap(yb, lx, ly);
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.okimg).performClick();
		pass(400);
		assertEquals(0, StarrySkyView.landingcount);
		assertTrue(ma.talkdialog.isShowing());
		ma.talkdialog.dismiss();
		MainActivity.allTasks.get(0).complete = 0;
		tap(yb, lx, ly);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.okimg).performClick();
		pass(400);
		// the landing zoom runs (its end, 12750, opens the outworld: MainActivityTest)
		assertTrue(ma.islandingnow);
		assertTrue(StarrySkyView.landingcount > 0);
		StarrySkyView.landingcount = 0;
	}

	// A2: the sky's thread ends with its surface: hidden and shown, one runs; the game left, none runs
	@Test
	public void skyThreadEndsWithItsSurface() throws Exception {
		MainActivity ma = cockpit();
		ma.mStarrySkyView.setVisibility(View.INVISIBLE);
		waitFor(() -> skyThreads() == 0);
		ma.mStarrySkyView.setVisibility(View.VISIBLE);
		waitFor(() -> skyThreads() == 1);
		pass(1000);
		assertEquals(1, skyThreads());
		ma.onBackPressed();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.okimg).performClick();
		assertTrue(ma.isFinishing());
		controller.pause().stop();
		ma.getWindow().getDecorView().setVisibility(View.INVISIBLE); // as a device hides a stopped activity's window
		controller.destroy();
		waitFor(() -> skyThreads() == 0);
	}

	// the threads in a sky view's drawing loop
	static int skyThreads() {
		int n = 0;
		for (StackTraceElement[] st : Thread.getAllStackTraces().values())
			for (StackTraceElement e : st)
				if (e.getClassName().equals(StarrySkyView.class.getName()) && e.getMethodName().equals("run")) {
					n++;
					break;
				}
		return n;
	}

	// A3: the side menu's five rows, a task accepted (not below its level), a main task kept on drop, a done special
	// task submitted, the config and mini-game rows, and the figures: computer, energy pack, battlefield
	@Test
	public void sideMenuTasksConfigMiniGameAndFigures() throws Exception {
		MainActivity ma = cockpit();
		ma.getSlidingMenu().toggle();
		pass(300);
		MengListFragment f = (MengListFragment) ma.getSupportFragmentManager().findFragmentById(ma.menuframe.getId());
		ListView lv = f.getListView();
		assertEquals(5, lv.getCount());
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertTrue(f.taskpopWindow.isShowing());
		assertEquals(1, MainActivity.curpanelindex);
		ListView tl = (ListView) f.taskpopWindow.getContentView().findViewById(R.id.lastreadlist);
		MTask main = MainActivity.allTasks.get(0);
		tl.performItemClick(null, 0, 0);
		assertTrue(f.taskdetailwindow.isShowing());
		ma.cur_level = "0";
		f.taskdetailwindow.getContentView().findViewById(R.id.wupin_shiyong).performClick();
		assertEquals(-1, main.complete);
		assertEquals(ma.getString(R.string.menglisttips26), toast());
		ma.cur_level = "1";
		f.showwotaskdetail(main);
		f.taskdetailwindow.getContentView().findViewById(R.id.wupin_shiyong).performClick();
		assertEquals(0, main.complete);
		f.showwotaskdetail(main);
		f.taskdetailwindow.getContentView().findViewById(R.id.wupin_diuqi).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.okimg).performClick();
		pass(400);
		assertEquals(ma.getString(R.string.menglisttips29), toast());
		assertSame(main, MainActivity.allTasks.get(0));
		MTask sp = MainActivity.allTasks.get(1);
		assertTrue(sp.isspecialtask);
		sp.complete = 1;
		int en0 = ma.getcurnengliang();
		f.showwotaskdetail(sp);
		f.taskdetailwindow.getContentView().findViewById(R.id.wupin_hecheng).performClick();
		assertEquals(en0 + 5000, ma.getcurnengliang());
		assertFalse(MainActivity.allTasks.contains(sp));
		// a task of the last stage shows its time line as the other stages' tasks do
		MTask last = new MTask();
		last.taskName = "10";
		last.taskDescription = "x";
		last.taskguanka = MengListFragment.GUANKANAMES.length;
		last.tasktime = 60;
		f.showwotaskdetail(last);
		assertTrue(((TextView) f.taskdetailwindow.getContentView().findViewById(R.id.item_detailtxt)).getText().toString().contains(ma.getString(R.string.menglisttips16)));

		lv.performItemClick(lv.getChildAt(3), 3, 3);
		ListView cl = (ListView) f.configpopWindow.getContentView().findViewById(R.id.lastreadlist);
		boolean music = MainActivity.beijingyinyueflag;
		cl.performItemClick(null, 2, 2);
		assertEquals(!music, MainActivity.beijingyinyueflag);
		assertEquals(!music, ma.getSharedPreferences("mainconfig", 0).getBoolean("beijingyinyueflag", music));
		cl.performItemClick(null, 0, 0);
		assertEquals(FragmentPreferences.class.getName(), shadowOf(ma).getNextStartedActivity().getComponent().getClassName());
		lv.performItemClick(lv.getChildAt(4), 4, 4);
		((ListView) f.minigamewindow.getContentView().findViewById(R.id.lastreadlist)).performItemClick(null, 0, 0);
		pass(100);
		assertTrue(ma.laohujiDialo.isShowing());
		ma.laohujiDialo.dismiss();

		// figures, hit by screen fractions on the menu's pull view
		NLPullRefreshView pull = (NLPullRefreshView) ma.findViewById(R.id.refresh_cebian);
		touch(pull, MotionEvent.ACTION_DOWN, 240, 335); // computer: the list slides away
		touch(pull, MotionEvent.ACTION_UP, 240, 335);
		pass(1100);
		assertEquals(View.INVISIBLE, lv.getVisibility());
		ShadowToast.reset();
		ma.islogokflag = false; // logged out (an earlier test's server may have let the start log in)
		touch(pull, MotionEvent.ACTION_DOWN, 150, 140); // fun battlefield wants a login
		touch(pull, MotionEvent.ACTION_UP, 150, 140);
		assertEquals(ma.getString(R.string.logfirst), toast());
		pass(1100);
		touch(pull, MotionEvent.ACTION_DOWN, 380, 232); // energy pack: more than one has is refused, 200 is packed
		touch(pull, MotionEvent.ACTION_UP, 380, 232);
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		int e0 = ma.getcurnengliang();
		EditText amount = findEdit(d.getWindow().getDecorView());
		amount.setText("" + (e0 + 1));
		d.findViewById(R.id.okimg).performClick();
		assertEquals(e0, ma.getcurnengliang());
		pass(1100);
		touch(pull, MotionEvent.ACTION_DOWN, 380, 232);
		d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		int packs = ma.getTotalNumOfAtypeInBeiBao("W");
		findEdit(d.getWindow().getDecorView()).setText("200");
		d.findViewById(R.id.okimg).performClick();
		assertEquals(packs + 1, ma.getTotalNumOfAtypeInBeiBao("W"));
		assertTrue(e0 - ma.getcurnengliang() >= 200);
	}

	// A11: the head button's nine heads; the custom head from a picture through the picture editor, too big refused
	@Test
	public void headButtonBuiltInAndCustomHead() throws Exception {
		MainActivity ma = cockpit();
		float hy = ma.mStarrySkyView.mainbuttonPoints[0].y;
		HeadImgSelDialog hd = headDialog(ma, hy);
		android.widget.GridView g = (android.widget.GridView) hd.getDialog().findViewById(R.id.headimg_gridview);
		assertEquals(10, g.getCount());
		android.graphics.Bitmap old = ma.curheadrelbp;
		g.performItemClick(null, 4, 4);
		assertEquals("4", ma.headsysindexstr);
		assertFalse(old.isRecycled()); // the sky's thread may still draw it
		assertFalse(hd.getDialog().isShowing());
		pass(100);
		hd = headDialog(ma, hy);
		((android.widget.GridView) hd.getDialog().findViewById(R.id.headimg_gridview)).performItemClick(null, 9, 9);
		org.robolectric.shadows.ShadowActivity.IntentForResult ir = shadowOf(ma).getNextStartedActivityForResult();
		assertEquals(MainActivity.HEAD_REQUEST_CODE, ir.requestCode);
		com.lorneren.imageedit.ImageEditActivity edit = Robolectric.buildActivity(com.lorneren.imageedit.ImageEditActivity.class, ir.intent).setup().get();
		// a noisy 400x400 picture is over 200 KB: not saved
		android.graphics.Bitmap big = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888);
		java.util.Random r = new java.util.Random(1);
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 400; x++)
				big.setPixel(x, y, 0xff000000 | r.nextInt(0xffffff));
		java.io.File[] pics = { new java.io.File(edit.getCacheDir(), "big.png"), new java.io.File(edit.getCacheDir(), "head.png") };
		android.graphics.Bitmap[] bms = { big, android.graphics.Bitmap.createBitmap(big, 0, 0, 48, 40) };
		for (int i = 0; i < 2; i++) {
			java.io.FileOutputStream o = new java.io.FileOutputStream(pics[i]);
			bms[i].compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
			o.close();
			edit.findViewById(R.id.IB_Photo).performClick();
			shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pics[i])));
			edit.findViewById(R.id.IB_Save).performClick();
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			pass(50);
			assertEquals(i == 1, edit.isFinishing());
		}
		ma.onActivityResult(ir.requestCode, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("9", ma.headsysindexstr);
		assertEquals(48, ma.curheadrelbp.getWidth());
		assertEquals(40, ma.curheadrelbp.getHeight());
	}

	// presses the head button until its dialog is there: the press reads the root's place on the screen while the
	// sky's thread reads yibiaoView's each frame, and both use the window's one scratch array, so a press can now and
	// then land off the button (seen: the root read at 0,600, yibiaoView's place)
	static HeadImgSelDialog headDialog(MainActivity ma, float hy) throws Exception {
		waitFor(() -> {
			if (ma.getFragmentManager().findFragmentByTag("headdialog") != null)
				return true;
			press(ma, MainActivity.width / 2f, hy);
			return false;
		});
		return (HeadImgSelDialog) ma.getFragmentManager().findFragmentByTag("headdialog");
	}

	static EditText findEdit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}
}
