package com.glide.communications.soap;

import com.glide.util.Log;

import java.io.IOException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.x500.X500Principal;
import javax.xml.namespace.QName;

import org.apache.ws.security.WSSecurityEngine;
import org.apache.ws.security.WSSecurityEngineResult;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.WSUsernameTokenPrincipal;
import org.apache.xml.security.Init;
import org.w3c.dom.Document;

/**
 * Verifies SOAP Requests (should be) verified against known users (Username Tokens) or
 * by Public Keys/Certificates 
 */
public class SOAPVerifier implements IWSSecurityErrors
{
	/**
	 * One engine shared by all verifiers, created only after Init.init() has run.
	 */
	private static WSSecurityEngine fSecEngine;

	// Use this proxy to validate client-provided certs
	private SOAPCryptoProxy fCryptoProxy;
	private X500Principal fX500Principal;
	private WSUsernameTokenPrincipal fUsernameTokenPrincipal;
	private X509Certificate fCert;
	private Vector fResults;
	private String fLastError;
	private QName fLastErrorQName;
		
	static {
		// required before using WSS4J
		Init.init(); 

		fSecEngine = WSSecurityEngine.getInstance();
	}
	
	/**
	 * @param proxy Use this proxy to validate client-provided certs
	 */
	public SOAPVerifier(SOAPCryptoProxy proxy)
	{
		fCryptoProxy = proxy;
	}
	
	public X500Principal getX500Principal() 				{ return fX500Principal; }
	public WSUsernameTokenPrincipal getUsernameTokenPrincipal() { return fUsernameTokenPrincipal; }
	public X509Certificate getCertificate() 				{ return fCert; }
	public String getLastError() 							{ return fLastError; }
	public QName getLastErrorQName() 						{ return fLastErrorQName; }

	
	/**
	 * Processes a request that may or not be signed (by calling this method, we're 
	 * assuming the signature must be valid or signing was required)
	 * @param envelope
	 * @return false if validation fails (see getLastError() for reason)
	 */
	public boolean verifySignedRequest(Document envelope)
	{
		// callback handler only logs any callbacks it receives
		CallbackHandler cb = new DummyCallbackHandler();
		// fLastError and fLastErrorQName are not cleared on success, so they describe the latest
		// failure.
		try
		{
			// The callback handler only logs, so callbacks that expect an answer, such as a
			// password lookup, get none.
			fResults = fSecEngine.processSecurityHeader(envelope, null, cb, fCryptoProxy);
		}
		catch (WSSecurityException wse)
		{
			fLastError = wse.getMessage();
			fLastErrorQName = wse.getFaultCode();
			// The fault code may be null; the fallback keeps getLastErrorQName non-null after
			// every failure.
			fLastErrorQName = (fLastErrorQName != null) ? fLastErrorQName : QName.valueOf(INVALID_SECURITY);
			Log.warn(wse.getMessage());
			return false;
		}

		// no results - probably missing SOAP Security headers
		if (fResults == null)
		{
			// A null result means no Security header was processed and is reported as
			// InvalidSecurity.
			fLastErrorQName = QName.valueOf("InvalidSecurity");
			fLastError = "WSSecurityEngine did not return any results - no SOAP Header element in incoming request?";
			return false;
		}
		
		// A non-null result counts as success; its identities fill the getters.
		for (int i = 0; i < fResults.size(); i++)
		{
			WSSecurityEngineResult eResult = (WSSecurityEngineResult)fResults.get(i);
			if (eResult.getPrincipal() instanceof X500Principal) fX500Principal = (X500Principal)eResult.getPrincipal();
			if (eResult.getPrincipal() instanceof WSUsernameTokenPrincipal) fUsernameTokenPrincipal = (WSUsernameTokenPrincipal)eResult.getPrincipal();
			if (eResult.getCertificate() != null) fCert = eResult.getCertificate();
		}
		return true;
	}
	
	public Principal[] getPrincipals()
	{
		// fResults is null until processSecurityHeader has returned, and it keeps its previous
		// value when a later call throws.
		if (fResults == null) return null;

		ArrayList principals = new ArrayList();
		for (int i = 0; i < fResults.size(); i++)
		{
			WSSecurityEngineResult eResult = (WSSecurityEngineResult)fResults.get(i);
			Set entries = eResult.entrySet();
			Iterator it = entries.iterator();
			Log.info("++++++ WSSecurityEngineResult ++++++");
			while (it.hasNext())
			{
				Map.Entry e = (Map.Entry)it.next();
				Log.info(e.getKey().toString() + "=" + e.getValue());
				// Entries are matched by key; every "principal" is collected, and the last
				// "x509-certificate" sets fCert.
				if (e.getKey().equals("principal")) principals.add(e.getValue());
				if (e.getKey().equals("x509-certificate"))
				{
					fCert = (X509Certificate)e.getValue();
				}
			}
		}
		
		// Empty array, not null, when no result holds a principal.
		Principal[] p = new Principal[principals.size()];
		for (int i = 0; i < principals.size(); i++)
		{
			p[i] = (Principal)principals.get(i);
		}
		return p;
	}

	/**
	 * Logs any callbacks received from WSS4J
	 */
	public class DummyCallbackHandler implements CallbackHandler 
	{
		@Override
		public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException 
		{
			int i = 0;
			for (i = 0; i < callbacks.length; i++)
			{
				Callback cb = callbacks[i];
				// Every callback is logged and left unhandled; none raises
				// UnsupportedCallbackException.
				Log.info("Got unexpected callback from WSS4J: " + cb.getClass().getName());
			} // end for all callbacks
		}
	}
   

}
