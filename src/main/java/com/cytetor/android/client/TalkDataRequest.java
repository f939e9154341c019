/*
 * Sends one chunk of talk audio, taking its payload size from the header length.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class TalkDataRequest extends Request {

	private byte[] data;

	public TalkDataRequest() {
		setCommand((char) (0x9008));
		setLength((short) 0);
	}

	/**
	 * len becomes both the header length and the byte count written, so it must not exceed
	 * data.length or 32767.
	 */
	public void setData(byte[] data, int len) {
		this.data = data;
		this.setLength((short) len);
	}

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.write(data, 0, getLength());
	}

}
