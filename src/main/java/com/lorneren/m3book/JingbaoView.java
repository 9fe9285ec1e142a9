/*
 * Draws a fixed bitmap stretched across the bottom of the view plus one of eight animated frames
 * centred at the top, chosen from syscount. The caller supplies jingbaoBit, with at least 11
 * entries, and syscount, then calls refreshview to redraw; nothing here advances the frame. The
 * getImageFromAssert overloads decode classpath images for that array, as in JingBaoGuangView.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class JingbaoView extends View
{
    Bitmap[] jingbaoBit;
    Paint paint = new Paint();
    Matrix matrix = new Matrix();
    PaintFlagsDrawFilter afileter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

    public int width;
    public int height;
    public double syscount;

    public void DestroyBitmaps()
    {

    }

    public JingbaoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawjingbao(canvas);
    }

    public void refreshview()
    {
        invalidate();
    }

    private void drawjingbao(Canvas canvas)
    {
        if (jingbaoBit == null)
        {
            return;
        }
        if (jingbaoBit[0] == null)
        {
            return;
        } 
        

        // The filter stays on this canvas and turns on anti-aliasing for the scaled bitmap draws
        // below.
        canvas.setDrawFilter(afileter);

        // Bitmap 2 fixes the scale for both draws. For example, width 720 and a 360-wide bitmap
        // give scale 2, so it fills the width and is lifted by its scaled height to sit on the
        // bottom edge.
        float scale = (float) width / (float) jingbaoBit[2].getWidth();
        matrix.reset();
        matrix.setTranslate(0.0f, height - jingbaoBit[2].getHeight() * scale);
        matrix.preScale(scale, scale);
        canvas.drawBitmap(jingbaoBit[2], matrix, null);

        // Animated frames 3..10, centred at the top
        matrix.reset();
        // Centring uses frame 3's width, so frames 4–10 line up only if they share that width.
        matrix.setTranslate((float) 0.5 * width - 0.5f * jingbaoBit[3].getWidth() * scale, 0.0f);
        matrix.preScale(scale, scale);
        // Each frame holds for two units of syscount. For example, syscount 7 gives 3.5, truncated
        // to 3, so bitmap 6 is drawn.
        canvas.drawBitmap(jingbaoBit[3 + (int) ((syscount / 2) % 8)], matrix, null);
    }


    public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // inSampleSize divides each dimension, so 4 decodes a quarter of the width and of the
        // height.
        opt.inSampleSize = ssize;
        Bitmap bitmap = null;
        InputStream abpath = getClass().getResourceAsStream(pathofassert);
        if (abpath != null)
        {
            try
            {
                bitmap = BitmapFactory.decodeStream(abpath, null, opt);
            } finally
            {
                closeStream(abpath);
            }
        } else
        {
            bitmap = null;
        }
        return bitmap;
    }



    public Bitmap getImageFromAssert(Context context, String pathofassert, float rateWidth, float rateHeight, boolean scaleflag)
    {
        Bitmap bitmap = null;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream abpath = getClass().getResourceAsStream(pathofassert);
        if (abpath != null)
        {
            try
            {
                bitmap = BitmapFactory.decodeStream(abpath, null, opt);
            } finally
            {
                closeStream(abpath);
            }
            if (scaleflag)
            {
                Matrix matrix = new Matrix();
                matrix.postScale(rateWidth, rateHeight); //长和宽放大缩小的比例
                // The scaled copy replaces the decode. The original is recycled only if
                // createBitmap returned a different bitmap.
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (resizeBmp != null)
                {
                    if (resizeBmp != bitmap)
                    {
                        bitmap.recycle();
                    }
                }
                bitmap = resizeBmp;
            }
        } else
        {
            bitmap = null;
        }
        return bitmap;
    }

    private static void closeStream(InputStream in)
    {
        try
        {
            in.close();
        } catch (IOException e)
        {
            // ignored
        }
    }
}
