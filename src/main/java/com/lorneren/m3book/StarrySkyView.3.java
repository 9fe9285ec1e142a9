package com.lorneren.m3book;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorneren.particle.Explosion;
import com.lorneren.particle.Particlestone;
import com.lorneren.particle.ParticlestoneSet;
import java.util.ArrayList;

/**
 * Surface view that draws the bombs in flight, the crosshair, the two cannons and the landing
 * progress bar, and handles touch input.
 */
public class StarrySkyView extends SurfaceView implements SurfaceHolder.Callback, Runnable,
        View.OnTouchListener {


    private Canvas mCanvas;//用于绘图的画布

    public Context mContext;

    public int mScreenWidth;// 屏幕宽度

    public int mScreenHeight;// 屏幕高度

    public int duijiaodelay = 0;
    public boolean isnowduijiao = false;

    Matrix amatrix = new Matrix();
    Matrix amatrix1 = new Matrix();


    float[] offsetsforjindu = new float[4];

    private ArrayList<Point> bombPoints = new ArrayList<Point>();
    private ArrayList<Integer> bombIndex = new ArrayList<Integer>();
    private ArrayList<Integer> bombPower = new ArrayList<Integer>();

    private ArrayList<Integer> bombDegrees = new ArrayList<Integer>();

    private ArrayList<Float> bombScales = new ArrayList<Float>();

    private ArrayList<Point> baozhaPoints = new ArrayList<Point>();
    private ArrayList<Integer> baozhaIndex = new ArrayList<Integer>();


    float curwuqihouzuo1 = 0.0f;
    float curwuqihouzuo2 = 0.0f;
    public float cur_canvas_degree = 0.0f;

    public static float canvasscale = 1.0f;
    TextPaint apaint = new TextPaint();


    ParticlestoneSet stoneSet = null;

    public Bitmap[] paotaBitmaps = null;

    RectF shijiaoRect = null;

    public static int landingcount = 0;


    Paint exPaint = new Paint();


    ArrayList<Explosion> explosions = new ArrayList<Explosion>();


    float backscale = 2.5f;


    /**
     * Draws one frame onto mCanvas, which must already be locked. It also moves every bomb one
     * step, runs the collision test against stoneSet and deletes spent bombs, so each call
     * advances the game state as well as drawing it.
     */
    public void draw1() {

        Bitmap[] background = ((MainActivity) MainActivity.mMainContext).backgroudbitmap;

        Paint paint = new Paint();
        paint.setColor(Color.RED);

        float miaozhunx = mScreenWidth / 2;
        float miaozhuny = (mScreenHeight * 3 / 5);

        mCanvas.save();
        // Scale by 1/canvasscale, then translate by half the size times (canvasscale - 1), so the
        // zoom stays centred. With canvasscale 2, everything is drawn at half size and shifted a
        // quarter of MainActivity.width, which keeps the centre fixed.
        mCanvas.scale(1 / canvasscale, 1 / canvasscale);

        mCanvas.translate(MainActivity.width / 2
                * (canvasscale - 1.0f), MainActivity.hight / 2
                * (canvasscale - 1.0f));
        mCanvas.rotate(-cur_canvas_degree, mScreenWidth / 2,
                mScreenHeight / 2);
        if (bombPoints.size() > 0) {
            Paint ajiguangPaint = new Paint();
            for (int k = 0; k < bombPoints.size(); k++) {
                int index = bombIndex.get(k);
                int power = bombPower.get(k);
                int degree = bombDegrees.get(k);
                float scale = bombScales.get(k);

                int dx1 = mScreenWidth / 50;

                // The vertical step follows the bomb's heading so it keeps the same slope as the
                // horizontal step. With a width of 1000, dx1 is 20; at 45 degrees dy1 is 20, and
                // at 60 degrees dy1 is 11.
                int dy1 = (int) (dx1 / Math.abs(Math.tan(Math.toRadians(degree))));

                Point point = bombPoints.get(k);


                // Move one step toward the aim point on each axis, snapping onto it when less than
                // a step away, so the bomb never overshoots.
                if (point.x + dx1 < (int) miaozhunx) {
                    point.x += dx1;
                } else if (point.x - dx1 > (int) miaozhunx) {
                    point.x -= dx1;
                } else {
                    point.x = (int) miaozhunx;
                }

                if (point.y + dy1 < (int) miaozhuny) {
                    point.y += dy1;
                } else if (point.y - dy1 > (int) miaozhuny) {
                    point.y -= dy1;
                } else {
                    point.y = (int) miaozhuny;
                }

                bombPoints.set(k, point);

                Log.i("WQTEST", "CurPos x=" + point.x + ",y=" + point.y);

                mCanvas.save();
                mCanvas.translate(point.x, point.y);
                mCanvas.rotate(degree + 90);
                RectF rect = new RectF(-scale * mScreenWidth / 50, -scale
                        * mScreenWidth / 100,
                        (scale * mScreenWidth / 50),
                        (scale * mScreenWidth / 100));
                ajiguangPaint.setColor(0xff82d4ff);

                mCanvas.drawOval(rect, ajiguangPaint);

                mCanvas.restore();


                int newdegree = (int) (degree + 14 * (1 + 0.25 * Math
                        .random()));

                newdegree = newdegree % 360;

                // The bomb shrinks by 11% per frame. Starting from 1.0, it falls below 0.22 after
                // 13 frames.
                scale *= 0.89f;

                bombScales.set(k, scale);

                boolean isxiaoshi = false;
                //判断碰撞
                if (scale < 0.22f || point.x == (int) miaozhunx || point.y == (int) miaozhuny) {
                    isxiaoshi = true;
                } else {


                    //背景图也要移动，查找各值
                    float backX = 0;
                    float backY = 0;

                    if (shijiaoRect != null && background != null && background[1] != null
                            && !background[1].isRecycled()) {
                        // Offset between background coordinates and screen coordinates. A
                        // background bitmap 1000 wide gives 0.66 * 1000 * 2.5 = 1650, and a
                        // quarter of that is 412.5, minus the view's left edge.
                        float totalbackwidth = 0.66f * background[1].getWidth() * backscale;
                        float totalbackhight = background[1].getHeight() * backscale;

                        backX = totalbackwidth / 4 - shijiaoRect.left;
                        backY = 0 - shijiaoRect.top;
                    }

                    if (stoneSet.bpSet.size() > 0) {

                        ArrayList<Integer> tmpList = new ArrayList<Integer>();
                        ArrayList<RectF> blist = new ArrayList<RectF>();

                        for (int j = 0; j < stoneSet.bpSet.size(); j++) {
                            Particlestone aParticlestone = stoneSet.bpSet
                                    .get(j);

                            RectF position = aParticlestone.position;

                            int x1 = (int) position.left;
                            int y1 = (int) position.top;

                            x1 += backX;
                            y1 += backY;

                            int w1 = (int) (aParticlestone.scalerate * aParticlestone.initWidth);
                            int h1 = (int) (aParticlestone.scalerate * aParticlestone.initHight);

                            // This box has the same size as the oval drawn above: half-width
                            // scale*W/50, half-height scale*W/100.
                            int x2 = (int) (point.x - scale * mScreenWidth / 50);
                            int y2 = (int) (point.y - scale * mScreenWidth / 100);
                            int w2 = (int) (scale * mScreenWidth / 25);
                            int h2 = (int) (scale * mScreenWidth / 50);

                            // Boxes overlap, and the bomb is either late in its flight (scale <
                            // 0.4) or within one step of the aim point on some axis. Hits
                            // therefore only count near the end of a bomb's path.
                            if ((x1 < x2 || x1 <= x2 + w2) && (x1 > x2 || x1 + w1 > x2)
                                    && (y1 < y2 || y1 < y2 + h2) && (y1 > y2 || y1 + h1 > y2) &&
                                    (scale < 0.4f || Math.abs(point.y - (int) miaozhuny) <= dy1 + 1 || Math.abs(point.x - (int) miaozhunx) <= dx1 + 1)) {

                                //发生了跟石头的碰撞
                                tmpList.add(j);
                                blist.add(position);

                            }
                        }

                        if (tmpList.size() > 0) {

                            isxiaoshi = true;
                            for (int p = 0; p < tmpList.size(); p++) {


                                RectF f1 = blist.get(p);


                                // Store the explosion in background coordinates by undoing the
                                // screen offset.
                                Point aPoint = new Point((int) point.x, (int) point.y);
                                aPoint.x -= backX;
                                aPoint.y -= backY;

                                baozhaPoints.add(aPoint);

                                baozhaIndex.add(0);

                                //爆炸马上开始
                                Bitmap[] baozhabitmap = ((MainActivity) MainActivity.mMainContext).baozhaBitmap;

                                if (baozhabitmap != null) {
                                    float aratio = ((MainActivity) MainActivity.mMainContext).pinmushipei * 2;
                                    Rect aRect = new Rect((int) (aPoint.x - baozhabitmap[0].getWidth() * aratio / 2), (int) (aPoint.y - baozhabitmap[0].getHeight() * aratio / 2), (int) (aPoint.x + baozhabitmap[0].getWidth() * aratio / 2), (int) (aPoint.y + baozhabitmap[0].getHeight() * aratio / 2));

                                    // The explosion bitmap rectangle is centred on the hit point
                                    // and scaled by twice pinmushipei.
                                    explosions.add(new Explosion((int) (50 + 50 * Math.random()), aPoint.x, aPoint.y, MainActivity.baozhucolors, aRect, exPaint));
                                }


                                for (int q = 0; q < tmpList.size(); q++) {
                                    int mindex = tmpList.get(q);
                                    // The removal chance grows with level: 0.1 plus level/300,
                                    // reaching 30% at level 60 and above. The message chance is
                                    // half the level term plus 5%, so 5% to 15%.
                                    float randomr = (0.2f * ((float) MainActivity.curlevelint) / 60f);

                                    if (randomr > 0.2f) {
                                        randomr = 0.2f;
                                    }
                                    // The bound check keeps remove from throwing when earlier
                                    // removals in this loop have shortened bpSet.
                                    if (Math.random() < 0.1f + randomr && mindex < stoneSet.bpSet
                                            .size()) {

                                        stoneSet.bpSet
                                                .remove(mindex);
                                        //　让石头爆炸吧
                                        if (Math.random() < randomr / 2 + 0.05f) {
                                            ((MainActivity) MainActivity.mMainContext).bigviewhander.sendEmptyMessage(88669233);
                                        }
                                    }
                                }
                            }
                        }
                    }


                }


                // The five bomb lists are parallel and must stay the same length, so remove from
                // all of them at k. Stepping k back means the bomb that slides into k is not
                // skipped.
                if (isxiaoshi) {
                    // 销毁炸弹
                    bombIndex.remove(k);
                    bombPower.remove(k);
                    bombDegrees.remove(k);
                    bombScales.remove(k);
                    bombPoints.remove(k);

                    k--;
                }

            }
        }

        mCanvas.restore();

        // duijiaodelay ramps between 0 and 10, one step per frame, while aim is held or lost. It
        // selects the crosshair frame.
        isnowduijiao = judgeduijiao();

        if (isnowduijiao) {
            if (duijiaodelay < 10) {
                duijiaodelay++;
            }
        } else {
            if (duijiaodelay > 0) {
                duijiaodelay--;
            }
        }

        //  画个瞄准明暗绘制
        Bitmap[] miaozhunBitmaps = ((MainActivity) MainActivity.mMainContext).miaozhunBitmaps;

        // Only the first and last frames are checked. A null frame in between is caught below.
        if (miaozhunBitmaps != null && miaozhunBitmaps[0] != null && miaozhunBitmaps[miaozhunBitmaps.length - 1] != null) {

            mCanvas.save();

            mCanvas.rotate(-cur_canvas_degree, mScreenWidth / 2,
                    mScreenHeight / 2);

            Bitmap curmiaozhunBitmap = miaozhunBitmaps[duijiaodelay % miaozhunBitmaps.length];

            if (curmiaozhunBitmap != null) {
                // The crosshair width is 7.5% of MainActivity.width. preScale runs before the
                // translate, so the bitmap is centred on the aim point.
                float aratio = MainActivity.width * 0.075f / (float) curmiaozhunBitmap.getWidth();

                amatrix.reset();
                amatrix.setTranslate(miaozhunx - curmiaozhunBitmap.getWidth() * aratio / 2, miaozhuny - curmiaozhunBitmap.getHeight() * aratio / 2);
                amatrix.preScale(aratio, aratio);
                mCanvas.drawBitmap(curmiaozhunBitmap, amatrix, null);
            }

            mCanvas.restore();
        }


        //　画个炮或者炮弹舱
        mCanvas.save();

        mCanvas.scale(1 / canvasscale, 1 / canvasscale);

        mCanvas.translate(MainActivity.width / 2
                * (canvasscale - 1.0f), MainActivity.hight / 2
                * (canvasscale - 1.0f));
        mCanvas.rotate(-cur_canvas_degree, mScreenWidth / 2,
                mScreenHeight / 2);


        // Cannons are drawn only after YibiaoView has set a nonzero console height, and only in
        // mode 1.
        if (YibiaoView.caozuotaiHight != 0f && paotaBitmaps != null && MainActivity.curshowstoreorzhucang == 1) {

            float paolocx = mScreenWidth / 4;
            float paolocy = mScreenHeight - YibiaoView.caozuotaiHight - paotaBitmaps[0].getHeight() / 10;
            float aratio = mScreenWidth / 3f / (float) paotaBitmaps[0].getHeight();

            //计算旋转值，这是个h：w
            float juli = (float) Math.sqrt((paolocy - miaozhuny) * (paolocy - miaozhuny) + (paolocx - miaozhunx) * (paolocx - miaozhunx));
            // Tilt from vertical toward the aim point. With a 1000 by 2000 screen, the cannon at x
            // 250 and the aim point at 500,1200 give asin(250 / distance).
            float leftdegree = (float) Math.toDegrees(Math.asin(Math.abs(paolocx - miaozhunx) / juli));


            Matrix amatrix = new Matrix();

            // Recoil slides the cannon back along its line of fire: x moves by curwuqihouzuo1 and
            // y by the same amount times the dy/dx slope. paolocx differs from miaozhunx by a
            // quarter of the width, so the divisor is nonzero once the width is at least 4.
            amatrix.setTranslate(paolocx - paotaBitmaps[0].getWidth() * aratio / 2 - curwuqihouzuo1, paolocy - paotaBitmaps[0].getHeight() * aratio / 2 + curwuqihouzuo1 * Math.abs(paolocy - miaozhuny) / Math.abs(paolocx - miaozhunx));
            amatrix.preRotate(leftdegree, paotaBitmaps[0].getWidth() * aratio / 2, paotaBitmaps[0].getHeight() * aratio / 2);
            amatrix.preScale(aratio, aratio);

            if (MainActivity.curshowstoreorzhucang == 1) {
                mCanvas.drawBitmap(paotaBitmaps[0], amatrix, null);
            }


            //画右边的炮
            Matrix amatrix1 = new Matrix();

            // The right cannon mirrors the left: x is reflected across the width, the angle is
            // negated and the x scale is flipped.
            amatrix1.setTranslate(mScreenWidth - (paolocx - paotaBitmaps[0].getWidth() * aratio / 2) + curwuqihouzuo2, paolocy - paotaBitmaps[0].getHeight() * aratio / 2 + curwuqihouzuo2 * Math.abs(paolocy - miaozhuny) / Math.abs(paolocx - miaozhunx));

            amatrix1.preRotate(-leftdegree, -paotaBitmaps[0].getWidth() * aratio / 2, paotaBitmaps[0].getHeight() * aratio / 2);

            amatrix1.preScale(-aratio, aratio);

            if (MainActivity.curshowstoreorzhucang == 1) {
                mCanvas.drawBitmap(paotaBitmaps[0], amatrix1, null);
            }
        }
        mCanvas.restore();


        if (landingcount > 0 && (((MainActivity) MainActivity.mMainContext).jindutiaoBitmaps != null && ((MainActivity) MainActivity.mMainContext).jindutiaoBitmaps[((MainActivity) MainActivity.mMainContext).jindutiaoBitmaps.length - 1] != null)) {
            Bitmap[] jinduBitmaps = ((MainActivity) MainActivity.mMainContext).jindutiaoBitmaps;
            // Maps canvasscale 1.3125..3.0 onto 0..1 for the fill, clamped below.
            float curjindurate = (canvasscale - 1.3125f) / 1.6875f;

            if (curjindurate < 0.0f) {
                curjindurate = 0.0f;
            } else if (curjindurate > 1.0f) {
                curjindurate = 1.0f;
            }

            mCanvas.save();
            mCanvas.scale(1 / canvasscale, 1 / canvasscale);
            mCanvas.translate(MainActivity.width / 2
                    * (canvasscale - 1.0f), MainActivity.hight / 2
                    * (canvasscale - 1.0f));
            mCanvas.rotate(-cur_canvas_degree, mScreenWidth / 2,
                    mScreenHeight / 2);

            // 先知道进度属于哪个帧位置
            int jinduindex = 25 - (int) ((1.3125f - canvasscale) / 0.0125f);

            // Pieces start a full screen height away at index 0. At index 1 each gets a random
            // offset of 10 to 15% of the width, which shrinks by 10% per drawn frame until index
            // 25, when the pieces settle at 0.
            if (jinduindex == 0) {
                for (int jj = 0; jj < offsetsforjindu.length; jj++) {
                    offsetsforjindu[jj] = mScreenHeight;
                }
            } else if (jinduindex > 0 && jinduindex < 25) {
                if (jinduindex == 1) {
                    offsetsforjindu = new float[]{(float) (mScreenWidth * 0.1f * (1 + 0.5f * Math.random())),
                            (float) (mScreenWidth * 0.1f * (1 + 0.5f * Math.random())),
                            (float) (mScreenWidth * 0.1f * (1 + 0.5f * Math.random())),
                            (float) (mScreenWidth * 0.1f * (1 + 0.5f * Math.random()))};
                }

                for (int jj = 0; jj < offsetsforjindu.length; jj++) {
                    if (offsetsforjindu[jj] > 0) {
                        offsetsforjindu[jj] = offsetsforjindu[jj] * 0.9f;
                    }
                }
            } else {
                for (int jj = 0; jj < offsetsforjindu.length; jj++) {
                    offsetsforjindu[jj] = 0;
                }
            }

            // The bar height is 8.85% of MainActivity.hight, and every piece is scaled by the same
            // ratio.
            float totalprogresshight = MainActivity.hight * 0.0885f;
            float aratio = totalprogresshight / jinduBitmaps[1].getHeight();
            float totalprogresswidth = jinduBitmaps[1].getWidth() * aratio + jinduBitmaps[2].getWidth() * aratio + jinduBitmaps[3].getWidth() * aratio;
            float leftx = MainActivity.width / 2 - totalprogresswidth / 2;

            // Sits one pixel above the YibiaoView panel.
            float topy = mScreenHeight - YibiaoView.totalHight - 1 - totalprogresshight;

            Matrix jMatrix = new Matrix();


            // Piece 1 slides in from the left, 2 from above, 3 from the right and 4 from below.
            jMatrix.setTranslate(leftx - offsetsforjindu[0], topy);
            jMatrix.preScale(aratio, aratio);
            mCanvas.drawBitmap(jinduBitmaps[1], jMatrix, null);


            jMatrix.reset();
            jMatrix.setTranslate(jinduBitmaps[1].getWidth() * aratio + leftx, topy - offsetsforjindu[0]);
            jMatrix.preScale(aratio, aratio);
            mCanvas.drawBitmap(jinduBitmaps[2], jMatrix, null);
            jMatrix.reset();


            jMatrix.setTranslate(jinduBitmaps[1].getWidth() * aratio + leftx + jinduBitmaps[2].getWidth() * aratio + offsetsforjindu[2], topy);
            jMatrix.preScale(aratio, aratio);
            mCanvas.drawBitmap(jinduBitmaps[3], jMatrix, null);
            jMatrix.reset();

            jMatrix.setTranslate(jinduBitmaps[1].getWidth() * aratio + leftx, topy + 0.6647f * totalprogresshight + offsetsforjindu[3]);
            jMatrix.preScale(aratio, aratio);
            mCanvas.drawBitmap(jinduBitmaps[4], jMatrix, null);


            // 按进度裁剪绘制进度条填充部分
            if (curjindurate > 0) {
                mCanvas.save();
                float curleft = leftx + 0.2529f * totalprogresshight;
                float curtop = topy + 0.2706f * totalprogresshight;
                float curtotalWidthofjindu = aratio * jinduBitmaps[0].getWidth();
                // The clip width is proportional to progress, so a rate of 0.5 shows half the fill
                // bitmap.
                mCanvas.clipRect(curleft, curtop, curleft + curtotalWidthofjindu * curjindurate, curtop + jinduBitmaps[0].getHeight() * aratio);
                jMatrix.reset();
                jMatrix.setTranslate(curleft, curtop);
                jMatrix.preScale(aratio, aratio);
                mCanvas.drawBitmap(jinduBitmaps[0], jMatrix, null);
                mCanvas.restore();
            }

            //文字信息，状态与延迟
            String curstatestr;
            if (curjindurate <= 0) {
                curstatestr = mContext.getString(R.string.newconsistword20);

                // Cycle one to three dots with landingcount, padded to three characters.
                if (landingcount % 3 == 0) {
                    curstatestr += ".  ";
                } else if (landingcount % 3 == 1) {
                    curstatestr += ".. ";
                } else {
                    curstatestr += "...";
                }
            } else if (curjindurate <= 0.375f) {
                curstatestr = mContext.getString(R.string.newconsistword21);
            } else if (curjindurate <= 0.625f) {
                curstatestr = mContext.getString(R.string.newconsistword22);
            } else if (curjindurate <= 0.925f) {
                // Remaining progress in 0.0125 steps, 40 ms each. A rate of 0.75 gives roughly 20
                // steps, about 800 ms.
                int sr = (int) ((1 - curjindurate) / 0.0125f) * 40;

                curstatestr = mContext.getString(R.string.newconsistword23) + sr + "ms";
            } else {
                curstatestr = mContext.getString(R.string.newconsistword24);
            }

            apaint.reset();
            apaint.setColor(Color.WHITE);
            apaint.setTextSize(mScreenWidth / 30);
            mCanvas.drawText(curstatestr, mScreenWidth / 2 - apaint.measureText(curstatestr) / 2, topy - apaint.getTextSize() / 3, apaint);

            mCanvas.restore();
        }
    }
}
