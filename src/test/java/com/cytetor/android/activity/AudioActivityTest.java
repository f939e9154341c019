/*
 * Tests AudioActivity against standIn. Opening the screen plays the recording path that standIn
 * reports. Its talk test sends 9006:0 and streams talk data, and closing the screen stops that
 * stream. A talk test aimed at a port with no listener leaves the button's label unchanged.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.cytetor.android.AudioSupport;
import com.cytetor.android.R;
import com.cytetor.android.StandInTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;

public class AudioActivityTest extends StandInTest {

	@Test
	public void itPlaysItsRecordingAndItsTalkTestReachesTheDeviceOfTheSettings() {
		AudioSupport.microphoneHearsTone();
		ActivityController<AudioActivity> screen = open(AudioActivity.class, null);
		AudioActivity activity = screen.get();
		waitUntil(() -> standIn.playing != null);
		assertEquals("/hdd00/p01/record/2011-12-28/recfile_-111228-132732-142732-10P10200.264", standIn.playing);
		activity.findViewById(R.id.btnTest).performClick();
		waitUntil(() -> standIn.received.contains("9006:0") && standIn.talk.size() >= 2);
		// leaving the screen ends the talk
		screen.close();
		// The first 200 ms lets talk data already in flight arrive. The count is then taken, and
		// 300 ms more must add nothing once the screen is closed.
		idleFor(200);
		int sent = standIn.talk.size();
		idleFor(300);
		assertEquals(sent, standIn.talk.size());
	}

	@Test
	public void theTalkTestOfAnUnreachableAddressDoesNothing() throws Exception {
		AudioSupport.microphoneHearsTone();
		// Binding port 0 and closing the socket at once gives a loopback port with no listener, so
		// the talk test's connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		settings().edit().putString("port", String.valueOf(closed.getLocalPort())).commit();
		Button test = open(AudioActivity.class, null).get().findViewById(R.id.btnTest);
		String label = test.getText().toString();
		test.performClick();
		assertEquals(label, test.getText().toString());
	}
}
