package com.cytetor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cytetor.android.activity.EavsApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;

/**
 * Base of the app's tests: a device stand-in on 127.0.0.1 that the settings point at, logged in
 * as USER in device mode (password not remembered) unless a test says otherwise. The screens that
 * a test opens are closed when it ends, so that none keeps reaching a stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	public static final String USER = "admin";
	public static final String PASSWORD = "secret";

	protected DeviceStandIn standIn;
	/** The stand-in's device port: a free one for each test, so that no earlier test's client reaches it. */
	protected int port;
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startStandIn() throws Exception {
		standIn = new DeviceStandIn(USER, PASSWORD);
		port = standIn.start(0);
		settings().edit().putString("avsip", "127.0.0.1").putString("avsport", String.valueOf(port))
				.putString("cmsip", "127.0.0.1").putString("channels", "6").putString("deviceId", USER)
				.putString("ip", "127.0.0.1").putString("port", String.valueOf(port)).commit();
		EavsApplication.setCmsModel(false);
		EavsApplication.setCmsUserName(USER);
		EavsApplication.setCmsPassword(PASSWORD);
		EavsApplication.setChannels(6);
		com.cytetor.android.util.EavsUtil.initPreData(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopStandIn() {
		for (ActivityController<?> screen : screens) {
			screen.close();
		}
		standIn.stop();
	}

	/** Opens the screen as the app does (created, started, resumed), to be closed when the test ends. */
	protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller;
	}

	protected static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.cytetor.android", Context.MODE_PRIVATE);
	}

	/** Runs what the main looper has queued. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for that many milliseconds. */
	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** Draws the video views twice each, as their screen does while frames keep arriving. */
	protected static void drawTwice(View... videos) {
		try {
			// a frame that has been decoded is in each view's buffer by now
			Thread.sleep(200);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		for (View video : videos) {
			Bitmap bitmap = Bitmap.createBitmap(352, 288, Bitmap.Config.ARGB_8888);
			video.draw(new Canvas(bitmap));
			video.draw(new Canvas(bitmap));
		}
	}
}
