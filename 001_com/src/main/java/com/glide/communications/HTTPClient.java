/*
 * Wraps the commons HttpClient so that each new instance is set up from system properties: proxy,
 * socket and connect timeouts, proxy and NTLM credentials, cookie handling and protocol
 * registration, all done in the constructor. executeMethod is the single path for requests. It
 * adds the instance header, checks the URI, applies the proxy bypass list, times the call and
 * reports it to static watchers shared by every instance. It then follows 301, 302 and 307
 * redirects by calling itself again. Error state (code, message and body) is kept per instance and
 * filled by haveError or setError for callers to read after a request.
 */
package com.glide.communications;

import com.glide.communications.events.HTTPEvent;
import com.glide.communications.events.IHTTPEventWatcher;
import com.glide.outbound_http_log.DirectHTTPLogEvent;
import com.glide.outbound_http_log.HTTPLogLevel;
import com.glide.outbound_tracking.IOutboundUsageEventWatcher;
import com.glide.outbound_tracking.RequestUri;
import com.glide.script.api.GlideScriptable;
import com.glide.util.BoundedIntProperty;
import com.glide.util.GlideProperties;
import com.glide.util.GlideProperty;
import com.glide.util.HTTPUtil;
import com.glide.util.IProperties;
import com.glide.util.IURIChecker;
import com.glide.util.Log;
import com.glide.util.StopWatch;
import com.glide.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.NoHttpResponseException;
import org.apache.commons.httpclient.ProtocolException;
import org.apache.commons.httpclient.ProxyHost;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * HTTPClient is a flexible class to invoke HTTP methods with support for basic authentication
 * and alternative host/port for proxy servers.
 */

@GlideScriptable(name = "GlideHTTPClient")
public class HTTPClient extends HttpClient implements IProperties, IHTTPConstants {
	
	/**
	 * Header that carries the instance id property on outgoing requests whenever that property has
	 * a value.
	 */
	private static final String X_SNC_INSTANCE = "X-SNC-INTEGRATION-SOURCE";
	
	/**
	 * Loaded by reflection in registerOtherProtocols; if the class is absent, the
	 * ClassNotFoundException is ignored.
	 */
	private static final String PROTOCOL_REGISTRY_CLASS = "com.glide.sys.security.HTTPProtocolProfileRegistry";
	
	
	private static String logPrefix = HTTPClient.class.getSimpleName() + ": ";
	private final boolean fLogRedirect = GlideProperties.getBoolean("glide.http.log_redirect");
	private boolean fFollowRedirect = true;
	/**
	 * Read once when the class loads; each new instance copies it into fMaxRedirects, so a later
	 * change only affects clients built afterwards.
	 */
	public static int MAX_HTTP_REDIRECTS = GlideProperties.getInt("glide.http.max_redirects");
	private String fURL;
	private String fErrorMessage;
	private String fErrorBody;
	private int fRedirectCount;
	private int fMaxRedirects = MAX_HTTP_REDIRECTS;
	/**
	 * Codes set here: 0 none, 1 general, 3 bad credentials (see isBadAuth), 4 out of memory, 5
	 * server error 500, 8 protocol error; HTTPDownloader stores raw HTTP status codes here as
	 * well.
	 */
	private int fError;
	private long fResponseTime;
	/**
	 * Status of the final response after any redirects, or 400 when redirect handling gives up.
	 */
	private int fLastStatus;
	/**
	 * When true, setError still records the message but does not log it.
	 */
	protected boolean fQuiet;

	private final boolean fDebug = GlideProperties.getBoolean("glide.http.log_debug");
	private HTTPLogLevel fHTTPLogLevel;
		
	/**
	 * These three are static, so a single listener, event watcher and usage watcher serve every
	 * instance, and the setters below replace them for all clients.
	 */
	private static IHTTPListener fListener;
	private static IHTTPEventWatcher fEventWatcher;
	private static IOutboundUsageEventWatcher fOutboundUsageWatcher;

