/*
 * View that draws a bar from a base bitmap and a progress bitmap, both scaled to the view's width,
 * with the progress image clipped to the fraction currate. When the fraction is low it adds a
 * pulsing flash overlay. RefreshExp stores the fraction and the frame count and then requests a
 * redraw.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class OutRec extends View {
	public Bitmap		baseBitmap = null;
	public Bitmap		progressBitmap = null;
	public Bitmap		flashBitmap = null;
	private int expwidth = 1;
	float fillsize = 6;
	private float currate = 0; 
	public int syscount;
	public int mtype = 0;
	public int totalHight;
	
	private int[] EXP_COLOR ={	2146429077, 2141844628, 2140468447, 2140466164,
			2140457716, 2141826038, 2143851764, 2144569308,
			2145943252, 2145473931, 
	};

	private int[] EXP_REATE ={5, 12,
			27, 47, 63, 75, 83,
			91, 96, 100};
	
	
	
	public OutRec(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public void RefreshExp(float exp , int size , int count){
		syscount = count;
		currate = exp;
		// exp 0.5 on a 400-pixel view gives 200. The result is clamped to 1 at the low end and to
		// width minus 5 at the high end.
		expwidth = (int) (getWidth()*exp);
		if(expwidth > getWidth()-5){
			expwidth = getWidth()-5;
		}
		if(expwidth < 0){
			expwidth = 1;
		}
		// A size of 1920 gives 6, and 960 gives 3.
		fillsize = size/1920.0f*6;
		invalidate();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int totalWidth = getWidth();
		// baseBitmap must be set before the first draw. Its width fixes the scale, for example a
		// 960-pixel view and a 480-pixel bitmap give 2.
		float scalrate = totalWidth/(float)baseBitmap.getWidth();
		
		Matrix amatrix = new Matrix();
		amatrix.setTranslate(0, 0);
		amatrix.preScale(scalrate, scalrate);
						
		// With mtype 1 the clipped progress image is drawn over the base; otherwise the base is
		// drawn on top.
		if(mtype == 1){
			canvas.drawBitmap(baseBitmap, amatrix, null);
			canvas.save();
			canvas.clipRect(0, 0, totalWidth*currate, getHeight());
			canvas.drawBitmap(progressBitmap, amatrix, null);
			canvas.restore();
		}else{
			canvas.save();
			canvas.clipRect(0, 0, totalWidth*currate, getHeight());
			canvas.drawBitmap(progressBitmap, amatrix, null);
			canvas.restore();
			canvas.drawBitmap(baseBitmap, amatrix, null);
		}
		// 画闪烁
		if(flashBitmap != null&&currate < 0.2f){
			// Alpha follows a triangle wave of period 20: a count of 0 gives 25, a count of 10
			// gives 245, and counts of 5 or 15 give 135.
			int alpha = syscount%20;
			if(alpha>10){
				alpha = 20-alpha;
			}
			alpha = (int) (25 + 220*alpha/10f);
			Paint paint = new Paint();
			paint.setAlpha(alpha);
			canvas.drawBitmap(flashBitmap, amatrix, paint);
		}
		
	}

}
