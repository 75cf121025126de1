/*
 * Checks IPAddressUtil on dotted-quad validation, NIC addresses, hex-to-dotted conversion, octet
 * pattern matching and conversion of text to four bytes.
 */
package com.glide.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class IPAddressUtilTest {

	@Test
	public void validatesConvertsAndMatchesAddresses() {
		assertTrue(IPAddressUtil.isValid("192.168.0.1"));
		assertFalse(IPAddressUtil.isValid("192.168.0.256"));
		assertFalse(IPAddressUtil.isValid("192.168.0"));
		// A single decimal number is not accepted as an address.
		assertFalse(IPAddressUtil.isValid("3232235521"));
		assertFalse(IPAddressUtil.isValid(null));
		assertTrue(IPAddressUtil.isValidNicIP("10.0.0.5"));
		// Loopback addresses and non-numeric text are not valid NIC addresses.
		assertFalse(IPAddressUtil.isValidNicIP("127.0.0.1"));
		assertFalse(IPAddressUtil.isValidNicIP("a.b.c.d"));

		// Takes exactly four colon-separated hex bytes; three parts or bad hex give null.
		assertEquals("192.168.0.1", IPAddressUtil.hex2String("c0:a8:00:01"));
		assertNull(IPAddressUtil.hex2String("C0:A8:00"));
		assertNull(IPAddressUtil.hex2String("ZZ:A8:00:01"));

		// Each octet of the pattern is "*", an inclusive range a-b, or an exact number.
		assertTrue(IPAddressUtil.checkIPMatching("10.*.1-5.*", "10.200.3.9"));
		// A reversed range still matches, so 5-1 includes 5.
		assertTrue(IPAddressUtil.checkIPMatching("10.*.5-1.*", "10.200.5.9"));
		assertFalse(IPAddressUtil.checkIPMatching("10.*.1-5.*", "10.200.6.9"));
		assertFalse(IPAddressUtil.checkIPMatching("10.*.1-5.*", "11.200.3.9"));
		assertTrue(IPAddressUtil.checkIPMatching("*", "1.2.3.4"));

		assertTrue(IPAddressUtil.isIPv4Address("1.2.3.4"));
		assertFalse(IPAddressUtil.isIPv4Address("1.2.3"));
		assertFalse(IPAddressUtil.isIPv4Address("abc.def.ghi.jkl2"));
		// Octets above 127 come back as negative Java bytes, hence the casts.
		assertArrayEquals(new byte[] { 10, 0, (byte) 200, (byte) 255 }, IPAddressUtil.textToNumericFormatV4("10.0.200.255"));
		// A trailing dot makes the text invalid.
		assertNull(IPAddressUtil.textToNumericFormatV4("1.2.3.4."));
	}
}
