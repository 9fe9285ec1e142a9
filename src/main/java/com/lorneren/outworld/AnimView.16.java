package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.m3book.TFWQView;
import com.lorneren.particle.ParticlepicSet;
import java.util.ArrayList;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	private Context mContext;

	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	public static int mLizitxid = -1;
	public static int lizicount = 0;

	public static float scalerate = 1.0f;

	public static int curmapid = 0;
	public static boolean initMapflag = true;

	public static int mHeroIndexX = 0;
	public static int mHeroIndexY = 0;
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;

	public static float mMapPosX = 0;
	public static float mMapPosY = 0;

	public static float HERO_STEP = 10;
	public Bitmap drawmapBitmap;

	ChangJingSet mMap;
	private Canvas mCanvas;

	public int locdelay = 25;
	public int[] npccaozuoloc = new int[2];
	public double[] testlogtime = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };
	public int[] testlogcount = new int[15];

	public TFWQANIMEVIEW tfwqanim = null;
	Path yaoganpath = new Path();
	public int unentermapcount = 0;
	public boolean zoudaoheroflag;
	public boolean dnpcdrawflag;
	public int[] pingmunumber;
	public boolean dnpcshangflag;
	public boolean feichuanfanhuiflag;
	Bitmap[] mBitmap;
	Bitmap bufferImage;
	boolean addlizi;
	public float cjtxbofangjilv;
	public float cjtxqiehuanjilv;
	public int yuanguCGDelay;
	public int yuanguReady;
	double sleepcjtime;
	int sleepcjcount;
	double sleepmaptime;
	int sleepmapcount;
	double sleepfugaitime;
	int sleepfugaicount;
	public boolean autowalking;
	public int aw_targetmap;
	public int aw_targetlocX;
	public int aw_targetlocY;
	public int fudongcount;

	public ArrayList<Integer> aw_path;
	public ArrayList<Integer> aw_outindexs;
	public boolean juchiflag;
	public boolean changjingtxflag;
	ParticlepicSet cjparticles;
	ParticlepicSet shuiboparticles1;
	ParticlepicSet shuiboparticles2;
	ParticlepicSet fourcjparticles;
	ParticlepicSet fivecjparticles;
	ParticlepicSet sixcjparticles;
	ParticlepicSet sevencjparticles;
	Matrix mMatrix;
	Paint mPaint;
	private boolean mIskeyDown;

	private boolean mIskeyLeft;

	private boolean mIskeyRight;

	private boolean mIskeyUp;

	int loadingControl;
	int mapnamedrawflag;
	MAnimation CSAnim;

	int mPalyID;

	private int heroshanshuodelay;

	public Bitmap[] yaoganBitmap;
	public String[] yaoganStr1;
	public Bitmap[] yaoganBit1;
	public int yaogantype;
	boolean yaoganflag;

	public int X1;
	public int X2;
	public int Y1;
	public int Y2;

	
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

}
