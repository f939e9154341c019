package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.view.VideoView1;
import com.cytetor.android.view.VideoView2;
import com.cytetor.android.view.VideoView3;
import com.cytetor.android.view.VideoView4;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class EyesFourActivityTest extends StandInTest {

	private ActivityController<EyesFourActivity> group(int eyesNum) {
		return open(EyesFourActivity.class, new Intent().putExtra("eyesNum", eyesNum));
	}

	private static View pane(EyesFourActivity activity, int id) {
		return ((LinearLayout) activity.findViewById(id)).getChildAt(0);
	}

	@Test
	public void eachOfTheFourViewsPlaysTheDoorVideoOnItsOwnConnection() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		VideoView1 v1 = new VideoView1(context);
		VideoView2 v2 = new VideoView2(context);
		VideoView3 v3 = new VideoView3(context);
		VideoView4 v4 = new VideoView4(context);
		// each waits two seconds before it asks for the video
		Thread[] starts = { new Thread(() -> v1.playGuardVideo(1)), new Thread(() -> v2.playGuardVideo(1)),
				new Thread(() -> v3.playGuardVideo(1)), new Thread(() -> v4.playGuardVideo(1)) };
		for (Thread start : starts) {
			start.start();
		}
		for (Thread start : starts) {
			start.join();
		}
		// Four separate "9022:1" requests, together with all four views decoding 352-wide frames,
		// show that each view made its own request.
		waitUntil(() -> standIn.received.stream().filter("9022:1"::equals).count() == 4
				&& v1.GetWidth() == 352 && v2.GetWidth() == 352 && v3.GetWidth() == 352 && v4.GetWidth() == 352);
		// Each view is stopped explicitly because these views were created outside any activity.
		v1.stopGuardVideo(1);
		v2.stopGuardVideo(1);
		v3.stopGuardVideo(1);
		v4.stopGuardVideo(1);
	}

	@Test
	public void aGroupPlaysItsFourChannelsFromTheStandIn() {
		ActivityController<EyesFourActivity> controller = group(1);
		EyesFourActivity activity = controller.get();
		VideoView1 v1 = (VideoView1) pane(activity, R.id.vdo);
		VideoView2 v2 = (VideoView2) pane(activity, R.id.vdo2);
		VideoView3 v3 = (VideoView3) pane(activity, R.id.vdo3);
		VideoView4 v4 = (VideoView4) pane(activity, R.id.vdo4);
		waitUntil(() -> v1.GetWidth() == 352 && v2.GetWidth() == 352 && v3.GetWidth() == 352 && v4.GetWidth() == 352);
		// Traced: group 1 covers channels 4 to 7, group times four up to group times four plus
		// three.
		for (int channel = 4; channel < 8; channel++) {
			assertTrue(standIn.received.contains("90a2:" + channel));
		}
		drawTwice(v1, v2, v3, v4);
	}

	/** Flings from group eyesNum with the given channel count; returns the group that opens. */
	private int fling(int channels, int eyesNum, float fromX, float toX) {
		// The channel count is set before the screen opens because the number of groups depends on
		// it. The screen is torn down after each fling so that every call starts from a fresh
		// screen.
		EavsApplication.setChannels(channels);
		ActivityController<EyesFourActivity> controller = group(eyesNum);
		EyesFourActivity activity = controller.get();
		activity.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0),
				MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 50, 0), 1000, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		controller.pause().stop().destroy();
		return next.getIntExtra("eyesNum", -1);
	}

	@Test
	public void aFlingMovesToTheNextGroupAndWraps() {
		// Traced: 8 channels make groups 0 and 1, so forward from 1 wraps to 0 and back from 0
		// wraps to 1. 10 channels make groups 0 to 2, a partial fourth group rounding up, so
		// forward from 2 wraps to 0 and back from 0 reaches 2.
		assertEquals(1, fling(8, 0, 300, 100));
		assertEquals(0, fling(8, 1, 300, 100));
		assertEquals(1, fling(8, 0, 100, 300));
		assertEquals(2, fling(10, 1, 300, 100));
		assertEquals(0, fling(10, 2, 300, 100));
		assertEquals(2, fling(10, 0, 100, 300));
	}

	@Test
	public void aTapEnlargesThePaneAndTheNextTapRestoresTheGrid() {
		ActivityController<EyesFourActivity> controller = group(0);
		EyesFourActivity activity = controller.get();
		View second = pane(activity, R.id.vdo2);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// A point at three-quarters of the width and a quarter of the height falls in the
		// top-right quadrant, the pane in vdo2. The first tap moves that same view into vdo5 and
		// hides the vdoall grid; the second tap moves it back, empties vdo5 and shows the grid.
		MotionEvent topRight = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dm.widthPixels * 3 / 4, dm.heightPixels / 4, 0);
		activity.onSingleTapUp(topRight);
		assertSame(second, pane(activity, R.id.vdo5));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.vdoall).getVisibility());
		activity.onSingleTapUp(topRight);
		assertSame(second, pane(activity, R.id.vdo2));
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.vdo5)).getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vdoall).getVisibility());
	}

	@Test
	public void theGroupButtonsOpenGroupsZeroAndOne() {
		EyeFullListActivity list = open(EyeFullListActivity.class, null).get();
		list.findViewById(R.id.eyes_1_4).performClick();
		assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra("eyesNum", -1));
		list.findViewById(R.id.eyes_5_8).performClick();
		assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("eyesNum", -1));
		list.findViewById(R.id.back).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void theGroupListHasACellPerGroupAndOpensTheTappedOne() {
		// The count is set both in the stored settings and in the application. The grid then has
		// four cells: groups 0 to 2 for ten channels, plus a last cell at position 3 that finishes
		// the list.
		settings().edit().putString("channels", "10").commit();
		EavsApplication.setChannels(10);
		EyesFourListActivity list = open(EyesFourListActivity.class, null).get();
		GridView grid = list.findViewById(R.id.gridview);
		assertEquals(4, grid.getAdapter().getCount());
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(EyesFourActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("eyesNum", -1));
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertTrue(list.isFinishing());
	}
}
