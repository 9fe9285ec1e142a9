package com.lorneren.outworld;

import static com.lorneren.m3book.MainScreenTest.pass;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lorneren.m3book.MTask;
import com.lorneren.m3book.PlayEgg;

import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

// The outworld map (A4): walking, exits, the NPC menu, minimap and world map, the airship, encounters, the maze,
// task items, events, and leaving for the ship.
@RunWith(RobolectricTestRunner.class)
public class OutworldMapTest extends OutworldCase {
	@Test
	public void walkingStopsAtWallsAndAnExitLeadsIntoTheNextMap() throws Exception {
		assertEquals(5, AnimView.curmapid);
		int x0 = AnimView.mHeroIndexX, y0 = AnimView.mHeroIndexY;
		walk(1, 0, x0 + 2, 5000);
		assertEquals(x0 + 2, AnimView.mHeroIndexX);
		assertEquals(y0, AnimView.mHeroIndexY);
		// far to the left: the wall column 0 is never entered
		walk(-1, 0, 0, 8000);
		assertEquals(1, AnimView.mHeroIndexX);
		assertEquals(-1, av.mCollision[y0][0]);
		// the exit at the top of map 5 leads to map 0
		walkTo(15, 3);
		walk(0, -1, 0, 5000);
		loaded();
		assertEquals(0, AnimView.curmapid);
	}

