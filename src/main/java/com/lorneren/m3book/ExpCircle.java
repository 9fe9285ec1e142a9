/*
 * Circular experience indicator on top of ExpRec. It forces ExpType to 2 so the parent's bar
 * branch draws nothing, then draws a sweep-gradient pie covering currate of a full turn. Over the
 * pie it draws a label built from MainActivity.getLevelFromExp(npcexp) and a blue ring overlaid by
 * a thinner black one.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

public class ExpCircle extends ExpRec {

	public String expstring;
	public int type=0;
	public int npcexp=0;

	Paint paint;
	Shader sweepGradient;
	
	public ExpCircle(Context context,AttributeSet attrs) {
		super(context,attrs);
		ExpType=2;
		paint =new Paint();
		// Before layout getWidth and getHeight are 0, so this gradient is centered at the origin
		// until onSizeChanged replaces it with one at the real center.
		sweepGradient=new SweepGradient(getWidth()/2f, getHeight()/2f, EXP_COLOR,null);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		sweepGradient=new SweepGradient(w/2f, h/2f, EXP_COLOR,null);
	}
	
	public void RefreshExp(float rate,int size){
		super.RefreshExp(rate, size);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Reset on every draw so the ExpRec bar branch stays skipped even if the public field was
		// changed.
		ExpType=2;
		super.onDraw(canvas);
		float r=Math.min(getWidth(),getHeight())*0.5f;
		paint.reset();
		paint.setAntiAlias(true);
		paint.setShader(sweepGradient);
		paint.setAlpha(160);
		// The pie starts at 0 degrees and sweeps clockwise, e.g. currate 0.25 gives 90 degrees.
		// Values above 1 pass straight through to drawArc.
		canvas.drawArc(new RectF(getWidth()*0.5f-r, getHeight()*0.5f-r, getWidth()*0.5f+r, getHeight()*0.5f+r), 0, 360*currate, true, paint);
		paint.reset();
		paint.setAntiAlias(true);
		int []npcinfo=MainActivity.getLevelFromExp(npcexp);
		// A type other than 0 or 1 leaves expstring at its previous value, so the last label
		// stays.
		switch(type){
		case 0:
			expstring=""+npcinfo[1]+"%";
			break;
		case 1:	
			expstring=""+npcinfo[4]+"/"+npcinfo[3];
			break;
		}
		if(expstring!=null){
			paint.setColor(0xFFDDDDDD);
			paint.setTextSize(0.35f*r);
			// Starts at 0.35r and shrinks by 10% until the text fits in 1.9r, e.g. r 100 starts at
			// 35 px and steps to 31.5, 28.35 and so on.
			while(paint.measureText(expstring)>1.9f*r){
				paint.setTextSize(paint.getTextSize()*0.9f);
			}
			canvas.drawText(expstring, getWidth()*0.5f-0.49f*paint.measureText(expstring), getHeight()*0.5f+paint.getTextSize()*0.415f, paint);
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(0.1f*r);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(getWidth()*0.5f, getHeight()*0.5f, r*0.95f, paint);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(0.07f*r);
		paint.setStyle(Style.STROKE);
		// Drawn over the 0.1r blue stroke at the same radius, leaving a 0.015r blue edge on each
		// side of the black ring.
		canvas.drawCircle(getWidth()*0.5f, getHeight()*0.5f, r*0.95f, paint);
	}

}
