/*
 * Checks IPMetaCollection, a collection of IPv4 collections, together with the network, range and
 * address types it parses. fromString splits comma-separated text into members and drops parts
 * that parse as none of them. size counts addresses, while collectionIterator walks the members.
 * Further tests cover splitAt, which cuts the address sequence at an index, getOptimalCollection,
 * which subtracts excludes and merges what remains, and MID server lookups over include/exclude
 * members.
 */
package com.draritra.commons.networks;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class IPMetaCollectionTest {

	private static IPAddressV4 ip(String text) {
		return new IPAddressV4(text);
	}

	/**
	 * Lists every address as text in iteration order, so whole collections compare against
	 * expected lists.
	 */
	private static List<String> ips(IPCollection coll) {
		List<String> result = new ArrayList<String>();
		for (IPIterator it = coll.iterator(); it.hasNext();)
			result.add(it.next().toString());
		return result;
	}

	/**
	 * Reads the same collection through ipOrHostnameIterator, whose items must equal the address
	 * strings.
	 */
	private static List<Object> strings(IPCollection coll) {
		List<Object> result = new ArrayList<Object>();
		for (Iterator it = coll.ipOrHostnameIterator(); it.hasNext();)
			result.add(it.next());
		return result;
	}

	private static IPMetaCollection meta() {
		// Four parts: a /30 network of four addresses, a range of three, one address, and a part
		// that parses as nothing.
		return (IPMetaCollection) IPMetaCollection.fromString("10.0.0.0/30,10.1.1.1-10.1.1.3,192.168.5.7,junk");
	}

	@Test
	public void fromStringGathersNetworksRangesAndAddressesAndDropsJunk() {
		IPMetaCollection meta = meta();
		// 4 + 3 + 1 = 8 addresses; the junk part adds none.
		assertEquals(8, meta.size());
		assertTrue(meta.contains(ip("10.0.0.3")));
		assertTrue(meta.contains(ip("10.1.1.2")));
		assertTrue(meta.contains(ip("192.168.5.7")));
		assertFalse(meta.contains(ip("10.0.0.4")));
		assertTrue(meta.has(IPNetworkV4.getIPNetworkInstance("10.0.0.2/30")));
		assertTrue(meta.has(IPRangeV4.getIPRangeV4Instance("10.1.1.1-10.1.1.3")));
		assertFalse(meta.has(IPRangeV4.getIPRangeV4Instance("10.1.1.1-10.1.1.4")));
		// The summary lists the network and the range but not the single address.
		assertEquals("10.0.0.0/30,10.1.1.1-10.1.1.3", meta.getSummary());
		// Members parsed from text carry no attributes.
		assertNull(meta.getAttributes(ip("10.0.0.1")));

		List<String> all = Arrays.asList("10.0.0.0", "10.0.0.1", "10.0.0.2", "10.0.0.3", "10.1.1.1", "10.1.1.2",
				"10.1.1.3", "192.168.5.7");
		assertEquals(all, ips(meta));
		assertEquals(all, strings(meta));
		int members = 0;
		for (IPCollectionIterator it = meta.collectionIterator(); it.hasNext(); it.next())
			members++;
		// Three members, not eight addresses, and none for the junk part.
		assertEquals(3, members);
	}

	@Test
	public void parsesRangesAndNetworksOnlyFromTheirOwnText() {
		IPNetworkV4 net = IPNetworkV4.getIPNetworkInstance("10.0.0.77/29");
		// A /29 spans eight addresses; 77 falls in the block 72 to 79, and the network prints from
		// its low address.
		assertEquals("10.0.0.72", net.getLow().toString());
		assertEquals("10.0.0.79", net.getHigh().toString());
		assertEquals("10.0.0.72/29", net.toString());
		// Prefixes above 32 yield null. Text in another notation does too, because each factory
		// parses only its own form.
		assertNull(IPNetworkV4.getIPNetworkInstance("10.0.0.1/33"));
		assertNull(IPNetworkV4.getIPNetworkInstance("10.0.0.1"));
		assertNull(IPNetworkV4.getIPNetworkInstance("10.0.0.1-10.0.0.2"));
		// Spaces around the dash are accepted and dropped.
		assertEquals("10.0.0.1-10.0.0.9", IPRangeV4.getIPRangeV4Instance("10.0.0.1 - 10.0.0.9").toString());
		// A range whose start lies above its end, or with an octet over 255, is refused.
		assertNull(IPRangeV4.getIPRangeV4Instance("10.0.0.9-10.0.0.1"));
		assertNull(IPRangeV4.getIPRangeV4Instance("10.0.0.1-10.0.0.256"));
		assertNull(IPRangeV4.getIPRangeV4Instance("10.0.0.0/30"));
		assertNull(IPAddressV4.getIPAddressV4Instance("10.0.0"));
	}

	@Test
	public void splitAtCutsTheMemberThatStraddlesThePoint() {
		IPMetaCollection meta = meta();
		// Index 5 falls inside the range, so its first address joins the head and the other two go
		// to the rest.
		ArrayList split = meta.splitAt(5);
		assertEquals(Arrays.asList("10.0.0.0", "10.0.0.1", "10.0.0.2", "10.0.0.3", "10.1.1.1"),
				ips((IPCollection) split.get(0)));
		assertEquals(Arrays.asList("10.1.1.2", "10.1.1.3", "192.168.5.7"), ips((IPCollection) split.get(1)));

		// At index 0 the head is empty and the rest is the collection itself. At or past its size,
		// the collection is the head and the rest is empty.
		assertEquals(0, ((IPCollection) meta.splitAt(0).get(0)).size());
		assertSame(meta, meta.splitAt(0).get(1));
		assertSame(meta, meta.splitAt(8).get(0));
		assertEquals(0, ((IPCollection) meta.splitAt(99).get(1)).size());
	}

	@Test
	public void ipOrHostnameIteratorSkipsAnEmptyHeadLeftBySplitAt() {
		// splitting at the end of the first member leaves an empty collection at the head of the rest
		IPCollection rest = (IPCollection) meta().splitAt(4).get(1);
		assertEquals(4, rest.size());
		assertEquals(Arrays.asList("10.1.1.1", "10.1.1.2", "10.1.1.3", "192.168.5.7"), strings(rest));
	}

	@Test
	public void optimalCollectionIsIncludeMinusExcludeMergedAndSorted() {
		IPCollection include = IPMetaCollection.fromString("10.0.0.0/29");
		IPCollection exclude = IPMetaCollection.fromString("10.0.0.3-10.0.0.4");
		assertEquals("10.0.0.0-10.0.0.2,10.0.0.5-10.0.0.7",
				IPMetaCollection.getOptimalCollection(include, exclude, true).getSummary());
		assertEquals("10.0.0.1-10.0.0.2,10.0.0.5-10.0.0.6",
				IPMetaCollection.getOptimalCollection(include, exclude, false).getSummary());

		IPList single = new IPList();
		single.add(ip("10.0.0.2"));
		List<IPCollection> includes = Arrays.asList(IPRangeV4.getIPRangeV4Instance("10.0.0.20-10.0.0.25"),
				IPNetworkV4.getIPNetworkInstance("10.0.0.0/30"), IPRangeV4.getIPRangeV4Instance("10.0.0.3-10.0.0.9"));
		List<IPCollection> excludes = Arrays.asList(IPRangeV4.getIPRangeV4Instance("10.0.0.8-10.0.0.21"), single);
		IPMetaCollection optimal = IPMetaCollection.getOptimalCollection(includes, excludes, true);
		assertEquals("10.0.0.0-10.0.0.1,10.0.0.3-10.0.0.7,10.0.0.22-10.0.0.25", optimal.getSummary());
		assertEquals(11, optimal.size());
		// A null exclude list removes nothing, so the /29 prints as its full range.
		assertEquals("10.0.0.0-10.0.0.7", IPMetaCollection.getOptimalCollection(Arrays.asList(include), null, true).getSummary());
	}

	@Test
	public void midServerOfAnAddressAndOneViewPerMidServer() {
		IPList excluded = new IPList();
		excluded.add(ip("10.0.0.3"));
		IPIncludeExcludeCollection east = new IPIncludeExcludeCollection(
				IPNetworkV4.getIPNetworkInstance("10.0.0.0/29"), excluded, "east");
		IPIncludeExcludeCollection west = new IPIncludeExcludeCollection(
				IPRangeV4.getIPRangeV4Instance("10.0.1.0-10.0.1.5"), new IPList(), "west");
		IPIncludeExcludeCollection east2 = new IPIncludeExcludeCollection(
				IPRangeV4.getIPRangeV4Instance("192.168.0.1-192.168.0.2"), new IPList(), "east");
		IPMetaCollection meta = new IPMetaCollection();
		meta.add(east);
		meta.add(west);
		meta.add(east2);

		assertEquals("east", meta.getMIDServer(ip("10.0.0.1")));
		assertEquals("west", meta.getMIDServer(ip("10.0.1.5")));
		assertEquals("east", meta.getMIDServer(ip("192.168.0.2")));
		// An address excluded from its member has no MID server.
		assertNull(meta.getMIDServer(ip("10.0.0.3")));
		// 7 is east's /29 less its one excluded address, 6 the west range, and 2 the second east
		// range.
		assertEquals(7 + 6 + 2, meta.size());

		List views = meta.getMIDServerViews();
		// Members are grouped by MID server name, so both east members share one view.
		assertEquals(2, views.size());
		for (Object view : views) {
			IPMetaCollection mc = (IPMetaCollection) view;
			// The west view holds 6 addresses; the east view holds 7 + 2 = 9.
			assertEquals(mc.has(west) ? 6 : 9, mc.size());
		}
		meta.add(IPMetaCollection.fromString("10.9.9.9"));
		// After a member parsed from text is added, getMIDServerViews returns a one-item list
		// holding the collection itself.
		assertEquals(Arrays.asList(meta), meta.getMIDServerViews());

		// a split inside an include/exclude member counts only the addresses it holds
		ArrayList split = meta.splitAt(4);
		assertEquals(Arrays.asList("10.0.0.0", "10.0.0.1", "10.0.0.2", "10.0.0.4"), ips((IPCollection) split.get(0)));
		// The rest keeps the east MID server for the addresses after the cut.
		assertEquals("east", ((IPMetaCollection) split.get(1)).getMIDServer(ip("10.0.0.5")));
	}
}
