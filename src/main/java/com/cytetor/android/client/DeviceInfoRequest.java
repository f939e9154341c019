/*
 * Sends command 0x9009 with a 32-byte body: the user name and password, each ISO-8859-1 encoded
 * into a zero-padded 16-byte field. Both values are copied from EavsApplication when the request
 * is created.
 */
package com.cytetor.android.client;

import com.cytetor.android.activity.EavsApplication;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DeviceInfoRequest extends Request {
	private String userName = EavsApplication.getCmsUserName();
	private String password = EavsApplication.getCmsPassword();

	public DeviceInfoRequest() {
		setLength((short) 32);
		setCommand((char) 0x9009);
	}

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		byte[] userName1 = new byte[16];
		byte[] passwd= new byte[16];
		try {
			byte[] userNameBytes = userName.getBytes("8859_1");
			// Math.min truncates longer values instead of throwing; for example, a 20-byte name
			// keeps only its first 16 bytes.
			System.arraycopy(userNameBytes, 0, userName1, 0, Math.min(userNameBytes.length, userName1.length));
			byte[] passwdBytes = password.getBytes("8859_1");
			System.arraycopy(passwdBytes, 0, passwd, 0, Math.min(passwdBytes.length, passwd.length));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, both fields are still written, as all zeros.
			e.printStackTrace();
		}
		out.write(userName1);
		out.write(passwd);
	}
}
