// Stand-in for Google+ in Play services: a signed-in person.
package com.google.android.gms.plus.model.people;

public class Person
{
	private final String mId;

	public Person(String id)
	{
		mId = id;
	}

	public String getId()
	{
		return mId;
	}
}
