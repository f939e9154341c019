/*
 * Guard screen that shows a live guard video, runs a voice talk-back with the guard device, and
 * unlocks after the user re-enters the account password. Video starts in onCreate on a background
 * task behind a progress bar. Each onStart connects a client in the background, either through the
 * CMS login plus device info or directly to the AVS address. When that finishes, talk-back starts
 * on the UI thread: a loop thread ADPCM-encodes microphone chunks and sends them, and incoming
 * packets are decoded into a voice-call track. onStop cancels the connect task, stops the video
 * and tears the talk session down.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytetor.android.R;
import com.cytetor.android.client.ADPCM;
import com.cytetor.android.client.Callback;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.client.Packet;
import com.cytetor.android.util.EavsUtil;
import com.cytetor.android.view.VideoView;
import com.talrafen.android.util.ToastUtil;
import com.talrafen.core.log.LogUtil;
import com.talrafen.core.util.StringUtil;

import java.io.IOException;

/**
 * 切换到门磁页面
 */
public class DoorSwitchActivity extends Activity {
	/** ProgressBar */
	private ProgressBar bar;

	/** 视频视图 */
	private VideoView vdo;

	/** 视频播放区域Layout */
	private LinearLayout llVideo;

	/**
	 * 整个面板
	 */
	private RelativeLayout rlPanel;

	/**
	 * 取消按钮
	 */
	private ImageView imgBack;

	/**
	 * 被点击的锁图标
	 */
	private ImageView imgLock;

	/**
	 * 密码输入框
	 */
	private EditText edtDoorPwd;

	/**
	 * Talk-back connection, replaced on every onStart. It is shared by the connect task, the send
	 * loop thread and closeTalkBack.
	 */
	private EavsClient client;

	private AudioRecord inRecord;
	private AudioTrack outTrack;
	private byte[] inBytes;

	/**
	 * Loop condition for the send thread; closeTalkBack clears it from the UI thread.
	 */
	private boolean starting = false;

	/**
	 * Channel used when unlocking and when stopping the guard video; it stays 0 in this code.
	 */
	private int channel = 0;

