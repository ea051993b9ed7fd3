/*
 * Encrypts or decrypts one string with a Tink Aead; which public constructor built the task picks
 * the direction. Encryption turns UTF-8 text into single-line Base64, and decryption reverses
 * that. Both steps bind the associated data, so decrypting with different associated data fails.
 * Tink errors are rethrown as SecurityException, with errorMessageTag placed before the original
 * message.
 */
package app.crypto

import com.google.crypto.tink.subtle.Base64
import com.google.crypto.tink.Aead
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import kotlin.jvm.functions.Function0

/**
 * The value field holds plain text when encrypt is true and Base64 ciphertext when it is false.
 * The two public constructors differ only in argument order.
 */
class AeadEncryptTask private constructor(
    val value: String,
    val aead: Aead,
    val associatedData: String,
    val errorMessageTag: String,
    val encrypt: Boolean
) : Function0<Any?> {

    // plain text -> encrypted
    constructor(aead: Aead, planeText: String, associatedData: String, errorMessageTag: String) : this(planeText, aead, associatedData, errorMessageTag, true)

    // encrypted -> plain text
    constructor(encryptedValue: String, aead: Aead, associatedData: String, errorMessageTag: String) : this(encryptedValue, aead, associatedData, errorMessageTag, false)

    override fun invoke(): Any? {
        return if (encrypt) {
            try {
                val encrypted = aead.encrypt(value.toByteArray(StandardCharsets.UTF_8), associatedData.toByteArray(StandardCharsets.UTF_8))
                try {
                    // NO_WRAP keeps the Base64 output on one line with no line breaks.
                    String(Base64.encode(encrypted, Base64.NO_WRAP), Charset.forName("US-ASCII"))
                } catch (e: UnsupportedEncodingException) {
                    throw AssertionError(e)
                }
            } catch (e: GeneralSecurityException) {
                throw SecurityException("${errorMessageTag} ${e.message}", e)
            }
        } else {
            try {
                val decodedBytes = Base64.decode(value)
                val decrypted = aead.decrypt(decodedBytes, associatedData.toByteArray(Charset.forName("UTF-8")))
                String(decrypted!!, Charset.forName("UTF-8"))
            } catch (e: GeneralSecurityException) {
                throw SecurityException("${errorMessageTag} ${e.message}", e)
            }
        }
    }
}
