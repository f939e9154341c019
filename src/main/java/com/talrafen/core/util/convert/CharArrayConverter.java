/*
 * Turns a value into a char array through DataUtil.getChars, and falls back to the caller's
 * default when that gives null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class CharArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "char_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		Object targetObj = DataUtil.getChars(obj, null);
		if (targetObj == null) {
			targetObj = defValue;
		}
		return targetObj;
	}
}
