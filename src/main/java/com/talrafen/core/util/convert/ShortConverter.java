/*
 * Converts values to Short. Non-Short input goes through DataUtil.getShort with 0 as the fallback,
 * so the default only covers null input.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class ShortConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "short";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return (obj instanceof Short) ? (Short) obj : new Short(DataUtil
				.getShort(obj, (short) 0));
	}
}
