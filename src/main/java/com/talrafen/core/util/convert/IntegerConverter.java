/*
 * Converts values to Integer. Non-Integer input goes through DataUtil.getInt with 0 as the
 * fallback, so the default only covers null input.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class IntegerConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "integer";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return (obj instanceof Integer) ? (Integer) obj : new Integer(DataUtil
				.getInt(obj, 0));
	}
}
