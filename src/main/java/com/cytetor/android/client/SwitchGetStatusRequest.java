/*
 * Asks for the status of one switch; the 4-byte payload is the index as a big-endian int after the
 * header.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class SwitchGetStatusRequest extends Request {

	private int index;

	public SwitchGetStatusRequest() {
		setLength((short) 4);
		setCommand((char) (0x9b01));
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.writeInt(index);
	}

}
