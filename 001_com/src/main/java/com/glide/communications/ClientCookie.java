/*
 * Holds the parts of one cookie for reading back: name and value are final, and the other
 * attributes change only through their setters.
 */
package com.glide.communications;

import java.util.Date;

/**
 * A cookie as a server set it, read by ClientCookies from a Set-Cookie header.
 */
public class ClientCookie {

	private final String fName;
	private final String fValue;
	private Date fExpires;
	private String fPath;
	private String fDomain;
	private boolean fSecure;

	/**
	 * Leaves expiry, path and domain null and secure false until their setters are called, so
	 * readers of those getters must allow for null.
	 */
	public ClientCookie(String name, String value) {
		fName = name;
		fValue = value;
	}

	public String getName() {
		return fName;
	}

	public String getValue() {
		return fValue;
	}

	public Date getExpires() {
		return fExpires;
	}

	public void setExpires(Date expires) {
		fExpires = expires;
	}

	public String getPath() {
		return fPath;
	}

	public void setPath(String path) {
		fPath = path;
	}

	public String getDomain() {
		return fDomain;
	}

	public void setDomain(String domain) {
		fDomain = domain;
	}

	public boolean isSecure() {
		return fSecure;
	}

	public void setSecure(boolean secure) {
		fSecure = secure;
	}
}
