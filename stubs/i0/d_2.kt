// Stand-in for CameraX's FutureChain under its R8 name: v the completer it was built with.
package i0

class d_2 {
    @JvmField var v: i4.i_2? = null
}
