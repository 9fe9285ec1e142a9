package com.lorneren.outworld;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.R;
import java.util.ArrayList;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	private Context mContext;

	public static double syscount = 0;

	/**
	 * Draws the map toggle icon, then one of two map views, then the zoom buttons. With
	 * mMinMapScale >= 1 it draws the current scene's tile map; with 0 < mMinMapScale < 1 it draws
	 * the world map of all scenes. At any other scale the open panel shows only the buttons and
	 * header image. Shared state is mutated: paint is the same object as mPaint and is reset again
	 * on exit.
	 */
	public void DrawMiniMap(Canvas g) {
		mPaint.reset();
		Paint paint = mPaint;
		mMatrix.reset();
		// The icon sits at the top-right corner. It is scaled so a 150 px wide bitmap comes out
		// 0.05 * mScreenWidth wide; for an 800 px screen that is a factor of about 0.267, giving
		// 40 px.
		mMatrix.setTranslate(0.95f * mScreenWidth, 0.03f * mScreenHeight);
		mMatrix.preScale(0.05f * mScreenWidth / 150.0f, 0.05f * mScreenWidth
				/ 150.0f);
		g.drawBitmap(caozuoopenBit, mMatrix, null);
		float imagew = 0;
		float imageh = 0;
		imagew = 0.3f * mScreenWidth;
		// The panel is 0.3 of the screen width, and the height follows the tile aspect ratio. For
		// an 800 px screen and 40 x 30 tiles, imagew = 240 and imageh = 180.
		imageh = imagew * TILE_HEIGHT_COUNT / TILE_WIDTH_COUNT;
		float w = TILE_WIDTH_COUNT * TILE_WIDTH;
		// Both axes use TILE_WIDTH, so tiles are treated as square in world pixels.
		float h = TILE_HEIGHT_COUNT * TILE_WIDTH;
		if (mMinMapOpen) {
			boolean xiaodituchaochu = false;
			// The height is capped at 40% of the screen and the width recomputed to keep the
			// aspect ratio. For an 800 x 480 screen with 40 x 60 tiles, 360 > 192, so imageh = 192
			// and imagew = 128. The flag makes a gray backing fill the full 0.3-wide panel behind
			// the narrower map.
			if (imageh > 0.4f * mScreenHeight) {
				imageh = 0.4f * mScreenHeight;
				imagew = imageh * TILE_WIDTH_COUNT / TILE_HEIGHT_COUNT;
				xiaodituchaochu = true;
			}

			// This centres the map on x = 0.8 * mScreenWidth, the middle of the panel spanning
			// 0.65 to 0.95 of the width. When the height is not capped, imagew = 0.3 *
			// mScreenWidth and the map fills the panel exactly.
			float miniMapStartX = mScreenWidth - 0.15f * mScreenWidth - 0.05f
					* mScreenWidth - 0.5f * imagew;
			float miniMapStartY = 0.2f * mScreenHeight;
			float miniMapEndX = miniMapStartX + imagew;
			float miniMapEndY = miniMapStartY + imageh;

			if (mMinMapScale >= 1) {
				// Maps the hero's world-pixel position onto the panel by the ratio of panel size
				// to full map size.
				float herox = miniMapStartX + mHeroPosX * imagew / w;
				float heroy = miniMapStartY + mHeroPosY * imageh / h;
				float tilex = imagew / TILE_WIDTH_COUNT;
				float tiley = imageh / TILE_HEIGHT_COUNT;
				// For maptype 0, everything up to the restore that follows the treasure markers is
				// clipped to a window around the hero. Its half-size depends on allgift[15]: 46,
				// 47 and 48 give 9 x 5.4, 13.5 x 8.1 and 25 x 15 tiles. For -1 or any other value
				// the half-size stays 0, the window is empty, and the map contents, exits and
				// treasures are all clipped away. The hero marker and the map name are still drawn
				// after the restore.
				if (mMap.maptype == 0) {
					g.save();
					float tempx = 0;
					float tempy = 0;
					if (allgift[15] != -1) {
						int level = allgift[15] - 46;
						switch (level) {
						case 0:
							tempx = 9 * tilex;
							tempy = 5.4f * tiley;
							break;
						case 1:
							tempx = 13.5f * tilex;
							tempy = 8.1f * tiley;
							break;
						case 2:
							tempx = 25 * tilex;
							tempy = 15f * tiley;
							break;
						default:
							break;
						}
					}
					g.clipRect(new RectF(herox - tempx, heroy - tempy, herox
							+ tempx, heroy + tempy));
					// This inner save is popped after the NPCs, so exits and treasures escape the
					// rounded panel clip but stay inside the hero window.
					g.save();
					mPath.reset();
					mPath.addRoundRect(
							new RectF(mScreenWidth - 0.05f * mScreenWidth
									- 0.3f * mScreenWidth, 0.2f * mScreenHeight,
									mScreenWidth - 0.05f * mScreenWidth,
									0.2f * mScreenHeight + imageh), 8
									* scalerate, 6 * scalerate, Path.Direction.CW);
					g.clipPath(mPath);

					// 场景地图-------------------------------------------------------------------------
					if (xiaodituchaochu) {
						// The bottom edge 0.6 * mScreenHeight equals 0.2 + 0.4, which is the
						// capped panel height.
						paint.setColor(Color.GRAY);
						paint.setAlpha(128);
						g.drawRect(
								mScreenWidth - 0.05f * mScreenWidth - 0.3f
										* mScreenWidth, 0.2f * mScreenHeight,
								mScreenWidth - 0.05f * mScreenWidth,
								mScreenHeight * 0.6f, paint);
					}
					// Map 5 inverts the scheme: a light background with dark tiles where the
					// collision value is -1. All other maps get a dark background with light tiles
					// where the value is not -1.
					if (mMap.mapId == 5) {
						paint.setColor(0xffd3d3d3);
						paint.setAlpha(128);
						g.drawRect(miniMapStartX, miniMapStartY, miniMapEndX,
								miniMapEndY, paint);
					} else {
						paint.setColor(0xff708090);
						paint.setAlpha(128);
						g.drawRect(miniMapStartX, miniMapStartY, miniMapEndX,
								miniMapEndY, paint);
					}
					// mCollision is indexed [row][column] and must hold at least TILE_HEIGHT_COUNT
					// x TILE_WIDTH_COUNT entries.
					for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
						for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
							float x = miniMapStartX + j * tilex;
							float y = miniMapStartY + i * tiley;
							if (mMap.mapId == 5) {
								if (mCollision[i][j] == -1) {
									paint.setColor(0xff708090);
									paint.setAlpha(127);
									g.drawRect(x, y, x + tilex, y + tiley,
											paint);
								}
							} else if (mCollision[i][j] != -1) {
								paint.setColor(0xffd3d3d3);
								paint.setAlpha(127);
								g.drawRect(x, y, x + tilex, y + tiley,
										paint);
							}
						}
					}
					paint.reset();
					paint.setColor(0xff505050);
					paint.setAlpha(100);
					paint.setStrokeWidth(6 * scalerate);
					paint.setStyle(Style.STROKE);
					paint.setAntiAlias(true);
					g.drawRoundRect(new RectF(mScreenWidth - 0.05f
							* mScreenWidth - 0.3f * mScreenWidth,
							0.2f * mScreenHeight, mScreenWidth - 0.05f
									* mScreenWidth, 0.2f * mScreenHeight
									+ imageh), 8 * scalerate, 6 * scalerate,
							paint);
					paint.reset();

					paint.setTextSize(12 * scalerate);
					paint.setStrokeWidth(6 * scalerate);
					// Each NPC is placed at the centre of its inclusive tile span: (x0 + x1 + 1) /
					// 2. Tiles 3 and 4 span 3..5, so the centre is tile 4.0. Entries whose
					// npc_type is -1 are skipped. The name is centred horizontally and raised 5 *
					// scalerate above the dot.
					for (int i = 0; i < mNpcs.npc_names.length; i++) {
						if (mNpcs.npc_type[i] != -1) {
							paint.setColor(Color.RED);
							g.drawText(
									mNpcs.npc_names[i],
									miniMapStartX
											+ ((mNpcs.npcIndexX[i][0] + mNpcs.npcIndexX[i][1] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT
											- 0.5f
											* paint.measureText(mNpcs.npc_names[i]),
									miniMapStartY
											+ ((mNpcs.npcIndexY[i][0] + mNpcs.npcIndexY[i][1] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT
											- 5.0f * scalerate, paint);
							paint.setColor(Color.BLUE);
							g.drawPoint(
									miniMapStartX
											+ ((mNpcs.npcIndexX[i][0] + mNpcs.npcIndexX[i][1] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT,
									miniMapStartY
											+ ((mNpcs.npcIndexY[i][0] + mNpcs.npcIndexY[i][1] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT, paint);
						}
					}

					g.restore();
					// 绘制出口-------------------------------------------------------------------------
					paint.setStrokeWidth(2 * scalerate);
					// Exits with outMapId -1 are skipped. Any other outMapId must be a valid index
					// into mChangjing.getMapList(), because it is used to look up the label.
					for (int i = 0; i < mMap.outX1.length; i++) {
						if (mMap.outMapId[i] != -1) {
							if (mMinMapExitBitmap != null
									&& !mMinMapExitBitmap.isRecycled()) {
								g.drawBitmap(
										mMinMapExitBitmap,
										miniMapStartX
												+ ((mMap.outX1[i] + mMap.outX2[i] + 1) / 2.f)
												* imagew / TILE_WIDTH_COUNT
												- 12.5f * scalerate,
										miniMapStartY
												+ ((mMap.outY1[i] + mMap.outY2[i] + 1) / 2.f)
												* imageh / TILE_HEIGHT_COUNT
												- 12.5f * scalerate, mPaint);
							}
							paint.setColor(Color.BLUE);
							g.drawText(
									((ChangJingSet) mChangjing.getMapList()
											.get(mMap.outMapId[i])).mapName,
									miniMapStartX
											+ ((mMap.outX1[i] + mMap.outX2[i] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT
											- paint.measureText(((ChangJingSet) mChangjing
													.getMapList()
													.get(mMap.outMapId[i])).mapName)
											* 0.5f, miniMapStartY
											+ ((mMap.outY1[i] + mMap.outY2[i] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT
											- 12.5f * scalerate, paint);
						}
					}
					// 绘制宝箱-------------------------------------------------------------------------
					// 藏宝图距离
					if (baoxiangindex != null && baoxiangindex.size() > 0
							&& allgift[16] != -1) {
						int distance = 0;
						// Treasures show only within a tile radius set by allgift[16]: 49, 50 and
						// 51 give 8, 13 and 25. Any other value leaves the distance at 0, and
						// since a square root is never below 0, no treasure is drawn.
						int level = allgift[16] - 49;
						switch (level) {
						case 0:
							distance = 8;
							break;
						case 1:
							distance = 13;
							break;
						case 2:
							distance = 25;
							break;
						default:
							break;
						}
						for (int i = 0; i < baoxiangindex.size(); i++) {
							Point it = baoxiangindex.get(i);
							// The distance is Euclidean and measured in tile indices, not pixels.
							if (Math
									.sqrt((it.x - mHeroIndexX)
											* (it.x - mHeroIndexX)
											+ (it.y - mHeroIndexY)
											* (it.y - mHeroIndexY)) < distance) {
								float x = miniMapStartX + it.x * tilex;
								float y = miniMapStartY + it.y * tiley;
								paint.reset();
								paint.setStrokeWidth(2.5f * scalerate);
								paint.setAntiAlias(true);
								// Phase = (syscount + i * 10) % 40 runs through [0, 40) while
								// syscount is non-negative; the i * 10 offset staggers each
								// treasure by a quarter cycle. The colour index 7 * phase / 40
								// stays within 0..6, matching the 7 entries of color. Alpha falls
								// from 255 towards 30. At phase 20 the index is 3 and the alpha is
								// 142.
								paint.setColor(color[(int) (7.0f * (float) ((syscount + i * 10) % 40.0) / 40.0f)]);
								paint.setAlpha((int) (255.0f - 225.0f
										* (float) ((syscount + i * 10) % 40.0) / 40.0f));
								paint.setStyle(Paint.Style.STROKE);
								// The pulsing outline grows from a half-size of 2.5 * scalerate by
								// up to 3.5 px. The 3.5 px growth is not multiplied by scalerate.
								g.drawRect(
										0.5f
												* tilex
												+ x
												- 2.5f
												* scalerate
												- 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tiley
												+ y
												- 2.5f
												* scalerate
												- 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tilex
												+ x
												+ 2.5f
												* scalerate
												+ 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tiley
												+ y
												+ 2.5f
												* scalerate
												+ 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40, paint);
								paint.reset();
								paint.setColor(Color.YELLOW);
								g.drawRect(0.5f * tilex + x - 2.5f * scalerate,
										0.5f * tiley + y - 2.5f * scalerate,
										0.5f * tilex + x + 2.5f * scalerate,
										0.5f * tiley + y + 2.5f * scalerate,
										paint);
							}
						}
					}
					g.restore();
				} else {

					// Same drawing as the maptype 0 branch, but with no hero window. The single
					// save is popped before the exits, so exits and treasures are not clipped to
					// the panel.
					g.save();
					mPath.reset();
					mPath.addRoundRect(
							new RectF(mScreenWidth - 0.05f * mScreenWidth
									- 0.3f * mScreenWidth, 0.2f * mScreenHeight,
									mScreenWidth - 0.05f * mScreenWidth,
									0.2f * mScreenHeight + imageh), 8
									* scalerate, 6 * scalerate, Path.Direction.CW);
					g.clipPath(mPath);

					// 场景地图-------------------------------------------------------------------------
					if (xiaodituchaochu) {
						paint.setColor(Color.GRAY);
						paint.setAlpha(128);
						g.drawRect(
								mScreenWidth - 0.05f * mScreenWidth - 0.3f
										* mScreenWidth, 0.2f * mScreenHeight,
								mScreenWidth - 0.05f * mScreenWidth,
								0.6f * mScreenHeight, paint);
					}

					if (mMap.mapId == 5) {
						paint.setColor(0xffd3d3d3);
						paint.setAlpha(128);
						g.drawRect(miniMapStartX, miniMapStartY, miniMapEndX,
								miniMapEndY, paint);
					} else {
						paint.setColor(0xff708090);
						paint.setAlpha(128);
						g.drawRect(miniMapStartX, miniMapStartY, miniMapEndX,
								miniMapEndY, paint);
					}
					for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
						for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
							float x = miniMapStartX + j * tilex;
							float y = miniMapStartY + i * tiley;
							if (mMap.mapId == 5) {
								if (mCollision[i][j] == -1) {
									paint.setColor(0xff708090);
									paint.setAlpha(127);
									g.drawRect(x, y, x + tilex, y + tiley,
											paint);
								}
							} else if (mCollision[i][j] != -1) {
								paint.setColor(0xffd3d3d3);
								paint.setAlpha(127);
								g.drawRect(x, y, x + tilex, y + tiley,
										paint);
							}
						}
					}
					paint.reset();
					paint.setColor(0xff505050);
					paint.setAlpha(100);
					paint.setStrokeWidth(6 * scalerate);
					paint.setStyle(Style.STROKE);
					paint.setAntiAlias(true);
					g.drawRoundRect(
							new RectF(mScreenWidth - 0.05f * mScreenWidth
									- 0.3f * mScreenWidth,
									0.2f * mScreenHeight, mScreenWidth - 0.05f
											* mScreenWidth, 0.2f
											* mScreenHeight + imageh), 8
									* scalerate, 6 * scalerate, paint);
					paint.reset();

					paint.setTextSize(12 * scalerate);
					paint.setStrokeWidth(6 * scalerate);
					for (int i = 0; i < mNpcs.npc_names.length; i++) {
						if (mNpcs.npc_type[i] != -1) {
							paint.setColor(Color.RED);
							g.drawText(
									mNpcs.npc_names[i],
									miniMapStartX
											+ ((mNpcs.npcIndexX[i][0] + mNpcs.npcIndexX[i][1] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT
											- 0.5f
											* paint.measureText(mNpcs.npc_names[i]),
									miniMapStartY
											+ ((mNpcs.npcIndexY[i][0] + mNpcs.npcIndexY[i][1] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT
											- 5.0f * scalerate, paint);
							paint.setColor(Color.BLUE);
							g.drawPoint(
									miniMapStartX
											+ ((mNpcs.npcIndexX[i][0] + mNpcs.npcIndexX[i][1] + 1) / 2.f)
											* imagew / TILE_WIDTH_COUNT,
									miniMapStartY
											+ ((mNpcs.npcIndexY[i][0] + mNpcs.npcIndexY[i][1] + 1) / 2.f)
											* imageh / TILE_HEIGHT_COUNT, paint);
						}
					}

					g.restore();
					// 绘制出口-------------------------------------------------------------------------
					if (mMap.mapId != 27 && mMap.mapId != 28
							&& mMap.mapId != 29) {
						paint.setStrokeWidth(2 * scalerate);
						for (int i = 0; i < mMap.outX1.length; i++) {
							if (mMap.outMapId[i] != -1) {
								if (mMinMapExitBitmap != null
										&& !mMinMapExitBitmap.isRecycled()) {
									g.drawBitmap(
											mMinMapExitBitmap,
											miniMapStartX
													+ ((mMap.outX1[i] + mMap.outX2[i] + 1) / 2.f)
													* imagew
													/ TILE_WIDTH_COUNT
													- 12.5f * scalerate,
											miniMapStartY
													+ ((mMap.outY1[i] + mMap.outY2[i] + 1) / 2.f)
													* imageh
													/ TILE_HEIGHT_COUNT
													- 12.5f * scalerate, mPaint);
								}
								paint.setColor(Color.BLUE);
								g.drawText(
										((ChangJingSet) mChangjing.getMapList()
												.get(mMap.outMapId[i])).mapName,
										miniMapStartX
												+ ((mMap.outX1[i] + mMap.outX2[i] + 1) / 2.f)
												* imagew / TILE_WIDTH_COUNT
												- paint.measureText(((ChangJingSet) mChangjing
														.getMapList()
														.get(mMap.outMapId[i])).mapName)
												* 0.5f, miniMapStartY
												+ ((mMap.outY1[i] + mMap.outY2[i] + 1) / 2.f)
												* imageh / TILE_HEIGHT_COUNT
												- 12.5f * scalerate, paint);
							}
						}
					}
					// 绘制宝箱-------------------------------------------------------------------------
					// 藏宝图距离
					if (baoxiangindex != null && baoxiangindex.size() > 0
							&& allgift[16] != -1) {
						int distance = 0;
						int level = allgift[16] - 49;
						switch (level) {
						case 0:
							distance = 8;
							break;
						case 1:
							distance = 13;
							break;
						case 2:
							distance = 25;
							break;
						default:
							break;
						}
						for (int i = 0; i < baoxiangindex.size(); i++) {
							Point it = baoxiangindex.get(i);
							if (Math
									.sqrt((it.x - mHeroIndexX)
											* (it.x - mHeroIndexX)
											+ (it.y - mHeroIndexY)
											* (it.y - mHeroIndexY)) < distance) {
								float x = miniMapStartX + it.x * tilex;
								float y = miniMapStartY + it.y * tiley;
								paint.reset();
								paint.setStrokeWidth(2.5f * scalerate);
								paint.setAntiAlias(true);
								paint.setColor(color[(int) (7.0f * (float) ((syscount + i * 10) % 40.0) / 40.0f)]);
								paint.setAlpha((int) (255.0f - 225.0f
										* (float) ((syscount + i * 10) % 40.0) / 40.0f));
								paint.setStyle(Paint.Style.STROKE);
								g.drawRect(
										0.5f
												* tilex
												+ x
												- 2.5f
												* scalerate
												- 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tiley
												+ y
												- 2.5f
												* scalerate
												- 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tilex
												+ x
												+ 2.5f
												* scalerate
												+ 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40,
										0.5f
												* tiley
												+ y
												+ 2.5f
												* scalerate
												+ 3.5f
												* (float) ((syscount + i * 10) % 40.0)
												/ 40, paint);
								paint.reset();
								paint.setColor(Color.YELLOW);
								g.drawRect(0.5f * tilex + x - 2.5f * scalerate,
										0.5f * tiley + y - 2.5f * scalerate,
										0.5f * tilex + x + 2.5f * scalerate,
										0.5f * tiley + y + 2.5f * scalerate,
										paint);
							}
						}
					}
				}
				paint.setStrokeWidth(2.5f * scalerate);
				paint.setAntiAlias(true);
				// The hero ring uses the same 40-step cycle without a per-item offset. Its radius
				// grows from 3 * scalerate by up to 7.5 px.
				paint.setColor(color[(int) (7.0f * (float) (syscount % 40.0) / 40.0f)]);
				paint.setAlpha((int) (255.0f - 225.0f * (float) (syscount % 40.0) / 40.0f));
				paint.setStyle(Paint.Style.STROKE);
				g.drawCircle(herox, heroy, 3 * scalerate + 7.5f
						* (float) (syscount % 40) / 40, paint);
				paint.setAlpha(255);
				paint.setStrokeWidth(1 * scalerate);
				paint.setStyle(Style.FILL);
				paint.setColor(0xff660066);
				g.drawCircle(herox, heroy, 4 * scalerate, paint);
				paint.setColor(Color.BLUE);
				g.drawCircle(herox, heroy, 2 * scalerate, paint);
				paint.setColor(Color.BLUE);
				paint.setTextSize(12 * scalerate);
				g.drawText(mMap.mapName, mScreenWidth - 0.05f * mScreenWidth
						- 0.3f * mScreenWidth, 13f * scalerate + miniMapStartY,
						paint);
			} else if (mMinMapScale > 0 && mMinMapScale < 1) {
				// The world map view is centred at (0.75, 0.25) of the screen and clipped to a
				// rounded box 0.5 wide and 0.5 high.
				g.save();
				g.translate(0.75f * mScreenWidth, 0.25f * mScreenHeight);
				RectF rf = new RectF(-0.25f * mScreenWidth,
						-0.25f * mScreenHeight, 0.25f * mScreenWidth,
						0.25f * mScreenHeight);
				mPath.reset();
				mPath.addRoundRect(rf, 15 * scalerate, 10 * scalerate,
						Path.Direction.CW);
				g.clipPath(mPath);
				paint.setColor(0xffa9a9a9);
				paint.setAlpha(120);
				g.drawRect(-0.25f * mScreenWidth, -0.25f * mScreenHeight,
						0.25f * mScreenWidth, 0.25f * mScreenHeight, paint);
				paint.setColor(0xff505050);
				paint.setAlpha(100);
				paint.setStrokeWidth(7.5f * scalerate);
				paint.setStyle(Style.STROKE);
				paint.setAntiAlias(true);
				g.drawRoundRect(rf, 15 * scalerate, 10 * scalerate, paint);
				paint.reset();
				paint.setAntiAlias(true);
				// If the current map has no world-map position (both coordinates -10000), a notice
				// is shown instead. Its text shrinks by 5% per step until it fits in 0.45 of the
				// screen width.
				if (mMap.minMapX == -10000.0f && mMap.minMapY == -10000.0f) {
					String str = mContext.getString(R.string.minimapweizhiquyustr);
					paint.setTextSize(30 * scalerate);
					while (paint.measureText(str) > 0.45 * mScreenWidth) {
						paint.setTextSize(paint.getTextSize() * 0.95f);
					}
					paint.setColor(Color.RED);
					g.drawText(str, -0.5f * paint.measureText(str),
							0.5f * paint.getTextSize(), paint);
				}
				// 相对坐标
				float rX = mMap.minMapX - mMinMapX[0] - mOffsetX;
				float rY = mMap.minMapY - mMinMapY[0] - mOffsetY;
				// Everything after the scale is drawn in unscaled world-map units and shrinks
				// about the panel centre.
				g.scale(mMinMapScale, mMinMapScale);
				paint.setAlpha(220);

				// Each call links a fixed pair of node indices, so mMinMapX and mMinMapY need at
				// least 56 entries. The first group uses a 0.042-width path with a 0.1095 y
				// offset. The second group uses a 0.1-width path with a 0.075 y offset.
				DrawMiniMapWay(mMinMapX[7] - rX + 0.075f * mScreenWidth,
						mMinMapY[7] - rY + 0.1095f * mScreenWidth,
						mMinMapX[8] - rX + 0.075f * mScreenWidth,
						mMinMapY[8] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[24] - rX + 0.075f * mScreenWidth,
						mMinMapY[24] - rY + 0.1095f * mScreenWidth,
						mMinMapX[25] - rX + 0.075f * mScreenWidth,
						mMinMapY[25] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[26] - rX + 0.075f * mScreenWidth,
						mMinMapY[26] - rY + 0.1095f * mScreenWidth,
						mMinMapX[27] - rX + 0.075f * mScreenWidth,
						mMinMapY[27] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[38] - rX + 0.075f * mScreenWidth,
						mMinMapY[38] - rY + 0.1095f * mScreenWidth,
						mMinMapX[40] - rX + 0.075f * mScreenWidth,
						mMinMapY[40] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[44] - rX + 0.075f * mScreenWidth,
						mMinMapY[44] - rY + 0.1095f * mScreenWidth,
						mMinMapX[45] - rX + 0.075f * mScreenWidth,
						mMinMapY[45] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[2] - rX + 0.075f * mScreenWidth,
						mMinMapY[2] - rY + 0.1095f * mScreenWidth,
						mMinMapX[4] - rX + 0.075f * mScreenWidth,
						mMinMapY[4] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[9] - rX + 0.075f * mScreenWidth,
						mMinMapY[9] - rY + 0.1095f * mScreenWidth,
						mMinMapX[31] - rX + 0.075f * mScreenWidth,
						mMinMapY[31] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[20] - rX + 0.075f * mScreenWidth,
						mMinMapY[20] - rY + 0.1095f * mScreenWidth,
						mMinMapX[23] - rX + 0.075f * mScreenWidth,
						mMinMapY[23] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[28] - rX + 0.075f * mScreenWidth,
						mMinMapY[28] - rY + 0.1095f * mScreenWidth,
						mMinMapX[37] - rX + 0.075f * mScreenWidth,
						mMinMapY[37] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[41] - rX + 0.075f * mScreenWidth,
						mMinMapY[41] - rY + 0.1095f * mScreenWidth,
						mMinMapX[43] - rX + 0.075f * mScreenWidth,
						mMinMapY[43] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[48] - rX + 0.075f * mScreenWidth,
						mMinMapY[48] - rY + 0.1095f * mScreenWidth,
						mMinMapX[50] - rX + 0.075f * mScreenWidth,
						mMinMapY[50] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[52] - rX + 0.075f * mScreenWidth,
						mMinMapY[52] - rY + 0.1095f * mScreenWidth,
						mMinMapX[55] - rX + 0.075f * mScreenWidth,
						mMinMapY[55] - rY + 0.1095f * mScreenWidth,
						0.042f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[3] - rX + 0.075f * mScreenWidth,
						mMinMapY[3] - rY + 0.075f * mScreenWidth,
						mMinMapX[2] - rX + 0.075f * mScreenWidth,
						mMinMapY[2] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[34] - rX + 0.075f * mScreenWidth,
						mMinMapY[34] - rY + 0.075f * mScreenWidth,
						mMinMapX[33] - rX + 0.075f * mScreenWidth,
						mMinMapY[33] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[37] - rX + 0.075f * mScreenWidth,
						mMinMapY[37] - rY + 0.075f * mScreenWidth,
						mMinMapX[38] - rX + 0.075f * mScreenWidth,
						mMinMapY[38] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[1] - rX + 0.075f * mScreenWidth,
						mMinMapY[1] - rY + 0.075f * mScreenWidth,
						mMinMapX[9] - rX + 0.075f * mScreenWidth,
						mMinMapY[9] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[10] - rX + 0.075f * mScreenWidth,
						mMinMapY[10] - rY + 0.075f * mScreenWidth,
						mMinMapX[15] - rX + 0.075f * mScreenWidth,
						mMinMapY[15] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[20] - rX + 0.075f * mScreenWidth,
						mMinMapY[20] - rY + 0.075f * mScreenWidth,
						mMinMapX[26] - rX + 0.075f * mScreenWidth,
						mMinMapY[26] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[27] - rX + 0.075f * mScreenWidth,
						mMinMapY[27] - rY + 0.075f * mScreenWidth,
						mMinMapX[29] - rX + 0.075f * mScreenWidth,
						mMinMapY[29] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[40] - rX + 0.075f * mScreenWidth,
						mMinMapY[40] - rY + 0.075f * mScreenWidth,
						mMinMapX[39] - rX + 0.075f * mScreenWidth,
						mMinMapY[39] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[54] - rX + 0.075f * mScreenWidth,
						mMinMapY[54] - rY + 0.075f * mScreenWidth,
						mMinMapX[44] - rX + 0.075f * mScreenWidth,
						mMinMapY[44] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[45] - rX + 0.075f * mScreenWidth,
						mMinMapY[45] - rY + 0.075f * mScreenWidth,
						mMinMapX[48] - rX + 0.075f * mScreenWidth,
						mMinMapY[48] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[50] - rX + 0.075f * mScreenWidth,
						mMinMapY[50] - rY + 0.075f * mScreenWidth,
						mMinMapX[52] - rX + 0.075f * mScreenWidth,
						mMinMapY[52] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				DrawMiniMapWay(mMinMapX[55] - rX + 0.075f * mScreenWidth,
						mMinMapY[55] - rY + 0.075f * mScreenWidth,
						mMinMapX[53] - rX + 0.075f * mScreenWidth,
						mMinMapY[53] - rY + 0.075f * mScreenWidth,
						0.1f * mScreenWidth, g,paint);
				paint.setAlpha(255);
				// Entries at -10000, -10000 have no node and are skipped. mMapIconBitmap must be
				// at least as long as mMinMapX.
				for (int i = 0; i < mMinMapX.length; i++) {
					if (mMinMapX[i] == -10000.0f && mMinMapY[i] == -10000.0f) {
						continue;
					}
					if (mMiniMapBitmap != null
							&& !mMiniMapBitmap.isRecycled()) {
						mMatrix.reset();
						mMatrix.setTranslate(mMinMapX[i] - rX, mMinMapY[i] - rY);
						// The node bitmap is scaled by 0.15 * mScreenWidth / 100; on an 800 px
						// screen that is 1.2.
						mMatrix.preScale(0.15f * mScreenWidth / 100.f, 0.15f
								* mScreenWidth / 100.f);
						g.drawBitmap(mMiniMapBitmap, mMatrix, paint);
					}
					if (mMapIconBitmap[i] != null
							&& !mMapIconBitmap[i].isRecycled()) {
						g.drawBitmap(mMapIconBitmap[i], mMinMapX[i] - rX
								+ 0.0935f * mScreenWidth, mMinMapY[i] - rY
								+ 0.0165f * mScreenWidth, paint);
					}
				}
				// Text size is divided by the canvas scale so labels keep a steady on-screen size.
				// At scale 0.5, 13 * scalerate / 0.5 is drawn and appears as 13 * scalerate.
				if (mMinMapScale >= 0.8) {
					paint.setTextSize(18 * scalerate / mMinMapScale);
				} else if (mMinMapScale >= 0.6) {
					paint.setTextSize(16 * scalerate / mMinMapScale);

				} else {
					paint.setTextSize(13 * scalerate / mMinMapScale);

				}
				// Every index i, including skipped nodes, must have an entry in
				// mChangjing.getMapList().
				for (int i = 0; i < mMinMapX.length; i++) {
					if (i == mMap.mapId) {
						paint.setColor(Color.RED);
						if (jianTouBitmap != null && mMiniMapBitmap != null) {
							// The arrow bobs with offset 3 + (syscount * 2 % 31), which lies in
							// [3, 34). That offset is taken as a fraction of 300 of the scaled
							// node width, and the arrow sits at 0.42 of that width horizontally.
							g.drawBitmap(jianTouBitmap, mMinMapX[i]
									- rX + 0.42f * mMiniMapBitmap.getWidth()
									* 0.15f * mScreenWidth / 100.f, mMinMapY[i]
									- rY + (float) (3 + syscount * 2 % 31)
									/ 300.0f * mMiniMapBitmap.getWidth() * 0.15f
									* mScreenWidth / 100.f, paint);

						}
						g.drawText(((ChangJingSet) mChangjing.getMapList().get(i)).mapName,
								mMinMapX[i] - rX + 0.02f * mScreenWidth,
								mMinMapY[i] - rY + 0.045f * mScreenWidth, paint);
					} else {
						paint.setColor(Color.BLUE);
						g.drawText(((ChangJingSet) mChangjing.getMapList().get(i)).mapName,
								mMinMapX[i] - rX + 0.02f * mScreenWidth,
								mMinMapY[i] - rY + 0.045f * mScreenWidth, paint);
					}
				}
				g.restore();
			}
			// Two white squares 0.05 * mScreenWidth wide sit at the right edge, 0.01 apart,
			// starting at the panel top. The lines draw a plus sign in the first and a minus sign
			// in the second.
			paint.setColor(Color.WHITE);
			paint.setAlpha(180);
			g.drawRect(0.95f * mScreenWidth, miniMapStartY, mScreenWidth,
					miniMapStartY + 0.05f * mScreenWidth, paint);
			g.drawRect(0.95f * mScreenWidth, miniMapStartY + 0.06f
					* mScreenWidth, mScreenWidth, miniMapStartY + 0.11f
					* mScreenWidth, paint);
			paint.setColor(Color.BLACK);
			paint.setAlpha(255);
			paint.setStrokeWidth(0.003f * mScreenWidth);
			g.drawLine(0.95f * mScreenWidth + 0.005f * mScreenWidth, miniMapStartY + 0.025f
					* mScreenWidth, mScreenWidth - 0.005f * mScreenWidth,
					miniMapStartY + 0.025f * mScreenWidth, paint);
			g.drawLine(0.95f * mScreenWidth + 0.025f * mScreenWidth, miniMapStartY + 0.005f
					* mScreenWidth, 0.95f * mScreenWidth + 0.025f * mScreenWidth,
					0.05f * mScreenWidth + miniMapStartY - 0.005f * mScreenWidth,
					paint);
			g.drawLine(0.95f * mScreenWidth + 0.006f * mScreenWidth, 0.06f
					* mScreenWidth + miniMapStartY + 0.025f * mScreenWidth,
					mScreenWidth - 0.006f * mScreenWidth, 0.06f * mScreenWidth
							+ miniMapStartY + 0.025f * mScreenWidth, paint);
			// The header image is drawn with its bottom edge at 0.2 * mScreenHeight, just above
			// the panel. Image [0] is used when open and [1] when closed.
			if (mMiniMapimgBitmap != null && mMiniMapimgBitmap[0] != null
					&& !mMiniMapimgBitmap[0].isRecycled()) {
				g.drawBitmap(mMiniMapimgBitmap[0], 0.95f * mScreenWidth,
						0.2f * mScreenHeight
								- mMiniMapimgBitmap[0].getHeight(), paint);

			}
		} else {

			if (mMiniMapimgBitmap != null && mMiniMapimgBitmap[1] != null
					&& !mMiniMapimgBitmap[1].isRecycled()) {
				g.drawBitmap(mMiniMapimgBitmap[1], 0.95f * mScreenWidth,
						0.2f * mScreenHeight
								- mMiniMapimgBitmap[1].getHeight(), paint);
			}
		}
		// paint aliases mPaint, so this clears every setting made above before other drawing
		// reuses it.
		mPaint.reset();
	}

	/**
	 * Exactly 7 entries; the pulse colour index 7 * phase / 40 depends on this length.
	 */
	public static int[] color = new int[] { 0xff660066, 0xff660099, 0xff6600cc,
			0xff6600ff, 0xff6633ff, 0xff6666ff, 0xff6699ff };
	public static int mHeroIndexX = 0;
	public static int mHeroIndexY = 0;
	public static float scalerate = 1;
	boolean mMinMapOpen;
	public static float TILE_WIDTH;
	public static int TILE_WIDTH_COUNT, TILE_HEIGHT_COUNT;
	ChangJingSet mMap;
	Bitmap mMiniMapBitmap;
	Paint mPaint;
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	Bitmap caozuoopenBit;
	public int[][] mCollision;
	public MNPC mNpcs;
	Bitmap mMinMapExitBitmap;
	public int[] allgift;
	ArrayList<Point> baoxiangindex;

	float mHeroPosX, mHeroPosY;
	Matrix mMatrix;

	float mMinMapScale;
	float[] mMinMapX;
	float[] mMinMapY;
	int mOffsetX;
	int mOffsetY;
	Bitmap[] mMapIconBitmap;
	Bitmap[] mMiniMapimgBitmap;
	Bitmap jianTouBitmap;
	public ChangJing mChangjing;
	Path mPath;

}
