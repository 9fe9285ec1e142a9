/*
 * Animates tangkoushui balls that sweep along an arc around a start point. refreshtanglangeffect
 * runs once per frame: once time passes 1.2 it adds seven particles, then moves, recolours, fades
 * and draws each live one, and removes those older than livetime steps. addkoushui puts particles
 * into the same list with a different mapping of fields, and refreshkoushui only advances time;
 * reset clears both the list and time.
 */
package com.lorneren.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.lorneren.m3book.AppView;

import java.util.ArrayList;

public class ParticletangkoushuiSet {
	public double time = 0;
	public double span = 0.15;
	float scalepinmu = 1f;
	public Matrix amatrix = new Matrix();
	Paint paint = new Paint();
	public ArrayList<Particletangkoushui> weiqiSet = new ArrayList<Particletangkoushui>();

	public ParticletangkoushuiSet() {
		this.scalepinmu = AppView.pinmushipei;
	}

	public void addweiqi(int startdegree, int drawdegree, int count,
			double startTime, int x, int y, int fz, double id) {
		for (int i = 0; i < count; i++) {
			// 尺寸参数
			int tempR = (int) (10 * scalepinmu + (int) (5 * scalepinmu * Math
					.random()));
			double tempv_v = 0;
			double tempv_h = 0;
			int tempX = x;
			int tempY = y;
			Particletangkoushui particle = new Particletangkoushui(tempR,
					tempv_v, tempv_h, tempX, tempY, startTime);
			// livetime is 10 to 12 steps and FZ is fz plus 0 to 9.
			particle.livetime = (int) (10 + 3 * Math.random());
			particle.FZ = (int) (fz + 10 * Math.random());
			particle.start_degree = startdegree;
			particle.draw_degree = drawdegree;
			particle.itemid = id;

			// 添加到集合中
			weiqiSet.add(particle);
		}

	}

	public void reset() {
		time = 0;
		weiqiSet.clear();
	}

	public void refreshtanglangeffect(Canvas canvas, int startdegree,
			int drawdegree, int x, int y, int fz, double id) {
		// Nothing is emitted until time exceeds 1.2, so the first several frames after a reset add
		// no particles.
		if (time > 1.2) {
			addweiqi(startdegree, drawdegree, 7, time, x, y, fz, id);

		}

		ArrayList<Particletangkoushui> tempSet = weiqiSet;
		int count = tempSet.size();

		paint.reset();
		for (int i = 0; i < count; i++) {
			Particletangkoushui particle = tempSet.get(i);
			// 第几帧根据时序来确定
			double d = time - particle.startTime;
			// t counts 0.15 steps since birth. The angle is start_degree plus
			// draw_degree*(t/lt)^2, so it reaches start plus draw at end of life. Example: start
			// 45, draw 90, lt 10, t 5 gives 67.5 degrees; with FZ 300 and start (500,500), x = 500
			// - 114.8 = 385 and y = 500 - 277.2 = 222.
			float t = (float) (d / 0.15);
			// 更新像素位置
			int lt = particle.livetime;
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
				particle.refresh((int) (5 * d / (0.15 * lt)));
				Particletangkoushui p = particle;
				// 画相应的粒子
				paint.setColor(p.color);
				paint.setAlpha(p.alpha);
				int tempX, tempY, tempRadius;
				// 位置参数
				tempX = p.x;
				tempY = p.y;
				tempRadius = p.r;
				RectF oval = new RectF(tempX - tempRadius, tempY - tempRadius,
						tempX + tempRadius, tempY + tempRadius);
				canvas.drawOval(oval, paint);
			}
		}
		// 更新时序
		time = time + span;
	}

	public void addkoushui(int livetime, Canvas canvas, Bitmap kousshui[],
			Point startP, Point endP, int degree, float a_scale, int FZ,
			int level, double itemid) {
		// The particle starts at the current time. The FZ argument is stored in start_degree and
		// level is stored in FZ.
		Particletangkoushui particle = new Particletangkoushui(time);
		particle.livetime = livetime;
		particle.startX = startP.x;
		particle.startY = startP.y;
		particle.endX = endP.x;
		particle.endY = endP.y;
		particle.scalerate = a_scale;
		particle.draw_degree = degree;
		particle.start_degree = FZ;
		particle.FZ = level;
		particle.itemid = itemid;
		weiqiSet.add(particle);
	}

	/**
	 * Only moves time forward; no particles are added, moved or drawn here.
	 */
	public void refreshkoushui() {
		time = time + span;
	}
}
