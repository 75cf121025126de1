package com.glide.communications.soap;

import com.glide.communications.HTTPRequest;
import com.glide.communications.HTTPResponse;
import com.glide.communications.SOAPStreamReader;
import com.glide.communications.StreamReader;
import com.glide.script.api.GlideScriptable;
import com.glide.sys.TransactionCancelledException;
import com.glide.util.StringUtil;

import java.net.URL;

/**
 * Used to send and receive SOAP request/response calls over HTTP
 */
@GlideScriptable(name = "GlideSOAPRequest")
public class SOAPRequest extends HTTPRequest implements ISOAPConstants
{
	/**
	 * Required SOAP document for this request
	 */
	private SOAPDocument fDocument = new SOAPDocument();

	/**
	 * Initializes default SOAP body values from a URL
	 * 
	 * @param soapURL
	 * @see #SOAPRequest(String)
	 */
	public SOAPRequest(URL soapURL)
	{
		this(soapURL.toExternalForm());
	}
	
	/**
	 * Initializes default SOAP body values from the given 
	 * URL string
	 * @param soapURL
	 * @see SOAPDocument#initDefaults()
	 * @see #setAction(String)
	 */
	@GlideScriptable
	public SOAPRequest(String soapURL)
	{
		// Calls initDefaults only in this constructor; setDocument replaces the document without
		// doing so.
		super(soapURL);
		fDocument.initDefaults();
		setContentType("text/xml;charset=UTF-8");
	}
	
	/**
	 * Helper method to get at the SOAP document
	 * @return
	 * @see #setDocument(String)
	 */
	@GlideScriptable
	public SOAPDocument getDocument() { return this.fDocument; }

	/**
	 * Transmits this request and returns a {@link SOAPResponse} if one was received
	 * @return null if no response was received or an error occurred
	 * @see #post(String)
	 */
	@GlideScriptable
	public SOAPResponse send()
	{
		// Posts the document's current string form, so edits made through getDocument or
		// setDocument before this call are what gets sent.
		HTTPResponse response = post(this.fDocument.toString());
		if (response == null) return null;
		
		// On an HTTP error the code, message and body are copied onto this request, so callers can
		// read them after the null return.
		if (response.haveError())
		{
			setError(response.getErrorCode(),response.getErrorMessage());
			setErrorBody(response.getBody());
			return null;
		}
		else 
			return new SOAPResponse(response);
	}
	
    /**
     * Transmits this request and returns a {@link SOAPStreamReader} over the response if one was received
     * @return null if no response was received or an error occurred
     */
    public SOAPStreamReader invoke()
    {
        try
        {
            StreamReader response = invoke(this.fDocument.toString());
            if (response == null) return null;
            
            return new SOAPStreamReader(response);
        }
        catch(Exception e)
        {
            // TransactionCancelledException is rethrown so a cancelled transaction still stops the
            // caller; every other failure is kept on the request as its error and gives null.
            if (e instanceof TransactionCancelledException)
                throw (RuntimeException)e;
            setError(e);
            return null;
        }
    }
	
	/** 
	 * Sets the key for any WS-Security key pair operations
	 * This key pair is used when signing SOAP documents 
	 * @param privateKey the private key
	 * @param certificateKey the signing certificate 
	 */
	@GlideScriptable
	public void setSignatureKeys(String privateKey, String certificateKey)
	{
		this.fDocument.setSignerCertificate(certificateKey);
		this.fDocument.setSignerKey(privateKey);
	}
	
	/**
	 * Sets the SOAPAction header for this request
	 * @param action
	 */
	@GlideScriptable
	public void setAction(String action)
	{
		addHeader("SOAPAction", wrapQuotes(action));
	}
	
	/**
	 * Creates a new {@link SOAPDocument} with the given XML and
	 * replaces the existing document for this request 
	 * @param xmlString
	 */
	@GlideScriptable
	public void setDocument(String xmlString)
	{
		// The new document replaces the old one, so signer keys given earlier to setSignatureKeys
		// are dropped and must be set again.
		this.fDocument = new SOAPDocument();
		this.fDocument.setDocument(xmlString);
	}
	
	/**
	 * @return Returns the whole SOAP document
	 */
	@Override
	@GlideScriptable
	public String toString() {
		return fDocument.toString();
	}
	
	/** 
	 * @param str
	 * @return Adds quotes if none exist and trims surrounding whitespace
	 */
	private String wrapQuotes(String str)
	{
		if (StringUtil.notNil(str))
			str = "\"" + str.trim().replaceFirst("^\"", "").replaceFirst("\"$", "") + "\"";
		return str;
	}
}
