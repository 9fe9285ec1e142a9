/*
 * Keeps a list of Particle objects and animates it one frame per call to a refresh method. Each
 * refresh method may first spawn particles through its paired add method (refreshmuxie/addmuxie,
 * refreshpenquan/addpenquan, refreshweiqis/addweiqi, refreshweiqisColorS and
 * ColorHY/addweiqiColorS, ColorHY_GK/addweiqiColorS_GK, ColorJN/addweiqiColorJN,
 * ColorJQ/addweiqiColorJQ). It then moves every particle by elapsed virtual time, removes expired
 * ones, and draws the rest onto the given Canvas. All methods share one particle list and one
 * clock, so whichever refresh method is called moves every particle, whichever add method created
 * it. The clock `time` advances by `span` at the end of each refresh, and the particles' startTime
 * values are read from it.
 */
package com.lorneren.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.lorneren.m3book.AppView;
import com.lorneren.m3book.MPoint;
import com.lorneren.m3book.MainActivity;

import java.util.ArrayList;

public class ParticleSet {
	/**
	 * Shared brush, reset at the start of most refresh methods (per particle in
	 * refreshweiqisColorJN) so alpha or color from a previous frame does not carry over.
	 */
	Paint paint = new Paint();
	/**
	 * Virtual clock. New particles copy it as startTime, and each refresh adds span to it, so
	 * elapsed time is measured in steps of span.
	 */
	double time = 0.0;
	/**
	 * Length of one frame on the virtual clock. Dividing elapsed time by it gives a frame count:
	 * after 10 frames elapsed is 1.5 and the count is 10.
	 */
	double span = 0.15;
	/**
	 * Screen factor that multiplies spawned radii and some speeds.
	 */
	float scalepinmu = 1.0f;
	/**
	 * Live particles. Spawned ones are appended, so a particle added at the start of a refresh is
	 * also moved and drawn in that same call.
	 */
	ArrayList<Particle> weiqiSet = new ArrayList<Particle>();

	/**
	 * Reads the screen factor once. Later changes to AppView.pinmushipei do not affect this
	 * instance.
	 */
	public ParticleSet() {
		super();
		this.scalepinmu = AppView.pinmushipei;
	}

	/**
	 * Spawns one fountain particle of type 0 or 1 at the given centre. vertical_v and horizontal_v
	 * here are total displacements that refreshpenquan spreads over livetime frames.
	 */
	public void addpenquan(double statrttime, int centeralx, int centeraly,
			int apenquantype) {
		double tempv_v;
		double tempv_h;
		// Type 0 rises a quarter to about five twelfths of the screen height and drifts right by a
		// sixth to about five eighteenths of the width.
		if (apenquantype == 0) {
			tempv_v = AppView.totalHight / 4 + AppView.totalHight / 6
					* Math.random();
			tempv_h = AppView.totalWidth / 6 + AppView.totalWidth / 9
					* Math.random();
		} else {
			// Type 1 gets smaller arcs. Three quarters of them are flipped to go left.
			tempv_v = AppView.totalHight / 10 + AppView.totalHight / 15
					* Math.random();
			tempv_h = AppView.totalWidth / 10 + AppView.totalWidth / 15
					* Math.random();
			if (Math.random() < 0.75) {
				tempv_h = 0 - tempv_h;
			}

		}
		// Radius between 8 and 27 times the screen factor. With factor 1 and random 0.5 this gives
		// 17.5, truncated to 17.
		int tempR = (int) (8.0f * this.scalepinmu + 19.0f * this.scalepinmu * Math
				.random());

		Particle aweiqi = new Particle(tempR, tempv_v, tempv_h, centeralx,
				centeraly, statrttime);
		aweiqi.type = apenquantype;
		// Flight length of 200 to 400 frames. It is the divisor of the progress fraction in
		// refreshpenquan.
		aweiqi.livetime = (int) (200 + 200.0 * Math.random());

		weiqiSet.add(aweiqi);
	}

	/**
	 * Spawns one falling bitmap particle. The bindex parameter only sets speed, while the
	 * particle's own bindex field is a random index into mxbitmap.
	 */
	public void addmuxie(Bitmap[] mxbitmap, double statrttime, int centeralx,
			int centeraly, int bindex) {
		// Speed gain falls as bindex grows. bindex 0 gives 1.5, 250 gives 1.0 and 500 gives 0.5.
		float speedzenyi = 1.0f + (0.5f * (250 - bindex) / 250.0f);
		double tempv_v = AppView.totalHight / 5 + AppView.totalHight / 12
				* Math.random();
		// Horizontal drift lies between plus and minus one hundredth of the width, so particles
		// spread to both sides.
		double tempv_h = AppView.totalWidth / 100 - AppView.totalWidth / 50
				* Math.random();

		// The gain scales both components, so a faster particle keeps the same direction.
		tempv_v = tempv_v * speedzenyi;
		tempv_h = tempv_h * speedzenyi;
		int tempR = (int) (8.0f * this.scalepinmu + 19.0f * this.scalepinmu * Math
				.random());

		Particle aweiqi = new Particle(tempR, tempv_v, tempv_h, centeralx,
				centeraly, statrttime);
		// 生存时间
		aweiqi.livetime = (int) (100 + 100.0 * Math.random());
		// 初始角度
		aweiqi.startdegree = (float) (360.0 * Math.random());
		// 旋转角速度
		aweiqi.rotatespeed = (float) (10.0 - 20.0 * Math.random());
		// Picks which bitmap this particle draws for its whole life. mxbitmap.length must be
		// non-zero.
		aweiqi.bindex = (int) (mxbitmap.length * Math.random());
		aweiqi.type = 0;

		weiqiSet.add(aweiqi);
	}

