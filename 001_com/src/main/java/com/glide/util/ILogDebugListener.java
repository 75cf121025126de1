/*
 * Receives each debug message as a single string.
 */
package com.glide.util;

public abstract interface ILogDebugListener
{
  public abstract void logDebugMessage(String message);
}
