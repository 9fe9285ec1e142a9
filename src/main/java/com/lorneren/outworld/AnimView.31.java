package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.m3book.R;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map scene view. The drawing code works in unscaled units, that is pixel values divided by
 * scalerate.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	public static int mLizitxid = -1;
	/**
	 * Every animation phase here is derived from this counter, in ticks rather than milliseconds.
	 */
	public static double syscount = 0;// 绝对时间计数
	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	/**
	 * Dividing pixel sizes by this gives the units the drawing code uses. Example: a 60 px tile at
	 * 1.5 is 40 units.
	 */
	public static float scalerate = 1.0f;// 缩放比例-用来适应屏幕
	private Context mContext;
	// 主角索引
	public static int mHeroIndexX = 0;
	public static int mHeroIndexY = 0;
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	public static float mMapPosX = 0.f;
	public static float mMapPosY = 0.f;
	ChangJingSet mMap;// 地图
	public MNPC mNpcs;// npc对象
	private boolean mIskeyEvent;

	Bitmap chuangBit1;
	Bitmap chuangBit;
	Bitmap chuangdan;
	Bitmap yasetangBit;
	private Bitmap npcheadBit;
	public int eventcaozuo;
	public double[] testlogtime = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public int[] testlogcount = new int[15];
	public Bitmap[] guanghuanBit = new Bitmap[guanghuanStr.length];
	/**
	 * The last valid ping, shown while the current reading is -1. It starts at -1.
	 */
	int lasping = -1;
	public boolean zoudaoheroflag;
	/**
	 * Index 0 is the left screen and index 1 the right screen.
	 */
	public int[] pingmuanimcount;// 变化计数器
	public int[] pingmunumber;// 随机天气数字
	public float[] launchingyoffset;// 发射y偏移量
	public int[] pingmuanimid;// 编号
	public Bitmap[] pingmutianqiBit;// 天气图标
	private String[] pingmunpcStr;// npc文件信息
	private Bitmap[] pingmuwuqiBit;// 武器
	public int curpaihangbangindex;// 当前显示的排行榜
	private String[] pingmuwuqiid;// 武器id
	public Bitmap[] paihangjiangpais;// 排行榜奖牌
	private int[] wuqishuxingcolor;
	private String[] pingmuwuqinameStr;// 武器名称
	private String[] pingmuwuqiStr;// 武器文字
	private String[][] pingmuwuqishuxingStr;// 武器属性
	private float mbanben;
	private float newbanben;
	private String[] renwutext;// 任务准备字
	public boolean tangchuangflag;// 躺床标志位
	public Bitmap[] youkuloumenBit;
	private ANIMMEN mMen;
	private ANIMMEN mMenshu1;
	public Bitmap[] menBit;
	ArrayList<Point> baoxiangindex;// 宝箱图标索引
	ArrayList<Integer> baoxiangzhuangtai;
	ArrayList<Integer> baoxiangcount;
	public String[] baoxiangItem;// 宝箱道具
	public Bitmap[] baoxiangBit;
	public Bitmap[] renwutubiaoBit;// 任务图标
	ArrayList<MAnimation[]> allHeros;// 所有人物的动画，未加入npc
	float mHeroImageX;// 人物在屏幕上的X
	float mHeroImageY;
	// 互动索引
	public int X1;
	public int X2;
	public int Y1;
	public int Y2;
	public float[] tempnpcspeed;// NPC临时速度
	Bitmap[][][] npcstepBit;// NPC方式动画帧数*方向

	Matrix mMatrix;// 图形变换
	Bitmap[] zoudaodianBit;

	public int downflag = 0;

	HashMap<String, Bitmap> mNPCFrameBitmaps;
	public Bitmap[] mowangxinzang = new Bitmap[3];
	Path mPath;
	TextPaint mTextPaint;

	/**
	 * Draws, in this order: the beds, the map 53 ring, the map 5 markers and two info screens, the
	 * doors, the NPC shadows, the chests, and then the NPC sprites with halos and task icons. Each
	 * later item covers the earlier ones. The method also changes animation counters and the chest
	 * lists, and it can add items to the bag, so it does more than paint.
	 */
	private void DrawNPC(Canvas canvas, Paint paint) {
		// 以下坐标均为未缩放的坐标
		float tempscalerate = 1.0f;
		float curTILE_WIDTH = TILE_WIDTH / scalerate;
		float curTILE_HEIGHT = TILE_HEIGHT / scalerate;
		float curmMapPosX = mMapPosX / scalerate;
		float curmMapPosY = mMapPosY / scalerate;
		float curmHeroImageX = mHeroImageX / scalerate;
		float curmHeroImageY = mHeroImageY / scalerate;
		paint.reset();
		boolean chuangflag;
		// The outer check covers chuangBit1 only. Map 2 also draws chuangBit1, and there it is
		// drawn after checking chuangBit.
		if (chuangBit1 != null && !chuangBit1.isRecycled()) {
			int indexx = 0;
			int indexy = 0;
			switch (mMap.mapId) {
			case 21: {
				indexx = 18;
				indexy = 6;
				chuangflag = (chuangBit1 != null);
				chuangflag = chuangflag & !chuangBit1.isRecycled();
				if (chuangflag) {
					canvas.drawBitmap(chuangBit1, indexx * curTILE_WIDTH + curmMapPosX, indexy * curTILE_HEIGHT
							+ curmMapPosY, null);
					// While tangchuangflag is set, chuangdan is drawn first, then frame 1 of the
					// first hero animation on top of it, turned on its side.
					if (tangchuangflag) {
						shoulongDNPC();
						Bitmap bit = allHeros.get(0)[0].mframeBitmap[1];
						if (bit != null) {
							float tempx = indexx * curTILE_WIDTH + curmMapPosX;
							float tempy = indexy * curTILE_HEIGHT + curmMapPosY;
							canvas.drawBitmap(chuangdan, tempx + 9 * tempscalerate, tempy + 13 * tempscalerate, null);
							canvas.save();
							// Clips to 50 units wide and two tiles high from the bed corner, so
							// any part of the rotated sprite outside that area is not drawn.
							canvas.clipRect(new RectF(tempx, tempy, tempx + 50 * tempscalerate, tempy
									+ 2 * curTILE_HEIGHT));
							mMatrix.reset();
							// preRotate(-90) is applied before the translation. It places the
							// sprite at x 0..height and y -width..0. Adding bit.getWidth() to the
							// y offset therefore puts its top edge at tempy + 16.
							mMatrix.setTranslate(tempx, tempy + 16 * tempscalerate + bit.getWidth() * tempscalerate);
							mMatrix.preRotate(-90);
							canvas.drawBitmap(bit, mMatrix, null);
							canvas.restore();
						}
					}
				}
				break;
			}
			case 2: {
				indexx = 2;
				indexy = 12;
				chuangflag = (chuangBit != null);
				chuangflag = chuangflag & !chuangBit.isRecycled();
				if (chuangflag) {
					canvas.drawBitmap(chuangBit, 2 * curTILE_WIDTH + curmMapPosX, 8 * curTILE_HEIGHT + curmMapPosY,
							null);
					canvas.drawBitmap(chuangBit1, indexx * curTILE_WIDTH + curmMapPosX, indexy * curTILE_HEIGHT
							+ curmMapPosY, null);
					// On map 2, yasetangBit is drawn only while the first task's id is 8 and event
					// 51 still has status -1.
					if (MainActivity.allTasks.get(0).taskid == 8) {
						int tempi = 0;
						for (; tempi < MainActivity.mEvents.size(); tempi++) {
							if (MainActivity.mEvents.get(tempi).id == 51
									&& MainActivity.mEvents.get(tempi).event_status == -1) {
								break;
							}
						}
						// The search ends with tempi < size only when a matching event was found.
						if (tempi < MainActivity.mEvents.size()) {
							if (yasetangBit != null && !yasetangBit.isRecycled()) {
								canvas.drawBitmap(yasetangBit, 2 * curTILE_WIDTH + curmMapPosX + 25 * tempscalerate,
										8 * curTILE_HEIGHT + curmMapPosY + 23 * tempscalerate, null);
							}
						}
					}
					if (tangchuangflag) {
						shoulongDNPC();
						Bitmap bit = allHeros.get(0)[0].mframeBitmap[1];
						if (bit != null) {
							float tempx = indexx * curTILE_WIDTH + curmMapPosX;
							float tempy = indexy * curTILE_HEIGHT + curmMapPosY;
							canvas.drawBitmap(chuangdan, tempx + 9 * tempscalerate, tempy + 13 * tempscalerate, null);
							canvas.save();
							canvas.clipRect(new RectF(tempx, tempy, tempx + 50 * tempscalerate, tempy + 2
									* curTILE_HEIGHT));
							mMatrix.reset();
							mMatrix.setTranslate(tempx, tempy + 16 * tempscalerate + bit.getWidth() * tempscalerate);
							mMatrix.preRotate(-90);
							canvas.drawBitmap(bit, mMatrix, null);
							canvas.restore();
						}
					}
				}
				break;
			}
			}
		}
		if (mMap.mapId == 53) {
			if (mowangxinzang[2] == null) {
				mowangxinzang[2] = getImageFromAssertJustBySample(mContext, "/assets/map/fuwen4.png", 1);
			}
			canvas.save();
			canvas.translate(22.5f * curTILE_WIDTH + curmMapPosX, 16.5f * curTILE_HEIGHT + curmMapPosY);
			// Squashes the ring to 75% height, so the circle of images becomes an ellipse.
			canvas.scale(1, 0.75f);
			float tempr = 5.5f * curTILE_WIDTH;
			for (int tempi = 0; tempi < 12; tempi++) {
				// Twelve images sit 30 degrees apart. The whole ring turns 1 degree every 2.5
				// ticks, one full turn per 900 ticks.
				float degree = (float) ((syscount / 2.5 + 360f * ((tempi % 12) / 12.0f)) % 360);
				mMatrix.reset();
				// Subtracting half the bitmap size centres each image on its ring point. The extra
				// 1 + 3 sin(...) bobs it between -2 and +4 units with a 50-tick period, with each
				// image's phase shifted by its index.
				mMatrix.setTranslate((float) (tempr * Math.cos(Math.toRadians(degree))) - (mowangxinzang[2].getWidth())
						/ 2, (float) (tempr * Math.sin(Math.toRadians(degree))) - (mowangxinzang[2].getHeight()) / 2
						+ (1 + 3 * (float) Math.sin((tempi + syscount) % 50 / 50.0 * 2 * Math.PI)));

				// Each image also spins about its own centre, one full counterclockwise turn every
				// 180 ticks.
				mMatrix.preRotate(-360 * (float) (syscount % 180 / 180.0), (mowangxinzang[2].getWidth()) / 2,
						mowangxinzang[2].getHeight() / 2);
				canvas.drawBitmap(mowangxinzang[2], mMatrix, null);
			}
			canvas.restore();
			if (mowangxinzang[0] == null) {
				mowangxinzang[0] = getImageFromAssertJustBySample(mContext, "/assets/map/xinzangjian.png", 1);
			}
			// For task 20 with complete -2, the image is shown clipped to a quadrilateral one tile
			// wide. For task ids up to 18 it is drawn rotated -90 degrees one tile further left.
			// Otherwise it is not drawn.
			if (MainActivity.allTasks.get(0).taskid == 20 && MainActivity.allTasks.get(0).complete == -2) {
				canvas.save();
				canvas.translate(22 * curTILE_WIDTH + curmMapPosX, 14 * curTILE_HEIGHT + curmMapPosY);
				mPath.reset();
				mPath.moveTo(0, 0);// 此点为多边形的起点
				mPath.lineTo(0, curTILE_HEIGHT);
				mPath.lineTo(curTILE_WIDTH, 35 * tempscalerate);
				mPath.lineTo(curTILE_WIDTH, 0);
				mPath.close(); // 使这些点构成封闭的多边形
				canvas.clipPath(mPath); // 从canvas中剪切出该Path的形状的区域

				canvas.drawBitmap(mowangxinzang[0], 0, 0, null);
				canvas.restore();
			} else {
				if (MainActivity.allTasks.get(0).taskid <= 18) {
					canvas.save();
					canvas.translate(21 * curTILE_WIDTH + curmMapPosX, 14 * curTILE_HEIGHT + curmMapPosY);
					canvas.rotate(-90);
					canvas.drawBitmap(mowangxinzang[0], 0, 0, null);
					canvas.restore();
				}
			}
		}
		if (mMap.mapId == 5) {
			if (zoudaodianBit != null) {
				for (int tempi = 0; tempi < 15; tempi++) {
					// Fifteen markers are stacked 4 tiles apart from tile (17, 8). The frame
					// advances every 2 ticks and is offset by the marker's index, so neighbouring
					// markers show different frames. Example: syscount 10 for marker 3 gives frame
					// 6, taken modulo the frame count.
					int id = (int) ((tempi + syscount) / 2) % zoudaodianBit.length;
					if (zoudaodianBit[id] != null && !zoudaodianBit[id].isRecycled()) {
						canvas.drawBitmap(zoudaodianBit[id], 17 * curTILE_WIDTH + curmMapPosX, 8 * curTILE_HEIGHT
								+ curmMapPosY + tempi * 4 * curTILE_HEIGHT, null);
					}
				}
			}
			// Both info screens use this rounded outline: 14..383 by 27..180 in each screen's
			// local space, with corner radius 12.
			Path path = new Path();
			path.addRoundRect(new RectF(14 * tempscalerate, 27 * tempscalerate, 383 * tempscalerate, 180 * tempscalerate), 12 * tempscalerate,
					12 * tempscalerate, Path.Direction.CW);
			// Draws the left screen only when its outline overlaps the view. Screen size is
			// divided by scalerate because every coordinate here is unscaled.
			if ((2 * curTILE_WIDTH + curmMapPosX + 383 * tempscalerate >= 0)
					&& (2 * curTILE_WIDTH + curmMapPosX + 14 * tempscalerate <= mScreenWidth / scalerate)
					&& (1 * curTILE_HEIGHT + curmMapPosY + 27 * tempscalerate <= mScreenHeight / scalerate)
					&& (1 * curTILE_HEIGHT + curmMapPosY + 180 * tempscalerate >= 0)) {
				canvas.save();
				canvas.translate(2 * curTILE_WIDTH + curmMapPosX, 1 * curTILE_HEIGHT + curmMapPosY);
				canvas.clipPath(path);// 绘制动画
				mTextPaint.setStrokeWidth(3.5f * tempscalerate);
				// pingmuanimid[0] selects what the left screen shows: -1 welcome, 0 weather, 1
				// version, 2 network, 3 equipment, 4 task, 5 ranking. pingmuanimcount[0] holds the
				// remaining frames; when it reaches 0 the next topic is picked.
				switch (pingmuanimid[0]) {
				case -1: {// 欢迎
					// Every topic starts with its counter at 400 and clamps it to its own length
					// on its first frame. The clamping branch therefore runs exactly once per
					// cycle. The weather, equipment, task and ranking topics use that branch to
					// pick their random content.
					if (pingmuanimcount[0] > 150) {
						pingmuanimcount[0] = 150;
					}
					if (pingmuanimcount[0] > 0) {
						if (pingmuanimcount[0] > 140) {
							// This runs only in the first ten frames of a cycle. After the clamp
							// to 150 the count falls from 150 to 141, so clipnum goes 10, 9 … 1
							// and the screen is revealed in bands. The cut strips stay in the clip
							// until the restore after the scan lines, so they hide those lines
							// too.
							int clipnum = pingmuanimcount[0] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								// Each DIFFERENCE clip cuts one horizontal strip out of the
								// screen. A strip is 15.3 units tall, (clipnum / 10) * 153 /
								// clipnum, and strips start 153 / clipnum apart. At clipnum 10 the
								// strips cover the whole 153-unit height and nothing shows. At 5,
								// half is hidden. At 1, only the top strip is hidden.
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String huanying = mContext.getString(R.string.pingmuhuanying00);
						mTextPaint.setColor(Color.WHITE);
						mTextPaint.setTextSize(29 * tempscalerate);
						StaticLayout layout = new StaticLayout(huanying, mTextPaint, (int) (345 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
						canvas.save();
						canvas.translate(198.5f * tempscalerate - 0.5f * layout.getWidth(),
								93 * tempscalerate - layout.getHeight() * 0.5f);
						layout.draw(canvas);
						canvas.restore();
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						// Welcome is never picked again. The next id is drawn from 0..5 only, so
						// no repeat check is needed.
						pingmuanimid[0] = (int) (6 * Math.random());
						pingmuanimcount[0] = 400;
					}
					break;
				}
				case 0: {// 天气
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 150) {
						pingmuanimcount[0] = 150;
						// The temperatures are drawn only while still -1. Once set they persist
						// across later cycles and are shared with the right screen. The low value
						// is 10..24 and the high is low + 1..low + 5. Example: low 18 with random
						// 0.7 gives 18 + 1 + 3.5, so 22.
						if (pingmunumber[0] == -1) {
							pingmunumber[0] = (int) ((10 + 15 * Math.random()) + 0.0);
						}
						if (pingmunumber[1] == -1) {
							pingmunumber[1] = (int) (pingmunumber[0] + 1 + (5 * Math.random()) + 0.0);
						}
					}
					if (pingmuanimcount[0] > 0) {
						if (pingmuanimcount[0] > 140) {
							int clipnum = pingmuanimcount[0] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String tianqiStr = mContext.getString(R.string.pingmutianqi00);
						int tianqibitid = 0;
						if (mLizitxid >= 0 && mLizitxid <= 8) {// 天气文本
							// The string id is a base plus mLizitxid, so the weather names for
							// indices 0..8 must be nine consecutive resources.
							tianqiStr = mContext.getString(2131493171 + mLizitxid);
							// Only weather indices 1, 4 and 8 have their own icons (3, 2 and 1);
							// all others use icon 0. pingmutianqiBit therefore needs at least four
							// entries.
							switch (mLizitxid) {
							case 1:
								tianqibitid = 3;
								break;
							case 4:
								tianqibitid = 2;
								break;
							case 8:
								tianqibitid = 1;
								break;
							}
						}
						canvas.drawBitmap(pingmutianqiBit[tianqibitid], 35 * tempscalerate, 28 * tempscalerate, null);
						mTextPaint.setTextSize(50 * tempscalerate);
						mTextPaint.setAntiAlias(true);
						// Shrinks the text by 5% per pass until it fits in 255 units. Measured
						// width falls with text size, so the loop ends.
						while (mTextPaint.measureText(tianqiStr) > 255 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						float x = (124) * tempscalerate;
						float y = 60 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						// Four black copies shifted 2 units left, right, up and down, with white
						// drawn on top, give a 2-unit outline. Every text on both screens is drawn
						// this way.
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						// Picks one of four consecutive strings. (5 + pingmunumber[2]) % 4 stays
						// in 0..3 only while pingmunumber[2] is at least -5, because Java's %
						// keeps the sign. Example: -1 gives 4 % 4 = 0.
						tianqiStr = mContext.getString(2131493180 + (5 + pingmunumber[2]) % 4);
						mTextPaint.setTextSize(24 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 200 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						x = 260 * tempscalerate - 0.5f * mTextPaint.measureText(tianqiStr);
						y = 103 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						// 温度值
						tianqiStr = "" + pingmunumber[0] + " ~ " + pingmunumber[1] + "℃";
						mTextPaint.setTextSize(33 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 250 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						x = 204 * tempscalerate - 0.5f * mTextPaint.measureText(tianqiStr);
						y = 136 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						// Draws again until the id differs, so a topic never shows twice in a row.
						// With six choices this takes 6 / 5 = 1.2 draws on average.
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					// Adds the wall-clock cost of this frame. Every 25 frames it logs the average
					// in ms and resets. Slots 0..5 hold the left topics and 6..11 the right ones.
					testlogtime[0] += (testt2 - testt1);
					testlogcount[0]++;
					if (testlogcount[0] == 25) {
						Log.i("PINGMUTIME", "左天气:" + (int) (testlogtime[0] / testlogcount[0]) + "ms");
						testlogtime[0] = 0;
						testlogcount[0] = 0;
					}
					break;
				}
				case 1: {// 游戏版本

					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 150) {
						pingmuanimcount[0] = 150;
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 140) {// 更新
							int clipnum = pingmuanimcount[0] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String tianqiStr = "" + mContext.getString(R.string.pingmutongzhi00) + "： V" + newbanben;
						mTextPaint.setTextSize(35 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 330 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.85f);
						}
						float x = (25) * tempscalerate;
						float y = 50 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);

						tianqiStr = "" + mContext.getString(R.string.pingmutongzhi01) + "： V" + mbanben;
						mTextPaint.setTextSize(25 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 330 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.85f);
						}
						x = (25) * tempscalerate;
						y = 85 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);

						// While mbanben is below newbanben the pingmutongzhi03 line is shown, and
						// a downflag of -2 is set back to 0. Otherwise a wrapped pingmutongzhi02
						// message is shown.
						if (mbanben < newbanben) {
							tianqiStr = mContext.getString(R.string.pingmutongzhi03);
							mTextPaint.setTextSize(25 * tempscalerate);
							while (mTextPaint.measureText(tianqiStr) > 250 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							}
							x = (25) * tempscalerate;
							y = 140 * tempscalerate + 0.5f * mTextPaint.getTextSize();
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(tianqiStr, x, y, mTextPaint);
							if (downflag == -2) {
								downflag = 0;
							}
						} else {// 创建静态铺文本
							String gengxing = mContext.getString(R.string.pingmutongzhi02);
							mTextPaint.setTextSize(25 * tempscalerate);
							// The layout is 330 units wide, and the text shrinks 10% per pass
							// until the layout is at most 55 units tall. StaticLayout.getWidth
							// returns the requested width, so x = 198.5 - 165 = 33.5, centred on
							// the screen's middle at 198.5.
							StaticLayout layout = new StaticLayout(gengxing, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.80f, 0, true);
							// 文本过高时缩小字号
							while (layout.getHeight() > 55 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
								layout = new StaticLayout(gengxing, mTextPaint, (int) (330 * tempscalerate),
										Layout.Alignment.ALIGN_NORMAL, 0.80f, 0, true);
							}
							x = (198.5f) * tempscalerate - 0.5f * layout.getWidth();
							y = 140 * tempscalerate - 0.5f * mTextPaint.getTextSize() - 0.5f * layout.getHeight();
							mTextPaint.setColor(Color.BLACK);
							canvas.save();
							canvas.translate(x + 2 * tempscalerate, y);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x, y + 2 * tempscalerate);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x - 2 * tempscalerate, y);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x, y - 2 * tempscalerate);
							layout.draw(canvas);
							canvas.restore();
							mTextPaint.setColor(Color.WHITE);
							canvas.save();
							canvas.translate(x, y);
							layout.draw(canvas);
							canvas.restore();
						}
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[1] += (testt2 - testt1);
					testlogcount[1]++;
					if (testlogcount[1] == 25) {
						Log.i("PINGMUTIME", "左版本:" + (int) (testlogtime[1] / testlogcount[1]) + "ms");
						testlogtime[1] = 0;
						testlogcount[1] = 0;
					}
					break;
				}
				case 2: {// 游戏网络
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 290) {
						pingmuanimcount[0] = 290;
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 280) {// 更新
							int clipnum = pingmuanimcount[0] - 280;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						int zaixianrenshu = (MainActivity.cur_server_olnum);

						String wangluoStr = "" + mContext.getString(R.string.pingmuwangluo00) + ": " + zaixianrenshu;
						mTextPaint.setTextSize(27 * tempscalerate);
						StaticLayout layout = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						// 文本过高时缩小字号
						while (layout.getHeight() > 55 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							layout = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						}
						float x = (35) * tempscalerate;
						float y = 48 * tempscalerate - 0.5f * layout.getHeight();

						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout.draw(canvas);
						canvas.restore();

						wangluoStr = "" + mContext.getString(R.string.pingmuwangluo01) + ": "
								+ (MainActivity.olplayers.size() + 1);
						mTextPaint.setTextSize(27 * tempscalerate);
						StaticLayout layout1 = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						// 文本过高时缩小字号
						while (layout1.getHeight() > 55 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							layout1 = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						}
						x = (35) * tempscalerate;
						y = 95 * tempscalerate - 0.5f * layout1.getHeight();

						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout1.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout1.draw(canvas);
						canvas.restore();

						y = 135 * tempscalerate;
						canvas.save();
						// The player list scrolls inside a window from 35..383 across and 135..170
						// down. Rows are 10 units apart, and the first starts at 135 -
						// launchingyoffset[0].
						canvas.clipRect(35 * tempscalerate, y, 383 * tempscalerate, 170 * tempscalerate);
						mTextPaint.setTextSize(10 * tempscalerate);
						x = (35) * tempscalerate;
						y = 135 * tempscalerate - launchingyoffset[0];
						String olstateStr = "";
						for (int oindex = 0; oindex < MainActivity.olplayers.size(); oindex++) {
							mTextPaint.setColor(Color.WHITE);
							OLPLAYER aplayer = MainActivity.olplayers.get(oindex);
							// The status depends on feichuanjieduan. Stage 0 compares y with endY
							// plus three tiles. Stage 1 checks whether x, y equal tempx, tempy.
							// Stage 2 checks whether degree is within 2 of 90. Stage 5 is drawn
							// yellow. Any other stage turns green once xiaoshiDelay is 0.
							if (aplayer.feichuanjieduan == 0) {
								if (aplayer.y > aplayer.endY + 3 * curTILE_HEIGHT) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi04);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi05);
								}
							} else if (aplayer.feichuanjieduan == 1) {
								if ((aplayer.x == aplayer.tempx) && (aplayer.y == aplayer.tempy)) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi07);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi06);
								}
							} else if (aplayer.feichuanjieduan == 2) {
								if (Math.abs(aplayer.degree - 90) <= 2) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo09);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi08);
								}
							} else if (aplayer.feichuanjieduan == 5) {
								olstateStr = olstateStr + aplayer.NickyName
										+ mContext.getString(R.string.pingmuwangluo11);
								mTextPaint.setColor(0xffffff00);
							} else {
								if (aplayer.xiaoshiDelay == 0) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo10);
									mTextPaint.setColor(0xff00ff00);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo09);
								}
							}
							y += 10 * tempscalerate;
							canvas.drawText(olstateStr, x, y, mTextPaint);
							// Cleared after each row, so each player gets a line of their own.
							olstateStr = "";
						}
						// After the loop, y is 135 - offset + 10 * rows. Once that falls below
						// 122, the last row has left the window and the offset starts again at 0;
						// otherwise it grows by 0.25 per frame. Example: with 3 players it
						// restarts when the offset passes 43, about 173 frames.
						if (y < 135 * tempscalerate - 13 * tempscalerate) {
							launchingyoffset[0] = 0;
						} else {
							launchingyoffset[0] += 0.25f;
						}
						canvas.restore();

						wangluoStr = "" + mContext.getString(R.string.pingmuwangluo03) + ": ";
						mTextPaint.setTextSize(16 * tempscalerate);
						while (mTextPaint.measureText(wangluoStr) > 71 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						x = (268) * tempscalerate;
						y = (152) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(wangluoStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(wangluoStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(wangluoStr, x, y, mTextPaint);
						x = (268) * tempscalerate + mTextPaint.measureText(wangluoStr);
						y = (152) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						int showdelay = ((MainActivity) MainActivity.mMainContext).serverpingdelay;
						// -1 means no fresh ping reading, so the last shown value is reused.
						// lasping starts at -1, so "-1ms" is shown until the first reading
						// arrives.
						if (showdelay != -1) {
							lasping = showdelay;
						} else {
							showdelay = lasping;
						}
						wangluoStr = "" + showdelay + "ms";
						mTextPaint.setTextSize(18 * tempscalerate);
						while (mTextPaint.measureText(wangluoStr) > 69 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(wangluoStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(wangluoStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y - 2 * tempscalerate, mTextPaint);
						// Above 5000 ms is red, below 100 ms green, and anything between yellow.
						if (showdelay > 5000) {
							mTextPaint.setColor(0xffcc2929);
						} else if (showdelay < 100) {
							mTextPaint.setColor(0xff33ff55);
						} else {
							mTextPaint.setColor(0xffffda33);
						}
						canvas.drawText(wangluoStr, x, y, mTextPaint);
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[2] += (testt2 - testt1);
					testlogcount[2]++;
					if (testlogcount[2] == 25) {
						Log.i("PINGMUTIME", "左网络:" + (int) (testlogtime[2] / testlogcount[2]) + "ms");
						testlogtime[2] = 0;
						testlogcount[2] = 0;
					}
					break;
				}
				case 3: {// 游戏装备
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 190) {
						pingmuanimcount[0] = 190;
						// One weapon id is picked at random per cycle. Its bitmap, name and
						// attribute strings are cached in slot 0 for the frames that follow.
						String wuqiid = pingmuwuqiid[(int) (pingmuwuqiid.length * Math.random())];
						int[] a = ((MainActivity) MainActivity.mMainContext).getEquipShuXinById("p" + wuqiid);
						// Integer division: an effect of 250 gives b = 2, so an attribute of 12
						// shows as 24. The " +13" in the name matches the 13 passed here.
						int b = ((MainActivity) MainActivity.mMainContext).getLevelUpEffect(13) / 100;
						pingmuwuqiBit[0] = ((MainActivity) MainActivity.mMainContext).getBitmapById("p" + wuqiid);

						pingmuwuqinameStr[0] = "" + ((MainActivity) MainActivity.mMainContext).getNameById("p" + wuqiid)
								+ " +" + 13;
						// a must have at least as many entries as pingmuwuqishuxingStr[0], and
						// pingmuwuqiStr must have as many labels.
						for (int tempi = 0; tempi < pingmuwuqishuxingStr[0].length; tempi++) {
							pingmuwuqishuxingStr[0][tempi] = "" + (a[tempi] * b);
						}
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 180) {// 更新
							int clipnum = pingmuanimcount[0] - 180;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						// Fits the weapon into a 115 by 137 box centred at (72, 102) without
						// distortion. Example: a 230 by 100 bitmap gets min(0.5, 1.37) = 0.5.
						float wuqiscale = (Math.min((115 * tempscalerate / pingmuwuqiBit[0].getWidth()),
								(137 * tempscalerate / pingmuwuqiBit[0].getHeight())));
						mMatrix.reset();
						mMatrix.setTranslate((72 * tempscalerate - pingmuwuqiBit[0].getWidth() * 0.5f * wuqiscale),
								(102 * tempscalerate - pingmuwuqiBit[0].getHeight() * 0.5f * wuqiscale));
						// preScale is applied before the translation, so the translation offsets
						// above already use the scaled size.
						mMatrix.preScale(wuqiscale, wuqiscale);
						canvas.drawBitmap(pingmuwuqiBit[0], mMatrix, null);
						// 绘制武器属性-名称
						mTextPaint.setTextSize(35 * tempscalerate);
						while (mTextPaint.measureText(pingmuwuqinameStr[0]) > 235 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						float x = (264 * tempscalerate) - 0.5f * mTextPaint.measureText(pingmuwuqinameStr[0]);
						float y = (48) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(pingmuwuqinameStr[0], x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[0], x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[0], x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[0], x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(0xffff0000);
						canvas.drawText(pingmuwuqinameStr[0], x, y, mTextPaint);
						// 绘制武器属性
						for (int tempi = 0; tempi < pingmuwuqishuxingStr[0].length; tempi++) {
							mTextPaint.setTextSize(20 * tempscalerate);
							String shuxingstring = "" + pingmuwuqiStr[tempi] + pingmuwuqishuxingStr[0][tempi];
							while (mTextPaint.measureText(shuxingstring) > 110 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							}
							// Attributes sit in two columns centred at 203 and 315, with one row
							// every 32.33 units from 86.17. tempi / 2 gives the row and tempi % 2
							// the column.
							x = ((203 + (tempi % 2) * (112)) * tempscalerate) - 0.5f * mTextPaint.measureText(shuxingstring);
							y = (86.17f + 32.33f * (tempi / 2)) * tempscalerate + 0.5f * mTextPaint.getTextSize();
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(shuxingstring, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(shuxingstring, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(shuxingstring, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(shuxingstring, x, y - 2 * tempscalerate, mTextPaint);
							// When there are more attributes than colours, the colours repeat in
							// order.
							mTextPaint.setColor(wuqishuxingcolor[tempi % wuqishuxingcolor.length]);
							canvas.drawText(shuxingstring, x, y, mTextPaint);
						}
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[3] += (testt2 - testt1);
					testlogcount[3]++;
					if (testlogcount[3] == 25) {
						Log.i("PINGMUTIME", "左装备:" + (int) (testlogtime[3] / testlogcount[3]) + "ms");
						testlogtime[3] = 0;
						testlogcount[3] = 0;
					}
					break;
				}
				case 4: {// 游戏任务
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 190) {
						pingmuanimcount[0] = 190;
						// npcheadBit is shared with the right screen. It is recycled and replaced
						// only while the right screen is not on its task topic (id 4), because
						// that topic draws the same bitmap.
						if (pingmuanimid[1] != 4) {// 右屏幕中不为NPC图标
							if (npcheadBit != null && !npcheadBit.isRecycled()) {
								npcheadBit.recycle();
								npcheadBit = null;
							}
							npcheadBit = getImageFromAssertJustBySample(mContext,
									pingmunpcStr[(int) (pingmunpcStr.length * Math.random())], 1);
						}
						// Covers the case where the right screen is on its task topic but no head
						// has been loaded yet.
						if (npcheadBit == null)
						{
							npcheadBit = getImageFromAssertJustBySample(mContext,
									pingmunpcStr[(int) (pingmunpcStr.length * Math.random())], 1);
						}
						// One of five consecutive string resources is picked at random per cycle.
						renwutext[0] = mContext.getString(2131493184 + (int) (5 * Math.random()));
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 180) {// 更新
							int clipnum = pingmuanimcount[0] - 180;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						// Scales the head to 154 units high and centres it at (198.5, 103).
						float scale = ((154 * tempscalerate) / npcheadBit.getHeight());
						mMatrix.reset();
						mMatrix.setTranslate((198.5f * tempscalerate - npcheadBit.getWidth() * 0.5f * scale),
								(103 * tempscalerate - npcheadBit.getHeight() * 0.5f * scale));
						mMatrix.preScale(scale, scale);
						canvas.drawBitmap(npcheadBit, mMatrix, null);
						// 绘制说话内容
						mTextPaint.setTextSize(21 * tempscalerate);
						String npctalk = renwutext[0];
						StaticLayout layout = new StaticLayout(npctalk, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_CENTER, 0.85f, 0, true);
						float x = (198.5f * tempscalerate) - 0.5f * layout.getWidth();
						float y = (157) * tempscalerate - 0.5f * mTextPaint.getTextSize() - 0.5f * layout.getHeight();
						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout.draw(canvas);
						canvas.restore();
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[4] += (testt2 - testt1);
					testlogcount[4]++;
					if (testlogcount[4] == 25) {
						Log.i("PINGMUTIME", "左NPC:" + (int) (testlogtime[4] / testlogcount[4]) + "ms");
						testlogtime[4] = 0;
						testlogcount[4] = 0;
					}
					break;
				}
				case 5: {// 排行榜
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[0] > 390) {// 更新
						pingmuanimcount[0] = 390;
						// One of five rankings is picked per cycle. curpaihangbangindex is read by
						// both screens, so a pick on either side changes what the other one lists.
						curpaihangbangindex = (int) (5 * Math.random());
					}
					if (pingmuanimcount[0] > 0) {// 更新
						if (pingmuanimcount[0] > 380) {// 更新
							int clipnum = pingmuanimcount[0] - 380;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						ArrayList<MainActivity.PAIHANGItem> apaihang;
						String paihangbangname;
						switch (curpaihangbangindex) {
						case 0: {
							apaihang = MainActivity.fuhaobang;
							paihangbangname = mContext.getString(R.string.newconsistword25);
							break;
						}
						case 1: {
							apaihang = MainActivity.nengliangbang;
							paihangbangname = mContext.getString(R.string.newconsistword26);
							break;
						}
						case 2: {
							apaihang = MainActivity.gongjibang;
							paihangbangname = mContext.getString(R.string.newconsistword27);
							break;
						}
						case 3: {
							apaihang = MainActivity.fangyubang;
							paihangbangname = mContext.getString(R.string.newconsistword28);
							break;
						}
						// Index 4, and any other value, selects dengjibang.
						default: {
							apaihang = MainActivity.dengjibang;
							paihangbangname = mContext.getString(R.string.newconsistword29);
						}
						}
						if (apaihang != null && apaihang.size() > 0) {
							// 绘制矩形区域
							float baseleft = 14 * tempscalerate;
							float basetop = 27 * tempscalerate;
							float baseright = 383 * tempscalerate;
							float basebottom = 180 * tempscalerate;
							float centerx = (baseleft + baseright) / 2;
							float centery = (basetop + basebottom) / 2;

							// Column centres sit at 1/6, 1/2 and 5/6 of the 369-unit width: 75.5,
							// 198.5 and 321.5.
							float[] centerxs = new float[3];// 各列中心位置
							centerxs[0] = (baseright - baseleft) / 6.f + baseleft;
							centerxs[1] = (baseright - baseleft) / 2.f + baseleft;
							centerxs[2] = (baseright - baseleft) * 5.f / 6 + baseleft;
							String[] bangdanlanmus = new String[3];
							bangdanlanmus[0] = mContext.getString(R.string.ranktips1);
							bangdanlanmus[1] = mContext.getString(R.string.ranktips2);
							bangdanlanmus[2] = mContext.getString(R.string.ranktips3);

							// At most six entries are listed, fewer when the ranking is shorter.
							int curshownum = 6;// 显示排行
							if (curshownum > apaihang.size()) {
								curshownum = apaihang.size();
							}
							// The medal images are loaded once and kept for later cycles.
							if (paihangjiangpais == null) {
								paihangjiangpais = new Bitmap[3];
								paihangjiangpais[0] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_jin.png", 1);
								paihangjiangpais[1] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_yin.png", 1);
								paihangjiangpais[2] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_tong.png", 1);
							}
							// 绘制标题
							float paihangtxtsize = (basebottom - basetop) / 6.0f;
							mTextPaint.setTextSize(paihangtxtsize);
							float x = centerx - mTextPaint.measureText(paihangbangname) / 2;
							float y = basetop + (paihangtxtsize);
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(paihangbangname, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(paihangbangname, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(paihangbangname, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(paihangbangname, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(0xffff0000);
							canvas.drawText(paihangbangname, x, y, mTextPaint);
							// 绘制几个显示的数据
							paihangtxtsize = (basebottom - basetop) * (5) / 6.0f / (curshownum + 1);
							mTextPaint.setTextSize(paihangtxtsize);
							mTextPaint.setColor(Color.WHITE);

							// Row 0 is the column header. Rows 1..curshownum show entry pp - 1,
							// and rows 1..3 each get their own colour.
							for (int pp = 0; pp < curshownum + 1; pp++) {
								if (pp == 1) {
									mTextPaint.setColor(0xffffea00);
								} else if (pp == 2) {
									mTextPaint.setColor(0xffc9e6ff);
								} else if (pp == 3) {
									mTextPaint.setColor(0xffce7438);
								} else {
									mTextPaint.setColor(Color.WHITE);
								}
								y += (paihangtxtsize);
								for (int qq = 0; qq < 3; qq++) {
									String curdisstr = "";
									if (pp == 0) {// 绘制标签
										curdisstr = bangdanlanmus[qq];
									} else {// 绘制成员名称
										MainActivity.PAIHANGItem aitem = apaihang.get(pp - 1);
										switch (qq) {
										case 0: {// 绘制排名
											curdisstr = "" + pp;
											break;
										}
										case 1: {// nickname
											curdisstr = aitem.nickyname;
											break;
										}
										case 2: {// 属性数值
											curdisstr = "" + aitem.value;
											break;
										}
										}
									}
									x = centerxs[qq] - mTextPaint.measureText(curdisstr) / 2;
									canvas.drawText(curdisstr, x, y, mTextPaint);
									// For the first three rows, a medal scaled to the row height
									// is drawn just left of the rank number, with its top one row
									// height above the baseline.
									if (pp >= 1 && (pp < 4)) {// 有前面3个
										if (qq == 0) {// 绘制奖牌
											Bitmap jiangpaiBitmap = paihangjiangpais[pp - 1];
											float scalejp = ((paihangtxtsize) / jiangpaiBitmap.getHeight());
											mMatrix.reset();
											mMatrix.setTranslate((x - jiangpaiBitmap.getWidth() * scalejp),
													(y - (paihangtxtsize)));
											mMatrix.preScale(scalejp, scalejp);
											canvas.drawBitmap(jiangpaiBitmap, mMatrix, null);
										}
									}
								}
							}
						}
						pingmuanimcount[0]--;
					}
					if (pingmuanimcount[0] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[0] == nextid);// 确保动画不一样
						pingmuanimid[0] = nextid;
						pingmuanimcount[0] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[5] += (testt2 - testt1);
					testlogcount[5]++;
					if (testlogcount[5] == 25) {
						Log.i("PINGMUTIME", "左排行:" + (int) (testlogtime[5] / testlogcount[5]) + "ms");
						testlogtime[5] = 0;
						testlogcount[5] = 0;
					}
					break;
				}
				}
				paint.reset();
				paint.setColor(Color.WHITE);
				paint.setAlpha(76);
				paint.setStrokeWidth(1 * tempscalerate);
				for (int tempi = 1; tempi <= 50; tempi++) {
					canvas.drawLine(0, (tempi * 3 + 26) * tempscalerate, (400) * tempscalerate, (tempi * 3 + 26)
							* tempscalerate, paint);
				}
				canvas.restore();
			}
			// The right screen sits at tile column 26, with the same outline and the same culling.
			if ((26 * curTILE_WIDTH + curmMapPosX + 383 * tempscalerate >= 0)
					&& (26 * curTILE_WIDTH + curmMapPosX + 14 * tempscalerate <= mScreenWidth / scalerate)
					&& (1 * curTILE_HEIGHT + curmMapPosY + 27 * tempscalerate <= mScreenHeight / scalerate)
					&& (1 * curTILE_HEIGHT + curmMapPosY + 180 * tempscalerate >= 0)) {
				canvas.save();
				canvas.translate(26 * curTILE_WIDTH + curmMapPosX, 1 * curTILE_HEIGHT + curmMapPosY);
				canvas.clipPath(path);
				switch (pingmuanimid[1]) {
				// Follows the same topics and timing as the left screen, driven by pingmuanimid[1]
				// and pingmuanimcount[1].
				case -1: {// 右欢迎
					if (pingmuanimcount[1] > 150) {
						pingmuanimcount[1] = 150;
					}
					if (pingmuanimcount[1] > 0) {
						if (pingmuanimcount[1] > 140) {
							int clipnum = pingmuanimcount[1] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String huanying = mContext.getString(R.string.pingmuhuanying00);
						mTextPaint.setColor(Color.WHITE);
						mTextPaint.setTextSize(29 * tempscalerate);
						StaticLayout layout = new StaticLayout(huanying, mTextPaint, (int) (345 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
						canvas.save();
						canvas.translate(198.5f * tempscalerate - 0.5f * layout.getWidth(),
								93 * tempscalerate - layout.getHeight() * 0.5f);
						layout.draw(canvas);
						canvas.restore();
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						pingmuanimid[1] = (int) (6 * Math.random());
						pingmuanimcount[1] = 400;
					}
					break;
				}
				case 0: {// 右天气
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 150) {
						pingmuanimcount[1] = 150;
						// Uses the same pingmunumber slots as the left screen, so both screens
						// show the same temperatures.
						if (pingmunumber[0] == -1) {
							pingmunumber[0] = (int) ((10 + 15 * Math.random()) + 0.0);
						}
						if (pingmunumber[1] == -1) {
							pingmunumber[1] = (int) (pingmunumber[0] + 1 + (5 * Math.random()) + 0.0);
						}
					}
					if (pingmuanimcount[1] > 0) {
						// 开始绘制动画
						if (pingmuanimcount[1] > 140) {
							int clipnum = pingmuanimcount[1] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String tianqiStr = mContext.getString(R.string.pingmutianqi00);
						int tianqibitid = 0;
						if (mLizitxid >= 0 && mLizitxid <= 8) {
							tianqiStr = mContext.getString(2131493171 + mLizitxid);
							switch (mLizitxid) {
							case 1:
								tianqibitid = 3;
								break;
							case 4:
								tianqibitid = 2;
								break;
							case 8:
								tianqibitid = 1;
								break;
							}
						}
						canvas.drawBitmap(pingmutianqiBit[tianqibitid], 35 * tempscalerate, 28 * tempscalerate, null);
						mTextPaint.setTextSize(50 * tempscalerate);
						mTextPaint.setAntiAlias(true);
						while (mTextPaint.measureText(tianqiStr) > 255 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						float x = 124 * tempscalerate;
						float y = 60 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						tianqiStr = mContext.getString(2131493180 + (5 + pingmunumber[2]) % 4);
						mTextPaint.setTextSize(24 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 200 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						x = 260 * tempscalerate - 0.5f * mTextPaint.measureText(tianqiStr);
						y = 103 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						// 绘制温度值
						tianqiStr = "" + pingmunumber[0] + " ~ " + pingmunumber[1] + "℃";
						mTextPaint.setTextSize(33 * tempscalerate);
						while (mTextPaint.measureText(tianqiStr) > 250 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.95f);
						}
						x = 204 * tempscalerate - 0.5f * mTextPaint.measureText(tianqiStr);
						y = 136 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(tianqiStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(tianqiStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(tianqiStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(tianqiStr, x, y, mTextPaint);
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[6] += (testt2 - testt1);
					testlogcount[6]++;
					if (testlogcount[6] == 25) {
						Log.i("PINGMUTIME", "右天气:" + (int) (testlogtime[6] / testlogcount[6]) + "ms");
						testlogtime[6] = 0;
						testlogcount[6] = 0;
					}
					break;
				}
				case 1: {// 右通知
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 150) {
						pingmuanimcount[1] = 150;
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 140) {// 更新
							int clipnum = pingmuanimcount[1] - 140;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						String gengxing = "" + mContext.getString(R.string.pingmutongzhi00) + "： V" + newbanben;
						mTextPaint.setTextSize(35 * tempscalerate);
						while (mTextPaint.measureText(gengxing) > 330 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.90f);
						}
						float x = (25) * tempscalerate;
						float y = 50 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(gengxing, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(gengxing, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(gengxing, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(gengxing, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(gengxing, x, y, mTextPaint);

						gengxing = "" + mContext.getString(R.string.pingmutongzhi01) + "： V" + mbanben;
						mTextPaint.setTextSize(25 * tempscalerate);
						while (mTextPaint.measureText(gengxing) > 330 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						x = (25) * tempscalerate;
						y = 85 * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(gengxing, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(gengxing, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(gengxing, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(gengxing, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(gengxing, x, y, mTextPaint);

						if (mbanben < newbanben) {
							gengxing = mContext.getString(R.string.pingmutongzhi03);
							mTextPaint.setTextSize(25 * tempscalerate);
							while (mTextPaint.measureText(gengxing) > 250 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							}
							x = (25) * tempscalerate;
							y = 140 * tempscalerate + 0.5f * mTextPaint.getTextSize();
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(gengxing, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(gengxing, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(gengxing, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(gengxing, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(gengxing, x, y, mTextPaint);
							if (downflag == -2) {
								downflag = 0;
							}
						} else {// 创建静态铺文本
							String gengxing1 = mContext.getString(R.string.pingmutongzhi02);
							mTextPaint.setTextSize(25 * tempscalerate);
							StaticLayout layout = new StaticLayout(gengxing1, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.80f, 0, true);
							// 文本过高时缩小字号
							while (layout.getHeight() > 60 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
								layout = new StaticLayout(gengxing1, mTextPaint, (int) (330 * tempscalerate),
										Layout.Alignment.ALIGN_NORMAL, 0.80f, 0, true);
							}
							x = (198.5f) * tempscalerate - 0.5f * layout.getWidth();
							y = 140 * tempscalerate - 0.5f * mTextPaint.getTextSize() - 0.5f * layout.getHeight();
							mTextPaint.setColor(Color.BLACK);
							canvas.save();
							canvas.translate(x + 2 * tempscalerate, y);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x, y + 2 * tempscalerate);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x - 2 * tempscalerate, y);
							layout.draw(canvas);
							canvas.restore();
							canvas.save();
							canvas.translate(x, y - 2 * tempscalerate);
							layout.draw(canvas);
							canvas.restore();
							mTextPaint.setColor(Color.WHITE);
							canvas.save();
							canvas.translate(x, y);
							layout.draw(canvas);
							canvas.restore();
						}
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[7] += (testt2 - testt1);
					testlogcount[7]++;
					if (testlogcount[7] == 25) {
						Log.i("PINGMUTIME", "右通知:" + (int) (testlogtime[7] / testlogcount[7]) + "ms");
						testlogtime[7] = 0;
						testlogcount[7] = 0;
					}
					break;
				}
				case 2: {// 右网络
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 290) {
						pingmuanimcount[1] = 290;
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 280) {// 更新
							int clipnum = pingmuanimcount[1] - 280;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						int zaixianrenshu = (10);
						String wangluoStr = "" + mContext.getString(R.string.pingmuwangluo00) + ": " + zaixianrenshu;
						mTextPaint.setTextSize(27 * tempscalerate);
						StaticLayout layout = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						// 文本过高时缩小字号
						while (layout.getHeight() > 55 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							layout = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						}
						float x = (35) * tempscalerate;
						float y = 48 * tempscalerate - 0.5f * layout.getHeight();

						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout.draw(canvas);
						canvas.restore();

						wangluoStr = "" + mContext.getString(R.string.pingmuwangluo01) + ": "
								+ (MainActivity.olplayers.size() + 1);
						mTextPaint.setTextSize(27 * tempscalerate);
						StaticLayout layout1 = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						// 文本过高时缩小字号
						while (layout1.getHeight() > 55 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							layout1 = new StaticLayout(wangluoStr, mTextPaint, (int) (330 * tempscalerate),
									Layout.Alignment.ALIGN_NORMAL, 0.85f, 0, true);
						}
						x = (35) * tempscalerate;
						y = 95 * tempscalerate - 0.5f * layout1.getHeight();

						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout1.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout1.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout1.draw(canvas);
						canvas.restore();

						y = 135 * tempscalerate;
						canvas.save();
						canvas.clipRect(35 * tempscalerate, y, 383 * tempscalerate, 170 * tempscalerate);
						mTextPaint.setTextSize(10 * tempscalerate);
						x = (35) * tempscalerate;
						y = 135 * tempscalerate - launchingyoffset[1];
						String olstateStr = "";
						for (int oindex = 0; oindex < MainActivity.olplayers.size(); oindex++) {
							mTextPaint.setColor(Color.WHITE);
							OLPLAYER aplayer = MainActivity.olplayers.get(oindex);
							if (aplayer.feichuanjieduan == 0) {
								if (aplayer.y > aplayer.endY + 3 * curTILE_HEIGHT) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi04);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi05);
								}
							} else if (aplayer.feichuanjieduan == 1) {
								if ((aplayer.x == aplayer.tempx) && (aplayer.y == aplayer.tempy)) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi07);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi06);
								}
							} else if (aplayer.feichuanjieduan == 2) {
								if (Math.abs(aplayer.degree - 90) <= 2) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo09);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmutianqi08);
								}
							} else if (aplayer.feichuanjieduan == 5) {
								olstateStr = olstateStr + aplayer.NickyName
										+ mContext.getString(R.string.pingmuwangluo11);
								mTextPaint.setColor(0xffffff00);
							} else {
								if (aplayer.xiaoshiDelay == 0) {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo10);
									mTextPaint.setColor(0xff00ff00);
								} else {
									olstateStr = olstateStr + aplayer.NickyName
											+ mContext.getString(R.string.pingmuwangluo09);
								}
							}
							y += 10 * tempscalerate;
							canvas.drawText(olstateStr, x, y, mTextPaint);
							olstateStr = "";
						}
						if (y < 135 * tempscalerate - 13 * tempscalerate) {
							launchingyoffset[1] = 0;
						} else {
							launchingyoffset[1] += 0.25f;
						}
						canvas.restore();
						wangluoStr = "" + mContext.getString(R.string.pingmuwangluo03) + ": ";
						mTextPaint.setTextSize(16 * tempscalerate);
						while (mTextPaint.measureText(wangluoStr) > 71 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						x = (268) * tempscalerate;
						y = (152) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(wangluoStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(wangluoStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(wangluoStr, x, y, mTextPaint);
						x = (268) * tempscalerate + mTextPaint.measureText(wangluoStr);
						y = (152) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						int showdelay = ((MainActivity) MainActivity.mMainContext).serverpingdelay;
						if (showdelay != -1)
							lasping = showdelay;
						else
							showdelay = lasping;
						wangluoStr = "" + showdelay + "ms";
						mTextPaint.setTextSize(18 * tempscalerate);
						while (mTextPaint.measureText(wangluoStr) > 69 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(wangluoStr, x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(wangluoStr, x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(wangluoStr, x, y - 2 * tempscalerate, mTextPaint);
						if (showdelay > 5000) {
							mTextPaint.setColor(0xffcc2929);
						} else if (showdelay < 100) {
							mTextPaint.setColor(0xff33ff55);
						} else {
							mTextPaint.setColor(0xffffda33);
						}
						canvas.drawText(wangluoStr, x, y, mTextPaint);
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[8] += (testt2 - testt1);
					testlogcount[8]++;
					if (testlogcount[8] == 25) {
						Log.i("PINGMUTIME", "右网络:" + (int) (testlogtime[8] / testlogcount[8]) + "ms");
						testlogtime[8] = 0;
						testlogcount[8] = 0;
					}
					break;
				}
				case 3: {// 右装备
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 190) {
						pingmuanimcount[1] = 190;
						String wuqiid = pingmuwuqiid[(int) (pingmuwuqiid.length * Math.random())];
						int[] a = ((MainActivity) MainActivity.mMainContext).getEquipShuXinById("p" + wuqiid);
						int b = ((MainActivity) MainActivity.mMainContext).getLevelUpEffect(13) / 100;

						pingmuwuqiBit[1] = ((MainActivity) MainActivity.mMainContext).getBitmapById("p" + wuqiid);

						pingmuwuqinameStr[1] = "" + ((MainActivity) MainActivity.mMainContext).getNameById("p" + wuqiid)
								+ " +" + 13;

						for (int tempi = 0; tempi < pingmuwuqishuxingStr[1].length; tempi++) {
							pingmuwuqishuxingStr[1][tempi] = "" + (a[tempi] * b);
						}
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 180) {// 更新
							int clipnum = pingmuanimcount[1] - 180;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						float wuqiscale = (Math.min((115 * tempscalerate / pingmuwuqiBit[1].getWidth()),
								(137 * tempscalerate / pingmuwuqiBit[1].getHeight())));
						mMatrix.reset();
						mMatrix.setTranslate((72 * tempscalerate - pingmuwuqiBit[1].getWidth() * 0.5f * wuqiscale),
								(102 * tempscalerate - pingmuwuqiBit[1].getHeight() * 0.5f * wuqiscale));
						mMatrix.preScale(wuqiscale, wuqiscale);
						canvas.drawBitmap(pingmuwuqiBit[1], mMatrix, null);

						// 绘制武器属性-名称
						mTextPaint.setTextSize(35 * tempscalerate);
						while (mTextPaint.measureText(pingmuwuqinameStr[1]) > 235 * tempscalerate) {
							mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
						}
						float x = (264 * tempscalerate) - 0.5f * mTextPaint.measureText(pingmuwuqinameStr[1]);
						float y = (48) * tempscalerate + 0.5f * mTextPaint.getTextSize();
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(pingmuwuqinameStr[1], x + 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[1], x, y + 2 * tempscalerate, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[1], x - 2 * tempscalerate, y, mTextPaint);
						canvas.drawText(pingmuwuqinameStr[1], x, y - 2 * tempscalerate, mTextPaint);
						mTextPaint.setColor(0xffff0000);
						canvas.drawText(pingmuwuqinameStr[1], x, y, mTextPaint);
						// 绘制武器属性
						for (int tempi = 0; tempi < pingmuwuqishuxingStr[1].length; tempi++) {
							mTextPaint.setTextSize(20 * tempscalerate);
							String shuxingstring = "" + pingmuwuqiStr[tempi] + pingmuwuqishuxingStr[1][tempi];
							while (mTextPaint.measureText(shuxingstring) > 110 * tempscalerate) {
								mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.9f);
							}
							x = ((203 + (tempi % 2) * (112)) * tempscalerate) - 0.5f * mTextPaint.measureText(shuxingstring);
							y = (86.17f + 32.33f * (tempi / 2)) * tempscalerate + 0.5f * mTextPaint.getTextSize();
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(shuxingstring, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(shuxingstring, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(shuxingstring, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(shuxingstring, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(wuqishuxingcolor[tempi % wuqishuxingcolor.length]);
							canvas.drawText(shuxingstring, x, y, mTextPaint);
						}
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[9] += (testt2 - testt1);
					testlogcount[9]++;
					if (testlogcount[9] == 25) {
						Log.i("PINGMUTIME", "右装备:" + (int) (testlogtime[9] / testlogcount[9]) + "ms");
						testlogtime[9] = 0;
						testlogcount[9] = 0;
					}
					break;
				}
				case 4: {// 右任务
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 190) {
						pingmuanimcount[1] = 190;
						// Reuses the head picked by the left screen and loads one only when none
						// exists; this side never recycles it.
						if (npcheadBit == null) {
							npcheadBit = getImageFromAssertJustBySample(mContext,
									pingmunpcStr[(int) (pingmunpcStr.length * Math.random())], 1);
						}
						renwutext[1] = mContext.getString(2131493184 + (int) (5 * Math.random()));
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 180) {// 更新
							int clipnum = pingmuanimcount[1] - 180;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						float scale = ((154 * tempscalerate) / npcheadBit.getHeight());
						mMatrix.reset();
						mMatrix.setTranslate((198.5f * tempscalerate - npcheadBit.getWidth() * 0.5f * scale),
								(103 * tempscalerate - npcheadBit.getHeight() * 0.5f * scale));
						mMatrix.preScale(scale, scale);
						canvas.drawBitmap(npcheadBit, mMatrix, null);
						// 绘制说话内容
						mTextPaint.setTextSize(21 * tempscalerate);
						String npctalk = renwutext[1];
						StaticLayout layout = new StaticLayout(npctalk, mTextPaint, (int) (330 * tempscalerate),
								Layout.Alignment.ALIGN_NORMAL, 0.5f, 0, true);
						float x = (198.5f * tempscalerate) - 0.5f * layout.getWidth();
						float y = (157) * tempscalerate - 0.5f * mTextPaint.getTextSize() - 0.5f * layout.getHeight();
						mTextPaint.setColor(Color.BLACK);
						canvas.save();
						canvas.translate(x + 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y + 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x - 2 * tempscalerate, y);
						layout.draw(canvas);
						canvas.restore();
						canvas.save();
						canvas.translate(x, y - 2 * tempscalerate);
						layout.draw(canvas);
						canvas.restore();
						mTextPaint.setColor(Color.WHITE);
						canvas.save();
						canvas.translate(x, y);
						layout.draw(canvas);
						canvas.restore();

						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[10] += (testt2 - testt1);
					testlogcount[10]++;
					if (testlogcount[10] == 25) {
						Log.i("PINGMUTIME", "右NPC:" + (int) (testlogtime[10] / testlogcount[10]) + "ms");
						testlogtime[10] = 0;
						testlogcount[10] = 0;
					}
					break;
				}
				case 5: {// 右排行
					double testt1 = System.currentTimeMillis();
					if (pingmuanimcount[1] > 390) {// 更新
						pingmuanimcount[1] = 390;
						curpaihangbangindex = (int) (5 * Math.random());
					}
					if (pingmuanimcount[1] > 0) {// 更新
						if (pingmuanimcount[1] > 380) {// 更新
							int clipnum = pingmuanimcount[1] - 380;
							for (int tempi = 0; tempi < clipnum; tempi++) {
								canvas.clipRect(new RectF(14 * tempscalerate, 27 * tempscalerate + tempi
										* ((180 - 27f) / clipnum) * tempscalerate, 383 * tempscalerate, 27
										* tempscalerate + (tempi + clipnum / 10.f) * (180 - 27) / clipnum * tempscalerate),
										Region.Op.DIFFERENCE);
							}
						}
						ArrayList<MainActivity.PAIHANGItem> apaihang;
						String paihangbangname;
						switch (curpaihangbangindex) {
						case 0: {
							apaihang = MainActivity.fuhaobang;
							paihangbangname = mContext.getString(R.string.newconsistword25);
							break;
						}
						case 1: {
							apaihang = MainActivity.nengliangbang;
							paihangbangname = mContext.getString(R.string.newconsistword26);
							break;
						}
						case 2: {
							apaihang = MainActivity.gongjibang;
							paihangbangname = mContext.getString(R.string.newconsistword27);
							break;
						}
						case 3: {
							apaihang = MainActivity.fangyubang;
							paihangbangname = mContext.getString(R.string.newconsistword28);
							break;
						}
						default: {
							apaihang = MainActivity.dengjibang;
							paihangbangname = mContext.getString(R.string.newconsistword29);
						}
						}
						if (apaihang != null && apaihang.size() > 0) {
							// 绘制矩形区域
							float baseleft = 14 * tempscalerate;
							float basetop = 27 * tempscalerate;
							float baseright = 383 * tempscalerate;
							float basebottom = 180 * tempscalerate;
							float centerx = (baseleft + baseright) / 2;
							float centery = (basetop + basebottom) / 2;

							float[] centerxs = new float[3];// 各列中心位置
							centerxs[0] = (baseright - baseleft) / 6.f + baseleft;
							centerxs[1] = (baseright - baseleft) / 2.f + baseleft;
							centerxs[2] = (baseright - baseleft) * 5.f / 6 + baseleft;
							String[] bangdanlanmus = new String[3];
							bangdanlanmus[0] = mContext.getString(R.string.ranktips1);
							bangdanlanmus[1] = mContext.getString(R.string.ranktips2);
							bangdanlanmus[2] = mContext.getString(R.string.ranktips3);

							int curshownum = 6;// 显示排行
							if (curshownum > apaihang.size()) {
								curshownum = apaihang.size();
							}
							if (paihangjiangpais == null) {
								paihangjiangpais = new Bitmap[3];
								paihangjiangpais[0] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_jin.png", 1);
								paihangjiangpais[1] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_yin.png", 1);
								paihangjiangpais[2] = getImageFromAssertJustBySample(mContext,
										"/assets/person/child_tong.png", 1);
							}
							// 绘制标题
							float paihangtxtsize = (basebottom - basetop) / 6.0f;
							mTextPaint.setTextSize(paihangtxtsize);
							float x = centerx - mTextPaint.measureText(paihangbangname) / 2;
							float y = basetop + (paihangtxtsize);
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(paihangbangname, x + 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(paihangbangname, x, y + 2 * tempscalerate, mTextPaint);
							canvas.drawText(paihangbangname, x - 2 * tempscalerate, y, mTextPaint);
							canvas.drawText(paihangbangname, x, y - 2 * tempscalerate, mTextPaint);
							mTextPaint.setColor(0xffff0000);
							canvas.drawText(paihangbangname, x, y, mTextPaint);
							// 绘制几个显示的数据
							paihangtxtsize = (basebottom - basetop) * (5) / 6.0f / (curshownum + 1);
							mTextPaint.setTextSize(paihangtxtsize);
							mTextPaint.setColor(Color.WHITE);

							for (int pp = 0; pp < curshownum + 1; pp++) {
								if (pp == 1) {
									mTextPaint.setColor(0xffffea00);
								} else if (pp == 2) {
									mTextPaint.setColor(0xffc9e6ff);
								} else if (pp == 3) {
									mTextPaint.setColor(0xffce7438);
								} else {
									mTextPaint.setColor(Color.WHITE);
								}
								y += (paihangtxtsize);
								for (int qq = 0; qq < 3; qq++) {
									String curdisstr = "";
									if (pp == 0) {// 绘制标签
										curdisstr = bangdanlanmus[qq];
									} else {// 绘制成员名称
										MainActivity.PAIHANGItem aitem = apaihang.get(pp - 1);
										switch (qq) {
										case 0: {// 绘制排名
											curdisstr = "" + pp;
											break;
										}
										case 1: {// nickname
											curdisstr = aitem.nickyname;
											break;
										}
										case 2: {// 属性数值
											curdisstr = "" + aitem.value;
											break;
										}
										}
									}
									x = centerxs[qq] - mTextPaint.measureText(curdisstr) / 2;
									canvas.drawText(curdisstr, x, y, mTextPaint);
									if (pp >= 1 && (pp < 4)) {// 有前面3个
										if (qq == 0) {// 绘制奖牌
											Bitmap jiangpaiBitmap = paihangjiangpais[pp - 1];
											float scalejp = ((paihangtxtsize) / jiangpaiBitmap.getHeight());
											mMatrix.reset();
											mMatrix.setTranslate((x - jiangpaiBitmap.getWidth() * scalejp),
													(y - (paihangtxtsize)));
											mMatrix.preScale(scalejp, scalejp);
											canvas.drawBitmap(jiangpaiBitmap, mMatrix, null);
										}
									}
								}
							}
						}
						pingmuanimcount[1]--;
					}
					if (pingmuanimcount[1] == 0) {// 动画完成
						int nextid;
						do {
							nextid = (int) (6 * Math.random());
						} while (pingmuanimid[1] == nextid);// 确保动画不一样
						pingmuanimid[1] = nextid;
						pingmuanimcount[1] = 400;
					}
					double testt2 = System.currentTimeMillis();
					testlogtime[11] += (testt2 - testt1);
					testlogcount[11]++;
					if (testlogcount[11] == 25) {
						Log.i("PINGMUTIME", "右排行:" + (int) (testlogtime[11] / testlogcount[11]) + "ms");
						testlogtime[11] = 0;
						testlogcount[11] = 0;
					}
					break;
				}
				}
				paint.reset();
				paint.setColor(Color.WHITE);
				paint.setAlpha(76);
				paint.setStrokeWidth(1 * tempscalerate);
				for (int tempi = 1; tempi <= 50; tempi++) {
					canvas.drawLine(0, (tempi * 3 + 26) * tempscalerate, (400) * tempscalerate, (tempi * 3 + 26)
							* tempscalerate, paint);
				}
				canvas.restore();
			}
		}
		switch (mMap.mapId) {
		case 0: {
			// The door geometry is built once, while mMen is null, from the current tile size. Its
			// current x starts equal to the open positions. Map 0 passes one Y array for the open,
			// closed and current positions.
			if (mMen == null) {
				float[] openx = { 12 * curTILE_WIDTH + 14 * tempscalerate - 236 * tempscalerate - 54.5f * tempscalerate,
						12 * curTILE_WIDTH + 14 * tempscalerate + 472 * tempscalerate };
				float[] closex = { 12 * curTILE_WIDTH + 14 * tempscalerate,
						12 * curTILE_WIDTH + 14 * tempscalerate + 236 * tempscalerate };
				float[] tempY = { 4 * curTILE_HEIGHT + 2 * tempscalerate, 4 * curTILE_HEIGHT + 2 * tempscalerate };
				float[] x = {
						12 * curTILE_WIDTH + 14 * tempscalerate - 236 * tempscalerate - 54.5f * tempscalerate,
						12 * curTILE_WIDTH + 14 * tempscalerate + 472 * tempscalerate };
				mMen = new ANIMMEN(openx, tempY, closex, tempY, x, tempY, 30);
			}
			if (mMen != null) {
				// The door opens while the hero is in a tile row below 9 and a column from 13 to
				// 20. While menflag is set, each frame has a 2.5% chance to start closing, about
				// 40 frames on average.
				if ((mHeroIndexY < 9) && (mHeroIndexX >= 13) && (mHeroIndexX <= 20)) {
					mMen.menopen = true;
				} else if (mMen.menflag) {
					if (Math.random() > 0.975f) {
						mMen.menopen = false;
					}
				}
				mMen.refshmen();
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				float clipLeft = mMen.closeX[0];
				float clipTop = mMen.closeY[0];
				float clipRight = mMen.openX[1];
				float clipBottom = mMen.closeY[0] + 113 * tempscalerate;
				// The clip runs from the left panel's closed edge to the right panel's open
				// position, so fully open panels fall completely outside it.
				canvas.clipRect(new RectF(clipLeft, clipTop, clipRight, clipBottom));// 绘制动画

				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[0], mMen.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[1], mMatrix, null);

				if (mMen.menopen) {
					// The middle panel turns 90 / (0.25 * 30) = 12 degrees per frame. It is
					// clamped at -90 when open and at 0 when closed, so a full swing takes 8
					// frames.
					if (mMen.degree - 90f / (0.25f * mMen.speedzhenshu) > -90) {
						mMen.degree -= 90f / (0.25f * mMen.speedzhenshu);
					} else {
						mMen.degree = -90;
					}
				} else if (mMen.menflag) {// 如果门是开的才需要关门
					if (mMen.degree + 90f / (0.25f * mMen.speedzhenshu) < 0) {
						mMen.degree += 90f / (0.25f * mMen.speedzhenshu);
					} else {
						mMen.degree = 0;
					}
				}

				// 绘制门扇
				mMatrix.reset();
				// Places the rotation pivot at the panel's centre, 236 units right of and 56.5
				// units below the left panel's position.
				mMatrix.setTranslate(mMen.x[0] + 236 * tempscalerate - menBit[0].getWidth() * 0.5f * tempscalerate, mMen.y[0]
						+ 56.5f * tempscalerate - menBit[0].getHeight() * 0.5f * tempscalerate);
				mMatrix.preRotate(mMen.degree, menBit[0].getWidth() * 0.5f, menBit[0].getHeight() * 0.5f);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[1], mMen.y[1]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[2], mMatrix, null);
				canvas.restore();
			}
			break;
		}
		case 53: {
			if (mMen == null) {
				float[] openx = { 20 * curTILE_WIDTH - 125 * tempscalerate, 20 * curTILE_WIDTH + 250 * tempscalerate };
				float[] closex = { 20 * curTILE_WIDTH, 20 * curTILE_WIDTH + 125 * tempscalerate };
				float[] tempY = { 0 * curTILE_HEIGHT, 0 * curTILE_HEIGHT };
				float[] x = { 20 * curTILE_WIDTH - 125 * tempscalerate, 20 * curTILE_WIDTH + 250 * tempscalerate };
				mMen = new ANIMMEN(openx, tempY, closex, tempY, x, tempY, 30);
			}
			if (mMen != null) {
				if ((mHeroIndexY < 6) && (mHeroIndexX >= 20) && (mHeroIndexX <= 24)) {
					mMen.menopen = true;
				} else if (mMen.menflag) {
					if (Math.random() > 0.975f) {
						mMen.menopen = false;
					}
				}
				// When zoudaoheroflag is false, the doors are forced shut and their x is set
				// straight to the closed positions, with no slide.
				if (!zoudaoheroflag) {
					mMen.menopen = false;
					mMen.x[0] = mMen.closeX[0];
					mMen.x[1] = mMen.closeX[1];
				}
				mMen.refshmen();
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				float clipLeft = mMen.closeX[0];
				float clipTop = mMen.closeY[0];
				float clipRight = mMen.openX[1];
				float clipBottom = mMen.closeY[0] + menBit[0].getHeight() * tempscalerate;
				canvas.clipRect(new RectF(clipLeft, clipTop, clipRight, clipBottom));// 绘制动画

				// 绘制左门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[0], mMen.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				// 右门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[1], mMen.y[1]);
				// The right panel reuses menBit[0], mirrored horizontally by a scale of -1 about
				// half its width.
				mMatrix.preScale(-1 * tempscalerate, tempscalerate, menBit[0].getWidth() * 0.5f, 0);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				canvas.restore();
			}
			if (mMenshu1 == null) {
				float[] openx = { 38 * curTILE_WIDTH + 39 * tempscalerate, 38 * curTILE_WIDTH };
				float[] openy = { 1 * curTILE_HEIGHT + 24 * tempscalerate, 1 * curTILE_HEIGHT };
				float[] closex = { 38 * curTILE_WIDTH + 39 * tempscalerate, 38 * curTILE_WIDTH };
				float[] closey = { 1 * curTILE_HEIGHT + 80 * tempscalerate, 1 * curTILE_HEIGHT };
				float[] x = { 38 * curTILE_WIDTH + 39 * tempscalerate, 38 * curTILE_WIDTH };
				float[] y = { 1 * curTILE_HEIGHT + 24 * tempscalerate, 1 * curTILE_HEIGHT };
				// mMenshu1 is type 1. Its first panel's open and closed positions differ only in y
				// (24 against 80 units below tile row 1), so that panel moves vertically.
				mMenshu1 = new ANIMMEN(openx, openy, closex, closey, x, y, 30);
				mMenshu1.type = 1;
			}
			if (mMenshu1 != null) {
				if ((mHeroIndexY < 8) && (mHeroIndexX >= 36) && (mHeroIndexX <= 40)) {
					mMenshu1.menopen = true;
				} else if (mMenshu1.menflag) {
					if (Math.random() > 0.975f) {
						mMenshu1.menopen = false;
					}
				}
				if (!zoudaoheroflag) {
					mMenshu1.menopen = false;
					mMenshu1.x[0] = mMenshu1.closeX[0];
					mMenshu1.x[1] = mMenshu1.closeX[1];
				}
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				mMenshu1.refshmen();
				// 绘制右门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMenshu1.x[1], mMenshu1.y[1]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(youkuloumenBit[1], mMatrix, null);
				// 绘制左门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMenshu1.x[0], mMenshu1.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(youkuloumenBit[0], mMatrix, null);
				canvas.restore();
			}
			break;
		}
		case 5: {
			if (mMen == null) {
				float[] openx = { 15 * curTILE_WIDTH - 6 * tempscalerate - 219 * tempscalerate,
						15 * curTILE_WIDTH - 6 * tempscalerate + 323 * tempscalerate };
				float[] closex = { 15 * curTILE_WIDTH - 6 * tempscalerate, 15 * curTILE_WIDTH - 6 * tempscalerate + 219
						* tempscalerate };
				float[] tempY = { 1 * curTILE_HEIGHT - 11 * tempscalerate, 1 * curTILE_HEIGHT - 11 * tempscalerate };
				float[] x = { 15 * curTILE_WIDTH - 6 * tempscalerate - 219 * tempscalerate,
						15 * curTILE_WIDTH - 6 * tempscalerate + 323 * tempscalerate };
				// The map 5 door moves with a speed value of 25 instead of 30. Its clip is a
				// rounded rectangle 173 units tall with corner radius 6.
				mMen = new ANIMMEN(openx, tempY, closex, tempY, x, tempY, 25);
			}
			if (mMen != null) {
				if ((mHeroIndexY < 8) && (mHeroIndexX >= 15) && (mHeroIndexX <= 20)) {
					mMen.menopen = true;
				} else if (mMen.menflag) {
					if (Math.random() > 0.975f) {
						mMen.menopen = false;
					}
				}
				if (!zoudaoheroflag) {
					mMen.menopen = false;
					mMen.x[0] = mMen.closeX[0];
					mMen.x[1] = mMen.closeX[1];
				}
				mMen.refshmen();
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				Path path = new Path();
				float clipLeft = mMen.closeX[0];
				float clipTop = mMen.closeY[0];
				float clipRight = mMen.openX[1];
				float clipBottom = mMen.closeY[0] + 173 * tempscalerate;
				path.addRoundRect(new RectF(clipLeft, clipTop, clipRight, clipBottom), 6 * tempscalerate,
						6 * tempscalerate, Path.Direction.CW);
				canvas.clipPath(path);// 绘制动画
				// 绘制左门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[0], mMen.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				// 右门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[1], mMen.y[1]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[1], mMatrix, null);
				canvas.restore();
			}
			break;
		}
		case 56: {
			if (mMen == null) {
				float[] openx = { 12 * curTILE_WIDTH - 176 * tempscalerate, 12 * curTILE_WIDTH + 350 * tempscalerate };
				float[] closex = { 12 * curTILE_WIDTH, 12 * curTILE_WIDTH + 176 * tempscalerate };
				float[] tempY = { 0 * curTILE_HEIGHT, 0 * curTILE_HEIGHT };
				float[] x = { 12 * curTILE_WIDTH - 176 * tempscalerate, 12 * curTILE_WIDTH + 350 * tempscalerate };
				mMen = new ANIMMEN(openx, tempY, closex, tempY, x, tempY, 30);
			}
			if (mMen != null) {
				if ((mHeroIndexY < 7) && (mHeroIndexX >= 12) && (mHeroIndexX <= 18)) {
					mMen.menopen = true;
				} else if (mMen.menflag) {
					if (Math.random() > 0.975f) {
						mMen.menopen = false;
					}
				}
				if (!zoudaoheroflag) {
					mMen.menopen = false;
					mMen.x[0] = mMen.closeX[0];
					mMen.x[1] = mMen.closeX[1];
				}
				mMen.refshmen();
				canvas.save();
				canvas.translate(mMapPosX, mMapPosY);
				float clipLeft = mMen.closeX[0];
				float clipTop = mMen.closeY[0];
				float clipRight = mMen.openX[1];
				float clipBottom = mMen.closeY[0] + menBit[0].getHeight() * tempscalerate;
				canvas.clipRect(new RectF(clipLeft, clipTop, clipRight, clipBottom));// 绘制动画
				// 绘制左门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[0], mMen.y[0]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[0], mMatrix, null);
				// 右门扇
				mMatrix.reset();
				mMatrix.setTranslate(mMen.x[1], mMen.y[1]);
				mMatrix.preScale(tempscalerate, tempscalerate);
				canvas.drawBitmap(menBit[1], mMatrix, null);
				canvas.restore();
			}
			break;
		}
		}
		paint.reset();
		// This first pass draws only shadows, for every NPC, before any sprite, so no shadow
		// covers another NPC. The chests are drawn between the shadows and the sprites.
		for (int tempi = 0; (mNpcs.npcsteptype != null) && (tempi < mNpcs.npcsteptype.length); tempi++) {
			if (mNpcs.npc_type[tempi] != -1) {
				float x = 0;
				float y = 0;
				Bitmap npcframe = null;
				switch (mNpcs.npcsteptype[tempi]) {
				case -1: {
					if (mNPCFrameBitmaps != null && mNPCFrameBitmaps.size() > 0) {
						// The frame index is floor(L * (syscount mod 2L) / 2L), so each of the L
						// frames is held for two ticks. Example: L = 4 and syscount 13 give 13 mod
						// 8 = 5, then 4 * 5 / 8 = 2.5, so frame 2.
						npcframe = mNPCFrameBitmaps.get(mNpcs.npc_frame[tempi][(int) (mNpcs.npc_frame[tempi].length * ((float) (syscount % (mNpcs.npc_frame[tempi].length * 2)) / (mNpcs.npc_frame[tempi].length * 2)))]);
						if (npcframe != null) {
							x = (float) (curmMapPosX + mNpcs.npcIndexX[tempi][0] * curTILE_WIDTH);
							y = (float) (curmMapPosY + mNpcs.npcIndexY[tempi][0] * curTILE_HEIGHT);
						}
					}
					break;
				}
				default: {// 绘制NPC
					npcframe = npcstepBit[mNpcs.npcsteptype[tempi]][0][0];
					// Walking NPC positions are in scaled pixels, so they are divided by
					// scalerate. Tile-based NPCs use tile indices instead.
					x = (float) (mNpcs.npcstepposxy[tempi][0]) / scalerate + curmMapPosX;
					y = (float) (mNpcs.npcstepposxy[tempi][1]) / scalerate + curmMapPosY;
				}
				}
				// 绘制阴影
				if (npcframe != null) {
					canvas.save();
					// Centres the oval horizontally under the frame and 7.5 units above its
					// bottom.
					canvas.translate(x + npcframe.getWidth() * 0.5f, y + npcframe.getHeight() - 7.5f * tempscalerate);
					paint.reset();
					paint.setColor(Color.BLACK);
					paint.setAntiAlias(true);
					paint.setAlpha(128);
					// The oval is 0.76 of the frame width across and 0.4 of it high. Both sizes
					// come from the width, so a tall sprite does not get a deeper shadow.
					float ovalLeft = -0.38f * npcframe.getWidth();
					float ovalTop = -0.2f * npcframe.getWidth();
					float ovalRight = 0.38f * npcframe.getWidth();
					float ovalBottom = 0.2f * npcframe.getWidth();
					canvas.drawOval(new RectF(ovalLeft, ovalTop, ovalRight, ovalBottom), paint);
					canvas.restore();
				}
			}
		}
		paint.reset();

		// 宝箱绘制
		if (baoxiangindex != null && baoxiangindex.size() > 0) {
			for (int tempi = 0; tempi < baoxiangindex.size(); tempi++) {
				// count is the chest's remaining life in frames. It drops by one each frame, and
				// the chest is removed once it is 0.
				int count = (baoxiangcount.get(tempi).intValue());// 获取计数
				if (count > 0) {
					count--;
					float x = (float) (baoxiangindex.get(tempi).x * curTILE_WIDTH + curmMapPosX);
					float y = (float) (baoxiangindex.get(tempi).y * curTILE_HEIGHT + curmMapPosY);
					if (baoxiangzhuangtai.get(tempi).intValue() == 0) {
						// 根据计数展示浮空宝箱
						if (count < 50) {
							// The chest blinks out over its last 50 frames. At count 50 the alpha
							// is 255. At count 40, cos(π) gives 0. It ends at 0 when count reaches
							// 0, after 2.5 blinks.
							paint.setAlpha((int)(127.5 * (1 + Math.cos(5 * Math.PI * (50 - count) / 50))));
						}
						mMatrix.reset();
						mMatrix.setTranslate(x, y);
						mMatrix.preScale(tempscalerate, tempscalerate);
						canvas.drawBitmap(baoxiangBit[0], mMatrix, paint);
						// 根据人物碰撞展示开宝箱动画
						if (mIskeyEvent) {
							// The chest opens when any pairing of the hero's X1/X2 with Y1/Y2
							// matches the chest tile, and only while mIskeyEvent is set.
							if ((X1 == baoxiangindex.get(tempi).x && Y1 == baoxiangindex.get(tempi).y)
									|| (X2 == baoxiangindex.get(tempi).x && Y1 == baoxiangindex.get(tempi).y)
									|| (X1 == baoxiangindex.get(tempi).x && Y2 == baoxiangindex.get(tempi).y)
									|| (X2 == baoxiangindex.get(tempi).x && Y2 == baoxiangindex.get(tempi).y)) {
								// 开始人物与宝箱碰撞--开启动画
								baoxiangzhuangtai.set(tempi, 1);
								// Switches to the opened state and restarts the life at 50 frames
								// for the fade.
								count = 50;
								String astrdisplay;
								String[] temp_end_item = new String[3];
								int num = 0;
								int k = 0;
								for (; k < baoxiangItem.length; k++) {
									// Item k is taken when the random value exceeds 0.1 + 0.9 * (k
									// + 5) / (len + 5), so later items are rarer. With 10 items, k
									// = 0 is taken 60% of the time and k = 9 about 6%.
									if (Math.random() > 0.10f + 0.9f * (k + 5) / (baoxiangItem.length + 5)) {
										temp_end_item[num] = baoxiangItem[k];
										num++;
									}
									// Stops after three items, which is the size of temp_end_item,
									// or with a 40% chance after each item checked. Items late in
									// the list are therefore seldom reached.
									if (num > 2 || Math.random() > 0.6f) {
										break;
									}
								}
								if (num > 0) {
									String[] end_item = new String[num];
									int[] end_itemnum = new int[num];
									for (k = 0; k < end_item.length; k++) {
										end_item[k] = temp_end_item[k];
										// Each item is given as 1 with an 80% chance, or 2 with a
										// 20% chance.
										if (Math.random() > 0.2)
											end_itemnum[k] = 1;
										else
											end_itemnum[k] = 2;
									}
									String itemstr = mContext.getString(R.string.npcaddteamstring3) + ":";
									for (k = 0; k < end_item.length; k++) {
										itemstr = itemstr
												+ "\n"
												+ ((MainActivity) MainActivity.mMainContext).getNameById("p"
														+ end_item[k]) + " " + "x" + end_itemnum[k];
									}
									// toaststr is assigned before message 6146 is sent, so the
									// text is in place when the message goes out.
									astrdisplay = itemstr;
									((MainActivity) MainActivity.mMainContext).addToBeiBao(end_item, end_itemnum);
									((SurfaceViewAcitvity) mContext).toaststr = astrdisplay;
									((SurfaceViewAcitvity) mContext).resultHandler
											.sendEmptyMessage(6146);
									Message amsg = ((SurfaceViewAcitvity) mContext).resultHandler.obtainMessage(34967);
									amsg.arg1 = 20;
									((SurfaceViewAcitvity) mContext).resultHandler.sendMessage(amsg);
								} else {
									// With no items the chest still opens; the openbaoxiang text
									// is shown and nothing is added to the bag.
									String itemstr = mContext.getString(R.string.openbaoxiang);
									astrdisplay = itemstr;
									((SurfaceViewAcitvity) mContext).toaststr = astrdisplay;
									((SurfaceViewAcitvity) mContext).resultHandler
											.sendEmptyMessage(6146);
								}
							}
						}
					}
					else {// 打开宝箱的动画
						if (count > 50)
							count = 50;
						// The opened chest fades from alpha 255 at count 50 to 25 at count 0.
						paint.setAlpha((int) (25 + 230.0f * count / 50.0f));
						mMatrix.reset();
						mMatrix.setTranslate(x, y);
						mMatrix.preScale(tempscalerate, tempscalerate);
						canvas.drawBitmap(baoxiangBit[1], mMatrix, paint);
					}
					paint.reset();
					baoxiangcount.set(tempi, count);
				} else {
					// The three lists are removed from by int index, not by value, so they stay
					// aligned. tempi-- makes the loop revisit this index, which now holds the next
					// chest.
					baoxiangindex.remove(tempi);
					baoxiangcount.remove(tempi);
					baoxiangzhuangtai.remove(tempi);
					tempi--;
				}
			}
		}
		if (mMap.mapId == 0) {
			if (eventcaozuo == 2) {
				canvas.save();
				canvas.translate(17 * curTILE_WIDTH + curmMapPosX, 17 * curTILE_HEIGHT + curmMapPosY);
				canvas.restore();
			}
		}
		for (int tempi = 0; tempi < mNpcs.npc_frame.length; tempi++) {// NPC头上的内容
			if (mNpcs.npc_type[tempi] == -1) {
				continue;
			}
			int npctask = -1;// 0可接，1进行中，2可提交
			boolean flag = false;
			// Every task whose taskFQName equals this NPC's name is scanned. A task with complete
			// == 1 ends the scan with 2. A task with complete == 0 sets 1 and blocks any later 0.
			// Any other task gives 0, but only when curlevelint reaches taskreqlevel. So 2 beats
			// 1, 1 beats 0, and -1 draws no icon.
			for (int taski = 0; taski < MainActivity.allTasks.size(); taski++) {
				MTask task = MainActivity.allTasks.get(taski);
				if (task.taskFQName.compareTo(mNpcs.npc_names[tempi]) != 0) {
					continue;
				}
				if (task.complete == 1) {
					npctask = 2;
					break;
				} else if (task.complete == 0) {
					npctask = 1;
					flag = true;
				} else if (MainActivity.curlevelint >= task.taskreqlevel && !flag) {
					npctask = 0;
				}
			}

			{
				if ((mNpcs.npcsteptype != null) && (mNpcs.npcsteptype[tempi] != -1)) {
					int type = mNpcs.npcsteptype[tempi];
					int fangxiang = mNpcs.npcstepfangxiang[tempi];
					float speed = tempnpcspeed[tempi];
					float x = (float) (mNpcs.npcstepposxy[tempi][0]) / scalerate + curmMapPosX;
					float y = (float) (mNpcs.npcstepposxy[tempi][1]) / scalerate + curmMapPosY;
					// Only walking type 8 gets a halo. npc_type 9, 30, 40 and 50 select
					// guanghuanBit 3, 0, 1 and 2; other types get none. The halo is flattened to
					// 0.467 of its height, turns 1 degree per tick, and each NPC is offset by 20
					// degrees.
					if (type == 8) {// 绘制光环
						canvas.save();
						canvas.translate(x + 32.5f * tempscalerate, y + 61 * tempscalerate);
						canvas.scale(1, 0.46666667f);
						mMatrix.reset();
						mMatrix.setTranslate(-0.5f * guanghuanBit[0].getWidth(), -0.5f * guanghuanBit[0].getHeight());
						mMatrix.preRotate((float) ((syscount + tempi * 20) % 360), 0.5f * guanghuanBit[0].getWidth(),
								0.5f * guanghuanBit[0].getHeight());
						switch (mNpcs.npc_type[tempi]) {
						case 9:
							canvas.drawBitmap(guanghuanBit[3], mMatrix, null);
							break;
						case 30:
							canvas.drawBitmap(guanghuanBit[0], mMatrix, null);
							break;
						case 40:
							canvas.drawBitmap(guanghuanBit[1], mMatrix, null);
							break;
						case 50:
							canvas.drawBitmap(guanghuanBit[2], mMatrix, null);
							break;
						}
						canvas.restore();
					}
					// 绘制NPC
					mMatrix.reset();
					mMatrix.setTranslate(x, y);
					mMatrix.preScale(tempscalerate, tempscalerate);
					if (speed > 0) {
						// Walking frames cycle 0, 1, 2, 1, each held for 3 ticks. An NPC whose
						// speed is 0 or less stands on frame 1.
						int id = (int) ((syscount / 3) % 4);
						if (id == 3)
							id = 1;
						canvas.drawBitmap(npcstepBit[type][fangxiang][id], mMatrix, null);
					} else {
						canvas.drawBitmap(npcstepBit[type][fangxiang][1], mMatrix, null);
					}
					switch (npctask) {
					case 0:
						// The available-task icon alternates frames 0 and 1 every 6 ticks. Icon 3
						// marks a task in progress and icon 2 one ready to hand in.
						canvas.drawBitmap(renwutubiaoBit[((int) syscount / 6) % 2], x + 5 * tempscalerate, y - 35
								* tempscalerate, null);
						break;
					case 1:
						canvas.drawBitmap(renwutubiaoBit[3], x + 5 * tempscalerate, y - 35 * tempscalerate, null);
						break;
					case 2:
						canvas.drawBitmap(renwutubiaoBit[2], x + 5 * tempscalerate, y - 35 * tempscalerate, null);
						break;
					}
				} else {
					if (mNPCFrameBitmaps != null && mNPCFrameBitmaps.size() > 0) {
						Bitmap npcframe = mNPCFrameBitmaps
								.get(mNpcs.npc_frame[tempi][(int) (mNpcs.npc_frame[tempi].length * ((float) (syscount % (mNpcs.npc_frame[tempi].length * 2)) / (mNpcs.npc_frame[tempi].length * 2)))]);
						if (npcframe != null) {
							canvas.drawBitmap(npcframe, (float) (mNpcs.npcIndexX[tempi][0] * curTILE_WIDTH + curmMapPosX),
									(float) (mNpcs.npcIndexY[tempi][0] * curTILE_HEIGHT + curmMapPosY), null);
						}
						float tubiaox = (float) (mNpcs.npcIndexX[tempi][0] * curTILE_WIDTH + curmMapPosX + 5 * tempscalerate);
						float tubiaoy = (float) (mNpcs.npcIndexY[tempi][0] * curTILE_HEIGHT + curmMapPosY - 35 * tempscalerate);
						// On map 1, the icon above head "AI" is lowered 35 units, back to the
						// NPC's own top, and the icon above "PS" is raised 10.
						if (mMap.mapId == 1 && mNpcs.npc_head[tempi].compareTo("AI") == 0) {
							tubiaoy += 35 * tempscalerate;
						} else if (mMap.mapId == 1 && mNpcs.npc_head[tempi].compareTo("PS") == 0) {
							tubiaoy -= 10 * tempscalerate;
						}
						switch (npctask) {
						case 0:
							canvas.drawBitmap(renwutubiaoBit[((int) syscount / 6) % 2], tubiaox, tubiaoy, null);
							break;
						case 1:
							canvas.drawBitmap(renwutubiaoBit[3], tubiaox, tubiaoy, null);
							break;
						case 2:
							canvas.drawBitmap(renwutubiaoBit[2], tubiaox, tubiaoy, null);
							break;
						}
					}
				}
			}
		}
		paint.reset();
	}
}
