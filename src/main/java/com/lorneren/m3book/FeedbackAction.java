package com.lorneren.m3book;

import android.content.Context;

import com.util.mail.MultiMailsender;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends player reports. Four methods mail through MultiMailsender with fixed server settings, and
 * two post a GBK-encoded form to MainActivity.serveraddr plus a path string resource. The posting
 * methods use mContext to resolve that path. A post succeeds only on HTTP 200 with a body
 * containing "addSuc". Every call does network I/O on the calling thread and blocks until the
 * server answers or fails.
 */
public class FeedbackAction{
	
	public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    
    private Context mContext = null;
	/**
	 * Mutable and static, it bounds the random crash address index to 0..MAX_BUG_NUM-1.
	 */
	public static int MAX_BUG_NUM=4;
	private static String[] serverinfoaddr ;
    
    public FeedbackAction(Context cont) {    
    	
    	mContext = cont ;
    	// The static array is rebuilt by every construction and is not read by any method of this
    	// class.
    	serverinfoaddr=new String[190];
    	for(int i=0;i<serverinfoaddr.length;i++){
    		serverinfoaddr[i]="userinfo"+i+"@studio.example";
    	}
	}

	/**
	 * Mails the files in filepath as attachments. userid must not be null, since compareTo is
	 * called on it.
	 */
	public int sendHeadImgMessage(String content,String userconcat,String userid,ArrayList<String> filepath){
		MultiMailsender.MultiMailSenderInfo mailInfo = new MultiMailsender.MultiMailSenderInfo();
        mailInfo.setMailServerHost("mail.studio.example");
        mailInfo.setMailServerPort("25");
        mailInfo.setValidate(true);
        mailInfo.setUserName("headserversend@studio.example");
        mailInfo.setPassword("YOUR_MAIL_PASSWORD");
        mailInfo.setFromAddress("headserversend@studio.example");
        mailInfo.setToAddress("headserver@studio.example");
        mailInfo.setSubject(userconcat);
        mailInfo.setContent(content);
        
        String[] receiver;
        // A non-empty userid is added as a second receiver after the fixed mailbox.
        if(userid.compareTo("")!=0){
        	receiver =new String[]{"feedbackbox@webmail.example",userid};
        }else{
        	receiver = new String[]{"feedbackbox@webmail.example"};
        }
        // CCs reuse the same array, so every receiver is also listed as a CC.
        String[] ccs=receiver;
        mailInfo.setReceivers(receiver);
        mailInfo.setCcs(ccs);
       
        MultiMailsender sms=new MultiMailsender();
        sms.sendMailForFile(mailInfo,filepath);  
		// SUCCESS whenever sendMailForFile returns without throwing, since its result is not
		// checked.
		return FeedbackAction.SUCCESS;
	}
	public int sendPlayerInfoMessage(String src,String playerinfo,String destmail,String command,String userconcat,String content){
		byte[] inbuff = new byte[32768];
		HttpResponse response;
		HttpClient logclient=new DefaultHttpClient();
		String path = MainActivity.serveraddr+mContext.getString(R.string.M3BOOKMailSever);
    	List<NameValuePair> parameters=new ArrayList<NameValuePair>();
    	parameters.add(new BasicNameValuePair("UserName", src));
    	parameters.add(new BasicNameValuePair("ToDo", "add"));
    	parameters.add(new BasicNameValuePair("LogSrc", playerinfo));
    	parameters.add(new BasicNameValuePair("MailTo", destmail));
    	parameters.add(new BasicNameValuePair("MailCmd", command));
    	parameters.add(new BasicNameValuePair("SubJect", userconcat));
    	parameters.add(new BasicNameValuePair("ConTent", content));
    	parameters.add(new BasicNameValuePair("NickName", MainActivity.cur_nickyname));
		HttpPost httpPost = new HttpPost(path); 
		try {
			// The server reads the form as GBK, and the reply is decoded the same way below.
			httpPost.setEntity(new UrlEncodedFormEntity(parameters,"gbk"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			response = logclient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return FeedbackAction.FAILURE;
		} catch (IOException e) {
			e.printStackTrace();
			return FeedbackAction.FAILURE;
		}	
		
		int genStatusCode=response.getStatusLine().getStatusCode();
		if(genStatusCode==HttpStatus.SC_OK){
			InputStream is = null;
			try {
				is = response.getEntity().getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return FeedbackAction.FAILURE;
			} catch (IOException e) {
				e.printStackTrace();
				return FeedbackAction.FAILURE;
			}
			int redlength=0;
			int result=0;
			try {
				// Each read appends at redlength. When the 32768-byte buffer is full, a read of
				// length 0 returns 0 and ends the loop, so longer replies are cut at that size.
				result=is.read(inbuff,0,inbuff.length);
				while(result>0)
				{
					redlength+=result;
					result=is.read(inbuff,redlength,inbuff.length-redlength);
				}
				is.close();
				// Shutting down the connection manager releases the client built for this single
				// call.
				logclient.getConnectionManager().shutdown();
			} catch (IOException e) {
				e.printStackTrace();
				try { is.close(); } catch (IOException e2) { e2.printStackTrace(); }
				logclient.getConnectionManager().shutdown();
				return FeedbackAction.FAILURE;
			}
			// Trims the buffer to the bytes actually read before decoding.
			byte[] reditem=new byte[redlength];
			System.arraycopy(inbuff, 0, reditem, 0, redlength);
			String MgrStr=null;
			try {
				MgrStr=new String(reditem, "gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only the marker "addSuc" anywhere in the reply counts as success, whatever else it
			// says.
			if(MgrStr.indexOf("addSuc")!=-1){
				return FeedbackAction.SUCCESS;
			}else{
				return FeedbackAction.FAILURE;
			}
		}else{
			return FeedbackAction.FAILURE;
		}
	}
	public int sendServerInfoMessage(String src,String userinfo,String playerinfo,String command,String gbkinfo){
		byte[] inbuff = new byte[32768];
		HttpResponse response;
		HttpClient logclient=new DefaultHttpClient();
		String path = MainActivity.serveraddr+mContext.getString(R.string.M3BOOKMailSever);
    	List<NameValuePair> parameters=new ArrayList<NameValuePair>();
    	parameters.add(new BasicNameValuePair("UserName", src));
    	parameters.add(new BasicNameValuePair("ToDo", "addsinfo"));
    	parameters.add(new BasicNameValuePair("LogSrc", playerinfo));
    	parameters.add(new BasicNameValuePair("MailTo", userinfo));
    	parameters.add(new BasicNameValuePair("MailCmd", command));
    	parameters.add(new BasicNameValuePair("SubJect", ""));
    	parameters.add(new BasicNameValuePair("ConTent", gbkinfo));
    	parameters.add(new BasicNameValuePair("NickName", MainActivity.cur_nickyname));
		HttpPost httpPost = new HttpPost(path); 
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(parameters,"gbk"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			response = logclient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return FeedbackAction.FAILURE;
		} catch (IOException e) {
			e.printStackTrace();
			return FeedbackAction.FAILURE;
		}	
		
		int genStatusCode=response.getStatusLine().getStatusCode();
		if(genStatusCode==HttpStatus.SC_OK){
			InputStream is = null;
			try {
				is = response.getEntity().getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return FeedbackAction.FAILURE;
			} catch (IOException e) {
				e.printStackTrace();
				return FeedbackAction.FAILURE;
			}
			int redlength=0;
			int result=0;
			try {
				result=is.read(inbuff,0,inbuff.length);
				while(result>0)
				{
					redlength+=result;
					result=is.read(inbuff,redlength,inbuff.length-redlength);
				}
				is.close();
				logclient.getConnectionManager().shutdown();
			} catch (IOException e) {
				e.printStackTrace();
				return FeedbackAction.FAILURE;
			}
			byte[] reditem=new byte[redlength];
			System.arraycopy(inbuff, 0, reditem, 0, redlength);
			String MgrStr=null;
			try {
				MgrStr=new String(reditem, "gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(MgrStr.indexOf("addSuc")!=-1){
				return FeedbackAction.SUCCESS;
			}else{
				return FeedbackAction.FAILURE;
			}
		}else{
			return FeedbackAction.FAILURE;
		}
	}
	/**
	 * Plain-text feedback with the same receiver and CC rule as the other mails.
	 */
	public int sendFeedbackMessage(String content,String userconcat,String userid){
		MultiMailsender.MultiMailSenderInfo mailInfo = new MultiMailsender.MultiMailSenderInfo();
        mailInfo.setMailServerHost("mail.studio.example");
        mailInfo.setMailServerPort("25");
        mailInfo.setValidate(true);
        mailInfo.setUserName("feedbacksend@studio.example");
        mailInfo.setPassword("YOUR_MAIL_PASSWORD");
        mailInfo.setFromAddress("feedbacksend@studio.example");
        mailInfo.setToAddress("feedback@studio.example");
        mailInfo.setSubject(userconcat);
        mailInfo.setContent(content);
        
        String[] receiver;
        if(userid.compareTo("")!=0){
        	receiver =new String[]{"feedbackbox@webmail.example",userid};
        }else{
        	receiver = new String[]{"feedbackbox@webmail.example"};
        }
        String[] ccs=receiver;
        mailInfo.setReceivers(receiver);
        mailInfo.setCcs(ccs);
       
        MultiMailsender sms=new MultiMailsender();
        sms.sendTextMail(mailInfo);  
		// Returns SUCCESS without checking the send result.
		return FeedbackAction.SUCCESS;
	}
	public int sendCrashMessage(String content,String userconcat,String userid){
		MultiMailsender.MultiMailSenderInfo mailInfo = new MultiMailsender.MultiMailSenderInfo();
        mailInfo.setMailServerHost("mail.studio.example");
        mailInfo.setMailServerPort("25");
        mailInfo.setValidate(true);
        mailInfo.setUserName("feedbacksend@studio.example");
        mailInfo.setPassword("YOUR_MAIL_PASSWORD");
        mailInfo.setFromAddress("feedbacksend@studio.example");
        // Math.random is below 1, so with MAX_BUG_NUM 4 the index is 0 to 3, spreading crash mails
        // over that many inboxes.
        int index=(int)(MAX_BUG_NUM*Math.random());
        String addresstosend="bug"+index+"@studio.example";
        mailInfo.setToAddress(addresstosend);
        mailInfo.setSubject(userconcat);
        mailInfo.setContent(content);
        
        String[] receiver;
        if(userid.compareTo("")!=0){
        	receiver =new String[]{"feedbackbox@webmail.example",userid};
        }else{
        	receiver = new String[]{"feedbackbox@webmail.example"};
        }
        String[] ccs=receiver;
        mailInfo.setReceivers(receiver);
        mailInfo.setCcs(ccs);
       
        MultiMailsender sms=new MultiMailsender();
        sms.sendTextMail(mailInfo);  
		return FeedbackAction.SUCCESS;
	}
	/**
	 * The recipient is the userid itself, so it must be a usable mail address.
	 */
	public int sendForgetPassMessage(String content,String userconcat,String userid){
		MultiMailsender.MultiMailSenderInfo mailInfo = new MultiMailsender.MultiMailSenderInfo();
        mailInfo.setMailServerHost("mail.studio.example");
        mailInfo.setMailServerPort("25");
        mailInfo.setValidate(true);
        mailInfo.setUserName("gm@studio.example");
        mailInfo.setPassword("YOUR_MAIL_PASSWORD");
        mailInfo.setFromAddress("gm@studio.example");
        mailInfo.setToAddress(userid);
        mailInfo.setSubject(userconcat);
        mailInfo.setContent(content);
        
        String[] receiver;
        // Only the user receives it, with no fixed mailbox copied.
        receiver =new String[]{userid};
        String[] ccs=receiver;
        mailInfo.setReceivers(receiver);
        mailInfo.setCcs(ccs);
       
        MultiMailsender sms=new MultiMailsender();
        // Unlike the other mail methods, this result follows sendTextMail's boolean.
        if(sms.sendTextMail(mailInfo)) return FeedbackAction.SUCCESS; 
        else return FeedbackAction.FAILURE;
	}
}
