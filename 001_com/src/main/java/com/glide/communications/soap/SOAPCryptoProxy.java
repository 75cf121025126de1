/*
 * Gives WSS4J's Crypto interface a single key and certificate in place of keystore lookups. The
 * certificate comes from a KeyStore chain by alias, from an X509Certificate object, or from
 * certificate text parsed on each request; the private key comes from a key object or from PKCS#8
 * RSA text with PEM armor lines. The alias, SKI and cert-path methods throw instead of answering,
 * so apart from the static pemToX509 only getCertificates, getPrivateKey and loadCertificate
 * return results.
 */
package com.glide.communications.soap;

import com.glide.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import org.apache.axis.encoding.Base64;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.xml.security.Init;

public class SOAPCryptoProxy implements Crypto {
	
	private String fKeyData;
	private String fCertData;
	private PrivateKey fKey;
	private X509Certificate fCert;
	private KeyStore fKeyStore;
	

	public SOAPCryptoProxy() {
	}

	public SOAPCryptoProxy(String keyData, String certData) {
		fKeyData = keyData;
		fCertData = certData;
		// Only the text-based constructor initializes the Apache XML Security library here.
		Init.init();
	}
	
	public SOAPCryptoProxy(X509Certificate cert) {
		fCert = cert;
	}
	
	public SOAPCryptoProxy(PrivateKey key, X509Certificate cert) {
		fKey = key;
		fCert = cert;
	}
	
	public SOAPCryptoProxy(KeyStore ks) {
		fKeyStore = ks;
	}
		
	/**
	 * Each alias lookup fails with a FAILURE code, so callers cannot resolve certificates through
	 * aliases.
	 */
	public String[] getAliasesForDN(String subjectDN) throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	public String getAliasForX509Cert(byte[] skiBytes) throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	public String getAliasForX509Cert(Certificate cert) throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	public String getAliasForX509Cert(String issuer, BigInteger serialNumber)	throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	public String getAliasForX509Cert(String issuer) throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	public byte[] getCertificateData(boolean reverse, X509Certificate[] certs) throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	public CertificateFactory getCertificateFactory() throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	public X509Certificate[] getCertificates(String alias) throws WSSecurityException {
		try {
			// A key store takes precedence over fCert and fCertData, and there the alias picks the
			// certificate chain that is copied into an X509Certificate array.
			if(fKeyStore != null)
				return Arrays.asList(fKeyStore.getCertificateChain(alias)).toArray(new X509Certificate[0]);

			// Without a key store the alias is ignored: a given certificate wins, otherwise
			// fCertData is parsed again on every call.
			X509Certificate cert = fCert != null ? fCert : getCertFromData();
			return new X509Certificate[] { cert };
		} catch(Exception e) {
			// Any checked or runtime exception from either path is rethrown as a FAILURE
			// WSSecurityException that keeps the cause.
			throw new WSSecurityException(WSSecurityException.FAILURE, null, null, e);
		}
	}

	/**
	 * These two throw an unchecked exception, unlike the WSSecurityException stubs.
	 */
	public String getDefaultX509Alias() {
		throw new RuntimeException("Unimplemented");
	}

	public KeyStore getKeyStore() {
		throw new RuntimeException("Unimplemented");
	}

	/**
	 * Alias and password are ignored; a supplied key object wins over fKeyData, which is decoded
	 * again on every call.
	 */
	public PrivateKey getPrivateKey(String alias, String password) throws Exception {
		return fKey != null ? fKey : getPrivateKeyFromData();
	}

	public byte[] getSKIBytesFromCert(X509Certificate cert) throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	public X509Certificate[] getX509Certificates(byte[] data, boolean reverse) throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}

	/**
	 * Unlike getCertificates, a parse failure here is logged and null is returned rather than
	 * thrown.
	 */
	public X509Certificate loadCertificate(InputStream in) throws WSSecurityException {
		 try {
			 CertificateFactory cf = CertificateFactory.getInstance("X.509");
			 return (X509Certificate) cf.generateCertificate(in);
		 } catch(CertificateException e) {
			 Log.warn("SOAPCryptoProxy - loadCertificate", e);
			 return null;
		 }
	}

	public boolean validateCertPath(X509Certificate[] certs) throws WSSecurityException {
		throw new WSSecurityException(WSSecurityException.FAILURE);
	}
	
	private X509Certificate getCertFromData() throws Exception{
		// CertificateFactory accepts both Base64 text between BEGIN and END lines and raw DER, so
		// fCertData may be PEM.
		CertificateFactory factory = CertificateFactory.getInstance("X509");
		return (X509Certificate)factory.generateCertificate(new ByteArrayInputStream( fCertData.getBytes() ));
	}
	
	private PrivateKey getPrivateKeyFromData() throws Exception{
		BufferedReader br = new BufferedReader(new StringReader(fKeyData));
		StringBuffer keyBuf = new StringBuffer();
		String line = null;
		while((line = br.readLine()) != null) {
			// Dropping the armor lines leaves only the Base64 body, which must decode to a PKCS#8
			// key for the spec built below.
			if(line.startsWith("-----BEGIN") || line.startsWith("-----END")) {
				// Skip the PEM armor lines
			} else {
				keyBuf.append(line).append("\n");
			}
		}
		br.close();
		PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(Base64.decode(keyBuf.toString()));
		// Only RSA keys are accepted.
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		return keyFactory.generatePrivate(privKeySpec);
	}

	/**
	 * Static form of getCertFromData for callers holding certificate text.
	 */
	public static X509Certificate pemToX509(String pemCert) throws Exception{
		CertificateFactory factory = CertificateFactory.getInstance("X509");
		return (X509Certificate)factory.generateCertificate(new ByteArrayInputStream( pemCert.getBytes() ));
	}

    @Override
    public String getAliasForX509CertThumb(byte[] bytes) throws WSSecurityException {
        // Fails with IllegalStateException, a third failure style beside the WSSecurityException
        // and RuntimeException stubs.
        throw new IllegalStateException("Not implemented");
    }
}
