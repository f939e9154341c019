/*
 * Parses a device-info reply: the base header, a channel-count byte, two ignored bytes, a
 * solution-type byte, then status and user-type ints.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class DeviceInfoResponse extends Response {
	int channelCount;
	int solutionType;
	int status;
	int userType;

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
        // readByte is signed, so a count above 127 comes back negative.
        channelCount=in.readByte();
        in.readByte();
        in.readByte();
        solutionType=in.readByte();
        status=in.readInt();
        userType=in.readInt();
	}
}
