// Stand-in for the cocos2d-x engine's activity: keeps the static context and shows the game's view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity
{
	private static Context sContext = null;

	public static Context getContext()
	{
		return sContext;
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sContext = this;
		// Starts no engine, unlike cocos2d-x.
		setContentView(onCreateView());
	}
}
