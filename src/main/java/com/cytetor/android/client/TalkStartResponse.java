/*
 * Decodes the talk-start reply, then pumps audio frames from the same stream to the callback on a
 * background thread. readObject must run before startReceiveData, since it stores the stream, and
 * the callback must already be set.
 */
package com.cytetor.android.client;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class TalkStartResponse extends Response {

	private int status;
	private boolean started = false;
	private Callback callback;
	DataInput dataIn;

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		dataIn = in;
		// The status int follows only when the header declares a 4-byte payload.
		if (getLength() == 4) {
			status = in.readInt();
		}
	}

	public void startReceiveData() {
		started = true;
		Thread thread = new Thread() {
			public void run() {
				// The loop ends only after a read fails, which clears started and reports onError.
				while (started) {
					try {
						int sync = dataIn.readInt();
						int len = dataIn.readInt();
						// Ten consecutive sync values mark audio; other frames are skipped by
						// their length.
						if (sync >= 0x62773130 && sync <= 0x62773139) {
							Log.d("eavs","TalkStartResponse startReceiveData() flag = " + sync);
							AudioPacket packet = new AudioPacket();
							packet.setFlag(sync);
							packet.setLength(len);
							packet.readData(dataIn);
							callback.onData(packet);
						} else {
							dataIn.skipBytes(len);
						}

					} catch (IOException e) {
						e.printStackTrace();
						started = false;
						callback.onError();
					}
				}
			}
		};
		thread.start();
	}

}
