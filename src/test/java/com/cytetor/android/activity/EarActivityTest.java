package com.cytetor.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cytetor.android.AudioSupport;
import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.client.ADPCM;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class EarActivityTest extends StandInTest {

	/**
	 * Taps once to start listening, waits until at least one played buffer has the full 640 bytes,
	 * then taps again to stop, so the screen does not keep playing after the helper returns.
	 */
	private void listen() {
		List<byte[]> played = AudioSupport.played();
		EarActivity activity = open(EarActivity.class, null).get();
		activity.findViewById(R.id.listener).performClick();
		// the stand-in's audio packets carry 160 bytes of ADPCM: 640 bytes of PCM each
		waitUntil(() -> played.stream().anyMatch(pcm -> pcm.length == 640));
		activity.findViewById(R.id.listener).performClick();
	}

	private void talk(String start) {
		AudioSupport.microphoneHearsTone();
		EarActivity activity = open(EarActivity.class, null).get();
		activity.findViewById(R.id.shout).performClick();
		waitUntil(() -> standIn.talk.size() >= 3);
		assertTrue(standIn.received.contains(start));
		// the recorded tone goes out encoded, 320 bytes of PCM to 80 bytes of ADPCM
		assertArrayEquals(new ADPCM().encode(AudioSupport.tone(0, 320), 320), standIn.talk.get(0));
		activity.findViewById(R.id.shout).performClick();
	}

	@Test
	public void listeningPlaysTheStandInsAudio() {
		listen();
		assertTrue(standIn.received.contains("9006:0"));
	}

	@Test
	public void listeningWorksThroughTheCentralServer() {
		EavsApplication.setCmsModel(true);
		listen();
		assertTrue(standIn.received.contains("7006:0"));
	}

	@Test
	public void talkingBackSendsTheRecordedAudioEncoded() {
		talk("9006:0");
	}

	@Test
	public void talkingBackWorksThroughTheCentralServer() {
		EavsApplication.setCmsModel(true);
		talk("7006:0");
	}

	@Test
	public void withoutAConnectionListeningStartsAndStopsQuietly() {
		standIn.stop();
		EarActivity activity = open(EarActivity.class, null).get();
		activity.findViewById(R.id.listener).performClick();
		activity.findViewById(R.id.listener).performClick();
		assertTrue(standIn.received.isEmpty());
	}

	@Test
	public void aReopenedScreenListensOnItsFirstTap() {
		ActivityController<EarActivity> first = open(EarActivity.class, null);
		first.get().findViewById(R.id.listener).performClick();
		// The first screen is closed while it is still listening; the new screen's first tap must
		// show LimageView, so listening state is not carried from one instance to the next.
		first.close();
		EarActivity again = open(EarActivity.class, null).get();
		again.findViewById(R.id.listener).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.LimageView).getVisibility());
	}

	@Test
	public void theBackControlClosesTheScreen() {
		EarActivity activity = open(EarActivity.class, null).get();
		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
		// The message screen's back control is checked the same way, through isFinishing.
		MsgActivity msg = open(MsgActivity.class, null).get();
		msg.findViewById(R.id.btnBack).performClick();
		assertEquals(true, msg.isFinishing());
	}
}
