package com.glide.communications;

import com.glide.util.StringUtil;

/**
 * A proxy to send requests through, with its optional user and password, handed to
 * HTTPClient.setupProxy.
 */
public class ProxyHostConfig {

	private final String fProxyHost;
	private final int fProxyPort;
	private final String fProxyUser;
	private final String fProxyPass;

	public ProxyHostConfig(String proxyHost, int proxyPort, String proxyUser, String proxyPass) {
		fProxyHost = proxyHost;
		fProxyPort = proxyPort;
		fProxyUser = proxyUser;
		fProxyPass = proxyPass;
	}

	/**
	 * @return true when a proxy host is named
	 */
	public boolean useProxy() {
		return StringUtil.notNil(fProxyHost);
	}

	public String getProxyHost() {
		return fProxyHost;
	}

	public int getProxyPort() {
		return fProxyPort;
	}

	public String getProxyUser() {
		return fProxyUser;
	}

	public String getProxyPass() {
		return fProxyPass;
	}
}
