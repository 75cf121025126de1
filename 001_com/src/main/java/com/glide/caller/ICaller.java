package com.glide.caller;

/**
 * Used to perform an invoke of an {@link ICallable} using an approach which does not involve a
 * reflective lookup.
 */
public interface ICaller<V> extends IThrowingCaller<V, RuntimeException> {
    /**
     * Perform a call.
     * 
     * @return whatever was returned by the call method. may be null.
     */
    @Override
    V call(ICallable<V, RuntimeException> callable);
}
