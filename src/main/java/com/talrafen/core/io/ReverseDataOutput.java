/*
 * Implements DataOutput over a DataOutputStream and writes shorts, chars, ints, longs, floats and
 * doubles with the low byte first, which is the order ReverseDataInput reads. Other writes pass
 * straight through, and writeUTF keeps its big-endian length prefix.
 */
package com.talrafen.core.io;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A DataOutput over the given stream that writes multi-byte values little-endian.
 */
public class ReverseDataOutput implements DataOutput {

	private final DataOutputStream out;

	public ReverseDataOutput(OutputStream out) {
		this.out = out instanceof DataOutputStream ? (DataOutputStream) out : new DataOutputStream(out);
	}

	public void write(int b) throws IOException {
		out.write(b);
	}

	public void write(byte[] b) throws IOException {
		out.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public void writeBoolean(boolean v) throws IOException {
		out.writeBoolean(v);
	}

	public void writeByte(int v) throws IOException {
		out.writeByte(v);
	}

	public void writeShort(int v) throws IOException {
		// writeByte keeps only the low 8 bits, so 0x1234 goes out as 34 and then 12.
		out.writeByte(v);
		out.writeByte(v >> 8);
	}

	public void writeChar(int v) throws IOException {
		writeShort(v);
	}

	public void writeInt(int v) throws IOException {
		writeShort(v);
		// The low 16 bits go first; writeShort drops everything above bit 15, so the shifted value
		// needs no mask.
		writeShort(v >> 16);
	}

	public void writeLong(long v) throws IOException {
		writeInt((int) v);
		// The low word goes first, in the same order that readLong reads.
		writeInt((int) (v >> 32));
	}

	public void writeFloat(float v) throws IOException {
		writeInt(Float.floatToIntBits(v));
	}

	public void writeDouble(double v) throws IOException {
		writeLong(Double.doubleToLongBits(v));
	}

	/**
	 * Writes only the low byte of each char.
	 */
	public void writeBytes(String s) throws IOException {
		out.writeBytes(s);
	}

	public void writeChars(String s) throws IOException {
		// Writes each char as two bytes, low byte first, unlike DataOutputStream.writeChars.
		for (int i = 0; i < s.length(); i++) {
			writeChar(s.charAt(i));
		}
	}

	public void writeUTF(String s) throws IOException {
		out.writeUTF(s);
	}
}
