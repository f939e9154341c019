/*
 * Shows the camera channels in a grid and opens EyeInfoActivity for the tapped channel with empty
 * alarm details. Taps beyond the configured channel count close this screen instead.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cytetor.android.R;
import com.cytetor.android.activity.adapter.eyeAdapter;
import com.cytetor.android.util.EavsUtil;

public class EyeListActivity extends Activity {
    GestureDetector detector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_list);

        // --GridView init
        GridView gridview = (GridView) findViewById(R.id.gridview);
        // A fully transparent selector so tapped cells show no highlight.
        gridview.setSelector(new ColorDrawable(0));

        gridview.setAdapter(new eyeAdapter(this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions are zero-based and the channel is sent one-based, e.g. position 2
                // opens channel 3; any cell at or past the channel count ends this activity.
                if (position < EavsUtil.getChannels(getApplicationContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("eyeNum", position + 1);
                    bundle.putString("information", "");
                    bundle.putInt("DefenseArea", 0);

                    Intent intent = new Intent(EyeListActivity.this, EyeInfoActivity.class);
                    // NEW_TASK lets the camera screen start on its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
    }
}
