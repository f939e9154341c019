/*
 * Tests EavsClient and the bytes its requests write. Counter counts a stream's packets, errors and
 * ends, and written serialises a Request through ReverseDataOutput. The tests cover an unstarted
 * client, field truncation, the length header, skipping other packet kinds, dropped streams and a
 * login's client. firstTimes returns the first two timestamps of one packet kind from whichever
 * stream the given Consumer opens.
 */
package com.cytetor.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytetor.android.StandInTest;
import com.cytetor.android.util.EavsUtil;
import com.talrafen.core.io.ReverseDataOutput;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class EavsClientTest extends StandInTest {

	/** Counts the packets, the errors and the ends that a stream reports. */
	static class Counter implements Callback {
		/**
		 * Atomic counters, because the client's threads call back while the test thread polls.
		 */
		final AtomicInteger data = new AtomicInteger();
		final AtomicInteger errors = new AtomicInteger();
		final AtomicInteger ends = new AtomicInteger();

		public void onError() {
			errors.incrementAndGet();
		}

		public void onEnd() {
			ends.incrementAndGet();
		}

		public void onData(Packet p) {
			data.incrementAndGet();
		}

		public void onData_Voice(Packet p) {
			data.incrementAndGet();
		}
	}

	private static byte[] written(Request request) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		request.writeObject(new ReverseDataOutput(new DataOutputStream(bytes)));
		return bytes.toByteArray();
	}

	@Test
	public void withoutAConnectionEveryRequestFailsPlainly() {
		EavsClient client = new EavsClient();
		Counter counter = new Counter();
		// Without start the calls fail with plain values, 0xFFFF, -1 or null, and none of the
		// streams delivers a packet.
		assertEquals(0xFFFF, client.VideoGetSize(0));
		client.openVideo(0, counter);
		client.openVideoMain(0, counter);
		assertEquals(-1, client.setAlarmStatus(1));
		assertNull(client.getVideoFile(0, new Date()));
		client.playVideo("ch0_0.264", 0, 600, counter);
		client.playVideo(new VideoFile(), counter);
		client.guardPlayVideo(1, counter);
		assertEquals(-1, client.CmsGetTalk(counter));
		assertEquals(-1, client.startTalk(counter));
		assertEquals(-1, client.guardStartTalk(counter));
		assertEquals(0, counter.data.get());
	}

	@Test
	public void namesLongerThanTheirFieldsAreCutToIt() throws Exception {
		LoginRequest login = new LoginRequest();
		login.setUserName("a-user-name-of-twenty");
		login.setPassword("a-password-of-twenty");
		// Names of twenty characters or more still give 40 bytes in all, so each is cut to its
		// field's width.
		assertEquals(8 + 32, written(login).length);
		VideoListRequest list = new VideoListRequest();
		list.setDriverName("a-driver-name-of-twenty");
		list.setDriverNum("a-driver-number-of-twenty");
		byte[] bytes = written(list);
		// The header holds at offset 2 an unsigned little-endian short giving the body's length,
		// and the whole request is those 8 header bytes plus the body: a body of 100 bytes makes
		// 108.
		assertEquals(8 + (ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(2) & 0xFFFF), bytes.length);
	}

	@Test
	public void theCmsAlarmStatusRequestSaysHowLongItIs() throws Exception {
		CMSAlarmStatusSetRequest request = new CMSAlarmStatusSetRequest();
		request.setStatus(1);
		request.setDeviceInfo(EavsUtil.getDeviceInfo(RuntimeEnvironment.getApplication()));
		byte[] bytes = written(request);
		// The CMS request must follow the same rule, its length field equal to the total minus the
		// 8-byte header.
		assertEquals(bytes.length - 8, ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(2) & 0xFFFF);
	}

	/** The times of the first packets of that kind that a stream delivers. */
	private static List<Long> firstTimes(Class<? extends Packet> kind, Consumer<Callback> stream) {
		// A copy-on-write list, because the callback thread adds times while the test thread reads
		// the size.
		List<Long> times = new CopyOnWriteArrayList<Long>();
		Counter recorder = new Counter() {
			public void onData(Packet p) {
				if (kind.isInstance(p)) {
					times.add(p instanceof VideoPacket ? ((VideoPacket) p).getTimestamp() : ((AudioPacket) p).getTimestamp());
				}
			}
		};
		stream.accept(recorder);
		waitUntil(() -> times.size() >= 2);
		// Only the first two times are compared; later packets may still arrive.
		return times.subList(0, 2);
	}

	@Test
	public void packetsOfOtherKindsArePassedOverWithoutLosingTheNext() throws Exception {
		EavsClient client = new EavsClient();
		client.start("127.0.0.1", port);
		// Times 0 and 40 mean two consecutive packets of the wanted kind arrived, so skipping
		// packets of other kinds lost none of them; the check is repeated for the main video
		// stream and for talk audio.
		assertEquals(Arrays.asList(0L, 40L), firstTimes(VideoPacket.class, c -> client.openVideo(0, c)));
		client.stop();
		EavsClient main = new EavsClient();
		main.start("127.0.0.1", port);
		assertEquals(Arrays.asList(0L, 40L), firstTimes(VideoPacket.class, c -> main.openVideoMain(0, c)));
		main.stop();
		EavsClient talk = new EavsClient();
		talk.start("127.0.0.1", port);
		assertEquals(Arrays.asList(0L, 40L), firstTimes(AudioPacket.class, c -> talk.CmsGetTalk(c)));
		talk.stop();
	}

	@Test
	public void aDroppedPlaybackEndsAndADroppedTalkReportsAnError() throws Exception {
		EavsClient play = new EavsClient();
		play.start("127.0.0.1", port);
		Counter playing = new Counter();
		play.playVideo("ch0_0.264", 0, 600, playing);
		EavsClient talk = new EavsClient();
		talk.start("127.0.0.1", port);
		Counter talking = new Counter();
		assertEquals(0, talk.CmsGetTalk(talking));
		waitUntil(() -> playing.data.get() > 0 && talking.data.get() > 0);
		// The connections are dropped only after both streams have delivered data; playback must
		// then end once and talk must report one error.
		standIn.drop();
		waitUntil(() -> playing.ends.get() == 1 && talking.errors.get() == 1);
		play.stop();
		talk.stop();
	}

	@Test
	public void theClientOfALoginStaysConnected() {
		// The login's client must still be started, and a mode set on the standIn afterwards must
		// come back through it.
		EavsClient client = EavsUtil.loginClient(RuntimeEnvironment.getApplication(), USER, PASSWORD);
		assertTrue(client.isStarted());
		standIn.alarmStatus = 2;
		assertEquals(2, client.getAlarmStatus());
		client.stop();
	}
}
