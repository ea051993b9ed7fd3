// Stand-in for an R8-merged CameraX listener (kinds 1 and 2: a processor output asked to close leaves the
// default or dual processor's outputs and the renderer).
package effects

import androidx.core.util.Consumer
import processing.SurfaceOutputImpl

class OutputCloseListener(private val kind: Int, private val processor: Any, private val output: SurfaceOutputImpl) : Consumer<Any?> {
    override fun accept(event: Any?) {
        val surface = when (processor) {
            is processing.DefaultSurfaceProcessor -> processor.outputSurfaces.remove(output)?.also { processor.glRenderer.unregisterOutputSurface(it) }
            is dual.DualSurfaceProcessor -> processor.outputSurfaces.remove(output)?.also { processor.glRenderer.unregisterOutputSurface(it) }
            else -> null
        }
        surface?.release()
    }
}
