/*
 * Draws the hand bitmap held by the main activity and moves it by v_x and v_y pixels on each
 * onDraw call, wrapping it to the opposite edge when it leaves the view. Its position lives in
 * curposition, created centred on the first draw that has a live bitmap and a non-zero size.
 * Nothing is drawn without those. Motion advances only as often as the view is redrawn.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class HandZhiShiView extends View
{
    Thread WuQiDisThread;
    private static final int REFRESHVIEWID = 0x1236;
    private int sysccount = 0;
    public boolean EquipWuqiDisExit = false;
    Paint apaint = new Paint();
    int color = Color.RED;
    Context mcontext;
    public RectF curposition = null;
    public boolean isvisible = false;
    public float v_x = 0;
    public float v_y = 0;

    public HandZhiShiView(Context context, AttributeSet paramAttributeSet)
    {
        super(context, paramAttributeSet);
        mcontext = context;
        apaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int hight = getHeight();
        Log.i("ZHISHIVIEW", "width=" + width + " hight=" + hight);
        // Relies on the static activity reference being a MainActivity. The bitmap is re-read each
        // frame, so a recycled one is skipped rather than drawn.
        MainActivity mainactivity = (MainActivity) MainActivity.mMainContext;
        Bitmap handbitmap = mainactivity.yindaohandBitmap;
        if (handbitmap != null && handbitmap.isRecycled() == false && width != 0 && hight != 0)
        {
            if (curposition == null)
            {
                // Integer halves centre the rectangle. A caller can set curposition to null to
                // recentre it on the next draw.
                curposition = new RectF(width / 2 - handbitmap.getWidth() / 2, hight / 2 - handbitmap.getHeight() / 2,
                        width / 2 + handbitmap.getWidth() / 2, hight / 2 + handbitmap.getHeight() / 2);
            }

            // Move and wrap around at the view edges
            if (v_x != 0)
            {
                curposition.left = curposition.left + v_x;
                curposition.right = curposition.right + v_x;

                // Wrap example: width 400, bitmap 100, left 290 and v_x 20 give right 410, so the
                // rectangle jumps to 0–100. The leftward case snaps it flush to the right edge
                // instead.
                if (curposition.right > width)
                {
                    curposition.left = 0;
                    curposition.right = handbitmap.getWidth();
                } else if (curposition.left < 0)
                {
                    curposition.left = width - handbitmap.getWidth();
                    curposition.right = width;
                }
            }
            if (v_y != 0)
            {
                curposition.top = curposition.top + v_y;
                curposition.bottom = curposition.bottom + v_y;
                if (curposition.bottom > hight)
                {
                    curposition.top = 0;
                    curposition.bottom = handbitmap.getHeight();
                } else if (curposition.top < 0)
                {
                    curposition.top = hight - handbitmap.getHeight();
                    curposition.bottom = hight;
                }
            }
            canvas.drawBitmap(handbitmap, curposition.left, curposition.top, null);
            sysccount++;
        }
    }
}
