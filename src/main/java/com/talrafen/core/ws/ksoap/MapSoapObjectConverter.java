/*
 * Builds a SoapObject from a HashMap, adding one property per map entry through
 * KSoapUtil.setSoapObject, with the key as the property name.
 */
package com.talrafen.core.ws.ksoap;

import com.talrafen.core.util.convert.AbstractConverter;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class MapSoapObjectConverter extends AbstractConverter<HashMap, SoapObject> {
    @Override
    protected SoapObject doConvert(HashMap obj, SoapObject defValue) {
        SoapObject soapObject;
        // A non-null default supplies only the namespace and name; a fresh SoapObject is built, so
        // the default's own properties are not carried over.
        if (defValue != null) {
            soapObject = new SoapObject(defValue.getNamespace(),
                defValue.getName());
        } else {
            soapObject = new SoapObject("http://www.w3.org/2001/XMLSchema", "Map");
        }

        for (Object key : obj.keySet()) {
            Object value = obj.get(key);
            KSoapUtil.setSoapObject(soapObject, key, value);
        }
        return soapObject;
    }
}
