package com.lorneren.outworld;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
							  Runnable,View.OnTouchListener {

    public static     float scalerate =1.0f;
    
    public static     int   mScreenWidth = 0;
    public static     int  mScreenHeight = 0;
  
    
	int mapnamedrawflag=0;
	Paint mPaint;
	
	ChangJingSet  mMap;
	
	public Bitmap[] loadingwordBitmaps=null;
	
	// Draws the map name banner; it slides open while mapnamedrawflag is below 20,
	// stays open from 20 to 40 and slides closed above 40.
	public void drawchangjingName(Canvas canvas)
	{
		Paint border=new Paint();
		int backColor = this.mPaint.getColor();
	    
	    int alpha=255;
	    float x=0;
	    float minwidth=mScreenWidth/3;
	    // Integer arithmetic, so the banner height is truncated; a 101-pixel-tall bitmap gives
	    // 404/5 = 80.
	    float  rlength=(loadingwordBitmaps[0].getHeight())*4/5;
	    this.mPaint.setAlpha(alpha);
	    // The frame count runs 0 to 60; at 50, currate is 0.5, giving alpha 127 and a half-width
	    // of minwidth/4.
	    if(this.mapnamedrawflag>40)
	    {
	    	int curindex=60-this.mapnamedrawflag;
	    	float currate=(curindex)/20.0f;
	    	 alpha=(int)(255*currate);
	    	 x=(minwidth/2)*currate;
	    }
	    else if(this.mapnamedrawflag<20)
	    {
	    	int curindex=this.mapnamedrawflag;
	    	float currate=(curindex)/20.0f;
	    	 alpha=(int)(255*currate);
	    	 x=(minwidth/2)*currate;
	    }
	    else
	    {
	    	
	    	 alpha=255;
	    	 // x is half the banner width, so fully open the banner spans minwidth, a third of the
	    	 // screen.
	    	 x=(minwidth/2);
	    }
		Matrix loadingmartix=new Matrix();
		// The left ornament is centred on the banner's left edge.
		loadingmartix.setTranslate(mScreenWidth/2-loadingwordBitmaps[0].getWidth()/2-x, mScreenHeight/2-loadingwordBitmaps[0].getHeight()/2);
		
		Matrix loadingmartix2=new Matrix();
		loadingmartix2.setTranslate(mScreenWidth/2+loadingwordBitmaps[0].getWidth()/2+x, mScreenHeight/2-loadingwordBitmaps[0].getHeight()/2);
		
		  
		// The mirror flips the bitmap to the left of its translation point, so the right ornament
		// is centred on the right edge.
		loadingmartix2.preScale(-1, 1);
		border.setColor(Color.BLACK);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(rlength/10.0f);
		RectF mrect=new RectF(mScreenWidth/2-x,mScreenHeight/2-rlength/2.0f,mScreenWidth/2+x,mScreenHeight/2+rlength/2.0f);
	canvas.drawRoundRect(mrect,rlength/8.0f,rlength/8.0f,border);
	float[] bailanhight={ rlength/63.0f,rlength*2.0f/63.0f};
	int indexbailan=0;
	float curall=0.0f;
	// Stripes fill only the height inside the frame, which is the stroke width (rlength/10) on
	// each side.
	float allall=rlength-border.getStrokeWidth()*2.0f;
	float ypos=mScreenHeight/2-rlength/2.0f+border.getStrokeWidth();
	
	// Alternating stripes inside the banner frame
	while(bailanhight[indexbailan]+curall<=allall)
	{
		if(indexbailan==0)
		{
			border.setColor(0xffa6ecff);
		}
		else
		{
			border.setColor(0xff69d2ff);
		}
			
			canvas.drawRect(rlength/10.0f+(mScreenWidth/2-x),ypos+curall,
										  mScreenWidth/2+x-rlength/10.0f, bailanhight[indexbailan]+(ypos+curall),border);
			curall+=bailanhight[indexbailan];
			indexbailan=1-indexbailan;
		}
	
	
	
	
	// Fills any leftover height below the last whole stripe, continuing the alternation.
	if(allall>=curall)
	{
		if(indexbailan==0)
		{
			border.setColor(0xffa6ecff);
		}
		else
		{
			border.setColor(0xff69d2ff);
		}
		
		canvas.drawRect(rlength/10.0f+(mScreenWidth/2-x),ypos+curall,
										  mScreenWidth/2+x-rlength/10.0f, ypos+allall, border);
		
		
	}
	
		float textsize=rlength*1.0f/2.0f;
		 TextPaint textpainter=new TextPaint();
		 textpainter.setAlpha(alpha);
		textpainter.setTextSize(textsize);
			
			if(textpainter.measureText(this.mMap.mapName)<=minwidth)
			{
				// Shrinks the name until it fits in 72% of the banner's full width.
				while(textpainter.measureText(this.mMap.mapName)>=minwidth*0.72f)
				{
					textsize*=0.95f;
				textpainter.setTextSize(textsize);
				
				}
			
			
				// Single-line text appears only once the banner is wider than the name, or while
				// it is fully open.
				if( (2.0f*x)>textpainter.measureText(this.mMap.mapName)||(this.mapnamedrawflag>=20&&this.mapnamedrawflag<=40))
				{
					// Outline drawn by offsetting the text one pixel in each direction
					textpainter.setColor(0xff66c1ff);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2, mScreenHeight/2+textpainter.getTextSize()/2-1, textpainter);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2, mScreenHeight/2+textpainter.getTextSize()/2+1, textpainter);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2-1, mScreenHeight/2+textpainter.getTextSize()/2, textpainter);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2+1, mScreenHeight/2+textpainter.getTextSize()/2, textpainter);
					textpainter.setColor(0xffffffff);
					canvas.drawText(this.mMap.mapName, mScreenWidth/2-textpainter.measureText(this.mMap.mapName)/2, mScreenHeight/2+textpainter.getTextSize()/2, textpainter);
				}
			}
			else
			{
				if( (2.0f*x)>(int)(minwidth*0.72f)||(this.mapnamedrawflag>=20&&this.mapnamedrawflag<=40))
				{
					textpainter.setTextSize(0.31f*rlength*1);
				String jieshao= this.mMap.mapName;
				int lenght=jieshao.length();
				// Names over 30 characters are cut to 27 characters plus "...".
				if(lenght>30)
				{
					jieshao=jieshao.substring(0,30-3)+"...";
					lenght=30;

				}
				
				StaticLayout layout = new StaticLayout(jieshao,0,lenght ,textpainter , (int)(minwidth*0.72f), Layout.Alignment.ALIGN_CENTER, 1, 0, true);
				// Stops shrinking at 18% of rlength even if the layout is still taller than the
				// banner.
				while(layout.getHeight()>rlength&&textpainter.getTextSize()>0.18f*rlength)
				{
					textpainter.setTextSize(textpainter.getTextSize()*0.9f);
				
					layout = new StaticLayout(jieshao,textpainter , (int)(minwidth*0.72f), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
				}
				
				float textxpos=mScreenWidth*0.5f-0.5f*layout.getWidth();
				float textypos=mScreenHeight*0.5f-0.5f*layout.getHeight();
					textpainter.setColor(0xff66c1ff);
				 canvas.save(); 
				canvas.translate(textxpos+1*scalerate,textypos);
		layout.draw(canvas);
		canvas.restore(); 



			canvas.save(); 
		canvas.translate(textxpos,textypos+1*scalerate);
		layout.draw(canvas);
		canvas.restore(); 



			canvas.save(); 
		canvas.translate(textxpos-1*scalerate,textypos);
		layout.draw(canvas);
		canvas.restore(); 



			canvas.save(); 
		canvas.translate(textxpos,textypos-1*scalerate);
		layout.draw(canvas);
		canvas.restore(); 




				textpainter.setColor(0xffffffff);
				 canvas.save(); 
				canvas.translate(textxpos,textypos);
		layout.draw(canvas);
		canvas.restore(); 
				}
				}
		
		// The ornaments are drawn last, over the banner, with no paint, so the fade alpha does not
		// apply to them.
		canvas.drawBitmap( loadingwordBitmaps[0],loadingmartix,null);
		canvas.drawBitmap( loadingwordBitmaps[0],loadingmartix2,null);
		// Restoring the saved colour also undoes the setAlpha above, since a colour value carries
		// its alpha.
		this.mPaint.setColor(backColor);
	}

	
	
}
