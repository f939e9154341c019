/*
 * Checks that the full-screen channel view requests landscape orientation. It also checks that a
 * horizontal fling starts another full-screen view for the neighbouring channel, passed in the
 * "eyeNum" extra and wrapping around at both ends.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;

import com.cytetor.android.StandInTest;

import org.junit.Test;

public class EyeFullActivityTest extends StandInTest {

	/** Flings across the screen from fromX to toX; returns the channel of the screen that opens. */
	private int fling(int channel, float fromX, float toX) {
		// The fling events run along y = 100 and pass a horizontal velocity of 1000; only the
		// start and end x differ between calls.
		EyeFullActivity activity = open(EyeFullActivity.class, new Intent().putExtra("eyeNum", channel)).get();
		activity.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0),
				MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0), 1000, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EyeFullActivity.class.getName(), next.getComponent().getClassName());
		return next.getIntExtra("eyeNum", -1);
	}

	@Test
	public void aPortraitDeviceIsTurnedToLandscape() {
		EyeFullActivity activity = open(EyeFullActivity.class, new Intent().putExtra("eyeNum", 1)).get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void aFlingOpensTheNextOrPreviousChannelAndWraps() {
		// Traced: 300 to 100 (right to left) moves forward, 2 to 3; 100 to 300 moves back, 2 to 1;
		// forward from 5 wraps to 0 and back from 0 wraps to 5, so channels 0 to 5 are in play
		// here.
		assertEquals(3, fling(2, 300, 100));
		assertEquals(1, fling(2, 100, 300));
		assertEquals(0, fling(5, 300, 100));
		assertEquals(5, fling(0, 100, 300));
	}
}
