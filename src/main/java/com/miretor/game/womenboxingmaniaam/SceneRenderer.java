/*
 * Runs the game's screen state machine: SoundManager.gameScreen chooses what draw shows and how
 * onTouch reads a touch, and both move the game on by writing a new screen number. In the fight,
 * draw calls play once per frame, which walks the boxers, lets the opponent choose, and counts
 * down each boxer's action timer; a punch lands halfway through, and a fall followed by a down
 * ends the fight. All shared game state lives in GameRenderer's fields and is touched under this
 * object's lock. startRound has to run before a fight so that life, positions and the round sprite
 * are set.
 */
package com.miretor.game.womenboxingmaniaam;

import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the screen that SoundManager.gameScreen names and takes the touches VortexView forwards.
 * draw runs on the GL thread and onTouch on the UI thread, so both hold the scene's lock.
 */
final class SceneRenderer {

	// What a boxer does: playerAction for the player, renderer.opponentAction for the opponent.
	static final int STAND = 0, BLOCK = 1, JAB = 2, STRAIGHT = 3, HOOK = 4, UPPERCUT = 5,
			FACE_HIT = 6, STOMACH_HIT = 7, FALL = 8, DOWN = 9;
	/**
	 * Timer lengths in drawn fight frames, one tick per frame; ROUNDS is how many won rounds a
	 * match has before Next goes back to the menu.
	 */
	static final int PUNCH_FRAMES = 8, FALL_FRAMES = 16, DOWN_FRAMES = 30, BLOCK_FRAMES = 10, ROUNDS = 3;
	/**
	 * Drawing-space distances: REACH is the widest gap at which punches land and past which the
	 * opponent walks in, GAP the closest the boxers may stand, STEP one frame's walk, RING the
	 * player's limit from centre.
	 */
	static final float REACH = 0.55f, GAP = 0.3f, STEP = 0.02f, RING = 0.85f;
	// Menu buttons from the top: play, sound, help, about us, exit.
	private static final float[] MENU_Y = { 0.45f, 0.15f, -0.15f, -0.45f, -0.75f };

	final GameRenderer renderer;
	final ExitDialogHandler exitHandler;
	/**
	 * moveDirection is -1, 0 or 1 from the move buttons; pressed is the menu button held down, 5
	 * and 6 for the corner buttons, or -1.
	 */
	int playerAction, moveDirection, pressed = -1;
	/**
	 * Frames left in each boxer's current action, index 0 the player and 1 the opponent; 0 means
	 * idle, and step then does nothing.
	 */
	final int[] timers = new int[2];
	/**
	 * Whether each boxer walked this frame, which drawBoxer uses to animate the legs.
	 */
	final boolean[] moving = new boolean[2];
	/**
	 * blockHeld follows the block finger, so a finished action returns to BLOCK while it is down;
	 * hookNext alternates the select button's punch.
	 */
	boolean blockHeld, hookNext = true;
	/**
	 * Matches no screen number, so the very first draw counts as a screen change and stamps
	 * shownAt.
	 */
	private int shownScreen = -100;
	private long shownAt;

	/**
	 * Built in GameRenderer's constructor on the UI thread, so the exit handler runs there.
	 */
	SceneRenderer(GameRenderer renderer) {
		this.renderer = renderer;
		this.exitHandler = new ExitDialogHandler(this);
	}

