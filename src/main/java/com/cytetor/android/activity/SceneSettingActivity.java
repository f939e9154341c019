/*
 * Shows the scene_setting layout; imgBtnBackListener takes a View, which fits the click-handler
 * signature, and closes the screen.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cytetor.android.R;

public class SceneSettingActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.scene_setting);
	}
	
	public void imgBtnBackListener(View v) {
		finish();
	}
}
