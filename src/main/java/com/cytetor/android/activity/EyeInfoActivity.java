/*
 * Shows live video for one camera channel and lets the user steer PTZ, adjust colour, take a
 * snapshot, toggle audio, go full screen and read alarm details passed in the starting Intent.
 * onCreate reads the channel and alarm extras, binds the views, wires the listeners and builds the
 * VideoView, and onStart begins playback on a background task. The PTZ and colour panels are
 * mutually exclusive and tracked through visibilityWhat. Every exit path (stop, destroy, back key,
 * full-screen) stops the video, and the first three also restore the speaker if voice was on.
 */
package com.cytetor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.client.PtzRequest;
import com.cytetor.android.client.VideoColor;
import com.cytetor.android.util.EavsUtil;
import com.cytetor.android.view.VideoView;
import com.talrafen.android.activity.AsyncTaskActivity;
import com.talrafen.android.util.ActivityUtil;
import com.talrafen.android.util.ToastUtil;
import com.talrafen.core.log.LogUtil;
import com.talrafen.core.util.StringUtil;

public class EyeInfoActivity extends AsyncTaskActivity {
	private static final String TAG = "eavs EyeInfoActivity";
	/**
	 * Copied once from EavsApplication.D when the class initialises; it gates every Log.d call in
	 * this activity.
	 */
	public static boolean D = EavsApplication.D;

	private FrameLayout flCircle; // PTZ screen
	private LinearLayout linearLayout; // screen
	private LinearLayout LLportrait; // hengping
	private LinearLayout LLlandscape; // shuping
	private LinearLayout llColour;

	private ProgressBar bar; // progressbar

	private ImageView imgCircle; // PTZ
	private ImageView imgColour; // ToneControl
	private ImageView imgExitPlayback;
	private ImageView imgTakePicture; // TakePicture
	private ImageView imgFullPlay; // FullScreen
	private ImageView imgVoice; // Voice
	private ImageView imgCircleCenter;
	private ImageView imgCircleUp;
	private ImageView imgCircleDown;
	private ImageView imgCircleLeft;
	private ImageView imgCircleRight;
	private ImageView imgCircleRightUp;
	private ImageView imgCircleRightDown;
	private ImageView imgCircleLeftUp;
	private ImageView imgCircleLeftDown;

	private SeekBar skbColour1;
	private SeekBar skbColour2;
	private SeekBar skbColour3;
	private SeekBar skbColour4;
	private SeekBar skbColour5;

	private TextView tvAlarmInformation;
	private TextView tvDefenseArea;
	private TextView tvDefenseNum;

	private VideoView vvCamera;
	private VideoColor color;

	/**
	 * Voice-call stream volume saved by openSpeaker just before it raises the volume to maximum,
	 * so closeSpeaker can put it back.
	 */
	private int currVolume = 0;
	// -1: no panel shown, 0: PTZ panel shown, 1: colour panel shown
	private static volatile int visibilityWhat = -1;

