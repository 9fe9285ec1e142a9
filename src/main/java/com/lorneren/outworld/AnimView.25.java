package com.lorneren.outworld;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.particle.ParticlepicSet;

/**
 * Surface view that is also its own surface callback, render loop and touch listener. The static
 * fields are shared by every instance and hold the map scroll, hero tile and scale used by the
 * drawing code.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

    public static double syscount = 0.0;
    public static float TILE_WIDTH;
    public static float TILE_HEIGHT;
    public static float scalerate = 1f;
    /**
     * Hero position in whole tiles. The hazard hit tests compare these with hazard tile indices.
     */
    public static int mHeroIndexX = 0;
    public static int mHeroIndexY = 0;
    /**
     * Map scroll offset in screen pixels, before dividing by scalerate.
     */
    public static float mMapPosX = 0;
    public static float mMapPosY = 0;
    private Canvas mCanvas;

    Matrix mMatrix;

    float mHeroImageX;
    float mHeroImageY;

    ParticlepicSet sixcjparticles;
    private ParticlepicSet[] moguparticles;


    Bitmap ditushandianBit;
    public Bitmap[][] ditushanghaiBit;
    public String[] ditushanghaiduyeStr;
    public String[] ditushanghaishandianStr;
    public String[] ditushanghaijianciStr;
    public String[] ditushanghaimogupangStr;

    ChangJingSet mMap;

    /**
     * Per-hazard anchor tile as {x, y}, indexed the same way as ditushanghaitype and
     * ditushanghaicount.
     */
    private int[][] ditushanghaiindex;
    private int[] ditushanghaitype;
    /**
     * Frames left for each hazard. Each type clamps it to its own maximum, and each draw call
     * lowers it by one while it is above zero.
     */
    private int[] ditushanghaicount;
    /**
     * Full travel length of types 3 and 6, in the same divided-by-scalerate units as the zs
     * values.
     */
    private float[] xueqiugundongjuli;
    /**
     * Distance covered per frame. Type 6 flips this to negative on the way back.
     */
    private float[] xueqiuspeed;
    /**
     * Travel direction for types 3 and 6: 0 up, 1 down, 2 left, 3 right.
     */
    private int[] xueqiufangxiang;
    /**
     * Indexed by hazard type, not by instance, so every hazard of one type shares and overwrites
     * the same value.
     */
    public int[] ditushanghaidelay;

    /**
     * Box tested by types 8 and 9. It must fall inside the columns x-1..x+2 and rows y-1..y+1
     * around the hazard tile to count as a hit.
     */
    public int X1;
    public int X2;
    public int Y1;
    public int Y2;

    /**
     * Draws one frame of every active map hazard and counts each one down. When the hero overlaps
     * a hazard, it writes that type's delay. mPaint is borrowed for the shadow ovals and reset on
     * exit.
     */
    private void Drawditushanghai(Canvas canvas, Paint mPaint) {

        // Sprites are placed in unscaled map coordinates, so their own scale stays 1
        float scalerate = 1f;
        // Every position in this method uses these divided values, e.g. TILE_WIDTH 96 at scalerate
        // 1.5 gives 64.
        float zsTILE_WIDTH = TILE_WIDTH / AnimView.scalerate;
        float zsTILE_HEIGHT = TILE_HEIGHT / AnimView.scalerate;
        float zsmMapPosX = mMapPosX / AnimView.scalerate;
        float zsmMapPosY = mMapPosY / AnimView.scalerate;
        float zsmHeroImageX = mHeroImageX / AnimView.scalerate;
        float zsmHeroImageY = mHeroImageY / AnimView.scalerate;

        // Nothing is drawn or counted down unless the map supplies both hazard tiles and types.
        if (mMap.ditushanghaikuai != null && mMap.ditushanghaitype != null) {
            // Called on every frame before the loop reads the per-hazard arrays.
            createditushanghai();
            for (int i = 0; i < ditushanghaitype.length; i++) {
                // Each case clamps the counter first and then works from elapsed = max - count.
                // Raising the count past the cap therefore restarts the animation from its first
                // frame.
                switch (ditushanghaitype[i]) {
                    case -1:
                        // Type -1 draws nothing of its own. It replays the map's type 8 or 9 look
                        // for up to 79 frames, with no hit test.
                        if (ditushanghaicount[i] > 79)
                            ditushanghaicount[i] = 79;
                        if (ditushanghaicount[i] > 0) {
                            switch (mMap.ditushanghaitype[i]) {
                                case 8:
                                case 9:
                                    // Inside scale(1/scalerate), raw coordinates such as mMapPosX
                                    // land where the divided zs values land on the plain canvas.
                                    // That is why the particles here get undivided positions.
                                    canvas.save();
                                    canvas.scale(1 / AnimView.scalerate, 1 / AnimView.scalerate);
                                    moguparticles[i].refreshbitmapscj(canvas, 9, true, mMapPosX, mMapPosY, mMap.ditushanghaikuai[i][0] * TILE_WIDTH, (mMap.ditushanghaikuai[i][1] - 1) * TILE_HEIGHT, (mMap.ditushanghaikuai[i][0] + 1) * TILE_WIDTH, mMap.ditushanghaikuai[i][1] * TILE_HEIGHT);
                                    // Must restore before the bitmap below, which is placed with
                                    // the divided values.
                                    canvas.restore();
                                    mMatrix.reset();
                                    mMatrix.setTranslate(mMap.ditushanghaikuai[i][0] * zsTILE_WIDTH + zsmMapPosX, mMap.ditushanghaikuai[i][1] * zsTILE_HEIGHT + zsmMapPosY);
                                    mMatrix.preScale(scalerate, scalerate);
                                    // Holds the last frame of the type's sequence for the whole
                                    // countdown.
                                    canvas.drawBitmap(ditushanghaiBit[mMap.ditushanghaitype[i]][ditushanghaimogupangStr.length - 1], mMatrix, null);
                                    break;
                                default:
                                    break;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 0:
                    case 4:
                        // Types 0 and 4 run 180 frames and show each bitmap frame for 5 calls,
                        // e.g. count 170 gives frame (10 / 5) = 2.
                        if (ditushanghaicount[i] > 180)
                            ditushanghaicount[i] = 180;
                        if (ditushanghaicount[i] > 0) {
                            mMatrix.reset();
                            // Drawn one tile above the anchor row.
                            mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX, (ditushanghaiindex[i][1] - 1) * zsTILE_HEIGHT + zsmMapPosY);
                            mMatrix.preScale(scalerate, scalerate);
                            canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((180 - ditushanghaicount[i]) / 5) % ditushanghaiduyeStr.length], mMatrix, null);
                            // Hit only on the exact tile. The delay is rewritten to 151 whenever
                            // it has fallen to 50 or below, so staying on the tile keeps renewing
                            // it.
                            if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (ditushanghaiindex[i][1])) {
                                if (ditushanghaidelay[ditushanghaitype[i]] <= 50)
                                    ditushanghaidelay[ditushanghaitype[i]]= 151;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 1:
                        if (ditushanghaicount[i] > 25)
                            ditushanghaicount[i] = 25;
                        if (ditushanghaicount[i] > 0) {
                            // A separate paint so the alpha changes below leave the caller's
                            // mPaint alone.
                            Paint mPaint1 = new Paint();
                            mMatrix.reset();
                            mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY);
                            mMatrix.preScale(scalerate, scalerate);
                            // Frames 25 to 10 play the strike and overlay a second bitmap. Below
                            // 10, the last frame fades out.
                            if (ditushanghaicount[i] >= 10) {
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((25 - ditushanghaicount[i]) / 4) % ditushanghaishandianStr.length], mMatrix, null);

                                mMatrix.reset();
                                // Fixed offsets of 20 right and 522 up. The local scalerate is 1,
                                // so they are in unscaled units.
                                mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + 20 * scalerate, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - 522 * scalerate);
                                mMatrix.preScale(scalerate, scalerate);
                                // Alpha ramps 55 to 205 over counts 25 to 22, holds 255 from 21 to
                                // 18, then falls from 255 at 17 to 55 at 10.
                                if (ditushanghaicount[i] > 21)
                                    mPaint1.setAlpha((int) ((255 - 200) + (25 - ditushanghaicount[i]) / 4f * 200));
                                else if (ditushanghaicount[i] > 17)
                                    mPaint1.setAlpha(255);
                                else
                                    mPaint1.setAlpha((int) ((255 - 200) + (ditushanghaicount[i] - 10) / 7f * 200));
                                canvas.drawBitmap(ditushandianBit, mMatrix, mPaint1);
                            } else {
                                // Fade of the last frame: count 9 gives 255 and count 1 gives 55.
                                mPaint1.setAlpha((int) ((ditushanghaicount[i] - 1) / 8f * 200) + (255 - 200));
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][ditushanghaishandianStr.length - 1], mMatrix, mPaint1);
                            }
                            // Hits the anchor column or the one to its right, only while the delay
                            // is spent and only while count is above 10.
                            if (mHeroIndexX >= ditushanghaiindex[i][0] && mHeroIndexX <= (ditushanghaiindex[i][0] + 1) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0) {
                                if (ditushanghaicount[i] > 10)
                                    ditushanghaidelay[ditushanghaitype[i]] = 51;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 2:

                        // Type 2 runs 50 frames. Above 36 it steps forward every 2 calls, from 36
                        // to 28 it holds the last frame, and below that it plays back down every 4
                        // calls.
                        if (ditushanghaicount[i] > 50)
                            ditushanghaicount[i] = 50;
                        if (ditushanghaicount[i] > 0) {
                            mMatrix.reset();
                            mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY);
                            mMatrix.preScale(scalerate, scalerate);
                            if (ditushanghaicount[i] > 36)
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((50 - ditushanghaicount[i]) / 2) % ditushanghaijianciStr.length], mMatrix, null);
                            else if (ditushanghaicount[i] > 27)
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][ditushanghaijianciStr.length - 1], mMatrix, null);
                            else
                                canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(ditushanghaicount[i] / 4) % ditushanghaijianciStr.length], mMatrix, null);
                            // Only the first 42 frames can hit, because the count must still be
                            // above 8.
                            if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                if (ditushanghaicount[i] > 8)
                                    ditushanghaidelay[ditushanghaitype[i]] = 51;
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 3:
                        // Type 3 allows up to 500 frames of rolling. On reaching the full distance
                        // the count is cut to 8 for the finishing frames.
                        if (ditushanghaicount[i] > 100 * 5)
                            ditushanghaicount[i] = 100 * 5;
                        if (ditushanghaicount[i] > 0) {
                            float xgundongjuli = xueqiugundongjuli[i];
                            // Frames elapsed since the start, so the distance travelled is xcount
                            // * speed.
                            int xcount = 100 * 5 - ditushanghaicount[i];
                            mMatrix.reset();
                            // Bitmap rows used here: 0-3 roll horizontally, 4-7 roll vertically,
                            // 8-11 finish.
                            switch (xueqiufangxiang[i]) {
                                case 0://上
                                    float x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX;
                                    float y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xcount * xueqiuspeed[i];
                                    mMatrix.setTranslate(x0, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    if (xcount * xueqiuspeed[i] < xgundongjuli) {
                                        // The shadow is drawn before the bitmap so it sits
                                        // underneath. This changes mPaint, which is why the method
                                        // resets it on exit.
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(ditushanghaicount[i] / 5) % 4 + 4], mMatrix, null);
                                    } else {
                                        // Cutting the count to 8 starts the 8-frame finish, e.g.
                                        // count 8 shows frame 8 and count 1 shows frame 8 + 7 / 2
                                        // = 11.
                                        if (ditushanghaicount[i] > 8)
                                            ditushanghaicount[i] = 8;
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xgundongjuli;
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        mMatrix.reset();
                                        mMatrix.setTranslate(x0, y0);
                                        mMatrix.preScale(scalerate, scalerate);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((8 - ditushanghaicount[i]) / 2 % 4) + 8], mMatrix, null);
                                    }
                                    // Above 8 the hit row comes from y0. At 8 or below it comes
                                    // from the rest point at full distance.
                                    if (ditushanghaicount[i] > 8) {
                                        // Adding half a tile before the integer division picks the
                                        // nearest row, e.g. tile 64 and offset 100 give (100 + 32)
                                        // / 64 = 2. Rolling hazards re-arm once the delay is at 30
                                        // or below, not 0.
                                        if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((y0 - zsmMapPosY + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    } else {
                                        if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((ditushanghaiindex[i][1] * zsTILE_HEIGHT - xgundongjuli + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    }
                                    break;
                                case 1://下
                                    x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX;
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xcount * xueqiuspeed[i];
                                    mMatrix.setTranslate(x0, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    if (xcount * xueqiuspeed[i] < xgundongjuli) {
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        // Down and right pick the rolling frame from elapsed
                                        // frames, while up and left use the remaining count. The
                                        // two directions therefore cycle in opposite order.
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(xcount / 5) % 4 + 4], mMatrix, null);
                                    } else {
                                        if (ditushanghaicount[i] > 8)
                                            ditushanghaicount[i] = 8;
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xgundongjuli;
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        mMatrix.reset();
                                        mMatrix.setTranslate(x0, y0);
                                        mMatrix.preScale(scalerate, scalerate);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((8 - ditushanghaicount[i]) / 2 % 4) + 8], mMatrix, null);
                                    }
                                    if (ditushanghaicount[i] > 8) {
                                        if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((y0 - zsmMapPosY + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    } else {
                                        if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((ditushanghaiindex[i][1] * zsTILE_HEIGHT + xgundongjuli + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    }
                                    break;
                                case 2://左
                                    x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xcount * xueqiuspeed[i];
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                    mMatrix.setTranslate(x0, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    if (xcount * xueqiuspeed[i] < xgundongjuli) {
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(ditushanghaicount[i] / 5) % 4], mMatrix, null);
                                    } else {
                                        if (ditushanghaicount[i] > 8)
                                            ditushanghaicount[i] = 8;
                                        x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xgundongjuli;
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        mMatrix.reset();
                                        mMatrix.setTranslate(x0, y0);
                                        mMatrix.preScale(scalerate, scalerate);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((8 - ditushanghaicount[i]) / 2 % 4) + 8], mMatrix, null);
                                    }
                                    if (ditushanghaicount[i] > 8) {
                                        if (mHeroIndexX == (int) ((x0 - zsmMapPosX + zsTILE_WIDTH / 2) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    } else {
                                        if (mHeroIndexX == (int) ((ditushanghaiindex[i][0] * zsTILE_WIDTH - xgundongjuli + zsTILE_WIDTH / 2) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    }
                                    break;
                                case 3://右
                                    x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xcount * xueqiuspeed[i];
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                    mMatrix.setTranslate(x0, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    if (xcount * xueqiuspeed[i] < xgundongjuli) {
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][(xcount / 5) % 4], mMatrix, null);
                                    } else {
                                        if (ditushanghaicount[i] > 8)
                                            ditushanghaicount[i] = 8;
                                        x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xgundongjuli;
                                        mPaint.setColor(0xff000000);
                                        mPaint.setAlpha(127);
                                        canvas.drawOval(new RectF(x0 + scalerate * 2, y0 + scalerate * 29, x0 + scalerate * 48, y0 + scalerate * 55), mPaint);
                                        mMatrix.reset();
                                        mMatrix.setTranslate(x0, y0);
                                        mMatrix.preScale(scalerate, scalerate);
                                        canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((8 - ditushanghaicount[i]) / 2 % 4) + 8], mMatrix, null);
                                    }
                                    if (ditushanghaicount[i] > 8) {
                                        if (mHeroIndexX == (int) ((x0 - zsmMapPosX + zsTILE_WIDTH / 2) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    } else {
                                        if (mHeroIndexX == (int) ((ditushanghaiindex[i][0] * zsTILE_WIDTH + xgundongjuli + zsTILE_WIDTH / 2) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 30)
                                            ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    }
                                    break;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 5:
                        // Type 5 draws nothing. It only tests for a hit over 75 frames.
                        if (ditushanghaicount[i] > 3 * 25) {
                            ditushanghaicount[i] = 3 * 25;
                        }
                        if (ditushanghaicount[i] > 0) {
                            if (mHeroIndexX >= ditushanghaiindex[i][0] && mHeroIndexX <= (ditushanghaiindex[i][0] + 1) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                if (Math.random() > 0.3f)
                                    ditushanghaidelay[ditushanghaitype[i]]= 76;
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 6:
                        // Type 6 extends out to its full distance at speed. It then springs back
                        // at 85% of that speed and ends when it reaches the anchor tile again.
                        if (ditushanghaicount[i] > 100)
                            ditushanghaicount[i] = 100;
                        if (ditushanghaicount[i] > 0) {
                            int xcount = 100 - ditushanghaicount[i];
                            mMatrix.reset();
                            switch (xueqiufangxiang[i]) {
                                case 0://上
                                    float x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX;
                                    float y0;
                                    // A negative speed means the return trip, measured back from
                                    // the fully extended point.
                                    if (xueqiuspeed[i] > 0)
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xcount * xueqiuspeed[i];
                                    else
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xueqiugundongjuli[i] - xcount * xueqiuspeed[i];
                                    // Only true while speed is positive, so the turn-around
                                    // happens once per extension. Resetting the count to 100
                                    // restarts elapsed frames for the return.
                                    if (xcount * xueqiuspeed[i] > xueqiugundongjuli[i]) {
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY - xueqiugundongjuli[i];
                                        xueqiuspeed[i] = -0.85f * Math.abs(xueqiuspeed[i]);
                                        ditushanghaicount[i] = 100;
                                    }
                                    // Passing the anchor ends the return: count 1 drops to 0 after
                                    // this frame.
                                    if (y0 > ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY) {
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                        ditushanghaicount[i] = 1;
                                    }
                                    // The rotation turns the bitmap along the travel direction,
                                    // and it is anchored three tiles back from the tip. The clip
                                    // then keeps only the span between the tip and the anchor
                                    // tile, so the bitmap seems to grow out of that tile.
                                    mMatrix.setTranslate(x0, y0 + 3 * zsTILE_HEIGHT);
                                    mMatrix.preRotate(-90);
                                    mMatrix.preScale(scalerate, scalerate);
                                    canvas.save();
                                    canvas.clipRect(new RectF(x0, y0, x0 + zsTILE_WIDTH, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY));
                                    canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][0], mMatrix, null);
                                    canvas.restore();
                                    // Vertical hit tests round to the nearest tile with a
                                    // half-tile bias.
                                    if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((y0 - zsmMapPosY + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                        ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    break;
                                case 1://下
                                    x0 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX;
                                    if (xueqiuspeed[i] > 0)
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xcount * xueqiuspeed[i];
                                    else
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xueqiugundongjuli[i] + xcount * xueqiuspeed[i];
                                    if (xcount * xueqiuspeed[i] > xueqiugundongjuli[i]) {
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY + xueqiugundongjuli[i];
                                        xueqiuspeed[i] = -0.85f * Math.abs(xueqiuspeed[i]);
                                        ditushanghaicount[i] = 100;
                                    }
                                    if (y0 < ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY) {
                                        y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                        ditushanghaicount[i] = 1;
                                    }
                                    mMatrix.setTranslate(x0 + zsTILE_WIDTH, y0 - 3 * zsTILE_HEIGHT);
                                    mMatrix.preRotate(90);
                                    mMatrix.preScale(scalerate, scalerate);
                                    canvas.save();
                                    canvas.clipRect(new RectF(x0, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY, x0 + zsTILE_WIDTH, y0));
                                    canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][0], mMatrix, null);
                                    canvas.restore();
                                    if (mHeroIndexX == ditushanghaiindex[i][0] && mHeroIndexY == (int) ((y0 - zsmMapPosY + zsTILE_HEIGHT / 2) / zsTILE_HEIGHT) && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                        ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    break;
                                case 2://左
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                    float x1;
                                    if (xueqiuspeed[i] > 0)
                                        x1 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xcount * xueqiuspeed[i];
                                    else
                                        x1 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xueqiugundongjuli[i] - xcount * xueqiuspeed[i];
                                    if (xcount * xueqiuspeed[i] > xueqiugundongjuli[i]) {
                                        x1 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX - xueqiugundongjuli[i];
                                        xueqiuspeed[i] = -0.85f * Math.abs(xueqiuspeed[i]);
                                        ditushanghaicount[i] = 100;
                                    }
                                    if (x1 > ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX) {
                                        x1 = ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX;
                                        ditushanghaicount[i] = 1;
                                    }
                                    mMatrix.setTranslate(x1 + 3 * zsTILE_WIDTH, y0 + zsTILE_HEIGHT);
                                    mMatrix.preRotate(180);
                                    mMatrix.preScale(scalerate, scalerate);
                                    canvas.save();
                                    canvas.clipRect(new RectF(x1, y0, ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX, y0 + zsTILE_HEIGHT));
                                    canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][0], mMatrix, null);
                                    canvas.restore();
                                    // Horizontal hit tests use a quarter-tile bias instead, e.g.
                                    // tile 64 and offset 100 give (100 + 16) / 64 = 1.
                                    if (mHeroIndexX == (int) ((x1 - zsmMapPosX + zsTILE_WIDTH / 4) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                        ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    break;
                                case 3://右
                                    y0 = ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY;
                                    float x2;
                                    if (xueqiuspeed[i] > 0)
                                        x2 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xcount * xueqiuspeed[i];
                                    else
                                        x2 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xueqiugundongjuli[i] + xcount * xueqiuspeed[i];
                                    if (xcount * xueqiuspeed[i] > xueqiugundongjuli[i]) {
                                        x2 = ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX + xueqiugundongjuli[i];
                                        xueqiuspeed[i] = -0.85f * Math.abs(xueqiuspeed[i]);
                                        ditushanghaicount[i] = 100;
                                    }
                                    if (x2 < ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX) {
                                        x2 = ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX;
                                        ditushanghaicount[i] = 1;
                                    }
                                    // Rightward travel is the bitmap's natural orientation, so
                                    // this direction has no rotation.
                                    mMatrix.setTranslate(x2 - 3 * zsTILE_WIDTH, y0);
                                    mMatrix.preScale(scalerate, scalerate);
                                    canvas.save();
                                    canvas.clipRect(new RectF(ditushanghaiindex[i][0] * zsTILE_HEIGHT + zsmMapPosX, y0, x2, y0 + zsTILE_HEIGHT));
                                    canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][0], mMatrix, null);
                                    canvas.restore();
                                    if (mHeroIndexX == (int) ((x2 - zsmMapPosX - zsTILE_WIDTH / 4) / zsTILE_WIDTH) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                        ditushanghaidelay[ditushanghaitype[i]] = 51;
                                    break;
                            }
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 7:
                        // Type 7 draws nothing. Over 50 frames it sets the delay to 76 for the
                        // anchor column or the one to its right.
                        if (ditushanghaicount[i] > 50) {
                            ditushanghaicount[i] = 50;
                        }
                        if (ditushanghaicount[i] > 0) {
                            if (mHeroIndexX >= ditushanghaiindex[i][0] && mHeroIndexX <= (ditushanghaiindex[i][0] + 1) && mHeroIndexY == ditushanghaiindex[i][1] && ditushanghaidelay[ditushanghaitype[i]] <= 0)
                                ditushanghaidelay[ditushanghaitype[i]]= 76;
                            ditushanghaicount[i]--;
                        }
                        break;
                    case 8:
                    case 9:
                        // Types 8 and 9 run 30 frames and show each bitmap frame for 3 calls.
                        // Particles are drawn here with the divided values.
                        if (ditushanghaicount[i] > 30)
                            ditushanghaicount[i] = 30;
                        if (ditushanghaicount[i] > 0) {
                            sixcjparticles.refreshbitmapscj(mCanvas, 9, true, zsmMapPosX, zsmMapPosY, mMap.ditushanghaikuai[i][0] * zsTILE_WIDTH, (mMap.ditushanghaikuai[i][1] - 1) * zsTILE_HEIGHT, (mMap.ditushanghaikuai[i][0] + 1) * zsTILE_WIDTH, (mMap.ditushanghaikuai[i][1]) * zsTILE_HEIGHT);
                            mMatrix.reset();
                            mMatrix.setTranslate(ditushanghaiindex[i][0] * zsTILE_WIDTH + zsmMapPosX, ditushanghaiindex[i][1] * zsTILE_HEIGHT + zsmMapPosY);
                            mMatrix.preScale(scalerate, scalerate);
                            canvas.drawBitmap(ditushanghaiBit[ditushanghaitype[i]][((30 - ditushanghaicount[i]) / 3) % ditushanghaimogupangStr.length], mMatrix, null);
                            // Hit test uses the X1..Y2 box rather than the hero tile. The delay is
                            // renewed to 151 whenever it is 50 or below.
                            if (X1 >= (ditushanghaiindex[i][0] - 1) && X2 <= (ditushanghaiindex[i][0] + 2) && Y1 >= (ditushanghaiindex[i][1] - 1) && Y2 <= (ditushanghaiindex[i][1] + 1))
                                if (ditushanghaidelay[ditushanghaitype[i]] <= 50)
                                    ditushanghaidelay[ditushanghaitype[i]]= 151;
                            ditushanghaicount[i]--;
                        }
                        break;
                }
            }
        }
        // Returns the caller's paint to defaults after the shadow color and alpha changes. This
        // runs even when nothing was drawn.
        mPaint.reset();
    }

}
