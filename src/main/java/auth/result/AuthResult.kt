/*
 * Holds the outcome of an authentication step as a code with an optional message, detail and
 * cause, and can be serialized. Equality and hashing use all four fields, while toString returns a
 * fixed marker instead of any of them.
 */
package auth.result

import java.io.Serializable

class AuthResult(

    val code: Int,
    val message: String?,
    val detail: CharSequence?,

    val cause: Throwable?

) : Serializable {

    /** A success carries the secret in message. */
    val passphrase: String? get() = message
    val value: String? get() = message

    /**
     * Fields compare with their own equals, so a String detail never equals a StringBuilder with
     * the same characters, and two distinct Throwable causes compare by identity unless their
     * class overrides equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthResult) return false

        if (code != other.code) return false
        if (message != other.message) return false
        if (detail != other.detail) return false
        if (cause != other.cause) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (detail?.hashCode() ?: 0)
        result = 31 * result + (cause?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "#APPAUTHETICATOR_RESULT#"
    }

}
