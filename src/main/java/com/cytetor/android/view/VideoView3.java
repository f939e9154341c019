/*
 * Displays one video channel as an Android view. A play method opens a client session, and each
 * incoming video packet goes to a native decoder that writes RGB565 pixels into mPixel. onDraw
 * then copies those bytes into videoBit and stretches them to the view. Until a frame decodes, or
 * after a live stream reports an error, it draws a placeholder image with a "CH n CONNECTING"
 * caption instead. Play methods call InitDecoder before streaming, the stream's end calls
 * UninitDecoder, and the stop methods close the client.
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

public class VideoView3 extends View {
	static {
		System.loadLibrary("H264Android3");
	};
	/**
	 * Shared by all instances: the decoder is initialised at 352x288, and mPixel and videoBit are
	 * sized from these values.
	 */
	static int width = 352;
	static int height = 288;
	DensityUtil densityUtil;
	EavsClient client;
	Bitmap mBitQQ = null;
	Paint mPaint = null;

	Bitmap mSCBitmap = null;
	Bitmap mBitPic = null;
	private int widthPic = 0, heightPic = 0,nChannel=0;
	int isOnline = 1;

	int stopFlag = 0;
	// decoded frame in RGB565, two bytes per pixel
	byte[] mPixel = new byte[width * height * 2];
	/**
	 * Wraps mPixel without copying, so whatever the decoder writes is what onDraw reads here;
	 * 352*288*2 = 202752 bytes fill the RGB_565 bitmap exactly.
	 */
	ByteBuffer buffer = ByteBuffer.wrap(mPixel);
	Bitmap videoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

	private Context context;

	public VideoView3( int channel,Context context) {

		super(context);
		this.context = context;
		nChannel=channel;
		setFocusable(true);
		for (int i = 0; i < mPixel.length; i++) {
			mPixel[i] = 0;
		}
		mPaint = new Paint();
		mBitPic = ((BitmapDrawable) getResources().getDrawable(R.drawable.ch))
				.getBitmap();
		// Starts offline, so onDraw shows the placeholder until the first frame is decoded.
		isOnline = 0;
		postInvalidate();
	}
	public VideoView3(Context context) {

		super(context);
		this.context = context;
		setFocusable(true);
		for (int i = 0; i < mPixel.length; i++) {
			mPixel[i] = 0;
		}
		mPaint = new Paint();
		mBitPic = ((BitmapDrawable) getResources().getDrawable(R.drawable.ch))
				.getBitmap();
		isOnline = 0;
	}

	public native int InitDecoder(int width, int height);

	public native int UninitDecoder();

	public native int DecoderNal(byte[] in, int insize, byte[] out);

	public native int GetWidth();

	public native int GetHeight();

	/**
	 * Live view: in CMS mode it connects on the pz port and sends device info, otherwise it uses
	 * the AVS port. The decoder is initialised before openVideo, so the first packet can already
	 * be decoded. Exceptions are printed and swallowed.
	 */
	public void playVideo(int channel) {
		try {
			client = new EavsClient();

			if (EavsApplication.isCmsModel()) {// cms连接
				client.start(EavsUtil.cmsIP, EavsUtil.cmsPz);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}
			isOnline = 1;
			stopFlag = 0;
			InitDecoder(width, height);
			client.openVideo(channel,new Callback() {

				@Override
				public void onError() {
					// stopVideo sets stopFlag to 1, so an error raised by a deliberate stop keeps
					// the last frame rather than switching to the placeholder.
					if (stopFlag == 0) {
						isOnline = 0;
						postInvalidate();
					}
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

	/**
	 * Plays a stored file between startTime and endTime. Unlike the live path, it sends a
	 * LoginRequest first and ignores stream errors, so the last picture stays up.
	 */
	public void playVideo(String fileName, int startTime, int endTime) {
		System.out.println("loginResult=" + fileName + "  " + startTime + "  "
				+ endTime + "  EavsApplication.isCmsModel()="
				+ EavsApplication.isCmsModel());
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()) {
				client.start(EavsUtil.cmsIP, EavsUtil.cmsLogin);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}
			// Blocks the calling thread for two seconds, so this must not be called on the UI
			// thread.
			Thread.sleep(2000);
			InitDecoder(width, height);
			LoginResponse loginResponse = ((LoginResponse) client
					.sendRequest(new LoginRequest()));

			client.playVideo(fileName, startTime, endTime,new Callback() {
				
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

	public void playGuardVideo(int channel){
		try {
			client = new EavsClient();
			if (EavsApplication.isCmsModel()) {// cms连接
				client.start(EavsUtil.cmsIP, EavsUtil.cmsPz);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(context));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}
			Thread.sleep(2000);
			System.out.println("openVideo.packet:onPreExecute");
			InitDecoder(width, height);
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
					System.out.println("openVideo.packet:"+packet);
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
	 * Sends the guard stop for the channel before closing the client, and leaves stopFlag as it
	 * is. Both stop methods lock the view, so they cannot close one client at the same time.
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
		stopFlag = 1;
	}

	/**
	 * Only a positive DecoderNal result counts as a new picture; then its size is read back and a
	 * redraw is posted, which works from any thread. Other packets leave the previous frame
	 * showing.
	 */
	private void decodeVideo(VideoPacket videoPacket) {
		int packetLen = videoPacket.getLength();
		if (DecoderNal(videoPacket.getData(), packetLen, mPixel) > 0) {
			isOnline = 1;
			widthPic = GetWidth();
			heightPic = GetHeight();
			postInvalidate();
		}
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (isOnline == 1&&widthPic!=0) {
			// copyPixelsFromBuffer advances the position; without the rewind, the next draw would
			// start at the end of the buffer.
			buffer.rewind();
			videoBit.copyPixelsFromBuffer(buffer);
			// A 352-wide picture is scaled whole; a smaller one, say 176x144, is first cut from
			// the bitmap's top-left corner.
			if(widthPic==width){
				Bitmap scr = resizeBitmap(videoBit, this.getWidth(), this
						.getHeight());
				canvas.drawBitmap(scr, 0, 0, null);
			}else{
				Bitmap tempMap=Bitmap.createBitmap(videoBit,0,0,widthPic,heightPic);
				Bitmap scr = resizeBitmap(tempMap, this.getWidth(), this
						.getHeight());
				canvas.drawBitmap(scr, 0, 0, null);
			}
		} else {
			Bitmap scr = resizeBitmap(mBitPic, this.getWidth(),
					this.getHeight());
			canvas.drawBitmap(scr, 0, 0, null);

			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);

			// Views up to 480 wide use 25px text; in a 480x360 view the caption starts at x=140,
			// y=270. nChannel is shown one-based, so 0 reads "CH 1".
			if (getWidth() <= 480) {
				mPaint.setTextSize(25.0f);
				canvas.drawText("CH " + (nChannel+1) + " CONNECTING",
						getWidth() / 2 - 100, getHeight() / 2 + 90, mPaint);
			} else {
				mPaint.setTextSize(35.0f);
				canvas.drawText("CH " + (nChannel+1) + " CONNECTING",
						getWidth() / 2 - 150, getHeight() / 2 + 120, mPaint);
			}
		}

	}

	/*
	 * 保持比例
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width2) {

		// 传入图像的原始宽度
		int width = bitmap.getWidth();
		// 传入图像的原始高度
		int height = bitmap.getHeight();
		// 想要转换成的Bitmap宽度
		float temp = (float) height / width;
		// Height follows the target width to keep the aspect ratio: 352x288 at width 704 gives a
		// height near 576 and scale factors of about 2.0.
		int newWidth = width2;
		// 想要转换成的Bitmap高度
		int newHeight = (int) (newWidth * temp);
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 创建操作图片的matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片操作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return resizedBitmap;

	}

	public static Bitmap resizeBitmap2(Bitmap bitmap, int w) {
		Matrix matrix = new Matrix();
		matrix.postScale(2.3f,1.534f); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return resizeBmp;

	}

	
	/**
	 * Stretches to exactly width2 x height2 with separate factors, so the aspect ratio may change:
	 * 352x288 into 1080x720 scales x by about 3.07 and y by 2.5.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap,int width2,int height2) {

		
		int width = bitmap.getWidth();
		// 传入图像的原始高度
		int height = bitmap.getHeight();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) width2) / width;
		float scaleHeight = ((float) height2) / height;
		// 创建操作图片的matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片操作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return resizedBitmap;

	}
}
