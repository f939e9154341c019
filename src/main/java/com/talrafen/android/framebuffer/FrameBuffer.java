/*
 * Captures the device screen through native framebuffer calls and turns it into bitmaps or
 * compressed image files. Every capture passes through snapshot, which opens the framebuffer,
 * clamps the requested rectangle to the display, copies pixels into an RGB_565 bitmap and always
 * closes the framebuffer. The snapshotTo variants then compress that bitmap into a stream or file.
 * Helpers convert between 16-bit RGB-565 values from getPixel and 32-bit ARGB colours.
 */
package com.talrafen.android.framebuffer;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FrameBuffer {
	static {
		// Loads the library behind every native method below, once per class load.
		System.loadLibrary("framebuffer");
	}

	/**
	 * Creates missing parent directories and the file, captures the whole display, and always
	 * closes the stream, discarding close errors.
	 */
	public static Bitmap snapshotTo(String type, File destFile)
			throws IOException {
		File parentFile = destFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (!destFile.exists()) {
			destFile.createNewFile();
		}
		FileOutputStream fileoutput = new FileOutputStream(destFile);
		try {
			return snapshotTo(type, fileoutput);
		} finally {
			try {
				fileoutput.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Region variant; it skips createNewFile and relies on FileOutputStream to create the file.
	 */
	public static Bitmap snapshotTo(int x, int y, int width, int height,
			String type, File destFile) throws FileNotFoundException {
		File parentFile = destFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		FileOutputStream fileoutput = new FileOutputStream(destFile);
		try {
			return snapshotTo(x, y, width, height, type, fileoutput);

		} finally {
			try {
				fileoutput.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Width and height of -1 make snapshot use the full display size.
	 */
	public static Bitmap snapshotTo(String type, OutputStream out) {
		return snapshotTo(0, 0, -1, -1, type, out);
	}

	public static Bitmap snapshotTo(int x, int y, int width, int height,
			String type, OutputStream out) {
		Bitmap bitmap = snapshot(x, y, width, height);
		if (bitmap != null) {
			// The string must exactly match a CompressFormat constant such as PNG or JPEG, or
			// valueOf throws. A null bitmap from a failed open is returned without writing.
			Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(type);
			bitmap.compress(format, 100, out);

		}

		return bitmap;
	}
	public static int getIntRGB(int x, int y) {
		int IntRGB = getPixel(x, y);
		// Shifts each channel up to 8 bits: 0xF800 gives r = 31 << 3 = 248, producing 0xFFF80000.
		int r = (IntRGB >> (11) & 0x1f) << 3;
		int g = (IntRGB >> 5 & 0x3f) << 2;
		int b = (IntRGB & 0x1f) << 3;
		int color = 0xff000000 | r << 16 | g << 8 | b;
		return color;
	}
	public static int getIntRGB(int IntRGB) {
		int r = (IntRGB >> (11) & 0x1f) << 3;
		int g = (IntRGB >> 5 & 0x3f) << 2;
		int b = (IntRGB & 0x1f) << 3;
		int color = 0xff000000 | r << 16 | g << 8 | b;
		return color;
	}
	/**
	 * Drops the low bits of each channel; 255, 255, 255 gives 0xFFFF.
	 */
	public static int make16color(int R, int G, int B) {
		return (R >> 3 & 0x001f) << 11
				| (G >> 2 & 0x003f) << 5 | (B >> 3 & 0x001f);
	}
    /**
     * Compares in 16-bit space, so colours differing only in dropped low bits count as equal.
     */
    public static boolean checkRGB(int x,int y,int R,int G, int B){
    	int c1=getPixel(x, y);
		int c2 = make16color(R, G, B);
		if (c1 == c2) {
			return true;
		} else {
			return false;
		}
    }
	public static Bitmap snapshot() {
		return snapshot(0, 0, -1, -1);
	}

	public static Bitmap snapshot(int x, int y, int width, int height) {
		int status = open();
		try {
			if (width == -1) {
				width = getDisplayWidth();
			}

			if (height == -1) {
				height = getDisplayHeight();
			}

			// Clamps to the display edge: with a 480-wide display, x = 400 and width = 200 becomes
			// width 80.
			if (x + width > getDisplayWidth()) {
				width = getDisplayWidth() - x;
			}
			if (y + height > getDisplayHeight()) {
				height = getDisplayHeight() - y;
			}

			// The status is checked only after sizing; on failure null is returned and finally
			// still calls close.
			if (status <= 0) {
				return null;
			}
			Log.i("FrameBuffer", "FrameBuffer bitmap " + "x=" + x + ",y=" + y
					+ ",width=" + width + ", height=" + height
					+ "getDisplayWidth=" + getDisplayWidth()
					+ ",getDisplayHeight=" + getDisplayHeight());
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
			int[] pixels = getPixels(x, y, width, height);
			// The stride equals width, so getPixels must return at least width * height values,
			// row by row.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			Log.i("FrameBuffer", "FrameBuffer bitmap" + bitmap.toString());
			return bitmap;

		} finally {
			close();
		}
	}

	/**
	 * @return a positive value if the framebuffer was opened, otherwise zero
	 *         or a negative value
	 */
	public native static int open();

	public native static int close();

	public native static int getDisplayWidth();

	public native static int getDisplayHeight();

	@Deprecated
	public native static byte[] getFrameBufferBytes();

	public native static int[] getPixels(int x, int y, int width, int height);

	/**
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 * @return The RGB-565 format data
	 */
	public native static int getPixel(int x, int y);

	@Deprecated
	public native static int setPixel(int x, int y, int FB565);

	@Deprecated
	public native static void setFrameBufferBytes(byte[] frameBufferBytes);

	@Deprecated
	public native static void setPixels(int x, int y, int width, int height,
			int[] pixels);
}
