/*
 * Receives each warning message as a single string.
 */
package com.glide.util;

public abstract interface ILogWarningListener
{
  public abstract void logWarningMessage(String message);
}
