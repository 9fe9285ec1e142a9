package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.floatwindow.TalkService;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.ExpRec;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.NPCShuXingView;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.R;
import com.lorneren.m3book.TFWQView;
import com.lorneren.service.ToastUtil;
import com.lorneren.service.ToolUtil;

/**
 * Full-screen activity whose content is AnimView. Its panel buttons and NPC and member panels live
 * in caozuoDialog, which is laid out against MainActivity's amainlaywidth and amainlayheight.
 */
public class SurfaceViewAcitvity extends Activity {

	private CustomProgressDialog loadProgDialog;
	ToastUtil ToastUtils;
	
	/**
	 * The index is static, so it is shared by all instances and survives the activity being
	 * recreated. It starts at 2.
	 */
	static public int curpanelindex=2;
	
	
	private ExpRec mExpRec;
	private OutRec mRLRec;
	private OutRec mHPRec;
	public EquipView mEquipWuqi;
	public EquipView mEquipHujia;
	
	Display display ;
	int screenWidth ;
	int screenHeight;
	AnimView mAnimView=null;
	GestureDetector mGesture;
	GestureDetector mNPCGesture;
	public int npccaozuotype=0;
	public String[] yisuotubiaoStr=new String[]{"/assets/yisuo1.png",
			"/assets/yisuo2.png","/assets/yisuo3.png","/assets/yisuo4.png"};

	/**
	 * Each bitmap array is parallel to its path array: entry i is loaded from path i.
	 */
	public Bitmap[] yisuotubiao=new Bitmap[yisuotubiaoStr.length];
	
	public String[] shuxingtubiaoStr=new String[]{"/assets/gongji.png",
			"/assets/fangyu.png","/assets/shengming.png","/assets/shanbi.png",
			"/assets/mingzhong.png","/assets/baoji.png"};
	public Bitmap[] shuxingtubiaoBit=new Bitmap[shuxingtubiaoStr.length];
	
	
	Bitmap[] caozuoIconBitmaps=null;
	public String[] nengliangStr=new String[]{"/assets/nengliang_1.png",
			"/assets/nengliang_2.png","/assets/nengliang_3.png","/assets/nengliang_4.png"};
	public Bitmap[] nengliangBit=new Bitmap[nengliangStr.length];
	
	public String[] huizhangStr=new String[]{"/assets/huizhang1.png",
			"/assets/huizhang2.png","/assets/huizhang3.png","/assets/huizhang4.png"};
	public Bitmap[] huizhangBitmaps=new Bitmap[huizhangStr.length];
	/**
	 * The size follows gift_iconid, so the loop in onCreate fills one bitmap per gift icon path.
	 */
	public Bitmap[] gifticonBitmaps=new Bitmap[gift_iconid.length];
	/**
	 * Order: chuzhan on, chuzhan off, wujiangshengji off, wujiangshengji on.
	 */
	public Bitmap[] chuzhanBitmap=new Bitmap[4];
	public String[] tujianStr=new String[]{"/assets/tujianzujian4.png","/assets/tujianzujian5.png"};
	public Bitmap[] tujianBitmap=new Bitmap[tujianStr.length];
	public String[] zuocetubiaoanStr=new String[]{"/assets/npc/wuqian.png",
			"/assets/npc/hujiaan.png","/assets/npc/shuxingan.png",
			"/assets/npc/tianfuwuqian.png","/assets/npc/wujiangnenglian.png",
			"/assets/npc/wujiangtianfuan.png"};
	public Bitmap[] zuocetubiaoanBtm=new Bitmap[zuocetubiaoanStr.length];
	public String[] zuocetubiaoLiangStr=new String[]{"/assets/npc/wuqiliang.png",
			"/assets/npc/hujialiang.png","/assets/npc/shuxingliang.png",
			"/assets/npc/tianfuwuqiliang.png","/assets/npc/wujiangnengliliang.png",
			"/assets/npc/wujiangtianfuliang.png"};
	public Bitmap[] zuocetubiaoLiangBtm=new Bitmap[zuocetubiaoLiangStr.length];
	/**
	 * Entry 0 is the normal back image and entry 1 is the pressed image, shown for 300 ms after a
	 * tap.
	 */
	public Bitmap[] uibackBitmap=new Bitmap[2];
	public Bitmap chongzhiimgBit;
	public String[] shezhiStr=new String[]{"/assets/shezhibut1.png","/assets/shezhibut2.png",
			"/assets/shezhibut3.png","/assets/shezhibut4.png","/assets/shezhibut5.png",
			"/assets/shezhibut6.png","/assets/shezhibut7.png","/assets/shezhibut8.png"};
	public Bitmap[] shezhiBit=new Bitmap[shezhiStr.length];
	public int npcshuxingindex=0;
	public boolean iswujiangyisuosrc=false;
	private final String[] tongxinStr=new String[]{"/assets/tongxinqi0.png","/assets/tongxinqi1.png",
			"/assets/tongxinqi2.png","/assets/tongxinqi3.png"};
	private Bitmap[] tongxinBitmap=new Bitmap[tongxinStr.length];
	private final String[] xuetiaoStr=new String[]{"/assets/outhp0.png","/assets/outhp1.png","/assets/outhp2.png"};
	private final String[] ranliaoStr=new String[]{"/assets/outranliao0.png","/assets/outranliao1.png","/assets/outranliao2.png"};
	/**
	 * Entry 0 is the base image and entry 1 the progress image. Only the HP bar uses entry 2 as
	 * its flash image.
	 */
	private Bitmap[] xuetiaobitmaps=new Bitmap[xuetiaoStr.length];
	private Bitmap[] ranliaobitmaps=new Bitmap[ranliaoStr.length];
	public BitmapDrawable wupinbackdraw;
	static public int animgiftnum;
	public OutDialog gameDialog=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title request must come before setContentView at the end of onCreate, otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ToastUtils = new ToastUtil(this);
		
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	
		// This must be created before any asset loading below, because those loads call
		// mAnimView's loader.
		mAnimView=new AnimView(this, screenWidth, screenHeight);

