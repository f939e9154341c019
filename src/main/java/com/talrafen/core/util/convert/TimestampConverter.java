/*
 * Converter for the "timestamp" type: doConvert calls DataUtil.getTimestamp with a null default,
 * then returns defValue whenever that call yields null and the converted value otherwise.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

/**
 * 数据到sql.Timestamp类型值的转换器
 *
 */
public class TimestampConverter extends AbstractConverter {

    public static final String TYPE = "timestamp";

    public TimestampConverter() {
        super();
    }

    public String getType() {
        return TYPE;
    }

    protected Object doConvert(Object obj, Object defValue) {
        Object value = DataUtil.getTimestamp(obj, null);
        return (value == null ? defValue : value);
    }
}
