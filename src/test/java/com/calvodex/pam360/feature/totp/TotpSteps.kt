package com.calvodex.pam360.feature.totp

import android.view.View
import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.accounts.AccountsActivity
import com.calvodex.pmp.R
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import phone.Phone

/** Steps of the TOTP tests: an account's sheet, its TOTP row, and the codes a secret gives. */
internal fun Phone.openAccountSheet(resource: String, account: String): Boolean {
    logIn("admin", "Admin@123")
    check(waitFor(20) { activity is MainActivity && find(resource) != null }) { "no $resource on the main screen" }
    tapText(resource)
    check(waitFor { activity is AccountsActivity && find(account) != null }) { "no $account in $resource" }
    tapText(account)
    return waitFor { find("TOTP") != null }
}

/** The TOTP row's value, and its show button. */
internal fun Phone.totpValue(): String? = (find("TOTP")?.parent as? View)?.findViewById<TextView>(R.id.fieldValue)?.text?.toString()
internal fun Phone.showTotp() = (find("TOTP")!!.parent as View).findViewById<View>(R.id.passwordToggleButton)!!.performClick()

/** The codes (RFC 6238, SHA1, 6 digits, 30 s) of a base32 secret around now. */
internal fun totpCodes(secret: String): List<String> {
    val bits = secret.map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
    val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
    val now = System.currentTimeMillis() / 30000
    return (now - 1..now + 1).map { counter ->
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
        val h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(counter).array())
        val o = h.last().toInt() and 15
        val v = ((h[o].toInt() and 127) shl 24) or ((h[o + 1].toInt() and 255) shl 16) or ((h[o + 2].toInt() and 255) shl 8) or (h[o + 3].toInt() and 255)
        (v % 1000000).toString().padStart(6, '0')
    }
}
