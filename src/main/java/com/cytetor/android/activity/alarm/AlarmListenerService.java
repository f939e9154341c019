/*
 * Keeps a background connection that listens for alarms and opens a screen for each one. onCreate
 * starts a thread that loads the stored settings, connects an EavsClient either in CMS mode or
 * straight to the AVS address, and registers a listener, and onDestroy stops that client. Each
 * alarm callback turns an alarm into an activity launch.
 */
package com.cytetor.android.activity.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.cytetor.android.activity.DoorSwitchActivity;
import com.cytetor.android.activity.EavsApplication;
import com.cytetor.android.activity.EyeInfoActivity;
import com.cytetor.android.client.AlarmListener;
import com.cytetor.android.client.AlarmStatus;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.util.EavsUtil;

public class AlarmListenerService extends Service implements Runnable{
	private static final String TAG = "eavs AlarmListenerService";
	public static boolean D = EavsApplication.D;
	
	/**
	 * Set on the worker thread in run and read in onDestroy; it stays null if the service is
	 * destroyed before run creates it.
	 */
	EavsClient client;
	
	Handler h = new Handler();
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The client is created and connected on its own thread, not on the main thread.
		new Thread(this).start();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
		if (client != null) {
			client.stop();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try{
			EavsUtil.initPreData(AlarmListenerService.this);
			if (D) Log.d(TAG,"run()");
			client = new EavsClient();
			// The mode flag has to be set before this runs, as BootBroadcastReceiver does; in CMS
			// mode the client also gets this device's info after connecting.
			if (EavsApplication.isCmsModel()){
				client.start(EavsUtil.cmsIP, EavsUtil.cmsLogin);
				client.setDeviceInfo(EavsUtil.getDeviceInfo(AlarmListenerService.this));
			} else {
				client.start(EavsUtil.avsIP, EavsUtil.avsPort);
			}	
			client.registerAlarmListener(new AlarmListener() {
				@Override
				public void onAlarm(AlarmStatus action) {

					final int type = action.getType();
					final String status = action.getStatus();
					if (D) Log.d(TAG,"onAlarm:"+action.toString());
					if (D) Log.d(TAG,"type = "+type);
					// The type check and the status check below are independent, so one alarm can
					// launch both activities.
					if(type == 65){
						int ch = action.getCh();
						// 高清眼
						if (D) Log.d(TAG,"onAlarm() ch = "+ch);
						Bundle bundle = new Bundle();
						// The eye number is the channel plus one, so ch 0 is sent as eyeNum 1.
						bundle.putInt("eyeNum", ch+1);
						bundle.putString("information", action.getStatus());
						bundle.putInt("DefenseArea", action.getZone());
						
						Intent intent = new Intent(AlarmListenerService.this, EyeInfoActivity.class);
						// A service has no activity task, so starting an activity from it needs
						// FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						startActivity(intent);
						if (D) Log.d(TAG,"65 onAlarm: "+action.toString());
					}
					
					// 门磁
					if("9998".equals(status)){
						startActivity(new Intent(AlarmListenerService.this , DoorSwitchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
								.putExtra("ch", action.getCh()));
						if (D) Log.d(TAG,"9998 onAlarm:"+action.toString());
					}
				}
				
				@Override
				public void onCmsAlarm(AlarmStatus action) {
					// 高清眼
					int ch = action.getCh();
					if (D) Log.d(TAG,"onCmsAlarm() ch = "+ch);
					Bundle bundle = new Bundle();
					bundle.putInt("eyeNum", ch+1);
					// CMS alarms fill the same extras, but take the text and zone from the
					// information and defense-area fields.
					bundle.putString("information", action.getInformation());
					bundle.putInt("DefenseArea", action.getDefenseArea());
					Intent intent = new Intent(AlarmListenerService.this, EyeInfoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}catch(Exception e){
			// Any failure during setup stops the service, so no alarms arrive until it is started
			// again.
			e.printStackTrace();
			stopSelf();
		}
	}

	@SuppressWarnings("deprecation")
	private static void showNotification(Context context, Class clazz,
			Integer notificationIcon, String name, String title, String text,
			int notificationNum, boolean isOngoing) {
		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义Notification的各种属性
		Notification notification = new Notification(notificationIcon, name,
				System.currentTimeMillis());
		if (isOngoing) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}

		//设置通知的事件消息
		CharSequence contentTitle = title; // 通知栏标题
		CharSequence contentText = text; // 通知栏内容

		Intent notificationIntent = new Intent(context, clazz); //点击该通知后要跳转的Activity
		Bundle b = new Bundle();
		notificationIntent.putExtras(b);

		// Request code 0 with no flags makes repeated calls for the same activity class reuse one
		// matching pending intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				pendingIntent);
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Vibration pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, then vibrate 300 ms; the LED
		// blinks green, 300 ms on and 1000 ms off.
		notification.vibrate = new long[] { 0, 100, 200, 300 };
		notification.ledARGB = 0xff00ff00;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// 把Notification传递给NotificationManager
		notificationManager.notify(notificationNum, notification);
	}
}
