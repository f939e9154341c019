/*
 * After the base Response fields, reads an int status. Only when it is 0 does a second int follow,
 * stored as alarmStatus, which otherwise stays 0.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class CMSAlarmStatusGetResponse extends Response
{
  private int alarmStatus;

  public int getAlarmStatus()
  {
    return this.alarmStatus;
  }

  public void readObject(DataInput input)
    throws IOException
  {
    super.readObject(input);
    int status = input.readInt();
    if (status == 0)
      this.alarmStatus = input.readInt();
  }
}
