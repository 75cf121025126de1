/*
 * Runs HTTPClient and HTTPRequest against two loopback servers that start once for the class. The
 * main server routes by path to an auth check, a redirect chain, a failure, a cookie setter or an
 * echo of what it received. The second server acts as a proxy and echoes the request target it was
 * sent. Properties, static hooks, MAX_HTTP_REDIRECTS and the connection pool are shared by every
 * test, so each test undoes what it sets in a finally block. fSeen lets a test prove that a
 * request never reached the main server.
 */
package com.glide.communications;

import static com.glide.communications.LocalServer.answer;
import static org.junit.Assert.*;

import com.glide.outbound_http_log.DirectHTTPLogEvent;
import com.glide.outbound_http_log.HTTPLogLevel;
import com.glide.outbound_tracking.RequestUri;
import com.glide.util.GlideProperties;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.httpclient.ConnectionPoolTimeoutException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HTTPClientTest {

	private static HttpServer fServer;
	private static HttpServer fProxy;
	/**
	 * Server pool threads write to this list while the test thread reads it, hence a copy-on-write
	 * list.
	 */
	private static final List<String> fSeen = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startServers() throws IOException {
		fServer = LocalServer.start(HTTPClientTest::serve);
		fProxy = LocalServer.start(exchange -> answer(exchange, 200, "proxied " + exchange.getRequestURI()));
	}

	@AfterClass
	public static void stopServers() {
		fServer.stop(0);
		fProxy.stop(0);
	}

	/**
	 * The echo branch answers "METHOD path body source=... cookie=...". An absent header prints as
	 * "null", so tests can check exactly what the client sent.
	 */
	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		fSeen.add(path);
		if (path.equals("/auth")) {
			// Only the credentials ann:pw pass; Basic auth sends base64 of "user:password".
			String expected = "Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes());
			boolean in = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
			answer(exchange, in ? 200 : 401, in ? "welcome" : "who are you");
		} else if (path.matches("/r\\d")) {
			// The regex admits one digit only. "/r2" redirects to "/r1", then "/r0", then "/done",
			// which is three 302s before the final 200.
			int hops = path.charAt(2) - '0';
			exchange.getResponseHeaders().add("Location", hops == 0 ? "/done" : "/r" + (hops - 1));
			// A length of -1 sends the 302 with no body.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		} else if (path.equals("/fail")) {
			answer(exchange, 500, "boom");
		} else if (path.equals("/setcookie")) {
			exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			answer(exchange, 200, "");
		} else {
			// The 400 ms delay sets the lower bound on response time and lets a shorter socket
			// timeout expire.
			if (path.equals("/slow"))
				sleep(400);
			answer(exchange, 200, exchange.getRequestMethod() + " " + path + " " + body + " source="
					+ exchange.getRequestHeaders().getFirst("X-SNC-INTEGRATION-SOURCE")
					+ " cookie=" + exchange.getRequestHeaders().getFirst("Cookie"));
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Puts the interrupt flag back, since the catch would otherwise clear it.
			Thread.currentThread().interrupt();
		}
	}

	private static String url(String path) {
		return LocalServer.url(fServer, path);
	}

	/**
	 * Releases the connection in finally so a pooled connection is returned even when execution
	 * throws. Otherwise later requests could wait on the per-host limit.
	 */
	private static String run(HTTPClient client, HttpMethod method) throws IOException {
		try {
			client.executeMethod(method);
			return method.getResponseBodyAsString();
		} finally {
			method.releaseConnection();
		}
	}

	@Test
	public void getAndPostWithStatusResponseTimeAndIntegrationSource() throws IOException {
		HTTPClient client = new HTTPClient();
		// There are two spaces because a GET has no body. Source and cookie are null because
		// instance_id is unset and no cookie has been received yet.
		assertEquals("GET /echo  source=null cookie=null", run(client, new GetMethod(url("/echo"))));
		assertEquals(200, client.getLastStatus());

		// The test expects the instance_id property to go out as the X-SNC-INTEGRATION-SOURCE
		// header.
		GlideProperties.set("instance_id", "test-instance");
		try {
			PostMethod post = new PostMethod(url("/slow"));
			post.setRequestEntity(new StringRequestEntity("hello", "text/plain", "UTF-8"));
			assertEquals("POST /slow hello source=test-instance cookie=null", run(client, post));
		} finally {
			GlideProperties.removeProperty("instance_id");
		}
		// The response time must cover the server's 400 ms sleep on /slow.
		assertTrue(client.getResponseTime() >= 400);
	}

	@Test
	public void cookiesSetByTheServerGoBackInBrowserForm() throws IOException {
		HTTPClient client = new HTTPClient();
		run(client, new GetMethod(url("/setcookie")));
		// The same client stores the Set-Cookie value and sends back only "sid=abc" on the next
		// request, without the Path attribute.
		assertEquals("GET /echo  source=null cookie=sid=abc", run(client, new GetMethod(url("/echo"))));
	}

	@Test
	public void basicAuthAndErrorsAreKeptOnTheRequest() throws IOException {
		// A wrong password gets 401. invoke is expected to return null, flag bad auth with error
		// code 3 and keep the 401 body.
		HTTPRequest intruder = new HTTPRequest(url("/auth"));
		intruder.setQuiet(true);
		intruder.setBasicAuth("ann", "guess");
		assertNull(intruder.invoke("x"));
		assertTrue(intruder.isBadAuth());
		assertEquals(3, intruder.getError());
		assertEquals("who are you", intruder.getErrorBody());

		HTTPRequest ann = new HTTPRequest(url("/auth"));
		ann.setBasicAuth("ann", "pw");
		StreamReader reader = ann.invoke("x");
		assertEquals("welcome", new String(reader.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		reader.close();
		assertFalse(ann.haveError());

		// A 500 is expected to give error code 5, a message naming the URL and code, and the body
		// "boom".
		HTTPRequest failing = new HTTPRequest(url("/fail"));
		failing.setQuiet(true);
		assertNull(failing.invoke("x"));
		assertEquals(5, failing.getError());
		assertEquals("Method failed: (" + url("/fail") + ") with code: 500 - SOAP Fault", failing.getErrorMessage());
		assertEquals("boom", failing.getErrorBody());

		int closedPort;
		// Binding port 0 and closing the socket at once gives a port with nothing listening, so
		// the post is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String nowhere = "http://localhost:" + closedPort + "/";
		HTTPRequest refused = new HTTPRequest(nowhere);
		refused.setQuiet(true);
		assertNull(refused.post("x"));
		assertTrue(refused.haveError());
		// The message is passed as the first argument so a failure shows the actual text.
		assertTrue(refused.getErrorMessage(), refused.getErrorMessage().endsWith("when posting to " + nowhere));
	}

	@Test
	public void timeoutsComeFromTheirPropertiesWithinBounds() throws IOException {
		// The test expects 7000 to be used as given, while a connection timeout of 10 is raised to
		// 5000. With both properties removed, the defaults are 175000 and 10000.
		GlideProperties.set("glide.http.timeout", "7000");
		GlideProperties.set("glide.http.connection_timeout", "10");
		try {
			HTTPClient client = new HTTPClient();
			assertEquals(7000, client.getParams().getSoTimeout());
			assertEquals(5000, client.getHttpConnectionManager().getParams().getConnectionTimeout());
		} finally {
			GlideProperties.removeProperty("glide.http.timeout");
			GlideProperties.removeProperty("glide.http.connection_timeout");
		}
		HTTPClient client = new HTTPClient();
		assertEquals(175000, client.getParams().getSoTimeout());
		assertEquals(10000, client.getHttpConnectionManager().getParams().getConnectionTimeout());

		HTTPRequest slow = new HTTPRequest(url("/slow"));
		slow.setQuiet(true);
		// 100 ms is below the 400 ms sleep, so the read times out and the error message is "Socket
		// timeout".
		slow.setHttpSocketTimeoutMillisecs(100);
		assertNull(slow.post("x"));
		assertEquals("Socket timeout", slow.getErrorMessage());
	}

	@Test
	public void redirectsAreFollowedUpToTheLimit() throws IOException {
		int saved = HTTPClient.MAX_HTTP_REDIRECTS;
		// The static limit is shared, so the saved value is restored in finally.
		HTTPClient.MAX_HTTP_REDIRECTS = 3;
		try {
			HTTPClient client = new HTTPClient();
			PostMethod post = new PostMethod(url("/r2"));
			// "/r2" takes three redirects, which equals the limit of 3, so it ends at "/done"
			// still as a POST. "/r3" takes four redirects, and executeMethod is expected to return
			// 400.
			assertEquals("POST /done  source=null cookie=null", run(client, post));
			assertEquals(200, client.getLastStatus());
			assertEquals(400, client.executeMethod(new PostMethod(url("/r3"))));
		} finally {
			HTTPClient.MAX_HTTP_REDIRECTS = saved;
		}
	}

	@Test
	public void proxyIsUsedExceptForHostsOnTheBypassList() throws IOException {
		HTTPClient client = new HTTPClient();
		// No credentials are given. Until a bypass list exists, every request goes through the
		// proxy, including localhost.
		client.setupProxy(new ProxyHostConfig("localhost", fProxy.getAddress().getPort(), null, null));
		// far.invalid is never resolved by the client. The proxy receives the absolute URI and
		// echoes it back.
		assertEquals("proxied http://far.invalid/page", run(client, new GetMethod("http://far.invalid/page")));
		assertTrue(run(client, new GetMethod(url("/echo"))).startsWith("proxied http://localhost"));

		GlideProperties.set("glide.http.proxy_bypass_list", "10.1--2.*.*;*.example.org;LOCAL*;127.0-1.*.1-9");
		try {
			assertEquals("GET /echo  source=null cookie=null", run(client, new GetMethod(url("/echo"))));
			String byAddress = "http://127.0.0.1:" + fServer.getAddress().getPort() + "/echo";
			assertEquals("GET /echo  source=null cookie=null", run(client, new GetMethod(byAddress)));
			assertTrue(run(client, new GetMethod("http://far.invalid/page")).startsWith("proxied"));
		} finally {
			GlideProperties.removeProperty("glide.http.proxy_bypass_list");
		}
	}

	@Test
	public void staticHooksHearEveryRequestAndTheCheckerCanRefuse() throws IOException {
		List<String> heard = new ArrayList<String>();
		List<DirectHTTPLogEvent> events = new ArrayList<DirectHTTPLogEvent>();
		List<RequestUri> uris = new ArrayList<RequestUri>();
		// The listener is called once before and once after each executed method.
		HTTPClient.setHTTPListener((method, before) -> heard.add(before ? "before" : "after"));
		HTTPClient.setHTTPEventWatcher(event -> events.add((DirectHTTPLogEvent) event));
		HTTPClient.setOutboundUsageWatcher(uris::add);
		// The checker throws for any URI containing "forbidden". The exception is expected to
		// reach the caller of executeMethod.
		HTTPClient.setURIChecker(uri -> {
			if (uri.toString().contains("forbidden"))
				throw new SecurityException("refused " + uri);
		});
		try {
			HTTPClient client = new HTTPClient();
			// The string "elevated" is expected to map to HTTPLogLevel.ELEVATED in the logged
			// event.
			client.setLogLevel("elevated");
			GetMethod get = new GetMethod(url("/echo"));
			run(client, get);
			assertEquals(Arrays.asList("before", "after"), heard);
			assertSame(get, events.get(0).getHttpMethod());
			assertEquals(HTTPLogLevel.ELEVATED, events.get(0).getLogLevel());
			assertEquals(url("/echo"), events.get(0).getURI().toString());
			assertNull(events.get(0).getError());
			assertEquals("localhost", uris.get(0).getHost());
			assertEquals("/echo", uris.get(0).getPath());

			try {
				client.executeMethod(new GetMethod(url("/forbidden")));
				fail("the checker let it through");
			} catch (SecurityException expected) {
			}
			// A refused request still produces a log event with the checker's message and a usage
			// record. It never reaches the server.
			assertEquals("refused " + url("/forbidden"), events.get(1).getError());
			assertEquals(2, uris.size());
			assertFalse(fSeen.contains("/forbidden"));
		} finally {
			// The hooks are static, so they are reset to null to keep them out of later tests.
			HTTPClient.setHTTPListener(null);
			HTTPClient.setHTTPEventWatcher(null);
			HTTPClient.setOutboundUsageWatcher(null);
			HTTPClient.setURIChecker(null);
		}
	}

	@Test
	public void pooledConnectionManagerFollowsItsProperties() throws IOException {
		assertTrue(HTTPConnectionManager.getInstance() instanceof MultiThreadedHttpConnectionManager);
		// Normally getInstance returns one shared pooled manager. With use_connection_mgr set to
		// false it returns a simple manager, and afterwards the same pool comes back.
		MultiThreadedHttpConnectionManager pool = (MultiThreadedHttpConnectionManager) HTTPConnectionManager.getInstance();
		GlideProperties.set("glide.http.use_connection_mgr", "false");
		try {
			assertTrue(HTTPConnectionManager.getInstance() instanceof SimpleHttpConnectionManager);
		} finally {
			GlideProperties.removeProperty("glide.http.use_connection_mgr");
		}
		assertSame(pool, HTTPConnectionManager.getInstance());

		GlideProperties.set("glide.http.connection_mgr.max_connections", "7");
		GlideProperties.set("glide.http.connection_mgr.max_connections_per_host", "1");
		try {
			// The pool reads its limits from the properties when asked, so the new values apply to
			// the existing instance.
			assertEquals(7, pool.getParams().getMaxTotalConnections());
			// a value that is no number leaves the limit as it was
			GlideProperties.set("glide.http.connection_mgr.max_connections", "many");
			assertEquals(7, pool.getParams().getMaxTotalConnections());
			// The first client's connection is never released, so it holds the host's single
			// allowed connection. The second client then gives up after 200 ms with
			// ConnectionPoolTimeoutException.
			GetMethod held = new GetMethod(url("/echo"));
			new HTTPClient().executeMethod(held);
			HTTPClient second = new HTTPClient();
			second.getParams().setConnectionManagerTimeout(200);
			try {
				second.executeMethod(new GetMethod(url("/echo")));
				fail("a second connection to the host was handed out");
			} catch (ConnectionPoolTimeoutException expected) {
			}
			// Releasing the held connection frees the slot, and the second client's retry
			// succeeds.
			held.releaseConnection();
			assertTrue(run(second, new GetMethod(url("/echo"))).startsWith("GET /echo"));
		} finally {
			// The limits are set to 20 and 4. The downloader tests rely on four connections per
			// host.
			GlideProperties.set("glide.http.connection_mgr.max_connections", "20");
			GlideProperties.set("glide.http.connection_mgr.max_connections_per_host", "4");
		}
	}
}
