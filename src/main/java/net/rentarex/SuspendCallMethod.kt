/*
 * Adapts the call to a ProxyCall and awaits it in the coroutine whose continuation is the last
 * argument, using awaitUnit when isUnit is set.
 */
package net.rentarex

import kotlin.coroutines.Continuation

class SuspendCallMethod(
    requestSpec: RequestSpec,
    callFactory: im.e_2,
    responseConverter: EngagementManager,
    @JvmField val requestFactory: CallAdapter,
    @JvmField val isUnit: Boolean
) : NetworkCall(requestSpec, callFactory, responseConverter) {

    override fun invoke(call: HttpCall, args: Array<Any?>): Any? {
        val adapted = requestFactory.adapt(call) as ProxyCall?

        val continuation = args[args.size - 1] as Continuation<Any?>
        // VirtualMachineError, ThreadDeath and LinkageError are rethrown as they are. Every other
        // Throwable goes to suspendAndThrow, including the cast failure of a null adapted call on
        // the awaitUnit path.
        return try {
            if (isUnit) {
                PartHandler.awaitUnit(adapted as ProxyCall, continuation)
            } else {
                PartHandler.await(adapted, continuation)
            }
        } catch (th: VirtualMachineError) {
            throw th
        } catch (th2: ThreadDeath) {
            throw th2
        } catch (th3: LinkageError) {
            throw th3
        } catch (th4: Throwable) {
            PartHandler.suspendAndThrow(continuation, th4)
        }
    }
}
