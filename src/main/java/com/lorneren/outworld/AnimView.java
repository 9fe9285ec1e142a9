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
import android.content.Context;
import android.content.res.Resources;
import com.lorneren.m3book.MEvent;
import com.lorneren.m3book.MTask;
import com.lorneren.particle.Explosion;
import java.util.HashMap;
import com.lorneren.m3book.R;
import com.lorneren.m3book.MainActivity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.PersonWord;
import android.os.Message;
import com.lorneren.m3book.POI;
import android.os.Debug;
import java.util.Iterator;
import java.util.Map;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import com.lorneren.service.BitmapService;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import android.graphics.Paint.Style;
import android.text.Layout;
import android.text.StaticLayout;
import com.lorneren.m3book.AppView;
import com.lorneren.m3book.MPoint;
import java.io.UnsupportedEncodingException;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import java.io.File;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Region;
import android.widget.LinearLayout;
import com.lorneren.m3book.TFWQView;
import android.widget.FrameLayout;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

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
    // 图块高度
    // 地图单元块高
    // 地砖高度
    // 砖的高
    public static float  TILE_WIDTH; // 保存窗口小图的宽度
    // 图块宽度
    // 地图单元块宽
    // grid cell size
    // 瓦片宽度和高度
    // 地图块实际显示长宽像素
    // 地砖宽度
    // 砖的宽
    // 瓦片格子的尺寸
    // Tile size in on-screen units, after scalerate has been applied.
    public static int   TILE_HEIGHT_COUNT; //保存窗口小图的总数
    // 地图纵向的块个数
    // 砖的高度数目
    public static int   TILE_WIDTH_COUNT; //保存窗口小图的总数
    // 地图横向的块个数
    // 砖的宽度数目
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
    // 保存地图覆盖信息
    // Indexed [row][column], with a Y value first and an X value second.
    public static int[][] teshucheng;//用来处理特殊集互动
    // 保存特殊城地配置
	/**
	 * These statics belong to the class rather than to a view. They keep their values across
	 * AnimView instances for as long as the class stays loaded.
	 */
	public static int timetoprocesstaskint1=0;//进行排行榜信息提交
	public static int timetoprocesstaskint2=0;//进行版本更新检测
	public static boolean exitgameflag=false;//游戏关闭标志
	// This is static, so it outlives any one AnimView; the constructor resets it to false.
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
	// 这些地图的关卡号取其在数组中的序号+1
	// Indices into changJingList, one per region in the ws_loc arrays and per icon
	// worldBitmaps[11..20].
	// 存放世界地图瞬移的地图Id
	public int[] allgift;
	public static int mLizitxid=-1;//基础粒子ID
	public OLPLAYER curolplayer;// 当前联机人物(点击谁)
	public static int lizicount=0;// 打击出来的粒子个数
	public static boolean jiejuTalkflag=false;// 结局后存档对话框的flag
	public static final String[] jiejuCGStr=new String[]{"/assets/cg/P1.jpg","/assets/cg/P2.jpg","/assets/cg/P3.jpg","/assets/cg/P4.jpg"};
	public static final String[] yuanguCGStr=new String[]{"/assets/cg/yuangu1.jpg","/assets/cg/yuangu2.jpg","/assets/cg/yuangu3.jpg","/assets/cg/yuangu4.jpg","/assets/cg/yuangu5.jpg"};
	// Slides played in this order by DrawyuanguCG; the next-slide index there wraps after 5, so
	// this array must hold exactly five paths.
	public static boolean oktorefresh=false;// 地图跑状态变换时标志
	public static boolean feixingflag=false;// 地图跑状态变换时标志
	// 飞行状态
	public static boolean timetoshowtask=false;// 联网登录标志
	public static boolean timetoshowwaitprog=false;// 联网登录标志
	public static boolean timetohideprog=false;// 联网登录标志
	public static boolean timetoprocesstaksflag=false;// 处理联网登录标志
	public static int taskindexinall=-1;// 联网登录标志
	public static boolean protectHeroflag=false;//保护主角宣统
	// 图片对象绘制保护标志
	public static boolean duiseqchangeflag=false;//队伍顺序变化
	// 改变队列标志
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
	// //////////////////////全局变量
	// /系统记数值
	// 动画计数
	// 梦幻主程序记时器，只能加减
	// 绘图计数器
	// Every animation phase here is derived from this counter, in ticks rather than milliseconds.
	// 绝对时间计数
	public static boolean febreqflag=false;//发包Flag
	public int[] npccaozuoloc=new int[2];//NPC操作位置存储，供其他类使用。
	public static float scalerate=1;// dp缩放倍率
	// 屏幕缩放
	// Divisor for the tile size, the map origin and the hero position, so it must not be 0.
	// 地图块缩放率
	// 屏幕矫正比例
	// 分辩率缩放比率
	// Dividing pixel sizes by this gives the units the drawing code uses. Example: a 60 px tile at
	// 1.5 is 40 units.
	// 缩放比例-用来适应屏幕
	// Shared by all instances; buffer coordinates are screen coordinates divided by this, and the
	// buffer's used area is the screen size divided by it.
	/**
	 * These are packed ARGB ints with an alpha byte of 0xFF, which makes them negative as Java
	 * ints. Each array has seven colors.
	 */
	public static int[] color={-10092442,-10092391,-10092340,-10092289,-10079233,-10066177,-10053121};
	// Exactly 7 entries; the pulse colour index 7 * phase / 40 depends on this length.
	public static int[] color1={-16398337,-16390657,-16384010,-13369352,-9568269,-7274514,-4259852};
	public ChangJing mChangjing;
	// 保存地图信息对象
	// 场景参数
	/**
	 * Holds only the other players. The local player is held in heroplayer.
	 */
	ArrayList<RTPlayer> rtPlayers=new ArrayList<RTPlayer>();// 所有联机玩家信息(非自己)
	private int curOLMapId=-1;//缓存上次连机地图号
	NiuQu mNiuqu;
	// 主场景特效
	int LocNum=-1;// 发位置包通信使用机制
	OLThread OLDataThread=null;// 联网模块 -- 操作信息
	private int OLDataThreadTTL=0;// 联网模块 --  TTL值
	public OLPLAYER heroplayer;
	// ///// 资源
	String curPersonInfo="";
	int cur_jid=0;
	int cur_olmap_status=0;
	public static int mAnimationState=0;
	// 当前动画状态
	// 0 down, 1 left, 2 right, 3 up.
	// 初始为朝向下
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
	// Sized once, when the field is initialised, from the length of guanghuanStr. Because
	// destroyBitmaps sets it to null, it must be reassigned before any reuse.
	/**
	 * Stays -1 until it is computed. Slot 0 of the result is the operation type, not an NPC.
	 */
	public int dnpcsize=-1;// 取得可相互作用的本地NPC个数，第一个为操作类型
	public int gccount=0;//点击攻城标志,控制刚进攻城提示
	public int shenyuancount=0;//化气真气
	public static final String[] yaoganList={"/assets/yaogan0.png","/assets/yaogan1.png","/assets/yaogan2.png"};
	public static int niuquchuansongcount=-1;// 纽曲传送后的时间段
	public static int niuquchuansongtype=-1;// 纽曲传送后的类型
	// 0 扭曲
	public static boolean initMapflag=true;
	// 是否是第一次加载地图
	// 是否是第一次进入场景
	public static int mHeroIndexX=0;
	// sprite grid coordinate
	// Hero position in whole tiles. The hazard hit tests compare these with hazard tile indices.
	// 男人出现的座标
	// 主角索引
	// 主角所处索引
	public static int mHeroIndexY=0;
	public static int mScreenWidth=0;
	// 屏幕宽度
	// //////////////////////////////////////////////////////
	// 屏幕分辨率
	// 屏幕高宽
	public static int mScreenHeight=0;
	// 屏幕高度
	// /屏幕高度
	public static float mMapPosX=0.0f;
	// 相对于世界地图的绘制图片
	// 人物地图移动X
	// 地图起点坐标
	// 地图的偏移坐标   显示位置
	// 临时地图在任意视图下的X坐标
	// Map scroll offset in screen pixels, before dividing by scalerate.
	// 地图位移
	// When the map origin is left of the screen this is negative, so -mMapPosX / TILE_WIDTH is the
	// first visible column: -100 with 32-pixel tiles gives 3.125, column 3.
	// 地图左上坐标
	// 地图位置
	public static float mMapPosY=0.0f;
	// 相对于世界地图的绘制图片
	// 人物地图移动Y
	// 临时地图在任意视图下的Y坐标
	public static float OFF_HERO_X=25;
	// 加载人物资源的偏移量
	// sprite offset
	// 男人偏移
	public static float OFF_HERO_Y=65;
	// 加载人物资源的偏移量
	public static float HERO_STEP=10;
	// This is a default only; the constructor replaces it with 10 * scalerate.
	// 每帧移动的像素数
	// 原始步长
	// 人物正常移动速度
	Path yaoganpath=new Path();
    int lasping=-1;
    // The last valid ping, shown while the current reading is -1. It starts at -1.
	public NPCAdapter mNPCAdapter;
	public int unentermapcount=0;
	// 进入地图失败
	ToastUtil ToastUtils=null;
	// This is taken from the hosting activity in the constructor and is null until then.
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
	// 0 means the level map, 80 starts the world-map intro, and 1 is the idle world map.
	public boolean isnowLoadingWB=false;
	public RectF wshijiaoRect=new RectF();
	public RectF wsjLocRect=new RectF();
	public float wsjspeed=0.0f;
	public int ws_autobackdelay=0;
	float ws_qrate=0.5f;
	// 世界地图上各区域的范围
	int[] ws_locx1={3,3,92,276,511,652,793,886,1101,915};
	// 各关在世界地图(按1290x960计)上的区域
	// Per-level boxes in a 1290 x 960 reference map, indexed by guankaid - 1; all four arrays must
	// stay the same length.
	// Region bounds are in a 1290x960 reference space, scaled on release by the totalMWidth and
	// totalMHight fields. Example: with totalMWidth 2580, region 0 spans x 6 to 396.
	int[] ws_locx2={198,239,339,485,780,905,1030,1134,1230,1113};
	int[] ws_locy1={3,800,344,145,200,264,329,490,680,821};
	int[] ws_locy2={144,956,544,274,348,401,455,664,806,924};
	float ws_Centerx=0.0f;
	float ws_Centery=0.0f;
	int ws_zhixiangdelay=0;
	public Bitmap[] mowangxinzang=new Bitmap[3];
	// 魔王心脏
	// Fixed at three slots at construction and set to null by destroyBitmaps.
	public int heroplayerid=-1;
	public double daibantime=-1.0;
	// 最后一次移动的时间
	public int daibantype=-1;
	// daibantype picks the branch below and the row of daibanBit. daibancount is the frame
	// counter, and 0 means idle. Only slots 0 to 4 of daibanX/daibanY are used here.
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
	public Bitmap[][]daibanBit=new Bitmap[daibanStr.length][20];
	// There is one row per daibanStr entry, each with room for 20 frames.
	Bitmap ditushandianBit;// 小地图选中框
	Bitmap yasetangBit;// 小地图地图块填充
	Bitmap chuangBit;// 0,1
	// 床的光影
	Bitmap chuangBit1;// 2
	Bitmap chuangdan;// 子弹
	// 床单
	public Bitmap drawmapBitmap;//用于某个地图绘制在上面的层
	Bitmap caozuoopenBit;// 操作按钮打开时图片
	private Bitmap npcheadBit;// 头像
	private float[] zhizuotextY;//指引图片数字
	public Bitmap _bufferImage; //队列头像资源
	public Bitmap yuanguBitmap0;
	public Bitmap yuanguBitmap1;
	public Bitmap jiahuanchongbit;//甲换充UI
	private ANIMMEN mMen;
	// ------------------门移动动画------------------------
	// 中门
	// 地图上的门
	private ANIMMEN mMenshu1;
	// 书1
	public Bitmap luzhangBit;
	NPCExchange exchanges;
	String mapjieshaoStr;
	float[] mMinMapX;
	// 记录当前正在使用的小地图参数
	float[] mMinMapY;
	public int[][] mMapView;
	// scene data: terrain
	// Grids are indexed [row][column] and must be at least TILE_HEIGHT_COUNT by TILE_WIDTH_COUNT,
	// since every loop reads them over that whole range.
	public int[][] mMapAcotor;// 地图事件
	// prop data
	int[][] mMazeArray;
	public int[][] mCollision;// 碰撞点
	// collision data
	// 碰撞图层
	float totalMHight,totalMWidth;
	// Size of the 3x3 tile world. Each tile is 0.45 screen widths wide, so the world is 1.35
	// screens across.
	float[] ws_src,ws_dst;
	int ws_saveX,ws_saveY;// 世界地图的背景位置的起始点
	public float[] wsmoffsetx;
	public float[] wsmoffsety;
	public float[] wsmspeedx;
	public float[] wsmspeedy;
	public float[] tempnpcspeed;//临时加速度处理
	// NPC临时速度
	public boolean zoudaoheroflag=true;//走到主角标志
	// 临时修改主角形象旗标
	// 是否已场景初始
	// 走到人物上事件开关
	public boolean dnpcdrawflag=true;//是否显示NPC名字
	// 开始画的前几秒这个npc不显示
	// 是否已场景初始
	// 角色是否仍在地图上绘制
	public float[]launchingyoffset={0f,0f};//上下飞，小摆设变化记录
	// 发射y偏移量
	public Bitmap[] paihangjiangpais;//排行榜牌子
	// 排行榜奖牌
	public int curpaihangbangindex;// 用于显示排行榜的标志
	// 当前显示的排行榜
	public int[]pingmuanimid=new int[2];
	// 编号
	public int[]pingmuanimcount=new int[2];
	// Index 0 is the left screen and index 1 the right screen.
	// 变化计数器
	/**
	 * Blank final: Java requires every constructor to assign it exactly once, or the class does
	 * not compile. The same holds for PINGMUNPCTALKNUM and fengyeList.
	 */
	public final int PINGMUQIEHUANNUM=6;
	public int[]pingmunumber=new int[6];
	// Length 6 is written as a literal equal to PINGMUQIEHUANNUM, so changing the constant does
	// not resize this array.
	// 随机天气数字
	public int downflag=-1;//flag

	private float mbanben;
	// 初始版本值
	private float newbanben;
	// 当前版本值
	private String[]pingmunpcStr={
			"/assets/task/AR.png",
			"/assets/task/CST.png",
			"/assets/task/AI.png",
	};
	// npc文件信息
	private final int PINGMUNPCTALKNUM=5;
	private String[]renwutext=new String[2];
	// 任务准备字
	public String[]pingmutianqiStr=  //屏幕天气图标
		{"/assets/map/tianqiduoyun.png",
	    "/assets/map/tianqiqing.png",
	    "/assets/map/tianqixiaxue.png",
	    "/assets/map/tianqixiayu.png",
	};
	// 屏幕天气字符串
	public Bitmap[]  pingmutianqiBit=new Bitmap[pingmutianqiStr.length];
	// 屏幕天气
	// 天气图标
	private String[]pingmuwuqiid= 
		{"7"
			,"8"
			,"9"
			,":"
			,"L"
			,"N"
			,"O"
			,"K"
			};
	// 装备的武器和盾
	// 武器id
	private Bitmap[] pingmuwuqiBit=new Bitmap[2];
	// 武器
	private String[]  pingmuwuqinameStr=new String[2];
	// 武器名称
	private String[][] pingmuwuqishuxingStr=new String[2][6];
	// Rows 0 and 1 line up with pingmuwuqiBit and pingmuwuqinameStr. The six columns line up with
	// the labels in pingmuwuqiStr and the colors in wuqishuxingcolor.
	// 武器属性
	private String[]  pingmuwuqiStr={
				"ATK: +", //战斗力
				"DEF: +", //防守力
		    	"HP: +",  //血量
		    	"Evade: +",  //闪避 
		    	"HIT: +",  //命中
		    	"Crit: +"};
	// 暴击
	// 武器文字
	private int[]  wuqishuxingcolor={0xffe66300,0xff817e94,0xfff0688a,0xff4a8bf3,0xff91df68,0xffe6b13f,};
	// 武器属性的显示颜色
	public boolean dnpcshangflag;// 点击NPC上方会显示名称等信息
	// 飞船返回动画是否已初始化
	// 强制更新地图npc
	public boolean feichuanfanhuiflag;// 飞艇掉头返回
	// --------飞机返回本镇相关------------------
	// 是否因飞船导致地图跳转
	public boolean feixingtofeichuan;// 由飞行状态到飞艇状态
	// 飞行到飞机上
	public float feichuanfanhuix=-1f;// 飞艇掉头返回X
	// 精灵飞上飞机的x
	public float feichuanfanhuiy=-1f;// 飞艇掉头返回Y
	// 精灵飞上飞机的y
	public float jichuangx=-1f;// 飞艇掉头后飞行的X
	// 降落的x
	public float jichuangy=-1f;// 飞艇掉头后飞行的Y
	// 降落的Y
	public int feichuancount=-1;// 飞艇掉头的时间
	public boolean tangchuangflag;// 用户是否躺床上
	// --------飞机返回本镇相关end------------------
	// 躺床标志位
	public String[]zoudaomenStr=
		{"/assets/map/men1.png",
	    "/assets/map/men2.png",};// 走到时的门
	// 走到场景的门字符串
	public String[]datingmenStr=//大厅
		{"/assets/map/datingmen0.png",
	    "/assets/map/datingmen1.png",
	    "/assets/map/datingmen2.png",};// 走到时的门
	// 大厅的门
	public String[]chaoxuemenStr=  //潮汐的门灵动画
		{
		"/assets/map/23_men1.jpg",
	    "/assets/map/23_men2.jpg",};// 走到时的门
	public String[]chaoxuehexinmenStr=  //潮汐核心的门灵动画
		{
		"/assets/map/24_men.jpg",};// 走到时的门
	public Bitmap[]menBit=new Bitmap[5];
	// --------------门移动动画end--------------------
	// 所有的门
	public String[]youkuloumenStr=
		{"/assets/map/shoutou2.png",  //出来
	     "/assets/map/shoutou1.png",};// 走到时的门
	// -游客露脸-START-
	// 回去
	public Bitmap[]  youkuloumenBit=new Bitmap[youkuloumenStr.length];
	public String[]yanhuaStr=
		{
			"/assets/map/yanhua1.png",  
	        "/assets/map/yanhua2.png", 
	        "/assets/map/yanhua3.png",  
	        "/assets/map/yanhua4.png", 
		};// 烟花
	// 烟花相关**********
	// 烟花资源字符串数组
	// 烟花图片
	public Bitmap[]  yanhuaBit=new Bitmap[yanhuaStr.length];
	// 增加烟花资源
	Bitmap[] mBitmap;
	// 世界地图参数记录
	public boolean isReadyToExit;
	// 图片正常停止之后才能退出
	public float zaoyuzhanrateMax=0.005f;
	public float zaoyuzhanrateMin=0.0005f;
	public float zaoyuzhanrate=0.001f;
	// 遇战机率最大值
	// 遇战机率最小值
	// The starting value lies inside the range given by zaoyuzhanrateMin and zaoyuzhanrateMax.
	ArrayList<Point>baoxiangindex=new ArrayList<Point>();
	// 宝箱图标索引
	ArrayList<Integer>baoxiangzhuangtai=new ArrayList<Integer>();
	ArrayList<Integer>baoxiangcount=new ArrayList<Integer>();
	public String[]baoxiangItem=new String[]//各个地图的宝箱物品
	  {
		  "W","|","y",",","{"
		  
	  };
	// 宝箱道具
	public String[]baoxiangStr=
		{"/assets/map/baoxiang0.png",
	     "/assets/map/baoxiang1.png",
	    };
	// 宝箱---start---
	public Bitmap[]  baoxiangBit=new Bitmap[baoxiangStr.length];// 在用户选择后才加载
	public String[]renwutubiaoStr=
		{"/assets/map/npcrenwu1.png",  //可接
	     "/assets/map/npcrenwu2.png",  //进行中
	     "/assets/map/npcrenwu3.png",  //可完任务
	     "/assets/map/npcrenwu4.png",  //!
    };
	// 宝箱---end---
	// NPC任务状态图标
	public Bitmap[]  renwutubiaoBit=new Bitmap[renwutubiaoStr.length];
	// 任务图标
	public boolean resumesuc=true;
	// 回城后，成功了吗
	public int gotogamedelay;
	// 选择游戏的延迟时间
	// 转换到游戏界面的延迟

	String[] ListStrs = //中央选单的部件
	{
		"/assets/person/fengmianbujian0.png",
	    "/assets/person/fengmianbujian1.png",
	    "/assets/person/fengmianbujian2.png",
	    "/assets/person/fengmianbujian3.png",
    };
	Bitmap[]  listBitmaps= 
			new Bitmap[ListStrs.length];

	Bitmap bufferImage;
	// 双缓冲对象
	// After the first buffered draw this refers to the same bitmap as _bufferImage; null means the
	// buffer has never been filled.
	Paint defaultPaint = new Paint();

	String[]zoudaodianStr=
		{ 
		  "/assets/map/zoudaodian01.png",
	      "/assets/map/zoudaodian02.png",
	      "/assets/map/zoudaodian03.png",
		};// 走到时的点
	// 闪电的资源字符串
	Bitmap[] zoudaodianBit=new Bitmap[zoudaodianStr.length];
	// 闪电的资源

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
		};// 走到时的飞艇
	Bitmap[] zoudaofeichuanBit=new Bitmap[zoudaofeichuanStr.length];
	// 方法名:DrawHerofeichuanfanhui
	// 功能:绘制飞行飞船
	// 传入参数:Canvas canvas画布，Paint paint  画笔
	// 传出参数:无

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
		};// 走到时的主角
	// 走到场景的主角可以移动
	Bitmap[][][]zoudaoheroBit=new Bitmap[zoudaoheroStr.length][zoudaoheroStr[0].length][zoudaoheroStr[0][0].length];
	// The dimensions come from the first character's table: 6 characters by 4 directions (up,
	// down, left, right) by 3 frames. Every character in zoudaoheroStr keeps that shape.
	// 走到场景主角可移动的图片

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
		};// 草丛
	// 调查草丛相关
	// 草丛字符串数组
	Bitmap[] caocongBit=new Bitmap[caocongStr.length];
	// This holds all ten images: indices 0 to 3 are the cao0_ frames and 4 to 9 the six clumps.
	// 草丛的资源

	String[]zhuoshaoStr=
		{"/assets/map/zhuoshao01.png", 
	     "/assets/map/zhuoshao02.png",  
	     "/assets/map/zhuoshao03.png",
	     "/assets/map/zhuoshao04.png",  
	     "/assets/map/zhuoshao05.png", 
		};// 打火石
	// 调查草丛相关end
	// 调查灼烧相关
	Bitmap[] zhuoshaoBit=new Bitmap[zhuoshaoStr.length];

	String[]tanluStr=
		{"/assets/map/tanlu0.png", 
	     "/assets/map/tanlu1.png",  
	     "/assets/map/tanlu2.png",
		};// 探路
	// 调查灼烧相关end
	Bitmap[] tanluBit=new Bitmap[tanluStr.length];
	// 功能:绘制探路和寻宝
	// 传入参数: 绘图画布，画笔
	// 传出参数:无

	String[]xunbaoStr=
		{"/assets/map/xunbao0.png",
	     "/assets/map/xunbao1.png",
		};// 寻宝
	// 调查宝箱相关
	Bitmap[] xunbaoBit=new Bitmap[xunbaoStr.length];

	ArrayList<Integer>mapidlist=new ArrayList<Integer>();// 地图ID
	// 调查宝箱相关end
	// -----------------------随机-------------
	ArrayList<Integer>suijimapid=new ArrayList<Integer>();// 地图暂时随机ID
	// 不在重复的地图ID
	int suijilastmapid=-1;
	// 上次的地图
	int suijilastoutid=-1;
	// 上次的出口
	int lastmapid=-1;//存库
	// 上次的地图
	int lastoutid=-1;//存库
	// 上次的出口
	public String[]yingdijidiStr=
		{"/assets/map/yingdijidi0.png",  
	     "/assets/map/yingdijidi1.png",
	     "/assets/map/yingdijidi2.png", 
	     "/assets/map/yingdijidi3.png",
	     "/assets/map/yingdijidi4.png", 
	     "/assets/map/yingdijidi5.png",
	     "/assets/map/yingdijidi6.png", 
	     "/assets/map/yingdijidi7.png",
	   	};// 营地
	// -----------------------随机-------------
	// 营地大冒险的基地字符串数组
	public Bitmap[] yingdijidiBit=new Bitmap[yingdijidiStr.length];
	// 增加营地大冒险的基地资源
	public String[]tanceStr=
		{"/assets/map/tanceqi00.png",  
	     "/assets/map/tanceqi01.png",
	     "/assets/map/tanceqi02.png", 
		};
	public Bitmap[] tanceBit=new Bitmap[tanceStr.length];
	public String[]yunshuStr=
		{"/assets/map/yunshu0.png",
	     "/assets/map/yunshu1.png",
	     "/assets/map/yunshu2.png", 
	     "/assets/map/yunshu3.png",
	     "/assets/map/yunshu4.png", 
		};
	// 运输字符串数组
	public Bitmap[] yunshuBit=new Bitmap[yunshuStr.length];
	// 增加运输资源
	// 地图动画图片
	public String[]gongchangStr=
		{"/assets/map/gongchang00.png",
	     "/assets/map/gongchang01.png",
	     "/assets/map/gongchang02.png", 
	     "/assets/map/gongchang03.png",
		};
	// 工厂字符串数组
	public Bitmap[] gongchangBit=new Bitmap[gongchangStr.length];
	// 增加工厂资源
	// 地图工厂动画
	public String[]gongchanghuoStr=
		{"/assets/map/gongchanghuoyan0.png",
	     "/assets/map/gongchanghuoyan1.png",
	     "/assets/map/gongchanghuoyan2.png", 
	     "/assets/map/gongchanghuoyan3.png",
	     "/assets/map/gongchanghuoyan4.png", 
	     "/assets/map/gongchanghuoyan5.png",
		};
	public Bitmap[] gongchanghuoBit=new Bitmap[gongchanghuoStr.length];
	// 地图工厂火焰动画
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
	public Bitmap[] gongchangyanBit=new Bitmap[gongchangyanStr.length];
	// 地图烟雾动画
	boolean addlizi=true;// 是否添加粒子
	public float cjtxbofangjilv=0.001f;
	public float cjtxqiehuanjilv=0.0005f;
	Paint caidanpaint;
	public int jiejuCGDelay;// 联动CG延迟
	// 自动切换对话背景的count
	public String[]jiepinFilePaths;// 结局的对应书资源
	// 结局背景图路径
	public int curjiepinbackid=-1;//结局的对应书资源加载
	public Bitmap jiejubeijingBitmap;//结局的对应背景图片
	// 通关背景图
	public int mingliangdelay;
	// 明亮背景的延迟时间
	public int yuanguCGDelay;// 原谷CG延迟
	public int yuanguReady;// 原谷动画播放权
	public  int curyuanguid=-1;// 原谷ID

	// 下面是事件触发处理
	public int eventdelay;// 事件触发
	public int eventcaozuo;
	// 2烟花
	// event事件中的操作
	// 2为欢呼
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
	// 场景图片数组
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
	// Map ids of the transfer points, in the same order as transferpotneed.
	public int protectHeroDelay;
	public String cur_npcname;
	public int cur_npctype;

	public String lastpLayerWuqi;
	// Must be non-null before the first frame because it is compared with compareTo. A change in
	// the player's weapon id reloads the weapon bitmaps.
	public int isnowzaoyuzhan;
	// 判断第一次遇战
	// 战斗标记
	// 0 selects normal tile drawing, a positive value selects rotated and randomly scaled drawing, and
	// a negative value draws no tiles.
	public int zaoyuzhanbaohucount;
	// 战斗保护次数
	private double lastranliaosyscount;
	private int hprecdelay,hprecamount;
	// 显示恢复图标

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
    // 所有的主角动画
    // 所有人物的动画，未加入npc
    ArrayList<DrawHeroXY> allHerosXY;
    // 过个人物图像坐标
    int heroDuiIndex;

    private boolean mAllkeyDown;
	private boolean mIskeyDown;
	// 记录键盘被按下
	// 上下左右
	private boolean mIskeyLeft;
	// 上下左右
	private boolean mIskeyRight;
	private boolean mIskeyUp;
	private boolean mIskeyEvent;
	private boolean iskeyevent;
	private boolean drawflag;

	private boolean mIsUp;// 屏幕方向
	private boolean mIsDown;// 屏幕方向
	private boolean mIsLeft;// 屏幕方向
	// 左右保持惯性
	private boolean mIsRight;// 屏幕方向

	ChangJingSet mMap;
	// 当前地图
	// 当前使用的地图信息对象
	// 该关信息
	// 地图对象
	// 临时地图
	// 场景头结构
	Matrix mMatrix;
	// 绘制图片所需参数
	// 变形计算矩阵
	// 图形变换
	Paint mPaint;
	// /08飞船对象
	// 用于绘图的对象
	TextPaint mTextPaint;
	Path mPath;
	// 路径

	boolean mMinMapOpen;// 菜单显示
	// 小地图显示开关
	float mMinMapScale;// 图片缩放比例
	// 小地图缩放比例
	int mOffsetX;// 偏移距离
	// 主角在世界坐标里的实际坐标
	// 地图偏移量
	int mOffsetY;
	int lastOffsetX;// 偏移距离
	// 临时上次存储的x偏移，y偏移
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
	// 触点按下开始的x坐标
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
	// 自动寻路中
	public int aw_curmap,aw_targetmap;
	public int aw_targetlocX,aw_targetlocY,aw_curlocX,aw_curlocY;

	public float []fudongY;//浮动值
	// Indexed by slot in MainActivity.duiSeq, not by DNPC index. It needs at least as many entries
	// as duiSeq, and at least four for a landing to finish.
	// 悬浮高度
	public int fudongcount;

	public ArrayList<Integer> aw_path,aw_outindexs,aw_huan;
	// 自动寻路的途径地图
	// x地图id路径
	// 自动寻路在该地图的传送门标识
	// x出口id路径
	public ArrayList<aPath> allPaths;
	public int curbgm;
	// 当前背景音乐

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
    	// Copies the entries because the caller keeps pushing and popping the same lists while
    	// searching. w_outindexs must be at least as long as w_path.
    }

	// Drawn through a SurfaceView and used as its own surface callback, Runnable and touch listener,
	// so the surface callbacks, run() and onTouch can all reach the fields below.
	// 小地图资源
	String[] mMinimapSwitchStr;
	Bitmap[] mMiniMapimgBitmap;
	// 小地图块名记录
	String mMinMapOutAss;
	Bitmap mMinMapExitBitmap;
	// 小地图相关
	MAnimation CSAnim;//传送法术动画
	// 场景动画
	public float yidongnpcspeed;
	public int yidongnpcfangxiang;
	public int yidongnpcindex;
	private Context mContext;
	// 程序上下文
	// 取得外部传入的上下文环境
	Bitmap[] huoyanBitmap;
	Bitmap[] feixingBitmap;
	public Bitmap[] zhongduBitmap;
	Bitmap[] pifengBitmap;
	Bitmap[] kuijiaBitmap;
	Bitmap[] toukuiBitmap;
	HashMap<String, Bitmap> mNPCFrameBitmaps;
	int mPalyID;
	ParticlepicSet picsetzd;
	public boolean  mIsRunning;
	private boolean hprefreshflag; // 是否需要刷新血和蓝
	/**
	 * A canvas from SurfaceHolder.lockCanvas is only valid until unlockCanvasAndPost; it must not
	 * be drawn on or kept after that call.
	 */
	private Canvas mCanvas;
	// /地图及战斗画面等的main绘制
	int mNpcFrame;
	// 精灵状态
	int mLoadBitmapId;//地图背景ID
	/**
	 * A Thread can be started only once, so a finished one has to be replaced by a new Thread
	 * before drawing resumes.
	 */
	private Thread mThread;
	/**
	 * The surface behind this holder exists only between surfaceCreated and surfaceDestroyed;
	 * locking a canvas outside that span yields no canvas.
	 */
	private SurfaceHolder mSurfaceHolder;
	String[] chuanSongAss;
	String[][][] npcstepStr;
	Bitmap[][][] npcstepBit;
	// NPC方式动画帧数*方向
	String[][] bossStr;
	public boolean isnowdrawing;
	float mMapFirstX;
	// 当前地图在整个大地图中的偏移量
	// scene coord
	float mMapFirstY;
	boolean shownpccaozuo;
	private int[][] ditushanghaiindex;
	// 地图下雪的可下落索引
	// Per-hazard anchor tile as {x, y}, indexed the same way as ditushanghaitype and
	// ditushanghaicount.
	public int[] ditushanghaidelay;
	// --伤害地图动画
	// Indexed by hazard type, not by instance, so every hazard of one type shares and overwrites
	// the same value.
	public Bitmap[][] ditushanghaiBit;
	// 增加地图伤害资源
	private int[] ditushanghaicount;
	// 雪花下落计数器
	// Frames left for each hazard. Each type clamps it to its own maximum, and each draw call
	// lowers it by one while it is above zero.
	Bitmap[] duyebitmap;
	// 毒液资源
	String[] duyeStr;
	// 毒液资源
	private int[] ditushanghaitype;
	// -1表示没有下落雪球，0表示正常下落
	public int[] ditushanghaistatus;
	// 各类地图伤害是否启用(1为启用)
	public String[] ditushanghaihengciStr;
	// 保存横刺数组
	private String[] shanghainumberList;
	private Bitmap[] shanghainumberBit;
	// ——伤害浮动数字———
	float mHeroPosX;
	// map coord
	float mHeroPosY;
	float mBackHeroPosX;
	// last map coord
	// (碰撞备份)
	float mBackHeroPosY;
	float mBackHeroScreenX;
	// in screen coord
	float mBackHeroScreenY;
	float mHeroImageX;
	// 主角在图片上的实际坐标
	// 图片坐标位移
	// /小人中心坐标
	// Divided by scalerate, this is the origin that all animation offsets are drawn from.
	// 主角角色形象的X坐标
	// 图像坐标
	// 人物在屏幕上的X
	float mHeroImageY;
	// 主角角色形象的Y坐标
	float mComeNpcX;
	float mComeNpcY;
	MAnimation[] comeBossAnim;
	// 出现效果
	MAnimation comeNpcAnim;
	NpcHero mComeNpc;
	// ----------------------NPC出现动画-----------------------
	float mHeroScreenX;
	// in screen coord
	// 男主相对于屏幕位置
	float mHeroScreenY;
	int comeBossType;
	// 0 means NPCs and 1 means enemies. ComeNPC only builds an entrance for the type/bossid pairs
	// it tests. Any other pair builds nothing new but still raises the flags.
	// 0:单个或多个NPC，1：单个或多个敌方
	// 来的boss类型
	int[] comeBossfangxiang;
	// Uses the same direction codes as mAnimationState: 0 up, 1 right, 2 left, 3 down.
	float[] comeBossX;
	float[] comeBossY;
	public int X1;
	// 我所占的图块格式X值
	// Box tested by types 8 and 9. It must fall inside the columns x-1..x+2 and rows y-1..y+1
	// around the hazard tile to count as a hit.
	// 互动索引
	public int X2;
	// 我所占的图块格式X值
	public int Y1;
	// 我所占的图块格式 Y值
	public int Y2;
	// 我所占的图块格式Y值
	public int[] animnpctypecount;
	public int lastmHeroIndexX;
	public int lastmHeroIndexY;
	public int tempeScreenHeight;
	public int tempeScreenWidth;
	int mWidthTileCount;
	int mHeightTileCount;
	float mBitMapWidth;
	float mBitMapHeight;
	boolean heroStepLock;
	// 为true是，不能移动
	// hero移动锁
	private MNPC[] addNpcs;
	// 可以在随机时刻增加的NPC对象
	public MNPC mNpcs;
	// NPC记录对象的引用
	// npc对象
	MTask npcTalk;
	MEvent curEvent;
	public int curEventid;
	MTask completeTalk;
	// 任务完成交流
	Resources mResources;
	boolean yaoganflag;
	// 摇感
	private int heroshanshuodelay;
	float mHeroFirstX;
	// 主角在当前地图的出生坐标
	float mHeroFirstY;
	boolean comeNPCflag;
	// NPC来的标识
	boolean updateComeNPCflag;
	// NPC来的标识
	// 是否进入
	public int yaogantype;
	public String yaoganStr1[];
	public Bitmap yaoganBit1[];
	// 摇杆图片
	public Bitmap yaoganBitmap[];
	// ////////////////////////////
	// 遥感图
	// 摇杆相关
	public ArrayList<Point> shanghaiPoints;
	// --伤害动画效果---
	public ArrayList<Integer> shanghaiDisDelay;
	public ArrayList<Integer> shanghaiBounds;
	public ArrayList<Point> caocongPoints;
	public ArrayList<Integer> caocongDelay;
	public ArrayList<Point> yanhuaPoints;
	public ArrayList<Integer> yanhuaDelay;
	// ///////////////////////
	// 烟花绽放延时
	public ArrayList<Float> yanhuaSpeed;
	ArrayList<Explosion> explosions;
	// 烟花绽放后的效果
//毒烟
	public String[] ditushanghaiduyeStr;
// 保存毒液数组
	private int[] xueqiufangxiang;
	// 雪球方向，0表示直下，1表示直上，2表示直右，3表示直左。
	// Travel direction for types 3 and 6: 0 up, 1 down, 2 left, 3 right.
	private float[] xueqiugundongjuli;
	// 雪球移动距离
	// Full travel length of types 3 and 6, in the same divided-by-scalerate units as the zs
	// values.
	private float[] xueqiuspeed;
	// 雪球移动速度
	// Distance covered per frame. Type 6 flips this to negative on the way back.
	private ParticlepicSet[] moguparticles;
	public String[] ditushanghaishandianStr;
	// 保存闪电数组
	public String[] ditushanghaijianciStr;
	// 保存尖刺数组
	private Bitmap[][] dongtaidituxiaBit;
	// 动态地图图片
	private Bitmap[][] dongtaiditushangBit;
	// 动态地图图片
	private float[][] dongtaidituXYXia;
	private int[] dongtaiditucountXia;
	private int[] dongtaiditufangxiangXia;
	int loadpalyid;
	private int[] dongtaiditucaseXia;
	private int[] dongtaiditucountShang;
	public String[] ditushanghaixueqiuStr;
	// 保存雪球数组
	public String[] ditushanghaiyanjiangStr;
	// 保存岩浆数组
	public String[] ditushanghaimogupangStr;
	// 魔古胖数据
	public String[] ditushanghaimogushouStr;
	// 魔古手数据
	int mapnamedrawflag;
//传送地图数据
	public int chuansongmapid;
// 远方地图ID
	public int chuansongoutid;
	// 外边地图ID
	public int chuansongtype;
	// 0是回出生点，2是传送到远方地图
	// 0 准备 1 进场 2准备切换 3 进场
	public int chuansongx;
	public int chuansongy;
	double lasttime;
	int loadingControl;
	// 控制出场景后延迟所有的控制
	// 加载控制
	float lastmMapPosX;
	// 背景图上次坐标
	float lastmMapPosY;
	float mapPosX;
	float mapPosY;
	float mapLiziPosX;
	float mapLiziPosY;
	float mlastmMapPosX;
	float mlastmMapPosY;
	// 移动速度相关
	private float jiansustep;
	public float laststep;
	public int speedrefreshdelay;
	private boolean isPersonCollision;
	private boolean isAcotrCollision;
	// 障碍碰撞
	private boolean isBorderCollision;
	// 边界碰撞
	String[][] pifengAss;
	String[][] kuijiaAss;
	String[][] toukuiAss;
	String[] feixingStr;
	String[] huoyanStr;
	// 中毒数据
	public String[] zhongduList;
	Bitmap[][] tihuanbitmap;
	// 替换资源
	float tihuanrotate;

	// A SurfaceView that is its own SurfaceHolder callback, Runnable and touch listener. The
	// constructor registers the holder callback and touch listener on this same object.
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

	// ////////////////////////////////////////自制动画UI，用SurfaceView画图和触摸交互实现（分界线）
	// ---------------------------------------------------------------------------------------------------------------
	/**
	 * Builds the NPC menu in a fixed order: a blank row, one row per task of this NPC, an optional
	 * exchange row, the rows for the NPC type, a cancel row and a final blank row. refreTaskIndex
	 * and refreTaskStatusIndex get one entry per task row, so task row k sits at list position k+1
	 * because of the leading blank.
	 */
	public void processNPCCMDLIST(

			ArrayList <String> npccmdstrlist,
			ArrayList <Integer> refreTaskIndex,
			ArrayList <Integer> refreTaskStatusIndex

			)
	{
		npccmdstrlist.add("") ;//置空

		String anpcname = cur_npcname ;
		int anpctype = cur_npctype ;

		//要在处理这个命令之前，先把这个npc的所有任务列出来，并且给他一个任务完成的状态。
		int j = 0 ;
		for (j = 0 ; j < MainActivity.allTasks.size() ; j++)
		{
			MTask atask = MainActivity.allTasks.get(j) ;
			// Tasks belong to the NPC whose name exactly equals taskFQName.
			if (atask.taskFQName.compareTo(anpcname)==0)
			{
				refreTaskIndex.add(atask.taskid) ;
				refreTaskStatusIndex.add(atask.complete) ;
				npccmdstrlist.add(mContext.getString(R.string.npccmdstr_taskfuhao)+" "+atask.taskName) ;
			}
		}

		//----额外的action：交换----------------------------------------------------------------------
		if (exchanges!=null )
		{
			j = 0 ;
			NPCExchange.Exchange aexchange = null ;
			for (j = 0 ; j < exchanges.mExchange.size()  ;j++)
			{
				aexchange = exchanges.mExchange.get(j) ;
				if (aexchange.target_npcName.compareTo(anpcname)==0)
					break ;

			}
			// j only stays below the size when the loop hit break. If no exchange names this NPC,
			// aexchange still holds the last element, so this test, not the variable, decides
			// whether the row is added.
			if (j < exchanges.mExchange.size()  )
			{
				if (aexchange != null)
					npccmdstrlist.add(mContext.getString(R.string.npccmdstr_exchange)) ;
			}

		}




		//--------------------------------------------------------------------------------------------------------------------------------
		switch ( anpctype )
		{
		case    0 : //对话
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			break ;

		case    1 : //买药

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buymedicine)) ;

			break ;

		case    2 : //医疗

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_cure)) ;
			break ;

		case    5 : //仓库

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_cangkucunru)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_cangkuquhui)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_wupinyouji)) ;
			break ;

		case    6 : //材料及强化

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buycailiao)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuawuqi)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuahujia)) ;
			break ;
		case    7 : //武将增减
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_wujiangadd))    ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_wujiangdel)) ;
			break ;

		//---------------------------------------------传送点-----------------------------------------Sendpoint-----------------------------------------
		case    8 : //传送点，npc的选项要根据主线任务的进展，来显示对应的信息。

			int i = 0 ;
			// Index 0 of allTasks is taken as the main task, so the list must not be empty when a
			// type 8 NPC is opened.
			MTask mainTask = MainActivity.allTasks.get(0) ;

			int taskcomplete = mainTask.complete               ;

			//-------------------------------------------传送任务ID位置-----------------------------------------------------------
			int [] transferpotneed = {0,4,10,13 } ;//任务需要的位置。
			//-------------------------------------------传送任务ID位置-----------------------------------------------------------
			String [] stroftransfer = { mContext.getString(R.string.npccmdstr_transfer) + mContext.getString( R.string.outmapname000 )
					                   ,mContext.getString(R.string.npccmdstr_transfer) + mContext.getString( R.string.outmapname020 )
					                   ,mContext.getString(R.string.npccmdstr_transfer) + mContext.getString( R.string.outmapname033 )
					                   ,mContext.getString(R.string.npccmdstr_transfer) + mContext.getString( R.string.outmapname054 )
					                    } ;


			// Counts the transfer points that are unlocked, stopping at the first threshold not
			// yet passed. A threshold counts once the main task id is past it, or equals it with
			// complete==1. With task id 10 and complete 0, i ends at 2; with complete 1 it ends at
			// 3; any id above 13 gives 4.
			for (i = 0 ; i < transferpotneed.length ; i++) //根据主线任务的进展，计算可以传送的位置数。
			{
				if ((mainTask.taskid > transferpotneed[i]))
				{
					continue ;
				}
				else if ((mainTask.taskid==transferpotneed[i]) && (taskcomplete==1))
				{
					continue ;
				}
				else
				{
					break ;
				}

			}

			// Indexes transferpotmapid, stroftransfer and transferpotneed in step, so
			// transferpotmapid needs at least as many entries as unlocked points. The point whose
			// map is the current map is left out of the menu.
			for (int youindex = 0 ; youindex < i ; youindex++)
			{
				if (transferpotmapid[youindex]==mMap.mapId)
					continue ;

				npccmdstrlist.add( stroftransfer[youindex]  ) ;
			}
			break ;
		//---------------------------------------------传送点-----------------------------------------Sendpoint-----------------------------------------

		case    9 : //福袋和能量包

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buyfudai))  ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buynengliangbao))  ;
			break ;

		case    10 : //材料及武器强化

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buycailiao)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuawuqi)) ;
			break ;

		case    11 : //材料及护甲强化

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buycailiao)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuahujia)) ;
			break ;

		case    30 : //武器
		case    31 : //武器
		case    32 : //武器
		case    33 : //武器
		case    34 : //武器
		case    35 : //武器

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buywuqi)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuawuqi)) ;
			break ;

		case    40 : //护甲
		case    41 : //护甲
		case    42 : //护甲
		case    43 : //护甲
		case    44 : //护甲
		case    45 : //护甲

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buyhujia)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuahujia)) ;
			break ;

		//----------------------------------------------符石-----------------------------------------------------------------
		case    50 : //符石
		case    51 : //符石
		case    52 : //符石

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buyfushi)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_fushihecheng)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_fushixiangqian)) ;
			break ;


		case    100 : //深渊战场
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_shenyuanzhanchang)) ;
			break ;


		//-------------------------------------------------------------------------------------关卡难度------------------------------------------------------------------------------
		case   101 :  case  102 :   case  103 : case 104 :  case 105 :
		case   106  : case  107 : case 108 :    case 109 :  case 110 :
			{
				// Difficulty rows carry the NPC name as a prefix.
				npccmdstrlist.add(  anpcname + " - " +  mContext.getString(R.string.npccmdstr_guankaputong) ) ;
				npccmdstrlist.add(  anpcname + " - " +  mContext.getString(R.string.npccmdstr_guankakunnan) ) ;
				npccmdstrlist.add(  anpcname + " - " +  mContext.getString(R.string.npccmdstr_guankadiyu) ) ;
				npccmdstrlist.add(  anpcname + " - " +  mContext.getString(R.string.npccmdstr_guankaemeng) ) ;
				break ;
			}
		case   199  : //欢乐战场

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_huanlezhanchang)) ;
			break ;



		case 999 :  //999为搜索npccmdstr

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_search)) ;
			break ;



		case 1000: //退出到主界面确认

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_exittomainyes)) ;
			break ;

		case 1001: //能量封装的标记

			npccmdstrlist.add(mContext.getString(R.string.nengliangfengzhuang)) ;

			break ;


		}
		// Added for every type, including types with no case, which then show only task rows, the
		// exchange row and cancel.
		npccmdstrlist.add(mContext.getString(R.string.npccmdstr_cancel)) ;//最后不论是谁，都加上一个退出选项。

		npccmdstrlist.add("") ;//置空


	}
//---------------------------------------------------------------------------------------------------------------
	public void NewAdapterFS(Context context ,  ArrayList <String> acmdLists ,ArrayList <Integer> arefreTaskStatusIndex)
	{
		// The adapter gets the status list, one entry per task row, not the task ids.
		mNPCAdapter = new NPCAdapter( null ,    context  ,   acmdLists  ,   arefreTaskStatusIndex );
	}

	// A world-map surface view. showNPCCMD builds and handles the NPC command menu shown in the
	// activity's gameDialog.
	/**
	 * npcindex indexes every per-NPC array in mNpcs. mContext must be a SurfaceViewAcitvity whose
	 * gameDialog holds npccmdlist.
	 */
	public void showNPCCMD(final int npcindex)
	{
		// -1 and -2 never equal the task ids or state 0 tested below. So with no main task at the
		// front of allTasks, no search result applies.
		int maintaskid=-1, maintaskstate=-2;
		MTask maintask=null;
		if (MainActivity.allTasks.size()>0)
		{
			MTask realmaintask=MainActivity.allTasks.get(0);
			if (realmaintask.ismaintask)
				maintask=realmaintask;
		}
		if (maintask!=null)
		{
			maintaskid=maintask.taskid;
			maintaskstate=maintask.complete;
		}
		final int mainid=maintaskid, mainstate=maintaskstate;
		
		cur_npcname=mNpcs.npc_names[npcindex];
		cur_npctype=mNpcs.npc_type[npcindex];
		
		if ((mNpcs.npcsteptype!=null) && (mNpcs.npcsteptype[npcindex]!=-1))
		{
			// The speed is saved only while the NPC is still moving. Reopening the menu on an NPC
			// that is already stopped must not overwrite the saved speed with 0.
			if (mNpcs.npcstepspeed[npcindex]!=0)
			{
				yidongnpcspeed=mNpcs.npcstepspeed[npcindex];
				yidongnpcfangxiang=mNpcs.npcstepfangxiang[npcindex];
				yidongnpcindex=npcindex;
				mNpcs.npcstepspeed[npcindex]=0; // 停止移动
			}
			
			// 让NPC朝向主角
			double degreed=Math.toDegrees(Math.atan2(mNpcs.npcstepposxy[npcindex][1]+mMapPosY-mHeroImageY,mNpcs.npcstepposxy[npcindex][0]+mMapPosX-mHeroImageX));
			if ((degreed>45) && (degreed<=135))
			{
				mNpcs.npcstepfangxiang[npcindex]=0;
			}
			if (((degreed>135) && (degreed<=180)) || ((degreed>=-180) && (degreed<=-135)))
			{
				mNpcs.npcstepfangxiang[npcindex]=3;
			}
			if ((degreed>-135) && (degreed<=-45))
			{
				mNpcs.npcstepfangxiang[npcindex]=1;
			}
			if (((degreed>-45) && (degreed<=0)) || ((degreed>=0) && (degreed<=45)))
			{
				mNpcs.npcstepfangxiang[npcindex]=2;
			}
		}
		
		ArrayList<Integer> refreTaskIndex=new ArrayList<Integer>();
		ArrayList<Integer> refreTaskStatusIndex=new ArrayList<Integer>();
		ArrayList<String> npccmdstrlist=new ArrayList<String>();
		processNPCCMDLIST(npccmdstrlist,refreTaskIndex,refreTaskStatusIndex);
		ListView npccmdlst=(ListView)((SurfaceViewAcitvity)mContext).gameDialog.findViewById(R.id.npccmdlist);
		// The adapter is created and bound once, then only refreshed. This relies on the dialog
		// always holding the same ListView.
		if (mNPCAdapter==null)
		{
			mNPCAdapter=new NPCAdapter(refreTaskIndex, mContext, npccmdstrlist, refreTaskStatusIndex);
			npccmdlst.setAdapter(mNPCAdapter);
		}else
			mNPCAdapter.refreshContent(refreTaskIndex, npccmdstrlist, refreTaskStatusIndex);

		// The listener is replaced on every call, so clicks use this call's npcindex, mainid and
		// mainstate.
		npccmdlst.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String cmdstr = mNPCAdapter.getItem(position);
				if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_search))==0) //搜索
				{
					// 检测其他符合搜索的内容
					boolean isseartchnoting=true;
					if (cur_npcname!=null)
					{
						if (cur_npcname.compareTo(mContext.getString(R.string.taskitemname018))==0)
						{
							// Searching counts only while main task 18 is in state 0. Otherwise
							// the "nothing found" line is shown.
							if ((mainid==18 ) && (mainstate==0))
							{
								isseartchnoting=false;
								((MainActivity)MainActivity.mMainContext).judgeDayTasks(60, -1);
								
								if (MainActivity.allTasks.size()>0)
								{
									MTask amaintask=MainActivity.allTasks.get(0);
									if (amaintask.ismaintask && (amaintask.complete==1) && (amaintask.taskFQName.compareTo("-self-")==0))
									{
										// After 500 ms, if the main task became complete with
										// taskFQName "-self-", its detail is shown. The runnable
										// reads allTasks.get(0) again when it runs.
										new Handler().postDelayed(new Runnable() {
									        @Override
									        public void run() {
									            	MTask amaintask=MainActivity.allTasks.get(0);
													((SurfaceViewAcitvity)mContext).showwotaskdetail(amaintask, 1);
									            }
									       }, 500);
									}
								}
							}
						}else if (cur_npcname.compareTo(mContext.getString(R.string.taskitemname020))==0)
						{
							if ((mainid==20 ) && (mainstate==0))
							{
								isseartchnoting=false;
								((MainActivity)MainActivity.mMainContext).judgeDayTasks(61,-1);
								PersonWord  aword = new PersonWord("PLAYER","L",mContext.getString(R.string.npccmdstr_naqipinduantiaokongyi));
								MTask atalk=new MTask();
								atalk.mPersonWords.add(aword);
								((SurfaceViewAcitvity)mContext).StartToShowTalk(0,atalk);	
								
								if (MainActivity.allTasks.size()>0)
								{
									MTask amaintask=MainActivity.allTasks.get(0);
									if (amaintask.ismaintask && (amaintask.complete==1) && (amaintask.taskFQName.compareTo("-self-")==0))
									{
										new Handler().postDelayed(new Runnable() {
									        @Override
									        public void run() {
									            	MTask amaintask=MainActivity.allTasks.get(0);
													((SurfaceViewAcitvity)mContext).showwotaskdetail(amaintask, 1);
									            }
									       }, 500);
									}
								}
							}}
					}
					// The menu closes whether or not the search found anything.
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
					if (isseartchnoting)
					{
						PersonWord aword = new PersonWord("PLAYER","L",mContext.getString(R.string.npccmdstr_nothingsearched));
						MTask atalk=new MTask();
						atalk.mPersonWords.add(aword);
						((SurfaceViewAcitvity)mContext).StartToShowTalk(0,atalk);						
					}

				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_exchange))==0)  //交换装备
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 15);
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_cancel))==0) //取消
				{
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
					if ((mNpcs.npcsteptype!=null) && (mNpcs.npcsteptype[npcindex]!=-1))
					{
						// A value of -1 means nothing is saved. The saved values are cleared after
						// restoring, so a second cancel does not apply them again.
						if (yidongnpcspeed!=-1)
						{
							mNpcs.npcstepspeed[npcindex]=yidongnpcspeed;
							mNpcs.npcstepfangxiang[npcindex]=yidongnpcfangxiang;
							yidongnpcspeed=-1;
							yidongnpcindex=-1;
							yidongnpcfangxiang=-1;
						}
					}
				}else if (cmdstr.indexOf(mContext.getString(R.string.npccmdstr_taskfuhao))!=-1)  //任务编号
				{

					// Row 0 of the list is not a task, so row n maps to refreTaskIndex[n-1].
					if (((position-1)>=0) && (mNPCAdapter!=null))
					{
						Log.i("NPCCMD", "STEP1");
						ArrayList<Integer> refreTaskIndex=mNPCAdapter.refreTaskIndex;
						if ((refreTaskIndex!=null) && ((position-1)<refreTaskIndex.size())) // 双重判断
						{
							Log.i("NPCCMD", "STEP2");
							MTask rmtask= MainActivity.getMTaskByMTaskId(refreTaskIndex.get(position-1));
							if (rmtask!=null)
							{
								Log.i("NPCCMD", "STEP3");
								((SurfaceViewAcitvity)mContext).showwotaskdetail(rmtask, 1);
							}

						}
					}
						
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_talk))==0) //交谈
				{
					//获得随机聊天内容
					PersonWord  aword = new PersonWord(mNpcs.npc_head[npcindex],"L",mNpcs.npc_names[npcindex]+"\n"+mContext.getString(mNpcs.npcTalkid[npcindex][(int)(Math.random()*mNpcs.npcTalkid[npcindex].length)]));
					// The line is shown only when there is a current talk object to reuse.
					MTask atalk=((SurfaceViewAcitvity)mContext).cur_showTask;
					if (atalk!=null)
					{
						atalk.mPersonWords.clear();
						atalk.mPersonWords.add(aword);
						((SurfaceViewAcitvity)mContext).StartToShowTalk(0,atalk);
					}
				
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_cure))==0) //恢复体力
				{
					// Slot 0 is the hero, whose missing health is mem_hp minus cur_hp. The other
					// slots use npcSheng minus npcCurSheng. Negative gaps are ignored. If mem_hp
					// cannot be parsed it counts as 0, so the hero adds nothing.
					int huixuenum=0;
					for(int dnpcIndex=0;dnpcIndex<MainActivity.DNPC.size();dnpcIndex++)
					{
						NpcHero npc=MainActivity.DNPC.get(dnpcIndex);
						if (dnpcIndex==0)
						{
							int mem_hpint=0;
							try
							{
								mem_hpint=Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp).intValue();
							} catch (NumberFormatException ex) {}
							if ((mem_hpint-Integer.valueOf(MainActivity.cur_hp).intValue())>=0)
								huixuenum+=(mem_hpint-Integer.valueOf(MainActivity.cur_hp).intValue());
						}else
						{
							if ((npc.npcSheng-npc.npcCurSheng)>=0)
								huixuenum+=(npc.npcSheng-npc.npcCurSheng);
						}
					}
					// At 3 or less there is nothing worth healing. This also keeps the cost at
					// least 1, since 4 * 0.35 = 1.4 truncates to 1.
					if (huixuenum<=3)
					{
						ToastUtils.show(mContext, R.string.fuctiondis_cure0);
						return;
					}
					// The cost is 35% of the total missing health, truncated. For example, 100
					// missing gives 35 and 10 missing gives 3.
					final int energyneed=(int)(0.35f*huixuenum);
					LayoutInflater inflater=LayoutInflater.from(mContext);
					View proviewreg=inflater.inflate(R.layout.gadialoglayout_fbreq, null);
					TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
					fubreqtitle.setText(mContext.getString(R.string.equipchangetips2));
					TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
					fubreqcontent.setText(mContext.getString(R.string.fuctiondis_cure1)+energyneed);
					
					final GADialog fbdialog = new GADialog(mContext,proviewreg);
					final GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
					okimg.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			            	// The button image is swapped at once and set back to image 1 after
			            	// 200 ms, when the dialog closes and the action runs.
			            	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
			        		if ((tongyongInfoBitmap!=null) && (tongyongInfoBitmap[2]!=null))
			        		{
			        			okimg.setImageBitmap(tongyongInfoBitmap[2]);
			        		}
			            	new Handler().postDelayed(new Runnable() {
							    @Override
							    public void run() {
							    	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
							    	if ((tongyongInfoBitmap!=null) && (tongyongInfoBitmap[1]!=null))
					            	{
					            		okimg.setImageBitmap(tongyongInfoBitmap[1]);
					            	}
					            	if (fbdialog!=null)
					            		fbdialog.dismiss();
							    	// Energy is checked when the confirm delay fires, not when the
							    	// dialog was built.
							    	if (((MainActivity)MainActivity.mMainContext).getcurnengliang()<energyneed)
									{
										ToastUtils.show(mContext, R.string.fuctiondis_cure2);
									}else{
										// 验证数据
										if (!((MainActivity)MainActivity.mMainContext).MD5Check())
										{
											ToastUtils.show(mContext, R.string.cheatgot);
											((MainActivity)MainActivity.mMainContext).finishduetocheat();
										}else{
											// hammer_email must hold an integer string. It is
											// rebuilt as a string after subtracting the cost, and
											// cur_email becomes real_email + "#" + that value.
											MainActivity.hammer_email="" + (Integer.valueOf(MainActivity.hammer_email) - energyneed);
											((MainActivity)MainActivity.mMainContext).cur_email   = ((MainActivity)MainActivity.mMainContext).real_email+ "#" + MainActivity.hammer_email;
											((MainActivity)MainActivity.mMainContext).generateMD5Check();
											MainActivity.oktosubmitinfo = true;
											// 1*11 = 11 sets the countdown for the recovery icon.
											// Movement stays locked while tangchuangflag is set.
											hprecdelay=1*11;
											tangchuangflag=true;
											heroStepLock=true;
											dnpcdrawflag=false;
										}
									}
							    }
							}, 200);
			            }  
			        });  
					final GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
					cancelimg.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			            	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
			        		if ((tongyongInfoBitmap!=null) && (tongyongInfoBitmap[4]!=null))
			        		{
			        			cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
			        		}
			            	new Handler().postDelayed(new Runnable() {
							    @Override
							    public void run() {
							    	if (fbdialog!=null)
					            		fbdialog.dismiss();
							    }
							}, 300);
			            }  
			        });  
					
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buywuqi))==0) //购买武器
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_equip), mContext.getString(R.string.item_wuqi),(MainActivity.curlevelint/10+1)*10,0); //能购买当前级别附近的武器
				
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buyhujia))==0) //购买护甲
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_equip), mContext.getString(R.string.item_zhuangjia),(MainActivity.curlevelint/10+1)*10,0);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buyfushi))==0) //购买附属
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_fushi), mContext.getString(R.string.item_fushi),0,MainActivity.curlevelint/10+1);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buyfudai))==0) //购买腰缠
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_fudai), mContext.getString(R.string.item_fudai),0,MainActivity.curlevelint/10+1);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buycailiao))==0) //购买材料
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_cailiao), "",0,MainActivity.curlevelint/10+1);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buynengliangbao))==0) //购买能量包
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_nengliang), mContext.getString(R.string.item_nengliangbao),0,MainActivity.curlevelint/10+1);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buymedicine))==0) //购买药水
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_yaoshui), "",60,0);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_qianghuawuqi))==0) //强化武器
				{
					((SurfaceViewAcitvity)mContext).showqianghualu_wuqi();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_qianghuahujia))==0) //强化护甲
				{
					((SurfaceViewAcitvity)mContext).showqianghualu_hujia();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_fushihecheng))==0) //附属合成
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 10);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_fushixiangqian))==0) //附属镶嵌
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 11);	
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_wupinyouji))==0) //物品邮寄
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 12);
					
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_cangkucunru))==0) //仓库存入
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 13);
					
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_cangkuquhui))==0) //仓库取回
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(false, 14);
					
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
				}else if ((cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankaputong))==0) || 
						   (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankakunnan))==0) ||
						   (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankadiyu))==0) ||
						   (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankaemeng))==0))
				{
					// The difficulty comes from the label suffix "<npc name> - <level>": 0 to 3 in
					// the order tested here.
					int hardindex;
					hardindex=0;
					if (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankaputong))==0)
						hardindex=0;
					else if (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankakunnan))==0)
						hardindex=1;
					else if (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankadiyu))==0)
						hardindex=2;	
					else if (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankaemeng))==0)
						hardindex=3;	
						
					((SurfaceViewAcitvity)mContext).processEnterGame(cur_npctype-100,hardindex);
				}else if ((cmdstr.compareTo(mContext.getString(R.string.npccmdstr_huanlezhanchang))==0) ||
						   (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_shenyuanzhanchang))==0))
				{
					// 战场入口在此不做处理
				}else if (cmdstr.compareTo(mContext.getString(R.string.nengliangfengzhuang))==0) //能量封装
				{
					((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
					((SurfaceViewAcitvity)mContext).shownengliangdabao();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_exittomainyes))==0) //回主城
				{

					// The team order is rotated until member 0 is at the front before returning.
					// changeDuiIndex(true) must eventually bring 0 there, or this loop never ends.
					while(MainActivity.duiSeq[0]!=0)
						changeDuiIndex(true);
					
					//将副本数据转入主城
					((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
					// Type 0 returns to the birth point. Play ID 8 with mIsend false starts the
					// transfer animation, so chuansongtype has to be set before the animation is
					// armed.
					chuansongtype=0;
					CSAnim.mPlayID = 8;
					CSAnim.mIsend =false;
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_exittomainno))==0) //不回主城
				{
					((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_wujiangadd))==0) //添加武将
				{
					((SurfaceViewAcitvity)mContext).iswujiangyisuosrc=true;
					((SurfaceViewAcitvity)mContext).showDNPC(false);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_wujiangdel))==0) //删除武将
				{
					((SurfaceViewAcitvity)mContext).iswujiangyisuosrc=true;
					((SurfaceViewAcitvity)mContext).showDNPC(true);					
				}else if (cmdstr.indexOf(mContext.getString(R.string.npccmdstr_transfer))!=-1) //传送
				{
					// These labels must stay in the same order as transferpotmapid, which needs at
					// least four entries. A label containing the transfer text but matching none
					// of these four does nothing.
					String[] stroftransfer=new String[4];
					stroftransfer[0]=mContext.getString(R.string.npccmdstr_transfer)+mContext.getString(R.string.outmapname000) ;
					stroftransfer[1]=mContext.getString(R.string.npccmdstr_transfer)+mContext.getString(R.string.outmapname020) ;
					stroftransfer[2]=mContext.getString(R.string.npccmdstr_transfer)+mContext.getString(R.string.outmapname033) ;
					stroftransfer[3]=mContext.getString(R.string.npccmdstr_transfer)+mContext.getString(R.string.outmapname054) ;
					int transongindex;
					for(transongindex=0;transongindex<stroftransfer.length;transongindex++)
					{
						if (cmdstr.compareTo(stroftransfer[transongindex])==0)
							break;
					}
					if (transongindex<stroftransfer.length)
					{
						// 有护送NPC时不能传送
						boolean chuansongflag=true;
						// Any escort NPC in the party blocks the transfer.
						for(int dnpcIndex=0;dnpcIndex<MainActivity.DNPC.size();dnpcIndex++)
						{
							NpcHero npc=MainActivity.DNPC.get(dnpcIndex);
							if (npc.ishusongnpc)
							{
								chuansongflag=false;	
								break;
							}
						}
						if (chuansongflag)
						{
							((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
							chuansongtype=2;
							CSAnim.mPlayID = 8;
							CSAnim.mIsend =false;
							chuansongmapid =transferpotmapid[transongindex];
							chuansongoutid =0;
							
						}else{
							ToastUtils.show(mContext, R.string.chuansongshibai);
						}
						
					}
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_laohuji))==0) //老虎机
				{
					((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
					((SurfaceViewAcitvity)mContext).showlaohuji();
				}
			}});
		
			// Each task-item string is matched by its first character minus 48, that is '0'. So
			// "7..." matches taskwupingid 7, and only ids 0 to 9 can ever match. Only the first
			// match is kept, because both loops stop.
			boolean openwuqishangdianflag=true;
			
			ArrayList<String> mTaskItems=MainActivity.mTaskItems;
			int taskwupingid=-1;
			int taskid=-1;
			
			if (mTaskItems!=null && mTaskItems.size()>0)
			{
				
				for(int j=0;j<mTaskItems.size();j++)
				{
					for(int i=0;i<MainActivity.allTasks.size();i++)
					{
						MTask mtask = MainActivity.allTasks.get(i);
						if ((mtask.taskWCName.compareTo(cur_npcname)==0) && (mtask.complete==0)  )
						{
							if ((mtask.taskwupingid)==(mTaskItems.get(j).charAt(0)-48))
							{
								taskwupingid=mtask.taskwupingid;
								taskid=mtask.taskid;
								openwuqishangdianflag=false;
								break;
							}
						}
					}
					if (!openwuqishangdianflag)
						break;
				}
			}
			
			// If no item is handed in for a task at this NPC, the NPC says a random line instead.
			if(openwuqishangdianflag)
			{
				MTask atalk=new MTask();
				PersonWord  aword = new PersonWord(mNpcs.npc_head[npcindex],"L",mNpcs.npc_names[npcindex]+"\n"+mContext.getString(mNpcs.npcTalkid[npcindex][(int)(Math.random()*mNpcs.npcTalkid[npcindex].length)]));
				atalk.mPersonWords.add(aword);
				((SurfaceViewAcitvity)mContext).StartToShowTalk(0,atalk);
				
			}else
			{
				//将一般性的任务物品提交
				SurfaceViewAcitvity.renwuwupin = new int[] { taskwupingid} ;

				completeTalk=new MTask();
				completeTalk.CreateCompleteTalk(taskwupingid);
				((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(6145);	
				
				if (((MainActivity)MainActivity.mMainContext).judgeDayTasks(taskid, taskwupingid))
				{
					MainActivity.oktosubmitinfo=true;
				}
			}
	}

	public void initMaps()
	{		
		mChangjing = new ChangJing(mContext);

		mChangjing.initMaps();
		mChangjing.initNPC();

		if(exchanges == null){
			exchanges = new NPCExchange(mContext);
			exchanges.initExchange();
		}
		
		int q;
		for(q=0;q<mChangjing.changJingList.size();q++){
			ChangJingSet map = mChangjing.changJingList.get(q);
			if(map.mapId == 6)
				map.guankaid = 6;
			else if(map.mapId<=10)
				map.guankaid = 1;
			else if(map.mapId>17 && map.mapId!=31){
				if(map.mapId>=20 && map.mapId<=23)
					map.guankaid = 3;
				
				else if((map.mapId>=18 && map.mapId<=19)||(map.mapId>=24 && map.mapId<=26))
					map.guankaid = 4;
				else if(map.mapId>=27 && map.mapId<=30)
					map.guankaid = 5;
				else if(map.mapId>=32 && map.mapId<=36)
					map.guankaid = 6;
				else if(map.mapId>=37 && map.mapId<=43)
					map.guankaid = 7;
				else if(map.mapId>=44 && map.mapId<=49)
					map.guankaid = 8;
				else if((map.mapId>=50 && map.mapId<=52) || (map.mapId==55))
					map.guankaid = 9;
				else if(map.mapId==53 || map.mapId==56)
					map.guankaid = 10;
				else
					map.guankaid = (int)(1+6*Math.random());
			}
			else
				map.guankaid = 2;
			
			// Listed maps override the range result with their position+1. For example, map 22
			// gets 3.
			for(int p=0;p<WORLD_TARGET_MAP.length;p++){
				if(map.mapId == WORLD_TARGET_MAP[p]){
					map.guankaid = p+1;
					break;
				}
			}
			map.guankahard = 0;
		}
		
		// POIs are built only once and shared through MainActivity.
		if(MainActivity.mPOIs == null){
			MainActivity.mPOIs = new HashMap<String, POI>();
			HashMap<String, POI> mPOISet = MainActivity.mPOIs;
			int i;
			for(i=0;i<mChangjing.changJingList.size();i++){
				ChangJingSet amap = mChangjing.changJingList.get(i);
				POI apoi = new POI();
				boolean ispoivalid = false;
				int curoutindex = 0;
				// A map's POI is the first exit whose hero arrival point has a walkable tile next
				// to it. Entries are keyed by map name, so a repeated name overwrites the earlier
				// one.
				while(!ispoivalid && curoutindex < amap.outX1.length)
				{
					int [] validxy = search_validXY(getchangemapheroindex(amap, curoutindex)[0],
							getchangemapheroindex(amap, curoutindex)[1], amap);
					if(validxy != null){
						apoi.mapid = amap.mapId;
						apoi.mapposX = validxy[0];
						apoi.mapposY = validxy[1];
						mPOISet.put(amap.mapName, apoi);
						ispoivalid = true;
					}
					else
						curoutindex ++;
				}
				if(!ispoivalid)
				{
					Log.i("POI", "NPC LOC ERR:CANNOT FIND MAP - "+amap.mapId);
				}
			}
			for(i=0;i<mChangjing.npcList.size();i++)
			{
				MNPC anpc = mChangjing.npcList.get(i);
				// The NPC list is read in step with the map list: entry i uses map i's collision
				// grid and exits.
				ChangJingSet amap = mChangjing.changJingList.get(i);
				for(int j=0;j<anpc.npc_names.length;j++)
				{
					POI apoi = new POI();
					apoi.mapid = anpc.mapId;
					int curnpctype = anpc.npc_type[j];
					apoi.type = getPOItypeFromNpcType(curnpctype, anpc.npc_names[j]);
					int [] validxy = search_validXY((anpc.npcIndexX[j][0]+anpc.npcIndexX[j][1])/2, (anpc.npcIndexY[j][0]+anpc.npcIndexY[j][1])/2, amap);
					if(validxy != null){
						apoi.mapposX = validxy[0];
						apoi.mapposY = validxy[1];
						mPOISet.put(anpc.npc_names[j], apoi);
					}else{
						// Fallback: a walkable tile near the middle of the map's first exit.
						validxy = search_validXY((amap.outX1[0]+amap.outX2[0])/2, (amap.outY1[0]+amap.outY2[0])/2, amap);
						if(validxy != null){
							apoi.mapposX = validxy[0];
							apoi.mapposY = validxy[1];
							mPOISet.put(anpc.npc_names[j], apoi);
						}else{//真没办法了 
							Log.i("POI", "NPC LOC ERR:CANNOT FIND NPC - "+anpc.npc_names[j]);
						}
					}
				}
			}
		}
	}
	public int getPOItypeFromNpcType(int curtype, String anpcName){
		int poitype = 0;
		if((curtype>=100&&curtype<=110)	|| (curtype==199)){
			poitype = 4;
		}
		else if(1000==curtype || (curtype>=1&&curtype<=9) || (curtype>=30&&curtype<=35) || (curtype>=40&&curtype<=45) || (curtype>=50&&curtype<=52)){
			poitype = 1;
		}
		// The five named NPCs get type 2 whatever their numeric type. Otherwise the result is 4
		// for 100..110 or 199, 1 for the listed ranges, else 0.
		if(anpcName !=null)
		{
			if(anpcName.compareTo(mContext.getString(R.string.npcnamestring001))==0
					|| anpcName.compareTo(mContext.getString(R.string.npcnamestring002))==0
					|| anpcName.compareTo(mContext.getString(R.string.npcnamestring003))==0
					|| anpcName.compareTo(mContext.getString(R.string.npcnamestring004))==0
					|| anpcName.compareTo(mContext.getString(R.string.npcnamestring007))==0)
				poitype = 2;
		}
		return poitype;
	}
	public void changeDuiIndex(boolean seqflag){
		// true rotates right, so [a,b,c] becomes [c,a,b]. false rotates left, so it becomes
		// [b,c,a].
		if(seqflag){
			int j = MainActivity.duiSeq[MainActivity.duiSeq.length-1];
			for(int i=MainActivity.duiSeq.length-1;i>0;i--){
				MainActivity.duiSeq[i] = MainActivity.duiSeq[i-1];
			}
			MainActivity.duiSeq[0] = j;
		}else{
			int j = MainActivity.duiSeq[0];
			for(int i=0;i<MainActivity.duiSeq.length-1;i++){
				MainActivity.duiSeq[i] = MainActivity.duiSeq[i+1];
			}
			MainActivity.duiSeq[MainActivity.duiSeq.length-1] = j;
		}
	}
	public void changeDuiSeq(int [] a, boolean initflag){
		// A party over 4 is refused and the old sequence is kept.
		if(a.length <= 4){
			MainActivity.duiSeq = new int[a.length];
			for(int i=0;i<a.length;i++){
				MainActivity.duiSeq[i] = a[i];
			}
		}
		else
			Log.i("DuiSeq", "队列人数超过4人");
		
		// Keeps 5 trail positions per party member. The list only grows, padding with copies of
		// its last entry, so it must not be empty when initflag is false.
		if(initflag){
			for(int i=0;i<MainActivity.duiSeq.length*5;i++)
			{
				allHerosXY.add(new DrawHeroXY(mHeroImageX, mHeroImageY));
			}
		}else{
			int tmp = allHerosXY.size();
			for(int i=tmp;i<MainActivity.duiSeq.length*5;i++)
			{
				allHerosXY.add(new DrawHeroXY(allHerosXY.get(tmp-1).ImageX, allHerosXY.get(tmp-1).ImageY));
			}
		}
}
	public int[] search_validXY(int basex, int basey, ChangJingSet amap)
	{
		int startX = basex;//base search start Index X
		int startY = basey;
		int [] basexys = null;
		boolean isok = false;
		boolean over = false;
		// Checks the tile first, then the tiles below, above, right and left of it. A tile of -1
		// counts as blocked. A null grid returns null.
		while(amap.collision!=null && !isok && !over)
		{
			if(basey>=0 && basex>=0 && basey<amap.collision.length && basex<amap.collision[basey].length && amap.collision[basey][basex]!=-1)
				isok = true;
			else if(basey+1>=0 && basex>=0 && basey+1<amap.collision.length && basex<amap.collision[basey+1].length && amap.collision[basey+1][basex]!=-1){
				basey ++;
				isok = true;
			}
			else if(basey-1>=0 && basex>=0 && basey-1<amap.collision.length && basex<amap.collision[basey-1].length && amap.collision[basey-1][basex]!=-1){
				basey --;
				isok = true;
			}
			else if(basey>=0 && basex+1>=0 && basey<amap.collision.length && basex+1<amap.collision[basey].length && amap.collision[basey][basex+1]!=-1){
				basex ++;
				isok = true;
			}
			else if(basey>=0 && basex-1>=0 && basey<amap.collision.length && basex-1<amap.collision[basey].length && amap.collision[basey][basex-1]!=-1){
				basex --;
				isok = true;
			}
			if(isok)
				break;
			else
			{
				// If that fails, moves down one row, wrapping to row 0. The column only advances
				// after the rows wrap back to startY. Example: from (5,3) on 10 rows, x=5 is tried
				// for rows 4..9 and 0..3, then x=6.
				if(basey<amap.collision.length-1)
					basey++;
				else
					basey = 0;
				
				boolean yserchok = (basey == startY);
				if(yserchok)
				{
					if(basex<amap.collision[basey].length)
						basex++;
					else
						basex = 0;
					if(basex == startX)
						over = true;
				}
			}
		}
		if(isok)
			basexys = new int[]{basex, basey};
		return basexys;
	}
	public void processYinXiao(){
		int mapid = -1;
		if(mMap!=null)
			mapid = mMap.mapId;
		Handler resultHandler = ((SurfaceViewAcitvity)mContext).resultHandler;

		// Fires on every 25th syscount value while feixingflag is set. mContext must be a
		// SurfaceViewAcitvity.
		if((syscount % 25)==0 && feixingflag)
		{
			Message amsg = resultHandler.obtainMessage(34967);
			amsg.arg1 = 16;
			resultHandler.sendMessage(amsg);
		}
	}
	//递归函数：如果成功寻路到目标地图，allPath保存里多条路径信息
	public boolean search_targemap(ArrayList<aPath> allPaths, int curmap, int aw_targetmap, ArrayList<Integer> aw_huan, ArrayList<Integer> aw_path, ArrayList<Integer> aw_outindexs){
		boolean hasfound = false;
		int [] outids;
		int i, j;
		int huancount;
		if(curmap == aw_targetmap)
		{
			boolean ischongfu = true;
			if(allPaths.size()>0 && aw_path.size()>0){
				for(i=0;i<allPaths.size();i++){
					aPath mpath = allPaths.get(i);
					boolean isequ = true;
					for(j=0;j<mpath.aw_path.size();j++){
						if(mpath.aw_path.size()==aw_path.size() && aw_path.get(j)==mpath.aw_path.get(j) && aw_outindexs.get(j)==mpath.aw_outindexs.get(j)  )
							continue;
						else{
							isequ=false;
							break;
						}
					}
					if(isequ)
						break;
				}
				if(i>=allPaths.size())
					ischongfu=false;
			}
			if(allPaths.size()==0 || !ischongfu){
				allPaths.add(new aPath(aw_path, aw_outindexs));
				hasfound = true;
			}
		}
		else
		{
			// Map ids are used as indexes into changJingList. An exit to an id outside the list is
			// never expanded.
			if(curmap<mChangjing.changJingList.size())
			{
				aw_huan.add(curmap);
				huancount = aw_huan.size();
				outids = mChangjing.changJingList.get(curmap).outMapId;
				for(i=0;i<outids.length;i++)
				{
					// Scans the maps already on the current search chain. It stops early if the
					// exit leads back onto the chain or is -1. Because curmap was just added,
					// aw_huan is never empty, so a -1 exit always stops at j=0 and is skipped.
					for(j=0;j<aw_huan.size() && aw_huan.get(j)!=outids[i] && outids[i]!=-1;j++)
						;
					if(j>=aw_huan.size()){
						aw_path.add(curmap);
						aw_outindexs.add(i);
						int count = aw_path.size();
						// Depth-first step: push this hop, recurse, then pop it. The shared lists
						// are back to their earlier length when the loop moves on. The recursive
						// return value is ignored, so only a call made directly on the target map
						// returns true.
						search_targemap(allPaths, outids[i], aw_targetmap, aw_huan, aw_path, aw_outindexs);
						aw_path.remove(count-1);
						aw_outindexs.remove(count-1);
					}
				}
				aw_huan.remove(huancount-1);
			}
		}
		return hasfound;
	}
	//返回前往目标地图需途经的地图个数，不可达时返回-1
	public int computeAutoWalkMaps(int targetmap, int targetlocX, int targetlocY){
		int aw_targetmap = targetmap;
		int aw_curmap = mMap.mapId;
		ArrayList<aPath> allPaths = new ArrayList<aPath>();

		ArrayList<Integer> aw_path0 = new ArrayList<Integer>();
		ArrayList<Integer> aw_outindexs0 = new ArrayList<Integer>();
		ArrayList<Integer> aw_huan0 = new ArrayList<Integer>();
		search_targemap(allPaths, aw_curmap, aw_targetmap, aw_huan0, aw_path0, aw_outindexs0);

		int k = -1; 
		if(allPaths.size()>0){
			int q;
			boolean[] isbiaoji = new boolean[allPaths.size()];
			for(q=0;q<isbiaoji.length;q++)
				isbiaoji[q] = false;
			boolean isabletogo;
			boolean isover;
			do{
				int minlen = 99999999, minindex = 0;
				for(k=0;k<allPaths.size();k++){
					if(isbiaoji[k]==false && allPaths.get(k).aw_path.size()<minlen){
						minlen = allPaths.get(k).aw_path.size();
						minindex = k;
					}
				}
				aw_path0 = allPaths.get(minindex).aw_path;
				isabletogo = true;
				for(k=0;k<aw_path0.size();k++){
					if(judgechangemap(targetmap) && judgechangemap(aw_path0.get(k)))
						continue;
					else{
						isbiaoji[minindex] = true;
						isabletogo = false;
						break;
					}
				}
				for(k=0;k<isbiaoji.length;k++)
					if(!isbiaoji[k])
						break;
				isover = (k>=isbiaoji.length);
			}while(!isabletogo && !isover);
			// The result is the hop count of the accepted path, or -1 if all paths were rejected
			// or none was found.
			k = isabletogo?aw_path0.size():-1;
			return k;
		}
		return k;
	}
	public void startAutoWalk(int targetmap, int targetlocX, int targetlocY)
	{
		// Locks on the list object itself. clear() keeps the same object, so other code locking
		// aw_path stays in step.
		synchronized (aw_path) {
			aw_curmap = mMap.mapId;
			allPaths.clear();
			aw_path.clear();
			aw_outindexs.clear();
			aw_huan.clear();
			search_targemap(allPaths, aw_curmap, targetmap, aw_huan, aw_path, aw_outindexs);

			int k = -1; 
			if(allPaths.size()>0){
				int q;
				boolean[] isbiaoji = new boolean[allPaths.size()];
				for(q=0;q<isbiaoji.length;q++)
					isbiaoji[q] = false;
				boolean isabletogo;
				boolean isover;
				// Tries the shortest path not yet rejected. A path is rejected if the target or
				// any map on it fails judgechangemap. The loop ends when a path passes or every
				// path is rejected.
				do{
					int minlen = 99999999, minindex = 0;
					for(k=0;k<allPaths.size();k++){
						if(isbiaoji[k]==false && allPaths.get(k).aw_path.size()<minlen){
							minlen = allPaths.get(k).aw_path.size();
							minindex = k;
						}
					}
					// The search has already popped its scratch lists back to empty. They are
					// refilled with the chosen path in reverse, so aw_path[0] is the last map
					// before the target.
					aw_path.clear();
					aw_outindexs.clear();
					for(k=0;k<minlen;k++){
						aw_path.add(allPaths.get(minindex).aw_path.get(minlen-1-k));
						aw_outindexs.add(allPaths.get(minindex).aw_outindexs.get(minlen-1-k));
					}
					isabletogo = true;
					for(k=0;k<aw_path.size();k++){
						if(judgechangemap(targetmap) && judgechangemap(aw_path.get(k)))
							continue;
						else{
							isbiaoji[minindex] = true;
							isabletogo = false;
							break;
						}
					}
					for(k=0;k<isbiaoji.length;k++)
						if(!isbiaoji[k])
							break;
					isover = (k>=isbiaoji.length);
				}while(!isabletogo && !isover);

				if(isabletogo)
				{
					aw_targetmap = targetmap;
					aw_targetlocX = targetlocX;
					aw_targetlocY = targetlocY;
					autowalking = true;			
					String finalPath = "Path=";
					for(k=0;k<aw_path.size();k++)
						finalPath += aw_path.get(k)+"("+aw_outindexs.get(k)+")" + " -> ";
					Log.i("AUTOWALK", finalPath);
				}
			}
		}
	}

	/**
	 * Switches to map mapid, entering through gate gateid. The return link is recorded on the
	 * calling thread; everything else (map data, NPCs, bitmaps, music) is reloaded on a new
	 * thread, and initMapflag stays true until that thread ends. gateid indexes the spawn and exit
	 * arrays of the target map, so it must be within their length.
	 */
	public void changeMaps(int mapid, int gateid, boolean initflag) {
		loadingprogress = 0;
		if (initflag == false) {
			// The return link is recorded only on a normal change into a maptype 1 map, and it
			// uses the map being left.
			if (this.mMap != null && ((ChangJingSet) this.mChangjing.getMapList().get(mapid)).maptype == 1) {
				// Leaving maps 20, 33, 54 or 53 returns to that map, through the exit index that
				// leads to mapid. Leaving any other map picks a random return map by main task
				// progress.
				if (mMap.mapId == 20 || mMap.mapId == 33 || mMap.mapId == 54
						|| mMap.mapId == 53) {
					lastmapid = mMap.mapId;
					for (int i = 0; i < mMap.outMapId.length; i++) {
						if (mMap.outMapId[i] == mapid) {
							lastoutid = i;
							break;
						}
					}
				} else {
					int ytaskid = MainActivity.allTasks.get(0).taskid;
					int yingdicon1[] = null;
					// Task progress sets the pool: taskid <= 10 gives {20}, 11..13 gives {20, 33},
					// and higher gives {20, 33, 54}. With 3 entries and random 0.7, the index is
					// (int) 2.1 = 2, which gives 54. Math.random() is below 1, so the index never
					// reaches the length.
					if (ytaskid <= 10) {
						yingdicon1 = new int[] { 20 };
					} else if (ytaskid <= 13) {
						yingdicon1 = new int[] { 20, 33, };
					} else {
						yingdicon1 = new int[] { 20, 33, 54 };
					}
					lastmapid = yingdicon1[(int) (yingdicon1.length * Math
							.random())];
					lastoutid = 0;
				}
			}
		}

		// Leaving a maptype 1 map clears the exit slot that matches both mapid and gateid. If no
		// slot matches, last stays 0 and slot 0 is cleared.
		if (this.mMap != null && this.mMap.maptype == 1) {
			int i = 0;
			int last = 0;
			for (; i < mMap.outMapId.length; i++) {
				if (mMap.outMapId[i] == mapid && mMap.outMapGateId[i] == gateid) {
					last = i;
					break;
				}
			}
			mMap.outMapId[last] = -1;
			mMap.outMapGateId[last] = -1;
		}

		// Set before the thread starts, so the map counts as loading from the moment of this call.
		initMapflag = true;
		new Thread() {
			public void run() {

				// gccount is only reset here. A collection is requested once it passes 1000.
				if (gccount > 1000) {
					gccount = 0;
					System.gc();
				}
				mOffsetX = 0;
				mOffsetY = 0;
				lastOffsetX = 0;
				lastOffsetY = 0;

				// Half the time the replacement rotation keeps its previous angle.
				if (Math.random() > 0.5) {
					tihuanrotate = (float) (360 * Math.random());
				}

				// The list is indexed by mapid first. If that entry carries another mapId, the
				// list is scanned and the last match wins. If nothing matches, mMap stays the
				// entry at index mapid. get(mapid) needs mapid < size.
				mMap = (ChangJingSet) mChangjing.getMapList().get(mapid);

				if (mMap.mapId != mapid) {
					for (int i = 0; i < mChangjing.getMapList().size(); i++) {
						if (((ChangJingSet) mChangjing.getMapList().get(i)).mapId == mapid) {
							mMap = (ChangJingSet) mChangjing.getMapList().get(
									i);
						}
					}
				}

				if (mNpcs == null) {
					mNpcs = new MNPC();
				}
				// NPCs are taken by index mapid directly, not from the entry the search above
				// found.
				mNpcs.copyNPCs((MNPC) mChangjing.getNpcList().get(mapid));

				// This writes the link recorded above into the entry gate. It has to follow the
				// mMap lookup so the link lands on the new map.
				if (mMap.maptype == 1) {
					mMap.outMapId[gateid] = lastmapid;
					mMap.outMapGateId[gateid] = lastoutid;
				}

				if (mMap.teshucheng != null) {
					teshucheng = mMap.teshucheng;
				} else {
					teshucheng = null;
				}
				if (mMap.fugaicheng != null) {
					fugaicheng = mMap.fugaicheng;
				} else {
					fugaicheng = null;
				}

				if (mMen != null) {
					mMen = null;
				}
				if (mMenshu1 != null) {
					mMenshu1 = null;
				}

				// The music changes only when the index differs and lies within BGMUSIC. An
				// out-of-range index keeps the current track.
				if (curbgm != mMap.changjingbgm
						&& mMap.changjingbgm < MainActivity.BGMUSIC.length
						&& mMap.changjingbgm >= 0) {
					curbgm = mMap.changjingbgm;
					((MainActivity) MainActivity.mMainContext).PLAYBGM(MainActivity.BGMUSIC[curbgm]);
				}

				mMapFirstX = mMap.mapFirstX[gateid];
				mMapFirstY = mMap.mapFirstY[gateid];
				mHeroFirstX = mMap.heroFirstX[gateid];
				mHeroFirstY = mMap.heroFirstY[gateid];

				// Tile size is scaled by scalerate. For example, tileWidth 32 at scalerate 1.5
				// gives 48. The hero offsets become 25 * 1.5 = 37.5 and 65 * 1.5 = 97.5.
				TILE_WIDTH = mMap.tileWidth * scalerate;
				TILE_HEIGHT = mMap.tileHeight * scalerate;
				TILE_WIDTH_COUNT = mMap.tileWidthCount;
				TILE_HEIGHT_COUNT = mMap.tileHeightCount;

				OFF_HERO_X = 25 * scalerate;
				OFF_HERO_Y = 65 * scalerate;

				if (initflag) {
					initResources();
				}

				RemoveComeNPC();

				// These are recycled on every map change and not reloaded in this method.
				if (mowangxinzang != null) {
					for (int i = 0; i < mowangxinzang.length; i++) {
						if (mowangxinzang[i] != null
								&& mowangxinzang[i].isRecycled() == false) {
							mowangxinzang[i].recycle();
							mowangxinzang[i] = null;
						}
					}
				}

				if (dongtaidituxiaBit != null) {
					for (int i = 0; i < dongtaidituxiaBit.length; i++) {
						for (int j = 0; j < dongtaidituxiaBit[i].length; j++) {
							if (dongtaidituxiaBit[i][j] != null
									&& dongtaidituxiaBit[i][j].isRecycled() == false) {
								dongtaidituxiaBit[i][j].recycle();
								dongtaidituxiaBit[i][j] = null;
							}
						}
					}
				}
				// A frame in row i reuses the bitmap of row i-1 in the same column when both paths
				// are equal. For example, rows {"a","b"} and {"a","c"} give [1][0] as the same
				// object as [0][0], and only "c" is loaded again. The recycle loop above checks
				// isRecycled, so a shared bitmap is recycled once.
				if (mMap.dongtaidituStrXia != null) {
					for (int i = 0; i < mMap.dongtaidituStrXia.length; i++) {
						for (int j = 0; j < mMap.dongtaidituStrXia[i].length; j++) {
							if (i == 0) {
								dongtaidituxiaBit[i][j] = getImageFromAssert(
										mContext,
										mMap.dongtaidituStrXia[i][j],
										scalerate, scalerate, false);
							} else {
								if (j < mMap.dongtaidituStrXia[i - 1].length) {
									if (mMap.dongtaidituStrXia[i][j]
											.compareTo(mMap.dongtaidituStrXia[i - 1][j]) == 0) {
										dongtaidituxiaBit[i][j] = dongtaidituxiaBit[i - 1][j];
									} else {
										dongtaidituxiaBit[i][j] = getImageFromAssert(
												mContext,
												mMap.dongtaidituStrXia[i][j],
												scalerate, scalerate, false);
									}
								} else {
									dongtaidituxiaBit[i][j] = getImageFromAssert(
											mContext,
											mMap.dongtaidituStrXia[i][j],
											scalerate, scalerate, false);
								}

							}

						}
					}
				}
				if (dongtaiditushangBit != null) {
					for (int i = 0; i < dongtaiditushangBit.length; i++) {
						for (int j = 0; j < dongtaiditushangBit[i].length; j++) {
							if (dongtaiditushangBit[i][j] != null
									&& dongtaiditushangBit[i][j].isRecycled() == false) {
								dongtaiditushangBit[i][j].recycle();
								dongtaiditushangBit[i][j] = null;
							}
						}
					}
				}
				if (mMap.dongtaidituStrShang != null) {
					for (int i = 0; i < mMap.dongtaidituStrShang.length; i++) {
						for (int j = 0; j < mMap.dongtaidituStrShang[i].length; j++) {
							if (i == 0) {
								dongtaiditushangBit[i][j] = getImageFromAssert(
										mContext,
										mMap.dongtaidituStrShang[i][j],
										scalerate, scalerate, false);
							} else {

								if (j < mMap.dongtaidituStrShang[i - 1].length) {
									if (mMap.dongtaidituStrShang[i][j]
											.compareTo(mMap.dongtaidituStrShang[i - 1][j]) == 0) {
										dongtaiditushangBit[i][j] = dongtaiditushangBit[i - 1][j];
									} else {
										dongtaiditushangBit[i][j] = getImageFromAssert(
												mContext,
												mMap.dongtaidituStrShang[i][j],
												scalerate, scalerate, false);
									}
								} else {
									dongtaiditushangBit[i][j] = getImageFromAssert(
											mContext,
											mMap.dongtaidituStrShang[i][j],
											scalerate, scalerate, false);
								}

							}
						}
					}
				}

				if (yaogantype != 1) {
					if (yaoganBit1 != null) {
						for (int i = 0; i < yaoganBit1.length; i++) {
							if (yaoganBit1[i] != null
									&& yaoganBit1[i].isRecycled() == false) {
								yaoganBit1[i].recycle();
								yaoganBit1[i] = null;
							}
						}
					}
				}

				if (tihuanbitmap != null) {
					for (int i = 0; i < tihuanbitmap.length; i++) {
						for (int j = 0; j < tihuanbitmap[i].length; j++) {
							if (tihuanbitmap[i][j] != null
									&& tihuanbitmap[i][j].isRecycled() == false) {
								tihuanbitmap[i][j].recycle();
								tihuanbitmap[i][j] = null;
							}
						}
					}
				}

				if (mMap.tihuantileStr != null) {

					for (int i = 0; i < mMap.tihuantileStr.length; i++) {
						for (int j = 0; j < mMap.tihuantileStr[i].length; j++) {
							// Only the first 8 columns of each replacement row are loaded. Later
							// columns are skipped.
							if (j < 8) {
								if (i == 0) {
									tihuanbitmap[i][j] = getImageFromAssert(
											mContext, mMap.tihuantileStr[i][j],
											scalerate, scalerate, false);
								} else {

									if (j < mMap.tihuantileStr[i - 1].length) {
										if (mMap.tihuantileStr[i][j]
												.compareTo(mMap.tihuantileStr[i - 1][j]) == 0) {
											tihuanbitmap[i][j] = tihuanbitmap[i - 1][j];
										} else {
											tihuanbitmap[i][j] = getImageFromAssert(
													mContext,
													mMap.tihuantileStr[i][j],
													scalerate, scalerate, false);
										}
									} else {
										tihuanbitmap[i][j] = getImageFromAssert(
												mContext,
												mMap.tihuantileStr[i][j],
												scalerate, scalerate, false);
									}

								}

							}
						}
					}
				}

				if (duyebitmap != null) {

					for (int i = 0; i < duyebitmap.length; i++) {
						if (duyebitmap[i] != null
								&& duyebitmap[i].isRecycled() == false) {
							duyebitmap[i].recycle();
							duyebitmap[i] = null;
						}
					}
				}

				// Poison frames are loaded only for maps 48, 49, 50, 52 and 55.
				if (mMap.mapId == 48 || mMap.mapId == 49 || mMap.mapId == 50
						|| mMap.mapId == 52 || mMap.mapId == 55) {

					for (int i = 0; i < duyebitmap.length; i++) {
						duyebitmap[i] = getImageFromAssert(mContext, duyeStr[i],
								scalerate, scalerate, true);
					}
				}

				if (chuangBit != null && chuangBit.isRecycled() == false) {
					chuangBit.recycle();
					chuangBit = null;
				}
				if (chuangBit1 != null && chuangBit1.isRecycled() == false) {
					chuangBit1.recycle();
					chuangBit1 = null;
				}
				if (chuangdan != null && chuangdan.isRecycled() == false) {
					chuangdan.recycle();
					chuangdan = null;
				}
				if (yasetangBit != null && yasetangBit.isRecycled() == false) {
					yasetangBit.recycle();
					yasetangBit = null;
				}
				// The recycle steps above empty these, so the null checks always pass. Map 21 uses
				// two of the bed images, and map 2 uses all four.
				if (mMap.mapId == 21) {
					if (chuangBit1 == null) {
						chuangBit1 = getImageFromAssert(mContext,
								"/assets/map/chuang1.png", scalerate, scalerate,
								false);
					}
					if (chuangdan == null) {
						chuangdan = getImageFromAssert(mContext,
								"/assets/map/chuang3.png", scalerate, scalerate,
								false);
					}
				}
				if (mMap.mapId == 2) {
					if (chuangBit == null) {
						chuangBit = getImageFromAssert(mContext,
								"/assets/map/chuang2.png", scalerate, scalerate,
								false);
					}
					if (chuangBit1 == null) {
						chuangBit1 = getImageFromAssert(mContext,
								"/assets/map/chuang1.png", scalerate, scalerate,
								false);
					}
					if (chuangdan == null) {
						chuangdan = getImageFromAssert(mContext,
								"/assets/map/chuang3.png", scalerate, scalerate,
								false);
					}
					if (yasetangBit == null) {
						yasetangBit = getImageFromAssert(mContext,
								"/assets/map/yasetang.png", scalerate, scalerate,
								false);
					}
				}

				if (tanceBit != null) {
					for (int i = 0; i < tanceBit.length; i++) {
						if (tanceBit[i] != null
								&& tanceBit[i].isRecycled() == false) {
							tanceBit[i].recycle();
							tanceBit[i] = null;
						}
					}
				}

				if (yunshuBit != null) {
					for (int i = 0; i < yunshuBit.length; i++) {
						if (yunshuBit[i] != null
								&& yunshuBit[i].isRecycled() == false) {
							yunshuBit[i].recycle();
							yunshuBit[i] = null;
						}
					}
				}
				if (yingdijidiBit != null) {
					for (int i = 0; i < yingdijidiBit.length; i++) {
						if (yingdijidiBit[i] != null
								&& yingdijidiBit[i].isRecycled() == false) {
							yingdijidiBit[i].recycle();
							yingdijidiBit[i] = null;
						}
					}
				}
				if (gongchangBit != null) {
					for (int i = 0; i < gongchangBit.length; i++) {
						if (gongchangBit[i] != null
								&& gongchangBit[i].isRecycled() == false) {
							gongchangBit[i].recycle();
							gongchangBit[i] = null;
						}
					}
				}

				// Type 0 loads factory frames, 1 transport, 2 tance plus base, and 3 base only.
				// The null checks keep a type listed twice, or types 2 and 3 together, from
				// loading the same frames twice.
				if (mMap.dadonghuatype != null) {
					for (int i = 0; i < mMap.dadonghuatype.length; i++) {
						switch (mMap.dadonghuatype[i]) {
						case 0:
							for (int j = 0; j < gongchangBit.length; j++) {
								if (gongchangBit[j] == null) {
									gongchangBit[j] = getImageFromAssert(
											mContext, gongchangStr[j],
											scalerate, scalerate, false);
								}
							}
							break;
						case 1:
							for (int j = 0; j < yunshuBit.length; j++) {
								if (yunshuBit[j] == null) {
									yunshuBit[j] = getImageFromAssert(mContext,
											yunshuStr[j], scalerate, scalerate,
											false);
								}
							}
							break;
						case 2:
							for (int j = 0; j < tanceBit.length; j++) {
								if (tanceBit[j] == null) {
									tanceBit[j] = getImageFromAssert(mContext,
											tanceStr[j], scalerate, scalerate,
											false);
								}
							}
							// 类型2也需要基地资源，继续执行case 3
						case 3:
							for (int j = 0; j < yingdijidiBit.length; j++) {
								if (yingdijidiBit[j] == null) {
									yingdijidiBit[j] = getImageFromAssert(
											mContext, yingdijidiStr[j],
											scalerate, scalerate, false);
								}
							}
							break;
						default:
							break;
						}
					}
				}

				if (pingmutianqiBit != null) {
					for (int i = 0; i < pingmutianqiBit.length; i++) {
						if (pingmutianqiBit[i] != null
								&& pingmutianqiBit[i].isRecycled() == false) {
							pingmutianqiBit[i].recycle();
							pingmutianqiBit[i] = null;
						}
					}
				}

				if (zoudaodianBit != null) {
					for (int i = 0; i < zoudaodianBit.length; i++) {
						if (zoudaodianBit[i] != null
								&& zoudaodianBit[i].isRecycled() == false) {
							zoudaodianBit[i].recycle();
							zoudaodianBit[i] = null;
						}
					}
				}

				if (menBit != null) {
					for (int i = 0; i < menBit.length; i++) {
						if (menBit[i] != null
								&& menBit[i].isRecycled() == false) {
							menBit[i].recycle();
							menBit[i] = null;
						}
					}
				}
				if (youkuloumenBit != null) {
					for (int i = 0; i < youkuloumenBit.length; i++) {
						if (youkuloumenBit[i] != null
								&& youkuloumenBit[i].isRecycled() == false) {
							youkuloumenBit[i].recycle();
							youkuloumenBit[i] = null;
						}
					}
				}

				// Maps 0, 56, 53 and 5 each fill menBit from their own door list. Only as many
				// slots are filled as that list has entries.
				if (mMap.mapId == 0) {

					for (int i = 0; i < datingmenStr.length; i++) {
						if (menBit[i] == null) {
							menBit[i] = getImageFromAssert(mContext,
									datingmenStr[i], scalerate, scalerate, false);
						}
					}

				}

				if (mMap.mapId == 56) {

					for (int i = 0; i < chaoxuemenStr.length; i++) {
						if (menBit[i] == null) {
							menBit[i] = getImageFromAssert(mContext,
									chaoxuemenStr[i], scalerate, scalerate,
									false);
						}
					}

				}
				// Map 53 also loads the youkuloumen door frames.
				if (mMap.mapId == 53) {
					for (int i = 0; i < chaoxuehexinmenStr.length; i++) {
						if (menBit[i] == null) {
							menBit[i] = getImageFromAssert(mContext,
									chaoxuehexinmenStr[i], scalerate, scalerate,
									false);
						}
					}
					for (int i = 0; i < youkuloumenStr.length; i++) {
						if (youkuloumenBit[i] == null) {
							youkuloumenBit[i] = getImageFromAssert(mContext,
									youkuloumenStr[i], scalerate, scalerate,
									false);
						}
					}
				}

				if (zoudaoheroBit != null) {
					for (int i = 0; i < zoudaoheroBit.length; i++) {
						for (int j = 0; j < zoudaoheroBit[i].length; j++) {
							for (int k = 0; k < zoudaoheroBit[i][j].length; k++) {
								if (zoudaoheroBit[i][j][k] != null
										&& zoudaoheroBit[i][j][k].isRecycled() == false) {
									zoudaoheroBit[i][j][k].recycle();
									zoudaoheroBit[i][j][k] = null;
								}
							}
						}
					}
				}
				// Map 5 loads doors, lightning, screen weather and the movable hero frames, the
				// last at sample 1.
				if (mMap.mapId == 5) {

					for (int i = 0; i < zoudaomenStr.length; i++) {
						if (menBit[i] == null) {
							menBit[i] = getImageFromAssert(mContext,
									zoudaomenStr[i], scalerate, scalerate, false);
						}
					}
					for (int i = 0; i < zoudaodianBit.length; i++) {
						if (zoudaodianBit[i] == null) {
							zoudaodianBit[i] = getImageFromAssert(mContext,
									zoudaodianStr[i], scalerate, scalerate,
									false);
						}
					}
					for (int i = 0; i < pingmutianqiBit.length; i++) {
						if (pingmutianqiBit[i] == null) {
							pingmutianqiBit[i] = getImageFromAssert(mContext,
									pingmutianqiStr[i], scalerate, scalerate,
									false);
						}
					}

					for (int i = 0; i < zoudaoheroBit.length; i++) {
						for (int j = 0; j < zoudaoheroBit[i].length; j++) {
							for (int k = 0; k < zoudaoheroBit[i][j].length; k++) {
								if (zoudaoheroBit[i][j][k] == null) {
									zoudaoheroBit[i][j][k] = getImageFromAssertBySample(
											mContext,
											zoudaoheroStr[i][j][k], 1);
								}
							}
						}
					}
				}

				if (caocongBit != null) {
					for (int i = 0; i < caocongBit.length; i++) {
						if (caocongBit[i] != null
								&& caocongBit[i].isRecycled() == false) {
							caocongBit[i].recycle();
							caocongBit[i] = null;
						}
					}
				}
				// Grass frames load whenever the map has a teshucheng configuration.
				if (mMap.teshucheng != null) {

					for (int i = 0; i < caocongBit.length; i++) {
						if (caocongBit[i] == null) {
							caocongBit[i] = getImageFromAssert(mContext,
									caocongStr[i], scalerate, scalerate, false);
						}
					}

				}
				if (yanhuaBit != null) {
					for (int i = 0; i < yanhuaBit.length; i++) {
						if (yanhuaBit[i] != null
								&& yanhuaBit[i].isRecycled() == false) {
							yanhuaBit[i].recycle();
							yanhuaBit[i] = null;
						}
					}
				}
				// Fireworks load only on maps 0..5 and only while eventcaozuo is 2.
				if (mMap.mapId >= 0 && mMap.mapId <= 5) {
					if (eventcaozuo == 2) {
						for (int i = 0; i < yanhuaBit.length; i++) {
							if (yanhuaBit[i] == null) {
								yanhuaBit[i] = getImageFromAssert(mContext,
										yanhuaStr[i], scalerate, scalerate, true);
							}
						}

					}
				}

				initMap(mContext);

				// Every hazard type is turned off and then switched on for each type the map
				// lists. Duplicates in the list are harmless, but each type must be below
				// ditushanghaistatus.length.
				int    uu = 0;
				for (uu = 0; uu < ditushanghaistatus.length; uu++) {
					ditushanghaistatus[uu] = 0;
				}

				if (mMap.ditushanghaitype != null) {
					for (int i = 0; i < mMap.ditushanghaitype.length; i++) {
						int type = mMap.ditushanghaitype[i];
						if (ditushanghaistatus[type] != 1) {
							ditushanghaistatus[type] = 1;
						}
					}
				}

				// 未启用的伤害类型释放图片，启用的按需加载
				for (int i = 0; i < ditushanghaistatus.length; i++) {
					int status = ditushanghaistatus[i];

					// Disabled types have their frames recycled. Enabled types are loaded only
					// when slot 0 is empty, so a set whose slot 0 is already filled is not topped
					// up. Index 7 has no case and is neither freed nor loaded.
					switch (i) {
					case 0:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaiduyeStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaiduyeStr[k], 1);
									}
								}
							}
						}

						break;
					case 1:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaishandianStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaishandianStr[k], 1);
									}
								}
							}
						}

						break;
					case 2:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaijianciStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaijianciStr[k], 1);
									}
								}
							}
						}

						break;
					case 3:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaixueqiuStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaixueqiuStr[k], 1);
									}
								}
							}
						}

						break;
					case 4:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaiyanjiangStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaiyanjiangStr[k], 1);
									}
								}
							}
						}

						break;
					case 5:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							// Type 5 always uses two fixed files, loaded with sample 2 rather than
							// 1.
							if (ditushanghaiBit[i][0] == null) {
								ditushanghaiBit[i][0] = getImageFromAssertJustBySample(
										mContext, "/assets/bingdong1.png", 2);
								ditushanghaiBit[i][1] = getImageFromAssertJustBySample(
										mContext, "/assets/bingdong2.png", 2);
							}
						}

						break;
					case 6:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaihengciStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaihengciStr[k], 1);
									}
								}
							}
						}

						break;
					case 8:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaimogupangStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaimogupangStr[k], 1);
									}
								}
							}
						}

						break;
					case 9:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaimogushouStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaimogushouStr[k], 1);
									}
								}
							}
						}

						break;
					default:
						break;
					}
				}

				// With about a 10% chance, and never on huixueflag maps, one random extra NPC is
				// placed at the map's outX1/outY1 tiles.
				if (Math.random() > 0.9f && !mMap.huixueflag) {
					int addnpcid = (int) (addNpcs.length * Math.random());
					addNpcs[addnpcid].mapId = mMap.mapId;
					for (int kk = 0; kk < addNpcs[addnpcid].npcIndexX.length; kk++) {
						addNpcs[addnpcid].npcIndexX[kk][0] = mMap.outX1[kk];
						addNpcs[addnpcid].npcIndexX[kk][1] = mMap.outX1[kk];
					}
					for (int kk = 0; kk < addNpcs[addnpcid].npcIndexY.length; kk++) {
						addNpcs[addnpcid].npcIndexY[kk][0] = mMap.outY1[kk];
						// Y is capped at tileHeightCount - 2 so that the second row, Y + 1, stays
						// on the map. For example, with tileHeightCount 20, outY1 19 becomes 18
						// and the pair is 18/19.
						if (mMap.outY1[kk] >= mMap.tileHeightCount - 1) {
							addNpcs[addnpcid].npcIndexY[kk][0] = mMap.tileHeightCount - 2;
						}
						addNpcs[addnpcid].npcIndexY[kk][1] = addNpcs[addnpcid].npcIndexY[kk][0] + 1;
					}
					// mCollision is indexed [row][column]. The NPC is added only when neither of
					// its two stacked tiles at the first entry is -1.
					if (mCollision[addNpcs[addnpcid].npcIndexY[0][0]][addNpcs[addnpcid].npcIndexX[0][0]] != -1) {
						if (mCollision[addNpcs[addnpcid].npcIndexY[0][1]][addNpcs[addnpcid].npcIndexX[0][0]] != -1) {
							mNpcs.addNPCs(addNpcs[addnpcid]);
						}
					}
				}

				// A DNPC whose npclivetype is not 1 hides the first map NPC with the same name by
				// setting its npc_type to -1.
				for (int j = 0; j < MainActivity.DNPC.size(); j++) {
					NpcHero dnpc = (NpcHero) MainActivity.DNPC.get(j);
					if (dnpc.npclivetype != 1) {
						for (int k = 0; k < mNpcs.npc_names.length; k++) {
							if (mNpcs.npc_names[k]
									.compareTo(dnpc.npcName) == 0) {
								mNpcs.npc_type[k] = -1;
								break;
							}
						}
					}
				}

				// The speeds are copied element by element, so changes to tempnpcspeed leave
				// mNpcs.npcstepspeed untouched.
				if (mNpcs.npcstepspeed != null) {
					tempnpcspeed = new float[mNpcs.npcstepspeed.length];
					for (int k = 0; k < tempnpcspeed.length; k++) {
						tempnpcspeed[k] = mNpcs.npcstepspeed[k];
					}
				} else {
					tempnpcspeed = null;
				}

				initHero();
				
				if (initflag && mMap.mapId == 5) {
					zoudaoheroflag = false;
					dnpcdrawflag = false;
					heroplayer = new OLPLAYER();
					heroplayer.feichuanindex = 1;
					// The hero id is the first character of cur_Person read as a digit, so '3' -
					// 48 = 3. This holds only for '0'..'9'.
					heroplayer.heroId = MainActivity.cur_Person.charAt(0) - 48;
					heroplayer.chuxianDelay = 150;
				}

				
				// Every stored hero position is reset to mHeroImageX/Y as they stand after
				// initHero.
				for (int j = 0; j < allHerosXY.size(); j++) {
					allHerosXY.get(j).ImageX = mHeroImageX;
					allHerosXY.get(j).ImageY = mHeroImageY;
				}

				// Every cached NPC frame is recycled and the cache emptied, then each distinct
				// path is loaded once. NPCs that share a frame path share one Bitmap.
				Iterator<Map.Entry<String,Bitmap>> iter = mNPCFrameBitmaps.entrySet().iterator(); 
				Map.Entry<String,Bitmap> entry = null;
				Bitmap val = null;
				while(iter.hasNext()){  
				        entry = iter.next();  
				        val  = (Bitmap) entry.getValue(); 
				        if(val!=null && val.isRecycled()==false){
				        	val.recycle();
				        }
				} 
				mNPCFrameBitmaps.clear();
				for (int j = 0; j < mNpcs.npc_frame.length; j++) {
					for (int k = 0; k < mNpcs.npc_frame[j].length; k++) {
						if (mNPCFrameBitmaps.get(mNpcs.npc_frame[j][k]) == null) {
							Bitmap tmpbit = getImageFromAssert(
									mContext,
									mNpcs.npc_frame[j][k],
									scalerate, scalerate, false);
							mNPCFrameBitmaps.put(
									mNpcs.npc_frame[j][k],
									tmpbit);
						}
					}
				}
				
				// The buffer reference is dropped without being recycled.
				bufferImage = null;
				// curmapid takes the requested id only after all loading is done.
				curmapid = mapid;
				// A pending teleport target is handed to the auto-path fields once. The -1 reset
				// stops it from firing again on the next map change.
				if(chuansongx!=-1 && chuansongy!=-1){
					Log.i("XUNLU", "xunlu - faqi-3");
					SurfaceViewAcitvity.autoxunlumapid = chuansongmapid;
					SurfaceViewAcitvity.autoxunluindexX = chuansongx;
					SurfaceViewAcitvity.autoxunluindexY = chuansongy;
					chuansongx = -1;
					chuansongy = -1;
				}
				
				// 按主线任务进度隐藏部分NPC
				MTask curmaintask = MainActivity.allTasks.get(0);
				for (int i = 0; i < mNpcs.npc_names.length; i++) {
					String npcname = mNpcs.npc_names[i];
					if (npcname.compareTo(mContext.getString(R.string.npcnamestring002)) == 0) {
						if(curmaintask.taskid>2 && (curmaintask.taskid==20 && curmaintask.complete==-2)==false){
							
								if(mNpcs.npc_type[i]!=-1){
									mNpcs.npc_type[i] = -1;
								}
						
					
						}
					} else if (npcname.compareTo(mContext.getString(R.string.npcnamestring004)) == 0) {
						if(curmaintask.taskid>16 && !(curmaintask.taskid==20 && curmaintask.complete==-2)){
							if(mNpcs.npc_type[i]!=-1){
								mNpcs.npc_type[i] = -1;
							}
						}
					} else if (npcname.compareTo(mContext.getString(R.string.npcnamestring009)) == 0) {
						if(curmaintask.taskid>10  && !(curmaintask.taskid==20 && curmaintask.complete==-2)){
							if(mNpcs.npc_type[i]!=-1){
								mNpcs.npc_type[i] = -1;
							}
						}
					} else if (npcname.compareTo(mContext.getString(R.string.npcnamestring013)) == 0) {
						if(curmaintask.taskid>10 && !(curmaintask.taskid==20 && curmaintask.complete==-2)){
							if(mNpcs.npc_type[i]!=-1){
								mNpcs.npc_type[i] = -1;
							}
						}
					}
					
					if(exchanges!=null){
						for(int k=0;k<exchanges.mExchange.size();k++){
							NPCExchange.Exchange aex= exchanges.mExchange.get(k);
							if(aex.target_npcName.compareTo(mNpcs.npc_names[i])==0){
								// A random talk slot of each exchange target is overwritten with a
								// fixed base plus the exchange index k. Several exchanges for one
								// NPC may hit the same slot, and the last one wins.
								mNpcs.npcTalkid[i][(int) (Math.random() * mNpcs.npcTalkid[i].length)] = 2131493505+k;
							}
						}
					}
				}
				
				((MainActivity) MainActivity.mMainContext).downloadResByStatus();
				// This only ever sets oktosubmitinfo to true. It is never cleared here.
				if (((MainActivity) MainActivity.mMainContext).judgeDayTasks(59, -1)) {
					MainActivity.oktosubmitinfo = true;
				}
                    // Operator precedence makes this (taskid == 7 with any complete value) or
                    // (taskid == 8 and complete == -1). The map must be 17..19 or 24..30.
                    if ((curmaintask.taskid == 7 || curmaintask.taskid == 8 && curmaintask.complete == -1)
					&&	mMap != null
					&&	((mMap.mapId>=17 && mMap.mapId<=19)  || (mMap.mapId>=24 && mMap.mapId<=30))) { 
								for (int i = 0; i < MainActivity.DNPC.size(); i++) {
									 NpcHero dnpc = (NpcHero) MainActivity.DNPC.get(i);
									// If several DNPCs match, the last one's id and exp are kept.
									if (dnpc.ishusongnpc
											&& dnpc.npcid == 3
											&& dnpc.npclivetype == 0) {
										npcliduiid = dnpc.npcid;
										npcliduiexp = dnpc.npc_exp;
									}
								}
								
					
					} 
                    
				long curmem = Debug.getNativeHeapAllocatedSize();   
				   Log.i("MEM", "CHANGEMAPS MEM="+curmem);
				
				// Cleared as the very last step, so the flag covers the whole reload.
				initMapflag = false;
			}
		}.start();
	}

	/**
	 * This does the same conversion as initHero for the given exit id, using locals, so no field
	 * changes. For heroFirstX 100, mapFirstX -200 and TILE_WIDTH 32: (100+200+25)/32 truncates to
	 * 10.
	 */
	public int[] getchangemapheroindex(ChangJingSet mmap,int outid)
	{
		int [] index=new int[2];
		float mMapPosX=mmap.mapFirstX[outid];
		float mMapPosY=mmap.mapFirstY[outid];
		float mHeroImageX=mmap.heroFirstX[outid];
		float mHeroImageY=mmap.heroFirstY[outid];

		// switch coord
		float mHeroPosX = mHeroImageX - mMapPosX + OFF_HERO_X;
		float mHeroPosY = mHeroImageY - mMapPosY + OFF_HERO_Y;

		//mapCoor->gridCoor
		index[0] = (int) (mHeroPosX / TILE_WIDTH);
		index[1] = (int) (mHeroPosY / TILE_HEIGHT);

		return index;
	}
	private void initHero() {
		mHeroImageX = mHeroFirstX;
		mHeroImageY = mHeroFirstY;

		//switch coord
		mHeroPosX = mHeroImageX - mMapPosX + OFF_HERO_X;
		mHeroPosY = mHeroImageY - mMapPosY + OFF_HERO_Y;

		//mapCoor->gridCoor

		mHeroIndexX = (int) (mHeroPosX / TILE_WIDTH);
		mHeroIndexY = (int) (mHeroPosY / TILE_HEIGHT);

		//mapCoor
		mHeroScreenX = mHeroPosX + mMapPosX;
		mHeroScreenY = mHeroPosY + mMapPosY;

		//last coord
		lastmMapPosX = mMapPosX;
		lastmMapPosY = mMapPosY;


		// The previous position starts equal to the current one.
		mBackHeroPosX = mHeroPosX;
		mBackHeroPosY = mHeroPosY;

		mBackHeroScreenX = mHeroScreenX;
		mBackHeroScreenY = mHeroScreenY;

		// Every NPC step bitmap is recycled first, then only the step types some NPC uses are
		// reloaded, so unused types stay freed.
		for(int i=0;npcstepBit!=null&&i<npcstepBit.length;i++)
		{
			for(int j=0;j<npcstepBit[i].length;j++)
			{
				for(int k=0;k<npcstepBit[i][j].length;k++)
				{
					if(npcstepBit[i][j][k]!=null&&!npcstepBit[i][j][k].isRecycled())
					{
						npcstepBit[i][j][k].recycle();
						npcstepBit[i][j][k]=null;
					}
				}
			}
		}
		if(mNpcs.npcsteptype!=null)
		{
			// Unlike the loop above, this one needs npcstepBit to be non-null.
			for(int i=0;i<npcstepBit.length;i++)
			{
				for(int temp=0;temp<mNpcs.npcsteptype.length;temp++)
				{
					if(mNpcs.npcsteptype[temp]==i)
					{
						for(int j=0;j<npcstepBit[i].length;j++)
						{
							for(int k=0;k<npcstepBit[i][j].length;k++)
							{
								if(npcstepBit[i][j][k]==null)
								{
									npcstepBit[i][j][k]=getImageFromAssertBySample(mContext,npcstepStr[i][j][k],1);
								}
							}
						}
						break;
					}
				}
			}
			for(int temp=0;temp<mNpcs.npcsteptype.length;temp++)
			{
				if(mNpcs.npcsteptype[temp]!=-1)
				{
					mNpcs.npcstepposxy[temp][0]=mNpcs.npcIndexX[temp][0]*TILE_WIDTH;
					mNpcs.npcstepposxy[temp][1]=mNpcs.npcIndexY[temp][0]*TILE_HEIGHT;
				}
			}
		}
	}
	/**
	 * Returns null if reading or decoding fails, including when memory runs out. RGB_565 stores no
	 * alpha.
	 */
	public Bitmap returnBitMap(String url) {  
        URL myFileUrl = null;  
        Bitmap bitmap = null;  

        try {  
            myFileUrl = new URL(url);  

			BitmapFactory.Options opt= new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inSampleSize=1;
           InputStream is = myFileUrl.openStream();
			bitmap= BitmapFactory.decodeStream(is, null, opt);
			is.close();

        } catch (IOException e) {  
            e.printStackTrace();  
        }
		catch(OutOfMemoryError eo){
			bitmap=null;
		}
        return bitmap;  
    }
	private void initMap(Context context)
	{
		for(int i1=0;i1<dongtaidituXYXia.length;i1++){
			for(int j1=0;j1<dongtaidituXYXia[i1].length;j1++){
				dongtaidituXYXia[i1][j1] =-1;
			}
		}

		for(int i1=0;i1<dongtaiditucaseXia.length;i1++){
			dongtaiditucaseXia[i1] =-1;
		}

		for(int i1=0;i1<dongtaiditucountShang.length;i1++){
			dongtaiditucountShang[i1] =0;
		}

		for(int i1=0;i1<dongtaiditufangxiangXia.length;i1++){
			dongtaiditufangxiangXia[i1] =0;
		}

		for(int i1=0;i1<dongtaiditucountXia.length;i1++){
			dongtaiditucountXia[i1] =0;
		}

		for(int i=0;i<ditushanghaicount.length;i++){
			ditushanghaicount[i]=0;
		}
		for(int i=0;i<ditushanghaitype.length;i++){
			ditushanghaitype[i]=-1;
		}
		if(mMap.maptype==0)
		{
			// A maze of (n-1)/2 cells per side fills an n-tile grid, e.g. 21 tiles give 10 cells.
			// The openings below assume maze.maze has TILE_HEIGHT_COUNT rows and TILE_WIDTH_COUNT
			// columns, indexed [y][x].
			Maze maze = new Maze((TILE_WIDTH_COUNT - 1) / 2, (TILE_HEIGHT_COUNT - 1) / 2);

			maze.traversal();

			maze.create();

			mCollision = maze.maze;

			mMapView = mMap.mapView;
			mMapAcotor = mMap.mapAcotor;

			// open the maze entrance and exit
			mCollision[TILE_HEIGHT_COUNT-1][1]=0;
			mCollision[TILE_HEIGHT_COUNT-2][TILE_WIDTH_COUNT-1]=0;
		}
		else
		{
			mMapView=mMap.mapView;
			mMapAcotor=mMap.mapAcotor;
			mCollision=mMap.collision;
		}

		// initHero derives the hero's grid position from mMapPosX/mMapPosY, so they are set here.
		mMapPosX = mMapFirstX;
		mMapPosY = mMapFirstY;

		if(mBitmap!=null)
		{
			for(int i=0;mBitmap!=null&&i<mBitmap.length;i++)
			{
				if(mBitmap[i]!=null&&!mBitmap[i].isRecycled())
				{
					mBitmap[i].recycle();
					mBitmap[i]=null;
				}
			}
			mBitmap=null;
		}

		boolean initmapokflag =false;
		int startindex=0;
		Bitmap [] tmpBitmaps= new Bitmap[mMap.map.length];

		BitmapService bitmapService=((MainActivity)MainActivity.mMainContext).bitmapService;
		// on out-of-memory, wait and resume loading from the failed tile
		while(!initmapokflag)
		{
			int j=startindex;
			for (; j<mMap.map.length; j++) {
				onlinefetchPath="";
				try{
					// Each tile is looked up first as a bundled resource, then in bitmapService,
					// and only then downloaded from the server; a download is stored back as PNG
					// unless istheSameBitmap reports it is already held.
					InputStream abpath=getClass().getResourceAsStream(mMap.map[j]);
					if(abpath!=null)
					{
						BitmapFactory.Options opt= new BitmapFactory.Options();
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						try {
							tmpBitmaps[j]= BitmapFactory.decodeStream(abpath, null, opt);
						} finally {
							closeStream(abpath);
						}
					}
					else
					{
						Bitmap tmpBitmap=bitmapService.find(mMap.map[j]);
						if(tmpBitmap!=null)
						{
							tmpBitmaps[j]=tmpBitmap;
						}
						else
						{
							String path=mMap.map[j].replace("/assets/map/", MainActivity.serveraddr+"map/");
							onlinefetchPath ="fetching map ["+mMap.mapName+"]";

							tmpBitmap=returnBitMap(path);
							if(tmpBitmap!=null)
							{
								tmpBitmaps[j]=tmpBitmap;
								if(!bitmapService.istheSameBitmap(mMap.map[j]))
								{
									try {
										ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
										tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos1);
										bitmapService.save(mMap.map[j],baos1.toByteArray());
										baos1.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
				catch(OutOfMemoryError eo)
				{initmapokflag=false;break;}
				// Dividing by length+1 keeps the in-loop value below 100; with 4 tiles it reads 0,
				// 20, 40, 60, and 100 is set only after the loop ends.
				loadingprogress=(int) (100.0f*j/(mMap.map.length+1));
				if(loadingprogress>100)loadingprogress=100;
			}
			if(j>=mMap.map.length)
			{
				initmapokflag=true;
			}
			else
			{
				// Resuming at j keeps every tile already decoded into tmpBitmaps, so after an
				// out-of-memory pause only the failed entry and those after it are loaded again.
				startindex=j;
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		mBitmap=tmpBitmaps;
		loadingprogress=100;
		onlinefetchPath ="";
		mWidthTileCount = mMap.mapWidthCount;
		mHeightTileCount = mMap.mapHeightCount;
		baoxiangindex.clear();
		baoxiangzhuangtai.clear();
		baoxiangcount.clear();
		// Chests appear on about 8% of loads, never on maps with huixueflag set. Up to 4 positions
		// are drawn and only free tiles are kept, so fewer, or duplicates, can result. The three
		// lists stay parallel by index.
		if(Math.random()>0.92f&&!mMap.huixueflag)
		{
			int num= (int) (Math.random()*5);
			for(int j=0;j<num;j++)
			{
				int x=(int) (Math.random()*TILE_WIDTH_COUNT);
				int y=(int) (Math.random()*TILE_HEIGHT_COUNT);
				if(mCollision[y][x]==0)
				{
					baoxiangindex.add(new Point(x,y));
					baoxiangzhuangtai.add(0);
					baoxiangcount.add(1500);
				}
			}
		}
	}
	/**
	 * Only segments that share x or share y are drawn, as a corridor w wide with black edges; any
	 * other pair draws nothing.
	 */
	public void DrawMiniMapWay(float x1,float y1,float x2,float y2,float w,Canvas canvas,Paint paint)
	{
		if(  x1 == x2 ) 
		{
			paint.setColor(Color.LTGRAY);
			paint.setStrokeWidth(10*mMinMapScale*scalerate);
			canvas.drawRect(x1-w/2,y1, x2+w/2,y2,paint);
			paint.setStrokeWidth(mScreenWidth*0.011f*mMinMapScale);
			paint.setColor(Color.BLACK);
			canvas.drawLine(x1-w/2,y1, x2-w/2,y2,paint);
			canvas.drawLine(x1+w/2,y1, x2+w/2,y2,paint);
		}
		else if(  y1 == y2    )
		{
			paint.setColor(Color.LTGRAY);
			paint.setStrokeWidth(10*mMinMapScale*scalerate);
			canvas.drawRect(x1,y1-w/2, x2,y2+w/2,paint);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(mScreenWidth*0.011f*mMinMapScale);
			canvas.drawLine(x1,y1-w/2, x2,y2-w/2,paint);
			canvas.drawLine(x1,y1+w/2, x2,y2+w/2,paint);
		}
	}
	public void initAnimation(Context context) {
		ArrayList<MAnimation[]> tempallhero=new ArrayList<MAnimation[]>();
		for(int i=0;i<MainActivity.DNPC.size();i++)
		{
			NpcHero dnpc=MainActivity.DNPC.get(i);
			if(dnpc.npclivetype!=1)
				if(mNpcs!=null&&mNpcs.npc_names!=null){
					for (int t=0; t<mNpcs.npc_names.length; t++) {
					Log.i("STEP", "STEP-0-0");
					 if(mNpcs.npc_names[t].compareTo(dnpc.npcName)==0)
					  {
					   mNpcs.npc_type[t]=-1;
					   break;
					  }
				    }
				}
			int num=0;
			// An animation set is reused when its first frame's dnpcid matches; otherwise four
			// direction animations are built.
			for(num=0;num<allHeros.size();num++)
			{
				MAnimation[] tempanim=allHeros.get(num);
				if(tempanim[0].dnpcid==dnpc.npcid){
					tempallhero.add(tempanim);
					break;
				}
			}
			if(num>=allHeros.size())
			{
				MAnimation[] mHeroAnim=new MAnimation[]{
						new MAnimation(context, dnpc.npcDownAnim, true,0),
						new MAnimation(context, dnpc.npcLeftAnim, true,0),
						new MAnimation(context, dnpc.npcRighttAnim, true,0),
						new MAnimation(context, dnpc.npcUpAnim, true,0),
				};
				mHeroAnim[0].dnpcindex=i;
				mHeroAnim[1].dnpcindex=i;
				mHeroAnim[2].dnpcindex=i;
				mHeroAnim[3].dnpcindex=i;
				mHeroAnim[0].dnpcid=dnpc.npcid;
				mHeroAnim[1].dnpcid=dnpc.npcid;
				mHeroAnim[2].dnpcid=dnpc.npcid;
				mHeroAnim[3].dnpcid=dnpc.npcid;
				tempallhero.add(mHeroAnim);
			}
		}
		// Sets are compared by identity; old sets that were not carried into the new list have
		// their bitmaps destroyed, and i is stepped back after each removal.
		for(int i=0;i<allHeros.size();i++)
		{
			MAnimation[] tempanim=allHeros.get(i);
			int j=0;
			for(;j<tempallhero.size();j++)
			{
				if(tempanim==tempallhero.get(j))
				{break;}
			}
			if(j>=tempallhero.size())
			{
				for(int k=0;k<tempanim.length;k++)
				{
					tempanim[k].destroyAnimBit();
				}
				allHeros.remove(i);
				i--;
			}
		}
		allHeros=tempallhero;
	}

	/**
	 * Draws the map toggle icon, then one of two map views, then the zoom buttons. With
	 * mMinMapScale >= 1 it draws the current scene's tile map; with 0 < mMinMapScale < 1 it draws
	 * the world map of all scenes. At any other scale the open panel shows only the buttons and
	 * header image. Shared state is mutated: paint is the same object as mPaint and is reset again
	 * on exit.
	 */
	public void DrawMiniMap(Canvas g) {
		mPaint.reset();
		Paint paint = mPaint;
		mMatrix.reset();
		// The icon sits at the top-right corner. It is scaled so a 150 px wide bitmap comes out
		// 0.05 * mScreenWidth wide; for an 800 px screen that is a factor of about 0.267, giving
		// 40 px.
		mMatrix.setTranslate(0.95f * mScreenWidth, 0.03f * mScreenHeight);
		mMatrix.preScale(0.05f * mScreenWidth / 150.0f, 0.05f * mScreenWidth
				/ 150.0f);
		g.drawBitmap(caozuoopenBit, mMatrix, null);
		float imagew = 0;
		float imageh = 0;
		imagew = 0.3f * mScreenWidth;
		// The panel is 0.3 of the screen width, and the height follows the tile aspect ratio. For
		// an 800 px screen and 40 x 30 tiles, imagew = 240 and imageh = 180.
		imageh = imagew * TILE_HEIGHT_COUNT / TILE_WIDTH_COUNT;
		float w = TILE_WIDTH_COUNT * TILE_WIDTH;
		// Both axes use TILE_WIDTH, so tiles are treated as square in world pixels.
		float h = TILE_HEIGHT_COUNT * TILE_WIDTH;
		if (mMinMapOpen) {
			boolean xiaodituchaochu = false;
			// The height is capped at 40% of the screen and the width recomputed to keep the
			// aspect ratio. For an 800 x 480 screen with 40 x 60 tiles, 360 > 192, so imageh = 192
			// and imagew = 128. The flag makes a gray backing fill the full 0.3-wide panel behind
			// the narrower map.
			if (imageh > 0.4f * mScreenHeight) {
				imageh = 0.4f * mScreenHeight;
				imagew = imageh * TILE_WIDTH_COUNT / TILE_HEIGHT_COUNT;
				xiaodituchaochu = true;
			}

			// This centres the map on x = 0.8 * mScreenWidth, the middle of the panel spanning
			// 0.65 to 0.95 of the width. When the height is not capped, imagew = 0.3 *
			// mScreenWidth and the map fills the panel exactly.
			float miniMapStartX = mScreenWidth - 0.15f * mScreenWidth - 0.05f
					* mScreenWidth - 0.5f * imagew;
			float miniMapStartY = 0.2f * mScreenHeight;
			float miniMapEndX = miniMapStartX + imagew;
			float miniMapEndY = miniMapStartY + imageh;

			if (mMinMapScale >= 1) {
				// Maps the hero's world-pixel position onto the panel by the ratio of panel size
				// to full map size.
				float herox = miniMapStartX + mHeroPosX * imagew / w;
				float heroy = miniMapStartY + mHeroPosY * imageh / h;
				float tilex = imagew / TILE_WIDTH_COUNT;
				float tiley = imageh / TILE_HEIGHT_COUNT;
				// For maptype 0, everything up to the restore that follows the treasure markers is
				// clipped to a window around the hero. Its half-size depends on allgift[15]: 46,
				// 47 and 48 give 9 x 5.4, 13.5 x 8.1 and 25 x 15 tiles. For -1 or any other value
				// the half-size stays 0, the window is empty, and the map contents, exits and
				// treasures are all clipped away. The hero marker and the map name are still drawn
				// after the restore.
				if (mMap.maptype == 0) {
					g.save();
					float tempx = 0;
					float tempy = 0;
					if (allgift[15] != -1) {
						int level = allgift[15] - 46;
						switch (level) {
						case 0:
							tempx = 9 * tilex;
							tempy = 5.4f * tiley;
							break;
						case 1:
							tempx = 13.5f * tilex;
							tempy = 8.1f * tiley;
							break;
						case 2:
							tempx = 25 * tilex;
							tempy = 15f * tiley;
							break;
						default:
							break;
						}
					}
					g.clipRect(new RectF(herox - tempx, heroy - tempy, herox
							+ tempx, heroy + tempy));
					// This inner save is popped after the NPCs, so exits and treasures escape the
					// rounded panel clip but stay inside the hero window.
					g.save();
					mPath.reset();
					mPath.addRoundRect(
							new RectF(mScreenWidth - 0.05f * mScreenWidth
									- 0.3f * mScreenWidth, 0.2f * mScreenHeight,
									mScreenWidth - 0.05f * mScreenWidth,
									0.2f * mScreenHeight + imageh), 8
									* scalerate, 6 * scalerate, Path.Direction.CW);
					g.clipPath(mPath);

					// 场景地图-------------------------------------------------------------------------
					if (xiaodituchaochu) {
						// The bottom edge 0.6 * mScreenHeight equals 0.2 + 0.4, which is the
						// capped panel height.
						paint.setColor(Color.GRAY);
						paint.setAlpha(128);
						g.drawRect(
								mScreenWidth - 0.05f * mScreenWidth - 0.3f
										* mScreenWidth, 0.2f * mScreenHeight,
								mScreenWidth - 0.05f * mScreenWidth,
								mScreenHeight * 0.6f, paint);
					}
					// Map 5 inverts the scheme: a light background with dark tiles where the
					// collision value is -1. All other maps get a dark background with light tiles
					// where the value is not -1.
					if (mMap.mapId == 5) {
						paint.setColor(0xffd3d3d3);
						paint.setAlpha(128);
						g.drawRect(miniMapStartX, miniMapStartY, miniMapEndX,
								miniMapEndY, paint);
					} else {
						paint.setColor(0xff708090);
						paint.setAlpha(128);
						g.drawRect(miniMapStartX, miniMapStartY, miniMapEndX,
								miniMapEndY, paint);
					}
					// mCollision is indexed [row][column] and must hold at least TILE_HEIGHT_COUNT
					// x TILE_WIDTH_COUNT entries.
					for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
						for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
							float x = miniMapStartX + j * tilex;
							float y = miniMapStartY + i * tiley;
							if (mMap.mapId == 5) {
								if (mCollision[i][j] == -1) {
									paint.setColor(0xff708090);
									paint.setAlpha(127);
									g.drawRect(x, y, x + tilex, y + tiley,
											paint);
								}
							} else if (mCollision[i][j] != -1) {
								paint.setColor(0xffd3d3d3);
								paint.setAlpha(127);
								g.drawRect(x, y, x + tilex, y + tiley,
										paint);
							}
						}
					}
					paint.reset();
					paint.setColor(0xff505050);
					paint.setAlpha(100);
					paint.setStrokeWidth(6 * scalerate);
					paint.setStyle(Style.STROKE);
					paint.setAntiAlias(true);
					g.drawRoundRect(new RectF(mScreenWidth - 0.05f
							* mScreenWidth - 0.3f * mScreenWidth,
							0.2f * mScreenHeight, mScreenWidth - 0.05f
									* mScreenWidth, 0.2f * mScreenHeight
									+ imageh), 8 * scalerate, 6 * scalerate,
							paint);
					paint.reset();

					paint.setTextSize(12 * scalerate);
					paint.setStrokeWidth(6 * scalerate);
					// Each NPC is placed at the centre of its inclusive tile span: (x0 + x1 + 1) /
					// 2. Tiles 3 and 4 span 3..5, so the centre is tile 4.0. Entries whose
					// npc_type is -1 are skipped. The name is centred horizontally and raised 5 *
					// scalerate above the dot.
					for (int i = 0; i < mNpcs.npc_names.length; i++) {
						if (mNpcs.npc_type[i] != -1) {
							paint.setColor(Color.RED);
							g.drawText(
									mNpcs.npc_names[i],
									miniMapStartX
											+ ((mNpcs.npcIndexX[i][0] + mNpcs.npcIndexX[i][1] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT
											- 0.5f
											* paint.measureText(mNpcs.npc_names[i]),
									miniMapStartY
											+ ((mNpcs.npcIndexY[i][0] + mNpcs.npcIndexY[i][1] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT
											- 5.0f * scalerate, paint);
							paint.setColor(Color.BLUE);
							g.drawPoint(
									miniMapStartX
											+ ((mNpcs.npcIndexX[i][0] + mNpcs.npcIndexX[i][1] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT,
									miniMapStartY
											+ ((mNpcs.npcIndexY[i][0] + mNpcs.npcIndexY[i][1] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT, paint);
						}
					}

					g.restore();
					// 绘制出口-------------------------------------------------------------------------
					paint.setStrokeWidth(2 * scalerate);
					// Exits with outMapId -1 are skipped. Any other outMapId must be a valid index
					// into mChangjing.getMapList(), because it is used to look up the label.
					for (int i = 0; i < mMap.outX1.length; i++) {
						if (mMap.outMapId[i] != -1) {
							if (mMinMapExitBitmap != null
									&& !mMinMapExitBitmap.isRecycled()) {
								g.drawBitmap(
										mMinMapExitBitmap,
										miniMapStartX
												+ ((mMap.outX1[i] + mMap.outX2[i] + 1) / 2.f)
												* imagew / TILE_WIDTH_COUNT
												- 12.5f * scalerate,
										miniMapStartY
												+ ((mMap.outY1[i] + mMap.outY2[i] + 1) / 2.f)
												* imageh / TILE_HEIGHT_COUNT
												- 12.5f * scalerate, mPaint);
							}
							paint.setColor(Color.BLUE);
							g.drawText(
									((ChangJingSet) mChangjing.getMapList()
											.get(mMap.outMapId[i])).mapName,
									miniMapStartX
											+ ((mMap.outX1[i] + mMap.outX2[i] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT
											- paint.measureText(((ChangJingSet) mChangjing
													.getMapList()
													.get(mMap.outMapId[i])).mapName)
											* 0.5f, miniMapStartY
											+ ((mMap.outY1[i] + mMap.outY2[i] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT
											- 12.5f * scalerate, paint);
						}
					}
					// 绘制宝箱-------------------------------------------------------------------------
					// 藏宝图距离
					if (baoxiangindex != null && baoxiangindex.size() > 0
							&& allgift[16] != -1) {
						int distance = 0;
						// Treasures show only within a tile radius set by allgift[16]: 49, 50 and
						// 51 give 8, 13 and 25. Any other value leaves the distance at 0, and
						// since a square root is never below 0, no treasure is drawn.
						int level = allgift[16] - 49;
						switch (level) {
						case 0:
							distance = 8;
							break;
						case 1:
							distance = 13;
							break;
						case 2:
							distance = 25;
							break;
						default:
							break;
						}
						for (int i = 0; i < baoxiangindex.size(); i++) {
							Point it = baoxiangindex.get(i);
							// The distance is Euclidean and measured in tile indices, not pixels.
							if (Math
									.sqrt((it.x - mHeroIndexX)
											* (it.x - mHeroIndexX)
											+ (it.y - mHeroIndexY)
											* (it.y - mHeroIndexY)) < distance) {
								float x = miniMapStartX + it.x * tilex;
								float y = miniMapStartY + it.y * tiley;
								paint.reset();
								paint.setStrokeWidth(2.5f * scalerate);
								paint.setAntiAlias(true);
								// Phase = (syscount + i * 10) % 40 runs through [0, 40) while
								// syscount is non-negative; the i * 10 offset staggers each
								// treasure by a quarter cycle. The colour index 7 * phase / 40
								// stays within 0..6, matching the 7 entries of color. Alpha falls
								// from 255 towards 30. At phase 20 the index is 3 and the alpha is
								// 142.
								paint.setColor(color[(int) (7.0f * (float) ((syscount + i * 10) % 40.0) / 40.0f)]);
								paint.setAlpha((int) (255.0f - 225.0f
										* (float) ((syscount + i * 10) % 40.0) / 40.0f));
								paint.setStyle(Paint.Style.STROKE);
								// The pulsing outline grows from a half-size of 2.5 * scalerate by
								// up to 3.5 px. The 3.5 px growth is not multiplied by scalerate.
								g.drawRect(
										0.5f
												* tilex
												+ x
												- 2.5f
												* scalerate
												- 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tiley
												+ y
												- 2.5f
												* scalerate
												- 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tilex
												+ x
												+ 2.5f
												* scalerate
												+ 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tiley
												+ y
												+ 2.5f
												* scalerate
												+ 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40, paint);
								paint.reset();
								paint.setColor(Color.YELLOW);
								g.drawRect(0.5f * tilex + x - 2.5f * scalerate,
										0.5f * tiley + y - 2.5f * scalerate,
										0.5f * tilex + x + 2.5f * scalerate,
										0.5f * tiley + y + 2.5f * scalerate,
										paint);
							}
						}
					}
					g.restore();
				} else {

					// Same drawing as the maptype 0 branch, but with no hero window. The single
					// save is popped before the exits, so exits and treasures are not clipped to
					// the panel.
					g.save();
					mPath.reset();
					mPath.addRoundRect(
							new RectF(mScreenWidth - 0.05f * mScreenWidth
									- 0.3f * mScreenWidth, 0.2f * mScreenHeight,
									mScreenWidth - 0.05f * mScreenWidth,
									0.2f * mScreenHeight + imageh), 8
									* scalerate, 6 * scalerate, Path.Direction.CW);
					g.clipPath(mPath);

					// 场景地图-------------------------------------------------------------------------
					if (xiaodituchaochu) {
						paint.setColor(Color.GRAY);
						paint.setAlpha(128);
						g.drawRect(
								mScreenWidth - 0.05f * mScreenWidth - 0.3f
										* mScreenWidth, 0.2f * mScreenHeight,
								mScreenWidth - 0.05f * mScreenWidth,
								0.6f * mScreenHeight, paint);
					}

					if (mMap.mapId == 5) {
						paint.setColor(0xffd3d3d3);
						paint.setAlpha(128);
						g.drawRect(miniMapStartX, miniMapStartY, miniMapEndX,
								miniMapEndY, paint);
					} else {
						paint.setColor(0xff708090);
						paint.setAlpha(128);
						g.drawRect(miniMapStartX, miniMapStartY, miniMapEndX,
								miniMapEndY, paint);
					}
					for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
						for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
							float x = miniMapStartX + j * tilex;
							float y = miniMapStartY + i * tiley;
							if (mMap.mapId == 5) {
								if (mCollision[i][j] == -1) {
									paint.setColor(0xff708090);
									paint.setAlpha(127);
									g.drawRect(x, y, x + tilex, y + tiley,
											paint);
								}
							} else if (mCollision[i][j] != -1) {
								paint.setColor(0xffd3d3d3);
								paint.setAlpha(127);
								g.drawRect(x, y, x + tilex, y + tiley,
										paint);
							}
						}
					}
					paint.reset();
					paint.setColor(0xff505050);
					paint.setAlpha(100);
					paint.setStrokeWidth(6 * scalerate);
					paint.setStyle(Style.STROKE);
					paint.setAntiAlias(true);
					g.drawRoundRect(
							new RectF(mScreenWidth - 0.05f * mScreenWidth
									- 0.3f * mScreenWidth,
									0.2f * mScreenHeight, mScreenWidth - 0.05f
											* mScreenWidth, 0.2f
											* mScreenHeight + imageh), 8
									* scalerate, 6 * scalerate, paint);
					paint.reset();

					paint.setTextSize(12 * scalerate);
					paint.setStrokeWidth(6 * scalerate);
					for (int i = 0; i < mNpcs.npc_names.length; i++) {
						if (mNpcs.npc_type[i] != -1) {
							paint.setColor(Color.RED);
							g.drawText(
									mNpcs.npc_names[i],
									miniMapStartX
											+ ((mNpcs.npcIndexX[i][0] + mNpcs.npcIndexX[i][1] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT
											- 0.5f
											* paint.measureText(mNpcs.npc_names[i]),
									miniMapStartY
											+ ((mNpcs.npcIndexY[i][0] + mNpcs.npcIndexY[i][1] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT
											- 5.0f * scalerate, paint);
							paint.setColor(Color.BLUE);
							g.drawPoint(
									miniMapStartX
											+ ((mNpcs.npcIndexX[i][0] + mNpcs.npcIndexX[i][1] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT,
									miniMapStartY
											+ ((mNpcs.npcIndexY[i][0] + mNpcs.npcIndexY[i][1] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT, paint);
						}
					}

					g.restore();
					// 绘制出口-------------------------------------------------------------------------
					if (mMap.mapId != 27 && mMap.mapId != 28
							&& mMap.mapId != 29) {
						paint.setStrokeWidth(2 * scalerate);
						for (int i = 0; i < mMap.outX1.length; i++) {
							if (mMap.outMapId[i] != -1) {
								if (mMinMapExitBitmap != null
										&& !mMinMapExitBitmap.isRecycled()) {
									g.drawBitmap(
											mMinMapExitBitmap,
											miniMapStartX
													+ ((mMap.outX1[i] + mMap.outX2[i] + 1) / 2.f)
													* imagew
													/ TILE_WIDTH_COUNT
													- 12.5f * scalerate,
											miniMapStartY
													+ ((mMap.outY1[i] + mMap.outY2[i] + 1) / 2.f)
													* imageh
													/ TILE_HEIGHT_COUNT
													- 12.5f * scalerate, mPaint);
								}
								paint.setColor(Color.BLUE);
								g.drawText(
										((ChangJingSet) mChangjing.getMapList()
												.get(mMap.outMapId[i])).mapName,
										miniMapStartX
												+ ((mMap.outX1[i] + mMap.outX2[i] + 1) / 2.f)
												* imagew / TILE_WIDTH_COUNT
												- paint.measureText(((ChangJingSet) mChangjing
														.getMapList()
														.get(mMap.outMapId[i])).mapName)
												* 0.5f, miniMapStartY
												+ ((mMap.outY1[i] + mMap.outY2[i] + 1) / 2.f)
												* imageh / TILE_HEIGHT_COUNT
												- 12.5f * scalerate, paint);
							}
						}
					}
					// 绘制宝箱-------------------------------------------------------------------------
					// 藏宝图距离
					if (baoxiangindex != null && baoxiangindex.size() > 0
							&& allgift[16] != -1) {
						int distance = 0;
						int level = allgift[16] - 49;
						switch (level) {
						case 0:
							distance = 8;
							break;
						case 1:
							distance = 13;
							break;
						case 2:
							distance = 25;
							break;
						default:
							break;
						}
						for (int i = 0; i < baoxiangindex.size(); i++) {
							Point it = baoxiangindex.get(i);
							if (Math
									.sqrt((it.x - mHeroIndexX)
											* (it.x - mHeroIndexX)
											+ (it.y - mHeroIndexY)
											* (it.y - mHeroIndexY)) < distance) {
								float x = miniMapStartX + it.x * tilex;
								float y = miniMapStartY + it.y * tiley;
								paint.reset();
								paint.setStrokeWidth(2.5f * scalerate);
								paint.setAntiAlias(true);
								paint.setColor(color[(int) (7.0f * (float) ((syscount + i * 10) % 40.0) / 40.0f)]);
								paint.setAlpha((int) (255.0f - 225.0f
										* (float) ((syscount + i * 10) % 40.0) / 40.0f));
								paint.setStyle(Paint.Style.STROKE);
								g.drawRect(
										0.5f
												* tilex
												+ x
												- 2.5f
												* scalerate
												- 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tiley
												+ y
												- 2.5f
												* scalerate
												- 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tilex
												+ x
												+ 2.5f
												* scalerate
												+ 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tiley
												+ y
												+ 2.5f
												* scalerate
												+ 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40, paint);
								paint.reset();
								paint.setColor(Color.YELLOW);
								g.drawRect(0.5f * tilex + x - 2.5f * scalerate,
										0.5f * tiley + y - 2.5f * scalerate,
										0.5f * tilex + x + 2.5f * scalerate,
										0.5f * tiley + y + 2.5f * scalerate,
										paint);
							}
						}
					}
				}
				paint.setStrokeWidth(2.5f * scalerate);
				paint.setAntiAlias(true);
				// The hero ring uses the same 40-step cycle without a per-item offset. Its radius
				// grows from 3 * scalerate by up to 7.5 px.
				paint.setColor(color[(int) (7.0f * (float) (syscount % 40.0) / 40.0f)]);
				paint.setAlpha((int) (255.0f - 225.0f * (float) (syscount % 40.0) / 40.0f));
				paint.setStyle(Paint.Style.STROKE);
				g.drawCircle(herox, heroy, 3 * scalerate + 7.5f
						* (float) (syscount % 40) / 40, paint);
				paint.setAlpha(255);
				paint.setStrokeWidth(1 * scalerate);
				paint.setStyle(Style.FILL);
				paint.setColor(0xff660066);
				g.drawCircle(herox, heroy, 4 * scalerate, paint);
				paint.setColor(Color.BLUE);
				g.drawCircle(herox, heroy, 2 * scalerate, paint);
				paint.setColor(Color.BLUE);
				paint.setTextSize(12 * scalerate);
				g.drawText(mMap.mapName, mScreenWidth - 0.05f * mScreenWidth
						- 0.3f * mScreenWidth, 13f * scalerate + miniMapStartY,
						paint);
			} else if (mMinMapScale > 0 && mMinMapScale < 1) {
				// The world map view is centred at (0.75, 0.25) of the screen and clipped to a
				// rounded box 0.5 wide and 0.5 high.
				g.save();
				g.translate(0.75f * mScreenWidth, 0.25f * mScreenHeight);
				RectF rf = new RectF(-0.25f * mScreenWidth,
						-0.25f * mScreenHeight, 0.25f * mScreenWidth,
						0.25f * mScreenHeight);
				mPath.reset();
				mPath.addRoundRect(rf, 15 * scalerate, 10 * scalerate,
						Path.Direction.CW);
				g.clipPath(mPath);
				paint.setColor(0xffa9a9a9);
				paint.setAlpha(120);
				g.drawRect(-0.25f * mScreenWidth, -0.25f * mScreenHeight,
						0.25f * mScreenWidth, 0.25f * mScreenHeight, paint);
				paint.setColor(0xff505050);
				paint.setAlpha(100);
				paint.setStrokeWidth(7.5f * scalerate);
				paint.setStyle(Style.STROKE);
				paint.setAntiAlias(true);
				g.drawRoundRect(rf, 15 * scalerate, 10 * scalerate, paint);
				paint.reset();
				paint.setAntiAlias(true);
				// If the current map has no world-map position (both coordinates -10000), a notice
				// is shown instead. Its text shrinks by 5% per step until it fits in 0.45 of the
				// screen width.
				if (mMap.minMapX == -10000.0f && mMap.minMapY == -10000.0f) {
					String str = mContext.getString(R.string.minimapweizhiquyustr);
					paint.setTextSize(30 * scalerate);
					while (paint.measureText(str) > 0.45 * mScreenWidth) {
						paint.setTextSize(paint.getTextSize() * 0.95f);
					}
					paint.setColor(Color.RED);
					g.drawText(str, -0.5f * paint.measureText(str),
							0.5f * paint.getTextSize(), paint);
				}
				// 相对坐标
				float rX = mMap.minMapX - mMinMapX[0] - mOffsetX;
				float rY = mMap.minMapY - mMinMapY[0] - mOffsetY;
				// Everything after the scale is drawn in unscaled world-map units and shrinks
				// about the panel centre.
				g.scale(mMinMapScale, mMinMapScale);
				paint.setAlpha(220);

				// Each call links a fixed pair of node indices, so mMinMapX and mMinMapY need at
				// least 56 entries. The first group uses a 0.042-width path with a 0.1095 y
				// offset. The second group uses a 0.1-width path with a 0.075 y offset.
				DrawMiniMapWay(mMinMapX[7] - rX + 0.075f * mScreenWidth,
						mMinMapY[7] - rY + 0.1095f * mScreenWidth,
						mMinMapX[8] - rX + 0.075f * mScreenWidth,
						mMinMapY[8] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[24] - rX + 0.075f * mScreenWidth,
						mMinMapY[24] - rY + 0.1095f * mScreenWidth,
						mMinMapX[25] - rX + 0.075f * mScreenWidth,
						mMinMapY[25] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[26] - rX + 0.075f * mScreenWidth,
						mMinMapY[26] - rY + 0.1095f * mScreenWidth,
						mMinMapX[27] - rX + 0.075f * mScreenWidth,
						mMinMapY[27] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[38] - rX + 0.075f * mScreenWidth,
						mMinMapY[38] - rY + 0.1095f * mScreenWidth,
						mMinMapX[40] - rX + 0.075f * mScreenWidth,
						mMinMapY[40] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[44] - rX + 0.075f * mScreenWidth,
						mMinMapY[44] - rY + 0.1095f * mScreenWidth,
						mMinMapX[45] - rX + 0.075f * mScreenWidth,
						mMinMapY[45] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[2] - rX + 0.075f * mScreenWidth,
						mMinMapY[2] - rY + 0.1095f * mScreenWidth,
						mMinMapX[4] - rX + 0.075f * mScreenWidth,
						mMinMapY[4] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[9] - rX + 0.075f * mScreenWidth,
						mMinMapY[9] - rY + 0.1095f * mScreenWidth,
						mMinMapX[31] - rX + 0.075f * mScreenWidth,
						mMinMapY[31] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[20] - rX + 0.075f * mScreenWidth,
						mMinMapY[20] - rY + 0.1095f * mScreenWidth,
						mMinMapX[23] - rX + 0.075f * mScreenWidth,
						mMinMapY[23] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[28] - rX + 0.075f * mScreenWidth,
						mMinMapY[28] - rY + 0.1095f * mScreenWidth,
						mMinMapX[37] - rX + 0.075f * mScreenWidth,
						mMinMapY[37] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[41] - rX + 0.075f * mScreenWidth,
						mMinMapY[41] - rY + 0.1095f * mScreenWidth,
						mMinMapX[43] - rX + 0.075f * mScreenWidth,
						mMinMapY[43] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[48] - rX + 0.075f * mScreenWidth,
						mMinMapY[48] - rY + 0.1095f * mScreenWidth,
						mMinMapX[50] - rX + 0.075f * mScreenWidth,
						mMinMapY[50] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[52] - rX + 0.075f * mScreenWidth,
						mMinMapY[52] - rY + 0.1095f * mScreenWidth,
						mMinMapX[55] - rX + 0.075f * mScreenWidth,
						mMinMapY[55] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[3] - rX + 0.075f * mScreenWidth,
						mMinMapY[3] - rY + 0.075f * mScreenWidth,
						mMinMapX[2] - rX + 0.075f * mScreenWidth,
						mMinMapY[2] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[34] - rX + 0.075f * mScreenWidth,
						mMinMapY[34] - rY + 0.075f * mScreenWidth,
						mMinMapX[33] - rX + 0.075f * mScreenWidth,
						mMinMapY[33] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[37] - rX + 0.075f * mScreenWidth,
						mMinMapY[37] - rY + 0.075f * mScreenWidth,
						mMinMapX[38] - rX + 0.075f * mScreenWidth,
						mMinMapY[38] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[1] - rX + 0.075f * mScreenWidth,
						mMinMapY[1] - rY + 0.075f * mScreenWidth,
						mMinMapX[9] - rX + 0.075f * mScreenWidth,
						mMinMapY[9] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[10] - rX + 0.075f * mScreenWidth,
						mMinMapY[10] - rY + 0.075f * mScreenWidth,
						mMinMapX[15] - rX + 0.075f * mScreenWidth,
						mMinMapY[15] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[20] - rX + 0.075f * mScreenWidth,
						mMinMapY[20] - rY + 0.075f * mScreenWidth,
						mMinMapX[26] - rX + 0.075f * mScreenWidth,
						mMinMapY[26] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[27] - rX + 0.075f * mScreenWidth,
						mMinMapY[27] - rY + 0.075f * mScreenWidth,
						mMinMapX[29] - rX + 0.075f * mScreenWidth,
						mMinMapY[29] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[40] - rX + 0.075f * mScreenWidth,
						mMinMapY[40] - rY + 0.075f * mScreenWidth,
						mMinMapX[39] - rX + 0.075f * mScreenWidth,
						mMinMapY[39] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[54] - rX + 0.075f * mScreenWidth,
						mMinMapY[54] - rY + 0.075f * mScreenWidth,
						mMinMapX[44] - rX + 0.075f * mScreenWidth,
						mMinMapY[44] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[45] - rX + 0.075f * mScreenWidth,
						mMinMapY[45] - rY + 0.075f * mScreenWidth,
						mMinMapX[48] - rX + 0.075f * mScreenWidth,
						mMinMapY[48] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[50] - rX + 0.075f * mScreenWidth,
						mMinMapY[50] - rY + 0.075f * mScreenWidth,
						mMinMapX[52] - rX + 0.075f * mScreenWidth,
						mMinMapY[52] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[55] - rX + 0.075f * mScreenWidth,
						mMinMapY[55] - rY + 0.075f * mScreenWidth,
						mMinMapX[53] - rX + 0.075f * mScreenWidth,
						mMinMapY[53] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				paint.setAlpha(255);
				// Entries at -10000, -10000 have no node and are skipped. mMapIconBitmap must be
				// at least as long as mMinMapX.
				for (int i = 0; i < mMinMapX.length; i++) {
					if (mMinMapX[i] == -10000.0f && mMinMapY[i] == -10000.0f) {
						continue;
					}
					if (mMiniMapBitmap != null
							&& !mMiniMapBitmap.isRecycled()) {
						mMatrix.reset();
						mMatrix.setTranslate(mMinMapX[i] - rX, mMinMapY[i] - rY);
						// The node bitmap is scaled by 0.15 * mScreenWidth / 100; on an 800 px
						// screen that is 1.2.
						mMatrix.preScale(0.15f * mScreenWidth / 100.f, 0.15f
								* mScreenWidth / 100.f);
						g.drawBitmap(mMiniMapBitmap, mMatrix, paint);
					}
					if (mMapIconBitmap[i] != null
							&& !mMapIconBitmap[i].isRecycled()) {
						g.drawBitmap(mMapIconBitmap[i], mMinMapX[i] - rX
								+ 0.0935f * mScreenWidth, mMinMapY[i] - rY
								+ 0.0165f * mScreenWidth, paint);
					}
				}
				// Text size is divided by the canvas scale so labels keep a steady on-screen size.
				// At scale 0.5, 13 * scalerate / 0.5 is drawn and appears as 13 * scalerate.
				if (mMinMapScale >= 0.8) {
					paint.setTextSize(18 * scalerate / mMinMapScale);
				} else if (mMinMapScale >= 0.6) {
					paint.setTextSize(16 * scalerate / mMinMapScale);

				} else {
					paint.setTextSize(13 * scalerate / mMinMapScale);

				}
				// Every index i, including skipped nodes, must have an entry in
				// mChangjing.getMapList().
				for (int i = 0; i < mMinMapX.length; i++) {
					if (i == mMap.mapId) {
						paint.setColor(Color.RED);
						if (jianTouBitmap != null && mMiniMapBitmap != null) {
							// The arrow bobs with offset 3 + (syscount * 2 % 31), which lies in
							// [3, 34). That offset is taken as a fraction of 300 of the scaled
							// node width, and the arrow sits at 0.42 of that width horizontally.
							g.drawBitmap(jianTouBitmap, mMinMapX[i]
									- rX + 0.42f * mMiniMapBitmap.getWidth()
									* 0.15f * mScreenWidth / 100.f, mMinMapY[i]
									- rY + (float) (3 + syscount * 2 % 31)
									/ 300.0f * mMiniMapBitmap.getWidth() * 0.15f
									* mScreenWidth / 100.f, paint);

						}
						g.drawText(((ChangJingSet) mChangjing.getMapList().get(i)).mapName,
								mMinMapX[i] - rX + 0.02f * mScreenWidth,
								mMinMapY[i] - rY + 0.045f * mScreenWidth, paint);
					} else {
						paint.setColor(Color.BLUE);
						g.drawText(((ChangJingSet) mChangjing.getMapList().get(i)).mapName,
								mMinMapX[i] - rX + 0.02f * mScreenWidth,
								mMinMapY[i] - rY + 0.045f * mScreenWidth, paint);
					}
				}
				g.restore();
			}
			// Two white squares 0.05 * mScreenWidth wide sit at the right edge, 0.01 apart,
			// starting at the panel top. The lines draw a plus sign in the first and a minus sign
			// in the second.
			paint.setColor(Color.WHITE);
			paint.setAlpha(180);
			g.drawRect(0.95f * mScreenWidth, miniMapStartY, mScreenWidth,
					miniMapStartY + 0.05f * mScreenWidth, paint);
			g.drawRect(0.95f * mScreenWidth, miniMapStartY + 0.06f
					* mScreenWidth, mScreenWidth, miniMapStartY + 0.11f
					* mScreenWidth, paint);
			paint.setColor(Color.BLACK);
			paint.setAlpha(255);
			paint.setStrokeWidth(0.003f * mScreenWidth);
			g.drawLine(0.95f * mScreenWidth + 0.005f * mScreenWidth, miniMapStartY + 0.025f
					* mScreenWidth, mScreenWidth - 0.005f * mScreenWidth,
					miniMapStartY + 0.025f * mScreenWidth, paint);
			g.drawLine(0.95f * mScreenWidth + 0.025f * mScreenWidth, miniMapStartY + 0.005f
					* mScreenWidth, 0.95f * mScreenWidth + 0.025f * mScreenWidth,
					0.05f * mScreenWidth + miniMapStartY - 0.005f * mScreenWidth,
					paint);
			g.drawLine(0.95f * mScreenWidth + 0.006f * mScreenWidth, 0.06f
					* mScreenWidth + miniMapStartY + 0.025f * mScreenWidth,
					mScreenWidth - 0.006f * mScreenWidth, 0.06f * mScreenWidth
							+ miniMapStartY + 0.025f * mScreenWidth, paint);
			// The header image is drawn with its bottom edge at 0.2 * mScreenHeight, just above
			// the panel. Image [0] is used when open and [1] when closed.
			if (mMiniMapimgBitmap != null && mMiniMapimgBitmap[0] != null
					&& !mMiniMapimgBitmap[0].isRecycled()) {
				g.drawBitmap(mMiniMapimgBitmap[0], 0.95f * mScreenWidth,
						0.2f * mScreenHeight
								- mMiniMapimgBitmap[0].getHeight(), paint);

			}
		} else {

			if (mMiniMapimgBitmap != null && mMiniMapimgBitmap[1] != null
					&& !mMiniMapimgBitmap[1].isRecycled()) {
				g.drawBitmap(mMiniMapimgBitmap[1], 0.95f * mScreenWidth,
						0.2f * mScreenHeight
								- mMiniMapimgBitmap[1].getHeight(), paint);
			}
		}
		// paint aliases mPaint, so this clears every setting made above before other drawing
		// reuses it.
		mPaint.reset();
	}

	public void DrawYaogan(Canvas canvas) {
		// mPaint is shared, so it is reset before and after drawing to keep the 153 alpha from
		// leaking into other draws.
		mPaint.reset();
		if (yaoganBitmap[0] != null) {
			int ax = (int) (0.124f * mScreenWidth)
					+ (int) (yaoganBitmap[0].getWidth() * scalerate) / 2;
			int ay = (int) (0.6759f * mScreenHeight)
					+ (int) (yaoganBitmap[0].getWidth() * scalerate) / 2;
			switch (yaogantype) {
			case 0:
				if (yaoganBitmap[0] != null && !yaoganBitmap[0].isRecycled()) {
					mMatrix.reset();
					mMatrix.setTranslate(0.124f * mScreenWidth, 0.6759f
							* mScreenHeight);
					mMatrix.preScale(scalerate, scalerate);
					canvas.drawBitmap(yaoganBitmap[0], mMatrix, null);
				}

				if (yaoganBitmap[1] != null && !yaoganBitmap[1].isRecycled()) {
					mMatrix.reset();
					// Centers the knob on the last touch point.
					mMatrix.setTranslate(yaoganTouchX - yaoganBitmap[1].getWidth()
							* scalerate / 2.0f, yaoganTouchY
							- yaoganBitmap[1].getHeight() * scalerate / 2.0f);
					mMatrix.preScale(scalerate, scalerate);
					canvas.drawBitmap(yaoganBitmap[1], mMatrix, null);
				}
				// 画跳跃按钮
				if (yaoganBitmap[2] != null && !yaoganBitmap[2].isRecycled()) {
					mMatrix.reset();
					mMatrix.setTranslate(0.7802f * mScreenWidth, 0.7333f
							* mScreenHeight);
					mMatrix.preScale(scalerate, scalerate);
					if(iskeyevent){
						canvas.drawBitmap(yaoganBitmap[2], mMatrix, null);
					}else{
						// Without a key event, the jump button is drawn at 153/255, about 60%
						// opacity.
						mPaint.setAlpha(153);
						canvas.drawBitmap(yaoganBitmap[2], mMatrix, mPaint);
					}
				}
				break;
			case 1:
				if (yaoganBit1 == null)
					yaoganBit1 = new Bitmap[yaoganStr1.length];
				// Loads only while slot 0 is empty, filling every empty slot. yaoganStr1 needs at
				// least 7 entries, because indices 0 to 6 are drawn below.
				if (yaoganBit1[0] == null && yaogantype == 1) {
					for (int i = 0; i < yaoganBit1.length; i++) {
						if (yaoganBit1[i] == null) {
							yaoganBit1[i] = getImageFromAssert(mContext,
									yaoganStr1[i], scalerate, scalerate, false);
						}
					}
				}
				if (yaoganBit1[0] != null) {
					mMatrix.reset();
					mMatrix.setTranslate(ax - yaoganBit1[4].getWidth() * 0.5f
							* scalerate, ay - yaoganBit1[4].getHeight() * 0.5f
							* scalerate);
					mMatrix.preScale(scalerate, scalerate);
					// One direction image is drawn. When several keys are held, right wins, then
					// left, up and down; slot 0 is the idle image.
					if (mIskeyRight)
						canvas.drawBitmap(yaoganBit1[4], mMatrix, null);
					else if (mIskeyLeft)
						canvas.drawBitmap(yaoganBit1[6], mMatrix, null);
					else if (mIskeyUp)
						canvas.drawBitmap(yaoganBit1[3], mMatrix, null);
					else if (mIskeyDown)
						canvas.drawBitmap(yaoganBit1[5], mMatrix, null);
					else
						canvas.drawBitmap(yaoganBit1[0], mMatrix, null);
					mMatrix.reset();
					// Centers this button on the centre of yaoganBitmap[2], so that bitmap must be
					// loaded in mode 1 too, even though it is not drawn.
					mMatrix.setTranslate(
							0.7802f * mScreenWidth + yaoganBitmap[2].getWidth()
									* scalerate / 2.0f - yaoganBit1[1].getWidth()
									* 0.5f * scalerate, 0.7333f * mScreenHeight
									+ yaoganBitmap[2].getHeight() * scalerate / 2.0f
									- yaoganBit1[1].getHeight() * 0.5f * scalerate);
					mMatrix.preScale(scalerate, scalerate);
					if(iskeyevent){
						canvas.drawBitmap(yaoganBit1[1], mMatrix, null);
					}else{
						canvas.drawBitmap(yaoganBit1[2], mMatrix, null);
					}
				}
			}
		}
		mPaint.reset();
	}
	public void DrawLoad(Canvas canvas, Paint paint) {

		long time = System.currentTimeMillis();
		
		paint.reset();
		canvas.drawColor(Color.BLACK);
		String[] str = { "loading", "loading.", "loading..", "loading..." };
		canvas.save();
		paint.setTextSize(30 * scalerate);
		// Leaves room for the widest label, "loading...100%", plus 20%, so it stays on screen at
		// the right edge.
		float tranX = mScreenWidth - 1.2f
				* paint.measureText(str[str.length - 1] + "100%");
		float tranY = mScreenHeight - 100 * scalerate;
		canvas.translate(tranX, tranY);
		// Needs fudongY[0] whenever a hero is loaded, and mAnimationState must be a valid index
		// into that animation array.
		if (allHeros != null&&allHeros.size()>0)
			allHeros.get(0)[mAnimationState]
					.DrawAnimation(canvas, paint, -60*scalerate,5*scalerate-fudongY[0],
							null, null, 1);
		paint.setColor(Color.RED);
		// Moves to the next dot frame every 250 ms, so the four frames cycle once per second.
		if (time - lasttime > 250) {
			lasttime = time;
			if (loadpalyid < str.length - 1)
				loadpalyid++;
			else
				loadpalyid = 0;
		}
		canvas.drawText(str[loadpalyid], 0, 65 * scalerate, paint);
		canvas.drawText(loadingprogress + "%", paint.measureText(str[str.length - 1]), 65 * scalerate, paint);
		paint.setColor(Color.GRAY);
		// Drawn at negative x, so the path ends exactly where "loading" starts.
		canvas.drawText(onlinefetchPath, 0.0f-paint.measureText(onlinefetchPath), 
				65 * scalerate, paint);
		paint.setColor(Color.RED);
		canvas.restore();
		if (mapjieshaoStr != null) {
			TextPaint textpaint = new TextPaint();
			textpaint.setAntiAlias(true);
			textpaint.setColor(Color.WHITE);
			textpaint.setTextSize(25 * scalerate);

			// Wraps at half the screen width, and the block is centred on screen.
			StaticLayout layout = new StaticLayout(mapjieshaoStr, // the text to
																	// analyse
					textpaint, (int) (0.5f * mScreenWidth),
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
			canvas.save();
			canvas.translate(0.5f * mScreenWidth - 0.5f * layout.getWidth(),
					0.5f * mScreenHeight - 0.5f * layout.getHeight());
			layout.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Advances the ship one frame and draws it. The phase in feichuanjieduan runs 0 approach, 1
	 * climb, 2 turn, 3 land, 4 parked, 5 depart. It needs zoudaofeichuanBit to hold at least 9
	 * bitmaps, a non-empty huoyanBitmap, and mContext to be a SurfaceViewAcitvity.
	 */
	public void DrawHerofeichuan(Canvas canvas) {
		// 以下绘制使用未缩放的坐标
		float scalerate = 1f;
		float mTilewidth = 0f;// 图块宽度
		float mTileheight = 0f;// 图块高度
		float mMapX = 0f; // 画布左上角的小人绝对坐标
		float mMapY = 0f;// 画布左上角的图块绝对坐标
		float mHeroImageX = 0f;// 小人中心绝对坐标
		float mHeroImageY = 0f;
		// All positions are divided by the screen zoom so the drawing below works in unscaled
		// coordinates.
		mTilewidth = TILE_WIDTH / AnimView.scalerate;
		mTileheight = TILE_HEIGHT / AnimView.scalerate;
		mMapX = mMapPosX / AnimView.scalerate;
		mMapY = mMapPosY / AnimView.scalerate;
		mHeroImageX = this.mHeroImageX / AnimView.scalerate;
		mHeroImageY = this.mHeroImageY / AnimView.scalerate;

		if(heroplayer!=null&&heroplayer.feichuanindex!=-1){
			OLPLAYER superplayer = heroplayer;
			OLPLAYER player = superplayer;
			if (player.chuxianDelay > 0) {// 飞船出现
				// A delay above 100 marks a fresh appearance. Clamping it to 100 makes this setup
				// run once; phase 3 later counts it down from 100.
				if (player.chuxianDelay > 4 * 25) {
					Log.i("STEP", "jieduan:0");
					player.chuxianDelay = 4 * 25;// /刷新
					// The column comes from feichuanindex % 4. Start is always 6.5 tiles from end,
					// to the right for columns 0 and 1 and to the left for 2 and 3, which sets
					// v_x's sign at phase 1.
					switch (player.feichuanindex % 4) {
					case 0:
						player.endX = 3 * mTilewidth;
						player.startX = 9.5f * mTilewidth;
						player.indexX[0] = 4;//
						player.indexX[1] = 7;//
						break;
					case 1:
						player.endX = 10 * mTilewidth;
						player.startX = 16.5f * mTilewidth;
						player.indexX[0] = 10;//
						player.indexX[1] = 14;//
						break;
					case 2:
						player.endX = 26 * mTilewidth;
						player.startX = 19.5f * mTilewidth;
						player.indexX[0] = 24;//
						player.indexX[1] = 21;//
						break;
					case 3:
						player.endX = 33 * mTilewidth;
						player.startX = 26.5f * mTilewidth;
						player.indexX[0] = 31;//
						player.indexX[1] = 28;//
						break;
					default:
						break;
					}
					int feichuangroad = 6;
					int roadodd = 1;
					// Row of the landing point in tiles: 13, plus 20 per block of 12 indices, plus
					// 6 per group of 4 within the block. Example: index 5 gives 13 + 0 + 6*1 = 19
					// tiles; index 13 gives 13 + 20 + 0 = 33 tiles.
					player.endY = (13 + player.feichuanindex / 12 * 20 + feichuangroad
							* (player.feichuanindex % 12 / 4))
							* mTileheight;
					// Operator precedence makes this (feichuanindex % 2) * 5 tiles, so odd indices
					// start 5 tiles lower. Example: index 3 gives screen height + 5 tiles + endY;
					// index 4 gives screen height + endY.
					player.startY = mScreenHeight + roadodd
							* player.feichuanindex % 2 * 5 * mTileheight
							+ player.endY;
					// If the computed start would already be visible (between 5 tiles above the
					// top and the screen bottom plus the odd-index offset), the start is pushed
					// further below the screen, 5 tiles per index step.
					if (player.startY + mMapY < mScreenHeight + roadodd
							* player.feichuanindex % 2 * 5 * mTileheight
							&& player.startY + mMapY > -5f * mTileheight) {
						player.startY = (mScreenHeight) + roadodd * 5
								* (player.feichuanindex + 1) * mTileheight
								- mMapY;
					}
					player.x = player.startX;
					player.y = player.startY;
					player.v_y = -7.5f*scalerate;
					player.degreespeed = 36;//
					player.yinying_x = -28;
					player.yinying_y = 23;
					// indexY[1] is two rows below the landing row, and the hero is walked there
					// after landing.
					player.indexY[0] = (int) (player.endY / mTileheight);//
					player.indexY[1] = player.indexY[0] + 2;//

					heroStepLock=true;//小人步行锁定
					SurfaceViewAcitvity activity = (SurfaceViewAcitvity) mContext;
					activity.resultHandler.sendEmptyMessage(5783);
				}

				if (player.feichuanjieduan == 0) {// 飞船靠近
					/* 计算飞船出场方向// 以及速度 */
					if (player.y > player.endY + mTileheight * 3f) {
						player.y = player.y + player.v_y;
					} else {
						// 切换到拉起仰角
						player.feichuanjieduan = 1;
						Log.i("STEP", "jieduan:1");
						player.v_y = -7.5f*scalerate;
						if (player.startX > player.endX) {
							// 飞船角度
							player.v_x = -1;//
							// The climb target is 0.8 tile before the end point on the approach
							// side and 1 tile above it.
							player.tempx = (player.endX + 0.8f * mTilewidth);
							player.tempy = (player.endY - 1f * mTileheight);
						} else {
							player.v_x = 1;
							player.tempx = (player.endX - 0.8f * mTilewidth);
							player.tempy = (player.endY - 1f * mTileheight);
						}
						// Snapping to exactly 3 tiles below endY gives phase 1 a fixed starting
						// height.
						player.y = player.endY + mTileheight * 3f;
					}

					// 计算投影
					player.jichuangX = player.x;
					player.jichuangY = player.y - 35 * scalerate;

					// 设置出场路线;
					mIskeyRight = false;
					mIskeyLeft = false;
					mIskeyDown = false;
					mIskeyUp = false;

					// Only one direction flag is set per frame. X is checked before Y, so the hero
					// walks horizontally to the target column before moving vertically.
					if (X1 < player.indexX[0]) {
						mIskeyRight = true;
					} else if (X2 > player.indexX[0]) {
						mIskeyLeft = true;
					} else if (Y1 < player.indexY[0]) {
						mIskeyDown = true;
					} else if (Y2 > player.indexY[0]) {
						mIskeyUp = true;
					}
					if (X1 == player.indexX[0]
							&& X2 == player.indexX[0]
							&& Y1 == player.indexY[0]
							&& Y2 == player.indexY[0]) {
						mIskeyRight = false;
						mIskeyLeft = false;
						mIskeyDown = false;
						mIskeyUp = false;
					} // end of 使用方向键移动主角

				}

				if (player.feichuanjieduan == 1) {// 飞船向上升
					mIskeyRight = false;
					mIskeyLeft = false;
					mIskeyDown = false;
					mIskeyUp = false;
					if (X1 < player.indexX[0]) {
						mIskeyRight = true;
					} else if (X2 > player.indexX[0]) {
						mIskeyLeft = true;
					} else if (Y1 < player.indexY[0]) {
						mIskeyDown = true;
					} else if (Y2 > player.indexY[0]) {
						mIskeyUp = true;
					}

					if (X1 == player.indexX[0]
							&& X2 == player.indexX[0]
							&& Y1 == player.indexY[0]
							&& Y2 == player.indexY[0]) {
						mIskeyRight = false;
						mIskeyLeft = false;
						mIskeyDown = false;
						mIskeyUp = false;
					} // end of 使用方向键移动主角
					float dest = 0;
					// The +90 makes 0 degrees mean straight up, since a target directly above has
					// atan2 = -90. The x step is sin(degree) and the y step is -cos(degree),
					// giving 3.5 units per frame along that heading.
					dest = (float) Math.toDegrees(Math.atan2((player.tempy - player.y),
							(player.tempx - player.x)))+ 90;
					// // 飞船转向 和 加速度
					if (player.v_x > 0) {
						if (player.degree + 1 <= dest) {
							player.degree+=1;
						} else {
							player.degree = dest;
						}
					} else {
						// For leftward flight the heading turns one degree per frame toward dest,
						// and a positive dest is replaced with -90.
						if (dest > 0) {
							dest = -90;
						}
						if (player.degree - 1f >= dest) {
							player.degree-=1;
						} else {
							player.degree = dest;
						}
					}

					// 升空x轴
					if (player.v_x > 0) {
						if (player.x >= player.tempx) {
							player.x = player.tempx;
						} else {
							player.x += 3.5f * scalerate
									* (float) Math.sin((double) player.degree
											/ 180d * Math.PI);
						}
					} else {
						if (player.x <= player.tempx) {
							player.x = player.tempx;
						} else {
							player.x += 3.5f * scalerate
									* (float) Math.sin((double) player.degree
											/ 180d * Math.PI);
						}
					}

					// 升高y轴
					if (player.y <= player.tempy) {
						player.y = player.tempy;
					} else {
						player.y += (-3.5f) * scalerate
								* (float) Math.cos((double) player.degree
										/ 180d * Math.PI);
					}

					// 达到高点，切换到下沉
					if (player.x == player.tempx && player.y == player.tempy) {
						player.feichuanjieduan = 2;
						Log.i("STEP", "jieduan:2");
					}// end of 达到高点
					// 计算投影
					player.jichuangX = player.x;
					player.jichuangY = player.y - 35 * scalerate;

				}// end of 飞船向上升
				// The ship turns 3 degrees per frame until it lies horizontal at ±90, then holds
				// that angle through phase 3.
				if (player.feichuanjieduan == 2) {// 飞船转向下降
					if (player.v_x > 0) {
						if (player.degree-3f > -90) {
							player.degree -=3f;
						} else {
							player.degree = -90;
							player.feichuanjieduan = 3;

							Log.i("STEP", "jieduan:3");
						}
					} else {
						if (player.degree + 3f < 90f) {
							player.degree += 3f;
						} else {
							player.degree = 90f;
							player.feichuanjieduan = 3;
							Log.i("STEP", "jieduan:3");
						}
					}

					// 计算投影
					player.jichuangX = player.x;
					player.jichuangY = player.y - 35 * scalerate;

				}// end of 飞船转向下降

				if (player.feichuanjieduan == 3) {// 飞船转向下降
					// The delay is decremented before the test, so the move covers values 99 to
					// 75: 25 frames of (end - temp)/25, which carries the ship from the climb
					// point exactly onto endX/endY.
					player.chuxianDelay--;
					if (player.chuxianDelay >= 3 * 25) {
						// 飞船向终点移动
						player.x = player.x + (player.endX - player.tempx) / 25f;
						player.y = player.y + (player.endY - player.tempy) / 25f;
						// 计算投影
						player.jichuangX = player.x;
						player.jichuangY = player.y - 35 * scalerate;

						// 投影变换
						if (player.yinying_x + 1.12f <= 0) {
							player.yinying_x += 1.12f;
						} else {
							player.yinying_x = 0;
						}
						if (player.yinying_y - 0.92f >= 0) {
							player.yinying_y -= 0.92f;
						} else {
							player.yinying_y = 0;
						}
						shoulongDNPC();
					}
					// Between delays 80 and 65 the 3x3 grid is drawn with cell 5 skipped. Alpha
					// falls with integer math from 255 at 80 to 55 at 65.
					if(player.chuxianDelay<=4*20&&player.chuxianDelay>=13*5){
						canvas.save();
						canvas.translate(player.endX + mMapX, player.endY + mMapY);
						canvas.rotate(player.degree);
						mPaint.reset();
						mPaint.setAlpha((player.chuxianDelay-13*5)*200/15+55);
						
						for(int x=0;x<9;x++){//绘制飞船瀑布
							if(x!=5){
								float drawx=0,drawy=0;
								drawx=(x%3)*80-120;
								drawy=(x/3)*80-120;
								if(x/3==0){
									drawy-=2.5f/4;
								}else if(x/3==2){
									drawy+=2.5f/4;
								}
								if(x%3==0){
									drawx-=5.0f/4;
								}else if(x%3==2){
									drawx+=5.0f/4;
								}
								canvas.drawBitmap(
										zoudaofeichuanBit[6],
										drawx*scalerate,
										drawy*scalerate, mPaint);
							}
						}
						canvas.restore();	
						// Only at delay 80 does this message go out, so it is sent once per
						// appearance.
						if(player.chuxianDelay==4*20){
							Message amsg = null;
							amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(0x00008897);
							amsg.arg1=17;
							((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
						}
					} else if (player.chuxianDelay > 2 * 25 ) {
							player.jichuangY += 4f*scalerate;
							
						} else {
							if(!dnpcdrawflag){
								dnpcdrawflag=true;
							}
							mIskeyRight = false;
							mIskeyLeft = false;
							mIskeyDown = false;
							mIskeyUp = false;
							if (Y1 < player.indexY[1]) {
								mIskeyDown = true;
							} else if (Y2 > player.indexY[1]) {
								mIskeyUp = true;
							} else if (X1 < player.indexX[1]) {
								mIskeyRight = true;
							} else if (X2 > player.indexX[1]) {
								mIskeyLeft = true;
							}

							if (X1 == player.indexX[1]
									&& X2 == player.indexX[1]
									&& Y1 == player.indexY[1]
									&& Y2 == player.indexY[1]) {
								mIskeyRight = false;
								mIskeyLeft = false;
								mIskeyDown = false;
								mIskeyUp = false;
							} // end of 使用方向键移动主角
						}
					
					
				}

			} else {// 消失

				if (player.xiaoshiDelay > 1) {
					if (player.xiaoshiDelay > 28 * 5) {
						player.xiaoshiDelay = 28 * 5;
						player.feichuanjieduan=5;
						Log.i("STEP", "jieduan:5");
					}

					if (player.xiaoshiDelay >= 115) {//结束出场动画
						// 人物降落
						mPaint.setAlpha(255/2);
						player.npcfangxiang = 0;
						if (player.v_x < 0) {
							if (player.heroX > player.x + 25f * scalerate) {
								player.heroX = player.heroX - 5f * scalerate;
							} else {
								player.heroX = player.x + 25f * scalerate;
							}
							if (player.heroY > player.y - 20f * scalerate) {
								player.heroY = player.heroY - 5f * scalerate;
							} else {
								player.heroY = player.y - 20f * scalerate;
							}
						} else {
							if (player.heroX < player.x - 75f * scalerate) {
								player.heroX = player.heroX + 5f * scalerate;
							} else {
								player.heroX = player.x - 75f * scalerate;
							}
							if (player.heroY > player.y - 20f * scalerate) {
								player.heroY = player.heroY - 5f * scalerate;
							} else {
								player.heroY = player.y - 20f * scalerate;
							}
						}
					}
					else if (player.xiaoshiDelay > 100) {//降落投坐标点
						// At 113 the hero position is reset to -1 after the boarding walk that ran
						// from 140 to 115.
						if(player.xiaoshiDelay==113){
							player.heroX=-1;
							player.heroY=-1;
						}
						player.jichuangY -= 4f*scalerate;
					} else if (player.xiaoshiDelay > 3 * 25) {//接近地面
						// 消失
						player.x = player.x + (player.endX - player.tempx) / 25f;
						// x keeps moving in the same direction as on landing while y reverses, so
						// the ship lifts back to its climb height over 25 frames as the shadow
						// returns to -28/23.
						player.y = player.y + (player.tempy - player.endY) / 25f;
						// 计算投影
						player.jichuangX = player.x;
						player.jichuangY = player.y - 35 * scalerate;
						// 投影变换
						if (player.yinying_x - 1.12f >= -28) {
							player.yinying_x -= 1.12f;
						} else {
							player.yinying_x = -28;
						}
						if (player.yinying_y + 0.92f <= 23f) {
							player.yinying_y += 0.92f;
						} else {
							player.yinying_y = 23;
						}

					} else if (player.xiaoshiDelay > 38) {//准备升空
						// 飞船拉起;
						if (player.v_x > 0) {
							player.degree +=5f;
							if (player.degree >= 90) {
								player.degree = 90;
							}
						} else {
							player.degree -=5f;
							if (player.degree <= -90) {
								player.degree = -90;
							}
						}
					}else {//升空
						// 飞行
						float vx = 9; //x轴
						if (player.v_x > 0) {
							player.x += vx * scalerate;
						} else {
							player.x -= vx * scalerate;
						}

						// 计算投影
						player.jichuangX = player.x;
						player.jichuangY = player.y - 35 * scalerate;
						if (player.x < -3 * mTilewidth
								|| player.x > (TILE_WIDTH_COUNT + 3)
										* mTilewidth) {
							player.xiaoshiDelay = 1;// /结束
							player.feichuanindex=-1;///消除
							
						}
					}

					// The countdown stops at 2, so the final flight branch repeats until the ship
					// leaves the map and sets the delay to 1, ending the sequence together with
					// feichuanindex = -1.
					if (player.xiaoshiDelay > 2) {
						player.xiaoshiDelay -= 1;
					}
					 

				} else if (player.xiaoshiDelay == 0) {
					// Runs once per landing: it enters phase 4 and releases the hero step lock
					// taken at setup.
					if (!zoudaoheroflag) {
						player.feichuanjieduan = 4;
						zoudaoheroflag = true;
						heroStepLock=false;
						
					}
					// Once idle, each frame has about a 1% chance to start the departure with a
					// 150-frame countdown, which is clamped to 140 on the next frame.
					if (Math.random() > 0.99) {
						player.xiaoshiDelay = 6 * 25;
						
					}
				}
			}
			// The wheel spin eases down to 6 while landing and to 0 when parked (phase 4), and
			// climbs back to 36 on departure.
			if(player.feichuanjieduan==3){
				if(player.degreespeed>6){
					player.degreespeed-=0.5f;
				}else{
					player.degreespeed=6;
				}
			}else if(player.feichuanjieduan==4){
				if(player.degreespeed>0){
					player.degreespeed-=0.25f;
				}else{
					player.degreespeed=0;
				}
			}else if(player.feichuanjieduan==5){
				if(player.degreespeed<36){
					player.degreespeed+=1f;
				}else{
					player.degreespeed=36;
				}
			}

			
			// The wheel angle is kept within 0 to 359.
			player.wolundegree=(player.wolundegree+player.degreespeed)%360;
			//绘制缓冲变量
			float buffer=0;
			Bitmap wooldbitmap;
			/**************************	火焰引擎	*********************************/
			canvas.save();
			canvas.translate(player.x-player.yinying_x*scalerate+mMapX, player.y+player.yinying_y*scalerate+mMapY);
			canvas.rotate(player.degree);
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[7];
			buffer=-100f*scalerate;
			mMatrix.setTranslate(buffer-0.5f*wooldbitmap.getWidth(), 12f*scalerate-0.5f*wooldbitmap.getHeight());
			mMatrix.preRotate(player.wolundegree, 0.5f*wooldbitmap.getWidth(), 0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[7];
			buffer=100f*scalerate;
			mMatrix.setTranslate(buffer-0.5f*wooldbitmap.getWidth(), 12f*scalerate-0.5f*wooldbitmap.getHeight());
			mMatrix.preRotate(player.wolundegree+20, 0.5f*wooldbitmap.getWidth(), 0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[5];
			// Drawing once and again with preScale(-1, 1) about the bitmap's right edge mirrors it
			// into a symmetric pair that meets at the rotation origin. The hull at 648 uses the
			// same trick.
			buffer=-wooldbitmap.getWidth();
			mMatrix.setTranslate(buffer, -0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			mMatrix.preScale(-1f, 1f, wooldbitmap.getWidth(), 0);		
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			canvas.restore();
			
			/*********winge*****************/
			canvas.save();
			canvas.translate(player.x+mMapX, player.y+mMapY);
			canvas.rotate(player.degree);
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[3];
			buffer=+40f*scalerate;
			mMatrix.setTranslate(buffer-wooldbitmap.getWidth()*0.5f, -73f*scalerate-0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[4];
			buffer=+83f*scalerate;
			mMatrix.setTranslate(buffer-wooldbitmap.getWidth()*0.5f, +43f*scalerate-0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);

			
			
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[1];
			buffer=-100f*scalerate;
			mMatrix.setTranslate(buffer-0.5f*wooldbitmap.getWidth(), 12f*scalerate-0.5f*wooldbitmap.getHeight());
			mMatrix.preRotate(player.wolundegree, 0.5f*wooldbitmap.getWidth(), 0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			mMatrix.reset();//复原矩阵
			wooldbitmap=zoudaofeichuanBit[1];
			buffer=100f*scalerate;
			mMatrix.setTranslate(buffer-0.5f*wooldbitmap.getWidth(), 12f*scalerate-0.5f*wooldbitmap.getHeight());
			mMatrix.preRotate(player.wolundegree+20, 0.5f*wooldbitmap.getWidth(), 0.5f*wooldbitmap.getHeight());
			canvas.drawBitmap(wooldbitmap, mMatrix, null);
			
			/***********************************火焰********************************************/
			if(player.degreespeed>0){
				//火焰燃烧
				
				mMatrix.reset();
				buffer=-22;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				// Each flame picks its frame from syscount with a different offset, so
				// neighbouring flames animate out of step. Flames are drawn only while the wheels
				// spin.
				canvas.drawBitmap(huoyanBitmap[(int) (syscount%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=-19;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				mMatrix.preRotate(13, 0.5f*huoyanBitmap[0].getWidth(), 0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+3f)%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=-25;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				mMatrix.preRotate(-13, 0.5f*huoyanBitmap[0].getWidth(), 0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+6f)%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=+22;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+3f)%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=+19;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				mMatrix.preRotate(-13, 0.5f*huoyanBitmap[0].getWidth(), 0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+6f)%huoyanBitmap.length)], mMatrix, null);
				
				
				mMatrix.reset();
				buffer=+25;
				mMatrix.setTranslate(buffer*scalerate-huoyanBitmap[0].getWidth()*0.5f, 136f*scalerate-0.5f*huoyanBitmap[0].getHeight());
				mMatrix.preRotate(13, 0.5f*huoyanBitmap[0].getWidth(), 0.5f*huoyanBitmap[0].getHeight());
				canvas.drawBitmap(huoyanBitmap[(int) ((syscount+8f)%huoyanBitmap.length)], mMatrix, null);
				
				
			}
			
			canvas.restore();
			
						
			Bitmap feichuanBit;
			if(((MainActivity)MainActivity.mMainContext).isvipflag){
				Log.i("TESTVIP", "1");
				feichuanBit=zoudaofeichuanBit[8];
			}else{
				feichuanBit=zoudaofeichuanBit[0];
			}		
			//绘制飞船主体
			mMatrix.reset();
			float mx=0,my=0;
			mx=player.x-feichuanBit.getWidth()+mMapX;
			my=player.y-0.5f*feichuanBit.getHeight()+mMapY;
			mMatrix.setTranslate(mx,my);			
			mMatrix.preRotate(player.degree,feichuanBit.getWidth(),0.5f*feichuanBit.getHeight());
			canvas.drawBitmap(feichuanBit, mMatrix, null);			
			mMatrix.preScale(-1f, 1f,feichuanBit.getWidth(),0);
			canvas.drawBitmap(feichuanBit, mMatrix, null);		
			
			/**************************	绘制投影	*********************************/
			mMatrix.reset();
			mx=player.jichuangX-0.5f*zoudaofeichuanBit[2].getWidth()+mMapX;
			my=player.jichuangY-0.5f*zoudaofeichuanBit[2].getHeight()+mMapY;
			mMatrix.setTranslate(mx,my);			
			// The pivot's y adds (y - 35) - jichuangY, so the shadow turns about the same point as
			// the hull even while the shadow is shifted vertically.
			mMatrix.preRotate(player.degree, 0.5f*zoudaofeichuanBit[2].getWidth(),78f*scalerate+(player.y-35*scalerate)-player.jichuangY);
			canvas.drawBitmap(zoudaofeichuanBit[2], mMatrix, null);		
			
			
		}
	}

	/**
	 * 按 chuansongtype 绘制传送动画，结束时切换地图或回收动画帧
	 * @param canvas
	 * @param paint
	 */
	public void DrawChuanSong(Canvas canvas, Paint paint) {
		// Nothing is drawn unless zoudaoheroflag is set; chuansongtype -1 draws nothing.
		if(zoudaoheroflag ){
				switch (chuansongtype) {
				case 0:
					CSAnim.DrawReverseLoadAnimation(canvas,paint, mHeroImageX+25*scalerate,mHeroImageY-453*scalerate, 1);
					mPalyID=CSAnim.mPlayID;
					if(CSAnim.mIsend){
						chuansongtype=-1;
						CSAnim.destroyAnimBit();
						// State 0 ends without a map change: all animation bitmaps are freed and
						// the view is flagged for exit.
						isReadyToExit=true;
					}
					break;
				case 1:
					CSAnim.DrawLoadingAnim(canvas,paint, mHeroImageX+25*scalerate,mHeroImageY-453*scalerate, 1);
					mPalyID=CSAnim.mPlayID;
					if(CSAnim.mIsend){
						chuansongtype=-1;
						// Frame 0 is nulled after recycling so the isRecycled check is not reached
						// on a freed bitmap again.
						if (CSAnim.mframeBitmap!=null&&CSAnim.mframeBitmap[0]!=null&&CSAnim.mframeBitmap[0].isRecycled()==false) {
							CSAnim.mframeBitmap[0].recycle();
							CSAnim.mframeBitmap[0]=null;
						}
						
					}
					break;
				case 2:
					CSAnim.DrawReverseLoadAnimation(canvas,paint, mHeroImageX+25*scalerate,mHeroImageY-453*scalerate, 1);
					mPalyID=CSAnim.mPlayID;
					if(CSAnim.mIsend){
						if (CSAnim.mframeBitmap!=null&&CSAnim.mframeBitmap[0]!=null&&CSAnim.mframeBitmap[0].isRecycled()==false) {
							CSAnim.mframeBitmap[0].recycle();
							CSAnim.mframeBitmap[0]=null;
						}
						String[] str=((ChangJingSet)mChangjing.getMapList().get(chuansongmapid)).mapjieshaoStr;
						if (str!=null) {
							// Math.random() is below 1, so the index stays within 0..length-1.
							mapjieshaoStr=str[(int) (str.length*Math.random())];
						}
						loadingControl=10;
						changeMaps(chuansongmapid, chuansongoutid, false);
						// Switches to state 1 and rewinds the animation so the loading animation
						// plays from its first frame on the new map.
						chuansongtype=1;
						CSAnim.mPlayID=0;
						CSAnim.mIsend=false;
					}
					break;
				case 3:
					CSAnim.DrawReverseLoadAnimation(canvas,paint, mHeroImageX+25*scalerate,mHeroImageY-453*scalerate, 1);
					mPalyID=CSAnim.mPlayID;
					if(CSAnim.mIsend){
						if (CSAnim.mframeBitmap!=null&&CSAnim.mframeBitmap[0]!=null&&CSAnim.mframeBitmap[0].isRecycled()==false) {
							CSAnim.mframeBitmap[0].recycle();
							CSAnim.mframeBitmap[0]=null;
						}
						String[] str=((ChangJingSet)mChangjing.getMapList().get(chuansongmapid)).mapjieshaoStr;
						if (str!=null) {
							mapjieshaoStr=str[(int) (str.length*Math.random())];
						}
						loadingControl=15;
						changeMaps(chuansongmapid, chuansongoutid, false);
						chuansongtype=-1;
						// Unlike case 2, this goes straight to idle after the map change without
						// rewinding CSAnim.
						mPalyID=8;
					}
					break;
				case 4://扭曲效果
					// Guard so the handler message is sent only once, on entering the twist
					// effect; the map changes after niuquchuansongcount falls to 1 or below.
					if (niuquchuansongtype!=0) {
						niuquchuansongtype=0;
						niuquchuansongcount=30;
						Message amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(34967);
						amsg.arg1=22;
						((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
					}
					if (niuquchuansongcount<=1) {
						String[] str=((ChangJingSet)mChangjing.getMapList().get(chuansongmapid)).mapjieshaoStr;
						if (str!=null) {
							mapjieshaoStr=str[(int) (str.length*Math.random())];
						}
						loadingControl=15;
						changeMaps(chuansongmapid, chuansongoutid, false);
						niuquchuansongtype=-1;
						chuansongtype=-1;
						niuquchuansongcount=0;
					}
					break;
				default:
					break;
				}
		}
	}

	// World map screen: loading its bitmaps, animating the camera and the hero
	// marker, drawing the map icons, and reloading map bitmaps after a timeout.
	/**
	 * Draws one frame. worldDraw >= 1 shows the world map and releases the level bitmaps;
	 * worldDraw 0 releases the world bitmaps and reloads the level before handing off to Draw.
	 */
	private void DrawNew() {
		if (worldDraw >= 1) {
			if (mBitmap != null) {
				for (int i = 0; i < mBitmap.length; i++) {
					if (mBitmap[i] != null && !mBitmap[i].isRecycled()) {
						mBitmap[i].recycle();
						mBitmap[i] = null;
					}
				}
				mBitmap = null;
			}
			// isnowLoadingWB keeps a second loader thread from starting while one is still filling
			// worldBitmaps.
			if (!isnowLoadingWB && worldBitmaps == null) {
				ws_waittimeout = 0;
				isnowLoadingWB = true;
				worldBitmaps = new Bitmap[worldBitmapStr.length];
				new Thread() {
					@Override
					public void run() {
						// the array this load fills: a timeout or a destroy that drops the field ends the load
						Bitmap[] worldBitmaps = AnimView.this.worldBitmaps;
						for (int i = 0; i < worldBitmaps.length; i++) {
							if (worldBitmaps != AnimView.this.worldBitmaps)
								return;
							worldBitmaps[i] = getImageFromAssertJustBySample(
									mContext, worldBitmapStr[i], 1);
						}
						isnowLoadingWB = false;
					}
				}.start();
			} else if (worldBitmaps == null
					|| worldBitmaps[0] == null
					|| worldBitmaps[worldBitmaps.length - 1] == null
					|| worldBitmaps[0].isRecycled()
					|| worldBitmaps[worldBitmaps.length - 1].isRecycled()) {
				ws_waittimeout++;
				String txtshow = "Please Wait...";
				mCanvas.drawColor(Color.BLACK);
				int acolor = mTextPaint.getColor();
				float txtsizes = mTextPaint.getTextSize();
				// Alternating colour each frame makes the text blink.
				if (syscount % 2 == 0)
					mTextPaint.setColor(Color.WHITE);
				else
					mTextPaint.setColor(0x30ffffff);
				mTextPaint.setTextSize(mScreenWidth / 50);
				mCanvas.drawText(
						txtshow,
						mScreenWidth
								/ 2
								- mTextPaint.measureText(txtshow)
								/ 2,
						mScreenHeight / 2 + mTextPaint.getTextSize() / 2,
						mTextPaint);
				mTextPaint.setColor(acolor);
				mTextPaint.setTextSize(txtsizes);
				// After 250 waiting frames the world map is given up. worldDraw 0 drops to the
				// level-map branch, and clearing initMapflag with mBitmap null makes that branch
				// start a reload.
				if (ws_waittimeout > 250) {
					int initvalue = 0;
					if (initMapflag)
						initvalue = 1;
					int wbvalue = 0;
					if (isnowLoadingWB)
						wbvalue = 1;
					int mBitmaplen = 0;
					if (mBitmap != null)
						mBitmaplen = mBitmap.length;
					int wbitmaplen = 0;
					if (worldBitmaps != null)
						wbitmaplen = worldBitmaps.length;
					Log.i("WS_TIMEOUT", "CHAOSHI1:" + initvalue + "/"
							+ wbvalue + "/" + mBitmaplen + "/" + wbitmaplen);
					ws_waittimeout = 0;
					if (mBitmap != null) {
						for (int i = 0; i < mBitmap.length; i++) {
							if (mBitmap[i] != null
									&& !mBitmap[i].isRecycled()) {
								mBitmap[i].recycle();
								mBitmap[i] = null;
							}
						}
						mBitmap = null;
					}
					initMapflag = false;
					isnowLoadingWB = false;
					worldDraw = 0;
				}
			} else {
				ws_waittimeout = 0;
				Matrix wMatrix = new Matrix();
				float bwidth = mScreenWidth * 0.45f;
				float bhight = bwidth * worldBitmaps[0].getHeight()
						/ worldBitmaps[0].getWidth();
				float wscale = bwidth / worldBitmaps[0].getWidth();
				totalMWidth = 3 * bwidth;
				totalMHight = 3 * bhight;

				// The offset and speed arrays are created only on this frame, so every later frame
				// relies on worldDraw having passed through 80 first.
				if (worldDraw == 80) {
					ws_zhixiangdelay = 0;
					wshijiaoRect.left = totalMWidth / 2 - mScreenWidth / 2;
					wshijiaoRect.top = totalMHight / 2 - mScreenHeight / 2;
					wshijiaoRect.right = wshijiaoRect.left + mScreenWidth;
					wshijiaoRect.bottom = wshijiaoRect.top + mScreenHeight;
					ws_Centerx = 0;
					ws_Centery = 0;
					int guankaid = mMap.guankaid - 1;
					if (guankaid >= 0 && guankaid < ws_locx1.length) {
						// Region bounds are stored against a 1290x960 world and scaled to the
						// drawn size. With a 1280 px screen, totalMWidth is 1728, so region 0
						// spans x about 4 to 265 with its centre near 135.
						float x1 = totalMWidth / 1290 * ws_locx1[guankaid];
						float x2 = totalMWidth / 1290 * ws_locx2[guankaid];
						float y1 = totalMHight / 960 * ws_locy1[guankaid];
						float y2 = totalMHight / 960 * ws_locy2[guankaid];
						float centerX = (x1 + x2) / 2;
						float centerY = (y1 + y2) / 2;
						ws_Centerx = centerX;
						ws_Centery = centerY;
						float x5 = centerX - mScreenWidth / 2;
						float y5 = centerY - mScreenHeight / 2;
						// The target is clamped so the view never leaves the 3x3 world. A centre
						// of 135 minus half a 1280 px screen gives -505, which clamps to 0.
						if (x5 < 0)
							x5 = 0;
						else if (x5 > totalMWidth - mScreenWidth)
							x5 = totalMWidth - mScreenWidth;
						if (y5 < 0)
							y5 = 0;
						else if (y5 > totalMHight - mScreenHeight)
							y5 = totalMHight - mScreenHeight;
						wsjLocRect.left = x5;
						wsjLocRect.top = y5;
					} else {
						// With no valid region the camera pans to a random spot. ws_Centerx stays
						// 0, so the hero is not drawn.
						wsjLocRect.left = (float) ((totalMWidth - mScreenWidth) * Math
								.random());
						wsjLocRect.top = (float) ((totalMHight - mScreenHeight) * Math
								.random());
					}

					// Both axes move at the same per-frame speed, taken from the larger distance.
					// The longer axis therefore arrives in about 10 frames and the shorter one
					// sooner.
					float wspeed = Math
							.abs((wsjLocRect.left - wshijiaoRect.left) / 10);
					wsjspeed = Math
							.abs((wsjLocRect.top - wshijiaoRect.top) / 10);
					if (wspeed > wsjspeed)
						wsjspeed = wspeed;
					wsmoffsetx = new float[9];
					wsmspeedx = new float[9];
					wsmoffsety = new float[9];
					wsmspeedy = new float[9];

					for (int i = 0; i < wsmoffsetx.length; i++) {
						// Each tile starts 1 to 2 tile widths away in a random direction. Speed is
						// offset/20 times 1 to 3, so a tile arrives in roughly 7 to 20 frames.
						wsmoffsetx[i] = (float) (bwidth + bwidth * Math
								.random());
						if (Math.random() < 0.5)
							wsmoffsetx[i] = -wsmoffsetx[i];
						wsmspeedx[i] = (float) (wsmoffsetx[i] / 20 * (1 + 2 * Math
								.random()));
						wsmoffsety[i] = (float) (bwidth + bwidth * Math
								.random());
						if (Math.random() < 0.5)
							wsmoffsety[i] = -wsmoffsety[i];
						wsmspeedy[i] = (float) (wsmoffsety[i] / 20 * (1 + 2 * Math
								.random()));
					}
				} else if (worldDraw > 45) {
					for (int i = 0; i < wsmoffsetx.length; i++) {
						if (wsmoffsetx[i] != 0)
							wsmoffsetx[i] -= wsmspeedx[i];
						if (wsmoffsety[i] != 0)
							wsmoffsety[i] -= wsmspeedy[i];
						// The offset snaps to 0 once within one step, so it does not overshoot
						// past the tile's grid position.
						if (Math.abs(wsmoffsetx[i] - 0) <= Math
								.abs(wsmspeedx[i] + 1))
							wsmoffsetx[i] = 0;
						if (Math.abs(wsmoffsety[i] - 0) <= Math
								.abs(wsmspeedy[i] + 1))
							wsmoffsety[i] = 0;
					}
				} else {
					if (wshijiaoRect.left != wsjLocRect.left
							|| wshijiaoRect.top != wsjLocRect.top) {
						// At worldDraw 1 the pan waits until ws_autobackdelay has counted down to
						// 0.
						if ((worldDraw > 1 || (worldDraw == 1 && ws_autobackdelay == 0))) {
							if (wshijiaoRect.left != wsjLocRect.left) {
								if (wsjLocRect.left - wshijiaoRect.left > 0) {
									if (wshijiaoRect.left + wsjspeed < wsjLocRect.left)
										wshijiaoRect.left += wsjspeed;
									else
										wshijiaoRect.left = wsjLocRect.left;
								} else {
									if (wshijiaoRect.left - wsjspeed > wsjLocRect.left)
										wshijiaoRect.left -= wsjspeed;
									else
										wshijiaoRect.left = wsjLocRect.left;
								}
							}
							if (wshijiaoRect.top != wsjLocRect.top) {
								if (wsjLocRect.top - wshijiaoRect.top > 0) {
									if (wshijiaoRect.top + wsjspeed < wsjLocRect.top)
										wshijiaoRect.top += wsjspeed;
									else
										wshijiaoRect.top = wsjLocRect.top;
								} else {
									if (wshijiaoRect.top - wsjspeed > wsjLocRect.top)
										wshijiaoRect.top -= wsjspeed;
									else
										wshijiaoRect.top = wsjLocRect.top;
								}
							}
							wshijiaoRect.right = wshijiaoRect.left
									+ mScreenWidth;
							wshijiaoRect.bottom = wshijiaoRect.top
									+ mScreenHeight;
						} else if (worldDraw == 1 && ws_autobackdelay > 0)
							ws_autobackdelay--;
					}
				}

				mCanvas.save();
				mCanvas.clipRect(0, 0, mScreenWidth, mScreenHeight);
				// While tiles are still flying in they do not cover the screen, so the frame is
				// cleared first.
				if (worldDraw > 45)
					mCanvas.drawColor(0xff000000);

				mCanvas.translate(-wshijiaoRect.left, -wshijiaoRect.top);
				for (int p = 0; p < 3; p++) {
					for (int q = 0; q < 3; q++) {
						int curindex = p * 3 + q;
						Bitmap abitmap = worldBitmaps[curindex];
						wMatrix.reset();
						wMatrix.setTranslate(q * bwidth
								+ wsmoffsetx[curindex], p * bhight
								+ wsmoffsety[curindex]);
						wMatrix.preScale(wscale, wscale);
						mCanvas.drawBitmap(abitmap, wMatrix, null);
					}
				}

				// This is a triangle wave over 80 frames, rising from 0 to 40 and back. For
				// example, syscount 60 gives 20.
				int alpha = (int) (syscount % 80);
				if (alpha > 40) {
					alpha = 80 - alpha;
				}

				Bitmap dgBitmap = worldBitmaps[10];
				Canvas bCanvas = null;
				if (ws_buffer != null) {
					ws_buffer.eraseColor(Color.argb(0, 0, 0, 0));
					bCanvas = new Canvas(ws_buffer);
				} else {
					// The buffer is 2.2 bitmap widths by 2 heights, centred at (1.1w, h), so the
					// four mirrored copies fit around the rotation point. It is created once and
					// erased to transparent each later frame.
					ws_buffer = Bitmap.createBitmap((int) (dgBitmap
							.getWidth() * 2 * 1.1f),
							dgBitmap.getHeight() * 2, Bitmap.Config.ARGB_8888);
					bCanvas = new Canvas(ws_buffer);
				}

				if (bCanvas != null) {
					wordPaint.reset();
					// Maps alpha 0..40 onto paint alpha 50..255. For example, alpha 20 gives 152.
					int alphaf = (int) (50 + 205 * alpha / 40f);
					wordPaint.setAlpha(alphaf);
					bCanvas.save();
					// One full turn every 100 frames.
					float curdegree = 360
							* ((float) (syscount % 100) / 100f);

					bCanvas.translate((int) (dgBitmap.getWidth() * 1.1f),
							dgBitmap.getHeight());
					bCanvas.rotate(curdegree);

					if (ws_dst == null) {
						ws_src = new float[] {
								-wscale * dgBitmap.getWidth(),
								-wscale * dgBitmap.getHeight(),
								-wscale * dgBitmap.getWidth(),
								dgBitmap.getHeight() * wscale,
								dgBitmap.getWidth() * wscale,
								-wscale * dgBitmap.getHeight(),
								dgBitmap.getWidth() * wscale,
								dgBitmap.getHeight() * wscale };
						ws_dst = new float[] {
								-wscale * dgBitmap.getWidth(),
								-wscale * dgBitmap.getHeight(),
								-wscale * dgBitmap.getWidth(),
								dgBitmap.getHeight() * wscale,
								dgBitmap.getWidth() * wscale,
								-wscale * dgBitmap.getHeight(),
								dgBitmap.getWidth() * wscale,
								dgBitmap.getHeight() * wscale };
					}
					int index = (int) (syscount % 100);
					if (index == 0) {
						if (Math.random() < 0.25)
							ws_qrate = (float) (0.5 * Math.random());
					}
					if (index > 50)
						index = 100 - index;
					float arate = ((index / 50f)) * ws_qrate;
					for (int i = 0; i < ws_dst.length; i++) {
						if (i % 2 == 0)
							ws_dst[i] = ws_src[i] * (1.0f + arate);
						else
							ws_dst[i] = ws_src[i] * (1.0f - arate);
					}
					// 四个象限各画一次镜像
					wMatrix.reset();
					// The four draws mirror the bitmap into each quadrant around the rotated
					// origin, forming a symmetric 2w by 2h figure.
					wMatrix.setTranslate(-1 * dgBitmap.getWidth(),
							-1 * dgBitmap.getHeight());
					wMatrix.preScale(1.0f, 1.0f);
					bCanvas.drawBitmap(dgBitmap, wMatrix, wordPaint);

					wMatrix.reset();
					wMatrix.setTranslate(1 * dgBitmap.getWidth(),
							-1 * dgBitmap.getHeight());
					wMatrix.preScale(-1.0f, 1.0f);
					bCanvas.drawBitmap(dgBitmap, wMatrix, wordPaint);

					wMatrix.reset();
					wMatrix.setTranslate(-1 * dgBitmap.getWidth(),
							1 * dgBitmap.getHeight());
					wMatrix.preScale(1.0f, -1.0f);
					bCanvas.drawBitmap(dgBitmap, wMatrix, wordPaint);

					wMatrix.reset();
					wMatrix.setTranslate(1 * dgBitmap.getWidth(),
							1 * dgBitmap.getHeight());
					wMatrix.preScale(-1.0f, -1.0f);
					bCanvas.drawBitmap(dgBitmap, wMatrix, wordPaint);

					bCanvas.restore();
					mCanvas.save();
					mCanvas.translate(totalMWidth * 0.7344f - dgBitmap.getWidth() * wscale,
							totalMHight * 0.9085f - dgBitmap.getHeight() * wscale);
					mCanvas.clipRect(
							0,
							0,
							2 * wscale * dgBitmap.getWidth() * 1.1f,
							2 * wscale * dgBitmap.getHeight());
					wMatrix.reset();
					wMatrix.setTranslate(
							dgBitmap.getWidth() * wscale * 0.025f,
							dgBitmap.getHeight() * wscale * 0.15f);
					// The buffer is squashed to 70% height.
					wMatrix.preScale(1.0f * wscale, 0.7f * wscale);
					mCanvas.drawBitmap(ws_buffer, wMatrix, null);
					mCanvas.restore();
				}
				// This must be computed while dgBitmap is still worldBitmaps[10], because the next
				// line reassigns it. The offset swings from 0 up to a quarter of that bitmap's
				// scaled height, following alpha.
				float yoffsetxf = alpha / 40f * wscale
						* dgBitmap.getHeight() / 4f;
				dgBitmap = worldBitmaps[9];
				wMatrix.reset();
				wMatrix.setTranslate(totalMWidth * 0.6612f, totalMHight
						* 0.5515f - yoffsetxf);
				wMatrix.preScale(wscale, wscale);
				mCanvas.drawBitmap(dgBitmap, wMatrix, null);
				// Icons come from worldBitmaps[11..20], one per entry of WORLD_TARGET_MAP. Index j
				// also selects the region in the ws_loc arrays, so worldBitmaps needs at least 21
				// entries.
				for (int j = 0; j < WORLD_TARGET_MAP.length; j++) {
					Bitmap wiconBitmap = worldBitmaps[j + 11];
					float areloffset = 0;
					// The map name is read before judgechangemap, so every WORLD_TARGET_MAP entry
					// must be a valid changJingList index.
					String mapname = mChangjing.changJingList
							.get(WORLD_TARGET_MAP[j]).mapName;
					// Icon 7 bobs with the same offset as worldBitmaps[9].
					if (j == 7)
						areloffset = yoffsetxf;
					if (j >= 0 && j < ws_locx1.length&&judgechangemap(WORLD_TARGET_MAP[j])) {
						float x1 = totalMWidth / 1290 * ws_locx1[j];
						float x2 = totalMWidth / 1290 * ws_locx2[j];
						float y1 = totalMHight / 960 * ws_locy1[j];
						float y2 = totalMHight / 960 * ws_locy2[j];
						float centerX = (x1 + x2) / 2;
						float centerY = (y1 + y2) / 2;
						float autoCenterX = centerX;
						float autoCenterY = centerY;
						wMatrix.reset();
						wMatrix.setTranslate(
								autoCenterX - wiconBitmap.getWidth()
										* wscale / 2,
								autoCenterY - wiconBitmap.getHeight()
										* wscale / 2 - areloffset);
						wMatrix.preScale(wscale, wscale);
						mCanvas.drawBitmap(wiconBitmap, wMatrix, null);
						int colorsave = mTextPaint.getColor();
						float txtsize = mTextPaint.getTextSize();
						mTextPaint
								.setTextSize(wiconBitmap.getWidth() * wscale * 0.175f);
						mTextPaint.setColor(Color.GREEN);
						mCanvas.drawText(mapname, (float) (autoCenterX)
								- mTextPaint.measureText(mapname) / 2,
								(float) (autoCenterY) - wiconBitmap.getHeight() * wscale / 2 - areloffset,
								mTextPaint);
						mTextPaint.setTextSize(txtsize);
						mTextPaint.setColor(colorsave);
					}
				}
				if (autowalking) {
					float areloffset = 0;
					int guankaid = mMap.guankaid - 1;
					if (guankaid == 6)
						areloffset = yoffsetxf;
					DrawTargetMapQuXian(areloffset);
				}
				// The hero is drawn only when frame 80 found a valid region. Subtracting
				// 30*scalerate centres a 60*scalerate sprite on the region centre.
				if (ws_Centerx != 0 && ws_Centery != 0) {
					if (allHeros != null && allHeros.size() > 0) {
						int guankaid = mMap.guankaid - 1;
						if (guankaid == 7)
							allHeros.get(0)[mAnimationState]
									.DrawAnimation(
											mCanvas,
											mPaint,
											(ws_Centerx - 60*scalerate/2),
											(ws_Centery - 60*scalerate/2 + 5*scalerate- fudongY[0]- yoffsetxf),
											null, null, 1);
						else
							allHeros.get(0)[mAnimationState]
									.DrawAnimation(
											mCanvas,
											mPaint,
											(ws_Centerx - 60*scalerate/2),
											(ws_Centery - 60*scalerate/2 + 5*scalerate- fudongY[0]),
											null, null, 1);
					}
				}

				// Restored before the minimap so it is drawn in screen coordinates, not panned
				// with the world.
				mCanvas.restore();

				if (mMiniMapimgBitmap != null
						&& mMiniMapimgBitmap[0] != null
						&& !mMiniMapimgBitmap[0].isRecycled()) {
					mCanvas.drawBitmap(mMiniMapimgBitmap[0], mScreenWidth * 0.95f,
							mScreenHeight * 0.2f
									- mMiniMapimgBitmap[0].getHeight(), null);
				}

				// worldDraw counts down each drawn frame and rests at 1. Values 80 down to 46 fly
				// the tiles in, values 45 down to 2 pan the camera, and 1 is the idle world map.
				if (worldDraw > 1)
					worldDraw--;
			}
			// If the delay runs out before the world bitmaps are ready, it is set back to 1 so the
			// exit is retried next frame. Otherwise worldDraw 0 switches to the level map.
			if (worldmap_auto_exitdelay > 0) {
				worldmap_auto_exitdelay--;
				if (worldmap_auto_exitdelay == 0) {
					if (worldBitmaps == null
							|| worldBitmaps[0] == null
							|| worldBitmaps[worldBitmaps.length - 1] == null
							|| worldBitmaps[0].isRecycled()
							|| worldBitmaps[worldBitmaps.length - 1]
									.isRecycled())
						worldmap_auto_exitdelay = 1;
					else
						worldDraw = 0;
				}
			}
		} else if (worldDraw == 0) {
			worldmap_auto_exitdelay = 0;
			if (worldBitmaps != null) {
				for (int i = 0; i < worldBitmaps.length; i++) {
					if (worldBitmaps[i] != null
							&& !worldBitmaps[i].isRecycled())
						worldBitmaps[i].recycle();
					worldBitmaps[i] = null;
				}
				worldBitmaps = null;
			}
			if (!initMapflag && !isnowLoadingWB && mBitmap == null) {
				Log.i("WS_TIMEOUT", "CHAOSHI0:Try to back Try to back step0");
				ws_waittimeout = 0;
				bufferImage=null;
				isnowLoadingWB = true;
				// The array is created before the thread starts. Until its first and last entries
				// are filled, the check below shows the wait screen instead of calling Draw.
				mBitmap = new Bitmap[mMap.map.length];
				new Thread() {
					@Override
					public void run() {
						Log.i("WS_TIMEOUT", "CHAOSHI0:Try to back step1");
						// the array this load fills: a timeout or a destroy that drops the field ends the load
						Bitmap[] mBitmap = AnimView.this.mBitmap;
						BitmapService bitmapService = ((MainActivity) MainActivity.mMainContext).bitmapService;
						for (int i = 0; i < mMap.map.length; i++) {
							if (mBitmap != AnimView.this.mBitmap)
								return;
							if (mBitmap[i] != null
									&& !mBitmap[i].isRecycled()) {
								mBitmap[i].recycle();
								mBitmap[i] = null;
							}
							// Each level bitmap is taken from a classpath resource first, then
							// from the BitmapService store, and only then downloaded.
							InputStream abpath = getClass()
									.getResourceAsStream(mMap.map[i]);
							if (abpath != null) {
								BitmapFactory.Options opt = new BitmapFactory.Options();
								// RGB_565 uses half the memory of ARGB_8888 but keeps no alpha.
								opt.inPreferredConfig = Bitmap.Config.RGB_565;
								opt.inPurgeable = true;
								opt.inInputShareable = true;
								mBitmap[i] = BitmapFactory.decodeStream(
										abpath, null, opt);
								closeStream(abpath);
							} else {
								Bitmap sqlBitmap = bitmapService
										.find(mMap.map[i]);
								if (sqlBitmap != null) {
									mBitmap[i] = sqlBitmap;
								} else {
									// The download URL is the resource path with "/assets/map/"
									// swapped for the server's map folder.
									String url = mMap.map[i].replace(
											"/assets/map/", MainActivity.serveraddr+"map/");
									onlinefetchPath = "fetching map ["
											+ mMap.mapName + "]";
									sqlBitmap = returnBitMap(url);
									if (sqlBitmap != null) {
										mBitmap[i] = sqlBitmap;
										// The downloaded bitmap is stored as a lossless PNG only
										// when istheSameBitmap returns false.
										if (!bitmapService
												.istheSameBitmap(mMap.map[i])) {
											try {
												ByteArrayOutputStream baos = new ByteArrayOutputStream();
												sqlBitmap.compress(
														Bitmap.CompressFormat.PNG,
														100, baos);
												bitmapService.save(
														mMap.map[i],
														baos.toByteArray());
												baos.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
							Bitmap atest = mBitmap[i];
						}
						isnowLoadingWB = false;
					}

				}.start();
			} else if (!initMapflag
					&& (initMapflag
							|| mBitmap == null
							|| mBitmap[0] == null
							|| mBitmap[mMap.map.length - 1] == null
							|| mBitmap[0].isRecycled() || mBitmap[mMap.map.length - 1]
							.isRecycled())) {
				ws_waittimeout++;
				String txtshow = "Please Wait...";
				mCanvas.drawColor(Color.BLACK);
				int acolor = mTextPaint.getColor();
				float txtsizes = mTextPaint.getTextSize();
				if (syscount % 2 == 0)
					mTextPaint.setColor(Color.WHITE);
				else
					mTextPaint.setColor(0x30ffffff);
				mTextPaint.setTextSize(mScreenWidth / 50);
				mCanvas.drawText(
						txtshow,
						mScreenWidth
								/ 2
								- mTextPaint.measureText(txtshow)
								/ 2,
						mScreenHeight / 2 + mTextPaint.getTextSize() / 2,
						mTextPaint);
				mTextPaint.setColor(acolor);
				mTextPaint.setTextSize(txtsizes);
				// On timeout mBitmap is dropped and the loading flag cleared, so the next frame at
				// worldDraw 0 starts a fresh loader thread.
				if (ws_waittimeout > 250) {
					int initvalue = 0;
					if (initMapflag)
						initvalue = 1;
					int wbvalue = 0;
					if (isnowLoadingWB)
						wbvalue = 1;
					int mBitmaplen = 0;
					if (mBitmap != null)
						mBitmaplen = mBitmap.length;
					int wbitmaplen = 0;
					if (worldBitmaps != null)
						wbitmaplen = worldBitmaps.length;
					Log.i("WS_TIMEOUT", "CHAOSHI0:" + initvalue + "/"
							+ wbvalue + "/" + mBitmaplen + "/" + wbitmaplen);
					ws_waittimeout = 0;
					if (mBitmap != null) {
						for (int i = 0; i < mBitmap.length; i++) {
							if (mBitmap[i] != null
									&& !mBitmap[i].isRecycled()) {
								mBitmap[i].recycle();
								mBitmap[i] = null;
							}
						}
						mBitmap = null;
					}
					initMapflag = false;
					isnowLoadingWB = false;
					worldDraw = 0;
				}
			} else {
				ws_waittimeout = 0;
				Draw();
			}
		}
	}

	/**
	 * Draws a dashed green line from the saved centre point to the centre of the target level's
	 * box, growing over about 50 frames, then adds an arrowhead.
	 */
	private void DrawTargetMapQuXian(float xfoffsety) {

		if(aw_targetmap < mChangjing.changJingList.size())
		{
			float todo_x = 0, todo_y = 0;
			//需要画线
	
			int guankaid = mChangjing.changJingList.get(aw_targetmap).guankaid - 1;
			// guankaid is 1-based; ids outside the table leave the target at 0 and nothing is
			// drawn.
			if(guankaid >= 0 && guankaid < ws_locx1.length)
			{
				// Scale reference coordinates to the map size, e.g. totalMWidth 2580 doubles them,
				// so box 0 spans x 6..396.
				float x1 = totalMWidth / 1290 * ws_locx1[guankaid];
				float x2 = totalMWidth / 1290 * ws_locx2[guankaid];
				float y1 = totalMHight / 960 * ws_locy1[guankaid];
				float y2 = totalMHight / 960 * ws_locy2[guankaid];
				
				float centerX = (x1 + x2) / 2;
				float centerY = (y1 + y2) / 2;
				
				todo_x = centerX;
				todo_y = centerY;
			}
	
			// Zero means "not set" here, so a target or centre lying exactly on 0 is never drawn.
			if (todo_x != 0 && todo_y != 0 && ws_Centerx != 0 && ws_Centery != 0) {
	
				//计算质心和目标地图位置，给出直线
	
				float ws_CX = ws_Centerx;
				float ws_CY = ws_Centery - xfoffsety;
	
				float todoX = 0;
				float todoY = 0;
				// A 100-frame cycle: on the frame it starts, the start point is frozen; while the
				// counter is above 50 the line grows, and from 50 down to 0 it is full length. On
				// reaching 0 the next call restarts from the current centre.
				if (ws_zhixiangdelay == 0) {
					ws_zhixiangdelay = 100;
	
					ws_saveX = (int) ws_CX;
					ws_saveY = (int) ws_CY;
	
					todoX = ws_saveX;
					todoY = ws_saveY;
					
				} else if (ws_zhixiangdelay > 0) {
					ws_zhixiangdelay--;
					if (ws_zhixiangdelay > 50) {
						// Linear growth, e.g. counter 75 gives (100 - 75) / 50 = 0.5 of the way to
						// the target.
						todoX = (float) (ws_saveX + ((float) (todo_x - ws_saveX))
								* (float) (100 - ws_zhixiangdelay) / (float) 50);
						todoY = (float) (ws_saveY + ((float) (todo_y - ws_saveY))
								* (float) (100 - ws_zhixiangdelay) / (float) 50);
					} else {
						todoX = todo_x;
						todoY = todo_y;
					}
				}
	
				// Length uses the final target, not the growing end, so the stroke width stays
				// fixed through the animation.
				float plen = (float) Math.sqrt((ws_saveX - todo_x)
						* (ws_saveX - todo_x) + (ws_saveY - todo_y)
						* (ws_saveY - todo_y));
	
				float strokewidth = plen / 50;
				// Cap at 10 px on a 1920-wide screen, scaled by width, e.g. 5.625 px at 1080.
				if (strokewidth > mScreenWidth * 10.0f / 1920.0f) {
					strokewidth = mScreenWidth * 10.0f / 1920.0f;
				}
				wordPaint.reset();
				// Rebuild the 3:2 dash pattern only when the width changes, so it is not
				// reallocated every frame.
				if (ws_effect == null) {
					ws_stroke = strokewidth;
					ws_effect = new DashPathEffect(new float[] {
							strokewidth * 3, strokewidth * 2 }, 1);
				} else if (ws_stroke != strokewidth) {
					ws_stroke = strokewidth;
					ws_effect = new DashPathEffect(new float[] {
							strokewidth * 3, strokewidth * 2 }, 1);
				}
	
				wordPaint.setAntiAlias(true);
				wordPaint.setPathEffect(ws_effect);
				wordPaint.setColor(Color.GREEN);
				wordPaint.setStrokeWidth(strokewidth * 2);
				mCanvas.drawLine(ws_saveX, ws_saveY, todoX, todoY, wordPaint);
	
				//画个指向
				
				if(ws_zhixiangdelay <= 50)
				{
					// Arrowhead: two short strokes at the tip, rotated to degree - 45 and degree +
					// 45.
					float degree = (float) AppView.getdegreebypoints(new MPoint(ws_saveX, ws_saveY), new MPoint(todoX, todoY));
					
					mCanvas.save();
					
					mCanvas.translate(todoX, todoY);
					
					wordPaint.reset();
					wordPaint.setColor(Color.GREEN);
					wordPaint.setStrokeWidth(strokewidth * 2);
					
					mCanvas.save();
					mCanvas.rotate(degree - 45);
					mCanvas.drawLine(0, -strokewidth, 0, strokewidth*5, wordPaint);
					mCanvas.restore();
					
					mCanvas.save();
					mCanvas.rotate(degree + 45);
					mCanvas.drawLine(0, -strokewidth, 0, strokewidth*5, wordPaint);
					mCanvas.restore();
					
					mCanvas.restore();
				}
				wordPaint.reset();
			}
		}
	}
	/**
	 * The counter counts down once per call. Above 1250 the first slide is shown with a wave
	 * effect; from 1250 down to 1 the five slides scroll left, 250 frames each.
	 */
	private void DrawyuanguCG()
	{
  		if(yuanguCGDelay > 1250)
  		{
			// Loaded only at 1275, so the wave phase lasts 25 frames.
			if(yuanguCGDelay == 1250 + 25)
			{
				//初始化
				if (yuanguBitmap0 != null) {

					if (!yuanguBitmap0.isRecycled()) {
						yuanguBitmap0.recycle();
						yuanguBitmap0 = null;
					}
				}
				
	    		Bitmap bitmap = getImageFromAssertJustBySample(mContext,yuanguCGStr[0],1);
	    		if(bitmap == null)
	    		{
		    		BitmapService bs = ((MainActivity)MainActivity.mMainContext).bitmapService;
		    		bitmap = bs.find(yuanguCGStr[0]);	    			
	    		}
	    		yuanguBitmap0 = bitmap;
			}

			if (yuanguBitmap0 != null
					&& !yuanguBitmap0.isRecycled()) {
			//处理水波...
				float scalerateX = (float) (mScreenWidth)
				/ (float) (yuanguBitmap0.getWidth());

				float scalerateY = (float) (mScreenHeight)
						/ (float) (yuanguBitmap0.getHeight());
				
				mCanvas.save();
				mCanvas.scale(scalerateX, scalerateY);
				
				
				if(mNiuqu == null)
				{
					mNiuqu = new NiuQu(yuanguBitmap0.getWidth(), yuanguBitmap0.getHeight(), 100, 100, 80000);
				}
				mNiuqu.flagWave(mCanvas, yuanguBitmap0);
				// Over the 25 wave frames the amplitude drops by 50 * mScreenWidth / 960 in total,
				// e.g. 4 per frame on a 1920-wide screen.
				mNiuqu.amplitude -= (50.0f * mScreenWidth/960.0f) / 25.0f;
				
				mCanvas.restore();
			}
  			
  		}
		else
		{
			if(yuanguCGDelay == 1250)
			{
				// Forces both bitmaps to be reloaded on entering the scroll phase and on every
				// wrap back to 1250.
				curyuanguid = -1;
			}
			
  			float scalerate;
  			float scaledrate;
  			
  			// E.g. counter 1000 gives slide 1 at offset 0; counter 1 gives slide 4 at offset 249.
  			int curindex = ((1250 - yuanguCGDelay)/250);
  			int curoffset = ((1250 - yuanguCGDelay)%250);
  			int curindexnext = curindex + 1;
  			if(curindexnext >= 5)
  				curindexnext = 0;
  			
  			if(-1 == curyuanguid)
  			{
  				curyuanguid = curindex;
				if (yuanguBitmap0 != null) {

					if (!yuanguBitmap0.isRecycled()) {
						yuanguBitmap0.recycle();
						yuanguBitmap0 = null;
					}
				}				
				
	    		Bitmap bitmap = getImageFromAssertJustBySample(mContext,yuanguCGStr[curyuanguid],1);
	    		if(bitmap == null)
	    		{
		    		BitmapService bs = ((MainActivity)MainActivity.mMainContext).bitmapService;
		    		bitmap = bs.find(yuanguCGStr[curyuanguid]);	    			
	    		}
	    		yuanguBitmap0 = bitmap;

	    		if (yuanguBitmap1 != null) {

					if (!yuanguBitmap1.isRecycled()) {
						yuanguBitmap1.recycle();
						yuanguBitmap1 = null;
					}
				}		
				
	    		bitmap = getImageFromAssertJustBySample(mContext,yuanguCGStr[curindexnext],1);
	    		if(bitmap == null)
	    		{
		    		BitmapService bs = ((MainActivity)MainActivity.mMainContext).bitmapService;
		    		bitmap = bs.find(yuanguCGStr[curindexnext]);	    			
	    		}
	    		yuanguBitmap1 = bitmap;
  			}
  			else
  			{
  				// Slide boundary: the old next bitmap becomes current, and only the new next image
  				// is loaded.
  				if(curindex != curyuanguid)
  				{
	  				curyuanguid = curindex;
	  				Bitmap bitmap = getImageFromAssertJustBySample(mContext,yuanguCGStr[curindexnext],1);
		    		if(bitmap == null)
		    		{
			    		BitmapService bs = ((MainActivity)MainActivity.mMainContext).bitmapService;
			    		bitmap = bs.find(yuanguCGStr[curindexnext]);	    			
		    		}
		    		
					if (yuanguBitmap0 != null) {
						if (!yuanguBitmap0.isRecycled()) {
							yuanguBitmap0.recycle();
							yuanguBitmap0 = null;
						}
					}				
		    		
		    		// The old current bitmap is recycled before this swap, so each bitmap is owned
		    		// by exactly one field.
		    		yuanguBitmap0 = yuanguBitmap1;
		    		yuanguBitmap1 = bitmap;
  				}
  			}
			
			if (yuanguBitmap0 != null
					&& !yuanguBitmap0.isRecycled()) {
				 scalerate = (float) (mScreenWidth)
						/ (float) (yuanguBitmap0.getWidth());

				 scaledrate = (float) (mScreenHeight)
						/ (float) (yuanguBitmap0.getHeight());
				 
				 float offsetrate = (float)curoffset / 250; //当前的偏移百分比
				 //先横移位置，再缩放，锚点是左上角
				 Matrix amatrix = new Matrix();
				 // preScale applies first, so the bitmap fills the screen and is then shifted
				 // left, e.g. half a screen at offset 125.
				 amatrix.setTranslate(- mScreenWidth * offsetrate, 0);
				 amatrix.preScale(scalerate, scaledrate);

				 mCanvas.drawBitmap(yuanguBitmap0, amatrix, null);
			}

			if (yuanguBitmap1 != null
					&& !yuanguBitmap1.isRecycled()) {
				 scalerate = (float) (mScreenWidth)
						/ (float) (yuanguBitmap1.getWidth());

				 scaledrate = (float) (mScreenHeight)
						/ (float) (yuanguBitmap1.getHeight());
				 
				 float offsetrate = (float)curoffset / 250; //当前的偏移百分比
				 //先横移位置，再缩放，锚点是左上角；下一张紧跟在当前一张右边
				 Matrix amatrix = new Matrix();
				 // The next slide sits one screen width to the right of the current one.
				 amatrix.setTranslate(- mScreenWidth * offsetrate + mScreenWidth, 0);
				 amatrix.preScale(scalerate, scaledrate);

				 mCanvas.drawBitmap(yuanguBitmap1, amatrix, null);
			}
			
		}
  		
  		// After 1 the counter returns to 1250, not above, so the wave phase runs only when started
  		// above 1250.
  		if(yuanguCGDelay > 1)
  		{
  			yuanguCGDelay--;
  		}
  		else
  		{
  			yuanguCGDelay = 1250;
  		}
	}
	public boolean isOLMap(ChangJingSet map){
		return false;
	}
	private void drawOLMAP(Canvas canvas)
	{
		//process olmaps
		processOLDATA();
		
		
        // Size and colour are restored at the end so other text drawn with this paint is
        // unaffected.
        float savedsize = mTextPaint.getTextSize();
        int savedcolor = mTextPaint.getColor();
        
        float txtsize = mScreenHeight*0.03f;
        int color = Color.BLUE;

        
        mTextPaint.setTextSize(txtsize);
        mTextPaint.setColor(color);
        
        if(rtPlayers.size() > 0)
        {
        	for(int i = 0; i < rtPlayers.size(); i++)
        	{
        		RTPlayer aplayer = rtPlayers.get(i);
        		// One row per player; each baseline is one text height below the last.
        		canvas.drawText(aplayer.NickyName + " exp:" + aplayer.Exp + " refdate=" + aplayer.refDate, 0, (i+1)*txtsize + 1, mTextPaint);
        	}
        }
        
        mTextPaint.setTextSize(savedsize);
        mTextPaint.setColor(savedcolor);
	}
	/**
	 * Fields in order are UserName, NickyName, PersonStr, ExpStr, shuxing, VipHead, indexX,
	 * indexY, refdate, e.g. "u&n&p&10&s&01&3&4&d$". Text after the last $ is ignored.
	 */
	void refreshrtPlayersbyStr(String mapstr)
	{
		//mapstr里每个玩家以$结尾，字段之间以&分隔
		int personindex;
		String curStr;
		
		// Mark and sweep: every player seen in this string is marked alive again, and the rest are
		// removed at the end.
		for(int i = 0; i < rtPlayers.size(); i++)
		{
			RTPlayer aplayer = rtPlayers.get(i);
			aplayer.alive = false;
		}

		while(true)
		{
			personindex = mapstr.indexOf("$");
			if(personindex == -1)
			{
				break;
			}
			curStr = mapstr.substring(0, personindex);
			mapstr =  mapstr.substring(personindex + 1);
			
			String UserName = "";
			String NickyName = "";
			String PersonStr = "";
			String ExpStr = "";
			String Shuxingstr = "";
			String[] shuxingsz = null;
			
			String VipHead = "00";
			String indexX = "00";
			String indexY = "00";
			String refdate = "";
			
			// A record with fewer fields keeps the defaults ("" or "00") for the missing ones, and
			// refdate keeps any further '&'.
			int ziduanindex = curStr.indexOf("&");
			if(ziduanindex != -1)
			{
				UserName = curStr.substring(0, ziduanindex);
				curStr =  curStr.substring(ziduanindex + 1);
			
				//nickname
				ziduanindex = curStr.indexOf("&");
				if(ziduanindex != -1)
				{
					NickyName = curStr.substring(0, ziduanindex);
					curStr =  curStr.substring(ziduanindex + 1);
			
					ziduanindex = curStr.indexOf("&");
					if(ziduanindex != -1)
					{
						PersonStr = curStr.substring(0, ziduanindex);
						curStr =  curStr.substring(ziduanindex + 1);
			
						ziduanindex = curStr.indexOf("&");
						if(ziduanindex != -1)
						{
							ExpStr = curStr.substring(0, ziduanindex);
							curStr =  curStr.substring(ziduanindex + 1);
			
							//shuxing
							ziduanindex = curStr.indexOf("&");
							if(ziduanindex != -1)
							{
								Shuxingstr = curStr.substring(0, ziduanindex);
								curStr =  curStr.substring(ziduanindex + 1);
			
								ziduanindex = curStr.indexOf("&");
								if(ziduanindex != -1)
								{
									VipHead = curStr.substring(0, ziduanindex);
									curStr =  curStr.substring(ziduanindex + 1);
			
									ziduanindex = curStr.indexOf("&");
									if(ziduanindex != -1)
									{
										indexX = curStr.substring(0, ziduanindex);
										curStr =  curStr.substring(ziduanindex + 1);
			
										ziduanindex = curStr.indexOf("&");
										if(ziduanindex != -1)
										{
											indexY = curStr.substring(0, ziduanindex);
											refdate = curStr.substring(ziduanindex + 1);
										}
									}
								}
							}
						}
					}
				}
			}
			
			
			int i = 0;
			//根据name决定是refresh还是add
			RTPlayer aplayer = null;
			// When no name matches, aplayer is left at the last element, so the i < size test is
			// what decides a match.
			for(i = 0; i < rtPlayers.size(); i++)
			{
				aplayer = rtPlayers.get(i);
				if(aplayer.UserName.compareTo(UserName) == 0)
				{
					break;
				}
			}
			
			// shuxingsz stays null when the field is empty.
			if(Shuxingstr.compareTo("") != 0)
			{
				shuxingsz = MainActivity.GetMemShuXingOL(Shuxingstr);
			}
			
			// An existing entry is refreshed whatever its name; a new entry is only added if it is
			// not the current user.
			if(i < rtPlayers.size() && aplayer != null)
			{
				aplayer.alive = true;
				aplayer.refresh(UserName, NickyName, ExpStr, shuxingsz, PersonStr,VipHead,indexX,indexY,refdate);
			}
			else if(UserName.compareTo(MainActivity.cur_name) != 0)
			{
				//add
				RTPlayer aplayer1 = new RTPlayer(UserName, NickyName, ExpStr, shuxingsz, PersonStr,VipHead,indexX,indexY,refdate);
				aplayer1.alive = true;
				rtPlayers.add(aplayer1);
			}
		}
		
		//rtPlayers...need check alive
		for(int i = 0; i < rtPlayers.size(); i++)
		{
			RTPlayer aplayer = rtPlayers.get(i);
			if(!aplayer.alive)
			{
				rtPlayers.remove(i);
				// Step back so the element moved into slot i is not skipped.
				i--;
			}
		}
	}
	/**
	 * Returns -1 unless a server address is set, the reply is HTTP 200 and its body is a
	 * non-negative decimal integer.
	 */
	public int trytoenterMap(String action)
	{
		int maxBuffLen = 1024*4; //最大4kbyte
		byte[] inbuff = new byte[maxBuffLen];
		
		int ret = -1;
		HttpClient logclient = new DefaultHttpClient();

		if(MainActivity.serveraddr.compareTo("") != 0)
		{
			String path = MainActivity.serveraddr + MainActivity.mMainContext.getString(R.string.M3BOOKMapURL);
			
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("ToDo",action));
			parameters.add(new BasicNameValuePair("LogSrc",((MainActivity)MainActivity.mMainContext).mhappycode));
			parameters.add(new BasicNameValuePair("MapID",curOLMapId + ""));
			parameters.add(new BasicNameValuePair("SeatID",LocNum + ""));
			parameters.add(new BasicNameValuePair("PersonInfo",curPersonInfo));
			
			HttpPost httpPost = new HttpPost(path);
			try {
				// Form fields are sent as GBK, and the reply is decoded as GBK below.
				httpPost.setEntity(new UrlEncodedFormEntity(parameters, "gbk"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			HttpResponse response = null;
			try {
				response = logclient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			int code = 0;
			if(response != null && response.getStatusLine() != null)
			{
				code = response.getStatusLine().getStatusCode();
			}
			if (code == 200) {
				
				InputStream is = null;
				
				try {
					is = response.getEntity().getContent();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				int curbuflen = 0;

				int oncelen;
				try {
					
					oncelen = is == null ? -1 : is.read(inbuff, 0, maxBuffLen);
					while(oncelen != -1)
					{
						curbuflen += oncelen;

						// Stop when the 4 KB buffer is full: a read of length 0 returns 0, so the
						// loop would never end, and longer replies are truncated.
						if (curbuflen >= maxBuffLen) {
							// 缓冲区已满，再读长度为0会一直返回0
							break;
						}
						
						oncelen = is.read(inbuff, curbuflen, maxBuffLen - curbuflen);
					}
					
					if (is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				

				// Decode only the bytes actually read, not the whole 4 KB buffer.
				byte[] redbuff = new byte[curbuflen];
				System.arraycopy(inbuff, 0, redbuff, 0, curbuflen);
				
				
				
				String MgrStr = null;
				try {
					MgrStr = new String(redbuff,"gbk");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(MgrStr != null)
				{
					int i = Integer.valueOf(MgrStr);
				
					if(i >= 0)
					{
						ret = i;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Each call ages the watchdog. When no thread exists or the counter has run out, the old
	 * thread is flagged dead and a new one starts with 250 calls of grace. A successful reply
	 * raises the grace to 750.
	 */
	private void processOLDATA() {
		
		if(OLDataThreadTTL >0)OLDataThreadTTL -- ;
		
		if(OLDataThread == null || OLDataThreadTTL <=0){
			
			// The old thread is not interrupted; it stops once its current pass ends and it checks
			// isdead again.
			if(OLDataThread != null)OLDataThread.isdead = true; 
			OLDataThreadTTL = 250;
			
	        OLDataThread = new OLThread() {  
	            @Override
	            public void run() {
	            	while(isdead == false){
	            		
	            		if(mMap != null && isOLMap(mMap))
	            		{
	            			
	    					double startT = System.currentTimeMillis();
	    					String buildings = ""; 
	            			String mapperson = "";
	    					int mapid = -1;
	    					// Replies longer than 32768 bytes are cut at that length before
	    					// decoding.
	    					int maxBuffLen = 32768;
	    					byte[] inbuff = new byte[maxBuffLen];
	    					int curbuflen = 0;
	    					HttpClient logclient = new DefaultHttpClient();
	    					// With an empty server address no request is sent, but the pass still
	    					// waits out its 200 ms slot.
	    					if(MainActivity.serveraddr.compareTo("")	 != 0)
	    					{
	    							System.currentTimeMillis();
	    							String path = MainActivity.serveraddr+MainActivity.mMainContext.getString(R.string.M3BOOKMapURL);
	    							List<NameValuePair> parameters = new ArrayList<NameValuePair>();  
	    							NameValuePair pp1 = new BasicNameValuePair("ToDo", "getmap");  
	        						parameters.add(pp1);  
	        						NameValuePair pp2 = new BasicNameValuePair("LogSrc", ((MainActivity)(MainActivity.mMainContext)).mhappycode); 
	        						parameters.add(pp2);
	        						if(mMap != null)mapid = mMap.mapId;
	        						NameValuePair pp3 = new BasicNameValuePair("MapID",mapid + ""); 
	        						parameters.add(pp3);
	        						HttpPost httpPost = new HttpPost(path);
	        						try {
										httpPost.setEntity(new UrlEncodedFormEntity(parameters,"gbk"));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
	        						HttpResponse response = null;
	    							try {
	    								
	    								response = logclient.execute(httpPost);
	    							} catch (ClientProtocolException e) 
	    							{
	    								e.printStackTrace();
	    							} catch (IOException e) {
	    								e.printStackTrace();
	    							}   

	    							
	    							int code = 0;
	    							if(response != null && response.getStatusLine() != null){
	    								code = response.getStatusLine().getStatusCode(); 
	    							}
	    							if (code == 200) {    
	    								InputStream is = null;
	    								
	    								
	    								try {
	    									is = response.getEntity().getContent();    
	    								} catch (IllegalStateException e) {    
	    									e.printStackTrace();    
	    								} catch (IOException e) {    
	    									e.printStackTrace();    
	    								}    
	    								curbuflen=0;
	    								try {
	    									int oncelen=is == null ? -1 : is.read(inbuff,0,maxBuffLen);
	    								    while(oncelen != -1)
	    								    {
	    								    	
	    								    	curbuflen += oncelen;
	    								    	// a full buffer would make every further read return 0
	    								    	if(curbuflen >= maxBuffLen)break;
	    								    	oncelen=is.read(inbuff,curbuflen,maxBuffLen-curbuflen);
	    								    }
	    								    
	    									if (is != null) is.close();    
	    								} catch (IOException e) {    
	    									e.printStackTrace();    
	    								} 
	    								byte[] redbuff = new byte[curbuflen];
	    								System.arraycopy(inbuff, 0, redbuff, 0, curbuflen);
	    								String MgrStr = null;
	    								try {
	    									MgrStr = new String(redbuff,"gbk");
	    								} catch (UnsupportedEncodingException e) {
	    									e.printStackTrace();
	    								}
	    								
	    								if(MgrStr != null)
	    								{
	    									OLDataThreadTTL = 750;
	    									int lasLocNum = LocNum;
	    									int lasMapId = curOLMapId;//历史记录
	    									int bindex;
	    									// The reply is split on "&bp&". The first two fields
	    									// are skipped, the third holds the buildings and the
	    									// rest the persons, e.g. "a&bp&b&bp&B&bp&P" gives "B"
	    									// and "P".
	    									bindex = MgrStr.indexOf("&bp&");//寻找分隔标记
	    									if(bindex != -1)
	    									{
	    										MgrStr = MgrStr.substring(bindex+4);
	    										bindex =  MgrStr.indexOf("&bp&");
	    										if(bindex != -1)
	    										{
	    											MgrStr = MgrStr.substring(bindex+4);
	    											bindex =  MgrStr.indexOf("&bp&");
	    											if(bindex != -1)
	    											{
	    												buildings = MgrStr.substring(0,bindex);//接收到建筑物范围，,
	    												MgrStr = MgrStr.substring(bindex+4);
	    												mapperson = MgrStr;				   //接收到人物范围,,
				    							    	synchronized(rtPlayers){
				    							    		// On entering a different online map, the player
				    							    		// list is dropped and lasLocNum is set to -1, so a
				    							    		// seat still held on the old map is released below.
				    							    		if((mMap == null || (mMap != null && lasMapId != mMap.mapId)) && isOLMap(mMap))
			    							    		{
				    							    			rtPlayers.clear();
				    							    			lasLocNum = -1;
			    							    				if(mMap != null)lasMapId = mMap.mapId;
			    							    		}
				    							    		// Persons are applied only when the reply is for the
				    							    		// map id that was sent, so a reply from before a map
				    							    		// switch does not fill the new map.
				    							    		if(mapid == lasMapId)
			    							    			refreshrtPlayersbyStr(mapperson);
				    							    	}
				    							    	// A seat is still held although the map changed. It
				    							    	// is left first, so the seat request below starts
				    							    	// from LocNum -1.
				    							    	if(lasLocNum == -1 && LocNum >= 0)
				    							    	{
				    							    		curPersonInfo = "";
					    									AnimView.this.trytoenterMap("refmap");
					    									LocNum = -1;
				    							    		Log.i("MAPOL","EXITROOM_SUC_1");
				    							    	}
				    							    	curOLMapId = lasMapId;//写上历史记录,,
				    							    	// No seat is requested while 100 or more players are
				    							    	// listed.
				    							    	if(AnimView.this.rtPlayers.size()<100)
				    							    	{
				    							    		if(AnimView.this.LocNum == -1)
				    							    		{//开始计算出最新的自己
				    							    			curPersonInfo =  MainActivity.cur_name+"&"+
				    							    			MainActivity.cur_nickyname+"&"+MainActivity.cur_Person+"&"+MainActivity.cur_Exp+"&"+MainActivity.cur_ZoneId+"&"+
	    														MainActivity.get70jinzhibyintless4969(MainActivity.VipLeftDays)+"&"+"00"+"&"+"00"+"&";
	    														// A negative result is a failure code and leaves
	    														// LocNum negative, so the request is repeated on the
	    														// next pass.
	    														LocNum = AnimView.this.trytoenterMap("seatmap");

				    							    		}
				    							    			if(AnimView.this.LocNum>=0)
				    							    			Log.i("MAPOL ENTERED POS:",LocNum+"");
				    							    			else
				    							    			Log.i("MAPOL","Enter fail code:"+LocNum);
				    							    	}
	    											}
	    											
	    										}
	    										
	    									}
	    								}
	    							}
	    						}
	            				
	            			
	            			
	        					// Passes start at least 200 ms apart, and a slower pass starts the
	        					// next one at once. The log prints the elapsed time, e.g. cost 150
	        					// logs 50 ms.
	        					int cost = (int)(200 - (int)(System.currentTimeMillis()-startT));
	        					if(cost >0)
	        					{
	        						long l = cost;
	        						try {
	    								Thread.sleep(l);	
	        						} catch (InterruptedException e) {
	        							e.printStackTrace();
	        						}
	        					}
	        				Log.i("OLMAP","cost="+(200-cost)+"ms bd="+buildings+" ps="+mapperson);
	            			
	            		}
	            		else
	            		{
	            			try {
	            				
	            				// This keeps the watchdog from replacing a thread that is idle off
	            				// an online map.
	            				OLDataThreadTTL = 250;
	            				if(LocNum >=0)
	            				{
	            					curPersonInfo = "";
	            					// The exit counts as done only when "refmap" returns the held
	            					// seat number; otherwise it is tried again every 300 ms.
	            					if(LocNum == trytoenterMap("refmap"))//如果退出成功
	            					{
	            						LocNum = -1;
	            						curOLMapId = -1;
	            						Log.i("MAPOL","EXITROOM_SUC");
	            					}
	            				}
	            				Thread.sleep(300);
	            			} catch (InterruptedException e) {
	            				e.printStackTrace();
	            			}
	            		}
	            		
	            	}
	            }  
	        };  
	        OLDataThread.start();
		}
	       
		
	}
	/**
	 * Draws one step of the ending, driven by jiejuCGDelay counting down by one per call. From
	 * 2350 to 1600 it shows saved battle screenshots under scrolling credits; from 1599 to 0 it
	 * shows the four CG images with talks.
	 */
	private void DrawjiejuCG() {
		int totalWidth = mScreenWidth;
		int totalHight = mScreenHeight;
		if(jiejuCGDelay >= 1600)
		{
			// The screenshot folder is scanned only at exactly 2350, which is also when the music
			// starts, so a start value below 2350 skips both.
			if(jiejuCGDelay == 1600+750)
			{
				((MainActivity)(MainActivity.mMainContext)).PLAYBGM(MainActivity.BGMUSIC[0]);
				String sdcardpath = ((MainActivity)(MainActivity.mMainContext)).getTXTFILECREATEPath();
				String SavePath = sdcardpath+"BattleScreenShot/";
				String jiepinFilePathstp[] = new File(SavePath).list();
				if(jiepinFilePathstp != null)
				{
					ArrayList<String> astrlist = new ArrayList();
					for(int x =0;x<jiepinFilePathstp.length;x++)
					{
						// Only names ending in ".jpg", in any case, are kept. With none,
						// jiepinFilePaths keeps its previous value.
						if((jiepinFilePathstp[x].toLowerCase()).endsWith(".jpg"))
							astrlist.add(jiepinFilePathstp[x]);
					}
					if(astrlist.size() > 0){
						jiepinFilePaths = new String[astrlist.size()];
						for(int x =0;x<jiepinFilePaths.length;x++)
							jiepinFilePaths[x] = SavePath+astrlist.get(x);
					}
				}
			}
			if(jiepinFilePaths != null && jiepinFilePaths.length >0)
			{
				// The screenshot changes every 75 calls and wraps, e.g. at 2350 with 3 files:
				// (750/75)%3 = 1.
				int index = ((jiejuCGDelay-1600)/75)%jiepinFilePaths.length;
				if(curjiepinbackid == -1 || curjiepinbackid != index)
				{
					curjiepinbackid = index;
					mingliangdelay = 12;
					String path = jiepinFilePaths[curjiepinbackid];
					Bitmap bitmap2 = null; 
					// If the file is gone, the previous bitmap stays on screen.
					if((new File(path)).exists()){
						if(jiejubeijingBitmap != null && jiejubeijingBitmap .isRecycled() == false)
						{
							jiejubeijingBitmap.recycle();
							jiejubeijingBitmap = null;							    						    						
						}
					    BitmapFactory.Options opt = new BitmapFactory.Options();
					    
					    opt.inPreferredConfig = Bitmap.Config.RGB_565;   
					    opt.inPurgeable = true;
					    opt.inInputShareable = true;
					    // Decodes at half width and half height in RGB_565 to limit memory.
					    opt.inSampleSize = 2;
					    bitmap2 = BitmapFactory.decodeFile(path, opt);
					    jiejubeijingBitmap = bitmap2;
					}
				}
			}
			if(jiejubeijingBitmap != null && jiejubeijingBitmap .isRecycled() == false)
			{
				float scaleX = (float)totalWidth / jiejubeijingBitmap .getWidth(); 
			    float scaleY = (float)totalHight / jiejubeijingBitmap .getHeight();
			    Matrix amatrix = new Matrix();
		        amatrix.setTranslate(0,0);
		        amatrix.preScale(scaleX,scaleY);
		        mCanvas.drawBitmap(jiejubeijingBitmap , amatrix, null); 
		        if(mingliangdelay >0)
		        {
		        	// A black overlay fades out over 12 calls after each image change: alpha 255
		        	// at 12, 127 at 6, 21 at 1.
		        	int alpha = (int)(255*(mingliangdelay/12.0f));
        			mCanvas.drawColor(alpha<<24);
		        	mingliangdelay--;
		        }
			}
			else
        	{
				mCanvas.drawColor(0xff868686);
        	}
			
			String opertar[] = new String[12];
			for(int x=0;x<opertar.length;x++)
			{
				opertar[x] = mContext.getString(2131493485+x);
			}
			mCanvas.save();
			mCanvas.translate(totalWidth*0.5f, totalHight*0.5f);
			
			if(caidanpaint == null)caidanpaint = new Paint();
			
			caidanpaint.setAlpha(0xff);
			caidanpaint.setTextSize(0.025f*totalWidth);
			int textRectwidth = (int)(0.9f*totalWidth) ;
			int textRectheight = (int)(0.9f*totalHight) ;
			caidanpaint.setColor(Color.WHITE);
			// Lines start just below the text box, two text sizes apart, e.g. height 900 and text
			// size 30 give 480, 540, ...
			if(zhizuotextY == null)
			{
				zhizuotextY = new float[opertar.length];
				for(int x=0;x<zhizuotextY.length;x++)
					zhizuotextY[x] = textRectheight*0.5f+(1+2*x)*caidanpaint.getTextSize();
			}
			// Text outside the central 90% box is hidden.
			mCanvas.clipRect(-0.5f*textRectwidth,-0.5f*textRectheight,0.5f*textRectwidth,0.5f*textRectheight);
			// scroll the credits up by one full pass over 750 frames
			for(int x=0;x<zhizuotextY.length;x++)
				zhizuotextY[x] -=  (textRectheight+(2*opertar.length+1)*caidanpaint.getTextSize())/750f;
			// The colours are spaced evenly along a diagonal a tenth of the box wide and repeat,
			// drawing coloured bands across the text.
			Shader mShader = new LinearGradient(-0.5f*textRectwidth,-0.5f*textRectheight,-0.4f*textRectwidth,-0.4f*textRectheight,  
		        new int[] {  
		                       Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,
		                       Color.RED,Color.YELLOW,Color.BLUE,Color.WHITE,	Color.WHITE,Color.WHITE,Color.WHITE},  
		                       null, Shader.TileMode.REPEAT);  
			caidanpaint.setShader(mShader);
			for(int x=0;x<opertar.length;x++)
			{
				mCanvas.drawText(opertar[x], -0.5f*caidanpaint.measureText(opertar[x]), zhizuotextY[x], caidanpaint);
			}
			mCanvas.restore();
        	
			
		}
		else
		{
			jiejuTalkflag = true;
			// Entering this phase forces the first CG image to load.
			if(jiejuCGDelay == 1599)curjiepinbackid=-1;
			// Each of the four images lasts 400 calls: 1599 to 1200 is image 0, and 399 to 0 is
			// image 3.
			int curindex = (1599-jiejuCGDelay)/400;
			int curzhen = (1599-jiejuCGDelay)%400;
			if(curjiepinbackid == -1 || curindex != curjiepinbackid)
			{
				curjiepinbackid = curindex;
				mingliangdelay = 12;
				Bitmap Im = getImageFromAssertJustBySample(this.mContext,jiejuCGStr[curjiepinbackid],1);
				if(Im == null){
					BitmapService bitmapService = ((MainActivity)(MainActivity.mMainContext)).bitmapService;
					Im = bitmapService.find(jiejuCGStr[curjiepinbackid]);	
				}
				if(jiejubeijingBitmap != null && jiejubeijingBitmap .isRecycled() == false)
				{
					jiejubeijingBitmap.recycle();
					jiejubeijingBitmap = null;							    						    						
				}
				jiejubeijingBitmap = Im;
			}
			if(jiejubeijingBitmap != null && jiejubeijingBitmap .isRecycled() == false)
			{
				float scaleX = (float)totalWidth / jiejubeijingBitmap .getWidth(); 
			    float scaleY = (float)totalHight / jiejubeijingBitmap .getHeight();
			    Matrix amatrix = new Matrix();
		        amatrix.setTranslate(0,0);
		        amatrix.preScale(scaleX,scaleY);
		        mCanvas.drawBitmap(jiejubeijingBitmap , amatrix, null); 
		        if(mingliangdelay >0)
		        {
		        	int alpha = (int)(255*(mingliangdelay/12.0f));
        			mCanvas.drawColor(alpha<<24);
		        	mingliangdelay--;
		        }
			}
			else
        	{
				mCanvas.drawColor(0xff868686);
        	}
			
			// A talk starts on the first call of each image and is given the image index.
			if(curzhen == 0)
			{
				MTask atalk = new MTask();
				atalk.CreateGeneralTalk(R.string.jiejucgtalk00,  curindex);
				((SurfaceViewAcitvity)this.mContext).StartToShowTalk(0, atalk);
			}
		}
		jiejuCGDelay--;
	    // The talk flag, set throughout the CG phase, is cleared once the counter reaches 0.
	    if(jiejuCGDelay ==0  )
	    	jiejuTalkflag = false;
	}

	protected void Draw() {
		// The two saves here and at 165 pair with the restores at 928 and 946. The dialog clip
		// made before the second save stays in force for the joystick, map name and overlay drawn
		// after 928, while the clips made after 165 are lifted at 928.
		mCanvas.save();
		boolean isshowtfwq = false;
		if (SurfaceViewAcitvity.curpanelindex == 3) {
			TFWQView tfwqview = (TFWQView) ((SurfaceViewAcitvity) mContext).caozuoDialog
					.findViewById(R.id.tfwqview);
			if (tfwqview.getVisibility() == View.VISIBLE) {
				isshowtfwq = true;
			}
		}
		RectF tfrect = null;
		Path ygpath = null;
		if (((SurfaceViewAcitvity) mContext).caozuoDialog != null) {
			LinearLayout uibacklin = (LinearLayout) ((SurfaceViewAcitvity) mContext).caozuoDialog.findViewById(R.id.uibacklin);
			if (((SurfaceViewAcitvity) mContext).caozuoDialog.isShowing()&&(uibacklin.getVisibility()==View.VISIBLE)) {
				float w = ((MainActivity) MainActivity.mMainContext).amainlaywidth;
				float h = ((MainActivity) MainActivity.mMainContext).amainlayheight;
				// Same panel rectangle as the screen clip below, divided by scalerate because
				// drawmapBitmap is later drawn scaled up by scalerate. With scalerate 2 on a
				// 1920-pixel-wide screen, the bitmap clip spans at most 960 pixels.
				tfrect = new RectF((0.5f * mScreenWidth - 0.5f * w - 0.130f * w)
						/ scalerate, (0.5f * mScreenHeight - 0.5f * h + 0.0356f
						* h - 0.1650f * h)
						/ scalerate, (0.5f * mScreenWidth + 0.5f * w + 0.00826f
						* w)
						/ scalerate, (0.5f * mScreenHeight + 0.5f * h + 0.0839f
						* h)
						/ scalerate);
				// When the overlay view is visible, its own tracked bounds are cut out at 183
				// instead of this panel rectangle.
				if (!isshowtfwq) {
					mCanvas.clipRect(new RectF(
							0.5f * mScreenWidth - 0.5f * w - 0.130f * w,
							0.5f * mScreenHeight - 0.5f * h + 0.0356f * h
									- 0.1650f * h, 0.5f * mScreenWidth + 0.5f
									* w + 0.00826f * w, 0.5f * mScreenHeight
									+ 0.5f * h + 0.0839f * h),
							Region.Op.DIFFERENCE);
				}
			}
		}

		mCanvas.save();
		if (isshowtfwq) {
			// Re-reads the view position each frame while locdelay is still 5 or more after the
			// decrement. In the last five frames it only compares, and any movement restarts the
			// count at 25. Once locdelay reaches 0 the stored position stays fixed until locdelay
			// is set positive again.
			if (locdelay > 0) {
				TFWQView tfwqview = (TFWQView) ((SurfaceViewAcitvity) mContext).caozuoDialog
						.findViewById(R.id.tfwqview);
				locdelay--;
				if (locdelay < 5) {
					int[] loc = new int[2];
					tfwqview.getLocationOnScreen(loc);
					if (loc[0] != npccaozuoloc[0] || loc[1] != npccaozuoloc[1]) {
						locdelay = 25;
					}
				} else {
					tfwqview.getLocationOnScreen(npccaozuoloc);
				}
			}
			float w = ((MainActivity) MainActivity.mMainContext).amainlaywidth;
			float h = ((MainActivity) MainActivity.mMainContext).amainlayheight;
			mCanvas.clipRect(new RectF(npccaozuoloc[0], npccaozuoloc[1],
					npccaozuoloc[0] + w, npccaozuoloc[1] + h),
					Region.Op.DIFFERENCE);
		}
		// The joystick hole is cut only after loading has ended and the map is initialised.
		if (loadingControl <= 0 && !initMapflag && yaoganBitmap[0] != null) {
			int centerx = (int) (0.124f * mScreenWidth)
					+ (int) (yaoganBitmap[0].getWidth() * scalerate) / 2;
			int centery = (int) (0.6759f * mScreenHeight)
					+ (int) (yaoganBitmap[0].getWidth() * scalerate) / 2;
			switch (yaogantype) {
			case 0:
				if (yaoganBitmap[0] != null && !yaoganBitmap[0].isRecycled()) {
					yaoganpath.reset();
					// The hole is 95% of the joystick image, so the image rim overlaps map pixels.
					// A 200-pixel image at scalerate 1.5 gives a radius of 142.5 screen pixels
					// here and 95 bitmap pixels for ygpath.
					yaoganpath.addCircle(centerx, centery, 0.95f
							* yaoganBitmap[0].getWidth() * scalerate / 2,
							Path.Direction.CW);
					mCanvas.clipPath(yaoganpath, Region.Op.DIFFERENCE);

					ygpath = new Path();
					ygpath.addCircle(centerx / scalerate, centery / scalerate,
							0.95f * yaoganBitmap[0].getWidth() * scalerate / 2
									/ scalerate, Path.Direction.CW);

				}
				break;
			case 1:
				if (yaoganBit1 == null) {
					yaoganBit1 = new Bitmap[yaoganStr1.length];
				}
				// Images are loaded from assets on first use. The hole radius reads yaoganBit1[4],
				// so yaoganStr1 needs at least five entries.
				if (yaoganBit1[0] == null && yaogantype == 1) {
					for (int i = 0; i < yaoganBit1.length; i++) {
						if (yaoganBit1[i] == null) {
							yaoganBit1[i] = getImageFromAssert(mContext,
									yaoganStr1[i], scalerate, scalerate, false);
						}
					}
				}
				if (yaoganBit1[0] != null) {
					yaoganpath.reset();
					yaoganpath.addCircle(centerx, centery, 0.95f
							* yaoganBit1[4].getWidth() * scalerate / 2,
							Path.Direction.CW);
					mCanvas.clipPath(yaoganpath, Region.Op.DIFFERENCE);

					ygpath = new Path();
					ygpath.addCircle(centerx / scalerate, centery / scalerate,
							0.95f * yaoganBit1[4].getWidth() * scalerate / 2
									/ scalerate, Path.Direction.CW);
				}
				break;
			default:
				break;
			}
		}
		Canvas notscalecanvas = null;
		// A new Canvas wraps drawmapBitmap each frame. While it is null, every map layer below is
		// skipped.
		if (!initMapflag && drawmapBitmap != null) {
			notscalecanvas = new Canvas(drawmapBitmap);
		}
		// Timings are averaged over 25 frames, logged, then reset. The same pattern is used for
		// the other SLEEP tags.
		double stmap = System.currentTimeMillis();
		if (notscalecanvas != null) {
			// This save is matched by the restore at 620, so the panel and joystick clips added at
			// 249 and 252 hold for every map layer, across the nested save and restore pairs.
			notscalecanvas.save();
		}
		if (!initMapflag && mBitmap != null) {
			if (notscalecanvas != null) {
				drawBufferImage();
				if (tfrect != null) {
					notscalecanvas.clipRect(tfrect, Region.Op.DIFFERENCE);
				}
				if (ygpath != null) {
					notscalecanvas.clipPath(ygpath, Region.Op.DIFFERENCE);
				}
				notscalecanvas.save();
				notscalecanvas.clipRect(new Rect(0, 0,
						(int) (mScreenWidth / scalerate),
						(int) (mScreenHeight / scalerate)));
				if (mMap.tihuantileStr != null && mMap.tihuantileid != null) {
					// Each entry is a tile rectangle with inclusive end indices, hence the +1.
					// With TILE_WIDTH 32, mMapPosX -10 and columns 2 to 4, x runs from 54 to 150
					// screen pixels. The rectangle is clamped to the screen, skipped when empty,
					// then converted to bitmap pixels.
					for (int k = 0; k < mMap.tihuantileid.length; k++) {
						float x1 = mMap.tihuantileid[k][0] * TILE_WIDTH
								+ mMapPosX;
						float y1 = mMap.tihuantileid[k][1] * TILE_HEIGHT
								+ mMapPosY;
						float x2 = (mMap.tihuantileid[k][2] + 1) * TILE_WIDTH
								+ mMapPosX;
						float y2 = (mMap.tihuantileid[k][3] + 1) * TILE_HEIGHT
								+ mMapPosY;
						float rectx1 = Math.max(0, x1);
						float rectx2 = Math.min(mScreenWidth, x2);
						float recty1 = Math.max(0, y1);
						float recty2 = Math.min(mScreenHeight, y2);
						if (rectx1 > rectx2 || recty1 > recty2) {
							continue;
						}
						RectF rectf = new RectF(rectx1 / scalerate, recty1
								/ scalerate, rectx2 / scalerate, recty2
								/ scalerate);
						// Cutting the replacement area out of the base layer leaves that area to
						// drawtihuancheng. On maps 48, 49, 50, 52 and 55 the base layer is still
						// drawn beneath it.
						if (mMap.mapId != 48 && mMap.mapId != 49
								&& mMap.mapId != 50 && mMap.mapId != 52
								&& mMap.mapId != 55) {
							notscalecanvas.clipRect(rectf, Region.Op.DIFFERENCE);
						}
					}
				}

				notscalecanvas.drawBitmap(bufferImage, 0, 0, null);
				notscalecanvas.restore();
				if (mMap.tihuantileStr != null && mMap.tihuantileid != null) {
					notscalecanvas.save();
					notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
							/ scalerate), (int) (mScreenHeight / scalerate)));
					drawtihuancheng(notscalecanvas);
					notscalecanvas.restore();
				}
				notscalecanvas.save();
				notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
						/ scalerate), (int) (mScreenHeight / scalerate)));
				// After this scale, the particle calls can take screen-pixel positions from
				// TILE_WIDTH and mMapPosX and still land on the right bitmap pixels.
				notscalecanvas.scale(1 / scalerate, 1 / scalerate);
				if (changjingtxflag) {
					switch (mMap.mapId) {
					// Water particles on these maps run only while effect id 1 is active.
					case 11:
						if (mLizitxid == 1) {
							shuiboparticles1.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 8 * TILE_WIDTH,
									3 * TILE_HEIGHT, 19 * TILE_WIDTH,
									7 * TILE_HEIGHT);
							shuiboparticles2.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 20 * TILE_WIDTH,
									2 * TILE_HEIGHT, 23 * TILE_WIDTH,
									9 * TILE_HEIGHT);
						}
						break;
					case 12:
						if (mLizitxid == 1) {
							shuiboparticles1.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 0 * TILE_WIDTH,
									6 * TILE_HEIGHT, 23 * TILE_WIDTH,
									15 * TILE_HEIGHT);
						}
						break;
					case 13:
						if (mLizitxid == 1) {
							shuiboparticles1.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 0 * TILE_WIDTH,
									0 * TILE_HEIGHT, 8 * TILE_WIDTH,
									7 * TILE_HEIGHT);
							shuiboparticles2.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 9 * TILE_WIDTH,
									0 * TILE_HEIGHT, 23 * TILE_WIDTH,
									9 * TILE_HEIGHT);
						}
						break;
					case 15:
						if (mLizitxid == 1) {
							shuiboparticles1.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 22 * TILE_WIDTH,
									0 * TILE_HEIGHT, 23 * TILE_WIDTH,
									11 * TILE_HEIGHT);
						}
						break;
					case 16:
						if (mLizitxid == 1) {
							shuiboparticles1.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 0 * TILE_WIDTH,
									13 * TILE_HEIGHT, 3 * TILE_WIDTH,
									15 * TILE_HEIGHT);
						}
						break;
					case 17:
						if (mLizitxid == 1) {
							shuiboparticles1.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 0 * TILE_WIDTH,
									0 * TILE_HEIGHT, 1 * TILE_WIDTH,
									14 * TILE_HEIGHT);
							shuiboparticles2.refreshbitmapscj(notscalecanvas, 2,
									addlizi, mMapPosX, mMapPosY, 2 * TILE_WIDTH,
									3 * TILE_HEIGHT, 3 * TILE_WIDTH,
									13 * TILE_HEIGHT);
						}
						break;
					default:
						break;
					}
				}
				notscalecanvas.restore();
				if (initMapflag == false && mMap.tihuanfugaicheng != null) {
					double testtime12 = System.currentTimeMillis();
					notscalecanvas.save();
					notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
							/ scalerate), (int) (mScreenHeight / scalerate)));
					drawfugaitihuancheng(notscalecanvas, mPaint, mBitmap);
					notscalecanvas.restore();
					double testtime13 = System.currentTimeMillis();
					testlogtime[12] += testtime13 - testtime12;
					testlogcount[12]++;
					if (testlogcount[12] == 25) {
						Log.i("SLEEP-ZG",
								(int) (testlogtime[12] / testlogcount[12]) + "ms");
						testlogtime[12] = 0;
						testlogcount[12] = 0;
					}
				}

				notscalecanvas.save();
				notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
						/ scalerate), (int) (mScreenHeight / scalerate)));
				drawluzhang(notscalecanvas, mPaint);
				notscalecanvas.restore();
				if (yuanguReady > 0) {
					// Alternates every three frames: remainders 3 to 5 darken and 0 to 2 brighten.
					// Starting at 12, the first frame is light and the next three are dark. When
					// the count runs out, yuanguCGDelay is started at 1275.
					if (yuanguReady % 6 > 2) {
						notscalecanvas.drawColor(0xaa000000);
					} else {
						notscalecanvas.drawColor(0xddffffff);
					}
					yuanguReady--;
					if (yuanguReady == 0) {
						yuanguCGDelay = 1275;
					}
				}

			}
		}
		double etmap = System.currentTimeMillis();
		sleepmaptime += (etmap - stmap);
		sleepmapcount++;
		if (sleepmapcount == 25) {
			Log.i("SLEEP-MAP", (int) (sleepmaptime / sleepmapcount) + "ms");
			sleepmaptime = 0;
			sleepmapcount = 0;
		}
		if (autowalking && zoudaoheroflag) {
			// fudongcount is not advanced in this method. While it is below 30, all direction keys
			// stay off; HERO_STEP grows by 5 * scalerate only in the frame where the count is 1,
			// and dnpcshangflag is set at 15.
			if (fudongcount >= 30) {
				// Arrival means the hero box has shrunk onto the target cell in both axes on the
				// target map. Map type 0 also ends the walk.
				boolean changmapturebetrue = mMap != null
						&& (mMap.mapId == aw_targetmap
								&& X1 == aw_targetlocX
								&& X2 == aw_targetlocX
								&& Y1 == aw_targetlocY && Y2 == aw_targetlocY);
				if (mMap.maptype == 0	|| changmapturebetrue) {
					autowalking = false;
					mIskeyRight = false;
					mIskeyLeft = false;
					mIskeyDown = false;
					mIskeyUp = false;
					dnpcshangflag = false;
				} else {
					if (mMap != null) {
						// aw_path and aw_outindexs are parallel lists used as a stack from the
						// end. Here both are changed together under the aw_path lock, which keeps
						// their indices aligned.
						synchronized (aw_path) {
							if (aw_path.size() > 0) {
								int mapindex = aw_path.size() - 1;
								// This local shadows the static curmapid, which is left unchanged.
								int curmapid = aw_path.get(mapindex);
								int outindex = aw_outindexs.get(mapindex);
								// An entry for another map is dropped, one per frame, until the
								// top of the stack names the current map.
								if (curmapid != mMap.mapId) {
									aw_path.remove(mapindex);
									aw_outindexs.remove(mapindex);
								} else {
									mIskeyRight = false;
									mIskeyLeft = false;
									mIskeyDown = false;
									mIskeyUp = false;
									int midx = (mMap.outX1[outindex] + mMap.outX2[outindex]) / 2;
									int midy = (mMap.outY1[outindex] + mMap.outY2[outindex]) / 2;
									// Steers to the middle of exit outindex, settling x before y,
									// with one key at a time.
									if (mHeroIndexX < midx) {
										mIskeyRight = true;
									} else if (mHeroIndexX > midx) {
										mIskeyLeft = true;
									} else if (mHeroIndexY < midy) {
										mIskeyDown = true;
									} else if (mHeroIndexY > midy) {
										mIskeyUp = true;
									}
								}
							} else {
								mIskeyRight = false;
								mIskeyLeft = false;
								mIskeyDown = false;
								mIskeyUp = false;
								// With no maps left on the stack, steers the hero box onto the
								// target cell, x before y.
								if (X1 < aw_targetlocX) {
									mIskeyRight = true;
								} else if (X2 > aw_targetlocX) {
									mIskeyLeft = true;
								} else if (Y1 < aw_targetlocY) {
									mIskeyDown = true;
								} else if (Y2 > aw_targetlocY) {
									mIskeyUp = true;
								}
								Log.i("AUTOWALK", "InTarget indexX=" + mHeroIndexX
										+ " ,indexY=" + mHeroIndexY);
							}
						}
					}
				}
			} else {
				mIskeyRight = false;
				mIskeyLeft = false;
				mIskeyDown = false;
				mIskeyUp = false;
				yaoganflag = true;
				if (fudongcount == 1) {
					HERO_STEP += 5 * scalerate;
				}
				if (fudongcount == 15) {
					dnpcshangflag = true;
				}
			}

		}
		if (!initMapflag && notscalecanvas != null) {
			notscalecanvas.save();
			notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
					/ scalerate), (int) (mScreenHeight / scalerate)));


			DrawdadonghuaformapIdXia(notscalecanvas, mPaint);


			Drawdongtaidituxia(notscalecanvas, mPaint);

			Drawditushanghai(notscalecanvas, mPaint);

			DrawNPC(notscalecanvas, mPaint);

			if (mMap.mapId == 5) {
				DrawHerofeichuan(notscalecanvas);
			}
			if (isOLMap(mMap)) {
				drawOLMAP(notscalecanvas);
			}
			// The companion is drawn beneath the cover layer here when dnpcshangflag is off, and
			// above it at 559 when it is on.
			if (mPalyID >= 7 && dnpcdrawflag && (!dnpcshangflag)) {
				drawdaibanxia(notscalecanvas, mPaint);
				RenderAnimation(notscalecanvas);

				drawtanluxunbao(notscalecanvas, mPaint);
				drawdaibanshang(notscalecanvas, mPaint);
			}
			notscalecanvas.restore();
		}

		if (!initMapflag && notscalecanvas != null) {
			notscalecanvas.save();
			notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
					/ scalerate), (int) (mScreenHeight / scalerate)));

			DrawComeNPC(notscalecanvas);
			drawditushanghaitohero(notscalecanvas);
			notscalecanvas.restore();
		}

		if (!initMapflag && mBitmap != null && mMap.fugaicheng != null && notscalecanvas != null) {
			double st = System.currentTimeMillis();
			notscalecanvas.save();
			notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
					/ scalerate), (int) (mScreenHeight / scalerate)));
			DrawFugaiMap(notscalecanvas, mPaint, mBitmap);

			notscalecanvas.restore();
			double et = System.currentTimeMillis();
			sleepfugaitime += (et - st);
			sleepfugaicount++;
			if (sleepfugaicount == 25) {
				Log.i("SLEEP-FG", (int) (sleepfugaitime / sleepfugaicount) + "ms");
				sleepfugaitime = 0;
				sleepfugaicount = 0;
			}
		}
		if (!initMapflag && notscalecanvas != null) {
			notscalecanvas.save();
			notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
					/ scalerate), (int) (mScreenHeight / scalerate)));

			DrawOLPlayers(notscalecanvas);

			DrawdadonghuaformapIdshang(notscalecanvas, mPaint);

			DrawdongtaidituShang(notscalecanvas, mPaint);

			if (feichuanfanhuiflag) {
				DrawHerofeichuanfanhui(notscalecanvas, mPaint);
			}
			if (mPalyID >= 7 && dnpcdrawflag && dnpcshangflag) {
				RenderAnimation(notscalecanvas);
				drawtanluxunbao(notscalecanvas, mPaint);
			}
			notscalecanvas.restore();
			if (!initMapflag && loadingControl <= 0 && CSAnim != null && notscalecanvas != null) {
				notscalecanvas.save();
				notscalecanvas.clipRect(new Rect(0, 0, (int) (mScreenWidth
						/ scalerate), (int) (mScreenHeight / scalerate)));
				DrawChuanSong(notscalecanvas, mPaint);
				notscalecanvas.restore();
			}

		}
		if (!initMapflag && notscalecanvas != null && mMap.lizitxid != null
				&& changjingtxflag && mLizitxid == 8) {
			// The glow runs only when effect 8 is active and listed for this map.
			int i = 0;
			for (i = 0; i < mMap.lizitxid.length; i++) {
				if (mMap.lizitxid[i] == mLizitxid) {
					break;
				}
			}
			if (i < mMap.lizitxid.length) {
				double s = System.currentTimeMillis();
				mPaint.reset();
				int[] huanxingcolor = { 0xC8FFFF00, 0xB4FFFF00, 0x96FFFF33,
						0x78FFCC00, 0x5AFFCC33, 0x3CFFCC33, 0x32FFCC66,
						0x28FFCC66, 0x1EFFCC66, 0x01FFCC66 };
				// Folds lizicount into a triangle wave that rises from 0 to 12 and falls back, so
				// the glow radius pulses. With a screen height of 720 pixels, a = 0 gives about
				// 514 pixels and a = 12 gives 576.
				int a = lizicount % 24;
				if (a > 12) {
					a = 24 - a;
				}
				float r = 0.75f * mScreenHeight + ((a - 5) * 0.05f
						* mScreenHeight / 7);
				// The centre lies above and to the left of the screen. With no stop positions
				// given, the ten colors are spread evenly along the radius.
				RadialGradient mRadialGradient = new RadialGradient(
						-0.05f * mScreenHeight / scalerate, -0.2f
								* mScreenHeight / scalerate, r
								/ scalerate, huanxingcolor, null,
						Shader.TileMode.CLAMP);
				mPaint.setShader(mRadialGradient);

				notscalecanvas.save();
				notscalecanvas.clipRect(new Rect(0, 0, (int) ((float) 0.75f
						* mScreenHeight / scalerate), (int) ((float) 0.65f
						* mScreenHeight / scalerate)));
				notscalecanvas.drawCircle(-0.05f * mScreenHeight / scalerate,
						-0.2f * mScreenHeight / scalerate, 0.82f
								* mScreenHeight / scalerate, mPaint);
				notscalecanvas.restore();

				double t = System.currentTimeMillis();
				testlogtime[13] += (t - s);
				testlogcount[13]++;
				if (testlogcount[13] == 25) {
					Log.i("SLEEP-YANG", (int) (testlogtime[13] / testlogcount[13]) + "ms");
					testlogtime[13] = 0;
					testlogcount[13] = 0;
				}
			}
		}
		if (notscalecanvas != null) {
			notscalecanvas.restore();
		}

		if (drawmapBitmap != null && !initMapflag&&notscalecanvas!=null) {
			mMatrix.reset();
			mPaint.reset();
			// Scales the bitmap back up to screen size, which is why every bitmap-space coordinate
			// above was divided by scalerate.
			mMatrix.setScale(scalerate, scalerate);
			if (juchiflag) {
				mPaint.setAntiAlias(true);
			}
			mCanvas.drawBitmap(drawmapBitmap, mMatrix, mPaint);
			mPaint.reset();
		}

		if (!initMapflag) {
			double stmapcj = System.currentTimeMillis();
			// These particles draw straight onto the screen in screen pixels, above the map
			// bitmap.
			switch (mMap.mapId) {
			case 18:
				fourcjparticles.refreshbitmapscj(mCanvas, 10, true, mMapPosX,
						mMapPosY, 10 * TILE_WIDTH, 6 * TILE_HEIGHT,
						13 * TILE_WIDTH, 9 * TILE_HEIGHT);
				break;
			case 25:
				fourcjparticles.refreshbitmapscj(mCanvas, 10, true, mMapPosX,
						mMapPosY, 13 * TILE_WIDTH, 8 * TILE_HEIGHT,
						16 * TILE_WIDTH, 11 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 10, true, mMapPosX,
						mMapPosY, 19 * TILE_WIDTH, 8 * TILE_HEIGHT,
						22 * TILE_WIDTH, 11 * TILE_HEIGHT);
				break;

			case 26:
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 15 * TILE_WIDTH, 8 * TILE_HEIGHT,
						16 * TILE_WIDTH, 9 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 20 * TILE_WIDTH, 15 * TILE_HEIGHT,
						21 * TILE_WIDTH, 17 * TILE_HEIGHT);
				break;
			case 27:
			case 28:
			case 29:
				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 0 * TILE_WIDTH, 4 * TILE_HEIGHT,
						1 * TILE_WIDTH, 5 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 3 * TILE_WIDTH, 4 * TILE_HEIGHT,
						4 * TILE_WIDTH, 5 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 6 * TILE_WIDTH, 4 * TILE_HEIGHT,
						7 * TILE_WIDTH, 5 * TILE_HEIGHT);
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 16 * TILE_WIDTH, 4 * TILE_HEIGHT,
						17 * TILE_WIDTH, 5 * TILE_HEIGHT);
				sixcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 19 * TILE_WIDTH, 4 * TILE_HEIGHT,
						20 * TILE_WIDTH, 5 * TILE_HEIGHT);
				sevencjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 22 * TILE_WIDTH, 4 * TILE_HEIGHT,
						23 * TILE_WIDTH, 5 * TILE_HEIGHT);
				break;

			case 30:

				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 19 * TILE_WIDTH, 17 * TILE_HEIGHT,
						20 * TILE_WIDTH, 18 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 27 * TILE_WIDTH, 10 * TILE_HEIGHT,
						29 * TILE_WIDTH, 11 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 27 * TILE_WIDTH, 12 * TILE_HEIGHT,
						29 * TILE_WIDTH, 13 * TILE_HEIGHT);
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 16 * TILE_WIDTH, 9 * TILE_HEIGHT,
						19 * TILE_WIDTH, 12 * TILE_HEIGHT);
				break;
			case 34:
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 0 * TILE_WIDTH, 7 * TILE_HEIGHT,
						11 * TILE_WIDTH, 8 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 17 * TILE_WIDTH, 10 * TILE_HEIGHT,
						22 * TILE_WIDTH, 11 * TILE_HEIGHT);
				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 23 * TILE_WIDTH, 6 * TILE_HEIGHT,
						39 * TILE_WIDTH, 7 * TILE_HEIGHT);
				break;
			case 35:
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 0 * TILE_WIDTH, 28 * TILE_HEIGHT,
						8 * TILE_WIDTH, 29 * TILE_HEIGHT);
				break;
			case 36:
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 3 * TILE_WIDTH, 0 * TILE_HEIGHT,
						21 * TILE_WIDTH, 1 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 21 * TILE_WIDTH, 8 * TILE_HEIGHT,
						29 * TILE_WIDTH, 9 * TILE_HEIGHT);
				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 30 * TILE_WIDTH, 0 * TILE_HEIGHT,
						54 * TILE_WIDTH, 1 * TILE_HEIGHT);
				break;
			case 48:
				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 18 * TILE_WIDTH, 9 * TILE_HEIGHT,
						18 * TILE_WIDTH, 10 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 14 * TILE_WIDTH, 3 * TILE_HEIGHT,
						14 * TILE_WIDTH, 4 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 1 * TILE_WIDTH, 9 * TILE_HEIGHT,
						1 * TILE_WIDTH, 10 * TILE_HEIGHT);
				break;
			case 49:
				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 5 * TILE_WIDTH, 10 * TILE_HEIGHT,
						5 * TILE_WIDTH, 11 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 9 * TILE_WIDTH, 3 * TILE_HEIGHT,
						9 * TILE_WIDTH, 4 * TILE_HEIGHT);
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 20 * TILE_WIDTH, 1 * TILE_HEIGHT,
						20 * TILE_WIDTH, 2 * TILE_HEIGHT);
				sixcjparticles.refreshbitmapscj(mCanvas, 7, true, mMapPosX,
						mMapPosY, 11 * TILE_WIDTH, 9 * TILE_HEIGHT,
						15 * TILE_WIDTH, 11 * TILE_HEIGHT);
				break;

			case 50:

				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 4 * TILE_WIDTH, 5 * TILE_HEIGHT,
						4 * TILE_WIDTH, 6 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 21 * TILE_WIDTH, 2 * TILE_HEIGHT,
						21 * TILE_WIDTH, 3 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 19 * TILE_WIDTH, 14 * TILE_HEIGHT,
						19 * TILE_WIDTH, 15 * TILE_HEIGHT);
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 29 * TILE_WIDTH, 10 * TILE_HEIGHT,
						29 * TILE_WIDTH, 11 * TILE_HEIGHT);
				sixcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 28 * TILE_WIDTH, 18 * TILE_HEIGHT,
						28 * TILE_WIDTH, 19 * TILE_HEIGHT);
				sevencjparticles.refreshbitmapscj(mCanvas, 7, true, mMapPosX,
						mMapPosY, 19 * TILE_WIDTH, 8 * TILE_HEIGHT,
						23 * TILE_WIDTH, 10 * TILE_HEIGHT);
				break;

			case 51:
				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 2 * TILE_WIDTH, 8 * TILE_HEIGHT,
						2 * TILE_WIDTH, 9 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 19 * TILE_WIDTH, 5 * TILE_HEIGHT,
						19 * TILE_WIDTH, 6 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 6 * TILE_WIDTH, 15 * TILE_HEIGHT,
						6 * TILE_WIDTH, 16 * TILE_HEIGHT);
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 22 * TILE_WIDTH, 24 * TILE_HEIGHT,
						22 * TILE_WIDTH, 25 * TILE_HEIGHT);
				sixcjparticles.refreshbitmapscj(mCanvas, 7, true, mMapPosX,
						mMapPosY, 4 * TILE_WIDTH, 21 * TILE_HEIGHT,
						8 * TILE_WIDTH, 23 * TILE_HEIGHT);
				sevencjparticles.refreshbitmapscj(mCanvas, 7, true, mMapPosX,
						mMapPosY, 17 * TILE_WIDTH, 3 * TILE_HEIGHT,
						21 * TILE_WIDTH, 5 * TILE_HEIGHT);
				break;

			case 52:

				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 20 * TILE_WIDTH, 28 * TILE_HEIGHT,
						20 * TILE_WIDTH, 29 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 35 * TILE_WIDTH, 15 * TILE_HEIGHT,
						35 * TILE_WIDTH, 16 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 13 * TILE_WIDTH, 58 * TILE_HEIGHT,
						13 * TILE_WIDTH, 59 * TILE_HEIGHT);
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 33 * TILE_WIDTH, 48 * TILE_HEIGHT,
						33 * TILE_WIDTH, 49 * TILE_HEIGHT);
				sixcjparticles.refreshbitmapscj(mCanvas, 7, true, mMapPosX,
						mMapPosY, 29 * TILE_WIDTH, 32 * TILE_HEIGHT,
						33 * TILE_WIDTH, 34 * TILE_HEIGHT);
				sevencjparticles.refreshbitmapscj(mCanvas, 7, true, mMapPosX,
						mMapPosY, 45 * TILE_WIDTH, 60 * TILE_HEIGHT,
						49 * TILE_WIDTH, 62 * TILE_HEIGHT);
				break;

			case 53:

				shuiboparticles1.refreshbitmapscj(mCanvas, 10, true, mMapPosX,
						mMapPosY, 5 * TILE_WIDTH, 18 * TILE_HEIGHT,
						8 * TILE_WIDTH, 19 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 10, true, mMapPosX,
						mMapPosY, 33 * TILE_WIDTH, 8 * TILE_HEIGHT,
						36 * TILE_WIDTH, 9 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 10, true, mMapPosX,
						mMapPosY, 25 * TILE_WIDTH, 23 * TILE_HEIGHT,
						28 * TILE_WIDTH, 24 * TILE_HEIGHT);
				break;

			case 55:

				shuiboparticles1.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 6 * TILE_WIDTH, 4 * TILE_HEIGHT,
						6 * TILE_WIDTH, 5 * TILE_HEIGHT);
				shuiboparticles2.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 1 * TILE_WIDTH, 9 * TILE_HEIGHT,
						1 * TILE_WIDTH, 10 * TILE_HEIGHT);
				fivecjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 22 * TILE_WIDTH, 6 * TILE_HEIGHT,
						22 * TILE_WIDTH, 7 * TILE_HEIGHT);
				fourcjparticles.refreshbitmapscj(mCanvas, 9, true, mMapPosX,
						mMapPosY, 35 * TILE_WIDTH, 15 * TILE_HEIGHT,
						35 * TILE_WIDTH, 16 * TILE_HEIGHT);
				sixcjparticles.refreshbitmapscj(mCanvas, 7, true, mMapPosX,
						mMapPosY, 2 * TILE_WIDTH, 12 * TILE_HEIGHT,
						6 * TILE_WIDTH, 14 * TILE_HEIGHT);
				sevencjparticles.refreshbitmapscj(mCanvas, 7, true, mMapPosX,
						mMapPosY, 19 * TILE_WIDTH, 14 * TILE_HEIGHT,
						23 * TILE_WIDTH, 16 * TILE_HEIGHT);
				break;

			default:
				break;
			}
			if (mMap.lizitxid != null && changjingtxflag) {
				int i = 0;
				for (i = 0; i < mMap.lizitxid.length; i++) {
					if (mMap.lizitxid[i] == mLizitxid) {
						break;
					}
				}
				// When the active effect is not one this map lists, each frame starts a random
				// listed effect with chance cjtxbofangjilv. The chance grows by 0.00001 per miss
				// and drops back to 0.001 on success. From 0.001, a hundred misses bring it to
				// 0.002.
				if (i >= mMap.lizitxid.length) {
					if (Math.random() <= cjtxbofangjilv) {
						mLizitxid = mMap.lizitxid[(int) (Math.random() * mMap.lizitxid.length)];
						pingmunumber[2] = (int) (Math.random() * 10);
						addlizi = true;
						cjtxbofangjilv = 0.001f;
						lizicount = 0;
					} else cjtxbofangjilv += 0.00001f;
				} else {
					cjparticles.refreshbitmapscj(mCanvas, mLizitxid, addlizi,
							mMapPosX, mMapPosY, -1, -1, -1, -1);
					// Once lizicount passes 500 while emitting, new particles stop with a chance
					// that grows by 0.000005 per frame. When that happens, lizicount is set to 50.
					if (addlizi && lizicount > 500) {
						if (Math.random() <= cjtxqiehuanjilv) {
							addlizi = false;
							lizicount = 50;
							cjtxqiehuanjilv = 0.0005f;
						} else cjtxqiehuanjilv += 0.000005f;
					}
				}
			}
			double etmapcj = System.currentTimeMillis();
			sleepcjtime += (etmapcj - stmapcj);
			sleepcjcount++;
			if (sleepcjcount == 25) {
				Log.i("SLEEP-CJ", (int) (sleepcjtime / sleepcjcount) + "ms");
				sleepcjtime = 0;
				sleepcjcount = 0;
			}
		}

		if (!initMapflag) {
			DrawHuanDeng(mCanvas);
		}


		if (!initMapflag && mPalyID >= 8) {
			UpdateAnimation();
		}


		if (!initMapflag && mPalyID >= 8) {
			DrawMiniMap(mCanvas);

		}



		// loadingControl is capped at 3 and counts down only once the map is initialised. The map
		// name is held back while loading and shown for 60 frames afterwards.
		if (loadingControl > 0) {
			if (loadingControl > 3) {
				loadingControl = 3;
			}
			if (!initMapflag) {
				loadingControl--;
			}
			if (!yaoganflag) {
				yaoganflag = true;
			}
			if (mapnamedrawflag > 0) {
				mapnamedrawflag = 0;
			}
			DrawLoad(mCanvas, mPaint);
			if (loadingControl == 0) {
				mapnamedrawflag = 60;
			}
		}
		if (unentermapcount > 0) {
			unentermapcount--;
		}
		mCanvas.restore();
		if (loadingControl <= 0) {
			// Drawn after the restore at 928, so the joystick's own cut-out no longer applies to
			// it.
			DrawYaogan(mCanvas);
		}
		if (mapnamedrawflag > 0) {
			drawchangjingName(mCanvas);
			mapnamedrawflag--;
		}
		if (!initMapflag && isshowtfwq
				&& tfwqanim != null) {
			mCanvas.save();
			// The overlay animation is placed at the tracked screen location of the view.
			mCanvas.translate(npccaozuoloc[0], npccaozuoloc[1]);
			tfwqanim.drawTFonAnim(mCanvas);
			mCanvas.restore();
		}
		if (heroshanshuodelay > 0) {
			heroshanshuodelay--;
		}
		mCanvas.restore();
	}

	// 在不能切换过去的出口区域中央绘制路障图
	private void drawluzhang(Canvas canvas, Paint paint) {
		float TILE_WIDTHq = TILE_WIDTH / scalerate;
		float TILE_HEIGHTq = TILE_HEIGHT / scalerate;
		float mMapPosXq = mMapPosX / scalerate;
		float mMapPosYq = mMapPosY / scalerate;
		float mHeroImageXq = mHeroImageX / scalerate;
		float mHeroImageYq = mHeroImageY / scalerate;
		float mapx1, mapx2, mapy1, mapy2; 
		for(int i=0;i<mMap.outMapId.length;i++){
			if(!judgechangemap(mMap.outMapId[i])){
				 mapx1 = mMapPosXq + TILE_WIDTHq * mMap.outX1[i];
				 mapx2 = mMapPosXq + TILE_WIDTHq * (mMap.outX2[i] + 1);
				 mapy1 = mMapPosYq + TILE_HEIGHTq * mMap.outY1[i];
				 mapy2 = mMapPosYq + TILE_HEIGHTq * (mMap.outY2[i] +1);
				 if(luzhangBit!=null)
				 canvas.drawBitmap(luzhangBit, (mapx1+mapx2)/2-luzhangBit.getWidth()*0.5f, (mapy1+mapy2)/2-luzhangBit.getHeight()*0.5f, null);
			}
		}
		
	}
	private void drawdaibanxia(Canvas canvas, Paint paint) {
		// This local shadows the static scalerate, so inside this method the unqualified name is
		// always 1 and sprite offsets stay unscaled; map and hero positions use AnimView.scalerate
		// explicitly.
		float scalerate=1;
		float TILE_WIDTHq = TILE_WIDTH / AnimView.scalerate;
		float TILE_HEIGHTq = TILE_HEIGHT / AnimView.scalerate;
		float mMapPosXq = mMapPosX / AnimView.scalerate;
		float mMapPosYq = mMapPosY / AnimView.scalerate;
		float heroX = mHeroImageX / AnimView.scalerate;
		float heroY = mHeroImageY / AnimView.scalerate; 
		paint.reset();
		double temptime=System.currentTimeMillis();
		// Nothing plays until more than 10000 ms have passed since daibantime, and a new run
		// starts only when none is active. Inside the window the run is cancelled on every call.
		if(temptime-daibantime>10000){
			if(daibancount==0){
				daibancount=160;
				// About 35% of runs get type 0, which the switch below does not draw. Integer
				// division maps heroplayerid -1, 0 and 1 to type 1, 2 and 3 to type 2, and 4 and 5
				// to type 3.
				if(Math.random()>0.65)
					daibantype=0;
				else
					daibantype=heroplayerid/2+1;
			}
		}else{
			daibantype=-1;
			daibancount=0; 
		}
		if(daibancount>0){
			// The phases are laid out for a falling count, and this method never decreases it. The
			// clamp to 150 and the animation-state reset happen once, at the start of a run.
			if(daibancount>150){
				daibancount=150;
				mAnimationState=0;
			}
		    // Counts 150 down to 126 run shoulongDNPC instead of drawing.
		    if(daibancount>125){
				shoulongDNPC();
			}else{
			canvas.save();
			canvas.translate(heroX, heroY);
			// The top-row cells at X1 and X2 are checked as [row][column]. Clipping applies only
			// when both are covered.
			if(fugaicheng!=null&&X1>=0&&Y1>=0&&X2<(fugaicheng[0].length)&&Y2<(fugaicheng.length)&&
					fugaicheng[Y1][X2]>0&&fugaicheng[Y1][X1]>0)
				canvas.clipRect(new RectF(-100,-100,150,65));
		    switch(daibantype){
		    case 1:
		    	if(daibancount>115){
					daibanX[0]=-3.0f*scalerate;
					daibanY[0]=28*scalerate;
					paint.setAlpha(255);
					canvas.save();
		    		// This wipe-in shows more of the sprite from its right edge. At count 125 the
		    		// left 90% is clipped away, and at 116 the whole sprite is shown.
		    		canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][0].getWidth()*scalerate*(daibancount-116)/10.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][0].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][0].getHeight()*scalerate));
					canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint); 
					canvas.restore();
				}else if(daibancount>105){
					 canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
				}else if(daibancount>89){
		    		// For counts 106 to 90, steps 5, 6 and 7 of each 8 draw the rotated sprite.
		    		// For example, count 101 gives 5 (-135°) and count 99 gives 7 (135°).
		    		switch((106-daibancount)%8 ){
		    		case 5:
		    			daibanX[1]=49.0f;
		    			daibanY[1]=14*scalerate;
		    			paint.setColor(Color.BLACK);
						paint.setAlpha(127);
						canvas.drawOval(new RectF(daibanX[1]-12.5f*scalerate,daibanY[1]+20*scalerate-6.5f*scalerate,daibanX[1]+12.5f*scalerate,daibanY[1]+20*scalerate+6.5f*scalerate), paint);
						paint.reset();
						mMatrix.reset();
						// The sprite is centred on daibanX[1],daibanY[1] and rotated about its own
						// centre. The shadow oval sits 20 units below that point.
						mMatrix.setTranslate(daibanX[1]-0.5f*daibanBit[daibantype][6].getWidth()*scalerate, daibanY[1]-0.5f*daibanBit[daibantype][6].getHeight()*scalerate);					
		    			mMatrix.preRotate(-135, 0.5f*daibanBit[daibantype][6].getWidth()*scalerate, 0.5f*daibanBit[daibantype][6].getHeight()*scalerate);
		    			canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
		    			break;
		    		case 6:
		    			daibanX[1]=24.0f;
		    			daibanY[1]=0*scalerate;
		    			paint.setColor(Color.BLACK);
						paint.setAlpha(127);
						canvas.drawOval(new RectF(daibanX[1]-12.5f*scalerate,daibanY[1]+20*scalerate-6.5f*scalerate,daibanX[1]+12.5f*scalerate,daibanY[1]+20*scalerate+6.5f*scalerate), paint);
						paint.reset();
						mMatrix.reset();
						mMatrix.setTranslate(daibanX[1]-0.5f*daibanBit[daibantype][6].getWidth()*scalerate, daibanY[1]-0.5f*daibanBit[daibantype][6].getHeight()*scalerate);					
		    			mMatrix.preRotate(-180, 0.5f*daibanBit[daibantype][6].getWidth()*scalerate, 0.5f*daibanBit[daibantype][6].getHeight()*scalerate);
		    			canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
		    			break;
		    		case 7:
		    			daibanX[1]=5;
		    			daibanY[1]=13*scalerate;
		    			paint.setColor(Color.BLACK);
						paint.setAlpha(127);
						canvas.drawOval(new RectF(daibanX[1]-12.5f*scalerate,daibanY[1]+20*scalerate-6.5f*scalerate,daibanX[1]+12.5f*scalerate,daibanY[1]+20*scalerate+6.5f*scalerate), paint);
						paint.reset();
						mMatrix.reset();
						mMatrix.setTranslate(daibanX[1]-0.5f*daibanBit[daibantype][6].getWidth()*scalerate, daibanY[1]-0.5f*daibanBit[daibantype][6].getHeight()*scalerate);					
		    			mMatrix.preRotate(135, 0.5f*daibanBit[daibantype][6].getWidth()*scalerate, 0.5f*daibanBit[daibantype][6].getHeight()*scalerate);
		    			canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
		    			break;
		    		}
		    		// The base sprite is drawn last, so it stays above the rotated one.
		    		canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
				}else if(daibancount>79){
		    		canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
		    	}else if(daibancount>74){
		    		daibanX[0]=-3.0f*scalerate;
					daibanY[0]=28*scalerate;
					paint.setAlpha(255);
					canvas.save();
		    		// Counts 79 to 75 hide 1/5 up to 5/5 of the sprite from the left.
		    		canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][0].getWidth()*scalerate*(80-daibancount)/5.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][0].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][0].getHeight()*scalerate));
					canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint); 
					canvas.restore();
		    	}
				break;
			case 2 :
				if(daibancount>115){
					daibanX[0]=-3.0f*scalerate;
					daibanY[0]=28*scalerate;
					paint.setAlpha(255);
					canvas.save();
		    		canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][9].getWidth()*scalerate*(daibancount-116)/10.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][9].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][9].getHeight()*scalerate));
					canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint); 
					canvas.restore();
				}else if(daibancount>107){
					// Later phases reuse daibanX/daibanY values stored by earlier phases, so the
					// phases must run in order.
					daibanX[1]=-28.0f*scalerate;
					daibanY[1]=8*scalerate;
					canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint);
					// Counts 115 to 108 give frames 0 to 3. Counts 107 to 78 then cycle frames 4
					// to 8, and counts 77 to 70 play frames 3 to 0.
					canvas.drawBitmap(daibanBit[daibantype][(115-daibancount)/2], daibanX[1], daibanY[1], paint);
				}else if(daibancount>77){
					daibanX[2]=-30.0f*scalerate;
					daibanY[2]=6*scalerate;
					canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint);
					canvas.drawBitmap(daibanBit[daibantype][3], daibanX[1], daibanY[1], paint);
					canvas.drawBitmap(daibanBit[daibantype][(107-daibancount)/2%5+4], daibanX[2], daibanY[2], paint);
				}else if(daibancount>69){
					canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint);
					canvas.drawBitmap(daibanBit[daibantype][(daibancount-70)/2], daibanX[1], daibanY[1], paint);
				}else if(daibancount>64){
					  canvas.save();
		    		    canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][9].getWidth()*scalerate*(69-daibancount)/5.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][9].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][9].getHeight()*scalerate));
		    		    canvas.drawBitmap(daibanBit[daibantype][9], daibanX[0], daibanY[0], paint); 
						canvas.restore();
				}else if(daibancount>50){
		    		// Once the count reaches 64, it jumps straight to 50.
		    		daibancount=50;
		    	}
				break;
			case 3 :
				if(daibancount>115){
					daibanX[0]=-3.0f*scalerate;
					daibanY[0]=28*scalerate;
					paint.setAlpha(255);
					canvas.save();
		    		canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][19].getWidth()*scalerate*(daibancount-116)/10.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][19].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][19].getHeight()*scalerate));
					canvas.drawBitmap(daibanBit[daibantype][19], daibanX[0], daibanY[0], paint); 
					canvas.restore();
				}else if(daibancount>55){
					 canvas.drawBitmap(daibanBit[daibantype][19], daibanX[0], daibanY[0], paint);
				}else if(daibancount>50){
		    		    canvas.save();
		    		    canvas.clipRect(new RectF(daibanX[0]+daibanBit[daibantype][19].getWidth()*scalerate*(55-daibancount)/5.0f,daibanY[0],daibanX[0]+daibanBit[daibantype][19].getWidth()*scalerate,daibanY[0]+daibanBit[daibantype][19].getHeight()*scalerate));
						canvas.drawBitmap(daibanBit[daibantype][19], daibanX[0], daibanY[0], paint); 
						canvas.restore();
		    	}
				break;
			default:
				break;
		    }
			// This matches the save before the translate.
			canvas.restore();
			}
		}
		// Resetting the paint keeps the alpha and colour set here from reaching later draws.
		paint.reset();
	}

	// 对象渲染动画类
    //按 daibancount 倒计时逐帧绘制 daibantype 对应的动画
    private void drawdaibanshang(Canvas canvas, Paint paint) {
        float scalsize = 1.0f;
        float scaleTILE_WIDTH = TILE_WIDTH / scalerate;
        float scaleTILE_HEIGHT = TILE_HEIGHT / scalerate;
        float scalmMapPosX = mMapPosX / scalerate;
        float scalmMapPosY = mMapPosY / scalerate;
        float scalmHeroImageX = mHeroImageX / scalerate;
        float scalmHeroImageY = mHeroImageY / scalerate;

        // Starts from default paint, since earlier callers may have left alpha or color set.
        paint.reset();
        // Counts above 125 only decrement, which delays the start. Types 1 and 3 show nothing
        // until 115.
        if (daibancount > 0) {
            if (daibancount <= 125) {
                // Paired with the restore at the end, so the translate and clip never outlive this
                // call.
                canvas.save();
                //定义绘图坐标起点(相对于总的地图)
                canvas.translate(scalmHeroImageX, scalmHeroImageY);

                //绘图范围裁剪(相对于local坐标)
                if (fugaicheng != null && X1 >= 0 && Y1 >= 0
                        && X2 < fugaicheng[0].length && Y2 < fugaicheng.length) {
                    // Applies only when both cells in row Y1 at columns X1 and X2 are positive.
                    // The clip rectangle is in hero-local coordinates, after the translate.
                    if (fugaicheng[Y1][X2] > 0 &&
                            fugaicheng[Y1][X1] > 0) {
                        canvas.clipRect(new RectF(-100, -100, 150, 65));
                    }
                }

                //绘图矩阵的坐标、比例、旋转等变换(相对于local坐标)
                switch (daibantype) {
                    case 0:
                        // Piece positions live in fields and are set only on the frame where each
                        // piece appears (125, 120, 115, 110, 101). If the count starts below one
                        // of those frames, that piece is drawn from a stale position.
                        if (daibancount == 125) {
                            daibanX[0] = -1 * scalsize;
                            daibanY[0] = 15 * scalsize;
                            paint.setAlpha((int) (255 * 0.2f));
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                        } else if (daibancount > 120) {
                            daibanX[0] -= 10 * scalsize / 4;
                            daibanY[0] -= 10 * scalsize / 4;
                            // Alpha runs from 102 at 124 to 255 at 121. The 0.8f keeps the ratio
                            // in float. Four steps of 2.5 move the piece 10 in total.
                            paint.setAlpha((int) (255 * (0.2f + 0.8f * (125 - daibancount) / 4)));
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                        } else if (daibancount > 115) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            if (daibancount == 120) {
                                daibanX[1] = -1 * scalsize;
                                daibanY[1] = 38 * scalsize;
                                paint.setAlpha((int) (255 * 0.2f));
                                canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            } else {
                                daibanX[1] -= 10 * scalsize / 4;
                                daibanY[1] += 3 * scalsize / 4;
                                // Same ramp as frame 125's piece, offset by 5 frames. Piece 1
                                // slides left 10 and down 3 in total.
                                paint.setAlpha((int) (255 * (0.2f + 0.8f * (120 - daibancount) / 4)));
                                canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            }
                        } else if (daibancount > 110) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            if (daibancount == 115) {
                                daibanX[2] = 24 * scalsize;
                                daibanY[2] = 15 * scalsize;
                                paint.setAlpha((int) (255 * 0.2f));
                                canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            } else {
                                daibanX[2] += 10 * scalsize / 4;
                                daibanY[2] -= 10 * scalsize / 4;
                                // Piece 2 uses bitmap 1 and slides right 10 and up 10 in total.
                                paint.setAlpha((int) (255 * (0.2f + 0.8f * (115 - daibancount) / 4)));
                                canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            }
                        } else if (daibancount > 105) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            if (daibancount == 110) {
                                daibanX[3] = 24 * scalsize;
                                daibanY[3] = 38 * scalsize;
                                paint.setAlpha((int) (255 * 0.2f));
                                canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            } else {
                                daibanX[3] += 10 * scalsize / 4;
                                daibanY[3] += 3 * scalsize / 4;
                                paint.setAlpha((int) (255 * (0.2f + 0.8f * (110 - daibancount) / 4)));
                                canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            }
                        } else if (daibancount > 100) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            daibanX[4] = 35 * scalsize;
                            daibanY[4] = -11 * scalsize;
                            canvas.save();
                            // The right clip edge grows 15 per frame in integer arithmetic, from
                            // 50 at 105 to 110 at 101, wiping piece 4 in from the left.
                            // save/restore keeps this clip off later draws.
                            canvas.clipRect(new RectF(0, -15 * scalsize, (35 + 75 * (106 - daibancount) / 5) * scalsize, 15 * scalsize));
                            canvas.drawBitmap(daibanBit[daibantype][2], daibanX[4], daibanY[4], paint);
                            canvas.restore();
                        } else if (daibancount > 88) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            canvas.drawBitmap(daibanBit[daibantype][2], daibanX[4], daibanY[4], paint);
                        } else if (daibancount > 78) {//淡出
                            // Fade-out from 88 to 79. Each step is that piece's entry slide run
                            // backwards at a tenth of the size. Piece 0 came in with four steps of
                            // -2.5,-2.5 and goes back with ten steps of +1,+1, so pieces 0 to 3
                            // end where they first appeared.
                            daibanX[0] += 10 * scalsize / 10;
                            daibanY[0] += 10 * scalsize / 10;
                            daibanX[1] += 10 * scalsize / 10;
                            daibanY[1] -= 3 * scalsize / 10;
                            daibanX[2] -= 10 * scalsize / 10;
                            daibanY[2] += 10 * scalsize / 10;
                            daibanX[3] -= 10 * scalsize / 10;
                            daibanY[3] -= 3 * scalsize / 10;
                            daibanX[4] -= 9 * scalsize / 10;
                            daibanY[4] += 21 * scalsize / 10;
                            // Integer arithmetic: 255*(count-78)/10 gives 255 at 88 and 25 at 79.
                            paint.setAlpha((int) (255 * (daibancount - 78) / 10));
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            canvas.drawBitmap(daibanBit[daibantype][2], daibanX[4], daibanY[4], paint);
                        } else if (daibancount > 50) {
                            // At 78 the count jumps to 50. After the decrement below, the calls
                            // from 49 down to 1 draw nothing for this type.
                            daibancount = 50;
                        }
                        break;
                    case 1:
                        if (daibancount <= 115) {
                            if (daibancount > 105) {
                                daibanX[1] = -6 * scalsize;
                                daibanY[1] = 30.5f * scalsize;
                                mMatrix.reset();
                                // Index (115-count)/2+1 runs from 1 at 115,114 to 5 at 107,106.
                                // Translating by minus half the scaled size centres the bitmap on
                                // (daibanX[1], daibanY[1]).
                                mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][(115 - daibancount) / 2 + 1].getWidth() * scalsize,
                                        daibanY[1] - 0.5f * daibanBit[daibantype][(115 - daibancount) / 2 + 1].getHeight() * scalsize);
                                mMatrix.preScale(scalsize, scalsize);
                                canvas.drawBitmap(daibanBit[daibantype][(115 - daibancount) / 2 + 1], mMatrix, paint);
                            } else if (daibancount > 89) {
                                // Phase (106-count)%8 is 1 at 105. Phases 5 to 7 (101 to 99 and 93
                                // to 91) match no case and draw nothing. Phase 0 falls on 98 and
                                // 90.
                                switch ((106 - daibancount) % 8) {
                                    case 0:
                                        daibanX[1] = -6 * scalsize;
                                        daibanY[1] = 30.5f * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        // Shadow ellipse 25 by 13 at half alpha, centred 20 below
                                        // the point. paint.reset afterwards makes the bitmap draw
                                        // with default paint, not at alpha 127.
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][5].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][5].getHeight() * scalsize);
                                        canvas.drawBitmap(daibanBit[daibantype][5], mMatrix, paint);
                                        break;
                                    case 1:
                                        daibanX[1] = 0f;
                                        daibanY[1] = 53 * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][6].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][6].getHeight() * scalsize);
                                        mMatrix.preRotate(45, 0.5f * daibanBit[daibantype][6].getWidth() * scalsize, 0.5f * daibanBit[daibantype][6].getHeight() * scalsize); //后两个参数是旋转支点位置。
                                        canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
                                        break;
                                    case 2:
                                        daibanX[1] = 25.5f;
                                        daibanY[1] = 66 * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][6].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][6].getHeight() * scalsize);
                                        mMatrix.preRotate(0, 0.5f * daibanBit[daibantype][6].getWidth() * scalsize, 0.5f * daibanBit[daibantype][6].getHeight() * scalsize); //后两个参数是旋转支点位置。
                                        canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
                                        break;
                                    case 3:
                                        daibanX[1] = 49f;
                                        daibanY[1] = 55 * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][6].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][6].getHeight() * scalsize);
                                        mMatrix.preRotate(-45, 0.5f * daibanBit[daibantype][6].getWidth() * scalsize, 0.5f * daibanBit[daibantype][6].getHeight() * scalsize); //后两个参数是旋转支点位置。
                                        canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
                                        break;
                                    case 4:
                                        daibanX[1] = 60f;
                                        daibanY[1] = 30.5f * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][7].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][7].getHeight() * scalsize);
                                        mMatrix.preRotate(0, 0.5f * daibanBit[daibantype][7].getWidth() * scalsize, 0.5f * daibanBit[daibantype][7].getHeight() * scalsize); //后两个参数是旋转支点位置。
                                        canvas.drawBitmap(daibanBit[daibantype][7], mMatrix, paint);
                                        break;
                                }
                            } else if (daibancount > 79) {
                                daibanX[1] = -6 * scalsize;
                                daibanY[1] = 30.5f * scalsize;
                                paint.setColor(Color.BLACK);
                                // Integer alpha runs from 114 at 89 to 0 at 80. The bitmap index
                                // runs back from 5 at 89,88 to 1 at 81,80, undoing the opening.
                                paint.setAlpha((int) (127 * (daibancount - 80) / 10));
                                canvas.drawOval(new RectF(
                                                daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                        paint);
                                paint.reset();
                                mMatrix.reset();
                                mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][(daibancount - 80) / 2 + 1].getWidth() * scalsize,
                                        daibanY[1] - 0.5f * daibanBit[daibantype][(daibancount - 80) / 2 + 1].getHeight() * scalsize);
                                canvas.drawBitmap(daibanBit[daibantype][(daibancount - 80) / 2 + 1], mMatrix, paint);
                            } else if (daibancount <= 74) {
                                if (daibancount > 50) {
                                    daibancount = 50;
                                }
                            }
                        }
                        break;
                    case 3:
                        if (daibancount <= 115) {
                            if (daibancount > 95) {
                                daibanX[1] = -36 * scalsize;
                                daibanY[1] = 11 * scalsize;
                                // Index (115-count)/2 runs from 0 at 115 to 9 at 96, two frames
                                // each. These lines also set the base position every later branch
                                // moves from.
                                canvas.drawBitmap(daibanBit[daibantype][(115 - daibancount) / 2], daibanX[1], daibanY[1], paint);
                            } else if (daibancount > 91) {
                                // Four frames of rising 1.25 each; frames 91 to 88 sink by the
                                // same amount. daibanY[1] is therefore back at 11 when frame 87
                                // starts.
                                daibanY[1] -= 5 * scalsize / 4;

                                mMatrix.reset();
                                mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                mMatrix.preRotate(0, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);

                                // Frames 95,94 show bitmap 10 and frames 93,92 show bitmap 11.
                                if ((95 - daibancount) / 2 == 0) {
                                    mMatrix.reset();
                                    mMatrix.setTranslate(daibanX[1] + 17 * scalsize, daibanY[1] + 22 * scalsize);
                                    canvas.drawBitmap(daibanBit[daibantype][10], mMatrix, paint);
                                } else {
                                    mMatrix.reset();
                                    mMatrix.setTranslate(daibanX[1] + 20 * scalsize, daibanY[1] + 26 * scalsize);
                                    canvas.drawBitmap(daibanBit[daibantype][11], mMatrix, paint);
                                }
                            } else if (daibancount > 87) {
                                daibanY[1] += 5 * scalsize / 4;
                                mMatrix.reset();
                                mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                mMatrix.preRotate(0, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.save();
                                canvas.translate(daibanX[1] + 15 * scalsize, daibanY[1] + 15 * scalsize);
                                // The canvas rotation of -35 cancels the +35 pre-rotation of piece
                                // 9 about its pivot. Piece 9 therefore looks upright while piece
                                // 12 hangs along the tilted axis.
                                canvas.rotate(-35);

                                mMatrix.reset();
                                mMatrix.setTranslate(-15 * scalsize, -15 * scalsize);
                                mMatrix.preRotate(35, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);
                                // The clip is set after piece 9 is drawn, so only piece 12 is cut.
                                // Its visible length below 11.643 grows by a quarter of the bitmap
                                // height per frame: a quarter at 91, full at 88.
                                canvas.clipRect(new RectF(-0.5f * daibanBit[daibantype][12].getWidth(), 0
                                        , 0.5f * daibanBit[daibantype][12].getWidth()
                                        , 11.643f * scalsize + daibanBit[daibantype][12].getHeight() * scalsize * (92 - daibancount) / 4));//增长长度

                                canvas.drawBitmap(daibanBit[daibantype][12], -0.5f * daibanBit[daibantype][12].getWidth(), 11.643f * scalsize, paint);

                                canvas.restore();
                            } else if (daibancount > 75) {
                                daibanY[1] += 25 * scalsize / 12;
                                daibanX[1] += 40 * scalsize / 12;
                                float startx = daibanX[1] + 15 * scalsize;
                                float starty = daibanY[1] + 15 * scalsize;
                                // The end point slides from x 23 at 87 to 42 at 76. The 19f keeps
                                // the division in float.
                                float endx = (23 + 19f * (87 - daibancount) / 11) * scalsize;
                                float endy = 77 * scalsize;
                                float distance = (float) Math.sqrt((endy - starty) * (endy - starty) + (endx - startx) * (endx - startx));
                                // atan2 gives the angle of the start-to-end vector measured from
                                // +x. Subtracting 90 turns the local +y axis, along which piece 12
                                // is drawn, onto that vector. Example at 87: start (-17.67,
                                // 28.08), end (23, 77), distance about 63.6, degree about -39.7.
                                float degree = (float) Math.toDegrees(Math.atan2(endy - starty, endx - startx)) - 90;

                                canvas.save();
                                canvas.translate(startx, starty);
                                canvas.rotate(degree);
                                mMatrix.reset();
                                mMatrix.setTranslate(-15 * scalsize, -15 * scalsize);
                                mMatrix.preRotate(35, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);
                                //按起点到终点的距离裁剪
                                canvas.clipRect(new RectF(-10 * scalsize, 0
                                        , 10 * scalsize
                                        , distance));
                                canvas.drawBitmap(daibanBit[daibantype][12], -0.5f * daibanBit[daibantype][12].getWidth(), 11.643f * scalsize, paint);
                                canvas.restore();

                                // Index 13 at 87,86 up to 18 at 77,76, two frames per bitmap.
                                canvas.drawBitmap(daibanBit[daibantype][((87 - daibancount) / 2) + 13], 7 * scalsize,
                                        59 * scalsize, paint);
                            } else if (daibancount > 65) {
                                // Ten frames of -4,-2.5 undo the twelve frames of +40/12,+25/12.
                                // This puts piece 9 back at (-36, 11) by frame 66.
                                daibanY[1] -= 25 * scalsize / 10;
                                daibanX[1] -= 40 * scalsize / 10;
                                mMatrix.reset();
                                mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                mMatrix.preRotate(0, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);
                            } else if (daibancount > 55) {
                                // Plays the opening bitmaps backwards: 65,64 show 9, 63,62 show 3,
                                // down to 57,56 showing 0. Frames 55 to 1 draw nothing.
                                switch ((65 - daibancount) / 2) {
                                    case 4:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][4 - 4], mMatrix, paint);
                                        break;
                                    case 3:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][4 - 3], mMatrix, paint);
                                        break;
                                    case 2:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][4 - 2], mMatrix, paint);
                                        break;
                                    case 1:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][4 - 1], mMatrix, paint);
                                        break;
                                    case 0:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);
                                        break;
                                }
                            } else if (daibancount <= 50) {
                                if (daibancount > 50) {
                                    daibancount = 50;
                                }
                            }
                        }
                        break;
                }
                canvas.restore();
            }
            // One step per call, whether or not anything was drawn. The animation ends when the
            // count reaches 0.
            daibancount--;
        }
        // Leaves paint at defaults so the alpha and color set here do not reach the next draw.
        paint.reset();
    }

	/**
	 * 地图的下层动画
	 */
	private void DrawdadonghuaformapIdXia(Canvas canvas,Paint paint)
	{
		//坐标已按缩放率换算，图片按原尺寸绘制
		float scalerate=1.0f;
		float TILE_WIDTHbi=TILE_WIDTH/AnimView.scalerate;
		float TILE_HEIGHTbi=TILE_HEIGHT/AnimView.scalerate;
		
		float  mMapPosXbi=mMapPosX/AnimView.scalerate;
		float  mMapPosYbi=mMapPosY/AnimView.scalerate;
		float mHeroImageXbi=mHeroImageX/AnimView.scalerate;
		float mHeroImageYbi=mHeroImageY/AnimView.scalerate;
		int dadonghuaX=0;
		int dadonghuaY=0;
		float dadonghua_posx=0;
		float dadonghua_posy=0;
		float juliyinxiao=0;
		int tempcount=0,tempcount2=0;
		if(mMap.dadonghuatype!=null)
		{
			// dadonghuaindex needs at least as many rows as dadonghuatype has entries. Types
			// outside 0 to 3 draw nothing.
			for(int k=0;k<mMap.dadonghuatype.length;k++)
			{							
				dadonghuaX=mMap.dadonghuaindex[k][0];
				dadonghuaY=mMap.dadonghuaindex[k][1];
				//地图下层动画首先分类
				switch(mMap.dadonghuatype[k])
				{
					case 0:
						canvas.save();
						// The origin is moved to the bottom-left corner of the tile, so sprites
						// are drawn upward with a negative y.
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						//////////////地上黑影动画///////////////////////////////////////
						mPath.reset();
						mPath.moveTo(0, 0);
						mPath.lineTo(41*scalerate, 21*scalerate);
						mPath.lineTo(247*scalerate-43*scalerate, 21*scalerate);
						mPath.lineTo(247*scalerate, 0);
						mPath.lineTo(247*scalerate, -25*scalerate);
						mPath.lineTo(0, -25*scalerate);
						mPath.close();
						paint.reset();
						paint.setColor(Color.BLACK);
						paint.setAntiAlias(true);//设置画笔的锯齿效果 
						// 153 of 255 is a shadow at about 60% opacity.
						paint.setAlpha(153);
						canvas.drawPath(mPath, paint);					
						// The translate is undone here because the fire and the factory below are
						// placed with absolute coordinates.
						canvas.restore();
						////////////////////火苗动画/////////////////////////////////////////////
						dadonghua_posx=(dadonghuaX*TILE_WIDTHbi+(gongchangBit[0].getWidth()*0.5f-gongchanghuoBit[0].getWidth()*0.5f)*scalerate+mMapPosXbi)/scalerate;
						dadonghua_posy=(dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-43*scalerate+mMapPosYbi)/scalerate;
						mMatrix.reset();
						mMatrix.setTranslate(dadonghua_posx, dadonghua_posy);
						// Each fire frame is held for 2 ticks before advancing.
						tempcount=(int)(syscount/2%gongchanghuoBit.length);
						canvas.drawBitmap(gongchanghuoBit[tempcount], mMatrix, null);
						///地上的工厂动画//////////////////////////////////////////////
						dadonghua_posx=(dadonghuaX*TILE_WIDTHbi+mMapPosXbi)/scalerate;
						dadonghua_posy=(dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-gongchangBit[0].getHeight()*scalerate+mMapPosYbi)/scalerate;
						mMatrix.reset();
						mMatrix.setTranslate(dadonghua_posx, dadonghua_posy);
						canvas.drawBitmap(gongchangBit[0], mMatrix, null);	
	
					break;

					case 1:
						canvas.save();
						
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						//////////////地上黑影动画///////////////////////////////////////
						mPath.reset();				
						mPath.moveTo(0, 29*scalerate);
						mPath.lineTo(120*scalerate, 29*scalerate);
						mPath.lineTo(120*scalerate, 12*scalerate);
						mPath.lineTo(172*scalerate, 12*scalerate);
						mPath.lineTo(172*scalerate, 24*scalerate);
						mPath.lineTo(234*scalerate, 24*scalerate);
						mPath.lineTo(234*scalerate, -1*scalerate);
						mPath.lineTo(0, -1*scalerate);
						mPath.close();
						paint.reset();
						paint.setColor(Color.BLACK);
						paint.setAntiAlias(true);//设置画笔的锯齿效果 
						paint.setAlpha(153);
						canvas.drawPath(mPath, paint);	
						
						mMatrix.reset();
						mMatrix.setTranslate(0, -yunshuBit[3].getHeight()*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yunshuBit[3], mMatrix, null);
						
						//======移动动画 2个===============
						canvas.save();
						Path path=new Path();
						path.addRect(new RectF(110*scalerate, -71*scalerate, 182*scalerate, 0), Path.Direction.CW);
						path.addRect(new RectF(182*scalerate, -65*scalerate, 220*scalerate, -12*scalerate), Path.Direction.CW);
						
						// The moving items are only visible inside the two belt rectangles added
						// above.
						canvas.clipPath(path);
						//音效位置与主角的距离
						float yinxiaox=dadonghuaX*TILE_WIDTHbi+mMapPosXbi+100*scalerate;
						float yinxiaoy=dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi-71*scalerate;					
						// This is the distance from the sound point to the hero, taken at the hero
						// position plus (25,35).
						juliyinxiao=(float)Math.sqrt((25*scalerate+mHeroImageXbi-yinxiaox)*(25*scalerate+mHeroImageXbi-yinxiaox)+(35*scalerate+mHeroImageYbi-yinxiaoy)*(35*scalerate+mHeroImageYbi-yinxiaoy));
						
						for(int j=0;j<2;j++)
						{						
							int m;
							m=k;
							// This is a 70-frame cycle. The j*35 term keeps the two items half a
							// cycle apart, and k*10 puts each map instance on its own phase.
							tempcount2=(int)((syscount+j*35+m*10)%70);
							// For frames 0 to 19 the item rises at x=195, from y=-12 up to y=-71.
							// For frames 20 to 69 it slides left along y=-71, from x=192.8 to
							// x=85.
							if(tempcount2<=19){
							// The sound is posted once per item per cycle, at frame 0, and only
							// while the hero is within 4.5 tiles. mContext must be a
							// SurfaceViewAcitvity or this cast throws.
							if(tempcount2==0&&juliyinxiao<=4.5*TILE_WIDTHbi){
								Message amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(34967);
								 amsg.arg1 = 18;
						         ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);								
					        }
							
							
							dadonghua_posx=195*scalerate;
							dadonghua_posy=(-12-59*tempcount2/19.0f)*scalerate;
							}else
							{
								dadonghua_posx=(195-110*(tempcount2-19)/50.0f)*scalerate;
								dadonghua_posy=-71*scalerate;
							}
							mMatrix.reset();
							mMatrix.setTranslate(dadonghua_posx, dadonghua_posy);
							mMatrix.preScale(scalerate, scalerate);
							canvas.drawBitmap(yunshuBit[0], mMatrix, null);
						}
						canvas.restore();		
						///////转动动画////////////////////////////////////////////////////////////////////
						canvas.save();
						// The rotating part is split across two layers. This pass draws the band
						// from y=-78 down to 0, and the upper pass draws the band from -102 to
						// -78.
						canvas.clipRect(new RectF(0, -78*scalerate, 90*scalerate, 0));
						
						mMatrix.reset();
						mMatrix.setTranslate(18*scalerate, -101*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						// It makes one full turn every 30 frames, which is 12 degrees per frame.
						// The k*2 term offsets each instance.
						mMatrix.preRotate((float)((syscount+k*2)%30)/30.0f*360.0f,yunshuBit[4].getWidth()*0.5f, yunshuBit[4].getHeight()*0.5f);
						canvas.drawBitmap(yunshuBit[4], mMatrix, null);	
						canvas.restore();
						canvas.restore();
					break;
						
					case 2:
						canvas.save();						
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						mMatrix.reset();
						mMatrix.setTranslate(0, -tanceBit[0].getHeight()*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(tanceBit[0], mMatrix, null);
						canvas.restore();
					break;
					
					case 3:						
						canvas.save();						
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						// In this 70-frame cycle, frame 7 shows for the first 4 ticks and frame 6
						// shows for the rest.
						tempcount2=(int)((syscount+k*10)%70);
						if(tempcount2<4)
						{
						mMatrix.reset();
						mMatrix.setTranslate(0, -yingdijidiBit[7].getHeight()*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yingdijidiBit[7], mMatrix, null);
						}else{
						mMatrix.reset();
						mMatrix.setTranslate(0, -yingdijidiBit[6].getHeight()*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yingdijidiBit[6], mMatrix, null);
						}
						
						canvas.restore();
						
					break;
					
					default:
					break;
				}
			}
			
		}
	}
	/**
	 * 地图的上层动画
	 */
	private void DrawdadonghuaformapIdshang(Canvas canvas,Paint paint)
	{
		//坐标已按缩放率换算，图片按原尺寸绘制
		float scalerate=1.0f;
		float TILE_WIDTHbi=TILE_WIDTH/AnimView.scalerate;
		float TILE_HEIGHTbi=TILE_HEIGHT/AnimView.scalerate;
		
		float  mMapPosXbi=mMapPosX/AnimView.scalerate;
		float  mMapPosYbi=mMapPosY/AnimView.scalerate;
		float mHeroImageXbi=mHeroImageX/AnimView.scalerate;
		float mHeroImageYbi=mHeroImageY/AnimView.scalerate;
		
		int dadonghuaX=0;
		int dadonghuaY=0;
		float dadonghua_posx=0;
		float dadonghua_posy=0;
		float juliyinxiao=0;
		
		int tempcount=0;
		if(mMap.dadonghuatype!=null)
		{
			for(int k=0;k<mMap.dadonghuatype.length;k++)
			{							
				dadonghuaX=mMap.dadonghuaindex[k][0];
				dadonghuaY=mMap.dadonghuaindex[k][1];
				//地图上层动画首先分类
				switch(mMap.dadonghuatype[k])
				{
					case 0:
						mMatrix.reset();
						mMatrix.setTranslate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-(gongchangBit[0].getHeight()+gongchangBit[1].getHeight())*scalerate+mMapPosYbi);
						mMatrix.preScale(scalerate, scalerate);						
						canvas.drawBitmap(gongchangBit[1], mMatrix, null);
						
						//音效位置与主角的距离
						float yinxiaox=dadonghuaX*TILE_WIDTHbi+mMapPosXbi+112*scalerate;
						float yinxiaoy=dadonghuaY*TILE_HEIGHTbi+mMapPosYbi;
						juliyinxiao=(float)Math.sqrt((25*scalerate+mHeroImageXbi-yinxiaox)*(25*scalerate+mHeroImageXbi-yinxiaox)+(35*scalerate+mHeroImageYbi-yinxiaoy)*(35*scalerate+mHeroImageYbi-yinxiaoy));
						for(int j=0;j<3;j++)
						{
							// The three stacks sit at x=70, 110 and 150.
							dadonghua_posx=(j*40+70)*scalerate;
							int m;
							m=j;
							// This is a 37-frame cycle with the three stacks 10 frames apart. The
							// height climbs from 150 to 182 over frames 0 to 12, then falls back
							// to 150 by frame 36, so the loop closes smoothly.
							tempcount=(int)((syscount+m*10)%37);
							
							//前12帧上升，之后下降
							if(tempcount<=12){
							dadonghua_posy=(150+tempcount*32.0f/12)*scalerate;
							}
							else
							{
								dadonghua_posy=(182-32.0f*(tempcount-12)/24)*scalerate;
							}
							mMatrix.reset();
							mMatrix.setTranslate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi+dadonghua_posx, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-dadonghua_posy+mMapPosYbi);
							mMatrix.preScale(scalerate, scalerate);
							canvas.drawBitmap(gongchangBit[3], mMatrix, null);
							// Smoke plays during frames 13 to 30, with each image held 2 ticks
							// (index 0 to 8), wrapped to the array length.
							if(tempcount>12&&tempcount<31)///////////烟雾的动画
							{
								mMatrix.reset();
								mMatrix.setTranslate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi+dadonghua_posx-10*scalerate, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-206*scalerate+mMapPosYbi);
								mMatrix.preScale(scalerate, scalerate);
								canvas.drawBitmap(gongchangyanBit[((tempcount-13)/2)%gongchangyanBit.length], mMatrix, null);
								// The sound is posted once per cycle, at the first smoke frame,
								// and only within 4.5 tiles of the hero.
								if(tempcount==13&&juliyinxiao<=4.5f*TILE_WIDTHbi){
									Message amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(34967);
									 amsg.arg1 = 19;
							         ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
								}
							}
							
						}
						
						dadonghua_posx=42*scalerate;
						
						mMatrix.reset();
						mMatrix.setTranslate(dadonghuaX*TILE_WIDTHbi+dadonghua_posx+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi-(gongchangBit[2].getHeight()+65)*scalerate+mMapPosYbi);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(gongchangBit[2], mMatrix, null);
										
					break;

					case 1:
						canvas.save();
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						mMatrix.reset();
						mMatrix.setTranslate(13*scalerate, -163*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yunshuBit[1], mMatrix, null);
						mMatrix.reset();
						mMatrix.setTranslate(182*scalerate, -129*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(yunshuBit[2], mMatrix, null);
										
						canvas.save();
						canvas.clipRect(new RectF(0, -102*scalerate, 90*scalerate, -78*scalerate));

						mMatrix.reset();
						mMatrix.setTranslate(18*scalerate, -101*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						mMatrix.preRotate((float)((syscount+k*2)%30)/30.0f*360.0f,yunshuBit[4].getWidth()*0.5f, yunshuBit[4].getHeight()*0.5f);
						canvas.drawBitmap(yunshuBit[4], mMatrix, null);	
						canvas.restore();
						
						// This is a 50-frame cycle. Smoke shows for the first 18 frames, using
						// image indices 0 to 8.
						tempcount=(int)((syscount+k*18)%50);
						if(tempcount<18)
						{
							mMatrix.reset();
							mMatrix.setTranslate(8*scalerate, -202*scalerate);
							mMatrix.preScale(scalerate, scalerate);
							canvas.drawBitmap(gongchangyanBit[(tempcount/2)%gongchangyanBit.length], mMatrix, null);
						}
						canvas.restore();
					break;
						
					case 2:
						canvas.save();
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						
						mMatrix.reset();
						mMatrix.setTranslate(0, -(tanceBit[1].getHeight()+tanceBit[0].getHeight())*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						canvas.drawBitmap(tanceBit[1], mMatrix, null);	
						
						//旋转的部分
						mMatrix.reset();
						mMatrix.setTranslate(-65*scalerate, -245*scalerate);
						mMatrix.preScale(scalerate, scalerate);
						// It makes one full turn every 90 frames, which is 4 degrees per frame.
						mMatrix.preRotate((float)((syscount+k*5)%90)/90.0f*360.0f,tanceBit[2].getWidth()*0.5f, tanceBit[2].getHeight()*0.5f);
						
						canvas.drawBitmap(tanceBit[2], mMatrix, null);
						canvas.restore();
						 	
					break;
					
					case 3:							
						canvas.save();						
						canvas.translate(dadonghuaX*TILE_WIDTHbi+mMapPosXbi, dadonghuaY*TILE_HEIGHTbi+TILE_HEIGHTbi+mMapPosYbi);
						int count=(int)((syscount+k*10)%70);
						if(count<20)
						{
							mMatrix.reset();
							mMatrix.setTranslate(0, -(yingdijidiBit[7].getHeight()+yingdijidiBit[0].getHeight())*scalerate);
							mMatrix.preScale(scalerate, scalerate);
							// For the first 20 frames of the 70-frame cycle this steps through
							// images 1 to 5, holding each for 4 ticks. Image 0 is shown otherwise.
							canvas.drawBitmap(yingdijidiBit[count/4%5+1], mMatrix, null);
						}
						else
						{
							mMatrix.reset();
							mMatrix.setTranslate(0, -(yingdijidiBit[7].getHeight()+yingdijidiBit[0].getHeight())*scalerate);
							mMatrix.preScale(scalerate, scalerate);
							canvas.drawBitmap(yingdijidiBit[0], mMatrix, null);
						}
						canvas.restore();
						
					break;
					
					default:
					break;
				}
			}
			
		}
	}

	private void DrawHerofeichuanfanhui(Canvas canvas, Paint paint) {
		// 本方法内的偏移量按未缩放的像素计算
		float scalerate = 1.0f;
		float tiletemp = TILE_WIDTH / AnimView.scalerate;
		float tiletemp2 = TILE_HEIGHT / AnimView.scalerate;	
		float mapxx = mMapPosX / AnimView.scalerate;
		float mapyy = mMapPosY / AnimView.scalerate;
		float heroposx = mHeroImageX / AnimView.scalerate;
		float heroposy = mHeroImageY / AnimView.scalerate;
		float feichuanxx=0,feichuanyy=0;
		  
		// Nothing in this method clears dnpcshangflag again, so the setup runs only on a call
		// where it is false.
		if (!dnpcshangflag) {// 判断如果是第一次进入则初始化变量
			dnpcshangflag = true;
			heroStepLock = true;
			feichuanfanhuix = -5 * tiletemp;// 设定飞船起始位置
			feichuanfanhuiy = 0.5f * mScreenHeight / AnimView.scalerate;// 设定飞船起始位置
			jichuangx = feichuanfanhuix;// 机穿框与飞船的起始位置
			jichuangy = feichuanfanhuiy - 35 * scalerate;
			feichuancount = 150;			
		} 

		// feichuancount drives the phases. At 150 the ship flies in. From 149 to 136 the pod
		// lowers. From 135 to 101 the hero is guided in. From 100 to 87 the pod rises. At 86 and
		// below the ship flies off. Changing any bound shifts every later phase.
		if (feichuancount > 149) {	
			// The step is tested before it is taken, so the ship halts 20 pixels or more left of
			// the hero and never passes that point.
			if (feichuanfanhuix + 10 * scalerate <= heroposx - 20* scalerate) {
				feichuanfanhuix = feichuanfanhuix + 10 * scalerate;
				jichuangx = feichuanfanhuix;// 机穿框与飞船的起始位置
				jichuangy = feichuanfanhuiy - 35 * scalerate;
			} else {
				feichuancount = 149;
			}
		}

		else if (feichuancount > 135) { // 136-149代表机穿从飞船下降
			// Fourteen frames (149 to 136) of 4 pixels lower the pod 56 pixels. The rise from 100
			// to 87 undoes this exactly.
			jichuangy = jichuangy + 4 * scalerate;
			feichuancount--;
		} else if (feichuancount > 100) {	
			// In this phase the count only drops on frames when dnpcdrawflag is set and the hero
			// is inside the band (feichuanfanhuiy-41, feichuanfanhuiy-23]. Otherwise it holds, so
			// the phase ends only after 35 such frames.
			if (dnpcdrawflag) {// 角色仍在地图上时，引导角色走进机穿			
				if (heroposy > feichuanfanhuiy - 23 * scalerate) {	// 角色在机穿下方，向上走				
					mIskeyLeft = mIskeyRight = mIskeyDown = false;
					mIskeyUp = true;				
				} else if (heroposy > feichuanfanhuiy - 41 * scalerate) {// 角色已到达机穿，所有方向停止				
					mIskeyLeft = mIskeyRight = mIskeyDown = mIskeyUp = false;			
					feixingtofeichuan = false;
					feichuancount--;				
				} else { // 角色在机穿上方，向下走
					mIskeyLeft =mIskeyRight= mIskeyUp=false;
					mIskeyDown=true;				
				}			
			} 
		}		
		  else if (  feichuancount >86) { 
		  jichuangy = jichuangy - 4 * scalerate; 
		  // The hero stops being drawn at 93, after the pod has risen 8 frames (32 pixels), while
		  // the rise continues to 87.
		  if (feichuancount == 93) {
		  dnpcdrawflag = false; 
		  } 
		  feichuancount--;	
			  } 
			  else {
		  if (feichuanfanhuix<= mScreenWidth + 150
		 * scalerate) { 
			  feichuanfanhuix = feichuanfanhuix + 15* scalerate; //飞船飞出屏幕
			  jichuangx = feichuanfanhuix;//机穿框与飞船的起始位置
			  jichuangy = feichuanfanhuiy - 35 * scalerate; } 
		  else{ feixingtofeichuan =false; feichuanfanhuiflag = false;
		 heroStepLock = false; isReadyToExit = true; } }
		
		//绘制小机穿	相对游戏地图。长画布不需要计算
			  canvas.save();canvas.translate(feichuanfanhuix -20* scalerate+ feichuanxx,feichuanfanhuiy+ 25* scalerate + feichuanyy);
			  canvas.rotate((float)90);
			  mMatrix.reset();mMatrix.setTranslate(-100*scalerate-0.5f*zoudaofeichuanBit[7].getWidth(),12*scalerate-0.5f*zoudaofeichuanBit[7].getHeight());
			  	// One full turn every 18 frames. The second wheel is offset 20 degrees so the pair
			  	// does not rotate in lockstep.
			  	mMatrix.preRotate((float)(syscount%18)/18*360,0.5f*zoudaofeichuanBit[7].getWidth(),0.5f*zoudaofeichuanBit[7].getHeight());
			  	canvas.drawBitmap(zoudaofeichuanBit[7], mMatrix, null);
			  	mMatrix.reset();mMatrix.setTranslate(100*scalerate-0.5f*zoudaofeichuanBit[7].getWidth(),12*scalerate-0.5f*zoudaofeichuanBit[7].getHeight());
			  	mMatrix.preRotate((float)(syscount%18)/18*360+20,0.5f*zoudaofeichuanBit[7].getWidth(),0.5f*zoudaofeichuanBit[7].getHeight());
			  	canvas.drawBitmap(zoudaofeichuanBit[7], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(-zoudaofeichuanBit[5].getWidth(),-0.5f*zoudaofeichuanBit[5].getHeight());
				canvas.drawBitmap(zoudaofeichuanBit[5], mMatrix, null);
				// Mirroring about the bitmap's right edge draws the other half, so the bitmap
				// holds only one side of a symmetric part.
				mMatrix.preScale(-1.0f, 1.0f,zoudaofeichuanBit[5].getWidth(), 0);
				canvas.drawBitmap(zoudaofeichuanBit[5], mMatrix, null);
			  	canvas.restore();
			  	canvas.save();
			  	canvas.translate(feichuanfanhuix + feichuanxx, feichuanfanhuiy + feichuanyy);
			  	canvas.rotate((float)90);		  		  	
			  	mMatrix.reset();mMatrix.setTranslate(40*scalerate-0.5f*zoudaofeichuanBit[3].getWidth(),-73*scalerate-0.5f*zoudaofeichuanBit[3].getHeight());
			    canvas.drawBitmap(zoudaofeichuanBit[3], mMatrix, null);
			      	
			    
			    mMatrix.reset();mMatrix.setTranslate(83*scalerate-0.5f*zoudaofeichuanBit[4].getWidth(),43*scalerate-0.5f*zoudaofeichuanBit[4].getHeight());
			    canvas.drawBitmap(zoudaofeichuanBit[4], mMatrix, null);
			  	
			    mMatrix.reset();mMatrix.setTranslate(-100*scalerate-0.5f*zoudaofeichuanBit[1].getWidth(),12*scalerate-0.5f*zoudaofeichuanBit[1].getHeight());
			  	mMatrix.preRotate((float)(syscount%18)/18*360,0.5f*zoudaofeichuanBit[1].getWidth(),0.5f*zoudaofeichuanBit[1].getHeight());
			  	canvas.drawBitmap(zoudaofeichuanBit[1], mMatrix, null);
			  	mMatrix.reset();mMatrix.setTranslate(100*scalerate-0.5f*zoudaofeichuanBit[1].getWidth(),12*scalerate-0.5f*zoudaofeichuanBit[1].getHeight());
			  	mMatrix.preRotate((float)(syscount%18)/18*360+20,0.5f*zoudaofeichuanBit[1].getWidth(),0.5f*zoudaofeichuanBit[1].getHeight());
			  	canvas.drawBitmap(zoudaofeichuanBit[1], mMatrix, null);

			  	
			  	mMatrix.reset();mMatrix.setTranslate(-22*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	// Frame offsets 3, 6 and 8 keep neighbouring flames on different images.
			  	canvas.drawBitmap(huoyanBitmap[(int)(syscount%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(-19*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	mMatrix.preRotate(13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+3)%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(-25*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	mMatrix.preRotate(-13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+6)%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(22*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+3)%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(19*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	mMatrix.preRotate(-13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+6)%huoyanBitmap.length)], mMatrix, null);
			  	mMatrix.reset();
			  	mMatrix.setTranslate(25*scalerate-0.5f*huoyanBitmap[0].getWidth(),136*scalerate-0.5f*huoyanBitmap[0].getHeight());
			  	mMatrix.preRotate(13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
			  	canvas.drawBitmap(huoyanBitmap[(int)((syscount+8)%huoyanBitmap.length)], mMatrix, null);
			  	canvas.restore();
			       //VIP 使用八号图
			  	 Bitmap tempfc;
			  	 if(((MainActivity)MainActivity.mMainContext).isvipflag==true)
			  	 {
			  		 Log.i("TESTVIP", "2");
			  		 tempfc=zoudaofeichuanBit[8];
			  	 }
			  	 else
			  	 {
			  	//否则就是默认飞船
			  	  tempfc=zoudaofeichuanBit[0];
			  	 }
			  	
			   //绘制大飞船			  	
			  	mMatrix.reset();mMatrix.setTranslate(feichuanfanhuix-tempfc.getWidth()+ feichuanxx,feichuanfanhuiy-0.5f*tempfc.getHeight()+ feichuanyy);
			  	mMatrix.preRotate((float)90,tempfc.getWidth(),0.5f*tempfc.getHeight());
		    	canvas.drawBitmap(tempfc, mMatrix, null);
		    	// Same mirroring as the pod. The translate puts the mirror axis at
		    	// feichuanfanhuix, so the ship is centred on it.
		    	mMatrix.preScale(-1.0f, 1.0f,tempfc.getWidth(),0);
		    	canvas.drawBitmap(tempfc, mMatrix, null);
		          
		    	//添加小机穿到飞船下方
		    	mMatrix.reset();mMatrix.setTranslate(jichuangx-0.5f*zoudaofeichuanBit[2].getWidth()+ feichuanxx,jichuangy-0.5f*zoudaofeichuanBit[2].getHeight()+ feichuanyy);		    
		    	// The rotation pivot's y moves with the pod. At rest jichuangy is
		    	// feichuanfanhuiy-35, so the pivot is 78; after the 56-pixel descent it is 22.
		    	mMatrix.preRotate((float)90,0.5f*zoudaofeichuanBit[2].getWidth() ,(feichuanfanhuiy-35*scalerate)+78 * scalerate-jichuangy);//这个需要看机穿图的效果
		    	canvas.drawBitmap(zoudaofeichuanBit[2], mMatrix, null);
		
	}
	private void drawtanluxunbao(Canvas canvas, Paint paint) {
		// 本方法内的偏移量按未缩放的像素计算
		float scalerate = 1.0f;
		float tiletemp = TILE_WIDTH / AnimView.scalerate;
		float tiletemp2 = TILE_HEIGHT / AnimView.scalerate;	
		float mapxx = mMapPosX / AnimView.scalerate;
		float mapyy = mMapPosY / AnimView.scalerate;
		float heroposx = mHeroImageX / AnimView.scalerate;
		float heroposy = mHeroImageY / AnimView.scalerate;
		
		//探路天赋，仅在 maptype 为 0 的地图上显示
		if(allgift[15]!=-1&&mMap.maptype==0)
		{
			for(int i=0;i<MainActivity.duiSeq.length;i++)
			{
				NpcHero nn=MainActivity.DNPC.get(MainActivity.duiSeq[i]);
				if(nn.mGift.gifts!=null)
				{
				
					int k=0;
					for( k=0;k<nn.mGift.gifts.length;k++)
					{
						// Each talent has three gift values. Values 46 to 48 give (gift-1)/3 = 15.
						// The loop leaves k below the length only when such a gift was found.
						if((nn.mGift.gifts[k]-1)/3==15)
						{
							break;
						}
					}
				
					if(k<nn.mGift.gifts.length)
					{
						// Each party slot i uses its first entry at i*5. So allHerosXY must hold
						// at least 5*(duiSeq.length-1)+1 entries.
						float ssx=allHerosXY.get(i*5).ImageX/AnimView.scalerate;
						float ssy=allHerosXY.get(i*5).ImageY/AnimView.scalerate;
						
						mMatrix.reset();
						mMatrix.setTranslate( ssx+ 11.5f* scalerate, ssy-50* scalerate);		    	
						mMatrix.preRotate((int)((syscount)%360)+ 90,0.5f*tanluBit[1].getWidth(),0.5f*tanluBit[1].getHeight());
						canvas.drawBitmap(tanluBit[1], mMatrix, null);								
						// Triangle wave over 30 frames that fades in and out. For example, 20
						// folds to 10, giving alpha 170. The i*10 offset keeps party members out
						// of step.
						int tempaa=(int) ((syscount+i*10)%30);
						if(tempaa>15)
						{
							tempaa=30-tempaa;
						}
						paint.setAlpha((int)(((float)tempaa/15.0f)*255));
						canvas.drawBitmap(tanluBit[2], ssx + 11.5f* scalerate, ssy-50* scalerate, paint);
						// A new angle is taken only at the start of each 25-frame pulse, so the
						// markers keep a fixed heading while they travel out.
						if((int)(syscount%25)==0)// 张图每次运动完成时，图像调整一个角度
					    {
						 tanludegreed = (int)((syscount)%360);//改变图片旋转角度 
					    }
						// The radius grows from 14 to about 51 over the pulse while alpha falls
						// from 255 to about 58. At frame 24 the radius is 49.52.
						float tanlutouscale=14+((float)((syscount)%25)/25)*37;
						
						mMatrix.reset();
						// x uses sin and y uses -cos, so angle 0 points up on screen. The second
						// marker at +180 is its mirror through the centre.
						mMatrix.setTranslate(25 * scalerate + ssx + tanlutouscale * scalerate * (float) Math.sin(tanludegreed / 180f * Math.PI)-0.5f*tanluBit[0].getWidth(), 
								             ssy-36.5f* scalerate - tanlutouscale * scalerate * (float) Math.cos(tanludegreed / 180f * Math.PI)-0.5f*tanluBit[0].getHeight());
						mMatrix.preRotate(tanludegreed+90, 0.5f*tanluBit[0].getWidth(), 0.5f*tanluBit[0].getHeight());
						paint.setAlpha((int)(255-(205.0f*(float)((syscount)%25))/25.0f));
						canvas.drawBitmap(tanluBit[0], mMatrix, paint);
						
						 mMatrix.reset();
						 float tempdegreed=tanludegreed+180;
						 mMatrix.setTranslate(25* scalerate + ssx + tanlutouscale* scalerate * (float) Math.sin(tempdegreed / 180f * Math.PI)-0.5f*tanluBit[0].getWidth(),
								              ssy-36.5f* scalerate - tanlutouscale* scalerate * (float) Math.cos(tempdegreed / 180f * Math.PI)-0.5f*tanluBit[0].getHeight());			
						 mMatrix.preRotate(tempdegreed+90,0.5f*tanluBit[0].getWidth(),0.5f*tanluBit[0].getHeight());
						 canvas.drawBitmap(tanluBit[0], mMatrix, paint);
					}
				}
			}
		}
		
			// The seeking marker is drawn only while baoxiangindex holds at least one entry.
			if(allgift[16]!=-1&&baoxiangindex!=null&&baoxiangindex.size()>0)
			{
				for(int i=0;i<MainActivity.duiSeq.length;i++)
				{
					NpcHero nn=MainActivity.DNPC.get(MainActivity.duiSeq[i]);
					if(nn.mGift.gifts!=null)
					{
					
						int k=0;
						for( k=0;k<nn.mGift.gifts.length;k++)
						{
							if((nn.mGift.gifts[k]-1)/3==16)
							{
								break;
							}
						}
					
						if(k<nn.mGift.gifts.length)
						{
							float ssx=allHerosXY.get(i*5).ImageX/AnimView.scalerate;
							float ssy=allHerosXY.get(i*5).ImageY/AnimView.scalerate;
							// Clears the alpha left by the pathfinding pulse. The seeking icons
							// themselves are drawn with no paint.
							paint.reset();
							canvas.drawBitmap(xunbaoBit[0], ssx-4.5f* scalerate, ssy-59* scalerate, null);
							
							mMatrix.reset();
							mMatrix.setTranslate( ssx, ssy-54.5f* scalerate);		    	
							mMatrix.preRotate((float)((syscount)%40)/40*360,0.5f*xunbaoBit[1].getWidth(),0.5f*xunbaoBit[1].getHeight());
							canvas.drawBitmap(xunbaoBit[1], mMatrix, null);
							
							
						}
					}
				}
			}
		
		
		// The caller's paint is always left at defaults, whichever branches ran.
		paint.reset();
	}

	/**
	 * Draws the lower layer of animated map tiles, then records heroes entering special tiles,
	 * then draws the grass effects started by those entries.
	 */
	private void Drawdongtaidituxia(Canvas canvas, Paint paint) {
		// Everything below is drawn in unscaled units, so offsets use a rate of 1
		float scalerate = 1.0f;

		float twidth = TILE_WIDTH / AnimView.scalerate;
		float theight = TILE_HEIGHT / AnimView.scalerate;

		float fix_mMapPosX = mMapPosX / AnimView.scalerate;
		float fix_mMapPosY = mMapPosY / AnimView.scalerate;

		float fixheroX = mHeroImageX / AnimView.scalerate;
		float fixheroY = mHeroImageY / AnimView.scalerate;

		if (mMap.dongtaidituIdXia != null) {
			for (int Ti = 0; Ti < mMap.dongtaidituIdXia.length; Ti++) {
				float faxingqiquX = mMap.dongtaidituIdXia[Ti][0] * twidth
						+ fix_mMapPosX;
				float faxingqiquY = mMap.dongtaidituIdXia[Ti][1] * theight
						+ fix_mMapPosY;

				if (mMap.dongtaiditutypeXia == null) {
					canvas.drawBitmap(
							this.dongtaidituxiaBit[Ti][(int) ((syscount + Ti
									* 3) / 5.0) % mMap.dongtaidituStrXia[Ti].length],
							(float) faxingqiquX, (float) faxingqiquY, paint);
					continue;
				}
				switch (mMap.dongtaiditutypeXia[Ti]) {
				case 10:
				case 13:
					if (this.dongtaiditucountXia[Ti] <= 0) {
						// An idle tile starts a new 200-tick run with 1% chance per tick. It gets
						// a random heading in degrees, a turn direction of ±1 and a start point
						// within one tile of its anchor.
						if (Math.random() > 0.99) {
							this.dongtaiditucountXia[Ti] = (200);
							this.dongtaiditucaseXia[Ti] = (int) (360 * Math
									.random());
							if (Math.random() > 0.5)
								this.dongtaiditufangxiangXia[Ti] = 1;
							else {
								this.dongtaiditufangxiangXia[Ti] = -1;
							}
							this.dongtaidituXYXia[Ti][0] = mMap.dongtaidituIdXia[Ti][0]
									* twidth
									+ (float) (1.0 - 2.0 * Math.random())
									* twidth;
							this.dongtaidituXYXia[Ti][1] = mMap.dongtaidituIdXia[Ti][1]
									* theight
									+ (float) (1.0 - 2.0 * Math.random())
									* theight;
						}
					}
					if (this.dongtaiditucountXia[Ti] > 0) {
						// The clamp keeps tanxiaoqian at 0 or above, so the first frame index is
						// never negative.
						if (this.dongtaiditucountXia[Ti] > 200) {
							this.dongtaiditucountXia[Ti] = 200;
						}
						int tanxiaoqian = 200 - this.dongtaiditucountXia[Ti];
						mMatrix.reset();
						mMatrix.setTranslate(this.dongtaidituXYXia[Ti][0]
								+ fix_mMapPosX, this.dongtaidituXYXia[Ti][1]
								+ fix_mMapPosY);
						// preRotate turns the bitmap about its own centre before the translation
						// places it.
						mMatrix.preRotate(dongtaiditucaseXia[Ti],
								0.5f * this.dongtaidituxiaBit[Ti][0].getWidth(),
								0.5f * this.dongtaidituxiaBit[Ti][0].getHeight());
						// The phases count down from 200. 200..186 shows frames 0-4. 185..101
						// loops frames 5-8 while moving 2.5 per tick. 100..86 shows frames 9-13.
						// 85..76 draws nothing and moves 6 per tick. 61..15 repeat the first
						// steps, and 15..2 show frames 9-13 again. The bitmap row needs at least
						// 14 frames.
						if (this.dongtaiditucountXia[Ti] > 185)
							canvas.drawBitmap(this.dongtaidituxiaBit[Ti][tanxiaoqian / 3],
									mMatrix, paint);
						else if (this.dongtaiditucountXia[Ti] > 100) {
							canvas.drawBitmap(this.dongtaidituxiaBit[Ti][(186 - this.dongtaiditucountXia[Ti]) / 3 % 4 + 5],
									mMatrix, paint);
							// A heading of 0 moves straight up, since y uses -cos.
							this.dongtaidituXYXia[Ti][0] += 2.5f
									* scalerate
									* (float) Math.sin(this.dongtaiditucaseXia[Ti]
											/ 180.0f * 3.141592653589793);
							this.dongtaidituXYXia[Ti][1] += (-2.5f)
									* scalerate
									* (float) Math.cos(this.dongtaiditucaseXia[Ti]
											/ 180.0f * 3.141592653589793);

						} else if (this.dongtaiditucountXia[Ti] > 85) {
							canvas.drawBitmap(
									this.dongtaidituxiaBit[Ti][(100 - this.dongtaiditucountXia[Ti]) / 3 % 5 + 9],
									mMatrix, paint);
							// At tick 86 the run ends early 46% of the time. Because the count is
							// then 0, the decrement below is skipped.
							if (this.dongtaiditucountXia[Ti] == 86
									&& Math.random() > 0.54f)
								this.dongtaiditucountXia[Ti] = 0;
						} else if (this.dongtaiditucountXia[Ti] > 75) {
							this.dongtaidituXYXia[Ti][0] += (6.0f * scalerate)
									* (float) Math
											.sin(this.dongtaiditucaseXia[Ti] / 180.0f
													* 3.141592653589793);
							this.dongtaidituXYXia[Ti][1] += (-6.0f * scalerate)
									* (float) Math
											.cos(this.dongtaiditucaseXia[Ti] / 180.0f
													* 3.141592653589793);
						} else if (this.dongtaiditucountXia[Ti] > 60)
							canvas.drawBitmap(this.dongtaidituxiaBit[Ti][(75 - this.dongtaiditucountXia[Ti]) / 3],
									mMatrix, paint);
						else if (this.dongtaiditucountXia[Ti] > 15) {
							canvas.drawBitmap(this.dongtaidituxiaBit[Ti][(60 - this.dongtaiditucountXia[Ti]) / 3 % 4 + 5],
									mMatrix, paint);
							this.dongtaidituXYXia[Ti][0] += 2.5f
									* scalerate
									* (float) Math.sin(this.dongtaiditucaseXia[Ti]
											/ 180.0f * 3.141592653589793);
							this.dongtaidituXYXia[Ti][1] += (-2.5f)
									* scalerate
									* (float) Math.cos(this.dongtaiditucaseXia[Ti]
											/ 180.0f * 3.141592653589793);
						} else if (this.dongtaiditucountXia[Ti] > 1) {
							canvas.drawBitmap(
									this.dongtaidituxiaBit[Ti][(15 - this.dongtaiditucountXia[Ti]) / 3 % 5 + 9],
									mMatrix, paint);
						}
						// The turn direction flips at 140, 80 and 25, so the path sways.
						if (this.dongtaiditucountXia[Ti] > 140) {
							this.dongtaiditucaseXia[Ti] += this.dongtaiditufangxiangXia[Ti];
						} else if (this.dongtaiditucountXia[Ti] > 80) {
							this.dongtaiditucaseXia[Ti] -= this.dongtaiditufangxiangXia[Ti];
						} else if (this.dongtaiditucountXia[Ti] > 25) {
							this.dongtaiditucaseXia[Ti] += this.dongtaiditufangxiangXia[Ti];
						} else {
							this.dongtaiditucaseXia[Ti] -= this.dongtaiditufangxiangXia[Ti];
						}
					}
					if (this.dongtaiditucountXia[Ti] > 0) {
						this.dongtaiditucountXia[Ti] -= 1;
					}
					break;
				case 11:
					// This gives the ping-pong order 0,1,2,2,1,0, each held 5 ticks.
					int tgong = (int) (syscount / 5.0) % 6;
					if (tgong > 2) {
						tgong = 5 - tgong;
					}
					canvas.drawBitmap(this.dongtaidituxiaBit[Ti][tgong],
							(float) faxingqiquX, (float) faxingqiquY, paint);
					break;
				case 12:
					canvas.save();

					canvas.translate(faxingqiquX, faxingqiquY + theight);
					// This resets the caller's paint, and later draws see the reset state.
					paint.reset();
					// -16777216 is opaque black, and alpha 153 makes it a translucent shadow.
					paint.setColor(-16777216);
					paint.setAntiAlias(true);
					paint.setAlpha(153);
					canvas.drawOval(new RectF(0.0f, -40.0f * scalerate,
							112.0f * scalerate, 11.0f * scalerate), paint);
					canvas.drawOval(new RectF(114.0f, -18.0f * scalerate,
							125.0f * scalerate, -10.0f * scalerate), paint);
					canvas.restore();

					paint.reset();
					canvas.drawBitmap(dongtaidituxiaBit[Ti][2], faxingqiquX,
							faxingqiquY - 4.0f * scalerate, paint);

					canvas.save();
					RectF clipRect = new RectF(33.0f * scalerate + faxingqiquX,
							faxingqiquY + theight - 93.0f * scalerate,
							80.0f * scalerate + faxingqiquX, 41.0f * scalerate
									+ faxingqiquY);
					canvas.clipRect(clipRect);
					// Eight copies spaced 13 apart scroll up by syscount % 13, so the strip
					// repeats without a seam every 13 ticks.
					for (int rt = 0; rt < 8; rt++) {
						canvas.drawBitmap(
								dongtaidituxiaBit[Ti][0],
								34.0f * scalerate + faxingqiquX,
								faxingqiquY
										+ theight
										- (rt * 13 + 3) * scalerate
										- (float) (syscount % 13.0) * scalerate,
								paint);
					}
					canvas.restore();
					// Frame 1 is aligned to the tile bottom and drawn over the clipped strip.
					canvas.drawBitmap(dongtaidituxiaBit[Ti][1], faxingqiquX,
							faxingqiquY + theight
									- dongtaidituxiaBit[Ti][1].getHeight(),
							paint);
					break;
				default:
					canvas.drawBitmap(
							this.dongtaidituxiaBit[Ti][(int) ((syscount + Ti * 3) / 5.0)
									% mMap.dongtaidituStrXia[Ti].length],
							(float) faxingqiquX, (float) faxingqiquY, paint);
				}
			}
		}
		if (mMap.teshucheng != null) {
			for (int i = 0; i < MainActivity.duiSeq.length; i++) {
				// Each party member's hero is at index i*5.
				float tX = allHerosXY.get(0 + i * 5).ImageX / AnimView.scalerate;
				float tY = allHerosXY.get(0 + i * 5).ImageY / AnimView.scalerate;

				int xitongfenxiX1, xitongfenxiX2, xitongfenxiY1, xitongfenxiY2;
				// A 20x20 probe box at offsets 15..35 and 40..60 counts only when it lies in one
				// 50-unit cell. An x offset of 20 gives 35/50=0 and 55/50=1, so it does not count.
				xitongfenxiX1 = (int) ((tX - fix_mMapPosX + 15.0f) / (50.0f * scalerate));
				xitongfenxiY1 = (int) ((tY - fix_mMapPosY + 40.0f) / (50.0f * scalerate));
				xitongfenxiX2 = (int) ((tX - fix_mMapPosX + 35.0f) / (50.0f * scalerate));
				xitongfenxiY2 = (int) ((tY - fix_mMapPosY + 60.0f) / (50.0f * scalerate));

				if ((xitongfenxiX1 == xitongfenxiX2)
						&& (xitongfenxiY1 == xitongfenxiY2)
						&& (mMap.teshucheng[xitongfenxiY1][xitongfenxiX1] > 0)) {
					if (this.animnpctypecount[i] > 0) {
						// The counter is 3 only on the first tick on a special tile, so each entry
						// adds one effect. Leaving the tile resets it.
						if (this.animnpctypecount[i] == 3) {
							this.caocongDelay.add(17);
							Point mubiaofangsuo = new Point(
									xitongfenxiX1, xitongfenxiY1);
							this.caocongPoints.add(mubiaofangsuo);
						}
						this.animnpctypecount[i] -= 1;
					}
				} else {
					this.animnpctypecount[i] = 3;
				}

			}
		}

		for (int i = 0; i < this.caocongDelay.size(); i++) {
			Integer gaodu = caocongDelay.get(i);
			if (gaodu > 0) {
				Point mbfs = caocongPoints.get(i);
				// Delays and points are parallel lists. A delay of 17 maps to frame 0, and 6..8
				// maps to frame 3.
				if (this.caocongBit[0] != null && gaodu >= 6) {
					canvas.drawBitmap(this.caocongBit[(5 - gaodu / 3) % 4],
							(float) (mbfs.x * twidth + fix_mMapPosX),
							(float) (mbfs.y * theight + fix_mMapPosY),
							paint);
				}
			}
		}
	}

	/**
	 * Draws each online player's ship for map 5 only, as a per-frame state machine. chuxianDelay
	 * above 0 runs the arrival, xiaoshiDelay from 140 down to 2 runs the departure, and 0 means
	 * docked. feichuanjieduan holds the phase: 0 rise, 1 steer, 2 turn level, 3 land, 4 docked, 5
	 * leaving.
	 */
	private void DrawOLPlayers(Canvas canvas) {
		try {
			if (mMap.mapId == 5 && MainActivity.olplayers.size() > 0)
			{
				// 修正缩放比例相应的参数
				float logicrate = 1.0f;
				// Converts screen-scale values into view units. logicrate stays 1, so logical
				// offsets are used as they are.
				float viewTilex =TILE_WIDTH / scalerate;
				float viewTiley = TILE_HEIGHT / scalerate;
				float viewMapx = mMapPosX / scalerate;
				float viewMapy = mMapPosY / scalerate;
				float viewherox = mHeroImageX / scalerate;
				float viewherotoy = mHeroImageY / scalerate;
				for (int i = 0; i < MainActivity.olplayers.size(); i++)
				{
					OLPLAYER otherplayer = MainActivity.olplayers.get(i);
					if (otherplayer.feichuanindex!=-1)
					{
						if (otherplayer.chuxianDelay>0)
						{
							if(otherplayer.chuxianDelay>100){
								Log.i("STEP", "jieduan:0");
								otherplayer.chuxianDelay=100;
								switch(otherplayer.feichuanindex%4){
									case 0:
										otherplayer.endX=3*viewTilex;
										otherplayer.startX=9.5f*viewTilex;
										otherplayer.indexX[0]=5;otherplayer.indexX[1]=5;
										break;
									case 1:
										otherplayer.endX=10*viewTilex;
										otherplayer.startX=16.5f*viewTilex;
										otherplayer.indexX[0]=12;otherplayer.indexX[1]=12;
										break;
									case 2:
										otherplayer.endX=26*viewTilex;
										otherplayer.startX=19.5f*viewTilex;	
										otherplayer.indexX[0]=23;otherplayer.indexX[1]=23;
										break;
									case 3:
										otherplayer.endX=33*viewTilex;
										otherplayer.startX=26.5f*viewTilex;	
										otherplayer.indexX[0]=30;otherplayer.indexX[1]=30;
										break;
								}
								// Rows of 12 ships are 20 tiles apart, and every 4 ships inside a
								// row move 6 tiles down. For example, index 17 gives (1*20 + 13 +
								// 1*6) = 39 tiles.
								otherplayer.endY=((otherplayer.feichuanindex/12)*20+13+(otherplayer.feichuanindex%12)/4*6)*viewTiley;
								otherplayer.startY=otherplayer.endY+mScreenHeight+otherplayer.feichuanindex%2*5*viewTiley;
								// If the computed start would already be visible, between 5 tiles
								// above the top and the bottom edge, it is pushed below the screen
								// so the ship always enters from off-screen.
								if(otherplayer.startY+viewMapy<mScreenHeight+otherplayer.feichuanindex%2*5*viewTiley&&otherplayer.startY+viewMapy>-5f*viewTiley){
									otherplayer.startY=mScreenHeight+(otherplayer.feichuanindex+1)*5*viewTiley-viewMapy;
								}
								otherplayer.x=otherplayer.startX;
								otherplayer.y=otherplayer.startY;
								otherplayer.v_y=-7.5f*logicrate;
								otherplayer.degreespeed=36f;
								otherplayer.yinying_x=-28f;
								otherplayer.yinying_y=23f;
								// indexX and indexY are the two collision cells (one column, two
								// rows) that the parked ship blocks and that departure clears.
								otherplayer.indexY[0]=(int) (otherplayer.endY/viewTiley)+1;
								otherplayer.indexY[1]=otherplayer.indexY[0]+1;
								otherplayer.wolundegree=(int)(360*Math.random());
							}
							if(otherplayer.feichuanjieduan==0){
								if(otherplayer.y>otherplayer.endY+viewTiley*3){
									otherplayer.y+=otherplayer.v_y;
								}else{
									otherplayer.feichuanjieduan=1;
									Log.i("STEP", "jieduan:1");
									otherplayer.v_y=-7.5f*logicrate;
									if(otherplayer.startX>otherplayer.endX){
										otherplayer.v_x=-1;
										otherplayer.tempx=otherplayer.endX+viewTilex*0.8f;
										otherplayer.tempy=otherplayer.endY-1*viewTiley;
									}else{
										otherplayer.v_x=1;
										otherplayer.tempx=otherplayer.endX-viewTilex*0.8f;
										otherplayer.tempy=otherplayer.endY-1*viewTiley;
									}
									otherplayer.y=otherplayer.endY+viewTiley*3;
								}
								otherplayer.jichuangX=otherplayer.x;
								otherplayer.jichuangY=otherplayer.y-35f*logicrate;
							}
							if(otherplayer.feichuanjieduan==1){
								// The +90 makes 0 degrees point up (screen y grows downward). This
								// matches the x += sin, y -= cos steps below.
								float tempdegreef = (float) Math.toDegrees(Math.atan2(otherplayer.tempy - otherplayer.y,
													 otherplayer.tempx - otherplayer.x)) + 90.0f;
								if(otherplayer.v_x>0){
									if(otherplayer.degree+1.0f<=tempdegreef){
										otherplayer.degree+=1.0f;
									}else{
										otherplayer.degree=tempdegreef;
									}
								}else{
									// When flying left the heading must stay negative, so a
									// positive target angle is replaced by -90.
									if(tempdegreef>0){
										tempdegreef=-90f;
									}
									if(otherplayer.degree-1.0f>=tempdegreef){
										otherplayer.degree-=1.0f;
									}else{
										otherplayer.degree=tempdegreef;
									}
								}
								if(otherplayer.v_x>0){
									if(otherplayer.x>=otherplayer.tempx){
										otherplayer.x=otherplayer.tempx;
									}else{
										otherplayer.x+=3.5f*logicrate*(float)Math.sin(otherplayer.degree/180f*Math.PI);
									}
								}else{
									if(otherplayer.x<=otherplayer.tempx){
										otherplayer.x=otherplayer.tempx;
									}else{
										otherplayer.x+=3.5f*logicrate*(float)Math.sin(otherplayer.degree/180f*Math.PI);
									}
								}
								if(otherplayer.y<=otherplayer.tempy){
									otherplayer.y=otherplayer.tempy;
								}else{
									otherplayer.y+=-3.5f*logicrate*(float)Math.cos(otherplayer.degree/180f*Math.PI);
								}
								// Exact float equality only works because both coordinates are
								// clamped by assignment to tempx and tempy above.
								if(otherplayer.x==otherplayer.tempx&&otherplayer.y==otherplayer.tempy){
									otherplayer.feichuanjieduan=2;
									Log.i("STEP", "jieduan:2");
								}
								otherplayer.jichuangX=otherplayer.x;
								otherplayer.jichuangY=otherplayer.y-35f*logicrate;
							}
							if(otherplayer.feichuanjieduan==2){
								if(otherplayer.v_x>0){
									if(otherplayer.degree-2.0f>-90.0f){
										otherplayer.degree-=2.0f;
									}else{
										otherplayer.degree=-90.0f;
										otherplayer.feichuanjieduan=3;
										Log.i("STEP", "jieduan:3");
									}
								}else{
									if(otherplayer.degree+2.0f<90.0f){
										otherplayer.degree+=2.0f;
									}else{
										otherplayer.degree=90.0f;
										otherplayer.feichuanjieduan=3;
										Log.i("STEP", "jieduan:3");
									}
								}
								otherplayer.jichuangX=otherplayer.x;
								otherplayer.jichuangY=otherplayer.y-35f*logicrate;
							}
							// chuxianDelay runs from 100 to 0 here. From 100 to 75 the ship slides
							// to end in 25 equal steps. Over the same 25 steps the shadow offsets
							// reach 0 (28/1.12 = 23/0.92 = 25).
							if(otherplayer.feichuanjieduan==3){
								otherplayer.chuxianDelay--;
								if(otherplayer.chuxianDelay>=75){
									otherplayer.x+=(otherplayer.endX-otherplayer.tempx)/25;
									otherplayer.y+=(otherplayer.endY-otherplayer.tempy)/25;
									otherplayer.jichuangX=otherplayer.x;
									otherplayer.jichuangY=otherplayer.y-35f*logicrate;
									if(otherplayer.yinying_x+1.12f<=0){
										otherplayer.yinying_x+=1.12f;
									}else{
										otherplayer.yinying_x=0f;
									}
									if(otherplayer.yinying_y-0.92f>=0){
										otherplayer.yinying_y-=0.92f;
									}else{
										otherplayer.yinying_y=0f;
									}
								}
								// Between 80 and 65 the grid fades out: alpha = (delay-65)*255/15,
								// so 80 gives 255 and 65 gives 0. Cell 5 of the 3x3 grid is
								// skipped.
								if(otherplayer.chuxianDelay<=80&&otherplayer.chuxianDelay>=65){//hualizheng
									canvas.save();
									canvas.translate(otherplayer.endX+viewMapx,otherplayer.endY+viewMapy);
									canvas.rotate(otherplayer.degree);
									mPaint.reset();
								 	mPaint.setAlpha((otherplayer.chuxianDelay-65)*255/15);
									float mTempx,mTempy;
									for(int i1=0;i1<9;i1++){
										if(i1!=5){
											mTempx=(i1%3)*80-120;mTempy=(i1/3)*80-120;
											if(i1/3==0){
												mTempy-=0.625f;
											}else if(i1/3==2){
												mTempy+=0.9375f;
											}
											if(i1%3==0){
												mTempx-=0.625f;
											}else if(i1%3==2){
												mTempx+=0.625f;
											}
											canvas.drawBitmap(zoudaofeichuanBit[6], mTempx*logicrate,
														      mTempy*logicrate, mPaint);
										}
									}
									canvas.restore();
									// The message goes out once, on the frame the delay is exactly
									// 80, and only if the landing point is inside the visible
									// view.
									if(otherplayer.chuxianDelay==80&&otherplayer.endX+viewMapx>=0&&otherplayer.endX+viewMapx<=mScreenWidth/scalerate
											&&otherplayer.endY+viewMapy>=0&&otherplayer.endY+viewMapy<=mScreenHeight/scalerate){
										Message zhenmsg = ((SurfaceViewAcitvity)mContext).resultHandler
												.obtainMessage(34967);
												   zhenmsg.arg1 = 17;
												    ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(zhenmsg);
									}
								}else if(otherplayer.chuxianDelay>50){
									otherplayer.jichuangY+=4f*logicrate;
								}else{
									// The hero appears beside the ship on the side it came from,
									// then walks 5 per frame to the parked cell. Arrival ends only
									// when both coordinates land exactly on the target.
									if(otherplayer.chuxianDelay==50){
										if(otherplayer.v_x<0){
											otherplayer.heroX=otherplayer.x+25f*logicrate;
											otherplayer.heroY=otherplayer.y;
										}else{
											otherplayer.heroX=otherplayer.x-75f*logicrate;
											otherplayer.heroY=otherplayer.y;
										}
										otherplayer.npcfangxiang=1;
									}
										// While the delay is above 40 the hero is half
										// transparent, because mPaint is used for the hero bitmap
										// below.
										if(otherplayer.chuxianDelay>40){
											mPaint.setAlpha(127);
										}
										if(otherplayer.v_x<0){
											if(otherplayer.heroX<otherplayer.indexX[0]*viewTilex){
												otherplayer.heroX+=5f*logicrate;
											}else{
												otherplayer.heroX=otherplayer.indexX[0]*viewTilex;
											}
											if(otherplayer.heroY<(otherplayer.indexY[0]+0.2f)*viewTilex){
												otherplayer.heroY+=5f*logicrate;
											}else{
												otherplayer.heroY=(otherplayer.indexY[0]+0.2f)*viewTilex;
											}
										}else{
											if(otherplayer.heroX>otherplayer.indexX[0]*viewTilex){
												otherplayer.heroX-=5f*logicrate;
											}else{
												otherplayer.heroX=otherplayer.indexX[0]*viewTilex;
											}
											if(otherplayer.heroY<(otherplayer.indexY[0]+0.2f)*viewTilex){
												otherplayer.heroY+=5f*logicrate;
											}else{
												otherplayer.heroY=(otherplayer.indexY[0]+0.2f)*viewTilex;
											}
										}
										if(otherplayer.heroY==(otherplayer.indexY[0]+0.2f)*viewTilex&&
												otherplayer.heroX==otherplayer.indexX[0]*viewTilex){
											otherplayer.chuxianDelay=0;
										}
								}
							}
						}else{
						if (otherplayer.xiaoshiDelay>1) {
							//消失动画：英雄回到飞船，飞船退回并转向后飞离
								if(otherplayer.xiaoshiDelay>140){
									// Clamping to 140 makes the departure setup run once. The
									// ship's collision cells are freed right away.
									otherplayer.xiaoshiDelay=140;
									otherplayer.feichuanjieduan=5;
									mCollision[otherplayer.indexY[0]][otherplayer.indexX[0]]=0;
									mCollision[otherplayer.indexY[1]][otherplayer.indexX[0]]=0;
									Log.i("STEP", "jieduan:5");
								}
								if(otherplayer.xiaoshiDelay>=115){
									mPaint.setAlpha(127);
									otherplayer.npcfangxiang=0;
									if(otherplayer.v_x<0){
										if(otherplayer.heroX>otherplayer.x+25f*logicrate){
											otherplayer.heroX-=5f*logicrate;
										}else{
											otherplayer.heroX=otherplayer.x+25f*logicrate;
										}
										if(otherplayer.heroY>otherplayer.y-20f*logicrate){
											otherplayer.heroY-=5f*logicrate;
										}else{
											otherplayer.heroY=otherplayer.y-20f*logicrate;
										}
									}else{
										if(otherplayer.heroX<otherplayer.x-75f*logicrate){
											otherplayer.heroX+=5f*logicrate;
										}else{
											otherplayer.heroX=otherplayer.x-75f*logicrate;
										}
										if(otherplayer.heroY>otherplayer.y-20f*logicrate){
											otherplayer.heroY-=5f*logicrate;
										}else{
											otherplayer.heroY=otherplayer.y-20f*logicrate;
										}
									}	
								}else if(otherplayer.xiaoshiDelay>100){
									// heroX and heroY are set to -1 so the hero-drawing check (>
									// 0) hides the hero once they are back aboard.
									if(otherplayer.xiaoshiDelay==113){
										otherplayer.heroY=-1f;
										otherplayer.heroX=-1f;	
									}
									otherplayer.jichuangY-=4f*logicrate;
								}else if(otherplayer.xiaoshiDelay>75){
									// The ship retraces its landing slide over 25 frames, and the
									// shadow grows back to -28/23.
									otherplayer.x+=(otherplayer.endX-otherplayer.tempx)/25;
									otherplayer.y+=(otherplayer.tempy-otherplayer.endY)/25;
									otherplayer.jichuangX=otherplayer.x;
									otherplayer.jichuangY=otherplayer.y-35f*logicrate;
									if(otherplayer.yinying_x-1.12f>=-28f){
										otherplayer.yinying_x-=1.12f;
									}else{
										otherplayer.yinying_x=-28f;
									}
									if(otherplayer.yinying_y+0.92f<=23){
										otherplayer.yinying_y+=0.92f;
									}else{
										otherplayer.yinying_y=23f;
									}
								}else if(otherplayer.xiaoshiDelay>38){	
									if(otherplayer.v_x>0){
										otherplayer.degree+=5f;
										if(otherplayer.degree>=90f){
											otherplayer.degree=90f;
										}
									}else{
										otherplayer.degree-=5f;
										if(otherplayer.degree<=-90f){
											otherplayer.degree=-90f;
										}
									}
								}else{
									if(otherplayer.v_x>0){
										otherplayer.x+=9f*logicrate;
									}else{
										otherplayer.x-=9f*logicrate;
									}
									otherplayer.jichuangX=otherplayer.x;
									otherplayer.jichuangY=otherplayer.y-35f*logicrate;
									// Leaving the map by 3 tiles sets 1, which matches neither the
									// >1 nor the ==0 branch, so the ship stops updating.
									if(otherplayer.x<-3*viewTilex||otherplayer.x>(TILE_WIDTH_COUNT+3)*viewTilex){
										otherplayer.xiaoshiDelay=1;
									}
							}
							// The delay stops at 2, so the final fly-off branch keeps running
							// until the map-edge check above ends it.
							if(otherplayer.xiaoshiDelay>2){
								otherplayer.xiaoshiDelay--;
							}
						}else if(otherplayer.xiaoshiDelay==0){
							if(otherplayer.feichuanjieduan!=4){
								otherplayer.feichuanjieduan=4;
							}
							if(otherplayer.npcfangxiang!=1){
								Dialog gamemenu=((SurfaceViewAcitvity)mContext).gameDialog;
								if(!gamemenu.isShowing()){
									otherplayer.npcfangxiang=1;
								}
							}
							// The docked cells are marked blocked only when X1 and X2 both differ
							// from the column and Y1 and Y2 both differ from both rows.
							if(X1!=otherplayer.indexX[0]&&
									X2!=otherplayer.indexX[0]&&
									Y1!=otherplayer.indexY[0]&&
									Y1!=otherplayer.indexY[1]&&
									Y2!=otherplayer.indexY[0]&&
									Y2!=otherplayer.indexY[1]){
								mCollision[otherplayer.indexY[0]][otherplayer.indexX[0]]=-1;
								mCollision[otherplayer.indexY[1]][otherplayer.indexX[0]]=-1;
							}
						}
						}
						// Rotor speed per phase: it eases to 6 while landing, drops by 0.25 to 0
						// while docked, and climbs by 1 back to 36 when leaving.
						if(otherplayer.feichuanjieduan==3){
							if(otherplayer.degreespeed>6f){
								otherplayer.degreespeed-=0.5f;
							}else{
								otherplayer.degreespeed=6f;
							}
						}else if(otherplayer.feichuanjieduan==4){
							if(otherplayer.degreespeed>0f){
								otherplayer.degreespeed-=1f/4f;
							}else{
								otherplayer.degreespeed=0f;
							}
						}else if(otherplayer.feichuanjieduan==5){
							if(otherplayer.degreespeed<36f){
								otherplayer.degreespeed+=1f;
							}else{
								otherplayer.degreespeed=36f;
							}
						}
						// The modulo keeps the rotor angle in [0, 360), so it does not grow
						// without bound.
						otherplayer.wolundegree=(otherplayer.wolundegree+otherplayer.degreespeed)%360;
						canvas.save();
						canvas.translate(otherplayer.x + viewMapx, otherplayer.y + viewMapy);
						canvas.rotate(otherplayer.degree);
						Path jianshaozhen=new Path();
						jianshaozhen.moveTo(-56*logicrate,-64*logicrate);
						jianshaozhen.lineTo(-27*logicrate,-107*logicrate);
						jianshaozhen.lineTo(27*logicrate,-106*logicrate);
						jianshaozhen.lineTo(54*logicrate,-63*logicrate);
						jianshaozhen.lineTo(66*logicrate,58*logicrate);
						jianshaozhen.lineTo(31*logicrate,109*logicrate);
						jianshaozhen.lineTo(-31*logicrate,109*logicrate);
						jianshaozhen.lineTo(-56*logicrate,77*logicrate);
						jianshaozhen.close();
						// Everything drawn until the restore at the end of this block is masked
						// out inside this hull outline. The hull bitmap itself is drawn after that
						// restore, so it is not clipped.
						canvas.clipPath(jianshaozhen,Region.Op.DIFFERENCE);
						if(otherplayer.feichuanjieduan!=4){
							canvas.save();//微翼影子，停靠时不画影子
							// Undoing the ship rotation before translating keeps the shadow offset
							// in screen axes whatever the ship's heading.
							canvas.rotate(-otherplayer.degree);
							canvas.translate(-otherplayer.yinying_x*logicrate,otherplayer.yinying_y*logicrate);
							canvas.rotate(otherplayer.degree);
							Bitmap mwingBit=zoudaofeichuanBit[7];
							mMatrix.reset();
							mMatrix.setTranslate(-100 * logicrate - .5f * mwingBit.getWidth(),12 * logicrate - 0.5f
									 * mwingBit.getHeight());
							mMatrix.preRotate((float)otherplayer.wolundegree,0.5f*mwingBit.getWidth(),0.5f*mwingBit.getHeight());
							canvas.drawBitmap(mwingBit, mMatrix, null);
							mMatrix.reset();
							mMatrix.setTranslate(100 * logicrate - .5f * mwingBit.getWidth(),12 * logicrate - 0.5f
									 * mwingBit.getHeight());
							mMatrix.preRotate((float)(otherplayer.wolundegree+20),0.5f*mwingBit.getWidth(),0.5f*mwingBit.getHeight());
							canvas.drawBitmap(mwingBit, mMatrix, null);
							mMatrix.reset();
							mMatrix.setTranslate(-zoudaofeichuanBit[5].getWidth(),-0.5f*zoudaofeichuanBit[5].getHeight());
							canvas.drawBitmap(zoudaofeichuanBit[5], mMatrix, null); 
							mMatrix.preScale(-1f, 1f,zoudaofeichuanBit[5].getWidth(),0);
							canvas.drawBitmap(zoudaofeichuanBit[5], mMatrix, null);
							canvas.restore();
						}
						mMatrix.reset();//微翼上部
						mMatrix.setTranslate(40*logicrate - .5f*zoudaofeichuanBit[3].getWidth(),-73*
								logicrate - 0.5f*zoudaofeichuanBit[3].getHeight());
						canvas.drawBitmap(zoudaofeichuanBit[3], mMatrix, null);
						mMatrix.reset();
						mMatrix.setTranslate(83*logicrate - .5f*zoudaofeichuanBit[4].getWidth(),43*
								logicrate - 0.5f*zoudaofeichuanBit[4].getHeight());
						canvas.drawBitmap(zoudaofeichuanBit[4], mMatrix, null);
					    mMatrix.reset();
					    mMatrix.setTranslate(-100 * logicrate - .5f * zoudaofeichuanBit[1].getWidth(),12 * logicrate - 0.5f
								 * zoudaofeichuanBit[1].getHeight());
					    mMatrix.preRotate(otherplayer.wolundegree,0.5f*zoudaofeichuanBit[1].getWidth(),0.5f*zoudaofeichuanBit[1].getHeight());
					    canvas.drawBitmap(zoudaofeichuanBit[1], mMatrix, null);//左微翼
					    mMatrix.reset();
					    mMatrix.setTranslate(100 * logicrate - .5f * zoudaofeichuanBit[1].getWidth(),12 * logicrate - 0.5f
								 * zoudaofeichuanBit[1].getHeight());
					    mMatrix.preRotate(otherplayer.wolundegree+20,0.5f*zoudaofeichuanBit[1].getWidth(),0.5f*zoudaofeichuanBit[1].getHeight());
					    canvas.drawBitmap(zoudaofeichuanBit[1], mMatrix, null);//右微翼
						//火焰阶段
					    if(otherplayer.degreespeed>0){
						    mMatrix.reset();
						    mMatrix.setTranslate(-22*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount) % huoyanBitmap.length)], mMatrix, null);//中
						    mMatrix.reset();
						    mMatrix.setTranslate(-19*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    mMatrix.preRotate(13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+3) % huoyanBitmap.length)], mMatrix, null);//左
						    mMatrix.reset();
						    mMatrix.setTranslate(-25*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    mMatrix.preRotate(-13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+6) % huoyanBitmap.length)], mMatrix, null);//左左
						    mMatrix.reset();
						    mMatrix.setTranslate(22*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+3) % huoyanBitmap.length)], mMatrix, null);
						    mMatrix.reset();
						    mMatrix.setTranslate(19*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    mMatrix.preRotate(-13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+6) % huoyanBitmap.length)], mMatrix, null);
						    mMatrix.reset();
						    mMatrix.setTranslate(25*logicrate - 0.5f*huoyanBitmap[0].getWidth(),
					    			136*logicrate - 0.5f*huoyanBitmap[0].getHeight());
						    mMatrix.preRotate(13,0.5f*huoyanBitmap[0].getWidth(),0.5f*huoyanBitmap[0].getHeight());
						    canvas.drawBitmap(huoyanBitmap[(int) ((syscount+8) % huoyanBitmap.length)], mMatrix, null);
					    }
					    canvas.restore();
						
//打印腾龙
					    Bitmap bitmap;
						if(otherplayer.isvipflag){
							Log.i("TESTVIP", "3");
							bitmap =zoudaofeichuanBit[8];
						}else{
							bitmap =zoudaofeichuanBit[0];
						}
					    mMatrix.reset();
					    // Only the left half of the hull is drawn, with its right edge on the
					    // ship's x. The mirrored draw below flips it around that edge to make the
					    // right half.
					    mMatrix.setTranslate(otherplayer.x - bitmap.getWidth() + viewMapx, otherplayer.y - 
					    		0.5f * bitmap.getHeight() + viewMapy);
					    mMatrix.preRotate(otherplayer.degree,bitmap.getWidth(),0.5f*bitmap.getHeight());
					    canvas.drawBitmap(bitmap, mMatrix, null);
					    mMatrix.preScale(-1f, 1f,bitmap.getWidth(),0);
					    canvas.drawBitmap(bitmap, mMatrix, null);//镜像右半部分
//打印腾龙猫
					    mMatrix.reset();
					    mMatrix.setTranslate(
							    otherplayer.jichuangX-0.5f*zoudaofeichuanBit[2].getWidth() + viewMapx, 
							    otherplayer.jichuangY-0.5f*zoudaofeichuanBit[2].getHeight() + viewMapy);
					    // The pivot is measured from the cockpit's offset to the hull, so the
					    // cockpit turns with the hull while it slides in or out.
					    mMatrix.preRotate(otherplayer.degree,0.5f*zoudaofeichuanBit[2].getWidth(),78f*logicrate + 
					    		(otherplayer.y-35f*logicrate)-otherplayer.jichuangY);
					    canvas.drawBitmap(zoudaofeichuanBit[2], mMatrix, null);
					    
//						打印英雄
					    if(otherplayer.heroX>0&&otherplayer.heroY>0){
						    mMatrix.reset();
						    mMatrix.setTranslate(otherplayer.heroX + viewMapx,
									 otherplayer.heroY + viewMapy);
							mMatrix.preScale(logicrate, logicrate);
							if(otherplayer.xiaoshiDelay!=0){
								// Frames cycle 0,1,2,1 and each frame lasts 3 ticks of syscount.
								int framei=(int) ((syscount/3) % 4);
								if(framei==3){
									framei=1;
								}
								canvas.drawBitmap(zoudaoheroBit[otherplayer.heroId][otherplayer.npcfangxiang][framei], mMatrix, mPaint);
							}else{
								canvas.drawBitmap(zoudaoheroBit[otherplayer.heroId][otherplayer.npcfangxiang][1], mMatrix, mPaint);
							}
						    mPaint.reset();
						    mPaint.setTextSize(10 * logicrate);
						    mPaint.setColor(Color.YELLOW);
						    String dengjistr="";
							// The integer division happens before sqrt. For example, 25000 exp
							// gives sqrt(25) + 1 = level 6, and anything under 1000 gives level 1.
							// A non-numeric ExpStr throws NumberFormatException, which the catch
							// below does not handle.
							int dengji=(int)Math.sqrt(Integer.parseInt(otherplayer.ExpStr)/1000)+1;
							dengjistr="LV."+dengji;
							// The name and level are centered together as one string, with 3 units
							// of gap between them.
							float mylength=mPaint.measureText(otherplayer.NickyName+dengjistr)+3*logicrate;
							canvas.drawText(otherplayer.NickyName,otherplayer.heroX+viewMapx-0.5f*mylength+25f*logicrate,otherplayer.heroY+viewMapy, mPaint);
							mPaint.setColor(Color.BLUE);
							canvas.drawText(dengjistr, otherplayer.heroX+viewMapx+25f*logicrate-0.5f*mylength+mPaint.measureText(otherplayer.NickyName)+3*logicrate,otherplayer.heroY+viewMapy, mPaint);
					    }
					}
					//否则无飞船动画
				}
			}
		} catch (IndexOutOfBoundsException e) {
		}
		// Resets mPaint so alpha or text settings from this pass do not carry into other drawing.
		mPaint.reset();
	}

	//动态地图上
	private void DrawdongtaidituShang(Canvas canvas,Paint paint) {	
		// These locals shadow the static fields and hold map positions divided by scalerate, so
		// everything drawn below uses the unscaled coordinates.
		float TILE_WIDTH = this.TILE_WIDTH/scalerate;
		float TILE_HEIGHT = this.TILE_HEIGHT/scalerate;
		float mMapPosX = this.mMapPosX/scalerate;
		float mMapPosY = this.mMapPosY/scalerate;
		float mHeroImageX = this.mHeroImageX/scalerate;
		float mHeroImageY = this.mHeroImageY/scalerate;

		
		if(mMap.dongtaidituIdShang!=null)
			for(int i=0;i<mMap.dongtaidituIdShang.length; i++){
					float tempX =  mMap.dongtaidituIdShang[i][0] * TILE_WIDTH+mMapPosX;
					float tempY =  mMap.dongtaidituIdShang[i][1] * TILE_HEIGHT+mMapPosY;
					
					if(mMap.dongtaiditutypeshang==null){
						// Each frame is held 5 ticks, and i*3 offsets neighbouring tiles so they
						// do not animate in step, e.g. syscount 12, i 1 with 4 frames gives
						// (15/5)%4 = 3. The frame count comes from dongtaidituStrShang[i], which
						// must match dongtaiditushangBit[i].
						canvas.drawBitmap(dongtaiditushangBit[i][(int)((syscount+i*3) / 5)%mMap.dongtaidituStrShang[i].length], tempX, tempY, paint);
					}else{
						switch(mMap.dongtaiditutypeshang[i]){
						//		指针型
						case 0:
							canvas.drawBitmap(dongtaiditushangBit[i][0], tempX, tempY, paint);  //加载指针底座
							mMatrix.reset();
							mMatrix.setTranslate(tempX, tempY);
							// The pointer turns one degree per syscount tick about its own centre.
							mMatrix.preRotate((float) (syscount%360), dongtaiditushangBit[i][1].getWidth()*0.5f, dongtaiditushangBit[i][1].getHeight()*0.5f);
							canvas.drawBitmap(dongtaiditushangBit[i][1], mMatrix,  paint);  // 加载指针本体
							break;
						default:							
							canvas.drawBitmap(dongtaiditushangBit[i][(int)((syscount+i*3) / 5)%mMap.dongtaidituStrShang[i].length], tempX, tempY, paint);
							break;
						}
					}
					
			}
			
			//草丛
			for (int i = 0; i < caocongDelay.size(); i++) {
				Integer cur = caocongDelay.get(i);
	        	if(cur>0){        		
	        		cur -= 1;
	        		Point ppp = caocongPoints.get(i);
	        		if(caocongBit[0]!=null)
	        		canvas.drawBitmap(caocongBit[(5-cur/3)%6+4], ppp.x*TILE_WIDTH+mMapPosX, ppp.y*TILE_HEIGHT+mMapPosY, paint);
	        		caocongDelay.set(i,cur);
	        	}else{
	        		// caocongPoints and caocongDelay are parallel lists. Removing from both and
	        		// stepping i back keeps them aligned without skipping an entry.
	        		caocongDelay.remove(i);
	        		caocongPoints.remove(i);
	        		i--;       		
	        	}
			}
	}
	private void drawditushanghaitohero(Canvas canvas ){
		//对勇者的伤害
		float scalerate = 1.0F; 
		float TILE_WIDTH = this.TILE_WIDTH/AnimView.scalerate;
		float TILE_HEIGHT = this.TILE_HEIGHT/AnimView.scalerate;
		float mMapPosX = this.mMapPosX/AnimView.scalerate;
		float mMapPosY = this.mMapPosY/AnimView.scalerate;
		float mHeroImageX = this.mHeroImageX/AnimView.scalerate;
		float mHeroImageY = this.mHeroImageY/AnimView.scalerate;

		Paint paint = new Paint();
		for(int i=0; i< ditushanghaidelay.length; i++){						
			switch(i){
			case 0:
			case 8:
			case 9:
			if( ditushanghaidelay[i]>150){
				ditushanghaidelay[i] = 150;
			}
			
			if(ditushanghaidelay[i]>0){      		  
                 Point s = new Point((int)(this.mHeroImageX+10.0f*AnimView.scalerate),(int)(this.mHeroImageY+24.5f*AnimView.scalerate)); 
                 Point e = new Point((int)(this.mHeroImageX+40.0f*AnimView.scalerate),(int)(this.mHeroImageY+40.5f*AnimView.scalerate));
				 // The counter only equals 150 on the tick a new effect is clamped in, so the
				 // particle set is cleared once per application.
				 if(ditushanghaidelay[i]==150)
				  picsetzd.bpSet.clear();
				       
				 canvas.save();
				 // Undoing the scalerate lets the particle points use the raw this.mHeroImageX
				 // with offsets multiplied by scalerate. restore() puts the scale back for later
				 // draws.
				 canvas.scale(1/AnimView.scalerate, 1/AnimView.scalerate);
				 picsetzd.refreshbitmaps(canvas, 2, 0, s, e);
				 canvas.restore();
				 
				 
		        int delayneed = 20;
		        // Damage lands when the counter mod 20 is 5, so a full 150-tick run hits at 145,
		        // 125, ..., 5, which is 8 times.
		        if( ditushanghaidelay[i]%delayneed ==5){
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						// With mem_hp 1000 the factor falls in (0.008, 0.012], giving 9 to 13
						// damage. If mem_hp fails to parse it stays 0 and damage is 1.
						int shanghai =  (int)(1.0+(0.012F-0.004F* Math.random())*mem_hpint);
						// Only gift values 31, 32 and 33 cut damage by 15%, 30% or 50%. -1 and any
						// other value leave it unchanged. The int cast can turn a damage of 1 into
						// 0.
						if(allgift[10]!=-1){
							int level = allgift[10]-31	;
							if(level==0){
								shanghai = (int) (shanghai * 0.85F);
							}else if(level==1){
								shanghai = (int) (shanghai * 0.7F);
							}else  if(level==2){
								shanghai = (int) (shanghai * 0.5F);
							} 
						}  
						// cur_hp is kept as a String and never goes below 1. shanghai is rewritten
						// to the HP actually lost, so the floating number matches, and it shows 0
						// when HP is already 1.
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}
				        //显示伤害数字
				 Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						 // These three lists must always be appended together. 20 is the number of
						 // ticks the number stays on screen.
						 shanghaiPoints.add(point);
	            shanghaiDisDelay.add(20);
	            shanghaiBounds.add(shanghai);	
		        }		        					 
				ditushanghaidelay[i]--;
			}
				break;
			case 1:
				if(ditushanghaidelay[i]>50){
					ditushanghaidelay[i]=50;
				}
				if(ditushanghaidelay[i]>0){
					// After the clamp to 50 the counter is 0 mod 50 only at 50, so this effect
					// hits once per application.
					if(ditushanghaidelay[i]%50 ==0){
						heroshanshuodelay = 25;
						
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						int shanghai =  (int)(1.0+(0.3F-0.1F* Math.random())*mem_hpint);
						if(allgift[13]!=-1){
							int level = allgift[13]-40	;
							if(level==0){
								shanghai = (int) (shanghai * 0.85F);
							}else if(level==1){
								shanghai = (int) (shanghai * 0.7F);
							}else  if(level==2){
								shanghai = (int) (shanghai * 0.5F);
							} 
						}   
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}
				        //显示伤害数字
						Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						shanghaiPoints.add(point);
	                shanghaiDisDelay.add(20);
	                shanghaiBounds.add(shanghai);		        	
					}
                	ditushanghaidelay[i]--;
				}
				break;
			case 2:
				if(ditushanghaidelay[i]>50){
					ditushanghaidelay[i]=50;
				}
				if(ditushanghaidelay[i]>0){
					if(ditushanghaidelay[i]%50 ==0){
						heroshanshuodelay = 20;
						
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						int shanghai =  (int)(1.0+(0.065F-0.03F* Math.random())*mem_hpint);
						if(allgift[12]!=-1){
							int level = allgift[12]-37	;
							if(level==0){
								shanghai = (int) (shanghai * 0.85F);
							}else if(level==1){
								shanghai = (int) (shanghai * 0.7F);
							}else  if(level==2){
								shanghai = (int) (shanghai * 0.5F);
							} 
						}   					
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}
				        //显示伤害数字
						Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						shanghaiPoints.add(point);
	                shanghaiDisDelay.add(20);
	                shanghaiBounds.add(shanghai);		        	
					}
                	ditushanghaidelay[i]--;
				}
				break;
			case 3:
                if(ditushanghaidelay[i]>0){
                	if(ditushanghaidelay[i]>50){
                		ditushanghaidelay[i]=50;
                	}
					if(ditushanghaidelay[i]%50 ==0){
						heroshanshuodelay = 20;
						
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						int shanghai =  (int)(1.0+(0.065F-0.03F* Math.random())*mem_hpint);
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}
				        //显示伤害数字
						Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						shanghaiPoints.add(point);
                        shanghaiDisDelay.add(20);
                        shanghaiBounds.add(shanghai);		        	
					}
                	ditushanghaidelay[i]--;
                }								
				break;
			case 4:							// 灼烧
			if( ditushanghaidelay[i]>150){
				ditushanghaidelay[i] = 150;
			}

			if(ditushanghaidelay[i]>0){      		  
				if(ditushanghaidelay[i]<20){
					// Fades over the last 20 ticks, e.g. counter 10 gives alpha 89.
					paint.setAlpha((int) (178.0F*ditushanghaidelay[i]/20.0F));
				}else{
					paint.setAlpha(178);
				}
			    mMatrix.reset();
			    mMatrix.setTranslate(mHeroImageX,mHeroImageY);
			    mMatrix.preScale(scalerate, scalerate);
				canvas.drawBitmap(zhuoshaoBit[(int)((150-ditushanghaidelay[i]) / 3)%zhuoshaoStr.length], mMatrix,  paint);
				// paint is shared by all cases in this loop, so its alpha must be cleared here.
				paint.reset();

		        int delayneed = 20;
		        if( ditushanghaidelay[i]%delayneed ==5){
					int mem_hpint = 0;
				    try {
				    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
					} catch (NumberFormatException nfe) {
					}  	
					int shanghai =  (int)(1.0+(0.0125F-0.005F* Math.random())*mem_hpint);
					if(allgift[11]!=-1){
						int level = allgift[11]-34	;
						if(level==0){
							shanghai = (int) (shanghai * 0.85F);
						}else if(level==1){
							shanghai = (int) (shanghai * 0.7F);
						}else  if(level==2){
							shanghai = (int) (shanghai * 0.5F);
						} 
					}  
					if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
					   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
					}else{
						shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
					   	MainActivity.cur_hp = "1";
					}
					 Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
					 shanghaiPoints.add(point);
		            shanghaiDisDelay.add(20);
		            shanghaiBounds.add(shanghai);	
		        }		        					 
				ditushanghaidelay[i]--;
			}
                        
                                    					
				break;	
			case 5:							// 冻结
				if(ditushanghaidelay[i]>75){
					ditushanghaidelay[i]=75;      
					// heroStepLock is set only when a fresh value above 75 arrives and is cleared
					// only when the counter reaches exactly 0.
					this.heroStepLock = true;
				}
				if(ditushanghaidelay[i]>0){    
                    for(int dcdc=0; dcdc< MainActivity.duiSeq.length; dcdc++){
                    	// Every fifth entry of allHerosXY is read, so it needs at least
                    	// 5*(duiSeq.length-1)+1 entries.
                    	float dcdcx = this.allHerosXY.get(dcdc*5).ImageX + 50.0f*scalerate/2.0F;
                    	float dcdcy = this.allHerosXY.get(dcdc*5).ImageY + 65.0f*scalerate/2.0F;
      		  			float picscal = 100.0F*scalerate/ditushanghaiBit[i][0].getWidth();
      		  			int bingdongindex;
      		  			// 前25帧放大显示第一张图，之后显示第二张
      		  			if(ditushanghaidelay[i]>=50){
      		  				bingdongindex = 0;
      		  				float decfloat = 0.736F;
      		  				// The first image grows from 0.8 to 1.536 times its base size between
      		  				// counter 75 and 50, then the second image is drawn unscaled by this
      		  				// factor.
      		  				picscal *= 0.8F + (75-ditushanghaidelay[i])*decfloat/25.0F;
      		  			}else{
      		  				bingdongindex = 1;
      		  			}
                		mMatrix.reset();
                		mMatrix.setTranslate( dcdcx-(ditushanghaiBit[i][bingdongindex].getWidth()*picscal/2.0F ), dcdcy-(ditushanghaiBit[i][bingdongindex].getHeight()*picscal/2.0F) );
                		mMatrix.preScale(picscal, picscal);
                    	canvas.drawBitmap(ditushanghaiBit[i][bingdongindex], mMatrix, null);
                    }
					ditushanghaidelay[i]--;
					if(ditushanghaidelay[i]==0){
						this.heroStepLock = false;
					}
				}        	
				break;
			case 6:
				if(ditushanghaidelay[i]>50){
					ditushanghaidelay[i]=50;
				}
				if(ditushanghaidelay[i]>0){
					if(ditushanghaidelay[i]%50 ==0){
						heroshanshuodelay = 20;
						
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						int shanghai =  (int)(1.0+(0.07F-0.02F* Math.random())*mem_hpint);
						if(allgift[12]!=-1){
							int level = allgift[12]-37	;
							if(level==0){
								shanghai = (int) (shanghai * 0.85F);
							}else if(level==1){
								shanghai = (int) (shanghai * 0.7F);
							}else  if(level==2){
								shanghai = (int) (shanghai * 0.5F);
							} 
						}   					
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}

						Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						shanghaiPoints.add(point);
	                shanghaiDisDelay.add(20);
	                shanghaiBounds.add(shanghai);		        	
					}
                	ditushanghaidelay[i]--;
				}									
				break;
			case 7:							// 减速
				if(ditushanghaidelay[i]>75){
					ditushanghaidelay[i]=75;      
					// jiansustep is computed once when a new value arrives and reset to 0 when the
					// counter ends.
					jiansustep = 3.5F*scalerate;
					if(allgift[14]!=-1){
						int level = allgift[14]-43	;
						if(level==0){
							jiansustep = jiansustep * 0.85F;
						}else if(level==1){
							jiansustep = jiansustep * 0.7F;
						}else  if(level==2){
							jiansustep = jiansustep * 0.5F;
						} 
					}  						
				}       	
				if(ditushanghaidelay[i]>0){ 
         		
                	for(int dcdc=0; dcdc<MainActivity.duiSeq.length ; dcdc++){
                		float nx = allHerosXY.get(dcdc*5).ImageX + 50.0f*scalerate/2.0F;
                		float ny = allHerosXY.get(dcdc*5).ImageY + 65.0f*scalerate/2.0F;
                	}
					ditushanghaidelay[i]--;									
					if(ditushanghaidelay[i]==0){
						jiansustep = 0;
					}
				}        		
				break;
			default:
				break;
			}
		}	
	
		
		for (int i = 0; i < shanghaiDisDelay.size(); i++) {
             Integer thisjiangli = shanghaiDisDelay.get(i);         
             Paint missandcriticalPaint = new Paint();
     		 if(thisjiangli>0){
     			thisjiangli -= 1;
 				missandcriticalPaint.setAlpha(255);
 				// Ticks 18 and 16 of the first three are drawn almost transparent to blink. The
 				// last four fade, e.g. 4 gives alpha 204. The number rises 2 pixels per tick.
 				if(thisjiangli>16){
 					if((thisjiangli %2)==0){
                     	missandcriticalPaint.setAlpha(10);
 					}
 				}else if(thisjiangli < 5){
					missandcriticalPaint.setAlpha((int)(255.0F*thisjiangli)/5);
              	}     		
     			Point ap = shanghaiPoints.get(i);
     			Integer ab = shanghaiBounds.get(i);
				char[] abchars = (""+ab).toCharArray();
				int abcharslength = abchars.length;
				// The last bitmap is drawn before the digits, so indices 0 to 9 must hold the
				// digit images. Non-digit characters are skipped.
				canvas.drawBitmap(shanghainumberBit[shanghainumberBit.length-1], ap.x, ap.y-(thisjiangli)*2,missandcriticalPaint);
				for(int j =0 ;j<abcharslength;j++){
					int num = abchars[j] - '0';
					if(!(num<0 || num>9)){
						canvas.drawBitmap(shanghainumberBit[num], ap.x+ (1+j)*shanghainumberBit[num].getWidth()*0.75f,ap.y-(thisjiangli)*2,missandcriticalPaint);
					}
				}
     			
 				shanghaiDisDelay.set(i,thisjiangli);
     		 }else{
     			 // shanghaiPoints, shanghaiBounds and shanghaiDisDelay are parallel lists and must
     			 // be removed together. i-- keeps the next entry from being skipped.
     			 shanghaiPoints.remove(i);
     			 shanghaiBounds.remove(i);
     			 shanghaiDisDelay.remove(i);
 				i--;
     		 }

		}
	}

    /**
     * Re-arms idle effect slots of the current map; a slot is idle only while its counter is 0,
     * and every refill stores 1000 there, so this method skips the slot until the counter is
     * brought back to 0.
     */
    private void createditushanghai() {
        float localscalerate = 1.0f;
        // Tile size is divided by scalerate, so the travel distances below come out in unscaled
        // pixels.
        float localtilewidth = (TILE_WIDTH / scalerate);
        float localtileheight = (TILE_HEIGHT / scalerate);
        float localmapposx = (mMapPosX / scalerate);
        float localmapposy = (mMapPosY / scalerate);
        float localheroimagex = (mHeroImageX / scalerate);
        float localheroimagey = (mHeroImageY / scalerate);

        switch (mMap.mapId) {
            case 6:
            case 23:
            case 55:
                for (int i = 0; i < mMap.ditushanghaikuai.length; i++) { // 地图下雪
                    // The map can list more slots than the local arrays hold; extra slots are
                    // ignored instead of overflowing.
                    if (i < ditushanghaicount.length) {
                        if (ditushanghaicount[i] == 0) {
                            if (mMap.ditushanghaitype[i] == 3 || mMap.ditushanghaitype[i] == 6) { // 大水晶塔的下落雪球，以及升级副本的下落雪球
                                // Falling and rightward balls start at the [2],[3] corner of the
                                // slot's rectangle; rising and leftward ones start at [0],[1].
                                switch (mMap.xueqiufangxiang[i]) {
                                    case 0: { // 直下
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][2];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][3];
                                        // Span times tile height, e.g. [1]=2, [3]=7 with a 32 px
                                        // tile gives 5 * 32 = 160.
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][3] - mMap.ditushanghaikuai[i][1])
                                                * localtileheight;
                                    }
                                    break;
                                    case 1: { // 直上
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][3] - mMap.ditushanghaikuai[i][1])
                                                * localtileheight;
                                    }
                                    break;
                                    case 2: { // 直右
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][2];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][3];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][2] - mMap.ditushanghaikuai[i][0])
                                                * localtileheight;
                                    }
                                    break;
                                    case 3: { // 直左
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][2] - mMap.ditushanghaikuai[i][0])
                                                * localtileheight;
                                    }
                                    break;
                                }
                                if (mMap.ditushanghaitype[i] == 3) { // 大水晶塔的下落雪球
                                    // Math.random() is in [0,1), so type 3 moves at more than 9
                                    // and at most 13, and type 6 at more than 13 and at most 17;
                                    // localscalerate is always 1, so speed is not scaled.
                                    xueqiuspeed[i] = (float) ((13.0 - 4.0 * Math.random()) * localscalerate);
                                }
                                else {
                                    xueqiuspeed[i] = (float) ((17.0 - 4.0 * Math.random()) * localscalerate);
                                }
                                if (ditushanghaitype[i] == -1) { // 如果是空的话，就要判断创建雪球
                                    // Round-robin schedule: with 4 slots the cycle is 100 ticks
                                    // and slot 2 fires when syscount % 100 equals 50. If the tick
                                    // does not match, the counter stays 0 and the test repeats on
                                    // the next call.
                                    if (((int) (syscount % (mMap.ditushanghaitype.length * 25))) == (25 * i)) {
                                        ditushanghaitype[i] = mMap.ditushanghaitype[i]; // 类型
                                        xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                        ditushanghaicount[i] = 1000; // 雪球生命距离
                                    }
                                }
                                else { // 否则，就删除
                                    // A live ball found idle is cleared, and the counter is set
                                    // again so the slot waits out another full run before it can
                                    // spawn.
                                    ditushanghaitype[i] = -1; // 类型
                                    ditushanghaicount[i] = 1000; // 雪球生命距离
                                }
                            }
                            else { // 大雪塔的下雪烟雾
                                // Picks a random tile inside the inclusive bounds, e.g. [0]=2,
                                // [2]=5 gives 2 + (int)(r * 4), so 2 to 5.
                                ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0]
                                        + (int) (Math.random() * (mMap.ditushanghaikuai[i][2] + 1 - mMap.ditushanghaikuai[i][0]));
                                ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1]
                                        + (int) (Math.random() * (mMap.ditushanghaikuai[i][3] + 1 - mMap.ditushanghaikuai[i][1]));
                                if (ditushanghaitype[i] == -1) { // 如果是空的话，就要判断创建雪球
                                    if (mMap.mapId == 6 || mMap.mapId == 23) { // 依次轮流出现
                                        // Uses the same round-robin as the balls but with a 7-tick
                                        // step, so slots fire every 7 ticks in turn.
                                        if (((int) (syscount % (mMap.ditushanghaitype.length * 7))) == (7 * i)) { // 计时器逻辑
                                            ditushanghaitype[i] = mMap.ditushanghaitype[i]; // 类型
                                            xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                            ditushanghaicount[i] = 1000; // 雪球生命距离
                                        }
                                    }
                                    else { // 其他地图将会不规则出现
                                        // For i = 0 the divisor is 0. syscount is a double, so the
                                        // remainder is NaN, which casts to 0, and slot 0 spawns
                                        // whenever it is empty.
                                        if (((int) (syscount % (i * 25))) == 0) {
                                            ditushanghaitype[i] = mMap.ditushanghaitype[i]; // 类型
                                            xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                            ditushanghaicount[i] = 1000; // 雪球生命距离
                                        }
                                    }
                                }
                                else { // 否则，就删除
                                    ditushanghaitype[i] = -1; // 类型
                                    ditushanghaicount[i] = 1000; // 雪球生命距离
                                }
                            }
                        }
                    }
                }

                break;
            default:
                for (int i = 0; i < mMap.ditushanghaikuai.length; i++) {
                    if (i < ditushanghaicount.length) {
                        if (ditushanghaicount[i] == 0) {
                            if (mMap.ditushanghaitype[i] == 3 || mMap.ditushanghaitype[i] == 6) { // 如果是非雪花类
                                switch (mMap.xueqiufangxiang[i]) {
                                    case 0: { // 直下
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][2];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][3];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][3] - mMap.ditushanghaikuai[i][1])
                                                * localtileheight;
                                    }
                                    break;
                                    case 1: { // 直上
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][3] - mMap.ditushanghaikuai[i][1])
                                                * localtileheight;
                                    }
                                    break;
                                    case 2: { // 直右
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][2];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][3];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][2] - mMap.ditushanghaikuai[i][0])
                                                * localtileheight;
                                    }
                                    break;
                                    case 3: { // 直左
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][2] - mMap.ditushanghaikuai[i][0])
                                                * localtileheight;
                                    }
                                    break;
                                }
                                if (mMap.ditushanghaitype[i] == 3) { // 大水晶塔的下落雪球
                                    xueqiuspeed[i] = (float) ((13.0 - 4.0 * Math.random()) * localscalerate);
                                }
                                else {
                                    xueqiuspeed[i] = (float) ((17.0 - 4.0 * Math.random()) * localscalerate);
                                }
                                // On these maps the counter is reset whether or not anything
                                // spawns, so an empty slot also waits out a full run.
                                ditushanghaicount[i] = 1000; // 雪球生命距离
                                // About 40% of refills produce a ball. Otherwise the slot stays
                                // empty for this run, with no alternation between live and
                                // cleared.
                                if (Math.random() > 0.6f) {
                                    ditushanghaitype[i] = mMap.ditushanghaitype[i]; // 类型
                                    xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                }
                                else {
                                    ditushanghaitype[i] = -1; // 类型
                                }
                            }
                            else { // 如果是雪花类就创建雪花
                                ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0]
                                        + (int) (Math.random() * (mMap.ditushanghaikuai[i][2] + 1 - mMap.ditushanghaikuai[i][0]));
                                ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1]
                                        + (int) (Math.random() * (mMap.ditushanghaikuai[i][3] + 1 - mMap.ditushanghaikuai[i][1]));
                                ditushanghaicount[i] = 1000;
                                // The same 40% chance applies to snowflakes.
                                if (Math.random() > 0.6f) {
                                    ditushanghaitype[i] = mMap.ditushanghaitype[i];
                                    xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                }
                                else {
                                    ditushanghaitype[i] = -1; // 类型
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

	// Surface view that is also its own surface callback, render loop and touch listener. The static
	// fields are shared by every instance and hold the map scroll, hero tile and scale used by the
	// drawing code.
    /**
     * Draws one frame of every active map hazard and counts each one down. When the hero overlaps
     * a hazard, it writes that type's delay. mPaint is borrowed for the shadow ovals and reset on
     * exit.
     */
    private void Drawditushanghai(Canvas canvas, Paint mPaint) {

        // Sprites are placed in unscaled map coordinates, so their own scale stays 1
        float scalerate = 1f;
        // Every position in this method uses these divided values, e.g. TILE_WIDTH 96 at scalerate
        // 1.5 gives 64.
        float zsTILE_WIDTH = TILE_WIDTH / AnimView.scalerate;
        float zsTILE_HEIGHT = TILE_HEIGHT / AnimView.scalerate;
        float zsmMapPosX = mMapPosX / AnimView.scalerate;
        float zsmMapPosY = mMapPosY / AnimView.scalerate;
        float zsmHeroImageX = mHeroImageX / AnimView.scalerate;
        float zsmHeroImageY = mHeroImageY / AnimView.scalerate;

        // Nothing is drawn or counted down unless the map supplies both hazard tiles and types.
        if (mMap.ditushanghaikuai != null && mMap.ditushanghaitype != null) {
            // Called on every frame before the loop reads the per-hazard arrays.
            createditushanghai();
            for (int i = 0; i < ditushanghaitype.length; i++) {
                // Each case clamps the counter first and then works from elapsed = max - count.
                // Raising the count past the cap therefore restarts the animation from its first
                // frame.
                switch (ditushanghaitype[i]) {
                    case -1:
                        // Type -1 draws nothing of its own. It replays the map's type 8 or 9 look
                        // for up to 79 frames, with no hit test.
                        if (ditushanghaicount[i] > 79)
                            ditushanghaicount[i] = 79;
                        if (ditushanghaicount[i] > 0) {
                            switch (mMap.ditushanghaitype[i]) {
                                case 8:
                                case 9:
                                    // Inside scale(1/scalerate), raw coordinates such as mMapPosX
                                    // land where the divided zs values land on the plain canvas.
                                    // That is why the particles here get undivided positions.
                                    canvas.save();
                                    canvas.scale(1 / AnimView.scalerate, 1 / AnimView.scalerate);
                                    moguparticles[i].refreshbitmapscj(canvas, 9, true, mMapPosX, mMapPosY, mMap.ditushanghaikuai[i][0] * TILE_WIDTH, (mMap.ditushanghaikuai[i][1] - 1) * TILE_HEIGHT, (mMap.ditushanghaikuai[i][0] + 1) * TILE_WIDTH, mMap.ditushanghaikuai[i][1] * TILE_HEIGHT);
                                    // Must restore before the bitmap below, which is placed with
                                    // the divided values.
                                    canvas.restore();
                                    mMatrix.reset();
                                    mMatrix.setTranslate(mMap.ditushanghaikuai[i][0] * zsTILE_WIDTH + zsmMapPosX, mMap.ditushanghaikuai[i][1] * zsTILE_HEIGHT + zsmMapPosY);
                                    mMatrix.preScale(scalerate, scalerate);
                                    // Holds the last frame of the type's sequence for the whole
                                    // countdown.
                                    canvas.drawBitmap(ditushanghaiBit[mMap.ditushanghaitype[i]][ditushanghaimogupangStr.length - 1], mMatrix, null);
                                    break;
                                default:
                                    break;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 0:
                    case 4:
                        // Types 0 and 4 run 180 frames and show each bitmap frame for 5 calls,
                        // e.g. count 170 gives frame (10 / 5) = 2.
                        if (ditushanghaicount[i] > 180)
                            ditushanghaicount[i] = 180;
                        if (ditushanghaicount[i] > 0) {
                            mMatrix.reset();
                            // Drawn one tile above the anchor row.
                            mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX, (ditushanghaiindex[i][1] - 1) * zsTILE_HEIGHT + zsmMapPosY);
                            mMatrix.preScale(scalerate, scalerate);
                            canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((180 - ditushanghaicount[i]) / 5) % ditushanghaiduyeStr.length], mMatrix, null);
                            // Hit only on the exact tile. The delay is rewritten to 151 whenever
                            // it has fallen to 50 or below, so staying on the tile keeps renewing
                            // it.
                            if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (ditushanghaiindex[i][1])) {
                                if (ditushanghaidelay[ditushanghaitype[i]] <= 50)
                                    ditushanghaidelay[ditushanghaitype[i]]= 151;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 1:
                        if (ditushanghaicount[i] > 25)
                            ditushanghaicount[i] = 25;
                        if (ditushanghaicount[i] > 0) {
                            // A separate paint so the alpha changes below leave the caller's
                            // mPaint alone.
                            Paint mPaint1 = new Paint();
                            mMatrix.reset();
                            mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY);
                            mMatrix.preScale(scalerate, scalerate);
                            // Frames 25 to 10 play the strike and overlay a second bitmap. Below
                            // 10, the last frame fades out.
                            if (ditushanghaicount[i] >= 10) {
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((25 - ditushanghaicount[i]) / 4) % ditushanghaishandianStr.length], mMatrix, null);

                                mMatrix.reset();
                                // Fixed offsets of 20 right and 522 up. The local scalerate is 1,
                                // so they are in unscaled units.
                                mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + 20 * scalerate, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - 522 * scalerate);
                                mMatrix.preScale(scalerate, scalerate);
                                // Alpha ramps 55 to 205 over counts 25 to 22, holds 255 from 21 to
                                // 18, then falls from 255 at 17 to 55 at 10.
                                if (ditushanghaicount[i] > 21)
                                    mPaint1.setAlpha((int) ((255 - 200) + (25 - ditushanghaicount[i]) / 4f * 200));
                                else if (ditushanghaicount[i] > 17)
                                    mPaint1.setAlpha(255);
                                else
                                    mPaint1.setAlpha((int) ((255 - 200) + (ditushanghaicount[i] - 10) / 7f * 200));
                                canvas.drawBitmap(ditushandianBit, mMatrix, mPaint1);
                            } else {
                                // Fade of the last frame: count 9 gives 255 and count 1 gives 55.
                                mPaint1.setAlpha((int) ((ditushanghaicount[i] - 1) / 8f * 200) + (255 - 200));
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][ditushanghaishandianStr.length - 1], mMatrix, mPaint1);
                            }
                            // Hits the anchor column or the one to its right, only while the delay
                            // is spent and only while count is above 10.
                            if (mHeroIndexX >= ditushanghaiindex[i][0] && mHeroIndexX <= (ditushanghaiindex[i][0] + 1) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0) {
                                if (ditushanghaicount[i] > 10)
                                    ditushanghaidelay[ditushanghaitype[i]] = 51;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 2:

                        // Type 2 runs 50 frames. Above 36 it steps forward every 2 calls, from 36
                        // to 28 it holds the last frame, and below that it plays back down every 4
                        // calls.
                        if (ditushanghaicount[i] > 50)
                            ditushanghaicount[i] = 50;
                        if (ditushanghaicount[i] > 0) {
                            mMatrix.reset();
                            mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY);
                            mMatrix.preScale(scalerate, scalerate);
                            if (ditushanghaicount[i] > 36)
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((50 - ditushanghaicount[i]) / 2) % ditushanghaijianciStr.length], mMatrix, null);
                            else if (ditushanghaicount[i] > 27)
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][ditushanghaijianciStr.length - 1], mMatrix, null);
                            else
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(ditushanghaicount[i] / 4) % ditushanghaijianciStr.length], mMatrix, null);
                            // Only the first 42 frames can hit, because the count must still be
                            // above 8.
                            if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                if (ditushanghaicount[i] > 8)
                                    ditushanghaidelay[ditushanghaitype[i]] = 51;
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 3:
                        // Type 3 allows up to 500 frames of rolling. On reaching the full distance
                        // the count is cut to 8 for the finishing frames.
                        if (ditushanghaicount[i] > 100 * 5)
                            ditushanghaicount[i] = 100 * 5;
                        if (ditushanghaicount[i] > 0) {
                            float xgundongjuli = xueqiugundongjuli[i];
                            // Frames elapsed since the start, so the distance travelled is xcount
                            // * speed.
                            int xcount = 100 * 5 - ditushanghaicount[i];
                            mMatrix.reset();
                            // Bitmap rows used here: 0-3 roll horizontally, 4-7 roll vertically,
                            // 8-11 finish.
                            switch (xueqiufangxiang[i]) {
                                case 0://上
                                    float x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX;
                                    float y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xcount * xueqiuspeed[i];
                                    mMatrix.setTranslate(x0, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    if (xcount * xueqiuspeed[i] < xgundongjuli) {
                                        // The shadow is drawn before the bitmap so it sits
                                        // underneath. This changes mPaint, which is why the method
                                        // resets it on exit.
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(ditushanghaicount[i] / 5) % 4 + 4], mMatrix, null);
                                    } else {
                                        // Cutting the count to 8 starts the 8-frame finish, e.g.
                                        // count 8 shows frame 8 and count 1 shows frame 8 + 7 / 2
                                        // = 11.
                                        if (ditushanghaicount[i] > 8)
                                            ditushanghaicount[i] = 8;
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xgundongjuli;
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        mMatrix.reset();
                                        mMatrix.setTranslate(x0, y0);
                                        mMatrix.preScale(scalerate, scalerate);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((8 - ditushanghaicount[i]) / 2 % 4) + 8], mMatrix, null);
                                    }
                                    // Above 8 the hit row comes from y0. At 8 or below it comes
                                    // from the rest point at full distance.
                                    if (ditushanghaicount[i] > 8) {
                                        // Adding half a tile before the integer division picks the
                                        // nearest row, e.g. tile 64 and offset 100 give (100 + 32)
                                        // / 64 = 2. Rolling hazards re-arm once the delay is at 30
                                        // or below, not 0.
                                        if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((y0 - zsmMapPosY + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    } else {
                                        if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((ditushanghaiindex[i][1] * zsTILE_HEIGHT - xgundongjuli + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    }
                                    break;
                                case 1://下
                                    x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX;
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xcount * xueqiuspeed[i];
                                    mMatrix.setTranslate(x0, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    if (xcount * xueqiuspeed[i] < xgundongjuli) {
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        // Down and right pick the rolling frame from elapsed
                                        // frames, while up and left use the remaining count. The
                                        // two directions therefore cycle in opposite order.
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(xcount / 5) % 4 + 4], mMatrix, null);
                                    } else {
                                        if (ditushanghaicount[i] > 8)
                                            ditushanghaicount[i] = 8;
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xgundongjuli;
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        mMatrix.reset();
                                        mMatrix.setTranslate(x0, y0);
                                        mMatrix.preScale(scalerate, scalerate);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((8 - ditushanghaicount[i]) / 2 % 4) + 8], mMatrix, null);
                                    }
                                    if (ditushanghaicount[i] > 8) {
                                        if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((y0 - zsmMapPosY + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    } else {
                                        if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((ditushanghaiindex[i][1] * zsTILE_HEIGHT + xgundongjuli + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    }
                                    break;
                                case 2://左
                                    x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xcount * xueqiuspeed[i];
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                    mMatrix.setTranslate(x0, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    if (xcount * xueqiuspeed[i] < xgundongjuli) {
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(ditushanghaicount[i] / 5) % 4], mMatrix, null);
                                    } else {
                                        if (ditushanghaicount[i] > 8)
                                            ditushanghaicount[i] = 8;
                                        x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xgundongjuli;
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        mMatrix.reset();
                                        mMatrix.setTranslate(x0, y0);
                                        mMatrix.preScale(scalerate, scalerate);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((8 - ditushanghaicount[i]) / 2 % 4) + 8], mMatrix, null);
                                    }
                                    if (ditushanghaicount[i] > 8) {
                                        if (mHeroIndexX == (int) ((x0 - zsmMapPosX + zsTILE_WIDTH / 2) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    } else {
                                        if (mHeroIndexX == (int) ((ditushanghaiindex[i][0] * zsTILE_WIDTH - xgundongjuli + zsTILE_WIDTH / 2) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    }
                                    break;
                                case 3://右
                                    x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xcount * xueqiuspeed[i];
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                    mMatrix.setTranslate(x0, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    if (xcount * xueqiuspeed[i] < xgundongjuli) {
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(xcount / 5) % 4], mMatrix, null);
                                    } else {
                                        if (ditushanghaicount[i] > 8)
                                            ditushanghaicount[i] = 8;
                                        x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xgundongjuli;
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        mMatrix.reset();
                                        mMatrix.setTranslate(x0, y0);
                                        mMatrix.preScale(scalerate, scalerate);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((8 - ditushanghaicount[i]) / 2 % 4) + 8], mMatrix, null);
                                    }
                                    if (ditushanghaicount[i] > 8) {
                                        if (mHeroIndexX == (int) ((x0 - zsmMapPosX + zsTILE_WIDTH / 2) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    } else {
                                        if (mHeroIndexX == (int) ((ditushanghaiindex[i][0] * zsTILE_WIDTH + xgundongjuli + zsTILE_WIDTH / 2) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    }
                                    break;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 5:
                        // Type 5 draws nothing. It only tests for a hit over 75 frames.
                        if (ditushanghaicount[i] > 3 * 25) {
                            ditushanghaicount[i] = 3 * 25;
                        }
                        if (ditushanghaicount[i] > 0) {
                            if (mHeroIndexX >= ditushanghaiindex[i][0] && mHeroIndexX <= (ditushanghaiindex[i][0] + 1) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                if (Math.random() > 0.3f)
                                    ditushanghaidelay[ditushanghaitype[i]]= 76;
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 6:
                        // Type 6 extends out to its full distance at speed. It then springs back
                        // at 85% of that speed and ends when it reaches the anchor tile again.
                        if (ditushanghaicount[i] > 100)
                            ditushanghaicount[i] = 100;
                        if (ditushanghaicount[i] > 0) {
                            int xcount = 100 - ditushanghaicount[i];
                            mMatrix.reset();
                            switch (xueqiufangxiang[i]) {
                                case 0://上
                                    float x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX;
                                    float y0;
                                    // A negative speed means the return trip, measured back from
                                    // the fully extended point.
                                    if (xueqiuspeed[i] > 0)
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xcount * xueqiuspeed[i];
                                    else
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xueqiugundongjuli[i] - xcount * xueqiuspeed[i];
                                    // Only true while speed is positive, so the turn-around
                                    // happens once per extension. Resetting the count to 100
                                    // restarts elapsed frames for the return.
                                    if (xcount * xueqiuspeed[i] > xueqiugundongjuli[i]) {
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xueqiugundongjuli[i];
                                        xueqiuspeed[i] = -0.85f * Math.abs(xueqiuspeed[i]);
                                        ditushanghaicount[i] = 100;
                                    }
                                    // Passing the anchor ends the return: count 1 drops to 0 after
                                    // this frame.
                                    if (y0 > ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY) {
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                        ditushanghaicount[i] = 1;
                                    }
                                    // The rotation turns the bitmap along the travel direction,
                                    // and it is anchored three tiles back from the tip. The clip
                                    // then keeps only the span between the tip and the anchor
                                    // tile, so the bitmap seems to grow out of that tile.
                                    mMatrix.setTranslate(x0, y0 + 3 * zsTILE_HEIGHT);
                                    mMatrix.preRotate(-90);
                                    mMatrix.preScale(scalerate, scalerate);
                                    canvas.save();
                                    canvas.clipRect(new RectF(x0, y0, x0 + zsTILE_WIDTH, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY));
                                    canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][0], mMatrix, null);
                                    canvas.restore();
                                    // Vertical hit tests round to the nearest tile with a
                                    // half-tile bias.
                                    if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((y0 - zsmMapPosY + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                        ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    break;
                                case 1://下
                                    x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX;
                                    if (xueqiuspeed[i] > 0)
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xcount * xueqiuspeed[i];
                                    else
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xueqiugundongjuli[i] + xcount * xueqiuspeed[i];
                                    if (xcount * xueqiuspeed[i] > xueqiugundongjuli[i]) {
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xueqiugundongjuli[i];
                                        xueqiuspeed[i] = -0.85f * Math.abs(xueqiuspeed[i]);
                                        ditushanghaicount[i] = 100;
                                    }
                                    if (y0 < ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY) {
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                        ditushanghaicount[i] = 1;
                                    }
                                    mMatrix.setTranslate(x0 + zsTILE_WIDTH, y0 - 3 * zsTILE_HEIGHT);
                                    mMatrix.preRotate(90);
                                    mMatrix.preScale(scalerate, scalerate);
                                    canvas.save();
                                    canvas.clipRect(new RectF(x0, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY, x0 + zsTILE_WIDTH, y0));
                                    canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][0], mMatrix, null);
                                    canvas.restore();
                                    if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((y0 - zsmMapPosY + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                        ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    break;
                                case 2://左
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                    float x1;
                                    if (xueqiuspeed[i] > 0)
                                        x1 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xcount * xueqiuspeed[i];
                                    else
                                        x1 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xueqiugundongjuli[i] - xcount * xueqiuspeed[i];
                                    if (xcount * xueqiuspeed[i] > xueqiugundongjuli[i]) {
                                        x1 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xueqiugundongjuli[i];
                                        xueqiuspeed[i] = -0.85f * Math.abs(xueqiuspeed[i]);
                                        ditushanghaicount[i] = 100;
                                    }
                                    if (x1 > ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX) {
                                        x1 = ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX;
                                        ditushanghaicount[i] = 1;
                                    }
                                    mMatrix.setTranslate(x1 + 3 * zsTILE_WIDTH, y0 + zsTILE_HEIGHT);
                                    mMatrix.preRotate(180);
                                    mMatrix.preScale(scalerate, scalerate);
                                    canvas.save();
                                    canvas.clipRect(new RectF(x1, y0, ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX, y0 + zsTILE_HEIGHT));
                                    canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][0], mMatrix, null);
                                    canvas.restore();
                                    // Horizontal hit tests use a quarter-tile bias instead, e.g.
                                    // tile 64 and offset 100 give (100 + 16) / 64 = 1.
                                    if (mHeroIndexX == (int) ((x1 - zsmMapPosX + zsTILE_WIDTH / 4) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                        ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    break;
                                case 3://右
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                    float x2;
                                    if (xueqiuspeed[i] > 0)
                                        x2 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xcount * xueqiuspeed[i];
                                    else
                                        x2 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xueqiugundongjuli[i] + xcount * xueqiuspeed[i];
                                    if (xcount * xueqiuspeed[i] > xueqiugundongjuli[i]) {
                                        x2 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xueqiugundongjuli[i];
                                        xueqiuspeed[i] = -0.85f * Math.abs(xueqiuspeed[i]);
                                        ditushanghaicount[i] = 100;
                                    }
                                    if (x2 < ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX) {
                                        x2 = ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX;
                                        ditushanghaicount[i] = 1;
                                    }
                                    // Rightward travel is the bitmap's natural orientation, so
                                    // this direction has no rotation.
                                    mMatrix.setTranslate(x2 - 3 * zsTILE_WIDTH, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    canvas.save();
                                    canvas.clipRect(new RectF(ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX, y0, x2, y0 + zsTILE_HEIGHT));
                                    canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][0], mMatrix, null);
                                    canvas.restore();
                                    if (mHeroIndexX == (int) ((x2 - zsmMapPosX - zsTILE_WIDTH / 4) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                        ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    break;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 7:
                        // Type 7 draws nothing. Over 50 frames it sets the delay to 76 for the
                        // anchor column or the one to its right.
                        if (ditushanghaicount[i] > 50) {
                            ditushanghaicount[i] = 50;
                        }
                        if (ditushanghaicount[i] > 0) {
                            if (mHeroIndexX >= ditushanghaiindex[i][0] && mHeroIndexX <= (ditushanghaiindex[i][0] + 1) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                ditushanghaidelay[ditushanghaitype[i]]= 76;
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 8:
                    case 9:
                        // Types 8 and 9 run 30 frames and show each bitmap frame for 3 calls.
                        // Particles are drawn here with the divided values.
                        if (ditushanghaicount[i] > 30)
                            ditushanghaicount[i] = 30;
                        if (ditushanghaicount[i] > 0) {
                            sixcjparticles.refreshbitmapscj(mCanvas, 9, true, zsmMapPosX, zsmMapPosY, mMap.ditushanghaikuai[i][0] * zsTILE_WIDTH, (mMap.ditushanghaikuai[i][1] - 1) * zsTILE_HEIGHT, (mMap.ditushanghaikuai[i][0] + 1) * zsTILE_WIDTH, (mMap.ditushanghaikuai[i][1]) * zsTILE_HEIGHT);
                            mMatrix.reset();
                            mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY);
                            mMatrix.preScale(scalerate, scalerate);
                            canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((30 - ditushanghaicount[i]) / 3) % ditushanghaimogupangStr.length], mMatrix, null);
                            // Hit test uses the X1..Y2 box rather than the hero tile. The delay is
                            // renewed to 151 whenever it is 50 or below.
                            if (X1 >= (ditushanghaiindex[i][0] - 1) && X2 <= (ditushanghaiindex[i][0] + 2) && Y1 >= (ditushanghaiindex[i][1] - 1) && Y2 <= (ditushanghaiindex[i][1] + 1))
                                if (ditushanghaidelay[ditushanghaitype[i]] <= 50)
                                    ditushanghaidelay[ditushanghaitype[i]]= 151;
                            ditushanghaicount[i]--;
                        }
                        break;
                }
            }
        }
        // Returns the caller's paint to defaults after the shadow color and alpha changes. This
        // runs even when nothing was drawn.
        mPaint.reset();
    }

	private void drawfugaitihuancheng(Canvas canvas, Paint paint, Bitmap[] bmscs) {
		// 替换覆盖层
		int temp;
		for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
			for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
				// Only tiles inside the screen plus a one-tile margin are drawn. For example, with
				// mMapPosX = -320, TILE_WIDTH = 32 and a 480-wide screen, j runs from 10 to 25.
				if (j > -mMapPosX / TILE_WIDTH - 1
						&& j < (-mMapPosX + mScreenWidth) / TILE_WIDTH + 1
						&& i > -mMapPosY / TILE_HEIGHT - 1
						&& i < (-mMapPosY + mScreenHeight) / TILE_HEIGHT + 1) {

					if (mMap.tihuanfugaicheng != null) {

						temp = mMap.tihuanfugaicheng[i][j];

						if (temp > 0)
							DrawMapTileNotScale(temp, canvas, paint, bmscs,
									(mMapPosX + j * TILE_WIDTH)/scalerate,
									(mMapPosY + i * TILE_HEIGHT)/scalerate);

					}
				}
			}
		}
	}
	private void drawtihuancheng(Canvas canvas) {

		double sv=System.currentTimeMillis();
		float sx, sy, ex, ey;
		for (int i = 0; i < mMap.tihuantileid.length; i++) {
			sx = mMap.tihuantileid[i][0] * TILE_WIDTH + mMapPosX;
			sy = mMap.tihuantileid[i][1] * TILE_HEIGHT + mMapPosY;
			ex = (mMap.tihuantileid[i][2] + 1) * TILE_WIDTH + mMapPosX;
			ey = (mMap.tihuantileid[i][3] + 1) * TILE_HEIGHT + mMapPosY;

			// Clamp the region's screen rectangle to the screen; if nothing is left, the region is
			// skipped.
			sx = Math.max(0, sx);
			ex = Math.min(mScreenWidth, ex);

			sy = Math.max(0, sy);
			ey = Math.min(mScreenHeight, ey);

			if (sx <= ex && sy <= ey) {
				RectF mRectf = new RectF(sx/scalerate, sy/scalerate, ex/scalerate, ey/scalerate);
				// This save must stay paired with the restore below, outside the bitmap check, so
				// a skipped region still balances the canvas stack.
				canvas.save();

				// 区域矩形
				canvas.clipRect(mRectf);
				// 设置底图绘制中心
				canvas.translate(mScreenWidth * 0.5f/scalerate, mScreenHeight * 0.5f/scalerate);
				// 旋转
				canvas.rotate(tihuanrotate);

				// Each quadrant must reach half the diagonal so rotation never exposes a corner.
				// For example, on 800x480 the diagonal is about 933; with TILE_WIDTH 40 and a step
				// of 80, the count is 466/80 + 1 = 6.
				float xiebian = (float) Math.sqrt(mScreenWidth * mScreenWidth
						+ mScreenHeight * mScreenHeight);// 斜边
				if(mMap.mapId==11||
						mMap.mapId==12||
						mMap.mapId==13||
						mMap.mapId==15||
						mMap.mapId==16||
						mMap.mapId==17){
					// The 6-tile step here must match the 6-tile spacing used when drawing these
					// maps below.
					tihuancount = (int) ((xiebian / 2 / (TILE_WIDTH*6)) + 1);// 平铺次数
				}else{
					tihuancount = (int) ((xiebian / 2 / (TILE_WIDTH*2)) + 1);// 平铺次数
				}
				
				if (tihuanbitmap[i][0] != null
						&& !tihuanbitmap[i][0].isRecycled()) {
				int num, st;
				int uu,vv;
				for (int u = 0; u < tihuancount; u++) {
					for (int v = 0; v < tihuancount; v++) {
						// The frame advances every 3 syscount ticks and wraps at the region's
						// frame count.
						st = (int) (syscount / 3) % mMap.tihuantileStr[i].length;
						if (mMap.mapId == 48
								|| mMap.mapId == 49
								|| mMap.mapId == 50
								|| mMap.mapId == 52
								|| mMap.mapId == 55) {
							// Offsetting by u + v*2 puts neighbouring tiles out of phase, so they
							// do not all change frame together.
							num = ((int) (syscount / 3) + u + v * 2)
									% mMap.tihuantileStr[i].length;

							// The flag array is indexed [region][u][v], so each inner array must
							// hold at least tihuancount entries.
							uu=v;
							vv=u;

							// 每轮动画结束时随机切换显示状态
							if (num == mMap.tihuantileStr[i].length - 1) {

								if(tihuanduqiflag[i][vv][uu]!=-1){
									if (Math.random() > 0.5) {
										tihuanduqiflag[i][vv][uu] = -1;
									}
								}else{
									double ran = Math.random();
									if (ran > 0.85) {
										tihuanduqiflag[i][vv][uu] = 1;
									} else if (ran > 0.7) {
										tihuanduqiflag[i][vv][uu] = 0;
									}
								}
							}
							
							if(tihuanduqiflag[i][vv][uu]==1){
							
								// The four copies shifted by -tihuancount steps fill the other
								// quadrants around the centre.
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
								
								// A second lattice is offset by 3 tiles, which is 1.5 steps, so it
								// sits between the first one's tiles.
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(tihuanbitmap[i][num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								
							
							}else if(tihuanduqiflag[i][vv][uu]==0){
								
								
								// duyebitmap must hold at least as many frames as tihuantileStr[i]
								// does.
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
								
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								canvas.drawBitmap(duyebitmap[num], v
										* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate+TILE_WIDTH*3/scalerate, u
										* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate+TILE_HEIGHT*3/scalerate, null);
								
								
							}
				
						} else if (mMap.mapId == 11
								|| mMap.mapId == 12
								|| mMap.mapId == 13
								|| mMap.mapId == 15
								|| mMap.mapId == 16
								|| mMap.mapId == 17) {
							// These maps use one lattice with a 6-tile step and no staggered copy.
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*6)/scalerate, u
									* (TILE_HEIGHT*6)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*6)/scalerate-tihuancount*(TILE_WIDTH*6)/scalerate, u
									* (TILE_HEIGHT*6)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*6)/scalerate, u
									* (TILE_HEIGHT*6)/scalerate-tihuancount*(TILE_HEIGHT*6)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*6)/scalerate-tihuancount*(TILE_WIDTH*6)/scalerate, u
									* (TILE_HEIGHT*6)/scalerate-tihuancount*(TILE_HEIGHT*6)/scalerate, null);
						} else {
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*2)/scalerate, u
									* (TILE_HEIGHT*2)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
									* (TILE_HEIGHT*2)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*2)/scalerate, u
									* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
							canvas.drawBitmap(tihuanbitmap[i][st], v
									* (TILE_WIDTH*2)/scalerate-tihuancount*(TILE_WIDTH*2)/scalerate, u
									* (TILE_HEIGHT*2)/scalerate-tihuancount*(TILE_HEIGHT*2)/scalerate, null);
						}
					}
				}
				}
				canvas.restore();
			}
		}
		
		double md=System.currentTimeMillis();
		// Draw time is summed over 25 calls, logged as an average, then reset.
		sleeptihuantime=sleeptihuantime+(md-sv);
		sleeptihuancount++;
		
		if(sleeptihuancount==25){
			Log.i("SLEEP-TH", (int) (sleeptihuantime/sleeptihuancount)+"ms");
			sleeptihuantime=0;
			sleeptihuancount=0;
		}
	}
	private void DrawCollision(Canvas canvas, String string) {
		// Shifting by 1 halves the size, which puts the text at the screen centre.
		drawRimString(canvas, string, Color.WHITE, mScreenWidth >> 1, mScreenHeight >> 1);
	}
	// /////////////加载需要又过场动画实现的画面/////////////////////////////
	public void DrawComeNPC(Canvas canvas) {
		if(comeNPCflag){
			
			// While updating, the animations advance at their stored positions.
			if(updateComeNPCflag){
				// animtype 1 uses the boss drawing path, with the facing taken from
				// mAnimationState or comeBossfangxiang.
				switch(comeNpcAnim.animtype){
				case 1:
					comeNpcAnim.DrawBossAnimation(canvas, mPaint, mComeNpcX, mComeNpcY, null, null, mAnimationState);
					if(comeBossAnim!=null){
						// comeBossX, comeBossY and comeBossfangxiang must be at least as long as
						// comeBossAnim.
						for(int i=0,size=comeBossAnim.length;i<size;i++){
							comeBossAnim[i].DrawBossAnimation(canvas, mPaint, comeBossX[i], comeBossY[i],null, null,comeBossfangxiang[i]);
						}
					}
					break;
				default:
					comeNpcAnim.DrawAnimation(canvas, mPaint, mComeNpcX, mComeNpcY, null, null, 0);
					if(comeBossAnim!=null){
						for(int i=0,size=comeBossAnim.length;i<size;i++){
							comeBossAnim[i].DrawAnimation(canvas, mPaint, comeBossX[i], comeBossY[i], null, null, 0);
						}
					}
					break;
				}
			}else{
				switch(comeNpcAnim.animtype){
				case 1:
					// A frozen frame is shifted by how far the map has moved since mapPosX/mapPosY
					// were recorded, so it stays fixed to the map.
					comeNpcAnim.DrawBossFrame(canvas, mPaint, mComeNpcX-mapPosX+mMapPosX,
							mComeNpcY-mapPosY+mMapPosY , 0,mAnimationState);
					if(comeBossAnim!=null){
						for(int i=0,size=comeBossAnim.length;i<size;i++){
							comeBossAnim[i].DrawBossFrame(canvas, mPaint, 
									comeBossX[i]-mapPosX+mMapPosX,
									comeBossY[i]-mapPosY+mMapPosY , 0,comeBossfangxiang[i]);
						}
					}
					break;
				default:
					comeNpcAnim.DrawFrame(canvas, mPaint, mComeNpcX-mapPosX+mMapPosX, mComeNpcY-mapPosY+mMapPosY, 1);
					if(comeBossAnim!=null){
						for(int i=0,size=comeBossAnim.length;i<size;i++){
							comeBossAnim[i].DrawFrame(canvas, mPaint, comeBossX[i]-mapPosX+mMapPosX, comeBossY[i]-mapPosY+mMapPosY, 1);
						}
					}
					break;
				}
			}
		}
	}

	// Surface view that plays the entrance of NPCs or enemies walking onto the map toward the hero.
	// The comeBoss arrays hold up to three companions that arrive together with the central figure.
	/**
	 * Starts an entrance. The flags stay false until every position is set, so nothing reading
	 * them sees a half-built entrance. Bitmaps from the previous entrance are freed first.
	 */
	public void ComeNPC(NpcHero comeNpc, int NpcFrame, int type, int[] bossid) {
		comeBossType = type;
		comeNPCflag = false;
		updateComeNPCflag = false;
		if (comeNpcAnim != null)
			comeNpcAnim.destroyAnimBit();
		if (comeBossAnim != null) {
			for (int i = 0; i < comeBossAnim.length; i++) {
				if (comeBossAnim[i] != null)
					comeBossAnim[i].destroyAnimBit();
			}
		}
		if (type == 0 && bossid == null) {// npc
			mComeNpc = comeNpc;
			mNpcFrame = NpcFrame;
			// -1 brings the NPC in from the screen edge behind the hero's facing. 1 places it
			// three tiles right of the hero, for example hero x 100 and tile 48 gives 244.
			if (eventcaozuo == -1) {
				switch (mAnimationState) {
				case 0:// 上
					// Facing up means the NPC starts just below the bottom edge, at y =
					// mScreenHeight, and walks up.
					comeNpcAnim = new MAnimation(mContext, comeNpc.npcUpAnim,
							true, false);
					mComeNpcX = mHeroImageX;
					mComeNpcY = mScreenHeight;
					break;
				case 1:// 右
					comeNpcAnim = new MAnimation(mContext,
							comeNpc.npcRighttAnim, true, false);
					mComeNpcX = -TILE_WIDTH;
					mComeNpcY = mHeroImageY;
					break;
				case 2:// 左
					comeNpcAnim = new MAnimation(mContext,
							comeNpc.npcLeftAnim, true, false);
					mComeNpcX = mScreenWidth;
					mComeNpcY = mHeroImageY;
					break;
				case 3:// 下
					comeNpcAnim = new MAnimation(mContext,
							comeNpc.npcDownAnim, true, false);
					mComeNpcX = mHeroImageX;
					mComeNpcY = -TILE_HEIGHT;
					break;

				}
			} else if (eventcaozuo == 1) {
				comeNpcAnim = new MAnimation(mContext, comeNpc.npcRighttAnim,
						true, false);
				mComeNpcX = mHeroImageX + TILE_WIDTH * 3;
				mComeNpcY = mHeroImageY;
			}
		} else if (type == 1 && bossid != null && bossid.length == 1) {// boss
			// Enemy sprites are offset by half a tile in x or 0.65 tile in y so they line up with
			// the hero's image.
			comeNpcAnim = new MAnimation(mContext, bossStr[bossid[0]], true,
					1, bossid[0]);
			switch (mAnimationState) {
			case 0:// 上
				mComeNpcX = mHeroImageX + 0.5f * TILE_WIDTH;
				mComeNpcY = mScreenHeight;
				break;
			case 1:// 右
				mComeNpcX = -TILE_WIDTH;
				mComeNpcY = mHeroImageY + 0.65f * TILE_HEIGHT;
				break;
			case 2:// 左
				mComeNpcX = mScreenWidth;
				mComeNpcY = mHeroImageY + 0.65f * TILE_HEIGHT;
				break;
			case 3:// 下
				mComeNpcX = mHeroImageX + 0.5f * TILE_WIDTH;
				mComeNpcY = -TILE_HEIGHT;
				break;
			}

		} else if (type == 1 && bossid != null && bossid.length > 1) {// 多组boss
			// bossid[0] is the central enemy and the rest are companions. Only three companions
			// are kept: with 5 ids, ids 1 to 3 are used and id 4 is ignored.
			comeNpcAnim = new MAnimation(mContext, bossStr[bossid[0]], true,
					1, bossid[0]);
			if (bossid.length - 1 <= 3) {
				comeBossAnim = new MAnimation[bossid.length - 1];
			} else {
				comeBossAnim = new MAnimation[3];
			}
			for (int i = 0; i < comeBossAnim.length; i++) {
				comeBossAnim[i] = new MAnimation(mContext, bossStr[bossid[i+1]], true,
						1, bossid[i+1]);
			}
			comeBossX = new float[comeBossAnim.length];
			comeBossY = new float[comeBossAnim.length];
			comeBossfangxiang = new int[comeBossAnim.length];
			// Each companion enters from a different side than the central figure. Its direction
			// code is stored so it walks toward the hero.
			switch (mAnimationState) {// 中央boss 初始坐标

			case 0:// 上0
				mComeNpcX = mHeroImageX + 0.5f * TILE_WIDTH;
				mComeNpcY = mScreenHeight;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个敌方初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 1;
					} else if (i == 1) {// 第二个敌方初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 2;
					} else if (i == 2) {// 第三个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
					}
				}
				break;
			case 1:// 右1
				mComeNpcX = -TILE_WIDTH;
				mComeNpcY = mHeroImageY + 0.65f * TILE_HEIGHT;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
					} else if (i == 1) {// 第二个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
					} else if (i == 2) {// 第三个敌方初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 2;
					}
				}
				break;
			case 2:// 左2
				mComeNpcX = mScreenWidth;
				mComeNpcY = mHeroImageY + 0.65f * TILE_HEIGHT;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
					} else if (i == 1) {// 第二个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
					} else if (i == 2) {// 第三个敌方初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 1;
					}
				}
				break;
			case 3:// 下3
				mComeNpcX = mHeroImageX + 0.5f * TILE_WIDTH;
				mComeNpcY = -TILE_HEIGHT;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个敌方初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 1;
					} else if (i == 1) {// 第二个敌方初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 2;
					} else if (i == 2) {// 第三个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
					}
				}
				break;
			}
		} else if (type == 0 && bossid != null && bossid.length > 1) {// 多个npc
			// An NpcHero is built for every id, but only the first four are used for animations.
			NpcHero[] npc = new NpcHero[bossid.length];
			for (int i = 0; i < npc.length; i++) {
				npc[i] = new NpcHero(bossid[i], 0, 0);
			}
			if (bossid.length - 1 <= 3) {
				comeBossAnim = new MAnimation[bossid.length - 1];
			} else {
				comeBossAnim = new MAnimation[3];
			}
			comeBossX = new float[comeBossAnim.length];
			comeBossY = new float[comeBossAnim.length];
			comeBossfangxiang = new int[comeBossAnim.length];
			switch (mAnimationState) {// 中央npc 初始坐标

			case 0:// 上0
				comeNpcAnim = new MAnimation(mContext, npc[0].npcUpAnim, true,
						false);
				mComeNpcX = mHeroImageX;
				mComeNpcY = mScreenHeight;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个npc初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 1;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcRighttAnim, true, false);
					} else if (i == 1) {// 第二个npc初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 2;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcLeftAnim, true, false);
					} else if (i == 2) {// 第三个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcDownAnim, true, false);
					}
				}
				break;
			case 1:// 右1
				comeNpcAnim = new MAnimation(mContext, npc[0].npcRighttAnim,
						true, false);
				mComeNpcX = -TILE_WIDTH;
				mComeNpcY = mHeroImageY;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcUpAnim, true, false);
					} else if (i == 1) {// 第二个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcDownAnim, true, false);
					} else if (i == 2) {// 第三个npc初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 2;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcLeftAnim, true, false);
					}
				}
				break;
			case 2:// 左2
				comeNpcAnim = new MAnimation(mContext, npc[0].npcLeftAnim, true,
						false);
				mComeNpcX = mScreenWidth;
				mComeNpcY = mHeroImageY;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcUpAnim, true, false);
					} else if (i == 1) {// 第二个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcDownAnim, true, false);
					} else if (i == 2) {// 第三个npc初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 1;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcRighttAnim, true, false);
					}
				}
				break;
			case 3:// 下3
				comeNpcAnim = new MAnimation(mContext, npc[0].npcDownAnim, true,
						false);
				mComeNpcX = mHeroImageX;
				mComeNpcY = -TILE_HEIGHT;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个npc初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 1;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcRighttAnim, true, false);
					} else if (i == 1) {// 第二个npc初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 2;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcLeftAnim, true, false);
					} else if (i == 2) {// 第三个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcUpAnim, true, false);
					}
				}
				break;
			}
		}

		comeNPCflag = true;
		updateComeNPCflag = true;
		// The joystick flag is set and held keys are cleared so input held before the entrance
		// does not keep moving the hero.
		yaoganflag = true;
		mIskeyRight = false;
		mIskeyLeft = false;
		mIskeyUp = false;
		mIskeyDown = false;
		// The map offset is saved at the start of the entrance.
		mapPosX = mMapPosX;
		mapPosY = mMapPosY;
	}
	/**
	 * NpcFrame 0 starts a talk and 1 runs init. Other values change nothing. A mode-1 NPC is
	 * temporary, so it is removed and the mode goes back to -1.
	 */
	public void ComeNpcEnd(NpcHero comeNpc, int NpcFrame) {
		switch (NpcFrame) {
		case 0:// 对话
			ComeNpcTalk(comeNpc);
			updateComeNPCflag = false;
			if (eventcaozuo == 1) {// 移除来的npc
				RemoveComeNPC();
				eventcaozuo = -1;
			}
			break;
		case 1:
			ComeNpcInit(comeNpc);
			updateComeNPCflag = false;
			if (eventcaozuo == 1) {// 移除来的npc
				RemoveComeNPC();
				eventcaozuo = -1;
			}
			break;

		}
	}
	/**
	 * comeNPCflag is cleared before the bitmaps are freed, so the entrance stops being treated as
	 * active before its images go away.
	 */
	public void RemoveComeNPC() {
		comeNPCflag = false;
		if (comeNpcAnim != null)
			comeNpcAnim.destroyAnimBit();
		if (comeBossAnim != null) {
			for (int i = 0; i < comeBossAnim.length; i++) {
				if (comeBossAnim[i] != null)
					comeBossAnim[i].destroyAnimBit();
			}
		}
	}
	/**
	 * Makes followers trail the leader: each entry takes the previous one's position, and entry 0
	 * stays unchanged. The loop runs backwards so each copy reads a value not yet overwritten.
	 * With 3 entries, [2] gets old [1] and [1] gets old [0].
	 */
	public void shoulongDNPC() {
		for (int k = allHerosXY.size() - 1; k >= 1; k--) {
			allHerosXY.get(k).ImageX = allHerosXY.get(k - 1).ImageX;
			allHerosXY.get(k).ImageY = allHerosXY.get(k - 1).ImageY;
		}
	}
	public void ComeNpcTalk(NpcHero comeNpc) {
		// A pending task takes priority over the event.
		if (npcTalk != null) {
			((SurfaceViewAcitvity) mContext).resultHandler
					.sendEmptyMessage(5781);
		} else if (curEvent != null && curEvent.event_status == 0) {
			// Setting the status to 1 lets the event fire only once, since only status 0 sends the
			// message.
			curEvent.event_status = 1;
			((SurfaceViewAcitvity) mContext).resultHandler
					.sendEmptyMessage(SurfaceViewAcitvity.EVENTPROCESS);
		}
	}
	public void ComeNpcInit(NpcHero comeNpc) {

	}

	/**
	 * Per-frame update: moves the hero one HERO_STEP, with down, left, right, up taking priority
	 * in that order. It then handles exits, collision, events, encounters and the trail, and
	 * finally moves wandering NPCs and any approaching boss.
	 */
	private void UpdateAnimation()      //更新动画状态
	{

		if (mIskeyDown|mIskeyLeft|mIskeyRight|mIskeyUp) // 男人移动
		{ 
	    	daibantime = System.currentTimeMillis();

			if (mIskeyDown) // 往下移动
			{
				mAnimationState = 0;

				mHeroPosY += HERO_STEP;// 坐标系 图像坐标

				mIsUp = false;
				mIsDown = false;
 				mIsLeft = false; // 左右保持惯性
				mIsRight = false;

				// Between 40% and 60% of the screen the hero sprite moves. Past those marks the
				// map scrolls instead; on an 800 px tall screen that starts at y 480 going down.
				if (mHeroScreenY >= mScreenHeight * 0.6)// 接近屏幕下沿
				{
					// The map scrolls down only while more than one step of map lies below the
					// screen bottom. For 50 tiles of 40 px on an 800 px screen, mMapPosY must be
					// above -2000+800+10 = -1190. The collision test here uses the tile index from
					// before this step, because the index is recomputed only after the switch.
					if (mMapPosY > -(TILE_HEIGHT * TILE_HEIGHT_COUNT) + mScreenHeight + HERO_STEP
							&& 
							(mCollision[mHeroIndexY][mHeroIndexX] != -1 || autowalking))// 还可以移动 并且不是无效区域
					{// 人物向下越走越远 地图向上移动
						mIsDown = true;

						mMapPosY -= HERO_STEP;
					} 
					else 
					{// 人物向下移动
						mHeroScreenY += HERO_STEP;
						mIsDown = false;
					}
				} 
				else  
				{   mHeroScreenY += HERO_STEP;
					mIsDown = false;
				}

			} 
			else if (mIskeyLeft) 
			{
				mAnimationState = 1;// 朝左走

				mHeroPosX -= HERO_STEP; 

				mIsUp = false; 
				mIsDown = false;
				mIsLeft = false; // 左右保持惯性
				mIsRight = false;

				if (mHeroScreenX <= mScreenWidth * 0.4)// 向左 人物移动
				{
					if (mMapPosX <= -HERO_STEP
							&& 
							(mCollision[mHeroIndexY][mHeroIndexX] != -1 || autowalking))
					{
						mIsLeft = true;
						mMapPosX += HERO_STEP;
					}
					else
					{
						mIsLeft = false;
						mHeroScreenX -= HERO_STEP;
					}
				} 
				else
				{
					mIsLeft = false;
					mHeroScreenX -= HERO_STEP;
				}

			} 
			else if (mIskeyRight) 
			{
				mAnimationState = 2; 

				mHeroPosX += HERO_STEP;
				mIsUp = false;
				mIsDown = false;
				mIsLeft = false; // 左右保持惯性
				mIsRight = false;

				if (mHeroScreenX >= mScreenWidth * 0.6)// 人物向右
				{
					if ((mMapPosX > -(TILE_WIDTH * TILE_WIDTH_COUNT) + mScreenWidth + HERO_STEP)
							&& 
							(mCollision[mHeroIndexY][mHeroIndexX] != -1 || autowalking))
					{
						mIsRight = true;
						mMapPosX -= HERO_STEP;
					} 
					else
					{
						mIsRight = false;
						mHeroScreenX += HERO_STEP;
					}
				} 
				else
				{
					mIsRight = false;
					mHeroScreenX += HERO_STEP;
				}

			} 
			else if (mIskeyUp) 
			{
				mAnimationState = 3;  //朝上走

				mHeroPosY -= HERO_STEP;

				mIsUp = false;
				mIsDown = false;
				mIsLeft = false; // 左右保持惯性
				mIsRight = false;

				if (mHeroScreenY <= mScreenHeight * 0.4)
				{
					if (mMapPosY < -HERO_STEP
							&& 
							(mCollision[mHeroIndexY][mHeroIndexX] != -1 || autowalking))
					{

						mIsUp = true;
						mMapPosY += HERO_STEP;
					} 
					else
					{ 
						mIsUp = false;
						mHeroScreenY -= HERO_STEP;
					}
				} 
				else 
				{ 
					mIsUp = false;
					mHeroScreenY -= HERO_STEP;
				}
			}
			// Indices are clamped into 0..count-1 before they index mCollision.
			mHeroIndexX = (int) (mHeroPosX / TILE_WIDTH);
			mHeroIndexY = (int) (mHeroPosY / TILE_HEIGHT);
   
			int mmaxIndexX = TILE_WIDTH_COUNT - 1;
			int mmaxIndexY = TILE_HEIGHT_COUNT - 1;
			// 确保索引在范围之内
			if (mHeroIndexX <= 0)
			{
				mHeroIndexX = 0;
			} 
			else if (mHeroIndexX >= mmaxIndexX)
			{
				mHeroIndexX = mmaxIndexX;
			}

			if (mHeroIndexY <= 0) 
			{
				mHeroIndexY = 0;
			} 
			else if (mHeroIndexY >= mmaxIndexY)
			{
				mHeroIndexY = mmaxIndexY;
			}

			X1=mHeroIndexX;
			X2=mHeroIndexX;
			Y1=mHeroIndexY;
			Y2=mHeroIndexY;
		
			// The hitbox reaches 15*scalerate to each side of the foot point and 30*scalerate
			// above it. With scalerate 1, tile 40 and position (100,200) this gives X1=2, X2=2,
			// Y1=4, Y2=5.
			if (mIskeyDown)// 往下移动  
			{
				X1 = (int) ((mHeroPosX-15*scalerate) / TILE_WIDTH);
				X2 = (int) ((mHeroPosX+15*scalerate) / TILE_WIDTH);
				Y1 = (int) ((mHeroPosY-30*scalerate) / TILE_HEIGHT);
				Y2 = (int) ((mHeroPosY) / TILE_HEIGHT); 
               
				if (X1 <= 0)// 确保索引在范围之内
					X1 = 0;
				else if (X2 >= mmaxIndexX)
					X2 = mmaxIndexX;
				
				if (Y1 <= 0)
					Y1 = 0;
				else if (Y2 >= mmaxIndexY) 
					Y2 = mmaxIndexY;
   
			
				// Each exit is tested against the trailing edge of the hitbox: Y1 moving down, X2
				// moving left, X1 moving right, Y2 moving up. The gate fires once that edge is
				// inside the inclusive tile rectangle.
				if ((!autowalking) && (!feichuanfanhuiflag))
				{
					
					// outX1, outX2, outY1, outY2, outMapId and outMapGateId are parallel arrays
					// indexed by exit. The break means only the first matching exit is used.
					for(int ooi=0;ooi<mMap.outX1.length;ooi++){
				        //出口点
				        if( (mHeroIndexX<= mMap.outX2[ooi]) && (mHeroIndexX >= mMap.outX1[ooi]) )
				         if( (Y1 <= mMap.outY2[ooi]) && (Y1>= mMap.outY1[ooi]) )
				         {
				          	int nextid=mMap.outMapId[ooi];		  
				          	int nextoutid=mMap.outMapGateId[ooi];
				          	
				           	// mapidlist is a stack of branch maps entered and suijimapid the pool
				           	// not yet used. While the stack is non-empty, gate 0 leads to a random
				           	// pool map, or -1 when the pool is empty. Any other gate goes back one
				           	// map, or, with one entry left, to the map and exit recorded when the
				           	// chain began.
				           	if(mapidlist.size()>0){
				           		if(nextoutid==0){
				           				int id=(int) (Math.random()*suijimapid.size());
				           				if(suijimapid.size()<=0){
				        				nextid=-1;
				        				}else
				        				nextid=suijimapid.get(id);
				        			}else{
				           				 if(mapidlist.size()>=2)
				           					 nextid=mapidlist.get(mapidlist.size()-2);
				           				 else{
				           					 nextid=suijilastmapid;
				           					 nextoutid=suijilastoutid;
				           				 }
				           				 
				        		}
				           	}
				        			// Gate 0 moves the chosen id from pool to stack, first noting
				        			// the origin map and the exit index ooi when the stack is
				        			// empty; that index later serves as the return gate id. Any
				        			// other gate returns the top of the stack to the pool. This
				        			// runs before judgechangemap, so stack and pool change even
				        			// when entry fails.
				        			if(nextoutid==0){//岔路出来
				        				for(int q=0;q<suijimapid.size();q++){
				        					int a=suijimapid.get(q);
				        					if(nextid== a){
				        						if(mapidlist.size()==0){
				               					 suijilastmapid=mMap.mapId;
				               					 suijilastoutid=ooi;
				                				 }
				        						mapidlist.add(a);
				        						suijimapid.remove(q);
				        					}
				        				}
				        			}else{
				        				if(mapidlist.size()>0){
				        					suijimapid.add(mapidlist.get(mapidlist.size()-1));
				        					mapidlist.remove(mapidlist.size()-1);
				        				}
				        			}
         
				        	// On success the whole update returns at once, so NPC wandering and
				        	// the boss approach are skipped this frame. loadingControl 20 holds
				        	// back control after the scene change.
				        	if(judgechangemap(nextid)){			          	
				        		//判读成功，进入传送过程
				        		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
				        		if(mstr!=null)
				        			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

				        		this.loadingControl=20; 
				 	            changeMaps(nextid,nextoutid,false);   
				 	           return;
				        	} 
				        	else 
				        	{
				        		// mContext must be a SurfaceViewAcitvity. The toast is raised only
				        		// when none is pending and unentermapcount is 0; setting it to 100
				        		// keeps repeats out until that count is 0 again.
				        		if(((SurfaceViewAcitvity)mContext).toaststr==null
				        				&& this.unentermapcount==0){
				        		this.unentermapcount=100;	
								((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
								getString(R.string.unentermap);

								((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
				        		}
				        	}
				         	break;
				        }
      
					}

				}
					

			} 
			else if (mIskeyLeft) 
			{
				
				X1 = (int) ((mHeroPosX-15*scalerate) / TILE_WIDTH);
				X2 = (int) ((mHeroPosX+15*scalerate) / TILE_WIDTH);
				Y1 = (int) ((mHeroPosY-30*scalerate) / TILE_HEIGHT);
				Y2 = (int) ((mHeroPosY) / TILE_HEIGHT);
 
				if (X1 <= 0)// 确保索引在范围之内
					X1 = 0;
				else if (X2 >= mmaxIndexX)
					X2 = mmaxIndexX;
				
				if (Y1 <= 0)
					Y1 = 0;
				else if (Y2 >= mmaxIndexY)
					Y2 = mmaxIndexY;
				

				if ((!autowalking) && (!feichuanfanhuiflag))
				{
				
					for(int ooi=0;ooi<mMap.outX1.length;ooi++){
				        //出口点
				        if( (X2<= mMap.outX2[ooi]) && (X2 >= mMap.outX1[ooi]) )
				         if( (mHeroIndexY <= mMap.outY2[ooi]) && (mHeroIndexY>= mMap.outY1[ooi]) )
				         {
				             int nextid=mMap.outMapId[ooi]; 		         
				             int nextoutid=mMap.outMapGateId[ooi];
				 
				           	if(mapidlist.size()>0){
				           		if(nextoutid==0){
				           				int id=(int) (Math.random()*suijimapid.size());
				           				if(suijimapid.size()<=0){
				        				nextid=-1;
				        				}else
				        				nextid=suijimapid.get(id);
				        			}else{
				           				 if(mapidlist.size()>=2)
				           					 nextid=mapidlist.get(mapidlist.size()-2);
				           				 else{
				           					 nextid=suijilastmapid;
				           					 nextoutid=suijilastoutid;
				           				 }
				           				 
				        		}
				           	}
				        			if(nextoutid==0){//岔路出来
				        				for(int q=0;q<suijimapid.size();q++){
				        					int a=suijimapid.get(q);
				        					if(nextid== a){
				        						if(mapidlist.size()==0){
				               					 suijilastmapid=mMap.mapId;
				               					 suijilastoutid=ooi;
				                				 }
				        						mapidlist.add(a);
				        						suijimapid.remove(q);
				        					}
				        				}
				        			}else{
				        				if(mapidlist.size()>0){
				        					suijimapid.add(mapidlist.get(mapidlist.size()-1));
				        					mapidlist.remove(mapidlist.size()-1);
				        				}
				        			}
				            
				        	if(judgechangemap(nextid)){			          	
				        		//判读成功，进入传送过程
				        		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
				        		if(mstr!=null)
				        			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

				        		this.loadingControl=20; 
				 	            changeMaps(nextid,nextoutid,false); 
				 	          return;
				        	} 
				        	else 
				        	{
				        		if(((SurfaceViewAcitvity)mContext).toaststr==null
				        				&& this.unentermapcount==0){
				        		this.unentermapcount=100;	
								((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
								getString(R.string.unentermap);

								((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
				        		}
				        	}
				       	break; 
				        }
      
					}

					
				}
					

			} 
			else if (mIskeyRight) 
			{
				X1 = (int) ((mHeroPosX-15*scalerate) / TILE_WIDTH);
				X2 = (int) ((mHeroPosX+15*scalerate) / TILE_WIDTH);
				Y1 = (int) ((mHeroPosY-30*scalerate) / TILE_HEIGHT);
				Y2 = (int) ((mHeroPosY) / TILE_HEIGHT);
 
				if (X1 <= 0)// 确保索引在范围之内
					X1 = 0;
				else if (X2 >= mmaxIndexX)
					X2 = mmaxIndexX;
				
				if (Y1 <= 0)
					Y1 = 0;
				else if (Y2 >= mmaxIndexY)
					Y2 = mmaxIndexY;
      
				if ((!autowalking) && (!feichuanfanhuiflag))
				{
			
					for(int ooi=0;ooi<mMap.outX1.length;ooi++){
				        //出口点
				        if( (X1<= mMap.outX2[ooi]) && (X1 >= mMap.outX1[ooi]) )
				         if( (mHeroIndexY <= mMap.outY2[ooi]) && (mHeroIndexY>= mMap.outY1[ooi]) )
				         {
				            int nextid=mMap.outMapId[ooi]; 
				           
				            int nextoutid=mMap.outMapGateId[ooi];
				           	if(mapidlist.size()>0){
				           		if(nextoutid==0){
				           				int id=(int) (Math.random()*suijimapid.size());
				           				if(suijimapid.size()<=0){
				        				nextid=-1;
				        				}else
				        				nextid=suijimapid.get(id);
				        			}else{
				           				 if(mapidlist.size()>=2)
				           					 nextid=mapidlist.get(mapidlist.size()-2);
				           				 else{
				           					 nextid=suijilastmapid;
				           					 nextoutid=suijilastoutid;
				           				 }
				           				 
				        		}
				           	}
				        			if(nextoutid==0){//岔路出来
				        				for(int q=0;q<suijimapid.size();q++){
				        					int a=suijimapid.get(q);
				        					if(nextid== a){
				        						if(mapidlist.size()==0){
				               					 suijilastmapid=mMap.mapId;
				               					 suijilastoutid=ooi;
				                				 }
				        						mapidlist.add(a);
				        						suijimapid.remove(q);
				        					}
				        				}
				        			}else{
				        				if(mapidlist.size()>0){
				        					suijimapid.add(mapidlist.get(mapidlist.size()-1));
				        					mapidlist.remove(mapidlist.size()-1);
				        				}
				        			}
				          
				        	if(judgechangemap(nextid)){			          	
				        		//判读成功，进入传送过程
				        		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
				        		if(mstr!=null)
				        			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

				        		this.loadingControl=20; 
				 	            changeMaps(nextid,nextoutid,false); 
				 	           return;
				        	} 
				        	else 
				        	{
				        		if(((SurfaceViewAcitvity)mContext).toaststr==null
				        				&& this.unentermapcount==0){
				        		this.unentermapcount=100;	
								((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
								getString(R.string.unentermap);

								((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
				        		}
				        	}
				        	break;
				        }
      
					}
					
				}
			} 
			else if (mIskeyUp) 
			{
				X1 = (int) ((mHeroPosX-15*scalerate) / TILE_WIDTH);
				X2 = (int) ((mHeroPosX+15*scalerate) / TILE_WIDTH);
				Y1 = (int) ((mHeroPosY-30*scalerate) / TILE_HEIGHT);
				Y2 = (int) ((mHeroPosY) / TILE_HEIGHT);
				
				if (X1 <= 0)// 确保索引在范围之内
					X1 = 0;
				else if (X2 >= mmaxIndexX)
					X2 = mmaxIndexX;
				
				if (Y1 <= 0)
					Y1 = 0;
				else if (Y2 >= mmaxIndexY)
					Y2 = mmaxIndexY;
       
				if ((!autowalking) && (!feichuanfanhuiflag))
				{
				
					for(int ooi=0;ooi<mMap.outX1.length;ooi++){
				        //出口点
				        if( (mHeroIndexX<= mMap.outX2[ooi]) && (mHeroIndexX >= mMap.outX1[ooi]) )
				         if( (Y2 <= mMap.outY2[ooi]) && (Y2>= mMap.outY1[ooi]) )
				         {
				             int nextid=mMap.outMapId[ooi]; 
				            
				             int nextoutid=mMap.outMapGateId[ooi];
                             
				           	if(mapidlist.size()>0){
				           		if(nextoutid==0){
				           				int id=(int) (Math.random()*suijimapid.size());
				           				if(suijimapid.size()<=0){
				        				nextid=-1;
				        				}else
				        				nextid=suijimapid.get(id);
				        			}else{
				           				 if(mapidlist.size()>=2)
				           					 nextid=mapidlist.get(mapidlist.size()-2);
				           				 else{
				           					 nextid=suijilastmapid;
				           					 nextoutid=suijilastoutid;
				           				 }
				           				 
				        		}
				           	}
				        			if(nextoutid==0){//岔路出来
				        				for(int q=0;q<suijimapid.size();q++){
				        					int a=suijimapid.get(q);
				        					if(nextid== a){
				        						if(mapidlist.size()==0){
				               					 suijilastmapid=mMap.mapId;
				               					 suijilastoutid=ooi;
				                				 }
				        						mapidlist.add(a);
				        						suijimapid.remove(q);
				        					}
				        				}
				        			}else{
				        				if(mapidlist.size()>0){
				        					suijimapid.add(mapidlist.get(mapidlist.size()-1));
				        					mapidlist.remove(mapidlist.size()-1);
				        				}
				        			}
				            
				        	if(judgechangemap(nextid)){			          	
				        		//判读成功，进入传送过程
				        		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
				        		if(mstr!=null)
				        			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

				        		this.loadingControl=20; 
				 	            changeMaps(nextid,nextoutid,false); 
				 	           return;
				        	} 
				        	else 
				        	{
				        		if(((SurfaceViewAcitvity)mContext).toaststr==null
				        				&& this.unentermapcount==0){
				        		this.unentermapcount=100;	
								((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
								getString(R.string.unentermap);

								((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
				        		}
				        	}
				        	break;
				        }
      
					}
					
				}
			}
//寻路功能
			if(autowalking){
				 // Autowalk matches exits with the centre tile, not the hitbox, and runs even
				 // though the manual exit code above is skipped.
				 for(int ooi=0;ooi<mMap.outX1.length;ooi++){
	        	//判断在出口点  
				 if( (mHeroIndexX<= mMap.outX2[ooi]) && (mHeroIndexX >= mMap.outX1[ooi]) )
					 if( (mHeroIndexY <= mMap.outY2[ooi]) && (mHeroIndexY>= mMap.outY1[ooi]) )
		        
		        {
		        	//传送过程
		         	 int nextid=mMap.outMapId[ooi]; 
		        	 
		            int nextoutid=mMap.outMapGateId[ooi];
		            
		           	if(mapidlist.size()>0){
		           		if(nextoutid==0){
		           				int id=(int) (Math.random()*suijimapid.size());
		           				if(suijimapid.size()<=0){
		        				nextid=-1;
		        				}else
		        				nextid=suijimapid.get(id);
		        			}else{
		           				 if(mapidlist.size()>=2)
		           					 nextid=mapidlist.get(mapidlist.size()-2);
		           				 else{
		           					 nextid=suijilastmapid;
		           					 nextoutid=suijilastoutid;
		           				 }
		           				 
		        		}
		           	}
		         	if(nextoutid==0){//岔路出来
       				for(int q=0;q<suijimapid.size();q++){
       					int a=suijimapid.get(q);
       					if(nextid== a){
       						if(mapidlist.size()==0){
              					 suijilastmapid=mMap.mapId;
              					 suijilastoutid=ooi;
               				 }
       						mapidlist.add(a);
       						suijimapid.remove(q);
       					}
       				}
       				}else{
       				if(mapidlist.size()>0){
       					suijimapid.add(mapidlist.get(mapidlist.size()-1));
       					mapidlist.remove(mapidlist.size()-1);
       				}
       			}

 	        	// An exit is taken only if its target is on aw_path or is aw_targetmap. With an
 	        	// empty aw_path, gh stays 0 and no exit is taken, not even the target.
 	        	boolean isautooutable=false;
 	        	int gh;
 	        	for(gh=0;gh<aw_path.size();gh++){
 	      			if(aw_path.get(gh)==nextid || aw_targetmap==nextid)
 	      				break;
 	      		 
 	      		}
 	        	if(gh<aw_path.size())
 	        		isautooutable=true;
 	        	 if(isautooutable)
 	             { 
 	            	if(judgechangemap(nextid)){	
 		          		//判读成功，进入传送过程
 		          		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
 		          	if(mstr!=null)
 	            			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

 	            		this.loadingControl=20; 
 	 	            	changeMaps(nextid,nextoutid,false); 
 	 	           return;
 	            	} 
 	            	else
 	            	{       	 
 	            		// A failed entry ends autowalking and releases every direction key so the
 	            		// hero stops at the gate.
 	            		if(autowalking){
 						autowalking=false;	
 						mIskeyRight = false;
 						mIskeyLeft = false;
 						mIskeyDown = false;
 						mIskeyUp = false;
 	    				dnpcshangflag=false;
 	            		}	           	
 	            		
 	            		if(((SurfaceViewAcitvity)mContext).toaststr==null
	        				&& this.unentermapcount==0){	   
	            	    		this.unentermapcount=100;
	            		
     					((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
						getString(R.string.unentermap);
			         	
	            		((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
	            		}
 	            	}  
 	            	break;  
 	            }	
		        }
				 }
			}
			// The hero is kept half a tile from the left and right map edges, one tile from the
			// top and a tenth of a tile from the bottom. The screen position is snapped to the
			// matching screen edge.
			isBorderCollision = false;
			// 碰撞检测 英雄越界
			if (mHeroPosX <= TILE_WIDTH * 0.5f) 
			{
				mHeroPosX = TILE_WIDTH * 0.5f;
				mHeroScreenX = TILE_WIDTH * 0.5f;
				isBorderCollision = true;
			} 
			else if (mHeroPosX >= (TILE_WIDTH_COUNT * TILE_WIDTH - TILE_WIDTH * 0.5f))
			{
				mHeroPosX = (TILE_WIDTH_COUNT * TILE_WIDTH - TILE_WIDTH * 0.5f);
				mHeroScreenX = mScreenWidth - TILE_WIDTH * 0.5f;
				isBorderCollision = true;

			} 

			if (mHeroPosY <= TILE_HEIGHT) 
			{
				mHeroPosY = TILE_HEIGHT;
				mHeroScreenY = TILE_HEIGHT;
				isBorderCollision = true;

			} 
			else if (mHeroPosY >= TILE_HEIGHT_COUNT * TILE_HEIGHT - TILE_HEIGHT * 0.1f)
			{
				mHeroPosY = (TILE_HEIGHT_COUNT * TILE_HEIGHT - TILE_HEIGHT * 0.1f);
				mHeroScreenY = mScreenHeight - TILE_HEIGHT * 0.1f;
				isBorderCollision = true;

			}

			// The map offset stays within [-(map width - screen width), 0]; 50 tiles of 40 px on a
			// 480 px screen gives [-1520, 0].
			if (mMapPosX >= 0) 
			{
				mMapPosX = 0;
			} 
			else if (mMapPosX <= -(TILE_WIDTH * TILE_WIDTH_COUNT - mScreenWidth))
			{
				mMapPosX = -(TILE_WIDTH * TILE_WIDTH_COUNT - mScreenWidth);
			}

			if (mMapPosY >= 0)
			{
				mMapPosY = 0;
			} 
			else if (mMapPosY <= -(TILE_HEIGHT * TILE_HEIGHT_COUNT - mScreenHeight))
			{
				mMapPosY = -(TILE_HEIGHT * TILE_HEIGHT_COUNT - mScreenHeight);
			}

			
			// All four hitbox corners must be on tiles other than -1, unless autowalking is on,
			// zoudaoheroflag is off or feichuanfanhuiflag is set. A blocked step restores the last
			// accepted position and map offset; the tile indices computed above are not restored.
			if(!( (mCollision[Y1][X1] != -1)
					&& (mCollision[Y2][X2] != -1)
					&& (mCollision[Y1][X2] != -1)
					&& (mCollision[Y2][X1] != -1)
					 || autowalking || !this.zoudaoheroflag || feichuanfanhuiflag) ) {
				
				mHeroPosX = mBackHeroPosX;
				mHeroPosY = mBackHeroPosY;
				mMapPosX = lastmMapPosX;
				mMapPosY = lastmMapPosY;

				mHeroScreenY = mBackHeroScreenY;
				mHeroScreenX = mBackHeroScreenX;

				isAcotrCollision = true;
			}
			else {
				
				// Backups are refreshed only on accepted steps, so a blocked step always falls
				// back to the last free spot.
				this.lastmMapPosX=this.mMapPosX;
				this.lastmMapPosY=this.mMapPosY;

				mBackHeroPosX=this.mHeroPosX;
				mBackHeroPosY=this.mHeroPosY;

				mBackHeroScreenX=this.mHeroScreenX;
				mBackHeroScreenY=this.mHeroScreenY;
			
				isAcotrCollision=false;
			}

			// The event check goes out once per new tile. The last index is updated only when the
			// message is sent, so a tile change made while events are held back is reported later.
			// eventdelay 25 spaces out consecutive checks.
			if( (lastmHeroIndexX!=mHeroIndexX) || ( lastmHeroIndexY!=mHeroIndexY))		
				if((!updateComeNPCflag) && !feichuanfanhuiflag && this.zoudaoheroflag && eventdelay<=0 && isnowzaoyuzhan<=0){
					lastmHeroIndexX = mHeroIndexX;
					lastmHeroIndexY = mHeroIndexY;	
					eventdelay=25;
					((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(SurfaceViewAcitvity.EVENTPROCESS);
				}

			// Encounter chance grows by (max-min)/1000 per eligible frame, up to max; with min
			// 0.001 and max 0.011 it adds 0.00001 and reaches max after 1000 misses. A hit resets
			// it to min and sets the protection count to 3000, and no roll happens until that
			// count is 0.
			if( (mMapView!=null) && !feichuanfanhuiflag && this.zoudaoheroflag && eventdelay<=0 && this.isnowzaoyuzhan==0 && !mMap.huixueflag
					&& (zaoyuzhanbaohucount==0) && mMap.guankaid>0 ){
				   double aa=Math.random();
				   if(aa<this.zaoyuzhanrate){	
					   zaoyuzhanbaohucount=3000;
					   if(autowalking)
						HERO_STEP=0;//遇到战斗后寻路停止
					   isnowzaoyuzhan=2;
					   this.zaoyuzhanrate=this.zaoyuzhanrateMin;
				   }
				   else{
					   float addrate=(this.zaoyuzhanrateMax-this.zaoyuzhanrateMin)/1000;
					   if(this.zaoyuzhanrate+addrate<this.zaoyuzhanrateMax)
						   this.zaoyuzhanrate+=addrate;
					   else 
						   this.zaoyuzhanrate = this.zaoyuzhanrateMax;
				   }
			}
			
			Log.v("hero", "mHeroIndexX " + mHeroIndexX);
			Log.v("hero", "mHeroIndexY " + mHeroIndexY);

//主角图像	 
			mHeroImageX = mHeroScreenX - OFF_HERO_X;
			mHeroImageY = mHeroScreenY - OFF_HERO_Y;
    
			// On a blocked step the trail is frozen, but entry 0 still takes the hero image
			// position.
			if(!this.isAcotrCollision){
		    
			// allHerosXY[0] is the hero. Each later entry copies its predecessor on the cross axis
			// and is held at least HERO_STEP behind it on the scroll axis; with no scroll flag set
			// it copies both coordinates. Going back to front lets each entry read its
			// predecessor's value from the previous frame.
			for(int gi=allHerosXY.size()-1;gi>=1;gi--)
			 if(mIsUp || mIsDown)
		    { 	    	
		    	allHerosXY.get(gi).ImageX  = allHerosXY.get(gi-1).ImageX;
				   
			  if(mIsUp)	
				    { 
				    	if(allHerosXY.get(gi).ImageY  < allHerosXY.get(gi-1).ImageY + HERO_STEP)
			    		allHerosXY.get(gi).ImageY  = allHerosXY.get(gi-1).ImageY + HERO_STEP;    	
				    }
				  else {
				    	if(allHerosXY.get(gi).ImageY  > allHerosXY.get(gi-1).ImageY - HERO_STEP)
				    	allHerosXY.get(gi).ImageY  = allHerosXY.get(gi-1).ImageY - HERO_STEP;	 	
				    } 			    
		    }else {
		    	allHerosXY.get(gi).ImageY  = allHerosXY.get(gi-1).ImageY;
		    	
		    	if(!mIsLeft && !mIsRight)
		    		allHerosXY.get(gi).ImageX  = allHerosXY.get(gi-1).ImageX;
		    	  else if(mIsLeft)
		    		{
		    		if(allHerosXY.get(gi).ImageX  < allHerosXY.get(gi-1).ImageX + HERO_STEP)
		    		allHerosXY.get(gi).ImageX  = allHerosXY.get(gi-1).ImageX + HERO_STEP;
		    		}
		    	    else{
		    	    if(allHerosXY.get(gi).ImageX  > allHerosXY.get(gi-1).ImageX - HERO_STEP)
		    		allHerosXY.get(gi).ImageX  = allHerosXY.get(gi-1).ImageX - HERO_STEP; 
		    	    }   	    
		    	
		    }
			
			}
		    allHerosXY.get(0).ImageX  = mHeroImageX;
		    allHerosXY.get(0).ImageY  = mHeroImageY;
		}
		// npcstepfangxiang uses 0 up, 1 down, 2 left, 3 right, unlike mAnimationState where 0 is
		// down. NPCs of type -1 never move.
		if(mNpcs.npcsteptype!=null && !initMapflag){
			
			for(int gi=0;gi<mNpcs.npcsteptype.length;gi++)
			{
				if(mNpcs.npcsteptype[gi]==-1) continue;
				float ax=mNpcs.npcstepposxy[gi][0];
				float ay=mNpcs.npcstepposxy[gi][1];			
				int nx1,nx2,ny1,ny2;
				
				// A moving NPC may turn, with even odds, when syscount is a multiple of 100+gi*10
				// (120 for NPC 2). It stops with 0.5% chance per frame or when its speed is 0; an
				// idle one starts with 0.8% chance per frame.
				if(tempnpcspeed!=null && tempnpcspeed[gi]>0){
					//移动中改变方向？
					
		if( ((int)(AnimView.syscount%(100+gi*10)))==0  && Math.random()>0.5)
					mNpcs.npcstepfangxiang[gi]=(int)(Math.random()*4);	
		
		if(Math.random()>0.995f || mNpcs.npcstepspeed[gi]==0)
			tempnpcspeed[gi]=0;

				} else {
					//非移动中开始移动？
					if(Math.random()>0.992f)	
						tempnpcspeed[gi]=mNpcs.npcstepspeed[gi];

				}

				// The NPC hitbox spans x+10..x+40 and y+35..y+65, scaled. Only the leading edge is
				// tested against -1, at the centre column for vertical moves. On a block, one of
				// the other three directions is picked with roughly equal odds.
				switch(mNpcs.npcstepfangxiang[gi])
				{
		
					case 0: //上	
						ay-=tempnpcspeed[gi];
						
						nx1=(int)((ax+10*scalerate)/TILE_WIDTH);
				        ny1=(int)((ay+35*scalerate)/TILE_HEIGHT);
				        nx2=(int)((ax+40*scalerate)/TILE_WIDTH);
				        ny2=(int)((ay+65*scalerate)/TILE_HEIGHT);
				        if( (nx1>=0) && (nx2<TILE_WIDTH_COUNT) && (ny1>=0) && (ny2<TILE_HEIGHT_COUNT) 
						  && (mCollision[ny1][(int)((ax+25*scalerate)/TILE_WIDTH)]!= -1)	)
				        	{
						mNpcs.npcstepposxy[gi][0]=ax;
						mNpcs.npcstepposxy[gi][1]=ay;
						mNpcs.npcIndexX[gi][0]=nx1;
						mNpcs.npcIndexX[gi][1]=nx2;
						mNpcs.npcIndexY[gi][0]=ny1;
						mNpcs.npcIndexY[gi][1]=ny2;
				        	
				        	}	
				        else {
				        	double ii=Math.random();
				        	if(ii>0.67)
				        		mNpcs.npcstepfangxiang[gi]=1;
				        	else if(ii>0.33)
				        		mNpcs.npcstepfangxiang[gi]=2;
				        	else 
				        		mNpcs.npcstepfangxiang[gi]=3;		
				        }
						break;	
					case 1: //下
						ay+=tempnpcspeed[gi];	
						
						nx1=(int)((ax+10*scalerate)/TILE_WIDTH);
				        ny1=(int)((ay+35*scalerate)/TILE_HEIGHT);
				        nx2=(int)((ax+40*scalerate)/TILE_WIDTH);
				        ny2=(int)((ay+65*scalerate)/TILE_HEIGHT);
				        if( (nx1>=0) && (nx2<TILE_WIDTH_COUNT) && (ny1>=0) && (ny2<TILE_HEIGHT_COUNT) 
						  && (mCollision[ny2][(int)((ax+25*scalerate)/TILE_WIDTH)]!= -1)	)
				        {
						mNpcs.npcstepposxy[gi][0]=ax;
						mNpcs.npcstepposxy[gi][1]=ay;
						mNpcs.npcIndexX[gi][0]=nx1;
						mNpcs.npcIndexX[gi][1]=nx2;
						mNpcs.npcIndexY[gi][0]=ny1;
						mNpcs.npcIndexY[gi][1]=ny2;
				        	
				        	}	
				        else {
				        	double ii=Math.random();
				        	if(ii>0.67)
				        		mNpcs.npcstepfangxiang[gi]=0;
				        	else if(ii>0.33)
				        		mNpcs.npcstepfangxiang[gi]=2;
				        	else 
				        		mNpcs.npcstepfangxiang[gi]=3;
				        }							
							break;
						
					case 2: //左
				        ax-=tempnpcspeed[gi];
				        
						nx1=(int)((ax+10*scalerate)/TILE_WIDTH);
				        ny1=(int)((ay+35*scalerate)/TILE_HEIGHT);
				        nx2=(int)((ax+40*scalerate)/TILE_WIDTH);
				        ny2=(int)((ay+65*scalerate)/TILE_HEIGHT); 
				        if( (nx1>=0) && (nx2<TILE_WIDTH_COUNT) && (ny1>=0) && (ny2<TILE_HEIGHT_COUNT) 
						  && (mCollision[ny2][(int)((ax+10*scalerate)/TILE_WIDTH)]!= -1)	)
				        	{
						mNpcs.npcstepposxy[gi][0]=ax;
						mNpcs.npcstepposxy[gi][1]=ay;
						mNpcs.npcIndexX[gi][0]=nx1;
						mNpcs.npcIndexX[gi][1]=nx2;
						mNpcs.npcIndexY[gi][0]=ny1;
						mNpcs.npcIndexY[gi][1]=ny2;
				        	
				        	}	
				        else {
				        	double ii=Math.random();
				        	if(ii>0.67)
				        		mNpcs.npcstepfangxiang[gi]=1;
				        	else if(ii>0.33)
				        		mNpcs.npcstepfangxiang[gi]=0;
				        	else 
				        		mNpcs.npcstepfangxiang[gi]=3;
				        }
				     							
							break;		
					case 3: //右
				        ax+=tempnpcspeed[gi];
				        
						nx1=(int)((ax+10*scalerate)/TILE_WIDTH);
				        ny1=(int)((ay+35*scalerate)/TILE_HEIGHT);
				        nx2=(int)((ax+40*scalerate)/TILE_WIDTH);
				        ny2=(int)((ay+65*scalerate)/TILE_HEIGHT); 
				        if( (nx1>=0) && (nx2<TILE_WIDTH_COUNT) && (ny1>=0) && (ny2<TILE_HEIGHT_COUNT) 
					      	 && (mCollision[ny2][(int)((ax+40*scalerate)/TILE_WIDTH)]!= -1)	)
				        	{
						mNpcs.npcstepposxy[gi][0]=ax;
						mNpcs.npcstepposxy[gi][1]=ay;
						mNpcs.npcIndexX[gi][0]=nx1;
						mNpcs.npcIndexX[gi][1]=nx2;
						mNpcs.npcIndexY[gi][0]=ny1;
						mNpcs.npcIndexY[gi][1]=ny2;
				        	
				        	}	
				        else {
				        	double ii=Math.random();
				        	if(ii>0.67)
				        		mNpcs.npcstepfangxiang[gi]=1;
				        	else if(ii>0.33)
				        		mNpcs.npcstepfangxiang[gi]=0;
				        	else 
				        		mNpcs.npcstepfangxiang[gi]=3;
				        }
				     							
							break;		
				}
				
				
			}
			
		}
//boss事件：来的npc与追随者向主角移动
		
		if(updateComeNPCflag){
			// This local shadows the static HERO_STEP. The approach speed therefore stays at
			// 10*scalerate even after an encounter has set the static step to 0.
			float HERO_STEP = 10*scalerate;		
			if(eventcaozuo==-1){
				int countnum=0;
				
				// The boss walks in on the side the hero faces. Type 1 stops 12/5 tile away when
				// the hero faces down or right and 7/5 otherwise; type 0 always stops at 7/5.
				// TILE_WIDTH is used for vertical gaps too, so with 40 px tiles that is 96 or 56
				// px.
				if(this.comeBossType==1){
					switch (mAnimationState)// 朝向处 理
					{ 
					case 0: 
						if(mComeNpcY>=mHeroImageY+TILE_WIDTH*12/5)
							mComeNpcY-=HERO_STEP;
						else countnum++;
						break;
					case 1:
						if(mComeNpcX<=mHeroImageX-TILE_WIDTH*7/5)
							mComeNpcX+=HERO_STEP;
						else countnum++;
						break;
					case 2:
						if(mComeNpcX>=mHeroImageX+TILE_WIDTH*12/5)
							mComeNpcX-=HERO_STEP;
						else countnum++;
						break;
					case 3:
						if(mComeNpcY<=mHeroImageY-TILE_WIDTH*7/5)
							mComeNpcY+=HERO_STEP;
						else countnum++;
						break;
					}	
					//追随者
					if(this.comeBossfangxiang!=null)
					if(this.comeBossfangxiang.length>0){
						// Followers move by their own comeBossfangxiang, not by the hero facing.
						for(int oo=0;oo<this.comeBossfangxiang.length;oo++){
							switch (comeBossfangxiang[oo])// 朝向处 理
							{
							case 0: 
								if(comeBossY[oo]>=mHeroImageY+TILE_WIDTH*12/5)
									comeBossY[oo]-=HERO_STEP;
								else countnum++;
								break;
							case 1:
								if(comeBossX[oo]<=mHeroImageX-TILE_WIDTH*7/5)
									comeBossX[oo]+=HERO_STEP;
								else countnum++;
								break;
							case 2:
								if(comeBossX[oo]>=mHeroImageX+TILE_WIDTH*12/5)
									comeBossX[oo]-=HERO_STEP;
								else countnum++;
								break;
							case 3:
								if(comeBossY[oo]<=mHeroImageY-TILE_WIDTH*7/5)
									comeBossY[oo]+=HERO_STEP;
								else countnum++;
								break;
							} 
						}
					}
				 }else if(this.comeBossType==0){
					switch (mAnimationState)// 朝向处 理
					{ 
					case 0: 
						if(mComeNpcY>=mHeroImageY+TILE_WIDTH*7/5)
							mComeNpcY-=HERO_STEP;
						else countnum++;
						break;
					case 1:
						if(mComeNpcX<=mHeroImageX-TILE_WIDTH*7/5)
							mComeNpcX+=HERO_STEP;
						else countnum++;
						break;
					case 2:
						if(mComeNpcX>=mHeroImageX+TILE_WIDTH*7/5)
							mComeNpcX-=HERO_STEP;
						else countnum++;
						break;
					case 3:
						if(mComeNpcY<=mHeroImageY-TILE_WIDTH*7/5)
							mComeNpcY+=HERO_STEP;
						else countnum++;
						break;
					}	
					//追随者
					if(this.comeBossfangxiang!=null)
					if(this.comeBossfangxiang.length>0){
						for(int oo=0;oo<this.comeBossfangxiang.length;oo++){
							switch (comeBossfangxiang[oo])// 朝向处 理
							{
							case 0: 
								if(comeBossY[oo]>=mHeroImageY+TILE_WIDTH*7/5)
									comeBossY[oo]-=HERO_STEP;
								else countnum++;
								break;
							case 1:
								if(comeBossX[oo]<=mHeroImageX-TILE_WIDTH*7/5)
									comeBossX[oo]+=HERO_STEP;
								else countnum++;
								break;
							case 2:
								if(comeBossX[oo]>=mHeroImageX+TILE_WIDTH*7/5)
									comeBossX[oo]-=HERO_STEP;
								else countnum++;
								break;
							case 3:
								if(comeBossY[oo]<=mHeroImageY-TILE_WIDTH*7/5)
									comeBossY[oo]+=HERO_STEP;
								else countnum++;
								break;
							} 
						}
					}
				 }
				// countnum is rebuilt every frame. The event ends once the main NPC and every
				// follower are in place, i.e. length+1 arrivals. A comeBossType other than 0 or 1
				// moves nothing and never ends here.
				if((this.comeBossfangxiang!=null &&  countnum>=this.comeBossfangxiang.length+1)
						||
						this.comeBossfangxiang==null && countnum>=1)	 {
					ComeNpcEnd(this.mComeNpc,this.mNpcFrame);
				}	
						
			}else if(eventcaozuo==1){//向右移出屏幕
				// The NPC leaves to the right until 1.5 tiles past the screen edge, then the event
				// ends.
				if(mComeNpcX<=mScreenWidth+TILE_WIDTH*1.5f)
					mComeNpcX+=HERO_STEP;
				else{
					ComeNpcEnd(this.mComeNpc,this.mNpcFrame);
				}
				
			}
			
		}
    
	}

	// Draws the party members on a SurfaceView. The flight, guard and queue-change flags are static,
	// so every instance of this view shares them.
	// 绘制队伍中的所有英雄(含武器特效、装备与悬浮高度)
	private void RenderAnimation(Canvas graphics) {
		mPaint.reset();
		// Rebuilds the party from DNPC in list order, taking at most the first four members with
		// npc_chuzhan set. realduilie is trimmed to the number actually found, which may be zero.
		if(duiseqchangeflag){
			duiseqchangeflag=false;
			int newduilie[];
			if(MainActivity.DNPC.size()<4){
				newduilie=new int[MainActivity.DNPC.size()];
			}else{
				newduilie=new int[4];
			}
			int curindex=0;
			for(int i=0;i<MainActivity.DNPC.size();i++){
				if(MainActivity.DNPC.get(i).npc_chuzhan){
					if(curindex<4){
						newduilie[curindex]=i;
						curindex++;
					}
				}
			}
			
			int realduilie[]=new int[curindex];
			for(int n=0;n<curindex;n++){
				realduilie[n]=newduilie[n];
			}
			// Runs before initAnimation, which rebuilds the animations for the new order.
			this.changeDuiSeq(realduilie, false);
			this.initAnimation(mContext);//重新构造
		}
		// Static guard shared by all instances: if it is already set, this call draws nothing. It
		// is cleared after all slots are drawn.
		if(!protectHeroflag){
			protectHeroflag=true;
			  int landedcount = 0;//已降落的数量
			  for(int i=0;i<fudongY.length;i++){//悬浮
			     if(autowalking||feixingtofeichuan){//上浮/飞行状态
			    	 // fudongcount advances once per frame, on slot 0, so every slot shares one
			    	 // phase clock.
			    	 if(i==0){
			    		 feixingflag = true;
			    		 fudongcount ++;
			    	 }
			        // Rise 0.5*scalerate per frame until 30 frames have passed or the height
			        // passes 15*scalerate. After that, bob on a sine centred at 15*scalerate with
			        // amplitude 15*scalerate, so the height stays within 0..30*scalerate. The
			        // period is 40 frames and each slot lags the one before by 8 frames. For
			        // example, fudongcount 10 on slot 0 gives sin(π/2) = 1, a height of
			        // 30*scalerate.
			        if(fudongcount<30 && fudongY[i]<=15*scalerate){
			        	fudongY[i]=fudongY[i]+0.5f*scalerate;
			        }else{
			            fudongY[i]=15*scalerate+15*scalerate*
			            (float)Math.sin(((fudongcount+i*8)%40)/40.0f*2.0f*Math.PI);
			        }
			     }
			     else if(feixingflag){//降落状态
			    	 // shoulongDNPC is called once per landing frame, from the last slot.
			    	 if(i == (fudongY.length-1))shoulongDNPC();
			             // Descend 1*scalerate per frame and clamp at 0. Only slots already at 0
			             // count as landed.
			             if(fudongY[i]>0){
			            	 fudongY[i]=fudongY[i]-1*scalerate;
			             }else if(fudongY[i]<=0){
			            	 fudongY[i]=0;
			            	 landedcount++;
			             }
			             // Resetting the clock makes the next take-off start with the rising phase
			             // again.
			             fudongcount=0;
			  }
			  }

			  // Landing ends only when four slots are down in the same frame. The step drops by
			  // 5*scalerate just once, because feixingflag is cleared in the same step.
			  if(landedcount>=4&&feixingflag){//4个都下降了,可以要退出了
				  feixingflag = false;
				  HERO_STEP = HERO_STEP - 5*scalerate;
			  }
			  if (null == allHeros || allHeros.size() == 0)
			  {
			      return;
			  }
		  	
			// Walking animation runs only while a key is held and the party is not airborne; every
			// other branch draws fixed frame 1. In Java, | binds tighter than &&, so the four key
			// flags are grouped first.
			if (mIskeyDown|mIskeyLeft|mIskeyRight|mIskeyUp//有方向键按下
					&& !feixingflag) {// 腾空过程中不能变向
				// Draw order decides overlap. Here slots go back to front, so duiSeq[0] is drawn
				// last and sits on top; in state 3 the order is reversed.
				if(mAnimationState!=3){
					 for(int i=MainActivity.duiSeq.length-1;i>=0;i--)
					 {
					      MAnimation mHeroAnim[]= allHeros.get(MainActivity.duiSeq[i]);
					      NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);						    
						    String wuqiid = ahero.wuQiId;
						    // Only the first character of the level string is read, as a digit:
						    // "3" gives 3.
						    int wuqilevel = ahero.wuQiLevel.charAt(0)-48;
						    boolean refreshflag = false;
						    
						    // The player (DNPC index 0) takes weapon id and level from
						    // MainActivity instead of the NpcHero record.
						    if(MainActivity.duiSeq[i] == 0){
						    	wuqiid = ((MainActivity)MainActivity.mMainContext).mem_wuqi;
						    	wuqilevel = ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
						    	if(this.lastpLayerWuqi.compareTo(wuqiid)!=0 ){
						    		refreshflag = true;
						    		lastpLayerWuqi = wuqiid;
						    	}
						    }
						    // Escort NPCs never get weapon art. It is loaded when missing, or
						    // again when the player's weapon changes, and set on all four
						    // direction animations.
						    if((mHeroAnim[mAnimationState].wuQiBitmap == null||refreshflag)&& !ahero.ishusongnpc){
							    for(int tp=0;tp<4;tp++){
							    	mHeroAnim[tp].wuQiBitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p" + wuqiid );
								    mHeroAnim[tp].wuQilevel = wuqilevel ;
						    	}
							    for(int tp=0;tp<4;tp++){
							    	// The four entries can share one Bitmap object, so the
							    	// isRecycled test keeps it from being recycled twice.
							    	if(mHeroAnim[tp].wuQiTXBitmap!=null&&!mHeroAnim[tp].wuQiTXBitmap.isRecycled()){
							    		mHeroAnim[tp].wuQiTXBitmap.recycle();
							    		mHeroAnim[tp].wuQiTXBitmap = null;
							    	}
							    }
							    MainActivity mMainContext = ((MainActivity)MainActivity.mMainContext);
							    int group_child[] = MainActivity.getGroupChildById("p" + wuqiid);
							    // A -1 in either index means the weapon id has no image entry, and
							    // no effect art is loaded.
							    if(group_child[0] != -1 && group_child[1] != -1){
							    	// The last four characters, the extension, are replaced with
							    	// "_texiao.png", so "a/b.png" becomes "a/b_texiao.png". The
							    	// stored path must be at least four characters long.
							    	String texiaopath = ((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].substring(0, 
							    			((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].length()-4);
							    	texiaopath = texiaopath + "_texiao.png";
							    	BitmapService bitmapService = ((MainActivity)MainActivity.mMainContext).bitmapService;
							    	// Cached effect art is used when the service reports it.
							    	// Otherwise it is fetched, shared across the four directions
							    	// and written back as PNG bytes. This branch requests size
							    	// 120; the other three request 160.
							    	if(bitmapService.istheSameBitmap(texiaopath)){
							    		mHeroAnim[mAnimationState].wuQiTXBitmap = bitmapService.find(texiaopath, 120);
								    	for(int tp=0;tp<4;tp++){
								    		mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
								    	}
							    	}else{
							    		mHeroAnim[mAnimationState].wuQiTXBitmap = MainActivity.returnBitMap(texiaopath,120);
							    		if(mHeroAnim[mAnimationState].wuQiTXBitmap!=null){
								    		for(int tp=0;tp<4;tp++){
								    			mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
								    		}
								    		try {
												           ByteArrayOutputStream baos=new ByteArrayOutputStream();
														   mHeroAnim[mAnimationState].wuQiTXBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
														   bitmapService.save(texiaopath, baos.toByteArray());
														   if (baos != null){
														       baos.close();
														   }
								    		} catch (IOException e) {
													e.printStackTrace();
											 }
							    		}
						    		} 
							    }
							    Log.i("WUQIID",": "+wuqiid);
						    }
						    
						    
						   // Cloak, armour and helmet art applies only to the player and is
						   // assigned once, by direction index.
						   if(MainActivity.duiSeq[i] == 0){
							    if(mHeroAnim[0].pifengBitmap == null){
								    for(int tap=0;tap<4;tap++)
								         mHeroAnim[tap].pifengBitmap = pifengBitmap[tap]; 
							    }
							    if(mHeroAnim[0].kuijiaBitmap == null){
								    for(int tap=0;tap<4;tap++)
								         mHeroAnim[tap].kuijiaBitmap = kuijiaBitmap[tap]; 
							    }
							    if(mHeroAnim[0].toukuiBitmap == null){
								    for(int tap=0;tap<4;tap++)
								         mHeroAnim[tap].toukuiBitmap = toukuiBitmap[tap]; 
							    }
						    }
						                     for(int tap=0;tap<4;tap++){
							   				    if(mHeroAnim[tap].feixingBitmap == null){
							   				    	// Direction 3 has no flight image of its own and
							   				    	// reuses direction 0's.
							   				    	if(tap != 3)
							   				           mHeroAnim[tap].feixingBitmap = feixingBitmap[tap];
							   				    	else{
							   				    		mHeroAnim[tap].feixingBitmap = feixingBitmap[0];
							   				    	}
							   				    }
							   				    if(mHeroAnim[tap].huoyanBitmap == null){
							   				    	mHeroAnim[tap].huoyanBitmap = huoyanBitmap;
							   				    }
							   				 // This slot's hover height is copied to every
							   				 // direction, so whichever one is drawn follows it.
							   				 mHeroAnim[tap].feixingheight = fudongY[i];
						                   }
						   	  if(i == 0){
						   		if(heroshanshuodelay>0){
								    // Alpha 127.5*(cos x + 1) stays within 0..255, and only slot 0
								    // blinks. Here x = delay/15*4π, giving one cycle per 7.5 units
								    // of delay; delay 15 gives 255.
								    int nIntensity=(int)(127.5*(Math.cos(((float)heroshanshuodelay/15)*4*Math.PI)+1));
								    mPaint.setAlpha(nIntensity);
							   	}
						   	  }
						   	  // A colliding follower stands still on frame 1, while the leader
						   	  // keeps walking.
						   	  if(isAcotrCollision && i!=0){
						   		 // Slot i reads entry i*5 of allHerosXY, so slot 3 uses entry 15.
						   		 // The list must hold at least 5*(duiSeq.length-1)+1 entries.
						   		 // Subtracting the hover height lifts the sprite on screen.
						   		 mHeroAnim[mAnimationState].DrawFrame(
						   				graphics,
							 			mPaint,
										allHerosXY.get(i*5).ImageX,
										allHerosXY.get(i*5).ImageY-fudongY[i], 1);
						   	  }else{
									mHeroAnim[mAnimationState].DrawAnimation(
										graphics,
										mPaint,
									    allHerosXY.get(i*5).ImageX,
										allHerosXY.get(i*5).ImageY-fudongY[i],
										null, null, 0);
						   	  }
								// Reset so the blink alpha does not carry over to the next slot.
								mPaint.reset();
					   }//END FOR
				}else{
					  for(int i=0;i<MainActivity.duiSeq.length;i++)
					  {
					    MAnimation mHeroAnim[]= allHeros.get(MainActivity.duiSeq[i]);
					    NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);						    
					    String wuqiid = ahero.wuQiId;
					    int wuqilevel = ahero.wuQiLevel.charAt(0)-48;
					    boolean refreshflag = false;
					    if(MainActivity.duiSeq[i] == 0){
					    	wuqiid = ((MainActivity)MainActivity.mMainContext).mem_wuqi;
					    	wuqilevel = ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
					    	if(this.lastpLayerWuqi.compareTo(wuqiid)!=0 ){
					    		refreshflag = true;
					    		lastpLayerWuqi = wuqiid;
					    	}
					    }
					    if((mHeroAnim[mAnimationState].wuQiBitmap == null||refreshflag) && !ahero.ishusongnpc){
						    for(int tp=0;tp<4;tp++){
						    	mHeroAnim[tp].wuQiBitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p" + wuqiid );
							    mHeroAnim[tp].wuQilevel = wuqilevel ;
					    	}
						    for(int tp=0;tp<4;tp++){
						    	if(mHeroAnim[tp].wuQiTXBitmap!=null&&!mHeroAnim[tp].wuQiTXBitmap.isRecycled()){
						    		mHeroAnim[tp].wuQiTXBitmap.recycle();
						    		mHeroAnim[tp].wuQiTXBitmap = null;
						    	}
						    }
						    MainActivity mMainContext = ((MainActivity)MainActivity.mMainContext);
						    int group_child[] = MainActivity.getGroupChildById("p" + wuqiid);
						    if(group_child[0] != -1 && group_child[1] != -1){
						    	String texiaopath = ((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].substring(0, 
						    			((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].length()-4);
						    	texiaopath = texiaopath + "_texiao.png";
						    	BitmapService bitmapService = ((MainActivity)MainActivity.mMainContext).bitmapService;
						    	if(bitmapService.istheSameBitmap(texiaopath)){
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = bitmapService.find(texiaopath, 160);
							    	for(int tp=0;tp<4;tp++){
							    		mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    	}
						    	}else{
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = MainActivity.returnBitMap(texiaopath,160);
						    		if(mHeroAnim[mAnimationState].wuQiTXBitmap!=null){
							    		for(int tp=0;tp<4;tp++){
							    			mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    		}
							    		try {
											ByteArrayOutputStream baos=new ByteArrayOutputStream();
											mHeroAnim[mAnimationState].wuQiTXBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
											bitmapService.save(texiaopath, baos.toByteArray());
											if (baos != null){
											    baos.close();
											}
							    		} catch (IOException e) {
												e.printStackTrace();
										 }
						    		}
					    		}
						    }
					    }
					   if(MainActivity.duiSeq[i] == 0){
						    if(mHeroAnim[mAnimationState].pifengBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].pifengBitmap = pifengBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].kuijiaBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].kuijiaBitmap = kuijiaBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].toukuiBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].toukuiBitmap = toukuiBitmap[tap]; 
						    }
					    }
	
	                     for(int tap=0;tap<4;tap++){
	   				    if(mHeroAnim[tap].feixingBitmap == null){
	   				    	if(tap != 3)
	   				           mHeroAnim[tap].feixingBitmap = feixingBitmap[tap];
	   				    	else{
	   				    		mHeroAnim[tap].feixingBitmap = feixingBitmap[0];
	   				    	}
	   				    }
	   				    if(mHeroAnim[tap].huoyanBitmap == null){
	   				    	mHeroAnim[tap].huoyanBitmap = huoyanBitmap;
	   				    }
	   				   mHeroAnim[tap].feixingheight = fudongY[i];
	                    }
					  	  if(i == 0){
						   		if(heroshanshuodelay>0){
								    // Here x = (50-delay)/49*4π, so delay 50 and delay 1 both give
								    // 255, with two full fade cycles between them.
								    int nIntensity=(int)(127.5*(Math.cos(((float)(50-heroshanshuodelay)/49)*4*Math.PI)+1));
								    mPaint.setAlpha(nIntensity);
							   	}
						   	  }
					  	  if(isAcotrCollision && i!=0){
							   		 mHeroAnim[mAnimationState].DrawFrame(
							   				graphics,
								 			mPaint, 
								 			allHerosXY.get(i*5).ImageX,
								 			allHerosXY.get(i*5).ImageY-fudongY[i], 1);
					  	  }else{
								mHeroAnim[mAnimationState].DrawAnimation(
									graphics,
									mPaint,
									allHerosXY.get(i*5).ImageX,
									allHerosXY.get(i*5).ImageY-fudongY[i],
									null, null, 0);
					  	  }
						mPaint.reset();
				  }
				}
			} else {
				// Standing still or airborne: every slot shows frame 1, in the same order rules as
				// above.
				if(mAnimationState!=3){
					  for(int i=MainActivity.duiSeq.length-1;i>=0;i--)
					  {
					    MAnimation mHeroAnim[]= allHeros.get(MainActivity.duiSeq[i]);
					    NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);						    
					    String wuqiid = ahero.wuQiId;
					    int wuqilevel = ahero.wuQiLevel.charAt(0)-48;
					    boolean refreshflag = false;
					    if(MainActivity.duiSeq[i] == 0){
					    	wuqiid = ((MainActivity)MainActivity.mMainContext).mem_wuqi;
					    	wuqilevel = ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
					    	if(this.lastpLayerWuqi.compareTo(wuqiid)!=0 ){
					    		refreshflag = true;
					    		lastpLayerWuqi = wuqiid;
					    	}
					    }
					    if((mHeroAnim[mAnimationState].wuQiBitmap == null||refreshflag)&& !ahero.ishusongnpc){
						    for(int tp=0;tp<4;tp++){
						    	mHeroAnim[tp].wuQiBitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p" + wuqiid );
							    mHeroAnim[tp].wuQilevel = wuqilevel ;
					    	}
						    for(int tp=0;tp<4;tp++){
						    	if(mHeroAnim[tp].wuQiTXBitmap!=null&&!mHeroAnim[tp].wuQiTXBitmap.isRecycled()){
						    		mHeroAnim[tp].wuQiTXBitmap.recycle();
						    		mHeroAnim[tp].wuQiTXBitmap = null;
						    	}
						    }
						    MainActivity mMainContext = ((MainActivity)MainActivity.mMainContext);
						    int group_child[] = MainActivity.getGroupChildById("p" + wuqiid);
						    if(group_child[0] != -1 && group_child[1] != -1){
						    	String texiaopath = ((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].substring(0, 
						    			((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].length()-4);
						    	texiaopath = texiaopath + "_texiao.png";
						    	BitmapService bitmapService = ((MainActivity)MainActivity.mMainContext).bitmapService;
						    	if(bitmapService.istheSameBitmap(texiaopath)){
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = bitmapService.find(texiaopath, 160);
							    	for(int tp=0;tp<4;tp++){
							    		mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    	}
						    	}else{
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = MainActivity.returnBitMap(texiaopath,160);
						    		if(mHeroAnim[mAnimationState].wuQiTXBitmap!=null){
							    		for(int tp=0;tp<4;tp++){
							    			mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    		}
							    		try {
											ByteArrayOutputStream baos=new ByteArrayOutputStream();
											mHeroAnim[mAnimationState].wuQiTXBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
											bitmapService.save(texiaopath, baos.toByteArray());
											if (baos != null){
											    baos.close();
											}
							    		} catch (IOException e) {
												e.printStackTrace();
										 }
						    		}
					    		}
						    }
					    }
					   if(MainActivity.duiSeq[i] == 0){
						    if(mHeroAnim[mAnimationState].pifengBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].pifengBitmap = pifengBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].kuijiaBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].kuijiaBitmap = kuijiaBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].toukuiBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].toukuiBitmap = toukuiBitmap[tap]; 
						    }
					    }
	
	
	                     for(int tap=0;tap<4;tap++){
	   				    if(mHeroAnim[tap].feixingBitmap == null){
	   				    	
	   				    	if(tap != 3)
	   				           mHeroAnim[tap].feixingBitmap = feixingBitmap[tap];
	   				    	else{
	   				    		mHeroAnim[tap].feixingBitmap = feixingBitmap[0];
	   				    	}
	   				       
	   				    }
	   				    if(mHeroAnim[tap].huoyanBitmap == null){
	   				    	mHeroAnim[tap].huoyanBitmap = huoyanBitmap;
	   				    }
	   				   mHeroAnim[tap].feixingheight = fudongY[i];
	                    }
					  	  if(i == 0){
						   		if(heroshanshuodelay>0){
								    int nIntensity=(int)(127.5*(Math.cos(((float)(50-heroshanshuodelay)/49)*4*Math.PI)+1));
								    mPaint.setAlpha(nIntensity);
							   	}
						   	  }

					  		 mHeroAnim[mAnimationState].DrawFrame(
							 			graphics,
							 			mPaint, 
							 			allHerosXY.get(i*5).ImageX,
							 			allHerosXY.get(i*5).ImageY-fudongY[i], 1);
						mPaint.reset();
					  }//END FOR
				}else{
					  for(int i=0;i<MainActivity.duiSeq.length;i++)
					  {
					    MAnimation mHeroAnim[]= allHeros.get(MainActivity.duiSeq[i]);
					    NpcHero ahero = MainActivity.DNPC.get(MainActivity.duiSeq[i]);						    
					    String wuqiid = ahero.wuQiId;
					    int wuqilevel = ahero.wuQiLevel.charAt(0)-48;
					    boolean refreshflag = false;
					    if(MainActivity.duiSeq[i] == 0){
					    	wuqiid = ((MainActivity)MainActivity.mMainContext).mem_wuqi;
					    	wuqilevel = ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
					    	if(this.lastpLayerWuqi.compareTo(wuqiid)!=0 ){
					    		refreshflag = true;
					    		lastpLayerWuqi = wuqiid;
					    	}
					    }
					    if((mHeroAnim[mAnimationState].wuQiBitmap == null||refreshflag)&& !ahero.ishusongnpc){
						    for(int tp=0;tp<4;tp++){
						    	mHeroAnim[tp].wuQiBitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p" + wuqiid );
							    mHeroAnim[tp].wuQilevel = wuqilevel ;
					    	}
						    for(int tp=0;tp<4;tp++){
						    	if(mHeroAnim[tp].wuQiTXBitmap!=null&&!mHeroAnim[tp].wuQiTXBitmap.isRecycled()){
						    		mHeroAnim[tp].wuQiTXBitmap.recycle();
						    		mHeroAnim[tp].wuQiTXBitmap = null;
						    	}
						    }
						    MainActivity mMainContext = ((MainActivity)MainActivity.mMainContext);
						    int group_child[] = MainActivity.getGroupChildById("p" + wuqiid);
						    if(group_child[0] != -1 && group_child[1] != -1){
						    	String texiaopath = ((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].substring(0, 
						    			((MainActivity)MainActivity.mMainContext).OnLineBookImg[group_child[0]][group_child[1]].length()-4);
						    	texiaopath = texiaopath + "_texiao.png";
						    	BitmapService bitmapService = ((MainActivity)MainActivity.mMainContext).bitmapService;
						    	if(bitmapService.istheSameBitmap(texiaopath)){
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = bitmapService.find(texiaopath, 160);
							    	for(int tp=0;tp<4;tp++){
							    		mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    	}
						    	}else{
						    		mHeroAnim[mAnimationState].wuQiTXBitmap = MainActivity.returnBitMap(texiaopath,160);
						    		if(mHeroAnim[mAnimationState].wuQiTXBitmap!=null){
							    		for(int tp=0;tp<4;tp++){
							    			mHeroAnim[tp].wuQiTXBitmap  = mHeroAnim[mAnimationState].wuQiTXBitmap;
							    		}
							    		try {
											ByteArrayOutputStream baos=new ByteArrayOutputStream();
											mHeroAnim[mAnimationState].wuQiTXBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
											bitmapService.save(texiaopath, baos.toByteArray());
											if (baos != null){
											    baos.close();
											}
							    		} catch (IOException e) {
												e.printStackTrace();
										 }
						    		}
					    		}
						    }
					    }
					   if(MainActivity.duiSeq[i] == 0){
						    if(mHeroAnim[mAnimationState].pifengBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].pifengBitmap = pifengBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].kuijiaBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].kuijiaBitmap = kuijiaBitmap[tap]; 
						    }
						    if(mHeroAnim[mAnimationState].toukuiBitmap == null){
							    for(int tap=0;tap<4;tap++)
							         mHeroAnim[tap].toukuiBitmap = toukuiBitmap[tap]; 
						    }
					    }
	
	
	                     for(int tap=0;tap<4;tap++){
	   				    if(mHeroAnim[tap].feixingBitmap == null){
	   				    	
	   				    	if(tap != 3)
	   				           mHeroAnim[tap].feixingBitmap = feixingBitmap[tap];
	   				    	else{
	   				    		mHeroAnim[tap].feixingBitmap = feixingBitmap[0];
	   				    	}
	   				       
	   				    }
	   				    if(mHeroAnim[tap].huoyanBitmap == null){
	   				    	mHeroAnim[tap].huoyanBitmap = huoyanBitmap;
	   				    }
	   				   mHeroAnim[tap].feixingheight = fudongY[i];
	                    }
					  	  if(i == 0){
						   		if(heroshanshuodelay>0){
								    int nIntensity=(int)(127.5*(Math.cos(((float)(50-heroshanshuodelay)/49)*4*Math.PI)+1));
								    mPaint.setAlpha(nIntensity);
							   	}
						   	  }
					  		 mHeroAnim[mAnimationState].DrawFrame(
							 			graphics,
							 			mPaint, 
							 			allHerosXY.get(i*5).ImageX,
							 			allHerosXY.get(i*5).ImageY-fudongY[i], 1);
						mPaint.reset();
					  }//END FOR
				}
			}

			protectHeroflag=false;
			mPaint.reset();
		}
	}

	/////////////////////////////////////////////////////
	// 设置虚拟遥杆的方向
	public void setYaoState(int x,int y){
		// 摇杆的中心点
		int quanX=(int)(0.124f* mScreenWidth)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
		int quanY=(int)(0.6759f* mScreenHeight)+(int)(yaoganBitmap[0].getWidth()*scalerate)/2;
		int zhuanX=x-quanX;
		int zhuanY=quanY-y;
		mIskeyRight=false;
		mIskeyLeft=false;
		mIskeyUp=false;
		mIskeyDown=false;
		// The flags are cleared before this return, so battle, auto-walk or the other blocking
		// states also stop any movement already held.
		if(isnowzaoyuzhan!=0 || yaoganflag || autowalking|| updateComeNPCflag)return;
		if( zhuanX+ zhuanY>0 && zhuanX- zhuanY>=0 ){
			mIskeyRight=true;
		}
		if( zhuanX+ zhuanY<=0 && zhuanX- zhuanY<0 ){
			mIskeyLeft=true;
		}
		if( zhuanX+ zhuanY>0 && zhuanX- zhuanY<0 ){
			mIskeyUp=true;
		}
		if( zhuanX+ zhuanY<0 && zhuanX- zhuanY>0 ){
			mIskeyDown=true;
		}
		return;
	}
	// 切换画面的动画效果:s_to_p是进入下一个画面
	public void drawQieHuanDongHua(Canvas canvas,boolean s_to_p,int index)
    {	
		Bitmap[] qiehuanBitmaps=((MainActivity)MainActivity.mMainContext).qiehuanBitmaps;
		if(qiehuanBitmaps==null || qiehuanBitmaps[0]==null)return; // 切换动画图片未加载
        int totalWidth=mScreenWidth;
        int totalHight=mScreenHeight;
        Paint paint=new Paint();
         
        // 绘制背景     
        Bitmap baseBitmap = qiehuanBitmaps[5];
        // Each half of the background covers half the screen width and the full height.
        float basescale_w=0.5f*totalWidth/baseBitmap.getWidth();
        float basescale_h=1.0f*totalHight/baseBitmap.getHeight();
        // Only the entering transition is drawn; when s_to_p is false nothing is painted.
        if(s_to_p)
        {
            // Gap timeline: frames 0-20 close from 1 to 0, odd frames 21-31 shake (frame 21 gives
            // 0.05), 32-59 stay shut at 0, and 60-70 open back to 1. Other frames stay 0.
            float curjiangerate=0;
            if(index<=20)
            curjiangerate=(20-index)/20.0f;
            else if(index<=31)
            {
                  if(index%2==1)
                  curjiangerate=0.05f*(31-index)/10.0f;
                  else
                  curjiangerate=0.0f;
            }
            else if(index>=60 && index<=70)
            {
                   curjiangerate=(index-60)/10.0f;
            }
              
              float baseoffset=totalWidth*curjiangerate;
              Matrix amatrix=new Matrix();
              // 视口的左半部分
              amatrix.setTranslate(-totalWidth*0.5f*curjiangerate,0);
              amatrix.preScale(basescale_w,basescale_h);           
              canvas.drawBitmap(baseBitmap, amatrix, null); 
              // 视口的右半部分
              amatrix.reset();
              amatrix.setTranslate(totalWidth+totalWidth*0.5f*curjiangerate,0);
              // A negative x scale mirrors the image around the translate point, so the right half
              // is anchored at the screen's right edge and extends leftwards.
              amatrix.preScale(-basescale_w,basescale_h);
              canvas.drawBitmap(baseBitmap, amatrix, null);
              // 绘制铁锤        
              Bitmap tiechuiBitmap = qiehuanBitmaps[1];
              float tiechuioffset=0.0468f*basescale_h*tiechuiBitmap.getHeight(); // 铁锤纵向偏移
              float tiechuiwidth=0.3211f*basescale_w*tiechuiBitmap.getWidth();// 铁锤横向位移
              // The hammer slides out over frames 53-60. Frame 56 gives 3/7 of the full offset,
              // and it stays at full from 61 on.
              if(index<53) tiechuiwidth=0;
              else if(index>=53 && index<=60)
              tiechuiwidth=tiechuiwidth*((index-53)/7.0f);

              amatrix.reset();
              amatrix.setTranslate(-totalWidth*0.5f*curjiangerate+totalWidth*0.5f-tiechuiBitmap.getWidth()*basescale_w-tiechuiwidth,totalHight/2+tiechuioffset-tiechuiBitmap.getHeight()*basescale_h/2);
              amatrix.preScale(basescale_w,basescale_h);
              canvas.drawBitmap(tiechuiBitmap, amatrix, null);   

              amatrix.reset();
              amatrix.setTranslate(totalWidth+totalWidth*0.5f*curjiangerate-totalWidth*0.5f+tiechuiBitmap.getWidth()*basescale_w+tiechuiwidth,totalHight/2+tiechuioffset-tiechuiBitmap.getHeight()*basescale_h/2);
              amatrix.preScale(-basescale_w,basescale_h);
              canvas.drawBitmap(tiechuiBitmap, amatrix, null); 
              // 绘制锤柄        
              Bitmap chuibingBitmap = qiehuanBitmaps[0];
              amatrix.reset();
              amatrix.setTranslate(-totalWidth*0.5f*curjiangerate,totalHight/2-chuibingBitmap.getHeight()*basescale_h/2);
              amatrix.preScale(basescale_w,basescale_h);
              canvas.drawBitmap(chuibingBitmap, amatrix, null);     

              amatrix.reset();
              amatrix.setTranslate(totalWidth+totalWidth*0.5f*curjiangerate,totalHight/2-chuibingBitmap.getHeight()*basescale_h/2);
              amatrix.preScale(-basescale_w,basescale_h);
              canvas.drawBitmap(chuibingBitmap, amatrix, null);
              //绘制准备对抗字样
              if(index>=32 && index<53)
              {
                    Bitmap fightbaseBitmap=qiehuanBitmaps[2];
                    amatrix.reset();
                    amatrix.setTranslate(totalWidth/2-fightbaseBitmap.getWidth()*basescale_w,totalHight/2-fightbaseBitmap.getHeight()*basescale_h/2);
                    amatrix.preScale(basescale_w,basescale_h);
                    canvas.drawBitmap(fightbaseBitmap, amatrix, null); 

                    amatrix.reset();
                    amatrix.setTranslate(totalWidth/2+fightbaseBitmap.getWidth()*basescale_w,totalHight/2-fightbaseBitmap.getHeight()*basescale_h/2);
                    amatrix.preScale(-basescale_w,basescale_h);
                    canvas.drawBitmap(fightbaseBitmap, amatrix, null);
              }
              // Frame 70 is the last opening frame; the ready message is sent once, when the
              // caller reaches this index.
              if(index==70)
              {
            	   gotogamedelay=0;
	   			   ((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(SurfaceViewAcitvity.REFRESHRESOURCEOK);
              }
        }
    }
    ////////////////////////////////////////////////////////////////
	// 欢呼事件
    private void DrawHuanDeng(Canvas canvas) {
    	// 初始化烟花
		if(eventcaozuo!=-1){
			switch(eventcaozuo){
			case 2:// 欢呼
				if(mMap.mapId<0 || mMap.mapId>5)break; // 只在0到5号地图有效
				// 欢呼效果
		    	if(yanhuaDelay.size()<18 && Math.random()<0.1f){
		    		yanhuaDelay.add(100);
		    		int x=(int)((9+17*Math.random())*TILE_WIDTH);// 地图上的位置
		    		int y=(int)((13+9*Math.random())*TILE_HEIGHT);
		    		Point point=new Point(x,y);
		    		yanhuaPoints.add(point);
		    		// Speed is 5 * scalerate * (0.8 to 1.2) pixels per frame.
		    		float speed=5.0f*scalerate*(float)(1.2-0.4*Math.random());
		    		yanhuaSpeed.add(speed);
		    	}
		    	/////////////////////////////////////////////////////////////////////////
		    	canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				////////////////////////////////////////////////////////////////////////
		    	// 初始化图片
		    	for(int i=0;i<yanhuaBit.length;i++){
		    		if(yanhuaBit[i]==null)// 加载烟花图片
		    		yanhuaBit[i]=this.getImageFromAssert(mContext,yanhuaStr[i],scalerate,scalerate,true);
		    	}
		    	// 显示烟花
		    	Result:
		    	for(int i=0;i<yanhuaDelay.size();i++){
		    		// delay, points and speed are parallel lists and must stay index-aligned.
		    		Integer delay=yanhuaDelay.get(i);
		    		if(delay>0){
		    			if(delay>100){
		    				delay=100;
		    			}
		    			Point point=yanhuaPoints.get(i);
		    			float speed=yanhuaSpeed.get(i);
		    			float x=point.x;
		    			float y=point.y;
		    			// Delay 100 down to 66 is the rising shell, drawn 35*speed at most above
		    			// its start. yanhuaBit[delay%4] needs at least four images.
		    			if(delay>65){// 100 --->65
		    				float offset=point.y-(100-delay)*speed;
		    			    canvas.drawBitmap(yanhuaBit[delay%4], x,offset, null);
		    			}// 65 来到 0
		    			else if(delay==65){
		    				Bitmap[]  baozhaBitmap=((MainActivity)MainActivity.mMainContext).baozhaBitmap;
		    				float offset=point.y-(100-delay)*speed;
		    				float scale=((MainActivity)MainActivity.mMainContext).pinmushipei*4.0f*(float)(1.4-0.4*Math.random());
		    				
		    				Rect aRect=new Rect((int)(x-baozhaBitmap[0].getWidth()*scale/2),(int)(offset-baozhaBitmap[0].getHeight()*scale/2),
		    						(int)(baozhaBitmap[0].getWidth()*scale/2+x),
		    					(int)(baozhaBitmap[0].getHeight()*scale/2+offset));
		    				
		    				// Index 7 keeps the default palette MainActivity.baozhucolors.
		    				int yanseIndex=(int)(8*Math.random());
		    				int[] colorsofyanhua ;
		    				colorsofyanhua=MainActivity.baozhucolors;
		    		  		switch(yanseIndex){
		    		  		case 0: 
		    		  			colorsofyanhua=new int[]{0xffff0000};
		    		  			break;
		         			case 1: 
		         				colorsofyanhua=new int[]{0xffff7f00};
		    	     			break;
		    	   			case 2: 
		    	   				colorsofyanhua=new int[]{0xffffff00};
		    		  			break;
		    	  			case 3:
		    	  				colorsofyanhua=new int[]{0xff00ff00};
		    			  		break;
		    	  			case 4: 
		    	  				colorsofyanhua=new int[]{0xff0000ff};
		    	  				break;
		    	  			case 5: 
		    	  				colorsofyanhua=new int[]{0xff00ffff};
		    			  		break;
		    	  			case 6:
		    	  				colorsofyanhua=new int[]{0xffff00ff};
		    			  		break;
		    	 			}
		    				
		    				explosions.add(new Explosion((int)(100+100*Math.random()),(int)x,(int)offset,colorsofyanhua,aRect,mPaint));
		    			}
		    			delay=delay-1;
		    			yanhuaDelay.set(i, delay);
		    		}else{
		    			// An entry is removed only on the pass after it reaches 0. All three lists
		    			// drop the same index, and i-- keeps the next entry from being skipped.
		    			yanhuaDelay.remove(i);
		    			yanhuaPoints.remove(i);
		    			yanhuaSpeed.remove(i);
		    			i--;
		    			continue Result;
		    		}
		    	}
		    	// 显示爆炸
		    	if(((MainActivity)MainActivity.mMainContext).baozhaBitmap!=null){
		    	   Explosion aExplosion;
		     	   Explosion4:
		    	   for(int i=0;i<explosions.size();i++){
		    			aExplosion=explosions.get(i);
		    			if(aExplosion.isDead()){//爆炸效果是否消失
		    				explosions.remove(i);
		    				i--;
		    				continue Explosion4;
		    			}
		    			// The shared paint is passed to every Explosion, so it is reset before
		    			// each draw.
		    			mPaint.reset();
		    			aExplosion.draw(canvas);
		    			aExplosion.updateSelfRect();
		    		}
		    	}
		    	
		    	//////////////////////////////////
				canvas.restore();
		    	break;
			}// switch
		}// 有特效发生
		mPaint.reset();
	}

	// Map scene view. The drawing code works in unscaled units, that is pixel values divided by
	// scalerate.
	/**
	 * Draws, in this order: the beds, the map 53 ring, the map 5 markers and two info screens, the
	 * doors, the NPC shadows, the chests, and then the NPC sprites with halos and task icons. Each
	 * later item covers the earlier ones. The method also changes animation counters and the chest
	 * lists, and it can add items to the bag, so it does more than paint.
	 */
	private void DrawNPC(Canvas canvas, Paint paint) {
		// 以下坐标均为未缩放的坐标
		float tempscalerate = 1.0f;
		float curTILE_WIDTH = TILE_WIDTH / scalerate;
		float curTILE_HEIGHT = TILE_HEIGHT / scalerate;
		float curmMapPosX = mMapPosX / scalerate;
		float curmMapPosY = mMapPosY / scalerate;
		float curmHeroImageX = mHeroImageX / scalerate;
		float curmHeroImageY = mHeroImageY / scalerate;
		paint.reset();
		boolean chuangflag;
		// The outer check covers chuangBit1 only. Map 2 also draws chuangBit1, and there it is
		// drawn after checking chuangBit.
		if (chuangBit1 != null && !chuangBit1.isRecycled()) {
			int indexx = 0;
			int indexy = 0;
			switch (mMap.mapId) {
			case 21: {
				indexx = 18;
				indexy = 6;
				chuangflag = (chuangBit1 != null);
				chuangflag = chuangflag & !chuangBit1.isRecycled();
				if (chuangflag) {
					canvas.drawBitmap(chuangBit1, indexx * curTILE_WIDTH + curmMapPosX, indexy * curTILE_HEIGHT
							+ curmMapPosY, null);
					// While tangchuangflag is set, chuangdan is drawn first, then frame 1 of the
					// first hero animation on top of it, turned on its side.
					if (tangchuangflag) {
						shoulongDNPC();
						Bitmap bit = allHeros.get(0)[0].mframeBitmap[1];
						if (bit != null) {
							float tempx = indexx * curTILE_WIDTH + curmMapPosX;
							float tempy = indexy * curTILE_HEIGHT + curmMapPosY;
							canvas.drawBitmap(chuangdan, tempx + 9 * tempscalerate, tempy + 13 * tempscalerate, null);
							canvas.save();
							// Clips to 50 units wide and two tiles high from the bed corner, so
							// any part of the rotated sprite outside that area is not drawn.
							canvas.clipRect(new RectF(tempx, tempy, tempx + 50 * tempscalerate, tempy
									+ 2 * curTILE_HEIGHT));
							mMatrix.reset();
							// preRotate(-90) is applied before the translation. It places the
							// sprite at x 0..height and y -width..0. Adding bit.getWidth() to the
							// y offset therefore puts its top edge at tempy + 16.
							mMatrix.setTranslate(tempx, tempy + 16 * tempscalerate + bit.getWidth() * tempscalerate);
							mMatrix.preRotate(-90);
							canvas.drawBitmap(bit, mMatrix, null);
							canvas.restore();
						}
					}
				}
				break;
			}
			case 2: {
				indexx = 2;
				indexy = 12;
				chuangflag = (chuangBit != null);
				chuangflag = chuangflag & !chuangBit.isRecycled();
				if (chuangflag) {
					canvas.drawBitmap(chuangBit, 2 * curTILE_WIDTH + curmMapPosX, 8 * curTILE_HEIGHT + curmMapPosY,
							null);
					canvas.drawBitmap(chuangBit1, indexx * curTILE_WIDTH + curmMapPosX, indexy * curTILE_HEIGHT
							+ curmMapPosY, null);
					// On map 2, yasetangBit is drawn only while the first task's id is 8 and event
					// 51 still has status -1.
					if (MainActivity.allTasks.get(0).taskid == 8) {
						int tempi = 0;
						for (; tempi < MainActivity.mEvents.size(); tempi++) {
							if (MainActivity.mEvents.get(tempi).id == 51
									&& MainActivity.mEvents.get(tempi).event_status == -1) {
								break;
							}
						}
						// The search ends with tempi < size only when a matching event was found.
						if (tempi < MainActivity.mEvents.size()) {
							if (yasetangBit != null && !yasetangBit.isRecycled()) {
								canvas.drawBitmap(yasetangBit, 2 * curTILE_WIDTH + curmMapPosX + 25 * tempscalerate,
										8 * curTILE_HEIGHT + curmMapPosY + 23 * tempscalerate, null);
							}
						}
					}
					if (tangchuangflag) {
						shoulongDNPC();
						Bitmap bit = allHeros.get(0)[0].mframeBitmap[1];
						if (bit != null) {
							float tempx = indexx * curTILE_WIDTH + curmMapPosX;
							float tempy = indexy * curTILE_HEIGHT + curmMapPosY;
							canvas.drawBitmap(chuangdan, tempx + 9 * tempscalerate, tempy + 13 * tempscalerate, null);
							canvas.save();
							canvas.clipRect(new RectF(tempx, tempy, tempx + 50 * tempscalerate, tempy + 2
									* curTILE_HEIGHT));
							mMatrix.reset();
							mMatrix.setTranslate(tempx, tempy + 16 * tempscalerate + bit.getWidth() * tempscalerate);
							mMatrix.preRotate(-90);
							canvas.drawBitmap(bit, mMatrix, null);
							canvas.restore();
						}
					}
				}
				break;
			}
			}
		}
		if (mMap.mapId == 53) {
			if (mowangxinzang[2] == null) {
				mowangxinzang[2] = getImageFromAssertJustBySample(mContext, "/assets/map/fuwen4.png", 1);
			}
			canvas.save();
			canvas.translate(22.5f * curTILE_WIDTH + curmMapPosX, 16.5f * curTILE_HEIGHT + curmMapPosY);
			// Squashes the ring to 75% height, so the circle of images becomes an ellipse.
			canvas.scale(1, 0.75f);
			float tempr = 5.5f * curTILE_WIDTH;
			for (int tempi = 0; tempi < 12; tempi++) {
				// Twelve images sit 30 degrees apart. The whole ring turns 1 degree every 2.5
				// ticks, one full turn per 900 ticks.
				float degree = (float) ((syscount / 2.5 + 360f * ((tempi % 12) / 12.0f)) % 360);
				mMatrix.reset();
				// Subtracting half the bitmap size centres each image on its ring point. The extra
				// 1 + 3 sin(...) bobs it between -2 and +4 units with a 50-tick period, with each
				// image's phase shifted by its index.
				mMatrix.setTranslate((float) (tempr * Math.cos(Math.toRadians(degree))) - (mowangxinzang[2].getWidth())
						/ 2, (float) (tempr * Math.sin(Math.toRadians(degree))) - (mowangxinzang[2].getHeight()) / 2
						+ (1 + 3 * (float) Math.sin((tempi + syscount) % 50 / 50.0 * 2 * Math.PI)));

				// Each image also spins about its own centre, one full counterclockwise turn every
				// 180 ticks.
				mMatrix.preRotate(-360 * (float) (syscount % 180 / 180.0), (mowangxinzang[2].getWidth()) / 2,
						mowangxinzang[2].getHeight() / 2);
				canvas.drawBitmap(mowangxinzang[2], mMatrix, null);
			}
			canvas.restore();
			if (mowangxinzang[0] == null) {
				mowangxinzang[0] = getImageFromAssertJustBySample(mContext, "/assets/map/xinzangjian.png", 1);
			}
			// For task 20 with complete -2, the image is shown clipped to a quadrilateral one tile
			// wide. For task ids up to 18 it is drawn rotated -90 degrees one tile further left.
			// Otherwise it is not drawn.
			if (MainActivity.allTasks.get(0).taskid == 20 && MainActivity.allTasks.get(0).complete == -2) {
				canvas.save();
				canvas.translate(22 * curTILE_WIDTH + curmMapPosX, 14 * curTILE_HEIGHT + curmMapPosY);
				mPath.reset();
				mPath.moveTo(0, 0);// 此点为多边形的起点
				mPath.lineTo(0, curTILE_HEIGHT);
				mPath.lineTo(curTILE_WIDTH, 35 * tempscalerate);
				mPath.lineTo(curTILE_WIDTH, 0);
				mPath.close(); // 使这些点构成封闭的多边形
				canvas.clipPath(mPath); // 从canvas中剪切出该Path的形状的区域

				canvas.drawBitmap(mowangxinzang[0], 0, 0, null);
				canvas.restore();
			} else {
				if (MainActivity.allTasks.get(0).taskid <= 18) {
					canvas.save();
					canvas.translate(21 * curTILE_WIDTH + curmMapPosX, 14 * curTILE_HEIGHT + curmMapPosY);
					canvas.rotate(-90);
					canvas.drawBitmap(mowangxinzang[0], 0, 0, null);
					canvas.restore();
				}
			}
		}
		if (mMap.mapId == 5) {
			if (zoudaodianBit != null) {
				for (int tempi = 0; tempi < 15; tempi++) {
					// Fifteen markers are stacked 4 tiles apart from tile (17, 8). The frame
					// advances every 2 ticks and is offset by the marker's index, so neighbouring
					// markers show different frames. Example: syscount 10 for marker 3 gives frame
					// 6, taken modulo the frame count.
					int id = (int) ((tempi + syscount) / 2) % zoudaodianBit.length;
					if (zoudaodianBit[id] != null && !zoudaodianBit[id].isRecycled()) {
						canvas.drawBitmap(zoudaodianBit[id], 17 * curTILE_WIDTH + curmMapPosX, 8 * curTILE_HEIGHT
								+ curmMapPosY + tempi * 4 * curTILE_HEIGHT, null);
					}
				}
			}
			// Both info screens use this rounded outline: 14..383 by 27..180 in each screen's
			// local space, with corner radius 12.
			Path path = new Path();
			path.addRoundRect(new RectF(14 * tempscalerate, 27 * tempscalerate, 383 * tempscalerate, 180 * tempscalerate), 12 * tempscalerate,
					12 * tempscalerate, Path.Direction.CW);
			// Draws the left screen only when its outline overlaps the view. Screen size is
			// divided by scalerate because every coordinate here is unscaled.
			if ((2 * curTILE_WIDTH + curmMapPosX + 383 * tempscalerate >= 0)
					&& (2 * curTILE_WIDTH + curmMapPosX + 14 * tempscalerate <= mScreenWidth / scalerate)
					&& (1 * curTILE_HEIGHT + curmMapPosY + 27 * tempscalerate <= mScreenHeight / scalerate)
					&& (1 * curTILE_HEIGHT + curmMapPosY + 180 * tempscalerate >= 0)) {
				canvas.save();
				canvas.translate(2 * curTILE_WIDTH + curmMapPosX, 1 * curTILE_HEIGHT + curmMapPosY);
				canvas.clipPath(path);// 绘制动画
				mTextPaint.setStrokeWidth(3.5f * tempscalerate);
				// pingmuanimid[0] selects what the left screen shows: -1 welcome, 0 weather, 1
				// version, 2 network, 3 equipment, 4 task, 5 ranking. pingmuanimcount[0] holds the
				// remaining frames; when it reaches 0 the next topic is picked.
				switch (pingmuanimid[0]) {
				case -1: {// 欢迎
					// Every topic starts with its counter at 400 and clamps it to its own length
					// on its first frame. The clamping branch therefore runs exactly once per
					// cycle. The weather, equipment, task and ranking topics use that branch to
					// pick their random content.
					if (pingmuanimcount[0] > 150) {
						pingmuanimcount[0] = 150;
					}
					if (pingmuanimcount[0] > 0) {
						if (pingmuanimcount[0] > 140) {
							// This runs only in the first ten frames of a cycle. After the clamp
							// to 150 the count falls from 150 to 141, so clipnum goes 10, 9 … 1
							// and the screen is revealed in bands. The cut strips stay in the clip
							// until the restore after the scan lines, so they hide those lines
							// too.
							int clipnum = pingmuanimcount[0] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								// Each DIFFERENCE clip cuts one horizontal strip out of the
								// screen. A strip is 15.3 units tall, (clipnum / 10) * 153 /
								// clipnum, and strips start 153 / clipnum apart. At clipnum 10 the
								// strips cover the whole 153-unit height and nothing shows. At 5,
								// half is hidden. At 1, only the top strip is hidden.
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String huanying = mContext.getString(R.string.pingmuhuanying00);
						mTextPaint.setColor(Color.WHITE);
						mTextPaint.setTextSize(29 * tempscalerate);
						StaticLayout layout = new StaticLayout(huanying, mTextPaint, (int) (345 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
						canvas.save();
						canvas.translate(198.5f * tempscalerate - 0.5f * layout.getWidth(),
								93 * tempscalerate - layout.getHeight() * 0.5f);
						layout.draw(canvas);
						canvas.restore();
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						// Welcome is never picked again. The next id is drawn from 0..5 only, so
						// no repeat check is needed.
						pingmuanimid[0] = (int) (6 * Math.random());
						pingmuanimcount[0] = 400;
					}
					break;
				}
				case 0: {// 天气
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 150) {
						pingmuanimcount[0] = 150;
						// The temperatures are drawn only while still -1. Once set they persist
						// across later cycles and are shared with the right screen. The low value
						// is 10..24 and the high is low + 1..low + 5. Example: low 18 with random
						// 0.7 gives 18 + 1 + 3.5, so 22.
						if (pingmunumber[0] == -1) {
							pingmunumber[0] = (int) ((10 + 15 * Math.random()) + 0.0);
						}
						if (pingmunumber[1] == -1) {
							pingmunumber[1] = (int) (pingmunumber[0] + 1 + (5 * Math.random()) + 0.0);
						}
					}
					if (pingmuanimcount[0] > 0) {
						if (pingmuanimcount[0] > 140) {
							int clipnum = pingmuanimcount[0] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String tianqiStr = mContext.getString(R.string.pingmutianqi00);
						int tianqibitid = 0;
						if (mLizitxid >= 0 && mLizitxid <= 8) {// 天气文本
							// The string id is a base plus mLizitxid, so the weather names for
							// indices 0..8 must be nine consecutive resources.
							tianqiStr = mContext.getString(2131493171 + mLizitxid);
							// Only weather indices 1, 4 and 8 have their own icons (3, 2 and 1);
							// all others use icon 0. pingmutianqiBit therefore needs at least four
							// entries.
							switch (mLizitxid) {
							case 1:
								tianqibitid = 3;
								break;
							case 4:
								tianqibitid = 2;
								break;
							case 8:
								tianqibitid = 1;
								break;
							}
						}
						canvas.drawBitmap(pingmutianqiBit[tianqibitid], 35 * tempscalerate, 28 * tempscalerate, null);
						mTextPaint.setTextSize(50 * tempscalerate);
						mTextPaint.setAntiAlias(true);
						// Shrinks the text by 5% per pass until it fits in 255 units. Measured
						// width falls with text size, so the loop ends.
						while (mTextPaint.measureText(tianqiStr) > 255 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						float x = (124) * tempscalerate;
						float y = 60 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						// Four black copies shifted 2 units left, right, up and down, with white
						// drawn on top, give a 2-unit outline. Every text on both screens is drawn
						// this way.
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						// Picks one of four consecutive strings. (5 + pingmunumber[2]) % 4 stays
						// in 0..3 only while pingmunumber[2] is at least -5, because Java's %
						// keeps the sign. Example: -1 gives 4 % 4 = 0.
						tianqiStr = mContext.getString(2131493180 + (5 + pingmunumber[2]) % 4);
						mTextPaint.setTextSize(24 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 200 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						x = 260 * tempscalerate - 0.5f * mTextPaint.measureText(tianqiStr);
						y = 103 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						// 温度值
						tianqiStr = "" + pingmunumber[0] + " ~ " + pingmunumber[1] + "℃";
						mTextPaint.setTextSize(33 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 250 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						x = 204 * tempscalerate - 0.5f * mTextPaint.measureText(tianqiStr);
						y = 136 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						// Draws again until the id differs, so a topic never shows twice in a row.
						// With six choices this takes 6 / 5 = 1.2 draws on average.
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					// Adds the wall-clock cost of this frame. Every 25 frames it logs the average
					// in ms and resets. Slots 0..5 hold the left topics and 6..11 the right ones.
					testlogtime[0] += (testt2 - testt1);
					testlogcount[0]++;
					if (testlogcount[0] == 25) {
						Log.i("PINGMUTIME", "左天气:" + (int) (testlogtime[0] / testlogcount[0]) + "ms");
						testlogtime[0] = 0;
						testlogcount[0] = 0;
					}
					break;
				}
				case 1: {// 游戏版本

					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 150) {
						pingmuanimcount[0] = 150;
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 140) {// 更新
							int clipnum = pingmuanimcount[0] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String tianqiStr = "" + mContext.getString(R.string.pingmutongzhi00) + "： V" + newbanben;
						mTextPaint.setTextSize(35 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 330 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.85f);
						}
						float x = (25) * tempscalerate;
						float y = 50 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);

						tianqiStr = "" + mContext.getString(R.string.pingmutongzhi01) + "： V" + mbanben;
						mTextPaint.setTextSize(25 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 330 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.85f);
						}
						x = (25) * tempscalerate;
						y = 85 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);

						// While mbanben is below newbanben the pingmutongzhi03 line is shown, and
						// a downflag of -2 is set back to 0. Otherwise a wrapped pingmutongzhi02
						// message is shown.
						if (mbanben < newbanben) {
							tianqiStr = mContext.getString(R.string.pingmutongzhi03);
							mTextPaint.setTextSize(25 * tempscalerate);
							while (mTextPaint.measureText(tianqiStr) > 250 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							}
							x = (25) * tempscalerate;
							y = 140 * tempscalerate + 0.5f * mTextPaint.getTextSize();
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(tianqiStr, x, y, mTextPaint);
							if (downflag == -2) {
								downflag = 0;
							}
						} else {// 创建静态铺文本
							String gengxing = mContext.getString(R.string.pingmutongzhi02);
							mTextPaint.setTextSize(25 * tempscalerate);
							// The layout is 330 units wide, and the text shrinks 10% per pass
							// until the layout is at most 55 units tall. StaticLayout.getWidth
							// returns the requested width, so x = 198.5 - 165 = 33.5, centred on
							// the screen's middle at 198.5.
							StaticLayout layout = new StaticLayout(gengxing, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.80f, 0, true);
							// 文本过高时缩小字号
							while (layout.getHeight() > 55 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
								layout = new StaticLayout(gengxing, mTextPaint, (int) (330 * tempscalerate),
										Layout.Alignment.ALIGN_NORMAL, 0.80f, 0, true);
							}
							x = (198.5f) * tempscalerate - 0.5f * layout.getWidth();
							y = 140 * tempscalerate - 0.5f * mTextPaint.getTextSize() - 0.5f * layout.getHeight();
							mTextPaint.setColor(Color.BLACK);
							canvas.save();
							canvas.translate(x + 2 * tempscalerate, y);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x, y + 2 * tempscalerate);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x - 2 * tempscalerate, y);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x, y - 2 * tempscalerate);
							layout.draw(canvas);
							canvas.restore();
							mTextPaint.setColor(Color.WHITE);
							canvas.save();
							canvas.translate(x, y);
							layout.draw(canvas);
							canvas.restore();
						}
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[1] += (testt2 - testt1);
					testlogcount[1]++;
					if (testlogcount[1] == 25) {
						Log.i("PINGMUTIME", "左版本:" + (int) (testlogtime[1] / testlogcount[1]) + "ms");
						testlogtime[1] = 0;
						testlogcount[1] = 0;
					}
					break;
				}
				case 2: {// 游戏网络
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 290) {
						pingmuanimcount[0] = 290;
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 280) {// 更新
							int clipnum = pingmuanimcount[0] - 280;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						int zaixianrenshu = (MainActivity.cur_server_olnum);

						String wangluoStr = "" + mContext.getString(R.string.pingmuwangluo00) + ": " + zaixianrenshu;
						mTextPaint.setTextSize(27 * tempscalerate);
						StaticLayout layout = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						// 文本过高时缩小字号
						while (layout.getHeight() > 55 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							layout = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						}
						float x = (35) * tempscalerate;
						float y = 48 * tempscalerate - 0.5f * layout.getHeight();

						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout.draw(canvas);
						canvas.restore();

						wangluoStr = "" + mContext.getString(R.string.pingmuwangluo01) + ": "
								+ (MainActivity.olplayers.size() + 1);
						mTextPaint.setTextSize(27 * tempscalerate);
						StaticLayout layout1 = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						// 文本过高时缩小字号
						while (layout1.getHeight() > 55 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							layout1 = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						}
						x = (35) * tempscalerate;
						y = 95 * tempscalerate - 0.5f * layout1.getHeight();

						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout1.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout1.draw(canvas);
						canvas.restore();

						y = 135 * tempscalerate;
						canvas.save();
						// The player list scrolls inside a window from 35..383 across and 135..170
						// down. Rows are 10 units apart, and the first starts at 135 -
						// launchingyoffset[0].
						canvas.clipRect(35 * tempscalerate, y, 383 * tempscalerate, 170 * tempscalerate);
						mTextPaint.setTextSize(10 * tempscalerate);
						x = (35) * tempscalerate;
						y = 135 * tempscalerate - launchingyoffset[0];
						String olstateStr = "";
						for (int oindex = 0; oindex < MainActivity.olplayers.size(); oindex++) {
							mTextPaint.setColor(Color.WHITE);
							OLPLAYER aplayer = MainActivity.olplayers.get(oindex);
							// The status depends on feichuanjieduan. Stage 0 compares y with endY
							// plus three tiles. Stage 1 checks whether x, y equal tempx, tempy.
							// Stage 2 checks whether degree is within 2 of 90. Stage 5 is drawn
							// yellow. Any other stage turns green once xiaoshiDelay is 0.
							if (aplayer.feichuanjieduan == 0) {
								if (aplayer.y > aplayer.endY + 3 * curTILE_HEIGHT) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi04);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi05);
								}
							} else if (aplayer.feichuanjieduan == 1) {
								if ((aplayer.x == aplayer.tempx) && (aplayer.y == aplayer.tempy)) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi07);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi06);
								}
							} else if (aplayer.feichuanjieduan == 2) {
								if (Math.abs(aplayer.degree - 90) <= 2) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo09);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi08);
								}
							} else if (aplayer.feichuanjieduan == 5) {
								olstateStr = olstateStr + aplayer.NickyName
										+ mContext.getString(R.string.pingmuwangluo11);
								mTextPaint.setColor(0xffffff00);
							} else {
								if (aplayer.xiaoshiDelay == 0) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo10);
									mTextPaint.setColor(0xff00ff00);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo09);
								}
							}
							y += 10 * tempscalerate;
							canvas.drawText(olstateStr, x, y, mTextPaint);
							// Cleared after each row, so each player gets a line of their own.
							olstateStr = "";
						}
						// After the loop, y is 135 - offset + 10 * rows. Once that falls below
						// 122, the last row has left the window and the offset starts again at 0;
						// otherwise it grows by 0.25 per frame. Example: with 3 players it
						// restarts when the offset passes 43, about 173 frames.
						if (y < 135 * tempscalerate - 13 * tempscalerate) {
							launchingyoffset[0] = 0;
						} else {
							launchingyoffset[0] += 0.25f;
						}
						canvas.restore();

						wangluoStr = "" + mContext.getString(R.string.pingmuwangluo03) + ": ";
						mTextPaint.setTextSize(16 * tempscalerate);
						while (mTextPaint.measureText(wangluoStr) > 71 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						x = (268) * tempscalerate;
						y = (152) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(wangluoStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(wangluoStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(wangluoStr, x, y, mTextPaint);
						x = (268) * tempscalerate + mTextPaint.measureText(wangluoStr);
						y = (152) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						int showdelay = ((MainActivity) MainActivity.mMainContext).serverpingdelay;
						// -1 means no fresh ping reading, so the last shown value is reused.
						// lasping starts at -1, so "-1ms" is shown until the first reading
						// arrives.
						if (showdelay != -1) {
							lasping = showdelay;
						} else {
							showdelay = lasping;
						}
						wangluoStr = "" + showdelay + "ms";
						mTextPaint.setTextSize(18 * tempscalerate);
						while (mTextPaint.measureText(wangluoStr) > 69 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(wangluoStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(wangluoStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y - 2 * tempscalerate, mTextPaint);
						// Above 5000 ms is red, below 100 ms green, and anything between yellow.
						if (showdelay > 5000) {
							mTextPaint.setColor(0xffcc2929);
						} else if (showdelay < 100) {
							mTextPaint.setColor(0xff33ff55);
						} else {
							mTextPaint.setColor(0xffffda33);
						}
						canvas.drawText(wangluoStr, x, y, mTextPaint);
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[2] += (testt2 - testt1);
					testlogcount[2]++;
					if (testlogcount[2] == 25) {
						Log.i("PINGMUTIME", "左网络:" + (int) (testlogtime[2] / testlogcount[2]) + "ms");
						testlogtime[2] = 0;
						testlogcount[2] = 0;
					}
					break;
				}
				case 3: {// 游戏装备
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 190) {
						pingmuanimcount[0] = 190;
						// One weapon id is picked at random per cycle. Its bitmap, name and
						// attribute strings are cached in slot 0 for the frames that follow.
						String wuqiid = pingmuwuqiid[(int) (pingmuwuqiid.length * Math.random())];
						int[] a = ((MainActivity) MainActivity.mMainContext).getEquipShuXinById("p" + wuqiid);
						// Integer division: an effect of 250 gives b = 2, so an attribute of 12
						// shows as 24. The " +13" in the name matches the 13 passed here.
						int b = ((MainActivity) MainActivity.mMainContext).getLevelUpEffect(13) / 100;
						pingmuwuqiBit[0] = ((MainActivity) MainActivity.mMainContext).getBitmapById("p" + wuqiid);

						pingmuwuqinameStr[0] = "" + ((MainActivity) MainActivity.mMainContext).getNameById("p" + wuqiid)
								+ " +" + 13;
						// a must have at least as many entries as pingmuwuqishuxingStr[0], and
						// pingmuwuqiStr must have as many labels.
						for (int tempi = 0; tempi < pingmuwuqishuxingStr[0].length; tempi++) {
							pingmuwuqishuxingStr[0][tempi] = "" + (a[tempi] * b);
						}
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 180) {// 更新
							int clipnum = pingmuanimcount[0] - 180;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						// Fits the weapon into a 115 by 137 box centred at (72, 102) without
						// distortion. Example: a 230 by 100 bitmap gets min(0.5, 1.37) = 0.5.
						float wuqiscale = (Math.min((115 * tempscalerate / pingmuwuqiBit[0].getWidth()),
								(137 * tempscalerate / pingmuwuqiBit[0].getHeight())));
						mMatrix.reset();
						mMatrix.setTranslate((72 * tempscalerate - pingmuwuqiBit[0].getWidth() * 0.5f * wuqiscale),
								(102 * tempscalerate - pingmuwuqiBit[0].getHeight() * 0.5f * wuqiscale));
						// preScale is applied before the translation, so the translation offsets
						// above already use the scaled size.
						mMatrix.preScale(wuqiscale, wuqiscale);
						canvas.drawBitmap(pingmuwuqiBit[0], mMatrix, null);
						// 绘制武器属性-名称
						mTextPaint.setTextSize(35 * tempscalerate);
						while (mTextPaint.measureText(pingmuwuqinameStr[0]) > 235 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						float x = (264 * tempscalerate) - 0.5f * mTextPaint.measureText(pingmuwuqinameStr[0]);
						float y = (48) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(pingmuwuqinameStr[0], x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[0], x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[0], x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[0], x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(0xffff0000);
						canvas.drawText(pingmuwuqinameStr[0], x, y, mTextPaint);
						// 绘制武器属性
						for (int tempi = 0; tempi < pingmuwuqishuxingStr[0].length; tempi++) {
							mTextPaint.setTextSize(20 * tempscalerate);
							String shuxingstring = "" + pingmuwuqiStr[tempi] + pingmuwuqishuxingStr[0][tempi];
							while (mTextPaint.measureText(shuxingstring) > 110 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							}
							// Attributes sit in two columns centred at 203 and 315, with one row
							// every 32.33 units from 86.17. tempi / 2 gives the row and tempi % 2
							// the column.
							x = ((203 + (tempi % 2) * (112)) * tempscalerate) - 0.5f * mTextPaint.measureText(shuxingstring);
							y = (86.17f + 32.33f * (tempi / 2)) * tempscalerate + 0.5f * mTextPaint.getTextSize();
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(shuxingstring, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(shuxingstring, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(shuxingstring, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(shuxingstring, x, y - 2 * tempscalerate, mTextPaint);
							// When there are more attributes than colours, the colours repeat in
							// order.
							mTextPaint.setColor(wuqishuxingcolor[tempi % wuqishuxingcolor.length]);
							canvas.drawText(shuxingstring, x, y, mTextPaint);
						}
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[3] += (testt2 - testt1);
					testlogcount[3]++;
					if (testlogcount[3] == 25) {
						Log.i("PINGMUTIME", "左装备:" + (int) (testlogtime[3] / testlogcount[3]) + "ms");
						testlogtime[3] = 0;
						testlogcount[3] = 0;
					}
					break;
				}
				case 4: {// 游戏任务
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 190) {
						pingmuanimcount[0] = 190;
						// npcheadBit is shared with the right screen. It is recycled and replaced
						// only while the right screen is not on its task topic (id 4), because
						// that topic draws the same bitmap.
						if (pingmuanimid[1] != 4) {// 右屏幕中不为NPC图标
							if (npcheadBit != null && !npcheadBit.isRecycled()) {
								npcheadBit.recycle();
								npcheadBit = null;
							}
							npcheadBit = getImageFromAssertJustBySample(mContext,
									pingmunpcStr[(int) (pingmunpcStr.length * Math.random())], 1);
						}
						// Covers the case where the right screen is on its task topic but no head
						// has been loaded yet.
						if (npcheadBit == null)
						{
							npcheadBit = getImageFromAssertJustBySample(mContext,
									pingmunpcStr[(int) (pingmunpcStr.length * Math.random())], 1);
						}
						// One of five consecutive string resources is picked at random per cycle.
						renwutext[0] = mContext.getString(2131493184 + (int) (5 * Math.random()));
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 180) {// 更新
							int clipnum = pingmuanimcount[0] - 180;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						// Scales the head to 154 units high and centres it at (198.5, 103).
						float scale = ((154 * tempscalerate) / npcheadBit.getHeight());
						mMatrix.reset();
						mMatrix.setTranslate((198.5f * tempscalerate - npcheadBit.getWidth() * 0.5f * scale),
								(103 * tempscalerate - npcheadBit.getHeight() * 0.5f * scale));
						mMatrix.preScale(scale, scale);
						canvas.drawBitmap(npcheadBit, mMatrix, null);
						// 绘制说话内容
						mTextPaint.setTextSize(21 * tempscalerate);
						String npctalk = renwutext[0];
						StaticLayout layout = new StaticLayout(npctalk, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_CENTER, 0.85f, 0, true);
						float x = (198.5f * tempscalerate) - 0.5f * layout.getWidth();
						float y = (157) * tempscalerate - 0.5f * mTextPaint.getTextSize() - 0.5f * layout.getHeight();
						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout.draw(canvas);
						canvas.restore();
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[4] += (testt2 - testt1);
					testlogcount[4]++;
					if (testlogcount[4] == 25) {
						Log.i("PINGMUTIME", "左NPC:" + (int) (testlogtime[4] / testlogcount[4]) + "ms");
						testlogtime[4] = 0;
						testlogcount[4] = 0;
					}
					break;
				}
				case 5: {// 排行榜
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 390) {// 更新
						pingmuanimcount[0] = 390;
						// One of five rankings is picked per cycle. curpaihangbangindex is read by
						// both screens, so a pick on either side changes what the other one lists.
						curpaihangbangindex = (int) (5 * Math.random());
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 380) {// 更新
							int clipnum = pingmuanimcount[0] - 380;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						ArrayList<MainActivity.PAIHANGItem> apaihang;
						String paihangbangname;
						switch (curpaihangbangindex) {
						case 0: {
							apaihang = MainActivity.fuhaobang;
							paihangbangname = mContext.getString(R.string.newconsistword25);
							break;
						}
						case 1: {
							apaihang = MainActivity.nengliangbang;
							paihangbangname = mContext.getString(R.string.newconsistword26);
							break;
						}
						case 2: {
							apaihang = MainActivity.gongjibang;
							paihangbangname = mContext.getString(R.string.newconsistword27);
							break;
						}
						case 3: {
							apaihang = MainActivity.fangyubang;
							paihangbangname = mContext.getString(R.string.newconsistword28);
							break;
						}
						// Index 4, and any other value, selects dengjibang.
						default: {
							apaihang = MainActivity.dengjibang;
							paihangbangname = mContext.getString(R.string.newconsistword29);
						}
						}
						if (apaihang != null && apaihang.size() > 0) {
							// 绘制矩形区域
							float baseleft = 14 * tempscalerate;
							float basetop = 27 * tempscalerate;
							float baseright = 383 * tempscalerate;
							float basebottom = 180 * tempscalerate;
							float centerx = (baseleft + baseright) / 2;
							float centery = (basetop + basebottom) / 2;

							// Column centres sit at 1/6, 1/2 and 5/6 of the 369-unit width: 75.5,
							// 198.5 and 321.5.
							float[] centerxs = new float[3];// 各列中心位置
							centerxs[0] = (baseright - baseleft) / 6.f + baseleft;
							centerxs[1] = (baseright - baseleft) / 2.f + baseleft;
							centerxs[2] = (baseright - baseleft) * 5.f / 6 + baseleft;
							String[] bangdanlanmus = new String[3];
							bangdanlanmus[0] = mContext.getString(R.string.ranktips1);
							bangdanlanmus[1] = mContext.getString(R.string.ranktips2);
							bangdanlanmus[2] = mContext.getString(R.string.ranktips3);

							// At most six entries are listed, fewer when the ranking is shorter.
							int curshownum = 6;// 显示排行
							if (curshownum > apaihang.size()) {
								curshownum = apaihang.size();
							}
							// The medal images are loaded once and kept for later cycles.
							if (paihangjiangpais == null) {
								paihangjiangpais = new Bitmap[3];
								paihangjiangpais[0] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_jin.png", 1);
								paihangjiangpais[1] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_yin.png", 1);
								paihangjiangpais[2] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_tong.png", 1);
							}
							// 绘制标题
							float paihangtxtsize = (basebottom - basetop) / 6.0f;
							mTextPaint.setTextSize(paihangtxtsize);
							float x = centerx - mTextPaint.measureText(paihangbangname) / 2;
							float y = basetop + (paihangtxtsize);
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(paihangbangname, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(paihangbangname, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(paihangbangname, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(paihangbangname, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(0xffff0000);
							canvas.drawText(paihangbangname, x, y, mTextPaint);
							// 绘制几个显示的数据
							paihangtxtsize = (basebottom - basetop) * (5) / 6.0f / (curshownum + 1);
							mTextPaint.setTextSize(paihangtxtsize);
							mTextPaint.setColor(Color.WHITE);

							// Row 0 is the column header. Rows 1..curshownum show entry pp - 1,
							// and rows 1..3 each get their own colour.
							for (int pp = 0; pp < curshownum + 1; pp++) {
								if (pp == 1) {
									mTextPaint.setColor(0xffffea00);
								} else if (pp == 2) {
									mTextPaint.setColor(0xffc9e6ff);
								} else if (pp == 3) {
									mTextPaint.setColor(0xffce7438);
								} else {
									mTextPaint.setColor(Color.WHITE);
								}
								y += (paihangtxtsize);
								for (int qq = 0; qq < 3; qq++) {
									String curdisstr = "";
									if (pp == 0) {// 绘制标签
										curdisstr = bangdanlanmus[qq];
									} else {// 绘制成员名称
										MainActivity.PAIHANGItem aitem = apaihang.get(pp - 1);
										switch (qq) {
										case 0: {// 绘制排名
											curdisstr = "" + pp;
											break;
										}
										case 1: {// nickname
											curdisstr = aitem.nickyname;
											break;
										}
										case 2: {// 属性数值
											curdisstr = "" + aitem.value;
											break;
										}
										}
									}
									x = centerxs[qq] - mTextPaint.measureText(curdisstr) / 2;
									canvas.drawText(curdisstr, x, y, mTextPaint);
									// For the first three rows, a medal scaled to the row height
									// is drawn just left of the rank number, with its top one row
									// height above the baseline.
									if (pp >= 1 && (pp < 4)) {// 有前面3个
										if (qq == 0) {// 绘制奖牌
											Bitmap jiangpaiBitmap = paihangjiangpais[pp - 1];
											float scalejp = ((paihangtxtsize) / jiangpaiBitmap.getHeight());
											mMatrix.reset();
											mMatrix.setTranslate((x - jiangpaiBitmap.getWidth() * scalejp),
													(y - (paihangtxtsize)));
											mMatrix.preScale(scalejp, scalejp);
											canvas.drawBitmap(jiangpaiBitmap, mMatrix, null);
										}
									}
								}
							}
						}
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[5] += (testt2 - testt1);
					testlogcount[5]++;
					if (testlogcount[5] == 25) {
						Log.i("PINGMUTIME", "左排行:" + (int) (testlogtime[5] / testlogcount[5]) + "ms");
						testlogtime[5] = 0;
						testlogcount[5] = 0;
					}
					break;
				}
				}
				paint.reset();
				paint.setColor(Color.WHITE);
				paint.setAlpha(76);
				paint.setStrokeWidth(1 * tempscalerate);
				for (int tempi = 1; tempi <= 50; tempi++) {
					canvas.drawLine(0, (tempi * 3 + 26) * tempscalerate, (400) * tempscalerate, (tempi * 3 + 26)
							* tempscalerate, paint);
				}
				canvas.restore();
			}
			// The right screen sits at tile column 26, with the same outline and the same culling.
			if ((26 * curTILE_WIDTH + curmMapPosX + 383 * tempscalerate >= 0)
					&& (26 * curTILE_WIDTH + curmMapPosX + 14 * tempscalerate <= mScreenWidth / scalerate)
					&& (1 * curTILE_HEIGHT + curmMapPosY + 27 * tempscalerate <= mScreenHeight / scalerate)
					&& (1 * curTILE_HEIGHT + curmMapPosY + 180 * tempscalerate >= 0)) {
				canvas.save();
				canvas.translate(26 * curTILE_WIDTH + curmMapPosX, 1 * curTILE_HEIGHT + curmMapPosY);
				canvas.clipPath(path);
				switch (pingmuanimid[1]) {
				// Follows the same topics and timing as the left screen, driven by pingmuanimid[1]
				// and pingmuanimcount[1].
				case -1: {// 右欢迎
					if (pingmuanimcount[1] > 150) {
						pingmuanimcount[1] = 150;
					}
					if (pingmuanimcount[1] > 0) {
						if (pingmuanimcount[1] > 140) {
							int clipnum = pingmuanimcount[1] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String huanying = mContext.getString(R.string.pingmuhuanying00);
						mTextPaint.setColor(Color.WHITE);
						mTextPaint.setTextSize(29 * tempscalerate);
						StaticLayout layout = new StaticLayout(huanying, mTextPaint, (int) (345 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
						canvas.save();
						canvas.translate(198.5f * tempscalerate - 0.5f * layout.getWidth(),
								93 * tempscalerate - layout.getHeight() * 0.5f);
						layout.draw(canvas);
						canvas.restore();
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						pingmuanimid[1] = (int) (6 * Math.random());
						pingmuanimcount[1] = 400;
					}
					break;
				}
				case 0: {// 右天气
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 150) {
						pingmuanimcount[1] = 150;
						// Uses the same pingmunumber slots as the left screen, so both screens
						// show the same temperatures.
						if (pingmunumber[0] == -1) {
							pingmunumber[0] = (int) ((10 + 15 * Math.random()) + 0.0);
						}
						if (pingmunumber[1] == -1) {
							pingmunumber[1] = (int) (pingmunumber[0] + 1 + (5 * Math.random()) + 0.0);
						}
					}
					if (pingmuanimcount[1] > 0) {
						// 开始绘制动画
						if (pingmuanimcount[1] > 140) {
							int clipnum = pingmuanimcount[1] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String tianqiStr = mContext.getString(R.string.pingmutianqi00);
						int tianqibitid = 0;
						if (mLizitxid >= 0 && mLizitxid <= 8) {
							tianqiStr = mContext.getString(2131493171 + mLizitxid);
							switch (mLizitxid) {
							case 1:
								tianqibitid = 3;
								break;
							case 4:
								tianqibitid = 2;
								break;
							case 8:
								tianqibitid = 1;
								break;
							}
						}
						canvas.drawBitmap(pingmutianqiBit[tianqibitid], 35 * tempscalerate, 28 * tempscalerate, null);
						mTextPaint.setTextSize(50 * tempscalerate);
						mTextPaint.setAntiAlias(true);
						while (mTextPaint.measureText(tianqiStr) > 255 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						float x = 124 * tempscalerate;
						float y = 60 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						tianqiStr = mContext.getString(2131493180 + (5 + pingmunumber[2]) % 4);
						mTextPaint.setTextSize(24 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 200 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						x = 260 * tempscalerate - 0.5f * mTextPaint.measureText(tianqiStr);
						y = 103 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						// 绘制温度值
						tianqiStr = "" + pingmunumber[0] + " ~ " + pingmunumber[1] + "℃";
						mTextPaint.setTextSize(33 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 250 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						x = 204 * tempscalerate - 0.5f * mTextPaint.measureText(tianqiStr);
						y = 136 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[6] += (testt2 - testt1);
					testlogcount[6]++;
					if (testlogcount[6] == 25) {
						Log.i("PINGMUTIME", "右天气:" + (int) (testlogtime[6] / testlogcount[6]) + "ms");
						testlogtime[6] = 0;
						testlogcount[6] = 0;
					}
					break;
				}
				case 1: {// 右通知
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 150) {
						pingmuanimcount[1] = 150;
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 140) {// 更新
							int clipnum = pingmuanimcount[1] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String gengxing = "" + mContext.getString(R.string.pingmutongzhi00) + "： V" + newbanben;
						mTextPaint.setTextSize(35 * tempscalerate);
						while (mTextPaint.measureText(gengxing) > 330 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.90f);
						}
						float x = (25) * tempscalerate;
						float y = 50 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(gengxing, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(gengxing, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(gengxing, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(gengxing, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(gengxing, x, y, mTextPaint);

						gengxing = "" + mContext.getString(R.string.pingmutongzhi01) + "： V" + mbanben;
						mTextPaint.setTextSize(25 * tempscalerate);
						while (mTextPaint.measureText(gengxing) > 330 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						x = (25) * tempscalerate;
						y = 85 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(gengxing, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(gengxing, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(gengxing, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(gengxing, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(gengxing, x, y, mTextPaint);

						if (mbanben < newbanben) {
							gengxing = mContext.getString(R.string.pingmutongzhi03);
							mTextPaint.setTextSize(25 * tempscalerate);
							while (mTextPaint.measureText(gengxing) > 250 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							}
							x = (25) * tempscalerate;
							y = 140 * tempscalerate + 0.5f * mTextPaint.getTextSize();
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(gengxing, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(gengxing, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(gengxing, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(gengxing, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(gengxing, x, y, mTextPaint);
							if (downflag == -2) {
								downflag = 0;
							}
						} else {// 创建静态铺文本
							String gengxing1 = mContext.getString(R.string.pingmutongzhi02);
							mTextPaint.setTextSize(25 * tempscalerate);
							StaticLayout layout = new StaticLayout(gengxing1, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.80f, 0, true);
							// 文本过高时缩小字号
							while (layout.getHeight() > 60 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
								layout = new StaticLayout(gengxing1, mTextPaint, (int) (330 * tempscalerate),
										Layout.Alignment.ALIGN_NORMAL, 0.80f, 0, true);
							}
							x = (198.5f) * tempscalerate - 0.5f * layout.getWidth();
							y = 140 * tempscalerate - 0.5f * mTextPaint.getTextSize() - 0.5f * layout.getHeight();
							mTextPaint.setColor(Color.BLACK);
							canvas.save();
							canvas.translate(x + 2 * tempscalerate, y);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x, y + 2 * tempscalerate);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x - 2 * tempscalerate, y);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x, y - 2 * tempscalerate);
							layout.draw(canvas);
							canvas.restore();
							mTextPaint.setColor(Color.WHITE);
							canvas.save();
							canvas.translate(x, y);
							layout.draw(canvas);
							canvas.restore();
						}
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[7] += (testt2 - testt1);
					testlogcount[7]++;
					if (testlogcount[7] == 25) {
						Log.i("PINGMUTIME", "右通知:" + (int) (testlogtime[7] / testlogcount[7]) + "ms");
						testlogtime[7] = 0;
						testlogcount[7] = 0;
					}
					break;
				}
				case 2: {// 右网络
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 290) {
						pingmuanimcount[1] = 290;
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 280) {// 更新
							int clipnum = pingmuanimcount[1] - 280;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						int zaixianrenshu = (10);
						String wangluoStr = "" + mContext.getString(R.string.pingmuwangluo00) + ": " + zaixianrenshu;
						mTextPaint.setTextSize(27 * tempscalerate);
						StaticLayout layout = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						// 文本过高时缩小字号
						while (layout.getHeight() > 55 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							layout = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						}
						float x = (35) * tempscalerate;
						float y = 48 * tempscalerate - 0.5f * layout.getHeight();

						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout.draw(canvas);
						canvas.restore();

						wangluoStr = "" + mContext.getString(R.string.pingmuwangluo01) + ": "
								+ (MainActivity.olplayers.size() + 1);
						mTextPaint.setTextSize(27 * tempscalerate);
						StaticLayout layout1 = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						// 文本过高时缩小字号
						while (layout1.getHeight() > 55 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							layout1 = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						}
						x = (35) * tempscalerate;
						y = 95 * tempscalerate - 0.5f * layout1.getHeight();

						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout1.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout1.draw(canvas);
						canvas.restore();

						y = 135 * tempscalerate;
						canvas.save();
						canvas.clipRect(35 * tempscalerate, y, 383 * tempscalerate, 170 * tempscalerate);
						mTextPaint.setTextSize(10 * tempscalerate);
						x = (35) * tempscalerate;
						y = 135 * tempscalerate - launchingyoffset[1];
						String olstateStr = "";
						for (int oindex = 0; oindex < MainActivity.olplayers.size(); oindex++) {
							mTextPaint.setColor(Color.WHITE);
							OLPLAYER aplayer = MainActivity.olplayers.get(oindex);
							if (aplayer.feichuanjieduan == 0) {
								if (aplayer.y > aplayer.endY + 3 * curTILE_HEIGHT) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi04);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi05);
								}
							} else if (aplayer.feichuanjieduan == 1) {
								if ((aplayer.x == aplayer.tempx) && (aplayer.y == aplayer.tempy)) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi07);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi06);
								}
							} else if (aplayer.feichuanjieduan == 2) {
								if (Math.abs(aplayer.degree - 90) <= 2) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo09);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi08);
								}
							} else if (aplayer.feichuanjieduan == 5) {
								olstateStr = olstateStr + aplayer.NickyName
										+ mContext.getString(R.string.pingmuwangluo11);
								mTextPaint.setColor(0xffffff00);
							} else {
								if (aplayer.xiaoshiDelay == 0) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo10);
									mTextPaint.setColor(0xff00ff00);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo09);
								}
							}
							y += 10 * tempscalerate;
							canvas.drawText(olstateStr, x, y, mTextPaint);
							olstateStr = "";
						}
						if (y < 135 * tempscalerate - 13 * tempscalerate) {
							launchingyoffset[1] = 0;
						} else {
							launchingyoffset[1] += 0.25f;
						}
						canvas.restore();
						wangluoStr = "" + mContext.getString(R.string.pingmuwangluo03) + ": ";
						mTextPaint.setTextSize(16 * tempscalerate);
						while (mTextPaint.measureText(wangluoStr) > 71 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						x = (268) * tempscalerate;
						y = (152) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(wangluoStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(wangluoStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(wangluoStr, x, y, mTextPaint);
						x = (268) * tempscalerate + mTextPaint.measureText(wangluoStr);
						y = (152) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						int showdelay = ((MainActivity) MainActivity.mMainContext).serverpingdelay;
						if (showdelay != -1)
							lasping = showdelay;
						else
							showdelay = lasping;
						wangluoStr = "" + showdelay + "ms";
						mTextPaint.setTextSize(18 * tempscalerate);
						while (mTextPaint.measureText(wangluoStr) > 69 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(wangluoStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(wangluoStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y - 2 * tempscalerate, mTextPaint);
						if (showdelay > 5000) {
							mTextPaint.setColor(0xffcc2929);
						} else if (showdelay < 100) {
							mTextPaint.setColor(0xff33ff55);
						} else {
							mTextPaint.setColor(0xffffda33);
						}
						canvas.drawText(wangluoStr, x, y, mTextPaint);
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[8] += (testt2 - testt1);
					testlogcount[8]++;
					if (testlogcount[8] == 25) {
						Log.i("PINGMUTIME", "右网络:" + (int) (testlogtime[8] / testlogcount[8]) + "ms");
						testlogtime[8] = 0;
						testlogcount[8] = 0;
					}
					break;
				}
				case 3: {// 右装备
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 190) {
						pingmuanimcount[1] = 190;
						String wuqiid = pingmuwuqiid[(int) (pingmuwuqiid.length * Math.random())];
						int[] a = ((MainActivity) MainActivity.mMainContext).getEquipShuXinById("p" + wuqiid);
						int b = ((MainActivity) MainActivity.mMainContext).getLevelUpEffect(13) / 100;

						pingmuwuqiBit[1] = ((MainActivity) MainActivity.mMainContext).getBitmapById("p" + wuqiid);

						pingmuwuqinameStr[1] = "" + ((MainActivity) MainActivity.mMainContext).getNameById("p" + wuqiid)
								+ " +" + 13;

						for (int tempi = 0; tempi < pingmuwuqishuxingStr[1].length; tempi++) {
							pingmuwuqishuxingStr[1][tempi] = "" + (a[tempi] * b);
						}
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 180) {// 更新
							int clipnum = pingmuanimcount[1] - 180;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						float wuqiscale = (Math.min((115 * tempscalerate / pingmuwuqiBit[1].getWidth()),
								(137 * tempscalerate / pingmuwuqiBit[1].getHeight())));
						mMatrix.reset();
						mMatrix.setTranslate((72 * tempscalerate - pingmuwuqiBit[1].getWidth() * 0.5f * wuqiscale),
								(102 * tempscalerate - pingmuwuqiBit[1].getHeight() * 0.5f * wuqiscale));
						mMatrix.preScale(wuqiscale, wuqiscale);
						canvas.drawBitmap(pingmuwuqiBit[1], mMatrix, null);

						// 绘制武器属性-名称
						mTextPaint.setTextSize(35 * tempscalerate);
						while (mTextPaint.measureText(pingmuwuqinameStr[1]) > 235 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						float x = (264 * tempscalerate) - 0.5f * mTextPaint.measureText(pingmuwuqinameStr[1]);
						float y = (48) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(pingmuwuqinameStr[1], x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[1], x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[1], x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[1], x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(0xffff0000);
						canvas.drawText(pingmuwuqinameStr[1], x, y, mTextPaint);
						// 绘制武器属性
						for (int tempi = 0; tempi < pingmuwuqishuxingStr[1].length; tempi++) {
							mTextPaint.setTextSize(20 * tempscalerate);
							String shuxingstring = "" + pingmuwuqiStr[tempi] + pingmuwuqishuxingStr[1][tempi];
							while (mTextPaint.measureText(shuxingstring) > 110 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							}
							x = ((203 + (tempi % 2) * (112)) * tempscalerate) - 0.5f * mTextPaint.measureText(shuxingstring);
							y = (86.17f + 32.33f * (tempi / 2)) * tempscalerate + 0.5f * mTextPaint.getTextSize();
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(shuxingstring, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(shuxingstring, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(shuxingstring, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(shuxingstring, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(wuqishuxingcolor[tempi % wuqishuxingcolor.length]);
							canvas.drawText(shuxingstring, x, y, mTextPaint);
						}
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[9] += (testt2 - testt1);
					testlogcount[9]++;
					if (testlogcount[9] == 25) {
						Log.i("PINGMUTIME", "右装备:" + (int) (testlogtime[9] / testlogcount[9]) + "ms");
						testlogtime[9] = 0;
						testlogcount[9] = 0;
					}
					break;
				}
				case 4: {// 右任务
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 190) {
						pingmuanimcount[1] = 190;
						// Reuses the head picked by the left screen and loads one only when none
						// exists; this side never recycles it.
						if (npcheadBit == null) {
							npcheadBit = getImageFromAssertJustBySample(mContext,
									pingmunpcStr[(int) (pingmunpcStr.length * Math.random())], 1);
						}
						renwutext[1] = mContext.getString(2131493184 + (int) (5 * Math.random()));
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 180) {// 更新
							int clipnum = pingmuanimcount[1] - 180;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						float scale = ((154 * tempscalerate) / npcheadBit.getHeight());
						mMatrix.reset();
						mMatrix.setTranslate((198.5f * tempscalerate - npcheadBit.getWidth() * 0.5f * scale),
								(103 * tempscalerate - npcheadBit.getHeight() * 0.5f * scale));
						mMatrix.preScale(scale, scale);
						canvas.drawBitmap(npcheadBit, mMatrix, null);
						// 绘制说话内容
						mTextPaint.setTextSize(21 * tempscalerate);
						String npctalk = renwutext[1];
						StaticLayout layout = new StaticLayout(npctalk, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.5f, 0, true);
						float x = (198.5f * tempscalerate) - 0.5f * layout.getWidth();
						float y = (157) * tempscalerate - 0.5f * mTextPaint.getTextSize() - 0.5f * layout.getHeight();
						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout.draw(canvas);
						canvas.restore();

						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[10] += (testt2 - testt1);
					testlogcount[10]++;
					if (testlogcount[10] == 25) {
						Log.i("PINGMUTIME", "右NPC:" + (int) (testlogtime[10] / testlogcount[10]) + "ms");
						testlogtime[10] = 0;
						testlogcount[10] = 0;
					}
					break;
				}
				case 5: {// 右排行
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 390) {// 更新
						pingmuanimcount[1] = 390;
						curpaihangbangindex = (int) (5 * Math.random());
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 380) {// 更新
							int clipnum = pingmuanimcount[1] - 380;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						ArrayList<MainActivity.PAIHANGItem> apaihang;
						String paihangbangname;
						switch (curpaihangbangindex) {
						case 0: {
							apaihang = MainActivity.fuhaobang;
							paihangbangname = mContext.getString(R.string.newconsistword25);
							break;
						}
						case 1: {
							apaihang = MainActivity.nengliangbang;
							paihangbangname = mContext.getString(R.string.newconsistword26);
							break;
						}
						case 2: {
							apaihang = MainActivity.gongjibang;
							paihangbangname = mContext.getString(R.string.newconsistword27);
							break;
						}
						case 3: {
							apaihang = MainActivity.fangyubang;
							paihangbangname = mContext.getString(R.string.newconsistword28);
							break;
						}
						default: {
							apaihang = MainActivity.dengjibang;
							paihangbangname = mContext.getString(R.string.newconsistword29);
						}
						}
						if (apaihang != null && apaihang.size() > 0) {
							// 绘制矩形区域
							float baseleft = 14 * tempscalerate;
							float basetop = 27 * tempscalerate;
							float baseright = 383 * tempscalerate;
							float basebottom = 180 * tempscalerate;
							float centerx = (baseleft + baseright) / 2;
							float centery = (basetop + basebottom) / 2;

							float[] centerxs = new float[3];// 各列中心位置
							centerxs[0] = (baseright - baseleft) / 6.f + baseleft;
							centerxs[1] = (baseright - baseleft) / 2.f + baseleft;
							centerxs[2] = (baseright - baseleft) * 5.f / 6 + baseleft;
							String[] bangdanlanmus = new String[3];
							bangdanlanmus[0] = mContext.getString(R.string.ranktips1);
							bangdanlanmus[1] = mContext.getString(R.string.ranktips2);
							bangdanlanmus[2] = mContext.getString(R.string.ranktips3);

							int curshownum = 6;// 显示排行
							if (curshownum > apaihang.size()) {
								curshownum = apaihang.size();
							}
							if (paihangjiangpais == null) {
								paihangjiangpais = new Bitmap[3];
								paihangjiangpais[0] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_jin.png", 1);
								paihangjiangpais[1] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_yin.png", 1);
								paihangjiangpais[2] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_tong.png", 1);
							}
							// 绘制标题
							float paihangtxtsize = (basebottom - basetop) / 6.0f;
							mTextPaint.setTextSize(paihangtxtsize);
							float x = centerx - mTextPaint.measureText(paihangbangname) / 2;
							float y = basetop + (paihangtxtsize);
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(paihangbangname, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(paihangbangname, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(paihangbangname, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(paihangbangname, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(0xffff0000);
							canvas.drawText(paihangbangname, x, y, mTextPaint);
							// 绘制几个显示的数据
							paihangtxtsize = (basebottom - basetop) * (5) / 6.0f / (curshownum + 1);
							mTextPaint.setTextSize(paihangtxtsize);
							mTextPaint.setColor(Color.WHITE);

							for (int pp = 0; pp < curshownum + 1; pp++) {
								if (pp == 1) {
									mTextPaint.setColor(0xffffea00);
								} else if (pp == 2) {
									mTextPaint.setColor(0xffc9e6ff);
								} else if (pp == 3) {
									mTextPaint.setColor(0xffce7438);
								} else {
									mTextPaint.setColor(Color.WHITE);
								}
								y += (paihangtxtsize);
								for (int qq = 0; qq < 3; qq++) {
									String curdisstr = "";
									if (pp == 0) {// 绘制标签
										curdisstr = bangdanlanmus[qq];
									} else {// 绘制成员名称
										MainActivity.PAIHANGItem aitem = apaihang.get(pp - 1);
										switch (qq) {
										case 0: {// 绘制排名
											curdisstr = "" + pp;
											break;
										}
										case 1: {// nickname
											curdisstr = aitem.nickyname;
											break;
										}
										case 2: {// 属性数值
											curdisstr = "" + aitem.value;
											break;
										}
										}
									}
									x = centerxs[qq] - mTextPaint.measureText(curdisstr) / 2;
									canvas.drawText(curdisstr, x, y, mTextPaint);
									if (pp >= 1 && (pp < 4)) {// 有前面3个
										if (qq == 0) {// 绘制奖牌
											Bitmap jiangpaiBitmap = paihangjiangpais[pp - 1];
											float scalejp = ((paihangtxtsize) / jiangpaiBitmap.getHeight());
											mMatrix.reset();
											mMatrix.setTranslate((x - jiangpaiBitmap.getWidth() * scalejp),
													(y - (paihangtxtsize)));
											mMatrix.preScale(scalejp, scalejp);
											canvas.drawBitmap(jiangpaiBitmap, mMatrix, null);
										}
									}
								}
							}
						}
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[11] += (testt2 - testt1);
					testlogcount[11]++;
					if (testlogcount[11] == 25) {
						Log.i("PINGMUTIME", "右排行:" + (int) (testlogtime[11] / testlogcount[11]) + "ms");
						testlogtime[11] = 0;
						testlogcount[11] = 0;
					}
					break;
				}
				}
				paint.reset();
				paint.setColor(Color.WHITE);
				paint.setAlpha(76);
				paint.setStrokeWidth(1 * tempscalerate);
				for (int tempi = 1; tempi <= 50; tempi++) {
					canvas.drawLine(0, (tempi * 3 + 26) * tempscalerate, (400) * tempscalerate, (tempi * 3 + 26)
							* tempscalerate, paint);
				}
				canvas.restore();
			}
		}
		switch (mMap.mapId) {
		case 0: {
			// The door geometry is built once, while mMen is null, from the current tile size. Its
			// current x starts equal to the open positions. Map 0 passes one Y array for the open,
			// closed and current positions.
			if (mMen == null) {
				float[] openx = { 12 * curTILE_WIDTH + 14 * tempscalerate - 236 * tempscalerate - 54.5f * tempscalerate,
						12 * curTILE_WIDTH + 14 * tempscalerate + 472 * tempscalerate };
				float[] closex = { 12 * curTILE_WIDTH + 14 * tempscalerate,
						12 * curTILE_WIDTH + 14 * tempscalerate + 236 * tempscalerate };
				float[] tempY = { 4 * curTILE_HEIGHT + 2 * tempscalerate, 4 * curTILE_HEIGHT + 2 * tempscalerate };
				float[] x = {
						12 * curTILE_WIDTH + 14 * tempscalerate - 236 * tempscalerate - 54.5f * tempscalerate,
						12 * curTILE_WIDTH + 14 * tempscalerate + 472 * tempscalerate };
				mMen = new ANIMMEN(openx, tempY, closex, tempY, x, tempY, 30);
			}
			if (mMen != null) {
				// The door opens while the hero is in a tile row below 9 and a column from 13 to
				// 20. While menflag is set, each frame has a 2.5% chance to start closing, about
				// 40 frames on average.
				if ((mHeroIndexY < 9) && (mHeroIndexX >= 13) && (mHeroIndexX <= 20)) {
					mMen.menopen = true;
				} else if (mMen.menflag) {
					if (Math.random() > 0.975f) {
						mMen.menopen = false;
					}
				}
				mMen.refshmen();
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				float clipLeft = mMen.closeX[0];
				float clipTop = mMen.closeY[0];
				float clipRight = mMen.openX[1];
				float clipBottom = mMen.closeY[0] + 113 * tempscalerate;
				// The clip runs from the left panel's closed edge to the right panel's open
				// position, so fully open panels fall completely outside it.
				canvas.clipRect(new RectF(clipLeft, clipTop, clipRight, clipBottom));// 绘制动画

				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[0], mMen.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[1], mMatrix, null);

				if (mMen.menopen) {
					// The middle panel turns 90 / (0.25 * 30) = 12 degrees per frame. It is
					// clamped at -90 when open and at 0 when closed, so a full swing takes 8
					// frames.
					if (mMen.degree - 90f / (0.25f * mMen.speedzhenshu) > -90) {
						mMen.degree -= 90f / (0.25f * mMen.speedzhenshu);
					} else {
						mMen.degree = -90;
					}
				} else if (mMen.menflag) {// 如果门是开的才需要关门
					if (mMen.degree + 90f / (0.25f * mMen.speedzhenshu) < 0) {
						mMen.degree += 90f / (0.25f * mMen.speedzhenshu);
					} else {
						mMen.degree = 0;
					}
				}

				// 绘制门扇
				mMatrix.reset();
				// Places the rotation pivot at the panel's centre, 236 units right of and 56.5
				// units below the left panel's position.
				mMatrix.setTranslate(mMen.x[0] + 236 * tempscalerate - menBit[0].getWidth() * 0.5f * tempscalerate, mMen.y[0]
						+ 56.5f * tempscalerate - menBit[0].getHeight() * 0.5f * tempscalerate);
				mMatrix.preRotate(mMen.degree, menBit[0].getWidth() * 0.5f, menBit[0].getHeight() * 0.5f);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[1], mMen.y[1]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[2], mMatrix, null);
				canvas.restore();
			}
			break;
		}
		case 53: {
			if (mMen == null) {
				float[] openx = { 20 * curTILE_WIDTH - 125 * tempscalerate, 20 * curTILE_WIDTH + 250 * tempscalerate };
				float[] closex = { 20 * curTILE_WIDTH, 20 * curTILE_WIDTH + 125 * tempscalerate };
				float[] tempY = { 0 * curTILE_HEIGHT, 0 * curTILE_HEIGHT };
				float[] x = { 20 * curTILE_WIDTH - 125 * tempscalerate, 20 * curTILE_WIDTH + 250 * tempscalerate };
				mMen = new ANIMMEN(openx, tempY, closex, tempY, x, tempY, 30);
			}
			if (mMen != null) {
				if ((mHeroIndexY < 6) && (mHeroIndexX >= 20) && (mHeroIndexX <= 24)) {
					mMen.menopen = true;
				} else if (mMen.menflag) {
					if (Math.random() > 0.975f) {
						mMen.menopen = false;
					}
				}
				// When zoudaoheroflag is false, the doors are forced shut and their x is set
				// straight to the closed positions, with no slide.
				if (!zoudaoheroflag) {
					mMen.menopen = false;
					mMen.x[0] = mMen.closeX[0];
					mMen.x[1] = mMen.closeX[1];
				}
				mMen.refshmen();
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				float clipLeft = mMen.closeX[0];
				float clipTop = mMen.closeY[0];
				float clipRight = mMen.openX[1];
				float clipBottom = mMen.closeY[0] + menBit[0].getHeight() * tempscalerate;
				canvas.clipRect(new RectF(clipLeft, clipTop, clipRight, clipBottom));// 绘制动画

				// 绘制左门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[0], mMen.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				// 右门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[1], mMen.y[1]);
				// The right panel reuses menBit[0], mirrored horizontally by a scale of -1 about
				// half its width.
				mMatrix.preScale(-1 * tempscalerate, tempscalerate, menBit[0].getWidth() * 0.5f, 0);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				canvas.restore();
			}
			if (mMenshu1 == null) {
				float[] openx = { 38 * curTILE_WIDTH + 39 * tempscalerate, 38 * curTILE_WIDTH };
				float[] openy = { 1 * curTILE_HEIGHT + 24 * tempscalerate, 1 * curTILE_HEIGHT };
				float[] closex = { 38 * curTILE_WIDTH + 39 * tempscalerate, 38 * curTILE_WIDTH };
				float[] closey = { 1 * curTILE_HEIGHT + 80 * tempscalerate, 1 * curTILE_HEIGHT };
				float[] x = { 38 * curTILE_WIDTH + 39 * tempscalerate, 38 * curTILE_WIDTH };
				float[] y = { 1 * curTILE_HEIGHT + 24 * tempscalerate, 1 * curTILE_HEIGHT };
				// mMenshu1 is type 1. Its first panel's open and closed positions differ only in y
				// (24 against 80 units below tile row 1), so that panel moves vertically.
				mMenshu1 = new ANIMMEN(openx, openy, closex, closey, x, y, 30);
				mMenshu1.type = 1;
			}
			if (mMenshu1 != null) {
				if ((mHeroIndexY < 8) && (mHeroIndexX >= 36) && (mHeroIndexX <= 40)) {
					mMenshu1.menopen = true;
				} else if (mMenshu1.menflag) {
					if (Math.random() > 0.975f) {
						mMenshu1.menopen = false;
					}
				}
				if (!zoudaoheroflag) {
					mMenshu1.menopen = false;
					mMenshu1.x[0] = mMenshu1.closeX[0];
					mMenshu1.x[1] = mMenshu1.closeX[1];
				}
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				mMenshu1.refshmen();
				// 绘制右门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMenshu1.x[1], mMenshu1.y[1]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(youkuloumenBit[1], mMatrix, null);
				// 绘制左门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMenshu1.x[0], mMenshu1.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(youkuloumenBit[0], mMatrix, null);
				canvas.restore();
			}
			break;
		}
		case 5: {
			if (mMen == null) {
				float[] openx = { 15 * curTILE_WIDTH - 6 * tempscalerate - 219 * tempscalerate,
						15 * curTILE_WIDTH - 6 * tempscalerate + 323 * tempscalerate };
				float[] closex = { 15 * curTILE_WIDTH - 6 * tempscalerate, 15 * curTILE_WIDTH - 6 * tempscalerate + 219
						* tempscalerate };
				float[] tempY = { 1 * curTILE_HEIGHT - 11 * tempscalerate, 1 * curTILE_HEIGHT - 11 * tempscalerate };
				float[] x = { 15 * curTILE_WIDTH - 6 * tempscalerate - 219 * tempscalerate,
						15 * curTILE_WIDTH - 6 * tempscalerate + 323 * tempscalerate };
				// The map 5 door moves with a speed value of 25 instead of 30. Its clip is a
				// rounded rectangle 173 units tall with corner radius 6.
				mMen = new ANIMMEN(openx, tempY, closex, tempY, x, tempY, 25);
			}
			if (mMen != null) {
				if ((mHeroIndexY < 8) && (mHeroIndexX >= 15) && (mHeroIndexX <= 20)) {
					mMen.menopen = true;
				} else if (mMen.menflag) {
					if (Math.random() > 0.975f) {
						mMen.menopen = false;
					}
				}
				if (!zoudaoheroflag) {
					mMen.menopen = false;
					mMen.x[0] = mMen.closeX[0];
					mMen.x[1] = mMen.closeX[1];
				}
				mMen.refshmen();
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				Path path = new Path();
				float clipLeft = mMen.closeX[0];
				float clipTop = mMen.closeY[0];
				float clipRight = mMen.openX[1];
				float clipBottom = mMen.closeY[0] + 173 * tempscalerate;
				path.addRoundRect(new RectF(clipLeft, clipTop, clipRight, clipBottom), 6 * tempscalerate,
						6 * tempscalerate, Path.Direction.CW);
				canvas.clipPath(path);// 绘制动画
				// 绘制左门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[0], mMen.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				// 右门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[1], mMen.y[1]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[1], mMatrix, null);
				canvas.restore();
			}
			break;
		}
		case 56: {
			if (mMen == null) {
				float[] openx = { 12 * curTILE_WIDTH - 176 * tempscalerate, 12 * curTILE_WIDTH + 350 * tempscalerate };
				float[] closex = { 12 * curTILE_WIDTH, 12 * curTILE_WIDTH + 176 * tempscalerate };
				float[] tempY = { 0 * curTILE_HEIGHT, 0 * curTILE_HEIGHT };
				float[] x = { 12 * curTILE_WIDTH - 176 * tempscalerate, 12 * curTILE_WIDTH + 350 * tempscalerate };
				mMen = new ANIMMEN(openx, tempY, closex, tempY, x, tempY, 30);
			}
			if (mMen != null) {
				if ((mHeroIndexY < 7) && (mHeroIndexX >= 12) && (mHeroIndexX <= 18)) {
					mMen.menopen = true;
				} else if (mMen.menflag) {
					if (Math.random() > 0.975f) {
						mMen.menopen = false;
					}
				}
				if (!zoudaoheroflag) {
					mMen.menopen = false;
					mMen.x[0] = mMen.closeX[0];
					mMen.x[1] = mMen.closeX[1];
				}
				mMen.refshmen();
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				float clipLeft = mMen.closeX[0];
				float clipTop = mMen.closeY[0];
				float clipRight = mMen.openX[1];
				float clipBottom = mMen.closeY[0] + menBit[0].getHeight() * tempscalerate;
				canvas.clipRect(new RectF(clipLeft, clipTop, clipRight, clipBottom));// 绘制动画
				// 绘制左门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[0], mMen.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				// 右门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[1], mMen.y[1]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[1], mMatrix, null);
				canvas.restore();
			}
			break;
		}
		}
		paint.reset();
		// This first pass draws only shadows, for every NPC, before any sprite, so no shadow
		// covers another NPC. The chests are drawn between the shadows and the sprites.
		for (int tempi = 0; (mNpcs.npcsteptype != null) && (tempi < mNpcs.npcsteptype.length); tempi++) {
			if (mNpcs.npc_type[tempi] != -1) {
				float x = 0;
				float y = 0;
				Bitmap npcframe = null;
				switch (mNpcs.npcsteptype[tempi]) {
				case -1: {
					if (mNPCFrameBitmaps != null && mNPCFrameBitmaps.size() > 0) {
						// The frame index is floor(L * (syscount mod 2L) / 2L), so each of the L
						// frames is held for two ticks. Example: L = 4 and syscount 13 give 13 mod
						// 8 = 5, then 4 * 5 / 8 = 2.5, so frame 2.
						npcframe = mNPCFrameBitmaps.get(mNpcs.npc_frame[tempi][(int) (mNpcs.npc_frame[tempi].length * ((float) (syscount % (mNpcs.npc_frame[tempi].length * 2)) / (mNpcs.npc_frame[tempi].length * 2)))]);
						if (npcframe != null) {
							x = (float) (curmMapPosX + mNpcs.npcIndexX[tempi][0] * curTILE_WIDTH);
							y = (float) (curmMapPosY + mNpcs.npcIndexY[tempi][0] * curTILE_HEIGHT);
						}
					}
					break;
				}
				default: {// 绘制NPC
					npcframe = npcstepBit[mNpcs.npcsteptype[tempi]][0][0];
					// Walking NPC positions are in scaled pixels, so they are divided by
					// scalerate. Tile-based NPCs use tile indices instead.
					x = (float) (mNpcs.npcstepposxy[tempi][0]) / scalerate + curmMapPosX;
					y = (float) (mNpcs.npcstepposxy[tempi][1]) / scalerate + curmMapPosY;
				}
				}
				// 绘制阴影
				if (npcframe != null) {
					canvas.save();
					// Centres the oval horizontally under the frame and 7.5 units above its
					// bottom.
					canvas.translate(x + npcframe.getWidth() * 0.5f, y + npcframe.getHeight() - 7.5f * tempscalerate);
					paint.reset();
					paint.setColor(Color.BLACK);
					paint.setAntiAlias(true);
					paint.setAlpha(128);
					// The oval is 0.76 of the frame width across and 0.4 of it high. Both sizes
					// come from the width, so a tall sprite does not get a deeper shadow.
					float ovalLeft = -0.38f * npcframe.getWidth();
					float ovalTop = -0.2f * npcframe.getWidth();
					float ovalRight = 0.38f * npcframe.getWidth();
					float ovalBottom = 0.2f * npcframe.getWidth();
					canvas.drawOval(new RectF(ovalLeft, ovalTop, ovalRight, ovalBottom), paint);
					canvas.restore();
				}
			}
		}
		paint.reset();

		// 宝箱绘制
		if (baoxiangindex != null && baoxiangindex.size() > 0) {
			for (int tempi = 0; tempi < baoxiangindex.size(); tempi++) {
				// count is the chest's remaining life in frames. It drops by one each frame, and
				// the chest is removed once it is 0.
				int count = (baoxiangcount.get(tempi).intValue());// 获取计数
				if (count > 0) {
					count--;
					float x = (float) (baoxiangindex.get(tempi).x * curTILE_WIDTH + curmMapPosX);
					float y = (float) (baoxiangindex.get(tempi).y * curTILE_HEIGHT + curmMapPosY);
					if (baoxiangzhuangtai.get(tempi).intValue() == 0) {
						// 根据计数展示浮空宝箱
						if (count < 50) {
							// The chest blinks out over its last 50 frames. At count 50 the alpha
							// is 255. At count 40, cos(π) gives 0. It ends at 0 when count reaches
							// 0, after 2.5 blinks.
							paint.setAlpha((int)(127.5 * (1 + Math.cos(5 * Math.PI * (50 - count) / 50))));
						}
						mMatrix.reset();
						mMatrix.setTranslate(x, y);
						mMatrix.preScale(tempscalerate, tempscalerate);
						canvas.drawBitmap(baoxiangBit[0], mMatrix, paint);
						// 根据人物碰撞展示开宝箱动画
						if (mIskeyEvent) {
							// The chest opens when any pairing of the hero's X1/X2 with Y1/Y2
							// matches the chest tile, and only while mIskeyEvent is set.
							if ((X1 == baoxiangindex.get(tempi).x && Y1 == baoxiangindex.get(tempi).y)
									|| (X2 == baoxiangindex.get(tempi).x && Y1 == baoxiangindex.get(tempi).y)
									|| (X1 == baoxiangindex.get(tempi).x && Y2 == baoxiangindex.get(tempi).y)
									|| (X2 == baoxiangindex.get(tempi).x && Y2 == baoxiangindex.get(tempi).y)) {
								// 开始人物与宝箱碰撞--开启动画
								baoxiangzhuangtai.set(tempi, 1);
								// Switches to the opened state and restarts the life at 50 frames
								// for the fade.
								count = 50;
								String astrdisplay;
								String[] temp_end_item = new String[3];
								int num = 0;
								int k = 0;
								for (; k < baoxiangItem.length; k++) {
									// Item k is taken when the random value exceeds 0.1 + 0.9 * (k
									// + 5) / (len + 5), so later items are rarer. With 10 items, k
									// = 0 is taken 60% of the time and k = 9 about 6%.
									if (Math.random() > 0.10f + 0.9f * (k + 5) / (baoxiangItem.length + 5)) {
										temp_end_item[num] = baoxiangItem[k];
										num++;
									}
									// Stops after three items, which is the size of temp_end_item,
									// or with a 40% chance after each item checked. Items late in
									// the list are therefore seldom reached.
									if (num > 2 || Math.random() > 0.6f) {
										break;
									}
								}
								if (num > 0) {
									String[] end_item = new String[num];
									int[] end_itemnum = new int[num];
									for (k = 0; k < end_item.length; k++) {
										end_item[k] = temp_end_item[k];
										// Each item is given as 1 with an 80% chance, or 2 with a
										// 20% chance.
										if (Math.random() > 0.2)
											end_itemnum[k] = 1;
										else
											end_itemnum[k] = 2;
									}
									String itemstr = mContext.getString(R.string.npcaddteamstring3) + ":";
									for (k = 0; k < end_item.length; k++) {
										itemstr = itemstr
												+ "\n"
												+ ((MainActivity) MainActivity.mMainContext).getNameById("p"
														+ end_item[k]) + " " + "x" + end_itemnum[k];
									}
									// toaststr is assigned before message 6146 is sent, so the
									// text is in place when the message goes out.
									astrdisplay = itemstr;
									((MainActivity) MainActivity.mMainContext).addToBeiBao(end_item, end_itemnum);
									((SurfaceViewAcitvity) mContext).toaststr = astrdisplay;
									((SurfaceViewAcitvity) mContext).resultHandler
											.sendEmptyMessage(6146);
									Message amsg = ((SurfaceViewAcitvity) mContext).resultHandler.obtainMessage(34967);
									amsg.arg1 = 20;
									((SurfaceViewAcitvity) mContext).resultHandler.sendMessage(amsg);
								} else {
									// With no items the chest still opens; the openbaoxiang text
									// is shown and nothing is added to the bag.
									String itemstr = mContext.getString(R.string.openbaoxiang);
									astrdisplay = itemstr;
									((SurfaceViewAcitvity) mContext).toaststr = astrdisplay;
									((SurfaceViewAcitvity) mContext).resultHandler
											.sendEmptyMessage(6146);
								}
							}
						}
					}
					else {// 打开宝箱的动画
						if (count > 50)
							count = 50;
						// The opened chest fades from alpha 255 at count 50 to 25 at count 0.
						paint.setAlpha((int) (25 + 230.0f * count / 50.0f));
						mMatrix.reset();
						mMatrix.setTranslate(x, y);
						mMatrix.preScale(tempscalerate, tempscalerate);
						canvas.drawBitmap(baoxiangBit[1], mMatrix, paint);
					}
					paint.reset();
					baoxiangcount.set(tempi, count);
				} else {
					// The three lists are removed from by int index, not by value, so they stay
					// aligned. tempi-- makes the loop revisit this index, which now holds the next
					// chest.
					baoxiangindex.remove(tempi);
					baoxiangcount.remove(tempi);
					baoxiangzhuangtai.remove(tempi);
					tempi--;
				}
			}
		}
		if (mMap.mapId == 0) {
			if (eventcaozuo == 2) {
				canvas.save();
				canvas.translate(17 * curTILE_WIDTH + curmMapPosX, 17 * curTILE_HEIGHT + curmMapPosY);
				canvas.restore();
			}
		}
		for (int tempi = 0; tempi < mNpcs.npc_frame.length; tempi++) {// NPC头上的内容
			if (mNpcs.npc_type[tempi] == -1) {
				continue;
			}
			int npctask = -1;// 0可接，1进行中，2可提交
			boolean flag = false;
			// Every task whose taskFQName equals this NPC's name is scanned. A task with complete
			// == 1 ends the scan with 2. A task with complete == 0 sets 1 and blocks any later 0.
			// Any other task gives 0, but only when curlevelint reaches taskreqlevel. So 2 beats
			// 1, 1 beats 0, and -1 draws no icon.
			for (int taski = 0; taski < MainActivity.allTasks.size(); taski++) {
				MTask task = MainActivity.allTasks.get(taski);
				if (task.taskFQName.compareTo(mNpcs.npc_names[tempi]) != 0) {
					continue;
				}
				if (task.complete == 1) {
					npctask = 2;
					break;
				} else if (task.complete == 0) {
					npctask = 1;
					flag = true;
				} else if (MainActivity.curlevelint >= task.taskreqlevel && !flag) {
					npctask = 0;
				}
			}

			{
				if ((mNpcs.npcsteptype != null) && (mNpcs.npcsteptype[tempi] != -1)) {
					int type = mNpcs.npcsteptype[tempi];
					int fangxiang = mNpcs.npcstepfangxiang[tempi];
					float speed = tempnpcspeed[tempi];
					float x = (float) (mNpcs.npcstepposxy[tempi][0]) / scalerate + curmMapPosX;
					float y = (float) (mNpcs.npcstepposxy[tempi][1]) / scalerate + curmMapPosY;
					// Only walking type 8 gets a halo. npc_type 9, 30, 40 and 50 select
					// guanghuanBit 3, 0, 1 and 2; other types get none. The halo is flattened to
					// 0.467 of its height, turns 1 degree per tick, and each NPC is offset by 20
					// degrees.
					if (type == 8) {// 绘制光环
						canvas.save();
						canvas.translate(x + 32.5f * tempscalerate, y + 61 * tempscalerate);
						canvas.scale(1, 0.46666667f);
						mMatrix.reset();
						mMatrix.setTranslate(-0.5f * guanghuanBit[0].getWidth(), -0.5f * guanghuanBit[0].getHeight());
						mMatrix.preRotate((float) ((syscount + tempi * 20) % 360), 0.5f * guanghuanBit[0].getWidth(),
								0.5f * guanghuanBit[0].getHeight());
						switch (mNpcs.npc_type[tempi]) {
						case 9:
							canvas.drawBitmap(guanghuanBit[3], mMatrix, null);
							break;
						case 30:
							canvas.drawBitmap(guanghuanBit[0], mMatrix, null);
							break;
						case 40:
							canvas.drawBitmap(guanghuanBit[1], mMatrix, null);
							break;
						case 50:
							canvas.drawBitmap(guanghuanBit[2], mMatrix, null);
							break;
						}
						canvas.restore();
					}
					// 绘制NPC
					mMatrix.reset();
					mMatrix.setTranslate(x, y);
					mMatrix.preScale(tempscalerate, tempscalerate);
					if (speed > 0) {
						// Walking frames cycle 0, 1, 2, 1, each held for 3 ticks. An NPC whose
						// speed is 0 or less stands on frame 1.
						int id = (int) ((syscount / 3) % 4);
						if (id == 3)
							id = 1;
						canvas.drawBitmap(npcstepBit[type][fangxiang][id], mMatrix, null);
					} else {
						canvas.drawBitmap(npcstepBit[type][fangxiang][1], mMatrix, null);
					}
					switch (npctask) {
					case 0:
						// The available-task icon alternates frames 0 and 1 every 6 ticks. Icon 3
						// marks a task in progress and icon 2 one ready to hand in.
						canvas.drawBitmap(renwutubiaoBit[((int) syscount / 6) % 2], x + 5 * tempscalerate, y - 35
								* tempscalerate, null);
						break;
					case 1:
						canvas.drawBitmap(renwutubiaoBit[3], x + 5 * tempscalerate, y - 35 * tempscalerate, null);
						break;
					case 2:
						canvas.drawBitmap(renwutubiaoBit[2], x + 5 * tempscalerate, y - 35 * tempscalerate, null);
						break;
					}
				} else {
					if (mNPCFrameBitmaps != null && mNPCFrameBitmaps.size() > 0) {
						Bitmap npcframe = mNPCFrameBitmaps
								.get(mNpcs.npc_frame[tempi][(int) (mNpcs.npc_frame[tempi].length * ((float) (syscount % (mNpcs.npc_frame[tempi].length * 2)) / (mNpcs.npc_frame[tempi].length * 2)))]);
						if (npcframe != null) {
							canvas.drawBitmap(npcframe, (float) (mNpcs.npcIndexX[tempi][0] * curTILE_WIDTH + curmMapPosX),
									(float) (mNpcs.npcIndexY[tempi][0] * curTILE_HEIGHT + curmMapPosY), null);
						}
						float tubiaox = (float) (mNpcs.npcIndexX[tempi][0] * curTILE_WIDTH + curmMapPosX + 5 * tempscalerate);
						float tubiaoy = (float) (mNpcs.npcIndexY[tempi][0] * curTILE_HEIGHT + curmMapPosY - 35 * tempscalerate);
						// On map 1, the icon above head "AI" is lowered 35 units, back to the
						// NPC's own top, and the icon above "PS" is raised 10.
						if (mMap.mapId == 1 && mNpcs.npc_head[tempi].compareTo("AI") == 0) {
							tubiaoy += 35 * tempscalerate;
						} else if (mMap.mapId == 1 && mNpcs.npc_head[tempi].compareTo("PS") == 0) {
							tubiaoy -= 10 * tempscalerate;
						}
						switch (npctask) {
						case 0:
							canvas.drawBitmap(renwutubiaoBit[((int) syscount / 6) % 2], tubiaox, tubiaoy, null);
							break;
						case 1:
							canvas.drawBitmap(renwutubiaoBit[3], tubiaox, tubiaoy, null);
							break;
						case 2:
							canvas.drawBitmap(renwutubiaoBit[2], tubiaox, tubiaoy, null);
							break;
						}
					}
				}
			}
		}
		paint.reset();
	}

	// Renders a tile map either straight to a canvas (DrawMap) or into an offscreen buffer at
	// 1/scalerate size, which drawBufferImage keeps current while scrolling.
	// Redraws the map buffer; when the map has scrolled, the previous buffer is shifted
	// and only the newly exposed edge tiles are drawn.
	private void drawBufferImage() {
		// Both bitmaps are needed; returning here also leaves the last positions unchanged, so the
		// next call still sees the whole movement.
		if (_bufferImage == null) {
			return;
		}
		if (jiahuanchongbit == null) {
			return;
		}
		Canvas canvas = new Canvas(_bufferImage);
		// The first fill draws every visible tile.
		if (bufferImage == null) {
			DrawMapNotScale(canvas, mPaint, mBitmap);
		} else if (mMapPosX != mlastmMapPosX || mMapPosY != mlastmMapPosY) {
				// The old content is shifted through jiahuanchongbit because bufferImage and
				// _bufferImage are the same bitmap and cannot be drawn onto themselves.
				Canvas weicanvas = new Canvas(jiahuanchongbit);
				weicanvas.save();
				weicanvas.clipRect(new Rect(0, 0, (int)((float)mScreenWidth / scalerate), (int)((float)mScreenHeight/ scalerate)));
				// The offset is the scroll delta in buffer pixels: moving the map 10 screen pixels
				// with scalerate 2 shifts the old image by 5.
				weicanvas.drawBitmap(bufferImage,(mMapPosX-mlastmMapPosX)/scalerate, (mMapPosY-mlastmMapPosY)/scalerate, defaultPaint);
				weicanvas.restore();
			canvas.save();
			canvas.clipRect(new Rect(0, 0, (int)((float)mScreenWidth / scalerate), (int)((float)mScreenHeight / scalerate)));
			canvas.drawBitmap(jiahuanchongbit, 0, 0, defaultPaint);
			double stmap = System.currentTimeMillis();
			// Only the strips uncovered by the shift are redrawn; a diagonal move passes both the
			// column branch and the row branch below.
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if(mMapPosX>mlastmMapPosX){
						// The map moved right, so the left edge was uncovered: columns strictly
						// between first-visible minus 1 and plus 1, e.g. 3.125 gives columns 3 and
						// 4.
						if (j > -mMapPosX/ TILE_WIDTH - 1 && j < -mMapPosX/ TILE_WIDTH + 1 && i > -mMapPosY/ TILE_HEIGHT - 1 && i < (-mMapPosY+mScreenHeight)/ TILE_HEIGHT) {
						if (mMap.maptype == 0) {
							canvas.save();
							canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
							// A blocked cell (-1) above an open cell (0) gets bitmap 2, an open
							// cell gets bitmap 0, anything else bitmap 1; the i + 1 check keeps
							// the bottom row from reading past the grid.
							if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT&& mCollision[i + 1][j] == 0) {
								if (mBitmap[2] != null && !mBitmap[2].isRecycled())
									canvas.drawBitmap(mBitmap[2], 0, 0, mPaint);
							} else if (mCollision[i][j] == 0) {
								if (mBitmap[0] != null && !mBitmap[0].isRecycled())
									canvas.drawBitmap(mBitmap[0], 0, 0, mPaint);
							} else {

								if (mBitmap[1] != null && !mBitmap[1].isRecycled())
									canvas.drawBitmap(mBitmap[1], 0, 0, mPaint);
							}
							canvas.restore();
						} else {
							
							// Layers draw in the order view, actor, teshucheng, so later ones
							// cover earlier ones; an ID of 0 or less draws nothing.
							int ViewID = mMapView[i][j];
							int ActorID = mMapAcotor[i][j];
							if (ViewID > 0) {
								DrawMapTileNotScale(ViewID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (ActorID > 0) {
								DrawMapTileNotScale(ActorID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (mMap.teshucheng != null) {
								int ID = mMap.teshucheng[i][j];
								if (ID > 0) {
									DrawMapTileNotScale(ID, canvas, mPaint,
											mBitmap, (mMapPosX+j * TILE_WIDTH)
													/ scalerate, (mMapPosY+i
													* TILE_HEIGHT)
													/ scalerate);
								}
							}
				
						}
						}
					}else if(mMapPosX<mlastmMapPosX){
						// The map moved left, so the right edge was uncovered: with X = -100, a
						// 480-pixel screen and 32-pixel tiles the bound is 18.125, giving columns
						// 17 and 18.
						if(j >(-mMapPosX+mScreenWidth)/ TILE_WIDTH-2&& j<(-mMapPosX+mScreenWidth)/ TILE_WIDTH){
							if (i >-mMapPosY/ TILE_HEIGHT - 1 && i<(-mMapPosY+mScreenHeight)/ TILE_HEIGHT) {
								if (mMap.maptype == 0) {
									canvas.save();
									canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
									if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT&& mCollision[i + 1][j] == 0) {
										if (mBitmap[2] != null && !mBitmap[2].isRecycled())
											canvas.drawBitmap(mBitmap[2], 0, 0, mPaint);
									} else if (mCollision[i][j] == 0) {
										if (mBitmap[0] != null && !mBitmap[0].isRecycled())
											canvas.drawBitmap(mBitmap[0], 0, 0, mPaint);
									} else {
		
										if (mBitmap[1] != null && !mBitmap[1].isRecycled())
											canvas.drawBitmap(mBitmap[1], 0, 0, mPaint);
									}
									canvas.restore();
								} else {
									
									int ViewID = mMapView[i][j];
									int ActorID = mMapAcotor[i][j];
									if (ViewID > 0) {
										DrawMapTileNotScale(ViewID, canvas, mPaint,
												mBitmap, (mMapPosX+j * TILE_WIDTH)
														/ scalerate, (mMapPosY+i
														* TILE_HEIGHT)
														/ scalerate);
									}
									if (ActorID > 0) {
										DrawMapTileNotScale(ActorID, canvas, mPaint,
												mBitmap, (mMapPosX+j * TILE_WIDTH)
														/ scalerate, (mMapPosY+i
														* TILE_HEIGHT)
														/ scalerate);
									}
									if (mMap.teshucheng != null) {
										int ID = mMap.teshucheng[i][j];
										if (ID > 0) {
											DrawMapTileNotScale(ID, canvas, mPaint,
													mBitmap, (mMapPosX+j * TILE_WIDTH)
															/ scalerate, (mMapPosY+i
															* TILE_HEIGHT)
															/ scalerate);
										}
									}
						
								}
								
							}
						}
					}
					if( mMapPosY>mlastmMapPosY){
						// The map moved down: the top rows across the visible width, chosen as for
						// the left edge.
						if (j >-mMapPosX/ TILE_WIDTH - 1 && j <(-mMapPosX+mScreenWidth)/ TILE_WIDTH && i >-mMapPosY/ TILE_HEIGHT - 1 && i <-mMapPosY/ TILE_HEIGHT + 1){
						if (mMap.maptype == 0) {
							canvas.save();
							canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
							if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT&& mCollision[i + 1][j] == 0) {
								if (mBitmap[2] != null && !mBitmap[2].isRecycled())
									canvas.drawBitmap(mBitmap[2], 0, 0, mPaint);
							} else if (mCollision[i][j] == 0) {
								if (mBitmap[0] != null && !mBitmap[0].isRecycled())
									canvas.drawBitmap(mBitmap[0], 0, 0, mPaint);
							} else {

								if (mBitmap[1] != null && !mBitmap[1].isRecycled())
									canvas.drawBitmap(mBitmap[1], 0, 0, mPaint);
							}
							canvas.restore();
						} else {
							
							int ViewID = mMapView[i][j];
							int ActorID = mMapAcotor[i][j];
							if (ViewID > 0) {
								DrawMapTileNotScale(ViewID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (ActorID > 0) {
								DrawMapTileNotScale(ActorID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (mMap.teshucheng != null) {
								int ID = mMap.teshucheng[i][j];
								if (ID > 0) {
									DrawMapTileNotScale(ID, canvas, mPaint,
											mBitmap, (mMapPosX+j * TILE_WIDTH)
													/ scalerate, (mMapPosY+i
													* TILE_HEIGHT)
													/ scalerate);
								}
							}
				
						}
						}

					}else if(mMapPosY<mlastmMapPosY){
						// The map moved up: the last two visible rows, found from the bottom
						// screen edge as for the right edge.
						if (j >-mMapPosX/ TILE_WIDTH - 1 && j <(-mMapPosX+mScreenWidth)/ TILE_WIDTH && i >(-mMapPosY+mScreenHeight)/ TILE_HEIGHT - 2 && i <(-mMapPosY+mScreenHeight)/ TILE_HEIGHT){
						if (mMap.maptype == 0) {
							canvas.save();
							canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
							if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT&& mCollision[i + 1][j] == 0) {
								if (mBitmap[2] != null && !mBitmap[2].isRecycled())
									canvas.drawBitmap(mBitmap[2], 0, 0, mPaint);
							} else if (mCollision[i][j] == 0) {
								if (mBitmap[0] != null && !mBitmap[0].isRecycled())
									canvas.drawBitmap(mBitmap[0], 0, 0, mPaint);
							} else {

								if (mBitmap[1] != null && !mBitmap[1].isRecycled())
									canvas.drawBitmap(mBitmap[1], 0, 0, mPaint);
							}
							canvas.restore();
						} else {
							
							int ViewID = mMapView[i][j];
							int ActorID = mMapAcotor[i][j];
							if (ViewID > 0) {
								DrawMapTileNotScale(ViewID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (ActorID > 0) {
								DrawMapTileNotScale(ActorID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (mMap.teshucheng != null) {
								int ID = mMap.teshucheng[i][j];
								if (ID > 0) {
									DrawMapTileNotScale(ID, canvas, mPaint,
											mBitmap, (mMapPosX+j * TILE_WIDTH)
													/ scalerate, (mMapPosY+i
													* TILE_HEIGHT)
													/ scalerate);
								}
							}
				
						}
						}
					}
				}
			}
			double  endmap=System.currentTimeMillis();
			Log.i("SLEEP-BU", (int)(endmap-stmap)+"ms");
			canvas.restore();
		}
		// Positions are recorded even when nothing moved, so the next call compares against this
		// frame.
		mlastmMapPosX=mMapPosX;
		mlastmMapPosY=mMapPosY;
		// From here on bufferImage is non-null, so later calls take the incremental path.
		bufferImage=_bufferImage;
	}
	/**
	 * Draws the fugaicheng overlay over the visible area; a map without that layer is skipped.
	 */
	private void DrawFugaiMap(Canvas canvas, Paint paint, Bitmap[] bitmap) {
		if (mMap.fugaicheng == null) {
			return;
		}
		for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
			for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
				// Culls off-screen tiles; with the first visible column at 3.125 and the last at
				// 18.125, columns 3 to 19 are kept, so partly visible edge tiles are still drawn.
				if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
						|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
					continue;
				}

				int ID = mMap.fugaicheng[i][j];

				if (ID > 0) {
					DrawMapTileNotScale(ID, canvas, paint, bitmap,
							(mMapPosX+j * TILE_WIDTH) / scalerate, (mMapPosY+i
									* TILE_HEIGHT)
									/ scalerate);
				}

			}
		}

	}
	/**
	 * Draws into the reduced-size buffer, dividing positions by scalerate instead of scaling the
	 * canvas.
	 */
	private void DrawMapNotScale(Canvas canvas, Paint paint, Bitmap[] bitmap) {
		if (mMap.maptype == 0) {
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
							|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
						continue;
					}

					canvas.save();
					canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
					if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT
							&& mCollision[i + 1][j] == 0) {
						if (bitmap[2] != null && !bitmap[2].isRecycled())
							canvas.drawBitmap(bitmap[2], 0, 0, paint);
					} else if (mCollision[i][j] == 0) {
						if (bitmap[0] != null && !bitmap[0].isRecycled())
							canvas.drawBitmap(bitmap[0], 0, 0, paint);
					} else {

						if (bitmap[1] != null && !bitmap[1].isRecycled())
							canvas.drawBitmap(bitmap[1], 0, 0, paint);
					}
					canvas.restore();
				}
			}
		} else {
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
							|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
						continue;
					}
					int ViewID = mMapView[i][j];
					int ActorID = mMapAcotor[i][j];
					if (ViewID > 0) {
						DrawMapTileNotScale(ViewID, canvas, paint, bitmap,
								(mMapPosX+j * TILE_WIDTH) / scalerate, (mMapPosY+i * TILE_HEIGHT) / scalerate);
					}
					if (ActorID > 0) {
						DrawMapTileNotScale(ActorID, canvas, paint, bitmap,
								(mMapPosX+j * TILE_WIDTH) / scalerate, (mMapPosY+i * TILE_HEIGHT) / scalerate);
					}
					if (mMap.teshucheng != null) {
						int ID = mMap.teshucheng[i][j];
						if (ID > 0) {
							DrawMapTileNotScale(ID, canvas, paint, bitmap,
									(mMapPosX+j * TILE_WIDTH) / scalerate, (mMapPosY+i * TILE_HEIGHT) / scalerate);
						}
					}
				}
			}
		}
	}
	/**
	 * Draws at screen size: tiles are placed in screen pixels and enlarged by scalerate. Unlike
	 * the buffered path it does not draw teshucheng.
	 */
	private void DrawMap(Canvas canvas, Paint paint, Bitmap[] bitmap) {
		if (mMap.maptype == 0) {
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
							|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
						continue;
					}

					canvas.save();
					canvas.translate(mMapPosX+j * TILE_WIDTH,mMapPosY+ i * TILE_HEIGHT);
					canvas.scale(scalerate, scalerate);
					if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT
							&& mCollision[i + 1][j] == 0) {
						if (bitmap[2] != null && !bitmap[2].isRecycled())
							canvas.drawBitmap(bitmap[2], 0, 0, paint);
					} else if (mCollision[i][j] == 0) {
						if (bitmap[0] != null && !bitmap[0].isRecycled())
							canvas.drawBitmap(bitmap[0], 0, 0, paint);
					} else {

						if (bitmap[1] != null && !bitmap[1].isRecycled())
							canvas.drawBitmap(bitmap[1], 0, 0, paint);
					}
					canvas.restore();
				}
			}
		} else {
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
							|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
						continue;
					}

					int ViewID = mMapView[i][j];
					int ActorID = mMapAcotor[i][j];
					boolean flag=false;
					if (ViewID > 0&&!flag) {
						DrawMapTile(ViewID, canvas, paint, bitmap, (mMapPosX+j * TILE_WIDTH), (mMapPosY+i * TILE_HEIGHT));
					}
					if (ActorID > 0) {
						DrawMapTile(ActorID, canvas, paint, bitmap, (mMapPosX+j * TILE_WIDTH), (mMapPosY+i * TILE_HEIGHT));
					}
				}

			}
		}

	}

  // The tile map image is split into a 4x4 grid of bitmaps; pick the piece holding the tile
  // and shift the source offset into that piece.
  private void DrawMapTile(int floornum, Canvas canvas, Paint mPaint, Bitmap[] mbitmap, float xoffset, float yoffset) {
    int count = (floornum - 1);
    // mWidthTileCount must be non-zero, or the integer division throws ArithmeticException.
    int numy = count / mWidthTileCount;
    float srcx = (count - numy * mWidthTileCount) * TILE_WIDTH;
    float srcy = numy * TILE_HEIGHT;
    int cuttingNum = 0;
    // The piece index is 4 * row quarter + column quarter, from 0 to 15. Quarter limits use
    // integer division, so a count not divisible by 4 makes the quarters unequal.
    if (numy + 1 > mHeightTileCount / 4) {
      if (numy + 1 > mHeightTileCount / 2) {
        if (numy + 1 > mHeightTileCount * 3 / 4) {
          // Here the column is counted from 1. With mWidthTileCount 16 and column 5, the test is 6
          // > 4, and 6 is not > 8, so the piece is 1 and srcx becomes (5 - 4) * TILE_WIDTH.
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
              if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
                cuttingNum = 15;
                srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH;
                srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT;
              } else {
                cuttingNum = 14;
                srcx -= mWidthTileCount / 2 * TILE_WIDTH;
                srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT;
              }
            } else {
              cuttingNum = 13;
              srcx -= mWidthTileCount / 4 * TILE_WIDTH;
              srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT;
            }
          } else {
            cuttingNum = 12;
            srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT;
          }
        } else {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
              if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
                cuttingNum = 11;
                srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH;
                srcy -= mHeightTileCount / 2 * TILE_HEIGHT;
              } else {
                cuttingNum = 10;
                srcx -= mWidthTileCount / 2 * TILE_WIDTH;
                srcy -= mHeightTileCount / 2 * TILE_HEIGHT;
              }
            } else {
              cuttingNum = 9;
              srcx -= mWidthTileCount / 4 * TILE_WIDTH;
              srcy -= mHeightTileCount / 2 * TILE_HEIGHT;
            }
          } else {
            cuttingNum = 8;
            srcy -= mHeightTileCount / 2 * TILE_HEIGHT;
          }
        }
      } else {
        if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
              cuttingNum = 7;
              srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH;
              srcy -= mHeightTileCount / 4 * TILE_HEIGHT;
            } else {
              cuttingNum = 6;
              srcx -= mWidthTileCount / 2 * TILE_WIDTH;
              srcy -= mHeightTileCount / 4 * TILE_HEIGHT;
            }
          } else {
            cuttingNum = 5;
            srcx -= mWidthTileCount / 4 * TILE_WIDTH;
            srcy -= mHeightTileCount / 4 * TILE_HEIGHT;
          }
        } else {
          cuttingNum = 4;
          srcy -= mHeightTileCount / 4 * TILE_HEIGHT;
        }
      }
    } else {
      if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
        if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
            cuttingNum = 3;
            srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH;
          } else {
            cuttingNum = 2;
            srcx -= mWidthTileCount / 2 * TILE_WIDTH;
          }
        } else {
          cuttingNum = 1;
          srcx -= mWidthTileCount / 4 * TILE_WIDTH;
        }
      } else {
        cuttingNum = 0;
      }
    }

    // A missing or recycled piece draws nothing and raises no error.
    if((null != mbitmap[cuttingNum]) && !mbitmap[cuttingNum].isRecycled()) {
      DrawClipImage(canvas, mPaint, mbitmap[cuttingNum], xoffset, yoffset, srcx, srcy, TILE_WIDTH, TILE_HEIGHT);
    }
  }
  // Same as DrawMapTile, but with offsets in unscaled bitmap pixels.
  private void DrawMapTileNotScale(int floornum, Canvas canvas, Paint mPaint, Bitmap[] mbitmap, float xoffset, float yoffset) {
    int count = (floornum - 1);
    int numy = count / mWidthTileCount;
    // Offsets are divided by scalerate, so they are in bitmap pixels. With TILE_WIDTH 48 and
    // scalerate 1.5, one tile is 32 bitmap pixels.
    float srcx = (count - numy * mWidthTileCount) * TILE_WIDTH / scalerate;
    float srcy = numy * TILE_HEIGHT / scalerate;
    int cuttingNum = 0;
    if (numy + 1 > mHeightTileCount / 4) {
      if (numy + 1 > mHeightTileCount / 2) {
        if (numy + 1 > mHeightTileCount * 3 / 4) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
              if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
                cuttingNum = 15;
                srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH / scalerate;
                srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT / scalerate;
              } else {
                cuttingNum = 14;
                srcx -= mWidthTileCount / 2 * TILE_WIDTH / scalerate;
                srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT / scalerate;
              }
            } else {
              cuttingNum = 13;
              srcx -= mWidthTileCount / 4 * TILE_WIDTH / scalerate;
              srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT / scalerate;
            }
          } else {
            cuttingNum = 12;
            srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT / scalerate;
          }
        } else {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
              if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
                cuttingNum = 11;
                srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH / scalerate;
                srcy -= mHeightTileCount / 2 * TILE_HEIGHT / scalerate;
              } else {
                cuttingNum = 10;
                srcx -= mWidthTileCount / 2 * TILE_WIDTH / scalerate;
                srcy -= mHeightTileCount / 2 * TILE_HEIGHT / scalerate;
              }
            } else {
              cuttingNum = 9;
              srcx -= mWidthTileCount / 4 * TILE_WIDTH / scalerate;
              srcy -= mHeightTileCount / 2 * TILE_HEIGHT / scalerate;
            }
          } else {
            cuttingNum = 8;
            srcy -= mHeightTileCount / 2 * TILE_HEIGHT / scalerate;
          }
        }
      } else {
        if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
              cuttingNum = 7;
              srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH / scalerate;
              srcy -= mHeightTileCount / 4 * TILE_HEIGHT / scalerate;
            } else {
              cuttingNum = 6;
              srcx -= mWidthTileCount / 2 * TILE_WIDTH / scalerate;
              srcy -= mHeightTileCount / 4 * TILE_HEIGHT / scalerate;
            }
          } else {
            cuttingNum = 5;
            srcx -= mWidthTileCount / 4 * TILE_WIDTH / scalerate;
            srcy -= mHeightTileCount / 4 * TILE_HEIGHT / scalerate;
          }
        } else {
          cuttingNum = 4;
          srcy -= mHeightTileCount / 4 * TILE_HEIGHT / scalerate;
        }
      }
    } else {
      if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
        if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
            cuttingNum = 3;
            srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH / scalerate;
          } else {
            cuttingNum = 2;
            srcx -= mWidthTileCount / 2 * TILE_WIDTH / scalerate;
          }
        } else {
          cuttingNum = 1;
          srcx -= mWidthTileCount / 4 * TILE_WIDTH / scalerate;
        }
      } else {
        cuttingNum = 0;
      }
    }

    if ((null != mbitmap[cuttingNum]) && !mbitmap[cuttingNum].isRecycled()) {
      DrawClipImageNotScale(canvas, mPaint, mbitmap[cuttingNum], xoffset, yoffset, srcx, srcy);
    }
  }
  private void DrawClipImage(Canvas canvas, Paint paint, Bitmap bitmap, float dst_x, float dst_y, float src_x, float src_y, float width, float height) {
// Only 0 and positive values draw anything; a negative value leaves the tile undrawn.
if(isnowzaoyuzhan==0) {
  canvas.save();
  canvas.translate(dst_x, dst_y);
  // The clip is set before the scale, so width and height are on-screen sizes. Moving it after
  // scale() would multiply the visible area by scalerate.
  canvas.clipRect(0, 0, 0 + width, 0 + height);
  canvas.scale(scalerate, scalerate);
  // Drawing happens after the scale, so a bitmap offset of src_x / scalerate lands src_x screen
  // pixels from the origin. For example, src_x 96 with scalerate 1.5 gives a bitmap offset of 64,
  // which maps back to 96 on screen.
  canvas.drawBitmap(bitmap, 0 - src_x / scalerate, 0 - src_y / scalerate, paint);
  canvas.restore();
}else if(isnowzaoyuzhan>0)
  {
    // distorted drawing: rotate with the frame counter and scale randomly
    canvas.save();
    // The angle steps through 0 to 340 degrees in 20-degree steps as syscount grows.
    canvas.rotate((float) (AnimView.syscount%18*20));
    // The factor is random in [0, 3) on every call, so the tile changes size from frame to frame.
    float sacale=(float) (3*Math.random());
    canvas.scale(sacale, sacale);
    // In this branch the clip is set after rotate and scale, so it is in the transformed
    // coordinates.
    canvas.clipRect(dst_x, dst_y, dst_x + width, dst_y + height);
    canvas.drawBitmap(bitmap, dst_x - src_x , dst_y - src_y , paint);
    canvas.restore();
  }
  }
  private void DrawClipImageNotScale(Canvas canvas, Paint paint, Bitmap bitmap, float dst_x, float dst_y, float src_x, float src_y) {
// This method draws only when isnowzaoyuzhan is 0 and has no distorted branch.
if(isnowzaoyuzhan==0) {
  canvas.save();
  canvas.translate(dst_x, dst_y);
  // The clip is in bitmap pixels because this path applies no scale, which matches the offsets
  // from DrawMapTileNotScale.
  canvas.clipRect(0, 0, TILE_WIDTH / scalerate + 0, TILE_HEIGHT / scalerate + 0);
  canvas.drawBitmap(bitmap, 0 - src_x, 0 - src_y, paint);
  canvas.restore();
}
  }
  public Bitmap BitmapClipBitmap(Bitmap bitmap, int beginx, int beginy, int width, int height) {
    // Throws IllegalArgumentException if the rectangle reaches past the bitmap's edges.
    return Bitmap.createBitmap(bitmap, beginx, beginy, width, height);
  }
  public Bitmap ReadBitMap(Context context, int resId, float rate){
    BitmapFactory.Options opt = new BitmapFactory.Options();
    // RGB_565 uses 2 bytes per pixel and no alpha, so transparent areas of the image are lost.
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    opt.inPurgeable = true;
    opt.inInputShareable = true;

    InputStream is = context.getResources().openRawResource(resId);
    Bitmap bm0 = BitmapFactory.decodeStream(is, null, opt);
    closeStream(is);

    Bitmap bm = null;
    Matrix matrix = new Matrix();
    matrix.postScale(rate, rate);
    try {
      // If the scaled copy runs out of memory, the unscaled decode is returned instead.
      bm = Bitmap.createBitmap(bm0, 0, 0, bm0.getWidth(), bm0.getHeight(), matrix, true);
    } catch (OutOfMemoryError oe) {
      // fall back to the unscaled bitmap
    }
    // createBitmap can return the source itself when the matrix changes nothing. Recycling bm0
    // only when it differs keeps the returned bitmap usable.
    if(bm!=null&&bm!=bm0)
      bm0.recycle();
    else if(bm==null)
      bm=bm0;


    return bm;

  }
  public Bitmap getImageAtWH(Context context, String pathofassert, int width, int height){
    BitmapFactory.Options options=new BitmapFactory.Options();
    // This first pass only fills outWidth and outHeight and returns no bitmap. The stream is
    // consumed, so the second decode opens it again.
    options.inJustDecodeBounds = true;
    InputStream is = this.getClass().getResourceAsStream("/assets/"+pathofassert+".png");
    Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
    closeStream(is);
    int picwidth = options.outWidth;
    int picheight = options.outHeight;
    // The scale is target size over source size. For example, a 240-pixel-wide image with a target
    // width of 480 gives 2.0.
    float scalewidth = ((float) width / picwidth);
    float scaleheight = ((float) height / picheight);
    Matrix matrix = new Matrix();
    matrix.postScale(scalewidth, scaleheight);
    // These are new options, so inJustDecodeBounds is false and the second decode yields pixels.
    options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    is = this.getClass().getResourceAsStream("/assets/"+pathofassert+".png");
    bitmap = BitmapFactory.decodeStream(is, null, options);
    closeStream(is);

    Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    // The source is recycled only when a new bitmap was made, because createBitmap may return the
    // source itself.
    if(bm!=bitmap)
      bitmap.recycle();
    return bm;
  }
  public Bitmap getImageAtWHByAssert(Context context, String pathofassert, int width, int height)
  {
    BitmapFactory.Options options=new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    InputStream is = this.getClass().getResourceAsStream(pathofassert);
    Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
    closeStream(is);
    int picwidth = options.outWidth;
    int picheight = options.outHeight;
    float scalewidth = ((float) width / picwidth);
    float scaleheight = ((float) height / picheight);
    Matrix matrix = new Matrix();
    matrix.postScale(scalewidth, scaleheight);
    options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    is = this.getClass().getResourceAsStream(pathofassert);
    bitmap = BitmapFactory.decodeStream(is, null, options);
    closeStream(is);

    Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    if(bm!=bitmap)
      bitmap.recycle();
    return bm;
  }
  public Bitmap getImageFromAssert(Context context, String pathofassert, float rateWidth, float rateHeight,boolean scaleflag)
  {
    BitmapFactory.Options opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    opt.inPurgeable = true;
    opt.inInputShareable = true;
    Bitmap bitmap = null;
    InputStream abpath=this.getClass().getResourceAsStream(pathofassert);
    // Returns null when the resource is not found.
    if(abpath!=null) {
      bitmap = BitmapFactory.decodeStream(abpath, null, opt);
      closeStream(abpath);
      // With scaleflag false, the decoded bitmap is returned at its original size.
      if(scaleflag) {
        Matrix matrix = new Matrix();
        matrix.postScale(rateWidth, rateHeight);
        Bitmap resbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (resbm != null && resbm != bitmap)
          bitmap.recycle();
        bitmap = resbm;
      }
    }
    return bitmap;
  }
  public Bitmap getImageFromAssertBySample(Context context, String pathofassert, int sample){
    BitmapFactory.Options opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    opt.inPurgeable = true;
    opt.inInputShareable = true;
    // A sample of 2 halves the width and height, which leaves a quarter of the pixels.
    opt.inSampleSize = sample;

    Bitmap bitmap = null;
    InputStream abpath=this.getClass().getResourceAsStream(pathofassert);
    if(abpath!=null)
      bitmap = BitmapFactory.decodeStream(abpath, null, opt);
    closeStream(abpath);
    return bitmap;
  }
  public Bitmap getImageFromAssertJustBySample(Context context, String pathofassert, int sample){
    BitmapFactory.Options opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    opt.inPurgeable = true;
    opt.inInputShareable = true;
    opt.inSampleSize = sample;
    Bitmap bitmap = null;
    InputStream abpath=this.getClass().getResourceAsStream(pathofassert);
    if(abpath!=null)
      bitmap = BitmapFactory.decodeStream(abpath, null, opt);
    closeStream(abpath);
    return bitmap;
  }
  private static void closeStream(InputStream in) {
    if (in == null)
      return;
    try {
      in.close();
    } catch (IOException e) {
    }
  }
  // Draws the text with a one-pixel outline in the inverted color.
  public final void drawRimString(Canvas canvas, String str, int color, int x,
                                  int y) {
    int oldcolor = mPaint.getColor();
    mPaint.setColor((~color));
    // The four offset copies are drawn first, so the centre text drawn afterwards covers them.
    canvas.drawText(str, x + 1, y, mPaint);
    canvas.drawText(str, x, y + 1, mPaint);
    canvas.drawText(str, x - 1, y, mPaint);
    canvas.drawText(str, x, y - 1, mPaint);
    mPaint.setColor(color);
    canvas.drawText(str, x, y, mPaint);
    // The shared paint gets its previous color back, so callers keep the color they set.
    mPaint.setColor(oldcolor);
  }

	// Draws the map name banner; it slides open while mapnamedrawflag is below 20,
	// stays open from 20 to 40 and slides closed above 40.
	public void drawchangjingName(Canvas canvas)
	{
		Paint border=new Paint();
		int backColor = this.mPaint.getColor();
	    
	    int alpha=255;
	    float x=0;
	    float minwidth=mScreenWidth/3;
	    // Integer arithmetic, so the banner height is truncated; a 101-pixel-tall bitmap gives
	    // 404/5 = 80.
	    float  rlength=(loadingwordBitmaps[0].getHeight())*4/5;
	    this.mPaint.setAlpha(alpha);
	    // The frame count runs 0 to 60; at 50, currate is 0.5, giving alpha 127 and a half-width
	    // of minwidth/4.
	    if(this.mapnamedrawflag>40)
	    {
	    	int curindex=60-this.mapnamedrawflag;
	    	float currate=(curindex)/20.0f;
	    	 alpha=(int)(255*currate);
	    	 x=(minwidth/2)*currate;
	    }
	    else if(this.mapnamedrawflag<20)
	    {
	    	int curindex=this.mapnamedrawflag;
	    	float currate=(curindex)/20.0f;
	    	 alpha=(int)(255*currate);
	    	 x=(minwidth/2)*currate;
	    }
	    else
	    {
	    	
	    	 alpha=255;
	    	 // x is half the banner width, so fully open the banner spans minwidth, a third of the
	    	 // screen.
	    	 x=(minwidth/2);
	    }
		Matrix loadingmartix=new Matrix();
		// The left ornament is centred on the banner's left edge.
		loadingmartix.setTranslate(mScreenWidth/2-loadingwordBitmaps[0].getWidth()/2-x, mScreenHeight/2-loadingwordBitmaps[0].getHeight()/2);
		
		Matrix loadingmartix2=new Matrix();
		loadingmartix2.setTranslate(mScreenWidth/2+loadingwordBitmaps[0].getWidth()/2+x, mScreenHeight/2-loadingwordBitmaps[0].getHeight()/2);
		
		  
		// The mirror flips the bitmap to the left of its translation point, so the right ornament
		// is centred on the right edge.
		loadingmartix2.preScale(-1, 1);
		border.setColor(Color.BLACK);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(rlength/10.0f);
		RectF mrect=new RectF(mScreenWidth/2-x,mScreenHeight/2-rlength/2.0f,mScreenWidth/2+x,mScreenHeight/2+rlength/2.0f);
	canvas.drawRoundRect(mrect,rlength/8.0f,rlength/8.0f,border);
	float[] bailanhight={ rlength/63.0f,rlength*2.0f/63.0f};
	int indexbailan=0;
	float curall=0.0f;
	// Stripes fill only the height inside the frame, which is the stroke width (rlength/10) on
	// each side.
	float allall=rlength-border.getStrokeWidth()*2.0f;
	float ypos=mScreenHeight/2-rlength/2.0f+border.getStrokeWidth();
	
	// Alternating stripes inside the banner frame
	while(bailanhight[indexbailan]+curall<=allall)
	{
		if(indexbailan==0)
		{
			border.setColor(0xffa6ecff);
		}
		else
		{
			border.setColor(0xff69d2ff);
		}
			
			canvas.drawRect(rlength/10.0f+(mScreenWidth/2-x),ypos+curall,
										  mScreenWidth/2+x-rlength/10.0f, bailanhight[indexbailan]+(ypos+curall),border);
			curall+=bailanhight[indexbailan];
			indexbailan=1-indexbailan;
		}
	
	
	
	
	// Fills any leftover height below the last whole stripe, continuing the alternation.
	if(allall>=curall)
	{
		if(indexbailan==0)
		{
			border.setColor(0xffa6ecff);
		}
		else
		{
			border.setColor(0xff69d2ff);
		}
		
		canvas.drawRect(rlength/10.0f+(mScreenWidth/2-x),ypos+curall,
										  mScreenWidth/2+x-rlength/10.0f, ypos+allall, border);
		
		
	}
	
		float textsize=rlength*1.0f/2.0f;
		 TextPaint textpainter=new TextPaint();
		 textpainter.setAlpha(alpha);
		textpainter.setTextSize(textsize);
			
			if(textpainter.measureText(this.mMap.mapName)<=minwidth)
			{
				// Shrinks the name until it fits in 72% of the banner's full width.
				while(textpainter.measureText(this.mMap.mapName)>=minwidth*0.72f)
				{
					textsize*=0.95f;
				textpainter.setTextSize(textsize);
				
				}
			
			
				// Single-line text appears only once the banner is wider than the name, or while
				// it is fully open.
				if( (2.0f*x)>textpainter.measureText(this.mMap.mapName)||(this.mapnamedrawflag>=20&&this.mapnamedrawflag<=40))
				{
					// Outline drawn by offsetting the text one pixel in each direction
					textpainter.setColor(0xff66c1ff);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2, mScreenHeight/2+textpainter.getTextSize()/2-1, textpainter);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2, mScreenHeight/2+textpainter.getTextSize()/2+1, textpainter);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2-1, mScreenHeight/2+textpainter.getTextSize()/2, textpainter);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2+1, mScreenHeight/2+textpainter.getTextSize()/2, textpainter);
					textpainter.setColor(0xffffffff);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2, mScreenHeight/2+textpainter.getTextSize()/2, textpainter);
				}
			}
			else
			{
				if( (2.0f*x)>(int)(minwidth*0.72f)||(this.mapnamedrawflag>=20&&this.mapnamedrawflag<=40))
				{
					textpainter.setTextSize(0.31f*rlength*1);
				String jieshao= this.mMap.mapName;
				int lenght=jieshao.length();
				// Names over 30 characters are cut to 27 characters plus "...".
				if(lenght>30)
				{
					jieshao=jieshao.substring(0,30-3)+"...";
					lenght=30;

				}
				
				StaticLayout layout = new StaticLayout(jieshao,0,lenght ,textpainter , (int)(minwidth*0.72f), Layout.Alignment.ALIGN_CENTER, 1, 0, true);
				// Stops shrinking at 18% of rlength even if the layout is still taller than the
				// banner.
				while(layout.getHeight()>rlength&&textpainter.getTextSize()>0.18f*rlength)
				{
					textpainter.setTextSize(textpainter.getTextSize()*0.9f);
				
					layout = new StaticLayout(jieshao,textpainter , (int)(minwidth*0.72f), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
				}
				
				float textxpos=mScreenWidth*0.5f-0.5f*layout.getWidth();
				float textypos=mScreenHeight*0.5f-0.5f*layout.getHeight();
					textpainter.setColor(0xff66c1ff);
				 canvas.save(); 
				canvas.translate(textxpos+1*scalerate,textypos);
		layout.draw(canvas);
		canvas.restore(); 



			canvas.save(); 
		canvas.translate(textxpos,textypos+1*scalerate);
		layout.draw(canvas);
		canvas.restore(); 



			canvas.save(); 
		canvas.translate(textxpos-1*scalerate,textypos);
		layout.draw(canvas);
		canvas.restore(); 



			canvas.save(); 
		canvas.translate(textxpos,textypos-1*scalerate);
		layout.draw(canvas);
		canvas.restore(); 




				textpainter.setColor(0xffffffff);
				 canvas.save(); 
				canvas.translate(textxpos,textypos);
		layout.draw(canvas);
		canvas.restore(); 
				}
				}
		
		// The ornaments are drawn last, over the banner, with no paint, so the fade alpha does not
		// apply to them.
		canvas.drawBitmap( loadingwordBitmaps[0],loadingmartix,null);
		canvas.drawBitmap( loadingwordBitmaps[0],loadingmartix2,null);
		// Restoring the saved colour also undoes the setAlpha above, since a colour value carries
		// its alpha.
		this.mPaint.setColor(backColor);
	}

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

	public void surfaceCreated(SurfaceHolder holder) {

		if (!initokFlag) {
			// Loads resources in the background, retrying after a pause whenever memory runs out
			Thread initThread = new Thread() {
				public void run() {
					boolean isinitprocessok = false;
					// On OOM every step reruns from the top, so each step must tolerate being
					// repeated.
					while (!isinitprocessok) {
						try {

							// Integer division runs first, so a screen height of 800 gives a
							// 200-pixel height and a 187-pixel width (200 × 0.936, truncated).
							loadingwordBitmaps[0] = getImageAtWHByAssert(mContext,
									loadingwordStr[0], (int) (mScreenHeight / 4 * 0.936f),
									mScreenHeight / 4);
							loadingControl = 10;
							initMaps();
							ChangJingSet aMap = (ChangJingSet) mChangjing.getMapList().get(0);

							for (int i = 0; i < feixingBitmap.length; i++) {

								feixingBitmap[i] = getImageFromAssert(mContext,
										feixingStr[i], scalerate, scalerate, false);
							}

							for (int i = 0; i < huoyanBitmap.length; i++) {

								huoyanBitmap[i] = getImageFromAssert(mContext,
										huoyanStr[i], scalerate, scalerate, false);
							}

							if (aMap.mapjieshaoStr != null)
								mapjieshaoStr = aMap.mapjieshaoStr[(int) (Math.random() * aMap.mapjieshaoStr.length)];

							// A negative or too-large saved map id falls back to map 5.
							if (MainActivity.initoutmapid >= 0
									&& MainActivity.initoutmapid < mChangjing.getMapList().size())
								changeMaps(MainActivity.initoutmapid, 0, true);
							else
								changeMaps(5, 0, true);

							initRecProgress = 70;
							((SurfaceViewAcitvity) mContext).resultHandler
									.sendEmptyMessage(6148);

							if (MainActivity.DNPC.size() == 0) {
								MainActivity.DNPC.add(new NpcHero(0, 0, 0));
							}

							initAnimation(mContext);

							isinitprocessok = true;
						} catch (OutOfMemoryError oom) {
							Log.i("OOM", "OUT INIT OOM");

							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {

								ie.printStackTrace();
							}

						}
					}
					if (MainActivity.duiSeq != null) {
						changeDuiSeq(MainActivity.duiSeq, true);
					} else {
						// With no saved sequence, a one-element zero array is used.
						changeDuiSeq(new int[1], true);
					}

					initRecProgress = 100;

					mapnamedrawflag = 60;

					initokFlag = true;
				}
			};
			initThread.start();
		}
		// The render thread starts without waiting for loading; initokFlag turns true only after
		// everything else is loaded.
		mIsRunning = true;
		mThread = new Thread(this);
		mThread.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mIsRunning = false;
	}

	// Surface view whose touch handler drives the joystick, the minimap and the world map. State
	// carried between DOWN, MOVE and UP events lives in fields such as xSpan, ySpan and the yaogan
	// coordinates.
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

	// A SurfaceView that also acts as its own surface callback, runnable and touch listener. These
	// fields cache the decoded bitmaps and animations, and destroyBitmaps releases them.
     /**
      * Releases every cached bitmap and animation frame held by this view. Each field is checked
      * for null and isRecycled, so a field that was never loaded or was already freed is skipped.
      * cjbitmaps, allHeros and mNPCFrameBitmaps are used without a null check, so they must be set
      * before this runs.
      */
     public void destroyBitmaps() {
		// Cleared before any bitmap is recycled, so a loop that checks mIsRunning can stop before
		// drawing freed bitmaps. The method does not wait for that loop or the data thread to end.
		mIsRunning = false;
		if (OLDataThread != null) {
			// This only sets the flag on the data thread and does not join it, so the thread may
			// still be running when the bitmaps below are recycled.
			OLDataThread.isdead = true;
		}
		if (mBitmap != null) {
			for (int j = 0; j < mBitmap.length; j++) {
				// Only entries recycled here are set to null. An entry that was already recycled
				// keeps its reference until the whole array is dropped below.
				if (mBitmap[j] != null && !mBitmap[j].isRecycled()) {
					mBitmap[j].recycle();
					mBitmap[j] = null;
				}
			}
			mBitmap = null;
		}
		if (npcheadBit != null && !npcheadBit.isRecycled()) {
			npcheadBit.recycle();
			npcheadBit = null;
		}
		// The inner arrays at each level are indexed without null checks, so every slot must hold
		// an array. The outer arrays are kept, now holding null entries.
		if (npcstepBit != null) {
			for (int i = 0; i < npcstepBit.length; i++) {
				for (int j = 0; j < npcstepBit[i].length; j++) {
					for (int n = 0; n < npcstepBit[i][j].length; n++) {
						if (npcstepBit[i][j][n] != null && !npcstepBit[i][j][n].isRecycled()) {
							npcstepBit[i][j][n].recycle();
							npcstepBit[i][j][n] = null;
						}
					}
				}
			}
		}
		if (paihangjiangpais != null) {
			for (int j = 0; j < paihangjiangpais.length; j++) {
				if (paihangjiangpais[j] != null && !paihangjiangpais[j].isRecycled()) {
					paihangjiangpais[j].recycle();
					paihangjiangpais[j] = null;
				}
			}
			paihangjiangpais = null;
		}
		
		if (worldBitmaps != null) {
			for (int j = 0; j < worldBitmaps.length; j++) {
				if (worldBitmaps[j] != null && !worldBitmaps[j].isRecycled()) {
					worldBitmaps[j].recycle();
					worldBitmaps[j] = null;
				}
			}
			worldBitmaps = null;
		}
		// Unlike most single bitmaps here, ws_buffer is set to null even if it was already
		// recycled elsewhere.
		if (ws_buffer != null) {
			if (!ws_buffer.isRecycled()) {
				ws_buffer.recycle();
			}
			ws_buffer = null;
		}
		if (mMinMapExitBitmap != null && !mMinMapExitBitmap.isRecycled()) {
			mMinMapExitBitmap.recycle();
			mMinMapExitBitmap = null;
		}
		if (mMiniMapBitmap != null && !mMiniMapBitmap.isRecycled()) {
			mMiniMapBitmap.recycle();
			mMiniMapBitmap = null;
		}
		if (jianTouBitmap != null && !jianTouBitmap.isRecycled()) {
			jianTouBitmap.recycle();
			jianTouBitmap = null;
		}
		if (jiahuanchongbit != null && !jiahuanchongbit.isRecycled()) {
			jiahuanchongbit.recycle();
			jiahuanchongbit = null;
		}
		if (drawmapBitmap != null && !drawmapBitmap.isRecycled()) {
			drawmapBitmap.recycle();
			drawmapBitmap = null;
		}
		if (_bufferImage != null && !_bufferImage.isRecycled()) {
			_bufferImage.recycle();
			_bufferImage = null;
		}
		if (bufferImage != null && !bufferImage.isRecycled()) {
			bufferImage.recycle();
			bufferImage = null;
		}
		if (chuangBit != null && !chuangBit.isRecycled()) {
			chuangBit.recycle();
			chuangBit = null;
		}
		if (chuangdan != null && !chuangdan.isRecycled()) {
			chuangdan.recycle();
			chuangdan = null;
		}
		if (chuangBit1 != null && !chuangBit1.isRecycled()) {
			chuangBit1.recycle();
			chuangBit1 = null;
		}
		if (yasetangBit != null && !yasetangBit.isRecycled()) {
			yasetangBit.recycle();
			yasetangBit = null;
		}
		if (mMapIconBitmap != null) {
			for(int k=0;k<mMapIconBitmap.length;k++){
				if (mMapIconBitmap[k] != null && !mMapIconBitmap[k].isRecycled()) {
					mMapIconBitmap[k].recycle();
					mMapIconBitmap[k] = null;
				}
			}
			mMapIconBitmap = null;
		}
		if (tanluBit != null) {
			for (int i=0;i<tanluBit.length;i++){
				 if (tanluBit[i] !=null && !tanluBit[i].isRecycled()){
					 tanluBit[i].recycle();
					 tanluBit[i] = null;
				 }
			}
			tanluBit = null;
		}
		if (xunbaoBit != null) {
			for (int i=0;i<xunbaoBit.length;i++){
				 if (xunbaoBit[i] !=null && !xunbaoBit[i].isRecycled()){
					 xunbaoBit[i].recycle();
					 xunbaoBit[i] = null;
				 }
			}
			xunbaoBit = null;
		}
		if (pifengBitmap != null) {
			for (int i = 0; i < pifengBitmap.length; i++) {
				if (pifengBitmap[i] != null && !pifengBitmap[i].isRecycled()) {
					pifengBitmap[i].recycle();
					pifengBitmap[i] = null;
				}
			}
			pifengBitmap = null;
		}
		if (toukuiBitmap != null) {
			for (int i = 0; i < toukuiBitmap.length; i++) {
				if (toukuiBitmap[i] != null && !toukuiBitmap[i].isRecycled()) {
					toukuiBitmap[i].recycle();
					toukuiBitmap[i] = null;
				}
			}
			toukuiBitmap = null;
		}
		if (kuijiaBitmap != null) {
			for (int i = 0; i < kuijiaBitmap.length; i++) {
				if (kuijiaBitmap[i] != null && !kuijiaBitmap[i].isRecycled()) {
					kuijiaBitmap[i].recycle();
					kuijiaBitmap[i] = null;
				}
			}
			kuijiaBitmap = null;
		}
		if (feixingBitmap != null) {
			for (int i = 0; i < feixingBitmap.length; i++) {
				if (feixingBitmap[i] != null && !feixingBitmap[i].isRecycled()) {
					feixingBitmap[i].recycle();
					feixingBitmap[i] = null;
				}
			}
			feixingBitmap = null;
		}
		if (huoyanBitmap != null) {
			for (int i = 0; i < huoyanBitmap.length; i++) {
				if (huoyanBitmap[i] != null && !huoyanBitmap[i].isRecycled()) {
					huoyanBitmap[i].recycle();
					huoyanBitmap[i] = null;
				}
			}
			huoyanBitmap = null;
		}
		if (mMiniMapimgBitmap != null) {
			for (int i = 0; i < mMiniMapimgBitmap.length; i++) {
				if (mMiniMapimgBitmap[i] != null && !mMiniMapimgBitmap[i].isRecycled()) {
					mMiniMapimgBitmap[i].recycle();
					mMiniMapimgBitmap[i] = null;
				}
			}
			mMiniMapimgBitmap = null;
		}
		if(caozuoopenBit != null && !caozuoopenBit.isRecycled()){
			caozuoopenBit.recycle();
			caozuoopenBit = null;
		}
		// MAnimation frees its own frames through destroyAnimBit, so the field is only set to null
		// here.
		if (CSAnim != null) {
				CSAnim.destroyAnimBit();
				CSAnim = null;
		}
		if (yaoganBitmap != null) {
			for (int i = 0; i < yaoganBitmap.length; i++) {
				if (yaoganBitmap[i] != null && !yaoganBitmap[i].isRecycled()) {
					yaoganBitmap[i].recycle();
					yaoganBitmap[i] = null;
				}
			}
		}
		// The array reference is set to null whether or not it was set before, so this line runs
		// even when the check above fails.
		yaoganBitmap = null;
		if (yaoganBit1 != null) {
			for (int i = 0; i < yaoganBit1.length; i++) {
				if (yaoganBit1[i] != null && !yaoganBit1[i].isRecycled()) {
					yaoganBit1[i].recycle();
					yaoganBit1[i] = null;
				}
			}
		}
		yaoganBit1 = null;
		if (baoxiangBit != null) {
			for (int i = 0; i < baoxiangBit.length; i++) {
				if (baoxiangBit[i] != null && !baoxiangBit[i].isRecycled()) {
					baoxiangBit[i].recycle();
					baoxiangBit[i] = null;
				}
			}
		}
		baoxiangBit = null;
		if (renwutubiaoBit != null) {
			for (int i = 0; i < renwutubiaoBit.length; i++) {
				if (renwutubiaoBit[i] != null && !renwutubiaoBit[i].isRecycled()) {
					renwutubiaoBit[i].recycle();
					renwutubiaoBit[i] = null;
				}
			}
		}
		renwutubiaoBit = null;
		if (zhuoshaoBit != null) {
			for (int i = 0; i < zhuoshaoBit.length; i++) {
				if (zhuoshaoBit[i] != null && !zhuoshaoBit[i].isRecycled()) {
					zhuoshaoBit[i].recycle();
					zhuoshaoBit[i] = null;
				}
			}
		}
		zhuoshaoBit = null;
		if (yanhuaBit != null) {
			for (int i = 0; i < yanhuaBit.length; i++) {
				if (yanhuaBit[i] != null && !yanhuaBit[i].isRecycled()) {
					yanhuaBit[i].recycle();
					yanhuaBit[i] = null;
				}
			}
		}
		yanhuaBit = null;
		if (youkuloumenBit != null) {
			for (int i = 0; i < youkuloumenBit.length; i++) {
				if (youkuloumenBit[i] != null && !youkuloumenBit[i].isRecycled()) {
					youkuloumenBit[i].recycle();
					youkuloumenBit[i] = null;
				}
			}
		}
		youkuloumenBit = null;
		if (menBit != null) {
			for (int i = 0; i < menBit.length; i++) {
				if (menBit[i] != null && !menBit[i].isRecycled()) {
					menBit[i].recycle();
					menBit[i] = null;
				}
			}
		}
		menBit = null;
		if (gongchangyanBit != null) {
			for (int i = 0; i < gongchangyanBit.length; i++) {
				 if (gongchangyanBit[i] !=null && !gongchangyanBit[i].isRecycled()){
					 gongchangyanBit[i].recycle();
					 gongchangyanBit[i] = null;
				 }
			}
		}
		gongchangyanBit = null;
		if (gongchanghuoBit != null) {
			for (int i = 0; i < gongchanghuoBit.length; i++) {
				 if (gongchanghuoBit[i] !=null && !gongchanghuoBit[i].isRecycled()){
					 gongchanghuoBit[i].recycle();
					 gongchanghuoBit[i] = null;
				 }
			}
		}
		gongchanghuoBit = null;
		if (tanceBit != null) {
			for (int i = 0; i < tanceBit.length; i++) {
				 if (tanceBit[i] !=null && !tanceBit[i].isRecycled()){
					 tanceBit[i].recycle();
					 tanceBit[i] = null;
				 }
			}
		}
		tanceBit = null;
		if (yingdijidiBit != null) {
			for (int i = 0; i < yingdijidiBit.length; i++) {
				 if (yingdijidiBit[i] !=null && !yingdijidiBit[i].isRecycled()){
					 yingdijidiBit[i].recycle();
					 yingdijidiBit[i] = null;
				 }
			}
		}
		yingdijidiBit = null;
		if (yunshuBit != null) {
			for (int i = 0; i < yunshuBit.length; i++) {
				 if (yunshuBit[i] !=null && !yunshuBit[i].isRecycled()){
					 yunshuBit[i].recycle();
					 yunshuBit[i] = null;
				 }
			}
		}
		yunshuBit = null;
		if (gongchangBit != null) {
			for (int i = 0; i < gongchangBit.length; i++) {
				 if (gongchangBit[i] !=null && !gongchangBit[i].isRecycled()){
					 gongchangBit[i].recycle();
					 gongchangBit[i] = null;
				 }
			}
		}
		gongchangBit = null;
		if (pingmutianqiBit != null) {
			for (int i = 0 ; i < pingmutianqiBit.length; i++) {
				if (pingmutianqiBit[i] != null && !pingmutianqiBit[i].isRecycled()) {
					pingmutianqiBit[i].recycle();
					pingmutianqiBit[i] = null;
				}
			}
		}
		pingmutianqiBit = null;
		if (zoudaodianBit != null) {
			for (int i = 0 ; i < zoudaodianBit.length; i++) {
				if (zoudaodianBit[i] != null && !zoudaodianBit[i].isRecycled()) {
					zoudaodianBit[i].recycle();
					zoudaodianBit[i] = null;
				}
			}
		}
		zoudaodianBit = null;
		if (mowangxinzang != null) {
			for (int i = 0 ; i < mowangxinzang.length; i++) {
				if (mowangxinzang[i] != null && !mowangxinzang[i].isRecycled()) {
					mowangxinzang[i].recycle();
					mowangxinzang[i] = null;
				}
			}
		}
		mowangxinzang = null;
		if (zoudaofeichuanBit != null) {
			for (int i = 0 ; i < zoudaofeichuanBit.length; i++) {
				if (zoudaofeichuanBit[i] != null && !zoudaofeichuanBit[i].isRecycled()) {
					zoudaofeichuanBit[i].recycle();
					zoudaofeichuanBit[i] = null;
				}
			}
		}
		zoudaofeichuanBit = null;
		// Declared at method scope so every later loop reuses it as its index.
		int i = 0;
		if (guanghuanBit != null) {
			for (i = 0 ; i < guanghuanBit.length; i++) {
				if (guanghuanBit[i] != null && !guanghuanBit[i].isRecycled()) {
					guanghuanBit[i].recycle();
					guanghuanBit[i] = null;
				}
			}
		}
		guanghuanBit = null;
		if (zoudaoheroBit != null) {
			for (i = 0 ; i < zoudaoheroBit.length; i++) {
				for(int j = 0 ; j < zoudaoheroBit[i].length; j++) {
					for(int k = 0 ; k < zoudaoheroBit[i][j].length; k++) {
						if (zoudaoheroBit[i][j][k] != null && !zoudaoheroBit[i][j][k].isRecycled()) {
							zoudaoheroBit[i][j][k].recycle();
							zoudaoheroBit[i][j][k] = null;
						}
					}
				}
			}
		}
		zoudaoheroBit = null;
		if (caocongBit != null) {
			for (i = 0 ; i < caocongBit.length; i++) {
				if (caocongBit[i] != null && !caocongBit[i].isRecycled()) {
					caocongBit[i].recycle();
					caocongBit[i] = null;
				}
			}
		}
		caocongBit = null;
		
		// Every element array and every animation in it must be non-null, because no entry is
		// checked. The list is emptied after the loop so that no entry is removed while it is
		// being indexed.
		for(int j = 0 ; j < allHeros.size() ; j++) {
			for ( i = 0 ; i < allHeros.get(j).length ; i++) {
				allHeros.get(j)[i].destroyAnimBit();
			}
		}
		allHeros.clear();
		
		// Recycles the values only. The map is cleared after the loop, so no entry is removed
		// through the map during iteration, which would break the iterator.
		Iterator<Map.Entry<String, Bitmap>> iter = mNPCFrameBitmaps.entrySet().iterator();  
		while (iter.hasNext()) {  
			Map.Entry<String, Bitmap> entry = iter.next();  
			Bitmap val = entry.getValue();  
			if (val != null && !val.isRecycled()) { 
				val.recycle();
			}
		}
		
		mNPCFrameBitmaps.clear();
		
		// The animation's frames are freed, but the field keeps its reference.
		if (comeNpcAnim != null) {
			comeNpcAnim.destroyAnimBit();
		}
		
		// Slots in comeBossAnim may be null and are skipped.
		if (comeBossAnim != null) {
			for(i = 0 ; i < comeBossAnim.length ; i++) {
				if (comeBossAnim[i] != null) {
					comeBossAnim[i].destroyAnimBit();
				}
			}
		}
		
		// No outer null check, so cjbitmaps must be set before this runs. Each row must also be
		// non-null.
		for (i = 0 ; i < cjbitmaps.length;i++) {
			for (int j = 0 ; j < cjbitmaps[i].length; j++) {
				if (cjbitmaps[i][j] != null && !cjbitmaps[i][j].isRecycled()) {
					cjbitmaps[i][j].recycle();
					cjbitmaps[i][j] = null;
				}
			}
		}
		cjbitmaps = null;
		
		// The entries of a two-level array are freed before the outer reference is dropped. The
		// rows themselves are never checked for null.
		if (tihuanbitmap != null) {
			for (i = 0 ; i < tihuanbitmap.length ; i++) {
				for (int j = 0 ; j < tihuanbitmap[i].length ; j++) {
					if (tihuanbitmap[i][j] != null && !tihuanbitmap[i][j].isRecycled()) {
						tihuanbitmap[i][j].recycle();
						tihuanbitmap[i][j] = null;
					}
				}
			}
			tihuanbitmap = null;
		}
		if (dongtaidituxiaBit != null) {
			for (i = 0 ; i < dongtaidituxiaBit.length;i++) {
				for(int j = 0 ; j < dongtaidituxiaBit[i].length;j++) {
					if (dongtaidituxiaBit[i][j] != null && !dongtaidituxiaBit[i][j].isRecycled()) {
						dongtaidituxiaBit[i][j].recycle();
						dongtaidituxiaBit[i][j] = null;
					}
				}
			}
			
		}
		dongtaidituxiaBit = null;
		if (luzhangBit != null && !luzhangBit.isRecycled()) {
			luzhangBit.recycle();
			luzhangBit = null;
		}
		if (dongtaiditushangBit != null) {
			for (i = 0 ; i < dongtaiditushangBit.length;i++) {
				for(int j = 0 ; j < dongtaiditushangBit[i].length;j++) {
					if (dongtaiditushangBit[i][j] != null && !dongtaiditushangBit[i][j].isRecycled()) {
						dongtaiditushangBit[i][j].recycle();
						dongtaiditushangBit[i][j] = null;
					}
				}
			}
		}
		dongtaiditushangBit = null;
		
		if (daibanBit != null) {
			for (i = 0 ; i < daibanBit.length;i++) {
				for(int j = 0 ; j < daibanBit[i].length;j++) {
					if (daibanBit[i][j] != null && !daibanBit[i][j].isRecycled()) {
						daibanBit[i][j].recycle();
						daibanBit[i][j] = null;
					}
				}
			}
		}
		daibanBit = null;
		
		if (ditushanghaiBit != null) {
			for (i = 0 ; i < ditushanghaiBit.length;i++) {
				for(int j = 0 ; j < ditushanghaiBit[i].length;j++) {
					if (ditushanghaiBit[i][j] != null && !ditushanghaiBit[i][j].isRecycled()) {
						ditushanghaiBit[i][j].recycle();
						ditushanghaiBit[i][j] = null;
					}
				}
			}
		}
		ditushanghaiBit = null;
		
		if (ditushandianBit != null && !ditushandianBit.isRecycled()) {
			ditushandianBit.recycle();
			ditushandianBit = null;
		}
		// Only the entries recycled here are set to null; the array reference is then dropped.
		if (zhongduBitmap != null) {
			for (i = 0 ; i < zhongduBitmap.length ; i++) {
				if (zhongduBitmap[i] != null && !zhongduBitmap[i].isRecycled()) {
					zhongduBitmap[i].recycle();
					zhongduBitmap[i] = null;
				}
			}
			zhongduBitmap = null;
		}
		
		if (duyebitmap != null) {
			for(int j=0; j<duyebitmap.length;j++){
				if(duyebitmap[j]!=null && !duyebitmap[j].isRecycled()){
					duyebitmap[j].recycle();
					duyebitmap[j] = null;
				}
			}
			duyebitmap = null;
		}
		
		if (shanghainumberBit != null) {
			for (int j=0;j<shanghainumberBit.length;j++){
				if (shanghainumberBit[j] != null && !shanghainumberBit[j].isRecycled()) {
					shanghainumberBit[j].recycle();
					shanghainumberBit[j] = null;
				}
			}
			shanghainumberBit = null;
		}
			
		// The array keeps its length with null entries and is not itself set to null.
		if (loadingwordBitmaps != null) {
			for (i = 0; i < loadingwordBitmaps.length; i++) {
				if (loadingwordBitmaps[i] != null && !loadingwordBitmaps[i].isRecycled()) {
					loadingwordBitmaps[i].recycle();
					loadingwordBitmaps[i] = null;
				}
			}
		}
		
		if (listBitmaps != null) {
			for (i = 0; i < listBitmaps.length; i++) {
				if (listBitmaps[i] != null && !listBitmaps[i].isRecycled()) {
					listBitmaps[i].recycle();
					listBitmaps[i] = null;
				}
			}
			listBitmaps = null;
		}
		
		if (yuanguBitmap0 != null && !yuanguBitmap0.isRecycled()) {
			yuanguBitmap0.recycle();
			yuanguBitmap0 = null;
		}
		
		if (yuanguBitmap1 != null && !yuanguBitmap1.isRecycled()) {
			yuanguBitmap1.recycle();
			yuanguBitmap1 = null;
		}
		if (jiejubeijingBitmap != null && !jiejubeijingBitmap.isRecycled()) {
			jiejubeijingBitmap.recycle();
			jiejubeijingBitmap = null;
		}
		// Only the contents of the two lists are cleared. The ChangJing object and its list
		// instances are kept.
		if (mChangjing != null) {
			if(mChangjing.changJingList != null) {
				mChangjing.changJingList.clear();
			}
			if(mChangjing.npcList != null) {
				mChangjing.npcList.clear();
			}
		}
	}

	// 动画类
	public class NPCAdapter extends BaseAdapter{
			private ArrayList<String> cmdLists;
			public  ArrayList<Integer> refreTaskIndex=new ArrayList<Integer>();
			private ArrayList<Integer> refreTaskStatusIndex;//当刷新的时候
			private LayoutInflater mInflater;
			public NPCAdapter(ArrayList<Integer> arefreTaskIndex,Context context,ArrayList<String> acmdLists,ArrayList<Integer> arefreTaskStatusIndex){
		        mInflater = LayoutInflater.from(context);
		        this.cmdLists=acmdLists;
		        this.refreTaskStatusIndex=arefreTaskStatusIndex;
			    if(arefreTaskIndex!=null){
					// The task indices are copied, so later edits to the caller's list do not
					// show. cmdLists and the status list are kept by reference. A null list keeps
					// the previous indices.
					refreTaskIndex.clear();
					for(int q=0;q<arefreTaskIndex.size();q++)
						refreTaskIndex.add(arefreTaskIndex.get(q));
	        	}
		    }
			public void refreshContent(ArrayList<Integer> arefreTaskIndex,ArrayList<String> acmdLists,ArrayList<Integer> arefreTaskStatusIndex){
				this.cmdLists=acmdLists;
				this.refreTaskStatusIndex=arefreTaskStatusIndex;
				if(arefreTaskIndex!=null){
					refreTaskIndex.clear();
					for(int q=0;q<arefreTaskIndex.size();q++)
						refreTaskIndex.add(arefreTaskIndex.get(q));
	        	}
				notifyDataSetChanged();
			}
			@Override
			public int getCount() {
				return cmdLists.size();
			}
			@Override
			public String getItem(int position) {
				return cmdLists.get(position);
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView,ViewGroup parent) {
				if (convertView == null) {
		            convertView = mInflater.inflate(R.layout.npcrow, null);
		        }
				GMImageView icon0 = ((GMImageView)convertView.findViewById(R.id.row_icon0));
		        GMImageView icon1 = ((GMImageView)convertView.findViewById(R.id.row_icon1));
		        GMImageView icon2 = ((GMImageView)convertView.findViewById(R.id.row_icon2));
		        GMImageView icon3 = ((GMImageView)convertView.findViewById(R.id.row_icon3));
		        // A null bitmap leaves whatever image the recycled row already had.
		        if(listBitmaps[0]!=null)icon0.setImageBitmap(listBitmaps[0]);
		        if(listBitmaps[1]!=null)icon1.setImageBitmap(listBitmaps[1]);
		        if(listBitmaps[2]!=null)icon2.setImageBitmap(listBitmaps[2]);
		        if(listBitmaps[3]!=null)icon3.setImageBitmap(listBitmaps[3]);
		        ImageView slah0=((ImageView)convertView.findViewById(R.id.slah0));
		        ImageView slah1=((ImageView)convertView.findViewById(R.id.slah1));
		        TextView row_title=((TextView)convertView.findViewById(R.id.row_title));
		        // Rows are recycled, so every visibility is reset on each call. Row 0 shows the
		        // top icons, the last row shows the bottom ones, and a single row shows both. All
		        // of these hide the title.
		        row_title.setVisibility(View.VISIBLE);
		        slah0.setVisibility(View.GONE);
		        icon0.setVisibility(View.GONE);
		        icon1.setVisibility(View.GONE);
		        if(position==0){
		        	slah0.setVisibility(View.VISIBLE);
		        	icon0.setVisibility(View.VISIBLE);
		        	icon1.setVisibility(View.VISIBLE);
		        	row_title.setVisibility(View.GONE);
		        }
		        slah1.setVisibility(View.GONE);
		        icon2.setVisibility(View.GONE);
		        icon3.setVisibility(View.GONE);
		        if(position==getCount()-1){
		        	slah1.setVisibility(View.VISIBLE);
		        	icon2.setVisibility(View.VISIBLE);
		        	icon3.setVisibility(View.VISIBLE);
		        	row_title.setVisibility(View.GONE);
		        }
				TextView cmdtxt = (TextView) convertView.findViewById(R.id.row_title);
	        	cmdtxt.setText(cmdLists.get(position));
	        	cmdtxt.setTextColor(Color.LTGRAY);
	        	// Row p uses status p-1, since row 0 has none. Codes other than -1 to 2 keep light
	        	// grey.
	        	if(refreTaskStatusIndex!=null&&position>0&&position-1<refreTaskStatusIndex.size()){
	        		int complete= refreTaskStatusIndex.get(position-1);
	        		switch(complete){
				        case -1:
				        	cmdtxt.setTextColor(Color.GRAY);
				        break;
				        case 0:
				        	  cmdtxt.setTextColor(Color.WHITE);
				        break;
				        case 1:
				        	cmdtxt.setTextColor(Color.GREEN);
				        break;
				        case 2:
				        	cmdtxt.setTextColor(Color.RED);
				        break;
			        }
	        	}
		        return convertView;
			}
	}
	public class NiuQu{
		  private float[] verts;
		  private float[] orig;
		  private int BASEPULL=80000;
		  private int WIDTH = 20;
		  private int HEIGHT = 20;
		  private int COUNT = (WIDTH + 1) * (HEIGHT + 1);
		  private int period;// 波动周期,毫秒 
		  private float amplitude;// 波幅,像素 
		  private long preTime; 
		  private int time;
		  
		  public NiuQu(float bitmapWidth,float bitmapHeight){
			    COUNT = (WIDTH + 1) * (HEIGHT + 1);
			    // x,y pairs, row by row. drawBitmapMesh needs (WIDTH+1)*(HEIGHT+1) points for a
			    // WIDTH×HEIGHT mesh.
			    verts = new float[COUNT * 2];
			    orig = new float[COUNT * 2];
			    int index = 0;
			    for (int y = 0; y <= HEIGHT; y++) {
			      float fy = bitmapHeight * y / HEIGHT;
			      for (int x = 0; x <= WIDTH; x++) {
			        float fx = bitmapWidth * x / WIDTH;
			        verts[index * 2 + 0] = orig[index * 2 + 0] = fx;
			        verts[index * 2 + 1] = orig[index * 2 + 1] = fy;
			        index += 1;
			      }
			    }
			    time = 0;
			    period = 2000;
			    // Scaled to screen width: 50 px at 960 wide, 25 px at 480. While mScreenWidth is
			    // still 0 the amplitude is 0 and nothing moves.
			    amplitude =50.0f * AnimView.mScreenWidth / 960.0f;
			    preTime = System.currentTimeMillis();
		  }
		  public NiuQu(float bitmapWidth,float bitmapHeight,int awidth,int ahight,int apull){
			   WIDTH=awidth;
			   HEIGHT=ahight;
			   BASEPULL=apull;
			    // This is worked out again here because the field initialiser used the default
			    // 20×20 (441 points) before WIDTH and HEIGHT were set.
			    COUNT = (WIDTH + 1) * (HEIGHT + 1);
			    verts = new float[COUNT * 2];
			    orig = new float[COUNT * 2];
			    int index = 0;
			    for (int y = 0; y <= HEIGHT; y++) {
			      float fy = bitmapHeight * y / HEIGHT;
			      for (int x = 0; x <= WIDTH; x++) {
			        float fx = bitmapWidth * x / WIDTH;
			        verts[index * 2 + 0] = orig[index * 2 + 0] = fx;
			        verts[index * 2 + 1] = orig[index * 2 + 1] = fy;
			        index += 1;
			      }
			    }
			    time = 0;
			    period = 1000;
			    amplitude =50.0f * AnimView.mScreenWidth / 960.0f;
			    preTime = System.currentTimeMillis();
			  }
		  private void flagWave(Canvas canvas,Bitmap bitmap){
			    long current = System.currentTimeMillis();
			    // Time advances by the real milliseconds since the last draw, so the wave speed
			    // does not depend on the frame rate.
			    time += (int) (current - preTime);
			    preTime = current;
			    // This keeps the phase within one period (0 to 1999 ms for 2000), so time cannot
			    // grow without bound.
			    time %= period;
			    for (int j = 0; j <= HEIGHT; j++) {
			      for (int i = 0; i <= WIDTH; i++) {
			        verts[(j * (WIDTH + 1) + i) * 2 + 0] += 0;
			        // The phase climbs by 2π across the width (i = WIDTH) and by π/2 down the
			        // height. That gives one full wave per row with a slight slant. Only y is
			        // moved.
			        float offsetY = (float) Math.sin((i * 2.0f + j * 0.5f) / WIDTH * 3.1416f + time * 2 * 3.1416f
				            / period)
				            * amplitude;
			        verts[(j * (WIDTH + 1) + i) * 2 + 1] = orig[(j * (WIDTH + 1) + i) * 2 + 1] + offsetY;
					}
		    }
		    canvas.drawBitmapMesh(bitmap, WIDTH, HEIGHT, verts, 0, null, 0, null);  
		  }
			
			/*水滴效果*/
			public void wrap(Canvas canvas,Bitmap bitmap,float cx,float cy){
		        for (int i = 0; i < (COUNT * 2); i += 2) { 
		            float dx = cx - orig[i + 0]; 
		            float dy = cy - orig[i + 1]; 
		            float dd = dx * dx + dy * dy; 
		            float d = (float) Math.sqrt(dd); 
		            // The pull falls off with the cube of the distance. With BASEPULL 80000, a
		            // point 20 px away gives 80000/8000 = 10, and one 50 px away gives 0.64, so it
		            // moves 64% of the way toward (cx,cy). A point exactly on the centre gives 0/0
		            // as a float, not an exception.
		            float pull = BASEPULL / (dd * d);  // 3次方的效果
		            // A pull of 1 or more would carry the point past the centre, so it is pinned
		            // to the centre instead. With 80000 this covers everything within about 43 px.
		            if ( pull >= 1 ) { 
			            verts[i + 0] = cx; 
			            verts[i + 1] = cy; 
		            } 
		            else { 
			            // The offset is taken from orig every call, so repeated drops never add up
			            // on the mesh.
			            verts[i + 0] = orig[i + 0] + dx * pull; 
			            verts[i + 1] = orig[i + 1] + dy * pull; 
		            }
		       }
		      canvas.drawBitmapMesh(bitmap, WIDTH, HEIGHT, verts, 0, null, 0, null); 
			}
	  }
		public  class ANIMMEN{
		    	public  boolean menopen=true;//是不是要打开菜单
		    	public  boolean menlastopen=true;//上一次是不是打开菜单
		    	public  int type=0;//0横向,1纵向
		    	public  boolean menflag=false;//是不是打开菜单完毕
		    	public  float degree=0;//当前度
		    	public  float[] openX;//打开时要变化的x的起始与结束
		    	public  float[] openY;//打开时候要变化的Y的起始与结束
		    	public  float[] closeX;//关闭时候要变化的X的起始与结束
		    	public  float[] closeY;//关闭时候的Y的起始与结束
		    	public  int speedzhenshu;//打开或关闭所用的帧数
		    	public  float[] x;//当前x
		    	public  float[] y;//当前y
		    	//type=0时变化x,type=1时变化y
		    	public ANIMMEN(float[] oX,float[] oY,float[] cX,float[] cY,float[] aimx,float[] aimy,int ss){
		    		openX=oX;openY=oY;closeX=cX;closeY=cY;
		    		x=aimx;y=aimy;
		    		speedzhenshu=ss;
		    	}
				public void refshmen(){//每次增加的值
					float speed1,speed2;
					switch(type){
					    	case 0:
					    			// This assumes closeX[0] > openX[0] and openX[1] > closeX[1].
					    			// Opening then lowers x[0] and raises x[1], each by a fixed
					    			// step. For example, 300→100 over 10 frames is 20 per frame.
					    			speed1=(float)((closeX[0]-openX[0])/speedzhenshu);
					    			speed2=(float)((openX[1]-closeX[1])/speedzhenshu);
					    			if(menopen){
					    				if(x[0]-speed1>=openX[0]){
					    					x[0]-=speed1;
					    				}else{
					    					// Snapping to the exact end value lets the == test
					    					// below succeed despite float steps.
					    					x[0]=openX[0];
					    				}
					    				if(x[1]+speed2<=openX[1]){
					    					x[1]+=speed2;
					    				}else{
					    					x[1]=openX[1];
					    				}
					    				if(x[0]==openX[0]&&x[1]==openX[1]){
					    					menflag=true;
						    			}else{
						    				menflag=false;
						    			}
					    			}else{
					    					if(x[0]+speed1<=closeX[0]){
					    					x[0]+=speed1;
					    				}else{
					    					x[0]=closeX[0];
					    				}
					    				if(x[1]-speed2>=closeX[1]){
					    					x[1]-=speed2;
					    				}else{
					    					x[1]=closeX[1];
					    				}
					    				if(x[0]==closeX[0]&&x[1]==closeX[1]){
					    					menflag=true;
						    			}else{
						    				menflag=false;
						    			}
					    			}
					    	break;
					    	case 1:
					    			speed1=(float)((closeY[0]-openY[0])/speedzhenshu);
					    			speed2=(float)((openY[1]-closeY[1])/speedzhenshu);
					    			if(menopen){
					    					if(y[0]-speed1>=openY[0]){
					    					y[0]-=speed1;
					    				}else{
					    					y[0]=openY[0];
					    				}
					    				if(y[1]+speed2<=openY[1]){
					    					y[1]+=speed2;
					    				}else{
					    					y[1]=openY[1];
					    				}
					    				if(y[0]==openY[0]&&y[1]==openY[1]){
					    					menflag=true;
						    			}else{
						    				menflag=false;
						    			}
					    			}else{
					    					if(y[0]+speed1<=closeY[0]){
					    					y[0]+=speed1;
					    				}else{
					    					y[0]=closeY[0];
					    				}
					    				if(y[1]-speed2>=closeY[1]){
					    					y[1]-=speed2;
					    				}else{
					    					y[1]=closeY[1];
					    				}
					    				if(y[0]==closeY[0]&&y[1]==closeY[1]){
					    					menflag=true;
						    			}else{
						    				menflag=false;
						    			}
					    			}
					    	break;
					}
					
					// The message goes out only on the first call after menopen changes from false
					// to true. menlastopen starts true, so a menu that starts open sends nothing.
					if(menopen==true&&menlastopen!=menopen){
		        		// mContext must be a SurfaceViewAcitvity, or this cast throws.
		        		Message amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(0x8897);
					      amsg.arg1=21;
					      ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
					}
					if(menlastopen!=menopen){
						menlastopen=menopen;
					}
				}
		}
}
