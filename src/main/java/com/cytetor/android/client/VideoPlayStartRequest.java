package com.cytetor.android.client;

import android.util.Log;

import com.cytetor.android.activity.EavsApplication;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 视频回放开始请求
 * 
 */
public class VideoPlayStartRequest extends Request {
	
	private static final String TAG = "eavs VideoPlayStartRequest";
	public static boolean D = EavsApplication.D;
	
	private int mode;
	private int offset;
	private int startTime;
	private int endTime;
	private int fileSize;
	private int fileType;
	private String fileName = "";
	
	public VideoPlayStartRequest() {
		setLength((short) 120);
		setCommand((char) 0x9903);
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @param fileType the fileType to set
	 */
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	/**
	 * @param filename the filename to set
	 */
	public void setFileName(String filename) {
		this.fileName = filename;
	}

	@Override
	public void writeObject(DataOutput objOut) throws IOException {
		super.writeObject(objOut);
		objOut.writeInt(mode);
		objOut.writeInt(offset);
		objOut.writeInt(startTime);
		objOut.writeInt(endTime);
		objOut.writeInt(fileSize);
		objOut.writeInt(fileType);
		byte[] fileNameBytes = new byte[96];		
		try {
			byte[] b = fileName.getBytes("8859_1");
			System.arraycopy(b, 0, fileNameBytes, 0, b.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		objOut.write(fileNameBytes);
		if(D){
			Log.d(TAG, toString());
		}
	}

	@Override
	public String toString() {
		return "VideoPlayStartRequest{" +
				"mode=" + mode +
				", offset=" + offset +
				", startTime=" + startTime +
				", endTime='" + endTime + '\'' +
				", fileSize=" + fileSize +
				", fileType=" + fileType +
				", filename=" + fileName +
				'}';
	}
}
