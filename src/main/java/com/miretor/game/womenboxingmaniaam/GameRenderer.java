/*
 * Renders the game through OpenGL ES 1.x. The constructor decodes every image asset into a
 * textured sprite and slices three font images into rows of ten glyph sprites. Each frame then
 * clears the buffers, hands drawing to the scene object and throttles itself to about 30 frames
 * per second. The class also holds match state such as life bars, X offsets, combo counts, timers
 * and the high score, which Start saves in onPause and restores in onResume. Because onDrawFrame
 * runs on the GL thread, it does not touch the banner view; it posts a visibility code to a
 * handler instead.
 */
package com.miretor.game.womenboxingmaniaam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {

	/**
	 * The hosting activity, cast from the constructor's context and used to reach the banner view.
	 */
	Start activity;
	final SceneRenderer scene;
	Context context;
	long startTime;
	public boolean running;
	int subState;
	boolean gameStarted;
	ArrayList entries = new ArrayList<>();
    /**
     * Boxed Floats that onPause unboxes into preferences and onResume assigns back, so neither may
     * be null when the activity pauses.
     */
    Float opponentX = 0.5f,playerX = -0.525f;
    short opponentAction =  0;
    /**
     * Persisted under keys ca, cb and cc; these initial values are also the fallbacks when no
     * saved value exists.
     */
    int  comboCountA=15,comboCountB=15,comboCountC=1;
    /**
     * pauseTime is set from elapsedSeconds whenever play is left through the back key or onPause.
     */
    int frameCounter = 0, pauseTime, 
		highScore, retries;
    int[] scores = new int[5]; 
    int elapsedSeconds;
    long lastFrameTime = System.currentTimeMillis();
    Sprite goodTrySprite, skipSprite,nextSprite,matchWonSprite,youLostSprite  ;
    Sprite pauseSprite, leftMoveSprite, rightMoveSprite,blockSprite,leftSprite, rightSprite, selectSprite;
    int opponentLifeBar = 60,playerLifeBar=60;
    Sprite smallShadowSprite,bigShadowSprite;
    Sprite blockOppSprite;
    Sprite[] oppLegSprites;
    
    Sprite oppDownSprite;
    Sprite oppStandingSprite;
    Sprite oppUppercutSprite;
    Sprite oppUppercut2Sprite,oppRightPunchSprite;
    Sprite oppFaceHit1Sprite, oppFaceHit2Sprite;
    Sprite oppHook1Sprite, oppHook2Sprite;
    Sprite oppFall1Sprite, oppFall2Sprite;
    Sprite oppStraight1Sprite, oppStraight2Sprite;
    Sprite oppStomachHitSprite;
    
    int hitCount=0;
    
    Sprite[] playerLegSprites ;
    Sprite playerStandingSprite,playerBlockSprite;
    Sprite playerUppercutSprite, playerUppercut2Sprite,playerFaceHit1Sprite;
    Sprite playerFaceHit2Sprite,playerDownSprite; 
    Sprite playerFall1Sprite, playerFall2Sprite,playerStomachHit1Sprite,playerStomachHit2Sprite;
    Sprite playerHook1Sprite,playerHook2Sprite;
    Sprite playerStraight1Sprite, playerStraight2Sprite,playerLeftHitSprite;
    Sprite redSprite,yellowSprite;
    Sprite number1Sprite,number2Sprite,number3Sprite;
    Sprite menuBackground,playSelectSprite,soundSelectSprite,helpSelectSprite,aboutUsSelectSprite;

    Sprite logoSprite,uiBackground,continueSprite,menuSprite,pauseSelectSprite,aboutSprite,helpSprite;
    Sprite gameBackground,gameTextSprite;
    Sprite exitSelectSprite;
    Sprite privacyPolicy0Sprite,privacyPolicy1Sprite,highScoreBgSprite,highScoreSprite;
    Sprite[] soundSprites;
    Sprite roundSprite;
    /**
     * Filenames of the current round and good-try images, kept beside their sprites so onPause can
     * save them and onResume can reload the same pictures.
     */
    String roundName,goodTryName;
    static boolean assetsLoaded = false,fontsLoaded = false;
    
	/**
	 * The context must be the Start activity, or the cast fails before any asset loads. An
	 * exception escaping the loading sequence is printed and ends it, leaving every later field
	 * null. loadSprite returns null instead of throwing, so a missing image leaves only its own
	 * field empty.
	 */
	public GameRenderer(Context context) {
		this.context = context;
		this.activity = (Start) this.context;
		this.scene = new SceneRenderer(this);
		try { 
			
			this.roundSprite = this.loadSprite("round-1.png");
			this.roundName = "round-1.png";
			this.skipSprite = this.loadSprite("skip.png");
			this.matchWonSprite = this.loadSprite("MATCH-WON.png");
			this.youLostSprite = this.loadSprite("YOU-LOST.png");
			this.goodTrySprite = this.loadSprite("goodtry.png");
			this.goodTryName = "goodtry.png";
			this.nextSprite = this.loadSprite("next.png");
			this.menuBackground = this.loadSprite("menubg0.jpg");
			this.pauseSprite = this.loadSprite("pause.png");
			this.leftMoveSprite = this.loadSprite("leftMove.png");
			this.rightMoveSprite = this.loadSprite("rightMove.png");
			this.blockSprite = this.loadSprite("block.png");
			this.leftSprite = this.loadSprite("left.png");
			this.rightSprite = this.loadSprite("right.png");
			this.selectSprite = this.loadSprite("selct.png");
			this.smallShadowSprite = this.loadSprite("smallshadow.png");
			this.bigShadowSprite = this.loadSprite("bigshadow.png");
			this.blockOppSprite = this.loadSprite("blockOpp.png");
			this.oppLegSprites = new Sprite[2];
			this.oppLegSprites[0] = this.loadSprite("leg0.png");
			this.oppLegSprites[1] = this.loadSprite("leg1.png");
			this.oppDownSprite = this.loadSprite("down.png");
			this.oppStandingSprite = this.loadSprite("oppStanding1.png");
			this.oppUppercutSprite = this.loadSprite("upercut.png");
			this.oppUppercut2Sprite = this.loadSprite("uppercut2.png");
			this.oppRightPunchSprite = this.loadSprite("opprightpunch.png");
			this.oppFaceHit1Sprite = this.loadSprite("facehit1.png");
			this.oppFaceHit2Sprite = this.loadSprite("facehit2.png");
			this.oppHook1Sprite = this.loadSprite("hook1.png");
			this.oppHook2Sprite = this.loadSprite("hook2.png");
			this.oppFall1Sprite = this.loadSprite("fall1.png");
			this.oppFall2Sprite = this.loadSprite("fall2.png");
			this.oppStraight1Sprite = this.loadSprite("straight1.png");
			this.oppStraight2Sprite = this.loadSprite("straight2.png");
			this.oppStomachHitSprite = this.loadSprite("hitOnStomach1.png");
			
			this.playerLegSprites = new Sprite[2];
			this.playerLegSprites[0] = this.loadSprite("Pleg0.png");
			this.playerLegSprites[1] = this.loadSprite("Pleg1.png");
			this.playerStandingSprite = this.loadSprite("PStanding1.png");
			this.playerBlockSprite = this.loadSprite("blockP.png");
			this.playerUppercutSprite = this.loadSprite("Pupercut.png");
			this.playerUppercut2Sprite = this.loadSprite("Puppercut2.png");
			this.playerFaceHit1Sprite = this.loadSprite("Pfacehit1.png");
			this.playerFaceHit2Sprite = this.loadSprite("Pfacehit2.png");
			this.playerDownSprite = this.loadSprite("Pdown.png");
			this.playerFall1Sprite = this.loadSprite("Pfall1.png");
			this.playerFall2Sprite = this.loadSprite("Pfall2.png");
			this.redSprite = this.loadSprite("red0.png");
			this.yellowSprite = this.loadSprite("yellow.png");
			this.playerStomachHit1Sprite = this.loadSprite("PhitOnStomach1.png");
			this.playerStomachHit2Sprite = this.loadSprite("PhitOnStomach2.png");
			this.playerHook1Sprite = this.loadSprite("Phook1.png");
			this.playerHook2Sprite = this.loadSprite("Phook2.png");
			this.playerStraight1Sprite = this.loadSprite("Pstraight1.png");
			this.playerStraight2Sprite  = this.loadSprite("Pstraight2.png");
			this.playerLeftHitSprite = this.loadSprite("plefthit.png");
			this.number1Sprite = this.loadSprite("1.png");
			this.number2Sprite = this.loadSprite("2.png");
			this.number3Sprite = this.loadSprite("3.png");
			this.playSelectSprite = this.loadSprite("play_select.png");
			this.soundSelectSprite = this.loadSprite("sound_select.png");
			this.helpSelectSprite = this.loadSprite("help_select.png");
			this.aboutUsSelectSprite = this.loadSprite("aboutus_select.png");
			this.exitSelectSprite =this.loadSprite("exit_select.png");
			privacyPolicy0Sprite=this.loadSprite("PrivacyPolicy0.png");
			privacyPolicy1Sprite=this.loadSprite("PrivacyPolicy1.png");
			highScoreBgSprite=this.loadSprite("highscore_bg.png");
			highScoreSprite=this.loadSprite("highscore0.png");
			this.logoSprite = this.loadSprite("logo.png");
			this.uiBackground = this.loadSprite("uibg.jpg");
			this.continueSprite = this.loadSprite("continue0.png");
			this.menuSprite = this.loadSprite("menu.png");
			this.pauseSelectSprite = this.loadSprite("pausese.png");
			this.aboutSprite = this.loadSprite("about.png");
			this.helpSprite = this.loadSprite("Help.png");
			this.gameTextSprite = this.loadSprite("Game text.png");
			this.soundSprites = new Sprite[2];
			this.soundSprites[0] = this.loadSprite("soundon.png");
			this.soundSprites[1] = this.loadSprite("soundoffm.png");
			this.gameBackground = this.loadSprite("gamebg.jpg");
			
			// An exception from a missing font image escapes these loaders and skips whichever
			// loaders follow it.
			this.loadFontStrip(); // load full texture as array of sprites
            this.loadFont(); // load font as array of sprites
            this.loadAltFont();
			
		    
		} catch ( Exception ex ) {
			System.out.println("__hhhh______"+ex);
		}
	}
	
	/**
	 * Returns null when the asset cannot be opened or decoded, because the null bitmap's getWidth
	 * then throws inside the try. Sizes are passed as fractions of an 800 by 480 reference, so a
	 * 200 by 120 pixel image gives 0.25 and 0.25.
	 */
	final Sprite loadSprite(String filename) {
		Bitmap bitmap = this.loadBitmap(filename);
		Sprite sprite = null;
		try {
			sprite = new Sprite(bitmap.getWidth() / 800.0f, bitmap.getHeight() / 480.0f);
			sprite.loadTexture(bitmap);
		} catch ( Exception ex) {}
		return sprite;
	}
	
	/**
	 * Each array holds three rows of ten glyph sprites; index j is the j-th tenth of the source
	 * image, counted from the left.
	 */
	Sprite[][] fontStripSprites;
	Sprite[][] fontSprites;
    Sprite[][] altFontSprites;
	
	/**
	 * Opens the named file from the APK assets; try-with-resources closes the stream after
	 * decoding. Returns null if the file is missing or cannot be decoded.
	 */
	private Bitmap loadBitmap(String filename) {
		Bitmap bitmap = null;
		try (InputStream stream = context.getAssets().open(filename)) {
			bitmap = BitmapFactory.decodeStream(stream);
		} catch ( Exception ex ) {}
		return bitmap;
	}

    /**
     * Row i is cut from fontstrip/i.png, so files 0 to 2 are read. A missing file yields a null
     * bitmap whose getWidth throws here, outside any catch, which ends the constructor's loading.
     */
    private void loadFontStrip() {
        this.fontStripSprites = new Sprite[3][10];

        for ( int i = 0; i < this.fontStripSprites.length; i++ ) {
            Bitmap bmpSrc = this.loadBitmap("fontstrip/" + i + ".png");

            for ( int j = 0; j < this.fontStripSprites[i].length; j++ ) {
                // Cuts equal full-height slices. With a 505 pixel wide image, slice 3 starts at
                // 3*505/10 = 151 and is 50 wide; the integer division drops the leftover pixel at
                // the right edge.
                Bitmap bmp = Bitmap.createBitmap(bmpSrc, j * bmpSrc.getWidth() / this.fontStripSprites[i].length, 0, bmpSrc.getWidth() / this.fontStripSprites[i].length, bmpSrc.getHeight(), null, true);
                this.fontStripSprites[i][j] = GameRenderer.createSprite(bmp);
            }
        }
    }
    
    /**
     * Uses the same sizing and the same null-on-failure rule as loadSprite, for an already decoded
     * bitmap.
     */
    private static Sprite createSprite(Bitmap bmp) {
        Sprite sprite = null;
        try {
            sprite = new Sprite(bmp.getWidth() / 800.0f, bmp.getHeight() / 480.0f);
            sprite.loadTexture(bmp);
        } catch ( Exception ex) {}
        return sprite;
    }
    
    /**
     * Every row is cut from the same font.png, so all three rows hold the same ten glyph images as
     * separate sprites.
     */
    private void loadFont() {
        this.fontSprites = new Sprite[3][10];

        for ( int i = 0; i < this.fontSprites.length; i++ ) {
            Bitmap bmpSrc = this.loadBitmap("font.png");

            for ( int j = 0; j < this.fontSprites[i].length; j++ ) {
                Bitmap bmp = Bitmap.createBitmap(bmpSrc, j * bmpSrc.getWidth() / this.fontSprites[i].length, 0, bmpSrc.getWidth() / this.fontSprites[i].length, bmpSrc.getHeight(), null, true);
                this.fontSprites[i][j] = GameRenderer.createSprite(bmp);
            }
        }
    }
    
    /**
     * Slices the same way as loadFont, with every row cut from font_stri3p.png.
     */
    private void loadAltFont() {
        this.altFontSprites = new Sprite[3][10];

        for ( int i = 0; i < this.altFontSprites.length; i++ ) {
            Bitmap bmpSrc = this.loadBitmap("font_stri3p.png");

            for ( int j = 0; j < this.altFontSprites[i].length; j++ ) {
                Bitmap bmp = Bitmap.createBitmap(bmpSrc, j * bmpSrc.getWidth() / this.altFontSprites[i].length, 0, bmpSrc.getWidth() / this.altFontSprites[i].length, bmpSrc.getHeight(), null, true);
                this.altFontSprites[i][j] = GameRenderer.createSprite(bmp);
            }
        }
    }
	
	/**
	 * Created while the constructor runs, so it is bound to that thread's looper, which is the
	 * main thread when Start.onCreate builds the renderer.
	 */
	private Handler adVisibilityHandler = new BannerVisibilityHandler(this);
	
	/**
	 * Runs once per frame on the GL thread. Banner visibility depends only on
	 * SoundManager.gameScreen: codes 7, 0, 1, 5, 6, 3, 9 and -2 show the banner, and every other
	 * code hides it.
	 */
	@Override
	public final void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Resets the model-view matrix each frame so transforms from the previous scene draw do
		// not pile up; onSurfaceChanged leaves model-view as the current mode.
		gl.glLoadIdentity();
		this.scene.draw(gl);
		if(this.activity.bannerAd != null){
			if(SoundManager.gameScreen == 7 || SoundManager.gameScreen == 0 || SoundManager.gameScreen == 1
			|| SoundManager.gameScreen == 5 || SoundManager.gameScreen == 6  || SoundManager.gameScreen == 3
			|| SoundManager.gameScreen == 9 || SoundManager.gameScreen == -2){
				// A message is posted only when the state must change, so a steady screen does not
				// queue one message per frame. A banner that is neither VISIBLE nor INVISIBLE is
				// left as it is.
				if(this.activity.bannerAd.getVisibility() == View.INVISIBLE){
					try{
						this.adVisibilityHandler.sendEmptyMessage(View.VISIBLE);
					}catch(Exception e){}
				}
			} else{
				if(this.activity.bannerAd.getVisibility() == View.VISIBLE){
					try{
						this.adVisibilityHandler.sendEmptyMessage(View.INVISIBLE);
					}catch(Exception e){}
				}
			}
		}
		// Tops up the time since the previous frame ended to 33 ms. If 20 ms passed, the thread
		// sleeps 13; if 40 ms passed, it does not sleep.
		long end = System.currentTimeMillis() - this.lastFrameTime;
		if ( end < 33 ) {
			try {
				Thread.sleep(33 - end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Taken after the sleep, so the next frame's measurement starts from here.
		this.lastFrameTime = System.currentTimeMillis();
	}
	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_NICEST);
	}
}
