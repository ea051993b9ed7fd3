// Stand-in for CameraX's AsyncFunction under its R8 name (apply gives a ListenableFuture).
package i0

import com.google.common.util.concurrent.ListenableFuture

fun interface a_2 {
    fun apply(input: Any?): ListenableFuture<*>
}
