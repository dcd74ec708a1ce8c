package com.velvovik.library.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用自定义信任管理器的SSL套接字工厂
 */
public class SSLSocketFactoryEx extends SSLSocketFactory {

	public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// The context is built with the custom trust manager and no key managers, so no client
		// certificate is sent.
		SSLTrustManager tm = new SSLTrustManager();
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	/**
	 * This field is set before the constructor body runs, so sslContext is ready for init.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Both socket methods use the custom context instead of the one the parent class builds
		// from the truststore. The host is checked with the parent's hostname verifier.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
