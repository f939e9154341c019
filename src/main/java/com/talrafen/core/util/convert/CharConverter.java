/*
 * Converts values to Character; Character input passes through unchanged.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class CharConverter extends AbstractConverter<Object, Object> {
	public static final String TYPE = "char";

	public String getType() {
		return TYPE;
	}

	protected Object doConvert(Object obj, Object defValue) {
		Object o;
		if (obj instanceof Character) {
			o = ((Character) obj);

		} else {
			char c = DataUtil.getChar(obj, (char) 0);
			// A result of char 0 is read as a failure, so a real zero char also gives the default.
			o = ((c == 0) ? defValue : new Character(c));
		}
		return o;
	}
}
