/*
 * Converts a value to an int array through DataUtil.getIntArray; the default is only used when the
 * input is null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class IntArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "int_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return DataUtil.getIntArray(obj);
	}
}
