package com.glide.communications;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * A request to one URL with its own headers and content type. An error (no response, or
 * a failed status for invoke) is kept on the request: see haveError and getErrorMessage.
 */
public class HTTPRequest extends HTTPClient {

	private final Map<String, String> fHeaders = new LinkedHashMap<String, String>();
	private String fContentType;

	public HTTPRequest(String url) {
		setURL(url);
	}

	public String getURLWithParams() {
		return getURL();
	}

	/**
	 * A header sent with every request made from this one; a second value for the same name
	 * replaces the first.
	 */
	public void addHeader(String name, String value) {
		fHeaders.put(name, value);
	}

	public void setContentType(String contentType) {
		fContentType = contentType;
	}

	/**
	 * Puts the headers given with addHeader, and the content type when one is set, on the method.
	 */
	public void setHeaders(HttpMethod method) {
		for (Map.Entry<String, String> header : fHeaders.entrySet())
			method.setRequestHeader(header.getKey(), header.getValue());
		if (fContentType != null)
			method.setRequestHeader("Content-Type", fContentType);
	}

	/**
	 * POSTs the body to the URL, in the charset the content type names.
	 *
	 * @return the response, whatever its status; null when none came
	 */
	public HTTPResponse post(String body) {
		PostMethod method = new PostMethod(getURLWithParams());
		try {
			execute(method, body);
			return new HTTPResponse(method);
		} catch (IOException e) {
			setError(e);
			return null;
		} finally {
			method.releaseConnection();
		}
	}

	/**
	 * POSTs the body to the URL and hands back the response body as a stream; the caller
	 * closes it, which gives the connection back.
	 *
	 * @return null when no response came or its status was not 200
	 */
	public StreamReader invoke(String body) {
		PostMethod method = new PostMethod(getURLWithParams());
		StreamReader reader = null;
		try {
			execute(method, body);
			if (!haveError(method))
				reader = new StreamReader(method);
		} catch (IOException e) {
			setError(e);
		} finally {
			if (reader == null)
				method.releaseConnection();
		}
		return reader;
	}

	private void execute(PostMethod method, String body) throws IOException {
		setHeaders(method);
		method.setRequestEntity(new StringRequestEntity(body, fContentType, null));
		executeMethod(method);
	}
}
