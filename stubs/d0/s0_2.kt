// Stand-in for CameraX's ImageProxy under R8's member names (b width, a height, T image info).
package d0

interface s0_2 {
    fun a(): Int
    fun b(): Int
    fun T(): Info

    // ImageInfo: b is its timestamp.
    interface Info {
        fun b(): Long
    }
}
