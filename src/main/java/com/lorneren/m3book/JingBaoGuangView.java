/*
 * Animates a light running round the view's border. The frame chosen from syscount draws either a
 * tiled strip of bitmap 12 along one edge or two copies of bitmap 11 in one corner. Frames step
 * through left edge, bottom-left, bottom, bottom-right, right, top-right, top and top-left. All
 * sizes scale by width/480. The bitmap array and syscount are set from outside and nothing here
 * advances syscount, so each refreshview call redraws whatever frame that value selects. The
 * getImageFromAssert overloads decode classpath images for filling the array.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class JingBaoGuangView extends View
{

    /**
     * Must be set from outside with at least 13 entries, since draws use indexes 11 and 12. A null
     * array or a null entry 0 means nothing is drawn.
     */
    Bitmap[] jingbaoBit;
    Paint paint = new Paint();
    Matrix matrix = new Matrix();
    public int width;
    public int height;
    public double syscount;


    public void DestroyBitmaps()
    {

    }

    public JingBaoGuangView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawjingbaoguang(canvas);
    }

    public void refreshview()
    {
        invalidate();
    }

    private void drawjingbaoguang(Canvas canvas)
    {
        if (jingbaoBit == null)
        {
            return;
        }

        if (jingbaoBit[0] == null)
        {
            return;
        }

        Bitmap currbitmap2 = jingbaoBit[12];
        Bitmap currbitmap4 = jingbaoBit[11];

        // Example: width 720 gives scale 1.5, so every bitmap is drawn at 1.5 times its pixel
        // size.
        float scale = (float) width / 480.0f;

        // Eight frames, each lighting a different edge or corner of the view
        switch ((int) ((syscount / 2) % 8))
        {
            // Each frame holds for two units of syscount. For example, syscount 5 gives 2.5, still
            // 2.5 after mod 8, truncated to frame 2, the bottom edge.
            case 0:
            {
                // The tile count is fixed in source pixels, not view height. A bitmap 100 wide
                // gives ceil(5.4) = 6 tiles covering 600 source pixels down the edge.
                int count = (int) Math.ceil((float) 540 / (float) currbitmap2.getWidth());
                for (int i = 0; i < count; i++)
                {
                    matrix.reset();
                    // Matrix steps apply in reverse order. The bitmap is first rotated 90° about
                    // (0, h) so its width runs down y from h, then scaled, then translated. The -h
                    // term cancels the pivot, so tile i spans y from i·w·scale to (i+1)·w·scale at
                    // x 0 to h·scale.
                    matrix.setTranslate(0, ((float) i * (float) currbitmap2.getWidth() - (float) currbitmap2.getHeight()) * scale);
                    matrix.preScale(scale, scale);
                    matrix.preRotate(90.0f, 0, currbitmap2.getHeight());
                    canvas.drawBitmap(currbitmap2, matrix, null);
                }
            }
            break;
            case 1:
            {
                matrix.reset();
                // The first copy is unrotated, flush with the bottom-left corner. The second is
                // rotated -90° and mirrored in x, so it lands in the same corner running up the
                // left edge.
                matrix.setTranslate(0, height - currbitmap4.getHeight() * scale);
                matrix.preScale(scale, scale);
                canvas.drawBitmap(currbitmap4, matrix, null);

                matrix.reset();
                matrix.setTranslate(0, height - currbitmap4.getHeight() * scale);
                matrix.preScale(-scale, scale);
                matrix.preRotate(-90.0f, 0, currbitmap4.getHeight());
                canvas.drawBitmap(currbitmap4, matrix, null);
            }
            break;
            case 2:
            {
                int count = (int) Math.ceil((float) 960 / (float) currbitmap2.getWidth());
                for (int i = 0; i < count; i++)
                {
                    matrix.reset();
                    matrix.setTranslate((float) i * (float) currbitmap2.getWidth()*scale, height - currbitmap2.getHeight() * scale);
                    matrix.preScale(scale, scale);
                    canvas.drawBitmap(currbitmap2, matrix, null);
                }
            }
            break;
            case 3:
            {
                matrix.reset();
                // Both copies are anchored at x = width and end on the bottom edge. The rotated
                // one extends h·scale left and w·scale up, and the mirrored one extends w·scale
                // left and h·scale up.
                matrix.setTranslate(width, height - currbitmap4.getHeight() * scale);
                matrix.preScale(scale, scale);
                matrix.preRotate(-90.0f, 0, currbitmap4.getHeight());
                canvas.drawBitmap(currbitmap4, matrix, null);

                matrix.reset();
                matrix.setTranslate(width, height - currbitmap4.getHeight() * scale);
                matrix.preScale(-scale, scale);
                canvas.drawBitmap(currbitmap4, matrix, null);
            }
            break;
            case 4:
            {

                int count = (int) Math.ceil((float) 540 / (float) currbitmap2.getWidth());
                for (int i = 0; i < count; i++)
                {
                    matrix.reset();
                    // Rotating -90° makes each tile run upward from its pivot. Using (i + 1) puts
                    // tile i between y = i·w·scale and (i+1)·w·scale, in an h·scale-wide band
                    // against the right edge.
                    matrix.setTranslate(width, ((float) (i + 1) * (float) currbitmap2.getWidth() - (float) currbitmap2.getHeight())
                            * scale);
                    matrix.preScale(scale, scale);
                    matrix.preRotate(-90.0f, 0, currbitmap2.getHeight());
                    canvas.drawBitmap(currbitmap2, matrix, null);
                }
            }
            break;
            case 5:
            {
                matrix.reset();
                matrix.setTranslate(width, 0 - currbitmap4.getHeight() * scale);
                matrix.preScale(scale, scale);
                matrix.preRotate(180.0f, 0, currbitmap4.getHeight());
                canvas.drawBitmap(currbitmap4, matrix, null);

                matrix.reset();
                matrix.setTranslate(width, 0 - currbitmap4.getHeight() * scale);
                matrix.preScale(-scale, scale);
                matrix.preRotate(90.0f, 0, currbitmap4.getHeight());
                canvas.drawBitmap(currbitmap4, matrix, null);
            }
            break;
            case 6:
            {
                int count = (int) Math.ceil((float) 960 / (float) currbitmap2.getWidth());
                for (int i = 0; i < count; i++)
                {
                    matrix.reset();
                    matrix.setTranslate((float) i * (float) currbitmap2.getWidth()*scale, 0.0f);
                    // The vertical flip pivots on the bitmap's middle row, mirroring each tile top
                    // to bottom.
                    matrix.preScale(scale, -scale, 0, (float) 0.5 * currbitmap2.getHeight());
                    canvas.drawBitmap(currbitmap2, matrix, null);
                }
            }
            break;
            case 7:
            {
                matrix.reset();
                matrix.setTranslate(0, -currbitmap4.getHeight() * scale);
                matrix.preScale(scale, scale);
                matrix.preRotate(90.0f, 0, currbitmap4.getHeight());
                canvas.drawBitmap(currbitmap4, matrix, null);

                matrix.reset();
                matrix.setTranslate(0, -currbitmap4.getHeight() * scale);
                matrix.preScale(-scale, scale);
                matrix.preRotate(180.0f, 0, currbitmap4.getHeight());
                canvas.drawBitmap(currbitmap4, matrix, null);
            }
            break;
        }
    }


    public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha. An inSampleSize of 2 decodes at half
        // width and height, a quarter of the pixels.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = ssize;
        Bitmap bitmap = null;
        // Reads from the Java classpath via getResourceAsStream, and a missing resource yields
        // null.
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
                // Filtering smooths the resize. createBitmap can return the source itself, so the
                // original is recycled only when a distinct copy was made.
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

    /**
     * Close failures are swallowed, so an already decoded bitmap is still returned.
     */
    private static void closeStream(InputStream in)
    {
        try
        {
            in.close();
        } catch (IOException e)
        {
        }
    }

}
