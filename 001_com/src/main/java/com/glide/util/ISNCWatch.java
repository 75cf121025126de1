/*
 * Contract for a sink that accepts one log message string per call.
 */
package com.glide.util;

public interface ISNCWatch
{
    public abstract void log(String message);
}
