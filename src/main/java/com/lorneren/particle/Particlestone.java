/*
 * Holds one meteor sprite that drifts at a constant velocity and spins slowly. The constructor
 * picks a random bitmap from the activity's yunshiBitmap, plus a random start angle, spin rate and
 * scale, and centres the box on the start point. Each refresh moves the box and adds the spin to
 * curdegree.
 */
package com.lorneren.particle;

import android.graphics.RectF;

import com.lorneren.m3book.MainActivity;

public class Particlestone {

	public int endtime=25;
	int startX,startY;
	public int x,y;
	double startTime;
	int color;
	int alpha=255;
	public double curdegree=0.0;
	public double selfdegree=0.25132741228718347;
	public float scalerate=1.0f;
	public int index=0;
	
	double vertical_v;//y轴速度
	double horizontal_v;
	public int initWidth;
	public int initHight;
	public RectF position;//动画的矩形区域，根据此矩形的位置信息(左上角的位置)和initWidth和initHight来确定图片位置
	
	public Particlestone(double vertical_v, double horizontal_v,int x, int y, double startTime){
		this.vertical_v = vertical_v;
		this.horizontal_v = horizontal_v;
		this.startX=x;
		this.startY=y;
		this.x=x;
		this.y=y;
		this.startTime=startTime;

		MainActivity mainC=(MainActivity) MainActivity.mMainContext;
		index=(int)(Math.random()*mainC.yunshiBitmap.length);
		curdegree=Math.random()*2*Math.PI;
		selfdegree=0.25132741228718347*(0.05f-0.1f*Math.random());
		// Scale is 0.5 to 1.5 times pinmushipei, and the box takes the scaled size of the chosen
		// bitmap.
		scalerate=mainC.pinmushipei*(float)(1.0*Math.random()+0.5);
		initWidth = mainC.yunshiBitmap[index].getWidth();
		initHight = mainC.yunshiBitmap[index].getHeight();
		position = new RectF(x-scalerate*initWidth/2,y-scalerate*initHight/2,x+scalerate*initWidth/2,y+scalerate*initHight/2);
	}
  
	public void refresh(){
		// The angle wraps at 360, and the box moves by the same velocity on every call with no
		// decay.
		curdegree += selfdegree;
		curdegree = curdegree%360;

		position.left += horizontal_v;
		position.right += horizontal_v;
		position.top += vertical_v;
		position.bottom += vertical_v;
	}
}
