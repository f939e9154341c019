/*
 * Converter for the "string" type: doConvert asks DataUtil.getString with a null default and
 * substitutes defValue only when that call yields null.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class StringConverter extends AbstractConverter {

    public static final String TYPE = "string";

    public StringConverter() {
        super();
    }

    public String getType() {
        return TYPE;
    }

    protected Object doConvert(Object obj, Object defValue) {
        String value = DataUtil.getString(obj, null);
        return (value == null ? defValue : value);
    }
}
