/*
 * Keeps the values in the map itself, keyed by name. Each typed getter reads through getObject and
 * converts with DataUtil. The one-argument forms pass the Parameters constant DEFAULT_* as the
 * fallback. Each typed setter boxes its value and stores it through setObject, so the map holds
 * wrappers such as Integer and Boolean. getValues and putAll also go only through getNames,
 * getObject and setObject.
 */
package com.talrafen.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The base of the Parameters: a HashMap whose typed getters read each value through DataUtil.
 * A subclass that keeps its values elsewhere overrides getObject, setObject, getNames and remove.
 */
public class AbstractParameters<V> extends HashMap<String, V> implements Parameters<V> {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the one read path for the typed getters and getValues. A missing name and a stored
	 * null both give null.
	 */
	public Object getObject(String name) {
		return super.get(name);
	}

	/**
	 * The cast to V is unchecked and erased at run time, so any object is stored whatever V is.
	 */
	@SuppressWarnings("unchecked")
	public Object setObject(String name, Object value) {
		return super.put(name, (V) value);
	}

	/**
	 * Iterates the live key set, so changing the map during iteration other than through this
	 * iterator throws ConcurrentModificationException.
	 */
	public Iterator<String> getNames() {
		return keySet().iterator();
	}

	/**
	 * Overloads HashMap.remove(Object), and a call with a String argument picks this method.
	 */
	public Object remove(String name) {
		return super.remove(name);
	}

	public Object getObject(String name, Object defaultValue) {
		Object value = getObject(name);
		// A stored null also yields the default.
		return value == null ? defaultValue : value;
	}

	public Object[] getObjectArray(String name) {
		return getObjectArray(name, null);
	}

	/**
	 * DataUtil decides how the value becomes an Object array and when the default applies.
	 */
	public Object[] getObjectArray(String name, Object[] defaultValue) {
		return DataUtil.getObjectArray(getObject(name), defaultValue);
	}

	public String getString(String name) {
		return getString(name, DEFAULT_STRING);
	}

	public String getString(String name, String defaultValue) {
		return DataUtil.getString(getObject(name), defaultValue);
	}

	public String[] getStringArray(String name) {
		return getStringArray(name, DEFAULT_STRING_ARRAY);
	}

	public String[] getStringArray(String name, String[] defaultValue) {
		// DataUtil gets no default here; when it returns null, the default is chosen locally. The
		// double, float, int, long and short arrays work the same way.
		String[] value = DataUtil.getStringArray(getObject(name));
		return value == null ? defaultValue : value;
	}

	public String setString(String name, String value) {
		// Returns the previous value through DataUtil.getString with null as its default, so a
		// name that had no value gives null.
		return DataUtil.getString(setObject(name, value), null);
	}

	public boolean getBoolean(String name) {
		return getBoolean(name, DEFAULT_BOOLEAN);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return DataUtil.getBoolean(getObject(name), defaultValue);
	}

	public boolean[] getBooleanArray(String name) {
		return getBooleanArray(name, DEFAULT_BOOLEAN_ARRAY);
	}

	/**
	 * Unlike the String and numeric arrays, the default is handed to DataUtil, which decides when
	 * to use it; byte and char arrays do the same.
	 */
	public boolean[] getBooleanArray(String name, boolean[] defaultValue) {
		return DataUtil.getBooleanArray(getObject(name), defaultValue);
	}

	/**
	 * Boxes the value to Boolean before storing it.
	 */
	public void setBoolean(String name, boolean value) {
		setObject(name, value);
	}

	public byte getByte(String name) {
		return getByte(name, DEFAULT_BYTE);
	}

	public byte getByte(String name, byte defaultValue) {
		return DataUtil.getByte(getObject(name), defaultValue);
	}

	public byte[] getByteArray(String name) {
		return getByteArray(name, DEFAULT_BYTE_ARRAY);
	}

	public byte[] getByteArray(String name, byte[] defaultValue) {
		// Byte arrays go through DataUtil.getBytes rather than an array-specific method.
		return DataUtil.getBytes(getObject(name), defaultValue);
	}

	public void setByte(String name, byte value) {
		setObject(name, value);
	}

	public char getChar(String name) {
		return getChar(name, DEFAULT_CHAR);
	}

