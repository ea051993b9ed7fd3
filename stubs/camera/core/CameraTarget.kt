// Stand-in for CameraX's androidx.camera.core.CameraX (restricted, R8 names): its initialization result and the
// executor its initialization runs on.
package camera.core

import java.util.concurrent.Executor

interface CameraTarget {
    val initializeResult: Any?
    val executor: Executor
}
