package com.lorneren.m3book;

import static com.lorneren.m3book.MainScreenTest.pass;
import static com.lorneren.m3book.MainScreenTest.toast;
import static com.lorneren.m3book.MainScreenTest.waitFor;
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
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import phone.ShadowSurfaceView;

// The fight through PlayEgg and its own AppView: a level won, a level lost, a drop picked up.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppViewTest {
	// the fight for a level from the outworld, created, not yet shown (show)
	ActivityController<PlayEgg> start(int guanka, int hammer) {
		phone.Phone.sounds();
		MainActivity ma = Robolectric.buildActivity(MainActivity.class).get();
		MainActivity.mMainContext = ma;
		// this MainActivity is not created: no item catalog (a started one in an earlier test leaves it in statics)
		MainActivity.OnLineBook1.clear();
		// the glow art the result dialog borrows from the main screen (loaded by its onCreate)
		android.graphics.Bitmap g = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
		for (String k : new String[]{"blueguang", "redguang", "goldguang"}) {
			if (ma.guangBitmaps.get(k) == null) ma.guangBitmaps.put(k, g);
		}
		MainActivity.hammer_email = hammer + "";
		MainActivity.xinshouyindaoflag = false;
		((MainActivity) MainActivity.mMainContext).generateMD5Check();
		return Robolectric.buildActivity(PlayEgg.class, outworldIntent(guanka, "", hammer)).create();
	}

	// the created fight shown: its surface starts the fight's thread, so what a test set on the AppView before holds from
	// the first frame (a boss met there would open its talk over the menu and stand the fight still)
	static void show(ActivityController<PlayEgg> c) {
		c.start().postCreate(null).resume().visible();
	}

	// a level's quota of one kind of monster and no other: no boss comes unless asked for
	static int[] need(int type, int n) {
		int[] need = new int[12];
		need[type] = n;
		return need;
	}

	// the result dialog once the fight's outcome (0 won, 1 out of time) has reached PlayEgg
	static Dialog result(int state) throws Exception {
		waitFor(() -> AppView.cur_jiesuan_state == state && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.fuhuorelay) != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	// the extras SurfaceViewAcitvity.GoToGame packs before startActivityForResult(.., 1321) (no tasks, friends or item rows here)
	static Intent outworldIntent(int guanka, String miyao, int hammer) {
		MainActivity ma = (MainActivity) MainActivity.mMainContext;
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayEgg.class);
		it.putExtra("FreeZCID", ma.freezhanchangid);
		it.putExtra("ROOMINDEX", miyao.length() > 0 ? 3 : 0);
		it.putExtra("Creater", 0);
		it.putExtra("MIYAO", miyao);
		it.putExtra("GUANKAID", guanka);
		it.putExtra("GUANKAHARD", 0);
		it.putExtra("vipflag", ma.isvipflag);
		it.putExtra("nickyname", MainActivity.cur_nickyname);
		it.putExtra("hammernum", hammer);
		it.putExtra("happyc", ma.mhappycode);
		it.putExtra("pname", MainActivity.cur_name);
		it.putExtra("booksize", 0);
		return it;
	}

	// A5 in-fight menu: entered through a friend's invite (room key), the back key opens the menu with the status view and
	// the fight stands still; silence; leaving is refused inside a level; a boss brings the alarm; the free battlefield can be left
	@Test
	public void inviteMenuAlarmAndLeave() throws Exception {
		start(2, 200).destroy();
		gameServer();
		ActivityController<PlayEgg> c = Robolectric.buildActivity(PlayEgg.class, outworldIntent(2, "k7", 200)).create();
		PlayEgg p = c.get();
		AppView v = p.appview;
		assertEquals("k7", v.miyao);
		v.mGuanka.monster_needed = need(AppView.M_MAYI, 50);
		show(c);
		pass(200);
		p.onBackPressed();
		waitFor(() -> p.mProgDialog.isShowing() && p.isGameDialogShowing);
		pass(100); // a frame under way as the menu opened ends
		assertEquals(View.VISIBLE, p.mProgDialog.findViewById(R.id.dialogcontent).getVisibility());
		assertSame(p, ((StatusView) p.mProgDialog.findViewById(R.id.status_view)).mcontext);
		double s = v.syscount;
		pass(300);
		assertEquals(s, v.syscount, 0);
		p.mProgDialog.findViewById(R.id.yinxiaoicon).performClick();
		assertTrue(v.isjinyin);
		p.mProgDialog.findViewById(R.id.exiticon).performClick();
		assertEquals(p.getString(R.string.othertips01), toast());
		assertTrue(v.running);
		p.mProgDialog.dismiss();
		waitFor(() -> v.syscount > s);
		v.mGuanka.monster_needed = need(AppView.M_JIACHONG, 1);
		waitFor(() -> p.mProgDialog.isShowing() && p.mProgDialog.findViewById(R.id.bossoutjingbao).getVisibility() == View.VISIBLE);
		c.pause().stop().destroy();

		c = Robolectric.buildActivity(PlayEgg.class, outworldIntent(0, "", 200)).create();
		PlayEgg f = c.get();
		// the free battlefield's own bosses left out: one met at once would hold the menu back
		java.util.Arrays.fill(f.appview.guanka_monster_enalbe[0], AppView.M_JIACHONG, 12, 0);
		show(c);
		pass(200);
		f.onBackPressed();
		waitFor(() -> f.isGameDialogShowing);
		f.mProgDialog.findViewById(R.id.exiticon).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(f.isFinishing());
		assertEquals(1321, shadowOf(f).getResultCode());
		assertEquals(200, shadowOf(f).getResultIntent().getIntExtra("hammernum", -1));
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
		v.mGuanka.monster_needed = need(AppView.M_MAOCHONG, 1);
		show(c);
		for (int i = 0; i < 400 && AppView.cur_jiesuan_state != 0; i++) {
			pass(40);
			AppView.EggItem e = null;
			for (int k = 0; k < 20 && e == null; k++) {
				e = firstEgg(v);
				if (e == null) pass(40);
			}
			if (e != null) tap(v, e.positon.centerX(), e.positon.centerY());
		}
		result(0);
		assertEquals(1, v.mGuanka.monster_neededcur[AppView.M_MAOCHONG]);
		assertTrue(c.get().readytoexit);
		// energy: the kill's reward minus the taps, written back to MainActivity
		assertEquals(v.maxtrynum - v.num, Integer.parseInt(MainActivity.hammer_email));
		assertTrue(v.guankaexpadd > 0);
	}

	// A5 out of time with gold enough: the revive panel; revive for gold (done once the info is submitted); out of time again,
	// the countdown runs out: dead (804), back to the outworld
	@Test
	public void reviveForGoldThenCountdown() throws Exception {
		ActivityController<PlayEgg> c = start(2, 300);
		PlayEgg p = c.get();
		AppView v = p.appview;
		MainActivity ma = (MainActivity) MainActivity.mMainContext;
		ma.curmoney = "5000";
		ma.generateMD5Check();
		int cost = v.getjinbicostbyGKandLevel(2, 0, MainActivity.curlevelint);
		v.mGuanka.monster_needed = need(AppView.M_MAYI, 50);
		v.mGuanka.timeoutcount = 10;
		show(c);
		Dialog r = result(1);
		assertEquals(1, v.maindraw_pause);
		assertEquals(View.VISIBLE, r.findViewById(R.id.fuhuorelay).getVisibility());
		assertEquals("5000/" + cost, ((TextView) r.findViewById(R.id.jinbileft_txt)).getText().toString());
		v.curmhp = 1;
		r.findViewById(R.id.anniu_fuhuo).performClick();
		pass(400);
		assertEquals("" + (5000 - cost), ma.curmoney);
		waitFor(() -> v.maindraw_pause == 0);
		assertEquals(v.mhp, v.curmhp);
		assertFalse(r.isShowing());
		assertFalse(v.isareadyendflag);

		waitFor(r::isShowing);
		HBTextView daojishi = (HBTextView) r.findViewById(R.id.daojishi_txt);
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, daojishi.getWidth()), Math.max(1, daojishi.getHeight()), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 400 && AppView.cur_jiesuan_state != 2; i++) {
			daojishi.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, AppView.cur_jiesuan_state);
		assertTrue(v.isareadyendflag);
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertTrue(p.isFinishing());
		assertEquals(300, shadowOf(p).getResultIntent().getIntExtra("hammernum", -1));
	}

	// A5 a won level: the result dialog with rank and loot strip, then the card draw, the statistics, and back to the
	// outworld with the hammer count and the drop kept for the draw
	@Test
	public void wonLevelResultStatisticsAndBack() throws Exception {
		ActivityController<PlayEgg> c = start(3, 400);
		PlayEgg p = c.get();
		AppView v = p.appview;
		AppView.DiaoLuo d = v.new DiaoLuo(new String[]{"W"}, new int[]{2});
		d.centerP = new Point(100, 100);
		d.disDelay = 1000;
		v.mDiaoLuo.add(d);
		v.mGuanka.monster_needed = new int[12];
		show(c);
		Dialog r = result(0);
		assertEquals(View.VISIBLE, r.findViewById(R.id.contentlay).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.fuhuorelay).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNotNull(((GMImageView) r.findViewById(R.id.RankImageView)).getDrawable());
		assertEquals(View.VISIBLE, r.findViewById(R.id.zhanlipinlin).getVisibility());
		assertEquals(1, ((ZhanLiPinView) r.findViewById(R.id.zhanlipinview)).diaoluoArry.size());
		shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, r.findViewById(R.id.choujianglay).getVisibility());
		assertTrue(((MainActivity) MainActivity.mMainContext).cjDiaoLuo.contains(d));
		r.findViewById(R.id.gostatics).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, r.findViewById(R.id.statlay).getVisibility());
		assertTrue(((ListView) r.findViewById(R.id.statlist)).getAdapter().getCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		r.findViewById(R.id.gojiesuan).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(p.isFinishing());
		assertEquals(1321, shadowOf(p).getResultCode());
		assertEquals(400, shadowOf(p).getResultIntent().getIntExtra("hammernum", -1));
		assertEquals("400", MainActivity.hammer_email);
	}

	// A8 the card draw after a win: the draws a level allows, a card holding a drop puts it in the bag, no more draws than
	// the level gives; the VIP row only for a VIP
	@Test
	public void cardDrawNormalAndVipRows() throws Exception {
		MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.myItem.clear();
		MainActivity.curlevelint = 1;
		MainActivity.curmapzaoyu = false;
		ma.cjDiaoLuo = new java.util.ArrayList<AppView.DiaoLuo>();
		ma.cjDiaoLuo.add(new AppView(ma, new android.os.Handler()).new DiaoLuo(new String[]{"s"}, new int[]{3}));
		ma.choujiangBitmaps = new Bitmap[5];
		for (int i = 0; i < 5; i++) ma.choujiangBitmaps[i] = BitmapFactory.decodeStream(getClass().getResourceAsStream("/assets/choujiang_kapai" + i + ".png"));
		for (int vip = 0; vip < 2; vip++) {
			ma.isvipflag = vip == 1;
			ChouJiangView cj = new ChouJiangView(ma, null);
			Canvas canvas = new Canvas(Bitmap.createBitmap(MainActivity.hight, MainActivity.width, Bitmap.Config.ARGB_8888));
			for (int i = 0; i < 70; i++) {
				cj.draw(canvas);
				cj.normaldiaoluoIndex[0] = 0;
				cj.vipdiaoluoIndex[0] = 0;
			}
			cardTap(cj, cj.normalPoints[0]);
			cardTap(cj, cj.normalPoints[1]);
			cardTap(cj, cj.vipPoints[0]);
			for (int i = 0; i < 40; i++) cj.draw(canvas);
			assertEquals(1, cj.chounum);
			assertEquals(vip, cj.vipchounum);
			int n = 0;
			for (PItem it : MainActivity.myItem) if (it.type.equals("s")) n += Integer.parseInt(it.num);
			assertEquals(vip == 0 ? 3 : 9, n);
			assertTrue(ChouJiangView.isaddbeibaoflag);
		}
	}

	// A8: a tapped card's drop is weighed against each other drop by that drop's own items: an equipment drop beside an
	// empty one is almost never kept
	@Test
	public void cardDropWeighedAgainstTheOtherDrops() throws Exception {
		MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppView v = new AppView(ma, new android.os.Handler());
		ma.cjDiaoLuo = new java.util.ArrayList<AppView.DiaoLuo>();
		ma.cjDiaoLuo.add(v.new DiaoLuo(new String[]{"p1"}, new int[]{1}));
		ma.cjDiaoLuo.add(v.new DiaoLuo(new String[0], new int[0]));
		ChouJiangView cj = new ChouJiangView(ma, null);
		int kept = 0;
		for (int i = 0; i < 12; i++) {
			cj.normaldiaoluoIndex = new int[]{0};
			cj.processItem(0, false);
			if (cj.normaldiaoluoIndex[0] == 0) kept++;
		}
		assertEquals(0, kept);
	}

	static void cardTap(ChouJiangView cj, MPoint pt) {
		long t = SystemClock.uptimeMillis();
		cj.onTouch(cj, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pt.x, pt.y, 0));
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
		v.mGuanka.monster_needed = need(AppView.M_MAYI, 50);
		v.mGuanka.timeoutcount = 10;
		show(c);
		result(1);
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
		v.mGuanka.monster_needed = need(AppView.M_MAYI, 50);
		show(c);
		pass(100);
		tap(v, 100, 100);
		waitFor(() -> v.zhanlipinDiaoLuo.contains(d));
		assertFalse(v.mDiaoLuo.contains(d));
		assertTrue(((MainActivity) MainActivity.mMainContext).cjDiaoLuo.contains(d));
		assertEquals(100, v.maxtrynum - v.num);
	}

	// a free battlefield fought for task 59 (its item 0, a beetle's horn): a beetle drops it, picked up it joins the task
	// items; once held, the next beetle drops none
	@Test
	public void taskItemDropped() throws Exception {
		start(0, 300).destroy();
		MainActivity.mTaskItems.clear();
		MainActivity.allTasks.clear();
		MTask t = new MTask();
		t.CreateTask(59, 1, 0);
		t.complete = 0;
		MainActivity.allTasks.add(t);
		Intent it = outworldIntent(0, "", 300);
		it.putExtra("tasks", new int[]{59});
		ActivityController<PlayEgg> c = Robolectric.buildActivity(PlayEgg.class, it).create();
		AppView v = c.get().appview;
		java.util.Arrays.fill(v.guanka_monster_enalbe[0], AppView.M_JIACHONG, 12, 0);
		show(c);
		pass(100);
		AppView.DiaoLuo d = killBeetle(v);
		assertNotNull(d);
		assertEquals(0, d.itemnum[0]);
		tap(v, d.centerP.x, d.centerP.y);
		waitFor(() -> v.zhanlipinDiaoLuo.contains(d));
		assertEquals("[0]", MainActivity.mTaskItems.toString());
		assertNull(killBeetle(v));
		c.pause().stop().destroy();
	}

	// a beetle boss put in the fight with 1 hp and tapped; the task drop it left, if any
	AppView.DiaoLuo killBeetle(AppView v) throws InterruptedException {
		int s = AppView.totalHight / 3;
		AppView.EggItem e = v.new EggItem(v.getContext(), AppView.M_JIACHONG, 0, v.jiachongList, v.kulouList, null, 100, 0, 10000, 55,
				AppView.JIACHONG_BOSS_SCALE, new int[]{s, s, 2 * s, 2 * s, 0, 0}, false);
		e.curhp = 1;
		v.eggitems.add(e);
		for (int i = 0; i < 200 && !e.ishit; i++) tap(v, e.positon.centerX(), e.positon.centerY());
		assertTrue(e.ishit);
		pass(200);
		for (int i = v.mDiaoLuo.size() - 1; i >= 0; i--) {
			if (v.mDiaoLuo.get(i).isrenwuitem) return v.mDiaoLuo.get(i);
		}
		return null;
	}

	// B2 the team's skills in a fight: only the complete ones (curskillsenable 1) come along; a tap on an icon casts it
	// instead of shooting: 100,000 volts strikes every monster on screen, the heal fills the hp; a skill cooling down
	// does not cast again
	@Test
	public void heroSkillsInFight() throws Exception {
		MainActivity.curallskills = new java.util.ArrayList<Integer>(java.util.Arrays.asList(Skill.Skill_SHIWANFUTE, Skill.Skill_ZHIYU, Skill.Skill_2040HEDAN));
		MainActivity.curskillsenable = new java.util.ArrayList<Integer>(java.util.Arrays.asList(1, 1, 0));
		ActivityController<PlayEgg> c = start(2, 300);
		AppView v = c.get().appview;
		// the level's one ant is e below: no other monster comes, none is killed for energy
		v.mGuanka.monster_needed = need(AppView.M_MAYI, 1);
		assertEquals("[3, 6]", v.curallskills.toString());
		int s = AppView.totalHight / 3;
		AppView.EggItem e = v.new EggItem(v.getContext(), AppView.M_MAYI, 0, v.jiachongList, v.kulouList, null, 10, 0, 10000, 55,
				AppView.NORMAL_SCALE, new int[]{s, s, 2 * s, 2 * s, 0, 0}, false);
		e.curhp = e.HP = 100000;
		v.eggitems.add(e);
		show(c);
		int left = v.maxtrynum - v.num;
		RectF volts = v.skillRect(0);
		tap(v, volts.centerX(), volts.centerY());
		waitFor(() -> e.curhp < 100000);
		assertEquals(left, v.maxtrynum - v.num);
		assertEquals(Skill.skillcool[Skill.Skill_SHIWANFUTE], v.skillcooldelay[0], 10);
		int hp = e.curhp;
		pass(1700);
		tap(v, volts.centerX(), volts.centerY());
		double f = v.syscount;
		waitFor(() -> v.syscount > f + 2);
		assertEquals(hp, e.curhp);
		v.curmhp = v.mhp / 4;
		RectF heal = v.skillRect(1);
		tap(v, heal.centerX(), heal.centerY());
		waitFor(() -> v.curmhp > v.mhp / 4);
		c.pause().stop().destroy();
		MainActivity.curallskills = new java.util.ArrayList<Integer>();
		MainActivity.curskillsenable = new java.util.ArrayList<Integer>();
	}

	static server.GameServer game;

	// the game server's stand-in (rooms' seats), once per class, with this player logged in (the session code is the
	// happy code the fight sends)
	static server.GameServer gameServer() throws Exception {
		if (game == null) {
			game = new server.GameServer("127.0.0.1", "25", server.Servers.MAILBOX);
			game.start(0);
		}
		MainActivity.cur_name = "fangke";
		game.sessions.put("hcfangke", "fangke");
		((MainActivity) MainActivity.mMainContext).mhappycode = "hcfangke";
		MainActivity.serveraddr = game.baseurl;
		return game;
	}

	// A5 a friend's invite room: a seat from the server (1368), given back on leaving; a room
	// with four seated is busy (1369) and the seat asked for is given back; no server: the network failed (801)
	@Test
	public void inviteRoomSeats() throws Exception {
		start(2, 200).destroy();
		java.util.Map<Integer, java.util.Map<Integer, String>> seats = gameServer().seats;
		seats.clear();
		ActivityController<PlayEgg> c = Robolectric.buildActivity(PlayEgg.class, outworldIntent(2, "fb123", 200)).setup();
		PlayEgg p = c.get();
		AppView v = p.appview;
		waitFor(() -> v.isAreadySeated && p.getString(R.string.playeggtips04).equals(toast()));
		assertEquals(0, v.cur_seat);
		java.util.Map<Integer, String> room = seats.get(v.roomMapId());
		assertTrue(room.get(0).startsWith("fangke&"));
		p.ExitToMain();
		c.pause().stop().destroy();
		waitFor(() -> room.size() == 0);

		for (int i = 0; i < 4; i++) room.put(i, "wanjia" + i + "&&&&&&&&$");
		c = Robolectric.buildActivity(PlayEgg.class, outworldIntent(2, "fb123", 200)).setup();
		PlayEgg busy = c.get();
		waitFor(busy::isFinishing);
		assertEquals(busy.getString(R.string.playeggtips07), toast());
		assertEquals(4, room.size());
		c.pause().stop().destroy();

		MainActivity.serveraddr = "http://127.0.0.1:1/";
		c = Robolectric.buildActivity(PlayEgg.class, outworldIntent(2, "fb123", 200)).setup();
		PlayEgg off = c.get();
		waitFor(() -> off.netfailflag);
		c.pause().stop().destroy();
		MainActivity.serveraddr = game.baseurl;
	}
}
