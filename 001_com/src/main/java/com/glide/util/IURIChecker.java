/*
 * Contract that validates a commons-httpclient URI and returns nothing.
 */
package com.glide.util;

import org.apache.commons.httpclient.URI;

public interface IURIChecker {

	
	public abstract void validateURI(URI pURI);
}
