/*
 * Request for command 43008 carrying an int status followed by whatever the attached DeviceInfo
 * writes.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class CMSAlarmStatusSetRequest extends Request
{
    private int status = 0;
    private DeviceInfo deviceInfo;

    public CMSAlarmStatusSetRequest()
    {
        setLength((short) 88); // status and device info
        setCommand((char) 43008);//A800
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void writeObject(DataOutput output)
            throws IOException
    {
        super.writeObject(output);
        output.writeInt(this.status);
        // deviceInfo has no default, so setDeviceInfo must run before writeObject. Of the declared
        // 88 bytes, status takes 4, leaving 84 for the device info.
        this.deviceInfo.writeObject(output);
    }
}
