/*
 * Drives MainActivity under Robolectric: pure static helpers, the handover from start screen to
 * cockpit, the energy and money guards, music across the lifecycle, bag slots and weapon
 * enhancement, tasks, levels, local save and load, and the results of started activities. Much of
 * the activity's state is static and outlives one test. Tests therefore clear or set the static
 * fields they assert on, such as myItem and cur_Exp, before using them.
 */
package com.lorneren.m3book;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Intent;

import com.lorneren.outworld.SurfaceViewAcitvity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() runs create, start and resume, so the returned activity is fully shown.
	 */
	MainActivity start() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		return c.get();
	}

	@Test
	public void pureHelpers() {
		// The asserts fit level thresholds of 0, 1000, 4000, 9000 and 16000: r[0] is the level and
		// r[5] the next threshold. For 9000, level 4, r[3] is 7000 left to go and r[4] is 0. For
		// 2500, which lies halfway from 1000 to 4000, r[1] is 50.
		int[] r = MainActivity.getLevelFromExp(0);
		assertEquals(1, r[0]);
		assertEquals(0, r[1]);
		assertEquals(1000, r[5]);
		assertEquals(1, MainActivity.getLevelFromExp(999)[0]);
		assertEquals(2, MainActivity.getLevelFromExp(1000)[0]);
		assertEquals(3, MainActivity.getLevelFromExp(4000)[0]);
		r = MainActivity.getLevelFromExp(9000);
		assertEquals(4, r[0]);
		assertEquals(7000, r[3]);
		assertEquals(0, r[4]);
		assertEquals(16000, r[5]);
		assertEquals(50, MainActivity.getLevelFromExp(2500)[1]);
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MainActivity.md5(""));
		// Each quarter turn gives its own pair of signs: 45 gives {1,-1} and 135 gives {1,1}.
		assertArrayEquals(new int[]{1, -1}, MainActivity.getrightgodowngobydegreeqs(45));
		assertArrayEquals(new int[]{1, 1}, MainActivity.getrightgodowngobydegreeqs(135));
		assertArrayEquals(new int[]{-1, 1}, MainActivity.getrightgodowngobydegreeqs(225));
		assertArrayEquals(new int[]{-1, -1}, MainActivity.getrightgodowngobydegreeqs(-45));
		// 315 and -45 give the same result, so negative degrees are handled like their positive
		// equivalent.
		assertArrayEquals(MainActivity.getrightgodowngobydegree(315), MainActivity.getrightgodowngobydegree(-45));
		assertEquals("00", MainActivity.get70jinzhibyintless4969(0));
		// At the top value checked the result still has exactly two characters.
		assertEquals(2, MainActivity.get70jinzhibyintless4969(4968).length());
	}

	@Test
	public void startReachesCockpitAndCurrencyGuard() {
		MainActivity ma = start();
		assertSame(ma, MainActivity.mMainContext);
		assertTrue(MainActivity.isstartloading);
		ma.initAppBitmaps();
		assertTrue(MainActivity.appbitmapinitok);
		// These two handler messages move the activity from start screen to cockpit.
		// idleMainLooper runs them before the flags are read.
		ma.bigviewhander.sendEmptyMessage(12972);
		ma.bigviewhander.sendEmptyMessage(12973);
		ShadowLooper.idleMainLooper();
		assertFalse(MainActivity.isstartloading);
		assertTrue(MainActivity.initgogame && MainActivity.mainviewinitok);
		assertNotNull(ma.findViewById(R.id.mem_mainframes));

		int e0 = ma.getcurnengliang();
		ma.refreshNengliangByadd(250);
		assertEquals(e0 + 250, ma.getcurnengliang());
		// cur_email joins real_email and hammer_email with "#". MD5Check passes only while
		// hammer_email holds the current energy as text: "999999" fails and e0+250 passes again.
		assertEquals(ma.real_email + "#" + MainActivity.hammer_email, ma.cur_email);
		assertTrue(ma.MD5Check());
		MainActivity.hammer_email = "999999";
		assertFalse(ma.MD5Check());
		MainActivity.hammer_email = "" + (e0 + 250);
		assertTrue(ma.MD5Check());
		// Subtracting more than the player has leaves the money at "0", not negative.
		ma.refreshjb(-100000);
		assertEquals("0", ma.curmoney);
	}

	// the background music stops while the app is hidden and goes on when it comes back
	@Test
	public void musicPausesWhileHidden() {
		// Gives every data source a 60000 ms duration so the shadow player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(c.get().mMediaPlayer.isPlaying());
		c.pause().stop();
		assertFalse(c.get().mMediaPlayer.isPlaying());
		c.restart().resume();
		assertTrue(c.get().mMediaPlayer.isPlaying());
	}

	@Test
	public void bagCapacitySortAndEnhancement() {
		MainActivity ma = start();
		// myItem is static, so it is cleared for a known slot count.
		MainActivity.myItem.clear();
		// The second add of "{" stacks into the existing slot. This leaves two slots and 8 of "{".
		assertTrue(ma.addToBeiBao(new String[]{"{", "|"}, new int[]{5, 2}));
		assertTrue(ma.addToBeiBao(new String[]{"{"}, new int[]{3}));
		assertEquals(2, MainActivity.myItem.size());
		assertEquals(8, ma.getTotalNumOfAtypeInBeiBao("{"));
		// equipment takes one slot each
		int[] gc = MainActivity.getGroupChildById("p1");
		// Each equipment piece takes one slot, so MAX_BEIBAO_NUM-2 pieces fill the bag. After that
		// a new type is refused, but "{" can still stack.
		assertTrue(ma.addToBeiBao(0, gc[0], gc[1], MainActivity.MAX_BEIBAO_NUM - 2, null));
		assertEquals(MainActivity.MAX_BEIBAO_NUM, MainActivity.myItem.size());
		assertFalse(ma.addToBeiBao(0, gc[0], gc[1], 1, null));
		assertFalse(ma.addToBeiBao(new String[]{"W"}, new int[]{1}));
		assertTrue(ma.addToBeiBao(new String[]{"{"}, new int[]{1}));
		// Removing all 9 of "{" succeeds; one more removal then fails.
		assertTrue(ma.deleteFromBeiBao("{", 9));
		assertFalse(ma.deleteFromBeiBao("{", 1));
		ma.WuPinZhengLi();
		assertEquals("1", MainActivity.myItem.get(0).type);
		assertEquals("|", MainActivity.myItem.get(MainActivity.myItem.size() - 1).type);

		ma.mem_wuqi = "1";
		ma.mem_wuqilevel = "0";
		int atk = Integer.valueOf(ma.mem_atk);
		// Starts from weapon "1" at level 0 with 2 waiting. One ProcQiangHua success raises the
		// level to "1", clears the counter and raises attack.
		ma.buybookwaitforqianghua = 2;
		ma.ProcQiangHua();
		assertEquals("suc", ma.qianghuasuccessful);
		assertEquals(0, ma.qianghuaid);
		assertEquals("1", ma.mem_wuqilevel);
		assertEquals(0, ma.buybookwaitforqianghua);
		assertTrue(Integer.valueOf(ma.mem_atk) > atk);
	}

	@Test
	public void tasksLevelUpAndSaveLoad() {
		MainActivity ma = start();
		MTask t = new MTask();
		t.taskid = 30;
		t.taskguanka = 52;
		t.complete = 0;
		// Added to the static task list, then removed again so other tests see the list unchanged.
		MainActivity.allTasks.add(t);
		assertFalse(ma.judgeDayTasks(51, -1));
		assertTrue(ma.judgeDayTasks(52, -1));
		assertEquals(1, t.complete);
		assertSame(t, MainActivity.getMTaskByMTaskId(30));
		MainActivity.allTasks.remove(t);

		MainActivity.cur_Exp = "0";
		MainActivity.curlevelint = 1;
		MainActivity.lastlevel = false;
		// 4000 experience from level 1 reaches level 3, as getLevelFromExp(4000) gives, and sets
		// lastlevel.
		ma.refreshExpByadd(4000);
		assertEquals(3, MainActivity.curlevelint);
		assertEquals("3", ma.cur_level);
		assertTrue(MainActivity.lastlevel);

		MainActivity.myItem.clear();
		ma.addToBeiBao(new String[]{"s"}, new int[]{7});
		ma.SavePlayerLocal();
		MainActivity.myItem.clear();
		MainActivity.cur_Exp = "0";
		ma.LoadPlayerLocal();
		assertEquals(3, MainActivity.curlevelint);
		assertEquals(7, ma.getTotalNumOfAtypeInBeiBao("s"));
	}

	@Test
	public void resultCodes() throws Exception {
		MainActivity ma = start();
		ma.OptionMenuActById(7);
		Intent started = org.robolectric.Shadows.shadowOf(ma).getNextStartedActivity();
		assertEquals(FragmentPreferences.class.getName(), started.getComponent().getClassName());
		Intent cfg = new Intent();
		cfg.putExtra("picswitch", 0);
		cfg.putExtra("volswitch", 0);
		cfg.putExtra("vibswitch", 1);
		cfg.putExtra("flsswitch", 1);
		ma.onActivityResult(MainActivity.CONFIG_REQUEST_CODE, MainActivity.CONFIG_REQUEST_CODE, cfg);
		assertFalse(MainActivity.beijingyinyueflag);
		assertTrue(MainActivity.gameeffect < 1f);
		assertFalse(ma.getSharedPreferences("mainconfig", 0).getBoolean("beijingyinyueflag", true));

		// 12750 ends the landing and opens the outworld activity.
		ma.bigviewhander.sendEmptyMessage(12750);
		ShadowLooper.idleMainLooper();
		started = org.robolectric.Shadows.shadowOf(ma).getNextStartedActivity();
		assertEquals(SurfaceViewAcitvity.class.getName(), started.getComponent().getClassName());
		assertFalse(MainActivity.isonMainActivity);
		ma.islandingnow = true;
		ma.onActivityResult(MainActivity.OUTWORLDREQUESTCODE, MainActivity.OUTWORLDREQUESTCODE, new Intent());
		assertTrue(MainActivity.isonMainActivity);
		assertFalse(ma.islandingnow);

		java.io.File f = new java.io.File(ma.getFilesDir(), "me_head.png");
		java.io.FileOutputStream o = new java.io.FileOutputStream(f);
		// An 8x8 PNG stands for a custom head; the head result sets index "9" and loads this
		// bitmap.
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		Intent head = new Intent();
		head.putExtra("filepath", f.getAbsolutePath());
		ma.onActivityResult(MainActivity.HEAD_REQUEST_CODE, MainActivity.HEAD_REQUEST_CODE, head);
		assertEquals("9", ma.headsysindexstr);
		assertEquals(8, ma.curheadrelbp.getWidth());

		MainActivity.isonMainActivity = false;
		ma.onActivityResult(MainActivity.TEST_REQUEST_CODE, MainActivity.TEST_REQUEST_CODE, new Intent());
		assertTrue(MainActivity.isonMainActivity);
	}
}
