/*
 * Header-only request with a zero-length payload.
 */
package com.cytetor.android.client;

public class VideoMainStartRequest extends Request {

	public VideoMainStartRequest() {
		setLength((short)0);
		setCommand((char) 0x9002);
	}

}
