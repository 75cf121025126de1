/*
 * Checks ClientCookies header parsing: attributes are read, a nameless cookie is skipped, and a
 * quoted value is unquoted. English expiry dates must parse under a German default locale and stay
 * right when four threads parse at once.
 */
package com.glide.communications;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class ClientCookiesTest {

	@Test
	public void cookiesAreReadWithTheirAttributesUnderAnyDefaultLocale() {
		Locale saved = Locale.getDefault();
		// HTTP dates are English: they must parse under another default locale too
		Locale.setDefault(Locale.GERMANY);
		List cookies;
		try {
			// Three comma-separated cookies; the one with an empty name is dropped.
			cookies = new ClientCookies().analyzeCookies("WD=xpN0; expires=Thu, 23-Nov-2006 01:13:50 GMT; path=/app; "
					+ "Domain=.example.com; secure, =noname, sid=\"q1\"; HttpOnly; Path=/");
		} finally {
			Locale.setDefault(saved);
		}
		assertEquals(2, cookies.size());
		ClientCookie wd = (ClientCookie) cookies.get(0);
		assertEquals("WD", wd.getName());
		assertEquals("xpN0", wd.getValue());
		// 1164244430000 ms is 23 Nov 2006 01:13:50 GMT.
		assertEquals(1164244430000L, wd.getExpires().getTime());
		assertEquals("/app", wd.getPath());
		assertEquals(".example.com", wd.getDomain());
		assertTrue(wd.isSecure());
		ClientCookie sid = (ClientCookie) cookies.get(1);
		assertEquals("sid", sid.getName());
		assertEquals("q1", sid.getValue());
		assertNull(sid.getExpires());
		// Attribute names match regardless of case, so Path sets the path just as path does.
		assertEquals("/", sid.getPath());
		assertFalse(sid.isSecure());
	}

	@Test
	public void expiryDatesAreReadRightByThreadsAtOnce() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		try {
			List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
			for (int t = 0; t < 4; t++) {
				String header = "WD=x; expires=Thu, 2" + t + "-Nov-2006 01:13:50 GMT";
				// Day 2t is 3 - t days before the 23rd, so t = 0 expects the 20th, three days of
				// 86400000 ms earlier.
				long expected = 1164244430000L - (3 - t) * 86400000L;
				results.add(pool.submit(() -> {
					boolean right = true;
					// Each thread parses 2000 times and stays false after any wrong result, so
					// interference between threads would show as a mismatch.
					for (int i = 0; i < 2000; i++)
						right &= ((ClientCookie) new ClientCookies().analyzeCookies(header).get(0)).getExpires().getTime() == expected;
					return right;
				}));
			}
			for (Future<Boolean> result : results)
				assertTrue(result.get());
		} finally {
			pool.shutdown();
		}
	}
}
