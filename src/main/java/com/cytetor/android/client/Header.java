/*
 * Holds the fixed 8-byte frame header that request and response types begin with. It is written
 * and read big-endian as two shorts, two bytes and a char, always in the same order. Subclasses
 * call writeObject or readObject first, then handle length bytes of payload.
 */
package com.cytetor.android.client;

import android.util.Log;

import com.cytetor.android.activity.EavsApplication;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Header {

	private static final String TAG = "eavs Header";
	/**
	 * Copied once from the application flag; when true, each header sent or received is logged.
	 */
	public static boolean D = EavsApplication.D;

	/**
	 * Default start marker for outgoing headers; readObject replaces it with whatever value
	 * arrives.
	 */
	private short head = (short) 0xaa55;
	private short length;
	private byte type;
	private byte channel;
	private char command;

	public short getHead() {
		return head;
	}

	public void setHead(short head) {
		this.head = head;
	}

	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getChannel() {
		return channel;
	}

	public void setChannel(byte channel) {
		this.channel = channel;
	}

	public char getCommand() {
		return command;
	}

	public void setCommand(char command) {
		this.command = command;
	}

	public void writeObject(DataOutput out) throws IOException {
		out.writeShort(head);
		out.writeShort(length);
		out.writeByte(type);
		out.writeByte(channel);
		out.writeChar(command);
		if (D) {
			Log.d(TAG, "tx " + this.toString());
		}
	}

	public void readObject(DataInput in) throws IOException {
		head = in.readShort();
		length = in.readShort();
		type = in.readByte();
		channel = in.readByte();
		command = in.readChar();
		if (D) {
			Log.d(TAG, "rx " + this.toString());
		}
	}

	@Override
	public String toString() {
		// Command is cast to short so it prints as a signed number; 0x9a00 shows as -26112.
		return "{ head=" + head + ", length=" + length + ", type=" + type
				+ ", channel=" + channel + ", command=" + (short) command
				+ " }";
	}

}
