/*
 * One method, isClosed, reporting whether this gate is closed.
 */
package com.glide.util;

public interface ILogGate
{
  boolean isClosed();
}
