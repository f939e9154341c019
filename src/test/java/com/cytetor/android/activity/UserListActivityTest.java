/*
 * Tests two screens. The user list is built step by step: after create it holds only a
 * ProgressAdapter with one row, and after resume it loads until it has three rows, whose buttons
 * start the update or permission screen with the row's User as the "user" extra. The video play
 * screen is driven through its menu ids for playing and exiting.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.activity.enetity.User;
import com.cytetor.android.view.VideoView;
import com.talrafen.android.adapter.ProgressAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class UserListActivityTest extends StandInTest {

	@Test
	public void theListShowsItsUsersAfterTheLoadingRowAndOpensTheirScreens() {
		// Only create runs here, so the list can be checked before the later lifecycle steps load
		// it.
		ActivityController<UserListActivity> controller = Robolectric.buildActivity(UserListActivity.class).create();
		UserListActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.lst);
		assertTrue(list.getAdapter() instanceof ProgressAdapter);
		assertEquals(1, list.getAdapter().getCount());
		controller.start().resume().visible();
		// Rows 1 and 2 hold users once the list reaches three rows; populateItems is needed before
		// their views can be read.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		assertEquals("123456789", ((TextView) list.getChildAt(1).findViewById(R.id.phone)).getText().toString());

		list.getChildAt(1).findViewById(R.id.update).performClick();
		Intent update = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserOperateActivity.class.getName(), update.getComponent().getClassName());
		assertEquals("123456789", ((User) update.getSerializableExtra("user")).getPhone());
		list.getChildAt(2).findViewById(R.id.delete).performClick();
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(PermissionOperateActivity.class.getName(), delete.getComponent().getClassName());
		// The delete button's User must carry the same phone as the row it sits in, whatever that
		// phone is.
		assertEquals(((TextView) list.getChildAt(2).findViewById(R.id.phone)).getText().toString(), ((User) delete.getSerializableExtra("user")).getPhone());
		controller.close();
	}

	@Test
	public void thePlayScreensMenuPlaysChannelZeroAndExits() {
		VideoPlayActivity activity = open(VideoPlayActivity.class, null).get();
		// The screen's VideoView is taken as the first child of the content view.
		VideoView view = (VideoView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		activity.onOptionsItemSelected(new RoboMenuItem(VideoPlayActivity.PLAY_ID));
		// The test takes a width of 352 as the sign that playback has begun, and the standIn's
		// received log must then hold the play request's entry.
		waitUntil(() -> view.GetWidth() == 352);
		assertTrue(standIn.received.contains("90a2:0"));
		// Exit takes effect at once, so isFinishing is checked without waiting.
		activity.onOptionsItemSelected(new RoboMenuItem(VideoPlayActivity.EXIT_ID));
		assertTrue(activity.isFinishing());
	}
}
