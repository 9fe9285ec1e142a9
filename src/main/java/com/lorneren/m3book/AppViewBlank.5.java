package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.particle.ParticletanglangSet;
import java.util.ArrayList;
import java.util.HashMap;

public class AppViewBlank extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

    public GuanKa mGuanka;
    /**
     * This is the same array object as PlayEgg.WORMNAME, not a copy.
     */
    public static final String[] WORMNAME = PlayEgg.WORMNAME;

    public static int totalWidth;
    public static int totalHight;
    public static float MIFENG_SCALE = 1.5F;
    public static float PIAOCHONG_SCALE = 1.7F;
    public static float SMAILLJIACHONG_SCALE = 0.9F;
    public static float MIFENG_PIAOCHONG_QINGTING_BOSS = 2.5F;
    public static float BOSS_SCALE = 1.6F;
    public static float JIACHONG_BOSS_SCALE = 1.9F;
    public static float pinmushipei = 1.0F;// 分辨率适配

    private int bossindelay = 0;
    private int bossincolor = 0;

    private double itemidcount = 0;

    public HashMap<String, Bitmap> bossBitmap;
    private HashMap<String, Bitmap[]> allBossBitmap;
    public ArrayList<Bitmap[]> allBitmap0;

    /**
     * Indexed by monster_type 8 to 11. A value of 0 or less means no HP is carried over.
     */
    int[] lastBossHP;
    private ArrayList<String> bossdescription;
    private ArrayList<Integer> bossdescount;

    // 单个怪物：位图、属性、移动方向和动画帧序列
    public class EggItem {

        public Bitmap egg;
        public ParticletanglangSet tanglangset = null;
        public int attack_type = 0;
        public float xuetiaoratelast = 1;

        public int deltaDerection = 1;

        public int huixueamount = 0; // 回血量：0 无，1 小，2 中，3 大

        public int curhp = 1000; // 当前血量
        public int HP = 1000; // 最大血量
        public int DEF = 20; // 防御
        public int ATK = 2; // 攻击
        public boolean isaddtobounds = false;
        public boolean deadnomal = true; // 是否正常死亡

        public boolean islastone = false; // 是否是最后一个站立的
        public int attackdelay = 0; // 攻击间隔
        public int target = -1;
        public double targetId = -1;
        public int chongfengnum = 5;
        public int state = 0;
        public boolean isChongfeng = false; // 是否处于冲锋模式
        public boolean actioninit = true;
        public boolean isother = false;
        public int otherid = -1;
        public boolean isLianxu = false;

        private int mType = 0; // 类型
        public Bitmap eggDerection[] = null;

        public boolean possibletohit = false;
        private int eggtype = 0;
        public float saclerate = 1.0F;
        public float drawscalerate = 1.0F;

        public int iskouluoflag = 0;
        private boolean readytodie = false;

        public boolean derectionchanged = false;
        private boolean issliding = false;
        private int slidingcount = 0;
        public int rightgo = 0;
        public int downgo = 0;
        public int lastrightgo = 0;
        public int lastdowngo = 0;
        public float shiftamount = 1; // 滑动距离比例
        private int timetolive = 200;
        public int curindex = -1;
        public int curhitindex = -1;
        public int curdianjiindex = 0;
        public int curdefendindex = -1;
        public int realcurindex[] = null;
        public int realfanzhuan[] = null;
        public int realdefendindex[] = null;

        public int realdefendquanzhong[] = null;
        public int realquanzhong[] = null;

        public int bingdongdelay = 0;
        public int jiansudelay = 0;
        public int zhongdudelay = 0;
        public int huixuedelay = 0;
        public int orientationDegree = 0;
        public int derectionChangeDelay = 0;
        public Rect positon;
        public Rect positonBase;

        public int bounds = 0;
        public boolean ishit = false;
        public boolean isdead = false;
        public boolean isdefend = false;

        private int eggsize = 55;
        public boolean issuiji = true;

        public double ItemId;

        public int daodanfashedelay = 0;

        public ArrayList<String> zhenList;
        public ArrayList<String> hitList;
        public ArrayList<String> defList;

        public int daodannum = 0;
        private int[] initpos;

        public int initWidth;
        public int initHight;
        public int monster_type;

        /**
         * EggItem is an inner class and reads allBitmap0, bossBitmap, allBossBitmap, lastBossHP,
         * bossdescount, bossdescription and mGuanka from the view. Those, and totalWidth and
         * totalHight, must be set before construction.
         */
        public EggItem(Context context, int type, int mt, String[] eggList,
                String[] hl, String[] dlist, int bds, float sa, int ttl,
                int size, float rate, int[] pos, boolean suiji) {
            monster_type = type;
            mType = mt;
            bounds = bds;
            // Speed scales with the screen adaptation factor but never drops below 1, except for
            // type 3.
            shiftamount = pinmushipei * sa;
            if (shiftamount < 1 && monster_type != 3) {
                shiftamount = 1;
            }
            timetolive = ttl;
            eggsize = size;
            saclerate = rate;

            zhenList = new ArrayList<String>();
            hitList = new ArrayList<String>();
            issuiji = suiji;
            initpos = pos;

            // Type 8 away from JIACHONG_BOSS_SCALE gets a random bounds of 20 to 99.
            if (monster_type == 8
                    && saclerate != JIACHONG_BOSS_SCALE) {
                bounds = (int) (100 * Math.random());
                if (bounds < 20) {
                    bounds = 20;
                }
            }
            // dlist may be null, which leaves defList null. eggList and hl must be non-null.
            if (dlist != null) {
                defList = new ArrayList<String>();
                for (int i = 0; i < dlist.length; i++) {
                    defList.add(dlist[i]);
                }
            }

            if (mType == 1) {
                eggDerection = new Bitmap[eggList.length];
            }
            for (int i = 0; i < eggList.length; i++) {
                zhenList.add(eggList[i]);
            }
            if (mType == 1) {
                String key = "boss";

                switch (monster_type) {
                case 4:
                    key = "FENGWANG";
                    break;
                case 5:
                    key = "BIANYIQINGTING";
                    break;

                }
                // The map must hold an entry for this key, because eggDerection[0] is read below.
                eggDerection = allBossBitmap.get(key);
            }
            for (int i = 0; i < hl.length; i++) {
                hitList.add(hl[i]);
            }

            Bitmap egg = null;
            if (mType == 0) {
                if (monster_type != 99) {
                    // allBitmap0 is indexed by monster_type. Type 99 instead looks up bossBitmap
                    // by the first frame name, so eggList must not be empty.
                    egg = allBitmap0.get(monster_type)[0];
                } else {
                    egg = bossBitmap.get(zhenList.get(0));
                }

            } else {
                egg = eggDerection[0];
            }
            initWidth = egg.getWidth();
            initHight = egg.getHeight();
            positon = new Rect();
            positonBase = new Rect();
            // Spawns along an edge fall in the middle two thirds. Example: totalWidth 720 gives
            // leftrange 480 and leftoffset 120, so left lies between 120 and 599.
            int leftrange = totalWidth * 2 / 3;
            int leftoffset = totalWidth / 6;
            int toprange = totalHight * 2 / 3;
            int topoffset = totalHight / 6;

            // initpos holds left, top, right, bottom, rightgo and downgo, in that order.
            if (!issuiji && initpos != null) {
                positon.left = initpos[0];
                positon.top = initpos[1];
                positon.right = initpos[2];
                positon.bottom = initpos[3];
                rightgo = initpos[4];
                downgo = initpos[5];

            } else {
                // Each of the four edges is chosen with probability 1/4.
                float arate = (float) Math.random();

                if (arate < 0.25f) {// 左边过来
                    // Starting at 1 - width leaves one pixel column on screen, so the item enters
                    // moving right.
                    positon.left = 1 - initWidth;
                    positon.top = (int) (toprange * Math.random()) + topoffset;
                    rightgo = 1;
                    // Each of up, down and straight across has roughly a one-third chance.
                    float brate = (float) Math.random();
                    if (brate < 0.33f) {
                        downgo = -1;
                    } else if (brate < 0.66f) {
                        downgo = 1;
                    } else {
                        downgo = 0;
                    }
                } else if (arate < 0.5f) {
                    positon.left = (int) (leftrange * Math.random()) + leftoffset;
                    positon.top = 1 - initHight;
                    downgo = 1;
                    float brate = (float) Math.random();
                    if (brate < 0.33f) {
                        rightgo = -1;
                    } else if (brate < 0.66f) {
                        rightgo = 1;
                    } else {
                        rightgo = 0;
                    }
                } else if (arate < 0.75f) {
                    positon.left = totalWidth - 1;
                    positon.top = (int) (toprange * Math.random()) + topoffset;
                    rightgo = -1;// 右边过来
                    float brate = (float) Math.random();
                    if (brate < 0.33f) {
                        downgo = -1;
                    } else if (brate < 0.66f) {
                        downgo = 1;
                    } else {
                        downgo = 0;
                    }
                } else {
                    positon.left = (int) (leftrange * Math.random()) + leftoffset;
                    positon.top = totalHight - 1;
                    downgo = -1;
                    float brate = (float) Math.random();
                    if (brate < 0.33f) {
                        rightgo = -1;
                    } else if (brate < 0.66f) {
                        rightgo = 1;
                    } else {
                        rightgo = 0;
                    }
                }
                positon.right = positon.left + initWidth;
                positon.bottom = positon.top + initHight;

            }

            // A randomly spawned type 3 is moved again, to the left or right edge, with half its
            // bitmap height. The rightgo and downgo picked above still hold. Example: totalHight
            // 1280 puts top between 320 and 1172.
            if (monster_type == 3 && issuiji) {
                if (Math.random() < 0.5) {
                    positon.left = 1 - egg.getWidth();
                    positon.right = 1;
                    positon.top = totalHight / 4
                            + (int) (Math.random() * totalHight * 2 / 3.0);
                    positon.bottom = positon.top + egg.getHeight() / 2;
                    deltaDerection = 1;
                } else {
                    positon.left = totalWidth - 1;
                    positon.right = totalWidth - 1 + egg.getWidth();
                    positon.top = totalHight / 4
                            + (int) (Math.random() * totalHight * 2 / 3.0);
                    positon.bottom = positon.top + egg.getHeight() / 2;
                    deltaDerection = -1;
                }

            }

            // positonBase keeps the final spawn rectangle after all placement above.
            positonBase.left = positon.left;
            positonBase.right = positon.right;
            positonBase.top = positon.top;
            positonBase.bottom = positon.bottom;

            int centerX = (positon.left + positon.right) / 2;
            int centerY = (positon.top + positon.bottom) / 2;

            // Example: type 4 at scale 2.5 gets DEF (120 + 4*25)*2.5 = 550 and HP 3500*2.5 = 8750.
            // Type 1 at scale 1.0 gets DEF 98, HP 2500 and ATK 47 to 51.
            if (saclerate >= MIFENG_PIAOCHONG_QINGTING_BOSS) {
                DEF = (int) ((120 + monster_type * 25) * saclerate);
                ATK = (int) ((65 + 10 * Math.random() + monster_type * 4) * saclerate);
                HP = (int) ((3500) * saclerate);
            } else {
                DEF = (int) ((80 + monster_type * 18) * saclerate);
                ATK = (int) ((45 + 5 * Math.random() + monster_type * 2) * saclerate);
                HP = (int) ((2500) * saclerate);
            }
            if (ATK < 10) {
                ATK = 10;
            }
            // realfanzhuan and realquanzhong run parallel to realcurindex, and realdefendquanzhong
            // runs parallel to realdefendindex, so each pair must keep equal lengths.
            switch (monster_type) {
            case 0:
                attack_type = 0;

                realcurindex = new int[] { 0, 1, 2, 0, 1, 2 };
                realfanzhuan = new int[] { 0, 0, 0, 1, 1, 0 };

                break;
            case 1:
            case 2:
                if (monster_type == 2) {
                    attack_type = 1;
                } else {
                    attack_type = 0;
                }
                realcurindex = new int[] { 0, 1, 2, 2, 1, 0, 0 };

                realfanzhuan = new int[] { 0, 0, 0, 0, 0, 0, 0 };
                break;
            case 3:
                attack_type = 1;
                realcurindex = new int[] { 0, 1, 2, 3, 4, 3, 2 };
                realfanzhuan = new int[] { 0, 0, 0, 0, 0, 0, 0 };

                realquanzhong = new int[] { 0, 1, 1, 1, 1, 1, 1 };
                break;

            case 4:
                attack_type = 1;
                realcurindex = new int[] { 0, 1 };
                realfanzhuan = new int[] { 0, 0 };
                break;
            case 5:

                attack_type = 1;
                realcurindex = new int[] { 0, 1 };
                realfanzhuan = new int[] { 0, 0 };
                break;
            case 6:

                attack_type = 0;
                realcurindex = new int[] { 0 };
                realfanzhuan = new int[] { 0 };

                realdefendindex = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 6, 7, 6,
                        7, 4, 3, 2, 1 };
                realdefendquanzhong = new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0 };
                break;
            case 7:
                attack_type = 0;
                realcurindex = new int[] { 0, 1, 2, 3, 2, 1 };

                realfanzhuan = new int[] { 0, 0, 0, 0, 0, 0 };
                realquanzhong = new int[] { 0, 1, 1, 1, 1, 1 };
                realdefendindex = new int[] { 0, 1, 2, 3, 0, 4, 5, 6, 0 };

                realdefendquanzhong = new int[] { 1, 2, 2, 2, 1, 0, 0, 0, 1 };
                daodannum = (int) (4 * Math.random());
                break;
            // Types 8 to 11 replace the stats rolled above and leave attack_type at 0. The ATK
            // floor of 10 is not applied to these values.
            case 8:
                realcurindex = new int[] { 1, 2, 3, 4, 3 };
                realfanzhuan = new int[] { 0, 0, 0, 0, 1 };
                realquanzhong = new int[] { 1, 1, 1, 1, 1 };
                realdefendindex = new int[] { 0, 1 };
                realdefendquanzhong = new int[] { 1, 0 };
                HP = (int) ((12000 + 3000 * Math.random()) * saclerate);
                DEF = (int) ((220 + 30 * Math.random()) * saclerate);
                ATK = (int) ((70 + 20 * Math.random()) * saclerate);
                break;
            case 9:
                realcurindex = new int[] { 0, 1 };
                realfanzhuan = new int[] { 0, 0 };
                realdefendindex = new int[] { 0, 1 };
                daodannum = (int) (1 + 2 * Math.random());
                HP = (int) ((4000 + 600 * Math.random()) * saclerate);
                DEF = (int) ((330 + 70 * Math.random()) * saclerate);
                ATK = (int) ((80 + 40 * Math.random()) * saclerate);
                break;
            case 10:
                realcurindex = new int[] { 0, 1, 2, 3, 2, 1, 0 };
                realfanzhuan = new int[] { 0, 0, 0, 0, 0, 0, 0 };
                HP = (int) ((8500 + 300 * Math.random()) * saclerate);
                DEF = (int) ((190 + 20 * Math.random()) * saclerate);
                ATK = (int) ((30 + 30 * Math.random()) * saclerate);
                break;
            case 11:
                tanglangset = new ParticletanglangSet();
                realcurindex = new int[] { 0, 1, 2 };
                realfanzhuan = new int[] { 0, 0, 0 };
                realquanzhong = new int[] { 1, 0, 0 };
                HP = (int) ((5500 + 900 * Math.random()) * saclerate);
                DEF = (int) ((390 + 60 * Math.random()) * saclerate);
                ATK = (int) ((110 + 60 * Math.random()) * saclerate);
                break;

            }

            curhp = HP;
            // 首领沿用上次剩余血量
            if (monster_type == 8
                    || monster_type == 9
                    || monster_type == 10
                    || monster_type == 11)
                if (saclerate >= BOSS_SCALE) {
                    // Only bosses of types 8 to 11 at BOSS_SCALE or above resume from a saved
                    // positive HP, and only past level 0. The saved value is then set to -1, so
                    // just the next spawn of that type inherits it.
                    if (lastBossHP[monster_type] > 0)
                        if (mGuanka.getId() != 0) {
                            curhp = (int) (lastBossHP[monster_type]);
                            xuetiaoratelast = (curhp * 1.0f / HP);
                            // The saved HP can exceed the freshly rolled maximum, so the bar ratio
                            // is capped at 1 while curhp keeps the saved value.
                            if (xuetiaoratelast > 1) {
                                xuetiaoratelast = 1;
                            }

                            lastBossHP[monster_type] = -1;
                        }
                }

            // itemidcount belongs to the view, so ids rise by one for each item it creates.
            ItemId = itemidcount;
            itemidcount++;
            // Only types 0 to 7 can carry a healing pack: small 2%, medium 1%, large 0.5%, and
            // none the other 96.5%.
            if( monster_type <= 7 ){
                float huixuerate = ((float) Math.random());
                String yiliaobaostr = "(小)";
                if( huixuerate < 0.02f ){
                    huixueamount = 1;//回补少，占2%
                }else if( huixuerate < 0.03f ) {
                    huixueamount = 2;//回补中 占1%
                    yiliaobaostr = "(中)";
                } else if( huixuerate < 0.035f ) {
                    huixueamount = 3;//回补大 占0.5%
                    yiliaobaostr = "(大)";
                }
                if( huixueamount > 0 ) {
                    // The pack is announced only when WORMNAME has a name for this type.
                    if (WORMNAME != null && monster_type < WORMNAME.length) {
                        bossdescount.add(50);
                        bossdescription.add(WORMNAME[monster_type] + yiliaobaostr);
                        bossindelay = 50;
                        bossincolor = 0xFFAADD;
                    }
                }
            }
            //缩放rate
            if( monster_type == 10 ){
                // Type 10 is drawn relative to BOSS_SCALE whatever its rate.
                drawscalerate = saclerate / BOSS_SCALE;
            }else {
                // Rates that match none of these keep drawscalerate at 1.0, and a match needs
                // exact equality with the constant. A rate of 0.8 changes it only for type 11.
                // Example: MIFENG_SCALE gives 1.5/2.5 = 0.6, and SMAILLJIACHONG_SCALE gives
                // 0.9/1.9, about 0.47.
                if (saclerate == 0.8f) {
                    if (monster_type == 11) {
                        drawscalerate = 0.8f / BOSS_SCALE;
                    }
                } else if (saclerate == SMAILLJIACHONG_SCALE) {
                    drawscalerate = SMAILLJIACHONG_SCALE / JIACHONG_BOSS_SCALE;
                } else if ( saclerate == MIFENG_SCALE) {
                    drawscalerate = MIFENG_SCALE / MIFENG_PIAOCHONG_QINGTING_BOSS;
                } else if( saclerate == PIAOCHONG_SCALE ){
                    drawscalerate = PIAOCHONG_SCALE / MIFENG_PIAOCHONG_QINGTING_BOSS;
                }
            }

        }

        /**
         * Recycles only when the item is dead, eggtype is nonzero and the bitmap is not already
         * recycled.
         */
        public void destroyEgg() {
            if (egg != null && isdead && eggtype != 0 && !egg.isRecycled()) {
                egg.recycle();
            }
        }

        /**
         * True once timetolive is 0 or less, so a ttl of 0 or less expires at once.
         */
        public boolean oldtodeath() {
            return timetolive <= 0;
        }
    }

}
