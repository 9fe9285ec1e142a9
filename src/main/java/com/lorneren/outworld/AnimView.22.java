package com.lorneren.outworld;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OLPLAYER;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener
{
	public static float TILE_HEIGHT;
	public static float TILE_WIDTH;
	public static int TILE_WIDTH_COUNT;
	public static double syscount = 0;
	public static float scalerate=1.0f;
	public static int mScreenWidth = 0, mScreenHeight = 0;
	public static float mMapPosX = 0, mMapPosY = 0;
	public int[][] mCollision;
	ChangJingSet mMap;
	Bitmap[] zoudaofeichuanBit;
	Bitmap[][][] zoudaoheroBit;
	Matrix mMatrix;
	Paint mPaint;
	Bitmap[] huoyanBitmap;
	float mHeroImageX, mHeroImageY;
	public int X1,X2,Y1,Y2;
	private Context mContext;// 取得外部传入的上下文环境

	/**
	 * Draws each online player's ship for map 5 only, as a per-frame state machine. chuxianDelay
	 * above 0 runs the arrival, xiaoshiDelay from 140 down to 2 runs the departure, and 0 means
	 * docked. feichuanjieduan holds the phase: 0 rise, 1 steer, 2 turn level, 3 land, 4 docked, 5
	 * leaving.
	 */
	private void DrawOLPlayers(Canvas canvas) {
		try {
			if (mMap.mapId == 5 && MainActivity.olplayers.size() > 0)
			{
				// 修正缩放比例相应的参数
				float logicrate = 1.0f;
				// Converts screen-scale values into view units. logicrate stays 1, so logical
				// offsets are used as they are.
				float viewTilex =TILE_WIDTH / scalerate;
				float viewTiley = TILE_HEIGHT / scalerate;
				float viewMapx = mMapPosX / scalerate;
				float viewMapy = mMapPosY / scalerate;
				float viewherox = mHeroImageX / scalerate;
				float viewherotoy = mHeroImageY / scalerate;
				for (int i = 0; i < MainActivity.olplayers.size(); i++)
				{
					OLPLAYER otherplayer = MainActivity.olplayers.get(i);
					if (otherplayer.feichuanindex!=-1)
					{
						if (otherplayer.chuxianDelay>0)
						{
							if(otherplayer.chuxianDelay>100){
								Log.i("STEP", "jieduan:0");
								otherplayer.chuxianDelay=100;
								switch(otherplayer.feichuanindex%4){
									case 0:
										otherplayer.endX=3*viewTilex;
										otherplayer.startX=9.5f*viewTilex;
										otherplayer.indexX[0]=5;otherplayer.indexX[1]=5;
										break;
									case 1:
										otherplayer.endX=10*viewTilex;
										otherplayer.startX=16.5f*viewTilex;
										otherplayer.indexX[0]=12;otherplayer.indexX[1]=12;
										break;
									case 2:
										otherplayer.endX=26*viewTilex;
										otherplayer.startX=19.5f*viewTilex;	
										otherplayer.indexX[0]=23;otherplayer.indexX[1]=23;
										break;
									case 3:
										otherplayer.endX=33*viewTilex;
										otherplayer.startX=26.5f*viewTilex;	
										otherplayer.indexX[0]=30;otherplayer.indexX[1]=30;
										break;
								}
								// Rows of 12 ships are 20 tiles apart, and every 4 ships inside a
								// row move 6 tiles down. For example, index 17 gives (1*20 + 13 +
								// 1*6) = 39 tiles.
								otherplayer.endY=((otherplayer.feichuanindex/12)*20+13+(otherplayer.feichuanindex%12)/4*6)*viewTiley;
								otherplayer.startY=otherplayer.endY+mScreenHeight+otherplayer.feichuanindex%2*5*viewTiley;
								// If the computed start would already be visible, between 5 tiles
								// above the top and the bottom edge, it is pushed below the screen
								// so the ship always enters from off-screen.
								if(otherplayer.startY+viewMapy<mScreenHeight+otherplayer.feichuanindex%2*5*viewTiley&&otherplayer.startY+viewMapy>-5f*viewTiley){
									otherplayer.startY=mScreenHeight+(otherplayer.feichuanindex+1)*5*viewTiley-viewMapy;
								}
								otherplayer.x=otherplayer.startX;
								otherplayer.y=otherplayer.startY;
								otherplayer.v_y=-7.5f*logicrate;
								otherplayer.degreespeed=36f;
								otherplayer.yinying_x=-28f;
								otherplayer.yinying_y=23f;
								// indexX and indexY are the two collision cells (one column, two
								// rows) that the parked ship blocks and that departure clears.
								otherplayer.indexY[0]=(int) (otherplayer.endY/viewTiley)+1;
								otherplayer.indexY[1]=otherplayer.indexY[0]+1;
								otherplayer.wolundegree=(int)(360*Math.random());
							}
							if(otherplayer.feichuanjieduan==0){
								if(otherplayer.y>otherplayer.endY+viewTiley*3){
									otherplayer.y+=otherplayer.v_y;
								}else{
									otherplayer.feichuanjieduan=1;
									Log.i("STEP", "jieduan:1");
									otherplayer.v_y=-7.5f*logicrate;
									if(otherplayer.startX>otherplayer.endX){
										otherplayer.v_x=-1;
										otherplayer.tempx=otherplayer.endX+viewTilex*0.8f;
										otherplayer.tempy=otherplayer.endY-1*viewTiley;
									}else{
										otherplayer.v_x=1;
										otherplayer.tempx=otherplayer.endX-viewTilex*0.8f;
										otherplayer.tempy=otherplayer.endY-1*viewTiley;
									}
									otherplayer.y=otherplayer.endY+viewTiley*3;
								}
								otherplayer.jichuangX=otherplayer.x;
								otherplayer.jichuangY=otherplayer.y-35f*logicrate;
							}
							if(otherplayer.feichuanjieduan==1){
								// The +90 makes 0 degrees point up (screen y grows downward). This
								// matches the x += sin, y -= cos steps below.
								float tempdegreef = (float) Math.toDegrees(Math.atan2(otherplayer.tempy - otherplayer.y,
													 otherplayer.tempx - otherplayer.x)) + 90.0f;
								if(otherplayer.v_x>0){
									if(otherplayer.degree+1.0f<=tempdegreef){
										otherplayer.degree+=1.0f;
									}else{
										otherplayer.degree=tempdegreef;
									}
								}else{
									// When flying left the heading must stay negative, so a
									// positive target angle is replaced by -90.
									if(tempdegreef>0){
										tempdegreef=-90f;
									}
									if(otherplayer.degree-1.0f>=tempdegreef){
										otherplayer.degree-=1.0f;
									}else{
										otherplayer.degree=tempdegreef;
									}
								}
								if(otherplayer.v_x>0){
									if(otherplayer.x>=otherplayer.tempx){
										otherplayer.x=otherplayer.tempx;
									}else{
										otherplayer.x+=3.5f*logicrate*(float)Math.sin(otherplayer.degree/180f*Math.PI);
									}
								}else{
									if(otherplayer.x<=otherplayer.tempx){
										otherplayer.x=otherplayer.tempx;
									}else{
										otherplayer.x+=3.5f*logicrate*(float)Math.sin(otherplayer.degree/180f*Math.PI);
									}
								}
								if(otherplayer.y<=otherplayer.tempy){
									otherplayer.y=otherplayer.tempy;
								}else{
									otherplayer.y+=-3.5f*logicrate*(float)Math.cos(otherplayer.degree/180f*Math.PI);
								}
								// Exact float equality only works because both coordinates are
								// clamped by assignment to tempx and tempy above.
								if(otherplayer.x==otherplayer.tempx&&otherplayer.y==otherplayer.tempy){
									otherplayer.feichuanjieduan=2;
									Log.i("STEP", "jieduan:2");
								}
								otherplayer.jichuangX=otherplayer.x;
								otherplayer.jichuangY=otherplayer.y-35f*logicrate;
							}
							if(otherplayer.feichuanjieduan==2){
								if(otherplayer.v_x>0){
									if(otherplayer.degree-2.0f>-90.0f){
										otherplayer.degree-=2.0f;
									}else{
										otherplayer.degree=-90.0f;
										otherplayer.feichuanjieduan=3;
										Log.i("STEP", "jieduan:3");
									}
								}else{
									if(otherplayer.degree+2.0f<90.0f){
										otherplayer.degree+=2.0f;
									}else{
										otherplayer.degree=90.0f;
										otherplayer.feichuanjieduan=3;
										Log.i("STEP", "jieduan:3");
									}
								}
								otherplayer.jichuangX=otherplayer.x;
								otherplayer.jichuangY=otherplayer.y-35f*logicrate;
							}
							// chuxianDelay runs from 100 to 0 here. From 100 to 75 the ship slides
							// to end in 25 equal steps. Over the same 25 steps the shadow offsets
							// reach 0 (28/1.12 = 23/0.92 = 25).
							if(otherplayer.feichuanjieduan==3){
								otherplayer.chuxianDelay--;
								if(otherplayer.chuxianDelay>=75){
									otherplayer.x+=(otherplayer.endX-otherplayer.tempx)/25;
									otherplayer.y+=(otherplayer.endY-otherplayer.tempy)/25;
									otherplayer.jichuangX=otherplayer.x;
									otherplayer.jichuangY=otherplayer.y-35f*logicrate;
									if(otherplayer.yinying_x+1.12f<=0){
										otherplayer.yinying_x+=1.12f;
									}else{
										otherplayer.yinying_x=0f;
									}
									if(otherplayer.yinying_y-0.92f>=0){
										otherplayer.yinying_y-=0.92f;
									}else{
										otherplayer.yinying_y=0f;
									}
								}
								// Between 80 and 65 the grid fades out: alpha = (delay-65)*255/15,
								// so 80 gives 255 and 65 gives 0. Cell 5 of the 3x3 grid is
								// skipped.
								if(otherplayer.chuxianDelay<=80&&otherplayer.chuxianDelay>=65){//hualizheng
									canvas.save();
									canvas.translate(otherplayer.endX+viewMapx,otherplayer.endY+viewMapy);
									canvas.rotate(otherplayer.degree);
									mPaint.reset();
								 	mPaint.setAlpha((otherplayer.chuxianDelay-65)*255/15);
									float mTempx,mTempy;
									for(int i1=0;i1<9;i1++){
										if(i1!=5){
											mTempx=(i1%3)*80-120;mTempy=(i1/3)*80-120;
											if(i1/3==0){
												mTempy-=0.625f;
											}else if(i1/3==2){
												mTempy+=0.9375f;
											}
											if(i1%3==0){
												mTempx-=0.625f;
											}else if(i1%3==2){
												mTempx+=0.625f;
											}
											canvas.drawBitmap(zoudaofeichuanBit[6], mTempx*logicrate,
														      mTempy*logicrate, mPaint);
										}
									}
									canvas.restore();
									// The message goes out once, on the frame the delay is exactly
									// 80, and only if the landing point is inside the visible
									// view.
									if(otherplayer.chuxianDelay==80&&otherplayer.endX+viewMapx>=0&&otherplayer.endX+viewMapx<=mScreenWidth/scalerate
											&&otherplayer.endY+viewMapy>=0&&otherplayer.endY+viewMapy<=mScreenHeight/scalerate){
										Message zhenmsg = ((SurfaceViewAcitvity)mContext).resultHandler
												.obtainMessage(34967);
												   zhenmsg.arg1 = 17;
												    ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(zhenmsg);
									}
								}else if(otherplayer.chuxianDelay>50){
									otherplayer.jichuangY+=4f*logicrate;
								}else{
									// The hero appears beside the ship on the side it came from,
									// then walks 5 per frame to the parked cell. Arrival ends only
									// when both coordinates land exactly on the target.
									if(otherplayer.chuxianDelay==50){
										if(otherplayer.v_x<0){
											otherplayer.heroX=otherplayer.x+25f*logicrate;
											otherplayer.heroY=otherplayer.y;
										}else{
											otherplayer.heroX=otherplayer.x-75f*logicrate;
											otherplayer.heroY=otherplayer.y;
										}
										otherplayer.npcfangxiang=1;
									}
										// While the delay is above 40 the hero is half
										// transparent, because mPaint is used for the hero bitmap
										// below.
										if(otherplayer.chuxianDelay>40){
											mPaint.setAlpha(127);
										}
										if(otherplayer.v_x<0){
											if(otherplayer.heroX<otherplayer.indexX[0]*viewTilex){
												otherplayer.heroX+=5f*logicrate;
											}else{
												otherplayer.heroX=otherplayer.indexX[0]*viewTilex;
											}
											if(otherplayer.heroY<(otherplayer.indexY[0]+0.2f)*viewTilex){
												otherplayer.heroY+=5f*logicrate;
											}else{
												otherplayer.heroY=(otherplayer.indexY[0]+0.2f)*viewTilex;
											}
										}else{
											if(otherplayer.heroX>otherplayer.indexX[0]*viewTilex){
												otherplayer.heroX-=5f*logicrate;
											}else{
												otherplayer.heroX=otherplayer.indexX[0]*viewTilex;
											}
											if(otherplayer.heroY<(otherplayer.indexY[0]+0.2f)*viewTilex){
												otherplayer.heroY+=5f*logicrate;
											}else{
												otherplayer.heroY=(otherplayer.indexY[0]+0.2f)*viewTilex;
											}
										}
										if(otherplayer.heroY==(otherplayer.indexY[0]+0.2f)*viewTilex&&
												otherplayer.heroX==otherplayer.indexX[0]*viewTilex){
											otherplayer.chuxianDelay=0;
										}
								}
							}
						}else{
						if (otherplayer.xiaoshiDelay>1) {
							//消失动画：英雄回到飞船，飞船退回并转向后飞离
								if(otherplayer.xiaoshiDelay>140){
									// Clamping to 140 makes the departure setup run once. The
									// ship's collision cells are freed right away.
									otherplayer.xiaoshiDelay=140;
									otherplayer.feichuanjieduan=5;
									mCollision[otherplayer.indexY[0]][otherplayer.indexX[0]]=0;
									mCollision[otherplayer.indexY[1]][otherplayer.indexX[0]]=0;
									Log.i("STEP", "jieduan:5");
								}
								if(otherplayer.xiaoshiDelay>=115){
									mPaint.setAlpha(127);
									otherplayer.npcfangxiang=0;
									if(otherplayer.v_x<0){
										if(otherplayer.heroX>otherplayer.x+25f*logicrate){
											otherplayer.heroX-=5f*logicrate;
										}else{
											otherplayer.heroX=otherplayer.x+25f*logicrate;
										}
										if(otherplayer.heroY>otherplayer.y-20f*logicrate){
											otherplayer.heroY-=5f*logicrate;
										}else{
											otherplayer.heroY=otherplayer.y-20f*logicrate;
										}
									}else{
										if(otherplayer.heroX<otherplayer.x-75f*logicrate){
											otherplayer.heroX+=5f*logicrate;
										}else{
											otherplayer.heroX=otherplayer.x-75f*logicrate;
										}
										if(otherplayer.heroY>otherplayer.y-20f*logicrate){
											otherplayer.heroY-=5f*logicrate;
										}else{
											otherplayer.heroY=otherplayer.y-20f*logicrate;
										}
									}	
								}else if(otherplayer.xiaoshiDelay>100){
									// heroX and heroY are set to -1 so the hero-drawing check (>
									// 0) hides the hero once they are back aboard.
									if(otherplayer.xiaoshiDelay==113){
										otherplayer.heroY=-1f;
										otherplayer.heroX=-1f;	
									}
									otherplayer.jichuangY-=4f*logicrate;
								}else if(otherplayer.xiaoshiDelay>75){
									// The ship retraces its landing slide over 25 frames, and the
									// shadow grows back to -28/23.
									otherplayer.x+=(otherplayer.endX-otherplayer.tempx)/25;
									otherplayer.y+=(otherplayer.tempy-otherplayer.endY)/25;
									otherplayer.jichuangX=otherplayer.x;
									otherplayer.jichuangY=otherplayer.y-35f*logicrate;
									if(otherplayer.yinying_x-1.12f>=-28f){
										otherplayer.yinying_x-=1.12f;
									}else{
										otherplayer.yinying_x=-28f;
									}
									if(otherplayer.yinying_y+0.92f<=23){
										otherplayer.yinying_y+=0.92f;
									}else{
										otherplayer.yinying_y=23f;
									}
								}else if(otherplayer.xiaoshiDelay>38){	
									if(otherplayer.v_x>0){
										otherplayer.degree+=5f;
										if(otherplayer.degree>=90f){
											otherplayer.degree=90f;
										}
									}else{
										otherplayer.degree-=5f;
										if(otherplayer.degree<=-90f){
											otherplayer.degree=-90f;
										}
									}
								}else{
									if(otherplayer.v_x>0){
										otherplayer.x+=9f*logicrate;
									}else{
										otherplayer.x-=9f*logicrate;
									}
									otherplayer.jichuangX=otherplayer.x;
									otherplayer.jichuangY=otherplayer.y-35f*logicrate;
									// Leaving the map by 3 tiles sets 1, which matches neither the
									// >1 nor the ==0 branch, so the ship stops updating.
									if(otherplayer.x<-3*viewTilex||otherplayer.x>(TILE_WIDTH_COUNT+3)*viewTilex){
										otherplayer.xiaoshiDelay=1;
									}
							}
							// The delay stops at 2, so the final fly-off branch keeps running
							// until the map-edge check above ends it.
							if(otherplayer.xiaoshiDelay>2){
								otherplayer.xiaoshiDelay--;
							}
						}else if(otherplayer.xiaoshiDelay==0){
							if(otherplayer.feichuanjieduan!=4){
								otherplayer.feichuanjieduan=4;
							}
							if(otherplayer.npcfangxiang!=1){
								Dialog gamemenu=((SurfaceViewAcitvity)mContext).gameDialog;
								if(!gamemenu.isShowing()){
									otherplayer.npcfangxiang=1;
								}
							}
							// The docked cells are marked blocked only when X1 and X2 both differ
							// from the column and Y1 and Y2 both differ from both rows.
							if(X1!=otherplayer.indexX[0]&&
									X2!=otherplayer.indexX[0]&&
									Y1!=otherplayer.indexY[0]&&
									Y1!=otherplayer.indexY[1]&&
									Y2!=otherplayer.indexY[0]&&
									Y2!=otherplayer.indexY[1]){
								mCollision[otherplayer.indexY[0]][otherplayer.indexX[0]]=-1;
								mCollision[otherplayer.indexY[1]][otherplayer.indexX[0]]=-1;
							}
						}
						}
						// Rotor speed per phase: it eases to 6 while landing, drops by 0.25 to 0
						// while docked, and climbs by 1 back to 36 when leaving.
						if(otherplayer.feichuanjieduan==3){
							if(otherplayer.degreespeed>6f){
								otherplayer.degreespeed-=0.5f;
							}else{
								otherplayer.degreespeed=6f;
							}
						}else if(otherplayer.feichuanjieduan==4){
							if(otherplayer.degreespeed>0f){
								otherplayer.degreespeed-=1f/4f;
							}else{
								otherplayer.degreespeed=0f;
							}
						}else if(otherplayer.feichuanjieduan==5){
							if(otherplayer.degreespeed<36f){
								otherplayer.degreespeed+=1f;
							}else{
								otherplayer.degreespeed=36f;
							}
						}
						// The modulo keeps the rotor angle in [0, 360), so it does not grow
						// without bound.
						otherplayer.wolundegree=(otherplayer.wolundegree+otherplayer.degreespeed)%360;
						canvas.save();
						canvas.translate(otherplayer.x + viewMapx, otherplayer.y + viewMapy);
						canvas.rotate(otherplayer.degree);
						Path jianshaozhen=new Path();
						jianshaozhen.moveTo(-56*logicrate,-64*logicrate);
						jianshaozhen.lineTo(-27*logicrate,-107*logicrate);
						jianshaozhen.lineTo(27*logicrate,-106*logicrate);
						jianshaozhen.lineTo(54*logicrate,-63*logicrate);
						jianshaozhen.lineTo(66*logicrate,58*logicrate);
						jianshaozhen.lineTo(31*logicrate,109*logicrate);
						jianshaozhen.lineTo(-31*logicrate,109*logicrate);
						jianshaozhen.lineTo(-56*logicrate,77*logicrate);
						jianshaozhen.close();
						// Everything drawn until the restore at the end of this block is masked
						// out inside this hull outline. The hull bitmap itself is drawn after that
						// restore, so it is not clipped.
						canvas.clipPath(jianshaozhen,Region.Op.DIFFERENCE);
						if(otherplayer.feichuanjieduan!=4){
							canvas.save();//微翼影子，停靠时不画影子
							// Undoing the ship rotation before translating keeps the shadow offset
							// in screen axes whatever the ship's heading.
							canvas.rotate(-otherplayer.degree);
							canvas.translate(-otherplayer.yinying_x*logicrate,otherplayer.yinying_y*logicrate);
							canvas.rotate(otherplayer.degree);
							Bitmap mwingBit=zoudaofeichuanBit[7];
							mMatrix.reset();
							mMatrix.setTranslate(-100 * logicrate - .5f * mwingBit.getWidth(),12 * logicrate - 0.5f
									 * mwingBit.getHeight());
							mMatrix.preRotate((float)otherplayer.wolundegree,0.5f*mwingBit.getWidth(),0.5f*mwingBit.getHeight());
							canvas.drawBitmap(mwingBit, mMatrix, null);
							mMatrix.reset();
							mMatrix.setTranslate(100 * logicrate - .5f * mwingBit.getWidth(),12 * logicrate - 0.5f
									 * mwingBit.getHeight());
							mMatrix.preRotate((float)(otherplayer.wolundegree+20),0.5f*mwingBit.getWidth(),0.5f*mwingBit.getHeight());
							canvas.drawBitmap(mwingBit, mMatrix, null);
							mMatrix.reset();
							mMatrix.setTranslate(-zoudaofeichuanBit[5].getWidth(),-0.5f*zoudaofeichuanBit[5].getHeight());
							canvas.drawBitmap(zoudaofeichuanBit[5], mMatrix, null); 
							mMatrix.preScale(-1f, 1f,zoudaofeichuanBit[5].getWidth(),0);
							canvas.drawBitmap(zoudaofeichuanBit[5], mMatrix, null);
							canvas.restore();
						}
						mMatrix.reset();//微翼上部
						mMatrix.setTranslate(40*logicrate - .5f*zoudaofeichuanBit[3].getWidth(),-73*
								logicrate - 0.5f*zoudaofeichuanBit[3].getHeight());
						canvas.drawBitmap(zoudaofeichuanBit[3], mMatrix, null);
						mMatrix.reset();
						mMatrix.setTranslate(83*logicrate - .5f*zoudaofeichuanBit[4].getWidth(),43*
								logicrate - 0.5f*zoudaofeichuanBit[4].getHeight());
						canvas.drawBitmap(zoudaofeichuanBit[4], mMatrix, null);
					    mMatrix.reset();
					    mMatrix.setTranslate(-100 * logicrate - .5f * zoudaofeichuanBit[1].getWidth(),12 * logicrate - 0.5f
								 * zoudaofeichuanBit[1].getHeight());
					    mMatrix.preRotate(otherplayer.wolundegree,0.5f*zoudaofeichuanBit[1].getWidth(),0.5f*zoudaofeichuanBit[1].getHeight());
					    canvas.drawBitmap(zoudaofeichuanBit[1], mMatrix, null);//左微翼
					    mMatrix.reset();
					    mMatrix.setTranslate(100 * logicrate - .5f * zoudaofeichuanBit[1].getWidth(),12 * logicrate - 0.5f
								 * zoudaofeichuanBit[1].getHeight());
					    mMatrix.preRotate(otherplayer.wolundegree+20,0.5f*zoudaofeichuanBit[1].getWidth(),0.5f*zoudaofeichuanBit[1].getHeight());
					    canvas.drawBitmap(zoudaofeichuanBit[1], mMatrix, null);//右微翼
						//火焰阶段
					    if(otherplayer.degreespeed>0){
						    mMatrix.reset();
						    mMatrix.setTranslate(-22*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount) % huoyanBitmap.length)], mMatrix, null);//中
						    mMatrix.reset();
						    mMatrix.setTranslate(-19*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    mMatrix.preRotate(13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+3) % huoyanBitmap.length)], mMatrix, null);//左
						    mMatrix.reset();
						    mMatrix.setTranslate(-25*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    mMatrix.preRotate(-13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+6) % huoyanBitmap.length)], mMatrix, null);//左左
						    mMatrix.reset();
						    mMatrix.setTranslate(22*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+3) % huoyanBitmap.length)], mMatrix, null);
						    mMatrix.reset();
						    mMatrix.setTranslate(19*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    mMatrix.preRotate(-13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+6) % huoyanBitmap.length)], mMatrix, null);
						    mMatrix.reset();
						    mMatrix.setTranslate(25*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    mMatrix.preRotate(13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+8) % huoyanBitmap.length)], mMatrix, null);
					    }
					    canvas.restore();
						
