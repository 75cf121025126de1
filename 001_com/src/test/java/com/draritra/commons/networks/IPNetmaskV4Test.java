/*
 * Checks that IPNetmaskV4 reads a mask in every notation it accepts and reports it the same way.
 * It also checks that the mask splits an address into network and host parts, and that the default
 * mask follows the address class of the first octet.
 */
package com.draritra.commons.networks;

import static org.junit.Assert.*;

import org.junit.Test;

public class IPNetmaskV4Test {

	@Test
	public void readsEveryNotationAndExtractsNetworkAndHost() {
		// The same /24 mask in seven forms: a prefix with and without a slash, a dotted quad,
		// 0xFFFFFF00 as decimal text, as a long, as an int, and as four bytes.
		IPNetmaskV4[] masks = { new IPNetmaskV4("/24"), new IPNetmaskV4("24"), new IPNetmaskV4("255.255.255.0"),
				new IPNetmaskV4("4294967040"), new IPNetmaskV4(0xFFFFFF00L), new IPNetmaskV4(0xFFFFFF00),
				new IPNetmaskV4(new byte[] { (byte) 255, (byte) 255, (byte) 255, 0 }) };
		for (IPNetmaskV4 mask : masks) {
			assertEquals("255.255.255.0", mask.getAddressAsString());
			assertTrue(mask.isRegular());
			assertEquals(24, mask.getBitCount());
			// A regular mask prints as its bit count.
			assertEquals("24", mask.toString());
		}
		IPNetmaskV4 mask = new IPNetmaskV4("16");
		assertEquals("10.1.0.0", mask.extractNetworkAddress(new IPAddressV4("10.1.2.3")).toString());
		assertEquals("0.0.2.3", mask.extractHostAddress(new IPAddressV4("10.1.2.3")).toString());

		IPNetmaskV4 irregular = new IPNetmaskV4("255.0.255.0");
		assertFalse(irregular.isRegular());
		assertEquals(16, irregular.getBitCount());
		assertEquals(0, irregular.getRegularBitCount());
		assertEquals("255.0.255.0", irregular.toString());
		assertEquals(32, new IPNetmaskV4("32").getBitCount());

		assertNull(IPNetmaskV4.getIPNetmaskV4Instance("33"));
		// The factory refuses a zero-bit mask, prefixes above 32, three-octet text and null.
		assertNull(IPNetmaskV4.getIPNetmaskV4Instance("0"));
		assertNull(IPNetmaskV4.getIPNetmaskV4Instance("255.255.255"));
		assertNull(IPNetmaskV4.getIPNetmaskV4Instance(null));
		assertEquals("28", IPNetmaskV4.getIPNetmaskV4Instance("/28").toString());
		try {
			// A forced notation must match the text, or the constructor throws
			// IllegalArgumentException.
			new IPNetmaskV4("255.255.255.0", Notation.LONG);
			fail("a dotted quad is not a long");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void defaultNetmaskFollowsTheAddressClass() {
		assertEquals("8", IPNetmaskV4.getDefaultNetmask(new IPAddressV4("10.20.30.40")).toString());
		assertEquals("8", IPNetmaskV4.getDefaultNetmask(new IPAddressV4("127.255.0.1")).toString());
		assertEquals("16", IPNetmaskV4.getDefaultNetmask(new IPAddressV4("128.0.0.1")).toString());
		assertEquals("16", IPNetmaskV4.getDefaultNetmask(new IPAddressV4("191.255.0.1")).toString());
		assertEquals("24", IPNetmaskV4.getDefaultNetmask(new IPAddressV4("192.168.1.1")).toString());
		assertNull(IPNetmaskV4.getDefaultNetmask(new IPAddressV4("224.0.0.1")));
		assertNull(IPNetmaskV4.getDefaultNetmask(new IPAddressV4("255.255.255.255")));
	}
}
