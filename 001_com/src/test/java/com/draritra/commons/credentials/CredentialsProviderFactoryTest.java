/*
 * Runs the static CredentialsProviderFactory through one ordered sequence: a provider made from a
 * class name, then a config provider that takes over. RecordingProvider logs the calls the factory
 * makes on it, so the order of the auto-public setting and init can be checked, and whether later
 * flag changes reach the configured provider.
 */
package com.draritra.commons.credentials;

import static org.junit.Assert.*;

import com.draritra.automation_common.integration.creds.ICredentialsProvider;
import com.draritra.commons.credentials.CredentialsProviderFactory.ICredentialEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CredentialsProviderFactoryTest {

	/**
	 * Public, static and with a no-argument constructor, so the factory can create it from its
	 * class name.
	 */
	public static class RecordingProvider implements ICredentialsProvider {
		final List<String> fCalls = new ArrayList<String>();

		public void setAutoPublic(boolean autoPublic) {
			fCalls.add("autoPublic=" + autoPublic);
		}

		public void init() {
			fCalls.add("init");
		}
	}

	/** The factory is static and keeps a config provider once set, so this runs its life in order. */
	@Test
	public void makesProviderByNameThenDefersToConfigProvider() {
		List<String> heard = new ArrayList<String>();
		CredentialsProviderFactory.registerListener(() -> heard.add("reload"));
		CredentialsProviderFactory.setIsSNMPAutoPublicEnabled(true);
		CredentialsProviderFactory.setCredentialsProviderClassname(RecordingProvider.class.getName());
		RecordingProvider made = (RecordingProvider) CredentialsProviderFactory.getCredentialsProvider();
		// The auto-public flag is set before init, and the listener hears one reload when the
		// provider is made.
		assertEquals(Arrays.asList("autoPublic=true", "init"), made.fCalls);
		assertEquals(1, heard.size());
		try {
			// A class that is not a credentials provider is rejected, and the earlier provider
			// stays in place.
			CredentialsProviderFactory.setCredentialsProviderClassname(String.class.getName());
			fail();
		} catch (IllegalArgumentException e) {
			assertSame(made, CredentialsProviderFactory.getCredentialsProvider());
		}

		RecordingProvider configured = new RecordingProvider();
		List<ICredentialEventListener> configListeners = new ArrayList<ICredentialEventListener>();
		CredentialsProviderFactory.setCredentialsConfigProvider(new ICredentialsConfigProvider() {
			public ICredentialsProvider getCredentialsProvider() {
				return configured;
			}

			public void registerListener(ICredentialEventListener listener) {
				configListeners.add(listener);
			}
		});
		assertSame(configured, CredentialsProviderFactory.getCredentialsProvider());
		// With a config provider set, the flag change goes to its provider, which never saw init.
		CredentialsProviderFactory.setIsSNMPAutoPublicEnabled(false);
		assertEquals(Arrays.asList("autoPublic=false"), configured.fCalls);
		// A reload fired through the config provider's listener reaches the listener registered on
		// the factory.
		configListeners.get(0).onReload();
		assertEquals(2, heard.size());
		try {
			// Setting a provider directly is refused while a config provider is set.
			CredentialsProviderFactory.setCredentialsProvider(new RecordingProvider());
			fail();
		} catch (IllegalStateException e) {
			assertSame(configured, CredentialsProviderFactory.getCredentialsProvider());
		}
	}
}
