/*
 * Reads a stream of flagged records into audio and video packets for a callback, and reconnects if
 * reading fails while the client is still started. The caller sets the client and callback and
 * passes the input to readObject before calling startReceiveData, whose thread reads until the
 * client stops. reStart reopens the same host and port, resends a start request for the same
 * channel and begins receiving again.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;
import java.net.InetAddress;

/**
 * VideoMainStartResponse
 *
 */
public class VideoMainStartResponse extends Response {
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

	public VideoMainStartResponse() {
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

	
	/**
	 * Only keeps the stream for the receive thread; nothing is consumed here.
	 */
	@Override
	public void readObject(DataInput in) throws IOException {
		dataIn = in;
	}
	
	private void reStart(){
		if(client.socket != null){
			// Read before client.stop() so the new connection goes to the same endpoint; an
			// IOException while reconnecting is reported once through onError.
			InetAddress host = client.socket.getInetAddress();
			int port = client.socket.getPort();
			client.stop();
			try {
				client.start(host.getHostName(), port);
				VideoMainStartRequest videoStartRequest = new VideoMainStartRequest();
				videoStartRequest.setChannel(getChannel());
				client.sendRequestWithoutResponse(videoStartRequest);
				readObject(client.dataIn);
				if(getStatus() == 0){
					startReceiveData();
				}			
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError();
			}
		}
	}
	
	public void startReceiveData(){
		Thread thread = new Thread(){

			@Override
			public void run() {
				try {		
					while(client.isStarted()){
						int flag = dataIn.readInt();
						int length = dataIn.readInt();
						if(flag >= 0x62773130 && flag <= 0x62773139){
							AudioPacket packet = new AudioPacket();
							packet.setFlag(flag);
							packet.setLength(length);
							packet.readData(dataIn);
							callback.onData(packet);
						}
						else if((flag >= 0x63643030 && flag <= 0x63643039) || (flag >= 0x63643130 && flag <= 0x63643139)){
							VideoPacket packet = new VideoPacket();
							packet.setFlag(flag);
							packet.setLength(length);
							packet.readData(dataIn);
							callback.onData(packet);
						} else {
							// Unknown flag: the body is skipped so the next readInt lands on the
							// following record header.
							dataIn.skipBytes(length);
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					callback.onError();
				}catch (java.lang.Error e) {
					e.printStackTrace();
					callback.onError();
				}
				// Reached after the loop ends or after an error: a stopped client gets onEnd,
				// otherwise this same thread reconnects.
				if(!client.isStarted()){
					callback.onEnd();
				}
				else{
					reStart();
				}			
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
		// Skips bytes outside 48..57, but -1 (the signed byte 0xFF) is let through. It then needs
		// 48 or 49, then 100, then 99, and any mismatch restarts the scan, so it returns true or
		// throws, such as EOFException at end of stream.
		while (true) {
			int b = dataIn.readByte();
			if (b != -1 && (b < 48 || b > 57))
				continue;
			b = dataIn.readByte();
			if (b != 48 && b != 49) {
				return readFlag();
			}
			b = dataIn.readByte();
			if (b != 100) {
				return readFlag();
			}
			b = dataIn.readByte();
			if (b != 99) {
				return readFlag();
			}
			
			return true;
		}
	}
	
	
}
