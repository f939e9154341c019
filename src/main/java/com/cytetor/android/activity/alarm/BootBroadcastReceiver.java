package com.cytetor.android.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      context.startService(new Intent(context, AlarmListenerService.class));
   }
}
