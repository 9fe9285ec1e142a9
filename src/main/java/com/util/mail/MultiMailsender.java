/*
 * Sends SMTP mail described by a MultiMailSenderInfo. createMessage builds the session from
 * getProperties, with a MyAuthenticator only when validate is set, and fills in sender,
 * recipients, subject and date. sendTextMail then adds a plain body, and sendMailForFile adds a
 * multipart body with attachments, before sending. Both send methods report failure by printing
 * the exception and returning false instead of throwing.
 */
package com.util.mail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MultiMailsender {

	//设置 m3book.mail.smtp.host / m3book.mail.smtp.port 时用它代替代码里写的服务器
	public static String getSmtpHost(String host) {
		return System.getProperty("m3book.mail.smtp.host", host);
	}

	/**
	 * Same rule for the port, so the info's default of "25" only counts when the property is
	 * unset.
	 */
	public static String getSmtpPort(String port) {
		return System.getProperty("m3book.mail.smtp.port", port);
	}

	public boolean sendTextMail(MultiMailSenderInfo mailInfo) {
		try {
			Message mailMessage = createMessage(mailInfo);
			// setText makes the whole content a single text part.
			mailMessage.setText(mailInfo.getContent());
			Transport.send(mailMessage);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean sendMailForFile(MultiMailSenderInfo mailInfo, ArrayList<String> filepaths) {
		try {
			Message mailMessage = createMessage(mailInfo);
			// The text goes first as a UTF-8 part, so it is the body readers see; attachments
			// follow in list order.
			Multipart mainPart = new MimeMultipart();
			MimeBodyPart textpart = new MimeBodyPart();
			textpart.setText(mailInfo.getContent(), "utf-8");
			mainPart.addBodyPart(textpart);
			// A null list sends the text alone, and paths whose file does not exist are skipped
			// without error, so the mail can carry fewer attachments than asked.
			if (filepaths != null) {
				for (int i = 0; i < filepaths.size(); i++) {
					File f = new File(filepaths.get(i));
					if (!f.exists()) {
						continue;
					}
					MimeBodyPart filepart = new MimeBodyPart();
					filepart.setDataHandler(new DataHandler(new FileDataSource(f)));
					// encodeText MIME-encodes a non-ASCII file name so that it can sit in the
					// header; ASCII names pass through unchanged.
					filepart.setFileName(MimeUtility.encodeText(f.getName()));
					mainPart.addBodyPart(filepart);
				}
			}
			mailMessage.setContent(mainPart);
			// saveChanges brings headers such as Content-Type in line with the new multipart
			// content.
			mailMessage.saveChanges();
			Transport.send(mailMessage);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	private Message createMessage(MultiMailSenderInfo mailInfo) throws Exception {
		MyAuthenticator authenticator = null;
		Properties pro = mailInfo.getProperties();
		// Credentials are attached only with validate, and getProperties sets mail.smtp.auth from
		// the same flag, so the two stay in step.
		if (mailInfo.isValidate()) {
			authenticator = new MyAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
		}
		Session sendMailSession = Session.getInstance(pro, authenticator);
		Message mailMessage = new MimeMessage(sendMailSession);
		mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
		// toAddress is always the first To recipient, followed by receivers in order; a null
		// receivers array adds none.
		ArrayList<Address> tos = new ArrayList<Address>();
		tos.add(new InternetAddress(mailInfo.getToAddress()));
		String[] receivers = mailInfo.getReceivers();
		if (receivers != null) {
			for (int i = 0; i < receivers.length; i++) {
				tos.add(new InternetAddress(receivers[i]));
			}
		}
		mailMessage.setRecipients(Message.RecipientType.TO, tos.toArray(new Address[0]));
		String[] ccs = mailInfo.getCcs();
		// Cc is set only when ccs is non-null.
		if (ccs != null) {
			Address[] ccAdresses = new InternetAddress[ccs.length];
			for (int i = 0; i < ccs.length; i++) {
				ccAdresses[i] = new InternetAddress(ccs[i]);
			}
			mailMessage.setRecipients(Message.RecipientType.CC, ccAdresses);
		}
		mailMessage.setSubject(mailInfo.getSubject());
		// The sent date is the moment the message is built, not when Transport delivers it.
		mailMessage.setSentDate(new Date());
		return mailMessage;
	}

	/**
	 * Handed to the Session, which calls getPasswordAuthentication when the server asks for a
	 * login and gets back the stored name and password.
	 */
	public static class MyAuthenticator extends Authenticator {
		String userName = null;
		String password = null;

		public MyAuthenticator(String username, String password) {
			this.userName = username;
			this.password = password;
		}

		protected PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(userName, password);
		}
	}

	/**
	 * Holder of the send settings; only getProperties derives anything, and it builds a fresh
	 * Properties on each call.
	 */
	public static class MultiMailSenderInfo {
		private String mailServerHost;
		private String mailServerPort = "25";
		private String fromAddress;
		private String toAddress;
		private String userName;
		private String password;
		private boolean validate = false;
		private String subject;
		private String content;
		private String[] receivers;
		private String[] ccs;

		public Properties getProperties() {
			Properties p = new Properties();
			p.put("mail.smtp.host", getSmtpHost(this.mailServerHost));
			p.put("mail.smtp.port", getSmtpPort(this.mailServerPort));
			// The flag is written as the string "true" or "false", the form in which the session
			// reads it.
			p.put("mail.smtp.auth", validate ? "true" : "false");
			return p;
		}

		public String getMailServerHost() { return mailServerHost; }
		public void setMailServerHost(String mailServerHost) { this.mailServerHost = mailServerHost; }
		public String getMailServerPort() { return mailServerPort; }
		public void setMailServerPort(String mailServerPort) { this.mailServerPort = mailServerPort; }
		public boolean isValidate() { return validate; }
		public void setValidate(boolean validate) { this.validate = validate; }
		public String getFromAddress() { return fromAddress; }
		public void setFromAddress(String fromAddress) { this.fromAddress = fromAddress; }
		public String getPassword() { return password; }
		public void setPassword(String password) { this.password = password; }
		public String getToAddress() { return toAddress; }
		public void setToAddress(String toAddress) { this.toAddress = toAddress; }
		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
		public String getSubject() { return subject; }
		public void setSubject(String subject) { this.subject = subject; }
		public String getContent() { return content; }
		public void setContent(String textContent) { this.content = textContent; }
		public String[] getReceivers() { return receivers; }
		public void setReceivers(String[] receivers) { this.receivers = receivers; }
		public String[] getCcs() { return ccs; }
		public void setCcs(String[] ccs) { this.ccs = ccs; }
	}
}
