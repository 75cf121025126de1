/*
 * Runs HostUtil against this machine's real network setup. Its assertions therefore hold both on
 * hosts with non-loopback addresses and on hosts without them. It also covers address lookup, the
 * localhost test and how lookups answer bad input.
 */
package com.glide.util;

import static org.junit.Assert.*;

import java.net.UnknownHostException;
import java.util.List;

import org.junit.Test;

import com.draritra.commons.networks.IPAddressV4;

public class HostUtilTest {

	@Test
	public void namesAndAddressesOfThisHost() {
		assertNotNull(HostUtil.getHostname());
		List<String> ips = HostUtil.getNonLoopbackIPs();
		for (String ip : ips) {
			assertTrue(ip, IPAddressUtil.isValid(ip));
			assertFalse(ip, ip.startsWith("127."));
		}
		String ip = HostUtil.getIPAddress();
		// With non-loopback addresses present, getIPAddress is the first of them; otherwise it
		// only has to be a valid address.
		assertTrue(ips.isEmpty() ? IPAddressUtil.isValid(ip) : ip.equals(ips.get(0)));
		String publicIp = HostUtil.getPublicIPAddress();
		assertTrue(ips.isEmpty() ? IPAddressUtil.isValid(publicIp) : ips.contains(publicIp));

		assertTrue(HostUtil.getAllByName("localhost").contains(new IPAddressV4("127.0.0.1")));
		// An unclosed bracket gives an empty result rather than an exception.
		assertTrue(HostUtil.getAllByName("[not closed").isEmpty());
		assertEquals("127.0.0.1", HostUtil.getInetAddressFromString("127.0.0.1").getHostAddress());
		// The check ignores case and a trailing port; null is simply false.
		assertTrue(HostUtil.isLocalhost("LOCALHOST:8080"));
		assertTrue(HostUtil.isLocalhost("127.0.0.1"));
		assertFalse(HostUtil.isLocalhost("10.0.0.1"));
		assertFalse(HostUtil.isLocalhost(null));
	}

	@Test
	public void getHostByAddrGivesNullOrUnknownHostOnBadInput() {
		// The String and IPAddressV4 forms answer null on bad input, while the byte[] form throws
		// UnknownHostException.
		assertNull(HostUtil.getHostByAddr("[not closed"));
		assertNull(HostUtil.getHostByAddr((IPAddressV4) null));
		try {
			HostUtil.getHostByAddr((byte[]) null);
			fail("no address, no host");
		} catch (UnknownHostException expected) {
		}
	}
}
