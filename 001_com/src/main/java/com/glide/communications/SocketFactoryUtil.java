package com.glide.communications;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * Settings for the SSL sockets of GlideSSLProtocolSocketFactory.
 */
public class SocketFactoryUtil {

	private SocketFactoryUtil() {
	}

	/**
	 * Enables every TLS version the socket supports (those the JVM allows are then offered).
	 *
	 * @return the same socket
	 */
	public static Socket getTLSSocket(Socket socket) {
		if (socket instanceof SSLSocket) {
			SSLSocket sslSocket = (SSLSocket) socket;
			List<String> protocols = new ArrayList<String>();
			for (String protocol : sslSocket.getSupportedProtocols()) {
				if (protocol.startsWith("TLS"))
					protocols.add(protocol);
			}
			sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
		}
		return socket;
	}

	/**
	 * Names the host in the TLS handshake (SNI). An IP address or a name SNI cannot carry is
	 * left out.
	 */
	public static void setServerNameIndication(Socket socket, String host) {
		if (!(socket instanceof SSLSocket) || host == null || host.matches("[0-9.]+|.*:.*"))
			return;

		SNIHostName serverName;
		try {
			serverName = new SNIHostName(host);
		} catch (IllegalArgumentException e) {
			return;
		}
		SSLSocket sslSocket = (SSLSocket) socket;
		SSLParameters params = sslSocket.getSSLParameters();
		params.setServerNames(Collections.singletonList(serverName));
		sslSocket.setSSLParameters(params);
	}
}
