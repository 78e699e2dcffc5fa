// Stand-in for the Google Play Store's billing service. It holds the catalogue and the owned
// purchases, and answers unpaid: its purchase screen gives RESULT_CANCELED with response 1.
// Only paid(), called by a test with a purchase that the test signed, makes a purchase owned.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub
{
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, String> mCatalogue = new LinkedHashMap<String, String>();
	/** owned purchases by product id: purchase JSON, signature and token */
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();

	public PlayStore(Context context)
	{
		mContext = context;
	}

	public void addProduct(String id, String price, String currency) throws JSONException
	{
		// Details here carry only id, type, price and currency code, whereas the real service also
		// gives a title and description.
		mCatalogue.put(id, new JSONObject().put("productId", id).put("type", "inapp")
				.put("price", price).put("price_currency_code", currency).toString());
	}

	/** What the purchase screen hands back to the app: the user did not pay. */
	public int purchaseResultCode()
	{
		return Activity.RESULT_CANCELED;
	}

	public Intent purchaseResult()
	{
		return new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
	}

	/** A test's own call: the purchase is paid and owned, with the test's signature. */
	public Intent paid(String purchaseJson, String signature) throws JSONException
	{
		JSONObject purchase = new JSONObject(purchaseJson);
		mOwned.put(purchase.getString("productId"), new String[] { purchaseJson, signature, purchase.getString("purchaseToken") });
		return new Intent().putExtra("RESPONSE_CODE", RESULT_OK)
				.putExtra("INAPP_PURCHASE_DATA", purchaseJson).putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	private boolean known(int apiVersion, String packageName, String type)
	{
		return apiVersion == 3 && "inapp".equals(type) && mContext.getPackageName().equals(packageName);
	}

	private static Bundle answer(int response)
	{
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", response);
		return answer;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return known(apiVersion, packageName, type) ? RESULT_OK : RESULT_DEVELOPER_ERROR;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		if (!known(apiVersion, packageName, type))
			return answer(RESULT_DEVELOPER_ERROR);
		ArrayList<String> details = new ArrayList<String>();
		for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if (mCatalogue.containsKey(id))
				details.add(mCatalogue.get(id));
		Bundle answer = answer(RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		int response = !known(apiVersion, packageName, type) ? RESULT_DEVELOPER_ERROR
				: !mCatalogue.containsKey(sku) ? RESULT_ITEM_UNAVAILABLE
				: mOwned.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_OK;
		Bundle answer = answer(response);
		if (response == RESULT_OK)
		{
			Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku).putExtra("payload", developerPayload);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		}
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		if (!known(apiVersion, packageName, type))
			return answer(RESULT_DEVELOPER_ERROR);
		ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
		for (Map.Entry<String, String[]> owned : mOwned.entrySet())
		{
			skus.add(owned.getKey());
			data.add(owned.getValue()[0]);
			signatures.add(owned.getValue()[1]);
		}
		Bundle answer = answer(RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		if (apiVersion != 3 || !mContext.getPackageName().equals(packageName))
			return RESULT_DEVELOPER_ERROR;
		for (Map.Entry<String, String[]> owned : mOwned.entrySet())
		{
			if (owned.getValue()[2].equals(purchaseToken))
			{
				mOwned.remove(owned.getKey());
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}
}
