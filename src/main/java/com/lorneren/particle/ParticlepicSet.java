/*
 * Runs several particle effects on an Android Canvas from one shared list of Particlepic objects.
 * The add methods create particles and stamp each with the current clock as its start time. The
 * refresh methods are meant to be called once per frame. Each one may spawn new particles, then
 * walks bpSet to compute every particle's age from time, moves it, drops it when expired or off
 * screen, and draws it with the shared apaint and matrix. Finally it advances time by span. Which
 * bitmap source a method reads depends on the constructor used: the one-dimensional drawbitmaps
 * array or drawbitmapcjs, indexed by particle type.
 */
package com.lorneren.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.lorneren.m3book.AppView;
import com.lorneren.outworld.AnimView;

import java.util.ArrayList;

/**
 * Holds one effect's particles plus its clock. Every add and refresh method shares bpSet and time,
 * so one instance should drive one kind of effect at a time.
 */
public class ParticlepicSet{
	/**
	 * Frames read by the non-scene refresh methods through particle.index. It stays null when a
	 * two-dimensional constructor is used, so those methods need the one-array constructor.
	 */
	public Bitmap[] drawbitmaps;
	/**
	 * Frame sets indexed first by particle type (btype) and then by frame. The scene spawners
	 * count the leading non-null frames of a row to choose an index.
	 */
	public Bitmap[][] drawbitmapcjs;
	/**
	 * Set only by the three-argument constructor and left at 0 otherwise. The sv spawner and the
	 * ellipse edge helpers depend on them.
	 */
	public int totalWidth,totalHight;
	/**
	 * Shared clock. Every refresh method adds span to it once per call, so time - startTime
	 * divided by span gives a particle's age in frames.
	 */
	double time = 0;
	/**
	 * Clock step per frame. Lifetime tests use 0.15 * endtime, which equals endtime frames: an
	 * endtime of 30 expires after 4.5 time units, which is 30 frames.
	 */
	double span = 0.15;
	/**
	 * Multiplier on spawn speeds. It comes from AppView.pinmushipei or from width / 540.
	 */
	float scalepinmu = 1.0f;
	/**
	 * Read by addbpscjchongqun. A value of 0 gives each particle a random chongquntype from 0 to
	 * 2, a value of 1 forces 1, and any other value leaves the particle's own value.
	 */
	public int appviewchongquntype = 0;
	/**
	 * Reused for every particle; its alpha is set again before each draw. Several branches call
	 * reset on it so that colour, shader or anti-alias settings do not leak into later draws.
	 */
	Paint apaint = new Paint();
	/**
	 * Used only by the type 8 overlay in refreshbitmapscj.
	 */
	Paint paint = new Paint();
	/**
	 * Shared transform. Each use calls reset or set before composing translate, rotate and scale,
	 * so no state carries over between particles.
	 */
	Matrix matrix = new Matrix();
	/**
	 * Gradient stops for the type 3 mask in refreshbitmapscj. Only the top (alpha) byte of each
	 * entry is read there, then lowered per frame.
	 */
	private int[] color = new int[] { 0, 0, 0,
			0x0A000000, 0x1E000000, 0x46000000, 0x64000000, 0x78000000,0x8C000000, 0x96000000, 0xA0000000 };
	private int[] huanxingcolor = new int[] { -922747136, -1258291456,
		-1761607885, 2030029824, 1526713395, 1023396915, 855624806,
		687852646, 520080486, };
	/**
	 * Set to time by the type 4 branch of refreshbitmaps whenever more than 1.2 time units (8
	 * frames) have passed since its previous value.
	 */
	double lastgeneratetime = 0;
	/**
	 * Copied into each type 4 particle by addbps, where it multiplies the drawn scale of all four
	 * mirrored copies.
	 */
	public float chaofenglevelscale = 1f;
	/**
	 * Type 4 latch in refreshbitmaps. It is set once the list reaches 4 particles and cleared only
	 * when the list is empty again.
	 */
	boolean fullflag = false;
	/**
	 * Divisor for the type 1 fall speed in addbpscj. With a screen height of 700, the per-frame
	 * speed is 700 * (0.7..1.3) / 35, which is 14 to 26.
	 */
	private final int YUDISUDU = 35;
	/**
	 * Age in frames over which type 1 alpha falls from 255 to 155. The same age of 17 frames also
	 * removes the particle.
	 */
	private final int YUDIXIAOWANG = 17;
	/**
	 * Live particles. Removal inside the loops is followed by i-- so the element that shifts into
	 * the freed slot is not skipped.
	 */
	public ArrayList<Particlepic> bpSet = new ArrayList<Particlepic>();
	/**
	 * Frames for the non-scene effects. totalWidth and totalHight stay 0 with this constructor.
	 */
	public ParticlepicSet(Bitmap[] bm){
		this.scalepinmu = AppView.pinmushipei;
		this.drawbitmaps =bm;
	}
	
	/**
	 * Per-type frame sets for the scene effects. The scale comes from AppView.pinmushipei.
	 */
	public ParticlepicSet(Bitmap[][] bm){
		this.scalepinmu = AppView.pinmushipei;
		this.drawbitmapcjs =bm;
	}
	
	/**
	 * Scale follows the given width: w = 1080 gives scalepinmu 2.0. The size is also stored for
	 * the sv effect and its edge helpers.
	 */
	public ParticlepicSet(Bitmap[][] bm,int w,int h){
		this.scalepinmu = w/540f;
		this.drawbitmapcjs =bm;
		totalWidth = w;
		totalHight = h;
	}
	
	/**
	 * Spawns one halo particle at the start point with frame 0 and a 30-frame life. The horizontal
	 * speed is vspeed times a random factor between -0.04 and 0.04.
	 */
	public void addguangquan(int startx,int starty,float sc,double vspeed){
		double tempv_v = vspeed;
		double tempv_h = tempv_v*(0.04f-0.08f*Math.random());
		Particlepic particle = new Particlepic(0,tempv_v,tempv_h,startx,starty,time);
		particle.index = 0;
		particle.endtime = 30;
		particle.scalrate = sc;
		bpSet.add(particle);
	}
	
	/**
	 * Halo effect. It may spawn, then moves each particle by per-frame increments rather than by
	 * age, fades it, grows and then shrinks it, and draws a mirrored pair.
	 */
	public void refreshguangquan(Canvas canvas,int startx,int starty,float scaleratetp,double vspeed){
		//生光晕
		if(Math.random()<0.15f){
			addguangquan(startx,starty,scaleratetp,vspeed);
		}
		//画光晕
		ArrayList<Particlepic> tempSet = bpSet; 
		// Size is read again every pass, so removals inside the loop stay in bounds.
		for (int i = 0; i < tempSet.size(); i++) {
			Particlepic particle = tempSet.get(i);
			// timeSpan / span is the particle's age in frames.
			double timeSpan = time - particle.startTime;
			float timecount = (float)(timeSpan/span);
			int tempx = (int) (particle.x + particle.horizontal_v);
			// Adding vertical_v squared moves y the same way whatever the sign of vspeed. The step
			// shrinks as vertical_v decays below.
			int tempy = (int) (particle.y + particle.vertical_v*particle.vertical_v);
			// Expires after endtime frames, or earlier once alpha drops under 10.
			if (time - particle.startTime > 0.15 * particle.endtime || particle.alpha<10) {
				// Removing by object and then stepping i back keeps the next particle from being
				// skipped.
				tempSet.remove(particle);
				i--;
				continue;
			}
			particle.x = tempx;
			particle.y = tempy;
			// Alpha keeps 93% to 95.5% each frame.
			particle.alpha = (int)(particle.alpha*(0.93f+0.025f*Math.random())); 
		    // With endtime 30, integer arithmetic gives 20, so scale grows for the first 20 frames
		    // and then shrinks.
		    if(timecount<particle.endtime*2/3){
		    	// Dividing by 0.95..0.975 grows the scale by about 2.5% to 5% per frame.
		    	particle.scalrate = (float)(particle.scalrate/(0.95f+0.025f*Math.random()));
			}else{
				particle.scalrate = (float)(particle.scalrate*(0.9875f+0.0125f*Math.random()));
			}
			// Vertical speed decays 2.5% to 5% per frame, which slows the fall.
			particle.vertical_v = particle.vertical_v*(0.95f+0.025f*Math.random());
			apaint.setAlpha(particle.alpha);
			// The halo draws only with the one-array constructor and a valid, unrecycled frame.
			if(drawbitmaps!=null){
				if(particle.index<drawbitmaps.length&&drawbitmaps[particle.index]!=null && !drawbitmaps[particle.index].isRecycled()){	
					Bitmap abitmap = drawbitmaps[particle.index];
					Matrix amatrix = matrix;
					amatrix.reset();											
					// Left copy: its right edge sits on particle.x and it is centred vertically.
					amatrix.setTranslate(particle.x-particle.scalrate*abitmap.getWidth(), particle.y-particle.scalrate*abitmap.getHeight()/2f);
					amatrix.preScale(particle.scalrate, particle.scalrate);
					canvas.drawBitmap(drawbitmaps[particle.index], amatrix, apaint);
				    
					amatrix.reset();											
					// Translating right by the scaled width and then scaling x by a negative
					// factor mirrors the bitmap, so the two copies meet at particle.x.
					amatrix.setTranslate(particle.x+particle.scalrate*abitmap.getWidth(), particle.y-particle.scalrate*abitmap.getHeight()/2f);
					amatrix.preScale(-particle.scalrate, particle.scalrate);
					canvas.drawBitmap(drawbitmaps[particle.index], amatrix, apaint);
				}
			}
		}
		//时间流逝
		time += span;
	}
	
	/**
	 * Smoke spawn with a random frame and a 30-frame life. It requires drawbitmaps to be non-null.
	 */
	public void addyanwu(int startx,int starty,float sc,double vspeed){
		double tempv_v = vspeed;
		double tempv_h = tempv_v*(0.04f-0.08f*Math.random());
		Particlepic particle = new Particlepic(0,tempv_v,tempv_h,startx,starty,time);
		particle.index = (int) (drawbitmaps.length*Math.random());
		particle.endtime = 30;
		particle.scalrate = sc;
		bpSet.add(particle);
	}
	
    /**
     * Same as addyanwu but with a caller-set life in frames.
     */
    public void addyanwuNew(int startx,int starty,float sc,double vspeed,int livetime){
		double tempv_v = vspeed;
		double tempv_h = tempv_v*(0.04f-0.08f*Math.random());
		Particlepic particle = new Particlepic(0,tempv_v,tempv_h,startx,starty,time);
		particle.index = (int) (drawbitmaps.length*Math.random());
		particle.endtime = livetime;
		particle.scalrate = sc;
		bpSet.add(particle);
	}
	
	/**
	 * Smoke effect: spawns with a 25% chance, fades faster than the halo, only shrinks, and draws
	 * one centred copy.
	 */
	public void refreshyanwu(Canvas canvas,int startx,int starty,float scaleratetp,double vspeed){
		if(Math.random()<0.25){
			addyanwu(startx,starty,scaleratetp,vspeed);
		}
		ArrayList<Particlepic> tempSet = bpSet; 
		for (int i = 0; i < tempSet.size(); i++) {
			Particlepic particle = tempSet.get(i);
			double timeSpan = time - particle.startTime;
			float timecount = (float)(timeSpan/span);
			
			int tempx = (int) (particle.x + particle.horizontal_v);
			// As in the halo, y moves by the squared vertical speed.
			int tempy = (int) (particle.y + particle.vertical_v*particle.vertical_v);
			if (time - particle.startTime > 0.15 * particle.endtime || particle.alpha<10) {
				tempSet.remove(particle);
				i--;
				continue;
			}
			particle.x = tempx;
			particle.y = tempy;
			// Alpha keeps 90% to 92.5% per frame.
			particle.alpha = (int)(particle.alpha*(0.90f+0.025f*Math.random())); 
		    // Scale only shrinks here, by up to 1.25% per frame.
		    particle.scalrate = (float)(particle.scalrate*(0.9875f+0.0125f*Math.random()));
			particle.vertical_v = particle.vertical_v*(0.95f+0.025f*Math.random());
			apaint.setAlpha(particle.alpha);
			if(drawbitmaps!=null && particle.index<drawbitmaps.length && drawbitmaps[particle.index] != null && !drawbitmaps[particle.index].isRecycled()){
				Bitmap abitmap = drawbitmaps[particle.index];
				Matrix amatrix = matrix;
				amatrix.reset();											
				// Centred on the particle point, unlike the edge-anchored halo pair.
				amatrix.setTranslate(particle.x-particle.scalrate*abitmap.getWidth()/2f, particle.y-particle.scalrate*abitmap.getHeight()/2f);
				amatrix.preScale(particle.scalrate, particle.scalrate);
				canvas.drawBitmap(drawbitmaps[particle.index], amatrix, apaint);
		    }
		}
		//时间流逝
		time += span;
	}
	
