package com.glide.outbound_http_log;

import com.glide.communications.events.HTTPEvent;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URI;

/**
 * The log event of one request executed directly by HTTPClient: its method, URI, response time,
 * the log level asked for (may be null) and the error message of a failed request (else null).
 */
public class DirectHTTPLogEvent extends HTTPEvent {

	private final HTTPLogLevel fLogLevel;
	private final HttpMethod fHttpMethod;
	private final URI fURI;
	private final long fResponseTime;
	private final String fError;

	private DirectHTTPLogEvent(Builder builder) {
		fLogLevel = builder.fLogLevel;
		fHttpMethod = builder.fHttpMethod;
		fURI = builder.fURI;
		fResponseTime = builder.fResponseTime;
		fError = builder.fError;
	}

	public HTTPLogLevel getLogLevel() {
		return fLogLevel;
	}

	public HttpMethod getHttpMethod() {
		return fHttpMethod;
	}

	public URI getURI() {
		return fURI;
	}

	public long getResponseTime() {
		return fResponseTime;
	}

	public String getError() {
		return fError;
	}

	public static class Builder {
		private HTTPLogLevel fLogLevel;
		private HttpMethod fHttpMethod;
		private URI fURI;
		private long fResponseTime;
		private String fError;

		public Builder logLevel(HTTPLogLevel logLevel) {
			fLogLevel = logLevel;
			return this;
		}

		public Builder httpMethod(HttpMethod httpMethod) {
			fHttpMethod = httpMethod;
			return this;
		}

		public Builder uri(URI uri) {
			fURI = uri;
			return this;
		}

		public Builder responseTime(long responseTime) {
			fResponseTime = responseTime;
			return this;
		}

		public Builder error(String error) {
			fError = error;
			return this;
		}

		public DirectHTTPLogEvent build() {
			return new DirectHTTPLogEvent(this);
		}
	}
}
