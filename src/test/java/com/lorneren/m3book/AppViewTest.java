package com.lorneren.m3book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import phone.ShadowSurfaceView;

// The fight through PlayEgg and its own AppView: a level won, a level lost, a drop picked up.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppViewTest {
	ActivityController<PlayEgg> start(int guanka, int hammer) {
		MainActivity ma = Robolectric.buildActivity(MainActivity.class).get();
		MainActivity.mMainContext = ma;
		// the glow art the result dialog borrows from the main screen (loaded by its onCreate)
		android.graphics.Bitmap g = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
		for (String k : new String[]{"blueguang", "redguang", "goldguang"}) {
			if (ma.guangBitmaps.get(k) == null) ma.guangBitmaps.put(k, g);
		}
		MainActivity.hammer_email = hammer + "";
		MainActivity.xinshouyindaoflag = false;
		((MainActivity) MainActivity.mMainContext).generateMD5Check();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayEgg.class);
		it.putExtra("GUANKAID", guanka);
		it.putExtra("GUANKAHARD", 0);
		it.putExtra("hammernum", hammer);
		return Robolectric.buildActivity(PlayEgg.class, it).setup();
	}

	void pass(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 16) {
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
		}
	}

	void tap(AppView v, float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		v.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		pass(50);
	}

	@Test
	public void levelWon() throws Exception {
		ActivityController<PlayEgg> c = start(1, 500);
		AppView v = c.get().appview;
		assertTrue(v.running);
		v.mGuanka.monster_needed = new int[12];
		v.mGuanka.monster_needed[AppView.M_MAOCHONG] = 1;
		for (int i = 0; i < 400 && AppView.cur_jiesuan_state != 0; i++) {
			pass(40);
			AppView.EggItem e = null;
			for (int k = 0; k < 20 && e == null; k++) {
				e = firstEgg(v);
				if (e == null) pass(40);
			}
			if (e != null) tap(v, e.positon.centerX(), e.positon.centerY());
		}
		assertEquals(0, AppView.cur_jiesuan_state);
		assertEquals(1, v.mGuanka.monster_neededcur[AppView.M_MAOCHONG]);
		assertTrue(c.get().readytoexit);
		// energy: the kill's reward minus the taps, written back to MainActivity
		assertEquals(v.maxtrynum - v.num, Integer.parseInt(MainActivity.hammer_email));
		assertTrue(v.guankaexpadd > 0);
	}

	static AppView.EggItem firstEgg(AppView v) {
		// the game thread changes the list, so read it by index
		for (int i = v.eggitems.size() - 1; i >= 0; i--) {
			AppView.EggItem e;
			try {
				e = v.eggitems.get(i);
			} catch (IndexOutOfBoundsException x) {
				continue;
			}
			if (!e.ishit && e.positon.centerX() > 0 && e.positon.centerY() > 0
					&& e.positon.centerX() < AppView.totalWidth && e.positon.centerY() < AppView.totalHight) return e;
		}
		return null;
	}

	@Test
	public void levelLostByTime() throws Exception {
		ActivityController<PlayEgg> c = start(2, 300);
		AppView v = c.get().appview;
		v.mGuanka.timeoutcount = 10;
		pass(1500);
		assertEquals(1, AppView.cur_jiesuan_state);
		assertTrue(v.isareadyendflag);
		shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
		assertTrue(c.get().isFinishing());
		assertEquals(1321, shadowOf(c.get()).getResultCode());
		assertEquals(300, shadowOf(c.get()).getResultIntent().getIntExtra("hammernum", -1));
	}

	@Test
	public void dropCollected() throws Exception {
		ActivityController<PlayEgg> c = start(3, 100);
		AppView v = c.get().appview;
		AppView.DiaoLuo d = v.new DiaoLuo(new String[]{"W"}, new int[]{2});
		d.centerP = new Point(100, 100);
		d.disDelay = 1000;
		v.mDiaoLuo.add(d);
		pass(100);
		tap(v, 100, 100);
		assertTrue(v.zhanlipinDiaoLuo.contains(d));
		assertFalse(v.mDiaoLuo.contains(d));
		assertTrue(((MainActivity) MainActivity.mMainContext).cjDiaoLuo.contains(d));
		assertEquals(100, v.maxtrynum - v.num);
	}
}
