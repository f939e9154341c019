/*
 * Stand-in for the ksoap2 library's PropertyInfo, which no registry here serves: what a SoapObject
 * tells of one of its properties, here its name.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public String name;

	public String getName() {
		return name;
	}
}
