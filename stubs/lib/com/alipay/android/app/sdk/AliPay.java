// Stand-in for the Alipay SDK's AliPay: no Alipay here, so pay() answers "cancelled" (resultStatus 6001, not paid).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	static String testAnswer = null;

	// Test hook (no main code calls it): the result string pay() answers with (null: cancelled).
	public static void setTestAnswer(String result) {
		testAnswer = result;
	}

	Activity mActivity;
	Handler mHandler;

	public AliPay(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	// Blocks like the real SDK (call it off the UI thread); "resultStatus={9000}" means paid.
	public String pay(String orderInfo) {
		return testAnswer != null ? testAnswer : "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
