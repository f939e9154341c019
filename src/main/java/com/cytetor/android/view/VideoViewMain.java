/*
 * Displays one live or recorded video stream inside a view, or a placeholder image with a
 * connecting label when no video is showing. Each playVideo overload opens an EavsClient session,
 * waits, initialises the decoder and registers a callback. Each VideoPacket is decoded into the
 * shared mPixel array and the view is invalidated. onDraw then copies those bytes into videoBit
 * and scales them to the view. isOnline and stopFlag, written by the callbacks and by stopVideo,
 * decide between video and placeholder.
 */
package com.cytetor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.cytetor.android.R;
import com.cytetor.android.activity.EavsApplication;
import com.cytetor.android.client.Callback;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.client.Packet;
import com.cytetor.android.client.VideoFile;
import com.cytetor.android.client.VideoPacket;
import com.cytetor.android.util.DensityUtil;
import com.cytetor.android.util.EavsUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Calendar;

public class VideoViewMain extends VideoView {
	EavsClient client;
	Bitmap mBitQQ = null;
	Paint mPaint = null;
	Bitmap mSCBitmap = null;
	Bitmap mBitPic = null;
	private Context context;
	private int widthPic = 0;
	private int heightPic = 0;
	private int nChannel = 0;
	DensityUtil densityUtil;
	/**
	 * Fixed decode surface size; mPixel, buffer and videoBit are all sized from it.
	 */
	static int width = 704;
	static int height = 576;
	/**
	 * 1 draws video and 0 draws the placeholder; the constructors reset it to 0 and successful
	 * decodes set it to 1.
	 */
	int isOnline = 1;
	/**
	 * Set to 1 by stopVideo so a later onError does not switch the view back to the placeholder.
	 */
	int stopFlag = 0;
	/**
	 * Two bytes per pixel to match RGB_565: 704 * 576 * 2 = 810816 bytes. The decoder writes here
	 * and buffer wraps the same array, so onDraw reads decoded frames from it.
	 */
	byte[] mPixel = new byte[width * height * 2];
	ByteBuffer buffer = ByteBuffer.wrap(mPixel);
	Bitmap videoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

	/**
	 * The channel appears one-based in the placeholder label, and postInvalidate requests a first
	 * placeholder draw.
	 */
	public VideoViewMain(int channel, Context context) {
		super(context);
		this.context = context;
		nChannel = channel;
		setFocusable(true);
		for (int i = 0; i < mPixel.length; i++) {
			mPixel[i] = 0;
		}
		mPaint = new Paint();
		mBitPic = ((BitmapDrawable) (getResources()
				.getDrawable(R.drawable.ch))).getBitmap();
		isOnline = 0;
		this.postInvalidate();
	}

	/**
	 * Leaves nChannel at 0, so the label reads CH 1, and posts no initial redraw.
	 */
	public VideoViewMain(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		for (int i = 0; i < mPixel.length; i++) {
			mPixel[i] = 0;
		}
		mPaint = new Paint();
		mBitPic = ((BitmapDrawable) (getResources()
				.getDrawable(R.drawable.ch))).getBitmap();
		isOnline = 0;
	}

	/**
	 * Live session: the server address comes from the CMS settings in CMS mode, otherwise from the
	 * AVS settings. The two-second sleep blocks the calling thread before InitDecoder runs.
	 * Failures are only printed.
	 */
	@Override
	public void playVideo(int channel) {
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()){
				client.start(EavsUtil.cmsIP, EavsUtil.cmsPz);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			}else{
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}
			isOnline = 1;
			stopFlag = 0;
			
			Thread.sleep(2000);
			InitDecoder(width, height);

			client.openVideoMain(channel, new Callback() {
				@Override
				public void onData(Packet packet) {
					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);
					}
				}

				@Override
				public void onError() {
					// Errors after stopVideo are ignored; otherwise the view drops back to the
					// connecting placeholder.
					if(stopFlag ==0){
						isOnline = 0;
						VideoViewMain.this.postInvalidate();
					}
				}

