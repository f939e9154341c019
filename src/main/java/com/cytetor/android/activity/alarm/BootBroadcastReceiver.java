package com.cytetor.android.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytetor.android.activity.EavsApplication;

public class BootBroadcastReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      EavsApplication.setCmsModel(context.getSharedPreferences("com.cytetor.android", 0).getBoolean("isCmsLogin", false));
      context.startService(new Intent(context, AlarmListenerService.class));
   }
}
