/*
 * Parses several reply kinds in one class, choosing the body by the command that the base Response
 * fields supplied. Only status and the embedded AlarmCompleteInfo are ever filled; the ID, name,
 * password and type fields keep their defaults. getInfo hands out the single instance that each
 * alarm read overwrites.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class CMSPingResponse extends Response
{
    private int status;
    private String zsUserId = "";
    private String userName = "";
    private String password = "";
    private int nType = 0;
    private int nOperateType = 0;
    AlarmCompleteInfo info = new AlarmCompleteInfo();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getZsUserId() {
        return zsUserId;
    }

    public void setZsUserId(String zsUserId) {
        this.zsUserId = zsUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    public int getnOperateType() {
        return nOperateType;
    }

    public void setnOperateType(int nOperateType) {
        this.nOperateType = nOperateType;
    }

    public AlarmCompleteInfo getInfo() {
        return info;
    }

    public void readObject(DataInput input)
            throws IOException
    {
        super.readObject(input);
        // 0x1002 equals 4098, the command CMSPingRequest sends, and its body is just an int
        // status.
        if(getCommand() == 0x1002){
            this.status = input.readInt();
        }else if(getCommand() == 0x1098){
            this.status = input.readInt();
            info.readObject(input);
        } else if(getCommand() == 0x0005) {
            System.err.println("read:"+getCommand()+"/"+(int) getLength());
        }

    }

    @Override
    public String toString() {
        return "CMSLoginResponse{" +
                "status=" + status +
                ", zsUserId='" + zsUserId + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", nType=" + nType +
                ", nOperateType=" + nOperateType +
                '}';
    }
}
