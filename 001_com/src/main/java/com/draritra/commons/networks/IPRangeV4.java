/*
 * Models a contiguous range by its two end addresses: contains, size and splitAt do arithmetic on
 * the end values, while the iterator creates a new IPAddressV4 for each value in turn.
 */
package com.draritra.commons.networks;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The contiguous addresses from a low to a high address, both included.
 */
public class IPRangeV4 extends AIPCollection {

	/** Matcher for a range in text, 10.0.0.1-10.0.0.9 for example. */
	final protected static Pattern RANGE_PATTERN = Pattern.compile("([0-9.]+)\\s*-\\s*([0-9.]+)");

	protected IPAddressV4 fLow;
	protected IPAddressV4 fHigh;

	/**
	 * @throws IllegalArgumentException if pLow is above pHigh
	 */
	public IPRangeV4(IPAddressV4 pLow, IPAddressV4 pHigh) {
		// This keeps fLow at or below fHigh, so every range holds at least one address.
		if (pLow.fAddressAsLong > pHigh.fAddressAsLong) throw new IllegalArgumentException("Range starts above its end: " + pLow + "-" + pHigh);
		fLow = pLow;
		fHigh = pHigh;
	}

	/**
	 * Returns the range written as "a.b.c.d-e.f.g.h", or null if the text is not one.
	 */
	public static IPRangeV4 getIPRangeV4Instance(String pRange) {
		Matcher mat = pRange == null ? null : RANGE_PATTERN.matcher(pRange.trim());
		if (mat == null || !mat.matches()) return null;
		IPAddressV4 low = IPAddressV4.getIPAddressV4Instance(mat.group(1));
		IPAddressV4 high = IPAddressV4.getIPAddressV4Instance(mat.group(2));
		if (low == null || high == null || low.fAddressAsLong > high.fAddressAsLong) return null;
		return new IPRangeV4(low, high);
	}

	public IPAddressV4 getLow() {
		return fLow;
	}

	public IPAddressV4 getHigh() {
		return fHigh;
	}

	public boolean contains(IPAddressV4 pIp) {
		return pIp != null && pIp.fAddressAsLong >= fLow.fAddressAsLong && pIp.fAddressAsLong <= fHigh.fAddressAsLong;
	}

	/**
	 * @return the number of addresses, at most Integer.MAX_VALUE
	 */
	public int size() {
		return (int) Math.min(Integer.MAX_VALUE, fHigh.fAddressAsLong - fLow.fAddressAsLong + 1);
	}

	public ArrayList splitAt(int splitPoint) {
		ArrayList result = validateSplit(splitPoint);
		if (result != null) return result;
		long firstHigh = fLow.fAddressAsLong + splitPoint - 1;
		return makeSplitResult(new IPRangeV4(fLow, new IPAddressV4(firstHigh)), new IPRangeV4(new IPAddressV4(firstHigh + 1), fHigh));
	}

	public IPIterator iterator() {
		return new IPIterator() {
			private long fNext = fLow.fAddressAsLong;

			public boolean hasNext() {
				return fNext <= fHigh.fAddressAsLong;
			}

			public IPAddressV4 next() {
				if (!hasNext()) throw new NoSuchElementException();
				return new IPAddressV4(fNext++);
			}
		};
	}

	public int hashCode() {
		return 31 * fLow.hashCode() + fHigh.hashCode();
	}

	public boolean equals(Object obj) {
		// Comparing classes keeps an IPNetworkV4 from equaling a plain range with the same ends.
		if (obj == null || obj.getClass() != getClass()) return false;
		IPRangeV4 other = (IPRangeV4) obj;
		return fLow.equals(other.fLow) && fHigh.equals(other.fHigh);
	}

	public String toString() {
		return fLow + "-" + fHigh;
	}
}
