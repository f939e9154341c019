/*
 * Shows one video channel full screen in landscape. The channel index comes from the launching
 * Bundle, and a VideoView plays it from a background task while a progress bar is shown. A
 * horizontal fling of more than 120 pixels stops the video and relaunches this activity with the
 * next or previous channel. The index wraps within EavsApplication.getChannels(). A single tap or
 * the back key stops the video and closes the screen.
 */
package com.cytetor.android.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

import com.cytetor.android.R;
import com.cytetor.android.client.VideoColor;
import com.cytetor.android.view.VideoView;
import com.talrafen.android.activity.AsyncTaskActivity;
import com.talrafen.android.util.ActivityUtil;
import com.talrafen.android.util.BundleUtil;
import com.talrafen.core.util.DataUtil;

public class EyeFullActivity extends AsyncTaskActivity implements
		OnGestureListener {

	private static final String TAG = "eavs EyeFullActivity";
	public static boolean D = EavsApplication.D;
	private LinearLayout linearLayout;
	private VideoView vvCamera;
	private VideoColor color;
	private ProgressBar bar;

	private int eyeNum = 0;

	GestureDetector detector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape is requested only if the current configuration is not already landscape.
		if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// The activity is its own gesture listener; onTouchEvent feeds every touch into this
		// detector.
		detector = new GestureDetector(this);
		this.setContentView(R.layout.eye_full);

		eyeNum = DataUtil.getInt(BundleUtil.getInt(this, "eyeNum"), 1);

		if (D) {
			Log.d(TAG, "onCreate() eyeNum = " + eyeNum);
		}

		bar = (ProgressBar) this.findViewById(R.id.proStatus1);
		linearLayout = (LinearLayout) this.findViewById(R.id.vdo);

		executeTask();
		vvCamera = new VideoView(eyeNum, this);
		linearLayout.addView(vvCamera, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		AsyncTask task = new AsyncTask() {

			@Override
			protected void onPostExecute(Object obj) {
				super.onPostExecute(obj);
				// 执行完之后
				bar.setVisibility(View.GONE);
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before playVideo, so the bar is visible while playback
				// starts; onPostExecute hides it once playVideo returns.
				super.onPreExecute();

				// 执行之前
				bar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Object doInBackground(Object... params) {
				// 执行中
				vvCamera.playVideo(eyeNum < 0 ? 1 : eyeNum);
				return null;
			}

		};
		task.execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (D) {
				Log.d(TAG, "heng");
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (D) {
				Log.d(TAG, "shu");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The back key and tap paths null vvCamera after stopping it, so stopVideo is not repeated
		// here for them.
		if (D) {
			Log.d(TAG, "onDestroy()");
		}

		try {
			if (vvCamera != null) {
				if (D) {
					Log.d(TAG, "onDestroy() vvCamera != null");
				}
				vvCamera.stopVideo();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (D) {
			Log.d(TAG, "onDestroy() finish()");
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is handled; both branches return false and super.onKeyDown
		// is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (D) {
				Log.d(TAG, "onKeyDown()");
			}
			try {
				if (vvCamera != null) {
					vvCamera.stopVideo();
					vvCamera = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();

			return false;// 不执行自己的处理方法，让系统执行默认处理方法。
		}
		return false;
	}

	/*
	 * 触屏监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return detector.onTouchEvent(me);

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A drag of more than 120 px to the left moves to the next channel. With 4 channels,
		// eyeNum 3 becomes 4, exceeds 3 and wraps to 0.
		if (e1.getX() - e2.getX() > 120) {
			try {
				if (vvCamera != null) {
					if (D) {
						Log.d(TAG, "onFling() vvCamera != null");
					}
					vvCamera.stopVideo();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			Bundle bn = new Bundle();
			eyeNum++;
			if (eyeNum > EavsApplication.getChannels() - 1) {
				eyeNum = 0;
			}

			bn.putInt("eyeNum", eyeNum);
			// A new instance is started with the new index before this one finishes; the
			// transition set just after finish() slides the new screen in from the right.
			ActivityUtil.startActivity(this, EyeFullActivity.class, bn);
			finish();
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else if (e1.getX() - e2.getX() < -120) {
			try {
				if (vvCamera != null) {
					if (D) {
						Log.d(TAG, "onFling() vvCamera != null");
					}
					vvCamera.stopVideo();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			Bundle bn = new Bundle();
			eyeNum--;
			if (eyeNum < 0) {
				eyeNum = EavsApplication.getChannels() - 1;
			}

			bn.putInt("eyeNum", eyeNum);
			ActivityUtil.startActivity(this, EyeFullActivity.class, bn);
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}
		// Returns true for every fling, including short ones that change nothing.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Any single tap stops the video and leaves the screen.
		try {
			if (vvCamera != null) {
				vvCamera.stopVideo();
				vvCamera = null;
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		finish();
		return true;
	}

}
