package com.glide.util;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * The shared, read-only empty map that holders start from before their first write. Writing to
 * it throws UnsupportedOperationException, so a holder that finds it must first put a map of its
 * own in its place; reads and remove answer as an empty map does.
 */
public final class EmptyHashMap<K, V> extends AbstractMap<K, V> {

	@SuppressWarnings("rawtypes")
	private static final EmptyHashMap INSTANCE = new EmptyHashMap();

	private EmptyHashMap() {
	}

	@SuppressWarnings("unchecked")
	public static <K, V> EmptyHashMap<K, V> get() {
		return INSTANCE;
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		return Collections.emptySet();
	}
}