	/**
	 * Spawns one particle per start point, then moves each particle linearly for livetime frames.
	 * Type 0 particles then park and turn into type 1, which fade and shrink before removal.
	 */
	public void refreshmuxie(Bitmap[] mxbitmap, Canvas mcanvas, int[] posiX,
			int[] posiY, int curindex, int totalcount) {

		// Returns without advancing the clock when the array or its last slot is null.
		if (mxbitmap == null || mxbitmap[mxbitmap.length - 1] == null)
			return;

		// 每帧在每个起点产生一个粒子
		for (int i = 0; i < totalcount; i++) {
			// posiX and posiY must each hold at least totalcount entries.
			addmuxie(mxbitmap, time, posiX[i], posiY[i], curindex);
		}

		// Removal inside this loop shifts later elements down. The length update and count-- after
		// each remove make the same index be read again so no particle is skipped.
		ArrayList<Particle> updateset = this.weiqiSet;
		int length = updateset.size();
		Particle rmparticle;
		double timespan;
		float timecount;
		float livetime;
		float tempx;
		float tempy;
		this.paint.reset();
		for (int count = 0; count < length; count++) {
			rmparticle = updateset.get(count);
			timespan = time - rmparticle.startTime;
			timecount = (float) (timespan / this.span);

			livetime = rmparticle.livetime;

			// Position is start plus displacement times timecount/livetime, so after exactly
			// livetime frames the particle has moved the full vertical_v and horizontal_v.
			tempx = rmparticle.startX
					+ (float) (rmparticle.horizontal_v * timecount / livetime);
			tempy = rmparticle.startY
					+ (float) (rmparticle.vertical_v * timecount / livetime);

			// The frame in which a phase ends updates state but draws nothing.
			if (timecount > livetime) {
				{
					// 飞行结束后停在原地，进入消失阶段
					if (rmparticle.type == 0) {
						// Parking restarts the particle's timeline at its last drawn position with
						// zero speed, so type 1 only fades in place.
						rmparticle.vertical_v = 0;
						rmparticle.horizontal_v = 0;
						rmparticle.rotatespeed = 0.0f;
						rmparticle.startTime = time;
						rmparticle.startX = (int) rmparticle.x;
						rmparticle.startY = (int) rmparticle.y;
						// The fade phase lasts 75 to 125 frames.
						rmparticle.livetime = (int) (75 + 50.0 * Math.random());
						rmparticle.type = 1;
					} else {
						// Removes the first list element equal to the particle.
						updateset.remove(rmparticle);
						length = updateset.size();
						count--;
					}
				}
			} else {
				@SuppressWarnings("unused")
				int colori = (int) (10.0 * (time - rmparticle.startTime) / 1.25);
				AppView.getdegreebypoints(new MPoint(rmparticle.x,
						rmparticle.y), new MPoint(tempx, tempy));
				rmparticle.x = tempx;
				rmparticle.y = tempy;
				// Spin advances rotatespeed degrees per frame, from -10 to 10. The modulo keeps
				// the angle within ±360.
				rmparticle.startdegree = (rmparticle.startdegree + rmparticle.rotatespeed)
						% 360.0f;
				// 逐渐消失
				if (rmparticle.type == 1) {
					// Per-frame decay. After 100 frames alpha is about 0.08 of its value and r
					// about 0.18 of its value.
					rmparticle.alpha *= 0.975f;
					rmparticle.r *= 0.983f;
				}
				// Truncated to int for Paint.setAlpha, which takes 0–255.
				int setalcolor = (int) rmparticle.alpha;
				this.paint.setAlpha(setalcolor);
				int curx = (int) rmparticle.x;
				int cury = (int) rmparticle.y;
				float bitmapwidth = mxbitmap[rmparticle.bindex].getWidth();
				float tempR = rmparticle.r;
				// Scale that makes the drawn width equal r pixels. For example, r 20 on a 40-pixel
				// bitmap gives 0.5.
				float curscale = tempR / bitmapwidth;
				Matrix amatrix = new Matrix();
				// preRotate and preScale are prepended, so a bitmap point is scaled first, then
				// rotated about the scaled centre, then translated so that centre lands on (tempx,
				// tempy).
				amatrix.setTranslate(tempx
						- mxbitmap[rmparticle.bindex].getWidth() * curscale
						/ 2.0f, tempy
						- mxbitmap[rmparticle.bindex].getHeight() * curscale
						/ 2.0f);
				amatrix.preRotate(rmparticle.startdegree,
						mxbitmap[rmparticle.bindex].getWidth() * curscale / 2.0f,
						mxbitmap[rmparticle.bindex].getHeight() * curscale / 2.0f);
				amatrix.preScale(curscale, curscale);
				mcanvas.drawBitmap(mxbitmap[rmparticle.bindex], amatrix,
						this.paint);
			}
		}
		// Advances the shared clock one frame after all particles are handled.
		time += this.span;
	}