	final synchronized void draw(GL10 gl) {
		GameRenderer r = this.renderer;
		long now = SystemClock.uptimeMillis();
		int screen = SoundManager.gameScreen;
		// A new screen restarts both shownAt and GameRenderer.startTime, which time the splash,
		// the countdown and the fight clock from the screen's first drawn frame.
		if (screen != this.shownScreen) {
			this.shownScreen = screen;
			this.shownAt = now;
			r.startTime = now;
		}
		switch (screen) {
		case 0:
			r.uiBackground.draw(gl, 0, 0);
			r.logoSprite.draw(gl, 0, 0);
			// The splash moves to the menu on the first frame drawn more than 3 seconds after it
			// appeared.
			if (now - this.shownAt > 3000)
				SoundManager.gameScreen = 3;
			break;
		case 1:
			r.gameTextSprite.draw(gl, 0, 0);
			r.skipSprite.draw(gl, 0.75f, -0.8f);
			break;
		case 3:
			r.menuBackground.draw(gl, 0, 0);
			// The corner buttons, 5 and 6, have no pressed form, so the range check skips them.
			if (this.pressed >= 0 && this.pressed < MENU_Y.length)
				this.menuSprites()[this.pressed].draw(gl, 0, MENU_Y[this.pressed]);
			// Sound sprite 0 shows sound on and 1 shows it off.
			r.soundSprites[SoundManager.soundEnabled ? 0 : 1].draw(gl, 0.4f, MENU_Y[1]);
			r.privacyPolicy0Sprite.draw(gl, -0.8f, -0.8f);
			r.highScoreSprite.draw(gl, 0.8f, -0.8f);
			SoundManager.playBackground(r.context);
			break;
		case 5:
		case 7:
		case 8:
		// Help, about us, high score and privacy screens share one layout: a full-screen image
		// that any release closes back to the menu.
		case 11:
			(screen == 5 ? r.helpSprite : screen == 7 ? r.aboutSprite : screen == 8 ? r.highScoreBgSprite : r.privacyPolicy1Sprite).draw(gl, 0, 0);
			if (screen == 8)
				this.drawNumber(gl, r.altFontSprites[0], r.highScore, 0, 0);
			SoundManager.playBackground(r.context);
			break;
		case 4:
			// Clock is the seconds counted before the last pause plus whole seconds since
			// startTime, which resets on entering the fight screen: 5 s before a pause and 2 s
			// after it show 7.
			r.elapsedSeconds = r.pauseTime + (int) ((now - r.startTime) / 1000);
			this.play();
			this.drawFight(gl);
			break;
		case 10:
			this.drawFight(gl);
			// Countdown from the screen's first frame: the round sprite to 1.5 s, then 3, 2 and 1
			// a second each, with the 1 held until the fight starts at 4.5 s.
			long t = now - this.shownAt;
			(t < 1500 ? r.roundSprite : t < 2500 ? r.number3Sprite : t < 3500 ? r.number2Sprite : r.number1Sprite).draw(gl, 0, 0.2f);
			if (t >= 4500)
				SoundManager.gameScreen = 4;
			break;
		case 9:
			r.gameBackground.draw(gl, 0, 0);
			r.pauseSelectSprite.draw(gl, 0, 0.55f);
			r.continueSprite.draw(gl, 0, 0.1f);
			r.menuSprite.draw(gl, 0, -0.3f);
			this.drawNumber(gl, r.fontStripSprites[2], r.pauseTime, 0, -0.65f);
			break;
		case 6:
			r.gameBackground.draw(gl, 0, 0);
			// Only a knocked-out opponent counts as a win; in every other case the player went
			// down.
			if (r.opponentLifeBar == 0) {
				r.matchWonSprite.draw(gl, 0, 0.4f);
			} else {
				r.youLostSprite.draw(gl, 0, 0.4f);
				r.goodTrySprite.draw(gl, 0, 0);
			}
			// Hits of the whole match, since only Play on the menu clears hitCount and later
			// rounds add to it.
			this.drawNumber(gl, r.fontStripSprites[1], r.hitCount, 0, -0.4f);
			r.nextSprite.draw(gl, 0.75f, -0.75f);
			break;
		}
	}

