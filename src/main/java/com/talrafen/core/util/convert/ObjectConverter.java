/*
 * Identity conversion: non-null input is returned unchanged, and null gives the default.
 */
package com.talrafen.core.util.convert;

public class ObjectConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "object";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		return obj;
	}
}