	/**
	 * Smoke with a 10-frame life. It spawns exactly one particle per call when isadd is true, and
	 * moves y linearly by vertical_v instead of by its square.
	 */
	public void refreshyanwuYUNSU(Canvas canvas,int startx,int starty,float scaleratetp,double vspeed,boolean isadd){
		if(isadd){
			addyanwuNew(startx,starty,scaleratetp,vspeed,10);
		}
		ArrayList<Particlepic> tempSet = bpSet; 
		for (int i = 0; i < tempSet.size(); i++) {
			Particlepic particle = tempSet.get(i);
			int tempx = (int) (particle.x + particle.horizontal_v);
			int tempy = (int) (particle.y + particle.vertical_v);
			// A 10-frame life equals 1.5 time units.
			if (time - particle.startTime > 0.15 * particle.endtime || particle.alpha<10) {
				tempSet.remove(particle);
				i--;
				continue;
			}
			particle.x = tempx;
			particle.y = tempy;
			// Steep fade of 74% to 76.5% per frame: after 5 frames about a quarter of the starting
			// alpha is left.
			particle.alpha = (int)(particle.alpha*(0.74f+0.025f*Math.random())); 
		    particle.scalrate = (float)(particle.scalrate*(0.9875f+0.0125f*Math.random()));
			particle.vertical_v = particle.vertical_v*(0.95f+0.025f*Math.random());
			apaint.setAlpha(particle.alpha);
			if(drawbitmaps!=null && particle.index<drawbitmaps.length && drawbitmaps[particle.index] != null && !drawbitmaps[particle.index].isRecycled()){
				Bitmap abitmap = drawbitmaps[particle.index];
				Matrix amatrix = matrix;
				amatrix.reset();											
				amatrix.setTranslate(particle.x-particle.scalrate*abitmap.getWidth()/2f, particle.y-particle.scalrate*abitmap.getHeight()/2f);
				amatrix.preScale(particle.scalrate, particle.scalrate);
				canvas.drawBitmap(drawbitmaps[particle.index], amatrix, apaint);
		    }
		}
		//时间流逝
		time += span;
	}
	
