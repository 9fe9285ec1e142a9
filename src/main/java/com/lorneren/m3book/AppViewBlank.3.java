package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorneren.particle.Explosion;
import com.lorneren.particle.ParticleWuSet;
import com.lorneren.particle.ParticleheSet;
import com.lorneren.particle.ParticlepicSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws on its own SurfaceView. The constructor registers this object both as the holder callback
 * and as its own touch listener, so the surface lifecycle and every touch arrive here.
 */
public class AppViewBlank extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	// 爆炸粒子对象组
	private ArrayList<Point> baozhaPoints = new ArrayList<Point>();
	private ArrayList<Integer> baozhaIndex = new ArrayList<Integer>();
	ArrayList<Explosion> explosions = new ArrayList<Explosion>();
	
	// 引导内容对象
    float yindaotongguanwidth = 0; 
    float yindaotongguanhight = 0;
    public EggItem yindaoitem0 = null;
    public boolean yindaoitem0enable = false;
    public EggItem yindaoitem1 = null;
    public boolean yindaoitem1enable = false;
    public EggItem yindaoitem2 = null;
    public boolean yindaoitem2enable = false;
    
    public boolean forcerefreshinfo = false;
    public boolean isnowyindao = false;
    public boolean yindaooktodissmiss = false;
    Paint fuwuqiflashPaint = new Paint();
    /**
     * Eleven rows of twelve 0/1 flags, and row 0 enables all twelve. Twelve matches the 12-slot
     * arrays lastBossHP, dayhitmosternum and monster_neededcurlast, and the inner dimension of
     * monsterneedOL. A new column needs all of them widened.
     */
    public int[][] guanka_monster_enalbe = {{1,1,1,1,1,1,1,1,1,1,1,1},
    										{1,1,1,1,0,0,0,0,0,0,0,0},
    										{1,1,1,1,0,0,0,0,1,0,0,0},
    										{0,0,1,1,1,0,1,0,1,0,0,0},
    										{0,1,0,1,0,1,0,1,1,0,0,0},
    										{0,0,1,0,0,1,0,1,1,0,0,1},
    										{1,0,0,0,1,0,1,0,1,0,0,1},
    										{0,0,0,0,1,1,1,0,0,1,0,1},
    										{0,0,1,0,0,1,0,1,1,0,1,0},
    										{0,0,0,0,1,0,1,0,1,0,1,1},
    										{0,1,0,0,0,0,0,0,1,1,1,1}};
    
    // 资产
    final String[] gift_zdiconid = {"/assets/herogifticon1.png",
    		"/assets/herogifticon3.png",
    		"/assets/herogifticon4.png"};
    /**
     * Sized from gift_zdiconid, which must stay declared above for the same forward-reference
     * reason. The slots stay null until loaded.
     */
    public Bitmap[] gifticonzdBitmaps = new Bitmap[gift_zdiconid.length];
    
    // 测试数据
    public int test_qianjinganditemcount = 0;
    public int test_qianjinganditemcountvalue = 0;
    public int test_drawpalayercount = 0;
    public int test_drawpalayervalue = 0;
    public int test_feidancount = 0;
    public int test_feidanvalue = 0;
    
    
    // 粒子体系
    ParticlepicSet picsetwjhx=null;
    ParticlepicSet picsetkb=null;
    ParticlepicSet picsetcf=null;
    ParticlepicSet picsetph=null;
	ParticlepicSet picsethx=null;
	ParticlepicSet picsetjs=null;
	ParticlepicSet picsetzd=null;
	ParticleheSet heset=null;
	ParticleWuSet wuset=null;
	
	// 帧数
	public int fps = 0;
	public int fpscount = 0;
	
	// 暂停
	public int pausedelay = 0;
	public int pausetxtindex = 0;
	
	// 飞弹匹配图片
    ArrayList<feidan> feidans = new ArrayList<feidan>();
    ArrayList<jiguangfuwu> jiguangfuwus = new ArrayList<jiguangfuwu>();
    jiqiangfuwu jiqiangfuwuqi = null;
	String[] feidanStr = null;
	Bitmap[] feidanBitmap = null;
	String[] jiguangfuStr = null;
	Bitmap[] jiguangfuBitmap = null;
	String[] jiqiangfuStr = null;
	Bitmap[] jiqiangfuBitmap = null;
	
	// 技能系统
	final  String[] jiqiangzidanStr = 
		{"/assets/jiqiangzidan0.png"};
	
	final  String[] jinengtexieStr = 
		{"/assets/skill/skilltexie1.png",
		"/assets/skill/skilltexie2.png",
		"/assets/skill/skilltexie3.png",
		"/assets/skill/skilltexie4.png",
		"/assets/skill/skilltexie5.png",
		"/assets/skill/skilltexie6.png"
		};
	/**
	 * Sized from jinengtexieStr, so each path and its bitmap share an index. The path array must
	 * stay declared above this field, since an initializer cannot use a field declared later by
	 * its simple name.
	 */
	Bitmap[] jinengtexieBitmap = new Bitmap[jinengtexieStr.length];
	final String[] jinengchuxianStr = 
		{"/assets/skill/jinengchuxian1.png",
		"/assets/skill/jinengchuxian2.png",
		"/assets/skill/jinengchuxian3.png",
		"/assets/skill/jinengchuxian4.png",
		"/assets/skill/jinengchuxian5.png"
		};
	Bitmap[] jinengchuxianBitmap = new Bitmap[jinengchuxianStr.length];
	
	final String[] futedianStr = 
		{"/assets/skill/flash.png",
		"/assets/skill/flash1.png",
		"/assets/skill/flash2.png",
		"/assets/skill/flash3.png"
		};
	Bitmap[] futedianBitmap = new Bitmap[futedianStr.length];
	
	final String[] hedanStr = 
		{"/assets/skill/hedan0.png",
		"/assets/skill/hedan1.png",
		"/assets/skill/hedan2.png",
		"/assets/skill/hedan3.png",
		"/assets/skill/hedan4.jpg"
		};
	Bitmap[] hedanBitmap = new Bitmap[hedanStr.length];
	
	
	// 飓风技能
	 public int fengderection = -1; // -1 向左飓风 1 向右飓风
	 public int fengspeedcount = 0;
	 public int jufengcenterX = 0;
	 public int jufengbitmapWidth = -1;
	 public int jufengbitmapHight = -1;
	 
	 final String[] jufengStr = 
		{"/assets/skill/hurricane1.png",
		"/assets/skill/hurricane2.png",
		"/assets/skill/hurricane3.png",
		"/assets/skill/hurricane4.png"
		};
	 Bitmap[] jufengBitmap = new Bitmap[jufengStr.length];
	 // 飓风技能 坐标比例
	 public float[] jufengitempositionX =
	 {0.00f, -0.19302325f,-0.35581395f,-0.35813954f,-0.2139535f,
	 0.00f, 0.23023255f, 0.37209302f, 0.32093024f , 0.19302325f
	 };
	 /**
	  * All ten Y offsets are negative, from -0.434 to -0.032. Entry i goes with
	  * jufengitempositionX[i].
	  */
	 public float[] jufengitempositionY =
	 {-0.434f, -0.41f, -0.314f, -0.158f, -0.064f,
	       -0.032f, -0.0740f, -0.20200f, -0.34400f, -0.410f
	 };
	 
	// 激光技能
	 final String[] lbjiguangStr = 
			{"/assets/skill/jiguang0.png",
			"/assets/skill/jiguang1.png",
			"/assets/skill/jiguang2.png",
			"/assets/skill/jiguang3.png",
			"/assets/skill/jiguang4.png",
			"/assets/skill/jiguang5.png",
			"/assets/skill/jiguang6.png"
			};
	 Bitmap[] lbjiguangBitmap = new Bitmap[lbjiguangStr.length];	
	 
	// 机枪技能
	 final String[] jiqiangStr = 
			{"/assets/skill/jiqiang0.png",
			"/assets/skill/jiqiang1.png",
			"/assets/skill/jiqiang2.png",
			"/assets/skill/jiqiang3.png"
			};
	 Bitmap[] jiqiangBitmap = new Bitmap[jiqiangStr.length];
	 /**
	  * Paired by index with jiqiangPointY. Both hold 18 fractions and must stay the same length.
	  */
	 float[] jiqiangPointX
	 ={0.0656f,0.0552f,0.051041666f,
	   0.046875f,0.045833334f,0.045833334f,
	   0.046875f,0.05f,0.054166667f,
	   0.063541666f,0.072916664f,0.078125f,
	   0.08125f,0.08229167f,0.08229167f,
	   0.08229167f,0.08208333f,0.07604167f};
	 float[] jiqiangPointY
	 ={0.40370370f,0.41481483f,0.43333334f,
	   0.46111110f,0.48888890f,0.51481480f,
	   0.53888890f,0.56296295f,0.58148146f,
	   0.59629630f,0.58518517f,0.56666666f,
	   0.54444444f,0.51851850f,0.48888890f,
	   0.46666667f,0.44259260f,0.42037037f};
	 /**
	  * Each row holds three entries, and across the table every value from 1 to 18 appears exactly
	  * once. The largest value, 18, equals the length of jiqiangPointX and jiqiangPointY, so these
	  * values line up with those arrays only when counted from one. Change all three together.
	  */
	 int[][] jiqiangLoc= {{5,11,17},
	 					  {6,12,18},
	 					  {7,1,13},
	 					  {8,2,14},
	 					  {9,3,15},
	 					  {10,4,16}};
	 
	 // 风火轮技能
	 final String[] fenghuolunStr = 
			{"/assets/skill/Hotwheels1.png",
			"/assets/skill/Hotwheels2.png",
			"/assets/skill/Hotwheels3.png",
			"/assets/skill/Hotwheels4.png"
			};
	 Bitmap[] fenghuolunBitmap = new Bitmap[fenghuolunStr.length];
	 
	// 风火轮技能 边
	 final String[] fenghuolunedgeStr = 
			{"/assets/skill/Hotwheelsedge1.png",
			"/assets/skill/Hotwheelsedge2.png",
			"/assets/skill/Hotwheelsedge3.png",
			"/assets/skill/Hotwheelsedge4.png",
			"/assets/skill/Hotwheelsedge5.png"
			};
	 Bitmap[] fenghuolunedgeBitmap = new Bitmap[fenghuolunedgeStr.length];
	 
	// 治愈技能
	 public int zhiyuncount = 0; 
	 public int zhiyuzhentimelast=-1;
	 public int zhiyuzhentimecur=-1;
	 final String[] zhiyuStr = 
			{"/assets/skill/zhiyu0.png",
			"/assets/skill/zhiyu1.png",
			"/assets/skill/zhiyu2.png"
			};
	 Bitmap[] zhiyuBitmap = new Bitmap[zhiyuStr.length];
	 public int[] mijishejinumX = null;
	 public int[] mijishejinumY = null;
	 public int mijishejizhen = 0;
	 
	// 风火轮技能
	 public Rect fhlRect = null;
	 public int fhlright=0,fhldown=0;
	 public int fhldegree = 0;
	 public int fhldoudong = 0;
	 public int fhledgeloc = 0;
	 public float fhledgefirstloc = -9999;
	 
	 //仇恨
	 private int TotalCH =0;
	 private int callposition=0;
	 private boolean callplayerpuaseflag=false;
	 /**
	  * Twelve slots, all -1 to start, matching the twelve columns of guanka_monster_enalbe.
	  */
	 int[]lastBossHP={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	 public int guankaexpadd = 0;
	 public int guankanenglianggot = 0;
	 public int guankarank = 0;
	 private String hitmonster = "";
	 private int[] SeatCHs = new int[4];
	/**
	 * Four slots, matching SeatCHs. Entries stay null until assigned.
	 */
	public GKDetail[] mGKD = new GKDetail[4];
	// 经验等级颜色与比例
	private int[] EXP_COLOR = new int[]{-1054571, 11138196,
				9762015,9759732,9751284,11119606,13145332,
				13862876,15236820,14767499};
	/**
	 * Ascending and ending at 100, paired by index with EXP_COLOR. The steps between entries are
	 * 5, 7, 15, 20, 16, 12, 8, 8, 5 and 4, which add up to 100. Keep it sorted and as long as the
	 * color array.
	 */
	private int[] EXP_REATE = new int[]{5,12,27,47,63,
			75,83,91,96,100};

	
	public ArrayList<Integer> curallskills = new ArrayList<Integer>();
	
	// 任务完成标志
	public boolean  isareadyendflag = false;
	// 技能系统
	 int[] SKILLCOOLTIME = null;	
	 int[] skillcooldelay = null;
	 /**
	  * Eight fixed slots, while SKILLCOOLTIME and skillcooldelay start null and get their length
	  * only when assigned.
	  */
	 int[] skillprocessdelay = new int[8];
	 int curskillsel=0;
	 int curskillseldelay=0;
	 int curwujiangsel=0;
	 int curwujiangskillsel=0;
	 int curwujiangseldelay=0;
	 int [][] wujiangzhudongskill=null;
	 int [][] wujiangzhudongcooltime=null;
	 int [][] wujiangzhudongbofangdelay=null;
	
	 Paint adeadpaint = new Paint();
	 Paint skillpaint = new Paint();
	 TextPaint skilltxtpaint = new TextPaint();
	 //NPC系统
	 private boolean npcinitok =false;
	 public int[] dayhitmosternum =new int[12];
	 public String daytaskover = "";
	 public GuanKa mGuanka = null;
	 public ArrayList<MTask> allRTasks = null;
	 private int booksize = 0;
	 public String miyao ="";
	 private int curfreezhanchangid=0;
	 private GestureDetector mGesture = null;
	 public String deaddiaoluostr ="";
	 public boolean isnowshowingtask = false;
    
	// 当前刷新的怪形形象
	public String cur_Head="";
	public boolean solorefresh=true;
	public int[]monster_neededcurlast = new int[12];
	private String initloadingString = "";
	public boolean isshowguankadetail = true;
	public int guankadetailindex = 0;
	private boolean refreshmyinfoban = false;
	
	public int matk;
      
      /**
       * Sets every field to its starting value first, then wires the view up. Surface callbacks
       * and touch events can reach this object only after the last three calls, so every field
       * they read is already set.
       */
      public AppViewBlank(Context context,Handler ahandler)
	  {
		super(context);
		cur_h = 0;
		cur_m = 0;
		cur_s = 0;
		cur_playernum = 1;
		generatedelay = 0;
		ClearTorence = 250;
		netkuanindex = -1;
		apaintsmall = new TextPaint();
		attackSrc = new ArrayList<>();
		attackSrc1 = new ArrayList<>();
		attackSrc2 = new ArrayList<>();
		attackSrc3 = new ArrayList<>();
		atackShockDealy0 = 0;
		atackShockDealy1 = 0;
		atackShockDealy2 = 0;
		atackShockDealy3 = 0;
		fubenCreater = 0;
		max_lianshe_num = 1;
		curkapaiseldelay = 0;
		curkapaiselindex = 0;
		isjinyin = false;
		headimgstr = new String[]{"0", "0", "0", "0"};
		playvoicestr = new String[]{"", "", "", ""};
		// Sized from headimgstr, so each of the four head strings has a bitmap slot at the same
		// index. The slots stay null until filled.
		playerheadbitmap = new Bitmap[headimgstr.length];
		player_wuqi = new String[]{"1", "1", "1"};
		player_wuqilevel = new String[]{"0", "0", "0"};
		player_hujia = new String[]{"H", "H", "H"};
		player_hujialevel = new String[]{"0", "0", "0"};
		player_hprate = new String[]{"10", "10", "10"};
		// "-" differs from every starting hprate of "10".
		player_hpratelast = new String[]{"-", "-", "-"};
		player_hpratedelay = new int[]{25, 25, 25};
		isluckytime = false;
		attackinfo = "";
		player_attackinfo = new String[]{"", "", ""};
		isvipflag = false;
		mem_wuqi = "1";
		mem_wuqilevel = "0";
		mem_wuqislot1 = "0";
		mem_wuqislot2 = "0";
		mem_wuqislot3 = "0";
		mem_wuqinaijiu = "0";
		mem_hujia = "1";
		mem_hujialevel = "0";
		mem_hujiaslot1 = "0";
		mem_hujiaslot2 = "0";
		mem_hujiaslot3 = "0";
		mem_hujianaijiu = "0";
		mem_atk = "0";
		mem_def = "0";
		mem_hp = "100";
		mem_sb = "0";
		mem_mz = "0";
		mem_bj = "0";
		mshotspeed = 10;
		mshotspeed0 = 10;
		mshotspeed1 = 10;
		mshotspeed2 = 10;
		matk = 0;
		mdef = 0;
		mhp = 100;
		msb = 0;
		mmz = 0;
		mbj = 0;
		mwuqinaijiu = 0;
		mhujianaijiu = 0;
		aPaoTaopaint = new Paint();
		curmhp = 0;
		curxuetiaodelay = 0;
		curjiaxuedelay = 0;
		curjiaxueamount = 0;
		cur_Exp = "0";
		isdrawingnow = false;
		initloading = true;
		wuqinaijiuwarning = 0;
		hujianaijiuwarning = 0;
		// Ten rates, all starting at 1.0.
		npcsxaddrate = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
		npckuangbaodelaydec = new int[3];
		npckuangbaoattackinc = new int[3];
		cur_jiguangindex = 0;
		RoomIndex = 0;
		playeralive = new boolean[4];
		// Each of the four slots starts with a delay of 60.
		playerdeadDelay = new int[]{60, 60, 60, 60};
		autoshotdelay = -1;
		autoshotexit = false;
		lastdrawplayersyscount = 0.0;
		lastclearsyscount = 0.0;
		syscount = 0.0;
		lastfeidanshuaxincount = 0.0;
		syscountofrefresh = -1.0;
		itemidcount = 0.0;
		texiaosyscount = 0;
		huinengliangamount = 0;
		huijingyanamount = 0;
		isinit = false;
		warningpaint = new TextPaint();
		nextshotsuperbomb = false;
		kapaichuxiandelay = 0;
		kapaiid = 0;
		nextshotmofazhen = false;
		kapaichuxianstart = new Point();
		nextshotdiandelay = 0;
		diantouchx = 0;
		diantouchy = 0;
		netmode = true;
		iswin = false;
		boundsofthisshot = 0;
		showthisbounddelay = 0;
		forbidenflag = 0;
		curwincoin = 0;
		curtotalwincoin = 0;
		enddelay = 0;
		myrefreshtime = "0";
		// Starts unequal to myrefreshtime, so the pair differs from the start.
		myrefreshtimelast = "1";
		// These "1" values and the empty last values start unequal, like myrefreshtime and
		// myrefreshtimelast.
		playerfreshtime = new String[]{"1", "1", "1"};
		playerfreshtimelast = new String[]{"", "", ""};
		playercoin = new String[3];
		playerpower = new String[3];
		playername = new String[3];
		playertype = new int[3];
		// The playername entries start null, so none of them equals its "-" placeholder at the
		// start.
		playernamelast = new String[]{"-", "-", "-"};
		playervoice = new String[3];
		mMyState = "";
		mMyMsg = "";
		SysDateNoYear = "";
		SysLocalDateWhileSeat = 0L;
		timetosendnetinfo = false;
		isAreadySeated = false;
		otherplayerhit = new boolean[3];
		OnLineBookChildType = null;
		OnLineBookName = null;
		OnLineBookRecentChapter = null;
		OnLineBookId = null;
		OnLineBookPath = null;
		OnLineBookPrice = null;
		OnLineBookTime = null;
		OnLineBookState = null;
		OnLineBookWriter = null;
		OnLineBookDetail = null;
		OnLineBookImg = null;
		playerrefreshcount = new boolean[3];
		isstaticegg = false;
		isstaticeggguiji = false;
		isfirstCreated = true;
		expsShot = new ArrayList<>();
		expsShotExtra = new ArrayList<>();
		boundsDelay = new ArrayList<>();
		boundsShot = new ArrayList<>();
		boundsShotExtra = new ArrayList<>();
		gameResultString = "";
		hammeremailin = 0;
		playerHit0 = new ArrayList<>();
		playerHit1 = new ArrayList<>();
		playerHit2 = new ArrayList<>();
		superbombList = new String[]{"wuqitexiao1", "wuqitexiao2", "wuqitexiao3", "wuqitexiao4", "wuqitexiao5",
				"wuqitexiao6", "wuqitexiao7"};
		// Each Bitmap array here is sized from the name list assigned just before it, so index i
		// of a list and of its bitmap array refer to the same image. The list has to be assigned
		// first, or reading its length throws a NullPointerException.
		superbombBitmap = new Bitmap[superbombList.length];
		jiguangbombList = new String[]{"jiguang0", "jiguang1", "jiguang2", "jiguang3", "jiguang4", "jiguang5",
				"jiguang6"};
		jiguangbombBitmap = new Bitmap[jiguangbombList.length];
		supernetList = new String[]{"superbomb0", "superbomb1", "superbomb2", "superbomb3", "superbomb4"};
		supernetBitmap = new Bitmap[supernetList.length];
		mofaList = new String[]{"mofa_1", "mofa_2", "mofa_3", "mofa_4", "mofa_5", "mofa_6", "mofa_7", "mofa_8"};
		mofaBitmap = new Bitmap[mofaList.length];
		nengliangindex = 0;
		nengliangindex0 = 0;
		nengliangindex1 = 0;
		nengliangindex2 = 0;
		neteggrecycle = false;
		neteggrecycle0 = false;
		neteggrecycle1 = false;
		neteggrecycle2 = false;
		guijilen = 10;
		bombDegree = 0;
		// The four degrees start a quarter turn apart: 0, 90, 180 and 270.
		bombDegree0 = 90;
		bombDegree1 = 180;
		bombDegree2 = 270;
		draw_light_flag0 = false;
		draw_light_flag1 = false;
		draw_light_flag2 = false;
		bombXiangXian = 1;
		light_egg_width = 0;
		light_egg_hight = 0;
		// Negative coordinates put the initial press point outside the view, to the left of and
		// above its origin.
		lastPressX = -100.0F;
		lastPressY = -100.0F;
		xiaoshix = 0;
		xiaoshiy = 0;
		refreshcontrol = 0;
		draweggxuetiao = true;
		paint = new Paint();
		curegglevel = 0;
		lastegglevel = 0;
		running = true;
		left_location_egg = 0;
		top_location = 0;
		left_location_light = 0;
		top_location_light = 0;
		down_flag = false;
		middle_flag = false;
		draw_light_flag = false;
		ischange_flag = false;
		curbgm = "bgm/bgm.mid";
		curGuankaId = 0;
		curGuankaHard = 0;
		start_net_banok = false;
		start_net_ban = false;
		clear_monster_flag = false;
		doingbankuai = false;
		start_bankuai_flag = false;
		lastNetClearSecond = 0;
		bankuaiDis = "";
		bankuaiDisDelay = 0;
		bankuanshakeflag = false;
		orignalCH = 0;
		draw_light_guiji = false;
		draw_net_flag = false;
		draw_net_flag0 = false;
		draw_net_flag1 = false;
		draw_net_flag2 = false;
		shotspeedrate = 100;
		shotspeedrate0 = 100;
		shotspeedrate1 = 100;
		shotspeedrate2 = 100;
		curjiguangdelay = 0;
		break_flag = false;
		isinformed = false;
		isbreakflag = false;
		boundsofthisshotextra = 0;
		mMatic = new Matrix();
		bossdescription = new ArrayList<>();
		bossdescount = new ArrayList<>();
		allBomb = new ArrayList<>();
		allBitmap0 = new ArrayList<>();
		bossBitmap = new HashMap<>();
		isdisjiangli = 0;
		ScreenoffsetX = 0;
		ScreenoffsetY = 0;
		liuchangmode = false;
		xishouPoints = new ArrayList<>();
		xishouBounds = new ArrayList<>();
		xishouDis = new ArrayList<>();
		hitPoints = new ArrayList<>();
		hitBounds = new ArrayList<>();
		hitDisDelay = new ArrayList<>();
		shanghaiPoints = new ArrayList<>();
		shanghaiBounds = new ArrayList<>();
		shanghaiDisDelay = new ArrayList<>();
		missshowdelay0 = 0;
		missshowdelay1 = 0;
		missshowdelay2 = 0;
		missshowdelay3 = 0;
		missDisDelay = new ArrayList<>();
		missPoints = new ArrayList<>();
		criticalDisDelay = new ArrayList<>();
		criticalPoints = new ArrayList<>();
		eggitems = new ArrayList<>();
		nimgList = new ArrayList<>();
		allBossBitmap = new HashMap<>();
		defendListBitmap = new HashMap<>();
		hitListBitmap = new HashMap<>();
		kulouList = new String[]{"kulou_1", "kulou_2", "kulou_3", "kulou_4", "kulou_5"};
		kulou = new Bitmap[kulouList.length];
		diankulouList = new String[]{"diankulou1", "diankulou2", "diankulou3"};
		diankulou = new Bitmap[diankulouList.length];
		mohuadanList = new String[]{"mohuadan0", "mohuadan1"};
		mohuadan = new Bitmap[mohuadanList.length];
		kenyaoList = new String[]{"kenyao0", "kenyao1"};
		kenyao = new Bitmap[kenyaoList.length];
		kenyaoXueList = new String[]{"kenyaojiachong0", "kenyaojiachong1"};
		kenyaoxue = new Bitmap[kenyaoXueList.length];
		guijiList = new String[]{"guiji_1", "guiji_2", "guiji_3", "guiji_4", "guiji_5", "guiji_6", "guiji_7"};
		netList = new String[]{"net_7", "net_6", "net_5", "net_4", "net_3", "net_2", "net_1"};
		shanghainumberList = new String[]{"/assets/shanghainumber0.png", "/assets/shanghainumber1.png",
				"/assets/shanghainumber2.png", "/assets/shanghainumber3.png", "/assets/shanghainumber4.png",
				"/assets/shanghainumber5.png", "/assets/shanghainumber6.png", "/assets/shanghainumber7.png",
				"/assets/shanghainumber8.png", "/assets/shanghainumber9.png"};
		rewardList = new String[]{"/assets/number0.png", "/assets/number1.png", "/assets/number2.png",
				"/assets/number3.png", "/assets/number4.png", "/assets/number5.png", "/assets/number6.png",
				"/assets/number7.png", "/assets/number8.png", "/assets/number9.png"};
		bombList = new String[]{"zidan5", "zidan5", "zidan5", "zidan5", "zidan5"};
		paotaiList = new String[]{"paotai1", "paotai2", "paotai3", "paotai4", "paotai5"};
		nengliangList = new String[]{"nengliang_1", "nengliang_2", "nengliang_3", "nengliang_4"};
		smallhammer = new Bitmap[nengliangList.length];
		dunList = new String[]{"hudun1", "hudun2", "hudun3", "hudun4", "hudun5", "hudun6", "hudun7"};
		dunBitmap = new Bitmap[dunList.length];
		changongjiList = new String[]{"chan_gongji1"};
		changongjiBitmap = new Bitmap[changongjiList.length];
		tanglanggongjiList = new String[]{"tanglang_gongji0", "tanglang_gongji1", "tanglang_gongji2",
				"tanglang_gongji3", "tanglang_gongji4", "tanglang_gongji5", "tanglang_gongji6", "tanglang_gongji7",
				"tanglang_gongji8", "tanglang_gongji9"};
		tanglangjiBitmap = new Bitmap[tanglanggongjiList.length];
		bingdongList = new String[]{"bingdong1", "bingdong2"};
		bingdongBitmap = new Bitmap[bingdongList.length];
		jiansuList = new String[]{"jiansu0"};
		jiansuBitmap = new Bitmap[jiansuList.length];
		zhongduList = new String[]{"zhongdu0"};
		zhongduBitmap = new Bitmap[zhongduList.length];
		huixueList = new String[]{"huixue0", "huixue1"};
		huixueBitmap = new Bitmap[huixueList.length];
		penhuoList = new String[]{"/assets/penhuo0.png", "/assets/penhuo1.png", "/assets/penhuo2.png",
				"/assets/penhuo3.png", "/assets/penhuo4.png", "/assets/penhuo5.png"};
		penhuoBitmap = new Bitmap[penhuoList.length];
		chaofengList = new String[]{"/assets/skill/chaofeng0.png", "/assets/skill/chaofeng1.png",
				"/assets/skill/chaofeng2.png", "/assets/skill/chaofeng3.png"};
		chaofengBitmap = new Bitmap[chaofengList.length];
		kuangbaoList = new String[]{"/assets/skill/kuangbao0.png", "/assets/skill/kuangbao1.png",
				"/assets/skill/kuangbao2.png"};
		kuangbaoBitmap = new Bitmap[kuangbaoList.length];
		wujianghuixueList = new String[]{"/assets/skill/wujianghuixue0.png", "/assets/skill/wujianghuixue1.png"};
		wujianghuixueBitmap = new Bitmap[wujianghuixueList.length];
		xishouList = new String[]{"xishou_1", "xishou_2", "xishou_3", "xishou_4", "xishou_5", "xishou_6", "xishou_7",
				"xishou_8", "xishou_9", "xishou_10", "xishou_11", "xishou_12"};
		xishouBitmap = new Bitmap[xishouList.length];
		dianList = new String[]{"dian1", "dian2", "dian3", "dian4", "dian5"};
		dianBitmap = new Bitmap[dianList.length];
		kapaiList = new String[]{"/assets/kapai1.jpg", "/assets/kapai2.jpg", "/assets/kapai3.jpg"};
		kapaiBitmap = new Bitmap[kapaiList.length];
		kapaichuxianban = 0;
		maochongList = new String[]{"xiaomaochong1", "xiaomaochong2", "xiaomaochong3"};
		chongList = new String[]{"chong1", "chong2", "chong3"};
		mifengList = new String[]{"mifeng1", "mifeng2"};
		qingtingList = new String[]{"qingting1", "qingting2"};
		hudieList = new String[]{"hudie1", "hudie2", "hudie3", "hudie4", "hudie5"};
		mayiList = new String[]{"mayi1", "mayi2", "mayi3"};
		woniuList = new String[]{"woniu_defend_1", "woniu2", "woniu3", "woniu4"};
		piaochongList = new String[]{"piaochong"};
		piaochongdefendList = new String[]{"piaochong_defend_0", "piaochong_defend_1", "piaochong_defend_2",
				"piaochong_defend_3", "piaochong_defend_4", "piaochong_defend_5", "piaochong_defend_6",
				"piaochong_defend_7"};
		jiachongdefendList = new String[]{"jiachongboss_defend_0", "jiachongboss_defend_1"};
		chandefendList = new String[]{"chan2", "chan3"};
		woniudefendList = new String[]{"woniu_defend_1", "woniu_defend_2", "woniu_defend_3", "woniu_defend_4",
				"woniu_defend_6", "woniu_defend_7", "woniu_defend_8"};
		jiachongList = new String[]{"jiachongboss0", "jiachongboss1", "jiachongboss2", "jiachongboss3", "jiachongboss4"};
		chanList = new String[]{"chan1", "chan2"};
		kuoyuList = new String[]{"kuoyu1", "kuoyu2", "kuoyu3", "kuoyu4"};
		tanglangList = new String[]{"tanglang0", "tanglang1", "tanglang2"};
		bombStarts = new ArrayList<>();
		bombEnds = new ArrayList<>();
		bombPoints = new ArrayList<>();
		bombIndex = new ArrayList<>();
		bombPower = new ArrayList<>();
		bombDegrees = new ArrayList<>();
		headList = new String[]{"memheadimg0", "memheadimg1", "memheadimg2", "memheadimg3", "memheadimg4",
				"memheadimg5", "memheadimg6", "memheadimg7", "memheadimg8"};
		headbitmap = new Bitmap[headList.length];
		netEnds = new ArrayList<>();
		netIndex = new ArrayList<>();
		netPower = new ArrayList<>();
		bombstart = new Point();
		bombend = new Point();
		bombstart0 = new Point();
		bombend0 = new Point();
		bombstart1 = new Point();
		bombend1 = new Point();
		bombstart2 = new Point();
		bombend2 = new Point();
		bossindelay = 0;
		bossincolor = 0;
		bossinheipin = true;
		maxtrynum = 100;
		curcoinsnumber = -1;
		num = 0;
		orignalCHMd5 = "";
		numMd5 = "";
		maxtrynumMd5 = "";
		cur_ExpMd5 = "";
		curtend = 0;
		delayforegg = 1000;
		// refreshdelay starts equal to REFRESH, at 40.
		REFRESH = 40;
		refreshdelay = 40;
		hanmmerban = 0;
		mtextsize = 0;
		curgothammer = 0;
		curpower = 1;
		curpower0 = 1;
		curpower1 = 1;
		curpower2 = 1;
		happycode = "";
		myplayername = "";
		myplayernickyname = "";
		myplayerpass = "";
		real_email = "";
		myItem = new ArrayList<>();
		cur_FBMIYAO = "";
		cur_PlayerState0 = "";
		cur_PlayerState1 = "";
		cur_PlayerState2 = "";
		cur_PlayerState3 = "";
		cur_PlayerMsg0 = "";
		cur_PlayerMsg1 = "";
		cur_PlayerMsg2 = "";
		cur_PlayerMsg3 = "";
		cur_Oicq = "";
		SysDate = "";
		SysDateAndTimeAndHM = "2012-12-12 12:12:12 0";
		curmoney = "";
		cur_Email = "";
		cur_Msn = "";
		isfanshang = 0;
		ismianyi = 0;
		cur_kapainum = new String[]{"5", "5", "5"};
		// Four rows, one per slot of the four-slot arrays, each twelve wide like
		// guanka_monster_enalbe.
		monsterneedOL = new int[4][12];
		cur_Syscount = "";
		cur_Syscounts = new String[]{"", "", "", ""};
		cur_Memo = "";
		cur_Memos = new String[]{"", "", "", ""};
		SeatCH = "";
		cur_RoomName = "";
		// -1 lies outside the 0 to 3 range of the four-slot seat arrays such as headimgstr,
		// playeralive and mGKD, so it cannot index them.
		cur_seat = -1;
		mDiaoLuo = new ArrayList<>();
		mIsRunning = true;
		sysycount = 0;
		apaint = new TextPaint();
		this.context = context;
		// apaint is created just above; setting the color any earlier would dereference null.
		apaint.setColor(Color.RED);
		thehandler = ahandler;
		// The holder is fetched before addCallback, which needs it. Registering this object means
		// surfaceCreated, surfaceChanged and surfaceDestroyed are delivered here.
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		// Touches go to this object's onTouch rather than to a separate listener.
		this.setOnTouchListener(this);
	}
}
