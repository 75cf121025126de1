/*
 * Checks that ImmutableArrayList can be read like any list but refuses each way of changing it
 * with IllegalStateException, including changes made through subList and through the default List
 * methods. It also checks how InvalidParameterException reports its parameters.
 */
package com.glide.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

public class ImmutableArrayListTest {

	@Test
	public void readsButRefusesEveryChange() {
		List<String> list = new ImmutableArrayList<String>(Arrays.asList("c", "a", "b"));
		assertEquals("a", list.get(1));
		assertEquals(Arrays.asList("c", "a", "b"), list);
		// Each lambda tries one kind of change, including writes made through sub-list views.
		Runnable[] changes = { () -> list.add("c"), () -> list.add(0, "c"), () -> list.set(0, "c"),
				() -> list.remove(0), () -> list.remove("a"), () -> list.clear(),
				() -> list.addAll(Arrays.asList("c")), () -> list.removeAll(Arrays.asList("a")),
				() -> list.retainAll(Arrays.asList("a")), () -> list.subList(0, 1).clear(),
				() -> list.removeIf(e -> e.equals("a")), () -> list.replaceAll(String::toUpperCase),
				() -> list.sort(null), () -> list.subList(0, 2).set(0, "d") };
		for (Runnable change : changes) {
			try {
				change.run();
				fail("changed: " + list);
			} catch (IllegalStateException expected) {
			}
		}
		// The contents and order must be intact after all the attempts.
		assertEquals(Arrays.asList("c", "a", "b"), list);
	}

	@Test
	public void invalidParameterExceptionListsItsParameters() {
		LinkedHashMap<String, String> invalid = new LinkedHashMap<String, String>();
		invalid.put("port", "x");
		invalid.put("host", "");
		InvalidParameterException e = new InvalidParameterException(invalid);
		// Entries are joined as key=value with commas, in the map's insertion order; an empty
		// value gives "host=".
		assertEquals("port=x,host=", e.toString());
		// The exception hands back the same map it was given.
		assertSame(invalid, e.getInvalidParameters());
	}
}
