package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

public class SurfaceViewAcitvity extends Activity {

/**
 * Static, so it is shared by every instance; it names the panel (1–3) whose guide may be shown.
 */
public static int npccaozuoxianshiid = 0;
public int[] npccaozuoloc =new int[2];
public int npccaozuotype = 0;

/**
 * Must hold at least six entries, since the panel icons read indices 2 to 5.
 */
public  Bitmap[] zuocetubiaoanBtm = new Bitmap[zuocetubiaoanStr.length];

public  Bitmap[] zuocetubiaoLiangBtm = new Bitmap[zuocetubiaoLiangStr.length];
public Dialog caozuoDialog = null;



/**
 * Switches the operation dialog between its four panels with a 500 ms slide. viewsel 0–3 picks
 * attributes, equipment, talent or the skill panel, and the panels form a ring in that order.
 * gonext slides the previous panel out to the left and the new one in from the right; false does
 * the reverse. caozuoDialog must be non-null. Any other viewsel matches no case, so only the sound
 * plays.
 */
public void npccaozuoqiehuan(int viewsel,boolean gonext) {
	FrameLayout npc_shuxingLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_shuxingLay);
	FrameLayout npc_zhuangbeiLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);
	FrameLayout npc_tianfuLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_tianfuLay);
	FrameLayout npc_jinengtileLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_jinengtileLay);
	
	
	
	
	TranslateAnimation mHiddenAction = null; 
	TranslateAnimation mShowAction = null; 
	if(gonext){
		mHiddenAction = new TranslateAnimation( 
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, 
		Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF,0.0f); 
		
		mShowAction = new TranslateAnimation( 
		Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
		Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f); 
		
	}else{
		mHiddenAction = new TranslateAnimation( 
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
		Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF,0.0f); 
		
		mShowAction = new TranslateAnimation( 
		Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
		Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f); 
		
	}
	
	// Both halves share a duration, so the outgoing and incoming panels move together.
	mHiddenAction.setDuration(500); 
	mShowAction.setDuration(500); 
	
	
	((MainActivity)MainActivity.mMainContext).playMSound(0);
	
	mShowAction.setAnimationListener(new AnimationListener() { 

				@Override 
				public void onAnimationStart(Animation arg0) { 
					
				} 
		  
				@Override 
				public void onAnimationRepeat(Animation arg0) { 
				} 
	  
				@Override 
				public void onAnimationEnd(Animation arg0) { 
					// The final visibility is only set once the slide-in ends, so both panels stay
					// drawn while they move.
					FrameLayout npc_shuxingLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_shuxingLay);
					FrameLayout npc_zhuangbeiLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);
					FrameLayout npc_tianfuLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_tianfuLay);
					FrameLayout npc_jinengtileLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_jinengtileLay);
							
					GMImageView zuocetubiao01 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao01);
					GMImageView zuocetubiao02 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao02);
					GMImageView zuocetubiao03 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao03);
					GMImageView zuocetubiao04 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao04);
							
					TextView caozuoname = (TextView)caozuoDialog.findViewById(R.id.outcaozuoname);
					switch(viewsel){
						case 0:
							npc_shuxingLay.setVisibility(View.VISIBLE);
							npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
							npc_tianfuLay.setVisibility(View.INVISIBLE);
							npc_jinengtileLay.setVisibility(View.INVISIBLE);
							
							
							// The bright bitmap marks the active tab. Tabs 01–04 use indices 2, 3,
							// 5, 4 in that order, so tab 03 takes 5 and tab 04 takes 4.
							zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
							zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
							zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
							zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
							
							caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
							
						break;
						case 1:
							npc_shuxingLay.setVisibility(View.INVISIBLE);
							npc_zhuangbeiLay.setVisibility(View.VISIBLE);
							npc_tianfuLay.setVisibility(View.INVISIBLE);
							npc_jinengtileLay.setVisibility(View.INVISIBLE);
							
							zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
							zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
							zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
							zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
							
							
							caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei));
							
							// The guide shows only when this panel is the one flagged and the type
							// is 0. The cur_Head check skips it when 75 is already in the list;
							// the other panels use 76 and 77.
							if(npccaozuoxianshiid==1&&npccaozuotype==0){
								
								if(MainActivity.cur_Head.indexOf(75)==-1){
									//300毫秒后显示引导
									new Handler().postDelayed(new Runnable() {
										public void run() { 
											// Checked again because both fields may change during
											// the 300 ms delay.
											if(npccaozuoxianshiid==1&&npccaozuotype==0){
												FrameLayout npccaozuoFram = (FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
												npccaozuoFram.getLocationOnScreen(npccaozuoloc);
												// Position is passed as a fraction of the screen.
												// For example, x = 270 on a 1080-wide screen gives
												// 0.25. The rect size comes from the main layout,
												// not from the frame.
												ShowyindaoMLF('K',
												((float)npccaozuoloc[0])/((float)AnimView.mScreenWidth),
												((float)npccaozuoloc[1])/((float)AnimView.mScreenHeight),
												new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
											}
										}
									}, 300); 
								}
							}
						
						break;
						case 2:
							npc_shuxingLay.setVisibility(View.INVISIBLE);
							npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
							npc_tianfuLay.setVisibility(View.VISIBLE);
							npc_jinengtileLay.setVisibility(View.INVISIBLE);
							
							zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
							zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
							zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
							zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
							
							caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng));
							
							if(npccaozuoxianshiid==2&&npccaozuotype==0){
								if(MainActivity.cur_Head.indexOf(76)==-1){
									//300毫秒后显示引导
									new Handler().postDelayed(new Runnable() {
										public void run() { 
											if(npccaozuoxianshiid==2&&npccaozuotype==0){
												FrameLayout npccaozuoFram = (FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
												npccaozuoFram.getLocationOnScreen(npccaozuoloc);
												ShowyindaoMLF('L',
												((float)npccaozuoloc[0])/((float)AnimView.mScreenWidth),
												((float)npccaozuoloc[1])/((float)AnimView.mScreenHeight),
												new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
											}
										}
										}, 300);
								}
							}
						
						
						break;
						case 3:
							
							npc_shuxingLay.setVisibility(View.INVISIBLE);
							npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
							npc_tianfuLay.setVisibility(View.INVISIBLE);
							npc_jinengtileLay.setVisibility(View.VISIBLE);
							
							zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
							zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
							zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
							zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
							
							caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng));
							
							if(npccaozuoxianshiid==3&&npccaozuotype==0){
								if(MainActivity.cur_Head.indexOf(77)==-1){
									//300毫秒后显示引导
									new Handler().postDelayed(new Runnable() {
										public void run() { 
											if(npccaozuoxianshiid==3&&npccaozuotype==0){
												FrameLayout npccaozuoFram = (FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
												npccaozuoFram.getLocationOnScreen(npccaozuoloc);
												ShowyindaoMLF('M',
												((float)npccaozuoloc[0])/((float)AnimView.mScreenWidth),
												((float)npccaozuoloc[1])/((float)AnimView.mScreenHeight),
												new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
											}
										}
									}, 300);
								}
							}
					
					break; 
				
				
				} 
			}
		});
		
		
	
		// Hides the previous panel when going forward, or the next one when going back. For
		// viewsel 0 that is panel 3 going forward and panel 1 going back. The other two non-target
		// panels are hidden at once.
		switch(viewsel){
			case 0:{
				if(gonext){
					npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
					npc_tianfuLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.startAnimation(mHiddenAction);
				}else{
					npc_jinengtileLay.setVisibility(View.INVISIBLE);
					npc_tianfuLay.setVisibility(View.INVISIBLE);
					npc_zhuangbeiLay.startAnimation(mHiddenAction);
				}
				npc_shuxingLay.startAnimation(mShowAction);
				
			}break;
			case 1:{
				if(gonext){
					npc_tianfuLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.setVisibility(View.INVISIBLE);
					npc_shuxingLay.startAnimation(mHiddenAction);
				}else{
					npc_shuxingLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.setVisibility(View.INVISIBLE);
					npc_tianfuLay.startAnimation(mHiddenAction);
				}
				npc_zhuangbeiLay.startAnimation(mShowAction);
			}
			break;
			case 2:{
				if(gonext){
					npc_shuxingLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.setVisibility(View.INVISIBLE);
					npc_zhuangbeiLay.startAnimation(mHiddenAction);
				}else{
					npc_shuxingLay.setVisibility(View.INVISIBLE);
					npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.startAnimation(mHiddenAction);
				}
				npc_tianfuLay.startAnimation(mShowAction);
			
			}
			break;
			case 3:{
					if(gonext){
						npc_shuxingLay.setVisibility(View.INVISIBLE);
						npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
						npc_tianfuLay.startAnimation(mHiddenAction);
					}else{
						npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
						npc_tianfuLay.setVisibility(View.INVISIBLE);
						npc_shuxingLay.startAnimation(mHiddenAction);
					}
					npc_jinengtileLay.startAnimation(mShowAction);
			}
			break;
		}
	}
}
