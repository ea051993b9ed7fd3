// Stand-in for an R8-merged CameraX listener (kind 6: the default processor keeps the input's latest
// transformation info).
package transform

import androidx.camera.core.SurfaceRequest

class TransformationListener(private val kind: Int, private val processor: Any, private val request: SurfaceRequest) :
    SurfaceRequest.TransformationInfoListener {
    var transformationInfo: SurfaceRequest.TransformationInfo? = null
        private set

    override fun onTransformationInfoUpdate(transformationInfo: SurfaceRequest.TransformationInfo) {
        this.transformationInfo = transformationInfo
    }
}
