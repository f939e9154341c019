/*
 * Reads the base Response fields, then one int into status, which the getter returns as is.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class AlarmStatusSetResponse extends Response
{
  private int status;

  public int getStatus()
  {
    return this.status;
  }

  public void readObject(DataInput input)
    throws IOException
  {
    super.readObject(input);
    this.status = input.readInt();
  }
}
