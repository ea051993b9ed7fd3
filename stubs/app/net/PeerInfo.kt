// Stand-in for OkHttp's okhttp3.Handshake under R8's member name: the peer's certificates.
package app.net

import java.security.cert.Certificate

interface PeerInfo {
    fun peerCertificates(): List<Certificate>
}
