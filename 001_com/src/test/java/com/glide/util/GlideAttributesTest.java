/*
 * Exercises GlideAttributes, a set of key=value attributes parsed from a comma-separated string:
 * reads with and without defaults, removal, merging from a string, a map or another instance,
 * serialization back to text or into Properties, and a clone that does not share its data with the
 * original.
 */
package com.glide.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Properties;

import org.junit.Test;

public class GlideAttributesTest {

	@Test
	public void parsesReadsWritesMergesAndSerializes() {
		GlideAttributes empty = new GlideAttributes();
		assertNull(empty.removeAttribute("x"));
		assertFalse(empty.getBooleanAttribute("x"));
		// A missing attribute reads as false unless a default is given.
		assertTrue(empty.getBooleanAttribute("x", true));
		empty.setAttribute("x", "1");
		assertEquals("x=1", empty.serializeAttributes());

		// A bare key such as "c" is stored as "true", which is why it serializes as c=true.
		GlideAttributes a = new GlideAttributes("a=b,c");
		assertEquals("b", a.getAttribute("a"));
		assertTrue(a.getBooleanAttribute("c"));
		assertFalse(a.getBooleanAttribute("a"));
		assertTrue(a.containsAttribute("c"));
		assertEquals("a=b,c=true", a.serializeAttributes());

		a.setAttribute("d", "e");
		assertEquals("e", a.removeAttribute("d"));
		assertFalse(a.containsAttribute("d"));

		// Merging keeps existing values ("a" stays "b"), adds missing keys, and answers true only
		// when something was added.
		assertTrue(a.mergeAttributes("a=other,f"));
		assertEquals("b", a.getAttribute("a"));
		assertEquals("true", a.getAttribute("f"));
		assertFalse(a.mergeAttributes("a=z"));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("g", "h");
		assertTrue(a.mergeAttributes(map));
		assertTrue(empty.mergeAttributes(a));
		// x from before, plus a, c, f and g from the merged instance, gives 5.
		assertEquals(5, empty.size());
		assertEquals("h", empty.getAttribute("g"));

		Properties p = new Properties();
		a.serializeToProperties(p);
		assertEquals("b", p.getProperty("a"));
		assertEquals("true", p.getProperty("c"));
		// The four properties are a, c, f and g.
		assertEquals(4, p.size());
	}

	@Test
	public void cloneIsIndependentOfTheOriginal() throws CloneNotSupportedException {
		GlideAttributes original = new GlideAttributes("a=b");
		GlideAttributes copy = (GlideAttributes) original.clone();
		// Changes to the copy, both updates and new keys, must not show in the original.
		copy.setAttribute("a", "changed");
		copy.setAttribute("n", "new");
		assertEquals("a=b", original.serializeAttributes());
		assertEquals("changed", copy.getAttribute("a"));
	}
}
