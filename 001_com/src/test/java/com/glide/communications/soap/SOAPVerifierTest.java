/*
 * Checks SOAPVerifier on envelopes that are signed here, tampered with, or unsigned. A verifier on
 * a default SOAPCryptoProxy answers true or false from verifySignedRequest. Afterwards it exposes
 * the signer's certificate and principals or, on failure, the last error code and its QName.
 * Signatures come either from SOAPDocument with the PEM strings or from SOAPSigner with the key
 * objects.
 */
package com.glide.communications.soap;

import static com.glide.communications.soap.SOAPTestKeys.*;
import static org.junit.Assert.*;

import com.glide.util.XMLUtil;

import java.security.Principal;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.w3c.dom.Document;

public class SOAPVerifierTest {

	@ClassRule
	public static final TestRule QUIET = QUIET_LOGS;

	/** The test envelope signed through SOAPDocument with the PEM key and certificate */
	private static String signedEnvelope() {
		SOAPDocument doc = new SOAPDocument();
		doc.setDocument(ENVELOPE);
		doc.setSignerKey(KEY_PEM);
		doc.setSignerCertificate(CERT_PEM);
		return doc.toString();
	}

	@Test
	public void signedEnvelopeVerifiesAndNamesItsSigner() {
		SOAPVerifier verifier = new SOAPVerifier(new SOAPCryptoProxy());

		assertTrue(verifier.verifySignedRequest(XMLUtil.parse(signedEnvelope())));
		Principal[] principals = verifier.getPrincipals();
		assertEquals(1, principals.length);
		// The only principal is named after the certificate subject's X.500 name.
		assertEquals(CERT.getSubjectX500Principal().getName(), principals[0].getName());
		assertEquals(CERT, verifier.getCertificate());
	}

	@Test
	public void verifyFillsTheSignerAndUsernameTokenPrincipals() throws Exception {
		SOAPSigner signer = new SOAPSigner(KEY, CERT);
		Document doc = XMLUtil.parse(ENVELOPE);
		signer.addUsernameToken(doc, "alice", "secret");
		signer.signDocument(doc);
		SOAPVerifier verifier = new SOAPVerifier(new SOAPCryptoProxy());

		assertTrue(verifier.verifySignedRequest(doc));
		assertEquals(CERT.getSubjectX500Principal(), verifier.getX500Principal());
		// The username token gives a principal of its own, apart from the certificate's X.500
		// principal.
		assertEquals("alice", verifier.getUsernameTokenPrincipal().getName());
		assertEquals(CERT, verifier.getCertificate());
	}

	@Test
	public void tamperedBodyFailsTheCheck() {
		SOAPVerifier verifier = new SOAPVerifier(new SOAPCryptoProxy());

		// Changing the body text after signing breaks its digest. This is reported as an invalid
		// signature, with FAILED_CHECK as the QName's local part.
		assertFalse(verifier.verifySignedRequest(XMLUtil.parse(signedEnvelope().replace("apple", "pear"))));
		assertEquals(IWSSecurityErrors.SIGNATURE_OR_DECRYPTION_WAS_INVALID, verifier.getLastError());
		assertEquals(IWSSecurityErrors.FAILED_CHECK, verifier.getLastErrorQName().getLocalPart());
	}

	@Test
	public void envelopeWithoutSecurityHeaderIsInvalidSecurity() {
		SOAPVerifier verifier = new SOAPVerifier(new SOAPCryptoProxy());

		assertFalse(verifier.verifySignedRequest(XMLUtil.parse(ENVELOPE)));
		assertEquals(IWSSecurityErrors.INVALID_SECURITY, verifier.getLastErrorQName().getLocalPart());
		// With no security header, principals stay null.
		assertNull(verifier.getPrincipals());
	}

	@Test
	public void failureWithoutFaultCodeIsReportedAsInvalidSecurity() {
		// a token that holds no certificate gives a general failure, which carries no fault code
		String badToken = signedEnvelope().replaceFirst("(BinarySecurityToken[^>]*>)MII", "$1AAAA");
		SOAPVerifier verifier = new SOAPVerifier(new SOAPCryptoProxy());

		assertFalse(verifier.verifySignedRequest(XMLUtil.parse(badToken)));
		// The general failure still maps to INVALID_SECURITY.
		assertEquals(IWSSecurityErrors.INVALID_SECURITY, verifier.getLastErrorQName().getLocalPart());
	}

	@Test
	public void keyStoreProxyServesTheCertificateChain() throws Exception {
		// The certificate is self-signed, so the chain for the alias holds just that certificate.
		assertArrayEquals(new Object[] { CERT }, new SOAPCryptoProxy(KEY_STORE).getCertificates(ALIAS));
	}
}
