/*
 * Each test starts on the map that OutworldCase's @Before has landed on, then drives one HUD icon
 * or one SurfaceViewAcitvity entry point. It lets the paused looper run with pass and checks
 * windows, toasts, MainActivity's static state or the game server's records. Tests change shared
 * statics such as myItem, cur_hp, cur_ranliao and xinshouyindaoflag without restoring them, and
 * rely on the base class's @After to stop both activities. Polling loops bound every wait, for
 * example 100 × 100 ms for the login, so a stuck step ends in a failed assertion.
 */
package com.lorneren.outworld;

import static com.lorneren.m3book.MainScreenTest.pass;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneren.floatwindow.TalkService;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

// The outworld's HUD (caozuoDialog) and the jobs behind its icons (A4a-A4x).
@RunWith(RobolectricTestRunner.class)
public class OutworldHudTest extends OutworldCase {

	/**
	 * Every HUD control lives in caozuoDialog, so lookups go through that dialog rather than the
	 * activity's view tree.
	 */
	View hudView(int id) {
		return out.caozuoDialog.findViewById(id);
	}

	@Test
	public void everyHudIconOpensItsWindow() throws Exception {
		// The first toggle shows the HUD. Each window below is dismissed before the next icon is
		// clicked, so isShowing reflects only the new click.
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
		// the team's NPC panel needs a second hero
		hudView(R.id.caozuo_npcimg).performClick();
		// No pass comes before this assertion: the refusal toast is raised inside the click
		// itself.
		assertEquals(main.getString(R.string.npcteamfullstr3), toast());
		// the charge icon opens the charge dialog (A4x)
		hudView(R.id.chongzhiimgview).performClick();
		pass(500);
		assertTrue(out.achargeDialog.getDialog().isShowing());
		out.achargeDialog.dismiss();
		// a long press on the message icon asks for the chat window (A4q)
		TalkService.showtalkflag = false;
		// The flag is cleared just before, so the assertion shows that the long press set it.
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
		// Slot 0 is discarded, the next slot 0 is stored and taken back, and the bag must still
		// hold a type s stack for the potion step.
		assertTrue(n >= 3);
		View slot0 = out.beibaowindow.getContentView().findViewById(MainActivity.itemimgids[0]);
		assertEquals(View.VISIBLE, slot0.getVisibility());
		slot0.performClick();
		out.wupincaozuowindow.getContentView().findViewById(R.id.wupin_diuqi).performClick();
		ok();
		assertEquals(n - 1, MainActivity.myItem.size());
		// at the warehouse keeper: store the first item, then take it back
		out.beibaowindow.dismiss();
		// With true, the bag offers storing, and wupin_cunru moves slot 0 into myItem1 (bag n-1 →
		// n-2, warehouse 0 → 1). With false, the window lists the warehouse, whose slot 0 is the
		// stored item, and wupin_quhui moves it back.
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
		// drinking the whole stack of small life potions heals 500 for each, as one drink does
		out.beibaowindow.dismiss();
		hud();
		hudView(R.id.caozuo_bagimg).performClick();
		pass(300);
		int s = 0;
		while (!MainActivity.myItem.get(s).type.equals("s"))
			s++;
		// num is a count in a string. With 3 potions, the expected cur_hp is 100 + 500×3 = 1600.
		int potions = Integer.valueOf(MainActivity.myItem.get(s).num);
		main.mem_hp = "100000";
		MainActivity.cur_hp = "100";
		out.beibaowindow.getContentView().findViewById(MainActivity.itemimgids[s]).performClick();
		out.wupincaozuowindow.getContentView().findViewById(R.id.wupin_shiyong).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertEquals("" + (100 + 500 * potions), MainActivity.cur_hp);
	}

	@Test
	public void theStoreSellsForGoldAndRefusesWhatTheGoldCannotPay() throws Exception {
		// Buying needs a finished login; this waits up to 100 × 100 ms for it.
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
		// One more than the gold covers: with gold 1000 at price 30, this asks for 34, costing
		// 1020. Setting the text alone runs the check, which toasts and resets the field to 0.
		num.setText("" + (gold / price + 1));
		assertEquals(main.getString(R.string.yuebuzustring), toast());
		assertEquals("0", num.getText().toString());
		num.setText("1");
		ok();
		pass(500);
		assertEquals(gold - price, (int) Integer.valueOf(main.curmoney));
		// The bag type is the item id without its first character, as the count taken before the
		// purchase used.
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
		// The switch is written at once to the mainconfig preferences, not only to the static
		// flag.
		assertEquals(!music, main.getSharedPreferences("mainconfig", Context.MODE_PRIVATE).getBoolean("beijingyinyueflag", music));
		out.shezhipopWindow.getContentView().findViewById(R.id.fanhuifeichuanimg).performClick();
		// Returning to the ship finishes the outworld with result code 1322; up to 30 s is allowed
		// for it.
		for (int k = 0; k < 300 && !out.isFinishing(); k++)
			pass(100);
		assertTrue(out.isFinishing());
		assertEquals(1322, shadowOf(out).getResultCode());
	}

