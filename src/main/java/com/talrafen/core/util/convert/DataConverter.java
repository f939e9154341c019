/*
 * Contract for converting a value of type F to type T, optionally with a default, and for naming
 * the conversion's type key.
 */
package com.talrafen.core.util.convert;

/**
 * 转换数据的接口， 从F对象构造为T对象
 * 
 * 
 * @param <F>
 * @param <T>
 */
public interface DataConverter<F, T> {
	public T convert(F obj);

	public T convert(F obj, T defValue);

	/**
	 * 转换的类型
	 * 
	 * @return
	 */
	public String getType();
}
