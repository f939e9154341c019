/*
 * Header-only request; its length is never set, so it stays 0.
 */
package com.cytetor.android.client;

public class VideoGuardStopRequest extends Request {


	public VideoGuardStopRequest() {
		super();
		setCommand((char) 0x9003);
	}

}
