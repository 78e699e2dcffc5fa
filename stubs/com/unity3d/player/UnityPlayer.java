// Stand-in for Unity's player: the current activity, and the messages sent to Unity's objects, kept and printed.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message)
	{
		String sent = object + " " + method + " " + message;
		System.out.println("unity: " + sent);
		messages.add(sent);
	}
}
