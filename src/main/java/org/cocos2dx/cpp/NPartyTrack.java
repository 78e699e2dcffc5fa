/*
 * Lifecycle hooks that only log the create, resume and pause events under the PartyTrack tag.
 */
package org.cocos2dx.cpp;

import android.util.Log;

public class NPartyTrack
{
	public void onCreate()
	{
		Log.i("PartyTrack" , "PartyTrack onCreate");
	}
	
	public void onResume()
	{
		Log.i("PartyTrack" , "PartyTrack onResume");
	}
	
	public void onPause()
	{
		Log.i("PartyTrack" , "PartyTrack onPause");
	}
}
