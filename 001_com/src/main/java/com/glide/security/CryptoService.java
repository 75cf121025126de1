package com.glide.security;

/**
 * The crypto service handed to the properties loader. It is created while GlideProperties
 * initialises, so it reads no property itself.
 */
public class CryptoService {

	private static final CryptoService fInstance = new CryptoService();

	private CryptoService() {
	}

	public static CryptoService getInstance() {
		return fInstance;
	}
}
