/*
 * Receives log messages as plain strings with no level attached.
 */
package com.glide.util;

public abstract interface ILogListener
{
  public abstract void logMessage(String message);
}
