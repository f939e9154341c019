/*
 * Plays one channel's video from an EavsClient: live view, recorded file playback or guard view,
 * each started against the CMS or AVS address. Each VideoPacket goes to a native H.264 decoder
 * that writes RGB565 pixels into mPixel. decodeVideo then posts a redraw, and onDraw copies the
 * pixels into videoBit and scales them to fill the view. Until a frame decodes, or after a stream
 * error, onDraw shows a placeholder with a "CONNECTING" label. Live view also plays ADPCM audio
 * through an AudioTrack once setVoice enables it. The stop methods close the client, and savePic
 * writes the last drawn frame as a JPEG.
 */
package com.cytetor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.cytetor.android.R;
import com.cytetor.android.activity.EavsApplication;
import com.cytetor.android.client.ADPCM;
import com.cytetor.android.client.Callback;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.client.LoginRequest;
import com.cytetor.android.client.LoginResponse;
import com.cytetor.android.client.Packet;
import com.cytetor.android.client.VideoPacket;
import com.cytetor.android.util.DensityUtil;
import com.cytetor.android.util.EavsUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class VideoView extends android.view.View {
	private static final String TAG = "eavs VideoView";
	public static boolean D = EavsApplication.D;

	static {
		// Loaded once when the class is initialised; every native method below depends on this
		// library.
		System.loadLibrary("H264Android");
	}

	/**
	 * Fixed decoder frame size; smaller pictures land in the top-left part of the buffer and are
	 * cropped in onDraw.
	 */
	static int width = 352;
	static int height = 288;

	Bitmap mBitQQ = null;
	Paint mPaint = null;
	Bitmap mSCBitmap = null;
	Bitmap mBitPic = null;
	private Context context;
	private int widthPic = 0;
	private int heightPic = 0;
	private int nChannel = 0;

	boolean vedioVoice = false;
	/**
	 * 1 makes onDraw show video, and 0 makes it show the placeholder.
	 */
	int isOnline = 1;
	/**
	 * Set to 1 by stopVideo so that a stream error after a deliberate stop does not switch the
	 * view to the placeholder.
	 */
	int stopFlag = 0;
	int videoSize = 0;
	DensityUtil densityUtil;


	EavsClient client;

	// RGB565 frame buffer filled by the native decoder
	byte[] mPixel = new byte[width * height * 2];
	/**
	 * Wrapping shares mPixel, so the decoder's writes are visible through buffer; the array holds
	 * 352 × 288 × 2 = 202752 bytes, two per pixel.
	 */
	ByteBuffer buffer = ByteBuffer.wrap(mPixel);
	Bitmap videoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

	private AudioTrack outTrack;
	private Timer timer;

	private TimerTask task;

	public VideoView(int channel, Context context) {
		super(context);
		this.context = context;
		this.nChannel = channel;
		setFocusable(true);
		for (int i = 0; i < mPixel.length; i++) {
			mPixel[i] = 0;
		}
		mPaint = new Paint();
		mBitPic = ((BitmapDrawable) getResources().getDrawable(R.drawable.ch)).getBitmap();

		// Starting offline makes the placeholder appear until the first frame decodes.
		isOnline = 0;

		postInvalidate();
	}

	public VideoView(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		for (int i = 0; i < mPixel.length; i++) {
			mPixel[i] = 0;
		}
		mPaint = new Paint();
		mBitPic = ((BitmapDrawable) getResources().getDrawable(R.drawable.ch)).getBitmap();
		isOnline = 0;
	}

	/**
	 * The decoder and the AudioTrack are set up before openVideo because the callbacks use both as
	 * soon as data arrives. Any exception is only printed, which can leave the client started
	 * without a stream.
	 */
	public void playVideo(final int channel) {
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()) {
				client.start(EavsUtil.cmsIP, EavsUtil.cmsPz);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}

			isOnline = 1;
			stopFlag = 0;
			InitDecoder(width, height);
			// 8000 Hz mono 16-bit PCM; the track's buffer is the minimum size the platform reports
			// for that format.
			int outBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, outBufSize, AudioTrack.MODE_STREAM);

			client.openVideo(channel, new Callback() {
				ADPCM adpcm = new ADPCM();

				@Override
				public void onData(Packet packet) {

					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);
					}
				}

				@Override
				public void onData_Voice(Packet packet) {
					if (vedioVoice) {
						byte[] pcm;
						pcm = adpcm.decode(packet.getData());
						try {
							// Runs on the callback thread, so this 20 ms pause delays each voice
							// packet before it is written to the track.
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						attenuate(pcm, 0, pcm.length);
						outTrack.write(pcm, 0, pcm.length);
					}
				}

				@Override
				public void onEnd() {
					UninitDecoder();
				}

				@Override
				public void onError() {
					// An error ends in the placeholder only if stopVideo has not been called.
					if (stopFlag == 0) {
						isOnline = 0;
						postInvalidate();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Waits two seconds after starting the client, then initialises the decoder and sends a login
	 * request before asking for the file's time range. Audio and errors are ignored on this path.
	 */
	public void playVideo(final String fileName,final int startTime,final int endTime) {
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()) {
				client.start(EavsUtil.cmsIP, EavsUtil.cmsLogin);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}
			Thread.sleep(2000);
			InitDecoder(width, height);

			LoginResponse rep = (LoginResponse) client.sendRequest(new LoginRequest());
			client.playVideo(fileName, startTime, endTime, new Callback() {
				@Override
				public void onData(Packet packet) {
					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);
					}
				}

				@Override
				public void onData_Voice(Packet packet) {

				}

				@Override
				public void onEnd() {
					UninitDecoder();
				}

				@Override
				public void onError() {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same start-up as playback: connect, wait two seconds and initialise the decoder, then open
	 * the guard stream. Voice packets and errors are ignored.
	 */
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
			InitDecoder(width, height);
			client.guardPlayVideo(channel, new Callback() {

				@Override
				public void onData(Packet packet) {
					if (packet instanceof VideoPacket) {
						decodeVideo((VideoPacket) packet);

					}
				}

				@Override
				public void onData_Voice(Packet packet) {
				}

				@Override
				public void onEnd() {
					UninitDecoder();
				}

				@Override
				public void onError() {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulling client makes a second call a no-op; synchronized keeps concurrent stops from both
	 * using the same client.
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
			if (D) {
				Log.d(TAG, "stopVideo() client != null");
			}
			client.stop();

			client = null;
		}
		// The track is only stopped, so a later playVideo(channel) creates a new one.
		if (outTrack != null) {
			outTrack.stop();
		}
		stopFlag = 1;
	}

	/**
	 * DecoderNal fills mPixel directly. A positive result means a picture came out, so its size is
	 * read back and a redraw is posted. Other results leave the last frame on screen.
	 */
	private void decodeVideo(VideoPacket packet) {
		int packetLen = packet.getLength();
		int nD = DecoderNal(packet.getData(), packetLen, mPixel);

		if (nD > 0) {
			isOnline = 1;

			widthPic = GetWidth();
			heightPic = GetHeight();

			postInvalidate();
		}
	}

	/**
	 * An arithmetic shift by 2 divides each byte by 4, rounding toward negative infinity: 100
	 * becomes 25 and -7 becomes -2. Each byte is shifted on its own.
	 */
	void attenuate(byte[] lin, int off, int len) {
		for (int i = 0; i < len; i++) {
			int j = lin[i + off];
			lin[i + off] = (byte) (j >> 2);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// widthPic stays 0 until the first successful decode, so the placeholder also covers the
		// time before any frame arrives.
		if (isOnline == 1 && widthPic != 0) {

			// copyPixelsFromBuffer reads from the buffer's current position, so rewinding makes
			// every copy start at pixel 0.
			buffer.rewind();
			videoBit.copyPixelsFromBuffer(buffer);

			// A full-width picture is scaled whole. Otherwise only its region is cut out first,
			// for example 176×144 from the 352×288 buffer, so the unused area is not stretched in.
			if (widthPic == width) {
				Bitmap newMap = resizeBitmap(videoBit, getWidth(), getHeight());
				canvas.drawBitmap(newMap, 0, 0, null);
			} else {
				Bitmap newMap = Bitmap.createBitmap(videoBit, 0, 0, widthPic, heightPic);
				Bitmap newMap2 = resizeBitmap(newMap, getWidth(), getHeight());
				canvas.drawBitmap(newMap2, 0, 0, null);
			}

		} else {
			Bitmap newMap = resizeBitmap(mBitPic, getWidth(), getHeight());
			canvas.drawBitmap(newMap, 0, 0, null);
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);

			// Text size and offset depend on the view width. The label is 1-based, so channel 0
			// reads "CH 1".
			if (getWidth() <= 480) {
				mPaint.setTextSize(25);
				canvas.drawText("CH " + String.valueOf(nChannel + 1) + " CONNECTING", getWidth() / 2 - 100, getHeight() / 2 + 90, mPaint);

			} else {
				mPaint.setTextSize(35);
				canvas.drawText("CH " + String.valueOf(nChannel + 1) + " CONNECTING", getWidth() / 2 - 150, getHeight() / 2 + 120, mPaint);
			}
		}
	}

	/**
	 * Keeps the aspect ratio: 352×288 at newWidth 704 gives ratio 0.818, newHeight 576 and scale 2
	 * on both axes.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float temp = ((float) height) / width;
		int newHeight = (int) ((float) newWidth * temp);
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Ignores newWidth and the bitmap's own size. It takes the static 352×288 region and scales it
	 * by 2.3 × 1.534, giving about 810×442.
	 */
	public static Bitmap resizeBitmap2(Bitmap bitmap, int newWidth) {
		float scaleWidth = (float) 2.3;
		float scaleHeight = (float) 1.534;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Stretches each axis independently: 352×288 to 1280×720 scales x by about 3.64 and y by 2.5.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Builds the name "Pic" + year, month, day, hour, minute and second, with each field after the
	 * year padded to two digits. The frame goes into an "Eavs picture" folder on external storage.
	 * Returns false if storage is not mounted or the write throws.
	 */
	public Boolean savePic() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		String s_year = Integer.toString(year);

		int month = cal.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so one is added; month 3 becomes "03".
		month += 1;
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

		String picName = "Pic" + s_year + s_month + s_day + s_hour + s_minute + s_second + ".jpg";

		Boolean bResult = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

			File fileDir = new File(ROOT_PATH + "/" + "Eavs picture");

			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			File tagerFile = new File(ROOT_PATH + "/Eavs picture/" + picName);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tagerFile));
				// videoBit holds the pixels last copied in onDraw, which can lag behind the newest
				// decoded frame. JPEG quality is 80.
				videoBit.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				bResult = true;
			} catch (Exception e) {
			}
		}

		return bResult;
	}

	/**
	 * Must run before DecoderNal; each play method calls it, and each onEnd callback calls
	 * UninitDecoder.
	 */
	public native int InitDecoder(int width, int height);

	public native int UninitDecoder();

	public native int DecoderNal(byte[] in, int insize, byte[] out);

	public native int GetHeight();

	public native int GetWidth();

	/**
	 * Enabling calls play on outTrack, so playVideo(channel) must have created the track first;
	 * disabling checks for null.
	 */
	public void setVoice(boolean voiceFlag) {
		if (voiceFlag) {
			vedioVoice = true;
			outTrack.play();
		} else {
			vedioVoice = false;
			if (outTrack != null) {
				outTrack.stop();
			}
		}
	}
}
