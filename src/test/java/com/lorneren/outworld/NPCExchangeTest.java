package com.lorneren.outworld;

import static com.lorneren.m3book.MainScreenTest.pass;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneren.m3book.MSTextPanel;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PersonWord;
import com.lorneren.m3book.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = phone.ShadowSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NPCExchangeTest {

	// the main screen, then the outworld on map 53 as the saved position starts it
	SurfaceViewAcitvity outworld(int mapid) throws Exception {
		phone.Phone.sounds();
		MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
		// what the start screen's tap on start sends once the bitmaps are loaded
		for (int i = 0; i < 200 && !MainActivity.appbitmapinitok; i++)
			pass(50);
		ma.bigviewhander.sendEmptyMessage(12972);
		ma.bigviewhander.sendEmptyMessage(12973);
		ShadowLooper.idleMainLooper();
		assertFalse(MainActivity.isstartloading);
		MainActivity.initoutmapid = mapid;
		ma.startOutWorld();
		SurfaceViewAcitvity sv = Robolectric.buildActivity(SurfaceViewAcitvity.class, shadowOf(ma).getNextStartedActivity()).setup().get();
		AnimView av = sv.mAnimView;
		for (int i = 0; i < 400 && (av.mMap == null || av.mMap.mapId != mapid || AnimView.initMapflag); i++)
			pass(50);
		assertEquals(mapid, sv.mAnimView.mMap.mapId);
		return sv;
	}

	static int npcIndex(AnimView av, String name) {
		for (int i = 0; i < av.mNpcs.npc_names.length; i++)
			if (av.mNpcs.npc_names[i].equals(name))
				return i;
		return -1;
	}

	@Test
	public void npcTakesThreeSmallPacksForAMiddleOneAndTalks() throws Exception {
		SurfaceViewAcitvity sv = outworld(53);
		MainActivity ma = (MainActivity) MainActivity.mMainContext;
		AnimView av = sv.mAnimView;
		int npc = npcIndex(av, sv.getString(R.string.npcnamestring050));
		assertTrue(npc >= 0);
		MainActivity.myItem.clear();
		assertTrue(ma.addToBeiBao(new String[] { "W" }, new int[] { 4 }));
		// the NPC's menu offers the exchange, which opens the bag for giving
		av.showNPCCMD(npc);
		ListView menu = (ListView) sv.gameDialog.findViewById(R.id.npccmdlist);
		int row = -1;
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (sv.getString(R.string.npccmdstr_exchange).equals(menu.getAdapter().getItem(i)))
				row = i;
		assertTrue(row > 0);
		menu.performItemClick(null, row, row);
		give(sv, "W");
		assertEquals(1, ma.getTotalNumOfAtypeInBeiBao("W"));
		assertEquals(1, ma.getTotalNumOfAtypeInBeiBao("X"));

		// the NPC's thanks runs in the talk panel; a two-line talk as the NPC menu's search starts one:
		// a tap shows the whole line, the next posts 5528 to its displayhandler for the next line; the end of an NPC's
		// talk brings back its menu
		MSTextPanel txt = (MSTextPanel) sv.gameDialog.findViewById(R.id.mstextpanel);
		assertTrue(sv.gameDialog.isShowing());
		assertTrue(txt.curtxt.endsWith(sv.getString(2131493347 + 3)));
		talkTo(txt);
		assertFalse(sv.gameDialog.isShowing());
		MTask talk = new MTask();
		talk.mPersonWords.add(new PersonWord("PLAYER", "L", "第一句"));
		talk.mPersonWords.add(new PersonWord("PLAYER", "L", "第二句"));
		sv.StartToShowTalk(0, talk);
		ShadowLooper.idleMainLooper();
		assertTrue(sv.gameDialog.isShowing());
		assertEquals(MainActivity.cur_nickyname + ":第一句", txt.curtxt);
		talkTo(txt);
		assertEquals(MainActivity.cur_nickyname + ":第二句", txt.curtxt);
		assertTrue(sv.gameDialog.isShowing());
		assertEquals(View.GONE, menu.getVisibility());
		talkTo(txt);
		assertTrue(sv.gameDialog.isShowing());
		assertEquals(View.VISIBLE, menu.getVisibility());

		// the second toast tells what came back
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(sv.getString(R.string.newconsistword67) + MainActivity.getNameById("pX") + "x1", toast(sv));

		// one pack left is too few: nothing changes hands
		give(sv, "W");
		assertEquals(1, ma.getTotalNumOfAtypeInBeiBao("W"));
		assertEquals(1, ma.getTotalNumOfAtypeInBeiBao("X"));
		assertEquals(sv.getString(R.string.newconsistword64), toast(sv));
	}

	// taps the item's slot in the bag window, then give, then OK in the confirmation
	static void give(SurfaceViewAcitvity sv, String type) throws Exception {
		int slot = 0;
		while (!MainActivity.myItem.get(slot).type.equals(type))
			slot++;
		sv.beibaowindow.getContentView().findViewById(MainActivity.itemimgids[slot]).performClick();
		sv.wupincaozuowindow.getContentView().findViewById(R.id.wupin_geiyu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okimg).performClick();
		pass(300);
	}

	static String toast(SurfaceViewAcitvity sv) {
		return ((TextView) sv.ToastUtils.toastView.findViewById(R.id.toasttxt)).getText().toString();
	}

	// taps the talk panel until its line is done, then once more to go on
	static void talkTo(MSTextPanel txt) {
		String line = txt.curtxt;
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
		txt.dispatchTouchEvent(e);
		assertEquals(line.length(), txt.curlen);
		if (txt.curtxt == line)
			txt.dispatchTouchEvent(e);
		e.recycle();
		ShadowLooper.idleMainLooper();
	}
}
