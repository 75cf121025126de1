package com.glide.caller;

/**
 * Callable for use with {@link ICaller}. Useful as a functional interface which can be inlined.
 */
@FunctionalInterface
public interface ICallable<V, E extends Throwable> {
    /**
     * Perform a call operation.
     */
    V call() throws E;
}
