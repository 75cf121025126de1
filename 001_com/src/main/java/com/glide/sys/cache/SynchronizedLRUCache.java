package com.glide.sys.cache;

import java.io.Serializable;

/**
 * A thread-safe {@link LRUCache}, with a name and hit/miss counts for its statistics.
 */
public class SynchronizedLRUCache implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LRUCache fCache;
	private String fName;
	private long fHits;
	private long fMisses;

	public SynchronizedLRUCache(int maxSize) {
		fCache = new LRUCache(maxSize);
	}

	public synchronized Object get(Object key) {
		Object answer = fCache.get(key);
		incStats(answer, key);
		return answer;
	}

	public synchronized Object put(Object key, Object value) {
		return fCache.put(key, value);
	}

	public synchronized int size() {
		return fCache.size();
	}

	public synchronized void clear() {
		fCache.clear();
	}

	public synchronized void setName(String name) {
		fName = name;
	}

	/**
	 * Each put evicts at most one entry, so a cache already past a smaller maximum keeps its size
	 * until it is cleared.
	 */
	public synchronized void setMaxSize(int maxSize) {
		fCache.fMaxSize = maxSize;
	}

	/**
	 * Counts a lookup as a hit or a miss; called from {@link #get(Object)}.
	 */
	protected void incStats(Object answer, Object key) {
		if (answer == null)
			fMisses++;
		else
			fHits++;
	}

	@Override
	public synchronized String toString() {
		return fName + ": size=" + fCache.size() + ", max=" + fCache.getMaxSize() + ", hits=" + fHits
				+ ", misses=" + fMisses;
	}
}
