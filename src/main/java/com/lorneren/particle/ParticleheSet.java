/*
 * Spawns small circles at the left edge near the top and moves them rightward along a sine wave.
 * Each is recoloured by age and removed by age or when it comes back to the top edge; refreshhe is
 * the per-frame entry and advances the clock by span.
 */
package com.lorneren.particle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorneren.m3book.AppView;

import java.util.ArrayList;

public class ParticleheSet {
	double time=0;					//时间
	double span=0.15;					//时间间隔系数
	float scalepinmu=1;				//适配屏幕的长宽比
	
	/**
	 * Reused for every particle drawn instead of allocating one per particle.
	 */
	RectF oval = new RectF();	//画粒子的矩形

	ArrayList<Particlehe> weiqiSet=new ArrayList<Particlehe>();	//粒子集合
	
	public ParticleheSet(){
		scalepinmu=AppView.pinmushipei;
	}
	
	public void addhe(int paticlecount,double startTime){
		for(int i=0;i<paticlecount;i++){
			int tempR = (int) ( 2+(4*scalepinmu*Math.random()));
			double tempv_h=AppView.totalWidth/480*(0.9f+0.2f*Math.random());
			double tempv_v=tempv_h;

			int tempX = 0;
			// Start row is 0.01852H plus a random share of 0.0326H less the largest possible
			// radius.
			int tempY = (int) (AppView.totalHight*0.01852f+ (AppView.totalHight*0.0326f-(2+(4*scalepinmu))) * Math.random() );
			
			Particlehe sp0=new Particlehe(tempR,tempv_v,tempv_h,tempX,tempY,startTime);
			weiqiSet.add(sp0);
		}
	}
	
	public void refreshhe(Canvas canvas){
		if(Math.random()<0.5){
			// Adds 1 or 2 particles.
			addhe((int)(1+2*Math.random()), time);
		}
		
		ArrayList<Particlehe> tempSet=weiqiSet;
		int count=tempSet.size();
		Paint paint=new Paint();
		
		for(int i=0;i<count;i++){
			Particlehe sp=tempSet.get(i);
			double timeSpan=time-sp.startTime;
			
			float xdec = (float) (sp.horizontal_v*timeSpan/0.15f);
			int tempx=(int)(sp.startX+xdec);
			// Amplitude H/8, with one full wave per W/2 of horizontal travel.
			float ydec = (float) (AppView.totalHight/8*Math.sin(Math.PI * xdec / (AppView.totalWidth/4)));
			int tempy=(int)(sp.startY+ydec);
			
			boolean outbound=false;
			// After age 18.75, a particle whose y is within its radius of 0 counts as out of
			// bounds.
			if( (time-sp.startTime)>18.75 && Math.abs(tempy) < sp.r){
				outbound=true;
			}
			
			if((time-sp.startTime)>37.5||
				outbound
					){			//超出时间策略
				tempSet.remove(sp);
				count=tempSet.size();
				i--;
			}else{
				
				// Reaches 6 at age 18.75; refresh clamps later values to 6.
				int colorindex = (int) (6*(time-sp.startTime)/18.75);
				
				sp.x=tempx;
				sp.y=tempy;
				
				sp.refresh(colorindex);
				paint.setColor(sp.color);
	
				int tempX=sp.x;
				int tempY=sp.y;
				int tempRadius=sp.r;
				oval.left=tempX-tempRadius;
				oval.top=tempY-tempRadius;
				oval.right=tempX+tempRadius;
				oval.bottom=tempY+tempRadius;
				canvas.drawOval(oval, paint);
			}
		}
		time=time+span;
	}
}