	final synchronized void onTouch(MotionEvent event) {
		GameRenderer r = this.renderer;
		// getActionIndex picks the pointer that went down or up, so a second finger is read on its
		// own while the first still holds a button.
		int index = event.getActionIndex(), action = event.getActionMasked();
		// Pixels to the -1..1 drawing space with y up: on an 800x480 screen a touch at (600, 120)
		// gives x 0.5 and y 0.5.
		float x = event.getX(index) / SoundManager.screenWidth * 2 - 1, y = 1 - event.getY(index) / SoundManager.screenHeight * 2;
		boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
		boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
		switch (SoundManager.gameScreen) {
		case 1:
			if (up && r.skipSprite.contains(0.75f, -0.8f, x, y))
				SoundManager.gameScreen = 10;
			break;
		case 3:
			// A menu button acts on release only if one was pressed down; the release point is not
			// checked again, so sliding off still triggers it.
			if (down)
				this.pressed = this.menuButton(x, y);
			else if (up && this.pressed >= 0)
				this.menuAction(this.pressed);
			break;
		case 5:
		case 7:
		case 8:
		case 11:
			if (up)
				SoundManager.gameScreen = 3;
			break;
		case 9:
			if (up && r.continueSprite.contains(0, 0.1f, x, y))
				SoundManager.gameScreen = 4;
			else if (up && r.menuSprite.contains(0, -0.3f, x, y))
				SoundManager.gameScreen = 3;
			break;
		case 6:
			if (up && r.nextSprite.contains(0.75f, -0.75f, x, y)) {
				// Round number is read back from the digits of roundName, so "round-2.png" gives
				// 2.
				int round = Integer.parseInt(r.roundName.replaceAll("\\D", ""));
				// A won round before ROUNDS leads to the next round's countdown; a loss, or
				// winning the last round, returns to the menu.
				if (r.opponentLifeBar == 0 && round < ROUNDS) {
					this.startRound(round + 1);
					SoundManager.gameScreen = 10;
				} else {
					SoundManager.gameScreen = 3;
				}
			}
			break;
		case 4:
			// Any finger lifted stops walking and ends the block, even a finger that threw a
			// punch.
			if (up) {
				this.moveDirection = 0;
				this.blockHeld = false;
				// Only a block is dropped at once; a punch, hit or fall runs out its timer.
				if (this.playerAction == BLOCK)
					this.playerAction = STAND;
			} else if (down) {
				this.fightButton(x, y);
			}
			break;
		}
	}

	/**
	 * A finger put down in the fight: pause, move, block or punch.
	 */
	private void fightButton(float x, float y) {
		GameRenderer r = this.renderer;
		// Saving the clock here lets the fight time carry on from this value after the pause.
		if (r.pauseSprite.contains(0.9f, 0.85f, x, y)) {
			r.pauseTime = r.elapsedSeconds;
			SoundManager.gameScreen = 9;
		} else if (r.leftMoveSprite.contains(-0.85f, -0.8f, x, y) || r.rightMoveSprite.contains(-0.55f, -0.8f, x, y)) {
			// The move buttons sit at -0.85 and -0.55, so x left of their midpoint, -0.7, walks
			// left.
			this.moveDirection = x < -0.7f ? -1 : 1;
		} else if (r.blockSprite.contains(0.25f, -0.8f, x, y)) {
			this.blockHeld = true;
			// Blocking starts straight away only from standing; during a punch it waits in
			// blockHeld until step ends the punch.
			if (this.playerAction == STAND)
				this.playerAction = BLOCK;
		} else if (this.playerAction <= BLOCK) {
			// Reached only from STAND or BLOCK, so a punch, a hit or a fall is never cut short by
			// a new punch.
			if (r.leftSprite.contains(0.55f, -0.8f, x, y)) {
				this.act(0, JAB, PUNCH_FRAMES);
			} else if (r.rightSprite.contains(0.85f, -0.8f, x, y)) {
				this.act(0, STRAIGHT, PUNCH_FRAMES);
			} else if (r.selectSprite.contains(0.85f, -0.45f, x, y)) {
				// The select button throws hook and uppercut in turn.
				this.act(0, this.hookNext ? HOOK : UPPERCUT, PUNCH_FRAMES);
				this.hookNext = !this.hookNext;
			}
		}
	}

	private int menuButton(float x, float y) {
		GameRenderer r = this.renderer;
		Sprite[] selected = this.menuSprites();
		for (int i = 0; i < selected.length; i++)
			if (selected[i].contains(0, MENU_Y[i], x, y))
				return i;
		// The corner buttons get codes 5 and 6, after the five menu buttons; -1 means the touch
		// hit no button.
		return r.privacyPolicy0Sprite.contains(-0.8f, -0.8f, x, y) ? 5 : r.highScoreSprite.contains(0.8f, -0.8f, x, y) ? 6 : -1;
	}

