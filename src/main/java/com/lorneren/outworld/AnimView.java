package com.lorneren.outworld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.particle.ParticlepicSet;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

/** 主游戏界面 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
        Runnable, View.OnTouchListener{

	/**
	 * Directions are indexes 0 to 3, so ANIM_COUNT must stay one more than the largest of them for
	 * per-direction arrays to fit.
	 */
	public static final int ANIM_COUNT = 4;
	public static final int ANIM_DOWN = 0;
	public static final int ANIM_LEFT = 1;
	public static final int ANIM_RIGHT = 2;
	public static final int ANIM_UP = 3;
	public static final int MAX_CJ_LIZICHILDNUM=7;// 打击粒子子粒子个数
	public static final int MAX_CJ_LIZINUM=10;// 打击粒子个数
	static final int MAX_OLPLAYER_NUM=100;
	private static final int TILENUM = 8;
	private static final int TILETYPE = 8;
    /**
     * Static and not final. They are set at run time and shared by every AnimView, so a value
     * written by one view is seen by all of them.
     */
    public static float  TILE_HEIGHT; //保存窗口小图的高度
    public static float  TILE_WIDTH; // 保存窗口小图的宽度
    public static int   TILE_HEIGHT_COUNT; //保存窗口小图的总数
    public static int   TILE_WIDTH_COUNT; //保存窗口小图的总数
	public static final int TILE_NULL = 0;
	public static final int EVENTMAPTONGYONGID=99999;// 通用ID
	public static final int YUANGUPICNIUQUDELAY=25;// 原谷纽曲逻辑延迟
	public static final int YUANGUPICCOST=250;// 原谷单次消耗钻石消耗
	public static final int NPC_NOPE_TYPE_STARTINDEX=0; // 不能交互NPC的类型起始ID
	public static final int NPC_YAOSHUI_TYPE_STARTINDEX=1; //药水等补给品的类型起始ID
	public static final int NPC_HPREC_TYPE_STARTINDEX=2; //能量回复的类型起始ID
	public static final int NPC_CANGKU_TYPE_STARTINDEX=5; //仓库NPC类型起始ID
	public static final int NPC_BOSHI_TYPE_STARTINDEX=6; //博士NPC类型起始ID
	public static final int NPC_WUJIANG_TYPE_STARTINDEX=7; //武将NPC类型起始ID
	public static final int NPC_CHUANSONG_TYPE_STARTINDEX=8; //传送NPC类型起始ID
	public static final int NPC_FUDAI_TYPE_STARTINDEX=9; //奖励福袋类型起始ID
	/**
	 * The start IDs are declared out of numeric order: weapons start at 30, armour at 40 and
	 * stones at 50.
	 */
	public static final int NPC_HUJIA_TYPE_STARTINDEX=40; //护甲加工NPC类型起始ID
	public static final int NPC_WUQI_TYPE_STARTINDEX=30; //武器加工升级NPC类型起始ID
	public static final int NPC_FUSHI_TYPE_STARTINDEX=50; //附石加工升级NPC类型起始ID
	public static final int NPC_GUANKA_TYPE_STARTINDEX=100;// 关卡特殊节点NPC类型起始ID
	public static final int NPC_GUANKA_TYPE_STARTINDEXHL=199;// 关卡类型--黄龙ID
    public static final int NPC_ITEMNPC_TYPE_STARTINDEX=999;// 低级/新手武器强化的NPC
    public static final int NPC_ITEMNPC_TYPE_EXITMAIN=1000;
    public static final int NPC_NENGLIANG_TYPE=1001;// 能量收集NPC
    public static final int NPC_TYPE_YINGCANG=-1;// 隐藏类型
    public static final int NPC_QIANGHUALU_WUQI=10;// 武器强化炉类型
    public static final int NPC_QIANGHUALU_HUJIA=11;// 护甲强化炉类型
    public static final int MAPSHANGHAINUM=20;// 范围伤害地图的次数
    public static final int MAPSHANGHAITYPENUM=12;// 范围伤害地图的种类数
    public static final int MAPSHANGHAITYPE=10;// 范围伤害地图的基础ID
	public static final int DONGTAINUM=25;// 动态瓷砖个数
    /**
     * Each entry takes six consecutive slots, so a list of 12 values holds 2 entries. The user ID
     * of entry k sits at index k*6+5.
     */
    public static final int PAIHANG_LIST_NUM=6;// 个数/6(格式为:名次-奖励类型-奖励数量-武将名字-用户名字-用户ID)
    /**
     * In decimal these are 5634 and 5527, below the 5767 to 5782 codes declared further down.
     */
    private static final int SUBMIT_INFO_MSG=0x1602;// 提交排行榜的信息
    private static final int TONGXIN_QI_FLASH=0x1597;// 化气真气定时回复UI
    public static final int JIEJUDELAYSTART=2350;// 结局CG开启ID序号
    public static int[][] fugaicheng;//用来处理覆盖地图ID
    public static int[][] teshucheng;//用来处理特殊集互动
	/**
	 * These statics belong to the class rather than to a view. They keep their values across
	 * AnimView instances for as long as the class stays loaded.
	 */
	public static int timetoprocesstaskint1=0;//进行排行榜信息提交
	public static int timetoprocesstaskint2=0;//进行版本更新检测
	public static boolean exitgameflag=false;//游戏关闭标志
	/**
	 * There are three states, one per index 0 to 2, so the array length must match the state
	 * count.
	 */
	public static boolean []zhuangjiazhuangtai=new boolean[3];//护甲状态，0仅一件，1有两件，2有三件
	public static boolean oktorefreshChargeDialog=false;//能否刷新充钻对话框，在充值界面时刷新钻石和刷信息
	public static int npcliduiid=-1;
	public static int npcliduiexp=-1;
	public static int surfaceTalkType=-1;//SurfaceTalk接口种类 0,关卡对话 1,事件结束对话
	public static int surfaceTalkid=-1;//SurfaceTalk对话的ID号
	public static int npcjiarutype=-1;
	public static int npcjiaruid=-1;
	public static int npcjiaruexp=-1;
	public static int loadingprogress=0;// 加载进度
	public static String onlinefetchPath="";
	static final int[] WORLD_TARGET_MAP={7,13,22,19,26,33,54,44,48,56};
	public int[] allgift;
	public static int mLizitxid=-1;//基础粒子ID
	public OLPLAYER curolplayer;// 当前联机人物(点击谁)
	public static int lizicount=0;// 打击出来的粒子个数
	public static boolean jiejuTalkflag=false;// 结局后存档对话框的flag
	public static final String[] jiejuCGStr=new String[]{"/assets/cg/P1.jpg","/assets/cg/P2.jpg","/assets/cg/P3.jpg","/assets/cg/P4.jpg"};
	public static final String[] yuanguCGStr=new String[]{"/assets/cg/yuangu1.jpg","/assets/cg/yuangu2.jpg","/assets/cg/yuangu3.jpg","/assets/cg/yuangu4.jpg","/assets/cg/yuangu5.jpg"};
	public static boolean oktorefresh=false;// 地图跑状态变换时标志
	public static boolean feixingflag=false;// 地图跑状态变换时标志
	public static boolean timetoshowtask=false;// 联网登录标志
	public static boolean timetoshowwaitprog=false;// 联网登录标志
	public static boolean timetohideprog=false;// 联网登录标志
	public static boolean timetoprocesstaksflag=false;// 处理联网登录标志
	public static int taskindexinall=-1;// 联网登录标志
	public static boolean protectHeroflag=false;//保护主角宣统
	public static boolean duiseqchangeflag=false;//队伍顺序变化
	public boolean backanquanqu=true;//保证按键反应时间相适应
	public int locdelay=25;
	public static int initRecProgress=0; //初始化的进度
	private static int SHOWTALKVIEWID=5767;
	private static int HIDETALKVIEWID=5768;
	private static int REFRESHPANEL=5769;
	private static int SHOWJIEMIAN=5782;
	public static int xiaoqishowindex=0;//小器4方位持续时间
	public static int xiaoqixiaoshiindex=0;//当前召回类型
	public static int xiaoqiarrivedtype=0;//当前小器到达的方位
	public static int xiaoqinewdelay=10;//新建延迟
	public static double syscount=0.0;//时间起始
	public static boolean febreqflag=false;//发包Flag
	public int[] npccaozuoloc=new int[2];//NPC操作位置存储，供其他类使用。
	public static float scalerate=1;// dp缩放倍率
	/**
	 * These are packed ARGB ints with an alpha byte of 0xFF, which makes them negative as Java
	 * ints. Each array has seven colors.
	 */
	public static int[] color={-10092442,-10092391,-10092340,-10092289,-10079233,-10066177,-10053121};
	public static int[] color1={-16398337,-16390657,-16384010,-13369352,-9568269,-7274514,-4259852};
	public ChangJing mChangjing;
	/**
	 * Holds only the other players. The local player is held in heroplayer.
	 */
	ArrayList<RTPlayer> rtPlayers=new ArrayList<RTPlayer>();// 所有联机玩家信息(非自己)
	private int curOLMapId=-1;//缓存上次连机地图号
	NiuQu mNiuqu;
	int LocNum=-1;// 发位置包通信使用机制
	OLThread OLDataThread=null;// 联网模块 -- 操作信息
	private int OLDataThreadTTL=0;// 联网模块 --  TTL值
	public OLPLAYER heroplayer;
	String curPersonInfo="";
	int cur_jid=0;
	int cur_olmap_status=0;
	public static int mAnimationState=0;
	public static int curmapid=0;// 当前的地图
	private boolean bgmrefresh=true;
	/**
	 * The comment names 15 slots, 0 to 14, and both this array and testlogcount have length 15. A
	 * new slot must grow both arrays.
	 */
	public double[] testlogtime=new double[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};//0绘制/1动画/2攻击/3武器/4计时器/5aixy1/6aixy2/7光耗时/8光步2/9战斗/10死亡/11exp/12teback/13ateback/14back
	public int[] testlogcount=new int[15];
	Path caozuoPath=new Path();
	RectF caozuoHeadRect=new RectF();
	public TFWQANIMEVIEW tfwqanim=null;//事件接口动画显示
	public String[] guanghuanStr=new String[]{"/assets/npc/shenmishangrenguang1.png","/assets/npc/shenmishangrenguang2.png","/assets/npc/shenmishangrenguang3.png","/assets/npc/shenmishangrenguang4.png"};
	/**
	 * Sized from guanghuanStr.length, so adding a path grows this array too. guanghuanStr must
	 * stay declared above this line, because an instance initializer may not read a field declared
	 * later by its simple name.
	 */
	public Bitmap[] guanghuanBit=new Bitmap[guanghuanStr.length];
	/**
	 * Stays -1 until it is computed. Slot 0 of the result is the operation type, not an NPC.
	 */
	public int dnpcsize=-1;// 取得可相互作用的本地NPC个数，第一个为操作类型
	public int gccount=0;//点击攻城标志,控制刚进攻城提示
	public int shenyuancount=0;//化气真气
	public static final String[] yaoganList={"/assets/yaogan0.png","/assets/yaogan1.png","/assets/yaogan2.png"};
	public static int niuquchuansongcount=-1;// 纽曲传送后的时间段
	public static int niuquchuansongtype=-1;// 纽曲传送后的类型
	public static boolean initMapflag=true;
	public static int mHeroIndexX=0;
	public static int mHeroIndexY=0;
	public static int mScreenWidth=0;
	public static int mScreenHeight=0;
	public static float mMapPosX=0.0f;
	public static float mMapPosY=0.0f;
	public static float OFF_HERO_X=25;
	public static float OFF_HERO_Y=65;
	public static float HERO_STEP=10;
	Path yaoganpath=new Path();
    int lasping=-1;
	public NPCAdapter mNPCAdapter;
	public int unentermapcount=0;
	ToastUtil ToastUtils=null;
	public int worldmap_auto_exitdelay=0;
	public int ws_waittimeout=0;
	float ws_stroke=-1.0f;
	Paint wordPaint=new Paint();
	DashPathEffect ws_effect=null;
	/**
	 * The list is 21 paths: nine jpg background tiles, two png layers, then ten coordinate images
	 * numbered 1 to 10. worldBitmaps stays null until these are loaded.
	 */
	String[] worldBitmapStr={"/assets/cg/shijieditu0_01.jpg","/assets/cg/shijieditu0_02.jpg","/assets/cg/shijieditu0_03.jpg","/assets/cg/shijieditu0_04.jpg","/assets/cg/shijieditu0_05.jpg",
			"/assets/cg/shijieditu0_06.jpg","/assets/cg/shijieditu0_07.jpg","/assets/cg/shijieditu0_08.jpg","/assets/cg/shijieditu0_09.jpg","/assets/cg/shijieditu1.png","/assets/cg/shijieditu2.png",
			"/assets/cg/shijiezuobiao/1.png","/assets/cg/shijiezuobiao/2.png","/assets/cg/shijiezuobiao/3.png","/assets/cg/shijiezuobiao/4.png","/assets/cg/shijiezuobiao/5.png",
			"/assets/cg/shijiezuobiao/6.png","/assets/cg/shijiezuobiao/7.png","/assets/cg/shijiezuobiao/8.png","/assets/cg/shijiezuobiao/9.png","/assets/cg/shijiezuobiao/10.png"};
	/**
	 * Stays null until worldBitmapStr is loaded. Readers must handle the null case.
	 */
	Bitmap[] worldBitmaps=null;
	public Bitmap ws_buffer=null;
	public int worldDraw=0;
	public boolean isnowLoadingWB=false;
	public RectF wshijiaoRect=new RectF();
	public RectF wsjLocRect=new RectF();
	public float wsjspeed=0.0f;
	public int ws_autobackdelay=0;
	float ws_qrate=0.5f;
	// 世界地图上各区域的范围
	int[] ws_locx1={3,3,92,276,511,652,793,886,1101,915};
	int[] ws_locx2={198,239,339,485,780,905,1030,1134,1230,1113};
	int[] ws_locy1={3,800,344,145,200,264,329,490,680,821};
	int[] ws_locy2={144,956,544,274,348,401,455,664,806,924};
	float ws_Centerx=0.0f;
	float ws_Centery=0.0f;
	int ws_zhixiangdelay=0;
	public Bitmap[] mowangxinzang=new Bitmap[3];
	public int heroplayerid=-1;
	public double daibantime=-1.0;
	public int daibantype=-1;
	public int daibancount=0;
	/**
	 * Both coordinate arrays have ten slots, so at most ten positions can be stored at once.
	 */
	public float[] daibanX=new float[10];
	public float[] daibanY=new float[10];
	/**
	 * The rows hold 3, 8, 10 and 20 paths. Row 2 loads the daiban3 files and row 3 the daiban2
	 * files, so the row index does not follow the file number. Both of those rows end with
	 * daiban1_0.png, and daibanBit has to follow the same ragged row lengths.
	 */
	public String[][] daibanStr={{"/assets/npc/daiban0_0.png","/assets/npc/daiban0_1.png","/assets/npc/daiban0_2.png"},
			{"/assets/npc/daiban1_0.png","/assets/npc/daiban1_1.png","/assets/npc/daiban1_2.png","/assets/npc/daiban1_3.png","/assets/npc/daiban1_4.png",
			"/assets/npc/daiban1_5.png","/assets/npc/daiban1_6.png","/assets/npc/daiban1_7.png"},
			{"/assets/npc/daiban3_0.png","/assets/npc/daiban3_1.png","/assets/npc/daiban3_2.png","/assets/npc/daiban3_3.png","/assets/npc/daiban3_4.png",
			"/assets/npc/daiban3_5.png","/assets/npc/daiban3_6.png","/assets/npc/daiban3_7.png","/assets/npc/daiban3_8.png","/assets/npc/daiban1_0.png"},
			{"/assets/npc/daiban2_0.png","/assets/npc/daiban2_1.png","/assets/npc/daiban2_2.png","/assets/npc/daiban2_3.png","/assets/npc/daiban2_4.png",
			"/assets/npc/daiban2_5.png","/assets/npc/daiban2_6.png","/assets/npc/daiban2_7.png","/assets/npc/daiban2_8.png","/assets/npc/daiban2_9.png",
			"/assets/npc/daiban2_10.png","/assets/npc/daiban2_11.png","/assets/npc/daiban2_12.png","/assets/npc/daiban2_13.png","/assets/npc/daiban2_14.png",
			"/assets/npc/daiban2_15.png","/assets/npc/daiban2_16.png","/assets/npc/daiban2_17.png","/assets/npc/daiban2_18.png","/assets/npc/daiban1_0.png"}};
	public Bitmap[][] daibanBit;
	Bitmap ditushandianBit;// 小地图选中框
	Bitmap yasetangBit;// 小地图地图块填充
	Bitmap chuangBit;// 0,1
	Bitmap chuangBit1;// 2
	Bitmap chuangdan;// 子弹
	public Bitmap drawmapBitmap;//用于某个地图绘制在上面的层
	Bitmap caozuoopenBit;// 操作按钮打开时图片
	private Bitmap npcheadBit;// 头像
	private float[] zhizuotextY;//指引图片数字
	public Bitmap _bufferImage; //队列头像资源
	public Bitmap yuanguBitmap0;
	public Bitmap yuanguBitmap1;
	public Bitmap jiahuanchongbit;//甲换充UI
	private ANIMMEN mMen;
	private ANIMMEN mMenshu1;
	public Bitmap luzhangBit;
	NPCExchange exchanges;
	String mapjieshaoStr;
	float[] mMinMapX;
	float[] mMinMapY;
	public int[][] mMapView;
	public int[][] mMapAcotor;// 地图事件
	int[][] mMazeArray;
	public int[][] mCollision;// 碰撞点
	float totalMHight,totalMWidth;
	float[] ws_src,ws_dst;
	int ws_saveX,ws_saveY;// 世界地图的背景位置的起始点
	public float[] wsmoffsetx;
	public float[] wsmoffsety;
	public float[] wsmspeedx;
	public float[] wsmspeedy;
	public float[] tempnpcspeed;//临时加速度处理
	public boolean zoudaoheroflag;//走到主角标志
	public boolean dnpcdrawflag;//是否显示NPC名字
	public float[] launchingyoffset;//上下飞，小摆设变化记录
	public Bitmap[] paihangjiangpais;//排行榜牌子
	public int curpaihangbangindex;// 用于显示排行榜的标志
	public int []pingmuanimid;
	public int []pingmuanimcount;
	/**
	 * Blank final: Java requires every constructor to assign it exactly once, or the class does
	 * not compile. The same holds for PINGMUNPCTALKNUM and fengyeList.
	 */
	public final int PINGMUQIEHUANNUM;
	public int []pingmunumber;
	public int downflag;//flag

	private float mbanben;
	private float newbanben;
	private String[] pingmunpcStr;
	private final int PINGMUNPCTALKNUM;
	private String[] renwutext;
	public String[] pingmutianqiStr;
	public Bitmap []pingmutianqiBit;
	private String[] pingmuwuqiid;
	private Bitmap []pingmuwuqiBit;
	private String[] pingmuwuqinameStr;
	private String[][] pingmuwuqishuxingStr;
	private String[] pingmuwuqiStr;
	private int[] wuqishuxingcolor;
	public boolean dnpcshangflag;// 点击NPC上方会显示名称等信息
	public boolean feichuanfanhuiflag;// 飞艇掉头返回
	public boolean feixingtofeichuan;// 由飞行状态到飞艇状态
	public float feichuanfanhuix;// 飞艇掉头返回X
	public float feichuanfanhuiy;// 飞艇掉头返回Y
	public float jichuangx;// 飞艇掉头后飞行的X
	public float jichuangy;// 飞艇掉头后飞行的Y
	public int feichuancount;// 飞艇掉头的时间
	public boolean tangchuangflag;// 用户是否躺床上
	public String[] zoudaomenStr;// 走到时的门
	public String[] datingmenStr;// 走到时的门
	public String[] chaoxuemenStr;// 走到时的门
	public String[] chaoxuehexinmenStr;// 走到时的门
	public Bitmap[] menBit;
	public String[] youkuloumenStr;// 走到时的门
	public Bitmap[] youkuloumenBit;
	public String[] yanhuaStr;// 烟花
	public Bitmap[] yanhuaBit;
	Bitmap[] mBitmap;
	public boolean isReadyToExit;
	public float zaoyuzhanrateMax,zaoyuzhanrateMin,zaoyuzhanrate;
	ArrayList<Point> baoxiangindex;
	ArrayList<Integer> baoxiangzhuangtai;
	ArrayList<Integer> baoxiangcount;
	public String[] baoxiangItem;
	public String[] baoxiangStr;
	public Bitmap[] baoxiangBit;// 在用户选择后才加载
	public String[] renwutubiaoStr;
	public Bitmap[] renwutubiaoBit;
	public boolean resumesuc;
	public int gotogamedelay;

	String []ListStrs;
	Bitmap []listBitmaps;

	Bitmap bufferImage;
	Paint defaultPaint;

	String []zoudaodianStr;// 走到时的点
	Bitmap []zoudaodianBit;

	String []zoudaofeichuanStr;// 走到时的飞艇
	Bitmap []zoudaofeichuanBit;

	String [][][]zoudaoheroStr;// 走到时的主角
	Bitmap [][][]zoudaoheroBit;

	String []caocongStr;// 草丛
	Bitmap []caocongBit;

	String []zhuoshaoStr;// 打火石
	Bitmap []zhuoshaoBit;

	String []tanluStr;// 探路
	Bitmap []tanluBit;

	String []xunbaoStr;// 寻宝
	Bitmap []xunbaoBit;

	ArrayList<Integer> mapidlist;// 地图ID
	ArrayList<Integer> suijimapid;// 地图暂时随机ID
	int suijilastmapid;
	int suijilastoutid;
	int lastmapid;//存库
	int lastoutid;//存库
	public String[] yingdijidiStr;// 营地
	public Bitmap[] yingdijidiBit;
	public String[]tanceStr;
	public Bitmap []tanceBit;
	public String[]yunshuStr;
	public Bitmap []yunshuBit;
	public String[]gongchangStr;
	public Bitmap []gongchangBit;
	public String[]gongchanghuoStr;
	public Bitmap []gongchanghuoBit;
	public String[]gongchangyanStr;
	public Bitmap []gongchangyanBit;
	boolean addlizi;// 是否添加粒子
	public float cjtxbofangjilv,cjtxqiehuanjilv;
	Paint caidanpaint;
	public int jiejuCGDelay;// 联动CG延迟
	public String[]jiepinFilePaths;// 结局的对应书资源
	public int curjiepinbackid;//结局的对应书资源加载
	public Bitmap jiejubeijingBitmap;//结局的对应背景图片
	public int mingliangdelay;
	public int yuanguCGDelay;// 原谷CG延迟
	public int yuanguReady;// 原谷动画播放权
	public int curyuanguid;// 原谷ID

	// 下面是事件触发处理
	public int eventdelay;// 事件触发
	public int eventcaozuo;
	public int tanludegreed;//眩晕次数
	public boolean juchiflag;//拒绝再发创建其他线程如保存
	public boolean changjingtxflag;
	ParticlepicSet cjparticles;
	ParticlepicSet shuiboparticles1;
	ParticlepicSet shuiboparticles2;
	ParticlepicSet fourcjparticles;
	ParticlepicSet fivecjparticles;
	ParticlepicSet sixcjparticles;
	ParticlepicSet sevencjparticles;
	public Bitmap[][] cjbitmaps;//场景粒子存储
	public String[] loadingwordStr;
	public Bitmap[] loadingwordBitmaps;
	public final String[] fengyeList;
	public String[] yudiStr;
	public String shuiboStr;
	public String []faguangStr;
	public String []xuehuaStr;
	public String []huabanStr;
	public String []lvyeStr;
	public String []chongqunStr;
	public String []yangguangStr;
	public int[] transferpotmapid;
	public int protectHeroDelay;
	public String cur_npcname;
	public int cur_npctype;

	public String lastpLayerWuqi;
	public int isnowzaoyuzhan;
	public int zaoyuzhanbaohucount;
	private double lastranliaosyscount;
	private int hprecdelay,hprecamount;

	boolean initokFlag;

	int yaoganTouchX;
	int yaoganTouchY;

	public float tempscalerate;
	double drawtotalcount;
	double drawtotaltime;

    /**
     * A non-static inner class, so each instance keeps a reference to its AnimView and can only be
     * created through one. The no-argument constructor leaves both coordinates at 0.
     */
    public class DrawHeroXY{
    	public float ImageX;
    	public float ImageY;
    	public DrawHeroXY(){

    	}
    	public DrawHeroXY(float x,float y){
    		ImageX=x;
    		ImageY=y;
    	}
    }
    MAnimation[] mHeroAnim;
    ArrayList<MAnimation[]> allHeros;
    ArrayList<DrawHeroXY> allHerosXY;
    int heroDuiIndex;

    private boolean mAllkeyDown;
	private boolean mIskeyDown;
	private boolean mIskeyLeft;
	private boolean mIskeyRight;
	private boolean mIskeyUp;
	private boolean mIskeyEvent;
	private boolean iskeyevent;
	private boolean drawflag;

	private boolean mIsUp;// 屏幕方向
	private boolean mIsDown;// 屏幕方向
	private boolean mIsLeft;// 屏幕方向
	private boolean mIsRight;// 屏幕方向

	ChangJingSet mMap;
	Matrix mMatrix;
	Paint mPaint;
	TextPaint mTextPaint;
	Path mPath;

	boolean mMinMapOpen;// 菜单显示
	float mMinMapScale;// 图片缩放比例
	int mOffsetX;// 偏移距离
	int mOffsetY;
	int lastOffsetX;// 偏移距离
	int lastOffsetY;

	Bitmap mMiniMapBitmap ;// 小地图背景使用图片
	Bitmap jianTouBitmap;
	Bitmap []mMapIconBitmap;

	/**
	 * tfwqanim stays null until an implementation is assigned. A caller must check for null before
	 * calling drawTFonAnim.
	 */
	public interface TFWQANIMEVIEW{//自定义实现的事件管理接口
		public void drawTFonAnim(Canvas g1);
	}
	// 画面调整
	int xSpan;
	int ySpan;

	double sleepcjtime;
	int sleepcjcount;
	double sleeptihuantime;
	int sleeptihuancount;
	double sleepmaptime;
	int sleepmapcount;
	double sleepfugaitime;
	int sleepfugaicount;
	public int refreshserverdelay;

	int tihuancount;
	int[][][] tihuanduqiflag;
	public boolean autowalking;
	public int aw_curmap,aw_targetmap;
	public int aw_targetlocX,aw_targetlocY,aw_curlocX,aw_curlocY;

	public float []fudongY;//浮动值
	public int fudongcount;

	public ArrayList<Integer> aw_path,aw_outindexs,aw_huan;
	public ArrayList<aPath> allPaths;
	public int curbgm;

    /**
     * Copies both lists entry by entry, so later changes to the caller's lists do not reach this
     * path. The loop runs over w_path.size(), so w_outindexs must hold at least as many entries or
     * get(i) throws IndexOutOfBoundsException. Extra out indexes are dropped, and a null element
     * throws NullPointerException when unboxed to int.
     */
    class aPath {
    	public ArrayList<Integer> aw_path=new ArrayList<Integer>();
    	public ArrayList<Integer> aw_outindexs=new ArrayList<Integer>();
    	public aPath(ArrayList<Integer> w_path,ArrayList<Integer> w_outindexs){
    		for(int i=0;i<w_path.size();i++){
    			int amapid=w_path.get(i),amapoutindex=w_outindexs.get(i);
    			aw_path.add(amapid);
    			aw_outindexs.add(amapoutindex);
    		}

    	}
    }
}
