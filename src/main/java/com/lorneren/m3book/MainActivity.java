/*
 * Hosts the game's main screen and keeps the player's state, most of it in static fields that the
 * other screens read and change. onCreate runs in a fixed order: it reads settings, builds the
 * in-memory item catalog, loads the player from the SharedPreferences file "playerdata" and
 * creates the handlers. Only then does it stack the star-sky view, the main layout and the start
 * view in one FrameLayout. Art loading, a once-a-second info thread and the server login run on
 * their own threads and report back through flags and bigviewhander messages. After login a
 * network thread polls chat, mail and the online map, and submits the player record whenever
 * oktosubmitinfo is set. Changes go to "playerdata" right away and to the server through that
 * flag.
 */
package com.lorneren.m3book;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lorneren.domain.Friend;
import com.lorneren.domain.MMail;
import com.lorneren.floatwindow.FloatService;
import com.lorneren.floatwindow.TalkService;
import com.lorneren.outworld.NpcHero;
import com.lorneren.outworld.SurfaceViewAcitvity;
import com.lorneren.service.BackService;
import com.lorneren.service.BitmapService;
import com.lorneren.service.FriendAdapter;
import com.lorneren.service.MailAdapter;
import com.lorneren.service.ToastUtil;
import com.lorneren.imageedit.ImageEditActivity;
import com.lorneren.service.BookService;
import com.util.mail.MmailFetch;
import com.util.butil.IabHelper;
import com.util.butil.IabResult;
import com.util.butil.Purchase;
import com.alipay.android.app.sdk.AliPay;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalResultDelegate;
import com.qihoopay.insdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.math.BigDecimal;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The start of the program: hosts StartView, the cockpit StarrySkyView with its drawers,
 * the sliding menu MengListFragment, and keeps the player's data.
 */
