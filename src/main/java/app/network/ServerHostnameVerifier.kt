package app.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * The host name check of the client that learns a server's certificate on first use: the request
 * interceptor sends every call to the stored server, so the connection is accepted when its peer is
 * the host that was asked for, whatever names the self-signed certificate carries (that client's
 * trust manager judges the certificate itself).
 */
class ServerHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean =
        hostname != null && hostname.equals(session?.peerHost, ignoreCase = true)
}
