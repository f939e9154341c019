package com.cytetor.android.client;

/**
 * A media packet of the stream: its flag ("00dc" video, "01wb" audio), body length and body.
 */
public class Packet {
	private int flag;
	private int length;
	private byte[] data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Packet{flag=" + flag + ", length=" + length + "}";
	}
}
