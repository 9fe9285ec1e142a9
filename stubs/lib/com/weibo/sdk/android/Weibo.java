// Stand-in for the Sina Weibo SDK's Weibo: no Weibo here, so authorize() answers onCancel (not authorised).
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {
	static Weibo instance = null;
	static Bundle testValues = null;

	// Test hook (no main code calls it): authorize() completes with these values, e.g. access_token (null: cancel).
	public static void setTestAnswer(Bundle values) {
		testValues = values;
	}

	String mAppKey;
	String mRedirectUrl;

	public static Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) instance = new Weibo();
		instance.mAppKey = appKey;
		instance.mRedirectUrl = redirectUrl;
		return instance;
	}

	public void authorize(Context context, final WeiboAuthListener listener) {
		final Bundle values = testValues;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (values != null) listener.onComplete(values);
				else listener.onCancel();
			}
		});
	}
}
