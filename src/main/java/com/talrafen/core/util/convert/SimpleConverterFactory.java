/*
 * Keeps a registry that maps type names to DataConverter instances and hands them out on request.
 * The constructor fills the map with aliases for common scalar, date and array types, the
 * addConverter methods add or replace entries afterwards, and getConverter normalises a name
 * before looking it up. getConverter(Class) feeds the class name into the same string lookup, so
 * the JVM names registered here, such as "java.lang.Integer", "int" or "[I", are what let
 * class-based lookups succeed. The map is a plain HashMap with no synchronisation.
 */
package com.talrafen.core.util.convert;

import java.util.HashMap;
import java.util.Map;

public class SimpleConverterFactory implements ConverterFactory {

    /**
     * Keys are alias strings, or Class objects from addConverter(Class, ...); values are
     * DataConverter instances. Raw types are used, so getConverter casts on the way out.
     */
    private Map converters;

    public SimpleConverterFactory() {
        converters = new HashMap(64);
        
        // Each converter is created once and stored under every alias, so all aliases of a type
        // return the same instance.
        DataConverter converter = new StringConverter();
        converters.put("str", converter);
        converters.put("string", converter);
        converters.put("java.lang.String", converter);
        
        converter = new IntegerConverter();
        converters.put("int", converter);
        converters.put("integer", converter);
        converters.put("java.lang.Integer", converter);
        
        converter = new BooleanConverter();
        converters.put("bool", converter);
        converters.put("boolean", converter);
        converters.put("java.lang.Boolean", converter);
        
        converter = new CharConverter();
        converters.put("char", converter);
        converters.put("character", converter);
        converters.put("java.lang.Character", converter);
        
        converter = new ByteConverter();
        converters.put("byte", converter);
        converters.put("java.lang.Byte", converter);
        
        converter = new ShortConverter();
        converters.put("short", converter);
        converters.put("java.lang.Short", converter);
        
        converter = new LongConverter();
        converters.put("long", converter);
        converters.put("java.lang.Long", converter);
        
        converter = new FloatConverter();
        converters.put("float", converter);
        converters.put("java.lang.Float", converter);
        
        converter = new DoubleConverter();
        converters.put("double", converter);
        converters.put("java.lang.Double", converter);
        
        converter = new DateConverter();
        converters.put("date", converter);
        converters.put("java.util.Date", converter);
        
        converter = new TimeConverter();
        converters.put("time", converter);
        converters.put("java.sql.Time", converter);
        
        converter = new TimestampConverter();
        converters.put("timestamp", converter);
        converters.put("java.sql.Timestamp", converter);
        
        // Array converters
        converter = new ByteArrayConverter();
        converters.put("bytes", converter);
        converters.put("byte_array", converter);
        converters.put("byte[]", converter);
        // Keys such as "[B" are the names Class.getName returns for primitive array classes, which
        // getConverter(Class) relies on.
        converters.put("[B", converter);

        converter = new CharArrayConverter();
        converters.put("chars", converter);
        converters.put("char_array", converter);
        converters.put("char[]", converter);
        converters.put("[C", converter);
        
        converter = new ShortArrayConverter();
        converters.put("short_array", converter);
        converters.put("short[]", converter);
        converters.put("[S", converter);
        
        converter = new IntArrayConverter();
        converters.put("ints", converter);
        converters.put("int_array", converter);
        converters.put("int[]", converter);
        converters.put("integer_array", converter);
        converters.put("[I", converter);

        converter = new LongArrayConverter();
        converters.put("long_array", converter);
        converters.put("long[]", converter);
        converters.put("[J", converter);
        
        converter = new FloatArrayConverter();
        converters.put("float_array", converter);
        converters.put("float[]", converter);
        converters.put("[F", converter);
        
        converter = new DoubleArrayConverter();
        converters.put("double_array", converter);
        converters.put("double[]", converter);
        converters.put("[D", converter);

        converter = new BooleanArrayConverter();
        converters.put("bool_array", converter);
        converters.put("boolean_array", converter);
        converters.put("boolean[]", converter);
        converters.put("[Z", converter);
        
        converter = new StringArrayConverter();
        converters.put("strs", converter);
        converters.put("strings", converter);
        converters.put("string_array", converter);
        converters.put("string[]", converter);
        // The "[L...;" form is the JVM name of an object array class; it contains a dot, so
        // getConverter matches it without changing case.
        converters.put("[Ljava.lang.String;", converter);
        
        converter = new ObjectConverter();
        converters.put("object", converter);
        converters.put("java.lang.Object", converter);
        
        converter = new ObjectArrayConverter();
        converters.put("objects", converter);
        converters.put("object_array", converter);
        converters.put("object[]", converter);
        converters.put("[Ljava.lang.Object;", converter);
    }

    /**
     * Stores the converter under the class's name, which getConverter(Class) looks up.
     */
    public void addConverter(Class clazz, DataConverter converter) {
        converters.put(clazz.getName(), converter);
    }

    public void addConverter(String clazz, DataConverter converter) {
        converters.put(clazz, converter);
    }
    
    /**
     * Returns null when no entry matches; a null type is rejected with IllegalArgumentException.
     */
    public DataConverter getConverter(String type) {
        if (type == null) {
            throw new IllegalArgumentException("Null type");
        }
        
        String ignoreCaseType = type;
        // Names longer than two characters with no dot are lowercased, so "STRING" and "Int" find
        // "string" and "int". Qualified names such as "java.lang.Long" and two-character JVM array
        // names such as "[B" are matched exactly as given, which keeps their case-sensitive keys
        // reachable.
        if (type.length() > 2 && type.indexOf('.') < 0) {
            ignoreCaseType = type.toLowerCase();
        }
        
        DataConverter converter = (DataConverter) converters.get(ignoreCaseType);
        return converter;
    }

    /**
     * Delegates to the string lookup with clazz.getName(); for example, int.class gives "int" and
     * long[].class gives "[J".
     */
    public DataConverter getConverter(Class clazz) {
        return getConverter(clazz.getName());
    }
}
