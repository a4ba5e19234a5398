/*
 * Dialog button handler that calls finish on the activity it was given, ignoring both the dialog
 * and the button index.
 */
package com.android;

import android.content.DialogInterface;

/**
 * Quit button of the "Quit Game ?" dialog: finishes the activity.
 */
public class QuitListener implements DialogInterface.OnClickListener {

	public QuitListener(GameActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	private final GameActivity activity;
}
