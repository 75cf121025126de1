/*
 * Hands out ICaller instances keyed by a name, building them through CallerFactory and keeping
 * them in a named, size-limited synchronized LRU cache. caller falls back to the unknown caller
 * when the enabled property is off or the name is nil, cuts names to 200 characters, and then
 * either looks up the cache or builds uncached. Property listeners keep the cache in step:
 * changing the size property resizes it, and toggling the enabled property empties it.
 */
package com.glide.caller;

import com.glide.sys.cache.SynchronizedLRUCache;
import com.glide.util.GlideProperties;
import com.glide.util.GlideProperty;
import com.glide.util.IPropertyChangeListener;
import com.glide.util.Log;
import com.glide.util.StringUtil;

public class CallerProvider {
    private static final String SYSCACHE_CALLER_CLASS = "syscache_caller_class";
    private static final String GLIDE_CACHE_SIZE_SYSCACHE_CALLER_CLASS = "glide.cache.size." + SYSCACHE_CALLER_CLASS;
    private static final int DEFAULT_CACHE_SIZE = 10000; // num values

    private static final int MAX_NAME_LENGTH = 200;

    private static final SynchronizedLRUCache fCache;
    private static final IPropertyChangeListener fCacheSizeListener;

    static {
        int size = GlideProperties.getInt(GLIDE_CACHE_SIZE_SYSCACHE_CALLER_CLASS, DEFAULT_CACHE_SIZE);
        fCache = new SynchronizedLRUCache(size);
        fCache.setName(SYSCACHE_CALLER_CLASS);
        fCacheSizeListener = (propertyName, changedFrom, changedTo) -> {
            int newSize = GlideProperties.getInt(GLIDE_CACHE_SIZE_SYSCACHE_CALLER_CLASS, DEFAULT_CACHE_SIZE);
            fCache.setMaxSize(newSize);
            // When the new limit is below the current entry count the whole cache is dropped
            // rather than trimmed; e.g. shrinking from 10000 to 500 with 800 entries empties it.
            if (newSize < fCache.size()) {
                fCache.clear();
            }
        };
        GlideProperties.registerListener(GLIDE_CACHE_SIZE_SYSCACHE_CALLER_CLASS, fCacheSizeListener);
    }

    static final String GLIDE_CALLER_CLASS_ENABLED = "glide.caller_class.enabled";
    private static final GlideProperty fEnabled = new GlideProperty(GLIDE_CALLER_CLASS_ENABLED, true) {
        @Override
        public void notify(String propertyName, String changedFrom, String changedTo) {
            super.notify(propertyName, changedFrom, changedTo);
            fCache.clear();
        }
    };

    private static final String GLIDE_CALLER_CLASS_LOG_COMPILES = "glide.caller_class.log_compiles";
    private static final GlideProperty fLogCompiles = new GlideProperty(GLIDE_CALLER_CLASS_LOG_COMPILES, false);

    private static final CallerFactory fFactory = new CallerFactory();

    public static boolean enabled() {
        return fEnabled.isTrue();
    }

    public static <V> ICaller<V> unknownCaller() {
        return UnknownCaller.instance();
    }

    public static <V> ICaller<V> caller(String name) {
        return caller(name, true);
    }

    public static <V> ICaller<V> caller(String name, boolean cache) {
        if (!enabled()) {
            return unknownCaller();
        }
        if (StringUtil.nil(name)) {
            return unknownCaller();
        }
        if (name.length() > MAX_NAME_LENGTH) {
            name = name.substring(0, MAX_NAME_LENGTH);
        }
        if (cache) {
            return callerFromCache(name);
        }
        return buildCaller(name);
    }

    public static <V, E extends Throwable> IThrowingCaller<V, E> throwingUnknownCaller() {
        return (IThrowingCaller<V, E>) unknownCaller();
    }

    /**
     * These casts only retype the exception parameter; the returned object is the same ICaller.
     */
    public static <V, E extends Throwable> IThrowingCaller<V, E> throwingCaller(String name) {
        return (IThrowingCaller<V, E>) caller(name);
    }

    public static <V, E extends Throwable> IThrowingCaller<V, E> throwingCaller(String name, boolean cache) {
        return (IThrowingCaller<V, E>) caller(name, cache);
    }

    private static <V> ICaller<V> callerFromCache(String name) {
        ICaller<V> caller = (ICaller<V>) fCache.get(name);
        // Double-checked: the unlocked get serves hits, and the second get under the class lock
        // keeps two threads from compiling the same name, so all cached builds are serialized by
        // that lock. A failed build caches the unknown caller under the name, so cached lookups do
        // not retry it until the cache drops that entry.
        if (caller == null) {
            synchronized (CallerProvider.class) {
                caller = (ICaller<V>) fCache.get(name);
                if (caller == null) {
                    caller = buildCaller(name);
                    fCache.put(name, caller);
                }
            }
        }
        return caller;
    }

    private static <V> ICaller<V> buildCaller(String name) {
        if (fLogCompiles.isTrue()) {
            Log.debug("Compiling caller class for \"" + name + "\"");
        }
        return (ICaller<V>) fFactory.build(name);
    }
}
