package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.vending.billing.IInAppBillingService;
import com.lorneren.m3book.ChargeDialog;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.ExpRec;
import com.lorneren.m3book.Guide;
import com.lorneren.m3book.LaohujiView;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.MySkillAdapter;
import com.lorneren.m3book.MyTaskAdapter;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.R;
import com.lorneren.m3book.ShengJiDialog;
import com.lorneren.service.ToastUtil;
import com.util.butil.IabHelper;
import com.util.butil.IabResult;
import com.util.butil.Inventory;
import com.util.butil.Purchase;
import java.util.ArrayList;

public class SurfaceViewAcitvity extends Activity {
    public static final int HUANLEZHANCHANG = 562944;
    public static final int NPCLIDUI = 562945;
    public static final int NPCJIARU_YONGJIU = 562946;
    public static final int NPCJIARU_RENWU = 562947;
    public static final int REFRESHIMGONCOUNT = 562948;
    public static final int LAOHUJISHUAXIN = 562949;
    public static final int TUJIANREFRESH = 562840;
    public static final int SHENYUANZHANCHANG = 562841;
    public static final int REFRESHNPCHP = 6147;
    public static final int REFRESHEVENT = 6148;
    public static final int REFRESHYINDAO = 5783;
    public static final int ZAOYUZHANID = 5777;
    public static final int EVENTZHANDOU = 5778;
    public static final int GUANKANUM = 10;
    public static final int FBREQ_ID = 10258;
    private static final int OUTWORLDREQUESTCODE = 1322;
    public static double cjtime;
    private static final int QIANGHUA_FAIL_ID =5509;
    public static final int WUPINYOUJI_BEIBAOINDEX = 12;
    public static final int FUSHIXIANGQIAN_BEIBAOINDEX = 11;
    public static final int FUSHIHECHENG_BEIBAOINDEX = 10;
    public static final int EXCHANGE_BEIBAOINDEX = 15;
    public static final int CANGKUQUHUI_BEIBAOINDEX = 14;
    public static final int CANGKUCUNFANG_BEIBAOINDEX = 13;
    public static final int SHOWTASKDETAIL = 6144;
    public static final int TASKCOMPLETE = 6145;
    public static final int TOASTUTIL = 6146;
    public static final int YINDAO_SHOWMLF_NEXT = 5529;
    public static final int EXITTOMAINID = 5776;
    public static final int HIDETFWQVIEW = 6168;
    public static final int MSG_TIMETOSHOWTALK = 5781;
    public static final int MSG_TIMETOSHOWTASK = 5780;
    public static final int QIEHUANNPCVIEW = 5779;

    public static final int SHOWJIEMIAN = 5782;
    public static final int SHOWJIEMIAN2 = 6149;
    public static final int SHOWWAITPROG = 5784;
    public static final int HIDEWAITPROG = 5785;
    private static final int YINDAO_SHOWMLF_START = 5633;

    private static final int SUBMIT_INFO_MSG = 5634;
    //yinxiao
    private static final int YINXIAO_OPENBAG = 0;
    private static final int YINXIAO_CLICKSTORE = 1;
    private static final int YINXIAO_LEVELUPPRC=2;
    private static final int YINXIAO_LEVELUPSUC=3;
    private static final int YINXIAO_LEVELUPFAIL=4;
    private static final int YINXIAO_XIANGQIAN=5;
    private static final int YINXIAO_HECHENGSUC=6;
    private static final int YINXIAO_HECHENGFAIL=7;
    private static final int YINXIAO_FUDAIOPEN=8;
    public static int animgiftnum = 0;
    Display display;
    int screenWidth;
    int screenHeight;
    public static int yindaosyscount = 0;
    public static int curpanelindex = 2;
    public PopupWindow fudaiwindow;
    public PopupWindow taskdetailwindow;
    public PopupWindow storewindow;
    public PopupWindow giftdetailwindow;
    public PopupWindow wupincaozuowindow;
    public PopupWindow guankaWindow;
    public PopupWindow mailreplywindow;
    public PopupWindow mailcaozuoWindow;
    public PopupWindow shezhipopWindow;
    private IInAppBillingService billingservice;
    public PopupWindow friendWindow;
    public PopupWindow skillWindow;
    public PopupWindow beibaowindow;
    public PopupWindow skilldetailWindow;
    public PopupWindow mailWindow;
    public PopupWindow tujianwindow;
    public PopupWindow qianghuawindow;
    public PopupWindow dnpcwindow;
    public PopupWindow tibuwujiangwindow;
    public PopupWindow taskpopWindow;
    public int[] npccaozuoloc = new int[2];
    Dialog laohujiDialo = null;
    LaohujiView laohujiView = null;
    String cursearchPoiStr = "";
    String cursearchPoiStr_last = "";
    boolean iap_is_ok = false;
    public static int EXIT_GAME_ID = 34963;
    public static final int SOUND_PLAY = 34967;
    private static final int TASK_TALK_NEXT = 5528;

