/*
 * Holds an XML document rooted in a SOAP envelope and lets scripts supply signer key and
 * certificate text; once either is set, toString returns a copy signed by SOAPSigner instead of
 * the plain XML.
 */
package com.glide.communications.soap;

import com.glide.script.api.GlideScriptable;
import com.glide.util.Log;
import com.glide.util.StringUtil;
import com.glide.util.XMLDocument;
import com.glide.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@GlideScriptable(name="GlideSOAPDocument")
public class SOAPDocument extends XMLDocument implements ISOAPConstants {
	
	/** The signer key data for signing this document */	
	private String fSignerKey;
	/** The signer certificate data for signing this document */
	private String fSignerCert;
	
	@GlideScriptable
	public SOAPDocument() {
		super(SOAP_ENVELOPE_TAG);
	}

	/**
	 * Creates a new Soap Envelope from the SOAP_DEFAULT_ENVELOPE template
	 * @see com.glide.util.XMLDocument#initDefaults()
	 */
	public void initDefaults() {
		setDocument(SOAP_DEFAULT_ENVELOPE);
	}
    
	/** 
	 * Return the body 
	 */
	@GlideScriptable
	public Element getBody() {
		return XMLUtil.getElementByTagName(getDocument(), SOAP_BODY_TAG);
	}

	@GlideScriptable
	public void setSignerKey(String keyData) {
		fSignerKey = keyData;
	}
	
	@GlideScriptable
	public void setSignerCertificate(String certData) {
		fSignerCert = certData;
	}
	
	@GlideScriptable
	public Document getSignedDocument() {
		// A new signer is built on each call from the current key and certificate text.
		SOAPSigner ss = new SOAPSigner(fSignerKey, fSignerCert);
		try {
			return XMLUtil.parse(ss.sign(getDocument()));
		} catch(Exception e) {
			// Only the message is logged and null is returned, so toString then passes null to
			// XMLUtil.toString.
			Log.error("Signing SOAP message failed: " + e.getMessage());
		}
		
		return null; 
	}
	
	@GlideScriptable
	public boolean wantSigned() {
		// Either value alone is enough to request signing.
		return !StringUtil.nil(fSignerKey) || !StringUtil.nil(fSignerCert);
	}
	
	@Override
	@GlideScriptable 
	public String toString() {
		// When signing is wanted, the document is signed again on every toString call.
		if(!wantSigned()) return super.toString();
		
		return XMLUtil.toString(getSignedDocument());
	}
}
