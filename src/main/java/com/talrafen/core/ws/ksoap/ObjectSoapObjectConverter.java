/*
 * Turns an arbitrary object into a SoapObject by reflectively reading each field its class
 * declares and adding each one as a property named after the field.
 */
package com.talrafen.core.ws.ksoap;

import com.talrafen.core.lang.FieldUtil;
import com.talrafen.core.util.convert.AbstractConverter;

import java.lang.reflect.Field;

import org.ksoap2.serialization.SoapObject;

public class ObjectSoapObjectConverter extends AbstractConverter<Object, SoapObject> {
    @Override
    protected SoapObject doConvert(Object obj, SoapObject defValue) {
        SoapObject soapObject;
        if (defValue != null) {
            soapObject = new SoapObject(defValue.getNamespace(),
                defValue.getName());
        } else {
            // Without a default, the element takes the object's simple class name; for example, an
            // Order instance yields an element named Order.
            soapObject = new SoapObject("http://www.w3.org/2001/XMLSchema", obj.getClass()
                .getSimpleName());
        }

        // getDeclaredFields returns only fields declared by this exact class, including static
        // ones, and excludes inherited fields.
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field f : fields) {
            Object value = FieldUtil.getFieldValue(obj, f);
            KSoapUtil.setSoapObject(soapObject, f.getName(), value);
        }
        return soapObject;
    }
}
