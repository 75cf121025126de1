/*
 * Maps one log message string to the decorated string it returns.
 */
package com.glide.util;

public interface ILogMessageDecorator
{
  String decorateMessage(String message);
}
