/*
 * Exposes two static entry points to Unity that run a coupon library on the current Unity
 * activity's UI thread. Each one reports the outcome back to the Unity object
 * "IgaworksUnityPluginAOS" by calling onSendCouponSucceedForUnity or onSendCouponFailedForUnity,
 * with the library's errorMsg as the only argument.
 */
package com.igaworks.coupon.unity.plugin;

import android.app.Dialog;
import android.util.Log;

import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class CouponUnityPlugin extends UnityPlayerActivity {
	public static void showCouponDialog(final boolean showResultMsgToast){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run(){
				// On success the dialog is dismissed here; on failure it stays open so the user
				// can try again.
				IgawCoupon.showCouponDialog(UnityPlayer.currentActivity, showResultMsgToast, new CouponCallbackListener() {
					
					@Override
					public void run(Dialog dialog, boolean couponResult, String errorMsg) {
						if(couponResult){
							Log.d("Unity", "call onSendCouponSucceedForUnity");
							dialog.dismiss();
							UnityPlayer.UnitySendMessage("IgaworksUnityPluginAOS", "onSendCouponSucceedForUnity", errorMsg);
						}else{
							Log.d("Unity", "call onSendCouponFailedForUnity");
							UnityPlayer.UnitySendMessage("IgaworksUnityPluginAOS", "onSendCouponFailedForUnity", errorMsg);
						}
						
						
					}
				});
			}
		});
	}
	/**
	 * Checks couponText with no dialog of its own, so unlike showCouponDialog it does not dismiss
	 * one on success.
	 */
	public static void checkCoupon(final String couponText){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run(){
				IgawCoupon.checkCoupon(UnityPlayer.currentActivity, couponText, new CouponCallbackListener() {
					
					@Override
					public void run(Dialog dialog, boolean couponResult, String errorMsg) {
						if(couponResult){
							Log.d("Unity", "call onSendCouponSucceedForUnity");
							UnityPlayer.UnitySendMessage("IgaworksUnityPluginAOS", "onSendCouponSucceedForUnity", errorMsg);
						}else{
							Log.d("Unity", "call onSendCouponFailedForUnity");
							UnityPlayer.UnitySendMessage("IgaworksUnityPluginAOS", "onSendCouponFailedForUnity", errorMsg);
						}
						
						
					}
				});
			}
		});
		
	}
}
