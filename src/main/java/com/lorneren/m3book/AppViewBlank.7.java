package com.lorneren.m3book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.particle.ParticleSet;
import java.util.ArrayList;

public class AppViewBlank extends SurfaceView implements
	SurfaceHolder.Callback, Runnable, View.OnTouchListener {
    public static int totalHight;
    public static int totalWidth;
    Paint fuwuqiflashPaint;
    Bitmap[] feidanBitmap;
    public double syscount;
    public ArrayList<Bitmap[]> allBitmap0;
    private ArrayList<EggItem> eggitems;
    private ArrayList<Point> netEnds;
    private ArrayList<Integer> netIndex;
    private ArrayList<Integer> netPower;

    public class EggItem {
	public Rect positon;// 位置
	public int monster_type;// 小怪兽类型
	public ArrayList<String> zhenList;
	public int rightgo = 0;
	public int downgo = 0;

	public int curindex = -1;

	/**
	 * Returns the frame lastnum steps behind curindex, wrapping around zhenList. For example, with
	 * 8 frames, curindex 2 and lastnum 3, it gives 8 - (3 - 2) = 7. The result is clamped to
	 * 0..size-1. An empty zhenList throws ArithmeticException on the modulo.
	 */
	public Bitmap getlastEgg(int lastnum) {
	    int len = lastnum % zhenList.size();
	    if (lastnum > zhenList.size()) {
		lastnum = lastnum % zhenList.size();
	    }
	    int realindex;
	    if (curindex >= lastnum) {
		realindex = curindex - lastnum;
	    } else {
		realindex = zhenList.size() - (lastnum - curindex);
	    }
	    if (realindex < 0) {
		realindex = 0;
	    }
	    if (realindex > zhenList.size() - 1) {
		realindex = zhenList.size() - 1;
	    }
	    Bitmap egg = allBitmap0.get(monster_type)[realindex];
	    return egg;
	}

	/**
	 * Only one edge moves per call, and horizontal wins: downgo is ignored while rightgo is
	 * nonzero.
	 */
	public void egggo() {
	    if (rightgo != 0) {
		positon.right += rightgo;
	    } else {
		if (downgo != 0) {
		    positon.bottom += downgo;
		}
	    }
	}

    }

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

    class PItem {
	public String type = "";
	public String num = "";
	public String itemimagpath = "none";
	public String bangding = "0";
	public String naijiu = "0";
	public boolean isbiaoji = false;

	public PItem() {

	}

	public PItem(String tp, String num1, String imagp, String bd, String nj) {
	    this.type = tp;
	    this.num = num1;
	    this.itemimagpath = imagp;
	    this.bangding = bd;
	    this.naijiu = nj;
	}

	public void setnaijiu(int anaijiu) {
	    naijiu = anaijiu + "";
	}

	public void setnaijiu(String anaijiu) {
	    naijiu = anaijiu;
	}

	public void setbangding(int abangding) {
	    bangding = abangding + "";
	}

	public void BiaoJiItem(boolean isb) {
	    isbiaoji = isb;
	}

    }

    class feidan {
	public float scale = 1f;// 缩放比
	public Rect position;// 位置坐标
	public float speed = 1f;// 移动速度
	public double target = -1;// 目标小怪序号
	public int power = 5;// 静态攻击力
	public int curDegree = 0;// 当前角度朝向
	public int shiftdelay = 0;// 移动停留
	public int baozhadelay = 0;// 爆炸消散时间
	public int FEIDANDELAY = 20;// 跟踪间隔
	public int zhenindex = 0;
	ParticleSet aweiqiSet = null;// 粒子系统

	public feidan(double targetid, float spd, float ascale, int apower,
		int centerX, int centerY, int delaycounts) {
	    // The tracking pause is spread between delaycounts/3 and 2*delaycounts/3. For example,
	    // delaycounts 30 gives 10..19, with a floor of 3.
	    FEIDANDELAY = (int) (delaycounts / 3 + delaycounts / 3
		    * Math.random());
	    if (FEIDANDELAY < 3) {
		FEIDANDELAY = 3;
	    }
	    target = targetid;
	    speed = spd;
	    power = apower;
	    scale = ascale;
	    // The rect is centred on (centerX, centerY) at unscaled bitmap size, so feidanBitmap must
	    // already be loaded.
	    position = new Rect(centerX - feidanBitmap[0].getWidth() / 2,
		    centerY - feidanBitmap[0].getHeight() / 2, feidanBitmap[0]
			    .getWidth()
			    / 2 + centerX, feidanBitmap[0].getHeight() / 2
			    + centerY);
	    aweiqiSet = new ParticleSet();
	}

	public void refresh(Canvas canvas) {
	    int ax1;
	    int ay1;
	    int ax2;
	    int ay2;
	    int w1;
	    int h1;
	    int w2;
	    int h2;
	    // This is a triangle wave with a 50-frame period. For example, syscount%50 = 10 or 40 both
	    // give alpha 102, and 25 gives 255.
	    int alpha = (int) (syscount % 50);
	    if (alpha > 25) {
		alpha = 50 - alpha;
	    }
	    alpha = (int) (255 * ((float) alpha / 25));
	    fuwuqiflashPaint.setAlpha(alpha);
	    int eggindex;
	    EggItem aitem = null;
	    boolean mubiaovalid = false;
	    MPoint e1 = new MPoint((position.left + position.right) / 2,
		    (position.top + position.bottom) / 2);
	    MPoint e2 = null;
	    // -1 means no target. If no item has that ID, eggindex ends equal to size and the target
	    // counts as lost.
	    if (target != -1) {
		for (eggindex = 0; eggindex < eggitems.size(); eggindex++) {
		    aitem = eggitems.get(eggindex);
		    if (aitem.ItemId == target) {
			break;
		    }
		}
		if (eggindex < eggitems.size()) {
		    e2 = new MPoint(
			    (aitem.positon.left + aitem.positon.right) / 2,
			    (aitem.positon.top + aitem.positon.bottom) / 2);
		    mubiaovalid = true;
		}
	    }
	    boolean stayflag = false;
	    if (!mubiaovalid) {
		if (eggitems.size() > 0) {
		    // After retargeting, the missile holds for FEIDANDELAY frames before moving.
		    shiftdelay = FEIDANDELAY;
		    int targetindex = (int) (Math.random() * eggitems.size());
		    aitem = eggitems.get(targetindex);
		    target = aitem.ItemId;
		    e2 = new MPoint(
			    (aitem.positon.left + aitem.positon.right) / 2,
			    (aitem.positon.top + aitem.positon.bottom) / 2);
		} else {
		    // 没找着目标，停屏幕中间
		    if (e1.x >= totalWidth * 3 / 8
			    && e1.x <= totalWidth * 5 / 8
			    && e1.y >= totalHight * 3 / 8
			    && e1.y <= totalHight * 5 / 8) {
			// Inside the middle quarter of the screen (3/8..5/8 on both axes) the missile stops.
			e2 = new MPoint(totalWidth / 2, totalHight / 2);
			stayflag = true;
		    } else {
			e2 = new MPoint(totalWidth / 2, totalHight / 2);
		    }
		}
	    }
	    int curdistance = 0;// 距离
	    curDegree = 0;
	    int degree = 0;
	    int rightgo = 0;
	    int downgo = -1;// 移动方向 右移为1 下移为1
	    double aradius = Math.toRadians(curDegree);
	    if (!stayflag) {
		// 计算朝向和移动速度
		float absy = Math.abs(e2.getY() - e1.getY());
		float absx = Math.abs(e2.getX() - e1.getX());
		curdistance = (int) Math.sqrt(absx * absx + absy * absy);
		degree = 90;
		if (absx != 0) {
		    // atan gives 0..90 degrees, so degree falls in -90..0. For example, absx == absy gives
		    // -45.
		    degree = (int) (Math.atan(absy / absx) / 3.14 * 180) - 90;
		}

		// The heading is measured clockwise from straight up: 0 is up, 90 is right, 180 is down.
		// If the target shares an x or y with the missile, none of these branches match, so
		// rightgo stays 0 and downgo -1.
		if (e2.getX() > e1.getX() && e2.getY() < e1.getY()) {
		    curDegree = 0 - degree;
		    rightgo = 1;
		    downgo = -1;
		} else if (e2.getX() > e1.getX() && e2.getY() > e1.getY()) {
		    curDegree = degree + 180;
		    rightgo = 1;
		    downgo = 1;
		} else if (e2.getX() < e1.getX() && e2.getY() > e1.getY()) {
		    curDegree = 180 - degree;
		    rightgo = -1;
		    downgo = 1;
		} else if (e2.getX() < e1.getX() && e2.getY() < e1.getY()) {
		    curDegree = degree + 360;
		    rightgo = -1;
		    downgo = -1;
		} else {
		    curDegree = 0;
		}
		// 速度=(打板速度*距离比)
		float speed = this.speed * ((float) curdistance / totalWidth
			* totalWidth / 50 + totalWidth / 100);
		aradius = Math.toRadians(curDegree);
		if (shiftdelay > 0) {
		    shiftdelay--;
		    // While paused, the flash blinks on a 10-frame period.
		    alpha = ((1000 - shiftdelay) % 10);
		    if (alpha > 5) {
			alpha = 10 - alpha;
		    }
		    alpha = (int) (255 * ((float) alpha / 5));
		    fuwuqiflashPaint.setAlpha(alpha);
		} else {
		    // Since heading 0 is up, sin gives the x step and cos the y step. The compound +=
		    // truncates these to the int Rect fields.
		    float shiftamountx = Math.abs((float) (speed * Math
			    .sin(aradius)));
		    float shiftamounty = Math.abs((float) (speed * Math
			    .cos(aradius)));

		    position.left += rightgo * shiftamountx;
		    position.right += rightgo * shiftamountx;
		    position.top += downgo * shiftamounty;
		    position.bottom += downgo * shiftamounty;
		}

	    }

	    // 计算矩形位置和精灵位置之间的关系
	    float centerX = (position.left + position.right) / 2;
	    float centerY = (position.top + position.bottom) / 2;
	    if (aitem != null) {
		ax1 = (int) (centerX - scale * feidanBitmap[0].getWidth() / 2f);
		ay1 = (int) (centerY - scale * feidanBitmap[0].getHeight() / 2f);
		int oriWidth = aitem.initWidth;
		int oriHight = aitem.initHight;

		// 缩放
		int acenterX = (aitem.positon.left + aitem.positon.right) / 2;
		int acenterY = (aitem.positon.top + aitem.positon.bottom) / 2;

		// Near 90 or 270 degrees the item is turned sideways, so its width and height swap.
		if ((aitem.orientationDegree > 45 && aitem.orientationDegree < 135)
			|| (aitem.orientationDegree > 225 && aitem.orientationDegree < 315)) {
		    int tp = oriWidth;
		    oriWidth = oriHight;
		    oriHight = tp;
		}
		ax2 = acenterX - (int) (aitem.drawscalerate * oriWidth / 2);
		ay2 = acenterY - (int) (aitem.drawscalerate * oriHight / 2);

		w2 = (int) (aitem.drawscalerate * oriWidth);
		h2 = (int) (aitem.drawscalerate * oriHight);
		w1 = (int) (scale * feidanBitmap[0].getWidth());
		h1 = (int) (scale * feidanBitmap[0].getHeight());
		// 撞击判断
		if ((ax1 < ax2 || ax1 <= ax2 + w2) && (ax1 > ax2 || ax1 + w1 > ax2)
			&& (ay1 < ay2 || ay1 < ay2 + h2)
			&& (ay1 > ay2 || ay1 + h1 > ay2)) {
		    if (baozhadelay == 0) {
			baozhadelay = 3;
		    }
		}
	    }

	    // The count runs 3, 2, 1. At 2 one net burst is queued at the missile centre. Once the
	    // explosion starts, baozhadelay never returns to 0, so the missile body is no longer
	    // drawn.
	    if (baozhadelay > 1) {
		baozhadelay--;
		if (baozhadelay == 2) {
		    // 喷泉粒子投入
		    netPower.add(5);
		    netIndex.add(0);
		    netEnds.add(new Point((position.left + position.right) / 2,
			    (position.top + position.bottom) / 2));
		}
	    } else {
		if (baozhadelay == 0) {
		    Matrix amatrixfeidan = new Matrix();
		    amatrixfeidan.setTranslate(centerX - scale
			    * feidanBitmap[0].getWidth() / 2, centerY - scale
			    * feidanBitmap[0].getHeight() / 2);
		    amatrixfeidan.preRotate(curDegree, scale
			    * feidanBitmap[0].getWidth() / 2, scale
			    * feidanBitmap[0].getHeight() / 2);
		    amatrixfeidan.preScale(scale, scale);

		    canvas.drawBitmap(feidanBitmap[0], amatrixfeidan, null);
		    canvas.drawBitmap(feidanBitmap[1], amatrixfeidan,
			    fuwuqiflashPaint);
		}
	    }
	    float feidandrawwidth = scale * feidanBitmap[0].getWidth();
	    float feidandrawhight = scale * feidanBitmap[0].getHeight();
	    // The trail starts behind the centre, height/1.5 against the heading. Its two base points
	    // sit width/6 to either side, perpendicular to the heading.
	    float shiftamountx = Math.abs((float) (feidandrawhight / 1.5f * Math
		    .sin(aradius)));
	    float shiftamounty = Math.abs((float) (feidandrawhight / 1.5f * Math
		    .cos(aradius)));
	    shiftamountx = rightgo * shiftamountx;
	    shiftamounty = downgo * shiftamounty;

	    float weiqistartx = centerX - shiftamountx;
	    float weiqistarty = centerY - shiftamounty;
	    int dibianx1 = (int) (weiqistartx - rightgo
		    * Math.abs((float) (feidandrawwidth / 6.0f
			    * Math.cos(aradius))));
	    int dibiany1 = (int) (weiqistarty + downgo
		    * Math.abs((float) (feidandrawwidth / 6.0f
			    * Math.sin(aradius))));
	    int dibianx2 = (int) (weiqistartx + rightgo
		    * Math.abs((float) (feidandrawwidth / 6.0f
			    * Math.cos(aradius))));
	    int dibiany2 = (int) (weiqistarty - downgo
		    * Math.abs((float) (feidandrawwidth / 6.0f
			    * Math.sin(aradius))));
	    aweiqiSet.refreshweiqis(canvas, aradius, new Point(dibianx1,
		    dibiany1), new Point(dibianx2, dibiany2), -rightgo, -downgo);
	    zhenindex++;
	    // The paint is shared, so full alpha is restored for other users.
	    fuwuqiflashPaint.setAlpha(255);
	}
    }

    class Player {

	public String playerName;
	public int curcoins;
	public String AliveTime;
	public String playerMessage;

	public Player(String name, int coin, String Alive, String Msg) {
	    playerName = name;
	    curcoins = coin;
	    AliveTime = Alive;
	    playerMessage = Msg;
	}

	public void SetPlayer(String name, int coin, String Alive, String Msg) {
	    playerName = name;
	    curcoins = coin;
	    AliveTime = Alive;
	    playerMessage = Msg;
	}
    }

    class PLAYERHIT {
	public int[] monstertype = null;
	public String date = "";

	public PLAYERHIT() {

	}
    }

}
