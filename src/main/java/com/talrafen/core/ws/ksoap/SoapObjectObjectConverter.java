/*
 * Fills the supplied target object from a SoapObject by matching each field the target's class
 * declares to a property of the same name, then mutates and returns that target.
 */
package com.talrafen.core.ws.ksoap;

import com.talrafen.core.lang.FieldUtil;
import com.talrafen.core.util.convert.AbstractConverter;

import java.lang.reflect.Field;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SoapObjectObjectConverter extends AbstractConverter<SoapObject, Object> {

    @Override
    protected Object doConvert(SoapObject obj, Object defValue) {
        // defValue is the target and must be non-null, because its class decides which properties
        // are read.
        Field[] fields = defValue.getClass().getDeclaredFields();
        for (Field f : fields) {
            // Fields with no matching property keep their current values.
            if (!obj.hasProperty(f.getName())) {
                continue;
            }
            Object value = obj.getProperty(f.getName());
            // Primitive values are passed on as their string form, not converted to the field's
            // type here.
            if (value instanceof SoapPrimitive) {
                SoapPrimitive sp = (SoapPrimitive) value;
                value = sp.toString();
            }
            FieldUtil.setFieldValue(defValue, f, value);
        }
        return defValue;
    }

}
