/*
 * Runs crypto work while temporarily adding or removing the SpongyCastle security provider, and
 * builds a Tink Aead on top of that. getOrCreateAead first makes sure the Android Keystore master
 * key and the one-time setup exist, then runs a factory callable with the provider installed;
 * encrypt and decrypt wrap AeadEncryptTask the same way. Each callable runs while holding the
 * shared lock. The spongyCastleInstalled flag tracks whether the provider is registered, so each
 * wrapper can restore the state it found on entry.
 */
package app.crypto

import android.content.Context
import app.core.AeadCallableFactory
import com.google.crypto.tink.Aead
import java.security.KeyStore
import java.security.Security
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function0
import org.spongycastle.jce.provider.BouncyCastleProvider

class AeadCryptoManager(val applicationContext: Context) {
    val lock = Any()
    val spongyCastleInstalled = AtomicBoolean(false)
    var aead: Aead? = null

    fun getOrCreateAead(masterKeyAlias: String, preferenceName: String, keyNameInPreference: String): Aead {
        // The key must exist before the factory callable runs, so this check comes first.
        ensureKeyExists(masterKeyAlias)
        return runWithSpongyCastle(AeadCallableFactory(3, this, keyNameInPreference, preferenceName, masterKeyAlias)) as Aead
    }

    fun ensureKeyExists(keyAlias: String) {
        val store = KeyStore.getInstance("AndroidKeyStore")
        // Passing null opens the Android Keystore, which takes no stream or password.
        store.load(null)
        // The master key is generated without the SpongyCastle provider installed
        if (!store.containsAlias(keyAlias)) {
            runWithoutSpongyCastle(MasterKeyTask(keyAlias))
        }
        // One-time setup, run with the SpongyCastle provider installed
        if (InitFlags.initialized.compareAndSet(false, true)) {
            runWithSpongyCastle(OneTimeSetupTask(0))
        }
    }

    /**
     * Removes the provider if the flag says it is installed, then runs the callable under the
     * lock. Afterwards it puts the provider back at position 1 only if it was installed when this
     * call began.
     */
    fun runWithoutSpongyCastle(callable: Function0<Any?>) {
        val wasInstalled = spongyCastleInstalled.get()
        synchronized(this.lock) {
            if (spongyCastleInstalled.compareAndSet(true, false)) {
                Security.removeProvider("SC")
            }
            callable.invoke()
        }
        if (wasInstalled) {
            synchronized(this.lock) {
                if (spongyCastleInstalled.compareAndSet(false, true)) {
                    Security.insertProviderAt(BouncyCastleProvider(), 1)
                }
            }
        }
    }

    /**
     * Inserts the provider at position 1, the highest priority, if it is absent, then returns the
     * callable's result. For example, with the flag false on entry the provider is added, the
     * callable runs, and the finally block removes it again. With the flag true on entry the
     * provider is left installed.
     */
    fun runWithSpongyCastle(callable: Function0<Any?>): Any? {
        val wasInstalled = spongyCastleInstalled.get()
        var result: Any? = null
        try {
            synchronized(this.lock) {
                if (spongyCastleInstalled.compareAndSet(false, true)) {
                    Security.insertProviderAt(BouncyCastleProvider(), 1)
                }
                result = callable.invoke()
            }
        } finally {
            if (!wasInstalled) {
                synchronized(this.lock) {
                    if (spongyCastleInstalled.compareAndSet(true, false)) {
                        Security.removeProvider("SC")
                    }
                }
            }
        }
        return result
    }

    fun encrypt(aead: Aead, planeText: String, associatedData: String, errorMessageTag: String): String {
        return runWithSpongyCastle(AeadEncryptTask(aead, planeText, associatedData, errorMessageTag)) as String
    }

    fun decrypt(aead: Aead, encryptedValue: String, associatedData: String, errorMessageTag: String): String {
        return runWithSpongyCastle(AeadEncryptTask(encryptedValue, aead, associatedData, errorMessageTag)) as String
    }
}
