package com.glide.util;

/**
 * Base64 with the standard alphabet and '=' padding.
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * @param s base64 text without whitespace
	 * @return the decoded bytes; an empty array for ""
	 * @throws IllegalArgumentException when s is not valid base64
	 */
	public static byte[] decode(String s) {
		return java.util.Base64.getDecoder().decode(s);
	}

	/**
	 * @param lineSeparator true to break the text into MIME lines of 76 characters with "\r\n"
	 *            between them (none after the last)
	 */
	public static char[] encodeToChar(byte[] bytes, boolean lineSeparator) {
		java.util.Base64.Encoder encoder = lineSeparator ? java.util.Base64.getMimeEncoder()
				: java.util.Base64.getEncoder();
		return encoder.encodeToString(bytes).toCharArray();
	}
}
