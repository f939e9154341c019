/*
 * Shows settings from R.xml.preferences. The file name is set before inflating, so the values bind
 * to the file LoginActivity uses.
 */
package com.cytetor.android.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.cytetor.android.R;

public class PreferencesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("com.cytetor.android");
		addPreferencesFromResource(R.xml.preferences);
		
	}
}
