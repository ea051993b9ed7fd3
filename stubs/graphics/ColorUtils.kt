// Stand-in for Compose ui-graphics' Color(red, green, blue, alpha, colorSpace) factory (R8 moved it to this name).
package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpace

object ColorUtils {
    fun create(red: Float, green: Float, blue: Float, alpha: Float, colorSpace: ColorSpace): Color =
        Color(red, green, blue, alpha, colorSpace)
}
