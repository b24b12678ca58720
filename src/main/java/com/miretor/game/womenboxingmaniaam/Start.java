/*
 * Hosts the game. onCreate makes the window full screen, inflates the layout, adds a banner ad,
 * starts a ten-second repeating timer, sets up interstitial ads, records the screen size and
 * attaches a GameRenderer to the VortexView. The back key moves between screen codes held in
 * SoundManager.gameScreen or opens an exit dialog, and the volume keys step the music stream by
 * one. onPause stops sounds and writes match state to private preferences named X. onResume reads
 * the same keys back, using the current values as defaults, so the key names in both methods must
 * match.
 */
package com.miretor.game.womenboxingmaniaam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

public class Start extends Activity {
	/**
	 * Static reference to the activity, set at the start of onCreate.
	 */
	private static Context context;
	GameRenderer renderer = null;
	int counter = 0;
	/**
	 * When false, every interstitial setup, load and show call is skipped.
	 */
	private boolean adsAllowed = true;
	InterstitialAd interstitialAd;
	InterstitialAd exitInterstitialAd;
	boolean adShown;

	protected void onStart() {
		super.onStart();

		Log.e("onStartttttttttttttttttt", "onStarttttttttttttttttttttttttt");

	}

	protected void onStop() {

		super.onStop();

		Log.e("onStoppppppppppppppppppppppppp", "onStoppppppppppppppppppppppppp");

	}

	private Timer adTimer;
	

	AdView bannerAd;
	
	AdRequest bannerRequest;
	AdRequest interstitialRequest;

	Handler handler = new AdHandler(this);

	/**
	 * Creates the exit interstitial and one shared request on first use, then hands the load to
	 * runOnUiThread. That call runs at once on the UI thread and queues otherwise, so other
	 * threads may call this method.
	 */
	final void loadInterstitialAd() {
		if (adsAllowed) {
			if (exitInterstitialAd == null) {
				exitInterstitialAd = new InterstitialAd(this);
				exitInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
				exitInterstitialAd.setAdListener(new InterstitialLoadListener(this));
			}
			if (interstitialRequest == null) {
				interstitialRequest = new AdRequest.Builder().build();
			}

			runOnUiThread(new LoadAdTask(this));
		}
	}

	final void showInterstitialAd() {
		if (adsAllowed)
			runOnUiThread(new ShowInterstitialTask(this));
	}

