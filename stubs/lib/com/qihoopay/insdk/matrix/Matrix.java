// Stand-in for the Qihoo 360 game SDK entry point (login and pay): no 360 service here, so every call answers "cancelled" (not authorised, not paid).
package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	static String testAnswer = null;

	// Test hook (no main code calls it): the JSON the next calls answer with (null: cancelled).
	public static void setTestAnswer(String data) {
		testAnswer = data;
	}

	public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
		final String data = testAnswer != null ? testAnswer : "{\"error_code\":-1,\"error_msg\":\"取消\"}";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFinished(data);
			}
		});
	}
}
