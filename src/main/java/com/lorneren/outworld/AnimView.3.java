package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MEvent;
import com.lorneren.m3book.R;
import com.lorneren.particle.ParticlepicSet;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A SurfaceView that is its own SurfaceHolder callback, Runnable and touch listener. The
 * constructor registers the holder callback and touch listener on this same object.
 */
public class AnimView extends SurfaceView implements 
	SurfaceHolder.Callback, Runnable, View.OnTouchListener{
	/**
	 * This is taken from the hosting activity in the constructor and is null until then.
	 */
	ToastUtil ToastUtils=null;
	public final static String[] yaoganList= {"/assets/yaogan0.png" ,  // 摇杆
		     "/assets/yaogan1.png" ,   
		     "/assets/yaogan2.png"  
	};
	/**
	 * There is one row per daibanStr entry, each with room for 20 frames.
	 */
	public Bitmap[][]daibanBit=new Bitmap[daibanStr.length][20];
	/**
	 * This is static, so it outlives any one AnimView; the constructor resets it to false.
	 */
	public static boolean exitgameflag=false;
	public static  boolean initMapflag=true;
	public static int mScreenWidth = 0;     // 屏幕宽度    
	public static int mScreenHeight = 0;    // 屏幕高度   
	/**
	 * This is a default only; the constructor replaces it with 10 * scalerate.
	 */
	public static float HERO_STEP = 10;//每帧移动的像素数   
	public static float TILE_WIDTH;//图块宽度   
	public static float TILE_HEIGHT;//图块高度    
	public static float scalerate=1f;
	public static boolean jiejuTalkflag=false;
	public boolean zoudaoheroflag=true;//临时修改主角形象旗标
	public boolean dnpcdrawflag=true;//开始画的前几秒这个npc不显示
	boolean addlizi=true;
	public float cjtxbofangjilv=0.001f;
	public float cjtxqiehuanjilv=0.0005f;
	NiuQu mNiuqu=null;//主场景特效
	Paint caidanpaint=null;
	public int jiejuCGDelay=0;//自动切换对话背景的count
	public String[]jiepinFilePaths=null;//结局背景图路径
	public int curjiepinbackid=-1;
	public int downflag=-1;
	public float[]launchingyoffset={0f,0f};
	public Bitmap[]paihangjiangpais=null;
	public int  curpaihangbangindex=0;
	public Bitmap jiejubeijingBitmap=null;//通关背景图
	public int mingliangdelay=0;//明亮背景的延迟时间
	public int[]pingmuanimid=new int[2];
	public int[]pingmuanimcount=new int[2];
	public final int PINGMUQIEHUANNUM=6;
    /**
     * Length 6 is written as a literal equal to PINGMUQIEHUANNUM, so changing the constant does
     * not resize this array.
     */
    public int[]pingmunumber=new int[6];
	private float mbanben=0f;//初始版本值
	private float newbanben=0f;//当前版本值
	
	private String[]pingmunpcStr={
			"/assets/task/AR.png",
			"/assets/task/CST.png",
			"/assets/task/AI.png",
	};
	private final int PINGMUNPCTALKNUM=5;
	private String[]renwutext=new String[2];
	
	
	public String[]pingmutianqiStr=  //屏幕天气图标
		{"/assets/map/tianqiduoyun.png",
	    "/assets/map/tianqiqing.png",
	    "/assets/map/tianqixiaxue.png",
	    "/assets/map/tianqixiayu.png",
	};
	public Bitmap[]  pingmutianqiBit=new Bitmap[pingmutianqiStr.length] ;
	
	private String[]pingmuwuqiid= 
		{"7"
			,"8"
			,"9"
			,":"
			,"L"
			,"N"
			,"O"
			,"K"
			};//装备的武器和盾	
	private Bitmap[] pingmuwuqiBit=new Bitmap[2];
	private String[]  pingmuwuqinameStr=new String[2];
	/**
	 * Rows 0 and 1 line up with pingmuwuqiBit and pingmuwuqinameStr. The six columns line up with
	 * the labels in pingmuwuqiStr and the colors in wuqishuxingcolor.
	 */
	private String[][] pingmuwuqishuxingStr=new String[2][6];
	private String[]  pingmuwuqiStr={
				"ATK: +", //战斗力
				"DEF: +", //防守力
		    	"HP: +",  //血量
		    	"Evade: +",  //闪避 
		    	"HIT: +",  //命中
		    	"Crit: +"};  //暴击	
	/**武器属性的显示颜色*/
	private int[]  wuqishuxingcolor={0xffe66300,0xff817e94,0xfff0688a,0xff4a8bf3,0xff91df68,0xffe6b13f,};
	public boolean dnpcshangflag=false;
	
	/**--------飞机返回本镇相关------------------*/
	public boolean feichuanfanhuiflag=false;
	/**飞行到飞机上 */
	public boolean feixingtofeichuan=false;
	/**精灵飞上飞机的x*/
	public float feichuanfanhuix=-1f;
	/**精灵飞上飞机的y*/
	public float feichuanfanhuiy=-1f;
	/**降落的x*/
	public float jichuangx=-1f;
	/**降落的Y*/
	public float jichuangy=-1f;
	public int feichuancount=-1;
	/**--------飞机返回本镇相关end------------------*/
	public boolean tangchuangflag=false;
	/**------------------门移动动画------------------------*/
	private ANIMMEN mMen=null;//中门
	private ANIMMEN mMenshu1=null;//书1
	
	public String[]zoudaomenStr=
		{"/assets/map/men1.png",
	    "/assets/map/men2.png",};
	
	public String[]datingmenStr=//大厅
		{"/assets/map/datingmen0.png",
	    "/assets/map/datingmen1.png",
	    "/assets/map/datingmen2.png",};
	
	public String[]chaoxuemenStr=  //潮汐的门灵动画
		{
		"/assets/map/23_men1.jpg",
	    "/assets/map/23_men2.jpg",};
	public String[]chaoxuehexinmenStr=  //潮汐核心的门灵动画
		{
		"/assets/map/24_men.jpg",};
	/**--------------门移动动画end--------------------*/
	public Bitmap[]menBit=new Bitmap[5] ;
	
	/**-游客露脸-START-*/
	public String[]youkuloumenStr=
		{"/assets/map/shoutou2.png",  //出来
	     "/assets/map/shoutou1.png",}; //回去
	public Bitmap[]  youkuloumenBit=new Bitmap[youkuloumenStr.length] ;
	
	/**烟花相关***********/
	public String[]yanhuaStr=
		{
			"/assets/map/yanhua1.png",  
	        "/assets/map/yanhua2.png", 
	        "/assets/map/yanhua3.png",  
	        "/assets/map/yanhua4.png", 
		};
	public Bitmap[]  yanhuaBit=new Bitmap[yanhuaStr.length] ;
	
	Bitmap[] mBitmap = null;
	public boolean isReadyToExit=false;//图片正常停止之后才能退出
	public float zaoyuzhanrateMax=0.005f;
	public float zaoyuzhanrateMin=0.0005f;
	/**
	 * The starting value lies inside the range given by zaoyuzhanrateMin and zaoyuzhanrateMax.
	 */
	public float zaoyuzhanrate=0.001f;
	
	
	ArrayList<Point>baoxiangindex=new ArrayList<Point>();
	ArrayList<Integer>baoxiangzhuangtai=new ArrayList<Integer>();
	ArrayList<Integer>baoxiangcount=new ArrayList<Integer>();
	
	
	public String[]baoxiangItem=new String[]//各个地图的宝箱物品
	  {
		  "W","|","y",",","{"
		  
	  };
	//宝箱---start---
	public String[]baoxiangStr=
		{"/assets/map/baoxiang0.png",
	     "/assets/map/baoxiang1.png",
	    };	
	public Bitmap[]  baoxiangBit=new Bitmap[baoxiangStr.length] ;
	//宝箱---end---		
	/**NPC任务状态图标*/	
	public String[]renwutubiaoStr=
		{"/assets/map/npcrenwu1.png",  //可接
	     "/assets/map/npcrenwu2.png",  //进行中
	     "/assets/map/npcrenwu3.png",  //可完任务
	     "/assets/map/npcrenwu4.png",  //!
    };
	public Bitmap[]  renwutubiaoBit=new Bitmap[renwutubiaoStr.length] ;
	
	public boolean resumesuc=true;//回城后，成功了吗
	public int gotogamedelay=0;//选择游戏的延迟时间
	String[] ListStrs = //中央选单的部件
	{
		"/assets/person/fengmianbujian0.png",
	    "/assets/person/fengmianbujian1.png",
	    "/assets/person/fengmianbujian2.png",
	    "/assets/person/fengmianbujian3.png",
    };
	Bitmap[]  listBitmaps= 
			new Bitmap[ListStrs.length];
	Bitmap bufferImage=null; 
	Paint defaultPaint = new Paint(); 
	
	String[]zoudaodianStr=
		{ 
		  "/assets/map/zoudaodian01.png",
	      "/assets/map/zoudaodian02.png",
	      "/assets/map/zoudaodian03.png",
		};
	Bitmap[] zoudaodianBit=new Bitmap[zoudaodianStr.length];
	String[]zoudaofeichuanStr=
		{"/assets/map/feichuan0.png",
	     "/assets/map/feichuan1.png",
	     "/assets/map/feichuan2.png", 
	     "/assets/map/feichuan3.png",
	     "/assets/map/feichuan4.png",  
	     "/assets/map/feichuan5.png",
	     "/assets/map/feichuan6.png",
	     "/assets/map/feichuan7.png", 
	     
	     
	    "/assets/map/feichuan00.png",
		};
	Bitmap[] zoudaofeichuanBit=new Bitmap[zoudaofeichuanStr.length];
	String[][][]zoudaoheroStr={
			  {{"/assets/npc/player1up1.png",  //上
			     "/assets/npc/player1up2.png", 
			     "/assets/npc/player1up3.png",},
			    {"/assets/npc/player1down1.png",  //下
				     "/assets/npc/player1down2.png", 
				     "/assets/npc/player1down3.png",},
			    {"/assets/npc/player1left1.png",  //左
					     "/assets/npc/player1left2.png", 
					     "/assets/npc/player1left3.png",},
			    {"/assets/npc/player1right1.png",  //右
					     "/assets/npc/player1right2.png", 
					     "/assets/npc/player1right3.png",},
				      },
			  {{"/assets/npc/player2up1.png",  //上
			     "/assets/npc/player2up2.png", 
			     "/assets/npc/player2up3.png",},
			    {"/assets/npc/player2down1.png",  //下
				     "/assets/npc/player2down2.png", 
				     "/assets/npc/player2down3.png",},
			    {"/assets/npc/player2left1.png",  //左
					     "/assets/npc/player2left2.png", 
					     "/assets/npc/player2left3.png",},
			    {"/assets/npc/player2right1.png",  //右
					     "/assets/npc/player2right2.png", 
					     "/assets/npc/player2right3.png",},
				      },
			  {{"/assets/npc/player3up1.png",  //上
			     "/assets/npc/player3up2.png", 
			     "/assets/npc/player3up3.png",},
			    {"/assets/npc/player3down1.png",  //下
				     "/assets/npc/player3down2.png", 
				     "/assets/npc/player3down3.png",},
			    {"/assets/npc/player3left1.png",  //左
					     "/assets/npc/player3left2.png", 
					     "/assets/npc/player3left3.png",},
			    {"/assets/npc/player3right1.png",  //右
					     "/assets/npc/player3right2.png", 
					     "/assets/npc/player3right3.png",},
				      },
			  {{"/assets/npc/player4up1.png",  //上
			     "/assets/npc/player4up2.png", 
			     "/assets/npc/player4up3.png",},
			    {"/assets/npc/player4down1.png",  //下
				     "/assets/npc/player4down2.png", 
				     "/assets/npc/player4down3.png",},
			    {"/assets/npc/player4left1.png",  //左
					     "/assets/npc/player4left2.png", 
					     "/assets/npc/player4left3.png",},
			    {"/assets/npc/player4right1.png",  //右
					     "/assets/npc/player4right2.png", 
					     "/assets/npc/player4right3.png",},
				      },
			  {{"/assets/npc/player5up1.png",  //上
			     "/assets/npc/player5up2.png", 
			     "/assets/npc/player5up3.png",},
			    {"/assets/npc/player5down1.png",  //下
				     "/assets/npc/player5down2.png", 
				     "/assets/npc/player5down3.png",},
			    {"/assets/npc/player5left1.png",  //左
					     "/assets/npc/player5left2.png", 
					     "/assets/npc/player5left3.png",},
			    {"/assets/npc/player5right1.png",  //右
					     "/assets/npc/player5right2.png", 
					     "/assets/npc/player5right3.png",},
				      },
			  {{"/assets/npc/player6up1.png",  //上
			     "/assets/npc/player6up2.png", 
			     "/assets/npc/player6up3.png",},
			    {"/assets/npc/player6down1.png",  //下
				     "/assets/npc/player6down2.png", 
				     "/assets/npc/player6down3.png",},
			    {"/assets/npc/player6left1.png",  //左
					     "/assets/npc/player6left2.png", 
					     "/assets/npc/player6left3.png",},
			    {"/assets/npc/player6right1.png",  //右
					     "/assets/npc/player6right2.png", 
					     "/assets/npc/player6right3.png",},
				      },
		};
	/**
	 * The dimensions come from the first character's table: 6 characters by 4 directions (up,
	 * down, left, right) by 3 frames. Every character in zoudaoheroStr keeps that shape.
	 */
	Bitmap[][][]zoudaoheroBit=new Bitmap[zoudaoheroStr.length][zoudaoheroStr[0].length][zoudaoheroStr[0][0].length]; 
	
	/**调查草丛相关*/
	String[]caocongStr=
		{"/assets/map/cao0_1.png",
	     "/assets/map/cao0_2.png",
	     "/assets/map/cao0_3.png",
	     "/assets/map/cao0_4.png",
	     "/assets/map/cao01.png",     //草丛1
	     "/assets/map/cao02.png",     //草丛2
	     "/assets/map/cao03.png",     //草丛3
	     "/assets/map/cao04.png",     //草丛4
	     "/assets/map/cao05.png",     //草丛5
	     "/assets/map/cao06.png",     //草丛6
		};
	/**
	 * This holds all ten images: indices 0 to 3 are the cao0_ frames and 4 to 9 the six clumps.
	 */
	Bitmap[] caocongBit=new Bitmap[caocongStr.length] ;
	/**调查草丛相关end*/
	/**调查灼烧相关*/
	String[]zhuoshaoStr=
		{"/assets/map/zhuoshao01.png", 
	     "/assets/map/zhuoshao02.png",  
	     "/assets/map/zhuoshao03.png",
	     "/assets/map/zhuoshao04.png",  
	     "/assets/map/zhuoshao05.png", 
		};
	Bitmap[] zhuoshaoBit=new Bitmap[zhuoshaoStr.length] ;
	/**调查灼烧相关end*/
	String[]tanluStr=
		{"/assets/map/tanlu0.png", 
	     "/assets/map/tanlu1.png",  
	     "/assets/map/tanlu2.png",
		};
	Bitmap[] tanluBit=new Bitmap[tanluStr.length] ;
	/**调查宝箱相关*/
	String[]xunbaoStr=
		{"/assets/map/xunbao0.png",
	     "/assets/map/xunbao1.png",
		};
	Bitmap[] xunbaoBit=new Bitmap[xunbaoStr.length] ;
	/**调查宝箱相关end*/
	/**-----------------------随机-------------*/
	ArrayList<Integer>mapidlist=new ArrayList<Integer>();
	ArrayList<Integer>suijimapid=new ArrayList<Integer>();//不在重复的地图ID
	int suijilastmapid=-1;//上次的地图
	int suijilastoutid=-1;//上次的出口
	int lastmapid=-1;//上次的地图
	int lastoutid=-1;//上次的出口
	/**-----------------------随机-------------*/
	public String[]yingdijidiStr=
		{"/assets/map/yingdijidi0.png",  
	     "/assets/map/yingdijidi1.png",
	     "/assets/map/yingdijidi2.png", 
	     "/assets/map/yingdijidi3.png",
	     "/assets/map/yingdijidi4.png", 
	     "/assets/map/yingdijidi5.png",
	     "/assets/map/yingdijidi6.png", 
	     "/assets/map/yingdijidi7.png",
	   	};
	public Bitmap[] yingdijidiBit=new Bitmap[yingdijidiStr.length] ;
	public String[]tanceStr=
		{"/assets/map/tanceqi00.png",  
	     "/assets/map/tanceqi01.png",
	     "/assets/map/tanceqi02.png", 
		};
	public Bitmap[] tanceBit=new Bitmap[tanceStr.length] ;
	public String[]yunshuStr=
		{"/assets/map/yunshu0.png",
	     "/assets/map/yunshu1.png",
	     "/assets/map/yunshu2.png", 
	     "/assets/map/yunshu3.png",
	     "/assets/map/yunshu4.png", 
		};
	public Bitmap[] yunshuBit=new Bitmap[yunshuStr.length] ;
	public String[]gongchangStr=
		{"/assets/map/gongchang00.png",
	     "/assets/map/gongchang01.png",
	     "/assets/map/gongchang02.png", 
	     "/assets/map/gongchang03.png",
		};
	public Bitmap[] gongchangBit=new Bitmap[gongchangStr.length] ;
	public String[]gongchanghuoStr=
		{"/assets/map/gongchanghuoyan0.png",
	     "/assets/map/gongchanghuoyan1.png",
	     "/assets/map/gongchanghuoyan2.png", 
	     "/assets/map/gongchanghuoyan3.png",
	     "/assets/map/gongchanghuoyan4.png", 
	     "/assets/map/gongchanghuoyan5.png",
		};
	public Bitmap[] gongchanghuoBit=new Bitmap[gongchanghuoStr.length] ;
	public String[]gongchangyanStr=
		{"/assets/map/gongchangyan0.png",
	     "/assets/map/gongchangyan1.png",
	     "/assets/map/gongchangyan2.png", 
	     "/assets/map/gongchangyan3.png",
	     "/assets/map/gongchangyan4.png", 
	     "/assets/map/gongchangyan5.png",
	     "/assets/map/gongchangyan6.png", 
	     "/assets/map/gongchangyan7.png",
	     "/assets/map/gongchangyan8.png", 
		};
	public Bitmap[] gongchangyanBit=new Bitmap[gongchangyanStr.length] ;
	public  int yuanguCGDelay=0;
	
	
	
	public  int yuanguReady=0;
	public  int curyuanguid=-1;
	public int eventdelay=0;
	public int tanludegreed=0;
	double sleepcjtime=0;
	int sleepcjcount=0;
	double sleeptihuantime=0;
	int sleeptihuancount=0;
	double sleepmaptime=0;
	int sleepmapcount=0;
	double sleepfugaitime=0;
	int sleepfugaicount=0;
	public int refreshserverdelay=0;

    /**
     * width and height are the screen size in pixels. They set the shared static screen size and
     * the scale factors that derive step and tile size, then the view registers for surface and
     * touch events.
     */
    public AnimView(Context context, int width, int height) {
        super(context);
        // 其他部分声明的成员的初始值
        autowalking = false;
        aw_curmap = -1;
        aw_targetmap = -1;
        aw_targetlocX = -1;
        aw_targetlocY = -1;
        aw_curlocX = -1;
        aw_curlocY = -1;
        fudongY = new float[4];
        fudongcount = 0;
        aw_path = new ArrayList<>();
        aw_outindexs = new ArrayList<>();
        allPaths = new ArrayList<>();
        aw_huan = new ArrayList<>();
        curbgm = -1;
        eventcaozuo = -1;
        juchiflag = false;//是否接近一个npc
        changjingtxflag = true;
        cjparticles = null;
        shuiboparticles1 = null;
        shuiboparticles2 = null;
        fourcjparticles = null;
        fivecjparticles = null;
        sixcjparticles = null;
        sevencjparticles = null;
        cjbitmaps = null;
        loadingwordStr = new String[]{"/assets/loadingzujian00.png"};
        // This is sized from loadingwordStr, so that array must be assigned first. The same order
        // holds for zhongduBitmap, yaoganBit1, shanghainumberBit and npcstepBit below.
        loadingwordBitmaps = new Bitmap[loadingwordStr.length];
        fengyeList = new String[]{"/assets/fengye0.png", "/assets/fengye1.png", "/assets/fengye2.png",
                "/assets/fengye3.png"};
        yudiStr = new String[]{"/assets/map/xiayu1.png"};
        shuiboStr = "/assets/map/xiayu2.png";
        faguangStr = new String[]{"/assets/map/faguang1.png", "/assets/map/faguang2.png", "/assets/map/faguang3.png",
                "/assets/map/faguang4.png"};
        xuehuaStr = new String[]{"/assets/map/xuehua1.png", "/assets/map/xuehua2.png", "/assets/map/xuehua3.png"};
        huabanStr = new String[]{"/assets/map/huaban1.png", "/assets/map/huaban2.png", "/assets/map/huaban3.png",
                "/assets/map/huaban4.png", "/assets/map/huaban6.png", "/assets/map/huaban5.png"};
        lvyeStr = new String[]{"/assets/map/lvye3.png", "/assets/map/lvye4.png", "/assets/map/lvye5.png",
                "/assets/map/lvye1.png", "/assets/map/lvye2.png", "/assets/map/lvye6.png"};
        chongqunStr = new String[]{"/assets/skill/xixue1.png", "/assets/skill/xixue2.png", "/assets/skill/xixue3.png"};
        yangguangStr = new String[]{"/assets/map/guangyun01.png", "/assets/map/guangyun02.png",
                "/assets/map/guangyun03.png", "/assets/map/guangyun04.png", "/assets/map/guangyun05.png",
                "/assets/map/guangyun06.png", "/assets/map/guangyun07.png"};
        transferpotmapid = new int[]{0, 20, 33, 54};
        protectHeroDelay = 0;
        cur_npcname = "";
        cur_npctype = 0;
        lastpLayerWuqi = "xxx";
        isnowzaoyuzhan = 0;
        zaoyuzhanbaohucount = 0;
        lastranliaosyscount = -1.0;
        hprecdelay = 0;
        hprecamount = 0;
        initokFlag = false;
        yaoganTouchX = 0;
        yaoganTouchY = 0;
        tempscalerate = 1.0F;
        drawtotalcount = 0.0;
        drawtotaltime = 0.0;
        mHeroAnim = new MAnimation[4];
        allHeros = new ArrayList<>();
        allHerosXY = new ArrayList<>();
        heroDuiIndex = 0;
        mMatrix = null;
        mPaint = null;
        mTextPaint = null;
        mPath = new Path();
        mAllkeyDown = false;
        mIskeyDown = false;
        mIskeyLeft = false;
        mIskeyRight = false;
        mIskeyUp = false;
        mIskeyEvent = false;
        iskeyevent = false;
        drawflag = false;
        mIsUp = false;//上移标志
        mIsDown = false;//下移标志
        mIsLeft = false;//左移标志
        mIsRight = false;//右移标志
        mMinMapOpen = false;//小地图是否打开
        mMinMapScale = 1.0F;//小地图的放大比例
        mOffsetX = 0;
        mOffsetY = 0;
        lastOffsetX = 0;
        lastOffsetY = 0;
        mMiniMapBitmap = null;
        jianTouBitmap = null;
        mMapIconBitmap = null;
        mMinimapSwitchStr = new String[]{"/assets/map/minimapimgon.png", "/assets/map/minimapimgoff.png"};
        mMiniMapimgBitmap = null;
        loadingControl = -1;
        mapnamedrawflag = -1;
        addNpcs = new MNPC[4];
        yidongnpcspeed = -1.0F;
        yidongnpcfangxiang = -1;
        yidongnpcindex = -1;
        mMapFirstX = 0.0F;
        mMapFirstY = 0.0F;
        mHeroFirstX = 0.0F;
        mHeroFirstY = 0.0F;
        chuanSongAss = new String[]{"/assets/map/chuansong0.png", "/assets/map/chuansong1.png",
                "/assets/map/chuansong0.png", "/assets/map/chuansong3.png", "/assets/map/chuansong4.png",
                "/assets/map/chuansong5.png", "/assets/map/chuansong6.png", "/assets/map/chuansong7.png",
                "/assets/map/chuansong8.png"};
        chuansongtype = -1;
        chuansongmapid = 0;
        chuansongoutid = 0;
        chuansongx = -1;
        chuansongy = -1;
        pifengAss = new String[][]{{"/assets/npc/pifeng_down.png", "/assets/npc/pifeng_left.png",
                "/assets/npc/pifeng_right.png", "/assets/npc/pifeng_up.png"},
                {"/assets/npc/pifeng2_down.png", "/assets/npc/pifeng2_left.png", "/assets/npc/pifeng2_right.png",
                "/assets/npc/pifeng2_up.png"},
                {"/assets/npc/pifeng3_down.png", "/assets/npc/pifeng3_left.png", "/assets/npc/pifeng3_right.png",
                "/assets/npc/pifeng3_up.png"},
                {"/assets/npc/pifeng4_down.png", "/assets/npc/pifeng4_left.png", "/assets/npc/pifeng4_right.png",
                "/assets/npc/pifeng4_up.png"},
                {"/assets/npc/pifeng5_down.png", "/assets/npc/pifeng5_left.png", "/assets/npc/pifeng5_right.png",
                "/assets/npc/pifeng5_up.png"},
                {"/assets/npc/pifeng6_down.png", "/assets/npc/pifeng6_left.png", "/assets/npc/pifeng6_right.png",
                "/assets/npc/pifeng6_up.png"}};
        // This uses the same direction order as pifengAss (down, left, right, up). Rows with no
        // image hold an empty string in that slot, so every row stays four long; toukuiAss below
        // follows the same layout.
        kuijiaAss = new String[][]{{"/assets/npc/kuijia_down.png", "/assets/npc/kuijia_left.png",
                "/assets/npc/kuijia_right.png", ""},
                {"/assets/npc/kuijia2_down.png", "/assets/npc/kuijia2_left.png", "/assets/npc/kuijia2_right.png", ""},
                {"/assets/npc/kuijia3_down.png", "/assets/npc/kuijia3_left.png", "/assets/npc/kuijia3_right.png",
                "/assets/npc/kuijia3_up.png"},
                {"/assets/npc/kuijia4_down.png", "/assets/npc/kuijia4_left.png", "/assets/npc/kuijia4_right.png", ""},
                {"/assets/npc/kuijia5_down.png", "/assets/npc/kuijia5_left.png", "/assets/npc/kuijia5_right.png", ""},
                {"/assets/npc/kuijia6_down.png", "/assets/npc/kuijia6_left.png", "/assets/npc/kuijia6_right.png", ""}};
        toukuiAss = new String[][]{{"/assets/npc/toukui_down.png", "/assets/npc/toukui_left.png",
                "/assets/npc/toukui_right.png", ""},
                {"/assets/npc/toukui2_down.png", "/assets/npc/toukui2_left.png", "/assets/npc/toukui2_right.png", ""},
                {"/assets/npc/toukui3_down.png", "/assets/npc/toukui3_left.png", "", ""},
                {"/assets/npc/toukui4_down.png", "/assets/npc/toukui4_left.png", "", ""},
                {"/assets/npc/toukui5_down.png", "/assets/npc/toukui5_left.png", "/assets/npc/toukui5_right.png",
                "/assets/npc/toukui5_up.png"},
                {"/assets/npc/toukui6_down.png", "/assets/npc/toukui6_left.png", "/assets/npc/toukui6_right.png",
                "/assets/npc/toukui6_up.png"}};
        feixingStr = new String[]{"/assets/npc/penqi_up.png", "/assets/npc/penqi_left.png",
                "/assets/npc/penqi_right.png"};
        huoyanStr = new String[]{"/assets/npc/penhuo1.png", "/assets/npc/penhuo2.png", "/assets/npc/penhuo3.png",
                "/assets/npc/penhuo4.png", "/assets/npc/penhuo5.png", "/assets/npc/penhuo6.png",
                "/assets/npc/penhuo7.png", "/assets/npc/penhuo8.png", "/assets/npc/penhuo9.png",
                "/assets/npc/penhuo10.png"};
        // These are sized to match their asset tables: four directions for cape, armor and helmet,
        // three entries in feixingStr and ten flame frames in huoyanStr.
        pifengBitmap = new Bitmap[4]; // 披风动画
        kuijiaBitmap = new Bitmap[4]; // 护甲动画
        toukuiBitmap = new Bitmap[4]; // 头盔动画
        feixingBitmap = new Bitmap[3];
        huoyanBitmap = new Bitmap[10]; // 火焰动画
        CSAnim = null;
        mPalyID = 8;
        lasttime = 0.0;
        loadpalyid = 0;
        tihuanbitmap = null;
        duyeStr = new String[]{"/assets/map/nextmap/duye21.png", "/assets/map/nextmap/duye22.png",
                "/assets/map/nextmap/duye23.png", "/assets/map/nextmap/duye24.png", "/assets/map/nextmap/duye25.png",
                "/assets/map/nextmap/duye26.png", "/assets/map/nextmap/duye27.png"};
        zhongduList = new String[]{"/assets/zhongdu0.png"};
        zhongduBitmap = new Bitmap[zhongduList.length];
        picsetzd = null;
        ditushanghaiBit = new Bitmap[10][12];
        ditushanghaidelay = new int[10];
        ditushanghaistatus = new int[10];
        ditushanghaiduyeStr = new String[]{"/assets/map/dituduye1.png", "/assets/map/dituduye2.png",
                "/assets/map/dituduye3.png", "/assets/map/dituduye4.png", "/assets/map/dituduye5.png",
                "/assets/map/dituduye6.png"};
        ditushanghaishandianStr = new String[]{"/assets/map/shandian01.png", "/assets/map/shandian02.png",
                "/assets/map/shandian03.png", "/assets/map/shandian04.png", "/assets/map/shandian05.png"};
        ditushanghaijianciStr = new String[]{"/assets/map/dicichong01.png", "/assets/map/dicichong02.png",
                "/assets/map/dicichong03.png", "/assets/map/dicichong04.png", "/assets/map/dicichong05.png",
                "/assets/map/dicichong06.png", "/assets/map/dicichong07.png"};
        ditushanghaixueqiuStr = new String[]{"/assets/map/xueqiu11.png", "/assets/map/xueqiu12.png",
                "/assets/map/xueqiu13.png", "/assets/map/xueqiu14.png", "/assets/map/xueqiu01.png",
                "/assets/map/xueqiu02.png", "/assets/map/xueqiu03.png", "/assets/map/xueqiu04.png",
                "/assets/map/xueqiu05.png", "/assets/map/xueqiu06.png", "/assets/map/xueqiu07.png",
                "/assets/map/xueqiu08.png"};
        ditushanghaiyanjiangStr = new String[]{"/assets/map/dituyanjiang1.png", "/assets/map/dituyanjiang2.png",
                "/assets/map/dituyanjiang3.png", "/assets/map/dituyanjiang4.png", "/assets/map/dituyanjiang5.png",
                "/assets/map/dituyanjiang6.png"};
        ditushanghaihengciStr = new String[]{"/assets/map/hengci.png"};
        ditushanghaimogupangStr = new String[]{"/assets/map/mogu02_1.png", "/assets/map/mogu02_2.png",
                "/assets/map/mogu02_3.png", "/assets/map/mogu02_4.png", "/assets/map/mogu02_5.png",
                "/assets/map/mogu02_6.png", "/assets/map/mogu02_7.png", "/assets/map/mogu02_8.png",
                "/assets/map/mogu02_9.png", "/assets/map/mogu02_10.png"};
        ditushanghaimogushouStr = new String[]{"/assets/map/mogu01_1.png", "/assets/map/mogu01_2.png",
                "/assets/map/mogu01_3.png", "/assets/map/mogu01_4.png", "/assets/map/mogu01_5.png",
                "/assets/map/mogu01_6.png", "/assets/map/mogu01_7.png", "/assets/map/mogu01_8.png",
                "/assets/map/mogu01_9.png", "/assets/map/mogu01_10.png"};
        shanghaiPoints = new ArrayList<>();
        shanghaiBounds = new ArrayList<>();
        shanghaiDisDelay = new ArrayList<>();
        caocongPoints = new ArrayList<>();
        caocongDelay = new ArrayList<>();
        yanhuaPoints = new ArrayList<>();
        yanhuaDelay = new ArrayList<>();
        yanhuaSpeed = new ArrayList<>();
        explosions = new ArrayList<>();
        heroshanshuodelay = -1;//英雄闪烁
        shanghainumberList = new String[]{"/assets/shanghainumber0.png", "/assets/shanghainumber1.png",
                "/assets/shanghainumber2.png", "/assets/shanghainumber3.png", "/assets/shanghainumber4.png",
                "/assets/shanghainumber5.png", "/assets/shanghainumber6.png", "/assets/shanghainumber7.png",
                "/assets/shanghainumber8.png", "/assets/shanghainumber9.png"};
        // This holds one slot more than the ten digit images listed, so the last index has no path
        // in shanghainumberList.
        shanghainumberBit = new Bitmap[shanghainumberList.length + 1];
        tihuanrotate = 0.0F;
        yaoganBitmap = new Bitmap[yaoganList.length];	//摇杆背景图
        yaoganStr1 = new String[]{"/assets/yaogan2_0.png", "/assets/yaogan2_1.png", "/assets/yaogan2_2.png",
                "/assets/yaogan2_11.png", "/assets/yaogan2_12.png", "/assets/yaogan2_13.png", "/assets/yaogan2_14.png"};
        yaoganBit1 = new Bitmap[yaoganStr1.length];
        yaogantype = 0;
        comeNpcAnim = null;
        comeBossAnim = null;
        comeBossType = 0;
        comeBossX = null;
        comeBossY = null;
        comeBossfangxiang = null;
        mComeNpc = null;
        npcTalk = null;
        curEvent = null;
        curEventid = 0;
        completeTalk = null;
        mNpcFrame = 0;
        bossStr = new String[][]{{"/assets/jiachongboss1.png", "/assets/jiachongboss2.png", "/assets/jiachongboss3.png",
                "/assets/jiachongboss4.png", "/assets/jiachongboss5.png", "/assets/jiachongboss6.png",
                "/assets/jiachongboss7.png", "/assets/jiachongboss8.png"},
                {"/assets/xiaomaochong1.png", "/assets/xiaomaochong2.png", "/assets/xiaomaochong3.png",
                "/assets/xiaomaochong4.png", "/assets/xiaomaochong5.png"},
                {"/assets/chong1.png", "/assets/chong2.png", "/assets/chong3.png", "/assets/chong4.png",
                "/assets/chong5.png"}, {"/assets/mayi1.png", "/assets/mayi2.png", "/assets/mayi3.png"}};
        shownpccaozuo = false;
        heroStepLock = false;// 主角是否锁定
        yaoganflag = false;
        comeNPCflag = false;// 有npc来的旗标
        updateComeNPCflag = false;
        mLoadBitmapId = 0;
        mMinMapOutAss = "/assets/map/men.png";// 小地图的出口图标
        mMinMapExitBitmap = null;
        mNPCFrameBitmaps = new HashMap<>();
        npcstepStr = new String[][][]{{{"/assets/npc/qCST_up_01.png", "/assets/npc/qCST_up_02.png",
                "/assets/npc/qCST_up_03.png"},
                {"/assets/npc/qCST_down_01.png", "/assets/npc/qCST_down_02.png", "/assets/npc/qCST_down_03.png"},
                {"/assets/npc/qCST_left_01.png", "/assets/npc/qCST_left_02.png", "/assets/npc/qCST_left_03.png"},
                {"/assets/npc/qCST_right_01.png", "/assets/npc/qCST_right_02.png", "/assets/npc/qCST_right_03.png"}},
                {{"/assets/npc/ED4.png", "/assets/npc/ED5.png", "/assets/npc/ED6.png"},
                {"/assets/npc/ED1.png", "/assets/npc/ED2.png", "/assets/npc/ED3.png"},
                {"/assets/npc/ED7.png", "/assets/npc/ED8.png", "/assets/npc/ED9.png"},
                {"/assets/npc/ED10.png", "/assets/npc/ED11.png", "/assets/npc/ED12.png"}},
                {{"/assets/npc/laoren_up01.png", "/assets/npc/laoren_up02.png", "/assets/npc/laoren_up03.png"},
                {"/assets/npc/laoren_down01.png", "/assets/npc/laoren_down02.png", "/assets/npc/laoren_down03.png"},
                {"/assets/npc/laoren_left01.png", "/assets/npc/laoren_left02.png", "/assets/npc/laoren_left03.png"},
                {"/assets/npc/laoren_right01.png", "/assets/npc/laoren_right02.png", "/assets/npc/laoren_right03.png"}},
                {{"/assets/npc/nanhai_up01.png", "/assets/npc/nanhai_up02.png", "/assets/npc/nanhai_up03.png"},
                {"/assets/npc/nanhai_down01.png", "/assets/npc/nanhai_down02.png", "/assets/npc/nanhai_down03.png"},
                {"/assets/npc/nanhai_left01.png", "/assets/npc/nanhai_left02.png", "/assets/npc/nanhai_left03.png"},
                {"/assets/npc/nanhai_right01.png", "/assets/npc/nanhai_right02.png", "/assets/npc/nanhai_right03.png"}},
                {{"/assets/npc/man_up01.png", "/assets/npc/man_up02.png", "/assets/npc/man_up03.png"},
                {"/assets/npc/man_down01.png", "/assets/npc/man_down02.png", "/assets/npc/man_down03.png"},
                {"/assets/npc/man_left01.png", "/assets/npc/man_left02.png", "/assets/npc/man_left03.png"},
                {"/assets/npc/man_right01.png", "/assets/npc/man_right02.png", "/assets/npc/man_right03.png"}},
                {{"/assets/npc/nvhai_up01.png", "/assets/npc/nvhai_up02.png", "/assets/npc/nvhai_up03.png"},
                {"/assets/npc/nvhai_down01.png", "/assets/npc/nvhai_down02.png", "/assets/npc/nvhai_down03.png"},
                {"/assets/npc/nvhai_left01.png", "/assets/npc/nvhai_left02.png", "/assets/npc/nvhai_left03.png"},
                {"/assets/npc/nvhai_right01.png", "/assets/npc/nvhai_right02.png", "/assets/npc/nvhai_right03.png"}},
                {{"/assets/npc/woman_up01.png", "/assets/npc/woman_up02.png", "/assets/npc/woman_up03.png"},
                {"/assets/npc/woman_down01.png", "/assets/npc/woman_down02.png", "/assets/npc/woman_down03.png"},
                {"/assets/npc/woman_left01.png", "/assets/npc/woman_left02.png", "/assets/npc/woman_left03.png"},
                {"/assets/npc/woman_right01.png", "/assets/npc/woman_right02.png", "/assets/npc/woman_right03.png"}},
                {{"/assets/npc/JK4.png", "/assets/npc/JK5.png", "/assets/npc/JK6.png"},
                {"/assets/npc/JK1.png", "/assets/npc/JK2.png", "/assets/npc/JK3.png"},
                {"/assets/npc/JK7.png", "/assets/npc/JK8.png", "/assets/npc/JK9.png"},
                {"/assets/npc/JK10.png", "/assets/npc/JK11.png", "/assets/npc/JK12.png"}},
                {{"/assets/npc/shenmishangren4.png", "/assets/npc/shenmishangren5.png",
                "/assets/npc/shenmishangren6.png"},
                {"/assets/npc/shenmishangren1.png", "/assets/npc/shenmishangren2.png",
                "/assets/npc/shenmishangren3.png"},
                {"/assets/npc/shenmishangren7.png", "/assets/npc/shenmishangren8.png",
                "/assets/npc/shenmishangren9.png"},
                {"/assets/npc/shenmishangren10.png", "/assets/npc/shenmishangren11.png",
                "/assets/npc/shenmishangren12.png"}},
                {{"/assets/npc/qs4.png", "/assets/npc/qs5.png", "/assets/npc/qs6.png"},
                {"/assets/npc/qs1.png", "/assets/npc/qs2.png", "/assets/npc/qs3.png"},
                {"/assets/npc/qs7.png", "/assets/npc/qs8.png", "/assets/npc/qs9.png"},
                {"/assets/npc/qs10.png", "/assets/npc/qs11.png", "/assets/npc/qs12.png"}},
                {{"/assets/npc/zzh4.png", "/assets/npc/zzh5.png", "/assets/npc/zzh6.png"},
                {"/assets/npc/zzh1.png", "/assets/npc/zzh2.png", "/assets/npc/zzh3.png"},
                {"/assets/npc/zzh7.png", "/assets/npc/zzh8.png", "/assets/npc/zzh9.png"},
                {"/assets/npc/zzh10.png", "/assets/npc/zzh11.png", "/assets/npc/zzh12.png"}},
                {{"/assets/npc/cz4.png", "/assets/npc/cz5.png", "/assets/npc/cz6.png"},
                {"/assets/npc/cz1.png", "/assets/npc/cz2.png", "/assets/npc/cz3.png"},
                {"/assets/npc/cz7.png", "/assets/npc/cz8.png", "/assets/npc/cz9.png"},
                {"/assets/npc/cz10.png", "/assets/npc/cz11.png", "/assets/npc/cz12.png"}},
                {{"/assets/npc/shibing04.png", "/assets/npc/shibing05.png", "/assets/npc/shibing06.png"},
                {"/assets/npc/shibing01.png", "/assets/npc/shibing02.png", "/assets/npc/shibing03.png"},
                {"/assets/npc/shibing07.png", "/assets/npc/shibing08.png", "/assets/npc/shibing09.png"},
                {"/assets/npc/shibing10.png", "/assets/npc/shibing11.png", "/assets/npc/shibing12.png"}}};
        // The dimensions come from the first NPC type: 13 types, 4 directions and 3 frames. Every
        // entry in npcstepStr keeps that same 4 by 3 shape.
        npcstepBit = new Bitmap[npcstepStr.length][npcstepStr[0].length][npcstepStr[0][0].length];
        mResources = null;
        mWidthTileCount = 0;
        mHeightTileCount = 0;
        mBitMapWidth = 0.0F;
        mBitMapHeight = 0.0F;
        mHeroPosX = 0.0F;
        mHeroPosY = 0.0F;
        mBackHeroPosX = 0.0F;
        mBackHeroPosY = 0.0F;
        mBackHeroScreenX = 0.0F;
        mBackHeroScreenY = 0.0F;
        mHeroImageX = 0.0F;
        mHeroImageY = 0.0F;
        mComeNpcX = -100.0F;
        mComeNpcY = -100.0F;
        mHeroScreenX = 0.0F;
        mHeroScreenY = 0.0F;
        X1 = 0;
        X2 = 0;
        Y1 = 0;
        Y2 = 0;
        animnpctypecount = new int[4];
        lastmHeroIndexX = 17;
        lastmHeroIndexY = 17;
        tempeScreenHeight = 0;
        tempeScreenWidth = 0;
        mlastmMapPosX = -1.0F;
        mlastmMapPosY = -1.0F;
        mapPosX = 0.0F;
        mapPosY = 0.0F;
        lastmMapPosX = 0.0F;
        lastmMapPosY = 0.0F;
        mapLiziPosX = 0.0F;
        mapLiziPosY = 0.0F;
        jiansustep = 0.0F;
        laststep = -1.0F;
        speedrefreshdelay = 0;
        isAcotrCollision = false;
        isBorderCollision = false;
        isPersonCollision = false;
        mThread = null;
        mIsRunning = false;
        mSurfaceHolder = null;
        mCanvas = null;
        isnowdrawing = false;
        hprefreshflag = false;

        // This throws ClassCastException unless context is a SurfaceViewAcitvity. That activity's
        // ToastUtils must already be set, since the last line of this constructor calls show on
        // it.
        ToastUtils=((SurfaceViewAcitvity)context).ToastUtils;
        // These flags are static, so assigning them resets state left by any earlier AnimView for
        // the whole process.
        this.exitgameflag=false;
        this.initMapflag= true;
   
 		this.jiejuTalkflag=false;
 		
        // 画布资源
        this.mContext = context;
        // These are static, so each new AnimView overwrites the screen size seen by every instance
        // and by any code reading AnimView.mScreenWidth or mScreenHeight.
        mScreenWidth = width;
    	mScreenHeight = height;
        this.tempeScreenHeight=height;
        this.tempeScreenWidth=width;
        // This unrounded scale comes from whichever axis is larger against 550 by 1000. For
        // 1080x1920 it is max(1.9636, 1.92) = 1.9636, while scalerate on the same screen becomes
        // 2.0.
        this.tempscalerate=Math.max(height/550f, width/1000f);
        // scalerate follows screen height alone against a 550-pixel reference. Width plays no
        // part, unlike tempscalerate.
        this.scalerate=mScreenHeight/550.0f;
        // Math.round gives an int before the divide by 10, so only one decimal survives. A
        // 1080-pixel-high screen gives 1080/550 = 1.9636, times 10 is 19.636, rounded to 20, so
        // scalerate is 2.0. A 720-pixel screen gives 1.309, so scalerate is 1.3.
        this.scalerate=Math.round(this.scalerate*10.0f)/10.0f;//保留1位小数，四舍五入
        this.mMatrix = new Matrix(); 
        this.mPaint = new Paint();
        // 创建文本工具类
        this.mTextPaint = new TextPaint();
        // Text size scales with height from 55 pixels at 1080. A 720-pixel screen gets 55 * 720 /
        // 1080 ≈ 36.7.
        mPaint.setTextSize((float)55*mScreenHeight/1080);

        // 地图和英雄移动的距离

        this.HERO_STEP = (float)(10 * this.scalerate);

        // Tiles are 50 pixels at scalerate 1.0 and 100 at 2.0. TILE_HEIGHT uses the same factor,
        // so tiles stay square.
        this.TILE_WIDTH = (float)(50* this.scalerate);

        this.TILE_HEIGHT = (float)(50* this.scalerate);
        
        // ChangJing and MAnimation keep their own static screen sizes, so they are set from the
        // same width and height as this view.
        ChangJing.screenWidth = mScreenWidth;
        ChangJing.screenHeight = mScreenHeight;
        MAnimation.screenWidth = mScreenWidth;
        MAnimation.screenHeight = mScreenHeight;
        
    	// This must run before the ParticlepicSet constructions below, because cjbitmaps is still
    	// the null assigned earlier in this constructor until here.
    	cjbitmaps = new Bitmap[10][7];
    	tihuanbitmap = new Bitmap[8][8];
		// This is sized from the seven-path duyeStr assigned earlier in this constructor, so it
		// must stay after that assignment.
		this.duyebitmap=new Bitmap[this.duyeStr.length];
        // Every particle set here, and each one in the mogu loop, is built from this same
        // cjbitmaps array object.
        cjparticles=new ParticlepicSet(cjbitmaps);
        shuiboparticles1=new ParticlepicSet(cjbitmaps);
        shuiboparticles2=new ParticlepicSet(cjbitmaps);
        fourcjparticles=new ParticlepicSet(cjbitmaps);
        fivecjparticles=new ParticlepicSet(cjbitmaps);
        sixcjparticles=new ParticlepicSet(cjbitmaps);
        sevencjparticles=new ParticlepicSet(cjbitmaps);
        curEvent =new MEvent(0);
        mNpcs =new MNPC();
        this.ditushanghaicount=new int[20];//地图伤害火苗帧数
    	this.ditushanghaitype=new int[20];    
    	this.ditushanghaiindex=new int[20][2];//雪球起始点   
    	this.xueqiufangxiang=new int[20];//雪球方向
    	this.xueqiugundongjuli=new float[20];//雪球滚动距离
    	this.xueqiuspeed=new float[20];//雪球速度
		this.moguparticles=new ParticlepicSet[20];//蘑菇
		// Each of the 20 slots gets its own particle set, all built from cjbitmaps.
		for (int i=0;i<this.moguparticles.length;i++)
		{
			this.moguparticles[i]=new ParticlepicSet(cjbitmaps);
		}
		for (int i=0;i<this.fudongY.length;i++)
		{
			this.fudongY[i]=0f;
		}		
		// There are 25 moving map parts with up to 16 frames each. The Xia and Shang arrays below
		// share the same 25-slot index, and dongtaidituXYXia holds an x and a y per slot.
		this.dongtaidituxiaBit=new Bitmap[25][16];/**保存地图所有需要动的部分*/
		this.dongtaiditushangBit=new Bitmap[25][16];/**保存地图所有需要动的部分*/
		this.dongtaidituXYXia=new float[25][2];
		this.dongtaiditucountXia=new int[25];
		this.dongtaiditufangxiangXia=new int[25];
		this.dongtaiditucaseXia=new int[25];
		this.dongtaiditucountShang=new int[25];
        // Adding this view as the holder callback routes surface create, change and destroy events
        // to this object. The next line sends touch events here as well.
        this.mSurfaceHolder = this.getHolder();
        this.mSurfaceHolder.addCallback(this);
        setOnTouchListener(this);
        // This shows a toast every time an AnimView is constructed.
        ToastUtils.show(mContext,R.string.newinfostips1);
    }
}
