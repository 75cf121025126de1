package com.glide.util;

/**
 * One stored automation encryption key: its text, of
 * {@link IAutomationEncryptionKeyProvider#KEY_LENGTH} characters.
 */
public class AutomationEncryptionKey {

	private final String fKey;

	public AutomationEncryptionKey(String key) {
		fKey = key;
	}

	public String getKey() {
		return fKey;
	}
}
