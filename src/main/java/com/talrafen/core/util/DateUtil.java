package com.talrafen.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtil {

	/** The patterns tried, in order, for text that no pattern was given for. */
	static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss" };

	/**
	 * The value as a Date: a Date itself, milliseconds from a Number, or text in the pattern
	 * (every one of PATTERNS when it is null); null when it can't be read.
	 */
	public static Date getDate(Object obj, String pattern) {
		if (obj instanceof Date) {
			return (Date) obj;
		}
		if (obj instanceof Number) {
			return new Date(((Number) obj).longValue());
		}
		if (obj == null) {
			return null;
		}
		for (String p : pattern != null ? new String[] { pattern } : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(p);
			format.setLenient(false);
			try {
				return format.parse(String.valueOf(obj).trim());
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}
}
