package com.lorneren.outworld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import java.util.ArrayList;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {

	static public float scalerate = 1.0f;

	static public double syscount = 0.0;

	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;

	public static int[][] teshucheng;

	static public float mMapPosX = 0.0f;
	static public float mMapPosY = 0.0f;

	float mHeroImageX;
	float mHeroImageY;

	Matrix mMatrix;

	public int X1;
	public int X2;
	public int Y1;
	public int Y2;

	public int[] animnpctypecount;

	private int[] dongtaiditufangxiangXia;
	private int[] dongtaiditucaseXia;
	private int[] dongtaiditucountXia;
	private float[][] dongtaidituXYXia;

	public ArrayList<Point> caocongPoints;
	public ArrayList<Integer> caocongDelay;

	ChangJingSet mMap;
	ArrayList<DrawHeroXY> allHerosXY;

	Bitmap[] caocongBit;
	private Bitmap[][] dongtaidituxiaBit;

	/**
	 * Draws the lower layer of animated map tiles, then records heroes entering special tiles,
	 * then draws the grass effects started by those entries.
	 */
	private void Drawdongtaidituxia(Canvas canvas, Paint paint) {
		// Everything below is drawn in unscaled units, so offsets use a rate of 1
		float scalerate = 1.0f;

		float twidth = TILE_WIDTH / AnimView.scalerate;
		float theight = TILE_HEIGHT / AnimView.scalerate;

		float fix_mMapPosX = mMapPosX / AnimView.scalerate;
		float fix_mMapPosY = mMapPosY / AnimView.scalerate;

		float fixheroX = mHeroImageX / AnimView.scalerate;
		float fixheroY = mHeroImageY / AnimView.scalerate;

		if (mMap.dongtaidituIdXia != null) {
			for (int Ti = 0; Ti < mMap.dongtaidituIdXia.length; Ti++) {
				float faxingqiquX = mMap.dongtaidituIdXia[Ti][0] * twidth
						+ fix_mMapPosX;
				float faxingqiquY = mMap.dongtaidituIdXia[Ti][1] * theight
						+ fix_mMapPosY;

				if (mMap.dongtaiditutypeXia == null) {
					canvas.drawBitmap(
							this.dongtaidituxiaBit[Ti][(int) ((syscount + Ti
									* 3) / 5.0) % mMap.dongtaidituStrXia[Ti].length],
							(float) faxingqiquX, (float) faxingqiquY, paint);
					continue;
				}
				switch (mMap.dongtaiditutypeXia[Ti]) {
				case 10:
				case 13:
					if (this.dongtaiditucountXia[Ti] <= 0) {
						// An idle tile starts a new 200-tick run with 1% chance per tick. It gets
						// a random heading in degrees, a turn direction of ±1 and a start point
						// within one tile of its anchor.
						if (Math.random() > 0.99) {
							this.dongtaiditucountXia[Ti] = (200);
							this.dongtaiditucaseXia[Ti] = (int) (360 * Math
									.random());
							if (Math.random() > 0.5)
								this.dongtaiditufangxiangXia[Ti] = 1;
							else {
								this.dongtaiditufangxiangXia[Ti] = -1;
							}
							this.dongtaidituXYXia[Ti][0] = mMap.dongtaidituIdXia[Ti][0]
									* twidth
									+ (float) (1.0 - 2.0 * Math.random())
									* twidth;
							this.dongtaidituXYXia[Ti][1] = mMap.dongtaidituIdXia[Ti][1]
									* theight
									+ (float) (1.0 - 2.0 * Math.random())
									* theight;
						}
					}
					if (this.dongtaiditucountXia[Ti] > 0) {
						// The clamp keeps tanxiaoqian at 0 or above, so the first frame index is
						// never negative.
						if (this.dongtaiditucountXia[Ti] > 200) {
							this.dongtaiditucountXia[Ti] = 200;
						}
						int tanxiaoqian = 200 - this.dongtaiditucountXia[Ti];
						mMatrix.reset();
						mMatrix.setTranslate(this.dongtaidituXYXia[Ti][0]
								+ fix_mMapPosX, this.dongtaidituXYXia[Ti][1]
								+ fix_mMapPosY);
						// preRotate turns the bitmap about its own centre before the translation
						// places it.
						mMatrix.preRotate(dongtaiditucaseXia[Ti],
								0.5f * this.dongtaidituxiaBit[Ti][0].getWidth(),
								0.5f * this.dongtaidituxiaBit[Ti][0].getHeight());
						// The phases count down from 200. 200..186 shows frames 0-4. 185..101
						// loops frames 5-8 while moving 2.5 per tick. 100..86 shows frames 9-13.
						// 85..76 draws nothing and moves 6 per tick. 61..15 repeat the first
						// steps, and 15..2 show frames 9-13 again. The bitmap row needs at least
						// 14 frames.
						if (this.dongtaiditucountXia[Ti] > 185)
							canvas.drawBitmap(this.dongtaidituxiaBit[Ti][tanxiaoqian / 3],
									mMatrix, paint);
						else if (this.dongtaiditucountXia[Ti] > 100) {
							canvas.drawBitmap(this.dongtaidituxiaBit[Ti][(186 - this.dongtaiditucountXia[Ti]) / 3 % 4 + 5],
									mMatrix, paint);
							// A heading of 0 moves straight up, since y uses -cos.
							this.dongtaidituXYXia[Ti][0] += 2.5f
									* scalerate
									* (float) Math.sin(this.dongtaiditucaseXia[Ti]
											/ 180.0f * 3.141592653589793);
							this.dongtaidituXYXia[Ti][1] += (-2.5f)
									* scalerate
									* (float) Math.cos(this.dongtaiditucaseXia[Ti]
											/ 180.0f * 3.141592653589793);

						} else if (this.dongtaiditucountXia[Ti] > 85) {
							canvas.drawBitmap(
									this.dongtaidituxiaBit[Ti][(100 - this.dongtaiditucountXia[Ti]) / 3 % 5 + 9],
									mMatrix, paint);
							// At tick 86 the run ends early 46% of the time. Because the count is
							// then 0, the decrement below is skipped.
							if (this.dongtaiditucountXia[Ti] == 86
									&& Math.random() > 0.54f)
								this.dongtaiditucountXia[Ti] = 0;
						} else if (this.dongtaiditucountXia[Ti] > 75) {
							this.dongtaidituXYXia[Ti][0] += (6.0f * scalerate)
									* (float) Math
											.sin(this.dongtaiditucaseXia[Ti] / 180.0f
													* 3.141592653589793);
							this.dongtaidituXYXia[Ti][1] += (-6.0f * scalerate)
									* (float) Math
											.cos(this.dongtaiditucaseXia[Ti] / 180.0f
													* 3.141592653589793);
						} else if (this.dongtaiditucountXia[Ti] > 60)
							canvas.drawBitmap(this.dongtaidituxiaBit[Ti][(75 - this.dongtaiditucountXia[Ti]) / 3],
									mMatrix, paint);
						else if (this.dongtaiditucountXia[Ti] > 15) {
							canvas.drawBitmap(this.dongtaidituxiaBit[Ti][(60 - this.dongtaiditucountXia[Ti]) / 3 % 4 + 5],
									mMatrix, paint);
							this.dongtaidituXYXia[Ti][0] += 2.5f
									* scalerate
									* (float) Math.sin(this.dongtaiditucaseXia[Ti]
											/ 180.0f * 3.141592653589793);
							this.dongtaidituXYXia[Ti][1] += (-2.5f)
									* scalerate
									* (float) Math.cos(this.dongtaiditucaseXia[Ti]
											/ 180.0f * 3.141592653589793);
						} else if (this.dongtaiditucountXia[Ti] > 1) {
							canvas.drawBitmap(
									this.dongtaidituxiaBit[Ti][(15 - this.dongtaiditucountXia[Ti]) / 3 % 5 + 9],
									mMatrix, paint);
						}
						// The turn direction flips at 140, 80 and 25, so the path sways.
						if (this.dongtaiditucountXia[Ti] > 140) {
							this.dongtaiditucaseXia[Ti] += this.dongtaiditufangxiangXia[Ti];
						} else if (this.dongtaiditucountXia[Ti] > 80) {
							this.dongtaiditucaseXia[Ti] -= this.dongtaiditufangxiangXia[Ti];
						} else if (this.dongtaiditucountXia[Ti] > 25) {
							this.dongtaiditucaseXia[Ti] += this.dongtaiditufangxiangXia[Ti];
						} else {
							this.dongtaiditucaseXia[Ti] -= this.dongtaiditufangxiangXia[Ti];
						}
					}
					if (this.dongtaiditucountXia[Ti] > 0) {
						this.dongtaiditucountXia[Ti] -= 1;
					}
					break;
				case 11:
					// This gives the ping-pong order 0,1,2,2,1,0, each held 5 ticks.
					int tgong = (int) (syscount / 5.0) % 6;
					if (tgong > 2) {
						tgong = 5 - tgong;
					}
					canvas.drawBitmap(this.dongtaidituxiaBit[Ti][tgong],
							(float) faxingqiquX, (float) faxingqiquY, paint);
					break;
				case 12:
					canvas.save();

					canvas.translate(faxingqiquX, faxingqiquY + theight);
					// This resets the caller's paint, and later draws see the reset state.
					paint.reset();
					// -16777216 is opaque black, and alpha 153 makes it a translucent shadow.
					paint.setColor(-16777216);
					paint.setAntiAlias(true);
					paint.setAlpha(153);
					canvas.drawOval(new RectF(0.0f, -40.0f * scalerate,
							112.0f * scalerate, 11.0f * scalerate), paint);
					canvas.drawOval(new RectF(114.0f, -18.0f * scalerate,
							125.0f * scalerate, -10.0f * scalerate), paint);
					canvas.restore();

					paint.reset();
					canvas.drawBitmap(dongtaidituxiaBit[Ti][2], faxingqiquX,
							faxingqiquY - 4.0f * scalerate, paint);

					canvas.save();
					RectF clipRect = new RectF(33.0f * scalerate + faxingqiquX,
							faxingqiquY + theight - 93.0f * scalerate,
							80.0f * scalerate + faxingqiquX, 41.0f * scalerate
									+ faxingqiquY);
					canvas.clipRect(clipRect);
					// Eight copies spaced 13 apart scroll up by syscount % 13, so the strip
					// repeats without a seam every 13 ticks.
					for (int rt = 0; rt < 8; rt++) {
						canvas.drawBitmap(
								dongtaidituxiaBit[Ti][0],
								34.0f * scalerate + faxingqiquX,
								faxingqiquY
										+ theight
										- (rt * 13 + 3) * scalerate
										- (float) (syscount % 13.0) * scalerate,
								paint);
					}
					canvas.restore();
					// Frame 1 is aligned to the tile bottom and drawn over the clipped strip.
					canvas.drawBitmap(dongtaidituxiaBit[Ti][1], faxingqiquX,
							faxingqiquY + theight
									- dongtaidituxiaBit[Ti][1].getHeight(),
							paint);
					break;
				default:
					canvas.drawBitmap(
							this.dongtaidituxiaBit[Ti][(int) ((syscount + Ti * 3) / 5.0)
									% mMap.dongtaidituStrXia[Ti].length],
							(float) faxingqiquX, (float) faxingqiquY, paint);
				}
			}
		}
		if (mMap.teshucheng != null) {
			for (int i = 0; i < MainActivity.duiSeq.length; i++) {
				// Each party member's hero is at index i*5.
				float tX = allHerosXY.get(0 + i * 5).ImageX / AnimView.scalerate;
				float tY = allHerosXY.get(0 + i * 5).ImageY / AnimView.scalerate;

				int xitongfenxiX1, xitongfenxiX2, xitongfenxiY1, xitongfenxiY2;
				// A 20x20 probe box at offsets 15..35 and 40..60 counts only when it lies in one
				// 50-unit cell. An x offset of 20 gives 35/50=0 and 55/50=1, so it does not count.
				xitongfenxiX1 = (int) ((tX - fix_mMapPosX + 15.0f) / (50.0f * scalerate));
				xitongfenxiY1 = (int) ((tY - fix_mMapPosY + 40.0f) / (50.0f * scalerate));
				xitongfenxiX2 = (int) ((tX - fix_mMapPosX + 35.0f) / (50.0f * scalerate));
				xitongfenxiY2 = (int) ((tY - fix_mMapPosY + 60.0f) / (50.0f * scalerate));

				if ((xitongfenxiX1 == xitongfenxiX2)
						&& (xitongfenxiY1 == xitongfenxiY2)
						&& (mMap.teshucheng[xitongfenxiY1][xitongfenxiX1] > 0)) {
					if (this.animnpctypecount[i] > 0) {
						// The counter is 3 only on the first tick on a special tile, so each entry
						// adds one effect. Leaving the tile resets it.
						if (this.animnpctypecount[i] == 3) {
							this.caocongDelay.add(17);
							Point mubiaofangsuo = new Point(
									xitongfenxiX1, xitongfenxiY1);
							this.caocongPoints.add(mubiaofangsuo);
						}
						this.animnpctypecount[i] -= 1;
					}
				} else {
					this.animnpctypecount[i] = 3;
				}

			}
		}

		for (int i = 0; i < this.caocongDelay.size(); i++) {
			Integer gaodu = caocongDelay.get(i);
			if (gaodu > 0) {
				Point mbfs = caocongPoints.get(i);
				// Delays and points are parallel lists. A delay of 17 maps to frame 0, and 6..8
				// maps to frame 3.
				if (this.caocongBit[0] != null && gaodu >= 6) {
					canvas.drawBitmap(this.caocongBit[(5 - gaodu / 3) % 4],
							(float) (mbfs.x * twidth + fix_mMapPosX),
							(float) (mbfs.y * theight + fix_mMapPosY),
							paint);
				}
			}
		}
	}

}
