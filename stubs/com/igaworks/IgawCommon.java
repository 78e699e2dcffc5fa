// Stand-in for IgaWorks' common SDK: keeps the user id and whether a session is open.
package com.igaworks;

import android.content.Context;

public class IgawCommon
{
	public static boolean inSession;
	public static String userId;

	public static void startApplication(Context context)
	{
	}

	public static void startSession(Context context)
	{
		inSession = true;
	}

	public static void endSession()
	{
		inSession = false;
	}

	public static void setUserId(String id)
	{
		userId = id;
	}
}
