/*
 * Converter for the "time" type: doConvert calls DataUtil.getTime with a null default, then
 * returns defValue whenever that call yields null and the converted value otherwise.
 */
package com.talrafen.core.util.convert;

import com.talrafen.core.util.DataUtil;

/**
 * 数据到sql.Time类型值的转换器
 *
 */
public class TimeConverter extends AbstractConverter {

    public static final String TYPE = "time";

    public TimeConverter() {
        super();
    }

    public String getType() {
        return TYPE;
    }

    protected Object doConvert(Object obj, Object defValue) {
        Object value = DataUtil.getTime(obj, null);
        return (value == null ? defValue : value);
    }
}
