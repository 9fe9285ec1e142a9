/*
 * Paints a detail card for the hero found in MainActivity.DNPC_T by tibuwujiangid: framed border,
 * portrait, badge, name, level, six stat values with icons and an empty lower panel. Every
 * position is a fraction of the public width and height fields, which the caller sets along with
 * the optional huizhangBit and shuxingtubiao bitmaps. refresh() only invalidates, so each onDraw
 * rereads the hero and reloads the portrait from assets, recycling it at the end of the same draw.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorneren.outworld.AnimView;
import com.lorneren.outworld.NpcHero;

import java.io.IOException;
import java.io.InputStream;

public class WujiangTibuXiangxiView extends View {
	Paint paint = new Paint() ;
	TextPaint textpaint = new TextPaint();
	Matrix matrix = new Matrix();
	/**
	 * Holds the portrait only during a draw; recycled at the start and end of drawwujiangxiangxi.
	 */
	public Bitmap bitmap ;
	public Bitmap huizhangBit ;
	/**
	 * Stat icons in draw order; six are indexed, and the first one's width sets the scale for all
	 * of them.
	 */
	public Bitmap[] shuxingtubiao ;
	public int width ;
	public int height ;
	public int tibuwujiangid = 0 ;

	public WujiangTibuXiangxiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawwujiangxiangxi(canvas);
	}
	public void refresh(){
		invalidate() ;
	}
	private void drawwujiangxiangxi(Canvas canvas){
		textpaint.setAntiAlias(true);
		textpaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
		 "fonts/berlin.otf"));
		NpcHero npc = MainActivity.DNPC_T.get(tibuwujiangid) ;
		// Recycles a portrait left from an earlier draw before loading a new one.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle() ;
			bitmap = null ;
		}
		// The DIFFERENCE clip excludes everything inside a 0.038*width inset, so the two round
		// rects below paint only a ring: a black outer edge, then a blue band inset 0.01595*width.
		canvas.save() ;
		canvas.clipRect(new RectF(
				0.038f*width, 
				0.038f*width, 
				width - 0.038f*width, 
				height - 0.038f*width
			),
			Region.Op.DIFFERENCE
		) ;
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(
				0, 
				0, 
				width,
				height
			),
			0.0245f*width, 0.0245f*width, paint
		);
		paint.setColor(0xFF009FFA);
		canvas.drawRoundRect(new RectF(
				0.01595f*width, 
				0.01595f*width, 
				width - 0.01595f*width,
				height - 0.01595f*width
			),
			0.02f*width, 0.02f*width, paint
		);
		
		// Dropping the clip lets the rest of the card paint inside the frame.
		canvas.restore() ;
		
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(
				0.0479f*width, 
				0.1291f*height, 
				0.4748f*width,
				0.8928f*height
			),
			0.0282f*width, 0.0282f*width, paint
		);
		
		// The white fill, inset 0.018*width, leaves a black border around the portrait area.
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(
				0.0479f*width + 0.018f*width, 
				0.1291f*height + 0.018f*width, 
				0.4748f*width - 0.018f*width,
				0.8928f*height - 0.018f*width
			),
			0.02f*width, 0.02f*width, paint
		);
		// Portrait comes from the assets folder through the class loader, named by npcHead, and is
		// scaled to 0.38773*width wide at the top-left of the white box.
		bitmap = getImageFromAssert(getContext(), "/assets/task/"+npc.npcHead+".png", 1) ;
		
		float scale = 0.38773f*width/bitmap.getWidth() ;
		matrix.reset();
		matrix.setTranslate(0.0675f*width, 0.1663f*height);
		matrix.preScale(scale, scale);
		canvas.drawBitmap(bitmap, matrix, null);
		
		// The badge is optional; when set it is centred at (0.627*width, 0.1554*height) and drawn
		// 0.1018*width wide.
		if(huizhangBit != null){
			scale = 0.1018f*width/huizhangBit.getWidth() ;
			matrix.reset();
			matrix.setTranslate(0.627f*width - 0.5f * huizhangBit.getWidth() * scale, 0.1554f*height- 0.5f * huizhangBit.getHeight() * scale);
			matrix.preScale(scale, scale);
			canvas.drawBitmap(huizhangBit, matrix, null);
		}
		String text = npc.npcName ;
		// The name starts at 0.095*height and shrinks by 8% per step until no wider than
		// 0.2688*width; its baseline sits half a text size below 0.0897*height.
		textpaint.setTextSize(0.095f*height);
		while(textpaint.measureText(text) > 0.26880f*width){
			textpaint.setTextSize(textpaint.getTextSize() * 0.92f);
		}
		
		float textx = 0.68960f*width ;
		float texty = 0.08970f*height + 0.5f*textpaint.getTextSize() ;
		textpaint.setColor(Color.BLACK);
		canvas.drawText(text, textx+2f*AnimView.scalerate, texty, textpaint);
		canvas.drawText(text, textx, texty+2f*AnimView.scalerate, textpaint);
		canvas.drawText(text, textx-2f*AnimView.scalerate, texty, textpaint);
		canvas.drawText(text, textx, texty-2f*AnimView.scalerate, textpaint);
		textpaint.setColor(Color.WHITE);
		canvas.drawText(text, textx, texty, textpaint);
		
		// Level grows with the square root of experience in thousands: npc_exp 9000 gives sqrt(9)
		// + 1 = LV.4, and 0 gives LV.1.
		text = "LV."+((int)Math.sqrt(npc.npc_exp/1000)+1) ;
		textpaint.setTextSize(0.0656f*height);
		while(textpaint.measureText(text) > 0.26f*width){
			textpaint.setTextSize(textpaint.getTextSize() * 0.9f);
		}
		
		textx = 0.72150f*width ;
		texty = 0.20350f*height + 0.5f*textpaint.getTextSize() ;
		textpaint.setColor(Color.BLACK);
		canvas.drawText(text, textx+2f*AnimView.scalerate, texty, textpaint);
		canvas.drawText(text, textx, texty+2f*AnimView.scalerate, textpaint);
		canvas.drawText(text, textx-2f*AnimView.scalerate, texty, textpaint);
		canvas.drawText(text, textx, texty-2f*AnimView.scalerate, textpaint);
		textpaint.setColor(0xFFFF751F);
		canvas.drawText(text, textx, texty, textpaint);
		
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(
				0.4945f*width, 
				0.2560f*height,
				0.9656f*width,
				0.49015f*height
			),
			0.011f*width, 0.011f*width, paint
		);
		
		// The gray fill, inset 0.0086*width, leaves a black edge and forms the stats panel.
		paint.setColor(0xFF474747);
		canvas.drawRoundRect(new RectF(
				0.4945f*width + 0.0086f*width, 
				0.2560f*height + 0.0086f*width,
				0.9656f*width - 0.0086f*width,
				0.49015f*height - 0.0086f*width
			),
			0.007f*width, 0.007f*width, paint
		);
		if(shuxingtubiao != null){
			for(int i=0;i<6;i++){
				textpaint.setTextSize(0.0547f*height);
				scale = 0.0491f*width/shuxingtubiao[0].getWidth() ;
				float x = 0.5276074f*width;
				float y = 0.32166302f*height;
				// Six stats sit in a 3x2 grid: columns at 0.5276, 0.6773 and 0.8135 of width, rows
				// at 0.3217 and 0.4179 of height, each icon centred on its point.
				switch(i){
					case 0:
						text = ""+npc.npcGong ;
						x = 0.5276074f*width;
						y = 0.32166302f*height;
						break ;
					case 1:
						text = ""+npc.npcFang ;
						x = 0.67730063f*width;
						y = 0.32166302f*height;
						break ;
					case 2:
						text = ""+npc.npcSheng ;
						x = 0.81349695f*width;
						y = 0.32166302f*height;
						break ;
					case 3:
						text = ""+npc.npcShan ;
						x = 0.5276074f*width;
						y = 0.41794312f*height;
						break ;
					case 4:
						text = ""+npc.npcMing ;
						x = 0.67730063f*width;
						y = 0.41794312f*height;
						break ;
					case 5:
						text = ""+npc.npcBao ;
						x = 0.81349695f*width;
						y = 0.41794312f*height;
						break ;
				}
				// Values too wide for 0.103*width are cut to three characters plus an ellipsis,
				// then the size shrinks by 10% per step until the text fits.
				if(textpaint.measureText(text) > 0.103f*width){
					text = text.substring(0, 3)+"...";
				}
				matrix.reset();
				matrix.setTranslate(x - 0.5f * shuxingtubiao[i].getWidth() * scale, y - 0.5f * shuxingtubiao[i].getHeight() * scale);
				matrix.preScale(scale, scale);
				canvas.drawBitmap(shuxingtubiao[i], matrix, null);
				
				while(textpaint.measureText(text) > 0.103f*width){
					textpaint.setTextSize(textpaint.getTextSize() * 0.9f);
				}
				
				// Value text starts 0.027*width right of the icon centre and is vertically centred
				// on it.
				textx = x + 0.026993865f*width ;
				texty = y + 0.5f*textpaint.getTextSize() ;
				textpaint.setColor(Color.BLACK);
				canvas.drawText(text, textx+2f*AnimView.scalerate, texty, textpaint);
				canvas.drawText(text, textx, texty+2f*AnimView.scalerate, textpaint);
				canvas.drawText(text, textx-2f*AnimView.scalerate, texty, textpaint);
				canvas.drawText(text, textx, texty-2f*AnimView.scalerate, textpaint);
				textpaint.setColor(Color.WHITE);
				canvas.drawText(text, textx, texty, textpaint);
			}
		}
		// The lower panel uses the same black edge and gray fill, but nothing is drawn inside it
		// here.
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(
				0.4945f*width, 
				0.50766f*height,
				0.9656f*width,
				0.8862f*height
			),
			0.011f*width, 0.011f*width, paint
		);
		
		paint.setColor(0xFF474747);
		canvas.drawRoundRect(new RectF(
				0.4945f*width + 0.0086f*width, 
				0.50766f*height + 0.0086f*width,
				0.9656f*width - 0.0086f*width,
				0.8862f*height - 0.0086f*width
			),
			0.007f*width, 0.007f*width, paint
		);
		// The portrait is released at the end of each draw, so it exists only while painting.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle() ;
			bitmap = null ;
		}

	}
	/**
	 * Decodes a classpath resource as RGB_565, downsampled by ssize; returns null when the
	 * resource is not found.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize)
	{
	 Bitmap image = null;
	 BitmapFactory.Options opt=new BitmapFactory.Options(); 
	 opt.inPreferredConfig=Bitmap.Config.RGB_565; 	 
	 opt.inPurgeable = true;
	 opt.inInputShareable = true;
	 opt.inSampleSize = ssize;
	 InputStream is = this.getClass().getResourceAsStream(pathofassert);
	 if(is != null){
	 	image = BitmapFactory.decodeStream(is, null, opt);
	 	try { is.close(); } catch (IOException e) { }
	 }

	 return image;
	}
	/**
	 * Same decode without downsampling; with scaleflag the result is rescaled by the two rates,
	 * and the unscaled bitmap is recycled when a new one was produced.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, float rateWidth, float rateHeight, boolean scaleflag)
	{
	 Bitmap image = null;
	 BitmapFactory.Options opt=new BitmapFactory.Options(); 
	 opt.inPreferredConfig=Bitmap.Config.RGB_565; 
	 opt.inPurgeable = true;
	 opt.inInputShareable = true;
	 
	 InputStream is = this.getClass().getResourceAsStream(pathofassert);
	 if(is != null){
	 	image = BitmapFactory.decodeStream(is, null, opt);
	 	
	 	try { is.close(); } catch (IOException e) { }
	 	if(scaleflag){
	 	Matrix matrix = new Matrix() ;
	 	matrix.postScale(rateWidth, rateHeight);
		Bitmap resizeBmp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
		if(resizeBmp != null && resizeBmp != image){
			image.recycle() ;
			image = null ;
		}
		return resizeBmp ;
	 	}
	 }
	 
	 return image;
	}
	public void DestroyBitmaps()
	{
		
	}


}
