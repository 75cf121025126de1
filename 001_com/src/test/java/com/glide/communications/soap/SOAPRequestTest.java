/*
 * The server handler keeps the last request body and SOAPAction header in volatile static fields,
 * and tests read them once send or invoke has returned. The server is started once for the class
 * on a free loopback port. The tests cover a plain send, a fault answer, streaming through invoke,
 * and signing with the PEM keys, which SOAPVerifier then checks.
 */
package com.glide.communications.soap;

import static com.glide.communications.soap.SOAPTestKeys.*;
import static org.junit.Assert.*;

import com.glide.communications.SOAPStreamReader;
import com.glide.util.XMLUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Sends SOAP requests to a local endpoint that answers /ok with a price and /fault with a 500.
 */
public class SOAPRequestTest {

	/**
	 * QUIET_LOGS turns the com.glide and org.apache loggers off for this class and restores their
	 * levels afterwards.
	 */
	@ClassRule
	public static final TestRule QUIET = QUIET_LOGS;

	private static final String ANSWER = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<SOAP-ENV:Body><m:getPriceResponse xmlns:m=\"urn:test\"><m:price>1.5</m:price></m:getPriceResponse>"
			+ "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	private static final String FAULT = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<SOAP-ENV:Body><SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode></SOAP-ENV:Fault>"
			+ "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

	private static HttpServer fServer;
	private static String fURL;
	/**
	 * Volatile because the handler writes these on the server's thread and the test thread reads
	 * them.
	 */
	private static volatile String fReceived;
	private static volatile String fReceivedAction;

	@BeforeClass
	public static void startEndpoint() throws Exception {
		// Port 0 lets the system pick a free port, and fURL takes the real port from getAddress
		// after start.
		fServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fServer.createContext("/", exchange -> {
			fReceived = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			fReceivedAction = exchange.getRequestHeaders().getFirst("SOAPAction");
			boolean fault = exchange.getRequestURI().getPath().equals("/fault");
			byte[] answer = (fault ? FAULT : ANSWER).getBytes(StandardCharsets.UTF_8);
			// Lets the tests check that response headers reach SOAPResponse.
			exchange.getResponseHeaders().add("X-answer", "price");
			exchange.sendResponseHeaders(fault ? 500 : 200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		fServer.start();
		fURL = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + fServer.getAddress().getPort();
	}

	@AfterClass
	public static void stopEndpoint() {
		fServer.stop(0);
	}

	@Test
	public void sendPostsTheEnvelopeWithItsActionAndReadsTheAnswer() {
		SOAPRequest request = new SOAPRequest(fURL + "/ok");
		// The action is padded with spaces, and the server is expected to receive it trimmed and
		// wrapped in double quotes.
		request.setAction(" urn:test/getPrice ");
		request.setDocument(ENVELOPE);
		assertEquals("apple", request.getDocument().getBody().getTextContent());

		SOAPResponse response = request.send();

		assertEquals("\"urn:test/getPrice\"", fReceivedAction);
		assertEquals("apple", first(XMLUtil.parse(fReceived), "urn:test", "item").getTextContent());
		// toString must give back the answer text exactly as sent.
		assertEquals(ANSWER, response.toString());
		assertEquals("1.5", response.getDocument().getBody().getTextContent());
		assertEquals("price", response.getHeaders().get("X-answer"));
		assertTrue(response.getAllHeaders().stream().anyMatch(h -> h.getName().equals("X-answer") && h.getValue().equals("price")));
		assertEquals(200, response.getPostMethod().getStatusCode());
	}

	@Test
	public void faultAnswerGivesNullAndLeavesTheErrorOnTheRequest() {
		SOAPRequest request = new SOAPRequest(fURL + "/fault");

		// On the 500 answer send returns null, and the status, a message naming it and the raw
		// fault body stay readable on the request.
		assertNull(request.send());
		assertEquals(500, request.getError());
		assertTrue(request.getErrorMessage(), request.getErrorMessage().contains("500"));
		assertEquals(FAULT, request.getErrorBody());
	}

	@Test
	public void invokePullsTheAnswerElements() throws Exception {
		SOAPRequest request = new SOAPRequest(fURL + "/ok");
		request.setDocument(ENVELOPE);

		SOAPStreamReader reader = request.invoke();
		assertTrue(reader.nextElementIsNamed("Envelope"));
		// Skips elements until the price start tag or the end of the stream; the empty body is
		// intended.
		while (reader.scanToNextElement() && !reader.isStartElement("price"))
			;
		assertEquals("1.5", reader.getCurrentElementText());
		reader.close();
		// invoke also yields null for a fault answer.
		assertNull(new SOAPRequest(fURL + "/fault").invoke());
	}

	@Test
	public void signatureKeysSendASignedEnvelope() {
		SOAPRequest request = new SOAPRequest(fURL + "/ok");
		request.setDocument(ENVELOPE);
		// Given the PEM key and certificate, the request is sent signed, so the captured body must
		// verify and carry that certificate.
		request.setSignatureKeys(KEY_PEM, CERT_PEM);

		assertNotNull(request.send());
		SOAPVerifier verifier = new SOAPVerifier(new SOAPCryptoProxy());
		assertTrue(verifier.verifySignedRequest(XMLUtil.parse(fReceived)));
		assertEquals(CERT, verifier.getCertificate());
	}
}
