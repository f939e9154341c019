/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.os.Bundle;

public class PermissionOperateActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
