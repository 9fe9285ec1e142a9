package com.lorneren.outworld;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	public static int mAnimationState = 0;
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	ArrayList<MAnimation[]> allHeros;//所有的主角动画
	private Context mContext;
	public static float scalerate = 1.0f;
	
	public static String onlinefetchPath="";

	public static int loadingprogress = 0;

	int loadpalyid = 0;

	String mapjieshaoStr;
	public float[] fudongY;
	int yaoganTouchX;
	int yaoganTouchY;
	Matrix mMatrix;
	Paint mPaint;
	private boolean mIskeyDown;
	private boolean mIskeyLeft;
	private boolean mIskeyRight;
	private boolean mIskeyUp;
	private boolean iskeyevent;
	public int yaogantype;
	
	public Bitmap[] yaoganBitmap;
	public Bitmap[] yaoganBit1;
	public String[] yaoganStr1;

	public void DrawYaogan(Canvas canvas) {
		// mPaint is shared, so it is reset before and after drawing to keep the 153 alpha from
		// leaking into other draws.
		mPaint.reset();
		if (yaoganBitmap[0] != null) {
			int ax = (int) (0.124f * mScreenWidth)
					+ (int) (yaoganBitmap[0].getWidth() * scalerate) / 2;
			int ay = (int) (0.6759f * mScreenHeight)
					+ (int) (yaoganBitmap[0].getWidth() * scalerate) / 2;
			switch (yaogantype) {
			case 0:
				if (yaoganBitmap[0] != null && !yaoganBitmap[0].isRecycled()) {
					mMatrix.reset();
					mMatrix.setTranslate(0.124f * mScreenWidth, 0.6759f
							* mScreenHeight);
					mMatrix.preScale(scalerate, scalerate);
					canvas.drawBitmap(yaoganBitmap[0], mMatrix, null);
				}

				if (yaoganBitmap[1] != null && !yaoganBitmap[1].isRecycled()) {
					mMatrix.reset();
					// Centers the knob on the last touch point.
					mMatrix.setTranslate(yaoganTouchX - yaoganBitmap[1].getWidth()
							* scalerate / 2.0f, yaoganTouchY
							- yaoganBitmap[1].getHeight() * scalerate / 2.0f);
					mMatrix.preScale(scalerate, scalerate);
					canvas.drawBitmap(yaoganBitmap[1], mMatrix, null);
				}
				// 画跳跃按钮
				if (yaoganBitmap[2] != null && !yaoganBitmap[2].isRecycled()) {
					mMatrix.reset();
					mMatrix.setTranslate(0.7802f * mScreenWidth, 0.7333f
							* mScreenHeight);
					mMatrix.preScale(scalerate, scalerate);
					if(iskeyevent){
						canvas.drawBitmap(yaoganBitmap[2], mMatrix, null);
					}else{
						// Without a key event, the jump button is drawn at 153/255, about 60%
						// opacity.
						mPaint.setAlpha(153);
						canvas.drawBitmap(yaoganBitmap[2], mMatrix, mPaint);
					}
				}
				break;
			case 1:
				if (yaoganBit1 == null)
					yaoganBit1 = new Bitmap[yaoganStr1.length];
				// Loads only while slot 0 is empty, filling every empty slot. yaoganStr1 needs at
				// least 7 entries, because indices 0 to 6 are drawn below.
				if (yaoganBit1[0] == null && yaogantype == 1) {
					for (int i = 0; i < yaoganBit1.length; i++) {
						if (yaoganBit1[i] == null) {
							yaoganBit1[i] = getImageFromAssert(mContext,
									yaoganStr1[i], scalerate, scalerate, false);
						}
					}
				}
				if (yaoganBit1[0] != null) {
					mMatrix.reset();
					mMatrix.setTranslate(ax - yaoganBit1[4].getWidth() * 0.5f
							* scalerate, ay - yaoganBit1[4].getHeight() * 0.5f
							* scalerate);
					mMatrix.preScale(scalerate, scalerate);
					// One direction image is drawn. When several keys are held, right wins, then
					// left, up and down; slot 0 is the idle image.
					if (mIskeyRight)
						canvas.drawBitmap(yaoganBit1[4], mMatrix, null);
					else if (mIskeyLeft)
						canvas.drawBitmap(yaoganBit1[6], mMatrix, null);
					else if (mIskeyUp)
						canvas.drawBitmap(yaoganBit1[3], mMatrix, null);
					else if (mIskeyDown)
						canvas.drawBitmap(yaoganBit1[5], mMatrix, null);
					else
						canvas.drawBitmap(yaoganBit1[0], mMatrix, null);
					mMatrix.reset();
					// Centers this button on the centre of yaoganBitmap[2], so that bitmap must be
					// loaded in mode 1 too, even though it is not drawn.
					mMatrix.setTranslate(
							0.7802f * mScreenWidth + yaoganBitmap[2].getWidth()
									* scalerate / 2.0f - yaoganBit1[1].getWidth()
									* 0.5f * scalerate, 0.7333f * mScreenHeight
									+ yaoganBitmap[2].getHeight() * scalerate / 2.0f
									- yaoganBit1[1].getHeight() * 0.5f * scalerate);
					mMatrix.preScale(scalerate, scalerate);
					if(iskeyevent){
						canvas.drawBitmap(yaoganBit1[1], mMatrix, null);
					}else{
						canvas.drawBitmap(yaoganBit1[2], mMatrix, null);
					}
				}
			}
		}
		mPaint.reset();
	}

	double lasttime;

	public void DrawLoad(Canvas canvas, Paint paint) {

		long time = System.currentTimeMillis();
		
		paint.reset();
		canvas.drawColor(Color.BLACK);
		String[] str = { "loading", "loading.", "loading..", "loading..." };
		canvas.save();
		paint.setTextSize(30 * scalerate);
		// Leaves room for the widest label, "loading...100%", plus 20%, so it stays on screen at
		// the right edge.
		float tranX = mScreenWidth - 1.2f
				* paint.measureText(str[str.length - 1] + "100%");
		float tranY = mScreenHeight - 100 * scalerate;
		canvas.translate(tranX, tranY);
		// Needs fudongY[0] whenever a hero is loaded, and mAnimationState must be a valid index
		// into that animation array.
		if (allHeros != null&&allHeros.size()>0)
			allHeros.get(0)[mAnimationState]
					.DrawAnimation(canvas, paint, -60*scalerate,5*scalerate-fudongY[0],
							null, null, 1);
		paint.setColor(Color.RED);
		// Moves to the next dot frame every 250 ms, so the four frames cycle once per second.
		if (time - lasttime > 250) {
			lasttime = time;
			if (loadpalyid < str.length - 1)
				loadpalyid++;
			else
				loadpalyid = 0;
		}
		canvas.drawText(str[loadpalyid], 0, 65 * scalerate, paint);
		canvas.drawText(loadingprogress + "%", paint.measureText(str[str.length - 1]), 65 * scalerate, paint);
		paint.setColor(Color.GRAY);
		// Drawn at negative x, so the path ends exactly where "loading" starts.
		canvas.drawText(onlinefetchPath, 0.0f-paint.measureText(onlinefetchPath), 
				65 * scalerate, paint);
		paint.setColor(Color.RED);
		canvas.restore();
		if (mapjieshaoStr != null) {
			TextPaint textpaint = new TextPaint();
			textpaint.setAntiAlias(true);
			textpaint.setColor(Color.WHITE);
			textpaint.setTextSize(25 * scalerate);

			// Wraps at half the screen width, and the block is centred on screen.
			StaticLayout layout = new StaticLayout(mapjieshaoStr, // the text to
																	// analyse
					textpaint, (int) (0.5f * mScreenWidth),
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
			canvas.save();
			canvas.translate(0.5f * mScreenWidth - 0.5f * layout.getWidth(),
					0.5f * mScreenHeight - 0.5f * layout.getHeight());
			layout.draw(canvas);
			canvas.restore();
		}
	}
}
