/*
 * Draws frame-based sprite animations on an Android Canvas and decodes the Bitmaps they use from
 * raw resources or classpath streams. A constructor fills mframeBitmap, either all at once or, in
 * recycle mode, one frame at a time. The Draw* methods then show a frame per call, using mPlayID,
 * mLastPlayTime and ANIM_TIME to decide when to step to the next frame and mIsend/mIsLoop to
 * decide when to stop. DrawFrame layers optional extra bitmaps (wuQiBitmap, pifengBitmap,
 * toukuiBitmap, kuijiaBitmap, feixingBitmap with huoyanBitmap) around the body frame. It reads
 * shared static state from AnimView, such as scalerate, mAnimationState, syscount and map tile
 * grids, and it decrements AnimView.niuquchuansongcount. destroyAnimBit recycles the frames, after
 * which every drawing path that checks mframeBitmap draws nothing.
 */
package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.IOException;
import java.io.InputStream;


public class MAnimation {
	/**
	 * Caps the wuQiTXBitmap pulse strength: values above 15 are treated as 15 when computing
	 * alpha.
	 */
	public int wuQilevel;
	/**
	 * Time in milliseconds of the last frame step. Because it starts at 0, the first timed call
	 * always steps at once.
	 */
	private long mLastPlayTime = 0;
	/**
	 * Index of the frame currently shown. Forward players count it up and the reverse players
	 * count it down.
	 */
	public int mPlayID = 0;
	/**
	 * Logical number of frames. In recycle mode it is the number of asset paths, while
	 * mframeBitmap holds only one slot.
	 */
	private int mFrameCount = 0;
	public Bitmap[] mframeBitmap = null;
	private boolean mIsLoop = false;
	/**
	 * Set once a non-looping run passes its last or first frame; every timed player does nothing
	 * while it is true.
	 */
	public boolean mIsend = false;
	/**
	 * Minimum milliseconds per frame; DrawHeroAnim and DrawBossAnimation may overwrite it from
	 * their playTime arrays.
	 */
	private int ANIM_TIME = 100;
	/**
	 * Asset paths kept only in recycle mode, so the Load players can decode frames on demand.
	 */
	private String[] mFrameBitmapAssertID = null;
	public Bitmap wuQiBitmap = null;
	public Bitmap wuQiTXBitmap = null;
	public Bitmap kuijiaBitmap = null;
	public Bitmap pifengBitmap = null;
	public Bitmap toukuiBitmap = null;
	public Bitmap feixingBitmap = null;
	public Bitmap[] huoyanBitmap = null;
	/**
	 * Vertical offset added to the shadow position in DrawFrame; a larger value also shrinks the
	 * shadow.
	 */
	public float feixingheight = 0;
	/**
	 * Reused paint for the shadow and the pulsing wuQiTXBitmap; DrawFrame resets it after drawing
	 * the shadow.
	 */
	Paint animpaint = new Paint();
	Context mAnimContext = null;
	/**
	 * Only the instance whose value is 0 decrements the shared AnimView.niuquchuansongcount in
	 * DrawFrame.
	 */
	public int dnpcindex = -1;
	public int dnpcid = -1;
	public int bossid = -1;
	/**
	 * Selects the constructor layout and enables clipping, the shadow and the niuquchuansong
	 * effect in DrawFrame when 0; -1 unless set by a constructor.
	 */
	public int animtype = -1;
	static int screenWidth;
	static int screenHeight;

	
	/**
	 * Decodes each raw resource ID through ReadBitMap, scaled by AnimView.scalerate, so
	 * mFrameCount equals the number of IDs.
	 */
	public MAnimation(Context context, int[] frameBitmapID, boolean isloop) {
		mFrameCount = frameBitmapID.length;
		mframeBitmap = new Bitmap[mFrameCount];
		for (int i = 0; i < mFrameCount; i++) {
			mframeBitmap[i] = ReadBitMap(context, frameBitmapID[i],
					AnimView.scalerate);
		}
		mIsLoop = isloop;
	}
	
	/**
	 * Uses the caller's array directly rather than a copy, so destroyAnimBit will recycle the
	 * caller's bitmaps too.
	 */
	public MAnimation(Context context, Bitmap[] frameBitmap, boolean isloop) {
		mFrameCount = frameBitmap.length;
		mframeBitmap = frameBitmap;
		mIsLoop = isloop;
	}
	
	/**
	 * Loads frames from asset paths; animtype 0 appends a duplicate slot, 1 loads them as is, and
	 * any other value leaves mframeBitmap null.
	 */
	public MAnimation(Context context, String[] frameBitmapAssertID,
			boolean isloop, int animtype) {
		switch (animtype) {
		case 0:
			// For 4 paths mFrameCount becomes 5: slots 0-3 are decoded and slot 4 reuses the
			// slot-1 object, so at least two paths are needed.
			mFrameCount = frameBitmapAssertID.length + 1;
			mframeBitmap = new Bitmap[mFrameCount];
			for (int i = 0; i < frameBitmapAssertID.length; i++) {
				mframeBitmap[i] = getImageAssert(context, frameBitmapAssertID[i], 1);
			}
			mframeBitmap[mFrameCount - 1] = mframeBitmap[1];
			mIsLoop = isloop;
			break;
		case 1:
			mFrameCount = frameBitmapAssertID.length;
			mframeBitmap = new Bitmap[mFrameCount];
			for (int i = 0; i < frameBitmapAssertID.length; i++) {
				mframeBitmap[i] = getImageAssert(context, frameBitmapAssertID[i], 1);
			}
			mIsLoop = isloop;
			break;
		}
		this.animtype = animtype;
	}
	
	/**
	 * Same loading as the four-argument asset constructor, plus bossid, which picks the layout in
	 * DrawBossAnimation and DrawBossFrame.
	 */
	public MAnimation(Context context, String[] frameBitmapAssertID,
			boolean isloop, int animtype, int bossid) {
		switch (animtype) {
		case 0:
			mFrameCount = frameBitmapAssertID.length + 1;
			mframeBitmap = new Bitmap[mFrameCount];
			for (int i = 0; i < frameBitmapAssertID.length; i++) {
				mframeBitmap[i] = getImageAssert(context, frameBitmapAssertID[i], 1);
			}
			mframeBitmap[mFrameCount - 1] = mframeBitmap[1];
			mIsLoop = isloop;
			break;
		case 1:
			mFrameCount = frameBitmapAssertID.length;
			mframeBitmap = new Bitmap[mFrameCount];
			for (int i = 0; i < frameBitmapAssertID.length; i++) {
				mframeBitmap[i] = getImageAssert(context, frameBitmapAssertID[i], 1);
			}
			mIsLoop = isloop;
			break;
		}
		this.animtype = animtype;
		this.bossid = bossid;
	}
	
