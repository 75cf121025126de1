/*
 * Checks GlideDateParser's handling of one-letter tokens and of the 12-hour hour token. Every
 * parser is set to GMT, so the fixed millisecond values do not depend on the machine's time zone.
 */
package com.glide.util;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class GlideDateParserTest {

	private static GlideDateParser parser(String pattern) {
		GlideDateParser p = new GlideDateParser(new DatePattern(pattern));
		p.setTimeZone(TimeZone.getTimeZone("GMT"));
		return p;
	}

	@Test
	public void singleLetterTokensAreOneDigit() throws Exception {
		// 7:5:3 after the epoch in GMT is ((7*60+5)*60+3)*1000 = 25,503,000 ms.
		assertEquals(((7 * 60 + 5) * 60 + 3) * 1000L, parser("H:m:s").parse("7:5:3").getTime());

		GlideDateParser p = parser("M/d/yyyy");
		Date march5 = new Date(1709596800000L);
		assertEquals("3/5/2024", p.format(march5));
		assertEquals(march5, p.parse(p.format(march5)));
	}

	@Test
	public void twelveHourTokenWritesTwelveAtNoonAndMidnight() throws Exception {
		// hh writes 12 both for the noon hour and for the midnight hour.
		GlideDateParser p = parser("yyyy-MM-dd hh:mm");
		Date noon = new Date(1709641800000L);
		Date midnight = new Date(1709598600000L);
		assertEquals("2024-03-05 12:30", p.format(noon));
		assertEquals(noon, p.parse(p.format(noon)));
		assertEquals("2024-03-05 12:30", p.format(midnight));
		assertEquals(midnight, p.parse(p.format(midnight)));
	}
}