	@GlideScriptable
	public HTTPClient() {
		// getInstance returns either the shared pooled manager or a new simple one, depending on a
		// property checked on each call.
		super(HTTPConnectionManager.getInstance());
		
		initialize();
	}
	
	
	public static void setHTTPListener(IHTTPListener listener){
		fListener = listener;
	}
	
    public static void setHTTPEventWatcher(IHTTPEventWatcher watcher) {
        fEventWatcher = watcher;
    }

    public static void setOutboundUsageWatcher(IOutboundUsageEventWatcher outboundUsageWatcher) {
        fOutboundUsageWatcher = outboundUsageWatcher;
    }
    
	
	private void initialize() {

		setupDefaultProxy();

		// Socket read timeout with a 175000 ms default and bounds of 5000 to 1800000 ms; the
		// connect timeout below uses a 10000 ms default with the same bounds.
		int socketTimeout = new BoundedIntProperty("glide.http.timeout",
				TIMEOUT_DEFAULT_MS, 
                TIMEOUT_MIN_MS,
                TIMEOUT_MAX_MS).getInt();

		int connectTimeout = new BoundedIntProperty("glide.http.connection_timeout",
				CONNECTION_TIMEOUT_DEFAULT_MS, 
                TIMEOUT_MIN_MS,
                TIMEOUT_MAX_MS).getInt();

		setHttpTimeout(socketTimeout, connectTimeout);
		
		// The fresh state must be in place before the credential setup below, because credentials
		// are stored in it and a later setState would drop them.
		setState(new HttpState());

		setupDefaultProxyUsernamePassword();

		// When an NT user name is configured, these credentials replace the plain proxy
		// credentials just set, since both use AuthScope.ANY.
		setupDefaultNTLM();

		getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		// Sends all cookies in one Cookie header instead of one header per cookie.
		getParams().setParameter("http.protocol.single-cookie-header", Boolean.TRUE);

		registerProtocols();
	}

	
	/**
	 * Registration goes into the library's global Protocol registry, so it affects every
	 * HttpClient in the process and runs again on each construction. A missing class is ignored
	 * and other failures are only logged. Because https is registered first, a missing factory
	 * class also skips the optional registry.
	 */
	public static void registerProtocols() {
		try {
        	registerProtocol("https", "com.glide.communications.GlideSSLProtocolSocketFactory", 443);
        	
        	// load HTTPProtocolProfileRegistry by reflection, if it's available
        	registerOtherProtocols();
        }
        catch( ClassNotFoundException ignored ) { }
        catch( Exception x ) {
            Log.warn("Exception registering protocols, " + x );
        }
	}


	/**
	 * Calls the static no-argument load() of the optional registry; an exception thrown inside
	 * load arrives wrapped and is logged by registerProtocols.
	 */
	private static void registerOtherProtocols() throws Exception {
		Class klazz = Class.forName(PROTOCOL_REGISTRY_CLASS);
    	Method loadMethod = klazz.getMethod("load");
    	// call load() without a target
    	loadMethod.invoke(null);
	}
	
	

