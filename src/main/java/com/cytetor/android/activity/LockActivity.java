/*
 * Shows four lock buttons whose states live in switchMap, keyed from 1. Creation seeds keys 1 to 9
 * with false and loads states through EavsUtil.getSwitchStatusMap in a background task. After
 * loading, it draws backgrounds for locks 1 and 2. onLockClick maps a lock id to its key and
 * starts a task that sends the change via EavsUtil.setLockStatus. Only on a true result does it
 * redraw the button and flip its map entry.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.cytetor.android.R;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.util.EavsUtil;
import com.talrafen.android.util.ToastUtil;
import com.talrafen.core.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

public class LockActivity extends Activity {
	ImageButton imgLock1; 
	ImageButton imgLock2;
	ImageButton imgLock3;
	ImageButton imgLock4;
	
	ImageButton imgLockBan1; 
	ImageButton imgLockBan2;
	ImageButton imgLockBan3;
	ImageButton imgLockBan4;
	ProgressBar proStatus;
	/**
	 * false is drawn as lock_item and true as lock_item_selected.
	 */
	Map<Integer, Boolean> switchMap = new HashMap<Integer, Boolean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lock);
		proStatus = (ProgressBar) this.findViewById(R.id.proStatus);
		imgLock1 = (ImageButton) findViewById(R.id.lock1);
		imgLock2 = (ImageButton) findViewById(R.id.lock2);
		imgLock3 = (ImageButton) findViewById(R.id.lock3);
		imgLock4 = (ImageButton) findViewById(R.id.lock4);
		initData();
	}
	public void onLockClick(View view){
		switch(view.getId()){
			case R.id.lock1:
				// Keys are 1-based; updateSwitchStatus subtracts one before calling EavsUtil.
				updateSwitchStatus(null, !switchMap.get(1), 1, imgLock1);
				break;
			case R.id.lock2:
				updateSwitchStatus(null, !switchMap.get(2), 2, imgLock2);
				break;
			case R.id.lock3:
				updateSwitchStatus(null, !switchMap.get(3), 3, imgLock3);
				break;
			case R.id.lock4:
				updateSwitchStatus(null, !switchMap.get(4), 4, imgLock4);
				break;
			default:
				break;
		}
	}
	public void onLockBanClick(View view){
		
	}
	public void onBack(View view){
		finish();
	}
	
	
	
	
	
	/**
	 * Follows the same flow as the light toggle: the task sends position index - 1 with !b, so
	 * lock 2 at false (b = true) is sent as position 1 with false.
	 */
	private void updateSwitchStatus(final EavsClient client, final boolean b,final int index,final ImageButton img) {
		final String successStr = this.getString(R.string.update_success);
		try {
			new AsyncTask() {
				@Override
				protected void onPreExecute() {
					proStatus.setVisibility(View.VISIBLE);
					super.onPreExecute();
				}
				
				@Override
				protected Object doInBackground(Object... objects) {
					Object result = null;
					try {
						result =  EavsUtil.setLockStatus(LockActivity.this, index - 1, !b);
					} catch (Exception e) {
						e.printStackTrace();
						// An exception becomes false, leading to the failure toast.
						result = false;
					}
					return result; 
				}
				
				@Override
				protected void onPostExecute(Object result) {
					proStatus.setVisibility(View.INVISIBLE);
					boolean b = DataUtil.getBoolean(result, false);
					String toastStr ;
					if(b){
						// Chosen from the state before the flip: true gives lock_item and the
						// entry then becomes false, the same pairing initData draws.
						img.setBackgroundResource(switchMap.get(index)?R.drawable.lock_item:R.drawable.lock_item_selected);
						switchMap.put(index, !switchMap.get(index));
						toastStr = successStr;
					}else{
						toastStr = getString(R.string.update_failed);
					}
					 
					ToastUtil.show(LockActivity.this, toastStr, 100);
					
					super.onPostExecute(result);
				}
				
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, successStr, 100);
		}
	}
	
	private void initData() {
		
		for(int i = 1;i<10;i++){
			this.switchMap.put(i, false);
		}
		 new AsyncTask(){

				@Override
				protected void onPreExecute() {
					proStatus.setVisibility(View.VISIBLE);
					super.onPreExecute();
				}
				@Override
				protected Object doInBackground(Object... params) {
					// Uses the same map-filling call as the light screen.
					EavsUtil.getSwitchStatusMap(LockActivity.this,switchMap);
					return null;
				}
				
				@Override
				protected void onPostExecute(Object result) {
					proStatus.setVisibility(View.INVISIBLE);
					// Only keys 1 and 2 are drawn; the other entries leave their buttons
					// untouched.
					for(int index : switchMap.keySet()){
						switch(index){
							case 1:
								imgLock1.setBackgroundResource(!switchMap.get(index)?R.drawable.lock_item:R.drawable.lock_item_selected);
								break;
							case 2:
								imgLock2.setBackgroundResource(!switchMap.get(index)?R.drawable.lock_item:R.drawable.lock_item_selected);
								break;
							
						}
					}
				}
				
		}.execute();
			
	}
	
}
