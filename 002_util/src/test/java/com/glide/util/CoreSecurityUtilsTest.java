package com.glide.util;

import static org.junit.Assert.*;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.junit.Test;

public class CoreSecurityUtilsTest {

	@Test
	public void cleanURLSanitisesRejectsAndFixesTheScheme() {
		assertEquals("https://example.test/a(b)", CoreSecurityUtils.cleanURL(" https://example.test/a%28b%29\u0007"));
		assertEquals("http://example.test/x", CoreSecurityUtils.cleanURL("http:example.test/x"));
		assertEquals("ftp://host/f", CoreSecurityUtils.cleanURL("ftp://host/f"));
		assertEquals("urn:isbn:123", CoreSecurityUtils.cleanURL("urn:isbn:123"));
		assertEquals("mailto:a@example.test", CoreSecurityUtils.cleanURL("mailto:a@example.test"));
		assertEquals("tel:+15550100", CoreSecurityUtils.cleanURL("tel:+15550100"));
		assertEquals("localhost:8080/x", CoreSecurityUtils.cleanURL("localhost:8080/x"));
		assertEquals("", CoreSecurityUtils.cleanURL(""));

		assertNull(CoreSecurityUtils.cleanURL("data:text/html;base64,PHNjcmlwdD4="));
		assertNull(CoreSecurityUtils.cleanURL("JavaScript:alert(1)"));
		assertNull(CoreSecurityUtils.cleanURL("javascript%3Aalert%28%27x%27%29"));
		assertNull(CoreSecurityUtils.cleanURL("vbscript:msgbox"));
		assertNull(CoreSecurityUtils.cleanURL("https://example.test/javascript:alert(1)"));
		assertNull(CoreSecurityUtils.cleanURL("java\tscript:alert(1)"));

		LinkedHashMap<Pattern, String> extra = new LinkedHashMap<Pattern, String>();
		extra.put(Pattern.compile("%20"), " ");
		assertEquals("http://h/a b", CoreSecurityUtils.cleanURL("http://h/a%20b", extra));
	}
}
