/*
 * Compares ARPer's full listing and single-address lookups against the kernel ARP table read
 * directly from /proc/net/arp, so it runs only where that file can be read.
 */
package com.glide.communications;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Assume;
import org.junit.Test;

import com.draritra.commons.networks.IPAddressV4;

public class ARPerTest {

	@Test
	public void listsAndQueriesTheKernelArpTable() throws Exception {
		File procArp = new File("/proc/net/arp");
		// Assume skips the test rather than failing it where the file is missing.
		Assume.assumeTrue(procArp.canRead());
		// complete entries of the kernel's table: IP, HW type, flags (0x0 is incomplete), MAC
		Map<String, String> kernel = new TreeMap<String, String>();
		List<String> lines = Files.readAllLines(procArp.toPath());
		// The first line is the column header.
		for (String line : lines.subList(1, lines.size())) {
			String[] fields = line.trim().split("\\s+");
			if (!fields[2].equals("0x0"))
				kernel.put(fields[0], fields[3]);
		}

		ARPer arper = new ARPer();
		Map<String, String> listed = new TreeMap<String, String>();
		for (Object o : arper.execute()) {
			ARPResult result = (ARPResult) o;
			listed.put(result.getIPAddress().toString(), result.getMACAddress().toString());
		}
		assertEquals(kernel, listed);

		for (Map.Entry<String, String> entry : kernel.entrySet()) {
			ARPResult one = arper.execute(new IPAddressV4(entry.getKey()));
			assertEquals(entry.getKey(), one.getIPAddress().toString());
			assertEquals(entry.getValue(), one.getMACAddress().toString());
		}
		IPAddressV4 loopback = new IPAddressV4("127.0.0.1");
		// Loopback has no ARP entry, so a single lookup gives null.
		assertNull(arper.execute(loopback));
		// Given a list, execute returns raw strings, one per address, each naming its address.
		List raw = arper.execute(Arrays.asList(loopback, loopback));
		assertEquals(2, raw.size());
		assertTrue((String) raw.get(0), ((String) raw.get(0)).contains("127.0.0.1"));
	}
}
