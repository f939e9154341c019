/*
 * Reads the size reply; status and videoSize are filled only when the payload is exactly 8 bytes,
 * otherwise both stay 0.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class VideoGetSizeResponse  extends Response {

	private int status;
	private int videoSize;

	public int getStatus() {
		return status;
	}

	public int getVideoSize() {
		return videoSize;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		if (getLength() == 8) {
			status = in.readInt();
			videoSize = in.readInt();
		}
	}

}
