/*
 * Shows a landscape grid of four live video panes for one group of four consecutive channels,
 * picked by the "eyesNum" extra. onCreate builds the four views with channels eyesNum*4 to
 * eyesNum*4+3 and puts each in its own layout slot, then onStart starts all four playing on a
 * background task. Every touch goes through a GestureDetector whose callbacks are this activity. A
 * horizontal fling stops all streams and relaunches this activity on the next or previous group,
 * wrapping at either end. A single tap moves one pane into a single enlarged slot, and the next
 * tap puts all four back, with fullFlag recording which state is active.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.cytetor.android.R;
import com.cytetor.android.view.VideoView1;
import com.cytetor.android.view.VideoView2;
import com.cytetor.android.view.VideoView3;
import com.cytetor.android.view.VideoView4;
import com.talrafen.android.util.ActivityUtil;
import com.talrafen.android.util.BundleUtil;
import com.talrafen.core.util.DataUtil;

/**
 * The activity is its own OnGestureListener, so the detector built in onCreate calls straight back
 * into onFling and onSingleTapUp below; the other callbacks do nothing.
 */
public class EyesFourActivity extends Activity implements OnGestureListener {
	
	private static final String TAG = "eavs EyesFourActivity";
	public static boolean D = EavsApplication.D;
	private VideoView1 tView1;
	private VideoView2 tView2;
	private VideoView3 tView3;
	private VideoView4 tView4;
	LinearLayout linearLayout,linearLayout2,linearLayout3,linearLayout4,
	             linearLayout5,linearLayout6,linearLayout7; 
		   ViewFlipper viewFlipper;  
	GestureDetector detector;
	/**
	 * Index of the group of four channels on screen; the first pane shows channel eyesNum*4, so
	 * group 2 covers channels 8 to 11.
	 */
	private int eyesNum = 0;
	private LinearLayout llNearestTime;
	private LinearLayout llThreeMonthTime;
	
	/**
	 * Read once in onCreate; onSingleTapUp compares tap coordinates against half of each to find
	 * the tapped quadrant.
	 */
	private int screenWidth = 0;
	private int screenHight = 0;
	/**
	 * 0 while all four panes sit in the grid; 1 to 4 name the pane currently moved into
	 * linearLayout5. Both onFling and onSingleTapUp branch on it.
	 */
	private int fullFlag = 0;	
	private int fullCanvas = 1;//默认预览

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int ori = getResources().getConfiguration().orientation; // 获取屏幕方向     
        // Forces landscape when started in any other orientation, which the four-quadrant layout
        // and the half-screen tap test assume.
        if(ori != Configuration.ORIENTATION_LANDSCAPE){
       	 //如果是竖屏,设置为横屏模式
       	 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
					
		// The group index comes from the "eyesNum" extra, set either by the group list or by a
		// previous fling.
		eyesNum = DataUtil.getInt(BundleUtil.getInt(this, "eyesNum"), 1);
		if (D) {
			Log.d(TAG, "onCreate() eyesNums = " + eyesNum);
		}
		
		// Built with this activity as the listener; onTouchEvent feeds it every touch.
		detector = new GestureDetector(this);  
		setContentView(R.layout.eye_four); 
		//获得分辨率
		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
        screenWidth = dm.widthPixels;     
        screenHight = dm.heightPixels;    

        // vdo to vdo4 hold the four grid panes, vdo5 is the slot for one enlarged pane, vdo6 is
        // only emptied on restore, and vdoall is the grid container hidden while a pane is
        // enlarged.
        linearLayout = (LinearLayout) findViewById(R.id.vdo);
        linearLayout2 = (LinearLayout) findViewById(R.id.vdo2);
        linearLayout3 = (LinearLayout) findViewById(R.id.vdo3);
        linearLayout4 = (LinearLayout) findViewById(R.id.vdo4);

        linearLayout5 = (LinearLayout) findViewById(R.id.vdo5);
        linearLayout6 = (LinearLayout) findViewById(R.id.vdo6);
        linearLayout7 = (LinearLayout) findViewById(R.id.vdoall);

        
        viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper1);   
        
        
		// 实例化视频类
        tView1 = new VideoView1(eyesNum*4 + 0, this);
        tView2 = new VideoView2(eyesNum*4 + 1, this);
        tView3 = new VideoView3(eyesNum*4 + 2, this);
        tView4 = new VideoView4(eyesNum*4 + 3, this);
        