	/**
	 * Builds the socket factory through its no-argument constructor and maps the scheme to it with
	 * a default port, for example https to 443 when a URI gives no port.
	 */
	public static void registerProtocol(String protocol, String socketFactoryClass, int port) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		Class klazz = Class.forName(socketFactoryClass);
		ProtocolSocketFactory socketFactory = (ProtocolSocketFactory) klazz.newInstance();
		Protocol newProtocol = new Protocol(protocol, socketFactory, port);
		Protocol.registerProtocol(protocol, newProtocol);
	}
	
	

	@GlideScriptable
	public void setBasicAuth(String userName, String password) {
		if (!StringUtil.nil(userName)) {
			getParams().setAuthenticationPreemptive(true);
			this.getState().setCredentials(AuthScope.ANY,
					new UsernamePasswordCredentials(userName, password));
		}
	}

	@GlideScriptable
	public void setHttpTimeout(int timeout) {
		setHttpTimeout(timeout, timeout);
	}

	public void setHttpTimeout(int socketTimeout, int connectionTimeout) {
	    // The connect timeout goes on the connection manager, so with the shared pooled manager it
	    // applies to every client using it; the socket timeout below is per client.
	    this.getHttpConnectionManager().getParams().setConnectionTimeout(connectionTimeout);
		this.getParams().setSoTimeout(socketTimeout);
	}

	public void setHttpConnectTimeoutMillisecs(int timeout) {
	    this.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
	}

	public void setHttpSocketTimeoutMillisecs(int timeout) {
		this.getParams().setSoTimeout(timeout);
	}

	@GlideScriptable
	public void setupProxy(String host, String port) {
		// An empty port means 80; a non-numeric port makes parseInt throw NumberFormatException.
		int portNumber = StringUtil.nil(port) ? 80 : Integer.parseInt(port);
		setupProxy(host, portNumber);
	}


	public void setupProxy(String host, int port) {
		// An empty host leaves any proxy set earlier unchanged.
		if (!StringUtil.nil(host)) {
			logDebug("setting up default http proxy " + host + ":" + port);
			host = getAcceptableHostname(host);
			this.getHostConfiguration().setProxyHost(new ProxyHost(host, port));
		}
	}
	


	public void setupProxy(ProxyHostConfig config) {
	    // Does nothing unless the config asks for a proxy. Credentials are set only when both user
	    // and password are non-empty, and they replace any proxy credentials set before.
	    if (config == null || !config.useProxy()) return;

	    setupProxy(config.getProxyHost(), config.getProxyPort());

        if (StringUtil.notNil(config.getProxyUser()) && StringUtil.notNil(config.getProxyPass())) {
            setupProxyUsernamePassword(config.getProxyUser(), config.getProxyPass());
        }
	}

	/**
	 * Returns true on the first pattern in the semicolon-separated bypass list that matches the
	 * host. A pattern that makes the matcher throw IllegalArgumentException is logged and skipped.
	 * With no list or a null host, the request never bypasses the proxy.
	 */
	protected boolean isHostBypassProxy(String hostAddress) {
	    String host = getAcceptableHostname(hostAddress);
		String bypassList = GlideProperties.get("glide.http.proxy_bypass_list");
		if (host == null || bypassList == null) {
		    return false;
		}

        String[] list = bypassList.split(";");
        for (String pattern : list) {
            try {
                if (HTTPUtil.hostAddressMatch(host, pattern)) {
                    logDebug("Match bypass proxy list, host: " + host + ", bypass pattern: " + pattern);
                    return true;
                }
            } catch (IllegalArgumentException e) {
                Log.warn(e);
            }
        }

		return false;
	}
	


	private String getAcceptableHostname(String host) {
		if (host != null && host.startsWith("http://")) host = host.substring(7);

		if (host != null && host.startsWith("https://")) host = host.substring(8);

		return host;
	}


	protected void setupDefaultProxyUsernamePassword() {
		String proxyUserName = GlideProperties.get("glide.http.proxy_username");
		String proxyPassword = GlideProperties.get("glide.http.proxy_password");
		setupProxyUsernamePassword(proxyUserName, proxyPassword);
	}

	

	/**
	 * An empty user name keeps the existing proxy credentials; the password is passed on even when
	 * it is null.
	 */
	public void setupProxyUsernamePassword(String proxyUserName, String proxyPassword) {
		if (!StringUtil.nil(proxyUserName)) {
			this.getState().setProxyCredentials(
				    AuthScope.ANY,
				    new UsernamePasswordCredentials(proxyUserName,
						proxyPassword));
		}
	}

	

	protected void setupDefaultNTLM() {
		String ntUserName = GlideProperties.get("glide.http.proxy_ntusername");
		String ntPassword = GlideProperties.get("glide.http.proxy_ntpassword");
		String ntHost = GlideProperties.get("glide.http.proxy_nthost");
		String ntDomain = GlideProperties.get("glide.http.proxy_ntdomain");

		setupNTLM(ntUserName, ntPassword, ntHost, ntDomain);
	}

	

	public void setupNTLM(String ntUserName, String ntPassword, String ntHost, String ntDomain){
		if (!StringUtil.nil(ntUserName)) {
			Log.info(logPrefix + "setting up NTLM credential.");
			NTCredentials ntCred = new NTCredentials(ntUserName, ntPassword,
					ntHost, ntDomain);
			this.getState().setProxyCredentials(AuthScope.ANY, ntCred);
		}
	}

	

	protected void setupDefaultProxy() {
		String host = GlideProperties.get("glide.http.proxy_host");
		// The port falls back to 80 when unset; with no host property, setupProxy leaves the
		// client without a proxy.
		int port = GlideProperties.getInt("glide.http.proxy_port", 80);
		setupProxy(host, port);
	}

	public void setURL(String url) {
		fURL = url;
	}

	public String getURL() {
		return fURL;
	}
	
	public static void setURIChecker(IURIChecker checker) {
		fURIChecker = checker;
	}

	/**
	 * Executes the given HTTP method, following redirects if enabled.
	 * 
	 * @param method
	 *            The method. It may be either a GetMethod or a PostMethod,
	 *            though other HttpMethod-derived types are fine too.
	 * @return The HTTP status code of the last response.
	 * @throws IOException
	 * @throws HttpException
	 */
	@GlideScriptable
	public int executeMethod(HttpMethod method) throws IOException, HttpException {
	    // The listener is told true before the request and false after it; if the request throws,
	    // the false call never happens.
	    if (fListener != null)
	        fListener.notify(method, true);
	    
		// The header is added only when the property has a value, and it replaces any header of
		// that name already on the method.
		String instanceId = fInstanceID.getValue();
		if (StringUtil.notNil(instanceId))
			method.setRequestHeader(X_SNC_INSTANCE, instanceId);

		// Captured before sending, so the events in finally report the URI requested at this
		// level, even though a redirect later changes the method's URI.
		org.apache.commons.httpclient.URI uri = method.getURI();
		logDebug("sending request to " + uri.toString());
        logHeaderInformation(method);

		StopWatch timer = new StopWatch();

		String errorMessage = null;
		try {
		    // Validation sits inside the try, so a rejection is timed and reported to the watchers
		    // with its message before it propagates.
		    if (fURIChecker != null)
		        fURIChecker.validateURI(uri);

		    // A fresh HostConfiguration carries no proxy, so hosts on the bypass list are reached
		    // directly; other requests use this client's configuration and any proxy set in
		    // initialize.
		    if (isHostBypassProxy(method.getURI().getHost())) {
		       fLastStatus = super.executeMethod(new HostConfiguration(), method);
		    } else {
		       fLastStatus = super.executeMethod(method);
		    }

		} catch (Exception e) {
			// The message is kept for the watcher event built in finally; the exception itself
			// still propagates to the caller.
			errorMessage = e.getMessage();
			throw e;

		} finally {
			// Runs on success and failure alike, so every attempt, including each redirect hop,
			// yields one timing, one log event when a watcher is set, and one usage event.
			fResponseTime = timer.getTime();

			if (shouldHttpClientNotifyWatcher()) {
				notifyWatcher(new DirectHTTPLogEvent.Builder()
					.logLevel(getHTTPLogLevel())
					.httpMethod(method)
					.uri(uri)
					.responseTime(fResponseTime)
					.error(errorMessage)
					.build());
			}

			notifyOutboundWatcher(uri);

		}
        
		logDebug("receive response in " + fResponseTime + " milliseconds.");
        
        if (fListener != null)
            fListener.notify(method, false);

		try {
			// Only these three statuses are followed; any other 3xx status is returned as is.
			if (fLastStatus == 301 || fLastStatus == 302 || fLastStatus == 307)
				fLastStatus = handleRedirection(method, fLastStatus);
		} finally {
			// Redirects re-enter executeMethod recursively, so hops are counted on the way down and
			// the reset runs as each level returns or throws.
			fRedirectCount = 0;
		}

		return fLastStatus;
	}

    public long getResponseTime() {
        return fResponseTime;
    }

    protected boolean shouldHttpClientNotifyWatcher() {
        return fEventWatcher != null;
    }

	protected void notifyWatcher(HTTPEvent event) {
        if (fEventWatcher != null)
            fEventWatcher.watch(event);
	}

	protected void notifyOutboundWatcher(org.apache.commons.httpclient.URI uri) {
		if (fOutboundUsageWatcher != null)
			fOutboundUsageWatcher.watch(RequestUri.buildFromURI(uri));
	}

	/**
	 * With fMaxRedirects at 2, a third consecutive redirect raises the count to 3 and returns 400
	 * without sending. A missing location header also yields 400, a status made up here rather
	 * than sent by the server.
	 */
	protected int handleRedirection(HttpMethod method, int status) throws URIException,
			IOException, HttpException {
		if (!fFollowRedirect)
			return status;
		fRedirectCount++;
		if (fRedirectCount > fMaxRedirects) {
			Log.error("Maximum URL redirection limit " + fMaxRedirects
					+ " exceeded, stopping");
			return 400;
		}
		Header locationHeader = method.getResponseHeader("location");
		if (locationHeader == null) {
			Log.error("HTTPClient got " + status
					+ " but no 'location' header");
			return 400;
		}
		String redirectLocation = locationHeader.getValue();

		if (fLogRedirect) {
			String mURL = method.getURI().toString();
			Log.info("HTTP " + status + ", Location: " + mURL + ", Redirecting: " + redirectLocation);
		}
		// don't send credentials preemptively to the redirect target
		this.getParams().setAuthenticationPreemptive(false);
		// Preemptive auth stays off for later requests on this client until setBasicAuth runs
		// again. The location is parsed as an unescaped string, and a malformed value throws
		// URIException to the caller.
		org.apache.commons.httpclient.URI uri = new org.apache.commons.httpclient.URI(
			redirectLocation, false);
		method.setURI(uri);
		// The old connection is released before the same method object is sent again to the new
		// URI.
		method.releaseConnection();

		return executeMethod(method);
	}

	public void setMaxRedirects(int maxRedirects) {
		fMaxRedirects = maxRedirects;
	}

	@GlideScriptable
	public void setFollowRedirect(boolean followRedirect) {
		fFollowRedirect = followRedirect;
	}
	
	public boolean getFollowRedirect() {
		return fFollowRedirect;
	}

	/**
	 * Only 200 counts as success, and a 200 returns false without clearing an earlier error. 401
	 * maps to 3, 500 to 5, and every other code to 1. The body is saved, and a failure to read it
	 * is logged but still counts as an error.
	 */
	protected boolean haveError(HttpMethod m) {
		int statusCode = m.getStatusCode();

		if (statusCode == HttpStatus.SC_OK)
			return false;

		if (statusCode == 401) {
			setError(3,
					"Method failed: (" + getURL() + ") with code: " + statusCode + 
					" - Invalid username/password combo");
		} else if (statusCode == 500) {
			setError(5,
					"Method failed: (" + getURL() + ") with code: " + statusCode + " - SOAP Fault");
		} else if (statusCode == 408) {
            setError(1,
                    "Request timeout: " + statusCode);
        }
		else {
			setError(1, "Method failed: (" + getURL() + ") with code: "
					+ statusCode);
		}
		try {
			setErrorBody(m.getResponseBodyAsString());
		} catch (IOException e) {
			Log.warn("Exception while reading response body" + e.getMessage());
		}
		return true;
	}

	protected void setError(int code, String message) {
		fError = code;
		fErrorMessage = message;
		if (!fQuiet) {
			Log.warn(message);
		}
	}
	
	protected void setErrorBody(String message) {
		fErrorBody = message;
	}

	/**
	 * Leaves the saved error body in place.
	 */
	protected void clearError() {
		fError = 0;
		fErrorMessage = null;
	}

	/**
	 * Sets code 1 without logging, whatever fQuiet is.
	 */
	protected void setErrorMesssage(String title, Exception e) {
		fErrorMessage = title + ": " + e.getMessage();
		fError = 1;
	}

	/**
	 * The order of checks matters. ConnectException and NoRouteToHostException are
	 * SocketExceptions, and isCannotConnectError catches a connect-time SocketTimeoutException
	 * first, so each gets its own message instead of the generic socket one.
	 */
	protected void setError(Throwable e) {
		if (isCannotConnectError(e)) {
			if (fURL == null)
				setError(1, e.toString());
			else {
				setError(1, e.toString()
						+ " when posting to " + fURL.toString());
			}
		} else if (e instanceof UnknownHostException) {
			setError(1, "Unknown host");
		} else if (e instanceof NoHttpResponseException) {
			setError(1, "No response from host");
		} else if (e instanceof NoRouteToHostException) {
			setError(1, "No route to host");
		} else if (e instanceof SocketTimeoutException) {
			setError(1, "Socket timeout");
		} else if (e instanceof SocketException) {
			setError(1, "Socket error");
		} else if (e instanceof OutOfMemoryError) {
			setError(4, "OutOfMemoryError: " + e.getMessage());
		} else if (e instanceof ProtocolException) {
			setError(8, "Unexpected behavior from remote host: " + e.getMessage());
		} else {
			setError(1, e.toString());
		}

		logDebug(e);
	}

	private boolean isCannotConnectError(Throwable e) {
		if (e instanceof ConnectException || e instanceof ConnectTimeoutException)
			return true;

		if ((e instanceof SocketTimeoutException) && !StringUtil.nil(e.getMessage()) && e.getMessage().equals("connect timed out")) { // the message tells a connect timeout from a read timeout
			return true;
		}

		return false;
	}

	public int getLastStatus() {
		return fLastStatus;
	}

	public int getError() {
		return fError;
	}
	
	public String getErrorBody() {
		return fErrorBody;
	}

	public boolean isBadAuth() {
		return fError == 3;
	}

	/**
	 * Stays true after any recorded failure until clearError runs.
	 */
	public boolean haveError() {
		return fError > 0;
	}


	@GlideScriptable
	public String getErrorMessage() {
		return fErrorMessage;
	}

	public void setQuiet(boolean quiet) {
		fQuiet = quiet;
	}

	private void logDebug(String message) {
		if (fDebug) {
			Log.debug(logPrefix + message);
		}
	}
	
	private void logDebug(Throwable e) {
		if (fDebug) {
			Log.warn(e);
		}
	}

    /**
     * Authorization is left out by name, ignoring case; the remaining headers are appended with no
     * separator between entries.
     */
    private void logHeaderInformation(HttpMethod method) {
        if (fDebug) {
            Log.debug("Header information for outgoing Request: ");
            org.apache.commons.httpclient.Header[] headers = method.getRequestHeaders();
            StringBuilder sb = new StringBuilder();
            for (org.apache.commons.httpclient.Header header : headers) {
                if (!header.getName().equalsIgnoreCase("Authorization")) {
                    sb.append("Header Name: " + header.getName() + " Value: " + header.getValue());
                }
            }
            Log.debug(sb.toString());
        }
    }
	
	protected IHTTPEventWatcher getHTTPEventWatcher() {
		return fEventWatcher;
	}

	@GlideScriptable
	public void setLogLevel(String logLevel) {
		// The string is mapped by HTTPLogLevel.get; executeMethod attaches the level to each
		// watcher event.
		setHTTPLogLevel(HTTPLogLevel.get(logLevel));
	}
	
	public void setHTTPLogLevel(HTTPLogLevel logLevel) {
		fHTTPLogLevel = logLevel;
	}

	public HTTPLogLevel getHTTPLogLevel() {
		return fHTTPLogLevel;
	}

	protected IOutboundUsageEventWatcher getOutboundUsageWatcher() {
		return fOutboundUsageWatcher;
	}


	/**
	 * Timeouts in milliseconds: 175 s default read, 10 s default connect, and an allowed range of
	 * 5 s to 30 min for both.
	 */
	static final int TIMEOUT_DEFAULT_MS = 175000;
	static final int CONNECTION_TIMEOUT_DEFAULT_MS = 10000;
	static final int TIMEOUT_MIN_MS = 5000;
	static final int TIMEOUT_MAX_MS = 1800000;

	private static final GlideProperty fInstanceID = new GlideProperty( "instance_id" );
	
	/**
	 * Static like the watchers; when set, every request's URI is passed to it before sending.
	 */
	private static IURIChecker fURIChecker;
}
