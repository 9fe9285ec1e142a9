package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.NpcqiehuanView;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.R;

public class SurfaceViewAcitvity extends Activity {
    
    public Bitmap generalUIback;// 底层UI
    public Bitmap zuocetubiaoimgBitmap; // 左侧的图标
    
    
    int screenHeight;
    int screenWidth;
    
    /**
     * Sized from the matching string arrays; entries stay null until set, so slots 2 to 5 must be
     * filled before the dialog opens.
     */
    public Bitmap[] zuocetubiaoanBtm = new Bitmap[zuocetubiaoanStr.length];
    public Bitmap[] zuocetubiaoLiangBtm = new Bitmap[zuocetubiaoLiangStr.length];
    
    AnimView mAnimView = null;
    public Dialog caozuoDialog = null;
    
    public int[] npccaozuoloc=new int[2]; // 操作界面的绝对地址
    /**
     * Static, so it is shared by every instance; the delayed guide tasks read it when they run to
     * see whether the user is still on the tab that posted them.
     */
    public static int  npccaozuoxianshiid=0; // 左侧图片id,0属性，1装备，2将技能，3.组合技能
    /**
     * Guides are posted and shown only while this is 0.
     */
    public int npccaozuotype=0;
    
    /*方法名：shownpccaozuotrue
     * 功    能：显示NPC操作页面
     * 参    数 ：npcid,NPC的id
     * 返回值：无
     */
    public void shownpccaozuotrue(int npcid){
        // Both flags are reset on every open, so each open lands on the attribute page (case 0)
        // and the tab switches below always take case 0 here, whatever tab was last used.
        npccaozuotype=0;
        npccaozuoxianshiid=0;
        // Only ids 1 through DNPC.size()-1 are shown; id 0, negative ids and ids past the end do
        // nothing, so DNPC.get(npcid) below cannot go out of range.
        if(npcid >= 1 && npcid <= MainActivity.DNPC.size() - 1){
            final RelativeLayout npcRat = (RelativeLayout)caozuoDialog.findViewById(R.id.npccaozuo);  
            final RelativeLayout memsx = (RelativeLayout)caozuoDialog.findViewById(R.id.memsx); // 属性界面，自己的
            final RelativeLayout zuocetubiao =  (RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao); // 左侧图表
            final LinearLayout uibacklin = (LinearLayout)caozuoDialog.findViewById(R.id.uibacklin); // 背景
            final LinearLayout npcxuanzelin = (LinearLayout)caozuoDialog.findViewById(R.id.npcxuanzelin); // 选择
            final LinearLayout caozuonamelin = (LinearLayout)caozuoDialog.findViewById(R.id.caozuonamelin); // 操作名字
            
            // Loaded once and kept on the activity; later opens reuse the same bitmap.
            if(generalUIback==null)
                generalUIback = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, "/assets/generaluiback.png", 1);// 底层UI
            
            
            final GMImageView npccaozuobackimg = (GMImageView)caozuoDialog.findViewById(R.id.npccaozuobackimg);  
            npccaozuobackimg.setImageBitmap(generalUIback);
            LinearLayout.LayoutParams linearlay=(LinearLayout.LayoutParams)npccaozuobackimg.getLayoutParams();
            // Width scales with amainlaywidth and height keeps a 1.6396 ratio, e.g. amainlaywidth
            // 1000 gives 1348 by 822. mMainContext must be a MainActivity for this cast.
            linearlay.width=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*1.34853f);
            linearlay.height=(int)(linearlay.width/1.6396f);
            npccaozuobackimg.setLayoutParams(linearlay);
            
