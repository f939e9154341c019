package com.talrafen.core.lang;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection on methods.
 */
public class MethodUtil {

	/**
	 * Calls the target's method of that name and parameter types, declared in its class or a
	 * superclass, whatever its access; returns its result, or null when it has no such method.
	 */
	public static Object invokeMethod(Object target, String name, Class<?>[] types, Object... args) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method.invoke(target, args);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException(e.getCause());
			}
		}
		return null;
	}
}
