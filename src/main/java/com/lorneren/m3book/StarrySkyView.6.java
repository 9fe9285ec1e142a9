package com.lorneren.m3book;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorneren.particle.Explosion;
import com.lorneren.particle.ParticleHeiDongSet;
import com.lorneren.particle.ParticleMeteorSet;
import com.lorneren.particle.ParticleStarrySet;
import com.lorneren.particle.ParticleplaneSet;
import com.lorneren.particle.ParticlestoneSet;
import java.util.ArrayList;

public class StarrySkyView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	  
	 public int mScreenWidth;
	 public int mScreenHeight;
	    
    
	 
	 public  static   float keepscale = 1;
	 public static interface TFWQDrawer{
		 public void drawTFWQ(Canvas canvas);
	 }
	 public static interface YibiaoDrawer{
		 public void drawYibiao(Canvas canvas);
	 }
	 public static   int isaddbombflag = 0;
	  public static   int wuqifashehouzuodelay = 0;
	  public static  boolean addbombloc = false;
	 
	 public static   float gun_right = 0;
	 public static   float gun_left = 0;
	 public static boolean go_up = false;
	 public static boolean go_down = false;
	 public static boolean go_left = false;
	 public static boolean go_right = false;
	 public static float canvasscale = 1;
	 public static int landingcount = 0;
	 public static double cncount = -1.0;
	 
	 public static boolean mIsRunning = false;
	 private Canvas mCanvas;
	 float target_left;
	 float target_top;
	 Matrix amatrix = new Matrix();
	 public  int lastDHIndex = -1;
	 public  int lastDHIndex_LAST = -1;
	 public  int lastDHIndex_DELAY = 0;
	 public  String[] daohangStr = new String[]{"/assets/daohangtu0.jpg","/assets/daohangtu1.jpg","/assets/daohangtu2.jpg","/assets/daohangtu3.jpg","/assets/daohangkuang.jpg"};
	 public  Bitmap[] daohangBitmaps = null;
	 Path alandingpath = new Path();
	 ArrayList<Explosion> explosions = new  ArrayList<Explosion>();
	 float backscale =  2.5f; 
	 
	  private ArrayList<Point> bombPoints = new ArrayList<Point>();
	  private ArrayList<Integer> bombIndex = new ArrayList<Integer>();
	  private ArrayList<Integer> bombPower = new ArrayList<Integer>();
	  private ArrayList<Integer> bombDegrees = new ArrayList<Integer>();
	  private ArrayList<Float> bombScales = new ArrayList<Float>();
	  private ArrayList<Point> baozhaPoints = new ArrayList<Point>();
	  private ArrayList<Integer> baozhaIndex = new ArrayList<Integer>();
	  boolean rightpaoflag = false;
	  
	  float curwuqihouzuo1 = 0;
	  float curwuqihouzuo2 = 0;
	 @Override
	 public boolean onTouch(View arg0, MotionEvent arg1) {
	  return false;
	 }
	 
	 private Paint mPaint = null;//创建画笔的句柄   
	   

	   private boolean initokFlag = false;
	   private Thread mThread = null;
	   
	   public  float maxgun_degree_perzhen = 1;
	   public  float cur_canvas_degree = 0;
		public void draw() {
			boolean  outofdaqi = true;
			final Bitmap[] background = ((MainActivity)MainActivity.mMainContext).backgroudbitmap; 
			if (background != null ) {
		 		mCanvas.drawColor(Color.BLACK);
		 		
		 		
		 		// gun_right is checked first, so gun_left only counts when gun_right is 0. With
		 		// neither held, the angle steps back toward 0 by 2*maxgun_degree_perzhen per
		 		// frame.
		 		if ( gun_right > 0 ) {
		 			cur_canvas_degree += maxgun_degree_perzhen*gun_right;
		 			YibiaoView.gunzhuanspeed =   1 * 4f * (float)Math.PI  *  gun_right;
		 			YibiaoView.lidihight = (int)(350000+100* Math.random());
		 		}else if ( gun_left > 0 ) {
		 			cur_canvas_degree -= maxgun_degree_perzhen*gun_left;
		 			YibiaoView.gunzhuanspeed =  1 * 4f * (float)Math.PI   *  gun_left;
		 			YibiaoView.lidihight = (int)(350000-100* Math.random());
		 		}else if ( cur_canvas_degree != 0) {
		 			int curdegreeint = (int)cur_canvas_degree;
		 			// Java's % keeps the sign, so abs is needed. The snap to 0 happens within
		 			// 3*maxgun_degree_perzhen of a multiple of 360. With a step of 1, -7.5 goes to
		 			// -5.5, then -3.5; that truncates to -3, which is within 3 and snaps to 0.
		 			if ( Math.abs(curdegreeint%360) <=  3*maxgun_degree_perzhen ) {
		 				cur_canvas_degree =  0 ;
		 				YibiaoView.lidihight = (int)(350000);
		 				YibiaoView.gunzhuanspeed = 0;
		 			}else if (curdegreeint < 0 ) {
		 				cur_canvas_degree += 2*maxgun_degree_perzhen;
		 				YibiaoView.gunzhuanspeed = 2 * 4f * (float)Math.PI  ;
		 				
		 			}
		 			else{
		 				cur_canvas_degree -= 2* maxgun_degree_perzhen;
		 				YibiaoView.gunzhuanspeed =  2 * 4f * (float)Math.PI  ;
		 				
		 			}
		 		}
		 		// The rotation is applied outside any save/restore pair, so it turns every layer
		 		// drawn after it around the screen centre.
		 		mCanvas.rotate(cur_canvas_degree, mScreenWidth/2,mScreenHeight/2);
		 		
		 		if ( landingcount > 0) {
		 			gun_left = 0;
		 			gun_right = 0;
		 			// The value 300 marks the first landing frame, so this setup runs once per
		 			// landing.
		 			if ( landingcount == 300 ) {
		 				if ( YibiaoView.ybpinDelay == 0 )
		 				YibiaoView.ybpinDelay = 200;
		 				
		 				// The array is allocated before the loader thread fills it. Every reader
		 				// null-checks each slot, so a partly loaded array is tolerated.
		 				if ( daohangBitmaps == null ) {
		 					daohangBitmaps = new Bitmap[daohangStr.length];
		 					new Thread(){

								@Override
								public void run() {
									for ( int i = 0 ; i < daohangBitmaps.length;i++){
				 						if (daohangBitmaps[i] == null ) {
				 							daohangBitmaps[i] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext, daohangStr[i],1);
				 						}
				 					}
								}
		 						
		 					}.start();
		 					
		 				}
		 				
		 				((MainActivity)MainActivity.mMainContext).bigviewhander.sendEmptyMessage(12749);
			 			canvasscale = 1.0f;
		 				if ( background != null && background[1] != null && !background[1].isRecycled() ) {
		 					float totalbackwidth =  0.66f*background[1].getWidth()*backscale;
		 					float totalbackhight =  (float)background[1].getHeight()*backscale;
		 					
		 					// target_left falls between totalbackwidth/8 and 3*totalbackwidth/8.
		 					// target_top falls between 0 and totalbackhight/4.
		 					target_left = (float) (totalbackwidth/4 + totalbackwidth/8 - (totalbackwidth/4)*Math.random());
		 					target_top = (float) (0+(totalbackhight/4)*Math.random());
		 				}else {
		 				    target_left = MainActivity.width/2;
				 			target_top = 0;
		 				}
		 				
		 				
		 				YibiaoView.xunhangspeed = 0;
		 				YibiaoView.lidihight = (int)(350000);
		 			}
		 			
		 			// Zooming starts only when the view rect exactly equals the target and the
		 			// angle is 0. The snaps in the idle drift below make that exact match
		 			// reachable.
		 			if ( shijiaoRect != null && shijiaoRect.left == target_left  && shijiaoRect.top == target_top && cur_canvas_degree == 0 ) {
		 			// Translating by -(w/2)(s-1) before scaling keeps the screen centre fixed. At
		 			// s = 2, the shift is -w/2, so x = w/2 still lands on w/2.
		 			mCanvas.translate(-MainActivity.width/2*(canvasscale-1.0f),-MainActivity.hight/2*(canvasscale-1.0f));
		 			mCanvas.scale(canvasscale, canvasscale);//放大
		 			
		 			// At 0.0125 per frame, the scale goes from 1.0 to 3.0 in 160 frames.
		 			canvasscale += 0.0125f;

		 			if ( YibiaoView.qiyazhi<101 )
		 				YibiaoView.qiyazhi += 2 * Math.random();
		 			else
		 				YibiaoView.qiyazhi = 101;
		 			
		 			// xunhangspeed ramps up toward 120 below 1.75 and holds from 1.75 to 2.25. It
		 			// ramps down toward 10 up to 2.85 and is 0 above that.
		 			if ( canvasscale < 1.75f) {
		 				if ( YibiaoView.xunhangspeed < 120 ) {
		 					YibiaoView.xunhangspeed += 8 * Math.random();
		 				}else{
		 					YibiaoView.xunhangspeed = 120;
		 				}
		 			} else if ( canvasscale > 2.25f && canvasscale <= 2.85f ) {
		 				if ( YibiaoView.xunhangspeed > 10 ) {
		 					YibiaoView.xunhangspeed -= 10 * Math.random();
		 				}else{
		 					YibiaoView.xunhangspeed = 10;
		 				}
		 			} else if ( canvasscale > 2.85f ) {
		 				YibiaoView.xunhangspeed = 0;
		 			}
		 			// lidihight drops about 2201 (plus or minus 3) per frame and never goes below
		 			// 10.
		 			YibiaoView.lidihight -= (int)(2201 + ( 3 - 6 * Math.random() ));
		 			if ( YibiaoView.lidihight < 10 )YibiaoView.lidihight = 10;
		 			
		 			// Forcing landingcount to 1 lets the decrement at 205 bring it to 0, which
		 			// ends the landing. keepscale holds the final zoom.
		 			if ( canvasscale >= 3.0f || landingcount ==1 ) {
		 				((MainActivity)MainActivity.mMainContext).bigviewhander.sendEmptyMessage(12750);
		 				keepscale =  canvasscale;
		 				landingcount = 1;
		 				YibiaoView.lidihight = (int)(10*Math.random());
		 			}
		 			
		 		}
		 			
		 			landingcount--;
		 			go_left = false;
		 			go_right = false;
		 			go_up = false;
		 			go_down = false;
		 		}
		 		
		 		// outofdaqi turns false once zoomed past 1.25 with the last bitmap loaded. Most
		 		// layers below are then skipped.
		 		if ( canvasscale > 1.25f && daohangBitmaps != null && daohangBitmaps[daohangBitmaps.length-1] != null ) {
		 			outofdaqi = false;
		 		}
		 		
		 		
				mCanvas.save();
			 	if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
			 	   float totalbackwidth =  0.66f*background[1].getWidth()*backscale;
			 	   float backHeight =  (float)background[1].getHeight()*backscale;
					final float xoffset = (totalbackwidth/4 - shijiaoRect.left);
					final float yoffset = (0 - shijiaoRect.top);
				   mCanvas.translate( MainActivity.width/2 +  xoffset,  MainActivity.hight/4 +  yoffset);
			 	}
			 	else
				mCanvas.translate(2*MainActivity.width/5,MainActivity.hight/4);
			 	if ( outofdaqi)
			 	starrySet.refreshMeteor(mCanvas,(float)(360*Math.random()));
			 	for ( int i = 0 ; i < 10;i++){
 	 				
 					// This makes a triangle wave with period 40+2i that peaks at 20+i. For i = 0,
 					// a remainder of 30 folds to 10, giving alpha 127.
 					int alphaRem = (int)(syscount%(40+i*2));
 	 				if ( alphaRem > 20+i )alphaRem = 40+2*i-alphaRem;

 	 				mPaint.setAlpha(  (int)( 255.0f * alphaRem/(20+i)));
 	 				float temp;
 	 				if ( i < 3 )temp = 0.15f;
 	 				else if ( i < 6 )temp = 0.25f;
 	 				else temp = 0.2f;
 	 				// The if covers only the drawBitmap call, so the alpha reset always runs.
 	 				if ( outofdaqi)
 	 				mCanvas.drawBitmap(this.xingxingBitmap[i%xingxingStr.length],  0.5f* MainActivity.width * ( (float)Math.sin((i/10.0f)*2*3.1416f)) ,   MainActivity.hight *temp * ((float)Math.sin((i%5/5.0f)*2*3.1416f)),mPaint);
 	 				mPaint.setAlpha(255);
 	 			}
 			 	mCanvas.restore();
 			 	
 			 	
 			if ( MainActivity.iscongneng ) {	
 			 	mCanvas.save();
 	 			// The scale is 0.5 up to cncount 60, then (cncount-40)/40 rises from 0.5 to 1.5 by
 	 			// 100, and stays 1.5 from there. The pieces meet without jumps.
 	 			mCanvas.translate(MainActivity.width/2,(float)(MainActivity.hight*2/5) + (float)(cncount/100*MainActivity.hight/10));
 	 		if ( cncount > 60 && cncount < 100 )
 	 			mCanvas.scale((float)((cncount-40)/40),(float)((cncount-40)/40));
 	 		else if (cncount <= 60)
 	 			mCanvas.scale(0.5f,0.5f);
 		else 
 		    mCanvas.scale(1.5f,1.5f);
 		// The if covers only the refresh call. The else-if below pairs with the iscongneng test,
 		// so hdSet is cleared whenever iscongneng is false.
 		if ( outofdaqi)	 	
 	 			heidongSet.refreshHeiDong(mCanvas,(float)(360*Math.random()));
 	 				 	mCanvas.restore();
 	 			}else if 	 	 ( heidongSet.hdSet.size() >  0 )
 	 			heidongSet.hdSet.clear();	 	
 	 			mCanvas.save();
 	 			if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
 				   float totalbackwidth =  0.66f*background[1].getWidth()*backscale;
 				   float backHeight =  (float)background[1].getHeight()*backscale;
 					final float xoffset = (totalbackwidth/4 - shijiaoRect.left);
 					final float yoffset = (0 - shijiaoRect.top);
 				   mCanvas.translate( xoffset,  yoffset);
 			 	} else
 			 		mCanvas.translate(0,0);
 	 			if ( outofdaqi)
 	 	 			 meteorSet.refreshMeteor(mCanvas,MainActivity.width,(int)(-MainActivity.hight/2+Math.random()*MainActivity.hight));
 	 			 	mCanvas.restore();
			 	
			 	
			 	if ( background != null && background[0] != null && !background[0].isRecycled() && background[1] != null && !background[1].isRecycled() ) {
			 		float totalbackwidth =  0.66f*background[1].getWidth()*backscale;
					float totalbackhight =  (float)background[1].getHeight()*backscale;
			 		// The rect is created lazily, half of totalbackwidth wide and 2/3 of
			 		// totalbackhight tall. totalbackwidth is 0.66 of the scaled bitmap width.
			 		if ( shijiaoRect == null ) {
			 			 float left = totalbackwidth/4;
			 			 float top = 0;
			 			 float right = 3*totalbackwidth/4;
			 			 float bottom = 2*totalbackhight/3;
			 			 shijiaoRect = new RectF(left,top,right,bottom);
			 			 last_left = left;
			 			 last_top = top;
			 		}
			 		
			 		mCanvas.save();//1次保持名复
			 		final Matrix abackmatrix = new Matrix();
			 		 
				 		
				 		// && binds tighter than ||, so this reads (landingcount > 0 && canvasscale
				 		// > 1.25) || keepscale > 1. The test at 387 must give the same result so
				 		// save 2 is matched by its restore.
				 		if ( landingcount > 0 && canvasscale > 1.25f || keepscale > 1.0 ) {
				 			Paint alphaPaint = new Paint();
				 		
				 			mCanvas.save();//2次保持名复
				 			if ( daohangBitmaps != null && daohangBitmaps[daohangBitmaps.length-1] != null && !daohangBitmaps[daohangBitmaps.length-1].isRecycled() &&
				 					daohangBitmaps[0] != null && !daohangBitmaps[0].isRecycled()){
				 				int alpha;
				 				float canvasscale1 = keepscale;
				 				if ( keepscale == 1 ) {
				 					canvasscale1 = canvasscale;
				 				}
				 				float adaohangscale;
					 			Bitmap adaohangBitmap;
					 			
					 			float zenyiscale;
				 				// The band edges are powers of 1.25 (1.25², 1.25³, 1.25⁴). Within
				 				// each band zenyiscale rises from 1 to 1.125. The last band runs
				 				// from 2.4414 to about 3.025.
				 				if ( canvasscale1 < 1.5625f ) {
				 					lastDHIndex = -1;
				 					adaohangBitmap =  daohangBitmaps[0];
				 					zenyiscale = 1 + (float)0.125 * (canvasscale1 - 1.25f)/( 1.5625f - 1.25f );
				 				} else if ( canvasscale1 < 1.9531f ) {
				 					lastDHIndex = 0;
				 					adaohangBitmap =  daohangBitmaps[1];
				 					zenyiscale = 1 + (float)0.125 * (canvasscale1 - 1.5625f)/( 1.9531f - 1.5625f);
				 				}else if ( canvasscale1 < 2.4414f ) {
				 					lastDHIndex = 1;
				 					adaohangBitmap =  daohangBitmaps[2];
				 					zenyiscale = 1 + (float)0.125 * (canvasscale1 - 1.9531f)/( 2.4414f - 1.9531f);
				 				}
				 				else {
				 					lastDHIndex = 2;
				 					adaohangBitmap =  daohangBitmaps[3];
				 					zenyiscale = 1 + (float)0.125 * (canvasscale1 -  2.4414f)/0.58360004f;
				 				}
				 				adaohangscale = MainActivity.width*zenyiscale*0.85f/adaohangBitmap.getWidth();
				 				// This uses the same vertical offset as the background matrix at
				 				// 376 plus 0.15151516 of the scaled height, which matches the clip
				 				// top at 381.
				 				float adaohangtop = (float)mScreenHeight - 2*totalbackhight/3 - shijiaoRect.top + totalbackhight* 0.15151516f - 1;
				 				alandingpath.reset();
				 				alandingpath.addRect(MainActivity.width/2-adaohangBitmap.getWidth()*adaohangscale/3,adaohangtop-adaohangBitmap.getHeight()*adaohangscale/3,MainActivity.width/2+adaohangBitmap.getWidth()*adaohangscale/3,adaohangBitmap.getHeight()*adaohangscale/3+adaohangtop,Path.Direction.CW);
				 				
				 				
				 				final Bitmap menglongbitmap = daohangBitmaps[daohangBitmaps.length-1];
				 				final float scale0= (MainActivity.width*zenyiscale*0.85f)*1.07143f/menglongbitmap.getWidth();
				 				final float menglongScale0 = (float)MainActivity.hight/menglongbitmap.getHeight();
				 				abackmatrix.reset();
				 				abackmatrix.setTranslate(MainActivity.width/2-menglongbitmap.getWidth()*scale0/2,adaohangtop-menglongbitmap.getHeight()*scale0/2);
				 				abackmatrix.preScale(scale0,scale0);//此方法为在原来矩阵状态放大
				 				
				 				
				 				mCanvas.drawBitmap(menglongbitmap, abackmatrix, null);
				 				// A band change starts a 5-frame fade. Alpha goes 120 at delay 5,
				 				// 145 at 4, up to 220 at 1, then 255.
				 				if ( lastDHIndex_LAST != lastDHIndex ) {
				 					lastDHIndex_LAST = lastDHIndex;
				 					lastDHIndex_DELAY = 5;
				 				}
				 			
				 				if ( lastDHIndex_DELAY > 0 )
				 		    		alpha = (int)(120 +125*(5-lastDHIndex_DELAY)/5.0f);
				 				else
				 					alpha = 255;
		
				 	    	   alphaPaint.setAlpha(alpha);
				 				
				 				abackmatrix.reset();
				 				abackmatrix.setTranslate(MainActivity.width/2-adaohangBitmap.getWidth()*adaohangscale/2,adaohangtop-adaohangBitmap.getHeight()*adaohangscale/2);
				 				abackmatrix.preScale(adaohangscale,adaohangscale);//此方法为在原来矩阵状态放大
				 				mCanvas.drawBitmap(adaohangBitmap, abackmatrix, alphaPaint);
				 				
				 				
				 				if ( lastDHIndex_DELAY > 0 ) {
				 					alpha = (int)(255*lastDHIndex_DELAY/5.0f);
				 					alphaPaint.setAlpha(alpha);
				 					if ( lastDHIndex!= -1  ) {
				 						adaohangBitmap =  daohangBitmaps[lastDHIndex];
				 		    			adaohangscale = 1.125f;
						 				abackmatrix.reset();
						 				abackmatrix.setTranslate(MainActivity.width/2-adaohangBitmap.getWidth()*adaohangscale/2,adaohangtop-adaohangBitmap.getHeight()*adaohangscale/2);
						 				abackmatrix.preScale(adaohangscale,adaohangscale);//此方法为在原来矩阵状态放大
				 					}
			 						lastDHIndex_DELAY--;
			 					}
				 			 
				 			
				 			}
				 			
				 		}
				 			
				 		abackmatrix.reset();
				 		abackmatrix.setTranslate(-background[1].getWidth()*backscale/6-shijiaoRect.left,(float)mScreenHeight - 2*totalbackhight/3 - shijiaoRect.top);
				 		abackmatrix.preScale(backscale,backscale);//此方法为在原来矩阵状态放大
				 		
				 		
				 		mCanvas.save();
				 		// The clip starts background[1] at the same top as adaohangtop and ends it
				 		// at the bottom of the scaled bitmap.
				 		mCanvas.clipRect(new RectF(-background[1].getWidth()*backscale/6-shijiaoRect.left,(float)mScreenHeight - 2*totalbackhight/3 - shijiaoRect.top+totalbackhight* 0.15151516f-1,-background[1].getWidth()*backscale/6-shijiaoRect.left+background[1].getWidth()*backscale,(float)mScreenHeight - 2*totalbackhight/3 - shijiaoRect.top+totalbackhight));
				 		if ( outofdaqi)
				 		mCanvas.drawBitmap(background[1], abackmatrix, null);
				 		mCanvas.restore();
				 		if ( outofdaqi && background[0] != null && !background[0].isRecycled()  )
				 		mCanvas.drawBitmap(background[0], abackmatrix, null);
						if ( landingcount > 0 && canvasscale > 1.25f || keepscale > 1.0 ) {
				 			mCanvas.restore();//2次恢复名复
				 		}
				 		mCanvas.restore();//1次恢复名复
				 		
				 		mCanvas.save();
				        if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
				 			totalbackwidth =  0.66f*background[1].getWidth()*backscale;
				 			float backHeight =  (float)background[1].getHeight()*backscale;
				 			final float xoffset = (totalbackwidth/4 - shijiaoRect.left);
							final float yoffset = (0 - shijiaoRect.top);
				 			mCanvas.translate(xoffset,  yoffset);
				        } else
						mCanvas.translate(0,0);
						if ( outofdaqi)
						stoneSet.refreshbitmaps(mCanvas,MainActivity.width,(int)(MainActivity.hight/4+Math.random()*MainActivity.hight/4));
						
						
						Bitmap[] baozhabitmap = ((MainActivity)MainActivity.mMainContext).baozhaBitmap;
						if  ( baozhabitmap != null) {
							// After a removal, k is stepped back so the element that shifted into
							// slot k is not skipped.
							for ( int k =  0 ; k < explosions.size();k++){
								Explosion aExplosion = explosions.get(k);
								if (aExplosion.isDead()) {
									explosions.remove(k);
									k--;
								} else {
									if ( outofdaqi)
									aExplosion.draw(mCanvas);
									aExplosion.updateSelfRect();
								}
							}
							if ( baozhaPoints.size() > 0 ) {
			    		   		// baozhaIndex and baozhaPoints are parallel lists and must be
			    		   		// removed in step. Each entry advances one frame per draw and is
			    		   		// dropped once past the last bitmap.
			    		   		for ( int k = 0 ; k < baozhaPoints.size();k++){
				 	    	 			int index = baozhaIndex.get(k);
				 	    	 			if ( index >= baozhabitmap.length ){
				 	    	 				baozhaIndex.remove(k);
				 	    	 				baozhaPoints.remove(k);
				 	    	 				k--;
				 	    	 			} else {
	
				 	    	 			final float centerX = baozhaPoints.get(k).x;
				 	    	 			final float centerY = baozhaPoints.get(k).y;
				 	    	 			final Bitmap curbaozhabitmap = baozhabitmap[index];
				 	    	 			final float scale = 2*((MainActivity)MainActivity.mMainContext).pinmushipei;
				 	    	 			Matrix amatrix = new Matrix();
				 	    	 			amatrix.setTranslate(centerX-curbaozhabitmap.getWidth()*scale/2,centerY-curbaozhabitmap.getHeight()*scale/2);
				 	    	 			amatrix.preScale(scale,scale);//此方法为在原来矩阵状态放大
				 	    	 			if ( outofdaqi)
				 	    	 			mCanvas.drawBitmap(curbaozhabitmap, amatrix, null);
				 	    	 			baozhaIndex.set(k, ++index);
				 	    	 			}
				 	    	 		}
			    		   		
			    		   	}
						} 
						mCanvas.restore();
						mCanvas.save();
				        if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
				 			totalbackwidth =  0.66f*background[1].getWidth()*backscale;
				 			float backHeight =  (float)background[1].getHeight()*backscale;
				 			final float xoffset = (totalbackwidth/4 - shijiaoRect.left);
							final float yoffset = (0 - shijiaoRect.top);
				 			mCanvas.translate(xoffset,  yoffset);
				        } else
						mCanvas.translate(0,0);
						
					
						// The else pairs with the inner Math.random test, so neither plane refresh
						// runs when outofdaqi is false.
						if ( outofdaqi)
	 		    		 if ( Math.random() < 0.5 )
						planeSet.refreshbitmaps(mCanvas,MainActivity.width,(int)(MainActivity.hight/3+Math.random()*MainActivity.hight/5));
	 		    		 else
	 		    		planeSet.refreshbitmaps(mCanvas,1,(int)(MainActivity.hight/3+Math.random()*MainActivity.hight/5));
							
						mCanvas.restore();
						
						//led crush
						if ( cncount >= 100 ) {
							// From cncount 100 on, the whole screen is covered in opaque white.
							mPaint.setColor(Color.WHITE);
							mPaint.setAlpha(255);
		 					mCanvas.drawRect(0, 0, MainActivity.width, MainActivity.hight, mPaint);
						}
						//end crush
						if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
				 			totalbackwidth =  0.66f*background[1].getWidth()*backscale;
				 			totalbackhight =  (float)background[1].getHeight()*backscale;
				 		
							float basexspeed = totalbackwidth/2160;
					 		float baseyspeed = totalbackhight/880;
					 		
					 		// The speed closes a tenth of the gap to 10x base each frame. With
					 		// base 2 and speed 1, it goes 1, then 2.9, then 4.61.
					 		if ( curxspeed < 10*basexspeed ) {
					 			curxspeed += (10*basexspeed - curxspeed)/10;
					 		} else{
					 			curxspeed = 10*basexspeed;
					 		}
					 		
					 		if ( curyspeed < 10*baseyspeed ) {
					 			curyspeed += (10*baseyspeed - curyspeed)/10;
					 		} else{
					 			curyspeed = 10*baseyspeed;
					 		}
					 		if ( go_left ){
					 			// The rect width stays totalbackwidth/2 when it hits an edge.
					 			// Vertically, top is held between -totalbackhight/3 and
					 			// totalbackhight/3.
					 			if ( shijiaoRect.left > 0) {
					 				 shijiaoRect.left -= curxspeed;
					 				 shijiaoRect.right -= curxspeed;
					 			}else{
					 				 shijiaoRect.left = 0;
					 				 shijiaoRect.right = totalbackwidth/2;
					 			}
					 		}else if (go_right){
					 			if ( shijiaoRect.right < totalbackwidth) {
					 				 shijiaoRect.left += curxspeed;
					 				 shijiaoRect.right += curxspeed;
					 			}else{
					 				 shijiaoRect.right = totalbackwidth;
					 				 shijiaoRect.left = totalbackwidth/2;
					 			}
					 		}
					 		if ( go_up ){
					 			
					 			if ( shijiaoRect.top > -totalbackhight/3) {
					 				 shijiaoRect.top -= curyspeed;
					 				 shijiaoRect.bottom -= curyspeed;
					 				// lidihight moves up to 100 either side of 350000, in
					 				// proportion to |top| over totalbackhight/3.
					 				YibiaoView.lidihight = (int)(350000+ 100f * (Math.abs(shijiaoRect.top)/(totalbackhight/3)));
					 			}else{
					 				YibiaoView.lidihight = (int)(350100);
					 				 shijiaoRect.top = -totalbackhight/3;
					 				 shijiaoRect.bottom = totalbackhight/3;
					 			}
					 			
					 		}else if ( go_down ){
					 			if ( shijiaoRect.bottom < totalbackhight) {
					 				 shijiaoRect.top += curyspeed;
					 				 shijiaoRect.bottom += curyspeed;
					 				YibiaoView.lidihight = (int)(350000 - 100f * (Math.abs(shijiaoRect.top)/(totalbackhight/3)));
					 			}else{
					 				YibiaoView.lidihight = (int)(349900);
					 				 shijiaoRect.top = totalbackhight/3;
					 				 shijiaoRect.bottom = totalbackhight;
					 			}
					 		}
					 		// With no input, the rect drifts back to (totalbackwidth/4, 0). During
					 		// landing it drifts to the random target at 5x base speed. Each axis
					 		// snaps exactly onto the target instead of overshooting.
					 		if ( !go_up && !go_down && !go_left && !go_right ){
					 			float atargettop = 0;
					 			float atargetleft =  totalbackwidth/4;
					 			if ( landingcount == 0  ) {
						 			curxspeed = basexspeed;
						 			curyspeed = baseyspeed;
					 			}else{
					 				curxspeed = 5*basexspeed;
				 			 		curyspeed = 5*baseyspeed;
				 			 		atargettop = target_top;
				 			 		atargetleft = target_left;
					 			}
					 			if ( shijiaoRect.top - curyspeed >  atargettop ) {
					 				 shijiaoRect.top -= curyspeed;
					 				 shijiaoRect.bottom -= curyspeed;
					 			}else if ( shijiaoRect.top >  atargettop  ) {
					 				 shijiaoRect.top = atargettop ;
					 				 shijiaoRect.bottom = 2*totalbackhight/3+atargettop;
					 			}
					 			
					 			if ( shijiaoRect.top + curyspeed <  atargettop ) {
					 				 shijiaoRect.top += curyspeed;
					 				 shijiaoRect.bottom += curyspeed;
					 			}else if ( shijiaoRect.top <  atargettop ) {
					 				 shijiaoRect.top = atargettop;
					 				 shijiaoRect.bottom = 2*totalbackhight/3+atargettop;
					 			}
					 			
					 			
					 			if ( shijiaoRect.left + curxspeed <  atargetleft) {
					 				 shijiaoRect.left += curxspeed;
					 				 shijiaoRect.right += curxspeed;
					 			}else if ( shijiaoRect.left < atargetleft  ){
					 				 shijiaoRect.left = atargetleft;
					 				 shijiaoRect.right = 2*totalbackwidth/4+atargetleft;
					 			}
					 			
					 			
					 			 
					 			if ( shijiaoRect.left - curxspeed > atargetleft ) {
					 				 shijiaoRect.left -= curxspeed;
					 				 shijiaoRect.right -= curxspeed;
					 			}else if ( shijiaoRect.left > atargetleft  ) {
					 				 shijiaoRect.left = atargetleft;
					 				 shijiaoRect.right = 2*totalbackwidth/4+atargetleft;
					 			}
					 		}
					 		// The speeds come from this frame's displacement, so they must be
					 		// computed before last_left and last_top are overwritten.
					 		float xspeed = 20*(float)( 2.0f*Math.PI*Math.abs(shijiaoRect.left-last_left)/totalbackwidth);
					 		float yspeed = 20*(float)(Math.PI*Math.abs(shijiaoRect.top-last_top)/totalbackwidth);
					 		YibiaoView.fuyangspeed = 10*yspeed;
					 		YibiaoView.pianhangspeed = 10*xspeed;
	
					 		last_left = shijiaoRect.left;
					 		last_top = shijiaoRect.top;
				        }
				 		// At 0.025 per frame, each cool rate recovers from 0 to 1 in 40 frames.
				 		if ( YibiaoView.leftpaocoolrate < 1 )
				 			YibiaoView.leftpaocoolrate += 0.025f;
				 		else if ( YibiaoView.leftpaocoolrate > 1 )
				 			YibiaoView.leftpaocoolrate = 1;
				 		if ( YibiaoView.rightpaocoolrate < 1 )
				 			YibiaoView.rightpaocoolrate += 0.025f;
				 		else if ( YibiaoView.rightpaocoolrate > 1 )
				 			YibiaoView.rightpaocoolrate = 1;
				 		
				 		
				 		final  float miaozhunx = mScreenWidth/2;
				 		final  float miaozhuny = mScreenHeight*3/5;
				 		
				 		curwuqihouzuo1 = 0;
				 		curwuqihouzuo2 = 0;
			     		// Each shot runs a 12-frame cycle. The frame that sets 12 does not
			     		// decrement. The bomb is added at 12, and the pending count drops at 1.
			     		if ( isaddbombflag > 0 ) {//发射炸弹
			     			if ( wuqifashehouzuodelay == 0 ) {
			     				wuqifashehouzuodelay = 12;
			     			}else if ( wuqifashehouzuodelay > 0 ) {
			     				if ( wuqifashehouzuodelay == 12 ) {
			     					addbombloc = true;
			     		
			    	        		// paotaBitmaps is filled on the init thread, so it may still
			    	        		// be null here. A caozuotaiHight of 0 also skips the shot.
			    	        		if ( YibiaoView.caozuotaiHight != 0 && paotaBitmaps != null ) {
			    	        			rightpaoflag = false;
			    	        			if ( Math.random() <  0.5 )
			    	        				rightpaoflag = true;
			    	        			
			    	        			float paolocx =  mScreenWidth/4;
							    		float paolocy = mScreenHeight-YibiaoView.caozuotaiHight-paotaBitmaps[0].getHeight()/10;
			    	        			float distance = ( float)Math.sqrt(((paolocy-miaozhuny)*(paolocy-miaozhuny)+(paolocx-miaozhunx)*(paolocx-miaozhunx)));
			    	        			// This is the angle between the vertical and the line from
			    	        			// the gun to the aim point. The right gun mirrors x and
			    	        			// uses 360 minus the angle.
			    	        			float leftdegree = (float)Math.toDegrees(Math.asin( Math.abs( paolocx-miaozhunx)/distance));
			    	        			if ( rightpaoflag ) {
			    	        				paolocx =  mScreenWidth-paolocx;
			    	        				leftdegree = 360 - (int)leftdegree;
			    	        			}
			    	        			
			    						int rgdg[] = MainActivity.getrightgodowngobydegreeqs((int)leftdegree);
			    						
			    			  	      	double aradius = Math.toRadians(leftdegree);
			    	        			float bingbugongjulvcanvas = mScreenWidth/3.0f;
			    	        			final float scale = bingbugongjulvcanvas/paotaBitmaps[0].getHeight();
						 	  	  	    final float shiftamountxdb = Math.abs((float)(scale*paotaBitmaps[0].getHeight()/2*Math.sin(aradius)));
						 	  	        final float shiftamountydb = Math.abs((float)(scale*paotaBitmaps[0].getHeight()/2*Math.cos(aradius)));
						 	  	        // The bomb starts half the scaled gun height from the gun
						 	  	        // base along the aim angle, and rgdg supplies the signs.
						 	  	        final float dingbianCenterX = (paolocx+rgdg[0]*shiftamountxdb);//解析式
						 	  	        final float dingbianCenterY = (paolocy+rgdg[1]*shiftamountydb);//位移加实际坐标为屏幕坐标
			    	        			// The five bomb lists are parallel, so each add must
			    	        			// happen in all of them together.
			    	        			bombScales.add((float)1);
				  	      				bombPower.add((int) ( 5 ));
				  	      	  		    bombIndex.add(0);
				  	      				bombDegrees.add((int) (leftdegree));
				  	      				bombPoints.add(new Point((int)dingbianCenterX,(int)dingbianCenterY));
				  	      	  		    addbombloc = false;
				  	      	  		    Log.i("WQTEST", "x="+(int)dingbianCenterX+",y="+(int)dingbianCenterY);
			    	        		
			    	        		}
			    	        		
			    	        		addbombloc = false;
			     				} else if ( wuqifashehouzuodelay == 1 ) {
			     					isaddbombflag--;
			     				}
			     				
			     				if ( !rightpaoflag ) {
			     					// The recoil rises and falls over the cycle. Delay 12 gives 0,
			     					// 9 gives 3, 6 gives a peak of 6, and 3 folds back to 3. The
			     					// peak offset is width/60, which is 18 px on a screen 1080
			     					// wide.
			     					int adelay =  (12-wuqifashehouzuodelay)%12;
			     					if (adelay>6) {
			     						adelay = 12-adelay;
			     					}
				     	   			curwuqihouzuo1= (float)(adelay);
				     	   		 	curwuqihouzuo2= 0;
				     	   		 	curwuqihouzuo1 = (float)(curwuqihouzuo1/6.0f*mScreenWidth/60.0f);
			     				}else {
			     					int adelay = (12-wuqifashehouzuodelay)%12;
			     					if (adelay>6) {
			     						adelay = 12-adelay;
			     					}
				     	   			curwuqihouzuo2= (float)(adelay);
				     	   		 	curwuqihouzuo1= 0;
				     	   		 	curwuqihouzuo2 = (float)(curwuqihouzuo2/6.0f*mScreenWidth/60.0f);
			     				}
			     				
			     				wuqifashehouzuodelay--;
			     			}
			     		}
						
			     		
			    	}
			}
			
 		}
 	
	 @Override
	 public void surfaceCreated(SurfaceHolder holder) {
		 // Bitmaps load on a separate thread while the render thread starts right away, so draw
		 // code must tolerate null bitmaps.
		 if ( !initokFlag ) {
			 Thread initThread  = new Thread() {
				 public void run() {
					 if ( paotaBitmaps == null )  {
			    		paotaBitmaps = new Bitmap[paotaStr.length];
			    		for( int i = 0 ; i  < paotaStr.length;i++) {
				    		paotaBitmaps[i] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext,paotaStr[i],1);
				    	}
			    		for( int i = 0 ; i  < xingxingStr.length;i++) {
				    		xingxingBitmap[i] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext,xingxingStr[i],2);
				    	}
				    }
					 
				     initokFlag = true;
				 }
			 };
			 initThread.start();
		 }
		 
		 mIsRunning = true;
		 mThread = new Thread(this);
		 mThread.start();
	 }
	 RectF shijiaoRect = null;   // 视角（视觉）
	 float last_left = -1;
	 float last_top = -1;
	 float  curxspeed = 1;
	 float  curyspeed = 1;
	 ParticlestoneSet stoneSet = null;
	 ParticleplaneSet planeSet = null;
	 ParticleMeteorSet meteorSet = null;
	 ParticleStarrySet starrySet = null;
	 ParticleHeiDongSet heidongSet = null;
	 public final String[] paotaStr = {"/assets/feichuanpao.png","/assets/paotai4.png"};
	 public Bitmap[] paotaBitmaps = null;
	 private String[] xingxingStr = new String[] {"/assets/map/xing1.png","/assets/map/xing2.png","/assets/map/xing3.png","/assets/map/xing4.png"};
	 private Bitmap[] xingxingBitmap = new Bitmap[xingxingStr.length];
	 
	 
	 @Override
	 public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


	 }

	 @Override
	 public void surfaceDestroyed(SurfaceHolder holder) {

	 }
	 private double syscount = 0;
}
