/*
 * Callback for the exit interstitial that only writes a debug line under the "ads" tag on load;
 * the ad is shown by ShowInterstitialTask instead.
 */
package com.miretor.game.womenboxingmaniaam;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * The exit interstitial's listener. The ad is only shown when the game is left, so a load is just
 * noted here.
 */
final class InterstitialLoadListener extends AdListener {
	
	final Start activity;
	
	InterstitialLoadListener(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void onAdLoaded(){
		Log.d("ads", "exit interstitial loaded");
	}
}
