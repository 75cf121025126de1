/*
 * Tests value encryption with an in-memory key provider. It covers token detection, decryption of
 * every token found inside text, the legacy prefixed form, and decryption with an older key after
 * a newer one has been added.
 */
package com.draritra.commons;

import static org.junit.Assert.*;

import com.draritra.automation_common.integration.exceptions.EncryptionException;
import com.glide.util.AutomationEncryptionKey;
import com.glide.util.IAutomationEncryptionKeyProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ParameterEncrypterTest {

	/** Keeps its keys in memory, as a calling program's provider keeps them in a table. */
	public static class MemoryKeyProvider implements IAutomationEncryptionKeyProvider {
		private final List<AutomationEncryptionKey> fKeys = new ArrayList<AutomationEncryptionKey>();

		public MemoryKeyProvider(String... keys) {
			for (String key : keys)
				addKey(key);
		}

		public List<AutomationEncryptionKey> getKeys() {
			return fKeys;
		}

		/**
		 * The last key added is the current one, or null when there are none; the second test
		 * relies on this to encrypt with a newer key.
		 */
		public AutomationEncryptionKey getCurrentKey() {
			return fKeys.isEmpty() ? null : fKeys.get(fKeys.size() - 1);
		}

		public void addKey(String key) {
			fKeys.add(new AutomationEncryptionKey(key));
		}
	}

	/**
	 * Test keys made of KEY_LENGTH copies of a single digit.
	 */
	public static final String KEY1 = "1".repeat(IAutomationEncryptionKeyProvider.KEY_LENGTH);
	private static final String KEY2 = "2".repeat(IAutomationEncryptionKeyProvider.KEY_LENGTH);

	@Test
	public void encryptsValuesAndDecryptsEveryTokenInText() throws Exception {
		ParameterEncrypter enc = new ParameterEncrypter(new MemoryKeyProvider(KEY1));
		String token = enc.encrypt("pw");
		assertTrue(ParameterEncrypter.isFullyEncrypted(token));
		assertFalse(ParameterEncrypter.isFullyEncrypted("x " + token));
		assertTrue(ParameterEncrypter.isEncrypted("x " + token));
		assertFalse(ParameterEncrypter.isEncrypted("plain"));
		assertFalse(ParameterEncrypter.isEncrypted(null));
		// "enc:" followed by a space is not a token, so such text passes through decrypt
		// unchanged.
		assertFalse(ParameterEncrypter.isEncrypted("mode enc: on"));
		assertEquals("mode enc: on", enc.decrypt("mode enc: on"));

		// Strips the bracketed wrapper to leave the payload, which the legacy prefix then reuses.
		String payload = token.substring("SNC_ENC_VAL[".length(), token.length() - 1);
		String legacy = ParameterEncrypter.LEGACY_ENCRYPTION_PREFIX + payload;
		assertTrue(ParameterEncrypter.isEncrypted(legacy));
		assertFalse(ParameterEncrypter.isFullyEncrypted(legacy));

		// Mixes a formatted encryption, a legacy token and an "enc:" payload; each decrypts in
		// place, while the surrounding text and the final period stay.
		String text = enc.encrypt("u=%s p=%s", "me", "pw") + " old=" + legacy + " enc:" + payload + ".";
		assertEquals("u=me p=pw old=pw pw.", enc.decrypt(text));
		assertEquals("pw", enc.decryptIfFullyEncrypted(token));
		assertEquals("pw", enc.decryptIfFullyEncrypted("enc:" + payload));
		assertEquals("x " + token, enc.decryptIfFullyEncrypted("x " + token));
		// A legacy token is rewritten into the bracketed form, while "enc:AAAA" and plain text
		// come back unchanged.
		assertEquals(token, enc.normalizeLegacyEncryptedValue(legacy));
		assertEquals("enc:AAAA", enc.normalizeLegacyEncryptedValue("enc:AAAA"));
		assertEquals("plain", enc.normalizeLegacyEncryptedValue("plain"));
	}

	@Test
	public void decryptsWithOlderKeyAndRefusesBadTokens() throws Exception {
		MemoryKeyProvider keys = new MemoryKeyProvider(KEY1);
		ParameterEncrypter enc = new ParameterEncrypter(keys);
		String old = enc.encrypt("before");
		// Adding KEY2 makes it the current key, so the next encryption uses it while KEY1 stays
		// available for the older token.
		keys.addKey(KEY2);
		String newer = enc.encrypt("after");
		assertEquals("before after", enc.decrypt(old + " " + newer));

		// A provider holding only KEY1 cannot read the newer token; that token and the two
		// malformed ones must each raise EncryptionException rather than pass through.
		ParameterEncrypter oldKeyOnly = new ParameterEncrypter(new MemoryKeyProvider(KEY1));
		for (String bad : new String[] { newer, "SNC_ENC_VAL[AAAA]", "enc:QUJDRA==" }) {
			try {
				oldKeyOnly.decrypt("x=" + bad);
				fail(bad);
			} catch (EncryptionException e) {
				// expected
			}
		}
	}
}
