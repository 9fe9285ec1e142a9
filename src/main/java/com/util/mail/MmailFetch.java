/*
 * Uses a mailbox as a message channel: each subject carries space-separated fields "$recipient$
 * sender command subject content", and these methods read or delete messages by those fields.
 * fechmyMails pulls new matching messages, newest first, into MainActivity.myMmails up to a cap,
 * and also caches the latest "$server$info$" subject to a file; getserverinfo saves the latest
 * message of its own fixed account to a per-book comment file. deleteMails and deleteMailsImap
 * flag messages whose command word and sent time match, and the flagged messages are expunged when
 * the folder closes. Each public method builds its session from the shared System properties,
 * opens INBOX, and in finally closes the folder and then the store, ignoring close errors.
 */
package com.util.mail;

import android.util.Log;

import com.lorneren.domain.MMail;
import com.lorneren.m3book.MainActivity;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.IllegalWriteException;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;
import javax.mail.internet.MimeUtility;
import javax.mail.search.AndTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SentDateTerm;
import javax.mail.search.SubjectTerm;

public class MmailFetch {
	private static String curPackageName;
	private static String curbookTotalName;
	
	/**
	 * The '#' keeps the date and time as one space-free token after the subject in the .cmt files;
	 * dateFormat1 is the form that callers pass in for delete matching and that is stored in
	 * MMail.date.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd#HH:mm:ss");
	private static SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Last serverinfo search index already written to disk; it is kept across calls so the file is
	 * rewritten only when that index changes, and it starts at -2 so the first real index (0 or
	 * more) always differs.
	 */
	private static int curserverindex = -2;
	
