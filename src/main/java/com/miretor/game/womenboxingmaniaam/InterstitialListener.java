/*
 * Ad callback for Start's start interstitial; Start's adShown flag, set before show, stops a
 * repeated load callback from showing the ad a second time.
 */
package com.miretor.game.womenboxingmaniaam;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the start interstitial when it has loaded, once per launch.
 */
final class InterstitialListener extends AdListener {
	
	final Start activity;
	
	InterstitialListener(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void onAdLoaded(){
		if(!this.activity.adShown){
			this.activity.adShown = true;
			this.activity.interstitialAd.show();
		}
	}
}
