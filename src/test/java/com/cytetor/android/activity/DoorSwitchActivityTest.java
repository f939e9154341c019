/*
 * Tests DoorSwitchActivity against standIn. The door video and talk start, and the lock opens only
 * for the login password. A refusal from the device, or no connection at all, shows update_failed
 * and keeps the closed icon. Back finishes the screen, and a screen stopped early never starts its
 * talk.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytetor.android.AudioSupport;
import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.view.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DoorSwitchActivityTest extends StandInTest {

	@Test
	public void theDoorScreenPlaysTheDoorVideoAndOpensTheLockForTheLoginPassword() {
		AudioSupport.microphoneHearsTone();
		DoorSwitchActivity activity = open(DoorSwitchActivity.class, null).get();
		VideoView door = (VideoView) ((LinearLayout) activity.findViewById(R.id.vdo)).getChildAt(0);
		// Waits until standIn has received 9022:1 and the door view reports a width of 352.
		waitUntil(() -> standIn.received.contains("9022:1") && door.GetWidth() == 352);
		waitUntil(() -> standIn.received.contains("9016:0") && !standIn.talk.isEmpty());

		activity.findViewById(R.id.imgLock).performClick();
		((EditText) activity.findViewById(R.id.edtDoorPwd)).setText("");
		activity.findViewById(R.id.btnOkey).performClick();
		assertEquals(activity.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(standIn.doorOpen);

		((EditText) activity.findViewById(R.id.edtDoorPwd)).setText(PASSWORD);
		activity.findViewById(R.id.btnOkey).performClick();
		waitUntil(() -> standIn.doorOpen);
		// The lock icon's background tells the door's state: lock_item_selected after a success,
		// lock_item after a failure.
		assertEquals(R.drawable.lock_item_selected, shadowOf(activity.findViewById(R.id.imgLock).getBackground()).getCreatedFromResId());

		// a lock that the device refuses fails, and the icon and a message say so
		standIn.refuseDoor = true;
		activity.findViewById(R.id.imgLock).performClick();
		activity.findViewById(R.id.btnOkey).performClick();
		assertEquals(activity.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.lock_item, shadowOf(activity.findViewById(R.id.imgLock).getBackground()).getCreatedFromResId());

		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAConnectionTheLockIconStaysOpenAndSaysSo() {
		// Stopping standIn before the screen opens leaves no device to reach, and idleFor gives
		// the screen's connection attempts time to fail.
		standIn.stop();
		DoorSwitchActivity activity = open(DoorSwitchActivity.class, null).get();
		idleFor(500);
		activity.findViewById(R.id.imgLock).performClick();
		((EditText) activity.findViewById(R.id.edtDoorPwd)).setText(PASSWORD);
		activity.findViewById(R.id.btnOkey).performClick();
		assertEquals(activity.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.lock_item, shadowOf(activity.findViewById(R.id.imgLock).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aScreenStoppedBeforeItsTalkConnectsNeverStartsTheTalk() {
		AudioSupport.microphoneHearsTone();
		// the door video's task sleeps two seconds before the talk's task runs
		open(DoorSwitchActivity.class, null).pause().stop();
		// Four seconds covers the door video task's two-second sleep with room to spare, so a
		// 9016:0 would have arrived by now if the talk had started.
		idleFor(4000);
		assertFalse(standIn.received.contains("9016:0"));
	}
}
