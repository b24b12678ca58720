/*
 * Keeps process-wide static state shared by the activity and the renderer: screen size in pixels,
 * the current screen code, sound flags and four MediaPlayer slots. Players are created on first
 * use. stopAllSounds stops, releases and nulls each player, so the next play call builds a fresh
 * one. Every method swallows exceptions, so a failing player leaves the game silent instead of
 * stopping it.
 */
package com.miretor.game.womenboxingmaniaam;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Random;

public final class SoundManager {
	
	public static float screenWidth=0,screenHeight=0;
	/**
	 * Screen code read by GameRenderer to decide banner visibility and by Start for back-key
	 * handling; it is saved and restored across pauses.
	 */
	public static int gameScreen = 0;
	private static MediaPlayer loopPlayer = null;
	public static boolean soundEnabled = true;
	private static MediaPlayer bgPlayer = null;
	private static MediaPlayer effectPlayer = null;
	private static MediaPlayer voicePlayer = null;
	public static boolean muted = false;
	public static int selectedLevel = 0;
	
	public static void pauseLoop() {
		try{
		if(loopPlayer!=null){
			Log.d("=================","=====================loopStop========================================");
			loopPlayer.pause();
		}
		}
		catch (Exception ex) {
		}
	}
	
	public static Random random = new Random();

	/**
	 * Creates the background player once, and starts it only when sound is enabled and it is not
	 * already playing, so repeated calls do not restart it.
	 */
	public static void playBackground(Context context) {
		try{
			if(bgPlayer==null)
				bgPlayer=MediaPlayer.create(context, R.drawable.bg);
			if(!bgPlayer.isPlaying() && SoundManager.soundEnabled)
				bgPlayer.start();
		}
		catch(Exception e){}
	}

	/**
	 * Resource id that the current effect player was built from, compared on each playEffect call.
	 */
	private static int effectResid = 0;

	/**
	 * The player is reused while resid stays the same; another resid releases it and builds a new
	 * one.
	 */
	public static void playEffect(Context context, int resid) {
		try{
			if(effectPlayer!=null && effectResid!=resid){
				effectPlayer.release();
				effectPlayer=null;
			}
			if(effectPlayer==null){
				effectPlayer=MediaPlayer.create(context, resid);
				effectResid=resid;
			}
			if(!effectPlayer.isPlaying() && SoundManager.soundEnabled)
				effectPlayer.start();
		}
		catch(Exception e){}
	}

	public static void stopAllSounds() {
		try{
			Log.d("---------------------------------------------","sound stop");
			if(loopPlayer != null){
				loopPlayer.stop();
				loopPlayer.release();
				loopPlayer = null;
			}
			if(bgPlayer != null){
				bgPlayer.stop();
				bgPlayer.release();
				bgPlayer = null;
			}
			if(effectPlayer != null){
				effectPlayer.stop();
				effectPlayer.release();
				effectPlayer = null;
			}
			if(voicePlayer != null){
				voicePlayer.stop();
				voicePlayer.release();
				voicePlayer = null;
			}
		}
		catch(Exception e){}
	}
	static int difficulty = 1;
	public static final String gameClassNames[] = {
		"com.my.game.BallBalance",
		"com.my.game.BallBalanceSeason",
		"com.myo.game.bubble",
		"com.myo.game.BirdFight",
		"com.myo.game.BirdFightTutorial",
		"com.myo.game.RunAsFar",
		"com.myo.game.bowling",
		"com.my.game.NinjaBrickBreaker",
		"com.tech.game.Hencatch",
		"com.myo.game.EggJumpGame",
		"com.myo.game.RunningMan",
		"com.my.game.SencerJump",
		"com.myo.app.LieDetectorMeter",
		"com.myo.game.LordJigsaw",
		"com.tech.app.MobileNoLocater",
		"com.my.game.NinjaBrickBreaker",
		"com.my.game.SantaJump",
		"com.myo.game.TowerOfHanoi",
		"com.myo.game.ZombiesForm2",
		"com.my.Game.FateJump",
		"com.my.game.ZuluxGame",
		"com.my.game.KidsFight"
};
}
