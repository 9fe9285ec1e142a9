/*
 * Draws a talent-weapon panel onto a canvas the caller supplies and turns taps on it into forging.
 * drawTFWQ paints the current weapon of MainActivity.mTFWQ on the right and up to three forge
 * slots on the left. It recomputes slotRects on every call, and onTouchEvent uses those rectangles
 * for hit testing, so no slot can be tapped before the first draw. A first tap selects a slot and
 * a second tap on the same slot calls forge, which spends inventory through MainActivity and
 * replaces cur_Person and mTFWQ. The next draw then shows the new weapon.
 */
package com.lorneren.m3book;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorneren.outworld.AnimView;

/**
 * Talent weapon (天赋武器) panel of member tab 3. The view itself stays clear: its host
 * SurfaceView draws it at locX/locY through drawTFonAnim (outworld) or drawTFWQ (main screen).
 * The left column lists the forge (打造) choices of MainActivity.mTFWQ; tapping one selects it,
 * tapping it again forges it, spending the crystals and items it needs and changing the
 * sub-weapon in MainActivity.cur_Person.
 */
public class TFWQView extends View implements AnimView.TFWQANIMEVIEW,
		StarrySkyView.TFWQDrawer {
	public int locX = -999, locY = -999;
	public int stayCount = 0;
	/**
	 * 0 until the panel is first drawn.
	 */
	public int status = 0;
	/**
	 * Right edge of the forge column while a choice's level is reached, -1 otherwise; the 'b'
	 * guide points there.
	 */
	public int dirtyrectleft = -1;
	public boolean EquipWuqiDisExit = false;
	/**
	 * Forge choice picked by the first tap, -1 for none.
	 */
	public int selectindex = -1;
	/**
	 * Share of the panel width given to the forge column; at a width of 500 the column ends at x =
	 * 210.
	 */
	public static final float FORGE_RATE = 0.42f;
	Context mContext;
	Paint apaint = new Paint();
	/**
	 * One rectangle per slot in panel-local coordinates, reset on every draw; until the first draw
	 * they are empty, so no tap can hit them.
	 */
	RectF[] slotRects = new RectF[3];
	Bitmap wuqiBitmap = null;
	String wuqiBitmapPath = null;
	int syscount = 0;

	public TFWQView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		apaint.setAntiAlias(true);
		for (int i = 0; i < slotRects.length; i++) {
			slotRects[i] = new RectF();
		}
	}

	public void drawTFonAnim(Canvas g1) {
		drawTFWQ(g1);
	}

	public void drawTFWQ(Canvas canvaz) {
		if (EquipWuqiDisExit) {
			return;
		}
		status = 1;
		syscount++;
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		Tianfuwuqi wq = MainActivity.mTFWQ;
		apaint.setStyle(Paint.Style.FILL);
		apaint.setColor(0xc0101828);
		canvaz.drawRoundRect(new RectF(0, 0, w, h), h * 0.03f, h * 0.03f, apaint);
		float txtsize = h * 0.055f;
		apaint.setTextSize(txtsize);
		float forgew = w * FORGE_RATE;
		if (wq == null) {
			dirtyrectleft = -1;
			apaint.setColor(Color.GRAY);
			canvaz.drawText("未获得天赋武器", w / 2 - apaint.measureText("未获得天赋武器") / 2, h / 2, apaint);
			return;
		}
		// 右侧：当前武器
		Bitmap abitmap = getWuqiBitmap(wq);
		float infoleft = forgew + w * 0.03f;
		float infow = w - infoleft - w * 0.03f;
		if (abitmap != null) {
			// The image fits within infow and 35% of the height, keeping its aspect; a 130x100
			// image with infow 260 and h 400 gets scale min(2, 1.4) = 1.4.
			float scale = Math.min(infow / abitmap.getWidth(), h * 0.35f / abitmap.getHeight());
			RectF dst = new RectF(infoleft + infow / 2 - abitmap.getWidth() * scale / 2, h * 0.05f,
					infoleft + infow / 2 + abitmap.getWidth() * scale / 2, h * 0.05f + abitmap.getHeight() * scale);
			canvaz.drawBitmap(abitmap, null, dst, null);
		}
		float y = h * 0.47f;
		apaint.setColor(0xffffc040);
		canvaz.drawText(wq.wuqiname + "  Lv" + wq.curwuqilevel, infoleft, y, apaint);
		apaint.setColor(Color.WHITE);
		String[] lines = {
				"速度 " + String.format("%.2f", wq.speedrate),
				"威力 " + String.format("%.2f", wq.baseattackrate),
				"范围 " + String.format("%.2f", wq.baseattackrange),
				"冷却 " + wq.cooldown + "  间隙 " + wq.shiftdelay,
				"能耗 " + wq.nenghaorank + "  天赋 " + wq.num };
		for (int i = 0; i < lines.length; i++) {
			y += txtsize * 1.35f;
			canvaz.drawText(lines[i], infoleft, y, apaint);
		}
		// 左侧：打造选项
		apaint.setColor(0xffffc040);
		canvaz.drawText("打造", w * 0.03f, txtsize * 1.3f, apaint);
		// At most three choices are shown however many updatelevel holds; a null updatelevel gives
		// count 0 and the final-form message.
		int count = wq.updatelevel == null ? 0 : Math.min(wq.updatelevel.length, slotRects.length);
		// The height left below two text lines is split three ways; at h = 400 and txtsize 22 each
		// slot is about 118.7 high, the first starting at 39.6.
		float sloth = (h - txtsize * 2f) / slotRects.length;
		boolean anyready = false;
		for (int i = 0; i < slotRects.length; i++) {
			RectF r = slotRects[i];
			// All three rectangles are set even past count, so an empty slot can still be
			// selected; tapping it twice calls forge, which then returns false.
			r.set(w * 0.03f, txtsize * 1.8f + i * sloth, forgew, txtsize * 1.8f + (i + 1) * sloth - h * 0.02f);
			apaint.setStyle(Paint.Style.STROKE);
			apaint.setStrokeWidth(i == selectindex ? 3 : 1);
			apaint.setColor(i == selectindex ? Color.YELLOW : Color.GRAY);
			canvaz.drawRoundRect(r, 6, 6, apaint);
			apaint.setStyle(Paint.Style.FILL);
			if (i >= count) {
				continue;
			}
			// updateindex, updatejinghuanum, updateitem and updateitemnum are read at the same
			// slot index, so each must be at least as long as updatelevel for the shown slots.
			boolean levelok = wq.curwuqilevel >= wq.updatelevel[i];
			if (levelok) {
				anyready = true;
			}
			apaint.setTextSize(txtsize * 0.9f);
			apaint.setColor(levelok ? Color.WHITE : Color.GRAY);
			float ty = r.top + txtsize;
			canvaz.drawText(getWuqiName(wq, wq.updateindex[i]), r.left + 6, ty, apaint);
			apaint.setTextSize(txtsize * 0.7f);
			ty += txtsize * 0.9f;
			apaint.setColor(levelok ? 0xff80ff80 : 0xffff6060);
			canvaz.drawText("等级 " + wq.updatelevel[i] + "  晶华 x" + wq.updatejinghuanum[i], r.left + 6, ty, apaint);
			apaint.setColor(Color.LTGRAY);
			StringBuilder items = new StringBuilder();
			for (int k = 0; k < wq.updateitem[i].length; k++) {
				items.append(MainActivity.getNameById("p" + wq.updateitem[i][k])).append("x").append(wq.updateitemnum[i][k]).append(" ");
			}
			ty += txtsize * 0.8f;
			canvaz.drawText(items.toString(), r.left + 6, ty, apaint);
			apaint.setTextSize(txtsize);
		}
		if (count == 0) {
			apaint.setColor(Color.GRAY);
			canvaz.drawText("已是最终形态", w * 0.05f, txtsize * 1.8f + sloth / 2, apaint);
		}
		// Set only after all slots are checked: the forge column's right edge if any shown choice
		// has its level reached, else -1.
		dirtyrectleft = anyready ? (int) forgew : -1;
	}

	/**
	 * Name of the sub-weapon id of the same hero and level as wq.
	 */
	String getWuqiName(Tianfuwuqi wq, int fuwuqiid) {
		String code = MainActivity.cur_Person;
		if (code == null || code.length() < 4) {
			return "" + fuwuqiid;
		}
		// Puts the character '0' + fuwuqiid at index 1 of cur_Person, the same rewrite forge
		// applies, and reads the name from a Tianfuwuqi built from that code.
		return new Tianfuwuqi(code.substring(0, 1) + (char) (48 + fuwuqiid) + code.substring(2)).wuqiname;
	}

	/**
	 * The picture of the weapon: the missile body, the gun or laser attachment.
	 */
	Bitmap getWuqiBitmap(Tianfuwuqi wq) {
		if (wq.wuqiimgpath == null || wq.wuqiimgpath.length == 0) {
			return null;
		}
		int index = wq.wuqiindex == 0 ? 0 : (wq.wuqiindex == 1 ? 1 : 2);
		if (index >= wq.wuqiimgpath.length) {
			index = 0;
		}
		String path = wq.wuqiimgpath[index];
		if (path.equals(wuqiBitmapPath) && wuqiBitmap != null && !wuqiBitmap.isRecycled()) {
			return wuqiBitmap;
		}
		// The old bitmap is recycled before decoding, so at most one is held; a missing resource
		// leaves wuqiBitmap null, so the next call retries the load.
		DestroyBitmaps();
		InputStream in = getClass().getResourceAsStream(path);
		if (in != null) {
			try {
				wuqiBitmap = BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		wuqiBitmapPath = path;
		return wuqiBitmap;
	}

	public void DestroyBitmaps() {
		if (wuqiBitmap != null && !wuqiBitmap.isRecycled()) {
			wuqiBitmap.recycle();
		}
		wuqiBitmap = null;
		wuqiBitmapPath = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claiming ACTION_DOWN lets the matching ACTION_UP reach this view; slots react on release
		// only.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		for (int i = 0; i < slotRects.length; i++) {
			if (slotRects[i].contains(event.getX(), event.getY())) {
				if (selectindex == i) {
					forge(i);
					selectindex = -1;
				} else {
					selectindex = i;
				}
				return true;
			}
		}
		selectindex = -1;
		return true;
	}

	/**
	 * Forges choice i of MainActivity.mTFWQ: needs its level, crystals and items, spends them and
	 * writes the new sub-weapon id as the second character of cur_Person. Returns true on success.
	 */
	public boolean forge(int i) {
		Tianfuwuqi wq = MainActivity.mTFWQ;
		MainActivity main = (MainActivity) MainActivity.mMainContext;
		String code = MainActivity.cur_Person;
		if (wq == null || wq.updatelevel == null || i >= wq.updatelevel.length || code == null || code.length() < 4) {
			return false;
		}
		// The checks run in a fixed order: level, then crystals, then each item. The first
		// shortfall shows a toast and returns before anything is spent.
		if (wq.curwuqilevel < wq.updatelevel[i]) {
			main.ToastUtils.show(mContext, "武器等级需达到" + wq.updatelevel[i]);
			return false;
		}
		// The crystal type key is the character at index 1 of the id getIdByName returns for the
		// crystal's name string; it is used both to count and to delete.
		String nengliangtype = "" + main.getIdByName(main.getString(R.string.item_nengliangjinghua)).charAt(1);
		if (main.getTotalNumOfAtypeInBeiBao(nengliangtype) < wq.updatejinghuanum[i]) {
			main.ToastUtils.show(mContext, main.getString(R.string.item_nengliangjinghua) + "不足");
			return false;
		}
		for (int k = 0; k < wq.updateitem[i].length; k++) {
			if (main.getTotalNumOfAtypeInBeiBao(wq.updateitem[i][k]) < wq.updateitemnum[i][k]) {
				main.ToastUtils.show(mContext, MainActivity.getNameById("p" + wq.updateitem[i][k]) + "不足");
				return false;
			}
		}
		// Reached only after every check has passed, so a failure never spends part of the cost.
		main.deleteFromBeiBao(nengliangtype, wq.updatejinghuanum[i]);
		for (int k = 0; k < wq.updateitem[i].length; k++) {
			main.deleteFromBeiBao(wq.updateitem[i][k], wq.updateitemnum[i][k]);
		}
		main.WuPinZhengLi();
		main.RefreshMyWuPinLocal();
		// Swaps the sub-weapon digit in cur_Person and rebuilds mTFWQ from it, so the next draw
		// lists the new weapon's forge choices.
		MainActivity.cur_Person = code.substring(0, 1) + (char) (48 + wq.updateindex[i]) + code.substring(2);
		MainActivity.mTFWQ = new Tianfuwuqi(MainActivity.cur_Person);
		MainActivity.oktosubmitinfo = true;
		main.ToastUtils.show(mContext, "打造成功:" + MainActivity.mTFWQ.wuqiname);
		return true;
	}
}
