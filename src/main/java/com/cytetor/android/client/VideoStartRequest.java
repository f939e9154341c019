/*
 * Start request carrying only command 0x90a2 and a length of 0.
 */
package com.cytetor.android.client;

/**
 * VideoStartRequest
 *
 */
public class VideoStartRequest extends Request {
	
	public VideoStartRequest() {
		setLength((short) 0);
		setCommand((char) 0x90a2);
	}
}
