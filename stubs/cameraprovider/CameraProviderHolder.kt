// Stand-in for camera-lifecycle's ProcessCameraProvider singleton internals (R8-merged): the app-wide holder of
// the CameraX instance and the context it runs with.
package cameraprovider

import android.content.Context
import camera.core.CameraTarget

class CameraProviderHolder {
    var camera: CameraTarget? = null
    var context: Context? = null

    companion object {
        val instance = CameraProviderHolder()
    }
}
