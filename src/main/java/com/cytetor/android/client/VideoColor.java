/*
 * Serializes picture settings as an 8-byte block: brightness short, contrast byte, saturation
 * byte, hue short and two reserved bytes, read back in the same order.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class VideoColor {

	private short brightness;
	private byte contrast;
	private int saturation;
	private short hue;
	private byte[] reserved = new byte[2];

	public short getBrightness() {
		return brightness;
	}

	public void setBrightness(short brightness) {
		this.brightness = brightness;
	}

	public byte getContrast() {
		return contrast;
	}

	public void setContrast(byte contrast) {
		this.contrast = contrast;
	}

	public int getSaturation() {
		return saturation;
	}

	public void setSaturation(int saturation) {
		this.saturation = saturation;
	}

	public short getHue() {
		return hue;
	}

	public void setHue(short hue) {
		this.hue = hue;
	}

	
	public void writeObject(DataOutput out) throws IOException {
		out.writeShort(brightness);
		out.writeByte(contrast);
		// Only the low byte is written and it is read back unsigned, so saturation round-trips
		// within 0 to 255: 200 stays 200, but 300 returns as 44.
		out.writeByte(saturation);
		out.writeShort(hue);
		out.write(reserved);
	}

	public void readObject(DataInput in) throws IOException {
		brightness = in.readShort();
		contrast = in.readByte();
		saturation = in.readUnsignedByte();
		hue = in.readShort();
		// The reserved bytes kept from the last read are written back unchanged.
		reserved[0] = in.readByte();
		reserved[1] = in.readByte();
	}

}
