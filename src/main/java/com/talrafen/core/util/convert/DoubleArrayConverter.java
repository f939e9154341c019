/*
 * Converts a value to a double array through DataUtil.getDoubleArray; the default is only used
 * when the input is null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class DoubleArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "double_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return DataUtil.getDoubleArray(obj);
	}
}
