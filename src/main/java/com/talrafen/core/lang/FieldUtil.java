package com.talrafen.core.lang;

import com.talrafen.core.util.convert.ConverterUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on fields, declared in a class or in one of its superclasses.
 */
public class FieldUtil {

	/** The field of that name in the object's class or a superclass; null if there is none. */
	public static Field getField(Object obj, String name) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/** The field's value in the object; null if it can't be read. */
	public static Object getFieldValue(Object obj, Field field) {
		try {
			field.setAccessible(true);
			return field.get(obj);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/** Sets the field to the value, converted to the field's type where it has another. */
	public static void setFieldValue(Object obj, Field field, Object value) {
		Class<?> type = field.getType();
		if (value != null && !wrap(type).isInstance(value)) {
			value = ConverterUtil.convert(value, type);
		}
		if (value == null && type.isPrimitive()) {
			return;
		}
		try {
			field.setAccessible(true);
			field.set(obj, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		return type == int.class ? Integer.class : type == long.class ? Long.class : type == boolean.class ? Boolean.class
				: type == double.class ? Double.class : type == float.class ? Float.class : type == short.class ? Short.class
				: type == byte.class ? Byte.class : Character.class;
	}

	/** The field's annotation of that class; null if it has none. */
	public static <A extends Annotation> A getFieldAnnotation(Field field, Class<A> annotation) {
		return field.getAnnotation(annotation);
	}

	/** The field's getter (getX, or isX for a boolean) in its class; null if there is none. */
	public static Method getGetMethod(Field field) {
		String name = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				return field.getDeclaringClass().getMethod(prefix + name);
			} catch (NoSuchMethodException e) {
				// try the other prefix
			}
		}
		return null;
	}
}
