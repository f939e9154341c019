/*
 * Stand-in for the ksoap2 library's SoapObject, which no registry here serves: a named,
 * namespaced element of a SOAP message with ordered, named properties (SoapPrimitive leaves,
 * nested SoapObjects, or plain values to be written as text).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The first property of that name; a RuntimeException if there is none. */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("no property " + name);
		}
		return values.get(i);
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	/** Puts the name of the property at that index into info. */
	public void getPropertyInfo(int index, PropertyInfo info) {
		info.name = names.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
