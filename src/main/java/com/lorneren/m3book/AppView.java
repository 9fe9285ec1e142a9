/*
 * Runs one fight of a monster-tapping game on a SurfaceView. A game thread (run) calls refreshGame
 * every REFRESH milliseconds. refreshGame spawns monsters (EggItem) from the level's quotas, moves
 * them, settles their attacks on the player, ticks skills and side weapons and checks for the end;
 * drawGame then paints the frame. Taps, skills and side weapons all deal damage through hitEgg,
 * and a kill goes through killEgg, which counts quotas and tasks, refunds energy and leaves drops.
 * The host calls setHappy, setServerInfo and then initonCreate, which builds the level, loads the
 * pictures and sets isinit; only then does the thread play, and distroyBitmap stops it and frees
 * the pictures. Everything the UI must see leaves as messages or posted Runnables on thehandler.
 */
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
import com.lorneren.outworld.SurfaceViewAcitvity;
import com.lorneren.particle.Explosion;
import com.lorneren.particle.ParticleWuSet;
import com.lorneren.particle.ParticleheSet;
import com.lorneren.particle.ParticlepicSet;
import com.lorneren.service.BitmapService;
import java.util.ArrayList;
import java.util.Date;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.app.Dialog;
import android.os.Message;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.util.DisplayMetrics;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.util.HashMap;
import android.graphics.Color;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import com.lorneren.particle.ParticleSet;
import com.lorneren.particle.ParticletangkoushuiSet;
import com.lorneren.particle.ParticletanglangSet;
import java.io.IOException;

