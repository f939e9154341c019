package com.cytetor.android.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytetor.android.AudioSupport;

import org.junit.Test;

public class ADPCMTest {

	private static short sample(byte[] pcm, int i) {
		return (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
	}

	@Test
	public void encodesFourToOneAndDecodesCloseToTheInput() {
		ADPCM encoder = new ADPCM();
		ADPCM decoder = new ADPCM();
		double error = 0;
		for (int chunk = 0; chunk < 10; chunk++) {
			byte[] pcm = AudioSupport.tone(chunk * 160, 320);
			byte[] codes = encoder.encode(pcm, 320);
			assertEquals(80, codes.length);
			byte[] back = decoder.decode(codes);
			assertEquals(320, back.length);
			for (int i = 0; chunk > 2 && i < 160; i++) {
				error = Math.max(error, Math.abs(sample(back, i) - sample(pcm, i)));
			}
		}
		// the step adapts within a few chunks; after that the error stays within a small share of the 6000 amplitude
		assertTrue("error " + error, error < 600);
	}

	@Test
	public void eachStreamKeepsItsOwnState() {
		byte[] pcm = AudioSupport.tone(0, 320);
		ADPCM one = new ADPCM();
		byte[] first = one.encode(pcm, 320);
		byte[] second = one.encode(pcm, 320);
		assertArrayEquals(first, new ADPCM().encode(pcm, 320));
		assertTrue(!java.util.Arrays.equals(first, second));
	}
}
