package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OLPLAYER;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	////////////////////////全局变量
	public static double syscount = 0;// /系统记数值 
	public static float scalerate = 1f;//屏幕缩放
	public static int mScreenHeight = 0;// /屏幕高度
	/////// 资源
	public OLPLAYER heroplayer;	
	public static int TILE_WIDTH_COUNT;  
	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	public static float mMapPosX = 0f; // 人物地图移动X
	public static float mMapPosY = 0f; // 人物地图移动Y
	private boolean mIskeyRight = false;
	private boolean mIskeyLeft = false;
	private boolean mIskeyDown = false;
	private boolean mIskeyUp = false;
	public boolean zoudaoheroflag = false;//是否已场景初始
	public boolean dnpcdrawflag = false;//是否已场景初始
	public int Y1;   //我所占的图块格式 Y值
	public int Y2;//我所占的图块格式Y值
	public int X1;// 我所占的图块格式X值
	public int X2;// 我所占的图块格式X值
	private Context mContext;
	boolean heroStepLock;//hero移动锁
	float mHeroImageX;// /小人中心坐标
	float mHeroImageY;

	///08飞船对象
	Paint mPaint;
	Matrix mMatrix;
	Bitmap[] zoudaofeichuanBit;
	Bitmap[] huoyanBitmap;
	
	
	/**
	 * Advances the ship one frame and draws it. The phase in feichuanjieduan runs 0 approach, 1
	 * climb, 2 turn, 3 land, 4 parked, 5 depart. It needs zoudaofeichuanBit to hold at least 9
	 * bitmaps, a non-empty huoyanBitmap, and mContext to be a SurfaceViewAcitvity.
	 */
	public void DrawHerofeichuan(Canvas canvas) {
		// 以下绘制使用未缩放的坐标
		float scalerate = 1f;
		float mTilewidth = 0f;// 图块宽度
		float mTileheight = 0f;// 图块高度
		float mMapX = 0f; // 画布左上角的小人绝对坐标
		float mMapY = 0f;// 画布左上角的图块绝对坐标
		float mHeroImageX = 0f;// 小人中心绝对坐标
		float mHeroImageY = 0f;
		// All positions are divided by the screen zoom so the drawing below works in unscaled
		// coordinates.
		mTilewidth = TILE_WIDTH / AnimView.scalerate;
		mTileheight = TILE_HEIGHT / AnimView.scalerate;
		mMapX = mMapPosX / AnimView.scalerate;
		mMapY = mMapPosY / AnimView.scalerate;
		mHeroImageX = this.mHeroImageX / AnimView.scalerate;
		mHeroImageY = this.mHeroImageY / AnimView.scalerate;

		if(heroplayer!=null&&heroplayer.feichuanindex!=-1){
			OLPLAYER superplayer = heroplayer;
			OLPLAYER player = superplayer;
			if (player.chuxianDelay > 0) {// 飞船出现
				// A delay above 100 marks a fresh appearance. Clamping it to 100 makes this setup
				// run once; phase 3 later counts it down from 100.
				if (player.chuxianDelay > 4 * 25) {
					Log.i("STEP", "jieduan:0");
					player.chuxianDelay = 4 * 25;// /刷新
					// The column comes from feichuanindex % 4. Start is always 6.5 tiles from end,
					// to the right for columns 0 and 1 and to the left for 2 and 3, which sets
					// v_x's sign at phase 1.
					switch (player.feichuanindex % 4) {
					case 0:
						player.endX = 3 * mTilewidth;
						player.startX = 9.5f * mTilewidth;
						player.indexX[0] = 4;//
						player.indexX[1] = 7;//
						break;
					case 1:
						player.endX = 10 * mTilewidth;
						player.startX = 16.5f * mTilewidth;
						player.indexX[0] = 10;//
						player.indexX[1] = 14;//
						break;
					case 2:
						player.endX = 26 * mTilewidth;
						player.startX = 19.5f * mTilewidth;
						player.indexX[0] = 24;//
						player.indexX[1] = 21;//
						break;
					case 3:
						player.endX = 33 * mTilewidth;
						player.startX = 26.5f * mTilewidth;
						player.indexX[0] = 31;//
						player.indexX[1] = 28;//
						break;
					default:
						break;
					}
					int feichuangroad = 6;
					int roadodd = 1;
					// Row of the landing point in tiles: 13, plus 20 per block of 12 indices, plus
					// 6 per group of 4 within the block. Example: index 5 gives 13 + 0 + 6*1 = 19
					// tiles; index 13 gives 13 + 20 + 0 = 33 tiles.
					player.endY = (13 + player.feichuanindex / 12 * 20 + feichuangroad
							* (player.feichuanindex % 12 / 4))
							* mTileheight;
					// Operator precedence makes this (feichuanindex % 2) * 5 tiles, so odd indices
					// start 5 tiles lower. Example: index 3 gives screen height + 5 tiles + endY;
					// index 4 gives screen height + endY.
					player.startY = mScreenHeight + roadodd
							* player.feichuanindex % 2 * 5 * mTileheight
							+ player.endY;
					// If the computed start would already be visible (between 5 tiles above the
					// top and the screen bottom plus the odd-index offset), the start is pushed
					// further below the screen, 5 tiles per index step.
					if (player.startY + mMapY < mScreenHeight + roadodd
							* player.feichuanindex % 2 * 5 * mTileheight
							&& player.startY + mMapY > -5f * mTileheight) {
						player.startY = (mScreenHeight) + roadodd * 5
								* (player.feichuanindex + 1) * mTileheight
								- mMapY;
					}
					player.x = player.startX;
					player.y = player.startY;
					player.v_y = -7.5f*scalerate;
					player.degreespeed = 36;//
					player.yinying_x = -28;
					player.yinying_y = 23;
					// indexY[1] is two rows below the landing row, and the hero is walked there
					// after landing.
					player.indexY[0] = (int) (player.endY / mTileheight);//
					player.indexY[1] = player.indexY[0] + 2;//

					heroStepLock=true;//小人步行锁定
					SurfaceViewAcitvity activity = (SurfaceViewAcitvity) mContext;
					activity.resultHandler.sendEmptyMessage(5783);
				}

				if (player.feichuanjieduan == 0) {// 飞船靠近
					/* 计算飞船出场方向// 以及速度 */
					if (player.y > player.endY + mTileheight * 3f) {
						player.y = player.y + player.v_y;
					} else {
						// 切换到拉起仰角
						player.feichuanjieduan = 1;
						Log.i("STEP", "jieduan:1");
						player.v_y = -7.5f*scalerate;
						if (player.startX > player.endX) {
							// 飞船角度
							player.v_x = -1;//
							// The climb target is 0.8 tile before the end point on the approach
							// side and 1 tile above it.
							player.tempx = (player.endX + 0.8f * mTilewidth);
							player.tempy = (player.endY - 1f * mTileheight);
						} else {
							player.v_x = 1;
							player.tempx = (player.endX - 0.8f * mTilewidth);
							player.tempy = (player.endY - 1f * mTileheight);
						}
						// Snapping to exactly 3 tiles below endY gives phase 1 a fixed starting
						// height.
						player.y = player.endY + mTileheight * 3f;
					}

					// 计算投影
					player.jichuangX = player.x;
					player.jichuangY = player.y - 35 * scalerate;

					// 设置出场路线;
					mIskeyRight = false;
					mIskeyLeft = false;
					mIskeyDown = false;
					mIskeyUp = false;

					// Only one direction flag is set per frame. X is checked before Y, so the hero
					// walks horizontally to the target column before moving vertically.
					if (X1 < player.indexX[0]) {
						mIskeyRight = true;
					} else if (X2 > player.indexX[0]) {
						mIskeyLeft = true;
					} else if (Y1 < player.indexY[0]) {
						mIskeyDown = true;
					} else if (Y2 > player.indexY[0]) {
						mIskeyUp = true;
					}
					if (X1 == player.indexX[0]
							&& X2 == player.indexX[0]
							&& Y1 == player.indexY[0]
							&& Y2 == player.indexY[0]) {
						mIskeyRight = false;
						mIskeyLeft = false;
						mIskeyDown = false;
						mIskeyUp = false;
					} // end of 使用方向键移动主角

				}

				if (player.feichuanjieduan == 1) {// 飞船向上升
					mIskeyRight = false;
					mIskeyLeft = false;
					mIskeyDown = false;
					mIskeyUp = false;
					if (X1 < player.indexX[0]) {
						mIskeyRight = true;
					} else if (X2 > player.indexX[0]) {
						mIskeyLeft = true;
					} else if (Y1 < player.indexY[0]) {
						mIskeyDown = true;
					} else if (Y2 > player.indexY[0]) {
						mIskeyUp = true;
					}

					if (X1 == player.indexX[0]
							&& X2 == player.indexX[0]
							&& Y1 == player.indexY[0]
							&& Y2 == player.indexY[0]) {
						mIskeyRight = false;
						mIskeyLeft = false;
						mIskeyDown = false;
						mIskeyUp = false;
					} // end of 使用方向键移动主角
					float dest = 0;
					// The +90 makes 0 degrees mean straight up, since a target directly above has
					// atan2 = -90. The x step is sin(degree) and the y step is -cos(degree),
					// giving 3.5 units per frame along that heading.
					dest = (float) Math.toDegrees(Math.atan2((player.tempy - player.y),
							(player.tempx - player.x)))+ 90;
					// // 飞船转向 和 加速度
					if (player.v_x > 0) {
						if (player.degree + 1 <= dest) {
							player.degree+=1;
						} else {
							player.degree = dest;
						}
					} else {
						// For leftward flight the heading turns one degree per frame toward dest,
						// and a positive dest is replaced with -90.
						if (dest > 0) {
							dest = -90;
						}
						if (player.degree - 1f >= dest) {
							player.degree-=1;
						} else {
							player.degree = dest;
						}
					}

					// 升空x轴
					if (player.v_x > 0) {
						if (player.x >= player.tempx) {
							player.x = player.tempx;
						} else {
							player.x += 3.5f * scalerate
									* (float) Math.sin((double) player.degree
											/ 180d * Math.PI);
						}
					} else {
						if (player.x <= player.tempx) {
							player.x = player.tempx;
						} else {
							player.x += 3.5f * scalerate
									* (float) Math.sin((double) player.degree
											/ 180d * Math.PI);
						}
					}

					// 升高y轴
					if (player.y <= player.tempy) {
						player.y = player.tempy;
					} else {
						player.y += (-3.5f) * scalerate
								* (float) Math.cos((double) player.degree
										/ 180d * Math.PI);
					}

					// 达到高点，切换到下沉
					if (player.x == player.tempx && player.y == player.tempy) {
						player.feichuanjieduan = 2;
						Log.i("STEP", "jieduan:2");
					}// end of 达到高点
					// 计算投影
					player.jichuangX = player.x;
					player.jichuangY = player.y - 35 * scalerate;

				}// end of 飞船向上升
				// The ship turns 3 degrees per frame until it lies horizontal at ±90, then holds
				// that angle through phase 3.
				if (player.feichuanjieduan == 2) {// 飞船转向下降
					if (player.v_x > 0) {
						if (player.degree-3f > -90) {
							player.degree -=3f;
						} else {
							player.degree = -90;
							player.feichuanjieduan = 3;

							Log.i("STEP", "jieduan:3");
						}
					} else {
						if (player.degree + 3f < 90f) {
							player.degree += 3f;
						} else {
							player.degree = 90f;
							player.feichuanjieduan = 3;
							Log.i("STEP", "jieduan:3");
						}
					}

					// 计算投影
					player.jichuangX = player.x;
					player.jichuangY = player.y - 35 * scalerate;

				}// end of 飞船转向下降

				if (player.feichuanjieduan == 3) {// 飞船转向下降
					// The delay is decremented before the test, so the move covers values 99 to
					// 75: 25 frames of (end - temp)/25, which carries the ship from the climb
					// point exactly onto endX/endY.
					player.chuxianDelay--;
					if (player.chuxianDelay >= 3 * 25) {
						// 飞船向终点移动
						player.x = player.x + (player.endX - player.tempx) / 25f;
						player.y = player.y + (player.endY - player.tempy) / 25f;
						// 计算投影
						player.jichuangX = player.x;
						player.jichuangY = player.y - 35 * scalerate;

						// 投影变换
						if (player.yinying_x + 1.12f <= 0) {
							player.yinying_x += 1.12f;
						} else {
							player.yinying_x = 0;
						}
						if (player.yinying_y - 0.92f >= 0) {
							player.yinying_y -= 0.92f;
						} else {
							player.yinying_y = 0;
						}
						shoulongDNPC();
					}
					// Between delays 80 and 65 the 3x3 grid is drawn with cell 5 skipped. Alpha
					// falls with integer math from 255 at 80 to 55 at 65.
					if(player.chuxianDelay<=4*20&&player.chuxianDelay>=13*5){
						canvas.save();
						canvas.translate(player.endX + mMapX, player.endY + mMapY);
						canvas.rotate(player.degree);
						mPaint.reset();
						mPaint.setAlpha((player.chuxianDelay-13*5)*200/15+55);
						
						for(int x=0;x<9;x++){//绘制飞船瀑布
							if(x!=5){
								float drawx=0,drawy=0;
								drawx=(x%3)*80-120;
								drawy=(x/3)*80-120;
								if(x/3==0){
									drawy-=2.5f/4;
								}else if(x/3==2){
									drawy+=2.5f/4;
								}
								if(x%3==0){
									drawx-=5.0f/4;
								}else if(x%3==2){
									drawx+=5.0f/4;
								}
								canvas.drawBitmap(
										zoudaofeichuanBit[6],
										drawx*scalerate,
										drawy*scalerate, mPaint);
							}
						}
						canvas.restore();	
						// Only at delay 80 does this message go out, so it is sent once per
						// appearance.
						if(player.chuxianDelay==4*20){
							Message amsg = null;
							amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(0x00008897);
							amsg.arg1=17;
							((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
						}
					} else if (player.chuxianDelay > 2 * 25 ) {
							player.jichuangY += 4f*scalerate;
							
						} else {
							if(!dnpcdrawflag){
								dnpcdrawflag=true;
							}
							mIskeyRight = false;
							mIskeyLeft = false;
							mIskeyDown = false;
							mIskeyUp = false;
							if (Y1 < player.indexY[1]) {
								mIskeyDown = true;
							} else if (Y2 > player.indexY[1]) {
								mIskeyUp = true;
							} else if (X1 < player.indexX[1]) {
								mIskeyRight = true;
							} else if (X2 > player.indexX[1]) {
								mIskeyLeft = true;
							}

							if (X1 == player.indexX[1]
									&& X2 == player.indexX[1]
									&& Y1 == player.indexY[1]
									&& Y2 == player.indexY[1]) {
								mIskeyRight = false;
								mIskeyLeft = false;
								mIskeyDown = false;
								mIskeyUp = false;
							} // end of 使用方向键移动主角
						}
					
					
				}

			} else {// 消失

				if (player.xiaoshiDelay > 1) {
					if (player.xiaoshiDelay > 28 * 5) {
						player.xiaoshiDelay = 28 * 5;
						player.feichuanjieduan=5;
						Log.i("STEP", "jieduan:5");
					}

					if (player.xiaoshiDelay >= 115) {//结束出场动画
						// 人物降落
						mPaint.setAlpha(255/2);
						player.npcfangxiang = 0;
						if (player.v_x < 0) {
							if (player.heroX > player.x + 25f * scalerate) {
								player.heroX = player.heroX - 5f * scalerate;
							} else {
								player.heroX = player.x + 25f * scalerate;
							}
							if (player.heroY > player.y - 20f * scalerate) {
								player.heroY = player.heroY - 5f * scalerate;
							} else {
								player.heroY = player.y - 20f * scalerate;
							}
						} else {
							if (player.heroX < player.x - 75f * scalerate) {
								player.heroX = player.heroX + 5f * scalerate;
							} else {
								player.heroX = player.x - 75f * scalerate;
							}
							if (player.heroY > player.y - 20f * scalerate) {
								player.heroY = player.heroY - 5f * scalerate;
							} else {
								player.heroY = player.y - 20f * scalerate;
							}
						}
					}
					else if (player.xiaoshiDelay > 100) {//降落投坐标点
						// At 113 the hero position is reset to -1 after the boarding walk that ran
						// from 140 to 115.
						if(player.xiaoshiDelay==113){
							player.heroX=-1;
							player.heroY=-1;
						}
						player.jichuangY -= 4f*scalerate;
					} else if (player.xiaoshiDelay > 3 * 25) {//接近地面
						// 消失
						player.x = player.x + (player.endX - player.tempx) / 25f;
						// x keeps moving in the same direction as on landing while y reverses, so
						// the ship lifts back to its climb height over 25 frames as the shadow
						// returns to -28/23.
						player.y = player.y + (player.tempy - player.endY) / 25f;
						// 计算投影
						player.jichuangX = player.x;
						player.jichuangY = player.y - 35 * scalerate;
						// 投影变换
						if (player.yinying_x - 1.12f >= -28) {
							player.yinying_x -= 1.12f;
						} else {
							player.yinying_x = -28;
						}
						if (player.yinying_y + 0.92f <= 23f) {
							player.yinying_y += 0.92f;
						} else {
							player.yinying_y = 23;
						}

					} else if (player.xiaoshiDelay > 38) {//准备升空
						// 飞船拉起;
						if (player.v_x > 0) {
							player.degree +=5f;
							if (player.degree >= 90) {
								player.degree = 90;
							}
						} else {
							player.degree -=5f;
							if (player.degree <= -90) {
								player.degree = -90;
							}
						}
					}else {//升空
						// 飞行
						float vx = 9; //x轴
						if (player.v_x > 0) {
							player.x += vx * scalerate;
						} else {
							player.x -= vx * scalerate;
						}

						// 计算投影
						player.jichuangX = player.x;
						player.jichuangY = player.y - 35 * scalerate;
						if (player.x < -3 * mTilewidth
								|| player.x > (TILE_WIDTH_COUNT + 3)
										* mTilewidth) {
							player.xiaoshiDelay = 1;// /结束
							player.feichuanindex=-1;///消除
							
						}
					}

					// The countdown stops at 2, so the final flight branch repeats until the ship
					// leaves the map and sets the delay to 1, ending the sequence together with
					// feichuanindex = -1.
					if (player.xiaoshiDelay > 2) {
						player.xiaoshiDelay -= 1;
					}
					 

				} else if (player.xiaoshiDelay == 0) {
					// Runs once per landing: it enters phase 4 and releases the hero step lock
					// taken at setup.
					if (!zoudaoheroflag) {
						player.feichuanjieduan = 4;
						zoudaoheroflag = true;
						heroStepLock=false;
						
					}
					// Once idle, each frame has about a 1% chance to start the departure with a
					// 150-frame countdown, which is clamped to 140 on the next frame.
					if (Math.random() > 0.99) {
						player.xiaoshiDelay = 6 * 25;
						
					}
				}
			}
			// The wheel spin eases down to 6 while landing and to 0 when parked (phase 4), and
			// climbs back to 36 on departure.
			if(player.feichuanjieduan==3){
				if(player.degreespeed>6){
					player.degreespeed-=0.5f;
				}else{
					player.degreespeed=6;
				}
			}else if(player.feichuanjieduan==4){
				if(player.degreespeed>0){
					player.degreespeed-=0.25f;
				}else{
					player.degreespeed=0;
				}
			}else if(player.feichuanjieduan==5){
				if(player.degreespeed<36){
					player.degreespeed+=1f;
				}else{
					player.degreespeed=36;
				}
			}

			
			// The wheel angle is kept within 0 to 359.
			player.wolundegree=(player.wolundegree+player.degreespeed)%360;
			//绘制缓冲变量
			float buffer=0;
			Bitmap wooldbitmap;
			/**************************	火焰引擎	*********************************/
			canvas.save();
			canvas.translate(player.x-player.yinying_x*scalerate+mMapX, player.y+player.yinying_y*scalerate+mMapY);
			canvas.rotate(player.degree);
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[7];
			buffer=-100f*scalerate;
			mMatrix.setTranslate(buffer-0.5f*wooldbitmap.getWidth(), 12f*scalerate-0.5f*wooldbitmap.getHeight());
			mMatrix.preRotate(player.wolundegree, 0.5f*wooldbitmap.getWidth(), 0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[7];
			buffer=100f*scalerate;
			mMatrix.setTranslate(buffer-0.5f*wooldbitmap.getWidth(), 12f*scalerate-0.5f*wooldbitmap.getHeight());
			mMatrix.preRotate(player.wolundegree+20, 0.5f*wooldbitmap.getWidth(), 0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[5];
			// Drawing once and again with preScale(-1, 1) about the bitmap's right edge mirrors it
			// into a symmetric pair that meets at the rotation origin. The hull at 648 uses the
			// same trick.
			buffer=-wooldbitmap.getWidth();
			mMatrix.setTranslate(buffer, -0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			mMatrix.preScale(-1f, 1f, wooldbitmap.getWidth(), 0);		
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			canvas.restore();
			
			/*********winge*****************/
			canvas.save();
			canvas.translate(player.x+mMapX, player.y+mMapY);
			canvas.rotate(player.degree);
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[3];
			buffer=+40f*scalerate;
			mMatrix.setTranslate(buffer-wooldbitmap.getWidth()*0.5f, -73f*scalerate-0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[4];
			buffer=+83f*scalerate;
			mMatrix.setTranslate(buffer-wooldbitmap.getWidth()*0.5f, +43f*scalerate-0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);

			
			
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[1];
			buffer=-100f*scalerate;
			mMatrix.setTranslate(buffer-0.5f*wooldbitmap.getWidth(), 12f*scalerate-0.5f*wooldbitmap.getHeight());
			mMatrix.preRotate(player.wolundegree, 0.5f*wooldbitmap.getWidth(), 0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[1];
			buffer=100f*scalerate;
			mMatrix.setTranslate(buffer-0.5f*wooldbitmap.getWidth(), 12f*scalerate-0.5f*wooldbitmap.getHeight());
			mMatrix.preRotate(player.wolundegree+20, 0.5f*wooldbitmap.getWidth(), 0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			
			/***********************************火焰********************************************/
			if(player.degreespeed>0){
				//火焰燃烧
				
				mMatrix.reset();
				buffer=-22;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				// Each flame picks its frame from syscount with a different offset, so
				// neighbouring flames animate out of step. Flames are drawn only while the wheels
				// spin.
				canvas.drawBitmap(huoyanBitmap[(int) (syscount%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=-19;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				mMatrix.preRotate(13, 0.5f*huoyanBitmap[0].getWidth(), 0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+3f)%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=-25;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				mMatrix.preRotate(-13, 0.5f*huoyanBitmap[0].getWidth(), 0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+6f)%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=+22;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+3f)%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=+19;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				mMatrix.preRotate(-13, 0.5f*huoyanBitmap[0].getWidth(), 0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+6f)%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=+25;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				mMatrix.preRotate(13, 0.5f*huoyanBitmap[0].getWidth(), 0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+8f)%huoyanBitmap.length)], mMatrix, null);
				
				
			}
			
			canvas.restore();
			
						
			Bitmap feichuanBit;
			if(((MainActivity)MainActivity.mMainContext).isvipflag){
				Log.i("TESTVIP", "1");
				feichuanBit=zoudaofeichuanBit[8];
			}else{
				feichuanBit=zoudaofeichuanBit[0];
			}		
			//绘制飞船主体
			mMatrix.reset();
			float mx=0,my=0;
			mx=player.x-feichuanBit.getWidth()+mMapX;
			my=player.y-0.5f*feichuanBit.getHeight()+mMapY;
			mMatrix.setTranslate(mx,my);			
			mMatrix.preRotate(player.degree,feichuanBit.getWidth(),0.5f*feichuanBit.getHeight());
			canvas.drawBitmap(feichuanBit, mMatrix, null);			
			mMatrix.preScale(-1f, 1f,feichuanBit.getWidth(),0);
			canvas.drawBitmap(feichuanBit, mMatrix, null);		
			
			/**************************	绘制投影	*********************************/
			mMatrix.reset();
			mx=player.jichuangX-0.5f*zoudaofeichuanBit[2].getWidth()+mMapX;
			my=player.jichuangY-0.5f*zoudaofeichuanBit[2].getHeight()+mMapY;
			mMatrix.setTranslate(mx,my);			
			// The pivot's y adds (y - 35) - jichuangY, so the shadow turns about the same point as
			// the hull even while the shadow is shifted vertically.
			mMatrix.preRotate(player.degree, 0.5f*zoudaofeichuanBit[2].getWidth(),78f*scalerate+(player.y-35*scalerate)-player.jichuangY);
			canvas.drawBitmap(zoudaofeichuanBit[2], mMatrix, null);		
			
			
		}
	}
}
