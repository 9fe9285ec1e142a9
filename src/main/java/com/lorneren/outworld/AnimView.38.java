package com.lorneren.outworld;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.m3book.PersonWord;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;

/**
 * Surface view whose touch handler drives the joystick, the minimap and the world map. State
 * carried between DOWN, MOVE and UP events lives in fields such as xSpan, ySpan and the yaogan
 * coordinates.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
Runnable,View.OnTouchListener{

	//存放世界地图瞬移的地图Id
	static final int[] WORLD_TARGET_MAP = new int[]{7,13,22,19,26,33,54,44,48,56};
	
	public int shenyuancount = 0;
	
	public static float scalerate = 1.0f; 
	public static int mAnimationState = 0;
	
	private Context mContext;
	
	private boolean iskeyevent;
	private boolean mIskeyUp;
	private boolean mIskeyDown;
	private boolean mIskeyLeft;
	private boolean mIskeyRight;
	private boolean mIskeyEvent;

	ToastUtil ToastUtils = null;

	//是否是第一次进入场景
	public static boolean initMapflag = true;
	//主角所处索引
	public static int mHeroIndexX = 0;
	public static int mHeroIndexY = 0;
	//屏幕高宽
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	//地图位置
	public static float mMapPosX = 0;
	public static float mMapPosY = 0;
	public OLPLAYER curolplayer;
	//场景参数
	public ChangJing mChangjing;
	//场景头结构
	ChangJingSet mMap;
	float totalMHight;
	float totalMWidth;
	int xSpan;//触点按下开始的x坐标
	int ySpan;
	public double daibantime = -1.0;
	//摇杆相关
	public Bitmap[] yaoganBitmap;
	int yaoganTouchX;
	int yaoganTouchY;
	boolean yaoganflag,heroStepLock,updateComeNPCflag;
	//任务完成交流
	MTask completeTalk;
	//加载控制
	int loadingControl;

	float mHeroImageX;
	float mHeroImageY;
	public int X1;
	public int X2;
	public int Y1;
	public int Y2;
	public int tempeScreenWidth;
	public int tempeScreenHeight;
	public MNPC mNpcs;

	//小地图缩放比例
	float mMinMapScale;
	//地图偏移量
	int mOffsetX;
	int mOffsetY;
	//临时上次存储的x偏移，y偏移
	int lastOffsetX;
	int lastOffsetY;
	//小地图显示开关
	boolean mMinMapOpen;
	//记录当前正在使用的小地图参数
	float[] mMinMapX;
	float[] mMinMapY;
	//小地图块名记录
	Bitmap[] mMiniMapimgBitmap;
	//世界地图参数记录
	Bitmap[] mBitmap;
	Bitmap[] worldBitmaps = null;
	public boolean autowalking;
	public int worldDraw = 0;
	public RectF wshijiaoRect = new RectF();
	public int ws_autobackdelay = 0;
	/**
	 * Region bounds are in a 1290x960 reference space, scaled on release by the totalMWidth and
	 * totalMHight fields. Example: with totalMWidth 2580, region 0 spans x 6 to 396.
	 */
	int[] ws_locx1 = {3, 3, 92, 276, 511, 652, 793, 886, 1101, 915};
	int[] ws_locx2 = {198, 239, 339, 485, 780, 905, 1030, 1134, 1230, 1113};
	int[] ws_locy1 = {3, 800, 344, 145, 200, 264, 329, 490, 680, 821};
	int[] ws_locy2 = {144, 956, 544, 274, 348, 401, 455, 664, 806, 924};

	public boolean onTouch(View v, MotionEvent event) {
		int mScreenWidth = tempeScreenWidth;
		int mScreenHeight = tempeScreenHeight;

		int yaoganTouchXtp,yaoganTouchYtp;//保存再触屏中的摇杆坐标

		int action = event.getAction();
		switch (action) {

		case MotionEvent.ACTION_DOWN:

			xSpan = (int) event.getX();
			ySpan = (int) event.getY();
			daibantime = System.currentTimeMillis();

			if(loadingControl>0){
				if(yaoganBitmap!=null && yaoganBitmap[0]!=null){
					// Joystick centre is the base corner (12.4% of width, 67.59% of height) plus
					// half the scaled bitmap width, on both axes. Example: 1000x600 screen with a
					// 200 px bitmap at scale 1 gives (224,505).
					yaoganTouchX = (int)(0.124f*AnimView.mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
					yaoganTouchY = (int)(0.6759f*AnimView.mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
				}
				break;
			}else{

				if (mMinMapOpen) {
					//如果点击区域在 + 号上
					if(xSpan >= 0.95f*mScreenWidth && xSpan <= mScreenWidth &&
							ySpan >= 0.2f*mScreenHeight && ySpan <=(0.2f*mScreenHeight+0.05f*mScreenWidth)){
						//如果可以放大
						if(mMinMapScale < 1.0f){
							// Zooming in resets the drag offset. Since opening always sets the
							// scale to 1, the scale only takes the values 1, 0.8, 0.64, 0.512,
							// 0.4096 and 0.32768, so dividing by 0.8 returns to the previous step.
							mOffsetX = 0;
							mOffsetY = 0;
							mMinMapScale = mMinMapScale / 0.8f;
						}else{
							mMinMapScale = 1.0f;
						}
					}
					//如果是 -号
					else if(xSpan >= 0.95f*mScreenWidth && xSpan <= mScreenWidth &&
							ySpan >= (0.2f*mScreenHeight+0.06f*mScreenWidth) && ySpan <=(0.2f*mScreenHeight+0.11f*mScreenWidth)){
						// From 0.4096 one more press gives 0.32768. The press after that opens the
						// world map instead of zooming further.
						if(mMinMapScale >= 0.4f){

							mOffsetX = 0;
							mOffsetY = 0;
							mMinMapScale = 0.8f*mMinMapScale;

						}else{
							if(worldDraw == 0){
								if(mBitmap != null && mBitmap[0] !=null && 
										mBitmap[mBitmap.length-1]!=null
										&& !mBitmap[0].isRecycled() && !mBitmap[mBitmap.length-1].isRecycled()){
									// The world map only opens when both the first and last world
									// bitmaps are loaded and not recycled; otherwise the user sees
									// a wait toast. Any worldDraw above 1 makes the release
									// handler skip swipes and joystick checks.
									worldDraw = 80;
								}else{
									ToastUtils.show(getContext(), "Please Wait...");
								}
							}
						}
					}
				}else{
					// While autowalking, the branch below is skipped, so tapping the minimap icon
					// opens the world map directly.
					if(autowalking && (worldDraw == 0)){
						if(xSpan >= 0.95f*mScreenWidth && xSpan <= mScreenWidth &&
								ySpan >= 0.2f*mScreenHeight - mMiniMapimgBitmap[1].getHeight() && 
								ySpan <=(0.2f*mScreenHeight)){
							if(mBitmap != null && mBitmap[0] !=null && 
									mBitmap[mBitmap.length-1]!=null
									&& !mBitmap[0].isRecycled() && !mBitmap[mBitmap.length-1].isRecycled()){
								worldDraw = 80;
							}else{
								ToastUtils.show(getContext(), "Please Wait...");
							}
						}
					}
				}

				if(!autowalking){
					//判断是否触摸到键盘上
					if(
							(!initMapflag) && xSpan>=0.7802f*mScreenWidth && xSpan<=(0.7802f * mScreenWidth+yaoganBitmap[2].getWidth()*scalerate)
							&&
							ySpan >=0.7333f*mScreenHeight && ySpan <=(0.7333f*mScreenHeight+yaoganBitmap[2].getHeight()*scalerate)
					){
						// mIskeyEvent is set only when no lock flag is up. It triggers the pickup
						// and interaction checks on release.
						iskeyevent = true;
						if(!yaoganflag && !heroStepLock && !updateComeNPCflag){
							mIskeyEvent = true;
						}
					}

					//是否触碰小地图
					if(mMiniMapimgBitmap != null && mMiniMapimgBitmap[1] !=null
							&& xSpan >= 0.95f*mScreenWidth && xSpan <= mScreenWidth &&
							ySpan >= 0.2f*mScreenHeight - mMiniMapimgBitmap[1].getHeight() && ySpan <=(0.2f*mScreenHeight)){
						// Opening or closing the minimap always resets its scale to 1 and clears
						// the offset.
						mOffsetX = 0;
						mOffsetY = 0;
						if (mMinMapOpen) {
							mMinMapOpen = false;
							mMinMapScale = 1;
						} else {
							mMinMapOpen = true;
							mMinMapScale = 1;
						}
					}
					//触点是否落在切换按钮上
					if(
							xSpan >= 0.95f*mScreenWidth && xSpan <= mScreenWidth &&
							ySpan >= 0.03f*mScreenHeight && ySpan <=(0.03f*mScreenHeight+0.045f*mScreenWidth)
						){
							((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(SurfaceViewAcitvity.QIEHUANANNIU);
					}
				}

				yaoganTouchXtp = (int)event.getX();
				yaoganTouchYtp = (int)event.getY();
				if(yaoganBitmap!=null && yaoganBitmap[0]!= null)
				{
					yaoganTouchX = yaoganTouchXtp;
					yaoganTouchY = yaoganTouchYtp;
					//这里是计算遥杆坐标是否超过了范围
					int r0 = (int)(yaoganBitmap[0].getWidth()*scalerate)/2;
					int x2 = (int)(0.124f*mScreenWidth)+r0;
					int y2 = (int)(0.6759f*mScreenHeight)+r0;
					// If the touch lies outside the joystick radius r0, it is pulled back onto the
					// circle. Beyond 2.1 r0 the knob recentres and all direction flags clear.
					// Example: r0 100, centre (224,505): a touch at (424,505) gives r3 200 and is
					// drawn at (324,505); a touch at (450,505) gives r3 226, which is over 210, so
					// the knob recentres.
					int r3 = (int)Math.sqrt((yaoganTouchX-x2)*(yaoganTouchX-x2)+(yaoganTouchY-y2)*(yaoganTouchY-y2));
					if(r3>r0)
					{
						yaoganTouchX = (int)((float)((yaoganTouchX-x2)*r0)/r3+x2);
						yaoganTouchY = (int)(y2-(float)((y2-yaoganTouchY)*r0)/r3);
						//如果滑动超出摇杆半径的2.1倍 就取消所有的动作
						if(r3>r0*2.1f){
							yaoganTouchX = (int)(0.124f*mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
							yaoganTouchY = (int)(0.6759f*mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
							mIskeyRight = false;
							mIskeyLeft = false;
							mIskeyUp = false;
							mIskeyDown = false;
						}
					}
				}

				if(!autowalking && !yaoganflag&& !heroStepLock && !updateComeNPCflag){
					if(yaoganBitmap!=null && yaoganBitmap[0]!=null){
						setYaoState(yaoganTouchX,yaoganTouchY);
					}
				}

				break;

			}

		case MotionEvent.ACTION_MOVE:

			yaoganTouchXtp = (int)event.getX();
			yaoganTouchYtp = (int)event.getY();
			
			if(loadingControl>0){
				if(yaoganBitmap!=null && yaoganBitmap[0]!=null){
					yaoganTouchX = (int)(0.124f*AnimView.mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
					yaoganTouchY = (int)(0.6759f*AnimView.mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
				}
				break;
			}else{
				//判断当前是否处于世界地图
				if(worldDraw == 1 && worldBitmaps != null && 
						worldBitmaps[0]!= null){
					float bwidth = mScreenWidth * 0.45f; 					
					float bhight = ((float)worldBitmaps[0].getHeight()/(float)worldBitmaps[0].getWidth())*bwidth;

					float f = bwidth / worldBitmaps[0].getWidth();			
					float totalMWidth = (bwidth * 3);
					float totalMHight = (bhight * 3);
					int offsetX,offsetY;
					offsetX = yaoganTouchXtp - xSpan;
					offsetY = yaoganTouchYtp - ySpan;

					if(offsetX > 0){
						if((wshijiaoRect.left + offsetX) < (totalMWidth - mScreenWidth)){
							wshijiaoRect.left += offsetX;
						}else{
							wshijiaoRect.left = (totalMWidth - mScreenWidth);
						}
					}else if(offsetX < 0){
						if((wshijiaoRect.left + offsetX) > 0){
							wshijiaoRect.left +=  offsetX;
						}else{
							wshijiaoRect.left = 0;
						}
					}
					//垂直
					if(offsetY > 0){
						if((wshijiaoRect.top + offsetY) < (totalMHight - mScreenHeight)){
							wshijiaoRect.top += offsetY;
						}else{
							wshijiaoRect.top = (totalMHight - mScreenHeight);
						}
					}else if(offsetY < 0){
						if((wshijiaoRect.top + offsetY) > 0){
							wshijiaoRect.top +=  offsetY;
						}else{
							wshijiaoRect.top = 0;
						}
					}
					wshijiaoRect.right = (wshijiaoRect.left + mScreenWidth);
					wshijiaoRect.bottom = (wshijiaoRect.top + mScreenHeight);
					ws_autobackdelay = 50;
					break;
				}

				/*********************************************************/
				/***********************地图拖动验算*******************/
				/*************************************************************************/
				//只有当触点还在小地图上进行拖动的时候才计算地图偏移量
				if (yaoganTouchXtp > 0.5f * mScreenWidth &&  yaoganTouchXtp < 0.95f * mScreenWidth
						&& yaoganTouchYtp < 0.5f * mScreenHeight && xSpan > 0.5f * mScreenWidth
						&& xSpan < 0.95f * mScreenWidth && ySpan < 0.5f * mScreenHeight) {
					int offsetX,offsetY;
					offsetX = yaoganTouchXtp - xSpan;
					offsetY = yaoganTouchYtp - ySpan;
					mOffsetX = lastOffsetX + offsetX;
					mOffsetY = lastOffsetY + offsetY;
					if(mOffsetX <= -mScreenWidth){
						mOffsetX = -mScreenWidth;
					}else if(mOffsetX >= mScreenWidth){
						mOffsetX = mScreenWidth;
					}
					if(mOffsetY <= -mScreenWidth){
						mOffsetY = -mScreenWidth;
					}else if(mOffsetY >= mScreenWidth){
						mOffsetY = mScreenWidth;
					}
				}
				/*********************************************************/
				/***********************地图拖动验算*******************/
				/*************************************************************************/

				if(yaoganBitmap!=null && yaoganBitmap[0]!= null)
				{
					yaoganTouchX = yaoganTouchXtp;
					yaoganTouchY = yaoganTouchYtp;
					//这里是计算遥杆坐标是否超过了范围
					int r0 = (int)(yaoganBitmap[0].getWidth()*scalerate)/2;
					int x2 = (int)(0.124f*mScreenWidth)+r0;
					int y2 = (int)(0.6759f*mScreenHeight)+r0;
					int r3 = (int)Math.sqrt((yaoganTouchX-x2)*(yaoganTouchX-x2)+(yaoganTouchY-y2)*(yaoganTouchY-y2));
					if(r3>r0)
					{
						yaoganTouchX = (int)((float)((yaoganTouchX-x2)*r0)/r3+x2);
						yaoganTouchY = (int)(y2-(float)((y2-yaoganTouchY)*r0)/r3);
						//如果滑动超出摇杆半径的2.1倍 就取消所有的动作
						if(r3>r0*2.1f){
							yaoganTouchX = (int)(0.124f*mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
							yaoganTouchY = (int)(0.6759f*mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
							mIskeyRight = false;
							mIskeyLeft = false;
							mIskeyUp = false;
							mIskeyDown = false;
						}
					}
				}

				if(!autowalking && !yaoganflag&& !heroStepLock && !updateComeNPCflag){
					if(yaoganBitmap!=null && yaoganBitmap[0]!=null){
						setYaoState(yaoganTouchX,yaoganTouchY);
					}
				}
				break;
			}
			
		case MotionEvent.ACTION_UP:

			if(iskeyevent){
				iskeyevent = false;
			}
			if(loadingControl>0){
				if(yaoganBitmap!=null && yaoganBitmap[0]!=null){
					yaoganTouchX = (int)(0.124f*AnimView.mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
					yaoganTouchY = (int)(0.6759f*AnimView.mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
				}
				break;
			}
			else{
				//设置遥杆的部分坐标
				if(yaoganBitmap!=null && yaoganBitmap[0]!=null){
					yaoganTouchX = (int)(0.124f*AnimView.mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
					yaoganTouchY = (int)(0.6759f*AnimView.mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
				}

				//判断当前是否处于世界地图
				if(worldDraw == 1){
					//判断位于哪关
					for(int q = 0;q <WORLD_TARGET_MAP.length;q++){
						int guankaid = q;
						float x1 = (totalMWidth/1290.0f)*ws_locx1[guankaid];
						float x2 = (totalMWidth/1290.f)*ws_locx2[guankaid];
						float y1 = (totalMHight/960.f)*ws_locy1[guankaid];
						float y2 = (totalMHight/960.f)*ws_locy2[guankaid];
						float centerX = (x1+x2)/2 - wshijiaoRect.left;
						float centerY = (y1+y2)/2 - wshijiaoRect.top;
						boolean istouch = false;
						{
							if
							(
									Math.abs(centerX - event.getX()) < mScreenWidth*0.075f &&
									Math.abs(centerY - event.getY()) < mScreenWidth*0.075f &&
									Math.abs(event.getX() - xSpan) < 5 &&
									Math.abs(event.getY() - ySpan) < 5
									
							){
								istouch = true;
							}
						}
						//如果被触摸到则进行弹出框
						if(istouch){
							if(judgechangemap(WORLD_TARGET_MAP[q])){
								String mapname = mChangjing.changJingList.get(WORLD_TARGET_MAP[q]).mapName;
								
								//判断是否可以进行传送
								if(((SurfaceViewAcitvity)mContext).isnowabletogo(mapname)){
									((SurfaceViewAcitvity)mContext).showflyconfirm(mapname);
								}
								return true;
							}
						}
					}

					float ayaoganTouchXtp,ayaoganTouchYtp;
					ayaoganTouchXtp = event.getX();
					ayaoganTouchYtp = event.getY();
					// 是否点撞到小地图
					if (mMiniMapimgBitmap != null
							&& mMiniMapimgBitmap[0] != null && 
							!mMiniMapimgBitmap[0].isRecycled()) {
						if (ayaoganTouchXtp >= 0.95f * mScreenWidth
								&& ayaoganTouchXtp <= mScreenWidth
								&& ayaoganTouchYtp >= 0.2f * mScreenHeight - mMiniMapimgBitmap[0].getHeight()
								&& ayaoganTouchYtp <= (0.2f * mScreenHeight)) {

							if(worldBitmaps != null && worldBitmaps[0] != null && 
									worldBitmaps[worldBitmaps.length-1]!=null
									&& !worldBitmaps[0].isRecycled() && !worldBitmaps[worldBitmaps.length-1].isRecycled()){
								worldDraw = 0;
								break;
							}else{
								ToastUtils.show(getContext(), "Please Wait...");
							}
						}
						break;
					}					
					else {

						if(worldBitmaps != null && worldBitmaps[0] != null && 
								worldBitmaps[worldBitmaps.length-1]!=null
								&& !worldBitmaps[0].isRecycled() && !worldBitmaps[worldBitmaps.length-1].isRecycled()){
							worldDraw = 0;
							break;
						}else{
							ToastUtils.show(getContext(), "Please Wait...");
						}
						break;
					}					
				}
				//如果当前正处于遥杆下
				if(worldDraw >1 || yaoganflag || autowalking || heroStepLock || updateComeNPCflag)
					break;
				// Saving the offset lets the next minimap drag continue from where this one ended.
				lastOffsetX = mOffsetX;
				lastOffsetY = mOffsetY;
				if(yaoganBitmap!=null){

					//横向滑动切换队员
					if(event.getX() -xSpan>mScreenWidth/5){
						changeDuiIndex(true);
					}else if(event.getX() -xSpan<-mScreenWidth/5){
						changeDuiIndex(false);
					}
					if(mIskeyEvent){

						//检定一次任务拾取
						//首先判断全局任务是否有match的
						for(int t=0;t<MainActivity.allTasks.size();t++){
							MTask atask = MainActivity.allTasks.get(t);

							if(atask.taskwupingid!=-1){
								boolean isnotgetbefore = true;
								//如果已经获取过此物品，则本次检测视为无效会重新寻找下一个任务
								for(int j=0;j<MainActivity.mTaskItems.size();j++){
									// Task items are stored as one-character strings of '0' plus
									// the item id, and are compared the same way.
									if(atask.taskwupingid == (MainActivity.mTaskItems.get(j).charAt(0)-48)){
										isnotgetbefore = false;
										break;
									}
								}
								/*必须满足以下条件：
								 * 1.此物品没有获取过
								 * 2.关卡57
								 * 3.任务尚未完成
								 * 4.场景符合
								 * 5.坐标范围符合*/
								if(
										isnotgetbefore && 
										atask.taskguanka == 57 &&
										atask.complete == 0 &&
										atask.taskshoujimapid == mMap.mapId&&
										mHeroIndexX>=atask.taskshoujiX1 &&
										mHeroIndexX<=atask.taskshoujiX2 &&
										mHeroIndexY>=atask.taskshoujiY1 &&
										mHeroIndexY<=atask.taskshoujiY2
								){
									//开始进行采集
									if(Math.random()<0.2f){
										//采集成功
										SurfaceViewAcitvity.renwuwupin = new int[1];
										SurfaceViewAcitvity.renwuwupin[0] = atask.taskwupingid;
										//制作对话
										completeTalk = new MTask();
										completeTalk.CreateCaiJiTalk(atask.taskwupingid);
										((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(6145);
										String itemstr = mContext.getString(R.string.npcaddteamstring4)+":";
										// The item name resource id is a fixed base plus the item
										// id, so the name strings must keep consecutive ids in
										// item order.
										itemstr += "\n"+mContext.getString(2131493724+atask.taskwupingid);
										MainActivity.mTaskItems.add((char)(atask.taskwupingid+48)+"");
										MainActivity.RefreshMyTaskItemandCompleteEvent();
										//保存
										((MainActivity)MainActivity.mMainContext).SubmitInfo();
										
										final String astrdisplay = itemstr;
										
										//推迟弹出框的显示
										new Handler().postDelayed(new Runnable() {
											public void run() {
												ToastUtils.show(mContext, astrdisplay);
											}
										},1500);
									}else{
										//采集失败
										completeTalk = new MTask();
										completeTalk.CreateCaiJiTalk(50+atask.taskwupingid);
										((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(6145);
									}
								}
							}
						}

						// mAnimationState picks the probe cell: 0 uses mHeroIndexX and Y2, 1 uses
						// X1, 2 uses X2, and 3 uses mHeroIndexX and Y1. Only the first matching
						// NPC and the first matching online player are handled.
						switch(mAnimationState){
						case 0:{
							for(int i=0;i<mNpcs.npcIndexX.length;i++){
								if(mNpcs.npc_type[i]!=-1 &&
										mHeroIndexX<=mNpcs.npcIndexX[i][1]
												&& mHeroIndexX>= mNpcs.npcIndexX[i][0]
														&& Y2 <= mNpcs.npcIndexY[i][1]
																&& Y2 >= mNpcs.npcIndexY[i][0]){
									if(mNpcs.npc_type[i]==100){
										// NPC types 100 and 199 only post their message when
										// shenyuancount is 0, then set it to 20, so repeated taps
										// do nothing until it is back at 0.
										if(shenyuancount == 0){
											shenyuancount = 20;
											((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(562841);
										}
									}
									else if(mNpcs.npc_type[i]==199){
										if(shenyuancount == 0){
											shenyuancount = 20;
											((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(562944);
										}
									}else{
										showNPCCMD(i);
									}
									break;
								}
							}
							for(int i=0;i<MainActivity.olplayers.size();i++){
								OLPLAYER tempolplayer = MainActivity.olplayers.get(i);
								// Only online players with feichuanjieduan 4 can be talked to.
								if(tempolplayer.feichuanjieduan == 4){
									if(mHeroIndexX<=tempolplayer.indexX[1]
											&& mHeroIndexX>= tempolplayer.indexX[0]
													&& Y2 <= tempolplayer.indexY[1]
															&& Y2 >= tempolplayer.indexY[0]){

										showPlayerCMD(tempolplayer);

										break;
									}
								}								
							}
							break;
						}
						case 1:{
							for(int i=0;i<mNpcs.npcIndexX.length;i++){
								if(mNpcs.npc_type[i]!=-1 &&
										X1<=mNpcs.npcIndexX[i][1]
												&& X1>= mNpcs.npcIndexX[i][0]
														&& mHeroIndexY <= mNpcs.npcIndexY[i][1]
																&& mHeroIndexY >= mNpcs.npcIndexY[i][0]){
									if(mNpcs.npc_type[i]==100){
										if(shenyuancount == 0){
											shenyuancount = 20;
											((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(562841);
										}
									}					
									else if(mNpcs.npc_type[i]==199){
										if(shenyuancount == 0){
											shenyuancount = 20;
											((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(562944);
										}
									}else{
										showNPCCMD(i);
									}
									break;
								}
							}
							for(int i=0;i<MainActivity.olplayers.size();i++){
								OLPLAYER tempolplayer = MainActivity.olplayers.get(i);
								if(tempolplayer.feichuanjieduan == 4){
									if(
											X1<=tempolplayer.indexX[1]
													&& X1>= tempolplayer.indexX[0]
															&& mHeroIndexY <= tempolplayer.indexY[1]
																	&& mHeroIndexY >= tempolplayer.indexY[0]){
										showPlayerCMD(tempolplayer);

										break;
									}
								}								
							}
							break;
						}
						case 2:{
							for(int i=0;i<mNpcs.npcIndexX.length;i++){
								if(mNpcs.npc_type[i]!=-1 &&
										X2<=mNpcs.npcIndexX[i][1]
												&& X2>= mNpcs.npcIndexX[i][0]
														&& mHeroIndexY <= mNpcs.npcIndexY[i][1]
																&& mHeroIndexY >= mNpcs.npcIndexY[i][0]){
									if(mNpcs.npc_type[i]==100){
										if(shenyuancount == 0){
											shenyuancount = 20;
											((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(562841);
										}
									}					
									else if(mNpcs.npc_type[i]==199){
										if(shenyuancount == 0){
											shenyuancount = 20;
											((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(562944);
										}
									}else{
										showNPCCMD(i);
									}
									break;
								}
							}
							for(int i=0;i<MainActivity.olplayers.size();i++){
								OLPLAYER tempolplayer = MainActivity.olplayers.get(i);
								if(tempolplayer.feichuanjieduan == 4){

									if(
											X2<=tempolplayer.indexX[1]
													&& X2>= tempolplayer.indexX[0]
															&& mHeroIndexY <= tempolplayer.indexY[1]
																	&& mHeroIndexY >= tempolplayer.indexY[0]){

										showPlayerCMD(tempolplayer);
										break;
									}
								}								
							}
							break;
						}
						case 3:{
							for(int i=0;i<mNpcs.npcIndexX.length;i++){
								if(mNpcs.npc_type[i]!=-1 &&
										mHeroIndexX<=mNpcs.npcIndexX[i][1]
												&& mHeroIndexX>= mNpcs.npcIndexX[i][0]
														&& Y1 <= mNpcs.npcIndexY[i][1]
																&& Y1 >= mNpcs.npcIndexY[i][0]){
									if(mNpcs.npc_type[i]==100){
										if(shenyuancount == 0){
											shenyuancount = 20;
											((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(562841);
										}
									}					
									else if(mNpcs.npc_type[i]==199){
										if(shenyuancount == 0){
											shenyuancount = 20;
											((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(562944);
										}
									}else{
										showNPCCMD(i);
									}
									break;
								}
							}
							for(int i=0;i<MainActivity.olplayers.size();i++){
								OLPLAYER tempolplayer = MainActivity.olplayers.get(i);
								if(tempolplayer.feichuanjieduan == 4){
									if(
											mHeroIndexX<=tempolplayer.indexX[1]
													&& mHeroIndexX>= tempolplayer.indexX[0]
															&& Y1 <= tempolplayer.indexY[1]
																	&& Y1 >= tempolplayer.indexY[0]){

										showPlayerCMD(tempolplayer);
										break;
									}
								}								
							}
							break;
						}
						}
					}
					// Every release that reaches here clears the direction flags, so the hero
					// stops.
					mIskeyRight = false;
					mIskeyLeft = false;
					mIskeyUp = false;
					mIskeyDown = false;
					mIskeyEvent = false;
				}//按下摇杆的区块判断 end here

				/*********************************************************/
				/***********************地图缩放验算*******************/
				/*********************************************************/
				//判断是否有进行缩放
				if (mMinMapScale > 0 && mMinMapScale < 1&&worldDraw == 0) {
					float upx = event.getX();
					float upy = event.getY();
					if (upx > 0.5f * mScreenWidth && upx < 0.95f * mScreenWidth
							&& upy < 0.5f * mScreenHeight && xSpan > 0.5f * mScreenWidth
							&& xSpan < 0.95f * mScreenWidth && ySpan < 0.5f * mScreenHeight) {
						float x = (upx - 0.75f * mScreenWidth)/mMinMapScale;
						float y = (upy - 0.25f * mScreenHeight)/mMinMapScale;
						float rX = mMap.minMapX - mMinMapX[0] -mOffsetX;
						float rY = mMap.minMapY - mMinMapY[0] -mOffsetY ;
						//判断是否处于触摸状态
						if(Math.sqrt((upx - xSpan) * (upx - xSpan)+ (upy - ySpan) * (upy - ySpan)) < 12f*scalerate){
							for (int i = 0; i < mMinMapX.length; i++) {
								//对照点位
								if (x >= mMinMapX[i] - rX + 0.016f*mScreenWidth
										&& x <= mMinMapX[i] - rX + 0.016f*mScreenWidth + 0.118f * mScreenWidth 
										&& y >= mMinMapY[i] - rY + 0.016f*mScreenWidth
										&& y <= mMinMapY[i] - rY + 0.016f*mScreenWidth + 0.118f * mScreenWidth){
									// Index i into mMinMapX must match the same index into
									// changJingList.
									String mapname = mChangjing.changJingList.get(i).mapName;	
									((SurfaceViewAcitvity)mContext).showflyconfirm(mapname);	
									break;
								}
							}
						}
					}
				}
				/*********************************************************/
				/***********************地图缩放验算*******************/
				/*********************************************************/
				break;
			}
		}

		return true;
	}


	/**
	 * Turns the other player toward the hero and opens a one-line talk showing that player's
	 * nickname.
	 */
	public void showPlayerCMD(OLPLAYER tempolplayer){
		float zhuanX = mHeroImageX-(tempolplayer.heroX + mMapPosX);
		float zhuanY = tempolplayer.heroY + mMapPosY -mHeroImageY;
		// Facing is chosen by which diagonal sector the offset falls in. On the boundaries where
		// the sum is 0 with a positive difference, or the difference is 0 with a negative sum, no
		// branch matches and the facing keeps its previous value.
		if(zhuanX+zhuanY>0&&zhuanX-zhuanY>=0){
			tempolplayer.npcfangxiang = 3;
		}else if(zhuanX+zhuanY<=0&&zhuanX-zhuanY<0){
			tempolplayer.npcfangxiang = 2;
		}else if(zhuanX+zhuanY>0&&zhuanX-zhuanY<0){
			tempolplayer.npcfangxiang = 0;
		}else if(zhuanX+zhuanY<0&&zhuanX-zhuanY>0){
			tempolplayer.npcfangxiang = 1;
		}

		curolplayer = tempolplayer;

		((MainActivity)MainActivity.mMainContext).lastselFriendName = "";
		Dialog dialog = ((SurfaceViewAcitvity)mContext).gameDialog;
		// The shared dialog is shown only if it is not already visible.
		if(!dialog.isShowing()){
			dialog.show();
		}
		MTask atalk = new MTask();
		atalk.CreateGeneralTalk(R.string.npctalk_str999,0);
		// The general talk's words are replaced by a single line, and isoltalk marks it as a talk
		// with an online player.
		atalk.mPersonWords.clear();
		atalk.mPersonWords.add(new PersonWord("-","L",tempolplayer.NickyName+":\n"+mContext.getString(R.string.npctalk_str999)));
		atalk.isoltalk = 1;
		((SurfaceViewAcitvity)mContext).StartToShowTalk(0, atalk);
	}
}
