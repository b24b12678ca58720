/*
 * Negative-button handler for the exit dialog: a click only dismisses the dialog, so the current
 * screen and the sounds stay as they were.
 */
package com.miretor.game.womenboxingmaniaam;

import android.content.DialogInterface;

/**
 * No on the exit dialog: closes it and leaves the game on its screen.
 */
final class ExitNoListener implements DialogInterface.OnClickListener {
	
	final Start activity;
	
	ExitNoListener(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
