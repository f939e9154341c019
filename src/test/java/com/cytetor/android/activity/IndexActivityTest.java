package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;

import com.cytetor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Test
	public void eachEntryOpensItsScreenAndTheMenuOpensTheSettings() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Entries and screens pair by index. getNextStartedActivity removes the intent it returns,
		// so each assertion sees only the screen started by the click just made.
		int[] entries = { R.id.eye, R.id.eyes, R.id.eye_fourlist, R.id.eye_history, R.id.safety, R.id.ear, R.id.msg,
				R.id.lamplight, R.id.lock, R.id.home, R.id.permission };
		Class<?>[] screens = { EyeListActivity.class, EyesFourListActivity.class, EyeFullListActivity.class,
				EyeReplayActivity.class, SafetyActivity.class, EarActivity.class, MsgActivity.class, LamplightActivity.class,
				LockActivity.class, HomeActivity.class, UserListActivity.class };
		for (int i = 0; i < entries.length; i++) {
			index.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
		index.onOptionsItemSelected(new RoboMenuItem(R.id.setting));
		assertEquals(PreferencesActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// A missing key fails with that key as the assertion message.
		for (String key : new String[] { "cmsip", "avsip", "avsport", "channels", "deviceId", "ip", "port" }) {
			Preference preference = settings.findPreference(key);
			assertNotNull(key, preference);
		}
		assertEquals("com.cytetor.android", settings.getPreferenceManager().getSharedPreferencesName());
	}
}