		// This is static, so it holds the gift icon count for code outside this instance.
		animgiftnum=gift_iconid.length;
		mGesture=new GestureDetector(getApplicationContext(),new GestureListener());
		mNPCGesture=new GestureDetector(getApplicationContext(),new NPCGestureListener());
		
		
		
		caozuoDialog = new Dialog(this, R.style.MyOUTDialog);
		LayoutInflater inflater1 = LayoutInflater.from(this);
		View logviewreg1 = inflater1.inflate(R.layout.outcaozuo, null);
		caozuoDialog.setContentView(logviewreg1);
		WindowManager.LayoutParams mWAmemsx = caozuoDialog.getWindow().getAttributes();
		mWAmemsx.width = ToolUtil.getWidth(this);
		mWAmemsx.height = ToolUtil.getHeight(this);
		caozuoDialog.getWindow().setAttributes(mWAmemsx);
		caozuoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// The selection is reset on dismiss only when panel 3 is current. Other panels
				// keep their state across dismissals.
				if(curpanelindex==3){
					restoretodefaultsel();
				}
			}
		});
		// The null checks only skip entries that are already set. This set goes through
		// getImageFromAssert rather than the AnimView loader.
		for(int i=0;i<nengliangBit.length;i++){
			if(nengliangBit[i]==null){
				nengliangBit[i]=getImageFromAssert(this,nengliangStr[i],1);
			}
		}
		if(chongzhiimgBit==null){
			chongzhiimgBit =mAnimView.getImageFromAssertJustBySample(
					this, "/assets/chongzhiimg.png",1);
		}
		ChongzhiImgView chongzhiimgview=(ChongzhiImgView)caozuoDialog.findViewById(R.id.chongzhiimgview);
		// The view's own size fields and its layout params both get the same 96 * scalerate. For
		// example, a scalerate of 1.5 gives 144 px.
		chongzhiimgview.width =(int)(96*AnimView.scalerate);
		chongzhiimgview.height =(int)(96*AnimView.scalerate);
		chongzhiimgview.bitmap =chongzhiimgBit;
		LinearLayout.LayoutParams chongzhilin=(LinearLayout.LayoutParams)chongzhiimgview.getLayoutParams();
		chongzhilin.width=(int)(96*AnimView.scalerate);
		chongzhilin.height=(int)(96*AnimView.scalerate);
		chongzhiimgview.setLayoutParams(chongzhilin);
		chongzhiimgview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				process_charge_fuc(SurfaceViewAcitvity.this);
			}
		});
		GMImageView caozuo_configimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_configimg);
		LinearLayout.LayoutParams configlinear=(LinearLayout.LayoutParams)caozuo_configimg.getLayoutParams();
		// The right margin is 6% of the screen width, for example 76 px on a 1280 px wide screen.
		configlinear.rightMargin=(int)(screenWidth*0.060f);
		caozuo_configimg.setLayoutParams(configlinear);
		
		caozuo_configimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showshezhiwindow();
			}
		});
		FrameLayout mem_mainframes=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainframes);
		LinearLayout.LayoutParams linearlay=(LinearLayout.LayoutParams)mem_mainframes.getLayoutParams();
		// MainActivity.mMainContext must already hold a MainActivity. If it is null, reading the
		// field throws NullPointerException. If it is another Context, the cast throws
		// ClassCastException.
		linearlay.width=((MainActivity)MainActivity.mMainContext).amainlaywidth;
		linearlay.height=((MainActivity)MainActivity.mMainContext).amainlayheight;
		// Margins scale with the frame width. For a width of 1240, the top margin is 44 px and the
		// right margin is 69 px.
		linearlay.topMargin=(int)(0.0356f*linearlay.width);
		linearlay.rightMargin=(int)(0.05625f*linearlay.width);
		mem_mainframes.setLayoutParams(linearlay);
		
		mem_mainframes.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGesture.onTouchEvent(arg1);
			}
		});
		
		TFWQView tfwqview =(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
		mAnimView.tfwqanim =tfwqview;
		
		// This uses the same size and margins as mem_mainframes, so the NPC panel sits exactly
		// where the member panel does.
		FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
		LinearLayout.LayoutParams npclinearlay=(LinearLayout.LayoutParams)npccaozuoFram.getLayoutParams();
		npclinearlay.width=((MainActivity)MainActivity.mMainContext).amainlaywidth;
		npclinearlay.height=((MainActivity)MainActivity.mMainContext).amainlayheight;
		npclinearlay.topMargin=(int)(0.0356f*npclinearlay.width);
		npclinearlay.rightMargin=(int)(0.05625f*npclinearlay.width);
		npccaozuoFram.setLayoutParams(npclinearlay);
		
		npccaozuoFram.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mNPCGesture.onTouchEvent(arg1);
			}
		});
		FrameLayout shuxingqiehuanLay=(FrameLayout)caozuoDialog.findViewById(R.id.shuxingqiehuanLay);
		// Each tap switches to the next NPC info panel (details, overview, introduction)
		shuxingqiehuanLay.setOnClickListener(new View.OnClickListener(){
			// These three views are looked up once, when the listener is built. caozuoDialog
			// already has its content view at that point, so the lookups find the inflated layout.
			NPCShuXingView shuxinggaiyao=(NPCShuXingView)caozuoDialog.findViewById(R.id.shuxinggaiyao);
			LinearLayout shuxingjuti=(LinearLayout)caozuoDialog.findViewById(R.id.shuxingjuti);
			LinearLayout npcjieshaoScr=(LinearLayout)caozuoDialog.findViewById(R.id.npcjieshaolin);
			@Override
			public void onClick(View arg0) {
				switch (npccaozuotype) {
				// For type 0 each tap cycles through three panels: 0 details, 1 overview, 2
				// introduction, then back to 0.
				case 0:
					if(npcshuxingindex==0){
						npcshuxingindex=1;
						shuxingjuti.setVisibility(View.INVISIBLE);
						shuxinggaiyao.setVisibility(View.VISIBLE);
						npcjieshaoScr.setVisibility(View.INVISIBLE);
					}else if(npcshuxingindex==1){
						npcshuxingindex=2;
						shuxingjuti.setVisibility(View.INVISIBLE);
						shuxinggaiyao.setVisibility(View.INVISIBLE);
						npcjieshaoScr.setVisibility(View.VISIBLE);
					}else if(npcshuxingindex==2){
						npcshuxingindex=0;
						shuxingjuti.setVisibility(View.VISIBLE);
						shuxinggaiyao.setVisibility(View.INVISIBLE);
						npcjieshaoScr.setVisibility(View.INVISIBLE);
					}
					break;
				// For type 1 only the details and overview panels alternate. If npcshuxingindex is
				// still 2 from type 0, neither branch matches and the tap does nothing.
				case 1:
					if(npcshuxingindex==0){
						npcshuxingindex=1;
						shuxingjuti.setVisibility(View.INVISIBLE);
						shuxinggaiyao.setVisibility(View.VISIBLE);
						npcjieshaoScr.setVisibility(View.INVISIBLE);
					}else if(npcshuxingindex==1){
						npcshuxingindex=0;
						shuxingjuti.setVisibility(View.VISIBLE);
						shuxinggaiyao.setVisibility(View.INVISIBLE);
						npcjieshaoScr.setVisibility(View.INVISIBLE);
					}
					break;
				// Any other npccaozuotype ignores the tap and leaves npcshuxingindex as it is.
				default:
					break;
				}
			}
		});
		TextView outcaozuoname=(TextView)caozuoDialog.findViewById(R.id.outcaozuoname);
		LinearLayout.LayoutParams outcaozuonamelay=(LinearLayout.LayoutParams)outcaozuoname.getLayoutParams();
		outcaozuonamelay.height=(int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.1125f);
		// The top margin is half the screen height minus 0.71875 of the layout height. With a
		// screen height of 1080 and a layout height of 960 this is 540 - 690 = -150, so it goes
		// negative whenever the layout is taller than about 0.7 of the screen.
		outcaozuonamelay.topMargin=(int)(screenHeight*0.5f-((MainActivity)MainActivity.mMainContext).amainlayheight*0.71875f);
		outcaozuoname.setLayoutParams(outcaozuonamelay);
		outcaozuoname.setTextColor(Color.WHITE);
		// The size is given in raw pixels, so it follows the layout height with no density
		// scaling. A layout height of 640 gives 60 px text.
		outcaozuoname.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.09375f));
		outcaozuoname.setShadowLayer(3,-1.5f,-1.5f,Color.BLACK);
		
		LinearLayout zuocetubiaolin=(LinearLayout)caozuoDialog.findViewById(R.id.zuocetubiaolin);
		LinearLayout.LayoutParams tubiaolinearlay=(LinearLayout.LayoutParams)zuocetubiaolin.getLayoutParams();
		tubiaolinearlay.width=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.1548f);
		tubiaolinearlay.height=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.4387f);
		// Vertical position is derived from half the screen, the frame's own top margin and two
		// fixed fractions of amainlaywidth. With a screen height of 720 and a width of 1240 this
		// is 360 + 44.1 - 210.0 - 20.0, which gives 174 px.
		tubiaolinearlay.topMargin=(int)(screenHeight*0.5f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0356f-
				((MainActivity)MainActivity.mMainContext).amainlaywidth*0.16935f-
				((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01613f);
		// The frame's right margin and fixed fractions of amainlaywidth are subtracted from the
		// screen centre. The result can be negative on narrow screens, and (int) truncates it
		// toward zero.
		tubiaolinearlay.leftMargin=(int)(screenWidth*0.5f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f-
				((MainActivity)MainActivity.mMainContext).amainlaywidth*0.7258f+
				((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01935f*2);
		zuocetubiaolin.setLayoutParams(tubiaolinearlay);
		GMImageView uibackimg=(GMImageView)caozuoDialog.findViewById(R.id.uibackimg);
		LinearLayout.LayoutParams uibacklay=(LinearLayout.LayoutParams)uibackimg.getLayoutParams();
		uibacklay.width=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0806f);
		uibacklay.height=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0806f);
		// linearlay.width was set to amainlaywidth above, so this uses the same base as the other
		// NPC widgets. It must stay after that assignment.
		uibacklay.topMargin=(int)(0.5f*screenHeight+0.0356f*linearlay.width-0.3903f*linearlay.width-0.02097f*linearlay.width);
		uibacklay.leftMargin=(int)(0.5f*screenWidth-0.05625f*linearlay.width+0.5403f*linearlay.width+0.03226f*linearlay.width);
		uibackimg.setLayoutParams(uibacklay);

		if(loadProgDialog==null){
			loadProgDialog=new CustomProgressDialog(this,((MainActivity)MainActivity.mMainContext).frameBitmaps,40);
            loadProgDialog.setMessage(getString(R.string.pleasewaitstr));
		}
		gameDialog=new OutDialog(this);
		RelativeLayout caozuor=(RelativeLayout)caozuoDialog.findViewById(R.id.caozuorelative);
		// Touches on the overlay root are handed to mAnimView, which acts as the touch listener.
		caozuor.setOnTouchListener(mAnimView);
		for(int i=0;i<tujianBitmap.length;i++){
			if(tujianBitmap[i]==null){
				tujianBitmap[i]=mAnimView.getImageFromAssertJustBySample(
						this, tujianStr[i],1);
			}
		}
		if(chuzhanBitmap[0]==null){
			chuzhanBitmap[0]=mAnimView.getImageFromAssertJustBySample(
					this, "/assets/npc/chuzhan_on.png",1);
		}
		if(chuzhanBitmap[1]==null){
			chuzhanBitmap[1]=mAnimView.getImageFromAssertJustBySample(
					this, "/assets/npc/chuzhan_off.png",1);
		}
		if(chuzhanBitmap[2]==null){
			chuzhanBitmap[2]=mAnimView.getImageFromAssertJustBySample(
					this, "/assets/npc/wujiangshengji_off.png",1);
		}
		if(chuzhanBitmap[3]==null){
			chuzhanBitmap[3]=mAnimView.getImageFromAssertJustBySample(
					this, "/assets/npc/wujiangshengji_on.png",1);
		}
		
		// Only entry 0 is checked. If it is already set, none of the other entries are reloaded.
		if(yisuotubiao[0]==null){
			for (int i = 0; i < yisuotubiao.length; i++) {
				yisuotubiao[i]=mAnimView.getImageFromAssertJustBySample(this, yisuotubiaoStr[i],1);
			}
		}
		if(shuxingtubiaoBit[0]==null){
			for (int i = 0; i < shuxingtubiaoBit.length; i++) {
				shuxingtubiaoBit[i]=mAnimView.getImageFromAssertJustBySample(this, shuxingtubiaoStr[i],1);
			}
		}
		
		
		
		if(uibackBitmap[0]==null){
			uibackBitmap[0]=mAnimView.getImageFromAssertJustBySample(
				this, "/assets/npc/guanbi0.png",1);
		}
		if(uibackBitmap[1]==null){
			uibackBitmap[1]=mAnimView.getImageFromAssertJustBySample(
				this, "/assets/npc/guanbi1.png",1);
		}
		
		for(int i=0;i<shezhiBit.length;i++){
			if(shezhiBit[i]==null){
				shezhiBit[i]=mAnimView.getImageFromAssertJustBySample(
						this, shezhiStr[i],1);
			}
		}
		
		// These loops have no null check and always reload every entry.
		for(int i=0;i<tongxinStr.length;i++){
			tongxinBitmap[i]=mAnimView.getImageFromAssertJustBySample(
					this, tongxinStr[i],1);
		}
		for(int i=0;i<xuetiaoStr.length;i++){
			xuetiaobitmaps[i]=mAnimView.getImageFromAssertJustBySample(
					this, xuetiaoStr[i],1);
		}
		for(int i=0;i<ranliaoStr.length;i++){
			ranliaobitmaps[i]=mAnimView.getImageFromAssertJustBySample(
					this, ranliaoStr[i],1);
		}
		for (int i = 0; i < gift_iconid.length; i++) {
			gifticonBitmaps[i]=mAnimView.getImageFromAssertJustBySample(this, gift_iconid[i], 1);
		}
		for (int i = 0; i < zuocetubiaoanStr.length; i++) {
			zuocetubiaoanBtm[i]=mAnimView.getImageFromAssertJustBySample(this, zuocetubiaoanStr[i], 1);
		}
		for (int i = 0; i < zuocetubiaoLiangStr.length; i++) {
			zuocetubiaoLiangBtm[i]=mAnimView.getImageFromAssertJustBySample(this, zuocetubiaoLiangStr[i], 1);
		}
		for (int i = 0; i < huizhangStr.length; i++) {
			huizhangBitmaps[i]=mAnimView.getImageFromAssertJustBySample(this, huizhangStr[i], 1);
		}
		// Slot use below: 0 bag, 1 config, 2 guanka, 3 skill, 4 renwu, 5 npc, 6 info, 7 tujian, 8
		// youjian, 9 haoyou.
		if(caozuoIconBitmaps==null){
			caozuoIconBitmaps=new Bitmap[10];
			caozuoIconBitmaps[0]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outbeibao_info.png", 1);
			caozuoIconBitmaps[1]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outconfig_info.png", 1);
			caozuoIconBitmaps[2]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outditu_info.png", 1);
			caozuoIconBitmaps[3]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outjineng_info.png", 1);
			caozuoIconBitmaps[4]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outrenwu_info.png", 1);
			caozuoIconBitmaps[5]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outwujiang_info.png", 1);
			caozuoIconBitmaps[6]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outzhujiao_info.png", 1);
			caozuoIconBitmaps[7]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outtujian_info.png", 1);
			caozuoIconBitmaps[8]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outyoujian_info.png", 1);
			caozuoIconBitmaps[9]=mAnimView.getImageFromAssertJustBySample(this, "/assets/outhaoyou_info.png", 1);
			
			
		}

		// This must run after caozuoIconBitmaps is filled above, or it would read a null array.
		caozuo_configimg.setImageBitmap(caozuoIconBitmaps[1]);

		uibackimg.setImageBitmap(uibackBitmap[0]);
		uibackimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {

				GMImageView uibackimg=(GMImageView)caozuoDialog.findViewById(R.id.uibackimg);
				uibackimg.setImageBitmap(uibackBitmap[1]);
				// The Handler is created inside a click on the UI thread, so the runnable also
				// runs there. It restores the normal image and hides the panels 300 ms later,
				// leaving the pressed image visible briefly.
				new Handler().postDelayed(new Runnable(){
		            @Override
		            public void run() {
		            	GMImageView uibackimg=(GMImageView)caozuoDialog.findViewById(R.id.uibackimg);
		        		uibackimg.setImageBitmap(uibackBitmap[0]);
		        		
		        		// This hides every panel of the overlay and then resets the selection. The
		        		// dialog itself stays shown.
		        		RelativeLayout memsx=(RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
						RelativeLayout npcRat=(RelativeLayout)caozuoDialog.findViewById(R.id.npccaozuo);
						RelativeLayout zuocetubiao=(RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao);
						LinearLayout uibacklin=(LinearLayout)caozuoDialog.findViewById(R.id.uibacklin);
						LinearLayout npcxuanzelin=(LinearLayout)caozuoDialog.findViewById(R.id.npcxuanzelin);
						LinearLayout caozuonamelin=(LinearLayout)caozuoDialog.findViewById(R.id.caozuonamelin);
						caozuonamelin.setVisibility(View.GONE);
						npcxuanzelin.setVisibility(View.GONE);
						memsx.setVisibility(View.GONE);
						zuocetubiao.setVisibility(View.GONE);
						npcRat.setVisibility(View.GONE);
						uibacklin.setVisibility(View.GONE);
						TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
						tfwqview.setVisibility(View.GONE);
						restoretodefaultsel();
		            }
		       }, 300);
			}
		});
		GMImageView tongxinimg=(GMImageView)caozuoDialog.findViewById(R.id.xiaoxiimg);
		tongxinimg.setImageBitmap(tongxinBitmap[0]);
		// Returning true consumes the long press, so no click is delivered afterwards.
		tongxinimg.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View arg0) {
				TalkService.showtalkflag=true;
				return true;
			}
		});

		GMImageView beibaoopenimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_bagimg);
		beibaoopenimg.setImageBitmap(caozuoIconBitmaps[0]);
		beibaoopenimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showbeibaowindow(true,0);
			}
		});
		GMImageView caozuo_skillimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_skillimg);
		caozuo_skillimg.setImageBitmap(caozuoIconBitmaps[3]);
		caozuo_skillimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showskillwindow();
				
			}
		});
		
		GMImageView caozuo_infoimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_infoimg);
		caozuo_infoimg.setImageBitmap(caozuoIconBitmaps[6]);
		caozuo_infoimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showmemsx();
			}
		});
		GMImageView caozuo_npcimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_npcimg);
		caozuo_npcimg.setImageBitmap(caozuoIconBitmaps[5]);
		caozuo_npcimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// This is cleared before every open from this button, so showDNPC never sees a
				// true value left over from earlier.
				iswujiangyisuosrc=false;
				showDNPC(true);
			}
		});
		GMImageView caozuo_tujianimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_tujianimg);
		caozuo_tujianimg.setImageBitmap(caozuoIconBitmaps[7]);
		caozuo_tujianimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showtujianView();
			}
		});
		GMImageView caozuo_youjianimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_youjianimg);
		caozuo_youjianimg.setImageBitmap(caozuoIconBitmaps[8]);
		caozuo_youjianimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showMailWindow();
			}
		});
		GMImageView caozuo_haoyouimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_haoyouimg);
		LinearLayout.LayoutParams configlinear1=(LinearLayout.LayoutParams)caozuo_haoyouimg.getLayoutParams();
		configlinear1.rightMargin=(int)(screenWidth*0.060f);
		caozuo_haoyouimg.setLayoutParams(configlinear1);
		caozuo_haoyouimg.setImageBitmap(caozuoIconBitmaps[9]);
		caozuo_haoyouimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showFriendWindow(0);
			}
		});
		GMImageView caozuo_guankaimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_guankaimg);
		caozuo_guankaimg.setImageBitmap(caozuoIconBitmaps[2]);
		caozuo_guankaimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showGuanKaWindow();
			}
		});
		GMImageView caozuo_renwuimg=(GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		caozuo_renwuimg.setImageBitmap(caozuoIconBitmaps[4]);
		caozuo_renwuimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showtaskwindow();
			}
		});
		
		
		mEquipWuqi=(EquipView)caozuoDialog.findViewById(R.id.member_wuqiview);
		mEquipWuqi.contexttype=1;
		mEquipHujia=(EquipView)caozuoDialog.findViewById(R.id.member_hujiaview);
		mEquipHujia.contexttype=1;
		
		mEquipWuqi.xiufutexiao=((MainActivity)MainActivity.mMainContext).wuqixiufuBitmap;
		mEquipHujia.xiufutexiao=((MainActivity)MainActivity.mMainContext).wuqixiufuBitmap;
		
		ImageView alanimg=(ImageView)caozuoDialog.findViewById(R.id.wuqilanimg);
		alanimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).alanbitmap);
		ImageView blanimg=(ImageView)caozuoDialog.findViewById(R.id.hujialanimg);
		blanimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).blanbitmap);
		mExpRec =(ExpRec) caozuoDialog.findViewById(R.id.exprec_exp);
		
		mRLRec =(OutRec) caozuoDialog.findViewById(R.id.exprec_ranliao);
		mRLRec.baseBitmap =ranliaobitmaps[0];
		mRLRec.progressBitmap =ranliaobitmaps[1];
		mRLRec.totalHight=screenHeight;
		mHPRec =(OutRec) caozuoDialog.findViewById(R.id.exprec_hp);
		mHPRec.baseBitmap =xuetiaobitmaps[0];
		mHPRec.progressBitmap =xuetiaobitmaps[1];
		mHPRec.flashBitmap=xuetiaobitmaps[2];
		// Only the HP bar gets mtype 1 and a flash bitmap. The fuel bar keeps its defaults.
		mHPRec.mtype=1;
		mHPRec.totalHight=screenHeight;
		// The mask 0x80 is the same bit as FLAG_KEEP_SCREEN_ON, so this sets only the
		// keep-screen-on flag and leaves the fullscreen flag from onCreate's start untouched.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0x80);
		Bitmap beibaodrawbitmap=getImageFromAssert(this,"/assets/beibaoitem.png",1);
		wupinbackdraw=new BitmapDrawable(beibaodrawbitmap);
		// AnimView becomes the activity's content. caozuoDialog is a separate window over it.
		setContentView(mAnimView);
	}
	
	
	
	/**
	 * The field is assigned in onCreate before any listener can use it.
	 */
	public Dialog caozuoDialog = null;
	
}
