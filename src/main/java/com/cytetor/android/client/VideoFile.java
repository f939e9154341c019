package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

/**
 * A recording in the device's list: start and end time (seconds of the day), size, type and name.
 */
public class VideoFile {
	private int startTime;
	private int endTime;
	private int fileSize;
	private int fileType;
	private String fileName = "";

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getFileType() {
		return fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public void readObject(DataInput in) throws IOException {
		startTime = in.readInt();
		endTime = in.readInt();
		fileSize = in.readInt();
		fileType = in.readInt();
		fileName = StreamUtil.readString(in, 96, "8859_1");
	}
}
