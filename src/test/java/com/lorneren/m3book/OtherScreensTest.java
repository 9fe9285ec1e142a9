package com.lorneren.m3book;

import static com.lorneren.m3book.MainScreenTest.pass;
import static com.lorneren.m3book.MainScreenTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

// The smaller screens: settings switches (A12), the video player (A14), the test and demo screens (A15).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = phone.ShadowSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {

	// A12: the cockpit's settings row opens the four switches; one turned off is saved to showconfig.dat and applied on return
	@Test
	public void settingsSwitchSavedAndAppliedOnReturn() throws Exception {
		phone.Phone.sounds();
		MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
		ma.OptionMenuActById(7);
		org.robolectric.shadows.ShadowActivity.IntentForResult ir = shadowOf(ma).getNextStartedActivityForResult();
		FragmentPreferences fp = Robolectric.buildActivity(FragmentPreferences.class, ir.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) fp.findViewById(android.R.id.list);
		boolean vol = MainActivity.beijingyinyueflag;
		list.performItemClick(list.getChildAt(1), 1, 1); // 声音
		fp.onBackPressed();
		assertTrue(fp.isFinishing());
		FileInputStream in = new FileInputStream(new File("/data/data/" + fp.getPackageName() + "/showconfig.dat"));
		int b = in.read();
		in.close();
		assertEquals(vol ? 0 : 2, b & 2);
		assertEquals(1, b & 1);
		ma.onActivityResult(ir.requestCode, shadowOf(fp).getResultCode(), shadowOf(fp).getResultIntent());
		assertEquals(!vol, MainActivity.beijingyinyueflag);
		assertEquals(!vol, ma.getSharedPreferences("mainconfig", 0).getBoolean("beijingyinyueflag", vol));
	}

	// A14: a video file made for the run plays (the seek bar moves), pauses (it stops), plays on and stops;
	// A15: the test screen answers 0x8888, the demo pager pages, the empty start screen opens
	@Test
	public void videoPlaysPausesStopsAndTestScreens() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		File video = File.createTempFile("clip", ".mp4");
		SurMediaPlayer sp = Robolectric.buildActivity(SurMediaPlayer.class, new Intent().putExtra("_url", video.getPath())).setup().get();
		SeekBar bar = (SeekBar) sp.findViewById(R.id.skbProgress1);
		waitFor(() -> bar.getProgress() > 0);
		int p = bar.getProgress();
		sp.findViewById(R.id.btnPause1).performClick();
		pass(2000);
		p = bar.getProgress();
		pass(1500);
		assertEquals(p, bar.getProgress());
		sp.findViewById(R.id.btnPlayUrl1).performClick();
		int paused = p;
		waitFor(() -> bar.getProgress() > paused);
		sp.findViewById(R.id.btnStop1).performClick();
		assertTrue(sp.isFinishing());

		Robolectric.buildActivity(MainActivity.class).setup(); // its caller, whose bitmaps it fills
		TestActivity ta = Robolectric.buildActivity(TestActivity.class).setup().get();
		waitFor(ta::isFinishing);
		assertEquals(0x8888, shadowOf(ta).getResultCode());
		com.lorneren.imageedit.Image_Test it = Robolectric.buildActivity(com.lorneren.imageedit.Image_Test.class).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) it.findViewById(R.id.pager);
		int page = pager.getCurrentItem();
		pager.setCurrentItem(page + 1);
		assertEquals(page + 1, pager.getCurrentItem());
		assertFalse(Robolectric.buildActivity(initappActivity.class).setup().get().isFinishing());
	}
}
