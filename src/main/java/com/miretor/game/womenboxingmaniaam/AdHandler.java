/*
 * Reloads Start's banner with its stored banner request whenever any message reaches this handler,
 * so code on other threads can trigger a reload just by posting.
 */
package com.miretor.game.womenboxingmaniaam;

import android.os.Handler;
import android.os.Message;

/**
 * Has the banner load again on the UI thread, where it was built. The message content is ignored.
 */
final class AdHandler extends Handler {
	
	final Start activity;
	
	AdHandler(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message){
		this.activity.bannerAd.loadAd(this.activity.bannerRequest);
	}
}
