package com.lorneren.m3book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.particle.ParticleSet;
import java.util.ArrayList;

/**
 * Surface view that owns the gun ship type below and the shared shot lists it appends to. The
 * static screen size must be set before any ship is built.
 */
public class AppViewBlank extends SurfaceView implements
		SurfaceHolder.Callback, Runnable, View.OnTouchListener {

    /**
     * Read by the ship code with integer division. Both must be nonzero before a ship is created,
     * or the step and bounds collapse to 0.
     */
    public static int totalWidth;//屏幕高宽
    public static int totalHight;
    Bitmap[] jiqiangfuBitmap;//机枪

    public double syscount;
    public static float pinmushipei = 1;//视图适配
    /**
     * One wandering gun ship with up to four turrets. Each refresh call draws one frame and
     * advances it by one step.
     */
    class jiqiangfuwu {//武器类
        public float scale = 1;//设置视图缩放
        public float speed = 1;//速度
        public int power = 5;//攻击力
        public int lastDegree = 0;//上次武器角度
        public int shiftdelay = 0;
        public int baozhadelay = 0;
        public int FEIDANDELAY = 20;//20帧时延
        public int zhenindex = 0;//帧index

        ParticleSet aweiqiSet = null;//尾焰

        public double[] target;//目标
        public int[] curDegree;//攻击角度
        public int jiguanglen = 200;//激光长度
        Paint ajiguangPaint = new Paint();//创建画笔
        public RectF position;//位置
        public int lastCenterX;//上次中心
        public int lastCenterY;//上次中心

        int curlevel = 0;//当前激活等级

        int[] paotazhenindex;
        int[] shotdelay;

        boolean stayflag = false;//小停留特效
        MPoint laste2 = null;

        int shiprightgo = 0;//左右
        int shipdowngo = 0;//上下

        float SHIFTAMOUNTX = 0, SHIFTAMOUNTY = 0;//前进步长，随画面大小而变化

        int persistdelay = 0;//持续延迟，防微动

        public jiqiangfuwu(int level, float spd, float ascale, int apower, int centerX,
                           int centerY) {//固有参数--等级   --起始
            // Integer division happens before the float store. For a width of 1080: (7 + 10) / 8 =
            // 2, so the step is 2 px times spd. For 720: (4 + 7) / 8 = 1.
            SHIFTAMOUNTX = (AppViewBlank.totalWidth / 150 + AppViewBlank.totalWidth / 100) / 8;//每次前进水平方向像素量
            SHIFTAMOUNTX *= spd;
            SHIFTAMOUNTY = SHIFTAMOUNTX;//每次前进垂直方向像素量

            //等级-------------------------------------------------------
            curlevel = MainActivity.mTFWQ.num;
            // All four per-turret arrays share this length. A count of 0 leaves them empty, and no
            // turret is drawn.
            target = new double[curlevel];
            curDegree = new int[curlevel];
            paotazhenindex = new int[curlevel];
            shotdelay = new int[curlevel];
            for (int i = 0; i < target.length; i++) {
                // -1 marks "no target"; ItemId values are compared against it.
                target[i] = -1;
                curDegree[i] = 0;
                paotazhenindex[i] = 0;
                shotdelay[i] = 0;
            }

            speed = spd;//--------------------速度
            power = apower;//---------------功率
            scale = ascale;
            //位置-------------------------------------------------------
            position =
                    new RectF(centerX - jiqiangfuBitmap[0].getWidth() / 2, centerY
                            - jiqiangfuBitmap[0].getHeight() / 2,
                            jiqiangfuBitmap[0].getWidth() / 2 + centerX,
                            jiqiangfuBitmap[0].getHeight() / 2 + centerY);
            lastCenterX = centerX;
            lastCenterY = centerY;
            // totalHight / 4 is integer division before the scaling. For example, 1920 gives 480 *
            // pinmushipei.
            jiguanglen = (int) (totalHight / 4 * pinmushipei);

            aweiqiSet = new ParticleSet();

            //游动随机---------------------------------
            while (shiprightgo == 0 && shipdowngo == 0) {
                float arate = (float) Math.random();
                if (arate < 0.33f) shiprightgo = 1;
                else if (arate < 0.66f) shiprightgo = -1;
                else shiprightgo = 0;

                arate = (float) Math.random();
                if (arate < 0.33f) shipdowngo = 1;
                else if (arate < 0.66f) shipdowngo = -1;
                else shipdowngo = 0;
            }
        }

        /**
         * Order per frame: choose a direction, draw at the current centre, move the rect, aim and
         * fire the turrets, then draw the exhaust. The drawn image lags the stored position by one
         * step.
         */
        public void refresh(Canvas canvas) {//刷新

            float shipwidth = scale * jiqiangfuBitmap[0].getWidth();
            float shiphight = scale * jiqiangfuBitmap[0].getHeight();
            float shipcenterX = (position.left + position.right) / 2;//中心
            float shipcenterY = (position.top + position.bottom) / 2;

            //四边------------------------------------------------------------
            float nextleft = shipcenterX - shipwidth / 2 + shiprightgo * SHIFTAMOUNTX;//位置像素
            float nextright = shipwidth / 2 + shipcenterX + shiprightgo * SHIFTAMOUNTX;
            float nexttop = shipcenterY - shiphight / 2 + shipdowngo * SHIFTAMOUNTY;
            float nextbottom = shiphight / 2 + shipcenterY + shipdowngo * SHIFTAMOUNTY;
            boolean isbound = false;
            // Keeps the ship inside the middle box from 1/6 to 5/6 of the screen. Only an axis
            // that hits an edge is rerolled, away from the edge or to 0. The loop repeats only
            // while an edge was hit and both axes came out 0.
            do {
                if (nextleft <= totalWidth / 6) {
                    if (Math.random() < 0.5) shiprightgo = 1;//-碰撞方向是反转
                    else shiprightgo = 0;
                    isbound = true;
                }
                if (nextright >= totalWidth * 5 / 6) {
                    if (Math.random() < 0.5) shiprightgo = -1;
                    else shiprightgo = 0;
                    isbound = true;
                }
                if (nexttop <= totalHight / 6) {
                    if (Math.random() < 0.5) shipdowngo = 1;
                    else shipdowngo = 0;
                    isbound = true;
                }
                if (nextbottom >= totalHight * 5 / 6) {
                    if (Math.random() < 0.5) shipdowngo = -1;
                    else shipdowngo = 0;
                    isbound = true;
                }
            } while (isbound && shipdowngo == 0
                    && shiprightgo == 0);
            if (persistdelay > 0)
                --persistdelay;
            // Any edge hit restarts a 50–174 frame hold, so no free reroll happens right after a
            // bounce.
            if (isbound)
                persistdelay = (int) (50 + 125 * Math.random());
            else {
                // When the hold runs out, pick a new direction for 35–159 frames. Unlike the
                // constructor, both axes may come out 0 here, which pauses the ship.
                if (persistdelay == 0) {
                    float arate = (float) Math.random();
                    if (arate < 0.33f)
                        shiprightgo = 1;
                    else if (arate < 0.66f)
                        shiprightgo = -1;
                    else
                        shiprightgo = 0;

                    arate = (float) Math.random();
                    if (arate < 0.33f)
                        shipdowngo = 1;
                    else if (arate < 0.66f)
                        shipdowngo = -1;
                    else
                        shipdowngo = 0;
                    persistdelay = (int) (35 + 125 * Math.random());
                }
            }
            Matrix amatrix = new Matrix();// 创建操作图片用的matrix对象
            amatrix.setTranslate(shipcenterX - shipwidth / 2, shipcenterY - shiphight / 2);// 设置位移
            amatrix.preRotate(0, shipwidth / 2, shiphight / 2);// 设置角度旋转
            amatrix.preScale(scale, scale);// 设置缩放
            canvas.drawBitmap(jiqiangfuBitmap[0], amatrix, null);

            // 中心控制------------------------------------------------------------
            position.left += shiprightgo * SHIFTAMOUNTX;
            position.right += shiprightgo * SHIFTAMOUNTX;
            position.top += shipdowngo * SHIFTAMOUNTY;
            position.bottom += shipdowngo * SHIFTAMOUNTY;

            //基础机枪---------------------------------------------
            for (int curpaota = 0; curpaota < curlevel && curpaota < 4; ++curpaota) {
                EggItem aitem = null;
                boolean mubiaovalid = false;

                MPoint e1 = null;//炮点
                // Turret muzzles are spaced evenly across the ship. At width 160 they sit at -60,
                // -20, +20 and +60 px from the centre.
                switch (curpaota) {
                    case 0:
                        e1 = new MPoint(shipcenterX - 3 * shipwidth / 8, shipcenterY);
                        break;
                    case 1:
                        e1 = new MPoint(shipcenterX - shipwidth / 8, shipcenterY);
                        break;
                    case 2:
                        e1 = new MPoint(shipcenterX + shipwidth / 8, shipcenterY);
                        break;
                    case 3:
                        e1 = new MPoint(shipcenterX + 3 * shipwidth / 8, shipcenterY);
                        break;
                    default:
                        break;
                }
                // Without a target, the turret aims straight up to the top edge.
                MPoint e2 = new MPoint(e1.x, 0);//起始目标
                // The stored target is found again by ItemId. If it is gone, the search below
                // picks a new one.
                if (target[curpaota] != -1) {
                    int eggindex = 0;
                    for (; eggindex < eggitems.size(); eggindex++) {
                        aitem = eggitems.get(eggindex);
                        if (aitem.ItemId == target[curpaota])
                            break;
                    }
                    if (eggindex < eggitems.size()) {
                        e2 =
                                new MPoint((aitem.positon.left + aitem.positon.right) / 2,
                                        (aitem.positon.top + aitem.positon.bottom) / 2);// 目标中心
                        mubiaovalid = true;
                        stayflag = false;
                        // Only restarted when idle, so a burst of 10–24 frames runs to its end
                        // before a new one starts.
                        if (shotdelay[curpaota] == 0)
                            shotdelay[curpaota] = (int) (10.0 + Math.random() * 15.0);
                    }
                }
                if (mubiaovalid == false && eggitems.size() > 0) {
                    // A random start with wrap-around spreads the turrets over different eggs
                    // instead of all taking the first in the list.
                    int startindex = (int) (eggitems.size() * Math.random());//随机
                    int basewidth =
                            (int) (totalWidth / 4 * MainActivity.mTFWQ.baseattackrange);//-----------最大攻击范围----------------
                    int basehight =
                            (int) (totalHight / 4 * MainActivity.mTFWQ.baseattackrange);//-----------最大攻击范围----------------

                    int k = 0;
                    for (k = 0; k < eggitems.size(); ++k) {//找一个目标
                        aitem = eggitems.get((k + startindex) % eggitems.size());
                        int centerax = (aitem.positon.left + aitem.positon.right) / 2;
                        int centeray = (aitem.positon.top + aitem.positon.bottom) / 2;
                        // Range is a box around the muzzle, with half-sizes of a quarter of the
                        // screen times baseattackrange.
                        if (Math.abs(centerax - e1.x) < basewidth
                                && Math.abs(centeray - e1.y) < basehight) {
                            break;
                        }
                    }
                    if (k < eggitems.size()) {
                        int targetindex = (k + startindex) % eggitems.size();
                        aitem = eggitems.get(targetindex);
                        target[curpaota] = aitem.ItemId;// ID
                        e2 =
                                new MPoint((aitem.positon.left + aitem.positon.right) / 2,
                                        (aitem.positon.top + aitem.positon.bottom) / 2);// 目标中心
                        if (shotdelay[curpaota] == 0)
                            shotdelay[curpaota] = (int) (10.0 + Math.random() * 15.0);
                    }
                }
                curDegree[curpaota] = 0;
                int rightgo = 0;// 动画方向
                int downgo = -1;// 动画方向

                float absy = Math.abs(e2.getY() - e1.getY());
                float absx = Math.abs(e2.getX() - e1.getX());
                int i = (int) Math.sqrt(absx * absx + absy * absy);// 根号下（x1-x2）平方+（y1-y2）平方
                int degree = 90;// 炮塔角度
                if (absx != 0)
                    degree = (int) (Math.atan(absy / absx) / 3.14 * 180) - 90;
                if (e2.getX() > e1.getX() && e2.getY() < e1.getY()) {// 右上
                    curDegree[curpaota] = 0 - degree;
                    rightgo = 1;
                    downgo = -1;
                } else if (e2.getX() > e1.getX() && e2.getY() > e1.getY()) {// 右下
                    curDegree[curpaota] = degree + 180;
                    rightgo = 1;
                    downgo = 1;
                } else if (e2.getX() < e1.getX() && e2.getY() > e1.getY()) {// 左下
                    curDegree[curpaota] = 180 - degree;
                    rightgo = -1;
                    downgo = 1;
                } else if (e2.getX() < e1.getX() && e2.getY() < e1.getY()) {// 左上
                    curDegree[curpaota] = degree + 360;
                    rightgo = -1;
                    downgo = -1;
                } else
                    curDegree[curpaota] = 0;

                double aradius = Math.toRadians(curDegree[curpaota]);
                Matrix amatrix1 = new Matrix();// 新建
                amatrix1.setTranslate(e1.x - scale * jiqiangfuBitmap[1].getWidth() / 2, e1.y
                        - scale * jiqiangfuBitmap[1].getHeight() / 2);// 中点设定
                amatrix1.preRotate(curDegree[curpaota], scale
                        * jiqiangfuBitmap[1].getWidth() / 2, scale
                        * jiqiangfuBitmap[1].getHeight() / 2);// 中点动画圆心
                amatrix1.preScale(scale, scale);// 倍数缩放
                if (shotdelay[curpaota] > 0) {
                    --shotdelay[curpaota];
                    // Cycles the blast frames through bitmaps 2 to 5, so the array needs at least
                    // six entries. The barrel, bitmap 1, is drawn over it afterwards.
                    canvas.drawBitmap(jiqiangfuBitmap[paotazhenindex[curpaota] % 4 + 2],
                            amatrix1, null);//冲击波动画
                    paotazhenindex[curpaota]++;
                    // Fires only on even frames, with a chance of 0.5 * baseattackrate each time.
                    if (syscount % 2 == 0 && aitem != null
                            && Math.random() < 0.5f * MainActivity.mTFWQ.baseattackrate) {
                        float feidandrawhight = scale * jiqiangfuBitmap[1].getHeight();
                        //枪头发射------------------------------------------------------------------
                        float shiftamountxdb =
                                Math.abs((float) (feidandrawhight / 1.9f * Math.sin(aradius)));
                        float shiftamountydb =
                                Math.abs((float) (feidandrawhight / 1.9f * Math.cos(aradius)));
                        float dingbianCenterX = e1.x + rightgo * shiftamountxdb;
                        float dingbianCenterY = e1.y + downgo * shiftamountydb;
                        Point bombend1 =
                                new Point((aitem.positon.left + aitem.positon.right) / 2,
                                        (aitem.positon.top + aitem.positon.bottom) / 2);
                        Point bombstart1 =
                                new Point((int) (dingbianCenterX), (int) (dingbianCenterY));
                        // A third of shots start offset a tenth of the barrel height to one side,
                        // a third to the other side, and the rest at the tip.
                        float locrate = (float) Math.random();//-----------随机点特效--------------
                        if (locrate < 0.33f) {
                            int dibianx1 =
                                    (int) (dingbianCenterX - rightgo
                                            * Math.abs((float) (feidandrawhight / 10 * Math.cos(aradius))));
                            int dibiany1 =
                                    (int) (dingbianCenterY - downgo
                                            * Math.abs((float) (feidandrawhight / 10 * Math.sin(aradius))));
                            bombstart1.x = dibianx1;
                            bombstart1.y = dibiany1;// 左
                        } else if (locrate < 0.66f) {
                            int dibianx2 =
                                    (int) (rightgo
                                            * Math.abs((float) (feidandrawhight / 10 * Math.cos(aradius))) + dingbianCenterX);
                            int dibiany2 =
                                    (int) (downgo
                                            * Math.abs((float) (feidandrawhight / 10 * Math.sin(aradius))) + dingbianCenterY);
                            bombstart1.x = dibianx2;
                            bombstart1.y = dibiany2;// 右
                        }
                        // These six lists are parallel: every shot adds one entry to each, in the
                        // same order. bombStarts and bombPoints receive the same Point instance.
                        bombStarts.add(bombstart1);
                        bombEnds.add(bombend1);
                        bombIndex.add(0);// 起始绘制帧
                        bombPower.add(60);
                        bombDegrees.add(curDegree[curpaota]);
                        bombPoints.add(bombstart1);
                    }
                } else
                    canvas.drawBitmap(jiqiangfuBitmap[2], amatrix1, null);
                canvas.drawBitmap(jiqiangfuBitmap[1], amatrix1, null);
            }

            //尾焰------------------------------------------------------------
            float feidandrawhight = shiphight;
            // Exhaust emitters sit at ±1/12 of the width, h / 1.8 below the centre. The vertical
            // direction is passed negated.
            float shiftamounty = Math.abs(feidandrawhight / 1.8f);// 动画偏移量向量长度
            float weiqistartx = shipcenterX;
            float weiqistarty = shipcenterY + shiftamounty;

            weiqistartx = shipcenterX - 1f * shipwidth / 12;
            weiqistarty = shipcenterY;
            int dibianx1 = (int) weiqistartx;
            int dibiany1 = (int) (weiqistarty + shiftamounty);

            weiqistartx = shipcenterX + 1f * shipwidth / 12;
            weiqistarty = shipcenterY;
            int dibianx2 = (int) weiqistartx;
            int dibiany2 = (int) (weiqistarty + shiftamounty);
            if (aweiqiSet != null)
                aweiqiSet.refreshweiqis(canvas, 0.0, new Point(dibianx1, dibiany1),
                        new Point(dibianx2, dibiany2), shiprightgo, -shipdowngo);
            ++zhenindex;
        }
    }

    private ArrayList<Point> bombStarts;
    private ArrayList<Point> bombEnds;
    private ArrayList<Integer> bombIndex;
    private ArrayList<Integer> bombDegrees;
    private ArrayList<Integer> bombPower;// 功率
    private ArrayList<Point> bombPoints;

    private Point bombstart1;
    private Point bombend1;
    private ArrayList<EggItem> eggitems;

    public int num;

    class MPoint {
        public float x;
        public float y;

        public MPoint() {

        }

        public MPoint(float ax, float ay) {
            x = ax;
            y = ay;
        }

        public float getY() {
            return y;
        }

        public float getX() {
            return x;
        }

    }

}
