package com.glide.util;

import com.draritra.automation_common.integration.exceptions.EncryptionException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts parameters for automation with AES/GCM under the key provider's current key, and
 * decrypts them with whichever of the provider's keys made them, so values made before the current
 * key changed still decrypt. The AES key is the SHA-256 digest of the stored key's text. The
 * output is the random IV followed by the ciphertext, as one line of padded standard Base64.
 */
public class AutomationEncrypter {

	private static final String CIPHER = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom fRandom = new SecureRandom();

	private static volatile IAutomationEncryptionKeyProvider fDefaultKeyProvider;

	private final IAutomationEncryptionKeyProvider fKeyProvider;

	/**
	 * Uses the default key provider.
	 */
	public AutomationEncrypter() {
		this(fDefaultKeyProvider);
	}

	public AutomationEncrypter(IAutomationEncryptionKeyProvider keyProvider) {
		fKeyProvider = keyProvider;
	}

	public static void setDefaultKeyProvider(IAutomationEncryptionKeyProvider keyProvider) {
		fDefaultKeyProvider = keyProvider;
	}

	/**
	 * @return the default key provider, or null until one is set
	 */
	public static IAutomationEncryptionKeyProvider getDefaultKeyProvider() {
		return fDefaultKeyProvider;
	}

	public String encrypt(String value) throws EncryptionException {
		AutomationEncryptionKey key = getKeyProvider().getCurrentKey();
		if (key == null)
			throw new EncryptionException("No current automation encryption key", null);

		try {
			byte[] iv = new byte[IV_LENGTH];
			fRandom.nextBytes(iv);
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
			byte[] payload = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, payload, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, payload, IV_LENGTH, encrypted.length);
			return Base64.getEncoder().encodeToString(payload);
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Could not encrypt: " + e.getMessage(), e);
		}
	}

	/**
	 * @param payload the Base64 text that {@link #encrypt(String)} gave
	 * @throws EncryptionException when none of the provider's keys decrypts the payload
	 */
	public String decrypt(String payload) throws EncryptionException {
		List<AutomationEncryptionKey> keys = getKeyProvider().getKeys();
		byte[] data;
		try {
			data = Base64.getDecoder().decode(payload);
		} catch (IllegalArgumentException e) {
			throw new EncryptionException("Encrypted value is not Base64", e);
		}
		if (data.length < IV_LENGTH || keys == null)
			throw new EncryptionException("Encrypted value cannot be decrypted", null);

		for (AutomationEncryptionKey key : keys) {
			try {
				byte[] plain = cipher(Cipher.DECRYPT_MODE, key, data).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
				return new String(plain, StandardCharsets.UTF_8);
			} catch (GeneralSecurityException e) {
				// made with another key
			}
		}
		throw new EncryptionException("No automation encryption key decrypts the value", null);
	}

	private IAutomationEncryptionKeyProvider getKeyProvider() throws EncryptionException {
		if (fKeyProvider == null)
			throw new EncryptionException("No automation encryption key provider was set", null);

		return fKeyProvider;
	}

	/**
	 * @param iv a buffer that starts with the IV
	 */
	private static Cipher cipher(int mode, AutomationEncryptionKey key, byte[] iv) throws GeneralSecurityException {
		byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getKey().getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(TAG_BITS, iv, 0, IV_LENGTH));
		return cipher;
	}
}
