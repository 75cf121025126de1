package com.draritra.commons.networks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text forms a 32-bit address may take. Pass Notation.values() to accept any of them.
 */
public enum Notation {

	/** Dotted quad, 192.168.0.1 for example. */
	DOTTED_QUAD {
		byte[] read(String pAddx) {
			Matcher mat = DOTTED_QUAD_PATTERN.matcher(pAddx);
			if (!mat.matches()) return null;
			byte[] result = new byte[4];
			for (int i = 0; i < 4; i++) {
				int octet = Integer.parseInt(mat.group(i + 1));
				if (octet > 255) return null;
				result[i] = (byte) octet;
			}
			return result;
		}
	},

	/** The string form of a long, 3232235521 for example. */
	LONG {
		byte[] read(String pAddx) {
			if (!LONG_PATTERN.matcher(pAddx).matches()) return null;
			long value = Long.parseLong(pAddx);
			if (value > 0xFFFFFFFFL) return null;
			return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
		}
	};

	private static final Pattern DOTTED_QUAD_PATTERN = Pattern.compile("([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})");

	private static final Pattern LONG_PATTERN = Pattern.compile("[0-9]{1,10}");

	/**
	 * Reads the text in this notation.
	 * @return the four bytes of the address, or null if this notation does not read the text
	 */
	abstract byte[] read(String pAddx);
}
