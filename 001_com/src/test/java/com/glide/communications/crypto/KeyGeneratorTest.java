/*
 * Checks that generated key pairs read back equal from a string, a stream and a file, and that RSA
 * keys work as an encrypt/decrypt pair in both directions. Each test makes fresh keys with
 * KeyGenerator and compares AsymmetricKey instances by equals; the RSA test also drives
 * AsymmetricCipher with the pair.
 */
package com.glide.communications.crypto;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;

import org.junit.Test;

public class KeyGeneratorTest {

	/**
	 * Reads the key back three ways: from its toString text, from a UTF-8 stream with a trailing
	 * newline, and from a temp file written by toFile. Each result must equal the original.
	 */
	private static void assertReadsBack(AsymmetricKey key) throws Exception {
		assertEquals(key, new AsymmetricKey(key.toString()));
		assertEquals(key, new AsymmetricKey(new ByteArrayInputStream((key + "\n").getBytes("UTF-8"))));
		File file = File.createTempFile("key", ".txt");
		try {
			key.toFile(file);
			assertEquals(key, new AsymmetricKey(file));
		} finally {
			// Runs in finally so the temp file is removed even when the file assertion fails.
			file.delete();
		}
	}

	@Test
	public void rsaPairReadsBackAndCiphersRoundTrip() throws Exception {
		KeyGenerator kg = new KeyGenerator();
		kg.generate();
		AsymmetricKey priv = kg.getPrivateKey();
		AsymmetricKey pub = kg.getPublicKey();
		assertReadsBack(priv);
		assertReadsBack(pub);
		assertNotEquals(priv, pub);
		assertEquals(priv.getModulus(), pub.getModulus());
		// The no-argument constructor is expected to give a 2048-bit modulus.
		assertEquals(2048, pub.getModulus().bitLength());

		AsymmetricCipher cipher = new AsymmetricCipher();
		BigInteger message = new BigInteger("123456789");
		BigInteger secret = cipher.encrypt(message, priv);
		assertNotEquals(message, secret);
		assertEquals(message, cipher.decrypt(secret, pub));
		assertEquals(message, cipher.decrypt(cipher.encrypt(message, pub), priv));
		// A message equal to the modulus must be refused with IllegalArgumentException, because
		// RSA only works on values below the modulus.
		try {
			cipher.encrypt(pub.getModulus(), priv);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void ecdsaPairReadsBack() throws Exception {
		// The test treats (256, true) as an ECDSA pair, so the ECDSA getters of both keys must be
		// non-null.
		KeyGenerator kg = new KeyGenerator(256, true);
		kg.generate();
		assertNotNull(kg.getPrivateKey().getPrivateKeyECDSA());
		assertNotNull(kg.getPublicKey().getPublicKeyECDSA());
		assertReadsBack(kg.getPrivateKey());
		assertReadsBack(kg.getPublicKey());
		KeyGenerator rsa = new KeyGenerator();
		rsa.generate();
		// An ECDSA key must never compare equal to an RSA key.
		assertNotEquals(kg.getPrivateKey(), rsa.getPrivateKey());
	}

	@Test
	public void ecdsaPrivateKeyDiffersFromItsPublicKey() {
		KeyGenerator kg = new KeyGenerator(256, true);
		kg.generate();
		assertNotEquals(kg.getPrivateKey(), kg.getPublicKey());
		assertNotEquals(kg.getPublicKey(), kg.getPrivateKey());
	}

	@Test
	public void modulusHasTheTopBitOfKeySizesAbove64() {
		// Repeated 20 times because generation is random, so a modulus that lacks its top bit
		// might turn up in only some runs.
		for (int i = 0; i < 20; i++) {
			KeyGenerator kg = new KeyGenerator(128, false);
			kg.generate();
			assertEquals(128, kg.getPublicKey().getModulus().bitLength());
		}
	}
}
