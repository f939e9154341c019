package com.cytetor.android;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host's audio in tests: a microphone that hears a tone, and what the app plays. */
public class AudioSupport {

	/** 16-bit little-endian PCM of a 500 Hz tone at 8 kHz, from sample first on. */
	public static byte[] tone(int first, int bytes) {
		byte[] pcm = new byte[bytes];
		for (int i = 0; i < bytes / 2; i++) {
			short s = (short) (6000 * Math.sin(2 * Math.PI * 500 * (first + i) / 8000.0));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		return pcm;
	}

	/** Makes each new AudioRecord hear the tone from its start. */
	public static void microphoneHearsTone() {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			int sample;

			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				System.arraycopy(tone(sample, size), 0, buffer, offset, size);
				sample += size / 2;
				return size;
			}
		});
	}

	/** Collects what is written to any AudioTrack from now on. */
	public static List<byte[]> played() {
		List<byte[]> written = new CopyOnWriteArrayList<byte[]>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.clone()));
		return written;
	}
}
