/*
 * Ping request for command 4098 with the same 104-byte layout as CMSLoginRequest: three 32-byte
 * text fields, then nType and nOperateType. Its defaults differ, with nType starting at 5, and are
 * sent unless a setter replaces them.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMSPingRequest extends Request
{
    private String zsUserId = "333333";     //用户ID即登录帐号
    private String userName = "222222";
    private String password = "111111";          //密码
    private int nType = 5;
    private int nOperateType = 0;

    public CMSPingRequest()
    {
        // 104 = 3 × 32 text bytes + 2 × 4 int bytes, and it must change with any field added in
        // writeObject.
        setLength((short) 104);
        setCommand((char) 4098);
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

    public void writeObject(DataOutput output)
            throws IOException
    {
        super.writeObject(output);
        // Zero-filled arrays give NUL padding, and copying at most 32 bytes truncates longer
        // values. For example, "333333" becomes six bytes followed by 26 zeros.
        byte[] zsuserId = new byte[32];
        byte[] username = new byte[32];
        byte[] passwd = new byte[32];
        try {
            // 8859_1 is Java's alias for ISO-8859-1, which maps each character to one byte.
            byte[] zsuserIdBytes = this.zsUserId.getBytes("8859_1");
            System.arraycopy(zsuserIdBytes, 0, zsuserId, 0, Math.min(zsuserIdBytes.length, zsuserId.length));
            byte[] userNameBytes = this.userName.getBytes("8859_1");
            System.arraycopy(userNameBytes, 0, username, 0, Math.min(userNameBytes.length, username.length));
            byte[] passwdBytes = this.password.getBytes("8859_1");
            System.arraycopy(passwdBytes, 0, passwd, 0, Math.min(passwdBytes.length, passwd.length));
            // The name goes out before the ID on the wire, the same order the login request and
            // response use.
            output.write(username);
            output.write(zsuserId);
            output.write(passwd);
            output.writeInt(nType);
            output.writeInt(nOperateType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
