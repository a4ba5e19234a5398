// Stand-in for the Scoreloop leaderboard service's score controller, which is not rebuilt here:
// it answers its observer on the main looper, as a request would.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

public class ScoreController extends RequestController {

	private final RequestControllerObserver observer;

	public ScoreController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	public void submitScore(Score score) {
		new Handler(Looper.getMainLooper()).post(() -> observer.requestControllerDidReceiveResponse(this));
	}
}
