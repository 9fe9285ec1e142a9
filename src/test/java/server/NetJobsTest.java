// Tests of MainActivity's network, mail, friend and pay jobs against the server stand-ins (GreenMail and the game server on 127.0.0.1).
package server;

import static com.lorneren.m3book.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import com.alipay.android.app.sdk.AliPay;
import com.lorneren.domain.MMail;
import com.lorneren.m3book.LaohujiView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.R;
import com.lorneren.outworld.AnimView;
import com.lorneren.service.ToastUtil;
import com.qihoopay.insdk.matrix.Matrix;
import com.util.butil.IabHelper;
import com.util.butil.Purchase;

// Conscrypt off: GreenMail's POP3S runs on the JDK's own TLS
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetJobsTest {
	/**
	 * Built fresh by setUp for each test; MainActivity's static mail and friend lists are cleared
	 * there so one test's data does not reach the next.
	 */
	MainActivity ma;
	/**
	 * Shared by all tests and bumped in each setUp, so every test registers user names not yet
	 * taken (registering a taken name answers 1).
	 */
	static int n = 0;
	String a, b;

	@Before
	public void setUp() throws Exception {
		// the servers run outside Robolectric's sandbox, loaded by the test JVM's own class loader
		MainActivity.serveraddr = (String) ClassLoader.getSystemClassLoader().loadClass("server.Servers").getMethod("startAll").invoke(null);
		// Only built, not created, so no lifecycle callbacks run and each test calls the network
		// methods itself.
		ma = Robolectric.buildActivity(MainActivity.class).get();
		ma.ToastUtils = new ToastUtil(ma);
		MainActivity.mMainContext = ma;
		MainActivity.myMmails.clear();
		MainActivity.serverMmails.clear();
		MainActivity.myFriends.clear();
		a = "甲" + (++n);
		b = "乙" + n;
		// 0 means the registration went through; a is 甲n and b is 乙n, with nicknames 阿甲n and 阿乙n.
		assertEquals(0, ma.registerServer(a, "pa", "阿甲" + n));
		assertEquals(0, ma.registerServer(b, "pb", "阿乙" + n));
	}

	@After
	public void tearDown() {
		// Makes a net thread started by a test stop; the flag alone does not wait for it.
		if (ma != null) ma.netthreadexit = true;
	}

	// log in without the background sync thread (the test drives each step itself)
	void as(String name, String pass) {
		// A never-started Thread fills netThread so loginServer starts no sync thread;
		// chatRoundTrip sets it to null before startNetThread to get a real one.
		ma.netThread = new Thread();
		assertEquals(0, ma.loginServer(name, pass));
	}

	@Test
	public void loginAcceptedAndRefused() {
		// Registering a name already taken answers 1.
		assertEquals(1, ma.registerServer(a, "x", "x"));
		ma.netThread = new Thread();
		// A wrong password answers 1 and leaves islogokflag false.
		assertEquals(1, ma.loginServer(a, "wrong"));
		assertFalse(ma.islogokflag);
		as(a, "pa");
		assertTrue(ma.islogokflag);
		assertEquals("阿甲" + n, MainActivity.cur_nickyname);
		// A good login fills the session code later sent as LogSrc, and the server date.
		assertTrue(ma.mhappycode.length() > 0);
		assertFalse(MainActivity.SysDate.equals(""));
		assertFalse(ma.isvipflag);
	}

	@Test
	public void connectRegistersTheLocalPlayerThenLogsIn() throws Exception {
		// A player with no password: connectServer must register cur_name with its money of 77,
		// log in and fill cur_password.
		MainActivity.cur_name = "丙" + n;
		MainActivity.cur_nickyname = "阿丙";
		ma.cur_password = "";
		ma.curmoney = "77";
		// Recomputed after curmoney changes; the pay tests do the same before charging.
		ma.generateMD5Check();
		ma.netThread = new Thread();
		ma.connectServer();
		// connectServer finishes on another thread, so the test polls for the login flag.
		waitFor(() -> ma.islogokflag);
		assertEquals("77", ma.curmoney);
		assertEquals("阿丙", MainActivity.cur_nickyname);
		assertEquals(MainActivity.serveraddr, ma.OnLineBookServerAddr.get(0));
		assertFalse(ma.cur_password.equals(""));
	}

	@Test
	public void mailSentFetchedAndDeleted() throws Exception {
		as(a, "pa");
		// Sent as a to b; the nickname field inside the $-data, 阿甲, comes back as m.mnickname.
		ma.sendPlayerInfoTaskdo(ma, a, ma.mhappycode, b, "msg", "标题", "你好$1,0,0,0,0,2,0,0,0,0,10,10,100,5,80,5,30,30,阿甲,3,0,0");
		as(b, "pb");
		// Mail arrives only after the server has it, so fetching and draining the main looper
		// repeat until the list holds it.
		waitFor(() -> { ma.fetchMyMails(); ShadowLooper.idleMainLooper(); return MainActivity.myMmails.size() == 1; });
		MMail m = MainActivity.myMmails.get(0);
		assertEquals(a, m.mfrom);
		assertEquals("msg", m.mailcmd);
		assertEquals("阿甲", m.mnickname);
		assertEquals(1, MainActivity.msg_mail_num);
		// deleted while a fetch that still found it is under way: it does not come back when the fetch ends
		Thread fetch = new Thread(ma::fetchMyMails);
		fetch.start();
		fetch.join();
		// Deleted by index with the mail's date and command as keys; the list empties at once and
		// stays empty after posted work runs.
		ma.deleteThisMail(0, 0, new String[] { m.date }, new String[] { m.mailcmd });
		assertEquals(0, MainActivity.myMmails.size());
		ShadowLooper.idleMainLooper();
		assertEquals(0, MainActivity.myMmails.size());
		// A fresh fetch succeeds and still finds nothing, so the server dropped the mail as well.
		waitFor(() -> { assertTrue(ma.fetchMyMails()); ShadowLooper.idleMainLooper(); return MainActivity.myMmails.size() == 0; });
	}

	// an item mailed from the bag leaves it when the server takes the mail, though the bag changed meanwhile
	@Test
	public void mailedItemLeavesTheBagThoughTheBagChangedMeanwhile() throws Exception {
		as(a, "pa");
		// Bag of three items typed {, | and s; the mail below attaches type s at index 2.
		MainActivity.myItem.clear();
		for (String type : new String[] { "{", "|", "s" })
			MainActivity.myItem.add(new PItem(type, "1", "none", "0", "0"));
		// Index 0 is removed before the server answers, which moves the s item to index 1.
		// Afterwards only the | item must remain, so the right item left, not whatever sat at
		// index 2.
		ma.sendPlayerInfoTaskdoYJ(ma, a, ma.mhappycode, b, "attach", "物品", "s", 1, new int[] { 2 }, 0);
		ma.deleteFromBeiBao(0);
		waitFor(() -> MainActivity.myItem.size() == 1);
		assertEquals("|", MainActivity.myItem.get(0).type);
	}

	@Test
	public void friendRequestAccepted() throws Exception {
		as(a, "pa");
		// A friend request addressed by b's nickname; its data puts level 5 right after the
		// sender's nickname.
		ma.sendPlayerInfoTaskdo(ma, a, ma.mhappycode, "阿乙" + n, "freq", "", "加我$1,3,0,0,0,2,0,0,0,0,10,10,100,5,80,5,30,30,阿甲,5,2,1");
		as(b, "pb");
		waitFor(() -> { ma.fetchMyMails(); ShadowLooper.idleMainLooper(); return MainActivity.myMmails.size() == 1; });
		MMail m = MainActivity.myMmails.get(0);
		assertEquals("freq", m.mailcmd);
		// -1: a is not yet in b's friend string.
		assertEquals(-1, ma.searchexitfriendby_username(a, ma.myhaoyoustr));
		// The first call adds a as a friend; the second with the same mail is refused, so no
		// duplicate appears.
		assertTrue(ma.refreshFriendByMail(m, true));
		assertFalse(ma.refreshFriendByMail(m, true));
		assertEquals(1, MainActivity.myFriends.size());
		assertEquals("阿甲", MainActivity.myFriends.get(0).nickname);
		assertEquals(Integer.valueOf(5), MainActivity.myFriends.get(0).level);
		assertEquals(0, ma.searchexitfriendby_nickname("阿甲", ma.myhaoyoustr));
		// After submitting and logging in again the friend list is still one long; removing that
		// only friend leaves an empty friend string.
		assertTrue(ma.submitInfoNow());
		as(b, "pb");
		assertEquals(1, MainActivity.myFriends.size());
		assertEquals("", ma.deletefriendbyname(a, ma.myhaoyoustr));
	}

	@Test
	public void chatRoundTrip() throws Exception {
		as(a, "pa");
		// World chat: the real net thread sends the pending message and clears nowsendmsg.
		MainActivity.cursendcmd = "shijie";
		MainActivity.cursendmsg = "大家好";
		MainActivity.nowsendmsg = true;
		// Null so startNetThread starts a real thread; it is then stopped with netthreadexit and
		// waited on until netThread is null again.
		ma.netThread = null;
		ma.startNetThread();
		waitFor(() -> !MainActivity.nowsendmsg);
		ma.netthreadexit = true;
		waitFor(() -> ma.netThread == null);
		as(b, "pb");
		// LastId -1 asks for messages from the start, so a's message must be among them.
		ma.lastmsgid = -1;
		MainActivity.serverMmails.clear();
		assertTrue(ma.getServerMsg());
		boolean seen = false;
		for (MMail m : MainActivity.serverMmails) {
			if (m.content.equals("大家好") && m.mfrom.equals(a) && m.mailcmd.equals("shijie")) seen = true;
		}
		assertTrue(seen);
		assertEquals("阿甲" + n, MainActivity.netnicknames.get(a));
		// getServerMsg also records the server time, which must lie within 30 seconds of the local
		// clock.
		assertTrue(Math.abs(System.currentTimeMillis() - MainActivity.pinserverTime) < 30000);
	}

	@Test
	public void slotMachineCoinsSynced() throws Exception {
		as(a, "pa");
		// Private static slot-machine state is set by reflection: index 4, then a refresh of 30
		// coins. After refreshServerJB and a new getServerJB, the coins are exactly 30 higher.
		Field idx = LaohujiView.class.getDeclaredField("laohujiIndex");
		idx.setAccessible(true);
		idx.setInt(null, 4);
		Field refresh = LaohujiView.class.getDeclaredField("refreshjb");
		refresh.setAccessible(true);
		Field jb = LaohujiView.class.getDeclaredField("laohujicurjb");
		jb.setAccessible(true);
		assertTrue(LaohujiView.getServerJB());
		int before = jb.getInt(null);
		refresh.setInt(null, 30);
		assertTrue(LaohujiView.refreshServerJB());
		assertTrue(LaohujiView.getServerJB());
		assertEquals(before + 30, jb.getInt(null));
	}

	@Test
	public void everyPayPathEndsUnpaid() throws Exception {
		as(a, "pa");
		ma.curmoney = "0";
		ma.generateMD5Check();
		// Every charge path is tried with no test answer set; none may change money, the VIP flag
		// or the VIP date.
		ma.chargebyselectedindex(1);
		// Gives the charge's background work time to post back before the looper runs.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		ma.chargebyselectedindex_paypal(2);
		ma.chargebyselectedindex_google(3);
		ma.doSdkPay(null, true, "1000");
		ma.vipbuyproc();
		ShadowLooper.idleMainLooper();
		ma.sharetoWXPengyouquan("分享");
		assertEquals("0", ma.curmoney);
		assertFalse(ma.isvipflag);
		assertEquals("", ma.VipDate);
	}

	@Test
	public void testPurchaseCreditedOnceWithVipBonus() throws Exception {
		as(a, "pa");
		ma.curmoney = "0";
		// VipDate set to today makes refreshVipByDate turn VIP on. The purchase of skus[1] then
		// credits 515, and a second buy with the same token t1 leaves it at 515.
		ma.VipDate = MainActivity.SysDate;
		ma.refreshVipByDate();
		assertTrue(ma.isvipflag);
		ma.generateMD5Check();
		IabHelper.setTestPurchase(new Purchase("{\"productId\":\"" + MainActivity.skus[1] + "\",\"token\":\"t1\"}", ""));
		ma.chargebyselectedindex_google(1);
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper();
		assertEquals("515", ma.curmoney);
		ma.chargebyselectedindex_google(1);
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper();
		assertEquals("515", ma.curmoney);
	}

	@Test
	public void testAnswersOfTheSdksPay() throws Exception {
		as(a, "pa");
		ma.curmoney = "0";
		ma.generateMD5Check();
		// error_code 0 makes vipbuyproc succeed with VIP_DAYS left; the answer is cleared in
		// finally so later tests see none.
		Matrix.setTestAnswer("{\"error_code\":0}");
		try {
			ma.vipbuyproc();
			ShadowLooper.idleMainLooper();
			assertTrue(ma.isvipflag);
			assertEquals(MainActivity.VIP_DAYS, MainActivity.VipLeftDays);
		} finally {
			Matrix.setTestAnswer(null);
		}
		// Status 9000 on charge index 0 must bring money to 100.
		AliPay.setTestAnswer("resultStatus={9000};memo={};result={}");
		try {
			ma.chargebyselectedindex(0);
			waitFor(() -> "100".equals(ma.curmoney));
		} finally {
			AliPay.setTestAnswer(null);
		}
	}

	/**
	 * Posts to the map URL with LogSrc and MapID 5 first, then the given key-value pairs, and
	 * returns the server's reply.
	 */
	String map(String code, String... kv) {
		String[] a = new String[] { "LogSrc", code, "MapID", "5" };
		String[] all = java.util.Arrays.copyOf(a, a.length + kv.length);
		System.arraycopy(kv, 0, all, a.length, kv.length);
		return MainActivity.postToServer(ma.getString(R.string.M3BOOKMapURL), all);
	}

	@Test
	public void otherPlayerOnMap5ComesAndGoes() throws Exception {
		as(b, "pb");
		String codeb = ma.mhappycode;
		// SeatID -1 asks for a free seat and the reply is the seat number. PersonInfo is
		// &-separated: name, nickname, hero 3, a number, then the equipment list whose first
		// entry, 1, becomes mem_wuqi.
		String seat = map(codeb, "ToDo", "seatmap", "SeatID", "-1", "PersonInfo", b + "&阿乙&3&25000&1,2,0,0,0,2,0,0,0,0,10,10,100,5,80,5,30,30&00&00&00&");
		as(a, "pa");
		// Outer world marked started on map 5, so refreshOLPlayers reads map 5.
		ma.outworldstarted = true;
		AnimView.curmapid = 5;
		ma.refreshOLPlayers();
		assertEquals(1, MainActivity.olplayers.size());
		OLPLAYER p = MainActivity.olplayers.get(0);
		assertEquals(b, p.UserName);
		assertEquals("阿乙", p.NickyName);
		assertEquals("1", p.mem_wuqi);
		assertEquals(3, p.heroId);
		assertEquals(0, p.feichuanindex);
		// The refresh seated a too, since b now sees a's entry.
		assertTrue(map(codeb, "ToDo", "getmap").contains(a + "&阿甲" + n + "&"));
		// only the holder leaves a seat; a docked ship flies off first, then goes
		assertEquals("-1", map(ma.mhappycode, "ToDo", "refmap", "SeatID", seat, "PersonInfo", ""));
		assertEquals(seat, map(codeb, "ToDo", "refmap", "SeatID", seat, "PersonInfo", ""));
		// With chuxianDelay at 0 the refresh sees b gone and starts xiaoshiDelay at 150; set to 1,
		// the next refresh removes b.
		p.chuxianDelay = 0;
		ma.refreshOLPlayers();
		assertEquals(150, MainActivity.olplayers.get(0).xiaoshiDelay);
		p.xiaoshiDelay = 1;
		ma.refreshOLPlayers();
		assertEquals(0, MainActivity.olplayers.size());
		// Leaving map 5 frees a's seat: olseat becomes -1 and a is no longer listed.
		AnimView.curmapid = 1;
		ma.refreshOLPlayers();
		assertEquals(-1, ma.olseat);
		assertFalse(map(codeb, "ToDo", "getmap").contains(a + "&"));
	}

	@Test
	public void uploadedHeadIsServed() throws Exception {
		// heads are fetched by user name in the URL path: an ASCII name
		assertEquals(0, ma.registerServer("head" + n, "ph", "阿头"));
		as("head" + n, "ph");
		// A head is served at upfile/usr/h/<name>_head.jpg; nothing is there before the upload.
		String url = MainActivity.serveraddr + "upfile/usr/h/head" + n + "_head.jpg";
		assertNull(MainActivity.returnBitMap(url, 60));
		// ProcessSelfHead starts an activity for a result; the test answers it with the path of an
		// asset picture, which must then be served.
		ma.ProcessSelfHead();
		File pic = new File("src/main/assets/guanka/guanka1/beijing.jpg");
		shadowOf(ma).receiveResult(shadowOf(ma).getNextStartedActivityForResult().intent, MainActivity.HEAD_REQUEST_CODE,
				new android.content.Intent().putExtra("filepath", pic.getAbsolutePath()));
		waitFor(() -> MainActivity.returnBitMap(url, 60) != null);
	}
}
