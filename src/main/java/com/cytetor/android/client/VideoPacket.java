/*
 * Holds one video packet: a fixed 24-byte header of time and status fields, followed by a body
 * whose size must already be set through setLength. The receive threads set flag and length from
 * the record header, call readData on the same stream, then pass the packet to the callback.
 */
package com.cytetor.android.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;

/**
 * VideoPacket
 *
 */
public class VideoPacket extends Packet {
	private int hour;
	private int minute;
	private int sencond;
	private int offset;
	private long timestamp;
	private int alarm;
	private int reserved;
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public int getSencond() {
		return sencond;
	}
	public void setSencond(int sencond) {
		this.sencond = sencond;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public int getAlarm() {
		return alarm;
	}
	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}
	public int getReserved() {
		return reserved;
	}
	public void setReserved(int reserved) {
		this.reserved = reserved;
	}
	
	public void readData(DataInput dataIn) throws IOException {
		// The three time fields are signed bytes; the fourth byte is read and dropped, so offset
		// starts at header byte 4.
		hour = dataIn.readByte();
		minute = dataIn.readByte();
		sencond = dataIn.readByte();
		dataIn.readByte();
		offset = dataIn.readInt();
		timestamp = dataIn.readLong();
		alarm = dataIn.readInt();
		reserved = dataIn.readInt();
		byte[] data = readBody(dataIn, getLength());
		setData(data);
	}

	/**
	 * Copies exactly length bytes in chunks of up to 8192, for example 20000 gives 8192, 8192 and
	 * 3616. The buffer starts at no more than 8192, so a large declared length is not allocated up
	 * front, and a length of 0 gives an empty array.
	 */
	private static byte[] readBody(DataInput dataIn, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid packet length: " + length);
		}
		byte[] buf = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buf.length));
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, buf.length);
			dataIn.readFully(buf, 0, n);
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	public String toString() {
		return "VideoPacket{" +
				"alarm=" + alarm +
				", hour=" + hour +
				", minute=" + minute +
				", offset=" + offset +
				", reserved=" + reserved +
				", sencond=" + sencond +
				", timestamp=" + timestamp +
				"} " + super.toString();
	}
}
