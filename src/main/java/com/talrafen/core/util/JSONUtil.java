/*
 * Copies JavaBean properties into an org.json JSONObject, and copies JSON values back into a bean,
 * by reflection over Introspector property descriptors. The bean-to-JSON direction recurses into
 * arrays, collections and nested beans. The JSON-to-bean direction sets only properties whose JSON
 * value is a number, boolean or string. Exceptions are swallowed, so a failure leaves the target
 * partly filled.
 */
package com.talrafen.core.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class JSONUtil {


    /**
     * Puts each readable property except "class" into jsonObj. Numbers, booleans and strings are
     * copied as they are. Elements of an Object[] or a Collection are each turned into a
     * JSONObject of their own bean properties, not kept as plain values. Any other value becomes a
     * nested JSONObject. A null property reaches that last branch, and the recursive call fails
     * inside its own try, so the property is stored as an empty object.
     */
    public static void transform(Object obj , JSONObject jsonObj) {
        try {
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors();
            if (descriptors == null) {
                descriptors = new PropertyDescriptor[0];
            }

            PropertyDescriptor pd;

            Object value;
            for (int i = 0 ; i < descriptors.length ; i ++) {
                pd = descriptors[i];
                if ("class".equals(pd.getName())) continue;
                // A property with no getter makes getReadMethod return null, which ends the loop;
                // properties already put remain.
                value = pd.getReadMethod().invoke(obj);
                if (value instanceof Number || value instanceof Boolean || value instanceof String) {
                    jsonObj.put(pd.getName(), value);
                } else if (value instanceof Object[]) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jObj;
                    for (Object vobj : (Object[])value) {
                        jObj = new JSONObject();
                        transform(vobj, jObj);
                        jsonArray.put(jObj);
                    }
                    jsonObj.put(pd.getName(), jsonArray);
                } else if (value instanceof Collection<?>) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jObj;
                    for (Object vobj : (Collection<?>)value) {
                        jObj = new JSONObject();
                        transform(vobj, jObj);
                        jsonArray.put(jObj);
                    }
                    jsonObj.put(pd.getName(), jsonArray);
                } else {
                    JSONObject vObj = new JSONObject();
                    transform(value, vObj);
                    jsonObj.put(pd.getName(), vObj);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * The class needs an accessible no-argument constructor; if it has none the result is null.
     * Otherwise the instance is returned even if copying stopped partway.
     */
    public static <T> T convert(JSONObject jsonObj , Class<T> clazz) {
        T obj = null;
        try {
            obj = clazz.newInstance();
            transform(jsonObj, obj);
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * Looks up each bean property name in jsonObj. Absent keys give null and are skipped. For
     * example {"age": 30} calls setAge with 30, while array and object values leave their
     * properties untouched.
     */
    public static void transform(JSONObject jsonObj , Object obj) {
        try {
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors();
            if (descriptors == null) {
                descriptors = new PropertyDescriptor[0];
            }
            PropertyDescriptor pd;
            Object value;
            for (int i = 0 ; i < descriptors.length ; i ++) {
                pd = descriptors[i];
                value = jsonObj.opt(pd.getName());
                if (value instanceof Number || value instanceof Boolean || value instanceof String) {
                    try {
                        pd.getWriteMethod().invoke(obj, value);
                    } catch (Exception e) {
                        // a property without a setter, or of another type, is left as it is
                    }
                } else if (value instanceof JSONArray) {

                } else if (value instanceof JSONObject) {

                }
            }
        } catch (Exception e) {
        }
    }
}
