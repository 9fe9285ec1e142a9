package com.lorneren.m3book;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import com.lorneren.particle.Particlestone;
import com.lorneren.particle.ParticlestoneSet;
import java.util.ArrayList;

//主视回调

public class StarrySkyView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable,View.OnTouchListener {
	public static int fangDaiBanDelay = 0;
	

	public static int showmainpinmuDelay= 0;
	public static boolean mainpinmuchuxian=false;
	
	private Canvas mCanvas;
	
	public int fdb_locX=-999;
	public int fdb_locY=-999;
	public int fdb_stayCount=0;

	
	int chudianDelay=0;
	int selbuttonindex=0;
	Matrix amatrix=new Matrix();
	
	float backscale=2.5f;//背景图放大
	
	ParticlestoneSet stoneSet=null;
	RectF shijiaoRect=null;

	//画笔
    private Paint mPaint = null;

	

	public int mScreenWidth; // 定义Activity显示的宽度.
	public int mScreenHeight; // 定义Activity显示的高度.
	
	
    
    
	public void logic_after_draw()
	{
		if (chudianDelay>0){
			chudianDelay--;
			if (chudianDelay==0)
			{
				Message amsg = ((MainActivity) MainActivity.mMainContext).bigviewhander.obtainMessage(78611234);
				amsg.arg1=selbuttonindex;
				((MainActivity) MainActivity.mMainContext).bigviewhander.sendMessage(amsg);
			}
		}
	}

	/**
	 * Runs once per frame. Every 200 frames it sets mainpinmuchuxian if the intro counter is at
	 * rest. The counter then runs 0 to 100 as a timeline: 0-20 base slides in, 20-40 part 1 moves
	 * out in x then y, 40-60 parts 2 do the same, 60-75 part 3 pulses, 75-85 part 4 is revealed.
	 */
	public void drawFDB() {
		if (fangDaiBanDelay > 0) {
			fangDaiBanDelay--;
			if (fangDaiBanDelay == 0) {
				if (showmainpinmuDelay==0)
				{
					if (!mainpinmuchuxian)
						mainpinmuchuxian=true;
					
				}
				// Reload the countdown, so the check above repeats every 200 frames rather than
				// only once.
				fangDaiBanDelay = 200;
			}
		}
		
		if (mainpinmuchuxian) {
			if (showmainpinmuDelay < 100) {
				showmainpinmuDelay++;
			}else
			{
				// At the end of the timeline, this message is re-sent on every frame until the
				// frame's alpha reads exactly 1.
				FrameLayout mem_mainframes=(FrameLayout)((MainActivity) MainActivity.mMainContext).findViewById(R.id.mem_mainframes);
				if ((mem_mainframes.getAlpha()!=1))
				{
					((MainActivity) MainActivity.mMainContext).bigviewhander.sendEmptyMessage(78611235);
				}
			}
		} else {
			// When the flag is cleared, the counter winds back one per frame, so the stages play
			// in reverse.
			if (showmainpinmuDelay > 0)
				showmainpinmuDelay--;
		}

		Bitmap[] fangdaibanBitmaps = ((MainActivity) MainActivity.mMainContext).fangdaibanBitmaps;
		
		// Indexes 0 to 4 are read below, so the array needs at least five entries. Only the first
		// and last entries are checked for null.
		if (null!=fangdaibanBitmaps
				&& null != fangdaibanBitmaps[fangdaibanBitmaps.length-1]
				&& null != fangdaibanBitmaps[0])
		{
			FrameLayout mem_mainframes=(FrameLayout)((MainActivity) MainActivity.mMainContext).findViewById(R.id.mem_mainframes);
			int[] location=new int[2];
			// 位置连续15帧未变化后改用缓存的位置
			if (fdb_locX==-999||fdb_locY==-999||fdb_stayCount<15)
			{
				mem_mainframes.getLocationOnScreen(location);
				if (fdb_locX==location[0]&&fdb_locY==location[1])
				{
					fdb_stayCount++;
				}else
					fdb_stayCount=0;
				fdb_locX=location[0];
				fdb_locY=location[1];
				
			}else
			{
				location[0]=fdb_locX;
				location[1]=fdb_locY;
			}
			
			float totalWidth=((MainActivity) MainActivity.mMainContext).amainlaywidth;
			float totalHight=((MainActivity) MainActivity.mMainContext).amainlayheight;
			float centerX = location[0]+totalWidth/2;
			float centerY = location[1]+totalHight/2;


			Bitmap baseBitmap = fangdaibanBitmaps[0];
			
			// Scales the base bitmap to 60% of the layout height. For example, a layout 1000 high
			// and a bitmap 300 high give 2.0.
			float basescale=totalHight*0.6f/baseBitmap.getHeight();
			
			// This save is balanced by the restore at the end of the block. Every nested save
			// below must also be restored, or later frames inherit the transforms.
			mCanvas.save();
			// Origin moves to the vertical centre. Draws with a negative y scale are mirrored
			// below this line.
			mCanvas.translate(0, centerY);
			
			float currate=1f;
			if (showmainpinmuDelay<20)
			{
				// Sine ease-in. At a counter of 10, currate is sin(pi/4) ≈ 0.707, so the base is
				// still 29% of its scaled width off to the left.
				currate =(float) Math.sin(showmainpinmuDelay/20f*Math.PI/2);
			}

			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth(),0-baseBitmap.getHeight()*basescale);
			amatrix.preScale(basescale, basescale);
			mCanvas.drawBitmap(baseBitmap, amatrix,null);
			
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth(),0+baseBitmap.getHeight()*basescale);
			amatrix.preScale(basescale, -basescale);
			mCanvas.drawBitmap(baseBitmap, amatrix,null);
			
