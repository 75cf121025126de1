/*
 * Contract exposing a long maximum and current count, with begin, increment, cancel and complete
 * calls.
 */
package com.glide.util;

public interface IPoller
{
    public abstract long getMax();

    public abstract void begin(long max);

    public abstract long getCurrent();

    public abstract boolean increment();

    public abstract void cancel();

    public abstract void complete();
}
