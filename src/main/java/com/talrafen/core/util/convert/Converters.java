/*
 * Holds a fixed static table from type names to shared converter instances, filled once when the
 * class loads. Each converter is stored under several aliases: a short name, its getType value,
 * the Java class name and, for arrays, the JVM descriptor such as [I. Lookups lower-case short
 * names first. Unknown names fall back to the object-array converter, so getConverter never
 * returns null for a non-null type.
 */
package com.talrafen.core.util.convert;

import java.util.HashMap;
import java.util.Map;

public class Converters {
	/**
	 * Shared by all callers and written only during static initialisation. One instance serves
	 * every alias that points at it, so converters must keep no per-call state.
	 */
	private static Map converters = new HashMap(64);
	static {
		// 先来两个String的
		DataConverter converter = new StringConverter();
		converters.put("str", converter);
		converters.put("string", converter);
		converters.put("java.lang.String", converter);

		// Primitive values (and classes)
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

		// java.util.Date
		converter = new DateConverter();
		converters.put("date", converter);
		converters.put("java.util.Date", converter);

		// java.sql.Time
		converter = new TimeConverter();
		converters.put("time", converter);
		converters.put("java.sql.Time", converter);

		// java.sql.Timestamp
		converter = new TimestampConverter();
		converters.put("timestamp", converter);
		converters.put("java.sql.Timestamp", converter);

		// Primitive value arrays
		converter = new ByteArrayConverter();
		converters.put("bytes", converter);
		converters.put("byte_array", converter);
		converters.put("byte[]", converter);
		// [B is what byte[].class.getName() returns, so getConverter(Class) finds the array
		// converters through these descriptor keys.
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
		// Object array classes are named in the [L...; form, so this key matches String[].class.
		converters.put("[Ljava.lang.String;", converter);

		// Simple Object
		converter = new ObjectConverter();
		converters.put("object", converter);
		converters.put("java.lang.Object", converter);

		converter = new ObjectArrayConverter();
		converters.put("objects", converter);
		converters.put("object_array", converter);
		converters.put("object[]", converter);
		converters.put("[Ljava.lang.Object;", converter);

		converter = new InetAddressConverter();
		converters.put("inet_address", converter);
		converters.put("java.net.InetAddress", converter);
	}

	public static DataConverter getConverter(String type) {
		// Null is rejected with IllegalArgumentException instead of using the fallback.
		if (type == null) {
			throw new IllegalArgumentException("Null type");
		}

		// 简单类型名转换为小写后再查找
		String ignoreCaseType = type;
		// 如果类型所包含的字符数超过2个，且不包含点(即不是类全名)
		if (type.length() > 2 && type.indexOf('.') < 0) {
			// Names longer than two characters that contain no dot are lower-cased. For example,
			// "Integer" becomes "integer", while "java.lang.Integer" and the two-character
			// descriptor "[I" are looked up as given.
			ignoreCaseType = type.toLowerCase();
		}
		DataConverter converter = (DataConverter) converters
				.get(ignoreCaseType);
		if (converter == null) {
			// Unknown names fall back to ObjectArrayConverter, which wraps a single value in a
			// one-element array.
			converter = (DataConverter) converters.get("objects");
		}
		return converter;
	}

	public static DataConverter getConverter(Class clazz) {
		// Class names match the keys above: int.class gives "int", int[].class gives "[I" and
		// String.class gives "java.lang.String".
		return getConverter(clazz.getName());
	}
}
