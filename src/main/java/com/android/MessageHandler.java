/*
 * Dispatches on msg.what to UI work on GameActivity's static fields, so messages must be handled
 * on the thread that owns those views. Any other code is ignored, and the banner cases do nothing
 * while adView is null.
 */
package com.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Carries out on the main thread what GameNdk and GameActivity ask for: 1 hides and 2 shows the
 * banner, 3 submits the score, 4 hides and 5 shows the keys, 6 opens the more-games link.
 */
public class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (GameActivity.adView != null)
				GameActivity.adView.setVisibility(View.GONE);
			break;
		case 2:
			if (GameActivity.adView != null)
				GameActivity.adView.setVisibility(View.VISIBLE);
			break;
		case 3:
			GameActivity.submitScore();
			break;
		case 4:
			// Codes 4 and 5 need GameActivity.controlKey to be set.
			GameActivity.controlKey.hide();
			break;
		case 5:
			GameActivity.controlKey.show();
			break;
		case 6:
			GameActivity.instance.openMore();
			break;
		}
	}
}
