package com.lorneren.outworld;

import static com.lorneren.m3book.MainScreenTest.pass;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

// What the outworld's tests share: the ship (MainActivity) started and its landing's end (startOutWorld) into the
// outworld, the finger on the map and its HUD, and the end of both activities after each test.
@Config(shadows = phone.ShadowSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's POP3S runs on the JDK's own TLS
public abstract class OutworldCase {
	ActivityController<MainActivity> mainc;
	ActivityController<SurfaceViewAcitvity> outc;
	MainActivity main;
	SurfaceViewAcitvity out;
	AnimView av;

	@Before
	public void land() throws Exception {
		// sounds play for ten minutes: a looping one-second bgm can keep Robolectric's looper busy for good
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// the game server's stand-in on 127.0.0.1 (outside the sandbox): the ship logs in to it as it starts
		MainActivity.serveraddr = (String) ClassLoader.getSystemClassLoader().loadClass("server.Servers").getMethod("startAll").invoke(null);
		mainc = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainc.get();
		MainActivity.xinshouyindaoflag = false;
		pass(1500);
		// what the start screen's "start game" sends: the ship's screen with its side menu
		main.bigviewhander.sendEmptyMessage(12973);
		pass(500);
		MainActivity.initoutmapid = -1; // as on a fresh start: the map the saved position names (another test may have set one)
		main.startOutWorld();
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		outc = Robolectric.buildActivity(SurfaceViewAcitvity.class, i).setup();
		out = outc.get();
		av = out.mAnimView;
		loaded();
	}

	// the map's and the ship's threads end with their activities: none of them runs on into the next test
	@After
	public void leave() throws Exception {
		if (av == null)
			return;
		av.mIsRunning = false;
		pass(200);
		out.resultHandler.removeCallbacksAndMessages(null);
		if (!out.isDestroyed())
			outc.pause().stop().destroy();
		mainc.pause().stop();
		// as a device does at stop: the window hides, so the sky's surface and thread end before onDestroy frees the ship's pictures
		main.getWindow().getDecorView().setVisibility(View.INVISIBLE);
		mainc.destroy();
	}

	void loaded() throws Exception {
		pass(300);
		for (int k = 0; k < 150 && (av.loadingControl != 0 || AnimView.initMapflag || av.heroStepLock || !av.zoudaoheroflag || AnimView.feixingflag); k++)
			pass(100);
	}

	int[] joy() {
		int r0 = (int) (av.yaoganBitmap[0].getWidth() * AnimView.scalerate) / 2;
		return new int[] { (int) (0.124f * AnimView.mScreenWidth) + r0, (int) (0.6759f * AnimView.mScreenHeight) + r0, r0 };
	}

	// holds the joystick towards dx,dy (as a finger would, moving a little) until the hero stands on column or row `to`,
	// enters another map or ms have passed
	void walk(int dx, int dy, int to, long ms) throws Exception {
		int[] j = joy();
		float x = j[0] + dx * j[2] * 0.8f, y = j[1] + dy * j[2] * 0.8f;
		int map = AnimView.curmapid;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int t = 0; t < ms / 40 && (dx != 0 ? AnimView.mHeroIndexX : AnimView.mHeroIndexY) != to && AnimView.curmapid == map; t++) {
			pass(40);
			touch(MotionEvent.ACTION_MOVE, x, y);
		}
		touch(MotionEvent.ACTION_UP, x, y);
		pass(100);
	}

	void walkTo(int x, int y) throws Exception {
		if (AnimView.mHeroIndexX != x)
			walk(x > AnimView.mHeroIndexX ? 1 : -1, 0, x, 12000);
		if (AnimView.mHeroIndexY != y)
			walk(0, y > AnimView.mHeroIndexY ? 1 : -1, y, 12000);
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		av.onTouch(av, e);
		e.recycle();
	}

	void tap(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		pass(60);
		touch(MotionEvent.ACTION_UP, x, y);
		pass(100);
	}

	String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.toasttxt)).getText().toString();
	}

	// the yes of the newest yes/no dialog (GADialog)
	void ok() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.okimg).performClick();
		pass(600);
	}

	// a finger's tap on a view at x,y of it
	static void touchView(View v, float x, float y) throws Exception {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		e = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	// taps the talk panel until the dialogue ends
	void talkThrough() throws Exception {
		View p = out.gameDialog.findViewById(R.id.mstextpanel);
		for (int i = 0; i < 60 && out.gameDialog.isShowing(); i++) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0);
			p.dispatchTouchEvent(e);
			e.recycle();
			pass(200);
		}
	}

	// flies the airship to the map of the named place, as its confirm dialog does
	void fly(String place) throws Exception {
		out.showflyconfirm(place);
		ok();
		loaded();
	}

	// the HUD's toggle at the top right of the map
	void hud() throws Exception {
		tap(0.975f * AnimView.mScreenWidth, 0.03f * AnimView.mScreenHeight + 5);
	}

	void key() throws Exception {
		tap(0.7802f * AnimView.mScreenWidth + 5, 0.7333f * AnimView.mScreenHeight + 5);
	}

}
