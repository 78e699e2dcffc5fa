/*
 * Tests GameApp.GetIgaWorks() and the CouponUnityPlugin activity against the IgaWorks classes
 * IgawCommon, IgawAdbrix, IgawCoupon, IgawPromotion and IgawLiveOps, and against UnityPlayer.
 * Every test calls the bridge and then reads what those classes recorded in their static lists and
 * maps. The before-method empties those lists so one test's records don't show up in the next.
 * enterCoupon drives the coupon dialog on screen the way a user would, so coupon results can be
 * checked through toasts, native messages and Adbrix events.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.unity.plugin.CouponUnityPlugin;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.promotion.IgawPromotion;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IgaWorksTest extends StartedGameApp
{
	@Before
	public void clearServers()
	{
		// These collections are static and outlive a single test, so they are emptied before each
		// one.
		IgawAdbrix.events.clear();
		IgawPromotion.shown.clear();
		IgawLiveOps.targeting.clear();
		IgawLiveOps.pushes.clear();
		IgawLiveOps.popups.clear();
		UnityPlayer.messages.clear();
	}

	/** Types the code into the coupon dialog on screen and presses its button. */
	private static Dialog enterCoupon(String code)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// IgawCoupon puts a LinearLayout in the dialog with the EditText at index 0 and the button
		// at index 1, and these casts rely on that order.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText(code);
		layout.getChildAt(1).performClick();
		// Returns the dialog so a caller can check whether the result closed it.
		return dialog;
	}

	@Test
	public void userID()
	{
		GameApp.GetIgaWorks().SetUserID("hero-7");
		assertEquals("hero-7", GameApp.GetIgaWorks().GetUserID());
		// The id is both kept by the bridge and passed on to IgawCommon.
		assertEquals("hero-7", IgawCommon.userId);
	}

	@Test
	public void adbrixEvents()
	{
		GameApp.GetIgaWorks().NewUserFunnel("tutorial");
		GameApp.GetIgaWorks().InAppActivities("stage 3");
		GameApp.GetIgaWorks().InAppPurchase("gem10");
		GameApp.GetIgaWorks().CustomCohort("whales");
		// Four calls give three events: CustomCohort records no Adbrix event, and the others map
		// to firstTimeExperience, retention and buy in that order.
		assertEquals(Arrays.asList("firstTimeExperience tutorial", "retention stage 3", "buy gem10"), IgawAdbrix.events);
	}

	@Test
	public void couponBranches()
	{
		IgawCoupon.codes.add("BOCO-1");
		GameApp.GetIgaWorks().ShowCoupon(false);
		enterCoupon("WRONG");
		assertEquals(0, ShadowToast.shownToastCount());
		// With toasts switched off, no toast appears, and an invalid code sends nothing to the
		// native side.
		assertTrue(ShadowNNative.received.isEmpty());

		GameApp.GetIgaWorks().ShowCoupon(true);
		enterCoupon("BOCO-1");
		assertEquals("Coupon applied", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("coupon"), ShadowNNative.received);
		// A valid code shows the applied toast, sends coupon to the native side once, and records
		// a Use Coupon event both as a first-time experience and as retention.
		assertEquals(Arrays.asList("firstTimeExperience Use Coupon", "retention Use Coupon"), IgawAdbrix.events);

		// enterCoupon takes the latest dialog, the one opened by ShowCoupon(true); the code was
		// moved to the used set by the last check, so it now fails.
		enterCoupon("BOCO-1");
		assertEquals("Coupon already used", ShadowToast.getTextOfLatestToast());
		// A failed check adds no native message, so the list still holds only the first coupon.
		assertEquals(Arrays.asList("coupon"), ShadowNNative.received);
	}

	@Test
	public void crossPromotion()
	{
		GameApp.GetIgaWorks().ShowCrossPromotion("lobby");
		// The space name is passed on to IgawPromotion unchanged.
		assertEquals(Arrays.asList("lobby"), IgawPromotion.shown);
	}

	@Test
	public void liveOpsSettings()
	{
		GameApp.GetIgaWorks().TargetPush();
		GameApp.GetIgaWorks().ClientNormalPush(60, 1, "Energy is full");
		GameApp.GetIgaWorks().ClientBigPush(3600, 2, "Boss", "Boss raid", "The boss is back", "Raid");
		GameApp.GetIgaWorks().SetPush(false);
		GameApp.GetIgaWorks().SetCustomServerAndLang("asia", "ko");
		assertEquals("asia", IgawLiveOps.targeting.get("Server"));
		assertEquals("ko", IgawLiveOps.targeting.get("Language"));
		// Three keys means one more targeting value, besides Server and Language, was set by these
		// calls or by startup.
		assertEquals(3, IgawLiveOps.targeting.size());
		// Push events are kept in call order, with the event id, the delay in seconds and the
		// texts in the order they were passed.
		assertEquals(Arrays.asList("1 in 60s: Energy is full", "2 in 3600s: Boss/Boss raid/The boss is back/Raid"), IgawLiveOps.pushes);
		// SetPush(false) switches the LiveOps push service off.
		assertFalse(IgawLiveOps.serviceEnabled);
		// Both icons use the same pushicon name, with the colour kept as hex.
		assertEquals("pushicon,pushicon,ffe90f0f", IgawLiveOps.iconStyle);
	}

	@Test
	public void noticeDeepLink()
	{
		IgawLiveOps.popups.put("notice", "bocohero://event/7");
		GameApp.GetIgaWorks().ShowNotice("missing");
		// A space key with no popup on the server shows nothing.
		assertTrue(IgawLiveOps.shownPopups.isEmpty());

		GameApp.GetIgaWorks().ShowNotice("notice");
		Dialog popup = IgawLiveOps.shownPopups.get(0);
		((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Clicking the popup passes its deep link to the native side as a notice message.
		assertEquals(Arrays.asList("notice bocohero://event/7"), ShadowNNative.received);
		// The click also closes the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void unityCoupon()
	{
		IgawCoupon.codes.add("UNITY-1");
		// The plugin's static calls need its activity to have been created and resumed first.
		Robolectric.buildActivity(CouponUnityPlugin.class).create().start().resume();
		CouponUnityPlugin.checkCoupon("WRONG");
		CouponUnityPlugin.showCouponDialog(true);
		Dialog dialog = enterCoupon("UNITY-1");
		assertFalse(dialog.isShowing());
		// The failed check and the successful dialog entry reach UnityPlayer in call order, each
		// with the result message.
		assertEquals(Arrays.asList("IgaworksUnityPluginAOS onSendCouponFailedForUnity Invalid coupon",
				"IgaworksUnityPluginAOS onSendCouponSucceedForUnity Coupon applied"), UnityPlayer.messages);
	}
}
