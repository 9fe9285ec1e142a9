package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.particle.Explosion;
import java.util.ArrayList;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener{
	////////////////////////////////////////////////////////
	// 屏幕分辨率
	static public int mScreenWidth = 0;
	static public int mScreenHeight = 0;
	public static float scalerate=1.f;
	public static float mMapPosX  = 0;				// 地图的偏移坐标
	public static float mMapPosY  = 0;
	public static float TILE_WIDTH;			// 瓦片格子的尺寸
	public static float TILE_HEIGHT;
    ArrayList<Explosion> explosions;				// 烟花绽放后的效果
	public String[] yanhuaStr;// 烟花图片
	public Bitmap[] yanhuaBit;
	boolean updateComeNPCflag;
	/////////////////////////
	public ArrayList<Integer> yanhuaDelay;		// 烟花绽放延时
	public ArrayList<Point> yanhuaPoints;
	public ArrayList<Float> yanhuaSpeed;
	ChangJingSet mMap;			// 地图
	public int eventcaozuo;// 2为欢呼
	public int isnowzaoyuzhan; // 战斗标记
	Paint mPaint;
	private Context mContext;
	//////////////////////////////
	// 遥感图
	public Bitmap[] yaoganBitmap;
	private boolean mIskeyRight,mIskeyLeft,mIskeyUp,mIskeyDown;// 上下左右
	boolean yaoganflag; // 摇感
	public int gotogamedelay; // 转换到游戏界面的延迟
	public boolean autowalking; // 自动寻路中
	
	/////////////////////////////////////////////////////
	// 设置虚拟遥杆的方向
	public void setYaoState(int x,int y){
		// 摇杆的中心点
		int quanX=(int)(0.124f* mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
		int quanY=(int)(0.6759f* mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
		int zhuanX=x-quanX;
		int zhuanY=quanY-y;
		mIskeyRight=false;
		mIskeyLeft=false;
		mIskeyUp=false;
		mIskeyDown=false;
		// The flags are cleared before this return, so battle, auto-walk or the other blocking
		// states also stop any movement already held.
		if(isnowzaoyuzhan!=0 || yaoganflag || autowalking|| updateComeNPCflag)return;
		if( zhuanX+ zhuanY>0 && zhuanX- zhuanY>=0 ){
			mIskeyRight=true;
		}
		if( zhuanX+ zhuanY<=0 && zhuanX- zhuanY<0 ){
			mIskeyLeft=true;
		}
		if( zhuanX+ zhuanY>0 && zhuanX- zhuanY<0 ){
			mIskeyUp=true;
		}
		if( zhuanX+ zhuanY<0 && zhuanX- zhuanY>0 ){
			mIskeyDown=true;
		}
		return;
	}
	// 切换画面的动画效果:s_to_p是进入下一个画面
	public void drawQieHuanDongHua(Canvas canvas,boolean s_to_p,int index)
    {	
		Bitmap[] qiehuanBitmaps=((MainActivity)MainActivity.mMainContext).qiehuanBitmaps;
		if(qiehuanBitmaps==null || qiehuanBitmaps[0]==null)return; // 切换动画图片未加载
        int totalWidth=mScreenWidth;
        int totalHight=mScreenHeight;
        Paint paint=new Paint();
         
        // 绘制背景     
        Bitmap baseBitmap = qiehuanBitmaps[5];
        // Each half of the background covers half the screen width and the full height.
        float basescale_w=0.5f*totalWidth/baseBitmap.getWidth();
        float basescale_h=1.0f*totalHight/baseBitmap.getHeight();
        // Only the entering transition is drawn; when s_to_p is false nothing is painted.
        if(s_to_p)
        {
            // Gap timeline: frames 0-20 close from 1 to 0, odd frames 21-31 shake (frame 21 gives
            // 0.05), 32-59 stay shut at 0, and 60-70 open back to 1. Other frames stay 0.
            float curjiangerate=0;
            if(index<=20)
            curjiangerate=(20-index)/20.0f;
            else if(index<=31)
            {
                  if(index%2==1)
                  curjiangerate=0.05f*(31-index)/10.0f;
                  else
                  curjiangerate=0.0f;
            }
            else if(index>=60 && index<=70)
            {
                   curjiangerate=(index-60)/10.0f;
            }
              
              float baseoffset=totalWidth*curjiangerate;
              Matrix amatrix=new Matrix();
              // 视口的左半部分
              amatrix.setTranslate(-totalWidth*0.5f*curjiangerate,0);
              amatrix.preScale(basescale_w,basescale_h);           
              canvas.drawBitmap(baseBitmap, amatrix, null); 
              // 视口的右半部分
              amatrix.reset();
              amatrix.setTranslate(totalWidth+totalWidth*0.5f*curjiangerate,0);
              // A negative x scale mirrors the image around the translate point, so the right half
              // is anchored at the screen's right edge and extends leftwards.
              amatrix.preScale(-basescale_w,basescale_h);
              canvas.drawBitmap(baseBitmap, amatrix, null);
              // 绘制铁锤        
              Bitmap tiechuiBitmap = qiehuanBitmaps[1];
              float tiechuioffset=0.0468f*basescale_h*tiechuiBitmap.getHeight(); // 铁锤纵向偏移
              float tiechuiwidth=0.3211f*basescale_w*tiechuiBitmap.getWidth();// 铁锤横向位移
              // The hammer slides out over frames 53-60. Frame 56 gives 3/7 of the full offset,
              // and it stays at full from 61 on.
              if(index<53) tiechuiwidth=0;
              else if(index>=53 && index<=60)
              tiechuiwidth=tiechuiwidth*((index-53)/7.0f);

              amatrix.reset();
              amatrix.setTranslate(-totalWidth*0.5f*curjiangerate+totalWidth*0.5f-tiechuiBitmap.getWidth()*basescale_w-tiechuiwidth,totalHight/2+tiechuioffset-tiechuiBitmap.getHeight()*basescale_h/2);
              amatrix.preScale(basescale_w,basescale_h);
              canvas.drawBitmap(tiechuiBitmap, amatrix, null);   

              amatrix.reset();
              amatrix.setTranslate(totalWidth+totalWidth*0.5f*curjiangerate-totalWidth*0.5f+tiechuiBitmap.getWidth()*basescale_w+tiechuiwidth,totalHight/2+tiechuioffset-tiechuiBitmap.getHeight()*basescale_h/2);
              amatrix.preScale(-basescale_w,basescale_h);
              canvas.drawBitmap(tiechuiBitmap, amatrix, null); 
              // 绘制锤柄        
              Bitmap chuibingBitmap = qiehuanBitmaps[0];
              amatrix.reset();
              amatrix.setTranslate(-totalWidth*0.5f*curjiangerate,totalHight/2-chuibingBitmap.getHeight()*basescale_h/2);
              amatrix.preScale(basescale_w,basescale_h);
              canvas.drawBitmap(chuibingBitmap, amatrix, null);     

              amatrix.reset();
              amatrix.setTranslate(totalWidth+totalWidth*0.5f*curjiangerate,totalHight/2-chuibingBitmap.getHeight()*basescale_h/2);
              amatrix.preScale(-basescale_w,basescale_h);
              canvas.drawBitmap(chuibingBitmap, amatrix, null);
              //绘制准备对抗字样
              if(index>=32 && index<53)
              {
                    Bitmap fightbaseBitmap=qiehuanBitmaps[2];
                    amatrix.reset();
                    amatrix.setTranslate(totalWidth/2-fightbaseBitmap.getWidth()*basescale_w,totalHight/2-fightbaseBitmap.getHeight()*basescale_h/2);
                    amatrix.preScale(basescale_w,basescale_h);
                    canvas.drawBitmap(fightbaseBitmap, amatrix, null); 

                    amatrix.reset();
                    amatrix.setTranslate(totalWidth/2+fightbaseBitmap.getWidth()*basescale_w,totalHight/2-fightbaseBitmap.getHeight()*basescale_h/2);
                    amatrix.preScale(-basescale_w,basescale_h);
                    canvas.drawBitmap(fightbaseBitmap, amatrix, null);
              }
              // Frame 70 is the last opening frame; the ready message is sent once, when the
              // caller reaches this index.
              if(index==70)
              {
            	   gotogamedelay=0;
	   			   ((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(SurfaceViewAcitvity.REFRESHRESOURCEOK);
              }
        }
    }
    ////////////////////////////////////////////////////////////////
	// 欢呼事件
    private void DrawHuanDeng(Canvas canvas) {
    	// 初始化烟花
		if(eventcaozuo!=-1){
			switch(eventcaozuo){
			case 2:// 欢呼
				if(mMap.mapId<0 || mMap.mapId>5)break; // 只在0到5号地图有效
				// 欢呼效果
		    	if(yanhuaDelay.size()<18 && Math.random()<0.1f){
		    		yanhuaDelay.add(100);
		    		int x=(int)((9+17*Math.random())*TILE_WIDTH);// 地图上的位置
		    		int y=(int)((13+9*Math.random())*TILE_HEIGHT);
		    		Point point=new Point(x,y);
		    		yanhuaPoints.add(point);
		    		// Speed is 5 * scalerate * (0.8 to 1.2) pixels per frame.
		    		float speed=5.0f*scalerate*(float)(1.2-0.4*Math.random());
		    		yanhuaSpeed.add(speed);
		    	}
		    	/////////////////////////////////////////////////////////////////////////
		    	canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				////////////////////////////////////////////////////////////////////////
		    	// 初始化图片
		    	for(int i=0;i<yanhuaBit.length;i++){
		    		if(yanhuaBit[i]==null)// 加载烟花图片
		    		yanhuaBit[i]=this.getImageFromAssert(mContext,yanhuaStr[i],scalerate,scalerate,true);
		    	}
		    	// 显示烟花
		    	Result:
		    	for(int i=0;i<yanhuaDelay.size();i++){
		    		// delay, points and speed are parallel lists and must stay index-aligned.
		    		Integer delay=yanhuaDelay.get(i);
		    		if(delay>0){
		    			if(delay>100){
		    				delay=100;
		    			}
		    			Point point=yanhuaPoints.get(i);
		    			float speed=yanhuaSpeed.get(i);
		    			float x=point.x;
		    			float y=point.y;
		    			// Delay 100 down to 66 is the rising shell, drawn 35*speed at most above
		    			// its start. yanhuaBit[delay%4] needs at least four images.
		    			if(delay>65){// 100 --->65
		    				float offset=point.y-(100-delay)*speed;
		    			    canvas.drawBitmap(yanhuaBit[delay%4], x,offset, null);
		    			}// 65 来到 0
		    			else if(delay==65){
		    				Bitmap[]  baozhaBitmap=((MainActivity)MainActivity.mMainContext).baozhaBitmap;
		    				float offset=point.y-(100-delay)*speed;
		    				float scale=((MainActivity)MainActivity.mMainContext).pinmushipei*4.0f*(float)(1.4-0.4*Math.random());
		    				
		    				Rect aRect=new Rect((int)(x-baozhaBitmap[0].getWidth()*scale/2),(int)(offset-baozhaBitmap[0].getHeight()*scale/2),
		    						(int)(baozhaBitmap[0].getWidth()*scale/2+x),
		    					(int)(baozhaBitmap[0].getHeight()*scale/2+offset));
		    				
		    				// Index 7 keeps the default palette MainActivity.baozhucolors.
		    				int yanseIndex=(int)(8*Math.random());
		    				int[] colorsofyanhua ;
		    				colorsofyanhua=MainActivity.baozhucolors;
		    		  		switch(yanseIndex){
		    		  		case 0: 
		    		  			colorsofyanhua=new int[]{0xffff0000};
		    		  			break;
		         			case 1: 
		         				colorsofyanhua=new int[]{0xffff7f00};
		    	     			break;
		    	   			case 2: 
		    	   				colorsofyanhua=new int[]{0xffffff00};
		    		  			break;
		    	  			case 3:
		    	  				colorsofyanhua=new int[]{0xff00ff00};
		    			  		break;
		    	  			case 4: 
		    	  				colorsofyanhua=new int[]{0xff0000ff};
		    	  				break;
		    	  			case 5: 
		    	  				colorsofyanhua=new int[]{0xff00ffff};
		    			  		break;
		    	  			case 6:
		    	  				colorsofyanhua=new int[]{0xffff00ff};
		    			  		break;
		    	 			}
		    				
		    				explosions.add(new Explosion((int)(100+100*Math.random()),(int)x,(int)offset,colorsofyanhua,aRect,mPaint));
		    			}
		    			delay=delay-1;
		    			yanhuaDelay.set(i, delay);
		    		}else{
		    			// An entry is removed only on the pass after it reaches 0. All three lists
		    			// drop the same index, and i-- keeps the next entry from being skipped.
		    			yanhuaDelay.remove(i);
		    			yanhuaPoints.remove(i);
		    			yanhuaSpeed.remove(i);
		    			i--;
		    			continue Result;
		    		}
		    	}
		    	// 显示爆炸
		    	if(((MainActivity)MainActivity.mMainContext).baozhaBitmap!=null){
		    	   Explosion aExplosion;
		     	   Explosion4:
		    	   for(int i=0;i<explosions.size();i++){
		    			aExplosion=explosions.get(i);
		    			if(aExplosion.isDead()){//爆炸效果是否消失
		    				explosions.remove(i);
		    				i--;
		    				continue Explosion4;
		    			}
		    			// The shared paint is passed to every Explosion, so it is reset before
		    			// each draw.
		    			mPaint.reset();
		    			aExplosion.draw(canvas);
		    			aExplosion.updateSelfRect();
		    		}
		    	}
		    	
		    	//////////////////////////////////
				canvas.restore();
		    	break;
			}// switch
		}// 有特效发生
		mPaint.reset();
	}
    
}
