// Stand-in for Compose ui's internal GraphicsLayerOwnerLayer (R8-merged): its draw block.
package platform

import android.graphics.Canvas
import layer.DrawLayer

interface PlatformLayer {
    val drawBlock: ((Canvas, DrawLayer) -> Unit)?
}
