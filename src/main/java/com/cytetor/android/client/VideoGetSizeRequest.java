/*
 * Asks for the video size of one channel; the 4-byte payload carries videoChannel (default 0) as
 * an int.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class VideoGetSizeRequest extends Request {

	private int videoChannel = 0;

	public VideoGetSizeRequest() {
		setLength((short) 4);
		setCommand((char) (0xab00));
	}

	public void setVideoChannel(int videoChannel) {
		this.videoChannel = videoChannel;
	}
	
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		out.writeInt(videoChannel);
	}

}
