package com.glide.communications;

import com.glide.util.GlideProperties;
import com.glide.util.GlideProperty;
import com.glide.util.Log;

import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;

/**
 * Supplies the HTTP connection manager used by HTTPClient.
 * Whether the shared multi-threaded connection manager is used is determined by
 * the value of glide.http.use_connection_mgr.
 *
 */
public class HTTPConnectionManager implements IHTTPConstants {
    /**
     * One pool shared by every client that uses it; limits default to 20 connections in total and
     * 4 per host.
     */
    final static MultiThreadedHttpConnectionManager INSTANCE = new MultiThreadedHttpConnectionManager();
    private final static GlideProperty fUseMultiThreadedConnectionManager = new GlideProperty("glide.http.use_connection_mgr", true);
    private final static GlideProperty fMaxConnections = new GlideProperty("glide.http.connection_mgr.max_connections", 20);
    private final static GlideProperty fMaxConnectionsPerHost = new GlideProperty("glide.http.connection_mgr.max_connections_per_host", 4);
    private final static HTTPConnectionManagerPropertyChangeListener fListener;

    static {
        INSTANCE.getParams().setMaxTotalConnections(fMaxConnections.getInt());
        INSTANCE.getParams().setDefaultMaxConnectionsPerHost(fMaxConnectionsPerHost.getInt());
        fListener = new HTTPConnectionManagerPropertyChangeListener();
        // The listener ignores use_connection_mgr; getInstance reads that property on each call,
        // so a change affects clients created afterward.
        GlideProperties.registerListener("glide.http.use_connection_mgr", fListener);
        GlideProperties.registerListener("glide.http.connection_mgr.max_connections", fListener);
        GlideProperties.registerListener("glide.http.connection_mgr.max_connections_per_host", fListener);

        try {
            // A failure is logged, not thrown, so class loading and every HTTPClient constructor
            // still succeed.
            HTTPClient.registerProtocol("https", "com.glide.communications.GlideSSLProtocolSocketFactory", 443);
        }
        catch (Exception e) {
            Log.error("Unable to register Glide HTTPS protocol socket factory!", e);
        }
    }

    private HTTPConnectionManager() {}

    /**
     * Returns an instance of the connection manager.
     * If HTTPClient should be using the multi-threaded connection manager,
     * returns an instance of MultiThreadedHttpConnectionManager.
     * Otherwise returns a new instance of SimpleHttpConnectionManager.
     *
     * @return an HttpConnectionManager instance
     */
    public static HttpConnectionManager getInstance() {
        // When false, each caller gets its own unshared SimpleHttpConnectionManager.
        if (fUseMultiThreadedConnectionManager.isTrue()) {
            return INSTANCE;
        }
        else {
            return new SimpleHttpConnectionManager();
        }
    }
}
