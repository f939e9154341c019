/*
 * Header-only request that ends a talk session, with no payload.
 */
package com.cytetor.android.client;

public class TalkEndRequest extends Request {

	public TalkEndRequest() {
		setCommand((char) (0x9007));
		setLength((short) 0);
	}

}
