package com.glide.util;

/**
 * Measures the milliseconds since it was created.
 */
public class StopWatch {

	private final long fStart = System.currentTimeMillis();

	public long getTime() {
		return System.currentTimeMillis() - fStart;
	}
}
