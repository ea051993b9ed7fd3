// Stand-in name for CameraX's GLUtils checks, handing on to the real ones (checkInitializedOrThrow,
// checkGlThreadOrThrow).
package glutil

import androidx.camera.core.processing.util.GLUtils
import java.util.concurrent.atomic.AtomicBoolean

object GlUtils {
    @JvmStatic
    fun checkInitialized(initialized: AtomicBoolean, expected: Boolean) = GLUtils.checkInitializedOrThrow(initialized, expected)

    @JvmStatic
    fun checkGlThread(thread: Thread) = GLUtils.checkGlThreadOrThrow(thread)
}
