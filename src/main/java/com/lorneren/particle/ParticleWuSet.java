/*
 * Simulates and draws drifting particle puffs on an Android Canvas in three spawn groups, with
 * each group's count per call taken from one entry of an amount array. A clock advances by span on
 * every refreshwu or refreshwu1 call. refreshwu spawns through addwu and draws ovals, while
 * refreshwu1 spawns through addwu1 on about half of its calls and draws rotated bitmaps when they
 * are supplied. All particles share one list; each is placed in a straight line from its start
 * point according to its age, recoloured by age, and removed once its age passes a lifetime. The
 * spawn rows spawnY1 to spawnY3 are re-rolled every 125 steps.
 */
package com.lorneren.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorneren.m3book.AppView;

import java.util.ArrayList;

public class ParticleWuSet {
	/**
	 * Grows by span after each refresh call, so time/span counts steps; every particle's age is
	 * measured against it.
	 */
	double time=0;					//时间
	double span=0.15;					//时间间隔系数
	float scalepinmu=1;				//适配屏幕的长宽比
	
	/**
	 * Screen size copied from AppView once in the constructor; all spawn positions and velocity
	 * units derive from it.
	 */
	int totalWidth;
	int totalHight;
	
	ArrayList<ParticleWu> weiqiSet;	//粒子集合

	/**
	 * Selects the velocity bias used by addwu1, from 0 to 4; it stays 0 until a re-roll in addwu1
	 * changes it.
	 */
	int windflag=0;
	int spawnY1;
	int spawnY2;
	int spawnY3;
	
	public ParticleWuSet(){
		weiqiSet=new ArrayList<ParticleWu>();
		scalepinmu=AppView.pinmushipei;
		totalWidth=AppView.totalWidth;
		totalHight=AppView.totalHight;
		
		// Initial rows put spawnY1 in the top third, spawnY2 in the bottom third and spawnY3 in
		// the middle third; e.g. H=1920 gives 0..639, 1281..1920 and 641..1280.
		spawnY1 = (int) (Math.random()*(totalHight/3));
		spawnY2 = totalHight - (int) (Math.random()*(totalHight/3));
		spawnY3 = AppView.totalHight*2/3 - (int) (Math.random()*(totalHight/3));
	}
	
