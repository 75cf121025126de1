/*
 * Checks how documents are signed with WS-Security: which parts the signature references, which
 * algorithm URIs it names, and what the security header holds. Signing goes through SOAPDocument
 * with PEM strings or through SOAPSigner, and the results are parsed back with XMLUtil and
 * inspected by namespace. Algorithm choices come from GlideProperties, which is global, so the
 * @After method clears them to keep one test's settings out of the next. The last test checks
 * SOAPUtil's conversion and that the message factory system property stays unset, even under
 * concurrent calls.
 */
package com.glide.communications.soap;

import static com.glide.communications.soap.SOAPTestKeys.*;
import static org.junit.Assert.*;

import com.glide.util.GlideProperties;
import com.glide.util.XMLUtil;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.soap.SOAPMessage;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SOAPSignerTest {

	@ClassRule
	public static final TestRule QUIET = QUIET_LOGS;

	@After
	public void removeAlgorithmProperties() {
		GlideProperties.removeProperty(AlgorithmSuite.MSG_DIGEST_ALG_PROP);
		GlideProperties.removeProperty(AlgorithmSuite.SIG_ALG_PROP);
	}

	/** The wsu:Id values that the signature's references point at, in order */
	private static String referenced(Document signed) {
		// Joins the URI attributes with single spaces and trims the trailing one, giving for
		// example "#a #b".
		StringBuilder ids = new StringBuilder();
		NodeList refs = signed.getElementsByTagNameNS(DS, "Reference");
		for (int i = 0; i < refs.getLength(); i++)
			ids.append(((Element) refs.item(i)).getAttribute("URI")).append(' ');
		return ids.toString().trim();
	}

	private static String idOf(Element e) {
		// The "#" prefix matches the reference URIs, which point at ids as fragments.
		return "#" + e.getAttributeNS(WSU, "Id");
	}

	@Test
	public void documentSignedWithPemKeysCarriesTimestampTokenAndSignatureWithConfiguredAlgorithms() {
		// These labels select the xmlenc sha256 digest and the xmldsig-more rsa-sha512 signature
		// URIs asserted below.
		GlideProperties.set(AlgorithmSuite.MSG_DIGEST_ALG_PROP, "sha-256");
		GlideProperties.set(AlgorithmSuite.SIG_ALG_PROP, "RSA-SHA-512");
		SOAPDocument doc = new SOAPDocument();
		doc.setDocument(ENVELOPE);
		doc.setSignerKey(KEY_PEM);
		doc.setSignerCertificate(CERT_PEM);
		Document signed = XMLUtil.parse(doc.toString());

		Element timestamp = first(signed, WSU, "Timestamp");
		assertNotNull(child(timestamp, "Created"));
		assertEquals(1, count(signed, WSSE, "BinarySecurityToken"));
		// The timestamp must be referenced before the body.
		assertEquals(idOf(timestamp) + " " + idOf(body(signed)), referenced(signed));
		assertEquals("http://www.w3.org/2001/04/xmlenc#sha256", first(signed, DS, "DigestMethod").getAttribute("Algorithm"));
		assertEquals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", first(signed, DS, "SignatureMethod").getAttribute("Algorithm"));
		assertEquals(AlgorithmSuite.CANON_ALG_XML_11, first(signed, DS, "CanonicalizationMethod").getAttribute("Algorithm"));
		assertEquals("apple", body(signed).getTextContent());
	}

	@Test
	public void unknownAlgorithmLabelsFallBackToSha1() {
		// Labels outside the known set fall back to the SHA-1 digest and the RSA-SHA1 signature
		// instead of failing.
		GlideProperties.set(AlgorithmSuite.MSG_DIGEST_ALG_PROP, "MD5");
		GlideProperties.set(AlgorithmSuite.SIG_ALG_PROP, "DSA-SHA-1");
		AlgorithmSuite suite = new AlgorithmSuite();
		assertEquals(AlgorithmSuite.MSG_DIGEST_ALG_SHA1, suite.getMsgDigestAlg());
		assertEquals(AlgorithmSuite.SIG_ALG_RSA_SHA1, suite.getSignatureAlg());
	}

	@Test
	public void withoutTimestampOnlyTheBodyIsSigned() throws Exception {
		SOAPSigner signer = new SOAPSigner(KEY, CERT);
		// With the timestamp off, no Timestamp element is written and only the body is referenced.
		signer.setTimeStamp(false);
		Document signed = XMLUtil.parse(signer.sign(XMLUtil.parse(ENVELOPE)));

		assertEquals(0, count(signed, WSU, "Timestamp"));
		assertEquals(idOf(body(signed)), referenced(signed));
	}

	@Test
	public void usernameTokenJoinsTheSignedSecurityHeader() throws Exception {
		SOAPSigner signer = new SOAPSigner(new SOAPCryptoProxy(KEY_PEM, CERT_PEM));
		Document doc = XMLUtil.parse(ENVELOPE);
		// A username token added before signing lands in the same Security header, which then
		// holds one signature and one timestamp.
		signer.addUsernameToken(doc, "alice", "secret");
		signer.signDocument(doc);

		Element security = first(doc, WSSE, "Security");
		assertEquals("alice", child(security, "Username").getTextContent());
		assertEquals(1, count(doc, DS, "Signature"));
		assertEquals(1, count(doc, WSU, "Timestamp"));

		// SOAPUsernameToken on its own adds a UsernameToken with Username and Password children,
		// without signing.
		Document tokenOnly = new SOAPUsernameToken("bob", "pw").addToRequestHeader(XMLUtil.parse(ENVELOPE));
		assertEquals("bob", child(first(tokenOnly, WSSE, "UsernameToken"), "Username").getTextContent());
		assertEquals("pw", child(first(tokenOnly, WSSE, "UsernameToken"), "Password").getTextContent());
	}

	@Test
	public void oneSignerSignsEachDocumentWithItsOwnHeaderAndParts() throws Exception {
		SOAPSigner signer = new SOAPSigner(KEY, CERT);
		// The first result is discarded. The second document must carry only its own timestamp and
		// references, so the signer keeps no header from the earlier call.
		signer.sign(XMLUtil.parse(ENVELOPE));
		Document second = XMLUtil.parse(signer.sign(XMLUtil.parse(ENVELOPE)));

		assertEquals(1, count(second, WSU, "Timestamp"));
		assertEquals(idOf(first(second, WSU, "Timestamp")) + " " + idOf(body(second)), referenced(second));

		Document twice = XMLUtil.parse(ENVELOPE);
		// Signing the same document twice adds a second signature. Both reference the first
		// timestamp and the body, so the list is that pair twice.
		signer.signDocument(twice);
		signer.signDocument(twice);
		String once = idOf(first(twice, WSU, "Timestamp")) + " " + idOf(body(twice));
		assertEquals(once + " " + once, referenced(twice));
	}

	@Test
	public void soapUtilConvertsThroughAxisAndRestoresTheFactoryProperty() throws Exception {
		// Cleared first, so the null checks below show that conversion leaves nothing set behind.
		System.clearProperty(ISOAPConstants.JAVAX_XML_SOAP_MESSAGEFACTORY);
		Document original = XMLUtil.parse(ENVELOPE);
		Document copy = SOAPUtil.convertToAxisDocument(original);

		assertNotSame(original, copy);
		assertNull(System.getProperty(ISOAPConstants.JAVAX_XML_SOAP_MESSAGEFACTORY));
		ExecutorService pool = Executors.newFixedThreadPool(8);
		// Runs 400 conversions on 8 threads. f.get rethrows any failure, and the property must
		// still be unset once all of them finish.
		for (Future<Document> f : pool.invokeAll(Collections.<Callable<Document>>nCopies(400, () -> SOAPUtil.convertToAxisDocument(XMLUtil.parse(ENVELOPE)))))
			f.get();
		pool.shutdown();
		assertNull(System.getProperty(ISOAPConstants.JAVAX_XML_SOAP_MESSAGEFACTORY));
		// Converting back to a SOAPMessage and serializing it must keep the body content.
		SOAPMessage message = SOAPUtil.toSOAPMessage(copy, null);
		assertTrue(SOAPUtil.toString(message).contains("<m:item>apple</m:item>"));
	}

	private static Element body(Document doc) {
		// Body is looked up in the SOAP envelope namespace, not by prefix.
		return first(doc, ISOAPConstants.ENVELOPE_URI, "Body");
	}

	private static Element child(Element parent, String localName) {
		// "*" matches any namespace, so this returns the first descendant with that local name.
		return (Element) parent.getElementsByTagNameNS("*", localName).item(0);
	}
}
