/*
 * Registry contract for converters, keyed either by a type string or by a class; lookups use the
 * same two kinds of key.
 */
package com.talrafen.core.util.convert;

public interface ConverterFactory {
	/**
	 * 
	 * @param type转换器类型
	 * @param converter转换器实例
	 */
	public void addConverter(String type, DataConverter converter);

	/**
	 * 
	 * @param clazz转换器对应的类
	 * @param converter转换器实例
	 */
	public void addConverter(Class clazz, DataConverter converter);

	public DataConverter getConverter(String type);

	public DataConverter getConverter(Class clazz);
}
