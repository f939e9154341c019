/*
 * Tests the safety screen, which shows the standIn's alarm mode and sets it with four buttons.
 * open waits until the status text has arrived, and tap clicks a button, waits for its toast and
 * returns the standIn's mode. The tests cover the status for a given mode, each button's resulting
 * mode, CMS mode, a refused mode and a stopped standIn.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SafetyActivityTest extends StandInTest {

	/**
	 * The status is filled asynchronously, so the screen is returned only once its text is
	 * non-empty.
	 */
	private SafetyActivity open() {
		SafetyActivity activity = open(SafetyActivity.class, null).get();
		waitUntil(() -> ((TextView) activity.findViewById(R.id.txtSafetyStatus)).getText().length() > 0);
		return activity;
	}

	private static String status(SafetyActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtSafetyStatus)).getText().toString();
	}

	/** Taps the button and waits for its toast; returns the stand-in's mode afterwards. */
	private int tap(SafetyActivity activity, int button, int message) {
		// Resetting first keeps a toast from an earlier tap with the same text from satisfying
		// this wait.
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		String expected = activity.getString(message);
		waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		// Keeps only the low two bits, so flags above them do not change the result: 0x41 & 3
		// gives 1.
		return standIn.alarmStatus & 3;
	}

	@Test
	public void theStatusShowsTheStandInsMode() {
		// Mode 2 must read as the current-status label followed by the home_defense text.
		standIn.alarmStatus = 2;
		SafetyActivity activity = open();
		assertEquals(activity.getString(R.string.current_status) + activity.getString(R.string.home_defense), status(activity));
	}

	@Test
	public void eachButtonSetsItsModeOnTheStandIn() {
		standIn.alarmStatus = 1;
		SafetyActivity activity = open();
		assertEquals(2, tap(activity, R.id.home_defense, R.string.update_success));
		assertEquals(activity.getString(R.string.current_status) + activity.getString(R.string.home_defense), status(activity));
		assertEquals(0, tap(activity, R.id.exit_defense, R.string.update_success));
		assertEquals(1, tap(activity, R.id.leave_defense, R.string.update_success));
		// Sets a flag bit on top of mode 1; after clear_alarm the whole value must be exactly 1,
		// so the bit is gone and the mode kept.
		standIn.alarmStatus |= 0x40;
		tap(activity, R.id.clear_alarm, R.string.update_success);
		assertEquals(1, standIn.alarmStatus);
	}

	@Test
	public void inCmsModeTheButtonsReachTheStandInToo() {
		// CMS mode is switched on before the screen opens, and the same standIn still answers;
		// mode 0 shows exit_defense.
		EavsApplication.setCmsModel(true);
		standIn.alarmStatus = 0;
		SafetyActivity activity = open();
		assertEquals(activity.getString(R.string.current_status) + activity.getString(R.string.exit_defense), status(activity));
		assertEquals(1, tap(activity, R.id.leave_defense, R.string.update_success));
	}

	@Test
	public void aRefusedModeLeavesTheStatusAsItWas() {
		standIn.alarmStatus = 1;
		SafetyActivity activity = open();
		String before = status(activity);
		// With modes refused, the toast is update_failed followed by three spaces and 1, and the
		// status text must not change.
		standIn.refuseModes = true;
		ShadowToast.reset();
		activity.findViewById(R.id.home_defense).performClick();
		String refused = activity.getString(R.string.update_failed) + "   1";
		waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, status(activity));
	}

	@Test
	public void aFailedSetShowsUpdateFailed() {
		SafetyActivity activity = open();
		// Stopping the standIn after the screen has loaded makes the next set fail, so the tap
		// waits for update_failed instead.
		standIn.stop();
		tap(activity, R.id.leave_defense, R.string.update_failed);
	}
}
