/*
 * Delegates every check to the platform's default X509 trust manager. When the server chain fails
 * that check, it stores the first certificate's SHA-256 fingerprint in networkUtil.cachedServerUrl
 * if that is still empty. It then rethrows, so the connection still fails.
 */
package security.tls

import app.server.ServerSupport
import app.support.sha256Fingerprint as getSha256Fingerprint
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustOnFirstUseManager(private val networkUtil: ServerSupport) : X509TrustManager {

    private val defaultTrustManager: X509TrustManager

    init {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted CAs.
        factory.init(null as KeyStore?)
        defaultTrustManager = factory.trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        try {
            defaultTrustManager.checkServerTrusted(chain, authType)

        } catch (certificateException: CertificateException) {
            val certificate = chain?.firstOrNull()
            // Only the first failure is recorded: a non-empty value is kept, and a null or empty
            // chain records nothing.
            if (certificate != null && networkUtil.cachedServerUrl.isEmpty()) {
                networkUtil.cachedServerUrl = certificate.getSha256Fingerprint()
            }
            throw certificateException
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers
}
