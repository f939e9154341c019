package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class SwitchSetStatusRequest extends Request {

	private int index;
	private int status;

	public SwitchSetStatusRequest() {
		setLength((short) 8);
		setCommand((char) (0xA900));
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
