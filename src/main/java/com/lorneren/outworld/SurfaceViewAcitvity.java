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
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.TFWQView;
import android.os.Bundle;
import android.os.RemoteException;
import com.lorneren.m3book.MEvent;
import com.util.butil.SkuDetails;
import org.json.JSONException;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import com.lorneren.m3book.MSTextPanel;
import android.content.Context;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import com.lorneren.m3book.HandZhiShiView;
import com.lorneren.m3book.POI;
import com.lorneren.m3book.StoreBackground;
import com.lorneren.m3book.TibuWujiangJinengView;
import com.lorneren.m3book.WujiangTibuXiangxiView;
import com.lorneren.m3book.ZhiShiView;
import android.widget.FrameLayout;
import com.lorneren.m3book.NpcJinengAdapter;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.m3book.ZhuangBeiListAdapter;
import java.util.HashMap;
import android.graphics.Color;
import android.util.TypedValue;
import com.lorneren.m3book.ExpCircle;
import com.lorneren.m3book.HBTextView;
import com.lorneren.m3book.NPCShuXingView;
import com.lorneren.m3book.NpcqiehuanView;
import com.lorneren.m3book.NPCJinengView;
import android.view.MotionEvent;
import android.view.View.OnTouchListener;
import com.lorneren.m3book.AppView;
import com.lorneren.m3book.MImageView;
import com.lorneren.service.ToolUtil;
import android.content.Intent;
import android.view.animation.Animation.AnimationListener;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import com.lorneren.domain.Friend;
import com.lorneren.service.FriendAdapter;
import android.widget.ExpandableListView.OnChildClickListener;
import com.lorneren.domain.MMail;
import com.lorneren.service.MailAdapter;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import com.lorneren.service.BitmapService;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import com.lorneren.m3book.PlayEgg;
import android.text.Editable;
import android.text.TextWatcher;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.lorneren.m3book.MengListFragment;
import android.text.InputType;
import android.content.SharedPreferences;
import com.lorneren.m3book.SysApplication;
import com.lorneren.m3book.PersonWord;
import android.graphics.Point;
import android.text.Spanned;
import android.app.AlertDialog;
import android.view.Window;
import com.lorneren.floatwindow.TalkService;
import android.widget.BaseAdapter;
import com.lorneren.m3book.StoreitemView;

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
    // 默认开始显示属性面板
    // This is shared across instances. From the equip code, 0 is the weapon panel and 1 is the
    // armour panel.
    // This is static, so it outlives the dialog and the activity. Reopening the panel restores the
    // last tab chosen. It defaults to 2.
    // st panel
    // The index is static, so it is shared by all instances and survives the activity being
    // recreated. It starts at 2.
    // Static, so the panel position outlives this activity instance and is shared by every
    // listener.
    public PopupWindow fudaiwindow;
    // 福袋弹出框
    public PopupWindow taskdetailwindow;
    // 任务点详情对话框
    public PopupWindow storewindow;
    public PopupWindow giftdetailwindow;
    public PopupWindow wupincaozuowindow;
    public PopupWindow guankaWindow;
    // 关卡图的寻路提示
    public PopupWindow mailreplywindow;
    // 回复窗口
    public PopupWindow mailcaozuoWindow;
    // 操作窗口
    public PopupWindow shezhipopWindow;
    // shezhi窗口*
    private IInAppBillingService billingservice;
    public PopupWindow friendWindow;
    public PopupWindow skillWindow;
    public PopupWindow beibaowindow;
    // 背包窗口
    public PopupWindow skilldetailWindow;
    public PopupWindow mailWindow;
    // 邮箱
    public PopupWindow tujianwindow;
    // 图鉴弹出窗口
    public PopupWindow qianghuawindow;
    // 强化合成界面
    public PopupWindow dnpcwindow;
    public PopupWindow tibuwujiangwindow;
    // 提布英雄
    public PopupWindow taskpopWindow;
    public int[] npccaozuoloc = new int[2];
    // 操作界面的绝对地址
    Dialog laohujiDialo = null;
    // 老虎机赌钱界面
    LaohujiView laohujiView = null;
    // 老虎机自定义view
    String cursearchPoiStr = "";
    String cursearchPoiStr_last = "";
    boolean iap_is_ok = false;
    public static int EXIT_GAME_ID = 34963;
    // These ids and the numeric literals tested in handleMessage share one msg.what space, so a
    // new id must not equal any of them or errormessageid.
    public static final int SOUND_PLAY = 34967;
    private static final int TASK_TALK_NEXT = 5528;

    public static int wujiangtibujiemian = -1;
    // Set to 0 just before showNPCtibu() opens the hero detail view, together with wujiangtibuid,
    // which holds an index into MainActivity.DNPC_T. Both stay -1 until then.
    public static int wujiangtibuid = -1;
    public static int tujianjiemian = -1;
    // This is static, so the list or detail choice survives between openings of the window. The
    // return button resets it to -1.
    // -1 显示图鉴概要列表，其他值显示对应项的详细内容
    public static String showLoadStr = "";
    // 等待时显示的文字

    private static final int TONGXIN_QI_FLASH = 5527;
    ToastUtil ToastUtils;
    // 提示信息
    public static int[] renwuwupin = null;
    // -1代表没有物品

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
    // 记录玩家自动寻路的地图id;
    public static int autoxunluindexX = -1;
    public static int autoxunluindexY = -1;
    public static int npccaozuoid = 1;
    // npc操作页面
    public static int npccaozuoxianshiid = 0;
    // Static, so every instance shares it. The tab click listeners write it, and showolplayer
    // resets it to 0 each time it runs.
    // Static, so it is shared by every instance; the delayed guide tasks read it when they run to
    // see whether the user is still on the tab that posted them.
    // 左侧图片id,0属性，1装备，2将技能，3.组合技能
    // Static, so it is shared by every instance; it names the panel (1–3) whose guide may be shown.
    public static int memshuxingchange = 1;
    // This is static, so every instance of this activity shares the one countdown.
    // This is set to 1 after changes that affect member stats, such as equipping or setting gems.

    public static int QIEHUANANNIU = 5764;
    public static int EVENTPROCESS = 5765;
    public static int REFRESHRESOURCEOK = 5766;

    private static int SHOWTALKVIEWID = 5767;
    // This is the Message.what that resultHandler uses to open the talk view.
    private static int HIDETALKVIEWID = 5768;
    private static int REFRESHPANEL = 5769;
    private static int curtalklabel = 1;
    // 当前聊天状态 1 世界 2 附近 3私聊 4队伍 5动态

    DNPCGestureListener anpcgeslisten;
    GestureDetector mNPCGesture;
    GestureDetector mGesture;
    GestureDetector mGestureNPC;
    Guide mGuide;
    // 新手引导
    GiftDetailAdapter mgiftadapter;
    private CustomProgressDialog loadProgDialog;
    // 加载进度提示框
    public Bitmap generalUIback;
    // 底层UI
    // 通用UI底图
    public Bitmap yisuohead;
    public EquipView mEquipHujia;
    public EquipView mEquipWuqi;
    private ListView tasklist;
    // 任务窗口*
    public ShengJiDialog shengjidialog;

    IabHelper mHelper;
    // 应用内支付助手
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
    // npc操作面板类型 0:表示浏览英雄
    // 0 属性, 1 装备, 2 武将技能, 3 组合技能
    // Guides are posted and shown only while this is 0.
    public String []yisuotubiaoStr = {
            "/assets/yisuo1.png","/assets/yisuo2.png",
            "/assets/yisuo3.png","/assets/yisuo4.png"
    };
    public Bitmap []yisuotubiao = new Bitmap[yisuotubiaoStr.length];
    // Each bitmap array is parallel to its path array: entry i is loaded from path i.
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
    // 左侧的图标
    public Bitmap weaponqianghuaBitmap = null;
    // 开始强化动画时候 收到强化proc动画开始播放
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
    // 操作公告的按钮图片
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
    // 当前武将强化索引值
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
    // 任务图标
    public boolean duihuakuang_protect=false;
    // 控制弹出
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
    // There is one slot for each entry in gift_iconid.
    // 天赋的图片
    // 礼物图标
    // The size follows gift_iconid, so the loop in onCreate fills one bitmap per gift icon path.
    public Bitmap[] chuzhanBitmap=new Bitmap[4];
    // Fixed at four slots, independent of any name table.
    // 出战界面人物底图
    // Order: chuzhan on, chuzhan off, wujiangshengji off, wujiangshengji on.
    public String[] tujianStr={"/assets/tujianzujian4.png" ,"/assets/tujianzujian5.png"};
    public Bitmap[] tujianBitmap = new Bitmap[tujianStr.length];
    // 图鉴按钮
    // Sized to tujianStr. Only slots 0 and 1 are read here, for the return button's resting and
    // tapped images.

    public String[] zuocetubiaoanStr={"/assets/npc/wuqian.png" ,"/assets/npc/hujiaan.png",
            "/assets/npc/shuxingan.png","/assets/npc/tianfuwuqian.png" ,"/assets/npc/wujiangnenglian.png","/assets/npc/wujiangtianfuan.png"};
    public Bitmap[] zuocetubiaoanBtm = new Bitmap[zuocetubiaoanStr.length];
    // Both icon arrays are indexed up to 5 in showolplayer, so zuocetubiaoanStr and
    // zuocetubiaoLiangStr must each hold at least 6 entries.
    // Sized from the matching string arrays; entries stay null until set, so slots 2 to 5 must be
    // filled before the dialog opens.
    // Each icon array gets one slot per entry of its matching name table.
    // Must hold at least six entries, since the panel icons read indices 2 to 5.
    // One bitmap per entry of zuocetubiaoanStr, indexed like the panels (0..3). The selected
    // panel's icon comes from zuocetubiaoLiangBtm at the same index.
    // Both arrays are read at indices 0 to 3, so each string list must hold at least four entries.
    // The bitmap index always equals the panel index of the tab it is drawn on.

    public String[] zuocetubiaoLiangStr={"/assets/npc/wuqiliang.png" ,"/assets/npc/hujialiang.png",
            "/assets/npc/shuxingliang.png","/assets/npc/tianfuwuqiliang.png",
            "/assets/npc/wujiangnengliliang.png","/assets/npc/wujiangtianfuliang.png"
    };
    public Bitmap[] zuocetubiaoLiangBtm = new Bitmap[zuocetubiaoLiangStr.length];

    public Bitmap[] uibackBitmap = new Bitmap[2];
    // Entry 0 is the normal back image and entry 1 is the pressed image, shown for 300 ms after a
    // tap.


    public String[] shezhiStr={"/assets/shezhibut1.png" ,"/assets/shezhibut2.png",
            "/assets/shezhibut3.png","/assets/shezhibut4.png",
            "/assets/shezhibut5.png","/assets/shezhibut6.png",
            "/assets/shezhibut7.png","/assets/shezhibut8.png"};
    public Bitmap[] shezhiBit=new Bitmap[shezhiStr.length];
    // 游戏设置界面图标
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
    // The communication bubble frames. tongxinBitmap is sized from this array, so adding a path
    // here also adds a slot there.
    private Bitmap[] tongxinBitmap = new Bitmap[tongxinStr.length];
    // 通信界面
    private String lastpersonnameleft="00";
    private String lastpersonnameright="00";

    private Bitmap leftpersonBitmap = null;
    // 左边人物
    private Bitmap rightpersonBitmap = null;
    // 右边人物
    private Bitmap leftpersonheadBitmap = null;
    // 左边人物头像
    private Bitmap rightpersonheadBitmap = null;
    // 右边人物头像
    private final String []xuetiaoStr={
            "/assets/outhp0.png","/assets/outhp1.png","/assets/outhp2.png"
    };
    private final String[] ranliaoStr={
            "/assets/outranliao0.png","/assets/outranliao1.png","/assets/outranliao2.png"
    };
    private Bitmap[] xuetiaobitmaps =new Bitmap[xuetiaoStr.length];
    // Entry 0 is the base image and entry 1 the progress image. Only the HP bar uses entry 2 as
    // its flash image.
    private Bitmap[] ranliaobitmaps =new Bitmap[ranliaoStr.length];
    private Bitmap duihuakuangbitmap;
    // Recycled in the destroy branch. initduihuakuang is then set so this is loaded again before
    // the next dialog.
    // 对话框背景
    private boolean initduihuakuang=true;
    // 对话框资源初始化
    public OutDialog gameDialog=null;
    // 领取新手礼包提示框
    // Dialog
    AnimView mAnimView=null;
    // 显示相关的指针
    // 动画视图
    public String toaststr=null;

    private ExpRec mExpRec;
    private OutRec mHPRec;
    private OutRec mRLRec;


    public MTask cur_showTask=new MTask();
    private int mTaskShowIndex=0;

    private boolean curtaskortalk=true;
    // 当前操作对应的是task还是npc对话
    // 当前是任务还是世界喊话

    public boolean npccmdforbid=false;


    public Dialog yindaoDialog=null;
    // 引导dialog
    // 新手引导对话框
    // 引导用的 Dialog *
    public Dialog caozuoDialog=null;
    // 操作公告 对话框
    // 操作窗口
    // 操作对话框
    // The gem slot images are updated through this dialog. It must be showing whenever an equip or
    // gem action runs.
    // 操作面板对话框
    // The field is assigned in onCreate before any listener can use it.

    public class StoreItem {
        public int group = 0;
        // group is the list index of the entry. child is -1 for replacement heroes.
        // 实际的物品信息
        public int child = 0;
        public boolean jinbigoumai = false;

        public StoreItem() {

        }

        public StoreItem(int ag, int ac) {
            this.group = ag;
            this.child = ac;
        }
    }
    // 商店列表的属性对象
    // One store cell. For goods, group and child index the MainActivity OnLineBook arrays as
    // [group][child]. child == -1 marks a reserve hero whose index in MainActivity.DNPC_T is
    // group. jinbigoumai switches the shown price from the energy amount to the raw price with the
    // money suffix.
    private int cur_MTaskIndex=0;
    public ArrayList<StoreItem> curStore = new ArrayList<StoreItem>();



    int bwidth=0;
    int bhight=0;

    // Activity whose resultHandler turns numbered messages from the game loop and other screens into
    // UI changes on the caozuoDialog panel, the forge popup, the load dialog and small confirmation
    // dialogs.
	/**
	 * Built in a field initializer, so it binds to the thread that creates the activity and every
	 * branch below touches views on that thread.
	 */
	public Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the chat channel (1 to 5, see curtalklabel). It is stored before the
			// send button is wired, and the send listener reads it when pressed.
			if (msg.what == SHOWTALKVIEWID) {
				// 控制talkview显示与隐藏
				if (MainActivity.isonMainActivity) {

				} else {
					if (caozuoDialog != null) {
						curtalklabel = msg.arg1;
						RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
								.findViewById(R.id.talkviewrelative);
						if (talkviewrelative.getVisibility() != View.VISIBLE) {
							talkviewrelative.setVisibility(View.VISIBLE);
						}
						Button talkmaincancel = (Button) caozuoDialog
								.findViewById(R.id.talkmaincancel);
						// setOnClickListener replaces the previous listener, so showing the view
						// again does not stack handlers.
						talkmaincancel
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
												.findViewById(R.id.talkviewrelative);
										if (talkviewrelative != null
												&& talkviewrelative
														.getVisibility() == View.VISIBLE) {
											talkviewrelative
													.setVisibility(View.GONE);
										}
									}
								});
						Button talkmainspinner = (Button) caozuoDialog
								.findViewById(R.id.talkmainsend);

						// The target field and horn counter start hidden on every show. Only
						// channel 3 shows the target and only channel 5 shows the counter.
						EditText talkviewtarget = (EditText) caozuoDialog
								.findViewById(R.id.talkviewtarget);
						talkviewtarget.setVisibility(View.GONE);
						TextView labanumtxt = (TextView) caozuoDialog
								.findViewById(R.id.labanumtxt);
						labanumtxt.setVisibility(View.GONE);
						switch (curtalklabel) {
						case 3:
							talkviewtarget.setVisibility(View.VISIBLE);
							// The private-chat target is prefilled only when a current name is set
							// and has a nickname entry. Otherwise the field keeps its old text.
							if (MainActivity.cur_siliaoname.compareTo("") != 0) {
								if (MainActivity.netnicknames
										.get(MainActivity.cur_siliaoname) != null) {
									talkviewtarget
											.setText(MainActivity.netnicknames
													.get(MainActivity.cur_siliaoname));
								}
							}
							break;
						case 5:
							labanumtxt.setVisibility(View.VISIBLE);
							// Adds up the counts of every stack whose name matches the horn item.
							// A count that is not a number adds 0, so stacks "3" and "x" show 3.
							int curjinghuanumtotal = 0;
							for (int i = 0; i < MainActivity.myItem
									.size(); i++) {
								PItem aitem = MainActivity.myItem
										.get(i);
								String aitemname = MainActivity
										.getNameById("p" + aitem.type);

								if (aitemname
										.compareTo(getString(R.string.item_xiaolaba)) == 0) {
									int xiaolabashu = 0;
									try {
										xiaolabashu = Integer
												.valueOf(aitem.num);
									} catch (NumberFormatException nfe) {
									}
									curjinghuanumtotal += xiaolabashu;
								}
							}
							labanumtxt
									.setText(getString(R.string.newinfostips21)
											+ curjinghuanumtotal);

							break;
						default:
							break;
						}
						talkmainspinner
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										EditText aedit = (EditText) caozuoDialog
												.findViewById(R.id.talkviewmain);
										String acontent = aedit.getText()
												.toString().trim();
										// Any backslash in the text drops the send with no
										// feedback.
										if (acontent.indexOf('\\') != -1) {
											return;
										} else {
											// Labels outside 1 to 5 fall back to "fujin".
											String cmdstr = "fujin";
											switch (curtalklabel) {
											case 1:
												cmdstr = "shijie";
												break;
											case 2:
												cmdstr = "fujin";
												break;
											case 3:
												cmdstr = "siliao";
												break;
											case 4:
												cmdstr = "duiwu";
												break;
											case 5:
												cmdstr = "dongtai";// 稍后刷新小喇叭数量
												// The recount runs 1000 ms after the press and reads
												// caozuoDialog at that moment, so the dialog must
												// still exist by then.
												new Handler()
														.postDelayed(
																new Runnable() {
																	@Override
																	public void run() {
																		TextView labanumtxt = (TextView) caozuoDialog
																				.findViewById(R.id.labanumtxt);
																		labanumtxt
																				.setVisibility(View.VISIBLE);
																		int curjinghuanumtotal = 0;
																		for (int i = 0; i < MainActivity.myItem
																				.size(); i++) {
																			PItem aitem = MainActivity.myItem
																					.get(i);
																			String aitemname = MainActivity
																					.getNameById("p"
																							+ aitem.type);

																			if (aitemname
																					.compareTo(getString(R.string.item_xiaolaba)) == 0) {
																				int xiaolabashu = 0;
																				try {
																					xiaolabashu = Integer
																							.valueOf(aitem.num);
																				} catch (NumberFormatException nfe) {
																				}
																				curjinghuanumtotal += xiaolabashu;
																			}
																		}
																		labanumtxt
																				.setText(getString(R.string.newinfostips21)
																						+ curjinghuanumtotal);
																	}
																}, 1000);
												break;
											default:
												break;
											}
											EditText talkviewtarget = (EditText) caozuoDialog
													.findViewById(R.id.talkviewtarget);
											if (talkviewtarget.getText()
													.toString().trim() != "") {

											}
											// Nothing is sent here. The text is handed over
											// through MainActivity statics, and cur_siliaoname is
											// overwritten from the target field even on channels
											// where that field is hidden.
											MainActivity.cur_siliaoname = talkviewtarget
													.getText().toString()
													.trim();
											MainActivity.cursendcmd = cmdstr;
											MainActivity.cursendmsg = acontent;
											// The flag is set last, after the command and text it
											// refers to.
											MainActivity.nowsendmsg = true;

										}
									}
								});
						// The dialog is shown only if hidden, so a repeat message just refreshes
						// its contents.
						if (!caozuoDialog.isShowing()) {
							caozuoDialog.show();
						}
					}
				}
			} else if (msg.what == HIDETALKVIEWID) {
				if (MainActivity.isonMainActivity) {

				} else {
					if (caozuoDialog != null) {
						RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
								.findViewById(R.id.talkviewrelative);
						if (talkviewrelative.getVisibility() != View.GONE) {
							talkviewrelative.setVisibility(View.GONE);
						}
					}
				}
			} else if (msg.what == HIDETALKVIEWID) {
				if (MainActivity.isonMainActivity) {

				} else {
					if (caozuoDialog != null) {
						RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
								.findViewById(R.id.talkviewrelative);
						if (talkviewrelative.getVisibility() != View.GONE) {
							talkviewrelative.setVisibility(View.GONE);
						}
					}
				}
			} else if (msg.what == 5528) {// 显示NPC任务或对话内容
				// Each 5528 shows the next step of the current task or talk, because the index
				// moves on after every call.
				if (cur_showTask != null) {
					showMtask(cur_showTask, mTaskShowIndex, curtaskortalk);
					mTaskShowIndex++;
				}
			} else if (msg.what == 5529) {// 显示引导
				ShowyindaochixuMLF(yindaosyscount);
			} else if (msg.what == 5633) {
				int fromindex = msg.arg1;
				char aschar = (char) (fromindex + 48);
			} else if (msg.what == 5527) {// 消息图标闪烁
				int fromindex = msg.arg1;
				GMImageView tongxinimg_flash = (GMImageView) caozuoDialog
						.findViewById(R.id.xiaoxiimgFlash);
				// arg2 == 0 hides the flashing icon. Otherwise arg1 picks the icon, and an index
				// past tongxinBitmap is ignored.
				if (msg.arg2 == 0) {
					tongxinimg_flash.setAlpha(0f);
				} else {
					if (fromindex < tongxinBitmap.length) {
						// Triangle wave over 40 ticks: the value rises to 20 and falls back. At
						// syscount 25 it is 40 - 25 = 15, which gives alpha 0.75.
						int flashval = (int) ((AnimView.syscount) % 40);
						if (flashval > 20) {
							flashval = (int) (40 - (AnimView.syscount) % 40);
						}
						tongxinimg_flash.setAlpha(flashval * 0.05f);
						if (tongxinBitmap[fromindex] != null) {
							tongxinimg_flash
									.setImageBitmap(tongxinBitmap[fromindex]);
						}
					}
				}
			} else if (msg.what == REFRESHPANEL) {
				refreshPanel();
			} else if (24918 == msg.what) {
				int syscount = msg.arg1;
				if (achargeDialog != null) {
					achargeDialog.refreshContentView(syscount);
				}
			} else if (24915 == msg.what) {
				// The upgrade view opens 500 ms later, and only if the main screen has not taken
				// over in that time.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!MainActivity.isonMainActivity) {
							showshengjiview(SurfaceViewAcitvity.this);
						}
					}
				}, 500);

			} else if (24916 == msg.what) {
				int syscount = msg.arg1;
				if (shengjidialog != null) {
					shengjidialog.refreshContentView(syscount);
				}
			} else if (562840 == msg.what) {
				showtujianView();
			} else if (msg.what == QIEHUANANNIU) {
				// A first press opens the panel. Later presses flip between panel 0 and panel 1,
				// chosen by panel 0's current visibility.
				if (caozuoDialog != null) {
					if (!caozuoDialog.isShowing()) {
						caozuoDialog.show();
						refreshPanel();
						showcaozuoView(true);
					} else {
						final LinearLayout caozuopanel1 = (LinearLayout) caozuoDialog
								.findViewById(R.id.caozuopanel1);
						final LinearLayout caozuopanel0 = (LinearLayout) caozuoDialog
								.findViewById(R.id.caozuopanel0);
						if (caozuopanel0.getVisibility() == View.VISIBLE) {
							Animation qieout = AnimationUtils.loadAnimation(
									SurfaceViewAcitvity.this, R.anim.caozuoqie_out);
							Animation qiein = AnimationUtils.loadAnimation(
									SurfaceViewAcitvity.this, R.anim.caozuoqie_in);
							qiein.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									// Visibility is swapped only when the incoming animation ends,
									// so both panels stay drawable while they slide.
									caozuopanel0.setVisibility(View.INVISIBLE);
									caozuopanel1.setVisibility(View.VISIBLE);

								}
							});
							caozuopanel0.startAnimation(qieout);
							caozuopanel1.startAnimation(qiein);
						} else {
							Animation qieout = AnimationUtils.loadAnimation(
									SurfaceViewAcitvity.this, R.anim.caozuoqie_out);
							Animation qiein = AnimationUtils.loadAnimation(
									SurfaceViewAcitvity.this, R.anim.caozuoqie_in);
							qiein.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									caozuopanel1.setVisibility(View.INVISIBLE);
									caozuopanel0.setVisibility(View.VISIBLE);

								}
							});
							caozuopanel1.startAnimation(qieout);
							caozuopanel0.startAnimation(qiein);
						}
					}

				}
			} else if (msg.what == 5782) {
				// Toggles the panel. Before closing, the side views are hidden when uibacklin is
				// visible, so the next open starts with them gone.
				if (!caozuoDialog.isShowing()) {
					caozuoDialog.show();
					refreshPanel();
					showcaozuoView(true);
				} else {
					RelativeLayout memsx = (RelativeLayout) caozuoDialog
							.findViewById(R.id.memsx);
					RelativeLayout npcRat = (RelativeLayout) caozuoDialog
							.findViewById(R.id.npccaozuo);
					RelativeLayout zuocetubiao = (RelativeLayout) caozuoDialog
							.findViewById(R.id.zuocetubiao);
					LinearLayout uibacklin = (LinearLayout) caozuoDialog
							.findViewById(R.id.uibacklin);
					LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog
							.findViewById(R.id.npcxuanzelin);
					LinearLayout caozuonamelin = (LinearLayout) caozuoDialog
							.findViewById(R.id.caozuonamelin);
					if (uibacklin.getVisibility() == View.VISIBLE) {
						caozuonamelin.setVisibility(View.GONE);
						npcxuanzelin.setVisibility(View.GONE);
						memsx.setVisibility(View.GONE);
						zuocetubiao.setVisibility(View.GONE);
						npcRat.setVisibility(View.GONE);
						uibacklin.setVisibility(View.GONE);
					}
					caozuoDialog.dismiss();
					showcaozuoView(false);
				}
			} else if (msg.what == 6149) {
				if (!caozuoDialog.isShowing()) {
					caozuoDialog.show();
					refreshPanel();
					showcaozuoView(true);
				}
				// Makes sure the panel is up, shows the current online player, then hides the
				// command list and closes gameDialog.
				showolplayer(mAnimView.curolplayer);
				Dialog adlg = gameDialog;
				ListView npccmdlst = (ListView) adlg.findViewById(R.id.npccmdlist);
				npccmdlst.setVisibility(View.GONE);
				adlg.dismiss();
			} else if (msg.what == 5783) {
				// Runs only while cur_Head has no 'E'. Sizes are read when the delayed task runs.
				// On a 1280x720 screen the rect is 1216, 35.2, 1280, 86.4 and the y fraction is
				// 0.2 - 102.4/720 ≈ 0.058.
				if (MainActivity.cur_Head.indexOf('E') == -1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							int totalWidth = AnimView.mScreenWidth;
							int totalHight = AnimView.mScreenHeight;
							ShowyindaoMLF('E', 0.95f, 0.2f - (totalWidth * 0.08f)
									/ totalHight, new RectF(totalWidth * 0.95f,
									totalHight * 0.2f - (totalWidth * 0.08f)
											- totalWidth * 0.005f, totalWidth,
									totalHight * 0.2f - 0.04f * totalWidth
											- totalWidth * 0.005f));
						}
					}, 300);
				}
			}

			else if (msg.what == 5634) {
				Submitinfo();
			} else if (msg.what == 5776) {
				ExitToMain();
			} else if (msg.what == 5507) {
				// One frame of the equipment forge animation. While arg1 is below the frame count,
				// both images show qianghuaporcsave at full alpha, the second one mirrored.
				// qianghuaproc is recycled and cleared on each such frame.
				View convertView = qianghuawindow.getContentView();
				GMImageView donghua = (GMImageView) convertView
						.findViewById(R.id.qianghuadonghua);
				GMImageView donghuafz = (GMImageView) convertView
						.findViewById(R.id.qianghuadonghuafz);
				GMImageView qianghuawuqi = (GMImageView) convertView
						.findViewById(R.id.qianghuawuqi);
				qianghuawuqi.guaiindex = 2;
				qianghuawuqi.upbitmap = weaponqianghuaBitmap;
				qianghuawuqi.invalidate();

				donghuafz.isfanzhuan = true;
				if (msg.arg1 < ((MainActivity) MainActivity.mMainContext).qianghuazhenstr.length) {
					if (donghua.getAlpha() != 1f) {
						donghua.setAlpha(1f);
					}
					donghua.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghuaporcsave);
					donghua.invalidate();

					if (donghuafz.getAlpha() != 1f) {
						donghuafz.setAlpha(1f);
					}
					donghuafz
							.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghuaporcsave);
					donghuafz.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuaproc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuaproc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuaproc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuaproc = null;
					}
				}
			} else if (msg.what == 5251) {// 装备强化
				((MainActivity) MainActivity.mMainContext).ProcQiangHua();
			} else if (msg.what == 5506) {
				// Same frame step as 5507, for the other forge message.
				View convertView = qianghuawindow.getContentView();
				GMImageView donghua = (GMImageView) convertView
						.findViewById(R.id.qianghuadonghua);
				GMImageView donghuafz = (GMImageView) convertView
						.findViewById(R.id.qianghuadonghuafz);
				GMImageView qianghuawuqi = (GMImageView) convertView
						.findViewById(R.id.qianghuawuqi);
				qianghuawuqi.guaiindex = 2;
				qianghuawuqi.upbitmap = weaponqianghuaBitmap;
				qianghuawuqi.invalidate();

				donghuafz.isfanzhuan = true;
				if (msg.arg1 < ((MainActivity) MainActivity.mMainContext).qianghuazhenstr.length) {
					if (donghua.getAlpha() != 1f) {
						donghua.setAlpha(1f);
					}
					donghua.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghuaporcsave);
					donghua.invalidate();

					if (donghuafz.getAlpha() != 1f) {
						donghuafz.setAlpha(1f);
					}
					donghuafz
							.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghuaporcsave);
					donghuafz.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuaproc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuaproc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuaproc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuaproc = null;
					}
				}
			} else if (msg.what == 5250) {// 护甲强化
				((MainActivity) MainActivity.mMainContext).ProcQiangHuaHuJia();
			} else if (msg.what == 5508) {
				View convertView = qianghuawindow.getContentView();
				GMImageView qianghuawuqi = (GMImageView) convertView
						.findViewById(R.id.qianghuawuqi);
				// arg1 at or past the success frame count ends the animation. The weapon image is
				// reset, then the sound, daily task 51 and toast fire, and the panel texts are
				// rebuilt.
				if (msg.arg1 >= ((MainActivity) MainActivity.mMainContext).qianghuasucstr.length) {
					qianghuawuqi.guaiindex = 0;
					qianghuawuqi.upbitmap = null;
					qianghuawuqi.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuasuc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuasuc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
					}
					((MainActivity) MainActivity.mMainContext).playMSound(3);
					((MainActivity) MainActivity.mMainContext).judgeDayTasks(51, -1);
					ToastUtils.show(SurfaceViewAcitvity.this,
							R.string.qianghuaresult1);
					convertView = qianghuawindow.getContentView();
					TextView qianghuajinghuanum = (TextView) convertView
							.findViewById(R.id.qianghuajinghuanum);
					// The level is the first character's code minus '0', so only that first
					// character counts. qianghuaid 1 reads the armour level instead of the weapon
					// level.
					int curlevel = ((MainActivity) MainActivity.mMainContext).mem_wuqilevel
							.charAt(0) - 48;
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						curlevel = ((MainActivity) MainActivity.mMainContext).mem_hujialevel
								.charAt(0) - 48;
					}
					// Cost grows with the square of the next level: level 3 costs 4 * 4 * 15 =
					// 240.
					int curhaoneng = (curlevel + 1) * (curlevel + 1) * 15;
					TextView nengliangneedtxt = (TextView) convertView
							.findViewById(R.id.nengliangneedtxt);
					nengliangneedtxt.setText(getString(R.string.qianghuahaoneng)
							+ curhaoneng);
					TextView qianghuaeffecttxt = (TextView) convertView
							.findViewById(R.id.qianghuaeffecttxt);
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 0) {
						// Shows the effect at the current level and at the next one (charAt(0) -
						// 47 is level + 1), each minus 100 and written as a percent.
						qianghuaeffecttxt
								.setText(getString(R.string.qianghuashuxing1)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_wuqilevel
														.charAt(0) - 48) - 100)
										+ "%"
										+ "\n"
										+ getString(R.string.qianghuashuxing3)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_wuqilevel
														.charAt(0) - 47) - 100)
										+ "%" + "\n");
					} else if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						qianghuaeffecttxt
								.setText(getString(R.string.qianghuashuxing2)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
														.charAt(0) - 48) - 100)
										+ "%"
										+ "\n"
										+ getString(R.string.qianghuashuxing4)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
														.charAt(0) - 47) - 100)
										+ "%" + "\n");
					}
					((MainActivity) MainActivity.mMainContext).curjinghuanumtotal = 0;
					for (int i = 0; i < MainActivity.myItem
							.size(); i++) {
						PItem aitem = MainActivity.myItem.get(i);
						String aitemname = MainActivity
								.getNameById("p" + aitem.type);

						if (aitemname
								.compareTo(getString(R.string.item_nengliangjinghua)) == 0) {
							int jinghuanum = 0;
							try {
								jinghuanum = Integer.valueOf(aitem.num);
							} catch (NumberFormatException nfe) {
							}
							((MainActivity) MainActivity.mMainContext).curjinghuanumtotal += jinghuanum;
						}
					}
					qianghuajinghuanum
							.setText(((MainActivity) MainActivity.mMainContext).curjinghuanumtotal
									+ "/"
									+ ((MainActivity) MainActivity.mMainContext)
											.getJinghuaNeedByLevel(
													((MainActivity) MainActivity.mMainContext).curqianghualevel,
													false));
					// A news line goes to "dongtai" only after a success that leaves the level at
					// 14 or above. The failure branch never sends one.
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 0) {
						if (((MainActivity) MainActivity.mMainContext).mem_wuqilevel.charAt(0) - 48 >= 14) {
							((MainActivity) MainActivity.mMainContext)
									.SubmitServerInfo(
											"serverinfo$",
											"dongtai",
											getString(R.string.qianghuastr1)
													+ " "
													+ MainActivity.cur_nickyname
													+ " "
													+ getString(R.string.qianghuastr2)
													+ " "
													+ MainActivity
															.getNameById("p"
																	+ ((MainActivity) MainActivity.mMainContext).mem_wuqi)
													+ "+"
													+ (((MainActivity) MainActivity.mMainContext).mem_wuqilevel
															.charAt(0) - 48)
													+ " ");
						}
					} else if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						if (((MainActivity) MainActivity.mMainContext).mem_hujialevel.charAt(0) - 48 >= 14) {
							((MainActivity) MainActivity.mMainContext)
									.SubmitServerInfo(
											"serverinfo$",
											"dongtai",
											getString(R.string.qianghuastr1)
													+ " "
													+ MainActivity.cur_nickyname
													+ " "
													+ getString(R.string.qianghuastr2)
													+ " "
													+ MainActivity
															.getNameById("p"
																	+ ((MainActivity) MainActivity.mMainContext).mem_hujia)
													+ "+"
													+ (((MainActivity) MainActivity.mMainContext).mem_hujialevel
															.charAt(0) - 48) + " ");
						}
					}
					((MainActivity) MainActivity.mMainContext).qianghuaforbidden = false;
				} else {
					qianghuawuqi.guaiindex = 2;
					qianghuawuqi.upbitmap = ((MainActivity) MainActivity.mMainContext).qianghuasucsave;
					qianghuawuqi.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuasuc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuasuc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
					}
				}
			} else if (msg.what == 5509) {
				View convertView = qianghuawindow.getContentView();
				GMImageView qianghuawuqi = (GMImageView) convertView
						.findViewById(R.id.qianghuawuqi);
				// Failure end check. It runs the same reset and refresh as success, with sound 4
				// and no news line.
				if (msg.arg1 >= ((MainActivity) MainActivity.mMainContext).qianghuafailstr.length) {
					qianghuawuqi.guaiindex = 0;
					qianghuawuqi.upbitmap = null;
					qianghuawuqi.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuasuc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuasuc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
					}
					((MainActivity) MainActivity.mMainContext).playMSound(4);
					((MainActivity) MainActivity.mMainContext).judgeDayTasks(51, -1);
					String shibaistr = getString(R.string.qianghuaresult2);
					ToastUtils.show(SurfaceViewAcitvity.this, shibaistr);
					convertView = qianghuawindow.getContentView();
					TextView qianghuajinghuanum = (TextView) convertView
							.findViewById(R.id.qianghuajinghuanum);
					int curlevel = ((MainActivity) MainActivity.mMainContext).mem_wuqilevel
							.charAt(0) - 48;
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						curlevel = ((MainActivity) MainActivity.mMainContext).mem_hujialevel
								.charAt(0) - 48;
					}
					int curhaoneng = (curlevel + 1) * (curlevel + 1) * 15;
					TextView nengliangneedtxt = (TextView) convertView
							.findViewById(R.id.nengliangneedtxt);
					nengliangneedtxt.setText(getString(R.string.qianghuahaoneng)
							+ curhaoneng);
					TextView qianghuaeffecttxt = (TextView) convertView
							.findViewById(R.id.qianghuaeffecttxt);
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 0) {
						qianghuaeffecttxt
								.setText(getString(R.string.qianghuashuxing1)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_wuqilevel
														.charAt(0) - 48) - 100)
										+ "%"
										+ "\n"
										+ getString(R.string.qianghuashuxing3)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_wuqilevel
														.charAt(0) - 47) - 100)
										+ "%" + "\n");
					} else if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						qianghuaeffecttxt
								.setText(getString(R.string.qianghuashuxing2)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
														.charAt(0) - 48) - 100)
										+ "%"
										+ "\n"
										+ getString(R.string.qianghuashuxing4)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
														.charAt(0) - 47) - 100)
										+ "%" + "\n");
					}
					((MainActivity) MainActivity.mMainContext).curjinghuanumtotal = 0;
					for (int i = 0; i < MainActivity.myItem
							.size(); i++) {
						PItem aitem = MainActivity.myItem.get(i);
						String aitemname = MainActivity
								.getNameById("p" + aitem.type);

						if (aitemname
								.compareTo(getString(R.string.item_nengliangjinghua)) == 0) {
							int jinghuanum = 0;
							try {
								jinghuanum = Integer.valueOf(aitem.num);
							} catch (NumberFormatException nfe) {
							}
							((MainActivity) MainActivity.mMainContext).curjinghuanumtotal += jinghuanum;
						}
					}
					qianghuajinghuanum
							.setText(((MainActivity) MainActivity.mMainContext).curjinghuanumtotal
									+ "/"
									+ ((MainActivity) MainActivity.mMainContext)
											.getJinghuaNeedByLevel(
													((MainActivity) MainActivity.mMainContext).curqianghualevel,
													false));
					((MainActivity) MainActivity.mMainContext).qianghuaforbidden = false;
				} else {
					qianghuawuqi.guaiindex = 2;
					qianghuawuqi.upbitmap = ((MainActivity) MainActivity.mMainContext).qianghuasucsave;
					qianghuawuqi.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuasuc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuasuc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
					}
				}
			} else if (msg.what == 6039) {
				((MainActivity) MainActivity.mMainContext).qianghuaforbidden = false;
				ToastUtils.show(SurfaceViewAcitvity.this,
						R.string.qianghuafailduetonet);
			} else if (msg.what == 10258) {
				// 接受副本邀请
				LayoutInflater inflater = LayoutInflater
						.from(SurfaceViewAcitvity.this);
				View proviewreg = inflater.inflate(
						R.layout.gadialoglayout_fbreq, null);
				TextView fubreqtitle = (TextView) proviewreg
						.findViewById(R.id.fubreqtitle);
				fubreqtitle.setText(getString(R.string.fubenyaoqing1)
						+ MainActivity.fbreqName + getString(R.string.fubenyaoqing2));
				String nandustr = "";
				switch (MainActivity.fbreqhard) {
				case 0:
					nandustr = getString(R.string.nandu0);
					break;
				case 1:
					nandustr = getString(R.string.nandu1);
					break;
				case 2:
					nandustr = getString(R.string.nandu2);
					break;
				case 3:
					nandustr = getString(R.string.nandu3);
					break;
				default:
					break;
				}
				// fbreqid is 1-based. Outside 1 to GUANKANAMES.length the content text is left as
				// the layout has it. A difficulty outside 0 to 3 leaves nandustr empty.
				if (MainActivity.fbreqid <= MainActivity.GUANKANAMES.length
						&& MainActivity.fbreqid >= 1) {
					TextView fubreqcontent = (TextView) proviewreg
							.findViewById(R.id.fubreqcontent);
					fubreqcontent
							.setText(MainActivity.GUANKANAMES[MainActivity.fbreqid - 1]
									+ " "
									+ getString(R.string.nandulevel)
									+ nandustr);
				}
				final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,
						proviewreg);
				// The dialog cannot be dismissed by back, so only OK or cancel closes it. Both
				// clear processingreqfb.
				fbdialog.setCancelable(false);
				final GMImageView okimg = (GMImageView) fbdialog
						.findViewById(R.id.okimg);
				okimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Slot 2 is the pressed look, and slot 1 is restored 200 ms later, just
						// before the dialog closes and the instance starts.
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[2] != null) {
							okimg.setImageBitmap(tongyongInfoBitmap[2]);
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[1] != null) {

									okimg.setImageBitmap(tongyongInfoBitmap[1]);
								}
								if (fbdialog != null) {
									fbdialog.dismiss();
								}
								// processingreqfb is cleared only after GoToGame returns.
								GoToGame(MainActivity.fbreqid,
										MainActivity.fbreqhard,
										MainActivity.fbreqmiyao, 0, null,
										MainActivity.fbreqroomindex, false);
								((MainActivity) MainActivity.mMainContext).processingreqfb = false;
							}
						}, 200);
					}
				});
				final GMImageView cancelimg = (GMImageView) fbdialog
						.findViewById(R.id.cancelimg);
				cancelimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[4] != null) {
							cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								((MainActivity) MainActivity.mMainContext).processingreqfb = false;
								if (fbdialog != null) {
									fbdialog.dismiss();
								}
							}
						}, 300);
					}
				});
			} else if (msg.what == 5777) {
				// 5777 and 5778 differ only in the last GoToGame argument (true here, false
				// there).
				GoToGame(msg.arg1, msg.arg2, "", 0, null, 0, true);
			} else if (msg.what == 562841) {
				showquerengotogame(0);
			} else if (msg.what == 562944) {
				showquerengotogame(1);
			} else if (msg.what == REFRESHRESOURCEOK) {
				// Once resources are ready, the message icon takes its first frame and the load
				// dialog closes.
				GMImageView tongxinimg = (GMImageView) caozuoDialog
						.findViewById(R.id.xiaoxiimg);
				tongxinimg.setImageBitmap(tongxinBitmap[0]);
				if (loadProgDialog != null && loadProgDialog.isShowing()) {
					loadProgDialog.dismissR();
				}
				// Only the first task is checked. Its detail opens after 500 ms when it is a main
				// task, complete == 1 and taskFQName is "-self-". The task is read again when the
				// delayed code runs.
				if (MainActivity.allTasks.size() > 0) {
					MTask amaintask = MainActivity.allTasks.get(0);
					if (amaintask.ismaintask) {// 显示第一个主线任务
						if (amaintask.complete == 1
								&& amaintask.taskFQName.compareTo("-self-") == 0) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									MTask amaintask = MainActivity.allTasks.get(0);
									showwotaskdetail(amaintask, 1);
								}
							}, 500);
						}
					}

				}
			} else if (msg.what == EVENTPROCESS) {
				processEvent();
			} else if (msg.what == 5778) {
				GoToGame(msg.arg1, msg.arg2, "", 0, null, 0, false);
			} else if (msg.what == 5779) {
				shownpccaozuotrue(npccaozuoid);
			} else if (msg.what == 5780) {
				int taskindexinall = msg.arg1;
				StartToShowTask(0, MainActivity.allTasks.get(taskindexinall));
			} else if (msg.what == 5781) {
				StartToShowTask(0, mAnimView.npcTalk);
			} else if (msg.what == 5784) {
				// The caller's showLoadStr is shown, then reset to the default wait text, so each
				// 5784 needs its own string set before it or shows the default.
				if (loadProgDialog != null) {
					loadProgDialog.setCancelable(false);
					loadProgDialog.setMessage(showLoadStr);
					showLoadStr = getString(R.string.pleasewaitstr);
					if (!loadProgDialog.isShowing()) {
						loadProgDialog.show();
					}
				}
			} else if (msg.what == 5785) {
				if (loadProgDialog != null && loadProgDialog.isShowing()) {
					loadProgDialog.dismissR();
				}
			} else if (msg.what == 6145) {// 显示 complete talk
				if (mAnimView.completeTalk != null) {
					StartToShowTask(0, mAnimView.completeTalk);
				}
			} else if (msg.what == 6146) {// 显示 toast
				// toaststr is consumed once, and a repeat message without a new string shows
				// nothing.
				if (toaststr != null) {
					ToastUtils.show(SurfaceViewAcitvity.this, toaststr);
					toaststr = null;
				}
			} else if (msg.what == 6144) {// 一秒后弹出任务明细
				final int taskid = msg.arg1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// If several tasks share the id, the last one wins. amaintask stays null
						// when none has it.
						MTask amaintask = null;
						for (int i = 0; i < MainActivity.allTasks.size(); i++) {
							if (MainActivity.allTasks.get(i).taskid == taskid) {
								amaintask = MainActivity.allTasks.get(i);
							}
						}
						showwotaskdetail(amaintask, 1);
					}
				}, 1000);
			} else if (msg.what == 562945) {
				int npcid = msg.arg1;
				int npcexp = msg.arg2;
				// The single hero and exp are wrapped in one-element arrays.
				removeHeroforDNPC(new int[] { npcid }, new int[] { npcexp });
			} else if (msg.what == 562946) {
				int npcid = msg.arg1;
				int npcexp = msg.arg2;
				// 562946 and 562947 both add the hero, with second argument 1 and 0. Only 562946
				// also refreshes skills and the local hero list.
				addHerotoDNPC(npcid, 1, npcexp);
				((MainActivity) MainActivity.mMainContext).mSkill.refreshSkill();
				MainActivity.refreshMyDNPCLocal();

			} else if (msg.what == 562948) {
				HeroView hv_heroimg = (HeroView) caozuoDialog
						.findViewById(R.id.memshuxingrenwuimg);
				hv_heroimg.refresh();
				// 管理用户的钻石充值
				ChongzhiImgView chongzhiimgview = (ChongzhiImgView) caozuoDialog
						.findViewById(R.id.chongzhiimgview);
				chongzhiimgview.refresh();
				GMImageView outjingbiimg = (GMImageView) caozuoDialog
						.findViewById(R.id.outjingbiimg);
				GMImageView outnengliangimg = (GMImageView) caozuoDialog
						.findViewById(R.id.outnengliangimg);
				outjingbiimg.invalidate();
				// The energy icon advances one frame every two ticks. At syscount 7 with 4 frames
				// the index is 3 % 4 = 3.
				outnengliangimg
						.setImageBitmap(nengliangBit[(int) (AnimView.syscount / 2.0)
								% nengliangBit.length]);
				// Each equipment view redraws only while its panel (0 weapon, 1 armour) is current
				// and the main screen is not active.
				if (mEquipWuqi != null && !MainActivity.isonMainActivity
						&& curpanelindex == 0) {
					mEquipWuqi.invalidate();
				}
				if (mEquipHujia != null && !MainActivity.isonMainActivity
						&& curpanelindex == 1) {
					mEquipHujia.invalidate();
				}
			}

			else if (562949 == msg.what) {
				if (laohujiDialo != null && laohujiDialo.isShowing()
						&& laohujiView != null) {
					laohujiView.invalidate();
				}
			} else if (msg.what == 562947) {
				int npcid = msg.arg1;
				int npcexp = msg.arg2;
				addHerotoDNPC(npcid, 0, npcexp);
			} else if (msg.what == 6147) {
				RelativeLayout npcRat = (RelativeLayout) caozuoDialog
						.findViewById(R.id.npccaozuo);
				if (npccaozuotype == 0
						&& npcRat.getVisibility() == View.VISIBLE) {
					NpcHero npc = MainActivity.DNPC.get(npccaozuoid);
					TextView npchptxt = (TextView) caozuoDialog
							.findViewById(R.id.npchptxt);
					String hptxtstr = "HP:" + npc.npcCurSheng + "/" + npc.npcSheng;
					// Unit 0 is pixels, so the size scales with scalerate.
					npchptxt.setTextSize(0, 15 * AnimView.scalerate);
					// Colour index = length - 1 - (hp ratio * length % length). The 0.001 keeps
					// full HP from wrapping to the last colour. With 5 colours, 100/100 gives
					// index 0, 30/100 gives 2 and 0 HP gives 4.
					npchptxt.setTextColor(AnimView.color[(int) (AnimView.color.length
							- 1 - (((float) npc.npcCurSheng - 0.001f) / npc.npcSheng)
							* AnimView.color.length % AnimView.color.length)]);
					npchptxt.setText(hptxtstr);
					OutRec npchpRec = (OutRec) caozuoDialog
							.findViewById(R.id.npc_hp);
					npchpRec.baseBitmap = xuetiaobitmaps[0];
					npchpRec.progressBitmap = xuetiaobitmaps[1];
					npchpRec.flashBitmap = xuetiaobitmaps[2];
					npchpRec.mtype = 1;
					npchpRec.totalHight = screenHeight;
					// The bar is given the longer screen side.
					int size = MainActivity.width;
					if (MainActivity.hight > size) {
						size = MainActivity.hight;
					}
					npchpRec.RefreshExp(((float) npc.npcCurSheng) / npc.npcSheng,
							size, (int) AnimView.syscount);
				}
			} else if (6168 == msg.what) {
				TFWQView tfwqview = (TFWQView) caozuoDialog
						.findViewById(R.id.tfwqview);
				if (tfwqview != null) {
					tfwqview.setVisibility(View.GONE);
				}
			} else if (6148 == msg.what) {
				addEventByChangJing();
			} else if (msg.what == 6040) {// 武将升级动画
				// Hero upgrade animation. Below 0 it is idle. Below the combined frame count it
				// shows the current frame, and exactly at that count it clears the head,
				// redisplays the hero and plays sound 3. Larger values do nothing.
				if (curwujiangqianghuaindex < 0) {
				} else if (curwujiangqianghuaindex < updateprocbitmapStr.length
						+ updateprocbitmapjhStr.length) {
					GMImageView npccaozuohead = (GMImageView) caozuoDialog
							.findViewById(R.id.npccaozuohead);
					npccaozuohead.guaiindex = 2;
					npccaozuohead.upbitmap = wujiangshengjiBitmap;
					npccaozuohead.invalidate();
				} else if (curwujiangqianghuaindex == updateprocbitmapStr.length
						+ updateprocbitmapjhStr.length) {
					GMImageView npccaozuohead = (GMImageView) caozuoDialog
							.findViewById(R.id.npccaozuohead);
					npccaozuohead.guaiindex = 0;
					npccaozuohead.invalidate();
					DisPlayNpcshuxing(MainActivity.DNPC.get(npccaozuoid));
					((MainActivity) MainActivity.mMainContext).playMSound(3);
				}
			} else if (msg.what == errormessageid) {
				// The generic error dialog reuses the instance-invite layout. Unlike the invite,
				// it stays cancelable and both buttons only dismiss it.
				LayoutInflater inflater = LayoutInflater
						.from(SurfaceViewAcitvity.this);
				View proviewreg = inflater.inflate(
						R.layout.gadialoglayout_fbreq, null);
				TextView fubreqtitle = (TextView) proviewreg
						.findViewById(R.id.fubreqtitle);
				fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
				TextView fubreqcontent = (TextView) proviewreg
						.findViewById(R.id.fubreqcontent);
				fubreqcontent.setText(errormessage);
				final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,
						proviewreg);
				final GMImageView okimg = (GMImageView) fbdialog
						.findViewById(R.id.okimg);
				okimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[2] != null) {
							okimg.setImageBitmap(tongyongInfoBitmap[2]);
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[1] != null) {

									okimg.setImageBitmap(tongyongInfoBitmap[1]);
								}
								if (fbdialog != null) {
									fbdialog.dismiss();
								}

							}
						}, 200);
					}
				});
				final GMImageView cancelimg = (GMImageView) fbdialog
						.findViewById(R.id.cancelimg);
				cancelimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[4] != null) {
							cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (fbdialog != null) {
									fbdialog.dismiss();
								}
							}
						}, 300);
					}
				});
			} else if (msg.what == 34967) {
				// arg1 is passed straight through as the sound id.
				int idy = msg.arg1;
				((MainActivity) MainActivity.mMainContext).playMSound(idy);
			} else if (msg.what == EXIT_GAME_ID) {
				// 退出确认
				exitGameConfirm();
			}
			// Reached by every message, handled or not.
			super.handleMessage(msg);
		}

	};

	/**
	 * Loads prices for MainActivity.skus. The lists are first reset to prices_default, so a price
	 * exists for every SKU even when the service is null or the query fails. isnowgetprice keeps a
	 * second call from starting while a query is running.
	 */
	public void getPrice() {
		if (ChargeDialog.isnowgetprice) return;
		ChargeDialog.isnowgetprice = true;
		ChargeDialog.pricevalid = false;
		MainActivity.sku_list = new ArrayList<String>(); 
		MainActivity.price_list = new ArrayList<String>(); 
		for (int q = 0; q < MainActivity.skus.length; q++) {
			MainActivity.sku_list.add(MainActivity.skus[q]);
			MainActivity.price_list.add(MainActivity.prices_default[q]);
		}
		// The query runs only if the helper already has a bound service. Otherwise the defaults
		// are kept and no thread starts.
		billingservice = mHelper.getService();
		if (billingservice != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// Querying
					ArrayList<String> skus = new ArrayList<String> ();
					for (int q = 0; q < MainActivity.skus.length; q++) {
						skus.add(MainActivity.skus[q]);
					}
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skus);
					Bundle skuDetails;
					try {
						// Billing API version 3 with item type "inapp". This call blocks, which is
						// why it runs on its own thread.
						skuDetails = billingservice.getSkuDetails(3, MainActivity.mMainContext.getPackageName(), "inapp", querySkus);
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
						if (responseList != null) {
							for (String thisResponse : responseList) {
								try {
									SkuDetails d = new SkuDetails(thisResponse);
									// Each returned SKU overwrites the default at the same index.
									// SKUs the store does not return keep their default price.
									for (int i = 0; i < MainActivity.sku_list.size(); i++) {
										if (MainActivity.sku_list.get(i).equals(d.getSku())) {
											MainActivity.price_list.set(i, d.getPrice());
											Log.i("BILLING", MainActivity.price_list.get(i));
										}
									}
									// One parsed entry is enough to mark prices valid, even if
									// other entries fail to parse.
									ChargeDialog.pricevalid = true;
								} catch (JSONException e) {
									e.printStackTrace();
									// errormessage is set before the message is sent, so the
									// handler reads the text for this failure.
									errormessage = "JSONException:" + e.getMessage();
									resultHandler.sendEmptyMessage(errormessageid);
								}
							}
						}
					} catch (RemoteException e) {
						e.printStackTrace();
						errormessage = "RemoteException:" + e.getMessage();
						resultHandler.sendEmptyMessage(errormessageid);
					}
					ChargeDialog.isnowgetprice = false;
				}
			}).start();
		}
	}
	//返回伙伴在队列中的位置，以及是否是后备队列，返回3项int数组
	//数组中，第一项为1表示主队列、0表示后备队列;第二项为在队列中的编号；第三项为是否成功加入，1为成功 
	public int[] addHerotoDNPC(int id, int type, int exp) {
		int[] result = new int[3];
		result[2] = 1;
		if (type == 0) {	//自己的DNPC，如果超过上限，存入后备队列
			//等待其他线程释放保护标志
			int waitime = 0;
            // Waits at most 20 × 25 ms = 500 ms for the flag, then takes it anyway.
            while (AnimView.protectHeroflag && waitime < 20) {
            	waitime ++;
            	try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            AnimView.protectHeroflag = true;
			result[0] = 1;
			ArrayList<NpcHero> heroList = MainActivity.DNPC;
			//确定是否替换？
			boolean initherofalg = true;
			// A hero with the same id, exp and type that is already in the lineup is kept and not
			// re-added. One that is not in the lineup is removed so it can be reinserted at index
			// 1.
			for (int j = 0; j < heroList.size(); j++) {
				if (id == heroList.get(j).npcid 
						&& exp == heroList.get(j).npc_exp
						&& heroList.get(j).npclivetype == type) {
					if (heroList.get(j).npc_chuzhan) {
						initherofalg = false;
					} else {
						heroList.remove(j);
					}
					break;
				}
			}
			if (initherofalg) {
				if (heroList.size() < 8) {
					// Inserting at index 1 leaves index 0 in place and needs the list to hold at
					// least one hero.
					heroList.add(1, new NpcHero(id, type, exp)); 
				} else {
					// The main list holds at most 8. When it is full, the hero at index 7 moves to
					// DNPC_T before the insert, so the size stays 8.
					NpcHero heroRemove = heroList.get(7);
					MainActivity.DNPC_T.add(heroRemove);
					heroList.remove(7);
					heroList.add(1, new NpcHero(id, type, exp)); 
				}
			}
			MainActivity.DNPC = heroList;
			result[1] = 1;
			//直接加入队列？
			MainActivity.DNPC.get(1).npc_chuzhan = true;
			int[] newduilie;
			if (MainActivity.DNPC.size() < 4) {
				newduilie = new int[MainActivity.DNPC.size()];
			} else {
				newduilie = new int[4];
			}
			int curindex = 0;
			// The lineup is the first 4 flagged heroes in list order, and any later flag is
			// cleared. For example, flags at 0, 1, 3, 5 and 6 give the lineup [0, 1, 3, 5] and
			// clear 6.
			for (int i = 0; i < MainActivity.DNPC.size(); i++) {
				if (MainActivity.DNPC.get(i).npc_chuzhan && curindex < 4) {
					newduilie[curindex] = i;
					curindex ++;
				} else {
					MainActivity.DNPC.get(i).npc_chuzhan = false;
				}
			}
			int[] realduilie = new int[curindex];
			for (int j = 0; j < curindex; j++) {
				realduilie[j] = newduilie[j];
			}
			mAnimView.changeDuiSeq(realduilie, false);
			mAnimView.initAnimation(SurfaceViewAcitvity.this);
			if (dnpcwindow != null && dnpcwindow.isShowing()) {
				dnpcwindow.update();
			}
			AnimView.protectHeroflag = false;
		} else {//超过上限时放入后备队列
			if (MainActivity.DNPC.size() < 8) {
				result[0] = 1;
				MainActivity.DNPC.add(new NpcHero(id, type, exp));
				result[1] = MainActivity.DNPC.size() - 1;
			} else {
				result[0] = 0;
				MainActivity.DNPC_T.add(new NpcHero(id, type, exp));
				result[1] = MainActivity.DNPC_T.size() - 1;
			}
		}
		return result;
	}
	/**
	 * Same as the three-argument overload, but it also sets ishusongnpc on the new hero.
	 */
	public int[] addHerotoDNPC(int id, int type, int exp, boolean ishusong) {
		int[] result = new int[3];
		result[2] = 1;
		if (type == 0) {	//自己的DNPC，如果超过上限，存入后备队列
			//等待其他线程释放保护标志
			int waitime = 0;
            while (AnimView.protectHeroflag && waitime < 20) {
            	waitime ++;
            	try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            AnimView.protectHeroflag = true;
			result[0] = 1;
			ArrayList<NpcHero> heroList = MainActivity.DNPC;
			//确定是否替换？
			boolean initherofalg = true;
			for (int j = 0; j < heroList.size(); j++) {
				if (id == heroList.get(j).npcid 
						&& exp == heroList.get(j).npc_exp
						&& heroList.get(j).npclivetype == type) {
					if (heroList.get(j).npc_chuzhan) {
						initherofalg = false;
					} else {
						heroList.remove(j);
					}
					break;
				}
			}
			if (initherofalg) {
				if (heroList.size() < 8) {
					NpcHero addnpc = new NpcHero(id, type, exp);
					addnpc.ishusongnpc = ishusong;
					heroList.add(1, addnpc); 
				} else {
					NpcHero heroRemove = heroList.get(7);
					MainActivity.DNPC_T.add(heroRemove);
					heroList.remove(7);
					NpcHero addnpc = new NpcHero(id, type, exp);
					addnpc.ishusongnpc = ishusong;
					heroList.add(1, addnpc); 
				}
			}
			MainActivity.DNPC = heroList;
			result[1] = 1;
			//直接加入队列？
			MainActivity.DNPC.get(1).npc_chuzhan = true;
			int[] newduilie;
			if (MainActivity.DNPC.size() < 4) {
				newduilie = new int[MainActivity.DNPC.size()];
			} else {
				newduilie = new int[4];
			}
			int curindex = 0;
			for (int i = 0; i < MainActivity.DNPC.size(); i++) {
				if (MainActivity.DNPC.get(i).npc_chuzhan && curindex < 4) {
					newduilie[curindex] = i;
					curindex ++;
				} else {
					MainActivity.DNPC.get(i).npc_chuzhan = false;
				}
			}
			int[] realduilie = new int[curindex];
			for (int j = 0; j < curindex; j++) {
				realduilie[j] = newduilie[j];
			}
			mAnimView.changeDuiSeq(realduilie, false);
			mAnimView.initAnimation(SurfaceViewAcitvity.this);
			if (dnpcwindow != null && dnpcwindow.isShowing()) {
				dnpcwindow.update();
			}
			AnimView.protectHeroflag = false;
		} else {//超过上限时放入后备队列
			if (MainActivity.DNPC.size() < 8) {
				result[0] = 1;
				NpcHero addnpc = new NpcHero(id, type, exp);
				addnpc.ishusongnpc = ishusong;
				MainActivity.DNPC.add(addnpc);
				result[1] = MainActivity.DNPC.size() - 1;
			} else {
				result[0] = 0;
				NpcHero addnpc = new NpcHero(id, type, exp);
				addnpc.ishusongnpc = ishusong;
				MainActivity.DNPC_T.add(addnpc);
				result[1] = MainActivity.DNPC_T.size() - 1;
			}
		}
		return result;
	}
	/**
	 * removeHeroID and end_leaveHeroexp are paired by index, so the exp array must be at least as
	 * long. Only type 0 heroes are removed.
	 */
	public void removeHeroforDNPC(int[] removeHeroID, int[] end_leaveHeroexp) {
		int waitime = 0;
		while (AnimView.protectHeroflag && waitime < 20) {
			waitime ++;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		AnimView.protectHeroflag = true;
		for (int i = 0; i < removeHeroID.length; i++) {
			for (int j = 0; j < MainActivity.DNPC.size(); j++) {
				if (removeHeroID[i] == MainActivity.DNPC.get(j).npcid 
						&& end_leaveHeroexp[i] == MainActivity.DNPC.get(j).npc_exp
						&& MainActivity.DNPC.get(j).npclivetype == 0) {
					MainActivity.DNPC.remove(j);
				}
			}
		}
		//重置队列
		int[] newduilie;
		if (MainActivity.DNPC.size() < 4) {
			newduilie = new int[MainActivity.DNPC.size()];
		} else {
			newduilie = new int[4];
		}
		int curindex = 0;
		// Unlike adding, this does not clear flags past the fourth; they are only left out of the
		// lineup.
		for (int i = 0; i < MainActivity.DNPC.size(); i++) {
			if (MainActivity.DNPC.get(i).npc_chuzhan && curindex < 4) {
				newduilie[curindex] = i;
				curindex ++;
			}
		}
		int[] realduilie = new int[curindex];
		for (int j = 0; j < curindex; j++) {
			realduilie[j] = newduilie[j];
		}
		mAnimView.changeDuiSeq(realduilie, false);
		mAnimView.initAnimation(SurfaceViewAcitvity.this);
		if (dnpcwindow != null && dnpcwindow.isShowing()) {
			dnpcwindow.update();
		}
		// Skills are refreshed while the flag is still held, after the lineup is set.
		MainActivity mMain = (MainActivity)(MainActivity.mMainContext);
		mMain.mSkill.refreshSkill();
		AnimView.protectHeroflag = false;
	}
	/**
	 * Adds the events of map 0 that are not already in mEvents, matched by id, so repeated calls
	 * add no duplicates.
	 */
	public void addEventByChangJing() {
		ChangJingSet map = (ChangJingSet) mAnimView.mChangjing.getMapList().get(0); //先0地图
		if (map.events != null) {
			for (int j = 0; j < map.events.length; j++) {
				int i = 0;
				for (i = 0; i < MainActivity.mEvents.size(); i++) {
					if (map.events[j] == MainActivity.mEvents.get(i).id) {
						break;
					}
				}
				if (i >= MainActivity.mEvents.size()) {
					MainActivity.mEvents.add(new MEvent(map.events[j]));
				}
			}
		}
	}
	/**
	 * event_status runs -1 (waiting) → 0 (running) → 1 (finished) → 2 (rewarded). A call handles
	 * at most one finish or one start and then breaks.
	 */
	public void processEvent() {
		// Each toast is shown timedelay × 1500 ms later: 0, 1500, 3000 ms. A roster change also
		// takes a slot.
		int timedelay = 0;
		for (int i = 0; i < MainActivity.mEvents.size(); i++) {
			final MEvent aevent = MainActivity.mEvents.get(i);
			if (aevent.event_status == 1) {
				//获得战利品
				//发起下一个任务
				aevent.event_status = 2;
				
				if (aevent.end_heroLeave || aevent.end_addNpcid != null) {
					// Roster changes wait on the hero flag, so they run off this thread. Their
					// toast comes back through resultHandler.
					new Thread() {
						public void run() {
							if (aevent.end_heroLeave) {
								removeHeroforDNPC(aevent.end_leaveHeroID, aevent.end_leaveHeroexp);
								//将人物清空
								aevent.end_heroLeave = false;
							}
							if (aevent.end_addNpcid != null) {
								
								String disstr = "";
								for (int j = 0; j < aevent.end_addNpcid.length; j++) {
									int[] addresult = addHerotoDNPC(aevent.end_addNpcid[j], 
											aevent.end_addNpctype[j], aevent.end_addNpcexp[j]);
									if (addresult[2] == 1) {
										int[] expresult = MainActivity.getLevelFromExp(aevent.end_addNpcexp[j]);
										if (addresult[0] == 1) {
											disstr += 
											MainActivity.DNPC.get(addresult[1]).npcName 
											+ " Lv." + expresult[0] + " " +
													getString(R.string.npcaddteamstring) + "\n";
										} else {
											disstr += 
													MainActivity.DNPC_T.get(addresult[1]).npcName
													+ " Lv." + expresult[0] + " " +
															getString(R.string.npcaddteamstring1) + "\n";
										}
									} else {
										disstr += getString(R.string.npcaddteamstring1) + "\n";
									}
								}
								toaststr = disstr;
								resultHandler.sendEmptyMessage(6146); 
							}
							// skills and the saved team follow the changed team
							MainActivity mMain = (MainActivity)(MainActivity.mMainContext);
							mMain.mSkill.refreshSkill();
							MainActivity.refreshMyDNPCLocal();
						}
					} .start();
					timedelay ++;
				}
				
				if (aevent.end_item != null) {
					
					String itemstr = getString(R.string.npcaddteamstring3) + ":";
					for (int j = 0; j < aevent.end_item.length; j++) {
						
						itemstr += "\n"
								+ ((MainActivity)(MainActivity.mMainContext)).getNameById("p"+aevent.end_item[j])
						        + " x" + aevent.end_itemnum[j];
					}
					final String astrdisplay = itemstr;
					((MainActivity)(MainActivity.mMainContext)).addToBeiBao(aevent.end_item, 
							aevent.end_itemnum);
					
					// new Handler() binds to the calling thread's looper, so processEvent must run
					// on a looper thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(
									SurfaceViewAcitvity.this, astrdisplay);
						}
					}, timedelay * 1500);
					
					timedelay ++;
				}
				if (aevent.end_taskitem != null) {
					String itemstr = 
							getString(R.string.npcaddteamstring4) + ":";
					ArrayList<String> mTaskItems = MainActivity.mTaskItems;;
					for (int j = 0; j < aevent.end_taskitem.length; j++) {
						itemstr += "\n" 
						+ getString(2131493724 + (aevent.end_taskitem[j].charAt(0) - 48)); 
						int k = 0;
						for (k = 0; k < mTaskItems.size(); k++) {
							if (mTaskItems.get(k).compareTo(aevent.end_taskitem[j]) == 0) {
								break;
							}
						}
						if (k >= mTaskItems.size()) {
							mTaskItems.add(aevent.end_taskitem[j]);
						}
					}
					final String astrdisplay = itemstr;
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(
									SurfaceViewAcitvity.this, astrdisplay);
						}
					}, timedelay * 1500);
					
					timedelay ++;
				}
				
				
				if (aevent.end_nexteventid != -1) {
					int j = 0;
					for (j = 0; j < MainActivity.mEvents.size(); j++) {
						if (aevent.end_nexteventid == MainActivity.mEvents.get(j).id) {
							break;
						}
					}
					if (j >= MainActivity.mEvents.size()) {
						MainActivity.mEvents.add(new MEvent(aevent.end_nexteventid));
					}
				}
				
				if (aevent.renwukuang) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MTask aftask = MainActivity.allTasks.get(0);
							aftask.complete = 0;
							((MainActivity)(MainActivity.mMainContext)).RefreshMyTasksandSubmit();
							showwotaskdetail(aftask, 1);
						}
					},300);
				}
				
				if (aevent.end_guankaid != -1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// This reads mAnimView.curEvent 500 ms later, not aevent, so it uses
							// whatever is current then.
							Message amsg = resultHandler.obtainMessage(0x1692);
							amsg.arg1 = mAnimView.curEvent.end_guankaid;
							amsg.arg2 = mAnimView.curEvent.end_guankahard;
							resultHandler.sendMessage(amsg);
							
						}
					},500);
					
				}
				
				// Only map types 0, 1, 2 and 4 are acted on. Other types do nothing, and nothing
				// happens while auto-walking.
				if (aevent.end_gotoMapid != -1 && aevent.end_gotoMapOutid != -1
						&& !mAnimView.autowalking) {
					if (aevent.end_gotoMapType == 0) {
						mAnimView.chuansongtype = 2;
						mAnimView.CSAnim.mPlayID = 8;
						mAnimView.CSAnim.mIsend = false;
						mAnimView.chuansongmapid = aevent.end_gotoMapid;
						mAnimView.chuansongoutid = aevent.end_gotoMapOutid;
					} else if (aevent.end_gotoMapType == 1) {
						mAnimView.chuansongtype = 3;
						mAnimView.CSAnim.mPlayID = 8;
						mAnimView.CSAnim.mIsend = false;
						mAnimView.chuansongmapid = aevent.end_gotoMapid;
						mAnimView.chuansongoutid = aevent.end_gotoMapOutid;
					} else if (aevent.end_gotoMapType == 2) {
						String[] str = ((ChangJingSet) mAnimView.mChangjing
							.getMapList().get(aevent.end_gotoMapid)).mapjieshaoStr;
						if (str != null) {
							// Math.random() is below 1, so the index lies in 0..length-1.
							mAnimView.mapjieshaoStr = str[(int)(Math.random() * str.length)];
						}
						mAnimView.loadingControl = 20;
						mAnimView.changeMaps(aevent.end_gotoMapid, aevent.end_gotoMapOutid, false);
						mAnimView.chuansongtype = 1;
						mAnimView.CSAnim.mPlayID = 0;
						mAnimView.CSAnim.mIsend = false;
					} else if (aevent.end_gotoMapType == 4) { //游戏内出入某位置
						mAnimView.chuansongtype = 4;
						mAnimView.chuansongmapid = aevent.end_gotoMapid;
						mAnimView.chuansongoutid = aevent.end_gotoMapOutid;
					}
				}
				
				if (aevent.end_xunluEndMapid != -1 && !mAnimView.autowalking) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.i("XUNLU", "xunlu - faqi-4");
							autoxunlumapid = aevent.end_xunluEndMapid;
							autoxunluindexX = aevent.end_xunluEndIndexX;
							autoxunluindexY = aevent.end_xunluEndIndexY; 
						}
					},500);
					
				}
				
				// Restores the speed saved when the event paused the hero. A laststep of -1 means
				// nothing is saved.
				if (AnimView.HERO_STEP <= 0 && mAnimView.laststep > 0) {
					AnimView.HERO_STEP = mAnimView.laststep;
					mAnimView.laststep = -1;
				}
				
				//清除NPC
				if (aevent.process_comNpc != -1 || aevent.process_comBossId != null) {
					mAnimView.RemoveComeNPC();
				}
				((MainActivity)(MainActivity.mMainContext)).RefreshMyTaskItemandCompleteEvent();
				MainActivity.oktosubmitinfo = true;
				break;
			} else if (aevent.event_status == -1) {
				//处理一个task
				if (aevent.isEventStart()) {
					//暂停
					if (AnimView.HERO_STEP > 0) {
						mAnimView.speedrefreshdelay = 10;
						// Pauses the hero and remembers the step so that finishing the event can
						// restore it.
						mAnimView.laststep = AnimView.HERO_STEP;
						AnimView.HERO_STEP = 0;
					}
					aevent.event_status = 0;
					//处理开头
					mAnimView.curEventid = aevent.id;
					mAnimView.curEvent.copyevent(aevent);
					if (aevent.process_comNpc != -1 || aevent.process_comBossId != null) {
						//来一个NPC
						mAnimView.npcTalk = aevent.process_talk;
						gameDialog.setCancelable(false);
						if (aevent.process_comBossId != null) {
							mAnimView.ComeNPC(null, 0, aevent.process_comNpcType, aevent.process_comBossId);
						} else { 
							mAnimView.ComeNPC(new NpcHero(aevent.process_comNpc,0,0), 0, aevent.process_comNpcType, aevent.process_comBossId);
						}
					} else if (aevent.process_talk != null){ 
						//任务对话
						gameDialog.setCancelable(false);
						StartToShowTask(0, aevent.process_talk);
					} else {
						// An event with no NPC and no talk finishes at once. The recursive call
						// handles it as status 1 in the same pass.
						aevent.event_status = 1;
						mAnimView.curEvent.event_status = 1;
						processEvent();
					}
					renwuwupin = aevent.talk_wupin;
					mAnimView.eventcaozuo = aevent.eventcaozuo;
					break;
				}
			} else if (aevent.event_status == 2) {
				if (aevent.renwukuang) {
					aevent.renwukuang = false;
				}
				if (aevent.end_eventReset) {
					// Resettable events go back to waiting so they can fire again.
					aevent.event_status = -1;
				}
			} else if (aevent.event_status == 0){
				// An event the loop reaches while still at 0 is put back to waiting.
				aevent.event_status = -1;
			}
		}
		mAnimView.eventdelay = 0;
	}

	/**
	 * Starts a task's dialogue at its first line and keeps the task's list position in
	 * cur_MTaskIndex. The "-null-" names make sure the first speaker on either side gets loaded.
	 */
	public void StartToShowTask(int index,MTask atask)
	{
		lastpersonnameleft = "-null-";
		lastpersonnameright = "-null-";
		duihuakuang_protect = true;
		cur_showTask = atask;
		cur_MTaskIndex = index;
		mTaskShowIndex = 0;
		curtaskortalk = true;
		resultHandler.sendEmptyMessage(5528);
	}
	/**
	 * Starts a talk at the given line of its word list. Setting curtaskortalk to false sends the
	 * end of the talk to the NPC or online option list instead of the task path.
	 */
	public void StartToShowTalk(int index,MTask atask)
	{
		lastpersonnameleft = "-null-";
		lastpersonnameright = "-null-";
		duihuakuang_protect = true;
		cur_showTask = atask;
		mTaskShowIndex = index;
		curtaskortalk = false;
		resultHandler.sendEmptyMessage(5528);
	}
	private void showMtask(MTask mtask,int index,boolean istaskortalk)
	{
		if(gameDialog != null) {
			if(!gameDialog.isShowing()) 
				gameDialog.show();
			OutDialog ContentView = gameDialog;
			// The portrait side is the smaller of 70% of screen height and 40% of screen width, as
			// a fraction of width. On 1920x1080 that is min(756, 768) = 756, so the rate is
			// 0.39375.
			float highlimit = AnimView.mScreenHeight * 0.7f;
			float widthlimit = AnimView.mScreenWidth * 0.4f;
			float reallimit = highlimit;
			if(widthlimit < reallimit)
				reallimit = widthlimit;
			float renwuwidthrate = reallimit/ (float)AnimView.mScreenWidth;
			GMImageView rightperson = (GMImageView)ContentView.findViewById(R.id.personright);
			GMImageView leftperson = (GMImageView)ContentView.findViewById(R.id.personleft);
			// Sizes the views only once per activity. Later calls reuse bwidth and bhight. On
			// 1920x1080, portraits are 756 px, the text panel is 234 px high and the text size is
			// 46.
			if(initduihuakuang) {
				initduihuakuang = false;
				MSTextPanel txtpanel = (MSTextPanel)ContentView.findViewById(R.id.mstextpanel);
				LinearLayout.LayoutParams txtpanellay = (LinearLayout.LayoutParams)txtpanel.getLayoutParams();
				int awidth = AnimView.mScreenWidth;
				int ahight = (int)(awidth*renwuwidthrate*0.31f);
				WindowManager.LayoutParams  params =(gameDialog).getWindow().getAttributes();
				params.width = awidth;  
			    params.height = AnimView.mScreenHeight;  
				(gameDialog).getWindow().setAttributes((android.view.WindowManager.LayoutParams) params); 
				bwidth = awidth;
				bhight = ahight;
				
				
				txtpanellay.width = (int)bwidth;
				txtpanel.diswidth =(int)bwidth;
				txtpanellay.height = (int)(bwidth*renwuwidthrate*0.31f);
				txtpanel.setLayoutParams(txtpanellay);
				
				txtpanel.renwuwidth = bwidth * renwuwidthrate;
				
				GMImageView duihuabackimg = (GMImageView)ContentView.findViewById(R.id.textpanelbackimg);
				LinearLayout.LayoutParams aduihuakuanglay = (LinearLayout.LayoutParams)duihuabackimg.getLayoutParams();
				aduihuakuanglay.width = bwidth;
				aduihuakuanglay.height = bhight;
				duihuabackimg.setLayoutParams(aduihuakuanglay);
				
				LinearLayout.LayoutParams lduihuakuanglay = (LinearLayout.LayoutParams)leftperson.getLayoutParams();
				lduihuakuanglay.width = (int)(bwidth*renwuwidthrate);
				lduihuakuanglay.height = (int)(bwidth*renwuwidthrate);
				lduihuakuanglay.bottomMargin = (int)(bwidth*renwuwidthrate * 0.31f);
				leftperson.setLayoutParams(lduihuakuanglay);
				
				LinearLayout.LayoutParams bduihuakuanglay = (LinearLayout.LayoutParams)rightperson.getLayoutParams();
				bduihuakuanglay.width = (int)(bwidth*renwuwidthrate);
				bduihuakuanglay.height = (int)(bwidth*renwuwidthrate);
				bduihuakuanglay.bottomMargin = (int)(bwidth*renwuwidthrate * 0.31f);
				rightperson.setLayoutParams(bduihuakuanglay);
				
				txtpanel.setTxtSize((int)(ahight*0.2f));
				
				txtpanel.displayhandler = resultHandler;
			}
			// On the first line both portraits start hidden, so each side only appears once
			// someone speaks there.
			if(index == 0) {
				rightperson.guaiindex = 0;
				leftperson.guaiindex = 0;
				rightperson.setAlpha(0.0f);
				leftperson.setAlpha(0.0f);
				lastpersonnameleft = "00";
				lastpersonnameright = "00";
				// While this dialogue runs, these tasks cannot be cancelled. Cancelability is
				// given back when the dialogue ends.
				if(mtask.taskguanka == 63 || mtask.ismaintask == true) {
					gameDialog.setCancelable(false);
					if(mtask.taskguanka == 63) {
						gameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								mAnimView.yuanguCGDelay = 0;
							}
						});
						gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								mAnimView.yuanguCGDelay = 0;
							}
						});
						mAnimView.yuanguReady = 25;
					}
				}
			}
			if(index < mtask.mPersonWords.size()) {
				if(index == 0) {
					ListView npccmdlst = (ListView)gameDialog.findViewById(R.id.npccmdlist);
					if(npccmdlst.getVisibility() != ListView.GONE)
						npccmdlst.setVisibility(ListView.GONE);
				}
				RelativeLayout taskview = (RelativeLayout) ContentView.findViewById(R.id.talkview);
				if(taskview.getVisibility() != LinearLayout.VISIBLE)
					taskview.setVisibility(LinearLayout.VISIBLE);
				MSTextPanel txtpanel = (MSTextPanel)ContentView.findViewById(R.id.mstextpanel);
				String disstrcur = mtask.mPersonWords.get(index).personword;
				
				
				GMImageView renwuwupinimg = (GMImageView) ContentView.findViewById(R.id.renwuwupinimg);
				LinearLayout.LayoutParams wupinlay = (LinearLayout.LayoutParams) renwuwupinimg.getLayoutParams();
				wupinlay.width = (int)(bwidth*renwuwidthrate*0.35f);
				wupinlay.height = (int)(bwidth*renwuwidthrate*0.35f);
				renwuwupinimg.setLayoutParams(wupinlay);
				
				// renwuwupin holds one entry per spoken line, as an index into renwuStr. -1 means
				// that line shows no item, and so does an index past the end of the array.
				if (renwuwupin != null && index < renwuwupin.length) {
					if (renwuwupin[index] != -1) {// 有物品
						// The previous item bitmap is recycled before the next one is loaded, so
						// only one is held at a time.
						if (renwuBit != null && renwuBit.isRecycled() == false) {
							renwuBit.recycle();
							renwuBit = null;
						}

						renwuBit = mAnimView.getImageFromAssertBySample(this, renwuStr[renwuwupin[index]], 1);
						if (renwuBit != null && renwuBit.isRecycled() == false)
							renwuwupinimg.setImageBitmap(renwuBit);
							
						renwuwupinimg.setAlpha(1.0f);
						
						// The item drops in from one of its own heights above its place.
						TranslateAnimation translateAnimation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, -1.0f,
								Animation.RELATIVE_TO_SELF, 0);
						translateAnimation.setDuration(500);
						renwuwupinimg.startAnimation(translateAnimation);
					} else
						renwuwupinimg.setAlpha(0.0f);
				} else
					renwuwupinimg.setAlpha(0.0f);
				
				String personloc = mtask.mPersonWords.get(index).personloc;
				String personname = mtask.mPersonWords.get(index).personname;
				boolean isbiaoqtu = false;
				// A name such as "NAME_x" loads NAME.png as the portrait and NAME_x.png as an
				// overlay. A name without '_' loads only the portrait.
				String totalpersonname = personname;
				if(totalpersonname != null) {
					int gangindex = totalpersonname.indexOf('_');
					if(gangindex != -1)
						personname = totalpersonname.substring(0, gangindex);
				}
				if(totalpersonname.length() != personname.length())
					isbiaoqtu = true;
				
				// The player has no portrait. Their line is only prefixed with the nickname.
				if(personname.compareTo("PLAYER") == 0)
					disstrcur = MainActivity.cur_nickyname + ":" + disstrcur;
				else if(personloc.compareTo("L") == 0 && lastpersonnameleft.compareTo(totalpersonname) != 0) {//左边
					// If the same character is still shown on the right, that side is cleared, so
					// one character never appears twice.
					if(lastpersonnameright.indexOf(personname) != -1) {//如果右侧有说话人，取消掉
						rightperson.setAlpha(0.0f);
						rightperson.guaiindex = 0;
						rightperson.invalidate();
					}
					if(leftpersonBitmap != null) {
						leftpersonBitmap.recycle();
						leftpersonBitmap = null;
					}
					int i1 = bhight/2;
					leftpersonBitmap = mAnimView.getImageFromAssertBySample(this, "/assets/task/" + personname + ".png",1);
					if (leftpersonBitmap != null) {
						if(leftperson.getAlpha() != 1.0f)
							leftperson.setAlpha(1.0f);
						if(isbiaoqtu) {
							if(leftpersonheadBitmap != null) {
								leftpersonheadBitmap.recycle();
								leftpersonheadBitmap = null;
							}
							leftpersonheadBitmap = mAnimView.getImageFromAssertBySample(this, "/assets/task/" + totalpersonname + ".png",1);
							if(leftpersonheadBitmap != null)
								leftperson.setImageBitmaps(leftpersonBitmap,leftpersonheadBitmap);
							else 
								leftperson.setImageBitmap(leftpersonBitmap);
						}
						else
							leftperson.setImageBitmap(leftpersonBitmap);
						// The slide-in only plays for a new character. A change of overlay on the
						// same base name just swaps the images.
						if (lastpersonnameleft.indexOf(personname) == -1) {
							TranslateAnimation translateAnimation = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, -1.0f,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(500);
							leftperson.startAnimation(translateAnimation);
						}
					} else {
						leftperson.setAlpha(0.0f);
						leftperson.guaiindex = 0;
						leftperson.invalidate();
					}
					// The full name is stored, so a later line with another overlay still counts
					// as a change.
					lastpersonnameleft = totalpersonname;
					
				} else if(personloc.compareTo("R") == 0 && lastpersonnameright.compareTo(totalpersonname) != 0) {//右边
					// Mirror of the left side: the same character shown on the left is cleared.
					if(lastpersonnameleft.indexOf(personname) != -1) {//如果左侧有说话人，取消掉
						leftperson.setAlpha(0.0f);
						leftperson.guaiindex = 0;
						leftperson.invalidate();
					}
					if(rightpersonBitmap != null) {
						rightpersonBitmap.recycle();
						rightpersonBitmap = null;
					}
					int i1 = bhight/2;
					rightpersonBitmap = mAnimView.getImageFromAssertBySample(this, "/assets/task/" + personname + ".png",1);
					if (rightpersonBitmap != null) {
						if(rightperson.getAlpha() != 1.0f)
							rightperson.setAlpha(1.0f);
						if(isbiaoqtu) {
							if(rightpersonheadBitmap != null) {
								rightpersonheadBitmap.recycle();
								rightpersonheadBitmap = null;
							}
							rightpersonheadBitmap = mAnimView.getImageFromAssertBySample(this, "/assets/task/" + totalpersonname + ".png",1);
							if(rightpersonheadBitmap != null)
								rightperson.setImageBitmaps(rightpersonBitmap,rightpersonheadBitmap);
							else 
								rightperson.setImageBitmap(rightpersonBitmap);
						}
						else 
							rightperson.setImageBitmap(rightpersonBitmap);
						
						// The slide-in comes from the right edge, and only for a new character.
						if (lastpersonnameright.indexOf(personname) == -1) {
							TranslateAnimation translateAnimation = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 1.0f,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(500);
							rightperson.startAnimation(translateAnimation);
						}
					} else {
						rightperson.setAlpha(0.0f);
						rightperson.guaiindex = 0;
						rightperson.invalidate();
					}
					lastpersonnameright = totalpersonname;
				}	
				txtpanel.StrartNewTxt(disstrcur);
			} else {//要关闭此对话框了
				gameDialog.setCancelable(true);
				// Status 0 means the event has not run yet. It is marked 1 both on curEvent and on
				// its entry in MainActivity.mEvents (matched by id) before processEvent, so it
				// cannot run a second time.
				if(mAnimView.curEvent != null && mAnimView.curEvent.event_status == 0) {//执行当前的event
					mAnimView.curEvent.event_status = 1;
					for(int i = 0;i < MainActivity.mEvents.size();i ++) {
						if(mAnimView.curEvent.id == MainActivity.mEvents.get(i).id) {
							MainActivity.mEvents.get(i).event_status = 1;
							break;
						}
					}
					processEvent();
					if(mAnimView.curEvent.end_addNpcid != null)
						mAnimView.RemoveComeNPC();
				}
				MSTextPanel txtpanel = (MSTextPanel)ContentView.findViewById(R.id.mstextpanel);
				txtpanel.longsleep();
				if(AnimView.jiejuTalkflag == true) {
					// The close is delayed by 500 ms here.
					new Handler().postDelayed(new Runnable() {
		  	            public void run() {
		  	            	gameDialog.dismiss();
		  	            }
		  	        }, 500);
				} else if(mtask.taskguanka == 62) {
					gameDialog.dismiss();
					mAnimView.jiejuCGDelay = 2350;
				} else if(mtask.taskguanka == 63) {
					gameDialog.dismiss();
					mAnimView.yuanguCGDelay = 0;
				} else {
					if(istaskortalk) {
						// The dialog closes at once. The task detail window opens 500 ms later for
						// the first task in MainActivity.allTasks, which need not be the task that
						// was just shown.
						if(mtask.ismaintask == true && isNotshowtaskindowatonce(mtask)) {//主线任务，还得显示一个任务窗口
							new Handler().postDelayed(new Runnable(){
				  	            public void run() {
				  	            	MTask aftask = MainActivity.allTasks.get(0);
				  	            	if(isNotshowtaskindowatonce(aftask)) {
				  	            		aftask.complete = 0;
					  	            	((MainActivity)MainActivity.mMainContext).RefreshMyTasks();
					  	            	AnimView.oktorefresh = true;
				  	            	}
			  	            		showwotaskdetail(aftask,1);
				  	            }
				  	        }, 500);
						}
						gameDialog.setCancelable(true);
						gameDialog.dismiss();
					} else {//如果当前是世界喊话返回，要继续显示提示信息	
						// isoltalk 0 brings back the NPC option list, 1 shows the online-player
						// options, and any other value closes the dialog.
						if(mtask.isoltalk == 0) {//普通的NPC对话
							ListView npccmdlst = (ListView)gameDialog.findViewById(R.id.npccmdlist);
							// The list is rebuilt only if it is not already visible. It slides up
							// from one of its own heights below either way.
							if(npccmdlst.getVisibility() != ListView.VISIBLE) {//还没有刷新，刷新现在的对话框
					  			ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
					  			ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
					  			ArrayList<String> npccmdstrlist = new ArrayList<String>();
					  			mAnimView.processNPCCMDLIST(npccmdstrlist,refreTaskIndex,refreTaskStatusIndex);
					  			if(mAnimView.mNPCAdapter != null) {
					  				mAnimView.mNPCAdapter.refreshContent(null,npccmdstrlist,refreTaskStatusIndex);
					  				npccmdlst.setVisibility(ListView.VISIBLE);
					  			}
							}
							TranslateAnimation translateAnimation = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 1.0f,
									Animation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(500);
							npccmdlst.startAnimation(translateAnimation);
							
						} else if(mtask.isoltalk == 1) {//显示在线玩家选项
							ProcessOLCMD();
						}
						else 
							gameDialog.dismiss();
					}
					// The guard and the item table are released here, once the dialog has closed
					// or switched to its option list.
					duihuakuang_protect = false;
					renwuwupin = null;
				}
			}
		} else {
			// Without a dialog nothing can be shown, so the state is cleared and later dialogues
			// are not blocked.
			renwuwupin = null;
			duihuakuang_protect = false;
		}
			
		
	}
	public void showskilldetailwindow(int position)
	{
		// Skill details are only shown to a logged-in player. Otherwise a toast is shown and
		// nothing else happens.
		if(((MainActivity)MainActivity.mMainContext).islogokflag == false) {
			ToastUtils.show(this,R.string.logtoseeyourexp);
			return;
		}
		// The popup is inflated once and reused on later calls.
		if (skilldetailWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(SurfaceViewAcitvity.LAYOUT_INFLATER_SERVICE);
			View contentView = layoutInflater.inflate(R.layout.popwindow_skilldetail, null);	
			skilldetailWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		View contentView = skilldetailWindow.getContentView();
		
		// The list position is mapped through curskills to the absolute skill index. That index is
		// used for both the icon array and the strings.
		int skillabsindex = mskilladapter.curskills.get(position);
		
		GMImageView skilliconbig = (GMImageView)contentView.findViewById(R.id.skilliconbig);
		if (((MainActivity)MainActivity.mMainContext).skillBitmap[skillabsindex] != null) 
			skilliconbig.setImageBitmap(((MainActivity)MainActivity.mMainContext).skillBitmap[skillabsindex]);
		
		TextView skillnamebig = (TextView)contentView.findViewById(R.id.skillnamebig);
		// The name and detail strings are looked up by adding the skill index to a base id. The
		// strings must therefore have consecutive ids in skill order.
		skillnamebig.setText("【" + getString(2131492866 + skillabsindex) + "】");
		
		TextView skilldetail = (TextView)contentView.findViewById(R.id.skilldetail);
		skilldetail.setText("【" + getString(2131492882 + skillabsindex) + "】");
			
		skilldetailWindow.setFocusable(true);
		skilldetailWindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		skilldetailWindow.setBackgroundDrawable(cd);// 设置弹出窗体的背景
		skilldetailWindow.setAnimationStyle(R.style.PopupAnimation);
		
		// The popup is anchored under the skill image in caozuoDialog, so that dialog must already
		// exist.
		GMImageView gamestartimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_skillimg);
		skilldetailWindow.showAsDropDown(gamestartimg);// 设置弹出窗体显示位置
		skilldetailWindow.update();
	}
	/***显示与在线玩家交互的选项列表***/
	public void ProcessOLCMD()
	{
		ListView npccmdlst = (ListView)gameDialog.findViewById(R.id.npccmdlist);
		if(npccmdlst.getVisibility() != ListView.VISIBLE) {
			ArrayList<String> npccmdstrlist = new ArrayList<String>();
			// The empty first and last items are padding and match no action.
			npccmdstrlist.add("");//前后各填充一个空项
			npccmdstrlist.add(getString(R.string.olplayer_chakanxinxi));
			npccmdstrlist.add(getString(R.string.olplayer_tianjiahaoyou));
			npccmdstrlist.add(getString(R.string.olplayer_siliao));
			npccmdstrlist.add(getString(R.string.olplayer_fasongwupin));
			npccmdstrlist.add(getString(R.string.npccmdstr_cancel));
			npccmdstrlist.add("");
            if(mAnimView.mNPCAdapter == null) {
            	mAnimView.NewAdapterFS(this,npccmdstrlist,null);
    			npccmdlst.setAdapter(mAnimView.mNPCAdapter);
            } else {
            	mAnimView.mNPCAdapter.refreshContent(null, npccmdstrlist,null);
            }
            npccmdlst.setVisibility(ListView.VISIBLE);
            
		}
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		npccmdlst.startAnimation(translateAnimation);
		// The click listener is set again on every call and replaces the earlier one. Items are
		// matched by their displayed text, so the labels must be unique.
		npccmdlst.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?>arg0, View arg1, int position, long arg3) {
            	
            	String cmdstr = mAnimView.mNPCAdapter.getItem(position);
            	if(cmdstr.compareTo(getString(R.string.olplayer_chakanxinxi)) == 0) {
            		resultHandler.sendEmptyMessage(6149);
            	} else if(cmdstr.compareTo(getString(R.string.npccmdstr_cancel)) == 0) {
            		Dialog adlg = gameDialog;
        			ListView npccmdlst = (ListView)adlg.findViewById(R.id.npccmdlist);
        			npccmdlst.setVisibility(ListView.GONE);
            		adlg.dismiss();
            	} else if(cmdstr.compareTo(getString(R.string.olplayer_tianjiahaoyou)) == 0) {
            		if(mAnimView.curolplayer != null) {
            			AddFrinedProc(mAnimView.curolplayer.NickyName);
            		}
            	} else if(cmdstr.compareTo(getString(R.string.olplayer_siliao)) == 0) {
            		if(mAnimView.curolplayer != null) {
            			SiLiaoProc(mAnimView.curolplayer.NickyName);
            		}
            	} else if(cmdstr.compareTo(getString(R.string.olplayer_fasongwupin)) == 0) {
            		// Opens the bag in the mode given by these arguments. The option list is then
            		// hidden and the dialog closed, the same as cancel.
            		showbeibaowindow(true,12);
            		Dialog adlg = gameDialog;
        			ListView npccmdlst = (ListView)adlg.findViewById(R.id.npccmdlist);
        			npccmdlst.setVisibility(ListView.GONE);
            		adlg.dismiss();
            	}
            }
       });
	}

	public void showskillwindow() {
		// The skill list is only shown to logged-in players.
		if (!((MainActivity) MainActivity.mMainContext).islogokflag) {
			ToastUtils.show(this, R.string.logtoseeyourexp);
			return;
		}

		if (skillWindow == null) {
			View convertView = ((LayoutInflater) SurfaceViewAcitvity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_lastread, null);
			skillWindow = new PopupWindow(convertView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		View convertView = skillWindow.getContentView();
		TextView poptitle = (TextView) convertView
				.findViewById(R.id.pop_titletxt);
		poptitle.setText(getString(R.string.skillpoptitle));
		ListView alist = (ListView) convertView
				.findViewById(R.id.lastreadlist);

		// The adapter is created once and attached then. Later openings only refresh its content.
		if (mskilladapter == null) {
			mskilladapter = new MySkillAdapter(this);
			alist.setAdapter(mskilladapter);
		} else {
			mskilladapter.refreshContent();
		}
		alist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				showskilldetailwindow(position);
			}
		});

		skillWindow.setFocusable(true);
		skillWindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		skillWindow.setBackgroundDrawable(cd);
		skillWindow.setAnimationStyle(R.style.PopupAnimation);
		// The window drops down under the skill icon of caozuoDialog, so that dialog must already
		// exist.
		GMImageView gamestartimg = (GMImageView) caozuoDialog
				.findViewById(R.id.caozuo_skillimg);
		skillWindow.showAsDropDown(gamestartimg);
		skillWindow.update();
	}
	// 判断是否可以飞行

	boolean isnowabletogo(String poiNameStr) {
		POI aPOI = MainActivity.mPOIs.get(poiNameStr);
		if (aPOI == null) {
			return false;
		} else {
			boolean isguankalevelkaiqi = true;
			// Only type 4 points have a level gate. VIP players skip it, and other types only need
			// the map-change check below.
			if (aPOI.type == 4) {
				isguankalevelkaiqi = false;
				// 如果不是VIP再加判断关卡开启等级
				if (!((MainActivity) MainActivity.mMainContext).isvipflag) {
					int curlv = MainActivity.curlevelint;
					// If the name is not in GUANKANAMES, position stays 0 and the first entry's
					// minimum level applies.
					int position = 0;
					for (int q = 0; q < MainActivity.GUANKANAMES.length; q++) {
						if (MainActivity.GUANKANAMES[q].compareTo(poiNameStr) == 0) {
							position = q;
							break;
						}
					}
					// A position past the end of GUANKAMINLEVEL leaves the stage closed for
					// non-VIP players.
					if (position < MainActivity.GUANKAMINLEVEL.length) {
						if (curlv >= MainActivity.GUANKAMINLEVEL[position]) {
							isguankalevelkaiqi = true;
						}
					}
				} else {
					isguankalevelkaiqi = true;
				}
			}
			int targetmapid = aPOI.mapid;
			// Both the level gate and the map-change check must pass.
			boolean taskeventkaiqi = mAnimView
					.judgechangemap(targetmapid);
			if (isguankalevelkaiqi && taskeventkaiqi) {
				return true;
			} else {
				return false;
			}
		}
	}
	public void trytofly(String poiNameStr, boolean niuquflag) {
		if (!isnowabletogo(poiNameStr)) {
			ToastUtils.show(this, R.string.newconsistword36);
		} else {
			if (MainActivity.mPOIs == null) {
				ToastUtils.show(this, R.string.newinfostips0);
				return;
			}
			POI apoi = MainActivity.mPOIs.get(poiNameStr);

			if (apoi != null) {
				int mapnumber = mAnimView.computeAutoWalkMaps(
						apoi.mapid, apoi.mapposX, apoi.mapposY);
				if (mapnumber == -1) {
					ToastUtils.show(this, R.string.newinfostips2);
				} else {
					// When niuquflag is true the flight is free, and no energy check or deduction
					// happens.
					if (!niuquflag) {
						// Flight cost grows with the number of maps crossed. For example, 0 maps
						// cost 1 and 2 maps cost 1 + 470 = 471. The -1 "unreachable" result is
						// filtered out above, so the cost is always at least 1.
						int feixingnengliang = 1 + (int) (mapnumber * 235);
						// The current energy is parsed from a string. Integer.valueOf throws
						// NumberFormatException if it is not a decimal integer.
						int nownengliang = Integer
								.valueOf(MainActivity.hammer_email);
						if (nownengliang - feixingnengliang < 0) {
							ToastUtils.show(this, R.string.nengliangtost);
							return;
						} else {
							((MainActivity) MainActivity.mMainContext)
									.refreshNengliangByadd(-feixingnengliang);
							MainActivity.oktosubmitinfo = true;
						}
					}

					// The destination is recorded only after the cost has been paid, so a refused
					// flight leaves the previous target in place.
					autoxunlumapid = apoi.mapid;
					autoxunluindexX = apoi.mapposX;
					autoxunluindexY = apoi.mapposY;

					if (guankaWindow != null && guankaWindow.isShowing()) {
						guankaWindow.dismiss();
					}
					// On the world map, start the 75-tick exit countdown. It is only started when
					// none is running, so repeated flights do not restart it.
					if (mAnimView.worldDraw == 1
							&& mAnimView.worldmap_auto_exitdelay == 0) {
						mAnimView.worldmap_auto_exitdelay = 75;
					}
				}

			} else {
				ToastUtils.show(this, R.string.newinfostips2);
			}

		}
	}
	// 引导持续
	public void ShowyindaochixuMLF(int syscount) {
		if (mGuide == null || yindaoDialog == null) {
			return;
		}
		// Once the guide has ended or its dialog is hidden, close the overlay and pause the
		// pointer view. yindaosyscount is then no longer advanced.
		if (mGuide.isend || !yindaoDialog.isShowing()) {
			RelativeLayout userguider = (RelativeLayout) yindaoDialog
					.findViewById(R.id.userguide);
			if (userguider.getVisibility() != View.GONE) {
				userguider.setVisibility(View.GONE);
			}
			yindaoDialog.dismiss();
			ZhiShiView zhishiview = (ZhiShiView) yindaoDialog
					.findViewById(R.id.zhishiview);
			zhishiview.ispause = true;
		} else {
			// The arrow moves only on even counts, so each position is held for two ticks.
			if (syscount % 2 == 0) {
				// 箭头动画
				GMImageView jiantouimg = (GMImageView) yindaoDialog
						.findViewById(R.id.guidejiantou);
				int index = (int) ((int) (syscount / 2) % 4);
				if (mGuide.jiantouBitmap != null) {
					jiantouimg.setImageBitmap(mGuide.jiantouBitmap);
				}

				LinearLayout.LayoutParams alayjiantou = (LinearLayout.LayoutParams) jiantouimg
						.getLayoutParams();
				int[] rgdg = MainActivity
						.getrightgodowngobydegree(mGuide.jiantoudegree
								+ 360 - 45);
				int min = AnimView.mScreenHeight;
				if (AnimView.mScreenWidth < min) {
					min = AnimView.mScreenWidth;
				}
				// The step is 1/120 of the shorter screen side, and at least 1 pixel so the arrow
				// still moves on small screens.
				int oneamount = (int) (min / 120);
				if (oneamount < 1) {
					oneamount = 1;
				}
				// The offset cycles through -3..2 steps. With a 720-pixel short side the step is
				// 6, so the arrow sways between -18 and +12 pixels along its direction.
				int amount = (int) ((int) (syscount / 2) % 6 - 3)
						* oneamount;
				alayjiantou.setMargins((int) (AnimView.mScreenWidth
						* mGuide.JTOffsetX) + rgdg[0] * amount,
						(int) (AnimView.mScreenHeight * mGuide.JTOffsetY) + rgdg[1]
								* amount, 0, 0);
				jiantouimg.setLayoutParams(alayjiantou);
				ZhiShiView zhishiview = (ZhiShiView) yindaoDialog
						.findViewById(R.id.zhishiview);
				zhishiview.invalidate();
			}
			HandZhiShiView handzhishiview = (HandZhiShiView) yindaoDialog
					.findViewById(R.id.handzhishiview);
			handzhishiview.invalidate();
			yindaosyscount = syscount + 1;
		}
	}
	// 显示DNPC操作界面，默认到英雄栏，showZhuli=true表示为主力
	public void showDNPC(boolean showZhuli) {
		// With showZhuli true, the NPC panel toggles: it is hidden if visible, otherwise opened at
		// page 1. This needs more than one hero in DNPC.
		if (showZhuli) {
			if (!caozuoDialog.isShowing()) {
				caozuoDialog.show();
				refreshPanel();
				showcaozuoView(true);
			}
			// Only one of the operation dialog and the game dialog stays on screen.
			if (gameDialog.isShowing()) {
				gameDialog.dismiss();
			}
			if (MainActivity.DNPC.size() > 1) {
				RelativeLayout npcRat = (RelativeLayout) caozuoDialog
						.findViewById(R.id.npccaozuo);
				RelativeLayout zuocetubiao = (RelativeLayout) caozuoDialog
						.findViewById(R.id.zuocetubiao);
				LinearLayout uibacklin = (LinearLayout) caozuoDialog
						.findViewById(R.id.uibacklin);
				LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog
						.findViewById(R.id.npcxuanzelin);
				LinearLayout caozuonamelin = (LinearLayout) caozuoDialog
						.findViewById(R.id.caozuonamelin);
				if (npcRat.getVisibility() == View.VISIBLE) {
					caozuonamelin.setVisibility(View.GONE);
					npcxuanzelin.setVisibility(View.GONE);
					uibacklin.setVisibility(View.GONE);
					npcRat.setVisibility(View.GONE);
					zuocetubiao.setVisibility(View.GONE);
				} else {
					npccaozuoid = 1;
					shownpccaozuotrue(npccaozuoid);
				}
			} else {
				ToastUtils.show(this, R.string.npcteamfullstr3);
			}
		} else {
			// For the replacement view, every operation panel is hidden first so only the popup
			// window remains.
			RelativeLayout memsx = (RelativeLayout) caozuoDialog
					.findViewById(R.id.memsx);
			RelativeLayout npcRat = (RelativeLayout) caozuoDialog
					.findViewById(R.id.npccaozuo);
			RelativeLayout zuocetubiao = (RelativeLayout) caozuoDialog
					.findViewById(R.id.zuocetubiao);
			LinearLayout uibacklin = (LinearLayout) caozuoDialog
					.findViewById(R.id.uibacklin);
			LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog
					.findViewById(R.id.npcxuanzelin);
			LinearLayout caozuonamelin = (LinearLayout) caozuoDialog
					.findViewById(R.id.caozuonamelin);
			caozuonamelin.setVisibility(View.GONE);
			npcxuanzelin.setVisibility(View.GONE);
			memsx.setVisibility(View.GONE);
			zuocetubiao.setVisibility(View.GONE);
			npcRat.setVisibility(View.GONE);
			uibacklin.setVisibility(View.GONE);
			if (MainActivity.DNPC_T.size() > 0) {
				isshowzhulinpc = showZhuli;
				showNPCtibu();
			} else {
				ToastUtils.show(this, R.string.npcnotibuwujiang);
			}

		}
	}
	// NPC提布
	public void showNPCtibu() {
		// The list is rebuilt with one item per benched hero. group is the index into DNPC_T and
		// child is -1.
		curStore.clear();
		for (int i = 0; i < MainActivity.DNPC_T.size(); i++) {
			curStore.add(new StoreItem(i, -1));
		}
		// The window is built once. Its size follows the screen width: on a 1280-pixel screen it
		// is 768 by 556.
		if (tibuwujiangwindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = layoutInflater.inflate(R.layout.popwindow_store,
					null);
			tibuwujiangwindow = new PopupWindow(convertView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tibuwujiangwindow.setWidth((int) (AnimView.mScreenWidth * 0.6f));
			tibuwujiangwindow
					.setHeight((int) (tibuwujiangwindow.getWidth() * 0.7251f));
			tibuwujiangwindow.setFocusable(true);

			tibuwujiangwindow.setOutsideTouchable(false);
			ColorDrawable cd = MainActivity.toumingcolor;
			tibuwujiangwindow.setBackgroundDrawable(cd);
			tibuwujiangwindow.setAnimationStyle(R.style.PopupAnimation);

		}
		View convertView = tibuwujiangwindow.getContentView();
		// 修改大小
		StoreBackground storeBackground = (StoreBackground) convertView
				.findViewById(R.id.storeBackground);
		storeBackground.width = tibuwujiangwindow.getWidth();
		storeBackground.height = tibuwujiangwindow.getHeight();
		storeBackground.type = -1;
		// 主要是parent的LayoutParams
		LinearLayout.LayoutParams backlin = (LinearLayout.LayoutParams) storeBackground
				.getLayoutParams();
		backlin.width = tibuwujiangwindow.getWidth();
		backlin.height = tibuwujiangwindow.getHeight();
		storeBackground.setLayoutParams(backlin);

		ListView storeList = (ListView) convertView
				.findViewById(R.id.storeList);

		if (mStoreAdapter == null) {
			mStoreAdapter = new StoreAdapter(this, curStore);
			// 主要是parent的LayoutParams
			RelativeLayout.LayoutParams listlin = (RelativeLayout.LayoutParams) storeList
					.getLayoutParams();
			listlin.width = (int) (0.5529f * AnimView.mScreenWidth);
			storeList.setLayoutParams(listlin);
			storeList.setAdapter(mStoreAdapter);
		} else {
			mStoreAdapter.refreshContent(curStore);
		}
		// The adapter is re-attached if the list has lost it.
		if (storeList.getAdapter() == null) {
			storeList.setAdapter(mStoreAdapter);
		}
		final ImageView fanhui = (ImageView) convertView
				.findViewById(R.id.tibuwujiangfanhui);
		LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams) fanhui
				.getLayoutParams();
		// Button sizes and positions are fractions of the window width, so the layout scales with
		// the screen.
		lin.width = (int) (0.1855346f * backlin.width);
		lin.height = (int) (0.045073375f * backlin.width);
		lin.leftMargin = (int) (0.43291405f * backlin.width);
		lin.topMargin = (int) (0.43396226f * backlin.width);
		fanhui.setLayoutParams(lin);
		fanhui.setImageBitmap(tujianBitmap[0]);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The pressed image shows for 300 ms, then the view returns to the list
				// (wujiangtibujiemian -1).
				fanhui.setImageBitmap(tujianBitmap[1]);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						fanhui.setImageBitmap(tujianBitmap[0]);
						wujiangtibujiemian = -1;
						showNPCtibu();
					}
				}, 300);
			}

		});
		final ImageView tianjia = (ImageView) convertView
				.findViewById(R.id.tibuwujiangtianjia);
		LinearLayout.LayoutParams lin1 = (LinearLayout.LayoutParams) tianjia
				.getLayoutParams();
		lin1.width = (int) (0.1855346f * backlin.width);
		lin1.height = (int) (0.045073375f * backlin.width);
		lin1.leftMargin = (int) (0.6289308f * backlin.width);
		lin1.topMargin = (int) (0.43396226f * backlin.width);
		tianjia.setLayoutParams(lin1);
		tianjia.setImageBitmap(yisuotubiao[0]);
		tianjia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tianjia.setImageBitmap(yisuotubiao[1]);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tianjia.setImageBitmap(yisuotubiao[0]);
						wujiangtibujiemian = -1;
						NpcHero ahero = MainActivity.DNPC_T
								.get(wujiangtibuid);
						// 判断是否过于频繁
						if (mAnimView.protectHeroDelay <= 0) {
							mAnimView.protectHeroDelay = 60;

							// This waits on the calling thread for up to 20 × 25 ms = 500 ms for
							// protectHeroflag to clear, then takes the flag either way.
							int waitime = 0;
							while (AnimView.protectHeroflag
									&& waitime < 20) {
								waitime++;
								try {
									Thread.sleep(25);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							AnimView.protectHeroflag = true;
							// The active team holds at most 8 heroes.
							if (MainActivity.DNPC.size() < 8) {
								String hoptostr = getString(R.string.npcaddteamstring);
								ToastUtils.show(
										SurfaceViewAcitvity.this,
										ahero.npcName + hoptostr);
								// The hero joins the team but not the battle lineup, so the lineup
								// rebuilt below is unchanged by this hero.
								ahero.npc_chuzhan = false;
								MainActivity.DNPC.add(ahero);
								((MainActivity) MainActivity.mMainContext).mSkill
										.refreshSkill();
								// The hero is removed from the bench only after joining DNPC, so
								// wujiangtibuid must still index that hero at this point.
								MainActivity.DNPC_T
										.remove(wujiangtibuid);
								MainActivity.refreshMyDNPCLocal();

								MainActivity.oktosubmitinfo = true;

								// 更新出战队列的绘制
								int curindex = 0;

								// The lineup takes, in team order, at most the first 4 heroes
								// marked npc_chuzhan. It is then trimmed to the number actually
								// found.
								int[] newduilie;
								if (MainActivity.DNPC.size() < 4) {
									newduilie = new int[MainActivity.DNPC
											.size()];
								} else {
									newduilie = new int[4];
								}
								for (int i = 0; i < MainActivity.DNPC
										.size(); i++) {
									if (MainActivity.DNPC.get(i).npc_chuzhan) {
										if (curindex < 4) {
											newduilie[curindex] = i;
											curindex++;
										}
									}
								}
								int realduilie[] = new int[curindex];
								for (int j = 0; j < curindex; j++) {
									realduilie[j] = newduilie[j];
								}

								mAnimView.changeDuiSeq(realduilie,
										false);
								mAnimView
										.initAnimation(SurfaceViewAcitvity.this);

								// If heroes remain on the bench the window is rebuilt through
								// showDNPC(false); otherwise it closes.
								if (MainActivity.DNPC_T.size() > 0) {
									// 刷新一下
									iswujiangyisuosrc = true;
									showDNPC(false);
								} else {
									if (tibuwujiangwindow != null) {
										tibuwujiangwindow.dismiss();
									}
								}
								// The flag is released on both the success and the team-full
								// paths.
								AnimView.protectHeroflag = false;
							} else {
								ToastUtils
										.show(SurfaceViewAcitvity.this,
												R.string.npcteamfullstr1);
								AnimView.protectHeroflag = false;
							}
						}
					}
				}, 300);

			}

		});
		RelativeLayout tibuwujiangxiangxirat = (RelativeLayout) convertView
				.findViewById(R.id.tibuwujiangxiangxirat);
		// -1 shows the list. Any other value shows the detail page for the hero at wujiangtibuid.
		if (wujiangtibujiemian == -1) {
			storeList.setVisibility(View.VISIBLE);
			tibuwujiangxiangxirat.setVisibility(View.GONE);
		} else {
			NpcHero npc = MainActivity.DNPC_T.get(wujiangtibuid);
			storeList.setVisibility(View.GONE);
			tibuwujiangxiangxirat.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rat = (RelativeLayout.LayoutParams) tibuwujiangxiangxirat
					.getLayoutParams();
			rat.width = (int) (0.51966006f * AnimView.mScreenWidth);
			rat.height = (int) (0.29139f * AnimView.mScreenWidth);
			tibuwujiangxiangxirat.setLayoutParams(rat);
			WujiangTibuXiangxiView wujiangtibuxinagxiview = (WujiangTibuXiangxiView) convertView
					.findViewById(R.id.wujiangtibuxinagxiview);
			wujiangtibuxinagxiview.width = (int) (0.51966006f * AnimView.mScreenWidth);
			wujiangtibuxinagxiview.height = (int) (0.29139f * AnimView.mScreenWidth);
			// npcRank is 1-based. Rank 1 uses the first badge, and a rank of 0 or above the array
			// length throws.
			wujiangtibuxinagxiview.huizhangBit = huizhangBitmaps[npc.npcRank - 1];
			wujiangtibuxinagxiview.tibuwujiangid = wujiangtibuid;
			wujiangtibuxinagxiview.shuxingtubiao = shuxingtubiaoBit;
			wujiangtibuxinagxiview.refresh();
			// 计算技能面板的位置
			ScrollView tibuJinengScv = (ScrollView) convertView
					.findViewById(R.id.tibuJinengScv);
			RelativeLayout.LayoutParams rat1 = (RelativeLayout.LayoutParams) tibuJinengScv
					.getLayoutParams();
			rat1.width = (int) (0.3773585f * backlin.width);
			rat1.height = (int) (0.16037735f * backlin.width);
			rat1.leftMargin = (int) (0.43396226f * backlin.width);
			rat1.topMargin = (int) (0.25366876f * backlin.width);
			tibuJinengScv.setLayoutParams(rat1);

			TibuWujiangJinengView tibujinengView = (TibuWujiangJinengView) convertView
					.findViewById(R.id.tibujinengView);
			tibujinengView.width = (int) (0.3773585f * backlin.width);
			tibujinengView.tibuwujiangid = wujiangtibuid;
			tibujinengView.refresh();
		}

		// The window is anchored to gameDialog's poploc view, so gameDialog must exist. An already
		// open window is only updated.
		if (!tibuwujiangwindow.isShowing()) {
			GMImageView beibaoopenimg = (GMImageView) gameDialog
					.findViewById(R.id.poploc);
			tibuwujiangwindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0,
					0);
		}
		tibuwujiangwindow.update();
	}

    // Activity that shows an OLPLAYER's detail panel inside caozuoDialog. The panel has four tabs
    // whose icons sit in the left column.
	/**
	 * OLPLAYER显示具体，角色属性
	 * @param mole_p
	 */
	public void showolplayer( final OLPLAYER mole_p ){
		npccaozuoxianshiid = 0 ;
		npccaozuotype = 1 ;
		final RelativeLayout npcRat   =(RelativeLayout) caozuoDialog.findViewById(R.id.npccaozuo);
		RelativeLayout memsx    =(RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
		RelativeLayout zuocetubiao = (RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao);
		LinearLayout uibacklin = (LinearLayout) caozuoDialog.findViewById(R.id.uibacklin);
		LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog.findViewById(R.id.npcxuanzelin);
		LinearLayout caozuonamelin = (LinearLayout) caozuoDialog.findViewById(R.id.caozuonamelin);
		if( npcRat.getVisibility() == View.VISIBLE ){
			caozuonamelin.setVisibility(View.GONE);
			npcxuanzelin.setVisibility(View.GONE);
			uibacklin.setVisibility(View.GONE);
			npcRat.setVisibility(View.GONE);
			zuocetubiao.setVisibility(View.GONE);
			memsx.setVisibility(View.GONE);
		}else{
			if( generalUIback == null ){
				generalUIback = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, "/assets/generaluiback.png", 1);
			}
			GMImageView npccaozuobackimg = (GMImageView) caozuoDialog.findViewById(R.id.npccaozuobackimg);
			npccaozuobackimg.setImageBitmap(generalUIback);
			LinearLayout.LayoutParams linearlay = (LinearLayout.LayoutParams) npccaozuobackimg.getLayoutParams();
			// The height keeps a 1.6396 aspect ratio. Example: amainlaywidth 1000 gives a width of
			// 1348 and a height of 822, since each int cast drops the fraction.
			linearlay.width = (int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*1.34853f);
			linearlay.height= (int) ( linearlay.width / 1.6396f ) ;
			npccaozuobackimg.setLayoutParams(linearlay);
			
			GMImageView zuocetubiaoimg = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiaoimg);
			LinearLayout.LayoutParams zuocelinearlay = (LinearLayout.LayoutParams) zuocetubiaoimg.getLayoutParams();
			zuocelinearlay.width = (int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*0.15480f);
			zuocelinearlay.height= (int) (((MainActivity)MainActivity.mMainContext).amainlayheight*0.85f) ;
			// This reduces to screenHeight*0.5 - amainlaywidth*0.14988. Example: screenHeight 720
			// and amainlaywidth 1000 give 360 - 149.88, which becomes 210.
			zuocelinearlay.topMargin = (int) ( screenHeight*0.5f + ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.03560f - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.16935f - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01613f ) ;
			// leftMargin comes to screenWidth*0.5 - amainlaywidth*0.7627. Example: 1280 and 800
			// give 29. A wide amainlaywidth can make the margin negative.
			float allenftm =  screenWidth*0.5f - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.72580f ;
			zuocelinearlay.leftMargin = (int) ( allenftm + ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01935f ) ;
			zuocetubiaoimg.setLayoutParams(zuocelinearlay);
			if( zuocetubiaoimgBitmap == null ) {
				zuocetubiaoimgBitmap = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, "/assets/npc/zuoceimg.png", 2);
			}
			zuocetubiaoimg.setImageBitmap(zuocetubiaoimgBitmap);
			OutRec npchpRec = (OutRec) caozuoDialog.findViewById(R.id.npc_hp);
			FrameLayout.LayoutParams npchplay =  (FrameLayout.LayoutParams) npchpRec.getLayoutParams() ;
			// Example: amainlayheight 600 and amainlaywidth 1000 give 64.14 - 27.43, which becomes
			// 36.
			npchplay.topMargin = (int) (0.10690f*((MainActivity)MainActivity.mMainContext).amainlayheight - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05485507f*0.5f );
			npchpRec.setLayoutParams(npchplay);
			
			final GMImageView zuocetubiao01 = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiao01);
			final GMImageView zuocetubiao02 = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiao02);
			final GMImageView zuocetubiao03 = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiao03);
			final GMImageView zuocetubiao04 = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiao04);
			final FrameLayout findlayout1 = (FrameLayout) caozuoDialog.findViewById(R.id.npc_shuxingLay);
			final FrameLayout findlayout2 = (FrameLayout) caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);
			final FrameLayout findlayout3 = (FrameLayout) caozuoDialog.findViewById(R.id.npc_tianfuLay);
			final FrameLayout findlayout4 = (FrameLayout) caozuoDialog.findViewById(R.id.npc_jinengtileLay);
			final TextView caozuoname = (TextView) caozuoDialog.findViewById(R.id.outcaozuoname);
			for( int i  = 0 ; i < 4 ; i++ ){
				switch ( i ) {
				case 0:
					switch ( npccaozuoxianshiid  ) {
					case 0:
						findlayout1.setVisibility(View.VISIBLE);
						findlayout2.setVisibility(View.INVISIBLE);
						findlayout3.setVisibility(View.INVISIBLE);
						findlayout4.setVisibility(View.INVISIBLE);
						break;
					}
					break;
				case 1:
					switch ( npccaozuoxianshiid  ) {
					case 1:
						findlayout1.setVisibility(View.INVISIBLE);
						findlayout2.setVisibility(View.VISIBLE);
						findlayout3.setVisibility(View.INVISIBLE);
						findlayout4.setVisibility(View.INVISIBLE);
						break;
					}
					break;
				case 2:
					switch ( npccaozuoxianshiid  ) {
					case 2:
						findlayout1.setVisibility(View.INVISIBLE);
						findlayout2.setVisibility(View.INVISIBLE);
						findlayout3.setVisibility(View.VISIBLE);
						findlayout4.setVisibility(View.INVISIBLE);
						break;
					}
					break;
				case 3:
					switch ( npccaozuoxianshiid  ) {
					case 3:
						findlayout1.setVisibility(View.INVISIBLE);
						findlayout2.setVisibility(View.INVISIBLE);
						findlayout3.setVisibility(View.INVISIBLE);
						findlayout4.setVisibility(View.VISIBLE);
						break;
					}
					break;
				}
			}
			// Tabs 0 to 3 use icon indices 2, 3, 5 and 4. The selected tab takes the
			// zuocetubiaoLiangBtm image and the others take zuocetubiaoanBtm. These four listeners
			// and the switch below must keep the same mapping.
			zuocetubiao01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					npccaozuoxianshiid = 0 ;
					zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
					zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
					zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
					zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
					findlayout1.setVisibility(View.VISIBLE);
					findlayout2.setVisibility(View.INVISIBLE);
					findlayout3.setVisibility(View.INVISIBLE);
					findlayout4.setVisibility(View.INVISIBLE);
					caozuoname.setText(getString(R.string.outcaozuojiemianshuxing) );
				}
			});
			zuocetubiao02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					npccaozuoxianshiid = 1 ;
					zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
					zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
					zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
					zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
					findlayout1.setVisibility(View.INVISIBLE);
					findlayout2.setVisibility(View.VISIBLE);
					findlayout3.setVisibility(View.INVISIBLE);
					findlayout4.setVisibility(View.INVISIBLE);
					caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei) );
				}
			});
			zuocetubiao03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					npccaozuoxianshiid = 2 ;
					zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
					zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
					zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
					zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
					findlayout1.setVisibility(View.INVISIBLE);
					findlayout2.setVisibility(View.INVISIBLE);
					findlayout3.setVisibility(View.VISIBLE);
					findlayout4.setVisibility(View.INVISIBLE);
					caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng) );
				}
			});
			zuocetubiao04.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					npccaozuoxianshiid = 3 ;
					zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
					zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
					zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
					zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
					findlayout1.setVisibility(View.INVISIBLE);
					findlayout2.setVisibility(View.INVISIBLE);
					findlayout3.setVisibility(View.INVISIBLE);
					findlayout4.setVisibility(View.VISIBLE);
					caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng) );
				}
			});
			// Sets the starting icons and title to match the id, because the listeners only run on
			// a click.
			switch ( npccaozuoxianshiid ) {
			case 0:
				zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
				zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
				zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
				zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
				caozuoname.setText(getString(R.string.outcaozuojiemianshuxing) );
				break;
			case 1:
				zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
				zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
				zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
				zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
				caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei) );
				break;
			case 2:
				zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
				zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
				zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
				zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
				caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng) );
				break;
			case 3:
				zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
				zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
				zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
				zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
				caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng) );
				break;
			}
			
			// The panels are made visible before they are filled, and all four are filled on every
			// open regardless of which tab is showing.
			caozuonamelin.setVisibility(View.VISIBLE);
			npcxuanzelin.setVisibility(View.GONE);
			memsx.setVisibility(View.GONE);
			zuocetubiao.setVisibility(View.VISIBLE);
			npcRat.setVisibility(View.VISIBLE);
			uibacklin.setVisibility(View.VISIBLE);
			DisPlayPlayershuxing( mole_p );//显示属性
			DisPlayNpctianfu( mole_p ); //显示天赋
			DisPlayPlayerzhuangbei( mole_p );//显示装备
			DisPlayNpcjineng( mole_p );//显示武将技能
		}
		
	}
	/**
	 * 显示武将技能
	 */
	private void DisPlayNpcjineng(OLPLAYER mole_p ){
		ListView npcjinenglist = (ListView) caozuoDialog.findViewById(R.id.npcjinenglist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		NpcJinengAdapter listItemAdapter = new NpcJinengAdapter(SurfaceViewAcitvity.this, listItem, new String[] { "JiNengName", "JiNengView" });
		npcjinenglist.setAdapter(listItemAdapter);
	}
	/**
	 * 显示天赋
	 */
	private void DisPlayNpctianfu(OLPLAYER mole_p ){
		ListView tianfulist = (ListView)caozuoDialog.findViewById(R.id.npctianfulist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();	
		ZhuangBeiListAdapter listItemAdapter = new ZhuangBeiListAdapter(
				SurfaceViewAcitvity.this, listItem,
				new String[] { "TianfuImage", "TianfuName", "TianfuText"},
				new int[] { R.id.npctianfuimg,R.id.npctianfuname, R.id.npctianfujieshao}, 0);
		tianfulist.setAdapter(listItemAdapter);
	}
	/**
	 * 装备属性
	 */
	private void DisPlayPlayerzhuangbei(OLPLAYER mole_p ){
    	ListView npczhuangbeilist = (ListView)caozuoDialog.findViewById(R.id.npczhuangbeilist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// tmpZbShuXing must hold at least 6 values, read in the order ATK, DEF, HP, Evade, HIT,
		// Crit.
		int[] tmpZbShuXing = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById( "p"+mole_p.mem_wuqi );
		// charAt(0)-48 turns the first digit character into its value, so "3" becomes 3. Only the
		// first character is read, so "12" is treated as 1. An empty level string throws here. The
		// integer division truncates: an effect of 250 becomes 2, and any effect below 100 makes
		// every bonus 0.
		int tmpId = (((MainActivity)MainActivity.mMainContext).getLevelUpEffect (mole_p.mem_wuqilevel.charAt(0)-48))/100 ;

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ZhuangBeiImage", ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+mole_p.mem_wuqi) );
        // The name shows the same single-digit level after the "+".
        map1.put("ZhuangBeiName", ((MainActivity)MainActivity.mMainContext).getNameById("p"+mole_p.mem_wuqi) +" +"+(mole_p.mem_wuqilevel.charAt(0)-48) );
        map1.put( "ZhuangBeiText","ATK+"+tmpZbShuXing[0]*tmpId+"\nDEF+"+tmpZbShuXing[1]*tmpId+"\nHP+"+tmpZbShuXing[2]*tmpId+"\nEvade+"
		   +tmpZbShuXing[3]*tmpId+"\nHIT+"+tmpZbShuXing[4]*tmpId+"\nCrit+"+tmpZbShuXing[5]*tmpId );
        listItem.add(map1);
        
        tmpZbShuXing = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById( "p"+mole_p.mem_hujia );
        tmpId = (((MainActivity)MainActivity.mMainContext).getLevelUpEffect (mole_p.mem_hujialevel.charAt(0)-48))/100 ;
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ZhuangBeiImage", ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+mole_p.mem_hujia) );
        map2.put("ZhuangBeiName", ((MainActivity)MainActivity.mMainContext).getNameById("p"+mole_p.mem_hujia) +" +"+(mole_p.mem_hujialevel.charAt(0)-48) );
        map2.put( "ZhuangBeiText","ATK+"+tmpZbShuXing[0]*tmpId+"\nDEF+"+tmpZbShuXing[1]*tmpId+"\nHP+"+tmpZbShuXing[2]*tmpId+"\nEvade+"
   		   +tmpZbShuXing[3]*tmpId+"\nHIT+"+tmpZbShuXing[4]*tmpId+"\nCrit+"+tmpZbShuXing[5]*tmpId );
        listItem.add(map2);
        
        // The talent list's view ids are reused here, with 1 passed as the last argument where the
        // talent list passes 0.
        String[] keyan = new String[] { "ZhuangBeiImage", "ZhuangBeiName", "ZhuangBeiText"};
		int[] valueId =  new int[] { R.id.npctianfuimg,R.id.npctianfuname, R.id.npctianfujieshao};
		
		ZhuangBeiListAdapter listItemAdapter = new ZhuangBeiListAdapter(
				SurfaceViewAcitvity.this, listItem, keyan , valueId , 1 );
		npczhuangbeilist.setAdapter(listItemAdapter);
	}

	private void DisPlayPlayershuxing(OLPLAYER player)
	{
		ExpCircle npcexp;
		LinearLayout shuxingjuti,npcjieshaoScr;
		NPCShuXingView shuxinggaiyao;
		// Sizes below are designed for a 1080-pixel-tall screen, e.g. screenHeight 720 gives rate
		// 0.667, so the 60 px name becomes 40 px.
		float rate = ((float)screenHeight/1080);		

		float sWid = AnimView.scalerate;
		// The head bitmap is shared on MainActivity, so the previous one is recycled before being
		// replaced to avoid holding two at once.
		if(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap != null)
		{
			((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap.recycle();
			((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap = null;
		}
		// Reset to 0 each time, so the switch below always opens on the detail page (case 0).
		npcshuxingindex = 0;
		((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap =mAnimView.  getImageFromAssertJustBySample(this, ((MainActivity)MainActivity.mMainContext).createHeroAnimStr[player.heroId][0]+".png",1);
		GMImageView npccaozuohead =(GMImageView) caozuoDialog.findViewById(R.id.npccaozuohead);
		npccaozuohead.setImageBitmap(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap);

		HBTextView npcshuxingname =(HBTextView) caozuoDialog.findViewById(R.id.npcshuxingname);

		npcshuxingname.setStyle(0, 0, (int)((60*rate)), 2, Color.BLACK, 0xFFFF9000);
		npcshuxingname.setText(player.NickyName);
		LinearLayout.LayoutParams namelin = (LinearLayout.LayoutParams) npcshuxingname.getLayoutParams();
		// Top margin is 10.69% of the main layout height, pulled up by 45 scaled pixels.
		namelin.setMargins((int)((40*rate)),
				(int)(((MainActivity)MainActivity.mMainContext).amainlayheight*(0.1069f)-(int)(45*rate)), 0, 0);
		npcshuxingname.setLayoutParams(namelin);
		HBTextView npcshuxinglv =(HBTextView) caozuoDialog.findViewById(R.id.npcshuxinglv);
		npcshuxinglv.setStyle(0, 0, (int)((40*rate)), 2, 0xFFFFFF00, 0XFFFF9000);

		// Throws NumberFormatException if ExpStr is not an integer. Integer division applies: exp
		// 9000 gives sqrt(9) + 1 = LV.4, and anything under 1000 gives LV.1.
		int exp = Integer.parseInt(player.ExpStr);
		// level derived from experience: sqrt(exp / 1000) + 1
		npcshuxinglv.setText("LV."+((int)Math.sqrt(exp/1000 )+1));
		LinearLayout.LayoutParams lvlin = (LinearLayout.LayoutParams) npcshuxinglv.getLayoutParams();
		lvlin.setMargins((int)((-20*rate)),
				(int)(((MainActivity)MainActivity.mMainContext).amainlayheight*(0.1069f)-(int)(40*rate)), 0, 0);
		npcshuxinglv.setLayoutParams(lvlin);

		npcexp =(ExpCircle) caozuoDialog.findViewById(R.id.npcshuxingexp);
		LinearLayout.LayoutParams npcexpRe = (LinearLayout.LayoutParams) npcexp.getLayoutParams();
		// Width and height both come from the layout width, so the circle stays square.
		npcexpRe.width = (int) (((MainActivity)MainActivity.mMainContext).amainlaywidth * 0.135f);
		npcexpRe.height = (int) (((MainActivity)MainActivity.mMainContext).amainlaywidth * 0.135f);
		npcexpRe.setMargins((int) (((MainActivity)MainActivity.mMainContext).amainlaywidth * 0.320f),
				(int) (((MainActivity)MainActivity.mMainContext).amainlayheight * 0.152f),
				0, 0);
		npcexp.setLayoutParams(npcexpRe);

		npcexp.npcexp = exp;
		npcexp.RefreshExp((float)MainActivity.getLevelFromExp(exp)[1]/100, 0);
		// tapping the circle toggles its display type
		npcexp.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View arg0) {  		
				// Only types 0 and 1 swap; any other type is left unchanged.
				ExpCircle npcexp =(ExpCircle) caozuoDialog.findViewById(R.id.npcshuxingexp);
				if(npcexp.type == 0){
					npcexp.type = 1;
				}
				else if(npcexp.type == 1)
				{
					npcexp.type = 0;
				}
				npcexp.invalidate();
			}
		});
		GMImageView npcrank=(GMImageView) caozuoDialog.findViewById(R.id.npcshuxingrank);
		npcrank.setVisibility(View.GONE);

		shuxinggaiyao =(NPCShuXingView) caozuoDialog.findViewById(R.id.shuxinggaiyao);
		shuxingjuti =(LinearLayout) caozuoDialog.findViewById(R.id.shuxingjuti);
		npcjieshaoScr =(LinearLayout ) caozuoDialog.findViewById(R.id.npcjieshaolin);

		switch (npcshuxingindex) {
		case 0:
			shuxingjuti.setVisibility(View.VISIBLE);//0
			shuxinggaiyao.setVisibility(View.INVISIBLE);//4
			npcjieshaoScr.setVisibility(View.INVISIBLE);//4
			break;
		case 1:
			shuxingjuti.setVisibility(View.INVISIBLE);
			shuxinggaiyao.setVisibility(View.VISIBLE);
			npcjieshaoScr.setVisibility(View.INVISIBLE);
			break;
		case 2:
			shuxingjuti.setVisibility(View.INVISIBLE);
			shuxinggaiyao.setVisibility(View.INVISIBLE);
			npcjieshaoScr.setVisibility(View.VISIBLE);
			break;
		}

		shuxinggaiyao.player = player;
		shuxinggaiyao.anpc = -1;
		shuxinggaiyao.invalidate();

		TextView npcshuxing =(TextView) caozuoDialog.findViewById(R.id.npcgongjivalue);
		// The equipment-bonus labels are reused here, with their '+' swapped for ':'.
		String Tatkstr = getString(R.string.equipshuxing1).replace('+', ':');
		npcshuxing.setText(Tatkstr+player.mem_atk );
		TextView npcshuxing1 =(TextView) caozuoDialog.findViewById(R.id.npcfangyuvalue);
		Tatkstr = getString(R.string.equipshuxing2).replace('+', ':');
		npcshuxing1.setText(Tatkstr+player.mem_def );
		TextView npcshuxing2 =(TextView) caozuoDialog.findViewById(R.id.npchpvalue);
		Tatkstr = getString(R.string.equipshuxing3).replace('+', ':');
		npcshuxing2.setText(Tatkstr+player.mem_hp);
		TextView npcshuxing3 =(TextView) caozuoDialog.findViewById(R.id.npcshanbivalue);
		Tatkstr = getString(R.string.equipshuxing4).replace('+', ':');
		npcshuxing3.setText(Tatkstr+player.mem_sb );
		TextView npcshuxing4 =(TextView) caozuoDialog.findViewById(R.id.npcmingzhongvalue);
		Tatkstr = getString(R.string.equipshuxing5).replace('+', ':');
		npcshuxing4.setText(Tatkstr+player.mem_mz);
		TextView npcshuxing5 =(TextView) caozuoDialog.findViewById(R.id.npcbaojivalue);
		Tatkstr = getString(R.string.equipshuxing6).replace('+', ':');
		npcshuxing5.setText(Tatkstr+player.mem_bj);
		TextView npchptxt =(TextView) caozuoDialog.findViewById(R.id.npchptxt);
		// Current and max HP are both mem_hp, so the bar is always full, matching the 1.0f passed
		// to RefreshExp below.
		String hptxtstr = "HP:"+player.mem_hp+"/"+player.mem_hp;

		npchptxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,15 * sWid);
		npchptxt.setTextColor(AnimView.color[0]);
		npchptxt.setText(hptxtstr);

		OutRec npchpRec =(OutRec) caozuoDialog.findViewById(R.id.npc_hp);
		// Uses indices 0 to 2, so xuetiaoStr must have at least three entries.
		npchpRec.baseBitmap = xuetiaobitmaps[0];
		npchpRec.progressBitmap = xuetiaobitmaps[1];
		npchpRec.flashBitmap = xuetiaobitmaps[2];
		npchpRec.mtype = 1;
		npchpRec.totalHight = screenHeight;

		// Passes the longer screen side whatever the orientation.
		npchpRec.RefreshExp(1.0f, MainActivity.width > MainActivity.hight?MainActivity.width:MainActivity.hight,(int)AnimView.syscount);

		final GMImageView npcchuzhanimg =(GMImageView) caozuoDialog.findViewById(R.id.npcchuzhanimg);
		npcchuzhanimg.setImageBitmap(chuzhanBitmap[0]);
		// Pressed feedback: image 1 shows for 300 ms, then image 0 returns. onClick runs on the UI
		// thread, so the new Handler posts back to it. Each tap posts its own reset.
		npcchuzhanimg.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View arg0) { 
				npcchuzhanimg.setImageBitmap(chuzhanBitmap[1]);
				Handler handler = new Handler();   
				handler.postDelayed(new Runnable() {   
					public void run() { 
						npcchuzhanimg.setImageBitmap(chuzhanBitmap[0]);
					}   
				}, 300L);   
			}  

		})  ;      		



		// Same press effect, using images 2 and 3 of chuzhanBitmap.
		final GMImageView npcshengjiimg =(GMImageView) caozuoDialog.findViewById(R.id.npcshengjiimg);
		npcshengjiimg.setImageBitmap(chuzhanBitmap[2]);
		npcshengjiimg.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View arg0) { 
				npcshengjiimg.setImageBitmap(chuzhanBitmap[3]);
				Handler handler = new Handler();   
				handler.postDelayed(new Runnable() {   
					public void run() { 
						npcshengjiimg.setImageBitmap(chuzhanBitmap[2]);
					}   
				}, 300L);   


			}  


		})  ;      
		return;
	}

    /*方法名：shownpccaozuotrue
     * 功    能：显示NPC操作页面
     * 参    数 ：npcid,NPC的id
     * 返回值：无
     */
    public void shownpccaozuotrue(int npcid){
        // Both flags are reset on every open, so each open lands on the attribute page (case 0)
        // and the tab switches below always take case 0 here, whatever tab was last used.
        npccaozuotype=0;
        npccaozuoxianshiid=0;
        // Only ids 1 through DNPC.size()-1 are shown; id 0, negative ids and ids past the end do
        // nothing, so DNPC.get(npcid) below cannot go out of range.
        if(npcid >= 1 && npcid <= MainActivity.DNPC.size() - 1){
            final RelativeLayout npcRat = (RelativeLayout)caozuoDialog.findViewById(R.id.npccaozuo);  
            final RelativeLayout memsx = (RelativeLayout)caozuoDialog.findViewById(R.id.memsx); // 属性界面，自己的
            final RelativeLayout zuocetubiao =  (RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao); // 左侧图表
            final LinearLayout uibacklin = (LinearLayout)caozuoDialog.findViewById(R.id.uibacklin); // 背景
            final LinearLayout npcxuanzelin = (LinearLayout)caozuoDialog.findViewById(R.id.npcxuanzelin); // 选择
            final LinearLayout caozuonamelin = (LinearLayout)caozuoDialog.findViewById(R.id.caozuonamelin); // 操作名字
            
            // Loaded once and kept on the activity; later opens reuse the same bitmap.
            if(generalUIback==null)
                generalUIback = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, "/assets/generaluiback.png", 1);// 底层UI
            
            
            final GMImageView npccaozuobackimg = (GMImageView)caozuoDialog.findViewById(R.id.npccaozuobackimg);  
            npccaozuobackimg.setImageBitmap(generalUIback);
            LinearLayout.LayoutParams linearlay=(LinearLayout.LayoutParams)npccaozuobackimg.getLayoutParams();
            // Width scales with amainlaywidth and height keeps a 1.6396 ratio, e.g. amainlaywidth
            // 1000 gives 1348 by 822. mMainContext must be a MainActivity for this cast.
            linearlay.width=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*1.34853f);
            linearlay.height=(int)(linearlay.width/1.6396f);
            npccaozuobackimg.setLayoutParams(linearlay);
            
            final GMImageView zuocetubiaoimg = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiaoimg);  
            LinearLayout.LayoutParams zuocelinearlay=(LinearLayout.LayoutParams)zuocetubiaoimg.getLayoutParams();
            // Icon column is 0.1548 of amainlaywidth wide and 0.85 of amainlayheight tall.
            zuocelinearlay.width=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.1548f);
            zuocelinearlay.height=(int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.85f);
            // 设置绝对坐标
            zuocelinearlay.topMargin=(int)(screenHeight*0.5f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0356f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.16935f -((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01613f);
            // Margins are measured from the screen centre. The top offset nets to -0.14988 of
            // amainlaywidth and the left to -0.7627; with a 1920x1080 screen and amainlaywidth
            // 1000, top is 540 - 149.88 = 390 and left is 960 - 762.7 = 197.
            zuocelinearlay.leftMargin=(int)(screenWidth*0.5f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.7258f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01935f);
            zuocetubiaoimg.setLayoutParams(zuocelinearlay);
            if(zuocetubiaoimgBitmap==null)
                zuocetubiaoimgBitmap= mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, "/assets/npc/zuoceimg.png", 2);// 左侧的图标
            

            zuocetubiaoimg.setImageBitmap(zuocetubiaoimgBitmap);
            
            final NpcqiehuanView npcqiehuanview = (NpcqiehuanView)caozuoDialog.findViewById(R.id.npcqiehuanview);  
            // 设置区域             
            LinearLayout.LayoutParams npcqiehuanlay=(LinearLayout.LayoutParams)npcqiehuanview.getLayoutParams();
            npcqiehuanlay.width=(int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.8322f);
            // Height keeps a fixed ratio to width, e.g. width 832 gives 125.
            npcqiehuanlay.height=(int)(npcqiehuanlay.width*0.15094f);
            // 设置绝对坐标
            npcqiehuanlay.topMargin=(int)(screenHeight*0.5f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0356f+((MainActivity)MainActivity.mMainContext).amainlayheight*0.5f);
            // Top sits half of amainlayheight plus 0.0356 of amainlaywidth below the screen
            // centre; the left offset nets to -0.43815 of amainlaywidth, e.g. 960 - 438.15 = 521
            // for the numbers above.
            npcqiehuanlay.leftMargin=(int)(screenWidth*0.5f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.4419f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.06f);
            npcqiehuanview.setLayoutParams(npcqiehuanlay);
            final OutRec npchpRec = (OutRec) caozuoDialog.findViewById(R.id.npc_hp); // 血量
            final FrameLayout.LayoutParams npchplay = (FrameLayout.LayoutParams)npchpRec.getLayoutParams();
            // 计算绝对坐标
            npchplay.topMargin = (int)(0.1069f*((MainActivity)MainActivity.mMainContext).amainlayheight-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05485507f*0.5f);
            // Top margin is 0.1069 of amainlayheight minus half of 0.05485507 of amainlaywidth,
            // e.g. height 600 and width 1000 give 64.14 - 27.43 = 36.
            npchpRec.setLayoutParams(npchplay);
            // 每个部分设置监听
            final GMImageView zuocetubiao01 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao01);  
            final GMImageView zuocetubiao02 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao02);  
            final GMImageView zuocetubiao03 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao03);  
            final GMImageView zuocetubiao04 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao04);  
            final FrameLayout findlayout1=(FrameLayout)caozuoDialog.findViewById(R.id.npc_shuxingLay);//属性界面
            final FrameLayout findlayout2=(FrameLayout)caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);//装备界面
            final FrameLayout findlayout3=(FrameLayout)caozuoDialog.findViewById(R.id.npc_tianfuLay);//天赋界面
            final FrameLayout findlayout4=(FrameLayout)caozuoDialog.findViewById(R.id.npc_jinengtileLay);//技能界面
            final TextView caozuoname=(TextView)caozuoDialog.findViewById(R.id.outcaozuoname);//界面操作名字
            // 选择NPC的操作界面            
            switch(npccaozuoxianshiid){
            case 0: // 属性界面显示
                findlayout1.setVisibility(View.VISIBLE);//属性界面
                findlayout2.setVisibility(View.INVISIBLE);//装备界面
                findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                findlayout4.setVisibility(View.INVISIBLE);//技能界面
                break;
            case 1: // 装备界面显示
                findlayout1.setVisibility(View.INVISIBLE);//属性界面
                findlayout2.setVisibility(View.VISIBLE);//装备界面
                findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                findlayout4.setVisibility(View.INVISIBLE);//技能界面
                break;
            case 2: // 将技能
                findlayout1.setVisibility(View.INVISIBLE);//属性界面
                findlayout2.setVisibility(View.INVISIBLE);//装备界面
                findlayout3.setVisibility(View.VISIBLE);//天赋界面
                findlayout4.setVisibility(View.INVISIBLE);//技能界面
                break;
            case 3:// 技能
                findlayout1.setVisibility(View.INVISIBLE);//属性界面
                findlayout2.setVisibility(View.INVISIBLE);//装备界面
                findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                findlayout4.setVisibility(View.VISIBLE);//技能界面
                break;
            }
            
            // 添加每个按钮的监听
            zuocetubiao01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    npccaozuoxianshiid=0;
                    // Exactly one icon comes from zuocetubiaoLiangBtm, the selected tab; the
                    // others come from zuocetubiaoanBtm. Tabs map to slots 2, 3, 5, 4 in that
                    // order, so both arrays need at least 6 entries.
                    zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
                    zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                    zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                    zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                    
                    findlayout1.setVisibility(View.VISIBLE);//属性界面
                    findlayout2.setVisibility(View.INVISIBLE);//装备界面
                    findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                    findlayout4.setVisibility(View.INVISIBLE);//技能界面
                    
                    caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
                    
                }
            });
            zuocetubiao02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    npccaozuoxianshiid=1;
                    zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                    zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
                    zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                    zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                    
                    findlayout1.setVisibility(View.INVISIBLE);//属性界面
                    findlayout2.setVisibility(View.VISIBLE);//装备界面
                    findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                    findlayout4.setVisibility(View.INVISIBLE);//技能界面
                    
                    caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei));
                    
                	// Each tab pairs with its own number and letter: tab 0 with 74 and 'J', tab 1
                	// with 75 and 'K', tab 2 with 76 and 'L', tab 3 with 77 and 'M'. A guide is
                	// posted only while that number is absent from cur_Head.
                	if(npccaozuoxianshiid==1&&npccaozuotype==0&&MainActivity.cur_Head.indexOf(75)==-1){
                		Handler mHandler = new Handler();
            			mHandler.postDelayed(new Runnable() {
            				@Override
            				public void run() {
            				    // Checked again after the delay because the user may have switched
            				    // tabs within 300 ms; the guide is shown only if this tab is still
            				    // selected.
            				    if(npccaozuoxianshiid==1&&npccaozuotype==0){
	            				    int totalWidth=AnimView.mScreenWidth;
	            					int totalHight=AnimView.mScreenHeight;
	            					final FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
	            					// The frame's position is read only when the task runs, after
	            					// the page made visible by the click has been placed on
	            					// screen.
	            					npccaozuoFram.getLocationOnScreen(npccaozuoloc);
	            					// Position is passed as a fraction of the screen, e.g. x 360
	            					// on a 1440 wide screen gives 0.25; the RectF covers the frame
	            					// from that point, amainlaywidth by amainlayheight.
	            					ShowyindaoMLF('K',(float)npccaozuoloc[0]/totalWidth,(float)npccaozuoloc[1]/totalHight,new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
            				    }
            				}
            			 }, 300);// 延时触发
                	}
                }
            });
            zuocetubiao03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    npccaozuoxianshiid=2;
                    zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                    zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                    zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
                    zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                    
                    findlayout1.setVisibility(View.INVISIBLE);//属性界面
                    findlayout2.setVisibility(View.INVISIBLE);//装备界面
                    findlayout3.setVisibility(View.VISIBLE);//天赋界面
                    findlayout4.setVisibility(View.INVISIBLE);//技能界面
                    
                    caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng));
                    
                    if(npccaozuoxianshiid==2&&npccaozuotype==0&&MainActivity.cur_Head.indexOf(76)==-1){
                		Handler mHandler = new Handler();
            			mHandler.postDelayed(new Runnable() {
            				@Override
            				public void run() {
            				    if(npccaozuoxianshiid==2&&npccaozuotype==0){
                				    int totalWidth=AnimView.mScreenWidth;
                					int totalHight=AnimView.mScreenHeight;
                					final FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
                					npccaozuoFram.getLocationOnScreen(npccaozuoloc);
                					ShowyindaoMLF('L',(float)npccaozuoloc[0]/totalWidth,(float)npccaozuoloc[1]/totalHight,new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
                				    }
            				}
            			 }, 300);// 延时触发
                	}
                }
            });
            zuocetubiao04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    npccaozuoxianshiid=3;
                    zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                    zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                    zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                    zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
                    
                    findlayout1.setVisibility(View.INVISIBLE);//属性界面
                    findlayout2.setVisibility(View.INVISIBLE);//装备界面
                    findlayout3.setVisibility(View.INVISIBLE);//天赋界面
                    findlayout4.setVisibility(View.VISIBLE);//技能界面
                    
                    caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng));
                    
                    if(npccaozuoxianshiid==3&&npccaozuotype==0&&MainActivity.cur_Head.indexOf(77)==-1){
                		Handler mHandler = new Handler();
            			mHandler.postDelayed(new Runnable() {
            				@Override
            				public void run() {
            				    if(npccaozuoxianshiid==3&&npccaozuotype==0){
                				    int totalWidth=AnimView.mScreenWidth;
                					int totalHight=AnimView.mScreenHeight;
                					final FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
                					npccaozuoFram.getLocationOnScreen(npccaozuoloc);
                					ShowyindaoMLF('M',(float)npccaozuoloc[0]/totalWidth,(float)npccaozuoloc[1]/totalHight,new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
                				    }
            				}
            			 }, 300);// 延时触发
                	}
                }
            });
            // 显示显示的按钮
            switch(npccaozuoxianshiid){
            case 0: // 属性界面显示
                zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
                zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                
                caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
                
                break;
            case 1: // 装备界面显示
                
                zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
                zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                
                caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei));
                
                break;
            case 2: // 将技能界面显示
                
                zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
                zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
                
                caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng));
                
                break;
            case 3:// 组合技能
                
                zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
                zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
                zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
                zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
                
                caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng));
                
                break;
            }
            caozuonamelin.setVisibility(View.VISIBLE);
            npcxuanzelin.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the player's own attribute page takes no space while
            // the NPC pages are shown.
            memsx.setVisibility(View.GONE);//自己的属性界面不显示
            zuocetubiao.setVisibility(View.VISIBLE);
            npcRat.setVisibility(View.VISIBLE);
            uibacklin.setVisibility(View.VISIBLE);
             
            
            NpcHero anpc=MainActivity.DNPC.get(npcid);
            // 显示另外4种情况显示信息
            DisPlayNpcshuxing(anpc);
            DisPlayNpctianfu(anpc);
            DisPlayNpczhuangbei(anpc);
            DisPlayNpcjineng(anpc);
            
            
            // 指引
            if(npccaozuoxianshiid==0&&npccaozuotype==0&&MainActivity.cur_Head.indexOf(74)==-1){
            	Handler mHandler = new Handler();
    			mHandler.postDelayed(new Runnable() {
    				@Override
    				public void run() {
    				    // Same re-check as in the tab guides: nothing is shown if the tab or type
    				    // changed during the delay.
    				    if(npccaozuoxianshiid==0&&npccaozuotype==0){
        				    int totalWidth=AnimView.mScreenWidth;
        					int totalHight=AnimView.mScreenHeight;
        					final FrameLayout npccaozuoFram=(FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
        					npccaozuoFram.getLocationOnScreen(npccaozuoloc);
        					ShowyindaoMLF('J',(float)npccaozuoloc[0]/totalWidth,(float)npccaozuoloc[1]/totalHight,new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
    				    }
    				}
    			 }, 500);// 延时触发
        	}
            
        }
    }

	public void DisPlayNpcjineng(NpcHero npc)
	{
		// caozuoDialog must already be created with a layout that contains this list, or this line
		// throws a NullPointerException.
		final ListView npcjinenglist = (ListView)this.caozuoDialog.findViewById(R.id.npcjinenglist);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		for(int i=0;i<MainActivity.curallskills.size();i++)
		{
			HashMap<String,Object> map = new HashMap<String,Object>();
			// getString treats the sum as a string resource id. A skill id that lands outside the
			// existing ids makes it throw Resources.NotFoundException.
			map.put("JiNengName", getString(MainActivity.curallskills.get(i).intValue()+2131492866));
			map.put("JiNengView", npc);

			listItem.add(map);
		}
		
		NpcJinengAdapter listItemAdapter = new NpcJinengAdapter(SurfaceViewAcitvity.this,listItem,
					new String[]{"JiNengName","JiNengView"});
		npcjinenglist.setAdapter(listItemAdapter);	
		npcjinenglist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3 )
			{
				//小技巧:onItemClick函数里面的arg1代表的就是选中的那个View 
				NPCJinengView jinengview = (NPCJinengView)arg1.findViewById(R.id.npcjinengview);
				// Only the values 0 and 1 are flipped. Any other value stays as it is, and
				// invalidate redraws the row.
				if(jinengview.qiehuan==0)jinengview.qiehuan = 1;
				else if(jinengview.qiehuan==1)jinengview.qiehuan = 0;
				jinengview.invalidate();
			}
		});
	}
	@SuppressWarnings("static-access")
	public void DisPlayNpczhuangbei(NpcHero npc)
	{
		final ListView npczhuangbeilist = (ListView)this.caozuoDialog.findViewById(R.id.npczhuangbeilist);
		 ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		 // shuxin is read at indices 0 to 5, so the stat array must hold at least six values or
		 // building the text throws.
		 int[] shuxin = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+npc.wuQiId);						//该装备的属性
		 // Only the first character of the level string is used, as a digit: "3" gives 3, and "12"
		 // also gives 1. The effect is integer-divided by 100, so 150 becomes 1.
		 int levelup = ((MainActivity)MainActivity.mMainContext).getLevelUpEffect(npc.wuQiLevel.charAt(0)-48)/100;			//该装备等级的强化系数
		 HashMap<String,Object> hash = new HashMap<String, Object>();
		 
		 hash.put("ZhuangBeiImage", ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+npc.wuQiId));					//装备的图像.
		 hash.put("ZhuangBeiName", ((MainActivity)MainActivity.mMainContext).getNameById("p"+npc.wuQiId)+" +"+(npc.wuQiLevel.charAt(0)-48));					
		 hash.put("ZhuangBeiText", "ATK+"+(shuxin[0]*levelup)+"\nDEF+"+(shuxin[1]*levelup)+"\nHP+"+(shuxin[2]*levelup)+"\nEvade+"+(shuxin[3]*levelup)+"\nHIT+"+(shuxin[4]*levelup)+"\nCrit+"+(shuxin[5]*levelup));
		 listItem.add(hash);
		 
		 shuxin = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+npc.huJiaId);
		 levelup = ((MainActivity)MainActivity.mMainContext).getLevelUpEffect(npc.huJiaLevel.charAt(0)-48)/100;
		 hash = new HashMap<String, Object>();
		 
		 //"p"+npc.huJiaId是护甲ID，level是护甲等级，根据这两个参数就可以调出对应的图片，进而进行操作.
		 hash.put("ZhuangBeiImage", ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+npc.huJiaId));
		 hash.put("ZhuangBeiName", ((MainActivity)MainActivity.mMainContext).getNameById("p"+npc.huJiaId)+" +"+(npc.huJiaLevel.charAt(0)-48));
		 hash.put("ZhuangBeiText", "ATK+"+(shuxin[0]*levelup)+"\nDEF+"+(shuxin[1]*levelup)+"\nHP+"+(shuxin[2]*levelup)+"\nEvade+"+(shuxin[3]*levelup)+"\nHIT+"+(shuxin[4]*levelup)+"\nCrit+"+(shuxin[5]*levelup));
		 listItem.add(hash);
		 String[] appstring = new String[]{"ZhuangBeiImage","ZhuangBeiName","ZhuangBeiText"};
		 int[] appints = new int[]{R.id.npctianfuimg, R.id.npctianfuname,R.id.npctianfujieshao};
		 ZhuangBeiListAdapter listItemAdapter = new ZhuangBeiListAdapter(SurfaceViewAcitvity.this,listItem,appstring,appints,1);
		 npczhuangbeilist.setAdapter(listItemAdapter);
	}
	public void DisPlayNpctianfu(NpcHero npc)
	{
		final ListView tianfulist = (ListView)this.caozuoDialog.findViewById(R.id.npctianfulist);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		// Returning here skips setAdapter, so the list keeps whatever adapter it showed before.
		if(npc.mGift == null || npc.mGift.gifts == null)return;
		for(int i=0;i<npc.mGift.gifts.length;i++)
		{
			HashMap<String,Object> map = new HashMap<String,Object>();
			// Every three gift ids share one icon: ids 1 to 3 use slot 0, and 4 to 6 use slot 1.
			map.put("TianfuImage", gifticonBitmaps[(npc.mGift.gifts[i]-1)/3]);
			map.put("TianfuName", getString(2131492907+npc.mGift.gifts[i]));
			map.put("TianfuText", getString(2131492959+npc.mGift.gifts[i]));
			listItem.add(map);
		}
		ZhuangBeiListAdapter listItemAdapter = new ZhuangBeiListAdapter(SurfaceViewAcitvity.this,listItem,
				new String[]{"TianfuImage","TianfuName","TianfuText"},
				new int[]{R.id.npctianfuimg, R.id.npctianfuname,R.id.npctianfujieshao},0);
	
		tianfulist.setAdapter(listItemAdapter);
	}

    // Activity that hosts the NPC operation dialog (caozuoDialog). DisPlayNpcshuxing fills that dialog
    // for one NPC and wires its deploy and rank-up buttons.
	/**
	 * Fills caozuoDialog for the given NPC. caozuoDialog, chuzhanBitmap and xuetiaobitmaps must
	 * already be loaded, because their views and entries are used without null checks.
	 */
	public void DisPlayNpcshuxing(NpcHero npc) {
		// Sizes are scaled from a 1080px-high layout. A 720px screen gives a rate of 0.667, so the
		// 60f name text becomes 40px.
		float rate = screenHeight/1080f;
		// The index is reset here, so the switch below always takes case 0 and each open shows the
		// detail panel.
		npcshuxingindex = 0;
		// Only one head bitmap is kept. The old one is recycled before loading the new one so its
		// native memory is freed.
		if(((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap!=null){
			((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap.recycle();
			((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap = null;
		}
		((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap = ((MainActivity) MainActivity.mMainContext)
				.getImageFromAssert(this, (new StringBuilder()).append("/assets/task/").append(npc.npcHead).append(".png").toString(),
						1);
		//头像
		GMImageView npccaozuohead = (GMImageView)caozuoDialog.findViewById(R.id.npccaozuohead);
		if(((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap!=null){
			npccaozuohead.setImageBitmap(((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap);
		}

		//名字
		HBTextView npcshuxingname = (HBTextView)caozuoDialog.findViewById(R.id.npcshuxingname);
		npcshuxingname.setStyle(0, 0, (int)(60f*rate), 2, 0xff000000, 0xffff9000);
		npcshuxingname.setText(npc.npcName);
		LinearLayout.LayoutParams namelin = 
				(LinearLayout.LayoutParams)npcshuxingname.getLayoutParams();
		namelin.setMargins((int)(40f*rate), (int)((((MainActivity) MainActivity.mMainContext).amainlayheight)*0.1069f-(int)(45f*rate)), 0, 0);
		npcshuxingname.setLayoutParams(namelin);
		//等级
		HBTextView npcshuxinglv = (HBTextView)caozuoDialog.findViewById(R.id.npcshuxinglv);
		npcshuxinglv.setStyle(0, 0, (int)(40f*rate), 2, 0xffffff00, 0xffff9000);
		// The level is floor(sqrt(exp/1000)) + 1. For example, 9000 exp gives sqrt(9) = 3, so the
		// label reads LV.4.
		npcshuxinglv.setText("LV."+((int)(Math.sqrt(npc.npc_exp / 1000))+1));
		LinearLayout.LayoutParams lvlin = 
				(LinearLayout.LayoutParams)npcshuxinglv.getLayoutParams();
		lvlin.setMargins((int)(-20f*rate), (int)((((MainActivity) MainActivity.mMainContext).amainlayheight)*0.1069f-(int)(40f*rate)), 0, 0);
		npcshuxinglv.setLayoutParams(lvlin);
		//经验
		ExpCircle npcexp = (ExpCircle)caozuoDialog.findViewById(R.id.npcshuxingexp);
		LinearLayout.LayoutParams npcexpRe = (LinearLayout.LayoutParams)npcexp.getLayoutParams();
		npcexpRe.width = (int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.135f);
		npcexpRe.height = (int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.135f);
		npcexpRe.setMargins((int)((((MainActivity) MainActivity.mMainContext).amainlaywidth)*0.32f),
				(int)((((MainActivity) MainActivity.mMainContext).amainlayheight)*0.152f), 0, 0);
		npcexp.setLayoutParams(npcexpRe);
		npcexp.npcexp = npc.npc_exp;
		// Element [1] of getLevelFromExp is scaled by 1/100 before it is passed on, so 50 becomes
		// 0.5.
		npcexp.RefreshExp(
				((float)(MainActivity.getLevelFromExp(npc.npc_exp)[1]))/100f, 0);
		// Each tap swaps type between 0 and 1. Any other value is left as it is.
		npcexp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ExpCircle npcexp = (ExpCircle)caozuoDialog.findViewById(R.id.npcshuxingexp);
				if(npcexp.type==0)
					npcexp.type = 1;
				else if(npcexp.type==1)
					npcexp.type = 0;
				npcexp.invalidate();
			}
		});
		//等阶
		GMImageView npcrank = (GMImageView)caozuoDialog.findViewById(R.id.npcshuxingrank);
		npcrank.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams npcranklin = 
				(LinearLayout.LayoutParams)npcrank.getLayoutParams();
		npcranklin.width = 
				(int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.08065f);
		npcranklin.height = 
				(int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.10484f);
		npcranklin.setMargins(
				(int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.01f),
				(int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.0887f), 0, 0);
		npcrank.setLayoutParams(npcranklin);
		// npcRank is 1-based. A rank outside the badge array leaves the badge image unchanged.
		if(huizhangBitmaps!=null && npc.npcRank-1>=0 && npc.npcRank-1<huizhangBitmaps.length)
			npcrank.setImageBitmap(huizhangBitmaps[npc.npcRank-1]);
		//对比信息
		NPCShuXingView shuxinggaiyao = (NPCShuXingView)caozuoDialog.findViewById(R.id.shuxinggaiyao);
		LinearLayout shuxingjuti = (LinearLayout)caozuoDialog.findViewById(R.id.shuxingjuti);
		LinearLayout npcjieshaoScr = (LinearLayout)caozuoDialog.findViewById(R.id.npcjieshaolin);
		switch (npcshuxingindex) 
		{
		case 0:
			shuxingjuti.setVisibility(View.VISIBLE);
			shuxinggaiyao.setVisibility(View.INVISIBLE);
			npcjieshaoScr.setVisibility(View.INVISIBLE);
			break;
		case 1:
			shuxingjuti.setVisibility(View.INVISIBLE);
			shuxinggaiyao.setVisibility(View.VISIBLE);
			npcjieshaoScr.setVisibility(View.INVISIBLE);
			break;
		case 2:
			shuxingjuti.setVisibility(View.INVISIBLE);
			shuxinggaiyao.setVisibility(View.INVISIBLE);
			npcjieshaoScr.setVisibility(View.VISIBLE);
			break;
		}
		//NPC介绍
		TextView npcjieshao = (TextView)caozuoDialog.findViewById(R.id.npcjieshaotex);
		npcjieshao.setText("\t\t"+npc.npcjieshao);

		shuxinggaiyao.anpc = npccaozuoid;
		shuxinggaiyao.player = null;
		shuxinggaiyao.invalidate();
		TextView npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcgongjivalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		// Each label string has its '+' turned into ':' so the line reads as label:value.
		npcshuxing.setText(getString(R.string.equipshuxing1).replace('+', ':')+npc.npcGong);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcfangyuvalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing2).replace('+', ':')+npc.npcFang);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npchpvalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing3).replace('+', ':')+npc.npcSheng);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcshanbivalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing4).replace('+', ':')+npc.npcShan);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcmingzhongvalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing5).replace('+', ':')+npc.npcMing);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcbaojivalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing6).replace('+', ':')+npc.npcBao);

		//查看血条
		TextView npchptxt = (TextView)caozuoDialog.findViewById(R.id.npchptxt);

		String hptxtstr = "HP:"+npc.npcCurSheng+"/"+npc.npcSheng;
		npchptxt.setTextSize(0, (15f * (AnimView.scalerate)));
		// The index is len-1-((cur-0.001)/max*len % len), truncated toward zero. With 5 colours,
		// full HP (100/100) gives 4-4.99995, which truncates to 0. Half HP (50/100) gives 1, and
		// 1/100 gives 3. Without the 0.001, full HP would give exactly 5, and % would wrap that to
		// 0, picking the same colour as empty HP.
		npchptxt.setTextColor(AnimView.color[(int) (AnimView.color.length - 1 
				- ((float)npc.npcCurSheng - 0.001f)/npc.npcSheng*AnimView.color.length 
				% AnimView.color.length)]);
		npchptxt.setText(hptxtstr);
		OutRec npchpRec = (OutRec)caozuoDialog.findViewById(R.id.npc_hp);
		npchpRec.baseBitmap = xuetiaobitmaps[0];
		npchpRec.progressBitmap = xuetiaobitmaps[1];
		npchpRec.flashBitmap = xuetiaobitmaps[2];
		npchpRec.mtype = 1;
		npchpRec.totalHight = screenHeight;
		// The bar is sized from the longer screen side, whatever the orientation.
		int size = MainActivity.width;
		if(MainActivity.hight>size)
			size = MainActivity.hight;
		npchpRec.RefreshExp((float)npc.npcCurSheng/npc.npcSheng, size,(int) AnimView.syscount);
		//出战
		final GMImageView npcchuzhanimg = (GMImageView)caozuoDialog.findViewById(R.id.npcchuzhanimg);
		// chuzhanBitmap[0] shows deployed and [1] shows not deployed. [2] and [3] are the normal
		// and pressed rank-up button.
		if(npc.npc_chuzhan!=true)
			npcchuzhanimg.setImageBitmap(chuzhanBitmap[1]);
		else
			npcchuzhanimg.setImageBitmap(chuzhanBitmap[0]);

		npcchuzhanimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) 
			{
				// Taps are debounced. While protectHeroDelay is above zero the tap is ignored, and
				// each accepted tap sets it to 60 (4*15).
				if(mAnimView.protectHeroDelay>0)
					return;
				else {
					mAnimView.protectHeroDelay = 4*15;
				}
				int waitime =0;
				// This waits at most 10 × 50ms = 500ms on the UI thread for protectHeroflag to
				// clear, then takes the flag anyway. Every exit after this point must set it back
				// to false.
				while(AnimView.protectHeroflag==true && waitime<10)
				{
					waitime ++;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				AnimView.protectHeroflag = true;
				// In this mode the tap takes the NPC out of the team. Only npclivetype 1 can be
				// moved to DNPC_T; any other type shows a toast and aborts.
				if(iswujiangyisuosrc==true)
				{
					NpcHero anpc = MainActivity.DNPC.get(npccaozuoid);
					if(anpc.npclivetype==1)
					{
						ToastUtils.show(SurfaceViewAcitvity.this, anpc.npcName+getString(R.string.npcdeleteteamstring));
						MainActivity.DNPC_T.add(anpc);
						MainActivity.DNPC.remove(npccaozuoid);
						((MainActivity) MainActivity.mMainContext).mSkill.refreshSkill();
						//刷新文件存储
						MainActivity.refreshMyDNPCLocal();
						MainActivity.oktosubmitinfo=true;
						// Index 1 is selected again only when more than one entry remains, so
						// DNPC.get(1) exists. Otherwise the operation panels are hidden.
						if(MainActivity.DNPC.size()>1)
						{
							iswujiangyisuosrc = true;
							NpcqiehuanView qiehuanview = 
									(NpcqiehuanView)caozuoDialog.findViewById(R.id.npcqiehuanview);
							//切换主角
							npccaozuoxianshiid = 0;
							npccaozuoid = 1;
							qiehuanview.invalidate();
							shownpccaozuotrue(npccaozuoid);
						}else{
							if(dnpcwindow!=null){
								dnpcwindow.dismiss();
							}
							//隐藏各种布局等
							RelativeLayout memsx = (RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
							RelativeLayout npcRat = (RelativeLayout) caozuoDialog.findViewById(R.id.npccaozuo);
							RelativeLayout zuocetubiao = (RelativeLayout) caozuoDialog.findViewById(R.id.zuocetubiao);

							LinearLayout uibacklin = (LinearLayout) caozuoDialog.findViewById(R.id.uibacklin);
							LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog.findViewById(R.id.npcxuanzelin);
							LinearLayout caozuonamelin = (LinearLayout) caozuoDialog.findViewById(R.id.caozuonamelin);

							caozuonamelin.setVisibility(View.GONE);
							npcxuanzelin.setVisibility(View.GONE);
							memsx.setVisibility(View.GONE);
							zuocetubiao.setVisibility(View.GONE);
							npcRat.setVisibility(View.GONE);
							uibacklin.setVisibility(View.GONE);
						}
					}else{
						ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr2);
						AnimView.protectHeroflag = false;
						return ;
					}
				}else{
					NpcHero anpc = MainActivity.DNPC.get(npccaozuoid);
					if(anpc.npc_chuzhan)
					{
						anpc.npc_chuzhan = false;
						npcchuzhanimg.setImageBitmap(chuzhanBitmap[1]);
					}else{
						// At most four NPCs can be deployed. Adding a fifth is refused.
						if(MainActivity.duiSeq.length>=4)
						{
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr);
							AnimView.protectHeroflag= false;
							return ;
						}
						anpc.npc_chuzhan = true;
						npcchuzhanimg.setImageBitmap(chuzhanBitmap[0]);      
					}
				}
				//临时查看出战顺序
				int[] newduilie;
				// The new order lists deployed NPCs in DNPC order, capped at four. For example,
				// flags on entries 0, 2, 3, 4 and 5 give [0,2,3,4]. realduilie trims the array to
				// the count actually found.
				if(MainActivity.DNPC.size()<4)
					newduilie = new int[MainActivity.DNPC.size()];
				else
					newduilie = new int[4];
				int curindex = 0;
				for(int i = 0;i<MainActivity.DNPC.size();i++)
				{
					if(MainActivity.DNPC.get(i).npc_chuzhan&&curindex<4)
					{
						newduilie[curindex] = i ;
						curindex ++;
					}
				}
				int[] realduilie = new int[curindex];
				for(int i = 0;i<curindex;i++)
				{
					realduilie[i] = newduilie[i];
				}
				mAnimView.changeDuiSeq(realduilie,false);
				mAnimView.initAnimation(SurfaceViewAcitvity.this);
				NpcqiehuanView qiehuanview = 
						(NpcqiehuanView)caozuoDialog.findViewById(R.id.npcqiehuanview);
				qiehuanview.invalidate();
				AnimView.protectHeroflag= false;
				return ;
			}
		});

		//升阶
		final GMImageView npcshengjiimg = (GMImageView)caozuoDialog.findViewById(R.id.npcshengjiimg);
		npcshengjiimg.setImageBitmap(chuzhanBitmap[2]);
		npcshengjiimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The pressed image shows for 300ms before the action runs.
				npcshengjiimg.setImageBitmap(chuzhanBitmap[3]);
				new Handler().postDelayed(new Runnable(){    
					public void run() {   
						npcshengjiimg.setImageBitmap(chuzhanBitmap[2]);	
						// An index inside the frame range means the rank-up animation is still
						// playing. -1 and the final value (the total frame count) both count as
						// idle.
						if(curwujiangqianghuaindex>=0 && curwujiangqianghuaindex<updateprocbitmapStr.length+updateprocbitmapjhStr.length)
						{
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.pleasewaitstr);
							return ;
						}
						NpcHero anpchero = MainActivity.DNPC.get(npccaozuoid);
						// Rank 4 is the highest. No further rank-up is offered.
						if(anpchero.npcRank==4)
						{
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.newconsistword14);
							return ;
						}
						// Rank-up needs npclivetype other than 0 and a target id in npc_upid.
						if(anpchero.npclivetype==0||anpchero.npc_upid==-1)
						{
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.newconsistword13);
							return ;
						}
						// The cost for rank r is 3r³+5r²+8r, plus r²·60·(1-exp/3600000) clamped at
						// 0. For r=2 and exp 1,800,000 this is 24+20+16+120 = 180 essence. Energy
						// is 280 per essence, so 50,400.
						int expjinghuanum = (int)((anpchero.npcRank*60
								*anpchero.npcRank*(1.0f-anpchero.npc_exp/3600000f)));
						if(expjinghuanum<0)
							expjinghuanum = 0;
						final int jinghuanum = anpchero.npcRank*3
								*anpchero.npcRank*anpchero.npcRank
								+anpchero.npcRank*5
								*anpchero.npcRank+anpchero.npcRank*8+expjinghuanum;
						final int nengliangnum = jinghuanum*280;
						View proviewreg =  
								(LayoutInflater.from(SurfaceViewAcitvity.this)).inflate(R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle = (TextView)proviewreg.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.newconsistword15));
						String jinjiestr = getString(R.string.newconsistword16)+"\n"+getString(R.string.item_nengliangjinghua)+" x"+jinghuanum+"\n"
								+getString(R.string.item_nengliang)+" x"+nengliangnum;
						TextView fubreqcontent = (TextView)proviewreg.findViewById(R.id.fubreqcontent);
						fubreqcontent.setText(jinjiestr);
						final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this, proviewreg);
						final GMImageView okimg = (GMImageView)fbdialog.findViewById(R.id.okimg);
						okimg.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if(tongyongInfoBitmap!=null)
									if(tongyongInfoBitmap[2]!=null){
										okimg.setImageBitmap(tongyongInfoBitmap[2]);
									}
								// The 200ms delay lets the pressed OK image show before the dialog
								// closes.
								new Handler().postDelayed(new Runnable(){    
									public void run() {   
										Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
										if(tongyongInfoBitmap!=null)
											if(tongyongInfoBitmap[1]!=null){
												okimg.setImageBitmap(tongyongInfoBitmap[1]);
											}
										if(fbdialog!=null)
											fbdialog.dismiss();
										//检测
										int curjinghuanumtotal = 0;
										// Essence is summed across every inventory stack with a
										// matching name. A stack whose num does not parse as an
										// integer adds nothing.
										for(int i = 0;i<MainActivity.myItem.size();i++)
										{
											PItem aitem = MainActivity.myItem.get(i);
											if(MainActivity.getNameById("p"+aitem.type).compareTo(getString(R.string.item_nengliangjinghua))==0)
											{
												try{
													curjinghuanumtotal += Integer.valueOf(aitem.num);
												}catch(NumberFormatException e){

												}
											}
										}
										if(curjinghuanumtotal<jinghuanum)
										{
											ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.item_nengliangjinghua)+getString(R.string.itembuzutips1));
											return ;
										}
										int curnengliangvalue = ((MainActivity) MainActivity.mMainContext).getcurnengliang();
										if(curnengliangvalue<nengliangnum)
										{
											ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.nengliangbuzutip));
											return ;
										}
										//开始减可升级
										String nengliangtype = (new StringBuilder()).append(((MainActivity) MainActivity.mMainContext).getIdByName(getString(R.string.item_nengliangjinghua)).charAt(1)).toString();
										// Essence is removed first. Energy is taken, and the NPC
										// changed, only if that deletion succeeds.
										if(((MainActivity) MainActivity.mMainContext).deleteFromBeiBao(nengliangtype, jinghuanum))
										{
											((MainActivity) MainActivity.mMainContext).
											refreshNengliangByadd(-nengliangnum);
											((MainActivity) MainActivity.mMainContext).WuPinZhengLi();
											((MainActivity) MainActivity.mMainContext).
											RefreshMyWuPinLocal();
											
											NpcHero anpchero = MainActivity.DNPC.get(npccaozuoid);
											// The NPC is replaced by a new NpcHero built from
											// npc_upid, keeping its npclivetype. Its old exp is
											// not carried over.
											NpcHero anewnpchero = new NpcHero(
													anpchero.npc_upid,
													anpchero.npclivetype, 1);
											MainActivity.DNPC.set(npccaozuoid, anewnpchero);
											//重画mAnimView
											mAnimView.initAnimation(SurfaceViewAcitvity.this);
											MainActivity.refreshMyDNPCLocal();
											AnimView.oktorefresh = true;
										
											// This plays the rank-up frames on a background
											// thread. Each frame takes at least 50ms, and the
											// previous frame bitmap is recycled before the new one
											// is published. Message 6040 asks resultHandler to
											// draw it. The last send, with the index equal to the
											// total, marks the end.
											Thread adonghuaThread = new Thread(){
												public void run(){
													double starttime = 0;
													double endtime = 0;
													Bitmap tpbitmap = null;
													int dec = 0;
													int i = 0;
													for (i = 0; i < updateprocbitmapStr.length+updateprocbitmapjhStr.length; i++) {
														curwujiangqianghuaindex = i;
														starttime = System.currentTimeMillis();

														if(i<updateprocbitmapStr.length){
															tpbitmap = getImageFromAssert(SurfaceViewAcitvity.this,updateprocbitmapStr[i],1);
														}else{
															tpbitmap = getImageFromAssert(SurfaceViewAcitvity.this,updateprocbitmapjhStr[i-updateprocbitmapStr.length],1);
														}
														endtime = System.currentTimeMillis();
														dec = (int) (endtime-starttime);
														if(dec<50){
															try {
																Thread.sleep(50-dec);
															} catch (InterruptedException e1) {
																e1.printStackTrace();
															}
														}
														if(wujiangshengjiBitmap!=null&&!wujiangshengjiBitmap.isRecycled()){
															wujiangshengjiBitmap.recycle();
															wujiangshengjiBitmap = null;
														}
														wujiangshengjiBitmap = tpbitmap;
														resultHandler.sendEmptyMessage(6040 );
													}
													try {
														Thread.sleep(50);
													} catch (InterruptedException e1) {
														e1.printStackTrace();
													}
													curwujiangqianghuaindex = i;
													resultHandler.sendEmptyMessage(6040 );
												}
											};
											adonghuaThread.start();
										}
									}
								}, 200);
							}
						});
						final GMImageView cancelimg = (GMImageView)fbdialog.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if(tongyongInfoBitmap!=null)
									if(tongyongInfoBitmap[4]!=null){
										cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
									}
								// The pressed cancel image shows for 300ms, then the dialog closes
								// without any change.
								new Handler().postDelayed(new Runnable(){    
									public void run() {   
										if(fbdialog!=null)
											fbdialog.dismiss();
									}
								}, 300);
							}
						});
					}
				}, 300);
			}
		});
	}

		public void refreshViewofDNPC(final ArrayList<NpcHero> aDNPC,final View convertView,final int dnpcindex)
		{
	    	final NpcHero ahero = aDNPC.get(dnpcindex) ;
	    	
			// Only one head bitmap is kept; the old one is recycled before its replacement is
			// loaded.
			if(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap!=null)
			{
				((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap.recycle()  ;
				((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap=null ;
			} 
			((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap = 
					((MainActivity)MainActivity.mMainContext).getImageFromAssert(this, "/assets/task/"+ahero.npcHead+".png", 1) ;
			
			GMImageView dnpcheadimg = (GMImageView)convertView.findViewById(R.id.dnpcheadimg) ;
			if(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap!=null)
				dnpcheadimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap) ;
			else
				dnpcheadimg.setImageBitmap(MainActivity.Bitmapdefault) ;
			
			GMImageView dnpcwuqiimg = (GMImageView)convertView.findViewById(R.id.dnpcwuqiimg) ;
			Bitmap abitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+ahero.wuQiId) ;
			if(abitmap!=null)
				dnpcwuqiimg.setImageBitmap(abitmap) ;
			else
				dnpcwuqiimg.setImageBitmap(MainActivity.Bitmapdefault) ;
			
			TextView dnpcwuqitxt = (TextView)convertView.findViewById(R.id.dnpcwuqitxt) ;
			// Only the first character of the level string is used, as a digit: "3" shows "+3". An
			// empty string throws.
			dnpcwuqitxt.setText(MainActivity.getNameById("p"+ahero.wuQiId)+" +"+(ahero.wuQiLevel.charAt(0)-'0')) ;
			
			GMImageView dnpchujiaimg = (GMImageView)convertView.findViewById(R.id.dnpchujiaimg) ;
			Bitmap ahjbitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+ahero.huJiaId) ;
			if(ahjbitmap!=null)
				dnpchujiaimg.setImageBitmap(ahjbitmap) ;
			else
				dnpchujiaimg.setImageBitmap(MainActivity.Bitmapdefault) ;

			TextView dnpchujiatxt = (TextView)convertView.findViewById(R.id.dnpchujiatxt) ;
			dnpchujiatxt.setText(MainActivity.getNameById("p"+ahero.huJiaId)+" +"+(ahero.huJiaLevel.charAt(0)-'0')) ;
			
			TextView member_gongji = (TextView)convertView.findViewById(R.id.gongjishuxingvalue) ;
			member_gongji.setText(getString(R.string.equipshuxing1).replace('+', ':')+ahero.npcGong) ;
			
			TextView member_gongji1 = (TextView)convertView.findViewById(R.id.fangyushuxingvalue) ;
			member_gongji1.setText(getString(R.string.equipshuxing2).replace('+', ':')+ahero.npcFang) ;
			TextView member_gongji2 = (TextView)convertView.findViewById(R.id.shengmingshuxingvalue) ;
			member_gongji2.setText(getString(R.string.equipshuxing3).replace('+', ':')+ahero.npcSheng) ;
			
			TextView member_gongji3 = (TextView)convertView.findViewById(R.id.shanbishuxingvalue) ;
			member_gongji3.setText(getString(R.string.equipshuxing4).replace('+', ':')+ahero.npcShan) ;
			TextView member_gongji4 = (TextView)convertView.findViewById(R.id.mingzhongshuxingvalue) ;
			member_gongji4.setText(getString(R.string.equipshuxing5).replace('+', ':')+ahero.npcMing) ;
			TextView member_gongji5 = (TextView)convertView.findViewById(R.id.baojishuxingvalue) ;
			member_gongji5.setText(getString(R.string.equipshuxing6).replace('+', ':')+ahero.npcBao) ;
			
			TextView leveltxt = (TextView)convertView.findViewById(R.id.leveltxt) ;
			ExpRec npcexprec = (ExpRec)convertView.findViewById(R.id.npc_exprec) ;
			int[] expresult = MainActivity.getLevelFromExp(ahero.npc_exp) ;
			leveltxt.setText("LV."+expresult[0]) ;
			// The second value is scaled by 1/100, so 45 becomes 0.45.
			npcexprec.RefreshExp(expresult[1]/100f, screenWidth) ;
			
			ImageView npclivetypeimg = (ImageView)convertView.findViewById(R.id.npclivetypeimg);
			if(ahero.npclivetype==0)
				npclivetypeimg.setImageResource(R.drawable.icon) ;
			else
				npclivetypeimg.setImageResource(R.drawable.child_love) ;
			
			TextView npccurindextxt = (TextView)convertView.findViewById(R.id.npccurindextxt) ;
			// With isshowzhulinpc, entry 0 is not counted: index 2 of five entries reads "2/4",
			// otherwise "3/5".
			if(isshowzhulinpc)
				npccurindextxt.setText(String.valueOf(dnpcindex)+"/"+(aDNPC.size()-1)) ;
			else
				npccurindextxt.setText(String.valueOf(dnpcindex+1)+"/"+aDNPC.size()) ;
			
			TextView dnpcdjnametxt = (TextView)convertView.findViewById(R.id.dnpcdjnametxt) ;
			dnpcdjnametxt.setText(ahero.npcName) ;
			
			GMImageView dnpchuizhangimg = (GMImageView)convertView.findViewById(R.id.dnpchuizhangimg) ;
			
			if(huizhangBitmaps!=null)
			{
				// An out-of-range rank or a missing badge leaves the image that was already set on
				// this reused view.
				if(ahero.npcRank-1>=0 && ahero.npcRank-1<huizhangBitmaps.length && huizhangBitmaps[ahero.npcRank-1]!=null )
					dnpchuizhangimg.setImageBitmap(huizhangBitmaps[ahero.npcRank-1]) ;
			}
			LinearLayout giftlayout = (LinearLayout)convertView.findViewById(R.id.giftlayout) ;
			
			if(ahero.mGift!=null && ahero.mGift.gifts!=null)
			{
				giftlayout.setVisibility(View.VISIBLE) ;
				int[] gifts = ahero.mGift.gifts ;
				
				// Exactly five slots, matching the three id arrays; gifts beyond the fifth are not
				// shown, and unused slots are hidden.
				for(int p=0;p<5;p++)
				{
					RelativeLayout giftrelative = (RelativeLayout)convertView.findViewById(gift_relativeid[p]) ;
					if(p<gifts.length)
					{
						giftrelative.setVisibility(View.VISIBLE) ;
						GMImageView giftimg = (GMImageView)convertView.findViewById(gift_imgviewid[p]) ;
						TextView gifttxt = (TextView)convertView.findViewById(gift_txtid[p]);
						
						// each icon covers three consecutive gift ids, one per level
						int iconindex = (gifts[p]-1)/3 ;
						// Example: gift id 5 gives icon 1 at level 2. Gift id 0 gives icon 0 at
						// level 0, because Java's % keeps the sign of -1.
						int giftlevel = (gifts[p]-1)%3+1  ;
						// Ids past the icon table leave this slot's earlier image and text in
						// place.
						if(iconindex<gift_iconid.length)
						{
							if(gifticonBitmaps[iconindex]!=null && !gifticonBitmaps[iconindex].isRecycled())
								giftimg.setImageBitmap(gifticonBitmaps[iconindex]) ;
							gifttxt.setText("Lv."+giftlevel);
						}
					}
					else
					{
						giftrelative.setVisibility(View.GONE) ;
					}
				}
				
				giftlayout.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0) 
					{
						// The popup is built once and reused on later clicks.
						if(giftdetailwindow==null)
						{
				    		//引入窗口配置文件
				    		LayoutInflater inflater= (LayoutInflater)SurfaceViewAcitvity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				    		View convertView =inflater.inflate(R.layout.popwindow_lastread, null);
				    		giftdetailwindow = new PopupWindow(convertView, 
				    	    		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						}
							
						View convertView = giftdetailwindow.getContentView() ;
						TextView poptitle = (TextView)convertView.findViewById(R.id.pop_titletxt) ;
						poptitle.setText(getString(R.string.giftpoptitle)) ;
						 
						// The adapter is bound to the list only once; later clicks refresh its
						// data.
						if(mgiftadapter ==null)
						{
							mgiftadapter = new GiftDetailAdapter(SurfaceViewAcitvity.this,ahero.mGift.gifts) ;
							ListView giftlist = (ListView)convertView.findViewById(R.id.lastreadlist) ;
							giftlist.setAdapter(mgiftadapter) ;
						}
						else
							mgiftadapter.refreshContent(ahero.mGift.gifts) ;
						 
						giftdetailwindow.setFocusable(true);
						giftdetailwindow.setOutsideTouchable(true) ;
						
						  ColorDrawable cd = MainActivity.toumingcolor;  
						
						  giftdetailwindow.setBackgroundDrawable(cd);
						  giftdetailwindow.setAnimationStyle(R.style.PopupAnimation);
						  // caozuoDialog must already exist; the popup is anchored under its NPC
						  // image.
						  ImageView gamestartimg = (ImageView)caozuoDialog.findViewById(R.id.caozuo_npcimg) ;

						  giftdetailwindow.showAsDropDown(gamestartimg);
						  giftdetailwindow.update();
					
					}
					
				});
			}
			else
			{
				giftlayout.setVisibility(View.GONE) ;
			}
			ImageView chuzhanimg = (ImageView)convertView.findViewById(R.id.chuzhanimg);
			chuzhanimg.setImageBitmap(chuzhanBitmap[0]) ;
			
			
			chuzhanimg.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0) 
				{
					
					// Taps are ignored while protectHeroDelay is above zero, and for a hero who
					// is not on the bench (one of the team's own); setting it to 60 right away
					// keeps a second tap from adding the same hero twice.
					if(mAnimView.protectHeroDelay<=0 && MainActivity.DNPC_T.contains(ahero))
					{
						mAnimView.protectHeroDelay = 60 ;
						 // wait briefly for the animation thread to release the hero list
						 int waitime = 0  ;
						 // Waits at most 20 × 25 ms = 500 ms for protectHeroflag to clear, then
						 // takes the flag anyway; the sleeps run inside the click handler.
						 while(AnimView.protectHeroflag && waitime<20)
						 {
							 waitime++ ;
							 try
							 {
								 Thread.sleep(25); 
							 }
							 catch(InterruptedException e)
							 {
								 e.printStackTrace() ;
							 }
						 }
						
						 // Every exit path below must reset protectHeroflag to false, as the
						 // branches at 288 and 294 do.
						 AnimView.protectHeroflag=true ;
			
						 // The team holds at most eight heroes; a full team only shows a toast.
						 if(MainActivity.DNPC.size()<8)
						 {
							 ToastUtils.show(SurfaceViewAcitvity.this, ahero.npcName + getString(R.string.npcaddteamstring)) ;
							 // A recruited hero joins with npc_chuzhan false, so it never enters
							 // the lineup built below.
							 ahero.npc_chuzhan=false ;
							 MainActivity.DNPC.add(ahero) ;
							 ((MainActivity)MainActivity.mMainContext).mSkill.refreshSkill() ;
							 // Only a hero still on the bench (DNPC_T) is recruited, and he
							 // leaves it by himself, wherever he stands in it now.
							 MainActivity.DNPC_T.remove(ahero);
							 MainActivity.refreshMyDNPCLocal() ;
							 MainActivity.oktosubmitinfo=true;
							 int[] newduilie = null ;
							 // The lineup has at most four slots, so the buffer is sized
							 // min(DNPC.size(), 4).
							 if(MainActivity.DNPC.size()<4)
								 newduilie = new int[MainActivity.DNPC.size()] ;
							 else 
								 newduilie = new int[4] ;
								 
								 int curindex = 0 ;
								 for(int i=0;i<MainActivity.DNPC.size();i++)
								 {
									 // Collects, in list order, the indexes of the first four
									 // heroes marked npc_chuzhan, e.g. flags at 0, 2 and 5 give
									 // [0, 2, 5].
									 if(MainActivity.DNPC.get(i).npc_chuzhan && curindex<4)
									 {
										 newduilie[curindex] = i;
										curindex++ ;
									 }
								 }
								 
								 // Trimmed copy, so changeDuiSeq gets exactly curindex entries
								 // with no trailing zeros.
								 int[] realduilie = new int[curindex] ;
								 for(int j=0;j<curindex;j++)
									 realduilie[j] = newduilie[j] ;
								 
								 mAnimView.changeDuiSeq(realduilie,false) ;
								 mAnimView.initAnimation(SurfaceViewAcitvity.this) ;

								 
								 // If more heroes wait, the window is redrawn anchored under
								 // gameDialog's poploc; otherwise it closes.
								 if(MainActivity.DNPC_T.size()>0)
								 {
									 iswujiangyisuosrc = true;
									 showDNPC(false) ;
								 }
								 else if(dnpcwindow!=null)
								 {
									 dnpcwindow.dismiss() ;
								 }
								 AnimView.protectHeroflag = false ;
								 
						 }
						 else
						 {
							 ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr1) ;
							 AnimView.protectHeroflag = false ;
						 }
			
				 } 
				}
			}  ) ;
			
			
		}
		public void showDNPCWindow(final ArrayList<NpcHero> aDNPC,final int dnpcindex)
		{

			// An out-of-range index does nothing.
			if(dnpcindex>=0  && dnpcindex<aDNPC.size())
			{
				if(dnpcwindow==null)
				{
		    		//引入窗口配置文件
		    		LayoutInflater inflater= (LayoutInflater)SurfaceViewAcitvity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		    		View convertView =inflater.inflate(R.layout.popwindow_dnpcdetail, null);
		    		dnpcwindow = new PopupWindow(convertView,
		    	    		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
				}
			
				View convertView = dnpcwindow.getContentView() ;
		    
				refreshViewofDNPC(aDNPC, convertView, dnpcindex) ;

				dnpcwindow.setFocusable(true);
				dnpcwindow.setOutsideTouchable(true) ;
				
				  ColorDrawable cd = MainActivity.toumingcolor;  
				
				  dnpcwindow.setBackgroundDrawable(cd);
				  dnpcwindow.setAnimationStyle(R.style.PopupAnimation);
				  // The window sits under the bag icon unless the list is being reshown after a
				  // recruit or isshowzhulinpc is false; then it sits under gameDialog's poploc.
				  if(isshowzhulinpc)
				  {
					  if(!iswujiangyisuosrc){
						  ImageView gamestartimg = (ImageView)caozuoDialog.findViewById(R.id.caozuo_bagimg) ;
						  dnpcwindow.showAsDropDown(gamestartimg);
					  }
					  else
					  {
							GMImageView button_member_jiebang = (GMImageView)gameDialog.findViewById(R.id.poploc) ;
							dnpcwindow.showAsDropDown(button_member_jiebang);						  
					  }
				  }
				  else
				  {
						GMImageView button_member_jiebang = (GMImageView)gameDialog.findViewById(R.id.poploc) ;
						dnpcwindow.showAsDropDown(button_member_jiebang);
				  }
				  dnpcwindow.update();
				  // The detector is built once, but the touch listener is set again on every call.
				  if(mGestureNPC==null)
				  {
					  mGestureNPC=new GestureDetector(getApplicationContext(),
							 new DNPCGestureListener());	   
				  }
				  convertView.setOnTouchListener(new OnTouchListener()
				  {

				     @Override
				     public boolean onTouch(View arg0, MotionEvent arg1) 
				     {
				    	 return mGestureNPC.onTouchEvent(arg1);
				     }
				  }	);  
			}
			
		}

	/**
	 * 显示新手引导
	 */
	public void ShowyindaoMLF(char id, float jtx, float jty,
			RectF adismissrect) {
		// When guides are off, nothing runs, including the message below.
		if (MainActivity.xinshouyindaoflag == false) {
			return; // 引导没开启不显示直接退出
		}
		 
		final int width = AnimView.mScreenWidth;
		final int hight = AnimView.mScreenHeight;

			if (yindaoDialog == null) {
				yindaoDialog = new Dialog(this, R.style.MyAboutDialog);
				LayoutInflater inflater = LayoutInflater.from(this);
				View logviewreg1 = inflater.inflate(R.layout.yindaolayout, null);
				yindaoDialog.setContentView(logviewreg1);
				WindowManager.LayoutParams params = yindaoDialog.getWindow()
						.getAttributes();
				params.width=ToolUtil.getWidth(this);
				params.height=ToolUtil.getHeight(this);
				yindaoDialog.getWindow().setAttributes(params);
			}

			// The dialog is built once and reused, but each call releases the previous Guide's
			// bitmaps before making a new one.
			if (mGuide != null) {
				mGuide.DestroyBitmap();

				mGuide = null;
			}
			mGuide = new Guide(this, width, hight, id);

			if(id=='c'){//特殊处理：手势沿点击区域的竖直中线移动
				// For 'c' the hand moves straight down the vertical centre line of the tap area,
				// stored as screen fractions. For example, left 100 and right 300 on a 1000 px
				// wide screen give 200/1000 = 0.2 for both start and end X.
				mGuide.starthandX=(adismissrect.left+adismissrect.right)/2f/AnimView.mScreenWidth;
				mGuide.endhandX=mGuide.starthandX;
				mGuide.starthandY=(adismissrect.top)/AnimView.mScreenHeight;
				mGuide.endhandY=(adismissrect.bottom)/AnimView.mScreenHeight;
			}
			
			// Passing 0,0 keeps the Guide's default arrow offsets, so the arrow can never be
			// placed at the exact origin this way.
			if (jtx != 0 || jty != 0) {// 箭头偏移量不为0，就替换默认的
				mGuide.JTOffsetX = jtx;
				mGuide.JTOffsetY = jty;
				// A 180-degree arrow is drawn from its other corner, so the offset moves back by
				// the bitmap size as a screen fraction. For example, a 50 px bitmap on a 1000 px
				// width subtracts 0.05.
				if (mGuide.jiantoudegree == 180) {// 箭头旋转180修改偏移量
					mGuide.JTOffsetX -= (float)mGuide.jiantouBitmap.getWidth() / width;
					mGuide.JTOffsetY -= (float)mGuide.jiantouBitmap.getHeight() / hight;
				}
			}

			mGuide.dissmissRect=adismissrect;//只要赋值
			// With no tap area the text tap view is hidden, and a tap anywhere dismisses the
			// guide.
			if(mGuide.dissmissRect==null){//设置文字点击区域
				((ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview)).setVisibility(View.GONE);
			}else{
				ZhiShiView zhishiview= (ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview);
				zhishiview.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) zhishiview.getLayoutParams();
				aLayoutParamsg.setMargins((int)mGuide.dissmissRect.left, (int)mGuide.dissmissRect.top, 0, 0); // 设置边界
				aLayoutParamsg.width= (int)(mGuide.dissmissRect.right-mGuide.dissmissRect.left);
				aLayoutParamsg.height=(int)(mGuide.dissmissRect.bottom-mGuide.dissmissRect.top);
				zhishiview.setLayoutParams(aLayoutParamsg);
			}
			
		    // A value of -1 in all four hand coordinates means no hand gesture, so the hand view
		    // is hidden.
		    if(mGuide.starthandX==-1 && mGuide.starthandY==-1 && mGuide.endhandX==-1 && mGuide.endhandY==-1){
		    	HandZhiShiView handzhishiview=(HandZhiShiView) yindaoDialog.findViewById(R.id.handzhishiview);
		    	handzhishiview.isvisible=false;
		    	handzhishiview.setVisibility(View.GONE);
		    }else{
				HandZhiShiView handzhishiview=(HandZhiShiView) yindaoDialog.findViewById(R.id.handzhishiview);
				handzhishiview.setVisibility(View.VISIBLE);
				handzhishiview.isvisible=true;
				handzhishiview.curposition=null;
				
				// The hand view must hold the whole path plus 1.5 times the hand bitmap, so the
				// bitmap stays inside at both ends.
				int totalzhidaowidth=(int) (((MainActivity)MainActivity.mMainContext).yindaohandBitmap.getWidth()*1.5f+AppView.totalWidth*Math.abs(mGuide.endhandX-mGuide.starthandX));
				int totalzhidaohight=(int)(((MainActivity)MainActivity.mMainContext).yindaohandBitmap.getHeight()*1.5f+AppView.totalHight*Math.abs(mGuide.endhandY-mGuide.starthandY));
				float minx=mGuide.starthandX;
				// Speed is the travel distance in pixels divided by 25, so the hand crosses its
				// path in 25 steps. For example, 0.5 of a 1000 px screen gives 500/25 = 20 px per
				// step. The sign flips when the end lies before the start, so the view's margin is
				// set at the smaller corner.
				handzhishiview.v_x=(int)(AnimView.mScreenWidth*Math.abs(mGuide.endhandX-mGuide.starthandX))/25f;
				if(mGuide.endhandX<minx){
					minx=mGuide.endhandX;
					handzhishiview.v_x=-handzhishiview.v_x;
				}
				float miny=mGuide.starthandY;
				handzhishiview.v_y=(int)(AnimView.mScreenHeight*Math.abs(mGuide.endhandY-mGuide.starthandY))/25f;
				if(mGuide.endhandY<miny){
					miny=mGuide.endhandY;
					handzhishiview.v_y=-handzhishiview.v_y;
				}
				
				LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) handzhishiview.getLayoutParams();
				aLayoutParamsg.setMargins((int)(AnimView.mScreenWidth*minx), (int)(AnimView.mScreenHeight*miny), 0, 0); // 设置边界
				aLayoutParamsg.width= totalzhidaowidth;
				aLayoutParamsg.height=totalzhidaohight;
				handzhishiview.setLayoutParams(aLayoutParamsg);
			}
		

			// 显示箭头
			GMImageView jiantouimg = (GMImageView) yindaoDialog
					.findViewById(R.id.guidejiantou);
			LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) jiantouimg
					.getLayoutParams();
			aLayoutParamsg.setMargins((int) (width * mGuide.JTOffsetX),
					(int) (hight * mGuide.JTOffsetY), 0, 0); // 设置边界
			jiantouimg.setLayoutParams(aLayoutParamsg);

			// 显示文字
			TextView guidetxt = (TextView) yindaoDialog
					.findViewById(R.id.guidetxt);
			LinearLayout.LayoutParams cLayoutParamsg = (LinearLayout.LayoutParams) guidetxt
					.getLayoutParams();
			cLayoutParamsg.setMargins((int) (width * mGuide.WZOffsetX),
					(int) (hight * mGuide.WZOffsetY), 0, 0);
			guidetxt.setLayoutParams(cLayoutParamsg);
			guidetxt.setTextColor(mGuide.guidetxtcolor);
			guidetxt.setText(mGuide.guidestr);

			// 控制功能单元
			RelativeLayout userguider = (RelativeLayout) yindaoDialog
					.findViewById(R.id.userguide);

			if (userguider.getVisibility() != View.VISIBLE) {
				userguider.setVisibility(View.VISIBLE);
			}

			// The listener is replaced on every call and always consumes the touch.
			userguider.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, final MotionEvent e1) {
					if (e1.getAction() == MotionEvent.ACTION_UP) {
						if (!yindaoDialog.isShowing()) {

						} else {
							// 事件对象在分发后会被回收，先记下坐标
							final float upX = e1.getX();
							final float upY = e1.getY();

							// The tap is judged 500 ms after the finger lifts. mGuide is read at
							// that moment, so a guide replaced in the meantime is judged by its
							// own tap area.
							new Handler().postDelayed(new Runnable() {
								public void run() {

									boolean isoktodissmiss=false;
									//消失判定规则
									if(mGuide==null || mGuide.dissmissRect==null)//没有设置，点击任意地方都可以消失
										isoktodissmiss=true;
									else{//有设置区域，判定是否点在区域上
										// Both bounds are inclusive, and the rect is in the same
										// pixels as the touch coordinates.
										if(upX>=mGuide.dissmissRect.left && upX<=mGuide.dissmissRect.right 
												&& upY>=mGuide.dissmissRect.top && upY<=mGuide.dissmissRect.bottom){
											isoktodissmiss=true;
										}
									}
									
									if(isoktodissmiss){
										
										yindaoDialog.dismiss();
										((ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview)).ispause=true;
										// ------------------教程判定：显示分解功能引导------------------
										if((MainActivity.cur_Head.indexOf((int)'F')==-1)&&(MainActivity.cur_Head.indexOf((int)'E')!=-1)){//没有完成功能教程,且完成分解
											new Handler().postDelayed(new Runnable() { 
												public void run() {
													int totalWidth = AnimView.mScreenWidth;
													int totalHight = AnimView.mScreenHeight;
													// The F tap area spans 0.95w..w horizontally and
													// (0.2h - 0.04w)..0.2h vertically. On a 1000x600
													// screen that is 950,80 to 1000,120, with the arrow
													// Y at 0.2 - 40/600 ≈ 0.133.
													ShowyindaoMLF('F', 0.95f, 0.2f
															- totalWidth * 0.04f
															/ totalHight,new RectF(totalWidth * 0.95f, totalHight * 0.2f - totalWidth * 0.04f, totalWidth , totalHight * 0.2f));
												}
											}, 200);
										}
										
										
										// ------------------教程判定：显示法阵功能引导------------------
										if((MainActivity.cur_Head.indexOf((int)'G')==-1)&&(MainActivity.cur_Head.indexOf((int)'F')!=-1)){//没有完成法阵教程,且完成功能
											new Handler().postDelayed(new Runnable() { 
												public void run() {
													int totalWidth = AnimView.mScreenWidth;
													int totalHight = AnimView.mScreenHeight;
													ShowyindaoMLF('G', 0.124f, 0.6759f,new RectF(totalWidth * 0.124f, totalHight * 0.6759f, totalWidth * 0.124f+AnimView.scalerate*150, totalHight * 0.6759f+AnimView.scalerate*150));
												}
											}, 200);
										}
										
										// ------------------教程判定：显示仓库功能引导------------------
										if((MainActivity.cur_Head.indexOf((int)'H')==-1)&&(MainActivity.cur_Head.indexOf((int)'G')!=-1)){//没有完成仓库教程,且完成法阵教程
											new Handler().postDelayed(new Runnable() { 
												public void run() {
													int totalWidth = AnimView.mScreenWidth;
													int totalHight = AnimView.mScreenHeight;
													ShowyindaoMLF('H', 0.7802f, 0.7333f,new RectF(totalWidth * 0.7802f, totalHight * 0.7333f, totalWidth * 0.7802f+AnimView.scalerate*100, totalHight * 0.7333f+AnimView.scalerate*100));
												}
											}, 200);
										}
										
										
									}
									
								}
							}, 500L);

						}

					}
					return true;
				}
			});

			// The id is added to cur_Head once, when the guide is first shown rather than when it
			// is dismissed. A call made while the dialog is already showing records nothing.
			if (!yindaoDialog.isShowing()) {
				String ahead=MainActivity.cur_Head;
				if (ahead.indexOf((int) id) == -1) {
					MainActivity.cur_Head += id;
				}

				if ((id == 'C') || (id == 'D') || (id == 'H')) { // 完成 C 后进入属性面板代表学习完技能了,
																	// D 也是，
					MainActivity.headoktorefresh = true;
				}

				yindaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});

				yindaoDialog.show();
				ZhiShiView zhishiview=(ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview);
				zhishiview.ispause=false;
			}

			// This message is sent on every call, even if the dialog was already showing.
			Message amsg = resultHandler.obtainMessage(5529);
			amsg.arg1 = 0;
			 resultHandler.sendMessage(amsg);

	}
	// The outworld plays MainActivity's background music: it is paused while the app is hidden and
	// started again on return.
	private boolean bgmpausedbyhide = false;
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (((MainActivity) MainActivity.mMainContext).mMediaPlayer.isPlaying()) {
				((MainActivity) MainActivity.mMainContext).mMediaPlayer.pause();
				bgmpausedbyhide = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (bgmpausedbyhide) {
			bgmpausedbyhide = false;
			try {
				((MainActivity) MainActivity.mMainContext).mMediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onDestroy() {
		if (mHelper != null)
			mHelper.dispose();

		//游戏礼包对话框销毁
		if (gameDialog != null) {
			if (gameDialog.isShowing()) {
				gameDialog.dismiss();
			}
			gameDialog = null;
		}
		//加载过程对话框销毁
		if (loadProgDialog != null) {
			if (loadProgDialog.isShowing()) {
				loadProgDialog.dismiss();
			}
			loadProgDialog = null;
		}
		
		// Dialogs are dismissed before the activity goes away, to avoid leaking their windows.
		if (yindaoDialog != null) {
			if (yindaoDialog.isShowing()) {
				yindaoDialog.dismiss();
			}
			yindaoDialog = null;
		}

		// 操作公告删除
		if (caozuoDialog != null) {
			if (caozuoDialog.isShowing()) {
				caozuoDialog.dismiss();
			}

			// 释放图片
			MImageView mimg = (MImageView) caozuoDialog
					.findViewById(R.id.outheadimg);
			mimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置控制中心按钮位图
			GMImageView caozuo_configimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_configimg);
			caozuo_configimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置背包按钮位图
			GMImageView beibaoopenimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_bagimg);
			beibaoopenimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置技能按钮位图
			GMImageView caozuo_skillimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_skillimg);
			caozuo_skillimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置信息按钮位图
			GMImageView caozuo_infoimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_infoimg);
			caozuo_infoimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置同伴按钮位图
			GMImageView caozuo_npcimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_npcimg);
			caozuo_npcimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置图鉴按钮位图
			GMImageView caozuo_tujianimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_tujianimg);
			caozuo_tujianimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置关卡按钮位图
			GMImageView caozuo_guankaimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_guankaimg);
			caozuo_guankaimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置任务按钮位图
			GMImageView caozuo_renwuimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_renwuimg);
			caozuo_renwuimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置邮件按钮位图
			GMImageView caozuo_youjianimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_youjianimg);
			caozuo_youjianimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置好友系统按钮位图
			GMImageView caozuo_haoyouimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_haoyouimg);
			caozuo_haoyouimg.setImageBitmap(MainActivity.Bitmapdefault);

			// 回收
			if (caozuoIconBitmaps != null) {
				for (int i = 0; i < caozuoIconBitmaps.length; i++) {
					if ((caozuoIconBitmaps[i] != null)
							&& (!caozuoIconBitmaps[i].isRecycled())) {
						caozuoIconBitmaps[i].recycle();
					}
					caozuoIconBitmaps[i] = null;
				}
				caozuoIconBitmaps = null;
			}

			// 销毁
			caozuoDialog = null;

		}
		
		super.onDestroy();
	}

    // Game-screen activity that holds the UI bitmaps and dialogs; ExitToMain releases them when
    // leaving.
	/**退出游戏*/
	public void ExitToMain() {
		// mIsRunning is cleared before destroyBitmaps. A loop that checks the flag can then stop
		// before it reaches freed bitmaps.
		if (mAnimView != null) {
			mAnimView.mIsRunning = false;
			mAnimView.destroyBitmaps();
		}
		if (generalUIback != null) {
			generalUIback.recycle();
			generalUIback = null;
		}

		if (zuocetubiaoimgBitmap != null) {
			zuocetubiaoimgBitmap.recycle();
			zuocetubiaoimgBitmap = null;
		}
		// This loop and the next two call recycle() without a null check, so every slot must
		// already hold a bitmap when this method runs.
		if (zuocetubiaoanBtm != null) {
			for (int i = 0; i < zuocetubiaoanBtm.length; i++) {
				zuocetubiaoanBtm[i].recycle();
				zuocetubiaoanBtm[i] = null;
			}
		}
		if (zuocetubiaoLiangBtm != null) {
			for (int i = 0; i < zuocetubiaoLiangBtm.length; i++) {
				zuocetubiaoLiangBtm[i].recycle();
				zuocetubiaoLiangBtm[i] = null;
			}
		}
		// The isRecycled() guard makes a repeated call harmless for these slots.
		if (shuxingtubiaoBit != null) {
			for (int i = 0; i < shuxingtubiaoBit.length; i++) {
				if (shuxingtubiaoBit[i] != null
						&& !shuxingtubiaoBit[i].isRecycled()) {
					shuxingtubiaoBit[i].recycle();
					shuxingtubiaoBit[i] = null;
				}
			}
		}
		if (huizhangBitmaps != null) {
			for (int i = 0; i < huizhangBitmaps.length; i++) {
				huizhangBitmaps[i].recycle();
				huizhangBitmaps[i] = null;
			}
			// The array is also nulled, so the null check above skips it if this method is called
			// again.
			huizhangBitmaps = null;
		}
		for (int i = 0; i < tujianBitmap.length; i++) {
			if (tujianBitmap[i] != null && !tujianBitmap[i].isRecycled()) {
				tujianBitmap[i].recycle();
				tujianBitmap[i] = null;
			}
		}

		for (int i = 0; i < chuzhanBitmap.length; i++) {
			if (chuzhanBitmap[i] != null && !chuzhanBitmap[i].isRecycled()) {
				chuzhanBitmap[i].recycle();
				chuzhanBitmap[i] = null;
			}
		}
		for (int i = 0; i < uibackBitmap.length; i++) {
			if (uibackBitmap[i] != null && !uibackBitmap[i].isRecycled()) {
				uibackBitmap[i].recycle();
				uibackBitmap[i] = null;
			}
		}
		for (int i = 0; i < shezhiBit.length; i++) {
			if (shezhiBit[i] != null && !shezhiBit[i].isRecycled()) {
				shezhiBit[i].recycle();
				shezhiBit[i] = null;
			}
		}

		if (duihuakuangbitmap != null) {
			duihuakuangbitmap.recycle();
			duihuakuangbitmap = null;
		}

		if (leftpersonBitmap != null) {
			leftpersonBitmap.recycle();
			leftpersonBitmap = null;
		}

		if (rightpersonBitmap != null) {
			rightpersonBitmap.recycle();
			rightpersonBitmap = null;
		}
		if (leftpersonheadBitmap != null) {
			leftpersonheadBitmap.recycle();
			leftpersonheadBitmap = null;
		}

		if (rightpersonheadBitmap != null) {
			rightpersonheadBitmap.recycle();
			rightpersonheadBitmap = null;
		}

		if (tongxinBitmap != null) {
			for (int i = 0; i < tongxinBitmap.length; i++) {
				if (tongxinBitmap[i] != null && !tongxinBitmap[i].isRecycled()) {
					tongxinBitmap[i].recycle();
					tongxinBitmap[i] = null;
				}
			}
		}
		if (gifticonBitmaps != null) {
			for (int i = 0; i < gifticonBitmaps.length; i++) {
				if (gifticonBitmaps[i] != null && !gifticonBitmaps[i].isRecycled()) {
					gifticonBitmaps[i].recycle();
					gifticonBitmaps[i] = null;
				}
			}
		}
		if (renwuBit != null && !renwuBit.isRecycled()) {
			renwuBit.recycle();
			renwuBit = null;
		}
		if (chongzhiimgBit != null && !chongzhiimgBit.isRecycled()) {
			chongzhiimgBit.recycle();
			chongzhiimgBit = null;
		}

		for (int i = 0; i < nengliangBit.length; i++) {
			if (nengliangBit[i] != null && !nengliangBit[i].isRecycled()) {
				nengliangBit[i].recycle();
				nengliangBit[i] = null;
			}
		}

		if (npcfudaibitmap != null && !npcfudaibitmap.isRecycled()) {
			npcfudaibitmap.recycle();
			npcfudaibitmap = null;
		}
		if (curheadrelbpdraw != null) {
			curheadrelbpdraw.recycle();
			curheadrelbpdraw = null;
		}

		// The drawable's bitmap is recycled but the field is kept. setCallback(null) detaches the
		// drawable from any view that was drawing it.
		if (wupinbackdraw != null) {
			Bitmap b = wupinbackdraw.getBitmap();
			if (b != null) {
				b.recycle();
			}
			wupinbackdraw.setCallback(null);
		}

		if (wujiangshengjiBitmap != null && !wujiangshengjiBitmap.isRecycled()) {
			wujiangshengjiBitmap.recycle();
			wujiangshengjiBitmap = null;
		}
		if (weaponqianghuaBitmap != null && !weaponqianghuaBitmap.isRecycled()) {
			weaponqianghuaBitmap.recycle();
			weaponqianghuaBitmap = null;
		}
		// The page-turn images are swapped to the shared MainActivity.Bitmapdefault instead of
		// being cleared, so they keep a drawable image until the window is dismissed.
		if (guankaWindow != null) {
			View view = guankaWindow.getContentView();
			if (view != null) {
				ImageView fanye_left = (ImageView) view.findViewById(R.id.fanye_left);
				if (fanye_left != null) {
					fanye_left.setImageBitmap(MainActivity.Bitmapdefault);
				}
				ImageView fanye_right = (ImageView) view.findViewById(R.id.fanye_right);
				if (fanye_right != null) {
					fanye_right.setImageBitmap(MainActivity.Bitmapdefault);
				}
			}
		}
		if (poiBitmaps != null) {
			for (int i = 0; i < poiBitmaps.length; i++) {
				if (poiBitmaps[i] != null && !poiBitmaps[i].isRecycled()) {
					poiBitmaps[i].recycle();
					poiBitmaps[i] = null;
				}
			}
			poiBitmaps = null;
		}
		if (poiselBitmaps != null) {
			for (int i = 0; i < poiselBitmaps.length; i++) {
				if (poiselBitmaps[i] != null && !poiselBitmaps[i].isRecycled()) {
					poiselBitmaps[i].recycle();
					poiselBitmaps[i] = null;
				}
			}
			poiselBitmaps = null;
		}
		if (yisuotubiao != null) {
			for (int i = 0; i < yisuotubiao.length; i++) {
				if (yisuotubiao[i] != null && !yisuotubiao[i].isRecycled()) {
					yisuotubiao[i].recycle();
					yisuotubiao[i] = null;
				}
			}
		}
		if (yisuohead != null && !yisuohead.isRecycled()) {
			yisuohead.recycle();
			yisuohead = null;
		}

		// These fields are static and outlive the activity. Resetting them to their initial -1
		// keeps the next session from picking up an old auto-path target.
		SurfaceViewAcitvity.autoxunlumapid = -1;//记录玩家自动寻路的地图id;
		SurfaceViewAcitvity.autoxunluindexX = -1;
		SurfaceViewAcitvity.autoxunluindexY = -1;

		if (mEquipWuqi != null) {
			mEquipWuqi.EquipWuqiDisExit = true;
		}
		if (mEquipHujia != null) {
			mEquipHujia.EquipWuqiDisExit = true;
		}
		// The cast result is used without a null check, so the dialog layout must contain
		// mstextpanel. The same holds for the views looked up in yindaoDialog and caozuoDialog.
		if (gameDialog != null) {
			MSTextPanel txtpanel = (MSTextPanel) gameDialog
					.findViewById(R.id.mstextpanel);
			txtpanel.destroy();
		}
		if (loadProgDialog != null) {
			loadProgDialog.exitAnimation();
		}
		if (yindaoDialog != null) {
			ZhiShiView zhishiview = (ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview);
			zhishiview.ispause = true;
			zhishiview.EquipWuqiDisExit = true;
			HandZhiShiView handzhishiview = (HandZhiShiView) yindaoDialog.findViewById(R.id.handzhishiview);
			handzhishiview.EquipWuqiDisExit = true;
		}

		if (caozuoDialog != null) {
			// These references are only dropped, never recycled. Whatever these bitmaps hold is
			// not freed by this method.
			if (mRLRec != null) {
				mRLRec.baseBitmap = null;
				mRLRec.flashBitmap = null;
				mRLRec.progressBitmap = null;
			}
			if (mHPRec != null) {
				mHPRec.baseBitmap = null;
				mHPRec.flashBitmap = null;
				mHPRec.progressBitmap = null;
			}
			// Unlike the other loops, each slot here is nulled even if it was already recycled.
			// The array itself is then dropped.
			if (caozuoIconBitmaps != null) {
				for (int i = 0; i < caozuoIconBitmaps.length; i++) {
					if (caozuoIconBitmaps[i] != null && !caozuoIconBitmaps[i].isRecycled()) {
						caozuoIconBitmaps[i].recycle();
					}
					caozuoIconBitmaps[i] = null;
				}
				caozuoIconBitmaps = null;
			}

			TFWQView tfwqview = (TFWQView) caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.EquipWuqiDisExit = true;
			tfwqview.DestroyBitmaps();
			NPCShuXingView shuxinggaiyao = (NPCShuXingView) caozuoDialog.findViewById(R.id.shuxinggaiyao);
			shuxinggaiyao.DestroyBitmaps();
			NpcqiehuanView qiehuanview = (NpcqiehuanView) caozuoDialog.findViewById(R.id.npcqiehuanview);
			qiehuanview.DestroyBitmaps();
		}
		if (ranliaobitmaps != null) {
			for (int i = 0; i < ranliaobitmaps.length; i++) {
				if (ranliaobitmaps[i] != null && !ranliaobitmaps[i].isRecycled()) {
					ranliaobitmaps[i].recycle();
					ranliaobitmaps[i] = null;
				}
			}
			ranliaobitmaps = null;
		}

		if (xuetiaobitmaps != null) {
			for (int i = 0; i < xuetiaobitmaps.length; i++) {
				if (xuetiaobitmaps[i] != null && !xuetiaobitmaps[i].isRecycled()) {
					xuetiaobitmaps[i].recycle();
					xuetiaobitmaps[i] = null;
				}
			}
			xuetiaobitmaps = null;
		}

		// GMImageView keeps upbitmap and basebitmap apart from its displayed image, so all three
		// are reset. The shared default is never recycled here, so the window can still draw until
		// it is dismissed. The lookups are not null-checked, so the content view must contain all
		// six ids.
		if (qianghuawindow != null) {
			View view = qianghuawindow.getContentView();
			if (view != null) {
				GMImageView qianghuawuqi = (GMImageView) view.findViewById(R.id.qianghuawuqi);
				qianghuawuqi.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi.basebitmap = MainActivity.Bitmapdefault;
				GMImageView qianghuawuqi1 = (GMImageView) view.findViewById(R.id.qianghuaback);
				qianghuawuqi1.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi1.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi1.basebitmap = MainActivity.Bitmapdefault;

				GMImageView qianghuawuqi2 = (GMImageView) view.findViewById(R.id.qianghuabackfz);
				qianghuawuqi2.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi2.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi2.basebitmap = MainActivity.Bitmapdefault;

				GMImageView qianghuawuqi3 = (GMImageView) view.findViewById(R.id.qianghuadonghua);
				qianghuawuqi3.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi3.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi3.basebitmap = MainActivity.Bitmapdefault;

				GMImageView qianghuawuqi4 = (GMImageView) view.findViewById(R.id.qianghuadonghuafz);
				qianghuawuqi4.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi4.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi4.basebitmap = MainActivity.Bitmapdefault;
				GMImageView qianghuawuqi5 = (GMImageView) view.findViewById(R.id.qianghuajinghua);
				qianghuawuqi5.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi5.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi5.basebitmap = MainActivity.Bitmapdefault;
			}
		}

		// Dismissal comes after every findViewById lookup above, because those lookups reach into
		// these same dialogs and windows.
		dissmissAllWindowAndDialogs();
		//延迟返回主界面
		Handler x = new Handler();
		// Finishing is delayed by 300 ms so the dismissals above can complete first. The caller
		// then receives result code 1322 through setResult, which is set before finish(). new
		// Handler() binds to the calling thread's Looper, so this method must run on the UI
		// thread.
		x.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(SurfaceViewAcitvity.this, MainActivity.class);
				setResult(1322, intent);
				finish();
			}
		}, 300);
	}

	/**
	 * Two-phase popup. Each call with adelay above 0 shows a random preview and reschedules itself
	 * 50 ms later with adelay-1. At adelay 0 the real draw is made, the item is consumed and the
	 * reward is granted. A fudaitype other than 0, 1 or 2 returns before anything is shown.
	 */
	private void showpopfudai(int adelay,int fudaitype,PItem aitem){   //福袋弹出框 fudaitype 0:武将福袋 1:宝石福袋 2:宝箱


		
		int realindex;
		int realnpcid;

		String[] fudaiitem = null;
		int[] fudaiitemrate = null;   //除以100表示得到几率
		int[] fudaiitemnum = null;
		int[] npcids = null;
		
		String[] leveldes = new String[]{
				                      getString(R.string.wujiangfudaistr00),getString(R.string.wujiangfudaistr01),getString(R.string.wujiangfudaistr02),getString(R.string.wujiangfudaistr03)};
		
		
		switch (fudaitype) {
		case 0:   //获得武将
			fudaiitem = new String[]{"BLN1.png","BLN2.png","BLN3.png","BLN4.png",
					           "VKT1.png","VKT2.png","VKT3.png","VKT4.png",
					           "ML1.png","ML2.png","ML3.png","ML4.png",
					           "KNA1.png","KNA2.png","KNA3.png","KNA4.png",
					           "NN1.png","NN2.png","NN3.png","NN4.png",
					           "FLY1.png","FLY2.png","FLY3.png","FLY4.png",
					           "SS1.png","SS2.png","SS3.png","SS4.png",
					           "WLMN1.png","WLMN2.png","WLMN3.png","WLMN4.png"};  //图片
			npcids = new int[]{11,19,27,35,
					           12,20,28,36,
					           13,21,29,37,
					           14,22,30,38,
					           15,23,31,39,
					           16,24,32,40,
					           17,25,33,41,
					           18,26,34,42};   //NPCID
			
			// These are cumulative thresholds for each group of four levels. A roll of 0-69 gives
			// the base level (70%), 70-91 gives + (22%), 92-97 gives ++ (6%), and 98-99 gives +++
			// (2%).
			fudaiitemrate = new int[]{70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100,
									  70,92,98,100};
			break;
		case 1:   //平淡无奇的宝石福袋
			fudaiitem = new String[]{"2","3","4","5","6","H","J","K","a","b","c","d","e","f","i","j","{","|"};   //图片
			fudaiitemrate = new int[]{10,6,3,1,1,10,5,1,20,20,20,20,5,20,5,5,20,5};  //各类宝石出现的概率
			fudaiitemnum = new int[]{1,1,1,1,1,1,1,1,3,3,3,5,2,3,1,1,20,10};  //一次出现的数量 最大值
			break;
		case 2:   //宝箱
			fudaiitem = new String[]{"3","4","5","6","J","K","L","M","N","O","a","b","c","d","e","f","i","j","k","l","m","n","{","|"};   //图片
			fudaiitemrate = new int[]{6,3,1,1,5,1,1,1,1,1,20,20,20,20,5,20,10,10,10,10,10,10,20,5};  //各类宝石出现的概率
			fudaiitemnum = new int[]{1,1,1,1,1,1,1,1,1,1,3,3,3,5,2,3,1,1,1,1,1,1,50,25};  //一次出现的数量 最大值
			break;
		default:
			return;
		}

		if(fudaiwindow==null){
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View popwindowfudai = layoutInflater.inflate(R.layout.popwindow_fudai, null);
			fudaiwindow = new PopupWindow(popwindowfudai,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
			fudaiwindow.setFocusable(true);
			fudaiwindow.setOutsideTouchable(false);
			fudaiwindow.setBackgroundDrawable(MainActivity.toumingcolor);
			fudaiwindow.setAnimationStyle(R.style.PopupAnimation);
		}
		
		View fudai_view = fudaiwindow.getContentView();
		

		if(adelay==0){    //初始
			if(fudaitype==0){   
					// This picks the start of a group, always a multiple of 4. With 32 entries
					// that is 0, 4, ..., 28, so adding up to 3 stays below 32.
					realindex = (int) ((fudaiitem.length/4)*Math.random())*4;   //武将福袋分四种随机1:普通 2:+ 3:++ 4:+++
					int alevelrate = (int)(100*Math.random());
					if(alevelrate<fudaiitemrate[realindex]){  //无改变
					}else{
						if(alevelrate<fudaiitemrate[realindex+1]){
							realindex = realindex+1;
						}else{
							if(alevelrate<fudaiitemrate[realindex+2]){
								realindex = realindex+2;
							}else{
								realindex = realindex+3;
							}
						}
					}
					
					if(realindex<npcids.length){
						realnpcid = npcids[realindex];
					}else{
						realnpcid = npcids[0];
						realindex = 0;
					}
					GMImageView fudaiitemimg = (GMImageView) fudai_view.findViewById(R.id.fudaiitemimg);
					TextView fudaiitemtxt = (TextView) fudai_view.findViewById(R.id.fudaiitemtxt);
					// Shows the default image before recycling, so the view never draws a recycled
					// bitmap.
					fudaiitemimg.setImageBitmap(MainActivity.Bitmapdefault);
					if (npcfudaibitmap != null && !npcfudaibitmap.isRecycled()) {
						npcfudaibitmap.recycle();
						npcfudaibitmap = null;
					}
					npcfudaibitmap = getImageFromAssert(this,"/assets/task/" + fudaiitem[realindex],2);
					fudaiitemimg.setImageBitmap(npcfudaibitmap);  //获得的npc
 
					// Ids in one group of four share the same remainder, for example 11, 19, 27
					// and 35 all give 0. So the name comes from the group and the level comes from
					// realindex%4.
					int npcnameid = 2131494826+(realnpcid-11)%8;
					String npcname = getString(npcnameid);
					int levelindex = realindex%4;
					fudaiitemtxt.setText(getString(R.string.wujiangfudaistr06)+npcname+leveldes[levelindex]+"!");
					
					addHerotoDNPC(realnpcid, 1, 1);  //添加到自己武将列表
					((MainActivity)MainActivity.mMainContext).mSkill.refreshSkill();
			        MainActivity.refreshMyDNPCLocal();
			        
			        // Uses one item from the stack. When the count reaches 0 the slot is cleared.
			        // num must parse as an integer.
			        Integer anum = Integer.valueOf(aitem.num);
					anum = anum-1;
					if(anum<=0){
						aitem.type = "0";
						aitem.num = "0";
						aitem.itemimagpath = "none";
					}else{
						aitem.num = ""+anum;
					}
					((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
					((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
					MainActivity.oktosubmitinfo = true;
					// Only ++ and +++ results (levelindex 2 or 3) are submitted to the server.
					if(levelindex>1){
						((MainActivity)MainActivity.mMainContext).SubmitServerInfo("serverinfo$", "dongtai", MainActivity.cur_nickyname + " "+getString(R.string.wujiangfudaistr05)+npcname +""+leveldes[levelindex]+"!");
					}
					// Keeps the result visible for 2 s, then reopens the backpack.
					new Handler().postDelayed(new Runnable() {
				        public void run() {
				                fudaiwindow.dismiss();
				                if(!beibaowindow.isShowing()){
				                	showbeibaowindow(true,0);   //展开背包
				                }
				        }
				    }, 2000); 

			
			}else{ //宝石福袋 和宝箱
				int[] gc;
				int itemindex = -1;
				int itemnumber = 0;
				// Walks forward from a random start and wraps to 0. Each visit accepts the index
				// with chance rate/100, for example 20 gives 20%. The loop ends only while some
				// rate is positive.
				int curindex = (int)(fudaiitem.length*Math.random());  //起始位置
				while(itemindex==-1){  //从curindex开始确定
					if(Math.random()<(fudaiitemrate[curindex]/100f)){
						itemindex = curindex;  //得到符合要求的索引
						// This gives 0 to max-1, raised to at least 1. For example, a max of 3
						// yields 1 or 2, with 1 twice as likely.
						itemnumber = (int)(Math.random()*fudaiitemnum[itemindex]);  //符合的数量
						if(itemnumber<1)itemnumber=1;
					}else{
						curindex++;
						if(curindex>=fudaiitem.length){
							curindex = 0;
						}
					}
				}
				gc = MainActivity.getGroupChildById("p"+fudaiitem[itemindex]);

				GMImageView fudaiitemimg = (GMImageView) fudai_view.findViewById(R.id.fudaiitemimg);
				TextView fudaiitemtxt = (TextView) fudai_view.findViewById(R.id.fudaiitemtxt);

				// If the id lookup fails, nothing is consumed or added.
				if(gc[0]==-1||gc[1]==-1){  // name[g][c]
					return;
				}

				// The image is set only when the bitmap exists and is not recycled. Otherwise the
				// last preview image stays.
				if (((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]] == null || ((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]].isRecycled()) {
				} else {
					fudaiitemimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]]);  //本地加载
				}
				fudaiitemtxt.setText(getString(R.string.wujiangfudaistr04)+MainActivity.OnLineBookName[gc[0]][gc[1]]+" x"+itemnumber+"!");

				Integer anum = Integer.valueOf(aitem.num);
				anum = anum-1;
				if(anum<=0){
					aitem.type = "0";
					aitem.num = "0";
					aitem.itemimagpath = "none";
				}else{
					aitem.num = ""+anum;
				}
				
				((MainActivity)MainActivity.mMainContext).addToBeiBao(0, gc[0], gc[1], itemnumber, null);   //添加到背包

				((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
				refreshBeibaoview();   //刷新背包视图
				((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
				MainActivity.oktosubmitinfo = true;
				char cid = fudaiitem[itemindex].charAt(0);
				// Only ids whose first character is '1'-'C' or 'I'-'O' are submitted. For example
				// "3" and "J" are submitted, while "H" and "a" are not.
				if((cid>'0'&&cid<'D')||(cid>'H'&&cid<'P')){
					((MainActivity)MainActivity.mMainContext).SubmitServerInfo("serverinfo$", "dongtai", MainActivity.cur_nickyname + " "+getString(R.string.wujiangfudaistr05)+MainActivity.OnLineBookName[gc[0]][gc[1]]);
				}
				new Handler().postDelayed(new Runnable() {
			        public void run() {

			                fudaiwindow.dismiss();
			                if(!beibaowindow.isShowing()){
			                	showbeibaowindow(true,0);   //展开背包
			                }

			        }
			    }, 2000); 
				
			}
			
		}else{    //不断刷新
			if(adelay==50){
				if(beibaowindow!=null){
					beibaowindow.dismiss();
				}
				((MainActivity) MainActivity.mMainContext).playMSound(8);
			}

			GMImageView fudaiitemimg = (GMImageView) fudai_view.findViewById(R.id.fudaiitemimg);
			TextView fudaiitemtxt = (TextView) fudai_view.findViewById(R.id.fudaiitemtxt);
			if(fudaitype>0){ //宝石福袋 和宝箱
				// The preview cycles through the list by adelay % length.
				int[] gc = MainActivity.getGroupChildById("p"+fudaiitem[adelay % fudaiitem.length]);
				if(gc[0]!=-1&&gc[1]!=-1){  // name[g][c]
					if (((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]] == null || ((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]].isRecycled()) {
					} else {
						fudaiitemimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]]);  //本地加载

						fudaiitemtxt.setText(MainActivity.OnLineBookName[gc[0]][gc[1]]);
					}
				}
			}else{ //武将改变得
				// The preview draws from all entries and all levels, unlike the weighted final
				// draw.
				realindex = (int) (fudaiitem.length*Math.random());
				
				if(realindex<npcids.length){
					realnpcid = npcids[realindex];
				}else{
					realnpcid = npcids[0];
					realindex = 0;
				}
				
				fudaiitemimg.setImageBitmap(MainActivity.Bitmapdefault);
				if (npcfudaibitmap != null && !npcfudaibitmap.isRecycled()) {
					npcfudaibitmap.recycle();
					npcfudaibitmap = null;
				}
				npcfudaibitmap = getImageFromAssert(this,"/assets/task/" + fudaiitem[realindex],2);
				int npcnameid = 2131494826+(realnpcid-11)%8;
				String npcname = getString(npcnameid);
				int levelindex = realindex%4;
				fudaiitemtxt.setText(npcname+leveldes[levelindex]);
				fudaiitemimg.setImageBitmap(npcfudaibitmap);  //获得的npc
			}

			// The popup is anchored below the bag image on the first frame only. Later frames just
			// update it.
			if(!fudaiwindow.isShowing()){
				GMImageView beibaoopenimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_bagimg);
				fudaiwindow.showAsDropDown(beibaoopenimg);	
			}
			fudaiwindow.update();
			new Handler().postDelayed(new Runnable() {
		        public void run() {
						// Looks the item up again before each frame, and the next call counts
						// adelay down by one.
						PItem rmitem = MainActivity.getPItemByPItem(0, aitem);
						showpopfudai(adelay - 1 ,fudaitype,rmitem);
		        }
		    }, 50); 
		}

	}

/**
 * Switches the operation dialog between its four panels with a 500 ms slide. viewsel 0–3 picks
 * attributes, equipment, talent or the skill panel, and the panels form a ring in that order.
 * gonext slides the previous panel out to the left and the new one in from the right; false does
 * the reverse. caozuoDialog must be non-null. Any other viewsel matches no case, so only the sound
 * plays.
 */
public void npccaozuoqiehuan(int viewsel,boolean gonext) {
	FrameLayout npc_shuxingLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_shuxingLay);
	FrameLayout npc_zhuangbeiLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);
	FrameLayout npc_tianfuLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_tianfuLay);
	FrameLayout npc_jinengtileLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_jinengtileLay);
	
	
	
	
	TranslateAnimation mHiddenAction = null; 
	TranslateAnimation mShowAction = null; 
	if(gonext){
		mHiddenAction = new TranslateAnimation( 
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, 
		Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF,0.0f); 
		
		mShowAction = new TranslateAnimation( 
		Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
		Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f); 
		
	}else{
		mHiddenAction = new TranslateAnimation( 
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
		Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF,0.0f); 
		
		mShowAction = new TranslateAnimation( 
		Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
		Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f); 
		
	}
	
	// Both halves share a duration, so the outgoing and incoming panels move together.
	mHiddenAction.setDuration(500); 
	mShowAction.setDuration(500); 
	
	
	((MainActivity)MainActivity.mMainContext).playMSound(0);
	
	mShowAction.setAnimationListener(new AnimationListener() { 

				@Override 
				public void onAnimationStart(Animation arg0) { 
					
				} 
		  
				@Override 
				public void onAnimationRepeat(Animation arg0) { 
				} 
	  
				@Override 
				public void onAnimationEnd(Animation arg0) { 
					// The final visibility is only set once the slide-in ends, so both panels stay
					// drawn while they move.
					FrameLayout npc_shuxingLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_shuxingLay);
					FrameLayout npc_zhuangbeiLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);
					FrameLayout npc_tianfuLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_tianfuLay);
					FrameLayout npc_jinengtileLay = (FrameLayout)caozuoDialog.findViewById(R.id.npc_jinengtileLay);
							
					GMImageView zuocetubiao01 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao01);
					GMImageView zuocetubiao02 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao02);
					GMImageView zuocetubiao03 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao03);
					GMImageView zuocetubiao04 = (GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao04);
							
					TextView caozuoname = (TextView)caozuoDialog.findViewById(R.id.outcaozuoname);
					switch(viewsel){
						case 0:
							npc_shuxingLay.setVisibility(View.VISIBLE);
							npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
							npc_tianfuLay.setVisibility(View.INVISIBLE);
							npc_jinengtileLay.setVisibility(View.INVISIBLE);
							
							
							// The bright bitmap marks the active tab. Tabs 01–04 use indices 2, 3,
							// 5, 4 in that order, so tab 03 takes 5 and tab 04 takes 4.
							zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
							zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
							zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
							zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
							
							caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
							
						break;
						case 1:
							npc_shuxingLay.setVisibility(View.INVISIBLE);
							npc_zhuangbeiLay.setVisibility(View.VISIBLE);
							npc_tianfuLay.setVisibility(View.INVISIBLE);
							npc_jinengtileLay.setVisibility(View.INVISIBLE);
							
							zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
							zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
							zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
							zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
							
							
							caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei));
							
							// The guide shows only when this panel is the one flagged and the type
							// is 0. The cur_Head check skips it when 75 is already in the list;
							// the other panels use 76 and 77.
							if(npccaozuoxianshiid==1&&npccaozuotype==0){
								
								if(MainActivity.cur_Head.indexOf(75)==-1){
									//300毫秒后显示引导
									new Handler().postDelayed(new Runnable() {
										public void run() { 
											// Checked again because both fields may change during
											// the 300 ms delay.
											if(npccaozuoxianshiid==1&&npccaozuotype==0){
												FrameLayout npccaozuoFram = (FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
												npccaozuoFram.getLocationOnScreen(npccaozuoloc);
												// Position is passed as a fraction of the screen.
												// For example, x = 270 on a 1080-wide screen gives
												// 0.25. The rect size comes from the main layout,
												// not from the frame.
												ShowyindaoMLF('K',
												((float)npccaozuoloc[0])/((float)AnimView.mScreenWidth),
												((float)npccaozuoloc[1])/((float)AnimView.mScreenHeight),
												new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
											}
										}
									}, 300); 
								}
							}
						
						break;
						case 2:
							npc_shuxingLay.setVisibility(View.INVISIBLE);
							npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
							npc_tianfuLay.setVisibility(View.VISIBLE);
							npc_jinengtileLay.setVisibility(View.INVISIBLE);
							
							zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
							zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
							zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
							zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
							
							caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng));
							
							if(npccaozuoxianshiid==2&&npccaozuotype==0){
								if(MainActivity.cur_Head.indexOf(76)==-1){
									//300毫秒后显示引导
									new Handler().postDelayed(new Runnable() {
										public void run() { 
											if(npccaozuoxianshiid==2&&npccaozuotype==0){
												FrameLayout npccaozuoFram = (FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
												npccaozuoFram.getLocationOnScreen(npccaozuoloc);
												ShowyindaoMLF('L',
												((float)npccaozuoloc[0])/((float)AnimView.mScreenWidth),
												((float)npccaozuoloc[1])/((float)AnimView.mScreenHeight),
												new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
											}
										}
										}, 300);
								}
							}
						
						
						break;
						case 3:
							
							npc_shuxingLay.setVisibility(View.INVISIBLE);
							npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
							npc_tianfuLay.setVisibility(View.INVISIBLE);
							npc_jinengtileLay.setVisibility(View.VISIBLE);
							
							zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
							zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
							zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
							zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
							
							caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng));
							
							if(npccaozuoxianshiid==3&&npccaozuotype==0){
								if(MainActivity.cur_Head.indexOf(77)==-1){
									//300毫秒后显示引导
									new Handler().postDelayed(new Runnable() {
										public void run() { 
											if(npccaozuoxianshiid==3&&npccaozuotype==0){
												FrameLayout npccaozuoFram = (FrameLayout)caozuoDialog.findViewById(R.id.npccaozuoFram);
												npccaozuoFram.getLocationOnScreen(npccaozuoloc);
												ShowyindaoMLF('M',
												((float)npccaozuoloc[0])/((float)AnimView.mScreenWidth),
												((float)npccaozuoloc[1])/((float)AnimView.mScreenHeight),
												new RectF(npccaozuoloc[0],npccaozuoloc[1],npccaozuoloc[0]+((MainActivity)MainActivity.mMainContext).amainlaywidth,npccaozuoloc[1]+((MainActivity)MainActivity.mMainContext).amainlayheight));
											}
										}
									}, 300);
								}
							}
					
					break; 
				
				
				} 
			}
		});
		
		
	
		// Hides the previous panel when going forward, or the next one when going back. For
		// viewsel 0 that is panel 3 going forward and panel 1 going back. The other two non-target
		// panels are hidden at once.
		switch(viewsel){
			case 0:{
				if(gonext){
					npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
					npc_tianfuLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.startAnimation(mHiddenAction);
				}else{
					npc_jinengtileLay.setVisibility(View.INVISIBLE);
					npc_tianfuLay.setVisibility(View.INVISIBLE);
					npc_zhuangbeiLay.startAnimation(mHiddenAction);
				}
				npc_shuxingLay.startAnimation(mShowAction);
				
			}break;
			case 1:{
				if(gonext){
					npc_tianfuLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.setVisibility(View.INVISIBLE);
					npc_shuxingLay.startAnimation(mHiddenAction);
				}else{
					npc_shuxingLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.setVisibility(View.INVISIBLE);
					npc_tianfuLay.startAnimation(mHiddenAction);
				}
				npc_zhuangbeiLay.startAnimation(mShowAction);
			}
			break;
			case 2:{
				if(gonext){
					npc_shuxingLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.setVisibility(View.INVISIBLE);
					npc_zhuangbeiLay.startAnimation(mHiddenAction);
				}else{
					npc_shuxingLay.setVisibility(View.INVISIBLE);
					npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
					npc_jinengtileLay.startAnimation(mHiddenAction);
				}
				npc_tianfuLay.startAnimation(mShowAction);
			
			}
			break;
			case 3:{
					if(gonext){
						npc_shuxingLay.setVisibility(View.INVISIBLE);
						npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
						npc_tianfuLay.startAnimation(mHiddenAction);
					}else{
						npc_zhuangbeiLay.setVisibility(View.INVISIBLE);
						npc_tianfuLay.setVisibility(View.INVISIBLE);
						npc_shuxingLay.startAnimation(mHiddenAction);
					}
					npc_jinengtileLay.startAnimation(mShowAction);
			}
			break;
		}
	}

	/**
	 * Slides panel viewsel (0..3 = mem_mainpanel1..4) in and a neighbour out, wrapping around.
	 * With bdir true the outgoing panel is viewsel-1, otherwise viewsel+1; e.g. viewsel 0 with
	 * bdir true slides mem_mainpanel4 out. Any other viewsel only plays the sound. caozuoDialog
	 * must already hold these views.
	 */
	public void mainpanelviewchangefuc(final int viewsel, boolean bdir){//bdir ture 向右   false向左
		FrameLayout caozuoMP1 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel1));
		FrameLayout caozuoMP2 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel2));
		FrameLayout caozuoMP3 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel3));
		FrameLayout caozuoMP4 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel4));

		// The outgoing panel moves one full width of itself from its place: left when bdir is
		// true, right otherwise.
		TranslateAnimation animelin =bdir?
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,  -1f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f):
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,  1f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f) ;
		// The incoming panel starts one width off on the opposite side and ends in place, so the
		// two move edge to edge.
		TranslateAnimation animeout =bdir?
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,  0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f):
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,  0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f) ;
		// Equal durations make both slides end together; only the incoming one carries the end
		// listener.
		animelin.setDuration(500);
		animeout.setDuration(500);

		((MainActivity)MainActivity.mMainContext).playMSound(0);
		animeout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				FrameLayout caozuoMP1 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel1));
				FrameLayout caozuoMP2 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel2));
				FrameLayout caozuoMP3 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel3));
				FrameLayout caozuoMP4 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel4));

				GMImageView zcb01 = (GMImageView)(caozuoDialog.findViewById(R.id.zuocetubiao01));
				GMImageView zcb02 = (GMImageView)(caozuoDialog.findViewById(R.id.zuocetubiao02));
				GMImageView zcb03 = (GMImageView)(caozuoDialog.findViewById(R.id.zuocetubiao03));
				GMImageView zcb04 = (GMImageView)(caozuoDialog.findViewById(R.id.zuocetubiao04));

				TextView cz_name = (TextView)( caozuoDialog.findViewById(R.id.outcaozuoname));

				switch(viewsel){
					case 0:
					caozuoMP1.setVisibility(View.VISIBLE);
					caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP4.setVisibility(View.INVISIBLE);
					// Icon views and bitmap indices are in different orders: zcb01 shows index 2,
					// zcb02 index 3, zcb03 index 0, zcb04 index 1. Only the target panel's index
					// uses the Liang array.
					zcb01.setImageBitmap(zuocetubiaoanBtm[2]);
					zcb02.setImageBitmap(zuocetubiaoanBtm[3]);
					zcb03.setImageBitmap(zuocetubiaoLiangBtm[0]);
					zcb04.setImageBitmap(zuocetubiaoanBtm[1]);
					cz_name.setText(getString(R.string.outcaozuojiemianwuqi));
					break;
					case 1:
					caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP2.setVisibility(View.VISIBLE);
					caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP4.setVisibility(View.INVISIBLE);
					zcb01.setImageBitmap(zuocetubiaoanBtm[2]);
					zcb02.setImageBitmap(zuocetubiaoanBtm[3]);
					zcb03.setImageBitmap(zuocetubiaoanBtm[0]);
					zcb04.setImageBitmap(zuocetubiaoLiangBtm[1]);
					cz_name.setText(getString(R.string.outcaozuojiemianfangju));
					break;
					case 2:
					caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP3.setVisibility(View.VISIBLE);
					caozuoMP4.setVisibility(View.INVISIBLE);
					zcb01.setImageBitmap(zuocetubiaoLiangBtm[2]);
					zcb02.setImageBitmap(zuocetubiaoanBtm[3]);
					zcb03.setImageBitmap(zuocetubiaoanBtm[0]);
					zcb04.setImageBitmap(zuocetubiaoanBtm[1]);
					cz_name.setText(getString(R.string.outcaozuojiemianshuxing));
					break;
					case 3:
					caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP4.setVisibility(View.VISIBLE);
					zcb01.setImageBitmap(zuocetubiaoanBtm[2]);
					zcb02.setImageBitmap(zuocetubiaoLiangBtm[3]);
					zcb03.setImageBitmap(zuocetubiaoanBtm[0]);
					zcb04.setImageBitmap(zuocetubiaoanBtm[1]);
					cz_name.setText(getString(R.string.outcaozuojiemiantianfuwuqi));
					break;
				}

				if(viewsel == 0){
					//武器换助指引
					if(mEquipWuqi != null && MainActivity.cur_Head.indexOf(99) == -1 && !MainActivity.isonMainActivity){
						final Handler TmpHandler = new Handler();
						TmpHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Rechecked after the 800 ms delay because the user may have left
								// or switched panel meanwhile.
								if(!MainActivity.isonMainActivity && SurfaceViewAcitvity.curpanelindex == 0){
									int[] location = new int[2];
									mEquipWuqi.getLocationOnScreen(location);
									int totalWidth = AnimView.mScreenWidth;
									int totalHight = AnimView.mScreenHeight;
									// The anchor is given as fractions of the screen: x at three
									// quarters of the view's width, y at its bottom. E.g. left
									// 100, width 200 and screen width 1000 give (100 + 150) / 1000
									// = 0.25. The rect is the view's on-screen bounds.
									ShowyindaoMLF('c', (location[0] + mEquipWuqi.getWidth() * 0.75f) / totalWidth, (float)(location[1] + mEquipWuqi.getHeight()) / totalHight,new RectF(location[0], location[1], location[0]+mEquipWuqi.getWidth(), location[1]+mEquipWuqi.getHeight()));
								}
							}
						}, 800);
					}
				}else if(viewsel == 3){
					//打造空白提示
					TFWQView tmpTFwq = (TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
					tmpTFwq.setVisibility(View.VISIBLE);
					if(caozuoDialog.isShowing() && tmpTFwq.status == 0 && MainActivity.cur_Head.indexOf(98) == -1 && !MainActivity.isonMainActivity){
						final Handler TmpHandler = new Handler();
						TmpHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								TFWQView tmpTFwq = (TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
								int[] location = new int[2];
								tmpTFwq.getLocationOnScreen(location);
								int totalWidth = AnimView.mScreenWidth;
								int totalHight = AnimView.mScreenHeight;
								int curleft = tmpTFwq.dirtyrectleft;
								// -1 means no hint. Otherwise the rect runs from the view's left
								// edge to that offset.
								if(curleft != -1){
									ShowyindaoMLF('b', (float)(location[0] + curleft) / totalWidth, (float)(location[1]+tmpTFwq.getHeight()) / totalHight,new RectF(location[0], location[1], location[0]+curleft, location[1]+tmpTFwq.getHeight()));
								}
							}
						}, 500);
					}
				}else{
					// tfwqview is shown only on panel index 3.
					caozuoDialog.findViewById(R.id.tfwqview).setVisibility(View.GONE);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) { }
		});
		// Hides the two panels not taking part, so only the outgoing and incoming ones are drawn
		// during the slide.
		switch(viewsel){
			case 0:
				if(bdir){
					caozuoMP2.setVisibility(View.INVISIBLE);caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP4.startAnimation(animelin);
				}else{
					caozuoMP3.setVisibility(View.INVISIBLE);caozuoMP4.setVisibility(View.INVISIBLE);
					caozuoMP2.startAnimation(animelin);
				}
				caozuoMP1.startAnimation(animeout);
				break;
			case 1:
				if(bdir){
					caozuoMP4.setVisibility(View.INVISIBLE);caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP1.startAnimation(animelin);
				}else{
					caozuoMP4.setVisibility(View.INVISIBLE);caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP3.startAnimation(animelin);
				}

				caozuoMP2.startAnimation(animeout);
				break;
			case 2:

				if(bdir){
					caozuoMP4.setVisibility(View.INVISIBLE);caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP2.startAnimation(animelin);
				}else{
					caozuoMP1.setVisibility(View.INVISIBLE);caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP4.startAnimation(animelin);
				}

				caozuoMP3.startAnimation(animeout);
				break;
			case 3:

				if(bdir){
					caozuoMP2.setVisibility(View.INVISIBLE);caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP3.startAnimation(animelin);
				}else{
					caozuoMP3.setVisibility(View.INVISIBLE);caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP1.startAnimation(animelin);
				}

				caozuoMP4.startAnimation(animeout);
				break;
		}

	}

	/**
	 * Nothing happens unless caozuoDialog exists and is showing.
	 */
	public void refreshPanel(){
		// Text sizes are scaled against a 1080 px tall reference. For example, a 720 px screen
		// gives rate 0.667, so size 30 becomes 20.
		float rate=(float)screenHeight/1080f;
		if(caozuoDialog!=null&&caozuoDialog.isShowing()){
			RelativeLayout memsx = (RelativeLayout) caozuoDialog.findViewById(R.id.memsx);
			TextPaint atxtpaint=new TextPaint();
			atxtpaint.setTextSize((int)(30 * rate));
			TextView outmoneytxt = (TextView) caozuoDialog.findViewById(R.id.outmoneytxt);
			outmoneytxt.setText(" x"+((MainActivity)MainActivity.mMainContext).curmoney);
			outmoneytxt.setTextColor(Color.rgb(255, 144, 0));
			outmoneytxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*AnimView.scalerate);
			GMImageView outjingbiimg = (GMImageView) caozuoDialog.findViewById(R.id.outjingbiimg);
			LinearLayout.LayoutParams outjingbilin=(LinearLayout.LayoutParams) outjingbiimg.getLayoutParams();
			outjingbilin.width=(int)(25*AnimView.scalerate);
			outjingbilin.height=(int)(25*AnimView.scalerate);
			outjingbiimg.setLayoutParams(outjingbilin);
			outjingbiimg.setImageBitmapGS(0,((MainActivity)MainActivity.mMainContext).jinbiBitmap, null, ((MainActivity)MainActivity.mMainContext).guangBitmaps.get("goldguang"), ((MainActivity)MainActivity.mMainContext).shanshuoBitmaps.get("goldshanshuo"), 3, 0.5f,0);
			
			TextView outnengliangtxt = (TextView) caozuoDialog.findViewById(R.id.outnengliangtxt);
			outnengliangtxt.setText(" x"+MainActivity.hammer_email);
			outnengliangtxt.setTextColor(Color.rgb(0, 180, 255));
			outnengliangtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*AnimView.scalerate);
			GMImageView outnengliangimg = (GMImageView) caozuoDialog.findViewById(R.id.outnengliangimg);
			LinearLayout.LayoutParams outnenglianglin=(LinearLayout.LayoutParams) outnengliangimg.getLayoutParams();
			outnenglianglin.width=(int)(25*AnimView.scalerate);
			outnenglianglin.height=(int)(25*AnimView.scalerate);
			outnengliangimg.setLayoutParams(outnenglianglin);
			// Only missing entries are loaded, so repeated refreshes reuse the bitmaps already
			// loaded.
			for(int i=0;i<nengliangBit.length;i++)
			{
				if(nengliangBit[i]==null)
				{
					nengliangBit[i] = getImageFromAssert(this, nengliangStr[i],1);
				}
			}

			
			HBTextView memleveltxt = (HBTextView) caozuoDialog.findViewById(R.id.memleveltxt);
			memleveltxt.setStyle(0,0,(int)(30 * rate),2,Color.BLACK, 0xFFFF7A7A);
			memleveltxt.setText("LV."+((MainActivity)MainActivity.mMainContext).cur_level);


			HBTextView outranliaostaictxt = (HBTextView) caozuoDialog.findViewById(R.id.outranliaostaictxt);
			// This centers the text as half the view width minus half the text width. atxtpaint
			// uses the same 30*rate size, so the measured width matches the drawn text.
			outranliaostaictxt.setStyle((int)(outranliaostaictxt.getWidth()/2-atxtpaint.measureText(getString(R.string.ranliaostr))/2),
					outranliaostaictxt.getHeight()/2-(int)(30 * rate)/2,(int)(30 * rate),2,Color.BLACK, 0xFFFF9A36);
			outranliaostaictxt.setText(getString(R.string.ranliaostr));

			HBTextView outranliaotxt = (HBTextView) caozuoDialog.findViewById(R.id.outranliaotxt);
			outranliaotxt.setStyle(0,outranliaotxt.getHeight()/2-(int)(30 * rate)/2,(int)(30 * rate),2,Color.BLACK, 0xFFFF9A36);
			outranliaotxt.setText("x"+MainActivity.cur_ranliao);

			//进度条
			HBTextView outhptxt = (HBTextView) caozuoDialog.findViewById(R.id.outhptxt);
			String hptxtstr="HP:"+MainActivity.cur_hp+"/"+((MainActivity)MainActivity.mMainContext).mem_hp;
			outhptxt.setStyle((int)(outhptxt.getWidth()/2-atxtpaint.measureText(hptxtstr)/2),
					outhptxt.getHeight()/2-(int)(30 * rate)/2,(int)(30 * rate),2,Color.BLACK, 0xFF63FFA7);
			outhptxt.setText(hptxtstr);


			// The header texts are filled only on the first refresh after memsx becomes visible.
			// Hiding memsx resets the counter to 1, so the next showing fills them again. Later
			// refreshes only call showmemsxtrue.
			if(memsx.getVisibility()!=View.VISIBLE)
			{
				memshuxingchange=1;
			}else
			{
				if(memshuxingchange>0)
				{
					memshuxingchange--;
					if(memshuxingchange==0)
					{
						showmemsxtrue();
						HBTextView outlevletxt = (HBTextView) caozuoDialog.findViewById(R.id.memshuxinglv);
						outlevletxt.paint.setTextSize((int)(40 * rate));
						String herostr=MainActivity.cur_nickyname+" LV."+MainActivity.curlevelint;
						outlevletxt.setStyle(outlevletxt.getWidth()/2 - (int)outlevletxt.paint.measureText(herostr)/2
								,outlevletxt.getHeight()/2-(int)(40 * rate)/2,(int)(40 * rate),2,Color.BLACK, Color.rgb(255, 144, 0));
						outlevletxt.setText(herostr);

						HBTextView outps = (HBTextView) caozuoDialog.findViewById(R.id.memshuxingps);
						String psstring;
						// The first false entry of zhuangjiazhuangtai picks the hint text. When
						// all three are true, text 03 is used.
						if(AnimView.zhuangjiazhuangtai[0]==false)
						{
							psstring=getString(R.string.surzhuangjiatex00);
						}else if(AnimView.zhuangjiazhuangtai[1]==false)
						{
							psstring=getString(R.string.surzhuangjiatex01);
						}else if(AnimView.zhuangjiazhuangtai[2]==false)
						{
							psstring=getString(R.string.surzhuangjiatex02);
						}else
						{
							psstring=getString(R.string.surzhuangjiatex03);
						}
						outps.paint.setTextSize((int)(35 * rate));
						outps.setStyle(outps.getWidth()/2-(int)outps.paint.measureText(psstring)/2,
								outps.getHeight()/2-(int)(35 * rate)/2,(int)(35 * rate),2,Color.BLACK, Color.rgb(255, 144, 0));
						outps.setText(psstring);
					}
				}else
				{
					showmemsxtrue();
				}
			}
			if(isinitmemshuxdis)
            {
				int selheadid=Integer.valueOf(((MainActivity)MainActivity.mMainContext).headsysindexstr);
                
                isinitmemshuxdis=false;
            }
			MImageView outheadimg=(MImageView) caozuoDialog.findViewById(R.id.outheadimg);
			if(((MainActivity)MainActivity.mMainContext).curheadrelbp==null)
			{
				Log.i("outheadimg", "null");
			}
			int curexp=Integer.valueOf(MainActivity.cur_Exp);
			int[] expresult=MainActivity.getLevelFromExp(curexp);
			MainActivity.curlevelint=expresult[0];
			String jingyantiaostr;
			// This is the longer screen side, whatever the orientation, and the experience, fuel
			// and HP bars all receive it.
			int heightjincountparam=((MainActivity.width>MainActivity.hight)?MainActivity.width:MainActivity.hight);
			mExpRec.RefreshExp(expresult[1]/100f, heightjincountparam);//设置经验值
			jingyantiaostr=expresult[1]+"%";
			if(expdisbaifenbi==0)
			{
				jingyantiaostr=expresult[1]+"%";
			}else if(expdisbaifenbi==1)
			{
				jingyantiaostr=curexp+"/"+expresult[5];
			}else if(expdisbaifenbi==2)
			{
				jingyantiaostr=expresult[4]+"/"+expresult[3];
			}
			HBTextView out_exptxtfloat = (HBTextView) caozuoDialog.findViewById(R.id.out_exptxtfloat);
			out_exptxtfloat.setStyle((int)(out_exptxtfloat.getWidth()/2-atxtpaint.measureText(jingyantiaostr)/2),
					out_exptxtfloat.getHeight()/2-(int)(30 * rate)/2,(int)(30 * rate),2,Color.BLACK, 0xFF36A8FF);
			out_exptxtfloat.setText(jingyantiaostr);
			// The click only advances the display mode 0, 1, 2, then back to 0. The label text
			// changes on the next refreshPanel, which also attaches a new listener each time.
			out_exptxtfloat.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0)
				{
					if(expdisbaifenbi==0)
					{
						expdisbaifenbi=1;
					}else if(expdisbaifenbi==1)
					{
						expdisbaifenbi=2;
					}else if(expdisbaifenbi==2)
					{
						expdisbaifenbi=0;
					}
				}
			});
			// Fuel is clamped to 0..40 because seven tank images plus one partial bar hold at most
			// 40: 40 gives (40-1)/5 = 7 full tanks and a bar at 5/5.
			int model=Integer.valueOf(MainActivity.cur_ranliao);
			if(model>40)
			{
				model=40;
			}else if(model<0)
			{
				model=0;
			}
			// model becomes the number of full fuel tanks shown, curpercent the fill of the current one
			int curvalue=0;
			float curpercent=0;
			if (model<=5)
			{
				curvalue=model;
				curpercent=curvalue/5f;
				model=0;
			}else
			{
				// A multiple of 5 shows a full bar rather than an empty one, and the (model-1)/5
				// below matches it. For example, 12 gives a bar at 2/5 (0.4) and 2 full tanks, and
				// 10 gives a bar at 5/5 and 1 full tank.
				curvalue=(model%5==0?5:model%5);
				curpercent=curvalue/5f;
				model=(model-1)/5;
			}
			 mRLRec.RefreshExp(curpercent,heightjincountparam,(int)AnimView.syscount);//设置燃料值的百分比
			// Tank images past the full-tank count are set to GONE, so a drop in fuel hides tanks
			// shown by an earlier refresh.
			for(int t=0;t<ranliaoids.length;t++)
			{
				GMImageView aranliaoimg = (GMImageView) caozuoDialog.findViewById(ranliaoids[t]);

				if(t<model)
				{
					aranliaoimg.setVisibility(View.VISIBLE);
					aranliaoimg.setImageBitmap(ranliaobitmaps[2]);
				}else
				{
					aranliaoimg.setVisibility(View.GONE);
				}
			}
			// A non-numeric cur_hp or mem_hp leaves the HP bar as it was instead of ending the
			// refresh.
			try
			{
				int mem_hpint=Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp);
				mHPRec.RefreshExp(Integer.valueOf(MainActivity.cur_hp)/(float)mem_hpint,heightjincountparam,(int)AnimView.syscount);//设置生命值百分比
			}catch(NumberFormatException e)
			{

			}
		}
	}
	public void processEnterGame(final int guankaid,final int hardid) 
    {
		final Dialog mLogDialogView = new Dialog(this, R.style.MyAboutDialog);
		mLogDialogView.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		View mLogView = inflater.inflate(R.layout.okcancellayout, null);
		mLogDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mLogDialogView.getWindow().setContentView(mLogView);
		ToolUtil.getWidth(this);
		int ascreenHight=ToolUtil.getHeight(this);
		GMImageView logviewbackimg = (GMImageView) mLogView.findViewById(R.id.logviewbackimg);
		LinearLayout.LayoutParams logviewbackimgbacklay=(LinearLayout.LayoutParams) logviewbackimg.getLayoutParams();
		// The background is 0.9 of the screen height with a 1:1.3 width-to-height ratio. For
		// example, a 1080 px screen gives 972 x 747.
		logviewbackimgbacklay.width=(int)(ascreenHight*0.9f/1.3f);
		logviewbackimgbacklay.height=(int)(ascreenHight*0.9f);
		logviewbackimg.setLayoutParams(logviewbackimgbacklay);
		LinearLayout m3booklogviewid = (LinearLayout) mLogView.findViewById(R.id.m3booklogviewid);
		LinearLayout.LayoutParams m3booklogviewidlay=(LinearLayout.LayoutParams) m3booklogviewid.getLayoutParams();
		// The content area is 0.69 x 0.746 of the background. It is offset by 0.178 of its own
		// width and 0.17 of its own height.
		m3booklogviewidlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f);
		m3booklogviewidlay.height=(int)(ascreenHight*0.9f*0.746f);
		m3booklogviewidlay.leftMargin=(int)(0.178f*m3booklogviewidlay.width);
		m3booklogviewidlay.topMargin=(int)(0.17f*m3booklogviewidlay.height);
		m3booklogviewid.setLayoutParams(m3booklogviewidlay);
		// The shared dialog background is recycled before reloading, so each opening holds only
		// one copy.
		if(((MainActivity)MainActivity.mMainContext).alertbackBitmap!=null&&!((MainActivity)MainActivity.mMainContext).alertbackBitmap.isRecycled())
		{
			((MainActivity)MainActivity.mMainContext).alertbackBitmap.recycle();
			((MainActivity)MainActivity.mMainContext).alertbackBitmap=null;
		}
		((MainActivity)MainActivity.mMainContext).alertbackBitmap = getImageFromAssert(MainActivity.mMainContext, "/assets/denglukuang.png",1);
		logviewbackimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).alertbackBitmap);

		TextView titletxt = (TextView) mLogDialogView.findViewById(R.id.titletxt);
		titletxt.setText(getString(R.string.confirmgeneraltitle));
		TextView contenttxt = (TextView) mLogDialogView.findViewById(R.id.contenttxt);
		contenttxt.setText("");
		Button btn_ok = (Button) mLogView.findViewById(R.id.btn_ok);
		LinearLayout.LayoutParams okbuttonlay=(LinearLayout.LayoutParams) btn_ok.getLayoutParams();
		// Each button is 0.45 of the content width, and the gap between them comes from one tenth
		// of that width on each side.
		okbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
		okbuttonlay.rightMargin=okbuttonlay.width/10;
		btn_ok.setLayoutParams(okbuttonlay);
		btn_ok.setText(getString(R.string.guankagototype_solo));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mLogDialogView != null)
					mLogDialogView.dismiss();
				GoToGame(guankaid,hardid,"",0,null,0,false);
			}
		});
		
		Button btn_cancel = (Button) mLogView.findViewById(R.id.btn_cancel);
		LinearLayout.LayoutParams cancelbuttonlay=(LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
		cancelbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
		cancelbuttonlay.leftMargin=cancelbuttonlay.width/10;
		btn_cancel.setLayoutParams(cancelbuttonlay);
		btn_cancel.setText(getString(R.string.guankagototype_team));
		
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mLogDialogView != null)
					mLogDialogView.dismiss();
				if(!((MainActivity)MainActivity.mMainContext).isvipflag)
				{
					int curlv=0;
					try
					{
						curlv=Integer.valueOf(((MainActivity)MainActivity.mMainContext).cur_level);
					}catch (NumberFormatException e)
					{
					}
					
					// guankaid is 1-based here. If cur_level cannot be parsed, curlv stays 0, so a
					// non-VIP player is stopped unless the stage minimum is 0 or less.
					if(curlv<MainActivity.GUANKAMINLEVEL[guankaid-1])
					{
						ToastUtils.show(SurfaceViewAcitvity.this, R.string.tuijiandengjistrtips1);
						return;
					}
				}
				((MainActivity)MainActivity.mMainContext).guankaIdselected=guankaid;
		         ((MainActivity)MainActivity.mMainContext).guankaHardselected=hardid;   
		         showFriendWindow(1);
			}
		});


    }

    // Popup windows here stay null until first used, so every access outside creation checks for null.
	/**
	 * Safe to call with nothing open: each popup or dialog is closed only if it exists and is
	 * showing. gameDialog and caozuoDialog are left open.
	 */
	public void dissmissAllWindowAndDialogs(){
		if (skillWindow != null && skillWindow.isShowing()){
			skillWindow.dismiss();
		}
		if (skilldetailWindow != null && skilldetailWindow.isShowing()){
			skilldetailWindow.dismiss();
		}
		if (friendWindow != null && friendWindow.isShowing()){
			friendWindow.dismiss();
		}
		if (guankaWindow != null && guankaWindow.isShowing()){
			guankaWindow.dismiss();
		}
		if (mailWindow != null && mailWindow.isShowing()){
			mailWindow.dismiss();
		}
		if (storewindow != null && storewindow.isShowing()){
			storewindow.dismiss();
		}
		if (beibaowindow != null && beibaowindow.isShowing()){
			beibaowindow.dismiss();
		}
		if (mailreplywindow != null && mailreplywindow.isShowing()){
			mailreplywindow.dismiss();
		}
		if (fudaiwindow != null && fudaiwindow.isShowing()){
			fudaiwindow.dismiss();
		}
		if (wupincaozuowindow != null && wupincaozuowindow.isShowing()){
			wupincaozuowindow.dismiss();
		}
		if (dnpcwindow != null && dnpcwindow.isShowing()){
			dnpcwindow.dismiss();
		}
		if (taskpopWindow != null && taskpopWindow.isShowing()){
			taskpopWindow.dismiss();
		}
		if (shezhipopWindow != null && shezhipopWindow.isShowing()){
			shezhipopWindow.dismiss();
		}
		if (taskdetailwindow != null && taskdetailwindow.isShowing()){
			taskdetailwindow.dismiss();
		}
		if (giftdetailwindow != null && giftdetailwindow.isShowing()){
			giftdetailwindow.dismiss();
		}
		if (tibuwujiangwindow != null && tibuwujiangwindow.isShowing()){
			tibuwujiangwindow.dismiss();
		}
		if (tujianwindow != null && tujianwindow.isShowing()){
			tujianwindow.dismiss();
		}
		if (qianghuawindow != null && qianghuawindow.isShowing()){
			qianghuawindow.dismiss();
		}
		if (mailcaozuoWindow != null && mailcaozuoWindow.isShowing()){
			mailcaozuoWindow.dismiss();
		}
		// The charge and upgrade dialogs are closed only when their inner adlog is showing; the
		// inner dialog is closed first, then the wrapper.
		if (achargeDialog != null && achargeDialog.adlog != null && achargeDialog.adlog.isShowing()){
			achargeDialog.adlog.dismiss();
			achargeDialog.dismiss();
		}
		if (shengjidialog != null && shengjidialog.adlog != null && shengjidialog.adlog.isShowing()){
			shengjidialog.adlog.dismiss();
			shengjidialog.dismiss();
		}
		if (laohujiDialo != null && laohujiDialo.isShowing()){
			laohujiDialo.dismiss();
		}
		if (yindaoDialog != null && yindaoDialog.isShowing()){
			yindaoDialog.dismiss();
		}
		if (loadProgDialog != null && loadProgDialog.isShowing()){
			loadProgDialog.dismiss();
		}
	}
	public void AddFrinedProc(String name){
		
		View convertView;

		// The reply popup is inflated once and shared with SiLiaoProc. Each call rewrites its
		// fields and replaces the send listener, so the last caller decides what sending does.
		if (mailreplywindow == null){
			LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService("layout_inflater");
	        convertView = mLayoutInflater.inflate(R.layout.popwindow_mailreply, null);
	        mailreplywindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}	
        convertView = mailreplywindow.getContentView();
        
    	final EditText to_edit = (EditText)convertView.findViewById(R.id.to_edit);
    	to_edit.setText(name);
    	final TextView subject_edit = (TextView)convertView.findViewById(R.id.subject_edit);
    	subject_edit.setText(getString(R.string.friendreqstr));
    	final EditText content_edit = (EditText)convertView.findViewById(R.id.content_edit);
    	content_edit.setText(getString(R.string.friendreqstr1) + ((MainActivity)MainActivity.mMainContext).cur_nickyname + " level" + ((MainActivity)MainActivity.mMainContext).cur_level);

    	ImageView sendmail = (ImageView)convertView.findViewById(R.id.sendmail);
		sendmail.setOnClickListener(new View.OnClickListener (){
		public void onClick(View v) {
			
			// The friend limit is checked before any input, so a full list rejects the request
			// even when the name is valid.
			if (((MainActivity)MainActivity.mMainContext).myFriends.size() >= ((MainActivity)MainActivity.mMainContext).MAX_FRINED_NUM_Cur){	
				ToastUtils.show(SurfaceViewAcitvity.this, R.string.newconsistword71);    
				return;
			}
			
			String to_name = to_edit.getText().toString();
			// A target name must be non-empty, at most 32 chars, and free of '$', '#', '@' and
			// '_'. For example, "ab_c" is rejected.
			if (to_name.compareTo("") == 0 || to_name.indexOf('$') != -1 || to_name.indexOf('#') != -1 || to_name.indexOf('@') != -1 || to_name.indexOf('_') != -1 || to_name.length() > 32){		
				ToastUtils.show(SurfaceViewAcitvity.this, R.string.friendreqstr2);     
				return;
			}
			// A player cannot add themselves by account name or by nickname.
			if (to_name.compareTo(((MainActivity)MainActivity.mMainContext).cur_name) == 0 || to_name.compareTo(((MainActivity)MainActivity.mMainContext).cur_nickyname) == 0){
				ToastUtils.show(SurfaceViewAcitvity.this, R.string.friendreqstr2); 
				return;
			}
			// 先搜索
			int index = ((MainActivity)MainActivity.mMainContext).searchexitfriendby_username(to_name, ((MainActivity)MainActivity.mMainContext).myhaoyoustr);
			if (index < 0){
				 index = ((MainActivity)MainActivity.mMainContext).searchexitfriendby_nickname(to_name, ((MainActivity)MainActivity.mMainContext).myhaoyoustr);
			}
			if (index >= 0){	// 说明 找到了,不能添加
				{
					ToastUtils.show(SurfaceViewAcitvity.this, R.string.friendreqstr3);
					return;
				}
			}
			
			// Message text must be non-empty, at most 64 chars, with no '$', '#' or '@'. Unlike
			// the name, '_' is allowed here.
			to_name = content_edit.getText().toString();
			if (to_name.compareTo("") == 0 || to_name.indexOf('$') != -1 || to_name.indexOf('#') != -1 || to_name.indexOf('@') != -1 || to_name.length() > 64){			
				ToastUtils.show(SurfaceViewAcitvity.this, R.string.friendreqstr4);
				return;
			}

			String userto = to_edit.getText().toString();
			String subject = subject_edit.getText().toString();
			String content = content_edit.getText().toString();
			// attachShuXing is appended after the 64-char check, so the text actually sent can be
			// longer than 64.
			content += ((MainActivity)MainActivity.mMainContext).attachShuXing();	// 添加属性
			String tausbject = userto + " " + ((MainActivity)MainActivity.mMainContext).cur_name + " " + "freq" + " " + subject + " " + content;
			((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext, ((MainActivity)MainActivity.mMainContext).cur_name, ((MainActivity)MainActivity.mMainContext).mhappycode, userto, "freq", subject, content);
			mailreplywindow.dismiss();
		}});
		
		// Focusable lets the EditTexts take keyboard input. Outside touches close the popup only
		// once a background drawable is set, hence the transparent one.
		mailreplywindow.setFocusable(true);   
		mailreplywindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		mailreplywindow.setBackgroundDrawable(cd);
		mailreplywindow.setAnimationStyle(R.style.PopupAnimation); 
		// Anchors to gameDialog's view while it is showing, otherwise to caozuoDialog's, so both
		// dialogs must be non-null here.
		GMImageView beibaoopenimg = (GMImageView)gameDialog.findViewById(R.id.poploc);
		if (!gameDialog.isShowing()){
			beibaoopenimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		}
		mailreplywindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
		mailreplywindow.update();
	
		// The mail list and mail action windows close after the reply popup is shown, leaving only
		// the reply on screen.
		if (mailcaozuoWindow != null) mailcaozuoWindow.dismiss();
		if (mailWindow != null) mailWindow.dismiss();
	
	}
	/**
	 * Opens the shared reply popup as a private message to name. The content field is not reset,
	 * so it keeps any text left from an earlier use.
	 */
	public void SiLiaoProc(String name){
		
		View convertView;

		if (mailreplywindow == null){
			LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService("layout_inflater");
	        convertView = mLayoutInflater.inflate(R.layout.popwindow_mailreply, null);
	        mailreplywindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}	
        convertView = mailreplywindow.getContentView();
        
    	final EditText to_edit = (EditText)convertView.findViewById(R.id.to_edit);
    	to_edit.setText(name);
    	final TextView subject_edit = (TextView)convertView.findViewById(R.id.subject_edit);
    	subject_edit.setText(getString(R.string.talktypestring3));
    	final EditText content_edit = (EditText)convertView.findViewById(R.id.content_edit);

    	ImageView sendmail = (ImageView)convertView.findViewById(R.id.sendmail);
		sendmail.setOnClickListener(new View.OnClickListener (){
		public void onClick(View v) {
			
			// This path sends whatever is typed, with none of the name, length or character checks
			// used for friend requests.
			String userto = to_edit.getText().toString();
			String subject = subject_edit.getText().toString();
			String content = content_edit.getText().toString();
			content += ((MainActivity)MainActivity.mMainContext).attachShuXing();	// 添加属性
			String tausbject = userto + " " + ((MainActivity)MainActivity.mMainContext).cur_name + " " + "msg" + " " + subject + " " + content;
			((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext, ((MainActivity)MainActivity.mMainContext).cur_name, ((MainActivity)MainActivity.mMainContext).mhappycode, userto, "msg", subject, content);
			mailreplywindow.dismiss();
		}});
		
		mailreplywindow.setFocusable(true);   
		mailreplywindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		mailreplywindow.setBackgroundDrawable(cd);
		mailreplywindow.setAnimationStyle(R.style.PopupAnimation); 
		GMImageView beibaoopenimg = (GMImageView)gameDialog.findViewById(R.id.poploc);
		if (!gameDialog.isShowing()){
			beibaoopenimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		}
		mailreplywindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
		mailreplywindow.update();
	
		if (mailcaozuoWindow != null) mailcaozuoWindow.dismiss();
		if (mailWindow != null) mailWindow.dismiss();
	
	}

    /*****************************************************************
     * 显示对话框
     *******************************************************************/
    public void showquerengotogame(final int type) {
        LayoutInflater inflater = LayoutInflater.from(SurfaceViewAcitvity.this);
        final View proviewreg = inflater.inflate(R.layout.gadialoglayout_beilv, null);
        TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
        fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
        String showstr = "";
        // Any type other than 0 or 1 leaves the content text empty.
        switch (type) {
            case 0:
                showstr = getString(R.string.gotoshengyuan);
                break;
            case 1:
                showstr = getString(R.string.gotohuanle);
                break;
            default:
                break;
        }

        TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.fubreqcontent);

        fubreqcontent.setText(showstr);
        final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this, proviewreg);
        WindowManager.LayoutParams params = fbdialog.getWindow().getAttributes();
        int lwidth = params.width;
        int height = params.height;

        // Row height of the title text, scaled from the dialog height: with a height of 1000, 1000
        // * 0.54493 * 0.24352 ≈ 132.7, truncated to 132.
        int fristtxthight = (int) ((0.54493f * height) * (0.24352f));
        TextView title_beilv = (TextView) proviewreg.findViewById(R.id.title_beilv);
        // Only type 1 gets its own heading; every other type uses shenyuantips2.
        if (type == 1) {
            title_beilv.setText(getString(R.string.enterhuanlejingjichang));
        } else {
            title_beilv.setText(getString(R.string.shenyuantips2));
        }
        LinearLayout.LayoutParams m3booklogviewidlay = (LinearLayout.LayoutParams) title_beilv.getLayoutParams();
        m3booklogviewidlay.height = fristtxthight;
        m3booklogviewidlay.topMargin = (int) ((height) * (0.01f));
        fubreqcontent.setLayoutParams(m3booklogviewidlay);

        // Adds the same 1% top margin to the running offset, so the selector grid starts below the
        // title. With a height of 1000 this gives 132 + 10 = 142.
        fristtxthight += (int) ((height) * (0.01f));
        RelativeLayout beilvrl0 = (RelativeLayout) proviewreg.findViewById(R.id.beilvrl0);
        RelativeLayout beilvrl1 = (RelativeLayout) proviewreg.findViewById(R.id.beilvrl1);
        RelativeLayout beilvrl2 = (RelativeLayout) proviewreg.findViewById(R.id.beilvrl2);
        RelativeLayout beilvrl3 = (RelativeLayout) proviewreg.findViewById(R.id.beilvrl3);
        final ImageView beilvimg0 = (ImageView) proviewreg.findViewById(R.id.beilvimg0);
        final ImageView beilvimg1 = (ImageView) proviewreg.findViewById(R.id.beilvimg1);
        final ImageView beilvimg2 = (ImageView) proviewreg.findViewById(R.id.beilvimg2);
        final ImageView beilvimg3 = (ImageView) proviewreg.findViewById(R.id.beilvimg3);
        beilvimg1.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
        beilvimg2.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
        beilvimg3.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
        beilvimg0.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[1]);
        // Starts at 1 to match beilvimg0, the only image given beilvBitmaps[1] above.
        AppView.curbeilv = 1;
        View.OnClickListener aclic = new View.OnClickListener() {

            @Override
            public void onClick(android.view.View arg0) {
                ((MainActivity) MainActivity.mMainContext).playMSound(0);
                final GADialog proviewreg = fbdialog;
                final ImageView beilvimg0 = (ImageView) proviewreg.findViewById(R.id.beilvimg0);
                final ImageView beilvimg1 = (ImageView) proviewreg.findViewById(R.id.beilvimg1);
                final ImageView beilvimg2 = (ImageView) proviewreg.findViewById(R.id.beilvimg2);
                final ImageView beilvimg3 = (ImageView) proviewreg.findViewById(R.id.beilvimg3);
                // Every image is first set back to beilvBitmaps[0] and only the clicked one gets
                // beilvBitmaps[1], so exactly one option shows as chosen.
                beilvimg0.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
                beilvimg1.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
                beilvimg2.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
                beilvimg3.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
                ((ImageView) arg0).setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[1]);
                // Any clicked view other than beilvimg1..3, which here can only be beilvimg0,
                // falls through to 1.
                if ((ImageView) arg0 == beilvimg3) {
                    AppView.curbeilv = 1000;
                } else if ((ImageView) arg0 == beilvimg2) {
                    AppView.curbeilv = 100;
                } else if ((ImageView) arg0 == beilvimg1) {
                    AppView.curbeilv = 10;
                } else {
                    AppView.curbeilv = 1;
                }

            }
        };
        beilvimg1.setOnClickListener(aclic);
        beilvimg2.setOnClickListener(aclic);
        beilvimg3.setOnClickListener(aclic);
        beilvimg0.setOnClickListener(aclic);


        LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams) beilvrl0.getLayoutParams();
        // All four cells share one size taken from the dialog width: with a width of 1000, each
        // cell is 282 wide and 212 high.
        alay.width = (int) (lwidth * (0.282f));
        alay.height = (int) (lwidth * (0.2124542f));
        alay.topMargin = fristtxthight;
        // A margin of one cell width plus a 3.3% gap pushes the two cells apart: 282 + 32.967 =
        // 314 with a width of 1000.
        alay.rightMargin = (int) (alay.width + 0.032967f * lwidth);
        beilvrl0.setLayoutParams(alay);
        //右上角：

        LinearLayout.LayoutParams alay1 = (LinearLayout.LayoutParams) beilvrl1.getLayoutParams();
        alay1.width = (int) (lwidth * (0.282f));
        alay1.height = (int) (lwidth * (0.2124542f));
        alay1.topMargin = fristtxthight;
        alay1.leftMargin = (int) (alay1.width + 0.032967f * lwidth);
        beilvrl1.setLayoutParams(alay1);

        //左下角：
        LinearLayout.LayoutParams alay2 = (LinearLayout.LayoutParams) beilvrl2.getLayoutParams();
        alay2.width = (int) (lwidth * (0.282f));
        alay2.height = (int) (lwidth * (0.2124542f));
        // The second row starts 1.1 cell widths below the first. With a cell width of 282, that is
        // the first-row offset + 310.
        alay2.topMargin = (int) (fristtxthight + 1.1f * alay2.width);
        alay2.rightMargin = (int) (alay2.width + 0.032967f * lwidth);
        beilvrl2.setLayoutParams(alay2);
        //右下角：

        LinearLayout.LayoutParams alay3 = (LinearLayout.LayoutParams) beilvrl3.getLayoutParams();
        alay3.width = (int) (lwidth * (0.282f));
        alay3.height = (int) (lwidth * (0.2124542f));
        alay3.topMargin = (int) (fristtxthight + 1.1f * alay3.width);
        alay3.leftMargin = (int) (alay3.width + 0.032967f * lwidth);
        beilvrl3.setLayoutParams(alay3);

        HBTextView beilvtxt0 = (HBTextView) proviewreg.findViewById(R.id.beilvtxt0);
        HBTextView beilvtxt1 = (HBTextView) proviewreg.findViewById(R.id.beilvtxt1);
        HBTextView beilvtxt2 = (HBTextView) proviewreg.findViewById(R.id.beilvtxt2);
        HBTextView beilvtxt3 = (HBTextView) proviewreg.findViewById(R.id.beilvtxt3);
        beilvtxt0.setText("X1");
        beilvtxt1.setText("X10");
        beilvtxt2.setText("X100");
        beilvtxt3.setText("X1000");
        // Both style values scale with the cell width: 84 and 2 for a cell width of 282.
        beilvtxt0.setStyle_Center((int) (alay3.width * 0.3f), (int) (alay3.width * 0.01f), Color.WHITE, Color.BLACK);
        beilvtxt1.setStyle_Center((int) (alay3.width * 0.3f), (int) (alay3.width * 0.01f), Color.WHITE, Color.BLACK);
        beilvtxt2.setStyle_Center((int) (alay3.width * 0.3f), (int) (alay3.width * 0.01f), Color.WHITE, Color.BLACK);
        beilvtxt3.setStyle_Center((int) (alay3.width * 0.3f), (int) (alay3.width * 0.01f), Color.WHITE, Color.BLACK);

        final GMImageView okimg = (GMImageView) fbdialog.findViewById(R.id.okimg);
        GMImageView cancelimg = (GMImageView) fbdialog.findViewById(R.id.cancelimg);
        okimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Bitmap tongyongInfoBitmap[] = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
                // The image is swapped only when the shared array and its slot are already loaded.
                // Otherwise the button keeps its current image.
                if (tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null) {
                    okimg.setImageBitmap(tongyongInfoBitmap[2]);
                }
                final GADialog proviewreg = fbdialog;
                ImageView beilvimg0 = (ImageView) proviewreg.findViewById(R.id.beilvimg0);
                ImageView beilvimg1 = (ImageView) proviewreg.findViewById(R.id.beilvimg1);
                ImageView beilvimg2 = (ImageView) proviewreg.findViewById(R.id.beilvimg2);
                ImageView beilvimg3 = (ImageView) proviewreg.findViewById(R.id.beilvimg3);
                // All four selector images are reset to MainActivity.Bitmapdefault before the
                // dialog closes.
                beilvimg1.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg2.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg3.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg0.setImageBitmap(MainActivity.Bitmapdefault);
                // fbdialog is a final local set at creation, so it is never null at this point.
                if (fbdialog != null) fbdialog.dismiss();
                Handler mHandler = new Handler();
                // Runs 200 ms after dismissing, on a Handler created in this click callback.
                // freezhanchangid is set to type just before GoToGame so it is in place when the
                // game starts.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) MainActivity.mMainContext).freezhanchangid = type;
                        GoToGame(0, 0, "", 0, null, 0, false);
                    }
                }, 200);

            }
        });
        cancelimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Bitmap tongyongInfoBitmap[] = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
                if (tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null) {
                    cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
                }
                final GADialog proviewreg = fbdialog;
                ImageView beilvimg0 = (ImageView) proviewreg.findViewById(R.id.beilvimg0);
                ImageView beilvimg1 = (ImageView) proviewreg.findViewById(R.id.beilvimg1);
                ImageView beilvimg2 = (ImageView) proviewreg.findViewById(R.id.beilvimg2);
                ImageView beilvimg3 = (ImageView) proviewreg.findViewById(R.id.beilvimg3);
                beilvimg1.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg2.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg3.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg0.setImageBitmap(MainActivity.Bitmapdefault);
                // Cancel leaves AppView.curbeilv at whatever was last chosen. It also never sets
                // freezhanchangid or calls GoToGame.
                if (fbdialog != null) fbdialog.dismiss();

            }
        });

    }

	/**
	 * Shows the friend popup. src 0 hides the team-start button, src 1 shows it and wires it, and
	 * any other value leaves it as the last call set it. The popup is built once and reused, so
	 * every call rebinds all listeners and replaces the ones from the previous call.
	 */
	public void showFriendWindow(int src) {
		if (friendWindow == null) {
			LayoutInflater mLayoutInflater = ((LayoutInflater) getSystemService("layout_inflater"));
			final View contentView = mLayoutInflater.inflate(
					R.layout.popwindow_friend, null);
			// 创建一个PopuWidowh对象
			friendWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		}
	    final ExpandableListView frinedList=(ExpandableListView)friendWindow.getContentView().findViewById(R.id.friendList);
		// The adapter lives on MainActivity and is shared. The first call creates it from the
		// current friend data. Later calls clear the checked marks, reload MainActivity.myFriends
		// and collapse every group, so each opening starts with nothing selected.
		if (((MainActivity) MainActivity.mMainContext).friendAdatper == null) {
			((MainActivity) MainActivity.mMainContext).friendAdatper = new FriendAdapter(
					MainActivity.mMainContext, MainActivity.myFriends,
					MainActivity.OnLineBook1.size(),
					MainActivity.OnLineBookName, MainActivity.OnLineBookId,
			((MainActivity) MainActivity.mMainContext).OnLineBookImg,
					((MainActivity) MainActivity.mMainContext).bitmapService);
			if (frinedList.getAdapter() == null) {
				frinedList.setAdapter(((MainActivity) MainActivity.mMainContext).friendAdatper);
			}
		} else {
			if (frinedList.getAdapter() == null) {
				frinedList.setAdapter(((MainActivity) MainActivity.mMainContext).friendAdatper);
			}
			((MainActivity) MainActivity.mMainContext).friendAdatper.resetChecked();
			((MainActivity) MainActivity.mMainContext).friendAdatper.refreshFriends(MainActivity.myFriends);
			for (int i = 0; i < ((MainActivity) MainActivity.mMainContext).friendAdatper
					.getGroupCount(); i++) {
				frinedList.collapseGroup(i);
			}
		}

		frinedList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						((MainActivity) MainActivity.mMainContext).friendAdatper.setChecked(
								groupPosition, childPosition);
						((MainActivity) MainActivity.mMainContext).lastselFriendGroup = groupPosition;
						((MainActivity) MainActivity.mMainContext).lastselFriendChild = childPosition;// 发短信、物品用
						((MainActivity) MainActivity.mMainContext).lastselFriendName = ((MainActivity) MainActivity.mMainContext).friendAdatper
								.getChild(groupPosition, childPosition).nickname;
						// Returning false leaves the click unconsumed, so the list still does its
						// default handling after the selection is recorded.
						return false;
					}
				});
		final ImageView addfriend = (ImageView) friendWindow
				.getContentView().findViewById(R.id.addfriend);

		addfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddFrinedProc("");
			}
		});
		final ImageView mailMsg = (ImageView) friendWindow
				.getContentView().findViewById(R.id.mailMsg);

		final ImageView mailWuPin = (ImageView) friendWindow
				.getContentView().findViewById(R.id.mailWuPin);
		final ImageView deleteFriend = (ImageView) friendWindow
				.getContentView().findViewById(R.id.deleteFriend);
		mailMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// -1 in either index means no friend has been tapped yet.
				if (((MainActivity) MainActivity.mMainContext).lastselFriendGroup == -1
						|| ((MainActivity) MainActivity.mMainContext).lastselFriendChild == -1) {
					ToastUtils.show(SurfaceViewAcitvity.this, R.string.mailtipsstring1);
					return;
				}
				Friend[][] myfriends = ((MainActivity) MainActivity.mMainContext).friendAdatper.friends;
				final String anickname = myfriends[((MainActivity) MainActivity.mMainContext).lastselFriendGroup][((MainActivity) MainActivity.mMainContext).lastselFriendChild].nickname;
				SiLiaoProc(anickname);

			}
		});

		mailWuPin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only VIP users can send items. The friend popup is closed before the bag window
				// opens.
				if(!((MainActivity) MainActivity.mMainContext).isvipflag) {
					ToastUtils.show(SurfaceViewAcitvity.this, R.string.vipdesstr);
					return ;
				}
				if (friendWindow != null) {
					friendWindow.dismiss();
				}
				showbeibaowindow(true,12);
			}
		});

		deleteFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a confirmation is built here. The message gets one line "nickname Lv.level"
				// per checked cell of the fixed 5 by 10 grid. If nothing is checked, no dialog
				// appears and no toast is shown.
				FriendAdapter friendAdatper = ((MainActivity) MainActivity.mMainContext).friendAdatper;
				String notifymessage = getString(R.string.newconsistword72);
				boolean selatleast = false;
				if (friendAdatper != null) {
					for (int i = 0; i < 5; i++) {
						for (int j = 0; j < 10; j++) {
							if (friendAdatper.friendschecked[i][j]) {
								Friend afriend = friendAdatper.friends[i][j];
								notifymessage += "\n" + afriend.nickname
										+ " Lv." + afriend.level;
								selatleast = true;
							}
						}
					}
					if (selatleast) {
						LayoutInflater inflater = LayoutInflater
								.from(SurfaceViewAcitvity.this);
						View proviewreg = inflater.inflate(
								R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle = (TextView) proviewreg
								.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
						TextView fubreqcontent = (TextView) proviewreg
								.findViewById(R.id.fubreqcontent);
						fubreqcontent.setText(notifymessage);
						final GADialog fbdialog = new GADialog(
								SurfaceViewAcitvity.this, proviewreg);

						final GMImageView okimg = (GMImageView) fbdialog
								.findViewById(R.id.okimg);
						// 设置确定按钮监听器
						okimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Shows bitmap 2 at once, then after 200 ms puts back bitmap 1 and
								// closes the dialog. The delay lets the changed image be seen
								// first.
								if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
										&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[2] != null) {
									okimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[2]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
												&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[1] != null) {
											okimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[1]);
										}
										if (fbdialog != null) {
											fbdialog.dismiss();
										}
										if (loadProgDialog != null
												&& !loadProgDialog.isShowing()) {
											loadProgDialog
													.setMessage(getResources()
															.getString(R.string.pleasewaitstr));
											loadProgDialog
													.setCancelable(false);
											loadProgDialog.show();
										}
										// The checked flags are read again here, when the delayed
										// task runs, not when the button was tapped. Each checked
										// friend is removed by name from the '$'-separated friend
										// string. The friend list is then rebuilt from that
										// string, and the adapter is refreshed with it.
										synchronized (MainActivity.myFriends) {
											String myhaoyoustr_loc = ((MainActivity) MainActivity.mMainContext).myhaoyoustr;
											FriendAdapter friendAdatper = ((MainActivity) MainActivity.mMainContext).friendAdatper;
											for (int i = 0; i < 5; i++) {
												for (int j = 0; j < 10; j++) {
													if (friendAdatper.friendschecked[i][j]) {
														Friend afriend = friendAdatper.friends[i][j];
														myhaoyoustr_loc = ((MainActivity) MainActivity.mMainContext)
																.deletefriendbyname(
																		afriend.name,
																		myhaoyoustr_loc);
													}
												}
											}
											((MainActivity) MainActivity.mMainContext).myhaoyoustr = myhaoyoustr_loc;
											// Flags the changed friend string for submission.
											MainActivity.oktosubmitfrined = true;
											MainActivity.myFriends = ((MainActivity) MainActivity.mMainContext)
													.getFriendsbyhaoyoustr(((MainActivity) MainActivity.mMainContext)
															.getsubStringsbyChar(
																	myhaoyoustr_loc,
																	'$'));
											friendAdatper
													.refreshFriends(MainActivity.myFriends);
										}
										// Closes the wait dialog only when it is showing; a null
										// dialog is skipped.
										if (loadProgDialog != null
												&& loadProgDialog
														.isShowing()) {
											loadProgDialog.dismissR();
										}
									}
								}, 200);
							}
						});
						// 设置取消按钮的监听器
						final GMImageView cancelimg = (GMImageView) fbdialog
								.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Cancel shows bitmap 4 and closes after 300 ms. It never restores
								// the image, because the dialog is discarded anyway.
								if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
										&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[4] != null) {
									cancelimg
											.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[4]);
								}

								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (fbdialog != null) {
											fbdialog.dismiss();
										}

									}
								}, 300);
							}
						});
					}
				}
			}

		});
		final ImageView startFB = (ImageView) friendWindow.getContentView()
				.findViewById(R.id.startFB);
		if (src == 0) {
			startFB.setVisibility(View.GONE);
		} else if (src == 1) {
			startFB.setVisibility(View.VISIBLE);
			startFB.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Stays empty when guankaHardselected is outside 0..3, so the difficulty shows
					// blank.
					String nandustr = "";
					switch (((MainActivity) MainActivity.mMainContext).guankaHardselected) {
					case 0:
						nandustr = getString(R.string.nandu0);
						break;
					case 1:
						nandustr = getString(R.string.nandu1);
						break;
					case 2:
						nandustr = getString(R.string.nandu2);
						break;
					case 3:
						nandustr = getString(R.string.nandu3);
						break;
					default:
						break;
					}
					String friendsinfo = "\n" + MainActivity.cur_nickyname
							+ " Lv" + ((MainActivity) MainActivity.mMainContext).cur_level;
					// Takes at most the first three checked friends, in group then child order,
					// and ignores any more. Slots that are not filled in frinedsnames stay "".
					int curselfnum = 0;
					Friend[] friendstogofuben = new Friend[4];
					String[] frinedsnames = { "", "", "" };
					for (int i = 0; i < ((MainActivity) MainActivity.mMainContext).friendAdatper.getGroupCount(); i++) {
						for (int j = 0; j < ((MainActivity) MainActivity.mMainContext).friendAdatper
								.getChildrenCount(i); j++) {
							if (((MainActivity) MainActivity.mMainContext).friendAdatper.friendschecked[i][j]
									&& curselfnum < 3) {
								friendstogofuben[curselfnum] = ((MainActivity) MainActivity.mMainContext).friendAdatper
										.getChild(i, j);
								friendsinfo += "\n"
										+ friendstogofuben[curselfnum].nickname
										+ " Lv"
										+ friendstogofuben[curselfnum].level;
								frinedsnames[curselfnum] = friendstogofuben[curselfnum].name;
								curselfnum++;
							}
						}
					}
					// With no friend checked, the user gets a toast and no dialog.
					if (curselfnum == 0) {
						ToastUtils.show(
								SurfaceViewAcitvity.this,
								R.string.zuduifubentips);
					} else {
						final String[] fnames = frinedsnames;
						LayoutInflater inflater = LayoutInflater
								.from(SurfaceViewAcitvity.this);
						View proviewreg = inflater.inflate(
								R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle = (TextView) proviewreg
								.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.fubenxinxiqueren));
						TextView fubreqcontent = (TextView) proviewreg
								.findViewById(R.id.fubreqcontent);
						// guankaIdselected is 1-based: id 1 reads GUANKANAMES[0].
						fubreqcontent
								.setText(MainActivity.GUANKANAMES[((MainActivity) MainActivity.mMainContext).guankaIdselected - 1]
										+ "  "
										+ getString(R.string.nandulevel)
										+ ":" + nandustr + friendsinfo);
						final GADialog fbdialog = new GADialog(
								SurfaceViewAcitvity.this, proviewreg);

						final GMImageView okimg = (GMImageView) fbdialog
								.findViewById(R.id.okimg);
						// 设置确定按钮监听器
						okimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
										&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[2] != null) {
									okimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[2]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
												&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[1] != null) {
											okimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[1]);
										}
										if (fbdialog != null) {
											fbdialog.dismiss();
										}
										friendWindow.dismiss();
										// Gives a suffix from 0 to 9526. For example, 1000000 ms %
										// 9527 = 9192, so tempkey becomes cur_name + "9192".
										String datestr = "" + (int) (System.currentTimeMillis() % 9527);
										final String tempkey = (MainActivity.cur_name + datestr);
										GoToGame(((MainActivity) MainActivity.mMainContext).guankaIdselected,
												((MainActivity) MainActivity.mMainContext).guankaHardselected,
												tempkey, 1, fnames, 0,false);
									}
								}, 200);
							}
						});
						// 设置取消按钮的监听器
						final GMImageView cancelimg = (GMImageView) fbdialog
								.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
										&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[4] != null) {
									cancelimg
											.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[4]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (fbdialog != null) {
											fbdialog.dismiss();
										}

									}
								}, 300);
							}
						});
					}
				}
			});
		}

		// 设置PopuWindow的退出动画
		friendWindow.setFocusable(true);
		// The background drawable is set so that outside touches and back presses can dismiss the
		// popup.
		friendWindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		friendWindow.setBackgroundDrawable(cd);

		friendWindow.setAnimationStyle(R.style.PopupAnimation);
		// 显示PopuWindow
		GMImageView beibaoopenimg = (GMImageView) gameDialog
				.findViewById(R.id.poploc);
		// The popup is anchored to gameDialog's view while that dialog is showing, otherwise to
		// caozuoDialog's view. gameDialog must not be null even in the fallback case, because its
		// view is looked up first.
		if (!gameDialog.isShowing()) {
			beibaoopenimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_renwuimg);
		}
		friendWindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
		// update() applies the focus and touch settings in case the reused popup is already on
		// screen.
		friendWindow.update();
	}

    // Activity that shows the mailbox and per-mail action popups. It reads and writes shared state on
    // MainActivity through MainActivity.mMainContext, which is always cast to MainActivity.
	  /**
     * 显示邮件选择层
     */
    private void showMailWindow() {
    	ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
    	// The mailbox popup is built once and reused. Later calls skip this block and only refresh
    	// the list and reattach listeners.
    	if(mailWindow==null){
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = mLayoutInflater.inflate(R.layout.popwindow_mail, null);
            mailWindow = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final ExpandableListView mailList = (ExpandableListView) convertView.findViewById(R.id.mailList);
            // The adapter lives on MainActivity and is shared; it is created only if no earlier
            // call has made one.
            if(((MainActivity)MainActivity.mMainContext).mailAdatper==null){
            ((MainActivity)MainActivity.mMainContext).mailAdatper = new MailAdapter(MainActivity.mMainContext,myMmails,((MainActivity)MainActivity.mMainContext).OnLineBook1.size(),((MainActivity)MainActivity.mMainContext).OnLineBookName,
            		((MainActivity)MainActivity.mMainContext).OnLineBookId,((MainActivity)MainActivity.mMainContext).OnLineBookImg,((MainActivity)MainActivity.mMainContext).bitmapService,((MainActivity)MainActivity.mMainContext).getMaxReciveMailNum());
            }
            mailList.setAdapter(((MainActivity)MainActivity.mMainContext).mailAdatper);
    	}
    	//有可能一开始邮箱是空的，所以需要重新查找一下,并刷新
    	ExpandableListView mailList = (ExpandableListView)mailWindow.getContentView().findViewById(R.id.mailList);
        // If the adapter was created in the block above, it is not null here, so the else branch
        // still refreshes it with the same list.
        if(((MainActivity)MainActivity.mMainContext).mailAdatper==null){
            ((MainActivity)MainActivity.mMainContext).mailAdatper = new MailAdapter(MainActivity.mMainContext,myMmails,((MainActivity)MainActivity.mMainContext).OnLineBook1.size(),((MainActivity)MainActivity.mMainContext).OnLineBookName,
            		((MainActivity)MainActivity.mMainContext).OnLineBookId,((MainActivity)MainActivity.mMainContext).OnLineBookImg,((MainActivity)MainActivity.mMainContext).bitmapService,((MainActivity)MainActivity.mMainContext).getMaxReciveMailNum());
            mailList.setAdapter(((MainActivity)MainActivity.mMainContext).mailAdatper);
          }else{//否则只需要刷新列表
              ((MainActivity)MainActivity.mMainContext).mailAdatper.refreshMMails(myMmails);
      	      // Collapses every group so expansion from the previous opening does not carry over
      	      // to the refreshed data.
      	      for(int i=0;i<( ((MainActivity)MainActivity.mMainContext).mailAdatper).getGroupCount();i++){
                  mailList.collapseGroup(i);  //合上之前展开过的组
              }
        }
    	//刷新一下邮件内的对方好友信息
    	String lasthaoyoustr=((MainActivity)MainActivity.mMainContext).myhaoyoustr;
    	// Walks backwards because refreshFriendByMail may remove mails from myMmails while the
    	// loop runs; going from the end keeps the lower indices still to visit unchanged.
    	for(int findex=myMmails.size()-1;findex>=0;findex--){//因为在删除过程中，所以循环需要逆序
    		// If a call removed more than one mail, the index can end up past the new end of the
    		// list; such indices are skipped instead of throwing.
    		if(findex>=myMmails.size())continue;
    		MMail fmail=myMmails.get(findex);
    		if(fmail.mailcmd.compareTo("msg")==0){
    			((MainActivity)MainActivity.mMainContext).refreshFriendByMail(fmail,false);
    		}
    	}
    	// Runs only when applying the msg mails changed the friend string: the new string is split
    	// on '$', the friend list is rebuilt, and the change is flagged for submission.
    	if(lasthaoyoustr.compareTo(((MainActivity)MainActivity.mMainContext).myhaoyoustr)!=0){//已经更新到了好友栏
        	String anewhaoyoustr=((MainActivity)MainActivity.mMainContext).myhaoyoustr;
        	MainActivity.oktosubmitfrined=true;//标识需要提交好友
        	MainActivity.myFriends=((MainActivity)MainActivity.mMainContext).getFriendsbyhaoyoustr(((MainActivity)MainActivity.mMainContext).getsubStringsbyChar(anewhaoyoustr, '$'));
        	((MainActivity)MainActivity.mMainContext).friendAdatper.refreshFriends(MainActivity.myFriends);

    	}
        // Replaced on every call, so the listener always reads the current adapter and list
        // through MainActivity instead of values captured at creation.
        mailList.setOnChildClickListener(new OnChildClickListener() {// 单击邮件回执框

    		@Override
    		public boolean onChildClick(ExpandableListView parent, View v,
    				final int groupPosition, final int childPosition, long id) {
    			  MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    	  ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
    			  //进行此项处理前，则把此邮件做已读处理；
    			if(mailAdatper.mails[groupPosition][childPosition].read==0){//第一次浏览该邮件
    				//找到同样的邮件，并做处理
    				mailAdatper.mails[groupPosition][childPosition].read=1;
    				for(int i=0;i<myMmails.size();i++){
    					MMail amail=myMmails.get(i);
    					String mto=mailAdatper.mails[groupPosition][childPosition].mto;
    					String date=mailAdatper.mails[groupPosition][childPosition].date;
    					String mailcmd=mailAdatper.mails[groupPosition][childPosition].mailcmd;
    					if(amail.mto.compareTo(mto)==0&&amail.date.compareTo(date)==0&&amail.mailcmd.compareTo(mailcmd)==0){
    						//找到了
    						amail.read=1;
    						// Only the first matching entry is marked; a second mail with the same
    						// three fields stays unread.
    						break;
    					}
    				}
    			}
    			// The action popup and its content view are created once and reused. Every button
    			// listener below is set again on each click so it captures the current
    			// groupPosition and childPosition.
    			if(mailcaozuoWindow==null){
                    LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View convertView = mLayoutInflater.inflate(R.layout.popwindow_mailcaozuo, null);
                    mailcaozuoWindow = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            	}
            	View convertView = mailcaozuoWindow.getContentView();
                ImageView mailreply = (ImageView) convertView.findViewById(R.id.mailreply);
                ImageView maildelete = (ImageView) convertView.findViewById(R.id.maildelete);
                ImageView mailjieshou = (ImageView) convertView.findViewById(R.id.mailjieshou);
                ImageView mailjujue = (ImageView) convertView.findViewById(R.id.mailjujue);
                ImageView mailshouqu = (ImageView) convertView.findViewById(R.id.mailshouqu);
                ImageView mailbiaoji = (ImageView) convertView.findViewById(R.id.mailbiaoji);
				// Delete and mark are shown for every mail; the other four buttons depend on
				// mailcmd. msg shows reply, freq and freqa show accept and reject, attach shows
				// collect, and any other command shows none of them.
				maildelete.setVisibility(View.VISIBLE);
				mailbiaoji.setVisibility(View.VISIBLE);
    			final String amailcmd=mailAdatper.mails[groupPosition][childPosition].mailcmd;
    			if(amailcmd.compareTo("msg")==0){
    				mailreply.setVisibility(View.VISIBLE);
    				mailjieshou.setVisibility(View.GONE);
    				mailjujue.setVisibility(View.GONE);
    				mailshouqu.setVisibility(View.GONE);

    			}else if(amailcmd.compareTo("freq")==0||amailcmd.compareTo("freqa")==0){//加好友邮件请求，或者对方通过了请求
    				mailreply.setVisibility(View.GONE);
    				mailjieshou.setVisibility(View.VISIBLE);
    				mailjujue.setVisibility(View.VISIBLE);
    				mailshouqu.setVisibility(View.GONE);
    			}else if(amailcmd.compareTo("attach")==0){//附件邮件，显示收取按钮
    				mailreply.setVisibility(View.GONE);
    				mailjieshou.setVisibility(View.GONE);
    				mailjujue.setVisibility(View.GONE);
    				mailshouqu.setVisibility(View.VISIBLE);
    			}else{
    				mailreply.setVisibility(View.GONE);
    				mailjieshou.setVisibility(View.GONE);
    				mailjujue.setVisibility(View.GONE);
    				mailshouqu.setVisibility(View.GONE);
    			}
                maildelete.setOnClickListener(new OnClickListener() {//删除按钮处理事件
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
							// Stays empty unless the mail is an attachment mail, in which case the
							// item warning is appended to the confirmation text.
							String wupinjinggao="";
				  			final String date1=mailAdatper.mails[groupPosition][childPosition].date;
				  			final String mailcmd1=mailAdatper.mails[groupPosition][childPosition].mailcmd;
				  			int mailread=mailAdatper.mails[groupPosition][childPosition].read.intValue();//是否首次查阅
				  			if(mailcmd1.compareTo("attach")==0){
				  					wupinjinggao = getString(R.string.newinfostips18);//物品警告
				  				
				  			}
			   				View proviewreg = LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
			   				TextView fubreqtitle = (TextView)proviewreg.findViewById(R.id.fubreqtitle);
			   				fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
			   				TextView fubreqcontent = (TextView)proviewreg.findViewById(R.id.fubreqcontent);
			   	            fubreqcontent.setText(getString(R.string.newinfostips19)+wupinjinggao);//确定要删除邮件吗？
			         	    final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,proviewreg);
			   				final GMImageView okimg = (GMImageView)fbdialog.findViewById(R.id.okimg);
			   				
			   				okimg.setOnClickListener(new OnClickListener(){// 点击第二个按钮
			   					public void onClick(View arg0) {// 选择确定
			   				   		Bitmap [] tongyongInfoBitmap=((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;	
			   				    	// The confirm image is switched to tongyongInfoBitmap[2]
			   				    	// immediately and set back to [1] when the 200 ms delayed task
			   				    	// runs. Each swap is skipped if the array or that entry is
			   				    	// null.
			   				    	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[2]!=null)okimg.setImageBitmap(tongyongInfoBitmap[2]);
			   				    	new Handler().postDelayed(new Runnable() {
			   							@Override
			   							public void run() {
			   								Bitmap [] tongyongInfoBitmap=((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
			   						    	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[1]!=null)okimg.setImageBitmap(tongyongInfoBitmap[1]);
			   								if (fbdialog != null)fbdialog.dismiss();
			   							      
					   						//使用批量处理模式，删除所有被勾选的邮件
					   				  		MailAdapter mailAdatper= ((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
					   				        ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
					   				        // The mail the action popup was opened for is always
					   				        // forced into the checked set, so pressing delete
					   				        // without marking anything still deletes that one
					   				        // mail. Together with marked mails, a single press can
					   				        // delete several.
					   				        if(!mailAdatper.mailschecked[groupPosition][childPosition]){
					   				        	   mailAdatper.mailschecked[groupPosition][childPosition]=true;//说明可能只是点击删除键而已
					   				        }
					   				  		// Dates and commands are collected in parallel, so
					   				  		// entry k of both arrays describes the same mail;
					   				  		// deleteThisMail receives them as pairs.
					   				  		ArrayList<String> deleteDates = new ArrayList<String>();
					   					    ArrayList<String> deleteCmds = new ArrayList<String>();
					   						for(int i=0;i< mailAdatper.getGroupCount();i++){
					   							for(int j=0;j<mailAdatper.getChildrenCount(i);j++){
					   								if(mailAdatper.mailschecked[i][j]==true){
					   									//记录的添加没有顺序要求
					   									deleteDates.add(mailAdatper.mails[i][j].date);//根据要求删除邮箱里的相关邮件
					   									deleteCmds.add(mailAdatper.mails[i][j].mailcmd);//根据要求删除邮箱里的相关邮件
					   								}
					   							}
					   						}
					   				        String[] datestodel1 = new String[deleteDates.size()];
					   				        datestodel1 = deleteDates.toArray(datestodel1);
					   				        String[] cmdstodel1 = new String[deleteCmds.size()];
					   				        cmdstodel1 = deleteCmds.toArray(cmdstodel1);
					   				       	((MainActivity)MainActivity.mMainContext).deleteThisMail(groupPosition,childPosition,datestodel1,cmdstodel1);
			   							}
			   						}, 200);
			   					}
			   					});
			   				final GMImageView cancelimg = (GMImageView)fbdialog.findViewById(R.id.cancelimg);// 点击取消按钮
			   				cancelimg.setOnClickListener(new OnClickListener(){
			   					public void onClick(View arg0) {// 选择取消
			   				    	Bitmap [] tongyongInfoBitmap=((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;	
			   				    	// Cancel shows tongyongInfoBitmap[4] and closes the dialog
			   				    	// after 300 ms; nothing is deleted.
			   				    	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[4]!=null)cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
			   							new Handler().postDelayed(new Runnable() {
		   									@Override
		   									public void run() {
		   										if (fbdialog != null)fbdialog.dismiss();
		   									}
			   							}, 300);
			   					}
			   				});
			   			}
                });
                mailbiaoji.setOnClickListener(new OnClickListener() {//标记按钮处理事件
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
							if(mailAdatper!=null){
								// Marking only toggles the checked state in the adapter and closes
								// the action popup; the mailbox stays open.
								mailAdatper.setChecked(groupPosition, childPosition);
							}
			                if (mailcaozuoWindow != null && mailcaozuoWindow.isShowing()) {
			                    mailcaozuoWindow.dismiss();
			                }
                     }
                });
                mailreply.setOnClickListener(new OnClickListener() {
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
		                	if(mailreplywindow==null){
		            			final LayoutInflater reg_layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            			final View convertView = reg_layoutInflater.inflate(R.layout.popwindow_mailreply, null);
		            			mailreplywindow=new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            		}
		            	    final View convertView=mailreplywindow.getContentView();
		            		final EditText to_edit = (EditText) convertView.findViewById(R.id.to_edit);
		            		// The recipient field is prefilled with the mail's nickname; whatever
		            		// text the field holds when send is pressed becomes the recipient.
		            		to_edit.setText(mailAdatper.mails[groupPosition][childPosition].mnickname);
		            		final TextView subject_edit = (TextView) convertView.findViewById(R.id.subject_edit);
		            		subject_edit.setText(getString(R.string.talktypestring3));//主题词（留意回复）
		            		final EditText content_edit = (EditText) convertView.findViewById(R.id.content_edit);
		            	    ImageView sendmail = (ImageView) convertView.findViewById(R.id.sendmail);
		            	    sendmail.setOnClickListener(new OnClickListener() {
		            			@Override
		            			public void onClick(View arg0) {
		            					String userto = to_edit.getText().toString();
		            					String subject = subject_edit.getText().toString();
		            					String content = content_edit.getText().toString();
		        	                    // attachShuXing output is appended to every outgoing
		        	                    // message body here and in the friend acknowledgement.
		        	                    content =content+((MainActivity)MainActivity.mMainContext).attachShuXing();
		            		            String httpsendstr=userto+" "+MainActivity.cur_name+" "+"msg"+" "+subject+" "+content;
		            		            ((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext,MainActivity.cur_name,((MainActivity)MainActivity.mMainContext).mhappycode,userto,"msg",subject,content);
		            					mailreplywindow.dismiss();
		            			}
		            		  });
		                     	mailreplywindow.setFocusable(true);
		                    	mailreplywindow.setOutsideTouchable(true);
		                     	ColorDrawable cd = ((MainActivity)MainActivity.mMainContext).toumingcolor;
		                     	mailreplywindow.setBackgroundDrawable(cd);
		                		mailreplywindow.setAnimationStyle(R.style.PopupAnimation);
		                		// Anchored under the caozuo_renwuimg view of caozuoDialog, so
		                		// caozuoDialog must be non-null when reply is pressed.
		                		GMImageView button_member_jiebang = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		                		mailreplywindow.showAsDropDown(button_member_jiebang);
		                		mailreplywindow.update();
		                		//关闭当前操作窗口和邮箱列表
		                        if (mailcaozuoWindow != null){
		                        	mailcaozuoWindow.dismiss();
		                        }
		              		    if (mailWindow != null){
		              		    	mailWindow.dismiss();
		              		    }
                     }
                });
                mailjieshou.setOnClickListener(new OnClickListener() {//接收好友请求
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
                    	 // The friend limit is checked before anything else, so a full list leaves
                    	 // the request mail untouched.
                    	 if(MainActivity.myFriends.size()>=MainActivity.MAX_FRINED_NUM_Cur){
                    		 ToastUtils.show(SurfaceViewAcitvity.this,R.string.newconsistword71);// 不可以超过最大值
                    	 }else{
                     	 MMail fmail=mailAdatper.mails[groupPosition][childPosition];
     	  		 		 String friendname=fmail.mfrom;
     	  		 		 String friendnickname=fmail.mnickname;
     	  		 		 String content=fmail.content;
     				  	 String myhaoyoustr_loc=((MainActivity)MainActivity.mMainContext).myhaoyoustr;
     				  	 //检查是否存在相同用户名或昵称的好友
     				  	 if(((MainActivity)MainActivity.mMainContext).searchexitfriendby_username(friendname,myhaoyoustr_loc)==-1&&((MainActivity)MainActivity.mMainContext).searchexitfriendby_nickname(friendnickname,myhaoyoustr_loc)==-1){//不存在，则直接添加好友
	  						if(((MainActivity)MainActivity.mMainContext).refreshFriendByMail(fmail,true)){//成功添加好友
	  							//如果是通过好友请求，兼备对方给自己发特殊邮件表明已经通过了好友请求！
	  							if(amailcmd.compareTo("freq")==0){//只能向请求方回复
	  								String userto=friendname;
	  								String subject=getString(R.string.friendreqstrack);//好友请求已通过
	  								String sendcontent= MainActivity.cur_nickyname+getString(R.string.friendreqstr0);//请求已通过
	  								sendcontent =sendcontent+((MainActivity) MainActivity.mMainContext).attachShuXing();
	  								String httpsendstr=userto+" "+MainActivity.cur_name+" "+"freqa"+" "+subject+" "+sendcontent;
	  								((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext,MainActivity.cur_name,((MainActivity) MainActivity.mMainContext).mhappycode,userto,"freqa",subject,sendcontent);
	  							}	
	  								//删除该邮件
	  							((MainActivity)MainActivity.mMainContext).deleteThisMail(groupPosition,childPosition,new String[]{fmail.date},new String[]{fmail.mailcmd});
	  								//恭喜，好友添加成功！
	  							ToastUtils.show(SurfaceViewAcitvity.this,R.string.friendaddsuc);
	  							//关闭该窗口，邮箱依旧打开，由函数自行关闭
	  							if(mailcaozuoWindow!=null)mailcaozuoWindow.dismiss();
	  							//按惯例，同步一次任务的完成,
	  					 		if(((MainActivity)MainActivity.mMainContext).judgeDayTasks(54,-1))MainActivity.oktosubmitinfo=true;
	  	  					}
     				  	 }else{
     				  		 ToastUtils.show(SurfaceViewAcitvity.this,R.string.friendreqstr3);// 已存在该用户
     				  	 }
                    }
                }});
                // Rejecting always sends a "frej" mail to the requester and then deletes the
                // request; the friend list is not touched.
                mailjujue.setOnClickListener(new OnClickListener() {//拒绝好友请求
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
			            	//发送已被拒绝的邮件给申请人，删除该邮件，好友没有增加
			            	String userto=mailAdatper.mails[groupPosition][childPosition].mfrom;
			            	((MainActivity)MainActivity.mMainContext).sendPlayerInfoTaskdo(MainActivity.mMainContext,MainActivity.cur_name,((MainActivity)MainActivity.mMainContext).mhappycode,userto,"frej",getString(R.string.friendrejectstr),MainActivity.cur_name+getString(R.string.friendrejectstrtips));

			                if (mailcaozuoWindow != null)mailcaozuoWindow.dismiss();
		  					((MainActivity)MainActivity.mMainContext).deleteThisMail(groupPosition,childPosition,new String[]{mailAdatper.mails[groupPosition][childPosition].date},new String[]{mailAdatper.mails[groupPosition][childPosition].mailcmd});
                    }
                });
                mailshouqu.setOnClickListener(new OnClickListener() {//收取附件
            		@Override
					public void onClick(View arg0) {
    	    		      MailAdapter mailAdatper=((MainActivity)MainActivity.mMainContext).mailAdatper;//刷新一下
    	    		      ArrayList<MMail> myMmails=MainActivity.myMmails;//因为邮件使用之后会被置处理，所以也需要保持最新的数据
					   		MMail fmail=mailAdatper.mails[groupPosition][childPosition];
					   		((MainActivity)MainActivity.mMainContext).shouquMailAttach(groupPosition,childPosition,fmail);
                     }
                });
                 mailcaozuoWindow.setFocusable(true);
                 mailcaozuoWindow.setOutsideTouchable(true);
                 ColorDrawable cd = ((MainActivity)MainActivity.mMainContext).toumingcolor;
                 mailcaozuoWindow.setBackgroundDrawable(cd);
                 mailcaozuoWindow.setAnimationStyle(R.style.PopupAnimation);
     			GMImageView button_member_jiebang = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
     			mailcaozuoWindow.showAsDropDown(button_member_jiebang);
     			mailcaozuoWindow.update();
    		// Returns false, so the click is reported as not consumed.
    		return false;
    		}
    	   });
        // The background drawable is set along with outside-touchable; PopupWindow needs a
        // background for outside taps and back to dismiss it on older Android versions.
        mailWindow.setFocusable(true);
        mailWindow.setOutsideTouchable(true);
        ColorDrawable cd = ((MainActivity)MainActivity.mMainContext).toumingcolor;
        mailWindow.setBackgroundDrawable(cd);
        mailWindow.setAnimationStyle(R.style.PopupAnimation);
		// Requires caozuoDialog to be non-null; all three popups use its caozuo_renwuimg view as
		// their anchor.
		GMImageView button_member_jiebang = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_renwuimg);
		mailWindow.showAsDropDown(button_member_jiebang);
		mailWindow.update();
    }

	public void Submitinfo()
	{
		((MainActivity)MainActivity.mMainContext).SubmitInfo();
	}
	public void process_charge_fuc(Context pcontext)
	{
		achargeDialog = ChargeDialog.newInstance(pcontext);
		achargeDialog.show(((Activity)pcontext).getFragmentManager(), "chargedialog");
	}
	public void finishduetocheat()
	{
		((MainActivity)MainActivity.mMainContext).finishduetocheat();
	}
	public void chargebyselectedindex_google(int selectedindex)
	{
		// 避免内存修改作弊，先进入验证与生成验证码
				if(!((MainActivity)MainActivity.mMainContext).MD5Check())
				{
					ToastUtils.show(SurfaceViewAcitvity.this, R.string.cheatgot);
					finishduetocheat();
					return;
				}
				
				// Price in whole units. doSdkPay receives it multiplied by 100 as text, e.g. 98
				// becomes "9800".
				int chargerealmoney = 0;
				switch (selectedindex)
				{
				case	0:
					((MainActivity)MainActivity.mMainContext).chargemoney = 100;
					chargerealmoney = 10;
					break;
				case	1:
					float awardrate2 = 0;
					// The VIP bonus is added, then truncated by the cast: 500 * 1.03 gives 515 for
					// VIP and 500 otherwise.
					awardrate2 = ((MainActivity)MainActivity.mMainContext).isvipflag ? (float)0.03f : 0;
					((MainActivity)MainActivity.mMainContext).chargemoney = (int)(500*(1+awardrate2));
					chargerealmoney = 50;
					break;
				case	2:
					float awardrate1 = 0;
					awardrate1 = ((MainActivity)MainActivity.mMainContext).isvipflag ? (float)0.05f : 0;
					((MainActivity)MainActivity.mMainContext).chargemoney = (int)(1000*(1+awardrate1));
					chargerealmoney = 98;
					break;
				case	3:
					float awardrate0 = 0;
					awardrate0 = ((MainActivity)MainActivity.mMainContext).isvipflag ? (float)0.08f : 0;
					((MainActivity)MainActivity.mMainContext).chargemoney = (int)(3000*(1+awardrate0));
					chargerealmoney = 288;
					break;
				case	4:
					float awardrate = 0;
					awardrate = ((MainActivity)MainActivity.mMainContext).isvipflag ? (float)0.1f : 0;
					((MainActivity)MainActivity.mMainContext).chargemoney = (int)(10000*(1+awardrate));
					chargerealmoney = 900;
					break;
				// An unknown index returns before a new check is generated, the dialog is shown or
				// payment starts.
				default:
					return;
				}
		
				// 通过验证后，已经生成验证码
				((MainActivity)MainActivity.mMainContext).generateMD5Check();
				if(loadProgDialog !=null && !loadProgDialog.isShowing())
				{
					loadProgDialog.setCancelable(false);
					loadProgDialog.setMessage("Please Wait");
					loadProgDialog.show();
				}
				((MainActivity)MainActivity.mMainContext).doSdkPay(((MainActivity)MainActivity.mMainContext).mQihooUserInfo, 
						true, Integer.toString(chargerealmoney*100));
		
	}
	public Bitmap getImageFromAssert(Context context, String pathofassert,int ssize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		opt.inPurgeable = true;  
		opt.inInputShareable = true;
		// A sample size of 2 halves the width and height.
		opt.inSampleSize = ssize;
		Bitmap getBitmap = null;  
		InputStream abpath = null;
		abpath = getClass().getResourceAsStream(pathofassert);
		// A missing resource yields null, not an exception.
		if (abpath != null) {  
			getBitmap = BitmapFactory.decodeStream(abpath, null, opt);
			try {
				abpath.close();
			} catch (IOException e) {
			}
		}  
		return getBitmap;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 10001 goes to IabHelper first, and super sees it only if the helper does not
		// handle it. Codes other than 1321 are otherwise ignored.
		if( requestCode == 10001)
		{
			Log.d("BILLING", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				Log.d("BILLING", "onActivityResult handled by IABUtil.");
			}
		}else
		{
			MainActivity self = ((MainActivity)MainActivity.mMainContext);
			if(requestCode==1321)
			{
				Log.i("BACKSURFACE","back");
				if(!AppView.forceoutduetodestroyed)
				{
					MainActivity.exitstateString="normal";
					mAnimView.isnowzaoyuzhan=0;
					MainActivity.isonMainActivity = false;
					// justlog runs one second later on this thread's looper.
					new Handler().postDelayed(new Runnable() 
			    	{
			    	    public void run() 
			    	    {
			    	    	((MainActivity)MainActivity.mMainContext).justlog();
			    	    }
			    	}, 1000);
					// Cleared in both branches so the flag affects only this one return.
					AppView.forceoutduetodestroyed = false;
					this.processBitmaps(false);
					/** warn when the equipped weapon's durability is below 20% of its maximum */
					if(((MainActivity)MainActivity.mMainContext).mem_wuqi.compareTo("0")!=0)
					{
						// Only the first character is read, as one digit, so durability here
						// ranges 0 to 9.
						int curnaijiu=((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-'0';
						int naijiu=((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
						// Warns below a fifth of the maximum: with a maximum of 30 the limit is
						// 6.0, so 5 warns and 6 does not.
						if(curnaijiu <(naijiu*0.2f))
								ToastUtils.show(SurfaceViewAcitvity.this, R.string.naijiubuzu);
					}
				}else
				{
					AppView.forceoutduetodestroyed = false;
					ExitToMain();
				}
				
			}
		}
	}

    // Activity that owns the bitmaps for the game surface and for the shared screens reached through
    // MainActivity.mMainContext. processBitmaps frees all of them and loads them back again.
	/**
	 * When processtype is true, every cached bitmap is recycled at once on the calling thread.
	 * When it is false, everything is reloaded on a new background thread, and the method returns
	 * before loading ends. mAnimView and caozuoDialog must be set before the destroy branch runs.
	 */
	public void processBitmaps(boolean processtype)
	{
		if(processtype)
		{//销毁
			// The destroy branch nulls most references once they are recycled. The reload branch
			// only loads slots that are null, so a slot left non-null here would never be loaded
			// again.
			if(mAnimView.CSAnim!=null)
			{
				mAnimView.CSAnim.destroyAnimBit();
				mAnimView.CSAnim=null;
			}
			if(mAnimView.mBitmap!=null)
			{
				// The slots are emptied but the array is kept. The reload loop over mMap.map runs
				// only while mBitmap is not null.
				for(int i=0;i<mAnimView.mBitmap.length;i++)
				 {
					 if(mAnimView.mBitmap[i]!=null&&!mAnimView.mBitmap[i].isRecycled())
					 {
						 mAnimView.mBitmap[i].recycle();
						 mAnimView.mBitmap[i]=null;
					 }
				 }
			}
			if(mAnimView.bufferImage!=null&&!mAnimView.bufferImage.isRecycled())
			{
				mAnimView.bufferImage.recycle();
				mAnimView.bufferImage=null;
			}
			// The reload branch also sets bufferImage to null, and it never creates it again.
			mAnimView.bufferImage=null;
			if(mAnimView._bufferImage!=null&&!mAnimView._bufferImage.isRecycled())
			{
				mAnimView._bufferImage.recycle();
				mAnimView._bufferImage=null;
			}
			mAnimView._bufferImage=null;
			
			if(mAnimView.drawmapBitmap!=null&&!mAnimView.drawmapBitmap.isRecycled())
			{
				mAnimView.drawmapBitmap.recycle();
				mAnimView.drawmapBitmap=null;
			}
			mAnimView.drawmapBitmap=null;
			
			if(mAnimView.jiahuanchongbit!=null&&!mAnimView.jiahuanchongbit.isRecycled())
			{
				mAnimView.jiahuanchongbit.recycle();
				mAnimView.jiahuanchongbit=null;
			}
			mAnimView.jiahuanchongbit=null;
			if(mAnimView.yaoganBitmap!=null)
			{
				for(int i=0;i<mAnimView.yaoganBitmap.length;i++)
				{
					if(mAnimView.yaoganBitmap[i]!=null&&!mAnimView.yaoganBitmap[i].isRecycled())
					{
						mAnimView.yaoganBitmap[i].recycle();
						mAnimView.yaoganBitmap[i]=null;
					}
				}
				// Each joystick array is dropped as a whole, so the reload branch allocates and
				// fills it again.
				mAnimView.yaoganBitmap=null;
			}
			if(mAnimView.yaoganBit1!=null)
			{
				for(int i=0;i<mAnimView.yaoganBit1.length;i++)
				{
					if(mAnimView.yaoganBit1[i]!=null&&!mAnimView.yaoganBit1[i].isRecycled())
					{
						mAnimView.yaoganBit1[i].recycle();
						mAnimView.yaoganBit1[i]=null;
					}
				}
				mAnimView.yaoganBit1=null;
			}
			if(mAnimView.zoudaofeichuanBit!=null)
			{
				for(int i=0;i<mAnimView.zoudaofeichuanBit.length;i++)
				{
					if(mAnimView.zoudaofeichuanBit[i]!=null&&!mAnimView.zoudaofeichuanBit[i].isRecycled())
					{
						mAnimView.zoudaofeichuanBit[i].recycle();
						mAnimView.zoudaofeichuanBit[i]=null;
					}
				}
			}
			mAnimView.zoudaofeichuanBit=null;
			if(mAnimView.ditushanghaiBit!=null)
			{
				for(int i=0;i<mAnimView.ditushanghaiBit.length;i++)
				{
					for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++){
						if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
						{
							mAnimView.ditushanghaiBit[i][j].recycle();
							mAnimView.ditushanghaiBit[i][j]=null;
						}
					}
				}
				// Dropping the whole grid makes the reload branch rebuild ditushanghaistatus from
				// the current map.
				mAnimView.ditushanghaiBit=null;
			}
			
			if(mAnimView.yuanguBitmap0!=null&&!mAnimView.yuanguBitmap0.isRecycled())
			{
				mAnimView.yuanguBitmap0.recycle();
				mAnimView.yuanguBitmap0=null;
			}
			if(mAnimView.yuanguBitmap1!=null&&!mAnimView.yuanguBitmap1.isRecycled())
			{
				mAnimView.yuanguBitmap1.recycle();
				mAnimView.yuanguBitmap1=null;
			}
			if(mAnimView.jiejubeijingBitmap!=null&&!mAnimView.jiejubeijingBitmap.isRecycled())
			{
				mAnimView.jiejubeijingBitmap.recycle();
				mAnimView.jiejubeijingBitmap=null;
			}
			
			// Each element of allHeros is an array of animations, and each one releases its own
			// frames.
			for(int i=0;i<mAnimView.allHeros.size();i++)
			{
				for(int j=0;j<mAnimView.allHeros.get(i).length;j++)
				{
					mAnimView.allHeros.get(i)[j].destroyAnimBit();
				}
			}
			mAnimView.allHeros.clear();
			// The map is keyed by frame path. Clearing it after recycling makes every frame miss
			// the cache on reload, so each is decoded again.
			Iterator<Map.Entry<String, Bitmap>> iter=mAnimView.mNPCFrameBitmaps.entrySet().iterator();
			while(iter.hasNext())
			{
				Map.Entry<String, Bitmap> entry=iter.next();
				Bitmap val=(Bitmap)entry.getValue(); 
				if(val!=null)
				{
					if(!val.isRecycled())
					{
						val.recycle();
					}
				}
			}
			mAnimView.mNPCFrameBitmaps.clear();
			if(duihuakuangbitmap!=null)
			{
				duihuakuangbitmap.recycle();
				duihuakuangbitmap=null; 
				// Setting this flag makes the dialog background and portraits load again before
				// the next dialog is drawn.
				initduihuakuang=true;
			}
			if(leftpersonBitmap!=null)
			{
				leftpersonBitmap.recycle();
				leftpersonBitmap=null;
			}
			if(rightpersonBitmap!=null)
			{
				rightpersonBitmap.recycle();
				rightpersonBitmap=null;
			}
			if(leftpersonheadBitmap!=null)
			{
				leftpersonheadBitmap.recycle();
				leftpersonheadBitmap=null;
			}
			if(rightpersonheadBitmap!=null)
			{
				rightpersonheadBitmap.recycle();
				rightpersonheadBitmap=null;
			}
			if(tongxinBitmap!=null)
			{
				for(int i=0;i<tongxinBitmap.length;i++)
				{
					if(tongxinBitmap[i]!=null&&!tongxinBitmap[i].isRecycled())
					{
						tongxinBitmap[i].recycle();
						tongxinBitmap[i]=null;
					}
				}
			}
			
			// caozuoDialog must contain a TFWQView with this id, or this line throws.
			TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.DestroyBitmaps();
			//选关界面
			for(int gindex=0;gindex<10;gindex++)
			{
				if(((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex]!=null)
				    ((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex].recycle();
				((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex]=null;
			}
			//在线小说的图片
			if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap!=null)
			{
				for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap.length;i++)
				{
					// The column count is fixed at 32, so every row of OnLineBookImgBitmap must
					// hold at least 32 slots.
					for(int j=0;j<32;j++)
					{
						if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j]!=null&&!((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j].isRecycled())
						{
							((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j].recycle();
							((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j]=null;
						}
					}
				}
			}
			if(((MainActivity)MainActivity.mMainContext).equipBitmap[0]!=null){
				((MainActivity)MainActivity.mMainContext).equipBitmap[0].recycle();
				((MainActivity)MainActivity.mMainContext).equipBitmap[0]=null;
			}
			if(((MainActivity)MainActivity.mMainContext).equipBitmap[1]!=null){
				((MainActivity)MainActivity.mMainContext).equipBitmap[1].recycle();
				((MainActivity)MainActivity.mMainContext).equipBitmap[1]=null;
			}
			if(((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]!=null){
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0].recycle();
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]=null;
			}
			if(((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1]!=null){
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1].recycle();
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1]=null;
			}
			if(((MainActivity)MainActivity.mMainContext).qianghuaproc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuaproc.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).qianghuaproc.recycle();
				((MainActivity)MainActivity.mMainContext).qianghuaproc=null;
			}
			if(((MainActivity)MainActivity.mMainContext).qianghuaporcsave!=null&&!((MainActivity)MainActivity.mMainContext).qianghuaporcsave.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).qianghuaporcsave.recycle();
				((MainActivity)MainActivity.mMainContext).qianghuaporcsave=null;
			}
			if(((MainActivity)MainActivity.mMainContext).qianghuasuc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuasuc.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).qianghuasuc.recycle();
				((MainActivity)MainActivity.mMainContext).qianghuasuc=null;
			}
			if(((MainActivity)MainActivity.mMainContext).qianghuasucsave!=null&&!((MainActivity)MainActivity.mMainContext).qianghuasucsave.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).qianghuasucsave.recycle();
				((MainActivity)MainActivity.mMainContext).qianghuasucsave=null;
			}
			if(wujiangshengjiBitmap!=null&&!wujiangshengjiBitmap.isRecycled())
			{
				wujiangshengjiBitmap.recycle();
				wujiangshengjiBitmap=null;
			}
			if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null)
			{
				for(int i=0;i<((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap.length;i++)
				{
					if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i]!=null&&!((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i].isRecycled())
					{
						((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i].recycle();
						((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i]=null;
					}
				}
				((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap=null;
			}
			if(((MainActivity)MainActivity.mMainContext).alertbackBitmap!=null&&!((MainActivity)MainActivity.mMainContext).alertbackBitmap.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).alertbackBitmap.recycle();
				((MainActivity)MainActivity.mMainContext).alertbackBitmap=null;
			}
			// Only the lists are cleared, not the objects that hold them.
			if(mAnimView.mChangjing.changJingList!=null)
			{
				mAnimView.mChangjing.changJingList.clear();
			}
			
			if(mAnimView.mChangjing.npcList!=null)
			{
				mAnimView.mChangjing.npcList.clear();
			}
			// The outer cjbitmaps arrays are kept and only their cells are emptied. The reload
			// checks cjbitmaps[k][0] == null to decide whether row k needs loading.
			for(int i=0;i<mAnimView.cjbitmaps.length;i++)
			{
				for(int j=0;j<mAnimView.cjbitmaps[i].length;j++)
				{
					if(mAnimView.cjbitmaps[i][j]!=null&&!mAnimView.cjbitmaps[i][j].isRecycled())
					{
						mAnimView.cjbitmaps[i][j].recycle();
						mAnimView.cjbitmaps[i][j]=null;
					}
				}
			}
		}else{//重新加载
			// Loads on a background thread so the caller is not blocked by asset decoding,
			// database lookups or network fetches. resumesuc stays false until every step has
			// finished.
			Thread aresumethread=new Thread()
			{	
				@Override
				public void run() { 
					int trytime=1;
					mAnimView.resumesuc=false;
					mAnimView.gotogamedelay=32;
					// 32 means loading is in progress and 53 means it is done. Only a full pass of
					// the try block sets 53. An OutOfMemoryError sets 32 again and starts the pass
					// over.
					while(mAnimView.gotogamedelay!=53)
					{
						try
						{
							mAnimView.initMaps();
							// Each row is loaded only when its first cell is empty. A row that was
							// filled before an OutOfMemoryError is not decoded a second time on
							// the retry.
							if(mAnimView.cjbitmaps!=null)
							{
								if(mAnimView.cjbitmaps[0][0]==null)
								{
									for(int i = 0; i < mAnimView.fengyeList.length; i++) {
										// This is the only row decoded with sample 2. Every other
										// row here uses 1.
										mAnimView.cjbitmaps[0][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.fengyeList[i],2);
									}
								}
								if(mAnimView.cjbitmaps[1][0]==null)
								{
									for(int i = 0; i < mAnimView.yudiStr.length; i++) {
										mAnimView.cjbitmaps[1][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.yudiStr[i],1);
									}
								}
								if(mAnimView.cjbitmaps[2][0]==null)
								{
									mAnimView.cjbitmaps[2][0] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.shuiboStr,1);
								}
								if(mAnimView.cjbitmaps[3][0]==null)
								{
									for(int i = 0; i < mAnimView.faguangStr.length; i++) {
										mAnimView.cjbitmaps[3][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.faguangStr[i],1);
									}
								}
								if(mAnimView.cjbitmaps[4][0]==null)
								{
									for(int i = 0; i < mAnimView.xuehuaStr.length; i++) {
										mAnimView.cjbitmaps[4][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.xuehuaStr[i],1);
									}
								}
								
								if(mAnimView.cjbitmaps[5][0]==null)
								{
									for(int i = 0; i < mAnimView.huabanStr.length; i++) {
										mAnimView.cjbitmaps[5][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.huabanStr[i],1);
									}
								} 
								if(mAnimView.cjbitmaps[6][0]==null)
								{
									for(int i = 0; i < mAnimView.lvyeStr.length; i++) {
										mAnimView.cjbitmaps[6][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.lvyeStr[i],1);
									}
								}
								
								if(mAnimView.cjbitmaps[7][0]==null)
								{
									for(int i = 0; i < mAnimView.chongqunStr.length; i++) {
										mAnimView.cjbitmaps[7][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.chongqunStr[i],1);
									}
								}
								if(mAnimView.cjbitmaps[8][0]==null)
								{
									for(int i = 0; i < mAnimView.yangguangStr.length; i++) {
										mAnimView.cjbitmaps[8][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.yangguangStr[i],1);
									}
								}
							}
							
							if(mAnimView.CSAnim==null)
							{
								mAnimView.CSAnim=new MAnimation(SurfaceViewAcitvity.this,mAnimView.chuanSongAss,false,true);
							}
							if(mAnimView.mBitmap!=null)
							 {
								BitmapService bitmapService=((MainActivity)MainActivity.mMainContext).bitmapService;
								for(int i=0;i<mAnimView.mMap.map.length;i++)
								{			
									byte[] bitmapbyte=null;
									// Each map tile is looked for first in the packaged assets. If
									// it is not there, the local store is tried, and after that
									// the server.
									InputStream abpath=getClass().getResourceAsStream(mAnimView.mMap.map[i]);
									if(abpath!=null)
									{//读取assets路径图片
										 BitmapFactory.Options opt = new BitmapFactory.Options();
									     // RGB_565 uses 2 bytes per pixel and has no alpha, which
									     // halves memory compared with ARGB_8888. Map tiles must
									     // therefore be opaque.
									     opt.inPreferredConfig = Bitmap.Config.RGB_565;
									     opt.inPurgeable = true;
									     opt.inInputShareable = true;
									     mAnimView.mBitmap[i]= BitmapFactory.decodeStream(abpath, null, opt);
									     try {
									     	abpath.close();
									     } catch (IOException e) {
									     }
									}
									else//assets中没有时从本地数据库或网络获取
									{
										Bitmap sqlBitmap=null;
										sqlBitmap=bitmapService.find(mAnimView.mMap.map[i]);
										if(sqlBitmap!=null)
										{
											mAnimView.mBitmap[i]=sqlBitmap;
										}
										else
										{
											String url=mAnimView.mMap.map[i];
											// The path is rewritten to a URL by swapping the
											// "/assets/map/" prefix for the server's map folder.
											url=url.replace("/assets/map/", MainActivity.serveraddr+"map/");
											// "/assets/map/" has 12 characters, so substring(12)
											// shows only the file name in the progress text.
											AnimView.onlinefetchPath="fetching ["+mAnimView.mMap.map[i].substring(12)+"] ";
											sqlBitmap=mAnimView.returnBitMap(url);
											if(sqlBitmap!=null)
											{
												mAnimView.mBitmap[i]=sqlBitmap;
												// A fetched tile is saved as lossless PNG only when
												// the store does not already hold the same one. The
												// next load then finds it without going to the
												// network.
												if(!bitmapService.istheSameBitmap(mAnimView.mMap.map[i]))
												{
													try
												    {
														ByteArrayOutputStream baos = new ByteArrayOutputStream();
												        
												        sqlBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
												        bitmapbyte=baos.toByteArray();
												        bitmapService.save(mAnimView.mMap.map[i],bitmapbyte);
														baos.close(); 
												    }
												    catch(IOException e)
												    {
												    	e.printStackTrace();
												    }	
													
												}
											}
										}
									}
								}
							 }
							if(mAnimView.drawmapBitmap==null)
							{
								// The off-screen buffers are sized at screen size divided by
								// scalerate. For example, a 1280x720 screen with scalerate 2 gives
								// 640x360.
								mAnimView.drawmapBitmap=Bitmap.createBitmap((int)(AnimView.mScreenWidth/AnimView.scalerate),  (int)(AnimView.mScreenHeight/AnimView.scalerate), Bitmap.Config.RGB_565);
							}
							if(mAnimView._bufferImage==null)
							{
								mAnimView._bufferImage=Bitmap.createBitmap((int)(AnimView.mScreenWidth/AnimView.scalerate),  (int)(AnimView.mScreenHeight/AnimView.scalerate), Bitmap.Config.RGB_565);
							}
							if(mAnimView.jiahuanchongbit==null)
							{
								mAnimView.jiahuanchongbit=Bitmap.createBitmap((int)(AnimView.mScreenWidth/AnimView.scalerate),  (int)(AnimView.mScreenHeight/AnimView.scalerate), Bitmap.Config.RGB_565);
							}
							mAnimView.bufferImage = null;
						
							if(mAnimView.yaoganBitmap==null)
							{
								mAnimView.yaoganBitmap=new Bitmap[AnimView.yaoganList.length];
								for(int i=0;i<AnimView.yaoganList.length;i++)
								{
									mAnimView.yaoganBitmap[i]=mAnimView.getImageFromAssert(SurfaceViewAcitvity.this,AnimView. yaoganList[i], AnimView.scalerate, AnimView.scalerate,false);
								}
							}
							if(mAnimView.yaoganBit1==null)
							{
								// The array is always allocated, but it is only filled when
								// yaogantype is 1. For any other type it stays non-null with null
								// entries, and this block will not fill it again until a destroy
								// clears it.
								mAnimView.yaoganBit1=new Bitmap[mAnimView.yaoganStr1.length];
								if(mAnimView.yaogantype==1)
								{
									for (int i = 0; i < mAnimView.yaoganStr1.length; i++) {
										mAnimView.yaoganBit1[i]=mAnimView.getImageFromAssert(SurfaceViewAcitvity.this,mAnimView.yaoganStr1[i], AnimView.scalerate, AnimView.scalerate,false);
									}
								}
							}
							
							if(mAnimView.zoudaofeichuanBit==null)
							{
								mAnimView.zoudaofeichuanBit=new Bitmap[mAnimView.zoudaofeichuanStr.length];
								for (int i = 0; i < mAnimView.zoudaofeichuanBit.length; i++) {
									if(mAnimView.zoudaofeichuanBit[i]==null)
									{
										mAnimView.zoudaofeichuanBit[i]=mAnimView.getImageFromAssert(SurfaceViewAcitvity.this,mAnimView.zoudaofeichuanStr[i], AnimView.scalerate, AnimView.scalerate,false);
									}
								}
							}
							if(mAnimView.ditushanghaiBit==null)
							{
								// This has 10 rows of 12 frames. Every status index reached in the
								// switch below must be below 10, and each frame list must hold no
								// more than 12 paths.
								mAnimView.ditushanghaiBit=new Bitmap[10][12];
								//清空地图上的交互状态位
								for (int i = 0; i < mAnimView.ditushanghaistatus.length; i++) {
									mAnimView.ditushanghaistatus[i]=0;
								}
								
								//设置交互状态位
								if(mAnimView.mMap.ditushanghaitype!=null)
								{
									for(int i=0;i<mAnimView.mMap.ditushanghaitype.length;i++)
									{
										// Each value in ditushanghaitype is used directly as an
										// index into ditushanghaistatus, so it must be within that
										// array's length.
										int tempindex=mAnimView.mMap.ditushanghaitype[i];
										if(mAnimView.ditushanghaistatus[tempindex]!=1)
										{
											mAnimView.ditushanghaistatus[tempindex]=1;
										}
									}
								}
								for (int i = 0; i < mAnimView.ditushanghaistatus.length; i++) {
									int tempindex=mAnimView.ditushanghaistatus[i];
									// Each case frees its row when the type is unused and loads it
									// when the type is used. Row 7 and any row from 10 up fall to
									// default, so they are neither freed nor loaded.
									switch (i) {
									case 0:
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaiduyeStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaiduyeStr[j],1);
													}
												}
											}
										}
										break;
									case 1://闪电
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaishandianStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaishandianStr[j],1);
													}
												}
											}
										}
										break;
									case 2://剑刺
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaijianciStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaijianciStr[j],1);
													}
												}
											}
										}
										break;
									case 3://雪球
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaixueqiuStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaixueqiuStr[j],1);
													}
												}
											}
										}
										break;
									case 4://岩浆
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaiyanjiangStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaiyanjiangStr[j],1);
													}
												}
											}
										}
										break;
									case 5://冰冻
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												// This type has just two fixed frames, decoded with
												// sample 2, in slots 0 and 1.
												mAnimView.ditushanghaiBit[i][0]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,"/assets/bingdong1.png",2);
												mAnimView.ditushanghaiBit[i][1]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,"/assets/bingdong2.png",2);
											}
										}
										break;
									case 6://横刺
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaihengciStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaihengciStr[j],1);
													}
												}
											}
										}
										break;
									case 8:
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaimogupangStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaimogupangStr[j],1);
													}
												}
											}
										}
										break;
									case 9:
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaimogushouStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaimogushouStr[j],1);
													}
												}
											}
										}
										break;
									default:
										break;
									}
								}
							}
							
							if(mAnimView.yaoganBitmap!=null&&mAnimView.yaoganBitmap[0]!=null)
							{
								// The touch centre is placed at a fixed fraction of the screen,
								// plus half the scaled joystick width. For example, on a 1280-wide
								// screen, 0.124 gives an x offset of 158 before the half width is
								// added.
								mAnimView.yaoganTouchX=(int)(0.124f*AnimView.mScreenWidth)+(int)(mAnimView.yaoganBitmap[0].getWidth()*AnimView.scalerate)/2;
								mAnimView.yaoganTouchY=(int)(0.6759f*AnimView.mScreenHeight)+(int)(mAnimView.yaoganBitmap[0].getWidth()*AnimView.scalerate)/2;
							}
							
							//短暂等待英雄数据的保护标志释放
							int waitime=0;
							// The wait is at most 20 polls of 5 ms, about 100 ms. After that the
							// flag is taken whether or not the other holder has released it.
							while(AnimView.protectHeroflag&&waitime<20)
							{
								waitime++;
								try
								{
									Thread.sleep(5);
								}catch(InterruptedException er)
								{
									er.printStackTrace();
								}
							}
							AnimView.protectHeroflag =true;
							//最多选出4个出战或护送的NPC
							int newdui[]=new int[4];
							int tempindex=0;
							for(int i=0;i<MainActivity.DNPC.size();i++)
							{
								NpcHero tempnpc=MainActivity.DNPC.get(i);
								if(tempnpc.npc_chuzhan||tempnpc.ishusongnpc)
								{
									if(tempindex<4)
									{
										// An escorted NPC that makes the party is also marked as
										// fighting. An escorted NPC beyond the fourth keeps its
										// old flag.
										if(tempnpc.ishusongnpc)
											tempnpc.npc_chuzhan=true;
										newdui[tempindex]=i;
										tempindex++;
									}
								}
							}
							//复制到真正数组
							int realdui[]=new int[tempindex];
							for(int i=0;i<tempindex;i++)
							{
								realdui[i]=newdui[i];
							}
							mAnimView.changeDuiSeq(realdui,false);
							mAnimView.initAnimation(SurfaceViewAcitvity.this);
							
							// The flag is released only after initAnimation has read the new
							// party.
							AnimView.protectHeroflag=false;
							if (mAnimView.mNpcs == null) {
								mAnimView.mNpcs = new MNPC();
							}
							// The NPCs of the current map are copied, so the frame loop below
							// loads only the frames this map needs.
							mAnimView.mNpcs.copyNPCs((MNPC) mAnimView.mChangjing.getNpcList()
									.get(AnimView.curmapid));
							for (int i = 0; i < mAnimView.mNpcs.npc_frame.length; i++) {
								for (int j = 0; j < mAnimView.mNpcs.npc_frame[i].length; j++) {
									// Frames are shared through the path-keyed cache, so a frame
									// used by several NPCs is decoded once.
									if (mAnimView.mNPCFrameBitmaps
											.get(mAnimView.mNpcs.npc_frame[i][j]) == null) {
										Bitmap bitmap = mAnimView.getImageFromAssert(SurfaceViewAcitvity.this,
												mAnimView.mNpcs.npc_frame[i][j],
												AnimView.scalerate, AnimView.scalerate, false);
										mAnimView.mNPCFrameBitmaps.put(
												mAnimView.mNpcs.npc_frame[i][j], bitmap);
									}
								}
							}
							
							//通信气泡bitmap
							for(int i=0;i<tongxinStr.length;i++)
							{
								// These are overwritten on every reload without a null check.
								tongxinBitmap[i]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,tongxinStr[i], 1);

							}
							//选关界面图片资源
							for(int gindex=0;gindex<10;gindex++)
							{
								if(((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex]==null)
									((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex]=getImageFromAssert(MainActivity.mMainContext,"/assets/guanka/guanka"+(gindex+1)+"/beijing.jpg",4);
							}
							//在线小说的图片
							for(int i=0;i<MainActivity.OnLineBook1.size();i++)
							{
								for(int j=0;j<MainActivity.TypeItemNum[i];j++)
								{
									// Entries named "none" have no picture and are skipped. The 60
									// passed to find applies only to these online book images.
									if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j]==null&&((MainActivity)MainActivity.mMainContext).OnLineBookImg[i][j].compareTo("none")!=0)
									{
										((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j]=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[i][j],60);
									}
								}
							}
							
							//通用信息图片
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap==null)
							 {
								((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap=new Bitmap[((MainActivity)MainActivity.mMainContext).tongyongInfoStr.length];
								for(int i=0; i<((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap.length; i++)
								{
									((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i]=getImageFromAssert(MainActivity.mMainContext,((MainActivity)MainActivity.mMainContext).tongyongInfoStr[i], 1);
								}
							 }
							// This is set only after every load above has succeeded, so it ends
							// the retry loop.
							mAnimView.gotogamedelay=53;
							mAnimView.resumesuc=true;
							if(mAnimView.autowalking)
							{
								 // Autowalk moves at 10 plus 5, that is 15 times scalerate per
								 // step. With scalerate 2 that is 30 per step.
								 AnimView.HERO_STEP=10f*AnimView.scalerate+5f*AnimView.scalerate;
							}
							mAnimView.backanquanqu=true;
							MainActivity.outActivityId=1;
							// curbgm is checked against both ends of BGMUSIC so an out-of-range
							// value plays nothing.
							if(mAnimView.curbgm<MainActivity.BGMUSIC.length&&mAnimView.curbgm>=0)
							{
								((MainActivity)MainActivity.mMainContext).PLAYBGM(MainActivity.BGMUSIC[mAnimView.curbgm]);
							}
						}catch(OutOfMemoryError e)
						{
							
							// The back-off grows linearly. trytime is raised before use, so the
							// first retry sleeps 600 ms, the next 900 ms, and so on, with no limit
							// on the number of attempts.
							trytime++;
							mAnimView.gotogamedelay=32;
							long l=trytime*300;
							try
							{
								Thread.sleep(l);
							}
							catch(InterruptedException er)
							{
								er.printStackTrace();
							}
						}
						
					}
					// Runs once, after loading has succeeded.
					System.gc();
				}
			};
			aresumethread.start();
		}
	}

    /**
     * Charges fuel, closes dialogs, fixes the hero team, and packs player, task and book data into
     * an intent for PlayEgg. Returns early with a toast when the level or fuel check fails.
     */
    public void GoToGame(final int guankaIdselected,final int guankaHardselected,String miyao,int creater,String[] fnames,int roomindex,boolean zhaoyuzhanflag)
    {
        // Guanka 0 is refused unless a free battlefield id is set or the player level is at least
        // 15.
        if(guankaIdselected == 0 && ((MainActivity)MainActivity.mMainContext).freezhanchangid == 0 && MainActivity.curlevelint < 15)
        {
            ToastUtils.show(SurfaceViewAcitvity.this, R.string.shenyuantips1);
            return;
        }
        int ranliaocost = 0;
        if(guankaIdselected > 0)
        {
            // Fuel cost uses integer division and is zero for guanka 0; e.g. guanka 9, hard 5
            // gives (9/4+1)+5/3 = 3+1 = 4.
            ranliaocost = (guankaIdselected/4+1)+guankaHardselected/3;
        }
          
        if(Integer.valueOf(MainActivity.cur_ranliao).intValue() < ranliaocost)
        {
            ToastUtils.show(SurfaceViewAcitvity.this, R.string.appviewmsg17);
            return;
        }else
        {
            if(ranliaocost > 0)
            {
                // Fuel is kept as a decimal string; e.g. "10" with cost 4 becomes "6".
                // Integer.valueOf throws NumberFormatException if it is not numeric.
                MainActivity.cur_ranliao = ""+(Integer.valueOf(MainActivity.cur_ranliao).intValue() - ranliaocost);
                ((MainActivity)MainActivity.mMainContext).RefreshMyHaoGan();
                MainActivity.oktosubmitinfo = true;
            }
            
            if(caozuoDialog != null)
            {
                if(caozuoDialog.isShowing())
                    caozuoDialog.dismiss(); 
            }
            if(gameDialog != null)
            {
                if(gameDialog.isShowing())
                    gameDialog.dismiss();
            }
            // Closing the guide also pauses its ZhiShiView so it stops updating while hidden.
            if(yindaoDialog != null)//先指关闭指引
            {
                if(yindaoDialog.isShowing())
                    yindaoDialog.dismiss();
                ZhiShiView zhishiview = ((ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview));
                zhishiview.ispause = true;
            }
            
            
            // gotogameduetodelay will not launch the game until this counter drops to 0 or below.
            mAnimView.gotogamedelay  = 32;
            //停止其他逻辑
            int waitime = 0;
            // Waits at most 20 × 5 ms, about 100 ms, for protectHeroflag to clear, then takes the
            // flag regardless and holds it across changeDuiSeq and initAnimation. The sleeps block
            // the calling thread.
            while(AnimView.protectHeroflag && waitime < 20)
            {
                waitime ++;
                try 
                {
                    Thread.sleep(5);
                } catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
            AnimView.protectHeroflag = true;
            //将对启当前的Ｈｅｒｏｓｅｑ传递给NPC
            int[] newdui  = new int[4];
            int tempindex = 0;
            // Collects the DNPC indices of at most the first 4 NPCs that are npc_chuzhan and not
            // ishusongnpc. realdui is trimmed to the number found and may be empty.
            for(int i=0;i<MainActivity.DNPC.size();i++)
            {
                NpcHero npc = MainActivity.DNPC.get(i);
                if(npc.npc_chuzhan && npc.ishusongnpc == false && tempindex < 4)
                {
                    newdui[tempindex] = i;
                    tempindex ++;
                }
            }
            int[] realdui = new int[tempindex];
            for(int j=0;j<tempindex;j++)
            {
                realdui[j] = newdui[j];
            }
            
            mAnimView.changeDuiSeq(realdui,false);
            
            mAnimView.initAnimation(this);
            
            AnimView.protectHeroflag = false;
                                
            while(MainActivity.duiSeq[0] != 0)
            {
                //轮换队列，直到队首为0
                mAnimView.changeDuiIndex(true);
            }
            
            //停止背景音乐
            if(((MainActivity)MainActivity.mMainContext).mMediaPlayer.isPlaying())
                ((MainActivity)MainActivity.mMainContext).mMediaPlayer.stop();
            
            Intent playitent = new Intent(SurfaceViewAcitvity.this,PlayEgg.class);
            
            //计算当前能使用的锤子的数量
            int hnum = 0;
            try
            {
                // hnum stays 0 when hammer_email is null or not a number.
                hnum = Integer.valueOf(MainActivity.hammer_email);
            }catch(NumberFormatException e){}
            
            MainActivity.curmapzaoyu = zhaoyuzhanflag;
            
            // A non-null fnames needs at least 3 entries; when it is null, no FriendName extras
            // are sent.
            if(fnames != null)
            {
                playitent.putExtra("FriendName0", fnames[0]);
                playitent.putExtra("FriendName1", fnames[1]);
                playitent.putExtra("FriendName2", fnames[2]);
            }
                        
            int tasknum = 0;
            // alltasks is a 0/1 mask parallel to allTasks marking unfinished tasks for this guanka
            // and hardness. The second pass copies their taskids in list order. "tasks" is omitted
            // entirely when none match.
            int[] alltasks = new int[MainActivity.allTasks.size()];
            
            for(int i=0;i<MainActivity.allTasks.size();i++)
            {
                MTask atask = MainActivity.allTasks.get(i);
                if(atask.taskguanka == guankaIdselected && atask.taskguankahard == guankaHardselected && atask.complete == 0)
                {
                    alltasks[i] = 1;
                    tasknum ++;
                }else
                {
                    alltasks[i] = 0;
                }
            }
            
            if(tasknum > 0)
            {
                int[] temptasks = new int[tasknum];
                int curindex = 0;
                for(int i=0;i<alltasks.length;i++)
                {
                    if(alltasks[i] == 1)
                    {
                        MTask atask = MainActivity.allTasks.get(i);
                        temptasks[curindex] = atask.taskid;
                        curindex ++;
                    }
                }
                
                playitent.putExtra("tasks", temptasks);
            }
            
            playitent.putExtra("FreeZCID", ((MainActivity)MainActivity.mMainContext).freezhanchangid);
            playitent.putExtra("ROOMINDEX", roomindex);
            
            playitent.putExtra("Creater", creater);//用来标志房主创建
            playitent.putExtra("MIYAO", miyao);
            playitent.putExtra("GUANKAID", guankaIdselected);//关卡ID
            playitent.putExtra("GUANKAHARD",guankaHardselected);
            playitent.putExtra("vipflag", ((MainActivity)MainActivity.mMainContext).isvipflag);    
            playitent.putExtra("nickyname", MainActivity.cur_nickyname);
            playitent.putExtra("headimg", ((MainActivity)MainActivity.mMainContext).headsysindexstr);
            playitent.putExtra("sloc", ((MainActivity)MainActivity.mMainContext).storageloc);
            playitent.putExtra("packagename", ((MainActivity)MainActivity.mMainContext).packageNames);
            playitent.putExtra("hammernum", hnum);
            playitent.putExtra("happyc", ((MainActivity)MainActivity.mMainContext).mhappycode);
            playitent.putExtra("pname", MainActivity.cur_name);
            playitent.putExtra("ppass", ((MainActivity)MainActivity.mMainContext).cur_password);
            playitent.putExtra("premail", ((MainActivity)MainActivity.mMainContext).real_email);
            
            ArrayList<String> userinfo = new ArrayList<String>();
            userinfo.add("0");//member_ID
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_Company);//Company
            userinfo.add(MainActivity.cur_Address);//Address
            userinfo.add(MainActivity.cur_Tel);//Tel
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_MobiTel);//MobiTel
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_fax);//fax
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_postcode);//P_code
            userinfo.add(MainActivity.cur_ZoneId);//ZoneId
            userinfo.add(MainActivity.cur_CatId);//CatId
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_Oicq);//Oicq
            userinfo.add(MainActivity.cur_Msn);//Msn
            userinfo.add(MainActivity.cur_Head);//Head
            userinfo.add("200751515315923");
            userinfo.add(MainActivity.cur_Memo);//Memo
            playitent.putStringArrayListExtra("puserinfo", userinfo);
    

            if(MainActivity.oktosubmitinfo)
            {
                MainActivity.oktosubmitinfo = false;
            }
            
            if(AnimView.oktorefresh)
            {
                AnimView.oktorefresh = false;
            }
            
            //将书本的数据传递给下一个Activity
            Bundle bundle = new Bundle();
            // Every OnLineBook* array needs at least OnLineBook1.size() rows. Keys carry the row
            // index, e.g. "OnLineBookName0".
            int count  = MainActivity.OnLineBook1.size();
            playitent.putExtra("booksize",count);
            for(int i=0;i<count;i++)
            {
                bundle.putStringArray("OnLineBookName"+i,MainActivity.OnLineBookName[i]);
                bundle.putStringArray("OnLineBookId"+i,MainActivity.OnLineBookId[i]);
                bundle.putStringArray("OnLineBookImg"+i,((MainActivity)MainActivity.mMainContext).OnLineBookImg[i]);
                bundle.putStringArray("OnLineBookChildType"+i,((MainActivity)MainActivity.mMainContext).OnLineBookChildType[i]);
                bundle.putStringArray("OnLineBookPath"+i,((MainActivity)MainActivity.mMainContext).OnLineBookPath[i]);
                bundle.putStringArray("OnLineBookWriter"+i,((MainActivity)MainActivity.mMainContext).OnLineBookWriter[i]);
                bundle.putStringArray("OnLineBookDetail"+i,((MainActivity)MainActivity.mMainContext).OnLineBookDetail[i]);
                bundle.putStringArray("OnLineBookRecentChapter"+i,((MainActivity)MainActivity.mMainContext).OnLineBookRecentChapter[i]);
            }
            playitent.putExtras(bundle);

            // Frees the guide's bitmaps before leaving, and drops the reference so they are not
            // freed twice.
            if(mGuide !=null)
            {
                //释放资源
                mGuide.DestroyBitmap();
                mGuide = null;
            }
            
            dissmissAllWindowAndDialogs();
            gotogameduetodelay(playitent,guankaIdselected);
        }
    }
    /**
     * Re-posts itself every 100 ms while gotogamedelay is above 0. Once it is not, it waits for
     * the current frame to finish drawing, calls processBitmaps(true), and starts PlayEgg 200 ms
     * later. new Handler() binds to the calling thread's Looper, so this must run on a Looper
     * thread.
     */
    public void gotogameduetodelay(final Intent playitent,final int guankaid)
    {
        if(mAnimView.gotogamedelay > 0)
        {
            new Handler().postDelayed(new Runnable(){

                public void run() {
                    gotogameduetodelay(playitent,guankaid);
                }}, 100);
            
            return;
        }else
        {
            while(mAnimView.isnowdrawing)
            {
                //等待当前的Animation绘制完成
            }
            processBitmaps(true);
            new Handler().postDelayed(new Runnable(){

                public void run() {
                    MainActivity.isonMainActivity = false;
                    MainActivity.outActivityId = 0;
                    AppView.forceoutduetodestroyed = false;
                    
                    // Request code 1321 is what the result of PlayEgg comes back with.
                    startActivityForResult(playitent,1321);
                    // Only a non-zero guanka marks the exit state as "ingame".
                    if(guankaid != 0)
                    {
                        MainActivity.exitstateString = "ingame";
                    }
                    ((MainActivity)MainActivity.mMainContext).isareadypregame = false;
                }}, 200);
            
        }            
    }
    /**
     * Does nothing while the backpack window is null. Item i uses itemimgids[i] and itemtxtids[i],
     * so myItem must not be longer than those arrays.
     */
    public void refreshBeibaoview()
    {
        if(beibaowindow != null)
        {
            ArrayList<PItem> myItem = MainActivity.myItem;
            View convertView = beibaowindow.getContentView();
            
            ImageView beibaozhengli = (ImageView)convertView.findViewById(R.id.beibaozhengli);
            ImageView beibaoyouji = (ImageView)convertView.findViewById(R.id.beibaoyouji);
            beibaozhengli.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[7]);
            beibaoyouji.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[8]);
            
            for(int i=0;i<myItem.size();i++)
            {
                PItem aitem = myItem.get(i);
                String imgpath = aitem.itemimagpath;
                
                ImageView itemImg = (ImageView)convertView.findViewById(MainActivity.itemimgids[i]);
                TextView itemNum = (TextView)convertView.findViewById(MainActivity.itemtxtids[i]);
                
                Bitmap abitmap;
                if(imgpath.compareTo("none") != 0)
                {
                    // The old bitmap in itembitmap[i] is recycled only after a replacement loads.
                    // If find returns null, the previous image stays on screen.
                    abitmap = ((MainActivity)MainActivity.mMainContext).bitmapService.find(imgpath,60);
                    if(abitmap != null)
                    {
                        itemImg.setImageBitmap(abitmap);
                        itemImg.setAlpha(1.0f);
                        if(((MainActivity)MainActivity.mMainContext).itembitmap[i] != null)
                        {
                            ((MainActivity)MainActivity.mMainContext).itembitmap[i].recycle();
                        }
                        ((MainActivity)MainActivity.mMainContext).itembitmap[i] = abitmap;
                    }
                }else
                {
                    itemImg.setImageBitmap(MainActivity.Bitmapdefault);
                }
                
                // A -1 in either slot means the type was not found, and the count text is cleared.
                int[] gc = MainActivity.getGroupChildById("p"+aitem.type);
                
                if(gc[0] != -1 && gc[1] != -1)
                {
                    // Equipment shows "+num". Other types show "xnum", except type "0", whose text
                    // is left as it was.
                    if(MainActivity.OnLineBook1.get(gc[0]).compareTo(getString(R.string.item_equip)) == 0)
                    {
                        itemNum.setText("+"+aitem.num);
                        itemNum.setVisibility(View.VISIBLE);
                    }else if(aitem.type.compareTo("0") != 0)
                    {
                        itemNum.setText("x"+aitem.num);
                        itemNum.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    itemNum.setText("");
                }
            }
            // Applies the changed views to the popup that is already showing.
            beibaowindow.update();
        }
    }

    // Hosts the upgrade popup and its frame animation thread, plus the laohuji dialog.
	//强化弹出窗口及流程 hujia-护甲，weapon-武器
	public void showqianghualu_hujia() {
		((MainActivity) MainActivity.mMainContext).playMSound(0);
		// The popup is inflated once and reused. The views are refilled and the click listener
		// replaced on every call.
		if (qianghuawindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vtm = mLayoutInflater.inflate(R.layout.popwindow_qianghua,
					null);
			qianghuawindow = new PopupWindow(vtm, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		View convertView = qianghuawindow.getContentView();
		// 显示晶化
		GMImageView qianghuajinghua = (GMImageView) convertView
				.findViewById(R.id.qianghuajinghua);
		Bitmap jinghuabitmap = ((MainActivity) MainActivity.mMainContext)
				.getBitmapById("p{");
		if (jinghuabitmap != null)
			qianghuajinghua.setImageBitmap(jinghuabitmap);
		// 显示背景
		GMImageView back = (GMImageView) convertView
				.findViewById(R.id.qianghuaback);
		GMImageView backfz = (GMImageView) convertView
				.findViewById(R.id.qianghuabackfz);
		backfz.isfanzhuan = true;
		backfz.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghualuback);
		back.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghualuback);
		// 显示强化的武器
		GMImageView wuqi = (GMImageView) convertView
				.findViewById(R.id.qianghuawuqi);
		Bitmap abm = ((MainActivity) MainActivity.mMainContext).bitmapService
				.find(((MainActivity) MainActivity.mMainContext).getImagePathById("p"
						+ ((MainActivity) MainActivity.mMainContext).mem_hujia),
						120);
		// The previous wuqibitmap is recycled only when a new bitmap loaded. Otherwise the old one
		// stays in place.
		if (abm != null) {
			wuqi.setImageBitmap(abm);
			if (((MainActivity) MainActivity.mMainContext).wuqibitmap != null)
				((MainActivity) MainActivity.mMainContext).wuqibitmap.recycle();
			((MainActivity) MainActivity.mMainContext).wuqibitmap = abm;
		}

		// 强化所需能量消耗
		final int curlevel = ((MainActivity) MainActivity.mMainContext).mem_hujialevel
				.charAt(0) - 48;
		// curlevel is only the first character of mem_hujialevel minus '0' (48). The energy cost
		// grows with the square of the next level: at level 3 it is (3+1)*(3+1)*15 = 240.
		final int curhaoneng = ((curlevel + 1) * (curlevel + 1)) * 15;
		TextView nengliangneedtxt = (TextView) convertView
				.findViewById(R.id.nengliangneedtxt);
		nengliangneedtxt.setText(getString(R.string.qianghuahaoneng)
				+ curhaoneng);
		// 强化提升属性显示
		TextView qianghuaeffecttxt = (TextView) convertView
				.findViewById(R.id.qianghuaeffecttxt);
		// Shows the bonus at the current level (char - 48) and at the next level (char - 47), each
		// as getLevelUpEffect minus 100 percent.
		qianghuaeffecttxt.setText(getString(R.string.qianghuashuxing2)+( ((MainActivity) MainActivity.mMainContext).getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
						.charAt(0) - 48)-100)+"%"+"\n"+
				getString(R.string.qianghuashuxing4)+( ((MainActivity) MainActivity.mMainContext).getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
						.charAt(0) - 47)-100)+"%"+"\n");
		// 强化需要的晶化显示
		TextView qianghuajinghuanum = (TextView) convertView
				.findViewById(R.id.qianghuajinghuanum);
		((MainActivity) MainActivity.mMainContext).curjinghuanumtotal = 0;
		// Sums every stack whose name matches the energy crystal. A stack with a non-numeric num
		// is skipped.
		for (int i = 0; i < ((MainActivity) MainActivity.mMainContext).myItem.size(); i++) {
			PItem aitem = ((MainActivity) MainActivity.mMainContext).myItem.get(i);
			if ((((MainActivity) MainActivity.mMainContext)
					.getNameById("p" + aitem.type))
					.compareTo(getString(R.string.item_nengliangjinghua)) == 0) {
				try {
					((MainActivity) MainActivity.mMainContext).curjinghuanumtotal += Integer
							.valueOf(aitem.num);
				} catch (NumberFormatException e) {

				}
			}
		}
		// Shown as held/needed.
		qianghuajinghuanum.setText(((MainActivity) MainActivity.mMainContext).curjinghuanumtotal
				+ "/"
				+ ((MainActivity) MainActivity.mMainContext)
						.getJinghuaNeedByLevel(
								((MainActivity) MainActivity.mMainContext).mem_hujialevel,
								true));

		// 执行强化
		ImageView qianghuado = (ImageView) convertView
				.findViewById(R.id.qianghuado);

		qianghuado.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the second character of the item id, matching the "p" + type ids used
				// above. Only a single-character type is kept.
				String nengliangtype = "" + ((MainActivity) MainActivity.mMainContext)
						.getIdByName(getString(R.string.item_nengliangjinghua))
						.charAt(1);
				((MainActivity) MainActivity.mMainContext).curjinghuanumtotal = ((MainActivity) MainActivity.mMainContext)
						.getTotalNumOfAtypeInBeiBao(nengliangtype);
				// The crystal total is recounted at tap time instead of reusing the total shown
				// when the popup opened. The checks run in order: crystals, energy, max level,
				// then the busy flag.
				if (((MainActivity) MainActivity.mMainContext).curjinghuanumtotal < ((MainActivity) MainActivity.mMainContext)
						.getJinghuaNeedByLevel(
								((MainActivity) MainActivity.mMainContext).mem_hujialevel,
								true)) {
					ToastUtils.show(
							SurfaceViewAcitvity.this,
							getString(R.string.item_nengliangjinghua)
									+ getString(R.string.itembuzutips1));
				} else if (Integer.valueOf(((MainActivity) MainActivity.mMainContext).hammer_email) < curhaoneng) {
					// 能量不够
					ToastUtils.show(SurfaceViewAcitvity.this,
							getString(R.string.nengliangbuzutip));
				} else if (curlevel >= 20) {
					// 满级不能强化
					ToastUtils.show(SurfaceViewAcitvity.this,
							R.string.itembuzutips2);
				} else if (((MainActivity) MainActivity.mMainContext).qianghuaforbidden == false) {
					// Nothing else changes unless the crystals were removed. The flag is set
					// before the thread starts so a second tap cannot start another animation.
					if (((MainActivity) MainActivity.mMainContext)
							.deleteFromBeiBao(
									nengliangtype,
									((MainActivity) MainActivity.mMainContext)
											.getJinghuaNeedByLevel(
													((MainActivity) MainActivity.mMainContext).mem_hujialevel,true))) {
						((MainActivity) MainActivity.mMainContext).WuPinZhengLi();
						((MainActivity) MainActivity.mMainContext).qianghuaforbidden = true;

						((MainActivity) MainActivity.mMainContext).buybookwaitforqianghua = 2;
						((MainActivity) MainActivity.mMainContext).playMSound(2);
						// 一帧帧显示正在强化的画面
						final Thread qianghuaproc = new Thread() {
							public void run() {
								// i starts at 1, so index 0 of qianghuazhenstr and
								// weaponupdateprocbitmapStr is never shown in the loop. cc is the
								// target frame time in ms. count caps the loop at 300 frames,
								// which is at least about 30 s, since each frame is padded to 100
								// ms.
								int i = 1, cc = 100, count = 300;
								boolean isprocessed = false;
								// The loop keeps cycling until buybookwaitforqianghua is set back
								// to 0 or count runs out.
								while (((MainActivity) MainActivity.mMainContext).buybookwaitforqianghua != 0
										&& count > 0) {
									try {
										double startT = System
												.currentTimeMillis();
										Bitmap tpbitmap = getImageFromAssert(
												SurfaceViewAcitvity.this,
												"/assets/"
														+ ((MainActivity) MainActivity.mMainContext).qianghuazhenstr[i],
												2);
										
										Bitmap weapontp = getImageFromAssert(
												SurfaceViewAcitvity.this,
												weaponupdateprocbitmapStr[i],
												1);
										
										double costT = ((double) (System
												.currentTimeMillis() - startT));
										// Pads each frame to cc. A load that took 30 ms is
										// followed by a 70 ms sleep; a load slower than cc gets no
										// sleep.
										if (costT < cc)
											Thread.sleep((long) (cc - costT));									
										// Two-slot rotation: the frame loaded two steps ago is
										// recycled, the previous one moves to qianghuaproc, and
										// the new one waits in qianghuaporcsave. This keeps the
										// last two frames alive.
										if (((MainActivity) MainActivity.mMainContext).qianghuaproc != null
												&& ((MainActivity) MainActivity.mMainContext).qianghuaproc
														.isRecycled() == false) {
											((MainActivity) MainActivity.mMainContext).qianghuaproc.recycle();
											((MainActivity) MainActivity.mMainContext).qianghuaproc = null;
										}
										((MainActivity) MainActivity.mMainContext).qianghuaproc = ((MainActivity) MainActivity.mMainContext).qianghuaporcsave;
										((MainActivity) MainActivity.mMainContext).qianghuaporcsave = tpbitmap;
										
										// This slot has a single bitmap, so the previous weapon
										// frame is recycled as soon as the new one replaces it.
										if (weaponqianghuaBitmap != null && weaponqianghuaBitmap.isRecycled()==false) {
											weaponqianghuaBitmap.recycle();
											weaponqianghuaBitmap = null;
										}
										weaponqianghuaBitmap = weapontp;
										
										// 5506 carries the index of the frame just loaded in arg1.
										Message amsg = resultHandler
												.obtainMessage(5506);
										amsg.arg1 = i;
										resultHandler.sendMessage(amsg);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									i++;
									count--;
									// Wraps back to 1, not 0. 5250 is sent only on the first wrap,
									// once a full cycle has played.
									if (i > ((MainActivity) MainActivity.mMainContext).qianghuazhenstr.length - 1) {
										i = 1;
										if (isprocessed == false) {
											isprocessed = true;
											resultHandler
													.sendEmptyMessage(5250);
										}
									}
								}
								// On 0, finish the current cycle, then play the success or failure
								// sequence. If count ran out instead, execution falls through to
								// the reset below.
								if (((MainActivity) MainActivity.mMainContext).buybookwaitforqianghua == 0) {
									// 播放本轮剩余的帧
									while (i <= ((MainActivity) MainActivity.mMainContext).qianghuazhenstr.length - 1) {
										try {
											double startT = System
													.currentTimeMillis();
											Bitmap tpbitmap = getImageFromAssert(
													SurfaceViewAcitvity.this,
													"/assets/"
															+ ((MainActivity) MainActivity.mMainContext).qianghuazhenstr[i],
													2);
											Bitmap weapontp = getImageFromAssert(
													SurfaceViewAcitvity.this,
													weaponupdateprocbitmapStr[i],
													1);
											
											double costT = ((double) (System
													.currentTimeMillis() - startT));
											if (costT < cc) // 根据加载速度调整等待时间，尽可能稳定在0.1秒
												Thread.sleep((long) (cc - costT));
											if (((MainActivity) MainActivity.mMainContext).qianghuaproc != null
													&& ((MainActivity) MainActivity.mMainContext).qianghuaproc
															.isRecycled() == false) {
												((MainActivity) MainActivity.mMainContext).qianghuaproc
														.recycle();
												((MainActivity) MainActivity.mMainContext).qianghuaproc = null;
											}
											((MainActivity) MainActivity.mMainContext).qianghuaproc = ((MainActivity) MainActivity.mMainContext).qianghuaporcsave;
											((MainActivity) MainActivity.mMainContext).qianghuaporcsave = tpbitmap;
										
											if (weaponqianghuaBitmap != null && weaponqianghuaBitmap.isRecycled()==false) {
												weaponqianghuaBitmap.recycle();
												weaponqianghuaBitmap = null;
											}
											weaponqianghuaBitmap = weapontp;

											Message amsg = resultHandler
													.obtainMessage(5506);
											amsg.arg1 = i;
											resultHandler.sendMessage(amsg);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										i++;
									}
									((MainActivity) MainActivity.mMainContext).curqianghualevel = ((MainActivity) MainActivity.mMainContext).mem_hujialevel;
									// Success is decided only by qianghuasuccessful equalling
									// "suc"; any other value plays the failure frames.
									if (((MainActivity) MainActivity.mMainContext).qianghuasuccessful
											.compareTo("suc") == 0) {
										i = 0;
										while (i < ((MainActivity) MainActivity.mMainContext).qianghuasucstr.length) {
											try {
												double startT = System
														.currentTimeMillis();
												Bitmap tpbitmap = getImageFromAssert(
														SurfaceViewAcitvity.this,
														"/assets/"
																+ ((MainActivity) MainActivity.mMainContext).qianghuasucstr[i],
														2);
												double costT = ((double) (System
														.currentTimeMillis() - startT));
												if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
														&& ((MainActivity) MainActivity.mMainContext).qianghuasuc
																.isRecycled() == false) {
													((MainActivity) MainActivity.mMainContext).qianghuasuc
															.recycle();
													((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
												}
												((MainActivity) MainActivity.mMainContext).qianghuasuc = ((MainActivity) MainActivity.mMainContext).qianghuasucsave;
												((MainActivity) MainActivity.mMainContext).qianghuasucsave = tpbitmap;
												if (costT < cc)
													Thread.sleep((long) (cc - costT));
												Message amsg = resultHandler
														.obtainMessage(5508);
												amsg.arg1 = i;
												resultHandler.sendMessage(amsg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											i++;
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// Sent after the last frame with arg1 equal to the array
										// length, one past the last index, marking the end of the
										// sequence.
										Message amsg = resultHandler
												.obtainMessage(5508);
										amsg.arg1 = i;
										resultHandler.sendMessage(amsg);
									} else {
										i = 0;
										while (i < ((MainActivity) MainActivity.mMainContext).qianghuafailstr.length) {
											try {
												double startT = System
														.currentTimeMillis();
												Bitmap tpbitmap = getImageFromAssert(
														SurfaceViewAcitvity.this,
														"/assets/"
																+ ((MainActivity) MainActivity.mMainContext).qianghuafailstr[i],
														2);
												double costT = ((double) (System
														.currentTimeMillis() - startT));
												// The failure frames reuse the
												// qianghuasuc/qianghuasucsave slots, so a single
												// pair holds either sequence.
												if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
														&& ((MainActivity) MainActivity.mMainContext).qianghuasuc
																.isRecycled() == false) {
													((MainActivity) MainActivity.mMainContext).qianghuasuc
															.recycle();
													((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
												}
												((MainActivity) MainActivity.mMainContext).qianghuasuc = ((MainActivity) MainActivity.mMainContext).qianghuasucsave;
												((MainActivity) MainActivity.mMainContext).qianghuasucsave = tpbitmap;
												if (costT < cc)
													Thread.sleep((long) (cc - costT));
												Message amsg = resultHandler
														.obtainMessage(5509);
												amsg.arg1 = i;
												resultHandler.sendMessage(amsg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											i++;
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Message amsg = resultHandler
												.obtainMessage(5509);
										amsg.arg1 = i;
										resultHandler.sendMessage(amsg);
									}
									// Returns before the reset below, so qianghuaforbidden and
									// buybookwaitforqianghua are reset here only when the 300
									// frames run out.
									return;
								}
								// 6039 is sent only on this path, after the loop ended with
								// buybookwaitforqianghua still nonzero.
								resultHandler
										.sendEmptyMessage(6039);
								((MainActivity) MainActivity.mMainContext).qianghuaforbidden = false;
								((MainActivity) MainActivity.mMainContext).buybookwaitforqianghua = 0;
							}
						};
						qianghuaproc.start();
						}
					}
				}
		});

		// Focusable lets the popup take key events. The background drawable is needed for outside
		// touches to dismiss it.
		qianghuawindow.setFocusable(true);

		qianghuawindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		qianghuawindow.setBackgroundDrawable(cd);
		qianghuawindow.setAnimationStyle(R.style.PopupAnimation);
		// gameDialog must already be created, since the popup is anchored to its poploc view.
		GMImageView beibaoopenimg = (GMImageView) gameDialog
				.findViewById(R.id.poploc);
		qianghuawindow.showAsDropDown(beibaoopenimg);
		qianghuawindow.update();
	}
	/**
	 * The dialog is built once and then only re-shown. It fills the screen size held in AnimView,
	 * and laohujiView is a square 80% of the screen height.
	 */
	public void showlaohuji() {
		if (laohujiDialo == null) {
			laohujiDialo = new Dialog(SurfaceViewAcitvity.this,
					R.style.MyAboutDialog);
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View aboutview = mLayoutInflater.inflate(R.layout.laohujilay, null);
			laohujiView = (LaohujiView) aboutview
					.findViewById(R.id.laohujiView);
			laohujiDialo.setContentView(aboutview);
			WindowManager.LayoutParams params = laohujiDialo.getWindow().getAttributes();
			params.width = AnimView.mScreenWidth;
			params.height = AnimView.mScreenHeight;
			params.gravity = Gravity.CENTER;
			laohujiDialo.getWindow().setAttributes(params);
			LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams) laohujiView
					.getLayoutParams();
			alay.width = (int) (AnimView.mScreenHeight * 0.8F);
			alay.height = (int) (AnimView.mScreenHeight * 0.8F);
			laohujiView.setLayoutParams(alay);
			laohujiDialo.show();
		} else
			laohujiDialo.show();
	}

    // 一个简易的游戏界面
	/**
	 * Shows the upgrade popup for the current weapon. It fills in the images, the crystal count,
	 * the cost and the effect text, and wires the button that starts the animation thread.
	 */
	public void showqianghualu_wuqi(){
		((MainActivity)MainActivity.mMainContext).playMSound(0);
		// The window is inflated once and reused. Later calls only refresh the views inside it.
		if(qianghuawindow==null){
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popwindow_qianghua,null);
		qianghuawindow=new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); }
		View layout=qianghuawindow.getContentView();
		GMImageView qianghuajinghua=(GMImageView)layout.findViewById(R.id.qianghuajinghua);
		Bitmap _jinghuabitmap=((MainActivity)MainActivity.mMainContext).getBitmapById("p{");
		if(_jinghuabitmap!=null)qianghuajinghua.setImageBitmap(_jinghuabitmap);
		


		
		GMImageView back=(GMImageView)layout.findViewById(R.id.qianghuaback);
		GMImageView backfz=(GMImageView)layout.findViewById(R.id.qianghuabackfz);
		// The mirrored copy of the same background bitmap forms the other half of the frame.
		backfz.isfanzhuan=true;
		backfz.setImageBitmap(((MainActivity)MainActivity.mMainContext).qianghualuback);
		back.setImageBitmap(((MainActivity)MainActivity.mMainContext).qianghualuback);
		GMImageView wuqi=(GMImageView)layout.findViewById(R.id.qianghuawuqi);
		Bitmap abm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi),120);
		
			if(abm!=null){
			wuqi.setImageBitmap(abm);
			
				// The previous weapon bitmap is recycled before the new one is stored, so only one
				// stays alive.
				if(((MainActivity)MainActivity.mMainContext).wuqibitmap!=null){///回收Bitmap资源
					((MainActivity)MainActivity.mMainContext).wuqibitmap.recycle();
				}
				((MainActivity)MainActivity.mMainContext).wuqibitmap=abm;
			}
			TextView qianghuajinghuanum=(TextView)layout.findViewById(R.id.qianghuajinghuanum);
			((MainActivity)MainActivity.mMainContext).curjinghuanumtotal=0;
			// Sums num over every slot holding the crystal item. A num that does not parse as an
			// integer adds nothing.
			for(int i=0;i<MainActivity.myItem.size();i++){
				PItem aitem=MainActivity.myItem.get(i);
				if(MainActivity.getNameById("p"+aitem.type).compareTo(getString(R.string.item_nengliangjinghua))==0){
					try{
						((MainActivity)MainActivity.mMainContext).curjinghuanumtotal+=Integer.valueOf(aitem.num).intValue();}catch(NumberFormatException fmt){}
				}
			}
			qianghuajinghuanum.setText(((MainActivity)MainActivity.mMainContext).curjinghuanumtotal+"/"+((MainActivity)MainActivity.mMainContext).getJinghuaNeedByLevel(((MainActivity)MainActivity.mMainContext).mem_wuqilevel,false));
			// Only the first character of the level string is read, as a digit: "3" gives 3. It is
			// final because the click handler captures it, so a click uses the level as it was
			// when the popup opened.
			final int curlevel=((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
			// The energy cost grows with the square of the next level: level 3 gives 4*4*15 = 240.
			final int curhaoneng=(curlevel+1)*(curlevel+1)*15;
			 TextView nengliangneedtxt = (TextView)layout.findViewById(R.id.nengliangneedtxt);
			nengliangneedtxt.setText(getString(R.string.qianghuahaoneng)+"" + curhaoneng);
			 TextView qianghuaeffecttxt = (TextView)layout.findViewById(R.id.qianghuaeffecttxt);
			 // The first line uses the current level, the second uses the next one (charAt(0)-47
			 // is level+1). Each shows its effect minus 100 as a percent.
			 qianghuaeffecttxt.setText(getString(R.string.qianghuashuxing1)+""+(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)-100)+"%"+"\n"+
			getString(R.string.qianghuashuxing3)+""+(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-47)-100)+"%"+"\n");
			ImageView qianghuado=(ImageView)layout.findViewById(R.id.qianghuado);	
			
				qianghuado.setOnClickListener(new View.OnClickListener(){		
					@Override
					public void onClick(View v) {
						// This flag blocks a second run while one is animating. It is set just
						// below before the thread starts.
						if(!((MainActivity)MainActivity.mMainContext).qianghuaforbidden){
						//查询其他背包面,给出能量晶华消耗情况
			
			
						String nengliangtype=new StringBuilder(String.valueOf(((MainActivity)MainActivity.mMainContext).getIdByName(getString(R.string.item_nengliangjinghua)).charAt(1))).toString();
						((MainActivity)MainActivity.mMainContext).curjinghuanumtotal=((MainActivity)MainActivity.mMainContext).getTotalNumOfAtypeInBeiBao(nengliangtype);
						if(((MainActivity)MainActivity.mMainContext).curjinghuanumtotal<(((MainActivity)MainActivity.mMainContext).getJinghuaNeedByLevel(((MainActivity)MainActivity.mMainContext).mem_wuqilevel,false))){
						ToastUtils.show(SurfaceViewAcitvity.this,getString(R.string.item_nengliangjinghua)+getString(R.string.itembuzutips1));
						return;
						}
						// hammer_email must hold a decimal integer string here.
						if(Integer.valueOf(MainActivity.hammer_email).intValue()<curhaoneng){
							ToastUtils.show(SurfaceViewAcitvity.this,R.string.nengliangbuzutip);
							return;
						}
						if(curlevel>=20){
							ToastUtils.show(SurfaceViewAcitvity.this,R.string.itembuzutips2);
							return;
						}
						// Items are removed only after all three checks pass. If removal fails,
						// nothing else has changed yet.
						if(!((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(nengliangtype,(((MainActivity)MainActivity.mMainContext).getJinghuaNeedByLevel(((MainActivity)MainActivity.mMainContext).mem_wuqilevel,false)))){
							return;
						}
						
						((MainActivity)MainActivity.mMainContext).WuPinZhengLi();//整理
		
						((MainActivity)MainActivity.mMainContext).qianghuaforbidden=true;
						((MainActivity)MainActivity.mMainContext).buybookwaitforqianghua=2;
						((MainActivity)MainActivity.mMainContext).playMSound(2);
						// Cycles the waiting frames until buybookwaitforqianghua becomes 0, for at
						// most 300 frames. Then it plays the result frames.
						final Thread qianghuaproc=new Thread(){	
							public void run() {  
								int i=1;
								boolean isprocessed=false;
								int failedcount=300;
								while(((MainActivity)MainActivity.mMainContext).buybookwaitforqianghua!=0&&failedcount>0){
									try {
										// Each frame takes at least 100 ms, so 300 frames wait no
										// less than about 30 s.
										double start = System.currentTimeMillis();
										Bitmap tpbitmap=getImageFromAssert(SurfaceViewAcitvity.this,"/assets/"+((MainActivity)MainActivity.mMainContext).qianghuazhenstr[i],2);
										Bitmap weapontp=getImageFromAssert(SurfaceViewAcitvity.this,weaponupdateprocbitmapStr[i],1);
										double end =System.currentTimeMillis();
										double time=end-start;
										if(time<100){
										Thread.sleep((long)(100-time));}
										// Two frames are kept. The older one is recycled, the
										// saved one moves up, and the new one becomes the saved
										// one, so at most two stay alive.
										if(((MainActivity)MainActivity.mMainContext).qianghuaproc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuaproc.isRecycled()){
											((MainActivity)MainActivity.mMainContext).qianghuaproc.recycle();
										((MainActivity)MainActivity.mMainContext).qianghuaproc=null;	}						
										((MainActivity)MainActivity.mMainContext).qianghuaproc=((MainActivity)MainActivity.mMainContext).qianghuaporcsave;
										((MainActivity)MainActivity.mMainContext).qianghuaporcsave=tpbitmap;
										
										if(weaponqianghuaBitmap!=null&&!weaponqianghuaBitmap.isRecycled()){
											weaponqianghuaBitmap.recycle();
											weaponqianghuaBitmap=null;	}						
											weaponqianghuaBitmap=weapontp;
										Message amsg=resultHandler.obtainMessage(5507);
										amsg.arg1=i;
										resultHandler.sendMessage(amsg);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									i++;
									failedcount--;
									// Index 0 is skipped when wrapping. Message 5251 is sent once,
									// after the first full pass.
									if(i>((MainActivity)MainActivity.mMainContext).qianghuazhenstr.length-1){	
										i=1;
										if(!isprocessed){
										isprocessed=true;
									resultHandler.sendEmptyMessage(5251);
										}
									}
								}
								
								// When the result arrived, the remaining frames from the current
								// index are played so the loop ends on the last one. When the 300
								// frames ran out, 6039 is sent and both flags are reset so the
								// button works again.
								if(((MainActivity)MainActivity.mMainContext).buybookwaitforqianghua==0){
									//显示结果//开始动画
									for(;i<=((MainActivity)MainActivity.mMainContext).qianghuazhenstr.length-1;i++){
										try{
											double start = System.currentTimeMillis();
											Bitmap tpbitmap=getImageFromAssert(SurfaceViewAcitvity.this,"/assets/"+((MainActivity)MainActivity.mMainContext).qianghuazhenstr[i],2);
											Bitmap weapontp=getImageFromAssert(SurfaceViewAcitvity.this,weaponupdateprocbitmapStr[i],1);
									
										double end =System.currentTimeMillis();
										double time=end-start;
										if(time<100){
										Thread.sleep((long)(100-time));}
										if(((MainActivity)MainActivity.mMainContext).qianghuaproc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuaproc.isRecycled()){
											((MainActivity)MainActivity.mMainContext).qianghuaproc.recycle();
										((MainActivity)MainActivity.mMainContext).qianghuaproc=null;	}						
										((MainActivity)MainActivity.mMainContext).qianghuaproc=((MainActivity)MainActivity.mMainContext).qianghuaporcsave;
										((MainActivity)MainActivity.mMainContext).qianghuaporcsave=tpbitmap;
										
										if(weaponqianghuaBitmap!=null&&!weaponqianghuaBitmap.isRecycled()){
											weaponqianghuaBitmap.recycle();
											weaponqianghuaBitmap=null;	}						
											weaponqianghuaBitmap=weapontp;
											
										Message amsg=resultHandler.obtainMessage(5507);
										amsg.arg1=i;
										resultHandler.sendMessage(amsg);}
										catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									
									((MainActivity)MainActivity.mMainContext).curqianghualevel=((MainActivity)MainActivity.mMainContext).mem_wuqilevel;
							i=0;
									// Only "suc" picks the success frames (5508). Any other value
									// plays the failure frames (5509). Both reuse the qianghuasuc
									// pair.
									if(((MainActivity)MainActivity.mMainContext).qianghuasuccessful.compareTo("suc")==0){
										for(;i<((MainActivity)MainActivity.mMainContext).qianghuasucstr.length;i++){//显示成功图片		
											try {
												double start = System.currentTimeMillis();
												Bitmap tpbitmap=getImageFromAssert(SurfaceViewAcitvity.this,"/assets/"+((MainActivity)MainActivity.mMainContext).qianghuasucstr[i],2);
												 double end = System.currentTimeMillis();
												double time=end-start;
											
												if(((MainActivity)MainActivity.mMainContext).qianghuasuc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuasuc.isRecycled()){
													((MainActivity)MainActivity.mMainContext).qianghuasuc.recycle();
												((MainActivity)MainActivity.mMainContext).qianghuasuc=null;	}						
												((MainActivity)MainActivity.mMainContext).qianghuasuc=((MainActivity)MainActivity.mMainContext).qianghuasucsave;
												((MainActivity)MainActivity.mMainContext).qianghuasucsave=tpbitmap;
												if(time<100){
												Thread.sleep((long)(100-time));}
												Message amsg=resultHandler.obtainMessage(5508);
												amsg.arg1=i;
												resultHandler.sendMessage(amsg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// After the loop i equals the array length. This extra
										// message carries that value past the last frame index.
										Message amsg=resultHandler.obtainMessage(5508);
										amsg.arg1=i;
										resultHandler.sendMessage(amsg);
									}
									else {
										for(;i<((MainActivity)MainActivity.mMainContext).qianghuafailstr.length;i++){//显示失败图片		
											try {
												double start = System.currentTimeMillis();
												Bitmap tpbitmap=getImageFromAssert(SurfaceViewAcitvity.this,"/assets/"+((MainActivity)MainActivity.mMainContext).qianghuafailstr[i],2);
												 double end = System.currentTimeMillis();
												double time=end-start;
												if(((MainActivity)MainActivity.mMainContext).qianghuasuc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuasuc.isRecycled()){
													((MainActivity)MainActivity.mMainContext).qianghuasuc.recycle();
												((MainActivity)MainActivity.mMainContext).qianghuasuc=null;	}						
												((MainActivity)MainActivity.mMainContext).qianghuasuc=((MainActivity)MainActivity.mMainContext).qianghuasucsave;
												((MainActivity)MainActivity.mMainContext).qianghuasucsave=tpbitmap;
												if(time<100){
												Thread.sleep((long)(100-time));}
												Message amsg=resultHandler.obtainMessage(5509);
												amsg.arg1=i;
												resultHandler.sendMessage(amsg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Message amsg=resultHandler.obtainMessage(5509);
										amsg.arg1=i;
										resultHandler.sendMessage(amsg);
									}
								}else{resultHandler.sendEmptyMessage(6039);
								
								((MainActivity)MainActivity.mMainContext).qianghuaforbidden=false;
								((MainActivity)MainActivity.mMainContext).buybookwaitforqianghua=0;
								}
							}
							
						};
						qianghuaproc.start();}
					}	});
				
			// Being focusable and touchable outside, with a background drawable set, lets a touch
			// outside the popup close it.
			qianghuawindow.setFocusable(true);
			qianghuawindow.setOutsideTouchable(true); 
			ColorDrawable cd=MainActivity.toumingcolor;
			qianghuawindow.setBackgroundDrawable(cd);
			qianghuawindow.setAnimationStyle(R.style.PopupAnimation); 
			// The popup is anchored under a view in gameDialog, so gameDialog must be non-null
			// here.
			GMImageView beibaoopenimg=(GMImageView)gameDialog.findViewById(R.id.poploc);
			qianghuawindow.showAsDropDown(beibaoopenimg);
			qianghuawindow.update();
	}

	/**
	 * Builds and shows the dialog that splits an entered energy amount into packs of 10000, 2000,
	 * 1000 and 200, charging an extra 5% from the hammer_email balance.
	 */
	public void shownengliangdabao()//显示能量的分装的解说和具体方案
	{
    	LayoutInflater layoutInflater = LayoutInflater.from(SurfaceViewAcitvity.this);
		View gaDialog = layoutInflater.inflate(R.layout.gadialoglayout_youji,null);//获得dialog的view
		TextView fubreqtitle=(TextView)gaDialog.findViewById(R.id.fubreqtitle);
		fubreqtitle.setText(getString(R.string.fenzhuangyitips1));
		final TextView txt = (TextView) gaDialog.findViewById(R.id.youjicontenttxt);//此为文字
		txt.setText(getString(R.string.fenzhuangyitips2));
		final EditText text=(EditText) gaDialog.findViewById(R.id.youjinameedit);
		// Set before the watcher is attached, so this default does not trigger onTextChanged; a
		// plan is only built once the user edits the field.
		text.setText("200");
		TextWatcher filterTextWatcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((MainActivity)MainActivity.mMainContext).dabaofangan=new int[4];
				int energynum;
				try
				{
					energynum=Integer.valueOf(s.toString());
					if(energynum<200)
						return;
				}
				catch(NumberFormatException e)
				{
					ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips3);
					return;
				}
				// This preview check uses the typed amount, while the OK handler checks again
				// against the packed total.
				if(Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email)<(energynum*1.05f))
					ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips4);
				else
				{
					//按从大到小的能量包拆分输入的能量
					int haveused=0;
					// Greedy split, largest pack first; haveused is recomputed from the counts on
					// each pass, and any remainder under 200 is dropped. For example, 12500 gives
					// one 10000, one 2000 and two 200 packs, so haveused is 12400 and 100 is left
					// unpacked.
					while(energynum-haveused>=200)
					{
						if(energynum-haveused>=10000)
							((MainActivity)MainActivity.mMainContext).dabaofangan[3]++;
						else if(energynum-haveused>=2000)
							((MainActivity)MainActivity.mMainContext).dabaofangan[2]++;
						else if(energynum-haveused>=1000)
							((MainActivity)MainActivity.mMainContext).dabaofangan[1]++;
						else if(energynum-haveused>=200)
							((MainActivity)MainActivity.mMainContext).dabaofangan[0]++;
						haveused=0;
						haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[0]*200;
						haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[1]*1000;
						haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[2]*2000;
						haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[3]*10000;
					}
					String tips="";
					if(((MainActivity)MainActivity.mMainContext).dabaofangan[3]>0)
						tips+="\n"+getString(R.string.item_nengliangbaoteda)+" x"+((MainActivity)MainActivity.mMainContext).dabaofangan[3];
					if(((MainActivity)MainActivity.mMainContext).dabaofangan[2]>0)
						tips+="\n"+getString(R.string.item_nengliangbaoda)+" x"+((MainActivity)MainActivity.mMainContext).dabaofangan[2];
					if(((MainActivity)MainActivity.mMainContext).dabaofangan[1]>0)
						tips+="\n"+getString(R.string.item_nengliangbaozhong)+" x"+((MainActivity)MainActivity.mMainContext).dabaofangan[1];
					if(((MainActivity)MainActivity.mMainContext).dabaofangan[0]>0)
						tips+="\n"+getString(R.string.item_nengliangbaoxiao)+" x"+((MainActivity)MainActivity.mMainContext).dabaofangan[0];
					tips=getString(R.string.fenzhuangyitips5)+haveused+getString(R.string.fenzhuangyitips6)+tips+"\n"
							+getString(R.string.qianghuahaoneng)+(int)(haveused*0.05f);
					txt.setText(tips);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		text.addTextChangedListener(filterTextWatcher);
		final GADialog dialog=new GADialog(SurfaceViewAcitvity.this,gaDialog);
		
		final GMImageView okimg=(GMImageView)dialog.findViewById(R.id.okimg);
		okimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null&&
						((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null)
					okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
				// The pressed image (index 2) shows for 200 ms, then index 1 is restored and the
				// purchase runs.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() 
					{
						if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null&&
								((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null)
							okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
						if(dialog!=null)
							dialog.dismiss();
						// The integrity check runs before any balance change; if it fails, the
						// activity finishes and nothing is bought.
						if(((MainActivity)MainActivity.mMainContext).MD5Check()==false)
		                {
		                	ToastUtils.show(SurfaceViewAcitvity.this,R.string.cheatgot);
		                    ((MainActivity)MainActivity.mMainContext).finishduetocheat();
		                }
						else
						{
							// The cost is rebuilt from the stored plan rather than the text field,
							// so it matches the last preview.
							int haveused=0;
							haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[0]*200;
							haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[1]*1000;
							haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[2]*2000;
							haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[3]*10000;
							
							int hammerNum=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email	);
							if(hammerNum<(haveused*1.05f))
								ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips4);
							else if(haveused==0)
								ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips7);
							else
							{
								((MainActivity)MainActivity.mMainContext).addToBeiBao(new String[]{
								"W","X","Y","Z"},
								new int[]{((MainActivity)MainActivity.mMainContext).dabaofangan[0],
										((MainActivity)MainActivity.mMainContext).dabaofangan[1],
										((MainActivity)MainActivity.mMainContext).dabaofangan[2],
										((MainActivity)MainActivity.mMainContext).dabaofangan[3]});
								hammerNum-=haveused+(int)(haveused*0.05f);
								((MainActivity)MainActivity.mMainContext).hammer_email=String.valueOf(hammerNum);
								((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).
										real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
								((MainActivity)MainActivity.mMainContext).generateMD5Check();
								((MainActivity)MainActivity.mMainContext).oktosubmitinfo=true;
								ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips8);
							}
						}
					}}, 200);
			}
		});
		final GMImageView cancelimg=(GMImageView)dialog.findViewById(R.id.cancelimg);
		
		cancelimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null&&
						((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null)
					cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
				// The cancel image (index 4) shows for 300 ms before the dialog closes.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() 
					{
						if(dialog!=null)
							dialog.dismiss();
					}}, 300);
			}
		});
	}
	/**
	 * Refills curStore with (group, child) indices for uptype, then creates the store popup once
	 * and reuses it.
	 */
	public void showstore(String uptype,String childtype,int equiplevel,int baoshilevel)
	{
		curStore.clear();
		if(uptype.compareTo(getString(R.string.item_equip))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						// A childtype of "none" disables the filter; otherwise the child type must
						// contain it as a substring.
						if(childtype.compareTo("none")==0||(childtype.compareTo("none")!=0
								&&((MainActivity)MainActivity.mMainContext).OnLineBookChildType[i][j].indexOf(childtype)!=-1))
						{
							String pinzhistr=((MainActivity)MainActivity.mMainContext).OnLineBookWriter[i][j];
							if(pinzhistr.compareTo(getString(R.string.item_pinzhiwanmei))==0)
								continue;
							String bdetail=((MainActivity)MainActivity.mMainContext).OnLineBookDetail[i][j];
							// The required level is the second '/'-separated field of the detail,
							// e.g. "a/45/b" gives 45. A field that does not parse counts as 60,
							// and details with fewer than two '/' are never listed.
							int detailindex=bdetail.indexOf('/');
							if(detailindex!=-1)
							{
								String laststr=bdetail.substring(detailindex+1);
								int reqlevelindex=laststr.indexOf('/');
								if(reqlevelindex!=-1)
								{
									String requirelevel=laststr.substring(0,reqlevelindex);
									int reqlv=60;
									try
									{reqlv=Integer.valueOf(requirelevel);}
									catch(NumberFormatException e){}
									if(reqlv<=equiplevel)
										curStore.add(new StoreItem(i,j));
								}
							}
						}
					}
				}
			}
		}
		else if(uptype.compareTo(getString(R.string.item_fushi))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						//取名称中第一个数字字符作为等级
						char numchar = 0;
						// Takes the first name character from '0' to ':'. If there is none,
						// numchar is left as the last character, and an empty name leaves 0, which
						// always passes.
						for(int szindex=0;szindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j].toCharArray().length;szindex++)
						{
							numchar=((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j].charAt(szindex);
					        if(numchar>=48&&((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j].charAt(szindex)<=58)break;
				    	}
						
						// The level is capped at 2, so only digits '0' to '2' can pass.
						if(baoshilevel>2)baoshilevel=2;
						if(numchar<=48+baoshilevel)
							curStore.add(new StoreItem(i,j));
					}
				}
			}
		}
		else if(uptype.compareTo(getString(R.string.item_nengliang))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0
							&&((MainActivity)MainActivity.mMainContext).OnLineBookChildType[i][j].indexOf(childtype)!=-1)
					{
						StoreItem sitem=new StoreItem(i,j);
						sitem.jinbigoumai=true;
						curStore.add(sitem);
					}
				}
			}
		}
		else if(uptype.compareTo(getString(R.string.item_cailiao))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						StoreItem sitem=new StoreItem(i,j);
						sitem.jinbigoumai=true;
						curStore.add(sitem);
					}
				}
			}
		}
		else if(uptype.compareTo(getString(R.string.item_nengliang))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						StoreItem sitem=new StoreItem(i,j);
						sitem.jinbigoumai=true;
						curStore.add(sitem);
					}
				}
			}
		}
		else
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						String curid=((MainActivity)MainActivity.mMainContext).OnLineBookId[i][j];
						// Only ids exactly equal to "p[" or "p_" are hidden.
						if(curid.compareTo("p[")==0||curid.compareTo("p_")==0)
							continue;
						curStore.add(new StoreItem(i,j));
					}
		    	}
			}
		}

		if(storewindow==null)
		{
			//显示商店的窗口 
		    LayoutInflater layoutInflater= (LayoutInflater) SurfaceViewAcitvity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView=layoutInflater.inflate(R.layout.popwindow_store, null);  
		    storewindow=new PopupWindow(popView,LinearLayout.LayoutParams.WRAP_CONTENT,
		    		LinearLayout.LayoutParams.WRAP_CONTENT);
		    // The window is 60% of the screen width and 0.7251 of that high, e.g. 1280 gives 768 x
		    // 556.
		    storewindow.setWidth((int)(AnimView.mScreenWidth*0.6f));
		    storewindow.setHeight((int)(storewindow.getWidth()*0.7251f));
		    
		    storewindow.setFocusable(true);  
		    storewindow.setOutsideTouchable(false);  
		    // 透明的背景色  
		    ColorDrawable dw = MainActivity.toumingcolor;  
		    // 设置商店弹出窗体的背景  
		    storewindow.setBackgroundDrawable(dw);  
		    storewindow.setAnimationStyle(R.style.PopupAnimation);
		}
		View storewindowview=storewindow.getContentView();
		StoreBackground storebackground=(StoreBackground)storewindowview.findViewById(R.id.storeBackground);
		// The background is resized on every call to match the window.
		storebackground.width=storewindow.getWidth();
		storebackground.height=storewindow.getHeight();
		storebackground.type=0;
		LinearLayout.LayoutParams rlp=(LinearLayout.LayoutParams) storebackground.getLayoutParams();
		rlp.width=storewindow.getWidth();
		rlp.height=storewindow.getHeight();
		storebackground.setLayoutParams(rlp);
		
		ListView storeList=(ListView)storewindowview.findViewById(R.id.storeList);
		if(mStoreAdapter==null)
		{
			mStoreAdapter = new StoreAdapter(this,curStore);  
	        RelativeLayout.LayoutParams rlp2=(RelativeLayout.LayoutParams)storeList.getLayoutParams();
	        // The list width is set only when the adapter is first made, e.g. 707 px on a 1280
	        // screen.
	        rlp2.width=(int) (0.5529f*AnimView.mScreenWidth);
	        storeList.setLayoutParams(rlp2);
		}
		else
		{ 
			// The adapter first got this same curStore list, so this only refreshes its content.
			mStoreAdapter.refreshContent(curStore);
		}
		
        if(storeList.getAdapter()==null)
        	
        	storeList.setAdapter(mStoreAdapter);
        

        if(storewindow.isShowing()==false)
		{
        	// gameDialog must be set before the first display, as it supplies the anchor view.
        	GMImageView poploc=(GMImageView)gameDialog.findViewById(R.id.poploc);
        	storewindow.showAtLocation(poploc, Gravity.CENTER, 0, 0);//显示窗口
		}
	   
	    // This applies the new content when the window is already showing.
	    storewindow.update();
	}

	/**
	 * 显示图鉴界面的窗口
	 */
	public void showtujianView() {
		// The window and its size are built once and reused. The layout and list content below are
		// rebound on every call.
		if (tujianwindow == null){
			View convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_tujian, null);
			tujianwindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Width is 70% of the screen and height is two thirds of that. For example, a 1080 px
			// screen gives 756 × 504.
			tujianwindow.setWidth((int) (AnimView.mScreenWidth * 0.7f));
			tujianwindow.setHeight((int) (tujianwindow.getWidth() * 2.0f / 3.0f));

			tujianwindow.setFocusable(true);
			tujianwindow.setOutsideTouchable(false);
			ColorDrawable cd = MainActivity.toumingcolor;
			tujianwindow.setBackgroundDrawable(cd);
			// 设置popupwindow出现和消失动画
			tujianwindow.setAnimationStyle(R.style.PopupAnimation);
		}

		View mview = tujianwindow.getContentView();
		TujianView storeBackground = (TujianView) mview.findViewById(R.id.tujianBackground);
		storeBackground.width = tujianwindow.getWidth();
		storeBackground.height = tujianwindow.getHeight();
		LinearLayout.LayoutParams backlin = (LinearLayout.LayoutParams) storeBackground.getLayoutParams();
		backlin.width = tujianwindow.getWidth();
		backlin.height = tujianwindow.getHeight();
		storeBackground.setLayoutParams(backlin);

		ListView tujiangaiyaolist = (ListView) mview.findViewById(R.id.tujiangaiyaoList);
		ListView tujianxiangxilist = (ListView) mview.findViewById(R.id.tujianjutiList);

		final ImageView fanhui = (ImageView) mview.findViewById(R.id.tujianfanhuiimg);
		LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams) fanhui.getLayoutParams();
		// The return button keeps its 191×50 share of a 771×514 layout. At 756 × 504 it becomes
		// 187 × 49.
		lin.width = (int) (tujianwindow.getWidth() * 191.0f / 771.0f);
		lin.height = (int) (tujianwindow.getHeight() * 50.0f / 514.0f);
		fanhui.setLayoutParams(lin);
		fanhui.setImageBitmap(tujianBitmap[0]);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fanhui.setImageBitmap(tujianBitmap[1]);
				// The tapped image stays for 300 ms before the summary list is rebuilt.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						fanhui.setImageBitmap(tujianBitmap[0]);
						tujianjiemian = -1;
						showtujianView();
					}
				}, 300);
			}
		});

		if (tujianjiemian == -1) {
			fanhui.setVisibility(View.GONE);
			tujiangaiyaolist.setVisibility(View.VISIBLE);
			tujianxiangxilist.setVisibility(View.GONE);
			TujianGaiyaoAdapter ap = new TujianGaiyaoAdapter(this);
			tujiangaiyaolist.setAdapter(ap);
		} else {
			fanhui.setVisibility(View.VISIBLE);
			tujiangaiyaolist.setVisibility(View.GONE);
			tujianxiangxilist.setVisibility(View.VISIBLE);
			TujianXiangxiAdapter ap = new TujianXiangxiAdapter(this, tujianjiemian);
			tujianxiangxilist.setAdapter(ap);
		}
		// 显示
		if (!tujianwindow.isShowing()) {
			// The anchor is needed only for the first showing. caozuoDialog must already exist and
			// contain caozuo_tujianimg. Later calls only refresh the open window.
			GMImageView beibaoopenimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_tujianimg);
			tujianwindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
		}
		tujianwindow.update();
	}
	/**
	 * 购买书本或者装备
	 */
	public void buybookclick(final int groupPosition,final int childPosition,final int type,final boolean isjinbi) {
		//确认是否需要弹出dialog确认购买的东西
		int nengliangmbihuilv = 300;
		if (isjinbi) {
			nengliangmbihuilv = 1;
		}

		// Checks run in order: login, then download in progress, then VIP-only item for a non-VIP.
		// The first failure shows a toast and nothing is bought.
		if(!((MainActivity)MainActivity.mMainContext).islogokflag){
			ToastUtils.show(this,R.string.logfirst);
		}else if(((MainActivity)MainActivity.mMainContext).downloadprocessflag){
			ToastUtils.show(this,"Now downloading,please wait");
		}else if(!((MainActivity)MainActivity.mMainContext).isvipflag && ((MainActivity)MainActivity.mMainContext).OnLineBookState[groupPosition][childPosition].compareTo("VIP")==0){
			ToastUtils.show(this,getString(R.string.vipdesstr),true);
		}else{
			int intValue;
			try {
				// An unparsable price string aborts the purchase before any state is touched.
				intValue = Integer.valueOf(((MainActivity)MainActivity.mMainContext).OnLineBookPrice[groupPosition][childPosition]);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this,getString(R.string.contentreunnormal),false);
				return;
			}
			// Unit cost is the listed price times an exchange rate: 1 when paying with 金币 and 300
			// otherwise. For example, a price string of "5" costs 5 金币 or 1500 能量 per item.
			final int aprice = intValue * nengliangmbihuilv;
			// Every write of buyitemtotalprice in this class comes after a passing MD5Check and is
			// followed by generateMD5Check. Any new write should keep that pairing.
			if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
				ToastUtils.show(this,R.string.cheatgot);
				finishduetocheat();
			}else{
				((MainActivity)MainActivity.mMainContext).buyitemtotalprice = aprice;
				//生成新的md5
				((MainActivity)MainActivity.mMainContext).generateMD5Check();
				((MainActivity)MainActivity.mMainContext).mchildinfo =  ((MainActivity)MainActivity.mMainContext).mNewExpAdapter.getChild(groupPosition, childPosition);

				LayoutInflater inflater = LayoutInflater.from(this);
				View proviewreg = inflater.inflate(R.layout.gadialoglayout_buyitem, null);
				TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
				fubreqtitle.setText(getString(R.string.enterbuynumber));
				final EditText buynumedit = (EditText) proviewreg.findViewById(R.id.buyitem_edit);
				buynumedit.setText("1");
				final TextView buyitemjiage = (TextView) proviewreg.findViewById(R.id.buyitemjiage);
				if (isjinbi) {
					buyitemjiage.setText(getString(R.string.totalprice) + "\n" + aprice +getString(R.string.m_moneystr));
				}else{
					buyitemjiage.setText(getString(R.string.totalprice) + "\n" + aprice +getString(R.string.item_nengliang));
				}
				// The dialog is built here, but this method never calls show on it.
				final GADialog fbdialog = new GADialog(this,proviewreg);
				final GADialog fbdialogf = fbdialog;
				//显示价格
				buynumedit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						int abuyitemtotalprice = 0;
				    //非法值
						try {
							// Empty or non-numeric text leaves 0, which skips every check below
							// and keeps the previous total. Writing "0" below fires this listener
							// again, and the 0 path stops it from recursing.
							abuyitemtotalprice = Integer.valueOf("" + s);
						} catch (NumberFormatException e) {
						}
						if (abuyitemtotalprice != 0){
							if (isjinbi) {
								// The check uses the newly typed quantity, so an unaffordable
								// amount resets the field to "0" before any total is stored.
								if (abuyitemtotalprice * aprice > Integer.valueOf(((MainActivity)MainActivity.mMainContext).curmoney)) {
									ToastUtils.show(SurfaceViewAcitvity.this,R.string.yuebuzustring);
									buynumedit.setText("0");
									return;
								}
							}else{
								if (abuyitemtotalprice * aprice > ((MainActivity)MainActivity.mMainContext).getcurnengliang()) {
									ToastUtils.show(SurfaceViewAcitvity.this,R.string.nengliangbuzustring);
									buynumedit.setText("0");
									return;
								}
							}

							if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
								ToastUtils.show(SurfaceViewAcitvity.this,R.string.cheatgot);
								finishduetocheat();
							}else{
								((MainActivity)MainActivity.mMainContext).buyitemtotalprice = abuyitemtotalprice * aprice;
								//生成新的md5
								((MainActivity)MainActivity.mMainContext).generateMD5Check();
								if (isjinbi) {
									buyitemjiage.setText(getString(R.string.totalprice) + ((MainActivity)MainActivity.mMainContext).buyitemtotalprice +getString(R.string.m_moneystr));
								}else{
									buyitemjiage.setText(getString(R.string.totalprice) + ((MainActivity)MainActivity.mMainContext).buyitemtotalprice +getString(R.string.item_nengliang));
								}
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});


				GMImageView fselectedmapimg = (GMImageView) fbdialogf.findViewById(R.id.okimg);
				final GMImageView okimg = fselectedmapimg;
				fselectedmapimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null) {
							okimg.setImageBitmap(tongyongInfoBitmap[2]);
						}
						Handler fromxiugaidlg = new Handler();
						// The 200 ms delay keeps the tapped image visible before the dialog closes
						// and the purchase runs.
						fromxiugaidlg.postDelayed(new Runnable() {
										@Override
										public void run() {
											Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
											if (tongyongInfoBitmap != null	&& tongyongInfoBitmap[1] != null) {
												okimg.setImageBitmap(tongyongInfoBitmap[1]);
											}
											//dialog dismiss
											if (fbdialogf != null) {
												fbdialogf.dismiss();
											}

											if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
												ToastUtils.show(SurfaceViewAcitvity.this,R.string.cheatgot);
												finishduetocheat();
											}else{
												int abuyitemtotalprice = 0;
												try {
													// The quantity is re-read from the field only to
													// reject 0 or unparsable text. The amount charged is
													// the buyitemtotalprice stored by the last accepted
													// edit.
													abuyitemtotalprice = Integer.valueOf(buynumedit.getText().toString().trim());
												} catch (NumberFormatException e) {
												}
											  //购买后 add to beibao
												if (abuyitemtotalprice !=0){

													// This flag is set just before addToBeiBao. While it
													// stays set, further confirms only show a wait toast
													// and buy nothing.
													if (((MainActivity)MainActivity.mMainContext).bookdlsave_protectflag) {
														ToastUtils.show(SurfaceViewAcitvity.this,"Please wait...");
													}else{
													  if (isjinbi) {
															// Balance is checked again at confirm time, since it
															// may have changed after the quantity was typed.
															if (((MainActivity)MainActivity.mMainContext).buyitemtotalprice > Integer.valueOf(((MainActivity)MainActivity.mMainContext).curmoney)) {
																ToastUtils.show(SurfaceViewAcitvity.this,R.string.yuebuzustring);
																return;
															}
														}else{
															if (((MainActivity)MainActivity.mMainContext).buyitemtotalprice > ((MainActivity)MainActivity.mMainContext).getcurnengliang()) {
																ToastUtils.show(SurfaceViewAcitvity.this,R.string.nengliangbuzustring);
																return;
															}
														}
														// 装备每次只能买一件
														if (MainActivity.OnLineBook1.get(groupPosition).compareTo(getString(R.string.item_equip)) == 0 && (((MainActivity)MainActivity.mMainContext).buyitemtotalprice / aprice != 1)) {
															ToastUtils.show(SurfaceViewAcitvity.this,R.string.equipbuytips);
														}else {

															((MainActivity)MainActivity.mMainContext).bookdlsave_protectflag = true;
															((MainActivity)MainActivity.mMainContext).bookdlgroup_save = groupPosition;
															((MainActivity)MainActivity.mMainContext).bookdlchild_save = childPosition;
															((MainActivity)MainActivity.mMainContext).bookdlnum_save = ((MainActivity)MainActivity.mMainContext).buyitemtotalprice / aprice;

															//加入背包
															if (((MainActivity)MainActivity.mMainContext).addToBeiBao(0, ((MainActivity)MainActivity.mMainContext).bookdlgroup_save, ((MainActivity)MainActivity.mMainContext).bookdlchild_save, ((MainActivity)MainActivity.mMainContext).bookdlnum_save,null)) {

																((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
																((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
																//同时减少本地余额
																int anum = -((MainActivity)MainActivity.mMainContext).buyitemtotalprice;
																if (isjinbi) {
																	((MainActivity)MainActivity.mMainContext).refreshjb(anum);
																}else{
																	((MainActivity)MainActivity.mMainContext).refreshNengliangByadd(anum);
																}
																((MainActivity)MainActivity.mMainContext).addtobeibaoflag = true;
																MainActivity.oktosubmitinfo = true;

																// The wait indicator is requested for every 金币
																// purchase, and for other purchases only when at
																// least 50000 is deducted. For example, 2 items at
																// 30000 qualify.
																if ((isjinbi || Math.abs(anum) >= 50000)){
																	showLoadStr = getString(R.string.pleasewaitstr);
																	if (mAnimView != null) {
																		// The flag is raised only while an AnimView instance
																		// is held.
																		AnimView.timetoshowwaitprog = true;
																	}
																}
															}
														}

													}
												}
											}
									}
								}, 200); // 延时200毫秒
					}
				});



				GMImageView fcancelmapimg = (GMImageView) fbdialogf
						.findViewById(R.id.cancelimg);
				final GMImageView cancelimg = fcancelmapimg;
				fcancelmapimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null) {
							cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						}
						Handler fromxiugaidlg = new Handler();
						fromxiugaidlg.postDelayed(new Runnable() {
										@Override
										public void run() {

											// dialog dismiss
											if (fbdialogf != null) {
												fbdialogf.dismiss();
											}
										}
									}, 300); // 延时300毫秒
					}
				});
			}
		}
	}
	/**
	 * 退出游戏的确认
	 */
	public void exitGameConfirm() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View proviewreg = inflater.inflate(R.layout.gadialoglayout_fbreq,
				null);
		TextView fubreqtitle = (TextView) proviewreg
				.findViewById(R.id.fubreqtitle);
		fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
		TextView fubreqcontent = (TextView) proviewreg
				.findViewById(R.id.fubreqcontent);
		fubreqcontent.setText(MainActivity.exitgameMessage);
		final GADialog fbdialog = new GADialog(this, proviewreg);
		final GADialog fbdialogf = fbdialog;
		fbdialogf.setCancelable(false);
		  /* 该消息时不等用户确认，8秒后直接退出 */
		if (MainActivity.exitgameMessage != null && MainActivity.exitgameMessage.compareTo(getString(R.string.appviewmsg24)) == 0) {
			Handler showreloaddlg = new Handler();
			showreloaddlg.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (fbdialogf != null) {
						fbdialogf.dismiss();
					}
					// The process is killed right away. System.exit runs only if the kill returns.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}}, 8000);
		}

		// 确定button
		GMImageView fselectedmapimg = (GMImageView) fbdialogf
				.findViewById(R.id.okimg);
		final GMImageView okimg = fselectedmapimg;
		fselectedmapimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				if (tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null) {
					okimg.setImageBitmap(tongyongInfoBitmap[2]);
				}
				Handler fromxiugaidlg = new Handler();
				fromxiugaidlg.postDelayed(new Runnable() {
								@Override
								public void run() {
									Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
									if (tongyongInfoBitmap != null	&& tongyongInfoBitmap[1] != null) {
										okimg.setImageBitmap(tongyongInfoBitmap[1]);
									}
									//dialog dismiss
									if (fbdialogf != null) {
										fbdialogf.dismiss();
									}
									// 获取终止当前进程的进程编号
									android.os.Process.killProcess(android.os.Process.myPid());
									// 终止虚拟机
									System.exit(1);
								}
							}, 200); // 延时200毫秒

			}
		});

		// 取消button
		GMImageView fcancelmapimg = (GMImageView) fbdialogf
				.findViewById(R.id.cancelimg);
		final GMImageView cancelimg = fcancelmapimg;
		fcancelmapimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				if (tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null) {
					cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
				}
				Handler fromxiugaidlg = new Handler();
				// Cancel only restores the button image after 300 ms and leaves the dialog open.
				fromxiugaidlg.postDelayed(new Runnable() {
								@Override
								public void run() {
									Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
									if (tongyongInfoBitmap != null && tongyongInfoBitmap[3] != null) {
										cancelimg.setImageBitmap(tongyongInfoBitmap[3]);
									}

								}
							}, 300); // 延时300毫秒
			}
		});
	}
	public void forcewaitShow() {
		// If loadProgDialog is still showing 10 s later, it is closed and login is marked done.
		// Member info and the check value are then refreshed.
		resultHandler.sendEmptyMessage(5784);
		Handler fromxiugaidlg = new Handler();
		fromxiugaidlg.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadProgDialog != null && loadProgDialog.isShowing()) {
					loadProgDialog.dismissR();
					((MainActivity)MainActivity.mMainContext).islogokflag = true;
					((MainActivity)MainActivity.mMainContext).RefreshMemberinfo();
					((MainActivity)MainActivity.mMainContext).generateMD5Check();
				}
			}
		}, 10000); // 延时10秒

	}
	/**
	 * 显示ShengJiDialog
	 */
	public void showshengjiview(Context context) {
		// newInstance may return null, so showing is guarded. The context must be an Activity
		// because of the cast.
		shengjidialog = ShengJiDialog.newInstance(context);
		if (shengjidialog!=null) {
			shengjidialog.show(((Activity)context).getFragmentManager(), "shengjidialog");
		}
	}

    // Task detail popup: builds its text and spans, wires its buttons and shows it.
	public void showwotaskdetail(final MTask atask, int src) {
		// The popup is rebuilt on every call, so an open one is closed first.
		if (taskdetailwindow != null && taskdetailwindow.isShowing()) {
			taskdetailwindow.dismiss();
		}

		View convertView;
		int timestart = -1, timeend = -1, rankstart = -1, rankend = -1, expstart = -1, expend = -1, energystart = -1, energyend = -1, itemgotstart = -1, itemgotend = -1;
		final MTask rmtask = atask;

		// The window and adapter are created once and reused. Later calls only refill the same
		// content view and replace the listeners.
		if (taskdetailwindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.popwindow_taskdetail, null);
			taskdetailwindow = new PopupWindow(convertView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			ImageView shiyong = (ImageView) convertView
					.findViewById(R.id.wupin_shiyong);
			shiyong.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[0]);
			ImageView diuqi = (ImageView) convertView
					.findViewById(R.id.wupin_diuqi);
			diuqi.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[1]);
			ImageView hecheng = (ImageView) convertView
					.findViewById(R.id.wupin_hecheng);
			hecheng.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[3]);
			ImageView xiangqian = (ImageView) convertView
					.findViewById(R.id.wupin_xiangqian);
			xiangqian.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[2]);
			ImageView youji = (ImageView) convertView
					.findViewById(R.id.wupin_youji);

			if (ataskadapter == null) {
				ataskadapter = new MyTaskAdapter(this, "/readrec.dat");
			}
		}
		convertView = taskdetailwindow.getContentView();

		final MImageView tasklocimg = (MImageView) convertView
				.findViewById(R.id.tasklocimg);
		final FrameLayout tasklocimgframe = (FrameLayout) convertView
				.findViewById(R.id.tasklocimgframe);
		TextView pop_titletxt = (TextView) convertView
				.findViewById(R.id.pop_titletxt);
		pop_titletxt.setText("【" + rmtask.taskName + "】");
		TextView wupindetail = (TextView) convertView
				.findViewById(R.id.item_detailtxt);

		String taskdetails = rmtask.taskDescription;

		final int taskguankahi = 50;

		// The time, rank and monster requirements appear only for guanka values up to
		// GUANKANAMES.length or equal to 50. Otherwise their spans stay -1 and are skipped.
		if (rmtask.taskguanka <= MainActivity.GUANKANAMES.length
				|| rmtask.taskguanka == taskguankahi) {
			if (rmtask.tasktime > 0) {
				taskdetails += "\n" + getString(R.string.menglisttips16);
				// Span offsets are the string length at the moment each piece is appended, so they
				// hold only while text is appended strictly in this order. toCharArray().length
				// equals length() in UTF-16 units, which is the unit SpannableStringBuilder uses.
				timestart = taskdetails.toCharArray().length;
				taskdetails += rmtask.tasktime + "s";
				timeend = taskdetails.toCharArray().length;
			}
			taskdetails += "\n" + getString(R.string.menglisttips17);
			rankstart = taskdetails.toCharArray().length;
			// Ranks outside 0..4 add no letter, leaving the rank span empty.
			switch (rmtask.taskrank) {
			case 0:
				taskdetails += " D";
				break;
			case 1:
				taskdetails += " C";
				break;
			case 2:
				taskdetails += " B";
				break;
			case 3:
				taskdetails += " A";
				break;
			case 4:
				taskdetails += " S";
				break;
			default:
				break;
			}
			rankend = taskdetails.toCharArray().length;
			
			// 完成任务的要求
			String monsterneedstr = getString(R.string.menglisttips18);
			
			boolean isjisha = false;
			// Index p is shared by monster_needed, WORMNAME and dayhitmosternum, so monster_needed
			// must not be longer than either of the others.
			for (int p = 0; p < rmtask.monster_needed.length; ++p) {
				if (rmtask.monster_needed[p] > 0) {
					isjisha = true;

					// Guanka 50 shows progress as kills/needed. Other tasks show only the needed
					// count.
					if (rmtask.taskguanka == taskguankahi) {
						monsterneedstr += "\n"
								+ MengListFragment.WORMNAME[p] + " ";
						
						monsterneedstr += MainActivity.dayhitmosternum[p]
								+ "/" + rmtask.monster_needed[p];
						
					} else {
						monsterneedstr += "\n"
								+ MengListFragment.WORMNAME[p] + " x"
								+ rmtask.monster_needed[p];
					}
				}
			}
			// 要求
			if (!isjisha) {
				monsterneedstr = "";
			}
			taskdetails += monsterneedstr;
		}

		String rewardstr = getString(R.string.menglisttips21);
		if (rmtask.taskgot_exp != 0) {
			// Reward offsets add the current length of taskdetails because rewardstr is appended
			// to it only later. For example, a 40-char taskdetails and a 5-char reward header give
			// expstart 45. Any text appended to taskdetails before rewardstr is added would shift
			// every reward span.
			expstart = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
			rewardstr += "\n" + getString(R.string.menglisttips19) + ":"
					+ rmtask.taskgot_exp;
			expend = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
		}

		if (rmtask.taskgot_nengliang != 0) {
			energystart = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
			rewardstr += "\n" + getString(R.string.item_nengliang) + ":"
					+ rmtask.taskgot_nengliang;
			energyend = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
		}

		if (rmtask.taskgot_item != null) {
			itemgotstart = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
			rewardstr += "\n" + getString(R.string.menglisttips20) + ":";
			// Item ids get a "p" prefix for the name lookup. taskgot_itemnum must be at least as
			// long as taskgot_item.
			for (int i = 0; i < rmtask.taskgot_item.length; ++i) {
				rewardstr += MainActivity
						.getNameById("p" + rmtask.taskgot_item[i]) + " x"
						+ rmtask.taskgot_itemnum[i];
				if (i != rmtask.taskgot_item.length - 1) {
					rewardstr += ",";
				}
			}
			itemgotend = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
		}
		taskdetails += rewardstr;

		if (rmtask.isspecialtask && rmtask.complete == 0
				&& rmtask.specialtaskid >= 2 && rmtask.specialtaskid < 10) {
			int timeleft = rmtask.leijitime - MainActivity.onlinetime;
			// The remaining time is clamped so it is never shown as negative.
			if (timeleft < 0) {
				timeleft = 0;
			}
			String leijistr = getString(R.string.menglisttips22) + timeleft
					+ "s";
			taskdetails += leijistr;
		}

		// locationstart is never -1, so the location span is always applied to guankainfostr.
		int locationstart = taskdetails.toCharArray().length;
		
		String guankainfostr;
		// This branch also takes taskguanka 0 and negatives. The checks inside then hide the image
		// and leave the place name blank.
		if (rmtask.taskguanka - 1 < MainActivity.GUANKANAMES.length) {

			if (rmtask.taskguanka >= 1) {
				// allGuankaBitmap is indexed like GUANKANAMES, by taskguanka - 1.
				if (((MainActivity) MainActivity.mMainContext).allGuankaBitmap[rmtask.taskguanka - 1] != null) {
					tasklocimgframe.setVisibility(View.VISIBLE);
					tasklocimg
							.setImageBitmap(((MainActivity) MainActivity.mMainContext).allGuankaBitmap[rmtask.taskguanka - 1]);
					tasklocimg
							.setBackgroundResource(R.drawable.corners_taskxianshi);
				} else {
					tasklocimgframe.setVisibility(View.GONE);
				}
			} else {
				tasklocimgframe.setVisibility(View.GONE);
			}

			if (rmtask.taskguanka - 1 < 0
					|| rmtask.taskguanka - 1 >= MainActivity.GUANKANAMES.length) {
				guankainfostr = getString(R.string.menglisttips23) + " ";
			} else {
				guankainfostr = getString(R.string.menglisttips23)
						+ MainActivity.GUANKANAMES[rmtask.taskguanka - 1];
			}
			switch (rmtask.taskguankahard) {
			case 0:
				guankainfostr += "-" + getString(R.string.nandu0);
				break;
			case 1:
				guankainfostr += "-" + getString(R.string.nandu1);
				break;
			case 2:
				guankainfostr += "-" + getString(R.string.nandu2);
				break;
			case 3:
				guankainfostr += "-" + getString(R.string.nandu3);
				break;
			default:
				break;
			}
		} else {
			guankainfostr = getString(R.string.menglisttips23)
					+ getString(R.string.taskpos000);
			tasklocimgframe.setVisibility(View.GONE);
		}
		taskdetails += guankainfostr;
		
		int locationend = taskdetails.toCharArray().length;

		// add ranliao
		if (rmtask.ranliaocost > 0) {
			String ranliaotxt = "\n" + getString(R.string.newconsistword41)
					+ rmtask.ranliaocost;
			taskdetails += ranliaotxt;
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(taskdetails);
		// Each segment needs its own span object, because one span instance can be attached to a
		// builder only once.
		ForegroundColorSpan aSpan = new ForegroundColorSpan(0xffec2828);
		if (timestart != -1 && timeend != -1) {
			builder.setSpan(aSpan, timestart, timeend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan1 = new ForegroundColorSpan(0xffff9245);
		if (rankstart != -1 && rankend != -1) {
			builder.setSpan(aSpan1, rankstart, rankend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan2 = new ForegroundColorSpan(0xff681296);
		if (expstart != -1 && expend != -1) {
			builder.setSpan(aSpan2, expstart, expend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan3 = new ForegroundColorSpan(0xff3fdcf8);
		if (energystart != -1 && energyend != -1) {
			builder.setSpan(aSpan3, energystart, energyend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan4 = new ForegroundColorSpan(0xffffdb70);
		if (itemgotstart != -1 && itemgotend != -1) {
			builder.setSpan(aSpan4, itemgotstart, itemgotend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan5 = new ForegroundColorSpan(0xff5ff83a);
		if (locationstart != -1 && locationend != -1) {
			builder.setSpan(aSpan5, locationstart, locationend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		wupindetail.setText(builder);

		final TextView item_faqiren = (TextView) convertView
				.findViewById(R.id.item_faqiren);
		// Empty giver names and these two fixed markers get no giver line.
		if (rmtask.taskFQName.compareTo("") != 0
				&& rmtask.taskFQName.compareTo("$noop$%n") != 0
				&& rmtask.taskFQName.compareTo("-self-") != 0) {
			String faqinamestr = getString(R.string.npctaskfqname) + ":";
			// Only the name after the label is coloured.
			int renwufaqistart = faqinamestr.toCharArray().length;
			faqinamestr += rmtask.taskFQName;
			int renwufaqiend = faqinamestr.toCharArray().length;

			item_faqiren.setVisibility(View.VISIBLE);
			item_faqiren.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			SpannableStringBuilder builder1 = new SpannableStringBuilder(
					faqinamestr);
			ForegroundColorSpan aSpan6 = new ForegroundColorSpan(0xff3fdcf8);
			if (renwufaqistart != -1 && renwufaqiend != -1) {
				builder1.setSpan(aSpan6, renwufaqistart, renwufaqiend,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			item_faqiren.setText(builder1);

			item_faqiren.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// Each listener looks up the current task with getMTaskByMTask(atask) at click
					// time instead of using rmtask. Submitting can replace the entry in allTasks
					// with a new MTask, so a captured reference could be stale.
					MTask rmtask = MainActivity.getMTaskByMTask(atask);

					if (MainActivity.mPOIs == null) {
						ToastUtils.show(SurfaceViewAcitvity.this,
								R.string.newinfostips0);
						return;
					}

					POI apoi = MainActivity.mPOIs.get(rmtask.taskFQName);
					if (apoi == null) {
						ToastUtils.show(SurfaceViewAcitvity.this,
								R.string.newinfostips2);
						return;
					}

					// The giver's map and cell are kept in static fields, which stay -1 until a
					// giver is chosen, before both popups close.
					autoxunlumapid = apoi.mapid;
					autoxunluindexX = apoi.mapposX;
					autoxunluindexY = apoi.mapposY;

					if (taskdetailwindow != null) {
						taskdetailwindow.dismiss();
					}
					if (taskpopWindow != null) {
						taskpopWindow.dismiss();
					}
				}
			});
		} else {
			item_faqiren.setVisibility(View.GONE);
		}

		ImageView shiyong = (ImageView) convertView
				.findViewById(R.id.wupin_shiyong);
		shiyong.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[0]);
		ImageView diuqi = (ImageView) convertView
				.findViewById(R.id.wupin_diuqi);
		diuqi.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[1]);
		ImageView hecheng = (ImageView) convertView
				.findViewById(R.id.wupin_hecheng);
		hecheng.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[3]);
		ImageView xiangqian = (ImageView) convertView
				.findViewById(R.id.wupin_xiangqian);
		xiangqian.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[2]);
		ImageView youji = (ImageView) convertView
				.findViewById(R.id.wupin_youji);

		// The window and its buttons are reused between calls, so visibility is reset before
		// applying the state for complete. -1 shows accept, 0 shows drop, 1 shows drop and submit,
		// and 2 shows drop and reset.
		shiyong.setVisibility(View.GONE);
		xiangqian.setVisibility(View.GONE);
		youji.setVisibility(View.GONE);

		switch (rmtask.complete) {
		case -1:
			shiyong.setVisibility(View.VISIBLE);
			diuqi.setVisibility(View.GONE);
			hecheng.setVisibility(View.GONE);
			break;
		case 0:
			diuqi.setVisibility(View.VISIBLE);
			hecheng.setVisibility(View.GONE);
			break;
		case 1:
			diuqi.setVisibility(View.VISIBLE);
			hecheng.setVisibility(View.VISIBLE);
			break;
		case 2:
			diuqi.setVisibility(View.VISIBLE);
			xiangqian.setVisibility(View.VISIBLE);
			hecheng.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		shiyong.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MTask rmtask = MainActivity.getMTaskByMTask(atask);
				
				int ranliaocurvalue = Integer.valueOf(MainActivity.cur_ranliao);
				if (ranliaocurvalue < rmtask.ranliaocost) {
					ToastUtils.show(SurfaceViewAcitvity.this,
							R.string.newinfostips9);
					return;
				}

				String curlevel = ((MainActivity) MainActivity.mMainContext).cur_level;
				int levelint = 0;
				try {
					// A non-numeric level string leaves levelint at 0, so only tasks with required
					// level 0 or less pass.
					levelint = Integer.valueOf(curlevel);
				} catch (NumberFormatException nfe) {
				}

				if (levelint >= rmtask.taskreqlevel) {
					// These task ids cannot be accepted from this popup. It shows a notice and
					// closes instead.
					if (rmtask.taskid == 8 || rmtask.taskid == 9 || rmtask.taskid == 10
							|| rmtask.taskid == 12 || rmtask.taskid == 19) {
						ToastUtils.show(SurfaceViewAcitvity.this,
								R.string.taskinfo);
						if (taskdetailwindow != null) {
							taskdetailwindow.dismiss();
						}
						return;
					}

					// complete is set to 0 before the branches below. The item-limit and escort
					// failures put it back to -1 and return before any fuel is deducted.
					rmtask.complete = 0;
					((MainActivity) MainActivity.mMainContext).playMSound(0);
					if (ataskadapter != null) {
						ataskadapter.notifyDataSetChanged();
					}
					if (taskdetailwindow != null) {
						taskdetailwindow.dismiss();
					}
					if (taskpopWindow != null) {
						taskpopWindow.dismiss();
					}

					if (!rmtask.ismaintask) {
						// daily task
						if (rmtask.taskguanka == taskguankahi) {
							((MainActivity) MainActivity.mMainContext)
									.judgeDayTasks(taskguankahi, -1);
						} else if (rmtask.taskguanka == 58) {
							int k;
							if (rmtask.taskqishiwupingid == -1) {
								// mTaskItems holds one-char strings encoding an id as '0' + id.
								// The loop ends with k == size when the id is not present yet.
								for (k = 0; k < MainActivity.mTaskItems.size(); ++k) {
									final char pindex = MainActivity.mTaskItems
											.get(k).charAt(0);
									final int pableindex = pindex - '0';
									if (rmtask.taskwupingid == pableindex) {
										break;
									}
								}
								if (k > MainActivity.mTaskItems.size() - 1) {
									// At most 25 entries. When the list is full, acceptance is
									// undone.
									if (MainActivity.mTaskItems.size() >= 25) {
										rmtask.complete = -1;
										ToastUtils.show(
												SurfaceViewAcitvity.this
														.getBaseContext(),
												R.string.newconsistword60);
										return;
									}
									// (char)(id + 48) is the same encoding the search loop decodes
									// with - '0'.
									char car = (char) (rmtask.taskwupingid + 48);
									MainActivity.mTaskItems.add(car + "");
									MainActivity
											.RefreshMyTaskItemandCompleteEvent();
								}
							} else {
								for (k = 0; k < MainActivity.mTaskItems.size(); ++k) {
									final char pindex = MainActivity.mTaskItems
											.get(k).charAt(0);
									final int pableindex = pindex - '0';
									if (rmtask.taskqishiwupingid == pableindex) {
										break;
									}
								}
								if (k > MainActivity.mTaskItems.size() - 1) {
									if (MainActivity.mTaskItems.size() >= 25) {
										rmtask.complete = -1;
										ToastUtils.show(
												SurfaceViewAcitvity.this
														.getBaseContext(),
												R.string.newconsistword60);
										return;
									}
									char car = (char) (rmtask.taskqishiwupingid + 48);
									MainActivity.mTaskItems.add(car + "");
									MainActivity
											.RefreshMyTaskItemandCompleteEvent();
								}
							}
						} else if (rmtask.taskguanka == 59) {
							int i = 0;
							for (i = 0; i < MainActivity.DNPC.size(); i++) {
								final NpcHero npc = MainActivity.DNPC.get(i);
								if (npc.npcid == rmtask.husongnpcid
										&& npc.ishusongnpc) {
									break;
								}
							}
							// Acceptance fails if this escort NPC is already in DNPC or DNPC
							// already holds 8 or more entries.
							if (i < MainActivity.DNPC.size()
									|| MainActivity.DNPC.size() >= 8) {
								rmtask.complete = -1;
								ToastUtils
										.show(SurfaceViewAcitvity.this
												.getBaseContext(),
												R.string.tasklingqutost00);
								return;
							}
							addHerotoDNPC(rmtask.husongnpcid, 0,
									rmtask.husongnpcexp, true);
						}

						// Only non-main tasks are passed to StartToShowTask after acceptance.
						StartToShowTask(1, rmtask);
					}

					ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.menglisttips25) + "【" + rmtask.taskName + "】");

					// Fuel is deducted only after every check above has passed. It is stored back
					// as a string.
					ranliaocurvalue = ranliaocurvalue - rmtask.ranliaocost;
					MainActivity.cur_ranliao = ranliaocurvalue + "";
					((MainActivity) MainActivity.mMainContext).RefreshMyHaoGan();
					((MainActivity) MainActivity.mMainContext).RefreshMyTasksandSubmit();
				} else {
					ToastUtils.show(SurfaceViewAcitvity.this,
							R.string.menglisttips26);
					if (taskdetailwindow != null) {
						taskdetailwindow.dismiss();
					}
				}
			}
		});

		diuqi.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MainActivity.getMTaskByMTask(atask);
				
				View proviewreg = LayoutInflater
						.from(SurfaceViewAcitvity.this).inflate(
								R.layout.gadialoglayout_fbreq, null);
				TextView fubreqtitle = (TextView) proviewreg
						.findViewById(R.id.fubreqtitle);
				fubreqtitle.setText(getString(R.string.menglisttips27));
				TextView fubreqcontent = (TextView) proviewreg
						.findViewById(R.id.fubreqcontent);
				fubreqcontent.setText(getString(R.string.menglisttips28));

				final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,
						proviewreg);

				final GMImageView okimg = (GMImageView) fbdialog
						.findViewById(R.id.okimg);
				okimg.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[2] != null) {
							okimg.setImageBitmap(tongyongInfoBitmap[2]);
						}
						// Showing the pressed bitmap, then acting 200 ms later, lets the press
						// state be visible before the dialog closes.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								MTask rmtask = MainActivity
										.getMTaskByMTask(atask);

								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[1] != null) {
									okimg.setImageBitmap(tongyongInfoBitmap[1]);
								}
								if (fbdialog != null) {
									fbdialog.dismiss();
								}

								if (ataskadapter == null
										|| MainActivity.allTasks == null) {
									return;
								}

								final ArrayList<MTask> allTasks = MainActivity.allTasks;

								int i;
								// The task is found by identity, not equality, which is why rmtask
								// must be the current instance from getMTaskByMTask.
								for (i = 0; i < allTasks.size(); ++i) {
									if (allTasks.get(i) == rmtask) {
										break;
									}
								}
								if (i < allTasks.size()) {
									// Main tasks are never dropped. The dialog has already closed
									// at this point.
									if (rmtask.ismaintask) {
										ToastUtils
												.show(SurfaceViewAcitvity.this,
														R.string.menglisttips29);
										return;
									}

									allTasks.remove(i);
									if (taskdetailwindow != null) {
										taskdetailwindow.dismiss();
									}
									ataskadapter.notifyDataSetChanged();

									// The NPC command list is rebuilt only while it is on screen.
									// Otherwise it is built fresh when next shown.
									if (mAnimView.mNPCAdapter != null) {
										ListView npccmdlst = (ListView) gameDialog
												.findViewById(R.id.npccmdlist);
										if (npccmdlst.getVisibility() == View.VISIBLE) {
											ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
											ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
											ArrayList<String> npccmdstrlist = new ArrayList<String>();
											mAnimView.processNPCCMDLIST(npccmdstrlist,
													refreTaskIndex,
													refreTaskStatusIndex);
											mAnimView.mNPCAdapter.refreshContent(
													refreTaskIndex,
													npccmdstrlist,
													refreTaskStatusIndex);
										}
									}

									ToastUtils.show(SurfaceViewAcitvity.this,
											R.string.menglisttips30);
									((MainActivity) MainActivity.mMainContext)
											.RefreshMyTasksandSubmit();
								}
							}
						}, 200);
					}
				});

				final GMImageView cancelimg = (GMImageView) fbdialog
						.findViewById(R.id.cancelimg);
				cancelimg.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[4] != null) {
							cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if (fbdialog != null) {
									fbdialog.dismiss();
								}
							}
						}, 300);
					}
				});
			}
		});

		hecheng.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MTask rmtask = MainActivity.getMTaskByMTask(atask);
				
				if (ataskadapter == null || MainActivity.allTasks == null) {
					return;
				}

				if (rmtask.isspecialtask) {
					if (rmtask.complete == 1) {
						if (rmtask.taskgot_exp > 0) {
							((MainActivity) MainActivity.mMainContext).
							refreshExpByadd(rmtask.taskgot_exp);
						}
						if (rmtask.taskgot_nengliang > 0) {
							((MainActivity) MainActivity.mMainContext).
							refreshNengliangByadd(rmtask.taskgot_nengliang);
						}
						if (rmtask.taskgot_item != null
								&& rmtask.taskgot_itemnum != null) {
							((MainActivity) MainActivity.mMainContext)
									.addToBeiBao(rmtask.taskgot_item,
											rmtask.taskgot_itemnum);
						}
						if (rmtask.taskgot_npcid != -1
								&& rmtask.taskgot_npcexp >= 0) {
							addHerotoDNPC(rmtask.taskgot_npcid, 1,
									rmtask.taskgot_npcexp);

							((MainActivity) MainActivity.mMainContext).mSkill.refreshSkill();
							MainActivity.refreshMyDNPCLocal();
						}

						if (rmtask.specialtaskid == 1
								|| rmtask.specialtaskid == 9) {
							ArrayList<MTask> allTasks = MainActivity.allTasks;
							int i;
							for (i = 0; i < allTasks.size(); ++i) {
								if (allTasks.get(i) == rmtask) {
									break;
								}
							}
							if (i < allTasks.size()) {
								MainActivity.RefreshCompleteEventDueToTask(rmtask);
								allTasks.remove(i);
								if (taskdetailwindow != null) {
									taskdetailwindow.dismiss();
								}
								ataskadapter.notifyDataSetChanged();
							}
						} else if (rmtask.specialtaskid < 9) {
							int j;
							for (j = 0; j < MainActivity.allTasks.size(); ++j) {
								final MTask stask = MainActivity.allTasks.get(j);
								if (stask.isspecialtask
										&& stask.specialtaskid == rmtask.specialtaskid) {
									break;
								}
							}
							if (j < MainActivity.allTasks.size()) {
								// Special ids 2..8 chain to id+1 in the same allTasks slot,
								// starting as not accepted (-1). Id 1 is handled by the removal
								// branch above, so it never reaches here.
								final int sid = rmtask.specialtaskid + 1;
								// rmtask now points to the new task. Everything below, including
								// the later refreshes, works on the successor and not on the
								// finished task.
								rmtask = new MTask();
								rmtask.CreateTask(0, MainActivity.curlevelint,
										sid);
								rmtask.complete = -1;
								MainActivity.allTasks.set(j, rmtask);
							}

							// reset online time
							MainActivity.onlinetime = 0;
						}
						((MainActivity) MainActivity.mMainContext).RefreshMyTasks();
						if (ataskadapter != null) {
							ataskadapter.notifyDataSetChanged();
						}
						if (taskdetailwindow != null) {
							taskdetailwindow.dismiss();
						}
						if (mAnimView.mNPCAdapter != null) {
							ListView npccmdlst = (ListView) gameDialog
									.findViewById(R.id.npccmdlist);
							if (npccmdlst.getVisibility() == View.VISIBLE) {
								ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
								ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
								ArrayList<String> npccmdstrlist = new ArrayList<String>();
								mAnimView.processNPCCMDLIST(npccmdstrlist,
										refreTaskIndex, refreTaskStatusIndex);
								mAnimView.mNPCAdapter
										.refreshContent(refreTaskIndex,
												npccmdstrlist,
												refreTaskStatusIndex);
							}
						}

						forcewaitShow();
						MainActivity.oktosubmitinfo = true;
						((MainActivity) MainActivity.mMainContext).playMSound(0);
					}
				} else {

					if (rmtask.complete == 1) {
						// raise the affection of the task's person
						if (rmtask.mPersonWords.size() > 0) {
							String personname = rmtask.mPersonWords.get(0).personname;
							if (personname != null) {
								// The first matching tag or giver name wins, so a name matching
								// several tags raises only the earliest index. Unmatched names
								// raise nothing, but the display is still refreshed.
								if (personname.indexOf("AI") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring001)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[0]++;
								} else if (personname.indexOf("AR") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring002)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[1]++;
								} else if (personname.indexOf("YS") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring013)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[2]++;
								} else if (personname.indexOf("CST") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring004)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[3]++;
								} else if (personname.indexOf("AN") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring008)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[4]++;
								} else if (personname.indexOf("MN") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring009)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[5]++;
								} else if (personname.indexOf("PS") != -1) {
									((MainActivity) MainActivity.mMainContext).personhaogan[6]++;
								}
								((MainActivity) MainActivity.mMainContext).RefreshMyHaoGan();
							}
						}

						if (rmtask.taskgot_exp > 0) {
							((MainActivity) MainActivity.mMainContext).
							refreshExpByadd(rmtask.taskgot_exp);
						}
						if (rmtask.taskgot_nengliang > 0) {
							((MainActivity) MainActivity.mMainContext).
							refreshNengliangByadd(rmtask.taskgot_nengliang);
						}
						if (rmtask.taskgot_item != null
								&& rmtask.taskgot_itemnum != null) {
							((MainActivity) MainActivity.mMainContext)
									.addToBeiBao(rmtask.taskgot_item,
											rmtask.taskgot_itemnum);
						}
						// get npc reward
						if (rmtask.taskgot_npcid != -1
								&& rmtask.taskgot_npcexp >= 0) {
							addHerotoDNPC(rmtask.taskgot_npcid, 1,
									rmtask.taskgot_npcexp);

							((MainActivity) MainActivity.mMainContext).mSkill.refreshSkill();
							MainActivity.refreshMyDNPCLocal();
						}
						if (taskdetailwindow != null) {
							taskdetailwindow.dismiss();
						}

						// The main chain lives at allTasks index 0. Ids below 20 are replaced by
						// the next id. From 20 on, the task stays with complete set to -2.
						if (rmtask.ismaintask) {
							if (rmtask.taskid < 20) {
								final int mid = rmtask.taskid + 1;
								rmtask = new MTask();
								rmtask.CreateTask(mid, MainActivity.curlevelint,
										0);
								rmtask.complete = -1;
								MainActivity.allTasks.set(0, rmtask);
							} else {
								rmtask.complete = -2;
								MainActivity.allTasks.set(0, rmtask);
							}
							ataskadapter.notifyDataSetChanged();
							if (taskpopWindow != null) {
								taskpopWindow.dismiss();
							}
						} else {
							// Finished daily tasks with ids 21..41 are recorded as one char each,
							// taskid + 48 (21 gives 'E'). The string is capped at 20 chars.
							if (rmtask.taskid <= 41 && rmtask.taskid >= 21) {
								if (((MainActivity) MainActivity.mMainContext).daytaskover.length() < 20) {
									((MainActivity) MainActivity.mMainContext).daytaskover += (char) (rmtask.taskid + 48);
									((MainActivity) MainActivity.mMainContext).
									refreshHitMonsterandDayTask();
								}
							}

							MainActivity.RefreshCompleteEventDueToTask(rmtask);
							processEvent();

							// chongfu task
							final int atasklevel = getResources()
									.getInteger(2131427398 + rmtask.taskid);
							// A repeatable task is reset for reuse only while the player is at
							// most 5 levels above it. For example, task level 25 stays at player
							// level 30 and is removed at 31.
							if (rmtask.chongfutask) {
								if (MainActivity.curlevelint - atasklevel <= 5) {
									rmtask.complete = -1;
								} else {
									MainActivity.allTasks.remove(rmtask);
								}
							} else {
								MainActivity.allTasks.remove(rmtask);
							}

							ataskadapter.notifyDataSetChanged();
						}

						((MainActivity) MainActivity.mMainContext).RefreshMyTasks();

						if (ataskadapter != null) {
							ataskadapter.notifyDataSetChanged();
						}
						if (taskdetailwindow != null) {
							taskdetailwindow.dismiss();
						}
						forcewaitShow();
						MainActivity.oktosubmitinfo = true;

						((MainActivity) MainActivity.mMainContext).playMSound(0);

						if (mAnimView.mNPCAdapter != null) {
							ListView npccmdlst = (ListView) gameDialog
									.findViewById(R.id.npccmdlist);
							if (npccmdlst.getVisibility() == View.VISIBLE) {
								ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
								ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
								ArrayList<String> npccmdstrlist = new ArrayList<String>();
								mAnimView.processNPCCMDLIST(npccmdstrlist,
										refreTaskIndex, refreTaskStatusIndex);
								mAnimView.mNPCAdapter
										.refreshContent(refreTaskIndex,
												npccmdstrlist,
												refreTaskStatusIndex);
							}
						}
					}
				}
			}
		});

		xiangqian.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				MTask rmtask = MainActivity.getMTaskByMTask(atask);
				
				if (rmtask.complete == 2) {
					// The cost is computed when the button is clicked. The same value is shown in
					// the dialog and later deducted.
					int nengliangxiaohao = MainActivity
							.getNengliangXiaohaoByTaskChongzhi(rmtask);
					int curnengliangint = ((MainActivity) MainActivity.mMainContext)
							.getcurnengliang();
					if (curnengliangint >= nengliangxiaohao) {
						View proviewreg = LayoutInflater
								.from(SurfaceViewAcitvity.this).inflate(
										R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle = (TextView) proviewreg
								.findViewById(R.id.fubreqtitle);
						fubreqtitle
								.setText(getString(R.string.confirmgeneraltitle));
						TextView fubreqcontent = (TextView) proviewreg
								.findViewById(R.id.fubreqcontent);
						fubreqcontent
								.setText(getString(R.string.qianghuahaoneng)
										+ nengliangxiaohao);

						final GADialog fbdialog = new GADialog(
								SurfaceViewAcitvity.this,
								proviewreg);

						final GMImageView okimg = (GMImageView) fbdialog
								.findViewById(R.id.okimg);
						okimg.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[2] != null) {
									okimg.setImageBitmap(tongyongInfoBitmap[2]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
										if (tongyongInfoBitmap != null
												&& tongyongInfoBitmap[1] != null) {
											okimg.setImageBitmap(tongyongInfoBitmap[1]);
										}
										if (fbdialog != null) {
											fbdialog.dismiss();
										}

										MTask rmtask = MainActivity
												.getMTaskByMTask(atask);
										
										((MainActivity) MainActivity.mMainContext).
										refreshNengliangByadd(0
												- nengliangxiaohao);
										// Resetting sends the task back to the accepted state (0)
										// after paying the energy cost.
										rmtask.complete = 0;
										if (taskdetailwindow != null) {
											taskdetailwindow.dismiss();
										}
										ataskadapter.notifyDataSetChanged();
										if (mAnimView.mNPCAdapter != null) {
											ListView npccmdlst = (ListView) gameDialog
													.findViewById(R.id.npccmdlist);
											if (npccmdlst.getVisibility() == View.VISIBLE) {
												ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
												ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
												ArrayList<String> npccmdstrlist = new ArrayList<String>();
												mAnimView.processNPCCMDLIST(
														npccmdstrlist,
														refreTaskIndex,
														refreTaskStatusIndex);
												mAnimView.mNPCAdapter
														.refreshContent(
																refreTaskIndex,
																npccmdstrlist,
																refreTaskStatusIndex);
											}
										}

										ToastUtils
												.show(SurfaceViewAcitvity.this,
														R.string.menglisttips31);
										((MainActivity) MainActivity.mMainContext).RefreshMyTasksandSubmit();

										((MainActivity) MainActivity.mMainContext).playMSound(0);
									}
								}, 200);
							}
						});

						final GMImageView cancelimg = (GMImageView) fbdialog
								.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[4] != null) {
									cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (fbdialog != null) {
											fbdialog.dismiss();
										}
									}
								}, 300);
							}
						});
					} else {
						ToastUtils.show(SurfaceViewAcitvity.this,
								getString(R.string.menglisttips32)
										+ nengliangxiaohao);
					}
				}

			}
		});

		// When src is 0, non-special tasks show no buttons unless they are main tasks whose giver
		// is "-self-". A completed "-self-" task always gets the submit button.
		if (src == 0)
		{
			if (!rmtask.isspecialtask) {
				if (!rmtask.ismaintask
						|| rmtask.taskFQName.compareTo("-self-") != 0) {
					shiyong.setVisibility(View.GONE);
					xiangqian.setVisibility(View.GONE);
					youji.setVisibility(View.GONE);
					diuqi.setVisibility(View.GONE);
					hecheng.setVisibility(View.GONE);
				}
				if (rmtask.taskFQName.compareTo("-self-") == 0
						&& rmtask.complete == 1) {
					hecheng.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (hecheng.getVisibility() == View.VISIBLE) {
				// The guide step runs only if its letter is absent from cur_Head. The first 300 ms
				// delay lets the popup lay out before scrolling down. The 400 ms delay lets the
				// scroll settle before the button's screen position is read.
				if (MainActivity.cur_Head.indexOf('C') == -1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ScrollView taskdetailscrl;
							taskdetailscrl = (ScrollView) taskdetailwindow
									.getContentView().findViewById(
											R.id.taskdetailscrollview);
							taskdetailscrl.fullScroll(ScrollView.FOCUS_DOWN);

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									final int totalWidth = AnimView.mScreenWidth;
									final int totalHight = AnimView.mScreenHeight;
									ImageView hecheng = (ImageView) taskdetailwindow
											.getContentView().findViewById(
													R.id.wupin_hecheng);
									int[] position = new int[2];
									hecheng.getLocationOnScreen(position);
									// Position is passed as a fraction of screen size; for
									// example, x 540 on a 1080-wide screen gives 0.5. The rect
									// stays in pixels.
									ShowyindaoMLF('C', (float) position[0]
											/ totalWidth,
											(float) position[1] / totalHight,
											new RectF(position[0], position[1],
													position[0]
															+ hecheng.getWidth(),
													position[1]
															+ hecheng.getHeight()));
								}
							}, 400);
						}
					}, 300);
				}
			} else if (xiangqian.getVisibility() == View.VISIBLE) {
				if (MainActivity.cur_Head.indexOf('D') == -1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ScrollView taskdetailscrl;
							taskdetailscrl = (ScrollView) taskdetailwindow
									.getContentView().findViewById(
											R.id.taskdetailscrollview);
							taskdetailscrl.fullScroll(ScrollView.FOCUS_DOWN);

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									final int totalWidth = AnimView.mScreenWidth;
									final int totalHight = AnimView.mScreenHeight;
									ImageView hecheng = (ImageView) taskdetailwindow
											.getContentView().findViewById(
													R.id.wupin_xiangqian);
									int[] position = new int[2];
									hecheng.getLocationOnScreen(position);
									ShowyindaoMLF('D', (float) position[0]
											/ totalWidth,
											(float) position[1] / totalHight,
											new RectF(position[0], position[1],
													position[0]
															+ hecheng.getWidth(),
													position[1]
															+ hecheng.getHeight()));
								}
							}, 400);
						}
					}, 300);
				}
			}
		}

		((MainActivity) MainActivity.mMainContext).playMSound(0);

		LinearLayout task_caozuobuttonlay = (LinearLayout) convertView
				.findViewById(R.id.task_caozuobuttonlay);
		// The button bar is hidden when no button in it is visible.
		if (shiyong.getVisibility() == View.GONE
				&& xiangqian.getVisibility() == View.GONE
				&& diuqi.getVisibility() == View.GONE
				&& hecheng.getVisibility() == View.GONE
				&& youji.getVisibility() == View.GONE) {
			task_caozuobuttonlay.setVisibility(View.GONE);
		} else {
			task_caozuobuttonlay.setVisibility(View.VISIBLE);
		}

		// While a completed task waits to be submitted, outside touches are not accepted and the
		// background is removed, so the popup is not meant to close by tapping outside.
		if (rmtask.complete == 1 && hecheng.getVisibility() == View.VISIBLE) {
			taskdetailwindow.setOutsideTouchable(false);
			taskdetailwindow.setBackgroundDrawable(null);
		} else {
			taskdetailwindow.setOutsideTouchable(true);
			ColorDrawable cd = MainActivity.toumingcolor;
			taskdetailwindow.setBackgroundDrawable(cd);
		}
		taskdetailwindow.setFocusable(true);
		taskdetailwindow.setAnimationStyle(R.style.PopupAnimation);
		// The anchor only provides a window token, since the popup is centred with zero offsets.
		// The bag button of caozuoDialog is used when gameDialog is hidden.
		GMImageView beibaoopenimg = (GMImageView) gameDialog
				.findViewById(R.id.poploc);
		if (!gameDialog.isShowing()) {
			beibaoopenimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_bagimg);
		}

		// The window settings changed above are applied before it is shown.
		taskdetailwindow.update();
		taskdetailwindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);

	}

	/**
	 * Does nothing while the popup is hidden, and then the category is not stored either.
	 */
	public void refreshguankaWindow(int curlable){
		if(guankaWindow != null && guankaWindow.isShowing()){
			View convertView = guankaWindow.getContentView();
			cursel_poilable = curlable;
			if(poiAdapter != null){
				poiAdapter.refresh(cursel_poilable);
				Log.i("POI", "SHOW TYPE="+cursel_poilable);
			}
			guankaWindow.update();
		}
	}
	/**
	 * Validates the POI and route, then shows a dialog with the energy cost for flying there.
	 */
	public void showflyconfirm(final String curclickString){
		// Checks run in order: reachability, POI table loaded, POI present, then route computable.
		// Each failure shows its own toast and stops.
		if(isnowabletogo(curclickString) == false){
			ToastUtils.show(this, R.string.newconsistword36);
			return;
		}
		if(MainActivity.mPOIs == null){
			ToastUtils.show(this, R.string.newinfostips0);
			return;
		}
		final POI apoi = MainActivity.mPOIs.get(curclickString);
		if(apoi == null){
			ToastUtils.show(this, R.string.newinfostips2);
			return;
		}
		
		int a_mapnumber = mAnimView.computeAutoWalkMaps(apoi.mapid, apoi.mapposX, apoi.mapposY);
		// -1 from computeAutoWalkMaps means no route to the POI's map, so no dialog is shown.
		if(a_mapnumber == -1){
			ToastUtils.show(this, R.string.newinfostips2);
			return;
		}
		
		final int mapnumber = a_mapnumber;
		// Cost grows linearly with the map count from computeAutoWalkMaps; for 3 maps this is
		// 3*2015 = 6045 energy, with 3*235+1 = 706 shown as the second figure.
		final int nengliangcost = mapnumber*2015;
		final int feixingnengliang = mapnumber*235+1;
		
		LayoutInflater inflater = LayoutInflater.from(this);
		final View proviewreg = inflater.inflate(R.layout.gadialoglayout_flyconfirm, null);
        ((TextView) proviewreg.findViewById(R.id.fubreqtitle)).setText(getString(R.string.confirmgeneraltitle));
        
        String showstr = getString(R.string.newconsistword59)+"\n"+getString(R.string.newconsistword93)+nengliangcost
        		+"\n"+getString(R.string.newconsistword94)+feixingnengliang;
        ((TextView) proviewreg.findViewById(R.id.fubreqcontent_s)).setText(showstr);
        final GADialog fbdialog = new GADialog(this, proviewreg);
        final GMImageView okimg = (GMImageView) fbdialog.findViewById(R.id.okimg);
        okimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				if(tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null){
					okimg.setImageBitmap(tongyongInfoBitmap[2]);
				}
				if(fbdialog != null)
					fbdialog.dismiss();
				// Runs 200 ms after the dismiss, on the looper of the thread that made this
				// Handler.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Integer.valueOf throws NumberFormatException if hammer_email is not a
						// plain integer string.
						int nownengliang = Integer.valueOf(MainActivity.hammer_email);
						// A balance exactly equal to the cost is accepted and leaves zero.
						if(nownengliang-nengliangcost < 0)
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.nengliangtost);
						else{
							((MainActivity)MainActivity.mMainContext).refreshNengliangByadd(-nengliangcost);
							MainActivity.oktosubmitinfo = true;
							// The exit delay is only started from 0, so a countdown already
							// running is not restarted.
							if(mAnimView.worldDraw == 1 && mAnimView.worldmap_auto_exitdelay == 0)
								mAnimView.worldmap_auto_exitdelay = 1;
							// The target map and position come from the chosen POI; these fields
							// are written only after the energy has been deducted.
							mAnimView.chuansongtype = 4;
		            		mAnimView.chuansongmapid = apoi.mapid;
		            		mAnimView.chuansongoutid = 0;
		            		mAnimView.chuansongx = apoi.mapposX;
		            		mAnimView.chuansongy = apoi.mapposY;
						}
					}
				}, 200);
				
			}
		});
        final GMImageView cancelimg = (GMImageView) fbdialog.findViewById(R.id.cancelimg);
        cancelimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				if(tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null){
					cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
				}
				if(fbdialog != null)
					fbdialog.dismiss();
				// Cancel does not drop the request; it calls trytofly with false for the same POI
				// after 300 ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						trytofly(curclickString, false);
					}
				}, 300);
			}
		});
        
	}
	/**
	 * Builds the level and POI popup on first use, then refreshes and shows it below the level
	 * button.
	 */
	private void showGuanKaWindow() {
		/**窗口数据**/
		int level = MainActivity.curlevelint;
		// The popup, its icons and listeners are built once; later calls only refresh data and
		// show it again.
		if(guankaWindow == null){
			/**加载图片**/
			if(poiBitmaps == null){
				poiBitmaps = new Bitmap[7];
				poiBitmaps[0] = mAnimView.getImageFromAssertJustBySample(this, "/assets/default_loc.png",1);
				poiBitmaps[1] = mAnimView.getImageFromAssertJustBySample(this, "/assets/fucnpc_loc.png",1);
				poiBitmaps[2] = mAnimView.getImageFromAssertJustBySample(this, "/assets/tasknpc_loc.png",1);
				poiBitmaps[3] = mAnimView.getImageFromAssertJustBySample(this, "/assets/fuctool_loc.png",1);
				poiBitmaps[4] = mAnimView.getImageFromAssertJustBySample(this, "/assets/guanka_loc.png",1);
				poiBitmaps[5] = mAnimView.getImageFromAssertJustBySample(this, "/assets/biaochi_loc.png",1);
				poiBitmaps[6] = mAnimView.getImageFromAssertJustBySample(this, "/assets/shengjisuo.png",1);
			}
			if(poiselBitmaps == null){
				poiselBitmaps = new Bitmap[3];
				poiselBitmaps[0] = mAnimView.getImageFromAssertJustBySample(this, "/assets/chongzhiicon6.png",1);
				poiselBitmaps[1] = mAnimView.getImageFromAssertJustBySample(this, "/assets/chongzhiicon7.png",1);
				poiselBitmaps[2] = mAnimView.getImageFromAssertJustBySample(this, "/assets/map/luzhang1.png",1);
			}
			
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = layoutInflater.inflate(R.layout.popwindow_guanka, null);
			guankaWindow = new PopupWindow(convertView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView fanye_left = (ImageView) convertView.findViewById(R.id.fanye_left);
			// poiselBitmaps indexes 0, 1 and 2 are the left, right and exit icons.
			fanye_left.setImageBitmap(poiselBitmaps[0]);
			ImageView fanye_right = (ImageView) convertView.findViewById(R.id.fanye_right);
			fanye_right.setImageBitmap(poiselBitmaps[1]);
			ImageView fanye_exit = (ImageView) convertView.findViewById(R.id.fanye_exit);
			fanye_exit.setImageBitmap(poiselBitmaps[2]);
			
			RelativeLayout guankalayr = (RelativeLayout) convertView.findViewById(R.id.guankalayr);
			LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams) guankalayr.getLayoutParams();
			// Both lists and their container get 45% of the screen width, e.g. 486 px on a 1080 px
			// screen.
			alay.width = (int) (AnimView.mScreenWidth*0.45f);
			guankalayr.setLayoutParams(alay);
			ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
			LinearLayout.LayoutParams alay1 = (LinearLayout.LayoutParams) guankaList.getLayoutParams();
			alay1.width = (int) (AnimView.mScreenWidth*0.45f);
			guankaList.setLayoutParams(alay1);
			
			ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
			LinearLayout.LayoutParams alay2 = (LinearLayout.LayoutParams) poiList.getLayoutParams();
			alay2.width = (int) (AnimView.mScreenWidth*0.45f);
			poiList.setLayoutParams(alay2);
			
			if(guankaAdatper == null)
				guankaAdatper = new GuankaAdapter(this, level, MainActivity.GUANKANAMES, MainActivity.GUANKALEVELS);
			guankaList.setAdapter(guankaAdatper);
			if(poiAdapter == null)
				poiAdapter = new PoiAdapter(this, 4);
			poiList.setAdapter(poiAdapter);
			poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
					// The row position is relative to the current page, so startoffset is added
					// and the sum bounds-checked against poi_names.
					if(poiAdapter != null && poiAdapter.startoffset+position < poiAdapter.poi_names.size()){
						String curclickString = poiAdapter.poi_names.get(poiAdapter.startoffset+position);
						showflyconfirm(curclickString);
					}
				}
			});
			fanye_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(poiAdapter != null){
						int totalitemnum = poiAdapter.poi_names.size();
						// Pages right by MAX_DIS_NUM. For 23 items and a page of 10, offset 10
						// becomes 20, and the next tap clamps to 13 and toasts. Fewer items than a
						// page clamps to 0.
						if(poiAdapter.startoffset+poiAdapter.MAX_DIS_NUM < totalitemnum)
							poiAdapter.startoffset = poiAdapter.startoffset+poiAdapter.MAX_DIS_NUM;
						else{
							int aloc = totalitemnum-poiAdapter.MAX_DIS_NUM;
							if(aloc < 0)
								aloc = 0;
							poiAdapter.startoffset = aloc;
							ToastUtils.show(getBaseContext(), R.string.appviewmsg06);
						}
						poiAdapter.notifyDataSetChanged();
					}
				}
			});
			fanye_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(poiAdapter != null){
						// Strictly greater, so an offset equal to one page goes to 0 and toasts.
						// For a page of 10, offset 13 becomes 3 and offset 3 becomes 0.
						if(poiAdapter.startoffset > poiAdapter.MAX_DIS_NUM)
							poiAdapter.startoffset = poiAdapter.startoffset-poiAdapter.MAX_DIS_NUM;
						else{
							poiAdapter.startoffset = 0;
							ToastUtils.show(getBaseContext(), "已到最开始");
						}
						poiAdapter.notifyDataSetChanged();
					}
				}
			});
			// Clearing the text does not refilter, since afterTextChanged skips empty strings.
			fanye_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					EditText poisearch = (EditText) guankaWindow.getContentView().findViewById(R.id.poisearch);
					poisearch.setText("");
				}
			});
			
			Button poi_button_guanka = (Button) convertView.findViewById(R.id.poi_button_guanka);
			poi_button_guanka.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.VISIBLE);
					// Outside touch is on only while the level list is shown; every POI tab turns
					// it off.
					guankaWindow.setOutsideTouchable(true);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.GONE);
				}
			});
			
			Button poi_button_didian = (Button) convertView.findViewById(R.id.poi_button_didian);
			poi_button_didian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.GONE);
					guankaWindow.setOutsideTouchable(false);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.VISIBLE);
					refreshguankaWindow(0);
				}
			});
			
			Button poi_button_gongneng = (Button) convertView.findViewById(R.id.poi_button_gongneng);
			poi_button_gongneng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.GONE);
					guankaWindow.setOutsideTouchable(false);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.VISIBLE);
					refreshguankaWindow(1);
				}
			});
			
			Button poi_button_renwu = (Button) convertView.findViewById(R.id.poi_button_renwu);
			poi_button_renwu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.GONE);
					guankaWindow.setOutsideTouchable(false);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.VISIBLE);
					refreshguankaWindow(2);
				}
			});
			
			Button poi_button_quanbu = (Button) convertView.findViewById(R.id.poi_button_quanbu);
			poi_button_quanbu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.GONE);
					guankaWindow.setOutsideTouchable(false);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.VISIBLE);
					refreshguankaWindow(-1);
				}
			});
			EditText poisearch = (EditText) convertView.findViewById(R.id.poisearch);
			// Typed text is upper-cased and has no suggestions.
			poisearch.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			poisearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					cursearchPoiStr = s.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if(guankaWindow != null && guankaWindow.isShowing()){
						View convertView = guankaWindow.getContentView();
						if(poiAdapter != null){
							// Only a changed, non-empty string refilters. Clearing the box keeps
							// the last results, and retyping the last string does nothing because
							// cursearchPoiStr_last is kept.
							if((cursearchPoiStr.compareTo(cursearchPoiStr_last) != 0) && (cursearchPoiStr.compareTo("") != 0)){
								poiAdapter.refresh(cursearchPoiStr);
								cursearchPoiStr_last = cursearchPoiStr;
								guankaWindow.update();
							}
						}
					}
				}
			});
		}
		
		View convertView = guankaWindow.getContentView();
		if(guankaAdatper != null){
			// The player level is reapplied on every show so the level list reflects it.
			guankaAdatper.playerlevel = level;
			guankaAdatper.notifyDataSetChanged();
		}
		if(poiAdapter != null){
			// Reopening shows the last chosen category, replacing any search results.
			poiAdapter.refresh(cursel_poilable);
		}
		
		/**窗口**/
		guankaWindow.setFocusable(true);
		ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
		// Restores the outside-touch rule for whichever list was visible when the window was last
		// closed.
		if(guankaList.getVisibility() == View.VISIBLE)
			guankaWindow.setOutsideTouchable(true);
		else
			guankaWindow.setOutsideTouchable(false);
		RelativeLayout fanyelay = (RelativeLayout) convertView.findViewById(R.id.fanyelay);
		if(fanyelay.getVisibility() == View.GONE)
			fanyelay.setVisibility(View.VISIBLE);
		ColorDrawable cd = MainActivity.toumingcolor;
		guankaWindow.setBackgroundDrawable(cd);
		// 设置动画效果
		guankaWindow.setAnimationStyle(R.style.PopupAnimation);
		// caozuoDialog must already exist and hold caozuo_guankaimg, which anchors the popup.
		GMImageView guankastartimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_guankaimg);
		guankaWindow.showAsDropDown(guankastartimg);
		guankaWindow.update();
	}

	public void showshezhiwindow(){
		// Size follows screen height: 90% of it for the height and 0.7692 of that for the width.
		// For example, a 1000 px screen gives 900 x 692.
		float shizhiwidth=AnimView.mScreenHeight*0.9f*0.7692f;
		float shizhiheight=AnimView.mScreenHeight*0.9f;
		
    	// The popup is built once and reused. Everything below runs on every call, so toggles and
    	// sizes are re-read each time it opens.
    	if(shezhipopWindow==null){
    		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        	View contentView = inflater.inflate(R.layout.popwindow_shezhiwindow, null);  
        	
    		
        	shezhipopWindow=new PopupWindow(contentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        	shezhipopWindow.setWidth((int)shizhiwidth);
        	shezhipopWindow.setHeight((int)shizhiheight);
        	
        	// Being focusable lets the back key close it. Taps outside do not close it.
        	shezhipopWindow.setFocusable(true);  
        	shezhipopWindow.setOutsideTouchable(false);  
            shezhipopWindow.setBackgroundDrawable(MainActivity.toumingcolor); 
            shezhipopWindow.setAnimationStyle(R.style.PopupAnimation); 
		}
    	
    	View contentView=shezhipopWindow.getContentView();
    	
    	// The background is loaded once and cached on the main activity. If loading fails, the
    	// background view keeps its layout image and size.
    	if(((MainActivity) MainActivity.mMainContext).alertbackBitmap==null){
			((MainActivity) MainActivity.mMainContext).alertbackBitmap=getImageFromAssert(MainActivity.mMainContext,"/assets/denglukuang.png",1);
    	}
    	
    	if(((MainActivity) MainActivity.mMainContext).alertbackBitmap != null){
    		final GMImageView shezhibackimg = (GMImageView) contentView.findViewById(R.id.shezhibackimg);
    		LinearLayout.LayoutParams lin=(LinearLayout.LayoutParams)shezhibackimg.getLayoutParams();
    		lin.width=(int)(shizhiwidth);
    		lin.height=(int)(shizhiheight);
    		shezhibackimg.setLayoutParams(lin);
    		shezhibackimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).alertbackBitmap);
    	}
    	
    	
    	
    	//设置设置项的位置
    	LinearLayout regviewcontents=(LinearLayout)contentView.findViewById(R.id.shezhiviewcontents);
		// Item area is placed in proportion to the popup height. For a height of 900 this gives
		// 482 x 676 at left 84, top 138.
		RelativeLayout.LayoutParams m3booklogviewidlay=(RelativeLayout.LayoutParams)regviewcontents.getLayoutParams();
		m3booklogviewidlay.width=(int)(0.5356f*shizhiheight);
		m3booklogviewidlay.height=(int)(0.7521f*shizhiheight);
		m3booklogviewidlay.leftMargin=(int)(0.094f*shizhiheight);
		m3booklogviewidlay.topMargin=(int)(0.1538f*shizhiheight);

		
		
		regviewcontents.setLayoutParams(m3booklogviewidlay);
    	
    	
    	/*切换遥感开关*/
    	final ImageView qiehuanyaogan=(ImageView)contentView.findViewById(R.id.qiehuanyaoganimg);
    	// Indices 0 to 7 of shezhiBit are read in this method: 0/1 for on/off, then pressed/normal
    	// pairs 2/3, 4/5 and 6/7.
    	qiehuanyaogan.setImageBitmap(shezhiBit[4]);
    	// Each call replaces the listeners set by the previous call on the same reused views.
    	qiehuanyaogan.setOnClickListener(new View.OnClickListener(){
    		 @Override
    		 public void onClick(View arg0) {
    			 qiehuanyaogan.setImageBitmap(shezhiBit[5]);
    			 // Shows the pressed image for 300 ms, then restores it and acts. The Handler is
    			 // made on the UI thread, so the action runs there too.
    			 Handler mHandler = new Handler();  
    	            mHandler.postDelayed(new Runnable() {  
    	                @Override  
    	                public void run() {
    	        			 qiehuanyaogan.setImageBitmap(shezhiBit[4]);
    	    				// Switches between 0 and 1. Any other value becomes 0.
    	    				if(mAnimView.yaogantype==0){
    	    					mAnimView.yaogantype=1;
    	    				}else{
    	    					mAnimView.yaogantype=0;
    	    				}
    						
    	                }  
    	            }, 300);
      	          
      		} 
    	});
    	
    	
    	/*背景音乐开关*/
    	final ImageView bgmkaiguan=(ImageView)contentView.findViewById(R.id.bgmkaiguanimg);
		if(MainActivity.beijingyinyueflag){
			//显示开
			bgmkaiguan.setImageBitmap(shezhiBit[0]);
		}else{
			//显示关
			bgmkaiguan.setImageBitmap(shezhiBit[1]);
		}
		bgmkaiguan.setOnClickListener(new View.OnClickListener(){
  		 @Override
  		 public void onClick(View arg0) {
  			// Music and sound effects are always switched together. Both flags are saved to
  			// "mainconfig" synchronously on every tap.
  			final SharedPreferences shared = getSharedPreferences("mainconfig",
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor aeditor = shared.edit();
  			if(MainActivity.beijingyinyueflag){
				MainActivity.beijingyinyueflag=false;	
				MainActivity.yinxiaoflag=false;
  				bgmkaiguan.setImageBitmap(shezhiBit[1]);
  				if(((MainActivity) MainActivity.mMainContext).mMediaPlayer!=null){
  					((MainActivity) MainActivity.mMainContext).mMediaPlayer.setVolume(0f, 0f);
				}
  			}else{
				MainActivity.beijingyinyueflag=true;	
				MainActivity.yinxiaoflag=true;
  				bgmkaiguan.setImageBitmap(shezhiBit[0]);
  				if(((MainActivity) MainActivity.mMainContext).mMediaPlayer!=null){
  					((MainActivity) MainActivity.mMainContext).mMediaPlayer.setVolume(MainActivity.MAX_VOL_VALUE, MainActivity.MAX_VOL_VALUE);
				}
  			}
  			
  			aeditor.putBoolean("beijingyinyueflag", MainActivity.beijingyinyueflag);
  			aeditor.putBoolean("yinxiaoflag", MainActivity.yinxiaoflag);
			aeditor.commit();
      		} 
    	});
    	
		
    	/*粒子开关*/
    	final ImageView lizikaiguan=(ImageView)contentView.findViewById(R.id.lizikaiguanimg);
		// Particle and jagged-edge switches change only mAnimView and are not saved.
		if(mAnimView.changjingtxflag){
			lizikaiguan.setImageBitmap(shezhiBit[0]);
		}else{
			lizikaiguan.setImageBitmap(shezhiBit[1]);
		}
		lizikaiguan.setOnClickListener(new View.OnClickListener(){
 			@Override
 			public void onClick(View arg0) {
  				if(mAnimView.changjingtxflag){
					mAnimView.changjingtxflag=false;
					lizikaiguan.setImageBitmap(shezhiBit[1]);
				}else{
					mAnimView.changjingtxflag=true;
					lizikaiguan.setImageBitmap(shezhiBit[0]);
				}
  	   		} 
    	});
    	
    	/*锯齿开关*/
    	final ImageView juchikaiguan=(ImageView)contentView.findViewById(R.id.juchikaiguanimg);
		if(mAnimView.juchiflag){
			juchikaiguan.setImageBitmap(shezhiBit[0]);
		}else{
			juchikaiguan.setImageBitmap(shezhiBit[1]);
		}
		juchikaiguan.setOnClickListener(new View.OnClickListener(){
   			@Override
   			public void onClick(View arg0) {
  	   			if(mAnimView.juchiflag){
					mAnimView.juchiflag=false;
					juchikaiguan.setImageBitmap(shezhiBit[1]);
				}else{
					mAnimView.juchiflag=true;
					juchikaiguan.setImageBitmap(shezhiBit[0]);
				}
	   		} 
    	});
		
		
    	/*飞船返回*/
    	final ImageView fanhuikaiguan=(ImageView)contentView.findViewById(R.id.fanhuifeichuanimg);
    	fanhuikaiguan.setImageBitmap(shezhiBit[6]);
		fanhuikaiguan.setOnClickListener(new View.OnClickListener(){
    		 @Override
    		 public void onClick(View arg0) {
    			 fanhuikaiguan.setImageBitmap(shezhiBit[7]);
    			 Handler mHandler = new Handler();  
	    	            mHandler.postDelayed(new Runnable() {  
	    	                @Override  
	    	                public void run() {
	    	                	fanhuikaiguan.setImageBitmap(shezhiBit[6]);
			    				// Return starts only if none is already running, zoudaoheroflag is
			    				// set and no auto walk is active. Otherwise the tap gives feedback
			    				// only and the popup stays open.
			    				if(mAnimView.feichuanfanhuiflag==false&&mAnimView.zoudaoheroflag&&(mAnimView.autowalking==false)){
			    					mAnimView.feichuanfanhuiflag=true;
			    					mAnimView.feixingtofeichuan=true;
			    					shezhipopWindow.dismiss();
			    				}
	    	                }  
	    	            }, 300);
      		} 
    	});
    	
		/*退出开关*/
    	final ImageView tuichukaiguan=(ImageView)contentView.findViewById(R.id.tuichukaiguanimg);
		tuichukaiguan.setImageBitmap(shezhiBit[2]);
		tuichukaiguan.setOnClickListener(new View.OnClickListener(){
    		 @Override
    		 public void onClick(View arg0) {
    			 tuichukaiguan.setImageBitmap(shezhiBit[3]);
    			 Handler mHandler = new Handler();  
	    	            mHandler.postDelayed(new Runnable() {  
	    	                @Override  
	    	                public void run() {
			    				//销毁退出程序
	    	                	tuichukaiguan.setImageBitmap(shezhiBit[2]);
	    	                	// Ends the whole application, not just this window.
	    	                	SysApplication.getInstance().exit();
	    	                }  
	    	            }, 300);
      		} 
    	});
    	
    	
    	
    	LinearLayout bgmkaiguanlin=(LinearLayout)contentView.findViewById(R.id.caozuobgmkaiguanlin);
		float caozuoitemheight=bgmkaiguanlin.getHeight();
			
    	/*背景音乐开关字体设置*/
    	TextView bgmkaiguantex=(TextView)contentView.findViewById(R.id.bgmkaiguantex);
    	// Text size is 4% of the popup height in pixels, e.g. 36 px for a height of 900.
    	bgmkaiguantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	 bgmkaiguantex.setText(R.string.caozuoyinyuetex);
	  	 
	  	 	/*粒子开关字体设置*/
	  	 TextView lizikaiguantex=(TextView)contentView.findViewById(R.id.lizikaiguantex);
	  	 lizikaiguantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	 lizikaiguantex.setText(R.string.caozuolizitex);
	  	 
	  	 	/*锯齿开关字体设置*/
	  	 TextView juchikaiguantex=(TextView)contentView.findViewById(R.id.juchikaiguantex);
	  	 juchikaiguantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	 juchikaiguantex.setText(R.string.caozuojuchitex);
	
	  	 	/*返回开关字体设置*/
	  	TextView fanhuifeichuantex=(TextView)contentView.findViewById(R.id.fanhuifeichuantex);
	  	fanhuifeichuantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	fanhuifeichuantex.setText(R.string.caozuofanhuitex);
	  	 	/*退出开关字体设置*/
	  	TextView tuichukaiguantex=(TextView)contentView.findViewById(R.id.tuichukaiguantex);
	  	tuichukaiguantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	tuichukaiguantex.setText(R.string.caozuotuichutex);
	
		
	  	 	/*遥感开关字体设置*/
	  	TextView qiehuanyaogantex=(TextView)contentView.findViewById(R.id.qiehuanyaogantex);
	  	qiehuanyaogantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	qiehuanyaogantex.setText(R.string.caozuoyaogantex);
		
		
    	// caozuoDialog must exist, since its view anchors the popup. update() applies the
    	// recomputed size when the popup is already showing.
    	if(!shezhipopWindow.isShowing()){  
    		GMImageView beibaoopenimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_renwuimg);
    		shezhipopWindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
    	}
		shezhipopWindow.update();
	}
	/**
	 * 展示任务列表
	 */
	public void showtaskwindow(){
		// Like the settings popup, this one is built once. The adapter and list are kept for later
		// calls.
		if (taskpopWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = inflater
					.inflate(R.layout.popwindow_lastread, null);
			tasklist = (ListView) convertView.findViewById(R.id.lastreadlist);
			tasklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					taskpopWindow.dismiss();
				}
			});
			// The adapter is created only if none exists yet, using "/readrec.dat".
			if (ataskadapter == null) {
				ataskadapter = new MyTaskAdapter(SurfaceViewAcitvity.this,
						"/readrec.dat");
			}

			tasklist.setAdapter(ataskadapter);
			TextView titltxt = (TextView) convertView
					.findViewById(R.id.pop_titletxt);
			titltxt.setTextColor(Color.BLACK);
			titltxt.setText(getString(R.string.menglisttips14));
			taskpopWindow = new PopupWindow(convertView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// Refreshes the list every time the popup opens.
		ataskadapter.notifyDataSetChanged();

		tasklist = (ListView) taskpopWindow.getContentView().findViewById(
				R.id.lastreadlist);
		// This replaces the listener set during creation. The tapped position indexes
		// MainActivity.allTasks, and a null task is ignored.
		tasklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MTask atask = MainActivity.allTasks.get(position);

				if (atask != null) {
					showwotaskdetail(atask, 0);
				}
			}
		});

		// These settings are applied again on every call before showing. Outside taps close this
		// popup, unlike the settings one.
		taskpopWindow.setFocusable(true);
		taskpopWindow.setOutsideTouchable(true);
		taskpopWindow.setBackgroundDrawable(MainActivity.toumingcolor);
		taskpopWindow.setAnimationStyle(R.style.PopupAnimation);
		GMImageView beibaoopenimg = (GMImageView) caozuoDialog
				.findViewById(R.id.caozuo_renwuimg);
		// Drops down below the caozuo_renwuimg view of caozuoDialog.
		taskpopWindow.showAsDropDown(beibaoopenimg);
		taskpopWindow.update();

		taskpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	//显示物品操作界面
	public void showwopincaozuo(final int cangkuid, View aview, final int group, final int child, final PItem aitem, final int itemindex, final boolean functioneb[], int jinbigoumai){
		// The item action popup is created once and reused. The text, the visible buttons and
		// every listener are set again on each call, so the handlers use the current cangkuid,
		// group, child, aitem and itemindex.
		if(wupincaozuowindow==null)
		{
			LayoutInflater layoutInflater=(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View convertView=layoutInflater.inflate(R.layout.popwindow_caozuo, null);
			wupincaozuowindow=new PopupWindow(convertView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
		}
		
		View convertView=wupincaozuowindow.getContentView();
		
		TextView wupindetail=(TextView)convertView.findViewById(R.id.item_detailtxt);
		// group and child index the parallel OnLineBook arrays for this item. They must be in
		// range for every array read below.
		String realdetail="N/A";
		
		// The detail string is "text/requiredLevel/maxDurability/...". Without a '/', the whole
		// string is dropped and the text stays "N/A". Without a second '/', neither the level nor
		// the durability is shown.
		String bdetail=((MainActivity)MainActivity.mMainContext).OnLineBookDetail[group][child];
		int detailindex=bdetail.indexOf('/');
		int requlevelreal=99;
		String requirelevel="";
		String naiujiulevel="";
		if(detailindex!=-1){
			realdetail=bdetail.substring(0, detailindex);
			String laststr=bdetail.substring(detailindex+1);
			int reqlevelindex=laststr.indexOf('/');
			if(reqlevelindex!=-1){
				String requirelevelint=laststr.substring(0,reqlevelindex);
				try{
					// An unreadable required level stays at 99, so the requirement is drawn red
					// unless the player's level is 99 or more.
					requlevelreal=Integer.valueOf(requirelevelint);
				}catch(NumberFormatException rde){
					requlevelreal=99;
				}
				requirelevel=getString(R.string.wupinmiaoshu1)+laststr.substring(0,reqlevelindex);
				laststr=laststr.substring(reqlevelindex+1);
				reqlevelindex=laststr.indexOf('/');
				if(reqlevelindex!=-1){
					// Durability shows as the item's current value over the maximum from the
					// detail string. It is shown only when a third '/' exists.
					naiujiulevel=getString(R.string.equipshuxing7)+":"+aitem.naijiu+"/"+laststr.substring(0,reqlevelindex);
				}
			}
			
		}
		
		// The price line is shown only when all five item actions are off, as in a purchase view.
		// Otherwise the block does nothing.
		if(functioneb[0] || functioneb[1] || functioneb[2] || functioneb[3] || functioneb[4]){
			
		}else{
			// Prices convert at 300 energy per unit, or 1:1 in money when jinbigoumai is 2. A list
			// price of 5 shows as 1500 energy, or as 5 money.
			int nengliangmbihuilv=300;
			if(jinbigoumai==2){
				nengliangmbihuilv=1;
			}
			try{
				int tpprice=Integer.valueOf(((MainActivity)MainActivity.mMainContext).OnLineBookPrice[group][child]);
				if(jinbigoumai==2){
					realdetail+="\n"+getString(R.string.wupinmiaoshu8)+tpprice*nengliangmbihuilv+" "+getString(R.string.m_moneystr);	
				}else{
					realdetail+="\n"+getString(R.string.wupinmiaoshu8)+tpprice*nengliangmbihuilv+" "+getString(R.string.item_nengliang);
				}
				
			}catch(Exception pe){
				pe.printStackTrace();
			}
		}
		
		
		// Equipment gets a coloured header with its name, upgrade level and six stats. Other items
		// get name, count and detail as plain text.
		if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(group).compareTo(getString(R.string.item_equip))==0)
		{
			int[] zhuangbeishuxing=((MainActivity)MainActivity.mMainContext).getEquipShuXinById(((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child]);
			int levelreqstart=-1;
			int levelreqend=-1;
			if(requirelevel.compareTo("")!=0){
				realdetail+="\n";
				// The offsets are measured inside realdetail before the name and stat header is
				// put in front of it. The span for the level requirement is moved later, when it
				// is set.
				levelreqstart=realdetail.toCharArray().length;
				realdetail+=requirelevel;
				levelreqend=realdetail.toCharArray().length;
				realdetail+="\n"+naiujiulevel;
			}
			int uplevelstart=-1;
			int uplevelend=-1;
			// The stat order here matches the index order that getEquipShuXinById returns.
			String zhuangbeishuxingStr="\nATK+"+zhuangbeishuxing[0]+"\nDEF+"+zhuangbeishuxing[1]+"\nHP+"+zhuangbeishuxing[2]+"\nEvade+"+
					zhuangbeishuxing[3]+"\nHIT+"+zhuangbeishuxing[4]+"\nCrit+"+zhuangbeishuxing[5];
			String totaldetal=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+" ";
			uplevelstart=totaldetal.toCharArray().length;
			totaldetal+=getString(R.string.othertips09)+aitem.num;
			uplevelend=totaldetal.toCharArray().length;
			totaldetal+=zhuangbeishuxingStr;
			// The header goes first and the detail text after it. The upgrade-level offsets taken
			// above are already correct in the joined text, because the header starts at index 0.
			realdetail=totaldetal+"\n"+realdetail;
						
			SpannableStringBuilder builder = new SpannableStringBuilder(realdetail);						
 			// The upgrade-level colour bands are: below 5, below 10, below 15, below 19, and 19 or
 			// more. A num that is not a number leaves the text uncoloured.
 			if(uplevelstart!=-1 && uplevelend!=-1){
 				try{
 					int auplevel=Integer.valueOf(aitem.num);
 					ForegroundColorSpan aSpan;  
 					if(auplevel<5){
 						aSpan = new ForegroundColorSpan(0xFFDDDDDD);
 					}else if(auplevel<10){
 						aSpan = new ForegroundColorSpan(0xFF70FF57);
 					}else if(auplevel<15){
 						aSpan = new ForegroundColorSpan(0xFF579AFF);
 					}else if(auplevel<19){
 						aSpan = new ForegroundColorSpan(0xFFDD57FF);
 					}else{
 						aSpan = new ForegroundColorSpan(0xFFFF8826);  
 					}
 				                  
 					builder.setSpan(aSpan, uplevelstart, uplevelend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 				}catch(NumberFormatException nfe){
 					
 				}
 				
 			}
 			if(levelreqstart!=-1 && levelreqend!=-1){
 				ForegroundColorSpan aSpan;
 				// The requirement text is red while curlevelint is below the requirement, and
 				// green once it is met.
 				if(((MainActivity)MainActivity.mMainContext).curlevelint<requlevelreal){
 					aSpan = new ForegroundColorSpan(0xFFCF0C0C); 
 				}else{
 					aSpan = new ForegroundColorSpan(0xFF5BEF42);
 				}  				         
				builder.setSpan(aSpan, totaldetal.toCharArray().length+1+levelreqstart, totaldetal.toCharArray().length+1+levelreqend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 			}
 			wupindetail.setText(builder);
		}
		else{
			wupindetail.setText(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+" "+getString(R.string.othertips10)+aitem.num+"\n"+realdetail);
		}
		// The icons come from fixed buttonBitmaps indexes: 9 to 15, and 18 for give.
		ImageView shiyong=(ImageView)convertView.findViewById(R.id.wupin_shiyong);
		shiyong.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[9]);
		ImageView diuqi=(ImageView)convertView.findViewById(R.id.wupin_diuqi);
		diuqi.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[10]);
		ImageView hecheng=(ImageView)convertView.findViewById(R.id.wupin_hecheng);
		hecheng.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[11]);
		ImageView xiangqian=(ImageView)convertView.findViewById(R.id.wupin_xiangqian);
		xiangqian.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[12]);
		
		ImageView youji=(ImageView)convertView.findViewById(R.id.wupin_youji);
		youji.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[13]);
		ImageView cunru=(ImageView)convertView.findViewById(R.id.wupin_cunru);
		cunru.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[14]);
		
		ImageView quhui=(ImageView)convertView.findViewById(R.id.wupin_quhui);
		quhui.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[15]);
		
		ImageView geiyu=(ImageView)convertView.findViewById(R.id.wupin_geiyu);
		geiyu.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[18]);
		
		// The use action depends on the child type. The horn opens the talk view, weapons and
		// armour go to the equip flow, bags and energy packs and potions are consumed, and any
		// other type does nothing.
		shiyong.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
				if(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].compareTo(getString(R.string.item_xiaolaba))==0)
				{
					// The horn is handled by resultHandler, with arg1 5 in a SHOWTALKVIEWID
					// message.
					Message amsg=resultHandler.obtainMessage(SHOWTALKVIEWID);
					amsg.arg1=5;
					resultHandler.sendMessage(amsg);
					wupincaozuowindow.dismiss();
				}
				else if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_wuqi))!=-1
						|| ((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_zhuangjia))!=-1){
					// Equipping needs at least one '/' in the detail string. Without it, the
					// refresh toast is shown.
					String detailstr=((MainActivity)MainActivity.mMainContext).OnLineBookDetail[group][child];
					int detailindex=detailstr.indexOf('/');
					if(detailindex!=-1){
						String laststr=((MainActivity)MainActivity.mMainContext).OnLineBookDetail[group][child].substring(detailindex+1);
						int reqlevelindex=laststr.indexOf('/');
						if(reqlevelindex!=-1){
							//判断等级是否满足装备要求
							try{
								int requlevel=Integer.valueOf(laststr.substring(0,reqlevelindex));
								// A required level or player level that cannot be parsed shows the
								// refresh toast and aborts. No dialog is opened.
								int curlv=Integer.valueOf(((MainActivity)MainActivity.mMainContext).cur_level);
								if(curlv<requlevel){
									ToastUtils.show(getBaseContext(), R.string.dengjibuzuwufazhuangbei);
									return;
								}
							}catch(Exception e){
								ToastUtils.show(getBaseContext(), "error please refresh");
								return;
							}
						}
						LayoutInflater inflater=LayoutInflater.from(SurfaceViewAcitvity.this);
						View proviewreg=inflater.inflate(R.layout.gadialoglayout_equipchange, null);
						TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.suretoequip)+" "+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"+"+rmitem.num+" ?");
						int shuxing1[];
						if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_wuqi))!=-1){
							String WuqiName=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
							TextView wuqiname=(TextView)proviewreg.findViewById(R.id.compare_equip1);
							// Equipment levels are stored as one character and read back with
							// charAt(0)-48. ":" reads as 10, so levels above 9 use characters past
							// "9".
							wuqiname.setText(getString(R.string.nowstring)+WuqiName+" +"+(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48));
							TextView wuqiname2=(TextView)proviewreg.findViewById(R.id.compare_equip2);
							wuqiname2.setText(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+" +"+rmitem.num);
							//当前武器的攻击按强化等级折算
							shuxing1=((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
							// The current weapon's ATK is scaled by getLevelUpEffect as a
							// percentage. For example, an effect of 120 turns ATK 50 into 60. Only
							// ATK is scaled for weapons. The candidate's stats in shuxing2 are
							// shown as getEquipShuXinById returns them.
							shuxing1[0]=(int)(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)/100.0f*(float)shuxing1[0]);
						}else{
							String WuqiName=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
							TextView wuqiname=(TextView)proviewreg.findViewById(R.id.compare_equip1);
							wuqiname.setText(getString(R.string.nowstring)+WuqiName+" +"+(((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48));
							TextView wuqiname2=(TextView)proviewreg.findViewById(R.id.compare_equip2);
							wuqiname2.setText(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+" +"+rmitem.num);
							//当前护甲的防御按强化等级折算
							shuxing1=((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
							// For armour only DEF is scaled, using the same percentage rule as the
							// weapon branch.
							shuxing1[1]=(int)(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48)/100.0f*(float)shuxing1[1]);
						}
						int shuxing2[]=((MainActivity)MainActivity.mMainContext).getEquipShuXinById(((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child]);
						TextView comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_gongji1);
						TextView comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_gongji2);
						// Green means the candidate is higher and red means it is lower. A tie
						// keeps the layout's default colour. The same rule repeats for all six
						// stats, by index: ATK, DEF, HP, Evade, HIT, Crit.
						if(shuxing2[0]>shuxing1[0]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[0]<shuxing1[0]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing1)+shuxing1[0]);
						comparetxt2.setText(getString(R.string.equipshuxing1)+shuxing2[0]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_fangyu1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_fangyu2);
						if(shuxing2[1]>shuxing1[1]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[1]<shuxing1[1]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing2)+shuxing1[1]);
						comparetxt2.setText(getString(R.string.equipshuxing2)+shuxing2[1]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_shengming1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_shengming2);
						if(shuxing2[2]>shuxing1[2]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[2]<shuxing1[2]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing3)+shuxing1[2]);
						comparetxt2.setText(getString(R.string.equipshuxing3)+shuxing2[2]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_shanbi1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_shanbi2);
						if(shuxing2[3]>shuxing1[3]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[3]<shuxing1[3]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing4)+shuxing1[3]);
						comparetxt2.setText(getString(R.string.equipshuxing4)+shuxing2[3]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_mingzhong1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_mingzhong2);
						if(shuxing2[4]>shuxing1[4]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[4]<shuxing1[4]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing5)+shuxing1[4]);
						comparetxt2.setText(getString(R.string.equipshuxing5)+shuxing2[4]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_baoji1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_baoji2);
						if(shuxing2[5]>shuxing1[5]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[5]<shuxing1[5]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing6)+shuxing1[5]);
						comparetxt2.setText(getString(R.string.equipshuxing6)+shuxing2[5]);
						
						final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
						final GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
						okimg.setOnClickListener(new OnClickListener(){
							public void onClick(View arg0) {
								if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
									okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
								}
								// The pressed image stays up for the delay, then the normal image
								// comes back and the action runs. Everything that changes state
								// happens inside the Runnable.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
											okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
										}
										if(fbdialog!=null){
											fbdialog.dismiss();
										}
										
										// The item is fetched again at confirm time rather than
										// reused from the outer click, because the backpack can
										// change while the dialog is open.
										PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
										if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_wuqi))!=-1){
											//武器上已镶嵌的宝石
											String showdis="";
											if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot1)+" ";
											}
											if(((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot2)+" ";
											}
											if(((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot3)+" ";
											}
											// If any gem is set, a second confirmation is shown.
											// Equipping returns those gems to the backpack and
											// clears all three slots. With no gems, the swap
											// happens at once.
											if(showdis.compareTo("")!=0){
												View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
												TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
												fubreqtitle.setText(getString(R.string.equipchangetips2));
												TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
												fubreqcontent.setText(showdis+getString(R.string.equipchangetips1));
												final GADialog fbdialog1=new GADialog(SurfaceViewAcitvity.this,proviewreg);
												final GMImageView okimg1=(GMImageView)fbdialog1.findViewById(R.id.okimg);
												okimg1.setOnClickListener(new OnClickListener(){
													public void onClick(View arg0) {
														if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
															okimg1.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
														}
														new Handler().postDelayed(new Runnable() {
															public void run() {
																if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
																	okimg1.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
																}
																if(fbdialog1!=null){
																	fbdialog1.dismiss();
																}
																PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
																// Stats are recomputed before any inventory change.
																// If this returns false, nothing else is touched and
																// only a toast is shown. Levels travel as a single
																// character: level n is (char)(n+48), so 3 gives "3"
																// and 10 gives ":".
																if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToEquipChange(((MainActivity)MainActivity.mMainContext).mem_wuqi, ((MainActivity)MainActivity.mMainContext).mem_wuqilevel,
																		rmitem.type, ""+(char)(Integer.valueOf(rmitem.num)+48), false)){
																	ToastUtils.show(getBaseContext(), "error please refresh");
																}else{
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot1, "0");
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot2, "0");
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot3, "0");
																	// The slot gems must be captured before the slot
																	// fields are reset to "0" further down. Otherwise
																	// the gems returned to the backpack would be empty
																	// entries.
																	PItem items[]={new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot1,"1","none","0","0"),
																			new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot2,"1","none","0","0"),
																			new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot3,"1","none","0","0")};
																	((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
																	// The old weapon is rebuilt from the
																	// single-character level and durability fields and
																	// put back at itemindex. This way it takes the place
																	// of the item being equipped. The removed gems are
																	// added only after this, so they cannot take that
																	// index first.
																	PItem tpItem=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqi, (((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)+"",
																			((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi),"0","0");
																	tpItem.setnaijiu(((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-48);
																	((MainActivity)MainActivity.mMainContext).addToBeiBaoAtIndex(tpItem, itemindex);
																	((MainActivity)MainActivity.mMainContext).mem_wuqi=rmitem.type;
																	((MainActivity)MainActivity.mMainContext).mem_wuqilevel=(char)(Integer.valueOf(rmitem.num)+48)+"";
																	((MainActivity)MainActivity.mMainContext).mem_wuqislot1="0";
																	((MainActivity)MainActivity.mMainContext).mem_wuqislot2="0";
																	((MainActivity)MainActivity.mMainContext).mem_wuqislot3="0";
																	((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu=(char)(Integer.valueOf(rmitem.naijiu)+48)+"";
																	((ImageView)caozuoDialog.findViewById(R.id.member_wuqislot1)).setImageResource(R.drawable.nobaoshi);
																	((ImageView)caozuoDialog.findViewById(R.id.member_wuqislot2)).setImageResource(R.drawable.nobaoshi);
																	((ImageView)caozuoDialog.findViewById(R.id.member_wuqislot3)).setImageResource(R.drawable.nobaoshi);
																	((MainActivity)MainActivity.mMainContext).addToBeiBao(items, true);
																	((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
																	refreshBeibaoview();
																	((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
																	((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
																	MainActivity.oktosubmitinfo=true;
																	wupincaozuowindow.dismiss();
																}
															}
														}, 200);
													}
												});
												final GMImageView cancelimg=(GMImageView)fbdialog1.findViewById(R.id.cancelimg);
												cancelimg.setOnClickListener(new OnClickListener(){
													public void onClick(View arg0) {
														if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
															cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
														}
														new Handler().postDelayed(new Runnable() {
															public void run() {
																if(fbdialog1!=null){
																	fbdialog1.dismiss();
																}
																wupincaozuowindow.dismiss();
															}
														}, 300);
													}
												});
											}else{
												// This is the same equip sequence as the confirm
												// path above, run directly because no gems are set.
												// A stats failure returns before the backpack or the
												// equipment fields change.
												if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToEquipChange(((MainActivity)MainActivity.mMainContext).mem_wuqi, ((MainActivity)MainActivity.mMainContext).mem_wuqilevel,
														rmitem.type, ""+(char)(Integer.valueOf(rmitem.num)+48), false)){
													ToastUtils.show(getBaseContext(), "error please refresh");
													return;
												}
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot1, "0");
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot2, "0");
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot3, "0");
												// Each slot value becomes a one-count PItem with no
												// image, using the same format the delete and add
												// calls use elsewhere.
												PItem items[]=new PItem[3];
												items[0]=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot1,"1","none","0","0");
												items[1]=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot2,"1","none","0","0");
												items[2]=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot3,"1","none","0","0");
												((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
												// Same swap as the gem path: the old weapon goes
												// into the index freed by deleteFromBeiBao, before
												// the new fields are written.
												PItem tpItem=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqi, (((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)+"",
														((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi),"0","0");
												tpItem.setnaijiu(((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-48);
												((MainActivity)MainActivity.mMainContext).addToBeiBaoAtIndex(tpItem, itemindex);
												((MainActivity)MainActivity.mMainContext).mem_wuqi=rmitem.type;
												((MainActivity)MainActivity.mMainContext).mem_wuqilevel=(char)(Integer.valueOf(rmitem.num)+48)+"";
												((MainActivity)MainActivity.mMainContext).mem_wuqislot1="0";
												((MainActivity)MainActivity.mMainContext).mem_wuqislot2="0";
												((MainActivity)MainActivity.mMainContext).mem_wuqislot3="0";
												((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu=(char)(Integer.valueOf(rmitem.naijiu)+48)+"";
												ImageView wuqislotimg=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot1);
												wuqislotimg.setImageResource(R.drawable.nobaoshi);
												ImageView wuqislotimg1=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot2);
												wuqislotimg1.setImageResource(R.drawable.nobaoshi);
												ImageView wuqislotimg2=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot3);
												wuqislotimg2.setImageResource(R.drawable.nobaoshi);
												((MainActivity)MainActivity.mMainContext).addToBeiBao(items, true);
												((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
												refreshBeibaoview();
												((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
												((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
												MainActivity.oktosubmitinfo=true;
												memshuxingchange=1;
												wupincaozuowindow.dismiss();
											}
											// Panel 0 is selected after a weapon change and panel
											// 1 after an armour change. This runs as soon as the
											// confirm handler finishes, even when the gem warning
											// dialog is still open and waiting.
											if(curpanelindex!=0){
												curpanelindex=0;
												mainpanelviewchangefuc(curpanelindex, true);
											}
										}else if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_zhuangjia))!=-1){
											//护甲上已镶嵌的宝石
											String showdis="";
											if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot1)+" ";
											}
											if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot2)+" ";
											}
											if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot3)+" ";
											}
											if(showdis.compareTo("")!=0){
												View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
												TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
												fubreqtitle.setText(getString(R.string.equipchangetips2));
												TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
												fubreqcontent.setText(showdis+getString(R.string.equipchangetips1));
												final GADialog fbdialog1=new GADialog(SurfaceViewAcitvity.this,proviewreg);
												final GMImageView okimg1=(GMImageView)fbdialog1.findViewById(R.id.okimg);
												okimg1.setOnClickListener(new OnClickListener(){
													public void onClick(View arg0) {
														if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
															okimg1.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
														}
														new Handler().postDelayed(new Runnable() {
															public void run() {
																if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
																	okimg1.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
																}
																if(fbdialog1!=null){
																	fbdialog1.dismiss();
																}
																PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
																if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToEquipChange(((MainActivity)MainActivity.mMainContext).mem_hujia, ((MainActivity)MainActivity.mMainContext).mem_hujialevel,
																		rmitem.type, ""+(char)(Integer.valueOf(rmitem.num)+48), true)){
																	ToastUtils.show(getBaseContext(), "error please refresh");
																}else{
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1, "0");
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2, "0");
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3, "0");
																	PItem items[]={new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1,"1","none","0","0"),
																			new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2,"1","none","0","0"),
																			new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3,"1","none","0","0")};
																	((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
																	PItem tpItem=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujia, (((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48)+"",
																			((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia),"0","0");
																	tpItem.setnaijiu(((MainActivity)MainActivity.mMainContext).mem_hujianaijiu.charAt(0)-48);
																	((MainActivity)MainActivity.mMainContext).addToBeiBaoAtIndex(tpItem, itemindex);
																	((MainActivity)MainActivity.mMainContext).mem_hujia=rmitem.type;
																	((MainActivity)MainActivity.mMainContext).mem_hujialevel=(char)(Integer.valueOf(rmitem.num)+48)+"";
																	((MainActivity)MainActivity.mMainContext).mem_hujiaslot1="0";
																	((MainActivity)MainActivity.mMainContext).mem_hujiaslot2="0";
																	((MainActivity)MainActivity.mMainContext).mem_hujiaslot3="0";
																	((MainActivity)MainActivity.mMainContext).mem_hujianaijiu=(char)(Integer.valueOf(rmitem.naijiu)+48)+"";
																	((ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot1)).setImageResource(R.drawable.nobaoshi);
																	((ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot2)).setImageResource(R.drawable.nobaoshi);
																	((ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot3)).setImageResource(R.drawable.nobaoshi);
																	((MainActivity)MainActivity.mMainContext).addToBeiBao(items, true);
																	((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
																	refreshBeibaoview();
																	((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
																	((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
																	MainActivity.oktosubmitinfo=true;
																	memshuxingchange=1;
																	wupincaozuowindow.dismiss();
																}
															}
														}, 200);
													}
												});
												final GMImageView cancelimg=(GMImageView)fbdialog1.findViewById(R.id.cancelimg);
												cancelimg.setOnClickListener(new OnClickListener(){
													public void onClick(View arg0) {
														if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
															cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
														}
														new Handler().postDelayed(new Runnable() {
															public void run() {
																if(fbdialog1!=null){
																	fbdialog1.dismiss();
																}
																wupincaozuowindow.dismiss();
															}
														}, 300);
													}
												});
											}else{
												if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToEquipChange(((MainActivity)MainActivity.mMainContext).mem_hujia, ((MainActivity)MainActivity.mMainContext).mem_hujialevel,
														rmitem.type, ""+(char)(Integer.valueOf(rmitem.num)+48), true)){
													ToastUtils.show(getBaseContext(), "error please refresh");
													return;
												}
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1, "0");
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2, "0");
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3, "0");
												PItem items[]=new PItem[3];
												items[0]=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1,"1","none","0","0");
												items[1]=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2,"1","none","0","0");
												items[2]=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3,"1","none","0","0");
												((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
												PItem tpItem=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujia, (((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48)+"",
														((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia),"0","0");
												tpItem.setnaijiu(((MainActivity)MainActivity.mMainContext).mem_hujianaijiu.charAt(0)-48);
												((MainActivity)MainActivity.mMainContext).addToBeiBaoAtIndex(tpItem, itemindex);
												((MainActivity)MainActivity.mMainContext).mem_hujia=rmitem.type;
												((MainActivity)MainActivity.mMainContext).mem_hujialevel=(char)(Integer.valueOf(rmitem.num)+48)+"";
												((MainActivity)MainActivity.mMainContext).mem_hujiaslot1="0";
												((MainActivity)MainActivity.mMainContext).mem_hujiaslot2="0";
												((MainActivity)MainActivity.mMainContext).mem_hujiaslot3="0";
												((MainActivity)MainActivity.mMainContext).mem_hujianaijiu=(char)(Integer.valueOf(rmitem.naijiu)+48)+"";
												ImageView wuqislotimg=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot1);
												wuqislotimg.setImageResource(R.drawable.nobaoshi);
												ImageView wuqislotimg1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot2);
												wuqislotimg1.setImageResource(R.drawable.nobaoshi);
												ImageView wuqislotimg2=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot3);
												wuqislotimg2.setImageResource(R.drawable.nobaoshi);
												((MainActivity)MainActivity.mMainContext).addToBeiBao(items, true);
												((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
												refreshBeibaoview();
												((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
												((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
												MainActivity.oktosubmitinfo=true;
												memshuxingchange=1;
												wupincaozuowindow.dismiss();
											}
											if(curpanelindex!=1){
												curpanelindex=1;
												mainpanelviewchangefuc(curpanelindex, true);
											}
										}
									}
								}, 300);
							}
						});
						final GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener(){
							public void onClick(View arg0) {
								if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
									cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if(fbdialog!=null){
											fbdialog.dismiss();
										}
										wupincaozuowindow.dismiss();
									}
								}, 300);
							}
						});
					}else{
						ToastUtils.show(getBaseContext(), "error please refresh");
					}
				}else{
					// The three bag types share one confirmation dialog. The action is then chosen
					// by the item's exact name.
					if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_warriorfudai))!=-1
							|| ((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_xingyunfudai))!=-1
							|| ((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_xinshoufudai))!=-1)
					{
						LayoutInflater inflater=LayoutInflater.from(SurfaceViewAcitvity.this);
						final View proviewreg=inflater.inflate(R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.ruheshiyong1)+" "+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"?");
						TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);

						fubreqcontent.setText(getString(R.string.ruheshiyong2));
						
						final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
						final GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
						okimg.setOnClickListener(new OnClickListener(){

							
							public void onClick(View arg0) {
									if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
										okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
									}
								new Handler().postDelayed(new Runnable() {

									
									public void run() {
										if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
											okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
										}
										if(fbdialog!=null){
											fbdialog.dismiss();
										}
										
										final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
										// Every use of a consumable is checked with MD5Check
										// first. On failure the activity ends through
										// finishduetocheat, and the item is not consumed.
										if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
											ToastUtils.show(getBaseContext(), R.string.cheatgot);
											finishduetocheat();
											return;
										}
										
										String aitemstr="p"+rmitem.type;
										int nengliangadd=0;
										String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
										// This bag is matched by its exact name. It gives 100000
										// energy plus a fixed item list, and uses up one from the
										// stack. At zero, the slot becomes the empty form: type
										// "0", num "0", image "none".
										if(nengliangname.compareTo(getString(R.string.item_zhizunxinshoufudai))==0){
											nengliangadd=100000;
											Integer anum=Integer.valueOf(rmitem.num);
											anum-=1;
											if(anum==0){
												rmitem.type="0";
												rmitem.num="0";
												rmitem.itemimagpath="none";
											}else{
												rmitem.num=anum+"";
											}
											// The id characters and the counts pair up by index.
											// Both arrays must stay the same length.
											String zhizunfudailist[]={">","P","{","|","y"};
											int zhizunfudainum[]={1,1,550,70,10};
											((MainActivity)MainActivity.mMainContext).addToBeiBao(zhizunfudailist, zhizunfudainum);
											((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
											refreshBeibaoview();
											((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
											//增加至尊新手福袋的能量
											Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
											// Energy is kept as a decimal string in hammer_email.
											// Each change here is followed by rebuilding cur_email
											// as real_email + "#" + hammer_email and calling
											// generateMD5Check. Keep those steps together and in
											// that order.
											nownengliang+=nengliangadd;
											((MainActivity)MainActivity.mMainContext).hammer_email=nownengliang+"";
											((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
											((MainActivity)MainActivity.mMainContext).generateMD5Check();
											MainActivity.oktosubmitinfo=true;
											
										}else if(nengliangname.compareTo(getString(R.string.item_warriorfudai))==0){
											showpopfudai(60, 0, rmitem);
										}else if(nengliangname.compareTo(getString(R.string.item_zhizunfudai))==0){
											showpopfudai(60, 1, rmitem);
										}else if(nengliangname.compareTo(getString(R.string.item_wangzhefudai))==0){
											showpopfudai(60, 2, rmitem);
										}else{
											// An unknown bag name returns before dismiss, so the
											// item window stays open.
											ToastUtils.show(getBaseContext(), "error please refresh");
											return;
										}
										wupincaozuowindow.dismiss();
									}
								}, 200);
							}								
						});
						GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener(){

							
							public void onClick(View arg0) {
								if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
									cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
								}
								
							new Handler().postDelayed(new Runnable() {
							
							public void run() {
								if(fbdialog!=null){
									fbdialog.dismiss();
								}
							}
							}, 300);
							}								
						});
					}else if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_nengliangbao))!=-1)
					{
						// Energy packs use a two-button dialog. OK uses one pack, and the second
						// button uses the whole stack.
						Dialog mLogDialogView = new Dialog(SurfaceViewAcitvity.this,R.style.MyAboutDialog);
						mLogDialogView.show();
						
						LayoutInflater inflater=LayoutInflater.from(SurfaceViewAcitvity.this);
						View mLogView= inflater.inflate(R.layout.okcancellayout, null);
						mLogDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
				        mLogDialogView.getWindow().setContentView(mLogView);

						ToolUtil.getWidth(SurfaceViewAcitvity.this);
						int ascreenHight= ToolUtil.getHeight(SurfaceViewAcitvity.this);
				        GMImageView logviewbackimg=(GMImageView)mLogView.findViewById(R.id.logviewbackimg);
				        LinearLayout.LayoutParams logviewbackimgbacklay=(LinearLayout.LayoutParams)logviewbackimg.getLayoutParams();
				        // The dialog is sized from screen height only. Its height is 0.9 of the
				        // screen, and its width is that height divided by 1.3. For a 1000 px
				        // screen the background is 692 × 900.
				        logviewbackimgbacklay.width=(int)(ascreenHight*0.9f/1.3f);
				        logviewbackimgbacklay.height= (int)(ascreenHight*0.9f);
				        logviewbackimg.setLayoutParams(logviewbackimgbacklay);
				        
						    LinearLayout m3booklogviewid=(LinearLayout)mLogView.findViewById(R.id.m3booklogviewid);
						    LinearLayout.LayoutParams m3booklogviewidlay=(LinearLayout.LayoutParams)m3booklogviewid.getLayoutParams();
						    // The inner content area covers 0.69 × 0.746 of the background and is
						    // offset by fixed fractions of its own size. For a 1000 px screen that
						    // is 477 × 671, with margins of 84 left and 114 top.
						    m3booklogviewidlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f);
						    m3booklogviewidlay.height=(int)(ascreenHight*0.9f*0.746f);
						    m3booklogviewidlay.leftMargin=(int)(m3booklogviewidlay.width*0.178f);
						    m3booklogviewidlay.topMargin=(int)(m3booklogviewidlay.height*0.17f);
						    m3booklogviewid.setLayoutParams(m3booklogviewidlay);
						    //对话框背景
							if(((MainActivity)MainActivity.mMainContext).alertbackBitmap!=null && !((MainActivity)MainActivity.mMainContext).alertbackBitmap.isRecycled()){
								((MainActivity)MainActivity.mMainContext).alertbackBitmap.recycle();
								((MainActivity)MainActivity.mMainContext).alertbackBitmap=null;
							}
							((MainActivity)MainActivity.mMainContext).alertbackBitmap=getImageFromAssert((MainActivity.mMainContext),"/assets/denglukuang.png",1);
				        	// The earlier alertbackBitmap is recycled before the new one is
				        	// loaded, so only one dialog background is held at a time.
				        	logviewbackimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).alertbackBitmap);

				        	TextView titletxt=(TextView)mLogDialogView.findViewById(R.id.titletxt);
				        	titletxt.setText(getString(R.string.ruheshiyong1)+" "+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"?");
				        	TextView contenttxt=(TextView)mLogDialogView.findViewById(R.id.contenttxt);
				        	contenttxt.setText(getString(R.string.ruheshiyong3));
				        	Button btn_ok=(Button)mLogView.findViewById(R.id.btn_ok);
				        	LinearLayout.LayoutParams okbuttonlay=(LinearLayout.LayoutParams)btn_ok.getLayoutParams();
				        	// Each button is 0.45 of the content width, with a tenth of that as
				        	// the gap. For a 1000 px screen that is 214 px wide with a 21 px
				        	// margin.
				        	okbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
				        	okbuttonlay.rightMargin=(int)(okbuttonlay.width/10);
				        	btn_ok.setLayoutParams(okbuttonlay);
				        	btn_ok.setText(getString(R.string.ruheshiyong4));
				        	btn_ok.setOnClickListener(new OnClickListener(){

								
								public void onClick(View arg0) {
									if(mLogDialogView!=null){
										mLogDialogView.dismiss();
									}
									
									PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
										ToastUtils.show(getBaseContext(), R.string.cheatgot);
										finishduetocheat();
										return;
									}
									String aitemstr="p"+rmitem.type;
									int nengliangadd=0;
									String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
									if(nengliangname.compareTo(getString(R.string.item_nengliangbaoxiao))==0){
										nengliangadd=200;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaozhong))==0){
										nengliangadd=1000;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaoda))==0){
										nengliangadd=2000;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaoteda))==0){
										nengliangadd=10000;
									}
									// One item is used up per tap. A name that none of the four
									// packs match adds 0 energy but still uses up the item.
									Integer anum=Integer.valueOf(rmitem.num);
									anum-=1;
									if(anum==0){
										rmitem.type="0";
										rmitem.num="0";
										rmitem.itemimagpath="none";
									}else{
										rmitem.num=anum+"";
									}
									((MainActivity)MainActivity.mMainContext).myItem.set(itemindex, rmitem);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									// The item is written back at itemindex before the backpack is
									// sorted and redrawn. After WuPinZhengLi, itemindex may no
									// longer point to the same item.
									refreshBeibaoview();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									//增加能量
									Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
									nownengliang+=nengliangadd;
									((MainActivity)MainActivity.mMainContext).hammer_email=nownengliang+"";
									((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
									((MainActivity)MainActivity.mMainContext).generateMD5Check();
									
									((AnimView)mAnimView).oktorefresh=true;
									wupincaozuowindow.dismiss();
								}
				        		
				        	});
				        	Button btn_cancel=(Button)mLogView.findViewById(R.id.btn_cancel);
				        	LinearLayout.LayoutParams cancelbuttonlay=(LinearLayout.LayoutParams)btn_cancel.getLayoutParams();
				        	cancelbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
				        	cancelbuttonlay.leftMargin=(int)(cancelbuttonlay.width/10);
				        	btn_cancel.setLayoutParams(cancelbuttonlay);
				        	btn_cancel.setText(getString(R.string.ruheshiyong5));
				        	btn_cancel.setOnClickListener(new OnClickListener(){

								
								public void onClick(View arg0) {
									if(mLogDialogView!=null){
										mLogDialogView.dismiss();
									}
									
									PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
										ToastUtils.show(getBaseContext(), R.string.cheatgot);
										finishduetocheat();
										return;
									}
									String aitemstr="p"+rmitem.type;
									int nengliangadd=0;
									String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
									if(nengliangname.compareTo(getString(R.string.item_nengliangbaoxiao))==0){
										nengliangadd=200;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaozhong))==0){
										nengliangadd=1000;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaoda))==0){
										nengliangadd=2000;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaoteda))==0){
										nengliangadd=10000;
									}
									//全部使用
									Integer anum=Integer.valueOf(rmitem.num);
									// The total is the per-pack energy times the whole stack. For
									// example, 3 medium packs give 3 × 1000 = 3000. The stack is
									// then always emptied.
									int nengliangaddtotal=anum*nengliangadd;
									anum=0;
									if(anum==0){
										rmitem.type="0";
										rmitem.num="0";
										rmitem.itemimagpath="none";
									}else{
										rmitem.num=anum+"";
									}
									((MainActivity)MainActivity.mMainContext).myItem.set(itemindex, rmitem);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									refreshBeibaoview();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									//增加能量
									Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
									nownengliang+=nengliangaddtotal;
									((MainActivity)MainActivity.mMainContext).hammer_email=nownengliang+"";
									((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
									((MainActivity)MainActivity.mMainContext).generateMD5Check();
									
									((AnimView)mAnimView).oktorefresh=true;
									wupincaozuowindow.dismiss();
								}
				        		
				        	});
					}else if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_yaoshui))!=-1)
					{
						// Potions use the same two-button layout. OK drinks one, and the second
						// button drinks the whole stack.
						Dialog mLogDialogView = new Dialog(SurfaceViewAcitvity.this,R.style.MyAboutDialog);
						mLogDialogView.show();
						
						LayoutInflater inflater=LayoutInflater.from(SurfaceViewAcitvity.this);
						View mLogView= inflater.inflate(R.layout.okcancellayout, null);
						mLogDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
				        mLogDialogView.getWindow().setContentView(mLogView);

						ToolUtil.getWidth(SurfaceViewAcitvity.this);
						int ascreenHight= ToolUtil.getHeight(SurfaceViewAcitvity.this);
				        GMImageView logviewbackimg=(GMImageView)mLogView.findViewById(R.id.logviewbackimg);
				        LinearLayout.LayoutParams logviewbackimgbacklay=(LinearLayout.LayoutParams)logviewbackimg.getLayoutParams();
				        logviewbackimgbacklay.width=(int)(ascreenHight*0.9f/1.3f);
				        logviewbackimgbacklay.height= (int)(ascreenHight*0.9f);
				        logviewbackimg.setLayoutParams(logviewbackimgbacklay);
				        
						    LinearLayout m3booklogviewid=(LinearLayout)mLogView.findViewById(R.id.m3booklogviewid);
						    LinearLayout.LayoutParams m3booklogviewidlay=(LinearLayout.LayoutParams)m3booklogviewid.getLayoutParams();
						    m3booklogviewidlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f);
						    m3booklogviewidlay.height=(int)(ascreenHight*0.9f*0.746f);
						    m3booklogviewidlay.leftMargin=(int)(m3booklogviewidlay.width*0.178f);
						    m3booklogviewidlay.topMargin=(int)(m3booklogviewidlay.height*0.17f);
						    m3booklogviewid.setLayoutParams(m3booklogviewidlay);
						    //对话框背景
							if(((MainActivity)MainActivity.mMainContext).alertbackBitmap!=null && !((MainActivity)MainActivity.mMainContext).alertbackBitmap.isRecycled()){
								((MainActivity)MainActivity.mMainContext).alertbackBitmap.recycle();
								((MainActivity)MainActivity.mMainContext).alertbackBitmap=null;
							}
							((MainActivity)MainActivity.mMainContext).alertbackBitmap=getImageFromAssert((MainActivity.mMainContext),"/assets/denglukuang.png",1);
				        	logviewbackimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).alertbackBitmap);

				        	TextView titletxt=(TextView)mLogDialogView.findViewById(R.id.titletxt);
				        	titletxt.setText(getString(R.string.ruheshiyong1)+" "+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"?");
				        	TextView contenttxt=(TextView)mLogDialogView.findViewById(R.id.contenttxt);
				        	contenttxt.setText(getString(R.string.ruheshiyong3));
				        	Button btn_ok=(Button)mLogView.findViewById(R.id.btn_ok);
				        	LinearLayout.LayoutParams okbuttonlay=(LinearLayout.LayoutParams)btn_ok.getLayoutParams();
				        	okbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
				        	okbuttonlay.rightMargin=(int)(okbuttonlay.width/10);
				        	btn_ok.setLayoutParams(okbuttonlay);
				        	btn_ok.setText(getString(R.string.ruheshiyong4));
				        	btn_ok.setOnClickListener(new OnClickListener(){

								
								public void onClick(View arg0) {
									if(mLogDialogView!=null){
										mLogDialogView.dismiss();
									}
									
									PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
										ToastUtils.show(SurfaceViewAcitvity.this, R.string.cheatgot);
										finishduetocheat();
										return;
									}
									String aitemstr="p"+rmitem.type;
									int nengliangadd=0;
									String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
									if(nengliangname.compareTo(getString(R.string.item_lifepotionsmall))==0){
										nengliangadd=500;
									}else if(nengliangname.compareTo(getString(R.string.item_lifepotionbig))==0){
										nengliangadd=3000;
									}
									Integer anum=Integer.valueOf(rmitem.num);
									anum-=1;
									if(anum==0){
										rmitem.type="0";
										rmitem.num="0";
										rmitem.itemimagpath="none";
									}else{
										rmitem.num=anum+"";
									}
									((MainActivity)MainActivity.mMainContext).myItem.set(itemindex, rmitem);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									refreshBeibaoview();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp);
									Integer nowhaogan=Integer.valueOf(((MainActivity)MainActivity.mMainContext).cur_hp);
									// HP is capped at mem_hp. For example, 800 of 1000 plus a 500
									// potion gives 1000, not 1300.
									if(nowhaogan+nengliangadd>=nownengliang){
										((MainActivity)MainActivity.mMainContext).cur_hp=nownengliang+"";
									}else{
										((MainActivity)MainActivity.mMainContext).cur_hp=(nowhaogan+nengliangadd)+"";
									}
									((MainActivity)MainActivity.mMainContext).RefreshMyHaoGan();
									((AnimView)mAnimView).oktorefresh=true;
									wupincaozuowindow.dismiss();
								}
				        		
				        	});
				        	Button btn_cancel=(Button)mLogView.findViewById(R.id.btn_cancel);
				        	LinearLayout.LayoutParams cancelbuttonlay=(LinearLayout.LayoutParams)btn_cancel.getLayoutParams();
				        	cancelbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
				        	cancelbuttonlay.leftMargin=(int)(cancelbuttonlay.width/10);
				        	btn_cancel.setLayoutParams(cancelbuttonlay);
				        	btn_cancel.setText(getString(R.string.ruheshiyong5));
				        	btn_cancel.setOnClickListener(new OnClickListener(){

								
								public void onClick(View arg0) {
									if(mLogDialogView!=null){
										mLogDialogView.dismiss();
									}
									
									PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
										ToastUtils.show(SurfaceViewAcitvity.this, R.string.cheatgot);
										finishduetocheat();
										return;
									}
									String aitemstr="p"+rmitem.type;
									int nengliangadd=0;
									String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
									if(nengliangname.compareTo(getString(R.string.item_lifepotionsmall))==0){
										nengliangadd=500;
									}else if(nengliangname.compareTo(getString(R.string.item_lifepotionbig))==0){
										nengliangadd=3000;
									}
									//全部使用
									Integer anum=Integer.valueOf(rmitem.num);
									// When the whole stack is used, each potion gives what one use
									// gives: 500 (small) or 3000 (big). Three big potions add 9000,
									// still capped at mem_hp below.
									int nengliangaddtotal=anum*nengliangadd;
									anum=0;
									if(anum==0){
										rmitem.type="0";
										rmitem.num="0";
										rmitem.itemimagpath="none";
									}else{
										rmitem.num=anum+"";
									}
									((MainActivity)MainActivity.mMainContext).myItem.set(itemindex, rmitem);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp);
									Integer nowhaogan=Integer.valueOf(((MainActivity)MainActivity.mMainContext).cur_hp);
									if(nowhaogan+nengliangaddtotal>=nownengliang){
										((MainActivity)MainActivity.mMainContext).cur_hp=nownengliang+"";
									}else{
										((MainActivity)MainActivity.mMainContext).cur_hp=(nowhaogan+nengliangaddtotal)+"";
									}
									((MainActivity)MainActivity.mMainContext).RefreshMyHaoGan();
									((AnimView)mAnimView).oktorefresh=true;
									wupincaozuowindow.dismiss();
								}
				        		
				        	});
					}
				}
			}
		});
		// Discarding removes the whole entry at itemindex, not just one from the stack.
		diuqi.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
				String titlestr="";
				// The confirmation shows equipment as "+level" and other items as "xcount".
				if(((MainActivity)MainActivity.mMainContext).getTypeByitemtype(rmitem.type).compareTo(getString(R.string.item_equip))==0){
					titlestr=getString(R.string.quedingdiuqi)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"+"+rmitem.num+" ？";
				}else{
					titlestr=getString(R.string.quedingdiuqi)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"x"+rmitem.num+" ？";
				}
				
				 View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
				 TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
				 fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
				 TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
				 fubreqcontent.setText(titlestr);
				 final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
				 GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
			
				 okimg.setOnClickListener(new OnClickListener(){

						public void onClick(View arg0) {
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
								okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
							}
							
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
										okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
									}
									if(fbdialog!=null){
										fbdialog.dismiss();
									}
									
									//丢弃物品
									((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									refreshBeibaoview();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo=true;
									
									wupincaozuowindow.dismiss();
								}
							}, 200);
						}								
					});
					GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
					cancelimg.setOnClickListener(new OnClickListener(){

						public void onClick(View arg0) {
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
								cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
							}
							
						new Handler().postDelayed(new Runnable() {
						
						public void run() {
							if(fbdialog!=null){
								fbdialog.dismiss();
							}
							wupincaozuowindow.dismiss();
						}
						}, 300);
						}								
					});
				
			}
		});
		// Upgrading applies only to gem items, and a gem already at the top level is turned away
		// with a toast.
		hecheng.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(group).compareTo(getString(R.string.item_fushi))==0){
					if(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].indexOf(getString(R.string.item_fushimaxlevel))!=-1){
						ToastUtils.show(getBaseContext(), R.string.fushihechengtips01);
					}else{
						
						// Upgrading a gem needs at least 10 of its type in the backpack. The count
						// is by type character, which is the id with its leading "p" removed.
						if(((MainActivity)MainActivity.mMainContext).getTotalNumOfAtypeInBeiBao(((MainActivity)MainActivity.mMainContext).getIdByName(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]).charAt(1)+"")
								<10){
							ToastUtils.show(getBaseContext(), R.string.fushihechengtips02);
						}else{
							int levelindex=0;
							char numchar='\0';
							// The level is the first character in the range '0' to ':'. The range
							// includes ':', so level 10 is still found. A name with no such
							// character gives the "error please refresh" toast.
							for(levelindex=0;levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length;levelindex++){
								numchar=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex);
								if(numchar>='0' && ((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex)<=(':')){
									break;
								}
							}
							if(levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length){
								// The next gem's name is the same prefix with the level character
								// raised by one. For example, a name ending in "3" becomes the
								// same name ending in "4".
								final String nextbaoshiname=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].substring(0, levelindex)+(char)(numchar+1);
								final char hechengfulevel=(char)(numchar+1);
								
								String hechengfustr ="";
								// Making a level-2 gem needs the low-tier charm. Every higher
								// level needs the high-tier charm.
								if(hechengfulevel=='2'){
									hechengfustr=getString(R.string.fushihechengtips03);
								}else{
									hechengfustr=getString(R.string.fushihechengtips04);
								}
								
								String titlestr=getString(R.string.fushihechengtips05)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+getString(R.string.fushihechengtips06)+nextbaoshiname+"】？"+
										hechengfustr;
								
								
								View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
								TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
								fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
								TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
								fubreqcontent.setText(titlestr);
								 final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
								 GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
								final int i1=group;
								final int i2=child;
								 okimg.setOnClickListener(new OnClickListener(){

										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
												okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
														okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
													}
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													
													String hechengfuname="";
													if(hechengfulevel=='2'){
														hechengfuname=getString(R.string.item_dijihechengfu);
													}else{
														hechengfuname=getString(R.string.item_gaojihechengfu);
													}
													
													int hechengfuindex;
													// Only the first backpack stack with the charm's
													// name is checked. If that stack shows num "0", the
													// charm counts as missing.
													for(hechengfuindex=0;hechengfuindex<((MainActivity)MainActivity.mMainContext).myItem.size();hechengfuindex++){
														if(((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).myItem.get(hechengfuindex).type).compareTo(hechengfuname)==0){
															break;
														}
													}
													if(hechengfuindex<((MainActivity)MainActivity.mMainContext).myItem.size() && ((MainActivity)MainActivity.mMainContext).myItem.get(hechengfuindex).num.compareTo("0")!=0){
														//删除10个宝石,1个合成符
														PItem deleitem[]=new PItem[2];
														// Ten gems and one charm are removed whether the
														// upgrade succeeds or not. Only the new gem depends
														// on the roll.
														deleitem[0]=new PItem(((MainActivity)MainActivity.mMainContext).OnLineBookId[i1][i2].charAt(1)+"", "10", "none","0","0");
														deleitem[1]=new PItem(((MainActivity)MainActivity.mMainContext).getIdByName(hechengfuname).charAt(1)+"", "1", "none","0","0");
														((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(deleitem, false);
														//尝试添加合成的宝石
														PItem addItem[]=new PItem[1];
														addItem[0]=new PItem(((MainActivity)MainActivity.mMainContext).getIdByName(nextbaoshiname).charAt(1)+"", "1", 
																((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).getIdByName(nextbaoshiname)),"0","0");
														// The success chance is 1/8 = 12.5%, or 24.5% when
														// making a level-2 gem. Math.random() is in [0,1),
														// so a rate of 0 would never succeed.
														float sucrate=((float)1)/8;
														if(hechengfulevel=='2'){
															sucrate=0.245f;
														}
														if(Math.random()<sucrate)
														{
															((MainActivity)MainActivity.mMainContext).addToBeiBao(addItem, false);
															ToastUtils.show(getBaseContext(), getString(R.string.fushihechengtips07));
															((MainActivity)MainActivity.mMainContext).playMSound(6);
														}else{
															ToastUtils.show(getBaseContext(), getString(R.string.fushihechengtips08));
															((MainActivity)MainActivity.mMainContext).playMSound(7);
														}
														((MainActivity)MainActivity.mMainContext).judgeDayTasks(55, -1);
														((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
														refreshBeibaoview();
														((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
														((MainActivity)MainActivity.mMainContext).oktosubmitinfo=true;
														return;
														
													}else{
														ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.fushihechengtips09)+hechengfuname);
														return;
													}
												}
											}, 200);
										}								
									});
									GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
									cancelimg.setOnClickListener(new OnClickListener(){

										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
												cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
											}
											
										new Handler().postDelayed(new Runnable() {
										public void run() {
											if(fbdialog!=null){
												fbdialog.dismiss();
											}
											wupincaozuowindow.dismiss();
										}
										}, 300);
										}								
									});
							}else{
								ToastUtils.show(SurfaceViewAcitvity.this, "error please refresh");
								return;
							}
							
						}
					}
				}
			}
		});
		// Setting a gem always costs the gem itself and 1000 energy. It fails before any cost if
		// the target's three slots are full.
		xiangqian.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Gem families decide the target. One group of names is armour-only (1), another
				// is weapon-only (0), and any other name can go on either (2).
				int wuqiorhujia=0;	//0 镶嵌到武器；1 镶嵌到护甲；2 武器、护甲均可
				final String nameofthisbaoshi=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child];
				if(nameofthisbaoshi.indexOf(getString(R.string.item_heibaoshi))!=-1 || nameofthisbaoshi.indexOf(getString(R.string.item_huyanshi))!=-1
						|| nameofthisbaoshi.indexOf(getString(R.string.item_huangbaoshi))!=-1){
					wuqiorhujia=1;
				}else if(nameofthisbaoshi.indexOf(getString(R.string.item_hongbaoshi))!=-1 || nameofthisbaoshi.indexOf(getString(R.string.item_zumulv))!=-1
						|| nameofthisbaoshi.indexOf(getString(R.string.item_maoyanshi))!=-1){
					wuqiorhujia=0;
				}else{
					wuqiorhujia=2;
				}
				// A gem that fits either piece goes on the weapon, unless all three weapon slots
				// are already filled.
				if(wuqiorhujia==2){
					if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")!=0 && ((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")!=0
							&& ((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")!=0){
						wuqiorhujia=1;
					}else{
						wuqiorhujia=0;
					}
				}
				FrameLayout wuqipanel=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel1);
				FrameLayout hujiapanel=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel2);
				if(wuqiorhujia==0){
					if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")!=0 && ((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")!=0
							&& ((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")!=0){
						ToastUtils.show(getBaseContext(), R.string.xiangqiantips01);
					}else{
						
						// This only lets weapon gems through at this point. An armour-only name
						// gets the xiangqiantips02 toast.
						if(nameofthisbaoshi.indexOf(getString(R.string.item_heibaoshi))==-1 && nameofthisbaoshi.indexOf(getString(R.string.item_huyanshi))==-1
								&& nameofthisbaoshi.indexOf(getString(R.string.item_huangbaoshi))==-1){
							int levelindex=0;
							char numchar='\0';
							for(levelindex=0;levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length;levelindex++){
								numchar=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex);
								if(numchar>='0' && ((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex)<=(':')){
									break;
								}
							}
							if(levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length){
								// The family is the name before the level digit. An item can hold
								// only one gem of each family, whatever its level.
								final String curtypename=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].substring(0, levelindex);
								//同类宝石不能重复镶嵌
								if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")!=0 &&
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot1).indexOf(curtypename)!=-1){
									ToastUtils.show(getBaseContext(), R.string.xiangqiantips03);
									return ;
								}
								if(((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")!=0 &&
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot2).indexOf(curtypename)!=-1){
									ToastUtils.show(getBaseContext(), R.string.xiangqiantips03);
									return ;
								}
								if(((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")!=0 && 
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot3).indexOf(curtypename)!=-1){
									ToastUtils.show(getBaseContext(), R.string.xiangqiantips03);
									return ;
								}
								
								// The gem goes into the first empty slot, checked in order 1, 2,
								// 3. A slot value of "0" means empty.
								int kongindex=0;
								if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")==0){
									kongindex=1;
								}else if(((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")==0){
									kongindex=2;
								}else if(((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")==0){
									kongindex=3;
								}
								
								final int kongrealindex=kongindex;
								if(kongindex!=0){
									View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
									TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
									fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
									TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
									fubreqcontent.setText(getString(R.string.xiangqiantips04)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+getString(R.string.xiangqiantips05)+kongindex+getString(R.string.xiangqiantips06));
									final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
									GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
									okimg.setOnClickListener(new OnClickListener(){
										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
												okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
														okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
													}
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													
													PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
													if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
														ToastUtils.show(getBaseContext(), R.string.cheatgot);
														finishduetocheat();
														return;
													}
													
													// Setting a gem costs 1000 energy. With less than
													// that, nothing is removed. At exactly 1000 it
													// passes and leaves 0.
													if(Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email)<1000){
														ToastUtils.show(getBaseContext(), R.string.nengliangbuzutip);
													}else{
														//成功挂载该宝石，消耗该宝石以及1000能量
														int curnengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
														curnengliang-=1000;
														((MainActivity)MainActivity.mMainContext).hammer_email=curnengliang+"";
														// The energy and the gem are taken before the stats
														// update. If that update returns false, only the
														// "error" toast follows, and the slot, cur_email and
														// MD5 are not updated.
														PItem deleitem[]=new PItem[1];
														deleitem[0]=new PItem(rmitem.type,"1","none","0","0");
														((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(deleitem, false);
														if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian("0", ((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"")){
															ToastUtils.show(getBaseContext(), "error");
														}else{
															Bitmap bm=null;
															switch(kongrealindex){
															case 1:	
																((MainActivity)MainActivity.mMainContext).mem_wuqislot1=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot1);
																// The slot icon changes only when a bitmap is found.
																// The old slot bitmap is recycled after the new one
																// is set, so the view never draws a recycled bitmap.
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot1.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmap[0]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmap[0].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmap[0]=bm;
																}
																break;
															case 2:
																((MainActivity)MainActivity.mMainContext).mem_wuqislot2=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot2=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot2);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot2.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmap[1]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmap[1].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmap[1]=bm;
																}
																break;
															case 3:
																((MainActivity)MainActivity.mMainContext).mem_wuqislot3=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot3=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot3);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot3.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmap[2]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmap[2].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmap[2]=bm;
																}
																break;
															}
															((MainActivity)MainActivity.mMainContext).judgeDayTasks(53, -1);
															((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
															refreshBeibaoview();
															((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
															((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
															((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
															((MainActivity)MainActivity.mMainContext).generateMD5Check();
															MainActivity.oktosubmitinfo=true;
															memshuxingchange=1;
															wupincaozuowindow.dismiss();
															ToastUtils.show(getBaseContext(), R.string.xiangqiantips07);
															((MainActivity)MainActivity.mMainContext).playMSound(5);
														}
														
													}
												}
											}, 200);
										}								
									});
									GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
									cancelimg.setOnClickListener(new OnClickListener(){
										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
												cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													wupincaozuowindow.dismiss();
												}
											}, 300);
										}								
									});
								}
							}else{
								ToastUtils.show(getBaseContext(), "error");
							}
							
						}else{
							ToastUtils.show(getBaseContext(), R.string.xiangqiantips02);
						}
					}
				}else if(wuqiorhujia==1){
					if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1.compareTo("0")!=0 && ((MainActivity)MainActivity.mMainContext).mem_hujiaslot2.compareTo("0")!=0
							&& ((MainActivity)MainActivity.mMainContext).mem_hujiaslot3.compareTo("0")!=0){
						ToastUtils.show(getBaseContext(), R.string.xiangqiantips08);
					}else{
						
						if(nameofthisbaoshi.indexOf(getString(R.string.item_hongbaoshi))==-1 && nameofthisbaoshi.indexOf(getString(R.string.item_zumulv))==-1
								&& nameofthisbaoshi.indexOf(getString(R.string.item_maoyanshi))==-1){
							int levelindex=0;
							char numchar='\0';
							for(levelindex=0;levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length;levelindex++){
								numchar=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex);
								if(numchar>='0' && ((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex)<=(':')){
									break;
								}
							}
							if(levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length){
								final String curtypename=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].substring(0, levelindex);
								//同类宝石不能重复镶嵌
								if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1.compareTo("0")!=0 &&
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot1).indexOf(curtypename)!=-1){
									ToastUtils.show(getBaseContext(), R.string.xiangqiantips03);
									return ;
								}
								if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2.compareTo("0")!=0 &&
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot2).indexOf(curtypename)!=-1){
									ToastUtils.show(SurfaceViewAcitvity.this, R.string.xiangqiantips03);
									return ;
								}
								if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3.compareTo("0")!=0 && 
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot3).indexOf(curtypename)!=-1){
									ToastUtils.show(SurfaceViewAcitvity.this, R.string.xiangqiantips03);
									return ;
								}
								
								int kongindex=0;
								if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1.compareTo("0")==0){
									kongindex=1;
								}else if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2.compareTo("0")==0){
									kongindex=2;
								}else if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3.compareTo("0")==0){
									kongindex=3;
								}
								
								final int kongrealindex=kongindex;
								if(kongindex!=0){
									View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
									TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
									fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
									TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
									fubreqcontent.setText(getString(R.string.xiangqiantips04)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+getString(R.string.xiangqiantips05)+kongindex+getString(R.string.xiangqiantips06));
									
									final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
									GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
									okimg.setOnClickListener(new OnClickListener(){
										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
												okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
														okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
													}
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													
													PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
													if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
														ToastUtils.show(SurfaceViewAcitvity.this, R.string.cheatgot);
														finishduetocheat();
														return;
													}
													
													if(Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email)<1000){
														ToastUtils.show(SurfaceViewAcitvity.this, R.string.nengliangbuzutip);
													}else{
														//成功挂载该宝石，消耗该宝石以及1000能量
														int curnengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
														curnengliang-=1000;
														((MainActivity)MainActivity.mMainContext).hammer_email=curnengliang+"";
														PItem deleitem[]=new PItem[1];
														deleitem[0]=new PItem(rmitem.type,"1","none","0","0");
														((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(deleitem, false);
														if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian("0", ((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"")){
															ToastUtils.show(SurfaceViewAcitvity.this, "error");
														}else{
															Bitmap bm=null;
															switch(kongrealindex){
															case 1:	
																((MainActivity)MainActivity.mMainContext).mem_hujiaslot1=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot1);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot1.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]=bm;
																}
																break;
															case 2:
																((MainActivity)MainActivity.mMainContext).mem_hujiaslot2=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot2=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot2);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot2.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]=bm;
																}
																break;
															case 3:
																((MainActivity)MainActivity.mMainContext).mem_hujiaslot3=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot3=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot3);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot3.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]=bm;
																}
																break;
															}
															((MainActivity)MainActivity.mMainContext).judgeDayTasks(53, -1);
															((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
															refreshBeibaoview();
															((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
															((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
															((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
															((MainActivity)MainActivity.mMainContext).generateMD5Check();
															MainActivity.oktosubmitinfo=true;
															memshuxingchange=1;
															wupincaozuowindow.dismiss();
															ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.xiangqiantips07));
															((MainActivity)MainActivity.mMainContext).playMSound(5);
														}
														
													}
												}
											}, 200);
										}								
									});
									GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
									cancelimg.setOnClickListener(new OnClickListener(){
										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
												cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													wupincaozuowindow.dismiss();
												}
											}, 300);
										}								
									});
								}
							}else{
								ToastUtils.show(getBaseContext(), "error");
							}
							
						}else{
							ToastUtils.show(getBaseContext(), R.string.xiangqiantips09);
						}
					}
				}
				
			}
		});
		// Marking only changes the isbiaoji flag and redraws the backpack. Nothing is submitted.
		youji.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItemAndIndex(cangkuid, aitem, itemindex);
				// This toggles the mark on the exact entry at itemindex. The other handlers look
				// the item up without the index.
				if(rmitem.isbiaoji){
					rmitem.isbiaoji=false;
				}else{
					rmitem.isbiaoji=true;
				}
				
				if(beibaowindow!=null)
				{
					View conView=beibaowindow.getContentView();
					// Every backpack cell is redrawn. itemimgids, itemtxtids and itembitmap must
					// have at least myItem.size() entries.
					for(int i=0;i<((MainActivity)MainActivity.mMainContext).myItem.size();i++)
					{
						PItem rmitem1=((MainActivity)MainActivity.mMainContext).myItem.get(i);
						String imgpath=rmitem1.itemimagpath;
						
						ImageView itemImg=(ImageView)conView.findViewById(((MainActivity)MainActivity.mMainContext).itemimgids[i]);
						
						TextView itemNum=(TextView)conView.findViewById(((MainActivity)MainActivity.mMainContext).itemtxtids[i]);
						if(imgpath.compareTo("none")!=0)
						{
							Bitmap abitmap=((MainActivity)MainActivity.mMainContext).bitmapService.find(imgpath,60);
							if(abitmap!=null){
								itemImg.setImageBitmap(abitmap);	
								// Marked items are drawn at one-third opacity.
								if(rmitem1.isbiaoji){
									itemImg.setAlpha(0.33f);
								}else{
									itemImg.setAlpha(1.0f);
								}
								// The previous bitmap for this cell is recycled only after the new
								// one is in the ImageView.
								if(((MainActivity)MainActivity.mMainContext).itembitmap[i]!=null){
									((MainActivity)MainActivity.mMainContext).itembitmap[i].recycle();
								}
								((MainActivity)MainActivity.mMainContext).itembitmap[i]=abitmap;	
							}
								
						}
						else{
							itemImg.setImageBitmap(MainActivity.Bitmapdefault);
						}
						// Equipment shows "+level". Other items show "xcount". An empty slot keeps
						// its old text, and an unknown id clears the text.
						int groupchild[]=((MainActivity)MainActivity.mMainContext).getGroupChildById("p"+rmitem1.type);
						if(groupchild[0]!=-1 && groupchild[1]!=-1){
							if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(groupchild[0]).compareTo(getString(R.string.item_equip))==0)
							{
								itemNum.setText("+"+rmitem1.num);
							}
							else if(rmitem1.type.compareTo("0")!=0){
								itemNum.setText("x"+rmitem1.num);
							}
						}else{
							itemNum.setText("");
						}
					}
					if(wupincaozuowindow!=null){
						wupincaozuowindow.dismiss();
					}
				}
			}
		});
		// All action buttons start hidden, and the item type turns some of them on. The functioneb
		// flags below can only hide buttons again. functioneb needs at least 5 entries. Entries 6
		// to 8 are optional and checked by length.
		shiyong.setVisibility(View.GONE);
		diuqi.setVisibility(View.GONE);
		hecheng.setVisibility(View.GONE);
		xiangqian.setVisibility(View.GONE);
		youji.setVisibility(View.GONE);
		String childtype=((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child];
		if(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].compareTo(getString(R.string.item_xiaolaba))==0)
		{
			shiyong.setVisibility(View.VISIBLE);
			diuqi.setVisibility(View.VISIBLE);
			youji.setVisibility(View.VISIBLE);
		}
		else if(childtype.indexOf(getString(R.string.item_zhuangjia))!=-1 || childtype.indexOf(getString(R.string.item_wuqi))!=-1){
			shiyong.setVisibility(View.VISIBLE);
			diuqi.setVisibility(View.VISIBLE);
			// The mark button is shown for equipment only at +0. A level that cannot be parsed
			// stays at 1, so the button is hidden.
			int qianghualevel=1;
			try{
				qianghualevel=Integer.valueOf(aitem.num);
			}catch(NumberFormatException  npe){
				//物品等级错误
			}
			if(qianghualevel==0){
				youji.setVisibility(View.VISIBLE);
			}else{
				youji.setVisibility(View.GONE);
			}
		}
		else if(childtype.indexOf(getString(R.string.item_fudai))!=-1 || childtype.indexOf(getString(R.string.item_nengliangbao))!=-1
				|| childtype.indexOf(getString(R.string.item_yaoshui))!=-1){
			shiyong.setVisibility(View.VISIBLE);
			diuqi.setVisibility(View.VISIBLE);
			youji.setVisibility(View.VISIBLE);
		}
		else if(childtype.indexOf(getString(R.string.item_fushi))!=-1){
			diuqi.setVisibility(View.VISIBLE);
			xiangqian.setVisibility(View.VISIBLE);
			hecheng.setVisibility(View.VISIBLE);
			youji.setVisibility(View.VISIBLE);
		}
		else{
			diuqi.setVisibility(View.VISIBLE);
			youji.setVisibility(View.VISIBLE);
		}
		
		
		// Focusable, touchable outside, and a background drawable together let a tap outside close
		// the popup.
		wupincaozuowindow.setFocusable(true);
		wupincaozuowindow.setOutsideTouchable(true);

		ColorDrawable cd = MainActivity.toumingcolor; 
		wupincaozuowindow.setBackgroundDrawable(cd);
		wupincaozuowindow.setAnimationStyle(R.style.PopupAnimation);
		
		//仓库菜单-----------------------------------
		if(!functioneb[0]){
			shiyong.setVisibility(View.GONE);
		}
		if(!functioneb[1]){
			diuqi.setVisibility(View.GONE);
		}
		if(!functioneb[2]){
			hecheng.setVisibility(View.GONE);
		}
		if(!functioneb[3]){
			xiangqian.setVisibility(View.GONE);
		}
		if(!functioneb[4]){
			youji.setVisibility(View.GONE);
		}
		// Deposit and withdraw are offered only when functioneb is long enough and the flag is
		// set. Otherwise the button is hidden and keeps no new listener.
		if(functioneb.length>=6 && functioneb[5]){
			cunru.setVisibility(View.VISIBLE);
			cunru.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
					
					// These changes hold the myItem lock. Other code that edits the list from
					// another thread needs to lock the same object.
					synchronized(((MainActivity)MainActivity.mMainContext).myItem)
					{
						// Storage areas 1 to 5 are tried in order, and the first that takes the
						// item and lets it be deleted from the backpack (id 0) wins. Equipment
						// moves one piece at a time, and other items move as a whole stack.
						int f=0;
						for(f=0;f<5;f++){
							int anum=Integer.valueOf(rmitem.num);
							if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(group).compareTo(getString(R.string.item_equip))==0){
								anum=1;
							}
							if(((MainActivity)MainActivity.mMainContext).addToBeiBao(f+1,group,child,anum,rmitem)){
								if(((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(0, rmitem)){
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									refreshbeibaowupin(0, true, 13);
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									mAnimView.oktorefresh=true;
									wupincaozuowindow.dismiss();
									// The loop stops only when both the add and the delete
									// succeed. The toast then shows the area number as f+1.
									break;
								}
							}
						}
						// If f reaches 5, no area accepted the item, and the failure toast is
						// shown.
						if(f>=5)
						{						
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.newinfostips5);
						}else{							
							ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.newinfostips6)+(f+1));
						}	
						return;
					}
					
					
				}
			});
		}else{
			cunru.setVisibility(View.GONE);
		}
		if(functioneb.length>=7 && functioneb[6]){
			quhui.setVisibility(View.VISIBLE);
			quhui.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
					
					synchronized(((MainActivity)MainActivity.mMainContext).myItem)
					{
						int anum=Integer.valueOf(rmitem.num);
						if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(group).compareTo(getString(R.string.item_equip))==0){
							anum=1;
						}
						
						// Withdrawing adds the item to the backpack (id 0) first, then deletes it
						// from cangkuid. Either failure shows the same toast.
						if(((MainActivity)MainActivity.mMainContext).addToBeiBao(0,group,child,anum,rmitem)){
							if(((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(cangkuid, rmitem)){
								((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
								refreshbeibaowupin(cangkuid, true, 14);
								((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
								mAnimView.oktorefresh=true;
								wupincaozuowindow.dismiss();
								ToastUtils.show(SurfaceViewAcitvity.this, R.string.newinfostips7);
							}else{							
								ToastUtils.show(SurfaceViewAcitvity.this, R.string.newinfostips8);
							}
						}else{							
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.newinfostips8);
						}
						return;
					}
					
					
				}
			});
		}else{
			quhui.setVisibility(View.GONE);
		}
		
		if(functioneb.length>=8 && functioneb[7]){
			geiyu.setVisibility(View.VISIBLE);
			// Giving hands this item to the current NPC through the first matching exchange. It
			// needs a confirmation first.
			geiyu.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
					TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
					fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
					TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
					fubreqcontent.setText(getString(R.string.newconsistword65));
					final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
					GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
					okimg.setOnClickListener(new OnClickListener(){
						public void onClick(View arg0) {
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
								okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
							}
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
										okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
									}
									if(fbdialog!=null){
										fbdialog.dismiss();
									}
									
									final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									
									synchronized(((MainActivity)MainActivity.mMainContext).myItem)
									{
										try{
											// Giving works only while the view has exchanges
											// loaded. With exchanges null, the dialog just closes.
											NPCExchange exchanges=mAnimView.exchanges;
											if(exchanges!=null){
												int j=0;
												NPCExchange.Exchange aexchange=null;
												for(j=0;j<exchanges.mExchange.size();j++){
													aexchange=exchanges.mExchange.get(j);
													if(aexchange.target_npcName.compareTo(mAnimView.cur_npcname)==0 && ("p"+aexchange.source_itemid).compareTo(((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child])==0){
														if(Integer.valueOf(rmitem.num)>=aexchange.source_num){
															break;
														}
														
													}
												}
												boolean fanyinflag=false;
												boolean renwubeibaoful=false;
												
												// Only source_type 1 (an item trade) is handled. Any
												// other type, or no match, leaves fanyinflag false,
												// so the "nothing to exchange" toast is shown.
												if(j<exchanges.mExchange.size() && aexchange!=null){
													if(aexchange.source_type==1){
														//物品替换
														if(((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(rmitem.type,aexchange.source_num)){
															// The task item list holds at most 25 entries. For
															// example, with 20 held, a reward of 4 passes (20 <
															// 21) but a reward of 5 does not (20 < 20 fails). On
															// failure the source items are already deleted, and
															// only the full-bag toast is shown.
															if(aexchange.target_type==0){
																//consist
																//先判断任务物品栏是否放得下
																if((MainActivity.mTaskItems.size()<25-aexchange.target_num)){
																		for(int q=0;q<aexchange.target_num;q++){
																			// Task items are stored as one character each: the
																			// id plus 48. Id 3 becomes "3", and id 12 becomes
																			// "<".
																			MainActivity.mTaskItems.add(((char)(aexchange.target_taskitemid+48))+"");
																		}
																		fanyinflag=true;
																}else{
																	renwubeibaoful=true;
																}
															}else if(aexchange.target_type==1){
																//item
																if(((MainActivity)MainActivity.mMainContext).addToBeiBao(new String[]{aexchange.target_itemid},new int[]{aexchange.target_num})){
																	fanyinflag=true;
																}
															}
														}
													}
												}
												String wuphuodestr="";
												if(fanyinflag){
													if(aexchange.target_type==0){
														MainActivity.RefreshMyTaskItemandCompleteEvent();
														// The task item's name is looked up by adding
														// target_taskitemid to a fixed resource id. Those
														// string resources must stay consecutive and in the
														// same order as the task item ids.
														wuphuodestr=getString(2131493724+aexchange.target_taskitemid)+"x"+aexchange.target_num;
													}else if(aexchange.target_type==1){
														wuphuodestr=((MainActivity)MainActivity.mMainContext).getNameById("p"+aexchange.target_itemid)+"x"+aexchange.target_num;
													}
													 
												}
												if(fanyinflag){
													
													ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.newconsistword66)+((MainActivity)MainActivity.mMainContext).getNameById("p"+rmitem.type)+"x"+aexchange.source_num);
													final String diswupinstr=wuphuodestr;
													// The second toast waits 2.5 s so that the "given"
													// toast and the "received" toast don't replace each
													// other on screen.
													new Handler().postDelayed(new Runnable() {
														public void run() {
															ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.newconsistword67)+diswupinstr);
														}
													}, 2500);
													
												}
												// renwubeibaoful only separates a full task bag from
												// every other failure, including no matching
												// exchange and a failed delete or add.
												if(!fanyinflag){
													if(renwubeibaoful){
														ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.newconsistword68));
													}else{
														ToastUtils.show(SurfaceViewAcitvity.this, R.string.newconsistword64);
													}
												}else{
													refreshbeibaowupin(0, true, 15);
													((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
													((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
													((MainActivity)MainActivity.mMainContext).oktosubmitinfo=true;
													
													//对话框
													MTask atalk=new MTask();
													// The talk is built and then its words are replaced
													// with one line from the NPC. isoltalk -1 is passed
													// on to StartToShowTalk.
													atalk.CreateGeneralTalk(R.string.exchangetalk_000, aexchange.talkid);
													atalk.mPersonWords.clear();
													// The NPC's line is chosen the same way, by adding
													// talkid to a fixed resource id. Reordering those
													// strings changes which line each exchange shows.
													atalk.mPersonWords.add(new PersonWord(getPNbyName(mAnimView.cur_npcname),"L",mAnimView.cur_npcname+":\n"+getString(2131493347+aexchange.talkid)));
													atalk.isoltalk=-1;
													StartToShowTalk(0, atalk);
												}
											}
										}catch(NumberFormatException nfe){
											
										}
										
									}
									// The window closes on every path, including the
									// NumberFormatException path above, which is swallowed without
									// a message.
									wupincaozuowindow.dismiss();
								}
							}, 200);
						}								
					});
					GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
					cancelimg.setOnClickListener(new OnClickListener(){
						public void onClick(View arg0) {
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
								cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
							}
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if(fbdialog!=null){
										fbdialog.dismiss();
									}
									wupincaozuowindow.dismiss();
								}
							}, 300);
						}								
					});
				}
			});
		}else{
			geiyu.setVisibility(View.GONE);
		}
				
		// The popup opens centred in the window that contains aview. update() applies the settings
		// changed above to a popup that was already shown.
		wupincaozuowindow.showAtLocation(aview, Gravity.CENTER, 0, 0);
		wupincaozuowindow.update();
	}

	/**
	 * Repairs the durability of the weapon or armor shown by the given view, spending repair items
	 * from the bag.
	 */
	public void processnaijiuxiufu(EquipView aequipview)
	{
		 // number of repair items ('|') in the bag
		 int runwunum = ((MainActivity)MainActivity.mMainContext).getTotalNumOfAtypeInBeiBao("|");
		 // With no repair items in the bag, the method returns without any message.
		 if(runwunum>0)
		 {
			// This is a reference comparison against the two equip views. A view that matches
			// neither, or an empty slot ("0"), does nothing.
			if(aequipview == mEquipWuqi && ((MainActivity)MainActivity.mMainContext).mem_wuqi.compareTo("0")!=0)
			{
				 // Durability is kept as one character, and subtracting 48 (the code of '0') turns
				 // a digit character into its integer value.
				 int mwuqinaijiu = (int)((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-48;	
				 // This is the missing durability: maximum for the item id minus the current
				 // value. Zero or less means the item is already full.
				 int naijiudec = ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi)-mwuqinaijiu;
				 if(naijiudec<=0)
				 {
					 ToastUtils.show(getBaseContext(),R.string.naijiutips1);
					 return;
				 }
				 int curwuqilevel = (int)((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
				 // Integer division makes the cost grow with the square of the level. Level 5
				 // costs 25/12+1 = 3 items, and level 0 costs 1.
				 int neednum = curwuqilevel*curwuqilevel/12+1;
				 if(runwunum<neednum)
				 {
					 ToastUtils.show(getBaseContext(),getString(R.string.naijiutips2)+neednum+" "+getString(R.string.item_runwujinglu));
					 return;
				 }
				 // The items are removed before durability changes. If removal fails, nothing is
				 // updated and no message is shown.
				 boolean resulto = ((MainActivity)MainActivity.mMainContext).deleteFromBeiBao("|",neednum);
				 if(resulto)
				 {
					 // Restores a random whole amount from 1 to naijiudec-1 (exactly 1 when
					 // naijiudec is 1), so the value never exceeds the maximum. With naijiudec 4
					 // it adds 1, 2 or 3. The result is written back as a single character,
					 // current value plus 48.
					 mwuqinaijiu = mwuqinaijiu + (int)(1+(naijiudec-1)*Math.random());				 
					 ((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu = new StringBuilder().append((char)(mwuqinaijiu+48)).toString();
					 ((MainActivity)MainActivity.mMainContext).judgeDayTasks(52,-1);
					 ((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
					 refreshBeibaoview();
		    	     ((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();	    
		    	     ((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
		    	     MainActivity.oktosubmitinfo = true;
					 // Set after a repair so the shared attribute state is marked as changed.
					 memshuxingchange =1;
		        	 ToastUtils.show(getBaseContext(),getString(R.string.naijiutips3)+mwuqinaijiu);
					 return;
				 }
			}
			else if(mEquipHujia == aequipview && ((MainActivity)MainActivity.mMainContext).mem_hujia.compareTo("0")!=0)
			{
				 int mhujianaijiu = (int)((MainActivity)MainActivity.mMainContext).mem_hujianaijiu.charAt(0)-48;	
				 int naijiudec = ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia)-mhujianaijiu;
				 if(naijiudec<=0)
				 {
					 ToastUtils.show(getBaseContext(),R.string.naijiutips1);
					 return;
				 }
				 int curwuqilevel = (int)((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48;
				 
				 // Armor uses /8, so it costs more than a weapon of the same level. Level 5 costs
				 // 25/8+1 = 4 items.
				 int neednum = curwuqilevel*curwuqilevel/8+1;
				 if(runwunum<neednum)
				 {
					 ToastUtils.show(getBaseContext(),getString(R.string.naijiutips2)+neednum+" "+getString(R.string.item_runwujinglu));
					 return;
				 }
				 boolean resulto = ((MainActivity)MainActivity.mMainContext).deleteFromBeiBao("|",neednum);
				 if(resulto)
				 {
					 mhujianaijiu = mhujianaijiu + (int)(1+(naijiudec-1)*Math.random());				 
					 ((MainActivity)MainActivity.mMainContext).mem_hujianaijiu = new StringBuilder().append((char)(mhujianaijiu+48)).toString();
					 ((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
					 refreshBeibaoview();
		    	     ((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();	    
		    	     ((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
		    	     MainActivity.oktosubmitinfo = true;
					 memshuxingchange =1;
		        	 ToastUtils.show(getBaseContext(),getString(R.string.naijiutips3)+mhujianaijiu);
					 return;
				 }				
			}
		 }
	}
	private void DisHuJiaTeXiao()
	{
		// With no armor equipped, the view is still sized to the main layout, but no image is
		// started.
		if(((MainActivity)MainActivity.mMainContext).mem_hujia.compareTo("0")==0)
	    {
			LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams)mEquipHujia.getLayoutParams();
			alay.width = ((MainActivity)MainActivity.mMainContext).amainlaywidth;          
			alay.height = ((MainActivity)MainActivity.mMainContext).amainlayheight;
			mEquipHujia.setLayoutParams(alay);	
	    }
		else
		{
			String pinzhistr = "N/A";
			int[] wuqigc = MainActivity.getGroupChildById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
			// A -1 in either index means the id was not found, so the quality stays "N/A" and the
			// text is drawn grey.
			if(wuqigc[0]!=-1&&wuqigc[1]!=-1)
			{
				pinzhistr = ((MainActivity)MainActivity.mMainContext).OnLineBookWriter[wuqigc[0]][wuqigc[1]];
			}
			int color = 0xff999999;
			if(pinzhistr.compareTo(getString(R.string.item_pinzhiwanmei))==0)
				color = 0xffcc27bb;
			else if(pinzhistr.compareTo(getString(R.string.item_pinzhizhuoyue))==0)
				color = 0xff5884ff;
			else if(pinzhistr.compareTo(getString(R.string.item_pinzhijiechu))==0)
				color = 0xff65ff58;
			else if(pinzhistr.compareTo(getString(R.string.item_pinzhiyouxiu))==0)
				color = 0xffffffff;
			TextView member_wuqiname = (TextView)caozuoDialog.findViewById(R.id.member_zhuangjianame);
			member_wuqiname.setTextColor(color);
			TextView member_wuqishuxing = (TextView)caozuoDialog.findViewById(R.id.member_zhuangjiashuxing);
			member_wuqishuxing.setTextColor(color);
			
			Bitmap bmtp = ((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia),100);
			if(bmtp==null) bmtp = MainActivity.returnBitMap(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia),100); // item pictures of the program's own (not in the download cache)
			// Cuts the last four characters (the file extension) and appends "_texiao.png". For
			// example, "a/b.png" becomes "a/b_texiao.png". The path must be at least four
			// characters long.
			String texiaopath = ((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia).substring(0,((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia).length()-4)+"_texiao.png";
			Bitmap bmtpTexiao = ((MainActivity)MainActivity.mMainContext).bitmapService.find(texiaopath,100);
			// When the effect bitmap is not found, the previous equipBitmapTexiao[1] stays in
			// place.
			if(bmtpTexiao==null)
			{
				((MainActivity)MainActivity.mMainContext).getBitmapbyCS(texiaopath, 67);
			}
			else
			{
				// Recycles the old armor effect bitmap before storing the new one in index 1.
				if(((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1]!=null)
				{
					((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1].recycle();
					((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1] = null;
				}
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1] = bmtpTexiao;
			}
			
			if(bmtp!=null)
			{
				LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams)mEquipHujia.getLayoutParams();
				alay.width = ((MainActivity)MainActivity.mMainContext).amainlaywidth;          
				alay.height = ((MainActivity)MainActivity.mMainContext).amainlayheight;
				mEquipHujia.setLayoutParams(alay);
				// Scales the armor image to one third of the layout width. A layout 1080 wide and
				// a bitmap 360 wide give 1.0.
				mEquipHujia.scalerate = (float)((MainActivity)MainActivity.mMainContext).amainlaywidth/3.0f/bmtp.getWidth();
				
				// The anchor sits at one sixth of the width plus 60dp across, and 60% of the
				// height down.
				int startx = ((MainActivity)MainActivity.mMainContext).amainlaywidth/6+MainActivity.dip2px(this, 60.0f);
				int starty = (int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.6f);
				// The effect point stays at (0,0) when there is no effect bitmap.
				Point texiaoPoint = new Point(0,0);
				if(((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1]!=null)
				{
					texiaoPoint = new Point(startx,starty);
				}
				mEquipHujia.startRefresh(bmtp, new Point(startx,starty),((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1],texiaoPoint, ((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48);
				// The new bitmap goes to the view first, and only then is the previous one
				// recycled and replaced.
				if(((MainActivity)MainActivity.mMainContext).equipBitmap[1]!=null)
				{
					((MainActivity)MainActivity.mMainContext).equipBitmap[1].recycle();
					((MainActivity)MainActivity.mMainContext).equipBitmap[1] = null;
				}
				((MainActivity)MainActivity.mMainContext).equipBitmap[1] = bmtp;
			}				
		}
	}
	private void DisTSXiangQian()
	{
		TextView zhuangjiateshuxiaoguo = (TextView)caozuoDialog.findViewById(R.id.zhuangjiateshuxiaoguo);
		TextView wuqiteshuxiaoguo = (TextView)caozuoDialog.findViewById(R.id.wuqiteshuxiaoguo);
		String[] slotstr = new String[]{((MainActivity)MainActivity.mMainContext).mem_wuqislot1,((MainActivity)MainActivity.mMainContext).mem_wuqislot2,((MainActivity)MainActivity.mMainContext).mem_wuqislot3,((MainActivity)MainActivity.mMainContext).mem_hujiaslot1,((MainActivity)MainActivity.mMainContext).mem_hujiaslot2,((MainActivity)MainActivity.mMainContext).mem_hujiaslot3};
		boolean huinengliangamount = false;		
		boolean huijingyanamount = false;		
		// Slots 0-2 belong to the weapon and 3-5 to the armor. g/o/w set one flag and h/p/x set
		// the other.
		for(int i=0;i<6;i++)
		{
			if(slotstr[i].compareTo("g")==0)
			{
				huinengliangamount = true;
			}
			else if(slotstr[i].compareTo("o")==0)
			{
				huinengliangamount = true;
			}
			else if(slotstr[i].compareTo("w")==0)
			{
				huinengliangamount = true;
			}
			else if(slotstr[i].compareTo("h")==0)
			{
				huijingyanamount = true;
			}
			else if(slotstr[i].compareTo("p")==0)
			{
				huijingyanamount = true;
			}
			else if(slotstr[i].compareTo("x")==0)
			{
				huijingyanamount = true;
			}
		}
		String txtstr = "";
		if(huijingyanamount)
		{
			zhuangjiateshuxiaoguo.setVisibility(View.VISIBLE);
			wuqiteshuxiaoguo.setVisibility(View.VISIBLE);
			txtstr = getString(R.string.othertips11);
		}
		else
		{
			zhuangjiateshuxiaoguo.setVisibility(View.GONE);
	    	wuqiteshuxiaoguo.setVisibility(View.GONE);
		}
		
		if(huinengliangamount)
		{
			zhuangjiateshuxiaoguo.setVisibility(View.VISIBLE);
			wuqiteshuxiaoguo.setVisibility(View.VISIBLE);
			// When both flags are set, the text is othertips11 followed by othertips12.
			txtstr = txtstr +getString(R.string.othertips12);
		}
		else if(!huijingyanamount)
		{
			zhuangjiateshuxiaoguo.setVisibility(View.GONE);
	    	wuqiteshuxiaoguo.setVisibility(View.GONE);
		}
		zhuangjiateshuxiaoguo.setText(txtstr);
		wuqiteshuxiaoguo.setText(txtstr);
	}
	private void DisPlayWuQi()
	{
		if(((MainActivity)MainActivity.mMainContext).mem_wuqi.compareTo("0")==0)
	    {
			final TextView wuqiname = (TextView)caozuoDialog.findViewById(R.id.member_wuqiname);
	    	wuqiname.setText("\u65e0");
	    }
	    else
	    {
	    	String WuqiName = MainActivity.getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
	    	final TextView wuqiname = (TextView)caozuoDialog.findViewById(R.id.member_wuqiname);
	    	wuqiname.setText(WuqiName+" +"+((int)((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48));
	    	
	    	TextView wuqishuxing = (TextView)caozuoDialog.findViewById(R.id.member_wuqishuxing);
	    	int[] wuqibaseshuxing = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
	    	if(wuqibaseshuxing!=null)
	    	{
	    		String[] baoshiplus = new String[]{"","","","","",""};
	    		String[] result = ((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_wuqislot1);
	    		int index;
	    		// A result of "99" means the gem gives no bonus. Indices 0-5 select an attribute
	    		// row, so a later slot with the same index overwrites an earlier one, and indices
	    		// of 6 or more are dropped.
	    		if(result[0].compareTo("99")!=0)
	    		{
	    			index = Integer.valueOf(result[0]);
	    			if(index<baoshiplus.length)
	    			{
	    				baoshiplus[index] = result[1];
	    			}
	    		}
	    		result = ((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_wuqislot2);
	    		if(result[0].compareTo("99")!=0)
	    		{
	    			index = Integer.valueOf(result[0]);
	    			if(index<baoshiplus.length)
	    			{
	    				baoshiplus[index] = result[1];
	    			}
	    		}
	    		result = ((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_wuqislot3);
	    		if(result[0].compareTo("99")!=0)
	    		{
	    			index = Integer.valueOf(result[0]);
	    			if(index<baoshiplus.length)
	    			{
	    				baoshiplus[index] = result[1];
	    			}
	    		}
	    		int curnaijiu = (int)((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-48;
	    		int naijiu = ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
	    		// Only the first attribute is scaled by the level effect, taken as a percentage
	    		// and truncated. An effect of 120 on a base of 50 shows 60.
	    		String shuxingstr = getString(R.string.equipshuxing7)+":"+curnaijiu+"/"+naijiu+"\n"
					+getString(R.string.equipshuxing1)+((int)(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)/100.0f*(float)wuqibaseshuxing[0]))+baoshiplus[0]+"\n"
					+getString(R.string.equipshuxing2)+wuqibaseshuxing[1]+baoshiplus[1]+"\n"
					+getString(R.string.equipshuxing3)+wuqibaseshuxing[2]+baoshiplus[2]+"\n"
					+getString(R.string.equipshuxing4)+wuqibaseshuxing[3]+baoshiplus[3]+"\n"
					+getString(R.string.equipshuxing5)+wuqibaseshuxing[4]+baoshiplus[4]+"\n"
					+getString(R.string.equipshuxing6)+wuqibaseshuxing[5]+baoshiplus[5];
	    		// highlight low durability in red
	    		if(curnaijiu<naijiu*0.2f)
	    		{
	    			SpannableStringBuilder builder = new SpannableStringBuilder(shuxingstr);
					ForegroundColorSpan aSpan = new ForegroundColorSpan(Color.RED); 
					// The span covers only the current value in "cur/max". Its first occurrence is
					// the durability line, because that line comes first.
					int startindex = shuxingstr.indexOf(curnaijiu+"/"+naijiu);
					int endindex = startindex + (curnaijiu+"").length();
					builder.setSpan(aSpan, startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    			wuqishuxing.setText(builder);
	    		}
	    		else wuqishuxing.setText(shuxingstr);
	    	}	
	    	
	    	// A slot with no bitmap is set INVISIBLE, which keeps its space in the layout.
	    	// slotbitmap[0..2] hold the bitmaps shown, and each old one is recycled when replaced.
	    	ImageView member_wuqislot1 = (ImageView)caozuoDialog.findViewById(R.id.member_wuqislot1);
	    	Bitmap bm = ((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot1),80);
	    	if(bm!=null)
	    	{
	    		member_wuqislot1.setVisibility(View.VISIBLE);
	    		member_wuqislot1.setImageBitmap(bm);
	    		if(((MainActivity)MainActivity.mMainContext).slotbitmap[0]!=null)
	    		{
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[0].recycle();
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[0] = null;
	    		}
	    		((MainActivity)MainActivity.mMainContext).slotbitmap[0] = bm;
	    	}
	    	else
	    		member_wuqislot1.setVisibility(View.INVISIBLE);
	    	// The same variable is reused for the second and third slot views.
	    	member_wuqislot1 = (ImageView)caozuoDialog.findViewById(R.id.member_wuqislot2);	    	
	    	bm = ((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot2),80);
	    	if(bm!=null)
	    	{
	    		member_wuqislot1.setVisibility(View.VISIBLE);
	    		member_wuqislot1.setImageBitmap(bm);
	    		if(((MainActivity)MainActivity.mMainContext).slotbitmap[1]!=null)
	    		{
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[1].recycle();
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[1] = null;
	    		}
	    		((MainActivity)MainActivity.mMainContext).slotbitmap[1] = bm;
	    	}
	    	else
	    		member_wuqislot1.setVisibility(View.INVISIBLE);
	    	member_wuqislot1 = (ImageView)caozuoDialog.findViewById(R.id.member_wuqislot3);	    	
	    	bm = ((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot3),80);
	    	if(bm!=null)
	    	{
	    		member_wuqislot1.setVisibility(View.VISIBLE);
	    		member_wuqislot1.setImageBitmap(bm);
	    		if(((MainActivity)MainActivity.mMainContext).slotbitmap[2]!=null)
	    		{
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[2].recycle();
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[2] = null;
	    		}
	    		((MainActivity)MainActivity.mMainContext).slotbitmap[2] = bm;
	    	}
	    	else
	    		member_wuqislot1.setVisibility(View.INVISIBLE);
	    }  			
	}

	private void DisWuqiTeXiao() {
		// 绘制武器特效，中间绘制武器，外层特效
		if (((MainActivity)MainActivity.mMainContext).mem_wuqi.compareTo("0")==0){
			// A value of "0" means no weapon is equipped. The view is only stretched to the full
			// layout size, and no refresh is started.
			LinearLayout.LayoutParams alay=(LinearLayout.LayoutParams)mEquipWuqi.getLayoutParams();
			alay.width=((MainActivity)MainActivity.mMainContext).amainlaywidth;
			alay.height=((MainActivity)MainActivity.mMainContext).amainlayheight;
			mEquipWuqi.setLayoutParams(alay);
		} else {		
			String pinzhistr="N/A";
			// Either index is -1 when the id is not found. The quality text then stays "N/A" and
			// the colour falls through to the grey default below.
			int[] wuqigc=MainActivity.getGroupChildById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
			if (wuqigc[0]!=-1 && wuqigc[1]!=-1)
				pinzhistr=((MainActivity)MainActivity.mMainContext).OnLineBookWriter[wuqigc[0]][wuqigc[1]];
			int color=0xff999999;
			if (pinzhistr.compareTo(getString(R.string.item_pinzhiwanmei))==0)
				color=0xffcc27bb;
			else
			if (pinzhistr.compareTo(getString(R.string.item_pinzhizhuoyue))==0)
				color=0xff5884ff;
			else
			if (pinzhistr.compareTo(getString(R.string.item_pinzhijiechu))==0)
				color=0xff65ff58;
			else
			if (pinzhistr.compareTo(getString(R.string.item_pinzhiyouxiu))==0)
				color=0xffffffff;
			
			TextView member_wuqiname=(TextView)caozuoDialog.findViewById(R.id.member_wuqiname);
			member_wuqiname.setTextColor(color);
			
			TextView member_wuqishuxing=(TextView)caozuoDialog.findViewById(R.id.member_wuqishuxing);
			member_wuqishuxing.setTextColor(color);			
			Bitmap bmtp=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi), 120);
			if(bmtp==null) bmtp=MainActivity.returnBitMap(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi), 120); // item pictures of the program's own (not in the download cache)
			// The effect image sits next to the weapon image. The last four characters, the
			// extension, are cut and "_texiao.png" is appended, so "w/p12.png" becomes
			// "w/p12_texiao.png".
			String texiaopath=((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi).substring(0,
					((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi).length()-4)+"_texiao.png";
			Bitmap bmtpTexiao=((MainActivity)MainActivity.mMainContext).bitmapService.find(texiaopath, 160);
			// When the effect is not cached, a load is requested and equipBitmapTexiao[0] keeps
			// whatever it held before.
			if (bmtpTexiao==null){
				((MainActivity)MainActivity.mMainContext).getBitmapbyCS(texiaopath, 66);
			} else {
				// The old effect bitmap is recycled before its slot is overwritten, so its pixel
				// memory is freed at once and not left to the collector.
				if (((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]!=null){
					((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0].recycle();
					((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]=null;
				}
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]=bmtpTexiao;
			}
			if (bmtp!=null){
				LinearLayout layout=(LinearLayout)caozuoDialog.findViewById(R.id.wuqishuxingtxtlayout);
				LinearLayout layout1=(LinearLayout)caozuoDialog.findViewById(R.id.wuqixiangqianlayout);
				int centerX=((MainActivity)MainActivity.mMainContext).amainlaywidth/2;
				LinearLayout.LayoutParams alay=(LinearLayout.LayoutParams)mEquipWuqi.getLayoutParams();
				alay.width=((MainActivity)MainActivity.mMainContext).amainlaywidth;
				alay.height=((MainActivity)MainActivity.mMainContext).amainlayheight;
				mEquipWuqi.setLayoutParams(alay);
				// The weapon is scaled to two thirds of the layout height. With a height of 900
				// and a bitmap 300 tall, the rate is 900*2/3/300 = 2.0.
				mEquipWuqi.scalerate=((MainActivity)MainActivity.mMainContext).amainlayheight*2.0f/3.0f/bmtp.getHeight();
				
				Point texiaoPoint=new Point(0,0);
				// The effect point stays (0,0) when there is no effect bitmap.
				if (((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]!=null) {
					texiaoPoint=new Point(centerX,((MainActivity)MainActivity.mMainContext).amainlayheight/2);
				} 
				// Only the first character of the level string is read, so levels are single
				// digits from 0 to 9.
				mEquipWuqi.startRefresh(bmtp, new Point(centerX,((MainActivity)MainActivity.mMainContext).amainlayheight/2), ((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0], texiaoPoint, ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-'0');
				// The previous weapon bitmap is recycled only after the new one has been handed to
				// the view.
				if (((MainActivity)MainActivity.mMainContext).equipBitmap[0]!=null){
					((MainActivity)MainActivity.mMainContext).equipBitmap[0].recycle();
					((MainActivity)MainActivity.mMainContext).equipBitmap[0]=null;
				}
				((MainActivity)MainActivity.mMainContext).equipBitmap[0]=bmtp;
			}
		} 
	}
	private void DisPlayMEMSH(){
		TextView member_gongji=(TextView)caozuoDialog.findViewById(R.id.gongjishuxingvalue);
		// Every '+' in the shared stat label is turned into ':' so it reads as a label here.
		member_gongji.setText(getString(R.string.equipshuxing1).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_atk);
		TextView member_gongji1=(TextView)caozuoDialog.findViewById(R.id.fangyushuxingvalue);
		member_gongji1.setText(getString(R.string.equipshuxing2).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_def);
		TextView member_gongji2=(TextView)caozuoDialog.findViewById(R.id.shengmingshuxingvalue);
		member_gongji2.setText(getString(R.string.equipshuxing3).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_hp);
		TextView member_gongji3=(TextView)caozuoDialog.findViewById(R.id.shanbishuxingvalue);
		member_gongji3.setText(getString(R.string.equipshuxing4).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_sb);
		TextView member_gongji4=(TextView)caozuoDialog.findViewById(R.id.mingzhongshuxingvalue);
		member_gongji4.setText(getString(R.string.equipshuxing5).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_mz);
		TextView member_gongji5=(TextView)caozuoDialog.findViewById(R.id.baojishuxingvalue);
		member_gongji5.setText(getString(R.string.equipshuxing6).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_bj);
	}
	private void DisPlayHuJia(){
		// A value of "0" means no armour. Only the name is reset to "-" and the stats and socket
		// icons are left as they were.
		if (((MainActivity)MainActivity.mMainContext).mem_hujia.compareTo("0")==0){
			TextView wuqiname=(TextView)caozuoDialog.findViewById(R.id.member_zhuangjianame);
			wuqiname.setText("-");
		} else {
			String WuqiName=MainActivity.getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
			TextView wuqiname=(TextView)caozuoDialog.findViewById(R.id.member_zhuangjianame);
			wuqiname.setText(WuqiName+" +"+(((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-'0'));
			TextView wuqishuxing=(TextView)caozuoDialog.findViewById(R.id.member_zhuangjiashuxing);
			int[] wuqibaseshuxing=((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
			if (wuqibaseshuxing!=null){
				// There are six bonus slots, one per stat in the order of equipshuxing1 to 6. A
				// bonus is appended as text after the base value of its stat.
				String[] baoshiplus={"","","","","",""};
				String result[]=((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1);//0-物理攻击加value
				// "99" marks an empty socket. An index of 6 or more is ignored. A later socket
				// overwrites an earlier one that has the same index. A non-numeric code throws
				// NumberFormatException.
				if (result[0].compareTo("99")!=0){
					int index=Integer.valueOf(result[0]);
					if (index<baoshiplus.length)
						baoshiplus[index]=result[1];
				}
				result=((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2);//0-物理攻击加value
				if (result[0].compareTo("99")!=0){
					int index=Integer.valueOf(result[0]);
					if (index<baoshiplus.length)
						baoshiplus[index]=result[1];
				}
				result=((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3);//0-物理攻击加value
				if (result[0].compareTo("99")!=0){
					int index=Integer.valueOf(result[0]);
					if (index<baoshiplus.length)
						baoshiplus[index]=result[1];
				}
				// Current durability is one digit, taken from the first character.
				int curnaijiu=((MainActivity)MainActivity.mMainContext).mem_hujianaijiu.charAt(0)-'0';
				int naijiu=((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
				// Only defence is scaled by the level effect, read as a percentage. An effect of
				// 120 on a base of 50 shows 60. The other stats are shown unscaled.
				String shuxingstr=getString(R.string.equipshuxing7)+":"+curnaijiu+"/"+naijiu+"\n"+getString(R.string.equipshuxing2)+(int)(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-'0')/100.0f*wuqibaseshuxing[1])+baoshiplus[1]+"\n"
				+getString(R.string.equipshuxing1)+wuqibaseshuxing[0]+baoshiplus[0]+"\n"+
				getString(R.string.equipshuxing3)+wuqibaseshuxing[2]+baoshiplus[2]+"\n"+
				getString(R.string.equipshuxing4)+wuqibaseshuxing[3]+baoshiplus[3]+"\n"+
				getString(R.string.equipshuxing5)+wuqibaseshuxing[4]+baoshiplus[4]+"\n"+
				getString(R.string.equipshuxing6)+wuqibaseshuxing[5]+baoshiplus[5];
				
				// Below 20% of full durability the current value turns red. With a maximum of 10,
				// values under 2.0 qualify. indexOf finds the durability line because it comes
				// first, and the span covers only the digits of the current value.
				if (curnaijiu<naijiu*0.2f){
					SpannableStringBuilder builder = new SpannableStringBuilder(shuxingstr);
					ForegroundColorSpan aSpan=new ForegroundColorSpan(Color.RED);
					int startindex=shuxingstr.indexOf(curnaijiu+"/"+naijiu);
					int endindex=startindex+(curnaijiu+"").length();
					builder.setSpan(aSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					wuqishuxing.setText(builder);
				} else {
					wuqishuxing.setText(shuxingstr);
				}
			}
			ImageView member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot1);
			Bitmap bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot1), 80);
			if (bm!=null) {
				// A missing socket bitmap hides the icon with INVISIBLE, so its space in the
				// layout is kept.
				member_wuqislot1.setVisibility(View.VISIBLE);
				member_wuqislot1.setImageBitmap(bm);
				if (((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]!=null){
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0].recycle();
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]=null;
				}
				((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]=bm;
			}  else 
				member_wuqislot1.setVisibility(View.INVISIBLE);
			member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot2);
			bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot2), 80);
			if (bm!=null) {
				member_wuqislot1.setVisibility(View.VISIBLE);
				member_wuqislot1.setImageBitmap(bm);
				if (((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]!=null){
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1].recycle();
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]=null;
				}
				((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]=bm;
			} else 
				member_wuqislot1.setVisibility(View.INVISIBLE);
			member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot3);
			bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot3), 80);
			if (bm!=null) {
				member_wuqislot1.setVisibility(View.VISIBLE);
				member_wuqislot1.setImageBitmap(bm);
				if (((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]!=null){
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2].recycle();
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]=null;
				}
				((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]=bm;
			} else 
				member_wuqislot1.setVisibility(View.INVISIBLE);
		}
	}
	// Tasks 8, 9, 10, 12 and 19 are not shown at once
	public boolean isNotshowtaskindowatonce(MTask mtask) {
		// This returns true for every task id except 8, 9, 10, 12 and 19.
		boolean result=false;
		if ( mtask.taskid!=8
		    && mtask.taskid!=9
		    && mtask.taskid!=10
		    && mtask.taskid!=12
		    && mtask.taskid!=19)
			result=true;
		
		return result;
	}

	/**
	 * Shows the member attribute panel. It sizes the views from the main layout width, wires the
	 * four side tabs, restores the remembered tab, and refreshes the equipment and attribute
	 * displays.
	 */
	private void showmemsxtrue(){
		RelativeLayout memsx=(RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
		RelativeLayout npcRat=(RelativeLayout)caozuoDialog.findViewById(R.id.npccaozuo);
		RelativeLayout zuocetubiao=(RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao);
		LinearLayout uibacklin=(LinearLayout)caozuoDialog.findViewById(R.id.uibacklin);
		LinearLayout npcxuanzelin=(LinearLayout)caozuoDialog.findViewById(R.id.npcxuanzelin);
		LinearLayout caozuonamelin=(LinearLayout)caozuoDialog.findViewById(R.id.caozuonamelin);
		
		// Decoded once and kept in the field, so reopening the panel reuses the bitmap.
		if (generalUIback==null){
			generalUIback=mAnimView.getImageFromAssertJustBySample(this, "/assets/generaluiback.png", 1);
		}
		GMImageView membackuimg=(GMImageView)caozuoDialog.findViewById(R.id.memsxbackimg);
		membackuimg.setImageBitmap(generalUIback);
		LinearLayout.LayoutParams linearlay=(LinearLayout.LayoutParams)membackuimg.getLayoutParams(); 
        // Width scales with amainlaywidth, and height keeps a ratio of 1.6396. With amainlaywidth
        // 1000, the size is 1348 by 822.
        linearlay.width=(int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*1.34853f);
        linearlay.height=(int) (linearlay.width/1.6396f); 
        membackuimg.setLayoutParams(linearlay);
        
        HeroView memshuxingrenwuimg=(HeroView)caozuoDialog.findViewById(R.id.memshuxingrenwuimg);
        LinearLayout.LayoutParams linearlay1=(LinearLayout.LayoutParams)memshuxingrenwuimg.getLayoutParams(); 
        // With amainlaywidth 1000, the hero view is 310 by 341 (height = 1.1 times width).
        linearlay1.width=(int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*0.31f);
        linearlay1.height=(int) (linearlay1.width*1.1f); 
        // The same size is also copied into the HeroView's own fields.
        memshuxingrenwuimg.width=linearlay1.width;
        memshuxingrenwuimg.height=linearlay1.height;
        memshuxingrenwuimg.heroanim=mAnimView.allHeros.get(0);
        memshuxingrenwuimg.setLayoutParams(linearlay1);
        
        GMImageView zuocetubiaoimg=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiaoimg);
        LinearLayout.LayoutParams zuocelinearlay=(LinearLayout.LayoutParams)zuocetubiaoimg.getLayoutParams(); 
        zuocelinearlay.width=(int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*0.1548f);
        zuocelinearlay.height=(int) (((MainActivity)MainActivity.mMainContext).amainlayheight*0.85f); 
        // Equals screenHeight/2 - amainlaywidth*0.14988. With screenHeight 1080 and amainlaywidth
        // 1000: 540 + 35.6 - 169.35 - 16.13 = 390.12, truncated to 390.
        zuocelinearlay.topMargin=(int)(screenHeight*0.5f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0356f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.16935f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01613f);
        // Equals screenWidth/2 - amainlaywidth*0.78205. With screenWidth 1920 and amainlaywidth
        // 1000: 960 - 56.25 - 725.8 = 177.95.
        float leftBase=screenWidth*0.5f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.7258f;
        // With the numbers above, leftMargin = 19.35 + 177.95 = 197.3, truncated to 197.
        zuocelinearlay.leftMargin =(int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01935f+ leftBase);
        zuocetubiaoimg.setLayoutParams(zuocelinearlay);
        // Also decoded only on the first call.
        if (zuocetubiaoimgBitmap==null){
        	zuocetubiaoimgBitmap=mAnimView.getImageFromAssertJustBySample(this, "/assets/npc/zuoceimg.png", 2);
        }        
        zuocetubiaoimg.setImageBitmap(zuocetubiaoimgBitmap);
        
        final GMImageView zuocetubiao01=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao01);
        final GMImageView zuocetubiao02=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao02);
        final GMImageView zuocetubiao03=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao03);
        final GMImageView zuocetubiao04=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao04);
        final FrameLayout findlayout1=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel1);
        final FrameLayout findlayout2=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel2);
        final FrameLayout findlayout3=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel3);
        final FrameLayout findlayout4=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel4);
        final TextView caozuoname=(TextView)caozuoDialog.findViewById(R.id.outcaozuoname);
        // The tab to panel mapping is 01 to panel 2, 02 to panel 3, 03 to panel 0 and 04 to panel
        // 1. The bright icon and the visible frame must both match curpanelindex.
        zuocetubiao01.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {
        	curpanelindex=2;
        	zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
        	findlayout1.setVisibility(View.INVISIBLE);
        	findlayout2.setVisibility(View.INVISIBLE);
        	findlayout3.setVisibility(View.VISIBLE);
        	findlayout4.setVisibility(View.INVISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
        	TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
        	tfwqview.setVisibility(View.GONE);
        }});
        zuocetubiao02.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {
        	curpanelindex=3;
        	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
        	findlayout1.setVisibility(View.INVISIBLE);
        	findlayout2.setVisibility(View.INVISIBLE);
        	findlayout3.setVisibility(View.INVISIBLE);
        	findlayout4.setVisibility(View.VISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemiantianfuwuqi));
			TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.setVisibility(View.VISIBLE);
			// show the 'b' guide once, pointing at the talent weapon view
			if (caozuoDialog.isShowing()&&tfwqview.status==0&&MainActivity.cur_Head.indexOf('b')==-1){
				if (!MainActivity.isonMainActivity){
					// The view's screen position and size are read 500 ms later, not during the
					// click.
					new Handler().postDelayed(new Runnable(){public void run() {
						TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
						int[] position=new int[2]; 
						tfwqview.getLocationOnScreen(position);
						int totalWidth=AnimView.mScreenWidth;
						int totalHight=AnimView.mScreenHeight;
						// A dirtyrectleft of -1 means there is no area to point at, so no guide is
						// shown.
						if (tfwqview.dirtyrectleft!=-1){
							RectF rectf=new RectF(position[0],position[1],position[0]+tfwqview.dirtyrectleft,position[1]+tfwqview.getHeight());
							// The arrow point is a fraction of the screen. With position x 100,
							// dirtyrectleft 300 and a 1920 px screen, jtx = 400/1920 ≈ 0.208.
							float jtx=(position[0]+tfwqview.dirtyrectleft)/(float)totalWidth;
							float jty=(position[1]+tfwqview.getHeight())/(float)totalHight;
							ShowyindaoMLF('b',jtx,jty,rectf);
						}
					}}, 500);
				}
			}
        }});
        zuocetubiao03.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {
        	curpanelindex=0;
        	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
        	findlayout1.setVisibility(View.VISIBLE);
        	findlayout2.setVisibility(View.INVISIBLE);
        	findlayout3.setVisibility(View.INVISIBLE);
        	findlayout4.setVisibility(View.INVISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemianwuqi));
        	TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
        	tfwqview.setVisibility(View.GONE);
        	
        	// show the 'c' guide once, pointing at the weapon slot
        	if (mEquipWuqi!=null&&MainActivity.cur_Head.indexOf('c')==-1){
        		if (!MainActivity.isonMainActivity){
        			new Handler().postDelayed(new Runnable(){public void run() {
        				// Both conditions are checked again after 800 ms, because the user may
        				// have left or switched tabs in the meantime. The guide is drawn only if
        				// panel 0 is still selected.
        				if (!MainActivity.isonMainActivity){
        					if (curpanelindex==0){
        						int[] position=new int[2]; 
        						mEquipWuqi.getLocationOnScreen(position);
        						int totalWidth=AnimView.mScreenWidth;
        						int totalHight=AnimView.mScreenHeight;
        						RectF rectf=new RectF(position[0],position[1],position[0]+mEquipWuqi.getWidth(),position[1]+mEquipWuqi.getHeight());
        						// The arrow points at three quarters of the slot's width, on its
        						// bottom edge.
        						float jtx=(position[0]+mEquipWuqi.getWidth()*0.75f)/(float)totalWidth;
        						float jty=(position[1]+mEquipWuqi.getHeight())/(float)totalHight;
        						ShowyindaoMLF('c', jtx, jty, rectf);
        					}
        				}
        			}}, 800);
        		}
        	}
		}});
        zuocetubiao04.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {
        	curpanelindex=1;
        	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[1]);
        	findlayout1.setVisibility(View.INVISIBLE);
        	findlayout2.setVisibility(View.VISIBLE);
        	findlayout3.setVisibility(View.INVISIBLE);
        	findlayout4.setVisibility(View.INVISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemianfangju));
        	TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
        	tfwqview.setVisibility(View.GONE);
        }});       
        // This switch redraws the tabs for the remembered curpanelindex. A value outside 0 to 3
        // leaves the icons and panels as the layout had them.
        switch (curpanelindex) {
		case 0:
	       	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
	    	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
	    	zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[0]);
	    	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
	    	findlayout1.setVisibility(View.VISIBLE);
	    	findlayout2.setVisibility(View.INVISIBLE);
	    	findlayout3.setVisibility(View.INVISIBLE);
	    	findlayout4.setVisibility(View.INVISIBLE);
	    	caozuoname.setText(getString(R.string.outcaozuojiemianwuqi));
			break;
		case 1:
	       	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
	    	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
	    	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
	    	zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[1]);
	    	findlayout1.setVisibility(View.INVISIBLE);
	    	findlayout2.setVisibility(View.VISIBLE);
	    	findlayout3.setVisibility(View.INVISIBLE);
	    	findlayout4.setVisibility(View.INVISIBLE);
	    	caozuoname.setText(getString(R.string.outcaozuojiemianfangju));
			break;
		case 2:

	       	zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
	    	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
	    	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
	    	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
	    	findlayout1.setVisibility(View.INVISIBLE);
	    	findlayout2.setVisibility(View.INVISIBLE);
	    	findlayout3.setVisibility(View.VISIBLE);
	    	findlayout4.setVisibility(View.INVISIBLE);
	    	caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
			break;
		case 3:

	       	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
	    	zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
	    	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
	    	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
	    	findlayout1.setVisibility(View.INVISIBLE);
	    	findlayout2.setVisibility(View.INVISIBLE);
	    	findlayout3.setVisibility(View.INVISIBLE);
	    	findlayout4.setVisibility(View.VISIBLE);
	    	caozuoname.setText(getString(R.string.outcaozuojiemiantianfuwuqi));
			break;
		default:
			break;
		}
       	// The switch does not set tfwqview, so it is settled here. It is visible only on panel 3.
       	if (curpanelindex==3){
			TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.setVisibility(View.VISIBLE);
			
       	}else{
			TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.setVisibility(View.GONE);
       	}
      	// Panel chrome is shown and the NPC selection rows are hidden, so only one of the two sets
      	// is visible.
      	caozuonamelin.setVisibility(View.VISIBLE);
    	npcxuanzelin.setVisibility(View.GONE);
    	uibacklin.setVisibility(View.VISIBLE);
    	zuocetubiao.setVisibility(View.VISIBLE);
    	npcRat.setVisibility(View.GONE);
		memsx.setVisibility(View.VISIBLE);
        // The contents are redrawn on every open, not only the first.
        DisPlayWuQi();
        DisPlayHuJia();
        DisPlayMEMSH();
        DisWuqiTeXiao();
        DisHuJiaTeXiao();
        DisTSXiangQian();
	}
	/**
	 * Returns the tabs to panel 2. It does nothing when caozuoDialog is null. It also hides
	 * tfwqview.
	 */
	public void restoretodefaultsel(){
		if (caozuoDialog!=null){
	        final TextView caozuoname=(TextView)caozuoDialog.findViewById(R.id.outcaozuoname);
	        final GMImageView zuocetubiao01=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao01);
	        final GMImageView zuocetubiao02=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao02);
	        final GMImageView zuocetubiao03=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao03);
	        final GMImageView zuocetubiao04=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao04);
	        final FrameLayout findlayout1=(FrameLayout)caozuoDialog.findViewById(R.id.npc_shuxingLay);
	        final FrameLayout findlayout2=(FrameLayout)caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);
	        final FrameLayout findlayout3=(FrameLayout)caozuoDialog.findViewById(R.id.npc_tianfuLay);
	        final FrameLayout findlayout4=(FrameLayout)caozuoDialog.findViewById(R.id.npc_jinengtileLay);
			curpanelindex=2;
        	zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
        	findlayout1.setVisibility(View.INVISIBLE);
        	findlayout2.setVisibility(View.INVISIBLE);
        	findlayout3.setVisibility(View.VISIBLE);
        	findlayout4.setVisibility(View.INVISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
        	TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
        	tfwqview.setVisibility(View.GONE);
		}
	}
	/**
	 * Toggles the attribute panel. When it is visible, the panel is hidden. Otherwise it is built
	 * and shown.
	 */
	private void showmemsx(){
		RelativeLayout memsx=(RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
		
		RelativeLayout zuocetubiao=(RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao);
		LinearLayout uibacklin=(LinearLayout)caozuoDialog.findViewById(R.id.uibacklin);
		LinearLayout npcxuanzelin=(LinearLayout)caozuoDialog.findViewById(R.id.npcxuanzelin);
		LinearLayout caozuonamelin=(LinearLayout)caozuoDialog.findViewById(R.id.caozuonamelin);
		if(memsx.getVisibility()==View.VISIBLE){
			caozuonamelin.setVisibility(View.GONE);
			npcxuanzelin.setVisibility(View.GONE);
			uibacklin.setVisibility(View.GONE);
			
			zuocetubiao.setVisibility(View.GONE);
			memsx.setVisibility(View.GONE);
			// Closing while on panel 3 resets the choice to panel 2. The next open then starts on
			// panel 2.
			if (curpanelindex==3){
				restoretodefaultsel();
			}
		}else{
			showmemsxtrue();
		}
	}

	/**
	 * Shows the action popup for the task item at itemindex, anchored below aview. src selects
	 * extra actions: only 15 shows the give button. Does nothing if the index or item id is out of
	 * range.
	 */
	private void showrenwuwupincaozuo(final View aview, final int itemindex,
			final int src) {
		if (itemindex < MainActivity.mTaskItems.size()) {
			// a task item is stored as a single char, its id offset from '0'
			final int taskitemid = MainActivity.mTaskItems
					.get(itemindex).charAt(0) - 48;
			if (taskitemid<renwuStr.length) {
				// item names and details are consecutive string resources indexed by id
				String itemname = getString(2131493724 + taskitemid);
				String realdetail = getString(2131493756
						+ taskitemid);
				
				// The popup is built once and reused, so every call below must reset each button's
				// text, image, listener and visibility rather than rely on defaults.
				if (wupincaozuowindow == null) {
					LayoutInflater layoutInflater = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View convertView = layoutInflater.inflate(
							R.layout.popwindow_caozuo, null);
					wupincaozuowindow = new PopupWindow(convertView,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
				}
				// Taken from the window so the same path works for a freshly created popup and a
				// reused one.
				final View convertView = wupincaozuowindow.getContentView();
				TextView wupindetail = (TextView) convertView
						.findViewById(R.id.item_detailtxt);
				wupindetail
						.setText(itemname + "\n" + realdetail);
				ImageView shiyong = (ImageView) convertView
						.findViewById(R.id.wupin_shiyong);
				shiyong.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[9]);
				ImageView diuqi = (ImageView) convertView
						.findViewById(R.id.wupin_diuqi);
				diuqi.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[10]);
				ImageView hecheng = (ImageView) convertView
						.findViewById(R.id.wupin_hecheng);
				hecheng.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[11]);
				ImageView xiangqian = (ImageView) convertView
						.findViewById(R.id.wupin_xiangqian);
				xiangqian.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[12]);
				ImageView youji = (ImageView) convertView
						.findViewById(R.id.wupin_youji);
				youji.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[13]);
				ImageView cunru = (ImageView) convertView
						.findViewById(R.id.wupin_cunru);
				cunru.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[14]);
				ImageView quhui = (ImageView) convertView
						.findViewById(R.id.wupin_quhui);
				quhui.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[15]);
				ImageView geiyu = (ImageView) convertView
						.findViewById(R.id.wupin_geiyu);
				geiyu.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[18]);

				shiyong.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only item 0 has a use effect. The list is refreshed only in that case.
						boolean ref = true;
						switch (taskitemid) {
						case 0:
							ToastUtils.show(SurfaceViewAcitvity.this,
									getString(R.string.newconsistword37)
											+ getString(2131493724
													+ taskitemid));
							break;
						default:
							ref = false;
							ToastUtils.show(SurfaceViewAcitvity.this,
									getString(R.string.newconsistword38));
							break;
						}
						if (ref) {
							refreshbeibaowupin(0, false, 0);
						}
					}
				});
				diuqi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Items that cannot be discarded get a toast and no confirm dialog.
						if (!MainActivity.istaskitemdiuqi(taskitemid)) {
							ToastUtils.show(SurfaceViewAcitvity.this,
									getString(R.string.newconsistword39));
						} else {
							String titlestr = getString(R.string.quedingdiuqi)
									+ getString(2131493724 + taskitemid)
									+ "?"
									+ "\n"
									+ getString(2131493756
											+ taskitemid);
							LayoutInflater factory = LayoutInflater
									.from(SurfaceViewAcitvity.this);
							final View proviewreg = factory.inflate(
									R.layout.gadialoglayout_fbreq, null);
							TextView fubreqtitle = (TextView) proviewreg
									.findViewById(R.id.fubreqtitle);
							fubreqtitle
									.setText(getString(R.string.confirmgeneraltitle));
							TextView fubreqcontent = (TextView) proviewreg
									.findViewById(R.id.fubreqcontent);
							fubreqcontent.setText(titlestr);

							final GADialog fbdialog = new GADialog(
									SurfaceViewAcitvity.this, proviewreg);

							final GMImageView okimg = (GMImageView) fbdialog
									.findViewById(R.id.okimg);
							okimg.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									// Pressed-state image. The bitmaps are null-checked and
									// skipped if not loaded.
									final Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
									if (tongyongInfoBitmap != null
											&& tongyongInfoBitmap[2] != null) {
										okimg.setImageBitmap(tongyongInfoBitmap[2]);
									}
									// The 200 ms delay lets the pressed image show before it is
									// restored and the dialog closes.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											final Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
											if (tongyongInfoBitmap != null
													&& tongyongInfoBitmap[1] != null) {
												okimg.setImageBitmap(tongyongInfoBitmap[1]);
											}
											if (fbdialog != null)
												fbdialog.dismiss();
											{
												// Searches by id instead of reusing itemindex, since
												// the list may have changed while the dialog was
												// open. Removes only the first matching entry.
												int aindex, aid;
												for (aindex = 0; aindex < MainActivity.mTaskItems
														.size(); aindex++) {
													aid = MainActivity.mTaskItems
															.get(aindex).charAt(0) - 48;
													if (taskitemid == aid) {
														break;
													}
												}
												if (aindex < MainActivity.mTaskItems
														.size()) {
													MainActivity.mTaskItems
															.remove(aindex);
													refreshbeibaowupin(0,
															false, 0);
													MainActivity.RefreshMyTaskItemandCompleteEvent();
													MainActivity.oktosubmitinfo = true;
												}
											}
											wupincaozuowindow.dismiss();
										}
									}, 200);
								}
							});
							final GMImageView cancelimg = (GMImageView) fbdialog
									.findViewById(R.id.cancelimg);
							cancelimg
									.setOnClickListener(new OnClickListener() {
										public void onClick(View arg0) {
											final Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
											if (tongyongInfoBitmap != null
													&& tongyongInfoBitmap[4] != null) {
												cancelimg
														.setImageBitmap(tongyongInfoBitmap[4]);
											}
											// Same pressed feedback as OK, with a 300 ms delay
											// before both windows close.
											new Handler().postDelayed(
													new Runnable() {
														public void run() {
															if (fbdialog != null)
																fbdialog.dismiss();
															wupincaozuowindow
																	.dismiss();
														}
													}, 300);
										}
									});

						}
					}
				});
				// These actions are always hidden for task items.
				cunru.setVisibility(View.GONE);
				quhui.setVisibility(View.GONE);
				hecheng.setVisibility(View.GONE);
				xiangqian.setVisibility(View.GONE);
				youji.setVisibility(View.GONE);
				if (15 == src) {
					geiyu.setVisibility(View.VISIBLE);

					geiyu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Held while searching, removing and adding, so the list stays
							// consistent across those steps.
							synchronized (MainActivity.mTaskItems) {
								try {
									NPCExchange exchanges = mAnimView.exchanges;
									if (exchanges != null) {
										int j;
										NPCExchange.Exchange aexchange = null;
										// Picks the first exchange that matches the current NPC
										// and this item and asks for at most one source item,
										// since a tap gives only one. If nothing matches, j ends
										// equal to size.
										for (j = 0; j < exchanges.mExchange
												.size(); j++) {
											aexchange = exchanges.mExchange
													.get(j);
											if (aexchange.target_npcName
													.compareTo(mAnimView.cur_npcname) == 0
													&& taskitemid == aexchange.source_taskitemid
													&& 1 >= aexchange.source_num) {
												break;
											}
										}
										boolean fanyinflag = false;
										boolean renwubeibaofull = false;
										// aexchange keeps the last entry examined even when
										// nothing matched, so j must also be checked before using
										// it.
										if (j < exchanges.mExchange.size()
												&& aexchange != null) {
											if (aexchange.source_type == 0) {
												int aindex, aid;
												for (aindex = 0; aindex < MainActivity.mTaskItems
														.size(); aindex++) {
													aid = MainActivity.mTaskItems
															.get(aindex).charAt(0) - 48;
													if (taskitemid == aid) {
														break;
													}
												}
												if (aindex < MainActivity.mTaskItems
														.size()) {
													MainActivity.mTaskItems
															.remove(aindex);

													String wuphuodestr = "";
													if (aexchange.target_type == 0) {
														if (MainActivity.mTaskItems
																.size() < (25 - aexchange.target_num)) {
															for (int q = 0; q < aexchange.target_num; q++) {
																MainActivity.mTaskItems
																		.add(""
																				+ (char) (aexchange.target_taskitemid + 48));
															}
															fanyinflag = true;
														} else {
															renwubeibaofull = true;
														}
														if (fanyinflag) {
															wuphuodestr = getString(2131493724
																	+ aexchange.target_taskitemid)
																	+ "x"
																	+ aexchange.target_num;
														}
													} else if (aexchange.target_type == 1) {
														MainActivity aactivity = (MainActivity) MainActivity.mMainContext;
														// For target_type 1, the exchange only counts as
														// done if addToBeiBao reports success.
														if (aactivity
																.addToBeiBao(
																		new String[] { aexchange.target_itemid },
																		new int[] { aexchange.target_num })) {
															fanyinflag = true;
															wuphuodestr = MainActivity
																	.getNameById("p"
																			+ aexchange.target_itemid)
																	+ "x"
																	+ aexchange.target_num;
														}
													}
													if (fanyinflag) {
														ToastUtils
																.show(SurfaceViewAcitvity.this,
																		getString(R.string.newconsistword66)
																				+ getString(2131493724
																						+ taskitemid)
																				+ "x"
																				+ "1");
														// Copied to a final local so the delayed Runnable
														// can read it.
														final String diswupinstr = wuphuodestr;
														// Delayed 2500 ms so the "gave" toast can be read
														// before the "received" toast replaces it.
														new Handler()
																.postDelayed(
																		new Runnable() {
																			public void run() {
																				ToastUtils
																						.show(SurfaceViewAcitvity.this,
																								getString(R.string.newconsistword67)
																										+ diswupinstr);
																			}
																		}, 2500);
													}
												}
											}
										}
										// Unlike the other refreshes in this method, this one
										// passes src.
										if (fanyinflag) {
											refreshbeibaowupin(
													0,
													false,
													src);
											MainActivity.RefreshMyTaskItemandCompleteEvent();
											MainActivity.oktosubmitinfo = true;

											MTask atalk = new MTask();
											atalk.CreateGeneralTalk(
													R.string.exchangetalk_000,
													aexchange.talkid);
											// Cleared so the talk holds only the NPC line added
											// next.
											atalk.mPersonWords.clear();
											atalk.mPersonWords
													.add(new PersonWord(
															getPNbyName(mAnimView.cur_npcname),
															"L",
															mAnimView.cur_npcname
																	+ ":\n"
																	+ getString(2131493347
																			+ aexchange.talkid)));
											atalk.isoltalk = -1;
											StartToShowTalk(0, atalk);
										} else {
											// Tells a full list apart from having no matching
											// exchange.
											if (renwubeibaofull) {
												ToastUtils
														.show(SurfaceViewAcitvity.this,
																getString(R.string.newconsistword68));
											} else {
												ToastUtils
														.show(SurfaceViewAcitvity.this,
																R.string.newconsistword64);
											}
										}
									}
								} catch (NumberFormatException e) {
								}
							}
							// Dismissed after every give tap, whether or not an exchange happened.
							wupincaozuowindow.dismiss();
						}
					});
				} else {
					geiyu.setVisibility(View.GONE);
				}
				// Item 18 cannot be discarded from here. The default branch re-shows both buttons
				// because the reused popup may still have them hidden.
				switch (taskitemid) {
				case 18:
					diuqi.setVisibility(View.GONE);
					break;
				default:
					shiyong.setVisibility(View.VISIBLE);
					diuqi.setVisibility(View.VISIBLE);
					break;
				}

				// A background drawable is set so touches outside the popup can dismiss it.
				wupincaozuowindow.setFocusable(true);
				wupincaozuowindow.setOutsideTouchable(true);
				ColorDrawable cd = MainActivity.toumingcolor;
				wupincaozuowindow.setBackgroundDrawable(cd);
				wupincaozuowindow
						.setAnimationStyle(R.style.PopupAnimation);
				wupincaozuowindow.showAsDropDown(aview);
				wupincaozuowindow.update();
			}
		}
	}

    // Activity that hosts the bag popup (beibaowindow), the item action dialog (caozuoDialog) and the
    // in-game dialog (gameDialog).
	//1.更新背包物品,cangkuid:0-背包，1~5为仓库1~5
	public void refreshbeibaowupin(int cangkuid,boolean iswupinlan,int src)
	{
		HashMap<String, Bitmap> mTaskItemBitmaps = ((MainActivity)MainActivity.mMainContext).mTaskItemBitmaps;
		View convertView = beibaowindow.getContentView();
		ImageView beibaozhengli = (ImageView)convertView.findViewById(R.id.beibaozhengli);
		ImageView beibaoyouji = (ImageView)convertView.findViewById(R.id.beibaoyouji);
		beibaozhengli.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[7]);
		beibaoyouji.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[8]);
		
		TextView pop_titletxt = (TextView)convertView.findViewById(R.id.pop_titletxt);
		int i=0;
		// Hides every slot first, so slots beyond the current item count stay hidden after the
		// list shrinks.
		for(i=0;i<MainActivity.itemimgids.length;i++)
		{
			ImageView itemImg = (ImageView) convertView.findViewById(MainActivity.itemimgids[i]);
			itemImg.setVisibility(View.GONE);
			// Alpha is reset except for the bag opened with src 12, where any alpha set earlier on
			// a slot is kept.
			if(cangkuid>0 || src!=12 )
				itemImg.setAlpha(1.0f);
			TextView itemNum = (TextView) convertView.findViewById(MainActivity.itemtxtids[i]);
			itemNum.setVisibility(View.GONE);
		}
		
		
		LinearLayout beibaobiaoqian = (LinearLayout)convertView.findViewById(R.id.beibaobiaoqian);
		LinearLayout cangkubiaoqian = (LinearLayout)convertView.findViewById(R.id.cangkubiaoqian);
		if(cangkuid==0){
			beibaobiaoqian.setVisibility(View.VISIBLE);
			cangkubiaoqian.setVisibility(View.GONE);
		}
		else
		{
			beibaobiaoqian.setVisibility(View.GONE);
			cangkubiaoqian.setVisibility(View.VISIBLE);
		}
		
		// The sort button is shown for the item view and for storages. The task-item view hides
		// both sort and mail.
		if(iswupinlan || cangkuid>0){
			beibaozhengli.setVisibility(View.VISIBLE);
		}
		else
		{
			beibaozhengli.setVisibility(View.GONE);
			beibaoyouji.setVisibility(View.GONE);
			
			pop_titletxt.setText(getString(R.string.beibaoname1));
			
			// Caps the count at the number of slots, so extra task items are not shown.
			int maxsize = MainActivity.mTaskItems.size();
			if(maxsize > MainActivity.itemimgids.length)
				maxsize = MainActivity.itemimgids.length;
			
			final ImageView[] allImageView = new ImageView[maxsize];
			
			for(i=0;i<maxsize;i++){
				String taskitemid = MainActivity.mTaskItems.get(i);
				// The first character of the id is read as a digit that indexes renwuStr. An index
				// at or past its length keeps "none", and the slot keeps the default bitmap.
				int taskitempathid = taskitemid.charAt(0)-'0'; 
				String imgpath	= "none";
				if(taskitempathid < this.renwuStr.length)
					imgpath = renwuStr[taskitempathid];
				
				ImageView itemImg = (ImageView) convertView.findViewById(MainActivity.itemimgids[i]);
				itemImg.setImageBitmap(MainActivity.Bitmapdefault);
				allImageView[i] = itemImg;
				
				TextView itemNum  = (TextView) convertView.findViewById(MainActivity.itemtxtids[i]);

				if(imgpath.compareTo("none")!=0){
					
					// Caches bitmaps by task item id. A failed load is not cached, so it is
					// retried on the next refresh.
					Bitmap abitmap = mTaskItemBitmaps.get(taskitemid);
					if(abitmap==null){
						abitmap = getImageFromAssert(SurfaceViewAcitvity.this,imgpath,2);
						if(abitmap!=null)
							mTaskItemBitmaps.put(taskitemid, abitmap);
					}
					if(abitmap!=null)
					itemImg.setImageBitmap(abitmap);
				}
			}

			
			
			View.OnClickListener aimagclick = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int i;
					// Finds the clicked slot by identity, and its index is the task item's
					// position.
					for( i=0;i<allImageView.length;i++){
						if(v == allImageView[i])
							break;
					}
					if(i<allImageView.length){
						GMImageView beibaoopenimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_bagimg);
						showrenwuwupincaozuo(beibaoopenimg,i,src);	
					}
				}
			};
			for(i=0;i<allImageView.length;i++){
				allImageView[i].setOnClickListener(aimagclick);
				allImageView[i].setVisibility(View.VISIBLE);
			}
			
			// Returning here skips the item grid and the sort and mail listeners set below.
			return;
			
		}
		
		
		final ArrayList<PItem> myItem;
		if(cangkuid==0){
			myItem = ((MainActivity) MainActivity.mMainContext).myItem;
			
			
			if(src==12){
			
			beibaoyouji.setVisibility(View.VISIBLE);
			beibaoyouji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer autolevel = Integer.valueOf(1);
					try
					{
						autolevel = Integer.valueOf(((MainActivity) MainActivity.mMainContext).cur_level);
					}catch(NumberFormatException  ee)
					{
						autolevel = 1;
					}
					// Mailing needs level 30, or level 10 for VIP. An unparsable level counts as
					// 1.
					if((!((MainActivity) MainActivity.mMainContext).isvipflag&&autolevel<30) || (((MainActivity) MainActivity.mMainContext).isvipflag&&autolevel<10))
					{
						ToastUtils.show(SurfaceViewAcitvity.this, R.string.wupinyoujitips1); 
						return;
					}
					
					int curselfnum = 0;
					int youjiindex[] = new int[5];
					String youjiinfos = "";
					String youjiitemstr = "@";
					// Collects the marked (isbiaoji) items in list order and stops after 5. Marked
					// items beyond the fifth are ignored.
					for(int i=0;i<((MainActivity) MainActivity.mMainContext).myItem.size();i++){
						PItem yItem = ((MainActivity) MainActivity.mMainContext).myItem.get(i);
						if(yItem.isbiaoji == false)
							continue;
						if(curselfnum >= 5)
							break;

						// 标记要邮寄的物品
						int icurgc[] = ((MainActivity) MainActivity.mMainContext).getGroupChildById("p"+yItem.type);
						// Items whose id is not in the catalog are skipped and do not count toward
						// the 5.
						if(icurgc[0]!=-1&&icurgc[1]!=-1)
						{
							// Equipment is always sent as a count of 1.
							if (((MainActivity) MainActivity.mMainContext).OnLineBook1.get(icurgc[0]).compareTo(getString(R.string.item_equip))==0){
								youjiinfos += ((MainActivity) MainActivity.mMainContext).getNameById("p"+yItem.type)+  " x1"+"\n";
								youjiitemstr += yItem.type+"1";
								youjiindex[curselfnum] = i;
							}
							else
							{
								youjiinfos += ((MainActivity) MainActivity.mMainContext).getNameById("p"+yItem.type)+  " x"+yItem.num+"\n";
								// The count is encoded as one character after the type. For
								// example, type "5" with num 3 appends "53". Counts above 9 fall
								// past '9' in character order.
								int realnum = Integer.valueOf(yItem.num);
								char realnumc = (char)(realnum+'0');
								youjiitemstr +=  yItem.type+realnumc;
								youjiindex[curselfnum] = i;	
							}
							curselfnum++;
						}
					}
					
					
					if(curselfnum==0)
					{ToastUtils.show(SurfaceViewAcitvity.this, R.string.wupinyoujitips2); return;}
					if(curselfnum>5)
					{ToastUtils.show(SurfaceViewAcitvity.this, R.string.wupinyoujitips3); return;}
					
					if(true)
					{
						final String youjiitemstrto = youjiitemstr;
						final int curyoujinum = curselfnum;
						// The recorded positions index the main bag list, so it must not be
						// reordered before the send.
						final int[] curyoujiindex = youjiindex;
						// The postage is 500 per item, so 3 items cost 1500. It is checked against
						// hammer_email only after the first dialog closes.
						final int youfei = curselfnum*500;
						LayoutInflater inflater = LayoutInflater.from(SurfaceViewAcitvity.this);
						View proviewreg =  inflater.inflate(R.layout.gadialoglayout_youji, null);
						TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.wupinyoujitips4));
						TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.youjicontenttxt);
						fubreqcontent.setText(youjiinfos+getString(R.string.qianghuahaoneng)+youfei+"\n"+getString(R.string.wupinyoujitips5));
						final EditText aedit = (EditText) proviewreg.findViewById(R.id.youjinameedit);
						// The recipient is prefilled with the last selected friend, or else the
						// nickname of the current online player.
						if(((MainActivity) MainActivity.mMainContext).lastselFriendName!=null && ((MainActivity) MainActivity.mMainContext).lastselFriendName.compareTo("")!=0)
						{
							aedit.setText(((MainActivity) MainActivity.mMainContext).lastselFriendName);
						}
						else
						{
							if(mAnimView.curolplayer!=null && mAnimView.curolplayer.NickyName.compareTo("")!=0)
							{
								aedit.setText(mAnimView.curolplayer.NickyName);
							}
						}
						
						final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,proviewreg); 
						final GMImageView okimg = (GMImageView)fbdialog.findViewById(R.id.okimg);
						okimg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Shows the pressed image [2] and restores [1] after 200 ms, so
								// the press is visible before the dialog closes.
								Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[2]!=null)
									okimg.setImageBitmap(tongyongInfoBitmap[2]);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
										if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[1]!=null)
											okimg.setImageBitmap(tongyongInfoBitmap[1]);
										if(fbdialog!=null)fbdialog.dismiss();
										
										if (Integer.valueOf(((MainActivity) MainActivity.mMainContext).hammer_email) <  youfei)
										{
											ToastUtils.show(SurfaceViewAcitvity.this, R.string.nengliangbuzutip);
											return;
										}
										
										
										String userto = aedit.getText().toString();
										// Rejects an empty recipient, or one that matches the
										// player's own login name or nickname, ignoring case.
										if(userto==null || userto.compareTo("")==0|| userto.equalsIgnoreCase(MainActivity.cur_name)|| userto.equalsIgnoreCase(MainActivity.cur_nickyname))
										{
											ToastUtils.show(SurfaceViewAcitvity.this, R.string.feifazifu);
											return;
										}
										
										
										// A second confirmation is required before the mail
										// request is sent.
										View proviewreg =  LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
										TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
										fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
										TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.fubreqcontent);
										fubreqcontent.setText(getString(R.string.wupinyoujitips6)+" "+userto+"?");
										final GADialog fbdialog1 = new GADialog(SurfaceViewAcitvity.this,proviewreg); 
										final GMImageView okimg1 = (GMImageView)fbdialog1.findViewById(R.id.okimg);
										okimg1.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
												if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[2]!=null)
													okimg1.setImageBitmap(tongyongInfoBitmap[2]);
												new Handler().postDelayed(new Runnable() {
													public void run() {
														Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
														if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[1]!=null)
															okimg1.setImageBitmap(tongyongInfoBitmap[1]);
														if(fbdialog1!=null)fbdialog1.dismiss();
														
														
														((MainActivity) MainActivity.mMainContext).sendPlayerInfoTaskdoYJ(
																MainActivity.mMainContext,
																MainActivity.cur_name,
																((MainActivity) MainActivity.mMainContext).mhappycode,
																userto,
																"attach",	
																getString(R.string.wupinyoujitips7),
																MainActivity.cur_nickyname+getString(R.string.wupinyoujitips8)+youjiitemstrto,
																curyoujinum,
																curyoujiindex,
																youfei);
													}
												}, 200);
											}
										});
										
										GMImageView cancelimg = (GMImageView)fbdialog1.findViewById(R.id.cancelimg);
										cancelimg.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
												// Cancel uses pressed image [4] and closes after 300
												// ms.
												if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[4]!=null)
													cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
												new Handler().postDelayed(new Runnable() {
													public void run() {
														if(fbdialog1!=null)fbdialog1.dismiss();
													}
												}, 300);										
											}
										});
									}
								}, 200);										
							}
						});
						
						final GMImageView cancelimg = (GMImageView)fbdialog.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[4]!=null)
									cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if(fbdialog!=null)fbdialog.dismiss();
									}
								}, 300);										
							}
						});
					}
				}
			});
			}else{
				beibaoyouji.setVisibility(View.GONE);
			}
			pop_titletxt.setText(getString(R.string.beibaoname0));
			
			beibaozhengli.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sorting is allowed once per 30 s. The flag is cleared by a delayed task on
					// the UI thread and is shared by the bag and storage views.
					if(beibaozhengliflag==false){
						ToastUtils.show(MainActivity.mMainContext, R.string.zhenglitips1);
						return;
					}
					beibaozhengliflag=false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							beibaozhengliflag=true;
						}
					},30000);
					
					((MainActivity) MainActivity.mMainContext).WuPinZhengLi();
					// Redraws with the same arguments after the reorder, so the grid matches the
					// new order.
					refreshbeibaowupin(cangkuid,iswupinlan,src);//cangkuid=0
					
					((MainActivity) MainActivity.mMainContext).RefreshMyWuPinLocal();
					((MainActivity) MainActivity.mMainContext).oktosubmitinfo = true;//有信息改变
					((MainActivity) MainActivity.mMainContext).playMSound(0);
				}
			});
		}
		else
		{
			switch(cangkuid)
			{
			case 1:myItem =  ((MainActivity) MainActivity.mMainContext).myItem1;break;
			case 2:myItem =  ((MainActivity) MainActivity.mMainContext).myItem2;break;
			case 3:myItem = ((MainActivity) MainActivity.mMainContext).myItem3;break;
			case 4:myItem =  ((MainActivity) MainActivity.mMainContext).myItem4;break;
			case 5:myItem =  ((MainActivity) MainActivity.mMainContext).myItem5;break;
			// Only 1..5 select a storage list.
			default: myItem =   null;break;
			}
			beibaoyouji.setVisibility(View.GONE);
					
			// 仓库名称字符串资源按仓库编号连续排列
			pop_titletxt.setText(getString(2131494283+(cangkuid-1)));
			beibaozhengli.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(beibaozhengliflag==false){
						ToastUtils.show(MainActivity.mMainContext, R.string.zhenglitips1);
						return;
					}
					beibaozhengliflag=false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							beibaozhengliflag=true;
						}
					},30000);
					
					((MainActivity) MainActivity.mMainContext).WuPinZhengLi();
					refreshbeibaowupin(cangkuid,iswupinlan,src);
					
					((MainActivity) MainActivity.mMainContext).RefreshMyWuPinLocal();
					((MainActivity) MainActivity.mMainContext).oktosubmitinfo = true;//有信息改变
					((MainActivity) MainActivity.mMainContext).playMSound(0);
				}
			});
		}
			
		// One slot per item. The list must not hold more entries than itemimgids and itemtxtids
		// have slots, because index i is used directly.
		final ImageView[] allImageView = new ImageView[myItem.size()];
		for(i=0;i<myItem.size();i++){
			PItem aitem = myItem.get(i);
			String imgpath = aitem.itemimagpath;
			
			ImageView itemImg = (ImageView) convertView.findViewById(MainActivity.itemimgids[i]);
			allImageView[i] = itemImg;
			TextView itemNum = (TextView) convertView.findViewById(MainActivity.itemtxtids[i]);
			if(imgpath.compareTo("none")!=0){
				// itembitmap keeps one bitmap per slot. The previous one is recycled before it is
				// replaced.
				Bitmap abitmap =  ((MainActivity)MainActivity.mMainContext).bitmapService.find(imgpath,60);
				if(abitmap!=null){
					itemImg.setImageBitmap(abitmap);
					if(((MainActivity) MainActivity.mMainContext).itembitmap[i]!=null)
						((MainActivity)MainActivity.mMainContext).itembitmap[i].recycle();
					((MainActivity) MainActivity.mMainContext).itembitmap[i] = abitmap;
				}
			}
			else
				itemImg.setImageBitmap(MainActivity.Bitmapdefault);
			
			 int[] icurgc = ((MainActivity) MainActivity.mMainContext).getGroupChildById("p"+aitem.type);
			 // Equipment shows "+num". Other items show "xnum" except type "0", whose label stays
			 // hidden. Items not in the catalog get empty text.
			 if(icurgc[0]!=-1 && icurgc[1]!=-1)
			 {
				 if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(icurgc[0]).compareTo(getString(R.string.item_equip))==0)
				 {
					 itemNum.setText("+"+aitem.num);
					 itemNum.setVisibility(View.VISIBLE);
				 }
				 else if(aitem.type.compareTo("0")!=0){
					 itemNum.setText("x"+aitem.num);
					 itemNum.setVisibility(View.VISIBLE);
				 }
			 }
			 else
				 itemNum.setText("");
		}
		
		
		View.OnClickListener aimagclick = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reads the list at click time rather than using the one the grid was drawn from.
				final ArrayList<PItem> myItem;
				if(cangkuid==0){
					myItem =((MainActivity)MainActivity.mMainContext).myItem;
				}
				else
				{
					switch(cangkuid)
					{
					case 1:myItem =  ((MainActivity)MainActivity.mMainContext).myItem1;break;
					case 2:myItem =  ((MainActivity)MainActivity.mMainContext).myItem2;break;
					case 3:myItem = ((MainActivity)MainActivity.mMainContext).myItem3;break;
					case 4:myItem =  ((MainActivity)MainActivity.mMainContext).myItem4;break;
					case 5:myItem =  ((MainActivity)MainActivity.mMainContext).myItem5;break;
					default:myItem =  null;break;
					}
				}
				
				int i=0;
				for( i=0;i<allImageView.length;i++){
					if(v == allImageView[i]){
						PItem aitem = myItem.get(i);
						//显示操作菜单及物品描述
						String type = "p"+aitem.type;
						int j,k;
						// Searches the catalog for the group j and child k whose id is "p"+type.
						// The check after the inner loop leaves the outer loop once a match is
						// found.
						for(j=0;j<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();j++){
							for(k=0;k<((MainActivity)MainActivity.mMainContext).TypeItemNum[j];k++)
							{
								if(((MainActivity)MainActivity.mMainContext).OnLineBookId[j][k].compareTo(type)==0)
								{
									GMImageView beibaoopenimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_bagimg);
									boolean[] functioneb;
									// src 10..14 each enable one action, at index src-8, so src 12
									// sets index 4. src 15 uses an 8-entry array with index 7 set.
									// Any other src enables the first two actions.
									switch(src)
									{
									case 10:
									    functioneb = new boolean[]{false,false,true,false,false,false,false};
									    break;
									case 11:
									    functioneb = new boolean[]{false,false,false,true,false,false,false};	
									    break;
									case 12:
									    functioneb = new boolean[]{false,false,false,false,true,false,false};
									    break;
									case 13:
									    functioneb = new boolean[]{false,false,false,false,false,true,false};
									    break;
									case 14:
									    functioneb = new boolean[]{false,false,false,false,false,false,true};
										break;
									case 15:
									    functioneb = new boolean[]{false,false,false,false,false,false,false,true};
									    break;
									default:
									    functioneb = new boolean[]{true,true,false,false,false,false,false};
										break; 
									}
									showwopincaozuo(cangkuid,beibaoopenimg,j, k, aitem,i,functioneb,0);
									// For the sources 10..15, the game dialog is closed once the
									// action menu is opened.
									switch(src)
									{
									case 10:
									case 11:
									case 12:
									case 13:
									case 14:
									case 15:
										if(gameDialog!=null && gameDialog.isShowing())
										{
											gameDialog.dismiss();
										}
										break;
									}
									break;
								}
							}
							if(k<((MainActivity)MainActivity.mMainContext).TypeItemNum[j])
								break;
						}
						break;
					}
				}
			}
		};
		// Only slots backed by an item become visible and clickable.
		for(i=0;i<allImageView.length;i++){
			allImageView[i].setOnClickListener(aimagclick);
			allImageView[i].setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Builds the popup only on the first call and reuses it afterwards. Tab and storage-slot
	 * selection is kept in the icons' alpha (1.0 selected, 0.5 not), so it survives between calls.
	 * caozuoDialog must already exist.
	 */
	public void showbeibaowindow(boolean isbeibao, final int src) {
		int i;
		GMImageView bagImg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_bagimg);
		
		((MainActivity) MainActivity.mMainContext).playMSound(0);

		View convertView;
		//第一次调用
		if (beibaowindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(R.layout.popwindow_wupin,
					null);
			beibaowindow = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			convertView = beibaowindow.getContentView();
			LinearLayout beibaobiaoqian = (LinearLayout) convertView
					.findViewById(R.id.beibaobiaoqian);
			LinearLayout cangkubiaoqian = (LinearLayout) convertView
					.findViewById(R.id.cangkubiaoqian);

			ImageView beibaowupinlan = (ImageView) convertView
					.findViewById(R.id.beibaowupinlan);
			ImageView beibaorenwulan = (ImageView) convertView
					.findViewById(R.id.beibaorenwulan);
			beibaowupinlan.setAlpha(1.0f);
			beibaorenwulan.setAlpha(0.5f);
			beibaowupinlan
					.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[4]);
			beibaorenwulan
					.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[5]);

			ImageView[] cangkulanimgs = new ImageView[5];

			for (i = 0; i < 5; i++) {
				cangkulanimgs[i] = (ImageView) convertView
						.findViewById(MainActivity.cangkuqiehuanimgids[i]);
				cangkulanimgs[i].setAlpha(0.5f);
				cangkulanimgs[i]
						.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[6]);
			}
			cangkulanimgs[0].setAlpha(1.0f);

			//背包模式
			if (isbeibao) {
				beibaobiaoqian.setVisibility(View.VISIBLE);
				cangkubiaoqian.setVisibility(View.GONE);
			} else {
				beibaobiaoqian.setVisibility(View.GONE);
				cangkubiaoqian.setVisibility(View.VISIBLE);
			}

			// Every slot background shares the same wupinbackdraw instance.
			for (i = 0; i < MainActivity.itembackids.length; i++) {
				RelativeLayout arback = (RelativeLayout) convertView
						.findViewById(MainActivity.itembackids[i]);
				arback.setBackgroundDrawable(wupinbackdraw);
			}
		}

		convertView = beibaowindow.getContentView();

		ImageView beibaowupinlan = (ImageView) convertView
				.findViewById(R.id.beibaowupinlan);
		ImageView beibaorenwulan = (ImageView) convertView
				.findViewById(R.id.beibaorenwulan);

		//背包模式
		if (isbeibao) {
			// The handlers bind this call's src, so every call replaces them and clicks then
			// refresh with the latest caller's src. A click on the already-selected tab does
			// nothing.
			beibaowupinlan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					View convertView = beibaowindow.getContentView();
					ImageView beibaowupinlan = (ImageView) convertView
							.findViewById(R.id.beibaowupinlan);
					ImageView beibaorenwulan = (ImageView) convertView
							.findViewById(R.id.beibaorenwulan);
					if (beibaowupinlan.getAlpha() != 1.0f) {
						refreshbeibaowupin(0, true,src);
						beibaowupinlan.setAlpha(1.0f);
						beibaorenwulan.setAlpha(0.5f);
					}
				}
			});

			beibaorenwulan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					View convertView = beibaowindow.getContentView();
					ImageView beibaowupinlan = (ImageView) convertView
							.findViewById(R.id.beibaowupinlan);
					ImageView beibaorenwulan = (ImageView) convertView
							.findViewById(R.id.beibaorenwulan);
					if (beibaorenwulan.getAlpha() != 1.0f) {
						refreshbeibaowupin(0, false,src);
						beibaorenwulan.setAlpha(1.0f);
						beibaowupinlan.setAlpha(0.5f);
					}
				}
			});
		}
		//仓库模式
		else {
			//恢复到上次的某个仓库格子，默认为第一格
			ImageView[] cangkulanimgs = new ImageView[5];

			//仓库切换控件
			for (i = 0; i < 5; i++) {
				cangkulanimgs[i] = (ImageView) convertView
						.findViewById(MainActivity.cangkuqiehuanimgids[i]);
			}

			//点击切换仓库事件
			final ImageView[] cangkulanimgscopy = cangkulanimgs;
			// The listener is attached only to the five storage icons, so the search below always
			// finds the clicked view. Storage numbers start at 1 because 0 is the backpack; for
			// example, the third icon gives refreshbeibaowupin(3, ...).
			View.OnClickListener acangkuqiehuanclick = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int sci;
					//首先复原其他控件的透明度
					for (sci = 0; sci < 5; sci++) {
						cangkulanimgscopy[sci].setAlpha(0.5f);
					}
					for (sci = 0; sci < 5; sci++) {
						if (view == cangkulanimgscopy[sci]) {
							break;
						}
					}
					cangkulanimgscopy[sci].setAlpha(1.0f);

					//然后显示新仓库
					refreshbeibaowupin(sci + 1, false,src);
				}
			};

			for (i = 0; i < 5; i++) {
				cangkulanimgs[i].setOnClickListener(acangkuqiehuanclick);
			}

			//首先获取背包描述控件当前的alpha值为1的那一格
			for (i = 0; i < 5; i++) {
				if (cangkulanimgs[i].getAlpha() == 1.0f)
					break;
			}

			refreshbeibaowupin(i + 1, false,src);
		}

		beibaowindow.setFocusable(true);
		// 设置允许在外点击消失
		beibaowindow.setOutsideTouchable(true);

		// A background drawable is set together with outside-touchable so that a touch outside the
		// popup dismisses it.
		ColorDrawable cd = MainActivity.toumingcolor;
		beibaowindow.setBackgroundDrawable(cd);

		beibaowindow.setAnimationStyle(R.style.PopupAnimation);

		//整理，有纪
		ImageView beibaozhengli = (ImageView) convertView
				.findViewById(R.id.beibaozhengli);
		ImageView beibaoyouji = (ImageView) convertView
				.findViewById(R.id.beibaoyouji);

		//背包模式
		if (isbeibao) {
			//任务栏
			if (beibaorenwulan.getAlpha() == 1.0f) {
				refreshbeibaowupin(0, false,src);
			}
			//物品栏
			else {
				refreshbeibaowupin(0, true,src);
			}
		} else {
			beibaozhengli.setVisibility(View.VISIBLE);
			beibaoyouji.setVisibility(View.GONE);
		}

		ImageView gamestartimg =  (ImageView) caozuoDialog.findViewById(R.id.caozuo_bagimg);
		
        // The popup is anchored below the bag icon of the operation panel.
        beibaowindow.showAsDropDown(gamestartimg);

		beibaowindow.update();

		// Callers 10 and 11 close the game dialog once the popup is up.
		switch (src) {
		case 10:
		case 11://背包或仓库调用
			if (gameDialog != null && gameDialog.isShowing())
				gameDialog.dismiss();
			break;
		default:
			break;
		}
	}
	// 以页面的动画形式显示操作面板
	public void showcaozuoView(boolean show) {
		if (show) {
			TranslateAnimation uptodown = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			uptodown.setDuration(500);// 设置动画持续时间
			TranslateAnimation downtoup = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0.0f);
			downtoup.setDuration(500);// 设置动画持续时间
			LinearLayout uplayout = (LinearLayout) caozuoDialog
					.findViewById(R.id.uplayout);
			uplayout.startAnimation(uptodown);
			LinearLayout downlayout = (LinearLayout) caozuoDialog
					.findViewById(R.id.downlayout);
			downlayout.startAnimation(downtoup);
		} else {
			TranslateAnimation uptodown = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -1F);
			uptodown.setDuration(500);// 设置动画持续时间
			TranslateAnimation downtoup = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1F);
			downtoup.setDuration(500);// 设置动画持续时间
			LinearLayout uplayout = (LinearLayout) caozuoDialog
					.findViewById(R.id.uplayout);
			uplayout.startAnimation(uptodown);
			LinearLayout downlayout = (LinearLayout) caozuoDialog
					.findViewById(R.id.downlayout);
			downlayout.startAnimation(downtoup);
		}
	}
	@Override
	public void onBackPressed() {

		//如果当前处于游戏状态，必须要首先检查当前是否关闭了大地图动画，如果没有关闭，提示尚未关闭
		if (mAnimView != null) {
			if (mAnimView.worldDraw == 1) {
				if (mAnimView.worldBitmaps != null) {
					if (mAnimView.worldBitmaps[0] != null
							&& mAnimView.worldBitmaps[mAnimView.worldBitmaps.length - 1] != null) {
						if (!mAnimView.worldBitmaps[0].isRecycled()
								&& !mAnimView.worldBitmaps[mAnimView.worldBitmaps.length - 1]
										.isRecycled()) {
							mAnimView.worldDraw = 0;
							return;
						}
					}
				}

				ToastUtils.show(this, "Please Wait...");
			}
		}

		//如果故事点详细界面显示，关闭任务点详情界面
		if (taskdetailwindow != null && taskdetailwindow.isShowing()) {
			taskdetailwindow.dismiss();
		}

		//如果游戏对话框没有显示
		if (!gameDialog.isShowing()) {
			//取消二级防御
			duihuakuang_protect = false;
		}

		//如果没有防区，就显示对话框或缩回对话框
		if (!duihuakuang_protect) {
			//如果对话框没有显示
			if (!caozuoDialog.isShowing()) {
				caozuoDialog.show();

				//在里面强行进行一次刷新，确保面板显示的是最新的信息
				refreshPanel();

				showcaozuoView(true);
			}
			//如果对话框已经显示
			else {
				RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
						.findViewById(R.id.talkviewrelative);

				//隐藏聊天
				if (talkviewrelative != null
						&& talkviewrelative.getVisibility() == View.VISIBLE) {
					talkviewrelative.setVisibility(View.GONE);
				} else {
					//隐藏排序栏
					RelativeLayout memsx = (RelativeLayout) caozuoDialog
							.findViewById(R.id.memsx);
					if (memsx.getVisibility() == View.VISIBLE)
						memsx.setVisibility(View.GONE);

					caozuoDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface arg0) {
									if (curpanelindex == 3) {
										restoretodefaultsel();
									}
								}
							});
				}
			}
		}
	}
	/**
	 * npcname must not be null. It needs an exact match against the string resources. Names
	 * without a match give "-", and two different names both give "PS".
	 */
	public static String getPNbyName(String npcname) {
		String PN = "-";

		//取得当前NPC头像的人名缩写
		if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring001)) == 0) {
			PN = "AI";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring002)) == 0) {
			PN = "AR";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring003)) == 0) {
			PN = "PS";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring004)) == 0) {
			PN = "CST";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring007)) == 0) {
			PN = "PS";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring008)) == 0) {
			PN = "AN";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring009)) == 0) {
			PN = "MN";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring010)) == 0) {
			PN = "ZS";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring013)) == 0) {
			PN = "YS";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring023)) == 0) {
			PN = "STH";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring024)) == 0) {
			PN = "AD";
		}

		return PN;
	}
	/**
	 * Logs the message under the BILLING tag and also shows it to the user in a dialog.
	 */
	void complain(String message) {
		Log.e("BILLING", "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.i("BILLING", "Showing alert dialog: " + message);
		bld.create().show();
	}

    // Full-screen activity whose content is AnimView. Its panel buttons and NPC and member panels live
    // in caozuoDialog, which is laid out against MainActivity's amainlaywidth and amainlayheight.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title request must come before setContentView at the end of onCreate, otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ToastUtils = new ToastUtil(this);
		// 应用内支付助手: 建好后先消耗上次留下未消耗的购买
		mHelper = new IabHelper(this, "");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess() && mHelper != null) mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		MainActivity.payresultHandler = resultHandler;
		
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

	class DNPCGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onDown(MotionEvent e2) {
			// Returning true claims the gesture at touch-down, so the detector keeps receiving the
			// following events and can report the fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (isshowzhulinpc) {
				if (e2.getX() < e1.getX()) {
					// A left fling (finish point left of start) moves forward. This list wraps
					// between 1 and size-1, so entry 0 is never reached by flinging; with size 4,
					// index 3 goes to 1.
					if (((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex < MainActivity.DNPC
							.size() - 1) {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex += 1;
					} else {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex = 1;

					}
				} else {
					if (((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex > 1) {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex -= 1;
					} else {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex = MainActivity.DNPC
								.size() - 1;
					}
				}
				// The index changes even when no window is showing, so the next time it opens it
				// starts at the new entry.
				if (dnpcwindow != null && dnpcwindow.isShowing()) {
					View convertView = dnpcwindow.getContentView();
					refreshViewofDNPC(
							MainActivity.DNPC,
							convertView,
							((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex);
					dnpcwindow.update();
				}
			} else {
				// Unlike the list above, this one wraps over the full range 0..size-1; with size
				// 4, index 3 goes to 0.
				if (e2.getX() < e1.getX()) {
					if (((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex < MainActivity.DNPC_T
							.size() - 1) {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex += 1;
					} else {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex = 0;

					}
				} else {
					if (((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex > 0) {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex -= 1;
					} else {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex = MainActivity.DNPC_T
								.size() - 1;
					}
				}
				if (dnpcwindow != null && dnpcwindow.isShowing()) {
					View convertView = dnpcwindow.getContentView();
					refreshViewofDNPC(
							MainActivity.DNPC_T,
							convertView,
							((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex);
					dnpcwindow.update();
				}
			}

			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
	}
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onDown(MotionEvent e2) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("MAINFLING", "fling");
			boolean gonext = false;
			// The four panels form a ring: a left fling steps 0→1→2→3→0 and a right fling steps
			// back. An index outside 0..3 is left as it is, and the call below still runs with
			// gonext false.
			switch (curpanelindex) {
			case 0:
				// 0->1||3
				if (e2.getX() < e1.getX()) {
					gonext = true;
					curpanelindex = 1;
				} else {
					curpanelindex = 3;
				}
				break;
			case 1:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					curpanelindex = 2;
				} else {
					curpanelindex = 0;
				}
				break;
			case 2:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					curpanelindex = 3;
				} else {
					curpanelindex = 1;
				}
				break;
			case 3:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					curpanelindex = 0;
				} else {
					curpanelindex = 2;
				}
				break;

			}

			// gonext tells the panel switch which direction to animate; the index is already
			// updated at this point.
			mainpanelviewchangefuc(curpanelindex, gonext);

			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
	}
	class NPCGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onDown(MotionEvent e2) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("MAINFLING", "fling");
			boolean gonext = false;
			// Same four-step ring as the main panels, driven by the shared static index.
			switch (npccaozuoxianshiid) {
			case 0:
				// 0->1||3
				if (e2.getX() < e1.getX()) {
					gonext = true;
					npccaozuoxianshiid = 1;
				} else {
					npccaozuoxianshiid = 3;
				}
				break;
			case 1:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					npccaozuoxianshiid = 2;
				} else {
					npccaozuoxianshiid = 0;
				}
				break;
			case 2:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					npccaozuoxianshiid = 3;
				} else {
					npccaozuoxianshiid = 1;
				}
				break;
			case 3:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					npccaozuoxianshiid = 0;
				} else {
					npccaozuoxianshiid = 2;
				}
				break;

			}

			npccaozuoqiehuan(npccaozuoxianshiid, gonext);

			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
	}
	private class GiftDetailAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int[] itemLists;

		public GiftDetailAdapter(Context context, int[] acmdLists) {
			this.mInflater = LayoutInflater.from(context);
			this.itemLists = acmdLists;
		}

		public void refreshContent(int[] acmdLists) {
			this.itemLists = acmdLists;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (itemLists == null) {
				return 0;
			}
			return itemLists.length;
		}

		@Override
		public Object getItem(int arg0) {
			return itemLists[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.giftitemlay, null);
			}
			GMImageView aimg = (GMImageView) convertView
					.findViewById(R.id.gifticonimg);
			TextView atxt = (TextView) convertView
					.findViewById(R.id.gifttxtview);
			TextView adetail = (TextView) convertView
					.findViewById(R.id.giftdetailtxt);

			// each icon covers three gift levels
			int iconindex = (itemLists[position] - 1) / 3;

			// Gift 5 gives icon 1 and level 2 ((5-1)%3+1). Gift 0 gives icon 0 and level 0, so
			// item values are expected to start at 1.
			int levelstr = (itemLists[position] - 1) % 3 + 1;

			// gifticonBitmaps has the same length as gift_iconid, so this check also keeps the
			// bitmap lookup in bounds.
			if (iconindex < gift_iconid.length) {

				if (gifticonBitmaps[iconindex] != null
						&& !gifticonBitmaps[iconindex].isRecycled()) {
					aimg.setImageBitmap(gifticonBitmaps[iconindex]);
				}

				// Name and detail text are looked up at a fixed id plus the gift value, so
				// consecutive gift values need consecutive string ids.
				atxt.setText(getString(2131492907 + itemLists[position])
						+ " Lv." + levelstr);
				adetail.setText(getString(2131492959 + itemLists[position]));

			}

			return convertView;
		}
	}
	private class GuankaAdapter extends BaseAdapter {

		public int playerlevel = 1;

		private Context context;
		private String[] guankaNames;
		private String[] guankaLevel;
		/**
		 * Built when the adapter is created and calls the activity's getString, so the activity's
		 * resources must already be available.
		 */
		private final String[] nandustr = {
				getString(R.string.nandu0),
				getString(R.string.nandu1),
				getString(R.string.nandu2),
				getString(R.string.nandu3) };
		private int[] guankahard = new int[11];
		private LayoutInflater inflater;
		public int totalWidth = 0;
		public int totalHight = 0;

		public GuankaAdapter(Context context, int level, String[] gn, String[] gl) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.playerlevel = level;
			this.guankaNames = gn;
			this.guankaLevel = gl;

			this.totalWidth = ToolUtil.getWidth(context);
			this.totalHight = ToolUtil.getHeight(context);
		}

		@Override
		public int getCount() {
			// Always ten rows, so guankaNames, guankaLevel and allGuankaBitmap each need at least
			// ten entries.
			return 10;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {

			if (view == null) {
				view = inflater.inflate(R.layout.guankalayout_sur, null);
			}

			RelativeLayout guankarelay = (RelativeLayout) view
					.findViewById(R.id.guankarelay);
			// The cast requires the row's parent in the layout to be a LinearLayout.
			LinearLayout.LayoutParams alinelay = (LinearLayout.LayoutParams) guankarelay
					.getLayoutParams();
			// Both sides are scaled from screen width, which keeps a 2:1 box. A 1080-wide screen
			// gives 472 x 236.
			alinelay.width = (int) (totalWidth * 0.4371f);
			alinelay.height = (int) (totalWidth * 0.2186f);
			guankarelay.setLayoutParams(alinelay);

			MImageView guankaimg = (MImageView) view
					.findViewById(R.id.guankaimg);

			if (((MainActivity) MainActivity.mMainContext).allGuankaBitmap[position] != null
					&& !((MainActivity) MainActivity.mMainContext).allGuankaBitmap[position]
							.isRecycled()) {
				guankaimg
						.setImageBitmap(((MainActivity) MainActivity.mMainContext).allGuankaBitmap[position]);
			}

			TextView guankaname = (TextView) view.findViewById(R.id.guankaname);
			guankaname.setText(guankaNames[position]);

			TextView guankatuijianlevel = (TextView) view
					.findViewById(R.id.guankatuijianlevel);
			guankatuijianlevel
					.setText(getString(R.string.tuijiandengjistr)
							+ guankaLevel[position]);

			TextView guankaenterdis = (TextView) view
					.findViewById(R.id.guankaenterdis);

			if (isnowabletogo(guankaNames[position])) {
				guankaenterdis.setTextColor(Color.GREEN);
				guankaenterdis.setText(context
						.getString(R.string.newconsistword35));
			} else {
				guankaenterdis.setTextColor(Color.GRAY);
				guankaenterdis.setText(context
						.getString(R.string.newconsistword34));
			}

			ImageView gotoguankaimg = (ImageView) view
					.findViewById(R.id.gotoguankaimg);

			LinearLayout.LayoutParams blinelay = (LinearLayout.LayoutParams) gotoguankaimg
					.getLayoutParams();

			// On a 1080-wide screen this is 97 x 32.
			blinelay.width = (int) (totalWidth * 0.09f);
			blinelay.height = (int) (totalWidth * 0.03f);
			gotoguankaimg.setLayoutParams(blinelay);

			gotoguankaimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// position is final so the click handler shows the level for its own row.
					showflyconfirm(guankaNames[position]);
				}

			});

			return view;
		}
	}
	private class PoiAdapter extends BaseAdapter {
		LayoutInflater inflater;
		public String poiSearchName = "";
		public int curtype = 0;

		ArrayList<String> poi_names = new ArrayList<String>();
		int startoffset = 0;
		int MAX_DIS_NUM = 7;

		public PoiAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			refresh(curtype);
		}

		public PoiAdapter(Context context, int acutype) {
			inflater = LayoutInflater.from(context);
			startoffset = 0;
			curtype = acutype;
			refresh(curtype);
		}

		public void refresh(int atype) {
			poiSearchName = "";
			startoffset = 0;
			curtype = atype;
			notifyDataSetChanged();
		}

		public void refresh(String poin) {
			poiSearchName = poin;
			startoffset = 0;
			// Type is set to -1 (all types), so clearing the search through refresh(int) is needed
			// to filter by type again.
			curtype = -1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Every call rebuilds the name list in map iteration order. getView reads poi_names,
			// so it depends on this having run first.
			if (MainActivity.mPOIs != null) {
				int count = 0;
				ArrayList<String> poi_names_tp = new ArrayList<String>();
				Iterator<Map.Entry<String, POI>> iter = MainActivity.mPOIs
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, POI> entry = (Map.Entry<String, POI>) iter
							.next();
					String key = entry.getKey();
					POI val = (POI) entry.getValue();

					// without a search name, filter by type (-1 means all types)
					if (poiSearchName.compareTo("") == 0) {
						if (val.type != curtype && curtype != -1)
							continue;
						poi_names_tp.add(key);
						count++;
					} else {
						// Search is a plain substring match on the name and ignores curtype.
						if (key.indexOf(poiSearchName) != -1) {
							poi_names_tp.add(key);
							count++;
						}
					}

				}

				// With no match this returns before poi_names is replaced, so the old list
				// remains. With a count of 0 no row reads it.
				if (poi_names_tp == null || poi_names_tp.size() == 0) {
					return 0;
				}
				poi_names = poi_names_tp;

				// At most seven rows are shown; with 10 matches only the first seven in iteration
				// order appear.
				if (poi_names_tp.size() <= MAX_DIS_NUM) {

					return poi_names_tp.size();
				} else {
					return MAX_DIS_NUM;
				}
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			if (view == null) {
				view = inflater.inflate(R.layout.poi_item, null);
			}
			// startoffset is reset to 0 by every refresh, so i equals position unless it is
			// changed elsewhere.
			int i = position + startoffset;

			if (poi_names == null || i >= poi_names.size())
				return view;

			String poi_name = poi_names.get(i);

			POI apoi = MainActivity.mPOIs.get(poi_name);

			if (apoi == null) {
				return view;
			}

			TextView poidistance = (TextView) view
					.findViewById(R.id.poidistance);
			GMImageView poibiaochi = (GMImageView) view
					.findViewById(R.id.biaochiicon);

			GMImageView suoicon = (GMImageView) view.findViewById(R.id.suoicon);
			// Slots 5 and 6 hold the distance and lock icons and are indexed without a length
			// check, so poiBitmaps needs at least seven entries.
			if (poiBitmaps != null && poiBitmaps[6] != null) {
				suoicon.setImageBitmap(poiBitmaps[6]);
			}

			GMImageView poitypeicon = (GMImageView) view
					.findViewById(R.id.typeicon);

			// The type index is bounds-checked, so an unknown type just leaves the previous icon.
			if (poiBitmaps != null && apoi.type < poiBitmaps.length
					&& poiBitmaps[apoi.type] != null) {
				poitypeicon.setImageBitmap(poiBitmaps[apoi.type]);
			}

			TextView poiname = (TextView) view.findViewById(R.id.poiname);
			poiname.setText(poi_names.get(i));

			// mAnimView must be set before the list is displayed.
			int mapnumber = mAnimView.computeAutoWalkMaps(apoi.mapid,
					apoi.mapposX, apoi.mapposY);

			// -1 means the place cannot be reached yet: show the lock icon
			if (mapnumber == -1) {
				poibiaochi.setVisibility(View.GONE);
				poidistance.setVisibility(View.GONE);
				suoicon.setVisibility(View.VISIBLE);
			} else {
				suoicon.setVisibility(View.GONE);
				poibiaochi.setVisibility(View.VISIBLE);
				poidistance.setVisibility(View.VISIBLE);
				poidistance.setText(mapnumber + "");

				if (poiBitmaps != null && poiBitmaps[5] != null) {
					poibiaochi.setImageBitmap(poiBitmaps[5]);
				}
			}

			return view;
		}
	}
	private class StoreAdapter extends BaseAdapter {
		private int type = 0;
		private LayoutInflater mInflater;
		private ArrayList<StoreItem> itemLists;

		public StoreAdapter(Context context, ArrayList<StoreItem> acmdLists) {
			this.mInflater = LayoutInflater.from(context);
			this.itemLists = acmdLists;
		}

		public void refreshContent(ArrayList<StoreItem> acmdLists) {
			this.itemLists = acmdLists;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Counts rows, not items. There are two cells per row, rounded up, so 5 items give 3
			// rows and the last row has only a left cell.
			if (itemLists != null) {
				return (itemLists.size() + 1) / 2;// 2个一排                   2个物品占用一个list. 是个矩形列表
			} else {
				return 0;
			}
		}
		// two store items per row

		public StoreItem getItemL(int position) {

			// Valid only for position < getCount(); the left slot always exists for those rows.
			return itemLists.get(position * 2);
		}

		public StoreItem getItemR(int position) {
			// Returns null for the empty right slot of an odd-sized list.
			if (position * 2 + 1 < itemLists.size()) {
				return itemLists.get(position * 2 + 1);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int posGroup) {
			// Returns the left cell of the row, so row 2 maps to item 4.
			return itemLists.get(posGroup * 2);
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every visibility, size and listener below is set again on each
			// call, both ways.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.storeitem, null);
			}

			StoreitemView storeitemViewleft;
			StoreitemView storeitemViewright;
			LinearLayout storeitemlin;
			storeitemlin = (LinearLayout)convertView.findViewById(R.id.storeitemlin);
			LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams)storeitemlin.getLayoutParams();
			// All sizes are fractions of screen width, so rows keep their shape on any screen. At
			// 1080 px wide the row is 597 x 182 and each cell 273 x 151.
			lin.width = (int)(AnimView.mScreenWidth * 0.5529f);
			lin.height = (int)(AnimView.mScreenWidth * 0.1688f);
			storeitemlin.setLayoutParams(lin);
			
			storeitemViewleft = (StoreitemView) convertView
					.findViewById(R.id.storeitemViewleft);
			// The view's own width/height fields and its layout params must carry the same
			// numbers.
			storeitemViewleft.width = (int)(AnimView.mScreenWidth * 0.2529f);
			storeitemViewleft.height = (int)(AnimView.mScreenWidth * 0.1401f);
			
			RelativeLayout.LayoutParams storelin = (RelativeLayout.LayoutParams)storeitemViewleft.getLayoutParams();
			storelin.width = (int)(AnimView.mScreenWidth * 0.2529f);
			storelin.height = (int)(AnimView.mScreenWidth * 0.1401f);
			storeitemViewleft.setLayoutParams(storelin);
			
			storeitemViewright = (StoreitemView) convertView
					.findViewById(R.id.storeitemViewright);
			storeitemViewright.width = (int)(AnimView.mScreenWidth * 0.2529f);
			storeitemViewright.height = (int)(AnimView.mScreenWidth * 0.1401f);

			RelativeLayout.LayoutParams storerightRel2 = (RelativeLayout.LayoutParams)storeitemViewright.getLayoutParams();
			storerightRel2.width = (int)(AnimView.mScreenWidth * 0.2529f);
			storerightRel2.height = (int)(AnimView.mScreenWidth * 0.1401f);
			storeitemViewright.setLayoutParams(storerightRel2);
			
			// Price multiplier, so a listed price of 5 shows as 1500.
			int nengliangmbihuilv = 300;
			
			LinearLayout.LayoutParams storerightRel3;
			LinearLayout.LayoutParams storerightRel4;
			LinearLayout.LayoutParams storerightRel5;
			LinearLayout.LayoutParams storerightRel6;
			LinearLayout.LayoutParams storerightRel7;
			LinearLayout.LayoutParams storerightRel8;
			
			
			ImageView xiangqingl;
			ImageView goumai;
			ImageView wujiangl;
			ImageView wujiangxiangxi;

			// The check still guards an empty or shrunk list, even though every row normally has a
			// left cell.
			if (position * 2 < itemLists.size()) {

				StoreItem aitem = getItemL(position);
				final int i = aitem.group;
				final int j = aitem.child;
				goumai = (ImageView) convertView.findViewById(R.id.goumail);
				
				xiangqingl = (ImageView) convertView.findViewById(R.id.xiangqingl);
				
				wujiangl = (ImageView)convertView.findViewById(R.id.wujiangl);
				wujiangxiangxi = (ImageView)convertView.findViewById(R.id.wujiangxiangxil);
				
				
				// A hero entry shows name, level and rank badge, with recruit and detail buttons
				// in place of buy and details.
				if(j == -1){        //是武将图标
					type = -1;
					NpcHero npc = MainActivity.DNPC_T.get(i);
					
					storeitemViewleft.type = type;
					storeitemViewleft.tibuwujiangid = i;
					storeitemViewleft.storeName = npc.npcName;
					// Level grows with the square root of experience per 1000. For example, 4000
					// gives 3 and 9000 gives 4.
					int level = (int)(Math.sqrt(npc.npc_exp / 1000)) + 1;
					storeitemViewleft.storePrice = "LV." + level;
					// Rank 1 maps to huizhangBitmaps[0]. A rank outside the array keeps whatever
					// badge the view already held.
					if(npc.npcRank - 1 >= 0 && npc.npcRank - 1 < huizhangBitmaps.length){
						storeitemViewleft.huizhangBit = huizhangBitmaps[npc.npcRank - 1];
					}
					goumai.setVisibility(View.GONE);
					xiangqingl.setVisibility(View.GONE);
					wujiangl.setVisibility(View.VISIBLE);
					wujiangxiangxi.setVisibility(View.VISIBLE);
					
					if(true){
						storerightRel3 = (LinearLayout.LayoutParams)wujiangl.getLayoutParams();
						storerightRel3.width = (int)(storeitemViewleft.width * 0.4469f);
						storerightRel3.height =  (int)(storeitemViewleft.height * 0.1945f);
						storerightRel3.leftMargin = (int)(storeitemViewleft.width * 0.5126f);
						storerightRel3.topMargin = (int)(storeitemViewleft.height * 0.5396f);
						wujiangl.setLayoutParams(storerightRel3);
						
						storerightRel4 = (LinearLayout.LayoutParams)wujiangxiangxi.getLayoutParams();
						storerightRel4.width = (int)(storeitemViewleft.width * 0.4469f);
						storerightRel4.height =  (int)(storeitemViewleft.height * 0.1945f);
						storerightRel4.leftMargin = (int)(storeitemViewleft.width * 0.5126f);
						storerightRel4.topMargin = (int)(storeitemViewleft.height * 0.7468f);
						wujiangxiangxi.setLayoutParams(storerightRel4);
					}
					
					// Icons 0 and 1 are the normal and pressed images for recruit; 2 and 3 are the
					// same for details.
					if(yisuotubiao != null && yisuotubiao[0] != null){
						wujiangl.setImageBitmap(yisuotubiao[0]);
						wujiangxiangxi.setImageBitmap(yisuotubiao[2]);
					}
					
					final ImageView view = wujiangxiangxi;
					final int i1 = i;
					wujiangxiangxi.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Shows the pressed image for 300 ms, then restores it and acts. The
							// Handler is created inside a click on the UI thread, so the delayed
							// work also runs there.
							view.setImageBitmap(yisuotubiao[3]);
							new Handler().postDelayed(new Runnable(){
						        public void run() {
						        	view.setImageBitmap(yisuotubiao[2]);
						        	wujiangtibujiemian = 0;
									wujiangtibuid = i1;
									showNPCtibu();
						        }
						     }, 300);
						}
					});
					
					final ImageView view1 = wujiangl;
					wujiangl.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							view1.setImageBitmap(yisuotubiao[1]);
							new Handler().postDelayed(new Runnable(){
						        public void run() {
						        	view1.setImageBitmap(yisuotubiao[0]);
						        	NpcHero ahero = MainActivity.DNPC_T.get(i1);
									// While protectHeroDelay is above 0, repeated recruit taps are
									// ignored. Setting it to 60 starts the lockout.
									if(mAnimView.protectHeroDelay <= 0){
										mAnimView.protectHeroDelay = 60;
										int waitime = 0;
										// Waits at most 20 x 25 ms = 500 ms for another holder of
										// protectHeroflag to release it, then takes the flag
										// anyway.
										while(AnimView.protectHeroflag && waitime < 20){
											waitime++;
											try {
												Thread.sleep(25);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										AnimView.protectHeroflag = true;
										// The team holds at most 8 heroes.
										if(MainActivity.DNPC.size() < 8){
											ToastUtils.show(SurfaceViewAcitvity.this, ahero.npcName + getString(R.string.npcaddteamstring));
											// The hero joins unassigned, so it does not enter the
											// battle lineup built below.
											ahero.npc_chuzhan = false;
											MainActivity.DNPC.add(ahero);
											((MainActivity)MainActivity.mMainContext).mSkill.refreshSkill();
											// Removing by index shifts later DNPC_T entries down
											// one, so indices held by other cells go stale until
											// the list is rebuilt below.
											MainActivity.DNPC_T.remove(i1);
											MainActivity.refreshMyDNPCLocal();
											MainActivity.oktosubmitinfo = true;
											
											// The lineup holds the DNPC indices of up to 4 members
											// with npc_chuzhan set, in team order. With members 1
											// and 3 set, realduilie is {1, 3}.
											int[] newduilie;
											if(MainActivity.DNPC.size() < 4){
												newduilie = new int[MainActivity.DNPC.size()];
											}else{
												newduilie = new int[4];
											}
											int curindex = 0;
											for(int i = 0; i < MainActivity.DNPC.size(); i++){
												if(MainActivity.DNPC.get(i).npc_chuzhan){
													if(curindex < 4){
														newduilie[curindex] = i;
														curindex++;
													}
												}
											}
											// Trimmed to the number of lineup members found, which
											// may be fewer than the array allocated.
											int[] realduilie = new int[curindex];
											for(int i = 0; i < curindex; i++){
												realduilie[i] = newduilie[i];
											}
											
											mAnimView.changeDuiSeq(realduilie, false);
											mAnimView.initAnimation(SurfaceViewAcitvity.this);
											
											// Reopens the reserve list while heroes remain;
											// otherwise the popup is closed.
											if(MainActivity.DNPC_T.size() > 0){
												iswujiangyisuosrc = true;
												showDNPC(false);
											}else{
												if(tibuwujiangwindow != null){
													tibuwujiangwindow.dismiss();
												}
											}
										}else{
											ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr1);
										}
										// The flag is released on both branches.
										AnimView.protectHeroflag = false;
									}
						        }
						     }, 300);
						}
					});
				} else {
					type = 0;
					
					storeitemViewleft.type = type;
					goumai.setVisibility(View.VISIBLE);
					xiangqingl.setVisibility(View.VISIBLE);
					wujiangl.setVisibility(View.GONE);
					wujiangxiangxi.setVisibility(View.GONE);
					
					if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j] != null){
						storeitemViewleft.storeBit = ((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j];
					}
					storeitemViewleft.storeName = ((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j];
					// Kept when the price text is not an integer, so such goods show 9999999.
					int tpprice = 9999999;
					try
					{
						tpprice = Integer.valueOf(((MainActivity)MainActivity.mMainContext).OnLineBookPrice[i][j])*nengliangmbihuilv;
					}
					catch(NumberFormatException e)
					{
						
					}
						StoreItem sitem = getItemL(position);
						if(sitem == null){
							storeitemViewleft.storePrice = "N/A";
						}else{
							if(sitem.jinbigoumai == true){
								storeitemViewleft.storePrice = ((MainActivity)MainActivity.mMainContext).OnLineBookPrice[i][j] + getString(R.string.m_moneystr);
							}else{
								storeitemViewleft.storePrice = tpprice + "";
							}
						}
						
						
						// Buy and details icons are sized from screen width, not from the cell. At
						// 1080 px, 0.0376 of the width is 40 px.
						if(true){
							goumai.setVisibility(View.VISIBLE);
							storerightRel3 = (LinearLayout.LayoutParams)goumai.getLayoutParams();
							storerightRel3.width = (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel3.height =  (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel3.leftMargin = (int)(AnimView.mScreenWidth * 0.1968f);
							storerightRel3.topMargin = (int)(AnimView.mScreenWidth * 0.0866f);
							goumai.setLayoutParams(storerightRel3);
						}
						final int i1 = i;
						final int j1 = j;
						goumai.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								StoreItem sitem = getItemL(position);
								if(sitem != null){
									buybookclick(i1, j1, 0, sitem.jinbigoumai);
								}
							}
						});
						if(true){
							storerightRel4 = (LinearLayout.LayoutParams)xiangqingl.getLayoutParams();
							storerightRel4.width = (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel4.height =  (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel4.leftMargin = (int)(AnimView.mScreenWidth * 0.1376f);
							storerightRel4.topMargin = (int)(AnimView.mScreenWidth * 0.0866f);
							xiangqingl.setLayoutParams(storerightRel4);
						}
						
						xiangqingl.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								PItem aitem = new PItem();
								// The item type is the second character of its id. Equipment gets
								// num "0" and other categories get "1", and durability is looked
								// up under "p" + type.
								aitem.type = ((MainActivity)MainActivity.mMainContext).OnLineBookId[i1][j1].charAt(1) + "";
								if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i1).compareTo(getString(R.string.item_equip)) == 0){
									aitem.num = "0";
								}else{
									aitem.num = "1";
								}
								aitem.naijiu = "" + ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p" + aitem.type);
								
								GMImageView beibaoopenimg = (GMImageView) gameDialog.findViewById(R.id.poploc);
								
								// 1 means an energy purchase and 2 a money purchase; the value is
								// passed to showwopincaozuo.
								int jinbigoumai = 1;
								
								StoreItem sitem = getItemL(position);
								if(sitem.jinbigoumai == true){
									jinbigoumai = 2;
								}
								
								showwopincaozuo(0, beibaoopenimg, i1, j1, aitem, 0, new boolean[5], jinbigoumai);
							}
						});

				}

			}

			// The right cell is filled only when the row has a second item.
			if (position * 2 + 1 < itemLists.size()) {

				RelativeLayout lay = (RelativeLayout)convertView.findViewById(R.id.rightstore);
				lay.setVisibility(View.VISIBLE);
				
				StoreItem aitem = getItemR(position);
				final int i = aitem.group;
				final int j = aitem.child;
				goumai = (ImageView) convertView.findViewById(R.id.goumair);
				xiangqingl = (ImageView) convertView.findViewById(R.id.xiangqingr);
				wujiangl = (ImageView)convertView.findViewById(R.id.wujiangr);
				wujiangxiangxi = (ImageView)convertView.findViewById(R.id.wujiangxiangxir);
				
				if(j == -1){        //是武将图标
					type = -1;
					NpcHero npc = MainActivity.DNPC_T.get(i);
					
					storeitemViewright.type = type;
					storeitemViewright.tibuwujiangid = i;
					storeitemViewright.storeName = npc.npcName;
					int level = (int)(Math.sqrt(npc.npc_exp / 1000)) + 1;
					storeitemViewright.storePrice = "LV." + level;
					if(npc.npcRank - 1 >= 0 && npc.npcRank - 1 < huizhangBitmaps.length){
						storeitemViewright.huizhangBit = huizhangBitmaps[npc.npcRank - 1];
					}
					
					goumai.setVisibility(View.GONE);
					xiangqingl.setVisibility(View.GONE);
					wujiangl.setVisibility(View.VISIBLE);
					wujiangxiangxi.setVisibility(View.VISIBLE);
					
					if(true){
						storerightRel5 = (LinearLayout.LayoutParams)wujiangl.getLayoutParams();
						// Sized from the left cell, which gets the same dimensions as the right
						// one. The right cell's top margins sit a little higher than the left's.
						storerightRel5.width = (int)(storeitemViewleft.width * 0.4469f);
						storerightRel5.height =  (int)(storeitemViewleft.height * 0.1945f);
						storerightRel5.leftMargin = (int)(storeitemViewleft.width * 0.5126f);
						storerightRel5.topMargin = (int)(storeitemViewleft.height * 0.4796f);
						wujiangl.setLayoutParams(storerightRel5);
						
						storerightRel6 = (LinearLayout.LayoutParams)wujiangxiangxi.getLayoutParams();
						storerightRel6.width = (int)(storeitemViewleft.width * 0.4469f);
						storerightRel6.height =  (int)(storeitemViewleft.height * 0.1945f);
						storerightRel6.leftMargin = (int)(storeitemViewleft.width * 0.5126f);
						storerightRel6.topMargin = (int)(storeitemViewleft.height * 0.6968f);
						wujiangxiangxi.setLayoutParams(storerightRel6);
					}
					
					if(yisuotubiao != null && yisuotubiao[0] != null){
						wujiangl.setImageBitmap(yisuotubiao[0]);
						wujiangxiangxi.setImageBitmap(yisuotubiao[2]);
					}
					final ImageView view = wujiangxiangxi;
					final int i1 = i;
					wujiangxiangxi.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							view.setImageBitmap(yisuotubiao[3]);
							new Handler().postDelayed(new Runnable(){
						        public void run() {
						        	view.setImageBitmap(yisuotubiao[2]);
						        	wujiangtibujiemian = 0;
									wujiangtibuid = i1;
									showNPCtibu();
						        }
						     }, 300);
						}
					});
					
					final ImageView view1 = wujiangl;
					wujiangl.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							view1.setImageBitmap(yisuotubiao[1]);
							new Handler().postDelayed(new Runnable(){
						        public void run() {
						        	view1.setImageBitmap(yisuotubiao[0]);
						        	NpcHero ahero = MainActivity.DNPC_T.get(i1);
									if(mAnimView.protectHeroDelay <= 0){
										mAnimView.protectHeroDelay = 60;
										int waitime = 0;
										while(AnimView.protectHeroflag && waitime < 20){
											waitime++;
											try {
												Thread.sleep(25);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										AnimView.protectHeroflag = true;
										if(MainActivity.DNPC.size() < 8){
											ToastUtils.show(SurfaceViewAcitvity.this, ahero.npcName + getString(R.string.npcaddteamstring));
											ahero.npc_chuzhan = false;
											MainActivity.DNPC.add(ahero);
											((MainActivity)MainActivity.mMainContext).mSkill.refreshSkill();
											MainActivity.DNPC_T.remove(i1);
											MainActivity.refreshMyDNPCLocal();
											MainActivity.oktosubmitinfo = true;
											
											int[] newduilie;
											if(MainActivity.DNPC.size() < 4){
												newduilie = new int[MainActivity.DNPC.size()];
											}else{
												newduilie = new int[4];
											}
											int curindex = 0;
											for(int i = 0; i < MainActivity.DNPC.size(); i++){
												if(MainActivity.DNPC.get(i).npc_chuzhan){
													if(curindex < 4){
														newduilie[curindex] = i;
														curindex++;
													}
												}
											}
											int[] realduilie = new int[curindex];
											for(int i = 0; i < curindex; i++){
												realduilie[i] = newduilie[i];
											}
											
											mAnimView.changeDuiSeq(realduilie, false);
											mAnimView.initAnimation(SurfaceViewAcitvity.this);
											
											if(MainActivity.DNPC_T.size() > 0){
												iswujiangyisuosrc = true;
												showDNPC(false);
											}else{
												if(tibuwujiangwindow != null){
													tibuwujiangwindow.dismiss();
												}
											}
										}else{
											ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr1);
										}
										AnimView.protectHeroflag = false;
									}
						        }
						     }, 300);
							
						}
					});
					
				} else {
					type = 0; 
					
					storeitemViewright.type = type;
					goumai.setVisibility(View.VISIBLE);
					xiangqingl.setVisibility(View.VISIBLE);
					wujiangl.setVisibility(View.GONE);
					wujiangxiangxi.setVisibility(View.GONE);
					
					if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j] != null){
						storeitemViewright.storeBit = ((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j];
					}
					storeitemViewright.storeName = ((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j];
					int tpprice = 9999999;
					try
					{
						tpprice = Integer.valueOf(((MainActivity)MainActivity.mMainContext).OnLineBookPrice[i][j])*nengliangmbihuilv;
					}
					catch(NumberFormatException e)
					{
						
					}

						StoreItem sitem = getItemR(position);
						if(sitem == null){
							storeitemViewright.storePrice = "N/A";
						}else{
							if(sitem.jinbigoumai == true){
								storeitemViewright.storePrice = ((MainActivity)MainActivity.mMainContext).OnLineBookPrice[i][j] + getString(R.string.m_moneystr);
							}else{
								storeitemViewright.storePrice = tpprice + "";
							}
						}
						
						
						
						if(true){
							storerightRel7 = (LinearLayout.LayoutParams)goumai.getLayoutParams();
							storerightRel7.width = (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel7.height =  (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel7.leftMargin = (int)(AnimView.mScreenWidth * 0.1968f);
							storerightRel7.topMargin = (int)(AnimView.mScreenWidth * 0.0866f);
							goumai.setLayoutParams(storerightRel7);
						}
						final int i1 = i;
						final int j1 = j;
						goumai.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								StoreItem sitem = getItemR(position);
								if(sitem != null){
									buybookclick(i1, j1, 0, sitem.jinbigoumai);
								}
							}
						});
						if(true){
							storerightRel8 = (LinearLayout.LayoutParams)xiangqingl.getLayoutParams();
							storerightRel8.width = (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel8.height =  (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel8.leftMargin = (int)(AnimView.mScreenWidth * 0.1376f);
							storerightRel8.topMargin = (int)(AnimView.mScreenWidth * 0.0866f);
							xiangqingl.setLayoutParams(storerightRel8);
						}
						xiangqingl.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								PItem aitem = new PItem();
								aitem.type = ((MainActivity)MainActivity.mMainContext).OnLineBookId[i1][j1].charAt(1) + "";
								if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i1).compareTo(getString(R.string.item_equip)) == 0){
									aitem.num = "0";
								}else{
									aitem.num = "1";
								}
								aitem.naijiu = "" + ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p" + aitem.type);

								GMImageView beibaoopenimg = (GMImageView) gameDialog.findViewById(R.id.poploc);
								
								int jinbigoumai = 1;
								StoreItem sitem = getItemR(position);
								if(sitem == null){
									return;
								}
								if(sitem.jinbigoumai == true){
									jinbigoumai = 2;
								}
								
								showwopincaozuo(0, beibaoopenimg, i1, j1, aitem, 0, new boolean[5], jinbigoumai);
							}
						});

				}

			} else {
				// Hidden on the last row of an odd count. This is needed because a recycled row
				// may have shown it before.
				RelativeLayout lay = (RelativeLayout)convertView.findViewById(R.id.rightstore);
				lay.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
	// 商店物品与武将的列表适配器，每行显示两项
}
