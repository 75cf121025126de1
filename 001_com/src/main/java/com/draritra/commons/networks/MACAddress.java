package com.draritra.commons.networks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A MAC address, found in a line of text such as the output of the arp command.
 */
public class MACAddress {

	/** Six hex octets joined by colons or by dashes, standing apart from other hex digits. */
	final protected static Pattern MAC_PATTERN = Pattern.compile(
		"(?<![0-9A-Fa-f:-])([0-9A-Fa-f]{1,2})([:-])([0-9A-Fa-f]{1,2})\\2([0-9A-Fa-f]{1,2})\\2([0-9A-Fa-f]{1,2})\\2([0-9A-Fa-f]{1,2})\\2([0-9A-Fa-f]{1,2})(?![0-9A-Fa-f:-])");

	/** The MAC in lower-case colon form, aa:bb:cc:dd:ee:ff. */
	private String fMAC;

	/**
	 * Finds the first MAC address in the text, in colon or dash form.
	 * @throws IllegalArgumentException if the text holds none
	 */
	public MACAddress(String pText) {
		Matcher mat = pText == null ? null : MAC_PATTERN.matcher(pText);
		if (mat == null || !mat.find()) throw new IllegalArgumentException("No MAC address in: " + pText);
		StringBuilder mac = new StringBuilder();
		for (int i = 1; i <= 7; i++) {
			if (i == 2) continue;
			String octet = mat.group(i).toLowerCase();
			mac.append(mac.length() > 0 ? ":" : "").append(octet.length() == 1 ? "0" : "").append(octet);
		}
		fMAC = mac.toString();
	}

	public String toString() {
		return fMAC;
	}
}
