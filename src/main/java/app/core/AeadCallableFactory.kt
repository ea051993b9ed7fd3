package app.core

import kotlin.jvm.functions.Function0
import app.crypto.AeadCryptoManager
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.integration.android.AndroidKeysetManager

/**
 * Builds the AES-256-GCM Aead whose keyset is kept in [preferenceName] under [keysetName],
 * wrapped by the Android keystore key [masterKeyAlias]. [caseId] is kept from the call site.
 */
class AeadCallableFactory(
    val caseId: Int,
    val manager: AeadCryptoManager,
    val keysetName: String,
    val preferenceName: String,
    val masterKeyAlias: String
) : Function0<Any?> {
    override fun invoke(): Any? = AndroidKeysetManager.Builder()
        .withSharedPref(manager.applicationContext, keysetName, preferenceName)
        .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
        .withMasterKeyUri("android-keystore://$masterKeyAlias")
        .build().keysetHandle.getPrimitive(Aead::class.java)
}
