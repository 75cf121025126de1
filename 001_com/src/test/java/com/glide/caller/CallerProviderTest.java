/*
 * Checks that CallerProvider runs a callable through a generated class named after the caller,
 * caches callers by name, and hands out the unknown caller when a GlideProperties setting turns
 * the feature off.
 */
package com.glide.caller;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import com.glide.util.GlideProperties;

public class CallerProviderTest {

	/** Class names on the stack where the callable runs. */
	private static String stack(IThrowingCaller<String, RuntimeException> caller) {
		// The callable turns its own stack trace into text, so the frame of the class it ran
		// through can be searched for.
		return caller.call(() -> Arrays.toString(new Throwable().getStackTrace()));
	}

	@Test
	public void runsTheCallableThroughAClassNamedAfterTheCaller() throws IOException {
		ICaller<String> caller = CallerProvider.caller("test.report job");
		// Dot and space both become underscores: "test.report job" gives class test_report_job in
		// the gen package.
		assertTrue(stack(caller), stack(caller).contains("com.glide.caller.gen.test_report_job.call("));
		assertSame(caller, CallerProvider.caller("test.report job"));
		// Passing false gives a fresh caller instead of the cached one.
		assertNotSame(caller, CallerProvider.caller("test.report job", false));
		// An empty name yields the shared unknown caller.
		assertSame(CallerProvider.unknownCaller(), CallerProvider.caller(""));

		IThrowingCaller<String, IOException> throwing = CallerProvider.throwingCaller("2test");
		try {
			throwing.call(() -> {
				throw new IOException("from the callable");
			});
			fail("the callable's exception was lost");
		} catch (IOException e) {
			// A name starting with a digit gets a leading underscore. Frame 1 is the generated
			// class, just below the throwing lambda.
			assertEquals("com.glide.caller.gen._2test", e.getStackTrace()[1].getClassName());
		}
	}

	@Test
	public void disabledGivesTheUnknownCaller() {
		CallerProvider.caller("test.cached");
		// The property is restored in finally, so later tests run with the feature on.
		GlideProperties.set(CallerProvider.GLIDE_CALLER_CLASS_ENABLED, "false");
		try {
			assertFalse(CallerProvider.enabled());
			ICaller<String> caller = CallerProvider.caller("test.cached");
			assertSame(CallerProvider.unknownCaller(), caller);
			assertFalse(stack(caller), stack(caller).contains(".gen."));
		} finally {
			GlideProperties.set(CallerProvider.GLIDE_CALLER_CLASS_ENABLED, "true");
		}
		// Once re-enabled, the name cached earlier again runs through its generated class.
		assertTrue(stack(CallerProvider.caller("test.cached")).contains("gen.test_cached.call("));
	}
}
