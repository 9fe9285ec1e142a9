/*
 * Plays a sequence of bitmap frames inside an ImageView. The constructor starts a background
 * thread that loops until exit is set. While status is 1, the thread sleeps delay milliseconds and
 * then posts a message to frameHandler. The handler invalidates the view on its own thread, and
 * onDraw draws the current frame and advances the index. Status 0 and 2 make the thread poll every
 * 200 or 1500 ms without posting. setnewAnimation swaps the frames, and the three status methods
 * switch between these modes.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AMImageView extends ImageView {
	 public Bitmap frameBitmaps[];
	 public int delay = 40;
	 public volatile boolean exit = false;
public volatile int status = 0; //0 suspend the thread instantly ;1 run and circle; 2 suspend for longer
	private int curindex = 0;
	Matrix drawMatrix = new Matrix();
	public Handler frameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The same code is sent by the animation thread, so only those posts trigger a redraw.
			if (msg.what == 38183) {
				AMImageView.this.invalidate();
			}
			super.handleMessage(msg);
		}
	};

	public AMImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Thread animThread = new Thread() {

			@Override
			public void run() {
				while (!exit) {
					if(status == 0){
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;}else if (status  == 2){
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						continue;}
					else if(status  == 1){
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Send message
					frameHandler.sendEmptyMessage(38183);
					}
				}
			}
		};
		animThread.start();
	}

	public void setnewAnimation(Bitmap[] animFrames, int sps) {
		frameBitmaps = animFrames;
		delay = sps;
		curindex = 0;
	}
	public void suspendtheAnimation() {status = 0;
	}
	public void longsleeptheAnimation() {status = 2;
	}
	public void starttheAnimation() {
		status = 1;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Only the last frame is checked for null before indexing by curindex.
		try{if (frameBitmaps != null && frameBitmaps[frameBitmaps.length - 1] != null) {
		// Each frame is stretched to fill the view, e.g. a 200-wide view and a 100-wide frame give
		// scalex 2.0.
		float scalex = (float) (this.getWidth()) / frameBitmaps[curindex].getWidth();
		float scaley = (float) (this.getHeight()) / frameBitmaps[curindex].getHeight();
			drawMatrix.reset();
			drawMatrix.setTranslate(0, 0);
			drawMatrix.preScale(scalex, scaley);
			canvas.drawBitmap(frameBitmaps[curindex], drawMatrix, null);
			// Each redraw moves one frame forward and wraps to 0 after the last, so the frame rate
			// follows how often invalidate is called.
			curindex++;
			if (curindex >= frameBitmaps.length) 
				curindex = 0;
		} else {
			super.onDraw(canvas);
		}}catch (Exception e) {
			System.out.println("trying to use a recycled bitmap");
			// Any exception while drawing drops the frames, so later draws fall through to
			// super.onDraw showing the default bitmap.
			frameBitmaps = null;
			 this.setImageBitmap(MainActivity.Bitmapdefault);
		}
	}
}
