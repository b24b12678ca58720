/*
 * Runnable for the exit interstitial; when the ad has not finished loading, run does nothing and
 * queues no retry.
 */
package com.miretor.game.womenboxingmaniaam;

/**
 * Shows the exit interstitial, but only once it has loaded.
 */
final class ShowInterstitialTask implements Runnable {
	
	final Start activity;
	
	ShowInterstitialTask(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		if(this.activity.exitInterstitialAd.isLoaded())
			this.activity.exitInterstitialAd.show();
	}
}
