package com.draritra.commons.networks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A set of IPv4 addresses.
 */
public interface IPCollection {

	boolean contains(IPAddressV4 pIp);

	/**
	 * @return the number of addresses
	 */
	int size();

	/**
	 * Splits the collection in two.
	 * @param splitPoint - the number of addresses that go into the first part
	 * @return two IPCollections: the first splitPoint addresses, and the rest
	 */
	ArrayList splitAt(int splitPoint);

	/**
	 * @return the attributes of the address, or null if there are none
	 */
	String getAttributes(IPAddressV4 ip);

	IPIterator iterator();

	/**
	 * @return an Iterator over the addresses or host names as strings
	 */
	Iterator ipOrHostnameIterator();
}
