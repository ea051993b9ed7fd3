// Stand-ins for CameraX core internals under their obfuscated names: c2_2 a use case's attach info
// (e attached, f active), t1_2 a state observer taking v1_2 updates, j_2 a capture callback.
package f0

class c2_2 {
    @JvmField var e = false
    @JvmField var f = false
}

class v1_2

fun interface t1_2 {
    fun a(update: v1_2)
}

open class j_2
