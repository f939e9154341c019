/*
 * Tests the room screen for the room named by the RoomName extra, "Kitchen_1". Devices are added
 * through the add dialog, switched through the standIn, listed and deleted, and their states are
 * loaded when the room opens. devices and icon read the grid's rendered items, and kitchenHasAFan
 * writes a device straight into the room's table before the screen opens. The last test opens the
 * room against a socket that never answers and requires the screen's initTask to finish once the
 * room is closed.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.util.EavsUtil;
import com.cytetor.android.util.HomeDataBase;
import com.cytetor.android.view.LeftCurtainView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

public class RoomActivityTest extends StandInTest {

	/**
	 * The same room name serves as the table that kitchenHasAFan selects, so a device seeded there
	 * appears on this screen.
	 */
	private static final Intent KITCHEN = new Intent().putExtra("RoomName", "Kitchen_1");

	/**
	 * Adds one device through the dialog; type is a spinner position, not a device code.
	 */
	private static void addDevice(RoomActivity activity, int type, String num, String name) {
		activity.findViewById(R.id.IBaddDevice).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner types = dialog.findViewById(R.id.spDeviceType);
		types.setSelection(type);
		// Runs the queued main-looper work so the spinner's selection has taken effect before the
		// fields are filled.
		idle();
		((EditText) dialog.findViewById(R.id.etDeviceNum)).setText(num);
		((EditText) dialog.findViewById(R.id.etDeviceName)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work is queued, so idling here is what makes the new device
		// visible to the next check.
		idle();
	}

	/**
	 * populateItems lays out the grid's children so getChildAt returns item views; it is called
	 * again after each change because earlier child views do not show later updates.
	 */
	private static GridView devices(RoomActivity activity) {
		GridView grid = activity.findViewById(R.id.gvDevice);
		shadowOf(grid).populateItems();
		return grid;
	}

	/**
	 * Compares device states by the resource id the item's drawable was created from, e.g.
	 * tv_close before switching and tv_open after.
	 */
	private static int icon(GridView grid, int position) {
		ImageView icon = grid.getChildAt(position).findViewById(R.id.item_icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void devicesAreAddedSwitchedListedAndDeleted() {
		RoomActivity activity = open(RoomActivity.class, KITCHEN).get();
		// A device number of "x" is refused, so the grid stays empty; the two valid devices then
		// appear in the order they were added.
		addDevice(activity, 1, "x", "Bad");
		assertEquals(0, devices(activity).getAdapter().getCount());
		addDevice(activity, 1, "3", "Telly");
		addDevice(activity, 3, "4", "Window");
		GridView grid = devices(activity);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(R.drawable.tv_close, icon(grid, 0));
		assertEquals(R.drawable.curtain_close, icon(grid, 1));

		String success = activity.getString(R.string.update_success);
		// Tapping a switchable device sends the switch to the standIn; only after the success
		// toast are the standIn's switch map and the refreshed icon checked.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		waitUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(standIn.switches.get(2));
		assertEquals(R.drawable.tv_open, icon(devices(activity), 0));

		// The grid is read again because the switch re-rendered its items.
		grid = devices(activity);
		// Tapping the curtain device opens a dialog holding a LeftCurtainView instead of switching
		// it.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.LeftCurtain) instanceof LeftCurtainView);

		activity.findViewById(R.id.IBlistDevice).performClick();
		// Each listed entry has the form name, then "    -- >    ", then the device number.
		assertEquals("Telly    -- >    3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());

		activity.findViewById(R.id.IBdelDevice).performClick();
		// Deleting the first entry removes the television, leaving only the curtain.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(1, devices(activity).getAdapter().getCount());
	}

	/**
	 * Writes a fan row into the Kitchen_1 table directly, creating the table first, so the screen
	 * has a device without going through the dialog.
	 */
	private static void kitchenHasAFan() {
		HomeDataBase db = new HomeDataBase(RuntimeEnvironment.getApplication());
		db.open();
		db.selectTable("Kitchen_1");
		db.createTable();
		db.insertData(5, "fan", "Ceiling");
		db.close();
	}

	@Test
	public void openingARoomTakesTheDevicesStatesFromTheStandIn() {
		kitchenHasAFan();
		// The standIn's switch is set before the room opens, so the fan_open icon can only come
		// from the states the room requests while opening.
		standIn.switches.put(4, true);
		ActivityController<RoomActivity> controller = open(RoomActivity.class, KITCHEN);
		waitUntil(() -> icon(devices(controller.get()), 0) == R.drawable.fan_open);
		assertTrue(standIn.received.contains("9b01:0"));
	}

	@Test
	public void leavingARoomBeforeItsStatesArriveIsSafe() throws Exception {
		kitchenHasAFan();
		ActivityController<RoomActivity> controller;
		// a box that takes the connection and answers nothing until the room is left
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The socket's port goes into the avsport setting before initPreData runs and the room
			// opens, so the room connects to this silent socket rather than the standIn; port 0
			// lets the system pick any free loopback port.
			settings().edit().putString("avsport", String.valueOf(silent.getLocalPort())).commit();
			EavsUtil.initPreData(RuntimeEnvironment.getApplication());
			controller = open(RoomActivity.class, KITCHEN);
			// The room is closed while its request is still unanswered; leaving the try block then
			// closes the socket, and the test passes only if initTask still reaches FINISHED.
			controller.close();
		}
		waitUntil(() -> controller.get().initTask.getStatus() == AsyncTask.Status.FINISHED);
	}
}
