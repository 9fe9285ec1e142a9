// Stand-in for the PayPal mobile payments library's PayPal: no PayPal here, so every checkout answers "canceled" (not paid).
package com.paypal.android.MEP;

import java.math.BigDecimal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayPal {
	public static final int ENV_SANDBOX = 0;
	public static final int ENV_LIVE = 1;
	static PayPal instance = null;
	static String testPayKey = null;

	// Test hook (no main code calls it): checkouts succeed with this pay key (null: canceled).
	public static void setTestAnswer(String payKey) {
		testPayKey = payKey;
	}

	String mAppId;
	int mServer;

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal();
		instance.mAppId = appId;
		instance.mServer = server;
		return instance;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public void checkout(Context context, BigDecimal amount, String currency, final PayPalResultDelegate delegate) {
		final String payKey = testPayKey;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (payKey != null) delegate.onPaymentSucceeded(payKey, "COMPLETED");
				else delegate.onPaymentCanceled("CANCELED");
			}
		});
	}
}
