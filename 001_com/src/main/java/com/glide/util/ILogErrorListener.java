/*
 * Receives error messages, with or without the Throwable behind them.
 */
package com.glide.util;

public abstract interface ILogErrorListener
{
  public abstract void logErrorMessage(String message, Throwable throwable);

  public abstract void logErrorMessage(String message);
}