		// Ids 0 to 3 are the slot numbers; the click listener below reads them back with getId to
		// build the channel it passes on.
		tView1.setId(0);
		tView2.setId(1);
		tView3.setId(2);
		tView4.setId(3);
		
		linearLayout.addView(tView1,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout2.addView(tView2,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout3.addView(tView3,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout4.addView(tView4,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		View.OnClickListener showLayoutListener = new View.OnClickListener() { 

			@Override
			public void onClick(View v) { 
				int mID = v.getId();
				Bundle bundle = new Bundle();
				// For group 0 the slot is passed as is; otherwise 4 is added, so slot 2 in group 1
				// gives 6.
				if (eyesNum == 0) {
					bundle.putInt("eyeNum", mID);
				} else {
					bundle.putInt("eyeNum", mID + 4);
				}
				
				// All four streams are stopped before the full-screen activity opens.
				if(tView1 != null){
					tView1.stopVideo();
				}
				if(tView2 != null){
					tView2.stopVideo();
				}
				if(tView3 != null){
					tView3.stopVideo();
				}
				if(tView4 != null){
					tView4.stopVideo();
				}
				ActivityUtil.startActivity(EyesFourActivity.this,EyeFullActivity.class,bundle);
			}
		 
		};
	}
	 
	@Override
	public void onStart() {
		super.onStart();
		//  延迟加载
        AsyncTask<Object, Integer, Object>asyncTask=new AsyncTask<Object, Integer, Object>() {  
            @Override  
            protected void onPreExecute() {  
               //第一个执行方法  
               super.onPreExecute();  
            }  
  
            @Override  
            protected Object doInBackground(Object... params) {  
               //第二个执行方法,onPreExecute()执行完后执行  	
            	tView1.playVideo(eyesNum*4 + 0);
        		tView2.playVideo(eyesNum*4 + 1);
        		tView3.playVideo(eyesNum*4 + 2);
        		tView4.playVideo(eyesNum*4 + 3);
               return null;  
            }  
  
            @Override  
            protected void onPostExecute(Object result) {  
               //doInBackground()执行完后执行  	
               super.onPostExecute(result);  
            }  
       };   
     asyncTask.execute();
	}


	/**
	 * Stops each pane that was created; any exception is printed and swallowed, so onDestroy, the
	 * back key and the fling handlers always carry on afterwards.
	 */
	protected void stopAllVideo() {
		try{
			if(tView1 != null){
				tView1.stopVideo();
			}
			if(tView2 != null){
				tView2.stopVideo();
			}
			if(tView3 != null){
				tView3.stopVideo();
			}
			if(tView4 != null){
				tView4.stopVideo();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Streams are stopped before the activity is torn down.
		stopAllVideo();
		super.onDestroy();
	}
	 
	 /**
	   * 在这里获取到每次改变后的参数.
	   */
	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
	   // Only logs the new orientation; the layout is left as it is.
	   super.onConfigurationChanged(newConfig);
	   if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    Log.d("EyeFullActivity", "横屏");
	    
	   } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    Log.d("EyeFullActivity", "竖屏");
	    
	   }
	  }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press of Back, not key repeats, stops the streams and finishes; false is
		// returned for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			stopAllVideo();
			finish();
		}
		return false;
	}

	/**
	 * Loads the animation resource s and starts it on v.
	 */
	private void setAnimation(View v, int s) {

		Animation animation = AnimationUtils.loadAnimation(this, s);
		v.startAnimation(animation);
	}	
	   
