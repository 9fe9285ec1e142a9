package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.ChargeDialog;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.m3book.ShengJiDialog;
import com.lorneren.service.ToastUtil;

/**
 * Popup windows here stay null until first used, so every access outside creation checks for null.
 */
public class SurfaceViewAcitvity extends Activity {
	public PopupWindow skillWindow;
	public PopupWindow skilldetailWindow;
	public PopupWindow tibuwujiangwindow;
	public PopupWindow guankaWindow;
	public PopupWindow mailWindow;
	public PopupWindow friendWindow;
	public PopupWindow storewindow;
	public PopupWindow beibaowindow;
	public PopupWindow tujianwindow;
	public PopupWindow mailcaozuoWindow;
	public PopupWindow mailreplywindow;
	public PopupWindow wupincaozuowindow;
	public PopupWindow fudaiwindow;
	public PopupWindow dnpcwindow;
	public PopupWindow taskpopWindow;
	public PopupWindow taskdetailwindow;
	public PopupWindow qianghuawindow;
	public PopupWindow shezhipopWindow;
	public PopupWindow giftdetailwindow;
	Dialog laohujiDialo = null;
	public ChargeDialog achargeDialog = null;
	public ShengJiDialog shengjidialog;
	public OutDialog gameDialog = null;
	public Dialog yindaoDialog = null;
	public Dialog caozuoDialog = null;
	private CustomProgressDialog loadProgDialog;
	ToastUtil ToastUtils;
	
	/**
	 * Safe to call with nothing open: each popup or dialog is closed only if it exists and is
	 * showing. gameDialog and caozuoDialog are left open.
	 */
	public void dissmissAllWindowAndDialogs(){
		if (skillWindow != null && skillWindow.isShowing()){
			skillWindow.dismiss();
		}
		if (skilldetailWindow != null && skilldetailWindow.isShowing()){
			skilldetailWindow.dismiss();
		}
		if (friendWindow != null && friendWindow.isShowing()){
			friendWindow.dismiss();
		}
		if (guankaWindow != null && guankaWindow.isShowing()){
			guankaWindow.dismiss();
		}
		if (mailWindow != null && mailWindow.isShowing()){
			mailWindow.dismiss();
		}
		if (storewindow != null && storewindow.isShowing()){
			storewindow.dismiss();
		}
		if (beibaowindow != null && beibaowindow.isShowing()){
			beibaowindow.dismiss();
		}
		if (mailreplywindow != null && mailreplywindow.isShowing()){
			mailreplywindow.dismiss();
		}
		if (fudaiwindow != null && fudaiwindow.isShowing()){
			fudaiwindow.dismiss();
		}
		if (wupincaozuowindow != null && wupincaozuowindow.isShowing()){
			wupincaozuowindow.dismiss();
		}
		if (dnpcwindow != null && dnpcwindow.isShowing()){
			dnpcwindow.dismiss();
		}
		if (taskpopWindow != null && taskpopWindow.isShowing()){
			taskpopWindow.dismiss();
		}
		if (shezhipopWindow != null && shezhipopWindow.isShowing()){
			shezhipopWindow.dismiss();
		}
		if (taskdetailwindow != null && taskdetailwindow.isShowing()){
			taskdetailwindow.dismiss();
		}
		if (giftdetailwindow != null && giftdetailwindow.isShowing()){
			giftdetailwindow.dismiss();
		}
		if (tibuwujiangwindow != null && tibuwujiangwindow.isShowing()){
			tibuwujiangwindow.dismiss();
		}
		if (tujianwindow != null && tujianwindow.isShowing()){
			tujianwindow.dismiss();
		}
		if (qianghuawindow != null && qianghuawindow.isShowing()){
			qianghuawindow.dismiss();
		}
		if (mailcaozuoWindow != null && mailcaozuoWindow.isShowing()){
			mailcaozuoWindow.dismiss();
		}
		// The charge and upgrade dialogs are closed only when their inner adlog is showing; the
		// inner dialog is closed first, then the wrapper.
		if (achargeDialog != null && achargeDialog.adlog != null && achargeDialog.adlog.isShowing()){
			achargeDialog.adlog.dismiss();
			achargeDialog.dismiss();
		}
		if (shengjidialog != null && shengjidialog.adlog != null && shengjidialog.adlog.isShowing()){
			shengjidialog.adlog.dismiss();
			shengjidialog.dismiss();
		}
		if (laohujiDialo != null && laohujiDialo.isShowing()){
			laohujiDialo.dismiss();
		}
		if (yindaoDialog != null && yindaoDialog.isShowing()){
			yindaoDialog.dismiss();
		}
		if (loadProgDialog != null && loadProgDialog.isShowing()){
			loadProgDialog.dismiss();
		}
	}

