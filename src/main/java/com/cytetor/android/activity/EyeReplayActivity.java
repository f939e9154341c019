/*
 * An Android screen that shows a live camera feed and lets the user switch to replaying recorded
 * video files picked from a list. onCreate finds the widgets, starts the base activity's task and
 * wires listeners, then puts vvCamera into the video container and starts it on a worker thread.
 * doTaskInBackground loads the file list and onTaskPostExecute binds it to the ListView. A list
 * click swaps the container to vvPlayback, and the exit button swaps back to vvCamera. Two panel
 * buttons toggle a direction pad and a colour panel through the static visibilityWhat state.
 */
package com.cytetor.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.activity.adapter.ListAdapter;
import com.cytetor.android.client.PtzRequest;
import com.cytetor.android.client.VideoColor;
import com.cytetor.android.client.VideoFile;
import com.cytetor.android.util.EavsUtil;
import com.cytetor.android.view.VideoViewMain;
import com.talrafen.android.activity.AsyncTaskActivity;
import com.talrafen.core.log.LogUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EyeReplayActivity extends AsyncTaskActivity {
	private static final String TAG = "eavs "+EyeReplayActivity.class.getSimpleName();
	/**
	 * Copied once from EavsApplication.D when the class is initialised, so later changes to the
	 * application flag are not seen here.
	 */
	public static boolean D = EavsApplication.D;
	private List<VideoFile> videoFiles;
	private ListView lst;
	private LinearLayout linearLayout;
	private FrameLayout flCircle;
	private LinearLayout llColour;
	private ImageView imgCircle;
	private ImageView imgColour;
	private ImageView imgExitPlayback;
	private ImageView imgCircleCenter;
	private ImageView imgCircleUp;
	private ImageView imgCircleDown;
	private ImageView imgCircleLeft;
	private ImageView imgCircleRight;
	private ImageView imgCircleLeftUp;
	private ImageView imgCircleLeftDown;
	private ImageView imgCircleRightUp;
	private ImageView imgCircleRightDown;
	private SeekBar skbColour1;
	private SeekBar skbColour2;
	private SeekBar skbColour3;
	private SeekBar skbColour4;
	private SeekBar skbColour5;
	private ProgressBar bar;
	/**
	 * Camera index passed to every EavsUtil call and to the file query.
	 */
	private int eyeNum=0;

	/**
	 * Which control panel is showing: -1 none, 0 direction pad, 1 colour panel. Being static, it
	 * is shared by every instance of this activity.
	 */
	private static volatile int visibilityWhat = -1;// visible flag

	private VideoViewMain vvCamera;
	private VideoViewMain vvPlayback;
	/**
	 * Set while vvPlayback holds the container. The list handler reads it to stop a running replay
	 * before starting another.
	 */
	private boolean replayFlag = false;
	
	/**
	 * Colour settings the seek bars edit. When it is null, the seek bars are not seeded and the
	 * release handler sends nothing.
	 */
	private VideoColor color;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eye_replay);

		bar = (ProgressBar) findViewById(R.id.proStatus1);

		initWidget();
		// executeTask comes from AsyncTaskActivity; the doTaskInBackground and onTaskPostExecute
		// overrides below load the file list and fill the list view.
		executeTask();
		initListener(); // event listener initializes
		vvCamera = new VideoViewMain(this);
		vvPlayback = new VideoViewMain(this);
		// The live camera view goes in first, so the screen opens on the live feed rather than a
		// replay.
		linearLayout.addView(vvCamera, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// playVideo runs in doInBackground so it stays off the UI thread. The progress bar is
		// shown before the call and hidden in onPostExecute, which runs back on the UI thread.
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				bar.setVisibility(View.VISIBLE);
			}
			@Override
			protected Object doInBackground(Object... params) {
				vvCamera.playVideo(0);
				return null;
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				bar.setVisibility(View.GONE);
			}

		}.execute();
		
		// Seeds four seek bars from the current colour. skbColour3 is neither seeded here nor
		// given the listener below.
		if (color != null) {
			skbColour1.setProgress(color.getBrightness());
			skbColour2.setProgress(color.getSaturation());
			skbColour4.setProgress(color.getHue());
			skbColour5.setProgress(color.getContrast());
		}
	}

	private void initWidget() {
		lst = (ListView) findViewById(R.id.lst);
		linearLayout = (LinearLayout) findViewById(R.id.vdo);
		flCircle = (FrameLayout) findViewById(R.id.flCircle);
		llColour = (LinearLayout) findViewById(R.id.llColour);
		imgCircle = (ImageView) findViewById(R.id.imgCircle);
		imgColour = (ImageView) findViewById(R.id.imgColour);
		imgExitPlayback = (ImageView) findViewById(R.id.imgExitPlayback);
		imgCircleCenter = (ImageView) findViewById(R.id.imgCircleCenter);
		imgCircleUp = (ImageView) findViewById(R.id.imgCircleUp);
		imgCircleDown = (ImageView) findViewById(R.id.imgCircleDown);
		imgCircleLeft = (ImageView) findViewById(R.id.imgCircleLeft);
		imgCircleRight = (ImageView) findViewById(R.id.imgCircleRight);
		imgCircleRightUp = (ImageView) findViewById(R.id.imgCircleRightUp);
		imgCircleRightDown = (ImageView) findViewById(R.id.imgCircleRightDown);
		imgCircleLeftUp = (ImageView) findViewById(R.id.imgCircleLeftUp);
		imgCircleLeftDown = (ImageView) findViewById(R.id.imgCircleLeftDown);
		skbColour1 = (SeekBar) findViewById(R.id.skbColour1);
		skbColour2 = (SeekBar) findViewById(R.id.skbColour2);
		skbColour3 = (SeekBar) findViewById(R.id.skbColour3);
		skbColour4 = (SeekBar) findViewById(R.id.skbColour4);
		skbColour5 = (SeekBar) findViewById(R.id.skbColour5);
	}

	private void initListener() {
		imgCircle.setOnClickListener(new View.OnClickListener() {// rotation panel button

					@Override
					public void onClick(View v) {
						panelChanger(0);
					}
				});
		imgColour.setOnClickListener(new View.OnClickListener() {// color panel button

					@Override
					public void onClick(View v) {
						panelChanger(1);
					}
				});

		// One shared handler maps the pressed button's id to a direction code and sends it for
		// eyeNum. An id not in the switch sends command 0.
		View.OnClickListener circleListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				int command = 0;
				switch (id) {
				case R.id.imgCircleCenter:
					command = PtzRequest.AUTOSCAN;
					break;
				case R.id.imgCircleUp:
					command = PtzRequest.UP;
					break;
				case R.id.imgCircleDown:
					command = PtzRequest.DOWN;
					break;
				case R.id.imgCircleLeft:
					command = PtzRequest.LEFT;
					break;
				case R.id.imgCircleRight:
					command = PtzRequest.RIGHT;
					break;
				case R.id.imgCircleLeftUp:
					command = PtzRequest.LEFT_UP;
					break;
				case R.id.imgCircleLeftDown:
					command = PtzRequest.LEFT_DOWN;
					break;
				case R.id.imgCircleRightUp:
					command = PtzRequest.RIGHT_UP;
					break;
				case R.id.imgCircleRightDown:
					command = PtzRequest.RIGHT_DOWN;
					break;

				default:
					break;
				}
				EavsUtil.setPtzCommand(EyeReplayActivity.this, eyeNum,command);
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

		SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Colour values are applied only when the thumb is released, not on every progress
			// step, so one drag sends a single setColor call. The (byte) casts keep the low 8
			// bits, so a progress of 200 becomes -56.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int id = seekBar.getId();
				int progress = seekBar.getProgress();
				if (color != null) {
					switch (id) {
					case R.id.skbColour1:
						color.setBrightness((short) progress);
						break;
					case R.id.skbColour2:
						color.setSaturation(progress);
						break;
					case R.id.skbColour4:
						color.setHue((byte) progress);
						break;
					case R.id.skbColour5:
						color.setContrast((byte) progress);
						break;
					default:
						break;
					}
					 // The whole colour object is sent after any one field changes, so the other
					 // values are re-sent unchanged.
					 EavsUtil.setColor(EyeReplayActivity.this, (byte) eyeNum, color);
					LogUtil.debug("test111111");
				}
			}
		};

		skbColour1.setOnSeekBarChangeListener(onSeekBarChangeListener);
		skbColour2.setOnSeekBarChangeListener(onSeekBarChangeListener);
		skbColour4.setOnSeekBarChangeListener(onSeekBarChangeListener);
		skbColour5.setOnSeekBarChangeListener(onSeekBarChangeListener);

		// Both views are stopped before the swap. The container is then cleared and holds only
		// vvPlayback. The panels and their buttons are hidden, and the exit button is shown.
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (vvCamera != null) {
					vvCamera.stopVideo();
				}
				vvPlayback.stopVideo();
				// videoFiles always holds the list that doTaskInBackground produced, so position
				// indexes the same items the adapter shows.
				VideoFile videoFile = videoFiles.get(position);
				if (videoFile != null) {
					if (replayFlag) {
						 vvPlayback.stopVideo();
					}
					linearLayout.removeAllViews();
					linearLayout.addView(vvPlayback,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
					replayFlag = true;
					vvPlayback.playVideo(videoFile);
					imgExitPlayback.setVisibility(View.VISIBLE);
					llColour.setVisibility(View.INVISIBLE);
					flCircle.setVisibility(View.INVISIBLE);
					imgCircle.setVisibility(View.INVISIBLE);
					imgColour.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Stops playback and puts vvCamera back in the container. A negative eyeNum falls back to
		// camera 1, otherwise the live feed for eyeNum restarts.
		imgExitPlayback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vvCamera != null) {
					vvPlayback.stopVideo();
					linearLayout.removeAllViews();
					linearLayout.addView(vvCamera,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
					replayFlag = false;
					vvCamera.playVideo(eyeNum<0?1:eyeNum);
					imgExitPlayback.setVisibility(View.INVISIBLE);
					imgCircle.setVisibility(View.VISIBLE);
					imgColour.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * Display the panel
	 * 
	 * @param panel
	 *            0:Rotation;1:Color Adjustment
	 */
	private void panelChanger(int panel) {
		// Each button toggles its own panel and closes the other one. For example, with
		// visibilityWhat 1, pressing panel 0 fades in the direction pad, hides the colour panel
		// and sets state 0. Pressing panel 0 again hides both and returns the state to -1.
		if (panel == 0) {
			if (visibilityWhat == -1 || visibilityWhat == 1) {
				setAnimation(flCircle, R.anim.fade_into);
				flCircle.setVisibility(View.VISIBLE);
				llColour.setVisibility(View.INVISIBLE);
				visibilityWhat = 0;
			} else if (visibilityWhat == 0) {
				flCircle.setVisibility(View.INVISIBLE);
				llColour.setVisibility(View.INVISIBLE);
				visibilityWhat = -1;
			}
		} else if (panel == 1) {
			if (visibilityWhat == -1 || visibilityWhat == 0) {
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

	private void setAnimation(View view, int animId) {
		// Loads the animation resource afresh on every call and starts it on the view. Visibility
		// is set by the caller afterwards.
		Animation animation = AnimationUtils.loadAnimation(this, animId);
		view.startAnimation(animation);
	}

	@Override
	protected Object doTaskInBackground(Object... params) {
		// Any failure in the query is only printed. A null result is replaced by an empty list, so
		// the adapter and the click handler never see null.
		color = EavsUtil.getColor(this, (byte) eyeNum);
		try {
			videoFiles=EavsUtil.getVideoFile(this,eyeNum,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(videoFiles==null)videoFiles=new ArrayList<VideoFile>();
		return super.doTaskInBackground(params);
	}

	@Override
	protected void onTaskPostExecute(Object result) {

		// A new TextView is built for every row, and the recycled view v is ignored. A null item
		// returns null for that row.
		ListAdapter adapter = new ListAdapter(this, videoFiles, new ListAdapter.OnGetView() {

			@Override
			public View getView(View v, List items, int position) {
				VideoFile videoFile=(VideoFile) items.get(position);
				TextView txt = null;
				if (videoFile != null) {
					txt = new TextView(EyeReplayActivity.this);
					txt.setHeight(50);
					txt.setGravity(Gravity.CENTER_VERTICAL);
					// Row label is the start and end times, each formatted by toTime.
					String itemName = toTime(videoFile.getStartTime()) + "-"
							+ toTime(videoFile.getEndTime());
					txt.setText(itemName);
				}
				return txt;
			}
		});
		lst.setAdapter(adapter);

		super.onTaskPostExecute(result);
	}

	/**
	 * Splits a seconds count into hours, minutes and seconds by formatting each quotient to six
	 * decimals and keeping the digits before the dot. For example, 3725 gives 1.034722, so hh is
	 * 1; the remainder 125 over 60 gives 2.083333, so mm is 2; the remainder 5 gives ss 5. The
	 * result is " 01: 02: 05".
	 */
	private String toTime(double data) {
		int hh = 0;
		int mm = 0;
		int ss = 0;
		DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
		double dTemp = data / 60 / 60;
		// If any parse fails, the exception is printed and the fields not yet parsed stay at 0.
		try {
			String sTemp = df.format(dTemp);
			int intPos = sTemp.indexOf(".");
			String sSub = sTemp.substring(0, intPos);
			hh = Integer.parseInt(sSub);
			dTemp = data - (double) hh * 60 * 60;

			dTemp = dTemp / 60;
			sTemp = df.format(dTemp);
			intPos = sTemp.indexOf(".");
			sSub = sTemp.substring(0, intPos);
			mm = Integer.parseInt(sSub);
			dTemp = data - (double) hh * 60 * 60 - (double) mm * 60;

			sTemp = df.format(dTemp);
			intPos = sTemp.indexOf(".");
			sSub = sTemp.substring(0, intPos);
			ss = Integer.parseInt(sSub);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String strHH;
		String strMM;
		String strSS;
		// Each part gets a leading space and is zero-padded below 10, so every field in the output
		// is preceded by a space.
		if (hh < 10) {
			strHH = " 0" + hh;
		} else {
			strHH = " " + hh;
		}

		if (mm < 10) {
			strMM = " 0" + mm;
		} else {
			strMM = " " + mm;
		}

		if (ss < 10) {
			strSS = " 0" + ss;
		} else {
			strSS = " " + ss;
		}
		String time = strHH + ":" + strMM + ":" + strSS;
		return time;

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop stopped both views: the screen comes back on the live feed, which connects off the
		// UI thread as it does at start.
		if (replayFlag) {
			imgExitPlayback.performClick();
		} else {
			new Thread() {
				public void run() {
					vvCamera.playVideo(0);
				}
			}.start();
		}
	}

	@Override
	protected void onStop() {
		// Both views are stopped whenever the activity leaves the screen. Exceptions are caught so
		// that super.onStop still runs.
		try {
			if (vvCamera != null) {
				LogUtil.debug("test123 stop vvCamera");
				vvCamera.stopVideo();
			}
			if (vvPlayback != null) {
				LogUtil.debug("test123 stop vvPlayback");
				vvPlayback.stopVideo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Repeats the stop calls from onStop in case the activity is destroyed without a preceding
		// stop. Failures are printed so that super.onDestroy always runs.
		try {
			if (vvCamera != null) {
				vvCamera.stopVideo();
			}
			if (vvPlayback != null) {
				vvPlayback.stopVideo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