    public static int wujiangtibujiemian = -1;
    public static int wujiangtibuid = -1;
    public static int tujianjiemian = -1;
    public static String showLoadStr = "";

    private static final int TONGXIN_QI_FLASH = 5527;
    ToastUtil ToastUtils;
    public static int[] renwuwupin = null;

    public final static String[] renwuStr = {
            "/assets/task/jiachongdejiao.png",
            "/assets/task/xinhaofenxitu.png",
            "/assets/task/jingzhideduijiangji.png",
            "/assets/task/kepadetuteng.png",
            "/assets/task/qiguaideqizi.png",
            "/assets/task/qingtingdezhuazi.png",
            "/assets/task/mochandeke.png",
            "/assets/task/haishuiyangben.png",
            "/assets/task/jiqipeijian.png",
            "/assets/task/piaochongdetui.png",

            "/assets/task/guiyidetiekuai.png",
            "/assets/task/huangseshuijingzhixin.png",
            "/assets/task/xianglongmu.png",
            "/assets/task/yimingongju.png",
            "/assets/task/chuanganqi.png",
            "/assets/task/huichengfu.png",
            "/assets/task/bianxieshiranyou.png",
            "/assets/task/ziluolan.png",
            "/assets/task/heianzhiyuan.png",
            "/assets/task/juxinghanbao.png",

            "/assets/task/pinduantiaokongyi.png",
            "/assets/task/gaodangrunhuayou.png",
            "/assets/task/xinxiandeshucai.png",
            "/assets/task/hongmeigui.png",
            "/assets/task/youzhajitui.png",
            "", "", "", "", "", "", "", ""};
    public static int autoxunlumapid = -1;
    public static int autoxunluindexX = -1;
    public static int autoxunluindexY = -1;
    public static int npccaozuoid = 1;
    public static int npccaozuoxianshiid = 0;
    public static int memshuxingchange = 1;

    public static int QIEHUANANNIU = 5764;
    public static int EVENTPROCESS = 5765;
    public static int REFRESHRESOURCEOK = 5766;

    private static int SHOWTALKVIEWID = 5767;
    private static int HIDETALKVIEWID = 5768;
    private static int REFRESHPANEL = 5769;
    private static int curtalklabel = 1;

    DNPCGestureListener anpcgeslisten;
    GestureDetector mNPCGesture;
    GestureDetector mGesture;
    GestureDetector mGestureNPC;
    Guide mGuide;
    GiftDetailAdapter mgiftadapter;
    private CustomProgressDialog loadProgDialog;
    public Bitmap generalUIback;
    public Bitmap yisuohead;
    public EquipView mEquipHujia;
    public EquipView mEquipWuqi;
    private ListView tasklist;
    public ShengJiDialog shengjidialog;

