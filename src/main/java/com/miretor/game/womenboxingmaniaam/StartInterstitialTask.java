/*
 * Runnable that requests the start interstitial with Start's shared request; showing happens later
 * in InterstitialListener.onAdLoaded, guarded by adShown.
 */
package com.miretor.game.womenboxingmaniaam;

/**
 * Loads the start interstitial; InterstitialListener shows it once it has loaded.
 */
final class StartInterstitialTask implements Runnable {
	
	final Start activity;
	
	StartInterstitialTask(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		this.activity.interstitialAd.loadAd(this.activity.interstitialRequest);
	}
}
