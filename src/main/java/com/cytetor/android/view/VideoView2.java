/*
 * Shows one video channel in a view: H.264 packets from an EavsClient are decoded natively into an
 * RGB_565 byte array and painted stretched to the view. While no frame is available it paints a
 * placeholder image labelled "CH n CONNECTING". The live, recorded-range and guard play methods
 * each connect by CMS or AVS address, initialise the decoder and register a Callback whose onData
 * feeds decodeVideo and whose onEnd releases the decoder. decodeVideo fills mPixel, stores the
 * frame size, sets isOnline and posts a redraw; onDraw reads mPixel through the wrapped buffer.
 * The synchronized stop methods close the client.
 */
package com.cytetor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.cytetor.android.R;
import com.cytetor.android.activity.EavsApplication;
import com.cytetor.android.client.Callback;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.client.LoginRequest;
import com.cytetor.android.client.LoginResponse;
import com.cytetor.android.client.Packet;
import com.cytetor.android.client.VideoPacket;
import com.cytetor.android.util.DensityUtil;
import com.cytetor.android.util.EavsUtil;

import java.nio.ByteBuffer;

public class VideoView2 extends View {
	Bitmap mBitQQ = null;
	Paint mPaint = null;
	Bitmap mSCBitmap = null;
	Bitmap mBitPic = null;
	private int widthPic = 0;
	private int heightPic = 0;
	private int nChannel = 0;
	/**
	 * 1 paints video once widthPic is nonzero; 0 paints the placeholder and its label.
	 */
	int isOnline = 1;
	/**
	 * Set to 1 by stopVideo; while it is 1, the live-stream onError does not switch to the
	 * placeholder.
	 */
	int stopFlag = 0;
	EavsClient client;
	/**
	 * These fixed dimensions set the decoder's initial size and the sizes of mPixel, buffer and
	 * videoBit.
	 */
	static int width = 352;
	static int height = 288;
	/**
	 * RGB_565 uses two bytes per pixel: 352 × 288 × 2 = 202,752 bytes, which matches videoBit
	 * exactly.
	 */
	byte[] mPixel = new byte[width * height * 2];
	/**
	 * Shares mPixel rather than copying it, so decoded pixels reach onDraw without an extra copy
	 * step.
	 */
	ByteBuffer buffer = ByteBuffer.wrap(mPixel);
	Bitmap videoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	private Context context;
	DensityUtil densityUtil;

	static {
		// Loaded once with the class, so the native decoder methods declared below can be called
		// from the first instance onward.
		System.loadLibrary("H264Android2");
	}

	public native int InitDecoder(int width, int height);

	public native int UninitDecoder();

	/**
	 * A positive return is taken by decodeVideo to mean out holds a complete frame; otherwise
	 * nothing is redrawn.
	 */
	public native int DecoderNal(byte[] in, int insize, byte[] out);

	public native int GetWidth();

	public native int GetHeight();

