/*
 * Handles a dialog button press by calling dismiss on that same dialog; which button was pressed
 * is never consulted.
 */
package com.android;

import android.content.DialogInterface;

/**
 * Cancel button of the "Quit Game ?" dialog: closes the dialog and the game goes on.
 */
public class CancelListener implements DialogInterface.OnClickListener {

	public CancelListener(GameActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
