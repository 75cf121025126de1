package com.glide.communications.crypto;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * BigInteger codec for an arbitrary base between 2 and 94, using a fixed
 * ASCII collation sequence.
 */
public class BaseNBigIntegerCodec implements IBigIntegerCodec
{
	/**
	 * Valid US-ASCII character set, used for the default codec character
	 * collation.
	 */
	private static final String ASCII = "US-ASCII";
	/** Desired numerical base for the codec. */
	private int fBase;
	/** The lowest usable base for the encoder. */
	public static final int MIN_BASE = 2;
	/** The highest usable base for the encoder. */
	public static final int MAX_BASE = 94;
	/**
	 * Bases above this limit do not use a standard collation for the
	 * alphanumerical description.
	 */
	private static final int MAX_STD_BASE = 36;
	/** Helper for turning bytes back into unsigned ints. */
	private static final int BYTE_MASK = 0xFF;
	// Just used for initializing the arrays; lower bases use only a prefix.
	/** Default collation sequence for the codec. */
	private static final String COLLATION_SEQ = "0123456789abcdefghij"
			+ "klmnopqrstuvwxyz!\"#$%&'()*+,./:;-<=>?@[\\]^_ABCDEF"
			+ "GHIJKLMNOPQRSTUVWXYZ`{|}~";
	/** Array used for encoding the base N value. Change for diff collation. */
	private static final int[] ENCODER;
	/** Array used for decoding the base N value. */
	private static final int[] DECODER;

	static
	{
		Charset cs = Charset.forName(ASCII);
		// Encode the collation sequence to a byte array. Note: This is where
		// unicode and multi-byte encoding would need some additional logic.
		byte[] asciiColl = cs.encode(COLLATION_SEQ).array();
		ENCODER = new int[MAX_BASE];
		DECODER = new int[MAX_BASE + (MAX_STD_BASE - MIN_BASE)];
		// Map down into int array.
		for (int i = 0; i < asciiColl.length; i++)
		{
			// Although all the elements are 0-127, we can't just copy the byte
			// values to the array. We have to convert them to unsigned int for
			// a direct lookup.
			final int ascii = (asciiColl[i] & BYTE_MASK);
			ENCODER[i] = ascii;
			DECODER[ascii] = i;
		}
	}

	/**
	 * Constructs a new BigInteger codec for the given base. The base value must
	 * be between 2 and MAX_BASE, inclusive. The codec will collate using the
	 * default character ordering.
	 */
	public BaseNBigIntegerCodec(int base)
	{
		// Ensure it is valid.
		if (base < MIN_BASE || base > MAX_BASE)
		{
			throw new IllegalArgumentException("Base must be between " + MIN_BASE
					+ " and " + MAX_BASE);
		} else
		{
			fBase = base;
		}
	}

	/**
	 * Takes the provided base XX string and returns the corresponding Java
	 * BigInteger equivalent. Returns null if the string is null or holds a
	 * character that is not a digit of the base.
	 */
	public BigInteger decode(String s)
	{
		// Nothing in, nothing out.
		if (s == null)
		{
			return null;
		}
		if (fBase <= MAX_STD_BASE)
		{
			//Any base above that uses non-alpha characters too.
			s = s.toLowerCase();
		}
		BigInteger result = BigInteger.ZERO;
		Charset cs = Charset.forName(ASCII);
		byte[] chars = cs.encode(s).array();
		for (int i = 0; i < chars.length; i++)
		{			
			int cc = (BYTE_MASK & chars[i]);
			if (DECODER[cc] >= fBase || ENCODER[DECODER[cc]] != s.charAt(i))
			{
				return null;
			}
			// Lookup the value
			result = result.multiply(BigInteger.valueOf(fBase));
			result = result.add(BigInteger.valueOf(DECODER[cc]));
		}
		return result;
	}

	/**
	 * Takes the provided Java BigInteger and returns a collated base XX string
	 * equivalent. Returns null if the bigint cannot be encoded, which occurs if
	 * it is null or negative.
	 */
	public String encode(BigInteger n)
	{
		// Nothing in, nothing out.
		if (n == null)
		{
			return null;
		} else if (n.signum() < 0)
		{
			// Negative integers can't be encoded either.
			return null;
		}
		BigInteger x = n;
		// Setup the output buffers.
		Charset cs = Charset.forName(ASCII);
		ArrayList ints = new ArrayList();
		do
		{
			// 1. Get the remainder and quotient from the division
			// by the base.
			BigInteger[] pieces = x.divideAndRemainder(BigInteger.valueOf(fBase));
			// 2. Add the remainder to the index list.
			ints.add(0, new Integer(BYTE_MASK & pieces[1].intValue()));
			// 3. Set x to the quotient.
			x = pieces[0];
		} while (!x.equals(BigInteger.ZERO));
		ByteBuffer bb = ByteBuffer.allocate(ints.size());
		for (int i = 0; i < ints.size(); i++)
		{
			final byte b = (byte) ENCODER[((Integer) ints.get(i)).intValue()];
			bb.put(b);
		}
		bb.flip();
		// Build the character buffer.
		return cs.decode(bb).toString();
	}

	/**
	 * Strict interpretation of the encoding. Any that cause decode to fail, are
	 * also invalid.
	 */
	public boolean isValidEncoding(String s)
	{
		return decode(s) == null ? false : true;
	}
}
