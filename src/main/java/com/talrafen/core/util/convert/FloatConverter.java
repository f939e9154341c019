/*
 * Converts values to Float. Non-Float input goes through DataUtil.getFloat with 0.0f as the
 * fallback, so the default only covers null input.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class FloatConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "float";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return (obj instanceof Float) ? (Float) obj : new Float(DataUtil
				.getFloat(obj, 0.0f));
	}
}
