package com.glide.communications.crypto;

import java.math.BigInteger;

/**
 * Interface for a bi-directional encoder between BigIntegers and strings of
 * characters. This does not imply how those strings should be converted into
 * BigIntegers or vice versa.
 */
public interface IBigIntegerCodec
{
	/**
	 * Given the provided encoded string, return the BigInteger equivalent.
	 */
	public BigInteger decode(String encoded);

	/**
	 * Given the provided BigInteger, return the encoded form, as defined
	 * by the implementation.
	 */
	public String encode(BigInteger n);

	/**
	 * Returns whether the given string is a valid encoding for this codec.
	 */
	public boolean isValidEncoding(String encoded);
}
