/*
 * Declares begin and accept callbacks, each taking an int and returning a boolean.
 */
package com.talrafen.core.util;

public interface StreamInterceptor
{
  public abstract boolean begin(int value);

  public abstract boolean accept(int value);
}
