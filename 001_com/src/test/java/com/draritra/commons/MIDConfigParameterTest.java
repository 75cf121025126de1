/*
 * Tests that the parameter constants are found by name with their flags and alias pairs, and that
 * isDefined follows GlideProperties.
 */
package com.draritra.commons;

import static com.draritra.commons.MIDConfigParameter.*;
import static org.junit.Assert.*;

import com.glide.util.GlideProperties;

import java.lang.reflect.Field;

import org.junit.Test;

public class MIDConfigParameterTest {

	@Test
	public void findsParametersByNameWithTheirFlagsAndAliases() {
		MIDConfigParameter password = byName("mid.instance.password");
		assertSame(MID_INSTANCE_PASSWORD, password);
		assertEquals("mid.instance.password", password.getName());
		assertEquals("Instance password. Required.", password.getLabel());
		assertTrue(password.isHidden() && password.isReadOnly() && password.isListed());
		assertTrue(password.isNamed("mid.instance.password"));
		assertFalse(password.isNamed("mid.proxy.password") || password.isAlias());
		assertNull(password.getAlias());

		assertFalse(MID_INTERACTIVE_POLL_TIME.isHidden() || MID_INTERACTIVE_POLL_TIME.isReadOnly()
				|| MID_INTERACTIVE_POLL_TIME.isListed());
		// The two proxy flags each name the other as alias, so either name leads to the other.
		assertTrue(MID_INSTANCE_USE_PROXY.isAlias() && MID_PROXY_USE_PROXY.isAlias());
		assertSame(MID_INSTANCE_USE_PROXY, MID_PROXY_USE_PROXY.getAlias());
		assertSame(MID_PROXY_USE_PROXY, MID_INSTANCE_USE_PROXY.getAlias());
		assertNull(byName("mid.no.such.parameter"));

		// Counts the public fields of the parameter type by reflection, so a constant left out of
		// getAll makes the two sizes differ.
		int declared = 0;
		for (Field field : MIDConfigParameter.class.getFields())
			if (field.getType() == MIDConfigParameter.class)
				declared++;
		assertEquals(declared, getAll().size());
	}

	@Test
	public void answersDefinedFromProperties() {
		assertFalse(MID_PINNED_VERSION.isDefined());
		// This sets global property state; the finally removes it so that other tests start with
		// the parameter undefined.
		GlideProperties.set("mid.pinned.version", "1.2");
		try {
			assertTrue(MID_PINNED_VERSION.isDefined());
		} finally {
			GlideProperties.removeProperty("mid.pinned.version");
		}
		assertFalse(MID_PINNED_VERSION.isDefined());
	}
}
