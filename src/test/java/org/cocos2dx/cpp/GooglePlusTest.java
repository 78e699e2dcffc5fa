/*
 * Tests GameApp's Google Play sign-in bridge against GoogleApiClient, whose static deviceAccount
 * and servicesMissing fields decide how a connection ends. Login, user info, achievements and
 * logout are driven through GameApp.GetGooglePlus(), and each result shows up as a googleplus
 * message in ShadowNNative.received. Sign-in activities are traced through the activity shadow's
 * started-for-result list, and the activity's pause, resume and stop come from the controller.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class GooglePlusTest extends StartedGameApp
{
	@After
	public void signOutDevice()
	{
		// These fields are static, so they are cleared after each test; otherwise the next test
		// would start signed in, or without services.
		GoogleApiClient.deviceAccount = null;
		GoogleApiClient.servicesMissing = false;
		Games.Achievements.achievements.clear();
	}

	@Test
	public void loginWithSignedInAccount()
	{
		GoogleApiClient.deviceAccount = "player-1";
		GameApp.GetGooglePlus().Login();
		// With an account already on the device, Login connects at once and sends only the success
		// message.
		assertEquals(Arrays.asList("googleplus 0 0 null"), ShadowNNative.received);
	}

	@Test
	public void loginBranches()
	{
		GoogleApiClient.servicesMissing = true;
		GameApp.GetGooglePlus().Login();
		// With services missing, an error dialog is shown and the failure message is sent.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("googleplus 1 0 null"), ShadowNNative.received);

		ShadowNNative.received.clear();
		GoogleApiClient.servicesMissing = false;
		GameApp.GetGooglePlus().Login();
		IntentForResult signIn = shadowOf(app).getNextStartedActivityForResult();
		// With no account, Login starts the sign-in activity for result with request code 1001 and
		// sends nothing until that activity returns.
		assertEquals(1001, signIn.requestCode);
		assertTrue(ShadowNNative.received.isEmpty());
		shadowOf(app).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		controller.pause().resume();
		// After a cancel, pausing and resuming must not start sign-in again; the only message is
		// the failure sent by the cancel.
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("googleplus 1 0 null"), ShadowNNative.received);

		ShadowNNative.received.clear();
		GameApp.GetGooglePlus().Login();
		signIn = shadowOf(app).getNextStartedActivityForResult();

		GoogleApiClient.deviceAccount = "player-2";
		// The account appears before RESULT_OK arrives, so the reconnect that follows succeeds and
		// sends the success message.
		shadowOf(app).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("googleplus 0 0 null"), ShadowNNative.received);
	}

	@Test
	public void tokenFollowsConnection()
	{
		assertFalse(GameApp.GetGooglePlus().GetHasToken());
		GoogleApiClient.deviceAccount = "player-3";
		controller.pause().resume();
		// Resuming with an account connects the client and gives a token; stopping the activity
		// drops the token.
		assertTrue(GameApp.GetGooglePlus().GetHasToken());
		controller.pause().stop();
		assertFalse(GameApp.GetGooglePlus().GetHasToken());
	}

	@Test
	public void userInfo()
	{
		GameApp.GetGooglePlus().GetUserInfo();
		GoogleApiClient.deviceAccount = "player-4";
		GameApp.GetGooglePlus().Login();
		GameApp.GetGooglePlus().GetUserInfo();
		// Before login, GetUserInfo sends message 7 with null; after login it sends message 6 with
		// the signed-in account id.
		assertEquals(Arrays.asList("googleplus 7 0 null", "googleplus 0 0 null", "googleplus 6 0 player-4"), ShadowNNative.received);
	}

	@Test
	public void achievementsOnlyWhenConnected()
	{
		GameApp.GetGooglePlus().UnlockAchievement("first-win");
		GameApp.GetGooglePlus().ShowAchievement();
		// While not connected, the unlock and the show calls are both dropped, leaving no
		// achievement and no started activity.
		assertEquals(Collections.emptyMap(), Games.Achievements.achievements);
		assertNull(shadowOf(app).getNextStartedActivityForResult());

		GoogleApiClient.deviceAccount = "player-5";
		GameApp.GetGooglePlus().Login();
		GameApp.GetGooglePlus().UnlockAchievement("first-win");
		GameApp.GetGooglePlus().IncrementAchievement("hundred-wins", 3);
		GameApp.GetGooglePlus().IncrementAchievement("hundred-wins", 4);
		GameApp.GetGooglePlus().ShowAchievement();
		assertEquals(Games.Achievements.UNLOCKED, (int) Games.Achievements.achievements.get("first-win"));
		// The two increments add up, 3 + 4 = 7 steps, while the unlocked achievement is stored at
		// UNLOCKED.
		assertEquals(7, (int) Games.Achievements.achievements.get("hundred-wins"));
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(app).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void logout()
	{
		GoogleApiClient.deviceAccount = "player-6";
		GameApp.GetGooglePlus().Login();
		GameApp.GetGooglePlus().Logout();
		assertEquals(Arrays.asList("googleplus 0 0 null", "googleplus 2 0 null"), ShadowNNative.received);
		// Logout sends message 2, drops the token and clears the device's account.
		assertFalse(GameApp.GetGooglePlus().GetHasToken());
		assertNull(GoogleApiClient.deviceAccount);
	}
}
