/*
 * Tests GameApp's bridge methods one job at a time, on an app that StartedGameApp has already
 * started and whose native message list it has already emptied. Each test calls a bridge method
 * and then checks the effect through Robolectric shadows: views added to GameApp's layers, started
 * activities, broadcasts, toasts, dialogs, system services. Where a job answers the native side,
 * the test compares ShadowNNative.received, in order, with the messages it expects.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

import java.io.File;
import java.util.Arrays;

import kr.co.ellevia.bocohero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

public class GameAppJobsTest extends StartedGameApp
{
	/** GameApp's layers over the game's view: 1 the web views, 2 the black view. */
	private ViewGroup layer(int index)
	{
		// The cast needs the child at index to be a ViewGroup; an index past the last child gives
		// null, so the caller's next getChildAt throws a NullPointerException.
		return (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(index);
	}

	private Intent nextStarted()
	{
		// Takes an activity intent that the shadow recorded as started and removes it, or gives
		// null when none is left; each test here calls it right after a single start, so it gets
		// that start.
		return shadowOf(context).getNextStartedActivity();
	}

	@Test
	public void webView()
	{
		// The asserts below expect these game coordinates to be scaled to pixels: a 568-wide view
		// becomes half the screen width, and position 284, 480 lands a quarter across and a
		// quarter down the screen.
		app.ShowWebView(284, 480, 568, 320, 1);
		app.UpdateURL("https://ellevia.co.kr/notice");
		WebView web = (WebView) layer(1).getChildAt(0);
		View close = ((ViewGroup) layer(1).getChildAt(1)).getChildAt(0);
		int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
		assertEquals(width / 2, web.getLayoutParams().width);
		// A delta of 1 pixel allows for rounding when the position is scaled.
		assertEquals(width / 4f, web.getX(), 1);
		assertEquals(height / 4f, web.getY(), 1);
		assertEquals("https://ellevia.co.kr/notice", shadowOf(web).getLastLoadedUrl());
		// The close button stays hidden until the first page has finished loading.
		assertEquals(View.INVISIBLE, close.getVisibility());
		// Before the page finishes, the client returns false, so a redirect loads inside the web
		// view instead of leaving the app.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ellevia.co.kr/redirect"));

		shadowOf(web).getWebViewClient().onPageFinished(web, "https://ellevia.co.kr/notice");
		assertEquals(View.VISIBLE, close.getVisibility());
		// Once the page has finished, the client returns true for a link and hands it to an
		// outside ACTION_VIEW activity, which the next assert reads back.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ellevia.co.kr/event"));
		assertEquals(Uri.parse("https://ellevia.co.kr/event"), nextStarted().getData());

		// A tap needs both DOWN and UP; after it, the native side holds two messages: one with the
		// loaded URL and one with null.
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(Arrays.asList("marbles 0 0 https://ellevia.co.kr/notice", "marbles 1 0 null"), ShadowNNative.received);

		app.ShowWebView(0, 640, 100, 100, 0);
		// The first call left two children, the web view and the close button's holder, so three
		// means the second call added a view and did not replace the first.
		assertEquals(3, layer(1).getChildCount());
		app.RemoveWebView();
		// RemoveWebView empties the whole layer, including every view added by both calls.
		assertEquals(0, layer(1).getChildCount());
	}

	@Test
	public void blackView()
	{
		app.ShowBlackView();
		// Showing adds one child to layer 2, and removing takes the layer back to empty.
		assertEquals(1, layer(2).getChildCount());
		app.RemoveBlackView();
		assertEquals(0, layer(2).getChildCount());
	}

	@Test
	public void toast()
	{
		app.ShowToast("Saved");
		app.ShowToast("Saved again");
		// Only the latest toast is read; its custom layout must hold the second text, so each call
		// shows its own message.
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.c2dmtoast);
		assertEquals("Saved again", text.getText().toString());
	}

	@Test
	public void clipboardAndVibrate()
	{
		app.CopyString2ClipBoard("BOCO-1234");
		// The text must be readable through the older android.text.ClipboardManager API.
		assertEquals("BOCO-1234", ((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		app.PlayVibrate(300);
		assertEquals(300, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void crossSellPopup()
	{
		// Registers a launcher activity for the package so that the package counts as installed.
		ResolveInfo installed = new ResolveInfo();
		installed.activityInfo = new ActivityInfo();
		installed.activityInfo.packageName = "com.sixwaves.game";
		installed.activityInfo.name = "com.sixwaves.game.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sixwaves.game"), installed);

		app.On6WavesXSellPopup("https://6waves.com/game", "com.sixwaves.game");
		// An installed package name starts that package's launcher activity.
		assertEquals("com.sixwaves.game", nextStarted().getComponent().getPackageName());
		app.On6WavesXSellPopup("https://6waves.com/game", "sixwaves://game");
		// A string that is not an installed package is opened as a URI with ACTION_VIEW.
		assertEquals(Uri.parse("sixwaves://game"), nextStarted().getData());
		app.On6WavesXSellPopup("https://6waves.com/game", "");
		// An empty second argument falls back to opening the first argument, the web address.
		assertEquals(Uri.parse("https://6waves.com/game"), nextStarted().getData());
	}

	@Test
	public void appIconOnce()
	{
		app.CreateAppIcon();
		app.CreateAppIcon();
		// Two calls give one shortcut broadcast, so the second call sends nothing.
		assertEquals(1, shadowOf(context).getBroadcastIntents().size());
		Intent shortcut = shadowOf(context).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		// The shortcut carries the app's name as its label.
		assertEquals("BocoHero", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void deviceChecks() throws Exception
	{
		// A su file under external storage, and not at the system path, must not count as rooting.
		File su = new File(Environment.getExternalStorageDirectory() + "/system/xbin/su");
		su.getParentFile().mkdirs();
		su.createNewFile();
		assertFalse(app.IsRooting());

		String kernel = System.getProperty("os.version");
		System.setProperty("os.version", "3.10.0+x86");
		// The asserts expect a kernel version that contains x86 to count as an emulator, and a
		// device kernel such as this perf build not to.
		assertTrue(app.isEmulator());
		System.setProperty("os.version", "4.14.180-perf");
		assertFalse(app.isEmulator());
		// Restores the real value, because system properties are shared by the whole JVM and other
		// tests read them.
		System.setProperty("os.version", kernel);

		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		assertEquals("01012345678", app.GetPhoneNumber());
	}

	@Test
	public void restartApp()
	{
		app.RestartApp();
		ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm must fire 3000 ms after now; the equality only holds because the shadow clock
		// does not move between the call and this check.
		assertEquals(ShadowSystem.currentTimeMillis() + 3000, alarm.triggerAtTime);
		assertTrue(app.isFinishing());
		// Restarting both finishes the activity and kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void deepLinkAndBack()
	{
		// A VIEW intent delivered to the running activity passes its URI on to
		// Adjust.appWillOpenUrl, which keeps it.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bocohero://stage/3")));
		assertEquals(Uri.parse("bocohero://stage/3"), Adjust.deepLink);
		app.onBackPressed();
		// Back does not finish the activity.
		assertFalse(app.isFinishing());
	}

	@Test
	public void indicator()
	{
		GameApp.GetIndicator().show(app);
		GameApp.GetIndicator().show(app);
		assertTrue(GameApp.GetIndicator().IsShowing());
		// A second show while one is already showing must not open a second dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		GameApp.GetIndicator().Dismiss();
		assertFalse(GameApp.GetIndicator().IsShowing());
		// Dismiss hides the same dialog that was shown and clears IsShowing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void messageBoxes()
	{
		GameApp.GetMessageBox().CreateMessageBox(4, NMessageBox.NB_OK, "Notice", "Server check", "OK", "Cancel");
		AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
		// With NB_OK the negative button is hidden, leaving only the positive one.
		assertEquals(View.GONE, ok.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		GameApp.GetMessageBox().CreateMessageBox(5, NMessageBox.NB_OKCANCEL, "Quit", "Quit the game?", "Yes", "No");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the tasks the clicks posted to the main looper, so every message has reached the
		// native side before the list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Each message carries the box's id and the pressed button: 0 for the positive button of
		// box 4, and 1 for the negative button of box 5.
		assertEquals(Arrays.asList("messagebox 4 0", "messagebox 5 1"), ShadowNNative.received);
	}
}
