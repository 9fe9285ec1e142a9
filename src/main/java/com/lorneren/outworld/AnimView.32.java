package com.lorneren.outworld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Renders a tile map either straight to a canvas (DrawMap) or into an offscreen buffer at
 * 1/scalerate size, which drawBufferImage keeps current while scrolling.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	public static int TILE_WIDTH_COUNT;
	public static int TILE_HEIGHT_COUNT;
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	/**
	 * When the map origin is left of the screen this is negative, so -mMapPosX / TILE_WIDTH is the
	 * first visible column: -100 with 32-pixel tiles gives 3.125, column 3.
	 */
	public static float mMapPosX=0;// 地图左上坐标
	public static float mMapPosY=0;
	/**
	 * Grids are indexed [row][column] and must be at least TILE_HEIGHT_COUNT by TILE_WIDTH_COUNT,
	 * since every loop reads them over that whole range.
	 */
	public int[][] mMapView;
	public int[][] mCollision;
	public int[][] mMapAcotor;
	ChangJingSet mMap;
	public Bitmap _bufferImage;
	public Bitmap jiahuanchongbit;
	/**
	 * After the first buffered draw this refers to the same bitmap as _bufferImage; null means the
	 * buffer has never been filled.
	 */
	Bitmap bufferImage;
	float mlastmMapPosX;
	float mlastmMapPosY;
	  Paint mPaint;
	  Paint defaultPaint;
	Bitmap[] mBitmap;

	// Redraws the map buffer; when the map has scrolled, the previous buffer is shifted
	// and only the newly exposed edge tiles are drawn.
	private void drawBufferImage() {
		// Both bitmaps are needed; returning here also leaves the last positions unchanged, so the
		// next call still sees the whole movement.
		if (_bufferImage == null) {
			return;
		}
		if (jiahuanchongbit == null) {
			return;
		}
		Canvas canvas = new Canvas(_bufferImage);
		// The first fill draws every visible tile.
		if (bufferImage == null) {
			DrawMapNotScale(canvas, mPaint, mBitmap);
		} else if (mMapPosX != mlastmMapPosX || mMapPosY != mlastmMapPosY) {
				// The old content is shifted through jiahuanchongbit because bufferImage and
				// _bufferImage are the same bitmap and cannot be drawn onto themselves.
				Canvas weicanvas = new Canvas(jiahuanchongbit);
				weicanvas.save();
				weicanvas.clipRect(new Rect(0, 0, (int)((float)mScreenWidth / scalerate), (int)((float)mScreenHeight/ scalerate)));
				// The offset is the scroll delta in buffer pixels: moving the map 10 screen pixels
				// with scalerate 2 shifts the old image by 5.
				weicanvas.drawBitmap(bufferImage,(mMapPosX-mlastmMapPosX)/scalerate, (mMapPosY-mlastmMapPosY)/scalerate, defaultPaint);
				weicanvas.restore();
			canvas.save();
			canvas.clipRect(new Rect(0, 0, (int)((float)mScreenWidth / scalerate), (int)((float)mScreenHeight / scalerate)));
			canvas.drawBitmap(jiahuanchongbit, 0, 0, defaultPaint);
			double stmap = System.currentTimeMillis();
			// Only the strips uncovered by the shift are redrawn; a diagonal move passes both the
			// column branch and the row branch below.
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if(mMapPosX>mlastmMapPosX){
						// The map moved right, so the left edge was uncovered: columns strictly
						// between first-visible minus 1 and plus 1, e.g. 3.125 gives columns 3 and
						// 4.
						if (j > -mMapPosX/ TILE_WIDTH - 1 && j < -mMapPosX/ TILE_WIDTH + 1 && i > -mMapPosY/ TILE_HEIGHT - 1 && i < (-mMapPosY+mScreenHeight)/ TILE_HEIGHT) {
						if (mMap.maptype == 0) {
							canvas.save();
							canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
							// A blocked cell (-1) above an open cell (0) gets bitmap 2, an open
							// cell gets bitmap 0, anything else bitmap 1; the i + 1 check keeps
							// the bottom row from reading past the grid.
							if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT&& mCollision[i + 1][j] == 0) {
								if (mBitmap[2] != null && !mBitmap[2].isRecycled())
									canvas.drawBitmap(mBitmap[2], 0, 0, mPaint);
							} else if (mCollision[i][j] == 0) {
								if (mBitmap[0] != null && !mBitmap[0].isRecycled())
									canvas.drawBitmap(mBitmap[0], 0, 0, mPaint);
							} else {

								if (mBitmap[1] != null && !mBitmap[1].isRecycled())
									canvas.drawBitmap(mBitmap[1], 0, 0, mPaint);
							}
							canvas.restore();
						} else {
							
							// Layers draw in the order view, actor, teshucheng, so later ones
							// cover earlier ones; an ID of 0 or less draws nothing.
							int ViewID = mMapView[i][j];
							int ActorID = mMapAcotor[i][j];
							if (ViewID > 0) {
								DrawMapTileNotScale(ViewID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (ActorID > 0) {
								DrawMapTileNotScale(ActorID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (mMap.teshucheng != null) {
								int ID = mMap.teshucheng[i][j];
								if (ID > 0) {
									DrawMapTileNotScale(ID, canvas, mPaint,
											mBitmap, (mMapPosX+j * TILE_WIDTH)
													/ scalerate, (mMapPosY+i
													* TILE_HEIGHT)
													/ scalerate);
								}
							}
				
						}
						}
					}else if(mMapPosX<mlastmMapPosX){
						// The map moved left, so the right edge was uncovered: with X = -100, a
						// 480-pixel screen and 32-pixel tiles the bound is 18.125, giving columns
						// 17 and 18.
						if(j >(-mMapPosX+mScreenWidth)/ TILE_WIDTH-2&& j<(-mMapPosX+mScreenWidth)/ TILE_WIDTH){
							if (i >-mMapPosY/ TILE_HEIGHT - 1 && i<(-mMapPosY+mScreenHeight)/ TILE_HEIGHT) {
								if (mMap.maptype == 0) {
									canvas.save();
									canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
									if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT&& mCollision[i + 1][j] == 0) {
										if (mBitmap[2] != null && !mBitmap[2].isRecycled())
											canvas.drawBitmap(mBitmap[2], 0, 0, mPaint);
									} else if (mCollision[i][j] == 0) {
										if (mBitmap[0] != null && !mBitmap[0].isRecycled())
											canvas.drawBitmap(mBitmap[0], 0, 0, mPaint);
									} else {
		
										if (mBitmap[1] != null && !mBitmap[1].isRecycled())
											canvas.drawBitmap(mBitmap[1], 0, 0, mPaint);
									}
									canvas.restore();
								} else {
									
									int ViewID = mMapView[i][j];
									int ActorID = mMapAcotor[i][j];
									if (ViewID > 0) {
										DrawMapTileNotScale(ViewID, canvas, mPaint,
												mBitmap, (mMapPosX+j * TILE_WIDTH)
														/ scalerate, (mMapPosY+i
														* TILE_HEIGHT)
														/ scalerate);
									}
									if (ActorID > 0) {
										DrawMapTileNotScale(ActorID, canvas, mPaint,
												mBitmap, (mMapPosX+j * TILE_WIDTH)
														/ scalerate, (mMapPosY+i
														* TILE_HEIGHT)
														/ scalerate);
									}
									if (mMap.teshucheng != null) {
										int ID = mMap.teshucheng[i][j];
										if (ID > 0) {
											DrawMapTileNotScale(ID, canvas, mPaint,
													mBitmap, (mMapPosX+j * TILE_WIDTH)
															/ scalerate, (mMapPosY+i
															* TILE_HEIGHT)
															/ scalerate);
										}
									}
						
								}
								
							}
						}
					}
					if( mMapPosY>mlastmMapPosY){
						// The map moved down: the top rows across the visible width, chosen as for
						// the left edge.
						if (j >-mMapPosX/ TILE_WIDTH - 1 && j <(-mMapPosX+mScreenWidth)/ TILE_WIDTH && i >-mMapPosY/ TILE_HEIGHT - 1 && i <-mMapPosY/ TILE_HEIGHT + 1){
						if (mMap.maptype == 0) {
							canvas.save();
							canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
							if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT&& mCollision[i + 1][j] == 0) {
								if (mBitmap[2] != null && !mBitmap[2].isRecycled())
									canvas.drawBitmap(mBitmap[2], 0, 0, mPaint);
							} else if (mCollision[i][j] == 0) {
								if (mBitmap[0] != null && !mBitmap[0].isRecycled())
									canvas.drawBitmap(mBitmap[0], 0, 0, mPaint);
							} else {

								if (mBitmap[1] != null && !mBitmap[1].isRecycled())
									canvas.drawBitmap(mBitmap[1], 0, 0, mPaint);
							}
							canvas.restore();
						} else {
							
							int ViewID = mMapView[i][j];
							int ActorID = mMapAcotor[i][j];
							if (ViewID > 0) {
								DrawMapTileNotScale(ViewID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (ActorID > 0) {
								DrawMapTileNotScale(ActorID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (mMap.teshucheng != null) {
								int ID = mMap.teshucheng[i][j];
								if (ID > 0) {
									DrawMapTileNotScale(ID, canvas, mPaint,
											mBitmap, (mMapPosX+j * TILE_WIDTH)
													/ scalerate, (mMapPosY+i
													* TILE_HEIGHT)
													/ scalerate);
								}
							}
				
						}
						}

					}else if(mMapPosY<mlastmMapPosY){
						// The map moved up: the last two visible rows, found from the bottom
						// screen edge as for the right edge.
						if (j >-mMapPosX/ TILE_WIDTH - 1 && j <(-mMapPosX+mScreenWidth)/ TILE_WIDTH && i >(-mMapPosY+mScreenHeight)/ TILE_HEIGHT - 2 && i <(-mMapPosY+mScreenHeight)/ TILE_HEIGHT){
						if (mMap.maptype == 0) {
							canvas.save();
							canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
							if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT&& mCollision[i + 1][j] == 0) {
								if (mBitmap[2] != null && !mBitmap[2].isRecycled())
									canvas.drawBitmap(mBitmap[2], 0, 0, mPaint);
							} else if (mCollision[i][j] == 0) {
								if (mBitmap[0] != null && !mBitmap[0].isRecycled())
									canvas.drawBitmap(mBitmap[0], 0, 0, mPaint);
							} else {

								if (mBitmap[1] != null && !mBitmap[1].isRecycled())
									canvas.drawBitmap(mBitmap[1], 0, 0, mPaint);
							}
							canvas.restore();
						} else {
							
							int ViewID = mMapView[i][j];
							int ActorID = mMapAcotor[i][j];
							if (ViewID > 0) {
								DrawMapTileNotScale(ViewID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (ActorID > 0) {
								DrawMapTileNotScale(ActorID, canvas, mPaint,
										mBitmap, (mMapPosX+j * TILE_WIDTH)
												/ scalerate, (mMapPosY+i
												* TILE_HEIGHT)
												/ scalerate);
							}
							if (mMap.teshucheng != null) {
								int ID = mMap.teshucheng[i][j];
								if (ID > 0) {
									DrawMapTileNotScale(ID, canvas, mPaint,
											mBitmap, (mMapPosX+j * TILE_WIDTH)
													/ scalerate, (mMapPosY+i
													* TILE_HEIGHT)
													/ scalerate);
								}
							}
				
						}
						}
					}
				}
			}
			double  endmap=System.currentTimeMillis();
			Log.i("SLEEP-BU", (int)(endmap-stmap)+"ms");
			canvas.restore();
		}
		// Positions are recorded even when nothing moved, so the next call compares against this
		// frame.
		mlastmMapPosX=mMapPosX;
		mlastmMapPosY=mMapPosY;
		// From here on bufferImage is non-null, so later calls take the incremental path.
		bufferImage=_bufferImage;
	}

	/**
	 * Draws the fugaicheng overlay over the visible area; a map without that layer is skipped.
	 */
	private void DrawFugaiMap(Canvas canvas, Paint paint, Bitmap[] bitmap) {
		if (mMap.fugaicheng == null) {
			return;
		}
		for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
			for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
				// Culls off-screen tiles; with the first visible column at 3.125 and the last at
				// 18.125, columns 3 to 19 are kept, so partly visible edge tiles are still drawn.
				if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
						|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
					continue;
				}

				int ID = mMap.fugaicheng[i][j];

				if (ID > 0) {
					DrawMapTileNotScale(ID, canvas, paint, bitmap,
							(mMapPosX+j * TILE_WIDTH) / scalerate, (mMapPosY+i
									* TILE_HEIGHT)
									/ scalerate);
				}

			}
		}

	}

	/**
	 * Shared by all instances; buffer coordinates are screen coordinates divided by this, and the
	 * buffer's used area is the screen size divided by it.
	 */
	static public float scalerate = 1;

	/**
	 * Draws into the reduced-size buffer, dividing positions by scalerate instead of scaling the
	 * canvas.
	 */
	private void DrawMapNotScale(Canvas canvas, Paint paint, Bitmap[] bitmap) {
		if (mMap.maptype == 0) {
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
							|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
						continue;
					}

					canvas.save();
					canvas.translate((mMapPosX+j * TILE_WIDTH)/ scalerate, (mMapPosY+i* TILE_HEIGHT)/ scalerate);
					if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT
							&& mCollision[i + 1][j] == 0) {
						if (bitmap[2] != null && !bitmap[2].isRecycled())
							canvas.drawBitmap(bitmap[2], 0, 0, paint);
					} else if (mCollision[i][j] == 0) {
						if (bitmap[0] != null && !bitmap[0].isRecycled())
							canvas.drawBitmap(bitmap[0], 0, 0, paint);
					} else {

						if (bitmap[1] != null && !bitmap[1].isRecycled())
							canvas.drawBitmap(bitmap[1], 0, 0, paint);
					}
					canvas.restore();
				}
			}
		} else {
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
							|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
						continue;
					}
					int ViewID = mMapView[i][j];
					int ActorID = mMapAcotor[i][j];
					if (ViewID > 0) {
						DrawMapTileNotScale(ViewID, canvas, paint, bitmap,
								(mMapPosX+j * TILE_WIDTH) / scalerate, (mMapPosY+i * TILE_HEIGHT) / scalerate);
					}
					if (ActorID > 0) {
						DrawMapTileNotScale(ActorID, canvas, paint, bitmap,
								(mMapPosX+j * TILE_WIDTH) / scalerate, (mMapPosY+i * TILE_HEIGHT) / scalerate);
					}
					if (mMap.teshucheng != null) {
						int ID = mMap.teshucheng[i][j];
						if (ID > 0) {
							DrawMapTileNotScale(ID, canvas, paint, bitmap,
									(mMapPosX+j * TILE_WIDTH) / scalerate, (mMapPosY+i * TILE_HEIGHT) / scalerate);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws at screen size: tiles are placed in screen pixels and enlarged by scalerate. Unlike
	 * the buffered path it does not draw teshucheng.
	 */
	private void DrawMap(Canvas canvas, Paint paint, Bitmap[] bitmap) {
		if (mMap.maptype == 0) {
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
							|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
						continue;
					}

					canvas.save();
					canvas.translate(mMapPosX+j * TILE_WIDTH,mMapPosY+ i * TILE_HEIGHT);
					canvas.scale(scalerate, scalerate);
					if (mCollision[i][j] == -1 && i + 1 < TILE_HEIGHT_COUNT
							&& mCollision[i + 1][j] == 0) {
						if (bitmap[2] != null && !bitmap[2].isRecycled())
							canvas.drawBitmap(bitmap[2], 0, 0, paint);
					} else if (mCollision[i][j] == 0) {
						if (bitmap[0] != null && !bitmap[0].isRecycled())
							canvas.drawBitmap(bitmap[0], 0, 0, paint);
					} else {

						if (bitmap[1] != null && !bitmap[1].isRecycled())
							canvas.drawBitmap(bitmap[1], 0, 0, paint);
					}
					canvas.restore();
				}
			}
		} else {
			for (int i = 0; i < TILE_HEIGHT_COUNT; i++) {
				for (int j = 0; j < TILE_WIDTH_COUNT; j++) {
					if (j <=-mMapPosX/ TILE_WIDTH - 1 || j >= (-mMapPosX+mScreenWidth)/ TILE_WIDTH + 1
							|| i <=-mMapPosY/ TILE_HEIGHT - 1 | i >= (-mMapPosY+mScreenHeight)/ TILE_HEIGHT + 1) {
						continue;
					}

					int ViewID = mMapView[i][j];
					int ActorID = mMapAcotor[i][j];
					boolean flag=false;
					if (ViewID > 0&&!flag) {
						DrawMapTile(ViewID, canvas, paint, bitmap, (mMapPosX+j * TILE_WIDTH), (mMapPosY+i * TILE_HEIGHT));
					}
					if (ActorID > 0) {
						DrawMapTile(ActorID, canvas, paint, bitmap, (mMapPosX+j * TILE_WIDTH), (mMapPosY+i * TILE_HEIGHT));
					}
				}

			}
		}

	}
	

}
