package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view is its own SurfaceHolder callback, thread body and touch listener. The surface
 * lifecycle, the loop run on a separate thread and touch input all act on the same fields below.
 */
public class AppViewBlank extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	/**
	 * A drop: item types with their counts, one bitmap per type, a center point starting at (0,0)
	 * and a disDelay countdown starting at 75.
	 */
	class DiaoLuo
	{
		public String[]itemtype;
		public int[]itemnum;		
		public Bitmap[] itembitmap ;
		public Point centerP=new Point(0,0);
		public int disDelay;

		public DiaoLuo(  String[] itype,int[] inum )
		{
			itemtype=itype;
			itemnum=inum;
			// There is one bitmap slot per item type. The length of itemnum is not checked against
			// itemtype, so code that indexes both arrays together must keep them the same size.
			itembitmap= new Bitmap[itemtype.length];
			for(int i=0;i<itembitmap.length;i++)
				itembitmap[i]=bitmapService.find( "",40);	
			disDelay=75;
		}
		
		public void destroy()
		{
			// itembitmap is a public field and may have been set to null from outside, so this
			// guard is needed before the loop.
			if(itembitmap==null)
				return;
			for(int i=0;i<itembitmap.length;i++)
			{
				if(itembitmap[i]==null)
					continue;
				// Only live bitmaps are recycled and their slots cleared. An entry that was
				// recycled elsewhere stays in its slot. A second call to destroy() therefore has
				// nothing left to recycle.
				if(!itembitmap[i].isRecycled())
				{
					itembitmap[i].recycle();
					itembitmap[i]=null;
				}
			}
		}

	}
	/**
	 * An item the player holds. Every attribute is kept as text, so counts and flags must be
	 * parsed before any arithmetic. The int setters store the decimal form, so setnaijiu(30)
	 * stores "30".
	 */
	class PItem
	{
		/**
		 * This leaves the field defaults: empty type and num, image path "none", "0" for bangding
		 * and naijiu, and not marked.
		 */
		public PItem()
		{
			
		}
		/**
		 * Arguments are stored as given. A null argument replaces the default string, so readers
		 * cannot assume the fields are non-null.
		 */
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
	
	 /**
	  * monstertype starts as null and date starts as an empty string. Readers must check
	  * monstertype for null before indexing it.
	  */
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
	private int curwincoin,curtotalwincoin,enddelay;
	private String myrefreshtime,myrefreshtimelast;
	private String[] playerfreshtime,playerfreshtimelast,playercoin,playerpower,playername;
	private int[] playertype;
	private String[] playernamelast,playervoice;
	private String mMyState,mMyMsg;
	private String SysDateNoYear;
	private long SysLocalDateWhileSeat;
	private boolean timetosendnetinfo,isAreadySeated;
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
	 
	/**
	 * These name lists are blank finals, so every constructor must assign each one exactly once.
	 * The matching Bitmap arrays are not final and can be reloaded or released on their own.
	 */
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
	/**
	 * This is a boxed Integer, so it is null until assigned. Unboxing it before then throws
	 * NullPointerException.
	 */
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
	public ArrayList<Bitmap[]> allBitmap0;
	public HashMap<String,Bitmap> bossBitmap;
	private int isdisjiangli;
	public int ScreenoffsetX,ScreenoffsetY;
	public boolean liuchangmode;

	private ArrayList<Point> xishouPoints;
	private ArrayList<Integer> xishouBounds,xishouDis;
	private ArrayList<Point> hitPoints;
	private ArrayList<Integer> hitBounds,hitDisDelay;	
	private ArrayList<Point> shanghaiPoints;
	private ArrayList<Integer> shanghaiBounds,shanghaiDisDelay;	
	public int missshowdelay0,missshowdelay1,missshowdelay2,missshowdelay3;
	private ArrayList<Integer> missDisDelay;
	private ArrayList<Point> missPoints;	
	private ArrayList<Integer> criticalDisDelay;
	private ArrayList<Point> criticalPoints;	
	private ArrayList<EggItem> eggitems;
	private ArrayList<Integer> nimgList;
	private HashMap<String,Bitmap[]> allBossBitmap;
	private HashMap<String,Bitmap> defendListBitmap;
	private HashMap<String,Bitmap> hitListBitmap;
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
	
	private ArrayList<Point> bombStarts,bombEnds,bombPoints;
	private ArrayList<Integer>bombIndex;
	private ArrayList<Integer>bombPower;
	private ArrayList<Integer>bombDegrees;

	public String[]headList;
	private Bitmap[]headbitmap;
	private ArrayList<Point>netEnds;
	private ArrayList<Integer>netIndex;
	private ArrayList<Integer>netPower;
	private Point bombstart,bombend,	bombstart0,bombend0,	bombstart1,bombend1,	bombstart2,bombend2;
	private int bossindelay;
	private int bossincolor;
	private boolean bossinheipin;
	public int maxtrynum;
	public int curcoinsnumber;
	public int num;
	public String orignalCHMd5;
	public String numMd5;
	public String maxtrynumMd5;
	public String cur_ExpMd5;
	public int curtend;
	private int delayforegg,REFRESH,refreshdelay,hanmmerban,mtextsize,curgothammer;
	public int curpower;
	private int curpower0,curpower1,curpower2;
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
	private int cur_seat;
	
	public ArrayList<DiaoLuo> mDiaoLuo;
	boolean mIsRunning;
	int sysycount;
	TextPaint apaint;
	Context context;
	Handler thehandler;
	SurfaceHolder mSurfaceHolder ;
}
