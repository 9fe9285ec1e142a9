/*
 * Animates a burst of white balls sweeping along an arc around (x, y). refreshtanglangeffect is
 * the per-frame call: after time passes 1.2 it adds fifteen particles, moves each one along the
 * arc by elapsed steps, shrinks and fades it, draws it, and drops it once it is older than
 * livetime steps. reset clears the particles and restarts time at 0.
 */
package com.lorneren.particle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorneren.m3book.AppView;

import java.util.ArrayList;

public class ParticletanglangSet {
	double time = 0;
	double span = 0.15;
	float scalepinmu = 1f;
	ArrayList<Particletanglang> weiqiSet = new ArrayList<Particletanglang>();

	public ParticletanglangSet() {
		this.scalepinmu = AppView.pinmushipei;
	}

	public void addweiqi(int startdegree, int drawdegree, int count,
			double startTime, int x, int y, int fz) {
		for (int i = 0; i < count; i++) {
			// 尺寸参数
			int tempR = (int) (20 * scalepinmu + (int) (20 * scalepinmu * Math
					.random()));
			double tempv_v = 0;
			double tempv_h = 0;
			int tempX = x;
			int tempY = y;
			Particletanglang particle = new Particletanglang(tempR, tempv_v,
					tempv_h, tempX, tempY, startTime);
			// livetime is 3 to 12 steps, so some particles last only a few frames; FZ is fz plus 0
			// to 9.
			particle.livetime = (int) (3 + 10 * Math.random());
			particle.FZ = (int) (fz + 10 * Math.random());
			particle.start_degree = startdegree;
			particle.draw_degree = drawdegree;

			// 添加到集合中
			weiqiSet.add(particle);
		}

	}

	public void reset() {
		time = 0;
		weiqiSet.clear();
	}

	public void refreshtanglangeffect(Canvas canvas, int startdegree,
			int drawdegree, int x, int y, int fz) {
		if (time > 1.2) {
			addweiqi(startdegree, drawdegree, 15, time, x, y, fz);

		}

		ArrayList<Particletanglang> tempSet = weiqiSet;
		int count = tempSet.size();

		Paint paint = new Paint();

		for (int i = 0; i < count; i++) {
			Particletanglang particle = tempSet.get(i);
			// 第几帧根据时序来确定
			double d = time - particle.startTime;
			float t = (float) (d / 0.15);
			// 更新像素位置
			int lt = particle.livetime;
			// Same arc as the tangkoushui set: the angle grows from start_degree by
			// draw_degree*(t/lt)^2, and the point lies FZ pixels back from the start point along
			// that angle.
			int tempx = (int) (particle.startX - particle.FZ
					* Math.cos(Math.toRadians(particle.start_degree)
							+ Math.toRadians(particle.draw_degree) / (lt * lt)
							* (t * t)));
			int tempy = (int) (particle.startY - particle.FZ
					* Math.sin(Math.toRadians(particle.start_degree)
							+ Math.toRadians(particle.draw_degree) / (lt * lt)
							* (t * t)));

			// 移除该粒子
			if (d >= (0.15 * lt)) {
				tempSet.remove(particle);
				// 刷新流星集合和总数
				count = tempSet.size();
				i--;
			} else {
				// 位置更新
				particle.x = tempx;
				particle.y = tempy;
				// 不断刷新particle尺寸参数
				particle.refresh();
				Particletanglang p = particle;
				// 画相应的粒子
				paint.setAlpha(p.alpha);
				int tempX, tempY, tempRadius;
				// 位置参数
				tempX = p.x;
				tempY = p.y;
				tempRadius = p.r;
				// The colour is white with the particle's alpha in the top byte, which replaces
				// the alpha set just above; for example, alpha 128 gives 0x80FFFFFF.
				paint.setColor(p.alpha << 24 | 0xffffff);
				RectF oval = new RectF(tempX - tempRadius, tempY - tempRadius,
						tempX + tempRadius, tempY + tempRadius);
				canvas.drawOval(oval, paint);
			}
		}
		// 更新时序
		time = time + span;
	}
}
