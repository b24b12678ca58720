/*
 * Holds one image's size and bitmap and turns the bitmap into a GL texture lazily, the first time
 * the sprite is drawn after loadTexture. Drawing scales one shared unit quad by width and height
 * and moves it to the given centre, so every sprite uses the same two static buffers. contains
 * uses the same centre and half sizes, so a hit test matches what is drawn.
 */
package com.miretor.game.womenboxingmaniaam;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One image drawn as a textured quad. width and height are its share of an 800x480 screen, which
 * is also its half size in the -1..1 drawing space. The bitmap is kept until the first draw, where
 * the GL thread makes its texture.
 */
final class Sprite {

	final float width, height;
	private Bitmap bitmap;
	/**
	 * -1 means no texture has been made yet, which draw checks before every draw.
	 */
	private int texture = -1;
	/**
	 * Corners of a 2x2 square in triangle-strip order; scaled by the half sizes, it spans the
	 * sprite's full size.
	 */
	private static final FloatBuffer QUAD = Sprite.buffer(new float[] { -1, -1, 1, -1, -1, 1, 1, 1 });
	/**
	 * The v coordinate is flipped so the bitmap's top row lands at the top of the quad.
	 */
	private static final FloatBuffer UV = Sprite.buffer(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });

	Sprite(float width, float height) {
		this.width = width;
		this.height = height;
	}

	private static FloatBuffer buffer(float[] values) {
		// Direct, native-order buffers, as GL pointer calls read their data from outside the Java
		// heap.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	final void loadTexture(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Resetting the id makes the next draw upload this bitmap.
		this.texture = -1;
	}

	/**
	 * GL ES 1.0 wants power-of-two textures, so the pixels are scaled up to one before upload.
	 */
	private void makeTexture(GL10 gl) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		this.texture = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Rounds each side up to a power of two: 300 gives highestOneBit(599) = 512, while 256
		// stays 256 since highestOneBit(511) = 256.
		int w = Integer.highestOneBit(this.bitmap.getWidth() * 2 - 1), h = Integer.highestOneBit(this.bitmap.getHeight() * 2 - 1);
		Bitmap pixels = Bitmap.createScaledBitmap(this.bitmap, w, h, true);
		// Four bytes per pixel, matching the RGBA, unsigned byte upload below.
		ByteBuffer data = ByteBuffer.allocateDirect(w * h * 4);
		pixels.copyPixelsToBuffer(data);
		data.position(0);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, data);
	}

	/**
	 * Draws the sprite centred on x, y. Bitmap pixels are premultiplied, hence the ONE blend source.
	 */
	final void draw(GL10 gl, float x, float y) {
		if (this.texture < 0)
			this.makeTexture(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(this.width, this.height, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, Sprite.QUAD);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, Sprite.UV);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	/**
	 * Whether a point of the drawing space falls on the sprite drawn at x, y.
	 */
	final boolean contains(float x, float y, float px, float py) {
		// Width and height are half sizes and the tests are strict, so a sprite of width 0.1 at x
		// 0.5 takes touches strictly between 0.4 and 0.6.
		return Math.abs(px - x) < this.width && Math.abs(py - y) < this.height;
	}
}
