// Tests of the mail classes against GreenMail and of the game server stand-in, spoken to as the client speaks (form POSTs in GBK).
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.util.mail.MailReceiver;
import com.util.mail.MultiMailsender;

/**
 * The servers start once for the whole class, and each test registers its own user names.
 */
public class ServersTest {
	static String url;

	@BeforeClass
	public static void start() throws Exception {
		url = Servers.startAll();
	}

	/**
	 * Posts the key-value pairs, taken two at a time, as a GBK form to m3book/log.asp and decodes
	 * the reply as GBK.
	 */
	static String post(String... kv) throws Exception {
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) ps.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		HttpPost p = new HttpPost(url + "m3book/log.asp");
		p.setEntity(new UrlEncodedFormEntity(ps, "gbk"));
		return new String(EntityUtils.toByteArray(new DefaultHttpClient().execute(p).getEntity()), "gbk");
	}

	/**
	 * Returns the session code cut from the HappyCode field of the login page, or null when the
	 * welcome text is absent; 18 is the length of the marker HappyCode" value=".
	 */
	static String login(String name, String pass) throws Exception {
		String page = post("ToDo", "login", "UserName", name, "PassWord", pass, "LogSrc", "");
		if (page.indexOf("欢迎你") == -1) return null;
		String code = page.substring(page.indexOf("HappyCode\" value=\"") + 18);
		return code.substring(0, code.indexOf('"'));
	}

	/**
	 * Reads the subjects of the shared mailbox over POP3 through an SSL socket factory, on the
	 * port held in m3book.mail.pop3.port.
	 */
	static ArrayList<String> mailboxSubjects() throws Exception {
		Properties pr = new Properties();
		pr.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		Store st = Session.getInstance(pr).getStore(new URLName("pop3", "127.0.0.1",
				Integer.parseInt(System.getProperty("m3book.mail.pop3.port")), null, Servers.MAILBOX, "x"));
		st.connect();
		Folder f = st.getFolder("INBOX");
		f.open(Folder.READ_ONLY);
		ArrayList<String> rs = new ArrayList<String>();
		for (Message m : f.getMessages()) rs.add(m.getSubject());
		f.close(false);
		st.close();
		return rs;
	}

	@Test
	public void mailSentWithMultiMailsenderIsReadBackWithMailReceiver() throws Exception {
		// Sends a text mail with receivers and copies; MailReceiver then reads the book's comments
		// into /data/data/<pkg>/comments/<book>/<book>.cmt.
		MultiMailsender.MultiMailSenderInfo mi = new MultiMailsender.MultiMailSenderInfo();
		mi.setMailServerHost("mail.studio.example");
		mi.setMailServerPort("25");
		mi.setValidate(true);
		mi.setUserName("feedbacksend@studio.example");
		mi.setPassword("pw");
		mi.setFromAddress("feedbacksend@studio.example");
		mi.setToAddress("wuxia@mail.example");
		mi.setSubject("侠客行 好书");
		mi.setContent("评论");
		mi.setReceivers(new String[] { "feedbackbox@webmail.example" });
		mi.setCcs(new String[] { "feedbackbox@webmail.example" });
		assertTrue(new MultiMailsender().sendTextMail(mi));
		String pkg = "m3book-servers-test";
		try {
			assertTrue(MailReceiver.main(new String[] { pkg, "wuxia@mail.example", "wuxiaPASSWORD_PLACEHOLDER", "侠客行" }));
			String cmt = new String(Files.readAllBytes(new File("/data/data/" + pkg + "/comments/侠客行/侠客行.cmt").toPath()));
			// The stored comment opens with the mail subject and ends with a date#time stamp.
			assertTrue(cmt, cmt.startsWith("侠客行 好书 "));
			assertTrue(cmt, cmt.trim().matches(".* \\d{4}-\\d\\d-\\d\\d#\\d\\d:\\d\\d:\\d\\d"));
			// A book with no mail answers false.
			assertFalse(MailReceiver.main(new String[] { pkg, "wuxia@mail.example", "pw", "没有的书" }));
		} finally {
			// Removes the written files so a rerun starts without them.
			new ProcessBuilder("rm", "-rf", "/data/data/" + pkg).start().waitFor();
		}
	}

	@Test
	public void loginRefusedThenRegisteredAndAccepted() throws Exception {
		// A login before registering fails. A second registration of the same name answers regFail
		// even with another password, and that password cannot log in.
		assertEquals(null, login("甲", "1"));
		assertEquals("regSuc", post("ToDo", "reg", "UserName", "甲", "PassWord", "1", "NickName", "阿甲"));
		assertEquals("regFail", post("ToDo", "reg", "UserName", "甲", "PassWord", "2"));
		assertEquals(null, login("甲", "2"));
		String code = login("甲", "1");
		assertTrue(code.length() > 0);
		// refresh with the session code stores money (TrueName 250) and experience (1200); the
		// next login page shows both.
		assertEquals("refreshSuc", post("ToDo", "refresh", "UserName", "甲", "LogSrc", code, "TrueName", "250", "Exp", "1200"));
		String page = post("ToDo", "login", "UserName", "甲", "PassWord", "1");
		assertTrue(page.indexOf("<td name=\"盟币余额\">250<") != -1);
		assertTrue(page.indexOf("name=\"Exp\" value=\"1200\"") != -1);
	}

	@Test
	public void playerMailGoesToTheMailboxAndChatComesBack() throws Exception {
		post("ToDo", "reg", "UserName", "乙", "PassWord", "1", "NickName", "阿乙");
		post("ToDo", "reg", "UserName", "丙", "PassWord", "1", "NickName", "阿丙");
		String code = login("乙", "1");
		// Mail addressed to the nickname 阿丙 reaches the mailbox with subject $丙$ 乙 freq  加个好友$x,
		// carrying the user name. A wrong LogSrc answers noLogin.
		assertEquals("addSuc", post("ToDo", "add", "UserName", "乙", "LogSrc", code, "MailTo", "阿丙", "MailCmd", "freq", "SubJect", "", "ConTent", "加个好友$x", "NickName", "阿乙"));
		assertEquals("noLogin", post("ToDo", "add", "UserName", "乙", "LogSrc", "bad", "MailTo", "丙", "MailCmd", "msg"));
		assertTrue(mailboxSubjects().contains("$丙$ 乙 freq  加个好友$x"));
		// Chat sent to shijie comes back from getmsg as &shijie&sender&shijie&nickname& with the
		// content ending at $; the reply opens with SysTime=.
		assertEquals("addSuc", post("ToDo", "add", "UserName", "乙", "LogSrc", code, "MailTo", "shijie", "MailCmd", "shijie", "SubJect", "", "ConTent", "大家好", "NickName", "阿乙"));
		String code2 = login("丙", "1");
		String r = post("ToDo", "getmsg", "UserName", "丙", "LogSrc", code2, "LastId", "-1");
		assertTrue(r, r.indexOf("&shijie&乙&shijie&阿乙&") != -1 && r.indexOf("&大家好$") != -1);
		assertTrue(r.startsWith("SysTime="));
	}

	@Test
	public void slotMachineCoinsFollowTheDelta() throws Exception {
		post("ToDo", "reg", "UserName", "丁", "PassWord", "1");
		String code = login("丁", "1");
		// laohuji$3 logs in with the player's session code as password; any other password is
		// refused.
		assertEquals(null, login("laohuji$3", "wrong"));
		String page = post("ToDo", "login", "UserName", "laohuji$3", "PassWord", code, "LogSrc", code);
		// The balance is the text between the balance marker and the first </td>; +6 skips the
		// marker's six characters.
		int before = Integer.parseInt(page.substring(page.indexOf("盟币余额\">") + 6, page.indexOf("</td>")));
		byte[] b = page.getBytes("gbk");
		// Person value 1000 must appear within the first 1100 GBK bytes of the page.
		assertTrue(new String(b, 0, Math.min(1100, b.length), "gbk").indexOf("Person\" value=\"1000\"") != -1);
		// TrueName -40 acts as a delta: the balance drops by exactly 40.
		assertEquals("refreshSuc", post("ToDo", "refresh", "UserName", "laohuji$3", "PassWord", code, "rPassWord", code, "LogSrc", code, "TrueName", "-40"));
		page = post("ToDo", "login", "UserName", "laohuji$3", "PassWord", code, "LogSrc", code);
		assertEquals(before - 40, Integer.parseInt(page.substring(page.indexOf("盟币余额\">") + 6, page.indexOf("</td>"))));
	}

	@Test
	public void seatsOnAnOnlineMap() throws Exception {
		post("ToDo", "reg", "UserName", "戊", "PassWord", "1");
		String code = login("戊", "1");
		// The first seat taken on map 7 is 0.
		String seat = post("ToDo", "seatmap", "LogSrc", code, "MapID", "7", "SeatID", "-1", "PersonInfo", "戊&阿戊&12&77&0&00&00&00&");
		assertEquals("0", seat);
		// The fourth &bp&-separated part of getmap holds the seated player's PersonInfo.
		assertTrue(post("ToDo", "getmap", "LogSrc", code, "MapID", "7").split("&bp&")[3].startsWith("戊&阿戊&12&77&"));
		// The holder's refmap with empty PersonInfo frees seat 0 and answers its number. getmap
		// then splits into 4 parts, with limit -1 keeping the empty ones.
		assertEquals("0", post("ToDo", "refmap", "LogSrc", code, "MapID", "7", "SeatID", "0", "PersonInfo", ""));
		assertEquals(4, post("ToDo", "getmap", "LogSrc", code, "MapID", "7").split("&bp&", -1).length);
	}
}
