// Stand-in for the game's native side (libcocos2dcpp): a Robolectric shadow of NNative that
// receives each native callback, prints it and keeps it in order
// (the tests clear it before each start).
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NNative.class)
public class ShadowNNative
{
	public static final List<String> received = new ArrayList<String>();

	private static void receive(String call)
	{
		System.out.println("native side: " + call);
		// Only recorded; no native code runs.
		received.add(call);
	}

	@Implementation
	public static void nativeMarblesCallback(int event, String data, int result)
	{
		receive("marbles " + event + " " + result + " " + data);
	}

	@Implementation
	public static void nativeGooglePlusCallback(int event, int result, String data)
	{
		receive("googleplus " + event + " " + result + " " + data);
	}

	@Implementation
	public static void nativeIgaWorksUseCouponCallback()
	{
		receive("coupon");
	}

	@Implementation
	public static void nativeNoticeDeepLinkCallback(String deepLink)
	{
		receive("notice " + deepLink);
	}

	@Implementation
	public static void nativeMessageBoxCallback(int messageBox, int id)
	{
		receive("messagebox " + messageBox + " " + id);
	}
}
