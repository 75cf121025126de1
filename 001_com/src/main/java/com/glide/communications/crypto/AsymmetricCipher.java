package com.glide.communications.crypto;

import java.math.BigInteger;

public class AsymmetricCipher
{
	/**
	 * Raises the plaintext to the key's exponent modulo the key's modulus. The plaintext
	 * must be less than the key's modulus. See AsymmetricKey.getModulus().
	 */
	public BigInteger encrypt(BigInteger plaintext, AsymmetricKey key)
	{
		if (plaintext == null)
		{
			throw new IllegalArgumentException("Parameter plaintext may not be null!");
		}
		if (key == null)
		{
			throw new IllegalArgumentException("Parameter key may not be null!");
		}
		if (plaintext.signum() < 0)
		{
			throw new IllegalArgumentException("Parameter plaintext may not be negative!");
		}
		if (plaintext.compareTo(key.getModulus()) >= 0)
		{
			throw new IllegalArgumentException(
					"Parameter plaintext must be less than the key's modulus!");
		}
		return plaintext.modPow(key.getExponent(), key.getModulus());
	}

	/**
	 * Raises the ciphertext to the key's exponent modulo the key's modulus. The ciphertext
	 * must be less than the key's modulus. See AsymmetricKey.getModulus().
	 */
	public BigInteger decrypt(BigInteger ciphertext, AsymmetricKey key)
	{
		if (ciphertext == null)
		{
			throw new IllegalArgumentException("Parameter ciphertext may not be null!");
		}
		if (key == null)
		{
			throw new IllegalArgumentException("Parameter key may not be null!");
		}
		if (ciphertext.signum() < 0)
		{
			throw new IllegalArgumentException("Parameter ciphertext may not be negative!");
		}
		if (ciphertext.compareTo(key.getModulus()) >= 0)
		{
			throw new IllegalArgumentException(
					"Parameter ciphertext must be less than the key's modulus!");
		}
		return ciphertext.modPow(key.getExponent(), key.getModulus());
	}
}
