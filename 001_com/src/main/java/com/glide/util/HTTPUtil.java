package com.glide.util;

import java.util.regex.Pattern;

/**
 * HTTP helpers.
 */
public class HTTPUtil {

	/**
	 * Letters, digits, dots, dashes, underscores and '*' wildcards.
	 */
	private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9._*-]+");

	private HTTPUtil() {
	}

	/**
	 * Matches a host against one proxy-bypass entry: a host name in which '*' stands for any
	 * run of characters, compared without regard to case ("*.example.com", "intranet*").
	 * A nil pattern matches nothing.
	 *
	 * @throws IllegalArgumentException for a pattern that is no host name pattern
	 */
	public static boolean hostAddressMatch(String host, String pattern) {
		if (host == null || pattern == null || pattern.trim().isEmpty())
			return false;

		pattern = pattern.trim();
		if (!HOST_PATTERN.matcher(pattern).matches())
			throw new IllegalArgumentException("Invalid host pattern: " + pattern);

		String[] parts = pattern.split("\\*", -1);
		for (int i = 0; i < parts.length; i++)
			parts[i] = Pattern.quote(parts[i]);
		return Pattern.compile(String.join(".*", parts), Pattern.CASE_INSENSITIVE).matcher(host).matches();
	}
}
