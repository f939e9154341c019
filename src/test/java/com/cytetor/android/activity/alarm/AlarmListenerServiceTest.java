/*
 * Tests the alarm listener service against the standIn. listen creates the service and waits until
 * its ping shows in the standIn's received log, so alarms are pushed only over a live connection.
 * opened drains the application's started activities until one of the wanted class appears.
 * Further tests cover a missing connection, no reconnect after destroy, and the boot broadcast
 * restoring the saved login mode.
 */
package com.cytetor.android.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cytetor.android.StandInTest;
import com.cytetor.android.activity.DoorSwitchActivity;
import com.cytetor.android.activity.EavsApplication;
import com.cytetor.android.activity.EyeInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

public class AlarmListenerServiceTest extends StandInTest {

	/** Waits until the service has opened a screen of the given class; returns its intent. */
	private static Intent opened(Class<?> screen) {
		Application app = RuntimeEnvironment.getApplication();
		// A one-element array lets the lambda hand back the intent, since a local it captures must
		// be effectively final.
		Intent[] found = new Intent[1];
		waitUntil(() -> {
			// Each intent read here is consumed, including ones of other classes, so a later call
			// cannot find them again.
			for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
				if (i.getComponent().getClassName().equals(screen.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Which ping is awaited depends on the mode: "9010:0" in device mode and "1002:0" in CMS mode.
	 */
	private ServiceController<AlarmListenerService> listen(String ping) {
		ServiceController<AlarmListenerService> service = Robolectric.buildService(AlarmListenerService.class).create();
		waitUntil(() -> standIn.received.contains(ping));
		return service;
	}

	@Test
	public void aDeviceAlarmOpensTheCameraOfItsChannel() throws Exception {
		ServiceController<AlarmListenerService> service = listen("9010:0");
		// The pushed alarm must open EyeInfoActivity with eyeNum 3, the same information string
		// and DefenseArea 3.
		standIn.pushAlarm(3, "0000001", 65, 2);
		Intent camera = opened(EyeInfoActivity.class);
		assertEquals(3, camera.getIntExtra("eyeNum", -1));
		assertEquals("0000001", camera.getStringExtra("information"));
		assertEquals(3, camera.getIntExtra("DefenseArea", -1));
		service.destroy();
	}

	@Test
	public void aDoorAlarmOpensTheDoorScreen() throws Exception {
		ServiceController<AlarmListenerService> service = listen("9010:0");
		standIn.pushAlarm(0, "9998", 0, 1);
		assertEquals(1, opened(DoorSwitchActivity.class).getIntExtra("ch", -1));
		service.destroy();
	}

	@Test
	public void aCmsAlarmOpensTheCameraWithItsMessageAndDefenseArea() throws Exception {
		EavsApplication.setCmsModel(true);
		ServiceController<AlarmListenerService> service = listen("1002:0");
		// In CMS mode the camera screen gets eyeNum 5 from the pushed 4, the message as
		// information and the pushed defense area 9.
		standIn.pushCmsAlarm("1131", 4, 9);
		Intent camera = opened(EyeInfoActivity.class);
		assertEquals(5, camera.getIntExtra("eyeNum", -1));
		assertEquals("1131", camera.getStringExtra("information"));
		assertEquals(9, camera.getIntExtra("DefenseArea", -1));
		// the alarm record, with its account and contacts, is not logged
		assertTrue(ShadowLog.getLogsForTag("eavs").isEmpty());
		service.destroy();
	}

	@Test
	public void withoutAConnectionTheServiceStopsItself() {
		standIn.stop();
		ServiceController<AlarmListenerService> service = Robolectric.buildService(AlarmListenerService.class).create();
		// With the standIn stopped, the service has to stop itself; no destroy is called.
		waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aStoppedServiceDoesNotConnectAgain() {
		listen("9010:0").destroy();
		// Clearing the log means only connections made after destroy can add the ping.
		standIn.received.clear();
		// a lost connection is tried again after five seconds, and pinged two seconds later
		idleFor(8000);
		assertFalse(standIn.received.contains("9010:0"));
	}

	@Test
	public void theBootBroadcastStartsTheServiceInTheSavedMode() {
		Application app = RuntimeEnvironment.getApplication();
		EavsApplication.setCmsModel(true);
		// The saved setting says device mode while the app is in CMS mode; after the boot
		// broadcast the app must be back in the saved mode.
		settings().edit().putBoolean("isCmsLogin", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// peek leaves the intent in place, so the get on the next line still finds it.
		waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(AlarmListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertFalse(EavsApplication.isCmsModel());
	}
}
