package com.glide.communications;

import com.glide.util.GlideProperty;
import com.glide.util.Log;
import com.glide.util.ThresholdStopWatch;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClientError;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

import sun.security.provider.certpath.OCSP;
import sun.security.util.HostnameChecker;

/**
 * Implementation of HTTPClient's SSLProtocolSocketFactory that uses our
 * GlideX509TrustManager.
 * <p>
 * NOTE: Hostname verification of the server certificate is done unless the
 * HTTPCLIENT_VERIFY_HOSTNAME property is turned off.  Without it, we're susceptible to
 * a man-in-the-middle attack.
 */
public class GlideSSLProtocolSocketFactory implements SecureProtocolSocketFactory {

    /*
     * Forces hostname verification for JSSE SSL connections
     */
    public static final String HTTPCLIENT_VERIFY_HOSTNAME =
        "com.glide.communications.httpclient.verify_hostname";
    /**
     * Defaults to true. When false, verifyHostname returns at once, which skips both the hostname
     * match and the revocation check.
     */
    public static final GlideProperty fDoHostnameVerification = 
        new GlideProperty(HTTPCLIENT_VERIFY_HOSTNAME, true);
    private static final GlideProperty fDebugHostnameVerification = 
        new GlideProperty("com.glide.communications.httpclient.debug_verify_hostname", false);
    /**
     * Defaults to true. When on, the peer must send an issuer certificate and every link in the
     * chain is checked over OCSP.
     */
    private static final GlideProperty fDoRevokedCertCheck = 
            new GlideProperty("com.glide.communications.httpclient.verify_revoked_certificate", true);

    /**
     * Built on first use and reused for every socket from this factory.
     */
    private SSLContext fSSLContext; 

    /**
     * In trust-all mode no keystore is loaded and null is passed to the trust manager. Any failure
     * becomes an unchecked HttpClientError.
     */
    private static SSLContext createGlideSSLContext() {
    	try {
			SSLContext context = SSLContext.getInstance("SSL");
			KeyStore keyStore = null;
			if (!GlideX509TrustManager.isTrustManagerTrustAll()) {
				keyStore = GlideTrustStoreManager.loadCacertsKeyStore();
			}
			context.init(null, new TrustManager[] {new GlideX509TrustManager(keyStore)}, null);
			return context;
    	} catch (Exception e) {
    		Log.error(e);
			throw new HttpClientError(e.toString());
    	}
    }
    
    private SSLContext getSSLContext() {
        if (fSSLContext == null) {
            fSSLContext = createGlideSSLContext();
        }
        return fSSLContext;
    }

    /**
     * Constructor for GlideSSLProtocolSocketFactory.
     */
    public GlideSSLProtocolSocketFactory() {
        super();
    }

