// Stand-in for CameraX's package-private TextureViewImplementation under its obfuscated name: h is the
// current surface request, g its release future, l the "surface not in use" listener, k the next-frame
// completer.
package t0

import java.util.concurrent.atomic.AtomicReference

class r_2 {
    @JvmField var h: Any? = null
    @JvmField var g: Any? = null
    @JvmField var l: Listener? = null
    @JvmField val k = AtomicReference<Any?>()

    fun interface Listener {
        fun b()
    }
}
