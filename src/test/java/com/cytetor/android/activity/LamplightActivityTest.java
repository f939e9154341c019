package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LamplightActivityTest extends StandInTest {

	private static int icon(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/** Opens the lights with light 2 (device index 1) on; waits until the states are shown. */
	private LamplightActivity open() {
		standIn.switches.put(1, true);
		LamplightActivity activity = open(LamplightActivity.class, null).get();
		View light2 = activity.findViewById(R.id.lamplight_2);
		waitUntil(() -> icon(light2) == R.drawable.lamplight_no);
		return activity;
	}

	private static void tapAndWait(LamplightActivity activity, int id, int message) {
		// The toast record is cleared first, so a toast left by an earlier tap cannot satisfy the
		// wait.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		waitUntil(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theLightsShowTheStandInsSwitchesAndATapTogglesOne() {
		LamplightActivity activity = open();
		assertEquals(R.drawable.lamplight_off, icon(activity.findViewById(R.id.lamplight_1)));
		tapAndWait(activity, R.id.lamplight_1, R.string.update_success);
		assertTrue(standIn.switches.get(0));
		assertEquals(R.drawable.lamplight_no, icon(activity.findViewById(R.id.lamplight_1)));
		tapAndWait(activity, R.id.lamplight_2, R.string.update_success);
		assertFalse(standIn.switches.get(1));
		assertEquals(R.drawable.lamplight_off, icon(activity.findViewById(R.id.lamplight_2)));
	}

	@Test
	public void aFailedSetShowsUpdateFailed() {
		LamplightActivity activity = open();
		standIn.stop();
		tapAndWait(activity, R.id.lamplight_3, R.string.update_failed);
		assertEquals(R.drawable.lamplight_off, icon(activity.findViewById(R.id.lamplight_3)));
	}

	@Test
	public void aLongPressMarksTheLightChosen() {
		LamplightActivity activity = open();
		activity.findViewById(R.id.lamplight_5).performLongClick();
		assertEquals(R.drawable.lamplight_choose, icon(activity.findViewById(R.id.lamplight_5)));
	}

	@Test
	public void sceneModelOpensTheSceneSettings() {
		LamplightActivity activity = open();
		activity.findViewById(R.id.scene_model).performClick();
		assertEquals(SceneSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Robolectric records the started intent without launching the screen, so the scene screen
		// is opened separately to test its back control.
		SceneSettingActivity scenes = open(SceneSettingActivity.class, null).get();
		scenes.findViewById(R.id.btnBack).performClick();
		assertTrue(scenes.isFinishing());
	}
}
