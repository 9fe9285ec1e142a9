/*
 * Keeps one lazily created, process-wide list of activities. addActivity ignores an activity that
 * is already listed, and removeActivity drops one. exit finishes every listed activity that is not
 * already finishing, then clears the list and kills the process.
 */
package com.lorneren.m3book;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

public class SysApplication {
	private List<Activity> mList = new LinkedList<Activity>();
	private static SysApplication instance;

	private SysApplication() {
	}

	public synchronized static SysApplication getInstance() {
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!mList.contains(activity)) {
			mList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		mList.remove(activity);
	}

	/**
	 * Ends the whole application: finishes every open activity, then the process.
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mList.clear();
			// This runs in finally, so the process is killed even when finishing an activity
			// throws.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
