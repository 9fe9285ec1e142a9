// Stand-in for the in-app billing helper's SkuDetails (Google's IAB v3 sample helper), parsed from the store's JSON.
package com.util.butil;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String mSku;
	String mType;
	String mPrice;
	String mTitle;
	String mDescription;
	String mJson;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(mJson);
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
	}
	public String getSku() { return mSku; }
	public String getPrice() { return mPrice; }
	public String toString() { return "SkuDetails:" + mJson; }
}
