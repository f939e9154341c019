/*
 * Parses the reply to a playback start request, then streams playback video packets to a callback
 * on a background thread. readObject reads the status and keeps the stream. startReceiveData skips
 * a 512-byte block and loops on readFlag, reading a length and a VideoPacket after each match,
 * until the client stops or a read fails, and then calls onEnd.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

/**
 * VideoPlayStartResponse
 *
 */
public class VideoPlayStartResponse extends Response {
	private int status;

	/**
	 * Callback
	 */
	private Callback callback;

	/**
	 * client
	 */
	EavsClient client;
	
	/**
	 * DataInput
	 */
	DataInput dataIn;
	
	public int getStatus() {
		return status;
	}

	public VideoPlayStartResponse() {
	}
	

	/**
	 * @param client client
	 */
	public void setClient(EavsClient client) {
		this.client = client;
	}

	/**
	 * 
	 * @param callback callback
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	
	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		dataIn = in;
		status = in.readInt();
	}
	
	public void startReceiveData(){
		Thread thread = new Thread(){

			@Override
			public void run() {
				byte[] headers = new byte[512];
				try {
					// An IOException here is only printed; the loop below still runs.
					dataIn.readFully(headers);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				while(client.isStarted()){
					try {
						if(readFlag()){
							int length = dataIn.readInt();
							VideoPacket packet = new VideoPacket();
							packet.setLength(length);
							packet.readData(dataIn);
							callback.onData(packet);
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}					
				}
				callback.onEnd();
			}
		};
		
		thread.start();
	}
	
	/**
	 * 读取标识
	 * 
	 * @return 读取结束返回true
	 */
	public boolean readFlag() throws IOException {
		// Returns false at the first mismatch among the first three bytes, which stay consumed, so
		// the caller's loop retries from the next byte.
		while (true) {
			int b = dataIn.readByte();
			if (b < 48 || b > 57)
				return false;
			b = dataIn.readByte();
			if (b != 48 && b != 49) {
				return false;
			}
			b = dataIn.readByte();
			if (b != 100) {
				return false;
			}
			b = dataIn.readByte();
			if (b != 99) {
				return readFlag();
			}
			return true;
		}
	}
}