	@Test
	public void aTaskIsRefusedWithTooLittleFuelOrTooLowALevel() throws Exception {
		MTask t = MainActivity.allTasks.get(0);
		// The shared first task is changed in place: a cost of 1 fuel with none held must be
		// refused.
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
		// Neither refusal starts the task (complete stays -1) or spends fuel.
		assertEquals("10", MainActivity.cur_ranliao);
	}

	@Test
	public void forgingTheWeaponTakesItsEnergyCrystalsAndIsRefusedWithout() throws Exception {
		String jinghua = main.getIdByName(main.getString(R.string.item_nengliangjinghua)).substring(1);
		int need = main.getJinghuaNeedByLevel(main.mem_wuqilevel, false);
		// All crystals are removed so the first forge is refused; qianghuaforbidden staying false
		// shows that no forging began.
		main.deleteFromBeiBao(jinghua, main.getTotalNumOfAtypeInBeiBao(jinghua));
		out.showqianghualu_wuqi();
		pass(300);
		assertTrue(out.qianghuawindow.isShowing());
		View forge = out.qianghuawindow.getContentView().findViewById(R.id.qianghuado);
		forge.performClick();
		assertEquals(main.getString(R.string.item_nengliangjinghua) + main.getString(R.string.itembuzutips1), toast());
		assertFalse(main.qianghuaforbidden);
		main.addToBeiBao(new String[] { jinghua }, new int[] { need + 1 });
		forge.performClick();
		// need+1 leaves exactly one crystal, so the forge takes what getJinghuaNeedByLevel gives
		// for the current weapon level. The loop then waits up to 40 s for qianghuaforbidden to
		// clear.
		assertEquals(1, main.getTotalNumOfAtypeInBeiBao(jinghua));
		for (int k = 0; k < 400 && main.qianghuaforbidden; k++)
			pass(100);
		assertFalse(main.qianghuaforbidden);
	}

	@Test
	public void slotMachineLevelUpAndTutorialShowAndClose() throws Exception {
		out.showlaohuji();
		pass(300);
		assertTrue(out.laohujiDialo.isShowing());
		out.laohujiDialo.dismiss();
		// a level gained on the map shows the level-up dialog
		out.resultHandler.sendEmptyMessage(24915);
		pass(1000);
		// Message 24915 on resultHandler brings up the level-up dialog within the second waited.
		assertTrue(out.shengjidialog.getDialog().isShowing());
		out.shengjidialog.dismiss();
		pass(300);
		// a guide step with its tap area: a tap beside it keeps it, a tap inside closes it
		MainActivity.xinshouyindaoflag = true;
		out.ShowyindaoMLF('K', 0.5f, 0.5f, new android.graphics.RectF(100, 100, 200, 200));
		pass(300);
		assertTrue(out.yindaoDialog.isShowing());
		View g = out.yindaoDialog.findViewById(R.id.userguide);
		// touchView takes coordinates inside the guide view: 300,300 lies outside
		// RectF(100,100,200,200) and 150,150 inside it.
		touchView(g, 300, 300);
		pass(700);
		assertTrue(out.yindaoDialog.isShowing());
		touchView(g, 150, 150);
		pass(700);
		assertFalse(out.yindaoDialog.isShowing());
	}

	@Test
	public void aWarriorsLuckyBagBringsAHeroWhoseNpcPanelOpens() throws Exception {
		main.addToBeiBao(new String[] { "]" }, new int[] { 1 });
		int heroes = MainActivity.DNPC.size() + MainActivity.DNPC_T.size();
		hud();
		hudView(R.id.caozuo_bagimg).performClick();
		int i = 0;
		while (!MainActivity.myItem.get(i).type.equals("]"))
			i++;
		out.beibaowindow.getContentView().findViewById(MainActivity.itemimgids[i]).performClick();
		out.wupincaozuowindow.getContentView().findViewById(R.id.wupin_shiyong).performClick();
		ok();
		pass(5000);
		assertEquals(0, main.getTotalNumOfAtypeInBeiBao("]"));
		// Using the ] item consumes it and adds one hero across DNPC and DNPC_T. The NPC panel is
		// checked only when DNPC holds more than one hero, since the first test shows the panel
		// refused otherwise.
		assertEquals(heroes + 1, MainActivity.DNPC.size() + MainActivity.DNPC_T.size());
		if (MainActivity.DNPC.size() > 1) {
			out.showDNPC(true);
			pass(300);
			assertEquals(View.VISIBLE, hudView(R.id.npccaozuo).getVisibility());
		}
	}

