/*
 * Wraps a Google Play services client that signs in with the Plus and Games scopes, and reports
 * sign-in, sign-out and profile results to native code through NNative.nativeGooglePlusCallback
 * using the event codes below. onCreate must run first, because every other method dereferences
 * the client it builds. Login sets mSignInClicked and connects. The connection callbacks then
 * report success, launch a resolution activity whose outcome returns through onActivityResult, or
 * show an error dialog and report failure. Reconnects from onResume or a suspension leave
 * mSignInClicked false, so they send no event.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class NGooglePlus
{
	// Event
	public static final int NSocial_Event_Account_Login_Success = 0;	
	public static final int NSocial_Event_Account_Login_Fail = 1;
	public static final int NSocial_Event_Account_LogOut_Success = 2;
	public static final int NSocial_Event_Account_LogOut_Fail = 3;
	public static final int NSocial_Event_Account_Unregister_Success = 4;
	public static final int NSocial_Event_Account_Unregister_Fail = 5;
	public static final int NSocial_Event_Account_UserInfo_Success = 6;
	public static final int NSocial_Event_Account_UserInfo_Fail = 7;	
	
	// Tag
	public String GOOGLEPLUS_TAG = "NGooglePlus";
	/**
	 * Request code for both the resolution activity and the error dialog; onActivityResult acts
	 * only on results that carry it.
	 */
	private static final int RC_SIGN_IN = 1001;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True from launching a resolution activity until its result arrives, so at most one
	 * resolution is open at a time.
	 */
	private boolean mResolvingConnectionFailure = false;	
	/**
	 * Set by Login and cleared after the next successful connect or failed resolution, so only a
	 * user-started sign-in sends the login success event.
	 */
	private boolean mSignInClicked = false;
	private boolean mAutoStartSignInFlow = false;
	
	// Activity
	public void onActivityResult(int RequestCode, int ResultCode, Intent Data)
	{
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onActivityResult " + RequestCode + " " + ResultCode);
		if (RequestCode == RC_SIGN_IN)
		{
			// Copied before clearing so a failure is reported only when this result ends a
			// resolution this class started. A result from the error dialog arrives while the flag
			// is false, so it adds no second failure event.
			boolean bResolving = mResolvingConnectionFailure;
			mResolvingConnectionFailure = false;
			if (ResultCode == GameApp.RESULT_OK)
			{
				// Skipping connect while already connecting or connected avoids a duplicate
				// connect request once the resolution succeeds.
				if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected())
					mGoogleApiClient.connect();
			}
			else
			{
				Log.i(GOOGLEPLUS_TAG, "onActivityResult else : " + ResultCode);
				if (bResolving)
				{
					mSignInClicked = false;
					NNative.nativeGooglePlusCallback(NSocial_Event_Account_Login_Fail, 0, null);
				}
			}
					
		}
	}

	// GoogleApiClient
	private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks()
	{
		@Override
		public void onConnectionSuspended(int cause)
		{
			Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnectionSuspended");
			// Reconnects at once without touching mSignInClicked, so the next onConnected reports
			// success only if a login was still pending.
			mGoogleApiClient.connect();
		}

		@Override
		public void onConnected(Bundle connectionHint)
		{
			Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnected");
			
			if(mSignInClicked)
				NNative.nativeGooglePlusCallback(NSocial_Event_Account_Login_Success, 0, null);
			// Cleared even when it was not set, so later reconnects from onResume stay silent.
			mSignInClicked = false;				
		}
	};

	private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener()
	{
		@Override
		public void onConnectionFailed(ConnectionResult Result)
		{
			Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnectionFailed " + mResolvingConnectionFailure + "Result : " + Result.getErrorCode());
			
			// While a resolution activity is open, further failures are ignored and
			// onActivityResult decides the outcome.
			if (mResolvingConnectionFailure)
			{
				// already resolving
				return;
			}
			// Failures of silent reconnects skip this branch entirely, so they show no UI and send
			// no event.
			if (mSignInClicked || mAutoStartSignInFlow)
			{
				Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnectionFailed " + mSignInClicked + " " + mAutoStartSignInFlow);
				
				// Cleared here so an automatic sign-in attempt triggers at most one resolution.
				mAutoStartSignInFlow = false;				

				if (Result.hasResolution()) //resolve가능한 에러이면 resolve한다
				{
					try											
					{
						Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnectionFailed try");
						
						// Set before launching, so a failure that arrives while the activity opens
						// is ignored.
						mResolvingConnectionFailure = true;
						Result.startResolutionForResult(GameApp.GetInstance(), RC_SIGN_IN);
					}
					catch (IntentSender.SendIntentException e)
					{
						Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnectionFailed catch");
						
						mResolvingConnectionFailure = false;
						// If the resolution intent can't be sent, the flag is reset and a plain
						// connect is retried. mSignInClicked stays set, so a retry that connects
						// still reports login success.
						mGoogleApiClient.connect(); //다시 연결을 시도한다.
					}
				}
				else //resolve불가능한 에러이면 play에러 팝업을 띄운다.
				{
					Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnectionFailed else");
					
					int ErrorCode = Result.getErrorCode();
					
					// The dialog also uses RC_SIGN_IN, but mResolvingConnectionFailure stays
					// false, so its result sends no second event.
					Dialog ErrorDialog = GooglePlayServicesUtil.getErrorDialog(ErrorCode, GameApp.GetInstance(), RC_SIGN_IN);

					if (ErrorDialog != null)
					{
						Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnectionFailed dialog");
						ErrorDialog.show();
					}
					else
					{
						Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onConnectionFailed dialog null");
					}

					// Failure is reported whether or not a dialog could be built.
					NNative.nativeGooglePlusCallback(NSocial_Event_Account_Login_Fail, 0, null);
				}
			}
		}
	};

	public void onResume()
	{
		Log.i(GOOGLEPLUS_TAG, "onResume");
		// reconnect drops and reopens the connection. Because mSignInClicked is normally false
		// here, a successful reconnect is not reported again.
		mGoogleApiClient.reconnect();		
	}
	
	public void onStart()
	{
		Log.i(GOOGLEPLUS_TAG, "onStart");
	}
	
	public void onStop()
	{
		Log.i(GOOGLEPLUS_TAG, "onStop");
		// Pairs with the reconnect in onResume; onStart does not connect, so after a stop the
		// client stays down until the next onResume.
		mGoogleApiClient.disconnect();
	}
	
	public void onDestroy()
	{
		Log.i(GOOGLEPLUS_TAG, "onDestroy");
		mGoogleApiClient.disconnect();
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onCreate");		
		
		// Built but not connected. Connecting starts only from Login, onResume or a failure retry.
		// The one client serves both the Plus profile calls and the Games achievement calls below.
		mGoogleApiClient = new GoogleApiClient.Builder(GameApp.GetInstance())
				.addConnectionCallbacks(connectionCallbacks)
				.addOnConnectionFailedListener(connectionFailedListener)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.addApi(Games.API)				
				.addScope(Games.SCOPE_GAMES)				
				.build();
	}	

	protected void onSaveInstanceState(Bundle OutState)
	{
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS onSaveInstanceState");
	}

	public void Login()
	{
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS Login()");

		// Must be set before connect so the callbacks treat this connection as user-requested.
		mSignInClicked = true;
		mGoogleApiClient.connect();
	}

	public boolean GetHasToken()
	{
		// Reports only the connection state; no token is read.
		boolean bRet = mGoogleApiClient.isConnected();
		
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS GetHasToken() : " + bRet);
		
		return bRet;
	}

	public void GetUserInfo()
	{
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS GetUserInfo()");
		
		// There is no isConnected guard here. A null person sends UserInfo_Fail; otherwise the
		// success event carries the account id string.
		Person Info = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

		if (Info != null)
		{
			NNative.nativeGooglePlusCallback(NSocial_Event_Account_UserInfo_Success, 0, Info.getId());
		}
		else
		{
			NNative.nativeGooglePlusCallback(NSocial_Event_Account_UserInfo_Fail, 0, null);
		}
	}
	
	public void ShowAchievement()
	{
		if(!mGoogleApiClient.isConnected())
			return;
		
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS ShowAchievement()");
		
		// Launched on the UI thread. Request code 1 differs from RC_SIGN_IN, so onActivityResult
		// ignores the result.
		GameApp.GetInstance().runOnUiThread(new Runnable(){
			@Override
			public void run()			
			{
				GameApp.GetInstance().startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1);
			}
		});
	}
	
	public void UnlockAchievement(String strID)
	{
		// Unlocks requested while disconnected are dropped without queueing and without any
		// callback.
		if(!mGoogleApiClient.isConnected())
			return;
		
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS UnlockAchievement() : " + strID);
		
		Games.Achievements.unlock(mGoogleApiClient, strID);
	}
	
	public void IncrementAchievement(String strID, int iCount)
	{
		// As with unlock, increments made while disconnected are lost silently.
		if(!mGoogleApiClient.isConnected())
			return;		
		
		Log.i(GOOGLEPLUS_TAG, "GOOGLEPLUS IncrementAchievement() : " + strID + " " + iCount);
		
		Games.Achievements.increment(mGoogleApiClient, strID, iCount);
	}

	public void Logout()
	{
		// When the client is already disconnected, this returns without sending any logout event.
		if(!mGoogleApiClient.isConnected())
			return;	
		
		Log.i(GOOGLEPLUS_TAG, "Logout()");
		
		//Plus 로그아웃
		Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
		
		//Games 로그아웃
		Games.signOut(mGoogleApiClient);
		
		// Disconnect comes last because clearing the default account and signing out of Games both
		// need a connected client.
		mGoogleApiClient.disconnect();
		
		NNative.nativeGooglePlusCallback(NSocial_Event_Account_LogOut_Success, 0, null);
	}
}