	/**
	 * With probability 0.3 × MainActivity.gameeffect per call, spawns a fountain particle. It then
	 * moves every particle along its type's curve and draws each one as a small rounded bar tilted
	 * along its motion.
	 */
	public void refreshpenquan(Canvas mcanvas, int centeralx, int centeraly,
			int apenquantype) {
		// 每帧按概率产生粒子
		if (Math.random() < 0.3f * MainActivity.gameeffect) {
			addpenquan(time, centeralx, centeraly, apenquantype);
		}

		ArrayList<Particle> updateset = this.weiqiSet;
		int length = updateset.size();
		Particle rmparticle;
		double timespan;
		float timecount;
		float livetime;
		float tempx;
		float tempy;
		this.paint.reset();
		for (int count = 0; count < length; count++) {
			rmparticle = updateset.get(count);
			timespan = time - rmparticle.startTime;
			timecount = (float) (timespan / this.span);

			// Type 0 rises linearly. Its sideways offset follows sin(π/2·t), fast at first and
			// levelling at horizontal_v when t reaches 1.
			if (rmparticle.type == 0) {
				livetime = rmparticle.livetime;
				tempy = rmparticle.startY
						- (float) (rmparticle.vertical_v * timecount / livetime);
				tempx = rmparticle.startX
						+ (float) (rmparticle.horizontal_v * (Math
								.sin((Math.PI * (timecount / livetime)) / 2)));
			} else {
				livetime = rmparticle.livetime;
				// Type 1 moves sideways linearly while its height follows sin(π·t). At t=0.5 it is
				// vertical_v above the start, and at t=1 it is back at the start height.
				tempx = rmparticle.startX
						+ (float) (rmparticle.horizontal_v * timecount / livetime);
				tempy = rmparticle.startY
						- (float) (rmparticle.vertical_v * (Math.sin(Math.PI
								* (timecount / livetime))));
			}
			// Removed once the progress fraction passes 1, that is, after livetime frames.
			if (timecount > livetime) {
				updateset.remove(rmparticle);
				length = updateset.size();
				count--;
			} else {
				int colori = (int) (10.0 * (time - rmparticle.startTime) / 1.25);
				// Angle from the previous position to the new one, used to line the bar up with
				// its path.
				float tempdegree = AppView.getdegreebypoints(new MPoint(
						rmparticle.x, rmparticle.y), new MPoint(tempx, tempy));
				rmparticle.x = tempx;
				rmparticle.y = tempy;
				// Fades by 0.6% per frame. After 200 frames about 30% of the alpha remains.
				rmparticle.alpha *= 0.994f;
				int setcolor = rmparticle.color;
				// The truncated alpha replaces the top byte of the particle's color, while its RGB
				// bits are kept.
				setcolor = (((int) rmparticle.alpha) << 24) | (setcolor & 0xFFFFFF);
				this.paint.setColor(setcolor);
				int curx = (int) rmparticle.x;
				int cury = (int) rmparticle.y;
				int tempR = (int) rmparticle.r;
				mcanvas.save();
				// Bar centred on the origin. It is 2·(r/5) wide and 2·(r/2) tall with integer
				// division, so r 17 gives a 6 × 16 bar with corners of radius 4.
				RectF r = new RectF(0 - tempR / 5, 0 - tempR / 2, tempR / 5 + 0,
						tempR / 2 + 0);
				// Translate then rotate so the bar turns about its own centre. The restore below
				// undoes both so later draws are unaffected.
				mcanvas.translate(curx, cury);
				mcanvas.rotate(tempdegree);
				mcanvas.drawRoundRect(r, tempR / 4, tempR / 4,
						this.paint);
				// 将原来的状态恢复，就是不旋转
				mcanvas.restore();
			}
		}
		// One clock step per call.
		time += this.span;
	}

