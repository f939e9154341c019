package com.cytetor.android.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws a CustomProgressView through its SurfaceHolder while flag is true, moving the highlighted
 * point one place on at each frame.
 */
public class DrawThread extends Thread {

	/** Time between two frames, in milliseconds. */
	static final int FRAME = 200;

	private final CustomProgressView view;
	private final SurfaceHolder holder;
	volatile boolean flag = true;

	public DrawThread(CustomProgressView view, SurfaceHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void run() {
		while (flag) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					view.doDraw(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			view.flag = (view.flag + 1) % view.pSet.pSet.size();
			try {
				Thread.sleep(FRAME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