	public void AddFrinedProc(String name){
		
		View convertView;

		// The reply popup is inflated once and shared with SiLiaoProc. Each call rewrites its
		// fields and replaces the send listener, so the last caller decides what sending does.
		if (mailreplywindow == null){
			LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService("layout_inflater");
	        convertView = mLayoutInflater.inflate(R.layout.popwindow_mailreply, null);
	        mailreplywindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}	
        convertView = mailreplywindow.getContentView();
        
    	final EditText to_edit = (EditText)convertView.findViewById(R.id.to_edit);
    	to_edit.setText(name);
    	final TextView subject_edit = (TextView)convertView.findViewById(R.id.subject_edit);
    	subject_edit.setText(getString(R.string.friendreqstr));
    	final EditText content_edit = (EditText)convertView.findViewById(R.id.content_edit);
    	content_edit.setText(getString(R.string.friendreqstr1) + ((MainActivity)MainActivity.mMainContext).cur_nickyname + " level" + ((MainActivity)MainActivity.mMainContext).cur_level);

    	ImageView sendmail = (ImageView)convertView.findViewById(R.id.sendmail);
		sendmail.setOnClickListener(new View.OnClickListener (){
		public void onClick(View v) {
			
			// The friend limit is checked before any input, so a full list rejects the request
			// even when the name is valid.
			if (((MainActivity)MainActivity.mMainContext).myFriends.size() >= ((MainActivity)MainActivity.mMainContext).MAX_FRINED_NUM_Cur){	
				ToastUtils.show(SurfaceViewAcitvity.this, R.string.newconsistword71);    
				return;
			}
			
			String to_name = to_edit.getText().toString();
			// A target name must be non-empty, at most 32 chars, and free of '$', '#', '@' and
			// '_'. For example, "ab_c" is rejected.
			if (to_name.compareTo("") == 0 || to_name.indexOf('$') != -1 || to_name.indexOf('#') != -1 || to_name.indexOf('@') != -1 || to_name.indexOf('_') != -1 || to_name.length() > 32){		
				ToastUtils.show(SurfaceViewAcitvity.this, R.string.friendreqstr2);     
				return;
			}
			// A player cannot add themselves by account name or by nickname.
			if (to_name.compareTo(((MainActivity)MainActivity.mMainContext).cur_name) == 0 || to_name.compareTo(((MainActivity)MainActivity.mMainContext).cur_nickyname) == 0){
				ToastUtils.show(SurfaceViewAcitvity.this, R.string.friendreqstr2); 
				return;
			}
			// 先搜索
			int index = ((MainActivity)MainActivity.mMainContext).searchexitfriendby_username(to_name, ((MainActivity)MainActivity.mMainContext).myhaoyoustr);
			if (index < 0){
				 index = ((MainActivity)MainActivity.mMainContext).searchexitfriendby_nickname(to_name, ((MainActivity)MainActivity.mMainContext).myhaoyoustr);
			}
			if (index >= 0){	// 说明 找到了,不能添加
				{
					ToastUtils.show(SurfaceViewAcitvity.this, R.string.friendreqstr3);
					return;
				}
			}
			
			// Message text must be non-empty, at most 64 chars, with no '$', '#' or '@'. Unlike
			// the name, '_' is allowed here.
			to_name = content_edit.getText().toString();
			if (to_name.compareTo("") == 0 || to_name.indexOf('$') != -1 || to_name.indexOf('#') != -1 || to_name.indexOf('@') != -1 || to_name.length() > 64){			
				ToastUtils.show(SurfaceViewAcitvity.this, R.string.friendreqstr4);
				return;
			}

			String userto = to_edit.getText().toString();
			String subject = subject_edit.getText().toString();
			String content = content_edit.getText().toString();
			// attachShuXing is appended after the 64-char check, so the text actually sent can be
			// longer than 64.
			content += ((MainActivity)MainActivity.mMainContext).attachShuXing();	// 添加属性
			String tausbject = userto + " " + ((MainActivity)MainActivity.mMainContext).cur_name + " " + "freq" + " " + subject + " " + content;
			((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext, ((MainActivity)MainActivity.mMainContext).cur_name, ((MainActivity)MainActivity.mMainContext).mhappycode, userto, "freq", subject, content);
			mailreplywindow.dismiss();
		}});
		
		// Focusable lets the EditTexts take keyboard input. Outside touches close the popup only
		// once a background drawable is set, hence the transparent one.
		mailreplywindow.setFocusable(true);   
		mailreplywindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		mailreplywindow.setBackgroundDrawable(cd);
		mailreplywindow.setAnimationStyle(R.style.PopupAnimation); 
		// Anchors to gameDialog's view while it is showing, otherwise to caozuoDialog's, so both
		// dialogs must be non-null here.
		GMImageView beibaoopenimg = (GMImageView)gameDialog.findViewById(R.id.poploc);
		if (!gameDialog.isShowing()){
			beibaoopenimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		}
		mailreplywindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
		mailreplywindow.update();
	
		// The mail list and mail action windows close after the reply popup is shown, leaving only
		// the reply on screen.
		if (mailcaozuoWindow != null) mailcaozuoWindow.dismiss();
		if (mailWindow != null) mailWindow.dismiss();
	
	}
	
	/**
	 * Opens the shared reply popup as a private message to name. The content field is not reset,
	 * so it keeps any text left from an earlier use.
	 */
	public void SiLiaoProc(String name){
		
		View convertView;

		if (mailreplywindow == null){
			LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService("layout_inflater");
	        convertView = mLayoutInflater.inflate(R.layout.popwindow_mailreply, null);
	        mailreplywindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}	
        convertView = mailreplywindow.getContentView();
        
    	final EditText to_edit = (EditText)convertView.findViewById(R.id.to_edit);
    	to_edit.setText(name);
    	final TextView subject_edit = (TextView)convertView.findViewById(R.id.subject_edit);
    	subject_edit.setText(getString(R.string.talktypestring3));
    	final EditText content_edit = (EditText)convertView.findViewById(R.id.content_edit);

    	ImageView sendmail = (ImageView)convertView.findViewById(R.id.sendmail);
		sendmail.setOnClickListener(new View.OnClickListener (){
		public void onClick(View v) {
			
			// This path sends whatever is typed, with none of the name, length or character checks
			// used for friend requests.
			String userto = to_edit.getText().toString();
			String subject = subject_edit.getText().toString();
			String content = content_edit.getText().toString();
			content += ((MainActivity)MainActivity.mMainContext).attachShuXing();	// 添加属性
			String tausbject = userto + " " + ((MainActivity)MainActivity.mMainContext).cur_name + " " + "msg" + " " + subject + " " + content;
			((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext, ((MainActivity)MainActivity.mMainContext).cur_name, ((MainActivity)MainActivity.mMainContext).mhappycode, userto, "msg", subject, content);
			mailreplywindow.dismiss();
		}});
		
		mailreplywindow.setFocusable(true);   
		mailreplywindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		mailreplywindow.setBackgroundDrawable(cd);
		mailreplywindow.setAnimationStyle(R.style.PopupAnimation); 
		GMImageView beibaoopenimg = (GMImageView)gameDialog.findViewById(R.id.poploc);
		if (!gameDialog.isShowing()){
			beibaoopenimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		}
		mailreplywindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
		mailreplywindow.update();
	
		if (mailcaozuoWindow != null) mailcaozuoWindow.dismiss();
		if (mailWindow != null) mailWindow.dismiss();
	
	}

}
