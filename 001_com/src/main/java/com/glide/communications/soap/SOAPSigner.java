package com.glide.communications.soap;

import com.glide.script.api.GlideScriptable;
import com.glide.util.StringUtil;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import org.apache.ws.security.WSEncryptionPart;
import org.apache.ws.security.message.WSSecHeader;
import org.apache.ws.security.message.WSSecSignature;
import org.apache.ws.security.message.WSSecTimestamp;
import org.w3c.dom.Document;

/**
 * Adds WS-Security to a SOAP document: an optional timestamp, then an X.509 signature over the
 * Body and the timestamp.
 */
@GlideScriptable(name = "GlideSOAPSigner")
public class SOAPSigner implements ISOAPConstants
{
	/**
	 * Seconds before the timestamp expires: 300 is five minutes.
	 */
	private static int DEFAULT_MESSAGE_TTL = 300;                    
	
	private int fTimeToLive = DEFAULT_MESSAGE_TTL;
	private Vector fPartsToSign = new Vector();
	private boolean fAddTimeStamp = true;
	
	private String fPrivateKey;
	private String fCertificate;
	private WSSecHeader fSecHeader;
	private X509Certificate fCert;
	private PrivateKey fKey;
	private SOAPCryptoProxy fCrypto;
	
    /**
     * @param key Alias or other identifier
     * @param cert Unique ID for a specific certificate for a given alias
     * <br/><br/>Example:<br/>
     * <code>SOAPSigner sg = new SOAPSigner("http://id.example/myid", "ID:1-5405dc82970005ccc9");</code>
     */
    @GlideScriptable
    public SOAPSigner(String key, String cert)
    {
        this.fPrivateKey = key;
        this.fCertificate = cert;
        fCrypto = new SOAPCryptoProxy(fPrivateKey, fCertificate);
    }
    
    /**
     * @param key private key
     * @param cert associated cert that was signed with key 
     * <br/><br/>Example:<br/>
     * <code>SOAPSigner sg = new SOAPSigner(PrivateKey, X509Certificate)</code>
     */
    public SOAPSigner(PrivateKey key, X509Certificate cert)
    {
        this.fKey = key;
        this.fCert = cert;
        fCrypto = new SOAPCryptoProxy(fKey, fCert);
    }
    
    /**
     * Uses the given proxy as is; the key and certificate fields stay null.
     */
    public SOAPSigner(SOAPCryptoProxy crypto)
    {
        this.fCrypto = crypto;
    }

	/**
	 * Takes effect for documents whose security header is not yet built, because the timestamp
	 * is built with the header.
	 */
	public void setMessageTimeToLive(int ttl) { this.fTimeToLive = ttl; }
	
	/**
	 * Signs the incoming Dom Document with a Timestamp and the key passed into the constructor
	 * @param d
	 * @return Signed message as a String
	 * @throws Exception
	 */
	@GlideScriptable
	public String sign(Document d) throws Exception
	{
	    // Signing is done on a copy reparsed through Axis; the document passed in is only
	    // serialized.
	    Document doc = SOAPUtil.convertToAxisDocument(d);
		Document signedDoc = signDocument(doc);
		SOAPMessage sm = toSOAPMessage(signedDoc);
	    return SOAPUtil.toString(sm);
	}
	
	public Document signDocument(Document doc) throws Exception
	{
		// The header, and with it the timestamp, is built once per document and reused for later
		// calls on the same document.
		if (fSecHeader == null || fSecHeader.getSecurityHeader().getOwnerDocument() != doc) fSecHeader = createHeader(doc);
		
		// sign the document
		WSSecSignature signature = getSignature();
		return signature.build(doc, fCrypto, fSecHeader);
	}
	
