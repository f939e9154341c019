/*
 * Parses a login reply: after the base Response fields come an int status, three 32-byte text
 * fields and two ints, 108 bytes in all. The text fields are read back in the order
 * CMSLoginRequest writes them, name before ID.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class CMSLoginResponse extends Response
{
    private int status;
    private String zsUserId = "1";
    private String userName = "";
    private String password = "";
    private int nType = 0;
    private int nOperateType = 0;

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

    public void readObject(DataInput input)
            throws IOException
    {
        super.readObject(input);
        this.status = input.readInt();
        // One buffer serves all three fields. readFully overwrites all 32 bytes each time, so no
        // earlier value carries into the next.
        byte[] buff = new byte[32] ;
        input.readFully(buff);
        // Decodes with the platform default charset, and trim strips the NUL padding. For example,
        // "abc" followed by 29 zero bytes yields "abc".
        this.userName = new String(buff).trim();
        input.readFully(buff);
        this.zsUserId = new String(buff).trim() ;
        input.readFully(buff);
        this.password = new String(buff).trim() ;
        // Two big-endian ints close the record, in the same order as nType and nOperateType in the
        // request.
        this.nType = input.readInt();
        this.nOperateType = input.readInt();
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
