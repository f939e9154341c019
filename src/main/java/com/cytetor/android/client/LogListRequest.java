/*
 * Builds the log-list query: the header, then an 8-byte payload of five one-byte search fields and
 * three zero bytes.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class LogListRequest extends Request {

	private int year;
	private int month;
	private int day;
	private int logType;
	private int searchType;

	public LogListRequest() {
		setLength((short) 8);
		setCommand((char) 0x9700);
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		// writeByte keeps only the low 8 bits, so a value of 300 is sent as 44.
		out.writeByte(year);
		out.writeByte(month);
		out.writeByte(day);
		out.writeByte(logType);
		out.writeByte(searchType);

		// Zero padding fills the payload to the 8 bytes declared in the constructor.
		byte[] reserved = new byte[3];
		out.write(reserved);

	}
}
