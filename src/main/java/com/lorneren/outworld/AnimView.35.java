package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.lorneren.m3book.MEvent;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	public static int timetoprocesstaskint1;
	public static int timetoprocesstaskint2;
	public static boolean exitgameflag = false;
	public static boolean[] zhuangjiazhuangtai = new boolean[3];
	public static  int npcliduiid = -1;
	public static  int npcliduiexp = -1;
	public static  int surfaceTalkType = -1;
	public static  int surfaceTalkid = -1;
	public static  int npcjiarutype = -1;	
	public static  int npcjiaruid = -1;
	public static  int npcjiaruexp = -1;
	public static boolean oktorefresh = false;
	public static boolean feixingflag = false;
	public static boolean timetoshowtask = false;
	public static boolean timetoshowwaitprog = false;
	public static boolean timetohideprog = false;
	public static boolean timetoprocesstaksflag = false;
	public static  int taskindexinall = -1;
	public static int initRecProgress = 0;
	private static int SHOWTALKVIEWID = 5767;
	private static int HIDETALKVIEWID = 5768;
	private static int REFRESHPANEL = 5769;
	
	public static int xiaoqishowindex = 0;
	public static int xiaoqixiaoshiindex = 0;
	public static int xiaoqiarrivedtype = 0;
	public static int xiaoqinewdelay = 10;
	
	public static double syscount = 0;
	
	public static boolean febreqflag = false;
	public static float scalerate = 1.0f;
	public static  int[] color1 = { 0xFF05C7FF, 0xFF05E5FF, 0xFF05FFF6,0xFF33FFF8, 0xFF6DFFF3, 0xFF90FFEE,0xFFBEFFF4 };	
	
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	
	public static float HERO_STEP=10;			//人物正常移动速度
	
	public ChangJing mChangjing;
	public MNPC mNpcs;
	
	public boolean mIsRunning;
	private SurfaceHolder mSurfaceHolder;
	private Canvas mCanvas;
	private Context mContext;
	public int gccount = 0;
	public int shenyuancount = 0;
	public double daibantime = -1;
	
	public boolean dnpcdrawflag;
	public boolean tangchuangflag;
	public boolean isReadyToExit;
	public boolean resumesuc;
	public int gotogamedelay;
	public int jiejuCGDelay;
	public int yuanguCGDelay;
	public int eventdelay;
	public int refreshserverdelay;
	public int protectHeroDelay;
	public int isnowzaoyuzhan;
	public int zaoyuzhanbaohucount;
	private double lastranliaosyscount;
	private int hprecdelay;
	private int hprecamount;
	public boolean isnowdrawing;
	public Bitmap yuanguBitmap0;
	public Bitmap yuanguBitmap1;
	public boolean backanquanqu = true;
	boolean initokFlag;
	int yaoganTouchX;
	int yaoganTouchY;
	double drawtotalcount;
	double drawtotaltime;
	private boolean hprefreshflag;
	
	public int[] allgift;
	
	Matrix mMatrix;
	Paint mPaint;
	ChangJingSet mMap;
	String mapjieshaoStr;
	Path caozuoPath = new Path();
	RectF caozuoHeadRect = new RectF();
	
	private boolean mIskeyDown;
	private boolean mIskeyLeft;
	private boolean mIskeyRight;
	private boolean mIskeyUp;
	private boolean drawflag;
	int loadingControl;
	
	private boolean bgmrefresh = true;

	public float yidongnpcspeed;
	public int yidongnpcfangxiang, yidongnpcindex;
	public int chuansongtype, chuansongmapid, chuansongoutid;
	public Bitmap[] yaoganBitmap;
	MTask completeTalk;

	boolean yaoganflag;
	boolean shownpccaozuo;
	boolean heroStepLock;
	boolean updateComeNPCflag;

	
	private float jiansustep;															

	public int speedrefreshdelay;

	/**
	 * 主循环：更新计时、人物与队友状态、任务事件和各类对话框，然后绘制一帧，每帧约 40ms。
	 */
	@Override
	public void run() {
		// Each pass targets 40ms, about 25 frames per second. A pass that takes longer does not
		// sleep.
		while (mIsRunning) {
			// Outside the game screen, only the entry transition is drawn, and only once
			// gotogamedelay has reached 32.
			if (MainActivity.isonMainActivity
					|| MainActivity.outActivityId != 1) {
				if (!resumesuc) {
					if (gotogamedelay >= 32) {
						synchronized (mSurfaceHolder) {
							mCanvas = mSurfaceHolder.lockCanvas();
							// gotogamedelay is held at 32 while it is between 32 and 52, so the
							// first transition frame repeats. At 53 or more it advances by one on
							// every pass. The sleep happens while the canvas is still locked, so
							// each posted frame appears about 40ms after it was drawn.
							if (gotogamedelay >= 32 && gotogamedelay < 53) {
								gotogamedelay = 32;
							} else {
								gotogamedelay++;
							}
							double st = System.currentTimeMillis();
							drawQieHuanDongHua(mCanvas, true, gotogamedelay);
							double et = System.currentTimeMillis();
							int sleepp = (int) (40 - (et - st));
							if (sleepp > 0) {
								long l = sleepp;
								try {
									Thread.sleep(l);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							mSurfaceHolder.unlockCanvasAndPost(mCanvas);
						}
					} else {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				double startT = System.currentTimeMillis();
				isnowdrawing = true;
				// Values above 1 count down once per frame. Reaching exactly 1 posts 5777 with the
				// stage id and difficulty once. The value stays at 1, which is still non-zero, so
				// the joystick stays locked.
				if(isnowzaoyuzhan > 1){
					isnowzaoyuzhan--;
					if(isnowzaoyuzhan == 1){//刚完成关卡
						Message amg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(5777);
						amg.arg1 = mMap.guankaid;
						amg.arg2 = mMap.guankahard;
						((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amg);
					}
				}
				gccount++;
				if(shenyuancount > 0){
					shenyuancount --;
				}
				if(zaoyuzhanbaohucount > 0){
					zaoyuzhanbaohucount--;
				}
				if ((((SurfaceViewAcitvity) mContext).gameDialog!=null && ((SurfaceViewAcitvity) mContext).gameDialog.isShowing())
						|| updateComeNPCflag || isnowzaoyuzhan!=0 || loadingControl>0 || feixingflag || heroStepLock || shownpccaozuo) {
					yaoganflag = true;
					daibantime = System.currentTimeMillis();
					if(!feixingflag){
						mIskeyRight = false;
						mIskeyLeft = false;
						mIskeyUp = false;
						mIskeyDown = false;
					}else{
						if (yaoganBitmap != null && yaoganBitmap[0] != null) {
							// When flying, the touch point is pinned to the joystick bitmap's
							// centre. For example, with a 1920 px wide screen and a 200 px bitmap
							// at scale 1, x = 238+100 = 338.
							yaoganTouchX =(int) (0.1240f * mScreenWidth)+(int) (yaoganBitmap[0].getWidth() * scalerate) / 2;
							yaoganTouchY =(int) (0.6759f * mScreenHeight)+(int) (yaoganBitmap[0].getWidth() * scalerate) / 2;
						}
					}
				}else if (syscount % 20 == 0) {
					yaoganflag = false;
				}
				if (((SurfaceViewAcitvity) mContext).yindaoDialog!=null && ((SurfaceViewAcitvity) mContext).yindaoDialog.isShowing() && syscount % 4 == 0) {	
					((SurfaceViewAcitvity) mContext).resultHandler
							.sendEmptyMessage(5529);
				}
				if(exitgameflag){
					exitgameflag = false;
					((SurfaceViewAcitvity) mContext).resultHandler
					.sendEmptyMessage(SurfaceViewAcitvity.EXIT_GAME_ID);
				}
				if (((SurfaceViewAcitvity) mContext).gameDialog!=null && ((SurfaceViewAcitvity) mContext).gameDialog.isShowing()) {	
					yaoganflag = true;
				}
				// Speed is only recomputed when no dialog or operation panel is up and
				// speedrefreshdelay has run out. Otherwise the previous HERO_STEP stays. The base
				// is 10*scalerate, plus 5*scalerate when flying, minus jiansustep, plus the gift
				// bonus, clamped to 0..17*scalerate. For example, at scalerate 1.5, flying with
				// gift 45 gives 15+7.5+4.5=27, which clamps to 25.5.
				if ( !(((SurfaceViewAcitvity) mContext).gameDialog!=null && ((SurfaceViewAcitvity) mContext).gameDialog.isShowing()) && !updateComeNPCflag && !shownpccaozuo && speedrefreshdelay<=0) {
					HERO_STEP = scalerate*10;
					float step = 0f;
					if(feixingflag){
						step = scalerate*5;
					}
					if(jiansustep != 0){
						step -= jiansustep;
					}
					if(allgift!=null){
						if(allgift[14]!=-1){
							// Slot 14 holds gifts 43..45, which map to levels 0..2 and add 1..3
							// times scalerate. Any other value adds nothing.
							int level = allgift[14]-43;
							switch(level){
							case 0:
								step += scalerate*1;
								break;
							case 1:
								step += scalerate*2;
								break;
							case 2:
								step += scalerate*3;
								break;
							}
						}
					}
					HERO_STEP += step;
					if(HERO_STEP < 0){
						HERO_STEP = 0;
					}else if(HERO_STEP > scalerate*17){
						HERO_STEP = scalerate*17;
					}
				}
				if(((SurfaceViewAcitvity) mContext).caozuoDialog.isShowing()){
					((SurfaceViewAcitvity) mContext).resultHandler
					.sendEmptyMessage(562948);
				}
				if(((SurfaceViewAcitvity) mContext).laohujiDialo != null && ((SurfaceViewAcitvity) mContext).laohujiDialo.isShowing()){
					((SurfaceViewAcitvity) mContext).resultHandler
					.sendEmptyMessage(562949);
				}
				if (protectHeroDelay > 0) {
					protectHeroDelay--;
				}
				if (eventdelay > 0) {
					eventdelay--;
				}
				if (speedrefreshdelay > 0) {
					speedrefreshdelay--;
				}
				// Every 20 frames: on maps with huixueflag set, the hero (index 0) regains 5 +
				// 0.1% of max HP, capped at max. Companions regain 5 + 0.2% of max on any map. For
				// example, max 3000 gives 8 and 11. Message 6147 is posted on each gain and once
				// more when a companion becomes full.
				if (syscount % 20 == 0) {
					// 修复状态刷新
					int lasthp = Integer.valueOf(MainActivity.cur_hp);
					int lastranliao = Integer.valueOf(MainActivity.cur_ranliao);
					for(int i=0; i<MainActivity.DNPC.size(); i++){
						NpcHero npc = MainActivity.DNPC.get(i);
						if (mMap !=null && mMap.huixueflag && i==0) {
							int mem_hpint = 0;
							try {
								mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
							} catch (NumberFormatException e) {
							}
							if (Integer.valueOf(MainActivity.cur_hp) + (int) (5 + 0.001f * mem_hpint) <= mem_hpint) {
								MainActivity.cur_hp = new StringBuilder()
										.append(Integer.valueOf(MainActivity.cur_hp) + (int) (5 + 0.001f * mem_hpint))
										.toString();
							} else {
								MainActivity.cur_hp = new StringBuilder()
										.append(mem_hpint)
										.toString();
							}
						}
						if (mMap !=null && i!=0) {
							if(npc.npcCurSheng + (int)(5+0.002f*npc.npcSheng) < npc.npcSheng){
								npc.npcCurSheng +=(int)(5+0.002f*npc.npcSheng);
								((SurfaceViewAcitvity) mContext).resultHandler.sendEmptyMessage(6147);
								hprefreshflag = true;
							}else{
								MainActivity.DNPC.get(i).npcCurSheng = MainActivity.DNPC.get(i).npcSheng;
								if(hprefreshflag){
									hprefreshflag = false;
									((SurfaceViewAcitvity) mContext).resultHandler.sendEmptyMessage(6147);
								}
							}
						}
					}
					LinearLayout uibacklin = (LinearLayout)((SurfaceViewAcitvity)mContext).caozuoDialog.findViewById(R.id.uibacklin);
					if(((SurfaceViewAcitvity) mContext).caozuoDialog.isShowing() && uibacklin.getVisibility() == View.VISIBLE){
						shownpccaozuo = true;
					}else{
						shownpccaozuo = false;
					}
					// The fast recovery phase heals 1 + 10% of max HP per tick. For example, at
					// max 3000 that is 301, so 0 HP is full after 10 ticks. The phase ends when
					// the counter reaches 0 or HP is full. The end clears tangchuangflag, releases
					// heroStepLock and sets dnpcdrawflag.
					if (hprecdelay > 0) {
						hprecdelay--;
						for(int i=0; i<MainActivity.DNPC.size(); i++){
							NpcHero npc = MainActivity.DNPC.get(i);
							if(i==0){
								int mem_hpint = 0;
								try {
									mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
								} catch (NumberFormatException e) {
								}
								if (Integer.valueOf(MainActivity.cur_hp) + (int) (1 + 0.1f * mem_hpint) <= mem_hpint) {
									MainActivity.cur_hp = new StringBuilder()
											.append(Integer.valueOf(MainActivity.cur_hp) + (int) (1 + 0.1f * mem_hpint))
											.toString();
								} else {
									MainActivity.cur_hp = new StringBuilder()
											.append(mem_hpint)
											.toString();
									hprecdelay = 0;
									hprecamount = 0;
								}
								if (hprecdelay == 0) {
									if (tangchuangflag) {
										tangchuangflag = false;
									}
									heroStepLock = false;
									dnpcdrawflag = true;
								}
							}
							if (mMap !=null && i!=0) {
								if(npc.npcCurSheng + (int)(1+0.1f*npc.npcSheng) < npc.npcSheng){
									npc.npcCurSheng += (int)(1+0.1f*npc.npcSheng);
									((SurfaceViewAcitvity) mContext).resultHandler.sendEmptyMessage(6147);
									hprefreshflag = true;
								}else{
									MainActivity.DNPC.get(i).npcCurSheng = MainActivity.DNPC.get(i).npcSheng;
									if(hprefreshflag){
										hprefreshflag = false;
										((SurfaceViewAcitvity) mContext).resultHandler.sendEmptyMessage(6147);
									}
								}
							}
						}
					}
					if(lastranliaosyscount == -1){
						lastranliaosyscount = syscount;
					}else if(Math.abs(syscount-lastranliaosyscount)>7500){
						if(Integer.valueOf(MainActivity.cur_ranliao)<98)
						MainActivity.cur_ranliao = new StringBuilder()
								.append(Integer.valueOf(MainActivity.cur_ranliao)+1)
								.toString();
						lastranliaosyscount = syscount;
					}
					// A change in HP or ranliao marks a server refresh, unless the backpack window
					// is showing.
					if(lasthp !=Integer.valueOf(MainActivity.cur_hp)|| lastranliao !=Integer.valueOf(MainActivity.cur_ranliao)){
						((MainActivity) MainActivity.mMainContext).RefreshMyHaoGan();
						if(!(((SurfaceViewAcitvity) mContext).beibaowindow!=null && ((SurfaceViewAcitvity) mContext).beibaowindow.isShowing())){
							oktorefresh = true;
						}
					}
					// 人物面板刷新
					if (((SurfaceViewAcitvity) mContext).caozuoDialog.isShowing()) {
						((SurfaceViewAcitvity) mContext).resultHandler
								.sendEmptyMessage(REFRESHPANEL);
					}
					// A value of -1 in any of these fields means no movement is pending. The
					// movement is applied only once gameDialog has closed, and then cleared.
					if(!((SurfaceViewAcitvity)mContext).gameDialog.isShowing() && yidongnpcspeed!=-1 && yidongnpcindex!=-1 && yidongnpcfangxiang!=-1 ){
						mNpcs.npcstepspeed[yidongnpcindex] = yidongnpcspeed;
						mNpcs.npcstepfangxiang[yidongnpcindex] = yidongnpcfangxiang;
						yidongnpcspeed = -1;
						yidongnpcindex = -1;
						yidongnpcfangxiang = -1;
					}
					// allgift is rebuilt from scratch. Every slot is set to -1, then each team
					// member's gift g goes to slot (g-1)/3, keeping the highest g. For example,
					// gifts 43, 44 and 45 all land in slot 14. allgift must have room for every
					// gift's slot. It is never allocated here.
					if(allgift!=null && allgift.length>0){
						for(int i=0;i<allgift.length;i++){
							allgift[i] = -1;
						}
						for(int i=0; i<MainActivity.duiSeq.length; i++){
							NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);
							if(ahero.mGift.gifts != null){
								for(int n=0;n<ahero.mGift.gifts.length;n++){
									int id = (ahero.mGift.gifts[n]-1)/3;
									if(allgift[id] == -1){
										allgift[id] = ahero.mGift.gifts[n];
									}else if(ahero.mGift.gifts[n] > allgift[id]){
										allgift[id] = ahero.mGift.gifts[n];
									}
								}
							}
						}
					}
					// 任务激活
					if (syscount % 40 == 0) {
						int curmaintaskid = MainActivity.allTasks.get(0).taskid;
						for (int i = 0; i < MainActivity.mEvents.size(); i++) {
							MEvent event = MainActivity.mEvents.get(i);
							if (event.id == 2000 && event.event_status == 2) {
								// The three flags map to events 2000..2002 and are never cleared
								// here.
								zhuangjiazhuangtai[0] = true;
							}
							if (event.id == 2001 && event.event_status == 2) {
								zhuangjiazhuangtai[1] = true;
							}
							if (event.id == 2002 && event.event_status == 2) {
								zhuangjiazhuangtai[2] = true;
							}
							//按主线任务进度完成事件
							if(curmaintaskid == 20 && MainActivity.allTasks.get(0).complete == -2 && event.id == 40 && event.event_status != 2){
								event.event_status = 2;
								((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
								((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
							}
							if(curmaintaskid >= 20 && event.id == 74 && event.event_status != 2){
								event.event_status = 2;
								((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
								((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
							}
							if(curmaintaskid >= 16 && event.id == 37 && event.event_status != 2){
								event.event_status = 2;
								((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
								((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
							}
							if(curmaintaskid >= 12 && event.id == 35 && event.event_status != 2){
								event.event_status = 2;
								((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
								((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
							}
							if(curmaintaskid >= 11 && event.id == 56 && event.event_status != 2){
								event.event_status = 2;
								((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
								((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
							}
							if(curmaintaskid >= 10 && event.id == 53 && event.event_status != 2){
								event.event_status = 2;
								((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
								((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
							}
							if(curmaintaskid >= 9){
								if(event.id == 51 && event.event_status != 2){
									event.event_status = 2;
									((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
								}
								if(event.id == 50 && event.event_status != 2){
									event.event_status = 2;
									((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
								}
								if(event.id == 26 && event.event_status != 2){
									event.event_status = 2;
									((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
								}
							}
							if(curmaintaskid >= 8){
								if(event.id == 25 && event.event_status != 2){
									event.event_status = 2;
									((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
								}
								if(event.id == 23 && event.event_status != 2){
									event.event_status = 2;
									((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
								}
							}
							if(curmaintaskid >= 5){
								// Event 20 needs the main task above 5, not just at 5.
								if(event.id == 20 && event.event_status != 2 && curmaintaskid > 5){
									event.event_status = 2;
									((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
								}
								if(event.id == 24 && event.event_status != 2){
									event.event_status = 2;
									((MainActivity)MainActivity.mMainContext).RefreshMyTaskItemandCompleteEvent();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo = true;
								}
							}
						}
					}
					// 实时音效刷新
					if(bgmrefresh && mChangjing!=null && mChangjing.changJingList!=null){
						if(MainActivity.allTasks.get(0).taskid==20 && MainActivity.allTasks.get(0).complete==-2){
							for(int q=0;q<mChangjing.changJingList.size();q++){
								ChangJingSet map = mChangjing.changJingList.get(q);
								if(map.mapId >=0 && map.mapId<=5){
									map.changjingbgm = 21;
								}
							}
							bgmrefresh = false;
						}
					}
				}
				Log.i("TASKT", "run:00");
				// At 0 HP outside a healing map, the hero is sent back with 5% of max HP, at least
				// 10. For example, max 1000 gives 50 and max 150 gives 10. backanquanqu goes
				// false, so this does not fire again until it is set true again.
				if (Integer.valueOf(MainActivity.cur_hp) <= 0 && backanquanqu
						&& !MainActivity.isonMainActivity
						&& MainActivity.outActivityId == 1 && mMap !=null&& !mMap.huixueflag) {
					// 生命值耗尽时，传送回安全区并恢复少量生命。
					int mapid = MainActivity.allTasks.get(0).outmapid;
					// The target is the main task's outmapid, unless it is negative or 5, in which
					// case it is map 0.
					if(mapid>=0 && mapid != 5){
						// The intro line is picked from the map in chuansongmapid as it stands
						// here, before that field is overwritten below.
						String[] str = ((ChangJingSet) mChangjing.getMapList().get(chuansongmapid)).mapjieshaoStr;
						if (str != null) {
							mapjieshaoStr = str[(int) (Math.random() * str.length)];
						}
						loadingControl = 10;
						int baseHp = (int) (Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp) * 0.05f);
						if (baseHp < 10) {
							baseHp = 10;
						}
						MainActivity.cur_hp = new StringBuilder().append(baseHp).toString();
						chuansongtype = 4;
						chuansongmapid = mapid;
						chuansongoutid = 0;
						backanquanqu = false;
					}else{
						String[] str = ((ChangJingSet) mChangjing.getMapList().get(chuansongmapid)).mapjieshaoStr;
						if (str != null) {
							mapjieshaoStr = str[(int) (Math.random() * str.length)];
						}
						loadingControl = 10;
						int baseHp = (int) (Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp) * 0.05f);
						if (baseHp < 10) {
							baseHp = 10;
						}
						MainActivity.cur_hp = new StringBuilder().append(baseHp).toString();
						chuansongtype = 4;
						chuansongmapid = 0;
						chuansongoutid = 0;
						backanquanqu = false;
					}
				}
				Log.i("TASKT", "run:01");
				//服务器间歇刷新
				if(refreshserverdelay > 0){
					refreshserverdelay--;
				}
				// At most one server refresh per 175 frames, which is about 7s. A pending
				// oktorefresh waits until the delay hits 0.
				if(refreshserverdelay == 0 && oktorefresh){
					oktorefresh = false;
					if(MainActivity.oktosubmitinfo){
						MainActivity.oktosubmitinfo = false;
					}
					((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(5634);	
					refreshserverdelay = 175;
				}
				if(((SurfaceViewAcitvity)mContext).achargeDialog !=null && ((SurfaceViewAcitvity)mContext).achargeDialog.adlog !=null &&((SurfaceViewAcitvity)mContext).achargeDialog.adlog.isShowing()){
					Message asmg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(24918);
					asmg.arg1 = (int)syscount;
					((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(asmg);
				}
				if(((SurfaceViewAcitvity)mContext).shengjidialog !=null && ((SurfaceViewAcitvity)mContext).shengjidialog.adlog !=null && ((SurfaceViewAcitvity)mContext).shengjidialog.adlog.isShowing()){
					Message asmg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(24916);
					asmg.arg1 = (int)syscount;
					((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(asmg);
				}
				if(MainActivity.lastlevel){
					MainActivity.lastlevel = false;
					 Message asmg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(24915);
					 ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(asmg);
				}
				if(febreqflag){
					febreqflag = false;
					((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(10258);
				}
				if(timetoshowwaitprog){
					timetoshowwaitprog = false;
					((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(5784);
				}
				if(timetohideprog){
					timetohideprog = false;
					((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(5785);
				}
				if(timetoshowtask){
					timetoshowtask = false;
					if(taskindexinall>=0 && taskindexinall<MainActivity.allTasks.size()){
						Message amsg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(
								5780);
						amsg.arg1 = taskindexinall;
						((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
					}
				}
				if(timetoprocesstaksflag){
					timetoprocesstaksflag = false;
					Message amg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(
							6144);
					amg.arg1 = timetoprocesstaskint1;
					amg.arg2 = timetoprocesstaskint2;
					((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amg);
				}
				// The static request fields below are one-shot: -1 or 0 means none, and each is
				// reset after its message is posted.
				if(npcliduiid !=-1){
					Message amg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(
							562945);
					amg.arg1 = npcliduiid;
					amg.arg2 = npcliduiexp;
					((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amg);
					npcliduiid = -1;
					npcliduiexp = -1;	
				}
				if(npcjiarutype !=-1){
					Message amg;
					// Type 0 posts 562947 and type 1 posts 562946. Any other type is cleared
					// without a message.
					switch(npcjiarutype){
					case 0:
						amg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(
								562947);
						amg.arg1 = npcjiaruid;
						amg.arg2 = npcjiaruexp;
						((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amg);
						break;
					case 1:
						amg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(
								562946);
						amg.arg1 = npcjiaruid;
						amg.arg2 = npcjiaruexp;
						((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amg);
						break;
					}
					npcjiarutype = -1;
					npcjiaruid = -1;
					npcjiaruexp = -1;	
				}
				if(surfaceTalkType !=-1){
					// Only type 59 is handled. Any other type is dropped.
					switch(surfaceTalkType){
					case 59://护送完成弹框
						completeTalk = new MTask();
						completeTalk.CreateHusongTalk(surfaceTalkid);
						((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(6145);
						break;
					}
					surfaceTalkType = -1;
					surfaceTalkid = -1;
				}
				if(xiaoqishowindex != 0){//小人路过
					Message amsg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(
							SHOWTALKVIEWID);
					amsg.arg1 = xiaoqishowindex;
					((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
					xiaoqishowindex=0;
				}
				if(xiaoqixiaoshiindex != 0){
					((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(HIDETALKVIEWID);
					xiaoqixiaoshiindex=0;
				}
				// This posts 5527 on each frame with the remaining count, so the default of 10
				// gives ten messages, counting 9..0. xiaoqinewdelay is not reset here.
				if(xiaoqiarrivedtype != 0 && xiaoqinewdelay>0){
					xiaoqinewdelay--;
					Message amsg = ((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(
							5527);
					amsg.arg1 = xiaoqiarrivedtype;
					amsg.arg2 = xiaoqinewdelay;
					((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
					if(xiaoqinewdelay == 0){
						xiaoqiarrivedtype = 0;
					}
				}
				boolean tfwqsave328 = true;
				if(tfwqsave328){
					synchronized (mSurfaceHolder) {
						mCanvas = mSurfaceHolder.lockCanvas();
						if (mCanvas != null) {
							mCanvas.save();
							// The areas covered by the operation panel are cut out of the canvas
							// so the scene is not drawn under them. MainActivity.width is used as
							// the bottom y coordinate and MainActivity.hight as the right x
							// coordinate. The cut-outs are a triangle 73.34dp tall at the bottom
							// left, a rounded strip beside it, and a circle around
							// chongzhiimgview.
							if(((SurfaceViewAcitvity)mContext).caozuoDialog.isShowing()){
								// 操作面板显示时，把面板覆盖的区域从画布中裁掉
								int tongxunqihight = 0;
								int[] loc = new int[2];
								caozuoPath.reset();
								tongxunqihight = MainActivity.dip2px((SurfaceViewAcitvity) mContext, 73.34f);
								caozuoPath.moveTo(0, MainActivity.width - tongxunqihight);
								caozuoPath.lineTo(0, MainActivity.width);
								caozuoPath.lineTo(0.8150548f*tongxunqihight, MainActivity.width);
								caozuoPath.lineTo(0, MainActivity.width - tongxunqihight);	
								mCanvas.clipPath(caozuoPath, Region.Op.DIFFERENCE);
								caozuoPath.reset();
								caozuoHeadRect.left = tongxunqihight*1.227161f;
								caozuoHeadRect.right = MainActivity.hight;
								caozuoHeadRect.top = MainActivity.width - 0.2727025f*tongxunqihight;
								caozuoHeadRect.bottom = MainActivity.width;
								caozuoPath.addRoundRect(caozuoHeadRect, 6*scalerate, 6*scalerate, Path.Direction.CW);
								mCanvas.clipPath(caozuoPath,Region.Op.DIFFERENCE);
								
								ChongzhiImgView chongzhiimgview = (ChongzhiImgView)((SurfaceViewAcitvity) mContext).caozuoDialog.findViewById(R.id.chongzhiimgview);
								chongzhiimgview.getLocationOnScreen(loc);
								caozuoPath.reset();
								float banjin0 = 96*scalerate;
								float banjin = banjin0*0.5f;
								// The circle is centred half of 96*scalerate from the view's
								// top-left corner, with radius 0.729 of that half. At scalerate 1
								// the centre is offset by 48 and the radius is about 35.
								caozuoPath.addCircle(loc[0]+banjin, loc[1]+banjin, banjin*0.729f, Path.Direction.CW);
								mCanvas.clipPath(caozuoPath,Region.Op.DIFFERENCE);
								caozuoPath.reset();
								
								// This path is not clipped. It only leaves caozuoHeadRect as an
								// 80dp square at the origin, which the portrait drawing below
								// reuses after restore(). The corner uses integer division: at
								// 160px wide it is 20.
								int width =MainActivity.dip2px((SurfaceViewAcitvity) mContext, 80);
								float corner = width/8;
								caozuoHeadRect.left =0;
								caozuoHeadRect.right =width;
								caozuoHeadRect.top =0;
								caozuoHeadRect.bottom =width;
								caozuoPath.addRoundRect(caozuoHeadRect, corner, corner, Path.Direction.CW);
							}
							if (initokFlag) {
								double drawstartT = System.currentTimeMillis();
								drawflag = false;
								// 换场景过渡动画。
								if(gotogamedelay>0 && gotogamedelay<=32){
									gotogamedelay--;
									int index = 32-gotogamedelay;
									drawQieHuanDongHua(mCanvas, true, index);
									if(gotogamedelay == 0){
										MainActivity.outActivityId = 0;
										MainActivity.isonMainActivity = false;
									}
								} else if (jiejuCGDelay == 0 && yuanguCGDelay==0) {
									if(yuanguBitmap0!=null && !yuanguBitmap0.isRecycled()){
										yuanguBitmap0.recycle();
										yuanguBitmap0 = null;
									}
									if(yuanguBitmap1!=null && !yuanguBitmap1.isRecycled()){
										yuanguBitmap1.recycle();
										yuanguBitmap1 = null;
									}
									DrawNew();
									// At 53 or more, the outgoing transition is drawn over the
									// scene and advances every frame.
									if(gotogamedelay>=53){
										gotogamedelay++;
										drawQieHuanDongHua(mCanvas, true, gotogamedelay);
									}
								} else if (jiejuCGDelay > 0) {
									DrawjiejuCG();
								} else if (yuanguCGDelay > 0) {
									// This reduces to gameDialog being non-null and showing.
									// Otherwise the CG is cancelled.
									if(((SurfaceViewAcitvity) mContext).gameDialog!=null && (((SurfaceViewAcitvity) mContext).gameDialog==null || ((SurfaceViewAcitvity) mContext).gameDialog.isShowing()) ){
										DrawyuanguCG();
									}else{
										yuanguCGDelay = 0;
									}
								}
								drawflag = true;
								// syscount only advances on frames that were actually drawn after
								// init. Every "% 20" and "% 40" cadence in this loop therefore
								// counts drawn frames, not elapsed time. At the 40ms pace, 20
								// frames is about 0.8s.
								syscount++;
								double drawendT = System.currentTimeMillis();
								double sleepp = (drawendT - drawstartT);
								drawtotaltime += sleepp;
								drawtotalcount ++;
								// Average draw time is logged every 25 frames.
								if (drawtotalcount == 25) {
									Log.i("SLEEP-DRAW",
											new StringBuilder()
													.append(((int)(drawtotaltime/drawtotalcount)))
													.append("ms").toString());
									drawtotalcount = 0;
									drawtotaltime = 0;
								}
								// An auto-walk request is consumed once, and its fields are reset
								// to -1.
								if (SurfaceViewAcitvity.autoxunlumapid != -1) {
									startAutoWalk(SurfaceViewAcitvity.autoxunlumapid,
											SurfaceViewAcitvity.autoxunluindexX, SurfaceViewAcitvity.autoxunluindexY);
									Log.i("XUNLU", "xunlu - start");
									SurfaceViewAcitvity.autoxunlumapid = -1;
									SurfaceViewAcitvity.autoxunluindexX = -1;
									SurfaceViewAcitvity.autoxunluindexY = -1;
								}
							} else {
								DrawLoad(mCanvas, mPaint);
								mPaint.setColor(0xffffffff);
								mCanvas.drawText("Init..."+initRecProgress +"%", mScreenWidth/2, mScreenHeight/2, mPaint);
							}
							// The restore drops the clips before the portrait is drawn, so the
							// portrait lands on top of the panel area.
							mCanvas.restore();
							if(((SurfaceViewAcitvity)mContext).caozuoDialog.isShowing()){
								// 绘制操作面板上的头像及边框
								Bitmap aheadbitmap = ((MainActivity)MainActivity.mMainContext).curheadrelbp;
								if(aheadbitmap !=null && !aheadbitmap.isRecycled()){
									// The portrait is scaled to the rect width. Its corner radius
									// is width/8, the outer stroke is width/16, and the inner
									// stroke is width/32, inset by half a stroke. For a 160px rect
									// that gives 20, 10, 5 and 2.5. The rect is shrunk in place,
									// but the clip block rebuilds it every frame before this runs.
									float widthhead = caozuoHeadRect.right-caozuoHeadRect.left;
									int corner = (int) (widthhead/8f);
									float headscale = widthhead/(float)aheadbitmap.getWidth();
									
									int color0 = 0xff3b3b3b;
									// This local shadows the static color1 array.
									int color1 = 0xff121212;
									int color2 = 0xffb3b3b3;
									if(((MainActivity)MainActivity.mMainContext).isvipflag){
										color0 = 0xff3b3b3b;
										color1 = 0xffaa7400;
										color2 = 0xfffff717;
									}
									mPaint.reset();
									mPaint.setColor(color0);
									mPaint.setStyle(Paint.Style.FILL);
									mCanvas.drawRoundRect(caozuoHeadRect, corner, corner, mPaint);
									mCanvas.save();
									caozuoPath.reset();
									caozuoPath.addRoundRect(caozuoHeadRect, corner, corner, Path.Direction.CW);
									mCanvas.clipPath(caozuoPath);

									mMatrix.reset();
									mMatrix.setTranslate(caozuoHeadRect.left, caozuoHeadRect.top);
									// Scaling happens in bitmap space before the translate. The
									// height is scaled by the width factor, and the rounded clip
									// hides any overflow.
									mMatrix.preScale(headscale, headscale);
									mCanvas.drawBitmap(aheadbitmap, mMatrix, null);
									mCanvas.restore();
									
									float strokewidth = widthhead / 16;
									mPaint.setColor(color1);
									mPaint.setStyle(Paint.Style.STROKE);
									mPaint.setStrokeWidth(strokewidth);
									mCanvas.drawRoundRect(caozuoHeadRect, corner, corner, mPaint);
									
									strokewidth = widthhead / 32f;
									caozuoHeadRect.left =caozuoHeadRect.left+strokewidth/2;
									caozuoHeadRect.right =caozuoHeadRect.right-strokewidth/2;
									caozuoHeadRect.top =caozuoHeadRect.top+strokewidth/2;
									caozuoHeadRect.bottom =caozuoHeadRect.bottom-strokewidth/2;
									mPaint.setColor(color2);
									mPaint.setStyle(Paint.Style.STROKE);
									mPaint.setStrokeWidth(strokewidth);
									mCanvas.drawRoundRect(caozuoHeadRect, corner, corner, mPaint);
								}
							}
							// If lockCanvas returns null, nothing is posted, but the frame still
							// sleeps.
							mSurfaceHolder.unlockCanvasAndPost(mCanvas);
						}
						isnowdrawing = false;
						processYinXiao();
						double endE = System.currentTimeMillis();
						// The 40ms budget is measured from the top of the iteration, so state
						// updates count against it.
						double sleepp = (40 - (endE - startT));
						Log.i("SLEEP-OUT",
								new StringBuilder().append(((int)sleepp))
										.append("ms").toString());
						if (sleepp > 0) {
								long l = (long) sleepp;
								try {
									Thread.sleep(l);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
						}
					}
				}else{
					if(((SurfaceViewAcitvity)mContext).caozuoDialog.isShowing()){
						FrameLayout findlayout4 = (FrameLayout)((SurfaceViewAcitvity)mContext).caozuoDialog.findViewById(R.id.mem_mainpanel4);
						if(findlayout4 !=null){
							findlayout4.getVisibility();
						}
					}
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// The exit takes effect after the current iteration finishes.
			if (isReadyToExit) {
				mIsRunning = false;
				((SurfaceViewAcitvity) mContext).resultHandler.sendEmptyMessage(5776);
			}
		}
	}
}
