package com.glide.communications.events;

/**
 * An event about an outbound HTTP request, handed to an IHTTPEventWatcher.
 */
public abstract class HTTPEvent {
}
