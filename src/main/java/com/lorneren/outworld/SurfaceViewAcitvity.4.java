package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MSTextPanel;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.MySkillAdapter;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

public class SurfaceViewAcitvity extends Activity {

	public static int[] renwuwupin = null;//-1代表没有物品
	ToastUtil ToastUtils;
    public Bitmap renwuBit = null;
    public boolean duihuakuang_protect = false;
    private Bitmap leftpersonBitmap = null;
    private Bitmap rightpersonBitmap = null;
    
    private Bitmap leftpersonheadBitmap = null;
    private Bitmap rightpersonheadBitmap = null;
    
	public OutDialog gameDialog = null;
	AnimView mAnimView = null;//显示相关的指针

	public  MTask cur_showTask = new MTask();
	private int mTaskShowIndex = 0;
	private boolean curtaskortalk = true;//当前是任务还是世界喊话
	
	/**
	 * Starts a task's dialogue at its first line and keeps the task's list position in
	 * cur_MTaskIndex. The "-null-" names make sure the first speaker on either side gets loaded.
	 */
	public void StartToShowTask(int index,MTask atask)
	{
		lastpersonnameleft = "-null-";
		lastpersonnameright = "-null-";
		duihuakuang_protect = true;
		cur_showTask = atask;
		cur_MTaskIndex = index;
		mTaskShowIndex = 0;
		curtaskortalk = true;
		resultHandler.sendEmptyMessage(5528);
	}
	/**
	 * Starts a talk at the given line of its word list. Setting curtaskortalk to false sends the
	 * end of the talk to the NPC or online option list instead of the task path.
	 */
	public void StartToShowTalk(int index,MTask atask)
	{
		lastpersonnameleft = "-null-";
		lastpersonnameright = "-null-";
		duihuakuang_protect = true;
		cur_showTask = atask;
		mTaskShowIndex = index;
		curtaskortalk = false;
		resultHandler.sendEmptyMessage(5528);
	}
	
	private String lastpersonnameleft = "00";
	private String lastpersonnameright = "00";
	private boolean initduihuakuang = true;
	int bwidth = 0;
	int bhight = 0;
	
