/*
 * Holds a device's id, type, password and record string, and converts them to and from a fixed
 * 84-byte layout: 16-byte id, 4-byte type, 16-byte password and 48-byte record. Strings are
 * encoded as ISO-8859-1 and zero-padded on write. On read they are decoded and trimmed. A new
 * instance starts with id "0000008" and empty strings.
 */
package com.cytetor.android.client;

import android.util.Log;

import com.cytetor.android.activity.EavsApplication;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DeviceInfo {
	private static final String TAG = "DeviceInfo";
	public static boolean D = EavsApplication.D;
	private String id;
	private int type;
	private String password;
	private String rec;
	public DeviceInfo(){
		id="0000008";
		type=0;
		password="";
		rec="";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRec() {
		return rec;
	}
	public void setRec(String rec) {
		this.rec = rec;
	}

	public void writeObject(DataOutput out) throws IOException {
		// New arrays are zero-filled, so shorter strings are padded with zero bytes; a string
		// longer than its field makes arraycopy throw IndexOutOfBoundsException.
		byte[] iD = new byte[16];
		byte[] passworD = new byte[16];
		byte[] reC = new byte[48];

		byte[] iDBytes = id.getBytes("8859_1");
		System.arraycopy(iDBytes, 0, iD, 0, iDBytes.length);

		byte [] passworDBytes = password.getBytes("8859_1");
		System.arraycopy(passworDBytes, 0, passworD, 0, password.length());

		byte [] recBytes = rec.getBytes("8859_1");
		System.arraycopy(recBytes, 0, reC, 0, recBytes.length);

		out.write(iD);
		out.writeInt(type);
		out.write(passworD);
		out.write(reC);
		// The debug log leaves out the password.
		if(D) Log.d(TAG, "DeviceInfo{id='" + id + "', type=" + type + ", rec='" + rec + "'}");
	}

	public void readObject(DataInput in) throws IOException {
		byte buff[]=new byte[16];
		in.readFully(buff);
		// Decoding uses the platform charset, and trim drops the zero padding because NUL sorts
		// below space; for example, "0000008" comes back from 7 characters followed by 9 zeros.
		id= new String(buff).trim();
		type=in.readInt();
		in.readFully(buff);
		password= new String(buff).trim();
		// The record field is 48 bytes, so the 16-byte buffer is replaced.
		buff=new byte[48];
		in.readFully(buff);
		rec= new String(buff).trim();
	}
	@Override
	public String toString() {
		return "DeviceInfo{" +
				"id='" + id + '\'' +
				", type=" + type +
				", password='" + password + '\'' +
				", rec='" + rec + '\'' +
				'}';
	}
}
