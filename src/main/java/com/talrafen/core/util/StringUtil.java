package com.talrafen.core.util;

/**
 * String helpers.
 */
public class StringUtil {

	/** The value as a string; "" for null. */
	public static String getString(Object obj) {
		return getString(obj, "");
	}

	/** The value as a string; the default for null. */
	public static String getString(Object obj, String defValue) {
		return obj == null ? defValue : String.valueOf(obj);
	}

	/** Whether the two values read the same as strings; two nulls are equal. */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : b != null && String.valueOf(a).equals(String.valueOf(b));
	}
}
