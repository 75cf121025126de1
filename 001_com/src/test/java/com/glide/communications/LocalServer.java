package com.glide.communications;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Local servers on loopback that the HTTP tests talk to.
 */
class LocalServer {

	/**
	 * Keeps the client's retry notices out of the test output.
	 */
	private static final Logger HTTPCLIENT_LOG = Logger.getLogger("org.apache.commons.httpclient");

	static {
		HTTPCLIENT_LOG.setLevel(Level.WARNING);
	}

	static InetSocketAddress address() throws IOException {
		// Port 0 lets the system pick a free port. Callers read the real port from getAddress.
		return new InetSocketAddress(InetAddress.getByName("localhost"), 0);
	}

	static <S extends HttpServer> S start(S server, HttpHandler handler) {
		server.createContext("/", handler);
		// A cached pool lets slow handlers run side by side. Daemon threads keep leftover handler
		// threads from holding the JVM open.
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	static HttpServer start(HttpHandler handler) throws IOException {
		return start(HttpServer.create(address(), 0), handler);
	}

	static String url(HttpServer server, String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// An empty body is sent as -1, meaning no body. The JDK server would treat 0 as a chunked
		// response.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
