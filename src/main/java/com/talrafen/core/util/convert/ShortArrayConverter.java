/*
 * Converts a value to a short array through DataUtil.getShortArray; the default is only used when
 * the input is null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class ShortArrayConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "short_array";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return DataUtil.getShortArray(obj);
	}
}
