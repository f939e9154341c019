/*
 * Writes pixels into FrameBuffer and reads them back as 565 values and as ARGB, then takes a
 * region snapshot, a whole-screen snapshot through ScreenshotClient and a PNG file. near compares
 * colours channel by channel, allowing for the bits that RGB-565 drops.
 */
package com.talrafen.android.framebuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrafen.android.screenshot.ScreenshotClient;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

	/** Whether the colours differ by less than 16 in each channel, as RGB-565 keeps them. */
	private static boolean near(int expected, int actual) {
		// Steps through each 8-bit channel, alpha included; red 0xF8 against 0xFF differs by 7,
		// within the allowance.
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) >= 16) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void aSnapshotReturnsWhatWasDrawn() throws Exception {
		int[] red = new int[20 * 10];
		// 0xF8 red at full alpha fits RGB-565 without loss, which is why it reads back as exactly
		// 0xF800.
		Arrays.fill(red, 0xFFF80000);
		FrameBuffer.setPixels(10, 20, 20, 10, red);
		FrameBuffer.setPixel(0, 0, FrameBuffer.make16color(0, 0, 255));
		// Point (15, 25) lies inside the block drawn from (10, 20), which is 20 wide and 10 high.
		assertEquals(0xF800, FrameBuffer.getPixel(15, 25));
		assertEquals(0xFFF80000, FrameBuffer.getIntRGB(15, 25));
		assertTrue(FrameBuffer.checkRGB(0, 0, 0, 0, 255));

		// The snapshot is 30 wide from x 10, so its columns 20 to 29 lie past the red block and
		// read as black.
		Bitmap region = FrameBuffer.snapshot(10, 20, 30, 10);
		assertEquals(30, region.getWidth());
		assertTrue(near(0xFFFF0000, region.getPixel(0, 0)));
		assertEquals(0xFF000000, region.getPixel(25, 5));

		Bitmap whole = ScreenshotClient.snapshot();
		assertEquals(FrameBuffer.getDisplayWidth(), whole.getWidth());
		assertTrue(near(0xFF0000FF, whole.getPixel(0, 0)));

		File png = File.createTempFile("screen", ".png");
		FrameBuffer.snapshotTo(300, 0, 100, 100, "PNG", png);
		byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(20, saved.getWidth());
		// Removes the temporary PNG.
		png.delete();
	}
}
