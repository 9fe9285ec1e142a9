package com.lorneren.m3book;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Talk panel: types a line a character at a time. A tap while typing shows the whole line; a
 * tap on a finished line sends TASK_TALK_NEXT (5528) to displayhandler, once per line.
 */
public class MSTextPanel extends View {
	public static final int TASK_TALK_NEXT = 5528;
	public int diswidth = 0;
	public float renwuwidth = 0;
	public Handler displayhandler = null;
	public int delay = 50;
	public volatile boolean exit = false;
	public volatile int status = 0; // 0 suspend ;1 typing; 2 suspend for longer
	public String curtxt = "";
	public int curlen = 0;
	/**
	 * Set once 5528 is sent for the current line, so a second tap does not skip a line.
	 */
	boolean nextsent = false;
	Paint paint = new Paint();

	public Handler txtHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 38184) {
				if (curlen < curtxt.length()) {
					curlen++;
				}
				if (curlen >= curtxt.length()) {
					status = 0;
				}
				MSTextPanel.this.invalidate();
			}
			super.handleMessage(msg);
		}
	};

	public MSTextPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(24);
		Thread txtThread = new Thread() {
			@Override
			public void run() {
				while (!exit) {
					try {
						if (status == 1) {
							Thread.sleep(delay);
							txtHandler.sendEmptyMessage(38184);
						} else if (status == 2) {
							Thread.sleep(1500);
						} else {
							Thread.sleep(200);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		txtThread.start();
	}

	public void setTxtSize(int px) {
		paint.setTextSize(px);
		invalidate();
	}

	public void StrartNewTxt(String atxt) {
		curtxt = atxt == null ? "" : atxt;
		curlen = 0;
		nextsent = false;
		status = 1;
		invalidate();
	}

	public void longsleep() {
		status = 2;
	}

	public void destroy() {
		exit = true;
		status = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (curlen < curtxt.length()) {
				curlen = curtxt.length();
				status = 0;
				invalidate();
			} else if (!nextsent && displayhandler != null) {
				nextsent = true;
				displayhandler.sendEmptyMessage(TASK_TALK_NEXT);
			}
		}
		return true;
	}

	/**
	 * Breaks the typed part of the line into rows no wider than width; '\n' also breaks.
	 */
	ArrayList<String> splitLines(String txt, float width) {
		ArrayList<String> lines = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < txt.length(); i++) {
			if (txt.charAt(i) == '\n') {
				lines.add(txt.substring(start, i));
				start = i + 1;
			} else if (paint.measureText(txt, start, i + 1) > width && i > start) {
				lines.add(txt.substring(start, i));
				start = i;
			}
		}
		lines.add(txt.substring(start));
		return lines;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int awidth = diswidth > 0 ? diswidth : getWidth();
		float txtsize = paint.getTextSize();
		// The text keeps a tenth of a portrait, or one character, from each side.
		float pad = renwuwidth > 0 ? renwuwidth * 0.1f : txtsize;
		ArrayList<String> lines = splitLines(curtxt.substring(0, Math.min(curlen, curtxt.length())), awidth - 2 * pad);
		float y = txtsize * 1.2f;
		for (int i = 0; i < lines.size(); i++) {
			paint.setColor(Color.BLACK);
			canvas.drawText(lines.get(i), pad + 1, y + 1, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(lines.get(i), pad, y, paint);
			y += txtsize * 1.3f;
		}
		// A finished line shows a small arrow in the lower right to ask for a tap.
		if (curlen >= curtxt.length() && curtxt.length() > 0 && !nextsent) {
			float ax = awidth - pad;
			float ay = getHeight() - txtsize * 0.5f;
			paint.setColor(Color.YELLOW);
			canvas.drawText("\u25BC", ax - paint.measureText("\u25BC"), ay, paint);
			paint.setColor(Color.WHITE);
		}
	}
}
