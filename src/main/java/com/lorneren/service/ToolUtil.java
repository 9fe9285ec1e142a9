/*
 * Reads the default display's metrics through the window manager service; getWidth and getHeight
 * each fetch a fresh DisplayMetrics on every call.
 */
package com.lorneren.service;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ToolUtil {

	/**
	 * Screen width in pixels.
	 */
	public static int getWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	/**
	 * Screen height in pixels.
	 */
	public static int getHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// getMetrics fills the new DisplayMetrics in place rather than returning one.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
