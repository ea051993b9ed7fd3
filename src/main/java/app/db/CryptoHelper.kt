package app.db

import android.util.Base64
import java.security.MessageDigest

/** The app-lock PIN hash: SHA-256 of the text, Base64 without line ends (as the tree's EncryptionUtil.hashSecret). */
object CryptoHelper {
    @JvmStatic
    fun hash(value: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(value.toByteArray()), Base64.DEFAULT).trim()
}
