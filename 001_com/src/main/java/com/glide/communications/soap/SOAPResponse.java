/*
 * Wraps a SOAP reply, keeping the raw text and a SOAPDocument parsed from it. When built from an
 * HTTPResponse, it also keeps that response, so callers can reach its headers and HTTP method. The
 * HTTPResponse constructor passes the body to the string constructor, then stores the response.
 */
package com.glide.communications.soap;

import com.glide.communications.HTTPResponse;
import com.glide.communications.IHTTPConstants;
import com.glide.communications.IHTTPHeader;
import com.glide.script.api.GlideScriptable;
import com.glide.util.ICharsetConstants;

import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpMethod;

@GlideScriptable(name="GlideSOAPResponse")
public class SOAPResponse implements IHTTPConstants, ISOAPConstants, ICharsetConstants
{
	HTTPResponse fResponse;
	String fDocumentStr;
	SOAPDocument fDocument;

	@GlideScriptable
	public SOAPResponse(HTTPResponse httpResponse)
	{
		// The body is parsed first through the string constructor; fResponse can only be set
		// afterwards, because this(...) must be the first statement.
		this(httpResponse.getBody());
		this.fResponse = httpResponse;
	}

	@GlideScriptable
	public SOAPResponse(String response)
	{
		// When built only from a string, fResponse stays null, and getPostMethod, getHeaders and
		// getAllHeaders return null.
		this.fDocumentStr = response;
		this.fDocument = new SOAPDocument();
		this.fDocument.setDocument(this.fDocumentStr);
	}

	@GlideScriptable
	public HttpMethod getPostMethod() 		{ return fResponse == null ? null : fResponse.getHttpMethod(); }
	
	/**
	 * @return Provides access to the SOAP document
	 */
	@GlideScriptable
	public SOAPDocument getDocument() 		{ return fDocument; }
	
	public HTTPResponse getHttpResponse() 	{ return fResponse; }

	/**
	 * @return Returns the whole response text 
	 */
	@Override
	@GlideScriptable
	public String toString() { 
		// Returns the text as received, so changes made through getDocument do not show up here.
		return fDocumentStr; 
	}

	public Map getHeaders() {
		if (fResponse == null)
			return null;
		return fResponse.getHeaders();
	}
	public List<IHTTPHeader> getAllHeaders() {
		if (fResponse == null)
			return null;
		return fResponse.getAllHeaders();
	}

}
