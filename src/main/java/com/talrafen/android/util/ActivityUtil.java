package com.talrafen.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities.
 */
public class ActivityUtil {

	public static void startActivity(Activity activity, Class<?> cls) {
		startActivity(activity, cls, null);
	}

	/** Starts cls with the bundle's values as the intent's extras. */
	public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
}
