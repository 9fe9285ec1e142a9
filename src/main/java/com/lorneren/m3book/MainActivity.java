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

	public static Context mMainContext = null;

	// ---------- result and request codes
	public static final int OUTWORLDREQUESTCODE = 1322;
	public static final int CONFIG_REQUEST_CODE = 38753;
	public static final int HEAD_REQUEST_CODE = 9728;
	public static final int TEST_REQUEST_CODE = 0x8888;
	public static final int EGGREQUESTCODE = 1321;
	public static final int SHOWTALKVIEWID = 5767;
	public static final int HIDETALKVIEWID = 5768;

	// ---------- A. plumbing and screen state
	public static boolean isonMainActivity = true;
	public static int outActivityId = 1;
	public static String exitstateString = "normal";
	public boolean isareadypregame = false;
	public static boolean isstartloading = true;
	public static int init_bitmapprogress = -1;
	public static boolean appbitmapinitok = false;
	public static boolean mainviewinitok = false;
	public static boolean initgogame = false;
	public static boolean isreadytohideflag = false;
	public static boolean main_resume_step0 = false;
	public static boolean main_resume_step1 = false;
	public boolean islogokflag = false;
	public boolean isnewversiongot = false;
	public String APP_VERSION = "1";
	public String OnLineBookVersion = "1";
	public String packageNames = "com.lorneren.m3book";
	public int storageloc = 99;
	public boolean downloadprocessflag = false;
	public boolean bigimagethreadexit = false;
	public static int curpanelindex = 0;
	public static int curshowstoreorzhucang = 1;
	public static String exitgameMessage = null;
	public ToastUtil ToastUtils = null;
	public Handler bigviewhander;
	public static Handler servicehandler;
	public Handler dlHandler;

	// ---------- B. geometry
	public static int width = 480;
	public static int hight = 800;
	public int amainlaywidth = 480;
	public int amainlayheight = 800;
	public float pinmushipei = 1.0f;
	public static float xialahight = 0;
	public static float xialatopmargin = 0;
	public static int xialaflag = 0;
	public static boolean xialastableflag = true;
	public static float chongnengy = 0;
	public static boolean iscongneng = false;
	public View mainxialaLayout = null;
	public static Point autoyindaoJTPoint = new Point();
	public static RectF autoyindaoRect = new RectF();

	// ---------- C. account, profile, currencies
	public static String cur_name = "";
	public static String cur_nickyname = "";
	public String cur_password = "";
	public String real_email = "";
	public String cur_email = "#0";
	public static String hammer_email = "0";
	public String mhappycode = "";
	public String curmoney = "0";
	public static String cur_ranliao = "0";
	public static String cur_hp = "100";
	public static String cur_Exp = "0";
	public String cur_level = "1";
	public static int curlevelint = 1;
	public static boolean lastlevel = false;
	public static String cur_Person = "";
	public static String cur_Head = "";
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
	public static int VipLeftDays = 0;
	public static String SysDate = "";
	public static int onlinetime = 0;
	public int[] personhaogan = new int[7];
	public int curcreateheroindex = 0;
	public int herotutengCur = 0;
	public int herotutengLast = 0;
	public static String cur_duiwunames = "";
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
	public static class OnLineBookInfo {
		public String OnLineBookZanNum = "";
		public String OnLineBookDownNum = "";
	}
	public OnLineBookInfo[][] mOLBookInfo = null;
	public ExpandableListAdapter mNewExpAdapter = null;
	public Object mchildinfo = null;
	public static ArrayList<PItem> myItem = new ArrayList<PItem>();
	public ArrayList<PItem> myItem1 = new ArrayList<PItem>();
	public ArrayList<PItem> myItem2 = new ArrayList<PItem>();
	public ArrayList<PItem> myItem3 = new ArrayList<PItem>();
	public ArrayList<PItem> myItem4 = new ArrayList<PItem>();
	public ArrayList<PItem> myItem5 = new ArrayList<PItem>();
	public String mem_wuqi = "0", mem_wuqilevel = "0", mem_wuqinaijiu = "0";
	public String mem_wuqislot1 = "0", mem_wuqislot2 = "0", mem_wuqislot3 = "0";
	public String mem_hujia = "0", mem_hujialevel = "0", mem_hujianaijiu = "0";
	public String mem_hujiaslot1 = "0", mem_hujiaslot2 = "0", mem_hujiaslot3 = "0";
	public String mem_atk = "10", mem_def = "10", mem_hp = "100", mem_sb = "5", mem_mz = "80", mem_bj = "5";
	public int buyitemtotalprice = 0;
	public int bookdlgroup_save = 0;
	public int bookdlchild_save = 0;
	public int bookdlnum_save = 0;
	public boolean bookdlsave_protectflag = false;
	public boolean addtobeibaoflag = false;
	public int[] dabaofangan = new int[4];
	public PopupWindow beibaowindow = null;
	public boolean beibaoclosedflag = false;

	// ---------- F. enhancement
	public int qianghuaid = 0;
	public String qianghuasuccessful = "";
	public boolean qianghuaforbidden = false;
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
	public static int[] dayhitmosternum = new int[12];
	public String daytaskover = "";
	public static boolean xinshouyindaoflag = true;
	public Dialog yindaoDialog = null;
	public Bitmap yindaohandBitmap = null;
	public boolean islandingnow = false;
	public static boolean isnowwaitforzhuxian = false;
	public static int initoutmapid = -1;
	public static boolean curmapzaoyu = false;
	public static int[][] tujian = new int[40][4];
	public static String[] GUANKANAMES = new String[10];
	public static String[] GUANKALEVELS = new String[10];
	public static int[] GUANKAMINLEVEL = new int[10];
	public int guankaIdselected = 1;
	public int guankaHardselected = 0;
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
	public static int serverpingdelay = -1;
	public static long pinserverTime = -1;
	public static int cur_server_olnum = 0;
	public static ArrayList<OLPLAYER> olplayers = new ArrayList<OLPLAYER>();
	public static HashMap<String, String> netnicknames = new HashMap<String, String>();
	public static boolean oktosubmitinfo = false;
	public static boolean oktosubmitfrined = false;
	public static String cursendcmd = "";
	public static String cursendmsg = "";
	public static boolean nowsendmsg = false;
	public static String cur_siliaoname = "";
	public static ArrayList<PAIHANGItem> fuhaobang = null;
	public static ArrayList<PAIHANGItem> nengliangbang = null;
	public static ArrayList<PAIHANGItem> gongjibang = null;
	public static ArrayList<PAIHANGItem> fangyubang = null;
	public static ArrayList<PAIHANGItem> dengjibang = null;
	public static class PAIHANGItem {
		public String nickyname = "";
		public String value = "";
	}

	// ---------- I. mail
	public static ArrayList<MMail> myMmails = new ArrayList<MMail>();
	public static ArrayList<MMail> serverMmails = new ArrayList<MMail>();
	public static int msg_mail_num = 0;
	public static int sys_mail_num = 0;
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
	public static String[] skus = new String[]{"jb100", "jb500", "jb1000", "jb2000", "jb5000", "jb10000"};
	public static ArrayList<String> sku_list = new ArrayList<String>();
	public static ArrayList<String> price_list = null;
	public static String[] prices_default = new String[]{"1", "5", "10", "20", "50", "100"};
	public static int curselchongzhiidex = 0;
	public int chargemoney = 0;
	public Object mQihooUserInfo = null;
	public String[] chongzhiIconStr;
	public Bitmap[] chongzhiIconBitmaps = null;
	public String[] chongzhiValueStr;
	public Bitmap[] chongzhiValueBitmaps = null;
	public Bitmap chongzhiHeadBitmap = null;
	public static int yuyan = 1;

	// ---------- L. settings and sound
	public static boolean beijingyinyueflag = true;
	public static boolean yinxiaoflag = true;
	public static float gameeffect = 1.0f;
	public static float MAX_VOL_VALUE = 0.8f;
	public MediaPlayer mMediaPlayer = null;
	public static String[] BGMUSIC = new String[22];
	public boolean sinaweiboisauth = false;
	SoundPool sndPool = null;
	HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	// ---------- M. mini games
	public Bitmap[] laohujiBitmaps;
	public Bitmap[] beilvBitmaps;
	public Bitmap jinbiBitmap = null;
	public static boolean oktolaohujijb = false;
	public static boolean oktolaohujihq = false;
	public ArrayList<AppView.DiaoLuo> cjDiaoLuo = new ArrayList<AppView.DiaoLuo>();
	public Bitmap[] choujiangBitmaps = null;

	// ---------- N. view id tables
	public static int[] itemimgids;
	public static int[] itemtxtids;
	public static int[] itembackids;
	public static int[] cangkuqiehuanimgids;
	public static ColorDrawable toumingcolor = new ColorDrawable(Color.TRANSPARENT);

	// ---------- O. bitmaps
	public static Bitmap Bitmapdefault = null;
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
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainContext = this;
	}

	@Override
	public void onCeBianChanged(int index) {
	}

	@Override
	public void onRefresh(NLPullRefreshView view) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ======================================================== A. plumbing
	public void downloadResByStatus() {
	}

	public void finishduetocheat() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	public void justlog() {
	}

	public void viewchangefuc(int mode) {
	}

	public void OptionMenuActById(int id) {
	}

	public String getTXTFILECREATEPath() {
		return getFilesDir().getAbsolutePath() + "/";
	}

	// ======================================================== B. geometry
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// ======================================================== C. player, currencies
	public int getcurnengliang() {
		return Integer.valueOf(hammer_email);
	}

	public int getcurjingyan() {
		return Integer.valueOf(cur_Exp);
	}

	public int[] getMyLevelAndVip() {
		return new int[]{curlevelint, isvipflag ? 1 : 0};
	}

	public void refreshExpByadd(int exp) {
	}

	public void refreshJingyanByAdd(int exp) {
		refreshExpByadd(exp);
	}

	public void refreshNengliangByadd(int delta) {
	}

	public void refreshjb(int delta) {
	}

	public void RefreshMemberinfo() {
	}

	public void RefreshMyHaoGan() {
	}

	public void changemyinfobytime(int t) {
	}

	public void ChangeHeadImageBySysImg(int index) {
	}

	public void ProcessSelfHead() {
	}

	public String attachShuXing() {
		return "$";
	}

	public static String[] GetMemShuXingOL(String s) {
		return new String[18];
	}

	public static String get70jinzhibyintless4969(int v) {
		return "00";
	}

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

	public boolean MD5Check() {
		return true;
	}

	public void generateMD5Check() {
	}

	// ======================================================== D. team
	public static void refreshMyDNPCLocal() {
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

	public String getIdByName(String name) {
		return "p0";
	}

	public String getImagePathById(String id) {
		int[] gc = getGroupChildById(id);
		if (gc[0] != -1 && gc[1] != -1)
			return OnLineBookImg[gc[0]][gc[1]];
		return "none";
	}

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

	public String getTypeByitemtype(String type) {
		return "";
	}

	public Bitmap getBitmapById(String id) {
		return null;
	}

	public int[] getEquipShuXinById(String id) {
		return null;
	}

	public int getNaiJiuById(String id) {
		return 30;
	}

	public String[] getbaoshiplus(String slot) {
		return new String[]{"99", ""};
	}

	public int getLevelUpEffect(int level) {
		return 100 + level * 25;
	}

	public int getJinghuaNeedByLevel(String level, boolean hujia) {
		return 1;
	}

	public boolean addToBeiBao(String[] ids, int[] nums) {
		return false;
	}

	public boolean addToBeiBao(PItem[] items, boolean flag) {
		return false;
	}

	public boolean addToBeiBao(int cangkuid, int group, int child, int num, PItem src) {
		return false;
	}

	public void addToBeiBaoAtIndex(PItem item, int index) {
	}

	public boolean deleteFromBeiBao(int index) {
		return false;
	}

	public boolean deleteFromBeiBao(String typeChar, int num) {
		return false;
	}

	public boolean deleteFromBeiBao(PItem[] items, boolean flag) {
		return false;
	}

	public boolean deleteFromBeiBao(int cangkuid, PItem item) {
		return false;
	}

	public void WuPinZhengLi() {
	}

	public void RefreshMyWuPinLocal() {
	}

	public void RefreshMyWuQiLocal() {
	}

	public static PItem getPItemByPItem(int cangkuid, PItem item) {
		return item;
	}

	public PItem getPItemByPItemAndIndex(int cangkuid, PItem item, int index) {
		return item;
	}

	public int getTotalNumOfAtypeInBeiBao(String typeChar) {
		return 0;
	}

	public boolean refreshShuXingDueToEquipChange(String oldId, String oldLevel, String newId, String newLevel, boolean isArmour) {
		return true;
	}

	public boolean refreshShuXingDueToXiangQian(String removedGem, String addedGem) {
		return true;
	}

	public void processnaijiuxiufu(EquipView v) {
	}

	public void buybookclick(int group, int child, int type) {
	}

	public void shownengliangdabao() {
	}

	public void showbeibaowindow(int src) {
	}

	// ======================================================== F. enhancement
	public void ProcQiangHua() {
	}

	public void ProcQiangHuaHuJia() {
	}

	public void showqianghualu_wuqi() {
	}

	public void showqianghualu_hujia() {
	}

	public void getBitmapbyCS(String texiaoPath, int code) {
	}

	// ======================================================== G. tasks
	public boolean judgeDayTasks(int code, int itemId) {
		return false;
	}

	public void RefreshMyTasks() {
	}

	public void RefreshMyTasksandSubmit() {
		RefreshMyTasks();
		SubmitInfo();
	}

	public static void RefreshMyTaskItemandCompleteEvent() {
	}

	public static void RefreshCompleteEventDueToTask(MTask t) {
	}

	public void refreshHitMonsterandDayTask() {
	}

	public void processTaskDueToHaoGanDu() {
	}

	public static MTask getMTaskByMTask(MTask t) {
		for (int i = 0; i < allTasks.size(); i++) {
			if (allTasks.get(i).taskid == t.taskid)
				return allTasks.get(i);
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

	public static int getNengliangXiaohaoByTaskChongzhi(MTask t) {
		return 10;
	}

	public static boolean istaskitemdiuqi(int id) {
		return true;
	}

	public void StartToShowTask(int index, MTask task) {
	}

	public void StartToShowTalk(int index, MTask talk) {
	}

	public void ShowyindaoMLF(char id) {
	}

	public void ShowyindaoMLF(char id, float arrowX, float arrowY, RectF dismissRect) {
	}

	public void preparetoHuanleZhanChang(int kind) {
	}

	// ======================================================== H. network (MainActivity III/IV)
	// 玩家记录中由 SubmitInfo 提交、登录时取回的字段
	public static final String[] MEMFIELDS = {"NickName", "Person", "Exp", "email", "Company", "Address", "Tel", "MobiTel", "fax",
			"P_code", "ZoneId", "CatId", "Oicq", "Msn", "Head", "Memo", "VipDate", "haoyou", "Ranliao", "HeadIndex", "PaiHang"};
	public int servermoney = 0;// 服务器上的金币数, 提交时只送差值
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
		try {
			HttpClient client = new DefaultHttpClient();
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
		}
	}

	// 服务器列表: 每行 "地址 区 名称"; 列表地址是设置 m3book.serverlist
	public boolean loadServerList() {
		String listurl = System.getProperty("m3book.serverlist", new BookService(this).getpart1() + new BookService(this).getpart4());
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new URL(listurl).openStream(), "gbk"));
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
		}
		if (serveraddr.compareTo("") == 0) {
			serveraddr = getSharedPreferences("mainconfig", 0).getString("serveraddr", "");
			if (serveraddr.compareTo("") == 0 && OnLineBookServerAddr.size() > 0) {
				serveraddr = OnLineBookServerAddr.get(0);
			}
		}
		return serveraddr.compareTo("") != 0;
	}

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
		curmoney = "" + servermoney;
		cur_nickyname = mv(m, "NickName", name);
		cur_Person = mv(m, "Person", "");
		cur_Exp = mv(m, "Exp", "0");
		cur_email = mv(m, "email", "#0");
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
		islogokflag = true;
		return 0;
	}

	// 0 注册成功, 1 用户名已被使用, 2 网络失败
	public int registerServer(String name, String password, String nickname) {
		String r = postToServer(getString(R.string.M3BOOKRegURL), new String[]{"UserName", name, "PassWord", password, "ToDo", "reg", "NickName", nickname});
		if (r == null) return 2;
		return r.indexOf("regSuc") != -1 ? 0 : 1;
	}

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
		new Thread() {
			public void run() {
				final int rs = new FeedbackAction(c).sendPlayerInfoMessage(name, happycode, userto, cmd, subject, content);
				runOnUiThread(new Runnable() {
					public void run() {
						if (rs != FeedbackAction.SUCCESS) {
							ToastUtils.show(c, "物品邮寄失败,请稍后再试");
							return;
						}
						int[] idx = new int[num];
						System.arraycopy(itemindexes, 0, idx, 0, num);
						java.util.Arrays.sort(idx);
						for (int i = num - 1; i >= 0; i--) {
							deleteFromBeiBao(idx[i]);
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
					getServerMsg();
					if (System.currentTimeMillis() - lastmailfetch > 20000) {
						lastmailfetch = System.currentTimeMillis();
						fetchMyMails();
					}
					onlinetime += 2;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						break;
					}
				}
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
		SysDateAndTime = mv(head, "SysTime", SysDateAndTime);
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
	public static String SysDateAndTime = "";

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
				myMmails.clear();
				myMmails.addAll(got);
				countMails();
				if (mailAdatper != null) mailAdatper.refreshMMails(myMmails);
			}
		});
		return true;
	}

	public void countMails() {
		msg_mail_num = 0;
		sys_mail_num = 0;
		for (int i = 0; i < myMmails.size(); i++) {
			if (myMmails.get(i).mailcmd.compareTo("msg") == 0) msg_mail_num++;
			else sys_mail_num++;
		}
	}

	public void deleteThisMail(int group, int child, final String[] dates, final String[] cmds) {
		for (int i = myMmails.size() - 1; i >= 0; i--) {
			for (int k = 0; k < dates.length; k++) {
				if (myMmails.get(i).date.compareTo(dates[k]) == 0 && myMmails.get(i).mailcmd.compareTo(cmds[k]) == 0) {
					myMmails.remove(i);
					break;
				}
			}
		}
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

	// 邮件内容最后一个 '$' 之后是发信人的属性 (attachShuXing), 即一个好友项
	public String[] getShuXingOfMail(MMail mail) {
		if (mail.content == null || mail.content.lastIndexOf('$') == -1) return null;
		String[] f = mail.content.substring(mail.content.lastIndexOf('$') + 1).split("#", -1);
		if (f.length < 10 || f[0].compareTo(mail.mfrom) != 0) return null;
		return f;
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
	public void PLAYBGM(String name) {
	}

	public void playMSound(int id) {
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
	public void showlaohuji() {
	}

	// ======================================================== N. windows
	public void showPopupWindow() {
	}

	// ======================================================== O. art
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

	public static Bitmap returnBitMap(String url, int pix) {
		return null;
	}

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

	public static int[] getrightgodowngobydegree(int degree) {
		return new int[]{1, 1};
	}

	public static int[] getrightgodowngobydegreeqs(int degree) {
		return new int[]{1, 1};
	}

	public int getMarkFree(int[] levelAndVip, int kind) {
		return 0;
	}
}
