/*
 * Keeps single addresses in insertion order; add does no duplicate check, so a repeated address is
 * stored and counted twice, and contains finds an address by equals on class and value.
 */
package com.draritra.commons.networks;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A list of single addresses, in the order they were added.
 */
public class IPList extends AIPCollection {

	private List<IPAddressV4> fAddresses;

	public IPList() {
		fAddresses = new ArrayList<IPAddressV4>();
	}

	/**
	 * Copies the given list, so the parts splitAt makes are not views of this list's storage.
	 */
	private IPList(List<IPAddressV4> pAddresses) {
		fAddresses = new ArrayList<IPAddressV4>(pAddresses);
	}

	public void add(IPAddressV4 pIp) {
		fAddresses.add(pIp);
	}

	public boolean contains(IPAddressV4 pIp) {
		return fAddresses.contains(pIp);
	}

	public int size() {
		return fAddresses.size();
	}

	public ArrayList splitAt(int splitPoint) {
		ArrayList result = validateSplit(splitPoint);
		if (result != null) return result;
		// Here 0 < splitPoint < size, so both parts hold addresses; five addresses split at 2 give
		// the first two and the last three.
		return makeSplitResult(new IPList(fAddresses.subList(0, splitPoint)), new IPList(fAddresses.subList(splitPoint, fAddresses.size())));
	}

	public IPIterator iterator() {
		return new IPIterator() {
			private int fNext = 0;

			public boolean hasNext() {
				return fNext < fAddresses.size();
			}

			public IPAddressV4 next() {
				if (!hasNext()) throw new NoSuchElementException();
				return fAddresses.get(fNext++);
			}
		};
	}
}
