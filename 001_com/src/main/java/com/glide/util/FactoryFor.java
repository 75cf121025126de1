package com.glide.util;

/**
 * A second-level factory for creating an entity T for an entity U...yes another not useful factory class
 */
public interface FactoryFor<T, U> {
	T create(U arg);
}
