package com.glide.sys.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most its maximum size of entries, evicting the least recently used one
 * (gets count as use). An evicted value that is an {@link ICacheListener} is told of it.
 */
public class LRUCache extends LinkedHashMap<Object, Object> {

	private static final long serialVersionUID = 1L;

	int fMaxSize;
	private long fFlushed;

	public LRUCache(int maxSize) {
		super(16, 0.75f, true);
		fMaxSize = maxSize;
	}

	public int getMaxSize() {
		return fMaxSize;
	}

	protected void incrementFlushed() {
		fFlushed++;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
		if (size() <= getMaxSize())
			return false;

		if (eldest.getValue() instanceof ICacheListener)
			((ICacheListener) eldest.getValue()).notifyFlush();
		incrementFlushed();
		return true;
	}
}
