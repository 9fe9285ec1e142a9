// Stand-in for the phone's surfaces: a SurfaceView shadow whose holder draws into a bitmap of the view's size.
// Use: @Config(shadows = ShadowSurfaceView.class) with @GraphicsMode(NATIVE); ((ShadowSurfaceView) Shadow.extract(view)).frame()
package phone;

import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

@Implements(SurfaceView.class)
public class ShadowSurfaceView extends org.robolectric.shadows.ShadowSurfaceView {
	@RealObject SurfaceView view;
	boolean attached;
	Bitmap back, front;
	final Object lock = new Object();
	final CopyOnWriteArrayList<SurfaceHolder.Callback> callbacks = new CopyOnWriteArrayList<SurfaceHolder.Callback>();

	final SurfaceHolder holder = new SurfaceHolder() {
		public void addCallback(Callback c) { callbacks.addIfAbsent(c); }
		public void removeCallback(Callback c) { callbacks.remove(c); }
		// Always false in this stub, whereas Android's SurfaceView holder reports true while the
		// surfaceCreated callbacks run.
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		// Ignored here, unlike Android: the bitmaps always take the view's laid-out size.
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		// Ignored; both bitmaps are always ARGB_8888, unlike Android, which applies the requested
		// format.
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Canvas lockCanvas() { return lockCanvas(null); }
		public Canvas lockCanvas(Rect dirty) {
			Bitmap b = back;
			if (b == null) return null;
			Canvas c = new Canvas(b);
			if (dirty != null) c.clipRect(dirty);
			return c;
		}
		public void unlockCanvasAndPost(Canvas c) {
			synchronized (lock) {
				if (front != null && back != null && back.getWidth() == front.getWidth() && back.getHeight() == front.getHeight())
					front.setPixels(pixels(back), 0, back.getWidth(), 0, 0, back.getWidth(), back.getHeight());
			}
		}
		public Rect getSurfaceFrame() { Bitmap b = back; return b == null ? new Rect() : new Rect(0, 0, b.getWidth(), b.getHeight()); }
		// Always null in this stub, whereas Android's SurfaceView holder returns the view's
		// Surface object.
		public Surface getSurface() { return null; }
	};

	static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	/** A copy of what the surface shows now (null while it has none). */
	public Bitmap frame() {
		synchronized (lock) { return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, false); }
	}

	@Implementation protected SurfaceHolder getHolder() { return holder; }
	@Implementation protected void onAttachedToWindow() { attached = true; update(); }
	@Implementation protected void onDetachedFromWindow() { attached = false; update(); }
	@Implementation protected void updateSurface() { update(); }
	@Implementation protected void dispatchDraw(Canvas canvas) {
		synchronized (lock) { if (front != null) canvas.drawBitmap(front, 0, 0, null); }
	}

	// Creates, resizes or destroys the surface as the view is shown, laid out and hidden, and tells the callbacks.
	void update() {
		int w = view.getWidth(), h = view.getHeight();
		boolean on = attached && w > 0 && h > 0 && view.isShown() && view.getWindowVisibility() == View.VISIBLE;
		if (!on) {
			if (back == null) return;
			for (SurfaceHolder.Callback c : callbacks) c.surfaceDestroyed(holder);
			synchronized (lock) { back = null; front = null; }
			return;
		}
		boolean fresh = back == null;
		if (!fresh && back.getWidth() == w && back.getHeight() == h) return;
		synchronized (lock) {
			back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			front = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			back.eraseColor(Color.BLACK);
			front.eraseColor(Color.BLACK);
		}
		if (fresh) for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(holder);
		for (SurfaceHolder.Callback c : callbacks) c.surfaceChanged(holder, PixelFormat.RGB_565, w, h);
	}
}
