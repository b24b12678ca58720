/*
 * Sets the activity's banner ad view to the visibility code carried in each message's what value,
 * on this handler's thread.
 */
package com.miretor.game.womenboxingmaniaam;

import android.os.Handler;
import android.os.Message;

final class BannerVisibilityHandler extends Handler {
	
	final GameRenderer renderer;
	
	BannerVisibilityHandler(final GameRenderer renderer){
		this.renderer = renderer;
	}
	
	@Override
	public final void handleMessage(Message message){
		this.renderer.activity.bannerAd.setVisibility(message.what);
	}
}
