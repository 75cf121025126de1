package com.glide.communications.soap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.rules.ExternalResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An RSA key pair and its self-signed certificate, made once per run by the JDK's keytool.
 */
final class SOAPTestKeys {

	static final String ALIAS = "soaptest";
	static final char[] PASSWORD = "changeit".toCharArray();
	static final KeyStore KEY_STORE;
	static final PrivateKey KEY;
	static final X509Certificate CERT;
	/** The key as PKCS#8 PEM and the certificate as PEM, as SOAPDocument and SOAPRequest take them */
	static final String KEY_PEM;
	static final String CERT_PEM;

	static {
		try {
			File file = new File(Files.createTempDirectory("soaptest").toFile(), "keys.p12");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
					"-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", ALIAS, "-dname",
					"CN=SOAP Test,O=Test", "-validity", "2", "-storetype", "PKCS12", "-keystore",
					file.getPath(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
			keytool.getInputStream().readAllBytes();
			if (keytool.waitFor() != 0)
				throw new IllegalStateException("keytool failed");
			KEY_STORE = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				KEY_STORE.load(in, PASSWORD);
			}
			file.delete();
			KEY = (PrivateKey) KEY_STORE.getKey(ALIAS, PASSWORD);
			CERT = (X509Certificate) KEY_STORE.getCertificate(ALIAS);
			KEY_PEM = pem("PRIVATE KEY", KEY.getEncoded());
			CERT_PEM = pem("CERTIFICATE", CERT.getEncoded());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Loggers that the signing and verifying libraries and Log talk to, and their levels before QUIET_LOGS */
	private static final Logger[] LOGGERS = { Logger.getLogger("com.glide"), Logger.getLogger("org.apache") };
	private static final Level[] LEVELS = new Level[LOGGERS.length];

	/** Silences those loggers while a test class runs, then gives them back their levels */
	static final ExternalResource QUIET_LOGS = new ExternalResource() {
		@Override
		protected void before() {
			for (int i = 0; i < LOGGERS.length; i++) {
				LEVELS[i] = LOGGERS[i].getLevel();
				LOGGERS[i].setLevel(Level.OFF);
			}
		}

		@Override
		protected void after() {
			for (int i = 0; i < LOGGERS.length; i++)
				LOGGERS[i].setLevel(LEVELS[i]);
		}
	};

	static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
	static final String DS = "http://www.w3.org/2000/09/xmldsig#";

	/** The envelope that the tests sign and send, with one element in its Body */
	static final String ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<SOAP-ENV:Body><m:getPrice xmlns:m=\"urn:test\"><m:item>apple</m:item></m:getPrice></SOAP-ENV:Body>"
			+ "</SOAP-ENV:Envelope>";

	static Element first(Document doc, String ns, String localName) {
		return (Element) doc.getElementsByTagNameNS(ns, localName).item(0);
	}

	static int count(Document doc, String ns, String localName) {
		return doc.getElementsByTagNameNS(ns, localName).getLength();
	}

	private static String pem(String type, byte[] der) {
		return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der)
				+ "\n-----END " + type + "-----\n";
	}

	private SOAPTestKeys() {
	}
}
