/*
 * Audio packet whose body is an eight-byte timestamp followed by getLength() raw bytes, stored
 * through setData.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class AudioPacket extends Packet
{
    long timestamp;

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void readData(DataInput input)
            throws IOException
    {
        this.timestamp = input.readLong();
        // A negative length would make new byte[] throw NegativeArraySizeException. Checking first
        // reports it as an IOException instead, while a length of 0 yields an empty array.
        if (getLength() < 0)
        {
            throw new IOException("Invalid audio packet length: " + getLength());
        }
        byte[] data = new byte[getLength()];
        input.readFully(data);
        setData(data);
    }

    public String toString()
    {
        return "AudioPacket{length="+getLength()+",timestamp=" + this.timestamp + "} " + super.toString();
    }
}
