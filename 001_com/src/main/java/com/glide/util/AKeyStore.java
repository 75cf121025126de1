package com.glide.util;

/**
 * Where Encrypter finds its 3DES key when none is given to it.
 */
public abstract class AKeyStore {

	/**
	 * @return the key bytes, or null when no key is configured
	 */
	public abstract byte[] getKey() throws Exception;
}
