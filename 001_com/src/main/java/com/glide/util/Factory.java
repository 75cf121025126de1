package com.glide.util;

/**
 * A factory for creating a Thing...yes, a not very useful factory class
 */
public interface Factory<T> {
	T create();
}
