package com.talrafen.android.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Reads an activity's intent extras.
 */
public class BundleUtil {

	/** The int extra under key, or null when the intent has none. */
	public static Integer getInt(Activity activity, String key) {
		Bundle extras = activity.getIntent().getExtras();
		return extras != null && extras.containsKey(key) ? extras.getInt(key) : null;
	}
}
