/*
 * Base class for the Robolectric tests. Each test gets a freshly set-up GameActivity and its
 * controller with an empty log, and the activity is destroyed afterwards unless the test already
 * did so. Helpers collect the engine calls logged under the great8gdiv6 tag, send single-pointer
 * touches, drain the main looper, and return the link of the next started intent.
 */
package com.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches GameActivity before each test and destroys it after, as its static state outlives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	ActivityController<GameActivity> controller;
	GameActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// Cleared after setup, so the log holds only what the test itself causes and not the
		// launch calls.
		ShadowLog.clear();
	}

	@After
	public void close() {
		// Some tests destroy the activity themselves, so teardown here runs only while it is still
		// alive.
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** What has reached the engine stand-in, from its log. */
	static List<String> log() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("great8gdiv6"))
			calls.add(item.msg);
		return calls;
	}

	void touch(int action, int x, int y) {
		// Down time, event time and meta state are all 0, with a single pointer at x, y.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void idle() {
		// Runs every task that is due now on the main looper, such as MessageHandler messages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The link of the next activity started, or null when none was. */
	String opened() {
		// Each call takes one started intent off the queue, so repeated calls step through them in
		// order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}
}