//打印腾龙
					    Bitmap bitmap;
						if(otherplayer.isvipflag){
							Log.i("TESTVIP", "3");
							bitmap =zoudaofeichuanBit[8];
						}else{
							bitmap =zoudaofeichuanBit[0];
						}
					    mMatrix.reset();
					    // Only the left half of the hull is drawn, with its right edge on the
					    // ship's x. The mirrored draw below flips it around that edge to make the
					    // right half.
					    mMatrix.setTranslate(otherplayer.x - bitmap.getWidth() + viewMapx, otherplayer.y - 
					    		0.5f * bitmap.getHeight() + viewMapy);
					    mMatrix.preRotate(otherplayer.degree,bitmap.getWidth(),0.5f*bitmap.getHeight());
					    canvas.drawBitmap(bitmap, mMatrix, null);
					    mMatrix.preScale(-1f, 1f,bitmap.getWidth(),0);
					    canvas.drawBitmap(bitmap, mMatrix, null);//镜像右半部分
//打印腾龙猫
					    mMatrix.reset();
					    mMatrix.setTranslate(
							    otherplayer.jichuangX-0.5f*zoudaofeichuanBit[2].getWidth() + viewMapx, 
							    otherplayer.jichuangY-0.5f*zoudaofeichuanBit[2].getHeight() + viewMapy);
					    // The pivot is measured from the cockpit's offset to the hull, so the
					    // cockpit turns with the hull while it slides in or out.
					    mMatrix.preRotate(otherplayer.degree,0.5f*zoudaofeichuanBit[2].getWidth(),78f*logicrate + 
					    		(otherplayer.y-35f*logicrate)-otherplayer.jichuangY);
					    canvas.drawBitmap(zoudaofeichuanBit[2], mMatrix, null);
					    
