// Stand-in for androidx.security-crypto's EncryptedSharedPreferences.PrefKeyEncryptionScheme (not served here):
// the key scheme's Tink template.
package app.prefs

import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.KeyTemplates

enum class KeyScheme(private val templateName: String) {
    AES256_SIV("AES256_SIV");

    val template: KeyTemplate get() = KeyTemplates.get(templateName)
}