            final GMImageView zuocetubiaoimg = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiaoimg);  
            LinearLayout.LayoutParams zuocelinearlay=(LinearLayout.LayoutParams)zuocetubiaoimg.getLayoutParams();
            // Icon column is 0.1548 of amainlaywidth wide and 0.85 of amainlayheight tall.
            zuocelinearlay.width=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.1548f);
            zuocelinearlay.height=(int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.85f);
            // 设置绝对坐标
            zuocelinearlay.topMargin=(int)(screenHeight*0.5f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0356f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.16935f -((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01613f);
            // Margins are measured from the screen centre. The top offset nets to -0.14988 of
            // amainlaywidth and the left to -0.7627; with a 1920x1080 screen and amainlaywidth
            // 1000, top is 540 - 149.88 = 390 and left is 960 - 762.7 = 197.
            zuocelinearlay.leftMargin=(int)(screenWidth*0.5f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.7258f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01935f);
            zuocetubiaoimg.setLayoutParams(zuocelinearlay);
            if(zuocetubiaoimgBitmap==null)
                zuocetubiaoimgBitmap= mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, "/assets/npc/zuoceimg.png", 2);// 左侧的图标
            

            zuocetubiaoimg.setImageBitmap(zuocetubiaoimgBitmap);
            
            final NpcqiehuanView npcqiehuanview = (NpcqiehuanView)caozuoDialog.findViewById(R.id.npcqiehuanview);  
            // 设置区域             
            LinearLayout.LayoutParams npcqiehuanlay=(LinearLayout.LayoutParams)npcqiehuanview.getLayoutParams();
            npcqiehuanlay.width=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.8322f);
            // Height keeps a fixed ratio to width, e.g. width 832 gives 125.
            npcqiehuanlay.height=(int)(npcqiehuanlay.width*0.15094f);
            // 设置绝对坐标
            npcqiehuanlay.topMargin=(int)(screenHeight*0.5f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0356f+((MainActivity)MainActivity.mMainContext).amainlayheight*0.5f);
            // Top sits half of amainlayheight plus 0.0356 of amainlaywidth below the screen
            // centre; the left offset nets to -0.43815 of amainlaywidth, e.g. 960 - 438.15 = 521
            // for the numbers above.
            npcqiehuanlay.leftMargin=(int)(screenWidth*0.5f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.4419f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.06f);
            npcqiehuanview.setLayoutParams(npcqiehuanlay);
            final OutRec npchpRec = (OutRec) caozuoDialog.findViewById(R.id.npc_hp); // 血量
            final FrameLayout.LayoutParams npchplay = (FrameLayout.LayoutParams)npchpRec.getLayoutParams();
            // 计算绝对坐标
            npchplay.topMargin = (int)(0.1069f*((MainActivity)MainActivity.mMainContext).amainlayheight-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05485507f*0.5f);
            // Top margin is 0.1069 of amainlayheight minus half of 0.05485507 of amainlaywidth,
            // e.g. height 600 and width 1000 give 64.14 - 27.43 = 36.
            npchpRec.setLayoutParams(npchplay);
            // 每个部分设置监听
            final GMImageView zuocetubiao01 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao01);  
            final GMImageView zuocetubiao02 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao02);  
            final GMImageView zuocetubiao03 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao03);  
            final GMImageView zuocetubiao04 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao04);  
            final FrameLayout findlayout1=(FrameLayout)caozuoDialog.findViewById(R.id.npc_shuxingLay);//属性界面
            final FrameLayout findlayout2=(FrameLayout)caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);//装备界面
            final FrameLayout findlayout3=(FrameLayout)caozuoDialog.findViewById(R.id.npc_tianfuLay);//天赋界面
            final FrameLayout findlayout4=(FrameLayout)caozuoDialog.findViewById(R.id.npc_jinengtileLay);//技能界面
            final TextView caozuoname=(TextView)caozuoDialog.findViewById(R.id.outcaozuoname);//界面操作名字
            // 选择NPC的操作界面            
            switch(npccaozuoxianshiid){
            case 0: // 属性界面显示
                findlayout1.setVisibility(View.VISIBLE);//属性界面
                findlayout2.setVisibility(View.INVISIBLE);//装备界面
                findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                findlayout4.setVisibility(View.INVISIBLE);//技能界面
                break;
            case 1: // 装备界面显示
                findlayout1.setVisibility(View.INVISIBLE);//属性界面
                findlayout2.setVisibility(View.VISIBLE);//装备界面
                findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                findlayout4.setVisibility(View.INVISIBLE);//技能界面
                break;
            case 2: // 将技能
                findlayout1.setVisibility(View.INVISIBLE);//属性界面
                findlayout2.setVisibility(View.INVISIBLE);//装备界面
                findlayout3.setVisibility(View.VISIBLE);//天赋界面
                findlayout4.setVisibility(View.INVISIBLE);//技能界面
                break;
            case 3:// 技能
                findlayout1.setVisibility(View.INVISIBLE);//属性界面
                findlayout2.setVisibility(View.INVISIBLE);//装备界面
                findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                findlayout4.setVisibility(View.VISIBLE);//技能界面
                break;
            }
            
            // 添加每个按钮的监听
            zuocetubiao01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    npccaozuoxianshiid=0;
                    // Exactly one icon comes from zuocetubiaoLiangBtm, the selected tab; the
                    // others come from zuocetubiaoanBtm. Tabs map to slots 2, 3, 5, 4 in that
                    // order, so both arrays need at least 6 entries.
                    zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
                    zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                    zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                    zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                    
                    findlayout1.setVisibility(View.VISIBLE);//属性界面
                    findlayout2.setVisibility(View.INVISIBLE);//装备界面
                    findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                    findlayout4.setVisibility(View.INVISIBLE);//技能界面
                    
                    caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
                    
                }
            });
            zuocetubiao02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    npccaozuoxianshiid=1;
                    zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                    zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
                    zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                    zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                    
                    findlayout1.setVisibility(View.INVISIBLE);//属性界面
                    findlayout2.setVisibility(View.VISIBLE);//装备界面
                    findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                    findlayout4.setVisibility(View.INVISIBLE);//技能界面
                    
                    caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei));
                    
                	// Each tab pairs with its own number and letter: tab 0 with 74 and 'J', tab 1
                	// with 75 and 'K', tab 2 with 76 and 'L', tab 3 with 77 and 'M'. A guide is
                	// posted only while that number is absent from cur_Head.
                	if(npccaozuoxianshiid==1&&npccaozuotype==0&&MainActivity.cur_Head.indexOf(75)==-1){
                		Handler mHandler = new Handler();
            			mHandler.postDelayed(new Runnable() {
            				@Override
            				public void run() {
            				    // Checked again after the delay because the user may have switched
            				    // tabs within 300 ms; the guide is shown only if this tab is still
            				    // selected.
            				    if(npccaozuoxianshiid==1&&npccaozuotype==0){
	            				    int totalWidth=AnimView.mScreenWidth;
	            					int totalHight=AnimView.mScreenHeight;
	            					final FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
	            					// The frame's position is read only when the task runs, after
	            					// the page made visible by the click has been placed on
	            					// screen.
	            					npccaozuoFram.getLocationOnScreen(npccaozuoloc);
	            					// Position is passed as a fraction of the screen, e.g. x 360
	            					// on a 1440 wide screen gives 0.25; the RectF covers the frame
	            					// from that point, amainlaywidth by amainlayheight.
	            					ShowyindaoMLF('K',(float)npccaozuoloc[0]/totalWidth,(float)npccaozuoloc[1]/totalHight,new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
            				    }
            				}
            			 }, 300);// 延时触发
                	}
                }
            });
            zuocetubiao03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    npccaozuoxianshiid=2;
                    zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                    zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                    zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
                    zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                    
                    findlayout1.setVisibility(View.INVISIBLE);//属性界面
                    findlayout2.setVisibility(View.INVISIBLE);//装备界面
                    findlayout3.setVisibility(View.VISIBLE);//天赋界面
                    findlayout4.setVisibility(View.INVISIBLE);//技能界面
                    
                    caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng));
                    
                    if(npccaozuoxianshiid==2&&npccaozuotype==0&&MainActivity.cur_Head.indexOf(76)==-1){
                		Handler mHandler = new Handler();
            			mHandler.postDelayed(new Runnable() {
            				@Override
            				public void run() {
            				    if(npccaozuoxianshiid==2&&npccaozuotype==0){
                				    int totalWidth=AnimView.mScreenWidth;
                					int totalHight=AnimView.mScreenHeight;
                					final FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
                					npccaozuoFram.getLocationOnScreen(npccaozuoloc);
                					ShowyindaoMLF('L',(float)npccaozuoloc[0]/totalWidth,(float)npccaozuoloc[1]/totalHight,new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
                				    }
            				}
            			 }, 300);// 延时触发
                	}
                }
            });
            zuocetubiao04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    npccaozuoxianshiid=3;
                    zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                    zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                    zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                    zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
                    
                    findlayout1.setVisibility(View.INVISIBLE);//属性界面
                    findlayout2.setVisibility(View.INVISIBLE);//装备界面
                    findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                    findlayout4.setVisibility(View.VISIBLE);//技能界面
                    
                    caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng));
                    
                    if(npccaozuoxianshiid==3&&npccaozuotype==0&&MainActivity.cur_Head.indexOf(77)==-1){
                		Handler mHandler = new Handler();
            			mHandler.postDelayed(new Runnable() {
            				@Override
            				public void run() {
            				    if(npccaozuoxianshiid==3&&npccaozuotype==0){
                				    int totalWidth=AnimView.mScreenWidth;
                					int totalHight=AnimView.mScreenHeight;
                					final FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
                					npccaozuoFram.getLocationOnScreen(npccaozuoloc);
                					ShowyindaoMLF('M',(float)npccaozuoloc[0]/totalWidth,(float)npccaozuoloc[1]/totalHight,new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
                				    }
            				}
            			 }, 300);// 延时触发
                	}
                }
            });
            // 显示显示的按钮
            switch(npccaozuoxianshiid){
            case 0: // 属性界面显示
                zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
                zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                
                caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
                
                break;
            case 1: // 装备界面显示
                
                zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
                zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                
                caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei));
                
                break;
            case 2: // 将技能界面显示
                
                zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
                zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                
                caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng));
                
                break;
            case 3:// 组合技能
                
                zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
                
                caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng));
                
                break;
            }
            caozuonamelin.setVisibility(View.VISIBLE);
            npcxuanzelin.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the player's own attribute page takes no space while
            // the NPC pages are shown.
            memsx.setVisibility(View.GONE);//自己的属性界面不显示
            zuocetubiao.setVisibility(View.VISIBLE);
            npcRat.setVisibility(View.VISIBLE);
            uibacklin.setVisibility(View.VISIBLE);
             
            
            NpcHero anpc=MainActivity.DNPC.get(npcid);
            // 显示另外4种情况显示信息
            DisPlayNpcshuxing(anpc);
            DisPlayNpctianfu(anpc);
            DisPlayNpczhuangbei(anpc);
            DisPlayNpcjineng(anpc);
            
            
            // 指引
            if(npccaozuoxianshiid==0&&npccaozuotype==0&&MainActivity.cur_Head.indexOf(74)==-1){
            	Handler mHandler = new Handler();
    			mHandler.postDelayed(new Runnable() {
    				@Override
    				public void run() {
    				    // Same re-check as in the tab guides: nothing is shown if the tab or type
    				    // changed during the delay.
    				    if(npccaozuoxianshiid==0&&npccaozuotype==0){
        				    int totalWidth=AnimView.mScreenWidth;
        					int totalHight=AnimView.mScreenHeight;
        					final FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
        					npccaozuoFram.getLocationOnScreen(npccaozuoloc);
        					ShowyindaoMLF('J',(float)npccaozuoloc[0]/totalWidth,(float)npccaozuoloc[1]/totalHight,new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
    				    }
    				}
    			 }, 500);// 延时触发
        	}
            
        }
    }
}
