package com.glide.caller;

/**
 * Used to perform an invoke of an {@link ICallable} using an approach which does not involve a
 * reflective lookup.
 */
public interface IThrowingCaller<V, E extends Throwable> {
    /**
     * Perform a call.
     * 
     * @return whatever was returned by the call method. may be null.
     */
    V call(ICallable<V, E> callable) throws E;
}
