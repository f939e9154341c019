/*
 * Helpers over SharedPreferences. add picks a put method from the value's runtime type, and get
 * reads a value back by a TYPE_* code with fixed defaults. remove and clear delete entries, and
 * each write commits synchronously.
 */
package com.talrafen.android.util;

import android.content.SharedPreferences;

/**
 * <p>
 * file:PreferencesUtil.java
 * <p>
 * function: 本地配置文件读写工具
 */
public class PreferencesUtil {
	
	/**
	 * Codes for get's type argument; TYPE_ALL returns the whole map from getAll instead of one
	 * value.
	 */
	public static final int TYPE_ALL = 6;
	
	public static final int TYPE_INT = 1;
	
	public static final int TYPE_STRING = 2;
	
	public static final int TYPE_LONG = 3;
	
	public static final int TYPE_BOOLEAN = 4;
	
	public static final int TYPE_FLOAT = 5;
	
	/**
	 * Only exposed through getPreferenceName for callers that open the preferences; no method here
	 * uses it.
	 */
	private static final String PREFERENCES_NAME = "com.mo2.mitu";
	
	/**
	 * 获取预设的preferencesName
	 * @return
	 */
	public static String getPreferenceName(){
		return PREFERENCES_NAME;
	}
	
	/**
	 * 向本地配置文件中添加数据
	 * @param settings
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean add(SharedPreferences settings,String key,Object value){
		SharedPreferences.Editor e = settings.edit();
		// Boolean, Float, Integer and Long are rendered to text and parsed back, which gives the
		// same value. Anything else, including Double, is stored as its string, and null is stored
		// as "null".
		String type = String.valueOf(value);
		if(value instanceof Boolean){
			e.putBoolean(key, Boolean.parseBoolean(type));
		}else if(value instanceof Float){
			e.putFloat(key, Float.parseFloat(type));
		}else if(value instanceof Integer){
			e.putInt(key, Integer.parseInt(type));
		}else if(value instanceof Long){
			e.putLong(key, Long.parseLong(type));
		}else{
			e.putString(key, String.valueOf(value));
		}
		// commit writes synchronously and returns false if the write to storage failed.
		return e.commit();
	}
	
	
	/**
	 * 根据key和value类型获取本地配置文件中的对应值
	 * @param settings
	 * @param key
	 * @param type
	 * @return
	 */
	public static Object get(SharedPreferences settings,String key,int type){
		// An unknown type code falls through the switch and returns null.
		Object temp = null;
		switch(type){
		case TYPE_BOOLEAN:
			temp = settings.getBoolean(key, false);
			break;
		case TYPE_INT:
			// The default is -1, so a stored -1 cannot be told apart from a missing key; the same
			// holds for the long and float cases.
			temp = settings.getInt(key, -1);
			break;
		case TYPE_STRING:
			temp = settings.getString(key, "");
			break;
		case TYPE_LONG:
			temp = settings.getLong(key,-1L);
			break;
		case TYPE_FLOAT:
			temp = settings.getFloat(key,-1);
			break;
		case TYPE_ALL:
			temp = settings.getAll();
			break;
		}
		return temp;
	}
	
	/**
	 * 根据给定的key，删除本地配置文件中的数据
	 * @param settings
	 * @param key
	 */
	public static void remove(SharedPreferences settings,String key){
		SharedPreferences.Editor e = settings.edit();
		e.remove(key);
		e.commit();
	}
	
	/**
	 * 清空本地配置文件中的数据
	 * @param settings
	 */
	public static void clear(SharedPreferences settings){
		SharedPreferences.Editor e = settings.edit();
		e.clear();
		e.commit();
	}
	
	
}
