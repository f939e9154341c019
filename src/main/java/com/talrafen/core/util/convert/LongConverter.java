/*
 * Converts values to Long. Non-Long input goes through DataUtil.getLong with 0 as the fallback, so
 * the default only covers null input.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class LongConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "long";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return (obj instanceof Long) ? (Long) obj : new Long(DataUtil.getLong(
				obj, (long) 0));
	}
}
