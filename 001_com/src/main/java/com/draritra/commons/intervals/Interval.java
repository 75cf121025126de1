package com.draritra.commons.intervals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A closed interval of longs, from low to high, both included.
 */
public class Interval {

	private long fLow;
	private long fHigh;

	public Interval(long low, long high) {
		fLow = low;
		fHigh = high;
	}

	public long getLow() {
		return fLow;
	}

	public long getHigh() {
		return fHigh;
	}

	/**
	 * Returns the values in the include intervals that are in no exclude interval, as sorted,
	 * merged intervals (overlapping or adjacent ones joined).
	 */
	public static List<Interval> transformToIncludeList(List<Interval> include, List<Interval> exclude) {
		List<Interval> result = new ArrayList<Interval>();
		List<Interval> excludes = merge(exclude);
		int e = 0;
		for (Interval inc : merge(include)) {
			long low = inc.fLow;
			// excludes that end below this include can end below no later one either
			while (e < excludes.size() && excludes.get(e).fHigh < low)
				e++;
			for (int i = e; i < excludes.size() && excludes.get(i).fLow <= inc.fHigh && low <= inc.fHigh; i++) {
				Interval exc = excludes.get(i);
				if (exc.fLow > low) result.add(new Interval(low, exc.fLow - 1));
				low = Math.max(low, exc.fHigh + 1);
			}
			if (low <= inc.fHigh) result.add(new Interval(low, inc.fHigh));
		}
		return result;
	}

	/**
	 * Sorts the intervals and joins those that overlap or touch.
	 */
	private static List<Interval> merge(List<Interval> intervals) {
		List<Interval> sorted = new ArrayList<Interval>(intervals);
		sorted.sort(Comparator.comparingLong(Interval::getLow));
		List<Interval> result = new ArrayList<Interval>();
		for (Interval next : sorted) {
			Interval last = result.isEmpty() ? null : result.get(result.size() - 1);
			if (last != null && next.fLow <= last.fHigh + 1)
				result.set(result.size() - 1, new Interval(last.fLow, Math.max(last.fHigh, next.fHigh)));
			else
				result.add(next);
		}
		return result;
	}

	public String toString() {
		return fLow + "-" + fHigh;
	}
}
