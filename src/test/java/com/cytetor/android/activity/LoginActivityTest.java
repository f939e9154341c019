/*
 * Drives the login screen through its own widgets against the standIn that StandInTest provides,
 * and checks where each login leads. The login helper fills in and submits the form but does not
 * wait for the outcome. assertLoggedIn then waits for the activity to finish before it reads the
 * started activity and service. The tests cover both login types, a rejected password, and a
 * remembered password being read back by a fresh screen.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.activity.alarm.AlarmListenerService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends StandInTest {

	/**
	 * Opens a new LoginActivity, picks the login type by the id of its radio button, enters USER
	 * with the given password and remember flag, then taps login; the caller must wait for
	 * whatever follows.
	 */
	private LoginActivity login(int type, String password, boolean remember) {
		LoginActivity activity = open(LoginActivity.class, null).get();
		((RadioButton) activity.findViewById(type)).performClick();
		((EditText) activity.findViewById(R.id.username)).setText(USER);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		((CheckBox) activity.findViewById(R.id.cbRmbPwd)).setChecked(remember);
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	private void assertLoggedIn(LoginActivity activity) {
		// Login completes asynchronously, so the started intents are read only once the screen is
		// finishing; read earlier, getNextStartedActivity could still be null.
		waitUntil(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(AlarmListenerService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void deviceLoginOpensIndexAndStartsAlarmService() {
		LoginActivity activity = login(R.id.rgLoginType2, PASSWORD, false);
		assertLoggedIn(activity);
		// The second login type leaves CMS mode off, and the standIn's received log must hold the
		// entry this login produces.
		assertFalse(EavsApplication.isCmsModel());
		assertTrue(standIn.received.contains("9a00:0"));
	}

	@Test
	public void cmsLoginOpensIndexAndStartsAlarmService() {
		LoginActivity activity = login(R.id.rgLoginType1, PASSWORD, false);
		assertLoggedIn(activity);
		assertTrue(EavsApplication.isCmsModel());
		assertTrue(standIn.received.contains("1000:0"));
	}

	@Test
	public void wrongPasswordShowsLoginFailedAndStays() {
		LoginActivity activity = login(R.id.rgLoginType2, "wrong", false);
		// A failed login shows only through the toast text, so the wait compares against the
		// localized login_failed string, after which the screen must still be open with its button
		// shown.
		String failed = activity.getString(R.string.login_failed);
		waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.login).isShown());
	}

	@Test
	public void rememberedPasswordFillsTheFieldsOnNextStart() {
		// Clearing the saved credentials first means the later checks can only pass through what
		// this remembered login saved.
		settings().edit().remove("username").remove("password").commit();
		assertLoggedIn(login(R.id.rgLoginType2, PASSWORD, true));
		// A second, fresh screen has to fill the name, the password and the login type from the
		// saved settings alone.
		LoginActivity again = open(LoginActivity.class, null).get();
		assertEquals(USER, ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.password)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.rgLoginType2)).isChecked());
	}
}
