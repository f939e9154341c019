package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class LockSetStatusRequest extends Request {

	private int index;
	private int status;

	public LockSetStatusRequest() {
		setLength((short) 8);
		setCommand((char) (0x90A5));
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
