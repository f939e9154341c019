/*
 * Groups the three alarm records that arrive together and fills them from one DataInput stream in
 * a fixed order, logging the result when EavsClient.D is set.
 */
package com.cytetor.android.client;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmCompleteInfo {
    AlarmUserBasicInfo userBasicInfo = new AlarmUserBasicInfo();
    AlarmUserZoneInfo userZoneInfo = new AlarmUserZoneInfo();
    AlarmInfo alarmInfo = new AlarmInfo();
    private long lDevType = 0;

    public void writeObject(DataOutput output) throws IOException {
        userBasicInfo.writeObject(output);
    }

    /**
     * Reads user basic info, alarm info, an eight-byte device type, then zone info. This differs
     * from the field order, and the sender's layout decides it, so reordering misaligns every
     * later field.
     */
    public void readObject(DataInput input) throws IOException {
        userBasicInfo.readObject(input);
        alarmInfo.readObject(input);
        lDevType = input.readLong();
        userZoneInfo.readObject(input);
        if (EavsClient.D) Log.d("eavs", toString());
    }


    @Override
    public String toString() {
        return "AlarmCompleteInfo{" +
                "userBasicInfo=" + userBasicInfo +
                ", alarmInfo=" + alarmInfo +
                ", lDevType=" + lDevType +
                ", userZoneInfo=" + userZoneInfo +
                '}';
    }
}
