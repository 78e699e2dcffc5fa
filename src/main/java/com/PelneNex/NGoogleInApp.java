/*
 * Bridges Google Play in-app billing to the native game layer: every outcome goes to
 * NNative.nativeMarblesCallback with eINAPP_GOOGLE_FINISH first and one of the eINAPP_GOOGLE_*
 * kinds last. Init builds mHelper and starts setup, and a successful setup queries inventory.
 * Purchase launches the flow, whose result must be passed back through ActivityResult. On success
 * the native side first receives the receipt (RECIPT), then the purchase is consumed and FINISH or
 * ERROR follows. GetItemPrice uses the separately bound mService rather than mHelper, and
 * m_productID is shared state that ties a purchase to later inventory lookups.
 */
package com.PelneNex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.PelneNex.Google.IabHelper;
import com.PelneNex.Google.IabResult;
import com.PelneNex.Google.Inventory;
import com.PelneNex.Google.Purchase;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.cocos2dx.cpp.GameApp;
import org.cocos2dx.cpp.NNative;
import org.json.JSONException;
import org.json.JSONObject;

public class NGoogleInApp {
	/**
	 * Set and cleared only by mServiceConn; while it is null, GetItemPrice sends nothing.
	 */
	IInAppBillingService mService;
	IabHelper mHelper = null;
	Activity m_activity = null;
	/**
	 * The product of the latest Purchase call; the inventory listener looks it up to recover an
	 * already owned item.
	 */
	String m_productID = null;
	static final String TAG = "IAP";
	
	// 결과
	public static final int eINAPP_GOOGLE_CANCEL = 0;		// 결제 취소
	public static final int eINAPP_GOOGLE_ERROR = 1;		// 결제 오류
	public static final int eINAPP_GOOGLE_RECIPT = 2;		// 결제 성공
	public static final int eINAPP_GOOGLE_FINISH = 3;		// 처리 성공
	public static final int eINAPP_GOOGLE_ITEM_LIST = 4;	// 상품 리스트
	
	// 인앱 구매 결과
	public final static int PURCHASESTATE_PURCHASED = 0;		// 정상구매 된 상태
	public final static int PURCHASESTATE_CANCELED = 1;         // 취소된 상태.
	public final static int PURCHASESTATE_REFUNDED = 2;         // 환불된 상태.
	
