// Stand-in for Tink's AES-SIV key manager and deterministic-AEAD wrapper (R8-merged): their registrations with Tink.
package app.keymanagers

import com.google.crypto.tink.daead.AesSivKeyManager
import com.google.crypto.tink.daead.DeterministicAeadWrapper

object KeyManagers {
    val MANAGER: () -> Unit = { AesSivKeyManager.register(true) }
    val WRAPPER: () -> Unit = { DeterministicAeadWrapper.register() }
}
