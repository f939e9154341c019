package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LockActivityTest extends StandInTest {

	@Test
	public void aTapOnALockTogglesItOnTheStandIn() {
		LockActivity activity = open(LockActivity.class, null).get();
		waitUntil(() -> standIn.received.contains("9b01:0"));
		String success = activity.getString(R.string.update_success);
		for (int expected : new int[] { 1, 0 }) {
			// The toast record is cleared before each tap, so the second wait cannot pass on the
			// first tap's toast.
			ShadowToast.reset();
			activity.findViewById(R.id.lock3).performClick();
			waitUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(expected, (int) standIn.locks.get(2));
		}
	}
}
