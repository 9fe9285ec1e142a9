package com.lorneren.m3book;

import java.io.PrintWriter;
import java.io.StringWriter;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

public class CrashApplication extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * Shared by the float windows (FloatService, TalkService); they set type, flags and place.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// a second CrashApplication in the same process (tests) takes over the first one's handler
		if (mDefaultHandler instanceof CrashApplication) {
			mDefaultHandler = ((CrashApplication) mDefaultHandler).mDefaultHandler;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
		// every activity goes into SysApplication's list, so that exit() can finish them all
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				SysApplication.getInstance().addActivity(activity);
			}
			public void onActivityDestroyed(Activity activity) {
				SysApplication.getInstance().removeActivity(activity);
			}
			public void onActivityStarted(Activity activity) {
			}
			public void onActivityResumed(Activity activity) {
			}
			public void onActivityPaused(Activity activity) {
			}
			public void onActivityStopped(Activity activity) {
			}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Mails the stack trace through FeedbackAction.sendCrashMessage, then hands the crash on.
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		final String content = "model:" + Build.MODEL + " sdk:" + Build.VERSION.SDK_INT + "\n" + sw.toString();
		Log.e("CrashApplication", content);
		Thread sender = new Thread() {
			public void run() {
				try {
					new FeedbackAction(CrashApplication.this).sendCrashMessage(content, "crash " + getPackageName(), "");
				} catch (Throwable e) {
					Log.e("CrashApplication", "send crash mail failed", e);
				}
			}
		};
		sender.start();
		try {
			sender.join(5000);
		} catch (InterruptedException e) {
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			SysApplication.getInstance().exit();
		}
	}
}
