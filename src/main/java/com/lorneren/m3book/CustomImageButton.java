/*
 * An ImageView that draws one line of text centered over its image, choosing the font size from
 * the view width and the text length on every draw. The setters only store the text and color, so
 * call invalidate() for a change to show up. onDraw draws the image first and then the text on top
 * of it.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageButton extends ImageView {
    private String _text = " ";
    private int _color = Color.WHITE;
    private float _textsize = 0; 
    Paint paint = new Paint();
    
    float quyurate = 0.78f;
    
    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    //设置要绘制的text
    public void setText(String text) {
        _text = text;
    }
    
    //设置text颜色
    public void setColor(int color) {
        _color = color;
    }
    
    //设置text文字大小
    public void setTextSize(float textsize) {
        _textsize = textsize;
    }
    
    @Override 
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        //设置画笔文字颜色
        paint.setColor(_color);
        //设置文字大小
        _textsize = getWidth()*quyurate / _text.length();
        paint.setTextSize(_textsize);
        
        float txtleftx = getWidth()/2 -    paint.measureText(_text)/2;
        // Adding half the font size to the vertical center puts the baseline low enough that the
        // glyphs sit roughly centered.
        float txtlefty = getHeight()/2 + _textsize / 2;
        //开始绘制text
        canvas.drawText(_text, txtleftx, txtlefty, paint);
    }
}