	/**
	 * Adds amount[0], amount[1] and amount[2] particles to groups 0, 1 and 2, stamped with
	 * startTime; amount needs at least three entries. Each particle also gets a random bitmap
	 * index and rotation, which refreshwu1 reads.
	 */
	public void addwu1(double startTime,int[] amount,Bitmap[] yanwubitmaps){
		// Truncated step count; the test below fires once per 125 steps, at steps 124, 249, 374
		// and so on.
		int acount=(int)(time/span);
		double tempv_h=0;
		double tempv_v=0;
		
		if(acount%125==124){
			// Re-rolled rows centre on H/4, 3H/4 and H/2, each within H/12 of its centre; windflag
			// is redrawn on about a quarter of re-rolls.
			spawnY1 = (int) (totalHight/4 + totalHight/12 - totalHight/6*Math.random());
			spawnY2 = (int) (totalHight*3/4 + totalHight/12 - totalHight/6*Math.random());
			spawnY3 = (int) (totalHight/2 + totalHight/12 - totalHight/6*Math.random());

			if(Math.random()<0.25){
				windflag = (int) (5*Math.random());
			}
		}
		
		if(amount[0]>0)
		for(int i=0;i<amount[0];i++){
			// Radius is (12 + 0..22) times scalepinmu, times 1.5; e.g. 18 to 51 when scalepinmu is
			// 1.
			int tempR = (int) ( (12*scalepinmu+22*scalepinmu*Math.random())*1.5);
			
			// With flag 0 both speeds fall within ±0.125 units. Flags 1 and 2 limit horizontal
			// motion to leftward and rightward, and flags 3 and 4 limit vertical motion to
			// decreasing and increasing y. A unit is totalWidth/350 or totalHight/180 pixels per
			// step.
			switch(windflag){
			case 0:
				tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
				tempv_v=totalHight/180f*(0.125-0.25*Math.random());
				break;
			case 1:
				tempv_h=totalWidth/350f*(0-0.25*Math.random());
				tempv_v=totalHight/180f*(0.125-0.25*Math.random());
				break;
			case 2:
				tempv_h=totalWidth/350f*(0+0.25*Math.random());
				tempv_v=totalHight/180f*(0.125-0.25*Math.random());
				break;
			case 3:
				tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
				tempv_v=totalHight/180f*(0-0.25*Math.random());
				break;
			case 4:
				tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
				tempv_v=totalHight/180f*(0+0.25*Math.random());
				break;
			}
			
			// Column centred on totalWidth/4 within totalWidth/12; e.g. width 1080 gives
			// 270+90-180r, so 180 to 360.
			int tempX = (int) (totalWidth/4 + totalWidth/12 - totalWidth/6*Math.random());
			int tempY = spawnY1;
			ParticleWu sp0=new ParticleWu(tempR,tempv_v,tempv_h,tempX,tempY,startTime);
			sp0.type=0;
			// Random position in yanwubitmaps, or 0 without bitmaps; refreshwu1 uses it to choose
			// the image.
			if(yanwubitmaps != null){
				sp0.index = (int) ((yanwubitmaps.length)*Math.random());
			}else{
				sp0.index = 0;
			}
			sp0.degree = (int) (360*Math.random());

			weiqiSet.add(sp0);
		}
		

		// Group 1 repeats group 0 with the same column but starts on spawnY2.
		if(amount[1]>0)
			for(int i=0;i<amount[1];i++){
				int tempR = (int) ( (12*scalepinmu+22*scalepinmu*Math.random())*1.5);
				
				switch(windflag){
				case 0:
					tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
					tempv_v=totalHight/180f*(0.125-0.25*Math.random());
					break;
				case 1:
					tempv_h=totalWidth/350f*(0-0.25*Math.random());
					tempv_v=totalHight/180f*(0.125-0.25*Math.random());
					break;
				case 2:
					tempv_h=totalWidth/350f*(0+0.25*Math.random());
					tempv_v=totalHight/180f*(0.125-0.25*Math.random());
					break;
				case 3:
					tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
					tempv_v=totalHight/180f*(0-0.25*Math.random());
					break;
				case 4:
					tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
					tempv_v=totalHight/180f*(0+0.25*Math.random());
					break;
				}
				
				int tempX = (int) (totalWidth/4 + totalWidth/12 - totalWidth/6*Math.random());
				int tempY = spawnY2;
				ParticleWu sp0=new ParticleWu(tempR,tempv_v,tempv_h,tempX,tempY,startTime);
				sp0.type=1;
				if(yanwubitmaps != null){
					sp0.index = (int) ((yanwubitmaps.length)*Math.random());
				}else{
					sp0.index = 0;
				}
				sp0.degree = (int) (360*Math.random());
				weiqiSet.add(sp0);
			}
		

		if(amount[2]>0)
			for(int i=0;i<amount[2];i++){
				int tempR = (int) ( (12*scalepinmu+22*scalepinmu*Math.random())*1.5);
				
				switch(windflag){
				case 0:
					tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
					tempv_v=totalHight/180f*(0.125-0.25*Math.random());
					break;
				case 1:
					tempv_h=totalWidth/350f*(0-0.25*Math.random());
					tempv_v=totalHight/180f*(0.125-0.25*Math.random());
					break;
				case 2:
					tempv_h=totalWidth/350f*(0+0.25*Math.random());
					tempv_v=totalHight/180f*(0.125-0.25*Math.random());
					break;
				case 3:
					tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
					tempv_v=totalHight/180f*(0-0.25*Math.random());
					break;
				case 4:
					tempv_h=totalWidth/350f*(0.125-0.25*Math.random());
					tempv_v=totalHight/180f*(0+0.25*Math.random());
					break;
				}
				
				// Group 2 uses the column around three quarters of the width and row spawnY3.
				int tempX = (int) (totalWidth*3/4 + totalWidth/12 - totalWidth/6*Math.random());
				int tempY = spawnY3;
				ParticleWu sp0=new ParticleWu(tempR,tempv_v,tempv_h,tempX,tempY,startTime);
				sp0.type=2;
				if(yanwubitmaps != null){
					sp0.index = (int) ((yanwubitmaps.length)*Math.random());
				}else{
					sp0.index = 0;
				}
				sp0.degree = (int) (360*Math.random());
				weiqiSet.add(sp0);
			}
	}
	
