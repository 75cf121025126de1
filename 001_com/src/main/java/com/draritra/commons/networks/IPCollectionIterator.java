package com.draritra.commons.networks;

/**
 * Iterates over the member collections of a collection of IPCollections.
 */
public interface IPCollectionIterator {

	boolean hasNext();

	IPCollection next();
}