public class MainActivity extends SlidingFragmentActivity implements MengListFragment.onCeBianChangedListener,
		NLPullRefreshView.RefreshListener {

	/**
	 * Set in onCreate. Static helpers such as refreshMyDNPCLocal and
	 * RefreshMyTaskItemandCompleteEvent use it to reach SharedPreferences, and getPItemByPItem
	 * casts it to MainActivity, so those helpers need onCreate to have run first.
	 */
	public static Context mMainContext = null;

	// ---------- result and request codes
	public static final int OUTWORLDREQUESTCODE = 1322;
	/**
	 * onActivityResult switches on the result code, not the request code. The called screen must
	 * therefore finish with this same value for its extras to be read.
	 */
	public static final int CONFIG_REQUEST_CODE = 38753;
	public static final int HEAD_REQUEST_CODE = 9728;
	/**
	 * Returning with this or EGGREQUESTCODE only sets isonMainActivity back to true; the egg
	 * result also resets exitstateString to "normal".
	 */
	public static final int TEST_REQUEST_CODE = 0x8888;
	public static final int EGGREQUESTCODE = 1321;
	/**
	 * What-codes for servicehandler. For SHOWTALKVIEWID, arg1 picks the chat channel in TALKTYPES.
	 */
	public static final int SHOWTALKVIEWID = 5767;
	public static final int HIDETALKVIEWID = 5768;

	// ---------- A. plumbing and screen state
	public static boolean isonMainActivity = true;
	/**
	 * Set to 1 by startOutWorld just before the outworld activity is launched.
	 */
	public static int outActivityId = 1;
	/**
	 * exitMain sets this to "exit", and an EGGREQUESTCODE result sets it back to "normal".
	 */
	public static String exitstateString = "normal";
	public boolean isareadypregame = false;
	/**
	 * Stays true from onCreate until showMainScreen removes the start view. While it is true,
	 * dispatchTouchEvent forwards nothing to the sky and the back key goes to StartView.
	 */
	public static boolean isstartloading = true;
	/**
	 * -1 before onCreate. loadArt moves it from 0 up to 99 while art loads, and initAppBitmaps
	 * sets 100 only after the last image.
	 */
	public static int init_bitmapprogress = -1;
	/**
	 * Set by initAppBitmaps after every array has been filled, and cleared by exitMain before it
	 * recycles the bitmaps.
	 */
	public static boolean appbitmapinitok = false;
	public static boolean mainviewinitok = false;
	/**
	 * This flag and mainviewinitok are both set by bigviewhander message 12972.
	 */
	public static boolean initgogame = false;
	public static boolean isreadytohideflag = false;
	public static boolean main_resume_step0 = false;
	public static boolean main_resume_step1 = false;
	/**
	 * Set only after loginServer succeeds. submitInfoNow, preparetoHuanleZhanChang and vipbuyproc
	 * do nothing (or show a hint) while it is false.
	 */
	public boolean islogokflag = false;
	public boolean isnewversiongot = false;
	public String APP_VERSION = "1";
	public String OnLineBookVersion = "1";
	public String packageNames = "com.lorneren.m3book";
	public int storageloc = 99;
	/**
	 * Keeps downloadResByStatus from starting a second fetch thread while one is running; the
	 * thread clears it when done.
	 */
	public boolean downloadprocessflag = false;
	public boolean bigimagethreadexit = false;
	public static int curpanelindex = 0;
	/**
	 * 1 shows the cockpit and 0 shows the store; viewchangefuc flips it each call.
	 */
	public static int curshowstoreorzhucang = 1;
	public static String exitgameMessage = null;
	public ToastUtil ToastUtils = null;
	/**
	 * Created in initHandlers and runs its messages on the UI thread. The info thread and other
	 * classes post what-codes here to reach the activity's UI methods.
	 */
	public Handler bigviewhander;
	/**
	 * Static, so that services without a reference to the activity can post show/hide chat
	 * messages to it.
	 */
	public static Handler servicehandler;
	public Handler dlHandler;

	// ---------- B. geometry
	public static int width = 480;
	public static int hight = 800;
	/**
	 * Starts at the screen size and is replaced by the measured size of mem_mainframes once its
	 * layout has a non-zero size. initStoreView uses the height.
	 */
	public int amainlaywidth = 480;
	public int amainlayheight = 800;
	/**
	 * Screen width relative to 1080 pixels, for example 720 / 1080 = 0.667 on a 720-pixel-wide
	 * screen.
	 */
	public float pinmushipei = 1.0f;
	/**
	 * Height of the pull-down art scaled to the screen width, computed in initAppBitmaps.
	 */
	public static float xialahight = 0;
	public static float xialatopmargin = 0;
	public static int xialaflag = 0;
	public static boolean xialastableflag = true;
	public static float chongnengy = 0;
	public static boolean iscongneng = false;
	public View mainxialaLayout = null;
	/**
	 * Screen position and touch rectangle for the automatic guide. Message 12748 turns the point
	 * into fractions of the screen before calling ShowyindaoMLF.
	 */
	public static Point autoyindaoJTPoint = new Point();
	public static RectF autoyindaoRect = new RectF();

	// ---------- C. account, profile, currencies
	public static String cur_name = "";
	public static String cur_nickyname = "";
	public String cur_password = "";
	public String real_email = "";
	public String cur_email = "#0";
	/**
	 * Holds the energy amount as decimal text. getcurnengliang parses it, cur_email carries it
	 * after the '#', and MD5Check guards it.
	 */
	public static String hammer_email = "0";
	/**
	 * Session code returned by login; it is sent as LogSrc on every request and as the password on
	 * record refreshes.
	 */
	public String mhappycode = "";
	public String curmoney = "0";
	public static String cur_ranliao = "0";
	public static String cur_hp = "100";
	public static String cur_Exp = "0";
	public String cur_level = "1";
	/**
	 * Always derived from cur_Exp through getLevelFromExp, both on load and after every exp
	 * change.
	 */
	public static int curlevelint = 1;
	public static boolean lastlevel = false;
	public static String cur_Person = "";
	/**
	 * Also serves as the record of guides already shown: ShowyindaoMLF appends each guide id
	 * character to it and skips any id already present. It is sent to the server as the Head
	 * field.
	 */
	public static String cur_Head = "";
	/**
	 * "0" to "8" pick a built-in head picture; "9" means the custom file whose path is stored
	 * under "headfile".
	 */
	public String headsysindexstr = "0";
	public static boolean headoktorefresh = false;
	public Bitmap curheadrelbp = null;
	public int[] HeadDrawableRID = new int[10];
	public static String[] MEM_HEAD_PATHS = new String[10];
	public static String cur_ZoneId = "";
	public static String cur_CatId = "";
	public String cur_Company = "";
	public static String cur_Address = "";
	public static String cur_Tel = "";
	public String cur_MobiTel = "";
	public String cur_fax = "";
	public String cur_postcode = "";
	public String cur_Oicq = "";
	public static String cur_Msn = "";
	public static String cur_Memo = "";
	public boolean isvipflag = false;
	public String VipDate = "";
	/**
	 * Whole days from SysDate to VipDate, set by refreshVipByDate; 0 when not VIP.
	 */
	public static int VipLeftDays = 0;
	public static String SysDate = "";
	/**
	 * Seconds of play, counted by the info thread and saved with the player; special tasks compare
	 * it with their required time.
	 */
	public static int onlinetime = 0;
	/**
	 * Favor value per person, seven entries. Saved as comma text; refreshPersonTalk marks a person
	 * as having something to say when the value is above zero.
	 */
	public int[] personhaogan = new int[7];
	public int curcreateheroindex = 0;
	public int herotutengCur = 0;
	public int herotutengLast = 0;
	public static String cur_duiwunames = "";
	/**
	 * MD5 digests of the protected values (energy, coins, purchase price and charge amount).
	 * generateMD5Check writes them and MD5Check compares them before any of those values is
	 * changed.
	 */
	String hammer_email_md5 = "", curmoney_md5 = "", buyitemtotalprice_md5 = "", chargemoney_md5 = "";

	// ---------- D. heroes, team, skills
	public static ArrayList<NpcHero> DNPC = new ArrayList<NpcHero>();
	public static ArrayList<NpcHero> DNPC_T = new ArrayList<NpcHero>();
	public static int[] duiSeq = new int[]{0};
	public int cur_DNPC_ShowIndex = 0;
	public int cur_DNPC_T_ShowIndex = 0;
	public Skill mSkill = null;
	public static ArrayList<Integer> curallskills = new ArrayList<Integer>();
	public static ArrayList<Integer> curskillsenable = new ArrayList<Integer>();
	public String[][] createHeroAnimStr;
	public static Tianfuwuqi mTFWQ = null;

	// ---------- E. item catalog, backpack
	public static ArrayList<String> OnLineBook1 = new ArrayList<String>();
	public static int[] TypeItemNum = new int[0];
	public static String[][] OnLineBookName = new String[0][0];
	public static String[][] OnLineBookId = new String[0][0];
	public String[][] OnLineBookImg = new String[0][0];
	public Bitmap[][] OnLineBookImgBitmap = new Bitmap[0][0];
	public String[][] OnLineBookChildType = new String[0][0];
	public String[][] OnLineBookDetail = new String[0][0];
	public String[][] OnLineBookPath = new String[0][0];
	public String[][] OnLineBookPrice = new String[0][0];
	public String[][] OnLineBookRecentChapter = new String[0][0];
	public String[][] OnLineBookState = new String[0][0];
	public String[][] OnLineBookWriter = new String[0][0];
	/**
	 * Per-item counters kept next to the catalog; addCatalogItem gives each filled slot a fresh
	 * instance with empty strings.
	 */
	public static class OnLineBookInfo {
		public String OnLineBookZanNum = "";
		public String OnLineBookDownNum = "";
	}
	public OnLineBookInfo[][] mOLBookInfo = null;
	public ExpandableListAdapter mNewExpAdapter = null;
	public Object mchildinfo = null;
	/**
	 * The backpack (cangku 0). It is also the lock object for all six item lists, so every add,
	 * remove or sort of any list synchronizes on it.
	 */
	public static ArrayList<PItem> myItem = new ArrayList<PItem>();
	/**
	 * Warehouses 1 to 5, reached through getCangku.
	 */
	public ArrayList<PItem> myItem1 = new ArrayList<PItem>();
	public ArrayList<PItem> myItem2 = new ArrayList<PItem>();
	public ArrayList<PItem> myItem3 = new ArrayList<PItem>();
	public ArrayList<PItem> myItem4 = new ArrayList<PItem>();
	public ArrayList<PItem> myItem5 = new ArrayList<PItem>();
	/**
	 * Equipped weapon and armour ids are bare type characters, with "0" meaning nothing equipped.
	 * Level and durability are single characters holding '0' + n, so level 10 is stored as ':'.
	 */
	public String mem_wuqi = "0", mem_wuqilevel = "0", mem_wuqinaijiu = "0";
	public String mem_wuqislot1 = "0", mem_wuqislot2 = "0", mem_wuqislot3 = "0";
	public String mem_hujia = "0", mem_hujialevel = "0", mem_hujianaijiu = "0";
	public String mem_hujiaslot1 = "0", mem_hujiaslot2 = "0", mem_hujiaslot3 = "0";
	/**
	 * Total attributes with the equipment and gem bonuses already added, in the order attack,
	 * defence, life, dodge, hit, critical.
	 */
	public String mem_atk = "10", mem_def = "10", mem_hp = "100", mem_sb = "5", mem_mz = "80", mem_bj = "5";
	/**
	 * Price of the current purchase; it is covered by the MD5 check, so it must only change
	 * together with generateMD5Check.
	 */
	public int buyitemtotalprice = 0;
	public int bookdlgroup_save = 0;
	public int bookdlchild_save = 0;
	public int bookdlnum_save = 0;
	public boolean bookdlsave_protectflag = false;
	public boolean addtobeibaoflag = false;
	/**
	 * Counts of 200, 1000, 2000 and 10000 energy packs chosen by the last nengliangDaBao call.
	 */
	public int[] dabaofangan = new int[4];
	public PopupWindow beibaowindow = null;
	public boolean beibaoclosedflag = false;

	// ---------- F. enhancement
	public int qianghuaid = 0;
	public String qianghuasuccessful = "";
	/**
	 * Set while qiangHua runs, so that a second request during it returns false at once.
	 */
	public boolean qianghuaforbidden = false;
	/**
	 * 2 while qiangHua is between payment and the roll; procQiangHua sets it back to 0.
	 */
	public int buybookwaitforqianghua = 0;
	public String curqianghualevel = "0";
	public int curjinghuanumtotal = 0;
	public String[] qianghuazhenstr;
	public String[] qianghuasucstr;
	public String[] qianghuafailstr;
	public Bitmap qianghuaproc = null, qianghuaporcsave = null, qianghuasuc = null, qianghuasucsave = null;
	public Bitmap qianghualuback = null;
	public Bitmap wuqibitmap = null;
	public Bitmap[] equipBitmap = new Bitmap[2];
	public Bitmap[] equipBitmapTexiao = new Bitmap[2];
	public Bitmap[] slotbitmap = new Bitmap[3];
	public Bitmap[] slotbitmaphujia = new Bitmap[3];
	public Bitmap[] wuqixiufuBitmap = new Bitmap[4];

	// ---------- G. tasks, events, stages, guide, landing
	public static ArrayList<MTask> allTasks = new ArrayList<MTask>();
	public static ArrayList<MEvent> mEvents = new ArrayList<MEvent>();
	public static ArrayList<String> mTaskItems = new ArrayList<String>();
	public static HashMap<String, POI> mPOIs = null;
	/**
	 * Twelve monster counters for the current day; they are cleared when a new date is seen on
	 * load and after a daily task completes.
	 */
	public static int[] dayhitmosternum = new int[12];
	/**
	 * One character per daily task done today (task id + '0'); processTaskDueToHaoGanDu skips ids
	 * whose character is present.
	 */
	public String daytaskover = "";
	public static boolean xinshouyindaoflag = true;
	public Dialog yindaoDialog = null;
	public Bitmap yindaohandBitmap = null;
	public boolean islandingnow = false;
	public static boolean isnowwaitforzhuxian = false;
	public static int initoutmapid = -1;
	public static boolean curmapzaoyu = false;
	/**
	 * Forty rows of four ints, saved as comma rows joined by ';'.
	 */
	public static int[][] tujian = new int[40][4];
	public static String[] GUANKANAMES = new String[10];
	public static String[] GUANKALEVELS = new String[10];
	public static int[] GUANKAMINLEVEL = new int[10];
	public int guankaIdselected = 1;
	public int guankaHardselected = 0;
	/**
	 * 21 for the happy battlefield and 31 for the abyss, set by preparetoHuanleZhanChang.
	 */
	public int freezhanchangid = 0;
	public static int fbreqid = 0;
	public static int fbreqhard = 0;
	public static String fbreqmiyao = "";
	public static String fbreqName = "";
	public static int fbreqroomindex = 0;
	public boolean processingreqfb = false;
	public PopupWindow heroWindow = null;

	// ---------- H. network
	// 游戏服务器地址 (以 "/" 结尾): 设置 m3book.serveraddr, 否则取服务器列表 (loadServerList)
	public static String serveraddr = System.getProperty("m3book.serveraddr", "");
	public ArrayList<String> OnLineBookServerAddr = new ArrayList<String>();
	public ArrayList<String> OnLineBookServerArea = new ArrayList<String>();
	public ArrayList<String> OnLineBookServerName = new ArrayList<String>();
	/**
	 * Milliseconds taken by the last getmsg request, or -1 when it failed.
	 */
	public static int serverpingdelay = -1;
	public static long pinserverTime = -1;
	public static int cur_server_olnum = 0;
	/**
	 * Other players on map 5 as last reported by the server; refreshOLPlayers merges each reply
	 * into it.
	 */
	public static ArrayList<OLPLAYER> olplayers = new ArrayList<OLPLAYER>();
	/**
	 * Username to nickname, filled from chat records and map records, and used when chat lines or
	 * mail senders are shown.
	 */
	public static HashMap<String, String> netnicknames = new HashMap<String, String>();
	/**
	 * Dirty flag for the player record. The net thread and the info thread's 12974 message both
	 * look at it; whichever clears it first does the submission.
	 */
	public static boolean oktosubmitinfo = false;
	public static boolean oktosubmitfrined = false;
	/**
	 * Outgoing chat: the net thread sends cursendmsg when nowsendmsg is set, addressed to
	 * cur_siliaoname for private chat or to the channel name otherwise.
	 */
	public static String cursendcmd = "";
	public static String cursendmsg = "";
	public static boolean nowsendmsg = false;
	public static String cur_siliaoname = "";
	public static ArrayList<PAIHANGItem> fuhaobang = null;
	public static ArrayList<PAIHANGItem> nengliangbang = null;
	public static ArrayList<PAIHANGItem> gongjibang = null;
	public static ArrayList<PAIHANGItem> fangyubang = null;
	public static ArrayList<PAIHANGItem> dengjibang = null;
	/**
	 * One row of a ranking board, filled by getPaiHang.
	 */
	public static class PAIHANGItem {
		public String nickyname = "";
		public String value = "";
	}

	// ---------- I. mail
	public static ArrayList<MMail> myMmails = new ArrayList<MMail>();
	public static ArrayList<MMail> serverMmails = new ArrayList<MMail>();
	public static int msg_mail_num = 0;
	public static int sys_mail_num = 0;
	/**
	 * getMaxReciveMailNum fetches twice this many mails.
	 */
	public static int MAX_MAIL_NUM_Cur = 20;
	public MailAdapter mailAdatper = null;

	// ---------- J. friends
	public static ArrayList<Friend> myFriends = new ArrayList<Friend>();
	public String myhaoyoustr = "";
	public static int MAX_FRINED_NUM_Cur = 20;
	public FriendAdapter friendAdatper = null;
	public int lastselFriendGroup = -1;
	public int lastselFriendChild = -1;
	public String lastselFriendName = "";

	// ---------- K. billing
	// 充值档位: 100/500/1000/3000/10000 金币, 10/50/98/288/900 元 (外部世界 chargebyselectedindex_google)
	public static String[] skus = new String[]{"jb100", "jb500", "jb1000", "jb3000", "jb10000"};
	public static ArrayList<String> sku_list = new ArrayList<String>();
	public static ArrayList<String> price_list = null;
	public static String[] prices_default = new String[]{"￥10", "￥50", "￥98", "￥288", "￥900"};
	public static int curselchongzhiidex = 0;
	/**
	 * Coins to credit once a payment succeeds; it is covered by the MD5 check.
	 */
	public int chargemoney = 0;
	public Object mQihooUserInfo = null;
	// [0]/[1] 支付宝 [2]/[3] PayPal [4]/[5] 左右箭头 [6]/[7] Google Play
	public String[] chongzhiIconStr = new String[]{"/assets/chongzhiicon0.png", "/assets/chongzhiicon1.png", "/assets/chongzhiicon2.png", "/assets/chongzhiicon3.png",
			"/assets/chongzhiicon4.png", "/assets/chongzhiicon5.png", "/assets/chongzhiicon6.png", "/assets/chongzhiicon7.png"};
	public Bitmap[] chongzhiIconBitmaps = null;
	public String[] chongzhiValueStr = new String[]{"/assets/chongzhivalue0.png", "/assets/chongzhivalue1.png", "/assets/chongzhivalue2.png", "/assets/chongzhivalue3.png", "/assets/chongzhivalue4.png"};
	public Bitmap[] chongzhiValueBitmaps = null;
	public Bitmap chongzhiHeadBitmap = null;
	/**
	 * Read from and written to showconfig.dat, not SharedPreferences.
	 */
	public static int yuyan = 1;

	// ---------- L. settings and sound
	public static boolean beijingyinyueflag = true;
	public static boolean yinxiaoflag = true;
	public static float gameeffect = 1.0f;
	/**
	 * Volume used for background music when music is on; it can be overridden by the "maxvol" line
	 * of showconfig.dat.
	 */
	public static float MAX_VOL_VALUE = 0.8f;
	/**
	 * Created lazily by PLAYBGM and released in exitMain.
	 */
	public MediaPlayer mMediaPlayer = null;
	/**
	 * Twenty-two slots filled round-robin from nine tracks in initStaticData.
	 */
	public static String[] BGMUSIC = new String[22];
	public boolean sinaweiboisauth = false;
	/**
	 * soundMap maps a playMSound id (an index into SOUNDRAWS) to the id SoundPool returned for
	 * that sound.
	 */
	SoundPool sndPool = null;
	HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	// ---------- M. mini games
	public Bitmap[] laohujiBitmaps;
	public Bitmap[] beilvBitmaps;
	public Bitmap jinbiBitmap = null;
	/**
	 * Requests to the net thread to send or fetch slot-machine coins; the thread clears each one
	 * before acting on it.
	 */
	public static boolean oktolaohujijb = false;
	public static boolean oktolaohujihq = false;
	public ArrayList<AppView.DiaoLuo> cjDiaoLuo = new ArrayList<AppView.DiaoLuo>();
	public Bitmap[] choujiangBitmaps = null;

	// ---------- N. view id tables
	public static int[] itemimgids;
	public static int[] itemtxtids;
	public static int[] itembackids;
	public static int[] cangkuqiehuanimgids;
	/**
	 * Transparent background shared by the popup windows and the guide dialog.
	 */
	public static ColorDrawable toumingcolor = new ColorDrawable(Color.TRANSPARENT);

	// ---------- O. bitmaps
	public static Bitmap Bitmapdefault = null;
	/**
	 * Byte cache for images; getBitmapById and cacheItemImg look here before decoding from
	 * resources.
	 */
	public BitmapService bitmapService = null;
	public Bitmap[] tongyongInfoBitmap;
	public String[] tongyongInfoStr;
	public Bitmap[] buttonBitmaps;
	public Bitmap alertbackBitmap = null;
	public Bitmap[] allGuankaBitmap = new Bitmap[10];
	public Bitmap alanbitmap = null;
	public Bitmap blanbitmap = null;
	public Bitmap[] backgroudbitmap;
	public BitmapDrawable backxialaBit = null;
	public Bitmap[] baozhaBitmap;
	/**
	 * Colors shared by explosion effects.
	 */
	public static int[] baozhucolors = new int[]{Color.RED, Color.YELLOW, Color.rgb(255, 128, 0), Color.WHITE, Color.CYAN};
	public Bitmap[] beibaobitmap;
	public Bitmap[] caozuoanniuBitmap;
	public Bitmap[] caozuotaizujianbitmap;
	public Bitmap[] caozuoyaoganbitmap;
	public Bitmap chudianBitmap = null;
	public static String[] chudianStrs;
	public Bitmap[] createherozhiyeBitmap;
	public static String[][] diannaoicons;
	public Bitmap dnpcHeadBitmap = null;
	public Bitmap[] fangdaibanBitmaps;
	public Bitmap[] frameBitmaps;
	public HashMap<String, Bitmap> guangBitmaps = new HashMap<String, Bitmap>();
	public HashMap<String, Bitmap[]> shanshuoBitmaps = new HashMap<String, Bitmap[]>();
	public Bitmap[] huanleIconBitmap;
	public Bitmap[] shenyuanIconBitmap;
	public Bitmap[] itembitmap;
	public Bitmap[] jindutiaoBitmaps;
	public Bitmap jingyantiaoBitmap = null;
	public Bitmap[] landingganbitmap;
	public Bitmap level_iconBitmap = null;
	public Bitmap[] level_numberBitmaps;
	public Bitmap[] mainbuttonbitmaps;
	public Bitmap[] miaozhunBitmaps;
	public HashMap<String, Bitmap> mTaskItemBitmaps = new HashMap<String, Bitmap>();
	public Bitmap nengLiangBitmap = null;
	public Bitmap nengliangfengzhuangyiBitmap = null;
	/**
	 * Three rows of twelve person pictures, filled in initAppBitmaps.
	 */
	public Bitmap[][] personbitmap;
	public Bitmap[] personResBitmaps;
	public Bitmap[] planeBitmap;
	public Bitmap[] planeguangBitmap;
	public Bitmap[] qiehuanBitmaps;
	public Bitmap shengjiHeadBitmap = null;
	public Bitmap shopbitmap = null;
	public Bitmap[] skillBitmap;
	public Bitmap[] testBitmap = null;
	public Bitmap[] upbitmap;
	public Bitmap[] vipbitmap;
	public Bitmap xialabuBitmap = null;
	public Bitmap[] xialajindutiaoBitmaps;
	public Bitmap[] xianshipinBitmap;
	public Bitmap[] yibiaoBitmaps;
	public Bitmap[] yibiaopinmubitmap;
	public Bitmap[] yunshiBitmap;
	public Bitmap[] zhifugaiBitmap;

	// ======================================================== lifecycle
	public StartView mStartView = null;
	/**
	 * Taken from the inflated layout when present, or created and added under it otherwise. Its
	 * button touches are fed by dispatchTouchEvent.
	 */
	public StarrySkyView mStarrySkyView = null;
	public FrameLayout mainroot = null;
	View mainview = null;
	/**
	 * Behind view of the sliding menu; showMainScreen puts MengListFragment into it by its
	 * generated id.
	 */
	FrameLayout menuframe = null;
	/**
	 * Keeps the menu fragment from being added twice if showMainScreen runs again.
	 */
	boolean menuadded = false;
	boolean zhendongflag = true, shanguangflag = true;
	TelephonyManager mTelephonyManager = null;
	/**
	 * True only when the phone listener paused the music, so the end of a call resumes only what a
	 * call stopped.
	 */
	boolean pausedbycall = false;
	Thread infoThread = null;
	boolean infoThreadExit = false;

	/**
	 * The order matters: the catalog must exist before LoadPlayerLocal, whose new-player path and
	 * item loading look up items in it. The handlers must exist before the art thread, the info
	 * thread and the login thread can post to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainContext = this;
		ToastUtils = new ToastUtil(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		hight = dm.heightPixels;
		amainlaywidth = width;
		amainlayheight = hight;
		pinmushipei = width / 1080f;
		// Static fields outlive the activity inside one process, so the start flags are reset here
		// for each new main screen.
		isstartloading = true;
		appbitmapinitok = false;
		mainviewinitok = false;
		initgogame = false;
		init_bitmapprogress = 0;
		isonMainActivity = true;
		packageNames = getPackageName();
		try {
			// The package versionCode becomes both APP_VERSION and OnLineBookVersion; on failure
			// both keep "1".
			APP_VERSION = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OnLineBookVersion = APP_VERSION;
		Bitmapdefault = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmapService = new BitmapService(this);
		// Settings come first because PLAYBGM and the effect level read the music and effect
		// flags.
		readConfig();
		initStaticData();
		// Fills the catalog arrays that getGroupChildById, addToBeiBao and the store adapter
		// depend on.
		initItemCatalog();
		LoadPlayerLocal();
		initHandlers();
		initSound();

		// 主界面: 底层星空, 其上主布局, 最上面开始画面
		mainroot = new FrameLayout(this);
		mainview = LayoutInflater.from(this).inflate(R.layout.main, null);
		mStarrySkyView = findStarrySky(mainview);
		if (mStarrySkyView == null) {
			mStarrySkyView = new StarrySkyView(this);
			mainroot.addView(mStarrySkyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mainroot.addView(mainview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mStartView = new StartView(this);
		mainroot.addView(mStartView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(mainroot);
		// Later code assumes mem_mainframes and gamestartimg exist, so an empty frame or a 1x1
		// image is added when the layout lacks them.
		if (findViewById(R.id.mem_mainframes) == null) {
			FrameLayout f = new FrameLayout(this);
			f.setId(R.id.mem_mainframes);
			((ViewGroup) mainview).addView(f, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (findViewById(R.id.gamestartimg) == null) {
			ImageView g = new ImageView(this);
			g.setId(R.id.gamestartimg);
			((ViewGroup) mainview).addView(g, new ViewGroup.LayoutParams(1, 1));
		}
		mainxialaLayout = mainview;
		final View memframes = findViewById(R.id.mem_mainframes);
		// Starts invisible; each bigviewhander 78611235 message adds 0.1 alpha, so ten messages
		// bring it to fully shown.
		memframes.setAlpha(0);
		// Remembers the real frame size each time layout passes with a non-zero size.
		memframes.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (memframes.getWidth() > 0 && memframes.getHeight() > 0) {
					amainlaywidth = memframes.getWidth();
					amainlayheight = memframes.getHeight();
				}
			}
		});
		// Hands the instrument and weapon drawers from the layout to the star sky when the layout
		// supplies them.
		View yibiao = findViewById(R.id.yibiaoView);
		if (yibiao instanceof StarrySkyView.YibiaoDrawer)
			mStarrySkyView.aybqdrawer = (StarrySkyView.YibiaoDrawer) yibiao;
		View tfwq = findViewById(R.id.tfwqview);
		if (tfwq instanceof StarrySkyView.TFWQDrawer)
			mStarrySkyView.atfwqdrawer = (StarrySkyView.TFWQDrawer) tfwq;

		// 侧滑菜单, 菜单的Fragment在图片加载完成后加入(它要用personbitmap)
		menuframe = new FrameLayout(this);
		// A generated id lets the fragment transaction in showMainScreen name this frame.
		menuframe.setId(View.generateViewId());
		setBehindContentView(menuframe);
		SlidingMenu sm = getSlidingMenu();
		// The content keeps a sixth of the screen width visible beside the open menu, for example
		// 180 pixels on a 1080-pixel screen.
		sm.setBehindOffset(width / 6);
		// With margin touch mode the menu opens only by a swipe that starts at the screen edge.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// Art loads off the UI thread; StartView can watch init_bitmapprogress and appbitmapinitok
		// meanwhile.
		new Thread() {
			public void run() {
				initAppBitmaps();
			}
		}.start();
		startInfoThread();
		// Server list, login and registration run on their own thread and report only failures as
		// toasts.
		connectServer();
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyManager != null)
			mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		PLAYBGM(BGMUSIC[0]);
	}

	/**
	 * Depth-first search that returns the first StarrySkyView found under v, or null.
	 */
	static StarrySkyView findStarrySky(View v) {
		if (v instanceof StarrySkyView)
			return (StarrySkyView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				StarrySkyView s = findStarrySky(((ViewGroup) v).getChildAt(i));
				if (s != null)
					return s;
			}
		return null;
	}

	/**
	 * Any state other than idle pauses music that is playing; idle resumes it only if this
	 * listener did the pausing.
	 */
	PhoneStateListener mPhoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (mMediaPlayer == null)
				return;
			try {
				if (state == TelephonyManager.CALL_STATE_IDLE) {
					if (pausedbycall) {
						pausedbycall = false;
						mMediaPlayer.start();
					}
				} else if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					pausedbycall = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 每秒: 在线时间, 服务器存活时间, 提交标记
	void startInfoThread() {
		infoThreadExit = false;
		infoThread = new Thread() {
			public void run() {
				while (!infoThreadExit) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					onlinetime++;
					pinserverTime = System.currentTimeMillis();
					if (oktosubmitinfo && bigviewhander != null)
						bigviewhander.sendEmptyMessage(12974);
				}
			}
		};
		infoThread.start();
	}

	/**
	 * Music restarts only if some track has been chosen and no call is holding it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isonMainActivity = true;
		main_resume_step0 = true;
		if (mMediaPlayer != null && curbgmname != null && !pausedbycall) {
			try {
				mMediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		main_resume_step1 = true;
	}

	/**
	 * When startOutWorld has cleared isonMainActivity, the music is left playing across the switch
	 * to the outworld.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mMediaPlayer != null && isonMainActivity) {
			try {
				if (mMediaPlayer.isPlaying())
					mMediaPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each pause writes the whole player to "playerdata".
		SavePlayerLocal();
	}

	@Override
	protected void onDestroy() {
		exitMain();
		super.onDestroy();
	}

	/**
	 * The touch goes to the sky's button and head handlers with mainroot's screen position, and
	 * then through normal dispatch as well. This is skipped during loading, while the side menu is
	 * open and while the store covers the cockpit.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 星空视图的按钮由宿主转发(星空自身的onTouch返回false); 商店盖住它们时不转发
		if (mStarrySkyView != null && !isstartloading && !getSlidingMenu().isMenuShowing() && (storeview == null || !storeview.isShown())) {
			int[] loc = new int[2];
			mainroot.getLocationOnScreen(loc);
			mStarrySkyView.onTouchAN(mainroot, ev, loc);
			mStarrySkyView.onTouchHD(mainroot, ev, loc);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Back closes the side menu first, goes to StartView during loading, and otherwise asks before
	 * finishing.
	 */
	@Override
	public void onBackPressed() {
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().toggle();
			return;
		}
		if (isstartloading && mStartView != null) {
			mStartView.onBackPressed();
			return;
		}
		View proviewreg = LayoutInflater.from(this).inflate(R.layout.gadialoglayout_fbreq, null);
		TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
		fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
		TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.fubreqcontent);
		fubreqcontent.setText(getString(R.string.start_tuichu) + "?");
		final GADialog exitdialog = new GADialog(this, proviewreg);
		View okimg = exitdialog.findViewById(R.id.okimg);
		if (okimg != null)
			okimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					exitdialog.dismiss();
					finish();
				}
			});
		View cancelimg = exitdialog.findViewById(R.id.cancelimg);
		if (cancelimg != null)
			cancelimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					exitdialog.dismiss();
				}
			});
		exitdialog.show();
	}

	// 退出: 保存, 停止线程和音乐, 释放图片
	void exitMain() {
		SavePlayerLocal();
		bigimagethreadexit = true;
		infoThreadExit = true;
		netthreadexit = true;
		exitstateString = "exit";
		if (mTelephonyManager != null)
			mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaPlayer = null;
		}
		if (sndPool != null) {
			sndPool.release();
			sndPool = null;
		}
		appbitmapinitok = false;
		recycleBitmaps(tongyongInfoBitmap);
		recycleBitmaps(buttonBitmaps);
		recycleBitmaps(backgroudbitmap);
		recycleBitmaps(baozhaBitmap);
		recycleBitmaps(mainbuttonbitmaps);
		recycleBitmaps(personResBitmaps);
		recycleBitmaps(yibiaoBitmaps);
		recycleBitmaps(skillBitmap);
		recycleBitmaps(equipBitmap);
		recycleBitmaps(equipBitmapTexiao);
		if (personbitmap != null)
			for (int i = 0; i < personbitmap.length; i++)
				recycleBitmaps(personbitmap[i]);
		for (int i = 0; i < OnLineBookImgBitmap.length; i++)
			recycleBitmaps(OnLineBookImgBitmap[i]);
		if (curheadrelbp != null && !curheadrelbp.isRecycled()) {
			curheadrelbp.recycle();
			curheadrelbp = null;
		}
	}

	/**
	 * Recycles each live bitmap and nulls every slot, so later null checks see the slot as empty.
	 */
	void recycleBitmaps(Bitmap[] bms) {
		if (bms == null)
			return;
		for (int i = 0; i < bms.length; i++) {
			if (bms[i] != null && !bms[i].isRecycled())
				bms[i].recycle();
			bms[i] = null;
		}
	}

	@Override
	public void onCeBianChanged(int index) {
		// 侧滑菜单选中行: 记录当前面板
		curpanelindex = index;
	}

	/**
	 * Reloads the local record, marks it for submission, and closes the pull-to-refresh view after
	 * 500 ms with the current time as its refresh stamp.
	 */
	@Override
	public void onRefresh(final NLPullRefreshView view) {
		// 下拉刷新侧滑菜单: 重新读取本地数据并提交
		RefreshMemberinfo();
		oktosubmitinfo = true;
		bigviewhander.postDelayed(new Runnable() {
			public void run() {
				view.finishRefresh();
				view.setRefreshTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
			}
		}, 500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 其他界面用结果码(不是RESULT_OK)区分
		switch (resultCode) {
		// Coming back from the outworld clears the landing state and zoom, reloads "playerdata"
		// and switches to music track 1.
		case OUTWORLDREQUESTCODE:
			isonMainActivity = true;
			islandingnow = false;
			outworldstarted = false;
			StarrySkyView.landingcount = 0;
			StarrySkyView.keepscale = 1f;
			StarrySkyView.canvasscale = 1f;
			LoadPlayerLocal();
			PLAYBGM(BGMUSIC[1]);
			break;
		case CONFIG_REQUEST_CODE:
			if (data != null) {
				// The extras are 1 for on; any other value turns the setting off, and the picture
				// switch gives effect level 1.0 or 0.4.
				gameeffect = data.getIntExtra("picswitch", 1) == 1 ? 1.0f : 0.4f;
				beijingyinyueflag = data.getIntExtra("volswitch", 1) == 1;
				zhendongflag = data.getIntExtra("vibswitch", 1) == 1;
				shanguangflag = data.getIntExtra("flsswitch", 1) == 1;
				if (mMediaPlayer != null) {
					float v = beijingyinyueflag ? MAX_VOL_VALUE : 0f;
					mMediaPlayer.setVolume(v, v);
				}
				saveConfig();
			}
			break;
		case HEAD_REQUEST_CODE:
			// A decoded head file sets index 9, and the path is stored under "headfile", so that
			// refreshHeadBitmap can load it again on the next start.
			if (data != null && data.getStringExtra("filepath") != null) {
				String path = data.getStringExtra("filepath");
				Bitmap bm = BitmapFactory.decodeFile(path);
				if (bm != null) {
					setHeadBitmap(bm);
					headsysindexstr = "" + 9;
					getSharedPreferences("playerdata", MODE_PRIVATE).edit().putString("headfile", path).commit();
					// 头像发到头像服务器的邮箱(标题是用户名), 服务器放到 upfile/usr/h/<用户名>_head.jpg
					final ArrayList<String> paths = new ArrayList<String>();
					paths.add(path);
					new Thread() {
						public void run() {
							new FeedbackAction(MainActivity.this).sendHeadImgMessage(cur_name, cur_name, "", paths);
						}
					}.start();
					SavePlayerLocal();
					oktosubmitinfo = true;
				}
			}
			break;
		case TEST_REQUEST_CODE:
			isonMainActivity = true;
			break;
		case EGGREQUESTCODE:
			isonMainActivity = true;
			exitstateString = "normal";
			break;
		default:
			break;
		}
	}

	/**
	 * Guards startOutWorld against a second launch; the OUTWORLDREQUESTCODE result clears it.
	 */
	public boolean outworldstarted = false;

	// 进入外部世界(降落结束), 返回时结果码1322
	public void startOutWorld() {
		if (outworldstarted)
			return;
		outworldstarted = true;
		SavePlayerLocal();
		isonMainActivity = false;
		outActivityId = 1;
		Intent intent = new Intent(this, SurfaceViewAcitvity.class);
		startActivityForResult(intent, OUTWORLDREQUESTCODE);
	}

	/**
	 * The flag is cleared so that the head drawers can see a new picture is waiting.
	 */
	void setHeadBitmap(Bitmap bm) {
		curheadrelbp = bm; // the old head is left to the collector: the sky's or the outworld's thread may still draw it
		headoktorefresh = false;
	}

	/**
	 * bigviewhander serves the cockpit, dlHandler serves incoming talk and mail alerts, and
	 * servicehandler serves the float services.
	 */
	void initHandlers() {
		bigviewhander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 12972:
					// 画初始地图: 星空界面可以开始
					initgogame = true;
					mainviewinitok = true;
					break;
				case 12973:
					showMainScreen();
					break;
				// The guide arrow is passed as fractions of the screen, for example point (540,
				// 960) on a 1080x1920 screen gives 0.5 and 0.5.
				case 12748:
					ShowyindaoMLF('a', autoyindaoJTPoint.x / (float) width, autoyindaoJTPoint.y / (float) hight, autoyindaoRect);
					break;
				case 12749:
					islandingnow = true;
					playMSound(3);
					break;
				case 12750:
					startOutWorld();
					break;
				case 12974:
					if (oktosubmitinfo)
						SubmitInfo();
					break;
				// arg1 is the bottom-button index handled by openMainButton.
				case 78611234:
					openMainButton(msg.arg1);
					break;
				case 78611235:
					View mf = findViewById(R.id.mem_mainframes);
					if (mf != null) {
						float a = mf.getAlpha() + 0.1f;
						mf.setAlpha(a >= 1f ? 1f : a);
					}
					break;
				case 88669233:
					stoneReward();
					break;
				default:
					break;
				}
			}
		};
		// 9875 starts a talk with person arg1; a person index outside personhaogan gets favor 0.
		dlHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 9875) {
					// 来电: 显示这个人物的一段对话
					if (zhendongflag)
						vibrateShort();
					MTask atalk = new MTask();
					int pid = msg.arg1;
					atalk.CreateTalk(pid, curlevelint, (pid >= 0 && pid < personhaogan.length) ? personhaogan[pid] : 0);
					StartToShowTalk(1, atalk);
				} else if (msg.what == 10259) {
					// 来信: 未读的系统信息显示出来
					if (zhendongflag)
						vibrateShort();
					String txt = "";
					synchronized (serverMmails) {
						for (int i = 0; i < serverMmails.size(); i++) {
							MMail amail = serverMmails.get(i);
							if (amail.read == null || amail.read.intValue() == 0) {
								txt = amail.content;
								amail.read = 1;
								break;
							}
						}
					}
					if (txt.length() == 0 && myMmails.size() > 0)
						txt = myMmails.get(myMmails.size() - 1).subject;
					if (txt != null && txt.length() > 0)
						ToastUtils.makeText(MainActivity.this, txt, 1).show();
				}
			}
		};
		servicehandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SHOWTALKVIEWID) {
					showTalkView(msg.arg1);
				} else if (msg.what == HIDETALKVIEWID) {
					if (talkwindow != null && talkwindow.isShowing())
						talkwindow.dismiss();
				}
			}
		};
	}

	void vibrateShort() {
		try {
			android.os.Vibrator vb = (android.os.Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			if (vb != null)
				vb.vibrate(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 开始画面结束: 显示主界面, 加入侧滑菜单, 启动服务
	void showMainScreen() {
		if (mStartView != null) {
			mainroot.removeView(mStartView);
			mStartView = null;
		}
		isstartloading = false;
		isonMainActivity = true;
		View mf = findViewById(R.id.mem_mainframes);
		if (mf != null)
			mf.setAlpha(0);
		if (!menuadded) {
			menuadded = true;
			MengListFragment mlf = new MengListFragment();
			refreshPersonTalk(mlf);
			getSupportFragmentManager().beginTransaction().replace(menuframe.getId(), mlf).commit();
		}
		startServices();
		PLAYBGM(BGMUSIC[1]);
		if (xinshouyindaoflag && cur_Head.indexOf('9') == -1)
			cur_Head += "9";
	}

	/**
	 * BackService receives each group's names with the unused tail slots set to null. For example,
	 * a group with 23 items sends null at positions 23 to 31.
	 */
	void startServices() {
		try {
			Intent ti = new Intent(this, TalkService.class);
			ti.putExtra("com.lorneren.PACKAGENAME", packageNames);
			startService(ti);
			Intent fi = new Intent(this, FloatService.class);
			Bundle fb = new Bundle();
			fb.putString("com.lorneren.PACKAGENAME", packageNames);
			fi.putExtras(fb);
			startService(fi);
			Intent bi = new Intent(this, BackService.class);
			Bundle bb = new Bundle();
			bb.putString("com.lorneren.PACKAGENAME", packageNames);
			bb.putInt("com.lorneren.BOOKNAME_COUNT", OnLineBook1.size());
			for (int i = 0; i < OnLineBook1.size(); i++) {
				// 空位不是书名: 交 null, BackService 跳过
				String[] names = java.util.Arrays.copyOf(OnLineBookName[i], OnLineBookName[i].length);
				for (int j = TypeItemNum[i]; j < names.length; j++)
					names[j] = null;
				bb.putStringArray("com.lorneren.BOOKNAME_INDEX" + i, names);
				bb.putStringArray("com.lorneren.BOOKCTYPE_INDEX" + i, OnLineBookChildType[i]);
			}
			bi.putExtras(bb);
			startService(bi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 底部五个按钮: 0背包 1武器强化 2侧滑菜单 3会员(充值) 4设置
	void openMainButton(int index) {
		switch (index) {
		case 0:
			showbeibaowindow(0);
			break;
		case 1:
			showqianghualu_wuqi();
			break;
		case 2:
			getSlidingMenu().toggle();
			break;
		case 3: {
			// 会员按钮(新手引导指着它): 充值对话框; 会员图标仍是 vipbuyproc. 像外部世界的 24918 一样刷新到关闭
			final ChargeDialog cd = ChargeDialog.newInstance(this);
			cd.show(getFragmentManager(), "chargedialog");
			// Redraws the charge dialog every 50 ms with a growing frame counter n, and stops once
			// its dialog exists and is no longer showing.
			bigviewhander.post(new Runnable() {
				int n = 0;
				public void run() {
					if (cd.adlog != null && !cd.adlog.isShowing())
						return;
					cd.refreshContentView(n++);
					bigviewhander.postDelayed(this, 50);
				}
			});
			break;
		}
		case 4:
			OptionMenuActById(7);
			break;
		default:
			break;
		}
	}

	// 石头爆炸的奖励: 能量晶华或能量
	void stoneReward() {
		playMSound(18);
		if (Math.random() < 0.5) {
			int n = 1 + (int) (Math.random() * 3);
			if (addToBeiBao(new String[]{"{"}, new int[]{n})) {
				YibiaoView.itemgots.add("{");
				YibiaoView.itemgots_num.add(n);
				YibiaoView.itemgots_delay.add(75);
				WuPinZhengLi();
				RefreshMyWuPinLocal();
			}
		} else {
			refreshNengliangByadd(5 + curlevelint);
		}
		oktosubmitinfo = true;
		if (shanguangflag && mainroot != null) {
			mainroot.setAlpha(0.6f);
			bigviewhander.postDelayed(new Runnable() {
				public void run() {
					mainroot.setAlpha(1f);
				}
			}, 80);
		}
	}

	// 聊天窗口(TalkService通知)
	PopupWindow talkwindow = null;
	/**
	 * Index 0 is empty, so valid chat labels are 1 to 4; showTalkView treats anything else as 1.
	 */
	public static final String[] TALKTYPES = {"", "shijie", "fujin", "siliao", "duiwu"};

	/**
	 * Collects every chat record whose command matches the channel, shown as nickname (or
	 * username) and text, into a popup a third of the screen high at the bottom. An empty channel
	 * shows the app name; a tap closes it.
	 */
	void showTalkView(int label) {
		if (label < 1 || label >= TALKTYPES.length)
			label = 1;
		String cmd = TALKTYPES[label];
		StringBuilder sb = new StringBuilder();
		synchronized (serverMmails) {
			for (int i = 0; i < serverMmails.size(); i++) {
				MMail amail = serverMmails.get(i);
				if (amail.mailcmd != null && amail.mailcmd.compareTo(cmd) == 0)
					sb.append(netnicknames.containsKey(amail.mfrom) ? netnicknames.get(amail.mfrom) : amail.mfrom).append(": ").append(amail.content).append("\n");
			}
		}
		TextView tv = new TextView(this);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(0xaa000000);
		tv.setPadding(20, 20, 20, 20);
		tv.setText(sb.length() > 0 ? sb.toString() : getString(R.string.app_name));
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				talkwindow.dismiss();
			}
		});
		if (talkwindow != null && talkwindow.isShowing())
			talkwindow.dismiss();
		talkwindow = new PopupWindow(tv, width, hight / 3);
		talkwindow.setBackgroundDrawable(toumingcolor);
		talkwindow.setOutsideTouchable(true);
		talkwindow.showAtLocation(mainroot, Gravity.BOTTOM, 0, 0);
	}

	// ======================================================== A. plumbing
	// 缺少的物品图片在后台取到 OnLineBookImgBitmap
	public void downloadResByStatus() {
		if (downloadprocessflag)
			return;
		boolean missing = false;
		for (int i = 0; i < OnLineBook1.size() && !missing; i++)
			for (int j = 0; j < TypeItemNum[i]; j++)
				if (OnLineBookImgBitmap[i][j] == null) {
					missing = true;
					break;
				}
		if (!missing)
			return;
		downloadprocessflag = true;
		new Thread() {
			public void run() {
				for (int i = 0; i < OnLineBook1.size(); i++)
					for (int j = 0; j < TypeItemNum[i]; j++)
						if (OnLineBookImgBitmap[i][j] == null)
							getBitmapById(OnLineBookId[i][j]);
				downloadprocessflag = false;
			}
		}.start();
	}

	/**
	 * Ends the whole process at once, without saving; the MD5 checks call it when a protected
	 * value no longer matches its digest.
	 */
	public void finishduetocheat() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	// 从关卡回来后重新登录, 取回服务器上的最新数据
	public void justlog() {
		connectServer();
	}

	public android.widget.ExpandableListView storelistview = null;
	View storeview = null;

	/**
	 * Each call flips between store and cockpit. The store view is built only on the first switch
	 * to the store.
	 */
	public void viewchangefuc(int mode) {
		// 切换视图: 主界面在商店和驻舱之间切换
		curshowstoreorzhucang = curshowstoreorzhucang == 0 ? 1 : 0;
		curpanelindex = mode;
		if (storeview == null && curshowstoreorzhucang == 0)
			initStoreView();
		if (storeview != null)
			storeview.setVisibility(curshowstoreorzhucang == 0 ? View.VISIBLE : View.GONE);
	}

	// 商店: 顶部商店图, 下面是物品目录; 点物品看详情和购买, 长按分享到朋友圈
	void initStoreView() {
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		ImageView shop = new ImageView(this);
		shop.setScaleType(ImageView.ScaleType.FIT_XY);
		shop.setImageBitmap(shopbitmap);
		l.addView(shop, new LinearLayout.LayoutParams(width, (int) (width / 1.809f)));
		storelistview = new android.widget.ExpandableListView(this);
		storelistview.setAdapter(mNewExpAdapter);
		storelistview.setBackgroundColor(0xcc000000);
		storelistview.setOnChildClickListener(new android.widget.ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(android.widget.ExpandableListView parent, View v, int g, int c, long id) {
				HashMap<String, Object> info = new HashMap<String, Object>();
				info.put("bdetail", OnLineBookDetail[g][c]);
				info.put("bprice", OnLineBookPrice[g][c]);
				info.put("bwriter", OnLineBookWriter[g][c]);
				info.put("btime", "" + SysDate);
				info.put("bchapter", OnLineBookRecentChapter[g][c]);
				cacheItemImg(OnLineBookImg[g][c]);
				DetailDialog.newInstance(MainActivity.this, 0, g, c, OnLineBookChildType[g][c], OnLineBookName[g][c], OnLineBookImg[g][c], "", info)
						.show(getFragmentManager(), "detaildialog");
				return true;
			}
		});
		storelistview.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
				// The list works with flat positions, so the position is turned into a packed
				// group/child pair and group rows are ignored.
				long p = storelistview.getExpandableListPosition(position);
				if (android.widget.ExpandableListView.getPackedPositionType(p) != android.widget.ExpandableListView.PACKED_POSITION_TYPE_CHILD)
					return false;
				final int g = android.widget.ExpandableListView.getPackedPositionGroup(p), c = android.widget.ExpandableListView.getPackedPositionChild(p);
				cacheItemImg(OnLineBookPath[g][c]);
				// 分享到哪里: 行号就是ShareDialog的sharetype
				new android.app.AlertDialog.Builder(MainActivity.this).setItems(R.array.sharetargets, new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface d, int which) {
						ShareDialog.newInstance(MainActivity.this, which, OnLineBookName[g][c], OnLineBookPath[g][c]).show(getFragmentManager(), "sharedialog");
					}
				}).show();
				return true;
			}
		});
		l.addView(storelistview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		storeview = l;
		// 盖在主界面上, 操作台以上 (mem_mainframes 在淡入前是透明的)
		mainroot.addView(l, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, amainlayheight));
	}

	// 物品图片是程序自带的: 放进图片缓存, 详情和分享从缓存取图
	void cacheItemImg(String path) {
		if (bitmapService.istheSameBitmap(path))
			return;
		try {
			InputStream is = MainActivity.class.getResourceAsStream(path);
			try {
				bitmapService.save(path, readAll(is));
			} finally {
				if (is != null)
					is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Id 7 opens preferences; 10 to 13 toggle guides, music, sound effects and effect level, then
	 * play the click sound and save. Other ids return without either.
	 */
	public void OptionMenuActById(int id) {
		switch (id) {
		case 7:
			startActivityForResult(new Intent(this, FragmentPreferences.class), CONFIG_REQUEST_CODE);
			break;
		case 10:
			xinshouyindaoflag = !xinshouyindaoflag;
			break;
		case 11:
			beijingyinyueflag = !beijingyinyueflag;
			if (mMediaPlayer != null) {
				float v = beijingyinyueflag ? MAX_VOL_VALUE : 0f;
				mMediaPlayer.setVolume(v, v);
			}
			break;
		case 12:
			yinxiaoflag = !yinxiaoflag;
			break;
		// The cycle is 1 to 0.5 to 0.2 to 1. A value of 0.4 from the preferences screen falls to
		// the last branch and becomes 1.
		case 13:
			// 特效: 高 -> 中 -> 低 -> 高
			if (gameeffect >= 1f)
				gameeffect = 0.5f;
			else if (gameeffect >= 0.5f)
				gameeffect = 0.2f;
			else
				gameeffect = 1f;
			break;
		default:
			return;
		}
		playMSound(15);
		saveConfig();
	}

	/**
	 * Uses app-specific external storage, falling back to internal files when there is none; the
	 * result always ends in "/".
	 */
	public String getTXTFILECREATEPath() {
		File dir = getExternalFilesDir(null);
		if (dir == null)
			dir = getFilesDir();
		return dir.getAbsolutePath() + "/";
	}

	// ---------- 本地保存: SharedPreferences "playerdata"
	static String intsToStr(int[] a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(a[i]);
		}
		return sb.toString();
	}

	/**
	 * Reverses intsToStr. Null or empty gives an empty array, and a non-numeric field throws
	 * NumberFormatException to the caller.
	 */
	static int[] strToInts(String s) {
		if (s == null || s.length() == 0)
			return new int[0];
		String[] f = s.split(",");
		int[] rs = new int[f.length];
		for (int i = 0; i < f.length; i++)
			rs[i] = Integer.valueOf(f[i].trim());
		return rs;
	}

	/**
	 * Joins with no separator, so each entry is expected to be one character; LoadPlayerLocal
	 * splits the saved text back one character at a time.
	 */
	static String listToStr(ArrayList<String> l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.size(); i++)
			sb.append(l.get(i));
		return sb.toString();
	}

	/**
	 * The order here must match profileValues and setProfileValues index by index, so a new field
	 * needs all three changed together.
	 */
	static final String[] PROFILEFIELDS = {"cur_name", "cur_nickyname", "cur_password", "real_email", "hammer_email", "mhappycode", "curmoney",
			"cur_ranliao", "cur_hp", "cur_Exp", "cur_Person", "cur_Head", "headsysindexstr", "cur_ZoneId", "cur_CatId", "cur_Company", "cur_Address",
			"cur_Tel", "cur_MobiTel", "cur_fax", "cur_postcode", "cur_Oicq", "cur_Msn", "cur_Memo", "VipDate", "SysDate", "daytaskover", "myhaoyoustr"};

	String[] profileValues() {
		return new String[]{cur_name, cur_nickyname, cur_password, real_email, hammer_email, mhappycode, curmoney, cur_ranliao, cur_hp, cur_Exp,
				cur_Person, cur_Head, headsysindexstr, cur_ZoneId, cur_CatId, cur_Company, cur_Address, cur_Tel, cur_MobiTel, cur_fax, cur_postcode,
				cur_Oicq, cur_Msn, cur_Memo, VipDate, SysDate, daytaskover, myhaoyoustr};
	}

	void setProfileValues(String[] v) {
		cur_name = v[0];
		cur_nickyname = v[1];
		cur_password = v[2];
		real_email = v[3];
		hammer_email = v[4];
		mhappycode = v[5];
		curmoney = v[6];
		cur_ranliao = v[7];
		cur_hp = v[8];
		cur_Exp = v[9];
		cur_Person = v[10];
		cur_Head = v[11];
		headsysindexstr = v[12];
		cur_ZoneId = v[13];
		cur_CatId = v[14];
		cur_Company = v[15];
		cur_Address = v[16];
		cur_Tel = v[17];
		cur_MobiTel = v[18];
		cur_fax = v[19];
		cur_postcode = v[20];
		cur_Oicq = v[21];
		cur_Msn = v[22];
		cur_Memo = v[23];
		VipDate = v[24];
		SysDate = v[25];
		daytaskover = v[26];
		myhaoyoustr = v[27];
	}

	// 玩家拥有的一切保存到本地, 重新启动时读回
	public void SavePlayerLocal() {
		SharedPreferences.Editor ed = getSharedPreferences("playerdata", MODE_PRIVATE).edit();
		String[] v = profileValues();
		for (int i = 0; i < PROFILEFIELDS.length; i++)
			ed.putString(PROFILEFIELDS[i], v[i]);
		ed.putBoolean("created", true);
		ed.putBoolean("isvipflag", isvipflag);
		ed.putInt("onlinetime", onlinetime);
		ed.putString("personhaogan", intsToStr(personhaogan));
		ed.putString("dayhitmosternum", intsToStr(dayhitmosternum));
		ed.putString("daytaskdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		StringBuilder tj = new StringBuilder();
		for (int i = 0; i < tujian.length; i++)
			tj.append(intsToStr(tujian[i])).append(';');
		ed.putString("tujian", tj.toString());
		ed.commit();
		RefreshMyWuPinLocal();
		RefreshMyWuQiLocal();
		RefreshMyTasks();
		RefreshMyTaskItemandCompleteEvent();
		refreshMyDNPCLocal();
	}

	/**
	 * Missing keys keep the current in-memory values, because those are passed as defaults. On the
	 * first run a new player is created and saved instead.
	 */
	public void LoadPlayerLocal() {
		SharedPreferences sp = getSharedPreferences("playerdata", MODE_PRIVATE);
		if (!sp.getBoolean("created", false)) {
			createNewPlayer();
			SavePlayerLocal();
			return;
		}
		String[] v = profileValues();
		for (int i = 0; i < PROFILEFIELDS.length; i++)
			v[i] = sp.getString(PROFILEFIELDS[i], v[i]);
		setProfileValues(v);
		String[] m = memValues();
		for (int i = 0; i < WUQIFIELDS.length; i++)
			m[i] = sp.getString(WUQIFIELDS[i], m[i]);
		setMemValues(m);
		isvipflag = sp.getBoolean("isvipflag", false);
		onlinetime = sp.getInt("onlinetime", 0);
		int[] hg = strToInts(sp.getString("personhaogan", ""));
		for (int i = 0; i < hg.length && i < personhaogan.length; i++)
			personhaogan[i] = hg[i];
		int[] dh = strToInts(sp.getString("dayhitmosternum", ""));
		for (int i = 0; i < dh.length && i < dayhitmosternum.length; i++)
			dayhitmosternum[i] = dh[i];
		String[] tj = sp.getString("tujian", "").split(";");
		for (int i = 0; i < tj.length && i < tujian.length; i++) {
			int[] row = strToInts(tj[i]);
			for (int k = 0; k < row.length && k < tujian[i].length; k++)
				tujian[i][k] = row[k];
		}
		// 新的一天: 每日任务和打怪计数重新开始
		if (!new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(sp.getString("daytaskdate", ""))) {
			daytaskover = "";
			for (int i = 0; i < dayhitmosternum.length; i++)
				dayhitmosternum[i] = 0;
		}
		// Level is recomputed from exp rather than read, so it cannot disagree with cur_Exp.
		curlevelint = getLevelFromExp(getcurjingyan())[0];
		cur_level = "" + curlevelint;
		synchronized (myItem) {
			for (int c = 0; c <= 5; c++)
				strToItems(sp.getString("items" + c, ""), getCangku(c));
		}
		mTaskItems.clear();
		String ti = sp.getString("mTaskItems", "");
		// mTaskItems is saved as one character per item, so it is rebuilt character by character.
		for (int i = 0; i < ti.length(); i++)
			mTaskItems.add(ti.substring(i, i + 1));
		strToTasks(sp.getString("allTasks", ""));
		strToEvents(sp.getString("mEvents", ""));
		strToHeroes(sp.getString("dnpc", ""), DNPC);
		strToHeroes(sp.getString("dnpc_t", ""), DNPC_T);
		// At least one hero is always kept, and it is marked to fight, so duiSeq can point at
		// index 0.
		if (DNPC.size() == 0) {
			NpcHero h = new NpcHero(0, 0, 0);
			h.npc_chuzhan = true;
			DNPC.add(h);
		}
		initTeamAndSkills();
		// The digests are regenerated from the loaded values, so the MD5Check that follows
		// compares against what was just loaded.
		cur_email = real_email + "#" + hammer_email;
		generateMD5Check();
	}

	/**
	 * Picks up to four fighting heroes in list order for duiSeq, falling back to hero 0, and then
	 * rebuilds the skills and the Tianfuwuqi for the current person.
	 */
	void initTeamAndSkills() {
		ArrayList<Integer> seq = new ArrayList<Integer>();
		for (int i = 0; i < DNPC.size() && seq.size() < 4; i++)
			if (DNPC.get(i).npc_chuzhan)
				seq.add(i);
		if (seq.size() == 0)
			seq.add(0);
		duiSeq = new int[seq.size()];
		for (int i = 0; i < duiSeq.length; i++)
			duiSeq[i] = seq.get(i);
		mSkill = new Skill();
		mSkill.refreshSkill();
		mTFWQ = new Tianfuwuqi(cur_Person);
	}

	// 新玩家: 最简单的开始状态
	void createNewPlayer() {
		cur_name = "player" + (System.currentTimeMillis() % 100000);
		cur_nickyname = cur_name;
		hammer_email = "1000";
		curmoney = "100";
		cur_ranliao = "100";
		cur_Exp = "0";
		curlevelint = 1;
		cur_level = "1";
		cur_Person = "0010";
		cur_Head = "";
		headsysindexstr = "0";
		// Weapon '1' and armour 'H' at level '0' with full durability; getNaiJiuMax(0) is 10,
		// stored as character 10 + 48, which is ':'.
		setMemValues(new String[]{"1", "0", "" + (char) (getNaiJiuMax(0) + 48), "0", "0", "0", "H", "0", "" + (char) (getNaiJiuMax(0) + 48), "0", "0",
				"0", "10", "10", "100", "5", "80", "5"});
		int[] w = equipValue("1", "0"), h = equipValue("H", "0");
		// Adds the starting equipment's bonuses to the base stats. Weapon k=0 adds {10,0,0,0,2,1}
		// and armour k=0 adds {0,8,30,1,0,0}, giving attack 20, defence 18, life 130, dodge 6, hit
		// 82 and critical 6; life starts full at 130.
		addShuXing(w, 1);
		addShuXing(h, 1);
		cur_hp = mem_hp;
		synchronized (myItem) {
			for (int c = 0; c <= 5; c++)
				getCangku(c).clear();
		}
		addToBeiBao(new String[]{"{", "|", "s", "W"}, new int[]{10, 5, 3, 1});
		allTasks.clear();
		MTask main = new MTask();
		try {
			// The main task is created with complete = -1, and so is the special task below; a
			// failure to create the special one is logged and it is left out.
			main.CreateTask(1, 1, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		main.ismaintask = true;
		main.complete = -1;
		allTasks.add(main);
		try {
			MTask special = new MTask();
			special.CreateTask(0, 1, 1);
			special.complete = -1;
			allTasks.add(special);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mEvents.clear();
		mTaskItems.clear();
		DNPC.clear();
		DNPC_T.clear();
		NpcHero hero = new NpcHero(0, 0, 0);
		hero.npc_chuzhan = true;
		DNPC.add(hero);
		initTeamAndSkills();
		cur_email = real_email + "#" + hammer_email;
		generateMD5Check();
	}

	// ======================================================== B. geometry
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// ======================================================== C. player, currencies
	public int getcurnengliang() {
		try {
			return Integer.valueOf(hammer_email);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getcurjingyan() {
		try {
			return Integer.valueOf(cur_Exp);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int[] getMyLevelAndVip() {
		return new int[]{curlevelint, isvipflag ? 1 : 0};
	}

	/**
	 * Exp is clamped at 0. Each level gained adds 5 attack, 3 defence and 20 life and refills
	 * life; for example 900 + 200 exp moves from level 1 to level 2.
	 */
	public void refreshExpByadd(int exp) {
		int curexp = getcurjingyan() + exp;
		if (curexp < 0)
			curexp = 0;
		cur_Exp = "" + curexp;
		int newlevel = getLevelFromExp(curexp)[0];
		if (newlevel > curlevelint) {
			// 升级: 属性成长, 血加满
			int d = newlevel - curlevelint;
			mem_atk = "" + (Integer.valueOf(mem_atk) + 5 * d);
			mem_def = "" + (Integer.valueOf(mem_def) + 3 * d);
			mem_hp = "" + (Integer.valueOf(mem_hp) + 20 * d);
			cur_hp = mem_hp;
			lastlevel = true;
		}
		curlevelint = newlevel;
		cur_level = "" + newlevel;
		oktosubmitinfo = true;
		SavePlayerLocal();
		// 在主界面升级: 显示升级对话框 (外部世界由 AnimView 自己处理 lastlevel)
		if (lastlevel && isonMainActivity && !isstartloading) {
			lastlevel = false;
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						ShengJiDialog.newInstance(MainActivity.this).show(getFragmentManager(), "shengjidialog");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void refreshJingyanByAdd(int exp) {
		refreshExpByadd(exp);
	}

	/**
	 * Checks the digests before touching energy, clamps the result at 0, rebuilds cur_email and
	 * refreshes the digests so the next check passes.
	 */
	public void refreshNengliangByadd(int delta) {
		if (!MD5Check()) {
			ToastUtils.show(this, R.string.cheatgot);
			finishduetocheat();
			return;
		}
		int v = getcurnengliang() + delta;
		if (v < 0)
			v = 0;
		hammer_email = "" + v;
		cur_email = real_email + "#" + hammer_email;
		generateMD5Check();
		oktosubmitinfo = true;
		SavePlayerLocal();
	}

	/**
	 * Same pattern as refreshNengliangByadd, for coins; coin text that is not a number is treated
	 * as 0.
	 */
	public void refreshjb(int delta) {
		if (!MD5Check()) {
			ToastUtils.show(this, R.string.cheatgot);
			finishduetocheat();
			return;
		}
		int v = 0;
		try {
			v = Integer.valueOf(curmoney);
		} catch (NumberFormatException e) {
		}
		v += delta;
		if (v < 0)
			v = 0;
		curmoney = "" + v;
		generateMD5Check();
		oktosubmitinfo = true;
		SavePlayerLocal();
	}

	public void RefreshMemberinfo() {
		LoadPlayerLocal();
		refreshHeadBitmap();
	}

	public void RefreshMyHaoGan() {
		SharedPreferences.Editor ed = getSharedPreferences("playerdata", MODE_PRIVATE).edit();
		ed.putString("personhaogan", intsToStr(personhaogan));
		ed.putString("cur_ranliao", cur_ranliao);
		ed.commit();
		oktosubmitinfo = true;
		refreshPersonTalk((MengListFragment) getSupportFragmentManager().findFragmentById(menuframe.getId()));
	}

	// 侧滑菜单的人物: 好感大于0的才有话说
	void refreshPersonTalk(MengListFragment mf) {
		if (mf != null)
			for (int i = 0; i < mf.persontalkflag.length; i++)
				mf.persontalkflag[i] = personhaogan[i] > 0 ? 1 : 0;
	}

	public int myinfoshowindex = 0;
	public String myinfoshowstr = "";

	/**
	 * Rotates through four values: t % 4 selects level, energy, coins or fuel, for example t = 6
	 * shows coins.
	 */
	public void changemyinfobytime(int t) {
		// 轮流显示我的数值: 等级, 能量, 金币, 燃料
		myinfoshowindex = t % 4;
		switch (myinfoshowindex) {
		case 0:
			myinfoshowstr = "LV." + curlevelint;
			break;
		case 1:
			myinfoshowstr = getString(R.string.item_nengliang) + ":" + hammer_email;
			break;
		case 2:
			myinfoshowstr = getString(R.string.m_moneystr) + ":" + curmoney;
			break;
		default:
			myinfoshowstr = cur_ranliao;
			break;
		}
	}

	/**
	 * Accepts only built-in heads 0 to 8; index 9 (custom) comes through HEAD_REQUEST_CODE
	 * instead.
	 */
	public void ChangeHeadImageBySysImg(int index) {
		if (index < 0 || index > 8)
			return;
		headsysindexstr = "" + index;
		Bitmap bm = getImageFromAssert(this, MEM_HEAD_PATHS[index], 1);
		if (bm != null)
			setHeadBitmap(bm);
		SavePlayerLocal();
		oktosubmitinfo = true;
	}

	public void ProcessSelfHead() {
		// 自己的头像: 图片编辑界面返回 HEAD_REQUEST_CODE 和 filepath
		startActivityForResult(new Intent(this, ImageEditActivity.class), HEAD_REQUEST_CODE);
	}

	/**
	 * Produces eighteen comma-separated values, with the two durabilities last at positions 16 and
	 * 17.
	 */
	public String attachShuXing() {
		// '$'之后是发送者的属性, 顺序同 GetMemShuXingOL
		return "$" + mem_wuqi + "," + mem_wuqilevel + "," + mem_wuqislot1 + "," + mem_wuqislot2 + "," + mem_wuqislot3 + ","
				+ mem_hujia + "," + mem_hujialevel + "," + mem_hujiaslot1 + "," + mem_hujiaslot2 + "," + mem_hujiaslot3 + ","
				+ mem_atk + "," + mem_def + "," + mem_hp + "," + mem_sb + "," + mem_mz + "," + mem_bj + "," + mem_wuqinaijiu + "," + mem_hujianaijiu;
	}

	/**
	 * Always returns eighteen entries, "0" where s has none; a leading '$' is dropped and extra
	 * parts are ignored.
	 */
	public static String[] GetMemShuXingOL(String s) {
		String[] rs = new String[18];
		for (int i = 0; i < rs.length; i++)
			rs[i] = "0";
		if (s == null)
			return rs;
		if (s.startsWith("$"))
			s = s.substring(1);
		String[] parts = s.split(",");
		for (int i = 0; i < parts.length && i < rs.length; i++)
			rs[i] = parts[i];
		return rs;
	}

	// 70进制的数字, 不含 & $ #
	public static final String JINZHI70 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz!%()*+-=@";

	/**
	 * Clamps to 0..4899 and writes two digits, for example 75 becomes "15" (75 / 70 = 1, 75 % 70 =
	 * 5).
	 */
	public static String get70jinzhibyintless4969(int v) {
		if (v < 0)
			v = 0;
		if (v > 70 * 70 - 1)
			v = 70 * 70 - 1;
		return "" + JINZHI70.charAt(v / 70) + JINZHI70.charAt(v % 70);
	}

	/**
	 * Lowercase hex of the UTF-8 MD5, two digits per byte; it returns "" if the digest cannot be
	 * made.
	 */
	public static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				String h = Integer.toHexString(b[i] & 0xff);
				if (h.length() == 1)
					sb.append('0');
				sb.append(h);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Holds md5lock so that a digest refresh in progress on another thread cannot be seen half
	 * done.
	 */
	public boolean MD5Check() {
		// 和 LaohujiView 一样: 受保护的数值与保存的MD5比较
		synchronized (md5lock) {
			return hammer_email_md5.equals(md5(hammer_email)) && curmoney_md5.equals(md5(curmoney))
					&& buyitemtotalprice_md5.equals(md5("" + buyitemtotalprice)) && chargemoney_md5.equals(md5("" + chargemoney));
		}
	}

	final Object md5lock = new Object();

	public void generateMD5Check() {
		synchronized (md5lock) {
			hammer_email_md5 = md5(hammer_email);
			curmoney_md5 = md5(curmoney);
			buyitemtotalprice_md5 = md5("" + buyitemtotalprice);
			chargemoney_md5 = md5("" + chargemoney);
		}
	}

	// ======================================================== D. team
	public static void refreshMyDNPCLocal() {
		// 出战的英雄按队伍顺序组成 duiSeq (最多4个)
		ArrayList<Integer> seq = new ArrayList<Integer>();
		for (int i = 0; i < DNPC.size() && seq.size() < 4; i++)
			if (DNPC.get(i).npc_chuzhan)
				seq.add(i);
		if (seq.size() == 0)
			seq.add(0);
		int[] ds = new int[seq.size()];
		for (int i = 0; i < ds.length; i++)
			ds[i] = seq.get(i);
		duiSeq = ds;
		if (mMainContext != null) {
			SharedPreferences.Editor ed = mMainContext.getSharedPreferences("playerdata", Context.MODE_PRIVATE).edit();
			ed.putString("dnpc", heroesToStr(DNPC));
			ed.putString("dnpc_t", heroesToStr(DNPC_T));
			ed.commit();
		}
	}

	/**
	 * Each hero becomes "id,type,exp,flag;" with flag 1 for fighting.
	 */
	static String heroesToStr(ArrayList<NpcHero> heroes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < heroes.size(); i++) {
			NpcHero h = heroes.get(i);
			sb.append(h.npcid).append(',').append(h.npclivetype).append(',').append(h.npc_exp).append(',').append(h.npc_chuzhan ? 1 : 0).append(';');
		}
		return sb.toString();
	}

	/**
	 * Records with fewer than four fields are skipped; a non-numeric field throws
	 * NumberFormatException to the caller.
	 */
	static void strToHeroes(String s, ArrayList<NpcHero> heroes) {
		heroes.clear();
		if (s == null)
			return;
		String[] hs = s.split(";");
		for (int i = 0; i < hs.length; i++) {
			String[] f = hs[i].split(",");
			if (f.length < 4)
				continue;
			NpcHero h = new NpcHero(Integer.valueOf(f[0]), Integer.valueOf(f[1]), Integer.valueOf(f[2]));
			h.npc_chuzhan = f[3].equals("1");
			heroes.add(h);
		}
	}

	// ======================================================== E. items
	public static String getNameById(String id) {
		String rs = "";
		if (OnLineBookId != null && OnLineBookName != null) {
			for (int i = 0; i < OnLineBook1.size(); i++) {
				for (int j = 0; j < OnLineBookId[i].length; j++) {
					if (OnLineBookId[i][j] != null && OnLineBookId[i][j].compareTo(id) == 0) {
						rs = OnLineBookName[i][j];
						return rs;
					}
				}
			}
		}
		return rs;
	}

	// ---------- 物品目录: [组][子项], 编号 "p"+类型字符
	public static final String WUQITYPES = "123456789:;<=>";
	public static final String HUJIATYPES = "HIJKLMNOP";
	public static final String BAOSHITYPES = "abcdefghijklmnopqr";
	public static final int MAX_CATALOG_CHILD = 32;
	static final String[] WUQINAMES = {"铁剑", "钢剑", "火焰剑", "寒冰剑", "雷霆剑", "破军刀", "龙牙刀", "星辰枪", "神威炮", "裂空炮", "天罚枪", "灭世刀", "混沌剑", "创世炮"};
	static final String[] HUJIANAMES = {"布甲", "皮甲", "锁子甲", "铁甲", "钢甲", "秘银甲", "龙鳞甲", "星辰甲", "神威甲"};
	static final int[] BAOSHIPLUS = {8, 6, 30, 2, 3, 2};
	int[][] catalogcount;

	/**
	 * Appends at the next free child of group g, so a group can hold at most MAX_CATALOG_CHILD
	 * items. The picture path uses the character code, for example '{' gives
	 * "/assets/item/123.png".
	 */
	void addCatalogItem(int g, char type, String name, String childtype, String detail, int price, String pinzhi, String state) {
		int c = TypeItemNum[g];
		TypeItemNum[g]++;
		OnLineBookId[g][c] = "p" + type;
		OnLineBookName[g][c] = name;
		OnLineBookChildType[g][c] = childtype;
		OnLineBookDetail[g][c] = detail;
		OnLineBookPrice[g][c] = "" + price;
		OnLineBookWriter[g][c] = pinzhi;
		OnLineBookState[g][c] = state;
		OnLineBookImg[g][c] = "/assets/item/" + (int) type + ".png";
		OnLineBookPath[g][c] = OnLineBookImg[g][c];
		OnLineBookRecentChapter[g][c] = "0";
		mOLBookInfo[g][c] = new OnLineBookInfo();
	}

	/**
	 * Builds six groups in a fixed order (equipment, gems, energy, potions, bags, materials).
	 * Every slot is pre-filled with "" or "none", so lookups never meet null strings.
	 */
	void initItemCatalog() {
		String[] groups = {getString(R.string.item_equip), getString(R.string.item_fushi), getString(R.string.item_nengliang),
				getString(R.string.item_yaoshui), getString(R.string.item_fudai), getString(R.string.item_cailiao)};
		int gn = groups.length;
		OnLineBook1.clear();
		for (int i = 0; i < gn; i++)
			OnLineBook1.add(groups[i]);
		TypeItemNum = new int[gn];
		OnLineBookId = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookName = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookChildType = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookDetail = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookPrice = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookWriter = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookState = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookImg = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookPath = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookRecentChapter = new String[gn][MAX_CATALOG_CHILD];
		OnLineBookImgBitmap = new Bitmap[gn][MAX_CATALOG_CHILD];
		mOLBookInfo = new OnLineBookInfo[gn][MAX_CATALOG_CHILD];
		String[][][] all = {OnLineBookId, OnLineBookName, OnLineBookChildType, OnLineBookDetail, OnLineBookPrice, OnLineBookWriter,
				OnLineBookState, OnLineBookRecentChapter};
		for (int k = 0; k < all.length; k++)
			for (int i = 0; i < gn; i++)
				java.util.Arrays.fill(all[k][i], "");
		for (int i = 0; i < gn; i++) {
			java.util.Arrays.fill(OnLineBookImg[i], "none");
			java.util.Arrays.fill(OnLineBookPath[i], "none");
		}
		String[] pinzhi = {getString(R.string.item_pinzhiyouxiu), getString(R.string.item_pinzhizhuoyue), getString(R.string.item_pinzhijiechu),
				getString(R.string.item_pinzhiwanmei)};
		// 装备: 说明/需要等级/最大耐久/
		String wuqi = getString(R.string.item_wuqi), zhuangjia = getString(R.string.item_zhuangjia);
		// Weapon k: required level 5k + 1, durability 10 + 2k, price 2 + 2k, quality by k / 4, VIP
		// from k = 12. For example k = 3 gives "name/16/16/" at price 8.
		for (int k = 0; k < WUQITYPES.length(); k++)
			addCatalogItem(0, WUQITYPES.charAt(k), WUQINAMES[k], wuqi, WUQINAMES[k] + "/" + (k * 5 + 1) + "/" + getNaiJiuMax(k) + "/",
					2 + k * 2, pinzhi[Math.min(3, k / 4)], k >= 12 ? "VIP" : "");
		for (int k = 0; k < HUJIATYPES.length(); k++)
			addCatalogItem(0, HUJIATYPES.charAt(k), HUJIANAMES[k], zhuangjia, HUJIANAMES[k] + "/" + (k * 5 + 1) + "/" + getNaiJiuMax(k) + "/",
					2 + k * 2, pinzhi[Math.min(3, k / 3)], "");
		// 宝石: 6种 x 3级, 名称中的数字是等级, 最高级带 item_fushimaxlevel
		String fushi = getString(R.string.item_fushi);
		int[] baoshinames = {R.string.item_hongbaoshi, R.string.item_huangbaoshi, R.string.item_heibaoshi, R.string.item_maoyanshi,
				R.string.item_huyanshi, R.string.item_zumulv};
		// Gem character index is kind * 3 + level - 1, for example kind 1 level 2 gives index 4,
		// 'e'; price is 2 * level squared and the required level is 10 * (level - 1) + 1.
		for (int k = 0; k < 6; k++)
			for (int l = 1; l <= 3; l++) {
				String nm = getString(baoshinames[k]) + l + (l == 3 ? getString(R.string.item_fushimaxlevel) : "");
				addCatalogItem(1, BAOSHITYPES.charAt(k * 3 + l - 1), nm, fushi, nm + "/" + ((l - 1) * 10 + 1) + "/", l * l * 2, "", "");
			}
		// 能量: 晶华与能量包
		String nlbao = getString(R.string.item_nengliangbao);
		addCatalogItem(2, '{', getString(R.string.item_nengliangjinghua), getString(R.string.item_nengliangjinghua),
				getString(R.string.item_nengliangjinghua) + "/1/", 1, "", "");
		int[] baonames = {R.string.item_nengliangbaoxiao, R.string.item_nengliangbaozhong, R.string.item_nengliangbaoda, R.string.item_nengliangbaoteda};
		int[] baoprices = {1, 4, 7, 34};
		for (int k = 0; k < 4; k++)
			addCatalogItem(2, "WXYZ".charAt(k), getString(baonames[k]), nlbao + getString(baonames[k]), getString(baonames[k]) + "/1/", baoprices[k], "", "");
		// 药水
		String yaoshui = getString(R.string.item_yaoshui);
		addCatalogItem(3, 's', getString(R.string.item_lifepotionsmall), yaoshui, getString(R.string.item_lifepotionsmall) + "/1/", 1, "", "");
		addCatalogItem(3, 't', getString(R.string.item_lifepotionbig), yaoshui, getString(R.string.item_lifepotionbig) + "/10/", 3, "", "");
		// 福袋: 子类型就是福袋名
		int[] fudais = {R.string.item_xinshoufudai, R.string.item_warriorfudai, R.string.item_xingyunfudai, R.string.item_wangzhefudai,
				R.string.item_zhizunfudai, R.string.item_zhizunxinshoufudai};
		String fudaichars = "[]^_`}";
		for (int k = 0; k < fudais.length; k++)
			addCatalogItem(4, fudaichars.charAt(k), getString(fudais[k]), getString(R.string.item_fudai) + getString(fudais[k]),
					getString(fudais[k]) + "/1/", 3 + k * 3, "", k >= 4 ? "VIP" : "");
		// 材料: 小喇叭, 合成符, 修复用的润物精露('|')
		String cailiao = getString(R.string.item_cailiao);
		addCatalogItem(5, 'x', getString(R.string.item_xiaolaba), cailiao, getString(R.string.item_xiaolaba) + "/1/", 1, "", "");
		addCatalogItem(5, 'y', getString(R.string.item_dijihechengfu), cailiao, getString(R.string.item_dijihechengfu) + "/1/", 2, "", "");
		addCatalogItem(5, 'z', getString(R.string.item_gaojihechengfu), cailiao, getString(R.string.item_gaojihechengfu) + "/10/", 5, "", "");
		addCatalogItem(5, '|', getString(R.string.item_runwujinglu), cailiao, getString(R.string.item_runwujinglu) + "/1/", 1, "", "");
		// 矿石: 老虎机的图案 q..} 中的 u v w
		String[] kuangshi = {"初级矿石", "中级矿石", "高级矿石"};
		for (int k = 0; k < 3; k++)
			addCatalogItem(5, "uvw".charAt(k), kuangshi[k], cailiao, kuangshi[k] + "/1/", k + 1, "", "");
		// 商店目录: 购买时 getChild(组, 物品) 取所选的物品
		ArrayList<HashMap<String, String>> zu = new ArrayList<HashMap<String, String>>();
		ArrayList<ArrayList<HashMap<String, String>>> wu = new ArrayList<ArrayList<HashMap<String, String>>>();
		for (int i = 0; i < gn; i++) {
			HashMap<String, String> g = new HashMap<String, String>();
			g.put("name", groups[i]);
			zu.add(g);
			ArrayList<HashMap<String, String>> c = new ArrayList<HashMap<String, String>>();
			for (int j = 0; j < TypeItemNum[i]; j++) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("name", OnLineBookName[i][j]);
				c.add(m);
			}
			wu.add(c);
		}
		String[] from = {"name"};
		int[] to = {android.R.id.text1};
		mNewExpAdapter = new android.widget.SimpleExpandableListAdapter(this, zu, android.R.layout.simple_expandable_list_item_1, from, to, wu,
				android.R.layout.simple_list_item_1, from, to);
	}

	/**
	 * For example k = 13 gives 36, stored as character 84 in the durability fields.
	 */
	static int getNaiJiuMax(int k) {
		return 10 + k * 2;
	}

	/**
	 * The first pass wants an exact name and the second a prefix, so a gem name without its
	 * max-level suffix still matches. "p0" comes back when nothing does.
	 */
	public String getIdByName(String name) {
		// 名称 -> "p"+类型; 没有完全相同的就找以它开头的(满级宝石名后面带标记)
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; i < OnLineBook1.size(); i++)
				for (int j = 0; j < TypeItemNum[i]; j++)
					if (pass == 0 ? OnLineBookName[i][j].equals(name) : (name.length() > 0 && OnLineBookName[i][j].startsWith(name)))
						return OnLineBookId[i][j];
		return "p0";
	}

	public String getImagePathById(String id) {
		int[] gc = getGroupChildById(id);
		if (gc[0] != -1 && gc[1] != -1)
			return OnLineBookImg[gc[0]][gc[1]];
		return "none";
	}

	/**
	 * Returns {-1, -1} for an unknown id; the first match in group-then-child order wins.
	 */
	public static int[] getGroupChildById(String id) {
		int[] rs = new int[]{-1, -1};
		if (OnLineBookId != null) {
			for (int i = 0; i < OnLineBook1.size(); i++) {
				for (int j = 0; j < OnLineBookId[i].length; j++) {
					if (OnLineBookId[i][j] != null && OnLineBookId[i][j].compareTo(id) == 0) {
						rs[0] = i;
						rs[1] = j;
						return rs;
					}
				}
			}
		}
		return rs;
	}

	/**
	 * Takes either a bare type or a "p"-prefixed id and returns the group name, or "" when
	 * unknown.
	 */
	public String getTypeByitemtype(String type) {
		String id = type.startsWith("p") && type.length() > 1 ? type : "p" + type;
		int[] gc = getGroupChildById(id);
		if (gc[0] == -1)
			return "";
		return OnLineBook1.get(gc[0]);
	}

	/**
	 * Tries the stored bitmap, then the image cache, then decoding the path at 60 pixels. The
	 * result, even null, is stored for the next call.
	 */
	public Bitmap getBitmapById(String id) {
		int[] gc = getGroupChildById(id);
		if (gc[0] == -1 || gc[1] == -1)
			return null;
		Bitmap bm = OnLineBookImgBitmap[gc[0]][gc[1]];
		if (bm == null || bm.isRecycled()) {
			String path = OnLineBookImg[gc[0]][gc[1]];
			bm = bitmapService.find(path, 60);
			if (bm == null)
				bm = returnBitMap(path, 60);
			OnLineBookImgBitmap[gc[0]][gc[1]] = bm;
		}
		return bm;
	}

	static boolean isEquipType(String type) {
		return type.length() == 1 && (WUQITYPES.indexOf(type.charAt(0)) != -1 || HUJIATYPES.indexOf(type.charAt(0)) != -1);
	}

	/**
	 * "pX" gives "X"; anything else comes back unchanged, and null gives "".
	 */
	static String bareType(String id) {
		if (id != null && id.length() == 2 && id.charAt(0) == 'p')
			return id.substring(1);
		return id == null ? "" : id;
	}

	/**
	 * Weapon k gives attack 10 + 8k, dodge k / 3, hit 2 + k and critical 1 + k / 2, for example k
	 * = 5 gives {50,0,0,1,7,3}. Armour k gives defence 8 + 6k, life 30 + 20k and dodge 1 + k / 2.
	 */
	public int[] getEquipShuXinById(String id) {
		// 攻击, 防御, 生命, 闪避, 命中, 暴击
		String t = bareType(id);
		if (t.length() != 1)
			return null;
		int k = WUQITYPES.indexOf(t.charAt(0));
		if (k != -1)
			return new int[]{10 + k * 8, 0, 0, k / 3, 2 + k, 1 + k / 2};
		k = HUJIATYPES.indexOf(t.charAt(0));
		if (k != -1)
			return new int[]{0, 8 + k * 6, 30 + k * 20, 1 + k / 2, 0, 0};
		return null;
	}

	public int getNaiJiuById(String id) {
		String t = bareType(id);
		if (t.length() != 1)
			return 0;
		int k = WUQITYPES.indexOf(t.charAt(0));
		if (k == -1)
			k = HUJIATYPES.indexOf(t.charAt(0));
		return k == -1 ? 0 : getNaiJiuMax(k);
	}

	/**
	 * For example 'e' is index 4, so kind 1, level 2, giving {"1", "+12"}.
	 */
	public String[] getbaoshiplus(String slot) {
		// 宝石: 加成的属性行 (0..5) 和显示的文字; 空槽或不是宝石: "99"
		String t = bareType(slot);
		int k = t.length() == 1 ? BAOSHITYPES.indexOf(t.charAt(0)) : -1;
		if (k == -1)
			return new String[]{"99", ""};
		int kind = k / 3, level = k % 3 + 1;
		return new String[]{"" + kind, "+" + (BAOSHIPLUS[kind] * level)};
	}

	/**
	 * Turns the gem's text into a six-entry stat array with the bonus on its row; an empty slot
	 * gives all zeros.
	 */
	int[] getBaoshiValue(String slot) {
		int[] rs = new int[6];
		String[] plus = getbaoshiplus(slot);
		int row = Integer.valueOf(plus[0]);
		if (row >= 0 && row < 6)
			rs[row] = Integer.valueOf(plus[1].substring(1));
		return rs;
	}

	/**
	 * For example level 3 gives 100 + 30 + 18 = 148, meaning 148 percent of the base stats.
	 */
	public int getLevelUpEffect(int level) {
		// 强化等级的百分比: 0级100, 每级+10再加平方项
		if (level < 0)
			level = 0;
		return 100 + 10 * level + 2 * level * level;
	}

	/**
	 * Essence needed for the next level: (level + 1) times 3 for weapons or 2 for armour, for
	 * example level '2' needs 9 or 6.
	 */
	public int getJinghuaNeedByLevel(String level, boolean hujia) {
		int l = (level == null || level.length() == 0) ? 0 : level.charAt(0) - 48;
		if (l < 0)
			l = 0;
		return (l + 1) * (hujia ? 2 : 3);
	}

	// ---------- 背包 (仓库0) 和五个仓库
	public ArrayList<PItem> getCangku(int cangkuid) {
		switch (cangkuid) {
		case 1:
			return myItem1;
		case 2:
			return myItem2;
		case 3:
			return myItem3;
		case 4:
			return myItem4;
		case 5:
			return myItem5;
		default:
			return myItem;
		}
	}

	static int itemNum(PItem p) {
		try {
			return Integer.valueOf(p.num);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 放进一个列表需要的新格子数 (装备不叠加)
	int needSlots(ArrayList<PItem> list, String type, int num) {
		if (isEquipType(type))
			return num;
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).type.equals(type))
				return 0;
		return 1;
	}

	/**
	 * Equipment is added one PItem per unit, and its num holds the enhancement level; other items
	 * are added to an existing stack when there is one.
	 */
	void putItem(ArrayList<PItem> list, String type, int num, PItem src) {
		int[] gc = getGroupChildById("p" + type);
		String img = (gc[0] != -1) ? OnLineBookImg[gc[0]][gc[1]] : "none";
		if (isEquipType(type)) {
			for (int k = 0; k < num; k++) {
				if (src != null)
					list.add(new PItem(type, src.num, img, src.bangding, src.naijiu));
				else
					list.add(new PItem(type, "0", img, "0", "" + getNaiJiuById(type)));
			}
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			PItem p = list.get(i);
			if (p.type.equals(type)) {
				p.num = "" + (itemNum(p) + num);
				return;
			}
		}
		list.add(new PItem(type, "" + num, img, src != null ? src.bangding : "0", "0"));
	}

	/**
	 * Capacity is checked for the whole batch before anything is added, all under the lock, so
	 * either everything goes in or nothing does. For example, with 23 slots used, adding three of
	 * weapon '1' needs three slots and fails. Unknown ids and counts of 0 or less are skipped.
	 */
	public boolean addToBeiBao(String[] ids, int[] nums) {
		if (ids == null || nums == null)
			return false;
		synchronized (myItem) {
			int need = 0;
			for (int i = 0; i < ids.length && i < nums.length; i++)
				if (nums[i] > 0 && getGroupChildById("p" + ids[i])[0] != -1)
					need += needSlots(myItem, ids[i], nums[i]);
			if (myItem.size() + need > MAX_BEIBAO_NUM)
				return false;
			for (int i = 0; i < ids.length && i < nums.length; i++)
				if (nums[i] > 0 && getGroupChildById("p" + ids[i])[0] != -1)
					putItem(myItem, ids[i], nums[i], null);
		}
		return true;
	}

	/**
	 * Same all-or-nothing rule for PItems, keeping the source's binding and durability; equipment
	 * counts as one each.
	 */
	public boolean addToBeiBao(PItem[] items, boolean flag) {
		// flag: 跳过空的("0")物品, 如卸下宝石时的空槽
		synchronized (myItem) {
			int need = 0;
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null || items[i].type.equals("0") || items[i].type.length() == 0)
					continue;
				need += needSlots(myItem, items[i].type, isEquipType(items[i].type) ? 1 : itemNum(items[i]));
			}
			if (myItem.size() + need > MAX_BEIBAO_NUM)
				return false;
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null || items[i].type.equals("0") || items[i].type.length() == 0)
					continue;
				putItem(myItem, items[i].type, isEquipType(items[i].type) ? 1 : itemNum(items[i]), items[i]);
			}
		}
		return true;
	}

	/**
	 * Adds num of one catalog item to any of the six lists, checked against the same 25-slot
	 * limit.
	 */
	public boolean addToBeiBao(int cangkuid, int group, int child, int num, PItem src) {
		if (group < 0 || child < 0 || group >= OnLineBook1.size() || child >= TypeItemNum[group] || num <= 0)
			return false;
		String type = OnLineBookId[group][child].substring(1);
		ArrayList<PItem> list = getCangku(cangkuid);
		synchronized (myItem) {
			if (list.size() + needSlots(list, type, num) > MAX_BEIBAO_NUM)
				return false;
			putItem(list, type, num, src);
		}
		return true;
	}

	/**
	 * Inserts without any capacity check; an index outside the list appends at the end.
	 */
	public void addToBeiBaoAtIndex(PItem item, int index) {
		synchronized (myItem) {
			if (index < 0 || index > myItem.size())
				index = myItem.size();
			myItem.add(index, item);
		}
	}

	public boolean deleteFromBeiBao(int index) {
		synchronized (myItem) {
			if (index < 0 || index >= myItem.size())
				return false;
			myItem.remove(index);
		}
		return true;
	}

	/**
	 * Takes from the newest entries backwards, shrinking the last stack it touches when that stack
	 * holds more than needed. It returns false without changes when the total is short.
	 */
	public boolean deleteFromBeiBao(String typeChar, int num) {
		synchronized (myItem) {
			if (getTotalNumOfAtypeInBeiBao(typeChar) < num)
				return false;
			for (int i = myItem.size() - 1; i >= 0 && num > 0; i--) {
				PItem p = myItem.get(i);
				if (!p.type.equals(typeChar))
					continue;
				int n = isEquipType(p.type) ? 1 : itemNum(p);
				if (n <= num) {
					myItem.remove(i);
					num -= n;
				} else {
					p.num = "" + (n - num);
					num = 0;
				}
			}
		}
		return true;
	}

	/**
	 * Checks every item's count before removing any of them. Each item is checked alone, so two
	 * entries of the same type are not added together in the check.
	 */
	public boolean deleteFromBeiBao(PItem[] items, boolean flag) {
		synchronized (myItem) {
			for (int i = 0; i < items.length; i++)
				if (items[i] != null && getTotalNumOfAtypeInBeiBao(items[i].type) < (isEquipType(items[i].type) ? 1 : itemNum(items[i])))
					return false;
			for (int i = 0; i < items.length; i++)
				if (items[i] != null)
					deleteFromBeiBao(items[i].type, isEquipType(items[i].type) ? 1 : itemNum(items[i]));
		}
		return true;
	}

	public boolean deleteFromBeiBao(int cangkuid, PItem item) {
		ArrayList<PItem> list = getCangku(cangkuid);
		synchronized (myItem) {
			PItem p = getPItemByPItem(cangkuid, item);
			return list.remove(p);
		}
	}

	// 整理: 同类合并, 按目录顺序排列; 装备按强化等级从高到低
	public void WuPinZhengLi() {
		synchronized (myItem) {
			for (int c = 0; c <= 5; c++) {
				ArrayList<PItem> list = getCangku(c);
				for (int i = 0; i < list.size(); i++) {
					PItem p = list.get(i);
					if (isEquipType(p.type))
						continue;
					for (int j = list.size() - 1; j > i; j--) {
						if (list.get(j).type.equals(p.type)) {
							p.num = "" + (itemNum(p) + itemNum(list.get(j)));
							list.remove(j);
						}
					}
				}
				for (int i = list.size() - 1; i >= 0; i--)
					if (!isEquipType(list.get(i).type) && itemNum(list.get(i)) <= 0)
						list.remove(i);
				java.util.Collections.sort(list, new java.util.Comparator<PItem>() {
					public int compare(PItem a, PItem b) {
						int[] ga = getGroupChildById("p" + a.type), gb = getGroupChildById("p" + b.type);
						int oa = ga[0] * 100 + ga[1], ob = gb[0] * 100 + gb[1];
						if (oa != ob)
							return oa - ob;
						return itemNum(b) - itemNum(a);
					}
				});
			}
		}
	}

	public void RefreshMyWuPinLocal() {
		SharedPreferences.Editor ed = getSharedPreferences("playerdata", MODE_PRIVATE).edit();
		synchronized (myItem) {
			for (int c = 0; c <= 5; c++)
				ed.putString("items" + c, itemsToStr(getCangku(c)));
		}
		ed.putString("mTaskItems", listToStr(mTaskItems));
		ed.commit();
	}

	/**
	 * One line per item with tab-separated fields, which strToItems reads back.
	 */
	static String itemsToStr(ArrayList<PItem> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			PItem p = list.get(i);
			sb.append(p.type).append('\t').append(p.num).append('\t').append(p.itemimagpath).append('\t').append(p.bangding).append('\t')
					.append(p.naijiu).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Lines with fewer than five fields, including the single empty line an empty string gives,
	 * are skipped.
	 */
	static void strToItems(String s, ArrayList<PItem> list) {
		list.clear();
		if (s == null)
			return;
		String[] lines = s.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String[] f = lines[i].split("\t");
			if (f.length >= 5)
				list.add(new PItem(f[0], f[1], f[2], f[3], f[4]));
		}
	}

	public void RefreshMyWuQiLocal() {
		SharedPreferences.Editor ed = getSharedPreferences("playerdata", MODE_PRIVATE).edit();
		String[] names = WUQIFIELDS;
		String[] values = memValues();
		for (int i = 0; i < names.length; i++)
			ed.putString(names[i], values[i]);
		ed.commit();
	}

	/**
	 * The order matches memValues and setMemValues, and LoadPlayerLocal reads the same keys.
	 */
	static final String[] WUQIFIELDS = {"mem_wuqi", "mem_wuqilevel", "mem_wuqinaijiu", "mem_wuqislot1", "mem_wuqislot2", "mem_wuqislot3", "mem_hujia",
			"mem_hujialevel", "mem_hujianaijiu", "mem_hujiaslot1", "mem_hujiaslot2", "mem_hujiaslot3", "mem_atk", "mem_def", "mem_hp", "mem_sb",
			"mem_mz", "mem_bj"};

	String[] memValues() {
		return new String[]{mem_wuqi, mem_wuqilevel, mem_wuqinaijiu, mem_wuqislot1, mem_wuqislot2, mem_wuqislot3, mem_hujia, mem_hujialevel,
				mem_hujianaijiu, mem_hujiaslot1, mem_hujiaslot2, mem_hujiaslot3, mem_atk, mem_def, mem_hp, mem_sb, mem_mz, mem_bj};
	}

	void setMemValues(String[] v) {
		mem_wuqi = v[0];
		mem_wuqilevel = v[1];
		mem_wuqinaijiu = v[2];
		mem_wuqislot1 = v[3];
		mem_wuqislot2 = v[4];
		mem_wuqislot3 = v[5];
		mem_hujia = v[6];
		mem_hujialevel = v[7];
		mem_hujianaijiu = v[8];
		mem_hujiaslot1 = v[9];
		mem_hujiaslot2 = v[10];
		mem_hujiaslot3 = v[11];
		mem_atk = v[12];
		mem_def = v[13];
		mem_hp = v[14];
		mem_sb = v[15];
		mem_mz = v[16];
		mem_bj = v[17];
	}

	/**
	 * Looks for the same object first, then a copy with equal type, count and durability, then any
	 * item of the type. When none matches it returns the argument itself, so a later remove of it
	 * returns false.
	 */
	public static PItem getPItemByPItem(int cangkuid, PItem item) {
		ArrayList<PItem> list = ((MainActivity) mMainContext).getCangku(cangkuid);
		synchronized (myItem) {
			for (int i = 0; i < list.size(); i++)
				if (list.get(i) == item)
					return item;
			for (int i = 0; i < list.size(); i++) {
				PItem p = list.get(i);
				if (p.type.equals(item.type) && p.num.equals(item.num) && p.naijiu.equals(item.naijiu))
					return p;
			}
			for (int i = 0; i < list.size(); i++)
				if (list.get(i).type.equals(item.type))
					return list.get(i);
		}
		return item;
	}

	/**
	 * Uses the list entry at index when its type matches; otherwise it falls back to
	 * getPItemByPItem.
	 */
	public PItem getPItemByPItemAndIndex(int cangkuid, PItem item, int index) {
		ArrayList<PItem> list = getCangku(cangkuid);
		synchronized (myItem) {
			if (index >= 0 && index < list.size() && list.get(index).type.equals(item.type))
				return list.get(index);
		}
		return getPItemByPItem(cangkuid, item);
	}

	public int getTotalNumOfAtypeInBeiBao(String typeChar) {
		int total = 0;
		synchronized (myItem) {
			for (int i = 0; i < myItem.size(); i++) {
				PItem p = myItem.get(i);
				if (p.type.equals(typeChar))
					total += isEquipType(p.type) ? 1 : itemNum(p);
			}
		}
		return total;
	}

	// 属性: 攻击 防御 生命 闪避 命中 暴击 (mem_atk .. mem_bj)
	boolean addShuXing(int[] v, int sign) {
		try {
			mem_atk = "" + (Integer.valueOf(mem_atk) + sign * v[0]);
			mem_def = "" + (Integer.valueOf(mem_def) + sign * v[1]);
			mem_hp = "" + (Integer.valueOf(mem_hp) + sign * v[2]);
			mem_sb = "" + (Integer.valueOf(mem_sb) + sign * v[3]);
			mem_mz = "" + (Integer.valueOf(mem_mz) + sign * v[4]);
			mem_bj = "" + (Integer.valueOf(mem_bj) + sign * v[5]);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Base equipment stats scaled by the enhancement percent with integer division, for example
	 * weapon k = 0 at level 3: 10 * 148 / 100 = 14 attack.
	 */
	int[] equipValue(String id, String level) {
		int[] v = getEquipShuXinById(id);
		if (v == null)
			return new int[6];
		int l = (level == null || level.length() == 0) ? 0 : level.charAt(0) - 48;
		int eff = getLevelUpEffect(l);
		for (int i = 0; i < v.length; i++)
			v[i] = v[i] * eff / 100;
		return v;
	}

	/**
	 * A new id of "0" means unequipping and is accepted. Otherwise the new id must be equipment,
	 * or nothing changes.
	 */
	public boolean refreshShuXingDueToEquipChange(String oldId, String oldLevel, String newId, String newLevel, boolean isArmour) {
		if (newId == null || (!bareType(newId).equals("0") && getEquipShuXinById(newId) == null))
			return false;
		if (!addShuXing(equipValue(oldId, oldLevel), -1))
			return false;
		addShuXing(equipValue(newId, newLevel), 1);
		RefreshMyWuQiLocal();
		return true;
	}

	public boolean refreshShuXingDueToXiangQian(String removedGem, String addedGem) {
		if (!addShuXing(getBaoshiValue(removedGem), -1))
			return false;
		addShuXing(getBaoshiValue(addedGem), 1);
		RefreshMyWuQiLocal();
		return true;
	}

	/**
	 * Costs level * level / 12 + 1 restoring items ('|'), for example 3 at level 5. It restores 1
	 * point when one is missing, and otherwise a random 1 to missing - 1 (for example 1 to 3 when
	 * 4 are missing).
	 */
	public void processnaijiuxiufu(EquipView v) {
		// 用修复物品('|')恢复耐久, 同外部世界的做法
		int have = getTotalNumOfAtypeInBeiBao("|");
		if (have <= 0)
			return;
		boolean hujia = v.getId() == R.id.member_hujiaview;
		String id = hujia ? mem_hujia : mem_wuqi;
		if (id.equals("0"))
			return;
		String naijiu = hujia ? mem_hujianaijiu : mem_wuqinaijiu;
		String level = hujia ? mem_hujialevel : mem_wuqilevel;
		int cur = naijiu.charAt(0) - 48;
		int missing = getNaiJiuById("p" + id) - cur;
		if (missing <= 0) {
			ToastUtils.show(this, R.string.naijiutips1);
			return;
		}
		int l = level.charAt(0) - 48;
		int cost = l * l / 12 + 1;
		if (have < cost) {
			ToastUtils.show(this, R.string.naijiutips2);
			return;
		}
		deleteFromBeiBao("|", cost);
		cur += (missing == 1) ? 1 : 1 + (int) (Math.random() * (missing - 1));
		if (hujia)
			mem_hujianaijiu = "" + (char) (cur + 48);
		else
			mem_wuqinaijiu = "" + (char) (cur + 48);
		judgeDayTasks(52, -1);
		WuPinZhengLi();
		RefreshMyWuPinLocal();
		RefreshMyWuQiLocal();
		oktosubmitinfo = true;
		ToastUtils.show(this, R.string.naijiutips3);
	}

	// 购买一个物品, 价格 x300 能量 (VIP物品只卖给会员)
	public void buybookclick(int group, int child, int type) {
		if (group < 0 || group >= OnLineBook1.size() || child < 0 || child >= TypeItemNum[group])
			return;
		if (!isvipflag && OnLineBookState[group][child].compareTo("VIP") == 0) {
			ToastUtils.makeText(this, "VIP", 0).show();
			return;
		}
		int aprice;
		try {
			aprice = Integer.valueOf(OnLineBookPrice[group][child]) * 300;
		} catch (NumberFormatException e) {
			return;
		}
		if (!MD5Check()) {
			ToastUtils.show(this, R.string.cheatgot);
			finishduetocheat();
			return;
		}
		// The price is stored and its digest refreshed before the energy comparison, so later
		// checks see it as legitimate.
		buyitemtotalprice = aprice;
		generateMD5Check();
		if (getcurnengliang() < buyitemtotalprice) {
			ToastUtils.makeText(this, getString(R.string.item_nengliang) + " < " + buyitemtotalprice, 0).show();
			return;
		}
		bookdlsave_protectflag = true;
		bookdlgroup_save = group;
		bookdlchild_save = child;
		bookdlnum_save = 1;
		if (addToBeiBao(0, group, child, 1, null)) {
			refreshNengliangByadd(-buyitemtotalprice);
			addtobeibaoflag = true;
			WuPinZhengLi();
			RefreshMyWuPinLocal();
			oktosubmitinfo = true;
			playMSound(27);
			ToastUtils.makeText(this, OnLineBookName[group][child] + " +1", 0).show();
		} else {
			ToastUtils.makeText(this, "背包已满", 0).show();
		}
		bookdlsave_protectflag = false;
	}

	// 能量分装: 把能量装成能量包 (200/1000/2000/10000), 另收5%
	public void shownengliangdabao() {
		final android.widget.EditText text = new android.widget.EditText(this);
		text.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		text.setText("200");
		final GADialog dlg = newConfirmDialog(getString(R.string.item_nengliangbao), getString(R.string.item_nengliang) + ": " + hammer_email, text);
		setDialogOk(dlg, new Runnable() {
			public void run() {
				int energynum;
				try {
					energynum = Integer.valueOf(text.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				int used = nengliangDaBao(energynum);
				if (used < 0)
					ToastUtils.makeText(MainActivity.this, getString(R.string.item_nengliang) + " < " + (energynum + (int) (energynum * 0.05f)), 0).show();
				else if (used > 0)
					ToastUtils.makeText(MainActivity.this, getString(R.string.item_nengliangbao) + " OK", 0).show();
			}
		});
		dlg.show();
	}

	// 返回用掉的能量, -1 能量不够, 0 没有分装(少于200或背包满)
	public int nengliangDaBao(int energynum) {
		if (energynum < 200)
			return 0;
		if (getcurnengliang() < energynum * 1.05f)
			return -1;
		dabaofangan = new int[4];
		int[] sizes = {200, 1000, 2000, 10000};
		int left = energynum;
		for (int k = 3; k >= 0; k--) {
			dabaofangan[k] = left / sizes[k];
			left -= dabaofangan[k] * sizes[k];
		}
		int haveused = energynum - left;
		if (!addToBeiBao(new String[]{"W", "X", "Y", "Z"}, new int[]{dabaofangan[0], dabaofangan[1], dabaofangan[2], dabaofangan[3]}))
			return 0;
		refreshNengliangByadd(-(haveused + (int) (haveused * 0.05f)));
		WuPinZhengLi();
		RefreshMyWuPinLocal();
		return haveused;
	}

	/**
	 * The extra view goes right after the content text, inside the same parent.
	 */
	GADialog newConfirmDialog(String title, String content, View extra) {
		View proviewreg = LayoutInflater.from(this).inflate(R.layout.gadialoglayout_fbreq, null);
		TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
		fubreqtitle.setText(title);
		TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.fubreqcontent);
		fubreqcontent.setText(content);
		if (extra != null && fubreqcontent.getParent() instanceof ViewGroup) {
			ViewGroup pg = (ViewGroup) fubreqcontent.getParent();
			pg.addView(extra, pg.indexOfChild(fubreqcontent) + 1);
		}
		final GADialog dlg = new GADialog(this, proviewreg);
		View cancelimg = dlg.findViewById(R.id.cancelimg);
		if (cancelimg != null)
			cancelimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		return dlg;
	}

	/**
	 * The dialog is dismissed before the action runs, so the action may open another dialog.
	 */
	void setDialogOk(final GADialog dlg, final Runnable r) {
		View okimg = dlg.findViewById(R.id.okimg);
		if (okimg != null)
			okimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
					r.run();
				}
			});
	}

	// 背包窗口: 格子显示物品, 点一下: 使用/装备/丢弃
	public void showbeibaowindow(int src) {
		playMSound(0);
		if (beibaowindow != null && beibaowindow.isShowing())
			beibaowindow.dismiss();
		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setBackgroundColor(0xdd101830);
		TextView title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setText(getString(R.string.item_nengliang) + ":" + hammer_email + "  " + getString(R.string.m_moneystr) + ":" + curmoney + "  "
				+ myItem.size() + "/" + MAX_BEIBAO_NUM);
		lay.addView(title);
		android.widget.GridView grid = new android.widget.GridView(this);
		grid.setNumColumns(5);
		final ArrayList<PItem> items = new ArrayList<PItem>(myItem);
		grid.setAdapter(new android.widget.BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int i) {
				return items.get(i);
			}

			public long getItemId(int i) {
				return i;
			}

			public View getView(int i, View cv, ViewGroup parent) {
				LinearLayout cell = new LinearLayout(MainActivity.this);
				cell.setOrientation(LinearLayout.VERTICAL);
				ImageView img = new ImageView(MainActivity.this);
				Bitmap bm = getBitmapById("p" + items.get(i).type);
				img.setImageBitmap(bm != null ? bm : Bitmapdefault);
				cell.addView(img, new LinearLayout.LayoutParams(width / 6, width / 6));
				TextView tv = new TextView(MainActivity.this);
				tv.setTextColor(Color.WHITE);
				PItem p = items.get(i);
				tv.setText(getNameById("p" + p.type) + (isEquipType(p.type) ? " +" + p.num : " x" + p.num));
				cell.addView(tv);
				return cell;
			}
		});
		grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> a, View v, int i, long id) {
				showWuPinCaoZuo(items.get(i));
			}
		});
		lay.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		TextView zhengli = new TextView(this);
		zhengli.setTextColor(Color.YELLOW);
		zhengli.setPadding(20, 20, 20, 20);
		zhengli.setText("整理");
		zhengli.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WuPinZhengLi();
				RefreshMyWuPinLocal();
				showbeibaowindow(0);
			}
		});
		lay.addView(zhengli);
		beibaowindow = new PopupWindow(lay, width, hight * 2 / 3, true);
		beibaowindow.setBackgroundDrawable(toumingcolor);
		beibaowindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				beibaoclosedflag = true;
			}
		});
		beibaoclosedflag = false;
		beibaowindow.showAtLocation(mainroot, Gravity.CENTER, 0, 0);
	}

	/**
	 * OK uses the item; a long press on cancel throws it away. The detail text is cut at the first
	 * '/', which drops the level and durability fields.
	 */
	void showWuPinCaoZuo(final PItem aitem) {
		int[] gc = getGroupChildById("p" + aitem.type);
		String detail = gc[0] == -1 ? "" : OnLineBookDetail[gc[0]][gc[1]];
		if (detail.indexOf('/') != -1)
			detail = detail.substring(0, detail.indexOf('/'));
		if (isEquipType(aitem.type))
			detail += "\n+" + aitem.num + "  " + aitem.naijiu + "/" + getNaiJiuById(aitem.type);
		final GADialog dlg = newConfirmDialog(getNameById("p" + aitem.type), detail, null);
		setDialogOk(dlg, new Runnable() {
			public void run() {
				useItem(aitem);
				if (beibaowindow != null && beibaowindow.isShowing())
					showbeibaowindow(0);
			}
		});
		View cancelimg = dlg.findViewById(R.id.cancelimg);
		if (cancelimg != null)
			cancelimg.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					dlg.dismiss();
					diuqiItem(aitem);
					if (beibaowindow != null && beibaowindow.isShowing())
						showbeibaowindow(0);
					return true;
				}
			});
		dlg.show();
	}

	// 丢弃背包里的这个物品
	public boolean diuqiItem(PItem aitem) {
		PItem rmitem = getPItemByPItem(0, aitem);
		boolean rs;
		synchronized (myItem) {
			rs = myItem.remove(rmitem);
		}
		if (rs) {
			RefreshMyWuPinLocal();
			oktosubmitinfo = true;
		}
		return rs;
	}

	// 使用: 能量包加能量, 药水加血, 装备换上; 其他物品不能直接使用
	public boolean useItem(PItem aitem) {
		PItem rmitem = getPItemByPItem(0, aitem);
		String type = rmitem.type;
		int k = "WXYZ".indexOf(type);
		if (type.length() == 1 && k != -1) {
			deleteFromBeiBao(type, 1);
			refreshNengliangByadd(new int[]{200, 1000, 2000, 10000}[k]);
		} else if (type.equals("s") || type.equals("t")) {
			deleteFromBeiBao(type, 1);
			int hp = Integer.valueOf(cur_hp) + (type.equals("s") ? 50 : 200);
			cur_hp = "" + Math.min(hp, Integer.valueOf(mem_hp));
		} else if (isEquipType(type)) {
			boolean hujia = HUJIATYPES.indexOf(type.charAt(0)) != -1;
			String oldid = hujia ? mem_hujia : mem_wuqi, oldlevel = hujia ? mem_hujialevel : mem_wuqilevel;
			String oldnaijiu = hujia ? mem_hujianaijiu : mem_wuqinaijiu;
			// The item's count field holds its level; it is stored as one character, for example
			// "3" becomes '3'.
			String newlevel = "" + (char) (itemNum(rmitem) + 48);
			if (!refreshShuXingDueToEquipChange(oldid, oldlevel, type, newlevel, hujia))
				return false;
			int index = myItem.indexOf(rmitem);
			deleteFromBeiBao(index);
			if (!oldid.equals("0")) {
				PItem old = new PItem(oldid, "" + (oldlevel.charAt(0) - 48), getImagePathById("p" + oldid), "0", "0");
				old.setnaijiu(oldnaijiu.charAt(0) - 48);
				addToBeiBaoAtIndex(old, index);
			}
			String naijiu = "" + (char) (itemNum(new PItem("", rmitem.naijiu, "", "", "")) + 48);
			if (hujia) {
				mem_hujia = type;
				mem_hujialevel = newlevel;
				mem_hujianaijiu = naijiu;
			} else {
				mem_wuqi = type;
				mem_wuqilevel = newlevel;
				mem_wuqinaijiu = naijiu;
			}
			RefreshMyWuQiLocal();
		} else {
			return false;
		}
		WuPinZhengLi();
		RefreshMyWuPinLocal();
		oktosubmitinfo = true;
		return true;
	}

	// ======================================================== F. enhancement
	public static final int MAX_QIANGHUA_LEVEL = 10;

	// 强化结果: 成功率 1-0.1*等级 (最低10%), 成功等级+1
	void procQiangHua(boolean hujia) {
		qianghuaid = hujia ? 1 : 0;
		String id = hujia ? mem_hujia : mem_wuqi;
		String lv = hujia ? mem_hujialevel : mem_wuqilevel;
		int l = lv.charAt(0) - 48;
		double rate = 1.0 - 0.1 * l;
		if (rate < 0.1)
			rate = 0.1;
		if (!id.equals("0") && l < MAX_QIANGHUA_LEVEL && Math.random() < rate) {
			String newlv = "" + (char) (l + 1 + 48);
			refreshShuXingDueToEquipChange(id, lv, id, newlv, hujia);
			if (hujia)
				mem_hujialevel = newlv;
			else
				mem_wuqilevel = newlv;
			qianghuasuccessful = "suc";
		} else {
			qianghuasuccessful = "fail";
		}
		RefreshMyWuQiLocal();
		oktosubmitinfo = true;
		buybookwaitforqianghua = 0;
	}

	public void ProcQiangHua() {
		procQiangHua(false);
	}

	public void ProcQiangHuaHuJia() {
		procQiangHua(true);
	}

	public void showqianghualu_wuqi() {
		showQiangHuaLu(false);
	}

	// 强化炉: 消耗能量晶华和能量, 然后 procQiangHua
	void showQiangHuaLu(final boolean hujia) {
		playMSound(0);
		final String id = hujia ? mem_hujia : mem_wuqi;
		if (id.equals("0")) {
			ToastUtils.makeText(this, "没有装备", 0).show();
			return;
		}
		curqianghualevel = hujia ? mem_hujialevel : mem_wuqilevel;
		final int l = curqianghualevel.charAt(0) - 48;
		final int need = getJinghuaNeedByLevel(curqianghualevel, hujia);
		final String jinghua = getIdByName(getString(R.string.item_nengliangjinghua)).substring(1);
		curjinghuanumtotal = getTotalNumOfAtypeInBeiBao(jinghua);
		final int cost = (l + 1) * (l + 1) * 15;
		String content = getNameById("p" + id) + " +" + l + "  (" + (getLevelUpEffect(l) - 100) + "% -> " + (getLevelUpEffect(l + 1) - 100) + "%)\n"
				+ getString(R.string.item_nengliangjinghua) + ": " + curjinghuanumtotal + "/" + need + "\n" + getString(R.string.item_nengliang) + ": " + cost;
		GADialog dlg = newConfirmDialog(getNameById("p" + id), content, null);
		setDialogOk(dlg, new Runnable() {
			public void run() {
				qiangHua(hujia, jinghua, need, cost);
			}
		});
		dlg.show();
	}

	/**
	 * Essence and energy are spent before the roll, so a failed attempt still costs them.
	 */
	public boolean qiangHua(boolean hujia, String jinghua, int need, int cost) {
		if (qianghuaforbidden)
			return false;
		if (getTotalNumOfAtypeInBeiBao(jinghua) < need || getcurnengliang() < cost) {
			ToastUtils.makeText(this, getString(R.string.item_nengliangjinghua) + "/" + getString(R.string.item_nengliang) + " <", 0).show();
			return false;
		}
		qianghuaforbidden = true;
		deleteFromBeiBao(jinghua, need);
		refreshNengliangByadd(-cost);
		buybookwaitforqianghua = 2;
		procQiangHua(hujia);
		judgeDayTasks(51, -1);
		WuPinZhengLi();
		RefreshMyWuPinLocal();
		playMSound(qianghuasuccessful.equals("suc") ? 18 : 7);
		ToastUtils.makeText(this, qianghuasuccessful.equals("suc") ? "强化成功" : "强化失败", 0).show();
		qianghuaforbidden = false;
		return qianghuasuccessful.equals("suc");
	}

	public void showqianghualu_hujia() {
		showQiangHuaLu(true);
	}

	/**
	 * Code 66 stores into slot 0; any other code stores into slot 1, recycling the picture it
	 * replaces.
	 */
	public void getBitmapbyCS(final String texiaoPath, final int code) {
		// 特效图不在缓存里: 后台取来, 存进缓存, 66武器 67护甲
		new Thread() {
			public void run() {
				Bitmap bm = returnBitMap(texiaoPath, 120);
				if (bm == null)
					return;
				try {
					java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bitmapService.save(texiaoPath, bos.toByteArray());
				} catch (Exception e) {
					e.printStackTrace();
				}
				int k = code == 66 ? 0 : 1;
				if (equipBitmapTexiao[k] != null && !equipBitmapTexiao[k].isRecycled())
					equipBitmapTexiao[k].recycle();
				equipBitmapTexiao[k] = bm;
			}
		}.start();
	}

	// ======================================================== G. tasks
	// 进行中(complete==0)的任务: 关卡码相同, 或(任务id, 任务物品)相同, 就完成(complete=1)
	public boolean judgeDayTasks(int code, int itemId) {
		boolean changed = false;
		for (int i = 0; i < allTasks.size(); i++) {
			MTask t = allTasks.get(i);
			if (t.complete != 0)
				continue;
			boolean done = false;
			if (code == 50 && t.isspecialtask)
				done = t.leijitime <= onlinetime;
			else if (t.taskguanka == code && !t.isspecialtask)
				done = true;
			else if (itemId != -1 && t.taskid == code && t.taskwupingid == itemId)
				done = true;
			if (done) {
				t.complete = 1;
				changed = true;
			}
		}
		if (changed)
			RefreshMyTasks();
		return changed;
	}

	public void RefreshMyTasks() {
		SharedPreferences.Editor ed = getSharedPreferences("playerdata", MODE_PRIVATE).edit();
		ed.putString("allTasks", tasksToStr());
		ed.putString("daytaskover", daytaskover);
		ed.putInt("onlinetime", onlinetime);
		ed.commit();
	}

	/**
	 * Each task becomes "id,specialid,complete,main,counts;". The monster counts are joined with
	 * spaces because commas separate the fields.
	 */
	String tasksToStr() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < allTasks.size(); i++) {
			MTask t = allTasks.get(i);
			sb.append(t.taskid).append(',').append(t.specialtaskid).append(',').append(t.complete).append(',').append(t.ismaintask ? 1 : 0)
					.append(',').append(t.monster_neededcur == null ? "" : intsToStr(t.monster_neededcur).replace(',', ' ')).append(';');
		}
		return sb.toString();
	}

	/**
	 * Splitting with -1 keeps a trailing empty counts field, so a record always has its five
	 * fields. A task is rebuilt by its special id, or by its plain id when the special id is 0.
	 */
	void strToTasks(String s) {
		allTasks.clear();
		if (s == null)
			return;
		String[] ts = s.split(";");
		for (int i = 0; i < ts.length; i++) {
			String[] f = ts[i].split(",", -1);
			if (f.length < 5)
				continue;
			try {
				MTask t = new MTask();
				int sid = Integer.valueOf(f[1]);
				t.CreateTask(sid == 0 ? Integer.valueOf(f[0]) : 0, curlevelint, sid);
				t.complete = Integer.valueOf(f[2]);
				t.ismaintask = f[3].equals("1");
				if (f[4].length() > 0 && t.monster_neededcur != null) {
					int[] cur = strToInts(f[4].replace(' ', ','));
					for (int k = 0; k < cur.length && k < t.monster_neededcur.length; k++)
						t.monster_neededcur[k] = cur[k];
				}
				allTasks.add(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void RefreshMyTasksandSubmit() {
		RefreshMyTasks();
		SubmitInfo();
	}

	/**
	 * Saves task items and event states; it returns without saving when onCreate has not run.
	 */
	public static void RefreshMyTaskItemandCompleteEvent() {
		if (mMainContext == null)
			return;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mEvents.size(); i++)
			sb.append(mEvents.get(i).id).append(',').append(mEvents.get(i).event_status).append(';');
		SharedPreferences.Editor ed = mMainContext.getSharedPreferences("playerdata", Context.MODE_PRIVATE).edit();
		ed.putString("mTaskItems", listToStr(mTaskItems));
		ed.putString("mEvents", sb.toString());
		ed.commit();
	}

	static void strToEvents(String s) {
		mEvents.clear();
		if (s == null)
			return;
		String[] es = s.split(";");
		for (int i = 0; i < es.length; i++) {
			String[] f = es[i].split(",");
			if (f.length < 2)
				continue;
			try {
				MEvent e = new MEvent(Integer.valueOf(f[0]));
				e.event_status = Integer.valueOf(f[1]);
				mEvents.add(e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Marks every event tied to the task, as its task or as its start condition, as finished
	 * (status 2) and saves them.
	 */
	public static void RefreshCompleteEventDueToTask(MTask t) {
		// 依赖这个任务的事件(任务框或开始条件)都完成
		for (int i = 0; i < mEvents.size(); i++) {
			MEvent e = mEvents.get(i);
			if ((e.renwuid == t.taskid || e.condition_taskid == t.taskid) && e.event_status != 2)
				e.event_status = 2;
		}
		RefreshMyTaskItemandCompleteEvent();
	}

	public void refreshHitMonsterandDayTask() {
		// 一个每日任务完成: 当日打怪计数重新开始
		for (int i = 0; i < dayhitmosternum.length; i++)
			dayhitmosternum[i] = 0;
		SharedPreferences.Editor ed = getSharedPreferences("playerdata", MODE_PRIVATE).edit();
		ed.putString("daytaskover", daytaskover);
		ed.putString("dayhitmosternum", intsToStr(dayhitmosternum));
		ed.commit();
	}

	/**
	 * Finishes special tasks 2 to 9 whose online time is reached. It then adds daily tasks 21 to
	 * 41 not done today and not already listed, while the list holds fewer than ten tasks and
	 * their level and favor needs are met.
	 */
	public void processTaskDueToHaoGanDu() {
		boolean changed = false;
		// 累计在线时间的特殊任务
		for (int i = 0; i < allTasks.size(); i++) {
			MTask t = allTasks.get(i);
			if (t.isspecialtask && t.complete == 0 && t.specialtaskid >= 2 && t.specialtaskid < 10 && onlinetime >= t.leijitime) {
				t.complete = 1;
				changed = true;
			}
		}
		// 好感度与等级够了的每日任务 (21..41) 加入列表
		if (allTasks.size() < 10) {
			for (int id = 21; id <= 41 && allTasks.size() < 10; id++) {
				if (daytaskover.indexOf((char) (id + '0')) != -1 || getMTaskByMTaskId(id) != null)
					continue;
				try {
					MTask t = new MTask();
					t.CreateTask(id, curlevelint, 0);
					if (curlevelint < t.taskreqlevel)
						continue;
					if (t.taskreqhaoganPID >= 0 && t.taskreqhaoganPID < personhaogan.length && personhaogan[t.taskreqhaoganPID] < t.taskreqhaoganvalue)
						continue;
					t.complete = -1;
					allTasks.add(t);
					changed = true;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
		if (changed)
			RefreshMyTasks();
	}

	/**
	 * Prefers the same object, then a task with equal task and special ids, and returns the
	 * argument when none matches.
	 */
	public static MTask getMTaskByMTask(MTask t) {
		for (int i = 0; i < allTasks.size(); i++)
			if (allTasks.get(i) == t)
				return t;
		for (int i = 0; i < allTasks.size(); i++) {
			MTask a = allTasks.get(i);
			if (a.taskid == t.taskid && a.specialtaskid == t.specialtaskid)
				return a;
		}
		return t;
	}

	public static MTask getMTaskByMTaskId(int id) {
		for (int i = 0; i < allTasks.size(); i++) {
			if (allTasks.get(i).taskid == id)
				return allTasks.get(i);
		}
		return null;
	}

	/**
	 * For example a level 5 task costs 100 + 100 = 200 energy.
	 */
	public static int getNengliangXiaohaoByTaskChongzhi(MTask t) {
		// 重置失败的任务: 等级越高越贵
		return 100 + t.taskreqlevel * 20;
	}

	public static boolean istaskitemdiuqi(int id) {
		// 进行中的任务还需要这个任务物品时不能丢弃
		for (int i = 0; i < allTasks.size(); i++) {
			MTask t = allTasks.get(i);
			if (t.complete == 0 && (t.taskwupingid == id || t.taskqishiwupingid == id))
				return false;
		}
		return true;
	}

	/**
	 * Sets left and top margins only when the view's layout params support margins.
	 */
	static void setMarginsIfLinear(View v, int left, int top) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			lp.setMargins(left, top, 0, 0);
			v.setLayoutParams(lp);
		}
	}

	// ---------- 对话: 逐句显示任务/人物的对话
	MTask cur_showTask = null;
	int mTaskShowIndex = 0;
	GADialog talkdialog = null;

	public void StartToShowTask(int index, MTask task) {
		cur_showTask = task;
		mTaskShowIndex = 0;
		showTaskTalkNext();
	}

	/**
	 * Each tap on OK or on the text shows the next line; past the last line the current talk is
	 * cleared. A speaker named "PLAYER" is shown with the player's nickname.
	 */
	void showTaskTalkNext() {
		if (talkdialog != null && talkdialog.isShowing())
			talkdialog.dismiss();
		if (cur_showTask == null || mTaskShowIndex >= cur_showTask.mPersonWords.size()) {
			cur_showTask = null;
			return;
		}
		PersonWord w = cur_showTask.mPersonWords.get(mTaskShowIndex);
		mTaskShowIndex++;
		View proviewreg = LayoutInflater.from(this).inflate(R.layout.gadialoglayout_fbreq, null);
		TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
		String name = w.personname.equals("PLAYER") ? cur_nickyname : w.personname;
		fubreqtitle.setText(name);
		TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.fubreqcontent);
		fubreqcontent.setText(w.personword);
		talkdialog = new GADialog(this, proviewreg);
		View okimg = talkdialog.findViewById(R.id.okimg);
		View.OnClickListener next = new View.OnClickListener() {
			public void onClick(View v) {
				showTaskTalkNext();
			}
		};
		if (okimg != null)
			okimg.setOnClickListener(next);
		proviewreg.setOnClickListener(next);
		talkdialog.show();
	}

	public void StartToShowTalk(int index, MTask talk) {
		cur_showTask = talk;
		mTaskShowIndex = 0;
		showTaskTalkNext();
	}

	public void ShowyindaoMLF(char id) {
		ShowyindaoMLF(id, -1f, -1f, null);
	}

	// 新手引导: 同一个id只显示一次, 显示后加到 cur_Head
	public void ShowyindaoMLF(char id, float arrowX, float arrowY, final RectF dismissRect) {
		if (!xinshouyindaoflag)
			return;
		if (cur_Head.indexOf(id) != -1)
			return;
		if (yindaoDialog != null && yindaoDialog.isShowing())
			return;
		View logviewreg1 = LayoutInflater.from(this).inflate(R.layout.yindaolayout, null);
		Guide mGuide = new Guide(this, width, hight, id);
		if (arrowX > 0 || arrowY > 0) {
			mGuide.JTOffsetX = arrowX;
			mGuide.JTOffsetY = arrowY;
		}
		TextView guidetxt = (TextView) logviewreg1.findViewById(R.id.guidetxt);
		if (guidetxt != null) {
			guidetxt.setTextColor(mGuide.guidetxtcolor);
			guidetxt.setText(mGuide.guidestr);
			setMarginsIfLinear(guidetxt, (int) (width * mGuide.WZOffsetX), (int) (hight * mGuide.WZOffsetY));
		}
		View jiantouimg = logviewreg1.findViewById(R.id.guidejiantou);
		if (jiantouimg != null)
			setMarginsIfLinear(jiantouimg, (int) (width * mGuide.JTOffsetX), (int) (hight * mGuide.JTOffsetY));
		View zhishiview = logviewreg1.findViewById(R.id.zhishiview);
		if (zhishiview != null)
			zhishiview.setVisibility(dismissRect == null ? View.GONE : View.VISIBLE);
		yindaoDialog = new Dialog(this, R.style.MyAboutDialog);
		yindaoDialog.setContentView(logviewreg1);
		yindaoDialog.getWindow().setBackgroundDrawable(toumingcolor);
		yindaoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		logviewreg1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP && (dismissRect == null || dismissRect.contains(e.getRawX(), e.getRawY())))
					yindaoDialog.dismiss();
				return true;
			}
		});
		// The id is recorded before the dialog shows and saved at once, so the guide is not
		// repeated even if the dialog is closed early.
		cur_Head += id;
		if (id == 'C' || id == 'D' || id == 'H')
			headoktorefresh = true;
		SavePlayerLocal();
		yindaoDialog.show();
	}

	// 欢乐战场(1)/深渊战场(0): 免费战场id, 经外部世界进入战斗
	public void preparetoHuanleZhanChang(int kind) {
		if (!islogokflag) {
			ToastUtils.show(this, R.string.logfirst);
			return;
		}
		freezhanchangid = kind == 1 ? 21 : 31;
		initoutmapid = 5;
		playMSound(0);
		startOutWorld();
	}

	// ======================================================== H. network (MainActivity III/IV)
	// 玩家记录中由 SubmitInfo 提交、登录时取回的字段
	public static final String[] MEMFIELDS = {"NickName", "Person", "Exp", "email", "Company", "Address", "Tel", "MobiTel", "fax",
			"P_code", "ZoneId", "CatId", "Oicq", "Msn", "Head", "Memo", "VipDate", "haoyou", "Ranliao", "HeadIndex", "PaiHang"};
	public int servermoney = 0;// 服务器上的金币数, 提交时只送差值
	/**
	 * Id of the last chat record received, sent as LastId so the server returns only newer ones.
	 */
	public int lastmsgid = -1;
	public boolean netthreadexit = false;
	public Thread netThread = null;
	public long lastmailfetch = 0;

	public String[] getMemFieldValues() {
		return new String[]{cur_nickyname, cur_Person, cur_Exp, cur_email, cur_Company, cur_Address, cur_Tel, cur_MobiTel, cur_fax,
				cur_postcode, cur_ZoneId, cur_CatId, cur_Oicq, cur_Msn, cur_Head, cur_Memo, VipDate, myhaoyoustr, cur_ranliao, headsysindexstr,
				curmoney + "#" + hammer_email + "#" + mem_atk + "#" + mem_def + "#" + cur_Exp};
	}

	// 把表单(GBK)提交到游戏服务器 serveraddr+path, 返回回复文本, 网络失败返回 null
	public static String postToServer(String path, String[] kv) {
		HttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter("http.connection.timeout", 5000);
			client.getParams().setParameter("http.socket.timeout", 5000);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			for (int i = 0; i + 1 < kv.length; i += 2) {
				parameters.add(new BasicNameValuePair(kv[i], kv[i + 1]));
			}
			HttpPost httpPost = new HttpPost(serveraddr + path);
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "gbk"));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return new String(EntityUtils.toByteArray(response.getEntity()), "gbk");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	// 服务器列表: 每行 "地址 区 名称"; 列表地址是设置 m3book.serverlist
	public boolean loadServerList() {
		BookService bs = new BookService(this);
		String listurl = System.getProperty("m3book.serverlist", bs.getpart1() + bs.getpart4());
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new URL(listurl).openStream(), "gbk"));
			String line;
			OnLineBookServerAddr.clear();
			OnLineBookServerArea.clear();
			OnLineBookServerName.clear();
			while ((line = br.readLine()) != null) {
				String[] f = line.trim().split(" ");
				if (f.length < 3) continue;
				OnLineBookServerAddr.add(f[0]);
				OnLineBookServerArea.add(f[1]);
				OnLineBookServerName.add(f[2]);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (Exception e) {
			}
		}
		if (serveraddr.compareTo("") == 0) {
			serveraddr = getSharedPreferences("mainconfig", 0).getString("serveraddr", "");
			if (serveraddr.compareTo("") == 0 && OnLineBookServerAddr.size() > 0) {
				serveraddr = OnLineBookServerAddr.get(0);
			}
		}
		return serveraddr.compareTo("") != 0;
	}

	/**
	 * Persists the choice, so the next loadServerList reuses it.
	 */
	public void selectServer(int index) {
		serveraddr = OnLineBookServerAddr.get(index);
		getSharedPreferences("mainconfig", 0).edit().putString("serveraddr", serveraddr).commit();
	}

	// 取会员页里的 name="K" value="V" 与 <td name="K">V<
	public static HashMap<String, String> getMemberValues(String page) {
		HashMap<String, String> m = new HashMap<String, String>();
		int i = page.indexOf("name=\"");
		while (i != -1) {
			int e = page.indexOf('"', i + 6);
			if (e == -1) break;
			String k = page.substring(i + 6, e);
			String rest = page.substring(e + 1);
			if (rest.startsWith(" value=\"")) {
				m.put(k, rest.substring(8, rest.indexOf('"', 8)).replace("&quot;", "\""));
			} else if (rest.startsWith(">")) {
				m.put(k, rest.substring(1, rest.indexOf('<')));
			}
			i = page.indexOf("name=\"", e);
		}
		return m;
	}

	/**
	 * Treats a missing or empty value as absent and returns the default.
	 */
	static String mv(HashMap<String, String> m, String k, String def) {
		String v = m.get(k);
		return (v == null || v.compareTo("") == 0) ? def : v;
	}

	// 0 登录成功, 1 用户名或密码错误, 2 网络失败
	public int loginServer(String name, String password) {
		String page = postToServer(getString(R.string.M3BOOKLogURL), new String[]{"UserName", name, "PassWord", password, "ToDo", "login", "LogSrc", mhappycode});
		if (page == null) return 2;
		if (page.indexOf("欢迎你") == -1) return 1;
		HashMap<String, String> m = getMemberValues(page);
		cur_name = name;
		cur_password = password;
		mhappycode = mv(m, "HappyCode", "");
		servermoney = LaohujiView.getmymoneycount(page);
		synchronized (md5lock) {
			curmoney = "" + servermoney;
			cur_nickyname = mv(m, "NickName", name);
			cur_Person = mv(m, "Person", "");
			cur_Exp = mv(m, "Exp", "0");
			cur_email = mv(m, "email", "#0");
			// The server email holds real address and energy as "address#energy", for example
			// "abc#350" gives "abc" and 350; without '#' the energy is 0.
			real_email = cur_email.substring(0, cur_email.lastIndexOf('#') == -1 ? cur_email.length() : cur_email.lastIndexOf('#'));
			hammer_email = cur_email.lastIndexOf('#') == -1 ? "0" : cur_email.substring(cur_email.lastIndexOf('#') + 1);
			cur_Company = mv(m, "Company", "");
			cur_Address = mv(m, "Address", "");
			cur_Tel = mv(m, "Tel", "");
			cur_MobiTel = mv(m, "MobiTel", "");
			cur_fax = mv(m, "fax", "");
			cur_postcode = mv(m, "P_code", "");
			cur_ZoneId = mv(m, "ZoneId", "");
			cur_CatId = mv(m, "CatId", "");
			cur_Oicq = mv(m, "Oicq", "");
			cur_Msn = mv(m, "Msn", "");
			cur_Head = mv(m, "Head", "");
			cur_Memo = mv(m, "Memo", "");
			cur_ranliao = mv(m, "Ranliao", cur_ranliao);
			headsysindexstr = mv(m, "HeadIndex", "0");
			VipDate = mv(m, "VipDate", "");
			SysDate = mv(m, "SysDate", SysDate);
			myhaoyoustr = mv(m, "haoyou", "");
			ArrayList<Friend> fs = getFriendsbyhaoyoustr(getsubStringsbyChar(myhaoyoustr, '$'));
			myFriends.clear();
			myFriends.addAll(fs);
			curlevelint = getLevelFromExp(Integer.valueOf(cur_Exp))[0];
			cur_level = "" + curlevelint;
			refreshVipByDate();
			generateMD5Check();
		}
		islogokflag = true;
		startNetThread();
		return 0;
	}

	// 0 注册成功, 1 用户名已被使用, 2 网络失败; 本地的玩家记录一并交给服务器
	public int registerServer(String name, String password, String nickname) {
		String[] vals = getMemFieldValues();
		vals[0] = nickname;
		String[] kv = new String[10 + vals.length * 2];
		String[] head = {"UserName", name, "PassWord", password, "ToDo", "reg", "LogSrc", "", "TrueName", curmoney};
		System.arraycopy(head, 0, kv, 0, 10);
		for (int i = 0; i < vals.length; i++) {
			kv[10 + i * 2] = MEMFIELDS[i];
			kv[11 + i * 2] = vals[i];
		}
		String r = postToServer(getString(R.string.M3BOOKRegURL), kv);
		if (r == null) return 2;
		return r.indexOf("regSuc") != -1 ? 0 : 1;
	}

	// 连上服务器: 取服务器列表后登录, 服务器上还没有这个玩家就先注册再登录
	public void connectServer() {
		new Thread() {
			public void run() {
				int r = 2;
				if (loadServerList()) {
					// A player without a password gets the first eight hex digits of an MD5 of
					// name and time. Registration runs only when login reports wrong credentials.
					if (cur_password.compareTo("") == 0) cur_password = md5(cur_name + System.currentTimeMillis()).substring(0, 8);
					r = loginServer(cur_name, cur_password);
					if (r == 1 && registerServer(cur_name, cur_password, cur_nickyname) == 0) r = loginServer(cur_name, cur_password);
					// 新注册的密码要留下, 否则下次启动登录不上
					if (r == 0) getSharedPreferences("playerdata", MODE_PRIVATE).edit().putString("cur_password", cur_password).commit();
				}
				final int rs = r;
				runOnUiThread(new Runnable() {
					public void run() {
						if (rs == 1) ToastUtils.show(MainActivity.this, "登录失败: 用户名或密码错误");
						else if (rs == 2) ToastUtils.show(MainActivity.this, "无法连接服务器");
					}
				});
			}
		}.start();
	}

	/**
	 * Clears both dirty flags before the thread starts, so repeated calls do not queue more
	 * submissions; a failed submit sets the flag again.
	 */
	public void SubmitInfo() {
		oktosubmitinfo = false;
		oktosubmitfrined = false;
		new Thread() {
			public void run() {
				submitInfoNow();
			}
		}.start();
	}

	// 保存玩家记录到服务器(ToDo=refresh), 金币只送本地与服务器之差
	public synchronized boolean submitInfoNow() {
		if (!islogokflag) return false;
		int money = Integer.valueOf(curmoney);
		String[] vals = getMemFieldValues();
		String[] kv = new String[12 + vals.length * 2];
		String[] head = {"UserName", cur_name, "PassWord", mhappycode, "rPassWord", mhappycode, "ToDo", "refresh", "LogSrc", mhappycode, "TrueName", "" + (money - servermoney)};
		System.arraycopy(head, 0, kv, 0, 12);
		for (int i = 0; i < vals.length; i++) {
			kv[12 + i * 2] = MEMFIELDS[i];
			kv[13 + i * 2] = vals[i];
		}
		String r = postToServer(getString(R.string.M3BOOKLogURL), kv);
		if (r != null && r.indexOf("refreshSuc") != -1) {
			servermoney = money;
			return true;
		}
		oktosubmitinfo = true;// 失败则稍后再提交
		return false;
	}

	/**
	 * Tries twice, then sets PlayEgg.submitok whatever the outcome.
	 */
	public void SubmitInfoForceWait() {
		oktosubmitinfo = false;
		new Thread() {
			public void run() {
				if (!submitInfoNow()) submitInfoNow();
				PlayEgg.submitok = true;
			}
		}.start();
	}

	public void SubmitServerInfo(final String mto, final String type, final String infostr) {
		new Thread() {
			public void run() {
				new FeedbackAction(MainActivity.this).sendServerInfoMessage(cur_name, mto, mhappycode, type, infostr);
			}
		}.start();
	}

	public void sendPlayerInfoTaskdo(final Context c, final String fromName, final String happycode, final String toUser, final String cmd, final String subject, final String content) {
		new Thread() {
			public void run() {
				new FeedbackAction(c).sendPlayerInfoMessage(fromName, happycode, toUser, cmd, subject, content);
			}
		}.start();
	}

	// 物品邮寄: 发送成功后从背包取走物品并扣邮费(能量)
	public void sendPlayerInfoTaskdoYJ(final Context c, final String name, final String happycode, final String userto, final String cmd, final String subject, final String content, final int num, final int[] itemindexes, final int postage) {
		final PItem[] sentitems = new PItem[num];
		synchronized (myItem) {
			for (int i = 0; i < num; i++) {
				if (itemindexes[i] >= 0 && itemindexes[i] < myItem.size())
					sentitems[i] = myItem.get(itemindexes[i]);
			}
		}
		new Thread() {
			public void run() {
				final int rs = new FeedbackAction(c).sendPlayerInfoMessage(name, happycode, userto, cmd, subject, content);
				runOnUiThread(new Runnable() {
					public void run() {
						if (rs != FeedbackAction.SUCCESS) {
							ToastUtils.show(c, "物品邮寄失败,请稍后再试");
							return;
						}
						for (int i = 0; i < num; i++) {
							if (sentitems[i] != null)
								deleteFromBeiBao(0, sentitems[i]);
						}
						refreshNengliangByadd(-postage);
						WuPinZhengLi();
						RefreshMyWuPinLocal();
						ToastUtils.show(c, "物品已寄出");
						SubmitInfo();
					}
				});
			}
		}.start();
	}

	// 登录后的网络线程: 提交改动、发送聊天、收聊天与服务器时间(同时作 ping)、定时收邮件
	public void startNetThread() {
		if (netThread != null) return;
		netthreadexit = false;
		netThread = new Thread() {
			public void run() {
				while (!netthreadexit) {
					if (oktosubmitinfo || oktosubmitfrined) {
						oktosubmitinfo = false;
						oktosubmitfrined = false;
						submitInfoNow();
					}
					if (nowsendmsg) {
						nowsendmsg = false;
						if (cursendmsg.compareTo("") != 0) {
							String to = cursendcmd.compareTo("siliao") == 0 ? cur_siliaoname : cursendcmd;
							new FeedbackAction(MainActivity.this).sendPlayerInfoMessage(cur_name, mhappycode, to, cursendcmd, "", cursendmsg);
						}
					}
					// 老虎机: 先把押注/赢取的差值交给服务器, 再取回机器上的钱数和筹码
					if (oktolaohujijb) {
						oktolaohujijb = false;
						LaohujiView.refreshServerJB();
					}
					if (oktolaohujihq) {
						oktolaohujihq = false;
						LaohujiView.getServerJB();
					}
					getServerMsg();
					refreshOLPlayers();
					if (System.currentTimeMillis() - lastmailfetch > 20000) {
						lastmailfetch = System.currentTimeMillis();
						fetchMyMails();
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						break;
					}
				}
				// netthreadexit is already set here, so this call takes the branch that gives up
				// the map seat.
				refreshOLPlayers();// 退出时退座
				netThread = null;
			}
		};
		netThread.start();
	}

	// ToDo=getmsg: "SysTime=..&SysDate=..&OLNum=..&bp&" 后接 "id&cmd&from&to&nickname&date&content$"
	public boolean getServerMsg() {
		long t0 = System.currentTimeMillis();
		String r = postToServer(getString(R.string.M3BOOKMailSever), new String[]{"UserName", cur_name, "ToDo", "getmsg", "LogSrc", mhappycode, "LastId", "" + lastmsgid});
		if (r == null || r.indexOf("&bp&") == -1) {
			serverpingdelay = -1;
			return false;
		}
		serverpingdelay = (int) (System.currentTimeMillis() - t0);
		pinserverTime = System.currentTimeMillis();
		HashMap<String, String> head = new HashMap<String, String>();
		for (String kv : r.substring(0, r.indexOf("&bp&")).split("&")) {
			if (kv.indexOf('=') != -1) head.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		}
		SysDate = mv(head, "SysDate", SysDate);
		cur_server_olnum = Integer.valueOf(mv(head, "OLNum", "0"));
		refreshVipByDate();
		ArrayList<MMail> got = new ArrayList<MMail>();
		for (String rec : getsubStringsbyChar(r.substring(r.indexOf("&bp&") + 4), '$')) {
			String[] f = rec.split("&", -1);
			if (f.length < 7) continue;
			lastmsgid = Integer.valueOf(f[0]);
			// 私聊只留与自己有关的
			if (f[1].compareTo("siliao") == 0 && f[2].compareTo(cur_name) != 0 && f[3].compareTo(cur_name) != 0 && f[3].compareTo(cur_nickyname) != 0) continue;
			MMail amail = new MMail(f[3], f[2], f[5], "", f[6], f[1], 0, Integer.valueOf(f[0]));
			amail.id = amail.mailindex;
			amail.mnickname = f[4];
			netnicknames.put(f[2], f[4]);
			got.add(amail);
		}
		synchronized (serverMmails) {
			serverMmails.addAll(got);
			while (serverMmails.size() > 100) serverMmails.remove(0);
		}
		return true;
	}

	// 地图5上的其他在线玩家: 在地图5时占座(seatmap, 座上是自己的记录), 再取座上的玩家(getmap)
	// "地图&bp&人数&bp&建筑&bp&" 后接 "用户名&昵称&Person&Exp&属性&VipHead&X&Y&时间$"; 不在地图5时退座(refmap)
	public int olseat = -1;

	/**
	 * Gives up the seat whenever the player is not on map 5, counting it freed only when the
	 * server echoes the seat number. On map 5 it takes a seat once, then merges the server's list
	 * into olplayers.
	 */
	public void refreshOLPlayers() {
		String url = getString(R.string.M3BOOKMapURL);
		if (netthreadexit || !outworldstarted || com.lorneren.outworld.AnimView.curmapid != 5) {
			if (olseat >= 0 && ("" + olseat).equals(postToServer(url, new String[]{"ToDo", "refmap", "LogSrc", mhappycode, "MapID", "5", "SeatID", "" + olseat, "PersonInfo", ""})))
				olseat = -1;
			olplayers.clear();
			return;
		}
		if (olseat < 0) {
			String r = postToServer(url, new String[]{"ToDo", "seatmap", "LogSrc", mhappycode, "MapID", "5", "SeatID", "-1", "PersonInfo", cur_name + "&" + cur_nickyname + "&"
					+ cur_Person + "&" + cur_Exp + "&" + attachShuXing().substring(1) + "&" + get70jinzhibyintless4969(VipLeftDays) + "&00&00&"});
			try {
				olseat = Integer.valueOf(r);
			} catch (Exception e) {
				olseat = -1;
			}
		}
		String r = postToServer(url, new String[]{"ToDo", "getmap", "LogSrc", mhappycode, "MapID", "5"});
		String[] parts = r == null ? new String[0] : r.split("&bp&", 4);
		if (parts.length < 4)
			return;
		// 飞走了的(xiaoshiDelay 为1)先去掉
		for (int i = olplayers.size() - 1; i >= 0; i--) {
			if (olplayers.get(i).xiaoshiDelay == 1)
				olplayers.remove(i);
		}
		ArrayList<String> seen = new ArrayList<String>();
		for (String rec : getsubStringsbyChar(parts[3], '$')) {
			String[] f = rec.split("&", 9);
			if (f.length < 6 || f[0].compareTo(cur_name) == 0)
				continue;
			seen.add(f[0]);
			netnicknames.put(f[0], f[1]);
			OLPLAYER old = null;
			for (int i = 0; i < olplayers.size(); i++) {
				if (olplayers.get(i).UserName.compareTo(f[0]) == 0)
					old = olplayers.get(i);
			}
			if (old != null) {
				old.NickyName = f[1];
				old.mPerson = f[2];
				old.ExpStr = f[3];
				old.LastRefTime = System.currentTimeMillis();
				continue;
			}
			OLPLAYER ap = new OLPLAYER(f[0], f[1], f[4].compareTo("") != 0 ? GetMemShuXingOL(f[4]) : null, f[2], System.currentTimeMillis(), f[5]);
			ap.ExpStr = f[3];
			ap.heroId = f[2].length() > 0 ? f[2].charAt(0) - 48 : 0;
			// 飞船位置: 最小的空位, 1 是自己的飞船
			for (int k = 0; ap.feichuanindex == -1; k++) {
				boolean used = k == 1;
				for (int i = 0; i < olplayers.size(); i++) {
					if (olplayers.get(i).feichuanindex == k)
						used = true;
				}
				if (!used)
					ap.feichuanindex = k;
			}
			olplayers.add(ap);
		}
		// 走了的: 还没降落的直接去掉, 停靠着的先飞走(AnimView 画离场)
		for (int i = olplayers.size() - 1; i >= 0; i--) {
			OLPLAYER ap = olplayers.get(i);
			if (seen.contains(ap.UserName))
				continue;
			if (ap.chuxianDelay > 0 || ap.feichuanindex == -1)
				olplayers.remove(i);
			else if (ap.xiaoshiDelay == 0)
				ap.xiaoshiDelay = 6 * 25;
		}
	}

	/**
	 * VIP holds while VipDate is not before SysDate; days left use whole-day division, so a
	 * VipDate equal to SysDate means VIP with 0 days. Missing or unparsable dates leave VIP off.
	 */
	public void refreshVipByDate() {
		isvipflag = false;
		VipLeftDays = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (VipDate.compareTo("") != 0 && SysDate.compareTo("") != 0) {
				long left = sdf.parse(VipDate).getTime() - sdf.parse(SysDate).getTime();
				if (left >= 0) {
					isvipflag = true;
					VipLeftDays = (int) (left / 86400000L);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 排行榜: 五个榜以 &bp& 分开, 每项 6 段 (名次$奖励类型$数值$昵称$用户名$用户ID)
	public void getPaiHang() {
		String r = postToServer(getString(R.string.M3BOOKPHSever), new String[]{"UserName", cur_name, "ToDo", "getph", "LogSrc", mhappycode});
		if (r == null) return;
		String[] boards = r.split("&bp&", -1);
		ArrayList<ArrayList<PAIHANGItem>> rs = new ArrayList<ArrayList<PAIHANGItem>>();
		for (int b = 0; b < 5; b++) {
			ArrayList<PAIHANGItem> list = new ArrayList<PAIHANGItem>();
			if (b < boards.length) {
				ArrayList<String> f = getsubStringsbyChar(boards[b], '$');
				for (int i = 0; i + 5 < f.size(); i += com.lorneren.outworld.AnimView.PAIHANG_LIST_NUM) {
					PAIHANGItem item = new PAIHANGItem();
					item.value = f.get(i + 2);
					item.nickyname = f.get(i + 3);
					list.add(item);
				}
			}
			rs.add(list);
		}
		fuhaobang = rs.get(0);
		nengliangbang = rs.get(1);
		gongjibang = rs.get(2);
		fangyubang = rs.get(3);
		dengjibang = rs.get(4);
	}

	// ======================================================== I. mail (MainActivity III/IV)
	public int getMaxReciveMailNum() {
		return MAX_MAIL_NUM_Cur * 2;
	}

	// 玩家邮箱帐号是设置 m3book.mail.box / m3book.mail.boxpass
	public String[] getMailArgs() {
		return new String[]{System.getProperty("m3book.mail.box", "usermail@mail.example"), System.getProperty("m3book.mail.boxpass", "YOUR_MAIL_PASSWORD"), cur_name};
	}

	// 上次收取以来删掉的邮件 (日期+命令): 收取的结果里不再放回
	final ArrayList<String> deletedMails = new ArrayList<String>();

	// 从邮箱重新收取自己的邮件到 myMmails, 保留已读标记
	public boolean fetchMyMails() {
		ArrayList<MMail> keep = myMmails;
		myMmails = new ArrayList<MMail>();
		boolean ok = false;
		try {
			ok = MmailFetch.fechmyMails(getMailArgs(), -1, getMaxReciveMailNum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ArrayList<MMail> got = myMmails;
		myMmails = keep;
		if (!ok) return false;
		for (int i = 0; i < got.size(); i++) {
			MMail amail = got.get(i);
			for (int j = 0; j < keep.size(); j++) {
				MMail bmail = keep.get(j);
				if (bmail.date.compareTo(amail.date) == 0 && bmail.mailcmd.compareTo(amail.mailcmd) == 0) amail.read = bmail.read;
			}
			String[] f = getShuXingOfMail(amail);
			amail.mnickname = f != null ? f[1] : amail.mfrom;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				for (int i = got.size() - 1; i >= 0; i--)
					if (deletedMails.contains(got.get(i).date + got.get(i).mailcmd)) got.remove(i);
				deletedMails.clear();
				myMmails.clear();
				myMmails.addAll(got);
				countMails();
				if (mailAdatper != null) mailAdatper.refreshMMails(myMmails);
			}
		});
		return true;
	}

	/**
	 * Counts "msg" mails as messages and every other command as system mail.
	 */
	public void countMails() {
		msg_mail_num = 0;
		sys_mail_num = 0;
		for (int i = 0; i < myMmails.size(); i++) {
			if (myMmails.get(i).mailcmd.compareTo("msg") == 0) msg_mail_num++;
			else sys_mail_num++;
		}
	}

	/**
	 * Removes the mails locally and refreshes the adapter at once; the mailbox delete runs later
	 * on its own thread.
	 */
	public void deleteThisMail(int group, int child, final String[] dates, final String[] cmds) {
		for (int i = myMmails.size() - 1; i >= 0; i--) {
			for (int k = 0; k < dates.length; k++) {
				if (myMmails.get(i).date.compareTo(dates[k]) == 0 && myMmails.get(i).mailcmd.compareTo(cmds[k]) == 0) {
					myMmails.remove(i);
					break;
				}
			}
		}
		for (int k = 0; k < dates.length; k++)
			deletedMails.add(dates[k] + cmds[k]);
		countMails();
		if (mailAdatper != null) mailAdatper.refreshMMails(myMmails);
		new Thread() {
			public void run() {
				try {
					MmailFetch.deleteMails(getMailArgs(), dates, cmds);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 收取附件: 内容最后一个 '@' 之后是 (物品类型, 数量字符) 对, 至多 5 个
	public void shouquMailAttach(int group, int child, MMail mail) {
		int at = mail.content.lastIndexOf('@');
		if (at == -1) return;
		String attach = mail.content.substring(at + 1);
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<Integer> nums = new ArrayList<Integer>();
		for (int i = 0; i + 1 < attach.length() && i < 10; i += 2) {
			if (attach.charAt(i) == '0' || attach.charAt(i + 1) == '0') continue;
			ids.add("" + attach.charAt(i));
			nums.add(attach.charAt(i + 1) - '0');
		}
		int[] n = new int[nums.size()];
		for (int i = 0; i < n.length; i++) n[i] = nums.get(i);
		if (!addToBeiBao(ids.toArray(new String[0]), n)) {
			ToastUtils.show(this, "背包已满,无法收取附件");
			return;
		}
		WuPinZhengLi();
		RefreshMyWuPinLocal();
		deleteThisMail(group, child, new String[]{mail.date}, new String[]{mail.mailcmd});
		ToastUtils.show(this, "附件已收入背包");
		SubmitInfo();
	}

	// ======================================================== J. friends (MainActivity III/IV)
	// 好友串: 以 '$' 分开的项, 每项 "用户名#昵称#头像#等级#vip#分组#武器#武器等级#护甲#护甲等级"
	public ArrayList<Friend> getFriendsbyhaoyoustr(ArrayList<String> parts) {
		ArrayList<Friend> rs = new ArrayList<Friend>();
		for (int i = 0; i < parts.size(); i++) {
			String[] f = parts.get(i).split("#", -1);
			if (f.length < 10) continue;
			try {
				Friend afriend = new Friend(i, f[0], f[0], f[2], Integer.valueOf(f[3]), Integer.valueOf(f[4]), Integer.valueOf(f[5]), f[6], f[7], f[8], f[9]);
				afriend.nickname = f[1];
				rs.add(afriend);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	/**
	 * Empty pieces are dropped, for example "a$$b$" gives ["a", "b"]; null gives an empty list.
	 */
	public ArrayList<String> getsubStringsbyChar(String s, char c) {
		ArrayList<String> rs = new ArrayList<String>();
		if (s == null)
			return rs;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == c) {
				if (i > start)
					rs.add(s.substring(start, i));
				start = i + 1;
			}
		}
		if (start < s.length())
			rs.add(s.substring(start));
		return rs;
	}

	public String deletefriendbyname(String name, String haoyoustr) {
		ArrayList<String> parts = getsubStringsbyChar(haoyoustr, '$');
		String rs = "";
		for (int i = 0; i < parts.size(); i++) {
			if (parts.get(i).split("#", -1)[0].compareTo(name) == 0) continue;
			rs += parts.get(i) + "$";
		}
		return rs;
	}

	public int searchexitfriendby_username(String name, String haoyoustr) {
		return searchfriendbyfield(name, haoyoustr, 0);
	}

	public int searchexitfriendby_nickname(String name, String haoyoustr) {
		return searchfriendbyfield(name, haoyoustr, 1);
	}

	int searchfriendbyfield(String name, String haoyoustr, int field) {
		if (name == null) return -1;
		ArrayList<String> parts = getsubStringsbyChar(haoyoustr, '$');
		for (int i = 0; i < parts.size(); i++) {
			String[] f = parts.get(i).split("#", -1);
			if (f.length > field && f[field].compareTo(name) == 0) return i;
		}
		return -1;
	}

	// 邮件内容最后一个 '$' 之后是发信人的属性 (attachShuXing: GetMemShuXingOL 的 18 项, 其后可有 昵称,等级,头像,vip), 做成一个好友项
	public String[] getShuXingOfMail(MMail mail) {
		if (mail.content == null || mail.content.lastIndexOf('$') == -1) return null;
		String[] sx = mail.content.substring(mail.content.lastIndexOf('$') + 1).split(",", -1);
		if (sx.length < 18) return null;
		for (int i = 0; i < sx.length; i++) {
			if (sx[i].compareTo("") == 0 || sx[i].indexOf('#') != -1) sx[i] = "0";
		}
		String nick = netnicknames.get(mail.mfrom) != null ? netnicknames.get(mail.mfrom) : mail.mfrom;
		return new String[]{mail.mfrom, sx.length > 18 ? sx[18] : nick, sx.length > 20 ? sx[20] : "0", sx.length > 19 ? sx[19] : "1",
				sx.length > 21 ? sx[21] : "0", "0", sx[0], sx[1], sx[5], sx[6]};
	}

	// add 为 false: 用来信刷新已有好友的资料; 为 true: 把发信人加为好友
	public boolean refreshFriendByMail(MMail mail, boolean addAsFriend) {
		String[] f = getShuXingOfMail(mail);
		if (f == null) return false;
		int index = searchexitfriendby_username(mail.mfrom, myhaoyoustr);
		if (addAsFriend) {
			if (index != -1 || myFriends.size() >= MAX_FRINED_NUM_Cur) return false;
			f[5] = "0";
		} else {
			if (index == -1) return false;
			f[5] = getsubStringsbyChar(myhaoyoustr, '$').get(index).split("#", -1)[5];
		}
		String entry = "";
		for (int i = 0; i < 10; i++) entry += f[i] + (i < 9 ? "#" : "");
		if (!addAsFriend && getsubStringsbyChar(myhaoyoustr, '$').get(index).compareTo(entry) == 0) return false;
		String newstr = deletefriendbyname(mail.mfrom, myhaoyoustr) + entry + "$";
		myhaoyoustr = newstr;
		if (addAsFriend) {
			ArrayList<Friend> fs = getFriendsbyhaoyoustr(getsubStringsbyChar(myhaoyoustr, '$'));
			myFriends.clear();
			myFriends.addAll(fs);
			if (friendAdatper != null) friendAdatper.refreshFriends(myFriends);
			oktosubmitfrined = true;
		}
		return true;
	}

	// ======================================================== K. billing (MainActivity III/IV)
	public IabHelper mHelper = null;
	public static Handler payresultHandler = null;// 外部世界的 resultHandler, 支付结束时关掉它的等待框
	public boolean vipbuying = false;
	public static final int VIP_DAYS = 30;
	public static final int VIP_PRICE = 30;
	public static final String WX_APP_ID = "wxm3book";
	public static final String PAYPAL_APP_ID = "APP-m3book";

	// 与外部世界 chargebyselectedindex_google 相同的档位: 设定 chargemoney, 返回元数, -1 为无效
	public int setChargeByIndex(int index) {
		if (!MD5Check()) {
			ToastUtils.show(this, R.string.cheatgot);
			finishduetocheat();
			return -1;
		}
		int[] jb = {100, 500, 1000, 3000, 10000};
		int[] yuan = {10, 50, 98, 288, 900};
		float[] awardrate = {0, 0.03f, 0.05f, 0.08f, 0.1f};
		if (index < 0 || index >= jb.length) return -1;
		chargemoney = (int) (jb[index] * (1 + (isvipflag ? awardrate[index] : 0)));
		curselchongzhiidex = index;
		vipbuying = false;
		generateMD5Check();
		return yuan[index];
	}

	// 支付结束: 付了才加金币或 VIP, 没付什么都不加
	public void payFinished(boolean paid) {
		if (payresultHandler != null) payresultHandler.sendEmptyMessage(SurfaceViewAcitvity.HIDEWAITPROG);
		if (!paid) {
			vipbuying = false;
			ToastUtils.show(this, "未支付");
			return;
		}
		refreshjb(chargemoney);
		processforcharge();
		SubmitInfo();
	}

	// 支付宝
	public void chargebyselectedindex(int index) {
		final int yuan = setChargeByIndex(index);
		if (yuan < 0) return;
		final AliPay alipay = new AliPay(this, new Handler());
		final String orderInfo = "out_trade_no=\"" + cur_name + System.currentTimeMillis() + "\"&subject=\"" + skus[index] + "\"&total_fee=\"" + yuan + "\"";
		new Thread() {
			public void run() {
				final String result = alipay.pay(orderInfo);
				runOnUiThread(new Runnable() {
					public void run() {
						payFinished(result != null && result.indexOf("resultStatus={9000}") != -1);
					}
				});
			}
		}.start();
	}

	public void chargebyselectedindex_google(int index) {
		if (setChargeByIndex(index) < 0) return;
		final String sku = skus[index];
		if (mHelper == null) {
			mHelper = new IabHelper(this, "");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isFailure()) {
						payFinished(false);
						return;
					}
					mHelper.launchPurchaseFlow(MainActivity.this, sku, 10001, mPurchaseFinishedListener);
				}
			});
		} else {
			mHelper.launchPurchaseFlow(this, sku, 10001, mPurchaseFinishedListener);
		}
	}

	/**
	 * The purchase must match the selected SKU before it is consumed; only a successful consume
	 * counts as paid.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure() || !purchase.getSku().equals(skus[curselchongzhiidex])) {
				payFinished(false);
				return;
			}
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			payFinished(result.isSuccess() && purchase.getSku().equals(skus[curselchongzhiidex]));
		}
	};

	public void chargebyselectedindex_paypal(int index) {
		int yuan = setChargeByIndex(index);
		if (yuan < 0) return;
		if (PayPal.getInstance() == null) PayPal.initWithAppID(this, PAYPAL_APP_ID, PayPal.ENV_LIVE);
		PayPal.getInstance().checkout(this, new BigDecimal(yuan), "CNY", new PayPalResultDelegate() {
			public void onPaymentSucceeded(String payKey, String paymentStatus) {
				payFinished(true);
			}

			public void onPaymentFailed(String paymentStatus, String errorMessage) {
				payFinished(false);
			}

			public void onPaymentCanceled(String paymentStatus) {
				payFinished(false);
			}
		});
	}

	// 360 支付, amount 为分
	public void doSdkPay(Object userInfo, boolean isFixed, String amount) {
		Intent intent = new Intent();
		intent.putExtra("function_code", "pay");
		intent.putExtra("is_fixed", isFixed);
		intent.putExtra("amount", amount);
		intent.putExtra("product_id", vipbuying ? "vip" : skus[curselchongzhiidex]);
		intent.putExtra("app_user_name", cur_name);
		intent.putExtra("app_order_id", cur_name + System.currentTimeMillis());
		if (userInfo != null) intent.putExtra("qihoo_user_id", userInfo.toString());
		Matrix.invokeActivity(this, intent, new IDispatcherCallback() {
			public void onFinished(String data) {
				boolean paid = false;
				try {
					paid = new org.json.JSONObject(data).optInt("error_code", -1) == 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				payFinished(paid);
			}
		});
	}

	// 充值成功之后: VIP 购买则从服务器日期(或未到期的 VipDate)起加 VIP_DAYS 天
	public void processforcharge() {
		if (vipbuying) {
			vipbuying = false;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date from = sdf.parse(SysDate);
				if (isvipflag && sdf.parse(VipDate).after(from)) from = sdf.parse(VipDate);
				VipDate = sdf.format(new Date(from.getTime() + VIP_DAYS * 86400000L));
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshVipByDate();
			ToastUtils.show(this, getString(R.string.memvipdatestr2) + VipDate);
		}
	}

	/**
	 * chargemoney is zeroed first, so the payment callback credits no coins and only the VIP
	 * extension applies.
	 */
	public void vipbuyproc() {
		if (!islogokflag || SysDate.compareTo("") == 0) {
			ToastUtils.show(this, R.string.logfirst);
			return;
		}
		chargemoney = 0;
		generateMD5Check();
		vipbuying = true;
		doSdkPay(mQihooUserInfo, true, Integer.toString(VIP_PRICE * 100));
	}

	public void destroychongzhiBitmaps() {
		Bitmap[][] all = {chongzhiIconBitmaps, chongzhiValueBitmaps};
		for (int k = 0; k < all.length; k++) {
			if (all[k] == null) continue;
			for (int i = 0; i < all[k].length; i++) {
				if (all[k][i] != null && !all[k][i].isRecycled()) all[k][i].recycle();
				all[k][i] = null;
			}
		}
		chongzhiIconBitmaps = null;
		chongzhiValueBitmaps = null;
		if (chongzhiHeadBitmap != null && !chongzhiHeadBitmap.isRecycled()) chongzhiHeadBitmap.recycle();
		chongzhiHeadBitmap = null;
	}

	// ======================================================== L. settings, sound
	String curbgmname = null;

	/**
	 * Returns early when the same track is already playing. Otherwise it resets the player, loads
	 * the asset, loops it, and uses volume 0 rather than stopping when music is off.
	 */
	public void PLAYBGM(String name) {
		if (name == null)
			return;
		if (mMediaPlayer == null)
			mMediaPlayer = new MediaPlayer();
		if (name.equals(curbgmname) && mMediaPlayer.isPlaying())
			return;
		try {
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			AssetFileDescriptor fileDescriptor = getAssets().openFd(name);
			mMediaPlayer.reset();
			try {
				mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			} finally {
				fileDescriptor.close();
			}
			mMediaPlayer.prepare();
			mMediaPlayer.setLooping(true);
			float v = beijingyinyueflag ? MAX_VOL_VALUE : 0f;
			mMediaPlayer.setVolume(v, v);
			mMediaPlayer.start();
			curbgmname = name;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A playMSound id is the index in this array, for example 15 is the click sound and 18 the
	 * energy sound.
	 */
	static final int[] SOUNDRAWS = {R.raw.openegg, R.raw.hegg1, R.raw.hegg2, R.raw.hegg3, R.raw.hegg4, R.raw.hegg5, R.raw.paotaichange,
			R.raw.die0, R.raw.die1, R.raw.die2, R.raw.die3, R.raw.die4, R.raw.die5, R.raw.die6, R.raw.die7, R.raw.clickdian,
			R.raw.defend1, R.raw.attack1, R.raw.nengliangadd, R.raw.criticalatk, R.raw.jiachongchongfeng, R.raw.jiachongxuli,
			R.raw.monsterattacking1, R.raw.monsterattacking2, R.raw.beattacked1, R.raw.changongji, R.raw.chansiwang, R.raw.wupindiaoluo};

	/**
	 * Up to sixteen sounds may play at once; every sound loads with priority 1.
	 */
	void initSound() {
		sndPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < SOUNDRAWS.length; i++)
			soundMap.put(i, sndPool.load(this, SOUNDRAWS[i], 1));
	}

	public void playMSound(int id) {
		if (!yinxiaoflag || sndPool == null || !soundMap.containsKey(id))
			return;
		sndPool.play(soundMap.get(id), 1, 1, 1, 0, 1);
	}

	// ---------- 设置: SharedPreferences "mainconfig"
	void readConfig() {
		SharedPreferences shared = getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
		beijingyinyueflag = shared.getBoolean("beijingyinyueflag", true);
		yinxiaoflag = shared.getBoolean("yinxiaoflag", true);
		xinshouyindaoflag = shared.getBoolean("xinshouyindaoflag", true);
		gameeffect = shared.getFloat("gameeffect", 1.0f);
		zhendongflag = shared.getBoolean("zhendongflag", true);
		shanguangflag = shared.getBoolean("shanguangflag", true);
		// showconfig.dat: 显示设置, 每行 key=value
		try {
			File f = new File(getFilesDir(), "showconfig.dat");
			if (f.exists()) {
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
				String line;
				while ((line = br.readLine()) != null) {
					int k = line.indexOf('=');
					if (k <= 0)
						continue;
					String key = line.substring(0, k), value = line.substring(k + 1).trim();
					if (key.equals("yuyan"))
						yuyan = Integer.valueOf(value);
					else if (key.equals("maxvol"))
						MAX_VOL_VALUE = Float.valueOf(value);
				}
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void saveConfig() {
		SharedPreferences.Editor aeditor = getSharedPreferences("mainconfig", Context.MODE_PRIVATE).edit();
		aeditor.putBoolean("beijingyinyueflag", beijingyinyueflag);
		aeditor.putBoolean("yinxiaoflag", yinxiaoflag);
		aeditor.putBoolean("xinshouyindaoflag", xinshouyindaoflag);
		aeditor.putFloat("gameeffect", gameeffect);
		aeditor.putBoolean("zhendongflag", zhendongflag);
		aeditor.putBoolean("shanguangflag", shanguangflag);
		aeditor.commit();
		try {
			OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(new File(getFilesDir(), "showconfig.dat")), "UTF-8");
			w.write("yuyan=" + yuyan + "\nmaxvol=" + MAX_VOL_VALUE + "\n");
			w.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分享到微信朋友圈
	public void sharetoWXPengyouquan(String s) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = new WXTextObject(s);
		msg.description = s;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		if (api.sendReq(req)) {
			ToastUtils.show(this, "已分享到朋友圈");
		} else {
			ToastUtils.show(this, "未分享");
		}
	}

	// ======================================================== M. mini games
	Dialog laohujiDialo = null;

	/**
	 * Loads the reel item pictures into the catalog cache first. The dialog is built once, and the
	 * machine view is sized to 80% of the shorter screen side.
	 */
	public void showlaohuji() {
		// 转轮上画的是这些物品的图片
		for (int i = 0; i < LaohujiView.laohujiitem.length; i++)
			getBitmapById("p" + LaohujiView.laohujiitem[i]);
		if (laohujiDialo == null) {
			laohujiDialo = new Dialog(this, R.style.MyAboutDialog);
			View aboutview = LayoutInflater.from(this).inflate(R.layout.laohujilay, null);
			LaohujiView laohujiView = (LaohujiView) aboutview.findViewById(R.id.laohujiView);
			laohujiDialo.setContentView(aboutview);
			android.view.WindowManager.LayoutParams params = laohujiDialo.getWindow().getAttributes();
			params.width = width;
			params.height = hight;
			params.gravity = Gravity.CENTER;
			laohujiDialo.getWindow().setAttributes(params);
			if (laohujiView != null && laohujiView.getLayoutParams() != null) {
				ViewGroup.LayoutParams alay = laohujiView.getLayoutParams();
				alay.width = (int) (Math.min(width, hight) * 0.8f);
				alay.height = alay.width;
				laohujiView.setLayoutParams(alay);
			}
		}
		laohujiDialo.show();
	}

	// ======================================================== N. windows
	// "更多": 小菜单 设置/背包/强化/分装/老虎机
	public void showPopupWindow() {
		final String[] rows = {getString(R.string.menglisttips02), "背包", "武器强化", "护甲强化", getString(R.string.item_nengliangbao), "老虎机"};
		android.widget.ListView lv = new android.widget.ListView(this);
		lv.setBackgroundColor(0xdd101830);
		lv.setAdapter(new android.widget.ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		final PopupWindow pw = new PopupWindow(lv, width / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(toumingcolor);
		lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> a, View v, int i, long id) {
				pw.dismiss();
				switch (i) {
				case 0:
					OptionMenuActById(7);
					break;
				case 1:
					showbeibaowindow(0);
					break;
				case 2:
					showqianghualu_wuqi();
					break;
				case 3:
					showqianghualu_hujia();
					break;
				case 4:
					shownengliangdabao();
					break;
				default:
					showlaohuji();
					break;
				}
			}
		});
		pw.showAtLocation(mainroot, Gravity.CENTER, 0, 0);
	}

	// ======================================================== O. art
	// ---------- 静态数据: 音乐, 路径表, 视图id表, 关卡
	static final String ARTDIR = "/assets/main/";

	/**
	 * For example ("head", 3, ".png") gives /assets/main/head0.png to head2.png.
	 */
	static String[] pathArray(String prefix, int n, String ext) {
		String[] rs = new String[n];
		for (int i = 0; i < n; i++)
			rs[i] = ARTDIR + prefix + i + ext;
		return rs;
	}

	/**
	 * BGMUSIC cycles through nine tracks, so slot 10 gets the second track. Backpack view ids are
	 * looked up for all MAX_BEIBAO_NUM cells.
	 */
	void initStaticData() {
		String[] bgms = {"bgm/bgm1.mid", "bgm/bgm7.mp3", "bgm/bgm8.mp3", "bgm/bgm3.mid", "bgm/bgm4.mid", "bgm/bgm5.mid",
				"bgm/bgm6.mid", "bgm/bgm2.mid", "bgm/bgm.mid"};
		for (int i = 0; i < BGMUSIC.length; i++)
			BGMUSIC[i] = bgms[i % bgms.length];
		chudianStrs = pathArray("chudian", 6, ".png");
		tongyongInfoStr = pathArray("tongyong", 5, ".png");
		MEM_HEAD_PATHS = pathArray("head", 10, ".png");
		diannaoicons = new String[][]{pathArray("diannao0_", 4, ".png"), pathArray("diannao1_", 4, ".png")};
		qianghuazhenstr = new String[8];
		qianghuasucstr = new String[6];
		qianghuafailstr = new String[6];
		for (int i = 0; i < qianghuazhenstr.length; i++)
			qianghuazhenstr[i] = "main/qianghuazhen" + i + ".png";
		for (int i = 0; i < qianghuasucstr.length; i++) {
			qianghuasucstr[i] = "main/qianghuasuc" + i + ".png";
			qianghuafailstr[i] = "main/qianghuafail" + i + ".png";
		}
		createHeroAnimStr = new String[][]{{"/assets/task/PS"}, {"/assets/task/GS"}, {"/assets/task/AR"}, {"/assets/task/CST"},
				{"/assets/task/MN"}, {"/assets/task/AN"}, {"/assets/task/ZS"}, {"/assets/task/YS"}};
		HeadDrawableRID = new int[]{R.drawable.memheadimg0, R.drawable.memheadimg1, R.drawable.memheadimg2, R.drawable.memheadimg3,
				R.drawable.memheadimg4, R.drawable.memheadimg5, R.drawable.memheadimg6, R.drawable.memheadimg7, R.drawable.memheadimg8,
				R.drawable.defaultface};
		// 背包格子: 布局popwindow_wupin里的 beibaoitemimg0.., beibaoitemtxt0.., beibaoitemback0.., cangkuqiehuanimg0..4
		int n = MAX_BEIBAO_NUM;
		itemimgids = new int[n];
		itemtxtids = new int[n];
		itembackids = new int[n];
		for (int i = 0; i < n; i++) {
			itemimgids[i] = getResources().getIdentifier("beibaoitemimg" + i, "id", getPackageName());
			itemtxtids[i] = getResources().getIdentifier("beibaoitemtxt" + i, "id", getPackageName());
			itembackids[i] = getResources().getIdentifier("beibaoitemback" + i, "id", getPackageName());
		}
		cangkuqiehuanimgids = new int[5];
		for (int i = 0; i < 5; i++)
			cangkuqiehuanimgids[i] = getResources().getIdentifier("cangkuqiehuanimg" + i, "id", getPackageName());
		itembitmap = new Bitmap[n];
		for (int i = 0; i < GUANKANAMES.length; i++) {
			GUANKANAMES[i] = "第" + (i + 1) + "关";
			GUANKAMINLEVEL[i] = i * 5 + 1;
			GUANKALEVELS[i] = "LV." + GUANKAMINLEVEL[i];
		}
	}

	public static final int MAX_BEIBAO_NUM = 25;

	/**
	 * Progress is loaded count over ARTTOTAL, for example 151 of 302 gives 50; it is capped at 99
	 * so that only the end of initAppBitmaps reports 100.
	 */
	Bitmap loadArt(String path) {
		Bitmap bm = getImageFromAssert(this, path, 1);
		artloaded++;
		init_bitmapprogress = artloaded * 100 / ARTTOTAL;
		if (init_bitmapprogress >= 100)
			init_bitmapprogress = 99;
		return bm;
	}

	Bitmap[] loadArts(String prefix, int n, String ext) {
		Bitmap[] bms = new Bitmap[n];
		for (int i = 0; i < n; i++)
			bms[i] = loadArt(ARTDIR + prefix + i + ext);
		return bms;
	}

	int artloaded = 0;
	static final int ARTTOTAL = 302;

	// 主程序的图片, 数组最后一个元素最后填(调用者以它判断是否就绪)
	void initAppBitmaps() {
		artloaded = 0;
		init_bitmapprogress = 0;
		tongyongInfoBitmap = new Bitmap[tongyongInfoStr.length];
		for (int i = 0; i < tongyongInfoStr.length; i++)
			tongyongInfoBitmap[i] = loadArt(tongyongInfoStr[i]);
		jindutiaoBitmaps = loadArts("jindutiao", 5, ".png");
		buttonBitmaps = loadArts("button", 19, ".png");
		alertbackBitmap = loadArt(ARTDIR + "alertback.png");
		alanbitmap = loadArt(ARTDIR + "alan.png");
		blanbitmap = loadArt(ARTDIR + "blan.png");
		backgroudbitmap = new Bitmap[2];
		backgroudbitmap[0] = loadArt(ARTDIR + "background0.png");
		backgroudbitmap[1] = loadArt(ARTDIR + "background1.png");
		baozhaBitmap = loadArts("baozha", 8, ".png");
		beibaobitmap = loadArts("beibao", 3, ".png");
		caozuoanniuBitmap = loadArts("caozuoanniu", 2, ".png");
		caozuotaizujianbitmap = loadArts("caozuotaizujian", 6, ".png");
		caozuoyaoganbitmap = loadArts("caozuoyaogan", 2, ".png");
		createherozhiyeBitmap = loadArts("zhiye", 5, ".png");
		fangdaibanBitmaps = loadArts("fangdaiban", 5, ".png");
		frameBitmaps = loadArts("frame", 8, ".png");
		guangBitmaps.put("huanleguang", loadArt(ARTDIR + "huanleguang.png"));
		guangBitmaps.put("shenyuanguang", loadArt(ARTDIR + "shenyuanguang.png"));
		guangBitmaps.put("goldguang", loadArt(ARTDIR + "goldguang.png"));
		guangBitmaps.put("anniuguang", loadArt(ARTDIR + "anniuguang.png"));
		guangBitmaps.put("blueguang", loadArt(ARTDIR + "blueguang.png"));
		guangBitmaps.put("redguang", loadArt(ARTDIR + "redguang.png"));
		shanshuoBitmaps.put("goldshanshuo", loadArts("goldshanshuo", 4, ".png"));
		shanshuoBitmaps.put("dixue", loadArts("dixue", 4, ".png"));
		huanleIconBitmap = loadArts("huanleicon", 4, ".png");
		shenyuanIconBitmap = loadArts("shenyuanicon", 4, ".png");
		jingyantiaoBitmap = loadArt(ARTDIR + "jingyantiao.png");
		landingganbitmap = loadArts("landinggan", 2, ".png");
		level_iconBitmap = loadArt(ARTDIR + "levelicon.png");
		level_numberBitmaps = loadArts("levelnumber", 10, ".png");
		miaozhunBitmaps = loadArts("miaozhun", 4, ".png");
		nengLiangBitmap = loadArt(ARTDIR + "nengliang.png");
		nengliangfengzhuangyiBitmap = loadArt(ARTDIR + "nengliangfengzhuangyi.png");
		Bitmap[][] persons = new Bitmap[3][];
		for (int i = 0; i < 3; i++)
			persons[i] = loadArts("person" + i + "_", 12, ".png");
		personbitmap = persons;
		planeBitmap = loadArts("plane", 3, ".png");
		planeguangBitmap = loadArts("planeguang", 3, ".png");
		qiehuanBitmaps = loadArts("qiehuan", 6, ".png");
		shopbitmap = loadArt(ARTDIR + "shop.png");
		skillBitmap = loadArts("skill", 64, ".png");
		upbitmap = loadArts("up", 4, ".png");
		vipbitmap = loadArts("vip", 2, ".png");
		xialajindutiaoBitmaps = loadArts("xialajindutiao", 2, ".png");
		xianshipinBitmap = loadArts("xianshipin", 4, ".png");
		yibiaoBitmaps = loadArts("yibiao", 7, ".png");
		yibiaopinmubitmap = loadArts("yibiaopinmu", 4, ".png");
		yunshiBitmap = loadArts("yunshi", 4, ".png");
		zhifugaiBitmap = loadArts("zhifugai", 2, ".png");
		laohujiBitmaps = loadArts("laohuji", 4, ".png");
		beilvBitmaps = loadArts("beilv", 4, ".png");
		jinbiBitmap = loadArt(ARTDIR + "jinbi.png");
		yindaohandBitmap = loadArt(ARTDIR + "yindaohand.png");
		qianghualuback = loadArt(ARTDIR + "qianghualuback.png");
		wuqixiufuBitmap = loadArts("wuqixiufu", 4, ".png");
		xialabuBitmap = loadArt(ARTDIR + "xialabu.png");
		Bitmap xialaback = loadArt(ARTDIR + "xialaback.png");
		if (xialaback != null) {
			// The pull-down art is scaled to the screen width, for example a 720x100 image on a
			// 1080-pixel screen gives 150.
			xialahight = xialaback.getHeight() * (float) width / xialaback.getWidth();
			backxialaBit = new BitmapDrawable(getResources(), xialaback);
		}
		personResBitmaps = loadArts("personres", 17, ".png");
		mainbuttonbitmaps = loadArts("mainbutton", 10, ".png");
		refreshHeadBitmap();
		init_bitmapprogress = 100;
		appbitmapinitok = true;
	}

	/**
	 * Index 9 loads the saved custom file when it still exists; otherwise, or for an index outside
	 * 0 to 8, a built-in head is used.
	 */
	void refreshHeadBitmap() {
		int idx = 0;
		try {
			idx = Integer.valueOf(headsysindexstr);
		} catch (NumberFormatException e) {
		}
		Bitmap bm = null;
		if (idx == 9) {
			String f = getSharedPreferences("playerdata", MODE_PRIVATE).getString("headfile", "");
			if (f.length() > 0 && new File(f).exists())
				bm = BitmapFactory.decodeFile(f);
		}
		if (bm == null)
			bm = getImageFromAssert(this, MEM_HEAD_PATHS[idx >= 0 && idx < 9 ? idx : 0], 1);
		if (bm != null)
			setHeadBitmap(bm);
	}

	/**
	 * Reads through the class loader rather than AssetManager, decoding to RGB_565, which drops
	 * transparency; it returns null when the resource is missing.
	 */
	public Bitmap getImageFromAssert(Context context, String path, int sample) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = sample;
		InputStream is = this.getClass().getResourceAsStream(path);
		if (is == null)
			return null;
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * The unscaled bitmap is recycled when scaling produced a new one.
	 */
	public Bitmap getImageFromAssertBySample(Context context, String path, int w, int h, int sample) {
		Bitmap bm = getImageFromAssert(context, path, sample);
		if (bm != null && w > 0 && h > 0) {
			Bitmap sbm = Bitmap.createScaledBitmap(bm, w, h, true);
			if (sbm != bm)
				bm.recycle();
			bm = sbm;
		}
		return bm;
	}

	/**
	 * Halves the sample size while the larger side stays at least pix after halving. For example a
	 * 1000-pixel image with pix 60 gets sample 16, about 62 pixels. Any exception or out-of-memory
	 * gives null.
	 */
	public static Bitmap returnBitMap(String url, int pix) {
		// "/assets/" 开头的从程序自带的图片读, 其他的从网址读; 按pix缩小采样
		InputStream is = null;
		try {
			if (url.startsWith("/assets/"))
				is = MainActivity.class.getResourceAsStream(url);
			else
				is = new URL(url).openStream();
			if (is == null)
				return null;
			byte[] data = readAll(is);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			int temp = Math.max(o.outWidth, o.outHeight), scale = 1;
			while (pix > 0 && temp / 2 >= pix) {
				temp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stops when read returns 0 or -1.
	 */
	static byte[] readAll(InputStream is) throws java.io.IOException {
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	/**
	 * Each child starts its 3D turn a tenth of the duration after the one before, in normal order.
	 */
	public static LayoutAnimationController getgridlayoutAnim(int duration) {
		Animation anim = new Rotate3dAnimation(90, 0, 0.5f, 0.5f, 0.5f, false);
		anim.setDuration(duration);
		LayoutAnimationController controller = new LayoutAnimationController(anim, 0.1f);
		controller.setOrder(0);
		return controller;
	}

	// ======================================================== P. pure helpers
	public static int[] getLevelFromExp(int exp) {
		if (exp < 0)
			exp = 0;
		int L = (int) Math.sqrt(exp / 1000) + 1;
		int start = 1000 * (L - 1) * (L - 1);
		int end = 1000 * L * L;
		int[] rs = new int[6];
		rs[0] = L;
		rs[2] = start;
		rs[3] = end - start;
		rs[4] = exp - start;
		rs[1] = (int) ((long) rs[4] * 100 / rs[3]);
		rs[5] = end;
		return rs;
	}

	/**
	 * For example 135 degrees gives {-1, 1} and -45 gives {1, -1}.
	 */
	public static int[] getrightgodowngobydegree(int degree) {
		// 从+x方向顺时针的角度: {sign(cos), sign(sin)}
		int d = ((degree % 360) + 360) % 360;
		double r = Math.toRadians(d);
		return new int[]{Math.cos(r) >= 0 ? 1 : -1, Math.sin(r) >= 0 ? 1 : -1};
	}

	/**
	 * For example 0 degrees gives {1, -1}, right and up, and 180 gives {1, 1}.
	 */
	public static int[] getrightgodowngobydegreeqs(int degree) {
		// 从正上方顺时针的角度: 右 = sign(sin), 下 = -sign(cos)
		int d = ((degree % 360) + 360) % 360;
		double r = Math.toRadians(d);
		return new int[]{Math.sin(r) >= 0 ? 1 : -1, Math.cos(r) > 0 ? -1 : 1};
	}

	/**
	 * For example level 12 with VIP gives 10 + 2 + 10 = 22 favorites.
	 */
	public int getMarkFree(int[] levelAndVip, int kind) {
		// 收藏夹(0) / 最近记录(1) 的容量, 等级和会员增加容量
		int base = kind == 0 ? 10 : 20;
		return base + levelAndVip[0] / 5 + (levelAndVip[1] == 1 ? 10 : 0);
	}
}
