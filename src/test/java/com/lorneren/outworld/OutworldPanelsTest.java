package com.lorneren.outworld;

import static com.lorneren.m3book.MainScreenTest.pass;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneren.domain.MMail;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.HBTextView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.m3book.R;

// The outworld's panels taken through to their results: task items given to an NPC (A4b), the weapon's repair (A4e),
// another player's card (A4n), mail read and deleted (A4p), the team's lineup and bench (A4j) with the skills
// its heroes bring (A4k), and where the attribute panel's close button stands.
@RunWith(RobolectricTestRunner.class)
public class OutworldPanelsTest extends OutworldCase {

	View hudView(int id) {
		return out.caozuoDialog.findViewById(id);
	}

	View taskItemButton(int slot, int button) {
		out.beibaowindow.getContentView().findViewById(MainActivity.itemimgids[slot]).performClick();
		return out.wupincaozuowindow.getContentView().findViewById(button);
	}

	@Test
	public void aTaskItemGoesToTheNpcWhoTradesItAndOthersAreKeptOrDiscarded() throws Exception {
		MainActivity.mTaskItems.clear();
		MainActivity.mTaskItems.add("" + (char) (19 + 48));
		MainActivity.mTaskItems.add("0");
		// what the NPC menu's exchange does for the NPC in front (npc003 trades task item 19 for item 1)
		av.cur_npcname = main.getString(R.string.npcnamestring003);
		out.showbeibaowindow(true, 15);
		out.beibaowindow.getContentView().findViewById(R.id.beibaorenwulan).performClick();
		taskItemButton(0, R.id.wupin_geiyu).performClick();
		assertEquals(Arrays.asList("0", "1"), MainActivity.mTaskItems);
		assertEquals(main.getString(R.string.newconsistword66) + main.getString(2131493724 + 19) + "x1", toast());
		pass(300);
		assertTrue(out.gameDialog.isShowing());
		talkThrough();
		// no trade of item 0 with this NPC: it stays
		taskItemButton(0, R.id.wupin_geiyu).performClick();
		assertEquals(main.getString(R.string.newconsistword64), toast());
		assertEquals(Arrays.asList("0", "1"), MainActivity.mTaskItems);
		// no task running needs item 0: it can be thrown away
		taskItemButton(0, R.id.wupin_diuqi).performClick();
		ok();
		assertEquals(Arrays.asList("1"), MainActivity.mTaskItems);
	}

