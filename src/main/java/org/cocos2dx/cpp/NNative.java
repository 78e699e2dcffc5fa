/*
 * Declares entry points into native code, and offers openURL, which starts a VIEW intent for the
 * URL through the GameApp instance.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class NNative
{
	// libcocos2dcpp (the game's C++) implements these
	public static native void nativeMarblesCallback(int event, String data, int result);
	public static native void nativeGooglePlusCallback(int event, int result, String data);
	public static native void nativeIgaWorksUseCouponCallback();
	public static native void nativeNoticeDeepLinkCallback(String deepLink);
	public static native void nativeMessageBoxCallback(int messageBox, int id);

	public static void openURL(String url)
	{
		Log.i("zealous", "openURL : " + url);
		
		// GameApp.GetInstance() must already be set, since the call is made on it directly.
		GameApp.GetInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
