package com.lorneren.outworld;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.particle.ParticlepicSet;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,Runnable, View.OnTouchListener {

	public static float TILE_WIDTH;
	public static float scalerate = 1f;	
	public static final String[] yaoganList = {"/assets/yaogan0.png", "/assets/yaogan1.png", "/assets/yaogan2.png"};
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	public Bitmap _bufferImage;
	 public int[]allgift;
	Bitmap caozuoopenBit;
	Bitmap ditushandianBit;
	public Bitmap drawmapBitmap;
	public Bitmap jiahuanchongbit;
	public Bitmap luzhangBit;
	public ChangJing mChangjing;
	float[] mMinMapX;
	float[] mMinMapY;
	int tihuancount;
	int[][][]tihuanduqiflag;
	public String[]guanghuanStr	={"/assets/npc/shenmishangrenguang1.png",
			"/assets/npc/shenmishangrenguang2.png",
			"/assets/npc/shenmishangrenguang3.png",
			"/assets/npc/shenmishangrenguang4.png",};
	public Bitmap[] guanghuanBit=new Bitmap[guanghuanStr.length];
	public int heroplayerid=-1;
	public double daibantime=-1;
	public float[]daibanX=new float[1*0+10];
	public float[]daibanY=new float[1*0+10];
	public Bitmap[][]daibanBit;
	public int[] pingmuanimid;
	public int[] pingmuanimcount;
	public int[] pingmunumber;
	private float mbanben;
	private float newbanben;
	public String[] baoxiangStr;
	public Bitmap[] baoxiangBit;
	public String[] renwutubiaoStr;
	public Bitmap[] renwutubiaoBit;
	String[] ListStrs;
	Bitmap[] listBitmaps;
	String[] zoudaofeichuanStr;
	Bitmap[] zoudaofeichuanBit;
	String[] zhuoshaoStr;
	Bitmap[] zhuoshaoBit;
	String[] tanluStr;
	Bitmap[] tanluBit;
	String[] xunbaoStr;
	Bitmap[] xunbaoBit;
	public String[] gongchanghuoStr;
	public Bitmap[] gongchanghuoBit;
	public String[] gongchangyanStr;
	public Bitmap[] gongchangyanBit;
	public Bitmap[][] cjbitmaps;
	public final String[] fengyeList;
	public String[] yudiStr;
	public String shuiboStr;
	public String[] faguangStr;
	public String[] xuehuaStr;
	public String[] huabanStr;
	public String[] lvyeStr;
	public String[] chongqunStr;
	public String[] yangguangStr;
	int yaoganTouchX;
	int yaoganTouchY;
	TextPaint mTextPaint;
	Bitmap mMiniMapBitmap;
	Bitmap jianTouBitmap;
	Bitmap[] mMapIconBitmap;
	String[] mMinimapSwitchStr;
	Bitmap[] mMiniMapimgBitmap;
	private MNPC[] addNpcs;
	String[] chuanSongAss;
	String[][] pifengAss;
	String[][] kuijiaAss;
	String[][] toukuiAss;
	Bitmap[] pifengBitmap;
	Bitmap[] kuijiaBitmap;
	Bitmap[] toukuiBitmap;
	MAnimation CSAnim;
	public String[] zhongduList;
	public Bitmap[] zhongduBitmap;
	ParticlepicSet picsetzd;
	private String[] shanghainumberList;
	private Bitmap[] shanghainumberBit;
	public Bitmap[] yaoganBitmap;
	public String[] yaoganStr1;
	public Bitmap[] yaoganBit1;
	public int yaogantype;
	String mMinMapOutAss;
	Bitmap mMinMapExitBitmap;
	public int[] animnpctypecount;
	private Context mContext;

	/**
	 * A map change is allowed only for a non-negative id whose map needs no higher hero level than
	 * the current one and no later task than the id of the first entry in allTasks. The id must
	 * also be a valid index into the map list.
	 */
	public boolean judgechangemap(int nextmapid) {
		boolean changemapflag = false;
		if (nextmapid < 0) {
			changemapflag = false;
		} else {
			int needtaskid = ((ChangJingSet) mChangjing.getMapList().get(nextmapid)).mapneedtaskid;
			int needlevel = ((ChangJingSet) mChangjing.getMapList().get(nextmapid)).heroLevel;
			if (nextmapid >= 0 && MainActivity.curlevelint >= needlevel
					&& MainActivity.allTasks.get(0).taskid >= needtaskid) {
				changemapflag = true;
			}
		}
		return changemapflag;
	}

	/**
	 * This always returns false.
	 */
	public boolean isabletodrawLoc(int loc) {
		return false;
	}

	/**
	 * This is left empty, so size changes after init do not rebuild the buffers or recompute the
	 * touch positions.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	/**
	 * Loads and resets the view's state. mTextPaint, the string arrays and the bitmap arrays must
	 * already be allocated. Checks for null or an empty first slot make repeated calls reuse
	 * loaded images. The lists without such checks are reloaded on every call.
	 */
	public void initResources() {
		daibantime = System.currentTimeMillis();
		mTextPaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/berlin.otf"));
		mbanben = Integer.valueOf(((MainActivity) MainActivity.mMainContext).APP_VERSION).intValue();
		newbanben = Integer.valueOf(((MainActivity) MainActivity.mMainContext).OnLineBookVersion).intValue();
		// scale both version numbers down below 10
		while (mbanben / 10f >= 1f) {
			mbanben /= 10f;
		}
		while (newbanben / 10f >= 1f) {
			newbanben /= 10f;
		}
		// These reset on every init, so per-screen animation state never carries over between
		// calls.
		for (int i = 0; i < animnpctypecount.length; i++) {
			animnpctypecount[i] = -1;
		}
		// Half the screen diagonal measured in double-tile steps, plus one. For example, 1280x720
		// with TILE_WIDTH 64 gives sqrt(2156800) ≈ 1468.6, then 734.3 / 128 ≈ 5.7, so 5 + 1 = 6.
		// TILE_WIDTH and the screen size must be set to positive values before this runs.
		tihuancount = (int) ((float) Math.sqrt(mScreenWidth * mScreenWidth + mScreenHeight * mScreenHeight) / 2f
				/ (TILE_WIDTH * 2f)) + 1;
		// There are eight layers of square grids, and every flag starts at 1.
		tihuanduqiflag = new int[8][tihuancount][tihuancount];
		for (int i = 0; i < 8; i++) {
			for (int n = 0; n < tihuancount; n++) {
				for (int m = 0; m < tihuancount; m++) {
					tihuanduqiflag[i][n][m] = 1;
				}
			}
		}
		for (int i = 0; i < pingmunumber.length; i++) {
			pingmunumber[i] = -1;
		}
		for (int i = 0; i < pingmuanimid.length; i++) {
			pingmuanimid[i] = -1;
		}
		for (int i = 0; i < pingmuanimcount.length; i++) {
			pingmuanimcount[i] = 200;
		}
		// This is resized from SurfaceViewAcitvity.animgiftnum on every call, with all slots set
		// to -1.
		allgift = new int[SurfaceViewAcitvity.animgiftnum];
		for (int i = 0; i < allgift.length; i++) {
			allgift[i] = -1;
		}

		for (int i = 0; i < gongchangyanBit.length; i++) {
			if (gongchangyanBit[i] == null) {
				gongchangyanBit[i] = getImageFromAssert(mContext, gongchangyanStr[i], scalerate, scalerate,false);
			}
		}
		for (int i = 0; i < gongchanghuoBit.length; i++) {
			if (gongchanghuoBit[i] == null) {
				gongchanghuoBit[i] = getImageFromAssert(mContext, gongchanghuoStr[i], scalerate, scalerate,false);
			}
		}
		for (int i = 0; i < zoudaofeichuanBit.length; i++) {
			if (zoudaofeichuanBit[i] == null) {
				zoudaofeichuanBit[i] = getImageFromAssert(mContext, zoudaofeichuanStr[i], scalerate, scalerate,false);
			}
		}
		
			for (int i = 0; i < guanghuanBit.length; i++) {
				if (guanghuanBit[i] == null) {
					guanghuanBit[i] = getImageFromAssert(mContext, guanghuanStr[i], scalerate, scalerate,false);
				}
			}
			
			for (int i = 0; i < listBitmaps.length; i++) {
    				listBitmaps[i]=getImageFromAssertBySample(mContext, ListStrs[i], 1);
			}
		for (int i = 0; i < yaoganList.length; i++) {
			yaoganBitmap[i]=getImageFromAssert(mContext, yaoganList[i], scalerate, scalerate, false);
		}
		// The joystick touch centre is 12.4% across and 67.59% down, offset by half the scaled
		// width of the first joystick image on both axes. For example, at 1280 wide with a 100px
		// image and scalerate 1, X is 158 + 50 = 208.
		yaoganTouchX=(int) (0.124f*mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;;
		yaoganTouchY=(int) (0.6759f*mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;;
		yaoganBit1=yaoganBit1==null?new Bitmap[yaoganStr1.length]:yaoganBit1;
		// The alternate joystick set is loaded only when yaogantype is 1 and its first slot is
		// still empty.
		if(yaoganBit1[0]==null&&yaogantype==1){
			for (int i = 0; i < yaoganBit1.length; i++) {
				if(yaoganBit1[i]==null){
					yaoganBit1[i]=getImageFromAssert(mContext, yaoganStr1[i], scalerate, scalerate, false);
				}
			}
		}
		CSAnim = new MAnimation(mContext,chuanSongAss, false, true);
		mMinMapExitBitmap = getImageFromAssert(mContext, mMinMapOutAss, scalerate, scalerate, true);
		mMiniMapimgBitmap = new Bitmap[mMinimapSwitchStr.length];
		for (int i = 0; i < mMiniMapimgBitmap.length; i++) {
			// The minimap switch icons scale with screen width. For example, at 1500px the factor
			// is 0.05 * 1500 / 150 = 0.5.
			mMiniMapimgBitmap[i] = getImageFromAssert(mContext, mMinimapSwitchStr[i],0.05f*mScreenWidth/150,0.05f*mScreenWidth/150, true);
		}
		caozuoopenBit=caozuoopenBit==null?getImageFromAssertJustBySample(mContext, "/assets/map/caozuoopenimg.png", 1):caozuoopenBit;

		  mMiniMapBitmap = getImageFromAssert(mContext, "/assets/map/minMapJidi.png",0.15f*mScreenWidth/100,0.15f*mScreenWidth/100, false);
		  jianTouBitmap=getImageFromAssert(mContext,"/assets/map/jiantou2.png",0.15f*mScreenWidth/300,0.15f*mScreenWidth/300, true);
		
		mMapIconBitmap = new Bitmap[mChangjing.getMapList().size()];
		luzhangBit=luzhangBit==null?getImageFromAssert(mContext, "/assets/map/luzhang1.png", scalerate, scalerate, false):luzhangBit;
		Bitmap[]tmpBitmap = new Bitmap[mChangjing.getMapList().size()];
		for (int k = 0; k < tmpBitmap.length; k++) {
			tmpBitmap[k]=getImageFromAssert(mContext,((ChangJingSet) mChangjing.getMapList().get(k)).minMap,0.15f*mScreenWidth/300,0.15f*mScreenWidth/300, true);
			if(mMapIconBitmap[k]!=null&&!mMapIconBitmap[k].isRecycled()){
				mMapIconBitmap[k].recycle();
			}
			mMapIconBitmap[k]=tmpBitmap[k];
		}
		mMinMapX=new float[mChangjing.getMapList().size()];
		mMinMapY=new float[mChangjing.getMapList().size()];
		for (int n = 0; n < mMinMapX.length; n++) {
			mMinMapX[n]=((ChangJingSet) mChangjing.getMapList().get(n)).minMapX;
			mMinMapY[n]=((ChangJingSet) mChangjing.getMapList().get(n)).minMapY;
		}
		// charAt returns a char, so this subtracts character codes and needs a leading digit. For
		// "2…", 50 - 48 = 2. The result indexes the rows of pifengAss, kuijiaAss and toukuiAss, so
		// it must stay within their bounds.
		heroplayerid=Integer.valueOf(MainActivity.cur_Person.charAt(0))-'0';
		for (int i = 0; i < pifengBitmap.length; i++) {
			pifengBitmap[i]=getImageFromAssert(mContext, pifengAss[heroplayerid][i], scalerate, scalerate, false);
		}
		for (int i = 0; i < kuijiaBitmap.length; i++) {
			kuijiaBitmap[i]=getImageFromAssert(mContext, kuijiaAss[heroplayerid][i], scalerate, scalerate, false);
		}
		for (int i = 0; i < toukuiBitmap.length; i++) {
			toukuiBitmap[i]=getImageFromAssert(mContext, toukuiAss[heroplayerid][i], scalerate, scalerate, false);
		}
		
		for (int i = 0; i < tanluBit.length; i++) {
			tanluBit[i]=getImageFromAssert(mContext, tanluStr[i], scalerate, scalerate, false);
		}
		for (int i = 0; i < xunbaoBit.length; i++) {
			xunbaoBit[i]=getImageFromAssert(mContext, xunbaoStr[i], scalerate, scalerate, false);
		}
		// These off-screen buffers are screen size divided by scalerate, so 1280x720 at scalerate
		// 2 gives 640x360. RGB_565 has no alpha and uses 2 bytes per pixel. They are created once
		// and reused on later calls.
		if(_bufferImage==null){
			_bufferImage = Bitmap.createBitmap((int) (mScreenWidth/scalerate), (int) (mScreenHeight/scalerate), Bitmap.Config.RGB_565);				
		}		
		if(drawmapBitmap==null){
			drawmapBitmap = Bitmap.createBitmap((int) (mScreenWidth/scalerate), (int) (mScreenHeight/scalerate), Bitmap.Config.RGB_565);				
		}
		if(jiahuanchongbit==null){
			jiahuanchongbit = Bitmap.createBitmap((int) (mScreenWidth/scalerate), (int) (mScreenHeight/scalerate), Bitmap.Config.RGB_565);				
		}

		for (int i = 0; i < daibanStr.length; i++) {
			// Only row 0 and the row for this hero are loaded. Hero ids 2 and 3 both map to row 2,
			// because integer division is used.
			if(i==(heroplayerid/2)+1||i==0){
				for (int j = 0; j < daibanStr[i].length; j++) {
					daibanBit[i][j]= getImageFromAssert(mContext, daibanStr[i][j], scalerate, scalerate, false);
				}
			}			
		}
		// All ten slots start at -1.
		for (int j = 0; j < daibanX.length; j++) {
			daibanX[j]=-1;daibanY[j]=-1;
		}
		// Each effect row is filled only when its slot 0 is empty, so a row is treated as loaded
		// if its first image exists. Leaves load at sample size 2, the others at 1.
		if(cjbitmaps[0][0]==null){
			for (int i = 0; i < fengyeList.length; i++) {
				cjbitmaps[0][i]=getImageFromAssertJustBySample(mContext,fengyeList[i], 2);
			}
		}
		if(cjbitmaps[1][0]==null){
			for (int i = 0; i < yudiStr.length; i++) {
				cjbitmaps[1][i]=getImageFromAssertJustBySample(mContext,yudiStr[i], 1);
			}
		}
		if(cjbitmaps[2][0]==null){
			cjbitmaps[2][0]=getImageFromAssertJustBySample(mContext,shuiboStr, 1);
		}		
		if(cjbitmaps[3][0]==null){
			for (int i = 0; i < faguangStr.length; i++) {
				cjbitmaps[3][i]=getImageFromAssertJustBySample(mContext,faguangStr[i], 1);
			}
		}
		if(cjbitmaps[4][0]==null){
			for (int i = 0; i < xuehuaStr.length; i++) {
				cjbitmaps[4][i]=getImageFromAssertJustBySample(mContext,xuehuaStr[i], 1);
			}
		}
		if(cjbitmaps[5][0]==null){
			for (int i = 0; i < huabanStr.length; i++) {
				cjbitmaps[5][i]=getImageFromAssertJustBySample(mContext,huabanStr[i], 1);
			}
		}		
		if(cjbitmaps[6][0]==null){
			for (int i = 0; i < lvyeStr.length; i++) {
				cjbitmaps[6][i]=getImageFromAssertJustBySample(mContext,lvyeStr[i], 1);
			}
		}
		if(cjbitmaps[7][0]==null){
			for (int i = 0; i < chongqunStr.length; i++) {
				cjbitmaps[7][i]=getImageFromAssertJustBySample(mContext,chongqunStr[i], 1);
			}
		}
		if(cjbitmaps[8][0]==null){
			for (int i = 0; i < yangguangStr.length; i++) {
				cjbitmaps[8][i]=getImageFromAssertJustBySample(mContext,yangguangStr[i], 1);
			}
		}
		if(zhuoshaoBit[0]==null){
			for (int j = 0; j < zhuoshaoStr.length; j++) {
				zhuoshaoBit[j]=getImageFromAssert(mContext, zhuoshaoStr[j], scalerate, scalerate, false);
			}
		}	
		if(baoxiangBit[0]==null){
			for (int j = 0; j < baoxiangStr.length; j++) {
					baoxiangBit[j]=getImageFromAssert(mContext, baoxiangStr[j], scalerate, scalerate, false);
			}
		}
		
		if(renwutubiaoBit[0]==null){
			for (int i = 0; i < renwutubiaoBit.length; i++) {
				renwutubiaoBit[i]=getImageFromAssert(mContext, renwutubiaoStr[i], scalerate, scalerate, false);
			}
		}		
		if(shanghainumberBit[0]==null){
			for (int i = 0; i < shanghainumberList.length; i++) {
				shanghainumberBit[i] = getImageFromAssertJustBySample(mContext,shanghainumberList[i], 2);
			}
			// This overwrites the last slot after the loop. shanghainumberBit therefore needs one
			// more slot than shanghainumberList, or the last listed image is replaced.
			shanghainumberBit[shanghainumberBit.length-1] = 
					getImageFromAssertJustBySample(mContext,"/assets/shanghainumberx.png", 2);
		}
		if(ditushandianBit==null){
			ditushandianBit=getImageFromAssertJustBySample(mContext,"/assets/map/dian550.png", 1);
		}
		for (int i = 0; i < zhongduList.length; i++) {
			if(zhongduBitmap[i]==null){
				zhongduBitmap[i] = getImageFromAssertJustBySample(mContext,zhongduList[i], 2);
			}
		}
		// This is built after the loop above so that the particle set receives the loaded poison
		// images.
		picsetzd=new ParticlepicSet(zhongduBitmap);
				// These four extra NPCs on map 61 differ only in npc_type (30, 40, 50, 9). Each is
				// built once and kept across calls. Step speed is 3.5 scaled by scalerate, so it
				// reads 7 at scalerate 2.
				if(addNpcs[0]==null){					
					addNpcs[0]=new MNPC();
					addNpcs[0].mapId=61;
					addNpcs[0].npc_head=new String[]{"SMSR"};
					addNpcs[0].npc_frame=new String[][]{{""}};
					addNpcs[0].npc_type=new int[]{30};
					addNpcs[0].npc_id=new int[]{999};
					addNpcs[0].npcIndexX=new int[][]{{11,11}};
					addNpcs[0].npcIndexY=new int[][]{{3,4}};
					addNpcs[0].npcTalkid=new int[][]{{R.string.npctalk_str034,R.string.npctalk_str035}};
					addNpcs[0].npcTalkid_condition=new int[][]{{0,0,1},};
					addNpcs[0].npc_names=new String[]{mContext.getString(R.string.npcnamestring055)};
					addNpcs[0].npcstepfangxiang=new int[]{1};
					addNpcs[0].npcstepposxy=new float[][]{{-1,-1}};
					addNpcs[0].npcsteptype=new int[]{8};
					addNpcs[0].npcstepspeed=new float[]{(float)3.5f*scalerate};
				}
				if(addNpcs[1]==null){					
					addNpcs[1]=new MNPC();
					addNpcs[1].mapId=61;
					addNpcs[1].npc_head=new String[]{"SMSR"};
					addNpcs[1].npc_frame=new String[][]{{""}};
					addNpcs[1].npc_type=new int[]{40};
					addNpcs[1].npc_id=new int[]{999};
					addNpcs[1].npcIndexX=new int[][]{{11,11}};
					addNpcs[1].npcIndexY=new int[][]{{3,4}};
					addNpcs[1].npcTalkid=new int[][]{{R.string.npctalk_str034,R.string.npctalk_str035}};
					addNpcs[1].npcTalkid_condition=new int[][]{{0,0,1},};
					addNpcs[1].npc_names=new String[]{mContext.getString(R.string.npcnamestring055)};
					addNpcs[1].npcstepfangxiang=new int[]{1};
					addNpcs[1].npcstepposxy=new float[][]{{-1,-1}};
					addNpcs[1].npcsteptype=new int[]{8};
					addNpcs[1].npcstepspeed=new float[]{(float)3.5f*scalerate};
				}
				if(addNpcs[2]==null){					
					addNpcs[2]=new MNPC();
					addNpcs[2].mapId=61;
					addNpcs[2].npc_head=new String[]{"SMSR"};
					addNpcs[2].npc_frame=new String[][]{{""}};
					addNpcs[2].npc_type=new int[]{50};
					addNpcs[2].npc_id=new int[]{999};
					addNpcs[2].npcIndexX=new int[][]{{11,11}};
					addNpcs[2].npcIndexY=new int[][]{{3,4}};
					addNpcs[2].npcTalkid=new int[][]{{R.string.npctalk_str034,R.string.npctalk_str035}};
					addNpcs[2].npcTalkid_condition=new int[][]{{0,0,1},};
					addNpcs[2].npc_names=new String[]{mContext.getString(R.string.npcnamestring055)};
					addNpcs[2].npcstepfangxiang=new int[]{1};
					addNpcs[2].npcstepposxy=new float[][]{{-1,-1}};
					addNpcs[2].npcsteptype=new int[]{8};
					addNpcs[2].npcstepspeed=new float[]{(float)3.5f*scalerate};
				}
				if(addNpcs[3]==null){					
					addNpcs[3]=new MNPC();
					addNpcs[3].mapId=61;
					addNpcs[3].npc_head=new String[]{"SMSR"};
					addNpcs[3].npc_frame=new String[][]{{""}};
					addNpcs[3].npc_type=new int[]{9};
					addNpcs[3].npc_id=new int[]{999};
					addNpcs[3].npcIndexX=new int[][]{{11,11}};
					addNpcs[3].npcIndexY=new int[][]{{3,4}};
					addNpcs[3].npcTalkid=new int[][]{{R.string.npctalk_str034,R.string.npctalk_str035}};
					addNpcs[3].npcTalkid_condition=new int[][]{{0,0,1},};
					addNpcs[3].npc_names=new String[]{mContext.getString(R.string.npcnamestring055)};
					addNpcs[3].npcstepfangxiang=new int[]{1};
					addNpcs[3].npcstepposxy=new float[][]{{-1,-1}};
					addNpcs[3].npcsteptype=new int[]{8};
					addNpcs[3].npcstepspeed=new float[]{(float)3.5f*scalerate};
				}
				
	}
}
