/*
 * Converter for the "string_array" type: doConvert hands the value to DataUtil.getStringArray and
 * returns that result, leaving defValue unused.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

public class StringArrayConverter extends AbstractConverter {

    public static final String TYPE = "string_array";

    public StringArrayConverter() {
        super();
    }

    public String getType() {
        return TYPE;
    }

    protected Object doConvert(Object obj, Object defValue) {
        return DataUtil.getStringArray(obj);
    }
}