	/**
	 * The menu buttons' pressed forms, in MENU_Y's order.
	 */
	private Sprite[] menuSprites() {
		GameRenderer r = this.renderer;
		// A fresh array on each call; index i must line up with MENU_Y[i] and with menuAction's
		// cases.
		return new Sprite[] { r.playSelectSprite, r.soundSelectSprite, r.helpSelectSprite, r.aboutUsSelectSprite, r.exitSelectSprite };
	}

	private void menuAction(int button) {
		// Cleared first, so the pressed highlight goes away whatever the button then does.
		this.pressed = -1;
		switch (button) {
		case 0:
			SoundManager.stopAllSounds();
			// A new game from the menu is the only place the hit count restarts.
			this.renderer.hitCount = 0;
			this.startRound(1);
			SoundManager.gameScreen = 1;
			break;
		case 1:
			SoundManager.soundEnabled = !SoundManager.soundEnabled;
			if (SoundManager.soundEnabled)
				SoundManager.playBackground(this.renderer.context);
			else
				SoundManager.stopAllSounds();
			break;
		case 2:
			SoundManager.gameScreen = 5;
			break;
		case 3:
			SoundManager.gameScreen = 7;
			break;
		case 4:
			// The dialog is not built here; the exit handler builds it when it runs this message,
			// after the touch has returned.
			this.exitHandler.sendEmptyMessage(0);
			break;
		case 5:
			SoundManager.gameScreen = 11;
			break;
		case 6:
			SoundManager.gameScreen = 8;
			break;
		}
	}

	/**
	 * A new fight: full life bars, time 0, both boxers back in their corners.
	 */
	private void startRound(int round) {
		GameRenderer r = this.renderer;
		// onTouch reads the round number back from this name, so its only digits must be the
		// round's.
		r.roundName = "round-" + round + ".png";
		r.roundSprite = r.loadSprite(r.roundName);
		// Difficulty equals the round, which raises the opponent's attack and block chances in
		// play.
		SoundManager.difficulty = round;
		// 60 is full life, the same total drawLife divides the bar by.
		r.playerLifeBar = r.opponentLifeBar = 60;
		r.elapsedSeconds = r.pauseTime = 0;
		r.playerX = -0.525f;
		r.opponentX = 0.5f;
		// A zero timer makes both boxers idle at STAND at once.
		this.act(0, STAND, 0);
		this.act(1, STAND, 0);
	}

	private int action(int boxer) {
		return boxer == 0 ? this.playerAction : this.renderer.opponentAction;
	}

	private void act(int boxer, int action, int frames) {
		if (boxer == 0)
			this.playerAction = action;
		else
			this.renderer.opponentAction = (short) action;
		this.timers[boxer] = frames;
	}

	/**
	 * One frame of the fight: the player's moves, the opponent's choice, then each boxer's action.
	 */
	private void play() {
		GameRenderer r = this.renderer;
		r.frameCounter++;
		// The player walks only while standing, clamped between RING and GAP short of the
		// opponent: from -0.84 walking left, -0.86 is clamped to -0.85.
		this.moving[0] = this.moveDirection != 0 && this.playerAction == STAND;
		if (this.moving[0])
			r.playerX = Math.max(-RING, Math.min(r.opponentX - GAP, r.playerX + this.moveDirection * STEP));
		this.moving[1] = false;
		// The opponent chooses only when idle and when neither boxer is falling or down.
		if (this.timers[1] == 0 && r.opponentAction < FALL && this.playerAction < FALL) {
			// One roll of 0..99 a frame: below 4 times difficulty attacks, so 4% a frame in round
			// 1 and 12% in round 3.
			int roll = SoundManager.random.nextInt(100);
			// Out of reach it walks in instead, stopping at GAP from the player, and cannot attack
			// that frame.
			if (r.opponentX - r.playerX > REACH) {
				this.moving[1] = true;
				r.opponentX = Math.max(r.playerX + GAP, r.opponentX - STEP);
			} else if (roll < 4 * SoundManager.difficulty) {
				// JAB plus 0..3 gives any of JAB, STRAIGHT, HOOK or UPPERCUT.
				this.act(1, JAB + SoundManager.random.nextInt(4), PUNCH_FRAMES);
			} else if (roll < 4 * SoundManager.difficulty + 10 && this.playerAction >= JAB && this.playerAction <= UPPERCUT) {
				// The next 10 rolls block, but only while the player is punching; in round 1 that
				// is rolls 4 to 13.
				this.act(1, BLOCK, BLOCK_FRAMES);
			}
		}
		// The player is stepped first, so a hit it lands this frame replaces the opponent's action
		// before the opponent's own step runs.
		this.step(0);
		this.step(1);
	}

