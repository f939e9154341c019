/*
 * Callback with two alarm entry points, each handed an AlarmStatus.
 */
package com.cytetor.android.client;

public interface AlarmListener {

    void onAlarm(AlarmStatus status);

	void onCmsAlarm(AlarmStatus signal);
}
