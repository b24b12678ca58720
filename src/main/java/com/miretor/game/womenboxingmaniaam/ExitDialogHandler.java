/*
 * Opens the activity's exit confirmation dialog for any message it receives, ignoring the
 * message's contents.
 */
package com.miretor.game.womenboxingmaniaam;

import android.os.Handler;
import android.os.Message;

final class ExitDialogHandler extends Handler {
	
	final SceneRenderer scene;
	
	ExitDialogHandler(final SceneRenderer scene){
		this.scene = scene;
	}
	
	@Override
	public final void handleMessage(Message message){
		this.scene.renderer.activity.showExitDialog();
	}
}