	/**
	 * With isRecycle false every path is decoded now. With true only the first is decoded, and the
	 * paths and context are kept for DrawLoadingAnim and DrawReverseLoadAnimation.
	 */
	public MAnimation(Context context, String[] frameBitmapAssertID,
			boolean isloop, boolean isRecycle) {
		if (!isRecycle) {
			mFrameCount = frameBitmapAssertID.length;
			mframeBitmap = new Bitmap[mFrameCount];
			for (int i = 0; i < mFrameCount; i++) {
				mframeBitmap[i] = getImageAssert(context, frameBitmapAssertID[i], 1);
			}
			mIsLoop = isloop;
		} else {
			mFrameCount = frameBitmapAssertID.length;
			// A single slot is reused for every frame; the Load players recycle it and decode the
			// next path into it.
			mframeBitmap = new Bitmap[1];
			mFrameBitmapAssertID = frameBitmapAssertID;
			mframeBitmap[0] = getImageAssert(context, frameBitmapAssertID[0], 1);
			mAnimContext = context;
			mIsLoop = isloop;
		}
	}
	/**
	 * Draws one character frame at (npcx, npcy) with its shadow, map clipping, teleport effect and
	 * layered extras; frameID -1 means play the timed sequence through DrawHeroAnim.
	 */
	public void DrawFrame(Canvas canvas, Paint paint, float npcx, float npcy, int frameID) {
		if(mframeBitmap != null){

			canvas.save();
			// Moves the origin to the centre of a 50x65 box. Bitmaps drawn at x/scalerate = -25
			// and y/scalerate = -32.5 therefore land with their top-left corner at
			// (npcx/scalerate, npcy/scalerate).
			canvas.translate(npcx/AnimView.scalerate + 50*0.5f, npcy/AnimView.scalerate + 65*0.5f);
			float x = -50*0.5f*AnimView.scalerate;
			float y = -65*0.5f*AnimView.scalerate;

			// clip the sprite where it stands behind special or covering map tiles
			if (!AnimView.initMapflag && animtype == 0) {
				// Converts the sprite's foot box, offsets 10..40 across and 35..65 down, into
				// 50-unit map cells. With scalerate 1 and a map-relative position of (120, 80), X1
				// = 130/50 = 2, X2 = 160/50 = 3 and Y1 = Y2 = 2.
				int X1 = (int) ((npcx - AnimView.mMapPosX + 10*AnimView.scalerate)/(50*AnimView.scalerate));
				int Y1 = (int) ((npcy - AnimView.mMapPosY + 35*AnimView.scalerate)/(50*AnimView.scalerate));
				int X2 = (int) ((npcx - AnimView.mMapPosX + 40*AnimView.scalerate)/(50*AnimView.scalerate));
				int Y2 = (int) ((npcy - AnimView.mMapPosY + 65*AnimView.scalerate)/(50*AnimView.scalerate));
				// Clips only when all four corner cells are marked in teshucheng, and checks the
				// bounds before indexing.
				if (AnimView.teshucheng != null && X1 >= 0 && Y1 >= 0
						&& X2 < AnimView.teshucheng[0].length
						&& Y2 < AnimView.teshucheng.length
						&& AnimView.teshucheng[Y1][X1] > 0
						&& AnimView.teshucheng[Y2][X2] > 0
						&& AnimView.teshucheng[Y1][X2] > 0
						&& AnimView.teshucheng[Y2][X1] > 0) {
					// In canvas units the rectangle spans -75..75 across and -82.5..17.5 down. The
					// sprite spans -32.5..32.5, so its lower 15 units are cut off.
					canvas.clipRect(new RectF((x - 50*AnimView.scalerate)/AnimView.scalerate,
							(y - 50*AnimView.scalerate)/AnimView.scalerate,
							(x + 100*AnimView.scalerate)/AnimView.scalerate,
							(y + 50*AnimView.scalerate)/AnimView.scalerate));
				}
				// Here either top corner cell suffices. The bottom edge is 32.5, so the clip keeps
				// the whole sprite height.
				if (AnimView.fugaicheng != null && X1 >= 0 && Y1 >= 0
						&& X2 < AnimView.fugaicheng[0].length
						&& Y2 < AnimView.fugaicheng.length
						&& (AnimView.fugaicheng[Y1][X2] > 0 || AnimView.fugaicheng[Y1][X1] > 0)) {
					canvas.clipRect(new RectF((x - 50*AnimView.scalerate)/AnimView.scalerate,
							(y - 50*AnimView.scalerate)/AnimView.scalerate,
							(x + 100*AnimView.scalerate)/AnimView.scalerate,
							(y + 65*AnimView.scalerate)/AnimView.scalerate));
				}
			}

			// Draws the shadow in its own save/restore so the translation does not move the
			// sprite.
			if (animtype == 0) {
				canvas.save();
				switch (AnimView.mAnimationState) {
				// The shadow's horizontal offset depends on mAnimationState (+25, +29, +21);
				// vertically it sits at 25.5 units below the origin plus feixingheight/scalerate.
				case 0:
					canvas
							.translate((x + 25 * AnimView.scalerate)
									/ AnimView.scalerate,
									(y + 58 * AnimView.scalerate + feixingheight)
											/ AnimView.scalerate);
					break;
				case 1:
					canvas
							.translate((x + 29 * AnimView.scalerate)
									/ AnimView.scalerate,
									(y + 58 * AnimView.scalerate + feixingheight)
											/ AnimView.scalerate);
					break;
				case 2:
					canvas
							.translate((x + 21 * AnimView.scalerate)
									/ AnimView.scalerate,
									(y + 58 * AnimView.scalerate + feixingheight)
											/ AnimView.scalerate);
					break;
				default:
					canvas
							.translate((x + 25 * AnimView.scalerate)
									/ AnimView.scalerate,
									(y + 58 * AnimView.scalerate + feixingheight)
											/ AnimView.scalerate);
					break;
				}
				// The shadow shrinks as feixingheight grows. With feixingheight 0, animr = (20s +
				// 20s)/s = 40, giving a 40x15 oval; with feixingheight 30s, animr = 20.
				float a = 30*AnimView.scalerate - feixingheight;
				float animr = (a / (30*AnimView.scalerate) * 20*AnimView.scalerate +
						20*AnimView.scalerate) / AnimView.scalerate;
				animpaint.setColor(Color.BLACK);
				animpaint.setAlpha(0x80);
				canvas.drawOval(new RectF(-animr * 0.5f, -animr / 16 * 3,
						animr * 0.5f, animr / 16 * 3), animpaint);
				canvas.restore();
				animpaint.reset();
				// These clips and scales are not restored before the layers below, so they affect
				// everything drawn for the rest of this call.
				switch (AnimView.niuquchuansongtype) {
				case 0:
					if (AnimView.niuquchuansongcount > 0) {
						// Caps the count at 20 so clipnum below never drops under 1.
						if (AnimView.niuquchuansongcount > 20)
							AnimView.niuquchuansongcount = 20;
						if (AnimView.niuquchuansongcount > 5) {
							// Cuts clipnum vertical strips out of the 65-unit sprite box. Each
							// strip is (65/clipnum)*(clipnum/15) = 65/15, about 4.33 units wide,
							// so as the count falls from 20 to 6 the strips grow from 1 to 15.
							int clipnum = 21 - AnimView.niuquchuansongcount;
							for (int n = 0; n < clipnum; n++)
								canvas.clipRect(
										new RectF(
												x
														/ AnimView.scalerate
														+ (65.0f / clipnum)
														* n,
												y / AnimView.scalerate,
												x
														/ AnimView.scalerate
														+ (65.0f / clipnum)
														* (n + clipnum / 15.0f),
												y / AnimView.scalerate + 65),
										Region.Op.DIFFERENCE);
						}
						if (AnimView.niuquchuansongcount < 13) {
							// Squashes the sprite on an oscillating curve as the count falls below
							// 13. At count 12, temp is about 0.569 and temprat is about 0.462, so
							// the scale is about 1.19 across by 0.66 down.
							float temp = (float) (Math
									.cos((13 - AnimView.niuquchuansongcount)
											/ 13.0f * 4 * Math.PI));
							float temprat = (float) AnimView.niuquchuansongcount / 13.0f * 0.5f;
							canvas.scale((2 + temp) * temprat, (-temp + 2)
									* temprat);
						}
						// Only one instance steps the shared counter, so the effect advances once
						// per drawn frame however many sprites use it.
						if (dnpcindex == 0)
							AnimView.niuquchuansongcount--;
					}
					break;
				}

			}

			// Pulses the alpha of wuQiTXBitmap over 40 syscount ticks. At syscount%40 = 30,
			// alphaRem = 10; with wuQilevel 9 the alpha is (int)(255*0.5*9/15) = 76. Levels of 15
			// or more peak at 255.
			int alpha = 255;
			if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
				int alphaRem = (int) (AnimView.syscount%40);
				if(alphaRem>20)
					alphaRem = 40-alphaRem;
				int realwuqilevel = wuQilevel;
				if(realwuqilevel>15)
					realwuqilevel=15;
				alpha = (int)(255*((float)alphaRem/20*realwuqilevel/15));
			}
			
			// mAnimationState sets the draw order: state 0 puts wuQi behind everything, states 1
			// and 2 draw it before the body, and state 3 draws it after kuijia.
			// zhuangjiazhuangtai[0], [1] and [2] gate kuijia, toukui and pifeng.
			switch (AnimView.mAnimationState) {
			case 0:
				if (wuQiBitmap != null && !wuQiBitmap.isRecycled()) {
					canvas.save();
					canvas.translate((x + 21*AnimView.scalerate)/AnimView.scalerate, (y + 28*AnimView.scalerate)/AnimView.scalerate);
					canvas.rotate(-45);
					// The scalerate factors cancel, so wuQiTXBitmap is scaled by 19.8/width and
					// 42.9/height of wuQiBitmap. That is 0.55 of the 36x78 box used for wuQiBitmap
					// just after it, which is drawn on top.
					canvas.scale(19.800001f*AnimView.scalerate/wuQiBitmap.getWidth()/AnimView.scalerate, 42.9f*AnimView.scalerate/wuQiBitmap.getHeight()/AnimView.scalerate);
					if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
						animpaint.setAlpha(alpha);
						canvas.drawBitmap(wuQiTXBitmap,
								-wuQiTXBitmap.getWidth() / 2,
								-wuQiTXBitmap.getHeight() / 2,
								animpaint);
					}
					canvas.restore();
					canvas.save();
					canvas.translate((x + 21*AnimView.scalerate)/AnimView.scalerate,
							(y + 28*AnimView.scalerate)/AnimView.scalerate);
					canvas.rotate(-45);
					canvas.scale(36*AnimView.scalerate/wuQiBitmap.getWidth()/AnimView.scalerate,
							78*AnimView.scalerate/wuQiBitmap.getHeight()/AnimView.scalerate);
					canvas.drawBitmap(wuQiBitmap, -wuQiBitmap.getWidth() / 2,
							-wuQiBitmap.getHeight() / 2, paint);
					canvas.restore();
				}
				if (AnimView.feixingflag) {
					if (feixingBitmap != null && huoyanBitmap != null) {
						if (!feixingBitmap.isRecycled())
							Drawfeixing(canvas, paint, x, y);
					}
				}
				if (pifengBitmap != null && !pifengBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[2])
						canvas.drawBitmap(pifengBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				// A fixed frameID must be a valid mframeBitmap index; -1 hands control to the
				// timed player, which also advances mPlayID.
				if (frameID != -1) {
					if (mframeBitmap[frameID] != null && !mframeBitmap[frameID].isRecycled())
						canvas.drawBitmap(mframeBitmap[frameID], x/AnimView.scalerate, y/AnimView.scalerate, paint);
				} else
					DrawHeroAnim(canvas, paint, x, y, null, null);
				if (toukuiBitmap != null && !toukuiBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[1])
						canvas.drawBitmap(toukuiBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (kuijiaBitmap != null && !kuijiaBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[0])
						canvas.drawBitmap(kuijiaBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				break;
			case 1:
				if (wuQiBitmap != null && !wuQiBitmap.isRecycled()) {
					canvas.save();
					canvas.translate((x + 38*AnimView.scalerate)/AnimView.scalerate,
							(y + 25*AnimView.scalerate)/AnimView.scalerate);
					canvas.scale(19.800001f*AnimView.scalerate/wuQiBitmap.getWidth()/AnimView.scalerate, 42.9f*AnimView.scalerate/wuQiBitmap.getHeight()/AnimView.scalerate);
					if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
						animpaint.setAlpha(alpha);
						canvas.drawBitmap(wuQiTXBitmap,
								-wuQiTXBitmap.getWidth() / 2,
								-wuQiTXBitmap.getHeight() / 2,
								animpaint);
					}
					canvas.restore();
					canvas.save();
					canvas.translate((x + 38*AnimView.scalerate)/AnimView.scalerate,
							(y + 25*AnimView.scalerate)/AnimView.scalerate);
					canvas.scale(36*AnimView.scalerate/wuQiBitmap.getWidth()/AnimView.scalerate,
							78*AnimView.scalerate/wuQiBitmap.getHeight()/AnimView.scalerate);
					canvas.drawBitmap(wuQiBitmap, -wuQiBitmap.getWidth() / 2,
							-wuQiBitmap.getHeight() / 2, paint);
					canvas.restore();
				}
				if (frameID != -1) {
					if (mframeBitmap[frameID] != null && !mframeBitmap[frameID].isRecycled())
						canvas.drawBitmap(mframeBitmap[frameID], x/AnimView.scalerate, y/AnimView.scalerate, paint);
				} else
					DrawHeroAnim(canvas, paint, x, y, null, null);
				if (pifengBitmap != null && !pifengBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[2])
						canvas.drawBitmap(pifengBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (toukuiBitmap != null && !toukuiBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[1])
						canvas.drawBitmap(toukuiBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (kuijiaBitmap != null && !kuijiaBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[0])
						canvas.drawBitmap(kuijiaBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (AnimView.feixingflag) {
					if (feixingBitmap != null && huoyanBitmap != null) {
						if (!feixingBitmap.isRecycled())
							Drawfeixing(canvas, paint, x, y);
					}
				}
				break;
			case 2:
				if (wuQiBitmap != null && !wuQiBitmap.isRecycled()) {
					canvas.save();
					canvas.translate((x + 12*AnimView.scalerate)/AnimView.scalerate, 
							(y + 25*AnimView.scalerate)/AnimView.scalerate);
					canvas.scale(19.800001f*AnimView.scalerate/wuQiBitmap.getWidth()/AnimView.scalerate, 42.9f*AnimView.scalerate/wuQiBitmap.getHeight()/AnimView.scalerate);
					if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
						animpaint.setAlpha(alpha);
						canvas.drawBitmap(wuQiTXBitmap,
								-wuQiTXBitmap.getWidth() / 2,
								-wuQiTXBitmap.getHeight() / 2,
								animpaint);
					}
					canvas.restore();
					canvas.save();
					canvas.translate((x + 12*AnimView.scalerate)/AnimView.scalerate,
							(y + 25*AnimView.scalerate)/AnimView.scalerate);
					canvas.scale(36*AnimView.scalerate/wuQiBitmap.getWidth()/AnimView.scalerate, 78*AnimView.scalerate/wuQiBitmap.getHeight()/AnimView.scalerate);
					canvas.drawBitmap(wuQiBitmap, -wuQiBitmap.getWidth() / 2,
							-wuQiBitmap.getHeight() / 2, paint);
					canvas.restore();
				}
				if (frameID != -1) {
					if (mframeBitmap[frameID] != null && !mframeBitmap[frameID].isRecycled())
						canvas.drawBitmap(mframeBitmap[frameID], x/AnimView.scalerate, y/AnimView.scalerate, paint);
				} else
					DrawHeroAnim(canvas, paint, x, y, null, null);
				if (pifengBitmap != null && !pifengBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[2])
						canvas.drawBitmap(pifengBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (toukuiBitmap != null && !toukuiBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[1])
						canvas.drawBitmap(toukuiBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (kuijiaBitmap != null && !kuijiaBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[0])
						canvas.drawBitmap(kuijiaBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (AnimView.feixingflag) {
					if (feixingBitmap != null && huoyanBitmap != null) {
						if (!feixingBitmap.isRecycled())
							Drawfeixing(canvas, paint, x, y);
					}
				}
				break;
			case 3:
				if (frameID != -1) {
					if (mframeBitmap[frameID] != null && !mframeBitmap[frameID].isRecycled())
						canvas.drawBitmap(mframeBitmap[frameID], x/AnimView.scalerate, y/AnimView.scalerate, paint);
				} else
					DrawHeroAnim(canvas, paint, x, y, null, null);
				if (pifengBitmap != null && !pifengBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[2])
						canvas.drawBitmap(pifengBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (toukuiBitmap != null && !toukuiBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[1])
						canvas.drawBitmap(toukuiBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (kuijiaBitmap != null && !kuijiaBitmap.isRecycled()) {
					if (AnimView.zhuangjiazhuangtai[0])
						canvas.drawBitmap(kuijiaBitmap, x/AnimView.scalerate, y/AnimView.scalerate, paint);
				}
				if (wuQiBitmap != null && !wuQiBitmap.isRecycled()) {
					canvas.save();
					canvas.translate((x + 32*AnimView.scalerate)/AnimView.scalerate,
							(y + 35*AnimView.scalerate)/AnimView.scalerate);
					canvas.rotate(45);
					canvas.scale(19.800001f*AnimView.scalerate/wuQiBitmap.getWidth()/AnimView.scalerate, 42.9f*AnimView.scalerate/wuQiBitmap.getHeight()/AnimView.scalerate);
					if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
						animpaint.setAlpha(alpha);
						canvas.drawBitmap(wuQiTXBitmap,
								-wuQiTXBitmap.getWidth() / 2,
								-wuQiTXBitmap.getHeight() / 2,
								animpaint);
					}
					canvas.restore();
					canvas.save();
					canvas.translate((x + 32*AnimView.scalerate)/AnimView.scalerate,
							(y + 35*AnimView.scalerate)/AnimView.scalerate);
					canvas.rotate(45);
					canvas.scale(36*AnimView.scalerate/wuQiBitmap.getWidth()/AnimView.scalerate, 78*AnimView.scalerate/wuQiBitmap.getHeight()/AnimView.scalerate);
					canvas.drawBitmap(wuQiBitmap, -wuQiBitmap.getWidth() / 2,
							-wuQiBitmap.getHeight() / 2, paint);
					canvas.restore();
				}
				if (AnimView.feixingflag) {
					if (feixingBitmap != null && huoyanBitmap != null) {
						if (!feixingBitmap.isRecycled())
							Drawfeixing(canvas, paint, x, y);
					}
				}
				break;
			}


			canvas.restore();
		}
	}

	/**
	 * Draws the huoyanBitmap flames beside feixingBitmap and then feixingBitmap on top;
	 * huoyanBitmap needs at least 10 entries because indices are taken modulo 10.
	 */
	private void Drawfeixing(Canvas canvas, Paint paint, float x, float y) {
		// The null and recycle check covers only the flames; feixingBitmap at the end is drawn
		// whether or not it passes.
		if(huoyanBitmap[(int) ((AnimView.syscount + 5) % 10)] != null && !huoyanBitmap[(int) ((AnimView.syscount + 5) % 10)].isRecycled()){
			
		switch (AnimView.mAnimationState) {
		case 0:
			canvas.save();
			canvas.translate((x + 6*AnimView.scalerate)/AnimView.scalerate,
					(y + 67*AnimView.scalerate)/AnimView.scalerate);
			canvas.rotate(22);
			// The two flames use frames syscount%10 and (syscount+5)%10, half a cycle apart, and
			// both are centred using huoyanBitmap[0]'s size.
			canvas
					.drawBitmap(huoyanBitmap[(int) ((AnimView.syscount) % 10)],
							huoyanBitmap[0].getWidth() * -0.5f,
							huoyanBitmap[0].getHeight() * -0.5f,
							paint);
			canvas.restore();
			canvas.save();
			canvas.translate((x + 41*AnimView.scalerate)/AnimView.scalerate, (y + 67*AnimView.scalerate)/AnimView.scalerate);
			canvas.rotate(-22);
			canvas.drawBitmap(huoyanBitmap[(int) ((AnimView.syscount + 5) % 10)],
					huoyanBitmap[0].getWidth() * -0.5f,
					huoyanBitmap[0].getHeight() * -0.5f, paint);
			canvas.restore();
			break;
		// States 1 and 2 draw a single flame (right at +44, left at +6); states 0 and 3 draw both,
		// tilted +22 and -22 degrees.
		case 1:
			canvas.save();
			canvas.translate((x + 44*AnimView.scalerate)/AnimView.scalerate, 
					(y + 67*AnimView.scalerate)/AnimView.scalerate);
			canvas.rotate(-22);
			canvas.drawBitmap(huoyanBitmap[(int) ((AnimView.syscount) % 10)],
					huoyanBitmap[0].getWidth() * -0.5f,
					huoyanBitmap[0].getHeight() * -0.5f, paint);
			canvas.restore();
			break;
		case 2:
			canvas.save();
			canvas.translate((x + 6*AnimView.scalerate)/AnimView.scalerate,
					(y + 67*AnimView.scalerate)/AnimView.scalerate);
			canvas.rotate(22);
			canvas
					.drawBitmap(huoyanBitmap[(int) ((AnimView.syscount) % 10)],
							huoyanBitmap[0].getWidth() * -0.5f,
							huoyanBitmap[0].getHeight() * -0.5f,
							paint);
			canvas.restore();
			break;
		case 3:
			canvas.save();
			canvas.translate((x + 6*AnimView.scalerate)/AnimView.scalerate,
					(y + 67*AnimView.scalerate)/AnimView.scalerate);
			canvas.rotate(22);
			canvas
					.drawBitmap(huoyanBitmap[(int) ((AnimView.syscount) % 10)],
							huoyanBitmap[0].getWidth() * -0.5f,
							huoyanBitmap[0].getHeight() * -0.5f,
							paint);
			canvas.restore();
			canvas.save();
			canvas.translate((x + 41*AnimView.scalerate)/AnimView.scalerate, (y + 67*AnimView.scalerate)/AnimView.scalerate);
			canvas.rotate(-22);
			canvas.drawBitmap(huoyanBitmap[(int) ((AnimView.syscount + 5) % 10)],
					huoyanBitmap[0].getWidth() * -0.5f,
					huoyanBitmap[0].getHeight() * -0.5f, paint);
			canvas.restore();
			break;
		}
		}
		canvas.drawBitmap(feixingBitmap,x/AnimView.scalerate,y/AnimView.scalerate,paint);
	}

	/**
	 * Type 1 pre-scales the canvas by scalerate, which undoes the division inside DrawFrame, so
	 * positions and sizes come out in scaled units; any type other than 0 or 1 draws nothing.
	 */
	public void DrawAnimation(Canvas canvas, Paint paint, float x, float y,
			int[] playID, int[] playTime, int type) {
		if (type == 0)
			DrawFrame(canvas, paint, x, y, -1);
		else if (type == 1) {
			canvas.save();
			canvas.scale(AnimView.scalerate, AnimView.scalerate);
			DrawFrame(canvas, paint, x, y, -1);
			canvas.restore();
		}
	}
	
	/**
	 * Draws the frame at mPlayID and then advances it at most once per call, so each frame lasts
	 * at least ANIM_TIME milliseconds, rounded up to the caller's draw rate.
	 */
	public void DrawHeroAnim(Canvas canvas, Paint paint, float x, float y,
			int[] playID, int[] playTime) {
		if (!mIsend) {
			if (mframeBitmap[mPlayID] != null && !mframeBitmap[mPlayID].isRecycled())
				canvas.drawBitmap(mframeBitmap[mPlayID], x/AnimView.scalerate, y/AnimView.scalerate, paint);
			long time = System.currentTimeMillis();
			// Looks up a per-frame duration. With playID {2} and playTime {300}, frame 2 holds for
			// 300 ms and the others for 100. With null arrays ANIM_TIME keeps whatever value it
			// last had.
			if (playID != null && playTime != null) {
				for (int i = 0; i < playID.length; i++) {
					if (playID[i] == mPlayID) {
						ANIM_TIME = playTime[i];
						break;
					} else {
						ANIM_TIME = 100;
					}
				}
			}
			if ((time - mLastPlayTime) > ANIM_TIME) {
				mPlayID++;
				mLastPlayTime = time;
				// A non-looping run leaves mPlayID equal to mFrameCount, which is out of range;
				// the !mIsend guard stops it being used as an index.
				if (mPlayID >= mFrameCount) {
					mIsend = true;
					if (mIsLoop) {
						mIsend = false;
						mPlayID = 0;
					}
				}
			}
		}
	}

	/**
	 * Draws a preview centred at (0.5w, 0.55h) whose frame is chosen from count, not from the
	 * timer, so mPlayID and mLastPlayTime are untouched.
	 */
	public void Drawheroview(Canvas canvas, Paint paint, int width, int height,
			int fangxiang, int count) {
		canvas.save();
		canvas.translate(0.5f * width, 0.55f * height);
		// Scales frame 0 to 64.5% of the view height. For height 400 and a 65-pixel frame, scale =
		// 258/65, about 3.97; later frames are assumed to share frame 0's size.
		float scale = 0.645f * height / mframeBitmap[0].getHeight();
		float x = -0.5f * mframeBitmap[0].getWidth();
		float y = -0.5f * mframeBitmap[0].getHeight();
		canvas.scale(scale, scale);


		int alpha = 255;
		if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
			// Same pulse as in DrawFrame but driven by the count argument instead of
			// AnimView.syscount.
			int alphaRem = (int) (count%40);
			if(alphaRem>20)
				alphaRem = 40-alphaRem;
			int realwuqilevel = wuQilevel;
			if(realwuqilevel>15)
				realwuqilevel=15;
			alpha = (int)(255*((float)alphaRem/20*realwuqilevel/15));
		}
		
		switch (fangxiang) {
		case 0:

			if (wuQiBitmap != null && !wuQiBitmap.isRecycled()) {
				canvas.save();
				canvas.translate(x + 21, y + 28);
				canvas.rotate(-45);
				canvas.scale(19.800001f / wuQiBitmap.getWidth(), 42.9f / wuQiBitmap
						.getHeight());
				if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
					animpaint.setAlpha(alpha);
					canvas.drawBitmap(wuQiTXBitmap,
							-wuQiTXBitmap.getWidth() / 2,
							-wuQiTXBitmap.getHeight() / 2,
							animpaint);
				}
				canvas.restore();
				canvas.save();
				canvas.translate(x + 21, y + 28);
				canvas.rotate(-45);
				canvas.scale(36.0f / wuQiBitmap.getWidth(), 78.0f / wuQiBitmap
						.getHeight());
				canvas.drawBitmap(wuQiBitmap, -wuQiBitmap.getWidth() / 2,
						-wuQiBitmap.getHeight() / 2, paint);
				canvas.restore();
			}
			if (AnimView.feixingflag) {
				if (feixingBitmap != null && huoyanBitmap != null) {
					if (!feixingBitmap.isRecycled())
						;
				}
			}
			if (pifengBitmap != null && !pifengBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[2])
					canvas.drawBitmap(pifengBitmap, x, y, paint);
			}
			// Each of the first four frames is shown for three count steps. Count 14 gives 14/3 =
			// 4, and 4 % 4 = 0, so at least four frames are needed.
			if (mframeBitmap[(int) (count/3)%4] != null && !mframeBitmap[(int) (count/3)%4].isRecycled())
				canvas.drawBitmap(mframeBitmap[(int) (count/3)%4], x, y, paint);
			if (toukuiBitmap != null && !toukuiBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[1])
					canvas.drawBitmap(toukuiBitmap, x, y, paint);
			}
			if (kuijiaBitmap != null && !kuijiaBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[0])
					canvas.drawBitmap(kuijiaBitmap, x, y, paint);
			}

			break;
		case 1:
			if (wuQiBitmap != null && !wuQiBitmap.isRecycled()) {
				canvas.save();
				canvas.translate(x + 38, y + 25);
				canvas.scale(19.800001f / wuQiBitmap.getWidth(), 42.9f / wuQiBitmap
						.getHeight());
				if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
					animpaint.setAlpha(alpha);
					canvas.drawBitmap(wuQiTXBitmap,
							-wuQiTXBitmap.getWidth() / 2,
							-wuQiTXBitmap.getHeight() / 2,
							animpaint);
				}
				canvas.restore();
				canvas.save();
				canvas.translate(x + 38, y + 25);
				canvas.scale(36.0f / wuQiBitmap.getWidth(), 78.0f / wuQiBitmap
						.getHeight());
				canvas.drawBitmap(wuQiBitmap, -wuQiBitmap.getWidth() / 2,
						-wuQiBitmap.getHeight() / 2, paint);
				canvas.restore();
			}



			if (mframeBitmap[(int) (count/3)%4] != null && !mframeBitmap[(int) (count/3)%4].isRecycled())
				canvas.drawBitmap(mframeBitmap[(int) (count/3)%4], x, y, paint);

			if (pifengBitmap != null && !pifengBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[2])
					canvas.drawBitmap(pifengBitmap, x, y, paint);
			}
			if (toukuiBitmap != null && !toukuiBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[1])
					canvas.drawBitmap(toukuiBitmap, x, y, paint);
			}
			if (kuijiaBitmap != null && !kuijiaBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[0])
					canvas.drawBitmap(kuijiaBitmap, x, y, paint);
			}
			if (AnimView.feixingflag) {
				if (feixingBitmap != null && huoyanBitmap != null) {
					if (!feixingBitmap.isRecycled())
						;
				}
			}
			break;
		case 2:
			if (wuQiBitmap != null && !wuQiBitmap.isRecycled()) {
				canvas.save();
				canvas.translate(x + 12, y + 25);
				canvas.scale(19.800001f / wuQiBitmap.getWidth(), 42.9f / wuQiBitmap
						.getHeight());
				if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
					animpaint.setAlpha(alpha);
					canvas.drawBitmap(wuQiTXBitmap,
							-wuQiTXBitmap.getWidth() / 2,
							-wuQiTXBitmap.getHeight() / 2,
							animpaint);
				}
				canvas.restore();
				canvas.save();
				canvas.translate(x + 12, y + 25);
				canvas.scale(36.0f / wuQiBitmap.getWidth(), 78.0f / wuQiBitmap
						.getHeight());
				canvas.drawBitmap(wuQiBitmap, -wuQiBitmap.getWidth() / 2,
						-wuQiBitmap.getHeight() / 2, paint);
				canvas.restore();
			}


			if (mframeBitmap[(int) (count/3)%4] != null && !mframeBitmap[(int) (count/3)%4].isRecycled())
				canvas.drawBitmap(mframeBitmap[(int) (count/3)%4], x, y, paint);
			if (pifengBitmap != null && !pifengBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[2])
					canvas.drawBitmap(pifengBitmap, x, y, paint);
			}
			if (toukuiBitmap != null && !toukuiBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[1])
					canvas.drawBitmap(toukuiBitmap, x, y, paint);
			}
			if (kuijiaBitmap != null && !kuijiaBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[0])
					canvas.drawBitmap(kuijiaBitmap, x, y, paint);
			}
			if (AnimView.feixingflag) {
				if (feixingBitmap != null && huoyanBitmap != null) {
					if (!feixingBitmap.isRecycled())
						;
				}
			}
			break;
		case 3:
			if (mframeBitmap[(int) (count/3)%4] != null && !mframeBitmap[(int) (count/3)%4].isRecycled())
				canvas.drawBitmap(mframeBitmap[(int) (count/3)%4], x, y, paint);
			if (pifengBitmap != null && !pifengBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[2])
					canvas.drawBitmap(pifengBitmap, x, y, paint);
			}
			if (toukuiBitmap != null && !toukuiBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[1])
					canvas.drawBitmap(toukuiBitmap, x, y, paint);
			}
			if (kuijiaBitmap != null && !kuijiaBitmap.isRecycled()) {
				if (AnimView.zhuangjiazhuangtai[0])
					canvas.drawBitmap(kuijiaBitmap, x, y, paint);
			}


			if (wuQiBitmap != null && !wuQiBitmap.isRecycled()) {
				canvas.save();
				canvas.translate(x + 32, y + 35);
				canvas.rotate(45);
				canvas.scale(19.800001f / wuQiBitmap.getWidth(), 42.9f / wuQiBitmap
						.getHeight());
				if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
					animpaint.setAlpha(alpha);
					canvas.drawBitmap(wuQiTXBitmap,
							-wuQiTXBitmap.getWidth() / 2,
							-wuQiTXBitmap.getHeight() / 2,
							animpaint);
				}
				canvas.restore();
				canvas.save();
				canvas.translate(x + 32, y + 35);
				canvas.rotate(45);
				canvas.scale(36.0f / wuQiBitmap.getWidth(), 78.0f / wuQiBitmap
						.getHeight());
				canvas.drawBitmap(wuQiBitmap, -wuQiBitmap.getWidth() / 2,
						-wuQiBitmap.getHeight() / 2, paint);
				canvas.restore();
			}
			if (AnimView.feixingflag) {
				if (feixingBitmap != null && huoyanBitmap != null) {
					if (!feixingBitmap.isRecycled())
						;
				}
			}
			break;
		}

		canvas.restore();
	}

	/**
	 * Plays the frame sequence rotated by fangxiang with the bossid layout; its timing and end
	 * handling are the same as in DrawHeroAnim. The paint argument is ignored, since bitmaps are
	 * drawn with a null paint.
	 */
	public void DrawBossAnimation(Canvas canvas, Paint paint, float x_scale,
			float y_scale, int[] playID, int[] playTime, int fangxiang) {
		float x = x_scale/AnimView.scalerate;
		float y = y_scale/AnimView.scalerate;
		if (!mIsend && mframeBitmap[mPlayID] != null
				&& !mframeBitmap[mPlayID].isRecycled()) {
			if (!mIsend) {
				Matrix matrix = new Matrix();
				canvas.save();
				canvas.translate(x, y);
				// fangxiang 1 rotates by 90, 2 by -90 and 3 by 180; 0 or any other value leaves
				// the frame unrotated.
				switch (fangxiang) {
				case 1:
					canvas.rotate(90);
					break;
				case 2:
					canvas.rotate(-90);
					break;
				case 3:
					canvas.rotate(180);
					break;
				}
				switch (bossid) {
				case 0:
				case 1:
				case 2:
					// For bossid 0-2 the frame is placed with its right edge on the origin and is
					// centred vertically.
					matrix.reset();
					matrix.setTranslate(-mframeBitmap[mPlayID].getWidth(),
							-0.5f * mframeBitmap[mPlayID].getHeight());
					canvas.drawBitmap(mframeBitmap[mPlayID], matrix, null);
					// Mirroring about x = width and then shifting by -width puts the flipped copy
					// in 0..width, so the two halves meet at the origin as a symmetric pair.
					matrix.preScale(-1, 1, mframeBitmap[mPlayID].getWidth(), 0);
					canvas.drawBitmap(mframeBitmap[mPlayID], matrix, null);
					break;
				case 3:
					// bossid 3 draws one frame centred on the origin; other bossid values draw
					// nothing, but the timer still advances.
					matrix.reset();
					matrix.setTranslate(-0.5f * mframeBitmap[mPlayID].getWidth(), -0.5f
							* mframeBitmap[mPlayID].getHeight());
					canvas.drawBitmap(mframeBitmap[mPlayID], matrix, null);
					break;
				}
				canvas.restore();

				
				long time = System.currentTimeMillis();
				if (playID != null && playTime != null) {
					for (int i = 0; i < playID.length; i++) {
						if (playID[i] == mPlayID) {
							ANIM_TIME = playTime[i];
							break;
						} else {
							ANIM_TIME = 100;
						}
					}
				}
				if ((time - mLastPlayTime) > ANIM_TIME) {
					mPlayID++;
					mLastPlayTime = time;
					if (mPlayID >= mFrameCount) {
						mIsend = true;
						if (mIsLoop) {
							mIsend = false;
							mPlayID = 0;
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the single frame playid with the same rotation and bossid layout as DrawBossAnimation,
	 * without touching the timer or mPlayID.
	 */
	public void DrawBossFrame(Canvas canvas, Paint paint, float x_scale,
			float y_scale, int playid, int fangxiang) {
		float x = x_scale/AnimView.scalerate;
		float y = y_scale/AnimView.scalerate;
		if (mframeBitmap[playid] != null
				&& !mframeBitmap[playid].isRecycled()) {
			Matrix matrix = new Matrix();
			canvas.save();
			canvas.translate(x, y);
			switch (fangxiang) {
			case 1:
				canvas.rotate(90);
				break;
			case 2:
				canvas.rotate(-90);
				break;
			case 3:
				canvas.rotate(180);
				break;
			}
			switch (bossid) {
			case 0:
			case 1:
			case 2:
				matrix.reset();
				matrix.setTranslate(-mframeBitmap[playid].getWidth(),
						-0.5f * mframeBitmap[playid].getHeight());
				canvas.drawBitmap(mframeBitmap[playid], matrix, null);
				matrix.preScale(-1, 1, mframeBitmap[playid].getWidth(), 0);
				canvas.drawBitmap(mframeBitmap[playid], matrix, null);
				break;
			case 3:
				matrix.reset();
				matrix.setTranslate(-0.5f * mframeBitmap[playid].getWidth(), -0.5f
						* mframeBitmap[playid].getHeight());
				canvas.drawBitmap(mframeBitmap[playid], matrix, null);
				break;
			}
			canvas.restore();
		}
	}

	/**
	 * Steps backwards through preloaded frames. From the initial mPlayID of 0, the first tick
	 * drops to -1, which ends a non-looping run or jumps a looping one to the last frame.
	 */
	public void DrawReverseAnimation(Canvas canvas, Paint paint, float x,
			float y) {
		if (!mIsend) {
			canvas.drawBitmap(mframeBitmap[mPlayID], x, y, paint);
			long time = System.currentTimeMillis();
			if ((time - mLastPlayTime) > ANIM_TIME) {
				mPlayID--;
				mLastPlayTime = time;
				if (mPlayID < 0) {
					mIsend = true;
					if (mIsLoop) {
						mIsend = false;
						mPlayID = mFrameCount - 1;
					}
				}
			}
		}
	}

	/**
	 * Reverse player for recycle mode: slot 0 always holds the current frame, and each older
	 * bitmap is recycled before the next path is decoded into the slot. It needs the recycle-mode
	 * constructor for the context and the paths.
	 */
	public void DrawReverseLoadAnimation(Canvas canvas, Paint paint,
			float x_scale, float y_scale, int type) {
		float x = x_scale/AnimView.scalerate;
		float y = y_scale/AnimView.scalerate;
		if (!mIsend) {
			// When a loop wraps to the last index, the else branch below does not decode, so this
			// check reloads that frame on the next call; it runs on each call while mPlayID sits
			// there.
			if (mPlayID == (mFrameCount - 1)) {
				Bitmap lastLoadBitmap = getImageAssert(mAnimContext,
						mFrameBitmapAssertID[mPlayID], 1);
				if (mframeBitmap[0] != null
						&& !mframeBitmap[0].isRecycled()) {
					mframeBitmap[0].recycle();
					mframeBitmap[0] = null;
				}
				mframeBitmap[0] = lastLoadBitmap;
			}
			// Type 1 centres the frame horizontally on x; other types use x as the left edge.
			if (type == 1)
				canvas.drawBitmap(mframeBitmap[0], x - 0.5f
						* mframeBitmap[0].getWidth(), y, paint);
			else
				canvas.drawBitmap(mframeBitmap[0], x, y, paint);
			long time = System.currentTimeMillis();
			if ((time - mLastPlayTime) > ANIM_TIME) {
				mPlayID--;
				mLastPlayTime = time;
				if (mPlayID < 0) {
					mIsend = true;
					if (mIsLoop) {
						mIsend = false;
						mPlayID = mFrameCount - 1;
					}
				} else {
					// Decodes the new frame before recycling the old one, so slot 0 is never left
					// empty between the two steps.
					Bitmap lastLoadBitmap = getImageAssert(mAnimContext,
							mFrameBitmapAssertID[mPlayID], 1);
					if (mframeBitmap[0] != null
							&& !mframeBitmap[0].isRecycled()) {
						mframeBitmap[0].recycle();
						mframeBitmap[0] = null;
					}
					mframeBitmap[0] = lastLoadBitmap;
				}
			}
		}
	}

	/**
	 * Forward player for recycle mode that steps every 50 ms and ignores ANIM_TIME, decoding each
	 * frame into slot 0 as it goes.
	 */
	public void DrawLoadingAnim(Canvas canvas, Paint paint, float x_scale,
			float y_scale, int type) {
		float x = x_scale/AnimView.scalerate;
		float y = y_scale/AnimView.scalerate;
		if (!mIsend) {
			// Reloads frame 0 at the start and after a loop wraps, because the wrap branch below
			// does not decode.
			if (mPlayID == 0) {
				Bitmap lastLoadBitmap = getImageAssert(mAnimContext,
						mFrameBitmapAssertID[mPlayID], 1);
				if (mframeBitmap[0] != null
						&& !mframeBitmap[0].isRecycled()) {
					mframeBitmap[0].recycle();
					mframeBitmap[0] = null;
				}
				mframeBitmap[0] = lastLoadBitmap;
			}
			if (type == 1) {
				canvas.drawBitmap(mframeBitmap[0], x - 0.5f
						* mframeBitmap[0].getWidth(), y, paint);
			} else {
				// The type-0 branch draws with a null paint instead of the paint argument.
				canvas.drawBitmap(mframeBitmap[0], x, y, null);
			}
			long time = System.currentTimeMillis();
			if ((time - mLastPlayTime) > 50) {
				mLastPlayTime = time;
				mPlayID++;
				if (mPlayID >= mFrameCount) {
					mIsend = true;
					if (mIsLoop) {
						mIsend = false;
						mPlayID = 0;
					}
				} else {
					Bitmap lastLoadBitmap = getImageAssert(mAnimContext,
							mFrameBitmapAssertID[mPlayID], 1);
					if (mframeBitmap[0] != null
							&& !mframeBitmap[0].isRecycled()) {
						mframeBitmap[0].recycle();
						mframeBitmap[0] = null;
					}
					mframeBitmap[0] = lastLoadBitmap;
				}
			}
		}

	}

	/**
	 * Decodes a raw resource as RGB_565 and scales it by rate with filtering. For example, rate
	 * 0.5 on a 100x130 image gives 50x65.
	 */
	public Bitmap ReadBitMap(Context context, int resId, float rate) {
		Options opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Matrix matrix = new Matrix();
		matrix.postScale(rate, rate);
		Bitmap resizeBmp = null;
		try {
			// If scaling runs out of memory, the unscaled bitmap is returned instead.
			resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError error) {
		}
		// createBitmap can return the source itself, for example when rate is 1, so the source is
		// recycled only when a new bitmap was made.
		if (resizeBmp != null && resizeBmp != bitmap) {
			bitmap.recycle();
		} else if (resizeBmp == null) {
			resizeBmp = bitmap;
		}
		return resizeBmp;
	}

	/**
	 * Recycles every frame and nulls the array, which makes DrawFrame a no-op; of the extra
	 * bitmaps only wuQiTXBitmap is released here.
	 */
	public void destroyAnimBit() {
		if (mframeBitmap != null) {
			for (int i = 0; i < mframeBitmap.length; i++) {
				// The isRecycled check stops a second recycle of the slot that animtype 0 shares
				// with slot 1.
				if (mframeBitmap[i] != null
						&& !mframeBitmap[i].isRecycled()) {
					mframeBitmap[i].recycle();
					mframeBitmap[i] = null;
				}
			}
			mframeBitmap = null;
		}
		if (wuQiTXBitmap != null && !wuQiTXBitmap.isRecycled()) {
			wuQiTXBitmap.recycle();
			wuQiTXBitmap = null;
		}
	}

	/**
	 * Same decode-then-scale steps as ReadBitMap, but reads a classpath resource with separate
	 * width and height factors; it returns null when the path is not found.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert,
			float rateWidth, float rateHeight) {
		Bitmap resizeBmp = null;
		Options opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Class.getResourceAsStream resolves a path without a leading '/' relative to this class's
		// package; the context argument is not used.
		InputStream abpath = getClass()
				.getResourceAsStream(pathofassert);
		if (abpath != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(abpath, null, opt);
			closeStream(abpath);
			Matrix matrix = new Matrix();
			matrix.postScale(rateWidth, rateHeight);
			try {
				resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap
						.getWidth(), bitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError error) {
			}
			if (resizeBmp != null && resizeBmp != bitmap) {
				bitmap.recycle();
			} else if (resizeBmp == null) {
				resizeBmp = bitmap;
			}
		}
		return resizeBmp;
	}

	/**
	 * Decodes without scaling. A samplesize of 2 halves each dimension, and a missing path yields
	 * null.
	 */
	public Bitmap getImageAssert(Context context, String pathofassert,
			int samplesize) {
		Options opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = samplesize;
		InputStream abpath = getClass()
				.getResourceAsStream(pathofassert);
		if (abpath != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(abpath, null, opt);
			closeStream(abpath);
			return bitmap;
		} else
			return null;
	}

	/**
	 * First reads only the image bounds, then decodes the pixels from a second stream and scales
	 * to exactly w by h.
	 */
	public Bitmap getImageAtWHByAssert(Context context, String imageId, int w,
			int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		InputStream boundsStream = getClass()
				.getResourceAsStream(imageId);
		BitmapFactory.decodeStream(boundsStream, null, options);
		closeStream(boundsStream);
		int width = options.outWidth;
		int height = options.outHeight;

		// A 200x100 image asked for at 100x100 gives scx 0.5 and scy 1.0, so the aspect ratio is
		// not kept.
		float scx = (float) w / width;
		float scy = (float) h / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scx, scy);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream bitmapStream = getClass()
				.getResourceAsStream(imageId);
		Bitmap bitmap1 = BitmapFactory.decodeStream(bitmapStream, null, opt);
		closeStream(bitmapStream);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1
				.getWidth(), bitmap1.getHeight(), matrix, true);
		if (resizeBmp != bitmap1) {
			bitmap1.recycle();
		}
		return resizeBmp;
	}

	/**
	 * Accepts null, so callers can pass the result of getResourceAsStream unchecked; close errors
	 * are printed and not rethrown.
	 */
	private static void closeStream(InputStream is) {
		if (is == null)
			return;
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
