// Stand-in name for CameraX's chained future (the future of the camera provider), handing get() on to the
// real ListenableFuture it wraps.
package futures

import com.google.common.util.concurrent.ListenableFuture

class ChainedFuture(private val future: ListenableFuture<*>) {
    fun get(): Any? = future.get()
}