	@Override   
    public boolean onTouchEvent(MotionEvent me) {   
    	return detector.onTouchEvent(me);   
	} 

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(D)Log.d(TAG, "onFling()");
		//增加手势裁图增加，全屏预览不适用
		if (fullFlag == 0) {
			// A leftward swipe of more than 120 pixels moves to the next group.
			if ((e1.getX() - e2.getX()) > 120) { 
				stopAllVideo();
				Bundle bundle = new Bundle();
				eyesNum++;
				// The group count is channels/4, plus one more when channels is not a multiple of
				// four; with 10 channels the groups are 0, 1 and 2, so going past 2 wraps to 0,
				// and with 8 channels going past 1 wraps to 0.
				if (EavsApplication.getChannels() % 4 == 0) {
					if (eyesNum > EavsApplication.getChannels() / 4 - 1) {
						eyesNum = 0;
					}
				} else {
					if (eyesNum > EavsApplication.getChannels() / 4) {
						eyesNum = 0;
					}
				}

				// The new index goes to a fresh instance of this activity and the current one
				// finishes, so onCreate and onStart build and play the new group; the slide
				// animation covers that switch.
				bundle.putInt("eyesNum", eyesNum);
				ActivityUtil.startActivity(this, EyesFourActivity.class,
						bundle);
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
				return true;
				
			} else if ((e1.getX() - e2.getX()) < -120) {
				stopAllVideo();
				Bundle bundle = new Bundle();
				// A rightward swipe of more than 120 pixels goes back one group, wrapping from 0
				// to the last group, for example group 2 with 10 channels.
				eyesNum--; 
				if (EavsApplication.getChannels() % 4 == 0) {
					if (eyesNum < 0) {
						eyesNum = EavsApplication.getChannels() / 4 - 1;
					}
				} else {
					if (eyesNum < 0) {
						eyesNum = EavsApplication.getChannels() / 4;
					}
				}
				bundle.putInt("eyesNum", eyesNum);
				ActivityUtil.startActivity(this, EyesFourActivity.class, bundle);
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				return true;
			}
		}
		// Swipes under the threshold are still reported as handled.
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(D)Log.d(TAG, "onSingleTapUp()");
		
		// In grid mode all four views are first detached from their slots and the grid hidden, so
		// that the tapped view can be added to the enlarged slot.
		if (fullFlag == 0) { 
			linearLayout.removeView(tView1);
			linearLayout2.removeView(tView2);
			linearLayout3.removeView(tView3);
			linearLayout4.removeView(tView4);
			linearLayout7.setVisibility(View.INVISIBLE);
			
			// The screen splits at half its width and height: on a 1280x720 screen a tap at (900,
			// 200) is top-right, so tView2 is enlarged and fullFlag becomes 2.
			if (e.getX() < screenWidth / 2 && e.getY() < screenHight / 2) {
				linearLayout5.setVisibility(View.VISIBLE);
				linearLayout5.addView(tView1, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				fullFlag = 1;
				return true;
			} else if (e.getX() > screenWidth / 2 && e.getY() < screenHight / 2 ) {
				linearLayout5.setVisibility(View.VISIBLE);
				linearLayout5.addView(tView2, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				fullFlag = 2;
				return true;
			} else if (e.getX() < screenWidth / 2 && e.getY() > screenHight / 2) {
				linearLayout5.setVisibility(View.VISIBLE);
				linearLayout5.addView(tView3, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				fullFlag = 3;
				return true;
			} else if (e.getX() > screenWidth / 2 && e.getY() > screenHight / 2) {
				linearLayout5.setVisibility(View.VISIBLE);
				linearLayout5.addView(tView4, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				fullFlag = 4;
				return true;
			}
		} else {		
			// Any tap while enlarged restores the grid; emptying linearLayout5 first frees the
			// enlarged view, since Android will not add a view to a new parent while it still has
			// one.
			linearLayout5.removeAllViews();
			linearLayout5.setVisibility(View.INVISIBLE);
			
			linearLayout6.removeAllViews();
			linearLayout6.setVisibility(View.INVISIBLE);
			
			linearLayout7.setVisibility(View.VISIBLE);
			
			linearLayout.addView(tView1, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayout2.addView(tView2, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayout3.addView(tView3, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayout4.addView(tView4, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));			
			fullFlag = 0;	
			return true;
		}
		return false;
	}
}
