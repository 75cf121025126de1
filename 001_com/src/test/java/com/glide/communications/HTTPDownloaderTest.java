/*
 * Tests HTTPDownloader, which writes a URL's body to a file through HTTPFileWriter, against one
 * loopback server. The server returns a 3000-byte file, an empty body, a body that breaks partway,
 * or 404 for anything else. The tests expect the bytes to pass through a ".downloading" file that
 * becomes the target only on success, with no file left behind on failure. fTokens records the
 * X-Token header of every request the server handles.
 */
package com.glide.communications;

import static org.junit.Assert.*;

import com.glide.io.HTTPFileWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTTPDownloaderTest {

	/**
	 * The array is filled with 'x' in startServer. Its length, 3000, is what the progress listener
	 * reports.
	 */
	private static final byte[] CONTENT = new byte[3000];
	private static HttpServer fServer;
	private static final List<String> fTokens = new ArrayList<String>();

	@Rule
	public TemporaryFolder fFolder = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws IOException {
		Arrays.fill(CONTENT, (byte) 'x');
		fServer = LocalServer.start(HTTPDownloaderTest::serve);
	}

	@AfterClass
	public static void stopServer() {
		fServer.stop(0);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		fTokens.add(exchange.getRequestHeaders().getFirst("X-Token"));
		if (path.equals("/file.bin")) {
			// A fixed length tells the client the total size, so progress reports 3000 of 3000.
			exchange.sendResponseHeaders(200, CONTENT.length);
			exchange.getResponseBody().write(CONTENT);
			exchange.close();
		} else if (path.equals("/empty.txt")) {
			LocalServer.answer(exchange, 200, "");
		} else if (path.equals("/broken.bin")) {
			// chunked, and the connection drops before the last chunk
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(CONTENT, 0, 100);
			exchange.getResponseBody().flush();
			throw new IOException("the server fails mid-body");
		} else {
			LocalServer.answer(exchange, 404, "not here");
		}
	}

	private File target(String name) {
		return new File(fFolder.getRoot(), name);
	}

	private HTTPDownloader downloader(String path, File target) {
		HTTPDownloader downloader = new HTTPDownloader(LocalServer.url(fServer, path), new HTTPFileWriter(target.getPath()));
		downloader.setQuiet(true);
		// With a 1000 ms pool timeout, a pooled connection that a failed download kept would make
		// a later download fail quickly instead of hanging.
		downloader.getParams().setConnectionManagerTimeout(1000);
		return downloader;
	}

	@Test
	public void downloadWritesTheFileAndReportsProgress() throws IOException {
		File file = target("file.bin");
		HTTPDownloader downloader = downloader("/file.bin", file);
		List<Long> progress = new ArrayList<Long>();
		downloader.getWriter().setStreamProgressListener((done, total) -> progress.addAll(Arrays.asList(done, total)));
		assertTrue(downloader.download());
		assertArrayEquals(CONTENT, Files.readAllBytes(file.toPath()));
		assertFalse(target("file.bin.downloading").exists());
		// With this server, the listener is called once, with done and total both 3000.
		assertEquals(Arrays.asList(3000L, 3000L), progress);

		HTTPDownloader missing = downloader("/missing.bin", target("missing.bin"));
		assertFalse(missing.download());
		// The error text ends with the status line and code, and getError holds the HTTP status.
		assertTrue(missing.getLastError(), missing.getLastError().endsWith("404 Not Found with code: 404"));
		assertEquals(404, missing.getError());
		assertFalse(target("missing.bin").exists());
		// the file cannot be moved onto a folder of its name
		assertTrue(target("folder").mkdir());
		assertFalse(downloader("/file.bin", target("folder")).download());

		File other = target("other.bin");
		// downloadUrl returns the response on success and null on a 404.
		HTTPResponse response = downloader("/file.bin", other).downloadUrl();
		assertEquals(200, response.getHttpMethod().getStatusCode());
		assertFalse(response.haveError());
		assertArrayEquals(CONTENT, Files.readAllBytes(other.toPath()));
		assertNull(downloader("/missing.bin", target("x")).downloadUrl());
	}

	@Test
	public void downloadSendsHeadersAndGivesItsConnectionBackAfterAFailure() throws IOException {
		// the pool gives 4 connections per host; failed downloads must not keep theirs
		for (int i = 0; i < 5; i++) {
			// Five failures exceed the four connections per host, so a leaked connection would
			// make a later request time out.
			assertFalse(downloader("/missing.bin", target("missing.bin")).download());
		}
		HTTPDownloader downloader = downloader("/file.bin", target("file.bin"));
		downloader.addHeader("X-Token", "token");
		// The list is cleared after the failing loop, so only the successful download is counted.
		// A single "token" entry means exactly one request carried the header.
		fTokens.clear();
		assertTrue(downloader.download());
		assertEquals(Arrays.asList("token"), fTokens);
	}

	@Test
	public void emptyBodyIsACompleteDownloadAndABrokenOneIsNot() throws IOException {
		// An empty body still counts as a download and leaves a zero-length file.
		assertTrue(downloader("/empty.txt", target("empty.txt")).download());
		assertEquals(0, target("empty.txt").length());
		assertTrue(target("empty.txt").exists());

		HTTPDownloader broken = downloader("/broken.bin", target("broken.bin"));
		assertFalse(broken.download());
		// After a broken body, neither the target file nor its ".downloading" file remains.
		assertFalse(target("broken.bin").exists());
		assertFalse(target("broken.bin.downloading").exists());
	}
}
