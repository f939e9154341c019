/*
 * Converts a value to java.util.Date through DataUtil.getDate, and returns the caller's default
 * when that gives null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

import java.util.Date;

public class DateConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "date";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		Object targetObj = DataUtil.getDate(obj, (Date) null);
		if (targetObj == null) {
			targetObj = defValue;
		}
		return targetObj;
	}
}
