/*
 * Header-only ping with no payload and the type byte set to 1.
 */
package com.cytetor.android.client;

public class PingRequest extends Request {

	public PingRequest() {
		setLength((short) 0);
		setType((byte) 1);
		setCommand((char) 0x9010);
	}

}
