package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable,
		View.OnTouchListener {

	public ChangJing mChangjing;
	int loadingControl;
	boolean initokFlag;
	public static int initRecProgress = 0;

	public static float scalerate = 1;

	public static int mScreenHeight = 0;
	String[] feixingStr;
	String[] huoyanStr;
	Bitmap[] feixingBitmap, huoyanBitmap;

	public Bitmap[] loadingwordBitmaps;

	public String[] loadingwordStr;

	public void surfaceCreated(SurfaceHolder holder) {

		if (!initokFlag) {
			// Loads resources in the background, retrying after a pause whenever memory runs out
			Thread initThread = new Thread() {
				public void run() {
					boolean isinitprocessok = false;
					// On OOM every step reruns from the top, so each step must tolerate being
					// repeated.
					while (!isinitprocessok) {
						try {

							// Integer division runs first, so a screen height of 800 gives a
							// 200-pixel height and a 187-pixel width (200 × 0.936, truncated).
							loadingwordBitmaps[0] = getImageAtWHByAssert(mContext,
									loadingwordStr[0], (int) (mScreenHeight / 4 * 0.936f),
									mScreenHeight / 4);
							loadingControl = 10;
							initMaps();
							ChangJingSet aMap = (ChangJingSet) mChangjing.getMapList().get(0);

							for (int i = 0; i < feixingBitmap.length; i++) {

								feixingBitmap[i] = getImageFromAssert(mContext,
										feixingStr[i], scalerate, scalerate, false);
							}

							for (int i = 0; i < huoyanBitmap.length; i++) {

								huoyanBitmap[i] = getImageFromAssert(mContext,
										huoyanStr[i], scalerate, scalerate, false);
							}

							if (aMap.mapjieshaoStr != null)
								mapjieshaoStr = aMap.mapjieshaoStr[(int) (Math.random() * aMap.mapjieshaoStr.length)];

							// A negative or too-large saved map id falls back to map 5.
							if (MainActivity.initoutmapid >= 0
									&& MainActivity.initoutmapid < mChangjing.getMapList().size())
								changeMaps(MainActivity.initoutmapid, 0, true);
							else
								changeMaps(5, 0, true);

							initRecProgress = 70;
							((SurfaceViewAcitvity) mContext).resultHandler
									.sendEmptyMessage(6148);

							if (MainActivity.DNPC.size() == 0) {
								MainActivity.DNPC.add(new NpcHero(0, 0, 0));
							}

							initAnimation(mContext);

							isinitprocessok = true;
						} catch (OutOfMemoryError oom) {
							Log.i("OOM", "OUT INIT OOM");

							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {

								ie.printStackTrace();
							}

						}
					}
					if (MainActivity.duiSeq != null) {
						changeDuiSeq(MainActivity.duiSeq, true);
					} else {
						// With no saved sequence, a one-element zero array is used.
						changeDuiSeq(new int[1], true);
					}

					initRecProgress = 100;

					mapnamedrawflag = 60;

					initokFlag = true;
				}
			};
			initThread.start();
		}
		// The render thread starts without waiting for loading; initokFlag turns true only after
		// everything else is loaded.
		mIsRunning = true;
		mThread = new Thread(this);
		mThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mIsRunning = false;
	}

	int mapnamedrawflag;

	private Context mContext;
	private Thread mThread;
	public boolean mIsRunning;


	String mapjieshaoStr;

}
