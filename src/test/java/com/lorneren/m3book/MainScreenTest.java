package com.lorneren.m3book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneren.outworld.SurfaceViewAcitvity;
import com.lorneren.particle.Particlestone;

// The main screen's jobs from MainActivity: start screen (A1), cockpit (A2), side menu (A3).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = phone.ShadowSurfaceView.class, qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	// lets the main looper and the views' own threads run for ms milliseconds
	static void pass(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static MainActivity start(boolean tutorial) {
		phone.Phone.sounds();
		RuntimeEnvironment.getApplication().getSharedPreferences("mainconfig", 0).edit().putBoolean("xinshouyindaoflag", tutorial).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// the cockpit as the start screen hands it over (12972, 12973), with a first frame drawn
	static MainActivity cockpit() throws InterruptedException {
		MainActivity ma = start(false);
		ma.initAppBitmaps();
		ma.bigviewhander.sendEmptyMessage(12972);
		ma.bigviewhander.sendEmptyMessage(12973);
		for (int i = 0; i < 100 && (ma.mStarrySkyView.mainbuttonPoints == null || YibiaoView.caozuotaiHight == 0); i++)
			pass(50);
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
		pass(300);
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
		pass(300);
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
	}
}
