package com.talrafen.core.util;

/**
 * Typed getters for loose values: each returns the value as the asked type, or the default
 * when it is null or can't be read as that type.
 */
public class DataUtil {

	public static int getInt(Object obj) {
		return getInt(obj, 0);
	}

	public static int getInt(Object obj, int defValue) {
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static boolean getBoolean(Object obj, boolean defValue) {
		if (obj instanceof Boolean) {
			return (Boolean) obj;
		}
		String s = obj == null ? "" : String.valueOf(obj).trim();
		if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
			return false;
		}
		return defValue;
	}
}
