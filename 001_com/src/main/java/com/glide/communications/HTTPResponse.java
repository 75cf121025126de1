package com.glide.communications;

import com.glide.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;

/**
 * The answer to an executed HTTP method: its status, headers and body. The body is read when
 * this is built, so it is null when it was already read out (as HTTPDownloader does). As in
 * HTTPClient, only 200 counts as success; any other status is the error code.
 */
public class HTTPResponse {

	private final HttpMethod fMethod;
	private final String fBody;
	private int fErrorCode;
	private String fErrorMessage;

	public HTTPResponse(HttpMethod method) {
		fMethod = method;
		fBody = readBody(method);
		int status = method.getStatusCode();
		if (status != HttpStatus.SC_OK) {
			fErrorCode = status;
			fErrorMessage = "Method failed: " + method.getStatusLine();
		}
	}

	private static String readBody(HttpMethod method) {
		try {
			return method.getResponseBodyAsString();
		} catch (IOException e) {
			Log.warn("Exception while reading response body " + e.getMessage());
			return null;
		}
	}

	public boolean haveError() {
		return fErrorCode > 0;
	}

	public int getErrorCode() {
		return fErrorCode;
	}

	public String getErrorMessage() {
		return fErrorMessage;
	}

	public String getBody() {
		return fBody;
	}

	public HttpMethod getHttpMethod() {
		return fMethod;
	}

	/**
	 * @return each header name with its value; of repeated headers the last one
	 */
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		for (Header header : fMethod.getResponseHeaders())
			headers.put(header.getName(), header.getValue());
		return headers;
	}

	/**
	 * @return every header in the order received
	 */
	public List<IHTTPHeader> getAllHeaders() {
		List<IHTTPHeader> headers = new ArrayList<IHTTPHeader>();
		for (Header header : fMethod.getResponseHeaders())
			headers.add(new HTTPHeader(header.getName(), header.getValue()));
		return headers;
	}

	private static class HTTPHeader implements IHTTPHeader {
		private final String fName;
		private final String fValue;

		HTTPHeader(String name, String value) {
			fName = name;
			fValue = value;
		}

		public String getName() {
			return fName;
		}

		public String getValue() {
			return fValue;
		}
	}
}
