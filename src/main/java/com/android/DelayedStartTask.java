/*
 * Runnable that keeps the activity it was given and calls its showPopAd when run; the delay
 * belongs to whoever posts it.
 */
package com.android;

/**
 * Posted by GameActivity.onCreate to run 3 s after launch: it offers the pop-up ad.
 */
public class DelayedStartTask implements Runnable {

	public DelayedStartTask(GameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.showPopAd();
	}

	private final GameActivity activity;
}
