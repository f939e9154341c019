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
		return (String[]) array(obj, String[].class);
	}

	public static int[] getIntArray(Object obj) {
		return (int[]) array(obj, int[].class);
	}

	public static long[] getLongArray(Object obj) {
		return (long[]) array(obj, long[].class);
	}

	public static short[] getShortArray(Object obj) {
		return (short[]) array(obj, short[].class);
	}

	public static float[] getFloatArray(Object obj) {
		return (float[]) array(obj, float[].class);
	}

	public static double[] getDoubleArray(Object obj) {
		return (double[]) array(obj, double[].class);
	}

	public static boolean[] getBooleanArray(Object obj, boolean[] defValue) {
		return obj == null ? defValue : (boolean[]) array(obj, boolean[].class);
	}

	/** A byte array itself, a String's bytes, or the elements of an array or collection as bytes. */
	public static byte[] getBytes(Object obj, byte[] defValue) {
		if (obj instanceof String) {
			return ((String) obj).getBytes();
		}
		return obj == null ? defValue : (byte[]) array(obj, byte[].class);
	}

	/** A char array itself, a String's characters, or the first characters of an array's or collection's elements. */
	public static char[] getChars(Object obj, char[] defValue) {
		if (obj instanceof String) {
			return ((String) obj).toCharArray();
		}
		return obj == null ? defValue : (char[]) array(obj, char[].class);
	}

	/** The value as an array of that type: itself when it is one, else its elements, each read as the component type; null for null. */
	private static Object array(Object obj, Class<?> arrayType) {
		if (obj == null || arrayType.isInstance(obj)) {
			return obj;
		}
		Object[] e = elements(obj);
		Class<?> type = arrayType.getComponentType();
		Object result = Array.newInstance(type, e.length);
		for (int i = 0; i < e.length; i++) {
			Array.set(result, i, element(e[i], type));
		}
		return result;
	}

	/** One element read as the type, with the type's zero as the default. */
	private static Object element(Object value, Class<?> type) {
		if (type == int.class) return getInt(value, 0);
		if (type == long.class) return getLong(value, 0);
		if (type == short.class) return getShort(value, (short) 0);
		if (type == byte.class) return getByte(value, (byte) 0);
		if (type == float.class) return getFloat(value, 0f);
		if (type == double.class) return getDouble(value, 0.0);
		if (type == boolean.class) return getBoolean(value, false);
		if (type == char.class) return getChar(value, (char) 0);
		return getString(value, null);
	}
}
