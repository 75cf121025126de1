/*
 * Fallback caller: a single shared instance that invokes the callable directly, with no generated
 * class in between.
 */
package com.glide.caller;

public class UnknownCaller<V> implements ICaller<V> {
    private static final UnknownCaller INSTANCE = new UnknownCaller();

    static final <V> UnknownCaller<V> instance() {
        return (UnknownCaller<V>) INSTANCE;
    }

    private UnknownCaller() {
    }

    @Override
    public V call(ICallable<V, RuntimeException> callable) {
        return callable.call();
    }
}
