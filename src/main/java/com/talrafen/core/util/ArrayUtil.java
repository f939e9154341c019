package com.talrafen.core.util;

import java.lang.reflect.Array;

/**
 * Array helpers.
 */
public class ArrayUtil {

	/** Whether the value is an array with at least one element. */
	public static boolean isValid(Object array) {
		return array != null && array.getClass().isArray() && Array.getLength(array) > 0;
	}
}
