/*
 * Horizontal experience bar scaled to a 1920-unit reference size. RefreshExp stores the fill rate
 * and derives the border thickness and the fill width from the view's current width. onDraw, only
 * when ExpType is 1, draws a black rounded outline, a white track inset by half the margin, and a
 * colored fill inset by the full margin. The fill color is taken from EXP_COLOR at the index of
 * the first EXP_REATE threshold that the percent does not exceed.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ExpRec extends View {
	public int ExpType=1;
	
	private int expwidth=1;
	float fillsize=6;
	float scale=1;	
	public float currate=0;
	
	public int[] EXP_COLOR=new int[]{
			0xFFEFE895,0xFFA9F494,0xFF94F4DF,0xFF94EBF4,0xFF94CAF4,0xFFA9ABF6,0xFFC894F4,0xFFD387DC,0xFFE87ED4,0xFFE1558B};
	/**
	 * Ascending percent thresholds paired by index with EXP_COLOR, and 100 is the last.
	 */
	public int[] EXP_REATE=new int[]{
			5,12,27,47,63,75,83,91,96,100
	};
	
	public ExpRec(Context context,AttributeSet attrs) {
		super(context,attrs);		
	}
	
	public void RefreshExp(float rate,int size){
		currate=rate;
		// Example: size 1080 gives scale 0.5625, fillsize 3.375 and margin 6.75. With width 400
		// and rate 0.5 the fill is (int)(386.5*0.5)=193 px.
		fillsize=size/1920f*6.0f;
		scale=size/1920f;
		// Computed from getWidth at call time and not redone on resize, so a call before layout
		// gives a negative value that the next lines raise to 1.
		expwidth=(int) ((getWidth()-(fillsize+6.0f*scale)*2.0f)*rate);
		if(expwidth>(getWidth()-(fillsize+6.0f*scale)*2.0f)) expwidth=(int) (getWidth()-(fillsize+6.0f*scale)*2.0f);
		// Only negatives become 1, and a rate of exactly 0 keeps width 0.
		if(expwidth<0) expwidth=1;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(ExpType==1){
			int color;
			Paint paint =new Paint();
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);			
			// The stroke is centered on the view edge, so its outer half is clipped and about
			// fillsize stays visible.
			paint.setStrokeWidth(fillsize*2.0f);
			RectF expRect=new RectF(scale*0f,scale*0f,getWidth()-scale*0f,getHeight()-scale*0f);
			canvas.drawRoundRect(expRect,fillsize,fillsize,paint);
			paint.setStyle(Style.FILL);
			int amout=(int) (currate*100.0f);
			if(amout>100) amout=100;
			if(amout<0) amout=0;
			// Example: currate 0.3 gives 30, and the first threshold not below it is 47, so
			// EXP_COLOR[3] is used.
			if(amout<=EXP_REATE[0]){
				color=EXP_COLOR[0];
			}else if(amout<=EXP_REATE[1]){
				color=EXP_COLOR[1];
			}else if(amout<=EXP_REATE[2]){
				color=EXP_COLOR[2];
			}else if(amout<=EXP_REATE[3]){
				color=EXP_COLOR[3];
			}else if(amout<=EXP_REATE[4]){
				color=EXP_COLOR[4];
			}else if(amout<=EXP_REATE[5]){
				color=EXP_COLOR[5];
			}else if(amout<=EXP_REATE[6]){
				color=EXP_COLOR[6];
			}else if(amout<=EXP_REATE[7]){
				color=EXP_COLOR[7];
			}else if(amout<=EXP_REATE[8]){
				color=EXP_COLOR[8];
			}else{
				color=EXP_COLOR[9];
			}			
			paint.setColor(Color.WHITE);
			expRect.set((fillsize+6.0f*scale)/2.0f,(fillsize+6.0f*scale)/2.0f, getWidth()-(fillsize+6.0f*scale)/2.0f,getHeight()-(fillsize+6.0f*scale)/2.0f);
			canvas.drawRoundRect(expRect,fillsize,fillsize,paint);
			paint.setColor(color);	
			expRect.set(fillsize+6.0f*scale,fillsize+6.0f*scale,(fillsize+6.0f*scale)+expwidth,getHeight()-(fillsize+6.0f*scale));
			canvas.drawRoundRect(expRect,fillsize,fillsize,paint);
		}
	}

}