	/**
	 * Spawns count particles for refreshbitmaps. That method places them at start + v * t^2 / 2,
	 * so the speeds set here act as accelerations. Each type chooses its own start point and
	 * speeds.
	 */
	public void addbps(int type,double rdegree,int count,double startTime,Point s1,Point s2) {
		// Horizontal speed is the vertical speed times tan(rdegree), which Math.tan reads as
		// radians, with ±20% jitter.
		float xyrate = (float)Math.tan(rdegree);
		// Remembers the x of the last even-numbered type 3 particle, so the next odd one sits half
		// a scaled frame width to its right.
		float xoffset0 = 0f;
		int xdec = s2.x-s1.x;
		int ydec = s2.y-s1.y;
		for (int i = 0; i < count; i++) {
			// Scale between 2.445 and 2.475, used only by type 3.
			float curscalerate = 3f*(float)(0.825f-0.01f*Math.random());
			// Vertical speed in (-5, 5] times scalepinmu. Type 0 narrows this to (-2, 2].
			double tempv_v = 5.0f*this.scalepinmu-10.0f*this.scalepinmu*Math.random();
			double tempv_h = xyrate*tempv_v*(0.8f+0.4f*Math.random());
			if(type == 0){
				tempv_v = 2.0f*this.scalepinmu-4.0f*this.scalepinmu*Math.random();
				tempv_h = xyrate*tempv_v*(0.8f+0.4f*Math.random());
			}
			// Picks a random point on segment s1→s2. With s1 (0,0), s2 (100,50) and a random value
			// of 0.4, the point is (40,20). A zero x extent leaves the point at s1 and avoids
			// dividing by zero.
			int realdxdec = (int)(xdec*Math.random());
			int realdydec = 0;
			if(xdec!=0){
				realdydec = (int)(realdxdec*((float)ydec/xdec));
			}
			int tempX = s1.x+realdxdec;
			int tempY = s1.y+realdydec;
			switch (type) {
			case 3:
				// Type 3 ignores the segment point and uses a random point in the box spanned by
				// s1 and s2.
				tempX = (int)(s1.x+(s2.x-s1.x)*Math.random());
				if(i%2 ==1){
					tempX = (int)(xoffset0+0.5f*(drawbitmaps[0].getWidth()*curscalerate));
				}else if(i%2 ==0){
					xoffset0 = tempX;
				}
				tempY = (int)(s1.y+(s2.y-s1.y)*Math.random());
				// Type 3 speeds scale with AppView.totalWidth instead of scalepinmu.
				tempv_h = AppView.totalWidth*4f/5f/25f*(1.46f-0.5f*Math.random());
				tempv_v = AppView.totalWidth/50*(1+1*Math.random());
				break;
			case 4:
				// Type 4 stays still at s1. Its look comes from the scale and alpha cycle in
				// refreshbitmaps.
				tempX =s1.x;
				tempY =s1.y;
				tempv_h =0;
				tempv_v =0;
				break;
				
			// Type 5 speed is tied to the width of frame 1. The direction is chosen by exact
			// comparison of rdegree with 270, 180 or 90; any other value keeps the defaults
			// computed above.
			case 5:
				float dituscale = AppView.pinmushipei*1.25f;
				float totaldistance = dituscale*drawbitmaps[1].getWidth();
				if(rdegree == 270){
					tempX = s1.x;
					tempY =(int)(s1.y+(s2.y-s1.y)*Math.random());
					// Example: a total distance of 703 gives -2 * 100 * (0.8..1.2], a leftward
					// speed between 160 and 240.
					tempv_h =-2*(totaldistance/7.03f)*(1.2f-0.4f*Math.random());
					tempv_v =0;
				}else if(rdegree == 180){
					tempX = (int)(s1.x+(s2.x-s1.x)*Math.random());
					tempY =s1.y;
					tempv_h =0;
					tempv_v =-2*(totaldistance/7.03f)*(1.2f-0.4f*Math.random());
				}else if(rdegree == 90){
					tempX = s1.x;
					tempY =(int)(s1.y+(s2.y-s1.y)*Math.random());
					tempv_h =2*(totaldistance/7.03f)*(1.2f-0.4f*Math.random());
					tempv_v =0;
				}
				break;
			case 6:
				tempX =s1.x;
				tempY =s1.y;
				// For a height of 1000, (500 - 250) / 25 = 10, so each axis gets 6 to 14 with a
				// random sign below.
				tempv_h =((AppView.totalHight/2-AppView.totalHight/4)/25)*(1.4f-0.8f*Math.random());
				tempv_v =((AppView.totalHight/2-AppView.totalHight/4)/25)*(1.4f-0.8f*Math.random());
				if(Math.random()<0.5){
					tempv_h =-tempv_h;
				}
				if(Math.random()<0.5){
					tempv_v =-tempv_v;
				}
				break;
			case 7:
				tempX =s1.x;
				tempY =s1.y;
				// Each axis gets height * 0.65 / 80 times (0..2], then a random sign.
				tempv_h =AppView.totalHight*0.65f/80*(2f-2*Math.random());
				tempv_v =AppView.totalHight*0.65f/80*(2f-2*Math.random());
				if(Math.random()<0.5){
					tempv_h =-tempv_h;
				}
				if(Math.random()<0.5){
					tempv_v =-tempv_v;
				}
				break;
			default:
				break;
			}
			// startTime is the caller's clock value. Age is measured from it.
			Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime);
			switch (type) {
			case 3:
				particle.scalrate = curscalerate;
				particle.index = 0;
				break;
			case 4:
				// Type 4 starts at scale 0.1..0.3. scalrateadd, about 0.139 to 0.170, is its
				// per-frame growth in refreshbitmaps.
				particle.scalrate = (float)(0.1f+0.2*Math.random());
				particle.scalrateadd = 1.85f*(float)(0.0833333333f*(1.1f-0.2f*Math.random()));
				// 63 is the alpha floor that the type 4 fade in refreshbitmaps clamps back to. The
				// life is 50 frames.
				particle.alpha =63;
				particle.endtime = 50;
				particle.chaofenglevelscale = chaofenglevelscale;
				break;
			case 5:
				particle.curdegree = rdegree;
				break;
			case 6:
				particle.scalrate = (float) (AppView.pinmushipei*(1+Math.random()));
				break;
			case 7:
				particle.scalrate = (float) (AppView.pinmushipei*(1+Math.random()));
				// Type 7 gets a random rotation, a 75..100 frame life and a random frame. Its spin
				// step is 360 / (25..40) truncated to 9..14 degrees, times a factor in (-1, 1].
				particle.curdegree = 360*Math.random();
				particle.endtime = (int)(75+25*Math.random());
				particle.index = (int) (drawbitmaps.length*Math.random());
				particle.degree_v = (float)((int)(360/(25+15*Math.random()))*(1-2*Math.random()));
				break;
			default:
				break;
			}
			bpSet.add(particle);
		}

	}
	
	/**
	 * Spawns count particles at random points on s1→s2. They have only a vertical speed, between
	 * -20 and -10 times scalepinmu, and refreshbitmapstf applies it as an acceleration.
	 */
	public void addbpstf(int type,double rdegree,int count,double startTime,Point s1,Point s2) {
		float xyrate = (float)Math.tan(rdegree);
		int xdec = s2.x-s1.x;
		int ydec = s2.y-s1.y;
		for (int i = 0; i < count; i++) {
			double tempv_v =-20*this.scalepinmu+10*this.scalepinmu*Math.random();
			double tempv_h =0;
			float locrate = (float)Math.random();
			if(locrate>0.33f && locrate<0.66f){
				if(Math.random()<0.5){
					locrate = (float)Math.random();
				}
			}
			int realdxdec = (int)(xdec*Math.random());
			// When s1 and s2 share x, realdxdec is 0 and 0 times the infinite float slope is NaN.
			// The int cast turns NaN into 0, so y stays at s1.y.
			int realdydec = (int) (realdxdec*((float)ydec/xdec));
			int tempX = s1.x+realdxdec;
			int tempY = s1.y+realdydec;
			//类型，初速度（竖直），初速度（水平），initlocx,initlocy,starttime
			Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime);
			particle.scalrate = (float)(0.25+0.5*Math.random());
			particle.index = 0;
			// Start angle and per-step spin are in radians. refreshbitmapstf converts them with
			// Math.toDegrees before rotating.
			particle.curdegree = Math.random()*2*Math.PI;
			particle.selfdegree = 2*Math.PI/25.0f*(0.3f-0.6f*Math.random());
			// 1 means no flip. This factor multiplies the x scale when drawn.
			particle.curfanzhuan = 1.0f;
			particle.fanzhuanspeed = 0;
			bpSet.add(particle);
		}

	}
	
	/**
	 * Spawns the sv dots, type 0 only. A random roll picks the region: above 0.5, anywhere across
	 * the width near the bottom; 0.4 to 0.5, a small patch near (0.15w, 0.95h); 0.2 to 0.4, an
	 * even tighter patch; otherwise exactly that point.
	 */
	public void addbpssv(int type,int count,double startTime) {
		for (int i = 0; i < count; i++) {
			switch (type) {
			case 0:
				float roll = (float)Math.random();
				double tempv_v = 0f;
				// Rising speed. The wide band gets a random value around -h / 700; the patch bands
				// rise twice as fast (-h / 350) until the list holds 80 particles. For h = 700
				// that is -2 per frame, or -1.
				if(roll>0.5f){
					tempv_v = -(float)totalHight*(float)(1.3f-0.6f*Math.random())/700f;
				}else{
					if(bpSet.size()<80){
						tempv_v = -(float)totalHight/350f;
					}else{
						tempv_v = -(float)totalHight/700f;
					}
				}
				double tempv_h =0;
				int tempX = 0;
				int tempY = 0;
				if(roll>0.5f){
					tempX =(int)(totalWidth*(1f-1f*Math.random())); 
					tempY =(int)(totalHight*(1.05f-0.2f*Math.random())); 
				}else if(roll>0.4){
					tempX =(int)(totalWidth*(0.17f-0.04f*Math.random())); 
					tempY =(int)(totalHight*(0.97f-0.04f*Math.random())); 
				}else if(roll>0.2){
					tempX =(int)(totalWidth*(0.151f-0.002f*Math.random())); 
					tempY =(int)(totalHight*(0.952f-0.004f*Math.random())); 
				}else{
					tempX =(int)(totalWidth*(0.15f-0f)); 
					tempY =(int)(totalHight*(0.95f-0f)); 
				}
				// Also requires drawbitmapcjs to be non-null.
				if(type<drawbitmapcjs.length){
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime);
					particle.scalrate = (float) (scalepinmu*(1.3f-0.6f*Math.random()));
					if(roll>0.5f){
						// Speed used once the dot switches to its second phase. The jitter narrows
						// from ±30% to ±3% and ±0.3%, and is zero for the exact-point band.
						particle.fuchengy_v =  -(float) (1.5f*scalepinmu*(1.3f-0.6f*Math.random()));
					}else if(roll>0.4){
						particle.fuchengy_v =  -(float) (1.5f*scalepinmu*(1.03f-0.06f*Math.random()));
					}else if(roll>0.2){
						particle.fuchengy_v =  -(float) (1.5f*scalepinmu*(1.003f-0.006f*Math.random()));
					}else{
						particle.fuchengy_v =  -(float) (1.5f*scalepinmu);
					}
					// Used as a sign in refreshbitmapssv's sway formula: 90% of dots sway one way
					// and 10% the other.
					if(Math.random()<0.9f){
						particle.curdegree =  1;
					}else{
						particle.curdegree =  -1;
					}
					
					bpSet.add(particle);
				}
				
				break;

			default:
				break;
			}

		}

	}
	
	/**
	 * Spawns the types that move around or rise through the box X1..X2 by Y1..Y2. Type 7 circles
	 * the box centre or drifts within it, and types 9 and 10 rise from below the box. mapX and
	 * mapY record the map offset at spawn.
	 */
	public void addbpscjchongqun(int type,int count,double startTime,
			float mapX,float mapY,float X1,float Y1,float X2,float Y2){
		// The larger half-extent of the box. A box 200 wide and 100 high gives 100.
		float maxRadius = Math.max((float)((X2-X1)/2),((Y2-Y1)/2));
		for (int i = 0; i < count; i++) {
			switch (type) {
			
			case 7:
				if(type<drawbitmapcjs.length){
					// Orbit radius is 0.5 to 1.1 of maxRadius. The angle steps by about -6.1 to
					// -8.3 degrees and starts between -2 and 2.
					float startradius = (float)((1.1f-0.6f*Math.random())*maxRadius);
					float degree_v = - (float)(7.2f*(1.15f-0.3f*Math.random()));
					float degree = (float) (2-4*Math.random());
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,startradius,degree_v,degree,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						// k counts the leading non-null frames. index = k - 1 lets
						// refreshbitmapscj cycle zhenshu % k through them. An empty first slot
						// gives index -1, which the draw guard skips.
						int k = 0;
						while(k<drawbitmaps.length&&drawbitmaps[k] !=null){
							k++;
						}
						particle.scalrate = (float) (AnimView.scalerate*(0.3f-0.1f*Math.random()));
						particle.index = k-1;
						particle.zhenshu = 0;
						particle.max_r = maxRadius;
					}
					if(appviewchongquntype == 0){
						particle.chongquntype = (int)(3*Math.random());
					}else if(appviewchongquntype == 1){
						particle.chongquntype = 1;
					}
					if(particle.chongquntype == 1){
						double side = Math.random();
						// Drift amplitude scales with screen width.
						particle.fuchengx_v =  (float) (0.136f+0.01f*Math.random())*AnimView.mScreenWidth/50;
						if(side>0.5){
							// Drift centre is 0.4 to 0.5 of maxRadius to the left or right, picked
							// at random.
							particle.fuchengstx = (float) (0.5f-0.1f*Math.random())*maxRadius;
						}else{
							particle.fuchengstx = -(float) (0.5f-0.1f*Math.random())*maxRadius;
						}
						particle.fuchengx = particle.fuchengstx;
						// Drift height is 0.6 to 1.0 of the box's half height.
						particle.fuchengsty = (float) (1f-0.4f*Math.random())*(Y2-Y1)/2;
						particle.fuchengy = 0;
						particle.lastfuchengy = 0;
						if(Math.random()>0.5f){
							particle.jieduan = 1;
						}else{
							particle.jieduan = -1;
						}
					}
					bpSet.add(particle);
				}
				break;
			case 9:
			case 10:
				// Types 9 and 10 start at x in [X1, X2 + 50 * scalerate) just below Y2. They rise
				// at about -scalerate per frame, since 200 / 200 is 1, until above fuchengendy,
				// which is Y1 + 0..15.
				Particlepic particle = new Particlepic(type,0,0,0,0,startTime,mapX,mapY);
				particle.scalrate = (float) (AnimView.scalerate*(1.2f-0.2f*Math.random()));
				particle.fuchengx =  (float)(X1+(AnimView.scalerate*50f+X2-X1)*Math.random());
				particle.fuchengstx = particle.fuchengx;
				particle.fuchengy =  (float) (Y2+AnimView.scalerate*50f*Math.random());
				particle.fuchengsty = particle.fuchengy;
				particle.fuchengy_v =   -(float)(AnimView.scalerate*200f/200*(1.1f-0.2f*Math.random()));
				particle.fuchengendy = (float) (15*Math.random())+Y1;
				particle.zhenshu = 0;
				// Sway period of 225 to 275 frames. jieduan below sets its direction.
				particle.xunhuanzhenshu = (int)(250*(1.1-0.2f*Math.random()));
				if(Math.random()>0.5f){
					particle.jieduan =-1;
				}else{
					particle.jieduan =1;
				}
				bpSet.add(particle);
				break;
			default:
				break;
			}
			
		}

	}
	
	/**
	 * Scene spawner for types 0 to 6, 8 and 99. Each particle records mapX and mapY so
	 * refreshbitmapscj can subtract map movement since spawn. Where frames are counted, index is
	 * drawn from the k leading non-null frames.
	 */
	public void addbpscj(int type,int count,double startTime,float mapX,float mapY) {
		double tempv_v = 0;
		double tempv_h = 0;
		for (int i = 0; i < count; i++) {
			int tempX = 0;
			int tempY = 0;
			switch (type) {
			case 0:
				// Type 0: vertical speed 10 to 28 and horizontal 15 to 36, times scalepinmu. It
				// starts on the top edge or, half the time, on the left edge, within a quarter of
				// the screen height of the corner.
				tempv_v = 28f*this.scalepinmu-18f*this.scalepinmu*Math.random();
				tempv_h =  36f*this.scalepinmu-21f*this.scalepinmu*Math.random();
				tempX = (int)(AnimView.mScreenHeight/4 * Math.random());
				tempY = 0;
				if(Math.random()<0.5){
					tempX =0;
					tempY = (int)(AnimView.mScreenHeight/4 * Math.random());
				}
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						int k = 0;
						while(k<drawbitmaps.length&&drawbitmaps[k] !=null){
							k++;
						}
						particle.scalrate = (float) (0.75f+0.5f*Math.random());
						// A random frame among the k loaded. If k is 0, index 0 is used and the
						// draw guard rejects the null frame.
						particle.index = (int) (k*Math.random());
						particle.curdegree = Math.random()*2*Math.PI;
						particle.selfdegree = 2*Math.PI/25.0f*(0.3f-0.6f*Math.random());
						// Starts the flip factor anywhere in (-1, 1]. It multiplies the x scale
						// when drawn.
						particle.curfanzhuan = (float)(1-2*Math.random());
						particle.fanzhuanspeed = (float) (0.08f*(0.3f-0.6f*Math.random()));
					}
					bpSet.add(particle);
				}
				
				break;
			case 1:
				// Type 1 falls h * (0.7..1.3) / 35 per frame, with horizontal speed fixed at 0.364
				// of vertical, so every streak has the same slant.
				tempv_v = (float)(AnimView.mScreenHeight*(float)(1.3f-0.6f*Math.random()))/YUDISUDU;
				tempv_h =  0.364f*tempv_v;				
				// x from -0.3w to w and y from -0.5h to h, so some streaks start off screen and
				// fall in.
				tempX = (int)(AnimView.mScreenWidth*(1f-1.3f*Math.random()));
				tempY = (int)(AnimView.mScreenHeight*(1f-1.5f*Math.random()));
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						particle.scalrate = (float) (1.2f-0.4f*Math.random());
						particle.index = 0;
						// Rotates the bitmap along its motion: atan2(v, 0.364v) is about 70
						// degrees, minus 90 gives about -20.
						particle.curdegree =  Math.toDegrees(Math.atan2(tempv_v,tempv_h))-90;
						particle.selfdegree = 0;
						particle.curfanzhuan = 1.0f;
						particle.fanzhuanspeed = 0;
					}
					bpSet.add(particle);
				}
					
			  break;
			// Type 2 stays still at a random point up to 10% beyond each screen edge. Its size and
			// fade come from refreshbitmapscj.
			case 2:
				tempv_v = 0;
				tempv_h = 0;				
				tempX = (int)(AnimView.mScreenWidth*(1.1f-1.2f*Math.random()));
				tempY = (int)(AnimView.mScreenHeight*(1.1f-1.2f*Math.random()));
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						particle.scalrate = 1f;
						particle.index = 0;
						particle.curdegree =  0;
						particle.selfdegree = 0;
						particle.curfanzhuan = 1.0f;
						particle.fanzhuanspeed = 0;
					}
					bpSet.add(particle);
				}
					
			  break;
			case 3:
				// Type 3 drifts slowly at h * (0.7..1.3) / 600, with horizontal speed 1.2 to 1.8
				// times that.
				tempv_v = (float)(AnimView.mScreenHeight*(float)(1.3f-0.6f*Math.random()))/600f;
				tempv_h =  tempv_v*(1.8f-0.6f*Math.random());
				tempX = (int)(AnimView.mScreenWidth*(1f-1.5f*Math.random()));
				tempY = (int)(AnimView.mScreenHeight*(0.9f-1.0f*Math.random()));
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						int k = 0;
						while(k<drawbitmaps.length&&drawbitmaps[k] !=null){
							k++;
						}
						particle.scalrate = (float) (1.3f-0.6f*Math.random());
						// Type 3 uses only frame 0 or frame 1.
						if(Math.random()>0.5f){
							particle.index = 0;
						}else{
							particle.index = 1;
						}						
						particle.curdegree =  180*Math.random();
						particle.selfdegree =  1-2*Math.random();
						particle.curfanzhuan = 1.0f;
						particle.fanzhuanspeed = 0;
					}
					bpSet.add(particle);
				}
				
				break;
			case 4:
				// Type 4 falls at h * (0.7..1.3) / 200 with no base horizontal speed. The sideways
				// motion comes from fuchengx_v in refreshbitmapscj.
				tempv_v = (float)(AnimView.mScreenHeight*(float)(1.3f-0.6f*Math.random()))/200f;
				tempv_h =  0;				
				tempX = (int)(AnimView.mScreenWidth*(1f-1.0f*Math.random()));
				tempY = (int)(AnimView.mScreenHeight*(0.9f-1.2f*Math.random()));
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						int k = 0;
						while(k<drawbitmaps.length&&drawbitmaps[k] !=null){
							k++;
						}
						particle.scalrate = (float) (1.3f-0.6f*Math.random());
						particle.index = (int) (k*Math.random());
						particle.curdegree =  360*Math.random();
						// Sway base. refreshbitmapscj adds the sinusoidal offset to it.
						particle.fuchengx =   particle.x;
						particle.zhenshu = 0;
						// 40% get a sway amplitude of up to 8% of screen width, the rest up to 4%.
						if(Math.random()>0.6){
							particle.fuchengx_v = (float) (0.08f-0.08f*Math.random())*AnimView.mScreenWidth;
						}else{
							particle.fuchengx_v = (float) (0.04f-0.04f*Math.random())*AnimView.mScreenWidth;
						}
						if(Math.random()>0.5f){
							// Spin of 2.5 to 5.5 per step with a random direction.
							particle.selfdegree = 5.5-3.0f*Math.random();
						}else{
							particle.selfdegree = -5.5+3.0f*Math.random();
						}
					}
					bpSet.add(particle);
				}
			 
			  break;
			case 5:
				// Type 5 moves down and right, starting above the top edge, with x spread from
				// -1.165w to 0.835w.
				tempv_v = (float)(AnimView.mScreenHeight*(float)(1.3f-0.6f*Math.random()))/200f;
				tempv_h =  (float)(AnimView.mScreenWidth*(float)(1.3f-0.6f*Math.random()))/200f;				
				tempX = (int)(AnimView.mScreenWidth*(0.835f-2.0f*Math.random()));
				tempY = (int)(AnimView.mScreenHeight*(0f-0.3f*Math.random()));
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						int k = 0;
						while(k<drawbitmaps.length&&drawbitmaps[k] !=null){
							k++;
						}
						// Size is scaled against a 720-pixel-high screen.
						particle.scalrate = (float) ((float)AnimView.mScreenHeight/720.0f*(0.9f-0.1f*Math.random()));
						particle.index = (int) (k*Math.random());
						particle.curdegree =  360*Math.random();
						if(Math.random()>0.5f){
							particle.selfdegree = 2.5-1.5f*Math.random();
						}else{
							particle.selfdegree = -2.5+1.5f*Math.random();
						}
						// Only frames 0 to 2 get a flip animation. Other frames keep their default
						// flip.
						if(particle.index<3){
							particle.curfanzhuan = (float)(1-2*Math.random());
							particle.fanzhuanspeed = (float) (0.05714285746216774*(1.15f-0.3f*Math.random()));
						}
					}
					bpSet.add(particle);
				}
				break;
			case 6:
				tempv_v = (float)(AnimView.mScreenHeight*(float)(1.3f-0.6f*Math.random()))/200f;
				// Type 6 is like type 5 but its horizontal speed is divided by 300 instead of 200.
				tempv_h =  (float)(AnimView.mScreenWidth*(float)(1.3f-0.6f*Math.random()))/300f;				
				tempX = (int)(AnimView.mScreenWidth*(1f-1.4f*Math.random()));
				tempY = (int)(AnimView.mScreenHeight*(-0.05f-0.1f*Math.random()));
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						int k = 0;
						while(k<drawbitmaps.length&&drawbitmaps[k] !=null){
							k++;
						}
						particle.scalrate = (float) ((float)AnimView.mScreenHeight/720.0f*(0.9f-0.1f*Math.random()));
						particle.index = (int) (k*Math.random());
						particle.curdegree =  360*Math.random();
						if(Math.random()>0.5f){
							particle.selfdegree = 2.5-1.5f*Math.random();
						}else{
							particle.selfdegree = -2.5+1.5f*Math.random();
						}
						if(particle.index<3){
							particle.curfanzhuan = (float)(1-2*Math.random());
							particle.fanzhuanspeed = (float) (0.05714285746216774*(1.15f-0.3f*Math.random()));
						}else{
							if(Math.random()>0.5f){
								particle.curfanzhuan = 1;
							}else{
								particle.curfanzhuan = -1;
							}
						}
					}
					bpSet.add(particle);
				}
				break;
			case 8:
				tempX = 0;
				tempY = 0;
				tempv_v = 0;
				tempv_h = 0;
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						// Type 8 frame is chosen by an exact mapY of 0 or 1. Other values keep the
						// default index.
						if(mapY == 0f){
							particle.index = 1;
						}else if(mapY == 1f){
							particle.index = 0;
						}
						particle.scalrate = AnimView.scalerate*50f;
						particle.curdegree = 90;
						particle.selfdegree = -0.495f-0.01f*Math.random();
						particle.curfanzhuan = 1.0f;
					}
					bpSet.add(particle);
				}
				break;
			case 99:
				tempv_v = 28f*this.scalepinmu-18f*this.scalepinmu*Math.random();
				tempv_h =  36f*this.scalepinmu-21f*this.scalepinmu*Math.random();
				tempX = (int)(AnimView.mScreenHeight/4 * Math.random());
				tempY = 0;
				if(Math.random()<0.5){
					tempX =0;
					tempY = (int)(AnimView.mScreenHeight/4 * Math.random());
				}
				if(type<drawbitmapcjs.length){
					Bitmap[] drawbitmaps = drawbitmapcjs[type];
					Particlepic particle = new Particlepic(type,tempv_v,tempv_h,tempX,tempY,startTime,mapX,mapY);
					if(drawbitmaps!=null){
						int k = 0;
						while(k<drawbitmaps.length&&drawbitmaps[k] !=null){
							k++;
						}
						particle.scalrate = (float) (0.75f+0.5f*Math.random());
						particle.index = (int) (k*Math.random());
						particle.curdegree = Math.random()*2*Math.PI;
						particle.selfdegree = 2*Math.PI/25.0f*(0.3f-0.6f*Math.random());
						particle.curfanzhuan = (float)(1-2*Math.random());
						particle.fanzhuanspeed = (float) (0.08f*(0.3f-0.6f*Math.random()));
					}
					bpSet.add(particle);
				}
				
				break;

			default:
				break;
			}
			
		}

	}

	/**
	 * Per-frame driver for the addbps effects. It sets the spawn chance and count per type and
	 * spawns at the current time, then positions each particle at start + v * t^2 / 2. Type 3 gets
	 * its own motion and frame stepping. Expired particles are removed and the rest are drawn by
	 * btype.
	 */
	public void refreshbitmaps(Canvas canvas, int type,int rdegree,Point s1,Point s2) {
		// ratesofcx is the spawn chance this frame and addcount the number spawned.
		float ratesofcx = 0.25f;
		int addcount = 1;
			if (type == 0) {
				ratesofcx = 0.5f;
			} else if (type == 3) {
				ratesofcx = 0.9f;
				addcount = (int) (1 + 2 * Math.random());
			} else if (type == 4) {
				ratesofcx = 1.1f;
				// Type 4 stops spawning at 4 particles and sets fullflag. The flag stays set until
				// the list empties, so a new set begins only after the old four have all expired.
				if (bpSet.size()>=4) {
					addcount = 0;
					fullflag = true;
				} else if (bpSet.size()>=0) {
					if (bpSet.size() == 0) {
						fullflag = false;
					}
					if (fullflag == false) {
						if ((time - lastgeneratetime) > 1.2) {
							addcount = 1;
							lastgeneratetime = time;
						}
					} else {
						addcount = 0;
					}
				}
			} else if (type == 5 ) {
			    // Type 5 keeps at most 8 particles, adding one per spawn.
			    if (bpSet.size()<8) {
					addcount = 1;
					ratesofcx = 0.5f;
				}else{
					addcount = 0;
				}
			} else if (type == 6 ) {
				ratesofcx = 0.5f;
			   	addcount = (int)(1+4*Math.random());
			} else if (type == 7 ) {
				ratesofcx = 0.125f;
				addcount = (int)(1+3*Math.random());
			}
			 // Spawning before the update gives new particles age 0, so they draw at their start
			 // point this frame.
			 if(Math.random()<ratesofcx)	   {
			        addbps(type,rdegree,addcount,time,s1,s2);
				  }
			
		ArrayList<Particlepic> tempSet = bpSet;
		// count is refreshed after each removal so the loop bound follows the shrinking list.
		int count = tempSet.size();
		for (int i = 0; i < count; i++) {
			Particlepic particle = tempSet.get(i);
			double timeSpan = time - particle.startTime;
			// Example: a speed of 4 at age 0.3 (2 frames) moves 4 * 0.09 / 2 = 0.18 from the
			// start.
			int tempx = (int) (particle.startX + particle.horizontal_v*timeSpan*timeSpan/2f);
			int tempy = (int) (particle.startY + particle.vertical_v*timeSpan*timeSpan/2f);
			if(type == 3){
				float realt = (float)(timeSpan/span);
				// Type 3 moves linearly per frame on x, plus a quadratic drift scaled by screen
				// width.
				tempx = (int) (particle.startX + particle.horizontal_v*realt + timeSpan*timeSpan/10f*AppView.pinmushipei*AppView.totalWidth/5.0f);
				// Vertical jitter widens with age: up to ±v * t^2 / 8 before frame 6, ±/5 before
				// frame 12, then ±/3.
				if(realt<6f){
					tempy = (int) (particle.startY + (particle.vertical_v*timeSpan*timeSpan/8f-particle.vertical_v*timeSpan*timeSpan/4f*Math.random()));				
				}else if(realt<12f){
					tempy = (int) (particle.startY + (particle.vertical_v*timeSpan*timeSpan/5f-particle.vertical_v*timeSpan*timeSpan/2.5f*Math.random()));				
				}else{
					tempy = (int) (particle.startY + (particle.vertical_v*timeSpan*timeSpan/3f-particle.vertical_v*timeSpan*timeSpan/1.5f*Math.random()));				
				}
				// 随时间逐步切换到下一帧图
				if(realt<3){
					if(particle.index == 0){
						if(Math.random()<0.1f*realt){
							particle.index  = 1;
						}
					}else{
						particle.index  = 1;
					}
				}else if(realt<6f){
					if(realt ==3){
						if(particle.index <1){
							particle.index = 1;
						}
					}
					if(particle.index == 1){
						if(Math.random()<0.2f*(realt-3)){
							particle.index  = 2;
						}
					}else{
						particle.index  = 2;
					}
				}else if(realt<9f) {
					if(realt ==6){
						if(particle.index <2){
							particle.index = 2;
						}
					}
					if(particle.index == 2){
						if(Math.random()<0.2f*(realt-6)){
							particle.index  = 3;
						}
					}else{
						particle.index  = 3;
					}
				}else if(realt<14f){
					if(realt ==9){
						if(particle.index <3){
							particle.index = 3;
						}
					}
					if(particle.index == 3){
						if(Math.random()<0.2f*(realt-9)){
							particle.index  = 4;
						}
					}else{
						particle.index  = 4;
					}
				}else if(realt<19f){
					if(realt ==14){
						if(particle.index <4){
							particle.index = 4;
						}
					}
					if(particle.index == 4){
						if(Math.random()<0.2f*(realt-14)){
							particle.index  = 5;
						}
					}else{
						particle.index  = 5;
					}
				}else{
					particle.index  = 5;
				}
			}
			
			// Lifetime check for all types here: more than endtime frames.
			if (time - particle.startTime > 0.15 * particle.endtime) {
				tempSet.remove(particle);
				count = tempSet.size();
				i--;
				continue;
			}
			particle.x = tempx;
			particle.y = tempy;
			int tempX = particle.x;
			int tempY = particle.y;
			switch (particle.btype) {
				case 0:
				{
					// Folds the age into a triangle wave from 0 up to endtime / 2 and back. With
					// endtime 30, frame 20 gives 10.
					int yindex = (int) (timeSpan / span) % particle.endtime;
					if (yindex > particle.endtime / 2) {
						yindex = particle.endtime - yindex;
					}
					particle.refresh(yindex);
						   
					apaint.setAlpha(particle.alpha);
					// Frame 0 fades with alpha. Frame 1 is drawn over it with a null paint, so it
					// keeps its own opacity.
					if(drawbitmaps!=null && drawbitmaps[0]!=null && !drawbitmaps[0].isRecycled()){
						canvas.drawBitmap(drawbitmaps[0], tempX-drawbitmaps[0].getWidth()/2, tempY-drawbitmaps[0].getHeight()/2, apaint);
					}
				
					if(drawbitmaps!=null && drawbitmaps[1]!=null && !drawbitmaps[1].isRecycled()){
						canvas.drawBitmap(drawbitmaps[1], tempX-drawbitmaps[1].getWidth()/2, tempY-drawbitmaps[1].getHeight()/2, null);
					}
					
				}
					break;
				case 1:
				case 2:
					// Counts down from endtime: age 0 gives endtime, age 5 gives endtime - 5.
					int yindex = (int) (timeSpan / span) % particle.endtime;
					yindex = particle.endtime - yindex;
					particle.refresh(yindex );						   
					
					apaint.setAlpha(particle.alpha);						
					
					if(drawbitmaps!=null && drawbitmaps[0]!=null && !drawbitmaps[0].isRecycled()){
						canvas.drawBitmap(drawbitmaps[0], tempX-drawbitmaps[0].getWidth()/2, tempY-drawbitmaps[0].getHeight()/2, apaint);
					}
					break;
				case 3:
					// Type 3 keeps 92.5% to 97.5% of its alpha per frame, and grows up to 25% per
					// frame until its scale reaches 1.5.
					particle.alpha = (int) (particle.alpha*(0.975f-0.05f*Math.random()));
					apaint.setAlpha(particle.alpha);	
					if(particle.scalrate<1.5f) particle.scalrate = (float) (particle.scalrate*(1+0.25f*Math.random()));
					int k = particle.index;
					if(drawbitmaps!=null && k<drawbitmaps.length && drawbitmaps[k]!=null && !drawbitmaps[k].isRecycled()){
						// Drawn centred at 85% of the particle's scale.
						float patio = 0.85f;
						float readdrawrate = particle.scalrate*patio;
						Matrix amatrix = matrix;
						amatrix.reset();											
						amatrix.setTranslate(tempX-drawbitmaps[k].getWidth()*readdrawrate/2f,tempY-drawbitmaps[k].getHeight()*readdrawrate/2f);
						amatrix.preScale(readdrawrate, readdrawrate);
						canvas.drawBitmap(drawbitmaps[k], amatrix, apaint);
					}
					break;
				case 4:
					// 25-frame cycle. Frames 0 to 12 raise alpha toward 255 and grow the scale
					// toward 1.2. Frames 13 to 24 lower alpha back to the floor of 63 and keep
					// growing, capped at 2.8.
					int realt = (int) (timeSpan / span) % 25; 
					if (realt <= 12) {
						
						if(particle.alpha<255)particle.alpha = (int) (particle.alpha*(1.1425f-0.04f*Math.random()));
						if(particle.alpha>255)particle.alpha =255;
						if (particle.scalrate + particle.scalrateadd < 1.2f) {
							particle.scalrate += particle.scalrateadd;
						} else {
							particle.scalrate = 1.2f;
						}
					}else{
						if(particle.alpha>255/4f)particle.alpha = (int) (particle.alpha/(1.1425f-0.04f*Math.random()));
						if(particle.alpha<255/4f)particle.alpha = 63;
						// Growth step between 0.375 and 0.625 of scalrateadd.
						if(particle.scalrate +particle.scalrateadd<2.8f)particle.scalrate = (float) (particle.scalrate +(particle.scalrateadd/2f+particle.scalrateadd/8f-particle.scalrateadd/4f*(Math.random())));
						else particle.scalrate =2.8f;
					}
					apaint.setAlpha(particle.alpha);	
					int curpenghuoindex = 0;
																	
					if(drawbitmaps!=null  && curpenghuoindex<drawbitmaps.length && drawbitmaps[curpenghuoindex]!=null && !drawbitmaps[curpenghuoindex].isRecycled()){
						Matrix amatrix = matrix;
						amatrix.reset();											
						// Four copies of frame 0 meet at (tempX, tempY): unflipped top-left,
						// x-mirrored top-right, y-mirrored bottom-left and both mirrored
						// bottom-right, making a four-way symmetric shape.
						amatrix.setTranslate(tempX - particle.chaofenglevelscale*particle.scalrate
								* drawbitmaps[curpenghuoindex].getWidth() , tempY
							    - particle.chaofenglevelscale*particle.scalrate * drawbitmaps[curpenghuoindex].getHeight());
						amatrix.preScale(particle.chaofenglevelscale*particle.scalrate, particle.chaofenglevelscale*particle.scalrate);
						canvas.drawBitmap(drawbitmaps[curpenghuoindex], amatrix, apaint);
					
						amatrix.reset();											
						amatrix.setTranslate(tempX + particle.chaofenglevelscale*particle.scalrate
								* drawbitmaps[curpenghuoindex].getWidth() , tempY
								- particle.chaofenglevelscale*particle.scalrate * drawbitmaps[curpenghuoindex].getHeight());
						amatrix.preScale(-particle.chaofenglevelscale*particle.scalrate, particle.chaofenglevelscale*particle.scalrate);
						canvas.drawBitmap(drawbitmaps[curpenghuoindex], amatrix, apaint);
						
						amatrix.reset();											
						amatrix.setTranslate(tempX - particle.chaofenglevelscale*particle.scalrate
								* drawbitmaps[curpenghuoindex].getWidth() , tempY
									    + particle.chaofenglevelscale*particle.scalrate * drawbitmaps[curpenghuoindex].getHeight());
						amatrix.preScale(particle.chaofenglevelscale*particle.scalrate, -particle.chaofenglevelscale*particle.scalrate);
						canvas.drawBitmap(drawbitmaps[curpenghuoindex], amatrix, apaint);
										
						amatrix.reset();											
						amatrix.setTranslate(tempX + particle.chaofenglevelscale*particle.scalrate
								* drawbitmaps[curpenghuoindex].getWidth() , tempY
									    + particle.chaofenglevelscale*particle.scalrate * drawbitmaps[curpenghuoindex].getHeight());
						amatrix.preScale(-particle.chaofenglevelscale*particle.scalrate, -particle.chaofenglevelscale*particle.scalrate);
						canvas.drawBitmap(drawbitmaps[curpenghuoindex], amatrix, apaint);
					}
				
					break;
				case 5:
					// Full alpha for frames 0 to 19 of each 25-frame cycle, then 75% kept per
					// frame. Type 5 has no null check and needs drawbitmaps[0] loaded.
					realt = (int) (timeSpan / span) % 25;
					if(realt>19){
						particle.alpha = (int) (particle.alpha*0.75f);
					}else{
						particle.alpha = 255;
					}
					apaint.setAlpha(particle.alpha);
					
					Matrix amatrix = matrix;
					amatrix.reset();											
					amatrix.setTranslate(tempX-particle.scalrate*drawbitmaps[0].getWidth()/2f, tempY-particle.scalrate*drawbitmaps[0].getHeight()/2f);
					// The pivot is the centre of the scaled bitmap. Since the scale is
					// pre-applied, the frame turns about its own centre by curdegree, which is 90,
					// 180 or 270 from addbps.
					amatrix.preRotate((int) particle.curdegree, particle.scalrate*drawbitmaps[0].getWidth()/2f, particle.scalrate*drawbitmaps[0].getHeight()/2f);
					amatrix.preScale(particle.scalrate, particle.scalrate);
					canvas.drawBitmap(drawbitmaps[0], amatrix, apaint);					
					break;
				case 6:
					 // Alpha by cycle frame: full for 0 to 4, then 98% to 99%, 95% to 97% and 90%
					 // to 92% kept per frame as the cycle ages.
					 realt = (int) (timeSpan / span) % 25;
					if(realt>19){
						particle.alpha = (int) (particle.alpha*(0.90f+0.02*Math.random()));
					}else if(realt>10){
						particle.alpha = (int) (particle.alpha*(0.95f+0.02*Math.random()));
					}else if(realt>4){
						particle.alpha = (int) (particle.alpha*(0.98f+0.01*Math.random()));
					}else{
						particle.alpha =255;
					}
					
					apaint.setAlpha(particle.alpha);
					int drawX = (int) (particle.startX + particle.horizontal_v*realt+timeSpan*timeSpan/10f*AppView.pinmushipei*AppView.totalHight/4.0f);
					int drawY = (int) (particle.startY + particle.vertical_v*realt + timeSpan*timeSpan/10f*AppView.pinmushipei*AppView.totalHight/4.0f);
					
					amatrix = matrix;
					amatrix.reset();											
					amatrix.setTranslate(tempX-particle.scalrate*drawbitmaps[0].getWidth()/2f, tempY-particle.scalrate*drawbitmaps[0].getHeight()/2f);
					amatrix.preRotate((int) particle.curdegree, particle.scalrate*drawbitmaps[0].getWidth()/2f, particle.scalrate*drawbitmaps[0].getHeight()/2f);
					amatrix.preScale(particle.scalrate, particle.scalrate);
					canvas.drawBitmap(drawbitmaps[0], amatrix, apaint);					
					break;
				case 7:
					int curcount = (int) (timeSpan / span);
					// Alpha is a triangle wave over endtime / 4 frames. With endtime 80 the period
					// is 20 frames, and frame 5 gives 255 * 5 / 10 = 127.
					int basealph = particle.endtime/4;
					realt = (int) (timeSpan / span) % basealph; 
					if(realt>basealph/2){
						realt = basealph-realt;
					}
					particle.alpha = (int) (255f*realt/(basealph/2)); 
					apaint.setAlpha(particle.alpha);	
					
					// Spins by degree_v each frame. Type 7 draws drawbitmaps[particle.index]
					// without a null check.
					particle.curdegree = particle.curdegree + particle.degree_v;
																	
					drawX = (int) (particle.startX + particle.horizontal_v*curcount);
					drawY = (int) (particle.startY + particle.vertical_v*curcount);
					
						amatrix = matrix;
						amatrix.reset();											
						amatrix.setTranslate(tempX-particle.scalrate*drawbitmaps[particle.index].getWidth()/2f, tempY-particle.scalrate*drawbitmaps[particle.index].getHeight()/2f);
						amatrix.preRotate((int) particle.curdegree, particle.scalrate*drawbitmaps[particle.index].getWidth()/2f, particle.scalrate*drawbitmaps[particle.index].getHeight()/2f);
						amatrix.preScale(particle.scalrate, particle.scalrate);
						canvas.drawBitmap(drawbitmaps[particle.index], amatrix, apaint);
					
					break;

				default:
					break;
				}
		}
		time += span;
	}
	
	/**
	 * Per-frame driver for addbpstf particles. One particle may spawn, each is placed at start + v
	 * * t^2 / 2, and btype 0 is drawn rotated and flipped at a random alpha every frame.
	 */
	public void refreshbitmapstf(Canvas canvas, int type,int rdegree,Point s1,Point s2) {
		float ratesofcx = 0.25f;
		if(type == 0){
			ratesofcx = 0.5f;
		}
		if(Math.random()<ratesofcx)	  {
			 addbpstf(type,rdegree,1,time,s1,s2);   
		  }
		ArrayList<Particlepic> tempSet = bpSet;
		int count = tempSet.size();
		for (int i = 0; i < count; i++) {
			Particlepic particle = tempSet.get(i);
			double timeSpan = time - particle.startTime;
			// With only a negative vertical speed, particles accelerate upward from their start
			// point.
			int tempX = (int) (particle.startX + particle.horizontal_v*timeSpan*timeSpan/2.0f);
			int tempY = (int) (particle.startY + particle.vertical_v*timeSpan*timeSpan/2.0f);
			if (time - particle.startTime > 0.15 * particle.endtime) {
				tempSet.remove(particle);
				count = tempSet.size();
				i--;
				continue;
			}
			switch (particle.btype) {
				case 0:
					Bitmap[] drawbitmapcj = drawbitmaps;
					particle.x = tempX;
					particle.y = tempY;
					
					particle.refreshcj(0);
					// A fresh random alpha each frame makes the particle flicker.
					particle.alpha = (int) (255.0*Math.random());
					apaint.setAlpha(particle.alpha);																
					Matrix amatrix = matrix;
					amatrix.reset();											
					amatrix.setTranslate(tempX-particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
					// curdegree is in radians and converted here. The pivot includes curfanzhuan
					// so the flip stays centred.
					amatrix.preRotate((float)Math.toDegrees(particle.curdegree), particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
					amatrix.preScale(particle.curfanzhuan*particle.scalrate, particle.scalrate);
					canvas.drawBitmap(drawbitmapcj[particle.index], amatrix, apaint);
				
					break;
						
				default:
					break;
				}
		}
		time += span;
	}
	
	/**
	 * Same motion as the five-argument refreshbitmaps, but spawns at most one particle and only
	 * when addflag is true. Btype 0 draws both frames at 1.5 scale with alpha.
	 */
	public void refreshbitmaps(Canvas canvas, int type,int rdegree,Point s1,Point s2,boolean addflag) {
		float ratesofcx = 0.25f;
		if(type == 0){
			ratesofcx = 0.5f;
		}
		if(addflag ==true){
			if(Math.random()<ratesofcx)	  {
				addbps(type,rdegree,1,time,s1,s2);   
			}
		}
		ArrayList<Particlepic> tempSet = bpSet;
		int count = tempSet.size();
		for (int i = 0; i < count; i++) {
			Particlepic particle = tempSet.get(i);
			double timeSpan = time - particle.startTime;
			int tempx = (int) (particle.startX + particle.horizontal_v*timeSpan*timeSpan/2.0f);
			int tempy = (int) (particle.startY + particle.vertical_v*timeSpan*timeSpan/2.0f);
			
			// Removal after endtime frames, as in the other overload.
			if (time - particle.startTime > 0.15 * particle.endtime) {
				tempSet.remove(particle);
				count = tempSet.size();
				i--;
				continue;
			}
			particle.x = tempx;
			particle.y = tempy;
			int tempX = particle.x;
			int tempY = particle.y;
			switch (particle.btype) {
				case 0:
				{
					int yindex = (int) (timeSpan / span) % particle.endtime;
					if (yindex > particle.endtime / 2) {
						yindex = particle.endtime - yindex;
					}
					particle.refresh(yindex);
						   
					apaint.setAlpha(particle.alpha);
					// Fixed draw scale for both type 0 frames. Both frames also take the
					// particle's alpha, unlike the other overload.
					float scalerate = 1.5f;
					if(drawbitmaps!=null && drawbitmaps[0]!=null && !drawbitmaps[0].isRecycled()){
						Matrix amatrix = matrix;
						amatrix.reset();											
						amatrix.setTranslate(tempX-scalerate*drawbitmaps[0].getWidth()/2f, tempY-scalerate*drawbitmaps[0].getHeight()/2f);
						amatrix.preScale(scalerate, scalerate);
						
						canvas.drawBitmap(drawbitmaps[0], amatrix, apaint);
					}
				
					if(drawbitmaps!=null && drawbitmaps[1]!=null && !drawbitmaps[1].isRecycled()){
						Matrix amatrix = matrix;
						amatrix.reset();											
						amatrix.setTranslate(tempX-scalerate*drawbitmaps[1].getWidth()/2f, tempY-scalerate*drawbitmaps[1].getHeight()/2f);
						amatrix.preScale(scalerate, scalerate);
						
						canvas.drawBitmap(drawbitmaps[1], amatrix, apaint);
					}
					
				}
					break;
				case 1:
				case 2:
					int yindex = (int) (timeSpan / span) % particle.endtime;
					yindex = particle.endtime - yindex;
					particle.refresh(yindex );						   
					
					apaint.setAlpha(particle.alpha);						
					
					if(drawbitmaps!=null && drawbitmaps[0]!=null && !drawbitmaps[0].isRecycled()){
						canvas.drawBitmap(drawbitmaps[0], tempX-drawbitmaps[0].getWidth()/2, tempY-drawbitmaps[0].getHeight()/2, apaint);
					}
					break;
				default:
					break;
				}
		}
		time += span;
	}
	
	/**
	 * Per-frame driver for the sv dots. Each dot first rises with a sideways sway (jieduan 0).
	 * Near a band right of the ellipse edges it switches to jieduan 1 and swings across the band
	 * while still rising, until it leaves the top.
	 */
	public void refreshbitmapssv(Canvas canvas, int type,boolean addflag) {
		// A type change clears the list, since the draw code expects one type at a time.
		if(bpSet!= null && bpSet.size()>0 && bpSet.get(0).btype != type){
			bpSet.clear();
		}
		
		if(type == 0){
			float ratesofcx = 0.2f;
			if(addflag == true){
				// Adds 4 dots with a 20% chance, and only while fewer than 255 exist.
				if(Math.random()<ratesofcx && bpSet.size()<255)	  {
					addbpssv(type,4,time);   
			    }
			}
		}
		
		ArrayList<Particlepic> tempSet = bpSet;
		int count = tempSet.size();
		// Circles are anti-aliased. The reset at the end clears this along with the colour.
		apaint.setAntiAlias(true);
		for (int i = 0; i < count; i++) {
			Particlepic particle = tempSet.get(i);
			switch (particle.btype) {
				case 0:
					double timeSpan = time - particle.startTime;				
					float tempX = 0;
					float tempY = 0;
					if(particle.jieduan == 0){
						 tempX = (float) (particle.x + particle.horizontal_v);
						 // Phase 0 height is linear in age: startY + vertical_v per frame.
						 tempY = (int) (particle.startY + particle.vertical_v*timeSpan/span);
					}else if(particle.jieduan == 1){
						 // Phase 1 keeps its position in fuchengx and fuchengy. fuchengx is an
						 // offset from the left edge.
						 tempX = (particle.fuchengx + particle.fuchengx_v);
						 tempY = (particle.fuchengy + particle.fuchengy_v);
					}
					// Phase 0 dies after about 162 to 178 frames (a threshold re-rolled each
					// frame) or on leaving the width. Phase 1 dies above y = 0.
					if (((timeSpan/span> 170.0f*(1.05f-0.1f*Math.random()))|| tempX <=0 || tempX>=totalWidth)&&particle.jieduan == 0
							||(particle.jieduan == 1&& tempY <0)
							) {
						tempSet.remove(particle);
						count = tempSet.size();
						i--;
						continue;
					}
					if(particle.jieduan == 0){
					    particle.x = (int) tempX;
					    particle.y = (int) tempY;
						
						particle.refreshsv();
						// Sway with one cycle per 100 frames and a peak of totalWidth / 1300 per
						// frame: about 1 pixel for a width of 1300. Sign and direction come from
						// curdegree.
						particle.horizontal_v = particle.curdegree*Math.cos(2*Math.PI*((float)(timeSpan/span%100)/100f))*(1.003f-0.006f*Math.random())*totalWidth/1300.0f;
						apaint.setColor(0xFF15CDF1);
						canvas.drawCircle(tempX, tempY, 1.5f*particle.scalrate, apaint);
					}else if(particle.jieduan == 1){
						particle.zhenshu++;
						particle.fuchengx = tempX;
						particle.fuchengy = tempY;
						// Swing speed follows a sine over xunhuanzhenshu frames. Its amplitude is
						// the band width (always 0.283 of width) plus 1.5% of width, divided by
						// 31.82052.
						particle.fuchengx_v =  - 1.0f*(float)((computeRightEdge(particle.fuchengsty)-computeLeftEdge(particle.fuchengsty)+(0.015f*totalWidth))/31.82052f*Math.sin(2*Math.PI*(particle.zhenshu%particle.xunhuanzhenshu)/particle.xunhuanzhenshu));
						apaint.setColor(0xFF15CDF1);
						apaint.setAlpha(255);
						// Inside the band, left-moving dots are fully opaque and right-moving dots
						// are nearly transparent (alpha 10). Outside the band they stay at 255.
						if(computeLeftEdge(particle.fuchengy)+tempX>=computeLeftEdge(particle.fuchengy) && computeLeftEdge(particle.fuchengy)+tempX<=computeRightEdge(particle.fuchengy)){
						    if(particle.fuchengx_v<0){
						    	apaint.setAlpha(255);
						    }else if(particle.fuchengx_v>0){
						    	apaint.setAlpha(10);
						    }
					    }
						canvas.drawCircle(computeLeftEdge(particle.fuchengy)+tempX, tempY, 1.5f*particle.scalrate, apaint);
					}
					
					// Switches to phase 1 once x lies 2.5% to 4% of width right of the right edge
					// at the current height. A height outside the ellipse gives NaN edges, and the
					// test then fails.
					if(particle.x <= computeRightEdge(particle.y)+0.04f*totalWidth&& particle.x >= computeRightEdge(particle.y)+0.025f*totalWidth && particle.jieduan == 0){			        	  
						particle.jieduan  = 1;
						// Stored relative to the left edge, so the first phase 1 draw lands at the
						// same point.
						particle.fuchengx =  particle.x - computeLeftEdge(particle.y);
						particle.fuchengstx =  particle.x;
						particle.fuchengy =  particle.y;
						particle.fuchengsty =  particle.y;
						particle.zhenshu = 0;
						particle.fuchengx_v = 0;
						// Swing period of 117 to 122 frames.
						particle.xunhuanzhenshu = (int) (120f*(1.02f-0.04f*Math.random()));
					}
					
						
					break;
				default:
					break;
			    }
		}
		// Restores default paint settings for the next effect.
		apaint.reset();
		time += span;
	}
	
	// 椭圆在高度y处的左边界
	private float computeLeftEdge(float y){
		return (float) (Math.sqrt((1-(y-totalHight*0.23646f)*(y-totalHight*0.23646f)/(totalHight*0.68542f*0.68542f*totalHight)) * 0.89074f*totalWidth * 0.89074f*totalWidth)-0.67037f*totalWidth);
	}
	
	// 左边界右移0.283倍宽度
	private float computeRightEdge(float y){
		return (float) (Math.sqrt((1-(y-totalHight*0.23646f)*(y-totalHight*0.23646f)/(totalHight*0.68542f*0.68542f*totalHight)) * 0.89074f*totalWidth * 0.89074f*totalWidth)-0.67037f*totalWidth+0.283f*totalWidth);
	}
	
	/**
	 * Scene effect driver. It clears the list on a type change, spawns at a per-type rate, draws
	 * full-screen overlays for some types and updates AnimView.lizicount. Then it draws each
	 * particle with the map scroll since its spawn subtracted, so particles stay fixed to the map.
	 */
	public void refreshbitmapscj(Canvas canvas, int type,boolean addflag,float maptempX,float maptempY,float X1,float Y1,float X2,float Y2) {
		if(bpSet!= null && bpSet.size()>0 && bpSet.get(0).btype != type){
			bpSet.clear();
		}
		
		if(type == 0){
			float ratesofcx = 0.5f;
			if(addflag == true){
				if(Math.random()<ratesofcx)	  {
					addbpscj(type,1,time,maptempX,maptempY);   
			    }
			}
		}else if(type == 1){
			float ratesofcx = 0.38f;
			if(addflag == true){
				if(Math.random()<ratesofcx)	  {
					addbpscj(type,15,time,maptempX,maptempY);   
			    }
			}
			
		    apaint.setColor(0xFF000000);
			// Overlay darkness rises with lizicount: alpha = 2 * lizicount, capped at 100. A count
			// of 30 gives 60.
			int alpha = (int) (100f*AnimView.lizicount/50);
			if(alpha>100){
				alpha = 100;
				// Once capped, at counts 91-93, 95-96 and 105-107 of every 300, and only while
				// adding, the overlay drops to 0 for those frames.
				if(((AnimView.lizicount%300)>=91 && (AnimView.lizicount%300)<=93) ||
						((AnimView.lizicount%300)>=95 && (AnimView.lizicount%300)<=96) ||
						((AnimView.lizicount%300)>=105 && (AnimView.lizicount%300)<=107)){
					if(addflag == true){
						alpha = 0;
					}	
				}
			}
			apaint.setAlpha(alpha);
			canvas.drawRect(new RectF(0, 0, AnimView.mScreenWidth, AnimView.mScreenHeight), apaint);
			apaint.reset();
		}else if(type == 2){
			float ratesofcx = 0.5f;
			if(addflag == true){
				if(Math.random()<ratesofcx)	  {
					addbpscj(type,1,time,maptempX,maptempY);   
			    }
			}
		}else if(type == 3){
			float ratesofcx = 0.02f;
			if(addflag){
				// At most 8 glow spots, each added with a 2% chance per frame.
				if(Math.random()<ratesofcx && bpSet.size()<8)	  {
					addbpscj(type,1,time,maptempX,maptempY);   
			    }
			}
			
			ArrayList<Particlepic> tempSet = bpSet;
			int count = tempSet.size();
			// Each spot draws a radial gradient disc and then removes its oval from the clip. The
			// final black mask at alpha 150 then skips the discs, and restore drops the clip.
			canvas.save();
			canvas.clipRect(0, 0, AnimView.mScreenWidth, AnimView.mScreenHeight);
			for (int i = 0; i < count; i++) {
				Particlepic particle = tempSet.get(i);
				Path path=new Path();
				
				if(drawbitmapcjs[3]!=null && particle.index<drawbitmapcjs[3].length && drawbitmapcjs[3][particle.index]!=null && !drawbitmapcjs[3][particle.index].isRecycled()){
					RectF rectf = new RectF(particle.x-1f*particle.scalrate*drawbitmapcjs[3][particle.index].getHeight(),
							particle.y-1f*particle.scalrate*drawbitmapcjs[3][particle.index].getHeight(),
							particle.x+1f*particle.scalrate*drawbitmapcjs[3][particle.index].getHeight(),
							particle.y+1f*particle.scalrate*drawbitmapcjs[3][particle.index].getHeight());
					apaint.setStyle(Paint.Style.FILL);
					// 40-frame triangle wave: phase rises to 20 and falls back, giving an alpha
					// cut of 0 to 80.
					int phase = (int) ((time-particle.startTime)/span)%40;
					if(phase>20){
						phase=40-phase;
					}
					int alpha = (int) ((float)(phase)/20f*80f);
					// Inner stops lose more alpha than outer ones: with 11 stops and a cut of 80,
					// stop 0 loses 80 and stop 10 loses 7. Results are clamped at 0.
					int[] acolor = new int[color.length]; 
					for(int j=0;j<acolor.length;j++){
						acolor[j] = color[j];
						int tpalpha = (acolor[j]>>24)&0xFF;
						tpalpha = tpalpha - (int)((float)alpha*(acolor.length-j)/acolor.length);
						if(tpalpha<0){
							tpalpha = 0;
						}
						// The shift binds before the mask, so only the alpha byte survives and RGB
						// is zero.
						acolor[j] = tpalpha << 24 & 0xFF000000;
					}
					// With null positions the stops are spread evenly from centre to radius, which
					// is the frame height times the scale.
					Shader mRadialGradient = new RadialGradient(particle.x, particle.y,1f*particle.scalrate*drawbitmapcjs[3][particle.index].getHeight(),acolor,null, Shader.TileMode.CLAMP); 
					apaint.setShader(mRadialGradient);     
					canvas.drawOval(rectf, apaint);
					apaint.reset();					
					// The subtracted oval also keeps later discs from drawing over earlier ones.
					path.addOval(rectf, Path.Direction.CW);
					// 已画的光圈区域不再被后面的遮罩覆盖
					canvas.clipPath(path, Region.Op.DIFFERENCE);
				}	
			}
			apaint.setColor(0xFF000000);
			apaint.setAlpha(150);
			canvas.drawRect(new RectF(0, 0, AnimView.mScreenWidth, AnimView.mScreenHeight), apaint);	
			apaint.reset();
			canvas.restore();	
		}else if(type == 4){
			// Adds 3 particles with a 10% chance. The overlay alpha follows lizicount, capped at
			// 50.
			float ratesofcx = 0.1f;
			if(addflag == true){
				if(Math.random()<ratesofcx)	  {
					addbpscj(type,3,time,maptempX,maptempY);   
			    }
			}
			apaint.setColor(0xFF000000);
			int alpha = (int) (50f*AnimView.lizicount/50);
			if(alpha>50){
				alpha = 50;
			}
			apaint.setAlpha(alpha);
			canvas.drawRect(new RectF(0, 0, AnimView.mScreenWidth, AnimView.mScreenHeight), apaint);
			apaint.reset();
			
		}else if(type == 5){
			float ratesofcx = 0.05f;
			if(addflag == true){
				// The limit is checked before adding 3, so the list can reach 17.
				if(Math.random()<ratesofcx && bpSet.size()<15)	  {
					addbpscj(type,3,time,maptempX,maptempY);   
			    }
			}
		}else if(type == 6){
			
			float ratesofcx = 0.05f;
			if(addflag == true){
				if(Math.random()<ratesofcx && bpSet.size()<15)	  {
					addbpscj(type,2,time,maptempX,maptempY);   
			    }
			}
		}else if(type == 7){
			// Adds 2 orbiters with a 10% chance while under 100, so up to 101.
			float ratesofcx = 0.1f;
			if(addflag == true){
				if(Math.random()<ratesofcx && bpSet.size()<100)	  {
					addbpscjchongqun(type,2,time,maptempX,maptempY,X1,Y1,X2,Y2);   
			    }
			}
		}else if(type == 8){
			// Type 8 draws no list particles. It lays fixed frames of row 8 along the line x =
			// scalexy * y while lizicount is between 1 and 199 and adding is on.
			paint.reset();
			if((AnimView.lizicount<200&&AnimView.lizicount>0) && addflag){
				// Over 200 counts the layout stretches up to 11% vertically, and the diagonal
				// widens up to 15% horizontally.
				float scale = 1+0.11f*AnimView.lizicount/200f;
				float scalexy = 1+0.15f*AnimView.lizicount/200f;
				if(AnimView.lizicount>170){
					// Fades over the last 30 counts: count 185 gives 255 * 15 / 30 = 127.
					paint.setAlpha((int) (255f*(200-AnimView.lizicount)/30f));
				}
				// A local Matrix, separate from the shared field.
				Matrix matrix = new Matrix();
				float tempy = 0;
				float tempx = 0;
				 if(drawbitmapcjs[8][0]!=null && !drawbitmapcjs[8][0].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][0].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][0].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][0], matrix, paint);
					 matrix.reset();
				 }
				 tempy = 0.3567f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][1]!=null && !drawbitmapcjs[8][1].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][1].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][1].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][1], matrix, paint);
					 matrix.reset();
				 }
				 tempy = 0.3767f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][1]!=null && !drawbitmapcjs[8][1].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][1].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][1].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][1], matrix, paint);
					 matrix.reset();
				 }
				 tempy = 0.44f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][4]!=null && !drawbitmapcjs[8][4].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][4].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][4].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][4], matrix, paint);
					 matrix.reset();
				 }
				 tempy = 0.64f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][3]!=null && !drawbitmapcjs[8][3].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][3].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][3].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][3], matrix, paint);
					 matrix.reset();
				 }
				 tempy = 0.62f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][3]!=null && !drawbitmapcjs[8][3].isRecycled()){
					 // This copy is drawn at half the usual scale.
					 matrix.setTranslate(tempx-0.5f*AnimView.scalerate*0.5f*drawbitmapcjs[8][3].getWidth(), tempy-0.5f*AnimView.scalerate*0.5f*drawbitmapcjs[8][3].getHeight());
					 matrix.preScale(AnimView.scalerate*0.5f,AnimView.scalerate*0.5f);
					 canvas.drawBitmap(drawbitmapcjs[8][3], matrix, paint);
					 matrix.reset();
				 }
				 tempy = 0.64f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][4]!=null && !drawbitmapcjs[8][4].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][4].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][4].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][4], matrix, paint);
					 matrix.reset();
				 }	
				 tempy = 0.7033f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][2]!=null && !drawbitmapcjs[8][2].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][2].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][2].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][2], matrix, paint);
					 matrix.reset();
				 }
				 tempy = 0.81f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][5]!=null && !drawbitmapcjs[8][5].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][5].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][5].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][5], matrix, paint);
					 matrix.reset();
				 }
				 tempy = 0.9f*scale*AnimView.mScreenHeight;
				 tempx = scalexy*tempy;
				 if(drawbitmapcjs[8][6]!=null && !drawbitmapcjs[8][6].isRecycled()){
					 matrix.setTranslate(tempx-0.5f*drawbitmapcjs[8][6].getWidth()*AnimView.scalerate, tempy-0.5f*drawbitmapcjs[8][6].getHeight()*AnimView.scalerate);
					 matrix.preScale(AnimView.scalerate,AnimView.scalerate);
					 canvas.drawBitmap(drawbitmapcjs[8][6], matrix, paint);
					 matrix.reset();
				 }
			}
			// Wraps the shared counter back to 1 after 599.
			if(AnimView.lizicount>599){
				AnimView.lizicount = 1;
			}
		}else if(type == 9){
			float ratesofcx = 0.05f;
			if(addflag == true){
				if(Math.random()<ratesofcx && bpSet.size()<30)	  {
					addbpscjchongqun(type,2,time,maptempX,maptempY,X1,Y1,X2,Y2);   
			    }
			}
		}else if(type == 10){
			float ratesofcx = 0.05f;
			if(addflag == true){
				if(Math.random()<ratesofcx && bpSet.size()<30)	  {
					addbpscjchongqun(type,2,time,maptempX,maptempY,X1,Y1,X2,Y2);   
			    }
			}
		}
		// Types 2, 7, 9 and 10 leave lizicount alone. The others count up while adding and down
		// toward 0 otherwise, and reset AnimView.mLizitxid to -1 once the list is empty.
		if(type == 9){
			
		}else if(type == 7){
			
		}else if(type == 10){
			
		}else if(type == 2){
			
		}else{
			if(addflag ==false){
				if(bpSet.size()==0){
					AnimView.mLizitxid = -1;
				}
				if(AnimView.lizicount>0)AnimView.lizicount--;
			}else{
				AnimView.lizicount++;
			}
		}
		ArrayList<Particlepic> tempSet = bpSet;
		int count = tempSet.size();
		for (int i = 0; i < count; i++) {
			Particlepic particle = tempSet.get(i);
			switch (particle.btype) {
			case 0:
				Bitmap[] drawbitmapcj = drawbitmapcjs[0];
				if(drawbitmapcj!=null){
					if(particle.index<drawbitmapcj.length&&drawbitmapcj[particle.index]!=null && !drawbitmapcj[particle.index].isRecycled()){
						double timeSpan = time - particle.startTime;
						// Accelerated motion from the start point, minus the map scroll since
						// spawn. Removed once the scaled frame is wholly off screen.
						int tempX = (int) (particle.startX + particle.horizontal_v*timeSpan*timeSpan/2-(particle.startMapX-maptempX));
						int tempY = (int) (particle.startY + particle.vertical_v*timeSpan*timeSpan/2 -(particle.startMapY-maptempY));
						int li = (int) (tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ri = (int) (tempX+particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ti = (int) (tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						int bi = (int) (tempY+particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						if((li>AnimView.mScreenWidth || ri<0) || (ti>AnimView.mScreenHeight || bi<0)){
							tempSet.remove(particle);
							count = tempSet.size();
							i--;
							continue;
						}
						particle.x = tempX;
						particle.y = tempY;
												
						particle.refreshcj(0);
						apaint.setAlpha(particle.alpha);
						Matrix amatrix = new Matrix();
						amatrix.setTranslate(tempX-particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, 
								tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						amatrix.preRotate((float)Math.toDegrees(particle.curdegree), 
								particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, 
								particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						amatrix.preScale(particle.curfanzhuan*particle.scalrate, particle.scalrate);
						
						canvas.drawBitmap(drawbitmapcj[particle.index], amatrix, apaint);
					}
				}
				break;
			case 1:
				drawbitmapcj = drawbitmapcjs[1];
				if(drawbitmapcj!=null){
					if(particle.index<drawbitmapcj.length&&drawbitmapcj[particle.index]!=null && !drawbitmapcj[particle.index].isRecycled()){
						double timeSpan = time - particle.startTime;
						// Linear per-frame motion. Removed past the right or bottom edge, or after
						// 17 frames.
						int tempX = (int) (particle.startX + particle.horizontal_v*timeSpan/span-(particle.startMapX-maptempX));
						int tempY = (int) (particle.startY + particle.vertical_v*timeSpan/span-(particle.startMapY-maptempY));
						int li = (int) (tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ri = (int) (tempX+particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ti = (int) (tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						int bi = (int) (tempY+particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						if(( li>AnimView.mScreenWidth || ti>AnimView.mScreenHeight ) || timeSpan/span>17){
							tempSet.remove(particle);
							count = tempSet.size();
							i--;
							continue;
						}
						particle.x = tempX;
						particle.y = tempY;
											
						particle.refreshcj(0);
						// Alpha runs linearly from 255 at age 0 to 155 at age 17.
						int alpha = (int) ((1-((double)timeSpan/span)/((double)YUDIXIAOWANG))*100+155);
						apaint.setAlpha(alpha);
						Matrix amatrix = new Matrix();
						 amatrix.setTranslate(tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						 amatrix.preRotate((float)particle.curdegree, particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						 amatrix.preScale(particle.scalrate, particle.scalrate);
						canvas.drawBitmap(drawbitmapcj[particle.index], amatrix, apaint);	
					}
				}
				break;
			case 2:
				drawbitmapcj = drawbitmapcjs[2];
				if(drawbitmapcj!=null){
					if(particle.index<drawbitmapcj.length&&drawbitmapcj[particle.index]!=null && !drawbitmapcj[particle.index].isRecycled()){
						double timeSpan = time - particle.startTime;
						// Fixed to the map. Over 30 frames the scale grows from 0.25 to 1.05 and
						// alpha falls from 255 to 155: frame 15 gives scale 0.65 and alpha 205.
						int tempX = (int) (particle.startX-(particle.startMapX-maptempX));
						int tempY = (int) (particle.startY-(particle.startMapY-maptempY));
						int li = (int) (tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ri = (int) (tempX+particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ti = (int) (tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						int bi = (int) (tempY+particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						if((( li>AnimView.mScreenWidth || ti>AnimView.mScreenHeight ) || ( ri<0 || bi<0 )) || timeSpan/span>30){
							tempSet.remove(particle);
							count = tempSet.size();
							i--;
							continue;
						}
						particle.x = tempX;
						particle.y = tempY;
											
						particle.refreshcj(0);
						int alpha = (int) ((1-((double)timeSpan/span)/((double)30))*100+155);
						apaint.setAlpha(alpha);
						particle.scalrate = (float) (0.25+((timeSpan/span)/30.0f)*0.8f);
						Matrix amatrix = new Matrix();
						 amatrix.setTranslate(tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						 amatrix.preRotate((float)particle.curdegree, particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						 amatrix.preScale(particle.scalrate, particle.scalrate);
						 // 只在X1,Y1,X2,Y2范围内绘制
						 if(tempX-maptempX>X1 && tempX-maptempX<X2 && tempY-maptempY>Y1 && tempY-maptempY<Y2){
							 canvas.drawBitmap(drawbitmapcj[particle.index], amatrix, apaint);	
						 }
						
					}
				}
				break;
				
			case 3:
			    drawbitmapcj = drawbitmapcjs[particle.btype];
				if(drawbitmapcj!=null){
					if(particle.index<drawbitmapcj.length&&drawbitmapcj[particle.index]!=null && !drawbitmapcj[particle.index].isRecycled()){
						double timeSpan = time - particle.startTime;
						int tempX = (int) (particle.startX + particle.horizontal_v*timeSpan/span-(particle.startMapX-maptempX));
						int tempY = (int) (particle.startY + particle.vertical_v*timeSpan/span-(particle.startMapY-maptempY));
						int li = (int) (tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ri = (int) (tempX+particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ti = (int) (tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						int bi = (int) (tempY+particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						if(( li>AnimView.mScreenWidth || ti>AnimView.mScreenHeight ) ){
							tempSet.remove(particle);
							count = tempSet.size();
							i--;
							continue;
						}
											
						// Alpha pulses between 55 and 255 over 40 frames.
						int phase = (int) (timeSpan/span)%40;
						if(phase>20){
							phase=40-phase;
						}
						int alpha = (int) ((float)(phase)/20f*200f+55f);
						apaint.setAlpha(alpha);
						Matrix amatrix = new Matrix();
						 // Drawn at the position stored last frame, the same point the gradient
						 // disc above used, and only then updated.
						 amatrix.setTranslate(particle.x-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.y-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						 amatrix.preRotate((float)particle.curdegree, particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						 amatrix.preScale(particle.scalrate, particle.scalrate);
						canvas.drawBitmap(drawbitmapcj[particle.index], amatrix, apaint);	
						
						particle.x = tempX;
						particle.y = tempY;
						particle.refreshcj(0);
					}
				}
				break;
			case 4:
				drawbitmapcj = drawbitmapcjs[particle.btype];
				if(drawbitmapcj!=null){
					if(particle.index<drawbitmapcj.length&&drawbitmapcj[particle.index]!=null && !drawbitmapcj[particle.index].isRecycled()){
						double timeSpan = time - particle.startTime;
						// x is the sway base plus the current sideways step, shifted by the map
						// scroll. It is stored back without that shift.
						float tempX = (float) (particle.fuchengx + particle.horizontal_v-(particle.startMapX-maptempX));
						int tempY = (int) (particle.startY + particle.vertical_v*timeSpan/span-(particle.startMapY-maptempY));
						int li = (int) (tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ri = (int) (tempX+particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ti = (int) (tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						int bi = (int) (tempY+particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						if(( li>AnimView.mScreenWidth || ti>AnimView.mScreenHeight ) ){
							tempSet.remove(particle);
							count = tempSet.size();
							i--;
							continue;
						}
						
						particle.fuchengx = particle.startMapX-maptempX+tempX;
						particle.y = tempY;
									
						particle.refreshcj(0);
						// Sideways speed follows a sine over 100 counts of zhenshu. Frame 2 sways
						// at half amplitude.
						if(particle.index == 2){
							particle.horizontal_v = (particle.fuchengx_v*0.5f)/31.82f*Math.sin(2*Math.PI*(particle.zhenshu%100)/100f);
						}else{
							particle.horizontal_v = (particle.fuchengx_v)/31.82f*Math.sin(2*Math.PI*(particle.zhenshu%100)/100f);
						}
						apaint.setAlpha(particle.alpha);
						apaint.setAntiAlias(true);
						Matrix amatrix = new Matrix();
						 amatrix.setTranslate(tempX-particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						 amatrix.preRotate((float)particle.curdegree, particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
						 amatrix.preScale(particle.curfanzhuan*particle.scalrate, particle.scalrate);
						canvas.drawBitmap(drawbitmapcj[particle.index], amatrix, apaint);	
						apaint.reset();
						
					}
				}
				break;
			case 5:
				drawbitmapcj = drawbitmapcjs[particle.btype];
				if(drawbitmapcj!=null){
					if(particle.index<drawbitmapcj.length&&drawbitmapcj[particle.index]!=null && !drawbitmapcj[particle.index].isRecycled()){
						double timeSpan = time - particle.startTime;
						int tempX = (int) (particle.startX + particle.horizontal_v*timeSpan/span - (particle.startMapX-maptempX));
						int tempY = (int) (particle.startY + particle.vertical_v*timeSpan/span - (particle.startMapY-maptempY));
						int li = (int) (tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ri = (int) (tempX+particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ti = (int) (tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						int bi = (int) (tempY+particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						if(( li>AnimView.mScreenWidth || ti>AnimView.mScreenHeight ) ){
							tempSet.remove(particle);
							count = tempSet.size();
							i--;
							continue;
						}
						particle.x = tempX;
						particle.y = tempY;
												
						particle.refreshcj(0);						
						 Matrix amatrix = new Matrix();
						 apaint.setAntiAlias(true);								
						 // The sign of fanzhuanxyflag picks whether curfanzhuan flips the x axis
						 // or the y axis.
						 if(particle.fanzhuanxyflag<0){
							 amatrix.setTranslate(tempX-particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
							 amatrix.preRotate((float)particle.curdegree, particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
							 amatrix.preScale(particle.curfanzhuan*particle.scalrate, particle.scalrate);
						 }else{
							 amatrix.setTranslate(tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, tempY-particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
							 amatrix.preRotate((float)particle.curdegree, particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
							 amatrix.preScale(particle.scalrate, particle.curfanzhuan*particle.scalrate);
						 }
						canvas.drawBitmap(drawbitmapcj[particle.index], amatrix, apaint);	
						apaint.reset();
					}
				}
				break;
			case 6:
				drawbitmapcj = drawbitmapcjs[particle.btype];
				if(drawbitmapcj!=null){
					if(particle.index<drawbitmapcj.length  && drawbitmapcj[particle.index] != null && !drawbitmapcj[particle.index].isRecycled()){
						double timeSpan = time - particle.startTime;
						int tempX = (int) (particle.startX + particle.horizontal_v*timeSpan/span - (particle.startMapX-maptempX));
						int tempY = (int) (particle.startY + particle.vertical_v*timeSpan/span - (particle.startMapY-maptempY));
						int li = (int) (tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ri = (int) (tempX+particle.scalrate*drawbitmapcj[particle.index].getWidth()/2);
						int ti = (int) (tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						int bi = (int) (tempY+particle.scalrate*drawbitmapcj[particle.index].getHeight()/2);
						if(( li>AnimView.mScreenWidth || ti>AnimView.mScreenHeight ) ){
							tempSet.remove(particle);
							count = tempSet.size();
							i--;
							continue;
						}
						particle.x = tempX;
						particle.y = tempY;
						particle.refreshcj(0);
						Matrix amatrix = new Matrix();
						apaint.setAntiAlias(true);								
						 if(particle.fanzhuanxyflag<0){
							 amatrix.setTranslate(tempX-particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, tempY-particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
							 amatrix.preRotate((float)particle.curdegree, particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
							 amatrix.preScale(particle.curfanzhuan*particle.scalrate, particle.scalrate);
						 }else{
							 amatrix.setTranslate(tempX-particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, tempY-particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
							 amatrix.preRotate((float)particle.curdegree, particle.scalrate*drawbitmapcj[particle.index].getWidth()/2f, particle.curfanzhuan*particle.scalrate*drawbitmapcj[particle.index].getHeight()/2f);
							 amatrix.preScale(particle.scalrate, particle.curfanzhuan*particle.scalrate);
						 }
						canvas.drawBitmap(drawbitmapcj[particle.index], amatrix, apaint);	
						apaint.reset();
					}
				}
				break;
			case 7:
				 drawbitmapcj = drawbitmapcjs[particle.btype];	
				 // zhenshu counts frames here, and the shown frame cycles through slots 0 to
				 // index. Removed after 150 frames.
				 particle.zhenshu++;
				 int zhenshu = particle.zhenshu;
				 zhenshu = particle.zhenshu%(particle.index+1);
				 if(drawbitmapcj!=null && particle.index >=0 && particle.index<drawbitmapcj.length && drawbitmapcj[zhenshu] != null && !drawbitmapcj[zhenshu].isRecycled()){	
						if(particle.zhenshu>150){
							tempSet.remove(particle);
							count = tempSet.size();
							i--;
							continue;
						}
						particle.refreshcj(0);
						
						canvas.save();
						if(particle.chongquntype!=1){
							// Moves the canvas origin to the box centre plus the map offset, then
							// rotates by the particle's angle. Drawing at curradius along x then
							// places the frame on a circle.
							canvas.translate((X1+X2)/2+maptempX, (Y1+Y2)/2+maptempY);//x,y是圆心坐标
						    canvas.rotate(particle.degree);
							canvas.scale(particle.curscalrate, particle.curscalrate);
							// Offsets are divided by curscalrate because the canvas is already
							// scaled.
							canvas.drawBitmap(drawbitmapcj[zhenshu],(particle.curradius-drawbitmapcj[zhenshu].getWidth()/2)/particle.curscalrate,0,null);
						}else{
							// Drifters are placed at fuchengx and fuchengy from the box centre and
							// turned about their own centre.
							canvas.translate((X1+X2)/2+maptempX, (Y1+Y2)/2+maptempY);
							 Matrix matrix = new Matrix();
							 matrix.setTranslate(particle.fuchengx - 0.5f*particle.curscalrate*drawbitmapcj[zhenshu].getWidth(), particle.fuchengy - 0.5f*particle.curscalrate*drawbitmapcj[zhenshu].getHeight());
							 matrix.preRotate(particle.degree, particle.curscalrate*drawbitmapcj[zhenshu].getWidth()/2f, particle.curscalrate*drawbitmapcj[zhenshu].getHeight()/2f);
							 matrix.preScale(particle.curscalrate, particle.curscalrate);
							 canvas.drawBitmap(drawbitmapcj[zhenshu], matrix, null);
						}
						canvas.restore();
				 }
				 break;
			case 9:
			case 10:
					// Height is linear in frames. x swings ±25 * scalerate around its start over
					// xunhuanzhenshu frames, with jieduan setting the direction.
					particle.fuchengy = particle.fuchengsty+particle.zhenshu*particle.fuchengy_v;
					particle.fuchengx =  (float) (particle.fuchengstx + particle.jieduan*25*AnimView.scalerate*Math.sin(2*Math.PI*(particle.zhenshu%particle.xunhuanzhenshu)/particle.xunhuanzhenshu));
					Bitmap[] drawbitmapcj6 = drawbitmapcjs[3];
					// Types 9 and 10 draw frames 2 and 3 of row 3. The null check covers only
					// frame 2.
					if(drawbitmapcj6!=null && drawbitmapcj6[2]!=null && !drawbitmapcj6[2].isRecycled()){
							if(particle.fuchengy<particle.fuchengendy){
								tempSet.remove(particle);
								count = tempSet.size();
								i--;
							}else{
								int phase = particle.zhenshu%40;
								if(phase>20){
									phase=40-phase;
								}
								int alpha = (int) ((float)(phase)/20f*200f+55f);
								apaint.setAlpha(alpha);
								Matrix amatrix = new Matrix();
								// fuchengx and fuchengy are map-relative, so the map offset is
								// added back for screen position.
								amatrix.setTranslate((particle.fuchengx - particle.scalrate*drawbitmapcj6[2].getWidth()/2f)+maptempX, (particle.fuchengy - particle.scalrate*drawbitmapcj6[2].getHeight()/2f)+maptempY);
								amatrix.preScale(particle.scalrate, particle.scalrate);
								if(particle.btype==9){
									canvas.drawBitmap(drawbitmapcj6[2], amatrix, apaint);
								}else if(particle.btype==10){
									canvas.drawBitmap(drawbitmapcj6[3], amatrix, apaint);
								}
								
								apaint.reset();
							}
                    }
					
					particle.zhenshu ++;
					break;
			default:
				break;
			}
		}

		time += span;
	}
	
	
	/**
	 * Adds 2 to 5 particles around (x, y) each call. Each one is drawn rotated by degree about
	 * (centerx, centery) and dropped once zhenshu passes 10. This method does not advance time.
	 */
	public void refreshyjfg(Canvas canvas,float centerx,float centery,float degree,float x,float y,float scale){
		addyjfg(centerx,centery,degree,x,y,(int)(2+4*Math.random()),scale);
		ArrayList<Particlepic> tempSet = bpSet;
		int count = tempSet.size();
		for (int i = 0; i < count; i++) {
			Particlepic p0 = bpSet.get(i);
			if(p0.zhenshu>10){
				tempSet.remove(p0);
				count = tempSet.size();
				i--;
			}else{
					canvas.save();
					// fuchengstx and fuchengsty hold the centre set by addyjfg. The particle's own
					// position is then taken in this rotated frame.
					canvas.translate(p0.fuchengstx, p0.fuchengsty);
					canvas.rotate(p0.degree);
					
					matrix.reset();											
					matrix.setTranslate(p0.fuchengx - 0.5f*drawbitmaps[0].getWidth()*p0.scalrate, p0.fuchengy - 0.5f*drawbitmaps[0].getHeight()*p0.scalrate);
					matrix.preScale(p0.scalrate, p0.scalrate);
					apaint.reset();
					apaint.setAlpha(p0.alpha);
				    canvas.drawBitmap(drawbitmaps[0], matrix, apaint);
					canvas.restore();
					// Called after drawing, so the first frame shows the spawn state.
					p0.refreshyjfg();	
			}
		}
		
	}
	
	/**
	 * Jitters num particles around (x, y), with offsets scaled by scale: 40% within ±20, 30%
	 * within ±10 and 30% within ±5.
	 */
	public void addyjfg(float centerx,float centery,float degree,float x,float y,int num,float scale){
		 for (int i = 0; i < num; i++) {
			 double tempran = Math.random();
			 float tempx = 0;
			 float tempy = 0;
			 if(tempran>0.6){
				 tempx = (float) (x+(20-40*Math.random())*scale);
				 tempy = (float) (y+(20-40*Math.random())*scale);
			 }else if(tempran>0.3){
				 tempx = (float) (x+(10-20*Math.random())*scale);
				 tempy = (float) (y+(10-20*Math.random())*scale);
			 }else{
				 tempx = (float) (x+(5-10*Math.random())*scale);
				 tempy = (float) (y+(5-10*Math.random())*scale);
			 }
			 Particlepic p0 = new Particlepic();
			 p0.zhenshu = 0;
			 p0.fuchengx = tempx;
			 p0.fuchengy = tempy;
			 p0.fuchengstx = tempx;
			 p0.fuchengsty = tempy;
			 p0.scalrate = scale;
			 p0.alpha = 255;
			 // These overwrite the two values above, so fuchengstx and fuchengsty end up as the
			 // rotation centre used by refreshyjfg.
			 p0.fuchengstx = centerx;
			 p0.fuchengsty = centery;
			 p0.degree = degree;
			 bpSet.add(p0);  			  
		 }
	}

}
