package com.glide.outbound_tracking;

/**
 * Receives the URI of every request HTTPClient executes, to track outbound usage.
 */
public interface IOutboundUsageEventWatcher {

	public void watch(RequestUri requestUri);
}
