/*
 * Loads an image downsampled to at most 1024 px per side and shows it through a Matrix-driven
 * ImageView. The user pans it with one finger and pinch-zooms it with two. The first layout with a
 * real size fits the image once. Each gesture then rebuilds matrix from savedMatrix, which is
 * captured when the gesture starts. Saving draws the bitmap through the same matrix, scaled down,
 * onto a white canvas the size of the view. The result is written as JPEG to the cache directory.
 */
package com.lorneren.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneren.m3book.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Zoom and crop: the image given under "mfile" is moved with one finger and scaled with two;
 * IB_Function saves what the view shows as a new jpg and returns its path under "mFile".
 */
public class Image_ImageZoom extends Activity
{
	/**
	 * The saved crop is at most this many pixels on its long side.
	 */
	public static final int MAX_SAVE_SIDE = 480;
	ImageView IV_Zoom;
	TextView TV_Info;
	Bitmap mBitmap;
	File mFile;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	// 0 none, 1 drag, 2 zoom
	int mode = 0;
	/**
	 * Finger position at ACTION_DOWN, the point drag offsets are measured from.
	 */
	float startX, startY;
	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
	 */
	float oldDist = 1f;
	float midX, midY;
	/**
	 * Once set, later layout changes no longer reset the user's pan and zoom.
	 */
	boolean fitted = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_imagezoom);
		ImageButton IB_LogoImg = (ImageButton) findViewById(R.id.IB_LogoImg);
		IB_LogoImg.setBackgroundResource(R.drawable.icon);
		TextView TV_Title = (TextView) findViewById(R.id.TV_Title);
		TV_Title.setText(getString(R.string.newconsistword57));
		TV_Info = (TextView) findViewById(R.id.TV_Info);
		IV_Zoom = (ImageView) findViewById(R.id.IV_Zoom);
		// Only the MATRIX scale type makes the view apply setImageMatrix.
		IV_Zoom.setScaleType(ImageView.ScaleType.MATRIX);

		String path = getIntent().getStringExtra("mfile");
		if (path != null)
		{
			mFile = new File(path);
			mBitmap = LoadBitmap(path, 1024);
		}
		// This covers both a missing extra and a file that doesn't decode.
		if (mBitmap == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		IV_Zoom.setImageBitmap(mBitmap);
		TV_Info.setText(mFile.getName() + " [" + mBitmap.getWidth() + " x " + mBitmap.getHeight() + "]");
		IV_Zoom.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob)
			{
				// The listener can fire before the view has a size, so fitting waits for a nonzero
				// width and height.
				if (!fitted && r - l > 0 && b - t > 0)
				{
					FitCenter(r - l, b - t);
				}
			}
		});
		IV_Zoom.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return TouchZoom(event);
			}
		});

		ImageButton IB_Function = (ImageButton) findViewById(R.id.IB_Function);
		IB_Function.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				File f = SaveCrop();
				// On a null result the activity stays open.
				if (f != null)
				{
					Intent intent = new Intent();
					intent.putExtra("mFile", f.getPath());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Decodes path, halving it until both sides are at most maxside.
	 */
	public static Bitmap LoadBitmap(String path, int maxside)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
		{
			return null;
		}
		int sample = 1;
		// Example: 3000x2000 with maxside 1024 is still 1500 wide at sample 2, so sample 4 gives
		// 750x500.
		while (options.outWidth / sample > maxside || options.outHeight / sample > maxside)
		{
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Scales the whole image into a w x h view and centres it.
	 */
	public void FitCenter(int w, int h)
	{
		// The smaller ratio keeps the whole image visible. Example: 1000x500 in a 500x500 view
		// gives scale 0.5 and a vertical offset of (500-250)/2 = 125.
		float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((w - mBitmap.getWidth() * scale) / 2, (h - mBitmap.getHeight() * scale) / 2);
		IV_Zoom.setImageMatrix(matrix);
		fitted = true;
	}

	public boolean TouchZoom(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// Copying the current matrix lets each new drag continue from the last result.
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = Spacing(event);
			// Pinches with fingers closer than 10 px are ignored, which also keeps the divisor
			// from being tiny.
			if (oldDist > 10f)
			{
				savedMatrix.set(matrix);
				// The zoom centre is fixed at the midpoint where the pinch began.
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, and the remaining finger does not drag until a
			// new ACTION_DOWN.
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1)
			{
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			}
			else if (mode == 2 && event.getPointerCount() > 1)
			{
				float newDist = Spacing(event);
				if (newDist > 10f)
				{
					matrix.set(savedMatrix);
					// Example: oldDist 100 and newDist 150 scale the saved matrix by 1.5 about the
					// midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, midX, midY);
				}
			}
			break;
		}
		IV_Zoom.setImageMatrix(matrix);
		return true;
	}

	private float Spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Draws the image as the view shows it (the crop is the view's area), scaled so its long side
	 * is at most MAX_SAVE_SIDE, into Zoom_<time>.jpg in the cache directory.
	 */
	public File SaveCrop()
	{
		int w = IV_Zoom.getWidth();
		int h = IV_Zoom.getHeight();
		if (w <= 0 || h <= 0)
		{
			return null;
		}
		// Example: a 1080x720 view gives scale 480/1080, about 0.444, and a 480x320 output. Views
		// already within 480 px keep scale 1.
		float scale = Math.min(1f, (float) MAX_SAVE_SIDE / Math.max(w, h));
		// The max with 1 keeps a very thin view from producing a zero-sized bitmap.
		Bitmap out = Bitmap.createBitmap(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Areas the image doesn't cover come out white, since JPEG has no transparency.
		canvas.drawColor(Color.WHITE);
		Matrix m = new Matrix(matrix);
		// Post-scaling maps view coordinates onto the smaller output bitmap.
		m.postScale(scale, scale);
		canvas.drawBitmap(mBitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		// The external cache can be null when shared storage is unavailable.
		File dir = getExternalCacheDir();
		if (dir == null)
		{
			dir = getCacheDir();
		}
		File f = new File(dir, "Zoom_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(f);
			out.compress(Bitmap.CompressFormat.JPEG, 85, fos);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// The output bitmap is released whether or not the write succeeded.
			out.recycle();
			try
			{
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (IOException e)
			{
			}
		}
		return f;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Guarded because onCreate can finish early with no bitmap loaded.
		if (mBitmap != null)
		{
			// The bitmap is detached first so the view never draws a recycled one.
			IV_Zoom.setImageBitmap(null);
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
