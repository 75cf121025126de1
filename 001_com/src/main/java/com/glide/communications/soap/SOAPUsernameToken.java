package com.glide.communications.soap;

import org.apache.ws.security.message.WSSecHeader;
import org.apache.ws.security.message.WSSecUsernameToken;
import org.w3c.dom.Document;

/**
 * Manages adding a UsernameToken header to an outgoing SOAP request
 * @see SOAPVerifier
 */
public class SOAPUsernameToken 
{
	private String fUsername;
	private String fPassword;
	
	public SOAPUsernameToken(String userName, String password)
	{
		fUsername = userName;
		fPassword = password;
	}
	
	/**
	 * Adds the UsernameToken to the given document's header
	 * @param doc
	 * @return
	 * @see #addToRequestHeader(Document, WSSecHeader)
	 */
	public Document addToRequestHeader(Document doc)
	{
		// With no shared header, a new one is created for the token alone.
		return addToRequestHeader(doc, null);
	}

	/**
	 * Adds the UsernameToken to the given document
	 * 
	 * Example orders:
	 * 	(timestamp) - (username token) - (signature)
	 *  (username token) - (signature)
	 * @param doc
	 * @param secHeader a new header is created when null
	 * @return
	 */
	public Document addToRequestHeader(Document doc, WSSecHeader secHeader)
    {
        WSSecUsernameToken usernameToken = new WSSecUsernameToken();
        usernameToken.setUserInfo(fUsername, fPassword);
    	// The password goes out in plain text, and the PasswordText type tells the receiver that
    	// no digest is used.
    	usernameToken.setPasswordType("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");

		// A new header is created here and inserted into doc before the token is built.
		if (secHeader == null) secHeader = new WSSecHeader();
		secHeader.insertSecurityHeader(doc);
		
		return usernameToken.build(doc, secHeader);
    }

}
