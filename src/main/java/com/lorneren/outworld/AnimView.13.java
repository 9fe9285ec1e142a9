package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.service.BitmapService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * World map screen: loading its bitmaps, animating the camera and the hero
 * marker, drawing the map icons, and reloading map bitmaps after a timeout.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	// 屏幕宽度
	public static int mScreenWidth;
	// 屏幕高度
	public static int mScreenHeight;

	public static int mAnimationState;

	public static float scalerate = 1;

	public static double syscount = 0;

	public static String onlinefetchPath = "";

	// 地图信息
	public ChangJing mChangjing;
	// 该关信息
	ChangJingSet mMap;

	// /地图及战斗画面等的main绘制
	private Canvas mCanvas;
	private Context mContext;

	// 用于绘图的对象
	Paint mPaint;
	TextPaint mTextPaint;
	Bitmap[] mMiniMapimgBitmap;

	Paint wordPaint = new Paint();
	public float[] wsmoffsetx;
	public float[] wsmoffsety;
	public float[] wsmspeedx;
	public float[] wsmspeedy;
	/**
	 * Size of the 3x3 tile world. Each tile is 0.45 screen widths wide, so the world is 1.35
	 * screens across.
	 */
	float totalMWidth;
	float totalMHight;
	public int worldmap_auto_exitdelay = 0;
	public int ws_waittimeout = 0;
	Bitmap[] worldBitmaps = null;
	public Bitmap ws_buffer = null;
	/**
	 * 0 means the level map, 80 starts the world-map intro, and 1 is the idle world map.
	 */
	public int worldDraw = 0;
	public boolean isnowLoadingWB = false;
	public RectF wshijiaoRect = new RectF();
	public RectF wsjLocRect = new RectF();
	public float wsjspeed = 0;
	public int ws_autobackdelay = 0;
	/**
	 * Indices into changJingList, one per region in the ws_loc arrays and per icon
	 * worldBitmaps[11..20].
	 */
	static final int[] WORLD_TARGET_MAP = { 7, 13, 22, 19, 26, 33, 54, 44, 48,
			56 };
	float ws_qrate = 0.5f;
	float[] ws_src;
	float[] ws_dst;
	// 各关在世界地图(按1290x960计)上的区域
	int[] ws_locx1 = { 3, 3, 92, 276, 511, 652, 793, 886, 1101, 915 };
	int[] ws_locx2 = { 198, 239, 339, 485, 780, 905, 1030, 1134, 1230, 1113 };
	int[] ws_locy1 = { 3, 800, 344, 145, 200, 264, 329, 490, 680, 821 };
	int[] ws_locy2 = { 144, 956, 544, 274, 348, 401, 455, 664, 806, 924 };
	float ws_Centerx = 0;
	float ws_Centery = 0;
	int ws_zhixiangdelay = 0;

	public static boolean initMapflag = true;

	Bitmap[] mBitmap;
	Bitmap bufferImage;
	public boolean autowalking;
	public float[] fudongY;
	ArrayList<MAnimation[]> allHeros;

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
						for (int i = 0; i < worldBitmaps.length; i++) {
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
						BitmapService bitmapService = ((MainActivity) MainActivity.mMainContext).bitmapService;
						for (int i = 0; i < mMap.map.length; i++) {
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

}
