/*
 * Exercises the static GlideProperties store, which keeps its values for the whole test run. For
 * that reason each test works under its own prefix, t1 to t5. Covered are typed reads, loading
 * from a file, listeners and live GlideProperty values, the no-override and safe-override lists,
 * the blacklist that applies only to script access, enum properties, and reloading from
 * glide.home.
 */
package com.glide.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GlidePropertiesTest {

	enum Color { RED, GREEN }

	/**
	 * Writes a glide.properties file into a fresh temp directory, in ISO-8859-1 because that is
	 * how Properties files are read.
	 */
	private static File propertiesFile(String text) throws IOException {
		File dir = Files.createTempDirectory("glide").toFile();
		File file = new File(dir, "glide.properties");
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file;
	}

	@Test
	public void loadsFileAndReadsTypedValuesAndTellsListeners() throws IOException {
		// The live value falls back to 7 whenever the property is not defined.
		GlideProperty live = new GlideProperty("t1.count", 7);
		List<String> heard = new ArrayList<String>();
		GlideProperties.registerListener("t1.count", (name, from, to) -> heard.add(from + "->" + to));

		GlideProperties.loadPropertyFile(propertiesFile(
				"t1.name=box\nt1.count=42\nt1.flag=true\nt1.list= a, ,b ,c\nt1.bad=x1\n"));

		assertEquals("box", GlideProperties.get("t1.name"));
		assertEquals("none", GlideProperties.get("t1.missing", "none"));
		assertNull(GlideProperties.get("t1.missing"));
		assertEquals(42, GlideProperties.getInt("t1.count"));
		// A value that is not a number reads as -1 when no default is given.
		assertEquals(-1, GlideProperties.getInt("t1.bad"));
		assertEquals(5, GlideProperties.getInt("t1.missing", 5));
		assertEquals(42L, GlideProperties.getLong("t1.count", 0));
		assertTrue(GlideProperties.getBoolean("t1.flag"));
		assertFalse(GlideProperties.getBoolean("t1.missing"));
		// getArrayList trims entries and drops blank ones.
		assertEquals(Arrays.asList("a", "b", "c"), GlideProperties.getArrayList("t1.list"));
		assertEquals(Arrays.asList("x", "y"), GlideProperties.getArrayList("t1.missing", "x,y"));
		assertNull(GlideProperties.getArrayList("t1.missing", null));
		// getArray neither trims nor drops blanks, so index 2 still has its trailing space.
		assertEquals("b ", GlideProperties.getArray("t1.list")[2]);
		assertTrue(GlideProperties.getKeysStartingWith("t1.").contains("t1.flag"));
		assertEquals("box", GlideProperties.getPropertiesWithPrefixStripped("t1.").get("name"));
		assertEquals("true", GlideProperties.getPropertiesEndingWith(".flag").get("t1.flag"));

		assertEquals(42, live.getInt());
		// Loading the file already notified the listener, with null as the old value.
		assertEquals(Arrays.asList("null->42"), heard);

		GlideProperties.set("t1.count", "43");
		assertEquals(43, live.getInt());
		GlideProperties.removeProperty("t1.count");
		// Once the property is removed, the live value reverts to its default and the listener
		// hears 43->null.
		assertEquals(7, live.getInt());
		assertEquals(Arrays.asList("null->42", "42->43", "43->null"), heard);
		assertFalse(GlideProperties.isDefined("t1.count"));
	}

	@Test
	public void setHonoursNoOverrideAndSafeOverrideLists() {
		// Setting t2.locked is blocked outright, and t2.safe may only be set to "on".
		GlideProperties.set("glide.properties.no_db_override", "t2.locked");
		GlideProperties.set("glide.properties.safe_overrides", "t2.safe=on,t2.odd=a=b");

		GlideProperties.set("t2.locked", "x");
		assertNull(GlideProperties.get("t2.locked"));

		GlideProperties.set("t2.safe", "off");
		// "off" is not the allowed value, so the set is ignored.
		assertNull(GlideProperties.get("t2.safe"));
		// The safe-override check matches the name regardless of case.
		GlideProperties.set("T2.SAFE", "on");
		assertEquals("on", GlideProperties.get("T2.SAFE"));
		// Passing false skips the override checks.
		GlideProperties.set("t2.safe", "off", false);
		assertEquals("off", GlideProperties.get("t2.safe"));

		// "t2.odd=a=b" does not split into key and value, so t2.odd is unrestricted
		assertFalse(GlideProperties.isSafeOverrideProperty("t2.odd"));
		GlideProperties.set("t2.odd", "anything");
		assertEquals("anything", GlideProperties.get("t2.odd"));
	}

	@Test
	public void scriptReadsAndWritesSkipTheBlacklist() {
		// Blacklist entries can be exact names or patterns such as t3.hidden.*.
		GlideProperties.set("glide.properties.blacklist", "t3.secret,t3.hidden.*");
		GlideProperties.set("t3.secret", "s");
		GlideProperties.set("t3.hidden.one", "12");
		GlideProperties.set("t3.open", "true");

		// Plain Java reads ignore the blacklist.
		assertEquals("s", GlideProperties.get("t3.secret"));
		// A blacklisted read from script gives null even when a default is passed.
		assertNull(GlideProperties.getFromJS("t3.secret", "d"));
		// The name still matches after case and trailing space are ignored.
		assertNull(GlideProperties.getFromJS("T3.Secret "));
		assertEquals(3, GlideProperties.getIntFromJS("t3.hidden.one", 3));
		// Blocked boolean reads give false, and blocked integer reads give the default.
		assertFalse(GlideProperties.getBooleanFromJS("t3.hidden.one"));
		assertTrue(GlideProperties.getBooleanFromJS("t3.open"));

		GlideProperties.setFromJS("t3.secret", "changed");
		GlideProperties.removePropertyFromJS("t3.hidden.one");
		// Script writes and removals of blacklisted names leave the stored values unchanged.
		assertEquals("s", GlideProperties.get("t3.secret"));
		assertEquals("12", GlideProperties.get("t3.hidden.one"));
	}

	@Test
	public void enumPropertyStartsFromCurrentValueAndFollowsChanges() {
		GlideProperties.set("t4.color", "green");
		GlideEnumProperty<Color> color = new GlideEnumProperty<Color>("t4.color", Color.class, Color.RED);
		// The value "green" is matched to the constant GREEN regardless of case.
		assertEquals(Color.GREEN, color.getEnumValue());

		GlideProperties.set("t4.color", "purple");
		// A value that names no constant falls back to the default, and getValue gives the
		// constant's name.
		assertEquals(Color.RED, color.getEnumValue());
		assertEquals("RED", color.getValue());
	}

	@Test
	public void reloadReadsGlideHomeWhichCannotChange() throws IOException {
		File file = propertiesFile("t5.reloaded=yes\n");
		String home = file.getParent();
		GlideProperties.set("glide.home", home);
		// glide.home keeps its first value; a second set is ignored.
		GlideProperties.set("glide.home", "/elsewhere");
		assertEquals(home, GlideProperties.get("glide.home"));

		// Reloading reads glide.properties from the glide.home directory.
		GlideProperties.reload();
		assertEquals("yes", GlideProperties.get("t5.reloaded"));
	}
}
