/*
 * Static front for one shared ConverterFactory, so every registration made through it is global.
 * Lookups by source and target class rebuild the Source->Target key that AbstractConverter.getType
 * produces. So a converter registered through addConverter(DataConverter), without overriding
 * getType, can be found by its class pair.
 */
package com.talrafen.core.util.convert;

/**
 * 数据转换的工具类
 * 
 * 
 */
public class ConverterUtil {
	// 创建一个转换器工厂对象
	private static ConverterFactory factory = new SimpleConverterFactory();

	/**
	 * 获得转换器工厂对象
	 * 
	 * @return
	 */
	static ConverterFactory getFactory() {
		return ConverterUtil.factory;
	}

	/**
	 * 将一个转换器加入到转换的工厂中去
	 * 
	 * @param clazz
	 * @param converter
	 */
	public static void addConverter(Class clazz, DataConverter converter) {
		getFactory().addConverter(clazz, converter);
	}

	/**
	 * 将一个转换器加入到转换的工厂中去
	 * 
	 * @param converter
	 */
	public static void addConverter(DataConverter converter) {
		// The key is the converter's own getType value, for example "integer" for
		// IntegerConverter.
		getFactory().addConverter(converter.getType(), converter);
	}

	/**
	 * 将一个转换器加入到转换的工厂中去
	 * 
	 * @param clazz
	 * @param converter
	 */
	public static void addConverter(String clazz, DataConverter converter) {
		getFactory().addConverter(clazz, converter);
	}

	/**
	 * 按类型获得一个转换器
	 * 
	 * @param type
	 * @return
	 */
	public static DataConverter getConverter(String type) {
		return factory.getConverter(type);
	}

	/**
	 * 按原和目标的类型获得一个转换器
	 * 
	 * @param from
	 * @param to
	 * @return
	 */
	public static DataConverter getConverter(Class from, Class to) {
		// For example, String.class and Integer.class give the key
		// java.lang.String->java.lang.Integer.
		DataConverter converter = getConverter(from.getName() + "->"
				+ to.getName());
		return converter;
	}

	/**
	 * 按类型获得一个转换器
	 * 
	 * @param clazz
	 * @return
	 */
	public static DataConverter getConverter(Class clazz) {
		return factory.getConverter(clazz);
	}

	/**
	 * 将一个值从a类型转换为b类型
	 * 
	 * @param from
	 * @param to
	 */
	public static <T> T convert(Object from, Class<T> to) {
		return convert(from, to, null);
	}

	/**
	 * 将一个对象转换为一个指定类型的值
	 * 
	 * @param from
	 * @param to
	 * @param def
	 */
	public static <T> T convert(Object from, Class<T> to, T def) {
		T result = def;
		// A null from throws NullPointerException here. A converter for the class pair comes first,
		// then the one for the target type; when neither is found, the default is returned unchanged.
		DataConverter converter = getConverter(from.getClass(), to);
		if (converter == null) converter = getConverter(to);
		if (converter != null) {
			result = (T) converter.convert(from, def);
		}
		return result;
	}
}