// Game screen view: constants, static resources and fields, plus two small nested holder classes.
public class AppView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	/**
	 * An attack a monster has launched at the player, waiting to land. refreshGame builds it with
	 * the monster's ItemId, monster_type and current ATK, counts attacktime down each frame and
	 * applies the damage when it reaches 0.
	 */
	class AttackSrc {
		public double attackid;
		public int attackamount;
		public int attackPlayer = 0;

		public AttackSrc(double id, int src, int amount, int time) {
			this.attackid = id;
			this.attacksrc = src;
			this.attackamount = amount;
			this.attacktime = time;
			// This is a snapshot of the enclosing view's cur_seat taken when the entry is built.
			// Later seat changes do not update entries that already exist. Because it reads
			// AppView.this, this class must stay an inner (non-static) class.
			attackPlayer = AppView.this.cur_seat;
		}

		public int attacksrc;
		public int attacktime;
	}

    /**
     * Plain holder of one player's name, coins and two display strings. SetPlayer overwrites all
     * four in place, so an existing slot can be reused without a new object.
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
	/**
	 * Constants named ...INDEX or ...YINXIAO are sound ids. The ones used here go to playSound,
	 * which forwards them as arg1 of a SOUND_PLAY message to the handler.
	 */
	private static final int DEFENDSOUNDINDEX = 16;

	private static final int MAX_BOMB_ZHENNUM = 15;
	private static final int MAX_MONSTER_ZHENNUM = 10;
	private static final int ENDEGGID = 291;

	private static final int TASKPROGRESS = 1058;

	/**
	 * Handler code that refreshGame sends when syscount % 25 == 0. At the default REFRESH of 40 ms
	 * that is once a second.
	 */
	private static final int REFRESH_PANEL = 1930;
	private static final int LIFEDECAMOUNT = 1;

	public static final int STATIC_MONSTER = 0;
	public static final int DYNAMIC_MONSTER = 1;

	private static final int CRITICALATTACK = 19;
	private static final int JIACHONGATTACKSTARTINDEX = 17;
	private static final int NENGLIANGADDINDEX = 18;
	/**
	 * Type 99 makes EggItem take its frames from bossBitmap, keyed by the names in zhenList,
	 * instead of from allBitmap0.
	 */
	private static final int M_OTHER = 99;
	private static final int MAX_BOUNDS = 300;
	private static final int MAX_BOUNDTYPE = 9;

	/**
	 * Monster type ids run from M_MAYI (0) to M_TANGLANG (11), with M_JIACHONG (8) between them.
	 * They index allBitmap0, the guanka_monster_enalbe columns, monster_needed, lastBossHP and the
	 * drop table. generateMonster can make a boss only of types M_JIACHONG and above.
	 */
	public static final int M_JIACHONG = 8;
	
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
	/**
	 * Cap that generateMonster checks against eggitems: once nine monsters are alive, no new one
	 * spawns, whatever the quotas still need.
	 */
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

	/**
	 * Scale of a non-boss monster of type above M_JIACHONG in generateMonster. EggItem tests
	 * saclerate == 0.8f to give M_TANGLANG a drawscalerate of 0.8 / 1.6 = 0.5.
	 */
	public static final float NORMAL_SCALE = 0.8f;
	private static final int WUPINDIAOLUOYINXIAO = 27;
	private static final int PAOTACHANGESOUNDINDEX = 6;

	
	private static final int VIEWLOAD_START = 600;
	/**
	 * Handler codes. initonCreate sends INIT_LOADING with arg1 3 as its last message, just before
	 * it sets isinit.
	 */
	private static final int INIT_LOADING = 1642;
	
	private static final int VIEWLOAD_PLAY = 599;
	/**
	 * Code of every playSound message; arg1 carries the sound id.
	 */
	private static final int SOUND_PLAY = 594;
	private static final int SHIFTAMOUNT = 8;
	/**
	 * processYinDao sends this with arg1 'T' - 48, which is 36.
	 */
	private static final int YINDAO_SHOWMLF_START = 3000 + 2633;
	
	private static final int ROOM_MAX_NUM = 50;
	/**
	 * enterRoom sends ROOM_BUSY when the server returns no usable seat. ROOM_ENTER_OK carries the
	 * room index in arg1 and the seat in arg2.
	 */
	private static final int ROOM_BUSY = 1369;
	private static final int ROOM_ENTER_OK = 1368;

	private static final int DIESOUNDINDEX = 7;
	private static final int FREECOIN_NUM = 1600;
	private static final int TASKRESULT = 1057;

	private static final int FREEZHANCHANGNUM = 2;
		

	private static final int SKILL_YINXIAOSTARTINDEX = 29;

	/**
	 * End codes that endGame forwards to the handler. endGame maps GUANKATONGGUAN to
	 * cur_jiesuan_state 0, GUANKASHIBAI to 1 and every other code to 2.
	 */
	private static final int DeadInSoloZhanChang = 803;
	private static final int DeadInZhanChang = 804;
	private static final int GUANKASHIBAI = 805;
	private static final int GUANKATONGGUAN = 806;
	private static final int DeadAndDiaoLuo = 1826;
	private static final int MAX_BINGDONG_DELAY = 125;

	/**
	 * Sent by enterRoom when the server's answer cannot be parsed as a seat number, unless the
	 * player has already left the room.
	 */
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
	 * The same array object as PlayEgg's. EggItem reads it by monster_type for the heal-pack hint
	 * and guards against a null or too-short array.
	 */
	public static final String[] WORMNAME = PlayEgg.WORMNAME;

	/**
	 * setHappy picks the track as Math.abs(guankaId) % 11. Level 12 therefore plays index 1,
	 * bgm7.mp3, the same as level 1. PLAYBGM opens these names through the AssetManager.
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
	/**
	 * endGame plays entry 0 after a win and entry 1 after any other end, without looping.
	 */
	public static final String[] TGMUSIC = { "bgm/tongguanchenggong.mp3",
		"bgm/tongguanshibai.mp3", };
	/**
	 * These become EggItem.saclerate. EggItem multiplies DEF, ATK and HP by the value and compares
	 * it with == against these same fields to choose drawscalerate, so changing one value changes
	 * both the stats and the drawn size.
	 */
	public static float HUDIE_SCALE = 1.5f;
	public static float MIFENG_SCALE = 1.5f;
	public static float QINGTING_SCALE = 1.5f;
	public static float PIAOCHONG_SCALE = 1.7f;
	public static float WONIU_SCALE = 1.6f;
	
	public static float SMAILLJIACHONG_SCALE = 0.9f;
	/**
	 * EggItem switches to its stronger stat formula once saclerate reaches 2.5. None of the scales
	 * generateMonster picks gets that high.
	 */
	public static float MIFENG_PIAOCHONG_QINGTING_BOSS = 2.5f;
	/**
	 * A saclerate of 1.6 or more marks a boss throughout: the blood bar always shows, a kill gives
	 * ten times the exp, a drop always falls, and types 8 to 11 take their HP from lastBossHP.
	 * M_WONIU, created at WONIU_SCALE 1.6, also meets this test.
	 */
	public static float BOSS_SCALE = 1.6f;
	public static float SUPER_BOSS_SCALE = 1.6f;
	public static float JIACHONG_BOSS_SCALE = 1.9f;

	/**
	 * Static, so every AppView and its inner classes share it, and each constructor overwrites it.
	 */
	public static float pinmushipei = 1;
	// 结算状态：-1 无，0 通关，1 失败，2 阵亡（结算对话框与 StatusView 读取）
	public static int cur_jiesuan_state = -1;
	/**
	 * Energy multiplier in the free battlefield (level id 0). There each tap costs curbeilv energy
	 * and each kill refunds bounds × curbeilv; in a level both use 1.
	 */
	public static int curbeilv = 1;
	/**
	 * Set by surfaceDestroyed when the activity finishes while the fight is still on. It is
	 * static, so it can still be read after this view is gone.
	 */
	public static boolean forceoutduetodestroyed = false;
	/**
	 * Fight summary. initonCreate records the start time, exp and money, killEgg adds the energy
	 * gathered. The fields are static, so they stay readable after the view is released.
	 */
	public static int game_status_energygot, game_status_exp, game_status_money, game_status_wangsu;
	public static long game_staus_startTime;
	public static int MediaPlayerStatus = 0;
	// 悬浮聊天窗口请求显示/隐藏聊天标签
	public static int showtalklableindex = 0;
	/**
	 * run() checks both talk-label flags once per loop pass and clears each one after posting it,
	 * so a request made on another thread is delivered within a frame.
	 */
	public static boolean hidetalklableindex = false;
	public float aRtotalWidth, aRtotalHight;
	/**
	 * Nonzero while a boss entrance talk runs. generateMonster sets it to type − M_JIACHONG + 1 (1
	 * for type 8, 4 for type 11). While it is set, run() skips refreshGame, and it clears the
	 * value after more than 10 frames once the progress dialog is no longer showing.
	 */
	public int bossouttalkid;
	public int roomindex;
	public boolean draw_authered;
	/**
	 * Gates only the TASKPROGRESS messages in killEgg. Task counts still advance and TASKRESULT is
	 * still sent while it is false.
	 */
	public boolean isoktoinformtaskresult = true;
	public Bitmap[] jingbaoBit;
	public Bitmap[] wangsuBitmaps;
	public MediaPlayer mMediaPlayer;
	/**
	 * Set to 1 by checkResult when the revive panel opens. While it is nonzero, run() neither
	 * refreshes nor draws and onTouch drops presses. This class only ever sets it to 1.
	 */
	public int maindraw_pause;
	/**
	 * Every drop picked up in this fight, in pickup order. hasRenWuItem searches it so that a task
	 * item is not dropped a second time.
	 */
	public ArrayList<DiaoLuo> zhanlipinDiaoLuo;
	private int yindaodelay;
	/**
	 * Number of pickups this fight. checkResult uses it to choose between the two free-battlefield
	 * death codes and writes it into deaddiaoluostr.
	 */
	private int diaoluozongshu;
	private int bosstalkdelay;
	private static final int DeadInZhanChang_PAUSE = 4900;
	private static final int GUANKASHIBAI_PAUSE = 4901;
	// 分辨率适配
	// Screen scale factor; jiguanglen and shizhong are multiplied by it.
	// 根据屏幕分辨率进行放大的系数
	// 视图适配

	private int[] SeatCHs = new int[4];

	/**
	 * Number of seats a monster's rocket may be aimed at. refreshEgg draws a random seat below it,
	 * so with its start value 0 that draw always gives seat 0.
	 */
	public int curtargetnum = 0;

	private String initloadingString = "";
	/**
	 * Filled by checkResult just before a win is reported: the exp bonus, the energy gathered and
	 * a rank from 0 to 4.
	 */
	public int guankaexpadd, guankanenglianggot, guankarank;
	public boolean isshowguankadetail = true;
	public int guankadetailindex;

	public String deaddiaoluostr ="";
	public boolean isnowshowingtask;

	/**
	 * Paths starting with /assets/ are read by getImageFromAssert through
	 * Class.getResourceAsStream. They are resolved from the classpath root, not through the
	 * AssetManager.
	 */
	public String[] yanwuStr = {  
			"/assets/yanwu/yanwu1.png",
			"/assets/yanwu/yanwu2.png",
			"/assets/yanwu/yanwu3.png",
			"/assets/yanwu/yanwu4.png",
			"/assets/yanwu/yanwu5.png",
			};
	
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
	
	public Bitmap[] tujizhenBitmaps = new Bitmap[tujizhenStr.length];
	
	ParticlepicSet yanwuset = null;
	ParticlepicSet guangquanset = null;
	
	
	/**
	 * Loaded in initonCreate. Entry 0 is the picture that Attack_Rocket type 0 draws, and
	 * refreshEgg sizes M_WONIU rockets from its width.
	 */
	public String[] attackfeidanStr = {  
			"/assets/skill/feidan23.png",
			"/assets/skill/feidanfaguang21_30.png",
			};
	
	public Bitmap[] attackfeidanBitmap = new Bitmap[attackfeidanStr.length];

	/**
	 * Entry 0 is the wave picture drawn by Attack_Rocket type 1. refreshEgg sizes the M_CHAN waves
	 * from its width.
	 */
	public String[] attackshengboStr = {  
			"/assets/chan_gongji1.png",
			};
	public Bitmap[] attackshengboBitmap = new Bitmap[attackshengboStr.length];

	/**
	 * Rockets and waves launched in refreshEgg. refreshGame advances and prunes them and drawGame
	 * draws them. They deal no damage themselves: refreshGame queues an AttackSrc that lands 85
	 * frames later, which is the 25-frame charge plus the 60-frame flight of a type 0 rocket.
	 */
	public ArrayList<Attack_Rocket> attack_rocket = new ArrayList<Attack_Rocket>();
	/**
	 * Only row 0, all ones, is read, by generateMonster for the free battlefield (level id 0);
	 * column t stands for monster type t.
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

	/**
	 * Parallel with baozhaIndex: the centre and current frame of each spark burst. drawGame
	 * advances the frame once per drawn frame and drops the entry once the frame index passes the
	 * end of MainActivity's baozhaBitmap.
	 */
	private ArrayList<Point> baozhaPoints = new ArrayList<Point>();
	// 爆炸粒子对象组
	private ArrayList<Integer> baozhaIndex = new ArrayList<Integer>();

	/**
	 * Particle explosions added in refreshEgg while a strong monster dies. drawGame draws them and
	 * removes each one once isDead() is true.
	 */
	ArrayList<Explosion> explosions = new ArrayList<Explosion>();
	// boss爆炸

	private int RoomIndex;
	private int cur_playernum;
	private int cur_jiguangindex;

	/**
	 * Frames during which the player's blood bar flashes after damage or healing. It is set to 25
	 * and counted down in refreshGame, and drawInfo turns the bar white on two frames out of every
	 * four.
	 */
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
	/**
	 * Turret picture, loaded from paotaiList[0]. drawInfo draws it at the bottom centre. Its
	 * height also places the blood bar, the rocket target points and the start point of each
	 * feidan.
	 */
	Bitmap paota;
	private Bitmap net_egg0, net_egg1, net_egg2, paota0,
			paota1, paota2;

	private Bitmap paotatx, paotatx0, paotatx1, paotatx2;
	private Bitmap light_egg0, light_egg1, light_egg2;
	private Bitmap fanshangBitmap;
	/**
	 * Digit pictures indexed by digit value. drawNumber uses them for the energy count;
	 * shanghaibitmap plays the same role for the damage numbers.
	 */
	public Bitmap[] rewardbitmap;

	private Bitmap mianyiBitmap;
	public Bitmap[] shanghaibitmap;
	/**
	 * Frames of the marker drawn where a tap or a skill strikes. drawGame chooses the frame from
	 * the marker's remaining hitDisDelay.
	 */
	public Bitmap[] netbitmap;

	public Bitmap missBitmap;
	public Bitmap criticalBitmap;

	TextPaint txtpaint;
	TextPaint apaintsmall;
	private TextPaint xuetiaotxtpaint;
	private SurfaceHolder holder;
	public BitmapService bitmapService;
	public String cur_Head="";
	// 当前刷新的怪形形象
	public int[] dayhitmosternum =new int[12];
	public String daytaskover = "";
	private int cur_h;
	private int cur_m;
	private int cur_s;

	public static final int MAX_WORMS_LIVE = 26;
	/**
	 * Frames until the next spawn attempt. generateMonster resets it to 20..59 on every call, even
	 * when it spawns nothing, which is 0.8 to 2.4 s at 40 ms a frame.
	 */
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
	/**
	 * Task ids handed over in setHappy. realTasksIndex holds the matching positions in
	 * MainActivity.allTasks.
	 */
	public int[] mTasks;

	private Rect dirtyRect;
	Rect[] specialAreas;

	int curwujiangskillsel , curwujiangskillseldelay,curwujiangseldelay,curwujiangsel;

	private RectF abackrec;
	public boolean solorefresh=true;
	private int TotalCH;
	// 仇恨
	private int callposition;
	/**
	 * Together with callposition, records that CyclePhoneListener paused the music for a ringing
	 * phone. Only a pause it made itself is undone when the call ends.
	 */
	private boolean callplayerpuaseflag;
	/**
	 * Per-seat fight statistics created in initonCreate. This class writes only mGKD[0], the local
	 * player, and enterRoom treats its length, 4, as the number of seats.
	 */
	public GKDetail[] mGKD = new GKDetail[4];
	private int[] EXP_COLOR = new int[]{-1054571, 11138196,
				9762015,9759732,9751284,11119606,13145332,
				13862876,15236820,14767499};
	// 经验等级颜色与比例
	private int[] EXP_REATE = new int[]{5,12,27,47,63,
			75,83,91,96,100};
	/**
	 * Skill ids brought into this fight, in icon order. Index i here pairs with SKILLCOOLTIME[i],
	 * skillcooldelay[i] and skillRect(i), while skillprocessdelay is indexed by the skill id
	 * itself.
	 */
	public ArrayList<Integer> curallskills = new ArrayList<Integer>();
	/**
	 * When true, run() leaves its loop, onTouch ignores input and surfaceCreated starts no new
	 * thread.
	 */
	public boolean isareadyendflag;
	// 任务完成标志

	public boolean isnowyindao;
	public boolean yindaooktodissmiss;
	
	int[]lastBossHP={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	// Twelve slots, all -1 to start, matching the twelve columns of guanka_monster_enalbe.
	// Indexed by monster_type 8 to 11. A value of 0 or less means no HP is carried over.
	
	int[] SKILLCOOLTIME;
	/**
	 * Frames left before the skill at icon i can be cast again. castSkill sets it from
	 * SKILLCOOLTIME[i] and refreshSkills counts it down to 0.
	 */
	int[] skillcooldelay;
	int[] skillprocessdelay = new int[8];
	// 技能系统
	// Eight fixed slots, while SKILLCOOLTIME and skillcooldelay start null and get their length
	// only when assigned.
	int curskillsel, curskillseldelay;
	Paint exPaint = new Paint();
	/**
	 * Used while a monster's hurtdelay runs. initonCreate gives it a LightingColorFilter that
	 * keeps red, roughly halves green and blue and adds to red, so a hit monster flashes red.
	 */
	Paint adeadpaint = new Paint();
	
	/**
	 * Translucent dark fill (0xa0000000) for the cooldown sector that drawSkills lays over a skill
	 * icon.
	 */
	Paint skillpaint = new Paint();
	TextPaint skilltxtpaint = new TextPaint();
	
	private boolean npcinitok;
	// NPC系统
	private int max_lianshe_num;
	int[][] wujiangzhudongskill, wujiangzhudongcooltime, wujiangzhudongbofangdelay;
	private int curkapaiseldelay;
	private int curkapaiselindex;
	/**
	 * Mute flag set by ProcessJinYin. playSound sends nothing while it is set, and PLAYBGM starts
	 * the track at volume 0.
	 */
	public boolean isjinyin;
	private Bitmap[] playerheadbitmap;
	private String[] playvoicestr;
	private String[] headimgstr;
	private int autoshotdelay;
	private boolean autoshotexit;
	
	private boolean isdrawingnow;
	private String attackinfo;
	private String [] player_attackinfo;
	/**
	 * Text copies of the equipment values held by MainActivity, taken in setHappy. The int fields
	 * below are parsed from some of them.
	 */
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
	/**
	 * Fight stats set in setHappy. matk adds 10 to the tap damage per point; mdef cuts incoming
	 * damage by the factor mdef/(mdef+100); msb is the dodge percent; mmz adds to a base hit
	 * chance of 20 percent; mbj is the critical percent.
	 */
	public int matk;
	public int mdef;
	public int mhp;
	public int msb;
	public int mmz;
	public int mbj;
	public int mwuqinaijiu;
	public int mhujianaijiu;
	
	/**
	 * Energy and exp gathered in this fight, summed in killEgg. checkResult hands them on as the
	 * result of a won level.
	 */
	private int huinengliangamount;
	Paint aPaoTaopaint;

	/**
	 * Player hp, set to mhp in setHappy. Monster attacks lower it, the heal skill raises it up to
	 * mhp, and checkResult ends or pauses the fight once it is 0 or below.
	 */
	public int curmhp;
	private int huijingyanamount;
	/**
	 * Set at the very end of initonCreate. Until then run() only sleeps and onTouch ignores every
	 * touch.
	 */
	private boolean isinit;
	TextPaint warningpaint;

	/**
	 * Raised once per refreshGame; nothing shown here reads it back.
	 */
	public int fpscount;
	public int fps;
	// 帧数

	public static int totalWidth;
	// 视区宽度
	// Read by the ship code with integer division. Both must be nonzero before a ship is created,
	// or the step and bounds collapse to 0.
	// 屏幕高宽
	public static int totalHight;
	// 视区高度

	private double lastdrawplayersyscount;
	private double lastclearsyscount;

	private boolean nextshotsuperbomb;

	/**
	 * Raised once per refreshGame and once per frame of a boss talk. checkResult compares it with
	 * mGuanka.timeoutcount, and because run() raises both values during a talk, the time left does
	 * not change then.
	 */
	public double syscount;
	// 系统的计数器
	public double lastfeidanshuaxincount;
	private double syscountofrefresh;

	/**
	 * Source of EggItem.ItemId. Each new monster takes the current value and increments it, so ids
	 * do not repeat within one view.
	 */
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
	
	/**
	 * Frames of screen shake after the player is hit. refreshGame sets 8 and drawGame shifts the
	 * canvas by up to ±4·pinmushipei pixels while the value is positive.
	 */
	private int atackShockDealy0;
	private int atackShockDealy1;
	private int atackShockDealy2;
	private int atackShockDealy3;
	boolean isluckytime;
	// 幸运模式
	public int fubenCreater;
	
	private boolean refreshmyinfoban;
	/**
	 * Passed on to mGuanka.freezhanchangid in initonCreate before the level is built.
	 */
	public int curfreezhanchangid;
	public ArrayList<MTask> allRTasks;
	/**
	 * Positions in MainActivity.allTasks of this fight's tasks, in the order of mTasks; ids that
	 * are not found are left out. killEgg updates those tasks directly.
	 */
	public int[] realTasksIndex;	
	/**
	 * Built in initonCreate. refreshGame, drawGame and checkResult all read it, which is why run()
	 * waits for isinit.
	 */
	public GuanKa mGuanka;
	public int[]monster_neededcurlast = new int[12];
	private int booksize;
	/**
	 * Room key. When it is not empty, initonCreate asks the server for a seat through enterRoom
	 * and distroyBitmap gives the seat back. roomMapId hashes it into the map id.
	 */
	public String miyao ="";
	/**
	 * feidan.refresh pulses its alpha to make the missile glow and sets it back to 255 at the end
	 * of each call.
	 */
	Paint fuwuqiflashPaint = new Paint();

	public boolean isvipflag;
	private GestureDetector mGesture;
	private String hitmonster = "";
	// 本次击中的怪的标记
	public int pausedelay;
	// 暂停
	public int pausetxtindex;
	int[] pausedelaystartdegree;
	float[] pauseflashscale;
	Bitmap mohuaBitmap;

	long startT;
	long endT;
	double firstT;

	float yindaotongguanwidth;
	// 引导内容对象
	float yindaotongguanhight;

	final String[] gift_zdiconid = {"/assets/herogifticon1.png",
    		"/assets/herogifticon3.png",
    		"/assets/herogifticon4.png"};
	// 资产
	// Sized from gift_zdiconid, which must stay declared above for the same forward-reference
	// reason. The slots stay null until loaded.
	public Bitmap[] gifticonzdBitmaps = new Bitmap[gift_zdiconid.length];

	public int test_qianjinganditemcount, test_qianjinganditemcountvalue;
	// 测试数据
	public int test_drawpalayercount, test_drawpalayervalue;
	public int test_feidancount, test_feidanvalue;
	
	ParticlepicSet picsetwjhx, picsetkb, picsetcf, picsetph,
			picsethx, picsetjs, picsetzd;
	// 粒子体系
	ParticleheSet heset;
	ParticleWuSet wuset;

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

	/**
	 * Side-weapon pictures. initonCreate fills only the set that matches mTFWQ.wuqiindex (0
	 * feidan, 1 jiqiang, 2 jiguang); the other sets stay null.
	 */
	String[] jiguangfuStr;
	Bitmap[] jiguangfuBitmap;
	String[] jiqiangfuStr;
	Bitmap[] jiqiangfuBitmap;
	// 机枪

	String[] feidanStr;
	Bitmap[] feidanBitmap;
	/**
	 * Bullet drawn by drawGame along each entry of the bomb lists, that is the shots of the
	 * jiqiang side weapon.
	 */
	final  String[] jiqiangzidanStr = 
		{"/assets/jiqiangzidan0.png"};
	// 技能系统
	
	final  String[] jinengtexieStr = 
		{"/assets/skill/skilltexie1.png",
		"/assets/skill/skilltexie2.png",
		"/assets/skill/skilltexie3.png",
		"/assets/skill/skilltexie4.png",
		"/assets/skill/skilltexie5.png",
		"/assets/skill/skilltexie6.png"
		};
	Bitmap[] jinengtexieBitmap = new Bitmap[jinengtexieStr.length];
	
	final String[] jinengchuxianStr = 
		{"/assets/skill/jinengchuxian1.png",
		"/assets/skill/jinengchuxian2.png",
		"/assets/skill/jinengchuxian3.png",
		"/assets/skill/jinengchuxian4.png",
		"/assets/skill/jinengchuxian5.png"
		};
	Bitmap[] jinengchuxianBitmap = new Bitmap[jinengchuxianStr.length];

	final String[] jufengStr = 
		{"/assets/skill/hurricane1.png",
		"/assets/skill/hurricane2.png",
		"/assets/skill/hurricane3.png",
		"/assets/skill/hurricane4.png"
		};
	Bitmap[] jufengBitmap = new Bitmap[jufengStr.length];
	
	public int zhiyuncount;
	// 治愈技能
	public int zhiyuzhentimelast=-1;
	public int zhiyuzhentimecur=-1;
	final String[] zhiyuStr = 
			{"/assets/skill/zhiyu0.png",
			"/assets/skill/zhiyu1.png",
			"/assets/skill/zhiyu2.png"
			};
	Bitmap[] zhiyuBitmap = new Bitmap[zhiyuStr.length];
	
	final String[] lbjiguangStr = 
			{"/assets/skill/jiguang0.png",
			"/assets/skill/jiguang1.png",
			"/assets/skill/jiguang2.png",
			"/assets/skill/jiguang3.png",
			"/assets/skill/jiguang4.png",
			"/assets/skill/jiguang5.png",
			"/assets/skill/jiguang6.png"
			};
	// 激光技能
	Bitmap[] lbjiguangBitmap = new Bitmap[lbjiguangStr.length];
	
	final String[] jiqiangStr = 
			{"/assets/skill/jiqiang0.png",
			"/assets/skill/jiqiang1.png",
			"/assets/skill/jiqiang2.png",
			"/assets/skill/jiqiang3.png"
			};
	// 机枪技能
	Bitmap[] jiqiangBitmap = new Bitmap[jiqiangStr.length];
	int[][] jiqiangLoc= {{5,11,17},
	 					  {6,12,18},
	 					  {7,1,13},
	 					  {8,2,14},
	 					  {9,3,15},
	 					  {10,4,16}};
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
	
	final String[] fenghuolunStr = 
			{"/assets/skill/Hotwheels1.png",
			"/assets/skill/Hotwheels2.png",
			"/assets/skill/Hotwheels3.png",
			"/assets/skill/Hotwheels4.png"
			};
	// 风火轮技能
	Bitmap[] fenghuolunBitmap = new Bitmap[fenghuolunStr.length];
	
	final String[] fenghuolunedgeStr = 
			{"/assets/skill/Hotwheelsedge1.png",
			"/assets/skill/Hotwheelsedge2.png",
			"/assets/skill/Hotwheelsedge3.png",
			"/assets/skill/Hotwheelsedge4.png",
			"/assets/skill/Hotwheelsedge5.png"
			};
	// 风火轮技能 边
	Bitmap[] fenghuolunedgeBitmap = new Bitmap[fenghuolunedgeStr.length];

	/**
	 * Square swept across the screen by Skill_FENGHUOLUN. refreshSkills rebuilds it every frame
	 * while the skill runs and uses it as the hit area when SKILL_TARGET is 3, and drawSkills
	 * draws the wheel into it.
	 */
	public Rect fhlRect;
	// 风火轮技能
	public int fhlright;
	public int fhldown;
	public int fhldegree;
	public int fhldoudong;
	public int fhledgeloc;
	public float fhledgefirstloc = -9999;
	
	public int[] mijishejinumX,mijishejinumY;
	public int mijishejizhen;
	
	double CurT;

	/**
	 * Attacks waiting to land. refreshGame adds one each time a monster attacks and settles it
	 * once attacktime reaches 0; entries are visited newest first.
	 */
	private ArrayList<AttackSrc> attackSrc;
	private ArrayList<AttackSrc> attackSrc1;
	private ArrayList<AttackSrc> attackSrc2;
	private ArrayList<AttackSrc> attackSrc3;

	 /**
	  * The monster the first-level guide points at. processYinDao sets it once and never clears
	  * it, so the guide runs at most once per view.
	  */
	 public EggItem yindaoitem0;
	 public boolean yindaoitem0enable;
	 public EggItem yindaoitem1;
	 public boolean yindaoitem1enable;
	 public EggItem yindaoitem2;
	 public boolean yindaoitem2enable;

	public int fengderection = -1;
	// 飓风技能
	// -1 向左飓风 1 向右飓风
	public int fengspeedcount;
	/**
	 * Centre of the whirlwind, set in castSkill. refreshEgg places every monster caught in it
	 * relative to this point and to the two size fields below.
	 */
	public int jufengcenterX;
	public int jufengbitmapWidth = -1;
	public int jufengbitmapHight = -1;
	/**
	 * Ten points along a closed loop. refreshEgg reads them by jufengposdelay % 10 as the delay
	 * falls, so a monster caught in the whirlwind travels round this loop every ten frames.
	 */
	public float[] jufengitempositionX =
	 {0.00f, -0.19302325f,-0.35581395f,-0.35813954f,-0.2139535f,
	 0.00f, 0.23023255f, 0.37209302f, 0.32093024f , 0.19302325f
	 };
	// 飓风技能 坐标比例
	public float[] jufengitempositionY =
	 {-0.434f, -0.41f, -0.314f, -0.158f, -0.064f,
	       -0.032f, -0.0740f, -0.20200f, -0.34400f, -0.410f
	 };
	
	/**
	 * Created in initonCreate only when the talent weapon is the machine gun (wuqiindex 1).
	 * drawGame refreshes it while neither a pause nor a boss talk is on.
	 */
	jiqiangfuwu jiqiangfuwuqi;
	/**
	 * Homing missiles of the talent weapon with wuqiindex 0. refreshGame removes those whose
	 * baozhadelay has reached 1 and adds new ones up to mTFWQ.num.
	 */
	ArrayList<feidan> feidans = new ArrayList<feidan>();
	// 飞弹匹配图片
	ArrayList<jiguangfuwu> jiguangfuwus = new ArrayList<jiguangfuwu>();

	/**
	 * A drop, either lying on the field (in mDiaoLuo) or picked up (in zhanlipinDiaoLuo, and in a
	 * level also in MainActivity.cjDiaoLuo). itemtype and itemnum are parallel: item type chars
	 * and counts, except for a task item, where itemnum[0] is the task item number.
	 */
	class DiaoLuo
	{
		public String[]itemtype;
		public int[]itemnum;		
		public Bitmap[] itembitmap ;
		public Point centerP=new Point(0,0);
		/**
		 * Frames the drop stays on the field: 75, three seconds at the default REFRESH.
		 * refreshGame picks it up automatically at 0, and drawGame uses it as the phase of the
		 * bobbing.
		 */
		public int disDelay;
		// 任务物品掉落：itemnum 存任务物品编号
		public boolean isrenwuitem=false;
		// 抽奖界面摆放用，由调用方分配
		public float[] itemdegree,itemoffsetX,itemoffsetY;

		public DiaoLuo(  String[] itype,int[] inum )
		{
			// Both arrays are kept as given, not copied. itype must not be null, because
			// itembitmap is sized from it.
			itemtype=itype;
			itemnum=inum;
			itembitmap= new Bitmap[itemtype.length];
			for(int i=0;i<itembitmap.length;i++)
			{
				// 物品图片按物品编号在图片库中查找，找不到时复制主界面的物品图
				itembitmap[i]=bitmapService.find(getImagePathById("p"+itemtype[i]),40);
				if(itembitmap[i]==null)
				{
					// copy() makes a new Bitmap, so recycling it in destroy() does not reach
					// MainActivity's own picture.
					Bitmap abitmap=((MainActivity)MainActivity.mMainContext).getBitmapById("p"+itemtype[i]);
					if(abitmap!=null&&!abitmap.isRecycled())
						itembitmap[i]=abitmap.copy(Bitmap.Config.ARGB_8888,false);
				}
			}
			disDelay=75;
		}
		
		/**
		 * Recycles each picture still alive and nulls its slot. Slots that are null or already
		 * recycled are skipped, so a second call changes nothing.
		 */
		public void destroy()
		{
			if(itembitmap==null)
				return;
			for(int i=0;i<itembitmap.length;i++)
			{
				if(itembitmap[i]==null)
					continue;
				if(!itembitmap[i].isRecycled())
				{
					itembitmap[i].recycle();
					itembitmap[i]=null;
				}
			}
		}
	}
	/**
	 * Bag entry with every value kept as text. The int setters store decimal strings, so
	 * setnaijiu(7) and setnaijiu("7") leave the same value.
	 */
	class PItem
	{
		public PItem()
		{
			
		}
		public PItem(String tp,String num1,String imagp,String bd,String nj)
		{
			type=tp;
			num=num1;
			itemimagpath=imagp;
			bangding=bd;
			naijiu=nj;
		}
		public String type="";
		public String num="";
		public String itemimagpath="none";
		public String bangding="0";
		public String naijiu="0";
		public boolean isbiaoji=false;
		public void setnaijiu( int anaijiu )
		{
			naijiu=anaijiu+"";
		}
		public void setnaijiu( String anaijiu)
		{
			naijiu= anaijiu;
		}
		public void setbangding(int abangding )
		{
			bangding=abangding+"";
		}
		public void BiaoJiItem(boolean isb)
		{
			isbiaoji=isb;
		}
	}
	 class PLAYERHIT
	{					
		public int[] monstertype=null;
		public String date="";		
		public PLAYERHIT()
		{
		}
	}
	private int kapaichuxiandelay,kapaiid;
	private boolean nextshotmofazhen;
	private Point kapaichuxianstart;
	private int nextshotdiandelay,diantouchx,diantouchy;
	private boolean netmode,iswin;
	private int boundsofthisshot,showthisbounddelay,forbidenflag;
	// 本次攻击打到的怪的总数目
	private int curwincoin,curtotalwincoin,enddelay;
	private String myrefreshtime,myrefreshtimelast;
	private String[] playerfreshtime,playerfreshtimelast,playercoin,playerpower,playername;
	private int[] playertype;
	private String[] playernamelast,playervoice;
	private String mMyState,mMyMsg;
	private String SysDateNoYear;
	private long SysLocalDateWhileSeat;
	private boolean timetosendnetinfo;
	public boolean isAreadySeated;
	private boolean[] otherplayerhit;
	public String[][] OnLineBookChildType;
	public String[][] OnLineBookName;
	public String[][] OnLineBookRecentChapter;
	public String[][] OnLineBookId;
	public String[][] OnLineBookPath;
	public String[][] OnLineBookPrice;
	public String[][] OnLineBookTime;
	public String[][] OnLineBookState;
	public String[][] OnLineBookWriter;
	public String[][] OnLineBookDetail;
	public String[][] OnLineBookImg;
	private boolean[] playerrefreshcount;
	private boolean isstaticegg,isstaticeggguiji,isfirstCreated;
	private ArrayList<Integer> expsShot,expsShotExtra,boundsDelay,boundsShot,boundsShotExtra;
	public String gameResultString;
	public int hammeremailin;
	ArrayList<PLAYERHIT> playerHit0,playerHit1,playerHit2;
	private final String[]superbombList;
	private Bitmap[] superbombBitmap;
	private final String[]jiguangbombList;
	private Bitmap[] jiguangbombBitmap;
	private final String[]supernetList;
	private Bitmap[] supernetBitmap;
	private final String[]mofaList;
	private Bitmap[] mofaBitmap;
	private int nengliangindex,nengliangindex0,nengliangindex1,nengliangindex2;
	private boolean neteggrecycle,neteggrecycle0,neteggrecycle1,neteggrecycle2;
	private int guijilen,bombDegree,bombDegree0,bombDegree1,bombDegree2;
	private boolean draw_light_flag0,draw_light_flag1,draw_light_flag2;
	private int bombXiangXian,light_egg_width,light_egg_hight;
	private float lastPressX,lastPressY;
	private int xiaoshix,xiaoshiy;
	private int refreshcontrol;
	private boolean draweggxuetiao;
	private Paint paint;
	private int curegglevel,lastegglevel;
	/**
	 * Cleared from outside to stop the loop. surfaceDestroyed flags a forced exit only while it is
	 * still true.
	 */
	public boolean running;
	private int left_location_egg,		top_location,			// egg location
					left_location_light,				top_location_light;			// light location
	private boolean 	down_flag ,					middle_flag = false ,draw_light_flag ,
						ischange_flag = false ;
	public String  curbgm;		//gamebg
	private int curGuankaId,curGuankaHard;
	private boolean start_net_banok,start_net_ban,clear_monster_flag,doingbankuai;
	private boolean start_bankuai_flag;
	private int lastNetClearSecond;
	private String bankuaiDis;
	private int bankuaiDisDelay;
	private boolean bankuanshakeflag;
	private Integer orignalCH;
	private boolean draw_light_guiji,draw_net_flag,draw_net_flag0,draw_net_flag1,draw_net_flag2;
	private int shotspeedrate,shotspeedrate0,shotspeedrate1,shotspeedrate2;
	private int curjiguangdelay;
	public boolean break_flag;
	private boolean isinformed,isbreakflag;
	private int boundsofthisshotextra;
	private Matrix mMatic;
	private ArrayList<String> bossdescription;
	private ArrayList<Integer> bossdescount;
	public ArrayList<Bitmap[]> allBomb;
	/**
	 * Indexed by monster_type. EggItem reads frame realcurindex[curindex] from it, so each type's
	 * name list must be at least one longer than the largest value in that type's realcurindex
	 * table, which holds for all twelve lists here.
	 */
	public ArrayList<Bitmap[]> allBitmap0;
	// 所有的怪的列表
	public HashMap<String,Bitmap> bossBitmap;
	// Boss图片列表
	private int isdisjiangli;
	public int ScreenoffsetX,ScreenoffsetY;
	public boolean liuchangmode;
	private ArrayList<Point> xishouPoints;
	private ArrayList<Integer> xishouBounds,xishouDis;
	/**
	 * hitPoints, hitBounds and hitDisDelay are parallel, one entry per strike marker. Every add
	 * and remove must touch all three at the same index, as countdown does.
	 */
	private ArrayList<Point> hitPoints;
	private ArrayList<Integer> hitBounds,hitDisDelay;
	/**
	 * Damage numbers: the position, the value and the frames left, kept parallel just like the hit
	 * lists.
	 */
	private ArrayList<Point> shanghaiPoints;
	private ArrayList<Integer> shanghaiBounds,shanghaiDisDelay;
	public int missshowdelay0,missshowdelay1,missshowdelay2,missshowdelay3;
	private ArrayList<Integer> missDisDelay;
	private ArrayList<Point> missPoints;
	private ArrayList<Integer> criticalDisDelay;
	private ArrayList<Point> criticalPoints;
	/**
	 * refreshGame walks it from the end, so that removing entry i does not skip the next one.
	 * distroyBitmap clears it.
	 */
	ArrayList<EggItem> eggitems;
	// 本类就像是一个画板，eggitems列表代表的是画板上画的鸡蛋。
	private ArrayList<Integer> nimgList;
	/**
	 * Direction frames for mType 1 monsters, looked up under "boss", "FENGWANG" or
	 * "BIANYIQINGTING". generateMonster always passes mType 0.
	 */
	private HashMap<String,Bitmap[]> allBossBitmap;
	private HashMap<String,Bitmap> defendListBitmap;
	// 盾牌图片列表
	private HashMap<String,Bitmap> hitListBitmap;
	/**
	 * Used as the hitList of every spawned monster and as its death frames: refreshEgg shows
	 * kulou[curhitindex % 5] while a killed monster fades out.
	 */
	public String[] kulouList ;
	private Bitmap[] kulou;
	public String[] diankulouList;
	private Bitmap[] diankulou;
	public String[] mohuadanList;
	private Bitmap[] mohuadan;
	public String[] kenyaoList;
	private Bitmap[] kenyao;
	public String[] kenyaoXueList;
	private Bitmap[] kenyaoxue;
	public String[] guijiList;
	public String[] netList;
	public String[] shanghainumberList;
	public String[] rewardList;
	public String[] bombList;
	public String[]  paotaiList;
	public String[]  nengliangList;
	Bitmap[]smallhammer;
	public String[]dunList;
	private Bitmap[]dunBitmap;
	public String[]changongjiList;
	private Bitmap[]changongjiBitmap;
	public String[]tanglanggongjiList;
	private Bitmap[]tanglangjiBitmap;
	public String[]bingdongList;
	private Bitmap[]bingdongBitmap;
	public String[]jiansuList;
	private Bitmap[]jiansuBitmap;
	public String[]zhongduList;
	private Bitmap[]zhongduBitmap;
	public String[]huixueList;
	private Bitmap[]huixueBitmap;
	public String[]penhuoList;
	private Bitmap[]penhuoBitmap;
	public String[]chaofengList;
	private Bitmap[]chaofengBitmap;
	public String[]kuangbaoList;
	private Bitmap[]kuangbaoBitmap;
	public String[]wujianghuixueList;
	private Bitmap[]wujianghuixueBitmap;
	public String[]xishouList;
	private Bitmap[]xishouBitmap;
	public String[]dianList;
	private Bitmap[]dianBitmap;
	private String[] kapaiList;
	Bitmap[] kapaiBitmap;
	private int kapaichuxianban;
	public String[] maochongList;
	public String[]chongList;
	public  String [] mifengList;
	public String[] qingtingList;
	public String[] hudieList;
	public String[] mayiList;
	public String[] woniuList;
	public String[] piaochongList;
	public String[]piaochongdefendList;
	public String[]jiachongdefendList;
	public String[]chandefendList;
	public String[]woniudefendList;
	public String[] jiachongList;
	public String []chanList;
	public String[]kuoyuList;
	public String []tanglangList;
	/**
	 * bombStarts, bombEnds, bombIndex, bombPower, bombDegrees and bombPoints are parallel, one
	 * entry per jiqiang bullet in flight. refreshBombs removes all six together.
	 */
	private ArrayList<Point> bombStarts,bombEnds,bombPoints;
	private ArrayList<Integer>bombIndex;
	private ArrayList<Integer>bombPower;
	// 功率
	private ArrayList<Integer>bombDegrees;
	public String[]headList;
	private Bitmap[]headbitmap;
	/**
	 * Blasts of exploded feidan missiles: the centre, the frame reached and the power, kept
	 * parallel. refreshBombs applies the area damage on frame 0.
	 */
	private ArrayList<Point>netEnds;
	private ArrayList<Integer>netIndex;
	private ArrayList<Integer>netPower;
	private Point bombstart,bombend,	bombstart0,bombend0,	bombstart1,bombend1,	bombstart2,bombend2;
	private int bossindelay;
	private int bossincolor;
	private boolean bossinheipin;
	/**
	 * The energy left is maxtrynum − num. A tap adds its cost to num and a kill subtracts its
	 * refund, and both steps check MD5Check first and call generateMD5Check afterwards.
	 */
	public int maxtrynum;
	public int curcoinsnumber;
	public int num;
	public String orignalCHMd5;
	/**
	 * MD5Check compares these with fresh hashes of num and maxtrynum. Any change to either value
	 * that is not followed by generateMD5Check makes taps, kill refunds and jiesuanNengliang stop.
	 */
	public String numMd5;
	public String maxtrynumMd5;
	public String cur_ExpMd5;
	public int curtend;
	/**
	 * REFRESH is the frame period in ms: run() sleeps to fill it, and drawInfo multiplies frames
	 * by it to show seconds. 40 gives 25 frames a second.
	 */
	private int delayforegg,REFRESH,refreshdelay,hanmmerban,mtextsize,curgothammer;
	/**
	 * Multiplies the tap damage in processShot; the skills and side weapons do not use it.
	 */
	public int curpower;
	private int curpower0,curpower1,curpower2;
	/**
	 * Sent as LogSrc with every room request in roomPost.
	 */
	public String  happycode;
	public String myplayername,myplayernickyname;
	private String myplayerpass,real_email;
	public ArrayList<PItem>myItem;
	private String cur_FBMIYAO,cur_PlayerState0,cur_PlayerState1,cur_PlayerState2
	,cur_PlayerState3,cur_PlayerMsg0,cur_PlayerMsg1,cur_PlayerMsg2,cur_PlayerMsg3;
	private String cur_Oicq,SysDate,SysDateAndTimeAndHM;
	private String curmoney,cur_Email,cur_Msn;
	private int isfanshang,ismianyi;
	private String[]cur_kapainum;
	private int[][] monsterneedOL;
	private String cur_Syscount,cur_Syscounts[],cur_Memo,cur_Memos[];
	private String SeatCH,	cur_RoomName;
	/**
	 * -1 until seated. The free battlefield takes seat 0 at once, a room takes the seat returned
	 * by the server, and distroyBitmap gives that seat back.
	 */
	public int cur_seat;
	/**
	 * Drops still lying on the field. processShot picks one up on a tap, refreshGame does it when
	 * disDelay runs out, and a won level collects the rest.
	 */
	public ArrayList<DiaoLuo> mDiaoLuo;
	/**
	 * Cleared by endGame, distroyBitmap and surfaceDestroyed. run() leaves at its next check, and
	 * no frame is drawn once it is false.
	 */
	boolean mIsRunning;
	int sysycount;
	TextPaint apaint;
	/**
	 * Cast to PlayEgg in many places, so this view only works when created by a PlayEgg.
	 */
	Context context;
	/**
	 * All UI work goes through it. Message codes and posted Runnables run on the handler's thread,
	 * not on the game thread.
	 */
	Handler thehandler;
	SurfaceHolder mSurfaceHolder ;
	Thread mThread;
	private CyclePhoneListener phoneListener;

      public AppView(Context context,Handler ahandler)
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
		playerheadbitmap = new Bitmap[headimgstr.length];
		player_wuqi = new String[]{"1", "1", "1"};
		player_wuqilevel = new String[]{"0", "0", "0"};
		player_hujia = new String[]{"H", "H", "H"};
		player_hujialevel = new String[]{"0", "0", "0"};
		player_hprate = new String[]{"10", "10", "10"};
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
		npcsxaddrate = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
		npckuangbaodelaydec = new int[3];
		npckuangbaoattackinc = new int[3];
		cur_jiguangindex = 0;
		RoomIndex = 0;
		playeralive = new boolean[4];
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
		myrefreshtimelast = "1";
		playerfreshtime = new String[]{"1", "1", "1"};
		playerfreshtimelast = new String[]{"", "", ""};
		playercoin = new String[3];
		playerpower = new String[3];
		playername = new String[3];
		playertype = new int[3];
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
		bombDegree0 = 90;
		bombDegree1 = 180;
		bombDegree2 = 270;
		draw_light_flag0 = false;
		draw_light_flag1 = false;
		draw_light_flag2 = false;
		bombXiangXian = 1;
		light_egg_width = 0;
		light_egg_hight = 0;
		// Off-screen start value. processShot reads these only after an ACTION_DOWN has set
		// down_flag, so the start value is never taken as a tap.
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
		// With num at 0 this leaves 100 energy: 100 taps at cost 1, or 20 at a curbeilv of 5.
		maxtrynum = 100;
		curcoinsnumber = -1;
		num = 0;
		orignalCHMd5 = "";
		numMd5 = "";
		maxtrynumMd5 = "";
		cur_ExpMd5 = "";
		curtend = 0;
		delayforegg = 1000;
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
		monsterneedOL = new int[4][12];
		cur_Syscount = "";
		cur_Syscounts = new String[]{"", "", "", ""};
		cur_Memo = "";
		cur_Memos = new String[]{"", "", "", ""};
		SeatCH = "";
		cur_RoomName = "";
		cur_seat = -1;
		mDiaoLuo = new ArrayList<>();
		mIsRunning = true;
		sysycount = 0;
		apaint = new TextPaint();
		this.context = context;
		apaint.setColor(Color.RED);
		thehandler = ahandler;
		zhanlipinDiaoLuo = new ArrayList<>();
		bitmapService = new BitmapService(MainActivity.mMainContext);
		mMediaPlayer = new MediaPlayer();
		// 视区取屏幕大小，图片按 960x540 的设计尺寸缩放
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		totalWidth = dm.widthPixels;
		totalHight = dm.heightPixels;
		aRtotalWidth = totalWidth;
		aRtotalHight = totalHight;
		// A 1920x1080 screen gives min(2.0, 2.0) = 2.0, and a 2400x1080 one gives min(2.5, 2.0) =
		// 2.0 as well: the shorter fit decides, so scaled pictures fit both ways.
		pinmushipei = Math.min(totalWidth / 960f, totalHight / 540f);
		cur_jiesuan_state = -1;
		// surfaceCreated, which starts the game thread, fires through this callback only once the
		// surface exists.
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		this.setOnTouchListener(this);
	}

	/**
	 * A monster's rocket (type 0) or sound wave (type 1) flying from cp to ep. It moves in a frame
	 * centred on the midpoint of the two points and turned along the line between them; refresh
	 * moves it one step and draw paints it. It dies after a fixed 60 or 70 frames, not on arrival.
	 */
	public class Attack_Rocket {		
		MPoint startpoint = null;
		public int type;// 0飞弹，1声波
		public MPoint targetposition = null;
		public MPoint position = null;
		public float startdegree = 0;
		public float curdegree = 0;
		public float curx = 0;
		public float cury = 0;
		public float scale = 1;
		public float lasty = 0;
		ParticleSet aweiqiSet = null;// 记录本物体对象残留的分子
		boolean isdead = false;
		private Paint paint = null;
		float v_x = 0;
		float v_y = 0;
		float b = 1;
		float a = 1;
		ArrayList<float[]> matrixvalue = null;
		public int livetime = 0;
		public int derectiony = 1;
		public int derectionx = 1;

		public Attack_Rocket(MPoint cp, MPoint ep, int tp, float sc) {
			// type=0,飞弹飞行轨迹,type=1声波类
			// sc 缩放比例
			if (ep.x==cp.x)
				ep.x=cp.x+0.0001f;
			// The nudge above keeps the atan divisor of type 0 from being 0. It changes the
			// caller's ep object, which is also kept as targetposition.
			paint = new Paint();
			matrixvalue = new ArrayList<float[]>();
			position = cp;
			targetposition = ep;
			type = tp;
			aweiqiSet = new ParticleSet();
			scale = sc;

			switch (type) {
			case 0:
				startpoint = new MPoint(cp.x, cp.y);// 记录起点，为了后面画函数图象
				float distance = (float) Math.sqrt((ep.x - cp.x) * (ep.x - cp.x)
						+ (ep.y - cp.y) * (ep.y - cp.y));// 两点间距离
				startdegree = (float) Math.toDegrees(Math.atan((ep.y - cp.y)
						/ (ep.x - cp.x)));
				// The path is half an ellipse with semi-axis a along the line and b across it. b =
				// a / (2.5 − random) lies between a/2.5 and a/1.5; a 400-pixel flight gives a 200
				// and b between 80 and about 133.
				a = distance / 2;
				b =(float) (a / (2.5-Math.random()));

				v_x = distance / 60f;
				// atan covers only −90..90 degrees, so for a target to the left the path starts at
				// +a and runs back with derectionx −1 instead of turning the frame.
				if (ep.x > cp.x) {
					curx = -a;
					derectionx = 1;
				}
				else {
					curx = a;
					derectionx = -1;
				}
				cury = 0;

				// Random sign: the rocket arcs on one side of the line or the other.
				derectiony = 1;
				if (Math.random()<0.5)
					derectiony = -1;
				break;
			case 1:
				a = (float) Math.sqrt((ep.x - cp.x)
						* (ep.x - cp.x) + (ep.y - cp.y) * (ep.y - cp.y))/2.0f;
				// The wave's side-to-side amplitude, between 0.2a and 0.4a.
				b =(float)((0.4f-0.2f*Math.random()) * a);
				// In radians here, unlike case 0; draw converts it with 180·startdegree/π.
				startdegree = (float) Math.atan2(ep.y - cp.y, ep.x - cp.x);
				// x advances by 2a/50 a frame from a, so b·sin(πx/a) runs through one full period
				// (2a) in 50 frames.
				v_x = 2*a/50f;
				curx = a;
				cury = 0;
				derectiony = 1;
				if (Math.random()<0.5)
					derectiony = -1;
				break;
			default:
				break;
			}
		}
		
		public void refresh() {
			switch (type) {
			case 0:
				// x steps by distance/60 in the travel direction, so after 60 frames it has
				// crossed from −a to +a (or back), the frame at which the rocket is marked dead. y
				// follows the ellipse: with a 200 and b 100, y is 100 at x 0 and 0 at either end.
				curx += derectionx*v_x;
				// 沿椭圆轨迹计算纵坐标
				cury = derectiony*(float) (Math.sqrt(a * a* b* b- b*b* curx * curx) / a);
				v_y = cury - lasty;
				// The heading comes from the slope of the last step; the sign of v_x is flipped
				// when flying back, so the angle stays in the same half-plane.
				if (derectionx == 1)
					curdegree = (float) Math.toDegrees(Math.atan((float) (v_y / v_x)));
				else
					curdegree = (float) Math.toDegrees(Math.atan((float) (v_y / (-v_x))));
				lasty = cury;
				livetime += 1;
				if (livetime >= 60)
					isdead = true;
				break;
			case 1:
				curx += v_x;
				cury = (float) (derectiony*b*Math.sin(Math.PI/a*curx));
				v_y = cury - lasty;
				curdegree = (float)Math.atan2(v_y,v_x);
				lasty = cury;
				// Every 4th frame up to frame 50 a point is stored. No more than five are kept,
				// the oldest dropped first, and after frame 50 one is dropped each frame, so the
				// trail shrinks away before death at 70.
				if (livetime%4==0 && livetime<=50 ) {
					float[] temp ={curx,cury,curdegree};
					matrixvalue.add(temp);
				}
				if (matrixvalue != null && matrixvalue.size()>0) {
					if (matrixvalue.size()>5 || livetime>50) {
						matrixvalue.remove(0);
					}
				}
				
				livetime += 1;
				if (livetime >= 70)
					isdead = true;
				break;
			default:
				break;
			}
	
		}

		public void draw(Canvas canvas) {
			switch (type) {
			case 0:
				canvas.save();
				// Drawn in the frame that refresh works in: origin at the midpoint of start and
				// target, turned by startdegree, so (curx, cury) are ellipse coordinates.
				canvas.translate((startpoint.x + targetposition.x) / 2,(startpoint.y + targetposition.y) / 2);
				canvas.rotate(startdegree);
				// Adding 90 (270 when flying back) turns the slope angle into the rotation given
				// to the picture.
				float realdegree = 90 + curdegree;
				if (derectionx==-1) 
					realdegree = curdegree + 270;
				Matrix amatrix = new Matrix();
				amatrix.setTranslate(
					curx - scale * attackfeidanBitmap[0].getWidth() / 2,
					cury - scale * attackfeidanBitmap[0].getHeight() / 2);
				amatrix.preRotate(realdegree,scale * attackfeidanBitmap[0].getWidth() / 2,scale * attackfeidanBitmap[0].getHeight() / 2);// 以中心店旋转
				amatrix.preScale(scale, scale);
				canvas.drawBitmap(attackfeidanBitmap[0], amatrix, null);
				float centerX = curx;
				float centerY = cury;
				double aradius =Math.toRadians(realdegree);// 飞弹已逆时针旋转角度弧度
				// The two results serve as the x and y signs for stepping back from the picture's
				// centre towards its tail.
				int[] ld=MainActivity.getrightgodowngobydegreeqs((int) (realdegree));
				int rightgo=ld[0];
				int downgo=ld[1];
				float feidandrawwidth = scale * attackfeidanBitmap[0].getWidth();// 已缩放飞弹尺寸
				float feidandrawhight = scale * attackfeidanBitmap[0].getHeight();// 已缩放飞弹尺寸
				
				// 中点与尾尖的偏移量
				float shiftamountx = Math.abs((float) (feidandrawhight/1.5f * Math.sin(aradius)));
				float shiftamounty = Math.abs((float) (feidandrawhight/1.5f * Math.cos(aradius)));
				float weiqistartx = centerX - rightgo* shiftamountx;
				float weiqistarty = centerY - downgo* shiftamounty;
				// The two dibian points are the ends of a base w/3 wide (w/6 each side) placed
				// across the heading at the tail, h/1.5 behind the centre; refreshweiqis gets
				// them.
				int dibianx1 = (int) (weiqistartx-rightgo* Math.abs((float) (feidandrawwidth/6.0f * Math.cos(aradius))));// 底座一端点
				int dibiany1 = (int) (downgo* Math.abs((float) (feidandrawwidth/6.0f * Math.sin(aradius)))+weiqistarty);
				int dibianx2 = (int) (rightgo* Math.abs((float) (feidandrawwidth/6.0f * Math.cos(aradius)))+weiqistartx);// 底座另一端点
				int dibiany2 = (int) (weiqistarty-downgo* Math.abs((float) (feidandrawwidth/6.0f * Math.sin(aradius))));				
				aweiqiSet.refreshweiqis(canvas, aradius, new Point(dibianx1, dibiany1), new Point(dibianx2, dibiany2),
							-rightgo, -downgo);
				canvas.restore();

				break;
			case 1:
				canvas.save();
				canvas.translate((position.x + targetposition.x) / 2,(position.y + targetposition.y) / 2);
				canvas.rotate((float) (180 * startdegree / Math.PI));
						if (matrixvalue!=null && matrixvalue.size()>0) 
							for (int i = matrixvalue.size()-1; i >= 0;i--) {
								float tempscale;
								// Points are drawn from newest to oldest. The newest has scale 1
								// and alpha 255, and each older one is 0.8 times smaller and
								// fainter down to alpha 75; five points give scales 1, 0.8, 0.64,
								// 0.51 and 0.41.
								if (livetime<=50) {
									tempscale = (float) (scale*Math.pow(0.8f, matrixvalue.size()-1-i));
									paint.setAlpha(75+(int)((i/((float)(matrixvalue.size()-1)))*180f));
								} else {
									tempscale = (float) (scale*Math.pow(0.8f, 4-i));
									paint.setAlpha(75+(int)((i/4f)*180f));
								}
								amatrix=new Matrix();
								amatrix.setTranslate(
										matrixvalue.get(i)[0] - attackshengboBitmap[0].getWidth()*tempscale / 2,
										matrixvalue.get(i)[1] - attackshengboBitmap[0].getHeight()*tempscale / 2);
								amatrix.preRotate((float) (180 * matrixvalue.get(i)[2] / Math.PI),attackshengboBitmap[0].getWidth()*tempscale / 2,attackshengboBitmap[0].getHeight()*tempscale / 2);// 以中心店旋转
								amatrix.preScale(tempscale,tempscale);
								canvas.drawBitmap(attackshengboBitmap[0], amatrix, paint);							
						} 
				canvas.restore();
				break;
			default:
				break;
			}


		}
	
	}
	/**
	 * Most fields are public and are written from the enclosing view: moveEgg moves positon,
	 * hitEgg lowers curhp, castSkill sets jufengposdelay and refreshSkills sets isdianji.
	 */
	public class EggItem {		
		public static final int EGG_NORNAL = 0;
		public static final int EGG_ATTACK = 1;
		private static final int MAXSLIDINGCOUNT = 16;
		public int specialattackdelay = 0;
		// 特技攻击倒计时
		public int specialattackloc = 0;
		public int specialattackstate = -1;
		// 0是特殊攻击状态 -1正常
		public int specialattacktarget = 0;
		public Point startP;
		public Point endP;
		public Bitmap egg;
		// 怪图片
		public int attack_type=0;
		// 攻击方式	
		public int missdelay=0;
		// 被打空计数器
		public int hurtdelay=0;
		// 被击中时被击中特效倒计时
		public int leijishanghai=0;
		public int chaofengdelay=0;
		public int chaofengtarget=0;
		public float xuetiaoratelast=1.0f;
		public int xuetiaolastdelay=0;
		public int diansrc=0;
		/**
		 * Frames left inside the whirlwind. castSkill sets SKILL_LAST of the whirlwind skill
		 * (250); moveEgg leaves the monster alone while the value is positive, and refreshEgg
		 * places it on the loop instead.
		 */
		public int jufengposdelay=0;
		// 风行特效位置延迟
		public float deltaX=0;
		public float deltaY=0;
		public int deltaDerection=1;
		/**
		 * Set by Skill_SHIWANFUTE in refreshSkills. refreshEgg then plays the diankulou frames for
		 * ten frames and clears it.
		 */
		public boolean isdianji=false;
		public boolean ismohua=false;
		// 默化技能
		public boolean mohua=false;
		public int mohuaindex=0;
		public int huixueamount=0;
		// 回血量：0 无，1 小，2 中，3 大
		public ParticletanglangSet tanglangset = null;
		public ParticletangkoushuiSet koushuiset=null;
		public int curhp=1000;
		// 当前血量
		// 属性
		public int HP=1000;
		// 最大血量
		// HP
		public int DEF=20;
		// 防御
		// 防御力
		public int ATK=2;
		// 攻击
		// 攻击力	
		public int xuetiaodelay=0;
		

        public boolean isaddtobounds = false;
        /**
         * hitEgg sets it to false on the killing blow, which makes refreshEgg show the kulou
         * frames while the monster dies.
         */
        public boolean deadnomal = true; // 是否正常死亡
        // boss碎片化用
        public boolean islastone = false; // 是否是最后一个站立的
        /**
         * Frames until the next attack while the monster overlaps the screen: 100..249 at spawn,
         * then 200..399 after each attack.
         */
        public int attackdelay = 0; // 攻击间隔
        /**
         * Seat index 0..3 that the rockets of M_WONIU and M_CHAN prefer; any other value falls
         * back to seat 0.
         */
        public int target = -1;
        // 怪的目标
        public double targetId = -1;
        public int chongfengnum = 5;
        public int state = 0;
        public boolean isChongfeng = false; // 是否处于冲锋模式
        public boolean actioninit = true;
        public boolean isother = false;
        public int otherid = -1;
        public boolean isLianxu = false;
        /**
         * 0 takes normal frames from allBitmap0 (or bossBitmap for type 99); 1 takes direction
         * frames from allBossBitmap.
         */
        private int mType = 0; // 类型
        public Bitmap eggDerection[] = null;
        public boolean possibletohit = false;
        private int eggtype = 0;
        // 0是picture
        public float saclerate = 1.0F;
        // scale操作系数
        public float drawscalerate = 1.0F;
        // scale操置系数,用于draw
        public int iskouluoflag = 0;
        // 0:未击中 1：击中 2：点击
        private boolean readytodie = false;
        public boolean derectionchanged = false;
        /**
         * Only types 4 and 5 glide: each frame has a 0.4 percent chance to start, and a glide
         * holds frame 0 for 16 frames.
         */
        private boolean issliding = false;
        // 是否滑翔
        private int slidingcount = 0;
        // 是否已经滑翔的时长
        public int rightgo = 0;
        public int downgo = 0;
        public int lastrightgo = 0;
        public int lastdowngo = 0;
        /**
         * Pixels moved per frame by moveEgg. The constructor sets pinmushipei × sa with a floor of
         * 1, except for type 3; a hit sets it to 0.
         */
        public float shiftamount = 1; // 滑动距离比例
        /**
         * Frames of life. Once it reaches 0 the monster stops turning at the edges, leaves the
         * screen and is removed.
         */
        private int timetolive = 200;
        // 存活时间
        public int curindex = -1;
        // 脚
        public int curhitindex = -1;
        // 击中
        public int curdianjiindex = 0;
        // 点击
        public int curdefendindex = -1;
        // 防御
        public int realcurindex[] = null;
        /**
         * Animation tables set per type in the constructor. realcurindex lists the frame numbers
         * in play order, realfanzhuan marks the steps drawn mirrored, and when realquanzhong is
         * non-null the loop restarts at step 1 rather than step 0.
         */
        public int realfanzhuan[] = null;
        public int realdefendindex[] = null;
        public int realdefendquanzhong[] = null;
        public int realquanzhong[] = null;
        /**
         * Status timers, counted down in refreshGame after refreshEgg has used them. bingdong
         * stops movement, jiansu halves it, zhongdu drains hp and huixue restores it.
         */
        public int bingdongdelay = 0;
        public int jiansudelay = 0;
        public int zhongdudelay = 0;
        // 中毒倒计时
        public int huixuedelay = 0;
        // 回血delay
        public int orientationDegree = 0;
        // 朝向角度,0度向上
        public int derectionChangeDelay = 0;
        // 方向改变的延迟
        public Rect positon;
        // 位置
        public Rect positonBase;
        /**
         * Energy refunded on a kill (killEgg multiplies it by curbeilv in the free battlefield).
         * It also sets how many death frames play: bounds/15 + 8, at most 30.
         */
        public int bounds = 0;
        public boolean ishit = false;
        public boolean isdead = false;
        public boolean isdefend = false;
        private int eggsize = 55;
        public boolean issuiji = true;
        // 随机位置
        public double ItemId;
        /**
         * refreshGame sets 25 for M_WONIU and M_CHAN when they attack. While it counts down
         * refreshEgg keeps the monster defending, and at 0 the volley fires.
         */
        public int daodanfashedelay = 0;
        // 道蛋攻击延迟
        public ArrayList<String> zhenList;
        // 怪的列表
        public ArrayList<String> hitList;
        // 怪的击中列表
        public ArrayList<String> defList;
        // 怪的盾牌列表
        public int daodannum = 0;
        // 道蛋数目
        private int[] initpos;
        /**
         * Width and height of frame 0 before any scaling. isinside, the side weapons and the
         * whirlwind multiply them by drawscalerate or use them as they are.
         */
        public int initWidth;
        // 初始宽度
        public int initHight;
        // 初始高度
        public int monster_type;
        // 小怪兽类型
        public EggItem(Context context, int type, int mt, String[] eggList,
                String[] hl, String[] dlist, int bds, float sa, int ttl,
                int size, float rate, int[] pos, boolean suiji) {
            // The parameter order differs from the field names: type becomes monster_type, mt
            // becomes mType, and bds, sa, ttl and rate become bounds, shiftamount, timetolive and
            // saclerate.
            monster_type = type;
            mType = mt;
            bounds = bds;
            // The floor of 1 keeps a slow spawn on a small screen moving; moveEgg truncates to
            // whole pixels. Example: pinmushipei 0.5 and sa 1.6 give 0.8, raised to 1. Type 3
            // keeps the smaller value.
            shiftamount = pinmushipei * sa;
            if (shiftamount < 1 && monster_type != 3) {
                shiftamount = 1;
            }
            timetolive = ttl;
            eggsize = size;
            saclerate = rate;

            zhenList = new ArrayList<String>();
            hitList = new ArrayList<String>();
            issuiji = suiji;
            initpos = pos;

            // A type 8 monster that is not at boss scale gets a random refund of 20..99 instead of
            // the bds passed in.
            if (monster_type == 8
                    && saclerate != JIACHONG_BOSS_SCALE) {
                bounds = (int) (100 * Math.random());
                if (bounds < 20) {
                    bounds = 20;
                }
            }
            if (dlist != null) {
                defList = new ArrayList<String>();
                for (int i = 0; i < dlist.length; i++) {
                    defList.add(dlist[i]);
                }
            }

            if (mType == 1) {
                eggDerection = new Bitmap[eggList.length];
            }
            for (int i = 0; i < eggList.length; i++) {
                zhenList.add(eggList[i]);
            }
            if (mType == 1) {
                String key = "boss";

                switch (monster_type) {
                case 4:
                    key = "FENGWANG";
                    break;
                case 5:
                    key = "BIANYIQINGTING";
                    break;

                }
                // Boss monsters take their frames from the map by key; the frame count then comes
                // from that array, not from eggList.
                eggDerection = allBossBitmap.get(key);
            }
            for (int i = 0; i < hl.length; i++) {
                hitList.add(hl[i]);
            }

            Bitmap egg = null;
            // This local picture only sets initWidth and initHight. The field egg stays null until
            // refreshEgg assigns it.
            if (mType == 0) {
                if (monster_type != 99) {
                    egg = allBitmap0.get(monster_type)[0];
                } else {
                    egg = bossBitmap.get(zhenList.get(0));
                }

            } else {
                egg = eggDerection[0];
            }
            initWidth = egg.getWidth();
            initHight = egg.getHeight();
            positon = new Rect();
            positonBase = new Rect();
            // The monster spawns just off a random edge, each edge with a 1/4 chance, within the
            // middle two thirds of that edge. On a 960-pixel width the left position lies between
            // 160 and 799.
            int leftrange = totalWidth * 2 / 3;
            int leftoffset = totalWidth / 6;
            int toprange = totalHight * 2 / 3;
            int topoffset = totalHight / 6;

            if (!issuiji && initpos != null) {
                positon.left = initpos[0];
                positon.top = initpos[1];
                positon.right = initpos[2];
                positon.bottom = initpos[3];
                rightgo = initpos[4];
                downgo = initpos[5];

            } else {
                float arate = (float) Math.random();

                // The cross direction is −1, +1 or 0 with about a third each, so a third of spawns
                // head straight in.
                if (arate < 0.25f) {// 左边过来
                    positon.left = 1 - initWidth;
                    positon.top = (int) (toprange * Math.random()) + topoffset;
                    rightgo = 1;
                    float brate = (float) Math.random();
                    if (brate < 0.33f) {
                        downgo = -1;
                    } else if (brate < 0.66f) {
                        downgo = 1;
                    } else {
                        downgo = 0;
                    }
                } else if (arate < 0.5f) {
                    positon.left = (int) (leftrange * Math.random()) + leftoffset;
                    positon.top = 1 - initHight;
                    downgo = 1;
                    float brate = (float) Math.random();
                    if (brate < 0.33f) {
                        rightgo = -1;
                    } else if (brate < 0.66f) {
                        rightgo = 1;
                    } else {
                        rightgo = 0;
                    }
                } else if (arate < 0.75f) {
                    positon.left = totalWidth - 1;
                    positon.top = (int) (toprange * Math.random()) + topoffset;
                    rightgo = -1;// 右边过来
                    float brate = (float) Math.random();
                    if (brate < 0.33f) {
                        downgo = -1;
                    } else if (brate < 0.66f) {
                        downgo = 1;
                    } else {
                        downgo = 0;
                    }
                } else {
                    positon.left = (int) (leftrange * Math.random()) + leftoffset;
                    positon.top = totalHight - 1;
                    downgo = -1;
                    float brate = (float) Math.random();
                    if (brate < 0.33f) {
                        rightgo = -1;
                    } else if (brate < 0.66f) {
                        rightgo = 1;
                    } else {
                        rightgo = 0;
                    }
                }
                positon.right = positon.left + initWidth;
                positon.bottom = positon.top + initHight;

            }

            // For type 3 with a random spawn, the position is moved to the left or right edge with
            // its top between H/4 and H/4 + 2H/3 (270..989 on a 1080 screen). The rect is half the
            // picture's height, and the direction picked above is kept.
            if (monster_type == 3 && issuiji) {
                if (Math.random() < 0.5) {
                    positon.left = 1 - egg.getWidth();
                    positon.right = 1;
                    positon.top = totalHight / 4
                            + (int) (Math.random() * totalHight * 2 / 3.0);
                    positon.bottom = positon.top + egg.getHeight() / 2;
                    deltaDerection = 1;
                } else {
                    positon.left = totalWidth - 1;
                    positon.right = totalWidth - 1 + egg.getWidth();
                    positon.top = totalHight / 4
                            + (int) (Math.random() * totalHight * 2 / 3.0);
                    positon.bottom = positon.top + egg.getHeight() / 2;
                    deltaDerection = -1;
                }

            }

            // positonBase keeps the spawn rect; nothing shown here moves it afterwards.
            positonBase.left = positon.left;
            positonBase.right = positon.right;
            positonBase.top = positon.top;
            positonBase.bottom = positon.bottom;

            int centerX = (positon.left + positon.right) / 2;
            int centerY = (positon.top + positon.bottom) / 2;

            // Example for a normal monster: M_MAYI at rate 1.0 gets DEF 80, ATK 45..49 and HP
            // 2500; M_HUDIE at 1.5 gets DEF (80 + 54) × 1.5 = 201 and HP 3750.
            if (saclerate >= MIFENG_PIAOCHONG_QINGTING_BOSS) {
                DEF = (int) ((120 + monster_type * 25) * saclerate);
                ATK = (int) ((65 + 10 * Math.random() + monster_type * 4) * saclerate);
                HP = (int) ((3500) * saclerate);
            } else {
                DEF = (int) ((80 + monster_type * 18) * saclerate);
                ATK = (int) ((45 + 5 * Math.random() + monster_type * 2) * saclerate);
                HP = (int) ((2500) * saclerate);
            }
            if (ATK < 10) {
                ATK = 10;
            }
            // Types 8 to 11 replace HP, DEF and ATK with their own ranges; the rest keep the
            // formula above. Types 7 and 9 also get a rocket supply.
            switch (monster_type) {
            case 0:
                attack_type = 0;

                realcurindex = new int[] { 0, 1, 2, 0, 1, 2 };
                realfanzhuan = new int[] { 0, 0, 0, 1, 1, 0 };

                break;
            case 1:
            case 2:
                if (monster_type == 2) {
                    attack_type = 1;
                } else {
                    attack_type = 0;
                }
                realcurindex = new int[] { 0, 1, 2, 2, 1, 0, 0 };

                realfanzhuan = new int[] { 0, 0, 0, 0, 0, 0, 0 };
                break;
            case 3:
                attack_type = 1;
                realcurindex = new int[] { 0, 1, 2, 3, 4, 3, 2 };
                realfanzhuan = new int[] { 0, 0, 0, 0, 0, 0, 0 };

                realquanzhong = new int[] { 0, 1, 1, 1, 1, 1, 1 };
                break;

            case 4:
                attack_type = 1;
                realcurindex = new int[] { 0, 1 };
                realfanzhuan = new int[] { 0, 0 };
                break;
            case 5:

                attack_type = 1;
                realcurindex = new int[] { 0, 1 };
                realfanzhuan = new int[] { 0, 0 };
                break;
            case 6:

                attack_type = 0;
                realcurindex = new int[] { 0 };
                realfanzhuan = new int[] { 0 };

                realdefendindex = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 6, 7, 6,
                        7, 4, 3, 2, 1 };
                realdefendquanzhong = new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0 };
                break;
            case 7:
                attack_type = 0;
                realcurindex = new int[] { 0, 1, 2, 3, 2, 1 };

                realfanzhuan = new int[] { 0, 0, 0, 0, 0, 0 };
                realquanzhong = new int[] { 0, 1, 1, 1, 1, 1 };
                realdefendindex = new int[] { 0, 1, 2, 3, 0, 4, 5, 6, 0 };

                realdefendquanzhong = new int[] { 1, 2, 2, 2, 1, 0, 0, 0, 1 };
                daodannum = (int) (4 * Math.random());
                break;
            case 8:
                realcurindex = new int[] { 1, 2, 3, 4, 3 };
                realfanzhuan = new int[] { 0, 0, 0, 0, 1 };
                realquanzhong = new int[] { 1, 1, 1, 1, 1 };
                realdefendindex = new int[] { 0, 1 };
                realdefendquanzhong = new int[] { 1, 0 };
                // Example: a type 8 boss at 1.9 has 22800..28500 HP.
                HP = (int) ((12000 + 3000 * Math.random()) * saclerate);
                DEF = (int) ((220 + 30 * Math.random()) * saclerate);
                ATK = (int) ((70 + 20 * Math.random()) * saclerate);
                break;
            case 9:
                realcurindex = new int[] { 0, 1 };
                realfanzhuan = new int[] { 0, 0 };
                realdefendindex = new int[] { 0, 1 };
                daodannum = (int) (1 + 2 * Math.random());
                HP = (int) ((4000 + 600 * Math.random()) * saclerate);
                DEF = (int) ((330 + 70 * Math.random()) * saclerate);
                ATK = (int) ((80 + 40 * Math.random()) * saclerate);
                break;
            case 10:
                realcurindex = new int[] { 0, 1, 2, 3, 2, 1, 0 };
                realfanzhuan = new int[] { 0, 0, 0, 0, 0, 0, 0 };
                HP = (int) ((8500 + 300 * Math.random()) * saclerate);
                DEF = (int) ((190 + 20 * Math.random()) * saclerate);
                ATK = (int) ((30 + 30 * Math.random()) * saclerate);
                break;
            case 11:
                tanglangset = new ParticletanglangSet();
                realcurindex = new int[] { 0, 1, 2 };
                realfanzhuan = new int[] { 0, 0, 0 };
                realquanzhong = new int[] { 1, 0, 0 };
                HP = (int) ((5500 + 900 * Math.random()) * saclerate);
                DEF = (int) ((390 + 60 * Math.random()) * saclerate);
                ATK = (int) ((110 + 60 * Math.random()) * saclerate);
                break;

            }

            curhp = HP;
            // 首领沿用上次剩余血量
            if (monster_type == 8
                    || monster_type == 9
                    || monster_type == 10
                    || monster_type == 11)
                if (saclerate >= BOSS_SCALE) {
                    // Only in a level (id not 0): the stored hp is used once and then reset to −1,
                    // so only the next spawn of that boss type inherits it.
                    if (lastBossHP[monster_type] > 0)
                        if (mGuanka.getId() != 0) {
                            curhp = (int) (lastBossHP[monster_type]);
                            xuetiaoratelast = (curhp * 1.0f / HP);
                            if (xuetiaoratelast > 1) {
                                xuetiaoratelast = 1;
                            }

                            lastBossHP[monster_type] = -1;
                        }
                }

            // Side weapons and AttackSrc identify a monster by this id rather than by its list
            // index, since the list shifts as monsters die.
            ItemId = itemidcount;
            itemidcount++;
            if( monster_type <= 7 ){
                float huixuerate = ((float) Math.random());
                String yiliaobaostr = "(小)";
                if( huixuerate < 0.02f ){
                    huixueamount = 1;//回补少，占2%
                }else if( huixuerate < 0.03f ) {
                    huixueamount = 2;//回补中 占1%
                    yiliaobaostr = "(中)";
                } else if( huixuerate < 0.035f ) {
                    huixueamount = 3;//回补大 占0.5%
                    yiliaobaostr = "(大)";
                }
                // The hint is queued in bossdescription and bossdescount for 50 frames, and
                // drawInfo shows it in bossincolor.
                if( huixueamount > 0 ) {
                    if (WORMNAME != null && monster_type < WORMNAME.length) {
                        bossdescount.add(50);
                        bossdescription.add(WORMNAME[monster_type] + yiliaobaostr);
                        bossindelay = 50;
                        bossincolor = 0xFFAADD;
                    }
                }
            }
            //缩放rate
            if( monster_type == 10 ){
                // Type 10 is drawn at saclerate / 1.6: 1.0 as a boss, 0.5 at the normal 0.8.
                drawscalerate = saclerate / BOSS_SCALE;
            }else {
                // Exact matches pick the ratio. HUDIE, MIFENG and QINGTING all use 1.5 and so draw
                // at 1.5 / 2.5 = 0.6; PIAOCHONG draws at 0.68 and a small type 8 at 0.9 / 1.9 ≈
                // 0.47. Any other scale, WONIU's 1.6 included, keeps 1.0.
                if (saclerate == 0.8f) {
                    if (monster_type == 11) {
                        drawscalerate = 0.8f / BOSS_SCALE;
                    }
                } else if (saclerate == SMAILLJIACHONG_SCALE) {
                    drawscalerate = SMAILLJIACHONG_SCALE / JIACHONG_BOSS_SCALE;
                } else if ( saclerate == MIFENG_SCALE) {
                    drawscalerate = MIFENG_SCALE / MIFENG_PIAOCHONG_QINGTING_BOSS;
                } else if( saclerate == PIAOCHONG_SCALE ){
                    drawscalerate = PIAOCHONG_SCALE / MIFENG_PIAOCHONG_QINGTING_BOSS;
                }
            }

        }
        /**
         * Draws the current frame centred on positon, turned to orientationDegree and scaled by
         * drawscalerate, with the blood bar while xuetiaodelay runs or for a boss.
         */
        public void drawEgg(Canvas canvas) {
            // egg is assigned only in refreshEgg, so a monster draws nothing until its first
            // refresh.
            if (egg == null || egg.isRecycled()) {
                return;
            }
            float centerX = (positon.left + positon.right) / 2f;
            float centerY = (positon.top + positon.bottom) / 2f;
            float w = drawscalerate * egg.getWidth();
            float h = drawscalerate * egg.getHeight();
            Matrix amatrix = new Matrix();
            // Matrix steps apply right to left: the optional mirror and the scale act on the
            // picture first, then it is turned about its drawn centre, then moved so that its
            // centre sits on the rect's centre.
            amatrix.setTranslate(centerX - w / 2f, centerY - h / 2f);
            if (iskouluoflag == 0) {
                amatrix.preRotate(orientationDegree, w / 2f, h / 2f);
            }
            amatrix.preScale(drawscalerate, drawscalerate);
            // Mirrors about the picture's own centre, in unscaled picture coordinates, for steps
            // that realfanzhuan marks with 1.
            if (realfanzhuan != null && curindex >= 0 && curindex < realfanzhuan.length
                    && realfanzhuan[curindex] == 1) {
                amatrix.preScale(-1, 1, egg.getWidth() / 2f, egg.getHeight() / 2f);
            }
            canvas.drawBitmap(egg, amatrix, hurtdelay > 0 ? adeadpaint : null);
            if (isdefend && iskouluoflag == 0 && dunBitmap[0] != null) {
                // The shield frame follows curdefendindex modulo the number of shield frames, with
                // −1 treated as 0.
                Bitmap adun = dunBitmap[(curdefendindex < 0 ? 0 : curdefendindex) % dunBitmap.length];
                if (adun != null) {
                    canvas.drawBitmap(adun, null, new RectF(centerX - w / 2f, centerY - h / 2f,
                            centerX + w / 2f, centerY + h / 2f), null);
                }
            }
            if (xuetiaodelay > 0 || saclerate >= BOSS_SCALE) {
                if (xuetiaodelay > 0) {
                    xuetiaodelay--;
                }
                float rate = curhp * 1.0f / HP;
                // The bar is as wide as the drawn monster and 5·pinmushipei tall, 8·pinmushipei
                // above it. It turns red once hp is at 30 percent or below.
                float top = centerY - h / 2f - 8 * pinmushipei;
                paint.setColor(Color.DKGRAY);
                canvas.drawRect(centerX - w / 2f, top, centerX + w / 2f, top + 5 * pinmushipei, paint);
                paint.setColor(rate > 0.3f ? Color.GREEN : Color.RED);
                canvas.drawRect(centerX - w / 2f, top, centerX - w / 2f + w * rate, top + 5 * pinmushipei, paint);
            }
        }
        /**
         * The rect a tap or a shot has to reach: the drawn size around the centre, plus a margin.
         */
        public boolean isinside(float x, float y, float margin) {
            // Example: drawscalerate 0.6, initWidth 100 and margin 20 give a half-width of 30 + 20
            // = 50 pixels around the centre.
            float w = drawscalerate * initWidth / 2f + margin;
            float h = drawscalerate * initHight / 2f + margin;
            float centerX = (positon.left + positon.right) / 2f;
            float centerY = (positon.top + positon.bottom) / 2f;
            return x >= centerX - w && x <= centerX + w && y >= centerY - h && y <= centerY + h;
        }
        public void destroyEgg() {
            // Recycles only the picture of a dead monster that is not a shared frame (eggtype not
            // 0).
            if (egg != null && isdead && eggtype != 0 && !egg.isRecycled()) {
                egg.recycle();
            }
        }
        public boolean oldtodeath() {
            // True from the frame timetolive reaches 0. refreshEgg lowers it every frame outside
            // the guide, even while the monster is hit or frozen.
            return timetolive <= 0;
        }

		//每帧刷新怪的状态和图片
		public void refreshEgg()
		{		
			// While the guide is showing, nothing in the monster changes, not even its timers.
			if(isnowyindao == false)
			{
			iskouluoflag = 0;//每次都是默认是未击中状态	
			
			if(derectionChangeDelay>0)
			{
				derectionChangeDelay--;
			}
			
			if(daodanfashedelay>0)
			{
				daodanfashedelay--;
				if(daodanfashedelay == 0)
				{
				float centerX  = (positon.left+positon.right)/2;
				float centerY  = (positon.top+positon.bottom)/2;
				
				// Fires between 1 and daodannum rockets, picked at random; with 3 in stock each
				// count has about a third.
				int fashenum = (int)(daodannum*Math.random()+1);
				
				int daodantarget;
				
				Attack_Rocket arocket;
				
				Bitmap woniudaodanBitmap;
				float scalewoniu;
				
				Bitmap shengboBitmap;
				float scaleshengbo;
				
				switch(monster_type)
				{
				case 7:
				
					for(int qq = 0;qq<fashenum;qq++)
					{
						daodantarget = 0;
						// A seat between 0 and 3 in target is kept; then with a 50 percent chance
						// it is replaced by a random seat below curtargetnum.
						if(target<=3&&target>=0)
						{
							daodantarget = target;
						}
						
						if(Math.random()<0.5)
						{
							daodantarget = (int)(curtargetnum*Math.random());
						}
				
						woniudaodanBitmap = attackfeidanBitmap[0];
						scalewoniu = drawscalerate;
						if(woniudaodanBitmap!=null)
						{
							// The rocket is scaled to a third of the monster's drawn width.
							scalewoniu = (drawscalerate*initWidth/3f)/woniudaodanBitmap.getWidth();
						}
					
						
						// The target points lie on the screen edges: seat 0 near the bottom centre
						// where the turret stands, 1 at the left middle, 2 at the top centre and 3
						// at the right middle, each up to half a turret height inward.
						if(daodantarget==0)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth/2,(float)(totalHight-paota.getHeight()/2*Math.random())),0,scalewoniu);
							attack_rocket.add(arocket);
						}
						else if(daodantarget==1)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint((float)(paota.getHeight()/2*Math.random()),totalHight/2),0,scalewoniu);
							attack_rocket.add(arocket);
						}
						else if(daodantarget==2)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth/2,(float)(0+paota.getHeight()/2*Math.random())),0,scalewoniu);
							attack_rocket.add(arocket);
						}
						else
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth-(float)(paota.getHeight()/2*Math.random()),totalHight/2),0,scalewoniu);
							attack_rocket.add(arocket);
						}					
					}			
					// M_WONIU uses up its stock; M_CHAN below does not, so every wave volley can
					// be as large as its first.
					daodannum -= fashenum;
					isdefend = false;			
					break;
				case 9:
					for(int qq = 0;qq<fashenum;qq++)
					{
						daodantarget = 0;
						if(target<=3&&target>=0)
						{
							daodantarget = target;
						}
						
						if(Math.random()<0.5)
						{
							daodantarget = (int)(curtargetnum*Math.random());
						}
						
						shengboBitmap = attackshengboBitmap[0];
						scaleshengbo = drawscalerate;
						if(shengboBitmap!=null)
						{
							scaleshengbo = (drawscalerate*initWidth/3f)/shengboBitmap.getWidth();
						}
						
						
						if(daodantarget==0)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth/2,(float)(totalHight-paota.getHeight()/2*Math.random())),1,scaleshengbo);
							attack_rocket.add(arocket);
						}
						else if(daodantarget==1)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint((float)(paota.getHeight()/2*Math.random()),totalHight/2),1,scaleshengbo);
							attack_rocket.add(arocket);
						}
						else if(daodantarget==2)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth/2,(float)(0+paota.getHeight()/2*Math.random())),1,scaleshengbo);
							attack_rocket.add(arocket);
						}
						else
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth-(float)(paota.getHeight()/2*Math.random()),totalHight/2),1,scaleshengbo);
							attack_rocket.add(arocket);
						}				
					}	
					isdefend = false;		
					break;
				default:
					break;
				}
				}
				else
				{
					// While the launch delay counts down the monster defends, which also makes
					// moveEgg keep it in place.
					isdefend = true;
				}
			}
			
			if(chaofengdelay>0)
			{
				chaofengdelay --;
			}
			
			if(missdelay>0)
			 {
				 missdelay--;
			 }
			 
			 if(hurtdelay>0)
				{
					hurtdelay--;
				}
			
			
            if(readytodie==false&&issuiji==false)
            {
            	if((new Rect(0,0,totalWidth,totalHight)).contains(positon))
            	{
            		readytodie = true;
            	}
            }
            
            timetolive--;
				
			if(zhongdudelay>0)
			 {
				
				 // Poison loses up to 1 percent of HP plus 5 percent of matk per frame, and never
				 // kills. Example: HP 2500 and matk 100 lose 5..29 a frame, stopping at 1.
				 curhp -= (int)(Math.random()*(HP*0.01f)+matk*0.05f);
				 
				 if(curhp<1)
				 {
					 curhp=1;
				 }
			 }
			
			if(huixuedelay>0)
			 {
				 // Healing uses the same formula as the poison and is capped at HP.
				 curhp += (int)(Math.random()*(HP*0.01f)+matk*0.05f);
				 	 
				 if(curhp>HP)
				 {
					 curhp=HP;
				 }
			 }
			
		 if(ishit&&monster_type == 0&&specialattackdelay>10)
		 {
			 ishit = false;
		 }
			
		if(ishit)
		{
			// 重置不移动offset
			shiftamount = 0.0f;
			
			// Death animation: movement stops and curhitindex counts frames up to num, then isdead
			// is set and refreshGame removes the monster. bounds 40 gives 10 frames; bounds 400
			// would give 34, capped at 30.
			int num = bounds/15+8;//头目crewhit的次数
			
			if(num>30)
			{
				num=30;
			}
			
			
			 //死亡判定
			if(hitList!=null)
			{
				curhitindex++;
			
				if(curhitindex>=num)
				{							
					isdead = true;			
				}		
				
				
				// hitEgg clears deadnomal on every kill, so a killed monster shows the kulou
				// frames.
				if(deadnomal == false)
				{
				iskouluoflag = 1;
				
				egg = kulou[curhitindex%kulouList.length];
				}
			}
			else
			{
				isdead = true;	
			}
			
			// Sparks fly for types 8 to 11, for refunds over 150 and for a type 0 in its special
			// attack, on half the frames of the first half of the death. A boss with bounds 230
			// has 23 frames and sparks while curhitindex is below 11.
			if((monster_type == 8||monster_type == 11||monster_type == 10||monster_type == 9||bounds>150||(monster_type ==0&&specialattackstate==0))&&curhitindex<num/2&&Math.random()<0.5)
			{						
			float centerX  = (positon.left+positon.right)/2;
			float centerY  = (positon.top+positon.bottom)/2;
			
			float drawwidth = drawscalerate*initWidth;
			float drawhight = drawscalerate*initHight;

			Bitmap baozhaBMP[]=((MainActivity)MainActivity.mMainContext).baozhaBitmap;
			if(baozhaBMP!=null)
			{	
				int particlesum =(int)(2f*drawwidth/baozhaBMP[0].getWidth());
				
				// The burst lands within a third of the drawn size from the centre on each axis.
				float xx = (float)(drawwidth/3+centerX-2*Math.random()*drawwidth/3);
				float yy = (float)(drawhight/3+centerY-2*Math.random()*drawhight/3);
			
				baozhaPoints.add(new Point((int)(xx),
						(int)(yy)));
				
				baozhaIndex.add(0);
				
				// The explosion's rect is the spark picture scaled by 2 × MainActivity's
				// pinmushipei around (xx, yy).
				float realsclerate = 2.0f*((MainActivity)MainActivity.mMainContext).pinmushipei;
				
				Rect arect = new Rect((int)(xx-baozhaBMP[0].getWidth()*realsclerate/2f),(int)(yy-baozhaBMP[0].getHeight()*realsclerate/2f),(int)(baozhaBMP[0].getWidth()*realsclerate/2f+xx),(int)(baozhaBMP[0].getHeight()*realsclerate/2f+yy));
				
				// Each explosion gets 50..99 particles.
				explosions
				.add(new Explosion(
						(int) (50 + 50 * Math.random()),
						(int) (xx),
						(int) (yy),MainActivity.baozhucolors,arect,exPaint));
								
			}
			}			
		}
		else if(isdianji)
		{	
			
			// The electric shock plays diankulou frames, cycling through them, for
			// kulouList.length × 2 = 10 frames and then ends.
			iskouluoflag = 2;
			
			egg = diankulou[curdianjiindex%diankulouList.length];

			curdianjiindex++;
			if(curdianjiindex>=kulouList.length*2)
			{
				curdianjiindex = 0;
				isdianji = false;
				diansrc = 0;//置空
				
				// When a shock ends, there is a 30 percent chance that the counters of the current
				// shot are cleared.
				if(Math.random()<0.3f)
				{
					boundsofthisshot = 0;
					boundsofthisshotextra = 0;
					hitmonster = "";
					isluckytime = false;
												
					int luckycount = (int)(3+Math.random()*4);
				}
			}
			
		}
		
		else if(ismohua)
		{
			// Powering up: the monster heals HP/100 a frame (at least 1) with its bar showing.
			// Once full, it hardens into its powered form and the state ends.
			mohuaindex++;			
		
			
			if(curhp>=HP)
			{
				if(attack_type == 1&&koushuiset==null)
				{
					koushuiset = new ParticletangkoushuiSet();
				}
				
            	ismohua = false;
            	mohua = true;
            	// Example: ATK 50 becomes 75 and DEF 200 becomes 200·3/20 = 30.
            	ATK = (int)(1.5f*ATK);
            	DEF = DEF*3/20;
            	
            	if(saclerate<BOSS_SCALE)
            	{            		
            		// Non-bosses grow by 1.1 to 1.43 times but stay below 1.55, just under
            		// BOSS_SCALE, while bosses grow without a cap.
            		float tpsaclerate = (float)(saclerate*1.1f*(1 + 0.3f*Math.random()));
            		
            		if(tpsaclerate>BOSS_SCALE-0.05f)
            		{
            			tpsaclerate = BOSS_SCALE-0.05f;
            		}
            		
            		saclerate = tpsaclerate;
            	}
            	else
            	{
            		saclerate *= 1.1f*(1 + 0.3f*Math.random());
            	}

            	// A powered monster refunds twice as much energy.
            	bounds *=2;
			}
			else
			{
				xuetiaodelay = 12;
				
				int hpadd = HP/100;
				if(hpadd<1)
				{
					hpadd = 1;
				}
				
				curhp +=hpadd;
			
			}		
			
		}
		else
		{
			//重力设定方向
			if(rightgo==1&&downgo==-1)
			{
				//右上
				orientationDegree = 45;
			}
			else if(rightgo==1&&downgo==0)
			{
				orientationDegree = 90;
			}
			else if(rightgo==1&&downgo==1)
			{
				//右下
				orientationDegree = 135;
			}
			else if(rightgo==0&&downgo==1)
			{
				orientationDegree = 180;
			}
			else if(rightgo==-1&&downgo==1)
			{
				//左下
				orientationDegree = 225;
			}
			else if(rightgo==-1&&downgo==0)
			{
				orientationDegree = 270;
			}
			else if(rightgo==-1&&downgo==-1)
			{
				//左上
				orientationDegree = 315;
			}
			else if(rightgo==0&&downgo==-1)
			{
				orientationDegree = 0;
			}
			
			if(monster_type==3)
			{
			}
			
			
			//防御
			if(this.isdefend)
			{
				if(defList!=null&&realdefendindex!=null){
				// With its own defend frames, each call steps through realdefendindex and returns
				// early, so the monster neither animates nor moves on those frames. Spawned
				// monsters have no defList and take the branch below.
				curdefendindex++;
			
				if(curdefendindex>=realdefendindex.length)
				{		
					isdefend = false;
					curdefendindex = -1;
					return;
				}
				if( egg != null&&eggtype!=0)
				{
					if(egg.isRecycled() ==false)
					{
						egg.recycle();
						egg = null;
					}
				}
				
				String defendstr = defList.get(realdefendindex[curdefendindex]);
				
				if(defendListBitmap.get(defendstr)!=null){
				eggtype = 0;
				}
				return;
				}
				else
				{
				curdefendindex++;
				
				if(curdefendindex>=dunList.length)
				{		
					isdefend = false;
					curdefendindex = 0;
				}
				
				// Charging type 10 grows by 0.2 percent a frame up to 1.2 × BOSS_SCALE = 1.92 and
				// adds 1..7 to its refund each frame.
				if(monster_type == 10)//蓄能
				{
					if(saclerate<=BOSS_SCALE*1.2f)
					{
						saclerate = saclerate*1.002f;
						
						bounds = (int) (bounds+1+Math.random()*7);
					}
				}
				}
			}
			
			if(egg != null&&eggtype!=0)
			 {
				 //回收内存
				if(egg.isRecycled() ==false)
				{
					 egg.recycle();
					 egg = null;
				}
			 }

			
			// 0.4 percent chance a frame to start a glide for types 4 and 5.
			if( Math.random()>0.996f&&issliding == false&&( monster_type==4||monster_type==5))
			{
				issliding = true;
				slidingcount = 0;
			}
			
			
			if(issliding&&slidingcount<16)
			{
				slidingcount+=1;//coninue 0 animation
				
				curindex = -1;
			}
			else if(slidingcount == 16)
			{
				issliding = false;
				slidingcount = 0;
			}
			
			curindex ++;

			// On even syscount the step is undone, so M_WONIU animates at half speed.
			if(monster_type==7&&syscount%2==0)//慢速
			{
				curindex--;
			}
			
			//循环体
			 if(curindex>=realcurindex.length)
			 {
				 // The loop restarts at step 1 when realquanzhong exists, so step 0 plays only
				 // once.
				 if(realquanzhong!=null)
				 {
					 curindex = 1;
				 }
				 else
				 {
					 curindex = 0;
				 }
			 }
			 else if(curindex<0)
			 {
				 curindex =0;//正常不会进来
			 }
			 			 
			 // orientationDegree comes from the chain above: 0 for up, adding 45 per heading
			 // clockwise (90 right, 180 down), and a monster standing still keeps its last angle.
			 // Dividing by 45 gives 0..7 for the offsets below.
			 int indexofbitmap = orientationDegree/45;
			
				float atackrectrealrateX = 1;
				float atackrectrealrateY = 1;
				
				if(monster_type!=99)
				{
				switch(indexofbitmap)
				{ 
				   case 0:
					   atackrectrealrateX = 1f;
					   atackrectrealrateY = 1f;
					   break;
				   case 1:
					   atackrectrealrateX = 0.5f;
					   atackrectrealrateY = 1f;
					   break;
				   case 2:
					   atackrectrealrateX = -1f;
					   atackrectrealrateY = 1f;
					   break;
				   case 3:
					   atackrectrealrateX = -1f;
					   atackrectrealrateY = 0.5f;
					   break;
				   case 4:
					   atackrectrealrateX = -0.7f;
					   atackrectrealrateY = -0.2f;
					   break;
				   case 5:
					   atackrectrealrateX = 0.5f;
					   atackrectrealrateY = -1f;
					   break;
				   case 6:
					   atackrectrealrateX = 1f;
					   atackrectrealrateY = -0.5f;
					   break;
				   case 7:
					   atackrectrealrateX = 1.2f;
					   atackrectrealrateY = 0.2f;
					   break;
				   default:
					   break;
				}
				
				// A shared frame from allBitmap0, hence eggtype 0 just below, which keeps it from
				// being recycled.
				egg = allBitmap0.get(monster_type)[realcurindex[curindex]];
				
				int drawX = (int)((positon.left+positon.right)/2+(initWidth*atackrectrealrateX*saclerate/2f));
				int drawY = (int)((positon.top+positon.bottom)/2+(initHight*atackrectrealrateY*saclerate/2f));
				}
				else//boss normal state
				{
					// Type 99 looks up its frame by name in bossBitmap.
					egg = bossBitmap.get(zhenList.get(curindex)); 
				}
			 
				this.eggtype = 0;//png
			  
			  lastrightgo = rightgo;
			  lastdowngo = downgo;
			  
			  // Applies only while skill id 4 runs, whose frames skillZhens takes from
			  // jufengBitmap. The rect keeps the unscaled initWidth × initHight around each loop
			  // point.
			  if(jufengposdelay>0&&skillprocessdelay[4]>0)
			  {
				  jufengposdelay--;
			  		//风行,现在通过位置变换来实现移动
			  	int positionindex = jufengposdelay%jufengitempositionX.length;
			  		float centerX1 = jufengcenterX + jufengitempositionX[positionindex]*jufengbitmapWidth;
			  		float centerY1 = totalHight/2 +jufengitempositionY[positionindex]*jufengbitmapHight;		  		
			  		
			  		positon.left  = (int)(centerX1-initWidth/2);
			  		positon.right  = (int)(initWidth/2+centerX1);
			  		positon.top  = (int)(centerY1-initHight/2);
			  		positon.bottom = (int)(initHight/2+centerY1);

			  }
			  else
			  {
				  // When the whirlwind ends, jufengposdelay is zeroed so that moveEgg moves the
				  // monster again.
				  if(skillprocessdelay[4] == 0)
				  {
					  jufengposdelay= 0;
				  }
			  }
			
		}
		}
		}

	public Bitmap getlastEgg(int lastnum) {
	    // Returns the frame lastnum steps before curindex, wrapping round zhenList. Example: 3
	    // frames, curindex 1 and lastnum 2 give 3 − (2 − 1) = 2. The result is clamped to
	    // 0..size−1 and read from allBitmap0 by monster_type.
	    int len = lastnum % zhenList.size();
	    if (lastnum > zhenList.size()) {
		lastnum = lastnum % zhenList.size();
	    }
	    int realindex;
	    if (curindex >= lastnum) {
		realindex = curindex - lastnum;
	    } else {
		realindex = zhenList.size() - (lastnum - curindex);
	    }
	    if (realindex < 0) {
		realindex = 0;
	    }
	    if (realindex > zhenList.size() - 1) {
		realindex = zhenList.size() - 1;
	    }
	    Bitmap egg = allBitmap0.get(monster_type)[realindex];
	    return egg;
	}
	public void egggo() {
	    // Moves only one edge by one pixel: the right edge when rightgo is nonzero, otherwise the
	    // bottom edge by downgo.
	    if (rightgo != 0) {
		positon.right += rightgo;
	    } else {
		if (downgo != 0) {
		    positon.bottom += downgo;
		}
	    }
	}
	}
	// 单个怪物：位图、属性、移动方向和动画帧序列
	// State of one monster, advanced once per frame by refreshEgg. Bitmaps with eggtype 0 come
	// from shared maps and lists, so they must never be recycled here.
	/**
	 * A tap is queued for the game thread, which fires it on the next frame. Lifting the finger
	 * tells a swipe guide that the move was done.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Touches are ignored before initonCreate finishes and after the fight has ended.
		if (!isinit || isareadyendflag) {
			return true;
		}
		// ACTION_MASK strips the pointer index, so a second finger's ACTION_POINTER_DOWN does not
		// match ACTION_DOWN and is ignored.
		switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Only the last press before a frame counts: a second press overwrites lastPressX/Y
			// and refreshGame consumes down_flag once. Presses during the revive panel are
			// dropped, not queued.
			if (maindraw_pause == 0) {
				lastPressX = arg1.getX();
				lastPressY = arg1.getY();
				down_flag = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			yindaooktodissmiss = true;
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * One frame every REFRESH ms: the level logic, then the drawing. While the revive panel
	 * (maindraw_pause), a boss talk (bossouttalkid) or the in-fight menu is up, the fight stands still. The loop ends
	 * when the level is settled, the activity stops it (running) or the surface goes.
	 */
	@Override
	public void run() {
		while (mIsRunning && running && !isareadyendflag) {
			long st = System.currentTimeMillis();
			if (isinit) {
				// An open game dialog also freezes the fight but, unlike a talk, leaves syscount
				// alone, so the level clock stands still while drawing goes on.
				if (maindraw_pause == 0 && bossouttalkid == 0 && !((PlayEgg) context).isGameDialogShowing) {
					refreshGame();
				} else if (bossouttalkid != 0) {
					// 首领对话期间计时不走，警报动画继续；对话框被关掉时不再等待
					Dialog adialog = ((PlayEgg) context).mProgDialog;
					// A talk lasts at least 11 frames and ends once the progress dialog is gone or
					// no longer showing.
					if (++bosstalkdelay > 10 && (adialog == null || !adialog.isShowing())) {
						bossouttalkid = 0;
					}
					syscount++;
					// Raising both values keeps the time left unchanged during the talk.
					mGuanka.timeoutcount++;
					thehandler.sendEmptyMessage(PlayEgg.MSG_REFRESHJINGBAO);
				}
				// 复活面板期间关卡图片被换成结算图，不画；结束或图片已释放后也不画
				synchronized (mSurfaceHolder) {
					// distroyBitmap takes the same lock and clears mIsRunning inside it, so once
					// it starts freeing pictures no frame is drawn.
					if (!isareadyendflag && mIsRunning && maindraw_pause == 0) {
						drawGame();
					}
				}
				// Talk-label requests are forwarded here, after the frame, as handler messages.
				if (showtalklableindex != 0) {
					Message amsg = thehandler.obtainMessage(PlayEgg.SHOWTALKVIEWID);
					amsg.arg1 = showtalklableindex;
					thehandler.sendMessage(amsg);
					showtalklableindex = 0;
				}
				if (hidetalklableindex) {
					hidetalklableindex = false;
					thehandler.sendEmptyMessage(PlayEgg.HIDETALKVIEWID);
				}
			}
			// Sleeps for what is left of the frame, but at least 5 ms. A 30 ms frame sleeps 10 ms;
			// a 50 ms frame still sleeps 5.
			long delay = REFRESH - (System.currentTimeMillis() - st);
			try {
				Thread.sleep(delay > 5 ? delay : 5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Writes the energy difference back whichever way the loop ended. After endGame has
		// already done so the difference is 0 and nothing is posted.
		jiesuanNengliang();
	}

	// 一帧的关卡逻辑
	private void refreshGame() {
		syscount++;
		fpscount++;
		// The queued tap is handled first, so it sees the monsters as they were drawn last frame.
		if (down_flag) {
			down_flag = false;
			processShot((int) lastPressX, (int) lastPressY);
		}
		// Skills strike before spawning and movement, on this frame's positions.
		refreshSkills();
		if (generatedelay > 0) {
			generatedelay--;
		} else {
			generateMonster();
		}
		Rect screen = new Rect(0, 0, totalWidth, totalHight);
		// refreshEgg runs first: it may set isdead at the end of the death frames, and then the
		// monster is removed before its status timers are touched.
		for (int i = eggitems.size() - 1; i >= 0; i--) {
			EggItem aitem = eggitems.get(i);
			aitem.refreshEgg();
			if (aitem.isdead) {
				aitem.destroyEgg();
				eggitems.remove(i);
				continue;
			}
			// The timers are counted down after refreshEgg has used them, so a zhongdudelay of 3
			// poisons for three frames.
			if (aitem.bingdongdelay > 0) aitem.bingdongdelay--;
			if (aitem.jiansudelay > 0) aitem.jiansudelay--;
			if (aitem.zhongdudelay > 0) aitem.zhongdudelay--;
			if (aitem.huixuedelay > 0) aitem.huixuedelay--;
			// Dying monsters, and every monster during the guide, neither move nor attack.
			if (aitem.ishit || isnowyindao) {
				continue;
			}
			moveEgg(aitem, screen);
			// After its life runs out, a monster is removed once it no longer overlaps the screen.
			if (aitem.oldtodeath() && !Rect.intersects(screen, aitem.positon)) {
				// 存活时间到，怪逃出屏幕
				eggitems.remove(i);
				continue;
			}
			// Only monsters overlapping the screen count down to an attack.
			if (Rect.intersects(screen, aitem.positon)) {
				if (aitem.attackdelay > 0) {
					aitem.attackdelay--;
				} else {
					// The next attack comes 200..399 frames later, 8 to 16 s at 40 ms a frame.
					aitem.attackdelay = (int) (200 + 200 * Math.random());
					int luodi = 0;
					if (aitem.monster_type == M_WONIU || aitem.monster_type == M_CHAN) {
						// 蜗牛发飞弹、蝉发声波，命中延迟为蓄力加飞行时间
						aitem.daodanfashedelay = 25;
						luodi = 25 + 60;
					}
					// ATK is captured now, so a later change to the monster does not alter this
					// attack.
					attackSrc.add(new AttackSrc(aitem.ItemId, aitem.monster_type, aitem.ATK, luodi));
				}
			}
		}
		for (int i = attack_rocket.size() - 1; i >= 0; i--) {
			Attack_Rocket arocket = attack_rocket.get(i);
			arocket.refresh();
			if (arocket.isdead) {
				attack_rocket.remove(i);
			}
		}
		// 怪对玩家的攻击结算
		for (int i = attackSrc.size() - 1; i >= 0; i--) {
			AttackSrc asrc = attackSrc.get(i);
			// Each pending attack waits out its own attacktime; entries queued this frame with 0
			// land at once.
			if (asrc.attacktime > 0) {
				asrc.attacktime--;
				continue;
			}
			attackSrc.remove(i);
			// Dodge: msb percent of the attacks show the miss picture and deal nothing.
			if (Math.random() * 100 < msb) {
				missshowdelay0 = 20;
				continue;
			}
			// Damage is 5 percent of ATK, reduced by mdef/(mdef+100), varied by ±20 percent, plus
			// 1. ATK 200 with mdef 0 gives 9..12; ATK 50 with mdef 100 gives 2.
			int shanghai = (int) (asrc.attackamount * 0.05f * (1 - mdef / (mdef + 100f)) * (0.8f + 0.4f * Math.random())) + 1;
			curmhp -= shanghai;
			curxuetiaodelay = 25;
			atackShockDealy0 = 8;
			mGKD[0].gethurt += shanghai;
			playSound(PAOTA_BEATTACKED1);
		}
		refreshBombs();
		for (int i = feidans.size() - 1; i >= 0; i--) {
			if (feidans.get(i).baozhadelay == 1) {
				feidans.remove(i);
			}
		}
		// 飞弹副武器按冷却补弹
		if (feidanBitmap != null && MainActivity.mTFWQ != null && feidans.size() < MainActivity.mTFWQ.num
				&& syscount % Math.max(1, MainActivity.mTFWQ.cooldown) == 0) {
			// A new missile starts on the turret at the bottom centre, with no target; it picks
			// one on its first refresh.
			feidans.add(new feidan(-1, MainActivity.mTFWQ.speedrate, MainActivity.mTFWQ.scalerate, 5,
					totalWidth / 2, totalHight - paota.getHeight() / 2, MainActivity.mTFWQ.shiftdelay));
		}
		// Drops left lying are collected automatically once disDelay runs out, 75 frames after
		// they fell.
		for (int i = mDiaoLuo.size() - 1; i >= 0; i--) {
			DiaoLuo adiaoluo = mDiaoLuo.get(i);
			adiaoluo.disDelay--;
			if (adiaoluo.disDelay <= 0) {
				shouquDiaoLuo(adiaoluo);
			}
		}
		// Critical markers have no value list, so null is passed for it.
		countdown(shanghaiDisDelay, shanghaiPoints, shanghaiBounds);
		countdown(criticalDisDelay, criticalPoints, null);
		countdown(hitDisDelay, hitPoints, hitBounds);
		if (missshowdelay0 > 0) missshowdelay0--;
		if (atackShockDealy0 > 0) atackShockDealy0--;
		if (curxuetiaodelay > 0) curxuetiaodelay--;
		// Once a second at 40 ms a frame.
		if (syscount % 25 == 0) {
			thehandler.sendEmptyMessage(REFRESH_PANEL);
		}
		// checkResult runs last, so it sees this frame's kills, damage and pickups.
		processYinDao();
		checkResult();
	}

	// 延迟表倒数，到 0 的连同并行表一起删除
	private void countdown(ArrayList<Integer> delays, ArrayList<Point> points, ArrayList<Integer> values) {
		// All lists passed must be the same length. An entry added with delay n is counted down on
		// each call and removed on the n-th call, together with its point and value.
		for (int i = delays.size() - 1; i >= 0; i--) {
			int d = delays.get(i) - 1;
			if (d <= 0) {
				delays.remove(i);
				points.remove(i);
				if (values != null) {
					values.remove(i);
				}
			} else {
				delays.set(i, d);
			}
		}
	}

	// 怪在屏幕内游荡，碰边折返；存活时间到后直线离场
	private void moveEgg(EggItem aitem, Rect screen) {
		// Monsters that are shocked, powering up, defending, frozen or caught in the whirlwind
		// stay in place.
		if (aitem.isdianji || aitem.ismohua || aitem.isdefend || aitem.bingdongdelay > 0 || aitem.jufengposdelay > 0) {
			return;
		}
		float sp = aitem.shiftamount;
		if (aitem.jiansudelay > 0) {
			// Movement is truncated to whole pixels: shiftamount 1.5 moves 1 px a frame, and
			// slowed to 0.75 it truncates to 0, so the monster stands still.
			sp /= 2;
		}
		aitem.positon.offset((int) (aitem.rightgo * sp), (int) (aitem.downgo * sp));
		// Once its life has run out the monster keeps its heading without bouncing or turning, so
		// it leaves the screen.
		if (aitem.oldtodeath()) {
			return;
		}
		Rect r = aitem.positon;
		// A direction flips only when moving into that edge. A monster spawned off-screen and
		// moving inward is therefore not sent back out.
		if ((r.left <= 0 && aitem.rightgo < 0) || (r.right >= screen.right && aitem.rightgo > 0)) {
			aitem.rightgo = -aitem.rightgo;
			aitem.derectionchanged = true;
		}
		if ((r.top <= 0 && aitem.downgo < 0) || (r.bottom >= screen.bottom && aitem.downgo > 0)) {
			aitem.downgo = -aitem.downgo;
			aitem.derectionchanged = true;
		}
		// 1 percent chance a frame of a random new heading, never standing still, followed by at
		// least 50 frames without another random turn.
		if (aitem.derectionChangeDelay == 0 && Math.random() < 0.01) {
			do {
				aitem.rightgo = (int) (3 * Math.random()) - 1;
				aitem.downgo = (int) (3 * Math.random()) - 1;
			} while (aitem.rightgo == 0 && aitem.downgo == 0);
			aitem.derectionChangeDelay = 50;
		}
	}

	// 按关卡指标出怪：还差的种类按差额加权随机；自由战场按开放的种类随机
	private void generateMonster() {
		generatedelay = (int) (20 + 40 * Math.random());
		// With nine monsters alive the attempt is skipped, but the new delay already set above
		// still applies.
		if (eggitems.size() >= MAX_MONSTER_NUM) {
			return;
		}
		int gkid = mGuanka.getId();
		int[] weight = new int[12];
		int total = 0;
		for (int t = 0; t < 12; t++) {
			// Free battlefield: the eight normal types weigh 6 and the four large types 1, so a
			// large type comes up 4 times in 52 and then is a boss only 10 percent of the time.
			if (gkid == 0 || mGuanka.monster_needed == null) {
				weight[t] = guanka_monster_enalbe[0][t] * (t >= M_JIACHONG ? 1 : 6);
			} else {
				int alive = 0;
				for (int i = 0; i < eggitems.size(); i++) {
					if (eggitems.get(i).monster_type == t) {
						alive++;
					}
				}
				// In a level the weight is the quota still missing, minus those of the type
				// already alive, so the quota is not overspawned. Example: 5 needed, 3 killed and
				// 1 alive give weight 1.
				weight[t] = mGuanka.monster_needed[t] - mGuanka.monster_neededcur[t] - alive;
				if (weight[t] < 0) {
					weight[t] = 0;
				}
			}
			total += weight[t];
		}
		// With nothing left to spawn (every quota met or covered by live monsters) no monster
		// appears.
		if (total <= 0) {
			return;
		}
		// Weighted draw: pick falls through the weights in type order; the loop stops at 11, so
		// type 11 takes whatever is left.
		int pick = (int) (total * Math.random());
		int type = 0;
		for (; type < 11; type++) {
			pick -= weight[type];
			if (pick < 0) {
				break;
			}
		}
		// In a level every type from M_JIACHONG up spawns as a boss; in the free battlefield only
		// 10 percent of them do.
		boolean isboss = type >= M_JIACHONG && (gkid != 0 || Math.random() < 0.1);
		float rate = 1.0f;
		switch (type) {
		case M_HUDIE: rate = HUDIE_SCALE; break;
		case M_MIFENG: rate = MIFENG_SCALE; break;
		case M_QINGTING: rate = QINGTING_SCALE; break;
		case M_PIAOCHONG: rate = PIAOCHONG_SCALE; break;
		case M_WONIU: rate = WONIU_SCALE; break;
		case M_JIACHONG: rate = isboss ? JIACHONG_BOSS_SCALE : SMAILLJIACHONG_SCALE; break;
		default:
			if (type > M_JIACHONG) {
				rate = isboss ? BOSS_SCALE : NORMAL_SCALE;
			}
			break;
		}
		// A boss refunds 150 + 10·type (230 for type 8), a normal monster 10 + 6·type (10 for type
		// 0, 52 for type 7).
		int bds = isboss ? 150 + type * 10 : 10 + type * 6;
		String[] alist = getZhenList(type);
		// Random edge spawn, kulou death frames, no own defend frames, speed factor 1.5..2.5 and a
		// life of 400..699 frames (16 to 28 s).
		EggItem aitem = new EggItem(context, type, 0, alist, kulouList, null, bds,
				(float) (1.5 + Math.random()), (int) (400 + 300 * Math.random()), 55, rate, null, true);
		// The first attack comes 100..249 frames after the spawn.
		aitem.attackdelay = (int) (100 + 150 * Math.random());
		eggitems.add(aitem);
		((PlayEgg) context).loadMSound(type);
		if (isboss) {
			// 首领出场：警报加对话
			bossouttalkid = type - M_JIACHONG + 1;
			bosstalkdelay = 0;
			// The handler thread builds and shows the talk; talkid is copied into a final local so
			// the Runnable sees this boss's id.
			final int talkid = bossouttalkid;
			thehandler.post(new Runnable() {
				@Override
				public void run() {
					MTask atalk = new MTask();
					atalk.CreateBossOutTalk(talkid);
					atalk.isbosstalk = true;
					((PlayEgg) context).StartToShowTalk(0, atalk);
				}
			});
		}
	}

	private String[] getZhenList(int type) {
		// Maps a type to its frame name list; 11 and any unknown type get the M_TANGLANG list.
		switch (type) {
		case M_MAYI: return mayiList;
		case M_MAOCHONG: return maochongList;
		case M_CHONGZI: return chongList;
		case M_HUDIE: return hudieList;
		case M_MIFENG: return mifengList;
		case M_QINGTING: return qingtingList;
		case M_PIAOCHONG: return piaochongList;
		case M_WONIU: return woniuList;
		case M_JIACHONG: return jiachongList;
		case M_CHAN: return chanList;
		case M_KUOYU: return kuoyuList;
		default: return tanglangList;
		}
	}

	// 玩家点击：先拾取掉落，再按倍率扣能量攻击点到的怪
	private void processShot(int x, int y) {
		// A tap on a skill icon casts the skill and never counts as an attack.
		if (castSkill(x, y)) {
			return;
		}
		float margin = 20 * pinmushipei;
		for (int i = mDiaoLuo.size() - 1; i >= 0; i--) {
			DiaoLuo adiaoluo = mDiaoLuo.get(i);
			// A drop is picked up by a tap inside a square 80·pinmushipei wide around it; that tap
			// costs no energy.
			if (Math.abs(adiaoluo.centerP.x - x) < 40 * pinmushipei && Math.abs(adiaoluo.centerP.y - y) < 40 * pinmushipei) {
				shouquDiaoLuo(adiaoluo);
				return;
			}
		}
		// The tap is refused, with no marker or sound, when less energy is left than its cost:
		// curbeilv 5 with 3 left does nothing.
		int cost = mGuanka.getId() == 0 ? curbeilv : 1;
		if (maxtrynum - num < cost || !MD5Check()) {
			return;
		}
		// The cost is taken before any hit is known, so a miss still uses energy.
		num += cost;
		generateMD5Check();
		// The marker starts at the full frame count and counts down in refreshGame.
		hitPoints.add(new Point(x, y));
		hitBounds.add(0);
		hitDisDelay.add(netList.length);
		playSound(1);
		boundsofthisshot = 0;
		// Every monster under the tap can be hit, so one tap can strike several overlapping
		// monsters for one cost.
		for (int i = eggitems.size() - 1; i >= 0; i--) {
			EggItem aitem = eggitems.get(i);
			if (!aitem.ishit && aitem.isinside(x, y, margin)) {
				// The hit chance is mmz + 20 percent: the default mmz of 80 always hits, 30 hits
				// half the time.
				if (Math.random() * 100 > mmz + 20) {
					aitem.missdelay = 10;
					missshowdelay0 = 20;
					continue;
				}
				// Base damage is (300 + 10·matk) × curpower; hitEgg adds the spread, the defence
				// and the critical.
				hitEgg(aitem, (int) ((300 + matk * 10) * curpower), x, y);
				boundsofthisshot++;
			}
		}
		if (boundsofthisshot > mGKD[0].max_hitbyoneshot) {
			mGKD[0].max_hitbyoneshot = boundsofthisshot;
		}
	}

	/**
	 * Deals damage to one monster: the base damage varies by ±20 %, the monster's defence takes
	 * half of it off, and a critical hit doubles it. At 0 hp the monster dies (kill counted once).
	 */
	void hitEgg(EggItem aitem, int dmgbase, int x, int y) {
		if (aitem.ishit || aitem.isdead) {
			return;
		}
		// Example: base 300 against DEF 80 gives 240..359 − 40 = 200..319.
		int shanghai = (int) (dmgbase * (0.8f + 0.4f * Math.random())) - aitem.DEF / 2;
		// The critical doubles the damage after defence has been taken off.
		if (Math.random() * 100 < mbj) {
			shanghai *= 2;
			criticalPoints.add(new Point(x, y));
			criticalDisDelay.add(15);
		}
		// At least 1, even when DEF/2 exceeds the rolled damage.
		if (shanghai < 1) {
			shanghai = 1;
		}
		aitem.curhp -= shanghai;
		aitem.hurtdelay = 4;
		aitem.xuetiaodelay = 25;
		aitem.leijishanghai += shanghai;
		mGKD[0].puthurt += shanghai;
		shanghaiPoints.add(new Point(x, y - (int) (30 * pinmushipei)));
		shanghaiBounds.add(shanghai);
		shanghaiDisDelay.add(15);
		// Setting ishit makes the guard at the top reject any further hit, so killEgg runs once
		// per monster.
		if (aitem.curhp <= 0) {
			aitem.curhp = 0;
			aitem.ishit = true;
			aitem.deadnomal = false;
			killEgg(aitem);
		}
	}

	// 击杀结算：指标、任务、能量、经验和掉落
	private void killEgg(EggItem aitem) {
		int type = aitem.monster_type;
		playSound(DIESOUNDINDEX);
		mGKD[0].killnum++;
		// Counts towards the level quota that generateMonster and checkResult read.
		if (mGuanka.monster_neededcur != null && type < mGuanka.monster_neededcur.length) {
			mGuanka.monster_neededcur[type]++;
		}
		// MainActivity's daily kill counter, indexed by type 0..11.
		MainActivity.dayhitmosternum[type]++;
		// Example: bounds 230 at curbeilv 3 in the free battlefield returns 690 energy.
		int nengliang = aitem.bounds * (mGuanka.getId() == 0 ? curbeilv : 1);
		// When the check fails the refund is skipped, but the fight statistics still count it.
		if (MD5Check()) {
			num -= nengliang;
			generateMD5Check();
		}
		huinengliangamount += nengliang;
		game_status_energygot += nengliang;
		mGKD[0].energygot += nengliang;
		// Exp is 10 + 5·type, ten times for a boss: type 0 gives 10, a type 8 boss 500.
		int exp = (10 + type * 5) * (aitem.saclerate >= BOSS_SCALE ? 10 : 1);
		huijingyanamount += exp;
		mGKD[0].expgot += exp;
		// Only tasks that are not complete and still short of this type advance.
		if (realTasksIndex != null) {
			for (int k = 0; k < realTasksIndex.length; k++) {
				MTask atask = MainActivity.allTasks.get(realTasksIndex[k]);
				if (atask.monster_neededcur == null) {
					atask.monster_neededcur = new int[12];
				}
				if (atask.complete != 0 || atask.monster_needed[type] <= atask.monster_neededcur[type]) {
					continue;
				}
				atask.monster_neededcur[type]++;
				if (isoktoinformtaskresult) {
					Message amsg = thehandler.obtainMessage(TASKPROGRESS);
					amsg.arg1 = realTasksIndex[k];
					// arg2 packs type and count as type·5000 + count; type 3 with 7 kills gives
					// 15007.
					amsg.arg2 = type * 5000 + atask.monster_neededcur[type];
					thehandler.sendMessage(amsg);
				}
				// The task is complete only when every monster count is met.
				boolean wancheng = true;
				for (int t = 0; t < atask.monster_needed.length; t++) {
					if (atask.monster_needed[t] > atask.monster_neededcur[t]) {
						wancheng = false;
					}
				}
				if (wancheng) {
					atask.complete = 1;
					Message amsg = thehandler.obtainMessage(TASKRESULT);
					amsg.arg1 = realTasksIndex[k];
					amsg.arg2 = 1;
					thehandler.sendMessage(amsg);
				}
			}
		}
		// 掉落：首领必掉，普通怪三成
		if (aitem.saclerate >= BOSS_SCALE || Math.random() < 0.3) {
			// One random item type char of this monster; an unknown type gives an empty string and
			// no drop.
			String ids = getDiaoLuoIdByMonster(type, false);
			if (ids.length() > 0) {
				DiaoLuo adiaoluo = new DiaoLuo(new String[]{ids}, new int[]{1});
				adiaoluo.centerP = new Point((aitem.positon.left + aitem.positon.right) / 2,
						(aitem.positon.top + aitem.positon.bottom) / 2);
				mDiaoLuo.add(adiaoluo);
				playSound(WUPINDIAOLUOYINXIAO);
			}
			// 任务物品：本仗所为任务要的物品长在这种怪身上（物品图是它的部件），一仗一件，已有的不掉
			for (int k = 0; realTasksIndex != null && k < realTasksIndex.length; k++) {
				MTask atask = MainActivity.allTasks.get(realTasksIndex[k]);
				int id = atask.taskwupingid;
				// A task item falls only from the monster type that carries it, only while its
				// task is open, and only if the player holds none yet, neither in the bag nor on
				// the field nor among this fight's pickups.
				if (atask.complete == 0 && id >= 0 && id < RENWU_MONSTER.length && RENWU_MONSTER[id] == type && !hasRenWuItem(id)) {
					// The item char is the task item number plus '0', so number 5 becomes "5".
					DiaoLuo adiaoluo = new DiaoLuo(new String[]{"" + (char) (id + '0')}, new int[]{id});
					adiaoluo.isrenwuitem = true;
					// The picture is read at half size (sample 2).
					adiaoluo.itembitmap[0] = getImageFromAssert(context, SurfaceViewAcitvity.renwuStr[id], 2);
					// Placed 40·pinmushipei to the right of the monster's centre, beside the
					// normal drop.
					adiaoluo.centerP = new Point(aitem.positon.centerX() + (int) (40 * pinmushipei), aitem.positon.centerY());
					mDiaoLuo.add(adiaoluo);
					// At most one task item per kill.
					break;
				}
			}
		}
	}

	// 任务物品编号 -> 身上带它的怪：甲虫的角、蜻蜓的爪子、魔蝉的壳、瓢虫的腿（SurfaceViewAcitvity.renwuStr）
	private static final int[] RENWU_MONSTER = {M_JIACHONG, -1, -1, -1, -1, M_QINGTING, M_CHAN, -1, -1, M_PIAOCHONG};

	private boolean hasRenWuItem(int id) {
		// Looks in the task-item bag, then on the field, then among the drops picked up this
		// fight.
		if (MainActivity.mTaskItems.contains("" + (char) (id + '0'))) {
			return true;
		}
		for (int i = 0; i < mDiaoLuo.size(); i++) {
			if (mDiaoLuo.get(i).isrenwuitem && mDiaoLuo.get(i).itemnum[0] == id) return true;
		}
		for (int i = 0; i < zhanlipinDiaoLuo.size(); i++) {
			if (zhanlipinDiaoLuo.get(i).isrenwuitem && zhanlipinDiaoLuo.get(i).itemnum[0] == id) return true;
		}
		return false;
	}

	/**
	 * Picks up a drop. In a level it goes to the loot list and the card draw after victory; in the
	 * free battlefield, which has no card draw, straight into the bag (a task item into the task items).
	 */
	void shouquDiaoLuo(DiaoLuo adiaoluo) {
		// The drop always joins zhanlipinDiaoLuo, whatever happens to it below.
		mDiaoLuo.remove(adiaoluo);
		zhanlipinDiaoLuo.add(adiaoluo);
		diaoluozongshu++;
		MainActivity ma = (MainActivity) MainActivity.mMainContext;
		// In a level the drop is only listed in cjDiaoLuo; the bag is not touched here.
		if (mGuanka.getId() != 0) {
			if (ma.cjDiaoLuo == null) {
				ma.cjDiaoLuo = new ArrayList<DiaoLuo>();
			}
			ma.cjDiaoLuo.add(adiaoluo);
		} else if (adiaoluo.isrenwuitem) {
			// MainActivity's task-item list is changed on the handler thread, at most 25 items and
			// no duplicates.
			final String item = "" + (char) (adiaoluo.itemnum[0] + '0');
			thehandler.post(new Runnable() {
				@Override
				public void run() {
					if (MainActivity.mTaskItems.size() < 25 && !MainActivity.mTaskItems.contains(item)) {
						MainActivity.mTaskItems.add(item);
						MainActivity.RefreshMyTaskItemandCompleteEvent();
					}
				}
			});
		} else {
			for (int j = 0; j < adiaoluo.itemtype.length; j++) {
				// An item is added to the bag only when MainActivity knows its group and child;
				// unknown ids are skipped.
				int[] poss = MainActivity.getGroupChildById("p" + adiaoluo.itemtype[j]);
				if (poss[0] != -1 && poss[1] != -1) {
					ma.addToBeiBao(0, poss[0], poss[1], adiaoluo.itemnum[j], null);
				}
			}
		}
	}

	// 副武器的子弹与飞弹爆炸的结算
	private void refreshBombs() {
		// A bullet flies for guijilen (10) frames and lands on the next call.
		for (int i = bombIndex.size() - 1; i >= 0; i--) {
			int index = bombIndex.get(i) + 1;
			if (index < guijilen) {
				bombIndex.set(i, index);
				continue;
			}
			Point aend = bombEnds.get(i);
			// On landing it hits the first monster found under its end point, newest first, and
			// only that one.
			for (int k = eggitems.size() - 1; k >= 0; k--) {
				if (eggitems.get(k).isinside(aend.x, aend.y, 0)) {
					// Damage is the stored power × 2 × the talent weapon's baseattackrate: 60 × 2
					// × 1.0 gives a base of 120.
					hitEgg(eggitems.get(k), (int) (bombPower.get(i) * 2 * MainActivity.mTFWQ.baseattackrate), aend.x, aend.y);
					break;
				}
			}
			bombStarts.remove(i);
			bombEnds.remove(i);
			bombIndex.remove(i);
			bombPower.remove(i);
			bombDegrees.remove(i);
			bombPoints.remove(i);
		}
		// Feidan blasts do their area damage on frame 0 only, then live out the supernetList
		// frames (5) for drawing.
		for (int i = netIndex.size() - 1; i >= 0; i--) {
			int index = netIndex.get(i);
			Point aend = netEnds.get(i);
			if (index == 0) {
				// The blast reaches any monster within totalWidth/10 of its drawn rect: 96 px on a
				// 960 screen. Power 5 gives a base of 500.
				float r = totalWidth / 10f;
				for (int k = eggitems.size() - 1; k >= 0; k--) {
					EggItem aitem = eggitems.get(k);
					if (aitem.isinside(aend.x, aend.y, r)) {
						hitEgg(aitem, netPower.get(i) * 100, aend.x, aend.y);
					}
				}
			}
			if (index + 1 >= supernetList.length) {
				netIndex.remove(i);
				netEnds.remove(i);
				netPower.remove(i);
			} else {
				netIndex.set(i, index + 1);
			}
		}
	}

	// 新手引导：第一关首次进入时定住一只怪，提示点击它
	private void processYinDao() {
		// The guide starts only in level 1, when the flag is on, the player's head string has no
		// 'T', a monster exists and more than 50 frames have passed.
		if (yindaoitem0 == null) {
			if (mGuanka.getId() == 1 && MainActivity.xinshouyindaoflag && MainActivity.cur_Head.indexOf('T') == -1
					&& eggitems.size() > 0 && syscount > 50) {
				yindaoitem0 = eggitems.get(0);
				yindaoitem0enable = true;
				isnowyindao = true;
				yindaodelay = 0;
				Rect r = yindaoitem0.positon;
				// The arrow is given as fractions of the screen: the monster's centre x and its
				// top y.
				PlayEgg.yindaojiantouX = (float) r.centerX() / totalWidth;
				PlayEgg.yindaojiantouY = (float) r.top / totalHight;
				PlayEgg.yindaodismissRectF = new RectF(r);
				Message amsg = thehandler.obtainMessage(YINDAO_SHOWMLF_START);
				amsg.arg1 = 'T' - 48;
				thehandler.sendMessage(amsg);
			}
		} else if (isnowyindao) {
			yindaodelay++;
			Dialog adialog = ((PlayEgg) context).yindaoDialog;
			// The guide ends after more than 10 frames, once its dialog is gone.
			if (yindaodelay > 10 && (adialog == null || !adialog.isShowing())) {
				isnowyindao = false;
			}
		}
	}

	/**
	 * Level outcome. In a level: every quota met wins (806); time out or hp 0 opens the revive
	 * panel (4901/4900) when the gold allows, otherwise fails (805/804). In the free battlefield:
	 * death ends it (803, or 1826 after picking up drops). No energy left to attack fails (805).
	 */
	private void checkResult() {
		int gkid = mGuanka.getId();
		// A level is won when every type's count has reached its quota.
		if (gkid != 0 && mGuanka.monster_needed != null) {
			boolean wancheng = true;
			for (int t = 0; t < mGuanka.monster_needed.length; t++) {
				if (mGuanka.monster_needed[t] > mGuanka.monster_neededcur[t]) {
					wancheng = false;
				}
			}
			if (wancheng) {
				// Drops still lying are collected first, so they reach the card draw.
				for (int i = mDiaoLuo.size() - 1; i >= 0; i--) {
					shouquDiaoLuo(mDiaoLuo.get(i));
				}
				// Example: level 3 at difficulty 1 adds 3 × 100 × 2 = 600 to the kill exp.
				guankaexpadd = huijingyanamount + gkid * 100 * (curGuankaHard + 1);
				guankanenglianggot = huinengliangamount;
				// Rank averages the share of time left and the share of hp left, times 5. Half the
				// time used with 80 percent hp gives (0.5 + 0.8) / 2 × 5 = 3.25, rank 3.
				float timerate = (float) (1 - syscount / mGuanka.timeoutcount);
				float hprate = curmhp * 1.0f / mhp;
				guankarank = (int) ((timerate + hprate) / 2 * 5);
				if (guankarank > 4) guankarank = 4;
				if (guankarank < 0) guankarank = 0;
				endGame(GUANKATONGGUAN, true);
				return;
			}
		}
		boolean canfuhuo = false;
		// If curmoney is not a number, no revive is offered.
		try {
			canfuhuo = Integer.valueOf(((MainActivity) MainActivity.mMainContext).curmoney)
					>= getjinbicostbyGKandLevel(gkid, curGuankaHard, MainActivity.curlevelint);
		} catch (NumberFormatException e) {
		}
		if (curmhp <= 0) {
			curmhp = 0;
			// The free battlefield has no revive.
			if (gkid == 0) {
				if (diaoluozongshu > 0) {
					deaddiaoluostr = context.getString(R.string.jishadiaoluo) + " " + diaoluozongshu;
					endGame(DeadAndDiaoLuo, true);
				} else {
					endGame(DeadInSoloZhanChang, true);
				}
			} else if (canfuhuo) {
				// The panel pauses the loop; the fight is not ended here.
				maindraw_pause = 1;
				thehandler.sendEmptyMessage(DeadInZhanChang_PAUSE);
			} else {
				endGame(DeadInZhanChang, true);
			}
			return;
		}
		// Time runs out when syscount reaches timeoutcount; boss talks push timeoutcount forward.
		if (gkid != 0 && syscount >= mGuanka.timeoutcount) {
			if (canfuhuo) {
				maindraw_pause = 1;
				thehandler.sendEmptyMessage(GUANKASHIBAI_PAUSE);
			} else {
				endGame(GUANKASHIBAI, true);
			}
			return;
		}
		// Running out of energy fails only when no drop is left lying, since picking one up needs
		// no energy.
		if (maxtrynum - num < (gkid == 0 ? curbeilv : 1) && mDiaoLuo.size() == 0) {
			endGame(GUANKASHIBAI, true);
		}
	}

	// 结束本局：先结算能量、经验和任务（在主线程上写回主界面），停下游戏线程，再把结果交给 PlayEgg
	private void endGame(int what, boolean exitready) {
		// Runs on the game thread from checkResult. Everything that touches MainActivity is posted
		// to the handler.
		cur_jiesuan_state = what == GUANKATONGGUAN ? 0 : (what == GUANKASHIBAI ? 1 : 2);
		// Energy is settled before the loop stops, so the final write-back in run() finds no
		// difference.
		jiesuanNengliang();
		final int exp = what == GUANKATONGGUAN ? guankaexpadd : 0;
		// Exp is added only for a win; the tasks are refreshed in every case.
		thehandler.post(new Runnable() {
			@Override
			public void run() {
				if (exp > 0) {
					((MainActivity) MainActivity.mMainContext).refreshExpByadd(exp);
				}
				((MainActivity) MainActivity.mMainContext).RefreshMyTasks();
			}
		});
		PLAYBGM(TGMUSIC[what == GUANKATONGGUAN ? 0 : 1], false);
		// The frame that ended is not drawn, and run() leaves its loop at the next check.
		mIsRunning = false;
		((PlayEgg) context).readytoexit = exitready;
		// The end code goes out last, after the state and the music are set.
		thehandler.sendEmptyMessage(what);
	}

	// 各技能（Skill 的编号）：持续帧数、每隔几帧出手、伤害倍数、出手的对象（0 全场，1 随机一只，2 血最多的一只，3 风火轮碰到的，-1 回血）、音效
	private static final int[] SKILL_LAST = {75, 21, 125, 40, 250, 100, 150, 60};
	/**
	 * Reading one column: skill 0 lasts 75 frames and strikes every 5th, 15 times at 3× on a
	 * random monster. Skill 2 strikes on frames 0, 3 … 123, 42 times at 1×. Skills 1, 3 and 7
	 * strike once, on their first frame. The base is 300 + 10·matk.
	 */
	private static final int[] SKILL_STEP = {5, 21, 3, 40, 25, 5, 1, 60};
	private static final int[] SKILL_RATE = {3, 12, 1, 5, 1, 2, 0, 20};
	private static final int[] SKILL_TARGET = {1, 2, 1, 0, 0, 3, -1, 0};
	private static final int[] SKILL_SOUND = {30, 31, 32, 33, 34, 35, 36, 37};

	Bitmap[] skillZhens(int skill) {
		// Array order is skill id order. initonCreate fills these same arrays in place and
		// distroyBitmap recycles through this method, so the order must match the name arrays in
		// initonCreate.
		Bitmap[][] all = {jinengtexieBitmap, lbjiguangBitmap, jiqiangBitmap, futedianBitmap, jufengBitmap, fenghuolunBitmap, zhiyuBitmap, hedanBitmap};
		return all[skill];
	}

	// 技能图标排在左下角，每列 4 个
	RectF skillRect(int index) {
		// Icons stack upward from the bottom left, four to a column. With pinmushipei 1 on a
		// 540-pixel height, icon 0 ends at y 530 with left 10, and icon 5 sits in column 1 (left
		// 70) with its bottom at 470.
		float size = 52 * pinmushipei;
		float left = 10 * pinmushipei + index / 4 * (size + 8 * pinmushipei);
		float bottom = totalHight - 10 * pinmushipei - index % 4 * (size + 8 * pinmushipei);
		return new RectF(left, bottom - size, left + size, bottom);
	}

	// 点到技能图标：冷却完、没在施放的就放出来；点到图标的不算攻击
	private boolean castSkill(int x, int y) {
		// Icon i in curallskills is hit-tested against skillRect(i), the same place drawSkills
		// draws it.
		for (int i = 0; i < curallskills.size(); i++) {
			if (!skillRect(i).contains(x, y)) {
				continue;
			}
			curskillsel = i;
			curskillseldelay = 10;
			int s = curallskills.get(i);
			// Cast only when this icon's cooldown is over and the same skill is not already
			// running.
			if (skillcooldelay[i] == 0 && skillprocessdelay[s] == 0) {
				skillcooldelay[i] = SKILLCOOLTIME[i];
				skillprocessdelay[s] = SKILL_LAST[s];
				// Sound 29 is the common skill start sound, SKILL_YINXIAOSTARTINDEX; the skill's
				// own sound follows.
				playSound(29);
				playSound(SKILL_SOUND[s]);
				if (s == Skill.Skill_JUFENG) {
					// 飓风把场上的怪卷进风里转（EggItem.refreshEgg 按 jufengposdelay 摆位置）
					jufengcenterX = totalWidth / 2;
					// The whirlwind is half the screen height wide and the full height tall,
					// centred horizontally; every monster alive now is caught for the skill's
					// whole length.
					jufengbitmapWidth = totalHight / 2;
					jufengbitmapHight = totalHight;
					for (int k = 0; k < eggitems.size(); k++) {
						eggitems.get(k).jufengposdelay = SKILL_LAST[s];
					}
				}
			}
			// A tap on an icon is consumed even when the skill cannot be cast.
			return true;
		}
		return false;
	}

	// 每帧：冷却走表，施放中的技能按间隔出手
	private void refreshSkills() {
		if (curskillseldelay > 0) {
			curskillseldelay--;
		}
		// Cooldowns count down every frame, including frames where a skill is running.
		for (int i = 0; i < skillcooldelay.length; i++) {
			if (skillcooldelay[i] > 0) {
				skillcooldelay[i]--;
			}
		}
		for (int s = 0; s < skillprocessdelay.length; s++) {
			if (skillprocessdelay[s] <= 0) {
				continue;
			}
			// passed is taken before the decrement, so the first active frame has passed 0 and
			// strikes at once.
			int passed = SKILL_LAST[s] - skillprocessdelay[s]--;
			// The heal skill adds 1 percent of mhp a frame (at least 1) up to mhp: mhp 500 regains
			// 5 a frame.
			if (SKILL_TARGET[s] == -1) {
				// 治愈：血慢慢回满
				curmhp = Math.min(mhp, curmhp + Math.max(1, mhp / 100));
				curxuetiaodelay = 25;
				continue;
			}
			if (s == Skill.Skill_FENGHUOLUN) {
				// The wheel is a third of the height square and crosses from −size to the right
				// edge over the skill's length. Halfway through, its left edge is at −size + (W +
				// size)/2.
				int size = totalHight / 3;
				int left = -size + passed * (totalWidth + size) / SKILL_LAST[s];
				fhlRect = new Rect(left, totalHight / 2 - size / 2, left + size, totalHight / 2 + size / 2);
			}
			// The wheel's rect is rebuilt every frame, but damage only falls on step frames.
			if (passed % SKILL_STEP[s] != 0) {
				continue;
			}
			if (s == Skill.Skill_2040HEDAN) {
				playSound(38);
			}
			Rect screen = new Rect(0, 0, totalWidth, totalHight);
			ArrayList<EggItem> targets = new ArrayList<EggItem>();
			EggItem strongest = null;
			// Candidates are monsters not yet dying that overlap the screen and, for target mode
			// 3, the wheel.
			for (int k = 0; k < eggitems.size(); k++) {
				EggItem aitem = eggitems.get(k);
				if (aitem.ishit || !Rect.intersects(screen, aitem.positon)
						|| (SKILL_TARGET[s] == 3 && !Rect.intersects(fhlRect, aitem.positon))) {
					continue;
				}
				targets.add(aitem);
				if (strongest == null || aitem.curhp > strongest.curhp) {
					strongest = aitem;
				}
			}
			if (targets.size() == 0) {
				continue;
			}
			// Mode 1 keeps one random candidate; mode 2 keeps the one with most hp; mode 0 and 3
			// strike them all.
			if (SKILL_TARGET[s] == 1) {
				EggItem one = targets.get((int) (targets.size() * Math.random()));
				targets.clear();
				targets.add(one);
			} else if (SKILL_TARGET[s] == 2) {
				targets.clear();
				targets.add(strongest);
			}
			for (int k = 0; k < targets.size(); k++) {
				EggItem aitem = targets.get(k);
				Point p = new Point(aitem.positon.centerX(), aitem.positon.centerY());
				// This skill also shocks each monster it strikes.
				if (s == Skill.Skill_SHIWANFUTE) {
					aitem.isdianji = true;
				}
				hitPoints.add(p);
				hitBounds.add(0);
				hitDisDelay.add(netList.length);
				// The marker uses the monster's centre; hitEgg still applies defence and
				// criticals.
				hitEgg(aitem, (300 + matk * 10) * SKILL_RATE[s], p.x, p.y);
			}
		}
	}

	// 施放中的技能特效与技能图标（冷却中的盖一层暗色扇形）
	private void drawSkills(Canvas canvas) {
		// Skills whose first frame failed to load draw no effect.
		for (int s = 0; s < skillprocessdelay.length; s++) {
			Bitmap[] zhens = skillZhens(s);
			if (skillprocessdelay[s] <= 0 || zhens[0] == null || zhens[0].isRecycled()) {
				continue;
			}
			// The frame changes every 3 frames: passed 10 on the four-frame hurricane shows frame
			// 10/3 % 4 = 3.
			Bitmap abitmap = zhens[(SKILL_LAST[s] - skillprocessdelay[s]) / 3 % zhens.length];
			RectF dst;
			// The wheel is drawn in its rect, healing around the turret, the whirlwind as a
			// full-height column, SHIWANFUTE and HEDAN over the whole screen, and the rest as a
			// band from 3/8 to 5/8 of the height.
			if (s == Skill.Skill_FENGHUOLUN && fhlRect != null) {
				dst = new RectF(fhlRect);
			} else if (s == Skill.Skill_ZHIYU) {
				dst = new RectF(totalWidth / 2f - paota.getWidth(), totalHight - paota.getHeight() * 2, totalWidth / 2f + paota.getWidth(), totalHight);
			} else if (s == Skill.Skill_JUFENG) {
				dst = new RectF(jufengcenterX - jufengbitmapWidth / 2f, 0, jufengcenterX + jufengbitmapWidth / 2f, totalHight);
			} else if (s == Skill.Skill_SHIWANFUTE || s == Skill.Skill_2040HEDAN) {
				dst = new RectF(0, 0, totalWidth, totalHight);
			} else {
				dst = new RectF(0, totalHight * 3 / 8f, totalWidth, totalHight * 5 / 8f);
			}
			canvas.drawBitmap(abitmap, null, dst, null);
		}
		MainActivity ma = (MainActivity) MainActivity.mMainContext;
		for (int i = 0; i < curallskills.size(); i++) {
			int s = curallskills.get(i);
			RectF r = skillRect(i);
			// Without an icon picture, a disc with the first letter of the skill's name stands in,
			// yellow while just tapped.
			Bitmap icon = ma.skillBitmap != null && s < ma.skillBitmap.length ? ma.skillBitmap[s] : null;
			if (icon != null && !icon.isRecycled()) {
				canvas.drawBitmap(icon, null, r, null);
			} else {
				paint.setColor(curskillsel == i && curskillseldelay > 0 ? Color.YELLOW : 0xff3060c0);
				canvas.drawOval(r, paint);
				String name = context.getString(R.string.skillname00 + s).substring(0, 1);
				canvas.drawText(name, r.centerX() - skilltxtpaint.measureText(name) / 2, r.centerY() + skilltxtpaint.getTextSize() / 3, skilltxtpaint);
			}
			if (skillcooldelay[i] > 0) {
				// The dark sector starts at the top and sweeps clockwise in proportion to the
				// cooldown left: half the cooldown left covers 180 degrees.
				canvas.drawArc(r, -90, 360f * skillcooldelay[i] / SKILLCOOLTIME[i], true, skillpaint);
			}
		}
	}

	// 本局能量变化写回主界面（只写与上次结算的差额）
	private synchronized void jiesuanNengliang() {
		// hammeremailin holds the energy left as last reported; only the change is posted. With 80
		// reported and 65 left, −15 goes out and hammeremailin becomes 65. Nothing is posted while
		// the hash check fails.
		int left = maxtrynum - num;
		if (!MD5Check() || left == hammeremailin) {
			return;
		}
		final int delta = left - hammeremailin;
		hammeremailin = left;
		thehandler.post(new Runnable() {
			@Override
			public void run() {
				((MainActivity) MainActivity.mMainContext).refreshNengliangByadd(delta);
			}
		});
	}

	private void playSound(int id) {
		// Sounds are sent to the handler, never played here; nothing goes out while muted here or
		// in MainActivity's settings.
		if (!isjinyin && MainActivity.yinxiaoflag) {
			Message amsg = thehandler.obtainMessage(SOUND_PLAY);
			amsg.arg1 = id;
			thehandler.sendMessage(amsg);
		}
	}

	// 画一帧：背景、掉落、怪、飞弹、副武器、前景，再画数字和界面信息
	private void drawGame() {
		// lockCanvas gives null when the surface is gone; that frame is then skipped.
		Canvas canvas = mSurfaceHolder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			canvas.drawColor(Color.BLACK);
			canvas.save();
			// The shake offset applies to everything up to the foreground; drawInfo and drawSkills
			// come after the restore and stay still.
			if (atackShockDealy0 > 0) {
				canvas.translate((float) (8 * pinmushipei * (Math.random() - 0.5)),
						(float) (8 * pinmushipei * (Math.random() - 0.5)));
			}
			mGuanka.drawBackgroud(canvas, 0, 0);
			mGuanka.drawBackDong(canvas);
			for (int i = 0; i < mDiaoLuo.size(); i++) {
				DiaoLuo adiaoluo = mDiaoLuo.get(i);
				// Drops bob up and down by 6·pinmushipei, with disDelay as the phase.
				float fudong = (float) (6 * pinmushipei * Math.sin(adiaoluo.disDelay / 4.0));
				for (int j = 0; j < adiaoluo.itembitmap.length; j++) {
					Bitmap abitmap = adiaoluo.itembitmap[j];
					float size = 40 * pinmushipei;
					// Several items of one drop sit side by side, 40·pinmushipei apart.
					RectF arect = new RectF(adiaoluo.centerP.x - size / 2 + j * size, adiaoluo.centerP.y - size / 2 + fudong,
							adiaoluo.centerP.x + size / 2 + j * size, adiaoluo.centerP.y + size / 2 + fudong);
					if (abitmap != null && !abitmap.isRecycled()) {
						canvas.drawBitmap(abitmap, null, arect, null);
					} else {
						paint.setColor(0xffffdd44);
						canvas.drawOval(arect, paint);
					}
				}
			}
			for (int i = 0; i < eggitems.size(); i++) {
				eggitems.get(i).drawEgg(canvas);
			}
			for (int i = 0; i < attack_rocket.size(); i++) {
				attack_rocket.get(i).draw(canvas);
			}
			// 副武器边走边画，暂停时不动
			if (maindraw_pause == 0 && bossouttalkid == 0) {
				// drawGame still runs during a boss talk, and this guard keeps the side weapons
				// from moving then, since they move inside their draw.
				if (jiqiangfuwuqi != null) {
					jiqiangfuwuqi.refresh(canvas);
				}
				for (int i = 0; i < feidans.size(); i++) {
					feidans.get(i).refresh(canvas);
				}
				for (int i = 0; i < jiguangfuwus.size(); i++) {
					jiguangfuwus.get(i).refresh(canvas);
				}
			}
			for (int i = 0; i < bombIndex.size(); i++) {
				Point astart = bombStarts.get(i);
				Point aend = bombEnds.get(i);
				// A bullet sits at index/10 of the way from start to end, 0 to 0.9.
				float rate = bombIndex.get(i) / (float) guijilen;
				Bitmap azidan = jiqiangzidanBitmap[0];
				Matrix amatrix = new Matrix();
				amatrix.setTranslate(astart.x + (aend.x - astart.x) * rate - azidan.getWidth() / 2f,
						astart.y + (aend.y - astart.y) * rate - azidan.getHeight() / 2f);
				amatrix.preRotate(bombDegrees.get(i), azidan.getWidth() / 2f, azidan.getHeight() / 2f);
				canvas.drawBitmap(azidan, amatrix, null);
			}
			for (int i = 0; i < netIndex.size(); i++) {
				drawCentered(canvas, supernetBitmap[netIndex.get(i) % supernetBitmap.length], netEnds.get(i), 1.0f);
			}
			for (int i = 0; i < hitPoints.size(); i++) {
				// A marker added in refreshGame with 7 is already counted down to 6 before the
				// first draw, so netbitmap entries 1 to 6 show over six frames before it is
				// removed.
				int index = netList.length - hitDisDelay.get(i);
				drawCentered(canvas, netbitmap[Math.max(0, Math.min(index, netbitmap.length - 1))], hitPoints.get(i), 1.0f);
			}
			Bitmap[] baozhaBMP = ((MainActivity) MainActivity.mMainContext).baozhaBitmap;
			for (int i = baozhaPoints.size() - 1; i >= 0; i--) {
				int index = baozhaIndex.get(i);
				// Spark frames advance one per drawn frame and the entry goes once the frames run
				// out.
				if (baozhaBMP == null || index >= baozhaBMP.length) {
					baozhaPoints.remove(i);
					baozhaIndex.remove(i);
					continue;
				}
				drawCentered(canvas, baozhaBMP[index], baozhaPoints.get(i), 2.0f * pinmushipei);
				baozhaIndex.set(i, index + 1);
			}
			for (int k = explosions.size() - 1; k >= 0; k--) {
				Explosion aExplosion = explosions.get(k);
				if (aExplosion.isDead()) {
					explosions.remove(k);
				} else {
					aExplosion.draw(canvas);
					aExplosion.updateSelfRect();
				}
			}
			// The foreground is drawn over monsters and effects but under the interface.
			canvas.save();
			mGuanka.drawQianJing(canvas);
			canvas.restore();
			canvas.restore();
			drawInfo(canvas);
			drawSkills(canvas);
			draw_authered = false;
		} finally {
			// The canvas is posted even if drawing throws, so the surface is not left locked.
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	private void drawCentered(Canvas canvas, Bitmap abitmap, Point p, float scale) {
		// Draws the picture at scale, centred on p; a missing or recycled picture is skipped.
		if (abitmap == null || abitmap.isRecycled()) {
			return;
		}
		Matrix amatrix = new Matrix();
		amatrix.setTranslate(p.x - abitmap.getWidth() * scale / 2f, p.y - abitmap.getHeight() * scale / 2f);
		amatrix.preScale(scale, scale);
		canvas.drawBitmap(abitmap, amatrix, null);
	}

	// 用伤害数字图画整数，返回画完后的横坐标
	private float drawNumber(Canvas canvas, Bitmap[] digits, int value, float x, float y, float h) {
		// The sign is dropped and each digit picks its picture by value.
		String str = Math.abs(value) + "";
		for (int i = 0; i < str.length(); i++) {
			Bitmap abitmap = digits[str.charAt(i) - '0'];
			if (abitmap == null || abitmap.isRecycled()) {
				continue;
			}
			// Each digit keeps its aspect at height h: a 20×30 picture at h 24 is 16 wide.
			float w = abitmap.getWidth() * h / abitmap.getHeight();
			canvas.drawBitmap(abitmap, null, new RectF(x, y, x + w, y + h), null);
			x += w;
		}
		return x;
	}

	// 界面信息：伤害、暴击、闪避、能量、倒计时、关卡指标、炮台和血条
	private void drawInfo(Canvas canvas) {
		float h = 24 * pinmushipei;
		for (int i = 0; i < shanghaiPoints.size(); i++) {
			Point p = shanghaiPoints.get(i);
			// A damage number dealt in refreshGame rises 2·pinmushipei a frame, from 2 to 28
			// pixels (times pinmushipei) over its 14 drawn frames.
			drawNumber(canvas, shanghaibitmap, shanghaiBounds.get(i), p.x, p.y - (15 - shanghaiDisDelay.get(i)) * 2 * pinmushipei, h);
		}
		for (int i = 0; i < criticalPoints.size(); i++) {
			Point p = criticalPoints.get(i);
			drawCentered(canvas, criticalBitmap, new Point(p.x, (int) (p.y - 60 * pinmushipei)), 1.0f);
		}
		// The turret sits at the bottom centre, and the miss mark and the player's bar are placed
		// from its top.
		float paotatop = totalHight - paota.getHeight();
		canvas.drawBitmap(paota, totalWidth / 2f - paota.getWidth() / 2f, paotatop, null);
		if (missshowdelay0 > 0) {
			drawCentered(canvas, missBitmap, new Point(totalWidth / 2, (int) (paotatop - 30 * pinmushipei)), 1.0f);
		}
		// 玩家血条
		float barw = totalWidth / 4f;
		// The share of hp is never below 0, and 0 when mhp is not positive.
		float rate = mhp > 0 ? Math.max(0, curmhp) * 1.0f / mhp : 0;
		float bartop = paotatop - 12 * pinmushipei;
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(totalWidth / 2f - barw / 2, bartop, totalWidth / 2f + barw / 2, bartop + 8 * pinmushipei, paint);
		// While hurt or healing, the bar flashes white on two frames out of four.
		paint.setColor(curxuetiaodelay > 0 && syscount % 4 < 2 ? Color.WHITE : (rate > 0.3f ? Color.GREEN : Color.RED));
		canvas.drawRect(totalWidth / 2f - barw / 2, bartop, totalWidth / 2f - barw / 2 + barw * rate, bartop + 8 * pinmushipei, paint);
		// 能量（锤子）数
		float x = 10 * pinmushipei;
		if (smallhammer[0] != null) {
			canvas.drawBitmap(smallhammer[0], null, new RectF(x, x, x + h * 1.5f, x + h * 1.5f), null);
			x += h * 1.5f + 4 * pinmushipei;
		}
		// Shows the energy left, maxtrynum − num.
		x = drawNumber(canvas, rewardbitmap, maxtrynum - num, x, 10 * pinmushipei + h * 0.25f, h);
		float texty = 10 * pinmushipei + h * 2.5f;
		// The free battlefield shows the multiplier; a level shows its clock and quotas.
		if (mGuanka.getId() == 0) {
			canvas.drawText("x" + curbeilv, 10 * pinmushipei, texty, apaint);
		} else {
			// 倒计时
			int lefts = (int) ((mGuanka.timeoutcount - syscount) * REFRESH / 1000);
			if (lefts < 0) {
				lefts = 0;
			}
			// Frames left × REFRESH / 1000 give seconds: 1500 frames at 40 ms make 60 s, shown as
			// "1:00".
			String timestr = lefts / 60 + ":" + (lefts % 60 < 10 ? "0" : "") + lefts % 60;
			// In the last 10 seconds the clock blinks red, 5 frames on and 5 off.
			apaint.setColor(lefts <= 10 && syscount % 10 < 5 ? Color.RED : Color.WHITE);
			canvas.drawText(timestr, totalWidth / 2f - apaint.measureText(timestr) / 2, texty - h, apaint);
			apaint.setColor(Color.WHITE);
			// 关卡指标
			float y = 10 * pinmushipei + apaint.getTextSize();
			// Only types with a quota are listed, one line each at the top right, with the count
			// capped at the quota.
			for (int t = 0; t < mGuanka.monster_needed.length; t++) {
				if (mGuanka.monster_needed[t] <= 0) {
					continue;
				}
				String astr = (PlayEgg.WORMNAME != null && t < PlayEgg.WORMNAME.length ? PlayEgg.WORMNAME[t] : "" + t) + " "
						+ Math.min(mGuanka.monster_neededcur[t], mGuanka.monster_needed[t]) + "/" + mGuanka.monster_needed[t];
				canvas.drawText(astr, totalWidth - apaint.measureText(astr) - 10 * pinmushipei, y, apaint);
				y += apaint.getTextSize() * 1.2f;
			}
		}
		// 回血包等提示
		for (int i = bossdescount.size() - 1; i >= 0; i--) {
			// The hint timers are counted down here, in drawing, not in refreshGame.
			int left = bossdescount.get(i) - 1;
			if (left <= 0) {
				bossdescount.remove(i);
				bossdescription.remove(i);
				continue;
			}
			bossdescount.set(i, left);
			warningpaint.setColor(0xff000000 | bossincolor);
			String astr = bossdescription.get(i);
			canvas.drawText(astr, totalWidth / 2f - warningpaint.measureText(astr) / 2, totalHight / 3f + i * warningpaint.getTextSize(), warningpaint);
		}
	}

	/**
	 * Values PlayEgg unpacks from the outworld's intent: free battlefield, vip, this level's tasks,
	 * room, team, level id and difficulty, and the player's identity. The player's fight stats
	 * come from the equipment MainActivity holds.
	 */
	public void setHappy(int freeZCID, boolean vip, int[] tasks, int roomIndex, String[] fnames, int creater,
			int guankaId, int guankaHard, String nickName, String amiyao, String happyCode, String pname,
			String ppass, String premail, String headimg, ArrayList<String> puserinfo) {
		// Must run before initonCreate, which reads curGuankaId, curGuankaHard, miyao and the
		// stats set here.
		curfreezhanchangid = freeZCID;
		isvipflag = vip;
		mTasks = tasks;
		RoomIndex = roomIndex;
		roomindex = roomIndex;
		friendNames = fnames;
		fubenCreater = creater;
		curGuankaId = guankaId;
		curGuankaHard = guankaHard;
		// Null strings become empty, so later length and concatenation calls need no checks.
		myplayernickyname = nickName == null ? "" : nickName;
		miyao = amiyao == null ? "" : amiyao;
		happycode = happyCode == null ? "" : happyCode;
		myplayername = pname == null ? "" : pname;
		myplayerpass = ppass == null ? "" : ppass;
		real_email = premail == null ? "" : premail;
		if (headimg != null) {
			headimgstr[0] = headimg;
		}
		myuserinfo = puserinfo;
		// Chosen here and played by surfaceCreated.
		curbgm = BGMUSIC[Math.abs(guankaId) % BGMUSIC.length];
		// 本关的任务：在主界面任务表中的位置
		allRTasks = new ArrayList<MTask>();
		ArrayList<Integer> indexs = new ArrayList<Integer>();
		// Each task id is matched to the first task with that id; ids without a match are left out
		// of both lists.
		for (int i = 0; tasks != null && i < tasks.length; i++) {
			for (int k = 0; k < MainActivity.allTasks.size(); k++) {
				if (MainActivity.allTasks.get(k).taskid == tasks[i]) {
					allRTasks.add(MainActivity.allTasks.get(k));
					indexs.add(k);
					break;
				}
			}
		}
		realTasksIndex = new int[indexs.size()];
		for (int i = 0; i < realTasksIndex.length; i++) {
			realTasksIndex[i] = indexs.get(i);
		}
		MainActivity ma = (MainActivity) MainActivity.mMainContext;
		mem_wuqi = ma.mem_wuqi;
		mem_wuqilevel = ma.mem_wuqilevel;
		mem_hujia = ma.mem_hujia;
		mem_hujialevel = ma.mem_hujialevel;
		mem_atk = ma.mem_atk;
		mem_def = ma.mem_def;
		mem_hp = ma.mem_hp;
		mem_sb = ma.mem_sb;
		mem_mz = ma.mem_mz;
		mem_bj = ma.mem_bj;
		// Bad numbers fall back: atk, def, dodge and critical to 0, hp to 100 (also when 0 or
		// less) and hit to 80, which with the base 20 always hits.
		matk = toint(mem_atk, 0);
		mdef = toint(mem_def, 0);
		mhp = toint(mem_hp, 100);
		if (mhp <= 0) {
			mhp = 100;
		}
		msb = toint(mem_sb, 0);
		mmz = toint(mem_mz, 80);
		mbj = toint(mem_bj, 0);
		// The fight starts at full hp.
		curmhp = mhp;
	}

	private static int toint(String s, int def) {
		// Trims before parsing; a null string or bad text gives the default.
		try {
			return Integer.valueOf(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * The item catalog rows the outworld bundles as booksize and OnLineBook*&lt;i&gt;, used for the
	 * pictures of drops.
	 */
	public void setServerInfo(Intent adata) {
		// Rows whose extra is missing stay null; getImagePathById checks for that.
		booksize = adata.getIntExtra("booksize", 0);
		OnLineBookName = new String[booksize][];
		OnLineBookId = new String[booksize][];
		OnLineBookImg = new String[booksize][];
		OnLineBookChildType = new String[booksize][];
		OnLineBookPath = new String[booksize][];
		OnLineBookWriter = new String[booksize][];
		OnLineBookDetail = new String[booksize][];
		OnLineBookRecentChapter = new String[booksize][];
		for (int i = 0; i < booksize; i++) {
			// Extras are keyed by field name plus row index, such as OnLineBookName0.
			OnLineBookName[i] = adata.getStringArrayExtra("OnLineBookName" + i);
			OnLineBookId[i] = adata.getStringArrayExtra("OnLineBookId" + i);
			OnLineBookImg[i] = adata.getStringArrayExtra("OnLineBookImg" + i);
			OnLineBookChildType[i] = adata.getStringArrayExtra("OnLineBookChildType" + i);
			OnLineBookPath[i] = adata.getStringArrayExtra("OnLineBookPath" + i);
			OnLineBookWriter[i] = adata.getStringArrayExtra("OnLineBookWriter" + i);
			OnLineBookDetail[i] = adata.getStringArrayExtra("OnLineBookDetail" + i);
			OnLineBookRecentChapter[i] = adata.getStringArrayExtra("OnLineBookRecentChapter" + i);
		}
	}

	// 物品图片路径，找不到为 "none"
	public String getImagePathById(String id) {
		// The first exact id match wins; the image list of the same row is read at the same
		// position.
		for (int i = 0; OnLineBookId != null && i < booksize; i++) {
			for (int j = 0; OnLineBookId[i] != null && j < OnLineBookId[i].length; j++) {
				if (OnLineBookId[i][j] != null && OnLineBookId[i][j].compareTo(id) == 0
						&& OnLineBookImg[i] != null && j < OnLineBookImg[i].length) {
					return OnLineBookImg[i][j];
				}
			}
		}
		return "none";
	}

	// 能量差额的校验值：num 与 maxtrynum 每次合法改动后重算
	public void generateMD5Check() {
		// Must follow every legal change of num or maxtrynum, or the next check fails.
		numMd5 = MainActivity.md5(num + "");
		maxtrynumMd5 = MainActivity.md5(maxtrynum + "");
	}

	private boolean MD5Check() {
		// Both values must still match their hashes.
		return numMd5.equals(MainActivity.md5(num + "")) && maxtrynumMd5.equals(MainActivity.md5(maxtrynum + ""));
	}

	/**
	 * Builds the level (GuanKa) and loads every picture of the fight. Runs once from PlayEgg's
	 * onCreate after its dialogs exist; the game thread starts playing only after this.
	 */
	public void initonCreate() {
		// Order matters: the level first, then the pictures, then the skills and the seat, and
		// isinit last.
		MainActivity ma = (MainActivity) MainActivity.mMainContext;
		mGuanka = new GuanKa(context, totalWidth, totalHight);
		mGuanka.freezhanchangid = curfreezhanchangid;
		mGuanka.CreateGuanka(curGuankaId, curGuankaHard);
		mGuanka.initBitmaps();
		// Guarantees an array here, so the quota loops in generateMonster, checkResult and
		// drawInfo always have one to read.
		if (mGuanka.monster_needed == null) {
			mGuanka.monster_needed = new int[12];
		}
		// One statistics object per seat; the local player is mGKD[0].
		for (int i = 0; i < mGKD.length; i++) {
			mGKD[i] = new GKDetail();
		}
		mGKD[0].playername = myplayernickyname;
		// The list order must match the type ids 0..11, since allBitmap0 is indexed by type.
		String[][] lists = {mayiList, maochongList, chongList, hudieList, mifengList, qingtingList,
				piaochongList, woniuList, jiachongList, chanList, kuoyuList, tanglangList};
		allBitmap0.clear();
		for (int t = 0; t < lists.length; t++) {
			// 末尾留一个空位: GameDialog 的怪物列表逐帧播放到空位就回到第 0 帧
			allBitmap0.add(java.util.Arrays.copyOf(loadzhens(lists[t], false), lists[t].length + 1));
		}
		// loadzhens never returns a null slot, so these arrays are usable even when pictures are
		// missing.
		kulou = loadzhens(kulouList, false);
		diankulou = loadzhens(diankulouList, false);
		dunBitmap = loadzhens(dunList, false);
		netbitmap = loadzhens(netList, false);
		supernetBitmap = loadzhens(supernetList, false);
		smallhammer = loadzhens(nengliangList, false);
		shanghaibitmap = loadzhens(shanghainumberList, true);
		rewardbitmap = loadzhens(rewardList, true);
		attackfeidanBitmap = loadzhens(attackfeidanStr, true);
		attackshengboBitmap = loadzhens(attackshengboStr, true);
		jiqiangzidanBitmap = loadzhens(jiqiangzidanStr, true);
		// Only the first turret picture is used.
		paota = loadzhens(new String[]{paotaiList[0]}, false)[0];
		missBitmap = getImageWHKeep(context, "miss", 1.0f);
		criticalBitmap = getImageWHKeep(context, "baoji", 1.0f);
		// 13 alarm frames and 4 network speed frames, read from fixed paths.
		jingbaoBit = new Bitmap[13];
		for (int i = 0; i < jingbaoBit.length; i++) {
			jingbaoBit[i] = getImageFromAssert(context, "/assets/jingbao/jingbao" + i + ".png", 1);
		}
		wangsuBitmaps = new Bitmap[4];
		for (int i = 0; i < wangsuBitmaps.length; i++) {
			wangsuBitmaps[i] = getImageFromAssert(context, "/assets/wangsu" + i + ".png", 1);
		}
		// Keeps red, roughly halves green and blue and adds to red, so a hurt monster flashes red.
		adeadpaint.setColorFilter(new LightingColorFilter(0xffff8080, 0x00400000));
		apaint.setColor(Color.WHITE);
		apaint.setAntiAlias(true);
		apaint.setTextSize(22 * pinmushipei);
		warningpaint.setAntiAlias(true);
		warningpaint.setTextSize(28 * pinmushipei);
		// 天赋武器：0 飞弹，1 机枪，2 激光
		Tianfuwuqi tf = MainActivity.mTFWQ;
		// Without a talent weapon no side weapon is created.
		if (tf != null && tf.wuqiimgpath != null) {
			Bitmap[] fu = loadzhens(tf.wuqiimgpath, true);
			switch (tf.wuqiindex) {
			case 0:
				feidanBitmap = fu;
				break;
			case 1:
				jiqiangfuBitmap = fu;
				// The machine-gun ship starts at the screen centre.
				jiqiangfuwuqi = new jiqiangfuwu(tf.curwuqilevel, tf.speedrate, tf.scalerate, 5, totalWidth / 2, totalHight / 2);
				break;
			case 2:
				jiguangfuBitmap = fu;
				for (int i = 0; i < tf.num; i++) {
					// One laser drone per mTFWQ.num, each starting at three quarters of the
					// height.
					jiguangfuwus.add(new jiguangfuwu(tf.curwuqilevel, -1, tf.speedrate, tf.scalerate, 40, totalWidth / 2, totalHight * 3 / 4));
				}
				break;
			default:
				break;
			}
		}
		// 组合技能：队里武将凑齐了的（curskillsenable 为 1）带进战斗，冷却取 Skill.skillcool
		curallskills.clear();
		// Only skills whose enable flag is 1 come along, in MainActivity's order.
		for (int i = 0; i < MainActivity.curallskills.size() && i < MainActivity.curskillsenable.size(); i++) {
			if (MainActivity.curskillsenable.get(i) == 1) {
				curallskills.add(MainActivity.curallskills.get(i));
			}
		}
		// Cooldown arrays are sized to the skills brought, one slot per icon.
		SKILLCOOLTIME = new int[curallskills.size()];
		skillcooldelay = new int[curallskills.size()];
		for (int i = 0; i < curallskills.size(); i++) {
			int s = curallskills.get(i);
			SKILLCOOLTIME[i] = Skill.skillcool[s];
			String[] zhens = new String[][]{jinengtexieStr, lbjiguangStr, jiqiangStr, futedianStr, jufengStr, fenghuolunStr, zhiyuStr, hedanStr}[s];
			Bitmap[] abitmaps = loadzhens(zhens, true);
			// skillZhens returns the field array itself, and loadzhens gives one slot per name, so
			// this copy fills exactly the frames drawSkills reads.
			System.arraycopy(abitmaps, 0, skillZhens(s), 0, abitmaps.length);
		}
		skillpaint.setColor(0xa0000000);
		skilltxtpaint.setColor(Color.WHITE);
		skilltxtpaint.setAntiAlias(true);
		skilltxtpaint.setTextSize(20 * pinmushipei);
		// The fight summary starts from now.
		game_staus_startTime = System.currentTimeMillis();
		game_status_energygot = 0;
		game_status_exp = ma.getcurjingyan();
		game_status_money = toint(ma.curmoney, 0);
		game_status_wangsu = 0;
		cur_jiesuan_state = -1;
		((PlayEgg) context).initPlayEgg_Part0();
		// The free battlefield seats the player at 0 at once; a room asks the server on a thread
		// and reports later.
		if (mGuanka.getId() == 0) {
			// 自由战场单机进房，坐 0 号位
			cur_seat = 0;
			isAreadySeated = true;
			Message amsg = thehandler.obtainMessage(ROOM_ENTER_OK);
			amsg.arg1 = roomindex;
			amsg.arg2 = cur_seat;
			thehandler.sendMessage(amsg);
		} else if (miyao.length() > 0) {
			enterRoom();
		}
		// arg1 3 is the loading step reported at this point.
		Message amsg = thehandler.obtainMessage(INIT_LOADING);
		amsg.arg1 = 3;
		thehandler.sendMessage(amsg);
		// Set last, so the game thread sees a fully built level before it plays.
		isinit = true;
	}

	/**
	 * A dungeon room (opened by the player or entered through a friend's invite; its key is miyao) asks the server for a
	 * seat as the outworld does for a map (seatmap): the room is the map the key names (negative, apart from the outworld's
	 * maps), four seats; a fifth is busy (1369, the seat given back), no answer is a failed network (801).
	 */
	private boolean roomleft;

	int roomMapId() {
		// Maps the key to a negative map id between −1 and −1000000; the same key always gives the
		// same id.
		return -1 - Math.abs(miyao.hashCode() % 1000000);
	}

	private void enterRoom() {
		// The network call runs on its own thread; the results go back through the handler.
		new Thread() {
			@Override
			public void run() {
				// The PersonInfo text starts with the player's name and nickname, followed by
				// fixed fields.
				String r = roomPost("seatmap", 0, myplayername + "&" + myplayernickyname + "&&&&&00&00&");
				int seat;
				try {
					// An answer that is not a number is reported as a failed network, unless the
					// player has already left.
					seat = Integer.valueOf(r.trim());
				} catch (Exception e) {
					if (!roomleft) {
						thehandler.sendEmptyMessage(NETFAILED);
					}
					return;
				}
				// A seat outside 0..3, or one that arrives after the player left, is returned to
				// the server at once.
				if (seat < 0 || seat >= mGKD.length || roomleft) {
					// 满员，或座位到手时已经离开：座位还回去
					if (seat >= 0) {
						// A negative answer holds no seat, so nothing is returned.
						roomPost("refmap", seat, "");
					}
					if (!roomleft) {
						thehandler.sendEmptyMessage(ROOM_BUSY);
					}
					return;
				}
				// The seat is recorded before ROOM_ENTER_OK goes out.
				cur_seat = seat;
				isAreadySeated = true;
				Message amsg = thehandler.obtainMessage(ROOM_ENTER_OK);
				amsg.arg1 = roomindex;
				amsg.arg2 = seat;
				thehandler.sendMessage(amsg);
			}
		}.start();
	}

	private String roomPost(String todo, int seat, String info) {
		// The array alternates field names and values.
		return MainActivity.postToServer(context.getString(R.string.M3BOOKMapURL), new String[]{"ToDo", todo, "LogSrc", happycode,
				"MapID", "" + roomMapId(), "SeatID", "" + seat, "PersonInfo", info});
	}

	// 逐帧读取，缺图沿用上一帧；整组都缺时用灰色块，出怪时才量得到尺寸
	private Bitmap[] loadzhens(String[] names, boolean ispath) {
		// Loads frame by frame; a missing frame reuses the one before it.
		Bitmap[] bitmaps = new Bitmap[names.length];
		for (int i = 0; i < names.length; i++) {
			bitmaps[i] = ispath ? getImageFromAssert(context, names[i], 1) : getImageWHKeep(context, names[i], 1.0f);
			// Several slots can then hold the same Bitmap object; recycleBitmaps handles that by
			// checking isRecycled.
			if (bitmaps[i] == null && i > 0) {
				bitmaps[i] = bitmaps[i - 1];
			}
		}
		// When the first frames are missing, they all get one grey square, 64·pinmushipei + 1
		// pixels wide, until the first frame that loaded.
		if (bitmaps.length > 0 && bitmaps[0] == null) {
			int size = (int) (64 * pinmushipei) + 1;
			Bitmap abitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			abitmap.eraseColor(0xff808080);
			for (int i = 0; i < bitmaps.length && bitmaps[i] == null; i++) {
				bitmaps[i] = abitmap;
			}
		}
		return bitmaps;
	}

	/**
	 * Stops the fight and frees its pictures. The digit pictures (shanghaibitmap) stay, since
	 * PlayEgg's countdown still shows them and frees them itself. A room seat is given back. Safe to call twice.
	 */
	public void distroyBitmap() {
		// Set first, so a seat request still in flight gives its seat back when it lands.
		roomleft = true;
		// Cleared before the thread starts, so a second call does not return the seat twice.
		if (isAreadySeated && miyao.length() > 0) {
			// 离开副本房间，把座位还给服务器
			isAreadySeated = false;
			new Thread() {
				@Override
				public void run() {
					roomPost("refmap", cur_seat, "");
				}
			}.start();
		}
		// Same lock as drawing: recycling waits for the current frame, and mIsRunning is cleared
		// inside, so no frame follows.
		synchronized (mSurfaceHolder) {
			mIsRunning = false;
			for (int t = 0; t < allBitmap0.size(); t++) {
				recycleBitmaps(allBitmap0.get(t));
			}
			recycleBitmaps(kulou);
			recycleBitmaps(diankulou);
			recycleBitmaps(dunBitmap);
			recycleBitmaps(netbitmap);
			recycleBitmaps(supernetBitmap);
			recycleBitmaps(smallhammer);
			recycleBitmaps(rewardbitmap);
			recycleBitmaps(attackfeidanBitmap);
			recycleBitmaps(attackshengboBitmap);
			recycleBitmaps(jiqiangzidanBitmap);
			recycleBitmaps(feidanBitmap);
			recycleBitmaps(jiqiangfuBitmap);
			recycleBitmaps(jiguangfuBitmap);
			recycleBitmaps(wangsuBitmaps);
			for (int i = 0; i < skillprocessdelay.length; i++) {
				recycleBitmaps(skillZhens(i));
			}
			recycleBitmaps(new Bitmap[]{paota, missBitmap, criticalBitmap});
			// Monsters recycle only their own pictures; shared frames were recycled with
			// allBitmap0 above.
			for (int i = 0; i < eggitems.size(); i++) {
				eggitems.get(i).destroyEgg();
			}
			eggitems.clear();
			if (mGuanka != null) {
				mGuanka.destroyBitmap();
			}
		}
	}

	private void recycleBitmaps(Bitmap[] bitmaps) {
		// Null arrays and null, recycled or repeated slots are skipped, so shared and doubled
		// entries are recycled once.
		for (int i = 0; bitmaps != null && i < bitmaps.length; i++) {
			if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
				bitmaps[i].recycle();
			}
		}
	}

	// 从类路径读取图片，sample 为缩小采样比例，缺图返回 null
	public Bitmap getImageFromAssert(Context context, String pathofassert, int sample) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// inSampleSize 2 reads the picture at half width and half height.
		opt.inSampleSize = sample;
		// Read from the classpath; a missing resource gives null, not an exception.
		InputStream stream = this.getClass().getResourceAsStream(pathofassert);
		if (stream == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(stream, null, opt);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	// 读取 /assets/<imageId>.png，按屏幕适配系数乘 rate 等比缩放
	public Bitmap getImageWHKeep(Context context, String imageId, float rate) {
		Bitmap bitmap = getImageFromAssert(context, "/assets/" + imageId + ".png", 1);
		if (bitmap == null) {
			return null;
		}
		// Example: a 100×60 picture at pinmushipei 2 becomes 200×120; no side falls below 1 pixel.
		float scale = pinmushipei * rate;
		int w = Math.max(1, (int) (bitmap.getWidth() * scale));
		int h = Math.max(1, (int) (bitmap.getHeight() * scale));
		// At scale 1 the decoded picture is returned as it is.
		if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
			return bitmap;
		}
		Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, w, h, true);
		// The unscaled picture is recycled only when a new one was made.
		if (resizeBmp != bitmap) {
			bitmap.recycle();
		}
		return resizeBmp;
	}

	// 复活所需金币：关卡越后、难度越高、等级越高越贵
	public int getjinbicostbyGKandLevel(int guankaId, int hard, int level) {
		// Example: level 3, difficulty 1, player level 10: 4 × 2 × 20 + 50 = 210 gold.
		return (guankaId + 1) * (hard + 1) * 20 + level * 5;
	}

	/**
	 * Direction from one point to another in degrees, 0 pointing up and growing clockwise (90 is
	 * right, 180 down), the convention the fight's missiles and the particle trails use.
	 */
	public static float getdegreebypoints(MPoint from, MPoint to) {
		// With screen y pointing down, atan2(dx, −dy) gives 0 up, 90 right, 180 down and −90 left,
		// which becomes 270.
		float degree = (float) Math.toDegrees(Math.atan2(to.x - from.x, from.y - to.y));
		if (degree < 0) {
			degree += 360;
		}
		return degree;
	}

	// 每种怪可能掉落的物品类型字符，每个字符是物品编号 "p"+字符
	private static final String[] MONSTER_DIAOLUO = {"Wa", "Wb", "Xa", "Xc", "Yb", "Yc",
			"Zi", "Zj", "[]k", "]^y", "^_z", "_|}"};

	/**
	 * The item type chars a monster can drop: all of them (all, e.g. for the picture book), or
	 * one picked at random for a kill.
	 */
	public static String getDiaoLuoIdByMonster(int monsterType, boolean all) {
		// Types outside the table give an empty string, which killEgg treats as no drop.
		if (monsterType < 0 || monsterType >= MONSTER_DIAOLUO.length) {
			return "";
		}
		String ids = MONSTER_DIAOLUO[monsterType];
		if (all) {
			return ids;
		}
		// Each char of the monster's entry is equally likely.
		int index = (int) (ids.length() * Math.random());
		return ids.substring(index, index + 1);
	}

	/**
	 * Nothing to do on a size change: the sizes come from the display metrics in the constructor.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	
	}
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// No thread starts after the fight has ended or while one is still alive, so a re-created
		// surface does not start a second loop.
		if (isareadyendflag || (mThread != null && mThread.isAlive())) {
			return;
		}
		// The level's music starts, looping, each time a surface is created.
		PLAYBGM(curbgm,true);
		// 电话管理器
        /* 添加手机状态监听器 */
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is registered on surface creation and removed when the surface is destroyed.
		if (phoneListener == null) {
			phoneListener = new CyclePhoneListener();
		}
		// The same listener object is reused, so registering it again replaces the earlier
		// registration.
		manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// mIsRunning is set again because surfaceDestroyed cleared it.
		mIsRunning=true;
		mThread=new Thread(this);
		mThread.start();
	}
	/**
	 * Plays background music on this fight's own player (PlayEgg pauses, resumes and releases
	 * it). Stays silent while muted here or in the settings.
	 */
	public void PLAYBGM(String srcname,boolean isloop) {
   		// The player is stopped and reset before the new track is loaded; prepare() loads
   		// synchronously on the calling thread.
   		if (mMediaPlayer != null) {
   			if (mMediaPlayer.isPlaying()) 
   				mMediaPlayer.stop();
   		
   			AssetManager assets = context.getAssets();
   			AssetFileDescriptor fileDescriptor = null;
   			try {
   				fileDescriptor=assets.openFd(srcname);
   				mMediaPlayer.reset();
   				mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
   				mMediaPlayer.prepare();
   				mMediaPlayer.setLooping(isloop);     
   				// A muted track still plays at volume 0, so ProcessJinYin can unmute it without
   				// restarting.
   				if (isjinyin || !MainActivity.beijingyinyueflag)
   					mMediaPlayer.setVolume(0, 0);
   				mMediaPlayer.start();
   				MediaPlayerStatus = 0;
   			} catch (IllegalArgumentException e) {
   				e.printStackTrace();
   			} catch (SecurityException e) {
   				e.printStackTrace();
   			} catch (IllegalStateException e) {
   				e.printStackTrace();
   			} catch (IOException e) {
   				e.printStackTrace();
   			} finally {
   				if (fileDescriptor != null) {
   					try {
   						fileDescriptor.close();
   					} catch (IOException e) {
   					}
   				}
   			}	
   		}
    }
	public void ProcessJinYin(boolean isjinyinflag) {
		// Only the volume changes; the track keeps playing.
		if (isjinyinflag) {
			isjinyin=true;
			if (mMediaPlayer!=null)
				mMediaPlayer.setVolume(0, 0);
		}
		else {
			if (mMediaPlayer!=null)
				mMediaPlayer.setVolume(1, 1);
			isjinyin=false;
		}
			
	}
	/**
	 * The game thread stops with the surface. If the activity is being finished while the fight
	 * is still on, the outworld is told it was forced out.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// run() stops at its next check; the listener is removed first.
		mIsRunning = false;
		if (phoneListener != null) {
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		// A forced exit counts only while the fight is still running and the activity is
		// finishing.
		if (running && !isareadyendflag && ((PlayEgg) context).isFinishing()) {
			forceoutduetodestroyed = true;
		}
		// Waits up to one second for the game thread, unless this is that thread.
		if (mThread != null && Thread.currentThread() != mThread) {
			try {
				mThread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	// 线段与矩形相交判定
	private boolean isLineIntersectRectangle(int linePointX1, int linePointY1, int linePointX2, int linePointY2,
			int rectangleLeftTopX, int rectangleLeftTopY, int rectangleRightBottomX, int rectangleRightBottomY) {
		boolean result = false;

		// The line through the two points is A·x + B·y + C = 0.
		int A = linePointY1 - linePointY2;
		int B = linePointX2 - linePointX1;
		int C = linePointX1 * linePointY2 - linePointX2 * linePointY1;

		int x1 = rectangleLeftTopX;
		int y1 = rectangleLeftTopY;
		int x2 = rectangleRightBottomX;
		int y2 = rectangleRightBottomY;

		// 矩形的某条对角线两端点位于直线两侧
		if ((((A * x1 + B * y1 + C) >= 0) && ((A * x2 + B * y2 + C) <= 0)) 
				|| (((A * x1 + B * y1 + C) <= 0) && ((A * x2 + B * y2 + C) >= 0))
				|| (((A * x1 + B * y2 + C) >= 0) && ((A * x2 + B * y1 + C) <= 0))
				|| (((A * x1 + B * y2 + C) <= 0) && ((A * x2 + B * y1 + C) >= 0))) {
			int temp;
			// Two corners on opposite sides (or on the line) mean the infinite line crosses the
			// rect; the bounding test below then rejects segments that lie wholly to one side.
			// Example: (0,0)-(10,10) against the rect (4,4)-(6,6) gives 0 at both corners and
			// passes.
			if (x1 > x2) {
				temp = x1;
				x1 = x2;
				x2 = temp;
			}
			if (y1 < y2) {
				temp = y1;
				y1 = y2;
				y2 = temp;
			}
			// After the swaps, x1 ≤ x2 and y1 ≥ y2.
			if (((linePointX1 < x1) && (linePointX2 < x1)) || ((linePointX1 > x2) && (linePointX2 > x2))
					|| ((linePointY1 > y1) && (linePointY2 > y1)) || ((linePointY1 < y2) && (linePointY2 < y2))) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}
	/**
	 * Pauses the music when the phone rings and resumes it when the line goes idle.
	 */
	private class CyclePhoneListener extends PhoneStateListener { // 继承PhoneStateListener类对onCallStateChanged进行扩展
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 挂机或无来电
				// Resumes only a pause this listener made, and only when the position saved was
				// past 0.
				if (mMediaPlayer != null && callplayerpuaseflag && callposition > 0) {
					mMediaPlayer.start();// 继续播放
					callplayerpuaseflag = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 响铃
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					// The position is saved before pausing; start() later carries on from there.
					callposition = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.pause();// 暂停
					callplayerpuaseflag = true;
				}
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}


    /**
     * A homing missile of the talent weapon. It locks onto a monster by ItemId, flies at it, and
     * on contact starts a blast in the net lists that refreshBombs turns into area damage;
     * refreshGame then removes it.
     */
    class feidan {
	public float scale = 1f;// 缩放比
	public Rect position;// 位置坐标
	public float speed = 1f;// 移动速度
	public double target = -1;// 目标小怪序号
	public int power = 5;// 静态攻击力
	public int curDegree = 0;// 当前角度朝向
	public int shiftdelay = 0;// 移动停留
	public int baozhadelay = 0;// 爆炸消散时间
	public int FEIDANDELAY = 20;// 跟踪间隔
	public int zhenindex = 0;
	ParticleSet aweiqiSet = null;// 粒子系统

	public feidan(double targetid, float spd, float ascale, int apower,
		int centerX, int centerY, int delaycounts) {
	    // The pause after choosing a target lasts delaycounts/3 to 2·delaycounts/3 frames, at
	    // least 3: 30 gives 10..19.
	    FEIDANDELAY = (int) (delaycounts / 3 + delaycounts / 3
		    * Math.random());
	    if (FEIDANDELAY < 3) {
		FEIDANDELAY = 3;
	    }
	    target = targetid;
	    speed = spd;
	    power = apower;
	    scale = ascale;
	    // The rect has the unscaled picture size; scale applies only when drawing and testing
	    // contact.
	    position = new Rect(centerX - feidanBitmap[0].getWidth() / 2,
		    centerY - feidanBitmap[0].getHeight() / 2, feidanBitmap[0]
			    .getWidth()
			    / 2 + centerX, feidanBitmap[0].getHeight() / 2
			    + centerY);
	    aweiqiSet = new ParticleSet();
	}

	public void refresh(Canvas canvas) {
	    int ax1;
	    int ay1;
	    int ax2;
	    int ay2;
	    int w1;
	    int h1;
	    int w2;
	    int h2;
	    // The glow follows a 50-frame triangle: 0 at syscount % 50 = 0, full at 25, 0 again at 50.
	    int alpha = (int) (syscount % 50);
	    if (alpha > 25) {
		alpha = 50 - alpha;
	    }
	    alpha = (int) (255 * ((float) alpha / 25));
	    fuwuqiflashPaint.setAlpha(alpha);
	    int eggindex;
	    EggItem aitem = null;
	    boolean mubiaovalid = false;
	    MPoint e1 = new MPoint((position.left + position.right) / 2,
		    (position.top + position.bottom) / 2);
	    MPoint e2 = null;
	    // The target is kept by ItemId; if it has died, a random new one is chosen below.
	    if (target != -1) {
		for (eggindex = 0; eggindex < eggitems.size(); eggindex++) {
		    aitem = eggitems.get(eggindex);
		    if (aitem.ItemId == target) {
			break;
		    }
		}
		if (eggindex < eggitems.size()) {
		    e2 = new MPoint(
			    (aitem.positon.left + aitem.positon.right) / 2,
			    (aitem.positon.top + aitem.positon.bottom) / 2);
		    mubiaovalid = true;
		}
	    }
	    boolean stayflag = false;
	    // A new target costs FEIDANDELAY frames of standing still and flashing.
	    if (!mubiaovalid) {
		if (eggitems.size() > 0) {
		    shiftdelay = FEIDANDELAY;
		    int targetindex = (int) (Math.random() * eggitems.size());
		    aitem = eggitems.get(targetindex);
		    target = aitem.ItemId;
		    e2 = new MPoint(
			    (aitem.positon.left + aitem.positon.right) / 2,
			    (aitem.positon.top + aitem.positon.bottom) / 2);
		} else {
		    // 没找着目标，停屏幕中间
		    if (e1.x >= totalWidth * 3 / 8
			    && e1.x <= totalWidth * 5 / 8
			    && e1.y >= totalHight * 3 / 8
			    && e1.y <= totalHight * 5 / 8) {
			// With no monsters the missile heads for the centre and stops once inside the middle
			// quarter.
			e2 = new MPoint(totalWidth / 2, totalHight / 2);
			stayflag = true;
		    } else {
			e2 = new MPoint(totalWidth / 2, totalHight / 2);
		    }
		}
	    }
	    int curdistance = 0;// 距离
	    curDegree = 0;
	    int degree = 0;
	    int rightgo = 0;
	    int downgo = -1;// 移动方向 右移为1 下移为1
	    double aradius = Math.toRadians(curDegree);
	    if (!stayflag) {
		// 计算朝向和移动速度
		float absy = Math.abs(e2.getY() - e1.getY());
		float absx = Math.abs(e2.getX() - e1.getX());
		curdistance = (int) Math.sqrt(absx * absx + absy * absy);
		degree = 90;
		if (absx != 0) {
		    // degree lies between −90 and 0. A target 45 degrees up and to the right gives atan
		    // 0.785 → 45 − 90 = −45, so curDegree 45.
		    degree = (int) (Math.atan(absy / absx) / 3.14 * 180) - 90;
		}

		if (e2.getX() > e1.getX() && e2.getY() < e1.getY()) {
		    curDegree = 0 - degree;
		    rightgo = 1;
		    downgo = -1;
		} else if (e2.getX() > e1.getX() && e2.getY() > e1.getY()) {
		    curDegree = degree + 180;
		    rightgo = 1;
		    downgo = 1;
		} else if (e2.getX() < e1.getX() && e2.getY() > e1.getY()) {
		    curDegree = 180 - degree;
		    rightgo = -1;
		    downgo = 1;
		} else if (e2.getX() < e1.getX() && e2.getY() < e1.getY()) {
		    curDegree = degree + 360;
		    rightgo = -1;
		    downgo = -1;
		} else {
		    // When the target is level with the missile or straight above or below, no quadrant
		    // matches and it heads up (curDegree 0, moving up).
		    curDegree = 0;
		}
		// 速度=(打板速度*距离比)
		float speed = this.speed * ((float) curdistance / totalWidth
			* totalWidth / 50 + totalWidth / 100);
		aradius = Math.toRadians(curDegree);
		// Speed is speed × (distance/50 + W/100): 500 px away on a 960 screen at speed 1 moves 10
		// + 9 = 19 px a frame.
		if (shiftdelay > 0) {
		    shiftdelay--;
		    alpha = ((1000 - shiftdelay) % 10);
		    if (alpha > 5) {
			alpha = 10 - alpha;
		    }
		    alpha = (int) (255 * ((float) alpha / 5));
		    fuwuqiflashPaint.setAlpha(alpha);
		} else {
		    float shiftamountx = Math.abs((float) (speed * Math
			    .sin(aradius)));
		    float shiftamounty = Math.abs((float) (speed * Math
			    .cos(aradius)));

		    // The step splits by the heading: the sine goes sideways and the cosine up or down,
		    // each with the quadrant's sign.
		    position.left += rightgo * shiftamountx;
		    position.right += rightgo * shiftamountx;
		    position.top += downgo * shiftamounty;
		    position.bottom += downgo * shiftamounty;
		}

	    }

	    // 计算矩形位置和精灵位置之间的关系
	    float centerX = (position.left + position.right) / 2;
	    float centerY = (position.top + position.bottom) / 2;
	    if (aitem != null) {
		ax1 = (int) (centerX - scale * feidanBitmap[0].getWidth() / 2f);
		ay1 = (int) (centerY - scale * feidanBitmap[0].getHeight() / 2f);
		int oriWidth = aitem.initWidth;
		int oriHight = aitem.initHight;

		// 缩放
		int acenterX = (aitem.positon.left + aitem.positon.right) / 2;
		int acenterY = (aitem.positon.top + aitem.positon.bottom) / 2;

		// Headings come in 45-degree steps, so only 90 and 270 swap width and height.
		if ((aitem.orientationDegree > 45 && aitem.orientationDegree < 135)
			|| (aitem.orientationDegree > 225 && aitem.orientationDegree < 315)) {
		    int tp = oriWidth;
		    oriWidth = oriHight;
		    oriHight = tp;
		}
		ax2 = acenterX - (int) (aitem.drawscalerate * oriWidth / 2);
		ay2 = acenterY - (int) (aitem.drawscalerate * oriHight / 2);

		w2 = (int) (aitem.drawscalerate * oriWidth);
		h2 = (int) (aitem.drawscalerate * oriHight);
		w1 = (int) (scale * feidanBitmap[0].getWidth());
		h1 = (int) (scale * feidanBitmap[0].getHeight());
		// 撞击判断
		if ((ax1 < ax2 || ax1 <= ax2 + w2) && (ax1 > ax2 || ax1 + w1 > ax2)
			&& (ay1 < ay2 || ay1 < ay2 + h2)
			&& (ay1 > ay2 || ay1 + h1 > ay2)) {
		    // Contact sets 3. This same call lowers it to 2 and queues the blast; the next call
		    // lowers it to 1, and refreshGame removes the missile.
		    if (baozhadelay == 0) {
			baozhadelay = 3;
		    }
		}
	    }

	    // Once the blast has started the missile itself is no longer drawn.
	    if (baozhadelay > 1) {
		baozhadelay--;
		if (baozhadelay == 2) {
		    // 喷泉粒子投入
		    netPower.add(5);
		    netIndex.add(0);
		    netEnds.add(new Point((position.left + position.right) / 2,
			    (position.top + position.bottom) / 2));
		}
	    } else {
		// Only a missile that has not hit is drawn, with the glow layer over it.
		if (baozhadelay == 0) {
		    Matrix amatrixfeidan = new Matrix();
		    amatrixfeidan.setTranslate(centerX - scale
			    * feidanBitmap[0].getWidth() / 2, centerY - scale
			    * feidanBitmap[0].getHeight() / 2);
		    amatrixfeidan.preRotate(curDegree, scale
			    * feidanBitmap[0].getWidth() / 2, scale
			    * feidanBitmap[0].getHeight() / 2);
		    amatrixfeidan.preScale(scale, scale);

		    canvas.drawBitmap(feidanBitmap[0], amatrixfeidan, null);
		    canvas.drawBitmap(feidanBitmap[1], amatrixfeidan,
			    fuwuqiflashPaint);
		}
	    }
	    // The trail leaves from a base w/3 wide, h/1.5 behind the centre, across the heading.
	    float feidandrawwidth = scale * feidanBitmap[0].getWidth();
	    float feidandrawhight = scale * feidanBitmap[0].getHeight();
	    float shiftamountx = Math.abs((float) (feidandrawhight / 1.5f * Math
		    .sin(aradius)));
	    float shiftamounty = Math.abs((float) (feidandrawhight / 1.5f * Math
		    .cos(aradius)));
	    shiftamountx = rightgo * shiftamountx;
	    shiftamounty = downgo * shiftamounty;

	    float weiqistartx = centerX - shiftamountx;
	    float weiqistarty = centerY - shiftamounty;
	    int dibianx1 = (int) (weiqistartx - rightgo
		    * Math.abs((float) (feidandrawwidth / 6.0f
			    * Math.cos(aradius))));
	    int dibiany1 = (int) (weiqistarty + downgo
		    * Math.abs((float) (feidandrawwidth / 6.0f
			    * Math.sin(aradius))));
	    int dibianx2 = (int) (weiqistartx + rightgo
		    * Math.abs((float) (feidandrawwidth / 6.0f
			    * Math.cos(aradius))));
	    int dibiany2 = (int) (weiqistarty - downgo
		    * Math.abs((float) (feidandrawwidth / 6.0f
			    * Math.sin(aradius))));
	    aweiqiSet.refreshweiqis(canvas, aradius, new Point(dibianx1,
		    dibiany1), new Point(dibianx2, dibiany2), -rightgo, -downgo);
	    zhenindex++;
	    fuwuqiflashPaint.setAlpha(255);
	}
    }

	/**
	 * A laser drone kept to the lower middle of the screen. It locks onto a monster inside its
	 * zone, flies at it, and fires a beam for 15 frames when the beam line crosses the monster,
	 * dealing damage on some of those frames.
	 */
	class jiguangfuwu{
		 public RectF position;  
		 public float scale=1f;
		 public float speed=1;
		 public double target=-1;  
		 public int power=5;
		 public int curDegree=0;  
		 public int lastDegree=0;  
		 public int lastrightgo=0;  
		 public int lastdowngo=0;  
		 public int shiftdelay=0;
		 public int baozhadelay=0;
		 public int FEIDANDELAY=20;
		 public int zhenindex=0;
		 ParticleSet aweiqiSet=null;
		 
		  public int lastCenterX;  
		  public int lastCenterY;

		public int jiguanglen=200;
		Paint ajiguangPaint=new Paint();
		int curlevel=0;
		boolean stayflag=false;
		MPoint laste2=null;
		public jiguangfuwu(int level,double targetid,float spd,float ascale,int apower,int centerX, int centerY) {
			curlevel=level;
			target=targetid;
			speed=spd;
			power=apower;
			scale=ascale;
			position = new RectF(centerX - jiguangfuBitmap[0].getWidth() / 2, centerY - jiguangfuBitmap[0].getHeight() / 2, jiguangfuBitmap[0].getWidth() / 2 + centerX, jiguangfuBitmap[0].getHeight() / 2 + centerY);
			   lastCenterX=centerX;
			   lastCenterY=centerY;
			   // Example: height 1080 at pinmushipei 2 gives 270 × 2 = 540 px.
			   jiguanglen=(int)(totalHight/4*pinmushipei); 
			   aweiqiSet=new ParticleSet();
		}
		
		public void refresh(Canvas canvas) {
				EggItem aitem = null;
				boolean mubiaovalid=false;
				MPoint e1 = new MPoint((position.left+position.right)/2f,(position.top+position.bottom)/2f);
				MPoint e2 = new MPoint(totalWidth/2,totalHight*3/4);
				// A target that still exists overrides the wandering.
				if(target!=-1){
					int eggindex=0;
					for(;eggindex<eggitems.size();eggindex++){
						aitem=eggitems.get(eggindex);
						if(aitem.ItemId==target) {
							break;
						}
					}
					if(eggindex<eggitems.size()){
						e2 = new MPoint((aitem.positon.left+aitem.positon.right)/2,(aitem.positon.top+aitem.positon.bottom)/2);
						mubiaovalid=true;
						stayflag=false;
					}
				}
				// The zone is the lower middle of the screen shrunk by the weapon's range: range 1
				// spans x W/4..3W/4 and y H/2..H; range 0.5 pulls each side in by W/8 and H/8. A
				// drone outside it drops its target.
				if(e1.x<totalWidth/4+totalWidth/2*((1-MainActivity.mTFWQ.baseattackrange)/2)||e1.x>totalWidth*3/4-totalWidth/2*((1-MainActivity.mTFWQ.baseattackrange)/2)||e1.y<totalHight/2+totalHight/2*((1-MainActivity.mTFWQ.baseattackrange)/2)||e1.y>totalHight-totalHight/2*((1-MainActivity.mTFWQ.baseattackrange)/2)){
					mubiaovalid=false;
					this.baozhadelay=0;this.shiftdelay=0;
				}
				if(mubiaovalid==false){
					//如果场地中存在鸡蛋
					boolean isvalid=false;
					// The search starts at a random index and takes the first monster whose centre
					// lies strictly inside the zone.
					if(eggitems.size()>0){ 
						int startindex=(int)(eggitems.size()*Math.random());
						//寻找合法目标
						int k=0;
						for(;k<eggitems.size();k++){ 
							aitem=eggitems.get((k+startindex)%eggitems.size());
							int centerax=(aitem.positon.left+aitem.positon.right)/2;
							int centeray=(aitem.positon.top+aitem.positon.bottom)/2;
							if(!(centerax>totalWidth/4+totalWidth/2*((1-MainActivity.mTFWQ.baseattackrange)/2)&&centerax<totalWidth*3/4-totalWidth/2*((1-MainActivity.mTFWQ.baseattackrange)/2)&&centeray>totalHight/2+totalHight/2*((1-MainActivity.mTFWQ.baseattackrange)/2)&&centeray<totalHight-totalHight/2*((1-MainActivity.mTFWQ.baseattackrange)/2))) {
								continue;}
							break;
						}  
						if(k<eggitems.size()){
							this.stayflag=false;
							isvalid=true;
							//新目标
							int targetindex=(k+startindex)%eggitems.size();
							aitem=eggitems.get(targetindex);
							target=aitem.ItemId;
							e2 = new MPoint((aitem.positon.left+aitem.positon.right)/2,(aitem.positon.top+aitem.positon.bottom)/2);
							this.baozhadelay=0;
							this.shiftdelay=0;
						}
					}    
					//如果目前不存在合法目标
					if(isvalid==false){
						// Without a target the drone wanders to a random point within ±W/6 and
						// ±H/6 at an eighth of its speed, until it gets within a pixel or leaves
						// the lower middle box.
						if(!stayflag) { 
							int tpx=(int)(e1.x+totalWidth/6-totalWidth/3*Math.random());
							int tpy=(int)(e1.y+totalHight/6-totalHight/3*Math.random());
							while(Math.abs(tpx-e1.x)<=1&&Math.abs(tpy-e1.y)<=1) {
								tpx=(int)(e1.x+totalWidth/6-totalWidth/3*Math.random());
								tpy=(int)(e1.y+totalHight/6-totalHight/3*Math.random());
							} 
							e2 =new MPoint(tpx, tpy);
							laste2=e2;
							stayflag=true; 
						}else {
							e2=laste2;
							boolean outbound=false;
							if(e1.x<totalWidth/4||e1.x>totalWidth*3/4||e1.y<totalHight/2||e1.y>totalHight){outbound=true;}
							if((Math.abs(e2.x-e1.x)<=1&&Math.abs(e2.y-e1.y)<=1)||outbound){ 
								stayflag=false;
							}
						}
					} 
				}      
				curDegree=0;
				int rightgo=0;  
				int downgo=-1;
				float targetx=0;
				float targety=0;
				double aradius=Math.toRadians(curDegree);
				{   
					float absy = Math.abs(e2.getY() - e1.getY());
					float absx = Math.abs(e2.getX() - e1.getX()); 
					int curdistance=(int)Math.sqrt(absx*absx+absy*absy);;
					
					int degree = 90; 
					if(absx != 0){
						degree = (int) ((Math.atan(absy / absx) / 3.14)* 180)-90;;
					}
					if((e2.getX() > e1.getX() && e2.getY() < e1.getY())){
						curDegree = 0 - degree;
						rightgo=1;  
						downgo=-1;
						
					}else if((e2.getX() > e1.getX() && e2.getY() > e1.getY())){
						curDegree = 90  + 90  + degree;
						rightgo=1;  
						downgo=1;
					}
					else if((e2.getX() < e1.getX() && e2.getY() > e1.getY())){
						curDegree = 90  + 90  - degree;
						rightgo=-1;  
						downgo=1;
					}
					else if((e2.getX() < e1.getX() && e2.getY() < e1.getY())){
						curDegree = degree + 360;
						rightgo=-1;  
						downgo=-1;
					}  
					else curDegree=0; 
					// While the beam fires, the heading stays on the one it had when it started.
					if(this.baozhadelay>0){
						curDegree=this.lastDegree;
						rightgo=this.lastrightgo;  
						downgo=this.lastdowngo;
					}
					// Same speed law as the missile: speed × (distance/50 + W/100), divided by 8
					// while wandering.
					float speed=this.speed*(float)(((float)curdistance/(float)totalWidth*totalWidth/50f+totalWidth/100));
					if(stayflag)speed/=8f;  
					aradius=Math.toRadians(curDegree);
					if(shiftdelay>0)shiftdelay--;
					else{ 
						float shiftamountx=Math.abs((float)(speed*Math.sin(aradius)));
						float shiftamounty=Math.abs((float)(speed*Math.cos(aradius)));
						position.left+=rightgo*shiftamountx;
						position.right+=rightgo*shiftamountx; 
						position.top+=downgo*shiftamounty;
						position.bottom+=downgo*shiftamounty; 
					} 
					
					targetx=(position.left+position.right)/2f;
					targety=(position.top+position.bottom)/2f; 
				}
				//画飞机 
				int feidanindex=2;
				// Frame 2 is the drone's body; frame 0 is the charge glow and frame 1 the beam.
				Matrix amatrix=new Matrix();
				if(feidanindex<jiguangfuBitmap.length){
					amatrix.setTranslate(targetx-this.scale*jiguangfuBitmap[feidanindex].getWidth()/2f, targety-this.scale*jiguangfuBitmap[feidanindex].getHeight()/2f);
					amatrix.preRotate((float)curDegree,this.scale*jiguangfuBitmap[feidanindex].getWidth()/2f,this.scale*jiguangfuBitmap[feidanindex].getHeight()/2f);
					amatrix.preScale(this.scale,this.scale);
					canvas.drawBitmap(jiguangfuBitmap[feidanindex], amatrix, null);
				}
				//画投弹威力
				float feidandrawwidth=(this.scale*jiguangfuBitmap[0].getWidth());//飞弹的图片绘制宽度
				float feidandrawhight=(float)(this.scale*jiguangfuBitmap[0].getHeight());//飞弹的图片绘制高度  
				float shiftamountx=Math.abs((float)(feidandrawhight/1.5f*Math.sin(aradius)));//如果想将飞弹放到头顶 
				float shiftamounty=Math.abs((float)(feidandrawhight/1.5f*Math.cos(aradius)));//请使用这两个量 
				//回旋波源角（有飞机图标那个）  
				final float weiqistartx=(float)(targetx-rightgo*shiftamountx);//起始位置x
				final float weiqistarty=(float)(targety-downgo*shiftamounty);//起始位置y 
				
				// The beam runs from h/1.9 in front of the centre to jiguanglen beyond that, along
				// the heading.
				float shiftamountxjx=Math.abs((float)((feidandrawhight/1.9f+jiguanglen)*Math.sin(aradius)));//激光的结束位置
				float shiftamountyjx=Math.abs((float)((feidandrawhight/1.9f+jiguanglen)*Math.cos(aradius)));  
				
				float shiftamountxdb=Math.abs((float)((feidandrawhight/1.9f)*Math.sin(aradius)));//定位飞机到头顶的距离 
				float shiftamountydb=Math.abs((float)((feidandrawhight/1.9f)*Math.cos(aradius)));
				
				float dingbianCenterX=targetx+rightgo*shiftamountxdb;//定位
				float dingbianCenterY=targety+downgo*shiftamountydb;//定位
				
				float jiguangjiesuCenterX=targetx+rightgo*shiftamountxjx;//激光的结束位置
				float jiguangjiesuCenterY=targety+downgo*shiftamountyjx;
				
				int dibianx1=(int) (weiqistartx-rightgo*Math.abs((float)(feidandrawwidth/6f*Math.cos(aradius))));//威气底边点1的x 
				int dibiany1=(int) (downgo*Math.abs((float)(feidandrawwidth/6f*Math.sin(aradius)))+weiqistarty);//威气底边点1的y
				int dibianx2=(int) (rightgo*Math.abs((float)(feidandrawwidth/6f*Math.cos(aradius)))+weiqistartx);//威气底边点2的x
				int dibiany2=(int) (weiqistarty-downgo*Math.abs((float)(feidandrawwidth/6f*Math.sin(aradius))));//威气底边点2的y 
				
				//如果目标处于激光火力范围之内，爆炸
				if(aitem!=null&&isLineIntersectRectangle((int)dingbianCenterX, (int)dingbianCenterY, (int)jiguangjiesuCenterX, (int)jiguangjiesuCenterY, aitem.positon.left, aitem.positon.top, aitem.positon.right, aitem.positon.bottom)){
					// On contact the beam fires for 15 frames; shiftdelay holds the drone still
					// for the same time.
					if(baozhadelay==0){
						this.lastDegree=this.curDegree;  
						this.lastrightgo=rightgo;  
						this.lastdowngo=downgo;
						baozhadelay=15;
						shiftdelay=baozhadelay;
					}
				}
				//画激光
				if(baozhadelay>0){  
					
				baozhadelay--;   
				// The beam's alpha pulses on a 10-frame triangle.
				int alpha=(50-baozhadelay)%10;
				if(alpha>5) alpha=10-alpha; 
				alpha=(int) (255*(alpha/5.f));
				this.ajiguangPaint.setAlpha(alpha);   
				
				//画激光充能
				 				Matrix amatrix1=new Matrix();
				 				amatrix1.setTranslate(targetx-this.scale*jiguangfuBitmap[0].getWidth()/2f, targety-this.scale*jiguangfuBitmap[0].getHeight()/2f);
				 				amatrix1.preRotate((float)curDegree,this.scale*jiguangfuBitmap[0].getWidth()/2f,this.scale*jiguangfuBitmap[0].getHeight()/2f);
				 				amatrix1.preScale(this.scale,this.scale); 
				 				//向画布上画，为了描述清楚起见，此处将这两个参数的作用解释一下
				 				//1 图片（也就是说哪张图片） 
				 				//2 特效效果（例如旋转效果等，即这种特效在matrix中，即matrix中设置）  
				 				//3 笔画效果（即画笔）
				 				canvas.drawBitmap(jiguangfuBitmap[0], amatrix1, this.ajiguangPaint);  
				 				
				 				float shizhong=6*pinmushipei;
				 				
				 				canvas.save();
				 				canvas.translate((jiguangjiesuCenterX+dingbianCenterX)/2f, (jiguangjiesuCenterY+dingbianCenterY)/2f);
				 				canvas.rotate(this.curDegree);	
				 				// The beam picture is scaled so that its height equals jiguanglen.
				 				float tpscale=(float)this.jiguanglen/(float)jiguangfuBitmap[1].getHeight();
				 				canvas.scale(tpscale, tpscale);
				 				canvas.drawBitmap(jiguangfuBitmap[1],(float)-jiguangfuBitmap[1].getWidth()/2f, (float)-jiguangfuBitmap[1].getHeight()/2f, this.ajiguangPaint);
				 				
				 				canvas.restore();
				 				
				 				// Damage falls on frames with baozhadelay % 5 below int(2·rate),
				 				// at least 1. Rate 1 strikes at 11, 10, 6, 5, 1 and 0: six times
				 				// at power × 2..4.
				 				int modenum=(int)(2*MainActivity.mTFWQ.baseattackrate);if(modenum<1)modenum=1;
				 				if(baozhadelay%5<modenum){
				 					int	powerindex=(int)(2+Math.random()*3);
				 					// 激光扫中目标时按威力结算伤害
				 					if(aitem!=null)
				 						hitEgg(aitem,power*powerindex,(int)targetx,(int)targety);
				 				} 
				}
				if(this.aweiqiSet!=null) {  
					this.aweiqiSet.refreshweiqis(canvas,aradius,new Point(dibianx1, dibiany1),new Point(dibianx2, dibiany2),(int)-rightgo,(int)-downgo);
				}

				zhenindex++;
		 }
	}

    /**
     * A machine-gun ship that roams the middle of the screen with up to four guns. Each gun locks
     * onto a monster in its range and fires bullets into the bomb lists, which refreshBombs
     * resolves.
     */
    class jiqiangfuwu {//武器类
        public float scale = 1;//设置视图缩放
        public float speed = 1;//速度
        public int power = 5;//攻击力
        public int lastDegree = 0;//上次武器角度
        public int shiftdelay = 0;
        public int baozhadelay = 0;
        public int FEIDANDELAY = 20;//20帧时延
        public int zhenindex = 0;//帧index

        ParticleSet aweiqiSet = null;//尾焰

        public double[] target;//目标
        public int[] curDegree;//攻击角度
        public int jiguanglen = 200;//激光长度
        Paint ajiguangPaint = new Paint();//创建画笔
        public RectF position;//位置
        public int lastCenterX;//上次中心
        public int lastCenterY;//上次中心

        int curlevel = 0;//当前激活等级

        int[] paotazhenindex;
        int[] shotdelay;

        boolean stayflag = false;//小停留特效
        MPoint laste2 = null;

        int shiprightgo = 0;//左右
        int shipdowngo = 0;//上下

        float SHIFTAMOUNTX = 0, SHIFTAMOUNTY = 0;//前进步长，随画面大小而变化

        int persistdelay = 0;//持续延迟，防微动

        public jiqiangfuwu(int level, float spd, float ascale, int apower, int centerX,
                           int centerY) {//固有参数--等级   --起始
            // Integer arithmetic: W 1920 gives (12 + 19)/8 = 3 pixels a frame before the speed
            // factor.
            SHIFTAMOUNTX = (AppView.totalWidth / 150 + AppView.totalWidth / 100) / 8;//每次前进水平方向像素量
            SHIFTAMOUNTX *= spd;
            SHIFTAMOUNTY = SHIFTAMOUNTX;//每次前进垂直方向像素量

            //等级-------------------------------------------------------
            curlevel = MainActivity.mTFWQ.num;
            // One gun per mTFWQ.num; the drawing loop uses at most four.
            target = new double[curlevel];
            curDegree = new int[curlevel];
            paotazhenindex = new int[curlevel];
            shotdelay = new int[curlevel];
            for (int i = 0; i < target.length; i++) {
                target[i] = -1;
                curDegree[i] = 0;
                paotazhenindex[i] = 0;
                shotdelay[i] = 0;
            }

            speed = spd;//--------------------速度
            power = apower;//---------------功率
            scale = ascale;
            //位置-------------------------------------------------------
            position =
                    new RectF(centerX - jiqiangfuBitmap[0].getWidth() / 2, centerY
                            - jiqiangfuBitmap[0].getHeight() / 2,
                            jiqiangfuBitmap[0].getWidth() / 2 + centerX,
                            jiqiangfuBitmap[0].getHeight() / 2 + centerY);
            lastCenterX = centerX;
            lastCenterY = centerY;
            jiguanglen = (int) (totalHight / 4 * pinmushipei);

            // The starting direction is random, but never both axes zero.
            aweiqiSet = new ParticleSet();

            //游动随机---------------------------------
            while (shiprightgo == 0 && shipdowngo == 0) {
                float arate = (float) Math.random();
                if (arate < 0.33f) shiprightgo = 1;
                else if (arate < 0.66f) shiprightgo = -1;
                else shiprightgo = 0;

                arate = (float) Math.random();
                if (arate < 0.33f) shipdowngo = 1;
                else if (arate < 0.66f) shipdowngo = -1;
                else shipdowngo = 0;
            }
        }

        public void refresh(Canvas canvas) {//刷新

            float shipwidth = scale * jiqiangfuBitmap[0].getWidth();
            float shiphight = scale * jiqiangfuBitmap[0].getHeight();
            float shipcenterX = (position.left + position.right) / 2;//中心
            float shipcenterY = (position.top + position.bottom) / 2;

            //四边------------------------------------------------------------
            float nextleft = shipcenterX - shipwidth / 2 + shiprightgo * SHIFTAMOUNTX;//位置像素
            float nextright = shipwidth / 2 + shipcenterX + shiprightgo * SHIFTAMOUNTX;
            float nexttop = shipcenterY - shiphight / 2 + shipdowngo * SHIFTAMOUNTY;
            float nextbottom = shiphight / 2 + shipcenterY + shipdowngo * SHIFTAMOUNTY;
            boolean isbound = false;
            // On reaching the box W/6..5W/6 × H/6..5H/6, the ship heads away from that edge or
            // stops on that axis at random, retrying until it moves on some axis.
            do {
                if (nextleft <= totalWidth / 6) {
                    if (Math.random() < 0.5) shiprightgo = 1;//-碰撞方向是反转
                    else shiprightgo = 0;
                    isbound = true;
                }
                if (nextright >= totalWidth * 5 / 6) {
                    if (Math.random() < 0.5) shiprightgo = -1;
                    else shiprightgo = 0;
                    isbound = true;
                }
                if (nexttop <= totalHight / 6) {
                    if (Math.random() < 0.5) shipdowngo = 1;
                    else shipdowngo = 0;
                    isbound = true;
                }
                if (nextbottom >= totalHight * 5 / 6) {
                    if (Math.random() < 0.5) shipdowngo = -1;
                    else shipdowngo = 0;
                    isbound = true;
                }
            } while (isbound && shipdowngo == 0
                    && shiprightgo == 0);
            // After a bounce the course holds for 50..174 frames. Otherwise, when the hold runs
            // out, a new random course is picked, standing still included, and held for 35..159
            // frames.
            if (persistdelay > 0)
                --persistdelay;
            if (isbound)
                persistdelay = (int) (50 + 125 * Math.random());
            else {
                if (persistdelay == 0) {
                    float arate = (float) Math.random();
                    if (arate < 0.33f)
                        shiprightgo = 1;
                    else if (arate < 0.66f)
                        shiprightgo = -1;
                    else
                        shiprightgo = 0;

                    arate = (float) Math.random();
                    if (arate < 0.33f)
                        shipdowngo = 1;
                    else if (arate < 0.66f)
                        shipdowngo = -1;
                    else
                        shipdowngo = 0;
                    persistdelay = (int) (35 + 125 * Math.random());
                }
            }
            Matrix amatrix = new Matrix();// 创建操作图片用的matrix对象
            // The ship is never turned.
            amatrix.setTranslate(shipcenterX - shipwidth / 2, shipcenterY - shiphight / 2);// 设置位移
            amatrix.preRotate(0, shipwidth / 2, shiphight / 2);// 设置角度旋转
            amatrix.preScale(scale, scale);// 设置缩放
            canvas.drawBitmap(jiqiangfuBitmap[0], amatrix, null);

            // 中心控制------------------------------------------------------------
            position.left += shiprightgo * SHIFTAMOUNTX;
            // The ship moves after being drawn, so the picture lags its rect by one step.
            position.right += shiprightgo * SHIFTAMOUNTX;
            position.top += shipdowngo * SHIFTAMOUNTY;
            position.bottom += shipdowngo * SHIFTAMOUNTY;

            //基础机枪---------------------------------------------
            for (int curpaota = 0; curpaota < curlevel && curpaota < 4; ++curpaota) {
                // Guns sit at −3/8, −1/8, +1/8 and +3/8 of the ship's width from its centre.
                EggItem aitem = null;
                boolean mubiaovalid = false;

                MPoint e1 = null;//炮点
                // Each gun keeps its own target, heading, frame and firing time.
                switch (curpaota) {
                    case 0:
                        e1 = new MPoint(shipcenterX - 3 * shipwidth / 8, shipcenterY);
                        break;
                    case 1:
                        e1 = new MPoint(shipcenterX - shipwidth / 8, shipcenterY);
                        break;
                    case 2:
                        e1 = new MPoint(shipcenterX + shipwidth / 8, shipcenterY);
                        break;
                    case 3:
                        e1 = new MPoint(shipcenterX + 3 * shipwidth / 8, shipcenterY);
                        break;
                    default:
                        break;
                }
                // With no target a gun points straight up.
                MPoint e2 = new MPoint(e1.x, 0);//起始目标
                if (target[curpaota] != -1) {
                    int eggindex = 0;
                    for (; eggindex < eggitems.size(); eggindex++) {
                        aitem = eggitems.get(eggindex);
                        if (aitem.ItemId == target[curpaota])
                            break;
                    }
                    if (eggindex < eggitems.size()) {
                        e2 =
                                new MPoint((aitem.positon.left + aitem.positon.right) / 2,
                                        (aitem.positon.top + aitem.positon.bottom) / 2);// 目标中心
                        mubiaovalid = true;
                        stayflag = false;
                        // A newly found or kept target starts a burst of 10..24 frames, but only
                        // when no burst is running.
                        if (shotdelay[curpaota] == 0)
                            shotdelay[curpaota] = (int) (10.0 + Math.random() * 15.0);
                    }
                }
                if (mubiaovalid == false && eggitems.size() > 0) {
                    int startindex = (int) (eggitems.size() * Math.random());//随机
                    // A gun's range is a box W/4·range by H/4·range, measured from the gun to the
                    // monster's centre on each axis.
                    int basewidth =
                            (int) (totalWidth / 4 * MainActivity.mTFWQ.baseattackrange);//-----------最大攻击范围----------------
                    int basehight =
                            (int) (totalHight / 4 * MainActivity.mTFWQ.baseattackrange);//-----------最大攻击范围----------------

                    int k = 0;
                    for (k = 0; k < eggitems.size(); ++k) {//找一个目标
                        aitem = eggitems.get((k + startindex) % eggitems.size());
                        int centerax = (aitem.positon.left + aitem.positon.right) / 2;
                        int centeray = (aitem.positon.top + aitem.positon.bottom) / 2;
                        if (Math.abs(centerax - e1.x) < basewidth
                                && Math.abs(centeray - e1.y) < basehight) {
                            break;
                        }
                    }
                    if (k < eggitems.size()) {
                        int targetindex = (k + startindex) % eggitems.size();
                        aitem = eggitems.get(targetindex);
                        target[curpaota] = aitem.ItemId;// ID
                        e2 =
                                new MPoint((aitem.positon.left + aitem.positon.right) / 2,
                                        (aitem.positon.top + aitem.positon.bottom) / 2);// 目标中心
                        if (shotdelay[curpaota] == 0)
                            shotdelay[curpaota] = (int) (10.0 + Math.random() * 15.0);
                    }
                }
                // Same heading law as the missile and the drone.
                curDegree[curpaota] = 0;
                int rightgo = 0;// 动画方向
                int downgo = -1;// 动画方向

                float absy = Math.abs(e2.getY() - e1.getY());
                float absx = Math.abs(e2.getX() - e1.getX());
                int i = (int) Math.sqrt(absx * absx + absy * absy);// 根号下（x1-x2）平方+（y1-y2）平方
                int degree = 90;// 炮塔角度
                if (absx != 0)
                    degree = (int) (Math.atan(absy / absx) / 3.14 * 180) - 90;
                if (e2.getX() > e1.getX() && e2.getY() < e1.getY()) {// 右上
                    curDegree[curpaota] = 0 - degree;
                    rightgo = 1;
                    downgo = -1;
                } else if (e2.getX() > e1.getX() && e2.getY() > e1.getY()) {// 右下
                    curDegree[curpaota] = degree + 180;
                    rightgo = 1;
                    downgo = 1;
                } else if (e2.getX() < e1.getX() && e2.getY() > e1.getY()) {// 左下
                    curDegree[curpaota] = 180 - degree;
                    rightgo = -1;
                    downgo = 1;
                } else if (e2.getX() < e1.getX() && e2.getY() < e1.getY()) {// 左上
                    curDegree[curpaota] = degree + 360;
                    rightgo = -1;
                    downgo = -1;
                } else
                    curDegree[curpaota] = 0;

                double aradius = Math.toRadians(curDegree[curpaota]);
                Matrix amatrix1 = new Matrix();// 新建
                amatrix1.setTranslate(e1.x - scale * jiqiangfuBitmap[1].getWidth() / 2, e1.y
                        - scale * jiqiangfuBitmap[1].getHeight() / 2);// 中点设定
                amatrix1.preRotate(curDegree[curpaota], scale
                        * jiqiangfuBitmap[1].getWidth() / 2, scale
                        * jiqiangfuBitmap[1].getHeight() / 2);// 中点动画圆心
                amatrix1.preScale(scale, scale);// 倍数缩放
                // While bursting, the muzzle frames 2..5 cycle; at rest frame 2 shows. The gun
                // picture, frame 1, is drawn on top in both cases.
                if (shotdelay[curpaota] > 0) {
                    --shotdelay[curpaota];
                    canvas.drawBitmap(jiqiangfuBitmap[paotazhenindex[curpaota] % 4 + 2],
                            amatrix1, null);//冲击波动画
                    paotazhenindex[curpaota]++;
                    // On even frames a bullet leaves with a chance of 0.5 × rate: at rate 1, one
                    // bullet every four frames per gun on average.
                    if (syscount % 2 == 0 && aitem != null
                            && Math.random() < 0.5f * MainActivity.mTFWQ.baseattackrate) {
                        float feidandrawhight = scale * jiqiangfuBitmap[1].getHeight();
                        //枪头发射------------------------------------------------------------------
                        float shiftamountxdb =
                                Math.abs((float) (feidandrawhight / 1.9f * Math.sin(aradius)));
                        float shiftamountydb =
                                Math.abs((float) (feidandrawhight / 1.9f * Math.cos(aradius)));
                        float dingbianCenterX = e1.x + rightgo * shiftamountxdb;
                        float dingbianCenterY = e1.y + downgo * shiftamountydb;
                        Point bombend1 =
                                new Point((aitem.positon.left + aitem.positon.right) / 2,
                                        (aitem.positon.top + aitem.positon.bottom) / 2);
                        Point bombstart1 =
                                new Point((int) (dingbianCenterX), (int) (dingbianCenterY));
                        // The bullet leaves from the muzzle's left, right or centre at random.
                        float locrate = (float) Math.random();//-----------随机点特效--------------
                        if (locrate < 0.33f) {
                            int dibianx1 =
                                    (int) (dingbianCenterX - rightgo
                                            * Math.abs((float) (feidandrawhight / 10 * Math.cos(aradius))));
                            int dibiany1 =
                                    (int) (dingbianCenterY - downgo
                                            * Math.abs((float) (feidandrawhight / 10 * Math.sin(aradius))));
                            bombstart1.x = dibianx1;
                            bombstart1.y = dibiany1;// 左
                        } else if (locrate < 0.66f) {
                            int dibianx2 =
                                    (int) (rightgo
                                            * Math.abs((float) (feidandrawhight / 10 * Math.cos(aradius))) + dingbianCenterX);
                            int dibiany2 =
                                    (int) (downgo
                                            * Math.abs((float) (feidandrawhight / 10 * Math.sin(aradius))) + dingbianCenterY);
                            bombstart1.x = dibianx2;
                            bombstart1.y = dibiany2;// 右
                        }
                        bombStarts.add(bombstart1);
                        bombEnds.add(bombend1);
                        bombIndex.add(0);// 起始绘制帧
                        // refreshBombs doubles this and multiplies by baseattackrate: 120 at rate
                        // 1.
                        bombPower.add(60);
                        bombDegrees.add(curDegree[curpaota]);
                        bombPoints.add(bombstart1);
                    }
                } else
                    canvas.drawBitmap(jiqiangfuBitmap[2], amatrix1, null);
                canvas.drawBitmap(jiqiangfuBitmap[1], amatrix1, null);
            }

            //尾焰------------------------------------------------------------
            float feidandrawhight = shiphight;
            // The exhaust starts from two points shiphight/1.8 below the centre, shipwidth/12
            // either side of it.
            float shiftamounty = Math.abs(feidandrawhight / 1.8f);// 动画偏移量向量长度
            float weiqistartx = shipcenterX;
            float weiqistarty = shipcenterY + shiftamounty;

            weiqistartx = shipcenterX - 1f * shipwidth / 12;
            weiqistarty = shipcenterY;
            int dibianx1 = (int) weiqistartx;
            int dibiany1 = (int) (weiqistarty + shiftamounty);

            weiqistartx = shipcenterX + 1f * shipwidth / 12;
            weiqistarty = shipcenterY;
            int dibianx2 = (int) weiqistartx;
            int dibiany2 = (int) (weiqistarty + shiftamounty);
            if (aweiqiSet != null)
                aweiqiSet.refreshweiqis(canvas, 0.0, new Point(dibianx1, dibiany1),
                        new Point(dibianx2, dibiany2), shiprightgo, -shipdowngo);
            ++zhenindex;
        }
    }
}
