package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.vending.billing.PlayStore;
import com.igaworks.IgawCommon;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts GameApp as the device would, with the Play Store stand-in as the device's billing service. */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest
{
	protected Application context;
	protected PlayStore store;
	protected ActivityController<GameApp> controller;
	protected GameApp app;

	@Before
	public void startGameApp()
	{
		ShadowNNative.received.clear();
		context = RuntimeEnvironment.getApplication();
		store = new PlayStore(context);
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("kr");
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		controller = Robolectric.buildActivity(GameApp.class).create().start().resume();
		app = controller.get();
	}

	@Test
	public void start()
	{
		assertEquals(Arrays.asList("marbles 2 0 US", "marbles 6 0 kr;" + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.MODEL,
				"marbles 5 0 a1b2c3"), ShadowNNative.received);
		assertTrue(IgawCommon.inSession);
		assertTrue(shadowOf(context).getBoundServiceConnections().contains(GameApp.GetInApp().mServiceConn));

		controller.pause().stop().destroy();
		assertFalse(IgawCommon.inSession);
		assertFalse(GameApp.GetGooglePlus().GetHasToken());
		assertTrue(shadowOf(context).getUnboundServiceConnections().contains(GameApp.GetInApp().mServiceConn));
	}
}