			mCanvas.save();
			// Mirrors horizontally about the screen width, so each piece drawn after this appears
			// again at the right edge.
			mCanvas.translate(MainActivity.width, 0);
			mCanvas.scale(-1, 1);
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth(),0-baseBitmap.getHeight()*basescale);
			amatrix.preScale(basescale, basescale);
			mCanvas.drawBitmap(baseBitmap, amatrix,null);
			
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth(),0+baseBitmap.getHeight()*basescale);
			amatrix.preScale(basescale, -basescale);
			mCanvas.drawBitmap(baseBitmap, amatrix,null);
			mCanvas.restore();
			
			Bitmap zujianBitmap0 = fangdaibanBitmaps[1];
			Bitmap zujianBitmap3 = fangdaibanBitmaps[4];

			float currate0x=1;
			float currate0y=1;
			if (showmainpinmuDelay<20)
			{
				currate0x =0f;
				currate0y =0f;
			}else if (showmainpinmuDelay<30)
			{
				currate0x =(float) Math.sin((showmainpinmuDelay-20)/10f*Math.PI/2);
				currate0y =0f;
			}else if (showmainpinmuDelay<40)
			{
				currate0x = 1f;
				currate0y = (float) Math.sin((showmainpinmuDelay-30)/10f*Math.PI/2);
			}

			
		
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()+0.1f*currate0x*basescale*baseBitmap.getWidth(),
					0-0.2f*basescale*baseBitmap.getHeight()-zujianBitmap0.getHeight()*basescale
					-0.2f*currate0y*basescale*baseBitmap.getHeight());
			amatrix.preScale(basescale, basescale);
			mCanvas.drawBitmap(zujianBitmap0, amatrix,null);
			
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()+0.1f*currate0x*basescale*baseBitmap.getWidth(),
					0+0.2f*basescale*baseBitmap.getHeight()+zujianBitmap0.getHeight()*basescale
					+0.2f*currate0y*basescale*baseBitmap.getHeight());
			amatrix.preScale(basescale, -basescale);
			mCanvas.drawBitmap(zujianBitmap0, amatrix,null);
			
			mCanvas.save();
			mCanvas.translate(MainActivity.width, 0);
			mCanvas.scale(-1, 1);
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()+0.1f*currate0x*basescale*baseBitmap.getWidth(),
					0-0.2f*basescale*baseBitmap.getHeight()-zujianBitmap0.getHeight()*basescale
					-0.2f*currate0y*basescale*baseBitmap.getHeight());
			amatrix.preScale(basescale, basescale);
			mCanvas.drawBitmap(zujianBitmap0, amatrix,null);
			
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()+0.1f*currate0x*basescale*baseBitmap.getWidth(),
					0+0.2f*basescale*baseBitmap.getHeight()+zujianBitmap0.getHeight()*basescale
					+0.2f*currate0y*basescale*baseBitmap.getHeight());
			amatrix.preScale(basescale, -basescale);
			mCanvas.drawBitmap(zujianBitmap0, amatrix,null);
			mCanvas.restore();
			
			
			if (showmainpinmuDelay >= 75) {

				float curcliprectrate=1f;
				if (showmainpinmuDelay<85)
				{
					// The clip grows from the top-left corner, so part 4 is uncovered over 10
					// frames.
					curcliprectrate=(float) Math.sin((showmainpinmuDelay-75)/10f*Math.PI/2);
				}

				float tp_left=zujianBitmap0.getWidth()*basescale-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()
						+0.1f*currate0x*basescale*baseBitmap.getWidth();
				float tp_top=0-0.2f*basescale*baseBitmap.getHeight()-zujianBitmap0.getHeight()*basescale
						-0.2f*currate0y*basescale*baseBitmap.getHeight();
				mCanvas.save();
				mCanvas.clipRect(tp_left, tp_top,
						tp_left+curcliprectrate*basescale*zujianBitmap3.getWidth(), 
						tp_top+curcliprectrate*basescale*zujianBitmap3.getHeight());
				amatrix.reset();
				amatrix.setTranslate(tp_left, tp_top);
				amatrix.preScale(basescale, basescale);
				mCanvas.drawBitmap(zujianBitmap3, amatrix,null);
				mCanvas.restore();
				
				
				tp_top=0+0.2f*basescale*baseBitmap.getHeight()+zujianBitmap0.getHeight()*basescale
						+0.2f*currate0y*basescale*baseBitmap.getHeight();
				mCanvas.save();
				mCanvas.clipRect(tp_left, tp_top,
						tp_left+curcliprectrate*basescale*zujianBitmap3.getWidth(), 
						tp_top-curcliprectrate*basescale*zujianBitmap3.getHeight());
				amatrix.reset();
				amatrix.setTranslate(tp_left, tp_top);
				amatrix.preScale(basescale, -basescale);
				mCanvas.drawBitmap(zujianBitmap3, amatrix,null);
				mCanvas.restore();
				
				
				mCanvas.save();
				mCanvas.translate(MainActivity.width, 0);
				mCanvas.scale(-1, 1);


				 tp_left=zujianBitmap0.getWidth()*basescale-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()
						+0.1f*currate0x*basescale*baseBitmap.getWidth();
				 tp_top=0-0.2f*basescale*baseBitmap.getHeight()-zujianBitmap0.getHeight()*basescale
						-0.2f*currate0y*basescale*baseBitmap.getHeight();
					mCanvas.save();
					mCanvas.clipRect(tp_left, tp_top,
							tp_left+curcliprectrate*basescale*zujianBitmap3.getWidth(), 
							tp_top+curcliprectrate*basescale*zujianBitmap3.getHeight());
					amatrix.reset();
					amatrix.setTranslate(tp_left, tp_top);
					amatrix.preScale(basescale, basescale);
					
					mCanvas.drawBitmap(zujianBitmap3, amatrix,null);
					mCanvas.restore();
				
					
					tp_top=0+0.2f*basescale*baseBitmap.getHeight()+zujianBitmap0.getHeight()*basescale
							+0.2f*currate0y*basescale*baseBitmap.getHeight();
					mCanvas.save();
					mCanvas.clipRect(tp_left, tp_top,
							tp_left+curcliprectrate*basescale*zujianBitmap3.getWidth(), 
							tp_top-curcliprectrate*basescale*zujianBitmap3.getHeight());
					amatrix.reset();
					amatrix.setTranslate(tp_left, tp_top);
					amatrix.preScale(basescale, -basescale);
					mCanvas.drawBitmap(zujianBitmap3, amatrix,null);
					mCanvas.restore();
				mCanvas.restore();
			}
			
			
			
			


			if (showmainpinmuDelay >= 40) {
				Bitmap zujianBitmap1 = fangdaibanBitmaps[2];
				Bitmap zujianBitmap2 = fangdaibanBitmaps[3];
				
				float currate1x=1;
				float currate1y=1;
				if (showmainpinmuDelay<50)
				{
					currate1x=(float) Math.sin((showmainpinmuDelay-40)/10f*Math.PI/2);
					currate1y=0f;
				}else if (showmainpinmuDelay<60)
				{
					currate1x =1f;
					currate1y = (float) Math.sin((showmainpinmuDelay-50)/10f*Math.PI/2);
				}
				
				
				amatrix.reset();
				amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.7f*basescale*baseBitmap.getWidth()+0.1f*currate1x*basescale*baseBitmap.getWidth(),
						0-0.1f*basescale*baseBitmap.getHeight()-zujianBitmap1.getHeight()*basescale
						-0.1f*currate1y*basescale*baseBitmap.getHeight());
				amatrix.preScale(basescale, basescale);
				mCanvas.drawBitmap(zujianBitmap1, amatrix,null);
				// Alpha follows sin over 0..pi, rising to 255 near counter 67 and falling back to
				// 0 at 75. mPaint keeps the last alpha set here after this method returns.
				if (showmainpinmuDelay >= 60&&showmainpinmuDelay< 75) {
					mPaint.setAlpha(
							(int) (255* (float) Math.sin(((showmainpinmuDelay - 60) / 15f) * Math.PI
							))
					);
					mCanvas.drawBitmap(zujianBitmap2, amatrix,mPaint);
				}
				
				amatrix.reset();
				amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.7f*basescale*baseBitmap.getWidth()+0.1f*currate1x*basescale*baseBitmap.getWidth(),
						0+0.1f*basescale*baseBitmap.getHeight()+zujianBitmap1.getHeight()*basescale
						+0.1f*currate1y*basescale*baseBitmap.getHeight());
				amatrix.preScale(basescale, -basescale);
				mCanvas.drawBitmap(zujianBitmap1, amatrix,null);
				if (showmainpinmuDelay >= 60&&showmainpinmuDelay< 75) {
					// Reuses the alpha set just above on the shared paint.
					mCanvas.drawBitmap(zujianBitmap2, amatrix,mPaint);
				}
				
				mCanvas.save();
				mCanvas.translate(MainActivity.width, 0);
				mCanvas.scale(-1, 1);
				
				amatrix.reset();
				amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.7f*basescale*baseBitmap.getWidth()+0.1f*currate1x*basescale*baseBitmap.getWidth(),
						0-0.1f*basescale*baseBitmap.getHeight()-zujianBitmap1.getHeight()*basescale
						-0.1f*currate1y*basescale*baseBitmap.getHeight());
				amatrix.preScale(basescale, basescale);
				mCanvas.drawBitmap(zujianBitmap1, amatrix,null);
				if (showmainpinmuDelay >= 60&&showmainpinmuDelay< 75) {
					mPaint.setAlpha(
							(int) (255* (float) Math.sin(((showmainpinmuDelay - 60) / 15f) * Math.PI
							))
					);
					mCanvas.drawBitmap(zujianBitmap2, amatrix,mPaint);
				}
				
				amatrix.reset();
				amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.7f*basescale*baseBitmap.getWidth()+0.1f*currate1x*basescale*baseBitmap.getWidth(),
						0+0.1f*basescale*baseBitmap.getHeight()+zujianBitmap1.getHeight()*basescale
						+0.1f*currate1y*basescale*baseBitmap.getHeight());
				amatrix.preScale(basescale, -basescale);
				mCanvas.drawBitmap(zujianBitmap1, amatrix,null);
				if (showmainpinmuDelay >= 60&&showmainpinmuDelay< 75) {
					mCanvas.drawBitmap(zujianBitmap2, amatrix,mPaint);
				}
				
				
				mCanvas.restore();
				
			}
			
			
			
			mCanvas.restore();
			
		}
	}
	
	/**
	 * Returns true as soon as any stone's rectangle overlaps the aim box around (width/2,
	 * height*3/5). stoneSet must be set before this is called.
	 */
	public boolean judgeduijiao()
	{
		Bitmap[] background = ((MainActivity) MainActivity.mMainContext).backgroudbitmap;
		float bombscale=1.0f;
		
		float miaozhunx=mScreenWidth/2;
		float miaozhuny=mScreenHeight*3/5;
		if (stoneSet.bpSet.size()>0)
		{
			ArrayList<Integer> toremoveindex=new ArrayList<Integer>();
			ArrayList<Object> flyparts=new ArrayList<Object>();
			for (int j = 0; j < stoneSet.bpSet.size(); j++) { 
				Particlestone astone = stoneSet.bpSet.get(j);
				
				RectF pengzhuangRect = astone.position;
				
				int x1=(int) pengzhuangRect.left;
				int y1=(int) pengzhuangRect.top;
				
				if (shijiaoRect!=null)
				{
					if(background!=null){//修正位置到绘制图
						if (background!=null&&background[1]!=null&&!background[1].isRecycled()) {
						float totalbackwidth=0.66f*background[1].getWidth()*backscale;
						float totalbackheight=background[1].getHeight()*backscale;
						float bottombackw=totalbackwidth/4;
						// Shifts the stone from view coordinates into background-drawing
						// coordinates. For example, a background 1000 wide gives 0.66*1000*2.5/4 =
						// 412.5 before subtracting shijiaoRect.left.
						float adjustx=bottombackw-shijiaoRect.left;
						float adjusty=0-shijiaoRect.top;
						
						// Compound assignment to an int truncates the float offset.
						x1+=adjustx;
						y1+=adjusty;
						}
					}
					
				}
				
				int w1=(int) (astone.scalerate *astone.initWidth);
				int h1=(int) (astone.scalerate*astone.initHight);
				
				// For example, a screen of 1080x1920 gives an aim box at x 518, y 1141, 43 wide
				// and 21 high.
				int x2=(int) (miaozhunx-mScreenWidth*bombscale/50);
				int y2=(int) (miaozhuny-mScreenWidth*bombscale/100);
				int w2=(int) (mScreenWidth*bombscale/25);
				int h2=(int) (mScreenWidth*bombscale/50);
				
				
				// Reduces to x1<=x2+w2 && x1+w1>x2 && y1<y2+h2 && y1+h1>y2. Touching the right
				// edge counts as a hit, but touching the bottom edge does not.
				if (
					(x1<x2||x1<=x2+w2)&&(x1>x2||x1+w1>x2)
					&&
					(y1<y2||y1<y2+h2)&&(y1>y2||y1+h1>y2)
					)
				{
					
					return true;
				}

			}
		}
		return false;
	}
	
}
