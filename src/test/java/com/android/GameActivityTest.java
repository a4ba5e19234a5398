/*
 * Drives GameActivity through GameNdk commands, key and touch events, menu items, dialog buttons
 * and lifecycle calls. It checks what results: calls logged as reaching the engine, started
 * intents, banner visibility and window state. Each test starts from the activity that GameTest
 * launches, with the log empty. Online settings are supplied by writing the online_config
 * preferences that the settings lookup reads.
 */
package com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.great8studio.tearestaurant.R;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.seldeto.GameNdk;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class GameActivityTest extends GameTest {

	private void online(String key, String value) {
		// commit writes synchronously, so the setting is in place before the code under test reads
		// it.
		activity.getSharedPreferences("online_config", 0).edit().putString(key, value).commit();
	}

	private AlertDialog back() {
		// Only ACTION_DOWN is sent; the quit dialog is expected to appear on that alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void touchesArePostedToTheEngine() {
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		touch(MotionEvent.ACTION_MOVE, 110, 60);
		touch(MotionEvent.ACTION_UP, 120, 70);
		// Message codes seen here: 1 for down, 3 for move and 2 for up, each carrying the raw x
		// and y.
		assertEquals(List.of("Post 1 100 50", "Post 3 110 60", "Post 2 120 70"), log());
	}

	@Test
	public void scoreboardAndOptionZeroOpenTheLeaderboard() {
		// scoreboard starts the leaderboard at once, with no looper step, whereas more goes
		// through handler message 6.
		GameNdk.ExeCmd("scoreboard");
		assertEquals(LeaderboardsScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Options menu item 0 leads to the same screen.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(LeaderboardsScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreMenuKeyAndOptionOneOpenThePublisherPage() {
		String pub = activity.getString(R.string.app_pub);
		GameNdk.ExeCmd("more");
		// more arrives as message 6, so the looper must run before the link is opened.
		idle();
		assertEquals(pub, opened());
		// The menu key opens the page without any looper step.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(pub, opened());
		// Options menu item 1 also opens it.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(pub, opened());
	}

	@Test
	public void openMoreFollowsTheOnlineSetting() {
		String pub = activity.getString(R.string.app_pub);
		// OFF, an empty value, more, bars only and text without a dot all fall back to app_pub.
		// [pub]Name becomes a publisher search, while (app)id or a dotted package name becomes a
		// details page.
		String[][] cases = {
				{ "OFF", pub }, { "", pub }, { "more", pub },
				{ "com.some.game", "market://details?id=com.some.game" },
				{ "[pub]Maker", "market://search?q=pub:Maker" },
				{ "(app)com.other.game", "market://details?id=com.other.game" },
				{ "||", pub }, { "plain", pub } };
		for (String[] c : cases) {
			online("MORE_LINK", c[0]);
			activity.openMore();
			// The setting text serves as the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], opened());
		}
	}

	@Test
	public void adsCommandAndFocusShowOrHideTheBanner() {
		// ads false and true arrive as messages 1 and 2, so each needs a looper step.
		GameNdk.ExeCmd2("ads", "false");
		idle();
		assertEquals(View.GONE, GameActivity.adView.getVisibility());
		GameNdk.ExeCmd2("ads", "true");
		idle();
		assertEquals(View.VISIBLE, GameActivity.adView.getVisibility());
		// Losing window focus hides the banner and regaining it shows it again, also through the
		// handler.
		activity.onWindowFocusChanged(false);
		idle();
		assertEquals(View.GONE, GameActivity.adView.getVisibility());
		activity.onWindowFocusChanged(true);
		idle();
		assertEquals(View.VISIBLE, GameActivity.adView.getVisibility());
	}

	@Test
	public void urlCommandOpensTheLink() {
		// url opens its argument at once, with no looper step.
		GameNdk.ExeCmd2("url", "http://example.com/game");
		assertEquals("http://example.com/game", opened());
	}

	@Test
	public void popUpAdOpensOnceAfterThreeSeconds() {
		// Both settings are written before the 3 s have passed, so the task posted at launch reads
		// them.
		online("POP_ADS_FLAG", "ON");
		online("MORE_APP_LINK", "(app)com.pop.game");
		// Advancing the main looper clock by 3 s runs the delayed task posted during setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("market://details?id=com.pop.game", opened());
		// A second, direct call opens nothing, so the pop-up is offered only once.
		activity.showPopAd();
		assertNull(opened());
	}

	@Test
	public void backAsksBeforeQuitting() {
		AlertDialog dialog = back();
		assertEquals("Quit Game ?", shadowOf(dialog).getTitle());
		// The negative button is Cancel: the dialog closes and the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The neutral button is More; MORE_LINK is unset here, so it falls back to the publisher
		// page.
		back().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(activity.getString(R.string.app_pub), opened());

		// The positive button is Quit and finishes the activity.
		back().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitFinishesAndDestroyRemovesTheBanner() {
		View banner = GameActivity.adView;
		// exit finishes the activity at once, before any looper step.
		GameNdk.ExeCmd("exit");
		assertTrue(activity.isFinishing());
		// Destroy clears the static adView and detaches the banner, and the last call to reach the
		// engine is code 7.
		controller.pause().stop().destroy();
		idle();
		assertNull(GameActivity.adView);
		assertFalse(banner.isAttachedToWindow());
		assertEquals("Post 7 0 0", log().get(log().size() - 1));
	}

	@Test
	public void bannerIsAddedOnceForAllActivities() {
		View banner = GameActivity.adView;
		// A second activity keeps the very banner object already held in adView, and destroying
		// that activity clears it.
		ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class).setup();
		assertSame(banner, GameActivity.adView);
		second.pause().stop().destroy();
		assertNull(GameActivity.adView);
	}

	@Test
	public void pauseStopAndResumeAreToldToTheEngine() {
		controller.pause().stop();
		controller.restart().start().resume();
		// pause and stop each post code 5 and resume posts code 6; restart and start post nothing.
		assertEquals(List.of("Post 5 0 0", "Post 5 0 0", "Post 6 0 0"), log());
	}

	@Test
	public void portraitHidesTheGameAndLandscapeShowsIt() {
		// Android's ActivityThread marks a resumed activity visible to the system; Robolectric does not.
		ReflectionHelpers.setField(activity, "mVisibleFromServer", true);
		// A copy of the current configuration, so that only the orientation differs.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		// Portrait hides the whole decor view, and landscape makes it visible again.
		assertEquals(View.INVISIBLE, activity.getWindow().getDecorView().getVisibility());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertEquals(View.VISIBLE, activity.getWindow().getDecorView().getVisibility());
	}
}
