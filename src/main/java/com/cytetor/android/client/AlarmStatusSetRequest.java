/*
 * Request for command 43008 whose payload is one int status. The declared length of 4 equals the
 * bytes writeInt adds after the base fields.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class AlarmStatusSetRequest extends Request
{
  private int status = 0;

  public AlarmStatusSetRequest()
  {
    setLength((short)4);
    setCommand((char)43008);
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public void writeObject(DataOutput output)
    throws IOException
  {
    super.writeObject(output);
    output.writeInt(this.status);
  }
}
