package com.lorneren.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorneren.m3book.MainActivity;

import java.util.ArrayList;

/**
 * Twinkling star field drawn around the canvas origin. Each refreshMeteor call may add one star
 * in the direction adegree, then draws every star with an alpha that rises and falls over its
 * life, and advances time by span.
 */
public class ParticleStarrySet {
	public static final int MAX_STAR_NUM = 40;
	public static int[] colorlist = { 0xffffffff, 0xfffff4c0, 0xffc8e8ff, 0xffffd8f0 };
	double time = 0;
	double span = 0.15;
	Paint apaint = new Paint();
	public ArrayList<Particle> bpSet = new ArrayList<Particle>();

	public ParticleStarrySet() {
		apaint.setAntiAlias(true);
	}

	public void addbps(double startTime, float adegree) {
		float scalepinmu = MainActivity.width / 480.0f;
		double rad = Math.toRadians(adegree);
		// Stars lie on an ellipse half the screen wide and a quarter high, at a random distance.
		float dist = (float) Math.random();
		int tempX = (int) (Math.cos(rad) * dist * MainActivity.width / 2);
		int tempY = (int) (Math.sin(rad) * dist * MainActivity.hight / 4);
		int tempR = (int) (1 + 2 * scalepinmu * Math.random());
		Particle particle = new Particle(tempR, 0, 0, tempX, tempY, startTime);
		// Life in frames: 40 to 99.
		particle.livetime = (int) (40 + 60 * Math.random());
		particle.color = colorlist[(int) (colorlist.length * Math.random())];
		particle.startdegree = (float) (45 * Math.random());
		bpSet.add(particle);
	}

	public void refreshMeteor(Canvas canvas, float adegree) {
		if (bpSet.size() < MAX_STAR_NUM && Math.random() < 0.5 * MainActivity.gameeffect) {
			addbps(time, adegree);
		}
		ArrayList<Particle> tempSet = bpSet;
		int count = tempSet.size();
		for (int i = 0; i < count; i++) {
			Particle p = tempSet.get(i);
			int curcount = (int) ((time - p.startTime) / span);
			if (curcount >= p.livetime) {
				tempSet.remove(p);
				count = tempSet.size();
				i--;
				continue;
			}
			// Alpha goes up to 255 at half life and back down to 0.
			float half = p.livetime / 2.0f;
			p.alpha = 255.0f * (1 - Math.abs(curcount - half) / half);
			apaint.setColor(p.color);
			apaint.setAlpha((int) p.alpha);
			canvas.drawCircle(p.x, p.y, p.r, apaint);
			// A cross of light, as long as four radii, turned by startdegree.
			apaint.setStrokeWidth(Math.max(1, p.r / 2));
			canvas.save();
			canvas.rotate(p.startdegree, p.x, p.y);
			canvas.drawLine(p.x - 4 * p.r, p.y, p.x + 4 * p.r, p.y, apaint);
			canvas.drawLine(p.x, p.y - 4 * p.r, p.x, p.y + 4 * p.r, apaint);
			canvas.restore();
		}
		time = time + span;
	}
}
