/*
 * Parses one purchase JSON string from the billing service into fields, keeping the raw JSON and
 * its signature as received.
 */
package com.PelneNex.Google;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mItemType;
	String mSku;
	int mPurchaseState;
	String mDeveloperPayload;
	String mToken;
	String mOriginalJson;
	String mSignature;
	
	/**
	 * Only malformed JSON throws; a missing key gives an empty string or 0 from optString and
	 * optInt, so a purchase without a token gets an empty token.
	 */
	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		mItemType = itemType;
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}
	
	public String getSku() { return mSku; }
	public int getPurchaseState() { return mPurchaseState; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getToken() { return mToken; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
	
	@Override
	public String toString() {
		return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
	}
}