	/**
	 * Adds a UsernameToken header to the given document.
	 * @param doc
	 * @param userName
	 * @param password
	 * @see SOAPUsernameToken
	 * @return
	 */
	public Document addUsernameToken(Document doc, String userName, String password)
	{
		if (fSecHeader == null || fSecHeader.getSecurityHeader().getOwnerDocument() != doc) fSecHeader = createHeader(doc);
		// Sharing fSecHeader keeps the token in the same Security header, giving the order
		// timestamp, token, signature when called before signDocument.
		return new SOAPUsernameToken(userName, password).addToRequestHeader(doc, fSecHeader);
	}
	
	
	/**
	 * Adds the current time stamp to the SOAP header element with an expiration
	 * @param d Message to sign
	 * @param time Number of seconds before expiration
	 */
	private void addTimeStamp(Document d, int time, WSSecHeader header)
	{
	    // With timestamps off nothing is added to fPartsToSign, so only the Body is signed.
	    if (!this.fAddTimeStamp) return;

	    WSSecTimestamp timestamp = new WSSecTimestamp();
		timestamp.setTimeToLive(time);
		timestamp.build(d, header);

		// timestamp 
		fPartsToSign.add(new WSEncryptionPart(
				"Timestamp", 
				"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", 
				"Content"
                ));
	}

	/**
	 * Adds SOAP Header element to hold the Timestamp and Security elements
	 * @param doc Message to sign
	 */
	private WSSecHeader createHeader(Document doc)
	{
		WSSecHeader secHeader = new WSSecHeader();
		fPartsToSign = new Vector();
		
		// this needs to be called before any WSSecXXX element is added
		secHeader.insertSecurityHeader(doc);
	
		// insert timestamp first then signature
		addTimeStamp(doc, fTimeToLive, secHeader);
		
		return secHeader;
	}

	/**
	 * Sets up the signature and assocates the timestamp and body elements
	 * for proper validation of the signature by the receiver
	 * @return fixed up WSSecSignature object
	 */
	protected WSSecSignature getSignature()
	{
		// Create the signature
		WSSecSignature secSignature = new WSSecSignature();
		
		AlgorithmSuite algorithmSuite = new AlgorithmSuite();
		// Digest and signature algorithms are set only when the suite supplies one; otherwise
		// WSSecSignature keeps its own defaults. Canonicalization is always set.
		if (StringUtil.notNil(algorithmSuite.getMsgDigestAlg()))
			secSignature.setDigestAlgo(algorithmSuite.getMsgDigestAlg());	
		if (StringUtil.notNil(algorithmSuite.getSignatureAlg()))
			secSignature.setSignatureAlgorithm(algorithmSuite.getSignatureAlg());
		secSignature.setSigCanonicalization(algorithmSuite.getCanonicalizationAlg());		
		
		// Set the type of security key reference (1: BinarySecurityToken direct reference)
		secSignature.setKeyIdentifierType(1);
	
		/* Add elements to be signed.  
		 * If custom elements need to be signed, they should be added to the
		 * DOM Document before adding to the vector 
		 * Signed elements:
		 *  SOAP body, timestamp
		 */
		Vector parts = new Vector(fPartsToSign);
		parts.add(new WSEncryptionPart(
				"Body", 
				"http://schemas.xmlsoap.org/soap/envelope/", 
				"Content" ));
		
		// fPartsToSign is cleared when the header of a new document is built; the Body is added to
		// a copy, so each signature of the same document lists it once.
		secSignature.setParts(parts);
	
		return secSignature;	
	}


	
    /**
     * Converts a Document with a SOAP and Timestamp header object into a SOAPMessage, making it
     * ready to send as a SOAP request
     * @param doc Document that includes the signed XML SOAP elements
     * @return SOAPMessage Soap Message enveloped in a Soap Part
     */
    public SOAPMessage toSOAPMessage(Document doc) throws Exception
    {
        return toSOAPMessage(doc, null);
    }
 

	/**
	 * Converts a Document with a SOAP and Timestamp header object into a SOAPMessage, making it
	 * ready to send as a SOAP request
	 * @param doc Document that includes the signed XML SOAP elements
	 * @param hdrs Option to set any optional headers (e.g. SOAPAction)
	 * @return SOAPMessage Soap Message enveloped in a Soap Part
	 */
	public SOAPMessage toSOAPMessage(Document doc, MimeHeaders hdrs) throws Exception
	{
		return SOAPUtil.toSOAPMessage(doc, hdrs);
	}
	
    /** Sets the timestamp flag before sign() is invoked */
	public void setTimeStamp(boolean b) { this.fAddTimeStamp = b; }
}
