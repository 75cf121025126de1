package com.glide.communications.events;

/**
 * Receives the events HTTPClient raises for the requests it executes.
 */
public interface IHTTPEventWatcher {

	public void watch(HTTPEvent event);
}
