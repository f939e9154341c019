/*
 * Captures the screen through a native library loaded when the class initializes, returns it as a
 * Bitmap, and can also compress it to a stream or file. Every capture goes through snapshot, which
 * calls the native open, fits the region to the display, reads the pixels and calls close in a
 * finally block. The snapshotTo overloads wrap snapshot with image compression and file handling.
 */
package com.talrafen.android.screenshot;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotClient {
	static {
		System.loadLibrary("screenshotclient");
	}

	/**
	 * 截取当前屏幕保存到文件，String type 可使用
	 * 
	 * {@link #snapshotTo(String, OutputStream)}方法中所列可选类型
	 * 
	 * @param type
	 * @param file
	 * @throws IOException
	 */
	public static Bitmap snapshotTo(String type, File file) throws IOException {
		// Creates missing parent directories and the file. The stream is closed even when capture
		// fails, and errors on close are ignored.
		File directory = file.getParentFile();
		if (!directory.exists()) {
			directory.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		OutputStream outs = new FileOutputStream(file);
		try {

			return snapshotTo(type, outs);
		} finally {
			try {
				outs.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * 截取当前屏幕从x,y开始指定长宽的图片保存到文件 String type 可使用{@link #snapshotTo(String, OutputStream)}
	 * 方法中所列可选类型
	 * 
	 * @param type
	 * @param file
	 * @throws FileNotFoundException
	 */
	public static Bitmap snapshotTo(int x, int y, int width, int height,
			String type, File file) throws FileNotFoundException {
		// Unlike the whole-screen file variant, this does not create the file first;
		// FileOutputStream creates it when opened.
		File directory = file.getParentFile();
		if (!directory.exists()) {
			directory.mkdirs();
		}
		OutputStream outs = new FileOutputStream(file);
		try {

			return snapshotTo(x, y, width, height, type, outs);
		} finally {
			try {
				outs.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * 截取当前屏幕保存到输出流 String type 可选项： PNG,JPEG,WEBP
	 * 
	 * @param type
	 * @param out
	 */
	public static Bitmap snapshotTo(String type, OutputStream out) {
		return snapshotTo(0, 0, -1, -1, type, out);
	}

	/**
	 * 截取指定长度的区域保存到输出流 String type 可选项： PNG,JPEG,WEBP
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param type
	 * @param out
	 */
	public static Bitmap snapshotTo(int x, int y, int width, int height,
			String type, OutputStream out) {
		Bitmap bitmap = snapshot(x, y, width, height);
		if (bitmap != null) {
			// type must be the exact enum name, such as PNG, JPEG or WEBP, or valueOf throws
			// IllegalArgumentException; 100 is the highest quality. When capture fails, nothing is
			// written and null is returned.
			Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(type);
			bitmap.compress(format, 100, out);
		}
		return bitmap;
	}

	public static Bitmap snapshot() {
		return snapshot(0, 0, -1, -1);
	}

	public static Bitmap snapshot(int x, int y, int width, int height) {
		Bitmap bitmap = null;
		int ret = open();
		try {
			
			// A width or height of -1 means the full display size. The region is then clamped to
			// the display: on a 720-wide display, x=600 with width=200 gives width 120.
			if (width == -1) {
				width = getDisplayWidth();
			}
			if (height == -1) {
				height = getDisplayHeight();
			}
			if (x+width > getDisplayWidth()) {
				width = getDisplayWidth() - x;
			}
			if (y+height > getDisplayHeight()) {
				height = getDisplayHeight() - y;
			}
			// This check comes after the display size queries, and close in the finally block
			// still runs on this early return.
			if (ret <= 0) {//获取framebuffer失败
				return null;
			}
			
			Log.i("FrameBuffer", "FrameBuffer bitmap x="+x+",y="+y+",width="+width+", height="+height+"getDisplayWidth="+getDisplayWidth()+",getDisplayHeight="+getDisplayHeight());
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			int[] pixels = getPixels(x, y, width, height);
			// setPixels reads the array with width as the row stride, so it needs at least
			// width*height values.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			Log.i("FrameBuffer", "FrameBuffer bitmap"+bitmap.toString());

		} finally {
			close();
		}
		return bitmap;
	}

	public static native int open();

	public static native int getDisplayWidth();

	public static native int getDisplayHeight();

	public static native int getPixel(int x, int y);

	public static native int[] getPixels(int x, int y, int width, int height);

	public static native int close();

}
