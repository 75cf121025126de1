/*
 * Builds a test CA and a localhost certificate with the JDK keytool in a temporary folder. It
 * writes a truststore holding only the CA and points the JVM trust store system properties at that
 * file. Two servers then share one key: one sends the full chain and the other sends only the leaf
 * certificate. The tests expect a refusal on a host name mismatch, on a missing issuer unless
 * revocation checking is off, and on an untrusted CA unless trust_all is set. The class turns the
 * connection manager off and restores the trust properties and that setting when it ends.
 */
package com.glide.communications;

import static org.junit.Assert.*;

import com.glide.util.GlideProperties;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HTTPS through GlideSSLProtocolSocketFactory against local servers whose certificate for
 * localhost is issued by a test CA: one sends the chain with its issuer, one the certificate alone.
 */
public class HTTPSTest {

	/**
	 * One password is used for every store and key. It matches the "secret" that keytool is given
	 * as storepass.
	 */
	private static final char[] PASSWORD = "secret".toCharArray();
	private static File fDir;
	private static HttpsServer fServer;
	private static HttpsServer fLeafOnlyServer;

	@BeforeClass
	public static void makeCertificatesAndServers() throws Exception {
		fDir = Files.createTempDirectory("https-test").toFile();
		// The bc:c extension marks this certificate as a CA so it may issue the server
		// certificate.
		keytool("-genkeypair", "-keystore", "ca.p12", "-alias", "ca", "-dname", "CN=Test CA", "-ext", "bc:c");
		keytool("-exportcert", "-keystore", "ca.p12", "-alias", "ca", "-file", "ca.crt");
		keytool("-genkeypair", "-keystore", "server.p12", "-alias", "server", "-dname", "CN=localhost");
		keytool("-certreq", "-keystore", "server.p12", "-alias", "server", "-file", "server.csr");
		keytool("-gencert", "-keystore", "ca.p12", "-alias", "ca", "-infile", "server.csr", "-outfile", "server.crt",
				"-ext", "san=dns:localhost");

		Certificate ca = certificate("ca.crt");
		Certificate leaf = certificate("server.crt");
		KeyStore trust = KeyStore.getInstance("PKCS12");
		// Loading with nulls creates an empty store, which must happen before an entry can be
		// added.
		trust.load(null, null);
		trust.setCertificateEntry("ca", ca);
		try (OutputStream out = new FileOutputStream(new File(fDir, "trust.p12"))) {
			trust.store(out, PASSWORD);
		}
		fServer = server(leaf, ca);
		fLeafOnlyServer = server(leaf);

		// The trust properties are set after the servers start. They are set again when a test
		// clears them.
		trustTestCA();
		// each client gets its own connections, so every request makes a new handshake
		GlideProperties.set("glide.http.use_connection_mgr", "false");
	}

	@AfterClass
	public static void stopServers() {
		fServer.stop(0);
		fLeafOnlyServer.stop(0);
		// The trust properties and the manager setting are cleared so later test classes see the
		// defaults.
		System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
		GlideProperties.removeProperty("glide.http.use_connection_mgr");
	}

	private static void trustTestCA() {
		System.setProperty("javax.net.ssl.trustStore", new File(fDir, "trust.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "secret");
	}

	private static void keytool(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		command.addAll(Arrays.asList(args));
		// Every command gets storepass, keyalg and validity, with validity in days. -exportcert
		// and -certreq do not take key options, so for them the last four arguments (keyalg, RSA,
		// validity, 2) are removed and only storepass remains.
		command.addAll(Arrays.asList("-storepass", "secret", "-keyalg", "RSA", "-validity", "2"));
		if (args[0].equals("-exportcert") || args[0].equals("-certreq"))
			command.subList(command.size() - 4, command.size()).clear();
		Process process = new ProcessBuilder(command).directory(fDir).redirectErrorStream(true).start();
		// The output is merged and read before waitFor so a full pipe cannot block the process. If
		// the exit code is not 0, the output becomes the assertion message.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.waitFor());
	}

	private static Certificate certificate(String file) throws Exception {
		try (InputStream in = new FileInputStream(new File(fDir, file))) {
			return CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}

	private static HttpsServer server(Certificate... chain) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(fDir, "server.p12"))) {
			keys.load(in, PASSWORD);
		}
		// Rewrites the key entry with the given chain, replacing the self-signed chain that
		// genkeypair stored.
		keys.setKeyEntry("server", (PrivateKey) keys.getKey("server", PASSWORD), PASSWORD, chain);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		// Null trust managers and a null random mean the defaults are used. The server does not
		// ask clients for certificates.
		context.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(LocalServer.address(), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		return LocalServer.start(server, exchange -> LocalServer.answer(exchange, 200, "secure"));
	}

	private static String get(String host, HttpsServer server) throws IOException {
		GetMethod get = new GetMethod("https://" + host + ":" + server.getAddress().getPort() + "/");
		try {
			// A new client is created each time, and with the manager turned off each request
			// makes a fresh handshake.
			assertEquals(200, new HTTPClient().executeMethod(get));
			return get.getResponseBodyAsString();
		} finally {
			get.releaseConnection();
		}
	}

	@Test
	public void trustedCertificateWithoutOCSPResponderIsAccepted() throws IOException {
		assertEquals("secure", get("localhost", fServer));
	}

	@Test(expected = HttpException.class)
	public void certificateForAnotherHostNameIsRefused() throws IOException {
		get("127.0.0.1", fServer);
	}

	@Test
	public void revocationCheckNeedsTheIssuerCertificate() throws IOException {
		try {
			get("localhost", fLeafOnlyServer);
			fail("accepted without its issuer");
		} catch (HttpException e) {
			// The test expects revocation checking to fail with this cause when the server omits
			// the issuer. With verify_revoked_certificate set to false, the same server is
			// accepted.
			assertEquals("No issuer certificate found", e.getCause().getMessage());
		}
		GlideProperties.set("com.glide.communications.httpclient.verify_revoked_certificate", "false");
		try {
			assertEquals("secure", get("localhost", fLeafOnlyServer));
		} finally {
			GlideProperties.removeProperty("com.glide.communications.httpclient.verify_revoked_certificate");
		}
	}

	@Test
	public void untrustedCertificateIsRefusedUnlessTrustAll() throws IOException {
		// With the trust properties cleared, the JVM falls back to its default trust store, which
		// lacks the test CA.
		System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
		try {
			try {
				get("localhost", fServer);
				fail("a certificate the JVM's cacerts does not hold was accepted");
			} catch (SSLPeerUnverifiedException expected) {
			}
			GlideProperties.set("com.glide.communications.httpclient.trust_all", "true");
			assertEquals("secure", get("localhost", fServer));
		} finally {
			GlideProperties.removeProperty("com.glide.communications.httpclient.trust_all");
			// Points trust back at the test CA for the tests that follow.
			trustTestCA();
		}
	}
}
