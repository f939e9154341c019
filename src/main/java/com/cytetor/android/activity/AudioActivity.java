/*
 * Screen that plays a recorded video clip and switches a two-way voice session with the server on
 * and off from one button. Starting a session opens an 8 kHz mono 16-bit microphone recorder and a
 * voice-call playback track, logs in through the shared client, and registers a callback that
 * decodes incoming ADPCM packets into the track. A background thread then loops while the starting
 * flag is set, encoding microphone chunks and sending them. Clearing the flag is the only stop
 * signal, and after it that same thread stops the client, the recorder and the track. A second
 * path (startMonitor/startTalkBack) does the same setup into fields, so closeMonitor can reach
 * them.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytetor.android.R;
import com.cytetor.android.client.ADPCM;
import com.cytetor.android.client.Callback;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.client.Packet;
import com.cytetor.android.util.EavsUtil;
import com.cytetor.android.view.VideoView;

import java.io.IOException;

public class AudioActivity extends Activity {

	LinearLayout testVideo;
	VideoView video;
	private static int type = 0;

	private AudioRecord inRecord;
	private AudioTrack outTrack;
	private byte[] inBytes;
	private EavsClient client;
	
	/**
	 * When true, the next click starts a session. It is flipped only after testSendAudio returns
	 * without throwing, so a missing connection leaves the button ready to try again.
	 */
	private  boolean canStartTalk =true;
	/**
	 * Shared between the UI thread and the send loop thread. It is volatile so that a false
	 * written by closeAudio, closeTalkBack or onDestroy is seen by the loop on its next check.
	 */
	volatile boolean starting = false;
	private Button btnTest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.audio);

		testVideo = (LinearLayout) findViewById(R.id.testVideo);

		video = new VideoView(this);
		testVideo.addView(video, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		String tempfile = "/hdd00/p01/record/2011-12-28/recfile_-111228-132732-142732-10P10200.264";
		video.playVideo(tempfile, 48452, 52052);
		btnTest = (Button) findViewById(R.id.btnTest);
		btnTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canStartTalk){
					try {
						testSendAudio(null);
						canStartTalk=false;
						btnTest.setText("开启对讲");
					
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					try {
						closeAudio(null);
						canStartTalk=true;
						btnTest.setText("关闭对讲");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends any running send loop, which then tears down its own talk
		// session.
		starting = false;
		try {

			video.stopVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	public void startMonitor(){
		try {
			initGetAudio();
		} catch (IOException e) {
			Log.d("audio","monitor error ");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Works on the objects that initGetAudio stored in fields, so it applies only to sessions
	 * started through startMonitor/startTalkBack. testSendAudio keeps its objects in locals.
	 */
	public void closeMonitor(){
		try {
			client.stopTalk();
			client.stop();
			inRecord.stop();
			outTrack.stop();
		} catch (IllegalStateException e) {
			Log.d("audio","close  error ");
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * The loop thread reads inRecord, inBytes and client from fields, so initGetAudio must have
	 * filled them before t.start().
	 */
	public void startTalkBack(){
		startMonitor();
		//使监听服务开启并工作
		
		
		Thread t = new Thread() {

			public void run() {

				try {
					ADPCM adpcm = new ADPCM();
					while (starting) {
						// 320 bytes of 16-bit mono is 160 samples, which at 8000 Hz is 20 ms of
						// audio and matches the sleep below. This assumes the minimum record
						// buffer is at least 320 bytes.
						int read =inRecord.read(inBytes, 0, 320);
						byte[] data = adpcm.encode(inBytes, read);
						Log.d("audio","send "+ data.length);
						client.sendTalkData(data, data.length);
						Thread.sleep(20);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				client.stopTalk();
				client.stop();
				inRecord.stop();
				outTrack.stop();
				Log.d("audio","completed "  );
			}

		};
		t.start();
	}
	
	public void  closeTalkBack(){
		starting=false;
		closeMonitor();
	}

	
	// 开始监听
	
	
	private void initGetAudio() throws IOException {
		// Raised before the audio objects exist, so a loop started afterwards does not exit at
		// once.
		starting = true;
		
		int frequency = 8000;
		int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		int minRecordBufSize = AudioRecord.getMinBufferSize(frequency,
				channelConfiguration, audioEncoding);
		 inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				frequency, channelConfiguration, audioEncoding, minRecordBufSize);

		int minPlayBufferSize = AudioTrack.getMinBufferSize(frequency,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
				8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minPlayBufferSize,
				AudioTrack.MODE_STREAM);

		outTrack.play();

		 inBytes = new byte[ minRecordBufSize];
		inRecord.startRecording();
		client = EavsUtil.getEavsClient(this);
		// Without a connection, the recorder and track opened above are released before the method
		// fails, so no audio device stays held.
		if (client == null) {
			inRecord.release();
			outTrack.release();
			throw new IOException("no connection");
		}
		client.login(EavsApplication.getCmsUserName(), EavsApplication.getCmsPassword());
		client.startTalk(new Callback() {

			ADPCM adpcm = new ADPCM();

			@Override
			public void onError() {

			}

			@Override
			public void onEnd() {

			}

			@Override
			public void onData(Packet p) {
			
				// Each decoded packet goes straight to the streaming track; in stream mode the
				// write blocks until the track has room.
				byte[] data = adpcm.decode(p.getData());
				outTrack.write(data, 0, data.length);
			}

			@Override
			public void onData_Voice(Packet p) {

			}

		});

	}
	
	/**
	 * Only clears the flag. The send loop started by testSendAudio notices it within one read plus
	 * 20 ms and does the stopping itself.
	 */
	public void closeAudio(View view) throws IOException {
		starting=false;
	}
	

	/**
	 * Same setup as initGetAudio, but kept in final locals that the callback and the thread
	 * capture. Each session owns its own recorder, track and client, and the fields are left
	 * untouched.
	 */
	public void testSendAudio(View view) throws IOException {
		starting = true;
		int frequency = 8000;
		int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		int minRecordBufSize = AudioRecord.getMinBufferSize(frequency,
				channelConfiguration, audioEncoding);
		final AudioRecord inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				frequency, channelConfiguration, audioEncoding, minRecordBufSize);

		int minPlayBufferSize = AudioTrack.getMinBufferSize(frequency,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		final AudioTrack outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
				8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minPlayBufferSize,
				AudioTrack.MODE_STREAM);

		outTrack.play();

		final byte[] inBytes = new byte[ minRecordBufSize];
		inRecord.startRecording();
		final EavsClient client = EavsUtil.getEavsClient(this);
		if (client == null) {
			// Lowered again because no loop will start to use the flag that was raised at the top.
			starting = false;
			inRecord.release();
			outTrack.release();
			throw new IOException("no connection");
		}
		client.login(EavsApplication.getCmsUserName(), EavsApplication.getCmsPassword());
		client.startTalk(new Callback() {

			ADPCM adpcm = new ADPCM();

			@Override
			public void onError() {

			}

			@Override
			public void onEnd() {

			}

			@Override
			public void onData(Packet p) {
			
				byte[] data = adpcm.decode(p.getData());
				outTrack.write(data, 0, data.length);
			}

			@Override
			public void onData_Voice(Packet p) {

			}

		});

		Thread t = new Thread() {

			public void run() {

				try {
					ADPCM adpcm = new ADPCM();
					while (starting) {
						int read =inRecord.read(inBytes, 0, 320);
						byte[] data = adpcm.encode(inBytes, read);
						Log.d("audio","send "+ data.length);
						client.sendTalkData(data, data.length);
						Thread.sleep(20);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached both when the flag is cleared and when an exception breaks the loop, so
				// in either case the session is torn down from this thread.
				client.stopTalk();
				client.stop();
				inRecord.stop();
				outTrack.stop();
				Log.d("audio","completed "  );
			}

		};
		t.start();

	}

}
