/*
 * Holds one alarm record decoded from a fixed-layout binary stream: ten strings, three ints, three
 * more strings, three floats and a final int. readObject reads them strictly in sequence, and
 * toString prints every field for logging.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmInfo {
    String szAlarmID;
    String szUserID;
    String szUserName;
    String szAlarmCode;
    String szAlarmText;
    String szAlarmPicture;
    String szAlarmRecord;
    String szAlarmDateTime;
    String szDealWithingTime;
    String szDealWithTime;
    int nChannel;
    int nDefenceArea;
    int nIsDealWith;
    String szDelWithRemark;
    String szDealWithingID;
    String szDealWithID;
    float fLongitude;
    float fLatitude;
    float fHeight;
    int nStreamingType;

    public void writeObject(DataOutput output) throws IOException {

    }

    /**
     * Each call consumes the next field, so the order here is the wire order. The ten leading
     * string widths add up to 32+32+64+32+128+128+128+32+32+32 = 640.
     */
    public void readObject(DataInput input) throws IOException {
        this.szAlarmID = StreamUtil.readString(input, 32);
        this.szUserID = StreamUtil.readString(input, 32);
        this.szUserName = StreamUtil.readString(input, 64);
        this.szAlarmCode = StreamUtil.readString(input, 32);
        this.szAlarmText = StreamUtil.readString(input, 128);
        this.szAlarmPicture = StreamUtil.readString(input, 128);
        this.szAlarmRecord = StreamUtil.readString(input, 128);
        this.szAlarmDateTime = StreamUtil.readString(input, 32);
        this.szDealWithingTime = StreamUtil.readString(input, 32);
        this.szDealWithTime = StreamUtil.readString(input, 32);
        // Numbers come through DataInput, so each int and float is four big-endian bytes, and
        // floats use IEEE 754 form.
        this.nChannel = input.readInt();


        this.nDefenceArea = input.readInt();
        this.nIsDealWith = input.readInt();
        // The remark is the widest field at 256. The next two widths, 32 each, bring this middle
        // string group to 320.
        this.szDelWithRemark = StreamUtil.readString(input, 256);
        this.szDealWithingID = StreamUtil.readString(input, 32);

        this.szDealWithID = StreamUtil.readString(input, 32);
        // Three four-byte floats follow for longitude, latitude and height. nStreamingType then
        // closes the record, making 28 bytes of numbers in all.
        this.fLongitude = input.readFloat();
        this.fLatitude = input.readFloat();

        this.fHeight = input.readFloat();
        this.nStreamingType = input.readInt();

    }

    @Override
    public String toString() {
        return "AlarmInfo{" +
                "szAlarmID='" + szAlarmID + '\'' +
                ", szUserID='" + szUserID + '\'' +
                ", szUserName='" + szUserName + '\'' +
                ", szAlarmCode='" + szAlarmCode + '\'' +
                ", szAlarmText='" + szAlarmText + '\'' +
                ", szAlarmPicture='" + szAlarmPicture + '\'' +
                ", szAlarmRecord='" + szAlarmRecord + '\'' +
                ", szAlarmDateTime='" + szAlarmDateTime + '\'' +
                ", szDealWithingTime='" + szDealWithingTime + '\'' +
                ", szDealWithTime='" + szDealWithTime + '\'' +
                ", nChannel=" + nChannel +
                ", nDefenceArea=" + nDefenceArea +
                ", nIsDealWith=" + nIsDealWith +
                ", szDelWithRemark='" + szDelWithRemark + '\'' +
                ", szDealWithingID='" + szDealWithingID + '\'' +
                ", szDealWithID='" + szDealWithID + '\'' +
                ", fLongitude=" + fLongitude +
                ", fLatitude=" + fLatitude +
                ", fHeight=" + fHeight +
                ", nStreamingType=" + nStreamingType +
                '}';
    }
}
