// Stand-in for the Scoreloop leaderboard service's leaderboard screen, which is not rebuilt here.
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class LeaderboardsScreenActivity extends Activity {
}
