/*
 * Null-tolerant helpers for equality, hashing, defaults and identity strings, plus the shared
 * EMTPY_ARRAY and the NULL sentinel instance.
 */
package com.talrafen.core.util;

public class ObjectUtil
{
  public static final Object[] EMTPY_ARRAY = new Object[0];
  public static final Null NULL = new Null();

  protected ObjectUtil()
  {
  }

  public static final Object defaultIfNull(Object object, Object defaultValue)
  {
    return object == null ? defaultValue : object;
  }

  public static final boolean equals(Object object1, Object object2)
  {
    if (object1 == object2) {
      return true;
    }
    if ((object1 == null) || (object2 == null)) {
      return false;
    }
    return object1.equals(object2);
  }

  public static final int hashCode(Object obj)
  {
    return obj == null ? 0 : obj.hashCode();
  }

  public static final String identityToString(Object object)
  {
    if (object == null) {
      return null;
    }

    // This builds the class name and identity hash, ignoring any toString or hashCode override, so
    // it stays stable even for objects whose own values change.
    return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
  }

  /**
   * A null varargs array counts as containing a null and returns true, while an empty array
   * returns false.
   */
  public static boolean hasNull(Object... objs)
  {
    if (objs != null)
    {
      for (Object obj : objs)
      {
        if (obj == null)
        {
          return true;
        }
      }
      return false;
    }

    return true;
  }

  public static class Null
  {
    private Object readResolve()
    {
      return ObjectUtil.NULL;
    }
  }
}
