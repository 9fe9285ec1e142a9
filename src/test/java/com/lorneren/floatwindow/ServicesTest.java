// A13: the three services MainActivity starts from the main screen, run with the intents it builds, against the server stand-ins.
package com.lorneren.floatwindow;

import static com.lorneren.m3book.MainScreenTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorneren.domain.MMail;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.MengListFragment;
import com.lorneren.m3book.R;
import com.lorneren.m3book.YibiaoView;

// Conscrypt off: GreenMail's POP3S runs on the JDK's own TLS
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServicesTest {
	MainActivity ma;
	ShadowApplication app;

	static void pass() throws Exception {
		Thread.sleep(50);
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	static boolean has(String cmd, String content) {
		synchronized (MainActivity.serverMmails) {
			for (MMail m : MainActivity.serverMmails)
				if (m.mailcmd.equals(cmd) && m.content.equals(content) && m.mfrom.equals(MainActivity.cur_name)) return true;
		}
		return false;
	}

	// the main screen as the start screen hands it over; the app logs itself in to the server stand-in
	@Before
	public void setUp() throws Exception {
		MainActivity.serveraddr = (String) ClassLoader.getSystemClassLoader().loadClass("server.Servers").getMethod("startAll").invoke(null);
		phone.Phone.sounds();
		startMain();
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	void startMain() throws Exception {
		ma = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.appbitmapinitok && ma.islogokflag);
		ma.bigviewhander.sendEmptyMessage(12972);
		ma.bigviewhander.sendEmptyMessage(12973);
		ShadowLooper.idleMainLooper();
		assertTrue(MainActivity.isonMainActivity);
	}

	@After
	public void tearDown() {
		ma.netthreadexit = true;
		// the game's process is gone: the services' loops end
		ArrayList<ActivityManager.RunningAppProcessInfo> ps = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		ps.add(new ActivityManager.RunningAppProcessInfo("other", 1, null));
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(ps);
	}

	Intent started(Class<?> c) {
		for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService())
			if (i.getComponent().getClassName().equals(c.getName())) return i;
		return null;
	}

	// sent as the chat box sends: statics the net thread picks up; the next line waits until this one is back from the
	// server (the net thread reads the statics after it takes the flag)
	void say(String cmd, String to, String msg) throws Exception {
		MainActivity.cursendcmd = cmd;
		MainActivity.cur_siliaoname = to;
		MainActivity.cursendmsg = msg;
		MainActivity.nowsendmsg = true;
		waitFor(() -> !MainActivity.nowsendmsg && (msg.equals("") || has(cmd, msg)));
	}

	static java.util.List<View> overlays(Service s) {
		WindowManager wm = (WindowManager) s.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
	}

	// FloatService: a chat line first (marked read, no banner), then the news post shown as the banner; the close button stops it
	@Test
	public void floatBannerShowsNewsAndCloses() throws Exception {
		synchronized (MainActivity.serverMmails) {
			for (MMail m : MainActivity.serverMmails) m.read = 1; // lines seen before
		}
		String chat = "聊天" + System.nanoTime(), news = "强化成功" + System.nanoTime();
		say("shijie", "", chat);
		ma.SubmitServerInfo("serverinfo$", "dongtai", news);
		waitFor(() -> has("dongtai", news));

		ServiceController<FloatService> sc = Robolectric.buildService(FloatService.class, started(FloatService.class)).create();
		FloatService fs = sc.get();
		View v = fs.view;
		assertTrue(overlays(fs).contains(v));
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, lp.type);
		assertEquals(com.lorneren.service.ToolUtil.getWidth(fs), lp.width);
		assertEquals(View.GONE, v.getVisibility());
		sc.startCommand(0, 1);
		waitFor(() -> { synchronized (MainActivity.serverMmails) { for (MMail m : MainActivity.serverMmails) if (m.content.equals(chat)) return m.read == 1; } return false; });
		assertEquals(View.GONE, v.getVisibility());
		waitFor(() -> v.getVisibility() == View.VISIBLE);
		assertEquals(1, FloatService.labavisible);
		waitFor(() -> news.equals(fs.tx1.getText().toString()));
		assertEquals(0xffff9000, fs.tx1.getCurrentTextColor());
		// the icon shows the close button; the close button stops the service
		v.findViewById(R.id.img1).performClick();
		assertEquals(View.VISIBLE, fs.iv.getVisibility());
		fs.iv.performClick();
		assertEquals(FloatService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		sc.destroy();
		assertFalse(overlays(fs).contains(v));
		// its loop and flash thread end with it (no flash frame on the recycled images)
		waitFor(() -> shadowOf(fs).isStoppedBySelf());
	}

	// TalkService: the tabs switch the list between world, team and private lines; "want to talk" opens and hides the
	// main screen's chat window; an empty line is not sent; the service ends with the game's process
	@Test
	public void talkWindowTabsAndWantToTalk() throws Exception {
		String t = "" + System.nanoTime();
		say("shijie", "", "");
		say("shijie", "", "世界" + t);
		say("duiwu", "", "集合" + t);
		say("siliao", "乙", "悄悄" + t);
		waitFor(() -> has("shijie", "世界" + t) && has("duiwu", "集合" + t) && has("siliao", "悄悄" + t));
		assertFalse(has("shijie", ""));

		ServiceController<TalkService> sc = Robolectric.buildService(TalkService.class, started(TalkService.class)).create().startCommand(0, 1);
		TalkService ts = sc.get();
		View v = ts.view;
		assertTrue(overlays(ts).contains(v));
		ListView list = (ListView) v.findViewById(R.id.talkList);
		v.findViewById(R.id.talklab4).performClick(); // team
		ShadowLooper.idleMainLooper();
		assertTrue(list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++)
			assertEquals("duiwu", ((MMail) list.getAdapter().getItem(i)).mailcmd);
		PopupWindow pw = app.getLatestPopupWindow();
		assertTrue(pw.isShowing());
		assertTrue(((TextView) pw.getContentView()).getText().toString().contains(MainActivity.cur_nickyname + ": 集合" + t));
		v.findViewById(R.id.talklab3).performClick(); // private
		ShadowLooper.idleMainLooper();
		MMail last = (MMail) list.getAdapter().getItem(list.getCount() - 1);
		assertEquals("悄悄" + t, last.content);
		View row = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals(ma.getString(R.string.othertips13) + " 乙" + ma.getString(R.string.othertips14) + "悄悄" + t,
				((TextView) row.findViewById(R.id.talklcontent)).getText().toString());
		v.findViewById(R.id.talklab2).performClick(); // nearby: nobody spoke
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < list.getCount(); i++)
			assertEquals("fujin", ((MMail) list.getAdapter().getItem(i)).mailcmd);
		v.findViewById(R.id.talklab1).performClick(); // world: every line
		ShadowLooper.idleMainLooper();
		assertTrue(list.getCount() >= 3);
		// "want to talk": the window is showing, so it hides; again, it shows the world lines
		v.findViewById(R.id.wanttalk).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(app.getLatestPopupWindow().isShowing());
		v.findViewById(R.id.wanttalk).performClick();
		ShadowLooper.idleMainLooper();
		pw = app.getLatestPopupWindow();
		assertTrue(pw.isShowing());
		assertTrue(((TextView) pw.getContentView()).getText().toString().contains(": 世界" + t));
		// hide button: the list folds to a fifth of the window, and opens again
		int vis = list.getVisibility();
		v.findViewById(R.id.talkhide).performClick();
		assertNotEquals(vis, list.getVisibility());
		v.findViewById(R.id.talkhide).performClick();
		assertEquals(vis, list.getVisibility());
		tearDown();
		waitFor(() -> shadowOf(ts).isStoppedBySelf());
		sc.destroy();
		assertFalse(overlays(ts).contains(v));
	}

	// BackService: waits for Wi-Fi, then fetches the first listed book's comments by mail into its comments file
	@Test
	public void backServiceFetchesCommentsAfterWifi() throws Exception {
		Intent bi = started(com.lorneren.service.BackService.class);
		String book = bi.getExtras().getStringArray("com.lorneren.BOOKNAME_INDEX0")[0];
		for (int i = 0; i < bi.getExtras().getInt("com.lorneren.BOOKNAME_COUNT"); i++)
			for (String n : bi.getExtras().getStringArray("com.lorneren.BOOKNAME_INDEX" + i))
				assertTrue(n == null || n.length() > 0);
		// a comment in the mailbox of the book's category: items belong to none, so the account is " @mail.example",
		// which the POP3 stand-in reads as the login "" (it splits USER's argument at the space)
		Properties pr = new Properties();
		Store st = Session.getInstance(pr).getStore("imap");
		st.connect("127.0.0.1", Integer.parseInt(System.getProperty("m3book.mail.imap.port")), "", "x");
		Folder f = st.getFolder("INBOX");
		MimeMessage m = new MimeMessage(Session.getInstance(pr));
		m.setSubject(book + " 好用");
		m.setText("");
		m.setSentDate(new java.util.Date());
		f.appendMessages(new Message[] { m });
		st.close();
		File cmt = new File("/data/data/" + ma.getPackageName() + "/comments/" + book + "/" + book + ".cmt");
		cmt.delete();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) ma.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Robolectric.buildService(com.lorneren.service.BackService.class, bi).create().startCommand(0, 1);
		Thread.sleep(1500);
		assertFalse(cmt.exists());
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		waitFor(() -> cmt.exists() && cmt.length() > 0);
		String s = new String(Files.readAllBytes(cmt.toPath()), "UTF-8");
		assertTrue(s, s.matches(book + " 好用 \\d{4}-\\d\\d-\\d\\d#\\d\\d:\\d\\d:\\d\\d\n"));
		// no Wi-Fi again: the rest of the list waits
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		cmt.delete();
	}

	MengListFragment menu() throws Exception {
		ma.getSlidingMenu().toggle();
		View p = ma.findViewById(R.id.qliaotian1);
		while (!(ma.getSupportFragmentManager().findFragmentById(p.getId()) instanceof MengListFragment))
			p = (View) p.getParent();
		final MengListFragment mf = (MengListFragment) ma.getSupportFragmentManager().findFragmentById(p.getId());
		final int s0 = mf.syscount;
		waitFor(() -> mf.syscount > s0 + 2);
		return mf;
	}

	// A3 figures: with no favour every bubble is hidden and no call comes; started again with a figure's favour
	// raised (as a finished task raises and saves it), that figure's bubble shows, it calls on the cockpit's
	// screen, and taking the call shows its talk
	@Test
	public void figuresBubblesAndCall() throws Exception {
		MengListFragment mf = menu();
		int[] bubbles = { R.id.qliaotian1, R.id.qliaotian2, R.id.qliaotian3, R.id.qliaotian4, R.id.qliaotian5, R.id.qliaotian6, R.id.qliaotian7 };
		for (int id : bubbles)
			assertEquals(View.INVISIBLE, mf.curView.findViewById(id).getVisibility());
		for (int i = 0; i < 200; i++)
			pass();
		assertEquals(0, YibiaoView.pinmustatus);
		ma.personhaogan[1]++;
		ma.RefreshMyHaoGan();
		assertEquals(1, mf.persontalkflag[1]);
		ma.netthreadexit = true;
		startMain();
		mf = menu();
		for (int i = 0; i < bubbles.length; i++)
			assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, mf.curView.findViewById(bubbles[i]).getVisibility());
		for (int i = 0; i < 600 && YibiaoView.pinmustatus == 0; i++)
			pass();
		assertEquals(1, YibiaoView.pinmustatus);
		assertEquals(mf.persontalkNAME[1], YibiaoView.curcallingname);
		assertEquals(1500, YibiaoView.call_cooldown);
		// the cockpit's screen hands the call to MainActivity as YibiaoView does
		android.os.Message m = ma.dlHandler.obtainMessage(9875);
		m.arg1 = YibiaoView.curcallingid;
		ma.dlHandler.sendMessage(m);
		ShadowLooper.idleMainLooper();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("AR", ((TextView) d.findViewById(R.id.fubreqtitle)).getText().toString());
	}
}
