// Stand-in for the Scoreloop leaderboard service's score, which is not rebuilt here.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private final Double result;

	public Score(Double result, Map context) {
		this.result = result;
	}
}