	/**
	 * 构造函数
	 */
	public VideoView2(int channel, Context context) {
		super(context);
		this.context = context;
		nChannel = channel;
		setFocusable(true);
		for (int i = 0; i < mPixel.length; i++)
			mPixel[i] = (byte) 0;
		mPaint = new Paint();

		mBitPic = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.ch)).getBitmap();
		isOnline = 0;
		// Requests an initial draw so that the placeholder and the channel label show before
		// playback begins.
		postInvalidate();
	}
	
	public VideoView2(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		for (int i = 0; i < mPixel.length; i++)
			mPixel[i] = (byte) 0;
		mPaint = new Paint();

		mBitPic = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.ch)).getBitmap();
		// Without a channel argument nChannel keeps 0, so the label reads "CH 1".
		isOnline = 0;
	}

	public void playVideo(int channel) {
		try {
			client = new EavsClient();
			// CMS mode uses the CMS address plus device info; otherwise the client goes straight
			// to the AVS address and port.
			if (EavsApplication.isCmsModel()) {
				client.start(EavsUtil.cmsIP, EavsUtil.cmsPz);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}
			// onDraw shows video only after widthPic becomes nonzero, so the placeholder remains
			// until the first decoded frame.
			isOnline = 1;
			stopFlag = 0;
			// Initialised before openVideo so that packets arriving in onData have a decoder to go
			// to.
			this.InitDecoder(width, height);
			client.openVideo(channel, new Callback() {

				@Override
				public void onError() {
					if (stopFlag == 0) {
						isOnline = 0;
						postInvalidate();
					}
				}

				@Override
				public void onEnd() {
					// Frees the native decoder at stream end; each play method calls InitDecoder
					// again before its stream starts.
					UninitDecoder();
				}

				@Override
				public void onData(Packet packet) {
					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);

					}
				}

				@Override
				public void onData_Voice(Packet packet) {
				}
			});
		} catch (Exception e) {
			// Connection or open failures are printed and swallowed, so the view keeps whatever it
			// last drew.
			e.printStackTrace();
		}
	}

	public void playVideo(final String fileName, final int startTime,
			final int endTime) {
		// Logs the requested file, time range and current CMS mode before connecting.
		System.out.println("loginResult=" + fileName + "  " + startTime + "  "
				+ endTime + "  EavsApplication.isCmsModel()="
				+ EavsApplication.isCmsModel());
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()) {
				client.start(EavsUtil.cmsIP,EavsUtil.cmsLogin);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}
			// Waits 2000 ms on the calling thread after starting the client, before the decoder is
			// initialised and the login is sent.
			Thread.sleep(2000);
			this.InitDecoder(width, height);
			LoginRequest request = new LoginRequest();
			// The login reply is returned by sendRequest before the recorded range is requested
			// with playVideo.
			LoginResponse loginResponse = (LoginResponse) client
					.sendRequest(request);
			client.playVideo(fileName, startTime, endTime, new Callback() {

				// Playback errors are ignored here, so isOnline keeps its value.
				@Override
				public void onError() {
				}

				@Override
				public void onEnd() {
					UninitDecoder();
				}

				@Override
				public void onData(Packet packet) {
					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);
					}
				}

				@Override
				public void onData_Voice(Packet packet) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playGuardVideo(int channel) {
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()) {
				client.start(EavsUtil.cmsIP, EavsUtil.cmsPz);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}
			Thread.sleep(2000);
			System.out.println("openVideo.packet:onPreExecute");
			this.InitDecoder(width, height);
			// The guard stream follows the same decode path; each packet is also printed before
			// the type check.
			client.guardPlayVideo(channel, new Callback() {

				@Override
				public void onError() {
				}

				@Override
				public void onEnd() {
					UninitDecoder();
				}

				@Override
				public void onData(Packet packet) {
					System.out.println("openVideo.packet:" + packet);
					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);
					}
				}

				@Override
				public void onData_Voice(Packet packet) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends guardStopVideo for the channel before stop(); clearing client turns repeated calls
	 * into no-ops. Being synchronized on the view, it cannot interleave with stopVideo.
	 */
	public synchronized void stopGuardVideo(int channel) {
		if (client != null) {
			client.guardStopVideo(channel);
			client.stop();
			client = null;
		}
	}

	public synchronized void stopVideo() {
		if (client != null) {
			client.stop();
			client = null;
		}
		// Set even without a client, so an onError arriving after the stop leaves the current
		// picture.
		stopFlag = 1;
	}

	private void decodeVideo(VideoPacket packet) {
		int ilen = packet.getLength();
		if (this.DecoderNal(packet.getData(), ilen, mPixel) > 0) {
			isOnline = 1;
			// The decoder reports the actual frame size, which onDraw uses to crop the top-left
			// part of videoBit when it is narrower than 352.
			widthPic = this.GetWidth();
			heightPic = this.GetHeight();
			postInvalidate();
		}
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((isOnline == 1) && widthPic != 0) {
			// Each copyPixelsFromBuffer call moves the buffer's position to the end, so without
			// rewinding a later draw would start past the frame data.
			buffer.rewind();
			videoBit.copyPixelsFromBuffer(buffer);
			if (widthPic == width) {
				Bitmap mbitmap = resizeBitmap(videoBit, getWidth(),
						getHeight());
				canvas.drawBitmap(mbitmap, 0, 0, null);
			} else {
				// For example, a 176 × 144 frame is cut from the top-left of the 352 × 288 bitmap
				// and then stretched to the view.
				Bitmap cropped = videoBit.createBitmap(videoBit, 0, 0, widthPic,
						heightPic);
				Bitmap scaled = resizeBitmap(cropped, getWidth(), getHeight());
				canvas.drawBitmap(scaled, 0, 0, null);
			}
		} else {
			Bitmap mbitmap = resizeBitmap(mBitPic, getWidth(), getHeight());
			canvas.drawBitmap(mbitmap, 0, 0, null);
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);
			// Views 480 pixels wide or narrower use 25-point text offset by −100, +90 from the
			// centre; wider views use 35-point text offset by −150, +120.
			if (getWidth() <= 480) {
				mPaint.setTextSize(25);
				canvas.drawText(
						"CH "
								+ String.valueOf(nChannel + 1)
								+ " CONNECTING",
						getWidth() / 2 - 100, getHeight() / 2 + 90, mPaint);
			} else {
				mPaint.setTextSize(35);
				canvas.drawText(
						"CH "
								+ String.valueOf(nChannel + 1)
								+ " CONNECTING",
						getWidth() / 2 - 150, getHeight() / 2 + 120, mPaint);
			}
		}
	}

	/**
	 * Derives the height from the aspect ratio: a 400 × 300 bitmap with newWidth 200 becomes 200 ×
	 * 150.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float height_width = (float) height / width;
		int newHeight = (int) (newWidth * height_width);

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return resizedBitmap;
	}

	/**
	 * Scales by constant factors over the static 352 × 288 source region, independent of newWidth.
	 */
	public static Bitmap resizeBitmap2(Bitmap bitmap, int newWidth) {
		Matrix matrix = new Matrix();
		matrix.postScale(2.3f, 1.534f);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);

		return resizedBitmap;
	}

	/**
	 * Stretches each axis independently to the requested size: 352 × 288 into 704 × 576 scales
	 * both axes by 2.0.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth,
			int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);

		return resizedBitmap;
	}
}
