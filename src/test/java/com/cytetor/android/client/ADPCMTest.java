package com.cytetor.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytetor.android.AudioSupport;

import org.junit.Test;

public class ADPCMTest {

	private static short sample(byte[] pcm, int i) {
		return (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
	}

	@Test
	public void eachPacketDecodesOnItsOwnCloseToTheInput() {
		ADPCM encoder = new ADPCM();
		double error = 0;
		for (int chunk = 0; chunk < 10; chunk++) {
			byte[] pcm = AudioSupport.tone(chunk * 160, 320);
			byte[] codes = encoder.encode(pcm, 320);
			assertEquals(80, codes.length);
			// a decoder that joins the stream at this packet
			byte[] back = new ADPCM().decode(codes);
			assertEquals(320, back.length);
			for (int i = 16; i < 160; i++) {
				error = Math.max(error, Math.abs(sample(back, i) - sample(pcm, i)));
			}
		}
		// the step adapts within the first samples; after that the error stays within a small share of the 6000 amplitude
		assertTrue("error " + error, error < 600);
	}
}
