/*
 * Suspends the caller until `observable` delivers through a registered `BaseCallback`. The wait is
 * tied to a cancellable `rl.k`, and cancelling it detaches the callback through a `BaseCall`.
 */
package app.update

import androidx.lifecycle.o0_2
import app.transition.BaseCall
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import rl.k

class UpdateAwaitCoroutine(val observable: o0_2, val variant: Int) {
    /**
     * The continuation is intercepted so that resumption goes through the coroutine's dispatcher.
     */
    suspend fun await(): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
        val cancellable = k(1, continuation.intercepted())
        cancellable.s()
        // The callback is created before it is registered so that the same object can be handed to
        // the cancel handler below.
        val callback = BaseCallback(cancellable, observable, variant)
        observable.f(callback)
        // Detaches the callback again when the wait is cancelled
        cancellable.u(BaseCall(10 + variant, observable, callback))
        // `r()` supplies the block's return value, which is either an immediate result or the
        // suspension marker.
        cancellable.r()
    }
}
