/*
 * Wraps Google Play's in-app billing service for one-time items. startSetup binds to the service
 * and, once connected, checks API version 3 support; only a positive answer sets mSetupDone, which
 * every purchase, inventory and consume call demands through checkSetupDone. Each operation
 * reports through its own listener with an IabResult whose code comes from the service or from
 * this class's constants, the negative ones marking failures found locally. A purchase spans two
 * calls: launchPurchaseFlow stores the request code and listener, and the host activity must
 * forward its activity result to handleActivityResult, which parses and checks the purchase.
 * verifyPurchase checks signatures against the constructor's public key; inventory drops items
 * that fail, and a bought item that fails is reported with IABHELPER_VERIFICATION_FAILED.
 */
package com.PelneNex.Google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

// In-app billing (API version 3) over Google Play's IInAppBillingService.
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String TAG = "IabHelper";
	
	boolean mDebugLog = false;
	/**
	 * Set only in onServiceConnected after the service confirms v3 support, and cleared by
	 * dispose.
	 */
	boolean mSetupDone = false;
	Context mContext;
	/**
	 * Null until onServiceConnected runs, and again after a disconnect or dispose.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Base64 of the X.509-encoded RSA public key; if it is empty, every verification fails.
	 */
	String mSignatureBase64;
	
	// the pending purchase
	int mRequestCode;
	/**
	 * Non-null only while a purchase is pending, from a launched buy intent until the
	 * handleActivityResult call whose request code matches mRequestCode.
	 */
	OnIabPurchaseFinishedListener mPurchaseListener;
	
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
	
	/**
	 * inv is null unless the query succeeded.
	 */
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
	
	/**
	 * info is null on every failure except a failed signature check, which still passes the parsed
	 * purchase.
	 */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
	
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
	
	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeping the application context means binding and package lookups do not hold on to an
		// activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}
	
	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}
	
	void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}
	
	/**
	 * Returns right after asking to bind; the listener is called later from onServiceConnected, or
	 * at once if bindService refuses.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				try {
					// 3 is the billing API version; every service call in this class passes the
					// same number.
					int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
					return;
				}
				logDebug("In-app billing version 3 supported for " + mContext.getPackageName());
				// Set before the listener runs so that the listener can start queries or purchases
				// straight away.
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		};
		
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Naming the package makes the intent explicit, which newer Android releases require
		// before they bind a service.
		serviceIntent.setPackage("com.android.vending");
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}
	
	/**
	 * Nulls the connection after unbinding so a second call does nothing; afterwards a new
	 * startSetup is needed, and handleActivityResult returns false because no listener is pending.
	 */
	public void dispose() {
		mSetupDone = false;
		if (mServiceConn != null && mContext != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}
	
	void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}
	
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored before the intent is sent so handleActivityResult can match the returned
			// request code to this purchase.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The result arrives in act's onActivityResult, which must pass it on to
			// handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (SendIntentException e) {
			// An intent that was never sent gives no result, so the pending listener is dropped.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			// Only getBuyIntent throws this, before any pending state is stored, so nothing needs
			// clearing.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false leaves the result to the caller; otherwise the listener is called once
		// on every path and true is returned.
		if (mPurchaseListener == null || requestCode != mRequestCode) return false;
		checkSetupDone("handleActivityResult");
		
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any callback, so the result is delivered once and the listener may start
		// another purchase.
		mPurchaseListener = null;
		
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		
		// A missing RESPONSE_CODE counts as OK, so resultCode alone decides. Example:
		// RESULT_CANCELED with response 1 fails the first two tests and becomes
		// IABHELPER_USER_CANCELLED.
		int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			Purchase purchase = null;
			try {
				purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
			} catch (JSONException | NullPointerException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			// Parsing comes first, so a failed check can still name the sku; listeners must test
			// the result code, not only whether the purchase is null.
			if (!verifyPurchase(purchaseData, dataSignature)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
				return true;
			}
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			// The activity returned OK but the service did not, so the service's code goes to the
			// listener unchanged.
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchashing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}
	
	/**
	 * Runs on the calling thread and calls the listener before returning; a null continuation
	 * token is sent and none is read back, so only this single answer is listed.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		Inventory inv = new Inventory();
		IabResult result;
		try {
			Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onQueryInventoryFinished(new IabResult(response, "Error refreshing inventory (querying owned items)."), null);
				return;
			}
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The two lists are paired by index; an item that fails verification is logged and
			// skipped without failing the query.
			for (int i = 0; i < purchaseDataList.size(); i++) {
				if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
					inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
				} else {
					Log.w(TAG, "Purchase signature verification **FAILED**. Not adding item.");
				}
			}
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		// A partly filled inventory left by a JSON error is not passed on.
		listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
	}
	
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		IabResult result;
		try {
			// The purchase token, not the sku, tells the service what to consume; its response
			// code becomes the result code unchanged.
			int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
			result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku()
					: "Error consuming sku " + purchase.getSku());
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
		}
		listener.onConsumeFinished(purchase, result);
	}
	
	// SHA1withRSA signature of the purchase data, against the app's X.509 public key in base64
	boolean verifyPurchase(String signedData, String signature) {
		// Any empty input fails at once, before anything is decoded.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is rebuilt on every call; a malformed key lands in the catch and returns
			// false, the same as a bad signature.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// getBytes uses the platform charset, which on Android is UTF-8.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature verification failed: " + e);
			return false;
		}
	}
}
