package com.lorneren.particle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Firework burst: count particles start at (x, y) in random directions, fall a little, fade,
 * and die when they leave bounds or their life ends. draw paints them; updateSelfRect moves them
 * one frame. The paint is the caller's and is shared.
 */
public class Explosion {
	public static final int MAX_LIFE = 30;
	public ArrayList<Particle> pSet = new ArrayList<Particle>();
	public Rect bounds;
	Paint paint;
	int frame = 0;
	/**
	 * Pull down per frame, a thirtieth of the top speed.
	 */
	float gravity;

	public Explosion(int particleCount, int x, int y, int[] colors,
			Rect bounds, Paint paint) {
		this.bounds = bounds;
		this.paint = paint;
		// The fastest particle reaches the edge of bounds in about two thirds of the life.
		float maxspeed = Math.max(bounds.width(), bounds.height()) / 2.0f
				/ (MAX_LIFE * 2 / 3);
		if (maxspeed < 1) {
			maxspeed = 1;
		}
		gravity = maxspeed / 30.0f;
		float tempR = Math.max(1.5f, Math.min(bounds.width(), bounds.height()) / 60.0f);
		for (int i = 0; i < particleCount; i++) {
			double angle = 2 * Math.PI * Math.random();
			double speed = maxspeed * (0.2 + 0.8 * Math.random());
			Particle p = new Particle(0, speed * Math.sin(angle), speed
					* Math.cos(angle), x, y, 0);
			p.r = (float) (tempR * (0.6 + 0.8 * Math.random()));
			p.livetime = (int) (MAX_LIFE * (0.6 + 0.4 * Math.random()));
			if (colors != null && colors.length > 0) {
				p.color = colors[(int) (colors.length * Math.random())];
			}
			pSet.add(p);
		}
	}

	public boolean isDead() {
		return pSet.size() == 0;
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < pSet.size(); i++) {
			Particle p = pSet.get(i);
			paint.setColor((((int) p.alpha) << 24) | (p.color & 0xFFFFFF));
			canvas.drawCircle(p.x, p.y, p.r, paint);
		}
	}

	/**
	 * One frame: moves, slows and fades every particle, dropping those out of bounds or too old.
	 */
	public void updateSelfRect() {
		frame++;
		for (int i = 0; i < pSet.size(); i++) {
			Particle p = pSet.get(i);
			p.x += p.horizontal_v;
			p.y += p.vertical_v;
			p.horizontal_v *= 0.95;
			p.vertical_v = p.vertical_v * 0.95 + gravity;
			p.alpha = 255.0f * (p.livetime - frame) / p.livetime;
			if (frame >= p.livetime || p.alpha < 1
					|| !bounds.contains((int) p.x, (int) p.y)) {
				pSet.remove(i);
				i--;
			}
		}
	}
}
