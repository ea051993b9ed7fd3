// Stand-ins for CameraX camera2 internals under their obfuscated names (package-private in the library):
// j_2 the camera control (x its capture-callback set, s() the current session's future),
// f_2 the future step built over it, i_2 a capture-result listener, v_2 the camera (k2 its capture
// session, c its use-case attachment state), K() the library's debug no-op.
package app.internal

import android.hardware.camera2.TotalCaptureResult

class j_2 {
    @JvmField val x = CaptureCallbackSet()
    fun s(): Any? = null

    class CaptureCallbackSet {
        @JvmField val b = HashSet<Any?>()
        @JvmField val c = android.util.ArrayMap<Any?, Any?>()
    }
}

class f_2(@JvmField val control: j_2, @JvmField val session: Any?)

fun interface i_2 {
    fun a(result: TotalCaptureResult): Boolean
}

class v_2 {
    @JvmField var k2: Any? = null
    @JvmField val c = UseCaseAttachState()
    fun t(message: String, error: Throwable?) {}

    class UseCaseAttachState {
        @JvmField val w = LinkedHashMap<String, Any?>()
        fun O(session: Any?): Boolean = false
    }

    companion object {
        @JvmStatic fun w(session: Any?): Any? = session
    }
}

fun K() {}
