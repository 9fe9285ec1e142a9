package com.lorneren.m3book;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorneren.particle.Explosion;
import com.lorneren.particle.ParticleWuSet;
import com.lorneren.particle.ParticleheSet;
import com.lorneren.particle.ParticlepicSet;
import com.lorneren.service.BitmapService;
import java.util.ArrayList;
import java.util.Date;

// Game screen view: constants, static resources and fields, plus two small nested holder classes.
public class AppViewBlank extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	class AttackSrc {
		public double attackid;
		public int attackamount;
		/**
		 * The = 0 runs before the constructor body, and the only constructor always overwrites it.
		 * It therefore never survives into a constructed object.
		 */
		public int attackPlayer = 0;

		public AttackSrc(double id, int src, int amount, int time) {
			this.attackid = id;
			this.attacksrc = src;
			this.attackamount = amount;
			this.attacktime = time;
			// This is a snapshot of the enclosing view's cur_seat taken when the entry is built.
			// Later seat changes do not update entries that already exist. Because it reads
			// AppViewBlank.this, this class must stay an inner (non-static) class.
			attackPlayer = AppViewBlank.this.cur_seat;
		}

		public int attacksrc;
		public int attacktime;
	}

    /**
     * Player has public mutable fields. SetPlayer rewrites exactly the four fields the constructor
     * sets, so an existing entry can be refilled in place. If a field is added, both must be kept
     * in step.
     */
    class Player {
        public Player(String name, int coin, String Alive, String Msg) {
            this.playerName = name;
            this.curcoins = coin;
            this.AliveTime = Alive;
            this.playerMessage = Msg;
        }
        public String playerName;
        public int curcoins;
        public String AliveTime;
        public String playerMessage;
        public void SetPlayer(String name, int coin, String Alive, String Msg) {
            this.playerName = name;
            this.curcoins = coin;
            this.AliveTime = Alive;
            this.playerMessage = Msg;
        }
    }
	private static final int DEFENDSOUNDINDEX = 16;

	private static final int MAX_BOMB_ZHENNUM = 15;
	private static final int MAX_MONSTER_ZHENNUM = 10;
	private static final int ENDEGGID = 291;

	private static final int TASKPROGRESS = 1058;

	private static final int REFRESH_PANEL = 1930;
	private static final int LIFEDECAMOUNT = 1;

	public static final int STATIC_MONSTER = 0;
	public static final int DYNAMIC_MONSTER = 1;

	private static final int CRITICALATTACK = 19;
	private static final int JIACHONGATTACKSTARTINDEX = 17;
	private static final int NENGLIANGADDINDEX = 18;
	private static final int M_OTHER = 99;
	private static final int MAX_BOUNDS = 300;
	private static final int MAX_BOUNDTYPE = 9;

	public static final int M_JIACHONG = 8;
	
	/**
	 * Together with M_JIACHONG above, the M_ ids run from 0 to 11 without gaps. M_OTHER (99) lies
	 * outside that run.
	 */
	public static final int M_MAYI = 0;
	public static final int M_MAOCHONG = 1;
	public static final int M_CHONGZI = 2;
	public static final int M_HUDIE = 3;
	public static final int M_MIFENG = 4;
	public static final int M_QINGTING = 5;
	public static final int M_PIAOCHONG = 6;
	public static final int M_WONIU = 7;
	public static final int M_CHAN = 9;
	public static final int M_KUOYU = 10;
	public static final int M_TANGLANG = 11;
	private static final int MAX_MONSTER_NUM = 9;
	private static final int MAX_DIS_JIANGLI = 10;


	private static final int PLAY_MAX_HIT_NUM = 64;
	private static final int MAX_ITEM_NUM = 20;
	private static final int LOG_MAX_NUM = 32768;
	
	private static final int PAOTA_BEATTACKED1 = 24;
	private static final int CHANSIWANGYINXIAO = 26;
	private static final int CHANGONGJIYINXIAO = 25;
	private static final int JIACHONG_ATTACKYINXIAO1 = 22;
	private static final int JIACHONG_ATTACKYINXIAO2 = 23;
	private static final int JIACHONG_XULI = 21;
	private static final int JIACHONG_CHONGFENG = 20;
	
	private static final int JIGUANGZIDAN = 12;
	private static final int  MEMHEADINDEX = 11;
	
	private static final int  MEMEXPINDEX = 8;
	private static final int MEMSHUXINGINDEX = 7;
	
	private static final int MEMDAYMONSTERINDEX = 3;
	private static final int MOFAZHENPOWER = 11;
	private static final int MEMSTASKINDEX = 4;
	private static final int MEMSWUPINFUJIAINDEX = 5;
	private static final int MEMSWUPININDEX = 6;

	public static final float NORMAL_SCALE = 0.8f;
	private static final int WUPINDIAOLUOYINXIAO = 27;
	private static final int PAOTACHANGESOUNDINDEX = 6;

	
	private static final int VIEWLOAD_START = 600;
	private static final int INIT_LOADING = 1642;
	
	private static final int VIEWLOAD_PLAY = 599;
	private static final int SOUND_PLAY = 594;
	private static final int SHIFTAMOUNT = 8;
	/**
	 * The sum is 5633.
	 */
	private static final int YINDAO_SHOWMLF_START = 3000 + 2633;
	
	private static final int ROOM_MAX_NUM = 50;
	private static final int ROOM_BUSY = 1369;
	private static final int ROOM_ENTER_OK = 1368;

	private static final int DIESOUNDINDEX = 7;
	private static final int FREECOIN_NUM = 1600;
	private static final int TASKRESULT = 1057;

	private static final int FREEZHANCHANGNUM = 2;
		

	private static final int SKILL_YINXIAOSTARTINDEX = 29;

	private static final int DeadInSoloZhanChang = 803;
	private static final int DeadInZhanChang = 804;
	private static final int GUANKASHIBAI = 805;
	private static final int GUANKATONGGUAN = 806;
	private static final int DeadAndDiaoLuo = 1826;
	private static final int MAX_BINGDONG_DELAY = 125;

	private static final int NETFAILED = 801;	
	private static final int SUPERBOMBPOWER = 10; 
		
	private static final int TOTALCH_NUM = 10000;

	public static final int MAX_PLAY_DEAD_DELAY = 60;
	private static final int NPC_ADD_SPEEDINDEX = 6;
	private static final int JIQIANGFUWU = 60;
	private static final int NPC_ADD_CHAOFENGINDEX = 7;
	private static final int NPC_ADD_FUHAOINDEX = 8;
	private static final int NPC_ADD_QIAOJIANGINDEX = 9;

	/**
	 * This is the same array object as PlayEgg.WORMNAME, not a copy. Changing an element through
	 * either name changes it for both.
	 */
	public static final String[] WORMNAME = PlayEgg.WORMNAME;

	/**
	 * There are 11 tracks, indexed 0 to 10; the trailing comma adds no element. bgm1.mid appears
	 * at 0 and 7, and bgm4.mid at 4 and 10, so each of those index pairs plays the same file.
	 */
	public static final String[] BGMUSIC = { "bgm/bgm1.mid",
				"bgm/bgm7.mp3",
				"bgm/bgm8.mp3",
				"bgm/bgm3.mid",
				"bgm/bgm4.mid",
				"bgm/bgm5.mid",
				"bgm/bgm6.mid",
				"bgm/bgm1.mid",
				"bgm/bgm2.mid",
				"bgm/bgm.mid",
				"bgm/bgm4.mid", };	
	private static final String tag = "AppView";
	public static final String[] TGMUSIC = { "bgm/tongguanchenggong.mp3",
		"bgm/tongguanshibai.mp3", };
	/**
	 * These scales are public static and not final. One value is shared by every view in the
	 * process, and any class can change it.
	 */
	public static float HUDIE_SCALE = 1.5f;
	public static float MIFENG_SCALE = 1.5f;
	public static float QINGTING_SCALE = 1.5f;
	public static float PIAOCHONG_SCALE = 1.7f;
	public static float WONIU_SCALE = 1.6f;
	
	public static float SMAILLJIACHONG_SCALE = 0.9f;
	public static float MIFENG_PIAOCHONG_QINGTING_BOSS = 2.5f;
	public static float BOSS_SCALE = 1.6f;
	public static float SUPER_BOSS_SCALE = 1.6f;
	public static float JIACHONG_BOSS_SCALE = 1.9f;

	public static float pinmushipei = 1;

	private int[] SeatCHs;

	public int curtargetnum = 0;

	private String initloadingString;
	public int guankaexpadd, guankanenglianggot, guankarank;
	public boolean isshowguankadetail;
	public int guankadetailindex;

	public String deaddiaoluostr;
	public boolean isnowshowingtask;

	public String[] yanwuStr = {  
			"/assets/yanwu/yanwu1.png",
			"/assets/yanwu/yanwu2.png",
			"/assets/yanwu/yanwu3.png",
			"/assets/yanwu/yanwu4.png",
			"/assets/yanwu/yanwu5.png",
			};
	
	/**
	 * The array is sized from yanwuStr.length, which gives 5 slots. Java rejects a forward
	 * reference here, so the path array must stay declared above. Every slot is null until a
	 * bitmap is stored in it.
	 */
	public Bitmap[] yanwuBitmaps = new Bitmap[yanwuStr.length];
	
	public String[] tujizhenStr = {  
			"/assets/tujizhen/chongfeng0.png",
			"/assets/tujizhen/chongfeng1.png",
			"/assets/tujizhen/chongfeng2.png",
			"/assets/tujizhen/chongfeng3.png",
			"/assets/tujizhen/chongfeng4.png",
			"/assets/tujizhen/chongfeng5.png",
			"/assets/tujizhen/chongfeng6.png",
			};
	
	/**
	 * This is sized from tujizhenStr, so it has 7 slots, all null until loaded. Adding a path
	 * grows it automatically.
	 */
	public Bitmap[] tujizhenBitmaps = new Bitmap[tujizhenStr.length];
	
	ParticlepicSet yanwuset = null;
	ParticlepicSet guangquanset = null;
	
	
	public String[] attackfeidanStr = {  
			"/assets/skill/feidan23.png",
			"/assets/skill/feidanfaguang21_30.png",
			};
	
	/**
	 * This has 2 slots, one per attackfeidanStr path. Its index i matches path i.
	 */
	public Bitmap[] attackfeidanBitmap = new Bitmap[attackfeidanStr.length];

	public String[] attackshengboStr = {  
			"/assets/chan_gongji1.png",
			};
	/**
	 * This has a single slot, matching the one path in attackshengboStr.
	 */
	public Bitmap[] attackshengboBitmap = new Bitmap[attackshengboStr.length];

	/**
	 * This list is created at declaration, so it is never null once the object exists. The
	 * AttackSrc lists below start out null.
	 */
	public ArrayList<Attack_Rocket> attack_rocket = new ArrayList<Attack_Rocket>();
	public int[][] guanka_monster_enalbe;

	private ArrayList<Point> baozhaPoints;
	private ArrayList<Integer> baozhaIndex;

	ArrayList<Explosion> explosions;

	private int RoomIndex;
	private int cur_playernum;
	private int cur_jiguangindex;

	public int curxuetiaodelay;
	private int curjiaxuedelay;
	private int curjiaxueamount;

	public boolean forcerefreshinfo;

	public Bitmap[] paotaibitmap;
	public Bitmap[] paotaibitmap0;
	public Bitmap[] paotaibitmap1;
	public Bitmap[] paotaibitmap2;
	public Bitmap[] paotaibitmaptx;
	public Bitmap[] paotaibitmaptx0;
	public Bitmap[] paotaibitmaptx1;
	public Bitmap[] paotaibitmaptx2;
	public Bitmap[] jiqiangzidanBitmap;
	Bitmap paota;
	private Bitmap net_egg0, net_egg1, net_egg2, paota0,
			paota1, paota2;

	private Bitmap paotatx, paotatx0, paotatx1, paotatx2;
	private Bitmap light_egg0, light_egg1, light_egg2;
	private Bitmap fanshangBitmap;
	public Bitmap[] rewardbitmap;

	private Bitmap mianyiBitmap;
	public Bitmap[] shanghaibitmap;
	public Bitmap[] netbitmap;

	public Bitmap missBitmap;
	public Bitmap criticalBitmap;

	TextPaint txtpaint;
	TextPaint apaintsmall;
	private TextPaint xuetiaotxtpaint;
	private SurfaceHolder holder;
	public BitmapService bitmapService;
	public String cur_Head;
	/**
	 * The brackets after the name declare the same type as int[].
	 */
	public int dayhitmosternum[];
	public String daytaskover;
	private int cur_h;
	private int cur_m;
	private int cur_s;

	public static final int MAX_WORMS_LIVE = 26;
	private int generatedelay;
	private int ClearTorence;
	private int netkuanindex;

	private Date SysLocalDate;
	private Date serverDate;
	private String cur_ZanDate;
	private String cur_PinDate;
	private String cur_WeiboDate;
	private String cur_WeixinDate;
	
	private String cur_CatId;
	private String real_EMAIL;
	private String cur_Exp;
	private String[] friendNames;
	private ArrayList<String> myuserinfo;

	public Player[] mPlayers;
	public int[] mTasks;

	private Rect dirtyRect;
	Rect[] specialAreas;

	int curwujiangskillsel , curwujiangskillseldelay,curwujiangseldelay,curwujiangsel;

	private RectF abackrec;
	public boolean solorefresh;
	private int TotalCH;
	private int callposition;
	private boolean callplayerpuaseflag;
	public GKDetail[] mGKD;
	private int[] EXP_COLOR;
	private int[] EXP_REATE;
	public ArrayList<Integer> curallskills;
	public boolean isareadyendflag;

	public boolean isnowyindao;
	public boolean yindaooktodissmiss;
	
	int[] lastBossHP;
	
	int[] SKILLCOOLTIME, skillcooldelay, skillprocessdelay;
	int curskillsel, curskillseldelay;
	/**
	 * exPaint is the only Paint built at declaration. The other Paint and TextPaint fields are
	 * null until assigned.
	 */
	Paint exPaint = new Paint();
	Paint adeadpaint;
	
	Paint skillpaint;
	TextPaint skilltxtpaint;
	
	private boolean npcinitok;
	private int max_lianshe_num;
	int[][] wujiangzhudongskill, wujiangzhudongcooltime, wujiangzhudongbofangdelay;
	private int curkapaiseldelay;
	private int curkapaiselindex;
	public boolean isjinyin;
	private Bitmap[] playerheadbitmap;
	private String[] playvoicestr;
	private String[] headimgstr;
	private int autoshotdelay;
	private boolean autoshotexit;
	
	private boolean isdrawingnow;
	private String attackinfo;
	private String [] player_attackinfo;
	public String mem_wuqi;
	public String mem_wuqilevel;
	public String mem_wuqislot1;
	public String mem_wuqislot2;
	public String mem_wuqislot3;
	public String mem_wuqinaijiu;
	public String mem_hujia;
	public String mem_hujialevel;
	public String mem_hujiaslot1;
	public String mem_hujiaslot2;
	public String mem_hujiaslot3;
	public String mem_hujianaijiu;
	public String mem_atk;
	public String mem_def;
	public String mem_hp;
	public String mem_sb;
	public String mem_mz;
	public String mem_bj;
	
	public int mshotspeed;
	public int mshotspeed0;
	public int mshotspeed1;
	public int mshotspeed2;
	public int matk;
	public int mdef;
	public int mhp;
	public int msb;
	public int mmz;
	public int mbj;
	public int mwuqinaijiu;
	public int mhujianaijiu;
	
	private int huinengliangamount;
	Paint aPaoTaopaint;

	private int curmhp;
	private int huijingyanamount;
	private boolean isinit;
	TextPaint warningpaint;

	public int fpscount;
	public int fps;

	/**
	 * These are static, so every instance shares one width and height. The last assignment wins.
	 */
	public static int totalWidth;
	public static int totalHight;

	private double lastdrawplayersyscount;
	private double lastclearsyscount;

	private boolean nextshotsuperbomb;

	public double syscount;
	public double lastfeidanshuaxincount;
	private double syscountofrefresh;

	private double itemidcount;
	private int[][] otherplayerhititem;
	private int[][] otherplayerhititemboss;

	private int texiaosyscount;
	private int[] player_hpratedelay;
	private String[] player_hprate;
	private String[] player_hpratelast;
	private String[] player_wuqi;
	private String[] player_wuqilevel;
	private String[] player_hujia;
	private String[] player_hujialevel;
	
	private boolean initloading;
	private int wuqinaijiuwarning;
	private int hujianaijiuwarning;
	private float[] npcsxaddrate;
	
	public int[] npckuangbaodelaydec;
	public int[] npckuangbaoattackinc;

	private int[] playerdeadDelay ;
	private boolean[] playeralive;
	
	private int atackShockDealy0;
	private int atackShockDealy1;
	private int atackShockDealy2;
	private int atackShockDealy3;
	boolean isluckytime;
	public int fubenCreater;
	
	private boolean refreshmyinfoban;
	private int curfreezhanchangid;
	public ArrayList<MTask> allRTasks;
	public int[] realTasksIndex;	
	public GuanKa mGuanka;
	public int[] monster_neededcurlast;
	private int booksize;
	public String miyao;
	Paint fuwuqiflashPaint;

	public boolean isvipflag;
	private GestureDetector mGesture;
	private String hitmonster;
	public int pausedelay;
	public int pausetxtindex;
	int[] pausedelaystartdegree;
	float[] pauseflashscale;
	Bitmap mohuaBitmap;

	long startT;
	long endT;
	double firstT;

	float yindaotongguanwidth;
	float yindaotongguanhight;

	public Bitmap[] gifticonzdBitmaps;
	/**
	 * This is a blank final, and so are the other final String[] fields below that have no
	 * initializer. Every constructor must assign each of them exactly once, and they cannot be
	 * reassigned later. Only the array reference is fixed; its elements can still be changed.
	 */
	final String[] gift_zdiconid;

	public int test_qianjinganditemcount, test_qianjinganditemcountvalue;
	public int test_drawpalayercount, test_drawpalayervalue;
	public int test_feidancount, test_feidanvalue;
	
	ParticlepicSet picsetwjhx, picsetkb, picsetcf, picsetph,
			picsethx, picsetjs, picsetzd;
	ParticleheSet heset;
	ParticleWuSet wuset;

	final String[] futedianStr;
	Bitmap[] futedianBitmap;	
	
	final String[] hedanStr;
	Bitmap[] hedanBitmap;

	String[] jiguangfuStr;
	Bitmap[] jiguangfuBitmap;
	String[] jiqiangfuStr;
	Bitmap[] jiqiangfuBitmap;

	String[] feidanStr;
	Bitmap[] feidanBitmap;
	final String[] jiqiangzidanStr;
	
	final String[] jinengtexieStr;
	Bitmap[] jinengtexieBitmap;
	
	final String[] jinengchuxianStr;
	Bitmap[] jinengchuxianBitmap;

	final String[] jufengStr;
	Bitmap[] jufengBitmap;
	
	public int zhiyuncount;
	public int zhiyuzhentimelast;
	public int zhiyuzhentimecur;
	final String[] zhiyuStr;
	Bitmap[] zhiyuBitmap;
	
	final String[] lbjiguangStr;
	Bitmap[] lbjiguangBitmap;
	
	final String[] jiqiangStr;
	Bitmap[] jiqiangBitmap;
	int[][] jiqiangLoc;
	float[] jiqiangPointX,jiqiangPointY;
	
	final String[] fenghuolunStr;
	Bitmap[] fenghuolunBitmap;
	
	final String[] fenghuolunedgeStr;
	Bitmap[] fenghuolunedgeBitmap;

	public Rect fhlRect;
	public int fhlright;
	public int fhldown;
	public int fhldegree;
	public int fhldoudong;
	public int fhledgeloc;
	public float fhledgefirstloc;
	
	public int[] mijishejinumX,mijishejinumY;
	public int mijishejizhen;
	
	double CurT;

	/**
	 * These four lists hold no object until one is assigned, so reading any of them before that
	 * point throws a NullPointerException.
	 */
	private ArrayList<AttackSrc> attackSrc;
	private ArrayList<AttackSrc> attackSrc1;
	private ArrayList<AttackSrc> attackSrc2;
	private ArrayList<AttackSrc> attackSrc3;

	 public EggItem yindaoitem0;
	 public boolean yindaoitem0enable;
	 public EggItem yindaoitem1;
	 public boolean yindaoitem1enable;
	 public EggItem yindaoitem2;
	 public boolean yindaoitem2enable;

	public int fengderection;
	public int fengspeedcount;
	public int jufengcenterX;
	public int jufengbitmapWidth;
	public int jufengbitmapHight;
	public float[] jufengitempositionX;
	public float[] jufengitempositionY;
	
	jiqiangfuwu jiqiangfuwuqi;
	ArrayList<feidan> feidans;
	ArrayList<jiguangfuwu> jiguangfuwus;
}
