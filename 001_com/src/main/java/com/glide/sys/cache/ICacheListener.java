package com.glide.sys.cache;

/**
 * A cached value that wants to know when an LRU cache evicts it.
 */
public interface ICacheListener {

	void notifyFlush();
}
