package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.domain.MMail;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.MailAdapter;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

/**
 * Activity that shows the mailbox and per-mail action popups. It reads and writes shared state on
 * MainActivity through MainActivity.mMainContext, which is always cast to MainActivity.
 */
public class SurfaceViewAcitvity  extends Activity{
    ToastUtil ToastUtils;
	/**
	 * 操作窗口
	 */
	public Dialog caozuoDialog=null;
	public PopupWindow mailWindow;//邮箱
	public PopupWindow mailcaozuoWindow;//操作窗口
	public PopupWindow mailreplywindow;//回复窗口
	  /**
     * 显示邮件选择层
     */
    private void showMailWindow() {
    	ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
    	// The mailbox popup is built once and reused. Later calls skip this block and only refresh
    	// the list and reattach listeners.
    	if(mailWindow==null){
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = mLayoutInflater.inflate(R.layout.popwindow_mail, null);
            mailWindow = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final ExpandableListView mailList = (ExpandableListView) convertView.findViewById(R.id.mailList);
            // The adapter lives on MainActivity and is shared; it is created only if no earlier
            // call has made one.
            if(((MainActivity)MainActivity.mMainContext).mailAdatper==null){
            ((MainActivity)MainActivity.mMainContext).mailAdatper = new MailAdapter(MainActivity.mMainContext,myMmails,((MainActivity)MainActivity.mMainContext).OnLineBook1.size(),((MainActivity)MainActivity.mMainContext).OnLineBookName,
            		((MainActivity)MainActivity.mMainContext).OnLineBookId,((MainActivity)MainActivity.mMainContext).OnLineBookImg,((MainActivity)MainActivity.mMainContext).bitmapService,((MainActivity)MainActivity.mMainContext).getMaxReciveMailNum());
            }
            mailList.setAdapter(((MainActivity)MainActivity.mMainContext).mailAdatper);
    	}
    	//有可能一开始邮箱是空的，所以需要重新查找一下,并刷新
    	ExpandableListView mailList = (ExpandableListView)mailWindow.getContentView().findViewById(R.id.mailList);
        // If the adapter was created in the block above, it is not null here, so the else branch
        // still refreshes it with the same list.
        if(((MainActivity)MainActivity.mMainContext).mailAdatper==null){
            ((MainActivity)MainActivity.mMainContext).mailAdatper = new MailAdapter(MainActivity.mMainContext,myMmails,((MainActivity)MainActivity.mMainContext).OnLineBook1.size(),((MainActivity)MainActivity.mMainContext).OnLineBookName,
            		((MainActivity)MainActivity.mMainContext).OnLineBookId,((MainActivity)MainActivity.mMainContext).OnLineBookImg,((MainActivity)MainActivity.mMainContext).bitmapService,((MainActivity)MainActivity.mMainContext).getMaxReciveMailNum());
            mailList.setAdapter(((MainActivity)MainActivity.mMainContext).mailAdatper);
          }else{//否则只需要刷新列表
              ((MainActivity)MainActivity.mMainContext).mailAdatper.refreshMMails(myMmails);
      	      // Collapses every group so expansion from the previous opening does not carry over
      	      // to the refreshed data.
      	      for(int i=0;i<( ((MainActivity)MainActivity.mMainContext).mailAdatper).getGroupCount();i++){
                  mailList.collapseGroup(i);  //合上之前展开过的组
              }
        }
    	//刷新一下邮件内的对方好友信息
    	String lasthaoyoustr=((MainActivity)MainActivity.mMainContext).myhaoyoustr;
    	// Walks backwards because refreshFriendByMail may remove mails from myMmails while the
    	// loop runs; going from the end keeps the lower indices still to visit unchanged.
    	for(int findex=myMmails.size()-1;findex>=0;findex--){//因为在删除过程中，所以循环需要逆序
    		// If a call removed more than one mail, the index can end up past the new end of the
    		// list; such indices are skipped instead of throwing.
    		if(findex>=myMmails.size())continue;
    		MMail fmail=myMmails.get(findex);
    		if(fmail.mailcmd.compareTo("msg")==0){
    			((MainActivity)MainActivity.mMainContext).refreshFriendByMail(fmail,false);
    		}
    	}
    	// Runs only when applying the msg mails changed the friend string: the new string is split
    	// on '$', the friend list is rebuilt, and the change is flagged for submission.
    	if(lasthaoyoustr.compareTo(((MainActivity)MainActivity.mMainContext).myhaoyoustr)!=0){//已经更新到了好友栏
        	String anewhaoyoustr=((MainActivity)MainActivity.mMainContext).myhaoyoustr;
        	MainActivity.oktosubmitfrined=true;//标识需要提交好友
        	MainActivity.myFriends=((MainActivity)MainActivity.mMainContext).getFriendsbyhaoyoustr(((MainActivity)MainActivity.mMainContext).getsubStringsbyChar(anewhaoyoustr, '$'));
        	((MainActivity)MainActivity.mMainContext).friendAdatper.refreshFriends(MainActivity.myFriends);

    	}
        // Replaced on every call, so the listener always reads the current adapter and list
        // through MainActivity instead of values captured at creation.
        mailList.setOnChildClickListener(new OnChildClickListener() {// 单击邮件回执框

    		@Override
    		public boolean onChildClick(ExpandableListView parent, View v,
    				final int groupPosition, final int childPosition, long id) {
    			  MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    	  ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
    			  //进行此项处理前，则把此邮件做已读处理；
    			if(mailAdatper.mails[groupPosition][childPosition].read==0){//第一次浏览该邮件
    				//找到同样的邮件，并做处理
    				mailAdatper.mails[groupPosition][childPosition].read=1;
    				for(int i=0;i<myMmails.size();i++){
    					MMail amail=myMmails.get(i);
    					String mto=mailAdatper.mails[groupPosition][childPosition].mto;
    					String date=mailAdatper.mails[groupPosition][childPosition].date;
    					String mailcmd=mailAdatper.mails[groupPosition][childPosition].mailcmd;
    					if(amail.mto.compareTo(mto)==0&&amail.date.compareTo(date)==0&&amail.mailcmd.compareTo(mailcmd)==0){
    						//找到了
    						amail.read=1;
    						// Only the first matching entry is marked; a second mail with the same
    						// three fields stays unread.
    						break;
    					}
    				}
    			}
    			// The action popup and its content view are created once and reused. Every button
    			// listener below is set again on each click so it captures the current
    			// groupPosition and childPosition.
    			if(mailcaozuoWindow==null){
                    LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View convertView = mLayoutInflater.inflate(R.layout.popwindow_mailcaozuo, null);
                    mailcaozuoWindow = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            	}
            	View convertView = mailcaozuoWindow.getContentView();
                ImageView mailreply = (ImageView) convertView.findViewById(R.id.mailreply);
                ImageView maildelete = (ImageView) convertView.findViewById(R.id.maildelete);
                ImageView mailjieshou = (ImageView) convertView.findViewById(R.id.mailjieshou);
                ImageView mailjujue = (ImageView) convertView.findViewById(R.id.mailjujue);
                ImageView mailshouqu = (ImageView) convertView.findViewById(R.id.mailshouqu);
                ImageView mailbiaoji = (ImageView) convertView.findViewById(R.id.mailbiaoji);
				// Delete and mark are shown for every mail; the other four buttons depend on
				// mailcmd. msg shows reply, freq and freqa show accept and reject, attach shows
				// collect, and any other command shows none of them.
				maildelete.setVisibility(View.VISIBLE);
				mailbiaoji.setVisibility(View.VISIBLE);
    			final String amailcmd=mailAdatper.mails[groupPosition][childPosition].mailcmd;
    			if(amailcmd.compareTo("msg")==0){
    				mailreply.setVisibility(View.VISIBLE);
    				mailjieshou.setVisibility(View.GONE);
    				mailjujue.setVisibility(View.GONE);
    				mailshouqu.setVisibility(View.GONE);

    			}else if(amailcmd.compareTo("freq")==0||amailcmd.compareTo("freqa")==0){//加好友邮件请求，或者对方通过了请求
    				mailreply.setVisibility(View.GONE);
    				mailjieshou.setVisibility(View.VISIBLE);
    				mailjujue.setVisibility(View.VISIBLE);
    				mailshouqu.setVisibility(View.GONE);
    			}else if(amailcmd.compareTo("attach")==0){//附件邮件，显示收取按钮
    				mailreply.setVisibility(View.GONE);
    				mailjieshou.setVisibility(View.GONE);
    				mailjujue.setVisibility(View.GONE);
    				mailshouqu.setVisibility(View.VISIBLE);
    			}else{
    				mailreply.setVisibility(View.GONE);
    				mailjieshou.setVisibility(View.GONE);
    				mailjujue.setVisibility(View.GONE);
    				mailshouqu.setVisibility(View.GONE);
    			}
                maildelete.setOnClickListener(new OnClickListener() {//删除按钮处理事件
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
							// Stays empty unless the mail is an attachment mail, in which case the
							// item warning is appended to the confirmation text.
							String wupinjinggao="";
				  			final String date1=mailAdatper.mails[groupPosition][childPosition].date;
				  			final String mailcmd1=mailAdatper.mails[groupPosition][childPosition].mailcmd;
				  			int mailread=mailAdatper.mails[groupPosition][childPosition].read.intValue();//是否首次查阅
				  			if(mailcmd1.compareTo("attach")==0){
				  					wupinjinggao = getString(R.string.newinfostips18);//物品警告
				  				
				  			}
			   				View proviewreg = LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
			   				TextView fubreqtitle = (TextView)proviewreg.findViewById(R.id.fubreqtitle);
			   				fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
			   				TextView fubreqcontent = (TextView)proviewreg.findViewById(R.id.fubreqcontent);
			   	            fubreqcontent.setText(getString(R.string.newinfostips19)+wupinjinggao);//确定要删除邮件吗？
			         	    final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,proviewreg);
			   				final GMImageView okimg = (GMImageView)fbdialog.findViewById(R.id.okimg);
			   				
			   				okimg.setOnClickListener(new OnClickListener(){// 点击第二个按钮
			   					public void onClick(View arg0) {// 选择确定
			   				   		Bitmap [] tongyongInfoBitmap=((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;	
			   				    	// The confirm image is switched to tongyongInfoBitmap[2]
			   				    	// immediately and set back to [1] when the 200 ms delayed task
			   				    	// runs. Each swap is skipped if the array or that entry is
			   				    	// null.
			   				    	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[2]!=null)okimg.setImageBitmap(tongyongInfoBitmap[2]);
			   				    	new Handler().postDelayed(new Runnable() {
			   							@Override
			   							public void run() {
			   								Bitmap [] tongyongInfoBitmap=((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
			   						    	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[1]!=null)okimg.setImageBitmap(tongyongInfoBitmap[1]);
			   								if (fbdialog != null)fbdialog.dismiss();
			   							      
					   						//使用批量处理模式，删除所有被勾选的邮件
					   				  		MailAdapter mailAdatper= ((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
					   				        ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
					   				        // The mail the action popup was opened for is always
					   				        // forced into the checked set, so pressing delete
					   				        // without marking anything still deletes that one
					   				        // mail. Together with marked mails, a single press can
					   				        // delete several.
					   				        if(!mailAdatper.mailschecked[groupPosition][childPosition]){
					   				        	   mailAdatper.mailschecked[groupPosition][childPosition]=true;//说明可能只是点击删除键而已
					   				        }
					   				  		// Dates and commands are collected in parallel, so
					   				  		// entry k of both arrays describes the same mail;
					   				  		// deleteThisMail receives them as pairs.
					   				  		ArrayList<String> deleteDates = new ArrayList<String>();
					   					    ArrayList<String> deleteCmds = new ArrayList<String>();
					   						for(int i=0;i< mailAdatper.getGroupCount();i++){
					   							for(int j=0;j<mailAdatper.getChildrenCount(i);j++){
					   								if(mailAdatper.mailschecked[i][j]==true){
					   									//记录的添加没有顺序要求
					   									deleteDates.add(mailAdatper.mails[i][j].date);//根据要求删除邮箱里的相关邮件
					   									deleteCmds.add(mailAdatper.mails[i][j].mailcmd);//根据要求删除邮箱里的相关邮件
					   								}
					   							}
					   						}
					   				        String[] datestodel1 = new String[deleteDates.size()];
					   				        datestodel1 = deleteDates.toArray(datestodel1);
					   				        String[] cmdstodel1 = new String[deleteCmds.size()];
					   				        cmdstodel1 = deleteCmds.toArray(cmdstodel1);
					   				       	((MainActivity)MainActivity.mMainContext).deleteThisMail(groupPosition,childPosition,datestodel1,cmdstodel1);
			   							}
			   						}, 200);
			   					}
			   					});
			   				final GMImageView cancelimg = (GMImageView)fbdialog.findViewById(R.id.cancelimg);// 点击取消按钮
			   				cancelimg.setOnClickListener(new OnClickListener(){
			   					public void onClick(View arg0) {// 选择取消
			   				    	Bitmap [] tongyongInfoBitmap=((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;	
			   				    	// Cancel shows tongyongInfoBitmap[4] and closes the dialog
			   				    	// after 300 ms; nothing is deleted.
			   				    	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[4]!=null)cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
			   							new Handler().postDelayed(new Runnable() {
		   									@Override
		   									public void run() {
		   										if (fbdialog != null)fbdialog.dismiss();
		   									}
			   							}, 300);
			   					}
			   				});
			   			}
                });
                mailbiaoji.setOnClickListener(new OnClickListener() {//标记按钮处理事件
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
							if(mailAdatper!=null){
								// Marking only toggles the checked state in the adapter and closes
								// the action popup; the mailbox stays open.
								mailAdatper.setChecked(groupPosition, childPosition);
							}
			                if (mailcaozuoWindow != null && mailcaozuoWindow.isShowing()) {
			                    mailcaozuoWindow.dismiss();
			                }
                     }
                });
                mailreply.setOnClickListener(new OnClickListener() {
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
		                	if(mailreplywindow==null){
		            			final LayoutInflater reg_layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            			final View convertView = reg_layoutInflater.inflate(R.layout.popwindow_mailreply, null);
		            			mailreplywindow=new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            		}
		            	    final View convertView=mailreplywindow.getContentView();
		            		final EditText to_edit = (EditText) convertView.findViewById(R.id.to_edit);
		            		// The recipient field is prefilled with the mail's nickname; whatever
		            		// text the field holds when send is pressed becomes the recipient.
		            		to_edit.setText(mailAdatper.mails[groupPosition][childPosition].mnickname);
		            		final TextView subject_edit = (TextView) convertView.findViewById(R.id.subject_edit);
		            		subject_edit.setText(getString(R.string.talktypestring3));//主题词（留意回复）
		            		final EditText content_edit = (EditText) convertView.findViewById(R.id.content_edit);
		            	    ImageView sendmail = (ImageView) convertView.findViewById(R.id.sendmail);
		            	    sendmail.setOnClickListener(new OnClickListener() {
		            			@Override
		            			public void onClick(View arg0) {
		            					String userto = to_edit.getText().toString();
		            					String subject = subject_edit.getText().toString();
		            					String content = content_edit.getText().toString();
		        	                    // attachShuXing output is appended to every outgoing
		        	                    // message body here and in the friend acknowledgement.
		        	                    content =content+((MainActivity)MainActivity.mMainContext).attachShuXing();
		            		            String httpsendstr=userto+" "+MainActivity.cur_name+" "+"msg"+" "+subject+" "+content;
		            		            ((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext,MainActivity.cur_name,((MainActivity)MainActivity.mMainContext).mhappycode,userto,"msg",subject,content);
		            					mailreplywindow.dismiss();
		            			}
		            		  });
		                     	mailreplywindow.setFocusable(true);
		                    	mailreplywindow.setOutsideTouchable(true);
		                     	ColorDrawable cd = ((MainActivity)MainActivity.mMainContext).toumingcolor;
		                     	mailreplywindow.setBackgroundDrawable(cd);
		                		mailreplywindow.setAnimationStyle(R.style.PopupAnimation);
		                		// Anchored under the caozuo_renwuimg view of caozuoDialog, so
		                		// caozuoDialog must be non-null when reply is pressed.
		                		GMImageView button_member_jiebang = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		                		mailreplywindow.showAsDropDown(button_member_jiebang);
		                		mailreplywindow.update();
		                		//关闭当前操作窗口和邮箱列表
		                        if (mailcaozuoWindow != null){
		                        	mailcaozuoWindow.dismiss();
		                        }
		              		    if (mailWindow != null){
		              		    	mailWindow.dismiss();
		              		    }
                     }
                });
                mailjieshou.setOnClickListener(new OnClickListener() {//接收好友请求
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
                    	 // The friend limit is checked before anything else, so a full list leaves
                    	 // the request mail untouched.
                    	 if(MainActivity.myFriends.size()>=MainActivity.MAX_FRINED_NUM_Cur){
                    		 ToastUtils.show(SurfaceViewAcitvity.this,R.string.newconsistword71);// 不可以超过最大值
                    	 }else{
                     	 MMail fmail=mailAdatper.mails[groupPosition][childPosition];
     	  		 		 String friendname=fmail.mfrom;
     	  		 		 String friendnickname=fmail.mnickname;
     	  		 		 String content=fmail.content;
     				  	 String myhaoyoustr_loc=((MainActivity)MainActivity.mMainContext).myhaoyoustr;
     				  	 //检查是否存在相同用户名或昵称的好友
     				  	 if(((MainActivity)MainActivity.mMainContext).searchexitfriendby_username(friendname,myhaoyoustr_loc)==-1&&((MainActivity)MainActivity.mMainContext).searchexitfriendby_nickname(friendnickname,myhaoyoustr_loc)==-1){//不存在，则直接添加好友
	  						if(((MainActivity)MainActivity.mMainContext).refreshFriendByMail(fmail,true)){//成功添加好友
	  							//如果是通过好友请求，兼备对方给自己发特殊邮件表明已经通过了好友请求！
	  							if(amailcmd.compareTo("freq")==0){//只能向请求方回复
	  								String userto=friendname;
	  								String subject=getString(R.string.friendreqstrack);//好友请求已通过
	  								String sendcontent= MainActivity.cur_nickyname+getString(R.string.friendreqstr0);//请求已通过
	  								sendcontent =sendcontent+((MainActivity) MainActivity.mMainContext).attachShuXing();
	  								String httpsendstr=userto+" "+MainActivity.cur_name+" "+"freqa"+" "+subject+" "+sendcontent;
	  								((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext,MainActivity.cur_name,((MainActivity) MainActivity.mMainContext).mhappycode,userto,"freqa",subject,sendcontent);
	  							}	
	  								//删除该邮件
	  							((MainActivity)MainActivity.mMainContext).deleteThisMail(groupPosition,childPosition,new String[]{fmail.date},new String[]{fmail.mailcmd});
	  								//恭喜，好友添加成功！
	  							ToastUtils.show(SurfaceViewAcitvity.this,R.string.friendaddsuc);
	  							//关闭该窗口，邮箱依旧打开，由函数自行关闭
	  							if(mailcaozuoWindow!=null)mailcaozuoWindow.dismiss();
	  							//按惯例，同步一次任务的完成,
	  					 		if(((MainActivity)MainActivity.mMainContext).judgeDayTasks(54,-1))MainActivity.oktosubmitinfo=true;
	  	  					}
     				  	 }else{
     				  		 ToastUtils.show(SurfaceViewAcitvity.this,R.string.friendreqstr3);// 已存在该用户
     				  	 }
                    }
                }});
                // Rejecting always sends a "frej" mail to the requester and then deletes the
                // request; the friend list is not touched.
                mailjujue.setOnClickListener(new OnClickListener() {//拒绝好友请求
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
			            	//发送已被拒绝的邮件给申请人，删除该邮件，好友没有增加
			            	String userto=mailAdatper.mails[groupPosition][childPosition].mfrom;
			            	((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext,MainActivity.cur_name,((MainActivity)MainActivity.mMainContext).mhappycode,userto,"frej",getString(R.string.friendrejectstr),MainActivity.cur_name+getString(R.string.friendrejectstrtips));

			                if (mailcaozuoWindow != null)mailcaozuoWindow.dismiss();
		  					((MainActivity)MainActivity.mMainContext).deleteThisMail(groupPosition,childPosition,new String[]{mailAdatper.mails[groupPosition][childPosition].date},new String[]{mailAdatper.mails[groupPosition][childPosition].mailcmd});
                    }
                });
                mailshouqu.setOnClickListener(new OnClickListener() {//收取附件
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
					   		MMail fmail=mailAdatper.mails[groupPosition][childPosition];
					   		((MainActivity)MainActivity.mMainContext).shouquMailAttach(groupPosition,childPosition,fmail);
                     }
                });
                 mailcaozuoWindow.setFocusable(true);
                 mailcaozuoWindow.setOutsideTouchable(true);
                 ColorDrawable cd = ((MainActivity)MainActivity.mMainContext).toumingcolor;
                 mailcaozuoWindow.setBackgroundDrawable(cd);
                 mailcaozuoWindow.setAnimationStyle(R.style.PopupAnimation);
     			GMImageView button_member_jiebang = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
     			mailcaozuoWindow.showAsDropDown(button_member_jiebang);
     			mailcaozuoWindow.update();
    		// Returns false, so the click is reported as not consumed.
    		return false;
    		}
    	   });
        // The background drawable is set along with outside-touchable; PopupWindow needs a
        // background for outside taps and back to dismiss it on older Android versions.
        mailWindow.setFocusable(true);
        mailWindow.setOutsideTouchable(true);
        ColorDrawable cd = ((MainActivity)MainActivity.mMainContext).toumingcolor;
        mailWindow.setBackgroundDrawable(cd);
        mailWindow.setAnimationStyle(R.style.PopupAnimation);
		// Requires caozuoDialog to be non-null; all three popups use its caozuo_renwuimg view as
		// their anchor.
		GMImageView button_member_jiebang = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		mailWindow.showAsDropDown(button_member_jiebang);
		mailWindow.update();
    }

}
