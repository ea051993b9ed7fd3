/*
 * Encrypts or decrypts a string with a Tink DeterministicAead, so the same text and associated
 * data always give the same Base64 output. That lets an encrypted value be matched later by
 * encrypting the plain text again and comparing. Constructor argument order picks the direction.
 * Tink failures become SecurityException with a fixed message that names the direction.
 */
package app.crypto

import com.google.crypto.tink.subtle.Base64
import com.google.crypto.tink.DeterministicAead
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import kotlin.jvm.functions.Function0

/**
 * In decrypt mode the plainText field holds the Base64 ciphertext, not plain text.
 */
class AeadPreferenceKeyTask private constructor(
    val plainText: String,
    val aead: DeterministicAead,
    val associatedData: String,
    val encrypt: Boolean
) : Function0<Any?> {

    // plain text -> encrypted
    constructor(aead: DeterministicAead, plainText: String, associatedData: String) : this(plainText, aead, associatedData, true)

    // encrypted -> plain text
    constructor(encryptedText: String, aead: DeterministicAead, associatedData: String) : this(encryptedText, aead, associatedData, false)

    override fun invoke(): Any? {
        return if (encrypt) {
            try {
                val encryptedBytes = aead.encryptDeterministically(plainText.toByteArray(StandardCharsets.UTF_8), associatedData.toByteArray(StandardCharsets.UTF_8))
                try {
                    String(Base64.encode(encryptedBytes, Base64.NO_WRAP), Charset.forName("US-ASCII"))
                } catch (e: UnsupportedEncodingException) {
                    throw AssertionError(e)
                }
            } catch (e: GeneralSecurityException) {
                throw SecurityException("error while encrypting preference key " + e.message, e)
            }
        } else {
            try {
                val encryptedBytes = Base64.decode(plainText)
                // Decryption throws GeneralSecurityException if the associated data differs from
                // the one used to encrypt, or if the bytes were altered.
                val plainBytes = aead.decryptDeterministically(encryptedBytes, associatedData.toByteArray(StandardCharsets.UTF_8))
                String(plainBytes!!, StandardCharsets.UTF_8)
            } catch (e: GeneralSecurityException) {
                throw SecurityException("error while decrypting preference key " + e.message, e)
            }
        }
    }
}
