/*
 * Each tick sends an empty message with code 0 to Start's handler; sendEmptyMessage only queues
 * it, so the timer thread returns at once.
 */
package com.miretor.game.womenboxingmaniaam;

import java.util.TimerTask;

/**
 * The ad timer's task. It runs on the Timer's thread, so the banner reload goes through Start's
 * handler to the UI thread.
 */
final class PeriodicTask extends TimerTask {
	
	final Start activity;
	
	PeriodicTask(final Start activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		this.activity.handler.sendEmptyMessage(0);
	}
}
