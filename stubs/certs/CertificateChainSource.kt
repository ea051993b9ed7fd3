// Stand-in for the TLS library's internal holder of a peer certificate chain (its library is not identified
// here): the certificates as the handshake gave them; DispatchingTask kind 26 narrows them to X509.
package certs

import java.security.cert.Certificate

interface CertificateChainSource {
    fun certificates(): List<Certificate>
}
