package com.lorneren.outworld;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class AnimView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable, View.OnTouchListener {
    ChangJingSet mMap;
    
	public static int[][] fugaicheng;
	public Bitmap luzhangBit; 
    public int heroplayerid=-1;
    public double daibantime=-1;
    public int daibantype=-1;
    public int daibancount=0;
    public float[] daibanX=new float[10];
    public float[] daibanY=new float[10];
    public Bitmap daibanBit[][];
	public static int mAnimationState = 0; // 当前动画状态
	public static float mMapPosX = 0.0f;
	public static float mMapPosY = 0.0f;
	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	public static float scalerate=1;
	// 绘制图片所需参数
	Matrix mMatrix;
	float mHeroImageX, mHeroImageY;
	public int X1;
	public int X2;
	public int Y1;
	public int Y2;
	// 在不能切换过去的出口区域中央绘制路障图
	private void drawluzhang(Canvas canvas, Paint paint) {
		float TILE_WIDTHq = TILE_WIDTH / scalerate;
		float TILE_HEIGHTq = TILE_HEIGHT / scalerate;
		float mMapPosXq = mMapPosX / scalerate;
		float mMapPosYq = mMapPosY / scalerate;
		float mHeroImageXq = mHeroImageX / scalerate;
		float mHeroImageYq = mHeroImageY / scalerate;
		float mapx1, mapx2, mapy1, mapy2; 
		for(int i=0;i<mMap.outMapId.length;i++){
			if(!judgechangemap(mMap.outMapId[i])){
				 mapx1 = mMapPosXq + TILE_WIDTHq * mMap.outX1[i];
				 mapx2 = mMapPosXq + TILE_WIDTHq * (mMap.outX2[i] + 1);
				 mapy1 = mMapPosYq + TILE_HEIGHTq * mMap.outY1[i];
				 mapy2 = mMapPosYq + TILE_HEIGHTq * (mMap.outY2[i] +1);
				 if(luzhangBit!=null)
				 canvas.drawBitmap(luzhangBit, (mapx1+mapx2)/2-luzhangBit.getWidth()*0.5f, (mapy1+mapy2)/2-luzhangBit.getHeight()*0.5f, null);
			}
		}
		
	}
	private void drawdaibanxia(Canvas canvas, Paint paint) {
		// This local shadows the static scalerate, so inside this method the unqualified name is
		// always 1 and sprite offsets stay unscaled; map and hero positions use AnimView.scalerate
		// explicitly.
		float scalerate=1;
		float TILE_WIDTHq = TILE_WIDTH / AnimView.scalerate;
		float TILE_HEIGHTq = TILE_HEIGHT / AnimView.scalerate;
		float mMapPosXq = mMapPosX / AnimView.scalerate;
		float mMapPosYq = mMapPosY / AnimView.scalerate;
		float heroX = mHeroImageX / AnimView.scalerate;
		float heroY = mHeroImageY / AnimView.scalerate; 
		paint.reset();
		double temptime=System.currentTimeMillis();
		// Nothing plays until more than 10000 ms have passed since daibantime, and a new run
		// starts only when none is active. Inside the window the run is cancelled on every call.
		if(temptime-daibantime>10000){
			if(daibancount==0){
				daibancount=160;
				// About 35% of runs get type 0, which the switch below does not draw. Integer
				// division maps heroplayerid -1, 0 and 1 to type 1, 2 and 3 to type 2, and 4 and 5
				// to type 3.
				if(Math.random()>0.65)
					daibantype=0;
				else
					daibantype=heroplayerid/2+1;
			}
		}else{
			daibantype=-1;
			daibancount=0; 
		}
		if(daibancount>0){
			// The phases are laid out for a falling count, and this method never decreases it. The
			// clamp to 150 and the animation-state reset happen once, at the start of a run.
			if(daibancount>150){
				daibancount=150;
				mAnimationState=0;
			}
		    // Counts 150 down to 126 run shoulongDNPC instead of drawing.
		    if(daibancount>125){
				shoulongDNPC();
			}else{
			canvas.save();
			canvas.translate(heroX, heroY);
			// The top-row cells at X1 and X2 are checked as [row][column]. Clipping applies only
			// when both are covered.
			if(fugaicheng!=null&&X1>=0&&Y1>=0&&X2<(fugaicheng[0].length)&&Y2<(fugaicheng.length)&&
					fugaicheng[Y1][X2]>0&&fugaicheng[Y1][X1]>0)
				canvas.clipRect(new RectF(-100,-100,150,65));
		    switch(daibantype){
		    case 1:
		    	if(daibancount>115){
					daibanX[0]=-3.0f*scalerate;
					daibanY[0]=28*scalerate;
					paint.setAlpha(255);
					canvas.save();
		    		// This wipe-in shows more of the sprite from its right edge. At count 125 the
		    		// left 90% is clipped away, and at 116 the whole sprite is shown.
		    		canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][0].getWidth()*scalerate*(daibancount-116)/10.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][0].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][0].getHeight()*scalerate));
					canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint); 
					canvas.restore();
				}else if(daibancount>105){
					 canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
				}else if(daibancount>89){
		    		// For counts 106 to 90, steps 5, 6 and 7 of each 8 draw the rotated sprite.
		    		// For example, count 101 gives 5 (-135°) and count 99 gives 7 (135°).
		    		switch((106-daibancount)%8 ){
		    		case 5:
		    			daibanX[1]=49.0f;
		    			daibanY[1]=14*scalerate;
		    			paint.setColor(Color.BLACK);
						paint.setAlpha(127);
						canvas.drawOval(new RectF(daibanX[1]-12.5f*scalerate,daibanY[1]+20*scalerate-6.5f*scalerate,daibanX[1]+12.5f*scalerate,daibanY[1]+20*scalerate+6.5f*scalerate), paint);
						paint.reset();
						mMatrix.reset();
						// The sprite is centred on daibanX[1],daibanY[1] and rotated about its own
						// centre. The shadow oval sits 20 units below that point.
						mMatrix.setTranslate(daibanX[1]-0.5f*daibanBit[daibantype][6].getWidth()*scalerate, daibanY[1]-0.5f*daibanBit[daibantype][6].getHeight()*scalerate);					
		    			mMatrix.preRotate(-135, 0.5f*daibanBit[daibantype][6].getWidth()*scalerate, 0.5f*daibanBit[daibantype][6].getHeight()*scalerate);
		    			canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
		    			break;
		    		case 6:
		    			daibanX[1]=24.0f;
		    			daibanY[1]=0*scalerate;
		    			paint.setColor(Color.BLACK);
						paint.setAlpha(127);
						canvas.drawOval(new RectF(daibanX[1]-12.5f*scalerate,daibanY[1]+20*scalerate-6.5f*scalerate,daibanX[1]+12.5f*scalerate,daibanY[1]+20*scalerate+6.5f*scalerate), paint);
						paint.reset();
						mMatrix.reset();
						mMatrix.setTranslate(daibanX[1]-0.5f*daibanBit[daibantype][6].getWidth()*scalerate, daibanY[1]-0.5f*daibanBit[daibantype][6].getHeight()*scalerate);					
		    			mMatrix.preRotate(-180, 0.5f*daibanBit[daibantype][6].getWidth()*scalerate, 0.5f*daibanBit[daibantype][6].getHeight()*scalerate);
		    			canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
		    			break;
		    		case 7:
		    			daibanX[1]=5;
		    			daibanY[1]=13*scalerate;
		    			paint.setColor(Color.BLACK);
						paint.setAlpha(127);
						canvas.drawOval(new RectF(daibanX[1]-12.5f*scalerate,daibanY[1]+20*scalerate-6.5f*scalerate,daibanX[1]+12.5f*scalerate,daibanY[1]+20*scalerate+6.5f*scalerate), paint);
						paint.reset();
						mMatrix.reset();
						mMatrix.setTranslate(daibanX[1]-0.5f*daibanBit[daibantype][6].getWidth()*scalerate, daibanY[1]-0.5f*daibanBit[daibantype][6].getHeight()*scalerate);					
		    			mMatrix.preRotate(135, 0.5f*daibanBit[daibantype][6].getWidth()*scalerate, 0.5f*daibanBit[daibantype][6].getHeight()*scalerate);
		    			canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
		    			break;
		    		}
		    		// The base sprite is drawn last, so it stays above the rotated one.
		    		canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
				}else if(daibancount>79){
		    		canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
		    	}else if(daibancount>74){
		    		daibanX[0]=-3.0f*scalerate;
					daibanY[0]=28*scalerate;
					paint.setAlpha(255);
					canvas.save();
		    		// Counts 79 to 75 hide 1/5 up to 5/5 of the sprite from the left.
		    		canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][0].getWidth()*scalerate*(80-daibancount)/5.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][0].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][0].getHeight()*scalerate));
					canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint); 
					canvas.restore();
		    	}
				break;
			case 2 :
				if(daibancount>115){
					daibanX[0]=-3.0f*scalerate;
					daibanY[0]=28*scalerate;
					paint.setAlpha(255);
					canvas.save();
		    		canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][9].getWidth()*scalerate*(daibancount-116)/10.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][9].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][9].getHeight()*scalerate));
					canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint); 
					canvas.restore();
				}else if(daibancount>107){
					// Later phases reuse daibanX/daibanY values stored by earlier phases, so the
					// phases must run in order.
					daibanX[1]=-28.0f*scalerate;
					daibanY[1]=8*scalerate;
					canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint);
					// Counts 115 to 108 give frames 0 to 3. Counts 107 to 78 then cycle frames 4
					// to 8, and counts 77 to 70 play frames 3 to 0.
					canvas.drawBitmap(daibanBit[daibantype][(115-daibancount)/2], daibanX[1], daibanY[1], paint);
				}else if(daibancount>77){
					daibanX[2]=-30.0f*scalerate;
					daibanY[2]=6*scalerate;
					canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint);
					canvas.drawBitmap(daibanBit[daibantype][3], daibanX[1], daibanY[1], paint);
					canvas.drawBitmap(daibanBit[daibantype][(107-daibancount)/2%5+4], daibanX[2], daibanY[2], paint);
				}else if(daibancount>69){
					canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint);
					canvas.drawBitmap(daibanBit[daibantype][(daibancount-70)/2], daibanX[1], daibanY[1], paint);
				}else if(daibancount>64){
					  canvas.save();
		    		    canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][9].getWidth()*scalerate*(69-daibancount)/5.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][9].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][9].getHeight()*scalerate));
		    		    canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint); 
						canvas.restore();
				}else if(daibancount>50){
		    		// Once the count reaches 64, it jumps straight to 50.
		    		daibancount=50;
		    	}
				break;
			case 3 :
				if(daibancount>115){
					daibanX[0]=-3.0f*scalerate;
					daibanY[0]=28*scalerate;
					paint.setAlpha(255);
					canvas.save();
		    		canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][19].getWidth()*scalerate*(daibancount-116)/10.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][19].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][19].getHeight()*scalerate));
					canvas.drawBitmap(daibanBit[daibantype][19], daibanX[0], daibanY[0], paint); 
					canvas.restore();
				}else if(daibancount>55){
					 canvas.drawBitmap(daibanBit[daibantype][19], daibanX[0], daibanY[0], paint);
				}else if(daibancount>50){
		    		    canvas.save();
		    		    canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][19].getWidth()*scalerate*(55-daibancount)/5.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][19].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][19].getHeight()*scalerate));
						canvas.drawBitmap(daibanBit[daibantype][19], daibanX[0], daibanY[0], paint); 
						canvas.restore();
		    	}
				break;
			default:
				break;
		    }
			// This matches the save before the translate.
			canvas.restore();
			}
		}
		// Resetting the paint keeps the alpha and colour set here from reaching later draws.
		paint.reset();
	}
}
