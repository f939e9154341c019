/*
 * Carries one chunk of guard talk audio under command 0x9018. setData makes the header length
 * equal to len, and writeObject then writes that many bytes from the start of the array.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class GuardTalkDataRequest extends Request {

	private byte[]	data;
	
	
	
	public GuardTalkDataRequest() {
		setCommand((char) 0x9018);
		setLength((short)0);
	}

	public void setData(byte[] data, int len) {
		this.data = data;
		setLength((short)len);
	}

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.write(this.data, 0, getLength());
    }
}
