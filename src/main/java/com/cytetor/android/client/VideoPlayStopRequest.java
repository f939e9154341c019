/*
 * Playback stop request: only a fixed length of 8 and command 0x9905, no fields.
 */
package com.cytetor.android.client;

/**
 * 
 * 视频回放停止请求
 * 
 */
public class VideoPlayStopRequest extends Request {
	
	public VideoPlayStopRequest() {
		setLength((short) 8);
		setCommand((char) 0x9905);
	}
}
