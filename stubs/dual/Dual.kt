// Stand-ins for CameraX's dual-camera surface processor internals (camera-core, private fields) as the merged
// runnables read them: the renderer's two external textures, the processor's GL executor, handler, input
// count, output surfaces and the primary/secondary input textures, and the listener that releases an input.
package dual

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer
import processing.GlRenderer
import processing.SurfaceOutputImpl
import java.util.concurrent.Executor

class DualGlRenderer(val primaryTextureId: Int, val secondaryTextureId: Int) : GlRenderer()

class DualSurfaceProcessor(
    val glExecutor: Executor,
    val glHandler: Handler,
    val glRenderer: DualGlRenderer,
) : SurfaceTexture.OnFrameAvailableListener {
    var inputSurfaceCount = 0
    val outputSurfaces = LinkedHashMap<SurfaceOutputImpl, Surface>()
    var primaryTexture: SurfaceTexture? = null
    var secondaryTexture: SurfaceTexture? = null

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        primaryTexture?.updateTexImage()
        secondaryTexture?.updateTexImage()
    }
}

class DualSurfaceReleaseListener(
    private val processor: DualSurfaceProcessor,
    private val texture: SurfaceTexture,
    private val surface: Surface,
) : Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}
