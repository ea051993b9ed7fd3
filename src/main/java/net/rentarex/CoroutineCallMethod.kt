/*
 * Invokes a call through the CallAdapter: kind 0 returns the adapted value directly. Any other
 * kind enqueues the adapted ProxyCall with a CompleterResolver bound to the caller's coroutine,
 * whose continuation is taken from the last argument.
 */
package net.rentarex

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

class CoroutineCallMethod(
    requestSpec: RequestSpec,
    callFactory: im.e_2,
    responseConverter: EngagementManager,
    @JvmField val requestFactory: CallAdapter,
    @JvmField val kind: Int
) : NetworkCall(requestSpec, callFactory, responseConverter) {

    override fun invoke(call: HttpCall, args: Array<Any?>): Any? {
        return when (kind) {
            0 -> requestFactory.adapt(call)
            else -> {
                val adapted = requestFactory.adapt(call) as ProxyCall?
                val continuation = args[args.size - 1] as Continuation<Any?>
                try {
                    val cancellable = rl.k(1, continuation.intercepted())
                    cancellable.s()
                    cancellable.u(ItemTransform(adapted, 2))
                    // If adapt returned null, the !! fails here inside the try, so the failure
                    // reaches suspendAndThrow like any other exception.
                    adapted!!.enqueue(CompleterResolver(cancellable, 2))
                    cancellable.r()
                } catch (e: Exception) {
                    PartHandler.suspendAndThrow(continuation, e)
                }
            }
        }
    }
}
