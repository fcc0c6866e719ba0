// Stand-in for commons-httpclient contrib's org.apache.commons.httpclient.contrib.ssl.EasySSLProtocolSocketFactory (not served by any registry reachable here).
package org.apache.commons.httpclient.contrib.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * A socket factory for commons-httpclient whose SSL sockets accept a self-signed server certificate: a certificate
 * chain of one certificate is trusted while that certificate is valid; longer chains are checked by the JVM's
 * default trust manager.
 */
public class EasySSLProtocolSocketFactory implements SecureProtocolSocketFactory {

    private SSLSocketFactory socketFactory;

    private synchronized SSLSocketFactory getSocketFactory() throws IOException {
        if (socketFactory == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                final X509TrustManager standard = (X509TrustManager) factory.getTrustManagers()[0];
                X509TrustManager easy = new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        standard.checkClientTrusted(chain, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        if (chain != null && chain.length == 1) {
                            chain[0].checkValidity();
                        } else {
                            standard.checkServerTrusted(chain, authType);
                        }
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return standard.getAcceptedIssuers();
                    }
                };
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] { easy }, null);
                socketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // The commons-httpclient contrib class reports a failed SSL setup as an
                // HttpClientError; this stub throws an IOException instead.
                throw new IOException("Could not set up SSL: " + e.getMessage(), e);
            }
        }
        return socketFactory;
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return getSocketFactory().createSocket(host, port, localAddress, localPort);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
            HttpConnectionParams params) throws IOException {
        // This stub treats null params as no timeout, whereas the contrib class throws an
        // IllegalArgumentException for null parameters.
        int timeout = params == null ? 0 : params.getConnectionTimeout();
        if (timeout == 0) {
            return createSocket(host, port, localAddress, localPort);
        }
        Socket socket = getSocketFactory().createSocket();
        socket.bind(new InetSocketAddress(localAddress, localPort));
        socket.connect(new InetSocketAddress(host, port), timeout);
        return socket;
    }

    public Socket createSocket(String host, int port) throws IOException {
        return getSocketFactory().createSocket(host, port);
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
