/*
 * Holds process-wide settings in static fields shared by the activities. These are the CMS mode
 * flag (true by default), the CMS user name, password and device id, and a channel count capped at
 * 32. Each accessor logs only when D is true. The activities copy D into their own D when their
 * classes initialise, so a later change here does not reach them.
 */
package com.cytetor.android.activity;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

public class EavsApplication extends Application {

	private static final String TAG = "eavs EavsApplication";

	public static boolean D = false;

	@Override
	public void onCreate() {
		super.onCreate();

		if (D) {
			Log.d(TAG, "onCreate()");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (D) {
			Log.d(TAG, "onConfigurationChanged()");
		}
	}

	/**
	 * 是否是CMS模式
	 */
	private static boolean isCmsModel = true;

	/**
	 * The mode it sets decides which server and which talk request EarActivity uses for its next
	 * connection.
	 */
	public static void setCmsModel(boolean b) {
		isCmsModel = b;
		if (D) {
			Log.d(TAG, "setCmsModel() = " + isCmsModel);
		}
	}

	public static boolean isCmsModel() {
		if (D) {
			Log.d(TAG, "isCmsModel() = " + isCmsModel);
		}
		return isCmsModel;
	}

	/**
	 * Cms连接设置
	 */
	private static String CmsUserName = "";// 用户名

	public static void setCmsUserName(String Name) {
		CmsUserName = Name;
		if (D) {
			Log.d(TAG, "CmsUserName() = " + CmsUserName);
		}
	}

	public static String getCmsUserName() {
		if (D) {
			Log.d(TAG, "getCmsUserName() = " + CmsUserName);
		}
		return CmsUserName;
	}

	private static String CmsPassword = "";// 密码

	public static void setCmsPassword(String Password) {
		CmsPassword = Password;
		// The password itself is never written to the log, only the method name.
		if (D) {
			Log.d(TAG, "setCmsPassword()");
		}
	}

	public static String getCmsPassword() {
		if (D) {
			Log.d(TAG, "getCmsPassword()");
		}
		return CmsPassword;
	}

	private static String CmsDeviceId = "";// 设备编号

	public static void setCmsDeviceId(String DeviceId) {
		CmsDeviceId = DeviceId;
		if (D) {
			Log.d(TAG, "setCmsDeviceId() = " + CmsDeviceId);
		}
	}

	public static String getCmsDeviceId() {
		if (D) {
			Log.d(TAG, "getCmsDeviceId() = " + CmsDeviceId);
		}
		return CmsDeviceId;
	}
	
	private static int nChannels =  0;// 通道数
	
	public static void setChannels(int Count) {
		// Values above 32 become 32 and others are stored unchanged: 40 gives 32, 8 gives 8, and a
		// negative count stays negative.
		nChannels = Count > 32 ? 32 : Count;
		if (D) {
			Log.d(TAG, "setChannels = " + nChannels);
		}
	}

	public static int getChannels() {
		if (D) {
			Log.d(TAG, "getDeviceId() = " + CmsDeviceId);
		}
		return nChannels;
	}
}
