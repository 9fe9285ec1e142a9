/*
 * Draws a red rounded-rectangle border around the view whose alpha pulses. sysccount advances once
 * per onDraw, so the pulse moves only as often as the view is redrawn.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZhiShiView extends View{
	private static final int REFRESHVIEWID = 4662;//自定义消息ID
	Thread WuQiDisThread;
	private int sysccount =0;
	public boolean EquipWuqiDisExit = false;
	Context mcontext;
	public boolean ispause = true;
	
	Paint apaint = new Paint();
	
	int color = Color.RED;
	RectF roundRect = new RectF();
	
	public ZhiShiView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mcontext = context;
		apaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//按帧数计算闪烁的透明度
		int i = sysccount%30;
		
		// This forms a 30-frame triangle wave: 0..15 rises and 16..29 falls back. A count of 20
		// gives 10, which becomes alpha 170.
		if(i>15) i = 30-i;
		i= (int) ((i/15.0f)*255);
		
		//画圆角矩形边框
		int width = getWidth();
		int hight = getHeight();
		
		float strokewidth = hight/12.0f;
		float rate = MainActivity.width/1080.0f;
		// The stroke is 1/12 of the height, capped at 10 px on a 1080-wide screen and scaled by
		// MainActivity.width.
		if(strokewidth>10.0f*rate) strokewidth = 10.0f*rate;
		apaint.setStrokeWidth(strokewidth);
		
		apaint.setColor(color);
		apaint.setAlpha(i);
		roundRect.left = 0;
		roundRect.top = 0;
		roundRect.right = width;
		roundRect.bottom = hight;
		canvas.drawRoundRect(roundRect, strokewidth, strokewidth, apaint);
		sysccount++;
	}
}
