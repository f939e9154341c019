/*
 * Lists channel groups in a grid and opens the four-pane video screen for the tapped group,
 * passing its position as "eyesNum". The number of valid groups is channels/4, plus one when
 * channels is not a multiple of four. Tapping any cell past that closes this list instead.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.cytetor.android.R;
import com.cytetor.android.activity.adapter.eyesAdapter;
import com.cytetor.android.util.EavsUtil;

public class EyesFourListActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eye_list);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		// A transparent selector hides the highlight on the tapped cell.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setAdapter(new eyesAdapter(this));

		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {			
				
				// With 12 channels positions 0 to 2 open a group; with 13, positions 0 to 3 do,
				// and position 4 finishes the activity.
				if (EavsApplication.getChannels() % 4 == 0) {
					if (position < EavsUtil.getChannels(getApplicationContext()) / 4) {
						Bundle bundle = new Bundle();
						bundle.putInt("eyesNum", position);
						Intent intent = new Intent(EyesFourListActivity.this,
								EyesFourActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						EyesFourListActivity.this.startActivity(intent);
					} else {
						EyesFourListActivity.this.finish();
					}
				} else {
					if (position < EavsUtil.getChannels(getApplicationContext()) / 4 + 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("eyesNum", position);
						Intent intent = new Intent(EyesFourListActivity.this,
								EyesFourActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						EyesFourListActivity.this.startActivity(intent);
					} else {
						EyesFourListActivity.this.finish();
					}
				}
			}

		});

	}
}