    IabHelper mHelper;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.i("BILLING", "Purchase finished: " + result + ", purchase: "
                    + purchase);

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                if (loadProgDialog != null && loadProgDialog.isShowing()) {
                    loadProgDialog.dismissR();
                }
                return;
            }

            Log.i("BILLING", "Purchase successful.");

            if (purchase.getSku().equals(MainActivity.skus[MainActivity.curselchongzhiidex])) {
                mHelper.consumeAsync(purchase,mConsumeFinishedListener);
            }
        }
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener=new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.i("BILLING", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (result.isSuccess()) {
                // consumed: credit the charged amount and report it
                if (purchase.getSku().equals(MainActivity.skus[MainActivity.curselchongzhiidex])) {
                    ((MainActivity) MainActivity.mMainContext).refreshjb(((MainActivity) MainActivity.mMainContext).chargemoney);
                    ((MainActivity) MainActivity.mMainContext).processforcharge();
                    ((MainActivity) MainActivity.mMainContext).SubmitInfo();
                }
            }
            else {
                complain("Error while consuming: " + result);
            }
        }
    };
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener=new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // consume the first owned purchase that was left unconsumed
            Log.i("BILLING", "Query inventory finished.");
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            Log.i("BILLING", "Query inventory was successful.");
            boolean noordertorestore=true;
            for(int q=0;q<MainActivity.skus.length;q++){
                if (inventory.hasPurchase(MainActivity.skus[q])) {
                    Purchase purchase = inventory.getPurchase(MainActivity.skus[q]);
                    mHelper.consumeAsync(purchase,mConsumeFinishedListener);
                    noordertorestore=false;
                    break;
                }
            }
            if(noordertorestore){
                Log.i("BILLING","无需要Restore的Order");
            }
        }
    };
    //error message
    public String errormessage="";
    public int errormessageid=34968;
    public ChargeDialog achargeDialog=null;
    public int npcshuxingindex = 0;
    public int npccaozuotype = 0;
    public String []yisuotubiaoStr = {
            "/assets/yisuo1.png","/assets/yisuo2.png",
            "/assets/yisuo3.png","/assets/yisuo4.png"
    };
    public Bitmap []yisuotubiao = new Bitmap[yisuotubiaoStr.length];
    public String []shuxingtubiaoStr = {
            "/assets/gongji.png","/assets/fangyu.png",
            "/assets/shengming.png","/assets/shanbi.png",
            "/assets/mingzhong.png","/assets/baoji.png"
    };
    public Bitmap []shuxingtubiaoBit = new Bitmap[shuxingtubiaoStr.length];
    public Bitmap[] poiselBitmaps = null;
    public Bitmap[] poiBitmaps = null;
    public int cursel_poilable = 0;

    public BitmapDrawable wupinbackdraw;

    public Bitmap zuocetubiaoimgBitmap;
    public Bitmap weaponqianghuaBitmap = null;
    public final String[] weaponupdateprocbitmapStr = {
            "/assets/fwq/shengji01.png",
            "/assets/fwq/shengji01.png",
            "/assets/fwq/shengji02.png",
            "/assets/fwq/shengji03.png",
            "/assets/fwq/shengji04.png",
            "/assets/fwq/shengji05.png",
            "/assets/fwq/shengji06.png",
            "/assets/fwq/shengji07.png",
            "/assets/fwq/shengji08.png",
            "/assets/fwq/shengji10.png",
            "/assets/fwq/shengji11.png"

    };
    Bitmap []caozuoIconBitmaps = null;
    public String []nengliangStr = {
            "/assets/nengliang_1.png","/assets/nengliang_2.png",
            "/assets/nengliang_3.png","/assets/nengliang_4.png"
    };
    public Bitmap []nengliangBit = new Bitmap[nengliangStr.length];
    long forceprogtime = -1;
    Bitmap wujiangshengjiBitmap = null;
    //进度条的值
    private static final int QIANGHUA_PROC_ID = 5507;
    private static final int QIANGHUA_PROC_ID_HUJIA = 5506;
    //进度条的位置锁定
    private static final int QIANGHUA_PROC_ACTION = 5251;
    private static final int QIANGHUA_PROC_ACTIONHUJIA = 5250;
    //完成
    private static final int QIANGHUA_SUC_ID = 5508;
    private static final int QIANGHUA_TIMEOUT_ID = 6039;
    private static final int QIANGHUA_WUJIANG_ID = 6040;
    public final String []updateprocbitmapStr = {
            "/assets/fwq/shengji01.png",
            "/assets/fwq/shengji02.png",
            "/assets/fwq/shengji03.png",
            "/assets/fwq/shengji04.png",
            "/assets/fwq/shengji05.png",
            "/assets/fwq/shengji06.png",
            "/assets/fwq/shengji07.png",
            "/assets/fwq/shengji08.png",
            "/assets/fwq/shengji10.png",
            "/assets/fwq/shengji11.png"
    };
    public final String []updateprocbitmapjhStr = {
            "/assets/fwq/qianghua0001.png",
            "/assets/fwq/qianghua0002.png",
            "/assets/fwq/qianghua0003.png",
            "/assets/fwq/qianghua0004.png",
            "/assets/fwq/qianghua0005.png",
            "/assets/fwq/qianghua0006.png",
            "/assets/fwq/qianghua0007.png",
            "/assets/fwq/qianghua0008.png",
            "/assets/fwq/qianghua0009.png",
            "/assets/fwq/qianghua0010.png",
            "/assets/fwq/qianghua0011.png"
    };
    public int curwujiangqianghuaindex = -1;
    public StoreAdapter mStoreAdapter;
    public MyTaskAdapter ataskadapter;
    public GuankaAdapter guankaAdatper;
    public int lastmapid=-1;

    public MySkillAdapter mskilladapter;
    public Bitmap chongzhiimgBit;

    public PoiAdapter poiAdapter;

    public String[] huizhangStr={"/assets/huizhang1.png" ,"/assets/huizhang2.png",
            "/assets/huizhang3.png","/assets/huizhang4.png"};
    public Bitmap[] huizhangBitmaps = new Bitmap[huizhangStr.length];
    public Bitmap npcfudaibitmap=null;
    public Bitmap renwuBit=null;
    public boolean duihuakuang_protect=false;
    int []ranliaoids={
            R.id.ranliaoguanimg1,
            R.id.ranliaoguanimg2,
            R.id.ranliaoguanimg3,
            R.id.ranliaoguanimg4,
            R.id.ranliaoguanimg5,
            R.id.ranliaoguanimg6,
            R.id.ranliaoguanimg7
    };
    int []gift_relativeid=new int[]{
            R.id.gift1,
            R.id.gift2,
            R.id.gift3,
            R.id.gift4,
            R.id.gift5
    };
    int []gift_imgviewid=new int []{
            R.id.giftimg1,
            R.id.giftimg2,
            R.id.giftimg3,
            R.id.giftimg4,
            R.id.giftimg5
    };
    int []gift_txtid=new int []{
            R.id.gifttxt1,
            R.id.gifttxt2,
            R.id.gifttxt3,
            R.id.gifttxt4,
            R.id.gifttxt5,
    };
    final String[]gift_iconid={
            "/assets/herogifticon0.png",
            "/assets/herogifticon1.png",
            "/assets/herogifticon2.png",
            "/assets/herogifticon3.png",
            "/assets/herogifticon4.png",
            "/assets/herogifticon5.png",
            "/assets/herogifticon6.png",
            "/assets/herogifticon7.png",
            "/assets/herogifticon8.png",
            "/assets/herogifticon9.png",
            "/assets/herogifticon10.png",
            "/assets/herogifticon11.png",
            "/assets/herogifticon12.png",
            "/assets/herogifticon13.png",
            "/assets/herogifticon14.png",
            "/assets/herogifticon15.png",
            "/assets/herogifticon16.png"
    };
    public Bitmap[] gifticonBitmaps=new Bitmap[gift_iconid.length];
    public Bitmap[] chuzhanBitmap=new Bitmap[4];
    public String[] tujianStr={"/assets/tujianzujian4.png" ,"/assets/tujianzujian5.png"};
    public Bitmap[] tujianBitmap = new Bitmap[tujianStr.length];

    public String[] zuocetubiaoanStr={"/assets/npc/wuqian.png" ,"/assets/npc/hujiaan.png",
            "/assets/npc/shuxingan.png","/assets/npc/tianfuwuqian.png" ,"/assets/npc/wujiangnenglian.png","/assets/npc/wujiangtianfuan.png"};
    public Bitmap[] zuocetubiaoanBtm = new Bitmap[zuocetubiaoanStr.length];

    public String[] zuocetubiaoLiangStr={"/assets/npc/wuqiliang.png" ,"/assets/npc/hujialiang.png",
            "/assets/npc/shuxingliang.png","/assets/npc/tianfuwuqiliang.png",
            "/assets/npc/wujiangnengliliang.png","/assets/npc/wujiangtianfuliang.png"
    };
    public Bitmap[] zuocetubiaoLiangBtm = new Bitmap[zuocetubiaoLiangStr.length];

    public Bitmap[] uibackBitmap = new Bitmap[2];


    public String[] shezhiStr={"/assets/shezhibut1.png" ,"/assets/shezhibut2.png",
            "/assets/shezhibut3.png","/assets/shezhibut4.png",
            "/assets/shezhibut5.png","/assets/shezhibut6.png",
            "/assets/shezhibut7.png","/assets/shezhibut8.png"};
    public Bitmap[] shezhiBit=new Bitmap[shezhiStr.length];
    public boolean isshowzhulinpc=true;
    public boolean iswujiangyisuosrc = false;


    private int expdisbaifenbi = 0;
    private boolean isinitmemshuxdis = true;
    public Bitmap curheadrelbpdraw;
    private boolean beibaozhengliflag = true;
    public boolean xiaoxithreadexit = false;
    private final String[] tongxinStr={
            "/assets/tongxinqi0.png",
            "/assets/tongxinqi1.png",
            "/assets/tongxinqi2.png",
            "/assets/tongxinqi3.png"
    };
    private Bitmap[] tongxinBitmap = new Bitmap[tongxinStr.length];
    private String lastpersonnameleft="00";
    private String lastpersonnameright="00";

    private Bitmap leftpersonBitmap = null;
    private Bitmap rightpersonBitmap = null;
    private Bitmap leftpersonheadBitmap = null;
    private Bitmap rightpersonheadBitmap = null;
    private final String []xuetiaoStr={
            "/assets/outhp0.png","/assets/outhp1.png","/assets/outhp2.png"
    };
    private final String[] ranliaoStr={
            "/assets/outranliao0.png","/assets/outranliao1.png","/assets/outranliao2.png"
    };
    private Bitmap[] xuetiaobitmaps =new Bitmap[xuetiaoStr.length];
    private Bitmap[] ranliaobitmaps =new Bitmap[ranliaoStr.length];
    private Bitmap duihuakuangbitmap;
    private boolean initduihuakuang=true;
    public OutDialog gameDialog=null;
    AnimView mAnimView=null;
    public String toaststr=null;

    private ExpRec mExpRec;
    private OutRec mHPRec;
    private OutRec mRLRec;


    public MTask cur_showTask=new MTask();
    private int mTaskShowIndex=0;

    private boolean curtaskortalk=true;

    public boolean npccmdforbid=false;


    public Dialog yindaoDialog=null;
    public Dialog caozuoDialog=null;

    public class StoreItem {
        public int group = 0;
        public int child = 0;
        public boolean jinbigoumai = false;

        public StoreItem() {

        }

        public StoreItem(int ag, int ac) {
            this.group = ag;
            this.child = ac;
        }
    }
    private int cur_MTaskIndex=0;
    public ArrayList<StoreItem> curStore = new ArrayList<StoreItem>();



    int bwidth=0;
    int bhight=0;

}