				@Override
				public void onEnd() {
					UninitDecoder();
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
	 * Replays a recorded range, using the CMS replay port in CMS mode; unlike the live overload it
	 * leaves isOnline and stopFlag unchanged and ignores errors.
	 */
	@Override
	public void playVideo(String fileName, int startTime, int endTime) {
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()){
				client.start(EavsUtil.cmsIP, EavsUtil.cmsReplay);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			}else{
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}

			Thread.sleep(2000);
			InitDecoder(width, height);

			client.playVideo(fileName, startTime, endTime, new Callback() {
				@Override
				public void onData(Packet packet) {
					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);
					}
				}

				@Override
				public void onError() {

				}

				@Override
				public void onEnd() {
					UninitDecoder();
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
	 * Same replay flow, with the recording identified by a VideoFile.
	 */
	public void playVideo(VideoFile videoFile) {
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()){
				client.start(EavsUtil.cmsIP, EavsUtil.cmsReplay);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			}else{
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}


			Thread.sleep(2000);
			InitDecoder(width, height);

			client.playVideo(videoFile, new Callback() {
				@Override
				public void onData(Packet packet) {
					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);
					}
				}

				@Override
				public void onError() {

				}

				@Override
				public void onEnd() {
					UninitDecoder();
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
	 * Stops and clears the client; the null check lets repeated calls pass through.
	 */
	@Override
	public synchronized void stopVideo() {
		if (client != null) {
			client.stop();
			client = null;
		}
		
		stopFlag = 1;
	}

	/**
	 * A positive DecoderNal result is taken as a frame written into mPixel; only then are the
	 * frame size read and a redraw posted.
	 */
	private void decodeVideo(VideoPacket packet) {
		int packetLen = packet.getLength();
		if (DecoderNal(packet.getData(), packetLen, mPixel) > 0) {
			isOnline = 1;
			widthPic = GetWidth();
			heightPic = GetHeight();
			this.postInvalidate();
		}
	}

	/**
	 * A full-width frame is scaled whole; any other width crops the top-left widthPic by heightPic
	 * region of videoBit first. Both paths stretch to the view, so the frame's aspect ratio is not
	 * kept.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isOnline == 1 && widthPic != 0) {
			buffer.rewind();
			videoBit.copyPixelsFromBuffer(buffer);
			if (widthPic == width) {
				Bitmap newMap = resizeBitmap(videoBit, this.getWidth(),
						this.getHeight());
				canvas.drawBitmap(newMap, 0, 0, null);
			} else {
				Bitmap newMap = Bitmap.createBitmap(videoBit, 0, 0, widthPic,
						heightPic);
				Bitmap newMap2 = resizeBitmap(newMap, this.getWidth(),
						this.getHeight());
				canvas.drawBitmap(newMap2, 0, 0, null);
			}
		} else {
			Bitmap newMap = resizeBitmap(mBitPic, this.getWidth(),
					this.getHeight());
			canvas.drawBitmap(newMap, 0, 0, null);
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);
			// Narrow views get smaller text and offsets; a 480 by 360 view puts the label at x =
			// 140, y = 270.
			if (this.getWidth() <= 480) {
				mPaint.setTextSize(25);
				canvas.drawText(
						"CH " + String.valueOf(nChannel + 1)
								+ " CONNECTING", this.getWidth() / 2 - 100,
						this.getHeight() / 2 + 90, mPaint);
			}else{
				mPaint.setTextSize(35);
				canvas.drawText(
						"CH " + String.valueOf(nChannel + 1)
								+ " CONNECTING", this.getWidth() / 2 - 150,
						this.getHeight() / 2 + 120, mPaint);
			}
		}
	}

	/**
	 * Scales each axis independently: 704 by 576 into 1408 by 1152 gives factors 2.0 and 2.0.
	 * onDraw calls it for every frame, and each call returns a new bitmap.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth,
			int newHeight) {
		// 获取这个图片的宽和高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 创建操作图片用的 Matrix 对象
		Matrix matrix = new Matrix();
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return resizedBitmap;
	}

	/**
	 * Builds the name from local time with each field zero-padded to two digits, so month 3
	 * becomes 03.
	 */
	@Override
	public Boolean savePic() {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		String s_year = Integer.toString(year);
		int month = cal.get(Calendar.MONTH) + 1;
		String s_month;
		if (month < 10) {
			s_month = "0" + Integer.toString(month);
		} else {
			s_month = Integer.toString(month);
		}

		int day = cal.get(Calendar.DAY_OF_MONTH);
		String s_day;
		if (day < 10) {
			s_day = "0" + Integer.toString(day);
		} else {
			s_day = Integer.toString(day);
		}

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		String s_hour;
		if (hour < 10) {
			s_hour = "0" + Integer.toString(hour);
		} else {
			s_hour = Integer.toString(hour);
		}

		int minute = cal.get(Calendar.MINUTE);
		String s_minute;
		if (minute < 10) {
			s_minute = "0" + Integer.toString(minute);
		} else {
			s_minute = Integer.toString(minute);
		}

		int second = cal.get(Calendar.SECOND);
		String s_second;
		if (second < 10) {
			s_second = "0" + Integer.toString(second);
		} else {
			s_second = Integer.toString(second);
		}

		String picName = "Pic" + s_year + s_month + s_day + s_hour + s_minute
				+ s_second + ".jpg";

		Boolean saved;
		// Writes the frame last copied into videoBit as an 80-quality JPEG. The result only
		// reflects whether storage is mounted, because write exceptions are caught.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String ROOT_PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File fileDir = new File(ROOT_PATH + "/" + "Eavs picture");
			if(!fileDir.exists()){
				   fileDir.mkdirs();
			}
			File tagerFile = new File(ROOT_PATH + "/Eavs picture/" + picName);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(tagerFile));
				videoBit.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
			} catch (Exception e) {

			}
			saved = true;
		} else {
			saved = false;
		}
		return saved;
	}

}
