// Stand-in for the Sina Weibo SDK's authorisation callback.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	public void onComplete(Bundle values);
	public void onCancel();
}
