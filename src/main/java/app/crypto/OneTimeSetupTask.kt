package app.crypto

import kotlin.jvm.functions.Function0
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.daead.DeterministicAeadConfig

/** Registers Tink's Aead and DeterministicAead key managers once per process. */
class OneTimeSetupTask(val caseId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        AeadConfig.register()
        DeterministicAeadConfig.register()
        return Unit
    }
}