	/** Connects for the talk-back; cancelled when the screen stops. */
	private AsyncTask talkTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.door_switch);
		System.out.println("channel="+channel);
		// initView
		this.llVideo = (LinearLayout) findViewById(R.id.vdo);
		this.rlPanel = (RelativeLayout) findViewById(R.id.rlPanel);

		vdo = new VideoView(this);
		llVideo.addView(vdo);

		bar = (ProgressBar) findViewById(R.id.proStatus);
		edtDoorPwd = (EditText) findViewById(R.id.edtDoorPwd);

		new AsyncTask() {

			protected void onPreExecute() {
				super.onPreExecute();
				bar.setVisibility(View.VISIBLE);
			};

			@Override
			protected Object doInBackground(Object... params) {
				// Runs off the UI thread so starting the stream does not block the screen. The bar
				// stays visible until this returns.
				vdo.playGuardVideo(1);
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				bar.setVisibility(View.GONE);
			};

		}.execute();
	}

	@Override
	protected void onStart() {
		// Kept in a field so onStop can cancel it. A new task is made on each onStart, so every
		// return to the screen reconnects.
		talkTask = new AsyncTask() {

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected Object doInBackground(Object... params) {

				try {
					// Assigned before start, so even a failed start leaves a non-null client that
					// onCancelled and closeTalkBack can stop.
					client = new EavsClient();
					// CMS mode logs in through the CMS address and then sends this device's info.
					// Otherwise the client connects directly to the AVS address and port.
					if (EavsApplication.isCmsModel()) {
						client
								.start(EavsUtil.cmsIP, EavsUtil.cmsLogin);
						client.setDeviceInfo(EavsUtil
								.getDeviceInfo(DoorSwitchActivity.this));
					} else {
						client.start(EavsUtil.avsIP, EavsUtil.avsPort);
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.d("audio", "monitor error ");
				}

				return null;
			}

			// Runs only when the task was not cancelled. It starts talk-back on the UI thread
			// after the connect attempt, whether or not that attempt succeeded.
			protected void onPostExecute(Object result) {
				startTalkBack();
				super.onPostExecute(result);
			};

			// Called instead of onPostExecute after a cancel. cancel(false) lets the connect
			// finish first, so the client it built is stopped here rather than left open.
			protected void onCancelled(Object result) {
				if (client != null) {
					client.stop();
				}
			};

		}.execute();
		super.onStart();
	}

	/**
	 * 点击取消按钮
	 * 
	 * @param view
	 */
	public void onCancel(View view) {
		rlPanel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Remembers which lock icon was tapped so onOkey can mark it, then shows the password panel.
	 */
	public void onLockListener(View view) {
		imgLock = (ImageView) view;
		rlPanel.setVisibility(View.VISIBLE);
	}

	public void onOkey(View view) {
		String pwd = EavsApplication.getCmsPassword();
		String edtPwd = edtDoorPwd.getText().toString();
		Log.d("DoorSwitchActivity", "onOkey");
		// The entered text must match the stored CMS password exactly.
		if (StringUtil.equals(pwd,
				edtPwd)) {
			// The icon is marked as locked before sending; the send result below reverts it on
			// failure.
			imgLock.setBackgroundResource(R.drawable.lock_item_selected);
			rlPanel.setVisibility(View.INVISIBLE);

			boolean sent = false;
			// the talk-back's reader reads the talk connection, so the lock and its answer go on one of their own
			EavsClient lockClient = new EavsClient();
			try {
				if (EavsApplication.isCmsModel()) {
					lockClient.start(EavsUtil.cmsIP, EavsUtil.cmsLogin);
					lockClient.setDeviceInfo(EavsUtil.getDeviceInfo(this));
				} else {
					lockClient.start(EavsUtil.avsIP, EavsUtil.avsPort);
				}
				sent = lockClient.setGuardLockStatusOn(this.channel);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The separate connection is closed whether or not the send worked.
				lockClient.stop();
			}
			if (!sent) {
				// without a connection, or when the device refuses, the lock was not sent
				imgLock.setBackgroundResource(R.drawable.lock_item);
				ToastUtil.show(DoorSwitchActivity.this, getString(R.string.update_failed), 500);
			}

		} else {
			ToastUtil.show(DoorSwitchActivity.this,
					getString(R.string.password_error), 500);
		}
	}

	private void initGetAudio() throws IOException {
				starting = true;

				int frequency = 8000;
				int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
				int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
				int minRecordBufSize = AudioRecord.getMinBufferSize(frequency,
						channelConfiguration, audioEncoding);
				inRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
						frequency, channelConfiguration, audioEncoding,
						minRecordBufSize);

				int minPlayBufferSize = AudioTrack
						.getMinBufferSize(frequency,
								AudioFormat.CHANNEL_CONFIGURATION_MONO,
								AudioFormat.ENCODING_PCM_16BIT);

				outTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, minPlayBufferSize,
						AudioTrack.MODE_STREAM);

				outTrack.play();

				inBytes = new byte[minRecordBufSize];
				inRecord.startRecording();
				// With no client, the recorder and track still run but no talk session is started.
				if (client != null) {
					client.guardStartTalk(new Callback() {

						ADPCM adpcm = new ADPCM();

						@Override
						public void onError() {

						}

						@Override
						public void onEnd() {

						}

						@Override
						public void onData(Packet p) {
							System.out.println("packet:==" + p.toString());
							byte[] data = adpcm.decode(p.getData());
							outTrack.write(data, 0, data.length);
						}

						@Override
						public void onData_Voice(Packet p) {

						}

					});
				}
	}

	/**
	 * initGetAudio fills the fields that the loop thread reads. A failure there is only logged,
	 * and the thread is started in any case.
	 */
	public void startTalkBack() {

		try {
			initGetAudio();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Thread t = new Thread() {

			public void run() {

				try {
					ADPCM adpcm = new ADPCM();
					while (starting) {
						// 320 bytes is 160 16-bit samples, which at 8000 Hz is 20 ms of audio and
						// matches the sleep below.
						int read = inRecord.read(inBytes, 0,
								320);
						byte[] data = adpcm.encode(inBytes, read);
						Log.d("audio", "send " + data.length);
						client.guardSendTalkData(data, data.length);
						Thread.sleep(20);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Once the loop ends, by the flag or by an exception, this thread stops the guard
				// talk, the client and both audio objects.
				client.guardStopTalk();
				client.stop();
				inRecord.stop();
				outTrack.stop();
				Log.d("audio", "completed ");
			}

		};
		t.start();
	}
	
	/**
	 * The null checks cover an onStop that arrives before talk-back was set up. An
	 * IllegalStateException from stopping is logged, not rethrown.
	 */
	public void closeTalkBack(){
		starting = false;
		try {
			if (client != null) {
				client.guardStopTalk();
				client.stop();
			}
			if (inRecord != null) {
				inRecord.stop();
			}
			if (outTrack != null) {
				outTrack.stop();
			}
		} catch (IllegalStateException e) {
			Log.d("audio", "close  error ");
			e.printStackTrace();
		}
	}

	public void onBackListener(View view) {
		onBackPressed();
	}

	@Override
	protected void onStop() {
		// false lets a connect already in progress finish; its onCancelled then stops that client.
		talkTask.cancel(false);
		if (vdo != null) {
			try {
				vdo.stopGuardVideo(channel);
			} catch (Exception e) {
				LogUtil.info("DoorSwitchActivity.onStop()", "stop vdo error");
				e.printStackTrace();
			}
		}
		// Runs after the task is cancelled, so a talk-back that had already started is stopped
		// too.
		closeTalkBack();
		super.onStop();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
