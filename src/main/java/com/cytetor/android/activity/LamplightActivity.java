/*
 * Shows nine light buttons whose on/off states live in switchMap, keyed 1 to 9. Creation seeds
 * every key with false, then a background task hands the map to EavsUtil.getSwitchStatusMap. When
 * that task returns, click handlers are bound and each button's background is drawn from its
 * state. A tap starts a task that sends the change through EavsUtil.setSwitchStatus and, only on a
 * true result, redraws the button and flips its map entry. A long press marks the button with the
 * choose drawable and flips the entry locally, with no EavsUtil call, and pending tasks are
 * cancelled on destroy.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetor.android.R;
import com.cytetor.android.util.EavsUtil;
import com.talrafen.android.util.ImageButtonUtil;
import com.talrafen.core.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

public class LamplightActivity extends Activity{
	ImageButton lamplight1; 
	ImageButton lamplight2;
	ImageButton lamplight3;
	ImageButton lamplight4;
	ImageButton lamplight5;
	ImageButton lamplight6;
	ImageButton lamplight7;
	ImageButton lamplight8;
	ImageButton lamplight9;
	
	
	ProgressBar proStatus;
	 
	/**
	 * State of light n is stored under key n. When buttons are drawn, false maps to lamplight_off
	 * and true to lamplight_no. Every click path unboxes these values, so all nine keys must exist
	 * before a handler runs.
	 */
	Map<Integer, Boolean> switchMap = new HashMap<Integer, Boolean>();
	Map<Integer, Integer> luminanceMap = new HashMap<Integer, Integer>();
	Map<Integer, Boolean> chooseMap = new HashMap<Integer, Boolean>();
	
	/**
	 * Kept so onDestroy can cancel them; updateTask holds only the most recently started toggle.
	 */
	AsyncTask initTask;
	AsyncTask updateTask;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lamplight);
		proStatus = (ProgressBar) this.findViewById(R.id.proStatus);
		// Runs before the lamplight fields are assigned; they stay null until initTask finishes
		// and calls initListener.
		initData();
		
		final TextView textView = (TextView) this.findViewById(R.id.scene_model);
		textView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				LamplightActivity.this.startActivity(new Intent(LamplightActivity.this, SceneSettingActivity.class));
			}
		});
		
		final TextView textBack = (TextView) this.findViewById(R.id.back);
		textBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				finish();
			}
		});
		
	}

	
	/**
	 * Looks up the nine buttons and attaches one shared click listener and one shared long-click
	 * listener that dispatch on view id. Called from initTask's onPostExecute after switchMap
	 * holds the loaded states; the drawing loop there uses the fields assigned here right
	 * afterwards.
	 */
	public void initListener(){
			
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					switch (view.getId()) {
					case R.id.lamplight_1: {
						// Passes the negated current state, e.g. light 1 at false sends b = true.
						updateSwitchStatus(!switchMap.get(1),1,lamplight1);
						break;
					}
					case R.id.lamplight_2: {
						updateSwitchStatus(!switchMap.get(2),2,lamplight2);
						break;
					}
					case R.id.lamplight_3: {
						updateSwitchStatus(!switchMap.get(3),3,lamplight3);
						break;
					}
					case R.id.lamplight_4: {
						updateSwitchStatus(!switchMap.get(4),4,lamplight4);
						break;
					}
					case R.id.lamplight_5: {
						updateSwitchStatus(!switchMap.get(5),5,lamplight5);
						break;
					}
					case R.id.lamplight_6: {
						updateSwitchStatus(!switchMap.get(6),6,lamplight6);
						break;
					}
					case R.id.lamplight_7: {
						updateSwitchStatus(!switchMap.get(7),7,lamplight7);
						break;
					}
					case R.id.lamplight_8: {
						updateSwitchStatus(!switchMap.get(8),8,lamplight8);
						break;
					}
					case R.id.lamplight_9: {
						boolean b = !switchMap.get(9);
						updateSwitchStatus(b,9,lamplight9);
						break;
					}
					
					}
				} catch (Exception e) {
					// A null entry would fail when unboxed in the switch above; the exception is
					// logged and the tap does nothing.
					e.printStackTrace();
				}
			}

		};
		this.lamplight1 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_1,listener);
		this.lamplight2 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_2,listener);
		this.lamplight3 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_3,listener);
		this.lamplight4 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_4,listener);
		this.lamplight5 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_5,listener);
		this.lamplight6 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_6,listener);
		this.lamplight7 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_7,listener);
		this.lamplight8 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_8,listener);
		this.lamplight9 = ImageButtonUtil.setImageButtonListener(this, R.id.lamplight_9,listener);
		
		View.OnLongClickListener onLongClickListener = new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View view) {
				switch (view.getId()) {
				case R.id.lamplight_1: {
					// Only the look and the map entry change here; nothing is sent through
					// EavsUtil.
					LamplightActivity.this.lamplight1.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(1, !switchMap.get(1));
					break;
				}
				case R.id.lamplight_2: {
					LamplightActivity.this.lamplight2.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(2, switchMap.get(2)?false:true);
					break;
				}
				case R.id.lamplight_3: {
					LamplightActivity.this.lamplight3.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(3, switchMap.get(3)?false:true);
					break;
				}
				case R.id.lamplight_4: {
					LamplightActivity.this.lamplight4.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(4, switchMap.get(4)?false:true);
					break;
				}
				case R.id.lamplight_5: {
					LamplightActivity.this.lamplight5.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(5, switchMap.get(5)?false:true);
					break;
				}
				case R.id.lamplight_6: {
					LamplightActivity.this.lamplight6.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(6, switchMap.get(6)?false:true);
					break;
				}
				case R.id.lamplight_7: {
					LamplightActivity.this.lamplight7.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(7, switchMap.get(7)?false:true);
					break;
				}
				case R.id.lamplight_8: {
					LamplightActivity.this.lamplight8.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(8, switchMap.get(8)?false:true);
					break;
				}
				case R.id.lamplight_9: {
					LamplightActivity.this.lamplight9.setBackgroundResource(R.drawable.lamplight_choose);
					switchMap.put(9, switchMap.get(9)?false:true);
					break;
				}
				
				}
				
				// Returning false leaves the long press unconsumed, so Android can still deliver
				// the click when the press ends.
				return false;
			}
		};
		this.lamplight1.setOnLongClickListener(onLongClickListener);
		this.lamplight2.setOnLongClickListener(onLongClickListener);
		this.lamplight3.setOnLongClickListener(onLongClickListener);
		this.lamplight4.setOnLongClickListener(onLongClickListener);
		this.lamplight5.setOnLongClickListener(onLongClickListener);
		this.lamplight6.setOnLongClickListener(onLongClickListener);
		this.lamplight7.setOnLongClickListener(onLongClickListener);
		this.lamplight8.setOnLongClickListener(onLongClickListener);
		this.lamplight9.setOnLongClickListener(onLongClickListener);
		
	}
	
	/**
	 * Finishes the activity, the same as tapping the back text set up in onCreate.
	 */
	public void txtBackListener(View view){
		finish();
	}

	/**
	 * b is the requested new state, index the 1-based light number and img the button to redraw.
	 * The background call uses index - 1 and !b, so light 3 at false (b = true) is sent as
	 * position 2 with false.
	 */
	private void updateSwitchStatus(final boolean b,final int index,final ImageButton img) {
		 
		updateTask = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				proStatus.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}
			
			@Override
			protected Object doInBackground(Object... objects) {
				Object result = null;
				try {
					result =  EavsUtil.setSwitchStatus(LamplightActivity.this, index - 1, !b);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception becomes false, which onPostExecute treats as a failed update.
					result = false;
				}
				return result; 
			}
			
			@Override
			protected void onPostExecute(Object result) {
				proStatus.setVisibility(View.INVISIBLE);
				// Converts the task result, with false as the fallback passed to
				// DataUtil.getBoolean.
				boolean b = DataUtil.getBoolean(result, false);
				String toastStr ;
				if(b){
					// Drawable is picked from the state before the flip: true gives lamplight_off
					// and the entry then becomes false, matching the false-to-off pairing used in
					// initData.
					img.setBackgroundResource(switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
					switchMap.put(index, !switchMap.get(index));
					toastStr = getString(R.string.update_success);
				}else{
					toastStr = getString(R.string.update_failed);
				}
				 
				Toast.makeText(
				        LamplightActivity.this, 
				        toastStr, 
				        100)
				        .show();
				super.onPostExecute(result);
			}
			
		}.execute();

	}
	
	private void initData()  {
		
		// Seeds keys 1 to 9 so click handlers have an entry to unbox even if the load fills
		// nothing.
		for(int i = 1;i<10;i++){
			this.switchMap.put(i, false);
		}
		
		initTask  = new AsyncTask(){
				@Override
				protected void onPreExecute() {
					proStatus.setVisibility(View.VISIBLE);
					super.onPreExecute();
				}
				@Override
				protected Object doInBackground(Object... params) {
					// Runs off the UI thread while writing the shared map; the handlers that read
					// it are only bound in onPostExecute.
					EavsUtil.getSwitchStatusMap(LamplightActivity.this,switchMap);
					return null;
				}
				
				@Override
				protected void onPostExecute(Object result) {
					proStatus.setVisibility(View.INVISIBLE);
					// Listeners are bound only now, so taps before loading finishes do nothing,
					// and the buttons exist for the drawing loop below.
					initListener();
					for(int index : switchMap.keySet()){
						switch(index){
							case 1:
								lamplight1.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							case 2:
								lamplight2.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							case 3:
								lamplight3.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							case 4:
								lamplight4.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							case 5:
								lamplight5.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							case 6:
								lamplight6.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							case 7:
								lamplight7.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							case 8:
								lamplight8.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							case 9:
								lamplight9.setBackgroundResource(!switchMap.get(index)?R.drawable.lamplight_off:R.drawable.lamplight_no);
								break;
							
						}
					}
				}
		}.execute();
		 
		 
	}
	
	@Override
	protected void onDestroy() {
		// cancel(true) interrupts the background call and stops onPostExecute from touching the
		// views of a destroyed activity.
		if(updateTask != null){
			updateTask.cancel(true);
		}
		if(initTask != null){
			initTask.cancel(true);
		}
		super.onDestroy();
	}
	
}
