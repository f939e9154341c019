package com.talrafen.core.util;

/**
 * The system's configuration.
 */
public class SystemUtil {

	/** The system properties named "name.x", as parameters named "x". */
	public static Parameters getParameters(String name) {
		return new PropertiesParameters(System.getProperties(), name + ".");
	}
}