	public char getChar(String name, char defaultValue) {
		return DataUtil.getChar(getObject(name), defaultValue);
	}

	public char[] getCharArray(String name) {
		return getCharArray(name, DEFAULT_CHAR_ARRAY);
	}

	public char[] getCharArray(String name, char[] defaultValue) {
		return DataUtil.getChars(getObject(name), defaultValue);
	}

	public void setChar(String name, char value) {
		setObject(name, value);
	}

	public double getDouble(String name) {
		return getDouble(name, DEFAULT_DOUBLE);
	}

	public double getDouble(String name, double defaultValue) {
		return DataUtil.getDouble(getObject(name), defaultValue);
	}

	public double[] getDoubleArray(String name) {
		return getDoubleArray(name, DEFAULT_DOUBLE_ARRAY);
	}

	public double[] getDoubleArray(String name, double[] defaultValue) {
		double[] value = DataUtil.getDoubleArray(getObject(name));
		return value == null ? defaultValue : value;
	}

	public void setDouble(String name, double value) {
		setObject(name, value);
	}

	public float getFloat(String name) {
		return getFloat(name, DEFAULT_FLOAT);
	}

	public float getFloat(String name, float defaultValue) {
		return DataUtil.getFloat(getObject(name), defaultValue);
	}

	public float[] getFloatArray(String name) {
		return getFloatArray(name, DEFAULT_FLOAT_ARRAY);
	}

	public float[] getFloatArray(String name, float[] defaultValue) {
		float[] value = DataUtil.getFloatArray(getObject(name));
		return value == null ? defaultValue : value;
	}

	public void setFloat(String name, float value) {
		setObject(name, value);
	}

	public int getInt(String name) {
		return getInt(name, DEFAULT_INT);
	}

	public int getInt(String name, int defaultValue) {
		// A missing name, a null value, or any case where DataUtil falls back gives defaultValue.
		return DataUtil.getInt(getObject(name), defaultValue);
	}

	public int[] getIntArray(String name) {
		return getIntArray(name, DEFAULT_INT_ARRAY);
	}

	public int[] getIntArray(String name, int[] defaultValue) {
		int[] value = DataUtil.getIntArray(getObject(name));
		return value == null ? defaultValue : value;
	}

	public void setInt(String name, int value) {
		setObject(name, value);
	}

	public long getLong(String name) {
		return getLong(name, DEFAULT_LONG);
	}

	public long getLong(String name, long defaultValue) {
		return DataUtil.getLong(getObject(name), defaultValue);
	}

	public long[] getLongArray(String name) {
		return getLongArray(name, DEFAULT_LONG_ARRAY);
	}

	public long[] getLongArray(String name, long[] defaultValue) {
		long[] value = DataUtil.getLongArray(getObject(name));
		return value == null ? defaultValue : value;
	}

	public void setLong(String name, long value) {
		setObject(name, value);
	}

	public short getShort(String name) {
		return getShort(name, DEFAULT_SHORT);
	}

	public short getShort(String name, short defaultValue) {
		return DataUtil.getShort(getObject(name), defaultValue);
	}

	public short[] getShortArray(String name) {
		return getShortArray(name, DEFAULT_SHORT_ARRAY);
	}

	public short[] getShortArray(String name, short[] defaultValue) {
		short[] value = DataUtil.getShortArray(getObject(name));
		return value == null ? defaultValue : value;
	}

	public void setShort(String name, short value) {
		setObject(name, value);
	}

	/**
	 * Copies the values into a new list, so the iterator doesn't see later changes and its remove
	 * leaves the map alone. Because it reads through getNames and getObject, it follows a subclass
	 * that keeps its values elsewhere.
	 */
	public Iterator getValues() {
		List<Object> values = new ArrayList<Object>();
		for (Iterator<String> names = getNames(); names.hasNext();) {
			values.add(getObject(names.next()));
		}
		return values.iterator();
	}

	/**
	 * Copies the values name by name through setObject, so an existing name is overwritten and a
	 * null value is stored as null.
	 */
	public void putAll(Parameters parameters) {
		for (Iterator<String> names = parameters.getNames(); names.hasNext();) {
			String name = names.next();
			setObject(name, parameters.getObject(name));
		}
	}
}
