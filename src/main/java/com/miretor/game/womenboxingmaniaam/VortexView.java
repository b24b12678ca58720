/*
 * A GL surface view that casts its context to the Start activity and forwards every touch event to
 * the renderer's scene; key events go straight to GLSurfaceView.
 */
package com.miretor.game.womenboxingmaniaam;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class VortexView extends GLSurfaceView {
	
	public VortexView(Context context) {
		super(context);
		this.activity=(Start) context;
	}
	public VortexView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.activity=(Start) context;
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	public Start activity=null;
	
	
	public GameRenderer renderer;
	
	
	/**
	 * renderer must be set before the first touch, as Start.onCreate does. Returning true keeps
	 * the following move and up events coming.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		renderer.scene.onTouch(event);
		return true;
	}
}
