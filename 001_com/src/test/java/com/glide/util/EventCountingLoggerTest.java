/*
 * Drives EventCountingLogger into a Recorder and counts the lines it passes on, to check each
 * strategy parsed from a "name:STRATEGY(value):maxKeys" string or given to a constructor. It also
 * checks that counts are kept per key, up to the key limit, and can be read, formatted and reset.
 */
package com.glide.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.glide.logging.InjectableLogger;
import com.glide.util.EventCountingLogger.Strategy;

public class EventCountingLoggerTest {

	/** Keeps what the counting logger passes on. */
	static class Recorder implements InjectableLogger {
		/**
		 * Every line starts with a level letter: E, W, I, or N for infoNoBroadcast.
		 */
		final List<String> fLines = new ArrayList<String>();

		public void error(String m) { fLines.add("E " + m); }
		public void error(String m, Throwable t) { fLines.add("E " + m); }
		public void error(Throwable t) { fLines.add("E " + t); }
		public void warn(String m) { fLines.add("W " + m); }
		public void warn(String m, Throwable t) { fLines.add("W " + m); }
		public void warn(Throwable t) { fLines.add("W " + t); }
		public void info(String m) { fLines.add("I " + m); }
		public void info(String m, Throwable t) { fLines.add("I " + m); }
		public void info(Throwable t) { fLines.add("I " + t); }
		public void infoNoBroadcast(String m) { fLines.add("N " + m); }
	}

	/** Logs event "k" n times at warn level and answers how many lines came out. */
	private static int logged(EventCountingLogger logger, Recorder r, int n) {
		// Clears the recorder first, so the result covers only this call.
		r.fLines.clear();
		for (int i = 0; i < n; i++)
			logger.warn("k", "m");
		return r.fLines.size();
	}

	@Test
	public void strategiesFromConfigAndConstructors() throws InterruptedException {
		Recorder r = new Recorder();
		// NONE passes nothing on, ONCE only the first event, and a name with no strategy passes
		// every event.
		assertEquals(0, logged(new EventCountingLogger("n:NONE", r), r, 10));
		assertEquals(1, logged(new EventCountingLogger("n:ONCE", r), r, 10));
		assertEquals(10, logged(new EventCountingLogger("n", r), r, 10));
		// counts 1, 3, 6 and 9
		EventCountingLogger threshold = new EventCountingLogger("n:THRESHOLD(3):7", r);
		assertEquals(3, threshold.getThreshold());
		assertEquals(7, threshold.getMaxKeys());
		assertEquals(4, logged(threshold, r, 10));
		// The fourth line reports count 9; the elapsed time after "ms=" varies, so it is cut off
		// before comparing.
		assertEquals("W [n] event=k, count=9, ms=", r.fLines.get(3).replaceAll("ms=\\d+.*", "ms="));
		// counts 1, 2, 4 and 8
		assertEquals(4, logged(new EventCountingLogger("n:progressive(2)", r), r, 10));
		assertEquals(3, logged(new EventCountingLogger("n", Strategy.EVERY, 0, r), r, 3));
		assertEquals(1, logged(new EventCountingLogger("n", Strategy.ONCE, 0, r), r, 3));

		try {
			// EVERY takes no value, so the parenthesised 3 is rejected with
			// IllegalArgumentException.
			new EventCountingLogger("n:EVERY(3)", r);
			fail("a value on a strategy that takes none");
		} catch (IllegalArgumentException expected) {
		}

		EventCountingLogger periodic = new EventCountingLogger("p:PERIODIC(1)", r);
		// Within one period no line comes out.
		assertEquals(0, logged(periodic, r, 2));
		Thread.sleep(1050);
		// After the sleep the third warn emits a single summary line for "p", and its count of 3
		// includes the two earlier events.
		assertEquals(1, logged(periodic, r, 1));
		assertTrue(r.fLines.get(0), r.fLines.get(0).startsWith("W [p] uniqueEvents=1"));
		assertTrue(r.fLines.get(0), r.fLines.get(0).contains("event=k, count=3"));
	}

	@Test
	public void countsAreKeptPerKeyUpToMaxKeysAndReported() {
		Recorder r = new Recorder();
		// The name is empty, the strategy is NONE and at most 2 keys are kept, so with NONE the
		// only line recorded is the logCounts report.
		EventCountingLogger logger = new EventCountingLogger(":NONE:2", r);
		logger.info("a", "x");
		logger.info("a", "x");
		logger.info("b", "x");
		// "c" is the third key, beyond the limit of 2, so it is not counted (see the assertFalse
		// below).
		logger.info("c", "x");
		logger.logCounts();
		String log = r.fLines.get(0);
		assertTrue(log, log.startsWith("I uniqueEvents=2"));
		assertTrue(log, log.contains("event=a, count=2"));
		assertFalse(log, log.contains("event=c"));
		String again = logger.getCountsLog(logger.getCountsAndReset());
		// getCountsLog gives the logCounts text without its two-character level prefix; timings
		// are stripped because they differ between calls.
		assertEquals(log.substring(2).replaceAll("ms=\\d+", ""), again.replaceAll("ms=\\d+", ""));

		// The previous call reset the counts, so the map is empty and "c" can now take a slot.
		Map<Object, Number> counts = logger.getCountsAndReset();
		assertTrue(counts.isEmpty());
		logger.info("c", "x");
		assertEquals(1, logger.getCountsAndReset().get("c").intValue());
	}
}
