/*
 * Shows a hero animation that faces one of four directions, chosen by where the view was last
 * touched relative to its centre. Touch events set fangxiang, refresh advances count and
 * invalidates, and onDraw passes both to the matching MAnimation's Drawheroview. heroanim is
 * indexed by fangxiang, so it needs at least four entries. width and height are caller-set fields
 * used both for touch maths and for drawing.
 */
package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class HeroView extends View {
	public int width;
	public int height;//高
	
	Paint paint = new Paint();
	Matrix matrix = new Matrix();
	public MAnimation[] heroanim;
	public float eventx,eventy;
	public int count = 0;
	public int fangxiang = 0;
	public HeroView(Context context, AttributeSet attrs) {
		super(context,attrs);
		paint.setAntiAlias(true);// 设置画笔为抗锯齿
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	     switch(event.getAction()){
	         case MotionEvent.ACTION_DOWN:    
	        	 eventx = event.getX();
	        	 eventy = event.getY();
	         	break;
	         case MotionEvent.ACTION_UP:  
	        	 eventx = event.getX();
	        	 eventy = event.getY();
                 break;
	         case MotionEvent.ACTION_MOVE:
	        	 eventx = event.getX();
	        	 eventy = event.getY();
	         	 break;
	     }
	     // Moves the touch point to centre-origin coordinates with y pointing up.
	     float zhuanX = eventx-width*0.5f;
		 float zhuanY = height*0.5f-eventy;
		 // The two diagonals split the plane: mostly right gives 2, left 1, up 3, down 0. With
		 // width and height 200, a touch at (150,100) gives X=50, Y=0 and so 2. An exact centre
		 // touch matches no branch and keeps the previous direction.
		 if(zhuanX+zhuanY>0&&zhuanX-zhuanY>=0)
			 fangxiang = 2;
		 else if(zhuanX+zhuanY<0&&zhuanX-zhuanY<=0)
			 fangxiang = 1;
		 else if(zhuanX+zhuanY>=0&&zhuanX-zhuanY<0)
			 fangxiang = 3;
		 else if(zhuanX+zhuanY<=0&&zhuanX-zhuanY>0)
			 fangxiang = 0;
	     // Returning true claims the gesture, so the MOVE and UP events keep arriving here.
	     return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawhero(canvas);
	}
	private void drawhero(Canvas canvas)
	{
		if(heroanim!=null)
		{            
      	    // fangxiang both picks the animation and is passed on to it.
      	    heroanim[fangxiang].Drawheroview(canvas,paint,width,height,fangxiang,count);
		}
	}
	public void refresh()
	{
		count++;
		invalidate();//重新画出图片
	}
	/**
	 * Decoding sits inside try/finally, so the stream is closed even if decodeStream throws.
	 */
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
        	try {
        		image = BitmapFactory.decodeStream(abpath, null, opt);
        	} finally {
        		try { abpath.close(); } catch (IOException e) { }
        	}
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
            try {
                image = BitmapFactory.decodeStream(abpath, null, opt);
            } finally {
                try { abpath.close(); } catch (IOException e) { }
            }
            if (scaleflag){
    			Matrix matrix = new Matrix();
    			matrix.postScale(rateWidth, rateHeight); //长和宽放大缩小的比例
    			Bitmap resizeBmp = Bitmap.createBitmap(image,0,0,image.getWidth(),image.getHeight(),matrix,true);
    			// The decoded bitmap is recycled only when createBitmap made a new instance.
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
