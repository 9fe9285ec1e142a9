/*
 * Keeps a pool of up to five plane sprites and draws them on a canvas once per refreshbitmaps
 * call. Each call adds at most one plane, drops planes that left the screen or became too small,
 * advances the rest and draws each bitmap plus a glow layer whose alpha pulses with the plane's
 * age. The set's clock, time, grows by span per completed call and stamps new planes, so a plane's
 * age in frames is (time - startTime)/span.
 */
package com.lorneren.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorneren.m3book.MainActivity;

import java.util.ArrayList;

public class ParticleplaneSet {
	public ArrayList<Particleplane> bpSet;
	
	double time=0;
	
	/**
	 * Clock step per drawn frame; also the divisor that turns age into a frame count.
	 */
	double span=0.15;
	
	Paint apaint=new Paint();
	
	public static final int MAX_STONE_NUM = 5;

	public ParticleplaneSet(){
		bpSet= new ArrayList<Particleplane>();
	}
	
	/**
	 * Horizontal speed is width/200 (integer division) times 0.5 to 1; it points left unless the
	 * start is on the left half. Vertical speed is at most one hundredth of it. With width 1000
	 * the horizontal speed is 2.5 to 5 pixels per frame.
	 */
	public void addbps(int num, double nowtime, int startX, int startY){
		for(int i=0;i<num;i++){
			double tempv_v=0;
			// 从屏幕哪一侧出发，就朝另一侧飞
			double tempv_h=-MainActivity.width/200*(0.5+0.5*Math.random()); 
			tempv_v=tempv_h/50*(0.5-Math.random()); 
			int tempX=startX;
			int tempY=startY;
			
			if(startX<MainActivity.width/2){
				tempv_h = -tempv_h;
			}
			
			Particleplane tempbp=new Particleplane(
					tempv_v,
					tempv_h,
					tempX,
					tempY,
					nowtime
					);
			bpSet.add(tempbp);
		}
	}
	public void refreshbitmaps(Canvas canvas, int startX, int startY){
		if(canvas==null)
			return;
		
		// A plane is added before the bitmap checks below, so one can join the pool even on a call
		// that draws nothing.
		if(bpSet.size()<MAX_STONE_NUM)
			addbps(1,time, startX, startY);
		
		ArrayList<Particleplane> tempSet=bpSet;
		
		int count= tempSet.size();
		
		Bitmap[] yunshi=((MainActivity)MainActivity.mMainContext).planeBitmap;
		Bitmap[] planefaguang=((MainActivity)MainActivity.mMainContext).planeguangBitmap;
		// If any bitmap is null or recycled, the call returns without drawing or advancing time.
		for(int i=0;i<yunshi.length;i++){
			if(yunshi[i]==null||yunshi[i].isRecycled()){
				return;
			}
		}
		for(int i=0;i<planefaguang.length;i++){
			if(planefaguang[i]==null||planefaguang[i].isRecycled()){
				return;
			}
		}
		
		for(int ii=0;ii<count;ii++){
			Particleplane tempbp=tempSet.get(ii);
			double aSpanTime=time-tempbp.startTime;
			int syscount = (int)(aSpanTime/span);
			boolean removeflag=false;
			RectF position=tempbp.position;
			
			// A plane is dropped once its box is fully off screen or its scale falls below 5
			// percent of pinmushipei. Stepping ii back after removal keeps the next plane, which
			// shifts into slot ii, from being skipped.
			if((position.left) >MainActivity.width ||
					(position.right) < 0 ||
					(position.top) >MainActivity.hight ||
					(position.bottom) < 0){
				removeflag=true;
			}else if(tempbp.scalerate<((MainActivity)MainActivity.mMainContext).pinmushipei*0.05f){
				removeflag=true;
			}
			if(removeflag){
				tempSet.remove(tempbp);
				count= tempSet.size();
				ii--;
				continue;
			}else{
				Particleplane p = tempbp;
				// The plane moves before its matrix is built, so the drawing uses this frame's
				// box.
				p.refresh();
				Matrix amatrix=new Matrix();


				if(p.index==0){
					Matrix bmatrix=new Matrix();
					// Sprite 0 is mirrored when moving left: translate to the right edge of the
					// scaled image, then scale x by a negative factor. The glow matrix is the
					// same, shifted down by a fixed fraction of the scaled height.
					if(p.horizontal_v>0){
						amatrix.setTranslate(position.left,position.top);
						amatrix.preScale(p.scalerate, p.scalerate);
						bmatrix.setTranslate(position.left,position.top+p.scalerate*p.initHight*0.1782f);
						bmatrix.preScale(p.scalerate, p.scalerate);
					}else{
						amatrix.setTranslate(position.left+p.scalerate*p.initWidth,position.top);
						amatrix.preScale(-p.scalerate, p.scalerate);
						bmatrix.setTranslate(position.left+p.scalerate*p.initWidth,position.top+p.scalerate*p.initHight*0.1782f);
						bmatrix.preScale(-p.scalerate, p.scalerate);
					}

					if(yunshi!=null&&p.index<yunshi.length&&yunshi[p.index]!=null&& !yunshi[p.index].isRecycled()){
						canvas.drawBitmap(yunshi[p.index], amatrix, null);
						Paint apaint=new Paint();
						//发光层透明度随时间周期变化
						int alpha = syscount%30;
						if(alpha>15)alpha=30-alpha;
						alpha=(int)(55+200*(((float)alpha)/15));
						apaint.setAlpha(alpha);
						if(planefaguang[p.index]!=null&& !planefaguang[p.index].isRecycled())
							canvas.drawBitmap(planefaguang[p.index], bmatrix, apaint);
					}
				}else{
					int aniStartX = (int)((p.position.left+p.position.right)/2);
					int aniStartY = (int)((p.position.top+p.position.bottom)/2);
					float realdegree=0;
					// A tilt of 25 or more draws the image unmirrored; any other tilt draws it
					// mirrored in x. A per-sprite constant is taken from or added to the tilt, and
					// the rotation is about the scaled image centre.
					if(p.curdegree>=25){
						if(p.index==1){
							realdegree = (float) (p.curdegree-25);
						}else if(p.index==2){
							realdegree = (float) (p.curdegree-19);
						}
						amatrix.setTranslate(aniStartX-p.scalerate * p.initWidth/2, aniStartY-p.scalerate * p.initHight/2);
						amatrix.preRotate(realdegree,p.scalerate * p.initWidth/2, p.scalerate * p.initHight/2);
						amatrix.preScale(p.scalerate, p.scalerate);
					}else{
						if(p.index==1){
							realdegree = (float) p.curdegree+25; 
						}else if(p.index==2){
							realdegree = (float) p.curdegree+19;
						}
						amatrix.setTranslate(aniStartX+p.scalerate * p.initWidth/2, aniStartY-p.scalerate * p.initHight/2);
						amatrix.preRotate(realdegree,-p.scalerate * p.initWidth/2, p.scalerate * p.initHight/2);
						amatrix.preScale(-p.scalerate, p.scalerate);
					}

					if(yunshi!=null&&p.index<yunshi.length&&yunshi[p.index]!=null&& !yunshi[p.index].isRecycled()){
						
						Paint apaint=new Paint();
						
						// Glow alpha depends on status: a 60-frame pulse from 55 to 255 before any
						// turn, solid after a turn, and a fast 10-frame pulse from 50 to 255
						// during one. At syscount 13 during a turn the remainder 3 gives
						// 50+205*3/5 = 173.
						if(p.status==0){
							int alpha = syscount%60;
							if(alpha>30)alpha=60-alpha;
							alpha=(int)(55+200*(((float)alpha)/30));
							apaint.setAlpha(alpha);
						}else if(p.status==1){
							apaint.setAlpha(255);
						}else if(p.status==2){
							int alpha = syscount%10;
							if(alpha>5)alpha=10-alpha;
							alpha=(int)(50+205*(((float)alpha)/5));
							apaint.setAlpha(alpha);
						}
						
						if(yunshi[p.index]!=null){
							canvas.drawBitmap(yunshi[p.index], amatrix, null);
						}
						if(planefaguang[p.index]!=null&& !planefaguang[p.index].isRecycled()){
							canvas.drawBitmap(planefaguang[p.index], amatrix, apaint);
						}
					}
				}
			}
		}
		time+=span;
	}
}
