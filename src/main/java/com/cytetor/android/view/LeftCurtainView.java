/*
 * Shows a curtain image stretched horizontally by Scale and drawn from the view's left edge. Scale
 * changes in three ways: scalesmale steps it back and forth, horizontal drags move it by 0.03 per
 * move event, and D-pad up/down moves it by 0.1. Each onDraw builds a new scaled bitmap from the
 * view-sized top-left region of the source image.
 */
package com.cytetor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cytetor.android.R;

public class LeftCurtainView extends View implements Runnable {
	private GestureDetector mGestureDetector;
	Bitmap mBitQQ = null;
	Bitmap mBitQQ1 = null;
	int BitQQwidth = 0;
	int BitQQheight = 0;
	/**
	 * Horizontal scale factor; drags keep it from about 0.2 to 1.1, and the keys allow up to about
	 * 1.6.
	 */
	float Scale = 1.0f;
	/**
	 * 0 while scalesmale is shrinking the curtain, 1 while it is growing.
	 */
	int phase = 0;

	/**
	 * Moves 2 per scalesmale step; it is only logged.
	 */
	int offset = 0;

	float xPoint = 0;
	float yPoint = 0;

	Matrix mMatrix = new Matrix();

	public LeftCurtainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBitQQ = ((BitmapDrawable) getResources().getDrawable(R.drawable.curtain)).getBitmap();
		BitQQwidth = mBitQQ.getWidth();
		BitQQheight = mBitQQ.getHeight();
	}

	/**
	 * One step of an open/close oscillation: from 1.0 it takes about 81 calls of 0.01 to fall
	 * below 0.2, and then phase flips and it grows until it passes 1.04.
	 */
	public void scalesmale() {
		if (phase == 0) {
			Scale -= 0.01;
			offset += 2;
			if (Scale < 0.2)
				phase = 1;
		} else {
			Scale += 0.01;
			offset -= 2;
			if (Scale > 1.04)
				phase = 0;
		}

		// postInvalidate can be called from any thread, so this method can be driven by a timer or
		// worker thread.
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mMatrix.reset();
		mMatrix.postScale(Scale, 1.0f);
		// Cuts a view-sized region from the source and scales only its width, so a 400-pixel-wide
		// view at Scale 0.5 yields a bitmap about 200 pixels wide.
		Bitmap mBitQQ2 = Bitmap.createBitmap(mBitQQ, 0, 0, getWidth(), getHeight(), mMatrix, true);
		int w = mBitQQ2.getWidth();
		Log.d("test", "w = " + offset + " " + w);
		drawImage(canvas, mBitQQ2, 0, 0);
	}

	public static void drawImage(Canvas canvas, Bitmap bitmap, int x, int y) {
		canvas.drawBitmap(bitmap, x, y, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xPoint = event.getX();
			yPoint = event.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			Log.d("MotionEvent", "event = MotionEvent.ACTION_MOVE");
			float curX = event.getX();
			float curY = event.getY();
			// Dragging left shrinks the curtain and dragging right grows it; updating xPoint makes
			// each step relative to the previous move event rather than to the touch-down point.
			if (curX < xPoint) {
				xPoint = curX;
				Scale -= 0.03;
				// The step is undone when it would go past a limit, so Scale stays at or above
				// about 0.2 here and at or below about 1.1 below.
				if (Scale < 0.2)
					Scale += 0.03;
				postInvalidate();
			} else {
				xPoint = curX;
				Scale += 0.03;
				if (Scale > 1.1)
					Scale -= 0.03;

				postInvalidate();
			}
			break;
		}
		default:
			;
		}
		// Returning true for every action consumes the gesture, so MOVE events keep arriving after
		// DOWN.
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses change Scale without posting a redraw, so the new width only appears at the
		// next draw.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (Scale > 0.3)
				Scale -= (float) 0.1;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (Scale < 1.5)
				Scale += (float) 0.1;
		} 
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return true;
	}

	/**
	 * Only waits in 100 ms sleeps; restoring the interrupt flag after an InterruptedException
	 * makes the loop condition end the loop.
	 */
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
