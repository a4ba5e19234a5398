/*
 * Dialog button handler that passes the press on to the activity's openMore; neither the dialog
 * nor the button index is used.
 */
package com.android;

import android.content.DialogInterface;

/**
 * More button of the "Quit Game ?" dialog: opens the more-games link.
 */
public class MoreListener implements DialogInterface.OnClickListener {

	public MoreListener(GameActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.openMore();
	}

	private final GameActivity activity;
}
