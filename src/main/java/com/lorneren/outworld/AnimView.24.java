package com.lorneren.outworld;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
    public static double syscount = 0;//梦幻主程序记时器，只能加减
    public static float TILE_WIDTH; // 地砖宽度
    public static float TILE_HEIGHT; // 地砖高度
    public static float scalerate = 1.0f; // 屏幕矫正比例
    ChangJingSet mMap;//临时地图
    public static float mMapPosX = 0; // 临时地图在任意视图下的X坐标
    public static float mMapPosY = 0; // 临时地图在任意视图下的Y坐标
    float mHeroImageX; // 主角角色形象的X坐标
    float mHeroImageY; // 主角角色形象的Y坐标

    private int[][] ditushanghaiindex; // 地图下雪的可下落索引
    private int[] ditushanghaitype; // -1表示没有下落雪球，0表示正常下落
    private int[] ditushanghaicount; // 雪花下落计数器
    private int[] xueqiufangxiang; // 雪球方向，0表示直下，1表示直上，2表示直右，3表示直左。
    private float[] xueqiugundongjuli; // 雪球移动距离
    private float[] xueqiuspeed; // 雪球移动速度

    /**
     * Re-arms idle effect slots of the current map; a slot is idle only while its counter is 0,
     * and every refill stores 1000 there, so this method skips the slot until the counter is
     * brought back to 0.
     */
    private void createditushanghai() {
        float localscalerate = 1.0f;
        // Tile size is divided by scalerate, so the travel distances below come out in unscaled
        // pixels.
        float localtilewidth = (TILE_WIDTH / scalerate);
        float localtileheight = (TILE_HEIGHT / scalerate);
        float localmapposx = (mMapPosX / scalerate);
        float localmapposy = (mMapPosY / scalerate);
        float localheroimagex = (mHeroImageX / scalerate);
        float localheroimagey = (mHeroImageY / scalerate);

        switch (mMap.mapId) {
            case 6:
            case 23:
            case 55:
                for (int i = 0; i < mMap.ditushanghaikuai.length; i++) { // 地图下雪
                    // The map can list more slots than the local arrays hold; extra slots are
                    // ignored instead of overflowing.
                    if (i < ditushanghaicount.length) {
                        if (ditushanghaicount[i] == 0) {
                            if (mMap.ditushanghaitype[i] == 3 || mMap.ditushanghaitype[i] == 6) { // 大水晶塔的下落雪球，以及升级副本的下落雪球
                                // Falling and rightward balls start at the [2],[3] corner of the
                                // slot's rectangle; rising and leftward ones start at [0],[1].
                                switch (mMap.xueqiufangxiang[i]) {
                                    case 0: { // 直下
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][2];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][3];
                                        // Span times tile height, e.g. [1]=2, [3]=7 with a 32 px
                                        // tile gives 5 * 32 = 160.
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][3] - mMap.ditushanghaikuai[i][1])
                                                * localtileheight;
                                    }
                                    break;
                                    case 1: { // 直上
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][3] - mMap.ditushanghaikuai[i][1])
                                                * localtileheight;
                                    }
                                    break;
                                    case 2: { // 直右
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][2];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][3];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][2] - mMap.ditushanghaikuai[i][0])
                                                * localtileheight;
                                    }
                                    break;
                                    case 3: { // 直左
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][2] - mMap.ditushanghaikuai[i][0])
                                                * localtileheight;
                                    }
                                    break;
                                }
                                if (mMap.ditushanghaitype[i] == 3) { // 大水晶塔的下落雪球
                                    // Math.random() is in [0,1), so type 3 moves at more than 9
                                    // and at most 13, and type 6 at more than 13 and at most 17;
                                    // localscalerate is always 1, so speed is not scaled.
                                    xueqiuspeed[i] = (float) ((13.0 - 4.0 * Math.random()) * localscalerate);
                                }
                                else {
                                    xueqiuspeed[i] = (float) ((17.0 - 4.0 * Math.random()) * localscalerate);
                                }
                                if (ditushanghaitype[i] == -1) { // 如果是空的话，就要判断创建雪球
                                    // Round-robin schedule: with 4 slots the cycle is 100 ticks
                                    // and slot 2 fires when syscount % 100 equals 50. If the tick
                                    // does not match, the counter stays 0 and the test repeats on
                                    // the next call.
                                    if (((int) (syscount % (mMap.ditushanghaitype.length * 25))) == (25 * i)) {
                                        ditushanghaitype[i] = mMap.ditushanghaitype[i]; // 类型
                                        xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                        ditushanghaicount[i] = 1000; // 雪球生命距离
                                    }
                                }
                                else { // 否则，就删除
                                    // A live ball found idle is cleared, and the counter is set
                                    // again so the slot waits out another full run before it can
                                    // spawn.
                                    ditushanghaitype[i] = -1; // 类型
                                    ditushanghaicount[i] = 1000; // 雪球生命距离
                                }
                            }
                            else { // 大雪塔的下雪烟雾
                                // Picks a random tile inside the inclusive bounds, e.g. [0]=2,
                                // [2]=5 gives 2 + (int)(r * 4), so 2 to 5.
                                ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0]
                                        + (int) (Math.random() * (mMap.ditushanghaikuai[i][2] + 1 - mMap.ditushanghaikuai[i][0]));
                                ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1]
                                        + (int) (Math.random() * (mMap.ditushanghaikuai[i][3] + 1 - mMap.ditushanghaikuai[i][1]));
                                if (ditushanghaitype[i] == -1) { // 如果是空的话，就要判断创建雪球
                                    if (mMap.mapId == 6 || mMap.mapId == 23) { // 依次轮流出现
                                        // Uses the same round-robin as the balls but with a 7-tick
                                        // step, so slots fire every 7 ticks in turn.
                                        if (((int) (syscount % (mMap.ditushanghaitype.length * 7))) == (7 * i)) { // 计时器逻辑
                                            ditushanghaitype[i] = mMap.ditushanghaitype[i]; // 类型
                                            xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                            ditushanghaicount[i] = 1000; // 雪球生命距离
                                        }
                                    }
                                    else { // 其他地图将会不规则出现
                                        // For i = 0 the divisor is 0. syscount is a double, so the
                                        // remainder is NaN, which casts to 0, and slot 0 spawns
                                        // whenever it is empty.
                                        if (((int) (syscount % (i * 25))) == 0) {
                                            ditushanghaitype[i] = mMap.ditushanghaitype[i]; // 类型
                                            xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                            ditushanghaicount[i] = 1000; // 雪球生命距离
                                        }
                                    }
                                }
                                else { // 否则，就删除
                                    ditushanghaitype[i] = -1; // 类型
                                    ditushanghaicount[i] = 1000; // 雪球生命距离
                                }
                            }
                        }
                    }
                }

                break;
            default:
                for (int i = 0; i < mMap.ditushanghaikuai.length; i++) {
                    if (i < ditushanghaicount.length) {
                        if (ditushanghaicount[i] == 0) {
                            if (mMap.ditushanghaitype[i] == 3 || mMap.ditushanghaitype[i] == 6) { // 如果是非雪花类
                                switch (mMap.xueqiufangxiang[i]) {
                                    case 0: { // 直下
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][2];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][3];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][3] - mMap.ditushanghaikuai[i][1])
                                                * localtileheight;
                                    }
                                    break;
                                    case 1: { // 直上
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][3] - mMap.ditushanghaikuai[i][1])
                                                * localtileheight;
                                    }
                                    break;
                                    case 2: { // 直右
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][2];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][3];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][2] - mMap.ditushanghaikuai[i][0])
                                                * localtileheight;
                                    }
                                    break;
                                    case 3: { // 直左
                                        ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0];
                                        ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1];
                                        xueqiugundongjuli[i] = (mMap.ditushanghaikuai[i][2] - mMap.ditushanghaikuai[i][0])
                                                * localtileheight;
                                    }
                                    break;
                                }
                                if (mMap.ditushanghaitype[i] == 3) { // 大水晶塔的下落雪球
                                    xueqiuspeed[i] = (float) ((13.0 - 4.0 * Math.random()) * localscalerate);
                                }
                                else {
                                    xueqiuspeed[i] = (float) ((17.0 - 4.0 * Math.random()) * localscalerate);
                                }
                                // On these maps the counter is reset whether or not anything
                                // spawns, so an empty slot also waits out a full run.
                                ditushanghaicount[i] = 1000; // 雪球生命距离
                                // About 40% of refills produce a ball. Otherwise the slot stays
                                // empty for this run, with no alternation between live and
                                // cleared.
                                if (Math.random() > 0.6f) {
                                    ditushanghaitype[i] = mMap.ditushanghaitype[i]; // 类型
                                    xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                }
                                else {
                                    ditushanghaitype[i] = -1; // 类型
                                }
                            }
                            else { // 如果是雪花类就创建雪花
                                ditushanghaiindex[i][0] = mMap.ditushanghaikuai[i][0]
                                        + (int) (Math.random() * (mMap.ditushanghaikuai[i][2] + 1 - mMap.ditushanghaikuai[i][0]));
                                ditushanghaiindex[i][1] = mMap.ditushanghaikuai[i][1]
                                        + (int) (Math.random() * (mMap.ditushanghaikuai[i][3] + 1 - mMap.ditushanghaikuai[i][1]));
                                ditushanghaicount[i] = 1000;
                                // The same 40% chance applies to snowflakes.
                                if (Math.random() > 0.6f) {
                                    ditushanghaitype[i] = mMap.ditushanghaitype[i];
                                    xueqiufangxiang[i] = mMap.xueqiufangxiang[i]; // 方向
                                }
                                else {
                                    ditushanghaitype[i] = -1; // 类型
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

}
