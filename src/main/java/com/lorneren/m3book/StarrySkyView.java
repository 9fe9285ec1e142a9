/*
 * Runs a render thread that paints a zoomable starfield scene, screen-space weapon overlays, a
 * pull-down status panel and a mirrored intro animation onto this SurfaceView, taking bitmaps and
 * game state from MainActivity and from shared static fields. surfaceCreated loads the cannon and
 * star bitmaps on a helper thread that sets initokFlag, then starts run(). run() paints nothing
 * until that flag is set and MainActivity reports the main screen showing. Each frame calls draw()
 * and draw1() under a clip that excludes reserved regions, then drawXiaLa(), drawFDB() and the
 * registered drawer callbacks, then logic_after_draw(). The touch methods only arm counters that
 * later frames consume.
 */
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
import android.graphics.Path.Direction;
import android.graphics.Region;
import android.util.Log;
import android.widget.FrameLayout;
import com.lorneren.particle.Particlestone;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.ImageView;
import java.text.ParseException;
import java.util.Date;
import android.os.Message;

public class StarrySkyView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	/**
	 * Landing start value: draw() begins the landing sequence when landingcount equals 300 and
	 * then counts it down one per frame. draw() compares with the literal 300, so both numbers
	 * must stay equal.
	 */
	public static final int LANDINGCOUNTSTART = 300;

	/**
	 * drawXiaLa raises it only when status page 0 comes round with the guide conditions met. While
	 * it stays 1, each frame that shows page 0 under those conditions fills
	 * MainActivity.autoyindaoRect and posts message 12748.
	 */
	static int isyindaoflag = 0;// 引导使用标志
	// Only set to 1 here. drawXiaLa never sets it back to 0.
	// 1:可以进行新手引导

	public static boolean isnowdrawTFWQ = false;

	/**
	 * drawXiaLa advances it by one, wrapping 2 back to 0, each time the emblem spin counter
	 * rotateIndex reaches 0. onTouchHD hit-tests the VIP box only while it is 0.
	 */
	public static int show_status_index = 2;// 显示状态标志
	// Page 1 draws the progress bars.
	// 0：会员状态 2：英雄描述

	public static float curexprate = 1.0f;// 当前经验倍率

	/**
	 * Status page 1 shows it as a fraction of a fixed 125, both in the clip width of its bar and
	 * in the bar's text.
	 */
	public static int curcangkunum = 0;// 当前的藏金库数目
	// 当前背包物品数量

	public static int fangDaiBanDelay = 0;

	/**
	 * Runs from 0 up to 100 while mainpinmuchuxian is true and back toward 0 while it is false,
	 * one step per drawFDB call. Every stage of drawFDB's animation is keyed to it, and run()
	 * skips its frame-pacing sleep while it is still moving.
	 */
	public static int showmainpinmuDelay = 0;// 显示主界面的倒计时
	// 主频幕初始延时显示

	public static boolean mainpinmuchuxian = false;

	/**
	 * Set to the zoom reached when a landing finishes. While it is above 1, draw() keeps drawing
	 * the navigation map even after landingcount has returned to 0.
	 */
	public static float keepscale = 1f;// 炮台大小

	/**
	 * Number of queued shots. draw() fires one bomb per 13-frame recoil cycle and decrements this
	 * once per cycle, so a value of 3 yields three bombs.
	 */
	public static int isaddbombflag = 0;

	/**
	 * Recoil countdown for the current shot. It is set to 12, the bomb spawns on the frame it
	 * reads 12, and the cannon offset traces a ramp from 0 up to 6 and back as it runs down to 0.
	 */
	public static int wuqifashehouzuodelay = 0;

	public static boolean addbombloc = false;

	/**
	 * Right-turn rate. While it is positive, draw() adds maxgun_degree_perzhen times this to
	 * cur_canvas_degree each frame and ignores gun_left; every landing frame resets both to 0.
	 */
	public static float gun_right = 0;// 左1右-1

	public static float gun_left = 0;// 左1右-1

	/**
	 * Viewport pan requests read by draw(). Up is tested before down and left before right, and
	 * with none set the viewport drifts back to its home or landing target. Every landing frame
	 * clears all four.
	 */
	public static boolean go_up = false, go_down = false; // 左右，上下按钮的bool变量

	public static boolean go_left = false, go_right = false;

	/**
	 * Zoom factor applied by draw() during landing, growing by 0.0125 per aligned frame from 1.0
	 * toward 3.0. draw1() divides by it so overlays stay screen-sized, and run() starts blacking
	 * out stripes once it passes 2.65.
	 */
	public static float canvasscale = 1f;
	// 当前缩略图倍率
	// The guide can only start when this is exactly 1 and landingcount is 0.

	public static int landingcount = 0;

	static boolean congsongflag = false;
	// 连续送能标志

	public static double cncount = -1;
	// 动画里做图差帧计数

	public static boolean mIsRunning = false;// 运行标志
	// 是否运行，来控制副线程

	private Canvas mCanvas;// 画布
	// 用于绘图的画布

	float target_left, target_top;

	/**
	 * Cached screen position of mem_mainframes for drawFDB; -999 means unknown. drawFDB keeps
	 * calling getLocationOnScreen until 15 consecutive reads return the same point, counted in
	 * fdb_stayCount, and then reuses the cache.
	 */
	public int fdb_locX = -999;
	public int fdb_locY = -999;
	public int fdb_stayCount = 0;
	/**
	 * Font size shared by the three lower rows of status page 1. It is measured once, from the
	 * mail-count text, when the page first shows, and it is kept afterwards even if the counts
	 * change the text width.
	 */
	float mailboxtxtsize = 0f;
	// 0 means not measured yet.
	// 信箱界面文字大小
	Rect tfwqRect = new Rect();
	/**
	 * Screen y of gamestartimg. It is re-read each frame while the panel position is still
	 * settling (locstablecount below 25) and frozen afterwards; drawXiaLa turns the part beyond
	 * the panel's base height into an extra fill strip.
	 */
	float realhight_xiala = 0;
	/**
	 * Frames in a row for which drawXiaLa computed the same sleepstartBottom, capped at 25. run()
	 * allows a partial canvas lock, and drawXiaLa stops re-reading gamestartimg, only once this
	 * reaches 25.
	 */
	int locstablecount = 0;// 记录loc停滞的时间
	float lastsleepstart = 0f;
	/**
	 * Reticle brightness counter. draw1() raises it by one per frame, up to 10, while
	 * judgeduijiao() reports the aim over a stone, and lowers it toward 0 otherwise; its value
	 * modulo the reticle bitmap count picks the frame drawn.
	 */
	public int duijiaodelay = 0;
	public boolean isnowduijiao = false;
	/**
	 * Scratch buffer for getLocationOnScreen results. run() reuses it for both the TFWQ view and
	 * the Yibiao view within one frame, so each use overwrites the previous one.
	 */
	int[] loc_tf_yb = new int[2];

	/**
	 * Callback that run() invokes each frame on main panel index 3, with the canvas already
	 * translated to the TFWQ view's screen origin, so implementations draw in that view's own
	 * coordinates.
	 */
	public static interface TFWQDrawer {
		public void drawTFWQ(Canvas canvaz);
	};

	/**
	 * Callback that run() invokes every frame while it is set, with the canvas translated to
	 * yibiaoView's screen origin.
	 */
	public static interface YibiaoDrawer {
		public void drawYibiao(Canvas canvaz);
	}

	/**
	 * Set from outside. run() uses atfwqdrawer only while MainActivity.curpanelindex is 3 and
	 * mem_mainframes is not fully transparent, and only then reserves the TFWQ view's rectangle in
	 * the clip.
	 */
	public TFWQDrawer atfwqdrawer = null;
	public YibiaoDrawer aybqdrawer = null;

	TextPaint apaint = new TextPaint();

	/**
	 * Emblem circle centre, written by drawXiaLa and read by onTouchHD. onTouchHD tests a square
	 * of half-side yuanRadius around it; after a complete drawXiaLa pass the radius left here is
	 * 0.180556 of the screen width.
	 */
	float yuanCenterX = 0, yuanCenterY = 0;
	float yuanRadius = 0f;
	/**
	 * run() adds 0.1 on every loop iteration, including idle ones, and wraps it to 0 above 0.1554
	 * of the screen width. On a 1080-pixel-wide screen that limit is about 168 pixels, reached
	 * after about 1680 iterations.
	 */
	public float textyoffset = 0f;
	// 纯移动(倒流)测试(logo)
	// Scroll offset of the description text. Larger values move it up.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Emblem spin counter. onTouchHD or the idle timer sets it to 25, drawXiaLa lowers it by one
	 * per frame, and reaching 0 switches show_status_index to the next page.
	 */
	int rotateIndex = 0;
	/**
	 * Frames to wait before the next automatic spin. drawXiaLa counts it down only while the guide
	 * dialog is not showing and sets rotateIndex to 25 when it hits 0; it is reloaded with 125 to
	 * 249 frames whenever a spin ends.
	 */
	int persisdelayzhiye = 0;// 执夜按钮转动的延时

	/**
	 * Reusable rectangle for the status-page boxes. drawXiaLa rewrites it for each box, so a value
	 * only holds until the next box is laid out.
	 */
	RectF apthRectF = new RectF();
	/**
	 * Centres of the five bottom buttons. They are created on the first drawXiaLa pass that gets
	 * past its early return and updated on every pass after that; until then the array is null and
	 * onTouchAN ignores taps.
	 */
	Point[] mainbuttonPoints = null;
	/**
	 * Hit half-size for the bottom buttons, set in drawXiaLa to half the unscaled width of the
	 * last main button bitmap.
	 */
	float touchRadius = 0;
	/**
	 * Touch feedback frames left. onTouchAN sets it to the length of MainActivity.chudianStrs,
	 * drawXiaLa shows feedback frame (length minus this value), and logic_after_draw counts it
	 * down and reports the button when it reaches 0.
	 */
	int chudianDelay = 0;
	// 充电延时
	int selbuttonindex = 0;

	public boolean showrealflag = false;
	/**
	 * Shared matrices reused by drawXiaLa and drawFDB, each use resetting them first. draw1() and
	 * draw() declare local matrices that shadow these.
	 */
	Matrix amatrix = new Matrix();
	Matrix amatrix1 = new Matrix();
	CanvasTools mCanvasTool = new CanvasTools();

	PorterDuffXfermode apdxfmode = new PorterDuffXfermode(
			PorterDuff.Mode.SRC_ATOP);
	/**
	 * Ear animation anchors for drawXiaLa: fdP0 is the rest point beside the sleep button, fdP1
	 * the extended point, and fdP_cur the interpolated position drawn this frame. fdP0 and fdP1
	 * are recomputed from the button's size every frame.
	 */
	MPoint fdP0 = null;
	MPoint fdP1 = null;
	MPoint fdP_cur = null;

	/**
	 * Pause for the ear animation. When a 120-frame cycle ends and no pause is running, drawXiaLa
	 * starts a pause of 25 to 99 frames that holds the ears at rest.
	 */
	int fdforbiddenDelay = 0;

	RectF guangRectF = new RectF();
	Path aPath = new Path();

	/**
	 * Tier offset for the navigation map crossfade: -1 while the first tier shows, otherwise the
	 * index of the tier image just below the current one, which draw() fades out on top of the new
	 * tier.
	 */
	public int lastDHIndex = -1;// 引导的上次索引

	/**
	 * Holds the lastDHIndex seen before. A mismatch means the zoom has crossed into a new tier,
	 * and it restarts the 5-frame crossfade.
	 */
	public int lastDHIndex_LAST = -1;// 引导的上上次索引

	/**
	 * Crossfade frames left, from 5 down to 0. It is decremented once for each frame that draws
	 * the navigation map.
	 */
	public int lastDHIndex_DELAY = 0;

	/**
	 * Paint handed to every Explosion created in draw1().
	 */
	Paint exPaint = new Paint();
	/**
	 * Fly-in offsets in pixels for the four landing progress bar pieces. draw1() randomises them
	 * at the start of the landing zoom, shrinks them by 10% per frame, and zeroes them once the
	 * zoom passes about 1.3125.
	 */
	float[] offsetsforjindu = new float[4];

	/**
	 * The first four images are the navigation tiers that draw() picks by zoom. The last image is
	 * drawn behind the chosen tier at 1.07143 times its width.
	 */
	public String[] daohangStr = {

			"/assets/daohangtu0.jpg", "/assets/daohangtu1.jpg",
			"/assets/daohangtu2.jpg", "/assets/daohangtu3.jpg",
			"/assets/daohangkuang.jpg" };

	/**
	 * Navigation images. The array is allocated on the first landing frame and filled by a loader
	 * thread, while draw() checks each entry before use. run() recycles and nulls them when the
	 * main activity is no longer shown, and both sides lock on the array itself.
	 */
	public Bitmap[] daohangBitmaps = null;

	Path alandingpath = new Path();
	/**
	 * Particle explosions started by bomb hits in draw1(). draw() draws and ages them and removes
	 * each one once isDead() reports true.
	 */
	ArrayList<Explosion> explosions = new ArrayList<Explosion>();

	/**
	 * Scale applied to the background bitmaps. The scrollable world width used throughout is 0.66
	 * times background[1]'s width times this value.
	 */
	float backscale = 2.5f;
	// 背景图放大
	private ArrayList<Point> bombPoints = new ArrayList<Point>();
	/**
	 * bombIndex, bombPower, bombDegrees, bombScales and bombPoints are parallel lists in which
	 * entry k of each describes one bomb. draw() must add to all five, and draw1() must remove
	 * from all five at the same index.
	 */
	private ArrayList<Integer> bombIndex = new ArrayList<Integer>();
	private ArrayList<Integer> bombPower = new ArrayList<Integer>();
	private ArrayList<Integer> bombDegrees = new ArrayList<Integer>();
	private ArrayList<Float> bombScales = new ArrayList<Float>();

	/**
	 * Frame-by-frame explosion sprites. baozhaPoints holds positions in background coordinates and
	 * baozhaIndex each sprite's current frame, which draw() advances by one per call; a sprite is
	 * dropped after the last bitmap of MainActivity.baozhaBitmap.
	 */
	private ArrayList<Point> baozhaPoints = new ArrayList<Point>();
	private ArrayList<Integer> baozhaIndex = new ArrayList<Integer>();

	/**
	 * Which cannon fired the current shot. It is chosen at random when the bomb spawns and decides
	 * which cannon recoils for the rest of the cycle.
	 */
	boolean rightpaoflag = false;

	/**
	 * Recoil offsets in pixels for the left and right cannon. draw() resets them to 0 every frame
	 * and recomputes them while a shot cycle runs; draw1() shifts each cannon back along its
	 * barrel line by this amount.
	 */
	float curwuqihouzuo1 = 0f;
	float curwuqihouzuo2 = 0f;

	/**
	 * Degrees per frame the scene turns at full rate. The return-to-zero spring turns twice this
	 * per frame.
	 */
	public float maxgun_degree_perzhen = 1f;
	/**
	 * Scene rotation in degrees. draw() applies it around the screen centre, and draw1() undoes it
	 * for the overlays.
	 */
	public float cur_canvas_degree = 0f;

	/**
	 * Viewport pan speeds in background pixels per frame. While a direction is held they ease 10%
	 * of the gap per frame toward ten times the base speed.
	 */
	float curxspeed = 1.0f;
	float curyspeed = 1.0f;

	/**
	 * Particle layers drawn by draw(). stoneSet is also read by draw1() and judgeduijiao for
	 * collisions, and bomb hits remove stones from it.
	 */
	ParticlestoneSet stoneSet = null;
	ParticleplaneSet planeSet = null;
	ParticleMeteorSet meteorSet = null;
	ParticleStarrySet starrySet = null;
	ParticleHeiDongSet heidongSet = null;

	/**
	 * Cannon bitmaps loaded by the init thread. Only index 0 is drawn, for both cannons, with the
	 * right one mirrored.
	 */
	public final String[] paotaStr = { "/assets/feichuanpao.png",
			"/assets/paotai4.png" };

	public Bitmap[] paotaBitmaps = null;

	private String[] xingxingStr = { "/assets/map/xing1.png",
			"/assets/map/xing2.png", "/assets/map/xing3.png",
			"/assets/map/xing4.png" };
	/**
	 * Star sprites loaded by the init thread. draw() uses them for ten stars, cycling through the
	 * four images.
	 */
	private Bitmap[] xingxingBitmap = new Bitmap[xingxingStr.length];

	/**
	 * Viewport into the scaled background, null until draw() first finds both background layers
	 * loaded. Every attached layer is shifted by totalbackwidth/4 minus the viewport's left and by
	 * minus its top, so the home position (left = totalbackwidth/4, top = 0) gives no shift.
	 */
	RectF shijiaoRect = null;
	// 视角（视觉）

	float last_left = -1;
	/**
	 * last_left and last_top hold the previous frame's viewport corner, so draw() can turn
	 * viewport movement into YibiaoView speeds.
	 */
	float last_top = -1;

	private Paint mPaint = null; // 画笔
	// 创建画笔的句柄
	private boolean initokFlag = false;
	public int REFRESHDELAY = 50; // 刷新的时间间隔（数越大暂停越明显）

	/**
	 * Besides supplying canvases, the holder is the monitor that run() holds for the whole of each
	 * frame.
	 */
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Render thread, started by surfaceCreated and joined by surfaceDestroyed.
	 */
	private Thread mThread = null;
	/**
	 * Frames drawn so far. It is incremented only when a canvas was obtained, and it is the clock
	 * for the blinking stars, the glint, the grid scroll and the ear cycle.
	 */
	private double syscount = 0;// 系统计数

	public Context mContext; // 上下文
	/**
	 * mScreenWidth and mScreenHeight are read once from the default display size in the
	 * constructor and do not follow surfaceChanged. Several formulas mix them with
	 * MainActivity.width and MainActivity.hight.
	 */
	public int mScreenWidth; // 实际宽度
	// 屏幕宽度
	// 定义Activity显示的宽度.
	public int mScreenHeight; // 实际高度
	// 屏幕高度
	// 定义Activity显示的高度.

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
		// The context must be an Activity, because the size lookup below casts it; any other
		// context throws ClassCastException.
		Point screensize = new Point();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getSize(screensize);
		mScreenWidth = screensize.x;
		mScreenHeight = screensize.y;

		// Registers this view for surface lifecycle callbacks, which start and stop the render
		// thread.
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this); // 注册回调方法

		setOnTouchListener(this);
	}

	/**
	 * Constructor used by layout inflation. It repeats the single-argument setup, with the same
	 * Activity requirement.
	 */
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

		// Reacts only to ACTION_DOWN and always returns false. The caller passes its view's screen
		// origin in location, which puts the touch into the screen coordinates drawXiaLa used for
		// mainbuttonPoints.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			float tx = event.getX() + location[0];
			float ty = event.getY() + location[1];

			// The head-image test uses the head circle's radius, 0.08333 of the width, as its
			// horizontal half-width around the screen centre. Its vertical band is taken from
			// mainbuttonPoints[0].y plus or minus touchRadius.
			float radiustp = 0.08333f * MainActivity.width;

			if (mainbuttonPoints != null) {
				if (Math.abs(MainActivity.width * 0.5f - tx) <= radiustp
						&& Math.abs(mainbuttonPoints[0].y - ty) <= touchRadius) {
					// 改变头像
					HeadImgSelDialog aheaddialog = HeadImgSelDialog
							.newInstance((MainActivity) MainActivity.mMainContext);
					// newInstance may return null, in which case the tap does nothing.
					if (aheaddialog != null) {
						aheaddialog.show(
								((MainActivity)
										MainActivity.mMainContext).getFragmentManager(),
								"headdialog");
					}
				} else {

					// Finds the first button whose square of half-size touchRadius contains the
					// tap. Overlapping buttons resolve to the lowest index, and i ends equal to
					// the array length when none matched.
					int i = 0;// 点击到底部按钮否
					for (i = 0; i < mainbuttonPoints.length; i++) {
						if (mainbuttonPoints[i] != null
								&& Math.abs(mainbuttonPoints[i].x - tx) <= touchRadius
								&& Math.abs(mainbuttonPoints[i].y - ty) <= touchRadius) {
							break;
						}
					}

					if (i < mainbuttonPoints.length) {
						// A tap during running feedback is ignored. Otherwise the feedback
						// animation starts and the sound plays, and logic_after_draw sends the
						// button's action later, once chudianDelay runs out.
						if (chudianDelay == 0) {
							chudianDelay = MainActivity.chudianStrs.length;
							selbuttonindex = i;
							((MainActivity) MainActivity.mMainContext).playMSound(15);
						}
					}
				}
			}

		}

		return false;
	}

	/********************************************************************************************/

	public boolean onTouchHD(View v, MotionEvent event, int[] location) {
		// Also reacts only to ACTION_DOWN and returns false. The emblem hit area is a square of
		// half-side yuanRadius, not the drawn circle.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			RectF apthRectF = new RectF();
			float tx = event.getX() + location[0];
			float ty = event.getY() + location[1];
			if (Math.abs(yuanCenterX - tx) < yuanRadius
					&& Math.abs(yuanCenterY - ty) < yuanRadius) {
				// Only an idle emblem can be spun again. drawXiaLa replaces the wait set here with
				// 125 to 249 frames when it finishes the spin.
				if (rotateIndex == 0) {
					rotateIndex = 25;
					persisdelayzhiye = (int) (550 + 150 * Math.random());
				}

			} else if (show_status_index == 0) {
				// Same rectangle that drawXiaLa fills for the VIP badge on page 0, so the two sets
				// of offsets must change together.
				apthRectF.left = yuanCenterX - 0.679167f * MainActivity.width;
				apthRectF.right = yuanCenterX - 0.4763889f * MainActivity.width;
				apthRectF.top = yuanCenterY - 0.135f * MainActivity.width;
				apthRectF.bottom = yuanCenterY - 0.045f * MainActivity.width;

				if (apthRectF.contains(tx, ty)) {
					((MainActivity) MainActivity.mMainContext).vipbuyproc();
				}
			}
		}

		return false;
	}

	public void run() {

		// Loops until surfaceDestroyed clears mIsRunning. Each pass either renders one frame or,
		// when the main screen is not ready, sleeps 500 ms.
		while (mIsRunning) {
			boolean sleepduetoherowindow=false;
			// While the hero window is open no frame is drawn; the loop takes the idle path and
			// sleeps 500 ms per pass.
			if(((MainActivity)MainActivity.mMainContext).heroWindow!=null)
				if(((MainActivity)MainActivity.mMainContext).heroWindow.isShowing()==true)//如果武将图鉴显示中
					sleepduetoherowindow=true;
			
			
			//游戏主界面显示状态且无弹窗√
			if (sleepduetoherowindow==false&&MainActivity.isonMainActivity
					&&initokFlag&&!MainActivity.isstartloading&&!MainActivity.isreadytohideflag) {   
				// Holding the holder's monitor for the whole frame makes lock, draw and post one
				// unit with respect to any other code that synchronizes on the same holder.
				synchronized (mSurfaceHolder) {
					double startT = System.currentTimeMillis();//绘图前起始时间毫秒记录
				
					// Regions added to fugaipath are cut out with a DIFFERENCE clip while draw()
					// and draw1() run, so those two cannot paint over them. isclipornot records
					// whether any region was added.
					Path fugaipath = new Path();
					boolean isclipornot=false;//是否裁剪
					
					
					//处理蓄能棒超出下拉轨道显示下方区域情况
					float xialafugaihight=MainActivity.xialahight+MainActivity.chongnengy;
					// Reserves a top strip when the charge bar pushes past the track. Example:
					// xialahight 500 and chongnengy -200 give 300, which is above 206.1, so the
					// strip from 0 to 93.9 is cut out.
					if(xialafugaihight > MainActivity.xialahight*0.4122f)
					{
						fugaipath.addRect(0, 0, MainActivity.width, xialafugaihight - MainActivity.xialahight*0.4122f, Direction.CW);
						isclipornot=true;
					}
					
					boolean isdrawtfwq=false;
					// TFWQ handling applies only on panel 3, with a drawer set and mem_mainframes
					// visible at all; on other frames the whole canvas is locked.
					if(atfwqdrawer!=null&&MainActivity.curpanelindex==3){//如果是副断点界面才进行处理。

						FrameLayout mem_mainframes=(FrameLayout)((MainActivity)MainActivity.mMainContext).findViewById(R.id.mem_mainframes);
						if (mem_mainframes.getAlpha() != 0)  // 处于主界面
							isdrawtfwq=true;

					}
					
					if(isdrawtfwq)//如果是副断点界面才进行处理。
					{
						TFWQView tfwqview=(TFWQView)((MainActivity)MainActivity.mMainContext).findViewById(R.id.tfwqview);
						// With no TFWQ view in the layout, a full lock is used and no region is
						// reserved.
						if(tfwqview==null)//如果已清除
						{
							mCanvas = mSurfaceHolder.lockCanvas();
						}else{
							
							// Re-reads the TFWQ view's screen position until it has come back
							// unchanged 75 times in a row, then trusts the saved locX and locY;
							// any change resets stayCount. The repaint later in the frame stops
							// re-reading at 15.
							if(tfwqview.locX==-999||tfwqview.locY==-999
									||tfwqview.stayCount<75)//如果无已保存的固定位置就去重新获取下 或者 虽有保存但不固定
							{
								tfwqview.getLocationOnScreen(loc_tf_yb);  
								if(tfwqview.locX==loc_tf_yb[0]&&tfwqview.locY==loc_tf_yb[1])
									tfwqview.stayCount++;//位置未变则累计
								else tfwqview.stayCount=0;
								tfwqview.locX=loc_tf_yb[0];
								tfwqview.locY=loc_tf_yb[1];
							}else
							{
								loc_tf_yb[0]=tfwqview.locX;
								loc_tf_yb[1]=tfwqview.locY;
							}
							tfwqRect.left=loc_tf_yb[0];
							tfwqRect.top=loc_tf_yb[1];
							tfwqRect.right=loc_tf_yb[0]+tfwqview.getWidth();
							tfwqRect.bottom=loc_tf_yb[1]+tfwqview.getHeight();
							// The view's rectangle is cut out of the scene clip, so only the TFWQ
							// drawer paints there.
							fugaipath.addRect(loc_tf_yb[0], loc_tf_yb[1], loc_tf_yb[0]+tfwqview.getWidth(), loc_tf_yb[1]+tfwqview.getHeight(), Direction.CW);
							isclipornot=true;
							// A partial lock of just the TFWQ rectangle is requested only when no
							// button feedback is running and the pull-down panel has been stable
							// for 25 frames. Otherwise the whole surface is locked.
							if(chudianDelay==0 && locstablecount >= 25)
							{
								mCanvas = mSurfaceHolder.lockCanvas(tfwqRect);
							}else
								mCanvas = mSurfaceHolder.lockCanvas(); // 锁定整个画布
						}
					}else
					{
						mCanvas = mSurfaceHolder.lockCanvas(); // 锁定整个画布
					}
					// A null canvas skips the frame, and syscount, pacing and logic_after_draw are
					// skipped with it.
					if (mCanvas != null) {
						// -999 marks that save() has not run yet, so the NullPointerException
						// handler knows whether there is a save level to restore.
						int count = -999;
						syscount++;	
						try {
							
							// 如果在主界面 且 有操作台 且 正处于存储界面
							if (MainActivity.isonMainActivity
									&& YibiaoView.caozuotaiHight > 0&&MainActivity.curshowstoreorzhucang==1) {
								// 操作台区域不重绘
								fugaipath.addRect(0, MainActivity.hight-YibiaoView.caozuotaiHight*0.7091f, MainActivity.width, MainActivity.hight, Direction.CW);
								// In the store view, a strip 0.7091 times the operating panel's
								// height at the screen bottom is reserved from the scene.
								isclipornot=true;
							}
							
							//如果在主界面 且 是主城 且 商店图已加载
							if (MainActivity.isonMainActivity&&MainActivity.curshowstoreorzhucang==0
									&&((MainActivity)MainActivity.mMainContext).shopbitmap!=null) {
								//增加局不重绘
								fugaipath.addRect(0, 0, MainActivity.width, (int)(MainActivity.width /1.809f), Direction.CW);
								// In the main-city view, with the shop bitmap loaded, a top band
								// of height width/1.809 is reserved; on a 1080-wide screen that is
								// about 597 pixels.
								isclipornot=true;
								
							}

							// Late in the landing zoom the screen is cleared to black and
							// horizontal bands are cut away before save(), so this clip lasts for
							// the rest of the frame, including drawXiaLa, drawFDB and the drawers.
							// With canvasscale 2.78, clipnum is 10: ten bands of hight/10, each
							// losing its top 40% (10/25). Once clipnum reaches 25, every band is
							// fully cut.
							if (canvasscale > 2.65f){
								mCanvas.drawColor(Color.BLACK);
								int clipnum=(int)((canvasscale-2.65f)/0.0125f);
								if(clipnum>0){
									for(int n=0;n<clipnum;n++)
									{
										mCanvas.clipRect(new RectF(0, 0+n*((float)MainActivity.hight/clipnum), MainActivity.width, 0+(n+clipnum/25f)*((float)MainActivity.hight/clipnum)), Region.Op.DIFFERENCE);
									}
								}
							}

							// Saves before the reserved-region clip, so that restoreToCount
							// removes the clip, together with any rotation and zoom draw() leaves
							// behind, before the panel layers draw.
							count=mCanvas.save();
							if(isclipornot)
								mCanvas.clipPath(fugaipath, Region.Op.DIFFERENCE);

							// draw() leaves its rotation, and during landing its zoom, on the
							// canvas without restoring them. draw1() applies the inverse before
							// drawing, so the order of these two calls matters.
							draw(); // 用mCanvas绘画
							draw1();
							mCanvas.restoreToCount(count);
							
							// Drawn after the restore, so the panel and the intro animation ignore
							// fugaipath but still fall under the black band clip.
							drawXiaLa();//画重能下拉轨道
							drawFDB();//画副断点
							
							//如果需要在sufaceview上画副断点图
							if(isdrawtfwq)
							{
								// Second position check, for the TFWQ repaint, with a threshold of
								// 15 unchanged reads instead of 75.
								mCanvas.save();
								TFWQView tfwqview=(TFWQView)((MainActivity)MainActivity.mMainContext).findViewById(R.id.tfwqview);
								if(tfwqview.locX==-999||tfwqview.locY==-999
										||tfwqview.stayCount<15)//如果无已保存的固定位置就去重新获取下 或者 虽有保存但不固定
								{
									tfwqview.getLocationOnScreen(loc_tf_yb);  
									if(tfwqview.locX==loc_tf_yb[0]&&tfwqview.locY==loc_tf_yb[1])
										tfwqview.stayCount++;//位置未变则累计
									else tfwqview.stayCount=0;
									tfwqview.locX=loc_tf_yb[0];
									tfwqview.locY=loc_tf_yb[1];
								}else
								{
									loc_tf_yb[0]=tfwqview.locX;
									loc_tf_yb[1]=tfwqview.locY;
								}
								
								// Moves the origin to the view's screen corner so that the drawer
								// paints in view coordinates.
								mCanvas.translate(loc_tf_yb[0], loc_tf_yb[1]);

								atfwqdrawer.drawTFWQ(mCanvas);
								
								mCanvas.restore();
							}
							
							//如果需要在sufaceview上画仪表否
							if(aybqdrawer!=null)
							{
								mCanvas.save();
								YibiaoView yibiaoview=(YibiaoView)((MainActivity)MainActivity.mMainContext).findViewById(R.id.yibiaoView);
								// Unlike the TFWQ view, no stability count is kept here; a fresh
								// getLocationOnScreen is used only while the saved location is
								// still -999.
								if(yibiaoview.locX==-999||yibiaoview.locY==-999)//如果无保存的位置就去重新获取下
									yibiaoview.getLocationOnScreen(loc_tf_yb);  
								else
								{
									loc_tf_yb[0]=yibiaoview.locX;
									loc_tf_yb[1]=yibiaoview.locY;
								}
								mCanvas.translate(loc_tf_yb[0], loc_tf_yb[1]);
		
								aybqdrawer.drawYibiao(mCanvas);
								
								mCanvas.restore();
							}
							
						} catch (NullPointerException e) {
							// Only NullPointerException is caught. The canvas is rolled back to
							// its first save, if one happened, and filled black, and the frame is
							// still posted.
							Log.i("StarrySky", "NullPointerException");
							if(count!=-999) mCanvas.restoreToCount(count);
							mCanvas.drawColor(Color.BLACK);
						}
						double endT = System.currentTimeMillis();//绘图后时间毫秒记录
						// 晚于50ms则不休眠，否则休眠相差余值
						int sleepcount1 = 50 - (int) (endT - startT);
						// Paces frames to 50 ms: a frame that took 18 ms sleeps 32 ms, and one
						// that took 60 ms does not sleep.
						if (sleepcount1 > 0) {
							
							// While the intro animation's counter is moving in either direction,
							// the sleep is skipped so the animation runs as fast as frames can be
							// drawn.
							boolean fastflag=false;
							if(mainpinmuchuxian){
								if(showmainpinmuDelay<100)
									fastflag=true;//是否在快速刷新状态
							}else{
								if(showmainpinmuDelay>0)
									fastflag=true;//是否在快速刷新状态
							}
							if(fastflag==false)//不是在快速刷新状态
							{
							try {
								// sleep to ensure fameRate
								Thread.sleep(sleepcount1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							}
						}
						// Runs once per posted frame, after pacing and before the canvas is
						// posted.
						logic_after_draw();//绘画后逻辑
						// 结束锁定画图，并提交改变。
						mSurfaceHolder.unlockCanvasAndPost(mCanvas);
					} else {
						Log.i("StarrySky", "Canvas null");
					}
				}
			} else {
				
				// Leaving the main activity frees the navigation images. The loader thread holds
				// the same array lock for its whole load, so this waits for any load in progress
				// before recycling; nulling the field lets the next landing allocate and load a
				// fresh array.
				if (!MainActivity.isonMainActivity) {
					
					if(daohangBitmaps!=null)
					{
						synchronized (daohangBitmaps) {
						for (int i = 0; i < daohangBitmaps.length; ++i) {
							if (daohangBitmaps[i] != null) {
								if (!daohangBitmaps[i].isRecycled()) {
									daohangBitmaps[i].recycle();
								}
							}
							daohangBitmaps[i] = null;
						}
						daohangBitmaps=null;
						}
					}
				}
				try {
					// Idle poll interval while nothing can be drawn.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// Advances on every pass of the loop, drawn or idle, so the hero description scrolls
			// at frame rate and keeps creeping during idle passes.
			textyoffset+=0.1f;
			if(textyoffset>MainActivity.width*0.1554f)
				textyoffset=0;
			
		}
	}
	private void drawChongneng() {
		Bitmap nengliangBitmap=((MainActivity)MainActivity.mMainContext).nengLiangBitmap;//能束
		if (nengliangBitmap==null) {
			return;
		}

		if(((MainActivity)MainActivity.mMainContext).backxialaBit==null)//如果背景轨道扭曲图未准备好
			return;
		Bitmap guandaoBitmap=((MainActivity)MainActivity.mMainContext).backxialaBit.getBitmap();//能束轨道

		mCanvas.save();
		//蓄能棒图添加能束
		mCanvas.translate(0.14444f*MainActivity.width,0.40648f*MainActivity.width+MainActivity.chongnengy);
		
		
		if(!(MainActivity.xialaflag==0&&MainActivity.iscongneng==true||congsongflag==false))//如果既没准备好充能 送能
		{
			
		}else
		{
			cncount++;

			
			congsongflag=false;//清除连续下送标志，在出现送字样到送字样前一定要经过一次图片送出图
			switch((int)(cncount%13))
			{
			case 0:
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap,  -0.01111f*MainActivity.width,  0.01667f*MainActivity.width, mPaint);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				break;
				
			case 1:
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap,  -0.01111f*MainActivity.width,  0.01667f*MainActivity.width, mPaint);
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mCanvas.drawBitmap(nengliangBitmap, 0.03333f*MainActivity.width, 0.04259f*MainActivity.width, mPaint);//第二束

				break;
				
			case 2:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.03333f*MainActivity.width, 0.04259f*MainActivity.width, mPaint);
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.06481f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);//第二束

				break;
				
			case 3:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.09815f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);//第四束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);

				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.06481f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.03333f*MainActivity.width, 0.04259f*MainActivity.width, mPaint);
				
				break;
			case 4:
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.09815f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);//第四束
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.03333f*MainActivity.width, 0.04259f*MainActivity.width, mPaint);
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.06481f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);

				
				break;
			case 5:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.11759f*MainActivity.width, MainActivity.width*0.07870f, mPaint);//第五束
				mCanvas.drawBitmap(nengliangBitmap, 0.09815f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);//第四束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.06481f*MainActivity.width, 0.02963f*MainActivity.width, mPaint);
				break;
			case 6:
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.11759f*MainActivity.width, MainActivity.width*0.07870f, mPaint);//第五束
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);

				mCanvas.drawBitmap(nengliangBitmap, 0.14815f*MainActivity.width, MainActivity.width*0.07870f, mPaint);
				break;
				
			case 7:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.11759f*MainActivity.width, MainActivity.width*0.07870f, mPaint);//第五束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mCanvas.drawBitmap(nengliangBitmap, 0.17685f*MainActivity.width, 0.06296f*MainActivity.width, mPaint);//第6束

				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.14815f*MainActivity.width, MainActivity.width*0.07870f, mPaint);
				break;
				
			case 8:
				
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.11759f*MainActivity.width, MainActivity.width*0.07870f, mPaint);//第五束

				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.20093f*MainActivity.width, 0.04537f*MainActivity.width, mPaint);//第七束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);

				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.17685f*MainActivity.width, 0.06296f*MainActivity.width, mPaint);//第6束

				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.14815f*MainActivity.width, MainActivity.width*0.07870f, mPaint);
				break;
				

			case 9:
				
				mPaint.setAlpha(127);	
				mCanvas.drawBitmap(nengliangBitmap, 0.20093f*MainActivity.width, 0.04537f*MainActivity.width, mPaint);//第七束
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.17685f*MainActivity.width, 0.06296f*MainActivity.width, mPaint);
				
				
				mPaint.setAlpha(127);	
				mCanvas.drawBitmap(nengliangBitmap,  0.14815f*MainActivity.width,  MainActivity.width*0.07870f, mPaint);
				
				break;

			case 10:
			
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(nengliangBitmap, 0.20093f*MainActivity.width, 0.04537f*MainActivity.width, mPaint);//第七束
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				mPaint.setAlpha(127);
				mCanvas.drawBitmap(nengliangBitmap, 0.17685f*MainActivity.width, 0.06296f*MainActivity.width, mPaint);
			
				
				break;
				
			case 11:
			
				mPaint.setAlpha(127);	
				mCanvas.drawBitmap(nengliangBitmap, 0.20093f*MainActivity.width, 0.04537f*MainActivity.width, mPaint);//第七束
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);
				
				break;
				
			case 12:
				
				mPaint.setAlpha(255);
				mCanvas.drawBitmap(guandaoBitmap,  MainActivity.width*-0.14444f, MainActivity.width*-0.40648f, mPaint);

				congsongflag=true;
				
				break;

			default:
				break;
			}
		}
		
		mCanvas.restore();
	}

    /**
     * Draws the screen-space layer over the scene: bombs flying to the aim point and their stone
     * hits, the aim reticle, the two cannons in the store view, and the landing progress bar with
     * its status text.
     */
    public void draw1() {

        Bitmap[] background = ((MainActivity) MainActivity.mMainContext).backgroudbitmap;

        Paint paint = new Paint();
        paint.setColor(Color.RED);

        // Aim point: horizontal centre, three fifths of the way down, computed with integer
        // division before conversion. judgeduijiao and draw() use the same point.
        float miaozhunx = mScreenWidth / 2;
        float miaozhuny = (mScreenHeight * 3 / 5);

        // Undoes draw()'s zoom about the screen centre and its rotation, so the positions below
        // are plain screen pixels.
        mCanvas.save();
        mCanvas.scale(1 / canvasscale, 1 / canvasscale);

        mCanvas.translate(MainActivity.width / 2
                * (canvasscale - 1.0f), MainActivity.hight / 2
                * (canvasscale - 1.0f));
        mCanvas.rotate(-cur_canvas_degree, mScreenWidth / 2,
                mScreenHeight / 2);
        if (bombPoints.size() > 0) {
            Paint ajiguangPaint = new Paint();
            for (int k = 0; k < bombPoints.size(); k++) {
                int index = bombIndex.get(k);
                int power = bombPower.get(k);
                int degree = bombDegrees.get(k);
                float scale = bombScales.get(k);

                // Each frame a bomb steps width/50 horizontally and dx1/|tan(degree)| vertically
                // toward the aim. Example: width 1080 and degree 30 give a dx1 of 21 and a dy1 of
                // 36. Each axis snaps to the aim once it is within one step.
                int dx1 = mScreenWidth / 50;

                int dy1 = (int) (dx1 / Math.abs(Math.tan(Math.toRadians(degree))));

                Point point = bombPoints.get(k);


                if (point.x + dx1 < (int) miaozhunx) {
                    point.x += dx1;
                } else if (point.x - dx1 > (int) miaozhunx) {
                    point.x -= dx1;
                } else {
                    point.x = (int) miaozhunx;
                }

                if (point.y + dy1 < (int) miaozhuny) {
                    point.y += dy1;
                } else if (point.y - dy1 > (int) miaozhuny) {
                    point.y -= dy1;
                } else {
                    point.y = (int) miaozhuny;
                }

                bombPoints.set(k, point);

                Log.i("WQTEST", "CurPos x=" + point.x + ",y=" + point.y);

                mCanvas.save();
                mCanvas.translate(point.x, point.y);
                // Rotating by the launch angle plus 90 lines the oval's long axis up with its
                // flight path.
                mCanvas.rotate(degree + 90);
                // The oval is scale*width/25 long and half as tall, so it shrinks with scale.
                RectF rect = new RectF(-scale * mScreenWidth / 50, -scale
                        * mScreenWidth / 100,
                        (scale * mScreenWidth / 50),
                        (scale * mScreenWidth / 100));
                ajiguangPaint.setColor(0xff82d4ff);

                mCanvas.drawOval(rect, ajiguangPaint);

                mCanvas.restore();


                int newdegree = (int) (degree + 14 * (1 + 0.25 * Math
                        .random()));

                newdegree = newdegree % 360;

                // Bombs shrink to 0.89 of their size each frame. From 1.0 they drop below 0.22 on
                // the 13th frame (0.89^13 is about 0.2198) and vanish, unless they reach the aim
                // first.
                scale *= 0.89f;

                bombScales.set(k, scale);

                // A bomb ends when it shrinks away or reaches the aim on either axis; otherwise it
                // is tested against every stone.
                boolean isxiaoshi = false;
                //判断碰撞
                if (scale < 0.22f || point.x == (int) miaozhunx || point.y == (int) miaozhuny) {
                    isxiaoshi = true;
                } else {


                    //背景图也要移动，查找各值
                    float backX = 0;
                    float backY = 0;

                    // backX and backY turn a stone's background position into the screen position
                    // draw() paints it at, using the viewport shift.
                    if (shijiaoRect != null && background != null && background[1] != null
                            && !background[1].isRecycled()) {
                        float totalbackwidth = 0.66f * background[1].getWidth() * backscale;
                        float totalbackhight = background[1].getHeight() * backscale;

                        backX = totalbackwidth / 4 - shijiaoRect.left;
                        backY = 0 - shijiaoRect.top;
                    }

                    if (stoneSet.bpSet.size() > 0) {

                        ArrayList<Integer> tmpList = new ArrayList<Integer>();
                        ArrayList<RectF> blist = new ArrayList<RectF>();

                        for (int j = 0; j < stoneSet.bpSet.size(); j++) {
                            Particlestone aParticlestone = stoneSet.bpSet
                                    .get(j);

                            RectF position = aParticlestone.position;

                            int x1 = (int) position.left;
                            int y1 = (int) position.top;

                            x1 += backX;
                            y1 += backY;

                            int w1 = (int) (aParticlestone.scalerate * aParticlestone.initWidth);
                            int h1 = (int) (aParticlestone.scalerate * aParticlestone.initHight);

                            // Bomb box: the oval's unrotated bounds, width scale*width/25 and
                            // height scale*width/50, centred on the bomb.
                            int x2 = (int) (point.x - scale * mScreenWidth / 50);
                            int y2 = (int) (point.y - scale * mScreenWidth / 100);
                            int w2 = (int) (scale * mScreenWidth / 25);
                            int h2 = (int) (scale * mScreenWidth / 50);

                            // Axis-aligned overlap of the stone and bomb boxes. The last clause
                            // lets a hit count only once the bomb has shrunk below 0.4 (from the
                            // 8th frame, since 0.89^8 is about 0.39) or is within one step of the
                            // aim on either axis.
                            if ((x1 < x2 || x1 <= x2 + w2) && (x1 > x2 || x1 + w1 > x2)
                                    && (y1 < y2 || y1 < y2 + h2) && (y1 > y2 || y1 + h1 > y2) &&
                                    (scale < 0.4f || Math.abs(point.y - (int) miaozhuny) <= dy1 + 1 || Math.abs(point.x - (int) miaozhunx) <= dx1 + 1)) {

                                //发生了跟石头的碰撞
                                tmpList.add(j);
                                blist.add(position);

                            }
                        }

                        if (tmpList.size() > 0) {

                            // Any hit ends the bomb. One explosion is started per stone hit, all
                            // at the bomb's position.
                            isxiaoshi = true;
                            for (int p = 0; p < tmpList.size(); p++) {


                                RectF f1 = blist.get(p);


                                // Stored in background coordinates, so the explosion sprite, which
                                // draw() paints inside the viewport shift, stays attached to the
                                // scrolled background.
                                Point aPoint = new Point((int) point.x, (int) point.y);
                                aPoint.x -= backX;
                                aPoint.y -= backY;

                                baozhaPoints.add(aPoint);

                                baozhaIndex.add(0);

                                //爆炸马上开始
                                Bitmap[] baozhabitmap = ((MainActivity) MainActivity.mMainContext).baozhaBitmap;

                                if (baozhabitmap != null) {
                                    // Explosion bounds are the first explosion bitmap scaled by
                                    // twice pinmushipei and centred on the hit. The Explosion gets
                                    // a random first argument from 50 to 99.
                                    float aratio = ((MainActivity) MainActivity.mMainContext).pinmushipei * 2;
                                    Rect aRect = new Rect((int) (aPoint.x - baozhabitmap[0].getWidth() * aratio / 2), (int) (aPoint.y - baozhabitmap[0].getHeight() * aratio / 2), (int) (aPoint.x + baozhabitmap[0].getWidth() * aratio / 2), (int) (aPoint.y + baozhabitmap[0].getHeight() * aratio / 2));

                                    explosions.add(new Explosion((int) (50 + 50 * Math.random()), aPoint.x, aPoint.y, MainActivity.baozhucolors, aRect, exPaint));
                                }


                                // Runs only for the first hit (p == 0), so once per collision,
                                // walking the hit indices from highest to lowest so that each
                                // removal leaves the lower indices valid. Each stone is removed
                                // with chance 0.1 plus a level bonus capped at 0.2. Level 30 gives
                                // a bonus of 0.1, so a 20% chance, and a removed stone then posts
                                // message 88669233 with chance 0.1.
                                for (int q = tmpList.size() - 1; p == 0 && q >= 0; q--) {
                                    int mindex = tmpList.get(q);
                                    float randomr = (0.2f * ((float) MainActivity.curlevelint) / 60f);

                                    if (randomr > 0.2f) {
                                        randomr = 0.2f;
                                    }
                                    // The bound check keeps remove from throwing if bpSet is
                                    // shorter than the stored index.
                                    if (Math.random() < 0.1f + randomr && mindex < stoneSet.bpSet
                                            .size()) {

                                        stoneSet.bpSet
                                                .remove(mindex);
                                        //　让石头爆炸吧
                                        if (Math.random() < randomr / 2 + 0.05f) {
                                            ((MainActivity) MainActivity.mMainContext).bigviewhander.sendEmptyMessage(88669233);
                                        }
                                    }
                                }
                            }
                        }
                    }


                }


                // Removes the bomb from all five parallel lists at one index and steps k back, so
                // the next bomb, now at k, is not skipped.
                if (isxiaoshi) {
                    // 销毁炸弹
                    bombIndex.remove(k);
                    bombPower.remove(k);
                    bombDegrees.remove(k);
                    bombScales.remove(k);
                    bombPoints.remove(k);

                    k--;
                }

            }
        }

        mCanvas.restore();

        // The aim-over-stone test runs every frame, even with no bombs in flight.
        isnowduijiao = judgeduijiao();

        if (isnowduijiao) {
            if (duijiaodelay < 10) {
                duijiaodelay++;
            }
        } else {
            if (duijiaodelay > 0) {
                duijiaodelay--;
            }
        }

        //  画个瞄准明暗绘制
        Bitmap[] miaozhunBitmaps = ((MainActivity) MainActivity.mMainContext).miaozhunBitmaps;

        // The reticle is drawn only when its first and last bitmaps exist; the entry actually
        // picked is null-checked again below.
        if (miaozhunBitmaps != null && miaozhunBitmaps[0] != null && miaozhunBitmaps[miaozhunBitmaps.length - 1] != null) {

            mCanvas.save();

            mCanvas.rotate(-cur_canvas_degree, mScreenWidth / 2,
                    mScreenHeight / 2);

            // Picks the frame by the brightness counter modulo the frame count; with four frames,
            // a counter of 6 shows frame 2.
            Bitmap curmiaozhunBitmap = miaozhunBitmaps[duijiaodelay % miaozhunBitmaps.length];

            if (curmiaozhunBitmap != null) {
                // The reticle is scaled to 7.5% of MainActivity.width and centred on the aim
                // point. preScale after setTranslate scales in bitmap space before the move.
                float aratio = MainActivity.width * 0.075f / (float) curmiaozhunBitmap.getWidth();

                amatrix.reset();
                amatrix.setTranslate(miaozhunx - curmiaozhunBitmap.getWidth() * aratio / 2, miaozhuny - curmiaozhunBitmap.getHeight() * aratio / 2);
                amatrix.preScale(aratio, aratio);
                mCanvas.drawBitmap(curmiaozhunBitmap, amatrix, null);
            }

            mCanvas.restore();
        }


        //　画个炮或者炮弹舱
        mCanvas.save();

        mCanvas.scale(1 / canvasscale, 1 / canvasscale);

        mCanvas.translate(MainActivity.width / 2
                * (canvasscale - 1.0f), MainActivity.hight / 2
                * (canvasscale - 1.0f));
        mCanvas.rotate(-cur_canvas_degree, mScreenWidth / 2,
                mScreenHeight / 2);


        // Cannons appear only in the store view, once the operating panel height is known and the
        // cannon bitmaps are loaded.
        if (YibiaoView.caozuotaiHight != 0f && paotaBitmaps != null && MainActivity.curshowstoreorzhucang == 1) {

            float paolocx = mScreenWidth / 4;
            float paolocy = mScreenHeight - YibiaoView.caozuotaiHight - paotaBitmaps[0].getHeight() / 10;
            // Scales the cannon bitmap's height to a third of the screen width. The pivot sits a
            // tenth of the bitmap's unscaled height above the panel.
            float aratio = mScreenWidth / 3f / (float) paotaBitmaps[0].getHeight();

            //计算旋转值，这是个h：w
            float juli = (float) Math.sqrt((paolocy - miaozhuny) * (paolocy - miaozhuny) + (paolocx - miaozhunx) * (paolocx - miaozhunx));
            // Cannon tilt is the angle between the vertical and the line to the aim. On a
            // 1080x1920 screen the aim is at (540, 1152); a pivot at (270, 1500) gives a distance
            // of about 440.5 and an angle of about 37.8 degrees.
            float leftdegree = (float) Math.toDegrees(Math.asin(Math.abs(paolocx - miaozhunx) / juli));


            Matrix amatrix = new Matrix();

            // Recoil moves the left cannon left by curwuqihouzuo1 and down by that amount times
            // |dy|/|dx|, which is back along the line from the aim.
            amatrix.setTranslate(paolocx - paotaBitmaps[0].getWidth() * aratio / 2 - curwuqihouzuo1, paolocy - paotaBitmaps[0].getHeight() * aratio / 2 + curwuqihouzuo1 * Math.abs(paolocy - miaozhuny) / Math.abs(paolocx - miaozhunx));
            amatrix.preRotate(leftdegree, paotaBitmaps[0].getWidth() * aratio / 2, paotaBitmaps[0].getHeight() * aratio / 2);
            amatrix.preScale(aratio, aratio);

            if (MainActivity.curshowstoreorzhucang == 1) {
                mCanvas.drawBitmap(paotaBitmaps[0], amatrix, null);
            }


            //画右边的炮
            Matrix amatrix1 = new Matrix();

            // The right cannon is the left one mirrored about the vertical screen centre: x is
            // reflected, the bitmap is flipped with a negative x scale, and the tilt is negated.
            amatrix1.setTranslate(mScreenWidth - (paolocx - paotaBitmaps[0].getWidth() * aratio / 2) + curwuqihouzuo2, paolocy - paotaBitmaps[0].getHeight() * aratio / 2 + curwuqihouzuo2 * Math.abs(paolocy - miaozhuny) / Math.abs(paolocx - miaozhunx));

            amatrix1.preRotate(-leftdegree, -paotaBitmaps[0].getWidth() * aratio / 2, paotaBitmaps[0].getHeight() * aratio / 2);

            amatrix1.preScale(-aratio, aratio);

            if (MainActivity.curshowstoreorzhucang == 1) {
                mCanvas.drawBitmap(paotaBitmaps[0], amatrix1, null);
            }
        }
        mCanvas.restore();


        // The progress bar shows during landing only when the last progress bitmap is loaded.
        if (landingcount > 0 && (((MainActivity) MainActivity.mMainContext).jindutiaoBitmaps != null && ((MainActivity) MainActivity.mMainContext).jindutiaoBitmaps[((MainActivity) MainActivity.mMainContext).jindutiaoBitmaps.length - 1] != null)) {
            Bitmap[] jinduBitmaps = ((MainActivity) MainActivity.mMainContext).jindutiaoBitmaps;
            // Progress maps zoom 1.3125 to 3.0 onto 0 to 1, clamped; a canvasscale of 2.15625
            // gives 0.5.
            float curjindurate = (canvasscale - 1.3125f) / 1.6875f;

            if (curjindurate < 0.0f) {
                curjindurate = 0.0f;
            } else if (curjindurate > 1.0f) {
                curjindurate = 1.0f;
            }

            mCanvas.save();
            mCanvas.scale(1 / canvasscale, 1 / canvasscale);
            mCanvas.translate(MainActivity.width / 2
                    * (canvasscale - 1.0f), MainActivity.hight / 2
                    * (canvasscale - 1.0f));
            mCanvas.rotate(-cur_canvas_degree, mScreenWidth / 2,
                    mScreenHeight / 2);

            // 先知道进度属于哪个帧位置
            int jinduindex = 25 - (int) ((1.3125f - canvasscale) / 0.0125f);

            // The piece animation index grows by about one per 0.0125 zoom step and reaches 25 at
            // zoom 1.3125. At 0 every piece is parked a screen height away. At 1 the offsets are
            // rerolled to 10 to 15% of the width, below 25 they shrink 10% per frame, and from 25
            // on they are 0.
            if (jinduindex == 0) {
                for (int jj = 0; jj < offsetsforjindu.length; jj++) {
                    offsetsforjindu[jj] = mScreenHeight;
                }
            } else if (jinduindex > 0 && jinduindex < 25) {
                if (jinduindex == 1) {
                    offsetsforjindu = new float[]{(float) (mScreenWidth * 0.1f * (1 + 0.5f * Math.random())),
                            (float) (mScreenWidth * 0.1f * (1 + 0.5f * Math.random())),
                            (float) (mScreenWidth * 0.1f * (1 + 0.5f * Math.random())),
                            (float) (mScreenWidth * 0.1f * (1 + 0.5f * Math.random()))};
                }

                for (int jj = 0; jj < offsetsforjindu.length; jj++) {
                    if (offsetsforjindu[jj] > 0) {
                        offsetsforjindu[jj] = offsetsforjindu[jj] * 0.9f;
                    }
                }
            } else {
                for (int jj = 0; jj < offsetsforjindu.length; jj++) {
                    offsetsforjindu[jj] = 0;
                }
            }

            // Bar height is 8.85% of the screen height. Pieces 1 to 3 sit side by side, centred,
            // just above the instrument panel.
            float totalprogresshight = MainActivity.hight * 0.0885f;
            float aratio = totalprogresshight / jinduBitmaps[1].getHeight();
            float totalprogresswidth = jinduBitmaps[1].getWidth() * aratio + jinduBitmaps[2].getWidth() * aratio + jinduBitmaps[3].getWidth() * aratio;
            float leftx = MainActivity.width / 2 - totalprogresswidth / 2;

            float topy = mScreenHeight - YibiaoView.totalHight - 1 - totalprogresshight;

            Matrix jMatrix = new Matrix();


            // Each piece slides in from its own side: piece 1 from the left, piece 2 from above,
            // piece 3 from the right, piece 4 from below.
            jMatrix.setTranslate(leftx - offsetsforjindu[0], topy);
            jMatrix.preScale(aratio, aratio);
            mCanvas.drawBitmap(jinduBitmaps[1], jMatrix, null);


            jMatrix.reset();
            jMatrix.setTranslate(jinduBitmaps[1].getWidth() * aratio + leftx, topy - offsetsforjindu[1]);
            jMatrix.preScale(aratio, aratio);
            mCanvas.drawBitmap(jinduBitmaps[2], jMatrix, null);
            jMatrix.reset();


            jMatrix.setTranslate(jinduBitmaps[1].getWidth() * aratio + leftx + jinduBitmaps[2].getWidth() * aratio + offsetsforjindu[2], topy);
            jMatrix.preScale(aratio, aratio);
            mCanvas.drawBitmap(jinduBitmaps[3], jMatrix, null);
            jMatrix.reset();

            jMatrix.setTranslate(jinduBitmaps[1].getWidth() * aratio + leftx, topy + 0.6647f * totalprogresshight + offsetsforjindu[3]);
            jMatrix.preScale(aratio, aratio);
            mCanvas.drawBitmap(jinduBitmaps[4], jMatrix, null);


            // 按进度裁剪绘制进度条填充部分
            if (curjindurate > 0) {
                // The fill bitmap is clipped to the progress fraction of its width, so at 0.5 only
                // its left half shows.
                mCanvas.save();
                float curleft = leftx + 0.2529f * totalprogresshight;
                float curtop = topy + 0.2706f * totalprogresshight;
                float curtotalWidthofjindu = aratio * jinduBitmaps[0].getWidth();
                mCanvas.clipRect(curleft, curtop, curleft + curtotalWidthofjindu * curjindurate, curtop + jinduBitmaps[0].getHeight() * aratio);
                jMatrix.reset();
                jMatrix.setTranslate(curleft, curtop);
                jMatrix.preScale(aratio, aratio);
                mCanvas.drawBitmap(jinduBitmaps[0], jMatrix, null);
                mCanvas.restore();
            }

            //文字信息，状态与延迟
            String curstatestr;
            // Status text by progress: waiting dots that cycle with landingcount, then two fixed
            // messages, then a countdown of (1 - rate)/0.0125 steps times 40 ms, and a final
            // message above 0.925. A rate of 0.75 shows about 800 ms.
            if (curjindurate <= 0) {
                curstatestr = mContext.getString(R.string.newconsistword20);

                if (landingcount % 3 == 0) {
                    curstatestr += ".  ";
                } else if (landingcount % 3 == 1) {
                    curstatestr += ".. ";
                } else {
                    curstatestr += "...";
                }
            } else if (curjindurate <= 0.375f) {
                curstatestr = mContext.getString(R.string.newconsistword21);
            } else if (curjindurate <= 0.625f) {
                curstatestr = mContext.getString(R.string.newconsistword22);
            } else if (curjindurate <= 0.925f) {
                int sr = (int) ((1 - curjindurate) / 0.0125f) * 40;

                curstatestr = mContext.getString(R.string.newconsistword23) + sr + "ms";
            } else {
                curstatestr = mContext.getString(R.string.newconsistword24);
            }

            apaint.reset();
            apaint.setColor(Color.WHITE);
            apaint.setTextSize(mScreenWidth / 30);
            // Centred horizontally, with its baseline a third of the text size above the bar.
            mCanvas.drawText(curstatestr, mScreenWidth / 2 - apaint.measureText(curstatestr) / 2, topy - apaint.getTextSize() / 3, apaint);

            mCanvas.restore();
        }
    }

	/**
	 * Draws the pull-down panel: its background and fill strip, the money and energy counts, head
	 * image, nickname, level and experience bar, the emblem circle with its spinning hero images
	 * and one of three status pages, the sleep button with its glow and ears, and the five bottom
	 * buttons. It also updates state that other methods read: yuanCenterX/Y and yuanRadius,
	 * mainbuttonPoints, touchRadius, locstablecount and show_status_index.
	 */
	public void drawXiaLa(){
		
		Bitmap[] personResBitmaps=((MainActivity)MainActivity.mMainContext).personResBitmaps;
		// Nothing is drawn, and no button points are computed, until these shared bitmaps exist.
		if(personResBitmaps==null || personResBitmaps[personResBitmaps.length-1]==null ||
				((MainActivity)MainActivity.mMainContext).backxialaBit==null ||
				((MainActivity)MainActivity.mMainContext).mainbuttonbitmaps==null)
			return;
		
		Bitmap xialaBitmapbase=((MainActivity)MainActivity.mMainContext).backxialaBit.getBitmap();
		Bitmap xialabuBitmap_tp=((MainActivity)MainActivity.mMainContext).xialabuBitmap;
		int curguangalpha=255;
		int alpha=0;
		float sleepstartBottom=0;
		float scale=1;
		float buhight=0;
		float yoffset=0;
		if(xialaBitmapbase!=null && !xialaBitmapbase.isRecycled() &&
				xialabuBitmap_tp!=null && !xialabuBitmap_tp.isRecycled()){
			// The panel image is stretched to the screen width, and the same factor scales most of
			// the pieces below.
			scale=((float)MainActivity.width)/xialaBitmapbase.getWidth();
			yoffset = MainActivity.xialatopmargin;
			
			float basehight_xiala=xialaBitmapbase.getHeight()*scale*0.58f;
			if(locstablecount<25){
				ImageView gamestartimg=(ImageView)((MainActivity)MainActivity.mMainContext).findViewById(R.id.gamestartimg);
				int[] baseloc=new int[2];
				gamestartimg.getLocationOnScreen(baseloc);
				realhight_xiala=baseloc[1];
			}
			// When gamestartimg sits lower than 58% of the scaled panel height, the gap is filled.
			// Example: a scaled height of 600 gives 348, so gamestartimg at 420 yields a 72-pixel
			// fill strip above the panel image.
			if(realhight_xiala > basehight_xiala){
				buhight=realhight_xiala-basehight_xiala;
			}
			sleepstartBottom=buhight+yoffset+xialaBitmapbase.getHeight()*scale;
			// A changed bottom restarts the stability count that run() and the re-read above
			// depend on.
			if(lastsleepstart != sleepstartBottom){
				locstablecount=0;
				lastsleepstart=sleepstartBottom;
				Log.i("SLEEPSTART",sleepstartBottom+"/"+yoffset+"/"+buhight);
			}else{
				if(locstablecount<25)
					locstablecount++;
			}
		}
		
		// During the sleep transition (ssDec 1, counter below 38) the flash alpha follows
		// 255·sin(((d-8)/30)·π/2) but is 0 on even frames, which makes it flicker; d = 23 gives
		// about 180.
		if(YibiaoView.ssDec==1 && YibiaoView.startsleepDelay<100 && YibiaoView.startsleepDelay<38){//现在在睡眠状态
			float rate=(YibiaoView.startsleepDelay-8.0f)/30.0f;
			alpha=(int)(255*Math.sin(rate*Math.PI/2));
			if(YibiaoView.startsleepDelay%2==0)
				alpha=0;
			curguangalpha=alpha;
		}
		
		mCanvas.save();
		
		Bitmap guangzhubase=personResBitmaps[6];
		Bitmap guangzhuflash=personResBitmaps[7];
		mPaint.setAlpha(curguangalpha);
		amatrix.reset();
		amatrix.setTranslate(MainActivity.width-guangzhubase.getWidth()*scale, sleepstartBottom-guangzhubase.getHeight()*scale);
		amatrix.preScale(scale, scale);
		mCanvas.drawBitmap(guangzhubase, amatrix, null);
		// Fraction of the light column revealed: all of it below 38, none from 38 to 62, and
		// sin(π/2·(d-62)/38) above 62, so d = 81 reveals about 71%.
		float curgrate=0;
		if(YibiaoView.startsleepDelay>62)
			curgrate=(float)Math.sin(Math.PI/2*(YibiaoView.startsleepDelay-62.0f)/38);
		else if(YibiaoView.startsleepDelay<38)
			curgrate=1.0f;
		float clipw=guangzhubase.getWidth()*scale*curgrate;
		mCanvas.clipRect(MainActivity.width-guangzhubase.getWidth()*scale, 
				sleepstartBottom-guangzhubase.getHeight()*scale, 
				MainActivity.width-guangzhubase.getWidth()*scale+clipw, sleepstartBottom);
		amatrix.reset();
		amatrix.setTranslate(MainActivity.width-guangzhuflash.getWidth()*scale, sleepstartBottom-guangzhuflash.getHeight()*scale);
		amatrix.preScale(scale, scale);
		// The flash layer is skipped when the alpha is zero.
		if(curguangalpha>0)
			mCanvas.drawBitmap(guangzhuflash, amatrix, mPaint);
		mCanvas.restore();
		
		if(xialaBitmapbase!=null && !xialaBitmapbase.isRecycled()){
			// The fill strip is stretched to the full width and to buhight, just under the top
			// margin.
			if(buhight>0){
				Bitmap bubitmap=((MainActivity)MainActivity.mMainContext).xialabuBitmap;
				amatrix.reset();
				float hengscale=((float)MainActivity.width)/bubitmap.getWidth();
				float shuscale=buhight/bubitmap.getHeight();
				amatrix.setTranslate(0, yoffset);
				amatrix.preScale(hengscale, shuscale);
				mCanvas.drawBitmap(bubitmap, amatrix, null);
			}
			
			amatrix.reset();
			amatrix.setTranslate(0, buhight+yoffset);
			amatrix.preScale(scale, scale);
			mCanvas.drawBitmap(xialaBitmapbase, amatrix, null);
			
			//金币、能量
			Paint mGPaint=mPaint;
			// mGPaint is the same object as mPaint, so every reset here also clears mPaint's red
			// colour and alpha for the rest of the frame.
			float jinbinengliangsize=0.02916667f*MainActivity.width;
			float centerJX=0.2291667f*MainActivity.width;
			float centerJY=buhight+yoffset+0.043056f*MainActivity.width;
			String jbStr="X "+((MainActivity)MainActivity.mMainContext).curmoney;
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			mGPaint.setTextSize(jinbinengliangsize);
			mGPaint.setColor(0xffff5f00);
			// Text is centred on centerJX, with its baseline half the text size below centerJY.
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY, mGPaint);
			
			centerJX=0.805556f*MainActivity.width;
			centerJY=buhight+yoffset+0.043056f*MainActivity.width;
			jbStr="X "+((MainActivity)MainActivity.mMainContext).getcurnengliang();
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			mGPaint.setTextSize(jinbinengliangsize);
			mGPaint.setColor(0xff3edbe3);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY, mGPaint);
			
			//----------头像-----------
			Bitmap headBitmap=((MainActivity)MainActivity.mMainContext).curheadrelbp;
			float radiustp=0.08333f*MainActivity.width;
			if(headBitmap!=null && !headBitmap.isRecycled()){
				centerJX=0.5f*MainActivity.width;
				centerJY=buhight+yoffset+0.1f*MainActivity.width;
				// The head bitmap is scaled so its width equals the circle's diameter, and it is
				// clipped to the circle.
				float scale_head=radiustp*2/headBitmap.getWidth();
				mCanvas.save();
				aPath.reset();
				aPath.addCircle(centerJX, centerJY, radiustp, Path.Direction.CW);
				mCanvas.clipPath(aPath);
				amatrix.reset();
				amatrix.setTranslate(centerJX-headBitmap.getWidth()*scale_head/2,
											 centerJY-headBitmap.getHeight()*scale_head/2);
				amatrix.preScale(scale_head, scale_head);
				mCanvas.drawBitmap(headBitmap, amatrix, mGPaint);
				mCanvas.restore();
			}
			//------------画自己昵称----------
			centerJX=0.5f*MainActivity.width;
			centerJY=buhight+yoffset+1.0f;
			jbStr=MainActivity.cur_nickyname;
			// Nickname size divides the head diameter by the character count plus one, capped at
			// 5% of the width; with width 1080 and a 5-character name that is about 180/6 = 30.
			jinbinengliangsize=radiustp*2/(jbStr.toCharArray().length+1);
			if(jinbinengliangsize>0.05f*MainActivity.width)
				jinbinengliangsize=0.05f*MainActivity.width;
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			mGPaint.setTextSize(jinbinengliangsize);
			mGPaint.setColor(0xff000000);
			// Four black copies offset by one pixel make an outline before the white text is drawn
			// on top.
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2-1, jinbinengliangsize/2+centerJY, mGPaint);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2+1, jinbinengliangsize/2+centerJY, mGPaint);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY-1, mGPaint);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY+1, mGPaint);
			mGPaint.setColor(0xffffffff);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY, mGPaint);
			
			//等级
			int i=MainActivity.curlevelint/10;
			int i1=MainActivity.curlevelint%10;
			Bitmap[] level_numberBitmaps=((MainActivity)MainActivity.mMainContext).level_numberBitmaps;
			if(level_numberBitmaps!=null && level_numberBitmaps[0]!=null && level_numberBitmaps[level_numberBitmaps.length-1]!=null){
				if(MainActivity.curlevelint>=10 && level_numberBitmaps.length>=2){
					//画两位数
					Bitmap numberBitmap=level_numberBitmaps[0];
					float levelscale=radiustp*0.4f/numberBitmap.getHeight();
					amatrix.reset();
					amatrix.setTranslate(MainActivity.width*0.5f, buhight+yoffset+MainActivity.width*0.174f-numberBitmap.getHeight()*levelscale/2);
					amatrix.preScale(levelscale, levelscale);
					mCanvas.drawBitmap(numberBitmap, amatrix, mGPaint);
					
					numberBitmap=level_numberBitmaps[1];
					levelscale=radiustp*0.4f/numberBitmap.getHeight();
					amatrix.reset();
					amatrix.setTranslate(MainActivity.width*0.5f+numberBitmap.getWidth()*levelscale+1, buhight+yoffset+MainActivity.width*0.174f-numberBitmap.getHeight()*levelscale/2);
					amatrix.preScale(levelscale, levelscale);
					mCanvas.drawBitmap(numberBitmap, amatrix, mGPaint);
				}else{
					Bitmap numberBitmap=level_numberBitmaps[0];
					float levelscale=radiustp*0.4f/numberBitmap.getHeight();
					amatrix.reset();
					amatrix.setTranslate(MainActivity.width*0.5f, buhight+yoffset+MainActivity.width*0.174f-numberBitmap.getHeight()*levelscale/2);
					amatrix.preScale(levelscale, levelscale);
					mCanvas.drawBitmap(numberBitmap, amatrix, mGPaint);
				}
			}
			// The level icon sits immediately left of the screen centre, and the digits start at
			// the centre.
			Bitmap level_iconBitmap=((MainActivity)MainActivity.mMainContext).level_iconBitmap;
			float levelscale=radiustp*0.4f/level_iconBitmap.getHeight();
			amatrix.reset();
			amatrix.setTranslate(MainActivity.width*0.5f-1-level_iconBitmap.getWidth()*levelscale, buhight+yoffset+MainActivity.width*0.174f-level_iconBitmap.getHeight()*levelscale/2);
			amatrix.preScale(levelscale, levelscale);
			mCanvas.drawBitmap(level_iconBitmap, amatrix, mGPaint);

			//经验条
			mCanvas.save();
			Bitmap jingyantiaoBitmap=((MainActivity)MainActivity.mMainContext).jingyantiaoBitmap;
			// The experience bar is 22.2% of the width, centred, and clipped to curexprate of its
			// length.
			levelscale=0.22222f*MainActivity.width/jingyantiaoBitmap.getWidth();
			//按经验比例剪切经验条
			mCanvas.clipRect(MainActivity.width*0.5f-levelscale*jingyantiaoBitmap.getWidth()/2, 
					buhight+yoffset+0.1263889f*MainActivity.width,
					MainActivity.width*0.5f-levelscale*jingyantiaoBitmap.getWidth()/2+curexprate*levelscale*jingyantiaoBitmap.getWidth(), 
					buhight+yoffset+0.1263889f*MainActivity.width+levelscale*jingyantiaoBitmap.getHeight());
			amatrix.reset();
			amatrix.setTranslate(MainActivity.width*0.5f-levelscale*jingyantiaoBitmap.getWidth()/2, buhight+yoffset+0.1263889f*MainActivity.width);
			amatrix.preScale(levelscale, levelscale);
			mCanvas.drawBitmap(jingyantiaoBitmap, amatrix, mGPaint);
			mCanvas.restore();
			
			// Default panel colours and overlay; the VIP flag swaps in the gold palette and the
			// second overlay bitmap.
			int baseColor0=0xff0f1628;
			int baseColor1=0xff3c3175;
			int baseColor2=0xffffffff;
			Bitmap zhiyefgBitmap=((MainActivity)MainActivity.mMainContext).zhifugaiBitmap[0];
			if(((MainActivity)MainActivity.mMainContext).isvipflag){
				baseColor0=0xffd7b764;
				baseColor1=0xff80622e;
				baseColor2=0xff000000;
				zhiyefgBitmap=((MainActivity)MainActivity.mMainContext).zhifugaiBitmap[1];
			}
			mCanvas.save();
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			// Emblem centre: 78.33% of the way across and 0.118 widths above the panel top. The
			// frame polygon hangs from the top of the screen down to just below the centre.
			yuanCenterX=MainActivity.width*0.7833f;
			yuanCenterY=buhight+yoffset-0.118056f*MainActivity.width;
			aPath.reset();
			aPath.moveTo(0.01667f*MainActivity.width, 0);
			aPath.lineTo(0.01667f*MainActivity.width, yuanCenterY);
			aPath.lineTo(0.080556f*MainActivity.width, yuanCenterY+0.102778f*MainActivity.width);
			aPath.lineTo(yuanCenterX, yuanCenterY+0.102778f*MainActivity.width);
			aPath.lineTo(MainActivity.width-0.01667f*MainActivity.width, yuanCenterY);
			aPath.lineTo(MainActivity.width-0.01667f*MainActivity.width, 0);
			
			mGPaint.setStyle(Paint.Style.FILL);
			mGPaint.setColor(baseColor1);
			mCanvas.drawPath(aPath, mGPaint);
			mGPaint.setStyle(Paint.Style.STROKE);
			mGPaint.setStrokeWidth(2);
			mGPaint.setColor(0xff000000);
			mCanvas.drawPath(aPath, mGPaint);
			// Two saves: the inner one is undone after the dark disc, and the outer one after the
			// outline ring that is clipped to the frame polygon.
			mCanvas.save();
			mCanvas.save();
			yuanRadius=0.166667f*MainActivity.width;
			// The dark disc is clipped to a band ending 2 pixels below the polygon's lower edge,
			// so only its upper part shows.
			mCanvas.clipRect(yuanCenterX-yuanRadius, yuanCenterY+0.102778f*MainActivity.width+2-yuanRadius*2, 
					yuanCenterX+yuanRadius, yuanCenterY+0.102778f*MainActivity.width+2);
			mGPaint.setStyle(Paint.Style.FILL);
			mGPaint.setColor(baseColor0);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			mCanvas.restore();
			mCanvas.clipPath(aPath);
			mGPaint.setStyle(Paint.Style.STROKE);
			mGPaint.setStrokeWidth(2);
			yuanRadius=0.166667f*MainActivity.width+2;
			mGPaint.setColor(0xff000000);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			mCanvas.restore();
			
			// Three concentric discs form the emblem's ring: black at 1.05 times the radius, then
			// the panel colour, then white.
			yuanRadius=0.138889f*MainActivity.width*1.05f;
			mGPaint.setStyle(Paint.Style.FILL);
			mGPaint.setColor(0xff000000);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			yuanRadius=0.138889f*MainActivity.width;
			mGPaint.setColor(baseColor1);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			yuanRadius=0.11805556f*MainActivity.width;
			mGPaint.setColor(0xffffffff);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			
			//------------画英雄------------
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			Bitmap[] createherozhiyeBitmap=((MainActivity)MainActivity.mMainContext).createherozhiyeBitmap;
			if(createherozhiyeBitmap!=null && createherozhiyeBitmap[0]!=null){
				Bitmap basebitmap=createherozhiyeBitmap[0];
				Bitmap upbitmap=null;
				int upbitmapindex=0;
				
				float curdegree=0;
				float curdegreebase=0;
				// During a spin the hero image turns 360·r/25 degrees while the base images turn
				// the rest of the circle, and its alpha falls with r. At r = 10 that gives 144
				// degrees, 216 degrees and an alpha of 153.
				if(rotateIndex>25){
					upbitmapindex=((MainActivity)MainActivity.mMainContext).herotutengLast+1;
					upbitmap=createherozhiyeBitmap[upbitmapindex];
					alpha=(int)(255*(float)(rotateIndex-25)/10);
				}else{
					upbitmapindex=((MainActivity)MainActivity.mMainContext).herotutengCur+1;
					upbitmap=createherozhiyeBitmap[upbitmapindex];
					curdegree=360*((float)rotateIndex/25);
					curdegreebase=360*((float)(25-rotateIndex)/25);
					alpha=(int)(255*(float)(25-rotateIndex)/25);
				}
				mGPaint.setAlpha(alpha);
				if(basebitmap!=null && upbitmap!=null){
					// The base image and its mirror together span 20.8% of the width and meet at
					// the circle centre.
					float zhiyescale=0.20833f*MainActivity.width/(basebitmap.getWidth()*2);
					amatrix.reset();
					amatrix.setTranslate(yuanCenterX-basebitmap.getWidth()*zhiyescale, 
							yuanCenterY-basebitmap.getHeight()*zhiyescale/2);
					amatrix.preRotate(curdegreebase, basebitmap.getWidth()*zhiyescale, basebitmap.getHeight()*zhiyescale/2);
					amatrix.preScale(zhiyescale, zhiyescale);
					mCanvas.drawBitmap(basebitmap, amatrix, null);
					
					amatrix.reset();
					amatrix.setTranslate(yuanCenterX+basebitmap.getWidth()*zhiyescale, 
							yuanCenterY-basebitmap.getHeight()*zhiyescale/2);
					amatrix.preRotate(curdegreebase, -zhiyescale*basebitmap.getWidth(), basebitmap.getHeight()*zhiyescale/2);
					amatrix.preScale(-zhiyescale, zhiyescale);
					mCanvas.drawBitmap(basebitmap, amatrix, null);
					
					// The hero image is clipped to an oval of its own size before drawing.
					if(upbitmap!=null && !upbitmap.isRecycled()){
						aPath.reset();
						apthRectF.left = yuanCenterX - upbitmap.getWidth()*zhiyescale/2;
						apthRectF.right = yuanCenterX + upbitmap.getWidth()*zhiyescale/2;
						apthRectF.top = yuanCenterY - upbitmap.getHeight()*zhiyescale/2;
						apthRectF.bottom = yuanCenterY + upbitmap.getHeight()*zhiyescale/2;
						aPath.addOval(apthRectF, Path.Direction.CW);
						mCanvas.save();
						mCanvas.clipPath(aPath);
						amatrix.reset();
						amatrix.setTranslate(yuanCenterX-upbitmap.getWidth()*zhiyescale/2, 
								yuanCenterY-upbitmap.getHeight()*zhiyescale/2);
						amatrix.preRotate(curdegree, upbitmap.getWidth()*zhiyescale/2, upbitmap.getHeight()*zhiyescale/2);
						amatrix.preScale(zhiyescale, zhiyescale);
						mCanvas.drawBitmap(upbitmap, amatrix, mGPaint);
						mCanvas.restore();
					}
				}
			}
			// When a spin ends, the next page is chosen and a new idle wait of 125 to 249 frames
			// starts.
			if(rotateIndex>0){
				rotateIndex--;
				if(rotateIndex==0){
					persisdelayzhiye=(int)(125+Math.random()*125.0f);
					show_status_index++;
					if(show_status_index>2){
						show_status_index=0;
					}
					//新手引导开始的条件
					if(show_status_index==0 && MainActivity.xialastableflag && 
							MainActivity.isnowwaitforzhuxian==false &&
							MainActivity.isonMainActivity==true && 
							landingcount==0 && 
							StarrySkyView.canvasscale==1 &&
							StarrySkyView.isyindaoflag==0 &&
							MainActivity.cur_Head.indexOf('a') == -1 &&
							MainActivity.cur_Head.indexOf('9') != -1 &&
							((MainActivity)MainActivity.mMainContext).getSlidingMenu().isMenuShowing()==false &&
							mainbuttonPoints!=null && mainbuttonPoints[3]!=null){
						StarrySkyView.isyindaoflag=1;//新手引导可以跳出
					}
				}
			}else{
				// The idle countdown pauses while the guide dialog is showing, then triggers the
				// next automatic spin.
				if(persisdelayzhiye>0){
					if(((MainActivity)MainActivity.mMainContext).yindaoDialog!=null && ((MainActivity)MainActivity.mMainContext).yindaoDialog.isShowing()){
						//不动
					}else
						persisdelayzhiye--;
				}else{
					rotateIndex=25;
				}
			}
			// The status pages are drawn outside a circle of 0.180556 widths around the emblem;
			// this clip is undone at the end of the panel block.
			mCanvas.save();
			yuanRadius=0.180556f*MainActivity.width;
			aPath.reset();
			aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
			mCanvas.clipPath(aPath,Region.Op.DIFFERENCE);
			
			if(show_status_index==0){
				//会员状态------------------------------水滴特效----------------------

				if(((MainActivity)MainActivity.mMainContext).isvipflag){
					// VIP fill gauge: the rounded box fills from the bottom by days left over 30,
					// capped at full.
					apthRectF.left=yuanCenterX-0.4402778f*MainActivity.width;
					apthRectF.right=yuanCenterX-0.1375f*MainActivity.width;
					apthRectF.top=yuanCenterY-0.13889f*MainActivity.width;
					apthRectF.bottom=yuanCenterY-0.04722f*MainActivity.width;
					mGPaint.reset();
					mGPaint.setAntiAlias(true);
					mGPaint.setStyle(Paint.Style.STROKE);
					float shuizuxiangStroke=0.0194f*MainActivity.width;
					mGPaint.setStrokeWidth(shuizuxiangStroke*0.33f);
					mCanvas.drawRoundRect(apthRectF, shuizuxiangStroke, shuizuxiangStroke, mGPaint);
					
					Date sysdate=null;
					Date vipdate_m3book=null;
					try{
						vipdate_m3book=sdf.parse(((MainActivity)MainActivity.mMainContext).VipDate);
						sysdate=sdf.parse(((MainActivity)MainActivity.mMainContext).SysDate);
					}catch(ParseException e){
					}
					// Days left is the millisecond difference divided by one day and truncated. 12
					// days gives a fill of 0.4, and 0 or fewer gives none.
					long temp1=vipdate_m3book.getTime()-sysdate.getTime();
					int vipdaysleft=(int)(temp1/(3600*24*1000));
					float currate=1;
					if(vipdaysleft<=0)
						currate=0;
					else if(vipdaysleft<30)
						currate=((float)vipdaysleft)/30;
					float totalhightofshuizu=(apthRectF.bottom-apthRectF.top)-2*shuizuxiangStroke;
					
					mCanvas.save();
					aPath.reset();
					aPath.addRoundRect(apthRectF, shuizuxiangStroke, shuizuxiangStroke,Path.Direction.CW);
					mCanvas.clipPath(aPath);
					mGPaint.setStyle(Paint.Style.FILL);
					mGPaint.setColor(0xff0000ff);
					mCanvas.drawRect(apthRectF.left, apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate, apthRectF.right, apthRectF.bottom, mGPaint);
					
					mCanvas.save();
					float shuwidth=0.02222f*MainActivity.width;
					mCanvas.clipRect(apthRectF);
					mCanvas.save();
					// Scrolls the grid up by one cell every 15 frames. With width 1080 a cell is
					// about 24 pixels, so the grid moves about 1.6 pixels per frame.
					mCanvas.translate(0, -(float)(syscount%15)/15*shuwidth);
					mGPaint.setStrokeWidth(0);
					mGPaint.setColor(0xffffffff);
					mCanvas.drawLine(yuanCenterX-0.4402778f*MainActivity.width+shuizuxiangStroke-2*shuwidth, apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate, 
							yuanCenterX-0.1375f*MainActivity.width-shuizuxiangStroke+2*shuwidth, apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate+2, mGPaint);
					// Vertical lines are drawn every cell and horizontal lines every half cell
					// below the water line; the lines start and end beyond the box, and the clip
					// trims them.
					for(float startLineX=yuanCenterX-2.0f*shuwidth-0.4402778f*MainActivity.width+shuizuxiangStroke;
							startLineX<yuanCenterX-0.1375f*MainActivity.width-shuizuxiangStroke-2.0f+shuwidth;
							startLineX+=shuwidth){
						mCanvas.drawLine(startLineX, apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate, 
								startLineX, apthRectF.bottom+2*shuwidth-shuizuxiangStroke, mGPaint);
					}
					for(float startLineY=apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate;
							startLineY<apthRectF.bottom-shuizuxiangStroke+2*shuwidth;
							startLineY+=shuwidth/2){
						mCanvas.drawLine(yuanCenterX-0.4402778f*MainActivity.width+shuizuxiangStroke-2*shuwidth, startLineY, 
								yuanCenterX-0.1375f*MainActivity.width-shuizuxiangStroke+2*shuwidth, startLineY, mGPaint);
					}
					mCanvas.restore();
					
					float fugaiscaleheng=(apthRectF.right-apthRectF.left);
					float fugaiscaleshu=totalhightofshuizu*currate/zhiyefgBitmap.getHeight();
					amatrix.reset();
					amatrix.setTranslate(apthRectF.left-0.33f*shuizuxiangStroke, apthRectF.bottom);
					amatrix.preScale(fugaiscaleheng, fugaiscaleshu);
					mCanvas.drawBitmap(zhiyefgBitmap, amatrix, null);
					
					mCanvas.restore();
					mCanvas.restore();
				}
				//--------会员到届日期-----------------
				apthRectF.left=yuanCenterX-0.675f*MainActivity.width;
				apthRectF.right=yuanCenterX-0.16389f*MainActivity.width;
				apthRectF.top=yuanCenterY+0.0f;
				apthRectF.bottom=yuanCenterY+0.05f*1.0f*MainActivity.width;
				float strokejiezhi=(apthRectF.bottom-apthRectF.top)/6;
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xff000000);
				mCanvas.drawRoundRect(apthRectF, strokejiezhi, strokejiezhi, mGPaint);
				// Expiry bar below the centre: it shows one string for non-members, and another
				// string followed by VipDate for members.
				String vipjiezhiStr=mContext.getString(R.string.memvipdatestr1);
				if(((MainActivity)MainActivity.mMainContext).isvipflag){
					vipjiezhiStr=mContext.getString(R.string.memvipdatestr2)+((MainActivity)MainActivity.mMainContext).VipDate;
				}
				mGPaint.setTextSize((apthRectF.bottom-apthRectF.top)*2/3);
				mGPaint.setColor(0xffffffff);
				mCanvas.drawText(vipjiezhiStr, 
						(apthRectF.left+apthRectF.right)/2-mGPaint.measureText(vipjiezhiStr)/2,
						(apthRectF.bottom+apthRectF.top)/2 + mGPaint.getTextSize()/2, mGPaint);
				
				//--------是不是会员-----------------
				apthRectF.left=yuanCenterX-0.679167f*MainActivity.width;
				// VIP badge box. onTouchHD uses the same offsets for its hit test, so they must
				// change together.
				apthRectF.right=yuanCenterX-0.4763889f*MainActivity.width;
				apthRectF.top=yuanCenterY-0.135f*MainActivity.width;
				apthRectF.bottom=yuanCenterY-0.045f*MainActivity.width;
				strokejiezhi=(apthRectF.bottom-apthRectF.top)/5;
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xff000000);
				mCanvas.drawRoundRect(apthRectF, strokejiezhi, strokejiezhi, mGPaint);
				
				Bitmap isvipBitmap=((MainActivity)MainActivity.mMainContext).vipbitmap[0];
				if(((MainActivity)MainActivity.mMainContext).isvipflag)
					isvipBitmap=((MainActivity)MainActivity.mMainContext).vipbitmap[1];
				float scaleofvipis = ((apthRectF.bottom-apthRectF.top)*3/4)/isvipBitmap.getHeight();
				amatrix.reset();
				amatrix.setTranslate((apthRectF.left+apthRectF.right)/2-isvipBitmap.getWidth()*scaleofvipis/2, 
						(apthRectF.bottom+apthRectF.top)/2-isvipBitmap.getHeight()*scaleofvipis/2);
				amatrix.preScale(scaleofvipis, scaleofvipis);
				mCanvas.drawBitmap(isvipBitmap, amatrix, null);
				//新手第一次进入游戏的时候，指着会员按钮
				if(StarrySkyView.isyindaoflag==1 && MainActivity.xialastableflag && 
						MainActivity.cur_Head.indexOf('a') == -1 &&
						MainActivity.cur_Head.indexOf('9') != -1 &&
						((MainActivity)MainActivity.mMainContext).getSlidingMenu().isMenuShowing()==false &&
						mainbuttonPoints!=null && mainbuttonPoints[3]!=null){
					// While the guide flag is set, every page-0 frame points the guide arrow at
					// button 3, marks the badge rectangle in MainActivity.autoyindaoRect and posts
					// message 12748.
					MainActivity.autoyindaoJTPoint.x=mainbuttonPoints[3].x;
					MainActivity.autoyindaoJTPoint.y=mainbuttonPoints[3].y;
					
					MainActivity.autoyindaoRect.left=(apthRectF.left+apthRectF.right)/2-isvipBitmap.getWidth()*scaleofvipis/2;
					MainActivity.autoyindaoRect.top=(apthRectF.bottom+apthRectF.top)/2-isvipBitmap.getHeight()*scaleofvipis/2;
					MainActivity.autoyindaoRect.right=MainActivity.autoyindaoRect.left+isvipBitmap.getWidth()*scaleofvipis;
					MainActivity.autoyindaoRect.bottom=MainActivity.autoyindaoRect.top+isvipBitmap.getHeight()*scaleofvipis;
					
					((MainActivity)MainActivity.mMainContext).bigviewhander.sendEmptyMessage(12748);
				}
				
			}else if(show_status_index==1){
				
				// Page 1 draws an experience bar and three capacity bars, clipped to a box left of
				// the emblem and kept outside a circle slightly larger than the page-wide clip.
				float baseleft=0;
				float baseright=0;
				float basetop=0;
				float basebottom=0;
				
				mCanvas.save();
				baseleft=yuanCenterX-0.756944f*MainActivity.width;
				baseright=yuanCenterX-0.1375f*MainActivity.width;
				basetop=yuanCenterY-0.125f*MainActivity.width;
				basebottom=yuanCenterY+0.0819444f*MainActivity.width;
				mCanvas.clipRect(baseleft, basetop, baseright, basebottom);

				mCanvas.save();
				//不能画在小圆圈上（局部半径，不改动成员yuanRadius）
				float yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.clipPath(aPath,Region.Op.DIFFERENCE);
				
				baseleft=yuanCenterX-0.756944f*MainActivity.width;
				baseright=yuanCenterX-0.1375f*MainActivity.width;
				basetop=yuanCenterY-0.125f*MainActivity.width;
				basebottom=yuanCenterY-0.125f*MainActivity.width+0.054166667f*MainActivity.width;
				aPath.reset();
				aPath.moveTo(0.03889f*MainActivity.width+baseleft, basetop+1);
				aPath.lineTo(baseleft+1, basetop+0.0277778f*MainActivity.width);
				aPath.lineTo(0.03889f*MainActivity.width+baseleft, basetop+0.055555556f*MainActivity.width);
				aPath.lineTo(baseright-1, basetop+0.055555556f*MainActivity.width);
				aPath.lineTo(baseright-1, basetop+1);
				aPath.lineTo(0.03889f*MainActivity.width+baseleft, basetop+1);
				
				mCanvas.save();
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				mCanvas.drawPath(aPath, mGPaint);
				mCanvas.clipPath(aPath);
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.drawPath(aPath, mGPaint);
				
				mCanvas.save();
				// The fill width is curexprate of the bar, leaving a 1-pixel border.
				mCanvas.clipRect(baseleft+1, basetop+1, baseleft+1+curexprate*(baseright-baseleft-2), basebottom-1);
				Bitmap jindutiaoBitmap=((MainActivity)MainActivity.mMainContext).xialajindutiaoBitmaps[0];
				//画当前进度
				float scaleshu=(float)(basebottom-basetop)/jindutiaoBitmap.getHeight();
				float scaleheng=(float)(baseright-baseleft)/jindutiaoBitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(baseleft, basetop);
				amatrix.preScale(scaleheng, scaleshu);
				mCanvas.drawBitmap(jindutiaoBitmap, amatrix, null);
				mCanvas.restore();
				
				//当前经验提示
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xffffffff);
				int expvalue=Integer.valueOf(MainActivity.cur_Exp);
				int[] expresult=MainActivity.getLevelFromExp(expvalue);
				// The text shows expresult[4] over expresult[3] from MainActivity.getLevelFromExp.
				// Its size divides 85% of the bar width by the character count plus one.
				String textStr=mContext.getString(R.string.menglisttips19)+":"+expresult[4]+"/"+expresult[3];
				mGPaint.setTextSize((baseright-baseleft)*0.85f/(textStr.toCharArray().length+1));
				mCanvas.drawText(textStr, (baseright-baseleft)/2+baseleft-mGPaint.measureText(textStr)/2,
						(basebottom-basetop)/2+basetop+mGPaint.getTextSize()/2, mGPaint);
				mCanvas.restore();
				
				textStr=mContext.getString(R.string.newconsistword74)+"   "+
						mContext.getString(R.string.newconsistword75)+":"+
						MainActivity.msg_mail_num+"/"+MainActivity.MAX_MAIL_NUM_Cur+
						"  "+mContext.getString(R.string.newconsistword76)+":"+
						MainActivity.sys_mail_num+"/"+MainActivity.MAX_MAIL_NUM_Cur;
				//逐步增大字号，直到文字宽度达到进度条宽度的0.75
				if(mailboxtxtsize==0){
					do{
						mailboxtxtsize+=1;
						mGPaint.setTextSize(mailboxtxtsize);
					}while(mGPaint.measureText(textStr)<(baseright-baseleft)*0.75f);
					mailboxtxtsize-=1;
				}
				// All three lower rows reuse this once-measured size.
				float rongliangtxtsize=mailboxtxtsize;
					
				baseleft=yuanCenterX-0.756944f*MainActivity.width;
				baseright=yuanCenterX-0.1375f*MainActivity.width;
				basetop=yuanCenterY-0.125f*MainActivity.width+0.065f*MainActivity.width;
				basebottom=basetop+0.03751667f*(float)MainActivity.width;
				aPath.reset();
				aPath.moveTo(baseleft+1, basetop+1);
				aPath.lineTo(baseleft+1+0.030556f*MainActivity.width, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+1);
				aPath.lineTo(baseleft+1, basetop+1);
				
				mCanvas.save();
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				mCanvas.drawPath(aPath, mGPaint);
				mCanvas.clipPath(aPath);
				
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.drawPath(aPath, mGPaint);
				
				mCanvas.save();
				// Friends bar, filled by myFriends.size() over MAX_FRINED_NUM_Cur, so 30 of 100
				// fills 30%.
				mCanvas.clipRect(baseleft+1, basetop+1, 
						baseleft+1+((float)MainActivity.myFriends.size()/MainActivity.MAX_FRINED_NUM_Cur)*(baseright-baseleft-2), basebottom-1);
				jindutiaoBitmap=((MainActivity)MainActivity.mMainContext).xialajindutiaoBitmaps[1];
				//画当前进度
				scaleshu=(float)(basebottom-basetop)/jindutiaoBitmap.getHeight();
				scaleheng=(float)(baseright-baseleft)/jindutiaoBitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(baseleft, basetop);
				amatrix.preScale(scaleheng, scaleshu);
				mCanvas.drawBitmap(jindutiaoBitmap, amatrix, null);
				mCanvas.restore();
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xffffffff);
				textStr=mContext.getString(R.string.newconsistword73)+MainActivity.myFriends.size()+"/"+MainActivity.MAX_FRINED_NUM_Cur;
				mGPaint.setTextSize(rongliangtxtsize);
				mCanvas.drawText(textStr, (baseright-baseleft)/2+baseleft-mGPaint.measureText(textStr)/2,
						(basebottom-basetop)/2+basetop+mGPaint.getTextSize()/2, mGPaint);
				mCanvas.restore();
				
				baseleft=yuanCenterX-0.756944f*MainActivity.width+0.03889f*MainActivity.width;
				baseright=yuanCenterX-0.1375f*MainActivity.width+0.03889f*MainActivity.width;
				basetop=yuanCenterY-0.125f*MainActivity.width+0.115f*MainActivity.width;
				basebottom=basetop+0.03751667f*(float)MainActivity.width;
				aPath.reset();
				aPath.moveTo(baseleft+1, basetop+1);
				aPath.lineTo(baseleft+1+0.030556f*MainActivity.width, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+1);
				aPath.lineTo(baseleft+1, basetop+1);
				
				mCanvas.save();
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				mCanvas.drawPath(aPath, mGPaint);
				mCanvas.clipPath(aPath);
				//新信息,系统信息
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.drawPath(aPath, mGPaint);
				
				mCanvas.save();
				// Mail bar, filled by the message and system mail counts together over twice the
				// per-kind limit; 10 and 5 against a limit of 50 fill 15%.
				mCanvas.clipRect(baseleft+1, basetop+1, 
						baseleft+1+((float)(MainActivity.msg_mail_num+MainActivity.sys_mail_num)/(MainActivity.MAX_MAIL_NUM_Cur*2))*(baseright-baseleft-2), basebottom-1);
				jindutiaoBitmap=((MainActivity)MainActivity.mMainContext).xialajindutiaoBitmaps[1];
				//画当前进度
				scaleshu=(float)(basebottom-basetop)/jindutiaoBitmap.getHeight();
				scaleheng=(float)(baseright-baseleft)/jindutiaoBitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(baseleft, basetop);
				amatrix.preScale(scaleheng, scaleshu);
				mCanvas.drawBitmap(jindutiaoBitmap, amatrix, null);
				mCanvas.restore();
				//容量
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xffffffff);
				textStr=mContext.getString(R.string.newconsistword74)+"   "+
						mContext.getString(R.string.newconsistword75)+MainActivity.msg_mail_num+"/"+MainActivity.MAX_MAIL_NUM_Cur+
						"  "+mContext.getString(R.string.newconsistword76)+MainActivity.sys_mail_num+"/"+MainActivity.MAX_MAIL_NUM_Cur;
				mGPaint.setTextSize(rongliangtxtsize);
				mCanvas.drawText(textStr, (baseright-baseleft)*0.07f+baseleft,
						(basebottom-basetop)/2+basetop+mGPaint.getTextSize()/2, mGPaint);
				mCanvas.restore();
				
				baseleft=yuanCenterX-0.756944f*MainActivity.width+0.03889f*MainActivity.width*2;
				baseright=yuanCenterX-0.1375f*MainActivity.width+0.03889f*MainActivity.width*2;
				basetop=yuanCenterY-0.125f*MainActivity.width+0.165f*MainActivity.width;
				basebottom=basetop+0.03751667f*(float)MainActivity.width;
				aPath.reset();
				aPath.moveTo(baseleft+1, basetop+1);
				aPath.lineTo(baseleft+1+0.030556f*MainActivity.width, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+1);
				aPath.lineTo(baseleft+1, basetop+1);
				
				mCanvas.save();
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				mCanvas.drawPath(aPath, mGPaint);
				mCanvas.clipPath(aPath);
				//背包
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.drawPath(aPath, mGPaint);
				
				mCanvas.save();
				// Bag bar, filled by curcangkunum over the fixed 125, so 50 fills 40%.
				mCanvas.clipRect(baseleft+1, basetop+1, baseleft+1+(curcangkunum/125.0f)*(baseright-baseleft-2), basebottom-1);
				jindutiaoBitmap=((MainActivity)MainActivity.mMainContext).xialajindutiaoBitmaps[1];
				//画当前进度
				scaleshu=(float)(basebottom-basetop)/jindutiaoBitmap.getHeight();
				scaleheng=(float)(baseright-baseleft)/jindutiaoBitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(baseleft, basetop);
				amatrix.preScale(scaleheng, scaleshu);
				mCanvas.drawBitmap(jindutiaoBitmap, amatrix, null);
				mCanvas.restore();
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xffffffff);
				textStr=mContext.getString(R.string.newconsistword77)+curcangkunum+"/125";
				mGPaint.setTextSize(rongliangtxtsize);
				mCanvas.drawText(textStr, (baseright-baseleft)/2+baseleft-mGPaint.measureText(textStr)/2,
						(basebottom-basetop)/2+basetop+mGPaint.getTextSize()/2, mGPaint);
				mCanvas.restore();
				
				//退出当前画图
				mCanvas.restore();
				// Together with the restore above, this closes the page's outer box clip and its
				// circle clip.
				mCanvas.restore();
			}
			if(show_status_index==2){
				//英雄描述
				//英雄描述背景
				apthRectF.left=yuanCenterX-0.5652778f*MainActivity.width;
				apthRectF.right=yuanCenterX-0.2652778f*MainActivity.width;
				apthRectF.top=yuanCenterY-0.135f*MainActivity.width;
				apthRectF.bottom=yuanCenterY-0.085f*MainActivity.width;
				float strokejiezhi=(apthRectF.bottom-apthRectF.top)/6;
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setStrokeWidth(strokejiezhi/2.0f);
				mGPaint.setColor(0xff000000);
				mCanvas.drawRoundRect(apthRectF, strokejiezhi, strokejiezhi, mGPaint);
				//英雄描述字符串资源按英雄序号连续排列
				String totaldis=mContext.getString(((MainActivity)MainActivity.mMainContext).curcreateheroindex+2131493898);
				// The first line of the description is the title and the rest is the body; without
				// a newline nothing is drawn on this page.
				int titleindex=totaldis.indexOf('\n');
				if(titleindex!=-1){
					String vipjiezhiStr=totaldis.substring(0, titleindex);
					
					float textsizetp=(apthRectF.bottom-apthRectF.top)*2/3;
					mGPaint.setTextSize(textsizetp);
					mGPaint.setColor(0xffffffff);
					mGPaint.setStrokeWidth(0);
					mGPaint.setStyle(Paint.Style.FILL);
					mCanvas.drawText(vipjiezhiStr, 
							(apthRectF.left+apthRectF.right)/2-mGPaint.measureText(vipjiezhiStr)/2,
							(apthRectF.bottom+apthRectF.top)/2 + mGPaint.getTextSize()/2, mGPaint);
					
					
					apthRectF.left=yuanCenterX-0.672222f*MainActivity.width;
					apthRectF.right=apthRectF.left+0.5225f*MainActivity.width;
					apthRectF.top=yuanCenterY-0.0667f*MainActivity.width;
					apthRectF.bottom=yuanCenterY+0.0887f*MainActivity.width;
					
					mGPaint.setStyle(Paint.Style.FILL);
					mGPaint.setStrokeWidth(strokejiezhi/2.0f);
					mGPaint.setColor(baseColor0);
					mCanvas.drawRoundRect(apthRectF, strokejiezhi, strokejiezhi, mGPaint);
					mCanvas.save();
					mCanvas.clipRect(apthRectF);
					
					String vipjiezhiStr1=totaldis.substring(titleindex+1);
					mCanvas.save();
					// The body is drawn through a StaticLayout 0.485 widths wide, moved up by
					// textyoffset and clipped to the box, so it scrolls upward and jumps back when
					// run() resets the offset.
					mCanvas.translate(apthRectF.left+1, apthRectF.top-textyoffset);
					apaint.reset();
					apaint.setTextSize(textsizetp);
					apaint.setColor(baseColor2);
					StaticLayout layout =new StaticLayout(vipjiezhiStr1, apaint,(int)(0.485f*MainActivity.width), 
							Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					layout.draw(mCanvas);
					
					mCanvas.restore();
					mCanvas.restore();
				}
			}
			// Closes the page-area clip and the save made before the frame polygon.
			mCanvas.restore();
			mCanvas.restore();
		}
		
		//画睡眠按钮
		Bitmap anniuBitmap=personResBitmaps[9];
		Bitmap flashBitmap=personResBitmaps[10];
		// Sleep button image: entry 9 by default, and entry 8 during the last frames of waking
		// (counter above 92) or the first frames of falling asleep (counter below 8).
		if(YibiaoView.ssDec!=0){
			if(YibiaoView.ssDec==-1 && YibiaoView.startsleepDelay>0){//是醒来状态
				if(YibiaoView.startsleepDelay > 92){
					anniuBitmap=personResBitmaps[8];
				}else{
					anniuBitmap=personResBitmaps[9];
				}
			}else if(YibiaoView.ssDec==1 && YibiaoView.startsleepDelay<100){//是进入睡眠状态
				if(YibiaoView.startsleepDelay<8){
					anniuBitmap=personResBitmaps[8];
				}else{
					anniuBitmap=personResBitmaps[9];
				}
				if(YibiaoView.startsleepDelay<38){
					float rate=(YibiaoView.startsleepDelay-8.0f)/30.0f;
					alpha=(int)(255*Math.sin(rate*Math.PI/2));
					if(YibiaoView.startsleepDelay%2==0)
						alpha=0;
				}
			}
		}
		float left=MainActivity.width/2+0.02778f*MainActivity.width-anniuBitmap.getWidth()*scale/2;
		float bottom=sleepstartBottom+0.02639f*MainActivity.width;
		// At counter 100 the flash is fully on and at 0 fully off, overriding the values above.
		if(YibiaoView.startsleepDelay == 100){
			alpha=255;
		}else if(YibiaoView.startsleepDelay == 0){
			alpha=0;
		}
		
		
		amatrix.reset();
		amatrix.setTranslate(left, bottom-anniuBitmap.getHeight()*scale);
		amatrix.preScale(scale, scale);
		// With no flash, a glint bitmap sweeps across the button on a 20-frame cycle, clipped to a
		// circle 87.9% of the button's width across.
		if(alpha<=0){
			Bitmap guangBitmap=((MainActivity)MainActivity.mMainContext).guangBitmaps.get("anniuguang");
			float centerX=left+anniuBitmap.getWidth()*scale/2;
			float centerY=bottom-anniuBitmap.getHeight()*scale/2;
			float currate=(float)Math.sin((float)(syscount%20)/20*Math.PI/2);
			amatrix1.reset();
			amatrix1.setTranslate(anniuBitmap.getWidth()*scale*2/3+centerX-currate*scale*anniuBitmap.getWidth()*3/2-guangBitmap.getWidth()*scale/2,
					centerY-guangBitmap.getHeight()*scale/2+currate*scale*guangBitmap.getHeight()/4);
			amatrix1.preScale(scale, scale);
			
			aPath.reset();
			aPath.addCircle(centerX, centerY, 0.878788f*scale*anniuBitmap.getWidth()/2, Path.Direction.CW);
			mCanvas.drawBitmap(anniuBitmap, amatrix, null);
			mCanvas.save();
			mCanvas.clipPath(aPath);
			mCanvas.drawBitmap(guangBitmap, amatrix1, null);
			mCanvas.restore();
		}else
			mCanvas.drawBitmap(anniuBitmap, amatrix, null);
		if(alpha>0){
			mPaint.setAlpha(alpha);
			amatrix.reset();
			amatrix.setTranslate(left, bottom-flashBitmap.getHeight()*scale);
			amatrix.preScale(scale, scale);
			mCanvas.drawBitmap(flashBitmap, amatrix, mPaint);
		}
		
		//在按钮前面放个耳朵
		if(fdP0==null){
			// fdP1 lies 0.2061 button heights left of fdP0 and 0.045 button heights above it.
			fdP0=new MPoint(left-0.19697f*scale*anniuBitmap.getHeight(), 
					bottom-anniuBitmap.getHeight()*scale+0.09091f*scale*anniuBitmap.getHeight());
			fdP1=new MPoint(fdP0.x-0.2061f*scale*anniuBitmap.getHeight(),
					fdP0.y-0.045f*scale*anniuBitmap.getHeight());
			fdP_cur=new MPoint(fdP0.x, fdP0.y);
		}else{
			fdP0.x=left-0.19697f*scale*anniuBitmap.getHeight();
			fdP0.y=bottom-anniuBitmap.getHeight()*scale+0.09091f*scale*anniuBitmap.getHeight();
			
			fdP1.x=fdP0.x-0.2061f*scale*anniuBitmap.getHeight();
			fdP1.y=fdP0.y-0.045f*scale*anniuBitmap.getHeight();
		}
		// Ear cycle of 120 frames taken from syscount. When a cycle ends with no pause running, a
		// pause of 25 to 99 frames starts and findex is held at 0 during it. If the pause runs out
		// mid-cycle, it is extended one frame at a time until syscount lands on a cycle start.
		int findex=(int)(syscount%120);
		if(findex==119 && fdforbiddenDelay==0)
			fdforbiddenDelay=(int)(25.0f+Math.random()*75.0f);
		if(fdforbiddenDelay>0){
			fdforbiddenDelay--;
			if(fdforbiddenDelay==0 && findex!=0)
				fdforbiddenDelay=1;
			findex=0;
		}
		// Folds the cycle into a triangle, 0 up to 60 and back, so findex 100 behaves like 20.
		if(findex>60)
			findex=120-findex;
		Bitmap erduoBitmap=personResBitmaps[11];
		// Below 40 the ear eases out toward fdP1 along a sine curve. From 40 on it stays at fdP1
		// and switches to the raised bitmap, with a four-frame animation drawn beside it.
		if(findex<40){
			float curdisrate=(float)Math.sin(((float)findex/40)*Math.PI/2);
			fdP_cur.x=fdP0.x+(fdP1.x-fdP0.x)*curdisrate;
			fdP_cur.y=fdP0.y+(fdP1.y-fdP0.y)*curdisrate;
		}else{
			fdP_cur.x=fdP1.x;
			fdP_cur.y=fdP1.y;
			erduoBitmap=personResBitmaps[12];
		}
		amatrix.reset();
		amatrix.setTranslate(fdP_cur.x, fdP_cur.y);
		amatrix.preScale(scale, scale);
		mCanvas.drawBitmap(erduoBitmap, amatrix, null);

		amatrix.reset();
		// The right ear is mirrored. The extra 2·(fdP0.x - fdP_cur.x) term makes it move right by
		// the same amount the left ear moves left.
		amatrix.setTranslate(fdP_cur.x+2*scale*erduoBitmap.getWidth()+0.55758f*scale*anniuBitmap.getWidth()+2*(fdP0.x-fdP_cur.x), 
				fdP_cur.y);
		amatrix.preScale(-scale, scale);
		mCanvas.drawBitmap(erduoBitmap, amatrix, null);
		
		if(findex>=40){
			Bitmap dianerBitmap=personResBitmaps[(int)(13+syscount%4)];
			amatrix.reset();
			amatrix.setTranslate(fdP_cur.x + 0.1515f*scale*anniuBitmap.getHeight(),
					fdP_cur.y + 0.1515f*scale*anniuBitmap.getHeight());
			amatrix.preScale(scale, scale);
			mCanvas.drawBitmap(dianerBitmap, amatrix, null);
			
			amatrix.reset();
			amatrix.setTranslate(fdP_cur.x+2*scale*dianerBitmap.getWidth()+0.55758f*scale*anniuBitmap.getWidth()+2*(fdP0.x-fdP_cur.x), 
					fdP_cur.y + 0.1515f*scale*anniuBitmap.getHeight());
			amatrix.preScale(-scale, scale);
			mCanvas.drawBitmap(dianerBitmap, amatrix, null);
		}
		//画按钮
		if(mainbuttonPoints==null){
			// Button centres are laid out symmetrically: 0 and 4, and 1 and 3, mirror each other
			// across the screen, and 2 sits at the centre. All are measured up from
			// sleepstartBottom in multiples of the scaled panel height.
			mainbuttonPoints=new Point[5];
			mainbuttonPoints[0]=new Point((int)(0.23664f*scale*xialaBitmapbase.getHeight()), 
					(int)(sleepstartBottom-0.75573f*scale*xialaBitmapbase.getHeight()));
			mainbuttonPoints[1]=new Point((int)(0.55980f*scale*xialaBitmapbase.getHeight()), 
					(int)(sleepstartBottom-0.60560f*scale*xialaBitmapbase.getHeight()));
			mainbuttonPoints[2]=new Point((int)(MainActivity.width*0.5f), 
					(int)(sleepstartBottom-0.5038168f*scale*xialaBitmapbase.getHeight()));
			mainbuttonPoints[3]=new Point((int)(MainActivity.width-0.55980f*scale*xialaBitmapbase.getHeight()), 
					(int)(sleepstartBottom-0.6056f*scale*xialaBitmapbase.getHeight()));
			mainbuttonPoints[4]=new Point((int)(MainActivity.width-0.23664f*scale*xialaBitmapbase.getHeight()), 
					(int)(sleepstartBottom-0.75573f*scale*xialaBitmapbase.getHeight()));
		}else{
			mainbuttonPoints[0].x=(int)(0.23664f*scale*xialaBitmapbase.getHeight());
			mainbuttonPoints[0].y=(int)(sleepstartBottom-0.75573f*scale*xialaBitmapbase.getHeight());
			
			mainbuttonPoints[1].x=(int)(0.55980f*scale*xialaBitmapbase.getHeight());
			mainbuttonPoints[1].y=(int)(sleepstartBottom-0.60560f*scale*xialaBitmapbase.getHeight());
			
			mainbuttonPoints[2].x=(int)(MainActivity.width*0.5f);
			mainbuttonPoints[2].y=(int)(sleepstartBottom-0.5038168f*scale*xialaBitmapbase.getHeight());
			
			mainbuttonPoints[3].x=(int)(MainActivity.width-0.55980f*scale*xialaBitmapbase.getHeight());
			mainbuttonPoints[3].y=(int)(sleepstartBottom-0.60560f*scale*xialaBitmapbase.getHeight());
			
			mainbuttonPoints[4].x=(int)(MainActivity.width-0.23664f*scale*xialaBitmapbase.getHeight());
			mainbuttonPoints[4].y=(int)(sleepstartBottom-0.75573f*scale*xialaBitmapbase.getHeight());
		}
		Bitmap[] mainbuttonbitmaps=((MainActivity)MainActivity.mMainContext).mainbuttonbitmaps;
		// The points above stay current even when the button bitmaps are missing and this returns
		// early.
		if(mainbuttonbitmaps==null || mainbuttonbitmaps[mainbuttonbitmaps.length-1]==null)
			return;
		touchRadius=mainbuttonbitmaps[mainbuttonbitmaps.length-1].getWidth()*0.5f;
		for(int k=0; k<5; k++){
			// Bitmaps come in pairs, normal at 2k and VIP at 2k+1, so five buttons need ten
			// entries.
			Bitmap curanniuBitmap=mainbuttonbitmaps[k*2];
			if(((MainActivity)MainActivity.mMainContext).isvipflag)
				curanniuBitmap=mainbuttonbitmaps[k*2+1];
			amatrix.reset();
			amatrix.setTranslate(mainbuttonPoints[k].x-curanniuBitmap.getWidth()*scale/2,
					mainbuttonPoints[k].y-curanniuBitmap.getHeight()*scale/2);
			amatrix.preScale(scale, scale);
			mCanvas.drawBitmap(curanniuBitmap, amatrix, null);
			//画触摸时候出现的提示
			if(k==selbuttonindex && chudianDelay>0){
				// The feedback frame index counts from 0 up to chudianStrs.length - 1 as
				// chudianDelay falls. Each frame recycles the previous feedback bitmap and loads
				// the next one from assets.
				int index=MainActivity.chudianStrs.length-chudianDelay;
				if(((MainActivity)MainActivity.mMainContext).chudianBitmap!=null){
					if(!((MainActivity)MainActivity.mMainContext).chudianBitmap.isRecycled())
						((MainActivity)MainActivity.mMainContext).chudianBitmap.recycle();
					((MainActivity)MainActivity.mMainContext).chudianBitmap=null;
				}
				((MainActivity)MainActivity.mMainContext).chudianBitmap=((MainActivity)MainActivity.mMainContext).getImageFromAssert(mContext, 
						MainActivity.chudianStrs[index], 1);
				Bitmap chudianBitmap=((MainActivity)MainActivity.mMainContext).chudianBitmap;
				if(chudianBitmap!=null){
					amatrix.reset();
					amatrix.setTranslate(mainbuttonPoints[k].x-chudianBitmap.getWidth()*scale/2,
							mainbuttonPoints[k].y-chudianBitmap.getHeight()*scale/2);
					amatrix.preScale(scale, scale);
					mCanvas.drawBitmap(chudianBitmap, amatrix, null);
				}
			}
		}
	}

	// 主视回调
	public void logic_after_draw()
	{
		// Counts down the touch feedback once per posted frame. On reaching 0 it sends message
		// 78611234 with the selected button index in arg1, so a button acts only after its
		// feedback animation; a length of 8 delays it by 8 frames, about 400 ms at the 50 ms pace.
		if (chudianDelay>0){
			chudianDelay--;
			if (chudianDelay==0)
			{
				Message amsg = ((MainActivity) MainActivity.mMainContext).bigviewhander.obtainMessage(78611234);
				amsg.arg1=selbuttonindex;
				((MainActivity) MainActivity.mMainContext).bigviewhander.sendMessage(amsg);
			}
		}
	}
	/**
	 * Drives and draws the mirrored panel animation around mem_mainframes. A timer turns the
	 * animation on, a counter runs it through staged slide, grow and flash steps, and four copies
	 * of each piece are drawn: above and below the layout's vertical centre, on both sides of the
	 * screen.
	 */
	public void drawFDB() {
		// While above 0 this counts down. At 0 it starts the animation if the counter is back at
		// 0, and it rearms itself with 200 frames.
		if (fangDaiBanDelay > 0) {
			fangDaiBanDelay--;
			if (fangDaiBanDelay == 0) {
				if (showmainpinmuDelay==0)
				{
					if (!mainpinmuchuxian)
						mainpinmuchuxian=true;
					
				}
				fangDaiBanDelay = 200;
			}
		}
		
		// Once the counter reaches 100, every frame posts message 78611235 until mem_mainframes is
		// fully opaque.
		if (mainpinmuchuxian) {
			if (showmainpinmuDelay < 100) {
				showmainpinmuDelay++;
			}else
			{
				FrameLayout mem_mainframes=(FrameLayout)((MainActivity) MainActivity.mMainContext).findViewById(R.id.mem_mainframes);
				if ((mem_mainframes.getAlpha()!=1))
				{
					((MainActivity) MainActivity.mMainContext).bigviewhander.sendEmptyMessage(78611235);
				}
			}
		} else {
			if (showmainpinmuDelay > 0)
				showmainpinmuDelay--;
		}

		Bitmap[] fangdaibanBitmaps = ((MainActivity) MainActivity.mMainContext).fangdaibanBitmaps;
		
		if (null!=fangdaibanBitmaps
				&& null != fangdaibanBitmaps[fangdaibanBitmaps.length-1]
				&& null != fangdaibanBitmaps[0])
		{
			FrameLayout mem_mainframes=(FrameLayout)((MainActivity) MainActivity.mMainContext).findViewById(R.id.mem_mainframes);
			// The layout position is re-read until 15 reads in a row match; after that the cache
			// in fdb_locX and fdb_locY is used.
			int[] location=new int[2];
			// 位置连续15帧未变化后改用缓存的位置
			if (fdb_locX==-999||fdb_locY==-999||fdb_stayCount<15)
			{
				mem_mainframes.getLocationOnScreen(location);
				if (fdb_locX==location[0]&&fdb_locY==location[1])
				{
					fdb_stayCount++;
				}else
					fdb_stayCount=0;
				fdb_locX=location[0];
				fdb_locY=location[1];
				
			}else
			{
				location[0]=fdb_locX;
				location[1]=fdb_locY;
			}
			
			float totalWidth=((MainActivity) MainActivity.mMainContext).amainlaywidth;
			float totalHight=((MainActivity) MainActivity.mMainContext).amainlayheight;
			float centerX = location[0]+totalWidth/2;
			float centerY = location[1]+totalHight/2;


			Bitmap baseBitmap = fangdaibanBitmaps[0];
			
			// Base pieces are scaled to 60% of the layout height, and everything below is drawn
			// relative to the layout's vertical centre.
			float basescale=totalHight*0.6f/baseBitmap.getHeight();
			
			mCanvas.save();
			mCanvas.translate(0, centerY);
			
			// The base slides in from the left over the first 20 counter steps with a sine ease;
			// at 10 steps, sin(45°) leaves about 29% of its width off to the left.
			float currate=1f;
			if (showmainpinmuDelay<20)
			{
				currate =(float) Math.sin(showmainpinmuDelay/20f*Math.PI/2);
			}

			amatrix.reset();
			// The upper copy sits above the centre line; the copy below is the same bitmap flipped
			// vertically with a negative y scale.
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth(),0-baseBitmap.getHeight()*basescale);
			amatrix.preScale(basescale, basescale);
			mCanvas.drawBitmap(baseBitmap, amatrix,null);
			
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth(),0+baseBitmap.getHeight()*basescale);
			amatrix.preScale(basescale, -basescale);
			mCanvas.drawBitmap(baseBitmap, amatrix,null);
			
			// translate(width) followed by scale(-1, 1) mirrors the same drawing onto the right
			// side of the screen.
			mCanvas.save();
			mCanvas.translate(MainActivity.width, 0);
			mCanvas.scale(-1, 1);
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth(),0-baseBitmap.getHeight()*basescale);
			amatrix.preScale(basescale, basescale);
			mCanvas.drawBitmap(baseBitmap, amatrix,null);
			
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth(),0+baseBitmap.getHeight()*basescale);
			amatrix.preScale(basescale, -basescale);
			mCanvas.drawBitmap(baseBitmap, amatrix,null);
			mCanvas.restore();
			
			Bitmap zujianBitmap0 = fangdaibanBitmaps[1];
			Bitmap zujianBitmap3 = fangdaibanBitmaps[4];

			// The first component stays in place below 20. From 20 to 30 it eases outward by 10%
			// of the base width, from 30 to 40 it moves 20% of the base height away from the
			// centre, and from 40 on it holds.
			float currate0x=1;
			float currate0y=1;
			if (showmainpinmuDelay<20)
			{
				currate0x =0f;
				currate0y =0f;
			}else if (showmainpinmuDelay<30)
			{
				currate0x =(float) Math.sin((showmainpinmuDelay-20)/10f*Math.PI/2);
				currate0y =0f;
			}else if (showmainpinmuDelay<40)
			{
				currate0x = 1f;
				currate0y = (float) Math.sin((showmainpinmuDelay-30)/10f*Math.PI/2);
			}

			
		
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()+0.1f*currate0x*basescale*baseBitmap.getWidth(),
					0-0.2f*basescale*baseBitmap.getHeight()-zujianBitmap0.getHeight()*basescale
					-0.2f*currate0y*basescale*baseBitmap.getHeight());
			amatrix.preScale(basescale, basescale);
			mCanvas.drawBitmap(zujianBitmap0, amatrix,null);
			
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()+0.1f*currate0x*basescale*baseBitmap.getWidth(),
					0+0.2f*basescale*baseBitmap.getHeight()+zujianBitmap0.getHeight()*basescale
					+0.2f*currate0y*basescale*baseBitmap.getHeight());
			amatrix.preScale(basescale, -basescale);
			mCanvas.drawBitmap(zujianBitmap0, amatrix,null);
			
			mCanvas.save();
			mCanvas.translate(MainActivity.width, 0);
			mCanvas.scale(-1, 1);
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()+0.1f*currate0x*basescale*baseBitmap.getWidth(),
					0-0.2f*basescale*baseBitmap.getHeight()-zujianBitmap0.getHeight()*basescale
					-0.2f*currate0y*basescale*baseBitmap.getHeight());
			amatrix.preScale(basescale, basescale);
			mCanvas.drawBitmap(zujianBitmap0, amatrix,null);
			
			amatrix.reset();
			amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()+0.1f*currate0x*basescale*baseBitmap.getWidth(),
					0+0.2f*basescale*baseBitmap.getHeight()+zujianBitmap0.getHeight()*basescale
					+0.2f*currate0y*basescale*baseBitmap.getHeight());
			amatrix.preScale(basescale, -basescale);
			mCanvas.drawBitmap(zujianBitmap0, amatrix,null);
			mCanvas.restore();
			
			
			// From 75 on, a third piece is revealed beside the first component by a clip that
			// grows with a sine ease until 85.
			if (showmainpinmuDelay >= 75) {

				float curcliprectrate=1f;
				if (showmainpinmuDelay<85)
				{
					curcliprectrate=(float) Math.sin((showmainpinmuDelay-75)/10f*Math.PI/2);
				}

				float tp_left=zujianBitmap0.getWidth()*basescale-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()
						+0.1f*currate0x*basescale*baseBitmap.getWidth();
				float tp_top=0-0.2f*basescale*baseBitmap.getHeight()-zujianBitmap0.getHeight()*basescale
						-0.2f*currate0y*basescale*baseBitmap.getHeight();
				mCanvas.save();
				mCanvas.clipRect(tp_left, tp_top,
						tp_left+curcliprectrate*basescale*zujianBitmap3.getWidth(), 
						tp_top+curcliprectrate*basescale*zujianBitmap3.getHeight());
				amatrix.reset();
				amatrix.setTranslate(tp_left, tp_top);
				amatrix.preScale(basescale, basescale);
				mCanvas.drawBitmap(zujianBitmap3, amatrix,null);
				mCanvas.restore();
				
				
				tp_top=0+0.2f*basescale*baseBitmap.getHeight()+zujianBitmap0.getHeight()*basescale
						+0.2f*currate0y*basescale*baseBitmap.getHeight();
				mCanvas.save();
				mCanvas.clipRect(tp_left, tp_top,
						tp_left+curcliprectrate*basescale*zujianBitmap3.getWidth(), 
						tp_top-curcliprectrate*basescale*zujianBitmap3.getHeight());
				amatrix.reset();
				amatrix.setTranslate(tp_left, tp_top);
				amatrix.preScale(basescale, -basescale);
				mCanvas.drawBitmap(zujianBitmap3, amatrix,null);
				mCanvas.restore();
				
				
				mCanvas.save();
				mCanvas.translate(MainActivity.width, 0);
				mCanvas.scale(-1, 1);


				 tp_left=zujianBitmap0.getWidth()*basescale-(1-currate)*basescale*baseBitmap.getWidth()+0.6f*basescale*baseBitmap.getWidth()
						+0.1f*currate0x*basescale*baseBitmap.getWidth();
				 tp_top=0-0.2f*basescale*baseBitmap.getHeight()-zujianBitmap0.getHeight()*basescale
						-0.2f*currate0y*basescale*baseBitmap.getHeight();
					mCanvas.save();
					mCanvas.clipRect(tp_left, tp_top,
							tp_left+curcliprectrate*basescale*zujianBitmap3.getWidth(), 
							tp_top+curcliprectrate*basescale*zujianBitmap3.getHeight());
					amatrix.reset();
					amatrix.setTranslate(tp_left, tp_top);
					amatrix.preScale(basescale, basescale);
					
					mCanvas.drawBitmap(zujianBitmap3, amatrix,null);
					mCanvas.restore();
				
					
					tp_top=0+0.2f*basescale*baseBitmap.getHeight()+zujianBitmap0.getHeight()*basescale
							+0.2f*currate0y*basescale*baseBitmap.getHeight();
					mCanvas.save();
					mCanvas.clipRect(tp_left, tp_top,
							tp_left+curcliprectrate*basescale*zujianBitmap3.getWidth(), 
							tp_top-curcliprectrate*basescale*zujianBitmap3.getHeight());
					amatrix.reset();
					amatrix.setTranslate(tp_left, tp_top);
					amatrix.preScale(basescale, -basescale);
					mCanvas.drawBitmap(zujianBitmap3, amatrix,null);
					mCanvas.restore();
				mCanvas.restore();
			}
			
			
			
			


			// From 40 on, a second component follows the same pattern 20 steps later. From 60 to
			// 75 an overlay pulses with alpha 255·sin(π(d - 60)/15), peaking near 67 to 68; at 65
			// the alpha is about 220.
			if (showmainpinmuDelay >= 40) {
				Bitmap zujianBitmap1 = fangdaibanBitmaps[2];
				Bitmap zujianBitmap2 = fangdaibanBitmaps[3];
				
				float currate1x=1;
				float currate1y=1;
				if (showmainpinmuDelay<50)
				{
					currate1x=(float) Math.sin((showmainpinmuDelay-40)/10f*Math.PI/2);
					currate1y=0f;
				}else if (showmainpinmuDelay<60)
				{
					currate1x =1f;
					currate1y = (float) Math.sin((showmainpinmuDelay-50)/10f*Math.PI/2);
				}
				
				
				amatrix.reset();
				amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.7f*basescale*baseBitmap.getWidth()+0.1f*currate1x*basescale*baseBitmap.getWidth(),
						0-0.1f*basescale*baseBitmap.getHeight()-zujianBitmap1.getHeight()*basescale
						-0.1f*currate1y*basescale*baseBitmap.getHeight());
				amatrix.preScale(basescale, basescale);
				mCanvas.drawBitmap(zujianBitmap1, amatrix,null);
				// The mPaint alpha set here is reused for the flipped copy just below.
				if (showmainpinmuDelay >= 60&&showmainpinmuDelay< 75) {
					mPaint.setAlpha(
							(int) (255* (float) Math.sin(((showmainpinmuDelay - 60) / 15f) * Math.PI
							))
					);
					mCanvas.drawBitmap(zujianBitmap2, amatrix,mPaint);
				}
				
				amatrix.reset();
				amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.7f*basescale*baseBitmap.getWidth()+0.1f*currate1x*basescale*baseBitmap.getWidth(),
						0+0.1f*basescale*baseBitmap.getHeight()+zujianBitmap1.getHeight()*basescale
						+0.1f*currate1y*basescale*baseBitmap.getHeight());
				amatrix.preScale(basescale, -basescale);
				mCanvas.drawBitmap(zujianBitmap1, amatrix,null);
				if (showmainpinmuDelay >= 60&&showmainpinmuDelay< 75) {
					mCanvas.drawBitmap(zujianBitmap2, amatrix,mPaint);
				}
				
				mCanvas.save();
				mCanvas.translate(MainActivity.width, 0);
				mCanvas.scale(-1, 1);
				
				amatrix.reset();
				amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.7f*basescale*baseBitmap.getWidth()+0.1f*currate1x*basescale*baseBitmap.getWidth(),
						0-0.1f*basescale*baseBitmap.getHeight()-zujianBitmap1.getHeight()*basescale
						-0.1f*currate1y*basescale*baseBitmap.getHeight());
				amatrix.preScale(basescale, basescale);
				mCanvas.drawBitmap(zujianBitmap1, amatrix,null);
				if (showmainpinmuDelay >= 60&&showmainpinmuDelay< 75) {
					mPaint.setAlpha(
							(int) (255* (float) Math.sin(((showmainpinmuDelay - 60) / 15f) * Math.PI
							))
					);
					mCanvas.drawBitmap(zujianBitmap2, amatrix,mPaint);
				}
				
				amatrix.reset();
				amatrix.setTranslate(0-(1-currate)*basescale*baseBitmap.getWidth()+0.7f*basescale*baseBitmap.getWidth()+0.1f*currate1x*basescale*baseBitmap.getWidth(),
						0+0.1f*basescale*baseBitmap.getHeight()+zujianBitmap1.getHeight()*basescale
						+0.1f*currate1y*basescale*baseBitmap.getHeight());
				amatrix.preScale(basescale, -basescale);
				mCanvas.drawBitmap(zujianBitmap1, amatrix,null);
				if (showmainpinmuDelay >= 60&&showmainpinmuDelay< 75) {
					mCanvas.drawBitmap(zujianBitmap2, amatrix,mPaint);
				}
				
				
				mCanvas.restore();
				
			}
			
			
			
			mCanvas.restore();
			
		}
	}
	/**
	 * Returns true as soon as any stone's box, moved into screen coordinates the same way draw1()
	 * does it, overlaps a fixed box of width/25 by width/50 around the aim point, which is the
	 * size of a bomb at scale 1.
	 */
	public boolean judgeduijiao()
	{
		Bitmap[] background = ((MainActivity) MainActivity.mMainContext).backgroudbitmap;
		float bombscale=1.0f;
		
		float miaozhunx=mScreenWidth/2;
		float miaozhuny=mScreenHeight*3/5;
		if (stoneSet.bpSet.size()>0)
		{
			ArrayList<Integer> toremoveindex=new ArrayList<Integer>();
			ArrayList<Object> flyparts=new ArrayList<Object>();
			for (int j = 0; j < stoneSet.bpSet.size(); j++) { 
				Particlestone astone = stoneSet.bpSet.get(j);
				
				RectF pengzhuangRect = astone.position;
				
				int x1=(int) pengzhuangRect.left;
				int y1=(int) pengzhuangRect.top;
				
				// Without a viewport or a loaded background, the stone position is used unshifted.
				if (shijiaoRect!=null)
				{
					if(background!=null){//修正位置到绘制图
						if (background!=null&&background[1]!=null&&!background[1].isRecycled()) {
						float totalbackwidth=0.66f*background[1].getWidth()*backscale;
						float totalbackheight=background[1].getHeight()*backscale;
						float bottombackw=totalbackwidth/4;
						float adjustx=bottombackw-shijiaoRect.left;
						float adjusty=0-shijiaoRect.top;
						
						x1+=adjustx;
						y1+=adjusty;
						}
					}
					
				}
				
				int w1=(int) (astone.scalerate *astone.initWidth);
				int h1=(int) (astone.scalerate*astone.initHight);
				
				int x2=(int) (miaozhunx-mScreenWidth*bombscale/50);
				int y2=(int) (miaozhuny-mScreenWidth*bombscale/100);
				int w2=(int) (mScreenWidth*bombscale/25);
				int h2=(int) (mScreenWidth*bombscale/50);
				
				
				if (
					(x1<x2||x1<=x2+w2)&&(x1>x2||x1+w1>x2)
					&&
					(y1<y2||y1<y2+h2)&&(y1>y2||y1+h1>y2)
					)
				{
					
					return true;
				}

			}
		}
		return false;
	}

	 /**
	  * The view registers itself as its own touch listener, but this always returns false, so
	  * events continue to the view's own handling; panel touches arrive through onTouchAN and
	  * onTouchHD instead.
	  */
	 @Override
	 public boolean onTouch(View arg0, MotionEvent arg1) {
	  return false;
	 }
		/**
		 * Draws the scene in world layers. It turns the canvas by cur_canvas_degree and runs the
		 * landing sequence, then draws stars, black hole, meteors, the background with the
		 * navigation map, stones, explosions and planes, each shifted by the viewport. Afterwards
		 * it moves the viewport, cools the cannons and advances the firing cycle. It relies on
		 * draw1() following it, because its rotation and zoom are left on the canvas.
		 */
		public void draw() {
			// outofdaqi goes false once the landing zoom passes 1.25 with the navigation images
			// loaded, which hides the scene layers so the map shows alone.
			boolean  outofdaqi = true;
			final Bitmap[] background = ((MainActivity)MainActivity.mMainContext).backgroudbitmap; 
			// With no background array, this frame paints nothing here, not even black.
			if (background != null ) {
		 		mCanvas.drawColor(Color.BLACK);
		 		
		 		
		 		// Turning: gun_right turns forward, otherwise gun_left turns back; with neither,
		 		// the scene springs back toward 0 at twice the step. Example with a step of 1,
		 		// starting from 10: 8, 6, 4, 2, then it snaps to 0 because |2| ≤ 3. The test uses
		 		// the whole-degree value modulo 360.
		 		if ( gun_right > 0 ) {
		 			cur_canvas_degree += maxgun_degree_perzhen*gun_right;
		 			YibiaoView.gunzhuanspeed =   1 * 4f * (float)Math.PI  *  gun_right;
		 			YibiaoView.lidihight = (int)(350000+100* Math.random());
		 		}else if ( gun_left > 0 ) {
		 			cur_canvas_degree -= maxgun_degree_perzhen*gun_left;
		 			YibiaoView.gunzhuanspeed =  1 * 4f * (float)Math.PI   *  gun_left;
		 			YibiaoView.lidihight = (int)(350000-100* Math.random());
		 		}else if ( cur_canvas_degree != 0) {
		 			int curdegreeint = (int)cur_canvas_degree;
		 			if ( Math.abs(curdegreeint%360) <=  3*maxgun_degree_perzhen ) {
		 				cur_canvas_degree =  0 ;
		 				YibiaoView.lidihight = (int)(350000);
		 				YibiaoView.gunzhuanspeed = 0;
		 			}else if (curdegreeint < 0 ) {
		 				cur_canvas_degree += 2*maxgun_degree_perzhen;
		 				YibiaoView.gunzhuanspeed = 2 * 4f * (float)Math.PI  ;
		 				
		 			}
		 			else{
		 				cur_canvas_degree -= 2* maxgun_degree_perzhen;
		 				YibiaoView.gunzhuanspeed =  2 * 4f * (float)Math.PI  ;
		 				
		 			}
		 		}
		 		// There is no save before this rotation: draw1() undoes it, and run()'s
		 		// restoreToCount drops it.
		 		mCanvas.rotate(cur_canvas_degree, mScreenWidth/2,mScreenHeight/2);
		 		
		 		// Landing disables turning and panning on every frame it runs.
		 		if ( landingcount > 0) {
		 			gun_left = 0;
		 			gun_right = 0;
		 			// First landing frame: starts loading the navigation images, posts message
		 			// 12749, resets the zoom and picks a random viewport target.
		 			if ( landingcount == 300 ) {
		 				if ( YibiaoView.ybpinDelay == 0 )
		 				YibiaoView.ybpinDelay = 200;
		 				
		 				if ( daohangBitmaps == null ) {
		 					daohangBitmaps = new Bitmap[daohangStr.length];
		 					// The loader checks before each entry that the field still refers to
		 					// its own array, and it fills only missing entries. It holds the
		 					// array's lock for the whole load, so run() cannot recycle the array
		 					// mid-load.
		 					final Bitmap[] loadBitmaps = daohangBitmaps;
		 					new Thread(){

								@Override
								public void run() {
									synchronized (loadBitmaps) {
									for ( int i = 0 ; i < loadBitmaps.length;i++){
										if ( daohangBitmaps != loadBitmaps ) break;
				 						if (loadBitmaps[i] == null ) {
				 							loadBitmaps[i] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext, daohangStr[i],1);
				 						}
				 					}
									}
								}
		 						
		 					}.start();
		 					
		 				}
		 				
		 				((MainActivity)MainActivity.mMainContext).bigviewhander.sendEmptyMessage(12749);
			 			canvasscale = 1.0f;
		 				if ( background != null && background[1] != null && !background[1].isRecycled() ) {
		 					float totalbackwidth =  0.66f*background[1].getWidth()*backscale;
		 					float totalbackhight =  (float)background[1].getHeight()*backscale;
		 					
		 					// The target left lands between 1/8 and 3/8 of the world width, and
		 					// the target top between 0 and a quarter of the world height.
		 					target_left = (float) (totalbackwidth/4 + totalbackwidth/8 - (totalbackwidth/4)*Math.random());
		 					target_top = (float) (0+(totalbackhight/4)*Math.random());
		 				}else {
		 				    target_left = MainActivity.width/2;
				 			target_top = 0;
		 				}
		 				
		 				
		 				YibiaoView.xunhangspeed = 0;
		 				YibiaoView.lidihight = (int)(350000);
		 			}
		 			
		 			// The zoom advances only once the viewport has reached the target exactly and
		 			// the rotation is back at 0. Exact equality works because the recentring below
		 			// assigns the target value once within one step.
		 			if ( shijiaoRect != null && shijiaoRect.left == target_left  && shijiaoRect.top == target_top && cur_canvas_degree == 0 ) {
		 			// Scales about the screen centre: translating by -(s-1)·W/2 and then scaling
		 			// by s maps the centre onto itself.
		 			mCanvas.translate(-MainActivity.width/2*(canvasscale-1.0f),-MainActivity.hight/2*(canvasscale-1.0f));
		 			mCanvas.scale(canvasscale, canvasscale);//放大
		 			
		 			// 0.0125 per aligned frame, so going from 1.0 to 3.0 takes 160 frames, about 8
		 			// seconds at 50 ms.
		 			canvasscale += 0.0125f;

		 			if ( YibiaoView.qiyazhi<101 )
		 				YibiaoView.qiyazhi += 2 * Math.random();
		 			else
		 				YibiaoView.qiyazhi = 101;
		 			
		 			// Cruise speed rises by up to 8 per frame to 120 while the zoom is below 1.75,
		 			// falls toward 10 between 2.25 and 2.85, and is 0 beyond that.
		 			if ( canvasscale < 1.75f) {
		 				if ( YibiaoView.xunhangspeed < 120 ) {
		 					YibiaoView.xunhangspeed += 8 * Math.random();
		 				}else{
		 					YibiaoView.xunhangspeed = 120;
		 				}
		 			} else if ( canvasscale > 2.25f && canvasscale <= 2.85f ) {
		 				if ( YibiaoView.xunhangspeed > 10 ) {
		 					YibiaoView.xunhangspeed -= 10 * Math.random();
		 				}else{
		 					YibiaoView.xunhangspeed = 10;
		 				}
		 			} else if ( canvasscale > 2.85f ) {
		 				YibiaoView.xunhangspeed = 0;
		 			}
		 			// Altitude drops by about 2198 to 2204 on each zooming frame, with a floor of
		 			// 10.
		 			YibiaoView.lidihight -= (int)(2201 + ( 3 - 6 * Math.random() ));
		 			if ( YibiaoView.lidihight < 10 )YibiaoView.lidihight = 10;
		 			
		 			// Ends the landing when the zoom reaches 3.0, or on the aligned frame where
		 			// the count is 1. It posts message 12750, keeps the zoom in keepscale, and
		 			// sets the count to 1 so the decrement below makes it 0.
		 			if ( canvasscale >= 3.0f || landingcount ==1 ) {
		 				((MainActivity)MainActivity.mMainContext).bigviewhander.sendEmptyMessage(12750);
		 				keepscale =  canvasscale;
		 				landingcount = 1;
		 				YibiaoView.lidihight = (int)(10*Math.random());
		 			}
		 			
		 		}
		 			
		 			// The count drops on every landing frame whether or not the viewport is
		 			// aligned, so the sequence lasts at most 300 frames.
		 			landingcount--;
		 			go_left = false;
		 			go_right = false;
		 			go_up = false;
		 			go_down = false;
		 		}
		 		
		 		if ( canvasscale > 1.25f && daohangBitmaps != null && daohangBitmaps[daohangBitmaps.length-1] != null ) {
		 			outofdaqi = false;
		 		}
		 		
		 		
				mCanvas.save();
			 	// Stars are placed relative to the horizontal screen centre and a quarter of the
			 	// height down, plus the viewport shift.
			 	if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
			 	   float totalbackwidth =  0.66f*background[1].getWidth()*backscale;
			 	   float backHeight =  (float)background[1].getHeight()*backscale;
					final float xoffset = (totalbackwidth/4 - shijiaoRect.left);
					final float yoffset = (0 - shijiaoRect.top);
				   mCanvas.translate( MainActivity.width/2 +  xoffset,  MainActivity.hight/4 +  yoffset);
			 	}
			 	else
				mCanvas.translate(2*MainActivity.width/5,MainActivity.hight/4);
			 	if ( outofdaqi)
			 	starrySet.refreshMeteor(mCanvas,(float)(360*Math.random()));
			 	// Ten twinkling stars. Star i blinks with a period of 40 + 2i frames, its alpha
			 	// rising linearly to 255 at 20 + i and falling back, so star 0 peaks every 40
			 	// frames. Their positions are fixed points on sine curves, at three height
			 	// factors.
			 	for ( int i = 0 ; i < 10;i++){
 	 				
 					int alphaRem = (int)(syscount%(40+i*2));
 	 				if ( alphaRem > 20+i )alphaRem = 40+2*i-alphaRem;

 	 				mPaint.setAlpha(  (int)( 255.0f * alphaRem/(20+i)));
 	 				float temp;
 	 				if ( i < 3 )temp = 0.15f;
 	 				else if ( i < 6 )temp = 0.25f;
 	 				else temp = 0.2f;
 	 				if ( outofdaqi)
 	 				mCanvas.drawBitmap(this.xingxingBitmap[i%xingxingStr.length],  0.5f* MainActivity.width * ( (float)Math.sin((i/10.0f)*2*3.1416f)) ,   MainActivity.hight *temp * ((float)Math.sin((i%5/5.0f)*2*3.1416f)),mPaint);
 	 				mPaint.setAlpha(255);
 	 			}
 			 	mCanvas.restore();
 			 	
 			 	
 			// Black-hole scale depends on cncount: 0.5 up to 60, (cncount - 40)/40 between 60 and
 			// 100 (1.0 at 80), then 1.5. The black hole also sits lower as cncount grows.
 			if ( MainActivity.iscongneng ) {	
 			 	mCanvas.save();
 	 			mCanvas.translate(MainActivity.width/2,(float)(MainActivity.hight*2/5) + (float)(cncount/100*MainActivity.hight/10));
 	 		if ( cncount > 60 && cncount < 100 )
 	 			mCanvas.scale((float)((cncount-40)/40),(float)((cncount-40)/40));
 	 		else if (cncount <= 60)
 	 			mCanvas.scale(0.5f,0.5f);
 		else 
 		    mCanvas.scale(1.5f,1.5f);
 		if ( outofdaqi)	 	
 	 			heidongSet.refreshHeiDong(mCanvas,(float)(360*Math.random()));
 	 				 	mCanvas.restore();
 	 			}else if 	 	 ( heidongSet.hdSet.size() >  0 )
 	 			heidongSet.hdSet.clear();	 	
 	 			mCanvas.save();
 	 			if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
 				   float totalbackwidth =  0.66f*background[1].getWidth()*backscale;
 				   float backHeight =  (float)background[1].getHeight()*backscale;
 					final float xoffset = (totalbackwidth/4 - shijiaoRect.left);
 					final float yoffset = (0 - shijiaoRect.top);
 				   mCanvas.translate( xoffset,  yoffset);
 			 	} else
 			 		mCanvas.translate(0,0);
 	 			if ( outofdaqi)
 	 	 			 meteorSet.refreshMeteor(mCanvas,MainActivity.width,(int)(-MainActivity.hight/2+Math.random()*MainActivity.hight));
 	 			 	mCanvas.restore();
			 	
			 	
			 	// The background and everything attached to it need both background layers. The
			 	// viewport is created on the first frame they exist, at the home position, half
			 	// the world wide and two thirds of its height tall.
			 	if ( background != null && background[0] != null && !background[0].isRecycled() && background[1] != null && !background[1].isRecycled() ) {
			 		float totalbackwidth =  0.66f*background[1].getWidth()*backscale;
					float totalbackhight =  (float)background[1].getHeight()*backscale;
			 		if ( shijiaoRect == null ) {
			 			 float left = totalbackwidth/4;
			 			 float top = 0;
			 			 float right = 3*totalbackwidth/4;
			 			 float bottom = 2*totalbackhight/3;
			 			 shijiaoRect = new RectF(left,top,right,bottom);
			 			 last_left = left;
			 			 last_top = top;
			 		}
			 		
			 		mCanvas.save();//1次保持名复
			 		final Matrix abackmatrix = new Matrix();
			 		 
				 		
				 		// The navigation map shows while a landing is past zoom 1.25, or
				 		// afterwards while keepscale is above 1. The matching restore further down
				 		// tests the same condition, so the two must stay identical.
				 		if ( landingcount > 0 && canvasscale > 1.25f || keepscale > 1.0 ) {
				 			Paint alphaPaint = new Paint();
				 		
				 			mCanvas.save();//2次保持名复
				 			if ( daohangBitmaps != null && daohangBitmaps[daohangBitmaps.length-1] != null && !daohangBitmaps[daohangBitmaps.length-1].isRecycled() &&
				 					daohangBitmaps[0] != null && !daohangBitmaps[0].isRecycled()){
				 				int alpha;
				 				float canvasscale1 = keepscale;
				 				if ( keepscale == 1 ) {
				 					canvasscale1 = canvasscale;
				 				}
				 				float adaohangscale;
					 			Bitmap adaohangBitmap;
					 			
					 			float zenyiscale;
				 				// Tier thresholds are 1.25 squared, cubed and to the fourth power.
				 				// Within each tier the image grows from 1 to 1.125 times, so a
				 				// zoom of 1.75 in the second tier gives about 1.06.
				 				if ( canvasscale1 < 1.5625f ) {
				 					lastDHIndex = -1;
				 					adaohangBitmap =  daohangBitmaps[0];
				 					zenyiscale = 1 + (float)0.125 * (canvasscale1 - 1.25f)/( 1.5625f - 1.25f );
				 				} else if ( canvasscale1 < 1.9531f ) {
				 					lastDHIndex = 0;
				 					adaohangBitmap =  daohangBitmaps[1];
				 					zenyiscale = 1 + (float)0.125 * (canvasscale1 - 1.5625f)/( 1.9531f - 1.5625f);
				 				}else if ( canvasscale1 < 2.4414f ) {
				 					lastDHIndex = 1;
				 					adaohangBitmap =  daohangBitmaps[2];
				 					zenyiscale = 1 + (float)0.125 * (canvasscale1 - 1.9531f)/( 2.4414f - 1.9531f);
				 				}
				 				else {
				 					lastDHIndex = 2;
				 					adaohangBitmap =  daohangBitmaps[3];
				 					zenyiscale = 1 + (float)0.125 * (canvasscale1 -  2.4414f)/0.58360004f;
				 				}
				 				// The tier image width is 85% of the screen times that growth; the
				 				// backdrop image is 1.07143 times wider still.
				 				adaohangscale = MainActivity.width*zenyiscale*0.85f/adaohangBitmap.getWidth();
				 				float adaohangtop = (float)mScreenHeight - 2*totalbackhight/3 - shijiaoRect.top + totalbackhight* 0.15151516f - 1;
				 				alandingpath.reset();
				 				alandingpath.addRect(MainActivity.width/2-adaohangBitmap.getWidth()*adaohangscale/3,adaohangtop-adaohangBitmap.getHeight()*adaohangscale/3,MainActivity.width/2+adaohangBitmap.getWidth()*adaohangscale/3,adaohangBitmap.getHeight()*adaohangscale/3+adaohangtop,Path.Direction.CW);
				 				
				 				
				 				final Bitmap menglongbitmap = daohangBitmaps[daohangBitmaps.length-1];
				 				final float scale0= (MainActivity.width*zenyiscale*0.85f)*1.07143f/menglongbitmap.getWidth();
				 				final float menglongScale0 = (float)MainActivity.hight/menglongbitmap.getHeight();
				 				abackmatrix.reset();
				 				abackmatrix.setTranslate(MainActivity.width/2-menglongbitmap.getWidth()*scale0/2,adaohangtop-menglongbitmap.getHeight()*scale0/2);
				 				abackmatrix.preScale(scale0,scale0);//此方法为在原来矩阵状态放大
				 				
				 				
				 				mCanvas.drawBitmap(menglongbitmap, abackmatrix, null);
				 				// On a tier change the new tier fades in over five frames from
				 				// alpha 120, while the previous tier is drawn on top of it at a
				 				// fixed scale of 1.125, fading from 255.
				 				if ( lastDHIndex_LAST != lastDHIndex ) {
				 					lastDHIndex_LAST = lastDHIndex;
				 					lastDHIndex_DELAY = 5;
				 				}
				 			
				 				if ( lastDHIndex_DELAY > 0 )
				 		    		alpha = (int)(120 +125*(5-lastDHIndex_DELAY)/5.0f);
				 				else
				 					alpha = 255;
		
				 	    	   alphaPaint.setAlpha(alpha);
				 				
				 				abackmatrix.reset();
				 				abackmatrix.setTranslate(MainActivity.width/2-adaohangBitmap.getWidth()*adaohangscale/2,adaohangtop-adaohangBitmap.getHeight()*adaohangscale/2);
				 				abackmatrix.preScale(adaohangscale,adaohangscale);//此方法为在原来矩阵状态放大
				 				mCanvas.drawBitmap(adaohangBitmap, abackmatrix, alphaPaint);
				 				
				 				
				 				if ( lastDHIndex_DELAY > 0 ) {
				 					alpha = (int)(255*lastDHIndex_DELAY/5.0f);
				 					alphaPaint.setAlpha(alpha);
				 					if ( lastDHIndex!= -1  ) {
				 						adaohangBitmap =  daohangBitmaps[lastDHIndex];
				 		    			adaohangscale = 1.125f;
						 				abackmatrix.reset();
						 				abackmatrix.setTranslate(MainActivity.width/2-adaohangBitmap.getWidth()*adaohangscale/2,adaohangtop-adaohangBitmap.getHeight()*adaohangscale/2);
						 				abackmatrix.preScale(adaohangscale,adaohangscale);//此方法为在原来矩阵状态放大
						 				mCanvas.drawBitmap(adaohangBitmap, abackmatrix, alphaPaint);
				 					}
			 						lastDHIndex_DELAY--;
			 					}
				 			 
				 			
				 			}
				 			
				 		}
				 			
				 		// Both background layers share one matrix, placed by the viewport and
				 		// scaled by backscale.
				 		abackmatrix.reset();
				 		abackmatrix.setTranslate(-background[1].getWidth()*backscale/6-shijiaoRect.left,(float)mScreenHeight - 2*totalbackhight/3 - shijiaoRect.top);
				 		abackmatrix.preScale(backscale,backscale);//此方法为在原来矩阵状态放大
				 		
				 		
				 		mCanvas.save();
				 		// The far layer is clipped so it starts 15.15% of the world height down,
				 		// which is the same line the navigation map is centred on.
				 		mCanvas.clipRect(new RectF(-background[1].getWidth()*backscale/6-shijiaoRect.left,(float)mScreenHeight - 2*totalbackhight/3 - shijiaoRect.top+totalbackhight* 0.15151516f-1,-background[1].getWidth()*backscale/6-shijiaoRect.left+background[1].getWidth()*backscale,(float)mScreenHeight - 2*totalbackhight/3 - shijiaoRect.top+totalbackhight));
				 		if ( outofdaqi)
				 		mCanvas.drawBitmap(background[1], abackmatrix, null);
				 		mCanvas.restore();
				 		if ( outofdaqi && background[0] != null && !background[0].isRecycled()  )
				 		mCanvas.drawBitmap(background[0], abackmatrix, null);
						// Must mirror the save condition above exactly, or the save levels pair up
						// wrongly.
						if ( landingcount > 0 && canvasscale > 1.25f || keepscale > 1.0 ) {
				 			mCanvas.restore();//2次恢复名复
				 		}
				 		mCanvas.restore();//1次恢复名复
				 		
				 		mCanvas.save();
				        if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
				 			totalbackwidth =  0.66f*background[1].getWidth()*backscale;
				 			float backHeight =  (float)background[1].getHeight()*backscale;
				 			final float xoffset = (totalbackwidth/4 - shijiaoRect.left);
							final float yoffset = (0 - shijiaoRect.top);
				 			mCanvas.translate(xoffset,  yoffset);
				        } else
						mCanvas.translate(0,0);
						// Stones, explosions and planes are drawn in background coordinates inside
						// the viewport shift, so hits computed in draw1() line up with them.
						if ( outofdaqi)
						stoneSet.refreshbitmaps(mCanvas,MainActivity.width,(int)(MainActivity.hight/4+Math.random()*MainActivity.hight/4));
						
						
						Bitmap[] baozhabitmap = ((MainActivity)MainActivity.mMainContext).baozhaBitmap;
						if  ( baozhabitmap != null) {
							// Finished explosions are removed and k is stepped back so the next
							// one is not skipped; the rest are drawn and moved on.
							for ( int k =  0 ; k < explosions.size();k++){
								Explosion aExplosion = explosions.get(k);
								if (aExplosion.isDead()) {
									explosions.remove(k);
									k--;
								} else {
									if ( outofdaqi)
									aExplosion.draw(mCanvas);
									aExplosion.updateSelfRect();
								}
							}
							if ( baozhaPoints.size() > 0 ) {
			    		   		for ( int k = 0 ; k < baozhaPoints.size();k++){
				 	    	 			int index = baozhaIndex.get(k);
				 	    	 			// Sprite explosions advance one bitmap per frame and are
				 	    	 			// dropped after the last one.
				 	    	 			if ( index >= baozhabitmap.length ){
				 	    	 				baozhaIndex.remove(k);
				 	    	 				baozhaPoints.remove(k);
				 	    	 				k--;
				 	    	 			} else {
	
				 	    	 			final float centerX = baozhaPoints.get(k).x;
				 	    	 			final float centerY = baozhaPoints.get(k).y;
				 	    	 			final Bitmap curbaozhabitmap = baozhabitmap[index];
				 	    	 			final float scale = 2*((MainActivity)MainActivity.mMainContext).pinmushipei;
				 	    	 			Matrix amatrix = new Matrix();
				 	    	 			amatrix.setTranslate(centerX-curbaozhabitmap.getWidth()*scale/2,centerY-curbaozhabitmap.getHeight()*scale/2);
				 	    	 			amatrix.preScale(scale,scale);//此方法为在原来矩阵状态放大
				 	    	 			if ( outofdaqi)
				 	    	 			mCanvas.drawBitmap(curbaozhabitmap, amatrix, null);
				 	    	 			baozhaIndex.set(k, ++index);
				 	    	 			}
				 	    	 		}
			    		   		
			    		   	}
						} 
						mCanvas.restore();
						mCanvas.save();
				        if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
				 			totalbackwidth =  0.66f*background[1].getWidth()*backscale;
				 			float backHeight =  (float)background[1].getHeight()*backscale;
				 			final float xoffset = (totalbackwidth/4 - shijiaoRect.left);
							final float yoffset = (0 - shijiaoRect.top);
				 			mCanvas.translate(xoffset,  yoffset);
				        } else
						mCanvas.translate(0,0);
						
					
						// Planes are refreshed with an x argument of either the screen width or 1,
						// chosen at random each frame.
						if ( outofdaqi)
	 		    		 if ( Math.random() < 0.5 )
						planeSet.refreshbitmaps(mCanvas,MainActivity.width,(int)(MainActivity.hight/3+Math.random()*MainActivity.hight/5));
	 		    		 else
	 		    		planeSet.refreshbitmaps(mCanvas,1,(int)(MainActivity.hight/3+Math.random()*MainActivity.hight/5));
							
						mCanvas.restore();
						
						//led crush
						if ( cncount >= 100 ) {
							// Once cncount reaches 100, the whole screen is painted white over the
							// scene.
							mPaint.setColor(Color.WHITE);
							mPaint.setAlpha(255);
		 					mCanvas.drawRect(0, 0, MainActivity.width, MainActivity.hight, mPaint);
						}
						//end crush
						if ( shijiaoRect != null && background != null && background[1] != null && !background[1].isRecycled() ) {
				 			totalbackwidth =  0.66f*background[1].getWidth()*backscale;
				 			totalbackhight =  (float)background[1].getHeight()*backscale;
				 		
							// Base pan speeds scale with the world: width/2160 and height/880 per
							// frame. Held directions ease toward ten times that, closing 10% of
							// the gap per frame.
							float basexspeed = totalbackwidth/2160;
					 		float baseyspeed = totalbackhight/880;
					 		
					 		if ( curxspeed < 10*basexspeed ) {
					 			curxspeed += (10*basexspeed - curxspeed)/10;
					 		} else{
					 			curxspeed = 10*basexspeed;
					 		}
					 		
					 		if ( curyspeed < 10*baseyspeed ) {
					 			curyspeed += (10*baseyspeed - curyspeed)/10;
					 		} else{
					 			curyspeed = 10*baseyspeed;
					 		}
					 		// Horizontal panning keeps the viewport, which is half the world wide,
					 		// between 0 and the world width, snapping to the edge when it would
					 		// pass it.
					 		if ( go_left ){
					 			if ( shijiaoRect.left > 0) {
					 				 shijiaoRect.left -= curxspeed;
					 				 shijiaoRect.right -= curxspeed;
					 			}else{
					 				 shijiaoRect.left = 0;
					 				 shijiaoRect.right = totalbackwidth/2;
					 			}
					 		}else if (go_right){
					 			if ( shijiaoRect.right < totalbackwidth) {
					 				 shijiaoRect.left += curxspeed;
					 				 shijiaoRect.right += curxspeed;
					 			}else{
					 				 shijiaoRect.right = totalbackwidth;
					 				 shijiaoRect.left = totalbackwidth/2;
					 			}
					 		}
					 		if ( go_up ){
					 			
					 			// Vertical panning runs between -h/3 and h and sets the altitude
					 			// readout up to 100 above or below 350000, in proportion to the
					 			// offset.
					 			if ( shijiaoRect.top > -totalbackhight/3) {
					 				 shijiaoRect.top -= curyspeed;
					 				 shijiaoRect.bottom -= curyspeed;
					 				YibiaoView.lidihight = (int)(350000+ 100f * (Math.abs(shijiaoRect.top)/(totalbackhight/3)));
					 			}else{
					 				YibiaoView.lidihight = (int)(350100);
					 				 shijiaoRect.top = -totalbackhight/3;
					 				 shijiaoRect.bottom = totalbackhight/3;
					 			}
					 			
					 		}else if ( go_down ){
					 			if ( shijiaoRect.bottom < totalbackhight) {
					 				 shijiaoRect.top += curyspeed;
					 				 shijiaoRect.bottom += curyspeed;
					 				YibiaoView.lidihight = (int)(350000 - 100f * (Math.abs(shijiaoRect.top)/(totalbackhight/3)));
					 			}else{
					 				YibiaoView.lidihight = (int)(349900);
					 				 shijiaoRect.top = totalbackhight/3;
					 				 shijiaoRect.bottom = totalbackhight;
					 			}
					 		}
					 		// With no pan held, the viewport returns at base speed to its home
					 		// (left = width/4, top = 0), or during landing at five times that
					 		// speed to the landing target. Each axis snaps exactly onto the target
					 		// once it is within one step.
					 		if ( !go_up && !go_down && !go_left && !go_right ){
					 			float atargettop = 0;
					 			float atargetleft =  totalbackwidth/4;
					 			if ( landingcount == 0  ) {
						 			curxspeed = basexspeed;
						 			curyspeed = baseyspeed;
					 			}else{
					 				curxspeed = 5*basexspeed;
				 			 		curyspeed = 5*baseyspeed;
				 			 		atargettop = target_top;
				 			 		atargetleft = target_left;
					 			}
					 			if ( shijiaoRect.top - curyspeed >  atargettop ) {
					 				 shijiaoRect.top -= curyspeed;
					 				 shijiaoRect.bottom -= curyspeed;
					 			}else if ( shijiaoRect.top >  atargettop  ) {
					 				 shijiaoRect.top = atargettop ;
					 				 shijiaoRect.bottom = 2*totalbackhight/3+atargettop;
					 			}
					 			
					 			if ( shijiaoRect.top + curyspeed <  atargettop ) {
					 				 shijiaoRect.top += curyspeed;
					 				 shijiaoRect.bottom += curyspeed;
					 			}else if ( shijiaoRect.top <  atargettop ) {
					 				 shijiaoRect.top = atargettop;
					 				 shijiaoRect.bottom = 2*totalbackhight/3+atargettop;
					 			}
					 			
					 			
					 			if ( shijiaoRect.left + curxspeed <  atargetleft) {
					 				 shijiaoRect.left += curxspeed;
					 				 shijiaoRect.right += curxspeed;
					 			}else if ( shijiaoRect.left < atargetleft  ){
					 				 shijiaoRect.left = atargetleft;
					 				 shijiaoRect.right = 2*totalbackwidth/4+atargetleft;
					 			}
					 			
					 			
					 			 
					 			if ( shijiaoRect.left - curxspeed > atargetleft ) {
					 				 shijiaoRect.left -= curxspeed;
					 				 shijiaoRect.right -= curxspeed;
					 			}else if ( shijiaoRect.left > atargetleft  ) {
					 				 shijiaoRect.left = atargetleft;
					 				 shijiaoRect.right = 2*totalbackwidth/4+atargetleft;
					 			}
					 		}
					 		// Viewport movement since the previous frame is turned into angular
					 		// speeds for YibiaoView.fuyangspeed and pianhangspeed.
					 		float xspeed = 20*(float)( 2.0f*Math.PI*Math.abs(shijiaoRect.left-last_left)/totalbackwidth);
					 		float yspeed = 20*(float)(Math.PI*Math.abs(shijiaoRect.top-last_top)/totalbackwidth);
					 		YibiaoView.fuyangspeed = 10*yspeed;
					 		YibiaoView.pianhangspeed = 10*xspeed;
	
					 		last_left = shijiaoRect.left;
					 		last_top = shijiaoRect.top;
				        }
				 		// Cannon cooldowns recover 0.025 per frame, so from 0 they are full again
				 		// after 40 frames.
				 		if ( YibiaoView.leftpaocoolrate < 1 )
				 			YibiaoView.leftpaocoolrate += 0.025f;
				 		else if ( YibiaoView.leftpaocoolrate > 1 )
				 			YibiaoView.leftpaocoolrate = 1;
				 		if ( YibiaoView.rightpaocoolrate < 1 )
				 			YibiaoView.rightpaocoolrate += 0.025f;
				 		else if ( YibiaoView.rightpaocoolrate > 1 )
				 			YibiaoView.rightpaocoolrate = 1;
				 		
				 		
				 		final  float miaozhunx = mScreenWidth/2;
				 		final  float miaozhuny = mScreenHeight*3/5;
				 		
				 		curwuqihouzuo1 = 0;
				 		curwuqihouzuo2 = 0;
			     		// Firing cycle: a frame that finds the counter at 0 arms it at 12, and the
			     		// next frame spawns the bomb. Recoil then follows a ramp from 0 to 6 and
			     		// back while the counter falls, and the shot count drops at counter 1.
			     		// With width 1080 the peak recoil is 18 pixels.
			     		if ( isaddbombflag > 0 ) {//发射炸弹
			     			if ( wuqifashehouzuodelay == 0 ) {
			     				wuqifashehouzuodelay = 12;
			     			}else if ( wuqifashehouzuodelay > 0 ) {
			     				if ( wuqifashehouzuodelay == 12 ) {
			     					addbombloc = true;
			     		
			    	        		// If the panel height or the cannon bitmaps are missing, the
			    	        		// cycle still runs but no bomb is spawned.
			    	        		if ( YibiaoView.caozuotaiHight != 0 && paotaBitmaps != null ) {
			    	        			rightpaoflag = false;
			    	        			if ( Math.random() <  0.5 )
			    	        				rightpaoflag = true;
			    	        			
			    	        			float paolocx =  mScreenWidth/4;
							    		float paolocy = mScreenHeight-YibiaoView.caozuotaiHight-paotaBitmaps[0].getHeight()/10;
			    	        			float distance = ( float)Math.sqrt(((paolocy-miaozhuny)*(paolocy-miaozhuny)+(paolocx-miaozhunx)*(paolocx-miaozhunx)));
			    	        			float leftdegree = (float)Math.toDegrees(Math.asin( Math.abs( paolocx-miaozhunx)/distance));
			    	        			if ( rightpaoflag ) {
			    	        				paolocx =  mScreenWidth-paolocx;
			    	        				// The right cannon fires at 360 minus the truncated
			    	        				// left angle.
			    	        				leftdegree = 360 - (int)leftdegree;
			    	        			}
			    	        			
			    						int rgdg[] = MainActivity.getrightgodowngobydegreeqs((int)leftdegree);
			    						
			    			  	      	double aradius = Math.toRadians(leftdegree);
			    	        			float bingbugongjulvcanvas = mScreenWidth/3.0f;
			    	        			final float scale = bingbugongjulvcanvas/paotaBitmaps[0].getHeight();
						 	  	  	    // The bomb starts half the cannon's scaled length from the
						 	  	  	    // pivot along its angle, using the direction signs
						 	  	  	    // returned by MainActivity.getrightgodowngobydegreeqs.
						 	  	  	    final float shiftamountxdb = Math.abs((float)(scale*paotaBitmaps[0].getHeight()/2*Math.sin(aradius)));
						 	  	        final float shiftamountydb = Math.abs((float)(scale*paotaBitmaps[0].getHeight()/2*Math.cos(aradius)));
						 	  	        final float dingbianCenterX = (paolocx+rgdg[0]*shiftamountxdb);//解析式
						 	  	        final float dingbianCenterY = (paolocy+rgdg[1]*shiftamountydb);//位移加实际坐标为屏幕坐标
			    	        			// All five parallel bomb lists get their entry together.
			    	        			bombScales.add((float)1);
				  	      				bombPower.add((int) ( 5 ));
				  	      	  		    bombIndex.add(0);
				  	      				bombDegrees.add((int) (leftdegree));
				  	      				bombPoints.add(new Point((int)dingbianCenterX,(int)dingbianCenterY));
				  	      	  		    addbombloc = false;
				  	      	  		    Log.i("WQTEST", "x="+(int)dingbianCenterX+",y="+(int)dingbianCenterY);
			    	        		
			    	        		}
			    	        		
			    	        		addbombloc = false;
			     				} else if ( wuqifashehouzuodelay == 1 ) {
			     					isaddbombflag--;
			     				}
			     				
			     				if ( !rightpaoflag ) {
			     					// adelay folds 12 minus the counter into 0 to 6: counter 9
			     					// gives 3, and counter 4 gives 8, folded to 4.
			     					int adelay =  (12-wuqifashehouzuodelay)%12;
			     					if (adelay>6) {
			     						adelay = 12-adelay;
			     					}
				     	   			curwuqihouzuo1= (float)(adelay);
				     	   		 	curwuqihouzuo2= 0;
				     	   		 	curwuqihouzuo1 = (float)(curwuqihouzuo1/6.0f*mScreenWidth/60.0f);
			     				}else {
			     					int adelay = (12-wuqifashehouzuodelay)%12;
			     					if (adelay>6) {
			     						adelay = 12-adelay;
			     					}
				     	   			curwuqihouzuo2= (float)(adelay);
				     	   		 	curwuqihouzuo1= 0;
				     	   		 	curwuqihouzuo2 = (float)(curwuqihouzuo2/6.0f*mScreenWidth/60.0f);
			     				}
			     				
			     				wuqifashehouzuodelay--;
			     			}
			     		}
						
			     		
			    	}
			}
			
 		}
	 /**
	  * Starts the one-time bitmap loader on a helper thread, which sets initokFlag when done, and
	  * then a new render thread; run() idles until the flag is set.
	  */
	 @Override
	 public void surfaceCreated(SurfaceHolder holder) {
		 if ( !initokFlag ) {
			 Thread initThread  = new Thread() {
				 public void run() {
					 // Star sprites are loaded with a different mode argument from the cannons.
					 if ( paotaBitmaps == null )  {
			    		paotaBitmaps = new Bitmap[paotaStr.length];
			    		for( int i = 0 ; i  < paotaStr.length;i++) {
				    		paotaBitmaps[i] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext,paotaStr[i],1);
				    	}
			    		for( int i = 0 ; i  < xingxingStr.length;i++) {
				    		xingxingBitmap[i] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext,xingxingStr[i],2);
				    	}
				    }
					 
				     initokFlag = true;
				 }
			 };
			 initThread.start();
		 }
		 
		 // A new render thread starts every time the surface is created; surfaceDestroyed stops
		 // the previous one first.
		 mIsRunning = true;
		 mThread = new Thread(this);
		 mThread.start();
	 }
	 /**
	  * Size changes are ignored, because the screen sizes were fixed in the constructor.
	  */
	 @Override
	 public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


	 }
	 /**
	  * Clears the run flag and waits for the render thread to leave its loop, retrying the join if
	  * interrupted. The thread may take up to a 500 ms idle sleep or one frame to notice.
	  */
	 @Override
	 public void surfaceDestroyed(SurfaceHolder holder) {
		 mIsRunning = false;
		 boolean retry = true;
		 while (retry && mThread != null) {
			 try {
				 mThread.join();
				 retry = false;
			 } catch (InterruptedException e) {
				 e.printStackTrace();
			 }
		 }
	 }
}
