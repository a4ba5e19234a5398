/*
 * Resolves the launcher activity from the package manager's launch intent and runs it through
 * setup and the 3 s pop-up delay. It then checks the launch state: the game view alone in the
 * layout, landscape orientation, fullscreen, an attached banner, and an Init call carrying the SDK
 * level and the view's size. It does not extend GameTest, so the log is never cleared and the
 * launch calls remain for it to print.
 */
package com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.view.WindowManager;

import com.seldeto.GameNdk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android would: the launcher activity from the package manager's launch intent. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchStartsTheEngineAndShowsTheGame() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// The class named by the manifest's launch intent is loaded and checked to be an Activity,
		// so the test follows whatever the manifest declares.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// The cast holds only while the launcher activity is GameActivity.
		GameActivity activity = (GameActivity) controller.get();
		assertSame(GameNdk.mGameView, activity.gameLayout.getChildAt(0));
		assertEquals(1, activity.gameLayout.getChildCount());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Width and height come from the laid-out surface frame; the Init call must report these
		// same values.
		int w = GameNdk.mGameView.getFrame().getWidth();
		int h = GameNdk.mGameView.getFrame().getHeight();
		// In landscape the width is at least the height.
		assertTrue(w >= h);
		assertTrue(GameActivity.adView.isAttachedToWindow());
		// The Init entry carries the SDK level, then the width, then the height.
		assertTrue(GameTest.log().contains("Init " + Build.VERSION.SDK_INT + " " + w + " " + h));
		// No pop-up ad: its online setting is not on.
		assertNull(shadowOf(activity).getNextStartedActivity());
		for (String call : GameTest.log())
			System.out.println("engine: " + call);
		// Destroyed by hand, since no GameTest teardown runs for this class.
		controller.pause().stop().destroy();
	}
}
