package com.lorneren.m3book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorneren.particle.Explosion;
import com.lorneren.particle.ParticleHeiDongSet;
import com.lorneren.particle.ParticleMeteorSet;
import com.lorneren.particle.ParticleStarrySet;
import com.lorneren.particle.ParticleplaneSet;
import com.lorneren.particle.ParticlestoneSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Surface-based view that registers itself as its own holder callback, frame Runnable and touch
 * listener, so one instance handles surface lifecycle, drawing and taps.
 */
public class StarrySkyView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	public static final int LANDINGCOUNTSTART = 300;

	static int isyindaoflag = 0;// 引导使用标志

	public static boolean isnowdrawTFWQ = false;

	public static int show_status_index = 2;// 显示状态标志

	public static float curexprate = 1.0f;// 当前经验倍率

	public static int curcangkunum = 0;// 当前的藏金库数目

	public static int fangDaiBanDelay = 0;

	public static int showmainpinmuDelay = 0;// 显示主界面的倒计时

	public static boolean mainpinmuchuxian = false;

	public static float keepscale = 1f;// 炮台大小

	public static int isaddbombflag = 0;

	public static int wuqifashehouzuodelay = 0;

	public static boolean addbombloc = false;

	public static float gun_right = 0;// 左1右-1

	public static float gun_left = 0;// 左1右-1

	public static boolean go_up = false, go_down = false; // 左右，上下按钮的bool变量

	public static boolean go_left = false, go_right = false;

	public static float canvasscale = 1f;

	public static int landingcount = 0;

	static boolean congsongflag = false;

	public static double cncount = -1;

	public static boolean mIsRunning = false;// 运行标志

	private Canvas mCanvas;// 画布

	float target_left, target_top;

	public int fdb_locX = -999;
	public int fdb_locY = -999;
	public int fdb_stayCount = 0;
	float mailboxtxtsize = 0f;
	Rect tfwqRect = new Rect();
	float realhight_xiala = 0;
	int locstablecount = 0;// 记录loc停滞的时间
	float lastsleepstart = 0f;
	public int duijiaodelay = 0;
	public boolean isnowduijiao = false;
	int[] loc_tf_yb = new int[2];

	public static interface TFWQDrawer {
		public void drawTFWQ(Canvas canvaz);
	};

	public static interface YibiaoDrawer {
		public void drawYibiao(Canvas canvaz);
	}

	public TFWQDrawer atfwqdrawer = null;
	public YibiaoDrawer aybqdrawer = null;

	TextPaint apaint = new TextPaint();

	float yuanCenterX = 0, yuanCenterY = 0;
	float yuanRadius = 0f;
	public float textyoffset = 0f;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	int rotateIndex = 0;
	int persisdelayzhiye = 0;// 执夜按钮转动的延时

	RectF apthRectF = new RectF();
	Point[] mainbuttonPoints = null;
	float touchRadius = 0;
	int chudianDelay = 0;
	int selbuttonindex = 0;

	public boolean showrealflag = false;
	Matrix amatrix = new Matrix();
	Matrix amatrix1 = new Matrix();
	CanvasTools mCanvasTool = new CanvasTools();

	PorterDuffXfermode apdxfmode = new PorterDuffXfermode(
			PorterDuff.Mode.SRC_ATOP);
	MPoint fdP0 = null;
	MPoint fdP1 = null;
	MPoint fdP_cur = null;

	int fdforbiddenDelay = 0;

	RectF guangRectF = new RectF();
	Path aPath = new Path();

	public int lastDHIndex = -1;// 引导的上次索引

	public int lastDHIndex_LAST = -1;// 引导的上上次索引

	public int lastDHIndex_DELAY = 0;

	Paint exPaint = new Paint();
	float[] offsetsforjindu = new float[4];

	public String[] daohangStr = {

			"/assets/daohangtu0.jpg", "/assets/daohangtu1.jpg",
			"/assets/daohangtu2.jpg", "/assets/daohangtu3.jpg",
			"/assets/daohangkuang.jpg" };

	public Bitmap[] daohangBitmaps = null;

	Path alandingpath = new Path();
	ArrayList<Explosion> explosions = new ArrayList<Explosion>();

	float backscale = 2.5f;
	private ArrayList<Point> bombPoints = new ArrayList<Point>();
	private ArrayList<Integer> bombIndex = new ArrayList<Integer>();
	private ArrayList<Integer> bombPower = new ArrayList<Integer>();
	private ArrayList<Integer> bombDegrees = new ArrayList<Integer>();
	private ArrayList<Float> bombScales = new ArrayList<Float>();

	private ArrayList<Point> baozhaPoints = new ArrayList<Point>();
	private ArrayList<Integer> baozhaIndex = new ArrayList<Integer>();

	boolean rightpaoflag = false;

	float curwuqihouzuo1 = 0f;
	float curwuqihouzuo2 = 0f;

	public float maxgun_degree_perzhen = 1f;
	public float cur_canvas_degree = 0f;

	float curxspeed = 1.0f;
	float curyspeed = 1.0f;

	ParticlestoneSet stoneSet = null;
	ParticleplaneSet planeSet = null;
	ParticleMeteorSet meteorSet = null;
	ParticleStarrySet starrySet = null;
	ParticleHeiDongSet heidongSet = null;

	public final String[] paotaStr = { "/assets/feichuanpao.png",
			"/assets/paotai4.png" };

	public Bitmap[] paotaBitmaps = null;

	private String[] xingxingStr = { "/assets/map/xing1.png",
			"/assets/map/xing2.png", "/assets/map/xing3.png",
			"/assets/map/xing4.png" };
	private Bitmap[] xingxingBitmap = new Bitmap[xingxingStr.length];

	RectF shijiaoRect = null;

	float last_left = -1;
	float last_top = -1;

	private Paint mPaint = null; // 画笔
	private boolean initokFlag = false;
	public int REFRESHDELAY = 50; // 刷新的时间间隔（数越大暂停越明显）

	private SurfaceHolder mSurfaceHolder = null;
	private Thread mThread = null;
	private double syscount = 0;// 系统计数

	public Context mContext; // 上下文
	public int mScreenWidth; // 实际宽度
	public int mScreenHeight; // 实际高度

	/************************************************************************************/

	public StarrySkyView(Context context) {
		super(context);

		mContext = context;

		planeSet = new ParticleplaneSet();
		stoneSet = new ParticlestoneSet();
		meteorSet = new ParticleMeteorSet();
		starrySet = new ParticleStarrySet();
		heidongSet = new ParticleHeiDongSet();
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		// The context is cast to Activity to read the display size, so this view can only be built
		// with an Activity context. Other contexts throw ClassCastException.
		Point screensize = new Point();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getSize(screensize);
		// These hold the whole display size, not this view's measured size.
		mScreenWidth = screensize.x;
		mScreenHeight = screensize.y;

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this); // 注册回调方法

		setOnTouchListener(this);
	}

	public StarrySkyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 创建粒子
		planeSet = new ParticleplaneSet();

		stoneSet = new ParticlestoneSet();

		meteorSet = new ParticleMeteorSet();

		starrySet = new ParticleStarrySet();

		heidongSet = new ParticleHeiDongSet();

		mPaint = new Paint();
		mPaint.setColor(Color.RED);

		// 获取大小
		Point screensize = new Point();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getSize(screensize);
		mScreenWidth = screensize.x;
		mScreenHeight = screensize.y;

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this); // 注册回调方法

		setOnTouchListener(this);

	}

	/********************************************************************************************/

	public boolean onTouchAN(View v, MotionEvent event, int[] location) {

		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			// Event coordinates are relative to this view. Adding location[0] and location[1]
			// moves them into the screen space used by mainbuttonPoints and MainActivity.width, so
			// location needs at least two entries.
			float tx = event.getX() + location[0];
			float ty = event.getY() + location[1];

			// This is about one twelfth of the screen width. For example, a width of 1080 gives a
			// horizontal tolerance of 90 px.
			float radiustp = 0.08333f * MainActivity.width;

			if (mainbuttonPoints != null) {
				// The head button is matched horizontally against the screen centre and vertically
				// against the first main button's row.
				if (Math.abs(MainActivity.width * 0.5f - tx) <= radiustp
						&& Math.abs(mainbuttonPoints[0].y - ty) <= touchRadius) {
					// 改变头像
					HeadImgSelDialog aheaddialog = HeadImgSelDialog
							.newInstance((MainActivity) MainActivity.mMainContext);
					if (aheaddialog != null) {
						aheaddialog.show(
								((MainActivity)
										MainActivity.mMainContext).getFragmentManager(),
								"headdialog");
					}
				} else {

					// If no button matches, the loop ends with i equal to the array length, which
					// the check below treats as a miss.
					int i = 0;// 点击到底部按钮否
					for (i = 0; i < mainbuttonPoints.length; i++) {
						if (mainbuttonPoints[i] != null
								&& Math.abs(mainbuttonPoints[i].x - tx) <= touchRadius
								&& Math.abs(mainbuttonPoints[i].y - ty) <= touchRadius) {
							break;
						}
					}

					if (i < mainbuttonPoints.length) {
						// A tap is taken only while chudianDelay is 0, so taps during a running
						// touch animation are ignored. The delay is set to the frame count in
						// chudianStrs.
						if (chudianDelay == 0) {
							chudianDelay = MainActivity.chudianStrs.length;
							selbuttonindex = i;
							((MainActivity) MainActivity.mMainContext).playMSound(15);
						}
					}
				}
			}

		}

		// Always returns false, so the event is never consumed here.
		return false;
	}

	/********************************************************************************************/

	public boolean onTouchHD(View v, MotionEvent event, int[] location) {
		// Only ACTION_DOWN is handled. Moves and releases fall through and return false.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			RectF apthRectF = new RectF();
			float tx = event.getX() + location[0];
			float ty = event.getY() + location[1];
			// The hit test is a square of side 2 * yuanRadius around the centre, not a circle.
			if (Math.abs(yuanCenterX - tx) < yuanRadius
					&& Math.abs(yuanCenterY - ty) < yuanRadius) {
				// rotateIndex 0 means no rotation is running, so a tap during a rotation is
				// ignored.
				if (rotateIndex == 0) {
					rotateIndex = 25;
					// A random hold of 550 up to, but not including, 700.
					persisdelayzhiye = (int) (550 + 150 * Math.random());
				}

			} else if (show_status_index == 0) {
				// These bounds are offsets from the circle centre scaled by screen width. For
				// example, a width of 1080 puts the left edge about 733 px left of centre.
				apthRectF.left = yuanCenterX - 0.679167f * MainActivity.width;
				apthRectF.right = yuanCenterX - 0.4763889f * MainActivity.width;
				apthRectF.top = yuanCenterY - 0.135f * MainActivity.width;
				apthRectF.bottom = yuanCenterY - 0.045f * MainActivity.width;

				if (apthRectF.contains(tx, ty)) {
				}
				((MainActivity) MainActivity.mMainContext).vipbuyproc();
			}
		}

		return false;
	}

}
