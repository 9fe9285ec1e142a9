package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.R;

public class SurfaceViewAcitvity extends Activity {

	public PopupWindow fudaiwindow;              //福袋弹出框
	public PopupWindow beibaowindow;			  //背包窗口
	public Bitmap npcfudaibitmap = null;
	public Dialog caozuoDialog = null;
	
	
	/**
	 * Two-phase popup. Each call with adelay above 0 shows a random preview and reschedules itself
	 * 50 ms later with adelay-1. At adelay 0 the real draw is made, the item is consumed and the
	 * reward is granted. A fudaitype other than 0, 1 or 2 returns before anything is shown.
	 */
	private void showpopfudai(int adelay,int fudaitype,PItem aitem){   //福袋弹出框 fudaitype 0:武将福袋 1:宝石福袋 2:宝箱


		
		int realindex;
		int realnpcid;

		String[] fudaiitem = null;
		int[] fudaiitemrate = null;   //除以100表示得到几率
		int[] fudaiitemnum = null;
		int[] npcids = null;
		
		String[] leveldes = new String[]{
				                      getString(R.string.wujiangfudaistr00),getString(R.string.wujiangfudaistr01),getString(R.string.wujiangfudaistr02),getString(R.string.wujiangfudaistr03)};
		
		
		switch (fudaitype) {
		case 0:   //获得武将
			fudaiitem = new String[]{"BLN1.png","BLN2.png","BLN3.png","BLN4.png",
					           "VKT1.png","VKT2.png","VKT3.png","VKT4.png",
					           "ML1.png","ML2.png","ML3.png","ML4.png",
					           "KNA1.png","KNA2.png","KNA3.png","KNA4.png",
					           "NN1.png","NN2.png","NN3.png","NN4.png",
					           "FLY1.png","FLY2.png","FLY3.png","FLY4.png",
					           "SS1.png","SS2.png","SS3.png","SS4.png",
					           "WLMN1.png","WLMN2.png","WLMN3.png","WLMN4.png"};  //图片
			npcids = new int[]{11,19,27,35,
					           12,20,28,36,
					           13,21,29,37,
					           14,22,30,38,
					           15,23,31,39,
					           16,24,32,40,
					           17,25,33,41,
					           18,26,34,42};   //NPCID
			
			// These are cumulative thresholds for each group of four levels. A roll of 0-69 gives
			// the base level (70%), 70-91 gives + (22%), 92-97 gives ++ (6%), and 98-99 gives +++
			// (2%).
			fudaiitemrate = new int[]{70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100};
			break;
		case 1:   //平淡无奇的宝石福袋
			fudaiitem = new String[]{"2","3","4","5","6","H","J","K","a","b","c","d","e","f","i","j","{","|"};   //图片
			fudaiitemrate = new int[]{10,6,3,1,1,10,5,1,20,20,20,20,5,20,5,5,20,5};  //各类宝石出现的概率
			fudaiitemnum = new int[]{1,1,1,1,1,1,1,1,3,3,3,5,2,3,1,1,20,10};  //一次出现的数量 最大值
			break;
		case 2:   //宝箱
			fudaiitem = new String[]{"3","4","5","6","J","K","L","M","N","O","a","b","c","d","e","f","i","j","k","l","m","n","{","|"};   //图片
			fudaiitemrate = new int[]{6,3,1,1,5,1,1,1,1,1,20,20,20,20,5,20,10,10,10,10,10,10,20,5};  //各类宝石出现的概率
			fudaiitemnum = new int[]{1,1,1,1,1,1,1,1,1,1,3,3,3,5,2,3,1,1,1,1,1,1,50,25};  //一次出现的数量 最大值
			break;
		default:
			return;
		}

		if(fudaiwindow==null){
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View popwindowfudai = layoutInflater.inflate(R.layout.popwindow_fudai, null);
			fudaiwindow = new PopupWindow(popwindowfudai,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
			fudaiwindow.setFocusable(true);
			fudaiwindow.setOutsideTouchable(false);
			fudaiwindow.setBackgroundDrawable(MainActivity.toumingcolor);
			fudaiwindow.setAnimationStyle(R.style.PopupAnimation);
		}
		
		View fudai_view = fudaiwindow.getContentView();
		

		if(adelay==0){    //初始
			if(fudaitype==0){   
					// This picks the start of a group, always a multiple of 4. With 32 entries
					// that is 0, 4, ..., 28, so adding up to 3 stays below 32.
					realindex = (int) ((fudaiitem.length/4)*Math.random())*4;   //武将福袋分四种随机1:普通 2:+ 3:++ 4:+++
					int alevelrate = (int)(100*Math.random());
					if(alevelrate<fudaiitemrate[realindex]){  //无改变
					}else{
						if(alevelrate<fudaiitemrate[realindex+1]){
							realindex = realindex+1;
						}else{
							if(alevelrate<fudaiitemrate[realindex+2]){
								realindex = realindex+2;
							}else{
								realindex = realindex+3;
							}
						}
					}
					
					if(realindex<npcids.length){
						realnpcid = npcids[realindex];
					}else{
						realnpcid = npcids[0];
						realindex = 0;
					}
					GMImageView fudaiitemimg = (GMImageView) fudai_view.findViewById(R.id.fudaiitemimg);
					TextView fudaiitemtxt = (TextView) fudai_view.findViewById(R.id.fudaiitemtxt);
					// Shows the default image before recycling, so the view never draws a recycled
					// bitmap.
					fudaiitemimg.setImageBitmap(MainActivity.Bitmapdefault);
					if (npcfudaibitmap != null && !npcfudaibitmap.isRecycled()) {
						npcfudaibitmap.recycle();
						npcfudaibitmap = null;
					}
					npcfudaibitmap = getImageFromAssert(this,"/assets/task/" + fudaiitem[realindex],2);
					fudaiitemimg.setImageBitmap(npcfudaibitmap);  //获得的npc
 
					// Ids in one group of four share the same remainder, for example 11, 19, 27
					// and 35 all give 0. So the name comes from the group and the level comes from
					// realindex%4.
					int npcnameid = 2131494826+(realnpcid-11)%8;
					String npcname = getString(npcnameid);
					int levelindex = realindex%4;
					fudaiitemtxt.setText(getString(R.string.wujiangfudaistr06)+npcname+leveldes[levelindex]+"!");
					
					addHerotoDNPC(realnpcid, 1, 1);  //添加到自己武将列表
					((MainActivity)MainActivity.mMainContext).mSkill.refreshSkill();
			        MainActivity.refreshMyDNPCLocal();
			        
			        // Uses one item from the stack. When the count reaches 0 the slot is cleared.
			        // num must parse as an integer.
			        Integer anum = Integer.valueOf(aitem.num);
					anum = anum-1;
					if(anum<=0){
						aitem.type = "0";
						aitem.num = "0";
						aitem.itemimagpath = "none";
					}else{
						aitem.num = ""+anum;
					}
					((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
					((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
					MainActivity.oktosubmitinfo = true;
					// Only ++ and +++ results (levelindex 2 or 3) are submitted to the server.
					if(levelindex>1){
						((MainActivity)MainActivity.mMainContext).SubmitServerInfo("serverinfo$", "dongtai", MainActivity.cur_nickyname + " "+getString(R.string.wujiangfudaistr05)+npcname +""+leveldes[levelindex]+"!");
					}
					// Keeps the result visible for 2 s, then reopens the backpack.
					new Handler().postDelayed(new Runnable() {
				        public void run() {
				                fudaiwindow.dismiss();
				                if(!beibaowindow.isShowing()){
				                	showbeibaowindow(true,0);   //展开背包
				                }
				        }
				    }, 2000); 

			
			}else{ //宝石福袋 和宝箱
				int[] gc;
				int itemindex = -1;
				int itemnumber = 0;
				// Walks forward from a random start and wraps to 0. Each visit accepts the index
				// with chance rate/100, for example 20 gives 20%. The loop ends only while some
				// rate is positive.
				int curindex = (int)(fudaiitem.length*Math.random());  //起始位置
				while(itemindex==-1){  //从curindex开始确定
					if(Math.random()<(fudaiitemrate[curindex]/100f)){
						itemindex = curindex;  //得到符合要求的索引
						// This gives 0 to max-1, raised to at least 1. For example, a max of 3
						// yields 1 or 2, with 1 twice as likely.
						itemnumber = (int)(Math.random()*fudaiitemnum[itemindex]);  //符合的数量
						if(itemnumber<1)itemnumber=1;
					}else{
						curindex++;
						if(curindex>=fudaiitem.length){
							curindex = 0;
						}
					}
				}
				gc = MainActivity.getGroupChildById("p"+fudaiitem[itemindex]);

				GMImageView fudaiitemimg = (GMImageView) fudai_view.findViewById(R.id.fudaiitemimg);
				TextView fudaiitemtxt = (TextView) fudai_view.findViewById(R.id.fudaiitemtxt);

				// If the id lookup fails, nothing is consumed or added.
				if(gc[0]==-1||gc[1]==-1){  // name[g][c]
					return;
				}

				// The image is set only when the bitmap exists and is not recycled. Otherwise the
				// last preview image stays.
				if (((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]] == null || ((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]].isRecycled()) {
				} else {
					fudaiitemimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]]);  //本地加载
				}
				fudaiitemtxt.setText(getString(R.string.wujiangfudaistr04)+MainActivity.OnLineBookName[gc[0]][gc[1]]+" x"+itemnumber+"!");

				Integer anum = Integer.valueOf(aitem.num);
				anum = anum-1;
				if(anum<=0){
					aitem.type = "0";
					aitem.num = "0";
					aitem.itemimagpath = "none";
				}else{
					aitem.num = ""+anum;
				}
				
				((MainActivity)MainActivity.mMainContext).addToBeiBao(0, gc[0], gc[1], itemnumber, null);   //添加到背包

				((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
				refreshBeibaoview();   //刷新背包视图
				((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
				MainActivity.oktosubmitinfo = true;
				char cid = fudaiitem[itemindex].charAt(0);
				// Only ids whose first character is '1'-'C' or 'I'-'O' are submitted. For example
				// "3" and "J" are submitted, while "H" and "a" are not.
				if((cid>'0'&&cid<'D')||(cid>'H'&&cid<'P')){
					((MainActivity)MainActivity.mMainContext).SubmitServerInfo("serverinfo$", "dongtai", MainActivity.cur_nickyname + " "+getString(R.string.wujiangfudaistr05)+MainActivity.OnLineBookName[gc[0]][gc[1]]);
				}
				new Handler().postDelayed(new Runnable() {
			        public void run() {

			                fudaiwindow.dismiss();
			                if(!beibaowindow.isShowing()){
			                	showbeibaowindow(true,0);   //展开背包
			                }

			        }
			    }, 2000); 
				
			}
			
		}else{    //不断刷新
			if(adelay==50){
				if(beibaowindow!=null){
					beibaowindow.dismiss();
				}
				((MainActivity) MainActivity.mMainContext).playMSound(8);
			}

			GMImageView fudaiitemimg = (GMImageView) fudai_view.findViewById(R.id.fudaiitemimg);
			TextView fudaiitemtxt = (TextView) fudai_view.findViewById(R.id.fudaiitemtxt);
			if(fudaitype>0){ //宝石福袋 和宝箱
				// The preview cycles through the list by adelay % length.
				int[] gc = MainActivity.getGroupChildById("p"+fudaiitem[adelay % fudaiitem.length]);
				if(gc[0]!=-1&&gc[1]!=-1){  // name[g][c]
					if (((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]] == null || ((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]].isRecycled()) {
					} else {
						fudaiitemimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]]);  //本地加载

						fudaiitemtxt.setText(MainActivity.OnLineBookName[gc[0]][gc[1]]);
					}
				}
			}else{ //武将改变得
				// The preview draws from all entries and all levels, unlike the weighted final
				// draw.
				realindex = (int) (fudaiitem.length*Math.random());
				
				if(realindex<npcids.length){
					realnpcid = npcids[realindex];
				}else{
					realnpcid = npcids[0];
					realindex = 0;
				}
				
				fudaiitemimg.setImageBitmap(MainActivity.Bitmapdefault);
				if (npcfudaibitmap != null && !npcfudaibitmap.isRecycled()) {
					npcfudaibitmap.recycle();
					npcfudaibitmap = null;
				}
				npcfudaibitmap = getImageFromAssert(this,"/assets/task/" + fudaiitem[realindex],2);
				int npcnameid = 2131494826+(realnpcid-11)%8;
				String npcname = getString(npcnameid);
				int levelindex = realindex%4;
				fudaiitemtxt.setText(npcname+leveldes[levelindex]);
				fudaiitemimg.setImageBitmap(npcfudaibitmap);  //获得的npc
			}

			// The popup is anchored below the bag image on the first frame only. Later frames just
			// update it.
			if(!fudaiwindow.isShowing()){
				GMImageView beibaoopenimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_bagimg);
				fudaiwindow.showAsDropDown(beibaoopenimg);	
			}
			fudaiwindow.update();
			new Handler().postDelayed(new Runnable() {
		        public void run() {
						// Looks the item up again before each frame, and the next call counts
						// adelay down by one.
						PItem rmitem = MainActivity.getPItemByPItem(0, aitem);
						showpopfudai(adelay - 1 ,fudaitype,rmitem);
		        }
		    }, 50); 
		}

	}
	
}
