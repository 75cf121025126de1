package com.draritra.commons.networks;

import java.net.InetAddress;

/**
 * An RFC 791 IPv4 address.
 */
public class IPAddressV4 extends Address32Bit {

	/**
	 * @param pAddx - the address as a value between 0 and 0xFFFFFFFF
	 */
	public IPAddressV4(long pAddx) {
		super(pAddx);
	}

	/**
	 * @param pAddx - the address in dotted quad form
	 * @throws IllegalArgumentException if the text is not a dotted quad
	 */
	public IPAddressV4(String pAddx) {
		privateInitialize(bytesToLong(stringToBytes(pAddx, new Notation[] { Notation.DOTTED_QUAD })));
	}

	/**
	 * @param pAddx - an IPv4 InetAddress
	 */
	public IPAddressV4(InetAddress pAddx) {
		super(pAddx.getAddress());
	}

	/**
	 * Returns an IPAddressV4 for the given dotted quad or, if it is not a valid address, null.
	 */
	public static IPAddressV4 getIPAddressV4Instance(String pAddx) {
		return validate(pAddx) ? new IPAddressV4(pAddx) : null;
	}

	/**
	 * @return true if the text is a valid IPv4 address in dotted quad form
	 */
	public static boolean validate(String pAddx) {
		return pAddx != null && Notation.DOTTED_QUAD.read(pAddx) != null;
	}

	/**
	 * Returns the class of the address by its leading bits: "A" (0), "B" (10), "C" (110),
	 * "D" (1110, multicast) or "E" (1111).
	 */
	public String getIPAddressClass() {
		int firstOctet = (int) (fAddressAsLong >> 24);
		if (firstOctet < 128) return "A";
		if (firstOctet < 192) return "B";
		if (firstOctet < 224) return "C";
		if (firstOctet < 240) return "D";
		return "E";
	}

	public String toString() {
		return fAddressAsString;
	}
}
