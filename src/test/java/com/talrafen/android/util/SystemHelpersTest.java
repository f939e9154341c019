/*
 * Runs Android helper utilities against a Robolectric activity. It covers a typed preference store
 * that is read back by type code, and system-service getters compared with the activity's own
 * services. It also covers intent helpers, whose started activities are taken from the shadow
 * activity's queue. Each test builds its own activity, so the tests share no state.
 */
package com.talrafen.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SystemHelpersTest {

	@Test
	public void preferencesKeepEachTypeAndForgetOnRequest() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Opens the preferences file under the name the utility reports, so the values written
		// below and the values read back share one store.
		SharedPreferences settings = activity.getSharedPreferences(PreferencesUtil.getPreferenceName(), Context.MODE_PRIVATE);
		PreferencesUtil.add(settings, "on", true);
		PreferencesUtil.add(settings, "port", 4022);
		PreferencesUtil.add(settings, "size", 5L);
		PreferencesUtil.add(settings, "ratio", 1.5f);
		// A StringBuilder goes in, yet the read below expects the plain String "front".
		PreferencesUtil.add(settings, "name", new StringBuilder("front"));
		assertEquals(true, PreferencesUtil.get(settings, "on", PreferencesUtil.TYPE_BOOLEAN));
		// assertEquals(Object, Object) boxes 4022 as an Integer, so get must return an Integer for
		// TYPE_INT and not a Long; the same holds for the long and float checks.
		assertEquals(4022, PreferencesUtil.get(settings, "port", PreferencesUtil.TYPE_INT));
		assertEquals(5L, PreferencesUtil.get(settings, "size", PreferencesUtil.TYPE_LONG));
		assertEquals(1.5f, PreferencesUtil.get(settings, "ratio", PreferencesUtil.TYPE_FLOAT));
		assertEquals("front", PreferencesUtil.get(settings, "name", PreferencesUtil.TYPE_STRING));
		// With TYPE_ALL the key is null and the result is a map of all five entries added above.
		assertEquals(5, ((Map<?, ?>) PreferencesUtil.get(settings, null, PreferencesUtil.TYPE_ALL)).size());
		PreferencesUtil.remove(settings, "name");
		// A removed string key reads back as the empty string, not null.
		assertEquals("", PreferencesUtil.get(settings, "name", PreferencesUtil.TYPE_STRING));
		PreferencesUtil.clear(settings);
		// After clear, a missing int reads as -1, and the next read with type code 0 gives null.
		assertEquals(-1, PreferencesUtil.get(settings, "port", PreferencesUtil.TYPE_INT));
		assertNull(PreferencesUtil.get(settings, "port", 0));
	}

	@Test
	public void servicesAreTheSystems() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// assertSame checks that the helpers hand back the very objects the activity returns, not
		// new managers.
		assertSame(activity.getSystemService(Context.AUDIO_SERVICE), ServiceUtil.getAudioManager(activity));
		assertEquals(AudioManager.class, ServiceUtil.getAudioManager(activity).getClass());
		assertSame(activity.getPackageManager(), ServiceUtil.getPackageManager(activity));
		assertSame(activity.getSystemService(Context.CONNECTIVITY_SERVICE), ServiceUtil.getConnectivityManager(activity));
	}

	@Test
	public void aNumberIsDialledAfterConfirmingAndMessagesAndImagesOpen() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// telNum asks first: nothing is started until the dialog's positive button is pressed.
		WindowIntentUtil.telNum(activity, "5551234");
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work, so the click's effect, the call intent, is in place
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:5551234"), call.getData());

		// sendMsg starts its intent at once, with no dialog; getNextStartedActivity consumes each
		// intent, so this reads the SMS intent and not the call.
		WindowIntentUtil.sendMsg(activity, "5551234", "door open");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("smsto:5551234"), sms.getData());
		assertEquals("door open", sms.getStringExtra("sms_body"));

		// A real temporary file gives openImage something to point at; it is deleted at the end.
		File image = File.createTempFile("door", ".png");
		WindowIntentUtil.openImage(activity, image);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		image.delete();
	}
}
