/*
 * Draws the fixed frame of a panel as fractions of the public width and height. The frame has a
 * title banner cut off at 13.04% of the height, a tab on the left edge and a large bordered
 * background box. The banner text is the string resource tujiantxttop, shrunk to fit and outlined
 * in black. Nested save/clipRect pairs limit each shape to the part meant to show, and each
 * restore must pair with its save. The view keeps no bitmaps; its two loaders decode classpath
 * images the same way as TujianGaiyaoItemView's.
 */
package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorneren.m3book.R;

import java.io.IOException;
import java.io.InputStream;

public class TujianView extends View{

	public int width; // 组件的宽度
	public int height; // 组件的高度
	Paint paint = new Paint();//画笔
	TextPaint textpaint = new TextPaint();
	Matrix matrix = new Matrix();//矩阵
	public TujianView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawtujian(canvas);
	
	}
	//绘制图鉴	
	private void drawtujian(Canvas canvas){
		// The typeface is created from assets on every draw.
		textpaint.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/berlin.otf"));//设置字体
		//图鉴表格
		canvas.save();
		//裁剪
		canvas.clipRect(new RectF(0f, 0f, width, 0.1304f*height));
		canvas.save();
		// The difference clip leaves a 0.02*width ring for the black layer. The red fill is then
		// drawn inset by 0.0175*height.
		canvas.clipRect(new RectF(0.1115f*width+0.02f*width, 0.0272f*height+0.02f*width, 0.9676f*width-0.02f*width, 0.2821f*height-0.02f*width),Region.Op.DIFFERENCE);
		paint.reset();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(0.003f*width);paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0.1115f*width, 0.0272f*height, 0.9676f*width, 0.2821f*height),0.0506f*width, 0.0506f*width, paint);
		canvas.restore();
		paint.setColor(0xffb61a00);
		canvas.drawRoundRect(new RectF(0.1115f*width+0.0175f*height, 0.0272f*height+0.0175f*height, 0.9676f*width-0.0175f*height, 0.2821f*height-0.0175f*height),0.0389f*width, 0.0389f*width, paint);
		//图鉴框
		paint.setColor(Color.BLACK);
		// The title box is black, with an orange fill inset by 0.0104*width.
		canvas.drawRoundRect(new RectF(0.2283f*width, 0.0f*height, 0.8664f*width, 0.1167f*height),0.0091f*width, 0.0091f*width, paint);
		paint.setColor(0xffff961f);
		canvas.drawRoundRect(new RectF(0.2283f*width+0.0104f*width, 0.0f*height+0.0104f*width, 0.8664f*width-0.0104f*width, 0.1167f*height-0.0104f*width),0.004f*width, 0.004f*width, paint);
		//写字
		textpaint.setTextSize(0.077f*height);
		String strtex=getContext().getString(R.string.tujiantxttop);
		// Starts at 7.7% of the height and shrinks by 10% per pass until the text fits in 61.09%
		// of the width. At height 400 it starts at 30.8; text measuring 300 against a limit of
		// 244.4 stops at about 24.9.
		while(textpaint.measureText(strtex)>0.6109f*width){
			textpaint.setTextSize(0.9f*textpaint.getTextSize());
		}
		// Centres the text on 54.47% of the width. The baseline sits half a text size below 5.83%
		// of the height, so the text is roughly centred vertically.
		float textx=0.5447f*width-0.5f*textpaint.measureText(strtex);float texty=0.0583f*height+0.5f*textpaint.getTextSize();
		textpaint.setColor(Color.BLACK);
		// Four black copies offset by 2*AnimView.scalerate in each direction form the outline. The
		// purple copy must be drawn last to sit on top.
		canvas.drawText(strtex, textx+2.0f*AnimView.scalerate, texty, textpaint);
		canvas.drawText(strtex, textx, texty+2.0f*AnimView.scalerate, textpaint);
		canvas.drawText(strtex, textx-2.0f*AnimView.scalerate, texty, textpaint);
		canvas.drawText(strtex, textx, texty-2.0f*AnimView.scalerate, textpaint);
		textpaint.setColor(0xffc496ff);
		canvas.drawText(strtex, textx, texty, textpaint);
		canvas.restore();
		canvas.save();
		//>框
		canvas.clipRect(new RectF(0.0f*width, 0.0f*height, 0.0882f*width, height));
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(0.0f*width, 0.2860f*height, 0.1621f*width, 0.6790f*height),0.0272f*width, 0.0272f*width, paint);
		paint.setColor(0xffb61a00);
		canvas.drawRoundRect(new RectF(0.0f*width+0.0182f*width, 0.2860f*height+0.0182f*width, 0.1621f*width-0.0182f*width, 0.6790f*height-0.0182f*width),0.0272f*width, 0.0272f*width, paint);
		canvas.restore();
		canvas.save();
		//裁剪
		canvas.clipRect(new RectF(0.1258f*width, 0.1751f*height, 0.9507f*width, 0.8054f*height),Region.Op.DIFFERENCE);
		//背景框图
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(0.0817f*width, 0.1012f*height, width, 0.8930f*height),0.0532f*width, 0.0532f*width, paint);
		canvas.restore();
		//内层背景框
		paint.setColor(0xff1a1924);
		canvas.drawRoundRect(new RectF(0.0817f*width+0.0195f*width, 0.1012f*height+0.0195f*width, width-0.0195f*width, 0.8930f*height-0.0195f*width),0.0532f*width, 0.0532f*width, paint);
	
	}

