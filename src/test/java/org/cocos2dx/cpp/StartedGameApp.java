/*
 * Base class that starts GameApp before every test. It empties the native message list, binds a
 * new PlayStore as the service for the billing BIND intent, sets the SIM country and the
 * ANDROID_ID, then builds the activity through create, start and resume and runs the main looper.
 * Whatever the native side got during startup is copied into started and then cleared, so each
 * test sees only its own messages; subclasses use context, store, controller and app.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.vending.billing.PlayStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts GameApp as the device would, with the Play Store stand-in as the device's billing service. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGameApp
{
	protected Application context;
	protected PlayStore store;
	protected ActivityController<GameApp> controller;
	protected GameApp app;
	/** what the native side received while GameApp started */
	protected List<String> started;

	@Before
	public void startGameApp()
	{
		ShadowNNative.received.clear();
		context = RuntimeEnvironment.getApplication();
		store = new PlayStore(context);
		// Robolectric gives store to any bindService call for this action and package, so
		// GameApp's billing connection reaches it.
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		// The SIM country and the ANDROID_ID show up in the start messages that GameAppTest
		// checks.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("kr");
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		controller = Robolectric.buildActivity(GameApp.class).create().start().resume();
		app = controller.get();
		// Runs the tasks posted during startup, such as the service connection callback, before
		// the start messages are copied.
		shadowOf(Looper.getMainLooper()).idle();
		// Copies the list before clearing it, so started keeps the startup messages apart from
		// each test's own messages.
		started = new ArrayList<String>(ShadowNNative.received);
		ShadowNNative.received.clear();
	}
}