	/**
	 * Spawns instancecount particles at random points on the segment s1→s2. Their velocity
	 * direction comes from the angle rdegree in radians.
	 */
	public void addweiqi(double rdegree, int instancecount, double statrttime,
			Point s1, Point s2) {
		// The slope tan(rdegree) links horizontal to vertical speed. The two entries of rgdgo from
		// MainActivity multiply the vertical and horizontal components.
		float xyrate = (float) Math.tan(rdegree);
		int[] rgdgo = MainActivity.getrightgodowngobydegreeqs((int) Math
				.toDegrees(rdegree));
		int xdec = s2.x - s1.x;
		int ydec = s2.y - s1.y;
		for (int count = 0; count < instancecount; count++) {
			int tempR = (int) (5.0f * this.scalepinmu + 15.0f * this.scalepinmu * Math
					.random());
			double tempv_v = -rgdgo[1] * 15 * this.scalepinmu * Math.random();
			// Horizontal speed is |slope × vertical speed| scaled by 0.8–1.2 and multiplied by
			// -rgdgo[0].
			double tempv_h = -rgdgo[0]
					* Math.abs(xyrate
							* tempv_v
							* (0.8f + 0.4f * Math.random()));

			// Picks a random fraction of the x span and derives the y offset from the segment's
			// slope, so the point lies on the segment.
			int realdxdec = (int) (xdec * Math.random());
			// When s1 and s2 share an x, realdxdec is 0 and the float quotient is infinite or NaN.
			// The product is then NaN, which casts to 0, so every particle starts at s1.
			int realdydec = (int) (realdxdec * ((float) ydec / (float) xdec));
			int tempposx = s1.x + realdxdec;
			int tempposy = s1.y + realdydec;

			Particle aweiqi = new Particle(tempR, tempv_v, tempv_h, tempposx,
					tempposy, statrttime);
			weiqiSet.add(aweiqi);
		}
	}

	/**
	 * Like addweiqi, but radii are scaled by scalereates and each particle carries colortype.
	 */
	public void addweiqiColorS(double rdegree, int instancecount,
			double statrttime, Point s1, Point s2, int colotype,
			float scalereates) {
		float xyrate = (float) Math.tan(rdegree);
		int[] rgdgo = MainActivity.getrightgodowngobydegreeqs((int) Math
				.toDegrees(rdegree));
		int xdec = s2.x - s1.x;
		int ydec = s2.y - s1.y;
		for (int count = 0; count < instancecount; count++) {
			int tempR = (int) (scalereates * (5.0f * this.scalepinmu + 15.0f
					* this.scalepinmu * Math.random()));
			// One random value places the particle along the segment and also sets its speed gain.
			float zuoyouriqu = (float) Math.random();
			// The gain is 1.2 at the midpoint (z=0.5) and falls to 0.8 at either end (z=0 or 1),
			// so particles from the middle fly faster.
			float suduzengyi = 0.8f + 0.4f * (0.5f - Math.abs(zuoyouriqu - 0.5f)) / 0.5f;
			double tempv_v = -rgdgo[1] * 15 * this.scalepinmu * suduzengyi
					* Math.random();
			double tempv_h = -rgdgo[0]
					* Math.abs(xyrate
							* tempv_v
							* (0.8f + 0.4f * Math.random()));

			int realdxdec = (int) (xdec * zuoyouriqu);
			int realdydec = (int) (realdxdec * ((float) ydec / (float) xdec));
			int tempposx = s1.x + realdxdec;
			int tempposy = s1.y + realdydec;

			Particle aweiqi = new Particle(tempR, tempv_v, tempv_h, tempposx,
					tempposy, statrttime);
			aweiqi.colortype = colotype;
			weiqiSet.add(aweiqi);
		}
	}

	/**
	 * Spawns particles for refreshweiqisColorJN. Their velocity signs are opposite to
	 * addweiqiColorS and their speeds are a third as large.
	 */
	public void addweiqiColorJN(double rdegree, int instancecount,
			double statrttime, Point s1, Point s2, float scalereates) {
		float xyrate = (float) Math.tan(rdegree);
		int[] rgdgo = MainActivity.getrightgodowngobydegreeqs((int) Math
				.toDegrees(rdegree));
		int xdec = s2.x - s1.x;
		int ydec = s2.y - s1.y;
		for (int count = 0; count < instancecount; count++) {
			int tempR = (int) (scalereates * (5.0f * this.scalepinmu + 15.0f
					* this.scalepinmu * Math.random()));
			float zuoyouriqu = (float) Math.random();
			float suduzengyi = 0.8f + 0.4f * (0.5f - Math.abs(zuoyouriqu - 0.5f)) / 0.5f;
			// rgdgo is not negated here, and the factor is 5 rather than 15.
			double tempv_v = rgdgo[1] * 5 * this.scalepinmu * suduzengyi
					* Math.random();
			double tempv_h = rgdgo[0]
					* Math.abs(xyrate
							* tempv_v
							* (0.8f + 0.4f * Math.random()));

			int realdxdec = (int) (xdec * zuoyouriqu);
			int realdydec = (int) (realdxdec * ((float) ydec / (float) xdec));
			int tempposx = s1.x + realdxdec;
			int tempposy = s1.y + realdydec;
			Particle aweiqi = new Particle(tempR, tempv_v, tempv_h, tempposx,
					tempposy, statrttime);
			// r is overwritten with 1–2, which refreshweiqisColorJN uses as a bitmap scale
			// multiplier, not as a pixel radius.
			aweiqi.r = (float) (1 + 1 * Math.random());
			// Lives 8 to 24 frames, counted by refreshweiqisColorJN.
			aweiqi.livetime = (int) (8 + 16 * Math.random());
			weiqiSet.add(aweiqi);
		}
	}

