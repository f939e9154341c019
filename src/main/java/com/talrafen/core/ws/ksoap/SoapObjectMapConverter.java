/*
 * Flattens a SoapObject's primitive properties into a HashMap that maps each property name to its
 * string value.
 */
package com.talrafen.core.ws.ksoap;

import com.talrafen.core.util.convert.AbstractConverter;

import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SoapObjectMapConverter extends AbstractConverter<SoapObject, HashMap> {

    @Override
    protected HashMap doConvert(SoapObject obj, HashMap defValue) {
        // defValue is ignored, and a new map is returned on each call; the map is empty when the
        // object has no primitive properties.
        HashMap map = new HashMap();
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            Object value = obj.getProperty(i);
            // Nested SoapObjects and other non-primitive properties are skipped.
            if (value instanceof SoapPrimitive) {
                SoapPrimitive sp = (SoapPrimitive) value;
                String value1 = sp.toString();
                // The value does not carry its own name, so the name is read by index into a fresh
                // PropertyInfo.
                PropertyInfo info = new PropertyInfo();
                obj.getPropertyInfo(i, info);
                map.put(info.getName(), value1);
            }
        }
        return map;
    }
}
