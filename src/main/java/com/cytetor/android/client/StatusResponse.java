package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

/** A response whose body is a status (0 is success); any further bytes of the body are skipped. */
public class StatusResponse extends Response {

	private int status = -1;

	public int getStatus() {
		return status;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		if (getLength() >= 4) {
			status = in.readInt();
			in.skipBytes(getLength() - 4);
		}
	}
}
