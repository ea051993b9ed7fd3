// Stand-in for CameraX's SettableImageProxy under its R8 name: an image proxy with its own size and image info.
package camera.core

import android.util.Size

class f1_2(val image: d0.s0_2, val size: Size, val info: j0.c_2) : d0.s0_2 {
    override fun a(): Int = size.height
    override fun b(): Int = size.width
    override fun T(): d0.s0_2.Info = info
}
