package com.lorneren.particle;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.lorneren.m3book.MainActivity;

import java.util.ArrayList;

/**
 * Meteors that start at the right edge (x = width) at the given height and cross the view
 * to the lower left with a fading tail. At most MAX_METEOR_NUM fly at once.
 */
public class ParticleMeteorSet {
	public static final int MAX_METEOR_NUM = 3;
	double time = 0;
	double span = 0.15;
	Paint apaint = new Paint();
	public ArrayList<Particle> bpSet = new ArrayList<Particle>();

	public ParticleMeteorSet() {
		apaint.setAntiAlias(true);
		apaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void addbps(double startTime, int width, int y) {
		float scalepinmu = MainActivity.width / 480.0f;
		// Left at width/60 to width/30 per frame, and down at a third to two thirds of that.
		double tempv_h = -width / 60.0 * (1 + Math.random());
		double tempv_v = -tempv_h * (0.33 + 0.33 * Math.random());
		int tempR = (int) (1 + 2 * scalepinmu);
		Particle particle = new Particle(tempR, tempv_v, tempv_h, width, y, startTime);
		// The tail is 8 to 15 frames of travel long.
		particle.livetime = (int) (8 + 8 * Math.random());
		bpSet.add(particle);
	}

	public void refreshMeteor(Canvas canvas, int width, int y) {
		if (bpSet.size() < MAX_METEOR_NUM && Math.random() < 0.02 * MainActivity.gameeffect) {
			addbps(time, width, y);
		}
		ArrayList<Particle> tempSet = bpSet;
		int count = tempSet.size();
		for (int i = 0; i < count; i++) {
			Particle p = tempSet.get(i);
			float timecount = (float) ((time - p.startTime) / span);
			p.x = (float) (p.startX + p.horizontal_v * timecount);
			p.y = (float) (p.startY + p.vertical_v * timecount);
			float tailx = (float) (p.x - p.horizontal_v * p.livetime);
			float taily = (float) (p.y - p.vertical_v * p.livetime);
			// 整条尾巴都离开屏幕后移除
			if (tailx < 0 || taily > MainActivity.hight * 2) {
				tempSet.remove(p);
				count = tempSet.size();
				i--;
				continue;
			}
			apaint.setShader(new LinearGradient(p.x, p.y, tailx, taily,
					0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			apaint.setStrokeWidth(p.r * 2);
			canvas.drawLine(p.x, p.y, tailx, taily, apaint);
			apaint.setShader(null);
		}
		time = time + span;
	}
}
