/*
 * Runnable that makes Start's banner view visible; it changes a view, so it has to run on the UI
 * thread.
 */
package com.miretor.game.womenboxingmaniaam;

import android.view.View;

/**
 * Shows the banner.
 */
final class ShowAdTask implements Runnable {
	
	final Start activity;
	
	ShowAdTask(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		this.activity.bannerAd.setVisibility(View.VISIBLE);
	}
}
