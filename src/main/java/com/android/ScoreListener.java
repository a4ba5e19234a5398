/*
 * Observer given to the score request. Success and failure both end the same way, by dismissing
 * GameActivity's static scoreDialog, so that dialog must exist before any reply arrives.
 */
package com.android;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

/**
 * Closes the "Submitting your Score..." dialog once the score request answers or fails.
 */
public class ScoreListener implements RequestControllerObserver {

	public void requestControllerDidReceiveResponse(RequestController controller) {
		GameActivity.scoreDialog.dismiss();
	}

	/**
	 * The exception is not reported, so to the player a failed submission looks like a successful
	 * one.
	 */
	public void requestControllerDidFail(RequestController controller, Exception exception) {
		GameActivity.scoreDialog.dismiss();
	}
}
