// Stand-in for IgaWorks' cross-promotion ads: keeps the ad space keys it was asked to show.
package com.igaworks.promotion;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class IgawPromotion
{
	public static final List<String> shown = new ArrayList<String>();

	/**
	 * Only records the key; shows no ad.
	 */
	public static void showAD(String adSpaceKey, Activity activity)
	{
		shown.add(adSpaceKey);
	}
}
