package com.lorneren.m3book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Render thread for the main screen: one loop draws each frame into the surface, leaving out the
 * regions covered by other views, and tries to keep about 50 ms per frame.
 */
public class StarrySkyView extends SurfaceView implements
SurfaceHolder.Callback, Runnable,View.OnTouchListener{

	public static  int showmainpinmuDelay=0;//主频幕初始延时显示

	public static  boolean mainpinmuchuxian=false;

	public static float canvasscale=1.0f;//当前缩略图倍率

	static boolean congsongflag=false;//连续送能标志
	
	public static double cncount=-1;//动画里做图差帧计数
	public static  boolean mIsRunning = false;//是否运行，来控制副线程

	private Canvas mCanvas = null;

	Rect tfwqRect=new Rect();
	int locstablecount=0;
	int[] loc_tf_yb=new int[2];
	public TFWQDrawer atfwqdrawer=null; 
	public YibiaoDrawer aybqdrawer=null; 
	public float textyoffset = 0;//纯移动(倒流)测试(logo)
	
	int chudianDelay = 0;                          //充电延时

	public Bitmap[] daohangBitmaps=null; 
	
	private Paint mPaint = null;

	private boolean initokFlag=false;

	private SurfaceHolder mSurfaceHolder = null;


	private double syscount = 0;


	public void run() {

		// The loop exits only when mIsRunning is cleared. While the screen is not drawable it
		// polls every 500 ms instead.
		while (mIsRunning) {
			boolean sleepduetoherowindow=false;
			if(((MainActivity)MainActivity.mMainContext).heroWindow!=null)
				if(((MainActivity)MainActivity.mMainContext).heroWindow.isShowing()==true)//如果武将图鉴显示中
					sleepduetoherowindow=true;
			
			
			//游戏主界面显示状态且无弹窗√
			if (sleepduetoherowindow==false&&MainActivity.isonMainActivity
					&&initokFlag&&!MainActivity.isstartloading&&!MainActivity.isreadytohideflag) {   
				// The holder lock is held from locking the canvas through posting it, so the whole
				// frame is built under it.
				synchronized (mSurfaceHolder) {
					double startT = System.currentTimeMillis();//绘图前起始时间毫秒记录
				
					Path fugaipath = new Path();
					boolean isclipornot=false;//是否裁剪
					
					
					//处理蓄能棒超出下拉轨道显示下方区域情况
					float xialafugaihight=MainActivity.xialahight+MainActivity.chongnengy;
					// The cover only starts once the bar passes 0.4122 of the track height. For
					// example, xialahight 1000 and chongnengy -300 give 700 > 412.2, so the top
					// 287.8 px are left undrawn.
					if(xialafugaihight > MainActivity.xialahight*0.4122f)
					{
						fugaipath.addRect(0, 0, MainActivity.width, xialafugaihight - MainActivity.xialahight*0.4122f, Direction.CW);
						isclipornot=true;
					}
					
					boolean isdrawtfwq=false;
					if(atfwqdrawer!=null&&MainActivity.curpanelindex==3){//如果是副断点界面才进行处理。

						FrameLayout mem_mainframes=(FrameLayout)((MainActivity)MainActivity.mMainContext).findViewById(R.id.mem_mainframes);
						if (mem_mainframes.getAlpha() != 0)  // 处于主界面
							isdrawtfwq=true;

					}
					
					if(isdrawtfwq)//如果是副断点界面才进行处理。
					{
						TFWQView tfwqview=(TFWQView)((MainActivity)MainActivity.mMainContext).findViewById(R.id.tfwqview);
						if(tfwqview==null)//如果已清除
						{
							mCanvas = mSurfaceHolder.lockCanvas();
						}else{
							
							// The on-screen position is read again until it has matched on 75
							// consecutive reads. After that the stored locX/locY are reused
							// without querying the view.
							if(tfwqview.locX==-999||tfwqview.locY==-999
									||tfwqview.stayCount<75)//如果无已保存的固定位置就去重新获取下 或者 虽有保存但不固定
							{
								tfwqview.getLocationOnScreen(loc_tf_yb);  
								if(tfwqview.locX==loc_tf_yb[0]&&tfwqview.locY==loc_tf_yb[1])
									tfwqview.stayCount++;//位置未变则累计
								else tfwqview.stayCount=0;
								tfwqview.locX=loc_tf_yb[0];
								tfwqview.locY=loc_tf_yb[1];
							}else
							{
								loc_tf_yb[0]=tfwqview.locX;
								loc_tf_yb[1]=tfwqview.locY;
							}
							tfwqRect.left=loc_tf_yb[0];
							tfwqRect.top=loc_tf_yb[1];
							tfwqRect.right=loc_tf_yb[0]+tfwqview.getWidth();
							tfwqRect.bottom=loc_tf_yb[1]+tfwqview.getHeight();
							fugaipath.addRect(loc_tf_yb[0], loc_tf_yb[1], loc_tf_yb[0]+tfwqview.getWidth(), loc_tf_yb[1]+tfwqview.getHeight(), Direction.CW);
							isclipornot=true;
							// Locking only tfwqRect limits the update to that rectangle. Otherwise
							// the whole surface is locked.
							if(chudianDelay==0 && locstablecount >= 25)
							{
								mCanvas = mSurfaceHolder.lockCanvas(tfwqRect);
							}else
								mCanvas = mSurfaceHolder.lockCanvas(); // 锁定整个画布
						}
					}else
					{
						mCanvas = mSurfaceHolder.lockCanvas(); // 锁定整个画布
					}
					if (mCanvas != null) {
						// -999 marks that save() has not run yet, so the catch block only restores
						// a state that was actually saved.
						int count = -999;
						syscount++;	
						try {
							
							// 如果在主界面 且 有操作台 且 正处于存储界面
							if (MainActivity.isonMainActivity
									&& YibiaoView.caozuotaiHight > 0&&MainActivity.curshowstoreorzhucang==1) {
								// 操作台区域不重绘
								fugaipath.addRect(0, MainActivity.hight-YibiaoView.caozuotaiHight*0.7091f, MainActivity.width, MainActivity.hight, Direction.CW);
								isclipornot=true;
							}
							
							//如果在主界面 且 是主城 且 商店图已加载
							if (MainActivity.isonMainActivity&&MainActivity.curshowstoreorzhucang==0
									&&((MainActivity)MainActivity.mMainContext).shopbitmap!=null) {
								//增加局不重绘
								fugaipath.addRect(0, 0, MainActivity.width, (int)(MainActivity.width /1.809f), Direction.CW);
								isclipornot=true;
								
							}

							// Above 2.65 the frame is cleared to black and horizontal bands are
							// clipped out, so they stay black. Each band is hight/25 tall. With
							// clipnum 4 on a 1000 px screen, 40 px bands start at 0, 250, 500 and
							// 750.
							if (canvasscale > 2.65f){
								mCanvas.drawColor(Color.BLACK);
								int clipnum=(int)((canvasscale-2.65f)/0.0125f);
								if(clipnum>0){
									for(int n=0;n<clipnum;n++)
									{
										mCanvas.clipRect(new RectF(0, 0+n*((float)MainActivity.hight/clipnum), MainActivity.width, 0+(n+clipnum/25f)*((float)MainActivity.hight/clipnum)), Region.Op.DIFFERENCE);
									}
								}
							}

							// The band clips above were set before this save, so restoreToCount
							// does not undo them for the rest of the frame.
							count=mCanvas.save();
							// DIFFERENCE excludes every rectangle collected in fugaipath, so
							// draw() and draw1() do not paint over those regions.
							if(isclipornot)
								mCanvas.clipPath(fugaipath, Region.Op.DIFFERENCE);

							draw(); // 用mCanvas绘画
							draw1();
							mCanvas.restoreToCount(count);
							
							// These draw after the restore, so they are not limited by the cover
							// path.
							drawXiaLa();//画重能下拉轨道
							drawFDB();//画副断点
							
							//如果需要在sufaceview上画副断点图
							if(isdrawtfwq)
							{
								mCanvas.save();
								TFWQView tfwqview=(TFWQView)((MainActivity)MainActivity.mMainContext).findViewById(R.id.tfwqview);
								// The threshold here is 15 while the lock step uses 75. Both
								// update the same stayCount.
								if(tfwqview.locX==-999||tfwqview.locY==-999
										||tfwqview.stayCount<15)//如果无已保存的固定位置就去重新获取下 或者 虽有保存但不固定
								{
									tfwqview.getLocationOnScreen(loc_tf_yb);  
									if(tfwqview.locX==loc_tf_yb[0]&&tfwqview.locY==loc_tf_yb[1])
										tfwqview.stayCount++;//位置未变则累计
									else tfwqview.stayCount=0;
									tfwqview.locX=loc_tf_yb[0];
									tfwqview.locY=loc_tf_yb[1];
								}else
								{
									loc_tf_yb[0]=tfwqview.locX;
									loc_tf_yb[1]=tfwqview.locY;
								}
								
								mCanvas.translate(loc_tf_yb[0], loc_tf_yb[1]);

								atfwqdrawer.drawTFWQ(mCanvas);
								
								mCanvas.restore();
							}
							
							//如果需要在sufaceview上画仪表否
							if(aybqdrawer!=null)
							{
								mCanvas.save();
								YibiaoView yibiaoview=(YibiaoView)((MainActivity)MainActivity.mMainContext).findViewById(R.id.yibiaoView);
								// A position read here is not stored back, so it is queried every
								// frame until locX/locY are set elsewhere.
								if(yibiaoview.locX==-999||yibiaoview.locY==-999)//如果无保存的位置就去重新获取下
									yibiaoview.getLocationOnScreen(loc_tf_yb);  
								else
								{
									loc_tf_yb[0]=yibiaoview.locX;
									loc_tf_yb[1]=yibiaoview.locY;
								}
								mCanvas.translate(loc_tf_yb[0], loc_tf_yb[1]);
		
								aybqdrawer.drawYibiao(mCanvas);
								
								mCanvas.restore();
							}
							
						} catch (NullPointerException e) {
							Log.i("StarrySky", "NullPointerException");
							// A frame that failed partway is blanked to black rather than posted
							// half drawn.
							if(count!=-999) mCanvas.restoreToCount(count);
							mCanvas.drawColor(Color.BLACK);
						}
						double endT = System.currentTimeMillis();//绘图后时间毫秒记录
						// 晚于50ms则不休眠，否则休眠相差余值
						int sleepcount1 = 50 - (int) (endT - startT);
						if (sleepcount1 > 0) {
							
							boolean fastflag=false;
							// In the fast refresh state the frame is posted without sleeping. That
							// applies while mainpinmuchuxian is set and showmainpinmuDelay is
							// below 100, or while it is clear and the delay is above 0.
							if(mainpinmuchuxian){
								if(showmainpinmuDelay<100)
									fastflag=true;//是否在快速刷新状态
							}else{
								if(showmainpinmuDelay>0)
									fastflag=true;//是否在快速刷新状态
							}
							if(fastflag==false)//不是在快速刷新状态
							{
							try {
								// sleep to ensure fameRate
								Thread.sleep(sleepcount1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							}
						}
						// This runs after the sleep and before posting, so its cost is not counted
						// in the 50 ms budget.
						logic_after_draw();//绘画后逻辑
						// 结束锁定画图，并提交改变。
						mSurfaceHolder.unlockCanvasAndPost(mCanvas);
					} else {
						Log.i("StarrySky", "Canvas null");
					}
				}
			} else {
				
				if (!MainActivity.isonMainActivity) {
					
					// Off the main activity, the navigation bitmaps are released and the reference
					// is cleared.
					if(daohangBitmaps!=null)
					{
						for (int i = 0; i < daohangBitmaps.length; ++i) {
							if (daohangBitmaps[i] != null) {
								if (!daohangBitmaps[i].isRecycled()) {
									daohangBitmaps[i].recycle();
								}
							}
							daohangBitmaps[i] = null;
						}
						daohangBitmaps=null;
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// This advances on every loop pass, including idle ones. With width 1080 it wraps near
			// 167.8, after about 1678 passes.
			textyoffset+=0.1f;
			if(textyoffset>MainActivity.width*0.1554f)
				textyoffset=0;
			
		}
	}




	/**
	 * Animates energy beams along the charge track in a 13-step cycle, one step per call. It does
	 * nothing until both bitmaps exist.
	 */
	private void drawChongneng() {
		Bitmap nengliangBitmap=((MainActivity)MainActivity.mMainContext).nengLiangBitmap;//能束
		if (nengliangBitmap==null) {
			return;
		}

		if(((MainActivity)MainActivity.mMainContext).backxialaBit==null)//如果背景轨道扭曲图未准备好
			return;
		Bitmap guandaoBitmap=((MainActivity)MainActivity.mMainContext).backxialaBit.getBitmap();//能束轨道

		// Both early returns come before this save, so save and restore always stay paired.
		mCanvas.save();
		//蓄能棒图添加能束
		mCanvas.translate(0.14444f*MainActivity.width,0.40648f*MainActivity.width+MainActivity.chongnengy);
		
		
		// A step is drawn while charging is ready (xialaflag 0 and iscongneng) or while
		// congsongflag is false. Because each step clears the flag and only step 12 sets it, a
		// cycle that has started always runs to step 12.
		if(!(MainActivity.xialaflag==0&&MainActivity.iscongneng==true||congsongflag==false))//如果既没准备好充能 送能
		{
			
		}else
		{
			// cncount starts at -1, so the first step drawn is 0.
			cncount++;

			
			congsongflag=false;//清除连续下送标志，在出现送字样到送字样前一定要经过一次图片送出图
			// In each step the beams drawn before the track sit under it and those drawn after sit
			// on top. Alpha 127 marks the beam that is fading out.
			switch((int)(cncount%13))
			{
			case 0:
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap,  -0.01111f*MainActivity.width,  0.01667f*MainActivity.width, mPaint);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				break;
				
			case 1:
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap,  -0.01111f*MainActivity.width,  0.01667f*MainActivity.width, mPaint);
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mCanvas.drawBitmap(nengliangBitmap, 0.03333f*MainActivity.width, 0.04259f*MainActivity.width, mPaint);//第二束

				break;
				
			case 2:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.03333f*MainActivity.width, 0.04259f*MainActivity.width, mPaint);
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.06481f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);//第二束

				break;
				
			case 3:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.09815f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);//第四束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);

				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.06481f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.03333f*MainActivity.width, 0.04259f*MainActivity.width, mPaint);
				
				break;
			case 4:
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.09815f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);//第四束
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.03333f*MainActivity.width, 0.04259f*MainActivity.width, mPaint);
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.06481f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);

				
				break;
			case 5:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.11759f*MainActivity.width, MainActivity.width*0.07870f, mPaint);//第五束
				mCanvas.drawBitmap(nengliangBitmap, 0.09815f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);//第四束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.06481f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);
				break;
			case 6:
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.11759f*MainActivity.width, MainActivity.width*0.07870f, mPaint);//第五束
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);

				mCanvas.drawBitmap(nengliangBitmap, 0.14815f*MainActivity.width, MainActivity.width*0.07870f, mPaint);
				break;
				
			case 7:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.11759f*MainActivity.width, MainActivity.width*0.07870f, mPaint);//第五束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mCanvas.drawBitmap(nengliangBitmap, 0.17685f*MainActivity.width, 0.06296f*MainActivity.width, mPaint);//第6束

				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.14815f*MainActivity.width, MainActivity.width*0.07870f, mPaint);
				break;
				
			case 8:
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.11759f*MainActivity.width, MainActivity.width*0.07870f, mPaint);//第五束

				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.20093f*MainActivity.width, 0.04537f*MainActivity.width, mPaint);//第七束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);

				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.17685f*MainActivity.width, 0.06296f*MainActivity.width, mPaint);//第6束

				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.14815f*MainActivity.width, MainActivity.width*0.07870f, mPaint);
				break;
				

			case 9:
				
				mPaint.setAlpha(127);	
				mCanvas.drawBitmap(nengliangBitmap, 0.20093f*MainActivity.width, 0.04537f*MainActivity.width, mPaint);//第七束
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.17685f*MainActivity.width, 0.06296f*MainActivity.width, mPaint);
				
				
				mPaint.setAlpha(127);	
				mCanvas.drawBitmap(nengliangBitmap,  0.14815f*MainActivity.width,  MainActivity.width*0.07870f, mPaint);
				
				break;

			case 10:
			
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.20093f*MainActivity.width, 0.04537f*MainActivity.width, mPaint);//第七束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.17685f*MainActivity.width, 0.06296f*MainActivity.width, mPaint);
			
				
				break;
				
			case 11:
			
				mPaint.setAlpha(127);	
				mCanvas.drawBitmap(nengliangBitmap, 0.20093f*MainActivity.width, 0.04537f*MainActivity.width, mPaint);//第七束
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				
				break;
				
			case 12:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);

				// The cycle continues past this point only if charging is still ready on the next
				// call.
				congsongflag=true;
				
				break;

			default:
				break;
			}
		}
		
		mCanvas.restore();
	}



}
