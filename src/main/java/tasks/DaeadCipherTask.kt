/*
 * Callable factory for a deterministic AEAD primitive. It builds a Tink keyset from the AES256_SIV
 * template, stores the keyset in the named shared preferences file, protects it with an Android
 * Keystore master key, and returns the DeterministicAead primitive.
 */
package tasks

import kotlin.jvm.functions.Function0
import app.crypto.AeadCryptoManager
import com.calvodex.pam360.core.preferences.BasePreference
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.integration.android.AndroidKeysetManager

/** Builds the AES-256-SIV DeterministicAead for preference keys, keyset kept in [preferenceName]. */
class DaeadCipherTask(
    val manager: AeadCryptoManager,
    val preferenceName: String,
    val masterKeyAlias: String
) : Function0<Any?> {
    /**
     * Deterministic encryption gives the same ciphertext for the same input, so encrypting the
     * same preference key name again finds the same entry. build() loads the stored keyset, or
     * creates and saves one if none exists yet.
     */
    override fun invoke(): Any? = AndroidKeysetManager.Builder()
        .withSharedPref(manager.applicationContext, BasePreference.KEY_KEYSET_ALIAS, preferenceName)
        .withKeyTemplate(KeyTemplates.get("AES256_SIV"))
        .withMasterKeyUri("android-keystore://$masterKeyAlias")
        .build().keysetHandle.getPrimitive(DeterministicAead::class.java)
}
