package com.glide.communications;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethod;

/**
 * The body of an HTTP response, read as a stream while the connection stays open; close()
 * gives the connection back.
 */
public class StreamReader {

	private final HttpMethod fMethod;

	public StreamReader(HttpMethod method) {
		fMethod = method;
	}

	public InputStream getInputStream() throws IOException {
		return fMethod.getResponseBodyAsStream();
	}

	public void close() {
		fMethod.releaseConnection();
	}
}
