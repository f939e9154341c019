package com.talrafen.core.util;

import java.lang.reflect.Array;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;

/**
 * Typed getters for loose values: each returns the value as the asked type, or the default
 * when it is null or can't be read as that type. Numbers are read from Numbers and from their
 * text; arrays from arrays, collections and comma-separated text.
 */
public class DataUtil {

	public static int getInt(Object obj) {
		return getInt(obj, 0);
	}

	public static int getInt(Object obj, int defValue) {
		Number n = getNumber(obj);
		return n == null ? defValue : n.intValue();
	}

	public static long getLong(Object obj, long defValue) {
		Number n = getNumber(obj);
		return n == null ? defValue : n.longValue();
	}

	public static short getShort(Object obj, short defValue) {
		Number n = getNumber(obj);
		return n == null ? defValue : n.shortValue();
	}

	public static byte getByte(Object obj, byte defValue) {
		Number n = getNumber(obj);
		return n == null ? defValue : n.byteValue();
	}

	public static double getDouble(Object obj, double defValue) {
		Number n = getNumber(obj);
		return n == null ? defValue : n.doubleValue();
	}

	public static float getFloat(Object obj, float defValue) {
		Number n = getNumber(obj);
		return n == null ? defValue : n.floatValue();
	}

	/** The value as a number: a Number itself, or its text read as a whole or decimal number; null if neither. */
	private static Number getNumber(Object obj) {
		if (obj instanceof Number) {
			return (Number) obj;
		}
		String s = getString(obj, "").trim();
		try {
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e2) {
				return null;
			}
		}
	}

	public static boolean getBoolean(Object obj, boolean defValue) {
		if (obj instanceof Boolean) {
			return (Boolean) obj;
		}
		String s = getString(obj, "").trim();
		if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
			return false;
		}
		return defValue;
	}

	/** A Character itself, or the first character of the value's text. */
	public static char getChar(Object obj, char defValue) {
		if (obj instanceof Character) {
			return (Character) obj;
		}
		String s = getString(obj, "");
		return s.length() > 0 ? s.charAt(0) : defValue;
	}

	public static String getString(Object obj, String defValue) {
		return obj == null ? defValue : String.valueOf(obj);
	}

	/** A Date itself, milliseconds from a Number, or text in one of DateUtil's patterns. */
	public static Date getDate(Object obj, Date defValue) {
		Date date = DateUtil.getDate(obj, null);
		return date == null ? defValue : date;
	}

	public static Time getTime(Object obj, Time defValue) {
		Date date = DateUtil.getDate(obj, "HH:mm:ss");
		return date == null ? defValue : new Time(date.getTime());
	}

	public static Timestamp getTimestamp(Object obj, Timestamp defValue) {
		Date date = getDate(obj, null);
		return date == null ? defValue : new Timestamp(date.getTime());
	}

	/** The value's elements: an array's, a collection's, or the comma-separated parts of its text; null for null. */
	private static Object[] elements(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).toArray();
		}
		if (obj.getClass().isArray()) {
			Object[] result = new Object[Array.getLength(obj)];
			for (int i = 0; i < result.length; i++) {
				result[i] = Array.get(obj, i);
			}
			return result;
		}
		String s = String.valueOf(obj);
		return s.length() == 0 ? new Object[0] : s.split("\\s*,\\s*");
	}

	public static Object[] getObjectArray(Object obj, Object[] defValue) {
		Object[] e = elements(obj);
		return e == null ? defValue : e;
	}

	public static String[] getStringArray(Object obj) {
		if (obj instanceof String[]) {
			return (String[]) obj;
		}
		Object[] e = elements(obj);
		if (e == null) {
			return null;
		}
		String[] result = new String[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getString(e[i], null);
		}
		return result;
	}

	public static int[] getIntArray(Object obj) {
		Object[] e = elements(obj);
		if (obj instanceof int[] || e == null) {
			return (int[]) obj;
		}
		int[] result = new int[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getInt(e[i], 0);
		}
		return result;
	}

	public static long[] getLongArray(Object obj) {
		Object[] e = elements(obj);
		if (obj instanceof long[] || e == null) {
			return (long[]) obj;
		}
		long[] result = new long[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getLong(e[i], 0);
		}
		return result;
	}

	public static short[] getShortArray(Object obj) {
		Object[] e = elements(obj);
		if (obj instanceof short[] || e == null) {
			return (short[]) obj;
		}
		short[] result = new short[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getShort(e[i], (short) 0);
		}
		return result;
	}

	public static float[] getFloatArray(Object obj) {
		Object[] e = elements(obj);
		if (obj instanceof float[] || e == null) {
			return (float[]) obj;
		}
		float[] result = new float[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getFloat(e[i], 0f);
		}
		return result;
	}

	public static double[] getDoubleArray(Object obj) {
		Object[] e = elements(obj);
		if (obj instanceof double[] || e == null) {
			return (double[]) obj;
		}
		double[] result = new double[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getDouble(e[i], 0.0);
		}
		return result;
	}

	public static boolean[] getBooleanArray(Object obj, boolean[] defValue) {
		Object[] e = elements(obj);
		if (obj instanceof boolean[] || e == null) {
			return obj == null ? defValue : (boolean[]) obj;
		}
		boolean[] result = new boolean[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getBoolean(e[i], false);
		}
		return result;
	}

	/** A byte array itself, a String's bytes, or the elements of an array or collection as bytes. */
	public static byte[] getBytes(Object obj, byte[] defValue) {
		if (obj instanceof byte[] || obj == null) {
			return obj == null ? defValue : (byte[]) obj;
		}
		if (obj instanceof String) {
			return ((String) obj).getBytes();
		}
		Object[] e = elements(obj);
		byte[] result = new byte[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getByte(e[i], (byte) 0);
		}
		return result;
	}

	/** A char array itself, a String's characters, or the first characters of an array's or collection's elements. */
	public static char[] getChars(Object obj, char[] defValue) {
		if (obj instanceof char[] || obj == null) {
			return obj == null ? defValue : (char[]) obj;
		}
		if (obj instanceof String) {
			return ((String) obj).toCharArray();
		}
		Object[] e = elements(obj);
		char[] result = new char[e.length];
		for (int i = 0; i < e.length; i++) {
			result[i] = getChar(e[i], (char) 0);
		}
		return result;
	}
}
