/*
 * Downloads a URL with GET through the inherited client and hands the response to a pluggable
 * Writer. download() reports the writer's result as a boolean. downloadUrl() also wraps the method
 * in an HTTPResponse and maps exceptions through setError. Both release the connection when done
 * and mask URL user info in error messages.
 */
package com.glide.communications;

import com.glide.io.HTTPFileWriter;
import com.glide.io.StreamMonitor;
import com.glide.util.Log;
import com.glide.util.StringUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

public class HTTPDownloader extends HTTPRequest {
    private URL fUrl;
    private final Writer fWriter;
    
	public HTTPDownloader(String url, Writer writer) {
		super(url);
		fWriter = writer;
	}
	
	public Writer getWriter() {
		return fWriter;
	}
		
	public String getLastError() {
		return getErrorMessage();
	}

	public boolean download() {
        fUrl = buildUrl(getURLWithParams());
        if (fUrl == null || fWriter == null)
        	return false;

		GetMethod getMethod = new GetMethod(fUrl.toString());
		setHeaders(getMethod);

		// A failed request still releases the connection before returning false.
		if (!executeRequest(getMethod)) {
			getMethod.releaseConnection();
			return false;
		}
		boolean success = fWriter.writeResponse(getMethod);
		getMethod.releaseConnection();
		
        return success;
	}
	
	private boolean executeRequest(GetMethod method) {
		// If executeMethod throws IOException, the status stays 0, so the request is treated as
		// failed and the code stored is 0.
		int statusCode = 0;
		
		try {
			statusCode = executeMethod(method);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (statusCode != HttpStatus.SC_OK) {
			String url = fUrl.toString(); 
			if (StringUtil.notNil(fUrl.getUserInfo()))
				url = url.replace(fUrl.getUserInfo(), "***:***");
			String lastError = 
				"Method failed: (" + url + ") " + method.getStatusLine() + " with code: " + statusCode;
			setError(statusCode, lastError);
			Log.error(lastError);
			return false;
		}

		return true;
	}
		
	private URL buildUrl(String url) {
		try {
			return new URL(url);
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public HTTPResponse downloadUrl() {
		HTTPResponse response = null;
		GetMethod m = new GetMethod(getURLWithParams());

		try {
			setHeaders(m);

			int statusCode = executeMethod(m);
			// Any status other than 200 sets the error and returns null; an exception is mapped by
			// setError and also gives null.
			if (statusCode != HttpStatus.SC_OK) {
				String url = getURLWithParams();
				URL parsedUrl = buildUrl(url);
				if (parsedUrl != null && StringUtil.notNil(parsedUrl.getUserInfo()))
					url = url.replace(parsedUrl.getUserInfo(), "***:***");
				String lastError = 
					"Method failed: (" + url + ") " + m.getStatusLine() + " with code: " + statusCode;
				setError(statusCode, lastError);
				if (!fQuiet)
				    Log.error(lastError);
			}
			else {
				fWriter.writeResponse(m);
				response = new HTTPResponse(m);
			}
		}
		catch (Exception e) {
			setError(e);
			response = null;
		}
		finally {
			if (m != null)
				m.releaseConnection();
		}
		
		return response;
	}

	/**
	 * Implementations write the body of a completed GET and may report progress through the
	 * listener they are given.
	 */
	public interface Writer {
		public void setStreamProgressListener(StreamMonitor.ProgressListener listener);
		public boolean writeResponse(GetMethod method);
	}
	
	public static void main(String[] args) {
		HTTPDownloader downloader = 
			new HTTPDownloader("http://downloads.example/glide/distribution/builds/agent/agent.win.zip",
							   new HTTPFileWriter("c:\\tmp\\a.zip"));
		downloader.download();
	}
}
