/*
 * Decodes a short alarm notice from a DataInput into getter-backed fields and renders it for
 * logging. readObject is the only place status is allocated, so getStatus, setStatus and toString
 * need it to have run first. The information text and defense area are never read from the stream;
 * callers fill them only through their setters.
 */
package com.cytetor.android.client;

import android.util.Log;

import com.cytetor.android.activity.EavsApplication;

import java.io.DataInput;
import java.io.IOException;

public class AlarmStatus {
    private static final String TAG = "eavs AlarmStatus";
    public static boolean D = EavsApplication.D;

    private int zone;
    private int type;
    private int zoneNum;
    private int ch;
    private int videoNum;
    private byte[] status;
    private String sAlarmInformation; //记录报警信息
    private int iDefenseArea;         //记录防区号

    /**
     * The layout is one skipped byte, a zone byte, seven status bytes, then type, zone number and
     * channel bytes, and finally a four-byte video number: 16 bytes in all. readByte is signed, so
     * values over 127 arrive negative.
     */
    public void readObject(DataInput dataInput) throws IOException {
        dataInput.readByte();
        setZone(dataInput.readByte());
        this.status = new byte[7];
        dataInput.readFully(this.status);

        setType(dataInput.readByte());
        setZoneNum(dataInput.readByte());
        setCh(dataInput.readByte());
        setVideoNum(dataInput.readInt());
        if (D) Log.d(TAG, this.toString());
    }


    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getZoneNum() {
        return zoneNum;
    }

    public void setZoneNum(int zoneNum) {
        this.zoneNum = zoneNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    /**
     * Overwrites all seven bytes with the ASCII digit 0, so getStatus then returns "0000000".
     */
    public void setStatus() {
        this.status[0] = (byte) '0';
        this.status[1] = (byte) '0';
        this.status[2] = (byte) '0';
        this.status[3] = (byte) '0';
        this.status[4] = (byte) '0';
        this.status[5] = (byte) '0';
        this.status[6] = (byte) '0';
    }

    public String getStatus() {

        // Decodes with the platform default charset. trim drops leading and trailing characters up
        // to space, including NUL padding.
        return new String(status).trim();
    }

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public String getInformation() {
        return sAlarmInformation;
    }

    public void setInformation(String Information) {
        this.sAlarmInformation = Information;
    }

    public int getDefenseArea() {
        return iDefenseArea;
    }

    public void setDefenseArea(int iAreaNum) {
        this.iDefenseArea = iAreaNum;
    }


    @Override
    public String toString() {
        return "AlarmStatus{" +
                "zone=" + zone +
                ", status=" + getStatus() +
                ", type=" + (char) type +
                ", zoneNum=" + zoneNum +
                ", ch=" + ch +
                ", videoNum=" + videoNum +
                '}';
    }
}
