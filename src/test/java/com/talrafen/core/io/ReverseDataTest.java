/*
 * Checks the little-endian readers and writers: the first byte is the lowest, and values must be
 * read back in the order they were written.
 */
package com.talrafen.core.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ReverseDataTest {

	@Test
	public void readsTheAudioFlagLittleEndian() throws IOException {
		ReverseDataInput in = new ReverseDataInput(new ByteArrayInputStream("01wb".getBytes("US-ASCII")));
		// The bytes 0x30 0x31 0x77 0x62 ('0', '1', 'w', 'b'), read lowest first, give 0x62773130.
		assertEquals(0x62773130, in.readInt());
	}

	@Test
	public void writesWhatItReadsBack() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ReverseDataOutput out = new ReverseDataOutput(bytes);
		out.writeShort(0xaa55);
		out.writeChar(0x9a00);
		out.writeLong(-2L);
		out.writeFloat(1.5f);
		// 0xaa55 went out low byte first, so 0x55 leads.
		assertEquals(0x55, bytes.toByteArray()[0] & 0xFF);
		ReverseDataInput in = new ReverseDataInput(new ByteArrayInputStream(bytes.toByteArray()));
		// readShort is signed, so the expected value is cast to the same negative short.
		assertEquals((short) 0xaa55, in.readShort());
		assertEquals(0x9a00, in.readChar());
		assertEquals(-2L, in.readLong());
		assertEquals(1.5f, in.readFloat(), 0f);
	}
}
