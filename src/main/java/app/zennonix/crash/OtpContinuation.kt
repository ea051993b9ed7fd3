/*
 * Carries CrashTracker.trackCrash's suspended state: the saved fields hold its locals and
 * labelBits its resume point, and every resume re-enters trackCrash with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.zennonix.crash

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.json.JSONObject

class OtpContinuation(
    val owner: CrashTracker,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {

    var savedOwner: CrashTracker? = null
    var savedJson: JSONObject? = null
    var savedFlag = false
    var savedResult: Any? = null
    var labelBits = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        savedResult = result
        // Sets only the sign bit, leaving the low label bits for trackCrash to read.
        labelBits = labelBits or Int.MIN_VALUE
        return owner.trackCrash(null, false, this)
    }
}
