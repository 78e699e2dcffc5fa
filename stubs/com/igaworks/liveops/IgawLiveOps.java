// Stand-in for IgaWorks' LiveOps: keeps targeting data, scheduled pushes, the push switch and icon
// style, and shows the popups held per space key.
package com.igaworks.liveops;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.igaworks.liveops.livepopup.LiveOpsDeepLinkEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IgawLiveOps
{
	public static boolean serviceEnabled = true;
	public static String iconStyle;
	public static final Map<String, String> targeting = new HashMap<String, String>();
	public static final List<String> pushes = new ArrayList<String>();
	/** popups on the server: space key to deep link */
	public static final Map<String, String> popups = new HashMap<String, String>();
	public static final List<Dialog> shownPopups = new ArrayList<Dialog>();

	public static void initialize(Context context)
	{
	}

	public static void resume(Context context)
	{
	}

	public static void requestPopupResource(Context context, LiveOpsPopupResourceEventListener listener)
	{
		listener.onReceiveResource(!popups.isEmpty());
	}

	public static void setTargetingData(Context context, String key, String value)
	{
		targeting.put(key, value);
	}

	public static void setNormalClientPushEvent(Context context, int seconds, String text, int eventId, boolean alwaysShow)
	{
		pushes.add(eventId + " in " + seconds + "s: " + text);
	}

	public static void setBigTextClientPushEvent(Context context, int seconds, String contentText, String bigContentTitle,
			String bigText, String summaryText, int eventId, boolean alwaysShow)
	{
		pushes.add(eventId + " in " + seconds + "s: " + contentText + "/" + bigContentTitle + "/" + bigText + "/" + summaryText);
	}

	public static void enableService(Context context, boolean enable)
	{
		serviceEnabled = enable;
	}

	public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color)
	{
		iconStyle = smallIcon + "," + largeIcon + "," + Integer.toHexString(color);
	}

	public static void showPopUp(Activity activity, String spaceKey, final LiveOpsDeepLinkEventListener listener)
	{
		final String deepLink = popups.get(spaceKey);
		if (deepLink == null)
			return;
		Dialog dialog = new Dialog(activity);
		TextView popup = new TextView(activity);
		popup.setText(spaceKey);
		popup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onReceiveDeeplinkData(deepLink);
			}
		});
		dialog.setContentView(popup);
		dialog.show();
		shownPopups.add(dialog);
	}

	public static void destroyAllPopups()
	{
		for (Dialog dialog : shownPopups)
			dialog.dismiss();
		shownPopups.clear();
	}
}
