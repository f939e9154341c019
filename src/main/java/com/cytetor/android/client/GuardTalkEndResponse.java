/*
 * Reads the reply that ends guard talk. The status int is read only when the header length is 4;
 * otherwise status stays 0.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class GuardTalkEndResponse extends Response {
	private int status;

	public int getStatus() {
		return status;
	}
	
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		
		if (getLength() == 4) {
			status = in.readInt();
		}
	}	
}
