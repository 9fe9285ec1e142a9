/*
 * Drives three main-screen panels through synthetic input. The talent-weapon view is drawn once so
 * its slot rectangles exist and is then tapped, the side pull-to-refresh view is dragged, and the
 * application's exit call is checked against two built activities. mainScreen builds a set-up
 * MainActivity and drains the main looper before tests touch its views, while touch and tap feed
 * raw MotionEvents through dispatchTouchEvent.
 */
package com.lorneren.m3book;

import static org.junit.Assert.*;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

	MainActivity mainScreen() {
		phone.Phone.sounds();
		MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
		ma.initAppBitmaps();
		ma.bigviewhander.sendEmptyMessage(12972);
		ma.bigviewhander.sendEmptyMessage(12973);
		// Runs the two queued handler messages now, because nothing else drains the looper before
		// the views are read.
		ShadowLooper.idleMainLooper();
		return ma;
	}

	static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0, and recycle returns the event to the
		// pool once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void talentWeaponForgedByTwoTapsOnlyWithLevelAndCrystals() {
		MainActivity ma = mainScreen();
		TFWQView tf = (TFWQView) ma.findViewById(R.id.tfwqview);
		// missile sub-weapon 1 at level 8: choice 0 needs level 8, 10 crystals, b x2 and d x2, and makes sub-weapon 5
		MainActivity.cur_Person = "0181";
		MainActivity.mTFWQ = new Tianfuwuqi(MainActivity.cur_Person);
		MainActivity.myItem.clear();
		String jinghua = "" + ma.getIdByName(ma.getString(R.string.item_nengliangjinghua)).charAt(1);
		assertTrue(ma.addToBeiBao(new String[] { jinghua, "b", "d" }, new int[] { 5, 2, 2 }));
		// Drawing onto a bitmap the size of the view fills slotRects, and the tap coordinates
		// below are read from it.
		tf.drawTFWQ(new Canvas(Bitmap.createBitmap(tf.getWidth(), tf.getHeight(), Bitmap.Config.ARGB_8888)));
		float x = tf.slotRects[0].centerX(), y = tf.slotRects[0].centerY();
		// The first tap only selects slot 0. A second tap on the same slot is what attempts the
		// forge.
		tap(tf, x, y);
		assertEquals(0, tf.selectindex);
		tap(tf, x, y);
		// 5 crystals of 10: refused, nothing spent
		assertEquals("0181", MainActivity.cur_Person);
		assertEquals(5, ma.getTotalNumOfAtypeInBeiBao(jinghua));
		assertTrue(ma.addToBeiBao(new String[] { jinghua }, new int[] { 6 }));
		tap(tf, x, y);
		tap(tf, x, y);
		// With 11 crystals (5 + 6) the forge goes through: 10 are spent, leaving 1, both b and
		// both d are used, and the second character of cur_Person becomes 5.
		assertEquals("0581", MainActivity.cur_Person);
		assertEquals(5, MainActivity.mTFWQ.fuwuqiid);
		assertEquals(1, ma.getTotalNumOfAtypeInBeiBao(jinghua));
		assertEquals(0, ma.getTotalNumOfAtypeInBeiBao("b"));
		assertEquals(0, ma.getTotalNumOfAtypeInBeiBao("d"));
		// level 7 is below the choice's 8
		MainActivity.cur_Person = "0171";
		MainActivity.mTFWQ = new Tianfuwuqi(MainActivity.cur_Person);
		assertTrue(ma.addToBeiBao(new String[] { jinghua, "b", "d" }, new int[] { 20, 2, 2 }));
		tap(tf, x, y);
		tap(tf, x, y);
		assertEquals("0171", MainActivity.cur_Person);
	}

	@Test
	public void sideMenuPullCallsRefreshOnlyPastTheHeader() {
		MainActivity ma = mainScreen();
		NLPullRefreshView pull = (NLPullRefreshView) ma.findViewById(R.id.refresh_cebian);
		// Cleared first, so the checks after the short pull show that it stays false.
		MainActivity.oktosubmitinfo = false;
		// a short pull springs back
		touch(pull, MotionEvent.ACTION_DOWN, 100, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 100, 60);
		touch(pull, MotionEvent.ACTION_UP, 100, 60);
		assertFalse(pull.isRefreshing);
		assertEquals(0, pull.getScrollY());
		assertFalse(MainActivity.oktosubmitinfo);
		touch(pull, MotionEvent.ACTION_DOWN, 100, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 100, 200);
		touch(pull, MotionEvent.ACTION_MOVE, 100, 400);
		touch(pull, MotionEvent.ACTION_UP, 100, 400);
		assertTrue(pull.isRefreshing);
		assertTrue(MainActivity.oktosubmitinfo);
		// Advancing the looper clock by 600 ms lets the refresh finish and the header scroll back
		// to 0.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertFalse(pull.isRefreshing);
		assertEquals(0, pull.getScrollY());
	}

	@Test
	public void exitFinishesEveryOpenActivity() {
		phone.Phone.sounds();
		MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity other = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertFalse(ma.isFinishing() || other.isFinishing());
		SysApplication.getInstance().exit();
		assertTrue(ma.isFinishing());
		assertTrue(other.isFinishing());
	}
}
