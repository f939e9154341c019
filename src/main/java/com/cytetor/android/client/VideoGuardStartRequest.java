/*
 * Header-only request with a zero-length payload.
 */
package com.cytetor.android.client;

public class VideoGuardStartRequest extends Request{

	public VideoGuardStartRequest() {
		setLength((short)0);
		setCommand((char)0x9022);
	}

}
