/*
 * Drawing helpers that reuse one Matrix and a lazily created Paint across calls.
 * drawCirleforgongxing tiles a bitmap around a centre point as rotated copies. drawmodexiangjiao
 * composites a stack of bitmaps in an offscreen layer using a transfer mode.
 */
package com.lorneren.m3book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class CanvasTools {
	Matrix matrix = new Matrix();
	Paint paint;
	public void drawCirleforgongxing(Canvas canvas, Bitmap bmp, float x, float y,
			float radius, double arcradians) {
		matrix.reset();
		// arcradians is treated as degrees, since it goes through Math.toRadians and
		// canvas.rotate.
		if(arcradians>0&&arcradians<90){
		// The bitmap is scaled to the chord of the arc, e.g. radius 100 and arc 60 give
		// 2*100*sin(30°) = 100.
		double tempw = radius * 2 * Math.sin(Math.toRadians(arcradians / 2));
		float bmpsf = (float) (tempw / bmp.getWidth());
		matrix.reset();
		// The bitmap is centred horizontally with its top at -radius, so it sits above the centre
		// before rotation.
		matrix.setTranslate((float) (tempw * -0.5f), -radius);
		matrix.preScale(bmpsf, bmpsf);
		// Rounding up closes the ring, e.g. an arc of 50 gives ceil(7.2) = 8 copies, where the
		// last overlaps the first.
		int ccytime= (int) Math.ceil(360 / arcradians);
		for (int i = 0; i < ccytime ; i++) {
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate((float) (i * arcradians));
			canvas.drawBitmap(bmp, matrix, null);
			canvas.restore();
		}}else if(arcradians>=90){
			// At 90 or more, the bitmap spans the full diameter and is drawn twice, the second
			// copy turned 180°.
			float bmpsf = radius*2 / bmp.getWidth();
			canvas.save();
			canvas.translate(x, y);
			
			matrix.reset();
			matrix.setTranslate(-radius, -radius);
			matrix.preScale(bmpsf, bmpsf);
			canvas.drawBitmap(bmp, matrix, null);
			
			canvas.rotate(180f);
			canvas.drawBitmap(bmp, matrix, null);
			canvas.restore(); 
		}
		matrix.reset();
	}
	public void drawmodexiangjiao(Canvas canvas, Bitmap[] card, Matrix[] matx,
			float[] mx, float[] my, PorterDuffXfermode xfmode, RectF rec1) {
		if (paint == null) {
			paint = new Paint();
		}
		paint.reset();
        paint.setFilterBitmap(false);
        paint.setXfermode(xfmode);
        // The layer keeps the transfer mode blending only these bitmaps; restoreToCount merges the
        // result back.
        int sc = canvas.saveLayer(rec1, null, Canvas.MATRIX_SAVE_FLAG |  
                Canvas.CLIP_SAVE_FLAG |  
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |  
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |  
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);  
        if( (matx == null) &&( mx!=null) &&( my!=null)){
        	// The first bitmap is drawn without the paint, so it acts as the destination for the
        	// xfermode draws that follow.
        	canvas.drawBitmap(card[0], mx[0], my[0], null);
			for (int k = 1; k < card.length; k++) {
				canvas.drawBitmap(card[k], mx[k], my[k], paint);
			}
        }else if(matx!=null){
        	canvas.drawBitmap(card[0], matx[0], null);
        	for (int k = 1; k < card.length; k++) {
        		canvas.drawBitmap(card[k], matx[k], paint);
        		}
        }
        canvas.restoreToCount(sc);
        
		paint.reset();
	}
}