    /**
     * @see SecureProtocolSocketFactory#createSocket(java.lang.String,int,java.net.InetAddress,int)
     */
    public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort)
        throws IOException, UnknownHostException {
        // SNI must be set before verifyHostname, because getSession there runs the handshake if it
        // has not happened yet.
        SSLSocket socket = (SSLSocket) SocketFactoryUtil.getTLSSocket(getSSLContext().getSocketFactory().
            createSocket(host, port, clientHost, clientPort));
        SocketFactoryUtil.setServerNameIndication(socket, host);
       	verifyHostname(socket, host);
        return socket;
    }

    /**
     * Attempts to get a new socket connection to the given host within the given time limit.
     * A connection timeout of 0 means no timeout.
     *
     * @param host the host name/IP
     * @param port the port on the host
     * @param localAddress the local host name/IP to bind the socket to
     * @param localPort the port on the local machine
     * @param params {@link HttpConnectionParams HTTP connection parameters}
     *
     * @return Socket a new socket
     *
     * @throws IOException if an I/O error occurs while creating the socket
     * @throws UnknownHostException if the IP address of the host cannot be
     * determined
     */
    public Socket createSocket(
        String host,
        int port,
        InetAddress localAddress,
        final int localPort,
        final HttpConnectionParams params
    ) throws IOException, UnknownHostException, ConnectTimeoutException {
        // Required because the connection timeout is read from it.
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null");
        }
        int timeout = params.getConnectionTimeout();
        SocketFactory socketfactory = getSSLContext().getSocketFactory();
        // A timeout of 0 connects with no time limit, through the factory's connecting
        // createSocket.
        if (timeout == 0) {
            SSLSocket socket = (SSLSocket) SocketFactoryUtil.getTLSSocket( socketfactory.createSocket(host, port, localAddress, localPort) );
            SocketFactoryUtil.setServerNameIndication(socket, host);
           	verifyHostname(socket, host);
            return socket;
        } else {
            // An unconnected socket is created so connect can take the timeout. SNI is set before
            // connecting and before any handshake.
            Socket socket = socketfactory.createSocket();
            SocketFactoryUtil.setServerNameIndication(socket, host);
            SocketAddress localaddr = new InetSocketAddress(localAddress, localPort);
            SocketAddress remoteaddr = new InetSocketAddress(host, port);
            socket.bind(localaddr);
            socket.connect(remoteaddr, timeout);
            SSLSocket sslSocket = (SSLSocket) SocketFactoryUtil.getTLSSocket(socket);
            verifyHostname(sslSocket, host);
            return sslSocket;
        }
    }

    /*
     * Called to check if the hostname used in the connect request matches the
     * server name in the certificate
     * @param socket Used to access the server certificates
     * @param hostname host to be matched
     */
    private void verifyHostname(SSLSocket socket, String hostname) 
    		throws HttpException, SSLPeerUnverifiedException, UnknownHostException {
        if (fDoHostnameVerification.isFalse()) { return; }

        // Check the server certificates
        final SSLSession session = socket.getSession();
        // getPeerCertificates throws SSLPeerUnverifiedException when the peer is not verified.
        final Certificate[] certs = session.getPeerCertificates();
        
        // The leaf must be an X509Certificate because the hostname check casts it.
        if ((certs == null) || (certs.length == 0) || !(certs[0] instanceof X509Certificate)) {
    		throw new HttpException("SSLPeerUnverifiedException", 
            	new SSLPeerUnverifiedException("No server certificate found!"));
        }

        if (fDebugHostnameVerification.isTrue()) {
       		Log.debug("Server certificate chain:");
            for (int i = 0; i < certs.length; i++) {
                Log.debug("X509Certificate[" + i + "]="+certs[i]);
            }
        }
        
        // Only the leaf is matched against the hostname, and this happens before any revocation
        // check.
        doHostnameCheck(hostname, (X509Certificate)certs[0]);
        
        if (fDoRevokedCertCheck.isTrue()) {
	        // Is certificate chain valid?
	        if ((certs.length < 2) || !(certs[1] instanceof X509Certificate)) {
	        	throw new HttpException("SSLPeerUnverifiedException", 
	        	            new SSLPeerUnverifiedException("No issuer certificate found"));
	        }
	        
	        // Just check if we have all X509 certificates in the chain
	        for (int i = 2; i < certs.length; i++) {
	            if (!(certs[i] instanceof X509Certificate)) {
	            	throw new HttpException("SSLPeerUnverifiedException", 
	                                        new SSLPeerUnverifiedException("No issuer certificate found"));
	            }
	        }
	        
	        // Walk the certificate chain to see if any of the certificates are revoked. 
	        walkCertChainToCheckIfRevoked(certs);
        }
    }

    // Walk the certificate chain, passing each certificate and its issuer certificate
    // through checkIfRevoked to see if any of the certificates are revoked. 
	private void walkCertChainToCheckIfRevoked(Certificate[] certs) throws HttpException {
		// Starting at the leaf, each certificate's issuer is looked up by subject anywhere in the
		// array, so the order of the array does not matter. A chain of 3 needs two links: leaf to
		// intermediate, then intermediate to the last one. The last certificate is never checked
		// as a subject. A certificate never counts as its own issuer, and a link whose issuer is
		// absent rejects the connection.
		ThresholdStopWatch tsw = new ThresholdStopWatch();
    	X509Certificate currentCert = (X509Certificate)certs[0];
		int certsChecked = 0;
		while (certsChecked < (certs.length - 1)) {
			boolean found = false;
			for (Certificate cert : certs) {
				if ((currentCert != cert) && currentCert.getIssuerX500Principal().equals(
						((X509Certificate)cert).getSubjectX500Principal())) {
					checkIfRevoked(currentCert, (X509Certificate)cert);
					currentCert = (X509Certificate)cert;
					certsChecked++;
					found = true;
			    	break;
				}
			}
			if (!found) {
        		throw new HttpException("SSLPeerUnverifiedException", 
        			new SSLPeerUnverifiedException("No issuer certificate found"));
			}
		}
		tsw.log("GlideSSLProtocolSocketFactory.walkCertChainToCheckIfRevoked", 
				((X509Certificate)certs[0]).getSubjectX500Principal().toString());
	}

	// Check if cert has been revoked by using OCSP. A failed status check is
	// reported as an HttpException.
    private void checkIfRevoked(X509Certificate cert, X509Certificate issuerCert) throws HttpException {
    	try {
			// Any status other than REVOKED, including UNKNOWN, is accepted; so is a certificate
			// that names no OCSP responder, since it cannot be checked.
			if (OCSP.getResponderURI(cert) == null) return;
			OCSP.RevocationStatus status = OCSP.check(cert, issuerCert, OCSP.getResponderURI(cert), null, null);
			if (status.getCertStatus() == OCSP.RevocationStatus.CertStatus.REVOKED) {
	    		throw new HttpException("SSLPeerUnverifiedException", 
	    			new SSLPeerUnverifiedException("Server certificate revoked"));
			}
		} catch (CertPathValidatorException e) {
			// Validation errors and responder I/O failures both reject the connection rather than
			// letting it through.
			throw new HttpException("CertPathValidatorException", e);
		} catch (IOException e) {
    		throw new HttpException("SSLPeerUnverifiedException", 
			            new SSLPeerUnverifiedException(e.toString()));
		}
    }

    /**
     * TYPE_TLS selects the TLS server identity rules for the match, including wildcard handling.
     */
    @SuppressWarnings("restriction")
	private void doHostnameCheck(String hostname, X509Certificate cert) throws HttpException {        	
        final HostnameChecker checker = 
            HostnameChecker.getInstance(HostnameChecker.TYPE_TLS);
        try{
            checker.match(hostname, cert);
            if (fDebugHostnameVerification.isTrue()) {
           		Log.debug("Hostname "+hostname+" successfully matched against server certificate");
            }
        } catch (final CertificateException e) {
            if (fDebugHostnameVerification.isTrue()) {
           		Log.debug("Hostname "+hostname+" did not match server certificate");
            }
    		throw new HttpException("SSLPeerUnverifiedException", new SSLPeerUnverifiedException(e.toString()));
        }
    }

    /**
     * @see SecureProtocolSocketFactory#createSocket(java.lang.String,int)
     */
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        SSLSocket socket = (SSLSocket) SocketFactoryUtil.getTLSSocket(getSSLContext().getSocketFactory().
            createSocket(host, port));
        SocketFactoryUtil.setServerNameIndication(socket, host);
        verifyHostname(socket, host);
        return socket;
    }

    /**
     * @see SecureProtocolSocketFactory#createSocket(java.net.Socket,java.lang.String,int,boolean)
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket. autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        SSLSocket tlsSocket = (SSLSocket) SocketFactoryUtil.getTLSSocket(getSSLContext().getSocketFactory().
            createSocket(socket, host, port, autoClose));
        SocketFactoryUtil.setServerNameIndication(tlsSocket, host);
        verifyHostname(tlsSocket, host);
        return tlsSocket;
    }

    @Override
    public boolean equals(Object obj) {
        // All instances behave the same, so any two compare equal, and hashCode is consistent with
        // that.
        return ((obj != null) && obj.getClass().equals(GlideSSLProtocolSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return GlideSSLProtocolSocketFactory.class.hashCode();
    }

}
