package com.glide.communications;

/**
 * One header of an HTTP response.
 */
public interface IHTTPHeader {

	public String getName();

	public String getValue();
}
