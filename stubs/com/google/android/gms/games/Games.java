// Stand-in for Play Games in Play services: achievements kept per id, and signing out.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games
{
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static class Achievements
	{
		/** steps per achievement id; an unlocked one is at UNLOCKED */
		public static final Map<String, Integer> achievements = new HashMap<String, Integer>();
		public static final int UNLOCKED = -1;

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id)
		{
			achievements.put(id, UNLOCKED);
		}

		public static void increment(GoogleApiClient client, String id, int steps)
		{
			Integer now = achievements.get(id);
			if (now == null)
				achievements.put(id, steps);
			else if (now != UNLOCKED)
				achievements.put(id, now + steps);
		}
	}

	public static void signOut(GoogleApiClient client)
	{
		GoogleApiClient.deviceAccount = null;
	}
}
