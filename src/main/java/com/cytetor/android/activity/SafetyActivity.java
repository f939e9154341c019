/*
 * Lets the user switch the alarm between home, leave and exit defense or clear the alarm, and
 * shows the current mode. onCreate loads the display strings, attaches one shared click listener
 * to all five buttons, then calls currentStatus() to fetch the mode in the background. Each mode
 * button goes through updateAlarmStatus, which disables the buttons, sends the mode through
 * EavsUtil off the UI thread, then rewrites the status text and re-enables them. The currentStatus
 * field is shared by the listener and both background tasks, and it decides whether a request is
 * sent at all.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.util.EavsUtil;
import com.talrafen.android.util.ImageButtonUtil;
import com.talrafen.android.util.NotificationUtil;
import com.talrafen.android.util.TextViewUtil;
import com.talrafen.android.util.ToastUtil;
import com.talrafen.core.util.DataUtil;

public class SafetyActivity extends Activity {

	private static final String TAG = "eavs SafetyActivity";

	/**
	 * Copied from EavsApplication.D when the class loads; it only gates the debug logging below.
	 */
	public static boolean D = EavsApplication.D;

	private ImageButton home_defense;

	private ImageButton leave_defense;

	private ImageButton exit_defense;

	private ImageButton clear_alarm;

	private ImageButton back;

	private TextView txtSafetyStatus;

	ProgressBar proStatus;

	private String success;

	private String failed;

	private String homeDefense;

	private String leaveDefense;

	private String exitDefense;

	private String currentStatusAlt;

	private String currentStatusError;

	private String clearAlarm;

	/**
	 * Last known mode: 0 to 3 after a successful update, 0x41, 0x42 or 0x44 after a fetch (or the
	 * raw reported value when no mode matches), and 0 until the first fetch returns.
	 */
	private int currentStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.safety);

		proStatus = (ProgressBar) findViewById(R.id.proStatus);

		success = getString(R.string.update_success);
		failed = getString(R.string.update_failed);
		homeDefense = getString(R.string.home_defense);
		exitDefense = getString(R.string.exit_defense);
		leaveDefense = getString(R.string.leave_defense);
		currentStatusAlt = getString(R.string.current_status);
		currentStatusError = getString(R.string.current_status_error);
		clearAlarm = getString(R.string.clear_alarm);

		NotificationUtil.cancelNotification(this, 1);


		View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				int id = v.getId();

				try {
					if (D) {
						Log.d(TAG, "onClick() currentStatus=" + currentStatus);
					}

					switch (id) {
					case R.id.home_defense:
						// currentStatus is 0 before the fetch finishes or after a successful
						// leave_defense update, so in those cases home defense only shows a toast.
						if(currentStatus==0){
							ToastUtil.show(SafetyActivity.this, getString(R.string.safety_operate_alt), 100);	
							return;
						}
						// The client argument is never read by updateAlarmStatus, so null is
						// passed.
						updateAlarmStatus(null, 1, home_defense);
						break;
					case R.id.leave_defense:
						updateAlarmStatus(null, 0, leave_defense);
						break;
					case R.id.exit_defense:
						updateAlarmStatus(null, 2, exit_defense);
						break;
					case R.id.clear_alarm:
						updateAlarmStatus(null, 3, clear_alarm);
						break;
					case R.id.back:
						finish();
						break;

					}
				} catch (Exception e) {
					e.printStackTrace();

					ToastUtil.show(SafetyActivity.this, failed, 100);
				}
			}
		};

		// All five buttons must be assigned before any click, because updateAlarmStatus enables
		// and disables every one of them.
		home_defense = ImageButtonUtil.setImageButtonListener(this,
				R.id.home_defense, onClickListener);
		leave_defense = ImageButtonUtil.setImageButtonListener(this,
				R.id.leave_defense, onClickListener);
		exit_defense = ImageButtonUtil.setImageButtonListener(this,
				R.id.exit_defense, onClickListener);
		back = ImageButtonUtil.setImageButtonListener(this, R.id.back,
				onClickListener);
		clear_alarm=ImageButtonUtil.setImageButtonListener(this,
				R.id.clear_alarm, onClickListener);
		
		txtSafetyStatus = TextViewUtil.setText(this, R.id.txtSafetyStatus, "");


		// Runs after txtSafetyStatus is set, because the fetch writes its result there; the
		// buttons stay enabled while it runs.
		currentStatus();
	}

	private void updateAlarmStatus(final EavsClient client, final int status,
			final ImageButton img) {
		try {
			new AsyncTask() {
				@Override
				protected void onPreExecute() {
					proStatus.setVisibility(View.VISIBLE);

					// Disabling every button keeps a second request from starting while this one
					// is in flight.
					home_defense.setEnabled(false);
					leave_defense.setEnabled(false);
					exit_defense.setEnabled(false);
					back.setEnabled(false);
					clear_alarm.setEnabled(false);
					super.onPreExecute();
				}

				@Override
				protected Object doInBackground(Object... params) {
					// A mode equal to currentStatus is not sent; -1 is returned instead. For
					// example, pressing exit defense twice after a successful 2 skips the second
					// call.
					if(status!=currentStatus){
					    return EavsUtil.setAlarmStatus(SafetyActivity.this, status);
					}else{
						return -1;
					}
					
				}

				@Override
				protected void onPostExecute(Object result) {
					proStatus.setVisibility(View.INVISIBLE);

					int temp = DataUtil.getInt(result, -1);
					if (D) {
						Log.d(TAG, "onPostExecute() result = " + temp);
					}

					// -1 means the request was skipped (or the result converted to -1); the toast
					// says failed and the status text is left unchanged.
					if (-1 == temp) {
						ToastUtil.show(SafetyActivity.this, failed,
								100);


						home_defense.setEnabled(true);
						leave_defense.setEnabled(true);
						exit_defense.setEnabled(true);
						back.setEnabled(true);
						clear_alarm.setEnabled(true);
					} else {
						
						// 0 is success; any other code is shown after the failed text, for example
						// "failed   5".
						ToastUtil.show(SafetyActivity.this, (temp == 0) ? success : failed+ "   " + temp, 30);

						if (D) {
							Log.d(TAG, "onPostExecute() current status : " + status);
						}

						String tempStatus = currentStatusAlt;

						// currentStatus changes only on success, so a refused mode can be retried
						// later.
						if (temp != 0) {
							// a refused mode leaves the status as it was
							tempStatus = txtSafetyStatus.getText().toString();
						} else if (status == 1) {
							currentStatus=status;
							tempStatus += homeDefense;

						} else if (status == 0) {
							currentStatus=status;
							tempStatus += leaveDefense;
						} else if (status == 2) {
							currentStatus=status;
							tempStatus += exitDefense;
						} else if(status == 3){
							currentStatus=status;
							tempStatus += clearAlarm;
						}
						
						// The error string is added only when no mode name was appended to the
						// prefix.
						if (tempStatus.equals(currentStatusAlt)) {
							tempStatus += currentStatusError;
						}
						txtSafetyStatus.setText(tempStatus);

						home_defense.setEnabled(true);
						leave_defense.setEnabled(true);
						exit_defense.setEnabled(true);
						back.setEnabled(true);
						clear_alarm.setEnabled(true);

						super.onPostExecute(result);
					}

				}

			}.execute();

		} catch (Exception e) {
			e.printStackTrace();

			ToastUtil.show(SafetyActivity.this, failed, 100);
		}

	}

	/**
	 * Fetches the alarm state in the background and maps it to a mode name and a fixed code in
	 * currentStatus.
	 */
	private void currentStatus() {
		new AsyncTask() {

			@Override
			protected void onPreExecute() {
				proStatus.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				return EavsUtil.getAlarmStatus(SafetyActivity.this);
			}

			@Override
			protected void onPostExecute(Object result) {
				proStatus.setVisibility(View.INVISIBLE);

				currentStatus=DataUtil.getInt(result);
                if (D) {
					Log.d(TAG, "currentStatus() current status: " + currentStatus);
				}
				
				String tempStatus = currentStatusAlt;

				// the low two bits of the reported status select the defense mode
				if ((currentStatus&0X03)==2) {
					// Example: a reported 6 gives 6&3 = 2, so the text shows home defense and
					// currentStatus becomes 0x42.
					tempStatus += homeDefense;
					currentStatus=0x42;

				} else if ((currentStatus&0X03)==1) {
					tempStatus += leaveDefense;
					currentStatus=0x41;

				} else if ((currentStatus&0X03)==0) {
					tempStatus += exitDefense;
					currentStatus=0x44;

				}
				// Only low bits of 3 reach here unchanged, for example a reported 3. That value
				// then stays in currentStatus, so a later clear_alarm (status 3) is skipped.
				if (tempStatus.equals(currentStatusAlt)) {
					tempStatus += currentStatusError;

				}
				
				txtSafetyStatus.setText(tempStatus);

				super.onPostExecute(result);
			}

		}.execute();
	}

}
