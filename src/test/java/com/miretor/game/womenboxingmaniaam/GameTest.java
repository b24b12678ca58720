/*
 * Launches Start under Robolectric, then calls onSurfaceCreated and onSurfaceChanged by hand at
 * 800x480 on a GL10 proxy that counts every GL call by name. Tests move the game on by calling the
 * scene's draw directly, advancing the main looper's clock, and sending MotionEvents through the
 * game view. SoundManager's static screen, sound flag and random are shared with the code under
 * test, so launch resets the flag and the random before each test and tests set the screen they
 * need.
 */
package com.miretor.game.womenboxingmaniaam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Start launched under Robolectric. Robolectric has no GL, so a GL10 proxy that counts its calls
 * plays the GL thread's part.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	final Map<String, Integer> calls = new HashMap<>();
	/**
	 * Every GL method returns null; glGenTextures writes the running call count as the id, so ids
	 * start at 1, above the -1 that Sprite reads as no texture.
	 */
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
		this.calls.merge(method.getName(), 1, Integer::sum);
		if (method.getName().equals("glGenTextures"))
			((int[]) args[1])[0] = this.calls.get("glGenTextures");
		return null;
	});
	ActivityController<Start> controller;
	Start start;
	GameRenderer renderer;

	/** A Random that always answers the same roll. */
	static Random rolls(int value) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				// Clamped to bound - 1 so the answer stays legal: rolls(99) answers nextInt(4)
				// with 3.
				return Math.min(value, bound - 1);
			}
		};
	}

	@Before
	public void launch() {
		SoundManager.soundEnabled = true;
		// A roll of 99 is never below 4*difficulty+10 in rounds up to 3, so the opponent never
		// attacks or blocks unless a test swaps in rolls(0).
		SoundManager.random = rolls(99);
		this.controller = Robolectric.buildActivity(Start.class).setup();
		this.start = this.controller.get();
		this.renderer = this.start.renderer;
		// Robolectric runs no GL thread, so the surface callbacks are called here with the proxy,
		// on this thread.
		this.renderer.onSurfaceCreated(this.gl, null);
		this.renderer.onSurfaceChanged(this.gl, 800, 480);
	}

	void frames(int count) {
		// Calls the scene alone, not onDrawFrame, so each call is exactly one game step.
		for (int i = 0; i < count; i++)
			this.renderer.scene.draw(this.gl);
	}

	void later(long millis) {
		// Moves the main looper's clock and runs what falls due; the splash and countdown read
		// SystemClock.uptimeMillis, which Robolectric moves with it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A touch at a point of the -1..1 drawing space. */
	void touch(int action, float x, float y) {
		// Inverse of the scene's pixel mapping: x 0.5, y 0.5 on 800x480 become pixel (600, 120).
		MotionEvent event = MotionEvent.obtain(0, 0, action, (x + 1) / 2 * SoundManager.screenWidth, (1 - y) / 2 * SoundManager.screenHeight, 0);
		this.start.findViewById(R.id.vortexview).onTouchEvent(event);
		// Runs whatever the touch posted, such as the exit dialog, before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(float x, float y) {
		this.touch(MotionEvent.ACTION_DOWN, x, y);
		this.touch(MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		this.start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void launchLoadsEverySpriteAndShowsTheStartInterstitialOnce() throws Exception {
		LinearLayout banner = this.start.findViewById(R.id.addgame);
		assertSame(this.start.bannerAd, banner.getChildAt(0));
		assertSame(this.renderer, ((VortexView) this.start.findViewById(R.id.vortexview)).renderer);
		assertEquals(0, SoundManager.gameScreen);
		// Matches Sprite and Sprite[] fields by type name, so any new sprite field has to be
		// loaded at launch.
		for (Field field : GameRenderer.class.getDeclaredFields())
			if (field.getType().getSimpleName().startsWith("Sprite"))
				assertNotNull(field.getName(), field.get(this.renderer));
		// Every glyph of all three fonts is 30 pixels wide on the 800-wide reference screen.
		for (Sprite[][] font : new Sprite[][][] { this.renderer.fontStripSprites, this.renderer.fontSprites, this.renderer.altFontSprites })
			for (Sprite[] glyphs : font)
				for (Sprite glyph : glyphs)
					assertEquals(30 / 800f, glyph.width, 1e-6);
		// By the end of setup the start interstitial has loaded and been shown, after which it no
		// longer reports loaded, while the exit one is loaded and kept.
		assertTrue(this.start.adShown);
		assertFalse(this.start.interstitialAd.isLoaded());
		assertTrue(this.start.exitInterstitialAd.isLoaded());
	}

	@Test
	public void framesMakeEachTextureOnceAndSetTheBanner() {
		this.renderer.onDrawFrame(this.gl);
		// The splash frame draws two sprites and uploads both textures; the next frame draws them
		// again with no new upload.
		assertEquals(2, (int) this.calls.get("glTexImage2D"));
		assertEquals(2, (int) this.calls.get("glDrawArrays"));
		this.renderer.onDrawFrame(this.gl);
		assertEquals(2, (int) this.calls.get("glTexImage2D"));
		assertEquals(4, (int) this.calls.get("glDrawArrays"));
		// The fight screen hides the banner and the pause screen shows it, each change landing
		// through the main looper.
		SoundManager.gameScreen = 4;
		this.renderer.onDrawFrame(this.gl);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, this.start.bannerAd.getVisibility());
		SoundManager.gameScreen = 9;
		this.renderer.onDrawFrame(this.gl);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, this.start.bannerAd.getVisibility());
	}

	@Test
	public void theAdTimerReloadsTheBannerOnTheUiThread() throws Exception {
		// Cleared so the check below sees only the reload caused by this one tick.
		this.start.bannerAd.setText("");
		// A plain thread stands in for the Timer's thread; the reload still has to reach the UI
		// looper.
		Thread timer = new Thread(new PeriodicTask(this.start));
		timer.start();
		timer.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ad", this.start.bannerAd.getText().toString());
		// Destroying the activity cancels the ad timer, and Timer.schedule throws
		// IllegalStateException once cancelled.
		this.controller.pause().stop().destroy();
		Field adTimer = Start.class.getDeclaredField("adTimer");
		adTimer.setAccessible(true);
		assertThrows(IllegalStateException.class, () -> ((Timer) adTimer.get(this.start)).schedule(new PeriodicTask(this.start), 0));
	}

	@Test
	public void exitDialogYesEndsTheGameAndNoKeepsIt() {
		SoundManager.gameScreen = 3;
		this.back();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// No leaves the menu up and the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(this.start.isFinishing());
		assertEquals(3, SoundManager.gameScreen);
		this.back();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Yes finishes the activity, and the exit interstitial, now shown, no longer reports
		// loaded.
		assertTrue(this.start.isFinishing());
		assertFalse(this.start.exitInterstitialAd.isLoaded());
	}

	@Test
	public void touchRunsFromSplashThroughTheMenu() {
		// The first frame stamps the splash's start; a frame 3.1 s later moves to the menu.
		this.frames(1);
		this.later(3100);
		this.frames(1);
		assertEquals(3, SoundManager.gameScreen);
		// Each row is a button's x, y and the screen it opens: help, about us, privacy and high
		// score; any tap then returns to the menu.
		float[][] buttons = { { 0, -0.15f, 5 }, { 0, -0.45f, 7 }, { -0.8f, -0.8f, 11 }, { 0.8f, -0.8f, 8 } };
		for (float[] button : buttons) {
			this.tap(button[0], button[1]);
			assertEquals((int) button[2], SoundManager.gameScreen);
			this.frames(1);
			this.tap(0, 0);
			assertEquals(3, SoundManager.gameScreen);
		}
		// The sound button flips the flag on each tap.
		this.tap(0, 0.15f);
		assertFalse(SoundManager.soundEnabled);
		this.tap(0, 0.15f);
		assertTrue(SoundManager.soundEnabled);
		// The exit button reaches the dialog through the scene's exit handler.
		this.tap(0, -0.75f);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		this.tap(0, 0.45f);
		assertEquals(1, SoundManager.gameScreen);
		// Skip goes to the countdown, and a frame 4.6 s after its first one starts the fight.
		this.tap(0.75f, -0.8f);
		assertEquals(10, SoundManager.gameScreen);
		this.frames(1);
		this.later(4600);
		this.frames(1);
		assertEquals(4, SoundManager.gameScreen);
	}

	@Test
	public void backFollowsTheScreenTableAndVolumeKeysStepTheMusic() {
		// Screen before and after Back: fight and countdown pause, pause resumes, info screens
		// return to the menu, the result screen and an unknown number stay.
		int[][] table = { { 4, 9 }, { 10, 9 }, { 9, 4 }, { 5, 3 }, { 7, 3 }, { 8, 3 }, { 11, 3 }, { 6, 6 }, { -2, -2 } };
		for (int[] row : table) {
			SoundManager.gameScreen = row[0];
			this.back();
			assertEquals(row[1], SoundManager.gameScreen);
		}
		// Splash and menu screens ask before leaving the game.
		for (int screen = 0; screen <= 3; screen++) {
			SoundManager.gameScreen = screen;
			this.back();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
		}
		AudioManager audio = this.start.getSystemService(AudioManager.class);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// One step below the top, so two presses prove volume up stops at the maximum; likewise
		// from 1, two presses down stop at 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
		for (int i = 0; i < 2; i++)
			this.start.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		for (int i = 0; i < 2; i++)
			this.start.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	void fight() {
		SoundManager.gameScreen = 4;
		// 0.4 apart is inside REACH, so punches land at once, and the first frame starts the fight
		// clock.
		this.renderer.playerX = 0f;
		this.renderer.opponentX = 0.4f;
		this.frames(1);
	}

	@Test
	public void punchesLowerLifeUnlessBlocked() {
		List<MediaPlayer> players = new ArrayList<>();
		// From here each source reports a 1000 ms length, and every MediaPlayer created is
		// collected for checking.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SoundManager.stopAllSounds();
		this.fight();
		// A straight lands its 4 at the fourth of 8 frames, so 10 frames take 60 to 56 and finish
		// the punch.
		this.tap(0.85f, -0.8f);
		this.frames(10);
		assertEquals(56, this.renderer.opponentLifeBar);
		assertEquals(1, this.renderer.hitCount);
		assertTrue(players.get(0).isPlaying());
		// Another effect while the first still plays gets a player of its own.
		SoundManager.playEffect(this.start, R.drawable.bg);
		assertEquals(2, players.size());
		assertTrue(players.get(1).isPlaying());
		// Opponent held in BLOCK for 20 frames, so this jab meets a guard and life stays 56.
		this.renderer.opponentAction = SceneRenderer.BLOCK;
		this.renderer.scene.timers[1] = 20;
		this.tap(0.55f, -0.8f);
		this.frames(10);
		assertEquals(56, this.renderer.opponentLifeBar);
		// From here every idle opponent frame attacks with a JAB, as rolls(0) makes nextInt(4)
		// answer 0.
		SoundManager.random = rolls(0);
		// A held block keeps every jab off for 30 frames; lifting the finger drops the guard and
		// the next jab takes 3.
		this.touch(MotionEvent.ACTION_DOWN, 0.25f, -0.8f);
		this.frames(30);
		assertEquals(60, this.renderer.playerLifeBar);
		this.touch(MotionEvent.ACTION_UP, 0.25f, -0.8f);
		this.frames(10);
		assertEquals(57, this.renderer.playerLifeBar);
	}

	@Test
	public void knockoutsEndTheMatch() {
		this.fight();
		// Life 3 drops to 0 under a straight's 4; the fall takes 16 frames and the down 30, so 60
		// frames reach the result screen.
		this.renderer.opponentLifeBar = 3;
		this.tap(0.85f, -0.8f);
		this.frames(60);
		assertEquals(6, SoundManager.gameScreen);
		assertEquals(0, this.renderer.opponentLifeBar);
		// The one landed straight is the match's hit count and so the high score.
		assertEquals(1, this.renderer.highScore);
		// Next after a round-1 win starts round 2's countdown with full life.
		this.tap(0.75f, -0.75f);
		assertEquals(10, SoundManager.gameScreen);
		assertEquals("round-2.png", this.renderer.roundName);
		assertEquals(60, this.renderer.opponentLifeBar);
		this.fight();
		// With 1 life the player falls to the opponent's first jab, and Next after a loss returns
		// to the menu.
		this.renderer.playerLifeBar = 1;
		SoundManager.random = rolls(0);
		this.frames(60);
		assertEquals(6, SoundManager.gameScreen);
		assertEquals(0, this.renderer.playerLifeBar);
		this.tap(0.75f, -0.75f);
		assertEquals(3, SoundManager.gameScreen);
	}

	@Test
	public void pausingKeepsTheFightTime() {
		this.fight();
		// 5 s of fight, then Back pauses; 10 s paused do not count, and 2 s after resuming the
		// clock reads 7.
		this.later(5000);
		this.frames(1);
		assertEquals(5, this.renderer.elapsedSeconds);
		this.back();
		assertEquals(9, SoundManager.gameScreen);
		this.later(10000);
		this.frames(1);
		// Back on the pause screen resumes, and the next frame restarts startTime.
		this.back();
		this.frames(1);
		this.later(2000);
		this.frames(1);
		assertEquals(7, this.renderer.elapsedSeconds);
		this.renderer.playerLifeBar = 40;
		// Pausing the activity saves the fight, so resume undoes the changes made meanwhile and
		// lands on the pause screen with the clock kept in pauseTime.
		this.controller.pause();
		this.renderer.playerLifeBar = 60;
		this.renderer.elapsedSeconds = 0;
		this.controller.resume();
		assertEquals(9, SoundManager.gameScreen);
		assertEquals(40, this.renderer.playerLifeBar);
		assertEquals(7, this.renderer.pauseTime);
	}
}
