// Stand-in for the ad service's banner view: no network; a load shows a plain "Ad" banner on the
// main looper after the call returns. The real ad SDK is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	/**
	 * Size and unit id are ignored here, so loadAd never fails for lacking them, unlike the real
	 * AdView.
	 */
	public void setAdSize(AdSize size) {}

	public void setAdUnitId(String id) {}

	/** Views belong to the UI thread, so a load from any other thread fails, as it would for real. */
	public void loadAd(AdRequest request) {
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("loadAd must be called on the main UI thread.");
		new Handler(Looper.getMainLooper()).post(() -> setText("Ad"));
	}
}
