/*
 * String-to-string lookup, with one get and one put per key.
 */
package com.glide.util;

public abstract interface IFastResolver
{
  public abstract String get(String key);

  public abstract void put(String key, String value);
}
