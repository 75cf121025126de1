/*
 * Receives each info message as a single string.
 */
package com.glide.util;

public abstract interface ILogInfoListener
{
  public abstract void logInfoMessage(String message);
}
