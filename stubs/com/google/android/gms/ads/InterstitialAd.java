// Stand-in for the ad service's interstitial: no network; a load completes on the main looper after
// the call returns, and show() of a loaded ad tells the listener it opened and then closed. The real
// ad SDK is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private AdListener listener = new AdListener() {};
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String id) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			this.loaded = true;
			this.listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public void show() {
		if (!this.loaded)
			return;
		this.loaded = false;
		// Both callbacks run before show returns, whereas the real ad closes only when the user
		// dismisses it.
		this.listener.onAdOpened();
		this.listener.onAdClosed();
	}
}
