/*
 * Sets up one step of a guide: a character id picks a string resource, fractional offsets,
 * optional start and end points of a swipe hint, and the jiantou.png image rotated to 0 or 180
 * degrees. The constructor stores the context and the sizes first, then calls createGuide, which
 * does all the setup in a single switch and leaves every result in public fields. Images come
 * through getImageFromAssert, which decodes from the class path in RGB_565 and hands rotation to
 * getDBitmapBy. Each instance holds its own decoded bitmap until DestroyBitmap recycles it.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

public class Guide {
	/**
	 * Decoded from /assets/yindao/jiantou.png and rotated by jiantoudegree. It stays null when the
	 * id has no case, when the resource is missing, or after DestroyBitmap.
	 */
	public Bitmap jiantouBitmap = null;
	public Context mcontext;
	/**
	 * Sizes given to the constructor. createGuide scales totalHight by per-case factors, for
	 * example 0.16 × 800 = 128.
	 */
	public int totalWidth = 0;
	public int totalHight = 0;
	public boolean isend = false;
	/**
	 * createGuide only assigns 0 or 180 here. With 180 the loader builds a rotated copy and
	 * recycles the unrotated decode.
	 */
	public int jiantoudegree = 0;

	/**
	 * Fractions that createGuide assigns for each step. Every value the switch sets lies between
	 * 0.01 and 0.9. An id with no case leaves them at 0.
	 */
	public float JTOffsetX;
	public float JTOffsetY;
	public float WZOffsetX;
	public float WZOffsetY;

	public float WZRate = 0.5f; // 文字大小比率
	public RectF dissmissRect = null;
	/**
	 * Filled from the string resource at R.string.sy00 plus the step index.
	 */
	public String guidestr = "";
	public int guidetxtcolor = Color.WHITE;
	/**
	 * A value of -1 means the step has no swipe. Only cases 30 to 33 replace these with fractions
	 * between 0.25 and 0.65.
	 */
	public float starthandX = -1f;
	public float starthandY = -1f;
	public float endhandX = -1f;
	public float endhandY = -1f;
	public char mid = ' ';

	/**
	 * The id is a char that createGuide offsets by '0'. mcontext and totalHight must be assigned
	 * before createGuide runs, because it reads both.
	 */
	public Guide(Context context, int totalw, int totalh, char id) {
		mcontext = context;
		totalWidth = totalw;
		totalHight = totalh;
		mid = id;
		createGuide(id);
	}

	/**
	 * Recycles the bitmap and nulls the field, so a second call skips the recycle. The bitmap must
	 * not be drawn after this call. System.gc only requests a collection.
	 */
	public void DestroyBitmap() {
		if (jiantouBitmap != null) {
			jiantouBitmap.recycle();
			jiantouBitmap = null;
		}
		System.gc();
	}

	// 从类路径读取图片，sampleSize图片压缩比例
	public Bitmap getImageFromAssert(Context context, String pathofassert,
			int sampleSize) {
		// RGB_565 stores 2 bytes per pixel and drops alpha. A sampleSize of 1 decodes at full
		// size, and 2 halves each dimension.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = sampleSize;// 图片压缩比例
		// A leading slash makes getResourceAsStream resolve from the class-path root, so the image
		// must be packaged there. The context argument is not read.
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		if (abpath != null) {
			try {
				// decodeStream returns null for data it cannot decode. The finally block closes
				// the stream even if decoding throws.
				return BitmapFactory.decodeStream(abpath, null, opt);
			} finally {
				closeStream(abpath);
			}
		} else
			return null;

	}

	// 从类路径读取图片并旋转，sampleSize图片压缩比例,rotationDegree旋转角度
	public Bitmap getImageFromAssert(Context context, String pathofassert,
			int sampleSize, int rotationDegree) {
		Bitmap abitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = sampleSize;// 图片压缩比例
		// Same decode path as the three-argument overload, followed by an optional rotation.
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		if (abpath != null) {
			try {
				abitmap = BitmapFactory.decodeStream(abpath, null, opt);
			} finally {
				closeStream(abpath);
			}
			// Multiples of 360, such as 0, 360 and -360, skip rotation and return the decoded
			// bitmap as it is. 180 gives 180 % 360 = 180, so it rotates.
			if (rotationDegree % 360 != 0) {
				Bitmap newbitmap = getDBitmapBy(abitmap, rotationDegree);
				// createBitmap can return its source when the matrix changes nothing. The identity
				// check keeps the returned bitmap from being recycled. If getDBitmapBy returns
				// null, the source is still recycled and the method returns null.
				if (abitmap != newbitmap)
					abitmap.recycle();
				abitmap = newbitmap;
			}
		}
		return abitmap;
	}

	/**
	 * Any IOException from close is ignored, so a failed close never replaces the decoded result.
	 */
	private void closeStream(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Rotates about the bitmap centre with filtering on. createBitmap sizes the output to the
	 * rotated bounds, so 180 keeps the width and height and 90 would swap them.
	 */
	private Bitmap getDBitmapBy(Bitmap bm, int orientationDegree) {
		Matrix m = new Matrix();
		// 以图片中心为轴按指定角度旋转，内存不足时返回null
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), m, true);
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}

	/**
	 * Runs once per instance, from the constructor. Each case sets the image angle, the JT and WZ
	 * offsets and two local heights, then loads the image. Cases 30 to 33 also set the swipe
	 * points.
	 */
	private void createGuide(char id) {
		Matrix mTrans = new Matrix();
		Matrix mMatrix = new Matrix();
		// Maps the char to a case number. '0' to '9' give 0 to 9, and ':' to '@' give 10 to 16.
		// 'A' to 'X' give 17 to 40. 'a' (97 - 48), 'b' and 'c' give 49 to 51.
		int index = id - '0';
		dissmissRect = null;
		// Adding index to R.string.sy00 requires the string ids from sy00 onward to be consecutive
		// in the generated R class. getString throws Resources.NotFoundException for an id with no
		// resource. The lookup runs before the switch, so it also happens for ids that have no
		// case.
		guidestr = mcontext.getString(R.string.sy00 + index);
		// Ids that match no case, such as 41 to 48 ('Y' to '`') or anything above 51, load no
		// image and leave the offsets and swipe points unchanged.
		switch (index) {
		case 0:
			jiantoudegree = 180;
			JTOffsetX = 0.2815f;
			JTOffsetY = 0.4979f;
			WZOffsetX = 0.0796f;
			WZOffsetY = 0.1571f;
			// These locals are declared inside case 0, but in Java their scope is the whole switch
			// block. Later cases assign them without declaring them, so moving case 0 or wrapping
			// it in braces stops the other cases compiling.
			float titleHeight = totalHight * 0.16f;
			float textHeight = totalHight * 0.1042f;
			// Every case loads this same file at sampleSize 1. The cases differ only in angle,
			// offsets and heights.
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 1:
			jiantoudegree = 0;
			JTOffsetX = 0.2815f;
			JTOffsetY = 0.4979f;
			WZOffsetX = 0.0796f;
			WZOffsetY = 0.6771f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1042f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 2:
			jiantoudegree = 0;
			JTOffsetX = 0.5222f;
			JTOffsetY = 0.4352f;
			WZOffsetX = 0.2f;
			WZOffsetY = 0.5352f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.0833f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 3:
			jiantoudegree = 0;
			JTOffsetX = 0.5981f;
			JTOffsetY = 0.1992f;
			WZOffsetX = 0.2f;
			WZOffsetY = 0.2992f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.0833f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 4:
			jiantoudegree = 0;
			JTOffsetX = 0.5907f;
			JTOffsetY = 0.2906f;
			WZOffsetX = 0.2f;
			WZOffsetY = 0.3906f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1042f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 5:
			jiantoudegree = 0;
			JTOffsetX = 0.7056f;
			JTOffsetY = 0.1531f;
			WZOffsetX = 0.2f;
			WZOffsetY = 0.2531f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1562f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 6:
			jiantoudegree = 0;
			JTOffsetX = 0.4889f;
			JTOffsetY = 0.4852f;
			WZOffsetX = 0.196f;
			WZOffsetY = 0.5852f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1562f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 7:
			jiantoudegree = 0;
			JTOffsetX = 0.6056f;
			JTOffsetY = 0.1315f;
			WZOffsetX = 0.0796f;
			WZOffsetY = 0.4315f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1042f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 8:
			jiantoudegree = 0;
			JTOffsetX = 0.13f;
			JTOffsetY = 0.086f;
			WZOffsetX = 0.0796f;
			WZOffsetY = 0.186f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1042f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 9:
			jiantoudegree = 0;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.05f;
			WZOffsetY = 0.55f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.0833f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 10:
			jiantoudegree = 0;
			JTOffsetX = 0.3759f;
			JTOffsetY = 0.4979f;
			WZOffsetX = 0.05f;
			WZOffsetY = 0.5771f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 11:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.0444f;
			WZOffsetY = 0.5375f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 12:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.05f;
			WZOffsetY = 0.25f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 13:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.05f;
			WZOffsetY = 0.55f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 14:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.15f;
			WZOffsetY = 0.75f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 15:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.15f;
			WZOffsetY = 0.65f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 16:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.25f;
			WZOffsetY = 0.75f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 17:
			jiantoudegree = 0;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.05f;
			WZOffsetY = 0.35f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 18:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.05f;
			WZOffsetY = 0.65f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 19:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.5f;
			WZOffsetY = 0.65f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 20:
			jiantoudegree = 180;
			JTOffsetX = 0.5f;
			JTOffsetY = 0.3406f;
			WZOffsetX = 0.5f;
			WZOffsetY = 0.65f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 21:
			// Cases 21 and 22 set identical values, so only the string resource from sy00 + index
			// tells them apart.
			jiantoudegree = 180;
			JTOffsetX = 0.9f;
			JTOffsetY = 0.1f;
			WZOffsetX = 0.75f;
			WZOffsetY = 0.25f;
			titleHeight = totalHight * 0.1f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 22:
			jiantoudegree = 180;
			JTOffsetX = 0.9f;
			JTOffsetY = 0.1f;
			WZOffsetX = 0.75f;
			WZOffsetY = 0.25f;
			titleHeight = totalHight * 0.1f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 23:
			jiantoudegree = 180;
			JTOffsetX = 0.9f;
			JTOffsetY = 0.1f;
			WZOffsetX = 0.01f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.1f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 24:
			jiantoudegree = 180;
			JTOffsetX = 0.9f;
			JTOffsetY = 0.1f;
			WZOffsetX = 0.55f;
			WZOffsetY = 0.375f;
			titleHeight = totalHight * 0.1f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 25:
			jiantoudegree = 180;
			JTOffsetX = 0.2815f;
			JTOffsetY = 0.4979f;
			WZOffsetX = 0.0796f;
			WZOffsetY = 0.6571f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1042f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		// Cases 26 to 29 are identical in every field, and so are 34 to 38. Per step, only
		// guidestr changes.
		case 26:
			jiantoudegree = 180;
			JTOffsetX = 0.9f;
			JTOffsetY = 0.1f;
			WZOffsetX = 0.25f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.1f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 27:
			jiantoudegree = 180;
			JTOffsetX = 0.9f;
			JTOffsetY = 0.1f;
			WZOffsetX = 0.25f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.1f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 28:
			jiantoudegree = 180;
			JTOffsetX = 0.9f;
			JTOffsetY = 0.1f;
			WZOffsetX = 0.25f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.1f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 29:
			jiantoudegree = 180;
			JTOffsetX = 0.9f;
			JTOffsetY = 0.1f;
			WZOffsetX = 0.25f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.1f;
			textHeight = totalHight * 0.1563f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		// Case 30 goes left to right: x runs from 3/8 = 0.375 to 5/8 = 0.625 at y = 0.5.
		case 30:// 手势滑动的起止位置
			starthandX = 3f / 8f;
			endhandX = 5f / 8f;
			starthandY = endhandY = 0.5f;
			jiantoudegree = 180;
			JTOffsetX = 0.65f;
			JTOffsetY = 0.5852f;
			WZOffsetX = 0.3f;
			WZOffsetY = 0.7f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7389f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		// This is the mirror of case 30, from x = 0.625 to 0.375 at y = 0.25.
		case 31:
			starthandX = 0.625f;
			endhandX = 0.375f;
			starthandY = endhandY = 0.25f;
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.2115f;
			WZOffsetY = 0.5093f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		// A vertical swipe at x = 0.5, from y = 0.35 down to 0.65. Case 33 runs the other way,
		// from 0.65 to 0.35, with the image unrotated.
		case 32:
			starthandX = endhandX = 0.5f;
			starthandY = 0.35f;
			endhandY = 0.65f;
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.05f;
			WZOffsetY = 0.6f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 33:
			starthandX = endhandX = 0.5f;
			starthandY = 0.65f;
			endhandY = 0.35f;
			jiantoudegree = 0;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.35f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 34:
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.35f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 35:
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.35f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 36:
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.35f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 37:
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.35f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 38:
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.35f;
			WZOffsetY = 0.45f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 39:
			jiantoudegree = 0;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.55f;
			WZOffsetY = 0.25f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 40:
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.55f;
			WZOffsetY = 0.25f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		// Reached by id 'a', since 97 - 48 = 49. No ids between 'X' (40) and 'a' have cases.
		case 49:
			jiantoudegree = 180;
			JTOffsetX = 0.2146f;
			JTOffsetY = 0.6870f;
			WZOffsetX = 0.15f;
			WZOffsetY = 0.32f;
			titleHeight = totalHight * 0.2778f;
			textHeight = totalHight * 0.7333f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		// Reached by id 'b', and case 51 by 'c'. Both keep the image unrotated and differ only in
		// WZOffsetY: 0.125 here against 0.225.
		case 50:
			jiantoudegree = 0;
			JTOffsetX = 0.2815f;
			JTOffsetY = 0.4979f;
			WZOffsetX = 0.0796f;
			WZOffsetY = 0.1250f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1042f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		case 51:
			jiantoudegree = 0;
			JTOffsetX = 0.2815f;
			JTOffsetY = 0.4979f;
			WZOffsetX = 0.0796f;
			WZOffsetY = 0.2250f;
			titleHeight = totalHight * 0.16f;
			textHeight = totalHight * 0.1042f;
			jiantouBitmap = getImageFromAssert(mcontext,
					"/assets/yindao/jiantou.png", 1, jiantoudegree);
			break;
		}
	}
}
