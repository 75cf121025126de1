/*
 * Tests several collection types. CompactArrayList is checked for editing, and SharedKeyHashMap
 * instances that share one Positions key table. IntegerSet, the string collection wrappers and the
 * GlideCollectors stream collectors are covered too. A key put through one SharedKeyHashMap shows
 * up in every map on the same Positions, with a null value in maps that never set it.
 */
package com.glide.collections;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Test;

import com.google.common.collect.ImmutableList;

public class CollectionsTest {

	@Test
	public void compactArrayListInsertsRemovesAndResizes() {
		// The varargs constructor takes the initial elements in order.
		CompactArrayList<String> list = new CompactArrayList<String>("a", "d");
		list.addAll(1, Arrays.asList("b", "c"));
		list.add("e");
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), list);
		assertEquals("c", list.remove(2));
		assertEquals("a", list.set(0, "z"));
		// resize cuts the tail when shrinking and pads with null when growing.
		list.resize(2);
		assertEquals(Arrays.asList("z", "b"), list);
		list.resize(3);
		assertEquals(Arrays.asList("z", "b", null), list);
		list.remove(0);
		list.remove(0);
		list.remove(0);
		assertTrue(list.isEmpty());
		assertEquals(Arrays.asList("x"), new CompactArrayList<String>(Arrays.asList("x")));
	}

	@Test
	public void sharedKeyHashMapsShareTheirKeys() {
		SharedKeyHashMap.Positions<String> positions = new SharedKeyHashMap.Positions<String>();
		SharedKeyHashMap<String, Integer> first = new SharedKeyHashMap<String, Integer>(positions);
		SharedKeyHashMap<String, Integer> second = new SharedKeyHashMap<String, Integer>(positions);
		// put returns the previous value, or null for a new key.
		assertNull(first.put("a", 1));
		assertEquals(Integer.valueOf(1), first.put("a", 2));
		second.put("b", 3);
		assertEquals(Integer.valueOf(2), first.get("a"));
		assertNull(first.get("b"));
		// "b" was put only through second, yet first contains it with a null value and counts it
		// in its size.
		assertTrue(first.containsKey("b"));
		assertEquals(2, first.size());
		// Positions gives each key its insertion index, a = 0 and b = 1, and -1 for an unknown
		// key.
		assertEquals(1, positions.get("b"));
		assertEquals(-1, positions.get("c"));

		// reserve adds keys to the shared table without values: 2 + 2 = 4 positions.
		second.reserve(Arrays.asList("c", "d"));
		assertEquals(4, positions.size());
		for (Map.Entry<String, Integer> e : second.entrySet())
			e.setValue(e.getKey().length());
		// entrySet covers reserved keys too, so setValue can fill them; "d" gets its length, 1.
		assertEquals(Integer.valueOf(1), second.get("d"));

		SharedKeyHashMap.Positions<String> copy = new SharedKeyHashMap.Positions<String>(positions);
		copy.add("e");
		// The copy constructor gives a separate table, so adding to the copy leaves the original
		// at 4.
		assertEquals(4, positions.size());
		// a key added by the other map while this one iterates does not break the iteration
		java.util.Iterator<Map.Entry<String, Integer>> it = first.entrySet().iterator();
		second.put("x", 0);
		it.next();
		try {
			first.remove("a");
			fail("remove is not supported");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void sharedKeyHashMapEqualsAnEqualMap() {
		SharedKeyHashMap<String, Integer> map = new SharedKeyHashMap<String, Integer>();
		map.put("a", 1);
		// A null value still counts as a mapping, so the HashMap copy holds both keys.
		map.put("b", null);
		Map<String, Integer> same = new HashMap<String, Integer>(map);
		assertEquals(map.entrySet(), same.entrySet());
		assertEquals(same.hashCode(), map.hashCode());
		// contains compares key and value, and a key mapped to null differs from an absent key.
		assertTrue(map.entrySet().contains(new java.util.AbstractMap.SimpleEntry<String, Integer>("b", null)));
		assertFalse(map.entrySet().contains(new java.util.AbstractMap.SimpleEntry<String, Integer>("a", 2)));
		assertFalse(map.entrySet().contains(new java.util.AbstractMap.SimpleEntry<String, Integer>("c", null)));
	}

	@Test
	public void integerSetGrowsAndRefusesNegatives() throws ReflectiveOperationException {
		IntegerSet set = new IntegerSet();
		for (int i = 0; i < 100; i += 3)
			set.add(i * 17);
		// Multiples of 51 from 0 to 1683 are stored, then 0 a second time as a duplicate.
		set.add(0);
		for (int i = 0; i < 100; i++)
			assertEquals(String.valueOf(i), i % 3 == 0, set.contains(i * 17));
		assertFalse(set.contains(-5));
		try {
			// A negative value is rejected with a RuntimeException.
			set.add(-1);
			fail("negative stored");
		} catch (RuntimeException expected) {
		}
		set.clear();
		assertFalse(set.contains(0));
		// refilling a cleared set does not keep growing its table
		java.lang.reflect.Field table = IntegerSet.class.getDeclaredField("fSet");
		table.setAccessible(true);
		int slots = ((int[]) table.get(set)).length;
		for (int round = 0; round < 100; round++, set.clear())
			for (int i = 0; i < 10; i++)
				set.add(i);
		// After a hundred rounds of ten adds and a clear, the table has the same length as before.
		assertEquals(slots, ((int[]) table.get(set)).length);
	}

	@Test
	public void stringCollections() {
		StringList list = StringList.asList("a", null, "b");
		assertEquals(Arrays.asList("a", null, "b"), list);
		StringMap map = new StringMap(new HashMap<String, String>());
		map.put("k", "v");
		// Built from the map, the concurrent map already holds "k", so putIfAbsent keeps "v" and
		// adds only "j".
		ConcurrentStringMap concurrent = new ConcurrentStringMap(map);
		concurrent.putIfAbsent("k", "other");
		concurrent.putIfAbsent("j", "w");
		assertEquals("v", concurrent.get("k"));
		assertEquals(2, concurrent.size());
	}

	@Test
	public void glideCollectors() {
		// toListOrNull gives null for an empty stream, not an empty list.
		assertNull(Stream.<String>empty().collect(GlideCollectors.toListOrNull()));
		assertEquals(Arrays.asList("a"), Stream.of("a").collect(GlideCollectors.toListOrNull()));

		List<Integer> ints = Stream.of(3, 1, 2).parallel().collect(GlideCollectors.toImmutableList());
		// Even from a parallel stream, the immutable list keeps encounter order.
		assertEquals(Arrays.asList(3, 1, 2), ints);
		assertTrue(ints instanceof ImmutableList);

		Map<Integer, String> byLength = Stream.of("a", "bb", "", "cc")
				.collect(GlideCollectors.toNullFilteredMap(String::length, s -> s.isEmpty() ? null : s, (x, y) -> x + y));
		assertEquals("{1=a, 2=bbcc}", byLength.toString());
		try {
			// With no merge function, two values under key 1 raise IllegalStateException naming
			// the first value.
			Stream.of("a", "b").collect(GlideCollectors.toNullFilteredMap(String::length, s -> s));
			fail("duplicate key kept");
		} catch (IllegalStateException e) {
			assertEquals("Duplicate key a", e.getMessage());
		}
	}
}