	/**
	 * Same as addweiqiColorS except the vertical factor is 60 instead of 15, which makes particles
	 * four times faster.
	 */
	public void addweiqiColorS_GK(double rdegree, int instancecount,
			double statrttime, Point s1, Point s2, int colotype,
			float scalereates) {
		float xyrate = (float) Math.tan(rdegree);
		int[] rgdgo = MainActivity.getrightgodowngobydegreeqs((int) Math
				.toDegrees(rdegree));
		int xdec = s2.x - s1.x;
		int ydec = s2.y - s1.y;
		for (int count = 0; count < instancecount; count++) {
			int tempR = (int) (scalereates * (5.0f * this.scalepinmu + 15.0f
					* this.scalepinmu * Math.random()));
			float zuoyouriqu = (float) Math.random();
			float suduzengyi = 0.8f + 0.4f * (0.5f - Math.abs(zuoyouriqu - 0.5f)) / 0.5f;
			// Four times the speed factor of addweiqiColorS.
			double tempv_v = -rgdgo[1] * 60 * this.scalepinmu * suduzengyi
					* Math.random();
			double tempv_h = -rgdgo[0]
					* Math.abs(xyrate
							* tempv_v
							* (0.8f + 0.4f * Math.random()));

			int realdxdec = (int) (xdec * zuoyouriqu);
			int realdydec = (int) (realdxdec * ((float) ydec / (float) xdec));
			int tempposx = s1.x + realdxdec;
			int tempposy = s1.y + realdydec;

			Particle aweiqi = new Particle(tempR, tempv_v, tempv_h, tempposx,
					tempposy, statrttime);
			aweiqi.colortype = colotype;
			weiqiSet.add(aweiqi);
		}
	}

	/**
	 * Spawns particles for refreshweiqisColorJQ. Their speed comes from the screen width instead
	 * of the screen factor, and their position uses its own random value.
	 */
	public void addweiqiColorJQ(double rdegree, int instancecount,
			double statrttime, Point s1, Point s2, int colotype,
			float scalereates) {
		float xyrate = (float) Math.tan(rdegree);
		int[] rgdgo = MainActivity.getrightgodowngobydegreeqs((int) Math
				.toDegrees(rdegree));
		int xdec = s2.x - s1.x;
		int ydec = s2.y - s1.y;
		for (int count = 0; count < instancecount; count++) {
			int tempR = (int) (scalereates * (5.0f * this.scalepinmu + 15.0f
					* this.scalepinmu * Math.random()));
			// The magnitude is 0.01 × width × (0.9–1.1). For a width of 1080 that is about 9.7 to
			// 11.9, times rgdgo[1].
			double tempv_v = -rgdgo[1] * (0.06f * AppView.totalWidth / 6.0f)
					* (0.9f + 0.2f * Math.random());
			double tempv_h = -rgdgo[0]
					* Math.abs(xyrate
							* tempv_v
							* (0.8f + 0.4f * Math.random()));

			// Position is drawn independently of speed, so there is no midpoint gain here.
			int realdxdec = (int) (xdec * Math.random());
			int realdydec = (int) (realdxdec * ((float) ydec / (float) xdec));
			int tempposx = s1.x + realdxdec;
			int tempposy = s1.y + realdydec;

			Particle aweiqi = new Particle(tempR, tempv_v, tempv_h, tempposx,
					tempposy, statrttime);
			aweiqi.colortype = colotype;
			weiqiSet.add(aweiqi);
		}
	}

	/**
	 * Adds two particles every call, then moves each one by a decaying step and draws it as a
	 * circle of radius r.
	 */
	public void refreshweiqis(Canvas mcanvas, double rdegree, Point s1,
			Point s2, int rightgo, int downgo) {

		// Spawned with the current clock, so their first update sees zero elapsed time.
		addweiqi(rdegree, 2, time, s1, s2);

		ArrayList<Particle> updateset = this.weiqiSet;
		int length = updateset.size();
		Particle rmparticle;
		double timespan;
		float tempx;
		float tempy;
		this.paint.reset();
		for (int count = 0; count < length; count++) {
			rmparticle = updateset.get(count);
			timespan = time - rmparticle.startTime;

			// Each frame adds v·(1.25−elapsed)²/2. That is 0.78·v at elapsed 0, 0.21·v at 0.6 and
			// almost nothing at 1.2, so particles slow to a stop.
			tempx = (float) (rmparticle.x + rmparticle.horizontal_v
					* (1.25 - timespan) * (1.25 - timespan) / 2.0);

			tempy = (float) (rmparticle.y + rmparticle.vertical_v
					* (1.25 - timespan) * (1.25 - timespan) / 2.0);

			// Elapsed grows 0.15 per frame, so a particle is drawn for about 9 frames and removed
			// once elapsed passes 1.25.
			if (time - rmparticle.startTime > 1.25) {
				updateset.remove(rmparticle);
				length = updateset.size();
				count--;
			} else {
				// 得到当前的颜色索引值
				int colorindex = (int) (10.0 * (time - rmparticle.startTime) / 1.25);
				// Position is stored before refresh so the oval is drawn at the new place.
				rmparticle.x = tempx;
				rmparticle.y = tempy;
				// The index runs from 0 to 9 over the life, and refresh is called before the color
				// is read.
				rmparticle.refresh(colorindex);
				paint.setColor(rmparticle.color);
				float centeralx = rmparticle.x;
				float centeraly = rmparticle.y;
				// Truncated to whole pixels. A radius below 1 gives an empty oval.
				int tempR = (int) rmparticle.r;
				RectF tempoval = new RectF(centeralx - tempR, centeraly - tempR,
						centeralx + tempR, centeraly + tempR);
				mcanvas.drawOval(tempoval, paint);
			}
		}
		time += this.span;
	}

