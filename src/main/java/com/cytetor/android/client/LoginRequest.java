/*
 * Builds the login command with a 32-byte payload: the user name, then the password, each in a
 * fixed 16-byte field.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LoginRequest extends Request {

	private String userName = "admin";
	private String password = "";

	public LoginRequest() {
		setLength((short) 32);
		setCommand((char) (0x9a00));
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

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		byte[] username = new byte[16];
		byte[] passwd = new byte[16];
		try {
			// Each string is encoded as ISO-8859-1, cut at 16 bytes and zero-padded, so a
			// 20-character name loses its last 4. If encoding fails, the fields not yet filled
			// stay all zeros and are still sent.
			byte[] temp = userName.getBytes("8859_1");
			System.arraycopy(temp, 0, username, 0, Math.min(temp.length, username.length));
			temp = password.getBytes("8859_1");
			System.arraycopy(temp, 0, passwd, 0, Math.min(temp.length, passwd.length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		out.write(username);
		out.write(passwd);
	}

}