// 从assert文件夹中读取图片
public Bitmap getImageFromAssert(Context context, String pathofassert,
		int ssize) {
	// Same decoding as the item view's loader, returning null when the path does not resolve. Here
	// the stream is closed after decoding returns, not in a finally block.
	BitmapFactory.Options opt = new BitmapFactory.Options();
	opt.inPreferredConfig = Bitmap.Config.RGB_565;
	/*
	 * Additional options that control the decoder. All options are
	 * supported by all of the decode methods
	 */
	opt.inPurgeable = true;
	// Will cause the native bitmap to be allocated in the shared
	// memory areas.
	// Indicates the pixel data inside the Bitmap can be purged and
	// returned to the heap as temporary memory if the OS needs more
	// heap.
	opt.inInputShareable = true;
	// Will cause the native bitmap to be uses the reference to the
	// array
	opt.inSampleSize = ssize;// If > 0, and the source data will be
								// sampled when decoded
	Bitmap bitmap = null;
	InputStream abpath = getClass().getResourceAsStream(pathofassert);
	if (abpath != null) {
		// 创建一个原始的位图
		bitmap = BitmapFactory.decodeStream(abpath, null, opt);
		try {
			abpath.close();
		} catch (IOException e) {
		}
	}
	return bitmap;
}

// 从assert文件夹中读取图片
public Bitmap getImageFromAssert(Context context, String pathofassert,
		float rateWidth, float rateHeight, boolean scaleflag) {
	// Optionally resamples by rateWidth and rateHeight, and recycles the source only when
	// createBitmap returned a new object.
	BitmapFactory.Options opt = new BitmapFactory.Options();
	opt.inPreferredConfig = Bitmap.Config.RGB_565;
	opt.inPurgeable = true;
	opt.inInputShareable = true;
	Bitmap bitmap = null;
	InputStream abpath = getClass().getResourceAsStream(pathofassert);
	if (abpath != null) {
		bitmap = BitmapFactory.decodeStream(abpath, null, opt);// 创建一个原始的位图
		try {
			abpath.close();
		} catch (IOException e) {
		}
		if (scaleflag) {// 需要对位图进行缩放
			Matrix matrix = new Matrix();
			matrix.postScale(rateWidth, rateHeight); // 长和宽放大缩小的比例
			// 创建新的位图
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (resizeBmp != null && resizeBmp != bitmap) {
				bitmap.recycle(); // 删除这张原始的位图
			}
			return resizeBmp; // 将结果返回
		}
	}
	return bitmap;
}
/**
 * Has no body; this view keeps no bitmap fields.
 */
public void DestroyBitmaps(){
}

}