	/**
	 * Adds a batch via addwu stamped with the current time, then moves, recolours and draws every
	 * particle, and only then advances the clock, so new particles are drawn at age 0.
	 */
	public void refreshwu(Canvas canvas,int[] amount) {
		addwu(time,amount);


		ArrayList<ParticleWu> tempSet = weiqiSet;
		int count = tempSet.size();
		Paint paint=new Paint();
		
		int decxoffset1=0;
		int decxoffset2=0;
		int decxoffset3=0;
		
		for(int i=0;i<count;i++){
			ParticleWu sp=tempSet.get(i);
			// Age in time units; dividing by span turns it into steps, so position = start +
			// velocity × steps.
			double timeSpan=time-sp.startTime;
			
			int tempx = 0;
			int tempy = 0;
			switch(sp.type){
			case 0:
				tempx=(int)(sp.startX+decxoffset1*timeSpan*timeSpan+sp.horizontal_v*timeSpan/span);
				tempy=(int)(sp.startY+sp.vertical_v*timeSpan/span);
				break;
			case 1:
				tempx=(int)(sp.startX+decxoffset3*timeSpan*timeSpan+sp.horizontal_v*timeSpan/span);
				tempy=(int)(sp.startY+sp.vertical_v*timeSpan/span);
				break;
				default:
				tempx=(int)(sp.startX-decxoffset2*timeSpan*timeSpan+sp.horizontal_v*timeSpan/span);
				tempy=(int)(sp.startY+sp.vertical_v*timeSpan/span);
				break;
			}

			// 37.5 time units is 250 steps. After remove the later elements shift left, so count
			// is refreshed and i stepped back to visit the element now at this index.
			if((timeSpan)>37.5){		//存活时间超时
				tempSet.remove(sp);
				count=tempSet.size();
				i--;
			}else{
				// Age mapped to 0..5 across the lifetime; e.g. age 15 gives 5*15/37.5 = 2.
				int colorindex = (int) (5*(time-sp.startTime)/37.5);
				
				sp.x = tempx;
				sp.y = tempy;
				
				sp.refresh(colorindex);
				paint.setColor(sp.color);
	
				int tempX = sp.x;
				int tempY = sp.y;
				int tempRadius = sp.r;
				// Oval 2r wide and 2*(r*2/3) tall with integer division, centred on the particle;
				// r=50 gives 100 by 66.
				RectF oval = new RectF(tempX-tempRadius,
						tempY-(tempRadius*2/3),
						tempX+tempRadius,
						tempY+(tempRadius*2/3));
				canvas.drawOval(oval, paint);
			}
		}
		time=time+span;
	}