	/**
	 * args[0] is the user, args[1] the password and args[2] the recipient name; datetodelete must
	 * parse with dateFormat1, or a ParseException is thrown before any connection is made.
	 */
	public static boolean deleteMailsImap(String[] args, String datetodelete, String cmd) throws Exception {
		if (Security.getProvider("HarmonyJSSE") == null){
			Security.addProvider(new JSSEProvider());
		}  
		
		Properties prop = System.getProperties();
		prop.put("mail.store.protocol", "imap");
		// Host and port can be overridden through the m3book.* system properties and otherwise
		// fall back to these defaults.
		prop.put("mail.imap.host", System.getProperty("m3book.mail.imap.host", "imap.exmail.qq.com"));
		prop.put("mail.imap.port", System.getProperty("m3book.mail.imap.port", "993"));
		
		Session session = Session.getDefaultInstance(prop, null);
		URLName urln = new URLName("imap", prop.getProperty("mail.imap.host"), Integer.parseInt(prop.getProperty("mail.imap.port")), null, args[0], args[1]);
		
		IMAPStore store = null;
		IMAPFolder inbox = null;
		String cur_name = args[2];
		Date adate = dateFormat1.parse(datetodelete);
		// The server search narrows candidates by sent date and by the "$name$" subject marker;
		// the loop below checks the full sent time to the second and the command word again.
		SearchTerm st = new AndTerm(new SentDateTerm(ComparisonTerm.EQ,adate), new SubjectTerm("$"+ cur_name +"$"));
		try {
			store = (IMAPStore) session.getStore("imap");
			store.connect(args[0], args[1]);
			
			inbox = (IMAPFolder) store.getFolder("INBOX");
			inbox.open(Folder.READ_WRITE);
			FetchProfile profile = new FetchProfile();
			profile.add(FetchProfile.Item.ENVELOPE);

			Message[] messages = inbox.search(st);
			inbox.fetch(messages, profile);
			for (int i = 0; i < messages.length; i++) {
				if (!messages[i].getFolder().isOpen()) {
					messages[i].getFolder().open(Folder.READ_WRITE);
				}
				
				String mcontent = messages[i].getSubject();
				String laststr;
				// Skips the recipient and sender tokens and takes the third token as the command;
				// for "$bob$ alice del t x", mcmd is "del". A subject with fewer than three spaces
				// is left untouched.
				int mtoindex = mcontent.indexOf(' ');
				if (mtoindex != -1) {
					laststr = mcontent.substring(mtoindex + 1);
					int fasongzheindex = laststr.indexOf(' ');
					if (fasongzheindex != -1) {
						laststr = laststr.substring(fasongzheindex + 1);
						
						fasongzheindex = laststr.indexOf(' ');
						if (fasongzheindex != -1) {
							String mcmd = laststr.substring(0, fasongzheindex);
							if (mcmd.compareTo(cmd) == 0 &&
									dateFormat1.format(messages[i].getSentDate()).compareTo(datetodelete) == 0) {
								messages[i].setFlag(Flags.Flag.DELETED, true);
								// saveChanges may throw IllegalWriteException on server messages;
								// it is ignored because the DELETED flag is already set.
								try {
									messages[i].saveChanges();
								} catch (IllegalWriteException e) {
								}
							}
						}
					}
				}
		        if (messages[i] instanceof com.sun.mail.pop3.POP3Message) {
		        	((com.sun.mail.pop3.POP3Message) messages[i]).invalidate(true);  
		        }
			}
			return true;
		} finally {
			try {
				// close(true) expunges, so the messages flagged above are removed only here; an
				// exception before this still reaches the finally, but the inbox may be null if
				// connect failed.
				inbox.close(true);
			} catch (Exception e) {
			}
			try {
				store.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * cmd and datetodelete are parallel arrays: a message is deleted only when cmd[k] and
	 * datetodelete[k] both match for the same k, so cmd must be at least as long as datetodelete.
	 */
	public static boolean deleteMails(String[] args, String[] datetodelete, String[] cmd) throws Exception {
		if (Security.getProvider("HarmonyJSSE") == null){
			Security.addProvider(new JSSEProvider());
		}  
		
		Properties props = System.getProperties();
		// POP3 runs over SSL on the configured port, with no fallback to a plain connection.
		props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");  
		props.setProperty("mail.pop3.socketFactory.fallback", "false");  
		props.setProperty("mail.pop3.port", System.getProperty("m3book.mail.pop3.port", "995"));  
		props.setProperty("mail.pop3.socketFactory.port", props.getProperty("mail.pop3.port"));  
		
		Session session = Session.getDefaultInstance(props, null);
		URLName urln = new URLName("pop3", System.getProperty("m3book.mail.pop3.host", "pop.exmail.qq.com"), Integer.parseInt(props.getProperty("mail.pop3.port")), null, args[0], args[1]);
		Store store = session.getStore(urln);
		Folder inbox = null;
		String cur_name = args[2];
		
		// Unlike the IMAP variant, there is no date in the search, so every message sent to
		// "$name$" is checked against the whole list.
		SearchTerm st = new SubjectTerm("$"+ cur_name + "$" );

		try {
			store.connect();
			inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_WRITE);
			FetchProfile profile = new FetchProfile();
			profile.add(FetchProfile.Item.ENVELOPE);
			Message[] messages = null;
			messages = inbox.search(st);

			for (int i = 0; i < messages.length; i++) {
				String mcontent = messages[i].getSubject();
				String laststr;
				int mtoindex = mcontent.indexOf(' ');
				if (mtoindex == -1) {
					continue;
				}
				laststr = mcontent.substring(mtoindex + 1);
				int fasongzheindex = laststr.indexOf(' ');
				if (fasongzheindex == -1) {
					continue;
				}
				laststr = laststr.substring(fasongzheindex + 1);
				
				fasongzheindex = laststr.indexOf(' ');
				if (fasongzheindex == -1) {
					continue;
				}
				String mcmd = laststr.substring(0, fasongzheindex);
				
				// Formatting with dateFormat1 compares to the second; a caller string in any other
				// layout never matches.
				String mdate = dateFormat1.format( messages[i].getSentDate()); // getSentDate
				
				int maildelindex = 0;
				// When no pair matches, the loop ends with maildelindex equal to
				// datetodelete.length, which the check below uses to mean no match.
				for (maildelindex = 0; maildelindex < datetodelete.length; maildelindex++) {
					if (mcmd.compareTo(cmd[maildelindex]) == 0 &&
							mdate.compareTo(datetodelete[maildelindex]) == 0) {
						break;
					}
				}
				
				if (maildelindex < datetodelete.length) {
					try {
						messages[i].setFlag(Flags.Flag.DELETED, true);
						messages[i].saveChanges();
					} catch (IllegalWriteException e) {
					}
				}
			}
			return true;
		} finally {
			try {
				// For POP3, deletion takes effect only through this expunging close.
				inbox.close(true);
			} catch (Exception e) {
			}
			try {
				store.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * index is the last search position already received, so only positions above it are read;
	 * max_recive caps the total size of MainActivity.myMmails.
	 */
	public static boolean fechmyMails(String[] args, int index, int max_recive) throws Exception {
		if (Security.getProvider("HarmonyJSSE") == null){
			Security.addProvider(new JSSEProvider());
		}  
		
		Properties props = System.getProperties();
		props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");  
		props.setProperty("mail.pop3.socketFactory.fallback", "false");  
		props.setProperty("mail.pop3.port", System.getProperty("m3book.mail.pop3.port", "995"));  
		props.setProperty("mail.pop3.socketFactory.port", props.getProperty("mail.pop3.port"));  
		
		Session session = Session.getDefaultInstance(props, null);
		URLName urln = new URLName("pop3", System.getProperty("m3book.mail.pop3.host", "pop.exmail.qq.com"), Integer.parseInt(props.getProperty("mail.pop3.port")), null, args[0], args[1]);
		Store store = session.getStore(urln);
		Folder inbox = null;
		String cur_name = args[2];
		
		SearchTerm st = new SubjectTerm("$"+ cur_name + "$" );
		
		SearchTerm serverinfo = new SubjectTerm("$server$info$");

		try {
			store.connect();
			inbox = store.getFolder("INBOX");
			// Opened read-only and later closed with close(false), so fetching never deletes mail.
			inbox.open(Folder.READ_ONLY);
			FetchProfile profile = new FetchProfile();
			profile.add(FetchProfile.Item.ENVELOPE);
			Message[] messages = null;
			//收取server info
			messages = inbox.search(serverinfo);
			// The newest serverinfo message is taken to be the last search result; with no results
			// curindex becomes -1 and the file is not written.
			int curindex = 0;
			if (messages != null) {
				curindex = messages.length - 1;
			}
			
			if (curindex >= 0 && curserverindex != curindex) {
				curserverindex = curindex;
				File saveconmentdir = new File("/data/data/com.lorneren.m3book/comments/");
				if (!saveconmentdir.exists()) {
					saveconmentdir.mkdirs();
				}
				File savecondirreal = new File("/data/data/com.lorneren.m3book/comments/serverinfo");
				if (!savecondirreal.exists()) {
					savecondirreal.mkdirs();
				}
				File saveconmentfile = new File("/data/data/com.lorneren.m3book/comments/serverinfo/serverinfo.cmt");
				if (!saveconmentfile.exists()) {
					saveconmentfile.createNewFile();
				}
				// FileOutputStream without append replaces the previous contents, so the file
				// holds one line.
				FileOutputStream fos = new FileOutputStream(saveconmentfile);
				try {
				String content = messages[curindex].getSubject();
				// Drops the first 13 characters, the length of the "$server$info$" marker, leaving
				// the text after it.
				if (content.indexOf("$server$info$") != -1) {
					content = content.substring(13);
				}
				
				String datestr = dateFormat.format(messages[curindex].getSentDate());
				fos.write(new StringBuilder(content).append(" ").append(datestr).append("\n").toString().getBytes());
				
				} finally {
					fos.close();
				}
			}
			
			
			messages = inbox.search(st);
			inbox.fetch(messages, profile);
			
			// Walks from the last result down to index + 1; with 10 results and index 6, positions
			// 9, 8 and 7 are read in that order.
			for (int i = messages.length -1; i >= index + 1; i--) {
				if (!messages[i].getFolder().isOpen()) {
					messages[i].getFolder().open(Folder.READ_WRITE);
				}
				// subject layout: "$to$ from cmd subject content"
				String mcontent = messages[i].getSubject();

				String laststr;
				int mtoindex = mcontent.indexOf(' ');
				if (mtoindex != -1) {
					String mtostr = mcontent.substring(0, mtoindex);
					// The server search matches "$name$" anywhere in the subject, so this keeps
					// only messages whose first token is exactly that marker.
					if (mtostr.compareTo("$"+ cur_name + "$") != 0) {
						continue;
					}
					
					// Once the cap is reached the rest are logged and skipped, but the loop still
					// runs to the end.
					if (MainActivity.myMmails.size() < max_recive) {
						String mfrom = "";
						String msubject = "";
						String mcmd = "";
						String mcontentstr = "";

						// For "$bob$ alice reply title hello world", mfrom is alice, mcmd is
						// reply, msubject is title and mcontentstr is "hello world"; any missing
						// field stays an empty string and the mail is still added.
						laststr = mcontent.substring(mtoindex + 1);
						int fasongzheindex = laststr.indexOf(' ');
						if (fasongzheindex != -1) {
							mfrom = laststr.substring(0, fasongzheindex);
							laststr = laststr.substring(fasongzheindex + 1);
							
							fasongzheindex = laststr.indexOf(' ');
							if (fasongzheindex != -1) {
								mcmd = laststr.substring(0, fasongzheindex);
								
								laststr = laststr.substring(fasongzheindex + 1);
								fasongzheindex = laststr.indexOf(' ');
								if (fasongzheindex != -1) {
									msubject = laststr.substring(0, fasongzheindex);
									mcontentstr = laststr.substring(fasongzheindex + 1);
								}
							}
						}
						
						MMail mail = new MMail();
						mail.mto = cur_name;
						mail.mfrom = mfrom;
						mail.mailcmd = mcmd;
						mail.subject = msubject;
						mail.content = mcontentstr;
						mail.read = 0;
						// mailindex is the position in this search result, which a caller can pass
						// back as index to fetch only newer mail.
						mail.mailindex = i;
						mail.date = dateFormat1.format( messages[i].getSentDate());
						
						MainActivity.myMmails.add(mail);
					} else {
						Log.i("Mail", "收件箱满，停止接收");
					}
				}
		        ((com.sun.mail.pop3.POP3Message) messages[i]).invalidate(true);  
			}
			return true;
		} finally {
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
	
	/**
	 * args[0] is the app package name and args[3] the book name; both are stored in static fields
	 * and used to build the comment paths, and the directories are created even when the inbox
	 * turns out empty.
	 */
	public static boolean getserverinfo(String[] args) throws Exception {
		if (Security.getProvider("HarmonyJSSE") == null){
			Security.addProvider(new JSSEProvider());
		}  
		
		curPackageName = args[0];
		curbookTotalName = args[3];
		
		File saveconmentdir = new File("/data/data/" + curPackageName + "/comments/");
		if (!saveconmentdir.exists()) {
			saveconmentdir.mkdirs();
		}
		File savecondirreal = new File("/data/data/" + curPackageName + "/comments/" + curbookTotalName +"/");
		if (!savecondirreal.exists()) {
			savecondirreal.mkdirs();
		}
		
		Properties props = System.getProperties();
		props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");  
		props.setProperty("mail.pop3.socketFactory.fallback", "false");  
		props.setProperty("mail.pop3.port", System.getProperty("m3book.mail.pop3.port", "995"));  
		props.setProperty("mail.pop3.socketFactory.port", props.getProperty("mail.pop3.port"));  
		
		Session session = Session.getDefaultInstance(props, null);
		// This login uses the account fixed here rather than the credentials in args.
		URLName urln = new URLName("pop3", System.getProperty("m3book.mail.pop3.host", "pop.exmail.qq.com"), Integer.parseInt(props.getProperty("mail.pop3.port")), null, "serverinfo@mail.example", "YOUR_MAIL_PASSWORD");
		Store store = session.getStore(urln);
		Folder inbox = null;

		try {
			store.connect();
			inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			FetchProfile profile = new FetchProfile();
			profile.add(FetchProfile.Item.ENVELOPE);
			Message[] messages = null;
			messages = inbox.getMessages();
			inbox.fetch(messages, profile);
			
			// Returns false on an empty inbox, before the comment file is created.
			int index = messages.length - 1;
			if (index < 0) {
				return false;
			}
			
			File saveconmentfile = new File("/data/data/" + curPackageName + "/comments/" + curbookTotalName +"/" + curbookTotalName +".cmt");
			if (!saveconmentfile.exists()) {
				saveconmentfile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(saveconmentfile);
			try {
			// Starting at the last index means only the newest message is written.
			for (int i = index; i < messages.length; i++) {
				if (!messages[i].getFolder().isOpen()) {
					messages[i].getFolder().open(Folder.READ_WRITE);
				}
				String content = messages[i].getSubject();

				String datestr = dateFormat.format(messages[i].getSentDate());
				
				// String.valueOf turns a null subject into "null" instead of throwing.
				fos.write(new StringBuilder(String.valueOf(content)).append(" ").append(datestr).append("\n").toString().getBytes());
				
		        ((com.sun.mail.pop3.POP3Message) messages[i]).invalidate(true);  
			}
			} finally {
				fos.close();
			}
			return true;
		} finally {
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
	
	/**
	 * Subjects starting with a GB-charset encoded word are decoded by MimeUtility; any other text
	 * has its ISO8859_1 bytes reread in the platform default charset, and null comes back as null.
	 */
	protected static String decodeText(String text) throws UnsupportedEncodingException {
		if (text == null) {
			return null;
		}
		if (text.startsWith("=?GB") || text.startsWith("=?gb")) {
			text = MimeUtility.decodeText(text);
		} else {
			text = new String(text.getBytes("ISO8859_1"));
		}
		return text;
	}
}
