/*
 * Base class for converters. Null input goes straight to the default value, and only non-null
 * input reaches doConvert. It also builds a type key of the form Source->Target from the
 * subclass's generic type arguments.
 */
package com.talrafen.core.util.convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractConverter<F, T> implements DataConverter<F, T> {
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrafen.core.util.convert.DataConverter#convert(java.lang.Object)
	 */
	public T convert(F obj) {
		// Passing null as the default makes null input convert to null.
		return convert(obj, (T) null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrafen.core.util.convert.DataConverter#convert(java.lang.Object,
	 * java.lang.Object)
	 */
	public T convert(F obj, T defValue) {
		T result = null;
		if (obj != null) {
			result = doConvert(obj, defValue);
		} else {
			result = defValue;
		}
		return result;
	}

	/**
	 * 对非空对象执行实际的转换
	 * 
	 * @param obj
	 * @param defValue
	 * @return
	 */
	protected abstract T doConvert(F obj, T defValue);

	/**
	 * 此处假设子类构造时都是泛型方式，
	 * 所以，按<F, T>的格式获得Source对应的Class和Target对应的Class组合成一个类型值返回
	 */
	public String getType() {
		String result = null;
		Type types = this.getClass().getGenericSuperclass();
		// Only a direct subclass declared with concrete type arguments gets a key here. For
		// example, extends AbstractConverter<String, Integer> gives
		// java.lang.String->java.lang.Integer. Both arguments must be plain classes for the casts
		// to hold. Any other superclass shape returns null.
		if (types instanceof ParameterizedType) {
			ParameterizedType ptype = (ParameterizedType) types;
			Type[] classTypes = ptype.getActualTypeArguments();
			if (classTypes != null && classTypes.length > 0) {
				// 数值0是定义时的左指定类型：Source
				// 数值1是定义时的右指定类型：Target
				result = ((Class) classTypes[0]).getName() + "->"
						+ ((Class) classTypes[1]).getName();
			}
		}
		return result;
	}
}
