package com.glide.communications;

import com.glide.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Finds the trust store that server certificates are checked against.
 */
public class GlideTrustStoreManager {

	private GlideTrustStoreManager() {
	}

	/**
	 * @return the trust store named by the javax.net.ssl.trustStore system property (opened with
	 *         javax.net.ssl.trustStorePassword and of javax.net.ssl.trustStoreType when given),
	 *         else the JVM's cacerts
	 */
	public static KeyStore loadCacertsKeyStore() throws IOException, GeneralSecurityException {
		String path = System.getProperty("javax.net.ssl.trustStore");
		if (StringUtil.nil(path))
			path = System.getProperty("java.home") + File.separator + "lib" + File.separator + "security"
					+ File.separator + "cacerts";
		String password = System.getProperty("javax.net.ssl.trustStorePassword");
		KeyStore keyStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
		try (InputStream in = new FileInputStream(path)) {
			keyStore.load(in, password == null ? null : password.toCharArray());
		}
		return keyStore;
	}
}
