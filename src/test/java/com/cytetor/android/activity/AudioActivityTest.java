package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;

import com.cytetor.android.AudioSupport;
import com.cytetor.android.R;
import com.cytetor.android.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AudioActivityTest extends StandInTest {

	@Test
	public void itPlaysItsRecordingAndItsTalkTestReachesTheDeviceOfTheSettings() {
		AudioSupport.microphoneHearsTone();
		ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class).setup();
		AudioActivity activity = controller.get();
		waitUntil(() -> standIn.playing != null);
		assertEquals("/hdd00/p01/record/2011-12-28/recfile_-111228-132732-142732-10P10200.264", standIn.playing);
		activity.findViewById(R.id.btnTest).performClick();
		waitUntil(() -> standIn.received.contains("9006:0") && standIn.talk.size() >= 2);
		activity.findViewById(R.id.btnTest).performClick();
		controller.pause().stop().destroy();
	}
}
