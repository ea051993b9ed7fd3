// Stand-in for CameraX's ListFuture under its R8 name: z the completer it was built with.
package i0

class m_2 {
    @JvmField var z: i4.i_2? = null
}
