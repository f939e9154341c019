/*
 * Opens EyesFourActivity for one of two channel groups, and a back button closes this list. The
 * three buttons share one listener that maps the view id to a group index. The index is passed
 * under the key "eyesNum": 0 for the first button and 1 for the second.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cytetor.android.R;
import com.talrafen.android.util.ActivityUtil;
import com.talrafen.android.util.ImageButtonUtil;

public class EyeFullListActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.eye_fourlist);

		View.OnClickListener btnLogin = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int id = view.getId();
				// -3 marks the back button. Any id outside the three cases keeps 0 and opens the
				// first group.
				int eyeNum = 0;
				switch(id) {
				case R.id.eyes_1_4:
					eyeNum = 0;
					break;
				case R.id.eyes_5_8:
					eyeNum = 1;
					break;
				case R.id.back:
					eyeNum = -3;
					break;
				}
				
				if (eyeNum == -3) {
					EyeFullListActivity.this.finish();
				} else {
					Bundle bn = new Bundle();

					bn.putInt("eyesNum", eyeNum);
					ActivityUtil.startActivity(EyeFullListActivity.this,
							EyesFourActivity.class, bn);
				}
			}

		};

		ImageButtonUtil.setImageButtonListener(this, R.id.eyes_1_4, btnLogin);
		ImageButtonUtil.setImageButtonListener(this, R.id.eyes_5_8, btnLogin);
		ImageButtonUtil.setImageButtonListener(this, R.id.back, btnLogin);
	}
}
