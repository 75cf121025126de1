package com.glide.communications;

import org.apache.commons.httpclient.HttpMethod;

/**
 * Told by HTTPClient.executeMethod about each request, before it is sent and after its
 * response came.
 */
public interface IHTTPListener {

	public void notify(HttpMethod method, boolean before);
}
