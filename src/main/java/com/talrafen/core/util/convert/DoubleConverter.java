/*
 * Converts values to Double. Non-Double input goes through DataUtil.getDouble with 0.0 as the
 * fallback, so the default only covers null input.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class DoubleConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "double";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return (obj instanceof Double) ? (Double) obj : new Double(DataUtil
				.getDouble(obj, 0.0));
	}
}