	/**
	 * Every particle starts at x 0 and moves rightward; amount needs at least three entries.
	 */
	public void addwu(double startTime,int[] amount) {
		int acount=(int)(time/span);
		
		if(acount%125==124){
			// baseY lies below 2H/3, and each row adds less than H/3, so all three rows lie within
			// one third of the screen of each other and above H.
			int baseY = (int) (totalHight*2/3*Math.random());
			spawnY1 = (int) (totalHight/3*Math.random()) + baseY;
			spawnY2 = (int) (totalHight/3*Math.random()) + baseY;
			spawnY3 = (int) (totalHight/3*Math.random()) + baseY;
		}
		
		if(amount[0]>0)
		for(int i=0;i<amount[0];i++){
			// Radius 25 to 70 times scalepinmu.
			int tempR = (int) (25*scalepinmu + 45*scalepinmu*Math.random());
			double tempv_h=(totalWidth/350f*(0.75+0.25*Math.random()));
			// Group 0 moves toward larger y at 0.50 to 0.65 units of totalHight/180 per step.
			double tempv_v=(totalHight/180f*(0.50+0.15f*Math.random()));
			
			int tempX = 0;
			int tempY = spawnY1;
			ParticleWu sp0=new ParticleWu(tempR,tempv_v,tempv_h,tempX,tempY,startTime);
			sp0.type=0;
			weiqiSet.add(sp0);
		}
		

		if(amount[1]>0)
			for(int i=0;i<amount[1];i++){
				int tempR = (int) (25*scalepinmu + 45*scalepinmu*Math.random());
				double tempv_h=(totalWidth/320f*(0.75+0.20f*Math.random()));
				// Negative, so group 1 moves toward smaller y, on the slightly larger
				// totalHight/165 unit.
				double tempv_v=-(totalHight/165f*(0.50+0.15f*Math.random()));
				
				int tempX = 0;
				int tempY = spawnY2;
				ParticleWu sp0=new ParticleWu(tempR,tempv_v,tempv_h,tempX,tempY,startTime);
				sp0.type=1;
				weiqiSet.add(sp0);
			}
		

		if(amount[2]>0)
			for(int i=0;i<amount[2];i++){
				int tempR = (int) (25*scalepinmu + 55*scalepinmu*Math.random());
				double tempv_h=(totalWidth/330f*(0.75+0.20f*Math.random()));
				// Group 2 moves toward larger y more slowly, 0.30 to 0.50 units, and radii reach
				// 80 times scalepinmu.
				double tempv_v=(totalHight/180f*(0.50-0.20f*Math.random()));
				
				int tempX = 0;
				int tempY = spawnY3;
				ParticleWu sp0=new ParticleWu(tempR,tempv_v,tempv_h,tempX,tempY,startTime);
				sp0.type=2;
				weiqiSet.add(sp0);
			}
	}
	
	/**
	 * Spawns through addwu1 on about half the calls, moves particles in straight lines, and draws
	 * each as a bitmap when yanwubitmaps is non-null with a non-null last entry, otherwise as an
	 * oval. The lifetime here is 18.75, i.e. 125 steps.
	 */
	public void refreshwu1(Canvas canvas,int[] amount,Bitmap[] yanwubitmaps){
		if(Math.random()<0.50){
			addwu1(time,amount,yanwubitmaps);
		}


		ArrayList<ParticleWu> tempSet = weiqiSet;
		int count = tempSet.size();
		Paint paint = new Paint();
		
		for(int i = 0; i < count; i++){
			ParticleWu sp = tempSet.get(i);
			double timeSpan = time-sp.startTime;
			
			int tempx = (int) (sp.startX  + sp.horizontal_v*timeSpan/span);
			int tempy = (int) (sp.startY  + sp.vertical_v*timeSpan/span);
			
			if((timeSpan) > 18.75){		//存活时间超时
				tempSet.remove(sp);
				count = tempSet.size();
				i--;
			}else{
				// 0..5 across this shorter lifetime; age 7.5 gives 2.
				int colorindex = (int) (5 * (time-sp.startTime)/18.75);
								
				sp.x = tempx;
				sp.y = tempy;
				
				sp.refresh(colorindex);

				paint.setColor(sp.color);
	
				int tempX = sp.x;
				int tempY = sp.y;
				int tempRadius = sp.r;
				
				if(yanwubitmaps != null && yanwubitmaps[yanwubitmaps.length-1] != null){
					Bitmap abitmap = yanwubitmaps[sp.index];
					// Scales so that an image as wide as yanwubitmaps[0] spans 2r pixels; e.g.
					// r=40 and a 160-pixel image give 0.5.
					float scale = tempRadius*2f/yanwubitmaps[0].getWidth();
					
					// Because of pre-concatenation, the image is scaled first, then rotated about
					// its scaled centre, then translated, so its unrotated top-left corner lands
					// on (x, y).
					Matrix amatrix = new Matrix();
					amatrix.setTranslate((float)tempX, (float)tempY);
					amatrix.preRotate(sp.degree, abitmap.getWidth()*scale/2, abitmap.getHeight()*scale/2);
					amatrix.preScale(scale, scale);
					
					canvas.drawBitmap(abitmap, amatrix, null);
				}else{
					RectF oval = new RectF(tempX-tempRadius,
										tempY-(tempRadius*2/3),
										tempX+tempRadius,
										tempY+(tempRadius*2/3));
					canvas.drawOval(oval, paint);
				}
			}

		}
		
		// The clock advances after drawing, as in refreshwu.
		time=time+span;
	}
	
	
}
