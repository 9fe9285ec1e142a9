package com.lorneren.outworld;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MEvent;
import com.lorneren.m3book.MTask;
import com.lorneren.particle.Explosion;
import com.lorneren.particle.ParticlepicSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drawn through a SurfaceView and used as its own surface callback, Runnable and touch listener,
 * so the surface callbacks, run() and onTouch can all reach the fields below.
 */
public class AnimView extends SurfaceView
		implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	// 小地图资源
	String[] mMinimapSwitchStr;
	Bitmap[] mMiniMapimgBitmap;
	String mMinMapOutAss;
	Bitmap mMinMapExitBitmap;

	MAnimation CSAnim;//传送法术动画
	
	
	public float yidongnpcspeed;
	public int yidongnpcfangxiang;
	public int yidongnpcindex;
	
	private Context mContext;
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

	int mNpcFrame;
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
	String[][] bossStr;

	public boolean isnowdrawing;

	float mMapFirstX;
	float mMapFirstY;

	
	
	boolean shownpccaozuo;
	
	private int[][] ditushanghaiindex;
	public int[] ditushanghaidelay;
	public Bitmap[][] ditushanghaiBit;
	private int[] ditushanghaicount;
	Bitmap[] duyebitmap;
	String[] duyeStr;
	private int[] ditushanghaitype;
	public int[] ditushanghaistatus;
	public String[] ditushanghaihengciStr;
	private String[] shanghainumberList;
	private Bitmap[] shanghainumberBit;
	
	
	
	float mHeroPosX;
	float mHeroPosY;

	float mBackHeroPosX;
	float mBackHeroPosY;

	float mBackHeroScreenX;
	float mBackHeroScreenY;

	float mHeroImageX;
	float mHeroImageY;

	float mComeNpcX;
	float mComeNpcY;
	
	MAnimation[] comeBossAnim;
	
	MAnimation comeNpcAnim;
	
	NpcHero mComeNpc;

	float mHeroScreenX;
	float mHeroScreenY;
	
	
	int comeBossType;
	
	int[] comeBossfangxiang;
	
	float[] comeBossX;
	float[] comeBossY;
	
	
	
	public int X1;
	public int X2;
	public int Y1;
	public int Y2;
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
	private MNPC[] addNpcs;
	public MNPC mNpcs;

	MTask npcTalk;
	MEvent curEvent;
	public int curEventid;
	MTask completeTalk;
	Resources mResources;
	
	
	boolean yaoganflag;

	private int heroshanshuodelay;

	float mHeroFirstX;
	float mHeroFirstY;
	boolean comeNPCflag;
	boolean updateComeNPCflag;
	public int yaogantype;
	public String yaoganStr1[];
	public Bitmap yaoganBit1[];
	public Bitmap yaoganBitmap[];
	
	
	public ArrayList<Point> shanghaiPoints;
	public ArrayList<Integer> shanghaiDisDelay;
	public ArrayList<Integer> shanghaiBounds;
	public ArrayList<Point> caocongPoints;

	public ArrayList<Integer> caocongDelay;
	
	public ArrayList<Point> yanhuaPoints;
	public ArrayList<Integer> yanhuaDelay;
	public ArrayList<Float> yanhuaSpeed;
	ArrayList<Explosion> explosions;
//毒烟
	public String[] ditushanghaiduyeStr;
	private int[] xueqiufangxiang;
	private float[] xueqiugundongjuli;
	private float[] xueqiuspeed;
	private ParticlepicSet[] moguparticles;
	public String[] ditushanghaishandianStr;
	public String[] ditushanghaijianciStr;
	private Bitmap[][] dongtaidituxiaBit;
	private Bitmap[][] dongtaiditushangBit;
	private float[][] dongtaidituXYXia;
	private int[] dongtaiditucountXia;
	private int[] dongtaiditufangxiangXia;
	int loadpalyid;
	private int[] dongtaiditucaseXia;
	private int[] dongtaiditucountShang;
	public String[] ditushanghaixueqiuStr;
	public String[] ditushanghaiyanjiangStr;
	public String[] ditushanghaimogupangStr;
	public String[] ditushanghaimogushouStr;
	
	int mapnamedrawflag;

//传送地图数据
	public int chuansongmapid;
	public int chuansongoutid;
	public int chuansongtype;
	public int chuansongx;
	public int chuansongy;
	
	double lasttime;

	int loadingControl; 

	float lastmMapPosX;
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
	private boolean isBorderCollision;
	
	String[][] pifengAss;
	
	String[][] kuijiaAss;
	
	String[][] toukuiAss;
	
	String[] feixingStr;
	
	String[] huoyanStr;
	
	// 中毒数据
	public String[] zhongduList;
	Bitmap[][] tihuanbitmap;
	float tihuanrotate;
}
