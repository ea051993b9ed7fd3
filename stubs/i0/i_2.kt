// Stand-in for CameraX's Futures helper under its obfuscated name: e() hands a future's outcome to a
// completer on the executor; c() is immediateFuture.
package i0

import java.util.concurrent.Executor

object i_2 {
    @JvmStatic fun e(propagateCancel: Boolean, future: Any?, completer: i4.i_2, executor: Executor) =
        executor.execute { completer.b(future) }
    @JvmStatic fun c(value: Any?): com.google.common.util.concurrent.ListenableFuture<*> =
        androidx.camera.core.impl.utils.futures.Futures.immediateFuture(value)
}
