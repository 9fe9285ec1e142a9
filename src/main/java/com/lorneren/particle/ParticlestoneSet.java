/*
 * Keeps a small pool of rock sprites that drift away from a spawn point, drawn each frame from the
 * activity's yunshiBitmap array. refreshbitmaps is the per-frame entry point: it adds one particle
 * while the pool holds fewer than MAX_STONE_NUM, abandons the frame if any sprite bitmap is null
 * or recycled, drops particles whose rectangle has left the screen, and draws the rest with a
 * translate-rotate-scale matrix. The shared time counter advances by span after each drawn frame
 * and becomes the start time of new particles.
 */
package com.lorneren.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorneren.m3book.MainActivity;

import java.util.ArrayList;

public class ParticlestoneSet {
	public static final int MAX_STONE_NUM = 5;
	double time = 0;
	double span = 0.15;
	Paint apaint = new Paint();
	public ArrayList<Particlestone> bpSet = new ArrayList<Particlestone>();

	/**
	 * Horizontal speed is -(width/400) times a random factor in [0.5, 1), so it is never positive;
	 * vertical speed is at most a fortieth of it in either direction. No particle is added while
	 * the activity's sprite array or its last slot is null.
	 */
	public void addbps(int count, double startTime, int sx, int sy) {
		for (int i = 0; i < count; i++) {
			double tempv_h = -MainActivity.width / 400
					* (0.5 + 0.5 * Math.random());
			double tempv_v = tempv_h / 20 * (0.5 - Math.random());
			int tempX = sx;
			int tempY = sy;
			if (((MainActivity) MainActivity.mMainContext).yunshiBitmap == null
					|| ((MainActivity) MainActivity.mMainContext).yunshiBitmap[((MainActivity) MainActivity.mMainContext).yunshiBitmap.length - 1] == null) {
				continue;
			}
			Particlestone particle = new Particlestone(tempv_v, tempv_h,
					tempX, tempY, startTime);
			// 添加到集合中
			bpSet.add(particle);
		}
	}

	public void refreshbitmaps(Canvas canvas, int sx, int sy) {
		if (bpSet.size() < MAX_STONE_NUM) {
			addbps(1, time, sx, sy);
		}

		ArrayList<Particlestone> tempSet = bpSet;
		int count = tempSet.size();
		com.lorneren.m3book.MainActivity mainactiviy = (MainActivity) MainActivity.mMainContext;
		Bitmap yunshi[] = mainactiviy.yunshiBitmap;
		// A single null or recycled sprite ends the frame before anything is drawn, so time does
		// not advance for that frame either.
		for (int k = 0; k < yunshi.length; k++) {
			if (yunshi[k] == null || yunshi[k].isRecycled()) {
				return;
			}
		}

		for (int i = 0; i < count; i++) {
			boolean isoutbound = false;
			Particlestone particle = tempSet.get(i);
			// 第几帧根据时序来确定
			double d = time - particle.startTime;

			// 以下判断离开屏幕则移除该粒子
			RectF position = particle.position;
			if (position.left > MainActivity.width
					|| position.right < 0
					|| position.top > MainActivity.hight
					|| position.bottom < 0) {

				isoutbound = true;
			}

			// Removing during the loop shifts the next particle into slot i, so count is re-read
			// and i stepped back to avoid skipping it.
			if (isoutbound) {
				tempSet.remove(particle);
				// 刷新流星集合和总数
				count = tempSet.size();
				i--;
			} else {

				Particlestone p = particle;
				p.refresh();
				// Because of the pre-concatenation, a point is scaled first, then rotated about
				// the centre of the scaled sprite, then moved to the particle's top-left corner.
				Matrix amatrix = new Matrix();
				// 平移
				amatrix.setTranslate(position.left, position.top);
				// 绕着中心位置旋转
				amatrix.preRotate((float) Math.toDegrees(p.curdegree),
						p.scalerate * p.initWidth / 2, p.scalerate
								* p.initHight / 2);
				// 缩放
				amatrix.preScale(p.scalerate, p.scalerate);

				// p.index picks the sprite; an index beyond the array just leaves the particle
				// undrawn.
				if (yunshi != null && p.index < yunshi.length
						&& yunshi[p.index] != null
						&& !yunshi[p.index].isRecycled()) {
					canvas.drawBitmap(yunshi[p.index], amatrix, null);
				}
			}
		}
		// 更新时序
		time = time + span;
	}
}
