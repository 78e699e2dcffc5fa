// Stand-in for IgaWorks' Adbrix: keeps the events it is given, in order.
package com.igaworks.adbrix;

import java.util.ArrayList;
import java.util.List;

public class IgawAdbrix
{
	public static final List<String> events = new ArrayList<String>();

	public static void firstTimeExperience(String name)
	{
		events.add("firstTimeExperience " + name);
	}

	public static void retention(String name)
	{
		events.add("retention " + name);
	}

	public static void buy(String name)
	{
		events.add("buy " + name);
	}
}
