/*
 * Converts a value to a float array through DataUtil.getFloatArray; the default is only used when
 * the input is null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class FloatArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "float_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return DataUtil.getFloatArray(obj);
	}
}