	private void step(int boxer) {
		// Read before the timer changes, since land and act below may replace the action.
		int action = this.action(boxer);
		if (this.timers[boxer] == 0)
			return;
		this.timers[boxer]--;
		// A punch lands once, when its timer reaches half, 4 of 8 frames; the frames after that
		// only play the pose out.
		if (action >= JAB && action <= UPPERCUT && this.timers[boxer] == PUNCH_FRAMES / 2) {
			this.land(boxer, action);
		} else if (this.timers[boxer] == 0) {
			// When a timer runs out, a fall turns into a down, a down ends the fight, and anything
			// else returns to STAND, or to BLOCK if the player still holds it.
			if (action == FALL)
				this.act(boxer, DOWN, DOWN_FRAMES);
			else if (action == DOWN)
				this.endFight();
			else
				this.act(boxer, boxer == 0 && this.blockHeld ? BLOCK : STAND, 0);
		}
	}

	/**
	 * A punch reaches the other boxer when near enough; unless it blocks or is already falling, its
	 * life drops by the punch's weight and it shows the hit, or falls at 0.
	 */
	private void land(int boxer, int punch) {
		GameRenderer r = this.renderer;
		int target = 1 - boxer, guard = this.action(target);
		// The boxers' gap is checked the same for either side's punch, and a target that blocks,
		// falls or is down takes nothing.
		if (r.opponentX - r.playerX > REACH || guard == BLOCK || guard >= FALL)
			return;
		// Damage is the punch code plus one, jab 3 up to uppercut 6, floored at 0: a straight
		// takes 60 to 56.
		int life = Math.max(0, (target == 0 ? r.playerLifeBar : r.opponentLifeBar) - punch - 1);
		if (target == 0)
			r.playerLifeBar = life;
		else
			r.opponentLifeBar = life;
		// hitCount counts only punches the player lands.
		if (boxer == 0)
			r.hitCount++;
		SoundManager.playEffect(r.context, R.raw.punch);
		// At 0 life the target falls; otherwise it shows the hit for PUNCH_FRAMES, to the stomach
		// for an uppercut and to the face for the other punches.
		if (life == 0)
			this.act(target, FALL, FALL_FRAMES);
		else
			this.act(target, punch == UPPERCUT ? STOMACH_HIT : FACE_HIT, PUNCH_FRAMES);
	}

	private void endFight() {
		// Best is the most player hits in one match, checked at the end of every fight, won or
		// lost.
		this.renderer.highScore = Math.max(this.renderer.highScore, this.renderer.hitCount);
		SoundManager.gameScreen = 6;
	}

	private void drawFight(GL10 gl) {
		GameRenderer r = this.renderer;
		r.gameBackground.draw(gl, 0, 0);
		this.drawBoxer(gl, 0, r.playerX);
		this.drawBoxer(gl, 1, r.opponentX);
		// The side sign makes the player's bar fill from its left end and the opponent's from its
		// right.
		this.drawLife(gl, r.playerLifeBar, -0.45f, 1);
		this.drawLife(gl, r.opponentLifeBar, 0.45f, -1);
		this.drawNumber(gl, r.fontStripSprites[0], r.elapsedSeconds, 0, 0.65f);
		this.drawNumber(gl, r.fontSprites[0], r.hitCount, -0.45f, 0.65f);
		r.leftMoveSprite.draw(gl, -0.85f, -0.8f);
		r.rightMoveSprite.draw(gl, -0.55f, -0.8f);
		r.blockSprite.draw(gl, 0.25f, -0.8f);
		r.leftSprite.draw(gl, 0.55f, -0.8f);
		r.rightSprite.draw(gl, 0.85f, -0.8f);
		r.selectSprite.draw(gl, 0.85f, -0.45f);
		r.pauseSprite.draw(gl, 0.9f, 0.85f);
	}