	@Test
	public void theEnergyPackSplitsEnergyIntoPacksAndRefusesMoreThanIsOwned() throws Exception {
		// hammer_email holds the energy as a decimal string.
		int energy = Integer.valueOf(MainActivity.hammer_email), small = main.getTotalNumOfAtypeInBeiBao("W");
		out.shownengliangdabao();
		EditText amount = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.youjinameedit);
		// Entering 200 more than the energy held is refused as typed, with fenzhuangyitips4.
		amount.setText("" + (energy + 200));
		assertEquals(main.getString(R.string.fenzhuangyitips4), toast());
		amount.setText("400");
		ok();
		assertEquals(main.getString(R.string.fenzhuangyitips8), toast());
		assertEquals(small + 2, main.getTotalNumOfAtypeInBeiBao("W"));
		// 400 gives two W packs and costs 420, which is 20 more than the amount entered.
		assertEquals(energy - 420, (int) Integer.valueOf(MainActivity.hammer_email));
	}

	@Test
	public void thePlaceListFliesTheAirshipToThePlace() throws Exception {
		main.refreshNengliangByadd(100000);
		// Two toggles leave the HUD on its second row, where the place list icon sits.
		hud();
		hud();
		pass(500);
		hudView(R.id.caozuo_guankaimg).performClick();
		View c = out.guankaWindow.getContentView();
		c.findViewById(R.id.poi_button_didian).performClick();
		ListView l = (ListView) c.findViewById(R.id.poiList);
		int row = -1;
		String place;
		// Skips places on the current map so the flight brings a map change to wait for; mPOIs
		// maps each listed name to its map id.
		do {
			row++;
			place = ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.poiname)).getText().toString();
		} while (MainActivity.mPOIs.get(place).mapid == AnimView.curmapid);
		l.performItemClick(l, row, row);
		ok();
		for (int k = 0; k < 100 && AnimView.curmapid != MainActivity.mPOIs.get(place).mapid; k++)
			pass(100);
		assertEquals(MainActivity.mPOIs.get(place).mapid, AnimView.curmapid);
	}

	@Test
	public void theAbyssWantsLevelFifteenAndTheFunBattlefieldStartsTheFight() throws Exception {
		// what the battlefield NPCs of the camp post
		out.resultHandler.sendEmptyMessage(562841);
		pass(300);
		ok();
		// The first battlefield message, followed by yes, is refused with shenyuantips1 and starts
		// no activity.
		assertEquals(main.getString(R.string.shenyuantips1), toast());
		assertNull(shadowOf(out).getNextStartedActivityForResult());
		out.resultHandler.sendEmptyMessage(562944);
		pass(300);
		// beilvimg2 picks the multiplier that sets AppView.curbeilv to 100. The fight then starts
		// as an activity for result with request code 1321, polled for up to 6 s.
		ShadowDialog.getLatestDialog().findViewById(R.id.beilvimg2).performClick();
		ok();
		for (int k = 0; k < 60 && shadowOf(out).peekNextStartedActivityForResult() == null; k++)
			pass(100);
		assertEquals(100, com.lorneren.m3book.AppView.curbeilv);
		assertEquals(1321, shadowOf(out).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void aFriendRequestAndAWorldChatLineReachTheServer() throws Exception {
		for (int k = 0; k < 100 && !main.islogokflag; k++)
			pass(100);
		// Server classes are loaded through the system class loader, outside Robolectric's
		// sandbox, so they are reached by reflection; game is a static field of server.Servers.
		Object game = ClassLoader.getSystemClassLoader().loadClass("server.Servers").getField("game").get(null);
		// A time-based suffix keeps the account name new on a server that the tests share.
		String friend = "友" + System.nanoTime() % 100000;
		game.getClass().getMethod("newAccount", String.class, String.class).invoke(game, friend, "pf");
		hud();
		hudView(R.id.caozuo_haoyouimg).performClick();
		out.friendWindow.getContentView().findViewById(R.id.addfriend).performClick();
		View w = out.mailreplywindow.getContentView();
		((EditText) w.findViewById(R.id.to_edit)).setText(friend);
		w.findViewById(R.id.sendmail).performClick();
		java.util.List<?> mails = (java.util.List<?>) game.getClass().getField("mails").get(game);
		boolean sent = false;
		// Each mail record is a String[] whose [0] is the recipient and whose [1] carries the freq
		// marker of a friend request.
		for (int k = 0; k < 50 && !sent; k++) {
			pass(100);
			for (Object m : mails)
				sent |= ((String[]) m)[0].equals(friend) && ((String[]) m)[1].contains(" freq ");
		}
		assertTrue(sent);
		// the chat window of channel 1 (world)
		android.os.Message m = out.resultHandler.obtainMessage(5767);
		// Message 5767 with arg1 1 opens the chat on channel 1, whose send command must become
		// shijie.
		m.arg1 = 1;
		out.resultHandler.sendMessage(m);
		pass(300);
		assertEquals(View.VISIBLE, hudView(R.id.talkviewrelative).getVisibility());
		((EditText) hudView(R.id.talkviewmain)).setText("大家好");
		hudView(R.id.talkmainsend).performClick();
		assertEquals("shijie", MainActivity.cursendcmd);
		java.util.List<?> chats = (java.util.List<?>) game.getClass().getField("chats").get(game);
		boolean said = false;
		// Index 6 of a chat record holds the line's text.
		for (int k = 0; k < 50 && !said; k++) {
			pass(100);
			for (Object c : chats)
				said |= ((String[]) c)[6].equals("大家好");
		}
		assertTrue(said);
	}
}
