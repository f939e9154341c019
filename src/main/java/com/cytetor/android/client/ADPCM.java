package com.cytetor.android.client;

/**
 * IMA ADPCM for the device's audio: 16-bit little-endian PCM (8 kHz mono) to 4-bit codes and back,
 * two codes a byte, low nibble first. Each call codes one packet from a fresh state, so that a packet
 * decodes without the ones before it, as when sound is switched on in the middle of a stream.
 */
public class ADPCM {

	private static final int[] INDEX_TABLE = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };

	private static final int[] STEP_TABLE = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34,
			37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
			337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878,
			2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493,
			10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };

	/** Encodes len bytes of PCM (len / 2 samples) into len / 4 bytes of codes. */
	public byte[] encode(byte[] pcm, int len) {
		int samples = len / 2;
		byte[] out = new byte[(samples + 1) / 2];
		int[] encState = new int[2];
		for (int i = 0; i < samples; i++) {
			int sample = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
			int step = STEP_TABLE[encState[1]];
			int diff = sample - encState[0];
			int code = 0;
			if (diff < 0) {
				code = 8;
				diff = -diff;
			}
			if (diff >= step) {
				code |= 4;
				diff -= step;
			}
			if (diff >= step >> 1) {
				code |= 2;
				diff -= step >> 1;
			}
			if (diff >= step >> 2) {
				code |= 1;
			}
			step(encState, code);
			out[i / 2] |= (i % 2 == 0) ? code : code << 4;
		}
		return out;
	}

	/** Decodes codes into 16-bit little-endian PCM, two samples for each byte. */
	public byte[] decode(byte[] data) {
		byte[] out = new byte[data.length * 4];
		int[] decState = new int[2];
		for (int i = 0; i < data.length * 2; i++) {
			int code = (i % 2 == 0) ? data[i / 2] & 0x0F : (data[i / 2] >> 4) & 0x0F;
			int sample = step(decState, code);
			out[2 * i] = (byte) sample;
			out[2 * i + 1] = (byte) (sample >> 8);
		}
		return out;
	}

	/** Applies one code to a state {predicted sample, step index}; returns the new sample. */
	private static int step(int[] state, int code) {
		int step = STEP_TABLE[state[1]];
		int diff = step >> 3;
		if ((code & 4) != 0) diff += step;
		if ((code & 2) != 0) diff += step >> 1;
		if ((code & 1) != 0) diff += step >> 2;
		int sample = state[0] + ((code & 8) != 0 ? -diff : diff);
		state[0] = Math.max(-32768, Math.min(32767, sample));
		state[1] = Math.max(0, Math.min(88, state[1] + INDEX_TABLE[code]));
		return state[0];
	}
}
