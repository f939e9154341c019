package com.cytetor.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;
import com.cytetor.android.view.VideoView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

public class EyeInfoActivityTest extends StandInTest {

	/** Opens channel eyeNum - 1, as the channel list does. */
	private EyeInfoActivity open(Intent intent) {
		return open(EyeInfoActivity.class, intent).get();
	}

	private static Intent channel(int eyeNum) {
		return new Intent().putExtra("eyeNum", eyeNum);
	}

	/**
	 * The decoding view is not in the layout file; it is taken as the first child of the vdo
	 * container.
	 */
	private static VideoView video(EyeInfoActivity activity) {
		return (VideoView) ((LinearLayout) activity.findViewById(R.id.vdo)).getChildAt(0);
	}

	private void waitForFrames(EyeInfoActivity activity) {
		VideoView view = video(activity);
		// Waiting for a 352 by 288 size proves that at least one frame was decoded, not only that
		// streaming began.
		waitUntil(() -> !standIn.streaming.isEmpty() && view.GetWidth() == 352 && view.GetHeight() == 288);
	}

	@Test
	public void openingAChannelShowsDecodedFramesFromTheStandIn() {
		EyeInfoActivity activity = open(channel(2));
		waitForFrames(activity);
		// Traced: channel(2) gives eyeNum 2, which the screen requests as channel index 1, hence
		// "90a2:1".
		assertTrue(standIn.received.contains("90a2:1"));
		drawTwice(video(activity));
	}

