package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

/** A request that sets the status of the device's item at an index (a lock, a switch). */
public class IndexStatusRequest extends Request {

	private int index;
	private int status;

	public IndexStatusRequest(int command) {
		setLength((short) 8);
		setCommand((char) command);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.writeInt(index);
		out.writeInt(status);
	}
}
