/*
 * Returns Object[] input as it is and wraps anything else in a one-element array of its runtime
 * class. For example, "a" becomes String[]{"a"}, and an int[] becomes an int[][] of length 1.
 */
package com.talrafen.core.util.convert;

import java.lang.reflect.Array;

public class ObjectArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "object_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		Object objArray = null;
		if (obj instanceof Object[]) {
			objArray = (Object[]) obj;
		} else {
			objArray = Array.newInstance(obj.getClass(), 1);
			Array.set(objArray, 0, obj);
		}
		return objArray;
	}
}