//						打印英雄
					    if(otherplayer.heroX>0&&otherplayer.heroY>0){
						    mMatrix.reset();
						    mMatrix.setTranslate(otherplayer.heroX + viewMapx,
									 otherplayer.heroY + viewMapy);
							mMatrix.preScale(logicrate, logicrate);
							if(otherplayer.xiaoshiDelay!=0){
								// Frames cycle 0,1,2,1 and each frame lasts 3 ticks of syscount.
								int framei=(int) ((syscount/3) % 4);
								if(framei==3){
									framei=1;
								}
								canvas.drawBitmap(zoudaoheroBit[otherplayer.heroId][otherplayer.npcfangxiang][framei], mMatrix, mPaint);
							}else{
								canvas.drawBitmap(zoudaoheroBit[otherplayer.heroId][otherplayer.npcfangxiang][1], mMatrix, mPaint);
							}
						    mPaint.reset();
						    mPaint.setTextSize(10 * logicrate);
						    mPaint.setColor(Color.YELLOW);
						    String dengjistr="";
							// The integer division happens before sqrt. For example, 25000 exp
							// gives sqrt(25) + 1 = level 6, and anything under 1000 gives level 1.
							// A non-numeric ExpStr throws NumberFormatException, which the catch
							// below does not handle.
							int dengji=(int)Math.sqrt(Integer.parseInt(otherplayer.ExpStr)/1000)+1;
							dengjistr="LV."+dengji;
							// The name and level are centered together as one string, with 3 units
							// of gap between them.
							float mylength=mPaint.measureText(otherplayer.NickyName+dengjistr)+3*logicrate;
							canvas.drawText(otherplayer.NickyName,otherplayer.heroX+viewMapx-0.5f*mylength+25f*logicrate,otherplayer.heroY+viewMapy, mPaint);
							mPaint.setColor(Color.BLUE);
							canvas.drawText(dengjistr, otherplayer.heroX+viewMapx+25f*logicrate-0.5f*mylength+mPaint.measureText(otherplayer.NickyName)+3*logicrate,otherplayer.heroY+viewMapy, mPaint);
					    }
					}
					//否则无飞船动画
				}
			}
		} catch (IndexOutOfBoundsException e) {
		}
		// Resets mPaint so alpha or text settings from this pass do not carry into other drawing.
		mPaint.reset();
	}
}
