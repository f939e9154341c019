/*
 * Converts values to Boolean. Boolean input passes through unchanged; anything else goes through
 * DataUtil.getBoolean, with the default's value as the fallback.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.BooleanUtil;
import com.talrafen.core.util.DataUtil;

public class BooleanConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "boolean";

	public String getType() {
		return TYPE;
	}

	/**
	 * Unlike the base class, the one-argument form defaults to FALSE, so null input gives FALSE.
	 */
	public Object convert(Object obj) {
		return convert(obj, Boolean.FALSE);
	}

	protected Object doConvert(Object obj, Object defValue) {
		Boolean targetObj = null;
		if (obj instanceof Boolean) {
			targetObj = (Boolean) obj;
		} else {
			// A default that is not a Boolean counts as false.
			boolean defV = false;
			if (defValue instanceof Boolean) {
				defV = ((Boolean) defValue).booleanValue();
			}
			targetObj = BooleanUtil.toBoolean(DataUtil.getBoolean(obj, defV));
		}
		return targetObj;
	}
}
