/*
 * A String-keyed map with typed accessors. Each getter comes as a pair, with and without a caller
 * default, for booleans, bytes, chars, the numeric primitives, Strings, Objects and arrays of
 * each. Values are stored through setters named after the type. The DEFAULT_ constants give the
 * zero, false, null and empty-array values matching those types.
 */
package com.talrafen.core.util;

import java.util.Iterator;
import java.util.Map;

public interface Parameters<V> extends Map<String, V>
{

  public static final boolean DEFAULT_BOOLEAN = false;
  public static final byte DEFAULT_BYTE = 0;
  public static final char DEFAULT_CHAR = 0;
  public static final double DEFAULT_DOUBLE = 0.0D;
  public static final float DEFAULT_FLOAT = 0.0F;
  public static final int DEFAULT_INT = 0;
  public static final long DEFAULT_LONG = 0L;
  public static final short DEFAULT_SHORT = 0;
  public static final String DEFAULT_STRING = null;
  public static final Object DEFAULT_OBJECT = null;
  /**
   * The default arrays are single shared instances, but they have length zero, so no caller can
   * change their contents.
   */
  public static final String[] DEFAULT_STRING_ARRAY = new String[0];
  public static final int[] DEFAULT_INT_ARRAY = new int[0];
  public static final byte[] DEFAULT_BYTE_ARRAY = new byte[0];
  public static final char[] DEFAULT_CHAR_ARRAY = new char[0];
  public static final short[] DEFAULT_SHORT_ARRAY = new short[0];
  public static final long[] DEFAULT_LONG_ARRAY = new long[0];
  public static final float[] DEFAULT_FLOAT_ARRAY = new float[0];
  public static final double[] DEFAULT_DOUBLE_ARRAY = new double[0];
  public static final boolean[] DEFAULT_BOOLEAN_ARRAY = new boolean[0];

  /**
   * All methods here are implicitly public and abstract, so declaring them again changes nothing.
   */
  public abstract boolean getBoolean(String name);

  public abstract boolean getBoolean(String name, boolean defaultValue);

  public abstract boolean[] getBooleanArray(String name);

  public abstract boolean[] getBooleanArray(String name, boolean[] defaultValue);

  public abstract byte getByte(String name);

  public abstract byte getByte(String name, byte defaultValue);

  public abstract byte[] getByteArray(String name);

  public abstract byte[] getByteArray(String name, byte[] defaultValue);

  public abstract char getChar(String name);

  public abstract char getChar(String name, char defaultValue);

  public abstract char[] getCharArray(String name);

  public abstract char[] getCharArray(String name, char[] defaultValue);

  public abstract double getDouble(String name);

  public abstract double getDouble(String name, double defaultValue);

  public abstract double[] getDoubleArray(String name);

  public abstract double[] getDoubleArray(String name, double[] defaultValue);

  public abstract float getFloat(String name);

  public abstract float getFloat(String name, float defaultValue);

  public abstract float[] getFloatArray(String name);

  public abstract float[] getFloatArray(String name, float[] defaultValue);

  public abstract int getInt(String name);

  public abstract int getInt(String name, int defaultValue);

  public abstract int[] getIntArray(String name);

  public abstract int[] getIntArray(String name, int[] defaultValue);

  public abstract long getLong(String name);

  public abstract long getLong(String name, long defaultValue);

  public abstract long[] getLongArray(String name);

  public abstract long[] getLongArray(String name, long[] defaultValue);

  /**
   * Returns String names, while getValues below returns a raw Iterator with no element type.
   */
  public abstract Iterator<String> getNames();

  public abstract Object getObject(String name);

  public abstract Object getObject(String name, Object defaultValue);

  public abstract Object[] getObjectArray(String name);

  public abstract Object[] getObjectArray(String name, Object[] defaultValue);

  public abstract short getShort(String name);

  public abstract short getShort(String name, short defaultValue);

  public abstract short[] getShortArray(String name);

  public abstract short[] getShortArray(String name, short[] defaultValue);

  public abstract String getString(String name);

  public abstract String getString(String name, String defaultValue);

  public abstract String[] getStringArray(String name);

  public abstract String[] getStringArray(String name, String[] defaultValue);

  /**
   * The type parameter V does not appear in this raw return type, so callers must cast each
   * element.
   */
  public abstract Iterator getValues();

  /**
   * isEmpty, size and clear repeat the Map signatures, so implementing Map also satisfies these
   * declarations.
   */
  public abstract boolean isEmpty();

  /**
   * This overloads Map.remove(Object). A call with a String argument binds here at compile time,
   * and other key types bind to the Map method.
   */
  public abstract Object remove(String name);

  /**
   * Most setters return void, but setObject and setString return an Object and a String, so the
   * two groups cannot be handled alike.
   */
  public abstract void setBoolean(String name, boolean value);

  public abstract void setByte(String name, byte value);

  public abstract void setChar(String name, char value);

  public abstract void setDouble(String name, double value);

  public abstract void setFloat(String name, float value);

  public abstract void setInt(String name, int value);

  public abstract void setLong(String name, long value);

  /**
   * Only this generic setter accepts arbitrary values. The typed getters have to turn whatever it
   * stored into their own type.
   */
  public abstract Object setObject(String name, Object value);

  public abstract void setShort(String name, short value);

  public abstract String setString(String name, String value);

  public abstract int size();

  public abstract void clear();

  /**
   * This overloads Map.putAll(Map). Because a Parameters is also a Map, the argument's static type
   * decides at compile time which of the two runs.
   */
  public abstract void putAll(Parameters parameters);
}
