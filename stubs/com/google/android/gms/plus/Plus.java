// Stand-in for Google+ in Play services: the signed-in person, and signing the account out.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus
{
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static class PeopleApi
	{
		public static Person getCurrentPerson(GoogleApiClient client)
		{
			return client.isConnected() ? new Person(GoogleApiClient.deviceAccount) : null;
		}
	}

	public static class AccountApi
	{
		public static void clearDefaultAccount(GoogleApiClient client)
		{
			GoogleApiClient.deviceAccount = null;
		}
	}
}
