package com.glide.communications.crypto;

import java.math.BigInteger;

/**
 * Static methods for basic integer calculations with BigInteger objects.
 */
public class BigIntegerUtil
{
	private static final BigInteger TEN = new BigInteger("10");
	private static final BigInteger TWO = new BigInteger("2");
	private static final BigInteger ONE = new BigInteger("1");
	private static final BigInteger ZERO = new BigInteger("0");

	/**
	 * Returns the least common multiple of a and b.
	 */
	public static BigInteger lcm(BigInteger a, BigInteger b)
	{
		BigInteger gcd = a.gcd(b);
		BigInteger prod = a.multiply(b);
		return prod.divide(gcd);
	}

	/**
	 * Computes the integer closest to the positive square root of the given
	 * value and returns the result. Throws an exception if n is null, negative
	 * or zero.
	 */
	public static BigInteger sqrt(BigInteger n)
	{
		if (n == null)
		{
			throw new IllegalArgumentException("Parameter n may not be null!");
		}
		if (n.signum() <= 0)
		{
			throw new IllegalArgumentException("The parameter n must be positive and non-zero!");
		}
		//Initial guess, ten raised to half the digit count, halved.
		int length = n.toString().length();
		BigInteger guess = TEN.pow((length + 1) / 2).divide(TWO);
		boolean done = false;
		while (!done)
		{
			BigInteger guess2 = guess.pow(2);
			//The good guess should be between these two.
			BigInteger guessX2 = TWO.multiply(guess);
			BigInteger upperBound = n.add(guessX2);
			upperBound = upperBound.add(ONE);
			BigInteger lowerBound = n.subtract(guessX2);
			lowerBound = lowerBound.add(ONE);
			if (guess2.compareTo(upperBound) <= 0
					&& guess2.compareTo(lowerBound) >= 0)
			{
				done = true;
				//Check the exact diff and guess +- 1.
				BigInteger nError = guess2.subtract(n).abs();
				BigInteger uError = guess.add(ONE).pow(2).subtract(n).abs();
				BigInteger lError = guess.subtract(ONE).pow(2).subtract(n).abs();
				if (uError.compareTo(nError) < 0)
				{
					guess = guess.add(ONE);
				}
				if (lError.compareTo(nError) < 0)
				{
					guess = guess.subtract(ONE);
				}
			} else
			{
				if (ZERO.equals(guess))
					guess = ONE;
				BigInteger quo = n.divide(guess);
				BigInteger delta = guess.subtract(quo);
				delta = delta.add(new BigInteger(Integer.toString(delta.signum(
						))));
				delta = delta.divide(TWO);
				guess = guess.subtract(delta);
				done = delta.equals(ZERO);
			}
		}
		return guess;
	}
}
