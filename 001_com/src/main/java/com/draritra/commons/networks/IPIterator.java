package com.draritra.commons.networks;

/**
 * Iterates over the addresses of an IPCollection.
 */
public interface IPIterator {

	boolean hasNext();

	IPAddressV4 next();
}
