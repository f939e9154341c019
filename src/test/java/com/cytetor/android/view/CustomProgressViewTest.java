/*
 * Checks what CustomProgressView draws and how its drawing thread dt runs. pointColour renders the
 * view into a 240 by 60 bitmap and samples one point. The first point is highlighted and the
 * others grey; once the surface changes, the thread moves the highlight until flag reaches 2.
 * After the surface is destroyed and comes back, the thread must be running again.
 */
package com.cytetor.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cytetor.android.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CustomProgressViewTest extends StandInTest {

	/** The colour drawn at the centre of point i. */
	private static int pointColour(CustomProgressView view, int i) {
		Bitmap bitmap = Bitmap.createBitmap(240, 60, Bitmap.Config.ARGB_8888);
		view.doDraw(new Canvas(bitmap));
		PointEntity p = view.pSet.pSet.get(i);
		// The sample is taken 12 pixels right of and below the point's x and y, the spot the
		// helper's comment calls its centre.
		return bitmap.getPixel(p.x + 12, p.y + 12);
	}

	@Test
	public void itDrawsItsPointsWithOneHighlightedAndTheHighlightMovesOnceItsSurfaceIsThere() throws Exception {
		// as a layout inflates it
		CustomProgressView view = new CustomProgressView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		assertEquals(5, view.pSet.pSet.size());
		assertEquals(0xFFE53935, pointColour(view, 0));
		for (int i = 1; i < 5; i++) {
			assertEquals(0xFF757575, pointColour(view, i));
		}
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(0, 240, 60);
		// The highlight moves only once a surface exists, so the test waits for flag to reach 2
		// before sampling.
		waitUntil(() -> view.flag == 2);
		assertEquals(0xFFE53935, pointColour(view, 2));
		assertEquals(0xFF757575, pointColour(view, 0));
		view.surfaceDestroyed(view.getHolder());
		// the surface comes back, as when the app returns from the background
		view.dt.join(2000);
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(0, 240, 60);
		waitUntil(() -> view.dt.isAlive());
		view.surfaceDestroyed(view.getHolder());
	}
}
