/*
 * Displays the msg layout; imgBtnBackListener takes a View so a button can trigger normal back
 * navigation.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cytetor.android.R;

public class MsgActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg);
    }
    public void imgBtnBackListener(View view) {
		onBackPressed();
	}
}
