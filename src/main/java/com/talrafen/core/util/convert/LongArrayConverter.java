/*
 * Converts a value to a long array through DataUtil.getLongArray; the default is only used when
 * the input is null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class LongArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "long_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return DataUtil.getLongArray(obj);
	}
}
