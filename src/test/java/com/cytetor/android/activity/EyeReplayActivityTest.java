package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.view.VideoViewMain;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

public class EyeReplayActivityTest extends StandInTest {
	private final Locale locale = Locale.getDefault();

	private static long count(java.util.List<String> list, String item) {
		return list.stream().filter(item::equals).count();
	}

	@Test
	public void theListShowsTheRecordingsAndATapPlaysOneUntilExit() {
		// where the decimal separator is a comma, too
		Locale.setDefault(Locale.GERMANY);
		EyeReplayActivity activity = open(EyeReplayActivity.class, null).get();
		ListView list = activity.findViewById(R.id.lst);
		waitUntil(() -> list.getAdapter() != null);
		// twelve recordings come in two segments
		assertEquals(12, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// The time ranges must keep this exact spaced format under the German locale as well.
		assertEquals(" 08: 00: 00- 08: 10: 00", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals(" 10: 45: 00- 10: 55: 00", ((TextView) list.getChildAt(11)).getText().toString());
		waitUntil(() -> count(standIn.received, "9002:0") == 1);

		list.performItemClick(list.getChildAt(11), 11, 11);
		waitUntil(() -> "ch1_11.264".equals(standIn.playing));
		View exit = activity.findViewById(R.id.imgExitPlayback);
		assertEquals(View.VISIBLE, exit.getVisibility());
		VideoViewMain playback = (VideoViewMain) ((LinearLayout) activity.findViewById(R.id.vdo)).getChildAt(0);
		waitUntil(() -> playback.GetWidth() == 352);
		drawTwice(playback);

		exit.performClick();
		// Exit must request the live view a second time, hide the exit control and show the circle
		// and colour controls again.
		waitUntil(() -> count(standIn.received, "9002:0") == 2);
		assertEquals(View.INVISIBLE, exit.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgCircle).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgColour).getVisibility());
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void theLiveViewComesBackWhenTheScreenReturnsAndWhenItsConnectionDrops() {
		ActivityController<EyeReplayActivity> screen = open(EyeReplayActivity.class, null);
		waitUntil(() -> count(standIn.received, "9002:0") == 1);
		// A full pause, stop, restart and resume cycle must produce a second live request, and a
		// dropped connection a third. Channel index 0 is never requested with "90a2".
		screen.pause().stop().restart().resume();
		waitUntil(() -> count(standIn.received, "9002:0") == 2);
		standIn.drop();
		waitUntil(() -> count(standIn.received, "9002:0") == 3);
		assertFalse(standIn.received.contains("90a2:0"));
	}

	@Test
	public void aReleasedColourSliderChangesTheColour() {
		EyeReplayActivity activity = open(EyeReplayActivity.class, null).get();
		SeekBar hue = activity.findViewById(R.id.skbColour4);
		hue.setProgress(99);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(hue).getOnSeekBarChangeListener();
		waitUntil(() -> {
			listener.onStopTrackingTouch(hue);
			return standIn.colors.containsKey(0) && standIn.colors.get(0)[4] == 99;
		});
	}
}
