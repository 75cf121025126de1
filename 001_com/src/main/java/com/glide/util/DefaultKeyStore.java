package com.glide.util;

/**
 * Encrypter's default key store: the key is the text of the <code>glide.encrypter.key</code>
 * property, as bytes in the same way as <code>new Encrypter(String)</code> takes them.
 */
public class DefaultKeyStore extends AKeyStore {

	public static final String KEY_PROPERTY = "glide.encrypter.key";

	@Override
	public byte[] getKey() {
		String key = GlideProperties.get(KEY_PROPERTY);
		return key == null ? null : key.getBytes();
	}
}
