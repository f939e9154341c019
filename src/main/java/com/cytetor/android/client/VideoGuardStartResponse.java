/*
 * Takes over the input after a guard start and pumps its audio and video frames to the callback on
 * a background thread while the client reports started. readObject only stores the stream and
 * reads no bytes, so the header fields keep their defaults. setClient and setCallback must be
 * called before startReceiveData.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class VideoGuardStartResponse extends Response{

	private int status;
	private Callback callback;
	DataInput dataIn;
	EavsClient client;

	public int getStatus() {
		return status;
	}

	public void setClient(EavsClient client)
	{
		this.client = client;
	}
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	
	@Override
	public void readObject(DataInput in) throws IOException {
			dataIn = in;
	}
	
	public void startReceiveData() {
		Thread thread = new Thread(){
			public void run()
			{
				try {
					// Each frame is a flag int, then a length int. A read error ends the loop, and
					// onEnd runs in either case.
					while(client.isStarted())
					{
						int flag = dataIn.readInt();
						int len = dataIn.readInt();
						if(flag >= 0x62773130 && flag <= 0x62773139)
						{
							AudioPacket packet = new AudioPacket();
							packet.setFlag(flag);
							packet.setLength(len);
							packet.readData(dataIn);
							callback.onData(packet);
							
						} else if((flag >= 0x63643030 && flag <= 0x63643039) || (flag >= 0x63643130 && flag <= 0x63643139)){
							VideoPacket packet = new VideoPacket();
							packet.setFlag(flag);
							packet.setLength(len);
							packet.readData(dataIn);
							callback.onData(packet);
						} else {
							dataIn.skipBytes(len);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				callback.onEnd();
			}
		};
		thread.start();
	}
	

	/**
	 * Scans for a digit, then needs '0' or '1', then 'd', then 'c'; a mismatch restarts the scan
	 * at the next byte. The bytes '3', '1', 'd', 'c' return true. It never returns false, and end
	 * of stream throws from readByte.
	 */
	public boolean readFlag() throws IOException {
		int b;
		do {
			b = dataIn.readByte();
		} while (b != -1 && (b < '0' || b > '9'));
		b = dataIn.readByte();
		if (b != '0' && b != '1') {
			return readFlag();
		}
		b = dataIn.readByte();
		if (b != 'd') {
			return readFlag();
		}
		b = dataIn.readByte();
		if (b != 'c') {
			return readFlag();
		}
		return true;
	}

	
	

}
