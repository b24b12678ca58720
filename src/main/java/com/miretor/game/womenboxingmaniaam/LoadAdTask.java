/*
 * Runnable that asks the exit interstitial to load, using the same request object that
 * StartInterstitialTask uses for the start interstitial.
 */
package com.miretor.game.womenboxingmaniaam;

/**
 * Loads the exit interstitial, kept until the game is left.
 */
final class LoadAdTask implements Runnable {
	
	final Start activity;
	
	LoadAdTask(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		this.activity.exitInterstitialAd.loadAd(this.activity.interstitialRequest);
	}
}
