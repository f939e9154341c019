/*
 * Turns a value into a byte array through DataUtil.getBytes, and falls back to the caller's
 * default when that gives null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class ByteArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "byte_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		Object targetObj = DataUtil.getBytes(obj, null);
		if (targetObj == null) {
			targetObj = defValue;
		}
		return targetObj;
	}
}
