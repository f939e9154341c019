/*
 * Compares two numbers, treating any null, even two nulls, as unequal.
 */
package com.talrafen.core.util;

public class NumberUtil {
	
	public static boolean equals(Number number1, Number number2) {
		if (number1 == null || number2 == null) {
			return false;
		}
		// This defers to the boxed type's equals, so Integer 1 and Long 1 compare unequal.
		return number1.equals(number2);
	}

}
