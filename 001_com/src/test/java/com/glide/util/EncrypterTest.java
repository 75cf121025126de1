/*
 * Checks that an Encrypter keyed from a property round-trips strings and bytes, and that its
 * automation-token methods produce values ParameterEncrypter can decrypt with its own key
 * provider. Both the property store and the default key provider are process-wide, so the first
 * test sets them inside try and clears them in finally.
 */
package com.glide.util;

import static com.draritra.commons.ParameterEncrypterTest.KEY1;
import static org.junit.Assert.*;

import com.draritra.commons.ParameterEncrypter;
import com.draritra.commons.ParameterEncrypterTest.MemoryKeyProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;

public class EncrypterTest {

	/**
	 * Exactly 24 ASCII characters, so 24 bytes, the shortest key the constructor accepts.
	 */
	private static final String KEY = "encrypter-test-key-24-by";

	@Test
	public void encryptsWithPropertyKeyAndMakesAutomationTokens() throws Exception {
		// The no-argument constructor takes its key from this property.
		GlideProperties.set(DefaultKeyStore.KEY_PROPERTY, KEY);
		// Automation tokens are decrypted through this provider's key KEY1, not through KEY.
		ParameterEncrypter.setDefaultKeyProvider(new MemoryKeyProvider(KEY1));
		try {
			Encrypter enc = new Encrypter();
			String secret = enc.encrypt("s3cret");
			assertNotEquals("s3cret", secret);
			// A second instance built from the same key reads the text, so the ciphertext depends
			// only on the key.
			assertEquals("s3cret", new Encrypter(KEY).decrypt(secret));
			assertEquals("", enc.encrypt(null));
			assertEquals("", enc.decrypt(""));
			// Includes 0 and 255 so both ends of the byte range survive the round trip.
			byte[] bytes = { 0, 1, 2, (byte) 255 };
			assertArrayEquals(bytes, enc.decryptBytes(enc.encryptBytes(bytes)));

			String token = enc.reencryptParamForAutomation(secret);
			assertTrue(ParameterEncrypter.isFullyEncrypted(token));
			assertEquals("s3cret", ParameterEncrypter.get().decrypt(token));
			assertEquals("s3cret", ParameterEncrypter.get().decrypt(enc.encryptParamForAutomation("s3cret")));
			// The older form is not a full token; ParameterEncrypter.format wraps it before it can
			// be decrypted.
			String old = enc.encryptForAutomation("s3cret");
			assertEquals("s3cret", ParameterEncrypter.get().decrypt(ParameterEncrypter.format(old)));
		} finally {
			GlideProperties.removeProperty(DefaultKeyStore.KEY_PROPERTY);
			ParameterEncrypter.setDefaultKeyProvider(null);
		}
	}

	@Test
	public void refusesMissingAndShortKeys() throws Exception {
		try {
			// Passes only while the key property is absent, which the other test's finally
			// guarantees.
			new Encrypter();
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Encryption key must be specified", e.getMessage());
		}
		try {
			new Encrypter("short");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Encryption key was less than 24 bytes", e.getMessage());
		}
	}

	@Test
	public void returnsValuesThatAreNotEncryptedUnchanged() throws Exception {
		// Logging under com.glide is switched off for these calls, and the old level is restored
		// in finally.
		Logger log = Logger.getLogger("com.glide");
		Level level = log.getLevel();
		log.setLevel(Level.OFF);
		try {
			Encrypter enc = new Encrypter(KEY);
			assertEquals("password", enc.decrypt("password"));
			assertEquals("not encrypted", enc.decrypt("not encrypted"));
		} finally {
			log.setLevel(level);
		}
	}
}
