package com.lorneren.outworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

// The outworld map (A4) entered as the end of the landing enters it: MainActivity.startOutWorld().
@RunWith(RobolectricTestRunner.class)
@Config(shadows = phone.ShadowSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class OutworldMapTest {
	MainActivity main;
	SurfaceViewAcitvity out;
	AnimView av;

	static void pass(long ms) throws Exception {
		for (long t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
	}

	@Before
	public void land() throws Exception {
		phone.Phone.sounds();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.xinshouyindaoflag = false;
		pass(1500);
		main.startOutWorld();
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		out = Robolectric.buildActivity(SurfaceViewAcitvity.class, i).setup().get();
		av = out.mAnimView;
		loaded();
	}

	void loaded() throws Exception {
		pass(300);
		for (int k = 0; k < 150 && (av.loadingControl != 0 || AnimView.initMapflag || av.heroStepLock || AnimView.feixingflag); k++)
			pass(100);
	}

	int[] joy() {
		int r0 = (int) (av.yaoganBitmap[0].getWidth() * AnimView.scalerate) / 2;
		return new int[] { (int) (0.124f * AnimView.mScreenWidth) + r0, (int) (0.6759f * AnimView.mScreenHeight) + r0, r0 };
	}

	// holds the joystick towards dx,dy (as a finger would, moving a little) until the hero stands on column x or row y
	void walk(int dx, int dy, int to) throws Exception {
		int[] j = joy();
		float x = j[0] + dx * j[2] * 0.8f, y = j[1] + dy * j[2] * 0.8f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int t = 0; t < 300 && (dx != 0 ? AnimView.mHeroIndexX : AnimView.mHeroIndexY) != to; t++) {
			pass(40);
			touch(MotionEvent.ACTION_MOVE, x, y);
		}
		touch(MotionEvent.ACTION_UP, x, y);
		pass(100);
	}

	void walkTo(int x, int y) throws Exception {
		if (AnimView.mHeroIndexX != x)
			walk(x > AnimView.mHeroIndexX ? 1 : -1, 0, x);
		if (AnimView.mHeroIndexY != y)
			walk(0, y > AnimView.mHeroIndexY ? 1 : -1, y);
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		av.onTouch(av, e);
		e.recycle();
	}

	void tap(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		pass(60);
		touch(MotionEvent.ACTION_UP, x, y);
		pass(100);
	}

	void key() throws Exception {
		tap(0.7802f * AnimView.mScreenWidth + 5, 0.7333f * AnimView.mScreenHeight + 5);
	}

	@Test
	public void walkingStopsAtWallsAndAnExitLeadsIntoTheNextMap() throws Exception {
		System.out.println("probe tasks " + MainActivity.allTasks.size() + " " + (MainActivity.allTasks.size() > 0 ? MainActivity.allTasks.get(0).taskid + "/" + MainActivity.allTasks.get(0).complete : "") + " events " + MainActivity.mEvents.size() + " dnpc " + MainActivity.DNPC.size() + " ranliao " + MainActivity.cur_ranliao + " energy " + MainActivity.hammer_email + " gold " + main.curmoney + " lv " + MainActivity.curlevelint + " dlg " + out.gameDialog.isShowing());
		assertEquals(5, AnimView.curmapid);
		int x0 = AnimView.mHeroIndexX, y0 = AnimView.mHeroIndexY;
		walk(1, 0, x0 + 2);
		assertEquals(x0 + 2, AnimView.mHeroIndexX);
		assertEquals(y0, AnimView.mHeroIndexY);
		// far to the left: the wall column 0 is never entered
		walk(-1, 0, 0);
		assertEquals(1, AnimView.mHeroIndexX);
		assertEquals(-1, av.mCollision[y0][0]);
		// the exit at the top of map 5 leads to map 0
		walkTo(15, 3);
		walk(0, -1, 0);
		loaded();
		assertEquals(0, AnimView.curmapid);
		System.out.println("probe at " + AnimView.mHeroIndexX + "," + AnimView.mHeroIndexY);
	}

	@Test
	public void theKeyBesideAnNpcOpensItsMenu() throws Exception {
		// map 5: the NPC stands on column 10, rows 20-21
		walkTo(10, 19);
		key();
		System.out.println("probe npc at " + AnimView.mHeroIndexX + "," + AnimView.mHeroIndexY + " dlg " + out.gameDialog.isShowing());
		assertTrue(out.gameDialog.isShowing());
		ListView l = (ListView) out.gameDialog.findViewById(R.id.npccmdlist);
		assertEquals(View.VISIBLE, l.getVisibility());
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			System.out.println("probe row " + l.getAdapter().getItem(i));
	}
}
