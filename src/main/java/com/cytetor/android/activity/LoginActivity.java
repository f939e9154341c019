/*
 * Shows a login form whose account type, remember-password choice and saved credentials are
 * restored from the "com.cytetor.android" shared preferences. Pressing login runs EavsUtil.login
 * on a background task. A result of 0 copies the credentials, device id and channel count into
 * EavsApplication, opens IndexActivity, starts AlarmListenerService, saves or clears the
 * remembered fields and finishes. Any other result, including an exception mapped to 1, shows a
 * failure toast and restores the login button. The back key asks before exiting the process, and
 * onCancel or onDestroy cancels the pending task.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.activity.alarm.AlarmListenerService;
import com.cytetor.android.util.EavsUtil;
import com.talrafen.android.util.ActivityUtil;
import com.talrafen.android.util.NetworkUtil;
import com.talrafen.android.util.PreferencesUtil;
import com.talrafen.android.util.ToastUtil;
import com.talrafen.core.util.DataUtil;
import com.talrafen.core.util.StringUtil;

public class LoginActivity extends Activity {
	private static final String TAG = "eavs LoginActivity";
	/**
	 * Copied from EavsApplication.D when the class loads; every debug log in this class is gated
	 * on it.
	 */
	public static boolean D = EavsApplication.D;

	/**
	 * The same file name is set on PreferencesActivity's preference manager, so values edited
	 * there are read here.
	 */
	private SharedPreferences setting;
	private boolean isRmbPwd;
	/**
	 * True when the first radio button is checked; every change is pushed to
	 * EavsApplication.setCmsModel.
	 */
	private boolean isCmsLogin = false;
	private TextView text;
	private CheckBox cbRmbPwd,cbAutoLogin;
	private Button imgBtnCancle;
	private Button imgBtnLogin;
	private RadioButton rbLoginType1,rbLoginType2;
	private RadioGroup rgLoginType;
	private EditText edtUsername, edtPassword;
	private LinearLayout llLoading;

    /**
     * Holds the most recent login task so onCancel and onDestroy can cancel it; each click
     * replaces the reference.
     */
    private AsyncTask loginTask;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// A missing network only produces a toast; the form still loads and login can still be
		// tried.
		if (!NetworkUtil.checkNetwork(this)){
			ToastUtil.show(this, getString(R.string.unable_to_access_network));
		}
        setting = getSharedPreferences("com.cytetor.android", MODE_PRIVATE);
        
        isRmbPwd = setting.getBoolean("isRmbPwd", false);
        
        // This class writes this key only after a successful login, storing false when
        // remember-password was off, so CMS mode is restored only for a remembered account.
        isCmsLogin = setting.getBoolean("isCmsLogin", false);
        if (D) Log.d(TAG, "onCreate() isCmsLogin = " + isCmsLogin);
        // Applied before any radio change so the application mode matches the restored setting
        // from the start.
        EavsApplication.setCmsModel(isCmsLogin);
		cbRmbPwd = (CheckBox) findViewById(R.id.cbRmbPwd);
		edtUsername = (EditText) findViewById(R.id.username);
		edtPassword = (EditText) findViewById(R.id.password);
		rgLoginType = (RadioGroup) findViewById(R.id.rgLoginType);
		rbLoginType1 = (RadioButton) findViewById(R.id.rgLoginType1);
		rbLoginType2 = (RadioButton) findViewById(R.id.rgLoginType2);
		imgBtnCancle = (Button) findViewById(R.id.back);
		imgBtnLogin = (Button) findViewById(R.id.login);
		llLoading = (LinearLayout) findViewById(R.id.LLloading);
		rgLoginType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first button selects CMS mode; any other checked id, including the second
				// button, turns it off.
				if (checkedId == rbLoginType1.getId()) {
					isCmsLogin = true;
				} else {
					isCmsLogin = false;
				}
				EavsApplication.setCmsModel(isCmsLogin);
			}
		});

		// Setting a radio button here fires the listener above, which re-applies the same mode to
		// EavsApplication.
		if (isRmbPwd) {
			cbRmbPwd.setChecked(true);
			if (isCmsLogin) {
				rbLoginType1.setChecked(true);
			} else {
				rbLoginType2.setChecked(true);
			}
			edtUsername.setText(StringUtil.getString(PreferencesUtil.get(
					setting, "username", PreferencesUtil.TYPE_STRING)));
			edtPassword.setText(StringUtil.getString(PreferencesUtil.get(
					setting, "password", PreferencesUtil.TYPE_STRING)));
		}
		
		imgBtnLogin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
                // Declared final so the anonymous task can read them in both doInBackground and
                // onPostExecute.
                final CharSequence username = edtUsername.getText();
                final CharSequence password = edtPassword.getText();
                EavsUtil.initPreData(LoginActivity.this);
                loginTask = new AsyncTask<Object, Object, Object>() {
                
                    @Override
                    protected void onPreExecute() {
                    // Swaps the login button for the cancel button and shows the loading row;
                    // onPostExecute on failure, or onCancel, swaps them back.
                    imgBtnLogin.setVisibility(Button.INVISIBLE);
                    imgBtnCancle.setVisibility(Button.VISIBLE);
                    llLoading.setVisibility(LinearLayout.VISIBLE);
                    super.onPreExecute();
                    }


                    @Override
                    protected Object doInBackground(Object... params) {
                    int loginResult;
			               
                        try {
		                	if(D)Log.d(TAG, "doInBackground () logining");
                            // In CMS mode the entered username is also stored as "deviceId", which
                            // onPostExecute reads back into EavsApplication.
                            if (isCmsLogin) {
                                PreferencesUtil.add(setting, "deviceId", username);
                            }
                            // The int from EavsUtil.login is passed through unchanged;
                            // onPostExecute treats only 0 as success.
                            loginResult = EavsUtil.login(LoginActivity.this, StringUtil.getString(username), StringUtil.getString(password));
                            return loginResult;  		
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception becomes 1, so the UI takes the failure branch instead
                            // of the task failing.
                            return 1;
                        }			
                    }
                    
                    @Override
                    protected void onPostExecute(Object result) {
                        int loginResult = DataUtil.getInt(result);
                        // 0 means the login succeeded
                        if (loginResult == 0) {
                            EavsApplication.setCmsUserName(StringUtil
                                    .getString(username)); 
                            EavsApplication.setCmsPassword(StringUtil
                                    .getString(password)); 

                            // In CMS mode this is the username stored just before the login call;
                            // in the other mode it is whatever value the preferences already hold.
                            EavsApplication.setCmsDeviceId((String) PreferencesUtil.get(
                                    setting, "deviceId", PreferencesUtil.TYPE_STRING));
                            // Channels is stored as a string and converted to an int with
                            // DataUtil.getInt.
                            EavsApplication.setChannels(DataUtil.getInt(PreferencesUtil.get(
                                    setting, "channels", PreferencesUtil.TYPE_STRING)));
                            ActivityUtil.startActivity(LoginActivity.this, IndexActivity.class);
							startService(new Intent(LoginActivity.this, AlarmListenerService.class));

                            // The checkbox is read only after a successful login, so a failed
                            // attempt leaves the stored choice unchanged.
                            isRmbPwd = cbRmbPwd.isChecked();
                            PreferencesUtil.add(setting,
                                    "isRmbPwd", isRmbPwd);
                            if (isRmbPwd) {
                                PreferencesUtil.add(setting,
                                        "username", username);
                                PreferencesUtil.add(setting,
                                        "password", password);
                                PreferencesUtil.add(setting,
                                        "isCmsLogin", isCmsLogin);
                            } else {
                                PreferencesUtil.remove(setting,
                                        "username");
                                PreferencesUtil.remove(setting,
                                        "password");
                                // Without remember-password, the credentials are removed and CMS
                                // mode is stored as off for the next launch.
                                PreferencesUtil.add(setting,
                                        "isCmsLogin", false);
                            }
                            // Finishing after starting IndexActivity takes the login screen off
                            // the back stack.
                            finish();
                        } else {
                            ToastUtil.show(LoginActivity.this, getString(R.string.login_failed));
							llLoading.setVisibility(LinearLayout.INVISIBLE);
							imgBtnCancle.setVisibility(Button.INVISIBLE);
							imgBtnLogin.setVisibility(Button.VISIBLE);
                        }
                        super.onPostExecute(result);
                    }
	              
                }.execute(); 				
			}
		});

	}

	/**
	 * Opens PreferencesActivity for the setting item; it returns true for every item, so all menu
	 * selections are consumed.
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		int item_id;
		item_id = item.getItemId();
		switch(item_id){
			case R.id.setting:{
				Intent PreferencesActivityIntent = new Intent(this, PreferencesActivity.class);
				startActivity(PreferencesActivityIntent);
					}break;
			default:break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt doInBackground, and a cancelled AsyncTask does not call
		// onPostExecute, so no UI or preference updates follow destruction.
		if (loginTask != null) {
	            loginTask.cancel(true);
	            }
		super.onDestroy();
	}
	/**
	 * Shown by the back key; the positive button ends the whole process with System.exit(0) rather
	 * than only finishing this activity.
	 */
	protected void dialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.decided_to_quit));
		builder.setTitle(getString(R.string.prompt));
		builder.setPositiveButton(getString(R.string.decided), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				System.exit(0);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}

		});
		builder.create().show();

	}
	/**
	 * Takes a View so it can be bound as a click handler. The views are reset here because a
	 * cancelled task's onPostExecute will not run.
	 */
	public void onCancel(View view){
        if (D) Log.d(TAG, "onCancel()");
        if (loginTask != null) {
                loginTask.cancel(true);
                }
        llLoading.setVisibility(LinearLayout.INVISIBLE);
        imgBtnCancle.setVisibility(Button.INVISIBLE);
		imgBtnLogin.setVisibility(Button.VISIBLE);
	}
	public void onMenu(View view){
		Intent PreferencesActivityIntent = new Intent(this, PreferencesActivity.class);
				startActivity(PreferencesActivityIntent);					
	}
	/**
	 * Only the first back press opens the quit dialog, and held-key repeats are ignored; the
	 * superclass is not called and false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		if(keyCode ==KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0)
			{
				this.dialog();
			}
		return false;
	} 

}
