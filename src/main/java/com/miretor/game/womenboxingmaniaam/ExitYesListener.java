/*
 * Positive-button handler for the exit dialog, which Android runs on the UI thread, handing off to
 * SoundManager and Start in a fixed order.
 */
package com.miretor.game.womenboxingmaniaam;

import android.content.DialogInterface;

/**
 * Yes on the exit dialog: stops the sounds, shows the exit interstitial where it has loaded, and
 * ends the game.
 */
final class ExitYesListener implements DialogInterface.OnClickListener {
	
	final Start activity;
	
	ExitYesListener(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		SoundManager.stopAllSounds();
		this.activity.showInterstitialAd();
		// Comes last, so the sounds are already stopped and the exit interstitial already asked to
		// show before the activity starts closing.
		this.activity.finish();
	}
}