	// the finger rubs the weapon in the equipment view: the weapon swings to one side and back, repairing at the turn
	void rub() throws Exception {
		EquipView w = out.mEquipWuqi;
		float x = w.equipposition.x - (w.scalerate - 1) * w.equipbitmap.getWidth() / 2 + w.scalerate * w.equipbitmap.getWidth() / 2;
		float y = w.equipposition.y - (w.scalerate - 1) * w.equipbitmap.getHeight() / 2 + w.scalerate * w.equipbitmap.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 20; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y + i % 2, 0);
			w.dispatchTouchEvent(e);
			e.recycle();
		}
		pass(100);
	}

	@Test
	public void rubbingTheWeaponRepairsItForRepairItemsAndIsRefusedWithTooFew() throws Exception {
		int max = main.getNaiJiuById("p" + main.mem_wuqi);
		main.mem_wuqinaijiu = "" + (char) (48 + 2);
		main.mem_wuqilevel = "5"; // 25/12+1 = 3 repair items
		main.deleteFromBeiBao("|", main.getTotalNumOfAtypeInBeiBao("|"));
		main.addToBeiBao(new String[] { "|" }, new int[] { 2 });
		hud();
		hudView(R.id.caozuo_infoimg).performClick();
		hudView(R.id.zuocetubiao03).performClick();
		pass(300);
		assertNotNull(out.mEquipWuqi.equipbitmap);
		rub();
		assertEquals(main.getString(R.string.naijiutips2) + 3 + " " + main.getString(R.string.item_runwujinglu), toast());
		assertEquals(2, main.mem_wuqinaijiu.charAt(0) - 48);
		main.addToBeiBao(new String[] { "|" }, new int[] { 1 });
		rub();
		int naijiu = main.mem_wuqinaijiu.charAt(0) - 48;
		assertTrue(naijiu > 2 && naijiu < max);
		assertEquals(0, main.getTotalNumOfAtypeInBeiBao("|"));
		assertEquals(main.getString(R.string.naijiutips3) + naijiu, toast());
		// the equipment view shows the new durability when it is opened again
		hudView(R.id.caozuo_infoimg).performClick();
		hudView(R.id.caozuo_infoimg).performClick();
		assertTrue(((TextView) hudView(R.id.member_wuqishuxing)).getText().toString().contains(":" + naijiu + "/" + max));
		// a weapon at full durability needs no repair
		main.mem_wuqinaijiu = "" + (char) (48 + max);
		main.addToBeiBao(new String[] { "|" }, new int[] { 3 });
		rub();
		assertEquals(main.getString(R.string.naijiutips1), toast());
		assertEquals(3, main.getTotalNumOfAtypeInBeiBao("|"));
	}

	@Test
	public void anotherPlayersCardShowsHisNameLevelAndStats() throws Exception {
		OLPLAYER p = new OLPLAYER();
		p.UserName = "lukeA";
		p.NickyName = "路人甲";
		p.ExpStr = "9000";
		p.mem_wuqi = main.mem_wuqi;
		p.mem_wuqilevel = "2";
		p.mem_hujia = main.mem_hujia;
		p.mem_hujialevel = "1";
		p.mem_atk = "88";
		p.mem_def = "40";
		p.mem_hp = "900";
		p.mem_sb = "5";
		p.mem_mz = "70";
		p.mem_bj = "9";
		MainActivity.olplayers.add(p);
		// what a tap on him on the map does: his greeting, then the menu of what can be done with him
		av.showPlayerCMD(p);
		talkThrough();
		out.gameDialog.show();
		out.ProcessOLCMD();
		ListView l = (ListView) out.gameDialog.findViewById(R.id.npccmdlist);
		assertEquals(View.VISIBLE, l.getVisibility());
		assertEquals(main.getString(R.string.olplayer_chakanxinxi), l.getAdapter().getItem(1));
		l.performItemClick(l, 1, 1);
		pass(300);
		assertFalse(out.gameDialog.isShowing());
		assertEquals(View.VISIBLE, hudView(R.id.npccaozuo).getVisibility());
		assertEquals("路人甲", ((HBTextView) hudView(R.id.npcshuxingname)).getText().toString());
		assertEquals("LV.4", ((HBTextView) hudView(R.id.npcshuxinglv)).getText().toString());
		assertEquals(main.getString(R.string.equipshuxing1).replace('+', ':') + "88", ((TextView) hudView(R.id.npcgongjivalue)).getText().toString());
		assertEquals("HP:900/900", ((TextView) hudView(R.id.npchptxt)).getText().toString());
	}

	@Test
	public void aFetchedMailIsReadThenDeletedFromTheMailbox() throws Exception {
		for (int k = 0; k < 100 && !main.islogokflag; k++)
			pass(100);
		String subject = "信" + System.nanoTime() % 100000;
		// the ship's own sync fetches the mails every 20 s on its thread; this test fetches them itself
		main.lastmailfetch = System.currentTimeMillis();
		main.sendPlayerInfoTaskdo(main, MainActivity.cur_name, main.mhappycode, MainActivity.cur_name, "msg", subject, "你好" + main.attachShuXing());
		for (int k = 0; k < 50 && mail(subject) == null; k++) {
			pass(100);
			main.fetchMyMails();
			pass(100);
		}
		assertNotNull(mail(subject));
		main.lastmailfetch = System.currentTimeMillis();
		int n = MainActivity.myMmails.size();
		hud();
		hud();
		pass(500);
		hudView(R.id.caozuo_youjianimg).performClick();
		ExpandableListView l = (ExpandableListView) out.mailWindow.getContentView().findViewById(R.id.mailList);
		l.expandGroup(0);
		MMail m = mail(subject);
		int c = 0;
		while (main.mailAdatper.mails[0][c] != m)
			c++;
		View row = main.mailAdatper.getChildView(0, c, false, null, l);
		assertTrue(((TextView) row.findViewById(R.id.subjecttxt)).getText().toString().endsWith(subject));
		assertEquals(0, m.read.intValue());
		l.performItemClick(row, l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c)), 0);
		assertEquals(1, m.read.intValue());
		View ops = out.mailcaozuoWindow.getContentView();
		assertEquals(View.VISIBLE, ops.findViewById(R.id.mailreply).getVisibility());
		ops.findViewById(R.id.maildelete).performClick();
		ok();
		assertEquals(n - 1, MainActivity.myMmails.size());
		assertNull(mail(subject));
		// gone from the mailbox too: fetched again, it does not come back
		pass(1500);
		assertTrue(main.fetchMyMails());
		pass(100);
		assertNull(mail(subject));
	}

	// the mail of this subject as the program holds it (its background sync fetches the mails anew now and then)
	static MMail mail(String subject) {
		for (MMail x : MainActivity.myMmails)
			if (x.subject.equals(subject))
				return x;
		return null;
	}

	@Test
	public void theBenchHeroJoinsTheTeamTheLineupTakesHimAndTheSkillsFollowTheTeam() throws Exception {
		for (int k = 0; k < 100 && !main.islogokflag; k++)
			pass(100);
		main.mSkill.refreshSkill();
		assertFalse(MainActivity.curallskills.contains(0));
		// 阿尔 (hero 2) waits on the bench; his gifts 1 and 7 are what skill 0 needs
		int team = MainActivity.DNPC.size();
		MainActivity.DNPC_T.add(new NpcHero(2, 1, 0));
		out.showDNPC(false);
		ListView bench = (ListView) out.tibuwujiangwindow.getContentView().findViewById(R.id.storeList);
		bench.getAdapter().getView(0, null, bench).findViewById(R.id.wujiangl).performClick();
		pass(500);
		assertEquals(team + 1, MainActivity.DNPC.size());
		assertEquals(0, MainActivity.DNPC_T.size());
		assertEquals(main.getString(R.string.npcaddteamstring), toast().substring(toast().length() - main.getString(R.string.npcaddteamstring).length()));
		assertTrue(MainActivity.curallskills.contains(0));
		// a skill is usable only with every gift it needs: a team with 7 and 11 but not 9 lists skill 2, disabled
		java.util.ArrayList<NpcHero> heroes = MainActivity.DNPC;
		MainActivity.DNPC = new java.util.ArrayList<NpcHero>(heroes.subList(0, 1));
		NpcHero h = new NpcHero(2, 1, 0);
		h.mGift.heroskill = new int[] { 7, 11 };
		MainActivity.DNPC.add(h);
		main.mSkill.refreshSkill();
		assertEquals(Integer.valueOf(0), MainActivity.curskillsenable.get(MainActivity.curallskills.indexOf(2)));
		MainActivity.DNPC = heroes;
		main.mSkill.refreshSkill();
		// the skill window lists it; its detail names it
		hud();
		hudView(R.id.caozuo_skillimg).performClick();
		ListView sl = (ListView) out.skillWindow.getContentView().findViewById(R.id.lastreadlist);
		int row = out.mskilladapter.curskills.indexOf(0);
		assertTrue(row >= 0);
		sl.performItemClick(sl, row, row);
		assertTrue(out.skilldetailWindow.isShowing());
		assertEquals("【" + main.getString(2131492866) + "】", ((TextView) out.skilldetailWindow.getContentView().findViewById(R.id.skillnamebig)).getText().toString());
		out.skilldetailWindow.dismiss();
		out.skillWindow.dismiss();
		// skills are shown to a logged-in player only
		main.islogokflag = false;
		hudView(R.id.caozuo_skillimg).performClick();
		assertEquals(main.getString(R.string.logtoseeyourexp), toast());
		assertFalse(out.skillWindow.isShowing());
		main.islogokflag = true;
		// the team panel: the new hero goes into the fight lineup and out of it
		hudView(R.id.caozuo_npcimg).performClick();
		assertEquals(View.VISIBLE, hudView(R.id.npccaozuo).getVisibility());
		int hero = MainActivity.DNPC.size() - 1;
		SurfaceViewAcitvity.npccaozuoid = hero;
		out.shownpccaozuotrue(hero);
		av.protectHeroDelay = 0;
		hudView(R.id.npcchuzhanimg).performClick();
		assertTrue(MainActivity.DNPC.get(hero).npc_chuzhan);
		assertEquals(hero, MainActivity.duiSeq[MainActivity.duiSeq.length - 1]);
		av.protectHeroDelay = 0;
		hudView(R.id.npcchuzhanimg).performClick();
		assertFalse(MainActivity.DNPC.get(hero).npc_chuzhan);
		for (int i : MainActivity.duiSeq)
			assertNotEquals(hero, i);
		// three more who join straight into the lineup fill it: a fifth fighter is refused
		for (int id : new int[] { 3, 11, 12 })
			out.addHerotoDNPC(id, 0, 0);
		assertEquals(4, MainActivity.duiSeq.length);
		hero = MainActivity.DNPC.size() - 1;
		SurfaceViewAcitvity.npccaozuoid = hero;
		out.shownpccaozuotrue(hero);
		av.protectHeroDelay = 0;
		hudView(R.id.npcchuzhanimg).performClick();
		assertEquals(main.getString(R.string.npcteamfullstr), toast());
		assertFalse(MainActivity.DNPC.get(hero).npc_chuzhan);
		// after a recruit the same button sends him back to the bench, and skill 0 goes with him
		out.iswujiangyisuosrc = true;
		av.protectHeroDelay = 0;
		hudView(R.id.npcchuzhanimg).performClick();
		assertEquals(team + 3, MainActivity.DNPC.size());
		assertEquals(2, MainActivity.DNPC_T.get(0).npcid);
		assertFalse(MainActivity.curallskills.contains(0));
	}

	@Test
	public void theAttributePanelsCloseButtonStandsOnTheScreen() throws Exception {
		hud();
		hudView(R.id.caozuo_infoimg).performClick();
		pass(300);
		View close = hudView(R.id.uibackimg);
		int[] at = new int[2];
		close.getLocationOnScreen(at);
		assertTrue(at[0] >= 0 && at[1] >= 0 && close.getWidth() > 0);
		assertTrue(at[0] + close.getWidth() <= AnimView.mScreenWidth && at[1] + close.getHeight() <= AnimView.mScreenHeight);
		close.performClick();
		pass(500);
		assertNotEquals(View.VISIBLE, hudView(R.id.memsx).getVisibility());
	}
}
