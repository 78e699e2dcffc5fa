/*
 * Checks GameApp's life cycle: the messages the native side gets while the activity starts, the
 * IgawCommon session opened on start and closed on teardown, and the billing service connection
 * that is bound on start and unbound once the activity is destroyed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.igaworks.IgawCommon;

import java.util.Arrays;

import org.junit.Test;

public class GameAppTest extends StartedGameApp
{
	@Test
	public void start()
	{
		// The second message holds the SIM country set in StartedGameApp, then the OS release and
		// the model, split by semicolons; the third holds the ANDROID_ID set there.
		assertEquals(Arrays.asList("marbles 2 0 US", "marbles 6 0 kr;" + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.MODEL,
				"marbles 5 0 a1b2c3"), started);
		assertTrue(IgawCommon.inSession);
		assertTrue(shadowOf(context).getBoundServiceConnections().contains(GameApp.GetInApp().mServiceConn));

		controller.pause().stop().destroy();
		assertFalse(IgawCommon.inSession);
		assertFalse(GameApp.GetGooglePlus().GetHasToken());
		assertTrue(shadowOf(context).getUnboundServiceConnections().contains(GameApp.GetInApp().mServiceConn));
	}
}
