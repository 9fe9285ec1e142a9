/*
 * Fetches a book's comments from a POP3 mailbox over SSL. It searches INBOX for messages whose
 * subject contains the book name and writes each one's subject and sent date as a line of a .cmt
 * file in the app's comments directory. It returns false when nothing matches, and any earlier
 * file is then left untouched.
 */
package com.util.mail;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;
import javax.mail.search.SubjectTerm;

public class MailReceiver {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd#HH:mm:ss");

	//收取这本书的评论: args = {包名, 帐号, 密码, 书名}, 写入 comments/书名/书名.cmt
	public static boolean main(String[] args) throws Exception {
		// Registering only when the name is absent keeps repeated calls from adding a second
		// provider.
		if (Security.getProvider("HarmonyJSSE") == null){
			Security.addProvider(new JSSEProvider());
		}
		String curPackageName = args[0];
		String curbookTotalName = args[3];

		// Host and port can be replaced through system properties; the port must still parse as an
		// int for the URLName below.
		String host = System.getProperty("m3book.mail.pop3.host", "pop.exmail.qq.com");
		String port = System.getProperty("m3book.mail.pop3.port", "995");
		Properties props = new Properties();
		props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		// With fallback off, a failed SSL socket is not retried as a plain connection.
		props.setProperty("mail.pop3.socketFactory.fallback", "false");
		props.setProperty("mail.pop3.port", port);
		props.setProperty("mail.pop3.socketFactory.port", port);

		Session session = Session.getInstance(props, null);
		URLName urln = new URLName("pop3", host, Integer.parseInt(port), null, args[1], args[2]);
		Store store = session.getStore(urln);
		Folder inbox = null;
		try {
			store.connect();
			inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			Message[] messages = inbox.search(new SubjectTerm(curbookTotalName));
			if (messages == null || messages.length == 0) {
				return false;
			}
			FetchProfile profile = new FetchProfile();
			profile.add(FetchProfile.Item.ENVELOPE);
			inbox.fetch(messages, profile);

			File savecondirreal = new File("/data/data/" + curPackageName + "/comments/" + curbookTotalName + "/");
			if (!savecondirreal.exists()) {
				savecondirreal.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(new File(savecondirreal, curbookTotalName + ".cmt"));
			try {
				// Lines are written from the last search result back to the first, each as the
				// subject, a space and the date in yyyy-MM-dd#HH:mm:ss.
				for (int i = messages.length - 1; i >= 0; i--) {
					String content = messages[i].getSubject();
					String datestr = dateFormat.format(messages[i].getSentDate());
					fos.write(new StringBuilder(String.valueOf(content)).append(" ").append(datestr).append("\n").toString().getBytes());
				}
			} finally {
				fos.close();
			}
			return true;
		} finally {
			// inbox is still null if connect or getFolder failed; the exception that follows is
			// swallowed so that store.close still runs.
			try {
				inbox.close(false);
			} catch (Exception e) {
			}
			try {
				store.close();
			} catch (Exception e) {
			}
		}
	}
}
