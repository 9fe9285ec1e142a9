// Stand-in for the WeChat open SDK's IWXAPI: no WeChat app here, so nothing is sent (not shared).
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
	static boolean testSent = false;

	// Test hook (no main code calls it): sendReq answers sent (true) or not (false).
	public static void setTestAnswer(boolean sent) {
		testSent = sent;
	}

	String mAppId;
	boolean mRegistered = false;

	IWXAPI(String appId) {
		mAppId = appId;
	}

	public boolean registerApp(String appId) {
		mAppId = appId;
		mRegistered = true;
		return true;
	}

	public boolean isWXAppInstalled() {
		return testSent;
	}

	// true when WeChat took the request
	public boolean sendReq(SendMessageToWX.Req req) {
		return mRegistered && req.message != null && testSent;
	}
}
