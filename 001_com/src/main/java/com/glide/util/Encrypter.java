/*
 * Builds a Triple DES secret key from a byte key, a string key or the static key store, and uses
 * it to encrypt and decrypt byte arrays and Base64 strings. Instances made with no argument take
 * their key from the shared key store, so setKeyStore must run before they are built. The string
 * methods turn nil input into "" and Base64-encode the ciphertext, while decrypt hands back its
 * input unchanged when the cipher rejects it. The reencrypt methods decrypt with this key and then
 * encrypt for automation, returning the input if either step fails.
 */
package com.glide.util;

import com.glide.script.api.GlideScriptable;
import com.draritra.commons.ParameterEncrypter;

import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

@GlideScriptable(name="GlideEncrypter")
public class Encrypter
{
	public static class EncryptionException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public EncryptionException(Throwable t)
		{
			super(t);
		}
	}

	public static final String TRIPLEDES = "DESede";

	//The default setting is false, but we can override that through properties
	private static GlideProperty fDebugEnabled = new GlideProperty("glide.encrypter.debug.enabled", false);

	/**
	 * Shared by every instance, and only the no-argument constructor reads it, so replacing it
	 * changes no existing instance.
	 */
	private static AKeyStore fKeyStore = new DefaultKeyStore();

	protected SecretKey fSecretKey;

	public static void setKeyStore(AKeyStore keyStore)
	{
		fKeyStore = keyStore;
	}

	@GlideScriptable
	public Encrypter() throws Exception
	{
		this(getKeyStore().getKey());
	}

	public Encrypter(byte[] encryptionKey) throws Exception
	{
		setup(encryptionKey);
	}

	protected static AKeyStore getKeyStore()
	{
		return fKeyStore;
	}

	/**
	 * DESedeKeySpec reads the first 24 bytes, so a longer key is accepted and its extra bytes play
	 * no part in the key.
	 */
	protected void setup(byte[] encryptionKey) throws Exception
	{
		if (encryptionKey == null || encryptionKey.length == 0)
			throw new IllegalArgumentException("Encryption key must be specified");

		if (encryptionKey.length < 24)
			throw new IllegalArgumentException("Encryption key was less than 24 bytes");

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(TRIPLEDES);
		KeySpec keySpec = new DESedeKeySpec(encryptionKey);
		fSecretKey = keyFactory.generateSecret(keySpec);
	}

	@GlideScriptable
	public Encrypter(String encryptionKey) throws Exception
	{
		// getBytes uses the platform default charset, so the same string can give different key
		// bytes on another platform.
		this(encryptionKey.getBytes());
	}

	public byte[] encryptBytes(byte[] plain)
	{
		try
		{
			// A new Cipher is created on each call, so calls share no cipher state.
			Cipher ci = Cipher.getInstance(TRIPLEDES + "/ECB/PKCS5Padding");
			ci.init(Cipher.ENCRYPT_MODE, fSecretKey);

			return ci.doFinal(plain);
		}
		catch (Exception e)
		{
			Log.error(e);
		}
		// Any failure is logged and turned into a null result rather than thrown.
		return null;
	}

	@GlideScriptable
	public String encrypt(String unencryptedString) throws Exception
	{
		if (StringUtil.nil(unencryptedString))
			return "";

		// The platform default charset encodes the text here and also decodes it in decrypt, so a
		// round trip relies on both ends using the same default.
		byte[] encryptedBytes = encryptBytes(unencryptedString.getBytes());
		return StringUtil.base64Encode(encryptedBytes);
	}
	
	@Deprecated
	@GlideScriptable
	public String reencryptForAutomation(String encryptedParameter)
	{
		// Starts as the input, so a failure in either step returns the original string.
		String converted = encryptedParameter;
		
		try
		{
			String param = decrypt(encryptedParameter);
			converted = encryptForAutomation(param);
		}
		catch (Exception e)
		{
			Log.error("Error converting encrypted parameter: ", e);
		}
		
		return converted;
	}
	
	/**
	 * @deprecated This method is no longer recommended for use, you should use {@link #encryptParamForAutomation(String)} instead
	 */
	@Deprecated
	public String encryptForAutomation(String unencryptedParameter) throws Exception
	{
		AutomationEncrypter autoEncrypter = new AutomationEncrypter();
		return autoEncrypter.encrypt(unencryptedParameter);
	}
	
	@GlideScriptable
	public String reencryptParamForAutomation(String encryptedParameter)
	{
		String converted = encryptedParameter;
		
		try
		{
			String param = decrypt(encryptedParameter);
			// Works like reencryptForAutomation, but the new value comes from ParameterEncrypter.
			converted = encryptParamForAutomation(param);
		}
		catch (Exception e)
		{
			Log.error("Error converting encrypted parameter: ", e);
		}
		
		return converted;
	}
	
	@GlideScriptable
	public String encryptParamForAutomation(String unencryptedParameter) throws Exception
	{
		return ParameterEncrypter.get().encrypt(unencryptedParameter);
	}
	
	public byte[] decryptBytes(byte[] cipherText) throws Exception
	{
		Cipher ci = Cipher.getInstance(TRIPLEDES + "/ECB/PKCS5Padding");
		ci.init(Cipher.DECRYPT_MODE, fSecretKey);

		return ci.doFinal(cipherText);
	}

	@GlideScriptable
	public String decrypt(String encryptedString) throws Exception
	{
		if (StringUtil.nil(encryptedString))
			return "";

		byte[] encryptedBytes = StringUtil.base64DecodeAsBytes(encryptedString);
		byte[] plainBytes = null;

		try
		{
			plainBytes = decryptBytes(encryptedBytes);
		}
		catch (GeneralSecurityException ie)
		{
			// A GeneralSecurityException, such as a wrong key or bad padding, is taken to mean the
			// string is plain text; with debug on, only its first three characters are logged, so
			// "abcdef" shows "abc".
			if (fDebugEnabled.isTrue() && StringUtil.notNil(encryptedString))
			{
				String strPrefix = "";

				if (encryptedString.length() > 3)
				{
					strPrefix = encryptedString.substring(0, 3);
				}
				else
				{
					strPrefix = encryptedString;
				}

				Log.warn("string may not be encrypted. Starting with: " + strPrefix, ie);
			}
			else
				Log.warn("string may not be encrypted", ie);

			return encryptedString;
		}

		return new String(plainBytes);
	}
}