	/**
	 * Runs only while mHelper is null, so repeated calls are ignored until Destroy clears it.
	 * Setup finishes asynchronously, so a Purchase made right after Init may reach mHelper before
	 * it is ready.
	 */
	public void Init(final Activity activity, String strPublicKey) {
		if (mHelper == null) {
			m_activity = activity;
			
			String base64EncodedPublicKey = strPublicKey;
			
			mHelper = new IabHelper(m_activity, base64EncodedPublicKey);
			// enable debug logging (for a production application, you should set
			// this to false).
			mHelper.enableDebugLogging(false);
			
			try{
				// Start setup. This is asynchronous and the specified listener
				// will be called upon completion.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						if (!result.isSuccess()) {
							// Oh noes, there was a problem.
							Log.d(TAG, "Problem setting up in-app billing: " + result);
						} else {
							Log.d(TAG, "Finish setting up in-app billing");
							
							// IAB is fully set up. Now, let's get an inventory of stuff we own.
							mHelper.queryInventoryAsync(mGotInventoryListener);
							
							if(mHelper == null) {
								Log.d(TAG, "startSetup, mHelper ia null");
							}
						}
					}
				});
			}catch(IllegalStateException e) {
				Log.d(TAG, e + "occured");
			}
		}
	}
	
	/**
	 * Setting mHelper to null also makes the pending listeners and ActivityResult return early,
	 * and lets Init run again.
	 */
	public void Destroy() {
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}
	
    public ServiceConnection mServiceConn = new ServiceConnection() {
       @Override
       public void onServiceDisconnected(ComponentName name) {
           mService = null;
           Log.d(TAG, "onServiceDisconnected");
       }

       @Override
       public void onServiceConnected(ComponentName name,
          IBinder service) {
           Log.d(TAG, "onServiceConnected");
           mService = IInAppBillingService.Stub.asInterface(service);
           
       }
    };
    
    
    public void Purchase(String productID) {
    	m_productID = productID;
		
		String payload = "";
		
		// The outcome comes back through ActivityResult, which hands its requestCode to
		// mHelper.handleActivityResult.
		final int RC_REQUEST = 722;
		
		Log.d(TAG, "Purchase : " + productID);
		
		// If Init never ran, mHelper is null, and the resulting NullPointerException is reported
		// to native as an ERROR carrying the exception message.
		try {
			mHelper.launchPurchaseFlow(m_activity, m_productID, RC_REQUEST, mPurchaseFinishedListener, payload);
		} catch (NullPointerException e) {
		    // Deal with error.
			e.printStackTrace();
			String msg = e.getLocalizedMessage();
			NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, msg, NGoogleInApp.eINAPP_GOOGLE_ERROR);
		} catch (IllegalStateException e ) {
		    // Deal with error.
			e.printStackTrace();
			String msg = e.getLocalizedMessage();
			NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, msg, NGoogleInApp.eINAPP_GOOGLE_ERROR);
		}
    }
    
    /**
     * Takes product IDs joined by ';'. For example, "gem10;gem50" sends
     * {"size":2,"0_id":…,"0_price":…,"0_currency":…,"1_id":…}, with keys numbered by position in
     * the DETAILS_LIST. Nothing is sent for an empty string, a null mService or a RemoteException.
     */
    public void GetItemPrice(String strItemID) throws JSONException {
    	if(strItemID.length() > 0) {
    	    String[] strStrings  = strItemID.split(";");
    	    ArrayList<String>loginPurchaseItems =  new ArrayList<String>();
    	    
    	    for(int i = 0; i < strStrings.length; i++){
    	    	loginPurchaseItems.add(strStrings[i]);
            }
    	    
    	    Bundle querySkus = new Bundle();
    	    querySkus.putStringArrayList("ITEM_ID_LIST", loginPurchaseItems);
    	    
			try {
				if (mService != null) {
					String strPackageName = GameApp.GetInstance().getPackageName();
					String strItemType = "inapp";
	
					// The value 3 is the billing API version passed to the service, and "inapp"
					// restricts the query to one-time products.
					Bundle skuDetails = mService.getSkuDetails(3, strPackageName, strItemType, querySkus);
					
				    JSONObject jsonList = new JSONObject();
				    
				    int response = skuDetails.getInt("RESPONSE_CODE");
					
					// On a non-OK response the empty object "{}" is still sent as ITEM_LIST.
					if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) {
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				       
				        jsonList.put("size", responseList.size());
				        
				        for (int r = 0; r < responseList.size(); r++) {
					       	 String thisResponse = responseList.get(r);
					       	
					       	 // A malformed entry is logged and skipped, but "size" still counts
					       	 // it, so an index can be missing from the keys.
					       	 try {
					       		 JSONObject object1 = new JSONObject(thisResponse);
					       		 String id = object1.getString("productId");
					       		 String price = object1.getString("price");
					       		 String currency = object1.getString("price_currency_code");
					       		 
					       		String idName = r + "_id";
					       		String priceName = r + "_price";
					       		String currencyName = r + "_currency";
	
					       		jsonList.put(idName, id);
					       		jsonList.put(priceName, price);
					       		jsonList.put(currencyName, currency);
					       		
					       	 } catch (JSONException e) {
					       	   e.printStackTrace(); Log.d("IAP", "JSONObject(thisResponse)_Error:"+e.toString());
					       	 }
		
					   }
					}
			        String strMsg =  jsonList.toString();
				
					Log.i("RequestItemPrice", "RequestItemPrice : " + strMsg);
					NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH,strMsg, NGoogleInApp.eINAPP_GOOGLE_ITEM_LIST);
				}// if mService != null 
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.d("IAP", "GetItemPrice_Error:"+e.toString());
			} 
			
    	}
    }
    
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)  {
    		Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
    		
    		if (mHelper == null){ 
    			Log.d(TAG, "onIabPurchaseFinished, mHelper ia null"); 
          		return; 
       		}
    		
            if (result.isFailure()) {
            	Log.d(TAG, "Error purchasing: " + result);
            	
            	// Re-querying inventory lets mGotInventoryListener find the owned purchase under
            	// m_productID and send it through SetReceipt and Consume, as a new purchase would
            	// be. Without this the item could never be bought again.
            	if (7 == result.getResponse()) {	// 이미 결제된 아이템
            		m_activity.runOnUiThread(new Runnable()	{
            			public void run() {
                    		Log.d(TAG, "Querying inventory.");
                    		
            				mHelper.queryInventoryAsync(mGotInventoryListener);
            			}
            		});
            	} else {
            		String msg = "resutlt:" + result.getResponse();
            		
            		// 기타
                	NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, msg, NGoogleInApp.eINAPP_GOOGLE_ERROR);
            	}
                return;
            } else if ((purchase != null) && (purchase.getPurchaseState() != NGoogleInApp.PURCHASESTATE_PURCHASED)){
            	Log.d(TAG, "purchaseState is not PURCHASED");
            	
            	String msg = "purchase state:" + purchase.getPurchaseState();
            	
            	// 기타
            	NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, msg, NGoogleInApp.eINAPP_GOOGLE_CANCEL);
                return;
            	
            } else if (!verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "Error purchasing. Authenticity verification failed.");
                
                String msg = "Error purchasing. Authenticity verification failed.";
            	
            	// 기타
            	NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, msg, NGoogleInApp.eINAPP_GOOGLE_ERROR);
                return;
            }
            
        	Log.d(TAG, "Purchase successful.");
        	// The receipt must reach native before consumption starts, so the game receives RECIPT
        	// before the FINISH or ERROR sent by mConsumeFinishedListener.
        	SetReceipt(purchase);
        	Consume(purchase);
        }
    };
    
    boolean verifyDeveloperPayload(Purchase p) {
    	// 페이로드는 읽기만 하고 검증하지 않음
    	p.getDeveloperPayload();
    	return true;
    }
    
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
        	Log.d(TAG, "Query inventory finished.");
        	
        	if (mHelper == null){ 
        		Log.d(TAG, "onQueryInventoryFinished, mHelper ia null"); 
        		return; 
        	}
        	
            if (result.isFailure()) {
            	Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }else {
            	Log.d(TAG, "Query inventory was successful.");
            }

            if (m_productID != null) {
                // When the inventory has no purchase for the ID, ERROR is sent. That also happens
                // when the query follows setup after an earlier Purchase.
                Purchase purchase = inventory.getPurchase(m_productID);
                if (purchase != null && verifyDeveloperPayload(purchase)) {
                   	Log.d(TAG, "found purchase :" + m_productID);
                   	SetReceipt(purchase);
                	Consume(purchase);
                }
                else {
                	Log.d(TAG, "cant't found product id :" + m_productID);
                	
                	String msg = "cant't found product id :" + m_productID;
                	
                	// 기타
                	NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, msg, NGoogleInApp.eINAPP_GOOGLE_ERROR);
                }
            }
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (mHelper == null){ 
            	Log.d(TAG, "onConsumeFinished, mHelper ia null"); 
       			return; 
       		}
            
            // FINISH carries a null message, so the native side must not rely on the text in that
            // case.
            if (result.isSuccess()) {
            	Log.d(TAG, "Consumption successful. Provisioning.");
                
                
            	// 처리완료
            	NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, null, NGoogleInApp.eINAPP_GOOGLE_FINISH);
            } else {
                Log.d(TAG, "Error while consuming: " + result);

            	String msg = "Error while consuming: " + result;
            	
            	// 기타
            	NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, msg, NGoogleInApp.eINAPP_GOOGLE_ERROR);
            }
            
            Log.d(TAG, "End consumption flow.");
        }
    };
    
    /**
     * Consumption is started from the activity's UI thread; the outcome arrives in
     * mConsumeFinishedListener.
     */
    private void Consume(final Purchase consumePurchase)	{
    	if (consumePurchase == null)
    		return;
    	
    	m_activity.runOnUiThread(new Runnable() {
			public void run() {
            	Log.d(TAG, "consume purchase");
            	
            	mHelper.consumeAsync(consumePurchase, mConsumeFinishedListener);
			}
		});
    	
    }
    
	/**
	 * Sends {"signedData": original purchase JSON, "signature": …} as RECIPT. Each put has its own
	 * try, so a failure on one field still sends the other.
	 */
	private void SetReceipt(Purchase purchase) {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("signedData", purchase.getOriginalJson());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			jsonObj.put("signature", purchase.getSignature());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		Log.d(TAG, "Receipt" + jsonObj.toString());
		NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, jsonObj.toString(), NGoogleInApp.eINAPP_GOOGLE_RECIPT);
	}
	
	/**
	 * Returns without reporting anything when mHelper has been cleared. Only an
	 * IllegalStateException is turned into an ERROR callback, and a false result from
	 * handleActivityResult is simply not logged.
	 */
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		
		if (mHelper == null){ 
 			Log.d(TAG, "ActivityResult, mHelper ia null"); 
	 		return; 
	 	}
			
		try{			
			if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}catch (IllegalStateException e) {
			e.printStackTrace();
			String msg = e.getLocalizedMessage();
			NNative.nativeMarblesCallback(NGoogleInApp.eINAPP_GOOGLE_FINISH, msg, NGoogleInApp.eINAPP_GOOGLE_ERROR);
		}
	}
}
