// Stand-in for CameraX's androidx.camera.core.CameraX (restricted, R8 names): its initialization result.
package camera.core

interface CameraTarget {
    val initializeResult: Any?
}
