// Stand-in for CameraX's ImmutableImageInfo holder under its R8 name.
package j0

class c_2(val info: r0.g_2) : d0.s0_2.Info {
    override fun b(): Long = info.timestamp
}
