// Stand-in for Google Play services: the dialog that tells the user what is wrong with Play services.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil
{
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		if (errorCode != ConnectionResult.SERVICE_MISSING)
			return null;
		return new AlertDialog.Builder(activity).setMessage("Google Play services is missing.").create();
	}
}
