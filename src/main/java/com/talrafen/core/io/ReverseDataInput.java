/*
 * Implements DataInput over a DataInputStream and reads shorts, chars, ints, longs, floats and
 * doubles with the low byte first. Bytes, booleans, readLine and readUTF pass straight through, so
 * readUTF's length prefix stays big-endian. Each wider read is built from narrower ones: a short
 * from two bytes, an int from two shorts, a long from two ints.
 */
package com.talrafen.core.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataInput over the given stream that reads multi-byte values little-endian.
 */
public class ReverseDataInput implements DataInput {

	private final DataInputStream in;

	public ReverseDataInput(InputStream in) {
		// A stream that is already a DataInputStream is used as it is rather than wrapped twice.
		this.in = in instanceof DataInputStream ? (DataInputStream) in : new DataInputStream(in);
	}

	public void readFully(byte[] b) throws IOException {
		in.readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		in.readFully(b, off, len);
	}

	/**
	 * Reads one byte at a time, so it returns n or throws EOFException at the end of the stream,
	 * where DataInputStream.skipBytes may skip fewer bytes. A zero or negative n returns 0.
	 */
	public int skipBytes(int n) throws IOException {
		int skipped = 0;
		while (skipped < n) {
			in.readByte();
			skipped++;
		}
		return skipped;
	}

	public boolean readBoolean() throws IOException {
		return in.readBoolean();
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public int readUnsignedByte() throws IOException {
		return in.readUnsignedByte();
	}

	public short readShort() throws IOException {
		return (short) readUnsignedShort();
	}

	public int readUnsignedShort() throws IOException {
		int low = in.readUnsignedByte();
		// Example: the bytes 0x34 and then 0x12 give 0x1234.
		return (in.readUnsignedByte() << 8) | low;
	}

	public char readChar() throws IOException {
		return (char) readUnsignedShort();
	}

	public int readInt() throws IOException {
		int low = readUnsignedShort();
		// The low half comes first: the bytes 78 56 34 12 give 0x12345678. The high half's bit 15
		// becomes the int's sign bit.
		return (readUnsignedShort() << 16) | low;
	}

	public long readLong() throws IOException {
		// The mask stops the low int's sign from filling the high 32 bits.
		long low = readInt() & 0xFFFFFFFFL;
		return ((long) readInt() << 32) | low;
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	@SuppressWarnings("deprecation")
	public String readLine() throws IOException {
		return in.readLine();
	}

	public String readUTF() throws IOException {
		return in.readUTF();
	}
}
