package app.support

import java.security.MessageDigest
import java.security.cert.X509Certificate

// Compute SHA-256 fingerprint of an X509Certificate, digest bytes joined with colons.
internal fun X509Certificate.sha256Fingerprint(): String {
    val messageDigest = MessageDigest.getInstance("SHA-256")
    val digest = messageDigest.digest(encoded)
    // Each byte becomes two uppercase hex digits; 32 bytes give 95 characters with colons.
    return digest.joinToString(separator = ":", transform = { "%02X".format(it) })
}
