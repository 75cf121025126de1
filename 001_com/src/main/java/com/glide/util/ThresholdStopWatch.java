package com.glide.util;

/**
 * A StopWatch that logs the elapsed time only when it passes a threshold.
 */
public class ThresholdStopWatch extends StopWatch {

	private static final long THRESHOLD_MS = 1000;

	public void log(String message) {
		long elapsed = getTime();
		if (elapsed > THRESHOLD_MS)
			Log.warn(message + " took " + elapsed + " ms");
	}

	public void log(String message, String detail) {
		log(message + " (" + detail + ")");
	}
}
