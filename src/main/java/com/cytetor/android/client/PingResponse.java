/*
 * Reads the ping reply; the device int is taken only when the header declares exactly 4 payload
 * bytes, otherwise it stays 0.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class PingResponse extends Response {

	private int device;

	public int getDevice() {
		return device;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		if (getLength() == 4) {
			device = in.readInt();
		}
	 
	}

}