	/**
	 * Same motion and drawing as refreshweiqis, but two particles are spawned only with
	 * probability pinlv per call.
	 */
	public void refreshweiqisColorS(Canvas mcanvas, double rdegree, Point s1,
			Point s2, int rightgo, int downgo, int colortype,
			float scalereates, float pinlv) {

		// pinlv ≥ 1 spawns every call, and pinlv ≤ 0 never spawns.
		if (Math.random() <= pinlv) {
			addweiqiColorS(rdegree, 2, time, s1, s2, colortype, scalereates);
		}

		ArrayList<Particle> updateset = this.weiqiSet;
		int length = updateset.size();
		Particle rmparticle;
		double timespan;
		float tempx;
		float tempy;
		this.paint.reset();
		for (int count = 0; count < length; count++) {
			rmparticle = updateset.get(count);
			timespan = time - rmparticle.startTime;

			tempx = (float) (rmparticle.x + rmparticle.horizontal_v
					* (1.25 - timespan) * (1.25 - timespan) / 2.0);

			tempy = (float) (rmparticle.y + rmparticle.vertical_v
					* (1.25 - timespan) * (1.25 - timespan) / 2.0);

			if (time - rmparticle.startTime > 1.25) {
				updateset.remove(rmparticle);
				length = updateset.size();
				count--;
			} else {
				// 得到当前的颜色索引值
				int colorindex = (int) (10.0 * (time - rmparticle.startTime) / 1.25);
				rmparticle.x = tempx;
				rmparticle.y = tempy;
				rmparticle.refresh(colorindex);
				paint.setColor(rmparticle.color);
				float centeralx = rmparticle.x;
				float centeraly = rmparticle.y;
				int tempR = (int) rmparticle.r;
				RectF tempoval = new RectF(centeralx - tempR, centeraly - tempR,
						centeralx + tempR, centeraly + tempR);
				mcanvas.drawOval(tempoval, paint);
			}
		}
		time += this.span;
	}

	/**
	 * Draws one bitmap per particle, scaled and fading, with lifetimes counted in frames.
	 */
	public void refreshweiqisColorJN(Bitmap rbitmap, Canvas mcanvas,
			double rdegree, Point s1, Point s2, int rightgo, int downgo,
			float scalereates, float pinlv, int countjn) {
		// A null or recycled bitmap skips everything, but the clock still advances so existing
		// particles age.
		if (rbitmap == null || rbitmap.isRecycled()) {
			time += this.span;
			return;
		}
		// Spawns countjn particles at once with probability pinlv × gameeffect.
		if (Math.random() <= pinlv * MainActivity.gameeffect) {
			addweiqiColorJN(rdegree, countjn, time, s1, s2, scalereates);
		}
		ArrayList<Particle> updateset = this.weiqiSet;
		int length = updateset.size();
		Particle rmparticle;
		double timespan;
		float tempx;
		float tempy;
		float tempx_weiyi;
		float tempy_weiyi;
		int curcount;
		for (int count = 0; count < length; count++) {
			rmparticle = updateset.get(count);
			timespan = time - rmparticle.startTime;
			// Same decaying step as refreshweiqis with small random jitter (x ×0.95–1.05, y
			// ×0.975–1.025). The factor is squared, so it never changes sign. Beyond elapsed 1.25
			// it grows again: at 24 frames it is about 2.4·v.
			tempx_weiyi = (float) ((0.95f + 0.1f * Math.random())
					* rmparticle.horizontal_v * (1.25 - timespan)
					* (1.25 - timespan) / 2.0);
			tempy_weiyi = (float) ((0.975f + 0.05f * Math.random())
					* rmparticle.vertical_v * (1.25 - timespan)
					* (1.25 - timespan) / 2.0);
			tempx = rmparticle.x + tempx_weiyi;

			tempy = rmparticle.y + tempy_weiyi;

			// Whole frames since spawn, compared against the particle's 8–24 frame livetime.
			curcount = (int) ((time - rmparticle.startTime) / span);
			if (curcount >= rmparticle.livetime) {
				{
					updateset.remove(rmparticle);
					length = updateset.size();
					count--;
				}
			} else {
				rmparticle.x = tempx;
				rmparticle.y = tempy;
				// 逐渐消失
				rmparticle.alpha = (float) (rmparticle.alpha * (0.94f + 0.02f * Math
						.random()));
				// Reset per particle because this method has no reset before the loop.
				paint.reset();
				int curalpha = (int) rmparticle.alpha;
				paint.setAlpha(curalpha);
				Matrix amatrix = new Matrix();
				// r of 1–2 times scalereates gives the bitmap scale. The translate below centres
				// the scaled bitmap on the particle, without rotation.
				float curscale_a = scalereates * rmparticle.r;
				// preScale is prepended, so scaling happens before the centring translation.
				amatrix.setTranslate(tempx - rbitmap.getWidth() * curscale_a
						/ 2.0f, tempy - rbitmap.getHeight() * curscale_a / 2.0f);
				amatrix.preScale(curscale_a, curscale_a);
				mcanvas.drawBitmap(rbitmap, amatrix, paint);
			}
		}
		time += this.span;
	}

