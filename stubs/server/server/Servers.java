// Starter for the outside servers of tests and the phone stand-in: GreenMail (SMTP, POP3S, IMAP) and the game server stand-in on 127.0.0.1, with the app's settings pointed at them.
package server;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.InputStream;
import java.net.ServerSocket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Servers {
	public static final String MAILBOX = "usermail@127.0.0.1";
	public static GreenMail greenMail;
	public static GameServer game;

	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	// starts both once per JVM; returns the game server's base URL (also in m3book.serveraddr)
	public static synchronized String startAll() throws Exception {
		if (game != null) return game.baseurl;
		// the servers' threads keep this class's loader (not a Robolectric sandbox's) as their context loader
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(Servers.class.getClassLoader());
		try {
			return start();
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
	}

	static String start() throws Exception {
		int smtp = freePort(), pop3s = freePort(), imap = freePort();
		// the client speaks POP3 over SSL: trust GreenMail's own certificate
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12");
		ks.load(in, "changeit".toCharArray());
		in.close();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		tmf.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(ctx);

		greenMail = new GreenMail(new ServerSetup[] { new ServerSetup(smtp, "127.0.0.1", "smtp"),
				new ServerSetup(pop3s, "127.0.0.1", "pop3s"), new ServerSetup(imap, "127.0.0.1", "imap") });
		greenMail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		greenMail.start();
		System.setProperty("m3book.mail.smtp.host", "127.0.0.1");
		System.setProperty("m3book.mail.smtp.port", "" + smtp);
		System.setProperty("m3book.mail.pop3.host", "127.0.0.1");
		System.setProperty("m3book.mail.pop3.port", "" + pop3s);
		System.setProperty("m3book.mail.imap.host", "127.0.0.1");
		System.setProperty("m3book.mail.imap.port", "" + imap);
		System.setProperty("m3book.mail.box", MAILBOX);
		System.setProperty("m3book.mail.boxpass", "usermail");

		game = new GameServer("127.0.0.1", "" + smtp, MAILBOX);
		String url = game.start(0);
		System.setProperty("m3book.serveraddr", url);
		System.setProperty("m3book.serverlist", url + "upfile/playeggserver.txt");
		return url;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("game server: " + startAll());
		System.out.println("smtp " + System.getProperty("m3book.mail.smtp.port") + " pop3s " + System.getProperty("m3book.mail.pop3.port")
				+ " imap " + System.getProperty("m3book.mail.imap.port"));
		Thread.sleep(Long.MAX_VALUE);
	}
}
