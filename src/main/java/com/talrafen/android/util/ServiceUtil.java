/*
 * Static shortcuts that fetch Android system services from a Context. The package manager and the
 * assets come from dedicated Context getters. The other methods call getSystemService with the
 * matching Context constant and cast the result to the manager type. No state is kept, so every
 * call asks the Context again.
 */
package com.talrafen.android.util;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.UiModeManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.DropBoxManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>
 * file	:ServiceUtil.java
 * <p>
 * function	:获取系统服务
 * 
 */
public class ServiceUtil {
	
	/**
	 * 获取包管理器，用于查询以及管理系统的应用程序包信息
	 * 
	 * @param context
	 * @return
	 */
	public static PackageManager getPackageManager(Context context){
		// Comes from a Context getter rather than getSystemService, so no cast is needed.
		return context.getPackageManager();
	}
	
	public static AssetManager getAssetManager(Context context){
		// Returns the AssetManager for files packaged in the app's assets folder, which are opened
		// by relative path.
		return context.getAssets();
	}
	
	/**
	 * 获取窗口管理器
	 * 
	 * @param context
	 * @return
	 */
	public static WindowManager getWindowManager(Context context) {
		// getSystemService returns null for a service name the device does not support, and this
		// method, like the others built on it, passes that null through.
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * 获取应用程序管理类，主要用于管理并获取Activity的运行信息
	 * 
	 * @param context
	 * @return
	 */
	public static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * 用于访问账户服务
	 * 
	 * @param context
	 * @return
	 */
	public static AccountManager getAccountManager(Context context) {
		return (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
	}

	public static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static AccessibilityManager getAccessibilityManager(Context context) {
		return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
	}

	public static AudioManager getAudioManager(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 获取剪贴板类
	 * 
	 * @param context
	 * @return
	 */
	public static ClipboardManager getClipboardManager(Context context) {
		// CLIPBOARD_SERVICE yields android.content.ClipboardManager, a subclass of the
		// android.text.ClipboardManager imported here, so the cast succeeds.
		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * 处理网络连接状态和网络请求，该类将让您关注于一个网络的“连通性”如何，能否建立互联网链接，并进行数据请求
	 * 
	 * @param context
	 * @return
	 */
	public static ConnectivityManager getConnectivityManager(Context context) {
		// Querying network state through this manager needs the ACCESS_NETWORK_STATE permission.
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * 提供对DevicePolicy操作的访问管理器
	 * 
	 * @param context
	 * @return
	 */
	public static DevicePolicyManager getDevicePolicyManager(
			Context context) {
		return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	/**
	 * 用于访问DropBox记录
	 * 
	 * @param context
	 * @return
	 */
	public static DropBoxManager getDropBoxManager(Context context) {
		return (DropBoxManager) context.getSystemService(Context.DROPBOX_SERVICE);
	}

	/**
	 * 管理输入法
	 * 
	 * @param context
	 * @return
	 */
	public static InputMethodManager getInputMethodManager(
			Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 此类帮助您管理键盘锁
	 * 
	 * @param context
	 * @return
	 */
	public static KeyguardManager getKeyguardManager(Context context) {
		return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	}

	/**
	 * 此类将通过xml文件创建视图
	 * 
	 * @param context
	 * @return
	 */
	public static LayoutInflater getLayoutInflater(Context context) {
		// The inflater is bound to the given Context, so inflated views take that Context's theme;
		// pass an Activity when views need its theme.
		return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 提供访问位置服务，利用GPS和Wifi进行定位
	 * 
	 * @param context
	 * @return
	 */
	public static LocationManager getLocationManager(Context context) {
		// Requesting location updates through this manager needs a location permission.
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * 负责管理状态栏的通知
	 * 
	 * @param context
	 * @return
	 */
	public static NotificationManager getNotificationManager(
			Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 提供对电源服务的访问，并管理睡眠模式
	 * 
	 * @param context
	 * @return
	 */
	public static PowerManager getPowerManager(Context context) {
		// Wake locks obtained from this manager need the WAKE_LOCK permission.
		return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}

	/**
	 * 用于处理搜索操作
	 * 
	 * @param context
	 * @return
	 */
	public static SearchManager getSearchManager(Context context) {
		return (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
	}

	/**
	 * 管理传感器
	 * 
	 * @param context
	 * @return
	 */
	public static SensorManager getSensorManager(Context context) {
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}
	
	/**
	 * 用于管理手机的通话状态以及电话信息
	 * 
	 * @param context
	 * @return
	 */
	public static TelephonyManager getTelephonyManager(Context context) {
		// Reading device and subscriber identifiers through this manager needs the
		// READ_PHONE_STATE permission.
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 用于管理UI模式
	 * 
	 * @param context
	 * @return
	 */
	public static UiModeManager getUiModeManager(Context context) {
		return (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
	}

	/**
	 * 振动器
	 * 
	 * @param context
	 * @return
	 */
	public static Vibrator getVibrator(Context context) {
		// Calling vibrate on the returned object needs the VIBRATE permission.
		return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * wallpaper
	 * 
	 * @param context
	 * @return
	 */
	public static WallpaperManager getWallpaperManager(Context context){
		// Setting a wallpaper through this manager needs the SET_WALLPAPER permission.
		return (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
	}
	
}
