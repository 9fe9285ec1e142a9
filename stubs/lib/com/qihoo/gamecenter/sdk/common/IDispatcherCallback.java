// Stand-in for the Qihoo 360 game SDK's callback: data is the SDK's JSON answer, {"error_code":0,...} on success.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	public void onFinished(String data);
}
