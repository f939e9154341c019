/*
 * Decodes a user zone record from a DataInput.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmUserZoneInfo
{
    String   szUserID;
    String   strLogTime;
    long    nCost;
    String   strStartTime;
    String   strEndTime;

	public AlarmUserZoneInfo()
	{

	}

  public void writeObject(DataOutput output) throws IOException {

  }

  /**
   * The read order is two strings of width 32, an eight-byte big-endian long for nCost, then two
   * more width-32 strings. It must match the sender, and AlarmCompleteInfo reads this record last.
   */
  public void readObject(DataInput input) throws IOException
  {
    this.szUserID=StreamUtil.readString(input, 32);
    this.strLogTime=StreamUtil.readString(input, 32);
    this.nCost=input.readLong();
    this.strStartTime=StreamUtil.readString(input, 32);
    this.strEndTime=StreamUtil.readString(input, 32);
  }

    @Override
    public String toString() {
        return "AlarmUserZoneInfo{" +
                "szUserID='" + szUserID + '\'' +
                ",strLogTime='" + strLogTime + '\'' +
                ",nCost='" + nCost + '\'' +
                ",strStartTime='" + strStartTime + '\'' +
                ", strEndTime='" + strEndTime + '\'' +
                '}';
    }
}
