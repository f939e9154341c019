package com.talrafen.core.util;

import java.io.UnsupportedEncodingException;

/**
 * String helpers.
 */
public class StringUtil {

	/** The value as a string; "" for null. */
	public static String getString(Object obj) {
		return getString(obj, "");
	}

	/** The value as a string; the default for null or an empty value. */
	public static String getString(Object obj, String defValue) {
		return obj == null || String.valueOf(obj).isEmpty() ? defValue : String.valueOf(obj);
	}

	/** Whether the two values read the same as strings; two nulls are equal. */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	/** Whether the string has more than blanks. */
	public static boolean isValid(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static boolean isInvalid(String s) {
		return !isValid(s);
	}

	/** The bytes read in the given encoding; in the platform's when it is unknown. */
	public static String toString(byte[] data, String encoding) {
		try {
			return new String(data, encoding);
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}
}
