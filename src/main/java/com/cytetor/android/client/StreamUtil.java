/*
 * Reads fixed-width text fields: exactly len bytes, decoded (GBK by default), then trimmed, which
 * also strips trailing NUL padding.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class StreamUtil {

	
	public static String readString(DataInput in, int len) throws IOException {
		return readString(in,len,"GBK");
	}
	public static String readString(DataInput in, int len,String encoding) throws IOException {
		byte[] name = new byte[len];
		in.readFully(name);
		return new String(name,encoding).trim();

	}
	
}
