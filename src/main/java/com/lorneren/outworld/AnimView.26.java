package com.lorneren.outworld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {

	public static int TILE_WIDTH_COUNT;
	public static float TILE_WIDTH;
	public static int TILE_HEIGHT_COUNT;
	public static float TILE_HEIGHT;

	public static double syscount = 0;
	public static float scalerate = 1;

	ChangJingSet mMap;

	public static int mAnimationState = 0;

	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;

	public static float mMapPosX = 0, mMapPosY = 0;

	float mapPosX, mapPosY;

	int[][][] tihuanduqiflag;

	Paint mPaint;

	float tihuanrotate;
	Bitmap[][] tihuanbitmap;
	int tihuancount;

	Bitmap[] duyebitmap;
	
	MAnimation comeNpcAnim;
	float mComeNpcX,mComeNpcY;
	boolean comeNPCflag=false;
	boolean updateComeNPCflag=false;
	
	MAnimation[] comeBossAnim;
	float[] comeBossX;
	float[] comeBossY;
	int[] comeBossfangxiang;
	
	private void drawfugaitihuancheng(Canvas canvas, Paint paint, Bitmap[] bmscs) {
		// 替换覆盖层
		int temp;
		for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
			for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
				// Only tiles inside the screen plus a one-tile margin are drawn. For example, with
				// mMapPosX = -320, TILE_WIDTH = 32 and a 480-wide screen, j runs from 10 to 25.
				if (j > -mMapPosX / TILE_WIDTH - 1
						&& j < (-mMapPosX + mScreenWidth) / TILE_WIDTH + 1
						&& i > -mMapPosY / TILE_HEIGHT - 1
						&& i < (-mMapPosY + mScreenHeight) / TILE_HEIGHT + 1) {

					if (mMap.tihuanfugaicheng != null) {

						temp = mMap.tihuanfugaicheng[i][j];

						if (temp > 0)
							DrawMapTileNotScale(temp, canvas, paint, bmscs,
									(mMapPosX + j * TILE_WIDTH)/scalerate,
									(mMapPosY + i * TILE_HEIGHT)/scalerate);

					}
				}
			}
		}
	}

	private void drawtihuancheng(Canvas canvas) {

		double sv=System.currentTimeMillis();
		float sx, sy, ex, ey;
		for (int i = 0; i < mMap.tihuantileid.length; i++) {
			sx = mMap.tihuantileid[i][0] * TILE_WIDTH + mMapPosX;
			sy = mMap.tihuantileid[i][1] * TILE_HEIGHT + mMapPosY;
			ex = (mMap.tihuantileid[i][2] + 1) * TILE_WIDTH + mMapPosX;
			ey = (mMap.tihuantileid[i][3] + 1) * TILE_HEIGHT + mMapPosY;

			// Clamp the region's screen rectangle to the screen; if nothing is left, the region is
			// skipped.
			sx = Math.max(0, sx);
			ex = Math.min(mScreenWidth, ex);

			sy = Math.max(0, sy);
			ey = Math.min(mScreenHeight, ey);

			if (sx <= ex && sy <= ey) {
				RectF mRectf = new RectF(sx/scalerate, sy/scalerate, ex/scalerate, ey/scalerate);
				// This save must stay paired with the restore below, outside the bitmap check, so
				// a skipped region still balances the canvas stack.
				canvas.save();

				// 区域矩形
				canvas.clipRect(mRectf);
				// 设置底图绘制中心
				canvas.translate(mScreenWidth * 0.5f/scalerate, mScreenHeight * 0.5f/scalerate);
				// 旋转
				canvas.rotate(tihuanrotate);

				// Each quadrant must reach half the diagonal so rotation never exposes a corner.
				// For example, on 800x480 the diagonal is about 933; with TILE_WIDTH 40 and a step
				// of 80, the count is 466/80 + 1 = 6.
				float xiebian = (float) Math.sqrt(mScreenWidth * mScreenWidth
						+ mScreenHeight * mScreenHeight);// 斜边
				if(mMap.mapId==11||
						mMap.mapId==12||
						mMap.mapId==13||
						mMap.mapId==15||
						mMap.mapId==16||
						mMap.mapId==17){
					// The 6-tile step here must match the 6-tile spacing used when drawing these
					// maps below.
					tihuancount = (int) ((xiebian / 2 / (TILE_WIDTH*6)) + 1);// 平铺次数
				}else{
					tihuancount = (int) ((xiebian / 2 / (TILE_WIDTH*2)) + 1);// 平铺次数
				}
				
				if (tihuanbitmap[i][0] != null
						&& !tihuanbitmap[i][0].isRecycled()) {
				int num, st;
				int uu,vv;
				for (int u = 0; u < tihuancount; u++) {
					for (int v = 0; v < tihuancount; v++) {
						// The frame advances every 3 syscount ticks and wraps at the region's
						// frame count.
						st = (int) (syscount / 3) % mMap.tihuantileStr[i].length;
						if (mMap.mapId == 48
								|| mMap.mapId == 49
								|| mMap.mapId == 50
								|| mMap.mapId == 52
								|| mMap.mapId == 55) {
							// Offsetting by u + v*2 puts neighbouring tiles out of phase, so they
							// do not all change frame together.
							num = ((int) (syscount / 3) + u + v * 2)
									% mMap.tihuantileStr[i].length;

							// The flag array is indexed [region][u][v], so each inner array must
							// hold at least tihuancount entries.
							uu=v;
							vv=u;

							// 每轮动画结束时随机切换显示状态
							if (num == mMap.tihuantileStr[i].length - 1) {

								if(tihuanduqiflag[i][vv][uu]!=-1){
									if (Math.random() > 0.5) {
										tihuanduqiflag[i][vv][uu] = -1;
									}
								}else{
									double ran = Math.random();
									if (ran > 0.85) {
										tihuanduqiflag[i][vv][uu] = 1;
									} else if (ran > 0.7) {
										tihuanduqiflag[i][vv][uu] = 0;
									}
								}
							}
							
							if(tihuanduqiflag[i][vv][uu]==1){
							
								// The four copies shifted by -tihuancount steps fill the other
								// quadrants around the centre.
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
								
								// A second lattice is offset by 3 tiles, which is 1.5 steps, so it
								// sits between the first one's tiles.
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								
							
							}else if(tihuanduqiflag[i][vv][uu]==0){
								
								
								// duyebitmap must hold at least as many frames as tihuantileStr[i]
								// does.
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
								
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								
								
							}
				
						} else if (mMap.mapId == 11
								|| mMap.mapId == 12
								|| mMap.mapId == 13
								|| mMap.mapId == 15
								|| mMap.mapId == 16
								|| mMap.mapId == 17) {
							// These maps use one lattice with a 6-tile step and no staggered copy.
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*6)/scalerate, u
									* (TILE_HEIGHT*6)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*6)/scalerate-tihuancount*(TILE_WIDTH*6)/scalerate, u
									* (TILE_HEIGHT*6)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*6)/scalerate, u
									* (TILE_HEIGHT*6)/scalerate-tihuancount*(TILE_HEIGHT*6)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*6)/scalerate-tihuancount*(TILE_WIDTH*6)/scalerate, u
									* (TILE_HEIGHT*6)/scalerate-tihuancount*(TILE_HEIGHT*6)/scalerate, null);
						} else {
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*2)/scalerate, u
									* (TILE_HEIGHT*2)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
									* (TILE_HEIGHT*2)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*2)/scalerate, u
									* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
									* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
						}
					}
				}
				}
				canvas.restore();
			}
		}
		
		double md=System.currentTimeMillis();
		// Draw time is summed over 25 calls, logged as an average, then reset.
		sleeptihuantime=sleeptihuantime+(md-sv);
		sleeptihuancount++;
		
		if(sleeptihuancount==25){
			Log.i("SLEEP-TH", (int) (sleeptihuantime/sleeptihuancount)+"ms");
			sleeptihuantime=0;
			sleeptihuancount=0;
		}
	}
	double sleeptihuantime;
	int sleeptihuancount;

	private void DrawCollision(Canvas canvas, String string) {
		// Shifting by 1 halves the size, which puts the text at the screen centre.
		drawRimString(canvas, string, Color.WHITE, mScreenWidth >> 1, mScreenHeight >> 1);
	}
	
	
	

	// /////////////加载需要又过场动画实现的画面/////////////////////////////
	public void DrawComeNPC(Canvas canvas) {
		if(comeNPCflag){
			
			// While updating, the animations advance at their stored positions.
			if(updateComeNPCflag){
				// animtype 1 uses the boss drawing path, with the facing taken from
				// mAnimationState or comeBossfangxiang.
				switch(comeNpcAnim.animtype){
				case 1:
					comeNpcAnim.DrawBossAnimation(canvas, mPaint, mComeNpcX, mComeNpcY, null, null, mAnimationState);
					if(comeBossAnim!=null){
						// comeBossX, comeBossY and comeBossfangxiang must be at least as long as
						// comeBossAnim.
						for(int i=0,size=comeBossAnim.length;i<size;i++){
							comeBossAnim[i].DrawBossAnimation(canvas, mPaint, comeBossX[i], comeBossY[i],null, null,comeBossfangxiang[i]);
						}
					}
					break;
				default:
					comeNpcAnim.DrawAnimation(canvas, mPaint, mComeNpcX, mComeNpcY, null, null, 0);
					if(comeBossAnim!=null){
						for(int i=0,size=comeBossAnim.length;i<size;i++){
							comeBossAnim[i].DrawAnimation(canvas, mPaint, comeBossX[i], comeBossY[i], null, null, 0);
						}
					}
					break;
				}
			}else{
				switch(comeNpcAnim.animtype){
				case 1:
					// A frozen frame is shifted by how far the map has moved since mapPosX/mapPosY
					// were recorded, so it stays fixed to the map.
					comeNpcAnim.DrawBossFrame(canvas, mPaint, mComeNpcX-mapPosX+mMapPosX,
							mComeNpcY-mapPosY+mMapPosY , 0,mAnimationState);
					if(comeBossAnim!=null){
						for(int i=0,size=comeBossAnim.length;i<size;i++){
							comeBossAnim[i].DrawBossFrame(canvas, mPaint, 
									comeBossX[i]-mapPosX+mMapPosX,
									comeBossY[i]-mapPosY+mMapPosY , 0,comeBossfangxiang[i]);
						}
					}
					break;
				default:
					comeNpcAnim.DrawFrame(canvas, mPaint, mComeNpcX-mapPosX+mMapPosX, mComeNpcY-mapPosY+mMapPosY, 1);
					if(comeBossAnim!=null){
						for(int i=0,size=comeBossAnim.length;i<size;i++){
							comeBossAnim[i].DrawFrame(canvas, mPaint, comeBossX[i]-mapPosX+mMapPosX, comeBossY[i]-mapPosY+mMapPosY, 1);
						}
					}
					break;
				}
			}
		}
	}
}