	@Test
	public void theKeyBesideAnNpcOpensItsMenuWhoseReturnLeavesForTheShip() throws Exception {
		// map 5: the NPC stands on column 10, rows 20-21; the hero bumps into him from above
		walkTo(10, 19);
		walk(0, 1, 20, 500);
		key();
		assertTrue(out.gameDialog.isShowing());
		ListView l = (ListView) out.gameDialog.findViewById(R.id.npccmdlist);
		// his words first, then his menu
		View p = out.gameDialog.findViewById(R.id.mstextpanel);
		for (int i = 0; i < 20 && l.getVisibility() != View.VISIBLE; i++) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0);
			p.dispatchTouchEvent(e);
			e.recycle();
			pass(200);
		}
		assertEquals(View.VISIBLE, l.getVisibility());
		int row = -1;
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (main.getString(R.string.npccmdstr_exittomainyes).equals(l.getAdapter().getItem(i)))
				row = i;
		assertTrue(row >= 0);
		main.refreshNengliangByadd(123);
		String energy = MainActivity.hammer_email;
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
		for (int k = 0; k < 100 && !out.isFinishing(); k++)
			pass(100);
		assertTrue(out.isFinishing());
		assertEquals(1322, shadowOf(out).getResultCode());
		shadowOf(main).receiveResult(new Intent(main, SurfaceViewAcitvity.class), 1322, shadowOf(out).getResultIntent());
		assertTrue(MainActivity.isonMainActivity);
		assertEquals(energy, MainActivity.hammer_email);
	}

	@Test
	public void minimapZoomsToTheWorldMapWhoseLevelFliesTheAirshipThereWhereAnEncounterStartsTheFight() throws Exception {
		float w = AnimView.mScreenWidth, h = AnimView.mScreenHeight;
		tap(0.975f * w, 0.2f * h - 2);
		assertTrue(av.mMinMapOpen);
		tap(0.975f * w, 0.2f * h + 0.08f * w);
		assertEquals(0.8f, av.mMinMapScale, 1e-4);
		tap(0.975f * w, 0.2f * h + 0.025f * w);
		assertEquals(1f, av.mMinMapScale, 1e-4);
		for (int i = 0; i < 6; i++)
			tap(0.975f * w, 0.2f * h + 0.08f * w);
		assertEquals(0.32768f, av.mMinMapScale, 1e-4);
		tap(0.975f * w, 0.2f * h + 0.08f * w);
		for (int k = 0; k < 100 && av.worldDraw != 1; k++)
			pass(100);
		assertEquals(1, av.worldDraw);
		// the first level box shown on the world map whose map is not a resting place
		int q = -1;
		float cx = 0, cy = 0;
		for (int i = 0; i < AnimView.WORLD_TARGET_MAP.length && q < 0; i++) {
			cx = (av.totalMWidth / 1290f) * (av.ws_locx1[i] + av.ws_locx2[i]) / 2 - av.wshijiaoRect.left;
			cy = (av.totalMHight / 960f) * (av.ws_locy1[i] + av.ws_locy2[i]) / 2 - av.wshijiaoRect.top;
			if (cx > 0 && cx < w && cy > 0 && cy < h && !av.mChangjing.changJingList.get(AnimView.WORLD_TARGET_MAP[i]).huixueflag)
				q = i;
		}
		assertTrue(q >= 0);
		int target = AnimView.WORLD_TARGET_MAP[q];
		// too little energy: the flight is refused
		int energy = Integer.valueOf(MainActivity.hammer_email);
		tap(cx, cy);
		ok();
		assertEquals(main.getString(R.string.nengliangtost), toast());
		assertEquals(energy, (int) Integer.valueOf(MainActivity.hammer_email));
		assertEquals(5, AnimView.curmapid);
		main.refreshNengliangByadd(20000);
		tap(cx, cy);
		ok();
		assertTrue(Integer.valueOf(MainActivity.hammer_email) < energy + 20000);
		for (int k = 0; k < 100 && AnimView.curmapid != target; k++)
			pass(100);
		loaded();
		assertEquals(target, AnimView.curmapid);
		assertEquals(0, av.worldDraw);
		// a sure encounter on the level's map: the fight (PlayEgg, request 1321) starts and takes its fuel
		int fuel = Integer.valueOf(MainActivity.cur_ranliao);
		av.zaoyuzhanrate = 1;
		walk(1, 0, 0, 1500);
		for (int k = 0; k < 60 && shadowOf(out).peekNextStartedActivityForResult() == null; k++)
			pass(100);
		ShadowActivity.IntentForResult fight = shadowOf(out).getNextStartedActivityForResult();
		assertEquals(1321, fight.requestCode);
		assertEquals(PlayEgg.class.getName(), fight.intent.getComponent().getClassName());
		assertEquals(q + 1, fight.intent.getIntExtra("GUANKAID", -1));
		assertEquals(fuel - ((q + 1) / 4 + 1), (int) Integer.valueOf(MainActivity.cur_ranliao));
		ActivityController<PlayEgg> egg = Robolectric.buildActivity(PlayEgg.class, fight.intent).setup();
		pass(500);
		assertFalse(egg.get().isFinishing());
		// the fight's threads end with it, before the ship's pictures are freed
		egg.pause().stop().destroy();
	}

	@Test
	public void theMazeMapIsBuiltNewWithItsEntranceOpen() throws Exception {
		main.refreshNengliangByadd(100000);
		fly("迷宫");
		assertEquals(42, AnimView.curmapid);
		av.zaoyuzhanbaohucount = 3000;
		assertEquals(0, av.mMap.maptype);
		assertNotSame(av.mMap.collision, av.mCollision);
		int walls = 0;
		for (int y = 1; y < AnimView.TILE_HEIGHT_COUNT - 1; y++)
			for (int x = 1; x < AnimView.TILE_WIDTH_COUNT - 1; x++)
				if (av.mCollision[y][x] == -1)
					walls++;
		assertTrue(walls > 100);
		assertEquals(0, av.mCollision[AnimView.TILE_HEIGHT_COUNT - 1][1]);
		assertEquals(0, av.mCollision[AnimView.TILE_HEIGHT_COUNT - 2][AnimView.TILE_WIDTH_COUNT - 1]);
		// walking up never enters a wall; up the first column it stops below its first wall (unless
		// the hero slid round a corner of the random maze)
		int wall = AnimView.mHeroIndexY;
		while (av.mCollision[wall][1] != -1)
			wall--;
		walk(0, -1, 0, 6000);
		assertNotEquals(-1, av.mCollision[AnimView.mHeroIndexY][AnimView.mHeroIndexX]);
		if (AnimView.mHeroIndexX == 1)
			assertEquals(wall + 1, AnimView.mHeroIndexY);
	}

	@Test
	public void theKeyOnATaskPlacePicksUpTheTaskItem() throws Exception {
		// task 62 asks for item 7 from row 7 of map 12
		MTask t = new MTask();
		t.CreateTask(62, MainActivity.curlevelint, 0);
		t.complete = 0;
		MainActivity.allTasks.add(t);
		main.refreshNengliangByadd(100000);
		fly("浅滩");
		assertEquals(12, AnimView.curmapid);
		// no random encounter on the way (the count that follows an encounter)
		av.zaoyuzhanbaohucount = 3000;
		walkTo(5, 7);
		for (int i = 0; i < 40 && !MainActivity.mTaskItems.contains("7"); i++) {
			key();
			assertTrue(out.gameDialog.isShowing());
			talkThrough();
			// the joystick and the key wake up again a moment after the talk
			pass(1000);
		}
		assertTrue(MainActivity.mTaskItems.contains("7"));
	}

	@Test
	public void acceptingTheFirstTaskStartsEventOneWhoseNpcJoinsTheTeamAfterHisDialogue() throws Exception {
		// the HUD's task icon, the first task's detail, accept (it costs its fuel)
		hud();
		assertTrue(out.caozuoDialog.isShowing());
		out.caozuoDialog.findViewById(R.id.caozuo_renwuimg).performClick();
		ListView l = (ListView) out.taskpopWindow.getContentView().findViewById(R.id.lastreadlist);
		MTask t = MainActivity.allTasks.get(0);
		assertEquals(1, t.taskid);
		assertEquals(-1, t.complete);
		int fuel = Integer.valueOf(MainActivity.cur_ranliao);
		l.performItemClick(l, 0, 0);
		out.taskdetailwindow.getContentView().findViewById(R.id.wupin_shiyong).performClick();
		pass(300);
		assertEquals(0, t.complete);
		assertEquals(fuel - t.ranliaocost, (int) Integer.valueOf(MainActivity.cur_ranliao));
		// the next step starts event 1: its NPC comes and talks, then joins the team
		out.caozuoDialog.dismiss();
		walk(1, 0, AnimView.mHeroIndexX + 1, 3000);
		for (int k = 0; k < 100 && !out.gameDialog.isShowing(); k++)
			pass(100);
		assertEquals(0, MainActivity.mEvents.get(0).event_status);
		talkThrough();
		for (int k = 0; k < 50 && MainActivity.mEvents.get(0).event_status != 2; k++)
			pass(100);
		assertEquals(2, MainActivity.mEvents.get(0).event_status);
		pass(500);
		boolean joined = false;
		for (int i = 0; i < MainActivity.DNPC.size(); i++)
			joined |= MainActivity.DNPC.get(i).npcid == 1;
		assertTrue(joined);
		// the saved team holds him too
		assertTrue(main.getSharedPreferences("playerdata", 0).getString("dnpc", "").contains("1,0,3599999,"));
	}

	@Test
	public void levelAndFuelGatesRefuseTheFight() throws Exception {
		MainActivity.curlevelint = 1;
		out.GoToGame(0, 0, "", 0, null, 0, false);
		assertEquals(main.getString(R.string.shenyuantips1), toast());
		MainActivity.cur_ranliao = "1";
		out.GoToGame(9, 5, "", 0, null, 0, false);
		assertEquals(main.getString(R.string.appviewmsg17), toast());
		assertEquals("1", MainActivity.cur_ranliao);
		pass(2000);
		assertNull(shadowOf(out).getNextStartedActivityForResult());
		// a map asking a higher level is not entered
		av.mChangjing.changJingList.get(7).heroLevel = 10;
		assertFalse(av.judgechangemap(7));
		assertTrue(av.judgechangemap(1));
	}
}
