/*
 * Restores the saved CMS mode flag and then starts AlarmListenerService.
 */
package com.cytetor.android.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytetor.android.activity.EavsApplication;
import com.cytetor.android.util.EavsUtil;

public class BootBroadcastReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      // The flag is set first because the service's run picks its connection from it; a missing
      // preference means non-CMS mode.
      EavsApplication.setCmsModel(context.getSharedPreferences(EavsUtil.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("isCmsLogin", false));
      context.startService(new Intent(context, AlarmListenerService.class));
   }
}
