package com.glide.util;

import java.util.regex.Pattern;

/**
 * HTTP helpers.
 */
public class HTTPUtil {

	/**
	 * Digits, dots, '*' and '-' with at least one digit: an IP pattern.
	 */
	private static final Pattern IP_CHARACTERS = Pattern.compile("[0-9.*-]*[0-9][0-9.*-]*");
	/**
	 * Four parts, each '*', a number or a range "n-m".
	 */
	private static final Pattern IP_PATTERN = Pattern.compile("(\\*|\\d+|\\d+-\\d+)(\\.(\\*|\\d+|\\d+-\\d+)){3}");
	/**
	 * Letters, digits, dots, dashes, underscores and '*' wildcards.
	 */
	private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9._*-]+");

	private HTTPUtil() {
	}

	/**
	 * Matches a host against one proxy-bypass entry, which is either an IP pattern of four parts,
	 * each '*', a number or a range ("10.*.1-5.*"), matched by IPAddressUtil.checkIPMatching
	 * against an IPv4 host; or a host name in which '*' stands for any run of characters, compared
	 * without regard to case ("*.example.com", "intranet*"). A nil pattern matches nothing.
	 *
	 * @throws IllegalArgumentException for a pattern that is neither
	 */
	public static boolean hostAddressMatch(String host, String pattern) {
		if (host == null || pattern == null || pattern.trim().isEmpty())
			return false;

		pattern = pattern.trim();
		if (IP_CHARACTERS.matcher(pattern).matches()) {
			if (!IP_PATTERN.matcher(pattern).matches())
				throw new IllegalArgumentException("Invalid IP pattern: " + pattern);
			return IPAddressUtil.isIPv4Address(host) && IPAddressUtil.checkIPMatching(pattern, host);
		}

		if (!HOST_PATTERN.matcher(pattern).matches())
			throw new IllegalArgumentException("Invalid host pattern: " + pattern);

		String[] parts = pattern.split("\\*", -1);
		for (int i = 0; i < parts.length; i++)
			parts[i] = Pattern.quote(parts[i]);
		return Pattern.compile(String.join(".*", parts), Pattern.CASE_INSENSITIVE).matcher(host).matches();
	}
}
