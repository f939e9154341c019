/*
 * Runs one-shot device commands over short-lived EavsClient connections and reads connection
 * settings from the app's shared preferences. Each command method except loginClient creates a new
 * client and chooses its endpoint from EavsApplication.isCmsModel(). It then sends its request and
 * stops the client in finally, returning false, -1, 0 or null when anything throws. In CMS mode
 * the client connects to cmsIP on a port chosen per operation and gets the DeviceInfo built from
 * the stored deviceId; otherwise it connects to avsIP and avsPort. Those static endpoint fields
 * hold built-in defaults until initPreData copies the saved values over them, so it should run
 * before any command.
 */
package com.cytetor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cytetor.android.activity.EavsApplication;
import com.cytetor.android.client.DeviceInfo;
import com.cytetor.android.client.EavsClient;
import com.cytetor.android.client.PtzRequest;
import com.cytetor.android.client.VideoColor;
import com.cytetor.android.client.VideoFile;
import com.talrafen.android.util.PreferencesUtil;
import com.talrafen.core.util.DataUtil;
import com.talrafen.core.util.StringUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EavsUtil {
	
    /**
     * CMS host and per-operation ports; the command methods below pick cmsLogin for login, cmsPz
     * for switch reads, locks and PTZ, and cmsCmd for switch writes, colour, recordings and
     * alarms.
     */
    public static String  cmsIP = "203.0.113.10";    
    public static int cmsLogin = 7978;
    public static int cmsPz = 7976;
    public static int cmsCmd = 7975;
    public static int cmsJt  = 7971;
    public static int cmsReplay  = 7968;
    
    /**
     * Single host and port used by every request when isCmsModel() is false.
     */
    public static String avsIP = "203.0.113.20";
    public static int avsPort = 4022;
    
    /**
     * Milliseconds setPtzCommand lets a PTZ command run before sending STOP; with 500 the movement
     * lasts about half a second.
     */
    public static int dislocationTime = 500;
    
    /**
     * Overwrites only the AVS endpoint and the CMS host; the CMS ports keep their built-in values.
     * A missing preference is not guarded, so whatever PreferencesUtil and DataUtil return for it
     * replaces the default.
     */
    public static void initPreData(Context context){
    	cmsIP = EavsUtil.getCmsIP(context);
    	avsIP = EavsUtil.getAvsIP(context);
    	avsPort = EavsUtil.getAvsPort(context);
    }
    
    // Interfaces -------------------------------------------------------------------------------------------------------------------------------------
    
    public static boolean setSwitchStatus(Context context, int no, boolean on) {
		// Sends one switch write over cmsCmd, while getSwitchStatus reads over cmsPz; returns the
		// client's result, or false if connecting or sending throws.
		EavsClient client = new EavsClient();
		try {
			// DeviceInfo is attached after start and only in CMS mode; the direct AVS connection
			// is used without it.
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsCmd);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			if ( on ) {
				return client.setSwitchStatusOff(no);
			} else {
				return client.setSwitchStatusOn(no);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// stop runs on success and on failure, so every call opens and closes its own
			// connection and nothing is shared between calls.
			client.stop();
		}
		return false;
	}
    
    /**
     * Returns the client's raw status code unchanged, or -1 when the request throws;
     * getSwitchStatusMap treats only 0 as on.
     */
    public static int getSwitchStatus(Context context, int no ) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsPz);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			return client.getSwitchStatus(no);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
		return -1;
	}
    
    /**
     * Updates the caller's map in place over one connection and returns that same map. If a read
     * throws, keys visited before it hold fresh values and the rest keep their previous ones.
     */
    public static Map<Integer, Boolean> getSwitchStatusMap(Context context, Map<Integer, Boolean> switchStatusMap) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsPz);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			// map keys are 1-based, the device index is 0-based; status 0 means on
			for ( int no : switchStatusMap.keySet() ) {
				// Key 3 reads index 2 and stores true only when the code is 0; any other code,
				// including -1, stores false.
				int switchStatus = client.getSwitchStatus(no - 1);
				switchStatusMap.put(no, switchStatus == 0);
			}
			return switchStatusMap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
		return switchStatusMap;
	}
    
    /**
     * Same connect, send and stop pattern as setSwitchStatus but over cmsPz; returns false if
     * anything throws.
     */
    public static boolean setLockStatus(Context context, int no, boolean on) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsPz);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			if ( on ) {
				return client.setLockStatusOff(no);
			} else {
				return client.setLockStatusOn(no);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
		return false;
	}
    
    /**
     * Sends the command, waits dislocationTime milliseconds, then sends PtzRequest.STOP on the
     * same connection, so the calling thread blocks for at least that long.
     */
    public static boolean setPtzCommand(Context context, int channel, int command) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsPz);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			// run the command for a short while, then stop it
			client.sendPtzCommand(channel, command);
			// If the sleep is interrupted, STOP is not sent, the exception is printed, and the
			// client is still stopped in finally.
			Thread.sleep(dislocationTime);
			client.sendPtzCommand(channel, PtzRequest.STOP);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
		return false;
	}
    
    /**
     * Null signals a failed connection or request, so callers must check before using the result.
     */
    public static VideoColor getColor(Context context, byte channel) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsCmd);	
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			return client.getColor(channel);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
		return null;
	}

	private static Date getDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR, 0);
		return cal.getTime();
	}

	public static List<VideoFile> getVideoFile(Context context, int channel, String parameter) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsCmd);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			// Channels above 1 are shifted down by one and anything else becomes 1: channel 4
			// requests 3, while 2, 1 and 0 all request 1. The date passed is the current moment.
			return client.getVideoFile(channel > 1 ? ( channel - 1 ) : 1, new Date());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ( client != null ) client.stop();
		}
		return null;
	}
	
	/**
	 * Failures are only printed, so the caller gets no signal when the colour was not applied.
	 */
	public static void setColor(Context context, byte channel, VideoColor color) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsCmd);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			client.setColor(channel, color);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
	}
	
	/**
	 * Returns the client's result code, or -1 when the connection or request throws.
	 */
	public static int setAlarmStatus(Context context, int status) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsCmd);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			return client.setAlarmStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
		return -1;
	}
	
	/**
	 * Returns 0 on any exception, so a failed read cannot be told apart from a client result of 0.
	 */
	public static int getAlarmStatus(Context context) {
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsCmd);
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);
			}
			return client.getAlarmStatus();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
		return 0;
	}
	
	/**
	 * Returns the SSID exactly as WifiInfo reports it, which on Android may be wrapped in double
	 * quotes; the empty string comes back only if the lookup throws.
	 */
	public static String getWifiSSid(Context context) {
		String ssid = "";
		try {
			WifiManager mWifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
			ssid = mWifiInfo.getSSID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssid;
	}

	/**
	 * Logs in over a throwaway connection and keeps only the returned id: cmsLogin on the cmsLogin
	 * port in CMS mode, login on the AVS endpoint otherwise. The id stays -1 if anything throws.
	 */
	public static int login(Context context, String username, String passwd) {
		int clientId = -1;
		EavsClient client = new EavsClient();
		try {
			if ( EavsApplication.isCmsModel() ) {
				client.start(cmsIP, cmsLogin);	
				clientId = client.cmsLogin(username, passwd, 0, 0);	
				client.setDeviceInfo( getDeviceInfo(context) );
			} else {
				client.start(avsIP, avsPort);	
				clientId = client.login(username, passwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.stop();
		}
		return clientId;
	}

	/**
	 * Unlike login, connects to the ip/port preferences through getEavsClient and returns the
	 * client still connected, so the caller owns it and must stop it. Returns null if connecting
	 * failed; a login exception stops the client but still returns that stopped instance.
	 */
	public static EavsClient loginClient(Context context, String username, String passwd) {
		EavsClient client = getEavsClient(context);
		try {
			if ( client != null ) {
				if ( EavsApplication.isCmsModel() ) {
					client.cmsLogin(username, passwd, 0, 0);
					client.setDeviceInfo( getDeviceInfo(context) );
				} else {
					client.login(username, passwd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if ( client != null ) {
				client.stop();
			}
		}
		return client;
	}
	
	// Base Data --------------------------------------------------------------------------------------------------------------------------------------
	
    public static String getPreferencesName() {
		// Every preference read in this class opens this file with MODE_PRIVATE.
		return "com.cytetor.android";
	}
    
	/**
	 * The port is saved as text and parsed by DataUtil.getInt. The values passed as second
	 * arguments to StringUtil.getString and DataUtil.getInt (port 8000) are the fallbacks.
	 * IOException from start yields null, not an unconnected client.
	 */
	public static EavsClient getEavsClient(Context context) {
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		String ip = StringUtil.getString( PreferencesUtil.get(setting, "ip", PreferencesUtil.TYPE_STRING), "192.168.1.196" );
		int port = DataUtil.getInt( PreferencesUtil.get( setting, "port", PreferencesUtil.TYPE_STRING ) , 8000 );
		EavsClient client = new EavsClient();
		try {
			client.start(ip, port);
		} catch (IOException e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}
	
	/**
	 * Returns the stored value as PreferencesUtil gives it, with no fallback supplied.
	 */
	public static String getUsername(Context context) {
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		String username = (String) PreferencesUtil.get(setting, "username", PreferencesUtil.TYPE_STRING );
		return username;
	}
	
	public static String getPassword(Context context) {
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		String password = (String) PreferencesUtil.get(setting, "password", PreferencesUtil.TYPE_STRING );
		return password;
	}
	
	public static String getCmsIP(Context context) {
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		return (String) PreferencesUtil.get(setting, "cmsip", PreferencesUtil.TYPE_STRING );
	}
	
	public static String getAvsIP(Context context) {
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		return (String) PreferencesUtil.get(setting, "avsip", PreferencesUtil.TYPE_STRING );
	}
	
	/**
	 * avsport is saved as text and converted by DataUtil.getInt with no explicit fallback.
	 */
	public static int getAvsPort(Context context) {
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		return DataUtil.getInt( PreferencesUtil.get(setting, "avsport", PreferencesUtil.TYPE_STRING) );
	}
	
	public static String getDefSSID(Context context) {
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		String defssid = (String) PreferencesUtil.get(setting, "ssid", PreferencesUtil.TYPE_STRING );
		return defssid;
	}
	
	/**
	 * channels is also stored as text and converted by DataUtil.getInt.
	 */
	public static int getChannels(Context context) {
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		return DataUtil.getInt( PreferencesUtil.get(setting, "channels", PreferencesUtil.TYPE_STRING) );
	}
	
	/**
	 * Builds a fresh DeviceInfo carrying only the stored deviceId on each CMS request, so a
	 * changed deviceId takes effect on the next command.
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		SharedPreferences setting = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE );
		String deviceId = (String) PreferencesUtil.get(setting, "deviceId", PreferencesUtil.TYPE_STRING);
		deviceInfo.setId(deviceId);
		return deviceInfo;
	}
}
