package com.lorneren.particle;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lorneren.m3book.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExplosionTest {

	static int painted(Bitmap b) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (Color.alpha(b.getPixel(x, y)) > 0)
					n++;
		return n;
	}

	@Test
	public void burstSpreadsFadesAndDiesOut() {
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// as the main screen and the fight make one: 50..99 particles at the hit point, in the rect around it
		Explosion ex = new Explosion(80, 100, 100, MainActivity.baozhucolors, new Rect(0, 0, 200, 200), new Paint());
		assertEquals(80, ex.pSet.size());
		ex.draw(c);
		assertTrue(Color.alpha(b.getPixel(100, 100)) > 0);
		// each frame as AppView runs them: draw, then move; the sum of the particles' alpha only falls
		int frames = 0, spread = 0;
		float total = 80 * 255;
		while (!ex.isDead()) {
			b.eraseColor(0);
			ex.draw(c);
			spread = Math.max(spread, painted(b));
			ex.updateSelfRect();
			frames++;
			float t = 0;
			for (Particle p : ex.pSet) {
				assertTrue(ex.bounds.contains((int) p.x, (int) p.y));
				t += p.alpha;
			}
			assertTrue(t < total);
			total = t;
		}
		assertTrue(frames <= Explosion.MAX_LIFE);
		assertTrue(spread > 200);
		b.eraseColor(0);
		ex.draw(c);
		assertEquals(0, painted(b));

		// a burst on the edge loses the particles that fly out at once
		Explosion edge = new Explosion(80, 0, 100, MainActivity.baozhucolors, new Rect(0, 0, 200, 200), new Paint());
		edge.updateSelfRect();
		assertTrue(edge.pSet.size() < 80);
	}
}
