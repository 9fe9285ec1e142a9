/*
 * Draws a full-view in-game status panel from state read on every draw: `onDraw` casts `mcontext`
 * to `PlayEgg` and reads its strings and `appview`, plus static `AppView` fields and
 * `MainActivity`. It paints a bordered backdrop, then three titled boxes stacked down the view
 * (elapsed time, level or room description, and result deltas), and a bottom-right latency box
 * with a row of five signal bitmaps. Every position and size is a fraction of the view's width or
 * height, so the layout scales with the view. Each label is drawn four times in cyan, offset by
 * one pixel in each direction, and then once in white on top, giving an outline.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StatusView extends View {
	/**
	 * Stays null until assigned from outside; while null, `onDraw` draws nothing. The object
	 * assigned must be a `PlayEgg`, because `onDraw` casts it without checking and would throw
	 * `ClassCastException` otherwise.
	 */
	public StatusListener mcontext;
	public interface StatusListener {
		
    }
	/**
	 * The rect, paint and matrix are created once and reused by every section of every draw. Each
	 * section repositions `arect` and resets `apaint`, so no allocation happens inside `onDraw`.
	 */
	RectF arect = new RectF();
	Paint apaint = new Paint();
	Matrix amatrix = new Matrix();
	
	/**
	 * Layout-inflation constructor; it sets no listener, so the view stays blank until `mcontext`
	 * is assigned.
	 */
	public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs); 
    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returning before any drawing leaves the view fully transparent while no listener is
		// attached.
		if(mcontext == null)
			return;
		float totalwidth = this.getWidth();
		float totalhight = this.getHeight();
		String text;
		float textsize;
		int curmiao;
		float centerx,centery;
		float radio;
		// `reset` clears the style, colour, stroke width, text size and anti-aliasing left over
		// from the previous frame, so each section sets every attribute it relies on.
		apaint.reset();
		arect.left = 0;
		arect.right = totalwidth;
		arect.top = 0;
		arect.bottom = totalhight; 
		// The corner radius scales with width; for example, width 500 gives a radius of 20 and a
		// border stroke of 10.
		radio = totalwidth / 25.0f;
		apaint.setStyle(Paint.Style.FILL);
		// The same translucent dark fill and opaque cyan stroke are reused for every box below.
		apaint.setColor(0xc70b0d18);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.STROKE);
		apaint.setStrokeWidth(radio * 0.5f);
		apaint.setColor(0xff2be4ff);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		////////时间
		apaint.reset();
		// The time box spans 4.45% to 95.55% of the width and 7.0% to 27.9% of the height. The
		// other boxes keep these side margins and only change their vertical band.
		arect.left = totalwidth * 0.0445f;
		arect.right = (totalwidth - totalwidth * 0.0445f);
		arect.top = totalhight * 0.070258f;
		arect.bottom = totalhight * 0.278689f;
		centerx = (arect.left + arect.right) / 2.0f;
		radio = totalwidth / 35.0f;
		apaint.setStyle(Paint.Style.FILL);
		apaint.setColor(0xc70b0d18);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.STROKE);
		apaint.setStrokeWidth(radio * 0.5f);
		apaint.setColor(0xff2be4ff);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.FILL);
		textsize = totalhight * 0.0538642f;
		text = ((PlayEgg)mcontext).getString(R.string.newconsistword78);
		apaint.setTextSize(textsize);
		apaint.setAntiAlias(true);
		apaint.setColor(0xff2be4ff);
		// The title baseline sits 1.4% of the height plus one text size below the box top.
		// Subtracting half the measured width centres the left-aligned text on `centerx`.
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 - 1, arect.top + totalhight * 0.0140515f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 + 1, arect.top + totalhight * 0.0140515f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize - 1, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize + 1, apaint);
		apaint.setColor(0xffffffff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize, apaint);
		// Whole seconds elapsed since `AppView.game_staus_startTime`, which is treated as epoch
		// milliseconds.
		curmiao = (int)((System.currentTimeMillis() - AppView.game_staus_startTime) / 1000);
		textsize = totalhight * 0.0772834f;
		// Fields are not zero-padded. For example, 65 s gives "1:5", and 3725 s gives hour 1 with
		// remainder 125, producing "1:2:5".
		if(curmiao < 3600)
			text = (curmiao / 60) + ":" + (curmiao % 60);
		else {
			int hour = (curmiao / 3600);
			curmiao = curmiao % 3600;
			text = hour + ":" + (curmiao / 60) + ":"  + (curmiao % 60);
		}
		apaint.setTextSize(textsize);
		apaint.setColor(0xff2be4ff);
		// Value baselines sit 9.37% of the height below the box top, under the title.
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 - 1, arect.top + totalhight * 0.09367681f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 + 1, arect.top + totalhight * 0.09367681f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize - 1, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize + 1, apaint);
		apaint.setColor(0xffffffff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize, apaint);
		
		/////////////////关卡
		apaint.reset();
		arect.left = totalwidth * 0.0445f;
		arect.right = (totalwidth - totalwidth * 0.0445f);
		// The level box occupies 30.7% to 51.8% of the height.
		arect.top = totalhight * 0.30679f;
		arect.bottom = totalhight * 0.5175644f;
		centerx = (arect.left + arect.right) / 2.0f;
		radio = totalwidth / 35.0f;
		apaint.setStyle(Paint.Style.FILL);
		apaint.setColor(0xc70b0d18);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.STROKE);
		apaint.setStrokeWidth(radio * 0.5f);
		apaint.setColor(0xff2be4ff);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.FILL);
		textsize = totalhight * 0.0538642f;
		text = ((PlayEgg)mcontext).getString(R.string.newconsistword79);
		apaint.setTextSize(textsize);
		apaint.setAntiAlias(true);
		apaint.setColor(0xff2be4ff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 - 1, arect.top + totalhight * 0.0140515f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 + 1, arect.top + totalhight * 0.0140515f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize - 1, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize + 1, apaint);
		apaint.setColor(0xffffffff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize, apaint);
		GuanKa mGuanka = ((PlayEgg)mcontext).appview.mGuanka;
		// Level id 0 builds a room description from fixed strings: a choice of two names based on
		// `curfreezhanchangid`, then seat details only when seated, then the `curbeilv` value.
		if(mGuanka.getId() == 0) {
			if(((PlayEgg)mcontext).appview.curfreezhanchangid == 1)
				text = ((PlayEgg)mcontext).getString(R.string.guankanamestring99);
			else
				text = ((PlayEgg)mcontext).getString(R.string.guankanamestring00);
			// `cur_seat` is shown plus one, so seat 0 displays as 1; `roomindex` is shown
			// unchanged.
			if(((PlayEgg)mcontext).appview.isAreadySeated == true)
				text = text + " " + ((PlayEgg)mcontext).getString(R.string.newconsistword81) + ((PlayEgg)mcontext).appview.roomindex + " " + 
						((PlayEgg)mcontext).getString(R.string.newconsistword82) + (((PlayEgg)mcontext).appview.cur_seat + 1);
			text = text + " " + ((PlayEgg)mcontext).getString(R.string.newconsistword83) + AppView.curbeilv; 
		}
		else {
			// level names and difficulty names are consecutive string resources
			text = ((PlayEgg)mcontext).getString(2131494799 + mGuanka.getId());
			// The level's difficulty name is appended after a label, looked up by adding
			// `getHard()` to a second base offset.
			text = text + " " + ((PlayEgg)mcontext).getString(R.string.newconsistword84) + 
					((PlayEgg)mcontext).getString(2131494921 + mGuanka.getHard());
		}
		textsize = totalhight * 0.0538642f;
		apaint.setTextSize(textsize);
		apaint.setColor(0xff2be4ff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 - 1, arect.top + totalhight * 0.09367681f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 + 1, arect.top + totalhight * 0.09367681f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize - 1, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize + 1, apaint);
		apaint.setColor(0xffffffff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize, apaint);
		////////////////收支
		apaint.reset();
		arect.left = totalwidth * 0.0445f;
		arect.right = (totalwidth - totalwidth * 0.0445f);
		// The results box occupies 55.5% to 84.3% of the height and holds three delta lines.
		arect.top = totalhight * 0.5550351f;
		arect.bottom = totalhight * 0.843091f;
		centerx = (arect.left + arect.right) / 2.0f;
		radio = totalwidth / 35.0f;
		apaint.setStyle(Paint.Style.FILL);
		apaint.setColor(0xc70b0d18);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.STROKE);
		apaint.setStrokeWidth(radio * 0.5f);
		apaint.setColor(0xff2be4ff);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.FILL);
		textsize = totalhight * 0.0538642f;
		text = ((PlayEgg)mcontext).getString(R.string.newconsistword80);
		apaint.setTextSize(textsize);
		apaint.setAntiAlias(true);
		apaint.setColor(0xff2be4ff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 - 1, arect.top + totalhight * 0.0140515f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 + 1, arect.top + totalhight * 0.0140515f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize - 1, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize + 1, apaint);
		apaint.setColor(0xffffffff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.0140515f + textsize, apaint);
		
		textsize = totalhight * 0.05f;
		int ashouzhi = AppView.game_status_energygot;
		// The sign is written explicitly and the magnitude negated, so -12 prints as "-12" and 0
		// prints as "+0".
		if(ashouzhi >= 0)
			text = ((PlayEgg)mcontext).getString(R.string.newconsistword85) + "+" + ashouzhi;
		else 
			text = ((PlayEgg)mcontext).getString(R.string.newconsistword85) + "-" + (-ashouzhi);
		apaint.setTextSize(textsize);
		apaint.setColor(0xff2be4ff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 - 1, arect.top + totalhight * 0.09367681f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 + 1, arect.top + totalhight * 0.09367681f + textsize, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize - 1, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize + 1, apaint);
		apaint.setColor(0xffffffff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize, apaint);
		// Experience gained is the current value from `MainActivity` minus the baseline in
		// `AppView.game_status_exp`.
		ashouzhi = ((MainActivity)MainActivity.mMainContext).getcurjingyan() - AppView.game_status_exp;
		if(ashouzhi >= 0)
			text = ((PlayEgg)mcontext).getString(R.string.newconsistword86) + "+" + ashouzhi;
		else 
			text = ((PlayEgg)mcontext).getString(R.string.newconsistword86) + "-" + (-ashouzhi);
		apaint.setTextSize(textsize);
		apaint.setColor(0xff2be4ff);
		// Delta lines sit at one, 2.25 and 3.5 text sizes below the value offset, spacing them
		// 1.25 text sizes apart.
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 - 1, arect.top + totalhight * 0.09367681f + textsize * 2.25f, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 + 1, arect.top + totalhight * 0.09367681f + textsize * 2.25f, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize * 2.25f - 1, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize * 2.25f + 1, apaint);
		// Only the white top layer changes with the sign: a negative delta turns the text red
		// while the cyan outline stays.
		if(ashouzhi >= 0)
			apaint.setColor(0xffffffff);
		else 
			apaint.setColor(0xffff0000);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize * 2.25f, apaint);
		// `curmoney` is parsed with `Integer.valueOf`, which throws `NumberFormatException` if it
		// is not a plain decimal integer.
		ashouzhi = Integer.valueOf(((MainActivity)MainActivity.mMainContext).curmoney).intValue() - AppView.game_status_money;
		if(ashouzhi >= 0)
			text = ((PlayEgg)mcontext).getString(R.string.newconsistword87) + "+" + ashouzhi;
		else 
			text = ((PlayEgg)mcontext).getString(R.string.newconsistword87) + "-" + (-ashouzhi);
		apaint.setTextSize(textsize);
		apaint.setColor(0xff2be4ff);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 - 1, arect.top + totalhight * 0.09367681f + textsize * 3.5f, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2 + 1, arect.top + totalhight * 0.09367681f + textsize * 3.5f, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize * 3.5f - 1, apaint);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize * 3.5f + 1, apaint);
		if(ashouzhi >= 0)
			apaint.setColor(0xffffffff);
		else 
			apaint.setColor(0xffff0000);
		canvas.drawText(text, centerx - apaint.measureText(text) / 2, arect.top + totalhight * 0.09367681f + textsize * 3.5f, apaint); 
		
		//////////////////////////////绘制网速按钮
		apaint.reset();
		// The latency box sits in the bottom-right corner, from 55.5% to 97% of the width and
		// 89.7% to 97% of the height, with a slightly smaller corner radius.
		arect.left = 0.5550351f * totalwidth;
		arect.right = 0.969555f * totalwidth;
		arect.top = 0.8969555f * totalhight;
		arect.bottom = 0.969555f * totalhight;
		centerx = (arect.left + arect.right) / 2.0f;
		radio = totalwidth / 40.0f;
		apaint.setStyle(Paint.Style.FILL);
		apaint.setColor(0xc70b0d18);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.STROKE);
		apaint.setStrokeWidth(radio * 0.5f);
		apaint.setColor(0xff2be4ff);
		canvas.drawRoundRect(arect, radio, radio, apaint);
		apaint.setStyle(Paint.Style.FILL);
		
		centerx = (arect.left + arect.right) / 2.0f;
		centery = (arect.top + arect.bottom) / 2.0f;
		// Values above 999 collapse to ">999ms", which keeps the label width bounded.
		if(AppView.game_status_wangsu <= 999)
			text = AppView.game_status_wangsu + " ms";
		else
			text = ">999ms";
		apaint.setTextSize(textsize);
		apaint.setColor(0xff2be4ff);
		// Paint is left-aligned after `reset`, so this text starts at the box centre and extends
		// right, while the bitmaps below extend left from the centre.
		canvas.drawText(text, centerx + 1 + 1, centery + 0.35f * textsize, apaint);
		canvas.drawText(text, centerx + 1 - 1, centery + 0.35f * textsize, apaint);
		canvas.drawText(text, centerx, centery + 0.35f * textsize - 1, apaint);
		canvas.drawText(text, centerx, centery + 0.35f * textsize + 1, apaint);
		apaint.setColor(0xffffffff);
		canvas.drawText(text, centerx + 1, centery + 0.35f * textsize, apaint);
		
		int wangsuNumber;
		// A nonzero level id with an empty `miyao` always shows all five bars. Otherwise the
		// thresholds map latency to bars; for example, 650 ms falls under 1000 and gives 3.
		if(mGuanka.getId() > 0 && ((PlayEgg)mcontext).appview.miyao.compareTo("") == 0)
    		wangsuNumber = 5;
    	else if(AppView.game_status_wangsu < 200)
	        	wangsuNumber = 5;
		else if(AppView.game_status_wangsu < 500)
	        	wangsuNumber = 4;
		else if(AppView.game_status_wangsu < 1000)
	        	wangsuNumber = 3;
		else if(AppView.game_status_wangsu < 2000)
	        	wangsuNumber = 2;
		else if(AppView.game_status_wangsu < 3000)
			wangsuNumber = 1;
		else
	        	wangsuNumber = 0;
		Bitmap drawbitmap;
		Bitmap wangsuBitmaps[] = ((PlayEgg)mcontext).appview.wangsuBitmaps;
		float scale;
		int xoffset = 0;
		// Only the first and last entries are null-checked, yet indices 0 to 3 are read below, so
		// the array needs at least four entries.
		if(wangsuBitmaps != null && wangsuBitmaps[0] != null && wangsuBitmaps[wangsuBitmaps.length - 1] != null) {
			// Scales each bitmap so that its height is 5.62% of the view height.
			scale = 0.0562061f * totalhight / wangsuBitmaps[0].getHeight();
			
			for(int q=0;q<5;q++) {
				amatrix.reset();
				// Bitmap `q` is placed `q` widths left of `centerx`, so `q = 0` lies closest to
				// the centre and the row grows leftward.
				amatrix.setTranslate(centerx - wangsuBitmaps[0].getWidth() * scale - xoffset, 
						centery - (wangsuBitmaps[0].getHeight() * scale) / 2.0f);
				// `preScale` after `setTranslate` scales the bitmap about its own origin before
				// the translation moves it into place.
				amatrix.preScale(scale, scale);
				// Bars at index `wangsuNumber` or above use bitmap 0. Lit bars use bitmap 1 for 4
				// or 5 bars, bitmap 2 for 2 or 3, and bitmap 3 for fewer.
				if(q >= wangsuNumber)
					drawbitmap = wangsuBitmaps[0];
				else if(wangsuNumber >= 4)
					drawbitmap = wangsuBitmaps[1];
				else if(wangsuNumber >= 2)
					drawbitmap = wangsuBitmaps[2];
				else
					drawbitmap =  wangsuBitmaps[3];
				canvas.drawBitmap(drawbitmap, amatrix, null);
					// `xoffset` is an int, so each step truncates the scaled width; across five
					// bars the gaps can drift by up to a few pixels.
					xoffset += (wangsuBitmaps[0].getWidth() * scale);
			}
			
		}
	}
}
