package com.glide.communications;

import com.glide.util.GlideProperty;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks the certificate chains of servers against a key store of trusted certificates. In
 * trust-all mode (com.glide.communications.httpclient.trust_all, default false) it is given no
 * key store and accepts every chain.
 */
public class GlideX509TrustManager implements X509TrustManager {

	private static final GlideProperty fTrustAll =
		new GlideProperty("com.glide.communications.httpclient.trust_all", false);

	/**
	 * Null when every chain is accepted.
	 */
	private final X509TrustManager fTrustManager;

	/**
	 * @param keyStore the trusted certificates; null in trust-all mode (otherwise null means the
	 *            JVM's default trust store)
	 */
	public GlideX509TrustManager(KeyStore keyStore) throws GeneralSecurityException {
		if (keyStore == null && isTrustManagerTrustAll()) {
			fTrustManager = null;
			return;
		}

		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		X509TrustManager x509 = null;
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				x509 = (X509TrustManager) tm;
				break;
			}
		}
		if (x509 == null)
			throw new GeneralSecurityException("No X509TrustManager available");
		fTrustManager = x509;
	}

	public static boolean isTrustManagerTrustAll() {
		return fTrustAll.isTrue();
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (fTrustManager != null)
			fTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (fTrustManager != null)
			fTrustManager.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return fTrustManager == null ? new X509Certificate[0] : fTrustManager.getAcceptedIssuers();
	}
}
