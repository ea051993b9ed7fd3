// Stand-in for Compose ui-graphics' GraphicsLayer internals (R8-merged): outline clip and content drawing.
package layer

import android.graphics.Path
import drawing.DrawingScope

interface DrawLayer {
    val clipPath: Path?
    val clip: Boolean
    val hasOutlinePath: Boolean
    fun drawContent(scope: DrawingScope)
}
