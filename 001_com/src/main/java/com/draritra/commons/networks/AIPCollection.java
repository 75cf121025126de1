package com.draritra.commons.networks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base of the IPCollections: the common parts of splitting and iterating.
 */
public abstract class AIPCollection implements IPCollection {

	/**
	 * Handles split points at or beyond either end of the collection.
	 * @return null if a real split is needed, otherwise the finished result: an empty collection
	 *         and this one, or this one and an empty collection
	 */
	protected ArrayList validateSplit(int splitPoint) {
		if (splitPoint <= 0) return makeSplitResult(new IPList(), this);
		if (splitPoint >= size()) return makeSplitResult(this, new IPList());
		return null;
	}

	protected ArrayList makeSplitResult(IPCollection first, IPCollection second) {
		ArrayList result = new ArrayList();
		result.add(first);
		result.add(second);
		return result;
	}

	/**
	 * These collections hold no attributes.
	 */
	public String getAttributes(IPAddressV4 ip) {
		return null;
	}

	/**
	 * Gives the addresses of iterator() in dotted form.
	 */
	public Iterator ipOrHostnameIterator() {
		final IPIterator it = iterator();
		return new Iterator() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public Object next() {
				return it.next().toString();
			}
		};
	}
}
