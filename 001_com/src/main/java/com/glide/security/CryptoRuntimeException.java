package com.glide.security;

/**
 * Unchecked wrapper for a failure while reading or using a key.
 */
public class CryptoRuntimeException extends RuntimeException {

	public CryptoRuntimeException(Throwable cause) {
		super(cause);
	}
}
