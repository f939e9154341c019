/*
 * Fills the screen with a VideoView built in code and offers an options menu with play, which
 * calls playVideo(0), and exit, which finishes the activity.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cytetor.android.view.VideoView;

public class VideoPlayActivity extends Activity {
	VideoView vv;
	
	public static final int PLAY_ID = 1;//播放
	public static final int EXIT_ID = 2;//退出
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		vv = new VideoView(this); 
		setContentView(vv);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, PLAY_ID, Menu.NONE, "play");
		// Exit gets order Menu.FIRST and play Menu.NONE, so play is listed first.
		menu.add(Menu.NONE, EXIT_ID, Menu.FIRST, "exit");
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {

			case PLAY_ID:
				vv.playVideo(0);
				break;
			case EXIT_ID: 
				this.finish();
				break;
			default:
				// Any other item falls back to the default handling, and its result is returned.
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}
}