	/**
	 * Plays the bitmap array as a frame-by-frame animation for each particle, turned along its
	 * motion.
	 */
	public void refreshweiqisColorHY(Bitmap[] rbitmap, Canvas mcanvas,
			double rdegree, Point s1, Point s2, int rightgo, int downgo,
			int colortype, float scalereates, float pinlv) {
		// Only slot 0 is checked. With a null array or null first frame the method just advances
		// the clock.
		if (rbitmap == null || rbitmap[0] == null) {
			time += this.span;
			return;
		}
		// Spawns through addweiqiColorS with probability pinlv.
		if (Math.random() <= pinlv) {
			addweiqiColorS(rdegree, 2, time, s1, s2, colortype, scalereates);
		}

		ArrayList<Particle> updateset = this.weiqiSet;
		int length = updateset.size();
		Particle rmparticle;
		double timespan;
		float tempx;
		float tempy;
		float tempx_weiyi;
		float tempy_weiyi;
		this.paint.reset();
		int curcount;
		for (int count = 0; count < length; count++) {
			rmparticle = updateset.get(count);
			timespan = time - rmparticle.startTime;
			tempx_weiyi = (float) ((0.95f + 0.1f * Math.random())
					* rmparticle.horizontal_v * (1.25 - timespan)
					* (1.25 - timespan) / 2.0);
			tempy_weiyi = (float) ((0.975f + 0.05f * Math.random())
					* rmparticle.vertical_v * (1.25 - timespan)
					* (1.25 - timespan) / 2.0);
			tempx = rmparticle.x + tempx_weiyi;
			tempy = rmparticle.y + tempy_weiyi;

			// The frame index equals whole frames since spawn, so each particle shows every bitmap
			// once in order.
			curcount = (int) ((time - rmparticle.startTime) / span);
			// Removed once it has run past the last bitmap, so its life is rbitmap.length frames.
			if (curcount >= rbitmap.length) {
				{
					updateset.remove(rmparticle);
					length = updateset.size();
					count--;
				}
			} else {
				// 得到当前的颜色索引值
				int colorindex = (int) (10.0 * (time - rmparticle.startTime) / 1.25);
				rmparticle.x = tempx;
				rmparticle.y = tempy;
				rmparticle.refresh(colorindex);
				paint.setColor(rmparticle.color);
				float centeralx = rmparticle.x;
				float centeraly = rmparticle.y;
				int tempR = (int) rmparticle.r;

				// Angle of this frame's displacement (new position minus the step just added),
				// used to turn the bitmap along its path.
				float rotatedegree = AppView
						.getdegreebypoints(
								new MPoint(tempx - tempx_weiyi, tempy
										- tempy_weiyi), new MPoint(tempx, tempy));
				Matrix amatrix = new Matrix();
				// Translate, rotate about the scaled centre, then scale, as in refreshmuxie, with
				// a fixed scale of scalereates.
				amatrix.setTranslate(centeralx - rbitmap[curcount].getWidth()
						* scalereates / 2.0f, centeraly
						- rbitmap[curcount].getHeight() * scalereates / 2.0f);
				amatrix.preRotate(rotatedegree, rbitmap[curcount].getWidth()
						* scalereates / 2.0f, rbitmap[curcount].getHeight()
						* scalereates / 2.0f);
				amatrix.preScale(scalereates, scalereates);
				// Null paint draws the bitmap with default settings, so the particle's alpha and
				// color are not applied.
				mcanvas.drawBitmap(rbitmap[curcount], amatrix, null);
			}
		}
		time += this.span;
	}

