/*
 * Defines one generated class from raw bytes, rejects it with a RuntimeException unless it
 * implements ICaller, links it, and returns it typed as an ICaller class.
 */
package com.glide.caller;

class CallerClassLoader extends ClassLoader {
    CallerClassLoader(ClassLoader parentClassLoader) {
        super(parentClassLoader);
    }

    Class<? extends ICaller> defineCallerClass(String name, byte[] bytes) {
        Class<?> clazz = super.defineClass(name, bytes, 0, bytes.length);
        if (!ICaller.class.isAssignableFrom(clazz)) {
            throw new RuntimeException("Expected " + clazz.getName() + " to implement com.glide.caller.ICaller");
        }
        super.resolveClass(clazz);
        return (Class<? extends ICaller>) clazz;
    }
}
