/*
 * Converts values to Byte. Non-Byte input goes through DataUtil.getByte with 0 as the fallback, so
 * the caller's default only applies to null input.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class ByteConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "byte";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return (obj instanceof Byte) ? (Byte) obj : new Byte(DataUtil.getByte(
				obj, (byte) 0));
	}
}