	/**
	 * Same as refreshweiqisColorHY except spawning uses addweiqiColorS_GK, whose particles move
	 * four times faster.
	 */
	public void refreshweiqisColorHY_GK(Bitmap[] rbitmap, Canvas mcanvas,
			double rdegree, Point s1, Point s2, int rightgo, int downgo,
			int colortype, float scalereates, float pinlv) {
		if (rbitmap == null || rbitmap[0] == null) {
			time += this.span;
			return;
		}
		if (Math.random() <= pinlv) {
			// Probability pinlv per call, two particles each time.
			addweiqiColorS_GK(rdegree, 2, time, s1, s2, colortype, scalereates);
		}

		ArrayList<Particle> updateset = this.weiqiSet;
		int length = updateset.size();
		Particle rmparticle;
		double timespan;
		float tempx;
		float tempy;
		float tempx_weiyi;
		float tempy_weiyi;
		this.paint.reset();
		int curcount;
		for (int count = 0; count < length; count++) {
			rmparticle = updateset.get(count);
			timespan = time - rmparticle.startTime;
			tempx_weiyi = (float) ((0.95f + 0.1f * Math.random())
					* rmparticle.horizontal_v * (1.25 - timespan)
					* (1.25 - timespan) / 2.0);
			tempy_weiyi = (float) ((0.975f + 0.05f * Math.random())
					* rmparticle.vertical_v * (1.25 - timespan)
					* (1.25 - timespan) / 2.0);
			tempx = rmparticle.x + tempx_weiyi;
			tempy = rmparticle.y + tempy_weiyi;

			curcount = (int) ((time - rmparticle.startTime) / span);
			if (curcount >= rbitmap.length) {
				{
					updateset.remove(rmparticle);
					length = updateset.size();
					count--;
				}
			} else {
				// 得到当前的颜色索引值
				int colorindex = (int) (10.0 * (time - rmparticle.startTime) / 1.25);
				rmparticle.x = tempx;
				rmparticle.y = tempy;
				rmparticle.refresh(colorindex);
				paint.setColor(rmparticle.color);
				float centeralx = rmparticle.x;
				float centeraly = rmparticle.y;
				int tempR = (int) rmparticle.r;

				float rotatedegree = AppView
						.getdegreebypoints(
								new MPoint(tempx - tempx_weiyi, tempy
										- tempy_weiyi), new MPoint(tempx, tempy));
				Matrix amatrix = new Matrix();
				amatrix.setTranslate(centeralx - rbitmap[curcount].getWidth()
						* scalereates / 2.0f, centeraly
						- rbitmap[curcount].getHeight() * scalereates / 2.0f);
				amatrix.preRotate(rotatedegree, rbitmap[curcount].getWidth()
						* scalereates / 2.0f, rbitmap[curcount].getHeight()
						* scalereates / 2.0f);
				amatrix.preScale(scalereates, scalereates);
				mcanvas.drawBitmap(rbitmap[curcount], amatrix, null);
			}
		}
		time += this.span;
	}

	/**
	 * Draws a single bitmap per particle for a fixed 8 frames, rotated half a turn from its motion
	 * direction.
	 */
	public void refreshweiqisColorJQ(Bitmap rbitmap, Canvas mcanvas,
			double rdegree, Point s1, Point s2, int rightgo, int downgo,
			int colortype, float scalereates, float pinlv) {
		if (rbitmap == null) {
			time += this.span;
			return;
		}
		// One particle per spawn, with probability pinlv × gameeffect.
		if (Math.random() <= pinlv * MainActivity.gameeffect) {
			addweiqiColorJQ(rdegree, 1, time, s1, s2, colortype, scalereates);
		}

		ArrayList<Particle> updateset = this.weiqiSet;
		int length = updateset.size();
		Particle rmparticle;
		double timespan;
		float tempx;
		float tempy;
		float tempx_weiyi;
		float tempy_weiyi;
		this.paint.reset();
		for (int count = 0; count < length; count++) {
			rmparticle = updateset.get(count);
			timespan = time - rmparticle.startTime;
			// Wider jitter than the other bitmap modes: x ×0.9–1.1, y ×0.85–1.15.
			tempx_weiyi = (float) ((0.9f + 0.2f * Math.random())
					* rmparticle.horizontal_v * (1.25 - timespan)
					* (1.25 - timespan) / 2.0);
			tempy_weiyi = (float) ((0.85f + 0.3f * Math.random())
					* rmparticle.vertical_v * (1.25 - timespan)
					* (1.25 - timespan) / 2.0);
			tempx = rmparticle.x + tempx_weiyi;
			tempy = rmparticle.y + tempy_weiyi;
			int curcount = (int) ((time - rmparticle.startTime) / span);
			// Fixed life of 8 frames (elapsed 0 to 1.05), which ignores the particle's livetime.
			if (curcount >= 8) {
				{
					updateset.remove(rmparticle);
					length = updateset.size();
					count--;
				}
			} else {
				// 得到当前的颜色索引值
				int colorindex = (int) (10.0 * (time - rmparticle.startTime) / 1.25);
				rmparticle.x = tempx;
				rmparticle.y = tempy;
				rmparticle.refresh(colorindex);
				paint.setColor(rmparticle.color);
				float centeralx = rmparticle.x;
				float centeraly = rmparticle.y;
				int tempR = (int) rmparticle.r;

				float rotatedegree = AppView
						.getdegreebypoints(
								new MPoint(tempx - tempx_weiyi, tempy
										- tempy_weiyi), new MPoint(tempx, tempy));
				Matrix amatrix = new Matrix();
				amatrix.setTranslate(centeralx - rbitmap.getWidth() * scalereates
						/ 2.0f, centeraly - rbitmap.getHeight() * scalereates
						/ 2.0f);
				// Adding 180° points the bitmap opposite to its displacement.
				amatrix.preRotate(rotatedegree + 180f, rbitmap.getWidth()
						* scalereates / 2.0f, rbitmap.getHeight() * scalereates
						/ 2.0f);
				amatrix.preScale(scalereates, scalereates);
				mcanvas.drawBitmap(rbitmap, amatrix, null);
			}
		}
		time += this.span;
	}
}
