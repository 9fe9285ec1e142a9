/*
 * Paints the text itself and never calls TextView's own drawing. Mode 0 places the text at a set
 * offset and mode 3 centres it. Both outline it by drawing it four times in bg, shifted space
 * pixels each way, before the fg copy on top. Mode 1 ignores the text and counts curnumber down
 * one animation step per onDraw call, signalling the handler given to setNumber at zero. Any other
 * type draws nothing. The setters only store state that the next draw reads.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class HBTextView extends TextView
{
	public int xoffset=0;
	public int yoffset=50;
	public int txtsize=50;
	public int space=2;
	public int bg=Color.BLACK;
	public int fg=Color.RED;
	public Paint paint = new Paint();
	int type=0;
	int syscount=0;
	int curnumber=9;
	int aid=0;
	PaintFlagsDrawFilter pfd=null;
	Handler ahandler=null;
	private Context mcontext;  

	public HBTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mcontext=context;
	}

	public void setStyle(int axoffset,int ayoffset,int atxtsize,int aspace,int abg,int afg)
	{
		xoffset=axoffset;
		yoffset=ayoffset;
		txtsize=atxtsize;
		space=aspace;
		bg=abg;
		fg=afg;
	}
	
	public void setStyle_Center(int atxtsize,int aspace,int abg,int afg)
	{
		txtsize=atxtsize;
		space=aspace;
		bg=abg;
		fg=afg;
		type=3;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int setx,sety;
		String strMsg;
		if (type==3)
		{
            Canvas g = canvas;
            g.save();
            paint.setTextSize(txtsize);
            paint.setColor(bg);
            strMsg=(String)getText();
            setx=(int)(getWidth()/2-paint.measureText(strMsg)/2);
            sety=(int)(getHeight()/2+paint.getTextSize()/2);
            g.drawText(strMsg,setx+space,sety,paint);
            g.drawText(strMsg,setx,sety-space,paint);
            g.drawText(strMsg,setx,sety+space,paint);
            g.drawText(strMsg,setx-space,sety,paint);
            paint.setColor(fg);
            g.drawText(strMsg,setx,sety,paint);
            g.restore();
		}
		else if (type==0)
		{
            Canvas g = canvas;
            g.save();
            strMsg=(String)getText();
            setx=xoffset;
            sety=yoffset+txtsize;
            paint.setTextSize(txtsize);
            paint.setColor(bg);
            g.drawText(strMsg,setx+space,sety,paint);
            g.drawText(strMsg,setx,sety-space,paint);
            g.drawText(strMsg,setx,sety+space,paint);
            g.drawText(strMsg,setx-space,sety,paint);
            paint.setColor(fg);
            g.drawText(strMsg,setx,sety,paint);
            g.restore();
		}
		else if (type==1)
		{
	        if (pfd==null)
	        {
		        pfd=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);//要有
	        }
	        // 30-frame cycle: flip in, grow/shrink, flip out
	        float fanrate=1;
	        // Index 0–9 flips in, taking fanrate from -1 (mirrored) through 0 to about 0.98. Index
	        // 10–19 keeps 1, and 20–29 flips back out to about -0.98. Example for index 5:
	        // -1+2·sin(π/4) ≈ 0.41.
	        int index=syscount % 30;
	        if (index<10)
	        {
	        	fanrate=(float) (-1+2*Math.sin(((float)index/10)*Math.PI/2));
	        }
	        else if (index>=20)
	        {
	        	fanrate=(float) (1-2*Math.sin(((float)(index-20)/10)*Math.PI/2));
	        }
	        // Folding index at 15 makes currate rise from 0 to 1 at index 15 and fall back
	        // symmetrically. For example, index 20 is treated as 10, giving sin(π/3) ≈ 0.87.
	        if (index>15)
	        {
	        	index=30-index;
	        }
			float currate=(float) Math.sin(((float)index/15)*Math.PI/2);

	
			// The text grows from 0.6 to 0.9 of the view height. It slides right until, at currate
			// 1, its left edge sits 0.7·height short of the right edge.
			float atxtsize=getHeight()*0.60f*(1.0f+0.5f*currate);//文字大小变化
			paint.setTextSize(atxtsize);//指定画笔的文字大小
			float x=0+(getWidth()-getHeight()*0.70f)*currate;
			canvas.save();
			canvas.setDrawFilter(pfd);//锯齿处理	
			canvas.translate(x, getHeight()/2);
			
			canvas.scale(fanrate, 1);
			// After the negative x-scale, this shift keeps the mirrored glyphs on the positive
			// side. At fanrate -1 the number again spans 0 to its measured width.
			if (fanrate<0)
			{
				canvas.translate(fanrate*paint.measureText(""+curnumber), 0);
			}
			
			paint.setColor(Color.BLACK);
			canvas.drawText(""+curnumber, -1, atxtsize/2, paint);
			canvas.drawText(""+curnumber, 1, atxtsize/2, paint);
			canvas.drawText(""+curnumber, 0, atxtsize/2-1, paint);
			canvas.drawText(""+curnumber, 0, atxtsize/2+1, paint);
			

			paint.setColor(Color.RED);
			canvas.drawText(""+curnumber, 0, atxtsize/2, paint);
			canvas.restore();
			
			
			// On the last frame of a cycle the number steps down. Once it is 0, aid is sent
			// instead, and that send repeats at the end of every later cycle while it stays 0.
			if (syscount%30==29)
			{
				if (curnumber>0)
				{
					curnumber--;	
				}
				else
				{
					if (ahandler!=null)
					{
						ahandler.sendEmptyMessage(aid);
					}				
				}
	        }			
	        syscount++;
		}	
	}
	
	public void setFont(String fontname)
	{
        Typeface aFont = Typeface.createFromAsset(mcontext.getAssets(), fontname); 
		paint.setTypeface(aFont);		
	}	
	
	public void setType(int atype)
	{
		type=atype;
	}
	
	/**
	 * syscount is not reset, so the new number first shows only for what remains of the current
	 * 30-frame cycle.
	 */
	public void setNumber(int anumber,Handler mhandler,int msgid)
	{
		curnumber=anumber;
		ahandler=mhandler;
		aid=msgid;
		paint.setColor(Color.RED);


	}
	
	
	
}
