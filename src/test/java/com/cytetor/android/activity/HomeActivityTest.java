/*
 * Covers adding, opening and deleting rooms on the home screen, and each room's table in
 * HomeDataBase. Rooms are added through the alert dialog that IBaddRoom opens, and the grid is
 * repopulated before each count. The table is checked through a separate database connection after
 * the room screen has run.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.util.HomeDataBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeActivityTest extends StandInTest {

	/**
	 * Opens the add dialog, types the name and confirms. idle then runs the queued main-looper
	 * work, so the grid reflects the change before the caller counts it.
	 */
	private static void addRoom(HomeActivity activity, String name) {
		activity.findViewById(R.id.IBaddRoom).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.ETroomName)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static GridView rooms(HomeActivity activity) {
		GridView grid = activity.findViewById(R.id.GVroom);
		shadowOf(grid).populateItems();
		return grid;
	}

	@Test
	public void roomsAreAddedOpenedAndDeletedWithTheirDeviceTable() {
		ActivityController<HomeActivity> controller = open(HomeActivity.class, null);
		HomeActivity activity = controller.get();
		// An empty name must not add a room.
		addRoom(activity, "");
		assertEquals(0, rooms(activity).getAdapter().getCount());
		addRoom(activity, "Kitchen");
		GridView grid = rooms(activity);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Kitchen", ((TextView) grid.getChildAt(0).findViewById(R.id.item_name)).getText().toString());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent room = shadowOf(activity).getNextStartedActivity();
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
		// The room screen receives the name with "_1" appended; the same string is later used as
		// the table name.
		assertEquals("Kitchen_1", room.getStringExtra("RoomName"));
		// The home screen is paused while the room screen runs its whole lifecycle. It is then
		// brought back, and only after that is the table checked.
		controller.pause().stop();
		open(RoomActivity.class, room).pause().stop().destroy();
		controller.restart().start().resume();
		assertTrue(tableExists("Kitchen_1"));

		activity.findViewById(R.id.IBdelRoom).performClick();
		// Choosing the first entry in the delete dialog must remove the room from the grid and
		// drop its table.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(0, rooms(activity).getAdapter().getCount());
		assertFalse(tableExists("Kitchen_1"));
	}

	/**
	 * Opens a separate HomeDataBase connection and closes it in finally, whether or not the query
	 * throws.
	 */
	private static boolean tableExists(String name) {
		HomeDataBase db = new HomeDataBase(RuntimeEnvironment.getApplication());
		db.open();
		try {
			return db.tabIsExist(name);
		} finally {
			db.close();
		}
	}
}
