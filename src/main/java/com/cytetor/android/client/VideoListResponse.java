/*
 * Reads a recording list that may span several framed segments and appends each VideoFile to
 * files.
 */
package com.cytetor.android.client;

import android.util.Log;

import com.cytetor.android.activity.EavsApplication;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoListResponse extends Response {
	
	private static final String TAG = "eavs VideoListResponse";
	public static boolean D = EavsApplication.D;
	private int status;
	List<VideoFile> files = new ArrayList<VideoFile>();
	EavsClient client;

	public int getStatus() {
		return status;
	}

	List<VideoFile> getFiles() {
		return files;
	}
	public void setClient(EavsClient client)
	{
		this.client = client;
	}
	
	@Override
	public void readObject(DataInput in) throws IOException {
		// 结果可能分多段返回，某段满 10 个文件时继续读取下一段
		int fileCount;
		// Each segment repeats the header and a count, so 23 files arrive as 10, 10 and 3. A list
		// of exactly 20 needs a following segment with count 0 to end the loop.
		do{
			super.readObject(in);
			fileCount = in.readInt();
			if (D) {
				Log.d(TAG,"VideoListResponse" + "fileCount = "+fileCount);
			}
			for (int i = 0; i < fileCount; i++) {
				VideoFile video = new VideoFile();
				video.readObject(in);
				files.add(video);
			}
		} while (fileCount >= 10);
	
 	}

}
