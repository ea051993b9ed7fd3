/*
 * An SSLSocketFactory that builds sockets from a default TLS context and limits every SSL socket
 * it returns to TLSv1.2. Each createSocket overload hands its arguments unchanged to the delegate
 * and passes the result through enableTls12, while cipher suite queries go straight to the
 * delegate.
 */
package com.zoho.zanalytics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class ZAnalyticsSocketFactory extends SSLSocketFactory {


    public SSLSocketFactory delegate;

    public ZAnalyticsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // default for each.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Non-SSL sockets come back untouched. For SSL sockets the enabled list is replaced, so every
     * other protocol, older or newer, is turned off, and setEnabledProtocols throws
     * IllegalArgumentException where TLSv1.2 is unsupported.
     */
    public final Socket enableTls12(Socket socket) {
        if (socket instanceof SSLSocket) {

            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});

        }

        return socket;
    }


    @Override
    public Socket createSocket() throws IOException {


        return enableTls12(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host,port));

    }

    @Override
    public Socket createSocket(String host, int port, InetAddress inetAddr, int localPort) throws IOException {


        return enableTls12(delegate.createSocket(host,port,inetAddr,localPort));

    }

    @Override
    public Socket createSocket(InetAddress inetAddr, int port) throws IOException {
        return enableTls12(delegate.createSocket(inetAddr,port));

    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {

        return enableTls12(delegate.createSocket(address,port,localAddress,localPort));

    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {

        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the one underneath.
        return enableTls12(delegate.createSocket(socket,host,port,autoClose));

    }

    @Override
    public String[] getDefaultCipherSuites() {

        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();

    }
}
