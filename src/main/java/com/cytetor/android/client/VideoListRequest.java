/*
 * Builds the recording-list query: the header and a 100-byte payload of zeroed size fields, date
 * ints, reserved bytes, device and search settings, and two 17-byte driver fields. The byte count
 * is 16 + 24 + 8 + 16 + 34 + 2 = 100, which matches the length set in the constructor.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class VideoListRequest extends Request {

	int tmSec;
	int tmMin;
	int tmHour;
	int tmDayOfMonth;
	int tmMon;
	int tmYear;
	int tmDayOfWeek;
	int tmDayOfYear;
	int tmIsdst;
	private int devType;
	private int recordType;
	private int searchType;
	private String driverName = "";
	/**
	 * Empty by default, so the driver fields go out as 17 zero bytes each.
	 */
	private String driverNum = "";

	public VideoListRequest() {
		setCommand((char) (0x9900));
		setLength((short) 100);
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
	public void setDevType(int devType) {
		this.devType = devType;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriverNum(String driverNum) {
		this.driverNum = driverNum;
	}
	public void setTmSec(int tmSec) {
		this.tmSec = tmSec;
	}

	public void setTmMin(int tmMin) {
		this.tmMin = tmMin;
	}

	public void setTmHour(int tmHour) {
		this.tmHour = tmHour;
	}

	public void setTmDayOfMonth(int tmDayOfMonth) {
		this.tmDayOfMonth = tmDayOfMonth;
	}

	public void setTmMon(int tmMon) {
		this.tmMon = tmMon;
	}

	public void setTmYear(int tmYear) {
		this.tmYear = tmYear;
	}

	public void setTmDayOfWeek(int tmDayOfWeek) {
		this.tmDayOfWeek = tmDayOfWeek;
	}

	public void setTmDayOfYear(int tmDayOfYear) {
		this.tmDayOfYear = tmDayOfYear;
	}

	public void setTmIsdst(int tmIsdst) {
		this.tmIsdst = tmIsdst;
	}

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		// Both text fields are encoded as ISO-8859-1, cut at 17 bytes and zero-padded; if encoding
		// fails, they are sent as zeros.
		byte[] tmpDriverName = new byte[17];
		byte[] tmpDriverNum = new byte[17];
		
		try {
			byte[] temp = driverName.getBytes("8859_1");
			System.arraycopy(temp, 0, tmpDriverName, 0, Math.min(temp.length, tmpDriverName.length));
			temp = driverNum.getBytes("8859_1");
			System.arraycopy(temp, 0, tmpDriverNum, 0, Math.min(temp.length, tmpDriverNum.length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		// Eight zero bytes, which together with the other fields bring the payload to 100.
		byte[] reserved = new byte[8];
		
		out.writeInt(0);// 录象大小：
		out.writeInt(0);// 当前下载偏移量
		out.writeInt(0);// 图片类型：1图像文件大小0声音文件大小
		out.writeInt(0);// 成功0失败1：
		// The date fields are written as full ints in this order, starting with the day of the
		// month.
		out.writeInt(tmDayOfMonth);
		out.writeInt(tmMon);
		out.writeInt(tmYear);
		out.writeInt(tmDayOfWeek);
		out.writeInt(tmDayOfYear);
		out.writeInt(tmIsdst);
		out.write(reserved);// 保留
		out.writeInt(devType);// 0震旦,1八创,2中心,3VSP,4二代震旦,：
		// The channel comes from the header byte and is widened to a 4-byte int here.
		out.writeInt(getChannel());// 通道：
		out.writeInt(recordType);// 记录类型0-内部需要；1－终端查询保存到本地
		out.writeInt(searchType);// 查询方式在中心查询使用：-1：表示按照所有方式查询
		out.write(tmpDriverName);// 司机姓名：
		out.write(tmpDriverNum);// 司机工号：
		out.writeShort(0);// 对齐：
	}
}