	/**
	 * Zero-based channel index after onCreate; the same value is passed to VideoView, the PTZ and
	 * colour commands and the full-screen screen.
	 */
	private int eyeNum = 1;
	private String sAlarmInformation = "";
	private int iDefenseArea = 0;
	/**
	 * True while audio is on; onStop, onDestroy and the back key use it to decide whether
	 * closeSpeaker must run.
	 */
	boolean voice = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.eye_info);

		// 获取启动信息
		Intent intent = getIntent();
		eyeNum = intent.getIntExtra("eyeNum", 1);
		// For example, tapping the first grid cell sends eyeNum 1, which becomes channel 0 here; a
		// missing extra also yields 0.
		eyeNum = eyeNum - 1; // 前一页传递的以1为基数
		iDefenseArea = intent.getIntExtra("DefenseArea", 1);// 报警序列号
		sAlarmInformation = StringUtil.getString(intent.getStringExtra("information"));// 警报信息
		if (D) Log.d(TAG, "onCreate() eyeNum = " + eyeNum);

		bar = (ProgressBar) this.findViewById(R.id.proStatus1);

		// initWidget must run before initListener, because the listeners are attached to the views
		// it looks up.
		initWidget();
		executeTask();
		initListener();

		// Created after the listeners are attached; that is enough because they only read vvCamera
		// when clicked.
		vvCamera = new VideoView(eyeNum, EyeInfoActivity.this);

		Configuration cfg = getResources().getConfiguration();
		int ori = cfg.orientation;
		// The starting orientation decides which container receives the video;
		// onConfigurationChanged moves it later.
		if (ori == Configuration.ORIENTATION_LANDSCAPE){
			LLlandscape.setVisibility(View.INVISIBLE);
			LLportrait.addView(vvCamera, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LLportrait.setVisibility(View.VISIBLE);
		} else{
			linearLayout.addView(vvCamera, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// 报警时才显示防区编号
		if (sAlarmInformation.equals("1101")) {
			// Each recognised alarm code selects its own message and shows the defense-area row
			// with the received area number; any other value leaves both views as the layout
			// defines them.
			tvAlarmInformation.setText(R.string.alarm_information_1);
			tvDefenseNum.setVisibility(View.VISIBLE);
			tvDefenseArea.setText(String.valueOf(iDefenseArea));
		} else if (sAlarmInformation.equals("1131")) {
			tvAlarmInformation.setText(R.string.alarm_information_2);
			tvDefenseNum.setVisibility(View.VISIBLE);
			tvDefenseArea.setText(String.valueOf(iDefenseArea));
		} else if (sAlarmInformation.equals("1132")) {
			tvAlarmInformation.setText(R.string.alarm_information_3);
			tvDefenseNum.setVisibility(View.VISIBLE);
			tvDefenseArea.setText(String.valueOf(iDefenseArea));
		} else if (sAlarmInformation.equals("1133")) {
			tvAlarmInformation.setText(R.string.alarm_information_4);
			tvDefenseNum.setVisibility(View.VISIBLE);
			tvDefenseArea.setText(String.valueOf(iDefenseArea));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Playback starts in doInBackground, off the UI thread, while the progress bar is visible
		// from onPreExecute until onPostExecute.
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				bar.setVisibility(View.VISIBLE);
			};

			@Override
			protected Object doInBackground(Object... params) {
				// Guards against a channel below zero, e.g. an eyeNum extra of 0 becomes -1 after
				// onCreate and is played as channel 0.
				if (eyeNum < 0) {
					eyeNum = 0;
				}
				VideoView camera = vvCamera;
				if (camera != null) {
					camera.playVideo(eyeNum);
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				bar.setVisibility(View.GONE);
			};
		}.execute();
	}

	@Override
	protected Object doTaskInBackground(Object... params) {
		color = EavsUtil.getColor(this, (byte) eyeNum);
		return color;
	}

	@Override
	protected void onTaskPostExecute(Object result) {
		// Sliders are preset only when colour settings exist; otherwise they keep the layout's
		// defaults.
		if (color != null) {
			skbColour1.setProgress(color.getBrightness());

			skbColour2.setProgress(color.getSaturation());

			skbColour3.setProgress(color.getBrightness());

			skbColour4.setProgress(color.getHue());

			skbColour5.setProgress(color.getContrast());
		}
	}

	/**
	 * Uses findViewById, so it only works after setContentView has inflated eye_info.
	 */
	private void initWidget() {
		linearLayout = (LinearLayout) this.findViewById(R.id.vdo);
		LLportrait = (LinearLayout) this.findViewById(R.id.portrait);
		LLlandscape = (LinearLayout) this.findViewById(R.id.landscape);

		flCircle = (FrameLayout) this.findViewById(R.id.flCircle);
		llColour = (LinearLayout) this.findViewById(R.id.llColour);

		imgCircle = (ImageView) this.findViewById(R.id.imgCircle);
		imgColour = (ImageView) this.findViewById(R.id.imgColour);
		imgTakePicture = (ImageView) this.findViewById(R.id.imgTakePicture);
		imgFullPlay = (ImageView) this.findViewById(R.id.imgFullPlay);
		imgVoice = (ImageView) this.findViewById(R.id.imgVoice);
		imgExitPlayback = (ImageView) this.findViewById(R.id.imgExitPlayback);

		imgCircleCenter = (ImageView) this.findViewById(R.id.imgCircleCenter);
		imgCircleUp = (ImageView) this.findViewById(R.id.imgCircleUp);
		imgCircleDown = (ImageView) this.findViewById(R.id.imgCircleDown);
		imgCircleLeft = (ImageView) this.findViewById(R.id.imgCircleLeft);
		imgCircleRight = (ImageView) this.findViewById(R.id.imgCircleRight);
		imgCircleRightUp = (ImageView) this.findViewById(R.id.imgCircleRightUp);
		imgCircleRightDown = (ImageView) this.findViewById(R.id.imgCircleRightDown);
		imgCircleLeftUp = (ImageView) this.findViewById(R.id.imgCircleLeftUp);
		imgCircleLeftDown = (ImageView) this.findViewById(R.id.imgCircleLeftDown);

		skbColour1 = (SeekBar) this.findViewById(R.id.skbColour1);
		skbColour2 = (SeekBar) this.findViewById(R.id.skbColour2);
		skbColour3 = (SeekBar) this.findViewById(R.id.skbColour3);
		skbColour4 = (SeekBar) this.findViewById(R.id.skbColour4);
		skbColour5 = (SeekBar) this.findViewById(R.id.skbColour5);

		tvAlarmInformation = (TextView) this.findViewById(R.id.tvAlarmInformation);
		tvDefenseArea = (TextView) this.findViewById(R.id.tvDefenseArea);
		tvDefenseNum = (TextView) this.findViewById(R.id.tvDefenseNum);
	}

	private void initListener() {
		// PTZ panel
		imgCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panelChanger(0);
			}
		});

		// Colour panel
		imgColour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panelChanger(1);
			}
		});

		// Photo
		imgTakePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vvCamera.savePic()) {
					ToastUtil.show(EyeInfoActivity.this, getString(R.string.save_pic_ok));
				} else {
					ToastUtil.show(EyeInfoActivity.this, getString(R.string.save_pic_wrong));
				}
			}
		});

		// voice
		imgVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap flips the icon, the VideoView audio, the voice flag and the
				// speakerphone together so the four stay in step.
				if (voice) {
					imgVoice.setBackgroundResource(R.drawable.voice_close);
					vvCamera.setVoice(false);
					voice = false;
					closeSpeaker();
				} else {
					imgVoice.setBackgroundResource(R.drawable.voice_open);
					vvCamera.setVoice(true);
					voice = true;
					openSpeaker();
				}
			}
		});

		// FullScreen Player
		imgFullPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Playback is stopped before the full-screen activity starts; the zero-based
				// eyeNum is passed on unchanged.
				if (vvCamera != null) {
					vvCamera.stopVideo();
				}
				Bundle bundle = new Bundle();
				bundle.putInt("eyeNum", eyeNum);
				ActivityUtil.startActivity(EyeInfoActivity.this, EyeFullActivity.class, bundle);
			}
		});

		// PTZ direction control: maps each button to the device's PTZ command code
		View.OnClickListener circleListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id not listed below sends type 0 to the device.
				int type = 0;
				switch (v.getId()) {
				case R.id.imgCircleCenter:
					type = PtzRequest.AUTOSCAN;
					break;
				case R.id.imgCircleUp:
					type = PtzRequest.UP;
					break;
				case R.id.imgCircleDown:
					type = PtzRequest.DOWN;
					break;
				case R.id.imgCircleLeft:
					type = PtzRequest.LEFT;
					break;
				case R.id.imgCircleRight:
					type = PtzRequest.RIGHT;
					break;
				case R.id.imgCircleLeftUp:
					type = PtzRequest.LEFT_UP;
					break;
				case R.id.imgCircleLeftDown:
					type = PtzRequest.LEFT_DOWN;
					break;
				case R.id.imgCircleRightUp:
					type = PtzRequest.RIGHT_UP;
					break;
				case R.id.imgCircleRightDown:
					type = PtzRequest.RIGHT_DOWN;
					break;
				}
				// One shared listener serves all nine buttons; the clicked view's id alone chooses
				// the command for this channel.
				EavsUtil.setPtzCommand(EyeInfoActivity.this, eyeNum, type);
			}
		};
		imgCircleCenter.setOnClickListener(circleListener);
		imgCircleUp.setOnClickListener(circleListener);
		imgCircleDown.setOnClickListener(circleListener);
		imgCircleLeft.setOnClickListener(circleListener);
		imgCircleRight.setOnClickListener(circleListener);
		imgCircleLeftUp.setOnClickListener(circleListener);
		imgCircleLeftDown.setOnClickListener(circleListener);
		imgCircleRightUp.setOnClickListener(circleListener);
		imgCircleRightDown.setOnClickListener(circleListener);
		
		SeekBar.OnSeekBarChangeListener onSeekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
					// Settings are sent only when the user lifts the finger, not on every progress
					// step, which keeps device commands to one per drag.
					int id=seekBar.getId();
					int progress=seekBar.getProgress();
				if (color != null) {
					switch (id) {
					case R.id.skbColour1:
						color.setBrightness((short)progress);
						break;
					case R.id.skbColour2:
						color.setSaturation(progress);
						break;
					case R.id.skbColour4:
						color.setHue((byte)progress);
						break;
					case R.id.skbColour5:
						color.setContrast((byte)progress);
						break;
					}
					// The whole colour object is sent after any single field changes; the channel
					// index is narrowed to a byte.
					EavsUtil.setColor(EyeInfoActivity.this, (byte)eyeNum, color);
					LogUtil.debug("test111111");
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		};
		
		skbColour1.setOnSeekBarChangeListener(onSeekBarChangeListener);
		skbColour2.setOnSeekBarChangeListener(onSeekBarChangeListener);
		skbColour3.setOnSeekBarChangeListener(onSeekBarChangeListener);
		skbColour4.setOnSeekBarChangeListener(onSeekBarChangeListener);
		skbColour5.setOnSeekBarChangeListener(onSeekBarChangeListener);

		imgExitPlayback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vvCamera != null) {
					// Clears the container and re-adds the video before playing again; the
					// container must not already hold vvCamera when it is added.
					linearLayout.removeAllViews();
					linearLayout.addView(vvCamera, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

					// A negative index falls back to channel 1 here, whereas onStart falls back to
					// 0.
					vvCamera.playVideo(eyeNum < 0 ? 1 : eyeNum);

					imgExitPlayback.setVisibility(View.INVISIBLE);
					imgCircle.setVisibility(View.VISIBLE);
					imgColour.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Toggles one of two exclusive panels. Example: with visibilityWhat -1, what 0 fades in the
	 * PTZ panel and sets 0; what 0 again hides both and resets to -1; what 1 from 0 switches
	 * straight to the colour panel. Because visibilityWhat is static, its value survives into the
	 * next instance of this activity.
	 */
	private void panelChanger(int what) {
		if (D) Log.d(TAG, "what:" + what + "  visibilityWhat:" + visibilityWhat);
		if (what == 0) {
			if (visibilityWhat == -1||visibilityWhat == 1) {
				setAnimation(flCircle, R.anim.fade_into);
				flCircle.setVisibility(View.VISIBLE);
				llColour.setVisibility(View.INVISIBLE);
				visibilityWhat = 0;
			} else if (visibilityWhat == 0) {
				flCircle.setVisibility(View.INVISIBLE);
				llColour.setVisibility(View.INVISIBLE);
				visibilityWhat = -1;
			}
		} else if (what == 1) {
			if (visibilityWhat == -1||visibilityWhat == 0) {
				setAnimation(llColour, R.anim.fade_into);
				flCircle.setVisibility(View.INVISIBLE);
				llColour.setVisibility(View.VISIBLE);
				visibilityWhat = 1;
			} else if (visibilityWhat == 1) {
				flCircle.setVisibility(View.INVISIBLE);
				llColour.setVisibility(View.INVISIBLE);
				visibilityWhat = -1;
			}
		}

	}

	// Animation
	private void setAnimation(View view, int what) {
		// Animation resources are loaded for each call, so any anim id can be passed.
		Animation fadeIntoAnimation = AnimationUtils.loadAnimation(this, what);
		view.startAnimation(fadeIntoAnimation);
	}

	@Override
	protected void onStop() {
		// Errors while stopping are printed and swallowed so super.onStop always runs.
		try {
			if (vvCamera != null) {
				LogUtil.debug("test123 stop vvCamera");
				vvCamera.stopVideo();
			}
			if (voice) {
				closeSpeaker();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Repeats the onStop cleanup in case the activity is destroyed without it; stopVideo may
		// therefore be called twice.
		try {
			if (vvCamera != null) {
				vvCamera.stopVideo();
			}
			if (voice) {
				closeSpeaker();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled; auto-repeated presses from holding the key are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (D) Log.d(TAG, "onKeyDown()");
			try {
				if (vvCamera != null) {
					vvCamera.stopVideo();
					// Nulling vvCamera keeps onStop and onDestroy from stopping it a second time.
					vvCamera = null;
				}
				if (voice) {
					closeSpeaker();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
		// False is returned for every key, including back after finish.
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        // A View can have only one parent, so vvCamera is removed from its current container
        // before being added to the other one.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏
            if (D) Log.d(TAG, "onConfigurationChanged() heng");
            linearLayout.removeView(vvCamera);
            LLlandscape.setVisibility(View.INVISIBLE);
            LLportrait.addView(vvCamera, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LLportrait.setVisibility(View.VISIBLE);
        }else{//竖屏
            if (D) Log.d(TAG, "onConfigurationChanged() shu");
            // removeAllViews detaches vvCamera from the landscape container before it goes back
            // into linearLayout.
            LLportrait.removeAllViews();
            LLportrait.setVisibility(View.INVISIBLE);
            linearLayout.addView(vvCamera, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LLlandscape.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

	private void openSpeaker() {
		try {
			// Call mode is set first so the voice-call stream is the one being routed and
			// measured.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

			// Volume is forced to maximum only when the speakerphone was off; if it was already
			// on, the saved volume is still overwritten with the current value.
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				// Volume is restored only if the speakerphone is still on, so a second call does
				// nothing.
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
				}
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
