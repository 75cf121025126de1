package com.draritra.commons.networks;

/**
 * Base of the IPv4 address family: holds one 32-bit value, as a long and as a dotted quad.
 */
public abstract class Address32Bit {

	/** The address as an unsigned 32-bit value. */
	protected long fAddressAsLong;

	/** The address in dotted quad form. */
	protected String fAddressAsString;

	/**
	 * Leaves the address unset; the subclass calls privateInitialize.
	 */
	protected Address32Bit() {
	}

	/**
	 * @param pAddx - the address as a value between 0 and 0xFFFFFFFF
	 */
	protected Address32Bit(long pAddx) {
		privateInitialize(pAddx);
	}

	/**
	 * @param pAddx - the address as an int, read as unsigned
	 */
	protected Address32Bit(int pAddx) {
		privateInitialize(pAddx & 0xFFFFFFFFL);
	}

	/**
	 * @param pAddx - the four bytes of the address, most significant first
	 */
	protected Address32Bit(byte[] pAddx) {
		privateInitialize(bytesToLong(pAddx));
	}

	/**
	 * Sets the address.
	 * @param pAddx - the address as a value between 0 and 0xFFFFFFFF
	 */
	protected void privateInitialize(long pAddx) {
		if (pAddx < 0L || pAddx > 0xFFFFFFFFL) throw new IllegalArgumentException("Not a 32-bit address: " + pAddx);
		fAddressAsLong = pAddx;
		fAddressAsString = (pAddx >> 24) + "." + ((pAddx >> 16) & 0xFF) + "." + ((pAddx >> 8) & 0xFF) + "." + (pAddx & 0xFF);
	}

	/**
	 * Converts four unsigned bytes, most significant first, into a long.
	 */
	protected long bytesToLong(byte[] pAddx) {
		if (pAddx == null || pAddx.length != 4) throw new IllegalArgumentException("An address needs four bytes!");
		long result = 0L;
		for (int i = 0; i < 4; i++)
			result = (result << 8) | (pAddx[i] & 0xFF);
		return result;
	}

	/**
	 * Reads the text in the first of the given notations that accepts it.
	 * @throws IllegalArgumentException if none of them reads it
	 */
	protected byte[] stringToBytes(String pAddx, Notation[] pValidNotations) {
		if (pAddx != null) {
			for (int i = 0; i < pValidNotations.length; i++) {
				byte[] result = pValidNotations[i].read(pAddx);
				if (result != null) return result;
			}
		}
		throw new IllegalArgumentException("Not a valid address: " + pAddx);
	}

	/**
	 * @return the address in dotted quad form
	 */
	public String getAddressAsString() {
		return fAddressAsString;
	}

	/**
	 * @return the address as an unsigned 32-bit value
	 */
	public long getAddressAsLong() {
		return fAddressAsLong;
	}

	public int hashCode() {
		return Long.hashCode(fAddressAsLong);
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && ((Address32Bit) obj).fAddressAsLong == fAddressAsLong;
	}
}