	private void showMtask(MTask mtask,int index,boolean istaskortalk)
	{
		if(gameDialog != null) {
			if(!gameDialog.isShowing()) 
				gameDialog.show();
			OutDialog ContentView = gameDialog;
			// The portrait side is the smaller of 70% of screen height and 40% of screen width, as
			// a fraction of width. On 1920x1080 that is min(756, 768) = 756, so the rate is
			// 0.39375.
			float highlimit = AnimView.mScreenHeight * 0.7f;
			float widthlimit = AnimView.mScreenWidth * 0.4f;
			float reallimit = highlimit;
			if(widthlimit < reallimit)
				reallimit = widthlimit;
			float renwuwidthrate = reallimit/ (float)AnimView.mScreenWidth;
			GMImageView rightperson = (GMImageView)ContentView.findViewById(R.id.personright);
			GMImageView leftperson = (GMImageView)ContentView.findViewById(R.id.personleft);
			// Sizes the views only once per activity. Later calls reuse bwidth and bhight. On
			// 1920x1080, portraits are 756 px, the text panel is 234 px high and the text size is
			// 46.
			if(initduihuakuang) {
				initduihuakuang = false;
				MSTextPanel txtpanel = (MSTextPanel)ContentView.findViewById(R.id.mstextpanel);
				LinearLayout.LayoutParams txtpanellay = (LinearLayout.LayoutParams)txtpanel.getLayoutParams();
				int awidth = AnimView.mScreenWidth;
				int ahight = (int)(awidth*renwuwidthrate*0.31f);
				WindowManager.LayoutParams  params =(gameDialog).getWindow().getAttributes();
				params.width = awidth;  
			    params.height = AnimView.mScreenHeight;  
				(gameDialog).getWindow().setAttributes((android.view.WindowManager.LayoutParams) params); 
				bwidth = awidth;
				bhight = ahight;
				
				
				txtpanellay.width = (int)bwidth;
				txtpanel.diswidth =(int)bwidth;
				txtpanellay.height = (int)(bwidth*renwuwidthrate*0.31f);
				txtpanel.setLayoutParams(txtpanellay);
				
				txtpanel.renwuwidth = bwidth * renwuwidthrate;
				
				GMImageView duihuabackimg = (GMImageView)ContentView.findViewById(R.id.textpanelbackimg);
				LinearLayout.LayoutParams aduihuakuanglay = (LinearLayout.LayoutParams)duihuabackimg.getLayoutParams();
				aduihuakuanglay.width = bwidth;
				aduihuakuanglay.height = bhight;
				duihuabackimg.setLayoutParams(aduihuakuanglay);
				
				LinearLayout.LayoutParams lduihuakuanglay = (LinearLayout.LayoutParams)leftperson.getLayoutParams();
				lduihuakuanglay.width = (int)(bwidth*renwuwidthrate);
				lduihuakuanglay.height = (int)(bwidth*renwuwidthrate);
				lduihuakuanglay.bottomMargin = (int)(bwidth*renwuwidthrate * 0.31f);
				leftperson.setLayoutParams(lduihuakuanglay);
				
				LinearLayout.LayoutParams bduihuakuanglay = (LinearLayout.LayoutParams)rightperson.getLayoutParams();
				bduihuakuanglay.width = (int)(bwidth*renwuwidthrate);
				bduihuakuanglay.height = (int)(bwidth*renwuwidthrate);
				bduihuakuanglay.bottomMargin = (int)(bwidth*renwuwidthrate * 0.31f);
				rightperson.setLayoutParams(bduihuakuanglay);
				
				txtpanel.setTxtSize((int)(ahight*0.2f));
				
				txtpanel.displayhandler = resultHandler;
			}
			// On the first line both portraits start hidden, so each side only appears once
			// someone speaks there.
			if(index == 0) {
				rightperson.guaiindex = 0;
				leftperson.guaiindex = 0;
				rightperson.setAlpha(0.0f);
				leftperson.setAlpha(0.0f);
				lastpersonnameleft = "00";
				lastpersonnameright = "00";
				// While this dialogue runs, these tasks cannot be cancelled. Cancelability is
				// given back when the dialogue ends.
				if(mtask.taskguanka == 63 || mtask.ismaintask == true) {
					gameDialog.setCancelable(false);
					if(mtask.taskguanka == 63) {
						gameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								mAnimView.yuanguCGDelay = 0;
							}
						});
						gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								mAnimView.yuanguCGDelay = 0;
							}
						});
						mAnimView.yuanguReady = 25;
					}
				}
			}
			if(index < mtask.mPersonWords.size()) {
				if(index == 0) {
					ListView npccmdlst = (ListView)gameDialog.findViewById(R.id.npccmdlist);
					if(npccmdlst.getVisibility() != ListView.GONE)
						npccmdlst.setVisibility(ListView.GONE);
				}
				RelativeLayout taskview = (RelativeLayout) ContentView.findViewById(R.id.talkview);
				if(taskview.getVisibility() != LinearLayout.VISIBLE)
					taskview.setVisibility(LinearLayout.VISIBLE);
				MSTextPanel txtpanel = (MSTextPanel)ContentView.findViewById(R.id.mstextpanel);
				String disstrcur = mtask.mPersonWords.get(index).personword;
				
				
				GMImageView renwuwupinimg = (GMImageView) ContentView.findViewById(R.id.renwuwupinimg);
				LinearLayout.LayoutParams wupinlay = (LinearLayout.LayoutParams) renwuwupinimg.getLayoutParams();
				wupinlay.width = (int)(bwidth*renwuwidthrate*0.35f);
				wupinlay.height = (int)(bwidth*renwuwidthrate*0.35f);
				renwuwupinimg.setLayoutParams(wupinlay);
				
				// renwuwupin holds one entry per spoken line, as an index into renwuStr. -1 means
				// that line shows no item, and so does an index past the end of the array.
				if (renwuwupin != null && index < renwuwupin.length) {
					if (renwuwupin[index] != -1) {// 有物品
						// The previous item bitmap is recycled before the next one is loaded, so
						// only one is held at a time.
						if (renwuBit != null && renwuBit.isRecycled() == false) {
							renwuBit.recycle();
							renwuBit = null;
						}

						renwuBit = mAnimView.getImageFromAssertBySample(this, renwuStr[renwuwupin[index]], 1);
						if (renwuBit != null && renwuBit.isRecycled() == false)
							renwuwupinimg.setImageBitmap(renwuBit);
							
						renwuwupinimg.setAlpha(1.0f);
						
						// The item drops in from one of its own heights above its place.
						TranslateAnimation translateAnimation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, -1.0f,
								Animation.RELATIVE_TO_SELF, 0);
						translateAnimation.setDuration(500);
						renwuwupinimg.startAnimation(translateAnimation);
					} else
						renwuwupinimg.setAlpha(0.0f);
				} else
					renwuwupinimg.setAlpha(0.0f);
				
				String personloc = mtask.mPersonWords.get(index).personloc;
				String personname = mtask.mPersonWords.get(index).personname;
				boolean isbiaoqtu = false;
				// A name such as "NAME_x" loads NAME.png as the portrait and NAME_x.png as an
				// overlay. A name without '_' loads only the portrait.
				String totalpersonname = personname;
				if(totalpersonname != null) {
					int gangindex = totalpersonname.indexOf('_');
					if(gangindex != -1)
						personname = totalpersonname.substring(0, gangindex);
				}
				if(totalpersonname.length() != personname.length())
					isbiaoqtu = true;
				
				// The player has no portrait. Their line is only prefixed with the nickname.
				if(personname.compareTo("PLAYER") == 0)
					disstrcur = MainActivity.cur_nickyname + ":" + disstrcur;
				else if(personloc.compareTo("L") == 0 && lastpersonnameleft.compareTo(totalpersonname) != 0) {//左边
					// If the same character is still shown on the right, that side is cleared, so
					// one character never appears twice.
					if(lastpersonnameright.indexOf(personname) != -1) {//如果右侧有说话人，取消掉
						rightperson.setAlpha(0.0f);
						rightperson.guaiindex = 0;
						rightperson.invalidate();
					}
					if(leftpersonBitmap != null) {
						leftpersonBitmap.recycle();
						leftpersonBitmap = null;
					}
					int i1 = bhight/2;
					leftpersonBitmap = mAnimView.getImageFromAssertBySample(this, "/assets/task/" + personname + ".png",1);
					if (leftpersonBitmap != null) {
						if(leftperson.getAlpha() != 1.0f)
							leftperson.setAlpha(1.0f);
						if(isbiaoqtu) {
							if(leftpersonheadBitmap != null) {
								leftpersonheadBitmap.recycle();
								leftpersonheadBitmap = null;
							}
							leftpersonheadBitmap = mAnimView.getImageFromAssertBySample(this, "/assets/task/" + totalpersonname + ".png",1);
							if(leftpersonheadBitmap != null)
								leftperson.setImageBitmaps(leftpersonBitmap,leftpersonheadBitmap);
							else 
								leftperson.setImageBitmap(leftpersonBitmap);
						}
						else
							leftperson.setImageBitmap(leftpersonBitmap);
						// The slide-in only plays for a new character. A change of overlay on the
						// same base name just swaps the images.
						if (lastpersonnameleft.indexOf(personname) == -1) {
							TranslateAnimation translateAnimation = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, -1.0f,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(500);
							leftperson.startAnimation(translateAnimation);
						}
					} else {
						leftperson.setAlpha(0.0f);
						leftperson.guaiindex = 0;
						leftperson.invalidate();
					}
					// The full name is stored, so a later line with another overlay still counts
					// as a change.
					lastpersonnameleft = totalpersonname;
					
				} else if(personloc.compareTo("R") == 0 && lastpersonnameright.compareTo(totalpersonname) != 0) {//右边
					// Mirror of the left side: the same character shown on the left is cleared.
					if(lastpersonnameleft.indexOf(personname) != -1) {//如果左侧有说话人，取消掉
						leftperson.setAlpha(0.0f);
						leftperson.guaiindex = 0;
						leftperson.invalidate();
					}
					if(rightpersonBitmap != null) {
						rightpersonBitmap.recycle();
						rightpersonBitmap = null;
					}
					int i1 = bhight/2;
					rightpersonBitmap = mAnimView.getImageFromAssertBySample(this, "/assets/task/" + personname + ".png",1);
					if (rightpersonBitmap != null) {
						if(rightperson.getAlpha() != 1.0f)
							rightperson.setAlpha(1.0f);
						if(isbiaoqtu) {
							if(rightpersonheadBitmap != null) {
								rightpersonheadBitmap.recycle();
								rightpersonheadBitmap = null;
							}
							rightpersonheadBitmap = mAnimView.getImageFromAssertBySample(this, "/assets/task/" + totalpersonname + ".png",1);
							if(rightpersonheadBitmap != null)
								rightperson.setImageBitmaps(rightpersonBitmap,rightpersonheadBitmap);
							else 
								rightperson.setImageBitmap(rightpersonBitmap);
						}
						else 
							rightperson.setImageBitmap(rightpersonBitmap);
						
						// The slide-in comes from the right edge, and only for a new character.
						if (lastpersonnameright.indexOf(personname) == -1) {
							TranslateAnimation translateAnimation = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 1.0f,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(500);
							rightperson.startAnimation(translateAnimation);
						}
					} else {
						rightperson.setAlpha(0.0f);
						rightperson.guaiindex = 0;
						rightperson.invalidate();
					}
					lastpersonnameright = totalpersonname;
				}	
				txtpanel.StrartNewTxt(disstrcur);
			} else {//要关闭此对话框了
				gameDialog.setCancelable(true);
				// Status 0 means the event has not run yet. It is marked 1 both on curEvent and on
				// its entry in MainActivity.mEvents (matched by id) before processEvent, so it
				// cannot run a second time.
				if(mAnimView.curEvent != null && mAnimView.curEvent.event_status == 0) {//执行当前的event
					mAnimView.curEvent.event_status = 1;
					for(int i = 0;i < MainActivity.mEvents.size();i ++) {
						if(mAnimView.curEvent.id == MainActivity.mEvents.get(i).id) {
							MainActivity.mEvents.get(i).event_status = 1;
							break;
						}
					}
					processEvent();
					if(mAnimView.curEvent.end_addNpcid != null)
						mAnimView.RemoveComeNPC();
				}
				MSTextPanel txtpanel = (MSTextPanel)ContentView.findViewById(R.id.mstextpanel);
				txtpanel.longsleep();
				if(AnimView.jiejuTalkflag == true) {
					// The close is delayed by 500 ms here.
					new Handler().postDelayed(new Runnable() {
		  	            public void run() {
		  	            	gameDialog.dismiss();
		  	            }
		  	        }, 500);
				} else if(mtask.taskguanka == 62) {
					gameDialog.dismiss();
					mAnimView.jiejuCGDelay = 2350;
				} else if(mtask.taskguanka == 63) {
					gameDialog.dismiss();
					mAnimView.yuanguCGDelay = 0;
				} else {
					if(istaskortalk) {
						// The dialog closes at once. The task detail window opens 500 ms later for
						// the first task in MainActivity.allTasks, which need not be the task that
						// was just shown.
						if(mtask.ismaintask == true && isNotshowtaskindowatonce(mtask)) {//主线任务，还得显示一个任务窗口
							new Handler().postDelayed(new Runnable(){
				  	            public void run() {
				  	            	MTask aftask = MainActivity.allTasks.get(0);
				  	            	if(isNotshowtaskindowatonce(aftask)) {
				  	            		aftask.complete = 0;
					  	            	((MainActivity)MainActivity.mMainContext).RefreshMyTasks();
					  	            	AnimView.oktorefresh = true;
				  	            	}
			  	            		showwotaskdetail(aftask,1);
				  	            }
				  	        }, 500);
						}
						gameDialog.setCancelable(true);
						gameDialog.dismiss();
					} else {//如果当前是世界喊话返回，要继续显示提示信息	
						// isoltalk 0 brings back the NPC option list, 1 shows the online-player
						// options, and any other value closes the dialog.
						if(mtask.isoltalk == 0) {//普通的NPC对话
							ListView npccmdlst = (ListView)gameDialog.findViewById(R.id.npccmdlist);
							// The list is rebuilt only if it is not already visible. It slides up
							// from one of its own heights below either way.
							if(npccmdlst.getVisibility() != ListView.VISIBLE) {//还没有刷新，刷新现在的对话框
					  			ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
					  			ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
					  			ArrayList<String> npccmdstrlist = new ArrayList<String>();
					  			mAnimView.processNPCCMDLIST(npccmdstrlist,refreTaskIndex,refreTaskStatusIndex);
					  			if(mAnimView.mNPCAdapter != null) {
					  				mAnimView.mNPCAdapter.refreshContent(null,npccmdstrlist,refreTaskStatusIndex);
					  				npccmdlst.setVisibility(ListView.VISIBLE);
					  			}
							}
							TranslateAnimation translateAnimation = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 1.0f,
									Animation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(500);
							npccmdlst.startAnimation(translateAnimation);
							
						} else if(mtask.isoltalk == 1) {//显示在线玩家选项
							ProcessOLCMD();
						}
						else 
							gameDialog.dismiss();
					}
					// The guard and the item table are released here, once the dialog has closed
					// or switched to its option list.
					duihuakuang_protect = false;
					renwuwupin = null;
				}
			}
		} else {
			// Without a dialog nothing can be shown, so the state is cleared and later dialogues
			// are not blocked.
			renwuwupin = null;
			duihuakuang_protect = false;
		}
			
		
	}
	public Dialog caozuoDialog = null;
	private int cur_MTaskIndex = 0;
	public MySkillAdapter mskilladapter = null;
	public PopupWindow skilldetailWindow = null;
	public void showskilldetailwindow(int position)
	{
		// Skill details are only shown to a logged-in player. Otherwise a toast is shown and
		// nothing else happens.
		if(((MainActivity)MainActivity.mMainContext).islogokflag == false) {
			ToastUtils.show(this,R.string.logtoseeyourexp);
			return;
		}
		// The popup is inflated once and reused on later calls.
		if (skilldetailWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(SurfaceViewAcitvity.LAYOUT_INFLATER_SERVICE);
			View contentView = layoutInflater.inflate(R.layout.popwindow_skilldetail, null);	
			skilldetailWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		View contentView = skilldetailWindow.getContentView();
		
		// The list position is mapped through curskills to the absolute skill index. That index is
		// used for both the icon array and the strings.
		int skillabsindex = mskilladapter.curskills.get(position);
		
		GMImageView skilliconbig = (GMImageView)contentView.findViewById(R.id.skilliconbig);
		if (((MainActivity)MainActivity.mMainContext).skillBitmap[skillabsindex] != null) 
			skilliconbig.setImageBitmap(((MainActivity)MainActivity.mMainContext).skillBitmap[skillabsindex]);
		
		TextView skillnamebig = (TextView)contentView.findViewById(R.id.skillnamebig);
		// The name and detail strings are looked up by adding the skill index to a base id. The
		// strings must therefore have consecutive ids in skill order.
		skillnamebig.setText("【" + getString(2131492866 + skillabsindex) + "】");
		
		TextView skilldetail = (TextView)contentView.findViewById(R.id.skilldetail);
		skilldetail.setText("【" + getString(2131492882 + skillabsindex) + "】");
			
		skilldetailWindow.setFocusable(true);
		skilldetailWindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		skilldetailWindow.setBackgroundDrawable(cd);// 设置弹出窗体的背景
		skilldetailWindow.setAnimationStyle(R.style.PopupAnimation);
		
		// The popup is anchored under the skill image in caozuoDialog, so that dialog must already
		// exist.
		GMImageView gamestartimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_skillimg);
		skilldetailWindow.showAsDropDown(gamestartimg);// 设置弹出窗体显示位置
		skilldetailWindow.update();
	}
	
	/***显示与在线玩家交互的选项列表***/
	public void ProcessOLCMD()
	{
		ListView npccmdlst = (ListView)gameDialog.findViewById(R.id.npccmdlist);
		if(npccmdlst.getVisibility() != ListView.VISIBLE) {
			ArrayList<String> npccmdstrlist = new ArrayList<String>();
			// The empty first and last items are padding and match no action.
			npccmdstrlist.add("");//前后各填充一个空项
			npccmdstrlist.add(getString(R.string.olplayer_chakanxinxi));
			npccmdstrlist.add(getString(R.string.olplayer_tianjiahaoyou));
			npccmdstrlist.add(getString(R.string.olplayer_siliao));
			npccmdstrlist.add(getString(R.string.olplayer_fasongwupin));
			npccmdstrlist.add(getString(R.string.npccmdstr_cancel));
			npccmdstrlist.add("");
            if(mAnimView.mNPCAdapter == null) {
            	mAnimView.NewAdapterFS(this,npccmdstrlist,null);
    			npccmdlst.setAdapter(mAnimView.mNPCAdapter);
            } else {
            	mAnimView.mNPCAdapter.refreshContent(null, npccmdstrlist,null);
            }
            npccmdlst.setVisibility(ListView.VISIBLE);
            
		}
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		npccmdlst.startAnimation(translateAnimation);
		// The click listener is set again on every call and replaces the earlier one. Items are
		// matched by their displayed text, so the labels must be unique.
		npccmdlst.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?>arg0, View arg1, int position, long arg3) {
            	
            	String cmdstr = mAnimView.mNPCAdapter.getItem(position);
            	if(cmdstr.compareTo(getString(R.string.olplayer_chakanxinxi)) == 0) {
            		resultHandler.sendEmptyMessage(6149);
            	} else if(cmdstr.compareTo(getString(R.string.npccmdstr_cancel)) == 0) {
            		Dialog adlg = gameDialog;
        			ListView npccmdlst = (ListView)adlg.findViewById(R.id.npccmdlist);
        			npccmdlst.setVisibility(ListView.GONE);
            		adlg.dismiss();
            	} else if(cmdstr.compareTo(getString(R.string.olplayer_tianjiahaoyou)) == 0) {
            		if(mAnimView.curolplayer != null) {
            			AddFrinedProc(mAnimView.curolplayer.NickyName);
            		}
            	} else if(cmdstr.compareTo(getString(R.string.olplayer_siliao)) == 0) {
            		if(mAnimView.curolplayer != null) {
            			SiLiaoProc(mAnimView.curolplayer.NickyName);
            		}
            	} else if(cmdstr.compareTo(getString(R.string.olplayer_fasongwupin)) == 0) {
            		// Opens the bag in the mode given by these arguments. The option list is then
            		// hidden and the dialog closed, the same as cancel.
            		showbeibaowindow(true,12);
            		Dialog adlg = gameDialog;
        			ListView npccmdlst = (ListView)adlg.findViewById(R.id.npccmdlist);
        			npccmdlst.setVisibility(ListView.GONE);
            		adlg.dismiss();
            	}
            }
       });
	}
}
