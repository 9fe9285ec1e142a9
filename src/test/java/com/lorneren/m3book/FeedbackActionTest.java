/*
 * Runs a local GreenMail SMTP server on a free port, points the app's mail settings at it through
 * system properties, and sends feedback, crash, password and head-image mails through
 * FeedbackAction. It then sorts the received messages by subject. It checks that the password mail
 * reaches only the address it was given and that the head mail names its attached file. The server
 * is stopped in the finally block whatever the asserts do.
 */
package com.lorneren.m3book;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;

import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

// A16: feedback, crash report, forgotten password and the head image go out by mail and arrive at the mail server
@RunWith(RobolectricTestRunner.class)
public class FeedbackActionTest {

	@Test
	public void mailsSentAndReceived() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed again so GreenMail can
		// bind that same port.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		// Authentication is turned off so the app can send without logging in to the server.
		mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		System.setProperty("m3book.mail.smtp.host", "127.0.0.1");
		System.setProperty("m3book.mail.smtp.port", "" + port);
		try {
			FeedbackAction fa = new FeedbackAction(RuntimeEnvironment.getApplication());
			assertEquals(FeedbackAction.SUCCESS, fa.sendFeedbackMessage("好玩", "反馈 feichuan", "me@127.0.0.1"));
			assertEquals(FeedbackAction.SUCCESS, fa.sendCrashMessage("NullPointerException", "crash", ""));
			assertEquals(FeedbackAction.SUCCESS, fa.sendForgetPassMessage("密码: 1234", "找回密码", "me@127.0.0.1"));
			// no address to send the password to
			assertEquals(FeedbackAction.FAILURE, fa.sendForgetPassMessage("密码: 1234", "找回密码", ""));
			// Four bytes are enough, since only the file's name is checked later, in the whole
			// text of the received message.
			File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feichuan_head.jpg");
			FileOutputStream o = new FileOutputStream(head);
			o.write(new byte[] { 1, 2, 3, 4 });
			o.close();
			ArrayList<String> files = new ArrayList<String>();
			files.add(head.getPath());
			fa.sendHeadImgMessage("head", "头像 feichuan", "", files);
			// Waits up to 5000 ms for eight messages in all; each recipient gets its own copy, so
			// one send can count more than once.
			assertTrue(mail.waitForIncomingEmail(5000, 8));

			int feedback = 0, crash = 0, pass = 0, headimg = 0;
			for (MimeMessage m : mail.getReceivedMessages()) {
				String subj = m.getSubject();
				if (subj.startsWith("反馈")) feedback++;
				else if (subj.equals("crash")) crash++;
				else if (subj.equals("找回密码")) {
					pass++;
					for (jakarta.mail.Address a : m.getAllRecipients())
						assertEquals("me@127.0.0.1", a.toString());
				} else if (subj.startsWith("头像")) {
					headimg++;
					assertTrue(GreenMailUtil.getWholeMessage(m).contains("feichuan_head.jpg"));
				}
			}
			// each copy (to, receivers, ccs) arrives; the password goes only to its owner
			assertTrue(feedback >= 2 && crash >= 1 && headimg >= 1);
			assertTrue(pass >= 1);
			for (MimeMessage m : mail.getReceivedMessagesForDomain("127.0.0.1"))
				assertNotEquals("crash", m.getSubject());
		} finally {
			mail.stop();
		}
	}
}
