/*
 * Dotted key strings under the glide. prefix for the remote record count limit, stream-reader
 * debugging, HTTP timeouts and the SOAP proxy settings. The values are key names, not the settings
 * themselves.
 */
package com.glide.util;

public abstract interface ICommonsProperties
{
  public static final String GLIDE_REMOTE_GLIDE_RECORD_MAX_COUNT = "glide.remote_glide_record.max_count";

  public static final String GLIDE_STREAMREADER_DEBUG = "glide.streamreader.debug";
  public static final String GLIDE_HTTP_TIMEOUT = "glide.http.timeout";
  public static final String GLIDE_HTTP_CONNECTION_TIMEOUT = "glide.http.connection_timeout";

  public static final String GLIDE_GLIDESOAP_PROXY_HOST = "glide.glidesoap.proxy_host";
  public static final String GLIDE_GLIDESOAP_PROXY_PORT = "glide.glidesoap.proxy_port";
  public static final String GLIDE_GLIDESOAP_PROXY_USERNAME = "glide.glidesoap.proxy_username";
  public static final String GLIDE_GLIDESOAP_PROXY_PASSWORD = "glide.glidesoap.proxy_password";
  /**
   * The NT-prefixed entries form a second credential set beside proxy_username and proxy_password,
   * with their own host and domain keys.
   */
  public static final String GLIDE_GLIDESOAP_PROXY_NTUSERNAME = "glide.glidesoap.proxy_ntusername";
  public static final String GLIDE_GLIDESOAP_PROXY_NTPASSWORD = "glide.glidesoap.proxy_ntpassword";
  public static final String GLIDE_GLIDESOAP_PROXY_NTHOST = "glide.glidesoap.proxy_nthost";
  public static final String GLIDE_GLIDESOAP_PROXY_NTDOMAIN = "glide.glidesoap.proxy_ntdomain";
}
