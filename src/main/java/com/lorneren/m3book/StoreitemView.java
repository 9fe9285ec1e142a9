/*
 * Custom view that paints one store item card: a black rounded border, a purple inner fill, an
 * image frame on the left, and name and price text on the right, all sized from the public width
 * and height fields set by callers. type chooses the image. Type 0 draws the caller-supplied
 * storeBit fitted into the frame. Type -1 looks up an entry in MainActivity.DNPC_T by
 * tibuwujiangid, decodes its head image from the class path for this one draw, overlays
 * huizhangBit if set, then recycles the head. Name and price text shrink until they fit their
 * widths and are drawn with a four-way black outline.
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
import android.util.Log;
import android.view.View;

import com.lorneren.outworld.AnimView;
import com.lorneren.outworld.NpcHero;

import java.io.IOException;
import java.io.InputStream;

public class StoreitemView extends View{
	public int width;
	public int height;
	Paint paint = new Paint();
	/**
	 * Drawn for type 0 only, and only while set and not recycled; this view never recycles it.
	 */
	public Bitmap storeBit;
	public String storeName ;
	public String storePrice ;
	/**
	 * 0 shows storeBit and -1 shows the head image for tibuwujiangid; any other value draws the
	 * card and text with no image.
	 */
	public  int  type = 0  ;
	public StoreitemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		Log.i("WH",""+width);
		Log.i("WH",""+height);
		drawitembackground(canvas);
		
	}
	Matrix matrix=new Matrix();
	public Bitmap goumaiBit;
	public Bitmap chakanBit;
	public Bitmap huizhangBit;
	public Bitmap wujiangHead;
	public int tibuwujiangid=0;
	private void drawitembackground(Canvas canvas){
		canvas.save();
		// Excludes the card interior so the filled round rect shows only as the outer border; the
		// right edge sits at 0.939*width and the bottom at 0.872*height.
		canvas.clipRect(new RectF(0.0503f*width,0.0503f*width,0.939f*width,0.872f*(float)height),Region.Op.DIFFERENCE);
		paint.reset();
		paint.setColor(0xff000000);
		paint.setStrokeWidth(0.0252f*width);
		canvas.drawRoundRect(new RectF(0,0,width,height), 0.0503f*width, 0.0503f*width, paint);
		canvas.restore();
		canvas.save();
		paint.reset();
		paint.setColor(0xff2a1c4e);
		paint.setStrokeWidth(0.010f*width);
		// With the paint's default fill style this rect is filled purple, inset 0.0252*width from
		// each edge.
		canvas.drawRoundRect(new RectF(0+0.0252f*width, 0+0.0252f*width, width-0.0252f*width, height-0.0252f*width),
				0.0503f*width, 0.0503f*width, paint);
		canvas.restore();
		paint.reset();
		paint.setColor(0xff000000);
		paint.setStrokeWidth(0.010f*width);
		// Black rounded square for the image frame; it uses width on both axes, so it stays square
		// whatever the view height.
		canvas.drawRoundRect(new RectF(0.0558f*width, 0.0504f*width, 0.4962f*width, 0.4987f*width),0.0529f*width,0.0529f*width, paint);

		paint.reset();
		paint.setColor(0xff200a2e);
		paint.setStrokeWidth(0.010f*width);
		// Darker inner square on which the item image is centered.
		canvas.drawRoundRect(new RectF(0.1058f*width, 0.1008f*width, 0.4458f*width, 0.4484f*width),0.0076f*width,0.0076f*width, paint);
		switch(type){
			case 0:{
				if(storeBit!=null&&!storeBit.isRecycled()){
					// Fits the image into a 0.3778*width box by taking the smaller ratio; e.g.
					// width 400 and a 200x100 image give min(0.7556, 1.5112) = 0.7556.
					float scale = 0.3778f*width/(float)storeBit.getWidth();
					scale = Math.min(scale, 0.3778f*width/(float)storeBit.getHeight());
					paint.reset();
					matrix.reset();
					// setTranslate followed by preScale applies the scale first, so the scaled
					// image is centered on (0.2758*width, 0.2746*width).
					matrix.setTranslate(0.2758f*width-0.5f*storeBit.getWidth()*scale, 0.2746f*width-0.5f*storeBit.getHeight()*scale);
					matrix.preScale(scale, scale);
					canvas.drawBitmap(storeBit, matrix, paint);
				}
			}break;
			case -1:{
				// A negative id skips the lookup and leaves the frame empty.
				if(tibuwujiangid>=0){
					
					NpcHero npc=MainActivity.DNPC_T.get(tibuwujiangid);
					// Releases any head left over from an earlier draw before decoding a new one.
					if(wujiangHead!=null&&!wujiangHead.isRecycled()){
						wujiangHead.recycle();
						wujiangHead = null;
					}
					// The file name comes from the entry's npcHead; a resource that is not found
					// gives null, and the drawing below is skipped.
					wujiangHead = getImageFromAssert(getContext(),"/assets/task/"+npc.npcHead+".png",1);
					if(wujiangHead!=null){
						float scale = 0.3778f*width/(float)wujiangHead.getWidth();
						scale = Math.min(scale, 0.3778f*width/(float)wujiangHead.getHeight());
						paint.reset();
						matrix.reset();
						matrix.setTranslate(0.2758f*width-0.5f*wujiangHead.getWidth()*scale, 0.2746f*width-0.5f*wujiangHead.getHeight()*scale);
						matrix.preScale(scale, scale);
						canvas.drawBitmap(wujiangHead, matrix, paint);
						if(huizhangBit!=null){
							// The badge is scaled to 0.1260*width by its width alone and centered
							// at (0.1058*width, 0.0831*width), near the frame's top-left corner.
							scale = (0.1260f*width)/(float)huizhangBit.getWidth();
							matrix.reset();
							matrix.setTranslate(0.1058f*width-0.5f*huizhangBit.getWidth()*scale, 0.0831f*width-0.5f*huizhangBit.getHeight()*scale);
							matrix.preScale(scale, scale);
							canvas.drawBitmap(huizhangBit, matrix, paint);
						}
					}
					// Recycles the head straight after drawing, so every draw decodes it again.
					if(wujiangHead!=null&&!wujiangHead.isRecycled()){
						wujiangHead.recycle();
						wujiangHead = null;
					}
				}
			}break;
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(0.11840f*width);
		paint.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/berlin.otf"));
		float mx = 0.4408f*width;
		// Shrinks the font by 5 percent per pass until the name fits in 0.4408*width; e.g. at
		// width 400 the limit is 176.32, and a name measuring 200 shrinks three times, to about
		// 171.5.
		while(paint.measureText(storeName)>mx){
			paint.setTextSize(paint.getTextSize()*0.95f);	
		}
		// Centers the name on x = 0.7355*width, with the baseline half a text size below
		// 0.1156*width.
		float textx = 0.7355f*width - 0.5f*paint.measureText(storeName);	
		float texty = 0.1156f*width + 0.5f*(float)paint.getTextSize();
		
		paint.setColor(Color.BLACK);
		// Black copies offset by 2*AnimView.scalerate in four directions form an outline before
		// the colored fill is drawn on top.
		canvas.drawText(storeName, textx+2*AnimView.scalerate, texty, paint);
		canvas.drawText(storeName, textx, texty+2*AnimView.scalerate, paint);
		canvas.drawText(storeName, textx-2*AnimView.scalerate, texty, paint);
		canvas.drawText(storeName, textx, texty-2*AnimView.scalerate, paint);
		paint.setColor(0xffc496ff);
		canvas.drawText(storeName, textx, texty, paint);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(0.0831f*width);
		paint.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/berlin.otf"));
		mx = 0.3400f*width;
		while(paint.measureText(storePrice)>mx){
			paint.setTextSize(paint.getTextSize()*0.95f);	
		}
		textx = 0.7355f*width - 0.5f*paint.measureText(storePrice);	
		// Unlike the name, the price baseline is placed from height (0.4288*height), so its
		// vertical position follows the card height.
		texty = 0.4288f*height + 0.5f*(float)paint.getTextSize();
		
		paint.setColor(Color.BLACK);
		canvas.drawText(storePrice, textx+2*AnimView.scalerate, texty, paint);
		canvas.drawText(storePrice, textx, texty+2*AnimView.scalerate, paint);
		canvas.drawText(storePrice, textx-2*AnimView.scalerate, texty, paint);
		canvas.drawText(storePrice, textx, texty-2*AnimView.scalerate, paint);
		paint.setColor(0xffff751f);
		canvas.drawText(storePrice, textx, texty, paint);
	}
	/**
	 * Decodes in RGB_565 with inSampleSize ssize, returning null when the resource is not found;
	 * context is unused.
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
	 * Optionally rescales the decoded image by rateWidth and rateHeight, recycling the source only
	 * when createBitmap returned a different bitmap.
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
	
	public void DestroyBitmaps(){
		
	}

}