	/**
	 * AlertDialog needs the UI thread; onKeyDown calls this method there directly.
	 */
	final void showExitDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle("Do you want to exit?")
				.setPositiveButton("Yes", new ExitYesListener(this))
				.setNegativeButton("No", new ExitNoListener(this)).show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		// Every launch starts at screen code 0 until onResume replaces it with the saved code.
		SoundManager.gameScreen = 0;
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game);

		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.BANNER);
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		LinearLayout layout = (LinearLayout) findViewById(R.id.addgame);
		layout.addView(bannerAd);

		if (bannerRequest == null) {
			bannerRequest = new AdRequest.Builder().build();
		}

		bannerAd.loadAd(bannerRequest);

		PeriodicTask adloader = new PeriodicTask(this);
		adTimer = new Timer();
		// The first run is immediate, then one every 10 seconds, on the Timer's own background
		// thread rather than the UI thread.
		adTimer.scheduleAtFixedRate(adloader, 0, 10000);

		if (adsAllowed) {
			if (interstitialAd == null) {
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
				interstitialAd.setAdListener(new InterstitialListener(this));
			}
			if (interstitialRequest == null) {
				interstitialRequest = new AdRequest.Builder().build();
			}
			runOnUiThread(new StartInterstitialTask(this));
		}
		loadInterstitialAd();
		showInterstitialAd();
		if (adsAllowed)
			runOnUiThread(new ShowAdTask(this));

		WindowManager mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Raw pixel size of the default display, shared through SoundManager.
		SoundManager.screenWidth = mWinMgr.getDefaultDisplay().getWidth();
		SoundManager.screenHeight = mWinMgr.getDefaultDisplay().getHeight();

		// Built here on the UI thread, so its banner handler is bound to the main looper. The view
		// needs both setRenderer and its renderer field; the field is used for routing touches.
		renderer = new GameRenderer(this);
		renderer.subState = 0;
		VortexView view = (VortexView) findViewById(R.id.vortexview);
		view.setRenderer(renderer);
		view.renderer = renderer;
	}

	@Override
	public void onDestroy() {
		// The ad timer's thread would otherwise outlive the activity and keep it alive.
		adTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d("onKeyDown", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"
				+ SoundManager.gameScreen);

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Codes 0 to 3 open the exit dialog. Codes 4 and 10 stop sound, copy elapsedSeconds
			// into pauseTime and go to 9; code 9 returns to 4; codes 5, 7, 8 and 11 go to 3. Any
			// other code does nothing.
			switch (SoundManager.gameScreen) {
			case 0:
				showExitDialog();

				return false;
			case 1:
				showExitDialog();

				return false;
			case 2:
				showExitDialog();

				return false;
			case 10:
			case 4:
				SoundManager.stopAllSounds();
				renderer.pauseTime = renderer.elapsedSeconds;
				SoundManager.gameScreen = 9;
				return false;
			case 5:
				SoundManager.gameScreen = 3;
				return false;
			case 7:
				SoundManager.gameScreen = 3;

				return false;
			case 8:
				SoundManager.gameScreen = 3;

				return false;
			case 3:
				showExitDialog();

				return false;
			case 9:
				SoundManager.gameScreen = 4;
				return false;
			case 11:
				SoundManager.gameScreen = 3;
				return false;
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// Raises the music stream by one step, stopping at its maximum; flags 0 show no system
			// volume panel. With a maximum of 15 and a current value of 15, nothing changes.
			int maxVolume;
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			if (currentVolume < maxVolume) {
				currentVolume++;

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
			}

			Log.d("   ", "   " + maxVolume);
			// Consumed, so the system does not step the volume a second time.
			return true;
		}

		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Lowers the music stream by one step, stopping at 0.
			if (currentVolume > 0) {
				currentVolume--;

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause() {

		SoundManager.stopAllSounds();
		Log.e("pause","pauseeeeeeeeeee");
		SharedPreferences status = renderer.context.getSharedPreferences("X", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = status.edit();
		editor.putInt("GameScreen",SoundManager.gameScreen);
		editor.putString("quoteSTR",renderer.goodTryName);
		editor.putString("roundSTR",renderer.roundName);
		editor.putInt("ApponentAction",renderer.opponentAction);
		editor.putInt("playerlifeBar",renderer.playerLifeBar);
		editor.putInt("appolifebar",renderer.opponentLifeBar);
		editor.putFloat("oppBodyX",renderer.opponentX);
		editor.putFloat("bodyX",renderer.playerX);
		editor.putInt("elapsedSeconds",renderer.elapsedSeconds);
		// pauseTime is set to elapsedSeconds before saving, so both stored values are equal.
		renderer.pauseTime=renderer.elapsedSeconds;
		editor.putInt("beforepausetime",renderer.pauseTime);
		editor.putInt("Highscore",renderer.highScore);
		editor.putInt("ca",renderer.comboCountA);
		editor.putInt("cb",renderer.comboCountB);
		editor.putInt("cc",renderer.comboCountC);
		// commit writes synchronously, so the state is stored before the activity can be stopped.
		editor.commit();
		super.onPause();
	}

	@Override
	public void onResume() {

		Log.e("resume","resumeeeeeeeee");
		SharedPreferences status = renderer.context.getSharedPreferences("X", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = status.edit();
		renderer.comboCountA= status.getInt("ca",renderer.comboCountA);
		renderer.comboCountB= status.getInt("cb",renderer.comboCountB);
		renderer.comboCountC= status.getInt("cc",renderer.comboCountC);

		renderer.goodTryName = status.getString("quoteSTR",renderer.goodTryName);
		renderer.roundName = status.getString("roundSTR",renderer.roundName);
		// Sprites are rebuilt from the saved filenames so the pictures match the restored round.
		renderer.roundSprite = renderer.loadSprite(renderer.roundName);
		renderer.goodTrySprite = renderer.loadSprite(renderer.goodTryName);

		renderer.opponentAction = (short) status.getInt("ApponentAction",renderer.opponentAction);
		renderer.opponentX=status.getFloat("oppBodyX",renderer.opponentX);
		renderer.playerX=status.getFloat("bodyX",renderer.playerX);
		renderer.elapsedSeconds=status.getInt("elapsedSeconds",renderer.elapsedSeconds);
		renderer.pauseTime=status.getInt("beforepausetime",renderer.pauseTime);
		renderer.playerLifeBar=status.getInt("playerlifeBar",renderer.playerLifeBar);
		renderer.opponentLifeBar=status.getInt("appolifebar",renderer.opponentLifeBar);
		renderer.highScore=status.getInt("Highscore",renderer.highScore);

		SoundManager.gameScreen = status.getInt("GameScreen",SoundManager.gameScreen);

		// A game saved in play (code 4) resumes at code 9, as the back key does, with pauseTime
		// reset to the restored elapsedSeconds.
		if(SoundManager.gameScreen == 4){
			renderer.pauseTime=renderer.elapsedSeconds;
			SoundManager.gameScreen = 9;
		}

		editor.commit();

		super.onResume();
	}

}
