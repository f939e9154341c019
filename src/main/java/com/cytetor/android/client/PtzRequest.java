/*
 * Builds a pan-tilt-zoom command: header command 0xa300, then a 6-byte payload of a 0xff lead
 * byte, channel, action code, two data bytes and a checksum.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class PtzRequest extends Request{
	
	public static final int STOP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int UP = 3;
	public static final int DOWN = 4;
	public static final int LEFT_UP = 5;
	public static final int LEFT_DOWN = 6;
	public static final int RIGHT_UP = 7;
	public static final int RIGHT_DOWN = 8;
	public static final int AUTOSCAN=19;
	public static final int SET_CRIUSE  = 0x32;
	public static final int CALL_CRIUSE = 0x12;
	public static final int SETPRESET = 0x35;
	public static final int CALLPRESET = 0x15;
	public static final int CALL_KINDSCAN = 0x16;
	public static final int ZOOMTELE = 0x27;
	public static final int ZOOMWIDE = 0x28;
	public static final int FOCUSFAR = 0x23;
	public static final int FOCUSNAER = 0x24;
	public static final int IRISCLOSE = 0x26;
	
	private int command = 0;
	byte data1;
	byte data2;
	
	
	public PtzRequest()
	{
		super();
		// The char argument binds to the header's setCommand; the int overload below sets only the
		// action byte.
		setCommand((char) 0xa300);
		setLength((short) 6);
	}
	
	public void setCommand(int command)
	{
		this.command = command;
	}
	public void setData1(byte data1)
	{
		this.data1 = data1;
	}
	public void setData2(byte data2)
	{
		this.data2 = data2;
	}

	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.writeByte(0xff);
		out.writeByte(getChannel());
		out.writeByte(command);
		out.writeByte(data1);
		out.writeByte(data2);
		// The checksum sums channel, action and both data bytes, keeping the low 8 bits: channel
		// 1, RIGHT (2), data 0x20 and 0 give 0x23.
		out.writeByte(getChannel() + command + data1 + data2);
	}
	
	

}
