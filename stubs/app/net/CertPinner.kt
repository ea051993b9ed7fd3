// Stand-in for OkHttp's okhttp3.CertificatePinner internals (R8 names): its certificate chain cleaner.
package app.net

import java.security.cert.Certificate

interface CertPinner {
    val chainCleaner: ChainCleaner?

    // okhttp3.internal.tls.CertificateChainCleaner.clean under R8's argument order (host name, chain).
    fun interface ChainCleaner {
        fun clean(hostname: String, chain: List<Certificate>): List<Certificate>
    }
}
