/*
 * Runs a two-button audio screen that switches among three modes kept in `type`: 0 idle, 1
 * listening (monitor) and 2 talk-back. Both start paths go through initGetAudio. It opens the
 * microphone and a voice-call player at 8000 Hz mono 16-bit, connects a fresh EavsClient to the
 * CMS or the other server according to EavsApplication.isCmsModel(), and registers a callback that
 * ADPCM-decodes incoming packets into the player. Talk-back also starts a thread that encodes
 * microphone frames and sends them while `starting` is true. The close methods stop the client,
 * recorder and player held in the shared fields.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cytetor.android.R;
import com.cytetor.android.client.ADPCM;
import com.cytetor.android.client.Callback;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.client.Packet;
import com.cytetor.android.util.EavsUtil;

import java.io.IOException;

public class EarActivity extends Activity {
	
	private static final String TAG="eavs EarActivity";
	
	public static boolean D=EavsApplication.D;
	private ImageButton btnListener, btnShout;
	private LinearLayout IVListener, IVShout;
	
	/**
	 * Current mode: 0 idle, 1 monitor, 2 talk-back; both click handlers read it and set it after
	 * changing the audio state.
	 */
	private int type=0;
	private EavsClient client;
	private boolean bool = true;
	/**
	 * Written on the UI thread by initGetAudio and closeTalkBack and read in the talk-back
	 * thread's loop, hence volatile.
	 */
	private volatile boolean starting = false;
	private int inBufSize=0;
	private int sampleRateInHz = 8000;
	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int encodingBitrate =AudioFormat.ENCODING_PCM_16BIT;
	private AudioRecord inRecord;
	private AudioTrack outTrack;
	private byte[] inBytes;
	/**
	 * 0 means the talk-back thread tears the audio down itself when its loop ends; closeTalkBack
	 * sets 1 because it does the teardown.
	 */
	private int closeBackTalk_flag=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ear);
		btnListener = (ImageButton) this.findViewById(R.id.listener);
		btnShout = (ImageButton) this.findViewById(R.id.shout);
		IVListener=(LinearLayout)this.findViewById(R.id.LimageView);
		IVShout=(LinearLayout)this.findViewById(R.id.SimageView);
		btnListener.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When switching from talk-back, the old client, recorder and player are stopped
				// before startMonitor's initGetAudio replaces those fields.
				if(type==0){
					startMonitor();
					type = 1;
					btnListener.setBackgroundResource(R.drawable.listener_selected);
					IVListener.setVisibility(View.VISIBLE);
				}else if(type==1){
					closeMonitor();
					IVListener.setVisibility(View.INVISIBLE);
					type = 0;
					btnListener.setBackgroundResource(R.drawable.listener);
				}else if(type==2){
					closeTalkBack();
					startMonitor();
					IVShout.setVisibility(View.INVISIBLE);
					IVListener.setVisibility(View.VISIBLE);
					type = 1;
					btnListener.setBackgroundResource(R.drawable.listener_selected);
					btnShout.setBackgroundResource(R.drawable.shout);
				}
			}
		});

		btnShout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Mirrors the listener button: from monitor mode the monitor resources are closed
				// before initGetAudio builds new ones for talk-back.
				if(type==0){
					startTalkBack();
					type = 2;
					btnShout.setBackgroundResource(R.drawable.shout_selected);
					IVShout.setVisibility(View.VISIBLE);
				}else if(type==1){
					closeMonitor();
					startTalkBack();
					IVListener.setVisibility(View.INVISIBLE);
					IVShout.setVisibility(View.VISIBLE);
					type = 2;
					btnShout.setBackgroundResource(R.drawable.shout_selected);
					btnListener.setBackgroundResource(R.drawable.listener);
				}else if(type==2){
					closeTalkBack();
					type = 0;
					btnShout.setBackgroundResource(R.drawable.shout);
					IVShout.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	AsyncTask task=new AsyncTask() {

		
		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			// 执行完之后
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 执行之前
		}

		@Override
		protected Object doInBackground(Object... params) {
			// 执行中
			return null;
		}

	};
	
	protected void initConfig() {
		
	}
	
	protected void initView() {
	}
	
	protected void loadData() {
		
	}
	
	protected void initListener() {
		
	}
	/**
	 * An IOException from initGetAudio is only logged; the click handler still switches the mode
	 * and the button image.
	 */
	public void startMonitor()
	{
		try {
			initGetAudio();
		} catch (IOException e) {
			if (D){
				Log.d(TAG, "startMonitor() monitor error ");
			}
			e.printStackTrace();
		}
		
		if (D){
			Log.d(TAG, "startMonitor() Finish");
		}
	}
	public void closeMonitor()
	{
		
		// An IllegalStateException from any stop call ends the teardown at that step and is only
		// logged; the player is stopped but kept in its field.
		try
		{
			if(client != null){
				client.stopTalk();
				client.stop();			
			}
			if (inRecord != null) {
				inRecord.stop();
				inRecord.release();
				inRecord = null;
			}
			if (outTrack != null) {
				outTrack.stop();
			}

		}
		catch (IllegalStateException e)
		{
			if (D){
				Log.d(TAG, "closeMonitor() close  error ");
			}
			e.printStackTrace();
		}
		if (D){
			Log.d(TAG, "closeMonitor() finish");
		}
	}
	
	public void startTalkBack() {
		try {
			
			initGetAudio();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reset so that a loop ended by an exception, rather than by closeTalkBack, still leads
		// the thread to release the audio itself.
		closeBackTalk_flag=0;
		Thread t = new Thread() {
			public void run() {
				try {
					
					ADPCM adpcm = new ADPCM();
					while (starting) {
					// 320 bytes of 16-bit mono are 160 samples, or 20 ms at 8000 Hz, matching the
					// 20 ms sleep per loop. inBytes must hold at least 320 bytes.
					int size=inRecord.read(inBytes, 0, 320);
					byte[] data=adpcm.encode(inBytes, size);  
					if (D) Log.d(TAG, "startTalkBack data ="+data.length);
					client.sendTalkData(data,data.length);
						Thread.sleep(20);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(closeBackTalk_flag == 0)
				{
					if(client != null){
						client.stopTalk();
						client.stop();
					}
					if (inRecord != null) {
						inRecord.stop();
						inRecord.release();
						inRecord = null;
					}
					if (outTrack != null) {
						outTrack.stop();
					}
					if (D) {
						Log.d(TAG, "startTalkBack() finish ");
					}
				}
			}
		};
		t.start();
	}
	public void closeTalkBack()
	{
		// The flag is set before `starting` is cleared, so a thread that leaves its loop already
		// sees 1 and skips a second teardown.
		closeBackTalk_flag = 1;
		starting = false;
		try
		{
			if(client != null){
				client.stopTalk();
				client.stop();			
			}
			if (inRecord != null) {
				inRecord.stop();
				inRecord.release();
				inRecord = null;
			}
			if (outTrack != null) {
				outTrack.stop();
			}
		}
		catch (IllegalStateException e)
		{
			if (D){
				Log.d(TAG, "closeTalkBack() close  error ");
			}
			e.printStackTrace();
		}
		if (D){
			Log.d(TAG, "closeTalkBack() finish");
		}
	}
	
	
	/**
	 * `starting` is set first so a talk-back loop started afterwards runs. Buffer sizes come from
	 * the platform minimums for 8000 Hz mono 16-bit. Recording and playback begin before the
	 * receive callback is registered.
	 */
	private void initGetAudio() throws IOException {
		starting = true;
		inBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);
		
		if (D){
			Log.d(TAG, "initGetAudio() inBufSize ="+inBufSize);
		}
		
		  inRecord=new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
			         AudioFormat.CHANNEL_CONFIGURATION_MONO,
			         AudioFormat.ENCODING_PCM_16BIT,inBufSize);
		  int outBufSize=AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	      outTrack=new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, outBufSize, AudioTrack.MODE_STREAM);		
		client=new EavsClient();
		// CMS mode connects with cmsIP and cmsJt and sends this device's info; otherwise avsIP and
		// avsPort are used.
		if(EavsApplication.isCmsModel())
		{
			client.start(EavsUtil.cmsIP,EavsUtil.cmsJt);
			client.setDeviceInfo(EavsUtil.getDeviceInfo(EarActivity.this));
		}else
		{
			client.start(EavsUtil.avsIP, EavsUtil.avsPort);
		}
		// The read buffer gets the recorder's minimum buffer size from above.
		inBytes = new byte[inBufSize];
		inRecord.startRecording();
		outTrack.play();
		if (D){
			Log.d(TAG, "initGetAudio() startTalk");
		}
		if(EavsApplication.isCmsModel())
		{
			// CMS mode requests talk audio through CmsGetTalk and plays decoded data as is; the
			// other mode uses startTalk and attenuates before playing.
			client.CmsGetTalk(new Callback() {
				ADPCM adpcm=new ADPCM();
				@Override
				public void onEnd() {
				}
				@Override
				public void onError() {
				}
				@Override
				public void onData(Packet packet) {
					if (D){
						Log.d(TAG, "StartTalk.onData() =" + packet.getLength());
					}
					// Each packet is decoded by this callback's own ADPCM instance, then held back
					// 20 ms before being written to the stream-mode player.
					byte[] data=adpcm.decode(packet.getData());
		                try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		             	outTrack.write(data, 0, data.length);
				}
				@Override
				public void onData_Voice(Packet packet) {}
			});
		}else
		{
			client.startTalk(new Callback() {
				ADPCM adpcm=new ADPCM();
				@Override
				public void onEnd() {
				}
				@Override
				public void onError() {
				}
				@Override
				public void onData(Packet packet) {
					if (D){
						Log.d(TAG, "StartTalk.onData() =" + packet.getLength());
					}
					byte[] data=adpcm.decode(packet.getData());
					try {
							Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Only this non-CMS path scales the decoded bytes down before playback.
					attenuate(data, 0, data.length);
					outTrack.write(data, 0, data.length);
				}
				@Override
				public void onData_Voice(Packet packet) {}
			});
		}
	}
	 // Attenuates each byte of the buffer in place (arithmetic shift right by 2)
	 void attenuate(byte buf[], int start, int len)
	    {
			int i;
			for(i=0;i<len;i++)
			{
					// The byte is sign-extended to int and shifted right arithmetically, so the
					// sign is kept: 100 becomes 25, -100 becomes -25, and -1 stays -1.
					int j=buf[start+i];
					buf[start+ i]=(byte)(j>>2);
			}
			return;
	    }		    
	/**
	 * Voice-call volume saved by openSpeaker and restored by closeSpeaker.
	 */
	private int currVolume = 0;
	/**
	 * Puts audio into in-call mode and saves the voice-call volume. If the speakerphone is off, it
	 * turns it on and raises the volume to the maximum; flag 0 requests no UI or sound for the
	 * change.
	 */
	private void openSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void closeSpeaker() {
		// Restores the saved volume only when the speakerphone is on, and turns the speakerphone
		// off at the same time.
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Runs in any mode: closeTalkBack stops whatever client, recorder and player the shared
		// fields hold, and it clears `starting`.
		closeTalkBack();
		super.onDestroy();
	}
	public void imgBtnBackListener(View view) {// 回退事件处理
		// Ends this screen; onDestroy then releases the audio.
		finish();
	}
}
