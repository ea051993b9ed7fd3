// Stand-ins for CameraX's surface-processing internals (package-private or private in camera-core) as the
// merged runnables read them: the GL renderer's state (handing on to the real OpenGlRenderer: mInitialized,
// mGlThread, getTextureName), the default processor's GL thread, executor, handler, renderer, input count and
// output surfaces, a processor output that hands out its surface, and the listener that releases an input
// surface and its texture once the camera is done with it.
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.OpenGlRenderer
import androidx.core.util.Consumer
import java.util.concurrent.Executor

open class GlRenderer : OpenGlRenderer() {
    val initialized get() = mInitialized
    val glThread: Thread? get() = mGlThread
    val externalTextureId: Int get() = textureName
}

open class DefaultSurfaceProcessor(
    val glExecutor: Executor,
    val glHandler: Handler,
    val glRenderer: GlRenderer,
) : SurfaceTexture.OnFrameAvailableListener {
    var inputSurfaceCount = 0
    val outputSurfaces = LinkedHashMap<SurfaceOutputImpl, Surface>()

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        surfaceTexture.updateTexImage()
    }
}

class SurfaceOutputImpl(private val surface: Surface) {
    var closeListener: Consumer<Any?>? = null
        private set

    fun getSurface(executor: Executor, listener: Consumer<Any?>): Surface {
        closeListener = listener
        return surface
    }
}

class SurfaceReleaseListener(
    private val processor: DefaultSurfaceProcessor,
    private val request: SurfaceRequest,
    private val texture: SurfaceTexture,
    private val surface: Surface,
) : Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        request.clearTransformationInfoListener()
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}
