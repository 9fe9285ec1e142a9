package com.lorneren.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorneren.m3book.MainActivity;

import java.util.ArrayList;

/**
 * Black-hole swirl around the canvas origin: particles enter on a ring in the direction adegree
 * and spiral inwards, turning faster and darker, until they reach the centre.
 */
public class ParticleHeiDongSet {
	public static final int MAX_HD_NUM = 120;
	double time = 0;
	double span = 0.15;
	Paint apaint = new Paint();
	public ArrayList<Particle> hdSet = new ArrayList<Particle>();

	public ParticleHeiDongSet() {
		apaint.setAntiAlias(true);
	}

	public void addhds(int count, double startTime, float adegree) {
		float ringR = MainActivity.width / 3.0f;
		float scalepinmu = MainActivity.width / 480.0f;
		for (int i = 0; i < count; i++) {
			int tempR = (int) (2 * scalepinmu + 3 * scalepinmu * Math.random());
			Particle particle = new Particle(tempR, 0, 0, 0, 0, startTime);
			// startdegree is the particle's angle round the centre; horizontal_v its distance.
			particle.startdegree = (float) (adegree + 30 * Math.random());
			particle.horizontal_v = ringR * (0.8 + 0.4 * Math.random());
			particle.rotatespeed = (float) (3 + 3 * Math.random());
			particle.colortype = (int) (2 * Math.random()) == 0 ? 3 : 1;
			hdSet.add(particle);
		}
	}

	public void refreshHeiDong(Canvas canvas, float adegree) {
		if (hdSet.size() < MAX_HD_NUM) {
			addhds((int) (1 + 3 * MainActivity.gameeffect), time, adegree);
		}
		float ringR = MainActivity.width / 3.0f;
		ArrayList<Particle> tempSet = hdSet;
		int count = tempSet.size();
		for (int i = 0; i < count; i++) {
			Particle p = tempSet.get(i);
			// The nearer the centre, the faster it turns and falls in.
			float near = (float) (1 - p.horizontal_v / (ringR * 1.2));
			p.startdegree = (p.startdegree + p.rotatespeed * (1 + 3 * near)) % 360;
			p.horizontal_v -= ringR / 80.0 * (1 + 2 * near);
			if (p.horizontal_v <= 2) {
				tempSet.remove(p);
				count = tempSet.size();
				i--;
				continue;
			}
			double rad = Math.toRadians(p.startdegree);
			p.x = (float) (Math.cos(rad) * p.horizontal_v);
			// The disc is seen from above at a slant, so it is flattened by half.
			p.y = (float) (Math.sin(rad) * p.horizontal_v / 2);
			p.refresh((int) (10 * near));
			apaint.setColor(p.color);
			apaint.setAlpha((int) (255 * (1 - near * 0.7f)));
			canvas.drawCircle(p.x, p.y, p.r * (1 - near / 2), apaint);
		}
		// 中心的黑洞
		apaint.setColor(0xff000000);
		canvas.drawCircle(0, 0, ringR / 8, apaint);
		time = time + span;
	}
}
