// Stand-in for the Scoreloop leaderboard service's request controller, which is not rebuilt here.
package com.scoreloop.client.android.core.controller;

public abstract class RequestController {
}
