// Stand-in for the WeChat open SDK's WXMediaMessage.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public WXTextObject mediaObject;
}
