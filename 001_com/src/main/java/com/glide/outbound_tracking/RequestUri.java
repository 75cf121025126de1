package com.glide.outbound_tracking;

import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;

/**
 * The parts of a request URI: scheme, host, port (-1 when the URI names none) and path.
 */
public class RequestUri {

	private final String fScheme;
	private final String fHost;
	private final int fPort;
	private final String fPath;

	private RequestUri(String scheme, String host, int port, String path) {
		fScheme = scheme;
		fHost = host;
		fPort = port;
		fPath = path;
	}

	/**
	 * @throws IllegalArgumentException when the host or path cannot be decoded
	 */
	public static RequestUri buildFromURI(URI uri) {
		try {
			return new RequestUri(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath());
		} catch (URIException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getScheme() {
		return fScheme;
	}

	public String getHost() {
		return fHost;
	}

	public int getPort() {
		return fPort;
	}

	public String getPath() {
		return fPath;
	}
}
