package com.lorneren.outworld;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * 对象渲染动画类
 * 
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
    /**
     * Divisor for the tile size, the map origin and the hero position, so it must not be 0.
     */
    public static float scalerate = 1.0f;

    /**
     * Indexed [row][column], with a Y value first and an X value second.
     */
    public static int[][] fugaicheng;
    public int X1, Y1, X2, Y2;

    //瓦片宽度和高度
    public static float TILE_WIDTH;
    public static float TILE_HEIGHT;

    //地图起点坐标
    public static float mMapPosX = 0.0f;
    public static float mMapPosY = 0.0f;

    //变形计算矩阵
    Matrix mMatrix;

    /**
     * Divided by scalerate, this is the origin that all animation offsets are drawn from.
     */
    float mHeroImageX,mHeroImageY;

    /**
     * daibantype picks the branch below and the row of daibanBit. daibancount is the frame
     * counter, and 0 means idle. Only slots 0 to 4 of daibanX/daibanY are used here.
     */
    public int daibantype = -1;
    public int daibancount = 0;
    public float[] daibanX = new float[10];
    public float[] daibanY = new float[10];
    public Bitmap[][] daibanBit ;

    //按 daibancount 倒计时逐帧绘制 daibantype 对应的动画
    private void drawdaibanshang(Canvas canvas, Paint paint) {
        float scalsize = 1.0f;
        float scaleTILE_WIDTH = TILE_WIDTH / scalerate;
        float scaleTILE_HEIGHT = TILE_HEIGHT / scalerate;
        float scalmMapPosX = mMapPosX / scalerate;
        float scalmMapPosY = mMapPosY / scalerate;
        float scalmHeroImageX = mHeroImageX / scalerate;
        float scalmHeroImageY = mHeroImageY / scalerate;

        // Starts from default paint, since earlier callers may have left alpha or color set.
        paint.reset();
        // Counts above 125 only decrement, which delays the start. Types 1 and 3 show nothing
        // until 115.
        if (daibancount > 0) {
            if (daibancount <= 125) {
                // Paired with the restore at the end, so the translate and clip never outlive this
                // call.
                canvas.save();
                //定义绘图坐标起点(相对于总的地图)
                canvas.translate(scalmHeroImageX, scalmHeroImageY);

                //绘图范围裁剪(相对于local坐标)
                if (fugaicheng != null && X1 >= 0 && Y1 >= 0
                        && X2 < fugaicheng[0].length && Y2 < fugaicheng.length) {
                    // Applies only when both cells in row Y1 at columns X1 and X2 are positive.
                    // The clip rectangle is in hero-local coordinates, after the translate.
                    if (fugaicheng[Y1][X2] > 0 &&
                            fugaicheng[Y1][X1] > 0) {
                        canvas.clipRect(new RectF(-100, -100, 150, 65));
                    }
                }

                //绘图矩阵的坐标、比例、旋转等变换(相对于local坐标)
                switch (daibantype) {
                    case 0:
                        // Piece positions live in fields and are set only on the frame where each
                        // piece appears (125, 120, 115, 110, 101). If the count starts below one
                        // of those frames, that piece is drawn from a stale position.
                        if (daibancount == 125) {
                            daibanX[0] = -1 * scalsize;
                            daibanY[0] = 15 * scalsize;
                            paint.setAlpha((int) (255 * 0.2f));
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                        } else if (daibancount > 120) {
                            daibanX[0] -= 10 * scalsize / 4;
                            daibanY[0] -= 10 * scalsize / 4;
                            // Alpha runs from 102 at 124 to 255 at 121. The 0.8f keeps the ratio
                            // in float. Four steps of 2.5 move the piece 10 in total.
                            paint.setAlpha((int) (255 * (0.2f + 0.8f * (125 - daibancount) / 4)));
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                        } else if (daibancount > 115) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            if (daibancount == 120) {
                                daibanX[1] = -1 * scalsize;
                                daibanY[1] = 38 * scalsize;
                                paint.setAlpha((int) (255 * 0.2f));
                                canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            } else {
                                daibanX[1] -= 10 * scalsize / 4;
                                daibanY[1] += 3 * scalsize / 4;
                                // Same ramp as frame 125's piece, offset by 5 frames. Piece 1
                                // slides left 10 and down 3 in total.
                                paint.setAlpha((int) (255 * (0.2f + 0.8f * (120 - daibancount) / 4)));
                                canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            }
                        } else if (daibancount > 110) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            if (daibancount == 115) {
                                daibanX[2] = 24 * scalsize;
                                daibanY[2] = 15 * scalsize;
                                paint.setAlpha((int) (255 * 0.2f));
                                canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            } else {
                                daibanX[2] += 10 * scalsize / 4;
                                daibanY[2] -= 10 * scalsize / 4;
                                // Piece 2 uses bitmap 1 and slides right 10 and up 10 in total.
                                paint.setAlpha((int) (255 * (0.2f + 0.8f * (115 - daibancount) / 4)));
                                canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            }
                        } else if (daibancount > 105) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            if (daibancount == 110) {
                                daibanX[3] = 24 * scalsize;
                                daibanY[3] = 38 * scalsize;
                                paint.setAlpha((int) (255 * 0.2f));
                                canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            } else {
                                daibanX[3] += 10 * scalsize / 4;
                                daibanY[3] += 3 * scalsize / 4;
                                paint.setAlpha((int) (255 * (0.2f + 0.8f * (110 - daibancount) / 4)));
                                canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            }
                        } else if (daibancount > 100) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            daibanX[4] = 35 * scalsize;
                            daibanY[4] = -11 * scalsize;
                            canvas.save();
                            // The right clip edge grows 15 per frame in integer arithmetic, from
                            // 50 at 105 to 110 at 101, wiping piece 4 in from the left.
                            // save/restore keeps this clip off later draws.
                            canvas.clipRect(new RectF(0, -15 * scalsize, (35 + 75 * (106 - daibancount) / 5) * scalsize, 15 * scalsize));
                            canvas.drawBitmap(daibanBit[daibantype][2], daibanX[4], daibanY[4], paint);
                            canvas.restore();
                        } else if (daibancount > 88) {
                            paint.setAlpha(255);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            canvas.drawBitmap(daibanBit[daibantype][2], daibanX[4], daibanY[4], paint);
                        } else if (daibancount > 78) {//淡出
                            // Fade-out from 88 to 79. Each step is that piece's entry slide run
                            // backwards at a tenth of the size. Piece 0 came in with four steps of
                            // -2.5,-2.5 and goes back with ten steps of +1,+1, so pieces 0 to 3
                            // end where they first appeared.
                            daibanX[0] += 10 * scalsize / 10;
                            daibanY[0] += 10 * scalsize / 10;
                            daibanX[1] += 10 * scalsize / 10;
                            daibanY[1] -= 3 * scalsize / 10;
                            daibanX[2] -= 10 * scalsize / 10;
                            daibanY[2] += 10 * scalsize / 10;
                            daibanX[3] -= 10 * scalsize / 10;
                            daibanY[3] -= 3 * scalsize / 10;
                            daibanX[4] -= 9 * scalsize / 10;
                            daibanY[4] += 21 * scalsize / 10;
                            // Integer arithmetic: 255*(count-78)/10 gives 255 at 88 and 25 at 79.
                            paint.setAlpha((int) (255 * (daibancount - 78) / 10));
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[0], daibanY[0], paint);
                            canvas.drawBitmap(daibanBit[daibantype][0], daibanX[1], daibanY[1], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[2], daibanY[2], paint);
                            canvas.drawBitmap(daibanBit[daibantype][1], daibanX[3], daibanY[3], paint);
                            canvas.drawBitmap(daibanBit[daibantype][2], daibanX[4], daibanY[4], paint);
                        } else if (daibancount > 50) {
                            // At 78 the count jumps to 50. After the decrement below, the calls
                            // from 49 down to 1 draw nothing for this type.
                            daibancount = 50;
                        }
                        break;
                    case 1:
                        if (daibancount <= 115) {
                            if (daibancount > 105) {
                                daibanX[1] = -6 * scalsize;
                                daibanY[1] = 30.5f * scalsize;
                                mMatrix.reset();
                                // Index (115-count)/2+1 runs from 1 at 115,114 to 5 at 107,106.
                                // Translating by minus half the scaled size centres the bitmap on
                                // (daibanX[1], daibanY[1]).
                                mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][(115 - daibancount) / 2 + 1].getWidth() * scalsize,
                                        daibanY[1] - 0.5f * daibanBit[daibantype][(115 - daibancount) / 2 + 1].getHeight() * scalsize);
                                mMatrix.preScale(scalsize, scalsize);
                                canvas.drawBitmap(daibanBit[daibantype][(115 - daibancount) / 2 + 1], mMatrix, paint);
                            } else if (daibancount > 89) {
                                // Phase (106-count)%8 is 1 at 105. Phases 5 to 7 (101 to 99 and 93
                                // to 91) match no case and draw nothing. Phase 0 falls on 98 and
                                // 90.
                                switch ((106 - daibancount) % 8) {
                                    case 0:
                                        daibanX[1] = -6 * scalsize;
                                        daibanY[1] = 30.5f * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        // Shadow ellipse 25 by 13 at half alpha, centred 20 below
                                        // the point. paint.reset afterwards makes the bitmap draw
                                        // with default paint, not at alpha 127.
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][5].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][5].getHeight() * scalsize);
                                        canvas.drawBitmap(daibanBit[daibantype][5], mMatrix, paint);
                                        break;
                                    case 1:
                                        daibanX[1] = 0f;
                                        daibanY[1] = 53 * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][6].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][6].getHeight() * scalsize);
                                        mMatrix.preRotate(45, 0.5f * daibanBit[daibantype][6].getWidth() * scalsize, 0.5f * daibanBit[daibantype][6].getHeight() * scalsize); //后两个参数是旋转支点位置。
                                        canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
                                        break;
                                    case 2:
                                        daibanX[1] = 25.5f;
                                        daibanY[1] = 66 * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][6].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][6].getHeight() * scalsize);
                                        mMatrix.preRotate(0, 0.5f * daibanBit[daibantype][6].getWidth() * scalsize, 0.5f * daibanBit[daibantype][6].getHeight() * scalsize); //后两个参数是旋转支点位置。
                                        canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
                                        break;
                                    case 3:
                                        daibanX[1] = 49f;
                                        daibanY[1] = 55 * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][6].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][6].getHeight() * scalsize);
                                        mMatrix.preRotate(-45, 0.5f * daibanBit[daibantype][6].getWidth() * scalsize, 0.5f * daibanBit[daibantype][6].getHeight() * scalsize); //后两个参数是旋转支点位置。
                                        canvas.drawBitmap(daibanBit[daibantype][6], mMatrix, paint);
                                        break;
                                    case 4:
                                        daibanX[1] = 60f;
                                        daibanY[1] = 30.5f * scalsize;
                                        paint.setColor(Color.BLACK);
                                        paint.setAlpha(127);
                                        canvas.drawOval(new RectF(
                                                        daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                        daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                                paint);
                                        paint.reset();
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][7].getWidth() * scalsize,
                                                daibanY[1] - 0.5f * daibanBit[daibantype][7].getHeight() * scalsize);
                                        mMatrix.preRotate(0, 0.5f * daibanBit[daibantype][7].getWidth() * scalsize, 0.5f * daibanBit[daibantype][7].getHeight() * scalsize); //后两个参数是旋转支点位置。
                                        canvas.drawBitmap(daibanBit[daibantype][7], mMatrix, paint);
                                        break;
                                }
                            } else if (daibancount > 79) {
                                daibanX[1] = -6 * scalsize;
                                daibanY[1] = 30.5f * scalsize;
                                paint.setColor(Color.BLACK);
                                // Integer alpha runs from 114 at 89 to 0 at 80. The bitmap index
                                // runs back from 5 at 89,88 to 1 at 81,80, undoing the opening.
                                paint.setAlpha((int) (127 * (daibancount - 80) / 10));
                                canvas.drawOval(new RectF(
                                                daibanX[1] - 12.5f * scalsize, daibanY[1] + 20 * scalsize - 6.5f * scalsize,
                                                daibanX[1] + 12.5f * scalsize, daibanY[1] + 20 * scalsize + 6.5f * scalsize),
                                        paint);
                                paint.reset();
                                mMatrix.reset();
                                mMatrix.setTranslate(daibanX[1] - 0.5f * daibanBit[daibantype][(daibancount - 80) / 2 + 1].getWidth() * scalsize,
                                        daibanY[1] - 0.5f * daibanBit[daibantype][(daibancount - 80) / 2 + 1].getHeight() * scalsize);
                                canvas.drawBitmap(daibanBit[daibantype][(daibancount - 80) / 2 + 1], mMatrix, paint);
                            } else if (daibancount <= 74) {
                                if (daibancount > 50) {
                                    daibancount = 50;
                                }
                            }
                        }
                        break;
                    case 3:
                        if (daibancount <= 115) {
                            if (daibancount > 95) {
                                daibanX[1] = -36 * scalsize;
                                daibanY[1] = 11 * scalsize;
                                // Index (115-count)/2 runs from 0 at 115 to 9 at 96, two frames
                                // each. These lines also set the base position every later branch
                                // moves from.
                                canvas.drawBitmap(daibanBit[daibantype][(115 - daibancount) / 2], daibanX[1], daibanY[1], paint);
                            } else if (daibancount > 91) {
                                // Four frames of rising 1.25 each; frames 91 to 88 sink by the
                                // same amount. daibanY[1] is therefore back at 11 when frame 87
                                // starts.
                                daibanY[1] -= 5 * scalsize / 4;

                                mMatrix.reset();
                                mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                mMatrix.preRotate(0, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);

                                // Frames 95,94 show bitmap 10 and frames 93,92 show bitmap 11.
                                if ((95 - daibancount) / 2 == 0) {
                                    mMatrix.reset();
                                    mMatrix.setTranslate(daibanX[1] + 17 * scalsize, daibanY[1] + 22 * scalsize);
                                    canvas.drawBitmap(daibanBit[daibantype][10], mMatrix, paint);
                                } else {
                                    mMatrix.reset();
                                    mMatrix.setTranslate(daibanX[1] + 20 * scalsize, daibanY[1] + 26 * scalsize);
                                    canvas.drawBitmap(daibanBit[daibantype][11], mMatrix, paint);
                                }
                            } else if (daibancount > 87) {
                                daibanY[1] += 5 * scalsize / 4;
                                mMatrix.reset();
                                mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                mMatrix.preRotate(0, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.save();
                                canvas.translate(daibanX[1] + 15 * scalsize, daibanY[1] + 15 * scalsize);
                                // The canvas rotation of -35 cancels the +35 pre-rotation of piece
                                // 9 about its pivot. Piece 9 therefore looks upright while piece
                                // 12 hangs along the tilted axis.
                                canvas.rotate(-35);

                                mMatrix.reset();
                                mMatrix.setTranslate(-15 * scalsize, -15 * scalsize);
                                mMatrix.preRotate(35, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);
                                // The clip is set after piece 9 is drawn, so only piece 12 is cut.
                                // Its visible length below 11.643 grows by a quarter of the bitmap
                                // height per frame: a quarter at 91, full at 88.
                                canvas.clipRect(new RectF(-0.5f * daibanBit[daibantype][12].getWidth(), 0
                                        , 0.5f * daibanBit[daibantype][12].getWidth()
                                        , 11.643f * scalsize + daibanBit[daibantype][12].getHeight() * scalsize * (92 - daibancount) / 4));//增长长度

                                canvas.drawBitmap(daibanBit[daibantype][12], -0.5f * daibanBit[daibantype][12].getWidth(), 11.643f * scalsize, paint);

                                canvas.restore();
                            } else if (daibancount > 75) {
                                daibanY[1] += 25 * scalsize / 12;
                                daibanX[1] += 40 * scalsize / 12;
                                float startx = daibanX[1] + 15 * scalsize;
                                float starty = daibanY[1] + 15 * scalsize;
                                // The end point slides from x 23 at 87 to 42 at 76. The 19f keeps
                                // the division in float.
                                float endx = (23 + 19f * (87 - daibancount) / 11) * scalsize;
                                float endy = 77 * scalsize;
                                float distance = (float) Math.sqrt((endy - starty) * (endy - starty) + (endx - startx) * (endx - startx));
                                // atan2 gives the angle of the start-to-end vector measured from
                                // +x. Subtracting 90 turns the local +y axis, along which piece 12
                                // is drawn, onto that vector. Example at 87: start (-17.67,
                                // 28.08), end (23, 77), distance about 63.6, degree about -39.7.
                                float degree = (float) Math.toDegrees(Math.atan2(endy - starty, endx - startx)) - 90;

                                canvas.save();
                                canvas.translate(startx, starty);
                                canvas.rotate(degree);
                                mMatrix.reset();
                                mMatrix.setTranslate(-15 * scalsize, -15 * scalsize);
                                mMatrix.preRotate(35, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);
                                //按起点到终点的距离裁剪
                                canvas.clipRect(new RectF(-10 * scalsize, 0
                                        , 10 * scalsize
                                        , distance));
                                canvas.drawBitmap(daibanBit[daibantype][12], -0.5f * daibanBit[daibantype][12].getWidth(), 11.643f * scalsize, paint);
                                canvas.restore();

                                // Index 13 at 87,86 up to 18 at 77,76, two frames per bitmap.
                                canvas.drawBitmap(daibanBit[daibantype][((87 - daibancount) / 2) + 13], 7 * scalsize,
                                        59 * scalsize, paint);
                            } else if (daibancount > 65) {
                                // Ten frames of -4,-2.5 undo the twelve frames of +40/12,+25/12.
                                // This puts piece 9 back at (-36, 11) by frame 66.
                                daibanY[1] -= 25 * scalsize / 10;
                                daibanX[1] -= 40 * scalsize / 10;
                                mMatrix.reset();
                                mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                mMatrix.preRotate(0, 15 * scalsize, 15 * scalsize);  //后两个参数是旋转支点位置。
                                canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);
                            } else if (daibancount > 55) {
                                // Plays the opening bitmaps backwards: 65,64 show 9, 63,62 show 3,
                                // down to 57,56 showing 0. Frames 55 to 1 draw nothing.
                                switch ((65 - daibancount) / 2) {
                                    case 4:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][4 - 4], mMatrix, paint);
                                        break;
                                    case 3:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][4 - 3], mMatrix, paint);
                                        break;
                                    case 2:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][4 - 2], mMatrix, paint);
                                        break;
                                    case 1:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][4 - 1], mMatrix, paint);
                                        break;
                                    case 0:
                                        mMatrix.reset();
                                        mMatrix.setTranslate(daibanX[1], daibanY[1]);
                                        canvas.drawBitmap(daibanBit[daibantype][9], mMatrix, paint);
                                        break;
                                }
                            } else if (daibancount <= 50) {
                                if (daibancount > 50) {
                                    daibancount = 50;
                                }
                            }
                        }
                        break;
                }
                canvas.restore();
            }
            // One step per call, whether or not anything was drawn. The animation ends when the
            // count reaches 0.
            daibancount--;
        }
        // Leaves paint at defaults so the alpha and color set here do not reach the next draw.
        paint.reset();
    }
}
