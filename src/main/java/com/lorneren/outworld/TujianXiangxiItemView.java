/*
 * Draws one list row as two framed panels on a Canvas, sized only from the width and height fields
 * that the adapter sets. When MainActivity.tujian[monster_type][yazhongindex] equals 1, the left
 * panel shows a monster picture and the right panel shows the name in red with a black outline.
 * Any other value shows a placeholder image in both panels. Each onDraw decodes its bitmaps again
 * through getImageFromAssert and recycles them before returning, so no bitmap stays alive between
 * draws.
 */
package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorneren.m3book.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public class TujianXiangxiItemView extends View{

	Paint paint = new Paint();
	TextPaint textpaint = new TextPaint();
	public String name, jieshao;
	/**
	 * Every coordinate, radius and stroke width in drawtujianitem is a fraction of these two
	 * values, and nothing here sets them.
	 */
	public int width,height;
	Matrix matrix = new Matrix();
	public int yazhongindex, monster_type;
	public Bitmap yazhongBit, qitaBit;
	public int ontouchy = 0;
	
	/**
	 * The outer index is yazhongindex (four groups) and the second index is monster_type (twelve
	 * entries per group). Only entries 3 and 7 hold a second path, and the draw code reads that
	 * second path exactly when monster_type is 3 or 7.
	 */
	public String[][][] guaiwuimgStr = {
			{
			{"/assets/mayi1.png"},
			{"/assets/xiaomaochong1.png"},
			{"/assets/chong1.png"},
			{"/assets/hudie8.png","/assets/hudie1.png"},
			{"/assets/mifeng1.png"},
			{"/assets/qingting1.png"},
			{"/assets/piaochong.png"},
			{"/assets/woniu2.png","/assets/woniu_defend_1.png"},
			{"/assets/jiachongboss1.png"},
			{"/assets/chan1.png"},
			{"/assets/kuoyu1.png"},
			{"/assets/tanglang0.png"}},
			{
			{"/assets/mayi1.png"},
			{"/assets/xiaomaochong1.png"},
			{"/assets/chong1.png"},
			{"/assets/hudie8.png","/assets/hudie1.png"},
			{"/assets/mifeng1.png"},
			{"/assets/qingting1_1.png"},
			{"/assets/piaochong.png"},
			{"/assets/woniu2.png","/assets/woniu_defend_1.png"},
			{"/assets/hyjiachongboss1.png"},
			{"/assets/bchan1.png"},
			{"/assets/jskuoyu1.png"},
			{"/assets/ywtanglang0.png"}},
			{
			{"/assets/mayi1.png"},
			{"/assets/xiaomaochong1.png"},
			{"/assets/chong1.png"},
			{"/assets/hudie8.png","/assets/hudie1.png"},
			{"/assets/mifeng1.png"},
			{"/assets/qingting1.png"},
			{"/assets/piaochong.png"},
			{"/assets/woniu2.png","/assets/woniu_defend_1.png"},
			{"/assets/jqjiachongboss1.png"},
			{"/assets/dchan1.png"},
			{"/assets/bzkuoyu1.png"},
			{"/assets/sxtanglang0.png"}},
			{
			{"/assets/mayi1.png"},
			{"/assets/xiaomaochong1.png"},
			{"/assets/chong1.png"},
			{"/assets/hudie8.png","/assets/hudie1.png"},
			{"/assets/mifeng1.png"},
			{"/assets/qingting1.png"},
			{"/assets/piaochong.png"},
			{"/assets/woniu2.png","/assets/woniu_defend_1.png"},
			{"/assets/jiachongboss_defend_0.png"},
			{"/assets/chan1.png"},
			{"/assets/kuoyu1.png"},
			{"/assets/tanglang0.png"}},
	};
	
	public TujianXiangxiItemView(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawtujianitem(canvas);
	}
	
	private void drawtujianitem(Canvas canvas){
		// The typeface is created from the asset again on every draw.
		textpaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/berlin.otf"));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0.0045f*width);
		canvas.save(); 
		// The DIFFERENCE clip keeps the three nested rounded rectangles out of the inner window,
		// so together they form a black, gold, black border ring around the left panel.
		canvas.clipRect(new RectF(0.0405f*width, 0.1489f*height, 0.1856f*width, 0.8511f*height), Region.Op.DIFFERENCE); 
		paint.setColor(0xff000000);
		canvas.drawRoundRect(new RectF(0, 0, 0.2278f*width, height), 0.0109f*width, 0.0109f*width, paint);
		paint.setColor(0xffb48636);
		canvas.drawRoundRect(new RectF(0.0078f*width, 0+0.0078f*width, 0.2278f*width-0.0078f*width, height-0.0078f*width), 0.006f*width, 0.006f*width, paint);
		paint.setColor(0xff000000);
		canvas.drawRoundRect(new RectF(0.0172f*width, 0+0.0172f*width, 0.2278f*width-0.0172f*width, height-0.0172f*width), 0.0109f*width, 0.0109f*width, paint);
		canvas.restore(); 
		
		// Recycles any bitmap still held from before, so the loads below start empty.
		if(yazhongBit != null && !yazhongBit.isRecycled()){
			yazhongBit.recycle();
			yazhongBit = null;
		}
		if(qitaBit != null && !qitaBit.isRecycled()){
			qitaBit.recycle();
			qitaBit = null;
		}
		if(MainActivity.tujian[monster_type][yazhongindex] == 1){
			paint.setColor(0xff18071b);
			// This is drawn after restore, so the dark fill covers the window that the border clip
			// left open.
			canvas.drawRoundRect(new RectF(0.0281f*width, 0+0.0281f*width, 0.2278f*width-0.0281f*width, height-0.0281f*width), 0.006f*width, 0.006f*width, paint);
			yazhongBit = getImageFromAssert(getContext(),guaiwuimgStr[yazhongindex][monster_type][0],1);
			int type = monster_type;
			Bitmap drawBit = yazhongBit;
			float bwidth = 0.1732f*width;
			float bhight = 0.8191f*height;
			// The default scale fits half the box width, because the picture is drawn twice side
			// by side. For a width of 590, a height of 178 and a 100x80 bitmap: min(145.8/80,
			// 102.2/200) = 0.511, giving a drawn width of 102.2 after doubling and a drawn height
			// of 40.9.
			float scale = Math.min(bhight/drawBit.getHeight(),bwidth/(drawBit.getWidth()*2));
			if(type == 7 || type == 0){
				scale = Math.min(bhight/drawBit.getHeight(),bwidth/drawBit.getWidth());
			}
			if(type == 0 || type == 1 || type == 2){
				scale = scale * 0.65f;
			}
			bhight = scale*drawBit.getHeight();
			bwidth = scale*drawBit.getWidth();
			// Types 0 and 7 draw a single copy, so only the other types double the width used for
			// centering.
			if(type != 7 && type != 0){
				bwidth = bwidth * 2;
			}
			float x = width * 0.1092f;
			float y = height * 0.4894f;
			matrix.reset();
			// preScale is applied before the translation, so the bitmap is scaled first and its
			// scaled box is then centred on (x, y).
			matrix.setTranslate(x-0.5f*bwidth, y-0.5f*bhight);
			matrix.preScale(scale,scale);
			switch(type){
			case 0:canvas.drawBitmap(yazhongBit,matrix,null);
			break;
			case 3:canvas.drawBitmap(yazhongBit,matrix,null);
				// Mirroring around the bitmap's own width maps [0, w] to [w, 2w], so the flipped
				// copy sits directly to the right of the first.
				matrix.preScale(-1, 1, yazhongBit.getWidth(), 0);
				canvas.drawBitmap(yazhongBit,matrix,null);
				qitaBit = getImageFromAssert(getContext(),guaiwuimgStr[yazhongindex][monster_type][1],1);
				matrix.reset();
				// The second bitmap's right edge is placed at x, and its mirrored copy starts at
				// x, so the pair meets at the centre line.
				matrix.setTranslate(x-qitaBit.getWidth()*scale, y-0.5f*qitaBit.getHeight()*scale);
				matrix.preScale(scale, scale);
				canvas.drawBitmap(qitaBit,matrix,null);
				matrix.preScale(-1, 1, qitaBit.getWidth(), 0);
				canvas.drawBitmap(qitaBit,matrix,null);
				break;
			case 7:canvas.drawBitmap(yazhongBit,matrix,null);
				qitaBit = getImageFromAssert(getContext(),guaiwuimgStr[yazhongindex][monster_type][1],1);
				// Both bitmaps use the same matrix, so the second is painted over the first in the
				// same place.
				canvas.drawBitmap(qitaBit,matrix,null);
				break;
			default:
				canvas.drawBitmap(yazhongBit,matrix,null);
				matrix.preScale(-1, 1, yazhongBit.getWidth(), 0);
				canvas.drawBitmap(yazhongBit,matrix,null);
			}
			canvas.save(); 
			// The right panel uses the same clipped three-layer ring as the left panel, from
			// 0.2309 of the width to the right edge.
			canvas.clipRect(new RectF(0.2309f*width+0.0452f*width, 0+0.0452f*width, width-0.0452f*width, height-0.0452f*width), Region.Op.DIFFERENCE); 
			paint.setColor(0xff000000);
			canvas.drawRoundRect(new RectF(0.2309f*width, 0, width, height), 0.0140f*width, 0.0140f*width, paint);

			paint.setColor(0xffb48636);
			canvas.drawRoundRect(new RectF(0.2309f*width+0.0094f*width, 0+0.0094f*width, width-0.0094f*width, height-0.0094f*width), 0.0140f*width, 0.0140f*width, paint);
			paint.setColor(0xff000000);
			canvas.drawRoundRect(new RectF(0.2309f*width+0.0234f*width, 0+0.0234f*width, width-0.0234f*width, height-0.0234f*width), 0.0125f*width, 0.0125f*width, paint);
			canvas.restore();
			
			paint.setColor(0xff18071b);
			canvas.drawRoundRect(new RectF(0.2309f*width + 0.0312f*width, 0+0.0312f*width, width-0.0312f*width, height-0.0312f*width), 0.008f*width, 0.008f*width, paint);
			textpaint.setTextSize(0.13f*height);
			textpaint.setAntiAlias(true);
			if(name != null){
				// 0.61545 is the midpoint of the right panel ((0.2309 + 1) / 2), so the name is
				// centred horizontally in that panel.
				float textx = 0.61545f*width - 0.5f*textpaint.measureText(name);
				float texty = 0.18f*height;
				textpaint.setColor(0xff000000);
				
				// Four black copies offset by 2 * AnimView.scalerate up, down, left and right,
				// with the red text drawn over them, produce an outline.
				canvas.drawText(name, textx + 2f*AnimView.scalerate, texty, textpaint);
				canvas.drawText(name, textx, texty + 2f*AnimView.scalerate, textpaint);
				canvas.drawText(name, textx - 2f*AnimView.scalerate, texty, textpaint);
				canvas.drawText(name, textx, texty - 2f*AnimView.scalerate, textpaint);
				
				textpaint.setColor(0xffff0000);
				canvas.drawText(name, textx, texty, textpaint);
			}
			
		}else{
			paint.setColor(0xffb48636);
			canvas.drawRoundRect(new RectF(0.0281f*width, 0+0.0281f*width, 0.2278f*width-0.0281f*width, height-0.0281f*width), 0.006f*width, 0.006f*width, paint);
			// A single placeholder scaled to 0.5159 of the height is drawn centred in the left
			// panel and again in the right panel.
			qitaBit = getImageFromAssert(getContext(),"/assets/tujianzujian1.png",1);
			float tempscale = 0.5159f*height/qitaBit.getHeight();
			matrix.reset();
			matrix.setTranslate(0.1115f*width-0.5f*tempscale*qitaBit.getWidth(), 0.5f*height-0.5f*tempscale*qitaBit.getHeight());
			matrix.preScale(tempscale, tempscale);
			canvas.drawBitmap(qitaBit,matrix,null);
			canvas.save(); 
			canvas.clipRect(new RectF(0.2309f*width+0.0452f*width, 0+0.0452f*width, width-0.0452f*width, height-0.0452f*width), Region.Op.DIFFERENCE); 
			paint.setColor(0xff000000);
			canvas.drawRoundRect(new RectF(0.2309f*width, 0, width, height), 0.0140f*width, 0.0140f*width, paint);

			paint.setColor(0xffb48636);
			canvas.drawRoundRect(new RectF(0.2309f*width+0.0094f*width, 0+0.0094f*width, width-0.0094f*width, height-0.0094f*width), 0.0140f*width, 0.0140f*width, paint);
			paint.setColor(0xff000000);
			canvas.drawRoundRect(new RectF(0.2309f*width+0.0234f*width, 0+0.0234f*width, width-0.0234f*width, height-0.0234f*width), 0.0125f*width, 0.0125f*width, paint);
			canvas.restore();
			paint.setColor(0xffb48636);
			canvas.drawRoundRect(new RectF(0.2309f*width + 0.0312f*width, 0+0.0312f*width, width-0.0312f*width, height-0.0312f*width), 0.008f*width, 0.008f*width, paint);
			matrix.reset();
			matrix.setTranslate(0.6271f*width-0.5f*tempscale*qitaBit.getWidth(), 0.5f*height-0.5f*tempscale*qitaBit.getHeight());
			matrix.preScale(tempscale, tempscale);
			canvas.drawBitmap(qitaBit,matrix,null);
		}
		
		// Recycling here means every draw decodes both bitmaps again and nothing is held after
		// onDraw returns.
		if(yazhongBit != null && !yazhongBit.isRecycled()){
			yazhongBit.recycle();
			yazhongBit = null;
		}
		if(qitaBit != null && !qitaBit.isRecycled()){
			qitaBit.recycle();
			qitaBit = null;
		}
	}
	
	public void DestroyBitmaps(){
		
	}

	/**
	 * Decodes a classpath resource as RGB_565, with inSampleSize reducing each dimension (2 halves
	 * the width and the height). It returns null when the resource is not found, and the stream is
	 * closed in a finally block.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        opt.inSampleSize = ssize;
        // The leading "/" makes Class.getResourceAsStream resolve the path from the classpath
        // root.
        InputStream abpath = getClass().getResourceAsStream(pathofassert);
        if(abpath != null){
        	try {
        		return BitmapFactory.decodeStream(abpath,null,opt); 
        	} finally {
        		try { abpath.close(); } catch (IOException e) { }
        	}
        }
        return null;
	}
	
	/**
	 * Decodes the resource the same way but at full sample size, then scales it by rateWidth and
	 * rateHeigth when scaleflag is true. For example, 200x100 scaled by 0.5 and 0.5 becomes
	 * 100x50.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, float rateWidth,float rateHeigth,boolean scaleflag) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        InputStream abpath = getClass().getResourceAsStream(pathofassert);
        Bitmap bitmap;
        if(abpath != null){
        	bitmap = BitmapFactory.decodeStream(abpath,null,opt);
        	try { abpath.close(); } catch (IOException e) { }
        	
        	if(scaleflag){
	        	Matrix matrix = new Matrix();  
	            matrix.postScale(rateWidth,rateHeigth);
	            Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	            // createBitmap can return the same object. The source is recycled only when a
	            // distinct copy was produced, so the returned bitmap is never a recycled one.
	            if(resizeBmp != null && resizeBmp != bitmap){
	            	bitmap.recycle();
	            }
	            bitmap = resizeBmp;
        	}
        	
        	return bitmap;
        }else{
        	return null;
        }
	}
	
}
