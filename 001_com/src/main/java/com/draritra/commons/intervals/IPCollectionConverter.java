package com.draritra.commons.intervals;

import com.draritra.commons.networks.IPCollection;
import com.draritra.commons.networks.IPCollectionIterator;
import com.draritra.commons.networks.IPIterator;
import com.draritra.commons.networks.IPMetaCollection;
import com.draritra.commons.networks.IPNetworkV4;
import com.draritra.commons.networks.IPRangeV4;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns IPCollections into intervals of addresses as longs.
 */
public class IPCollectionConverter {

	private IPCollectionConverter() {
	}

	/**
	 * Returns the addresses of the collection as intervals, not merged. A meta collection gives
	 * the intervals of its members, a range one interval, any other collection one interval per
	 * address.
	 * @param includeSubnetBoundary - if false, a network of more than two addresses leaves out
	 *        its network and broadcast addresses
	 */
	public static List<Interval> convertIPCollection(IPCollection collection, boolean includeSubnetBoundary) {
		List<Interval> result = new ArrayList<Interval>();
		if (collection instanceof IPMetaCollection) {
			IPCollectionIterator it = ((IPMetaCollection) collection).collectionIterator();
			while (it.hasNext())
				result.addAll(convertIPCollection(it.next(), includeSubnetBoundary));
		} else if (collection instanceof IPRangeV4) {
			IPRangeV4 range = (IPRangeV4) collection;
			long low = range.getLow().getAddressAsLong();
			long high = range.getHigh().getAddressAsLong();
			if (!includeSubnetBoundary && range instanceof IPNetworkV4 && high - low > 1)
				result.add(new Interval(low + 1, high - 1));
			else
				result.add(new Interval(low, high));
		} else {
			for (IPIterator it = collection.iterator(); it.hasNext();) {
				long ip = it.next().getAddressAsLong();
				result.add(new Interval(ip, ip));
			}
		}
		return result;
	}
}
