/*
 * Turns a value into a boolean array through DataUtil.getBooleanArray, and returns the caller's
 * default when that gives null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class BooleanArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "boolean_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		Object targetObj = DataUtil.getBooleanArray(obj, null);
		if (targetObj == null) {
			targetObj = defValue;
		}
		return targetObj;
	}
}
