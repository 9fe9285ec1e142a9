package com.lorneren.outworld;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	// 程序上下文
	private Context mContext;
	//地图块实际显示长宽像素
	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	//动画计数
	public static double syscount=0;
	//地图块缩放率
	public static float scalerate=1;
	//地图的偏移坐标   显示位置
	public static float mMapPosX = 0;
	public static float mMapPosY = 0;
	//矩阵
	Matrix mMatrix;
	//路径
	Path mPath;
	//地图对象
	ChangJingSet mMap;
	
	//地图动画图片
	public Bitmap[] yunshuBit;
	public Bitmap[] tanceBit;
	//地图工厂动画
	public Bitmap[] gongchangBit;
	//地图工厂火焰动画
	public Bitmap[] gongchanghuoBit;
	//地图烟雾动画
	public Bitmap[] gongchangyanBit;
	public Bitmap[] yingdijidiBit;
	float mHeroImageX;
	float mHeroImageY;
	
	/**
	 * 地图的下层动画
	 */
	private void DrawdadonghuaformapIdXia(Canvas canvas,Paint paint)
	{
		//坐标已按缩放率换算，图片按原尺寸绘制
		float scalerate=1.0f;
		float TILE_WIDTHbi=TILE_WIDTH/AnimView.scalerate;
		float TILE_HEIGHTbi=TILE_HEIGHT/AnimView.scalerate;
		
		float  mMapPosXbi=mMapPosX/AnimView.scalerate;
		float  mMapPosYbi=mMapPosY/AnimView.scalerate;
		float mHeroImageXbi=mHeroImageX/AnimView.scalerate;
		float mHeroImageYbi=mHeroImageY/AnimView.scalerate;
		int dadonghuaX=0;
		int dadonghuaY=0;
		float dadonghua_posx=0;
		float dadonghua_posy=0;
		float juliyinxiao=0;
		int tempcount=0,tempcount2=0;
		if(mMap.dadonghuatype!=null)
		{
			// dadonghuaindex needs at least as many rows as dadonghuatype has entries. Types
			// outside 0 to 3 draw nothing.
			for(int k=0;k<mMap.dadonghuatype.length;k++)
			{							
				dadonghuaX=mMap.dadonghuaindex[k][0];
				dadonghuaY=mMap.dadonghuaindex[k][1];
				//地图下层动画首先分类
				switch(mMap.dadonghuatype[k])
				{
					case 0:
						canvas.save();
						// The origin is moved to the bottom-left corner of the tile, so sprites
						// are drawn upward with a negative y.
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						//////////////地上黑影动画///////////////////////////////////////
						mPath.reset();
						mPath.moveTo(0, 0);
						mPath.lineTo(41*scalerate, 21*scalerate);
						mPath.lineTo(247*scalerate-43*scalerate, 21*scalerate);
						mPath.lineTo(247*scalerate, 0);
						mPath.lineTo(247*scalerate, -25*scalerate);
						mPath.lineTo(0, -25*scalerate);
						mPath.close();
						paint.reset();
						paint.setColor(Color.BLACK);
						paint.setAntiAlias(true);//设置画笔的锯齿效果 
						// 153 of 255 is a shadow at about 60% opacity.
						paint.setAlpha(153);
						canvas.drawPath(mPath, paint);					
						// The translate is undone here because the fire and the factory below are
						// placed with absolute coordinates.
						canvas.restore();
						////////////////////火苗动画/////////////////////////////////////////////
						dadonghua_posx=(dadonghuaX*TILE_WIDTHbi+(gongchangBit[0].getWidth()*0.5f-gongchanghuoBit[0].getWidth()*0.5f)*scalerate+mMapPosXbi)/scalerate;
						dadonghua_posy=(dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-43*scalerate+mMapPosYbi)/scalerate;
						mMatrix.reset();
						mMatrix.setTranslate(dadonghua_posx, dadonghua_posy);
						// Each fire frame is held for 2 ticks before advancing.
						tempcount=(int)(syscount/2%gongchanghuoBit.length);
						canvas.drawBitmap(gongchanghuoBit[tempcount], mMatrix, null);
						///地上的工厂动画//////////////////////////////////////////////
						dadonghua_posx=(dadonghuaX*TILE_WIDTHbi+mMapPosXbi)/scalerate;
						dadonghua_posy=(dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-gongchangBit[0].getHeight()*scalerate+mMapPosYbi)/scalerate;
						mMatrix.reset();
						mMatrix.setTranslate(dadonghua_posx, dadonghua_posy);
						canvas.drawBitmap(gongchangBit[0], mMatrix, null);	
	
					break;

					case 1:
						canvas.save();
						
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						//////////////地上黑影动画///////////////////////////////////////
						mPath.reset();				
						mPath.moveTo(0, 29*scalerate);
						mPath.lineTo(120*scalerate, 29*scalerate);
						mPath.lineTo(120*scalerate, 12*scalerate);
						mPath.lineTo(172*scalerate, 12*scalerate);
						mPath.lineTo(172*scalerate, 24*scalerate);
						mPath.lineTo(234*scalerate, 24*scalerate);
						mPath.lineTo(234*scalerate, -1*scalerate);
						mPath.lineTo(0, -1*scalerate);
						mPath.close();
						paint.reset();
						paint.setColor(Color.BLACK);
						paint.setAntiAlias(true);//设置画笔的锯齿效果 
						paint.setAlpha(153);
						canvas.drawPath(mPath, paint);	
						
						mMatrix.reset();
						mMatrix.setTranslate(0, -yunshuBit[3].getHeight()*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yunshuBit[3], mMatrix, null);
						
						//======移动动画 2个===============
						canvas.save();
						Path path=new Path();
						path.addRect(new RectF(110*scalerate, -71*scalerate, 182*scalerate, 0), Path.Direction.CW);
						path.addRect(new RectF(182*scalerate, -65*scalerate, 220*scalerate, -12*scalerate), Path.Direction.CW);
						
						// The moving items are only visible inside the two belt rectangles added
						// above.
						canvas.clipPath(path);
						//音效位置与主角的距离
						float yinxiaox=dadonghuaX*TILE_WIDTHbi+mMapPosXbi+100*scalerate;
						float yinxiaoy=dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi-71*scalerate;					
						// This is the distance from the sound point to the hero, taken at the hero
						// position plus (25,35).
						juliyinxiao=(float)Math.sqrt((25*scalerate+mHeroImageXbi-yinxiaox)*(25*scalerate+mHeroImageXbi-yinxiaox)+(35*scalerate+mHeroImageYbi-yinxiaoy)*(35*scalerate+mHeroImageYbi-yinxiaoy));
						
						for(int j=0;j<2;j++)
						{						
							int m;
							m=k;
							// This is a 70-frame cycle. The j*35 term keeps the two items half a
							// cycle apart, and k*10 puts each map instance on its own phase.
							tempcount2=(int)((syscount+j*35+m*10)%70);
							// For frames 0 to 19 the item rises at x=195, from y=-12 up to y=-71.
							// For frames 20 to 69 it slides left along y=-71, from x=192.8 to
							// x=85.
							if(tempcount2<=19){
							// The sound is posted once per item per cycle, at frame 0, and only
							// while the hero is within 4.5 tiles. mContext must be a
							// SurfaceViewAcitvity or this cast throws.
							if(tempcount2==0&&juliyinxiao<=4.5*TILE_WIDTHbi){
								Message amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(34967);
								 amsg.arg1 = 18;
						         ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);								
					        }
							
							
							dadonghua_posx=195*scalerate;
							dadonghua_posy=(-12-59*tempcount2/19.0f)*scalerate;
							}else
							{
								dadonghua_posx=(195-110*(tempcount2-19)/50.0f)*scalerate;
								dadonghua_posy=-71*scalerate;
							}
							mMatrix.reset();
							mMatrix.setTranslate(dadonghua_posx, dadonghua_posy);
							mMatrix.preScale(scalerate, scalerate);
							canvas.drawBitmap(yunshuBit[0], mMatrix, null);
						}
						canvas.restore();		
						///////转动动画////////////////////////////////////////////////////////////////////
						canvas.save();
						// The rotating part is split across two layers. This pass draws the band
						// from y=-78 down to 0, and the upper pass draws the band from -102 to
						// -78.
						canvas.clipRect(new RectF(0, -78*scalerate, 90*scalerate, 0));
						
						mMatrix.reset();
						mMatrix.setTranslate(18*scalerate, -101*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						// It makes one full turn every 30 frames, which is 12 degrees per frame.
						// The k*2 term offsets each instance.
						mMatrix.preRotate((float)((syscount+k*2)%30)/30.0f*360.0f,yunshuBit[4].getWidth()*0.5f, yunshuBit[4].getHeight()*0.5f);
						canvas.drawBitmap(yunshuBit[4], mMatrix, null);	
						canvas.restore();
						canvas.restore();
					break;
						
					case 2:
						canvas.save();						
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						mMatrix.reset();
						mMatrix.setTranslate(0, -tanceBit[0].getHeight()*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(tanceBit[0], mMatrix, null);
						canvas.restore();
					break;
					
					case 3:						
						canvas.save();						
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						// In this 70-frame cycle, frame 7 shows for the first 4 ticks and frame 6
						// shows for the rest.
						tempcount2=(int)((syscount+k*10)%70);
						if(tempcount2<4)
						{
						mMatrix.reset();
						mMatrix.setTranslate(0, -yingdijidiBit[7].getHeight()*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yingdijidiBit[7], mMatrix, null);
						}else{
						mMatrix.reset();
						mMatrix.setTranslate(0, -yingdijidiBit[6].getHeight()*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yingdijidiBit[6], mMatrix, null);
						}
						
						canvas.restore();
						
					break;
					
					default:
					break;
				}
			}
			
		}
	}
		
	/**
	 * 地图的上层动画
	 */
	private void DrawdadonghuaformapIdshang(Canvas canvas,Paint paint)
	{
		//坐标已按缩放率换算，图片按原尺寸绘制
		float scalerate=1.0f;
		float TILE_WIDTHbi=TILE_WIDTH/AnimView.scalerate;
		float TILE_HEIGHTbi=TILE_HEIGHT/AnimView.scalerate;
		
		float  mMapPosXbi=mMapPosX/AnimView.scalerate;
		float  mMapPosYbi=mMapPosY/AnimView.scalerate;
		float mHeroImageXbi=mHeroImageX/AnimView.scalerate;
		float mHeroImageYbi=mHeroImageY/AnimView.scalerate;
		
		int dadonghuaX=0;
		int dadonghuaY=0;
		float dadonghua_posx=0;
		float dadonghua_posy=0;
		float juliyinxiao=0;
		
		int tempcount=0;
		if(mMap.dadonghuatype!=null)
		{
			for(int k=0;k<mMap.dadonghuatype.length;k++)
			{							
				dadonghuaX=mMap.dadonghuaindex[k][0];
				dadonghuaY=mMap.dadonghuaindex[k][1];
				//地图上层动画首先分类
				switch(mMap.dadonghuatype[k])
				{
					case 0:
						mMatrix.reset();
						mMatrix.setTranslate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-(gongchangBit[0].getHeight()+gongchangBit[1].getHeight())*scalerate+mMapPosYbi);
						mMatrix.preScale(scalerate, scalerate);						
						canvas.drawBitmap(gongchangBit[1], mMatrix, null);
						
						//音效位置与主角的距离
						float yinxiaox=dadonghuaX*TILE_WIDTHbi+mMapPosXbi+112*scalerate;
						float yinxiaoy=dadonghuaY*TILE_HEIGHTbi+mMapPosYbi;
						juliyinxiao=(float)Math.sqrt((25*scalerate+mHeroImageXbi-yinxiaox)*(25*scalerate+mHeroImageXbi-yinxiaox)+(35*scalerate+mHeroImageYbi-yinxiaoy)*(35*scalerate+mHeroImageYbi-yinxiaoy));
						for(int j=0;j<3;j++)
						{
							// The three stacks sit at x=70, 110 and 150.
							dadonghua_posx=(j*40+70)*scalerate;
							int m;
							m=j;
							// This is a 37-frame cycle with the three stacks 10 frames apart. The
							// height climbs from 150 to 182 over frames 0 to 12, then falls back
							// to 150 by frame 36, so the loop closes smoothly.
							tempcount=(int)((syscount+m*10)%37);
							
							//前12帧上升，之后下降
							if(tempcount<=12){
							dadonghua_posy=(150+tempcount*32.0f/12)*scalerate;
							}
							else
							{
								dadonghua_posy=(182-32.0f*(tempcount-12)/24)*scalerate;
							}
							mMatrix.reset();
							mMatrix.setTranslate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi+dadonghua_posx, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-dadonghua_posy+mMapPosYbi);
							mMatrix.preScale(scalerate, scalerate);
							canvas.drawBitmap(gongchangBit[3], mMatrix, null);
							// Smoke plays during frames 13 to 30, with each image held 2 ticks
							// (index 0 to 8), wrapped to the array length.
							if(tempcount>12&&tempcount<31)///////////烟雾的动画
							{
								mMatrix.reset();
								mMatrix.setTranslate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi+dadonghua_posx-10*scalerate, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-206*scalerate+mMapPosYbi);
								mMatrix.preScale(scalerate, scalerate);
								canvas.drawBitmap(gongchangyanBit[((tempcount-13)/2)%gongchangyanBit.length], mMatrix, null);
								// The sound is posted once per cycle, at the first smoke frame,
								// and only within 4.5 tiles of the hero.
								if(tempcount==13&&juliyinxiao<=4.5f*TILE_WIDTHbi){
									Message amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(34967);
									 amsg.arg1 = 19;
							         ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
								}
							}
							
						}
						
						dadonghua_posx=42*scalerate;
						
						mMatrix.reset();
						mMatrix.setTranslate(dadonghuaX*TILE_WIDTHbi+dadonghua_posx+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-(gongchangBit[2].getHeight()+65)*scalerate+mMapPosYbi);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(gongchangBit[2], mMatrix, null);
										
					break;

					case 1:
						canvas.save();
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						mMatrix.reset();
						mMatrix.setTranslate(13*scalerate, -163*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yunshuBit[1], mMatrix, null);
						mMatrix.reset();
						mMatrix.setTranslate(182*scalerate, -129*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yunshuBit[2], mMatrix, null);
										
						canvas.save();
						canvas.clipRect(new RectF(0, -102*scalerate, 90*scalerate, -78*scalerate));

						mMatrix.reset();
						mMatrix.setTranslate(18*scalerate, -101*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						mMatrix.preRotate((float)((syscount+k*2)%30)/30.0f*360.0f,yunshuBit[4].getWidth()*0.5f, yunshuBit[4].getHeight()*0.5f);
						canvas.drawBitmap(yunshuBit[4], mMatrix, null);	
						canvas.restore();
						
						// This is a 50-frame cycle. Smoke shows for the first 18 frames, using
						// image indices 0 to 8.
						tempcount=(int)((syscount+k*18)%50);
						if(tempcount<18)
						{
							mMatrix.reset();
							mMatrix.setTranslate(8*scalerate, -202*scalerate);
							mMatrix.preScale(scalerate, scalerate);
							canvas.drawBitmap(gongchangyanBit[(tempcount/2)%gongchangyanBit.length], mMatrix, null);
						}
						canvas.restore();
					break;
						
					case 2:
						canvas.save();
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						mMatrix.reset();
						mMatrix.setTranslate(0, -(tanceBit[1].getHeight()+tanceBit[0].getHeight())*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(tanceBit[1], mMatrix, null);	
						
						//旋转的部分
						mMatrix.reset();
						mMatrix.setTranslate(-65*scalerate, -245*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						// It makes one full turn every 90 frames, which is 4 degrees per frame.
						mMatrix.preRotate((float)((syscount+k*5)%90)/90.0f*360.0f,tanceBit[2].getWidth()*0.5f, tanceBit[2].getHeight()*0.5f);
						
						canvas.drawBitmap(tanceBit[2], mMatrix, null);
						canvas.restore();
						 	
					break;
					
					case 3:							
						canvas.save();						
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						int count=(int)((syscount+k*10)%70);
						if(count<20)
						{
							mMatrix.reset();
							mMatrix.setTranslate(0, -(yingdijidiBit[7].getHeight()+yingdijidiBit[0].getHeight())*scalerate);
							mMatrix.preScale(scalerate, scalerate);
							// For the first 20 frames of the 70-frame cycle this steps through
							// images 1 to 5, holding each for 4 ticks. Image 0 is shown otherwise.
							canvas.drawBitmap(yingdijidiBit[count/4%5+1], mMatrix, null);
						}
						else
						{
							mMatrix.reset();
							mMatrix.setTranslate(0, -(yingdijidiBit[7].getHeight()+yingdijidiBit[0].getHeight())*scalerate);
							mMatrix.preScale(scalerate, scalerate);
							canvas.drawBitmap(yingdijidiBit[0], mMatrix, null);
						}
						canvas.restore();
						
					break;
					
					default:
					break;
				}
			}
			
		}
	}

}
