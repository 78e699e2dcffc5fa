/*
 * Bridges native game code to the IgaWorks SDKs: session tracking, Adbrix analytics events, coupon
 * and cross-promotion dialogs, and LiveOps push notifications, popups and targeting data. The host
 * must call onCreate, onResume and onPause from its own lifecycle, and onCreate initializes the
 * common SDK and LiveOps before any other call. Native code learns of coupon use and notice deep
 * links through NNative callbacks, and a coupon success also records analytics events here. Most
 * SDK calls receive GameApp's instance or application context rather than this object.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsDeepLinkEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;
import com.igaworks.promotion.IgawPromotion;

public class NIgaWorks extends Activity implements CouponCallbackListener
{
    private LiveOpsPopupResourceEventListener m_PopupListener;  
    /**
     * Null until SetUserID runs; it is kept only so GetUserID can return it.
     */
    private String m_UserID;
	public void onCreate()
	{
		Log.i("IgaWorks" , "IgaWorks onCreate");

		// 어플리케이션이 시작될 때 초기화 작업을 담당 하는 메소드 입니다
		IgawCommon.startApplication(GameApp.GetInstance());
		// LiveOps 초기화
		IgawLiveOps.initialize(GameApp.GetInstance());
		
		onNewIntent(getIntent());
		// The icon style is applied here at start and again on every resume.
		SetPushIcon();
	}
	
	public void onResume()
	{
		Log.i("IgaWorks" , "IgaWorks onResume");
		
		// Opens the analytics session that onPause closes with endSession.
		IgawCommon.startSession(GameApp.GetInstance());
		// LiveOps 재개
		IgawLiveOps.resume(GameApp.GetInstance());
		
		SetPushIcon();
	}
	
	public void onPause()
	{
		Log.i("IgaWorks" , "IgaWorks onPause");
		IgawCommon.endSession();
		IgawLiveOps.resume(GameApp.GetInstance());
	}

	public void onDestroy()
	{
		Log.i("IgaWorks" , "IgaWorks onDestroy");
	}
	
	public void SetUserID(String ID)
	{
		Log.i("IgaWorks" , "IgaWorks SetUserID : " + ID);
		
		m_UserID = ID;
		IgawCommon.setUserId(m_UserID);
		// Popup resources are requested only after the user id is set, and the listener just logs
		// whether they arrived.
		IgawLiveOps.requestPopupResource(GameApp.getContext(), new LiveOpsPopupResourceEventListener(){
        	@Override
        	public void onReceiveResource(boolean isReceive){
        		Log.d("liveops", "isReceivePopupResource? :: " + isReceive);
        	}
        });		
	}
	
	public String GetUserID()
	{
		Log.i("IgaWorks" , "IgaWorks GetUserID");
		
		return m_UserID;		
	}
	
	public void NewUserFunnel(String funnelName)
	{
		Log.i("IgaWorks" , "IgaWorks NewUserFunnel " + funnelName);
		
		// Records a first-time-experience funnel step under the given name.
		IgawAdbrix.firstTimeExperience(funnelName);
	}
	
	//Retention 측정
	public void InAppActivities(String activityName)
	{
		Log.i("IgaWorks" , "IgaWorks InAppActivities " + activityName);
		
		// Records a named retention activity.
		IgawAdbrix.retention(activityName);
	}
	
	public void InAppPurchase(String purchaseInfo)
	{
		Log.i("IgaWorks" , "IgaWorks InAppPurchase " + purchaseInfo);
		
		// The purchaseInfo string is passed unchanged as the purchase event.
		IgawAdbrix.buy(purchaseInfo);
	}
	
	public void CustomCohort(String cohortName)
	{
		Log.i("IgaWorks" , "IgaWorks CustomCohort");
	}
	
	public void ShowCoupon(boolean isToast)
	{
		Log.i("IgaWorks" , "IgaWorks ShowCoupon");
		
		// The dialog reports through this anonymous listener, not through this object's own run
		// method.
		IgawCoupon.showCouponDialog(GameApp.GetInstance(), isToast, new CouponCallbackListener()
		{
			@Override
			public void run(Dialog dialog, boolean result, String msg)
			{
				// A failed coupon sends nothing. On success, native code is told first, and then
				// "Use Coupon" is logged both as a funnel step and as a retention activity.
				if(result)
				{
					NNative.nativeIgaWorksUseCouponCallback();
					NewUserFunnel("Use Coupon");
					InAppActivities("Use Coupon");
					
				}
			
			}
		});	
	}
	
	@Override
	public void run(Dialog dialog, boolean result, String msg)
	{
		// Only logs; the coupon dialog opened by ShowCoupon does not call it.
		Log.i("IgaWorks" , "IgaWorks run");
	}
	
	public void ShowCrossPromotion(String adSpaceKey)
	{
		Log.i("IgaWorks" , "IgaWorks ShowCrossPromotion");
		
		IgawPromotion.showAD(adSpaceKey, GameApp.GetInstance());
	}
	
	public void TargetPush()
	{
		Log.i("IgaWorks" , "IgaWorks TargetPush");
		
		IgawLiveOps.setTargetingData(GameApp.GetInstance(), "관리페이지에서 확인할 수 있는 유저그룹의 이름", "유저 그룹에 등록할 유저 데이터");
	}
	
	public void ClientNormalPush(int time /*몇초 뒤에 보여줄지*/ ,int EventID /*지우고싶을때 장착할때필요*/ ,String text) //Normal 평상시 텍스트
	{
		Log.i("IgaWorks" , "IgaWorks ClientNormalPush " + time + EventID + text);
		
		// The SDK takes the text before the event id, the reverse of this method's parameter
		// order. The final flag is false here but true in ClientBigPush.
		IgawLiveOps.setNormalClientPushEvent(GameApp.getContext(), time, text, EventID, false);
	}
	
	public void ClientBigPush(int time /*몇초 뒤에 보여줄지*/ ,int EventID /*지우고싶을때 장착할때필요*/ ,String contentText, String bigContentTitle, String bigText, String summaryText)
	{
		Log.i("IgaWorks" , "IgaWorks ClientBigPush");
		
		IgawLiveOps.setBigTextClientPushEvent(GameApp.getContext(), time, contentText, bigContentTitle, 
				bigText, summaryText, EventID, true);
	}	
	
	public void SetPush(boolean isPush)
	{
		Log.i("IgaWorks" , "IgaWorks SetPush");
		
		// isPush switches the LiveOps service on or off.
		IgawLiveOps.enableService(GameApp.GetInstance(), isPush);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Only the base behavior runs, and nothing is read from the intent.
		super.onNewIntent(intent);
		
		Log.i("IgaWorks" , "IgaWorks OnNewIntent");
	}
	
	public void SetPushIcon()
	{
		Log.i("IgaWorks" , "IgaWorks SetPushIcon");
		
		// The same resource name is passed for both icon arguments.
		IgawLiveOps.setNotificationIconStyle(GameApp.GetInstance(), "pushicon", "pushicon", 0xffe90f0f);
	}
	
	public void ShowNotice(String SpaceKey)
	{
		Log.i("IgaWorks" , "IgaWorks ShowNotice Key = " + SpaceKey);
        IgawLiveOps.showPopUp(GameApp.GetInstance(),
                SpaceKey,
                new LiveOpsDeepLinkEventListener() {
                    @Override
                    public void onReceiveDeeplinkData(String deepLinkDataString) {
                    	// The deep link is forwarded to native code even when it is null. Popups
                    	// are closed only for a non-null link, and only after native code has been
                    	// told.
                    	Log.d("liveops", "LiveOpsPopUp DeepLink : " + deepLinkDataString);
                    	
                    	// deeplink 수신 시 공지사항 popup 닫음
                    	NNative.nativeNoticeDeepLinkCallback(deepLinkDataString);
                    	if(deepLinkDataString != null) {
                    		IgawLiveOps.destroyAllPopups();
                    	}
                    }
        });
	}
	
	public void SetCustomServerAndLang(String Server, String Lang)
	{
		Log.i("IgaWorks" , "IgaWorks SetCustomServerAndLang Server , Lang = " + Server + Lang);
		
		// Each call sets the same two targeting keys, one for the server and one for the language.
		IgawLiveOps.setTargetingData(GameApp.getContext(), "Server", Server);
		IgawLiveOps.setTargetingData(GameApp.getContext(), "Language", Lang);
	}
}