	/**
	 * Each action has two poses, the second from the middle of its frames on.
	 */
	private void drawBoxer(GL10 gl, int boxer, float x) {
		GameRenderer r = this.renderer;
		// Two entries per action, used as action*2 and action*2+1, so the order must follow the
		// action constants from STAND to DOWN.
		Sprite[] poses = boxer == 0 ? new Sprite[] { r.playerStandingSprite, r.playerStandingSprite, r.playerBlockSprite, r.playerBlockSprite,
				r.playerLeftHitSprite, r.playerLeftHitSprite, r.playerStraight1Sprite, r.playerStraight2Sprite, r.playerHook1Sprite, r.playerHook2Sprite,
				r.playerUppercutSprite, r.playerUppercut2Sprite, r.playerFaceHit1Sprite, r.playerFaceHit2Sprite, r.playerStomachHit1Sprite,
				r.playerStomachHit2Sprite, r.playerFall1Sprite, r.playerFall2Sprite, r.playerDownSprite, r.playerDownSprite }
				: new Sprite[] { r.oppStandingSprite, r.oppStandingSprite, r.blockOppSprite, r.blockOppSprite, r.oppRightPunchSprite,
				r.oppRightPunchSprite, r.oppStraight1Sprite, r.oppStraight2Sprite, r.oppHook1Sprite, r.oppHook2Sprite, r.oppUppercutSprite,
				r.oppUppercut2Sprite, r.oppFaceHit1Sprite, r.oppFaceHit2Sprite, r.oppStomachHitSprite, r.oppStomachHitSprite, r.oppFall1Sprite,
				r.oppFall2Sprite, r.oppDownSprite, r.oppDownSprite };
		int action = this.action(boxer);
		// Second pose once the timer is at or below half: a punch at 4 of 8 frames, a fall at 8 of
		// 16; an idle boxer, timer 0, always shows the second.
		boolean second = this.timers[boxer] <= (action == FALL ? FALL_FRAMES : PUNCH_FRAMES) / 2;
		Sprite[] legs = boxer == 0 ? r.playerLegSprites : r.oppLegSprites;
		// Falling and down poses lie lower with a bigger shadow and are drawn without the leg
		// sprites.
		if (action >= FALL) {
			r.bigShadowSprite.draw(gl, x, -0.85f);
			poses[action * 2 + (second ? 1 : 0)].draw(gl, x, -0.6f);
		} else {
			r.smallShadowSprite.draw(gl, x, -0.85f);
			// Walking legs swap every 4 frames; a boxer not walking shows the first leg sprite.
			legs[this.moving[boxer] ? r.frameCounter / 4 % 2 : 0].draw(gl, x, -0.64f);
			poses[action * 2 + (second ? 1 : 0)].draw(gl, x, 0);
		}
	}

	/**
	 * The red bar, lit by yellow segments from the outer end, one per share of the 60 points.
	 */
	private void drawLife(GL10 gl, int life, float x, int side) {
		Sprite red = this.renderer.redSprite, yellow = this.renderer.yellowSprite;
		red.draw(gl, x, 0.85f);
		// Segments that fit along the bar: a red width of 0.2 and a yellow width of 0.02 give 10.
		int segments = Math.round(red.width / yellow.width);
		// Rounds up so any life above 0 lights a segment: life 3 with 10 segments gives (30+59)/60
		// = 1. Segment i sits red.width - yellow.width*(2i+1) from the bar's centre, counted from
		// its outer end inward.
		for (int i = 0; i < (life * segments + 59) / 60; i++)
			yellow.draw(gl, x - side * (red.width - yellow.width * (2 * i + 1)), 0.85f);
	}

	private void drawNumber(GL10 gl, Sprite[] glyphs, int number, float x, float y) {
		String digits = Integer.toString(number);
		float width = glyphs[0].width * 2;
		// Shifts left by half the row so the number is centred: glyph spacing is 2w, so three
		// digits start 2w left of x.
		x -= width * (digits.length() - 1) / 2;
		// Each digit character indexes its own glyph, so every glyph array must hold the ten
		// digits in order from 0.
		for (int i = 0; i < digits.length(); i++, x += width)
			glyphs[digits.charAt(i) - '0'].draw(gl, x, y);
	}
}
