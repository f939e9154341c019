/*
 * Header-only request that starts a talk session, with no payload.
 */
package com.cytetor.android.client;

public class TalkStartRequest extends Request {

	public TalkStartRequest() {
		setCommand((char) (0x9006));
		setLength((short) 0);
	}

}
