/*
 * Custom view that paints a store screen frame with Canvas calls. Every size is a fraction of the
 * public width and height fields, which callers must set before the view draws because nothing
 * here assigns them. onDraw hands off to drawbackground, which picks a layout from type. Type 0
 * draws a striped header bar with an outlined SHOP title above a dark panel. Type -1 draws the
 * same panel, then a bitmap loaded from the class path and scaled to the full width. The two
 * getImageFromAssert overloads decode class-path images in RGB_565, one with a sample size and one
 * with an optional matrix rescale.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lorneren.outworld.AnimView;

import java.io.IOException;
import java.io.InputStream;

public class StoreBackground extends View{
	public int width;
	public int height;
	Paint paint = new Paint();
	/**
	 * Stripe colors for the type 0 header: each stripe unit uses index 0 on three fifths of its
	 * width, split around a middle band of index 1.
	 */
	public int  [] color = {0xff6d008c,0xff8c8c8c};
	/**
	 * Selects the layout in drawbackground; any value other than 0 or -1 draws nothing.
	 */
	public int  type = 0 ;
	public StoreBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		drawbackground(canvas);
	}
	Matrix matrix=new Matrix();
	public Bitmap wujiangtitleBit;
	private void drawbackground(Canvas canvas){
		paint.reset();
		switch(type){
			case 0:{
				paint.setColor(0xff000000);
				paint.setStrokeWidth(0.0132f*height);
				canvas.save();
				// The DIFFERENCE clip leaves only a rim 0.014*height wide around the header, so
				// the filled round rect below shows as a black border rather than a solid block.
				canvas.clipRect(new RectF(0.014f*height,0.014f*height,width-0.014f*height,0.155f*height),Region.Op.DIFFERENCE);
				canvas.drawRoundRect(new RectF(0,0,width,0.1698f*height), 0.0132f*height, 0.0132f*height, paint);
				canvas.restore();
				
				canvas.save();
				canvas.clipRect(new RectF(0.0132f*height,0.0132f*height,width-0.0132f*height,0.1567f*height));
				// Seven stripe units are drawn but the width is divided by 6.2, so the last unit
				// runs past the inner rect and is cut by the clip; e.g. width 620 and height 100
				// give an inner width of 617.36 and item_w of about 99.6.
				float	item_w = (float)(width-0.0132f*height-0.0132f*height)/6.2f;
				paint.reset();
				for(int i = 0 ; i<7 ; i++){
					float x = 0.0132f*height + (float)i*item_w;
					paint.setColor(color[0]);
					// Each unit is split in fifths: color[0] on the first two fifths, color[1] on
					// the next two, color[0] on the last one.
					canvas.drawRect(new RectF(x,0.0132f*height,x+item_w/5*2.0f,0.1567f*height),paint);
					paint.setColor(color[1]);
					canvas.drawRect(new RectF(x+(float)item_w/5*2.0f,0.0132f*height, x+(float)item_w/5*4.0f,0.1567f*height),paint);
					paint.setColor(color[0]);
					canvas.drawRect(new RectF(x+(float)item_w/5*4.0f,0.0132f*height, x+(float)item_w ,0.1567f*height),paint);
				}
				paint.reset();
				paint.setAntiAlias(true);
				paint.setStrokeWidth(0.005f*width);
				paint.setTextSize(0.0733f*width);
				paint.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/berlin.otf"));
				String mmStirng = "SHOP";
				// Centers the title on 0.5244*width, with the baseline half a text size below
				// 0.0566*width, so both coordinates follow width rather than height.
				float textx = 0.5244f*width - 0.5f*paint.measureText(mmStirng);	
				float texty = 0.0566f*width + 0.5f*(float)paint.getTextSize();
				paint.setColor(Color.BLACK);
				// Four black copies shifted by 5*AnimView.scalerate left, down, right and up form
				// an outline; the white fill must come last so it covers their centers.
				canvas.drawText(mmStirng, textx+5*AnimView.scalerate, texty, paint);
				canvas.drawText(mmStirng, textx, texty+5*AnimView.scalerate, paint);
				canvas.drawText(mmStirng, textx-5*AnimView.scalerate, texty, paint);
				canvas.drawText(mmStirng, textx, texty-5*AnimView.scalerate, paint);
				paint.setColor(Color.WHITE);
				canvas.drawText(mmStirng, textx, texty, paint);
				// Pops the inner header clip, which also bounded the title text.
				canvas.restore();
				paint.reset();
				paint.setColor(0xff000000);
				paint.setStrokeWidth(0.0263f*height);
				canvas.save();
				// Excludes the header strip so the panel border cannot paint over it; this outer
				// save is popped only by the final restore of the case.
				canvas.clipRect(new RectF(0,0,width,0.1654f*height),Region.Op.DIFFERENCE);
				
				canvas.save();
				// Excluding the inner area turns the filled round rect into a frame around the
				// panel.
				canvas.clipRect(new RectF(0.0422f*width,0.1748f*height,0.9547f*width,0.9686f*height),Region.Op.DIFFERENCE);
				canvas.drawRoundRect(new RectF(0.0159f*width,0.1435f*height,0.9841f*width,height), 0.0263f*height, 0.0263f*height, paint);
				canvas.restore();
				
				canvas.save();
				paint.setColor(0xff2c2532);
				// The dark fill is slightly larger than the excluded inner rect and is drawn after
				// that clip is popped, so it overlaps the frame's inner edge.
				canvas.drawRect(new RectF(0.0372f*width,0.1698f*height,0.9597f*width,0.9736f*height),paint);
				canvas.restore();
				
				canvas.restore();
				
			}break;
		}
		// A second switch on the same field; for any given type at most one of the two cases runs.
		switch(type){
			case -1:{
				paint.reset();
				paint.setColor(0xff000000);
				paint.setStrokeWidth(0.0263f*height);
				canvas.save();
				// Here the excluded header strip is sized from width (0.134*width), not from
				// height as in case 0.
				canvas.clipRect(new RectF(0,0,width,0.134f*width),Region.Op.DIFFERENCE);
				
				canvas.save();
				canvas.clipRect(new RectF(0.0422f*width,0.1748f*height,0.9547f*width,0.9686f*height),Region.Op.DIFFERENCE);
				canvas.drawRoundRect(new RectF(0.0159f*width,0.1435f*height,0.9841f*width,height), 0.0263f*height, 0.0263f*height, paint);
				canvas.restore();
				
				canvas.save();
				paint.setColor(0xff2c2532);
				canvas.drawRect(new RectF(0.0372f*width,0.1698f*height,0.9597f*width,0.9736f*height),paint);
				canvas.restore();
				
				canvas.restore();
				
				// Loads the title image on demand; it is recycled and cleared at the end of this
				// case, so each draw decodes it again.
				if(wujiangtitleBit==null){
					wujiangtitleBit = getImageFromAssert(getContext(),"/assets/yisuo0.png",1);
				}
				// Maps the bitmap's width onto the view width; e.g. a 400 pixel image in an 800
				// wide view gets 2.0 on both axes, which keeps its aspect ratio.
				float scalse = (float)width/(float)wujiangtitleBit.getWidth();
				matrix.reset();
				matrix.setScale(scalse, scalse);
				canvas.drawBitmap(wujiangtitleBit, matrix, null);
				// Recycles the bitmap once drawn and nulls the field, so the null check above
				// reloads it on the next draw.
				if(wujiangtitleBit!=null&&!wujiangtitleBit.isRecycled()){
					wujiangtitleBit.recycle();
					wujiangtitleBit = null;
				}
			}break;
		}
	}

	/**
	 * Decodes a class-path resource through getResourceAsStream, so context is not used. A
	 * resource that is not found gives null. ssize becomes inSampleSize, so 2 halves each
	 * dimension.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize) {
		Bitmap bitmap;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = ssize;
		
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		bitmap = null;
		if (abpath != null) {
			bitmap = BitmapFactory.decodeStream(abpath, null, opt);
			try { abpath.close(); } catch (IOException e) { }
		}

		return bitmap;
	}
	/**
	 * Same decode, then, when scaleflag is set, rescales by rateWidth and rateHeight with a
	 * filtered createBitmap. The source is recycled only when a distinct bitmap comes back.
	 * Without scaleflag the rate arguments are ignored.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, float rateWidth, float rateHeight,
		boolean scaleflag) {
		Bitmap bitmap, resizeBmp;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		bitmap = null;
		resizeBmp = null;
		if (abpath != null) {
			bitmap = BitmapFactory.decodeStream(abpath, null, opt);
			try { abpath.close(); } catch (IOException e) { }
			if (scaleflag) {
				Matrix matrix = new Matrix();
				matrix.postScale(rateWidth, rateHeight);
				resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				if (resizeBmp != null && resizeBmp != bitmap) {
					bitmap.recycle();
				}
				bitmap = resizeBmp;
				resizeBmp = null;
			}
		}

		return bitmap;
	}
	/**
	 * Has no body; nothing is released here.
	 */
	public void DestroyBitmaps(){
	}

}
