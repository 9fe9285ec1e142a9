package com.lorneren.outworld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import java.util.ArrayList;

public class AnimView  extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	
	boolean heroStepLock;
	public static double syscount=0;
	public int[] allgift;
	
	public boolean feixingtofeichuan;
	public boolean feichuanfanhuiflag;
	public float feichuanfanhuix;
	public float feichuanfanhuiy;
	public int feichuancount;
	public boolean dnpcdrawflag;//角色是否仍在地图上绘制
	public boolean dnpcshangflag;//飞船返回动画是否已初始化
	
	public float jichuangx;
	public float jichuangy;
	
	private boolean mIskeyLeft;
	private boolean mIskeyRight;
	private boolean mIskeyUp;
	private boolean mIskeyDown;
	public int tanludegreed;
	public boolean isReadyToExit;

	ArrayList<Point> baoxiangindex;
	
	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	public static float mMapPosX = 0, mMapPosY = 0;
	public static int mScreenWidth = 0,mScreenHeight=0;
	public static float scalerate=1;
	
	ArrayList<DrawHeroXY> allHerosXY;
	ChangJingSet mMap;
	Matrix mMatrix;
	
	/**
	 * 
	 * 方法名:DrawHerofeichuanfanhui
	 * 功能:绘制飞行飞船
	 * 传入参数:Canvas canvas画布，Paint paint  画笔
	 * 传出参数:无
	 */
	
	Bitmap[] zoudaofeichuanBit;
	Bitmap[] huoyanBitmap;
	float mHeroImageX;
	float mHeroImageY;
	private void DrawHerofeichuanfanhui(Canvas canvas, Paint paint) {
		// 本方法内的偏移量按未缩放的像素计算
		float scalerate = 1.0f;
		float tiletemp = TILE_WIDTH / AnimView.scalerate;
		float tiletemp2 = TILE_HEIGHT / AnimView.scalerate;	
		float mapxx = mMapPosX / AnimView.scalerate;
		float mapyy = mMapPosY / AnimView.scalerate;
		float heroposx = mHeroImageX / AnimView.scalerate;
		float heroposy = mHeroImageY / AnimView.scalerate;
		float feichuanxx=0,feichuanyy=0;
		  
		// Nothing in this method clears dnpcshangflag again, so the setup runs only on a call
		// where it is false.
		if (!dnpcshangflag) {// 判断如果是第一次进入则初始化变量
			dnpcshangflag = true;
			heroStepLock = true;
			feichuanfanhuix = -5 * tiletemp;// 设定飞船起始位置
			feichuanfanhuiy = 0.5f * mScreenHeight / AnimView.scalerate;// 设定飞船起始位置
			jichuangx = feichuanfanhuix;// 机穿框与飞船的起始位置
			jichuangy = feichuanfanhuiy - 35 * scalerate;
			feichuancount = 150;			
		} 

		// feichuancount drives the phases. At 150 the ship flies in. From 149 to 136 the pod
		// lowers. From 135 to 101 the hero is guided in. From 100 to 87 the pod rises. At 86 and
		// below the ship flies off. Changing any bound shifts every later phase.
		if (feichuancount > 149) {	
			// The step is tested before it is taken, so the ship halts 20 pixels or more left of
			// the hero and never passes that point.
			if (feichuanfanhuix + 10 * scalerate <= heroposx - 20* scalerate) {
				feichuanfanhuix = feichuanfanhuix + 10 * scalerate;
				jichuangx = feichuanfanhuix;// 机穿框与飞船的起始位置
				jichuangy = feichuanfanhuiy - 35 * scalerate;
			} else {
				feichuancount = 149;
			}
		}

		else if (feichuancount > 135) { // 136-149代表机穿从飞船下降
			// Fourteen frames (149 to 136) of 4 pixels lower the pod 56 pixels. The rise from 100
			// to 87 undoes this exactly.
			jichuangy = jichuangy + 4 * scalerate;
			feichuancount--;
		} else if (feichuancount > 100) {	
			// In this phase the count only drops on frames when dnpcdrawflag is set and the hero
			// is inside the band (feichuanfanhuiy-41, feichuanfanhuiy-23]. Otherwise it holds, so
			// the phase ends only after 35 such frames.
			if (dnpcdrawflag) {// 角色仍在地图上时，引导角色走进机穿			
				if (heroposy > feichuanfanhuiy - 23 * scalerate) {	// 角色在机穿下方，向上走				
					mIskeyLeft = mIskeyRight = mIskeyDown = false;
					mIskeyUp = true;				
				} else if (heroposy > feichuanfanhuiy - 41 * scalerate) {// 角色已到达机穿，所有方向停止				
					mIskeyLeft = mIskeyRight = mIskeyDown = mIskeyUp = false;			
					feixingtofeichuan = false;
					feichuancount--;				
				} else { // 角色在机穿上方，向下走
					mIskeyLeft =mIskeyRight= mIskeyUp=false;
					mIskeyDown=true;				
				}			
			} 
		}		
		  else if (  feichuancount >86) { 
		  jichuangy = jichuangy - 4 * scalerate; 
		  // The hero stops being drawn at 93, after the pod has risen 8 frames (32 pixels), while
		  // the rise continues to 87.
		  if (feichuancount == 93) {
		  dnpcdrawflag = false; 
		  } 
		  feichuancount--;	
			  } 
			  else {
		  if (feichuanfanhuix<= mScreenWidth + 150
		 * scalerate) { 
			  feichuanfanhuix = feichuanfanhuix + 15* scalerate; //飞船飞出屏幕
			  jichuangx = feichuanfanhuix;//机穿框与飞船的起始位置
			  jichuangy = feichuanfanhuiy - 35 * scalerate; } 
		  else{ feixingtofeichuan =false; feichuanfanhuiflag = false;
		 heroStepLock = false; isReadyToExit = true; } }
		
		//绘制小机穿	相对游戏地图。长画布不需要计算
			  canvas.save();canvas.translate(feichuanfanhuix -20* scalerate+ feichuanxx,feichuanfanhuiy+ 25* scalerate + feichuanyy);
			  canvas.rotate((float)90);
			  mMatrix.reset();mMatrix.setTranslate(-100*scalerate-0.5f*zoudaofeichuanBit[7].getWidth(),12*scalerate-0.5f*zoudaofeichuanBit[7].getHeight());
			  	// One full turn every 18 frames. The second wheel is offset 20 degrees so the pair
			  	// does not rotate in lockstep.
			  	mMatrix.preRotate((float)(syscount%18)/18*360,0.5f*zoudaofeichuanBit[7].getWidth(),0.5f*zoudaofeichuanBit[7].getHeight());
			  	canvas.drawBitmap(zoudaofeichuanBit[7], mMatrix, null);
			  	mMatrix.reset();mMatrix.setTranslate(100*scalerate-0.5f*zoudaofeichuanBit[7].getWidth(),12*scalerate-0.5f*zoudaofeichuanBit[7].getHeight());
			  	mMatrix.preRotate((float)(syscount%18)/18*360+20,0.5f*zoudaofeichuanBit[7].getWidth(),0.5f*zoudaofeichuanBit[7].getHeight());
			  	canvas.drawBitmap(zoudaofeichuanBit[7], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(-zoudaofeichuanBit[5].getWidth(),-0.5f*zoudaofeichuanBit[5].getHeight());
				canvas.drawBitmap(zoudaofeichuanBit[5], mMatrix, null);
				// Mirroring about the bitmap's right edge draws the other half, so the bitmap
				// holds only one side of a symmetric part.
				mMatrix.preScale(-1.0f, 1.0f,zoudaofeichuanBit[5].getWidth(), 0);
				canvas.drawBitmap(zoudaofeichuanBit[5], mMatrix, null);
			  	canvas.restore();
			  	canvas.save();
			  	canvas.translate(feichuanfanhuix + feichuanxx, feichuanfanhuiy + feichuanyy);
			  	canvas.rotate((float)90);		  		  	
			  	mMatrix.reset();mMatrix.setTranslate(40*scalerate-0.5f*zoudaofeichuanBit[3].getWidth(),-73*scalerate-0.5f*zoudaofeichuanBit[3].getHeight());
			    canvas.drawBitmap(zoudaofeichuanBit[3], mMatrix, null);
			      	
			    
			    mMatrix.reset();mMatrix.setTranslate(83*scalerate-0.5f*zoudaofeichuanBit[4].getWidth(),43*scalerate-0.5f*zoudaofeichuanBit[4].getHeight());
			    canvas.drawBitmap(zoudaofeichuanBit[4], mMatrix, null);
			  	
			    mMatrix.reset();mMatrix.setTranslate(-100*scalerate-0.5f*zoudaofeichuanBit[1].getWidth(),12*scalerate-0.5f*zoudaofeichuanBit[1].getHeight());
			  	mMatrix.preRotate((float)(syscount%18)/18*360,0.5f*zoudaofeichuanBit[1].getWidth(),0.5f*zoudaofeichuanBit[1].getHeight());
			  	canvas.drawBitmap(zoudaofeichuanBit[1], mMatrix, null);
			  	mMatrix.reset();mMatrix.setTranslate(100*scalerate-0.5f*zoudaofeichuanBit[1].getWidth(),12*scalerate-0.5f*zoudaofeichuanBit[1].getHeight());
			  	mMatrix.preRotate((float)(syscount%18)/18*360+20,0.5f*zoudaofeichuanBit[1].getWidth(),0.5f*zoudaofeichuanBit[1].getHeight());
			  	canvas.drawBitmap(zoudaofeichuanBit[1], mMatrix, null);

			  	
			  	mMatrix.reset();mMatrix.setTranslate(-22*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	// Frame offsets 3, 6 and 8 keep neighbouring flames on different images.
			  	canvas.drawBitmap(huoyanBitmap[(int)(syscount%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(-19*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	mMatrix.preRotate(13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+3)%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(-25*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	mMatrix.preRotate(-13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+6)%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(22*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+3)%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(19*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	mMatrix.preRotate(-13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+6)%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(25*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	mMatrix.preRotate(13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+8)%huoyanBitmap.length)], mMatrix, null);
			  	canvas.restore();
			       //VIP 使用八号图
			  	 Bitmap tempfc;
			  	 if(((MainActivity)MainActivity.mMainContext).isvipflag==true)
			  	 {
			  		 Log.i("TESTVIP", "2");
			  		 tempfc=zoudaofeichuanBit[8];
			  	 }
			  	 else
			  	 {
			  	//否则就是默认飞船
			  	  tempfc=zoudaofeichuanBit[0];
			  	 }
			  	
			   //绘制大飞船			  	
			  	mMatrix.reset();mMatrix.setTranslate(feichuanfanhuix-tempfc.getWidth()+ feichuanxx,feichuanfanhuiy-0.5f*tempfc.getHeight()+ feichuanyy);
			  	mMatrix.preRotate((float)90,tempfc.getWidth(),0.5f*tempfc.getHeight());
		    	canvas.drawBitmap(tempfc, mMatrix, null);
		    	// Same mirroring as the pod. The translate puts the mirror axis at
		    	// feichuanfanhuix, so the ship is centred on it.
		    	mMatrix.preScale(-1.0f, 1.0f,tempfc.getWidth(),0);
		    	canvas.drawBitmap(tempfc, mMatrix, null);
		          
		    	//添加小机穿到飞船下方
		    	mMatrix.reset();mMatrix.setTranslate(jichuangx-0.5f*zoudaofeichuanBit[2].getWidth()+ feichuanxx,jichuangy-0.5f*zoudaofeichuanBit[2].getHeight()+ feichuanyy);		    
		    	// The rotation pivot's y moves with the pod. At rest jichuangy is
		    	// feichuanfanhuiy-35, so the pivot is 78; after the 56-pixel descent it is 22.
		    	mMatrix.preRotate((float)90,0.5f*zoudaofeichuanBit[2].getWidth() ,(feichuanfanhuiy-35*scalerate)+78 * scalerate-jichuangy);//这个需要看机穿图的效果
		    	canvas.drawBitmap(zoudaofeichuanBit[2], mMatrix, null);
		
	}
	

	/**
	 * 
	 * 功能:绘制探路和寻宝
	 * 传入参数: 绘图画布，画笔
	 * 传出参数:无
	 */
	Bitmap tanluBit[];
	Bitmap xunbaoBit[];
	
	private void drawtanluxunbao(Canvas canvas, Paint paint) {
		// 本方法内的偏移量按未缩放的像素计算
		float scalerate = 1.0f;
		float tiletemp = TILE_WIDTH / AnimView.scalerate;
		float tiletemp2 = TILE_HEIGHT / AnimView.scalerate;	
		float mapxx = mMapPosX / AnimView.scalerate;
		float mapyy = mMapPosY / AnimView.scalerate;
		float heroposx = mHeroImageX / AnimView.scalerate;
		float heroposy = mHeroImageY / AnimView.scalerate;
		
		//探路天赋，仅在 maptype 为 0 的地图上显示
		if(allgift[15]!=-1&&mMap.maptype==0)
		{
			for(int i=0;i<MainActivity.duiSeq.length;i++)
			{
				NpcHero nn=MainActivity.DNPC.get(MainActivity.duiSeq[i]);
				if(nn.mGift.gifts!=null)
				{
				
					int k=0;
					for( k=0;k<nn.mGift.gifts.length;k++)
					{
						// Each talent has three gift values. Values 46 to 48 give (gift-1)/3 = 15.
						// The loop leaves k below the length only when such a gift was found.
						if((nn.mGift.gifts[k]-1)/3==15)
						{
							break;
						}
					}
				
					if(k<nn.mGift.gifts.length)
					{
						// Each party slot i uses its first entry at i*5. So allHerosXY must hold
						// at least 5*(duiSeq.length-1)+1 entries.
						float ssx=allHerosXY.get(i*5).ImageX/AnimView.scalerate;
						float ssy=allHerosXY.get(i*5).ImageY/AnimView.scalerate;
						
						mMatrix.reset();
						mMatrix.setTranslate( ssx+ 11.5f* scalerate, ssy-50* scalerate);		    	
						mMatrix.preRotate((int)((syscount)%360)+ 90,0.5f*tanluBit[1].getWidth(),0.5f*tanluBit[1].getHeight());
						canvas.drawBitmap(tanluBit[1], mMatrix, null);								
						// Triangle wave over 30 frames that fades in and out. For example, 20
						// folds to 10, giving alpha 170. The i*10 offset keeps party members out
						// of step.
						int tempaa=(int) ((syscount+i*10)%30);
						if(tempaa>15)
						{
							tempaa=30-tempaa;
						}
						paint.setAlpha((int)(((float)tempaa/15.0f)*255));
						canvas.drawBitmap(tanluBit[2], ssx + 11.5f* scalerate, ssy-50* scalerate, paint);
						// A new angle is taken only at the start of each 25-frame pulse, so the
						// markers keep a fixed heading while they travel out.
						if((int)(syscount%25)==0)// 张图每次运动完成时，图像调整一个角度
					    {
						 tanludegreed = (int)((syscount)%360);//改变图片旋转角度 
					    }
						// The radius grows from 14 to about 51 over the pulse while alpha falls
						// from 255 to about 58. At frame 24 the radius is 49.52.
						float tanlutouscale=14+((float)((syscount)%25)/25)*37;
						
						mMatrix.reset();
						// x uses sin and y uses -cos, so angle 0 points up on screen. The second
						// marker at +180 is its mirror through the centre.
						mMatrix.setTranslate(25 * scalerate + ssx + tanlutouscale * scalerate * (float) Math.sin(tanludegreed / 180f * Math.PI)-0.5f*tanluBit[0].getWidth(), 
								             ssy-36.5f* scalerate - tanlutouscale * scalerate * (float) Math.cos(tanludegreed / 180f * Math.PI)-0.5f*tanluBit[0].getHeight());
						mMatrix.preRotate(tanludegreed+90, 0.5f*tanluBit[0].getWidth(), 0.5f*tanluBit[0].getHeight());
						paint.setAlpha((int)(255-(205.0f*(float)((syscount)%25))/25.0f));
						canvas.drawBitmap(tanluBit[0], mMatrix, paint);
						
						 mMatrix.reset();
						 float tempdegreed=tanludegreed+180;
						 mMatrix.setTranslate(25* scalerate + ssx + tanlutouscale* scalerate * (float) Math.sin(tempdegreed / 180f * Math.PI)-0.5f*tanluBit[0].getWidth(),
								              ssy-36.5f* scalerate - tanlutouscale* scalerate * (float) Math.cos(tempdegreed / 180f * Math.PI)-0.5f*tanluBit[0].getHeight());			
						 mMatrix.preRotate(tempdegreed+90,0.5f*tanluBit[0].getWidth(),0.5f*tanluBit[0].getHeight());
						 canvas.drawBitmap(tanluBit[0], mMatrix, paint);
					}
				}
			}
		}
		
			// The seeking marker is drawn only while baoxiangindex holds at least one entry.
			if(allgift[16]!=-1&&baoxiangindex!=null&&baoxiangindex.size()>0)
			{
				for(int i=0;i<MainActivity.duiSeq.length;i++)
				{
					NpcHero nn=MainActivity.DNPC.get(MainActivity.duiSeq[i]);
					if(nn.mGift.gifts!=null)
					{
					
						int k=0;
						for( k=0;k<nn.mGift.gifts.length;k++)
						{
							if((nn.mGift.gifts[k]-1)/3==16)
							{
								break;
							}
						}
					
						if(k<nn.mGift.gifts.length)
						{
							float ssx=allHerosXY.get(i*5).ImageX/AnimView.scalerate;
							float ssy=allHerosXY.get(i*5).ImageY/AnimView.scalerate;
							// Clears the alpha left by the pathfinding pulse. The seeking icons
							// themselves are drawn with no paint.
							paint.reset();
							canvas.drawBitmap(xunbaoBit[0], ssx-4.5f* scalerate, ssy-59* scalerate, null);
							
							mMatrix.reset();
							mMatrix.setTranslate( ssx, ssy-54.5f* scalerate);		    	
							mMatrix.preRotate((float)((syscount)%40)/40*360,0.5f*xunbaoBit[1].getWidth(),0.5f*xunbaoBit[1].getHeight());
							canvas.drawBitmap(xunbaoBit[1], mMatrix, null);
							
							
						}
					}
				}
			}
		
		
		// The caller's paint is always left at defaults, whichever branches ran.
		paint.reset();
	}

}
