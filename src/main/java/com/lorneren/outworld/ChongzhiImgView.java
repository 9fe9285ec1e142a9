/*
 * Draws a bitmap scaled to the view width, with a white ring over it whose alpha pulses. Each
 * refresh call advances count and requests a redraw, so the caller's refresh rate sets the pulse
 * speed. width and height are public fields the caller must set, since the drawing code reads them
 * and not the laid-out size.
 */
package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class ChongzhiImgView extends View {
	public int width;
	public int height;//高
	
	Paint paint = new Paint();
	Matrix matrix = new Matrix();
	public Bitmap bitmap;
	public int count = 0;
	
	public ChongzhiImgView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawchongzhiimg(canvas);
	}
	private void drawchongzhiimg(Canvas canvas)
	{
		// The bitmap is skipped when it is null or recycled, but the ring is still drawn.
		if(bitmap!=null&&!bitmap.isRecycled())
		{
			// One scale taken from the width is used for both axes, so a 240 px bitmap in a 480 px
			// view doubles and its height follows.
			float scale = (float)width/(float)bitmap.getWidth();
	        matrix.reset();
	        matrix.setScale(scale, scale); //两个参数分别表示宽度和高度的缩放比例 
	        canvas.drawBitmap(bitmap, matrix, null);
		}
		
		// This forms a 45-frame cycle: 0..20 fades in, 21..25 holds at full alpha, and 26..44
		// fades out through 45-i. A count of 30 gives 15, which is alpha 191.
		int i = count%45;
		if(i>25) i=45-i;
		else if(i>20) i=20;
        
        paint.setColor(Color.WHITE);
        paint.setAlpha((int)(255*i/20f));
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        // The stroke is 1/32 of the width. The ring is centred in the view with a radius of about
        // 0.365 of the width.
        paint.setStrokeWidth(width*0.03125f);//线条粗细
        paint.setStyle(Style.STROKE);//空心效果
        //画大圆
        canvas.drawCircle(width*0.5f, height*0.5f, width*0.36458334f, paint);
        

	}
	public void refresh()
	{
		count++;
		invalidate();//重新画出图片
	}
	public Bitmap getImageFromAssert(Context context ,String pathofassert,int ssize) {   

        Bitmap image = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = ssize;
        InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
        if (abpath != null)
        {
        	image = BitmapFactory.decodeStream(abpath, null, opt);
        	try { abpath.close(); } catch (IOException e) { }
        }
        return image;   
    }      
    public Bitmap getImageFromAssert(Context context ,String pathofassert,float rateWidth, float rateHeight,boolean scaleflag) {   
        Bitmap image = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
        InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
        if (abpath != null)
        {
            image = BitmapFactory.decodeStream(abpath, null, opt);
            try { abpath.close(); } catch (IOException e) { }
            if (scaleflag){
    			Matrix matrix = new Matrix();
    			matrix.postScale(rateWidth, rateHeight); //长和宽放大缩小的比例
    			Bitmap resizeBmp = Bitmap.createBitmap(image,0,0,image.getWidth(),image.getHeight(),matrix,true);
    			// The decoded bitmap is recycled only when createBitmap returned a different
    			// instance.
    			if (resizeBmp != null && resizeBmp != image)
    				image.recycle();
    			image= resizeBmp;
            }
        }
        return image;   
    } 
    public void DestroyBitmaps() {

	}
}
