/*
 * Tests the image editor's round trip with Robolectric's native graphics: ImageEditActivity gets a
 * picture back from a GET_CONTENT request, opens Image_ImageZoom on it, synthetic touches pinch
 * and drag the zoom view, and the crop the zoom screen returns becomes the editor's file. A
 * zero-byte file given to the zoom screen makes it finish cancelled.
 */
package com.lorneren.imageedit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorneren.m3book.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageZoomTest {

	/**
	 * Each x,y pair in xy becomes one pointer, with ids 0, 1 and so on, so four floats make a
	 * two-finger event.
	 */
	static void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Both times, the meta and button states, device, edge flags, source and flags are zero,
		// and both precisions are 1.
		MotionEvent e = MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void pickedPictureZoomedMovedAndCroppedComesBackAsItsFile() throws Exception {
		ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
		ShadowActivity se = shadowOf(edit);
		// editing before a picture is shown opens nothing
		edit.findViewById(R.id.IB_Painting).performClick();
		assertNull(se.getNextStartedActivity());

		// a 400x200 picture, left half red and right half blue, picked from the gallery
		Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// Blue first, then red over columns 0 to 199, so the left half is red and the right half
		// is blue.
		b.eraseColor(Color.BLUE);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				b.setPixel(x, y, Color.RED);
		File pic = new File(edit.getCacheDir(), "pic.png");
		FileOutputStream fos = new FileOutputStream(pic);
		b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		edit.findViewById(R.id.IB_Photo).performClick();
		Intent pick = se.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery's answer is delivered as the file's URI, and the editor keeps it as mFile.
		se.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		assertEquals(pic, edit.mFile);

		edit.findViewById(R.id.IB_Painting).performClick();
		Intent open = se.getNextStartedActivityForResult().intent;
		Image_ImageZoom zoom = Robolectric.buildActivity(Image_ImageZoom.class, open).setup().get();
		assertTrue(zoom.fitted);
		View iv = zoom.findViewById(R.id.IV_Zoom);
		int w = iv.getWidth(), h = iv.getHeight();
		// fitted, the view's left quarter shows red; two fingers spread 2.5 times around it, then one drags left
		float cx = w / 4f, cy = h / 2f;
		touch(iv, MotionEvent.ACTION_DOWN, cx - 20, cy);
		// The pointer index 1 is shifted into the action, so the second finger goes down. The
		// fingers start 40 apart and move to 100 apart, which is a spread of 100 / 40 = 2.5.
		touch(iv, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
		touch(iv, MotionEvent.ACTION_MOVE, cx - 50, cy, cx + 50, cy);
		touch(iv, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy);
		touch(iv, MotionEvent.ACTION_UP, cx - 50, cy);
		// The drag goes from x = w - 1 to x = -1, one full view width to the left.
		touch(iv, MotionEvent.ACTION_DOWN, w - 1, cy);
		touch(iv, MotionEvent.ACTION_MOVE, w - 1 - w, cy);
		touch(iv, MotionEvent.ACTION_UP, w - 1 - w, cy);
		zoom.findViewById(R.id.IB_Function).performClick();
		ShadowActivity sz = shadowOf(zoom);
		assertTrue(zoom.isFinishing());
		assertEquals(Activity.RESULT_OK, sz.getResultCode());
		// The zoom screen names its cropped file in the "mFile" extra of its result.
		File out = new File(sz.getResultIntent().getStringExtra("mFile"));
		Bitmap crop = BitmapFactory.decodeFile(out.getPath());
		// The crop has the view's size, so (cx, cy) in the crop is the same screen point as
		// before.
		assertEquals(w, crop.getWidth());
		assertEquals(h, crop.getHeight());
		// the point that showed red now shows what lay 2.5 times further right: the blue half
		int p = crop.getPixel((int) cx, (int) cy);
		assertTrue(Color.blue(p) > 200 && Color.red(p) < 60);

		se.receiveResult(open, Activity.RESULT_OK, sz.getResultIntent());
		assertEquals(out, edit.mFile);
		// The info line ends with the new file's size as "[w x h]".
		assertTrue(((TextView) edit.findViewById(R.id.TV_Info)).getText().toString().endsWith("[" + w + " x " + h + "]"));

		// a file that is no picture: the zoom screen goes back cancelled and the preview stays
		File txt = new File(edit.getCacheDir(), "bad.jpg");
		// An empty file with a .jpg name cannot be decoded as a picture.
		new FileOutputStream(txt).close();
		Image_ImageZoom bad = Robolectric.buildActivity(Image_ImageZoom.class, new Intent().putExtra("mfile", txt.getPath())).setup().get();
		assertTrue(bad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
	}
}
