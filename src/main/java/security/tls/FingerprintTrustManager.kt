/*
 * Accepts a server only when the SHA-256 fingerprint of its first chain certificate equals the
 * fingerprint saved in login preferences; no CA chain check is made, and client certificates are
 * not checked. A null or empty chain is rejected.
 */
package security.tls

import app.server.ServerSupport
import app.support.sha256Fingerprint as getSha256Fingerprint
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class FingerprintTrustManager(private val networkUtil: ServerSupport) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Client certificates are not checked.
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        val serverCert = chain?.firstOrNull() ?: throw CertificateException("Empty certificate chain")

        val trustedFingerprint = networkUtil.loginPreferences.trustedServerFingerprint

        // An empty saved fingerprint rejects every server, so one must be stored before this
        // manager lets any connection through.
        if (trustedFingerprint.isEmpty() || serverCert.getSha256Fingerprint() != trustedFingerprint) {
            throw CertificateException("Server certificate has changed since you last trusted it. Please verify with your administrator.")
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}
