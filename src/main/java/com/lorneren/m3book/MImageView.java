package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Head and level images: the picture is cut to a rounded rectangle inside the padding, so a
 * background (a frame drawable) still shows round it.
 */
public class MImageView extends ImageView {
	/**
	 * Corner radius as a part of the shorter side.
	 */
	public float cornerrate = 0.15f;
	Path apath = new Path();
	RectF arect = new RectF();

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		arect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		float radius = Math.min(arect.width(), arect.height()) * cornerrate;
		apath.reset();
		apath.addRoundRect(arect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(apath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
