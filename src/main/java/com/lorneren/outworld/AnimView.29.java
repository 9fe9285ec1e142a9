package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.service.BitmapService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Draws the party members on a SurfaceView. The flight, guard and queue-change flags are static,
 * so every instance of this view shares them.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {

	private Context mContext;
	
	Bitmap[] pifengBitmap;
	Bitmap[] kuijiaBitmap;
	Bitmap[] toukuiBitmap;
	Bitmap feixingBitmap[];
	Bitmap[] huoyanBitmap;
	/**
	 * Indexed by slot in MainActivity.duiSeq, not by DNPC index. It needs at least as many entries
	 * as duiSeq, and at least four for a landing to finish.
	 */
	public float fudongY[]; //悬浮高度
	public int fudongcount;
	private boolean mIskeyRight;
	private boolean mIskeyLeft;
	private boolean mIskeyUp;
	private boolean mIskeyDown;
	private int heroshanshuodelay;
	private boolean isAcotrCollision=false;
	/**
	 * Must be non-null before the first frame because it is compared with compareTo. A change in
	 * the player's weapon id reloads the weapon bitmaps.
	 */
	public String lastpLayerWuqi;

	public static boolean feixingflag = false;// 飞行状态

	public static float HERO_STEP = 10;//原始步长

	public boolean feixingtofeichuan;
	public boolean autowalking;
	
	Paint mPaint;
	public static boolean protectHeroflag=false;//图片对象绘制保护标志
	public static boolean duiseqchangeflag=false;//改变队列标志
	
	public static float scalerate=1;
	MAnimation mHeroAnim[];
	ArrayList<MAnimation[]> allHeros;
	ArrayList<DrawHeroXY> allHerosXY;
	public static int mAnimationState = 0;

	// 绘制队伍中的所有英雄(含武器特效、装备与悬浮高度)
	private void RenderAnimation(Canvas graphics) {
		mPaint.reset();
		// Rebuilds the party from DNPC in list order, taking at most the first four members with
		// npc_chuzhan set. realduilie is trimmed to the number actually found, which may be zero.
		if(duiseqchangeflag){
			duiseqchangeflag=false;
			int newduilie[];
			if(MainActivity.DNPC.size()<4){
				newduilie=new int[MainActivity.DNPC.size()];
			}else{
				newduilie=new int[4];
			}
			int curindex=0;
			for(int i=0;i<MainActivity.DNPC.size();i++){
				if(MainActivity.DNPC.get(i).npc_chuzhan){
					if(curindex<4){
						newduilie[curindex]=i;
						curindex++;
					}
				}
			}
			
			int realduilie[]=new int[curindex];
			for(int n=0;n<curindex;n++){
				realduilie[n]=newduilie[n];
			}
			// Runs before initAnimation, which rebuilds the animations for the new order.
			this.changeDuiSeq(realduilie, false);
			this.initAnimation(mContext);//重新构造
		}
		// Static guard shared by all instances: if it is already set, this call draws nothing. It
		// is cleared after all slots are drawn.
		if(!protectHeroflag){
			protectHeroflag=true;
			  int landedcount = 0;//已降落的数量
			  for(int i=0;i<fudongY.length;i++){//悬浮
			     if(autowalking||feixingtofeichuan){//上浮/飞行状态
			    	 // fudongcount advances once per frame, on slot 0, so every slot shares one
			    	 // phase clock.
			    	 if(i==0){
			    		 feixingflag = true;
			    		 fudongcount ++;
			    	 }
			        // Rise 0.5*scalerate per frame until 30 frames have passed or the height
			        // passes 15*scalerate. After that, bob on a sine centred at 15*scalerate with
			        // amplitude 15*scalerate, so the height stays within 0..30*scalerate. The
			        // period is 40 frames and each slot lags the one before by 8 frames. For
			        // example, fudongcount 10 on slot 0 gives sin(π/2) = 1, a height of
			        // 30*scalerate.
			        if(fudongcount<30 && fudongY[i]<=15*scalerate){
			        	fudongY[i]=fudongY[i]+0.5f*scalerate;
			        }else{
			            fudongY[i]=15*scalerate+15*scalerate*
			            (float)Math.sin(((fudongcount+i*8)%40)/40.0f*2.0f*Math.PI);
			        }
			     }
			     else if(feixingflag){//降落状态
			    	 // shoulongDNPC is called once per landing frame, from the last slot.
			    	 if(i == (fudongY.length-1))shoulongDNPC();
			             // Descend 1*scalerate per frame and clamp at 0. Only slots already at 0
			             // count as landed.
			             if(fudongY[i]>0){
			            	 fudongY[i]=fudongY[i]-1*scalerate;
			             }else if(fudongY[i]<=0){
			            	 fudongY[i]=0;
			            	 landedcount++;
			             }
			             // Resetting the clock makes the next take-off start with the rising phase
			             // again.
			             fudongcount=0;
			  }
			  }

			  // Landing ends only when four slots are down in the same frame. The step drops by
			  // 5*scalerate just once, because feixingflag is cleared in the same step.
			  if(landedcount>=4&&feixingflag){//4个都下降了,可以要退出了
				  feixingflag = false;
				  HERO_STEP = HERO_STEP - 5*scalerate;
			  }
			  if (null == allHeros || allHeros.size() == 0)
			  {
			      return;
			  }
		  	
			// Walking animation runs only while a key is held and the party is not airborne; every
			// other branch draws fixed frame 1. In Java, | binds tighter than &&, so the four key
			// flags are grouped first.
			if (mIskeyDown|mIskeyLeft|mIskeyRight|mIskeyUp//有方向键按下
					&& !feixingflag) {// 腾空过程中不能变向
				// Draw order decides overlap. Here slots go back to front, so duiSeq[0] is drawn
				// last and sits on top; in state 3 the order is reversed.
				if(mAnimationState!=3){
					 for(int i=MainActivity.duiSeq.length-1;i>=0;i--)
					 {
					      MAnimation mHeroAnim[]= allHeros.get(MainActivity.duiSeq[i]);
					      NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);						    
						    String wuqiid = ahero.wuQiId;
						    // Only the first character of the level string is read, as a digit:
						    // "3" gives 3.
						    int wuqilevel = ahero.wuQiLevel.charAt(0)-48;
						    boolean refreshflag = false;
						    
						    // The player (DNPC index 0) takes weapon id and level from
						    // MainActivity instead of the NpcHero record.
						    if(MainActivity.duiSeq[i] == 0){
						    	wuqiid = ((MainActivity)MainActivity.mMainContext).mem_wuqi;
						    	wuqilevel = ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
						    	if(this.lastpLayerWuqi.compareTo(wuqiid)!=0 ){
						    		refreshflag = true;
						    		lastpLayerWuqi = wuqiid;
						    	}
						    }
						    // Escort NPCs never get weapon art. It is loaded when missing, or
						    // again when the player's weapon changes, and set on all four
						    // direction animations.
						    if((mHeroAnim[mAnimationState].wuQiBitmap == null||refreshflag)&& !ahero.ishusongnpc){
							    for(int tp=0;tp<4;tp++){
							    	mHeroAnim[tp].wuQiBitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p" + wuqiid );
								    mHeroAnim[tp].wuQilevel = wuqilevel ;
						    	}
							    for(int tp=0;tp<4;tp++){
							    	// The four entries can share one Bitmap object, so the
							    	// isRecycled test keeps it from being recycled twice.
							    	if(mHeroAnim[tp].wuQiTXBitmap!=null&&!mHeroAnim[tp].wuQiTXBitmap.isRecycled()){
							    		mHeroAnim[tp].wuQiTXBitmap.recycle();
							    		mHeroAnim[tp].wuQiTXBitmap = null;
							    	}
							    }
							    MainActivity mMainContext = ((MainActivity)MainActivity.mMainContext);
							    int group_child[] = MainActivity.getGroupChildById("p" + wuqiid);
							    // A -1 in either index means the weapon id has no image entry, and
							    // no effect art is loaded.
							    if(group_child[0] != -1 && group_child[1] != -1){
							    	// The last four characters, the extension, are replaced with
							    	// "_texiao.png", so "a/b.png" becomes "a/b_texiao.png". The
							    	// stored path must be at least four characters long.
							    	String texiaopath = ((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].substring(0, 
							    			((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].length()-4);
							    	texiaopath = texiaopath + "_texiao.png";
							    	BitmapService bitmapService = ((MainActivity)MainActivity.mMainContext).bitmapService;
							    	// Cached effect art is used when the service reports it.
							    	// Otherwise it is fetched, shared across the four directions
							    	// and written back as PNG bytes. This branch requests size
							    	// 120; the other three request 160.
							    	if(bitmapService.istheSameBitmap(texiaopath)){
							    		mHeroAnim[mAnimationState].wuQiTXBitmap = bitmapService.find(texiaopath, 120);
								    	for(int tp=0;tp<4;tp++){
								    		mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
								    	}
							    	}else{
							    		mHeroAnim[mAnimationState].wuQiTXBitmap = MainActivity.returnBitMap(texiaopath,120);
							    		if(mHeroAnim[mAnimationState].wuQiTXBitmap!=null){
								    		for(int tp=0;tp<4;tp++){
								    			mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
								    		}
								    		try {
												           ByteArrayOutputStream baos=new ByteArrayOutputStream();
														   mHeroAnim[mAnimationState].wuQiTXBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
														   bitmapService.save(texiaopath, baos.toByteArray());
														   if (baos != null){
														       baos.close();
														   }
								    		} catch (IOException e) {
													e.printStackTrace();
											 }
							    		}
						    		} 
							    }
							    Log.i("WUQIID",": "+wuqiid);
						    }
						    
						    
						   // Cloak, armour and helmet art applies only to the player and is
						   // assigned once, by direction index.
						   if(MainActivity.duiSeq[i] == 0){
							    if(mHeroAnim[0].pifengBitmap == null){
								    for(int tap=0;tap<4;tap++)
								         mHeroAnim[tap].pifengBitmap = pifengBitmap[tap]; 
							    }
							    if(mHeroAnim[0].kuijiaBitmap == null){
								    for(int tap=0;tap<4;tap++)
								         mHeroAnim[tap].kuijiaBitmap = kuijiaBitmap[tap]; 
							    }
							    if(mHeroAnim[0].toukuiBitmap == null){
								    for(int tap=0;tap<4;tap++)
								         mHeroAnim[tap].toukuiBitmap = toukuiBitmap[tap]; 
							    }
						    }
						                     for(int tap=0;tap<4;tap++){
							   				    if(mHeroAnim[tap].feixingBitmap == null){
							   				    	// Direction 3 has no flight image of its own and
							   				    	// reuses direction 0's.
							   				    	if(tap != 3)
							   				           mHeroAnim[tap].feixingBitmap = feixingBitmap[tap];
							   				    	else{
							   				    		mHeroAnim[tap].feixingBitmap = feixingBitmap[0];
							   				    	}
							   				    }
							   				    if(mHeroAnim[tap].huoyanBitmap == null){
							   				    	mHeroAnim[tap].huoyanBitmap = huoyanBitmap;
							   				    }
							   				 // This slot's hover height is copied to every
							   				 // direction, so whichever one is drawn follows it.
							   				 mHeroAnim[tap].feixingheight = fudongY[i];
						                   }
						   	  if(i == 0){
						   		if(heroshanshuodelay>0){
								    // Alpha 127.5*(cos x + 1) stays within 0..255, and only slot 0
								    // blinks. Here x = delay/15*4π, giving one cycle per 7.5 units
								    // of delay; delay 15 gives 255.
								    int nIntensity=(int)(127.5*(Math.cos(((float)heroshanshuodelay/15)*4*Math.PI)+1));
								    mPaint.setAlpha(nIntensity);
							   	}
						   	  }
						   	  // A colliding follower stands still on frame 1, while the leader
						   	  // keeps walking.
						   	  if(isAcotrCollision && i!=0){
						   		 // Slot i reads entry i*5 of allHerosXY, so slot 3 uses entry 15.
						   		 // The list must hold at least 5*(duiSeq.length-1)+1 entries.
						   		 // Subtracting the hover height lifts the sprite on screen.
						   		 mHeroAnim[mAnimationState].DrawFrame(
						   				graphics,
							 			mPaint,
										allHerosXY.get(i*5).ImageX,
										allHerosXY.get(i*5).ImageY-fudongY[i], 1);
						   	  }else{
									mHeroAnim[mAnimationState].DrawAnimation(
										graphics,
										mPaint,
									    allHerosXY.get(i*5).ImageX,
										allHerosXY.get(i*5).ImageY-fudongY[i],
										null, null, 0);
						   	  }
								// Reset so the blink alpha does not carry over to the next slot.
								mPaint.reset();
					   }//END FOR
				}else{
					  for(int i=0;i<MainActivity.duiSeq.length;i++)
					  {
					    MAnimation mHeroAnim[]= allHeros.get(MainActivity.duiSeq[i]);
					    NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);						    
					    String wuqiid = ahero.wuQiId;
					    int wuqilevel = ahero.wuQiLevel.charAt(0)-48;
					    boolean refreshflag = false;
					    if(MainActivity.duiSeq[i] == 0){
					    	wuqiid = ((MainActivity)MainActivity.mMainContext).mem_wuqi;
					    	wuqilevel = ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
					    	if(this.lastpLayerWuqi.compareTo(wuqiid)!=0 ){
					    		refreshflag = true;
					    		lastpLayerWuqi = wuqiid;
					    	}
					    }
					    if((mHeroAnim[mAnimationState].wuQiBitmap == null||refreshflag) && !ahero.ishusongnpc){
						    for(int tp=0;tp<4;tp++){
						    	mHeroAnim[tp].wuQiBitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p" + wuqiid );
							    mHeroAnim[tp].wuQilevel = wuqilevel ;
					    	}
						    for(int tp=0;tp<4;tp++){
						    	if(mHeroAnim[tp].wuQiTXBitmap!=null&&!mHeroAnim[tp].wuQiTXBitmap.isRecycled()){
						    		mHeroAnim[tp].wuQiTXBitmap.recycle();
						    		mHeroAnim[tp].wuQiTXBitmap = null;
						    	}
						    }
						    MainActivity mMainContext = ((MainActivity)MainActivity.mMainContext);
						    int group_child[] = MainActivity.getGroupChildById("p" + wuqiid);
						    if(group_child[0] != -1 && group_child[1] != -1){
						    	String texiaopath = ((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].substring(0, 
						    			((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].length()-4);
						    	texiaopath = texiaopath + "_texiao.png";
						    	BitmapService bitmapService = ((MainActivity)MainActivity.mMainContext).bitmapService;
						    	if(bitmapService.istheSameBitmap(texiaopath)){
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = bitmapService.find(texiaopath, 160);
							    	for(int tp=0;tp<4;tp++){
							    		mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    	}
						    	}else{
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = MainActivity.returnBitMap(texiaopath,160);
						    		if(mHeroAnim[mAnimationState].wuQiTXBitmap!=null){
							    		for(int tp=0;tp<4;tp++){
							    			mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    		}
							    		try {
											ByteArrayOutputStream baos=new ByteArrayOutputStream();
											mHeroAnim[mAnimationState].wuQiTXBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
											bitmapService.save(texiaopath, baos.toByteArray());
											if (baos != null){
											    baos.close();
											}
							    		} catch (IOException e) {
												e.printStackTrace();
										 }
						    		}
					    		}
						    }
					    }
					   if(MainActivity.duiSeq[i] == 0){
						    if(mHeroAnim[mAnimationState].pifengBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].pifengBitmap = pifengBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].kuijiaBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].kuijiaBitmap = kuijiaBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].toukuiBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].toukuiBitmap = toukuiBitmap[tap]; 
						    }
					    }
	
	                     for(int tap=0;tap<4;tap++){
	   				    if(mHeroAnim[tap].feixingBitmap == null){
	   				    	if(tap != 3)
	   				           mHeroAnim[tap].feixingBitmap = feixingBitmap[tap];
	   				    	else{
	   				    		mHeroAnim[tap].feixingBitmap = feixingBitmap[0];
	   				    	}
	   				    }
	   				    if(mHeroAnim[tap].huoyanBitmap == null){
	   				    	mHeroAnim[tap].huoyanBitmap = huoyanBitmap;
	   				    }
	   				   mHeroAnim[tap].feixingheight = fudongY[i];
	                    }
					  	  if(i == 0){
						   		if(heroshanshuodelay>0){
								    // Here x = (50-delay)/49*4π, so delay 50 and delay 1 both give
								    // 255, with two full fade cycles between them.
								    int nIntensity=(int)(127.5*(Math.cos(((float)(50-heroshanshuodelay)/49)*4*Math.PI)+1));
								    mPaint.setAlpha(nIntensity);
							   	}
						   	  }
					  	  if(isAcotrCollision && i!=0){
							   		 mHeroAnim[mAnimationState].DrawFrame(
							   				graphics,
								 			mPaint, 
								 			allHerosXY.get(i*5).ImageX,
								 			allHerosXY.get(i*5).ImageY-fudongY[i], 1);
					  	  }else{
								mHeroAnim[mAnimationState].DrawAnimation(
									graphics,
									mPaint,
									allHerosXY.get(i*5).ImageX,
									allHerosXY.get(i*5).ImageY-fudongY[i],
									null, null, 0);
					  	  }
						mPaint.reset();
				  }
				}
			} else {
				// Standing still or airborne: every slot shows frame 1, in the same order rules as
				// above.
				if(mAnimationState!=3){
					  for(int i=MainActivity.duiSeq.length-1;i>=0;i--)
					  {
					    MAnimation mHeroAnim[]= allHeros.get(MainActivity.duiSeq[i]);
					    NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);						    
					    String wuqiid = ahero.wuQiId;
					    int wuqilevel = ahero.wuQiLevel.charAt(0)-48;
					    boolean refreshflag = false;
					    if(MainActivity.duiSeq[i] == 0){
					    	wuqiid = ((MainActivity)MainActivity.mMainContext).mem_wuqi;
					    	wuqilevel = ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
					    	if(this.lastpLayerWuqi.compareTo(wuqiid)!=0 ){
					    		refreshflag = true;
					    		lastpLayerWuqi = wuqiid;
					    	}
					    }
					    if((mHeroAnim[mAnimationState].wuQiBitmap == null||refreshflag)&& !ahero.ishusongnpc){
						    for(int tp=0;tp<4;tp++){
						    	mHeroAnim[tp].wuQiBitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p" + wuqiid );
							    mHeroAnim[tp].wuQilevel = wuqilevel ;
					    	}
						    for(int tp=0;tp<4;tp++){
						    	if(mHeroAnim[tp].wuQiTXBitmap!=null&&!mHeroAnim[tp].wuQiTXBitmap.isRecycled()){
						    		mHeroAnim[tp].wuQiTXBitmap.recycle();
						    		mHeroAnim[tp].wuQiTXBitmap = null;
						    	}
						    }
						    MainActivity mMainContext = ((MainActivity)MainActivity.mMainContext);
						    int group_child[] = MainActivity.getGroupChildById("p" + wuqiid);
						    if(group_child[0] != -1 && group_child[1] != -1){
						    	String texiaopath = ((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].substring(0, 
						    			((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].length()-4);
						    	texiaopath = texiaopath + "_texiao.png";
						    	BitmapService bitmapService = ((MainActivity)MainActivity.mMainContext).bitmapService;
						    	if(bitmapService.istheSameBitmap(texiaopath)){
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = bitmapService.find(texiaopath, 160);
							    	for(int tp=0;tp<4;tp++){
							    		mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    	}
						    	}else{
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = MainActivity.returnBitMap(texiaopath,160);
						    		if(mHeroAnim[mAnimationState].wuQiTXBitmap!=null){
							    		for(int tp=0;tp<4;tp++){
							    			mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    		}
							    		try {
											ByteArrayOutputStream baos=new ByteArrayOutputStream();
											mHeroAnim[mAnimationState].wuQiTXBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
											bitmapService.save(texiaopath, baos.toByteArray());
											if (baos != null){
											    baos.close();
											}
							    		} catch (IOException e) {
												e.printStackTrace();
										 }
						    		}
					    		}
						    }
					    }
					   if(MainActivity.duiSeq[i] == 0){
						    if(mHeroAnim[mAnimationState].pifengBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].pifengBitmap = pifengBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].kuijiaBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].kuijiaBitmap = kuijiaBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].toukuiBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].toukuiBitmap = toukuiBitmap[tap]; 
						    }
					    }
	
	
	                     for(int tap=0;tap<4;tap++){
	   				    if(mHeroAnim[tap].feixingBitmap == null){
	   				    	
	   				    	if(tap != 3)
	   				           mHeroAnim[tap].feixingBitmap = feixingBitmap[tap];
	   				    	else{
	   				    		mHeroAnim[tap].feixingBitmap = feixingBitmap[0];
	   				    	}
	   				       
	   				    }
	   				    if(mHeroAnim[tap].huoyanBitmap == null){
	   				    	mHeroAnim[tap].huoyanBitmap = huoyanBitmap;
	   				    }
	   				   mHeroAnim[tap].feixingheight = fudongY[i];
	                    }
					  	  if(i == 0){
						   		if(heroshanshuodelay>0){
								    int nIntensity=(int)(127.5*(Math.cos(((float)(50-heroshanshuodelay)/49)*4*Math.PI)+1));
								    mPaint.setAlpha(nIntensity);
							   	}
						   	  }

					  		 mHeroAnim[mAnimationState].DrawFrame(
							 			graphics,
							 			mPaint, 
							 			allHerosXY.get(i*5).ImageX,
							 			allHerosXY.get(i*5).ImageY-fudongY[i], 1);
						mPaint.reset();
					  }//END FOR
				}else{
					  for(int i=0;i<MainActivity.duiSeq.length;i++)
					  {
					    MAnimation mHeroAnim[]= allHeros.get(MainActivity.duiSeq[i]);
					    NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);						    
					    String wuqiid = ahero.wuQiId;
					    int wuqilevel = ahero.wuQiLevel.charAt(0)-48;
					    boolean refreshflag = false;
					    if(MainActivity.duiSeq[i] == 0){
					    	wuqiid = ((MainActivity)MainActivity.mMainContext).mem_wuqi;
					    	wuqilevel = ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
					    	if(this.lastpLayerWuqi.compareTo(wuqiid)!=0 ){
					    		refreshflag = true;
					    		lastpLayerWuqi = wuqiid;
					    	}
					    }
					    if((mHeroAnim[mAnimationState].wuQiBitmap == null||refreshflag)&& !ahero.ishusongnpc){
						    for(int tp=0;tp<4;tp++){
						    	mHeroAnim[tp].wuQiBitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p" + wuqiid );
							    mHeroAnim[tp].wuQilevel = wuqilevel ;
					    	}
						    for(int tp=0;tp<4;tp++){
						    	if(mHeroAnim[tp].wuQiTXBitmap!=null&&!mHeroAnim[tp].wuQiTXBitmap.isRecycled()){
						    		mHeroAnim[tp].wuQiTXBitmap.recycle();
						    		mHeroAnim[tp].wuQiTXBitmap = null;
						    	}
						    }
						    MainActivity mMainContext = ((MainActivity)MainActivity.mMainContext);
						    int group_child[] = MainActivity.getGroupChildById("p" + wuqiid);
						    if(group_child[0] != -1 && group_child[1] != -1){
						    	String texiaopath = ((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].substring(0, 
						    			((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].length()-4);
						    	texiaopath = texiaopath + "_texiao.png";
						    	BitmapService bitmapService = ((MainActivity)MainActivity.mMainContext).bitmapService;
						    	if(bitmapService.istheSameBitmap(texiaopath)){
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = bitmapService.find(texiaopath, 160);
							    	for(int tp=0;tp<4;tp++){
							    		mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    	}
						    	}else{
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = MainActivity.returnBitMap(texiaopath,160);
						    		if(mHeroAnim[mAnimationState].wuQiTXBitmap!=null){
							    		for(int tp=0;tp<4;tp++){
							    			mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    		}
							    		try {
											ByteArrayOutputStream baos=new ByteArrayOutputStream();
											mHeroAnim[mAnimationState].wuQiTXBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
											bitmapService.save(texiaopath, baos.toByteArray());
											if (baos != null){
											    baos.close();
											}
							    		} catch (IOException e) {
												e.printStackTrace();
										 }
						    		}
					    		}
						    }
					    }
					   if(MainActivity.duiSeq[i] == 0){
						    if(mHeroAnim[mAnimationState].pifengBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].pifengBitmap = pifengBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].kuijiaBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].kuijiaBitmap = kuijiaBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].toukuiBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].toukuiBitmap = toukuiBitmap[tap]; 
						    }
					    }
	
	
	                     for(int tap=0;tap<4;tap++){
	   				    if(mHeroAnim[tap].feixingBitmap == null){
	   				    	
	   				    	if(tap != 3)
	   				           mHeroAnim[tap].feixingBitmap = feixingBitmap[tap];
	   				    	else{
	   				    		mHeroAnim[tap].feixingBitmap = feixingBitmap[0];
	   				    	}
	   				       
	   				    }
	   				    if(mHeroAnim[tap].huoyanBitmap == null){
	   				    	mHeroAnim[tap].huoyanBitmap = huoyanBitmap;
	   				    }
	   				   mHeroAnim[tap].feixingheight = fudongY[i];
	                    }
					  	  if(i == 0){
						   		if(heroshanshuodelay>0){
								    int nIntensity=(int)(127.5*(Math.cos(((float)(50-heroshanshuodelay)/49)*4*Math.PI)+1));
								    mPaint.setAlpha(nIntensity);
							   	}
						   	  }
					  		 mHeroAnim[mAnimationState].DrawFrame(
							 			graphics,
							 			mPaint, 
							 			allHerosXY.get(i*5).ImageX,
							 			allHerosXY.get(i*5).ImageY-fudongY[i], 1);
						mPaint.reset();
					  }//END FOR
				}
			}

			protectHeroflag=false;
			mPaint.reset();
		}
	}
	}
