// Stand-in for the Adjust SDK: keeps the deep link the app was opened with.
package com.adjust.sdk;

import android.net.Uri;

public class Adjust
{
	public static Uri deepLink;

	public static void appWillOpenUrl(Uri url)
	{
		deepLink = url;
	}
}