	@Test
	public void eachPtzButtonSendsItsCommandForTheChannel() {
		EyeInfoActivity activity = open(channel(3));
		int[] buttons = { R.id.imgCircleCenter, R.id.imgCircleUp, R.id.imgCircleDown, R.id.imgCircleLeft,
				R.id.imgCircleRight, R.id.imgCircleLeftUp, R.id.imgCircleLeftDown, R.id.imgCircleRightUp,
				R.id.imgCircleRightDown };
		int[] codes = { 19, 3, 4, 1, 2, 5, 6, 7, 8 };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			String sent = "2:" + codes[i];
			waitUntil(() -> standIn.ptz.contains(sent));
		}
		waitUntil(() -> standIn.ptz.size() == 18);
		assertEquals("2:0", standIn.ptz.get(17));
	}

	@Test
	public void theSlidersShowTheChannelsColourAndAReleasedOneChangesIt() {
		// brightness 40, contrast 70, saturation 50, hue 60
		standIn.colors.put(1, new byte[] { 40, 0, 70, 50, 60, 0, 0, 0 });
		EyeInfoActivity activity = open(channel(2));
		int[] sliders = { R.id.skbColour1, R.id.skbColour2, R.id.skbColour3, R.id.skbColour4, R.id.skbColour5 };
		int[] shown = { 40, 50, 40, 60, 70 };
		for (int i = 0; i < sliders.length; i++) {
			SeekBar slider = activity.findViewById(sliders[i]);
			int expected = shown[i];
			waitUntil(() -> slider.getProgress() == expected);
		}
		SeekBar saturation = activity.findViewById(R.id.skbColour2);
		saturation.setProgress(77);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(saturation).getOnSeekBarChangeListener();
		waitUntil(() -> {
			listener.onStopTrackingTouch(saturation);
			return standIn.colors.containsKey(1) && standIn.colors.get(1)[3] == 77;
		});
		assertTrue(standIn.received.contains("a111:1"));
	}

	@Test
	public void aSnapshotWritesAJpegAndSaysSo() throws Exception {
		EyeInfoActivity activity = open(channel(1));
		waitForFrames(activity);
		// Storage is reported mounted so the snapshot attempts a write into "Eavs picture" under
		// the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "Eavs picture");
		// a file where the folder goes: nothing can be written
		dir.getParentFile().mkdirs();
		Files.write(dir.toPath(), new byte[0]);
		activity.findViewById(R.id.imgTakePicture).performClick();
		// With a plain file in place of the folder, the first tap must report save_pic_wrong.
		assertEquals(activity.getString(R.string.save_pic_wrong), ShadowToast.getTextOfLatestToast());
		// Once the blocking file is deleted the folder can be created. The second tap must
		// succeed, leaving exactly one file that starts with FF D8, the JPEG start-of-image
		// marker.
		dir.delete();
		activity.findViewById(R.id.imgTakePicture).performClick();
		assertEquals(activity.getString(R.string.save_pic_ok), ShadowToast.getTextOfLatestToast());
		File[] pictures = dir.listFiles();
		assertEquals(1, pictures.length);
		byte[] jpeg = Files.readAllBytes(pictures[0].toPath());
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, new byte[] { jpeg[0], jpeg[1] });
	}

	@Test
	public void soundSwitchedOnMidStreamReachesTheAudioTrackAtTheTonesLevel() {
		// The listener is registered statically on ShadowAudioTrack, and written is read by
		// waitUntil, so a copy-on-write list holds the buffers.
		List<byte[]> written = new CopyOnWriteArrayList<byte[]>();
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data.clone());
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			EyeInfoActivity activity = open(channel(1));
			waitForFrames(activity);
			// No audio track data may be written before the voice control is tapped, even though
			// frames are already arriving.
			assertTrue(written.isEmpty());
			activity.findViewById(R.id.imgVoice).performClick();
			// each "01wb" packet carries 160 bytes of ADPCM: 320 samples of 16-bit PCM
			waitUntil(() -> !written.isEmpty());
			assertEquals(640, written.get(0).length);
			// the stand-in's tone peaks at 8000, which the view plays at about a quarter
			int peak = 0;
			for (int i = 0; i < 320; i++) {
				peak = Math.max(peak, Math.abs((short) ((written.get(0)[2 * i] & 0xFF) | (written.get(0)[2 * i + 1] << 8))));
			}
			assertTrue("peak " + peak, peak > 1000);
			activity.findViewById(R.id.imgVoice).performClick();
			// Turning sound off must also put the audio manager back into MODE_NORMAL.
			assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getMode());
		} finally {
			// The listener is static, so it is removed in finally even when an assertion fails,
			// and later tests do not collect into this list.
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}

	@Test
	public void alarmExtrasShowTheirMessageAndDefenseArea() {
		// Each alarm code pairs with its message by index, and every screen gets defence area 7.
		// Each controller is closed before the next screen opens.
		String[] codes = { "1101", "1131", "1132", "1133" };
		int[] messages = { R.string.alarm_information_1, R.string.alarm_information_2, R.string.alarm_information_3,
				R.string.alarm_information_4 };
		for (int i = 0; i < codes.length; i++) {
			ActivityController<EyeInfoActivity> controller = open(EyeInfoActivity.class, channel(1).putExtra("information", codes[i]).putExtra("DefenseArea", 7));
			EyeInfoActivity activity = controller.get();
			assertEquals(activity.getString(messages[i]), ((TextView) activity.findViewById(R.id.tvAlarmInformation)).getText().toString());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.tvDefenseNum).getVisibility());
			assertEquals("7", ((TextView) activity.findViewById(R.id.tvDefenseArea)).getText().toString());
			controller.close();
		}
		// An intent with no extras must leave the alarm text empty and the defence label
		// invisible.
		EyeInfoActivity plain = open(new Intent());
		assertEquals("", ((TextView) plain.findViewById(R.id.tvAlarmInformation)).getText().toString());
		assertEquals(View.INVISIBLE, plain.findViewById(R.id.tvDefenseNum).getVisibility());
	}

	@Test
	public void backBeforeThePlaybackTaskRunsLeavesItNothingToPlay() {
		// A task that blocks on the latch occupies AsyncTask's serial executor, so the playback
		// task the screen queues there cannot start until back has been pressed and the latch
		// released.
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		EyeInfoActivity activity = open(channel(1));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hold.countDown();
		// the task ends normally, and hides its progress bar
		waitUntil(() -> activity.findViewById(R.id.proStatus1).getVisibility() == View.GONE);
	}

	@Test
	public void theFullScreenControlOpensTheSameChannel() {
		EyeInfoActivity activity = open(channel(4));
		activity.findViewById(R.id.imgFullPlay).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EyeFullActivity.class.getName(), next.getComponent().getClassName());
		// Traced: channel(4) gives eyeNum 4, and the full screen receives 3, the zero-based index
		// of that channel.
		assertEquals(3, next.getIntExtra("eyeNum", -1));
	}
}
