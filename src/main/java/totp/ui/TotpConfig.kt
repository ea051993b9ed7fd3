/*
 * Holds one TOTP setup, defaulting to SHA1, "6" digits and a "30" second period.
 */
package totp.ui

import com.calvodex.pam360.util.TotpUtil.Algorithm

internal class TotpConfig(val secret: String) {
    var algorithm: Algorithm = Algorithm.SHA1
    var digits: String = "6"
    var period: String = "30"

    /**
     * Equality and hash use only the secret, so configs that differ only in algorithm, digits or
     * period are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TotpConfig) return false

        if (secret != other.secret) return false
        return true
    }

    override fun hashCode(): Int {
        return secret.hashCode()
    }

    override fun toString(): String {
        return "TotpConfig(secret=$secret)"
    }
}
