package com.cytetor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cytetor.android.R;
import com.talrafen.android.util.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen that LoginActivity opens after a good login: one entry for each screen, and the
 * settings in its menu.
 */
public class IndexActivity extends Activity {

	/** The screen that each entry of the layout opens, by the entry's id. */
	static final Map<Integer, Class<?>> SCREENS = new HashMap<Integer, Class<?>>();
	static {
		SCREENS.put(R.id.eye, EyeListActivity.class);
		SCREENS.put(R.id.eyes, EyesFourListActivity.class);
		SCREENS.put(R.id.eye_fourlist, EyeFullListActivity.class);
		SCREENS.put(R.id.eye_history, EyeReplayActivity.class);
		SCREENS.put(R.id.safety, SafetyActivity.class);
		SCREENS.put(R.id.ear, EarActivity.class);
		SCREENS.put(R.id.msg, MsgActivity.class);
		SCREENS.put(R.id.lamplight, LamplightActivity.class);
		SCREENS.put(R.id.lock, LockActivity.class);
		SCREENS.put(R.id.home, HomeActivity.class);
		SCREENS.put(R.id.permission, UserListActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
	}

	/** An entry was tapped: opens its screen. */
	public void onEntry(View view) {
		ActivityUtil.startActivity(this, SCREENS.get(view.getId()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.index, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.setting) {
			startActivity(new Intent(this, PreferencesActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
