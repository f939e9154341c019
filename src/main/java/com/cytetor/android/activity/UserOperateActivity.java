package com.cytetor.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cytetor.android.R;

/**
 * The screen that the user list's update control opens.
 */
public class UserOperateActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_operate);
	}
}
